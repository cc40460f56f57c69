/*
 * Bundles a customer's info, active order, points of interest, order templates, PINs, balance,
 * recent trips, a configuration string and app version into one JAXB root object, so a client can
 * fetch them in a single response. It has no behavior beyond plain accessors, and callers fill
 * whichever sections they have.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import com.garnovan.easytaxi.services.mappmodel.POIBean;
import com.garnovan.easytaxi.services.mappmodel.client.v2.AccountBalanceBeanV2;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CombinedInfoBean {
	/**
	 * Every field starts null and nothing here sets defaults, so each section is null until a
	 * caller sets it. JAXB leaves null properties out of the XML by default, so a reader must
	 * treat each section as optional.
	 */
	private CustomerInfoBean customerInfo;
	private OrderResponseBean activeOrder;
	private List<POIBean> pois;
	private List<OrderTemplateBean> templates;
	private PINInfoListBean pins;
	private AccountBalanceBeanV2 balance;
	private List<TripHistoryBean> lastTrips;
	/**
	 * Carried as an opaque String; this class neither parses nor checks its content.
	 */
	private String srvCfg2Content;
	private AppVersionBean version;

	public CustomerInfoBean getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(CustomerInfoBean customerInfo) {
		this.customerInfo = customerInfo;
	}

	public OrderResponseBean getActiveOrder() {
		return activeOrder;
	}

	public void setActiveOrder(OrderResponseBean activeOrder) {
		this.activeOrder = activeOrder;
	}

	public AppVersionBean getVersion() {
		return version;
	}

	public void setVersion(AppVersionBean version) {
		this.version = version;
	}

	public List<POIBean> getPois() {
		return pois;
	}

	public void setPois(List<POIBean> pois) {
		this.pois = pois;
	}

	public List<OrderTemplateBean> getTemplates() {
		return templates;
	}

	public void setTemplates(List<OrderTemplateBean> templates) {
		this.templates = templates;
	}

	public PINInfoListBean getPins() {
		return pins;
	}

	public void setPins(PINInfoListBean pins) {
		this.pins = pins;
	}

	public AccountBalanceBeanV2 getBalance() {
		return balance;
	}

	public void setBalance(AccountBalanceBeanV2 balance) {
		this.balance = balance;
	}

	public List<TripHistoryBean> getLastTrips() {
		return lastTrips;
	}

	public void setLastTrips(List<TripHistoryBean> lastTrips) {
		this.lastTrips = lastTrips;
	}

	public String getSrvCfg2Content() {
		return srvCfg2Content;
	}

	public void setSrvCfg2Content(String srvCfg2Content) {
		this.srvCfg2Content = srvCfg2Content;
	}
}
