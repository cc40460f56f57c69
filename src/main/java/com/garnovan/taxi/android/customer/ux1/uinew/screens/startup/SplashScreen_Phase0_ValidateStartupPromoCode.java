/*
 * Verifies a startup promo code as soon as the screen gains ownership. The code arrives as
 * constructor data and is sent to verify_startup_promo_code. The callback then either shows an
 * error or stores the code and opens SplashScreen_Phase1_InitOnStartup as a new top screen. A
 * failed task and a rejected code both show error 91002, the second with a fixed not-valid
 * message.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;

public class SplashScreen_Phase0_ValidateStartupPromoCode extends SplashScreen_AbstractBase {

	private String promoCode;
	
	public SplashScreen_Phase0_ValidateStartupPromoCode(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder);
		// The data must be the code as a String; any other type fails this cast.
		promoCode = (String) data;
		
		screenDebugPrefix = "boot_3_welcome_validate_code";   
		
		displayOkForLoginErrorAsBack = true;
	}

	@Override
	protected void createView() {
		super.createView();
		
		aa_login_reportScreenInit("welcome_enter_code__verify");
	}
	
	@Override
	protected void doStep() {
		// Verification starts only from onGotScreenOwnership, and doStep is not part of this
		// screen's flow, so any call fails.
		throw new RuntimeException(" unexpected call to doStep");
	}

	@Override
	public void onGotScreenOwnership() {
		// Verification runs again each time the screen gains ownership.
		doVerify();
	}
	
	protected void doVerify() {
		aa_reportEvent("verify_startup_promo_code", "submit");  
		logScreenEvent("verify startup promo code [" + promoCode + "]");  
		
		showProgressIndicator(R.string.progress_dialog_default_message);
		IFinishTaskCallbackX<Object> callback = new IFinishTaskCallbackX<Object>() {@Override public void onTaskComplete(Object taskId, boolean isError, Throwable x, Object value){verify_startup_promo_code_implonTaskComplete(isError, x, value);}};
		tasksHelper.verify_startup_promo_code(promoCode, callback);
	}
	private void verify_startup_promo_code_implonTaskComplete(boolean isError, Throwable x, Object value) {
		hideProgressIndicator();
		
		if (isError) {
			aa_reportEvent("verify_startup_promo_code", "error_1");  
			logScreenEvent("verification error_1 - x: " + x);  
			showErrorForException(91002, x);
			
		} else {
			LocalPromoCodeRegistrationResponse response = (LocalPromoCodeRegistrationResponse) value;
			// A task that completes without error can still reject the code. That case shows the
			// not-valid title and message with icon id 0.
			if (!response.isSuccessfullRegistration()) {
				aa_reportEvent("verify_startup_promo_code", "error_2");  
				logScreenEvent("verification error_2 - value: " + response);  

				int iconId = 0;
				int titleTextId = R.string.screen_new_welcome2__error_promo_code_not_valid_title_all_caps;
				int messageTextId = R.string.screen_new_welcome2__error_promo_code_not_valid_message_x;
				showCommonError(91002, titleTextId, messageTextId, iconId);
				
			} else {
				aa_reportEvent("verify_startup_promo_code", "verify_ok");  
				logScreenEvent("verification done - value: " + response);  

				// The code is stored only after a successful check and before the next phase
				// opens, and that phase receives null data.
				AppPreferences.setTempStartupVoucherCodeFromWelcomeScreen(promoCode);
				singletonsHolder.viewActionExecutor.executeAction(new ViewAction(SplashScreen_Phase1_InitOnStartup.class), null, UIConstants.NEW_TOP_SCREEN_WITH_ANIMATION);
			}
		}
	}
}
