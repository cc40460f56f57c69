/*
 * Events a period popup sends to its owner: shown, dismissed, and the entry the user picked.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector;

public interface PopupPeriodSelectorListener {

		public void onPopupShown(); 
		public void onPopupDismissed(); 
		public void onPopupItemSelected(AccountPeriodUIInfo obj); 

}
