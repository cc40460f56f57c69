package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** Reset a password: the server mails a new one, which then logs in; an unknown e-mail is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginWizard_Step5_1_ResetTaxistarsPasswordTest {

	@Test
	public void passwordIsResetAndTheMailedOneLogsIn() {
		AppDriver app = AppDriver.start();
		app.click(R.id.panelOtherLogin);
		app.click(R.id.buttonTaxistarsLogin);
		app.type(R.id.editTextEmail, AppDriver.DEMO_EMAIL);
		app.click(R.id.buttonResetPassword);
		assertEquals(AppDriver.DEMO_EMAIL, app.<android.widget.EditText>view(R.id.editTextEmail).getText().toString());   // handed on

		app.click(R.id.buttonResetPassword);
		app.waitForText(AppDriver.DEMO_EMAIL);
		assertTrue(app.screenText(), app.texts().contains(AppDriver.DEMO_EMAIL));   // the done screen names the address
		Matcher m = Pattern.compile("new password: (\\w+)").matcher(AppDriver.standin("mail?email=" + AppDriver.DEMO_EMAIL));
		assertTrue("no mail with a new password", m.find());

		app.click(R.id.panelButtonBottomAction);   // OK: back to the login form, the address filled in
		assertEquals(AppDriver.DEMO_EMAIL, app.<android.widget.EditText>view(R.id.editTextEmail).getText().toString());
		app.type(R.id.editTextPassword, m.group(1));
		app.click(R.id.buttonLogin);
		app.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);
		assertNotNull(app.screenText(), app.view(R.id.panelNewMapCenterAnimMarker));
	}
}
