/*
 * Requests a driver change through the service proxy, with no progress dialog, and reports the
 * outcome to the finish callback under the caller's task id.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallback;

class Task_change_driver extends Task_abstract_base<Object> {

	public Task_change_driver(SingletonsHolder singletonsHolder, Object taskId, IFinishTaskCallback<Object> finishCallback) {
		super(singletonsHolder, 0, finishCallback);
		this.taskId = taskId;
	}

	@Override
	protected Object runTask() throws Exception {
		proxy.proxiChangeDriver();
		return null;
	}

}
