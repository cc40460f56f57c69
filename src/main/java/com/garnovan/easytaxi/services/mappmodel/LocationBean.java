/*
 * Holds one point as two doubles. The empty constructor and the setters serve the serializer, and
 * the two-value constructor serves code.
 */
package com.garnovan.easytaxi.services.mappmodel;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A point on the wire: {"latitude": .., "longitude": ..}. Note the constructor takes longitude
 * first.
 */
@XmlRootElement
public class LocationBean {
	private double latitude;
	private double longitude;

	public LocationBean() {
	}

	/**
	 * Both parameters are double, so a call written as latitude, longitude compiles and silently
	 * swaps the point.
	 */
	public LocationBean(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "LocationBean [latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
