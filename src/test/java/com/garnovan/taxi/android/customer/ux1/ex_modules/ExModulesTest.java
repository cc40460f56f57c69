package com.garnovan.taxi.android.customer.ux1.ex_modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.model.ExServerConfig;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

import host.AppDriver;

/**
 * Extra modules: the app reads the module config from its app-service host at start, applies it when the
 * profile loads and fetches a module newer than the one built in. Loading the fetched dex needs Android's
 * runtime, which the JVM does not have, so that step fails here as a broken download would.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the stand-in keeps the modules offered: none, then a newer one, then a required one
public class ExModulesTest {

	private static final String LOCATOR = "com.garnovan.taxi.android.lib.locator_v2.ILocSourceProvider";

	/** The app-service host offers a module (its jar is the body). */
	private static void offer(String query, byte[] jar) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/standin/exmodule/add?" + query).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			out.write(jar);
		}
		try (InputStream in = c.getInputStream()) {
			assertEquals(200, c.getResponseCode());
		}
	}

	@Test
	public void configIsReadAtStartAndAppliedWhenTheProfileLoads() {
		AppDriver app = AppDriver.startLoggedIn();
		app.waitForText("WHERE ARE YOU?");   // the home screen: the profile has loaded
		ExServerConfig config = (ExServerConfig) DevConstants.cached_exServerConfig;
		assertNotNull(AppDriver.appLog(), config);
		assertEquals(0, config.ex_modules.length);
		// applied: the build the modules were checked for is kept, and no stored module replaces a built-in one
		assertEquals("81", StaticPreferences.getString("ex_modules_app_build"));
		assertNull(TaxiCustomerApplication00.exModulesManager.getExLocSourceProvider());
		assertEquals("", StaticPreferences.getString("ex_modules_" + LOCATOR + "_mainClassName"));
		assertTrue(app.screenText(), app.texts().contains("WHERE ARE YOU?"));
	}

	@Test
	public void newerModuleIsFetchedButNotLoadedAndTheLoginGoesOn() throws Exception {
		BackendStandIn.start();
		byte[] jar = "PK not a dex archive".getBytes("US-ASCII");
		offer("moduleCode=" + LOCATOR + "&minRequiredVersionCode=1&latestVersionCode=12&mainClassName=ex.locator.Provider", jar);
		AppDriver app = AppDriver.startLoggedIn();

		File dir = new File(RuntimeEnvironment.getApplication().getDir("ex_modules", 0), LOCATOR);
		app.waitUntil(() -> dir.listFiles() != null && dir.listFiles().length > 0 && app.texts().contains("WHERE ARE YOU?"), AppDriver.WAIT);
		File[] fetched = dir.listFiles();
		assertTrue(AppDriver.appLog(), fetched != null && fetched.length == 1);
		assertTrue(fetched[0].getName(), fetched[0].getName().startsWith("dex_classes_" + LOCATOR + "_12_"));
		assertEquals(jar.length, fetched[0].length());
		String log = AppDriver.appLog();
		assertTrue(log, log.contains("[check] need upgrade [12 / 11]"));
		assertTrue(log, log.contains("x in loadLocalDef"));
		// not kept for the next start, and the built-in module (version 11 is still acceptable) goes on working
		assertEquals("", StaticPreferences.getString("ex_modules_" + LOCATOR + "_mainClassName"));
		assertTrue(app.screenText(), app.texts().contains("WHERE ARE YOU?"));
	}

	@Test
	public void tooOldBuiltInModuleStopsTheStartWithTheUpdateError() throws Exception {
		BackendStandIn.start();
		offer("moduleCode=" + LOCATOR + "&minRequiredVersionCode=12&latestVersionCode=12&mainClassName=ex.locator.Provider",
				"PK not a dex archive".getBytes("US-ASCII"));
		AppDriver app = AppDriver.start();
		app.login(AppDriver.DEMO_EMAIL, AppDriver.DEMO_PASSWORD);
		app.waitForText("Update failed");
		String screen = app.screenText();
		assertTrue(screen, screen.contains("Update failed"));
		assertTrue(screen, !app.texts().contains("WHERE ARE YOU?"));
	}
}
