/*
 * Holds two strings that are read back through getters only. With no setters, the values arrive by
 * reflection when a reply is parsed, and either may be null.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The car of the driver who took the order.
 */
@XmlRootElement
public class CarInfoBean {
	private String carModel;
	private String carRegistrationNumber;

	public String getCarModel() {
		return carModel;
	}

	public String getCarRegistrationNumber() {
		return carRegistrationNumber;
	}

	@Override
	public String toString() {
		return "CarInfoBean [carModel=" + carModel + ", carRegistrationNumber=" + carRegistrationNumber + "]";
	}
}
