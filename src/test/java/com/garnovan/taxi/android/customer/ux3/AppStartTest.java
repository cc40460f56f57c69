package com.garnovan.taxi.android.customer.ux3;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** The app comes up from its manifest: application, injector, main activity, first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appComesUpWithItsFirstScreen() {
		AppDriver app = AppDriver.startAtWelcome();
		// a fresh install opens on the welcome screen with the language choice
		assertNotNull(app.screenText(), app.view(R.id.textViewWelcomeTitle1));
		assertNotNull(app.screenText(), app.view(R.id.listMain));
		// the splash phases run their tasks against the stand-in and lead to the login screen
		app.passWelcome();
		assertNotNull(app.screenText(), app.view(R.id.panelOtherLogin));
	}
}
