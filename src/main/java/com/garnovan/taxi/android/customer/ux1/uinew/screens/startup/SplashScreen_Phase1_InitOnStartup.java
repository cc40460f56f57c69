/*
 * Drives the startup splash as a resumable sequence: a Google Play Services check, an app init
 * task, a stored social login response, and then login with an in-memory request or a saved
 * account, or else the pre-login screen. doStep runs the first step whose flag is still false.
 * Each step sets its flag when it finishes and calls doStep again, so a retry or a dialog choice
 * resumes at the unfinished step. Asynchronous tasks report back through callbacks that hide the
 * progress indicator and then either advance or show an error. A successful saved login hands its
 * summary to the profile-loading screen.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginSummary;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.LocalGooglePlayServicesUtil;
import com.garnovan.taxi.android.customer.ux1.utils.StartupEventsHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class SplashScreen_Phase1_InitOnStartup extends SplashScreen_AbstractSocial {

    /**
     * Counts saved-account login attempts made by this screen instance and only changes the log
     * line: the first attempt logs no suffix, the second logs "[retry:  2]".
     */
    private int retryCounter = 0;

    


    // state
    private boolean isGooglePlayServicesCheckDone, isInitDone, isPendingSocialLoginProcrssed;


    /**
     * The data argument is not read here.
     */
    @SuppressWarnings("unused")
	public SplashScreen_Phase1_InitOnStartup(SingletonsHolder theSingletonsHolder, Object data) {
        super(theSingletonsHolder);
        this.screenDebugPrefix = "boot_4_init";
    }

    @Override
    public void onPreGotScreenOwnership() {
        super.onPreGotScreenOwnership();
    }

    @Override
    public void onGotScreenOwnership() {
        super.onGotScreenOwnership();

        // remember that welcome screens should be skipped
        AppPreferences.setSkipWelcomeScreens();

        doStep();
    }

    @Override
    protected void doStep() {
        // Flags in this class are only ever set to true, so each call runs the first unfinished
        // step and never repeats a finished one after an error or a dialog choice.
        if(!isGooglePlayServicesCheckDone) {
            doCheckGooglePlayServices();
        }
        else if(!isInitDone) {
            doInitOnStartup();
        }
        else if(!isPendingSocialLoginProcrssed) {
            doProcessStepPendingSocialLoginResponse();
        }
        else {
            doProcessStepSavedLogin();
        }
    }


    
    
    /******************** ADDITIONAL STEP = model.ExternalDelayedRequest **************************/

    

    private void doProcessStepPendingSocialLoginResponse() {
    	
        // Set before the checks so that the doStep call below moves on to the saved-login step
        // instead of running this step again and looping.
        isPendingSocialLoginProcrssed = true;
        // pending social login/registration responses
        boolean hasPendingRequest = model.getExternalDelayedRequest(Constants.request_code_facebook_login) != null
    								|| model.getExternalDelayedRequest(Constants.request_code_google_login) != null;
    							
        
        // #special if not found stored external event, continue boot process
        if(!hasPendingRequest) {
        	// Neither social login request code has a stored response, so the boot continues
        	// straight to the saved-login step.
        	this.doStep();
        }
        // otherwise use regular onNewExternalDelayedRequestHandler()
        else {
        	logScreenEvent("- process pending social login response");
        	// The stored response goes to the same handler used for responses that arrive while
        	// the screen is shown.
        	onNewExternalDelayedRequest(true);
        }
    }


    /********************** ADDITIONAL STEP = Saved login **************************/

    private void doProcessStepSavedLogin() {
        // Order of preference is the in-memory request, then the saved account, then the pre-login
        // screen. After a 91002 back action clears request, this branch is skipped.
        if(this.request != null) {
            logScreenEvent("(re)send memory login request");
            sendCurrentLoginRequest();
        }
        else if(U.hasSavedAccount()) {
            // log
            StartupEventsHelper.onLoginWithSavedAccount();

            // get
            String email = singletonsHolder.preferences.getCustomerUsername();
            String loginSource = singletonsHolder.preferences.getCustomerLoginType();

            // log
            retryCounter ++;
            logScreenEvent(
                    "[auth] saved login - req [email: " + email + "] [" + loginSource + "]" + (retryCounter > 1 ? " [retry:  " + retryCounter + "]" : ""));

            // request
            sendSplashLoginRequest();
        }
        else {
            // show form
            logScreenEvent("open intro/login screen");
            // Without a saved account, the pre-login screen replaces the splash with no animation,
            // and this screen starts no further task.
            singletonsHolder.viewActionExecutor.executeAction("SHOW_SCREEN_BEFORE_LOGIN",
                                                              null,
                                                              UIConstants.NEW_TOP_SCREEN_WITHOUT_ANIMATION);
        }
    }


    /**
     * Builds a saved-login request from the stored credentials and runs it asynchronously. The
     * result comes back through do_login_implonTaskComplete.
     */
    private void sendSplashLoginRequest() {
        // status
        showProgressIndicator(R.string.splash_screen_status_checking_credentials);

        // get
        String email = singletonsHolder.preferences.getCustomerUsername();
        String password = singletonsHolder.preferences.getCustomerPassword();
        String loginType = singletonsHolder.preferences.getCustomerLoginType();
        // An empty stored login type is sent as "unknown". "".equals also tolerates null, and a
        // null type is passed through unchanged.
        if("".equals(loginType)) loginType = "unknown";

        // callback
        IFinishTaskCallbackX<LocalLoginSummary> callback = new IFinishTaskCallbackX<LocalLoginSummary>() {
            @Override
            public void onTaskComplete(Object taskId,
                                       boolean isError,
                                       Throwable x,
                                       LocalLoginSummary value) {
                do_login_implonTaskComplete(isError, x, value);
            }
        };

        // request
        LocalLoginRequest locrequest = LocalLoginRequest.createRequestForSavedLogin(loginType, email, password);
        tasksHelper.do_login(locrequest, callback);
    }

    private void do_login_implonTaskComplete(boolean isError,
                                             Throwable x,
                                             LocalLoginSummary value) {
        hideProgressIndicator();
        if(isError) {
            StartupEventsHelper.onLoginWithSavedAccountError();

            // Only network failures offer a retry. Any other error opens the pre-login screen
            // without showing an error message.
            if(x instanceof AppNetworkException) {
                logScreenEvent("[auth] saved login error - network error");
                showErrorForExceptionWithRetry(x);
            }
            else {
                logScreenEvent("[auth] saved login error (display login screen) - x: " + x);

                // #special display login screen, don't show error
                singletonsHolder.viewActionExecutor.executeAction("SHOW_SCREEN_BEFORE_LOGIN",
                                                                  null,
                                                                  UIConstants.NEW_TOP_SCREEN_WITH_ANIMATION);
            }
        }
        else {
            logScreenEvent("[auth] saved login done - load profile [trackuser]");
            // On success, the login summary becomes the profile-loading screen's data, and that
            // screen casts it back to LocalLoginSummary.
            singletonsHolder.viewActionExecutor.executeAction(new ViewAction(SplashScreen_Phase3_LoadProfileInfo.class),
                                                              value,
                                                              UIConstants.NEW_TOP_SCREEN_WITHOUT_ANIMATION);
        }
    }


    /****************** ADDITIONAL STEP = Init on startup ***************/

    private void doCheckGooglePlayServices() {
        int status = LocalGooglePlayServicesUtil.getGooglePlayServicesStatus();

        // Status 3001 shows the forced-update dialog and 3002 shows the optional one. In both
        // cases the flag stays false, so the sequence waits for the user's choice. Any other
        // status marks the check done and continues.
        if(status == 3001) {
            L.warn(" [GooglePlayServices_Splash] show FORCE UPDATE");
            showErrorForGooglePlayServicesForcedUpdate();
        }
        else if(status == 3002) {
            L.warn(" [GooglePlayServices_Splash] show recommend update");
            showErrorForGooglePlayServicesOptionalUpdate();
        }
        else {
            this.isGooglePlayServicesCheckDone = true;
            doStep();
        }
    }

    private void doInitOnStartup() {
        // status
        showProgressIndicator(R.string.screen_splash__status_initializing);

        // callback
        IFinishTaskCallbackX<Object> callback = new IFinishTaskCallbackX<Object>() {
            @Override
            public void onTaskComplete(Object taskId,
                                       boolean isError,
                                       Throwable x,
                                       Object value) {
           	init_on_startup_implonTaskComplete(isError, x, value);
            }
        };

        // run task
        tasksHelper.init_on_startup(callback);
    }

    private void init_on_startup_implonTaskComplete(boolean isError,
    												Throwable x,
                                                    Object value) {
        hideProgressIndicator();
        // On error, isInitDone stays false, so a later doStep runs the init task again.
        if(isError) {
            logScreenEvent("init_on_startup - error: " + x);
            showErrorForExceptionWithRetry(x);
        }
        else {
        	this.isInitDone = true;
            doStep();
        }
    }




    @Override
    protected void doOnBack() {
        // Clearing the in-memory request matters here. With the earlier flags already set, doStep
        // reaches doProcessStepSavedLogin, which then uses the saved account or the pre-login
        // screen instead of resending the same request.
        if(actionMode == 91002) {
            request = null;
            doStep();
        }
        else {
            super.doOnBack();
        }
    }

    @Override
    protected void doOnAction() {

        // Modes 91024 and 91023 both open the upgrade dialog for the last status code. They differ
        // only in their alternative action, which is handled in doOnAltAction.
        if(actionMode == 91024) {
            logScreenEvent("  doOnAction: UPGRADE LIB (not EXIT)");
            L.warn(" [GooglePlayServices_Splash] user selected UPGRADE (not EXIT)");
            LocalGooglePlayServicesUtil.showGooglePlayServicesUpgradeDialogForLastCode();
        }
        else if(actionMode == 91023) {
            logScreenEvent("  doOnAction: UPGRADE LIB (not cancel)");
            L.warn(" [GooglePlayServices_Splash] user selected UPGRADE (not cancel)");
            LocalGooglePlayServicesUtil.showGooglePlayServicesUpgradeDialogForLastCode();
        }
        else if(actionMode == 91002) {
            // displayOkForLoginErrorAsBack only changes the log wording; both cases go through
            // doOnBack.
            if(displayOkForLoginErrorAsBack) logScreenEvent("  doOnAction: 'BACK' for error");
            else logScreenEvent("  doOnAction: 'OK' for error");
            doOnBack();
        }
        else {
            super.doOnAction();
        }
    }

    @Override
    protected void doOnAltAction() {
        // For 91024, the alternative action exits the app. For 91023, it marks the check done and
        // resumes the sequence at the init step.
        if(actionMode == 91024) {
            logScreenEvent("  doOnAltAction: EXIT");
            L.warn(" [GooglePlayServices_Splash] user selected EXIT");
            U.exit(0, exitReason);
        }
        else if(actionMode == 91023) {
        	this.isGooglePlayServicesCheckDone = true;
        	logScreenEvent("  doOnAltAction: CANCEL");
            L.warn(" [GooglePlayServices_Splash] user selected CANCEL");
        	doStep();
        }
        else {
            super.doOnAltAction();
        }
    }


    @Override
    public boolean onPanelStackItemHardwareBackKey() {
        boolean handled = false;
        // In mode 91002, the hardware back key is consumed and acts like the dialog action. In
        // other modes the superclass decides the result.
        if(actionMode == 91002) {
            if(displayOkForLoginErrorAsBack) logScreenEvent("  doOnHardwareBack: 'BACK' for error");
            else logScreenEvent("  doOnHardwareBack: 'OK' for error");
            doOnBack();
            handled = true;
        }
        else {
            handled = super.onPanelStackItemHardwareBackKey();
        }
        return handled;
    }


}
