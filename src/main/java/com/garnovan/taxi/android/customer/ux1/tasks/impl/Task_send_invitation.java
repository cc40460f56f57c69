/*
 * Task that sends one invitation bean to the server through the proxy while the default progress
 * message is shown. The result is always null, so callers learn only whether an exception
 * occurred.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.easytaxi.services.mappmodel.client.InvitationBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;

class Task_send_invitation extends Task_abstract_base<Object> {
	
	private InvitationBean data;
	
    public Task_send_invitation(SingletonsHolder singletonsHolder, InvitationBean data, IFinishTaskCallbackX<Object> finishCallback) {
    	super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
        this.data = data;
    }

	@Override
	protected Object runTask() throws Exception {
		proxy.proxiSendInvitation(data);
		return null;
	}
}
