package com.garnovan.taxi.android.customer.ux3;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.U;

import host.AppDriver;

/**
 * The install referrer: the store's INSTALL_REFERRER broadcast carries the campaign and the referral code of
 * the user who invited this one; the app keeps them, and the first account to log in takes the code over and
 * registers it with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

	/** The store's broadcast after the install, as Android delivers it to the manifest's receiver. */
	private static void referrer(String referrer, AppDriver app) {
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
		intent.putExtra("referrer", referrer);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		app.settle(200);
	}

	/** An account as the backend stand-in stores it. */
	private static JsonObject account(String email) {
		return JsonParser.parseString(AppDriver.standin("account?email=" + email)).getAsJsonObject();
	}

	@Test
	public void referralCodeIsKeptAndTakenOverByTheFirstLoginWhichRegistersIt() {
		AppDriver app = AppDriver.start();
		String code = account("corp@example.com").get("referralCode").getAsString(); // the user who invited this one
		referrer("utm_source=store&tracking_code=spring%20campaign&sender_referral_code=" + code, app);
		assertEquals(code, U.getInstallSenderReferralCode());
		assertEquals("spring campaign", U.getInstallTrackingCode());

		app.login(AppDriver.DEMO_EMAIL, AppDriver.DEMO_PASSWORD);
		app.waitUntil(() -> new JsonPrimitive(code).equals(account(AppDriver.DEMO_EMAIL).get("referredBy")), AppDriver.WAIT);
		assertEquals(AppDriver.appLog(), code, AppPreferences.getStartupReferralCodeForAccount(AppDriver.DEMO_EMAIL));
		assertEquals(AppDriver.DEMO_EMAIL, AppPreferences.getStartupPromoCodesOwner());
		assertEquals(AppDriver.appLog(), new JsonPrimitive(code), account(AppDriver.DEMO_EMAIL).get("referredBy"));
	}

	@Test
	public void longCodeIsCutToSevenAndAReferrerWithoutCodesClearsThem() {
		AppDriver app = AppDriver.start();
		referrer("sender_referral_code=ABCDEFGHIJ&tracking_code=x", app);
		assertEquals("ABCDEFG", U.getInstallSenderReferralCode());

		referrer("utm_source=store", app);
		assertEquals("", U.getInstallSenderReferralCode());
		assertEquals("", U.getInstallTrackingCode());
	}
}
