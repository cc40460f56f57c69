/*
 * Deletes an order template on the server by id and then from the local POI pack. A failing server
 * call throws before the local delete, so the local copy is removed only after the server accepted
 * the delete.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.utils.U;

class Task_delete_template extends Task_abstract_base<Object> {

	private int	templateId;

	public Task_delete_template(SingletonsHolder singletonsHolder, int templateId, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
		this.templateId = templateId;
	}

	@Override
	protected Object runTask() throws Exception {

		proxy.proxiDeleteTemplate(templateId);

		U.postToUIThreadAndWait(new RunnableX() {
			public void runx() {
				
				// Runs inside the runnable given to U.postToUIThreadAndWait, after
				// proxiDeleteTemplate has returned.
				model.getLocalPOIPack().deleteTemplate(templateId);
			}
		});
		
		return null;
	}

}
