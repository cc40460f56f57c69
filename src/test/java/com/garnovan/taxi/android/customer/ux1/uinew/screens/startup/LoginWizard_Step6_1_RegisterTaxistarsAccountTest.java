/*
 * Registers a new account with matching passwords, then logs in from the done screen. The done
 * screen must show the new address, and the server state must hold the account. After LOG IN the
 * home screen must appear, and the warning log must record the profile loading for that address.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** Register a new account from the login screens, then log in with it from the done screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginWizard_Step6_1_RegisterTaxistarsAccountTest {

	/**
	 * Types the email, the fixed first and last names and both passwords, then presses register.
	 * The same id opened this form.
	 */
	private static void fill(AppDriver app, String email, String password, String confirmed) {
		app.type(R.id.editTextEmail, email);
		app.type(R.id.editTextFirstName, "Nina");
		app.type(R.id.editTextLastName, "Petrova");
		app.type(R.id.editTextPassword, password);
		app.type(R.id.editTextConfirmedPassword, confirmed);
		app.click(R.id.buttonRegister);
	}

	@Test
	public void newAccountIsRegisteredAndLogsIn() {
		AppDriver app = AppDriver.start();
		app.click(R.id.panelOtherLogin);
		app.click(R.id.buttonRegister);   // the server is asked first whether registration is open
		fill(app, "nina@example.com", "secret1", "secret1");
		// The done screen names the registered address, and its appearance marks the end of the
		// server round trip.
		app.waitForText("nina@example.com");
		assertTrue(app.screenText(), app.texts().contains("nina@example.com"));
		assertTrue(AppDriver.standin("state"), AppDriver.standin("state").contains("\"email\":\"nina@example.com\""));

		app.click(R.id.panelButtonBottomAltAction);   // LOG IN
		app.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);
		assertNotNull(app.screenText(), app.view(R.id.panelNewMapCenterAnimMarker));
		// This confirms that the login used the newly registered account rather than the demo one.
		assertTrue(app.warnLog(), app.warnLog().contains("[load_profile] done - user: [nina@example.com] [account_r]"));
	}
}
