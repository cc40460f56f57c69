/*
 * Collects a mobile phone number with a country prefix, checks its digit count and sends a
 * registration request for it. createView builds the country spinner, fills the number field from
 * the logged-in user's profile, selects a default prefix and syncs the prefix label. The Submit
 * button and the keyboard Done action both go through doSubmit, which cleans the digits, applies
 * the length bounds and passes the request to tasksHelper.verify_mobile_phone_number. The callback
 * then branches on the response: already verified, error dialog, or the confirmation-code screen.
 * selectedCountryCode is written only by syncPrefixFromCombo and read by submit and logging, so
 * the spinner and this field stay in step.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.AA;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationResponse;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class RegisterMobilePhoneNumberScreen extends AbstractUXScreen {
	/**
	 * Digit-count bounds for the cleaned number. The defaults apply when the config value is not
	 * positive, and the absolute limits clamp whatever the config supplies.
	 */
	private static final int		DEFAULT_MIN_DIGITS								= 4;
	private static final int		DEFAULT_MAX_DIGITS								= 12;
	private static final int		ABSOLUTE_MIN_DIGITS								= 1;
	private static final int		ABSOLUTE_MAX_DIGITS								= 20;
	private EditText				editTextPhoneNumber;
	private Button					buttonSubmit;
	private Spinner					spinnerCountryCodeSelector;
	private CountryCodeSpinnerAdapter	spinnerAdapter;
	private TextView				textViewCountryPrefix;
	/**
	 * The prefix of the currently selected spinner option. It is sent with the request and shown
	 * in the prefix label.
	 */
	private String					selectedCountryCode;
	/**
	 * Numbers the selection callbacks. Because of the post-increment in implonItemSelected, the
	 * first callback is tagged "change_0".
	 */
	private int						change_counter;
	private	View.OnClickListener	onClickListener									= new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			implonClick(v);
		}
	};
	private TextView.OnEditorActionListener	onEditorActionListener	= new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
			return implonEditorAction(v, actionId, event);
		}
	};
	private AdapterView.OnItemSelectedListener	onItemSelectedListener								= new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(final AdapterView<?> parent, final	View view, final int position, final long id) {
			implonItemSelected(parent, view, position, id);
		}
		
		@Override
		public void onNothingSelected(final AdapterView<?> parent) {
			implonNothingSelected(parent);
		}
	};
	/**
	 * The last prefix recorded by syncPrefixFromCombo, which is "N/A" until the first sync. It
	 * formats the number in the init log and the exit log.
	 */
	private String	lastLoggedCountryPrefix				= "N/A";
	private	boolean		isCalledFromAboutScreen;
	/**
	 * How many screens doOnAction closes on cancel. The constructor always sets it to 1.
	 */
	private int			numberOfScreensToCloseOnCancel;
	
	public RegisterMobilePhoneNumberScreen(final SingletonsHolder theSingletonsHolder, final Object adata) {
		super(theSingletonsHolder, R.layout.screen_register_mobile_phone_number);
		screenDebugPrefix = "screen_register_phone__phase1_enter";
		logScreenExit = true;
		
		isCalledFromAboutScreen = ProtectedScreensHelper.isCalledFromAboutScreen();
		if (isCalledFromAboutScreen) {
			// do nothing
		}
		numberOfScreensToCloseOnCancel = 1;
	}
	
	@Override
	protected void createView() {
		super.createView();
		
		if (isCalledFromAboutScreen) {
			// The only effect of being opened from the about screen is the alternate "update
			// number" title.
			setScreenTitle(R.string.screen_register_mobile_phone_number__title_update_number_allcaps);
		}
		else {
			setScreenTitle(R.string.screen_register_mobile_phone_number__title_allcaps);
		}
		installActionButton(R.string.common_button_label__cancel_allcaps);
		
		editTextPhoneNumber = (EditText) findById(R.id.editTextPhoneNumber);
		editTextPhoneNumber.setOnEditorActionListener(onEditorActionListener);
		
		buttonSubmit = (Button) findById(R.id.buttonSubmit);
		buttonSubmit.setOnClickListener(onClickListener);
		
		spinnerCountryCodeSelector = (Spinner) findById(R.id.spinnerCountryCodeSelector);
		// The adapter's options come from the model. installDefaultCountryCode searches them, and
		// syncPrefixFromCombo casts the selected item to CountryCodeOption.
		spinnerAdapter = new CountryCodeSpinnerAdapter(singletonsHolder, model);
		spinnerCountryCodeSelector.setAdapter(spinnerAdapter);
		spinnerCountryCodeSelector.setOnItemSelectedListener(onItemSelectedListener);
		
		textViewCountryPrefix = (TextView) findById(R.id.textViewCountryPrefix);
		
		// fill in init value from the logged user profile
		String fullPhoneNumber = model.getLoggedUserInfo().getFullPhoneNumber();
		
		String countryCode = model.getLoggedUserInfo().getCountryCode();
		String phoneNumber = model.getLoggedUserInfo().getPhoneNumber();
		
		// Keeps only digits and drops leading zeros. For example, "0 888-123" becomes "888123".
		phoneNumber = cleanPhoneNumber(phoneNumber);
		
		// When the selector is hidden, only a +359 profile number is prefilled. Any other profile
		// number clears both values, so the default +359 is selected and the field starts empty.
		if (!UIConfigData.global__phone_number_validation__enable_country_code_selector && !"+359".equals(countryCode)) {
			countryCode = "";
			phoneNumber = "";
		}
		
		// The selection must be set before syncing so that selectedCountryCode and the label
		// reflect the default. The "init" tag records lastLoggedCountryPrefix without logging it.
		installDefaultCountryCode(countryCode);
		syncPrefixFromCombo("init");
		
		editTextPhoneNumber.setText(phoneNumber);
		
		// After the init sync, lastLoggedCountryPrefix equals the selected code, so this rebuilds
		// the prefilled number as it would be submitted.
		String phone = U.formatPhone(lastLoggedCountryPrefix, phoneNumber);
		String fullPhoneNumber359 = U.formatPhone("+359", phoneNumber);
		String prefix = "";
		// "[DIFF]" marks the log when the rebuilt number matches neither the profile's full number
		// nor its +359 form.
		if (!phone.equals(fullPhoneNumber) && !phone.equals(fullPhoneNumber359)) {
			prefix = "[DIFF] ";
		}
		logScreenEvent("enter [" + UIConfigData.global__feature_unlock_mode_debugst + "]");
		logScreenEvent(prefix + "init_phone [" + phone + "] [profile: " + model.getLoggedUserInfo().getFullPhoneNumber() + "] prefix " + getCurrentOptionDebugInfo());
		
		View panelCountryPrefixSelector = findById(R.id.panelCountryPrefixSelector);
		View panelNoCountryPrefixSelector = findById(R.id.panelNoCountryPrefixSelector);
		// The selector panel and the plain-prefix panel are mutually exclusive, driven by the same
		// flag that controls prefilling above.
		if (UIConfigData.global__phone_number_validation__enable_country_code_selector) {
			panelCountryPrefixSelector.setVisibility(View.VISIBLE);
			panelNoCountryPrefixSelector.setVisibility(View.GONE);
		}
		else {
			panelCountryPrefixSelector.setVisibility(View.GONE);
			panelNoCountryPrefixSelector.setVisibility(View.VISIBLE);
		}
		
		aa_reportScreenInit();
	}

	@Override
	public void onGotScreenOwnership() {
		super.onGotScreenOwnership();
		
		logScreenEvent("view");
	}

	@Override
	public void onLostScreenOwnership() {
		super.onLostScreenOwnership();
		
		U.hideKeyboard();
	}

	
	// ============================================
	// on- listeners
	// ============================================
	
	private void implonClick(final View v) {
	if (v == buttonSubmit) {
		doSubmit();
	}
}

