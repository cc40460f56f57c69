/*
 * Registers a customer account on the server. The constructor keeps the caller's registration
 * request. runTask takes the registration bean out of that request, sends it through the inherited
 * proxy, and wraps the server's ResponseBean in a LocalRegistrationSummary that it returns as the
 * task result. A reply whose reason is not "OK" is only logged, not thrown, so the caller must
 * read the summary to tell success from failure.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.ResponseBean;
import com.garnovan.easytaxi.services.mappmodel.client.CustomerRegistrationBean;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalRegistrationSummary;

class Task_do_register extends Task_abstract_base<LocalRegistrationSummary> {

	//-----------------------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------------------
	private LocalRegistrationRequest request;

	//-----------------------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------------------
	public Task_do_register(SingletonsHolder singletonsHolder, LocalRegistrationRequest request, IFinishTaskCallbackX<LocalRegistrationSummary> finishCallback) {
		// Passes 0 as the second base argument, where the history and payment tasks pass a
		// progress-dialog string resource id.
		super(singletonsHolder, 0, finishCallback);
		this.request = request;
	}

	//-----------------------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------------------
	@Override
	protected LocalRegistrationSummary runTask() throws Exception {
		CustomerRegistrationBean regBean = request.getCustomerRegistrationBean();

		ResponseBean resp = proxy.proxiRegisterTaxistarsAccount(regBean);

		// Putting the literal first keeps a null reason from throwing here, and a null or any
		// other value takes the warning path.
		if (!"OK".equals(resp.getReasonEx())) {
			L.warn("[do_register] (!ResponseBean.OK.equals(resp.getReasonEx()))");
			L.warn("[do_register] zz getResponse [" + resp.getResponse() + "], getReasonEx [" + resp.getReasonEx() + "], regBean [" + regBean + "]");
		}

		// The summary is built from the response in every case, including the warning case above,
		// so a failed registration still comes back as a normal result.
		LocalRegistrationSummary res = new LocalRegistrationSummary(resp);

		return res;
	}

}
