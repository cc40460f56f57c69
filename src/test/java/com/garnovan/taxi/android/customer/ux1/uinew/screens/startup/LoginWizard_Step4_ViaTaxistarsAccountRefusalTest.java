/*
 * Walks the own-account login form through each refusal in turn. It submits with no email, then
 * with "demo@", then with a valid email but no password, and each time checks the form's toast. It
 * then sends a wrong password, which reaches the server. The app must show the server's refusal,
 * log it as a warning and stay off the home screen.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** The own-account login form refuses empty or malformed fields, and the server a wrong password, with the app's messages. */
@RunWith(RobolectricTestRunner.class)
public class LoginWizard_Step4_ViaTaxistarsAccountRefusalTest {

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		AppDriver app = AppDriver.start();
		app.click(R.id.panelOtherLogin);
		app.click(R.id.buttonTaxistarsLogin);

		// With every field empty, the email check fires first. So the email rules are tested
		// before the password one.
		app.click(R.id.buttonLogin);
		assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
		app.type(R.id.editTextEmail, "demo@");
		app.click(R.id.buttonLogin);
		// The format check rejects an address that has nothing after the "@".
		assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
		app.type(R.id.editTextEmail, AppDriver.DEMO_EMAIL);
		app.click(R.id.buttonLogin);
		// The email now passes, which leaves only the empty password to refuse.
		assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
		assertNotNull(app.screenText(), app.view(R.id.buttonLogin));   // still on the login form

		// The password differs from the demo one only by its prefix, so the email is known and
		// only the password is wrong.
		app.type(R.id.editTextPassword, "not-" + AppDriver.DEMO_PASSWORD);
		app.click(R.id.buttonLogin);
		// The server's answer arrives asynchronously, so the message is awaited before it is
		// asserted.
		app.waitForText("The email or the password is wrong. Please check them and try again.");
		assertTrue(app.screenText(), app.texts().contains("The email or the password is wrong. Please check them and try again."));
		assertTrue(app.warnLog(), app.warnLog().contains("[auth] login error - bad user / pass"));
		// The home screen's pin is absent, so no login happened.
		assertNull(app.screenText(), app.view(R.id.panelNewMapCenterAnimMarker));
	}
}
