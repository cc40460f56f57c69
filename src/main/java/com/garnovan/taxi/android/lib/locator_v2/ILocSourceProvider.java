package com.garnovan.taxi.android.lib.locator_v2;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.garnovan.core.lib.IExModule;
import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.LocSourceGPSHealth;

/**
 * Extension module that locates the device. The full name of this interface is the module code:
 * ExModulesManagerImpl loads it by name, so it must not move.
 */
public interface ILocSourceProvider extends IExModule {

	/**
	 * Must run before any other call; the handler is the UI thread handler.
	 */
	void init(Application app, Handler handler);

	/**
	 * Null while not started.
	 */
	LocSourceGPSHealth getLocSourceGPSHealth();

	String getCountersDebugInfo();

	String getLocSourceDebugInfo();

	/**
	 * Counted: each start needs one stop; only the first start and the last stop do real work.
	 */
	void start();

	void stop();

	/**
	 * The best fix so far; never null.
	 */
	LocSourceBean getLocSourceBean();

	void setLocSourceBeanProviderListener(ILocSourceListener listener);

	/**
	 * Checks the device location settings and reports through the listener.
	 */
	void analyzeLocationSettings(ILocSourceSettingsListener settingsListener);

	/**
	 * Shows the system dialog that lets the user fix the settings found by analyzeLocationSettings.
	 */
	void resolveLocationSettingsResult(LocSourceSettingsResult result, Activity activity, int requestCode);
}
