/*
 * An EditText whose constructors all call configureOptions, so long-press is disabled and the
 * keyboard offers no suggestions. A listener set through setCustomEditTextListener is told when
 * Back is released while the key still reaches this view before the input method. That lets a
 * screen react to Back even while the soft keyboard is open.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.common;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditTextX extends EditText {

	public void setCustomEditTextListener(CustomEditTextXListener listener) {
		theListener = listener;
	}

	public CustomEditTextX(Context context) {
		super(context);
		configureOptions();
	}

	public CustomEditTextX(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureOptions();
	}

	public CustomEditTextX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configureOptions();
	}

	/**
	 * Runs after the super constructor, so these settings override any long-click or inputType
	 * values given in the layout attributes.
	 */
	private void configureOptions() {
		setLongClickable(false);
    setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
	}

	// ====================================================================
	// pravki, da nahvane listenera
	// ====================================================================

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the ACTION_UP half of a Back press is reported, so one press calls the listener
		// once; with no listener set, nothing extra happens.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (theListener != null)
				theListener.onBackPressed(this);
		}
		// The event is always passed on, so the default Back handling still runs after the
		// listener.
		return super.onKeyPreIme(keyCode, event);
	}

	// ====================================================================
	// local
	// ====================================================================

	private CustomEditTextXListener theListener;

}
