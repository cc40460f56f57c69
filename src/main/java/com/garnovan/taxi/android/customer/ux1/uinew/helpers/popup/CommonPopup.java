/*
 * Generic action popup that reports show, dismiss and the picked row to a
 * CommonPopupActionListener typed by the row item class.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup;

import android.content.Context;
import android.widget.BaseAdapter;

import com.garnovan.taxi.android.customer.ux1.R;

@SuppressWarnings("deprecation")
public class CommonPopup<PopupActionType> extends AbstractPopup {

	/**
	 * Uses the caller's adapter with the favourites layout instead of building one.
	 */
	public CommonPopup(Context acontext, BaseAdapter aadapter, CommonPopupActionListener<PopupActionType> alistener) {
		super(acontext, R.layout.popup_favourites, aadapter);
		listener = alistener;
	}

	public CommonPopup(Context acontext, CommonPopupActionListener<PopupActionType> alistener, CommonPopupActionUIInfo[] aactions) {
		this(acontext, alistener, aactions, R.layout.popup_common_layout, R.layout.popup_common_action_list_item);
	}

	/**
	 * Passes no adapter to the base and sets the inherited field afterwards, which works because
	 * the base reads it only when the popup is first shown; no action starts out selected.
	 */
	public CommonPopup(Context acontext, CommonPopupActionListener<PopupActionType> alistener, CommonPopupActionUIInfo[] aactions, int popupLayoutId, int popupItemLayoutId) {
		super(acontext, popupLayoutId, null);
		listener = alistener;
		final CommonPopupListAdapter listAdapter = new CommonPopupListAdapter(popupItemLayoutId);
		listAdapter.syncActions(aactions, null);
		adapter = listAdapter;
	}

	@Override
	protected void implonShown() {
		super.implonShown();
		listener.onPopupShown();
	}

	@Override
	protected void implonDismiss() {
		super.implonDismiss();
		listener.onPopupDismissed();
	}


	@SuppressWarnings("unchecked")
	@Override
	protected void implonItemSelected(Object obj) {
		// Unchecked: obj is whatever the adapter's getItem returned, so the type parameter must
		// match the adapter's items or the listener receives the wrong type.
		final PopupActionType aobj = (PopupActionType)obj;
		listener.onPopupItemSelected(aobj);
	}

	private CommonPopupActionListener<PopupActionType> listener;

}
