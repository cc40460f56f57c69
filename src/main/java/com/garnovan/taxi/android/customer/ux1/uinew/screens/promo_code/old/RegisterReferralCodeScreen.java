/*
 * Referral code tab: the user types a 7-character code, which is verified through
 * tasksHelper.verify_promo_code; on success the code and bonus are stored in AppPreferences under
 * the user's email, and the screen switches to a pending state showing verification progress. From
 * the pending state the verify button either registers the saved code through
 * tasksHelper.register_promo_code, when the done count equals the required count, or opens the
 * common verification screen. syncPanels chooses among the already-registered, code-entry and
 * pending panels from the user info, the saved preferences and isInsideUpdateCode. createView must
 * run first, since it creates verifyInfoHolder and finds every view the other methods use.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.old;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.VerifyInfoHolder;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalLoggedUserInfo;

public class RegisterReferralCodeScreen extends AbstractUXScreen {

	public RegisterReferralCodeScreen(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder, R.layout.screen_register_referral_code);
		screenDebugPrefix = "screen_promo_tabs__referral_code";
		logScreenExit = true;
	}
	private boolean wasLastSelected;
	private View iconViewVoucherIcon;
	protected EditText editTextPromoCode;
	protected Button buttonRegisterPromoCode;
	protected Button buttonChangePromoCodeCancel;
	private View panelEnterPromoCode;
	private View panelVerificationsRequired;
	private View panelAlreadyRegistered;
	private TextView textViewMessage1;
	/**
	 * Read only by syncPanels in the pending state; installDays does not resync, so a new value
	 * appears at the next syncPanels call.
	 */
	private int counterDaysLeft;
	private TextView textViewPendingCodeMessage1;
	private TextView textViewPendingCodeMessage2;
	private TextView textViewPendingCodeMessage3;
	private TextView textViewPendingCodeMessage4;
	private TextView textViewButtonVerify_1;
	private TextView textViewButtonVerify_2;
	private View panelAllVerifyButtonsNavigation;
	/**
	 * True while the user is replacing a saved pending code; it forces the entry panel even when a
	 * code and bonus are saved, and is cleared by cancel or by a successful verify.
	 */
	private boolean isInsideUpdateCode;
	void installDays(int counterDaysLeft) {
		// Only stores the value; the days-left text changes at the next syncPanels call.
		this.counterDaysLeft = counterDaysLeft;
	}

	@Override
	protected void createView() {
		super.createView();
		// Built once per createView from the current user info; the done and required counts shown
		// and compared later all come from this holder.
		verifyInfoHolder = VerifyInfoHolder.createRegisterReferralCodeHolder(model.getLoggedUserInfo());
		iconViewVoucherIcon = findById(R.id.iconViewVoucherIcon);
		panelEnterPromoCode = findById(R.id.panelEnterPromoCode);
		panelVerificationsRequired = findById(R.id.panelVerificationsRequired);
		panelAlreadyRegistered = findById(R.id.panelAlreadyRegistered);
		panelAllVerifyButtonsNavigation = findById(R.id.panelAllVerifyButtonsNavigation);
		textViewButtonVerify_1 = (TextView) findById(R.id.textViewButtonVerify_1);
		textViewButtonVerify_2 = (TextView) findById(R.id.textViewButtonVerify_2);
		panelButtonVerify = findById(R.id.panelButtonVerify);
		panelButtonVerify.setOnClickListener(onClickListener);
		textViewPendingCodeMessage1 = (TextView) findById(R.id.textViewPendingCodeMessage1);
		textViewPendingCodeMessage2 = (TextView) findById(R.id.textViewPendingCodeMessage2);
		textViewPendingCodeMessage3 = (TextView) findById(R.id.textViewPendingCodeMessage3);
		textViewPendingCodeMessage4 = (TextView) findById(R.id.textViewPendingCodeMessage4);
		hideScreenTitle();
		textViewMessage1 = (TextView) findById(R.id.textViewMessage1);
		editTextPromoCode = (EditText) findById(R.id.editTextPromoCode);
		// The AllCaps filter upper-cases typed text, so the submitted code is always in capitals.
		editTextPromoCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		editTextPromoCode.setOnEditorActionListener(onEditorActionListener);
		buttonRegisterPromoCode = (Button) findById(R.id.buttonRegisterPromoCode);
		buttonChangePromoCodeCancel = (Button) findById(R.id.buttonChangePromoCodeCancel);
		buttonRegisterPromoCode.setOnClickListener(onClickListener);
		buttonChangePromoCodeCancel.setOnClickListener(onClickListener);
		buttonChangePendingCode = findById(R.id.buttonChangePendingCode);
		buttonChangePendingCode.setOnClickListener(onClickListener);
		// syncPanels touches the views found above, so it has to run after all of them are
		// assigned.
		syncPanels();
	}

	@Override
	public void onGotScreenOwnership() {
		super.onGotScreenOwnership();
	}

	@Override
	public void onLostScreenOwnership() {
		super.onLostScreenOwnership();
		// Closes the soft keyboard the code field may have opened before another screen takes
		// over.
		U.hideKeyboard();
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			implonClick(v);
		}
	};

	private void implonClick(View v) {
		if (v == panelButtonVerify) {
			onClickedOnVerify();
		} else if (v == buttonRegisterPromoCode) {
			doSubmit("keyboard");
		} else if (v == buttonChangePendingCode) {
			logScreenEvent("action - update code");
			onActionUpdateCode();
		} else if (v == buttonChangePromoCodeCancel) {
			logScreenEvent("action - cancel update code");
			onActionUpdateCodeCancel();
		}
	}
	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			return implonEditorAction(v, actionId, event);
		}
	};

	private boolean implonEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only IME_ACTION_DONE is consumed, and it is reported as handled even when it comes from
		// another view; any other action returns false and gets default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (v == editTextPromoCode) {
				doSubmit("button");
			}
			handled = true;
		}
		return handled;
	}

	protected void doSubmit(String debugInfoSource) {
		U.hideKeyboard();
		String originalCode = editTextPromoCode.getText().toString().trim();
		String code = originalCode.trim();
		hideToastMessages();
		// Only length is checked locally: an empty code gets the empty toast, any length other
		// than 7 gets the invalid toast, and for example "ABC1234" goes on to doVerify while
		// "ABC123" does not.
		if (code.length() == 0) {
			logSubmitError(debugInfoSource, "submit_error - empty [" + code + "] original [" + originalCode + "]");
			showToastMessage(R.string.screen_promo_register_referral_code__referral_code_is_empty_toast);
		} else if (code.length() != 7) {
			logSubmitError(debugInfoSource, "referral code not valid [" + code + "] original [" + originalCode + "]");
			showToastMessage(R.string.screen_promo_register_referral_code__referral_code_is_invalid_toast);
		} else {
			logScreenEvent("submit [" + code + "] [" + debugInfoSource + "]");
			doVerify(code);
		}
	}

	private void doVerify(String code) {
		// This request only verifies the code; registration is a separate call in doRegister.
		LocalPromoCodeRegistrationRequest req = LocalPromoCodeRegistrationRequest.requestForReferralCode(code);
		IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse> callback = new IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse>() {
			@Override
			public void onTaskComplete(Object taskId, boolean isError, Throwable x, LocalPromoCodeRegistrationResponse value) {
				verify_promo_code_implonTaskComplete(isError, x, value);
			}
		};
		singletonsHolder.tasksHelper.verify_promo_code(req, callback);
	}

	private void verify_promo_code_implonTaskComplete(boolean isError, Throwable x, LocalPromoCodeRegistrationResponse value) {
		if (isError) {
			// A request failure carrying the not-verified response code gets a dedicated dialog,
			// built from a fresh exception with that code instead of x; every other error gets the
			// standard error dialog.
			if (x instanceof AppServiceRequestFailed && ((AppServiceRequestFailed) x).getResponseCode() == ServiceConstantsBase.SERVER_SERVICE_ERROR__PROMO_USERS_NOT_VERIFIED) {
				logScreenEvent("verify error - error 427 - show custom dialog");
				AppServiceRequestFailed tempx = new AppServiceRequestFailed(ServiceConstantsBase.SERVER_SERVICE_ERROR__PROMO_USERS_NOT_VERIFIED, "temp_427");
				DialogContentV3Utils.showError_verify_referral_code_427(tempx, singletonsHolder.dialogManager);
			} else {
				singletonsHolder.dialogManager.showStandardErrorDialog(x);
			}
		} else {
			logScreenEvent("verify done - status: " + value.getRegistrationStatusAsString());
			if (!value.isSuccessfullRegistration()) {
				U.showDialogForPromoCodeRegistrationResponse(value, singletonsHolder.dialogManager, null);
			} else {
				// A successful verify leaves update mode and stores the code and bonus per email,
				// which makes syncPanels switch to the pending state when the bonus is positive;
				// if the holder already counts every criterion as verified, registration starts at
				// once.
				isInsideUpdateCode = false;
				AppPreferences.setSavedReferralCode(email(), value.promoCode);
				AppPreferences.setSavedReferralBonus(email(), value.getBonusAmount());
				syncPanels();
				if (verifyInfoHolder.allCriteriasVerified()) {
					L.warn("  ** detected done == max in verify_promo_code - try to register");
					doRegister();
				}
			}
		}
	}

	private void doRegister() {
		// The code comes from preferences, not the text field, so the registered code is the one
		// that passed verification.
		String code = AppPreferences.getSavedReferralCode(email());
		LocalPromoCodeRegistrationRequest req = LocalPromoCodeRegistrationRequest.requestForReferralCode(code);
		IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse> callback = new IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse>() {
			@Override
			public void onTaskComplete(Object taskId, boolean isError, Throwable x, LocalPromoCodeRegistrationResponse value) {
				register_promo_code_implonTaskComplete(isError, x, value);
			}
		};
		singletonsHolder.tasksHelper.register_promo_code(req, callback);
	}

	private void register_promo_code_implonTaskComplete(boolean isError, Throwable x, LocalPromoCodeRegistrationResponse value) {
		if (isError) {
			singletonsHolder.dialogManager.showStandardErrorDialog(x);
		} else {
			logScreenEvent("register done - status: " + value.getRegistrationStatusAsString());
			if (!value.isSuccessfullRegistration()) {
				U.showDialogForPromoCodeRegistrationResponse(value, singletonsHolder.dialogManager, null);
			} else {
				// Both outcomes show the same response dialog; only success resyncs, so the
				// already-registered panel appears once the user info reports the code as
				// registered.
				syncPanels();
				U.showDialogForPromoCodeRegistrationResponse(value, singletonsHolder.dialogManager, null);
			}
		}
	}
	private void logSubmitError(String debugInfoSource, String debugInfoData) {
		logScreenEvent("cannot submit [" + debugInfoSource + "] - " + debugInfoData);
	}

	private void onActionUpdateCode() {
		buttonChangePromoCodeCancel.setVisibility(View.VISIBLE);
		textViewMessage1 = (TextView) findById(R.id.textViewMessage1);
		isInsideUpdateCode = true;
		syncPanels();
	}

	private void onActionUpdateCodeCancel() {
		isInsideUpdateCode = false;
		syncPanels();
	}
	protected View buttonChangePendingCode;

	private String email() {
		// Preference keys use the logged user's email, so each account keeps its own saved code
		// and bonus.
		return model.getLoggedUserInfo().getEmail();
	}

	private void onClickedOnVerify() {
		logScreenEvent("action - verify");
		// Equal counts mean nothing is left to verify, so the code is registered directly;
		// otherwise the debug tag read by CommonVerificationScreen's init log is set, the referral
		// tab is marked as where the request started, and the verify screen opens.
		if (verifyInfoHolder.getNumberOfDoneVerifications() == verifyInfoHolder.getTotalNumberOfRequiredVerifications()) {
			L.warn("  ** detected done == max in onClickedOnVerify - try to register");
			doRegister();
		} else {
			UIConfigData.global__feature_unlock_mode_debugst = "referral_code";
			TabsEnterPromoCodeScreen.lastVerifyRequestStartedFromReferralTab = true;
			openCommonVerifyScreen();
		}
	}

	private void openCommonVerifyScreen() {
		ProtectedScreensHelper.startWithVerification(singletonsHolder, verifyInfoHolder);
	}
	private VerifyInfoHolder verifyInfoHolder;
	protected View panelButtonVerify;

	private void syncPanels() {
		LocalLoggedUserInfo userInfo = model.getLoggedUserInfo();
		// The states have a fixed precedence: registered first, then pending, then code entry.
		if (userInfo.isRefCodeRegistered()) {
			panelEnterPromoCode.setVisibility(View.GONE);
			panelVerificationsRequired.setVisibility(View.GONE);
			panelAlreadyRegistered.setVisibility(View.VISIBLE);
			panelAllVerifyButtonsNavigation.setVisibility(View.GONE);
		} else {
			String savedCode = AppPreferences.getSavedReferralCode(email());
			long savedBonus = AppPreferences.getSavedReferralBonus(email());
			boolean showEnterPromoCode = true;
			// The pending state needs a non-empty saved code, a positive bonus and no update in
			// progress; for example, code "ABC1234" with bonus 0 still shows the entry panel,
			// prefilled with "ABC1234".
			if (savedCode.length() != 0 && savedBonus > 0 && !isInsideUpdateCode) {
				showEnterPromoCode = false;
			}
			if (showEnterPromoCode) {
				if (isInsideUpdateCode) {
					// not-very-nice trick: force update icon image on the view 
					iconViewVoucherIcon.setVisibility(View.GONE);
					iconViewVoucherIcon.setVisibility(View.VISIBLE);
					textViewMessage1.setText(R.string.screen_tabs_promocodes_referral_code__change_code_message_1);
				} else {
					iconViewVoucherIcon.setVisibility(View.VISIBLE);
					if (UIConfigData.global__feature_unlock_mode == 4323) {
						// special mode - show special message when getting code in that mode 
						textViewMessage1.setText(R.string.screen_tabs_promocodes_referral_code__got_referral_code_on_startup_message_1);
					} else {
						textViewMessage1.setText(R.string.screen_tabs_promocodes_referral_code__register_code_message_1);
					}
				}
				// Prefilling with the saved code means update mode starts from the previous code,
				// ready to edit.
				editTextPromoCode.setText(savedCode);
				panelEnterPromoCode.setVisibility(View.VISIBLE);
				panelVerificationsRequired.setVisibility(View.GONE);
				panelAlreadyRegistered.setVisibility(View.GONE);
				panelAllVerifyButtonsNavigation.setVisibility(View.GONE);
				if (savedCode.length() == 0) {
				}
			} else {
				panelAllVerifyButtonsNavigation.setVisibility(View.VISIBLE);
				panelEnterPromoCode.setVisibility(View.GONE);
				panelVerificationsRequired.setVisibility(View.VISIBLE);
				panelAlreadyRegistered.setVisibility(View.GONE);
				panelAllVerifyButtonsNavigation.setVisibility(View.VISIBLE);
				int doneSteps = verifyInfoHolder.getNumberOfDoneVerifications();
				int maxSteps = verifyInfoHolder.getTotalNumberOfRequiredVerifications();
				// The three pending messages get the same arguments: saved code, formatted bonus
				// and days left as text.
				String bonus = U.formatCurrencyText(savedBonus);
				textViewPendingCodeMessage1.setText(U.xformatHtml(R.string.screen_promo_register_referral_code__pending_code_message_1, savedCode, bonus, "" + counterDaysLeft));
				textViewPendingCodeMessage2.setText(U.xformatHtml(R.string.screen_promo_register_referral_code__pending_code_message_2, savedCode, bonus, "" + counterDaysLeft));
				textViewPendingCodeMessage3.setText(U.xformatHtml(R.string.screen_promo_register_referral_code__pending_code_message_3, savedCode, bonus, "" + counterDaysLeft));
				// More than one day left gives the days-left text; 1, 0 or a negative count all
				// give the last-day text.
				if (counterDaysLeft > 1) {
					textViewPendingCodeMessage4.setText(U.xformatHtml(R.string.screen_promo_register_referral_code__pending_code_message_days_left, savedCode, bonus, "" + counterDaysLeft));
				} else {
					textViewPendingCodeMessage4.setText(U.xformatHtml(R.string.screen_promo_register_referral_code__pending_code_message_days_last_day, savedCode, bonus, "" + counterDaysLeft));
				}
				// Both button lines show progress from the holder, for example "1" done of "3"
				// required.
				textViewButtonVerify_1.setText(U.xformatHtml(R.string.screen_promo_register_referral_code__button_need_verify_line_1_allcaps, "" + doneSteps, "" + maxSteps));
				textViewButtonVerify_2.setText(U.xformatHtml(R.string.screen_promo_register_referral_code__button_need_verify_line_2_allcaps, "" + doneSteps, "" + maxSteps));
			}
		}
	}

	void checkAutoOpenAfterVerificationCycle() {
		// Nothing happens when every criterion is verified; otherwise the common verify screen
		// opens again for the remaining steps.
		if (verifyInfoHolder.allCriteriasVerified()) {
			// all is ok
		} else {
			logScreenEvent("detected cycle end - auto open verify");
			openCommonVerifyScreen();
		}
	}
}
