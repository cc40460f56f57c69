package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A venue (hotel, restaurant, ...) whose code the customer entered: where it is, which service and
 * area serve it, and how to show it.
 */
@XmlRootElement
public class VenueClientBean {
	private String venueCode;
	private String venueName;
	private String venueDescription;
	private String logoUrl;
	private double latitude;
	private double longitude;
	private Integer serviceId;
	private Integer areaId;

	public String getVenueCode() {
		return venueCode;
	}

	public String getVenueName() {
		return venueName;
	}

	public String getVenueDescription() {
		return venueDescription;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public Integer getServiceId() {
		return serviceId;
	}

	public Integer getAreaId() {
		return areaId;
	}

	@Override
	public String toString() {
		return "VenueClientBean [venueCode=" + venueCode + ", venueName=" + venueName + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", serviceId=" + serviceId + ", areaId=" + areaId + "]";
	}
}
