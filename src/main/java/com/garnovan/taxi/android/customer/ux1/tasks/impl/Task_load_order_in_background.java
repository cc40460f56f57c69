/*
 * Fetches the current order at startup in the background and publishes the result and progress
 * flags through static DevConstants fields; no finish callback is given, and null is always
 * returned.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;

class Task_load_order_in_background extends Task_abstract_base<Object> {

	public Task_load_order_in_background(SingletonsHolder singletonsHolder) {
		// The cast gives the null argument the IFinishTaskCallbackX parameter type, so the
		// callback-taking constructor is used with no callback.
		super(singletonsHolder, 0, (IFinishTaskCallbackX<Object>)null);
	}

	@Override
	protected Object runTask() throws Exception {
		try {
			DevConstants.startup_order_background_load_in_progress = true;
			DevConstants.startup_order_background_load_result = proxy.proxiGetOrderWhileProcessingError591(false);
			// The done flag is set only after the result has been stored; on failure it keeps its
			// prior value and the error is logged instead of thrown.
			DevConstants.startup_order_background_load_done = true;
		} catch (Throwable x) {
			L.warn("x in startup - proxy.proxiGetOrderWhileProcessingError591", x);
			return null;
		} finally {
			// The in-progress flag is cleared after both success and failure.
			DevConstants.startup_order_background_load_in_progress = false;
		}
		return null;
	}
}
