/*
 * Events a common popup sends to its owner, with the picked row item typed by the parameter.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup;

public interface CommonPopupActionListener<PopupActionType> {

		public void onPopupShown(); 
		public void onPopupDismissed(); 
		public void onPopupItemSelected(PopupActionType obj); 

}
