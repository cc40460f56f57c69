/*
 * Task that sends an electronic-payment code to the server through the proxy. It always returns
 * null, so only the absence of an exception tells the caller it succeeded.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;

class Task_send_epayment_code extends Task_abstract_base<Object> {
	
	private String epaymentCode;
	
    public Task_send_epayment_code(SingletonsHolder singletonsHolder, String epaymentCode, IFinishTaskCallbackX<Object> finishCallback) {
    	super(singletonsHolder, 0, finishCallback);
        this.epaymentCode = epaymentCode;
    }

	@Override
	protected Object runTask() throws Exception {
		proxy.proxiSendEpaymentCode(epaymentCode);
		return null;
	}
}
