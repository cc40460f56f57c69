package com.garnovan.taxi.android.customer.ux1.dialogs.impl;

import android.content.Context;

/**
 * The overlay shown while the S2DM order channel (re)connects. DialogManager creates it once and
 * reuses it, changing only the message. It sits in layer 5: above normal, injected and error
 * dialogs, below the system dialogs of layer 6 (no GPS, no network), which must stay usable. As it
 * is not a NormalDialogView, it swallows the hardware back key.
 */
public class S2DMProgressDialogView extends ProgressDialogView {

	private static final int S2DM_PROGRESS_Z_ORDER = 5;

	S2DMProgressDialogView(Context activityContext, DialogManager dialogManager) {
		super(0, activityContext, dialogManager);
		this.dialogZOrder = S2DM_PROGRESS_Z_ORDER;
	}

	@Override
	public String toString() {
		return "S2DMProgressDialogView[" + getDialogZOrder() + "]";
	}
}
