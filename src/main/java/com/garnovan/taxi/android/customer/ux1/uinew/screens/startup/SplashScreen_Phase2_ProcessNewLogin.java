/*
 * Sends a login request handed over as screen data through the shared login handling. Each time
 * the screen gains ownership, doStep sends the current request again.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.LocalLoginRequest;

public class SplashScreen_Phase2_ProcessNewLogin extends SplashScreen_AbstractSocial {
	
	
    @SuppressWarnings("unused")
	public SplashScreen_Phase2_ProcessNewLogin(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder);
		
		// #override
		this.request = (LocalLoginRequest)data;
		// data must be a non-null LocalLoginRequest, and its creator's prefix names this screen's
		// log events.
		this.screenDebugPrefix = request.creatorscreenDebugPrefix + "_splash";
		this.displayOkForLoginErrorAsBack = true;
	}
	
	
	
    @Override
    public void onGotScreenOwnership() {
        doStep();
    }
    

	@Override
	protected void doStep() {
		sendCurrentLoginRequest();
	}

}
