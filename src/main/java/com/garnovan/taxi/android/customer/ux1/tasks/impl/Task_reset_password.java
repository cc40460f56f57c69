/*
 * Task that asks the server to reset the password for the given e-mail address, wrapping the
 * address in a single-value bean for the proxy call. It always returns null, so success shows only
 * as runTask finishing without an exception.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.easytaxi.services.mappmodel.SingleValueBean;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;

class Task_reset_password extends Task_abstract_base<Object> {
	
	private String emailAddress;
	
    public Task_reset_password(SingletonsHolder singletonsHolder, String emailAddress, IFinishTaskCallbackX<Object> finishCallback) {
    	super(singletonsHolder, 0, finishCallback);
        this.emailAddress = emailAddress;
    }

	@Override
	protected Object runTask() throws Exception {
		final SingleValueBean reset_email = new SingleValueBean( emailAddress);
        proxy.proxiResetPassword(reset_email);
        return null;
	}
}
