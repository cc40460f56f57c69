/*
 * Sends a password reset request for the email passed as screen data as soon as the screen gains
 * ownership, and shows progress until the task's callback runs. On failure it logs whether the
 * error was a network error and shows the error under action mode 91002. On success it stores the
 * email for autofill on the login screen and opens the reset-done screen with the email as data.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;

public class SplashScreen_Phase5_ResetPassword extends SplashScreen_AbstractBase {

	private final String email;
	
	@SuppressWarnings("unused")
	public SplashScreen_Phase5_ResetPassword(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder);
		
		// #override
		this.email = (String)data;
		// The prefix uses a static mode string read when the screen is created, so it reflects the
		// wizard mode at that moment.
		screenDebugPrefix = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardModeString + "_step_5_taxistars_reset_pass_splash";
		displayOkForLoginErrorAsBack = true;
	}
	
	/**
	 * The flow starts only from onGotScreenOwnership, so doStep throws if anything calls it.
	 */
	@Override
	protected void doStep() { throw new RuntimeException(" unexpected call to doStep"); }
	
	@Override
    public void onGotScreenOwnership() {
        doSendResetPasswordRequest();
    }
	
	
   /**********************************************************************************************************************/
   /********************************************* request ***************************************************************/
   /**********************************************************************************************************************/

   protected void doSendResetPasswordRequest() {
       // log
       logScreenEvent("[auth] taxistars password reset req [email: " + email + "]");

       // status
       showProgressIndicator(R.string.progress_dialog_default_message);

       // callback
       IFinishTaskCallbackX<Object> callback = new IFinishTaskCallbackX<Object>() {
           @Override
           public void onTaskComplete(Object taskId,
                                      boolean isError,
                                      Throwable x,
                                      Object value) {
               reset_password_implonTaskComplete(isError, x, value);
           }
       };

       // run task
       tasksHelper.reset_password(email, callback);
   }

   private void reset_password_implonTaskComplete(boolean isError,
	        									  Throwable x,
                                               Object value) {
	   // hide progress indicator
       hideProgressIndicator();

       // process response
       if(isError) {
           // Both kinds of error reach the same error display; the type check only changes the
           // warning text.
           if(x instanceof AppNetworkException) {
               L.warn("[" + screenDebugPrefix + "] [auth] taxistars password reset error - network error");
           }
           else {
               L.warn("[" + screenDebugPrefix + "] [auth] taxistars password reset error - x: " + x);
           }
           showErrorForException(91002, x);
       }
       else {
    	   // everything ok, save email for autofill in login screen, and display new screen with instructions
           DevConstants.hack_emailForAutofillForLoginScreen = email;
           L.warn("[" + screenDebugPrefix + "] [auth] taxistars password reset done [email: " + email + "]");
           // The done screen receives the email, and two screens below are removed once the
           // transition animation completes.
           singletonsHolder.viewActionExecutor.executeAction(new ViewAction(LoginWizard_Step5_2_ResetTaxistarsPassword_Done.class),
        		   											 email,
                                                        	 UIConstants.REMOVE_TWO_BELOW_AFTER_ANIMATION_COMPLETES);
       }
   }
   
}
