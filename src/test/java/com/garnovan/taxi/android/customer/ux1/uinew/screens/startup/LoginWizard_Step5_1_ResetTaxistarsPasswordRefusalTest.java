/*
 * Requests a password reset for an address the server has no account for. The app must show
 * "SERVICE ERROR" and log the failure as a warning. The server's mail endpoint must hold nothing
 * for that address.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** A password reset for an address the server does not know is refused with the server's error; nothing is mailed. */
@RunWith(RobolectricTestRunner.class)
public class LoginWizard_Step5_1_ResetTaxistarsPasswordRefusalTest {

	@Test
	public void unknownAddressIsRefused() {
		AppDriver app = AppDriver.start();
		app.click(R.id.panelOtherLogin);
		app.click(R.id.buttonTaxistarsLogin);
		// The same button id first opens the reset screen and, when pressed again after typing,
		// sends the request.
		app.click(R.id.buttonResetPassword);
		app.type(R.id.editTextEmail, "nobody@example.com");
		app.click(R.id.buttonResetPassword);
		app.waitForText("SERVICE ERROR");
		assertTrue(app.screenText(), app.texts().contains("SERVICE ERROR"));
		assertTrue(app.warnLog(), app.warnLog().contains("[auth] taxistars password reset error"));
		// An empty JSON array from the mail query means no mail was sent to that address.
		assertEquals("[]", AppDriver.standin("mail?email=nobody@example.com"));
	}
}
