/*
 * Verifies a promo code by passing it and the proxy to CommonTaskUtils.verifyReferrerCode, and
 * returns that call's response.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;

public class Task_verify_promo_code extends Task_abstract_base<LocalPromoCodeRegistrationResponse> {

	private final LocalPromoCodeRegistrationRequest request;
	private final String promoCode;

	public Task_verify_promo_code(SingletonsHolder singletonsHolder, LocalPromoCodeRegistrationRequest request, IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
		this.request = request;
		// Copied at construction, so reassigning request.promoCode afterwards does not change the
		// code sent.
		this.promoCode = request.promoCode;
		progresszOrderOffset = 3;
	}

	@Override
	protected LocalPromoCodeRegistrationResponse runTask() throws Exception {
		return CommonTaskUtils.verifyReferrerCode("", proxy, promoCode);
	}
}
