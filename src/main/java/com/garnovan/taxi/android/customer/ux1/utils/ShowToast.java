package com.garnovan.taxi.android.customer.ux1.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.inject.Inject;

/**
 * Short feedback messages. One instance per injector; it keeps the last toast so that a screen
 * can take it away again (hideToast). Call on the main thread.
 */
public class ShowToast {

	private final Context appContext;

	private Toast lastToast;

	@Inject
	public ShowToast(Context appContext) {
		this.appContext = appContext;
	}

	public void ShowToastWithStringID(Context ctx, int resId) {
		showToast(Toast.makeText(ctx, resId, Toast.LENGTH_SHORT));
	}

	public void ShowToastWithString(String text) {
		showToast(Toast.makeText(appContext, text, Toast.LENGTH_SHORT));
	}

	public void hideToast() {
		if (lastToast != null) {
			lastToast.cancel();
			lastToast = null;
		}
	}

	private void showToast(Toast toast) {
		// a new message replaces the one still showing
		hideToast();
		lastToast = toast;
		toast.show();
	}
}
