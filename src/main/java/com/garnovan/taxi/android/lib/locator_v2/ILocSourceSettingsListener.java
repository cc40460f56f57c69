package com.garnovan.taxi.android.lib.locator_v2;

/**
 * Receives the outcome of ILocSourceProvider.analyzeLocationSettings.
 */
public interface ILocSourceSettingsListener {

	void onSettingsResolved(LocSourceSettingsResult result);
}
