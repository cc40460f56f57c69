/*
 * Asks the service to cancel the current order after logging an order event. It shows no progress
 * dialog and reports to the given finish callback under the caller's task id.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.api.s2dm.S2DMService;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallback;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.customer.ux1.x_in_order.OrderSingletonsHolder;

class Task_cancel_order extends Task_abstract_base<Object> {

	/**
	 * Read from OrderSingletonsHolder.lastHolder when the task object is created, before the
	 * constructor body runs.
	 */
	protected S2DMService s2dm = OrderSingletonsHolder.lastHolder.s2dm;

	public Task_cancel_order(SingletonsHolder singletonsHolder, Object taskId, IFinishTaskCallback<Object> finishCallback) {
		super(singletonsHolder, 0, finishCallback);
		this.taskId = taskId;
	}

	@Override
	protected Object runTask() throws Exception {
		U.logOrderEvent("[Task_cancel_order] call proxiCancelOrder");
		proxy.proxiCancelOrder();
		return null;
	}

}
