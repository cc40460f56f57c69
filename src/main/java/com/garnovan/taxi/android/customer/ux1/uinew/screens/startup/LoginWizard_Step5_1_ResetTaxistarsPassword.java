/*
 * Lets the user ask for a password reset for one email address. The border tracks whether the
 * email is valid while the user types. The button or the keyboard Done action runs two checks and
 * then passes the trimmed email to SplashScreen_Phase5_ResetPassword. An email stored by the login
 * screen in DevConstants.hack_emailForAutofillForResetPassScreen is taken and cleared once, when
 * the screen is about to gain ownership.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class LoginWizard_Step5_1_ResetTaxistarsPassword extends AbstractUXScreen {

	private EditText editTextEmail;
	private Button buttonResetPassword;

	private String email;

	public LoginWizard_Step5_1_ResetTaxistarsPassword(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder, R.layout.xscreen_login_wizard_step5_1_reset_taxistars_password);
		screenDebugPrefix = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardModeString + "_step_5_taxistars_reset_pass";
		logScreenExit = true;
	}

	@Override
	protected void createView() {
		super.createView();
		aa_login_reportScreenInit("login_step_5_reset_taxistars_pass");

		buttonResetPassword = (Button) findById(R.id.buttonResetPassword);
		buttonResetPassword.setOnClickListener(onClickListener);

		editTextEmail = (EditText) findById(R.id.editTextEmail);
		editTextEmail.addTextChangedListener(textWatcher);
		editTextEmail.setOnEditorActionListener(onEditorActionListener);

		setScreenTitle(R.string.screen_login_step5_reset_pass__title_allcaps);
	}

	@Override
	public void onPreGotScreenOwnership() {
		super.onPreGotScreenOwnership();
		logScreenEvent("view");
		// The static is cleared before setText, so coming back to this screen later does not
		// refill the field with the same handed-over email. The prefill is logged at warn level
		// through L.
		if (DevConstants.hack_emailForAutofillForResetPassScreen != null) {
			String email = DevConstants.hack_emailForAutofillForResetPassScreen;
			DevConstants.hack_emailForAutofillForResetPassScreen = null;
			editTextEmail.setText(email);
			L.warn("[" + screenDebugPrefix + "] [auth] taxistars password reset - init with email [email: " + email + "]");

		}
	}

	@Override
	public void onGotScreenOwnership() {
		// Syncing first makes a handed-over email show its border state before any typing; focus
		// always goes to the email, the only input.
		validateAllEditTexts();
		editTextEmail.requestFocus();
		U.showKeyboard(editTextEmail);
	}

	@Override
	public void onLostScreenOwnership() {
		hideToastMessages();
		U.hideKeyboard();
	}

	// On text change

	private TextWatcher textWatcher = new TextWatcher() {
		@Override public void afterTextChanged(Editable s) { }
		@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			implonTextChanged();
		}
	};

	private void implonTextChanged() {
		validateAllEditTexts();
	}

	// 13003 - valid email
	private void validateAllEditTexts() {
		// Only the format rule is synced live; the emptiness rule is applied just at submit.
		EditTextValidator.syncBorder(editTextEmail, 13003);
	}


	// On click

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			implonClick(v);
		}
	};

	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			return implonEditorAction(v, actionId, event);
		}
	};

	/**
	 * Only IME_ACTION_DONE submits and is reported as consumed; any other action returns false and
	 * keeps the default handling.
	 */
	private boolean implonEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean res = false;
		if ( actionId == EditorInfo.IME_ACTION_DONE ) {
			doResetPassword("keyboard");
			res = true;
		}
		return res;
	}

	private void implonClick(View v) {
		if ( v == buttonResetPassword) {
			doResetPassword("button");
		}
	}

	/**
	 * Both checks run on editTextEmail in order and stop at the first failure. A blank field fails
	 * the emptiness check, so only the empty-email toast string is passed, not the format one.
	 */
	private void doResetPassword(String debugInfoSource) {
		if( !EditTextValidator.processBeforeSubmit(editTextEmail, 13002,
				this, R.string.common__email_is_empty_toast) ) {
			logSubmitError(debugInfoSource ,"empty editTextEmail ["+ editTextEmail.getText().toString() +"]");
		}
		else if( !EditTextValidator.processBeforeSubmit(editTextEmail, 13003,
				this, R.string.common__email_not_valid_toast) ) {
			logSubmitError(debugInfoSource ,"email not valid ["+ editTextEmail.getText().toString() +"]");
		}
		else {
			logScreenEvent("submit ["+debugInfoSource+"]");
			U.hideKeyboard();
			hideToastMessages();
			// Trimmed after validation; the email is the screen data for the next screen, with 0
			// as the third argument.
			email = editTextEmail.getText().toString().trim();
			singletonsHolder.viewActionExecutor.executeAction(
					new ViewAction(SplashScreen_Phase5_ResetPassword.class),
					email,
					0
			);
		}
	}

	@Override protected void logScreenExit(String debugInfoSource) {
		logScreenEvent(debugInfoSource+" - editTextEmail [" + editTextEmail.getText().toString() + "]");
	}

	private void logSubmitError(String debugInfoSource, String debugInfoData) {
		logScreenEvent  ("cannot submit ["+debugInfoSource+"] - "+debugInfoData);
	}
}
