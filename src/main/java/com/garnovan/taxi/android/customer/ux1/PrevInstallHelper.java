/*
 * Records, once per start, what earlier installs left in stored preferences and whether this start
 * is a fresh install or an upgrade. detectPrevInstallFlags copies several stored keys and language
 * values into public static fields. It then calls getInstalledUpgradedSuffix, which compares the
 * current version with the last stored start version and writes the current version back. Because
 * that write replaces the stored value, isFirstInstall has to be read before it. A second call in
 * the same process therefore finds no change.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.app.Application;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.LoggerHelper;
import com.garnovan.taxi.android.customer.ux1.preferences.CustomerUXPreferences;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

public class PrevInstallHelper {

	/**
	 * Empty when the version has not changed since the last start or when the process is not mode
	 * 102.
	 */
	public static String upgradeSuffix;
	public static boolean isNewOrUpgradedApp;
	public static boolean isFirstInstall;
	public static String prevInstall_flag_from_logger;
	public static String prevInstall_flag_from_logon_server;
	public static String prevInstall_flag_from_last_start_version;
	public static String prevInstall_flag_from_last_version_code_for_gcm_reg;
	public static String prevInstall_flag_from_ancient_lang_0;
	public static String prevInstall_flag_from_ancient_lang_1;
	public static String prevInstall_flag_from_ancient_lang_2;
	
	public static void detectPrevInstallFlags(LoggerHelper logger, Application application, int processMode) {
		try {
			prevInstall_flag_from_logger = StaticPreferences.getString("LAST_INSTALLED_BUILD");
			prevInstall_flag_from_logon_server = StaticPreferences.getString("LOGON_SERVER");
			prevInstall_flag_from_last_start_version = StaticPreferences.getString("last_app_start_version");
			prevInstall_flag_from_last_version_code_for_gcm_reg = StaticPreferences.getString("GCM_CACHED_APP_VERSION_CODE");
			prevInstall_flag_from_ancient_lang_0 = StaticPreferences.getAppLanguage();
			prevInstall_flag_from_ancient_lang_1 = StaticPreferences.getString("language");
			
			CustomerUXPreferences tempprefs = new CustomerUXPreferences(application);
			prevInstall_flag_from_ancient_lang_2 = tempprefs.getAppLanguage();
			// Read before getInstalledUpgradedSuffix overwrites the same key.
			isFirstInstall = StaticPreferences.getString("last_app_start_version").length()==0;
			upgradeSuffix = getInstalledUpgradedSuffix(processMode);
			isNewOrUpgradedApp = upgradeSuffix.length()>0;
		}
		catch(Throwable x) {
			// Fields set before the failure keep their new values, and the rest keep whatever they
			// held before.
			logger.warn("   ** x in detectPrevInstallFlags", x);
		}
	}
	
	private static String getInstalledUpgradedSuffix(int processMode) {
		
		// Other process modes report no change and leave the stored version untouched.
		if(processMode!=102) { return ""; }
		// For example, if env_app_version gives "3.2", this is "3.2.81". A stored "3.1.81" then
		// produces " [new: upgrade 3.2.81 over 3.1.81]".
		String curVersion = DevConstants.env_app_version + ".81";
		String lastStartVersion = StaticPreferences.getString("last_app_start_version");
		if(curVersion.equals(lastStartVersion)) { return ""; } 
		String suffix;
		if("".equals(lastStartVersion)) {
			suffix = " [new: fresh " + curVersion + "]";
		}
		else {
			suffix = " [new: upgrade " + curVersion + " over " + lastStartVersion + "]";
		}
		// Stored so that the next start with the same version returns an empty suffix.
		StaticPreferences.putString("last_app_start_version", curVersion);
		return suffix;
	}
}
