package com.garnovan.taxi.android.customer.ux3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.garnovan.core.lib.utils.MemoryLoggerHelper;
import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;
import com.garnovan.taxi.android.utils.LogUploader;

import host.AppDriver;

/**
 * What runs beside the screens: the app's service, which an order's push channel binds and keeps in the
 * foreground; the startup statistics; the warning-log upload with the network state it notes.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

	@Test
	public void orderBindsTheServiceWhichShowsItsOngoingNotification() {
		AppDriver.placeAddress(AppDriver.DEVICE_LAT, AppDriver.DEVICE_LON, "Vitosha Blvd", "1", "Sofia");
		AppDriver.placeAddress(42.6600, 23.3800, "Tsarigradsko Shose", "115", "Sofia");
		AppDriver.appServiceBindsLikeAndroid();
		AppDriver app = AppDriver.startLoggedIn();
		String log = AppDriver.appLog();
		assertTrue(log, log.contains("[yy_startup_stats_home] "));
		assertTrue(log, log.contains(" login: [1] "));
		assertTrue(AppStateHelper.isLoggedAndNotInOrder());

		app.sendOrder("Tsarigradsko", null);
		app.settle(2000);
		assertTrue(AppStateHelper.isInOrder());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification ongoing = shadowOf(nm).getNotification(1010);
		assertNotNull(AppDriver.appLog(), ongoing);
		assertEquals(app.activity.getString(com.garnovan.taxi.android.customer.ux1.R.string.notification_service_foreground_message),
				String.valueOf(ongoing.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals(app.activity.getString(com.garnovan.taxi.android.customer.ux1.R.string.app_name),
				String.valueOf(ongoing.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertTrue((ongoing.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals(TaxiCustomerActivityMain.class.getName(),
				shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void logUploadFailsAndNotesTheNetworkState() {
		AppDriver app = AppDriver.start();
		MemoryLoggerHelper notes = ReflectionHelpers.getStaticField(LogUploader.class, "mlog");
		// the upload host is not reachable from here: each try fails and the uploader notes it with the network
		for (int i = 0; i < 60 && !notes.getBuffer().contains("zzucs83"); i++) {
			app.settle(100);
		}
		String first = notes.getBuffer();
		assertTrue(first, first.contains("zzucs83 ["));
		assertTrue("the log stays for the next try", AppDriver.appLog().length() > 0);

		// the device goes offline; the next try notes that there is no network
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		LogUploader.wakeUploader();
		for (int i = 0; i < 100 && !notes.getBuffer().contains("[none / none]"); i++) {
			app.settle(100);
		}
		assertTrue(notes.getBuffer(), notes.getBuffer().contains("zzucs83 [none / none]"));
	}
}
