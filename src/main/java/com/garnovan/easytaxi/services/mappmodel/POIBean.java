/*
 * A mutable saved-address bean filled through its setters. Any field may be null, including the
 * nested location, which toString prints through its own toString.
 */
package com.garnovan.easytaxi.services.mappmodel;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A saved address of the customer. poiID is null (or -1 locally) for one not yet on the server.
 */
@XmlRootElement
public class POIBean {
	/**
	 * Boxed so that an address not yet on the server can carry null. Unboxing it without a check
	 * throws NullPointerException.
	 */
	private Integer poiID;
	private String name;
	private String address;
	private LocationBean location;

	public POIBean() {
	}

	public Integer getPoiID() {
		return poiID;
	}

	public void setPoiID(Integer poiID) {
		this.poiID = poiID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns the same object that is held here, so changing the returned bean changes this
	 * address too.
	 */
	public LocationBean getLocation() {
		return location;
	}

	public void setLocation(LocationBean location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return "POIBean [poiID=" + poiID + ", name=" + name + ", address=" + address + ", location=" + location + "]";
	}
}
