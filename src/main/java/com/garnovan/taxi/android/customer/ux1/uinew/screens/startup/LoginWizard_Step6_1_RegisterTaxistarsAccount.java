/*
 * Collects an email, first and last name, a password and its confirmation, and keeps each field's
 * border in step with its rule as the user types. The register button or the Done action on the
 * confirmation field runs seven checks in order. Once all pass, it builds a
 * LocalRegistrationRequest from trimmed values plus the distributor_code string resource and hands
 * it to SplashScreen_Phase6_RegisterTaxistarsAccount. Unlike the login screen, it takes no email
 * handoff; DevConstants.autoFillRegisterInfo prefills all five fields when the screen is shown.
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
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class LoginWizard_Step6_1_RegisterTaxistarsAccount extends AbstractUXScreen {

	private EditText editTextEmail;
	private EditText editTextFirstName;
	private EditText editTextLastName;
	private EditText editTextPassword;
	private EditText editTextConfirmedPassword;
	private Button buttonRegister;

	/**
	 * Replaced on each successful submit and kept in the field afterwards.
	 */
	private LocalRegistrationRequest request;

	public LoginWizard_Step6_1_RegisterTaxistarsAccount(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder, R.layout.xscreen_login_wizard_step6_1_register_taxistars_acccount);
		screenDebugPrefix = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardModeString + "_step_6_taxistars_register";
		logScreenExit = true;
	}

	@Override
	protected void createView() {
		super.createView();
		aa_login_reportScreenInit("login_step_6_register_taxistars_account");

		setScreenTitle(R.string.screen_login_step6_register_account__title_allcaps);

		buttonRegister = (Button) findById(R.id.buttonRegister);
		buttonRegister.setOnClickListener(onClickListener);

		editTextEmail = (EditText) findById(R.id.editTextEmail);
		editTextEmail.addTextChangedListener(textWatcher);
		editTextFirstName = (EditText) findById(R.id.editTextFirstName);
		editTextFirstName.addTextChangedListener(textWatcher);
		editTextLastName = (EditText) findById(R.id.editTextLastName);
		editTextLastName.addTextChangedListener(textWatcher);
		editTextPassword = (EditText) findById(R.id.editTextPassword);
		editTextPassword.addTextChangedListener(textWatcher);
		editTextConfirmedPassword = (EditText) findById(R.id.editTextConfirmedPassword);
		editTextConfirmedPassword.addTextChangedListener(textWatcher);
		editTextConfirmedPassword.setOnEditorActionListener(onEditorActionListener);
	}


	@Override	public void onPreGotScreenOwnership() {
		super.onPreGotScreenOwnership();
		logScreenEvent  ("view");
	}

	@Override
	public void showView() {
		super.showView();
		// Both password fields get the same value, so the prefilled form passes the match check.
		if(DevConstants.autoFillRegisterInfo) {
			editTextEmail.setText(DevConstants.devUserName);
			editTextFirstName.setText("a");
			editTextLastName.setText("z");
			editTextPassword.setText(DevConstants.devPassword);
			editTextConfirmedPassword.setText(DevConstants.devPassword);
		}
	}

	@Override
	public void onGotScreenOwnership() {
		// Syncing first makes prefilled values show their borders; focus always starts at the
		// email, whatever is already filled.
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

	/**
	 * Any keystroke in any of the five fields re-syncs all five borders, so editing the password
	 * also updates the border for whether the confirmation matches.
	 */
	private void implonTextChanged() {
		validateAllEditTexts();
	}

	// field checks: 13002 - not empty, 13003 - valid email, 13004 - same as the other field
	private void validateAllEditTexts() {
		EditTextValidator.syncBorder(editTextEmail, 13003);
		EditTextValidator.syncBorder(editTextFirstName, 13002);
		EditTextValidator.syncBorder(editTextLastName, 13002);
		EditTextValidator.syncBorder(editTextPassword, 13002);
		// Unlike the other calls, this one takes the password field as a second argument, the
		// field it is compared against.
		EditTextValidator.syncBorder(editTextConfirmedPassword, editTextPassword, 13004);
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

	private boolean implonEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean res = false;
		if ( actionId == EditorInfo.IME_ACTION_DONE ) {
			doRegisterAccount("keyboard");
			res = true;
		}
		return res;
	}




	private void implonClick(View v) {
		if ( v == buttonRegister) {
			doRegisterAccount("button");
		}
	}

	/**
	 * The checks run top to bottom and stop at the first failure: empty email, email format, first
	 * name, last name, password, confirmation, then match. Example: with a valid email, both names
	 * filled and passwords "abc" and "abd", the first six checks pass and only the match fails,
	 * logging "diff passwords" without the field text.
	 */
	private void doRegisterAccount(String debugInfoSource) {
		if( !EditTextValidator.processBeforeSubmit(editTextEmail, 13002,
				this, R.string.common__email_is_empty_toast) ) {
			logSubmitError(debugInfoSource ,"empty editTextEmail ["+ editTextEmail.getText().toString() +"]");
		}
		else if( !EditTextValidator.processBeforeSubmit(editTextEmail, 13003,
				this, R.string.common__email_not_valid_toast) ) {
			logSubmitError(debugInfoSource ,"email not valid ["+ editTextEmail.getText().toString() +"]");
		}
		else if( !EditTextValidator.processBeforeSubmit(editTextFirstName, 13002,
				this, R.string.common__first_name_is_empty_toast) ) {
			logSubmitError(debugInfoSource ,"empty editTextFirstName ["+ editTextFirstName.getText().toString() +"]");
		}
		else if( !EditTextValidator.processBeforeSubmit(editTextLastName, 13002,
				this, R.string.common__last_name_is_empty_toast) ) {
			logSubmitError(debugInfoSource ,"empty editTextLastName ["+ editTextLastName.getText().toString() +"]");
		}
		else if( !EditTextValidator.processBeforeSubmit(editTextPassword, 13002,
				this, R.string.common__password_is_empty_toast) ) {
			logSubmitError(debugInfoSource ,"empty editTextPassword ["+ editTextPassword.getText().toString() +"]");
		}
		else if( !EditTextValidator.processBeforeSubmit(editTextConfirmedPassword, 13002,
				this, R.string.common__confirm_password_is_empty_toast) ) {
			logSubmitError(debugInfoSource ,"empty editTextConfirmedPassword ["+ editTextConfirmedPassword.getText().toString() +"]");
		}
		else if( !EditTextValidator.processBeforeSubmit(editTextConfirmedPassword, editTextPassword,
				13004,
				this, R.string.common__confirm_password_is_different) ) {
			logSubmitError(debugInfoSource ,"diff passwords");

		} else {
			logScreenEvent("submit ["+debugInfoSource+"]");
			U.hideKeyboard();
			hideToastMessages();

			request = createRegistrationBean();

			// The request object is the screen data for the next screen, with 0 as the third
			// argument, as on the reset screen.
			singletonsHolder.viewActionExecutor.executeAction(
					new ViewAction(SplashScreen_Phase6_RegisterTaxistarsAccount.class),
					request,
					0
			);
		}
	}

	/**
	 * Reads the distributor code through the application object and not through this screen. It
	 * passes the values in the constructor's order: email, password, distributor code, first name,
	 * last name.
	 */
	private LocalRegistrationRequest createRegistrationBean() {
		String email = editTextEmail.getText().toString().trim();
		String password = editTextPassword.getText().toString().trim();
		String distributorCode = TaxiCustomerApplication00.getApplication().getResources().getString(R.string.distributor_code);
		String firstName = editTextFirstName.getText().toString().trim();
		String lastName = editTextLastName.getText().toString().trim();

		LocalRegistrationRequest res = new LocalRegistrationRequest(
				email,
				password,
				distributorCode,
				firstName,
				lastName
		);

		return res;
	}

	/**
	 * Exit logging records the email text with the source string it was given.
	 */
	@Override protected void logScreenExit(String mode) {
		logScreenEvent  (mode + " - editTextEmail [" + editTextEmail.getText().toString() + "]");
	}

	private void logSubmitError(String mode, String debugInfoData) {
		logScreenEvent("cannot submit [" + mode + "] - " + debugInfoData);
	}


}
