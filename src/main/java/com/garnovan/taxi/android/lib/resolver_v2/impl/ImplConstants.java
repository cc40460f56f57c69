/*
 * Holds the resolver module's version code and builds a " / "-joined version string from it, the
 * DevConstants app fields and fixed literals.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import com.garnovan.core.lib.utils.DevConstants;

class ImplConstants {
	/**
	 * This field is public, static and not final, so changing it alters what both getters return.
	 */
	public static int env_version_code_IAddressLocResolveProvider = 11;

	public static int getExModuleVersionCode() {
		return env_version_code_IAddressLocResolveProvider;
	}
	
	public static String getExModuleVisualVersionInfo() {
		return "def" + " / " + env_version_code_IAddressLocResolveProvider
				+ " / " + DevConstants.env_app_version + " / "
				+ "81" + " / "
				+ DevConstants.env_app_distributor_promo_code;
	}
}