private boolean implonEditorAction(final TextView v, final int actionId, final KeyEvent event) {

	boolean isConsumed = false;
	// Done is consumed whichever view sends it, but it submits only for the phone field.
	if (actionId == EditorInfo.IME_ACTION_DONE) {
		if (v == editTextPhoneNumber) {
			doSubmit();
		}
		isConsumed = true;
	}
	return isConsumed;
}

	// ============================================
	// internal methods -- form validation and submit
	// ============================================
	
	private String cleanPhoneNumber(final String number) {
		// Skips every non-digit, and skips zeros while nothing has been kept yet. For example,
		// "0080" gives "80", and "abc" or "" gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < number.length(); i++) {
			char ch = number.charAt(i);
			if ((ch < '0') || (ch > '9')) {
				continue;
			}
			if ((sb.length() == 0) && (ch == '0')) {
				continue;
			}
			sb.append(ch);
		}
		return sb.toString();
	}
	
	private void doSubmit() {
		// Reads the raw text. An empty trimmed text gets its own toast, and anything else is
		// cleaned and length-checked before a request is sent.
		U.hideKeyboard();
		final String ophoneNumber = editTextPhoneNumber.getText().toString();
		String phoneNumber = ophoneNumber.trim();
		
		// This checks the raw trimmed text, so "abc" passes here. It becomes "" after cleaning and
		// then fails the length check, because the minimum is at least 1.
		if (phoneNumber.length() == 0) {
			logScreenEvent("submit_error - empty [" + phoneNumber + "] editTextPhoneNumber [" + ophoneNumber + "]");
			showToastMessage(R.string.screen_register_mobile_phone_number__phone_number_is_empty_toast);
		}
		else {
			int min_digits = DEFAULT_MIN_DIGITS;
			int max_digits = DEFAULT_MAX_DIGITS;
			// Config values override the defaults only when positive, so 0 or a negative value
			// keeps 4 and 12.
			if (UIConfigData.global__phone_number_validation__min_digits > 0) {
				min_digits = UIConfigData.global__phone_number_validation__min_digits;
			}
			if (UIConfigData.global__phone_number_validation__max_digits > 0) {
				max_digits = UIConfigData.global__phone_number_validation__max_digits;
			}

			if (min_digits < ABSOLUTE_MIN_DIGITS) {
				min_digits = ABSOLUTE_MIN_DIGITS;
			}
			if (min_digits > ABSOLUTE_MAX_DIGITS) {
				min_digits = ABSOLUTE_MAX_DIGITS;
			}
			if (max_digits < ABSOLUTE_MIN_DIGITS) {
				max_digits = ABSOLUTE_MIN_DIGITS;
			}
			if (max_digits > ABSOLUTE_MAX_DIGITS) {
				max_digits = ABSOLUTE_MAX_DIGITS;
			}
			// Clamps run before the min/max comparison. For example, config min 25 with max unset
			// gives min 20 after clamping, then 12 because 20 > 12, so exactly 12 digits are
			// required.
			if (min_digits > max_digits) {
				min_digits = max_digits;
			}
			
			phoneNumber = cleanPhoneNumber(phoneNumber);
			
			// The count is taken on the cleaned digits, so spaces, dashes and leading zeros typed
			// by the user don't count.
			if ((phoneNumber.length() < min_digits) || (phoneNumber.length() > max_digits)) {
				logScreenEvent("submit_error - phone not valid [" + phoneNumber + "] editTextPhoneNumber [" + ophoneNumber + "] [min: " + min_digits + ", max: " + max_digits + "]");
				showToastMessage(R.string.screen_register_mobile_phone_number__phone_number_not_valid_toast);
			}
			else {
				hideToastMessages();
				
				// The formatted number is built only for the log. The request carries the code and
				// the digits separately.
				String phone = U.formatPhone(selectedCountryCode, phoneNumber);
				logScreenEvent("submit [" + phone + "] editTextPhoneNumber [" + ophoneNumber + "] prefix " + getCurrentOptionDebugInfo());
				
				LocalMobileNumberVerificationRequest req = LocalMobileNumberVerificationRequest.createRegistrationRequest(selectedCountryCode, phoneNumber);
				
				IFinishTaskCallbackX<LocalMobileNumberVerificationResponse> callback = new IFinishTaskCallbackX<LocalMobileNumberVerificationResponse>() {
					@Override
					public void onTaskComplete(final Object taskId, final boolean isError, final Throwable x, final LocalMobileNumberVerificationResponse value) {
						verify_mobile_phone_number_implonTaskComplete(isError, x, value);
					}
				};
				// The result arrives through the callback in
				// verify_mobile_phone_number_implonTaskComplete.
				singletonsHolder.tasksHelper.verify_mobile_phone_number(req, callback);
			}
		}
	}
	
	private void verify_mobile_phone_number_implonTaskComplete(final boolean isError, final Throwable x, final LocalMobileNumberVerificationResponse value) {
		// A task error shows the standard dialog with the throwable. Otherwise the response is
		// checked for already-verified first, so that case wins over the registration-success
		// check.
		if (isError) {
			logScreenEvent("error1 - x: " + x);
			singletonsHolder.dialogManager.showStandardErrorDialog(x);
		}
		else {
			String phone = U.formatPhone(value.countryCode, value.phoneNumber);
					
			if (value.isAlreadyVerifiedForThisUser()) {
				AA.reportEvent(null, "promo", "phone_number_validated_case_10");
				L.warn("   ** strange case - already verified [" + value.errorCode + "], phone [" + phone + "], codeLength: [" + value.verificationCodeLength + "]");
				logScreenEvent("already verified [" + value.errorCode + "], phone [" + phone + "], codeLength: [" + value.verificationCodeLength + "]");
				// An already-verified number skips the confirmation step and is handed straight to
				// the validated-number handling with the response.
				ProtectedScreensHelper.onPhoneNumberValidated(singletonsHolder, value);
			}
			else if (!value.isSuccessfullRegistration()) {
				logScreenEvent("error2 - errorCode [" + value.errorCode + "], phone [" + phone + "], codeLength: [" + value.verificationCodeLength + "]");
				// Any other unsuccessful response shows a dialog chosen from the response itself.
				DialogContentV3Utils.showDialogForMobileNumberVerificationResponse(value, singletonsHolder.dialogManager, null);
			}
			else {
				logScreenEvent("success - phone [" + phone + "], expect confirmation code - codeLength: [" + value.verificationCodeLength + "]");
				// On success, the response, including verificationCodeLength, is passed to the
				// confirm-number screen.
				singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_CONFIRM_MOBILE_NUMBER, value);
			}
		}
	}

	// ============================================
	// country code selector API
	// ============================================
	/**
	 * For init - actions can be: "init", "change_0", "change_n".
	 * Only change_0 supresses double logging - designed for this! 
	 */
	private void syncPrefixFromCombo(final String debugst) {
		// Copies the selected option's code into selectedCountryCode and the prefix label on every
		// call, whatever the tag.
		CountryCodeOption option = ((CountryCodeOption)spinnerCountryCodeSelector.getSelectedItem());
		selectedCountryCode = option.countryCode;
		textViewCountryPrefix.setText("(" + selectedCountryCode + ")");
		
		// Recording and logging are skipped only for "change_0" with an unchanged prefix. For
		// example, init records +359, then the first callback "change_0" with +359 does nothing,
		// while "change_1" always records and logs.
		if (!("change_0".equals(debugst) && lastLoggedCountryPrefix.equals(selectedCountryCode))) {
			// log only on change of prefix
			lastLoggedCountryPrefix = selectedCountryCode;

			// "init" records the prefix but does not log it here, because createView logs the
			// initial state itself.
			if (!"init".equals(debugst)) {
				logScreenEvent("prefix_" + debugst + " " + getCurrentOptionDebugInfo());
			}
		}
	}

	private String getCurrentOptionDebugInfo() {
		// dbg
		int selectedPosition = spinnerCountryCodeSelector.getSelectedItemPosition();
		CountryCodeOption option = ((CountryCodeOption)spinnerCountryCodeSelector.getSelectedItem());
		// Produces "[pos: <position>, code: <selectedCountryCode> / <countryName>]" for log lines.
		String resulst = "[pos: " + selectedPosition + ", code: " + selectedCountryCode + " / " + option.countryName + "]";
		return resulst;
	}

	private void installDefaultCountryCode(final String countryCode) {
		// hardcode initial value if empty
		String defaultCode = countryCode;
		// An empty code falls back to +359. If no option matches, the spinner selection is left as
		// it was.
		if (defaultCode.length() == 0) {
			defaultCode = "+359";
		}
		
		// Linear search in which the first option with an equal code wins.
		for (int i = 0; i < spinnerAdapter.getCount(); i++) {
			CountryCodeOption opt = spinnerAdapter.getItem(i);
			if (defaultCode.equals(opt.countryCode)) {
				spinnerCountryCodeSelector.setSelection(i);
				break;
			}
		}
	}
	
	private void implonItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		syncPrefixFromCombo("change_" + (change_counter++));
	}
	
	private void implonNothingSelected(final AdapterView<?> parent) {
		// do nothing
	}
	
	// ============================================
	// common helper methods
	// ============================================
	
	@Override
	protected void doOnAction() {
		// Cancel goes back numberOfScreensToCloseOnCancel screens.
		doOnBack(numberOfScreensToCloseOnCancel, "doOnAction - cancel");
	}
	
	@Override
	protected void logScreenExit(final String debugInfoSource) {
		if (logScreenExit) {
			// The exit log uses the recorded prefix and the trimmed but uncleaned text, so it
			// shows what was typed rather than what would be submitted.
			final String phone = U.formatPhone(lastLoggedCountryPrefix, editTextPhoneNumber.getText().toString().trim());
			logScreenEvent(debugInfoSource + " - phone [" + phone + "] editTextPhoneNumber [" + editTextPhoneNumber.getText().toString() + "] prefix " + getCurrentOptionDebugInfo());
		}
	}
}
