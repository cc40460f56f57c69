/*
 * Period popup built on the shared popup base with its own layout; it forwards show, dismiss and
 * pick events to one PopupPeriodSelectorListener, calling the base versions first so the screen
 * dimming changes before the listener runs.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector;

import android.content.Context;
import android.widget.BaseAdapter;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.AbstractPopup;

public class PopupPeriodSelector extends AbstractPopup { 

	public PopupPeriodSelector(Context acontext, BaseAdapter aadapter, PopupPeriodSelectorListener aparent) {
		super(acontext, R.layout.popup_period_selector, aadapter);
		parent = aparent;
	}

	protected void implonShown() {
		super.implonShown(); 
		parent.onPopupShown();
	}

	protected void implonDismiss() {
		super.implonDismiss(); 
		parent.onPopupDismissed(); 
	}

	protected void implonItemSelected(Object obj) {
		AccountPeriodUIInfo aobj = (AccountPeriodUIInfo)obj;
		parent.onPopupItemSelected(aobj);
	} 

	private PopupPeriodSelectorListener parent; 
}
