package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;

import host.AppDriver;

/** Log in with an own account (e-mail and password); the app keeps the credentials for the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginWizard_Step4_ViaTaxistarsAccountTest {

	@Test
	public void ownAccountLogsInAndTheNextStartLogsInByItself() {
		AppDriver app = AppDriver.startLoggedIn();
		app.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);
		assertNotNull(app.screenText(), app.view(R.id.panelNewMapCenterAnimMarker));

		app.controller.pause().stop();   // the user leaves the app (destroying the activity ends the process)
		AppDriver next = AppDriver.startAtWelcome();
		next.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);
		assertNull(next.screenText(), next.view(R.id.panelOtherLogin));
		assertNotNull(next.screenText(), next.view(R.id.panelNewMapCenterAnimMarker));
		// logged in again by itself with the credentials the app kept
		assertEquals(AppDriver.DEMO_EMAIL, TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername());
		assertEquals(next.warnLog(), 2, next.warnLog().split("\\[do_login\\] done - user: \\[" + AppDriver.DEMO_EMAIL, -1).length - 1);
	}
}
