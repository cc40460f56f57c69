/*
 * Fetches the available payment instrument vendors and wraps their PIN registrations in a
 * LocalPaymentInstrumentVendorSummary for the finish callback, showing the default progress
 * message.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.easytaxi.services.mappmodel.client.PINDiscoveryListBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalPaymentInstrumentVendorSummary;

class Task_load_payment_instrument_vendors extends Task_abstract_base<LocalPaymentInstrumentVendorSummary> {

	public Task_load_payment_instrument_vendors(SingletonsHolder singletonsHolder, IFinishTaskCallbackX<LocalPaymentInstrumentVendorSummary> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
	}

	@Override
	protected LocalPaymentInstrumentVendorSummary runTask() throws Exception {
		//
		// 1) load data
		//
		PINDiscoveryListBean vendors = proxy.getPaymentInstrumentVendors();
		// The proxy must return a non-null bean, since getPinRegistrations is called on it
		// directly. Exceptions from the fetch leave runTask unhandled.
		LocalPaymentInstrumentVendorSummary data = new LocalPaymentInstrumentVendorSummary(vendors.getPinRegistrations());
		return data;
	}
}
