/*
 * Builds a LocalHistoryPack of up to ten recent trips, where the numeric request type decides both
 * which service call supplies the trips and how they are converted. One overload fetches the trips
 * through ServiceProxy; the other wraps a list the caller already has and only needs the
 * completed-only flag. Both overloads reject request types other than 100 to 104 with a
 * RuntimeException.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;
import com.garnovan.taxi.android.customer.ux1.service_proxy.ServiceProxy;
import com.garnovan.taxi.customer.core_impl.model.LocalHistoryPack;
import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;

import java.util.List;

public class LocalHistoryPackHelper {

	public static LocalHistoryPack loadPack(
			final int reqType,
			final ServiceProxy serviceProxy
			) throws Exception {
		// Both helpers validate reqType, and onlyCompletedTrips runs first, so an unknown type
		// throws here before any service call.
		boolean onlyCompletedTrips = onlyCompletedTrips(reqType);
		boolean fixNullStatus = fixNullStatus(reqType);
    	TripHistoryBean[] olast10Trips;
    	if (onlyCompletedTrips) {
    		// 10 last COMPLETED trips
    		olast10Trips = serviceProxy.proxiGetLastTrips(10);
    	} else {
    		// last 10 trips of any status
    		olast10Trips = serviceProxy.proxiGetLastTripsAnyStatus(10);
    	}
    	
    	List<LocalTripHistoryInfo> last10Trips;
    	// Only type 100 uses the conversion that fixes null statuses; the other valid types use
    	// plain extraction.
    	if (fixNullStatus) {
    		last10Trips = LocalTripHistoryInfo.extractWithFixNullStatus(olast10Trips);
    	} else {
    		last10Trips = LocalTripHistoryInfo.extract(olast10Trips);
    	}
    	LocalHistoryPack data = new LocalHistoryPack(last10Trips, reqType, onlyCompletedTrips);
    	return data;
	}

	public static LocalHistoryPack loadPack(
			final int reqType,
			final List<LocalTripHistoryInfo> last10Trips
			) {
		// No conversion happens here, so fixNullStatus is not consulted; the caller supplies trips
		// that are already extracted.
		boolean onlyCompletedTrips = onlyCompletedTrips(reqType);
    	LocalHistoryPack data = new LocalHistoryPack(last10Trips, reqType, onlyCompletedTrips);
    	return data;
	}

    /**
     * Types 101 and 102 map to completed trips only; 100, 103 and 104 map to trips of any status.
     */
    private static boolean onlyCompletedTrips(final int reqType) {
    	boolean onlyCompletedTrips;
    	if (reqType == 100) {
    		onlyCompletedTrips = false;
		} else if (reqType == 101) {
			onlyCompletedTrips = true;
		} else if (reqType == 102) {
			onlyCompletedTrips = true;
		} else if (reqType == 103) {
			onlyCompletedTrips = false;
		} else if (reqType == 104) {
			onlyCompletedTrips = false;
		} else {
			L.warn("    ** unexpected reqType [" + reqType + "]");
			throw new RuntimeException("    ** unexpected reqType [" + reqType + "]");
		}
    	return onlyCompletedTrips;
    }

    private static boolean fixNullStatus(final int reqType) {
    	boolean fixNullStatus;
    	if (reqType == 100) {
			fixNullStatus = true;
		} else if (reqType == 101) {
			fixNullStatus = false;
		} else if (reqType == 102) {
			fixNullStatus = false;
		} else if (reqType == 103) {
			fixNullStatus = false;
		} else if (reqType == 104) {
			fixNullStatus = false;
		} else {
			L.warn("    ** unexpected reqType [" + reqType + "]");
			throw new RuntimeException("    ** unexpected reqType [" + reqType + "]");
		}
    	return fixNullStatus;
    }

}
