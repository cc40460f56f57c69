/*
 * Has no setters or constructor here, so its fields get values only through reflection, such as a
 * deserializer, and either field may be null.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import com.garnovan.easytaxi.services.mappmodel.LocationBean;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A suggested destination: an address and its point.
 */
@XmlRootElement
public class AddressLocationBean {
	private String address;
	private LocationBean location;

	public String getAddress() {
		return address;
	}

	public LocationBean getLocation() {
		return location;
	}

	@Override
	public String toString() {
		return "AddressLocationBean [address=" + address + ", location=" + location + "]";
	}
}
