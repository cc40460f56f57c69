/*
 * Loads the favourite and blacklisted driver lists in two sequential proxy calls and packages both
 * into a LocalDriversBelovedLists returned to the finish callback.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.easytaxi.services.mappmodel.client.DriverInfoBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.customer.core_impl.model.LocalDriversBelovedLists;

class Task_load_driver_lists extends Task_abstract_base<Object> {

	public Task_load_driver_lists(SingletonsHolder singletonsHolder, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
	}

	@Override
	protected Object runTask() throws Exception {
		//
		// 1) load data
		//
		DriverInfoBean[] favouriteList = proxy.proxiLoadDriverListFavlist();
		// This call runs only after the favourite list has loaded; an exception in either call
		// ends the task without a partial result.
		DriverInfoBean[] blackList = proxy.proxiLoadDriverListBlacklist();

		//
		// 2) initialize result form
		//
		LocalDriversBelovedLists res = new LocalDriversBelovedLists(null, favouriteList, blackList);
		// The first constructor argument is always null here, and both arrays are passed exactly
		// as the proxy returned them.
		return res;
	}
}
