/*
 * Stores the POI pack and the template being edited as context attributes. Template lookups go
 * through the stored pack, so a pack must be set before getCustomerTemplates or getTemplateWithPOI
 * is called.
 */
package com.garnovan.taxi.customer.core_impl.model;

import java.util.List;

abstract class ModelPOITemplate extends ModelMap {

	// от контекста
	public final String MODEL_POI_LOCAL_POI_PACK = "MODEL_POI_LOCAL_POI_PACK";
	
	// attributes
	public final String MODEL_POI_CUSTOMER_TEMPLATE = "MODEL_POI_CUSTOMER_TEMPLATE";


	// local poi pack
	public void setLocalPOIPack(LocalPOIPack pack) {
		this.context_setAttribute(MODEL_POI_LOCAL_POI_PACK, pack);
	}

	public LocalPOIPack getLocalPOIPack() {
		return (LocalPOIPack) context_getAttribute(MODEL_POI_LOCAL_POI_PACK);
	}

	
	public List<LocalTemplate> getCustomerTemplates(){
		LocalPOIPack localPOIPack = getLocalPOIPack();
		// Returns the pack's own list reference, not a copy, so changes made through it show up in
		// the pack.
		return localPOIPack.templates;
	}
	

	public LocalTemplate getTemplateForEdit() {
		LocalTemplate retVal = (LocalTemplate) context_getAttribute(MODEL_POI_CUSTOMER_TEMPLATE);
		// A missing template is replaced by a fresh empty one and stored at once, so repeated
		// calls return that same instance until setTemplateForEdit replaces it.
		if (retVal == null) {
			retVal = new LocalTemplate();
			this.setTemplateForEdit(retVal);
		}
		return retVal;
	}

	// customer template
	public void setTemplateForEdit(LocalTemplate item) {
		context_setAttribute(MODEL_POI_CUSTOMER_TEMPLATE, item);
	}

	public List<LocalTemplate> getTemplateWithPOI(int id) {
		return getLocalPOIPack().getTemplateWithPOI(id);
	}
	
	
	
}
