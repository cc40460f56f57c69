package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One yes/no option of an area service, e.g. a child seat, for the service serviceID.
 */
@XmlRootElement
public class AreaServiceParametersMBean {
	private Integer serviceID;
	private String name;
	private Boolean value;

	public AreaServiceParametersMBean() {
	}

	public void setServiceID(Integer serviceID) {
		this.serviceID = serviceID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getValue() {
		return value;
	}

	public void setValue(Boolean value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "AreaServiceParametersMBean [serviceID=" + serviceID + ", name=" + name + ", value=" + value + "]";
	}
}
