/*
 * Asks the server for the registration state linked to a promo code and wraps the reply in a
 * LocalRegistrationSummary. A reason other than "OK" is only logged and never thrown, so the
 * caller gets a summary for every reply and has to inspect it itself.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.ResponseBean;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationSummary;

class Task_check_registration_status extends Task_abstract_base<LocalRegistrationSummary> {

	private String	promoCode;

	public Task_check_registration_status(SingletonsHolder singletonsHolder, String promoCode, IFinishTaskCallbackX<LocalRegistrationSummary> finishCallback) {
		// Passes 0 where the other tasks pass a progress-message string resource.
		super(singletonsHolder, 0, finishCallback);
		this.promoCode = promoCode;
	}

	@Override
	protected LocalRegistrationSummary runTask() throws Exception {

		ResponseBean resp = proxy.proxiCheckDistributorRegistrationState(promoCode);
		// Writing "OK".equals(...) keeps a null reason from throwing, and a null reason is logged
		// like any other non-OK reason.
		if (! "OK".equals(resp.getReasonEx())) {
			L.warn("[check_registration_status] (!ResponseBean.OK.equals(resp.getReasonEx()))");
			L.warn("[check_registration_status] zz getResponse [" + resp.getResponse() + "]"
					+ ", getReasonEx [" + resp.getReasonEx() + "]"
					+ " [promoCode: " + promoCode + "]"
					);
		}

		LocalRegistrationSummary  res = new LocalRegistrationSummary(resp);
		return res;
	}
}
