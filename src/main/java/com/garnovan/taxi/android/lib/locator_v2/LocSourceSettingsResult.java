package com.garnovan.taxi.android.lib.locator_v2;

/**
 * Outcome of a location settings check. status: 3001 success, 3002 resolution required (xinfo
 * holds what the system dialog needs), 3003 settings change unavailable, 3004 unknown.
 */
public class LocSourceSettingsResult {

	public final int status;
	public final Object xinfo;

	public LocSourceSettingsResult(int status, Object xinfo) {
		this.status = status;
		this.xinfo = xinfo;
	}

	@Override
	public String toString() {
		return "LocSourceSettingsResult [status: " + status + ", xinfo: " + xinfo + "]";
	}
}
