/*
 * Connects a clickable view to a period-choosing popup list and turns the picked entry into a
 * LocalReportPeriod for a listener. The owner supplies the choices and the current choice through
 * syncPeriods. A click on the trigger copies them into the shared list adapter and shows the
 * popup, which is created on the first click and reused afterwards. The popup reports back through
 * the PopupPeriodSelectorListener methods, which toggle the trigger's selected state. A pick is
 * resolved at once by TimeUtils.calcPeriodInfo, except for the from/to type, which goes through a
 * dialog whose result reaches the listener later.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector;

import android.content.Context;
import android.view.View;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.utils.TimeUtils;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;
import com.garnovan.taxi.customer.lib.DialogType;

public class AccountPeriodSelector implements PopupPeriodSelectorListener {

	/**
	 * With no alignment view the popup anchors to the trigger itself; the click listener is
	 * attached here, so the trigger works as soon as the selector exists.
	 */
	public AccountPeriodSelector(SingletonsHolder theSingletonsHolder, View aviewPopupClickTrigger, View aviewPopupAlign, IPeriodSelectionListener aselectionListener) {
		singletonsHolder = theSingletonsHolder;
		viewPopupClickTrigger = aviewPopupClickTrigger;
		viewPopupAlign = aviewPopupAlign;
		selectionListener = aselectionListener;
		ctx = singletonsHolder.activityContext;
		adapter = new PopupPeriodSelectorListAdapter();
		if (viewPopupAlign == null) {
			viewPopupAlign = viewPopupClickTrigger;
		}
		viewPopupClickTrigger.setOnClickListener(onClickListener); 
	}

	public AccountPeriodSelector(SingletonsHolder theSingletonsHolder, View aviewPopupClickTrigger, IPeriodSelectionListener aselectionListener) {
		this(theSingletonsHolder, aviewPopupClickTrigger, null, aselectionListener); 
	}

	/**
	 * Only stores the values; they reach the list the next time the popup is shown, so calling
	 * this while the popup is open does not change what it displays.
	 */
	public void syncPeriods(AccountPeriodUIInfo[] aperiods, AccountPeriodUIInfo aselectedPeriod) {
		periods = aperiods; 
		selectedPeriod = aselectedPeriod; 
	}

	public AccountPeriodUIInfo getSelected() { 
		return selectedPeriod; 
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) { implonClick(v); }
		};

	private IDialogActionListener selectFromTo_dialogActionListener = new IDialogActionListener() { 		
		@Override public void onDialogAction(IDialogActionListener.ActionType action, java.lang.Object... data) { selectFromTo_implonDialogAction(action, data); } 
	};

	private void implonClick(View v) {
		showPopup(viewPopupAlign); 
	}

	private void showPopup(View v) {
		if (popupp == null) {
			popupp = new PopupPeriodSelector(ctx, adapter, this);
		} 
		// Resynced on every show so the rows reflect the latest syncPeriods call and the highlight
		// matches the current selection.
		adapter.syncPeriods(periods, selectedPeriod);
		popupp.showPopup(v); 
	}

	/**
	 * The new choice is kept even when there is no listener; for the from/to type nothing is
	 * reported here, and the period arrives later through the dialog callback.
	 */
	private void setSelected(AccountPeriodUIInfo aselected) {
		selectedPeriod = aselected; 
		if (selectionListener != null) {
			// 80195: custom from/to interval, asked for in a dialog
			if (selectedPeriod.type == LocalReportPeriod.PERIOD_FROM_TO) { 
				singletonsHolder.dialogManager.showDialog(selectFromTo_dialogActionListener, DialogType.SELECT_FROM_TO_PERIOD); 
			} else {
				final LocalReportPeriod period = TimeUtils.calcPeriodInfo(selectedPeriod.type); 
				selectionListener.periodSelected(period); 
			}
		}
	}

	private void selectFromTo_implonDialogAction(IDialogActionListener.ActionType action, java.lang.Object... data) {
		// Any action other than back is taken as a confirmed interval, with the period expected as
		// the first data item.
		if (action != IDialogActionListener.ActionType.ACTION_BACK) {
			LocalReportPeriod period = (LocalReportPeriod)data[0];
			selectionListener.periodSelected(period); 
		}
	} 

	@Override
	public void onPopupShown() { 
		viewPopupClickTrigger.setSelected(true); 
	}

	@Override
	public void onPopupDismissed() { 		
		viewPopupClickTrigger.setSelected(false); 
	}

	@Override
	public void onPopupItemSelected(AccountPeriodUIInfo obj) { 		
		setSelected(obj);
	}
 
	private SingletonsHolder singletonsHolder; 
	private PopupPeriodSelectorListAdapter adapter; 
	private AccountPeriodUIInfo[] periods; 
	private AccountPeriodUIInfo selectedPeriod; 
	private View viewPopupClickTrigger; 
	private View viewPopupAlign; 
	private IPeriodSelectionListener selectionListener; 
	private Context ctx; 
	private PopupPeriodSelector popupp; 
}
