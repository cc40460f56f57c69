/*
 * Initializes push messaging through PushMessagesUtils inside the task and returns null, passing 0
 * instead of the default progress message resource.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.utils.PushMessagesUtils;

class Task_init_gcm extends Task_abstract_base<Object> {

	public Task_init_gcm(SingletonsHolder singletonsHolder, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, 0, finishCallback);
	}

	@Override
	protected Object runTask() throws Exception {
		// Any exception thrown here leaves runTask unhandled.
		PushMessagesUtils.initGoogleCloudMessaging();
		return null;
	}
}
