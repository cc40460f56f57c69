package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.auth.GoogleAuthUtil;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/**
 * Sign in through Google: the login screen offers the device's Google accounts (three at most, the rest
 * on the next screen); the chosen account's token gets it registered on the server and logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWizard_Step1_MainTest {

	private static List<Button> accountButtons(View v, List<Button> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof Button && v.getId() == R.id.buttonGoogleLogin) {
			out.add((Button) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				accountButtons(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** Each test is a device of its own: Play services there holds no token yet (the stand-in keeps its accounts for the class). */
	@Before
	public void newDevice() {
		((Map<?, ?>) ReflectionHelpers.getStaticField(GoogleAuthUtil.class, "tokens")).clear();
	}

	@Test
	public void googleAccountIsRegisteredAndLogsIn() {
		AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
		for (String name : new String[] {"ana@example.com", "bob@example.com", "dan@example.com", "eva@example.com"}) {
			shadowOf(am).addAccount(new Account(name, "com.google"));
		}
		AppDriver app = AppDriver.start();
		assertEquals(app.screenText(), 3, accountButtons(app.root(), new ArrayList<>()).size());

		app.click(R.id.buttonOtherEmail);   // all four on the next screen
		List<Button> all = accountButtons(app.root(), new ArrayList<>());
		assertEquals(app.screenText(), 4, all.size());
		Button eva = all.stream().filter(b -> b.getText().toString().equals("eva@example.com")).findFirst().get();
		eva.performClick();
		app.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);

		assertNotNull(app.screenText(), app.view(R.id.panelNewMapCenterAnimMarker));
		assertTrue(AppDriver.runLog(), AppDriver.runLog().contains("[load_profile] done - user: [eva@example.com] [google_o_4]"));
		assertTrue(AppDriver.standin("state"), AppDriver.standin("state").contains("\"email\":\"eva@example.com\""));
	}

	/** A device with no Google account: the screen says so above the other ways in. */
	@Test
	public void noGoogleAccountIsSaid() {
		AppDriver app = AppDriver.start();
		assertTrue(app.screenText(), app.texts().contains(app.activity.getString(R.string.screen_login_step1__alt_label_2_no_accounts)));
	}

	/** The same account on a new install: whichever of the two tests runs second logs in again, with a new token, and reaches home. */
	@Test
	public void googleAccountLogsInAgainOnANewInstall() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("eva@example.com", "com.google"));
		AppDriver app = AppDriver.start();
		accountButtons(app.root(), new ArrayList<>()).get(0).performClick();
		app.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);
		assertNotNull(AppDriver.runLog(), app.view(R.id.panelNewMapCenterAnimMarker));
	}
}
