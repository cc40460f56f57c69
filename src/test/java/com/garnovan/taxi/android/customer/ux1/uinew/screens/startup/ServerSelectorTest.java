package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

import host.AppDriver;

/**
 * Developer options: a build with the logon-server selector on (DevConstants.enableLogonServerSelector) shows it
 * on the first login screen (ServerSelectorHelper, SpinnerLoginServerAdapter); the server picked there is stored
 * and the app logs in to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSelectorTest {

	@Test
	public void pickedServerIsStoredAndUsedForLogin() {
		DevConstants.enableLogonServerSelector = true;   // a developer build
		AppDriver app = AppDriver.start();
		Spinner servers = app.view(R.id.spinnerServerSelector);
		// nothing stored yet and the configured name is not among the options: the first one is taken and stored
		assertEquals("api.service-host.example", StaticPreferences.getString("LOGON_SERVER", null));
		assertEquals(2, servers.getCount());

		servers.setSelection(1);   // the user picks the dev server
		app.settle(500);   // the spinner tells its listener on the UI
		assertEquals("api2.service-host.example", StaticPreferences.getString("LOGON_SERVER", null));
		assertEquals("api2.service-host.example", DevConstants.env_server_name);

		app.login(AppDriver.DEMO_EMAIL, AppDriver.DEMO_PASSWORD);
		app.waitUntil(() -> app.warnLog().contains("[do_login] done - user: [" + AppDriver.DEMO_EMAIL + " / "), AppDriver.WAIT);
		String log = app.warnLog();
		assertTrue(log, log.contains("[do_login] done - user: [" + AppDriver.DEMO_EMAIL + " / ") && log.contains("[account_n] [api2.service-host.example]"));
	}
}
