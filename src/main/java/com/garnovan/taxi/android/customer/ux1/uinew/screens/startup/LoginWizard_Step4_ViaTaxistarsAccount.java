/*
 * Collects an email and password, keeps each field's border in step with its rule as the user
 * types, and on submit runs three checks in order before handing a LocalLoginRequest to
 * SplashScreen_Phase2_ProcessNewLogin. The constructor reads the wizard mode from a static field
 * of LoginWizard_Step1_Main, and that mode decides whether the login goes via the alternative
 * channel and which account type is expected. Text changes, the login button and the keyboard Done
 * action each pass through a small impl method, so the anonymous listeners hold no logic. An email
 * left in DevConstants.hack_emailForAutofillForLoginScreen is taken once when the screen gains
 * ownership, and the reset-password button passes a valid email forward the same way.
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
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class LoginWizard_Step4_ViaTaxistarsAccount extends AbstractUXScreen {

	private EditText editTextEmail;
	private EditText editTextPassword;
	private Button buttonLogin;
	private Button buttonResetPassword;
	
	/**
	 * Copied once from a static at construction, so a later change of the wizard mode does not
	 * reach a screen that is already built.
	 */
	private final int loginWizardMode;
	private final boolean checkViaAltChannelOnly;
	private final String expectedAccountType;

	private String email;
	private String password;


	public LoginWizard_Step4_ViaTaxistarsAccount(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder, R.layout.xscreen_login_wizard_step4_login_with_taxistars_account);
		
		loginWizardMode = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardMode;
		// every wizard mode other than 21001 logs in via the alternative channel, expecting the other account type
		checkViaAltChannelOnly = (loginWizardMode != Constants.LOGIN_WIZARD_MODE_STARTUP);
		// Example: in a non-startup mode with DevConstants.isCorporateAccount true, the expected
		// type is "personal"; in startup mode the value stays null.
		expectedAccountType  = checkViaAltChannelOnly ? (DevConstants.isCorporateAccount ? "personal" : "corporate") : null;
		// Used as the log prefix for this screen and also passed into the login request.
		screenDebugPrefix = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardModeString + "_step_4_taxistars_login" ;
		logScreenExit = true;
	}

	@Override
	protected void createView() {
		super.createView();

		aa_login_reportScreenInit("login_step_4_via_taxistars_account");

		setScreenTitle(R.string.screen_login_step4_with_taxistars_account__title_allcaps);

		buttonLogin = (Button) findById(R.id.buttonLogin);
		buttonLogin.setOnClickListener(onClickListener);

		buttonResetPassword = (Button) findById(R.id.buttonResetPassword);
		buttonResetPassword.setOnClickListener(onClickListener);

		editTextEmail = (EditText) findById(R.id.editTextEmail);
		editTextEmail.addTextChangedListener(textWatcher);

		editTextPassword = (EditText) findById(R.id.editTextPassword);
		editTextPassword.addTextChangedListener(textWatcher);
		editTextPassword.setOnEditorActionListener(onEditorActionListener);
	}

	@Override
	public void showView() {
		super.showView();
		// In startup mode the plain dev credentials are used; in other modes the switch
		// credentials for the type opposite to the logged-in user are chosen, so
		// model.getLoggedUserInfo() must be non-null there.
		if(DevConstants.autoFillLogonInfo) {
			if (loginWizardMode == Constants.LOGIN_WIZARD_MODE_STARTUP) {
				editTextEmail.setText(DevConstants.devUserName);
				editTextPassword.setText(DevConstants.devPassword);
			} else {
				if (model.getLoggedUserInfo().isCorporateUser()) {
					editTextEmail.setText(DevConstants.devSwitchToPersonalUserName);
					editTextPassword.setText(DevConstants.devSwitchToPersonalPassword);
				} else {
					editTextEmail.setText(DevConstants.devSwitchToCorpUserName);
					editTextPassword.setText(DevConstants.devSwitchToCorpPassword);
				}
			}
		}
	}
	
	@Override
	public void onPreGotScreenOwnership() {
		super.onPreGotScreenOwnership();
		logScreenEvent("view");
		// Reading and clearing the static before use makes the handoff one-shot. The email fills
		// the field only the first time after it was set, and the password is blanked so an old
		// password is not paired with the new email.
		if (DevConstants.hack_emailForAutofillForLoginScreen != null) {
			String email = DevConstants.hack_emailForAutofillForLoginScreen;
			DevConstants.hack_emailForAutofillForLoginScreen = null;
			editTextEmail.setText(email);
			editTextPassword.setText("");
		}
	}

	@Override
	public void onGotScreenOwnership() {
		validateAllEditTexts();
		boolean isEmailValid = U.isEmailValid(editTextEmail.getText().toString(), null);
		boolean isPassEmpty = (editTextPassword.getText().toString().trim().length() == 0);
		boolean isValidNameWithoutPass = isEmailValid && isPassEmpty;
		if (isValidNameWithoutPass) {
			editTextPassword.requestFocus();
			U.showKeyboard(editTextPassword);
		} else {
			editTextEmail.requestFocus();
			U.showKeyboard(editTextEmail);
		}
	}

	@Override
	public void onLostScreenOwnership() {
		// Clears toasts and the keyboard so they do not stay over the next screen.
		hideToastMessages();
		U.hideKeyboard();
	}


	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			return implonEditorAction(v, actionId, event);
		}
	};

	/**
	 * Only IME_ACTION_DONE submits and is reported as consumed. Other actions return false, so the
	 * default editor handling still runs.
	 */
	private boolean implonEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean res = false;
		if ( actionId == EditorInfo.IME_ACTION_DONE ) {
			doSubmitLogin("keyboard");
			res = true;
		}
		return res;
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

	// field checks: 13002 - not empty, 13003 - valid email
	private void validateAllEditTexts() {
		EditTextValidator.syncBorder(editTextEmail, 13003);
		EditTextValidator.syncBorder(editTextPassword, 13002);
	}

	// On click

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			implonClick(v);
		}
	};

	private void implonClick(View v) {
		if ( v == buttonLogin ) {
			doSubmitLogin("button");
		} else if ( v == buttonResetPassword) {
			onResetPasswordButtonClick();
		}
	}

	/**
	 * The checks stop at the first failure, so at most one toast string is passed: empty email,
	 * then email format, then empty password. Each failure is logged with its source ("button" or
	 * "keyboard") and the field text.
	 */
	private void doSubmitLogin(String debugInfoSource) {
		if( !EditTextValidator.processBeforeSubmit(editTextEmail, 13002,
				this, R.string.common__email_is_empty_toast) ) {
			logSubmitError(debugInfoSource, "empty editTextEmail [" + editTextEmail.getText().toString() + "]");
		} else if( !EditTextValidator.processBeforeSubmit(editTextEmail, 13003,
				this, R.string.common__email_not_valid_toast) ) {
			logSubmitError(debugInfoSource, "email not valid [" + editTextEmail.getText().toString() + "]");
		} else if( !EditTextValidator.processBeforeSubmit(editTextPassword, 13002,
				this, R.string.common__password_is_empty_toast) ) {
			logSubmitError(debugInfoSource, "empty editTextPassword [" + editTextPassword.getText().toString() + "]");
		} else {
			logScreenEvent("submit ["+debugInfoSource+"]");
			U.hideKeyboard();
			hideToastMessages();

			// The values are trimmed only here, after the checks, so spaces around the text never
			// reach the request.
			email = editTextEmail.getText().toString().trim();
			password = editTextPassword.getText().toString().trim();

            // Example: "account_n" in startup mode and "alt_account_n" in every other mode.
            String loginSource = "account_n";
			if (checkViaAltChannelOnly) {
				loginSource = "alt_" + loginSource;
			}

			logScreenEvent("[auth] taxistars login - req [email: " + email + "] [" + loginSource+ "]");

			LocalLoginRequest request = LocalLoginRequest.createRequestForAccountLogin(
							screenDebugPrefix, expectedAccountType, loginSource,
							checkViaAltChannelOnly, email, password
			);
			// Opened with UIConstants.NEW_STACK_SCREEN, while the reset and register screens pass
			// 0 as the third argument.
			singletonsHolder.viewActionExecutor.executeAction(
					new ViewAction(SplashScreen_Phase2_ProcessNewLogin.class),
					request, UIConstants.NEW_STACK_SCREEN
			);
		}
	}

	private void onResetPasswordButtonClick() {
		// Only a valid trimmed email is stored for the reset screen; an invalid one is not handed
		// over at all.
		String email = editTextEmail.getText().toString().trim();
		if (U.isEmailValid(email, null)) {
			DevConstants.hack_emailForAutofillForResetPassScreen = email;
		}
		singletonsHolder.viewActionExecutor.executeAction(
				new ViewAction(LoginWizard_Step5_1_ResetTaxistarsPassword.class)
		);
	}

	/**
	 * Exit logging records whatever email text the field holds at that moment.
	 */
	@Override	protected void logScreenExit(String debugInfoSource) {
		logScreenEvent  (debugInfoSource+" - editTextEmail [" + editTextEmail.getText().toString() + "]");
	}

	private void logSubmitError(String debugInfoSource, String debugInfoData) {
		logScreenEvent  ("cannot submit ["+debugInfoSource+"] - " + debugInfoData);
	}

}
