/*
 * Drives social sign-in on the splash flow. It launches Facebook or Google approval in a proxy
 * activity, receives the result later through onNewExternalDelayedRequest, and turns it into a
 * LocalLoginRequest that sendCurrentLoginRequest sends. The current request sits in a shared field
 * that the async login callback reads again to choose the next step: another external approval, an
 * intro screen, an email confirmation dialog, an error, an account switch with app restart, or the
 * profile-loading screen. The two saved Google emails carry state from the different-emails dialog
 * to the button handlers that cancel or confirm it.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppUnautorizedException;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.ExternalDelayedRequestProcessor;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.ExternalDelayedRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginSummary;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

public abstract class SplashScreen_AbstractSocial extends SplashScreen_AbstractBase implements ExternalDelayedRequestProcessor { 

	public SplashScreen_AbstractSocial(SingletonsHolder theSingletonsHolder) {
		super(theSingletonsHolder);
	}

	/**
	 * The login request in flight. It must be set before sendCurrentLoginRequest or
	 * initiateFacebookLogin runs, and the login callback reads it again when the task finishes, so
	 * replacing it in between changes which branch the result follows.
	 */
	protected LocalLoginRequest request;
	/**
	 * Emails shown in the different-emails dialog, kept so the confirm and cancel handlers can log
	 * them and, on confirm, store the mapping from the selected address to the real one.
	 */
	protected String saved_googleSelectedEmail;
	protected String saved_googleRealEmail;
	
	/**
	 * Shows progress and hands control to a proxy activity for Facebook approval. Passing this as
	 * the processor means the answer comes back later through onNewExternalDelayedRequest under
	 * request_code_facebook_login. The login type is "alt_login" when the request only checks the
	 * alternate channel, otherwise "login".
	 */
	protected void initiateFacebookLogin(String loginSource, String loginViaFaceBookMode) {
		showProgressIndicator(R.string.splash_screen_status_checking_credentials);
		String loginType = request.checkViaAltChannelOnly ? "alt_login" : "login";
		MainActivityTmp.getInstance().xstartProxyActivityForFacebookLogin(request.expectedAccountType, loginSource, loginType, Constants.request_code_facebook_login, this, loginViaFaceBookMode);
	}
	
	protected void showGoogleLoginErrorDialog() {
		showCommonError(91002, 
				R.string.google_login__x_login_error_title_allcaps,
				R.string.google_login__x_login_error_message,
				R.drawable.icon_splash_login_error);
	}
	
	protected void showGoogleLoginErrorDialog_different_emails(String googleSelectedEmail, String googleRealEmail) {
		// Both emails are saved before the dialog appears so that doOnAction and doOnAltAction can
		// use them once the user answers.
		saved_googleSelectedEmail = googleSelectedEmail;
		saved_googleRealEmail = googleRealEmail;
		
		String title = U.xgetString(R.string.google_login__x_diff_email_error_title_allcaps); 
		// The message template gets the selected email first and then the real email twice.
		String message = U.xformatString(R.string.google_login__x_diff_email_error_message, googleSelectedEmail, googleRealEmail, googleRealEmail);

		// The same 91004 is used for the dialog and its buttons, and the actionMode checks in
		// doOnAction and doOnAltAction test for it to pick out this dialog.
		showCommonError(91004, 
				title,
				message,
				R.drawable.icon_splash_login_error);
		
		syncActionButtons(
				91004, 
				R.string.dialog_common_button_back_label, 
				R.string.dialog_common_button_confirm_label);
	}

	
	/**
	 * Only the last four decimal digits choose the text, while the title shows the full code.
	 * Example: 10301 gives 301, a cancelled title with the missing-email-permission message. 404
	 * gives the empty-email text, and 350 falls in the 300–399 cancelled range. 409, which is used
	 * when the proxy activity was cancelled, reaches the generic error. A negative code keeps its
	 * sign under % and also ends in the generic branch.
	 */
	protected void showFacebookLoginErrorDialog(int errorCode) {
		String title, message;
		int rawCode = errorCode % 10000;
		// 301 is tested before the 300–399 range, so it gets its own message instead of the
		// general cancelled one.
		if (rawCode == 301) {
			title = U.xformatString(R.string.facebook_login__x_login_cancelled_title_allcaps, errorCode); 
			message = U.xgetString(R.string.dialog_facebook_login_failed__x_no_email_permission_message);
			
		} else if (rawCode == 404) {
			title = U.xformatString(R.string.facebook_login__x_login_error_title_allcaps, errorCode); 
			message = U.xgetString(R.string.dialog_facebook_login_failed__x_facebook_email_is_empty); 
			
		} else if (rawCode >= 300 && rawCode <= 399) {
			title = U.xformatString(R.string.facebook_login__x_login_cancelled_title_allcaps, errorCode); 
			message = U.xgetString(R.string.facebook_login__x_login_cancelled_message);
			
		} else {
			title = U.xformatString(R.string.facebook_login__x_login_error_title_allcaps, errorCode); 
			message = U.xgetString(R.string.facebook_login__x_login_error_message);
		}

		showCommonError(91002, 
				title,
				message,
				R.drawable.icon_splash_login_error);
	}

	
	@Override
	public void onNewExternalDelayedRequest() {
		onNewExternalDelayedRequest(false);
	}

	/**
	 * Any throwable from reading the results is logged and shown as the generic 91002 error
	 * instead of reaching the caller. One example is a missing or non-numeric code extra that
	 * makes Integer.parseInt fail.
	 */
	public void onNewExternalDelayedRequest(boolean isCalledAfterRestart) {
		try {
			onNewExternalDelayedRequestImpl(isCalledAfterRestart);
		} catch (Throwable x) {
			L.warn("  x in splash.onNewExternalDelayedRequest - exiting", x);  
			
			// show generic error message
			showErrorForException(91002, x);  
		}
	}
	
	/**
	 * Both channels are checked on every notification. Each handler does nothing when the model
	 * holds no result for its own request code.
	 */
	private void onNewExternalDelayedRequestImpl(boolean isCalledAfterRestart) {
		// from Google 
		onNewExternalDelayedRequestGoogle(isCalledAfterRestart);
		
		// from Facebook
		onNewExternalDelayedRequestFacebook(isCalledAfterRestart);
	}
	
	private void onNewExternalDelayedRequestFacebook(boolean isCalledAfterRestart) {
		// The stored result is cleared from the model before it is processed, and the proxy
		// workflow is flushed only afterwards. If processing throws, the flush is skipped and the
		// wrapper shows the error.
		ExternalDelayedRequest data = singletonsHolder.model.getExternalDelayedRequest(Constants.request_code_facebook_login);
		if (data != null) {
			hideProgressIndicator();
			singletonsHolder.model.setExternalDelayedRequest(null);
			processExternalDelayedRequestFacebook(data, isCalledAfterRestart);
			U.flushProxyActivityWorkflow();
		}
	}
	
	/**
	 * A cancelled proxy activity becomes code 409 and may carry no intent. Otherwise every value,
	 * including the outcome, comes from the intent's string extras, and only a parsed cancelCode
	 * of 1 counts as approval.
	 */
	private void processExternalDelayedRequestFacebook(ExternalDelayedRequest data, boolean isCalledAfterRestart) {
		int cancelCode; 
		
		String loginSource = null;
		String expectedAccountType = null;
		String loginMode = null;
		String facebookEmail = null;
		String facebookAccessToken = null;
		String facebookLoginSubvendor = null;
		
		if (data.wasActivityCanceled) {
			cancelCode = 409;
			if (data.resultIntent != null) {
				loginSource = data.resultIntent.getStringExtra("loginSource");
				expectedAccountType = data.resultIntent.getStringExtra("expectedAccountType");
				loginMode = data.resultIntent.getStringExtra("loginMode");
			}
			U.logProxyActivityEvent("[login_facebook] processExternalDelayedRequestFacebook [wasActivityCanceled: " + data.wasActivityCanceled + ", expectedAccountType: " + expectedAccountType + ", loginMode: " + loginMode + "] set cancelCode to " + cancelCode); 
		} else {
			
			// read response...
			String cancelCodest = data.resultIntent.getStringExtra("cancelCode");
			loginSource = data.resultIntent.getStringExtra("loginSource");
			expectedAccountType = data.resultIntent.getStringExtra("expectedAccountType");
			loginMode = data.resultIntent.getStringExtra("loginMode");
			facebookEmail = data.resultIntent.getStringExtra("facebookEmail");
			facebookAccessToken = data.resultIntent.getStringExtra("facebookAccessToken");
			facebookLoginSubvendor = data.resultIntent.getStringExtra("facebookLoginSubvendor");
			// The access token is logged only as *** or null, never in full.
			U.logProxyActivityEvent("[login_facebook] processExternalDelayedRequestFacebook [isCalledAfterRestart: " + isCalledAfterRestart + ", cancelCodest: " + cancelCodest + "loginSource: " + loginSource + ", expectedAccountType: " + expectedAccountType + ", loginMode: " + loginMode + ", facebookEmail: " + facebookEmail + ", facebookAccessToken: " + (facebookAccessToken == null ? null : "***") + ", facebookLoginSubvendor " + facebookLoginSubvendor + "]");
			cancelCode = Integer.parseInt(cancelCodest);
		}
			
		// The proxy activity echoes expectedAccountType back. Whether it is present decides the
		// alternate-account mode for both the error dialog and the new request.
		boolean checkViaAltChannelOnly = (expectedAccountType != null);
		if (cancelCode != 1) {
			logScreenEvent("[auth] facebook login approval failed [error: " + cancelCode + "]");
			// show error
			showDialogForSocialLoginError(cancelCode, loginMode, checkViaAltChannelOnly);
			
		} else {
				// initiate normal login attempt
				if (facebookEmail == null || facebookEmail.trim().length() == 0) L.warn("  ** unexpected facebookEmail [" + facebookEmail + "]");  
				// An empty or missing email is only logged, and the login request is still built
				// and sent with it.
				logScreenEvent("[auth] facebook login approved [email: " + facebookEmail + "] [" + loginSource + "]");
				
				// The subvendor is appended to the source, so source S with subvendor V becomes
				// S_V. A null part turns into the text null.
				loginSource = loginSource + "_" + facebookLoginSubvendor;
				request = LocalLoginRequest.createRequestForFacebookLogin(screenDebugPrefix, expectedAccountType, loginSource, checkViaAltChannelOnly, facebookEmail, facebookAccessToken);
				sendCurrentLoginRequest();
		}	
	}
	
	
	private void onNewExternalDelayedRequestGoogle(boolean isCalledAfterRestart) {
		// Same order as the Facebook handler: clear the stored result, process it, then flush the
		// proxy workflow.
		ExternalDelayedRequest data = singletonsHolder.model.getExternalDelayedRequest(Constants.request_code_google_login);
		if (data != null) {
			hideProgressIndicator();
			singletonsHolder.model.setExternalDelayedRequest(null);
			processExternalDelayedRequestGoogle(data, isCalledAfterRestart);
			U.flushProxyActivityWorkflow();
		}
	}
	
	/**
	 * Unlike the Facebook path, every Google failure is reported with the single code
	 * ERROR_google_login_canceled, whatever the activity returned.
	 */
	private void processExternalDelayedRequestGoogle(ExternalDelayedRequest data, boolean isCalledAfterRestart) {
		String loginSource = null;
		String expectedAccountType = null;
		String loginMode = null;
		String googleEmail = null;
		
		// Success needs the _system_resultCode extra to parse to -1, which is also this initial
		// value. A cancelled activity skips parsing and is rejected by its own flag.
		int system_resultCode = -1;
		if (data.wasActivityCanceled) {
			if (data.resultIntent != null) {
				expectedAccountType = data.resultIntent.getStringExtra("expectedAccountType");
				loginMode = data.resultIntent.getStringExtra("loginMode");
			}
			U.logProxyActivityEvent("[login_google] processExternalDelayedRequest [wasActivityCanceled: " + data.wasActivityCanceled + ", expectedAccountType: " + expectedAccountType + ", loginMode: " + loginMode + "]"); 
		} else {
			// read response...
			String system_resultCodest = data.resultIntent.getStringExtra("_system_resultCode");
			loginSource = data.resultIntent.getStringExtra("loginSource");
			expectedAccountType = data.resultIntent.getStringExtra("expectedAccountType");
			loginMode = data.resultIntent.getStringExtra("loginMode");
			googleEmail = data.resultIntent.getStringExtra("googleEmail");
			U.logProxyActivityEvent("[login_google] processExternalDelayedRequest [isCalledAfterRestart: " + isCalledAfterRestart + ", system_resultCodest: " + system_resultCodest + ", loginSource: " + loginSource + ", expectedAccountType: " + expectedAccountType + ", loginMode: " + loginMode + ", googleEmail: " + googleEmail + "]");
			system_resultCode = Integer.parseInt(system_resultCodest);
		}
			
		boolean checkViaAltChannelOnly = (expectedAccountType != null);
		if (data.wasActivityCanceled || system_resultCode != -1) {
			logScreenEvent("[auth] google login approval failed [error: " + 180009 + "]");
			// show error dialog
			showDialogForSocialLoginError(Constants.ERROR_google_login_canceled, loginMode, checkViaAltChannelOnly);
		} else {	
			// initiate normal login attempt				
			logScreenEvent("[auth] google login approved [email: " + googleEmail + "] [" + loginSource + "]");
			request = LocalLoginRequest.createRequestForGoogleLogin(screenDebugPrefix, expectedAccountType, loginSource, checkViaAltChannelOnly, googleEmail);
			sendCurrentLoginRequest();
		}
	}

	/**
	 * Copies the alternate-channel flag into hack_showSwitchToErrorOnce before any dialog is
	 * shown. The Google dialog is chosen only when the code equals ERROR_google_login_canceled.
	 * Every other code goes to the Facebook dialog, which reduces it modulo 10000 again.
	 */
	private void showDialogForSocialLoginError(int errorCode, String loginMode, boolean checkViaAltChannelOnly) {
		hack_showSwitchToErrorOnce = checkViaAltChannelOnly;
		
		U.logProxyActivityEvent("showDialogForSocialLoginError [errorCode: " + errorCode + ", loginMode: " + loginMode + ", checkViaAltChannelOnly: " + checkViaAltChannelOnly + "]"); 
		boolean isLoginFromGoogle = (errorCode == Constants.ERROR_google_login_canceled); 
		
		if (isLoginFromGoogle) {
			L.warn("showGoogleLoginErrorDialog [errorCode: " + errorCode + ", loginMode: " + loginMode + "]"); 
			U.logProxyActivityEvent("showGoogleLoginErrorDialog [errorCode: " + errorCode + ", loginMode: " + loginMode + "]"); 
			showGoogleLoginErrorDialog();
		} else {
			int rawCode = errorCode % 10000;
			L.warn("showFacebookLoginErrorDialog [rawCode: " + rawCode + ", errorCode: " + errorCode + ", loginMode: " + loginMode + "]"); 
			U.logProxyActivityEvent("showFacebookLoginErrorDialog [rawCode: " + rawCode + ", errorCode: " + errorCode + ", loginMode: " + loginMode + "]"); 
			showFacebookLoginErrorDialog(errorCode);
			
		}
	}
	
	/**
	 * Sends the request field as it stands. The callback forwards to do_login_implonTaskComplete,
	 * which reads the same field again when the task finishes.
	 */
	void sendCurrentLoginRequest() {
		showProgressIndicator(R.string.splash_screen_status_checking_credentials);
		IFinishTaskCallbackX<LocalLoginSummary> callback = new IFinishTaskCallbackX<LocalLoginSummary>() {@Override public void onTaskComplete(Object taskId, boolean isError, Throwable x, LocalLoginSummary value){do_login_implonTaskComplete(isError, x, value);}};
		singletonsHolder.tasksHelper.do_login(request, callback);
	}
	/**
	 * Branches are tried in a fixed order and the first match wins: error, Facebook start, Google
	 * recoverable auth, differing emails, registration error, then success. So a summary carrying
	 * both googleAuthException and googleRealEmail only takes the Google approval path.
	 */
	private void do_login_implonTaskComplete(boolean isError, Throwable x, LocalLoginSummary value) {
		hideProgressIndicator();
		if (isError) {
			if (x instanceof AppUnautorizedException) L.warn("[" + screenDebugPrefix + "] [auth] login error - bad user / pass");
			else if (x instanceof AppNetworkException) L.warn("[" + screenDebugPrefix + "] [auth] login error - network error");
			else L.warn("[" + screenDebugPrefix + "] [auth] login error - x: " + x);
			showErrorForException(91002, request.isLoginAfterRegister, x);
			
		} else {		
			// facebook token login -- start external Facebook login
			if (request.loginVendor == LocalLoginRequest.VENDOR_FACEBOOK_INIT) {
				// A VENDOR_FACEBOOK_INIT request only prepares the Facebook step. Its success
				// starts external approval, whose result returns through
				// onNewExternalDelayedRequest.
				initiateFacebookLogin(request.loginSource, request.loginViaFaceBookMode);
				
			} else {
				// show google account chooser...
				if (value.googleAuthException != null) {
					// On the first pass the intro screen opens with this request as its data. Once
					// the request is marked as continued from the intro, the exception's recovery
					// intent is launched in the proxy activity instead.
					if (!request.gotContinueFromSocialLoginIntro) {
						singletonsHolder.viewActionExecutor.executeAction(new ViewAction(LoginWizard_Step7_LoginViaSocialAccountIntro.class), request, UIConstants.REMOVE_ONE_BELOW_AFTER_ANIMATION_COMPLETES);
					} else {
						showProgressIndicator(R.string.splash_screen_status_checking_credentials);
						UserRecoverableAuthException authException = value.googleAuthException;
						String googleEmail = value.googleSelectedEmail;
						String loginType = request.checkViaAltChannelOnly ? "alt_login" : "login";
						logScreenEvent("[auth] google login - initiate external approval [email: " + googleEmail + "] [" + request.loginSource + "]");
						MainActivityTmp.getInstance().xstartProxyActivityForGoogleLogin(request.expectedAccountType, request.loginSource, loginType, Constants.request_code_google_login, this, googleEmail, authException.getIntent());
					}
					
				// selected and real google emails differ -- ask for confirmation
				} else if (value.googleRealEmail != null) {
					logScreenEvent("[auth] google login - request email replacement confirmation [email: " + value.googleSelectedEmail + ", real email: " + value.googleRealEmail + "]");
					showGoogleLoginErrorDialog_different_emails(value.googleSelectedEmail, value.googleRealEmail);
					
				// social registration error
				} else if (value.registrationErrorReason != null) {
					logScreenEvent("[auth] login error - social registration error [" + value.registrationErrorReason + "]");
					showDialogForRegistrationReason(value.registrationErrorReason);
					
				// login success
				} else {
					
					// Success on the alternate channel does not load a profile here. The
					// credentials are saved and the app restarts into the other account, tagged
					// corp_to_normal when the request requires personal login and normal_to_corp
					// otherwise.
					if (request.checkViaAltChannelOnly) {
						logScreenEvent("[auth] login done - restart app for account switch");
						switchToAlternativeAccount(value, request.requiresPersonalLogin() ? "corp_to_normal" : "normal_to_corp");
						
					} else {
						logScreenEvent("[auth] login done - load profile [trackuser]");
						singletonsHolder.viewActionExecutor.executeAction(new ViewAction(SplashScreen_Phase3_LoadProfileInfo.class), value, UIConstants.NEW_TOP_SCREEN_WITHOUT_ANIMATION);
					}
				}
			}
		}
	}
	
	/**
	 * Store email/password/type to preferences and restart app
	 */
	private void switchToAlternativeAccount(LocalLoginSummary value, String debugInfo) {
		String loginTypeAsString = value.loginTypeAsString;
		String email = value.email;
		String password = value.password;
		// Only the password's hash code goes into the log, not the password itself.
		L.warn(" ** [check_alt_login] switchToAlternativeAccount [" + debugInfo + "] [" + email + " / " + password.hashCode() + " / " + loginTypeAsString + "]");
		
		// store alt credentials, switch account and restart app
		singletonsHolder.preferences.saveAltUsernameAndPassword(email, password, loginTypeAsString);
		singletonsHolder.preferences.switchToAltAccount();
		U.restartApp("switch_account_" + debugInfo);
	}
	
	@Override
	protected void doOnAction() {
		// In the different-emails dialog the primary action is the cancel path: it goes back
		// without storing any mapping. Other modes fall through to the base handler.
		if (actionMode == 91004) {
			logScreenEvent("[auth] google login - email replacement canceled - doOnAction: CANCEL for DIFF_GOOGLE_EMAIL");
			L.warn("[diff_google_emails] -> cancel [" + saved_googleSelectedEmail + " / " + saved_googleRealEmail + "]");
			doOnBack();
		} else {
			super.doOnAction();
		}
	}
	
	@Override
	protected void doOnAltAction() {
		if (actionMode == 91004) {
			logScreenEvent("[auth] google login - email replacement confirmed - doOnAction: CONFIRM for DIFF_GOOGLE_EMAIL");
			L.warn("[diff_google_emails] -> ok [" + saved_googleSelectedEmail + " / " + saved_googleRealEmail + "]");
			// Confirming stores the real email under the GOOGLE_ACCOUNT_MAP_PREFIX_ key for the
			// selected email, then calls doStep again.
			StaticPreferences.putString("GOOGLE_ACCOUNT_MAP_PREFIX_" + saved_googleSelectedEmail , saved_googleRealEmail);
			doStep();
		} else {
			super.doOnAltAction();
		}
	}
}
