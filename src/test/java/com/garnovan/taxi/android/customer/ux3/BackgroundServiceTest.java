/*
 * Checks work the app does away from its screens. The first test logs in, waits for the startup
 * statistics in the app log, then sends an order and expects the bound service to post an ongoing
 * notification with the app's title, its foreground message, a no-clear flag and a tap target of
 * the main activity. The second test starts the app and waits until the log host has kept a second
 * upload whose contents include this install's init line and install token.
 */
package com.garnovan.taxi.android.customer.ux3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;

import host.AppDriver;

/**
 * What runs beside the screens: the app's service, which an order's push channel binds and keeps in the
 * foreground; the startup statistics; the warning-log upload, which the log host keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

	@Test
	public void orderBindsTheServiceWhichShowsItsOngoingNotification() {
		// The pickup at the device's position and the destination must both be known before the
		// order, so the search in sendOrder finds "Tsarigradsko".
		AppDriver.placeAddress(AppDriver.DEVICE_LAT, AppDriver.DEVICE_LON, "Vitosha Blvd", "1", "Sofia");
		AppDriver.placeAddress(42.6600, 23.3800, "Tsarigradsko Shose", "115", "Sofia");
		// Set before the app starts, so the binding the order causes runs the service as it would
		// on a device.
		AppDriver.appServiceBindsLikeAndroid();
		AppDriver app = AppDriver.startLoggedIn();
		// The statistics are written after the home screen comes up, so the log is polled for both
		// entries until WAIT runs out.
		app.waitUntil(() -> AppDriver.appLog().contains("[yy_startup_stats_home] ") && AppDriver.appLog().contains(" login: [1] "), AppDriver.WAIT);
		String log = AppDriver.appLog();
		assertTrue(log, log.contains("[yy_startup_stats_home] "));
		assertTrue(log, log.contains(" login: [1] "));
		assertTrue(AppStateHelper.isLoggedAndNotInOrder());

		app.sendOrder("Tsarigradsko", null);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification appears only once the service is bound and in the foreground, so it is
		// polled for.
		app.waitUntil(() -> shadowOf(nm).getNotification(1010) != null, AppDriver.WAIT);
		assertTrue(AppStateHelper.isInOrder());
		Notification ongoing = shadowOf(nm).getNotification(1010);
		assertNotNull(AppDriver.appLog(), ongoing);
		assertEquals(app.activity.getString(com.garnovan.taxi.android.customer.ux1.R.string.notification_service_foreground_message),
				String.valueOf(ongoing.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals(app.activity.getString(com.garnovan.taxi.android.customer.ux1.R.string.app_name),
				String.valueOf(ongoing.extras.getCharSequence(Notification.EXTRA_TITLE)));
		// FLAG_NO_CLEAR keeps the user from dismissing the notification while the order runs.
		assertTrue((ongoing.flags & Notification.FLAG_NO_CLEAR) != 0);
		// Tapping the notification must open the main activity.
		assertEquals(TaxiCustomerActivityMain.class.getName(),
				shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void warningLogIsUploadedKeptByTheLogHostAndAccepted() {
		AppDriver app = AppDriver.start();
		// the uploader sends the warning log in snippets; once one is accepted it trims the log and counts on
		app.waitUntil(() -> AppDriver.standin("logs").contains(", upload: 2,"), AppDriver.WAIT);
		String kept = AppDriver.standin("logs");
		assertTrue(kept, kept.contains(", upload: 2,"));
		// The kept log must carry the init entry with this install's token, which ties the upload
		// to this install.
		assertTrue(kept, kept.contains("[app] init [") && kept.contains("\"appInstallToken\":\"" + com.garnovan.taxi.android.lib.preferences.StaticPreferences.getAppInstallToken() + "\""));
	}
}
