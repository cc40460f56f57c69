/*
 * Sends a driver rating for an order, then reloads trip history to return. In mode 73141 it
 * refetches only that order and fails if the server returns nothing. In any other mode it fetches
 * the last 10 trips and returns null instead of failing when that reload throws. The rating call
 * comes first, so if it throws, neither reload runs.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalUpdateOrderRatingRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalUpdateOrderRatingResponse;
import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;

import java.util.List;

class Task_update_order_rating extends Task_abstract_base<Object> {

	private int mode;
	private int orderId;
	private double rating;
	
	public Task_update_order_rating(SingletonsHolder singletonsHolder, LocalUpdateOrderRatingRequest request, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);

		this.mode = request.mode;
		this.orderId = request.orderId;
		this.rating = request.rating;
	}

	@Override
	protected Object runTask() throws Exception{
		
		proxy.proxiRateDriver(orderId, rating);
		
		LocalUpdateOrderRatingResponse res; 
		// Any mode value other than 73141 takes the last-trips path.
		if(mode == 73141) { //update rating mode
			res = getResponeForUpdateRating();
		} else {
			res = getResponeForFinishedTrip();
		}
		
		return res;
	}

	private LocalUpdateOrderRatingResponse getResponeForUpdateRating() throws Exception {
		//refresh only updated order
		TripHistoryBean[] tripData = proxy.proxiGetTripForId(orderId);
		// A null or empty result throws, so the task reports an error even though the rating was
		// already sent.
		if(tripData == null || tripData.length == 0) {
			L.warn( "   ** Task_update_order_rating - cannot reload data for order [" + orderId +  "]");
			throw new RuntimeException("cannot reload data for order [" + orderId +  "]");
		}
		
		// Only the first returned trip is wrapped. Extra elements are ignored.
		LocalUpdateOrderRatingResponse res = new LocalUpdateOrderRatingResponse(new LocalTripHistoryInfo(tripData[0], false));
		return res;
	}

	private LocalUpdateOrderRatingResponse getResponeForFinishedTrip() throws Exception {
		LocalUpdateOrderRatingResponse response;
		try {
			TripHistoryBean[] tripsArray = this.proxy.proxiGetLastTrips(10);
			List<LocalTripHistoryInfo> last10Trips = LocalTripHistoryInfo.extract(tripsArray);
			response = new LocalUpdateOrderRatingResponse(last10Trips);
		} 
		catch (Throwable exception) {
			L.warn("x in getResponeForFinishedTrip", exception);
			response = null;
		}
		
		return response;
	}

}
