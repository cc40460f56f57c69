/*
 * Loads driver info for a tracking id through the proxy and returns the bean unchanged as the task
 * result, showing the default progress message.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.easytaxi.services.mappmodel.client.DriverInfoBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;

class Task_info_for_driver_tracking_code extends Task_abstract_base<Object> {

	private String trackingId;

	public Task_info_for_driver_tracking_code(SingletonsHolder singletonsHolder, String trackingId, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);

		this.trackingId = trackingId;
		this.progresszOrderOffset = 3;
	}

	/**
	 * No null check is made on the loaded bean, and any exception from the proxy call leaves
	 * runTask unhandled.
	 */
	@Override
	protected Object runTask() throws Exception {
		//
		// 1) load data
		//
		DriverInfoBean data = proxy.proxiLoadDriverInfo(trackingId);

		//
		// 2) initialize result form
		//
		return data;
	}
}
