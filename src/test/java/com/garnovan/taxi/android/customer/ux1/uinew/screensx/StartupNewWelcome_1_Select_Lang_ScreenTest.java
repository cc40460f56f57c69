package com.garnovan.taxi.android.customer.ux1.uinew.screensx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/**
 * Welcome: a fresh install starts on the language choice; the language picked changes the app's texts
 * at once and stays for the next starts, which skip the welcome screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupNewWelcome_1_Select_Lang_ScreenTest {

	@Test
	public void freshStartOffersTheLanguagesAndThePickedOneStays() {
		AppDriver app = AppDriver.startAtWelcome();
		assertTrue(app.screenText(), app.texts().contains("CHOOSE YOUR LANGUAGE"));
		assertTrue(app.screenText(), app.texts().contains("English") && app.texts().contains("Български"));

		// a finger's tap on the row reaches the list's item listener
		android.view.ViewGroup list = app.view(R.id.listMain);
		for (int i = 0; i < list.getChildCount(); i++) {
			android.widget.TextView name = list.getChildAt(i).findViewById(R.id.textViewLanguageName);
			if (name.getText().toString().equals("Български")) {
				app.tap(list.getChildAt(i));
			}
		}
		app.settle(1500);   // the texts change on the UI at once
		assertTrue(app.screenText(), app.texts().contains("ИЗБЕРЕТЕ ЕЗИК"));
		assertTrue(app.screenText(), app.texts().contains("НАПРЕД"));

		app.click(R.id.panelButtonBottomAction);
		app.waitFor(R.id.panelOtherLogin, AppDriver.WAIT);   // the start-up checks run first
		assertNotNull(app.screenText(), app.view(R.id.panelOtherLogin));
		assertTrue(app.screenText(), app.texts().contains("Добре дошли"));
		assertEquals("bg", DevConstants.env_app_lang);   // the language the server requests name

		// the next start goes straight to the login screen, in the language picked
		app.controller.pause().stop();   // the user leaves the app (destroying the activity ends the process)
		AppDriver next = AppDriver.startAtWelcome();
		assertFalse(next.screenText(), next.texts().contains("ИЗБЕРЕТЕ ЕЗИК"));
		assertNotNull(next.screenText(), next.view(R.id.panelOtherLogin));
		assertTrue(next.screenText(), next.texts().contains("Добре дошли"));
	}
}
