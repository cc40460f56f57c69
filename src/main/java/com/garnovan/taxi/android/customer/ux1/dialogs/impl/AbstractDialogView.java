/*
 * Base for the app's dialog views: it holds the inflated view, the listener and the manager that
 * shows and dismisses dialogs, and turns button clicks into back, confirm or X-confirm actions. A
 * single shared click listener passes each click to implonClick, which routes it by view id, so
 * subclasses can override that method to handle their own views first. Each action reads
 * getDialogData, may dismiss through the manager, then notifies the listener. Subclasses must
 * assign view themselves.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.View;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionControlListener;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;

public abstract class AbstractDialogView implements IDialogView {
	
	protected DialogManager dialogManager;
	protected Context activityContext;
	protected View view;
	protected IDialogActionListener actionListener;

	/**
	 * Base z-order within the offset; getDialogZOrder adds zOrderOffset, e.g. offset 10 gives 11.
	 */
	protected int dialogZOrder = 1;
	protected int zOrderOffset;
	protected String audioFileToPlayOnShow;
	
	// these are accessed directly elsewhere in the subclasses 
	protected boolean autoDismissDialogOnBackButton = true;
	protected boolean autoDismissDialogOnActionButton = true;
	protected boolean autoDismissDialogOnActionXButton = true;
	
	/**
	 * Simple reusable object for no data/no string objects.
	 */
	private static Object[] emptyObjectArray = new Object[0];
	
	public AbstractDialogView(final Context context, final DialogManager dialogManager) {
		this.activityContext = context;
		this.dialogManager = dialogManager;
	}

	@Override
	public int getDialogZOrder() {
		return zOrderOffset + dialogZOrder;
	}
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setDialogActionListener(final IDialogActionListener listener) {
		actionListener = listener;
	}
	
	protected void onActionBack() {
		
		// Data is read before dismissal, and the same array is passed to the listener afterwards.
		final Object[] data = getDialogData();
		
		if (autoDismissDialogOnBackButton) {
			dialogManager.xxdismissDialog(this);
		}
		
		if (actionListener != null) {
			actionListener.onDialogAction(IDialogActionListener.ActionType.ACTION_BACK, data);
		}
	}
	
	protected void onActionConfirm() {
		
		final Object[] data = getDialogData();

		// Passes when there is no listener or it is a plain listener; only an
		// IDialogActionControlListener can veto, and a veto skips both the dismissal and the
		// callback.
		if (actionListener == null 
				|| !(actionListener instanceof IDialogActionControlListener) 
				|| ((IDialogActionControlListener)actionListener).canSubmitDialogAction(data)) {
			
			if (autoDismissDialogOnActionButton) {
				dialogManager.xxdismissDialog(this);
			}
			
			if (actionListener != null) {
				actionListener.onDialogAction(IDialogActionListener.ActionType.ACTION_CONFIRM, data);
			}
		}
	}
	
	protected void onActionXConfirm() {
		
		final Object[] data = getDialogData();
		
		if (actionListener == null 
				|| !(actionListener instanceof IDialogActionControlListener) 
				|| ((IDialogActionControlListener)actionListener).canSubmitDialogAction(data)) {
			
			if (autoDismissDialogOnActionXButton) {
				dialogManager.xxdismissDialog(this);
			}
			
			if (actionListener != null) {
				actionListener.onDialogAction(IDialogActionListener.ActionType.ACTION_X_CONFIRM, data);
			}
		}
	}

	/**
	 * Override this method in order to provide action listener with dialog data.
	 * Default implementation will return empty object array.
	 */
	protected Object[] getDialogData() {
		// Zero-length and shared, so no caller can change its contents.
		return emptyObjectArray;
	}

	protected View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// Delegates so that overrides of implonClick in subclasses take effect.
			implonClick(v);
		}
	};
	
	protected void implonClick(final View v) {
		// Clicks on ids not listed in any branch are ignored.
		if (v.getId() == R.id.btnBack || v.getId() == R.id.btnBack2 || v.getId() == R.id.buttonDialogBack1 || v.getId() == R.id.buttonDialogBack2) {
			onActionBack();
		}
		else if (v.getId() == R.id.btnAction || v.getId() == R.id.btnAction2 || v.getId() == R.id.buttonDialogAction) {
			onActionConfirm();
		}
		else if (v.getId() == R.id.btnActionX) {
			onActionXConfirm();
		}
	}

	@Override
	public boolean isShowing() {
		return dialogManager.xxisDialogShowing(this, getDialogZOrder());
	}
}
