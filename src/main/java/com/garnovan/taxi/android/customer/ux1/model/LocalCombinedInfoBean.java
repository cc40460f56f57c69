/*
 * Wraps a received CombinedInfoBean and normalizes it once, in the constructor, so callers can
 * read its lists without null checks. The POI, template and last-trip lists are replaced with
 * empty lists when null or when they hold a single null entry, and a missing pin container, or one
 * whose pin list holds a single null entry, becomes a fresh PINInfoListBean. The getters then read
 * straight through to the wrapped bean.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.easytaxi.services.mappmodel.POIBean;
import com.garnovan.easytaxi.services.mappmodel.client.AppVersionBean;
import com.garnovan.easytaxi.services.mappmodel.client.CombinedInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderTemplateBean;
import com.garnovan.easytaxi.services.mappmodel.client.PINInfoListBean;
import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;
import com.garnovan.taxi.customer.core_impl.model.LocalAccountBalanceInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalCombinedInfoBean {
	
	/**
	 * The constructor writes its replacement lists into this bean itself, so any other holder of
	 * the same bean sees the normalized lists too.
	 */
	private CombinedInfoBean originalBean;
	
	public LocalCombinedInfoBean(CombinedInfoBean aoriginalBean) {
		originalBean = aoriginalBean;
		
		//ensure the lists are never null
		if(originalBean.getPois() == null)  originalBean.setPois(new ArrayList<POIBean>());
		if(originalBean.getTemplates() == null) originalBean.setTemplates(new ArrayList<OrderTemplateBean>());
		if(originalBean.getLastTrips() == null) originalBean.setLastTrips(new ArrayList<TripHistoryBean>());
		
		//a list holding a single null record is treated as empty
		if(originalBean.getPois().size() == 1 && originalBean.getPois().get(0) == null)  originalBean.setPois(new ArrayList<POIBean>());
		if(originalBean.getTemplates().size() == 1 && originalBean.getTemplates().get(0) == null) originalBean.setTemplates(new ArrayList<OrderTemplateBean>());
		if(originalBean.getLastTrips().size() == 1 && originalBean.getLastTrips().get(0) == null) originalBean.setLastTrips(new ArrayList<TripHistoryBean>());
		
		// getPins reads the wrapped bean, so it already sees any list replacements made above;
		// only a single-null pin list is reset, while a longer list that contains null entries is
		// kept as is.
		if(getPins() == null) {
			//pins may be missing in the received data
			originalBean.setPins(new PINInfoListBean());
		}
		else {
			if(getPins().getPinList().size() == 1 && getPins().getPinList().get(0) == null) {
				originalBean.setPins(new PINInfoListBean());
			}
		}
	}
	
	public List<POIBean> getPois() {
		return originalBean.getPois();
	}
	
	public List<OrderTemplateBean> getTemplates() {
		return originalBean.getTemplates();
	}
	
	public PINInfoListBean getPins() {
		return originalBean.getPins();
	}
	
	public List<TripHistoryBean> getLastTrips() {
		return originalBean.getLastTrips();
	}
	
	/**
	 * A new LocalAccountBalanceInfo is built on every call, so getBalanceAsString builds one as
	 * well.
	 */
	public LocalAccountBalanceInfo getBalance() {
		return new LocalAccountBalanceInfo(originalBean.getBalance());
	}
	
	public String getBalanceAsString() {
		return "" + getBalance().getBalance();
	}
	
	public AppVersionBean getVersion() {
		return originalBean.getVersion();
	}
	
	public String getSrvCfg2Content() {
		return originalBean.getSrvCfg2Content();
	}
	
}
