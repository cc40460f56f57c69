package com.garnovan.core.lib;

/**
 * A plain point: latitude first, then longitude. Sent as JSON with keys latitude and longitude.
 */
public class SimpleLocation {
	public double latitude;
	public double longitude;

	public SimpleLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "[" + latitude + ", " + longitude + "]";
	}
}
