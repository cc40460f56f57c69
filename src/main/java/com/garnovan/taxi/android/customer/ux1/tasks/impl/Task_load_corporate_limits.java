/*
 * Loads the corporate limits summary through the proxy and passes it, typed as
 * LocalCorpLimitsSummary, straight to the finish callback while the default progress message
 * shows.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.customer.core_impl.model.LocalCorpLimitsSummary;

class Task_load_corporate_limits extends Task_abstract_base<LocalCorpLimitsSummary> {

	public Task_load_corporate_limits(SingletonsHolder singletonsHolder, IFinishTaskCallbackX<LocalCorpLimitsSummary> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
	}

	/**
	 * The result is returned without a null check, and proxy exceptions leave runTask unhandled.
	 */
	@Override
	protected LocalCorpLimitsSummary runTask() throws Exception {
		//
		// 1) load data
		//
		LocalCorpLimitsSummary res = proxy.proxiLoadCorporateProfile();

		//
		// 2) initialize result form
		//
		return res;
	}
}
