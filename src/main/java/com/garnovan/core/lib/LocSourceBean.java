package com.garnovan.core.lib;

/**
 * A device location fix and where it came from.
 */
public interface LocSourceBean {

	double getLongitude();

	double getLatitude();

	double getAccuracy();

	/**
	 * 21, 22 or 23: the Android provider that gave the fix.
	 */
	int getLocProvider();

	/**
	 * 31 .. 36: the source helper that gave the fix.
	 */
	int getLocSource();

	long getTimeCreated();

	long getTimeSource();

	/**
	 * 11 default, 12 last known, 13 real fix.
	 */
	int getLocReliabilityType();

	String getDebugInfoForStatusFragment();
}
