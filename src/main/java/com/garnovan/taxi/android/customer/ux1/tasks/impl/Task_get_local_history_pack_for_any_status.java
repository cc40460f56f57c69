/*
 * Loads a history pack from the server for a request type chosen by the caller, passing the
 * default progress-dialog message resource to the base task. The type given to the constructor
 * goes unchanged, with the inherited proxy, to LocalHistoryPackHelper.loadPack, and that call's
 * result becomes the task's result.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.utils.LocalHistoryPackHelper;
import com.garnovan.taxi.customer.core_impl.model.LocalHistoryPack;

class Task_get_local_history_pack_for_any_status extends Task_abstract_base<LocalHistoryPack> {

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	private final int reqType;

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	public Task_get_local_history_pack_for_any_status(SingletonsHolder singletonsHolder, int reqType, IFinishTaskCallbackX<LocalHistoryPack> finishCallback) {
		// Passes the default progress dialog string resource, where the background tasks in this
		// package pass 0.
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
		// Kept final and passed on without any check; the completed-status task passes the fixed
		// value 101 to the same helper.
		this.reqType = reqType;
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	@Override
	protected LocalHistoryPack runTask() throws Exception {
		LocalHistoryPack data = LocalHistoryPackHelper.loadPack(reqType, proxy);
		return data;
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
}
