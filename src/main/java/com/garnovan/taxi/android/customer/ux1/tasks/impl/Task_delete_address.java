/*
 * Deletes a saved address (POI) on the server by id. Once that call returns, it removes the POI
 * from the local pack along with the templates that contain it.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.utils.U;

class Task_delete_address extends Task_abstract_base<Object> {

	private int	poiId;

	public Task_delete_address(SingletonsHolder singletonsHolder, int poiId, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
		this.poiId = poiId;
	}

	@Override
	protected Object runTask() throws Exception {

		// If this call throws, neither local removal runs.
		proxy.proxiDeletePOI(poiId);

		U.postToUIThreadAndWait(new RunnableX() {
			public void runx() {
				
				model.getLocalPOIPack().deletePOI(poiId); 
				// Clears templates that refer to the removed POI, so the local pack is not left
				// with templates pointing at it.
				model.getLocalPOIPack().deleteAllTemplatesContainPOI(poiId);
			}
		});
		
		return null;
	}

}
