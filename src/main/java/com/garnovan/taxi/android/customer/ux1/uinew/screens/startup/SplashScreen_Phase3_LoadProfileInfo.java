/*
 * Loads the user's profile after a successful login, using the login summary passed as screen
 * data, and then routes the app. The task's callback hides progress and offers a retry on error.
 * Otherwise it stores the initial state id in a global and then chooses between location discovery
 * and the home screen. A null state id is treated as a broken response and throws.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginSummary;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.utils.StartupEventsHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class SplashScreen_Phase3_LoadProfileInfo extends SplashScreen_AbstractBase {

	// data
	private LocalLoginSummary indata;

	
	public SplashScreen_Phase3_LoadProfileInfo(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder);
		
		// set
		this.indata = (LocalLoginSummary)data; 
		screenDebugPrefix = "login_8_load_profile";
	}
	
	
	@Override
	public void onGotScreenOwnership() {
        doStep();
    }


	@Override
	protected void doStep() {
		this.sendProfileLoadRequest();
	}
	
	
	
	private void sendProfileLoadRequest() {
		// status
		showProgressIndicator(R.string.screen_splash__status_loading_profile_info);

		// callback
		IFinishTaskCallbackX<LocalLoginSummary> callback = new IFinishTaskCallbackX<LocalLoginSummary>() {
			@Override
			public void onTaskComplete(Object taskId, boolean isError, Throwable x, LocalLoginSummary value) {
				load_user_profile_info_on_startup_implonTaskComplete(isError, x, value);
			}
		};

		// request
		singletonsHolder.tasksHelper.load_user_profile_info_on_startup(indata, callback);
	}

	private void load_user_profile_info_on_startup_implonTaskComplete(boolean isError,
																		Throwable x,	
    					  							                    LocalLoginSummary value) {
		hideProgressIndicator();
		if(isError) {
			showErrorForExceptionWithRetry(x);
		}
		else {
			// A null id throws instead of routing; only the empty and non-empty cases below lead
			// anywhere.
			if(value.appInitialStateId == null) {
				throw new RuntimeException("(value.appInitialStateId == null)");
			}
			
			// result
			MainActivityTmp.getMapWrapper().centerMapOnGPSPosition();
			
			// now we know real username (registered with facebook)
			String accountSuffix = "[" + singletonsHolder.preferences.getCustomerUsername() + "] [" + singletonsHolder.preferences.getCustomerLoginType() + "] [deviceId: " + U.getAndroidDeviceId() + "]";
			// Corporate accounts get a "[corp] " prefix, which affects only the log text.
			if(DevConstants.isCorporateAccount) {
				accountSuffix = "[corp] " + accountSuffix;
			}
			// Stored globally before either branch runs, so it is set whichever screen opens next.
			DevConstants.hack_appInitialStateId = value.appInitialStateId;
			
			
			// request to discover location, or open home screen
			if(value.appInitialStateId.length() == 0) {
				logScreenEvent("[auth] profile loaded " + accountSuffix +" - discover location [trackuser]");
				singletonsHolder.viewActionExecutor.executeAction(new ViewAction(SplashScreen_Phase4_LocationDiscovery.class),
																null,
																UIConstants.NEW_TOP_SCREEN_WITHOUT_ANIMATION);
			}
			else {
				logScreenEvent("[auth] profile loaded " + accountSuffix + " - open home [" + DevConstants.hack_appInitialStateId + "] [trackuser]");
				StartupEventsHelper.onIgnoreDiscoverLocationBecauseUserIsInOrder();
				
				singletonsHolder.viewActionExecutor.executeAction("SHOW_HOME",
		        												new Boolean(true),
														        UIConstants.NEW_TOP_SCREEN_WITHOUT_ANIMATION);
			}
		}
	}

}
