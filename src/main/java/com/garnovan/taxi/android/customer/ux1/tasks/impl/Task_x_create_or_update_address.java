/*
 * Sends one local address to the server and writes the server's id back onto the local record.
 * runTask updates the server entry when the record already has a positive server id; otherwise it
 * saves a new entry and parses the id the server returns. The id is then set on the record and the
 * record refreshed in the model's POI pack, inside a runnable handed to U.postToUIThreadAndWait.
 * The same record is returned wrapped in a LocalPOIUpdateResponse.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.easytaxi.services.mappmodel.POIBean;
import com.garnovan.easytaxi.services.mappmodel.SingleValueBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalPOIUpdateResponse;

class Task_x_create_or_update_address extends Task_abstract_base<Object> {

	private LocalPOI lpoi;
	
	public Task_x_create_or_update_address(SingletonsHolder singletonsHolder, LocalPOI lpoi, IFinishTaskCallbackX<Object> finishTaskCallback) {
		super(
				singletonsHolder, R.string.progress_dialog_default_message, finishTaskCallback);
		this.lpoi = lpoi;
	}

	@Override
	protected Object runTask() throws Exception {
		final POIBean poi = U.createPOIBeanFromLocalPOI(lpoi);
		final int poiId;
		// A server id of zero or below means the address has never been saved on the server, so it
		// takes the create branch.
		if (lpoi.getServerPoiId() > 0) {
			poiId = lpoi.getServerPoiId();
			proxy.proxiUpdatePOI(poi);
		} else {
			final SingleValueBean poiIDFromServer =  proxy.proxiSavePOI(poi);
			// The server returns the new id as a string; a non-numeric value throws
			// NumberFormatException out of runTask, and the local record is then left without an
			// id.
			poiId = Integer.parseInt(poiIDFromServer.getValue());
		}
		final int fpoiId = poiId;
		
		// The local record and the model pack are only changed inside this runnable, after the
		// server call has succeeded.
		U.postToUIThreadAndWait(new RunnableX() {
			@Override
			public void runx() {
				lpoi.setServerPoiId(fpoiId);
				model.getLocalPOIPack().updatePOI_ux4(lpoi);
			}
		});
		
		LocalPOIUpdateResponse res = new LocalPOIUpdateResponse(lpoi, -100);
		return res;
	}

}
