package com.garnovan.taxi.android.customer.ux3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.PrevInstallHelper;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

import host.AppDriver;

/**
 * Package upgrade: at each start the application notes what an earlier install left (PrevInstallHelper); when
 * the store replaces the package Android sends MY_PACKAGE_REPLACED, and the receiver writes the upgrade history.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageUpgradeTest {

	private static void packageReplaced(AppDriver app) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
		app.settle(200);
	}

	@Test
	public void replacedPackageIsWrittenToTheUpgradeHistory() {
		AppDriver app = AppDriver.start();
		String version = DevConstants.env_app_version + ".81";
		// this start found no earlier install and kept its own version for the next one
		assertTrue(PrevInstallHelper.isFirstInstall);
		assertEquals(" [new: fresh " + version + "]", PrevInstallHelper.upgradeSuffix);
		assertEquals(version, StaticPreferences.getString("last_app_start_version"));

		packageReplaced(app);
		assertEquals(version, AppPreferences.getUpgradeReceiverLastVersion());
		String history = AppPreferences.getUpgradeReceiverHistory();
		assertTrue(history, history.matches(java.util.regex.Pattern.quote(version) + ":\\d+\\|<[^|]+>"));
	}

	@Test
	public void sameVersionAgainLeavesTheHistory() {
		AppDriver app = AppDriver.start();
		packageReplaced(app);
		String history = AppPreferences.getUpgradeReceiverHistory();
		packageReplaced(app);
		assertEquals(history, AppPreferences.getUpgradeReceiverHistory());
		assertTrue(AppDriver.appLog().contains("strange case - update: " + DevConstants.env_app_version + ".81 over "));
	}
}
