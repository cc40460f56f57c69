/*
 * Fetches the extended module configuration from the server into the shared DevConstants cache. It
 * raises a load-in-progress flag for the duration of the call and always returns null.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;

class Task_init_ex_server_config extends Task_abstract_base<Object> {

	public Task_init_ex_server_config(SingletonsHolder singletonsHolder, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, 0, finishCallback);
	}

	@Override
	protected Object runTask() throws Exception {
		try {
			DevConstants.cached_exServerConfig_load_in_progress = true;
			// On failure the cached config keeps its previous value. The error is logged rather
			// than rethrown, so the finish callback gets null either way.
			DevConstants.cached_exServerConfig = proxy.proxiGetExModuleConfig();
		} catch (Throwable x) {
			L.warn("x in startup - proxy.proxiGetExModuleConfig", x);
			return null;
		} finally {
			// The finally block clears the flag after both success and failure, so it never stays
			// set after the call.
			DevConstants.cached_exServerConfig_load_in_progress = false;
		}
		return null;
	}
}
