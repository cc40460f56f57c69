/*
 * Wraps a global service bean and adds the area services attached later through setLocalServices;
 * the getters read from the bean.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.easytaxi.services.mappmodel.client.GlobalServiceMBean;

public class LocalProcessInfo {
	private GlobalServiceMBean originalBean;
	private LocalAreaServiceInfo[] services;

	public LocalProcessInfo(GlobalServiceMBean aoriginalBean) {
		originalBean = aoriginalBean;
	}

	public void setLocalServices(LocalAreaServiceInfo[] aservices) {
		services = aservices;
	}
	
	public LocalAreaServiceInfo[] getLocalServices() {
		return services;
	}
	
	public int getProcessId() {
		return originalBean.getServiceID();
	}
	
	public int getCityAreaId() {
		Integer nn = originalBean.getServiceAreaID();
		// A missing area ID is reported as -1.
		return nn == null ? -1 : nn.intValue();
	}
	
	public String getCityAreaName() {
		String st = originalBean.getServiceAreaName();
		// Never returns null: a missing name reads "<null>" and an empty one "<empty>".
		if (st == null) {
			st = "<null>";
		} else if (st.length() == 0) {
			st = "<empty>";
		}
		return st;
	}
}
