/*
 * Reports this location module's version as a numeric code and as a display string built from that
 * code and app-wide values.
 */
package com.garnovan.taxi.android.lib.locator_v2.impl;

import com.garnovan.core.lib.utils.DevConstants;

/**
 * Version information reported for this location module.
 */
class ImplConstants {
	public static int env_version_code_ILocSourceProvider = 11;

	public static int getExModuleVersionCode() {
		return env_version_code_ILocSourceProvider;
	}
	
	/**
	 * Joins the parts with " / ".
	 */
	public static String getExModuleVisualVersionInfo() {
		// For example, with code 11 the string begins "def / 11 / ", followed by the DevConstants
		// app version and promo code.
		return "def" + " / " + env_version_code_ILocSourceProvider
				+ " / " + DevConstants.env_app_version + " / "
				+ "81" + " / "
				+ DevConstants.env_app_distributor_promo_code;
	}
}
