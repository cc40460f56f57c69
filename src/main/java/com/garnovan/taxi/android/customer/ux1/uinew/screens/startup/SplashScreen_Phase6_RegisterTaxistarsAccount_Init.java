/*
 * Checks with the server whether registration is possible before the registration form is shown,
 * sending the app's distributor code read from resources. The check starts as soon as the screen
 * gains ownership, and progress is shown until the task's callback runs. A task error is shown
 * under action mode 91002. A negative server answer is shown as a dialog with its reason. A
 * positive answer opens the registration form with no data.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationSummary;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;

public class SplashScreen_Phase6_RegisterTaxistarsAccount_Init extends SplashScreen_AbstractBase {

	@SuppressWarnings("unused")
	public SplashScreen_Phase6_RegisterTaxistarsAccount_Init(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder);
		
		// #override
		screenDebugPrefix = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardModeString + "_step_6_taxistars_register_init_splash";
		displayOkForLoginErrorAsBack = true;
	}
	
	/**
	 * The check starts only from onGotScreenOwnership, so doStep throws if called.
	 */
	@Override
	protected void doStep() { throw new RuntimeException(" unexpected call to doStep"); }
	
	@Override
    public void onGotScreenOwnership() {
        doCheckRegistrationStatus();
    }
	
	
   /**********************************************************************************************************************/
   /********************************************* request ***************************************************************/
   /**********************************************************************************************************************/

   protected void doCheckRegistrationStatus() {
       // log
       logScreenEvent("verify registration status");

       // status
       showProgressIndicator(R.string.progress_dialog_default_message);
       
       // pass current application distributor code to server
       String distributorCode = ctx.getResources().getString(R.string.distributor_code);
       
       // callback
       IFinishTaskCallbackX<LocalRegistrationSummary> callback = new IFinishTaskCallbackX<LocalRegistrationSummary>() {
           @Override
           public void onTaskComplete(Object taskId,
                                      boolean isError,
                                      Throwable x,
                                      LocalRegistrationSummary value) {
               check_registration_status_implonTaskComplete(isError, x, value);
           }
       };

       // run task
       tasksHelper.check_registration_status(distributorCode, callback);
   }

   private void check_registration_status_implonTaskComplete(boolean isError,
	        									  Throwable x,
                                                LocalRegistrationSummary value) {
	   // hide progress indicator
       hideProgressIndicator();

       // process response
       if(isError) {
           // Unlike the registration screen, errors here are not split by type; every task error
           // goes straight to the error display.
           logScreenEvent("verification error_1 - x: " + x);
           showErrorForException(91002, x);
       }
       else if(!value.isResponseOk()) {
    	   // display dialog with server reason
    	   logScreenEvent("verification error_2 -  [error: " + value.getResponseReason() + "]");
           showDialogForRegistrationReason(value.response.getReasonEx());
       }
       else {
    	   // everything ok, display registration form
    	   logScreenEvent("verification done");
           // Only one screen below is removed after the animation, whereas a successful
           // registration removes two.
           singletonsHolder.viewActionExecutor.executeAction(new ViewAction(LoginWizard_Step6_1_RegisterTaxistarsAccount.class),
        		   											 null,
                                                        	 UIConstants.REMOVE_ONE_BELOW_AFTER_ANIMATION_COMPLETES);
       }
   }
	
	
}
