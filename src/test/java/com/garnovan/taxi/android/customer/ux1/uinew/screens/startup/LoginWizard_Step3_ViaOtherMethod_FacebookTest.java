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

/**
 * Sign in through Facebook: the intro, the proxy activity running the Facebook login, then the server
 * registers the Facebook user and hands out the password the app logs in with.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWizard_Step3_ViaOtherMethod_FacebookTest {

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
		app.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);
		return app;
	}

	@Test
	public void facebookUserIsRegisteredAndLogsIn() {
		System.setProperty("facebook.login.email", "fb.user@example.com");
		AppDriver app = facebookLogin();
		assertNotNull(app.screenText(), app.view(R.id.panelNewMapCenterAnimMarker));
		assertTrue(AppDriver.runLog(), AppDriver.runLog().contains("[auth] facebook login approved [email: fb.user@example.com]"));
		assertTrue(AppDriver.standin("state"), AppDriver.standin("state").contains("\"email\":\"fb.user@example.com\""));
	}

	/**
	 * The same user on a new install (each test is a fresh app; the stand-in keeps its accounts for the class):
	 * whichever of the two tests runs second logs in again, with a new token, and reaches home.
	 */
	@Test
	public void facebookUserLogsInAgainOnANewInstall() {
		System.setProperty("facebook.login.email", "fb.user@example.com");
		AppDriver app = facebookLogin();
		assertNotNull(AppDriver.runLog(), app.view(R.id.panelNewMapCenterAnimMarker));
	}
}
