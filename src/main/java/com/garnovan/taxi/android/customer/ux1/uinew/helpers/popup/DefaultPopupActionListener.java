/*
 * Shorthand listener type for popups of CommonPopupActionUIInfo entries.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup;

public interface DefaultPopupActionListener
        extends
        CommonPopupActionListener<CommonPopupActionUIInfo> {

}
