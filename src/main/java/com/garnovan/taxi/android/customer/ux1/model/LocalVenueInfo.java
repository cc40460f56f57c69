/*
 * Copies a VenueClientBean once, in the constructor, into an object whose fields are all final, so
 * each getter returns the value read at construction.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.easytaxi.services.mappmodel.client.VenueClientBean;

/**
 * A venue (affiliate) found by its code: where it is, which service and area it orders in, and
 * how it is presented.
 */
public class LocalVenueInfo {

	private final String venueCode;
	private final String venueName;
	private final String venueDescription;
	private final double latitude;
	private final double longitude;
	private final Integer serviceId;
	private final int areaId;
	private final String logoUrl;

	/**
	 * bean must not be null, since every field is read from it here.
	 */
	public LocalVenueInfo(VenueClientBean bean) {
		this.venueCode = bean.getVenueCode();
		this.venueName = bean.getVenueName();
		this.venueDescription = bean.getVenueDescription();
		this.latitude = bean.getLatitude();
		this.longitude = bean.getLongitude();
		this.serviceId = bean.getServiceId();
		// Unboxes the bean's Integer into the int field, so a null area id throws
		// NullPointerException here, while serviceId above stays boxed and may be null.
		this.areaId = bean.getAreaId();
		this.logoUrl = bean.getLogoUrl();
	}

	public String getVenueCode() {
		return venueCode;
	}

	public String getVenueName() {
		return venueName;
	}

	public String getVenueDescription() {
		return venueDescription;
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

	public int getAreaId() {
		return areaId;
	}

	public String getLogoUrl() {
		return logoUrl;
	}
}
