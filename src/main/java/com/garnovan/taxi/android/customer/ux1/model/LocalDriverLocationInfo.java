package com.garnovan.taxi.android.customer.ux1.model;

/**
 * The position of one nearby taxi, as shown on the map.
 */
public class LocalDriverLocationInfo {

	public final double latitude;
	public final double longitude;

	public LocalDriverLocationInfo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
