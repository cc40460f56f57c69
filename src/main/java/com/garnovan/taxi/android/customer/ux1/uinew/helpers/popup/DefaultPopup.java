/*
 * Popup typed for CommonPopupActionUIInfo entries; passes the context, listener and action array
 * unchanged to CommonPopup.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup;

import android.content.Context;

public class DefaultPopup
        extends CommonPopup<CommonPopupActionUIInfo> {

    public
    DefaultPopup(Context acontext,
                 CommonPopupActionListener<CommonPopupActionUIInfo> alistener,
                 CommonPopupActionUIInfo[] aactions) {
        super(acontext, alistener, aactions);
    }

}
