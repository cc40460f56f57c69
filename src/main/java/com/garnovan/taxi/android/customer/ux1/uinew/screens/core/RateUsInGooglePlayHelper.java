/*
 * Decides whether to prompt the user to rate the app in the store after a trip rating, and opens
 * the store listing. Its only state lives in StaticPreferences: the order id and time of the last
 * prompt, and a flag set once the store was opened. That flag, written by openGooglePlayStore,
 * makes shouldDisplayRateUsDialogOnComplete return false on every later call.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.core;

import android.content.res.Resources;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.model.LocalUpdateOrderRatingResponse;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

import java.util.Locale;

public class RateUsInGooglePlayHelper {

	/**
	 * Checks cheap gates in order (environment flag, server config, null data, store already
	 * opened) before reading trip history, and stores the prompt state only when it returns true.
	 */
	public static boolean shouldDisplayRateUsDialogOnComplete(LocalUpdateOrderRatingResponse data) {
		
		if (!DevConstants.env_is_ux4) {
			return false;
		}

		if (!TaxiCustomerApplication00.getSingletonsHolder().model.getLocalServerConfig().global_hint_for_rate_in_google_play_v1) {
			return false;
		}

		if (data == null) {
			return false;
		}

		final boolean GOOGLE_PLAY_OPENED_FROM_APP = StaticPreferences.getBoolean("GOOGLE_PLAY_OPENED_FROM_APP", false);
		if (GOOGLE_PLAY_OPENED_FROM_APP) {
			return false;
		}
			
		long nowTimestamp = System.currentTimeMillis();

		long last_timestamp_google_play = StaticPreferences.getLong("LAST_DIALOG_GOOGLE_PLAY_RATE_US__TIMESTAMP");
		String last_GOOGLE_PLAY_order = StaticPreferences.getString("LAST_DIALOG_GOOGLE_PLAY_RATE_US__ORDER_ID", "");

		// On the first call with no stored order id, the id at index 0 is recorded and false is
		// returned, so the prompt never shows on that call; the loop below then keeps rejecting
		// until that trip falls outside the first five entries.
		if (last_GOOGLE_PLAY_order.length() == 0 && data.last10Trips.size() > 0) {
			StaticPreferences.putString("LAST_DIALOG_GOOGLE_PLAY_RATE_US__ORDER_ID",
				data.last10Trips.get(0).getOrderID());
			return false;
		}

		if (data.last10Trips.size() < 5) {
			return false;
		}

		// Example: a prompt stored at time T blocks every call until T + 1,209,600,000 ms.
		if (nowTimestamp < last_timestamp_google_play + googlePlayTimestampTwoWeeks) {
			return false;
		}

		boolean res = true;

		// only when the latest five trips all got five stars and none of them was already asked about
		for (int i = 0; i < data.last10Trips.size() && i < 5; i++) {
			if (data.last10Trips.get(i).getOrderRating() < 5f) {
				res = false;
				break;
			}

			if (last_GOOGLE_PLAY_order.equals(data.last10Trips.get(i).getOrderID())) {
				res = false;
				break;
			}
		}

		// The id at index 0 and the current time are stored together, so the next prompt needs
		// both two more weeks and a first five entries that no longer include that id.
		if (res) {
			StaticPreferences.putString("LAST_DIALOG_GOOGLE_PLAY_RATE_US__ORDER_ID",
				data.last10Trips.get(0).getOrderID());
			StaticPreferences.putLong("LAST_DIALOG_GOOGLE_PLAY_RATE_US__TIMESTAMP",
				nowTimestamp);
		}

		return res;
	
	}

	/**
	 * 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms; the L suffix keeps the product in long
	 * arithmetic.
	 */
	private static final long googlePlayTimestampTwoWeeks = 14 * 24 * 60 * 60 * 1000L;

	public static void openGooglePlayStore(String logprefix) {

		String langDebug = "N/A";

		// Builds a "device / original / app / system" language string for the log line; if any
		// lookup throws, the parts appended before it remain and the warning is logged instead.
		try {
		langDebug = "" + Locale.getDefault().getLanguage();
			langDebug += " / ";
			langDebug += DevConstants.env_original_device_lang;
			langDebug += " / ";
			langDebug += TaxiCustomerApplication00.getContext().getResources().getConfiguration().locale.getLanguage();
			langDebug += " / ";
			langDebug += Resources.getSystem().getConfiguration().locale.getLanguage();
		} catch (Throwable x) {
			L.warn("x in langDebug", x);
		}

		// Stored before the store is opened, so the prompt is suppressed from then on even if
		// opening the listing fails.
		StaticPreferences.putBoolean("GOOGLE_PLAY_OPENED_FROM_APP", true);

		L.warn("[omgtracking_rate_in_store] " + logprefix + " [selected_rate] [" + langDebug + "] "
				+ TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername());

		// A market: URI, which is handled by an installed store app rather than a web page.
		U.openUrlInBrowser("market://details?id=com.garnovan.taxistars.omg.omg");

	}

	
}
