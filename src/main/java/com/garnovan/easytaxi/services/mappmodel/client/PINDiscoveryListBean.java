/*
 * Wraps a list of PINDiscoveryBean entries so that JAXB can serialize them under one root element.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PINDiscoveryListBean {
	/**
	 * Starts as an empty ArrayList, so a bean made by the no-argument constructor returns a list
	 * rather than null. The other constructor and the setter replace the reference with whatever
	 * list is passed in.
	 */
	private List<PINDiscoveryBean> pinRegistrations = new ArrayList<>();
	
	public PINDiscoveryListBean() {
		super();
	}
	
	public PINDiscoveryListBean(List<PINDiscoveryBean> pinRegistrations) {
		super();
		this.pinRegistrations = pinRegistrations;
	}

	public List<PINDiscoveryBean> getPinRegistrations() {
		return pinRegistrations;
	}

	public void setPinRegistrations(List<PINDiscoveryBean> pinRegistrations) {
		this.pinRegistrations = pinRegistrations;
	}

	@Override
	public String toString() {
		return "PINDiscoveryListBean [pinRegistrations=" + pinRegistrations + "]";
	}
}
