package com.garnovan.taxi.android.customer.ux1.utils;

import android.text.Spanned;

/**
 * Texts for the screens and dialogs: a string resource or a ready text, with its HTML markup
 * (bold, line breaks, ...) turned into a Spanned. Guice creates it on demand.
 */
public class GetString {

	public GetString() {
	}

	public Spanned getStringByID(int resId) {
		return U.ygetHtml(resId);
	}

	public Spanned getStringByText(String text) {
		return U.ygetHtml(text);
	}
}
