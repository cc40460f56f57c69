/*
 * Position of one nearby free car from the server; LocalServiceDriversStatsInfo copies both values
 * into LocalDriverLocationInfo.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Where a nearby free car is.
 */
@XmlRootElement
public class DriverLocationBean {
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
