/*
 * Saves an order template on the server and then mirrors it into the local POI pack. A template
 * without an ID is created and given the ID the server returns; a template with an ID is updated.
 * The server call runs first, so if it throws, the local pack is left unchanged.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.easytaxi.services.mappmodel.SingleValueBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderTemplateBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.OrderTemplatePack;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;

class Task_create_or_update_template extends Task_abstract_base<Object> {

	private OrderTemplatePack pack;

	public Task_create_or_update_template(SingletonsHolder singletonsHolder, OrderTemplatePack pack, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
		this.pack = pack;
	}

	@Override
	protected Object runTask() throws Exception {
		
		final OrderTemplateBean template = pack.template.getOrderTemplateBean();
		// A null ID is the only signal that the template has never been stored on the server.
		if (template.getOrderTemplateID() == null) {
			SingleValueBean res = proxy.proxiSaveTemplate(template);
			// The new ID comes back as text in a SingleValueBean. A non-numeric value makes
			// parseInt throw before the local pack is touched.
			template.setOrderTemplateID(Integer.parseInt(res.getValue()));
		} else {
			proxy.proxiUpdateTemplate(template);
		}

        // The bean now carries its server ID, and it is wrapped in a fresh LocalTemplate for the
        // local pack. That local update is handed to U.postToUIThreadAndWait instead of being run
        // here directly.
        U.postToUIThreadAndWait(new RunnableX() {
			public void runx() {
				model.getLocalPOIPack().updateTemplate(new LocalTemplate(template));
			}
		});
		
		return null;
	}

}
