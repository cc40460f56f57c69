package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** A Facebook login the user cancels ends on the app's cancel message, not logged in. */
@RunWith(RobolectricTestRunner.class)
public class LoginWizard_Step3_ViaOtherMethod_FacebookCancelTest {

	@After
	public void noFacebookUser() {
		System.clearProperty("facebook.login.email");
	}

	private static AppDriver facebookLogin() {
		AppDriver app = AppDriver.start();
		app.click(R.id.panelOtherLogin);
		app.click(R.id.buttonFacebookLogin1);
		app.click(R.id.panelButtonBottomAltAction);   // CONTINUE on the intro
		app.runStartedActivityForResult();
		return app;
	}

	@Test
	public void cancelledFacebookLoginIsReported() {
		AppDriver app = facebookLogin();   // no Facebook user: the login is cancelled
		app.waitForText("FACEBOOK LOGIN CANCELED (331)");
		assertTrue(app.screenText(), app.texts().contains("FACEBOOK LOGIN CANCELED (331)"));
		assertTrue(app.screenText(), app.texts().contains("The Facebook login was canceled."));
		assertNull(app.screenText(), app.view(R.id.panelNewMapCenterAnimMarker));
	}
}
