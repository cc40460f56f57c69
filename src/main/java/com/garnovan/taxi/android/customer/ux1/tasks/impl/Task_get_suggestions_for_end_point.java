/*
 * Fetches server-side destination suggestions near the request's start location and attaches them
 * to the request pack. The constructor captures the start location from the pack; runTask calls
 * the proxy with its latitude and longitude, wraps each returned address in a POIBean tagged as a
 * server suggestion, stores the list on the pack and returns the pack itself as the task result.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.easytaxi.services.mappmodel.POIBean;
import com.garnovan.easytaxi.services.mappmodel.client.AddressLocationBean;
import com.garnovan.taxi.android.customer.ux1.InternalManagePOIPack;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;

import java.util.ArrayList;
import java.util.List;

class Task_get_suggestions_for_end_point extends Task_abstract_base<Object> {

	private InternalManagePOIPack reqdata;
	private LocAddressBean startLocation;

	public Task_get_suggestions_for_end_point(SingletonsHolder singletonsHolder, InternalManagePOIPack requestData, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
		reqdata = requestData;

		// The start location is read once here, so if the pack's start location is reassigned
		// after construction, runTask still queries with this one.
		startLocation = reqdata.reqdata.startLocation;
	}

	@Override
	protected Object runTask() throws Exception {
		AddressLocationBean[] suggestionResponses = proxy.proxiGetSuggestionsForEndPoint(startLocation.getLatitude(), startLocation.getLongitude());

		List<LocalPOI> res = new ArrayList<LocalPOI>();
		// A null response leaves an empty list rather than null, so serverSuggestions is always
		// assigned a list.
		if (suggestionResponses != null) {
			for (int i = 0; i < suggestionResponses.length; i++) {
				AddressLocationBean suggestion = suggestionResponses[i];

				POIBean poi = new POIBean();
				// Every suggestion gets POI id -1 and a name built from its array index; for
				// example, the third entry is named "[2] suggestion".
				poi.setPoiID(-1);
				poi.setName("[" + i + "] suggestion");
				poi.setAddress(suggestion.getAddress());
				poi.setLocation(suggestion.getLocation());
				res.add(new LocalPOI(poi, LocalPOI.TYPE_SERVER_SUGGESTION));
			}
		}

		// The result is the same pack object passed to the constructor, now carrying the
		// suggestions.
		reqdata.serverSuggestions = res;
		return reqdata;
	}
}
