/*
 * Manages saved payment instruments: listing vendors, getting a registration URL, topping up from
 * an instrument, summarizing all instruments, and choosing or deactivating one. Every call is a
 * GET through processRequest to a path under customer/payment/instrument. The vendor and
 * registration-URL lookups pass throwError907IfNull true and the rest pass false. Registration
 * info and the summary are wrapped in local model objects.
 */
package com.garnovan.taxi.customer.core_impl.service_proxy;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.easytaxi.services.mappmodel.client.PINDiscoveryListBean;
import com.garnovan.easytaxi.services.mappmodel.client.PINInfoListBean;
import com.garnovan.easytaxi.services.mappmodel.client.PINPaymentBean;
import com.garnovan.easytaxi.services.mappmodel.client.PINRegistrationBean;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentRegistrationInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentRegistrationRequestParams;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentTopupParams;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsSummary;

import java.io.IOException;

public class ServiceProxyPaymentInstruments extends ServiceProxyAccountReport {
	
	/**
	 * Declared again here because the parent's constant of the same value is private.
	 */
	private static final String PAYMENT_URL = "customer/payment/";

	public PINDiscoveryListBean getPaymentInstrumentVendors() {
		
		String serviceURL = PAYMENT_URL + "instrument/discovery";
		
		PINDiscoveryListBean data = processRequest(serviceURL, RequestMethod.GET, null,
				PINDiscoveryListBean.class, null, true);
		return data;
	}

	public LocalPaymentInstrumentRegistrationInfo getPaymentInstrumentRegisterUrl(LocalPaymentInstrumentRegistrationRequestParams params) {
		
		// The parameter fields are appended as they are, without urlEncode.
		String serviceURL = PAYMENT_URL + "instrument/registration/url"+"?paymentInstanceID="+params.paymentInstanceID+"&lang="+params.epaybg_lang+"&utype="+params.epaybg_utype;
		
		PINRegistrationBean data = processRequest(serviceURL, RequestMethod.GET, null,
				PINRegistrationBean.class, null, true);

		LocalPaymentInstrumentRegistrationInfo res = new LocalPaymentInstrumentRegistrationInfo(data);
		return res;
	}

	public Object doTopupFromPaymentInstrument(LocalPaymentInstrumentTopupParams params) {

		String serviceURL = PAYMENT_URL + "instrument/topup"+"?pinID="+params.id+"&amount="+params.amount;

		// throwError907IfNull is false, so a null result reaches the logging below and is returned
		// to the caller.
		PINPaymentBean res = processRequest(serviceURL, RequestMethod.GET, null,
				PINPaymentBean.class, null, false);

		// The null branch avoids calling getVendorError on a missing result.
		if (res == null) {
			L.warn("   * doTopup - res: "+res);
		} else {
			L.warn("   * doTopup - res: "+res+" / "+res.getVendorError());
		}

		return res;
	}

	public LocalPaymentInstrumentsSummary getPaymentInstrumentsSummary() {
		String serviceURL = PAYMENT_URL + "instrument/getAll";
		PINInfoListBean data = processRequest(serviceURL, RequestMethod.GET, null,
				PINInfoListBean.class, null, false);
		// An empty bean replaces a null response, so the summary is always built from a non-null
		// bean.
		if (data == null) {
			data = new PINInfoListBean();
		}
        LocalPaymentInstrumentsSummary res = new LocalPaymentInstrumentsSummary(data);
        return res;
	}

	public void selectDefaultPaymentInstrument(String id) {
		// The id is URL-encoded, and no result type is requested, so the call returns nothing.
		String serviceURL = PAYMENT_URL + "instrument/default?pinID="+urlEncode(id);
		processRequest(serviceURL, RequestMethod.GET, null,
				null,null, false);
	}

	public void removePaymentInstrument(String id) {
		// Same shape as selectDefaultPaymentInstrument, but it calls the deactivate endpoint.
		String serviceURL = PAYMENT_URL + "instrument/deactivate?pinID="+urlEncode(id);
		processRequest(serviceURL, RequestMethod.GET, null,
				null,null, false);
	}

	private void randomInject() {
		if (UC.randomInt(2)==0) {
			throw new AppNetworkException(new IOException("dummy"));
		}
	}

}
