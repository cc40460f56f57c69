/*
 * Reports the state of the device's network and GPS location providers as one two-digit code, and
 * decodes such codes. getStatusForLocationProviders asks the system LocationManager, cached in a
 * static field, whether each provider exists and is enabled. It puts the network mode (0 on, 1
 * off, 9 missing) in the units digit and the GPS mode in the tens digit. The predicates, the two
 * decoders and statusToString all read that same encoding, so 91 means GPS missing and network
 * off.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.content.Context;
import android.location.LocationManager;
import android.location.LocationProvider;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.OmgApplication;

public class LocationUtils {

	/**
	 * Per-provider modes; these values are the digits used in the combined status codes below.
	 */
	public static final int MODE_PROVIDER_ON = 0;
	public static final int MODE_PROVIDER_OFF = 1;
	public static final int MODE_PROVIDER_MISSING = 9;

	public static final int STATUS_LOCATION_PROVIDERS__GPS_ON__NETWORK_ON = 0;
	public static final int STATUS_LOCATION_PROVIDERS__GPS_ON__NETWORK_OFF = 1;
	public static final int STATUS_LOCATION_PROVIDERS__GPS_ON__NETWORK_MISSING = 9;

	public static final int STATUS_LOCATION_PROVIDERS__GPS_OFF__NETWORK_ON = 10;
	public static final int STATUS_LOCATION_PROVIDERS__GPS_OFF__NETWORK_OFF = 11;
	public static final int STATUS_LOCATION_PROVIDERS__GPS_OFF__NETWORK_MISSING = 19;

	public static final int STATUS_LOCATION_PROVIDERS__GPS_MISSING__NETWORK_ON = 90;
	public static final int STATUS_LOCATION_PROVIDERS__GPS_MISSING__NETWORK_OFF = 91;
	public static final int STATUS_LOCATION_PROVIDERS__GPS_MISSING__NETWORK_MISSING = 99;

	/**
	 * Fetched from the application on first use and reused afterwards.
	 */
	private static LocationManager theLocationManager;

    private static LocationManager getLocationManager() {
    	if (theLocationManager == null) {
    		theLocationManager = (LocationManager) OmgApplication.getApplication().getSystemService(Context.LOCATION_SERVICE);
    	}
    	return theLocationManager;
    }

	/**
	 * True when either digit is 9, that is, when at least one provider does not exist on the
	 * device.
	 */
	public static boolean isSomeProviderMissing(int status) {
		boolean isSomeProviderMissing =
				status == STATUS_LOCATION_PROVIDERS__GPS_MISSING__NETWORK_MISSING ||
				status == STATUS_LOCATION_PROVIDERS__GPS_MISSING__NETWORK_ON ||
				status == STATUS_LOCATION_PROVIDERS__GPS_MISSING__NETWORK_OFF ||
				status == STATUS_LOCATION_PROVIDERS__GPS_ON__NETWORK_MISSING ||
				status == STATUS_LOCATION_PROVIDERS__GPS_OFF__NETWORK_MISSING;
		return isSomeProviderMissing;
	}

	/**
	 * Usable means neither provider is off and at least one is on. A missing provider is tolerated
	 * when the other one is on, but both missing gives false.
	 */
	public static boolean areProvidersUsableForStatus(final int status) {
		boolean ok =
				status == STATUS_LOCATION_PROVIDERS__GPS_MISSING__NETWORK_ON ||
				status == STATUS_LOCATION_PROVIDERS__GPS_ON__NETWORK_MISSING ||
				status == STATUS_LOCATION_PROVIDERS__GPS_ON__NETWORK_ON;
		return ok;
	}

	/** get raw/real mode of Network location's provider */
	public static int getProviderModeForStatus_Network(final int instatus) {
		// Takes the units digit; for example, 91 % 10 gives 1, meaning the network provider is
		// off. Any digit other than 0, 1 or 9 is reported as missing.
		int mode = instatus % 10;
		switch (mode) {
		case MODE_PROVIDER_ON :
			break;
		case MODE_PROVIDER_OFF :
			break;
		case MODE_PROVIDER_MISSING :
			break;
		default:
			L.warn("  * unexpected mode [" + mode + "] instatus [" + instatus + "]");
			mode = MODE_PROVIDER_MISSING;
		}
		return mode;
	}

	/** get raw/real mode of GPS location's provider */
	public static int getProviderModeForStatus_GPS(final int instatus) {
		// Takes the tens digit; for example, 91 / 10 gives 9, meaning GPS is missing. A status of
		// 100 or more, or any tens digit other than 0, 1 or 9, is reported as missing.
		int mode = instatus / 10;
		switch (mode) {
		case MODE_PROVIDER_ON :
			break;
		case MODE_PROVIDER_OFF :
			break;
		case MODE_PROVIDER_MISSING :
			break;
		default:
			L.warn("  * unexpected mode [" + mode + "] instatus [" + instatus + "]");
			mode = MODE_PROVIDER_MISSING;
		}
		return mode;
	}

	/** network provider mode goes in the units digit, GPS provider mode in the tens digit */
	public static int getStatusForLocationProviders() {
		int code = 0;
		// The enabled state is checked only for a provider that exists, so a missing provider
		// always counts as 9 rather than 1.
		if (!isProviderSupported(LocationManager.NETWORK_PROVIDER)) {
			code += MODE_PROVIDER_MISSING;
		} else if (!isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			code += MODE_PROVIDER_OFF;
		}
		if (!isProviderSupported(LocationManager.GPS_PROVIDER)) {
			// Scaled by 10 so the GPS mode lands in the tens digit; with network on (0) and GPS
			// off, the result is 10.
			code += 10 * MODE_PROVIDER_MISSING;
		} else if (!isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			code += 10 * MODE_PROVIDER_OFF;
		}
		return code;
	}
	
	public static boolean isProviderSupported(final String provider) {
		LocationManager locationManager = getLocationManager();
		// A null provider from LocationManager means the device has no such provider.
		final LocationProvider lp = locationManager.getProvider(provider);	
		return lp != null;
	}

	public static boolean isProviderEnabled(final String provider) {
		LocationManager locationManager = getLocationManager();
		boolean enabled = locationManager.isProviderEnabled(provider);
		return enabled;
	}

	public static String statusToString(int status) {
		String s;
		switch (status) {
		case STATUS_LOCATION_PROVIDERS__GPS_ON__NETWORK_ON: s = "GPS_ON__NETWORK_ON"; break;
		case STATUS_LOCATION_PROVIDERS__GPS_ON__NETWORK_OFF: s = "GPS_ON__NETWORK_OFF"; break;
		case STATUS_LOCATION_PROVIDERS__GPS_ON__NETWORK_MISSING: s = "GPS_ON__NETWORK_MISSING"; break;
		case STATUS_LOCATION_PROVIDERS__GPS_OFF__NETWORK_ON: s = "GPS_OFF__NETWORK_ON"; break;
		case STATUS_LOCATION_PROVIDERS__GPS_OFF__NETWORK_OFF: s = "GPS_OFF__NETWORK_OFF"; break;
		case STATUS_LOCATION_PROVIDERS__GPS_OFF__NETWORK_MISSING: s = "GPS_OFF__NETWORK_MISSING"; break;
		case STATUS_LOCATION_PROVIDERS__GPS_MISSING__NETWORK_ON: s = "GPS_MISSING__NETWORK_ON"; break;
		case STATUS_LOCATION_PROVIDERS__GPS_MISSING__NETWORK_OFF: s = "GPS_MISSING__NETWORK_OFF"; break;
		case STATUS_LOCATION_PROVIDERS__GPS_MISSING__NETWORK_MISSING: s = "GPS_MISSING__NETWORK_MISSING"; break;
		default:
			// Only the nine combinations of 0, 1 and 9 in each digit are accepted; any other code
			// throws.
			throw new RuntimeException("  ** unexpected status [" + status + "]");
		}
		return s;
	}

}
