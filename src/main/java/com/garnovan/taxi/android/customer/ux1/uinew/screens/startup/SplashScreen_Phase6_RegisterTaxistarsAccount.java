/*
 * Submits a registration request passed as screen data when the screen gains ownership, then
 * routes on the task result. There are three outcomes. A task error is shown under action mode
 * 91002. A server rejection is shown as a dialog with the server's reason. Approval opens the
 * registration-done screen with the same request as data. Progress is shown from sending until the
 * callback runs.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationSummary;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;

public class SplashScreen_Phase6_RegisterTaxistarsAccount extends SplashScreen_AbstractBase {

	/**
	 * Set once from screen data. Its email feeds the log lines, and the whole object is forwarded
	 * to the done screen.
	 */
	private LocalRegistrationRequest request;
	
	@SuppressWarnings("unused")
	public SplashScreen_Phase6_RegisterTaxistarsAccount(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder);
		
		// #override
		this.request = (LocalRegistrationRequest)data;
		screenDebugPrefix = LoginWizard_Step1_Main.hack_lastGlobalLoginWizardModeString + "_step_6_taxistars_register_splash";
		displayOkForLoginErrorAsBack = true;
	}
	
	@Override
	protected void doStep() { throw new RuntimeException(" unexpected call to doStep"); }
	
	@Override
    public void onGotScreenOwnership() {
        doSendRegistrationRequest();
    }
	
	
   /**********************************************************************************************************************/
   /********************************************* request ***************************************************************/
   /**********************************************************************************************************************/

   protected void doSendRegistrationRequest() {
       // log
       logScreenEvent("[auth] taxistars register req [email: " + request.email + "]");

       // status
       showProgressIndicator(R.string.progress_dialog_default_message);

       // callback
       IFinishTaskCallbackX<LocalRegistrationSummary> callback = new IFinishTaskCallbackX<LocalRegistrationSummary>() {
           @Override
           public void onTaskComplete(Object taskId,
                                      boolean isError,
                                      Throwable x,
                                      LocalRegistrationSummary value) {
               do_register_implonTaskComplete(isError, x, value);
           }
       };

       // run task
       tasksHelper.do_register(request, callback);
   }

   private void do_register_implonTaskComplete(boolean isError,
	        									  Throwable x,
                                                LocalRegistrationSummary value) {
	   // hide progress indicator
       hideProgressIndicator();

       // process response
       if(isError) {
           // The network check only changes the warning text; both kinds of error are shown the
           // same way.
           if(x instanceof AppNetworkException) {
               L.warn("[" + screenDebugPrefix + "] [auth] taxistars register error - network error");
           }
           else {
               L.warn("[" + screenDebugPrefix + "] [auth] taxistars register error - x: " + x);
           }
           showErrorForException(91002, x);
       }
       else if(!value.isResponseOk()) {
    	   // display dialog with server reason
           logScreenEvent("[auth] taxistars register error [email: " + request.email + "] [error: " + value.getResponseReason() + "]");
           // A completed task can still carry a rejection. When isResponseOk is false, getReasonEx
           // on the response supplies the reason shown in the dialog.
           showDialogForRegistrationReason(value.response.getReasonEx());
       }
       else {
    	   // everything ok, close wizard and display new screen with instructions
           logScreenEvent("[auth] taxistars register approved [email: " + request.email + "]");
           // Approval forwards the original request, not the summary, to the done screen, and
           // drops two screens below after the animation.
           singletonsHolder.viewActionExecutor.executeAction(new ViewAction(LoginWizard_Step6_2_RegisterTaxistarsAccount_Done.class),
                                                        	 request,
                                                        	 UIConstants.REMOVE_TWO_BELOW_AFTER_ANIMATION_COMPLETES);
       }
   }
	
	
}
