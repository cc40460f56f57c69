/*
 * Runs at startup and checks the installed app version against the server only when no customer
 * credentials are stored; the task result is always null.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.customer.core_impl.model.LocalAppVersionBean;

class Task_init_on_startup extends Task_abstract_base<Object> {

	public Task_init_on_startup(SingletonsHolder singletonsHolder, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, 0, finishCallback);
	}

	@Override
	protected Object runTask() throws Exception {
		//
		// 1) in case user is NOT logged in - perform version info check
		//
		final String username = singletonsHolder.preferences.getCustomerUsername();
		final String password = singletonsHolder.preferences.getCustomerPassword();
		// An empty username or an empty password counts as logged out; for example, a saved
		// username with an empty password still triggers the version check.
		if (username.length() == 0 || password.length() == 0) {
			verifyAppVersion();
		}
		return null;
	}

	/**
	 * A failed version fetch is logged and swallowed so startup continues, and
	 * verifyAgainstCurrentBuild runs only after a successful fetch.
	 */
	private void verifyAppVersion() {
		//
		// 1) get version info for currently installed application
		//
		LocalAppVersionBean versionInfo;

		try {
			// The server is queried with the package name held in
			// DevConstants.env_app_package_name.
			versionInfo = proxy.getVersionInfo(DevConstants.env_app_package_name);
		} catch (Throwable x) {
			L.warn("x in getVersionInfo", x);
			return;
		}

		//
		// 2) verify against current build
		//
		versionInfo.verifyAgainstCurrentBuild();
	}

}
