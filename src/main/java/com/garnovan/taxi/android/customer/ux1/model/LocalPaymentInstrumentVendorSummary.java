/*
 * Wraps the vendor array that LocalPaymentInstrumentVendorInfo.extract builds from the server's
 * discovery list, computed once at construction and exposed as a final field.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.easytaxi.services.mappmodel.client.PINDiscoveryBean;

import java.util.List;

public class LocalPaymentInstrumentVendorSummary {
	
	// *********************************************************
	// Data fields
	// *********************************************************

	public final LocalPaymentInstrumentVendorInfo[] vendors;

	// *********************************************************
	// Constructor.
	// *********************************************************

	public LocalPaymentInstrumentVendorSummary(List<PINDiscoveryBean> svendors) {
		vendors = LocalPaymentInstrumentVendorInfo.extract(svendors);
	}
}
