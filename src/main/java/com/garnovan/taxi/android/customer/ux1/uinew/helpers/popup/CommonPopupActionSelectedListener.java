/*
 * Single callback for handing a chosen popup action to its receiver.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup;

public interface CommonPopupActionSelectedListener<PopupActionType> {

		public void onPopupActionSelected(PopupActionType obj);

}
