/*
 * Keeps a history of app version changes when its broadcast arrives. It compares the current
 * version string with the last one saved in AppPreferences, prepends an entry to a stored history
 * string, saves both and reports an analytics event. When no earlier version is stored, it uses
 * PrevInstallHelper flags to describe what was installed before. Two static counters number
 * instances and calls for log text only. onReceive and onReceiveImpl each catch every Throwable
 * and log it, so a failure never leaves the receiver.
 */
package com.garnovan.taxi.android.customer.ux3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.AA;
import com.garnovan.taxi.android.customer.ux1.PrevInstallHelper;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;

public class TaxiCustomerPackageUpgradeReceiver extends BroadcastReceiver {

	/**
	 * Static, so the counts are shared by all instances in the process: the first numbers
	 * instances and the second numbers onReceive calls.
	 */
	private static int staticidCounter1;
	private static int staticidCounter2;

	private final int id = staticidCounter1++;

	public TaxiCustomerPackageUpgradeReceiver() {
		// The first instance gets id 0 and is not logged; only later instances produce this
		// warning.
		if (id > 0) {
			L.warn("[zzz][UpgradeReceiver] new [" + id + "]");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			onReceiveImpl(context, intent);
		} catch (Throwable x) {
			L.warn(" x in onReceive", x);
		}
	}

	public void onReceiveImpl(Context context, Intent intent) throws Exception {

		try {
			int callNumber = staticidCounter2++;
			String prefix = "[zzz][UpgradeReceiver] onReceive [" + id + "][" + callNumber + "]";

			String history = AppPreferences.getUpgradeReceiverHistory();

			// The same suffixed string is both stored and compared, so changing the suffix makes
			// the next broadcast look like an upgrade.
			String curVersion = DevConstants.env_app_version + ".81";
			String lastUpgradeVersion = AppPreferences.getUpgradeReceiverLastVersion();

			// An empty stored version is treated as the first version change this receiver has
			// recorded.
			if (lastUpgradeVersion.length() == 0) {

				String upgradedFrom = "<unknown>";

				// The first non-empty flag in this order wins; if all are empty the source stays
				// "<unknown>".
				if (PrevInstallHelper.prevInstall_flag_from_last_start_version.length() > 0) {
					upgradedFrom = "<old app - version: " + PrevInstallHelper.prevInstall_flag_from_last_start_version + ">";
				} else if (PrevInstallHelper.prevInstall_flag_from_last_version_code_for_gcm_reg.length() > 0) {
					upgradedFrom = "<old app - versionCode: " + PrevInstallHelper.prevInstall_flag_from_last_version_code_for_gcm_reg + ">";
				} else if (PrevInstallHelper.prevInstall_flag_from_logger.length() > 0) {
					upgradedFrom = "<old app - build: " + PrevInstallHelper.prevInstall_flag_from_logger + ">";
				} else if (PrevInstallHelper.prevInstall_flag_from_ancient_lang_1.length() > 0) {
					upgradedFrom = "<ancient app - lang1: " + PrevInstallHelper.prevInstall_flag_from_ancient_lang_1 + ">";
				} else if (PrevInstallHelper.prevInstall_flag_from_ancient_lang_2.length() > 0) {
					upgradedFrom = "<ancient app - lang2: " + PrevInstallHelper.prevInstall_flag_from_ancient_lang_2 + ">";
				}

				// A non-empty history without a stored version is inconsistent, so the old history
				// is kept but marked with "| ???".
				if (history.length() > 0) {
					L.warn("  ** strange case [lastUpgradeVersion: " + lastUpgradeVersion + ", history: " + history + "]");
					history = "| ??? " + history;
				}

				// With empty history the entry is curVersion, ":", epoch seconds, "|" and
				// upgradedFrom; any marked older history follows directly after upgradedFrom.
				history = curVersion + ":" + (System.currentTimeMillis() / 1000) + "|" + upgradedFrom + history;

				L.warn(prefix + " - update: " + curVersion + " over " + upgradedFrom);
			} else {
				// A repeat broadcast for the same version only logs and leaves the history
				// unchanged, but the save and the report below still run.
				if (curVersion.equals(lastUpgradeVersion)) {
					L.warn(prefix + " - strange case - update: " + curVersion + " over " + lastUpgradeVersion);
					L.warn("      **** [zzz][UpgradeReceiver] onReceive [" + callNumber + "] - strange case - update: " + curVersion + " over " + lastUpgradeVersion);
				} else {
					L.warn(prefix + " - update: " + curVersion + " over " + lastUpgradeVersion);
					// New entries are prepended, so the history reads newest first.
					history = curVersion + ":" + (System.currentTimeMillis() / 1000) + "|" + history;
				}
			}

			AppPreferences.setUpgradeReceiverLastVersion(curVersion);
			AppPreferences.setUpgradeReceiverHistory(history);

			L.warn("[zzz][UpgradeReceiver] onReceive - history: " + history);

			// Reported on every pass that reaches here, including same-version repeats.
			AA.reportEvent("upgrade", "upgrade", "upgrade_to_version_" + curVersion);

			Bundle extras = intent.getExtras();
			if (extras != null) {
				extras.containsKey("data");
			}

		} catch (Throwable x) {
			L.warn(" xxxx in onReceive - internal", x);
		}
	}
}
