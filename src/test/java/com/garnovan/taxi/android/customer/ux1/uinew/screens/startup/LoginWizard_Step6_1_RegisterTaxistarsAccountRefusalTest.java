/*
 * Opens registration from the other-login panel and submits the form twice. The first time the two
 * passwords differ, and the refusal comes from the form as a toast, with no account created on the
 * server. The second time the demo address, which is already registered, is used, and the server's
 * reason is shown on screen.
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

/** Registration refuses passwords that differ (the form) and an address already taken (the server's reason, shown by the app). */
@RunWith(RobolectricTestRunner.class)
public class LoginWizard_Step6_1_RegisterTaxistarsAccountRefusalTest {

	/**
	 * Fills every field with fixed names and the given values, then submits. The same register id
	 * both opens this form and submits it.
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
	public void differentPasswordsAndATakenAddressAreRefused() {
		AppDriver app = AppDriver.start();
		app.click(R.id.panelOtherLogin);
		app.click(R.id.buttonRegister);
		fill(app, "nina@example.com", "secret1", "secret2");
		// The mismatch is caught before any request, which is why the server's state is checked
		// next.
		assertEquals("The two passwords do not match", ShadowToast.getTextOfLatestToast());
		// The server state holds no entry for the new address, so nothing was registered.
		assertFalse(AppDriver.standin("state"), AppDriver.standin("state").contains("nina@example.com"));

		fill(app, AppDriver.DEMO_EMAIL, "secret1", "secret1");
		// The server's reason arrives asynchronously, so the text is awaited before it is
		// asserted.
		app.waitForText("This email address is already in use.");
		assertTrue(app.screenText(), app.texts().contains("This email address is already in use."));
	}
}
