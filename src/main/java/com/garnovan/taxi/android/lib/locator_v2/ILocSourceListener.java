package com.garnovan.taxi.android.lib.locator_v2;

import com.garnovan.core.lib.LocSourceBean;

/**
 * Receives each accepted fix and the provider state changes. Called while the provider holds its
 * lock.
 */
public interface ILocSourceListener {

	void onNewLocSourceBean(LocSourceBean lsb);

	void onProviderEnabled(String provider);

	void onProviderDisabled(String provider);
}
