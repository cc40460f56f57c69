/*
 * Task that registers a promotion code. The constructor copies the code out of the request.
 * runTask passes that code, with the request's mode and voucher-check flag, to a shared helper,
 * and the helper's response becomes the task result.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;

public class Task_register_promo_code extends Task_abstract_base<LocalPromoCodeRegistrationResponse> {
	
	private final String promoCode;
	private final LocalPromoCodeRegistrationRequest request;
	
 	
    public Task_register_promo_code(SingletonsHolder singletonsHolder, LocalPromoCodeRegistrationRequest req, IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse> finishCallback) {
    	super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
    	this.request = req;
        // req must not be null. Its code is read here at construction, so later reassigning
        // req.promoCode has no effect on this task.
        this.promoCode = req.promoCode;
        
        progresszOrderOffset = 3;
    }

	@Override
	protected LocalPromoCodeRegistrationResponse runTask() throws Exception {
		return CommonTaskUtils.xregisterPromoCode("", proxy, promoCode, request.mode, request.disableVoucherChecks);
	}
}
