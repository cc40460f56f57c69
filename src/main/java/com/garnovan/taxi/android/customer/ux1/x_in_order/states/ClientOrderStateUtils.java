/*
 * Translates order state ids received from the server into the app's own TaxiOrderState ids. On
 * first lookup, a fixed table is loaded lazily into two maps. One maps server id to local id; the
 * other holds a reason for rows that have a third element. getLocalStateIdForServerStateId
 * consults both maps and collapses unknown, exotic and market states, and the two predicates then
 * classify the resulting local ids.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.states;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.utils.U;

import java.util.HashMap;
import java.util.Map;

public class ClientOrderStateUtils {

	/**
	 * Guards initHashtables so the table is copied into the maps only once.
	 */
	private static boolean mapsInitialized = false;
	private static Map<String, String> serverStateIdsToAppStateIdsHash = new HashMap<String, String>();
	/**
	 * Holds only server ids whose table row has a third element; any value present here marks that
	 * state as exotic.
	 */
	private static Map<String, String> serverStateIdsToAppStateIdsHasReasons = new HashMap<String, String>();

	// -- server state id, local state id, optional reason (a reason marks the state as exotic)
	private static final String SERVER_TO_CLIENT_STATES_MAPPING[][] = new String[][] {
			{ "CUST_STATE_NA", TaxiOrderState.NOT_IN_ORDER }
			,
			{ "ORD_DISPATCHABLE", TaxiOrderState.TAXI_ORDER_DISPATCHING }
			,
			{ "ORD_DISPATCHING", TaxiOrderState.TAXI_ORDER_DISPATCHING }
			,
			{ "ORD_MARKET", TaxiOrderState.TAXI_ORDER_DISPATCHING_MARKET }
			,
			{ "ORD_DRIVING_TO_CLIENT", TaxiOrderState.TAXI_ORDER_DRIVING_TO_CLIENT }
			,
			{ "ORD_ON_START", TaxiOrderState.TAXI_ORDER_ON_START }
			,
			{ "ORD_TRAVELING", TaxiOrderState.TAXI_ORDER_TRAVELLING }
			,
			{ "ORD_PAYMENT_WAITING", TaxiOrderState.TAXI_ORDER_PAYMENT_WAITING }
			,
			{ "ORD_EL_PAYMENT_CONFIRM_WAITING", TaxiOrderState.TAXI_ORDER_EL_PAYMENT_CONFIRM_WAITING }
			,
			{ "ORD_TRIP_ENDED", TaxiOrderState.NOT_IN_ORDER, "exotic" }
			,
			{ "ORD_FIINISH_ORDER", TaxiOrderState.NOT_IN_ORDER, "exotic" }
			,
			{ "ORD_TERMINATED", TaxiOrderState.NOT_IN_ORDER, "exotic" }
			,
			{ "ORD_MANUAL_DISPATCHABLE", TaxiOrderState.TAXI_ORDER_TEMP_INTERMEDIATE_MANUAL_DISPATCHABLE }
			,
			{ "ORD_MANUAL_DISPATCHING", TaxiOrderState.TAXI_ORDER_TEMP_INTERMEDIATE_MANUAL_DISPATCHING }
	};

	private static void initHashtables() {
		if (!mapsInitialized) {
			mapsInitialized = true;
			serverStateIdsToAppStateIdsHash = new HashMap<String, String>();
			serverStateIdsToAppStateIdsHasReasons = new HashMap<String, String>();
			// If a server id appeared twice in the table, the later row's mapping would replace
			// the earlier one.
			for (int i=0; i<SERVER_TO_CLIENT_STATES_MAPPING.length; i++) {
				serverStateIdsToAppStateIdsHash.put(SERVER_TO_CLIENT_STATES_MAPPING[i][0], SERVER_TO_CLIENT_STATES_MAPPING[i][1]);
				if (SERVER_TO_CLIENT_STATES_MAPPING[i].length >= 3) {
					serverStateIdsToAppStateIdsHasReasons.put(SERVER_TO_CLIENT_STATES_MAPPING[i][0], SERVER_TO_CLIENT_STATES_MAPPING[i][2]);
				}
			}
		}
	}

	public static String getLocalStateIdForServerStateId(String serverStateId) {
		return getLocalStateIdForServerStateId(serverStateId, false);
	}

	public static String getLocalStateIdForServerStateId(String serverStateId, boolean isStateFromS2DM) {
		String res2 = "";
		// A null id returns the initial value without touching the maps or logging.
		if (serverStateId == null) {
			return res2;
		}

		initHashtables();

		res2 = serverStateIdsToAppStateIdsHash.get(serverStateId);

		// Unknown server ids are logged and mapped to NOT_IN_ORDER rather than returned as null.
		if (res2 == null) {
			L.warn("   ** WARN unexpected serverStateId [" + serverStateId + "] - replace with 'not_in_order'");
			U.logOrderEvent("   ** unexpected serverStateId [" + serverStateId + "] - replace with 'not_in_order'");
			res2 = TaxiOrderState.NOT_IN_ORDER;

		} else {
			// Exotic rows such as "ORD_TERMINATED" already map to NOT_IN_ORDER, so this branch
			// mainly adds the log entry. "ORD_MARKET" instead maps to
			// TAXI_ORDER_DISPATCHING_MARKET, which the next branch rewrites to
			// TAXI_ORDER_DISPATCHING.
			if (serverStateIdsToAppStateIdsHasReasons.get(serverStateId) != null) {
				U.logOrderEvent(" ** exotic serverStateId [" + serverStateId + "] - replace with 'not_in_order'");
				res2 = TaxiOrderState.NOT_IN_ORDER;

			} else if (res2.equals(TaxiOrderState.TAXI_ORDER_DISPATCHING_MARKET)) {
				// -- market dispatching is shown as ordinary dispatching
				res2 = TaxiOrderState.TAXI_ORDER_DISPATCHING;
			}
		}

		return res2;
	}

	/**
	 * True for dispatching, driving to the client and on start; stateId must not be null, since
	 * equals is called on it.
	 */
	public static boolean stateDispatchingButClientIsOutOfCar(String stateId) {
		return stateId.equals(TaxiOrderState.TAXI_ORDER_DISPATCHING)
				|| stateId.equals(TaxiOrderState.TAXI_ORDER_DRIVING_TO_CLIENT)
				|| stateId.equals(TaxiOrderState.TAXI_ORDER_ON_START)
		;
	}

	/**
	 * True for the five states from driving to the client through electronic payment confirmation;
	 * dispatching states return false.
	 */
	public static boolean stateHasDispatchedDriver(String stateId) {
		return stateId.equals(TaxiOrderState.TAXI_ORDER_DRIVING_TO_CLIENT)
				|| stateId.equals(TaxiOrderState.TAXI_ORDER_ON_START)
				|| stateId.equals(TaxiOrderState.TAXI_ORDER_TRAVELLING)
				|| stateId.equals(TaxiOrderState.TAXI_ORDER_PAYMENT_WAITING)
				|| stateId.equals(TaxiOrderState.TAXI_ORDER_EL_PAYMENT_CONFIRM_WAITING)
		;
	}
}
