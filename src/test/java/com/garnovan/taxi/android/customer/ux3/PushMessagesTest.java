package com.garnovan.taxi.android.customer.ux3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import com.garnovan.taxi.android.customer.ux1.utils.PushMessagesUtils;

import host.AppDriver;

/**
 * Push messages as Play services delivers them: a broadcast to the app's GCM receiver, which hands the intent to
 * its intent service under a wake lock; the service's processors post the notification or keep the registration.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

	/** Sends the broadcast as GCM would, starts the service the receiver asked for and waits until it is done. */
	private static void deliver(String action, Bundle extras, AppDriver app) {
		Application ctx = RuntimeEnvironment.getApplication();
		// GCM also names the package as the intent's category and sends under the app's C2D_MESSAGE permission;
		// Robolectric registers the manifest's receivers with their actions only, so both are left off here
		Intent msg = new Intent(action);
		msg.putExtras(extras);
		ctx.sendBroadcast(msg);
		app.settle(200);
		Intent started = shadowOf(ctx).getNextStartedService();
		assertNotNull("the receiver starts no service", started);
		assertEquals(TaxiCustomerGcmIntentService.class.getName(), started.getComponent().getClassName());
		PowerManager.WakeLock held = ShadowPowerManager.getLatestWakeLock();
		assertTrue("the receiver holds no wake lock", held != null && held.isHeld());
		Robolectric.buildService(TaxiCustomerGcmIntentService.class, started).create().startCommand(0, 1);
		// the service works on its own thread and lets the wake lock go when it is done
		app.waitUntil(() -> !held.isHeld(), AppDriver.WAIT);
		assertFalse("the service keeps the wake lock", held.isHeld());
	}

	private static Bundle plainMessage(String json) {
		Bundle b = new Bundle();
		b.putString("from", "123456789");
		b.putString("data_v1", json);
		return b;
	}

	private static Notification posted() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(1081);
	}

	@Test
	public void plainMessageIsPostedAsNotificationThatOpensTheApp() {
		AppDriver app = AppDriver.start();
		deliver("com.google.android.c2dm.intent.RECEIVE",
				plainMessage("{\"type\":\"info\",\"title\":\"Weekend offer\",\"message\":\"20% off every ride\"}"), app);

		Notification n = posted();
		assertNotNull(AppDriver.appLog(), n);
		assertEquals("Weekend offer", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("20% off every ride", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("20% off every ride", n.tickerText.toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TaxiCustomerActivityMain.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void registrationIsKeptAndOnlyATokenResetLetsANewOneIn() {
		AppDriver app = AppDriver.start();
		// the welcome screen's init registers with GCM and keeps the id
		app.waitUntil(() -> String.valueOf(PushMessagesUtils.getGCMRegistrationId()).startsWith("APA91b"), AppDriver.WAIT);
		String first = PushMessagesUtils.getGCMRegistrationId();
		assertTrue(AppDriver.appLog(), first.startsWith("APA91b"));

		Bundle other = new Bundle();
		other.putString("registration_id", "APA91bOTHER");
		deliver("com.google.android.c2dm.intent.REGISTRATION", other, app);
		assertEquals("a different id while one is kept only gets logged", first, PushMessagesUtils.getGCMRegistrationId());

		Bundle reset = new Bundle();
		reset.putString("CMD", "RST_FULL");
		reset.putString("from", "google.com/iid");
		deliver("com.google.android.c2dm.intent.RECEIVE", reset, app);
		assertEquals("", PushMessagesUtils.getGCMRegistrationId());

		deliver("com.google.android.c2dm.intent.REGISTRATION", other, app);
		assertEquals("APA91bOTHER", PushMessagesUtils.getGCMRegistrationId());
		assertNull("none of these is a message to show", posted());
	}

	@Test
	public void messageWithoutTitleOrNotJsonShowsNothing() {
		AppDriver app = AppDriver.start();
		deliver("com.google.android.c2dm.intent.RECEIVE", plainMessage("{\"type\":\"info\",\"message\":\"no title\"}"), app);
		deliver("com.google.android.c2dm.intent.RECEIVE", plainMessage("Weekend offer"), app);
		assertNull(posted());
		String[] lines = {"x while trying to decode ]]{\"type\":\"info\",\"message\":\"no title\"}[[", "x while trying to decode ]]Weekend offer[[", "unexpected push"};
		app.waitUntil(() -> java.util.Arrays.stream(lines).allMatch(AppDriver.appLog()::contains), AppDriver.WAIT);
		String log = AppDriver.appLog();
		for (String line : lines) {
			assertTrue(log, log.contains(line));
		}
	}
}
