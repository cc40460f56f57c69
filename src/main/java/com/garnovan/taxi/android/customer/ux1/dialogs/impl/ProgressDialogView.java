package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garnovan.taxi.android.customer.ux1.RR;

/**
 * The "please wait" overlay shown while a task runs. DialogManager puts the message into
 * R.id.textViewProgressMessage. It has no buttons, and as it is not a NormalDialogView the
 * hardware back key is swallowed while it shows.
 */
public class ProgressDialogView extends AbstractDialogView {

	/**
	 * Progress dialogs sit one layer above normal dialogs (1) of the same offset, so showing a
	 * spinner does not evict a dialog that is open at that offset.
	 */
	private static final int PROGRESS_DIALOG_Z_ORDER = 2;

	ProgressDialogView(int zOrderOffset, Context activityContext, DialogManager dialogManager) {
		super(activityContext, dialogManager);
		this.zOrderOffset = zOrderOffset;
		this.dialogZOrder = PROGRESS_DIALOG_Z_ORDER;
	}

	@Override
	public void createView() {
		view = LayoutInflater.from(activityContext).inflate(RR.layout.dialog_progress_bar, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// the overlay takes the touches, so the screen below cannot be used while it shows
		view.setClickable(true);
	}

	@Override
	public String toString() {
		return "ProgressDialogView[" + getDialogZOrder() + "]";
	}
}
