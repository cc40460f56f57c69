/*
 * Wraps an OrderTemplateBean and passes its ids and name through getters and setters straight to
 * the bean, so changes through this wrapper change the bean itself. The int getters turn a null id
 * into 0. extract wraps each bean in list order, and copyFrom transfers only the editable fields.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.easytaxi.services.mappmodel.client.OrderTemplateBean;

import java.util.ArrayList;
import java.util.List;

public class LocalTemplate {
	public final OrderTemplateBean template;

	public LocalTemplate(OrderTemplateBean atemplate) {
		template = atemplate;
	} 

	public LocalTemplate() {
		template = new OrderTemplateBean();
	} 


	public static List<LocalTemplate> extract(final List<OrderTemplateBean> sdata) {		
		final List<LocalTemplate> res = new ArrayList<LocalTemplate>();
		
		for (int i = 0; i< sdata.size(); i++) {
			res.add(new LocalTemplate(sdata.get(i)));
		}
		
		return res;
	}
	
	/**
	 * Maps a null bean id to 0 so callers get a primitive; the bean is read twice.
	 */
	public int getStartPoiId() {
		return getOldStartPoiID() != null ? getOldStartPoiID() : 0;
	}
	
	public int getEndPoiId() {
		return getOldEndPoiID()!=null ? getOldEndPoiID() : 0;
	}
	
	public int getTemplateId() {
		return getOrderTemplateID()!=null ? template.getOrderTemplateID() : 0;
	}
	
	public Integer getOldStartPoiID() {
		return template.getStartPoiID(); 
	}
	
	public Integer getOldEndPoiID() {
		return template.getEndPoiID(); 
	}
	
	public Integer getOrderTemplateID() {
		return template.getOrderTemplateID(); 
	}
	
	public String getName() {
		return template.getName();
	}
	
	public void setStartPoiID(final Integer nn) {
		template.setStartPoiID(nn);
	}


	public void setEndPoiID(final Integer nn) {
		template.setEndPoiID(nn);
	}


	public void setOrderTemplateID(final Integer nn) {
		template.setOrderTemplateID(nn);
	}


	public void setName(final String st) {
		template.setName(st);
	}
	
	
	public OrderTemplateBean getOrderTemplateBean() {
		return template;
	}
	
	/**
	 * Copies the name and both POI ids, but keeps this template's own order template id.
	 */
	public void copyFrom(final LocalTemplate other) {
		template.setName(other.template.getName());
		template.setStartPoiID(other.template.getStartPoiID());
		template.setEndPoiID(other.template.getEndPoiID());
	}
}
