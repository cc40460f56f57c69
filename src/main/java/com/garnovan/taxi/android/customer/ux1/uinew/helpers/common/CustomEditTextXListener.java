/*
 * Callback for a text field's released Back key, receiving that field.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.common;

import android.view.View;

public interface CustomEditTextXListener {
	
	public void onBackPressed(View v);
	
}
