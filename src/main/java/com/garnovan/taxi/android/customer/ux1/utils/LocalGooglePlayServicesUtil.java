/*
 * Checks whether Google Play services are present and current on the device, and maps the result
 * onto app-level decisions. Every check goes through nativeisGooglePlayServicesAvailable, which
 * stores the raw ConnectionResult code in lastErrorCode.
 * showGooglePlayServicesUpgradeDialogForLastCode later builds the library's error dialog from that
 * stored code, so a check must run before the dialog is shown. When a check fails, the
 * implementation gathers the error text and the compiled and installed versions before returning
 * the code unchanged.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;

public class LocalGooglePlayServicesUtil {

	public static final int STATUS_FORCE_UPDATE = 3001;
	public static final int STATUS_RECOMMEND_UPDATE = 3002;
	public static final int STATUS_DO_NOTHING = 3003;

	/**
	 * Raw code from the most recent check; it keeps its default value until the first check runs,
	 * and each later check overwrites it.
	 */
	private static int lastErrorCode;

	public static int getGooglePlayServicesStatus() {
    	int errorCode = nativeisGooglePlayServicesAvailable();
    	int status;
    	// A forced update is chosen only when services are missing and DevConstants.device_isBot
    	// is set; a missing service on any other device falls through to STATUS_DO_NOTHING, as do
    	// SUCCESS, SERVICE_DISABLED and SERVICE_INVALID.
    	if (errorCode == ConnectionResult.SERVICE_MISSING && DevConstants.device_isBot) {
    		status = STATUS_FORCE_UPDATE;
    	} else if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
    		status = STATUS_RECOMMEND_UPDATE;
    	} else {
    		status = STATUS_DO_NOTHING;
    	}
    	return status;
	}

	public static boolean isGooglePlayServicesAvailableAndUpToDate() {
    	int errorCode = nativeisGooglePlayServicesAvailable();
		// Only SUCCESS counts; any other code, including one that only asks for an update, gives
		// false.
		boolean availableAndUpdated = (errorCode == ConnectionResult.SUCCESS);
    	return availableAndUpdated;
	}

	public static void showGooglePlayServicesUpgradeDialogForLastCode() {
		Activity activity = MainActivityTmp.getInstance();
	    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
	    	public void onCancel(final DialogInterface dialog) {
				L.warn(" [GooglePlayServices] - cancel from native dialog");
	    	}
	    };
		L.warn(" [GooglePlayServices] - display native dialog");
		// The dialog is built from lastErrorCode, so it matches whichever check ran last rather
		// than a fresh one.
		Dialog dialog = GooglePlayServicesUtil.getErrorDialog(lastErrorCode, activity, Constants.request_code_update_google_play_services, onCancelListener);
		dialog.show();
	}

    private static int nativeisGooglePlayServicesAvailable() {
    	int errorCode = nativeisGooglePlayServicesAvailableImpl();
    	lastErrorCode = errorCode;
    	return errorCode;
    }

    private static int nativeisGooglePlayServicesAvailableImpl() {
    	int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(TaxiCustomerApplication00.getContext());
    	// Diagnostics run only on failure, and each lookup is wrapped so that an error while
    	// describing the problem never stops the code from being returned.
    	if (errorCode != ConnectionResult.SUCCESS) {
    		boolean isUserRecoverableError = GooglePlayServicesUtil.isUserRecoverableError(errorCode);
    		String errorString = "N/A";
    		try {
    			errorString = GooglePlayServicesUtil.getErrorString(errorCode);
    		} catch (Throwable x) {
    			L.warn(" x in GooglePlayServicesUtil.getErrorString", x);
    		}
			L.warn(" [GooglePlayServices] detected error ["
					+ errorCode + " / " + googlePlayStatusToString(errorCode)
					+ ", isUserRecoverableError: " + isUserRecoverableError
					+ " / " + errorString + "]");
			try {
				// Puts the services version the app was built against, read from a resource
				// integer, beside the version reported for the device.
				String compiledVersion = TaxiCustomerApplication00.getContext().getResources().getInteger(R.integer.google_play_services_version) + "";
				String installedVersion = U.getGooglePlayServicesVersion();
				L.warn(" [GooglePlayServices] installedVersion: " + installedVersion + ", compiledVersion: " + compiledVersion);
			} catch (Throwable x) {
				L.warn("x in getGooglePlayServicesVersion", x);
			}
    	}
		return errorCode;
    }

    public static String googlePlayStatusToString(int errorCode) {
    	String s;
    	switch (errorCode) {
    	case ConnectionResult.SUCCESS :
    		s = "SUCCESS";
    		break;
    	case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED :
    		s = "SERVICE_VERSION_UPDATE_REQUIRED";
    		break;
    	case ConnectionResult.SERVICE_DISABLED :
    		s = "SERVICE_DISABLED";
    		break;
    	case ConnectionResult.SERVICE_INVALID :
    		s = "SERVICE_INVALID";
    		break;
    	case ConnectionResult.SERVICE_MISSING :
    		s = "SERVICE_MISSING";
    		break;
    		default:
    			// Codes without a case still produce a readable string of the form "unknown (n)".
    			s = "unknown (" + errorCode + ")";
    	}
    	return s;
    }

}
