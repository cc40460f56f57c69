package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What comes back after a trip is rated. In update-rating mode it holds the reloaded trip
 * (thisTrip); after a finished trip it holds the customer's last trips, newest first.
 * The field not filled by the mode is null (thisTrip) or empty (last10Trips).
 */
public class LocalUpdateOrderRatingResponse {

	public final LocalTripHistoryInfo thisTrip;
	public final List<LocalTripHistoryInfo> last10Trips;

	public LocalUpdateOrderRatingResponse(LocalTripHistoryInfo thisTrip) {
		this.thisTrip = thisTrip;
		this.last10Trips = new ArrayList<LocalTripHistoryInfo>();
	}

	public LocalUpdateOrderRatingResponse(List<LocalTripHistoryInfo> last10Trips) {
		this.thisTrip = null;
		this.last10Trips = last10Trips;
	}
}
