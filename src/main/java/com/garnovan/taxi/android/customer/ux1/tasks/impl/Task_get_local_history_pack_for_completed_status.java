/*
 * Loads the history pack for completed items from the server. It is the fixed-type form of the
 * any-status task: it calls LocalHistoryPackHelper.loadPack with 101 and the inherited proxy and
 * returns the pack as the task's result.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.utils.LocalHistoryPackHelper;
import com.garnovan.taxi.customer.core_impl.model.LocalHistoryPack;

class Task_get_local_history_pack_for_completed_status extends Task_abstract_base<LocalHistoryPack> {

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	public Task_get_local_history_pack_for_completed_status(SingletonsHolder singletonsHolder, IFinishTaskCallbackX<LocalHistoryPack> finishCallback) {
		// Passes the default progress dialog string resource, as the any-status task does, and
		// takes no request type.
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	@Override
	protected LocalHistoryPack runTask() throws Exception {
		// 101: completed history items
		LocalHistoryPack data = LocalHistoryPackHelper.loadPack(101, proxy);
		// Returns the helper's pack as it is, with no check on its content.
		return data;
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
}
