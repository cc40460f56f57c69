package com.garnovan.taxi.android.lib.map;

/**
 * A map position, independent of the map implementation. Equal by value: the map wrappers compare
 * each new map centre with the previous one.
 */
public final class MapLatLng {

	public final double latitude;
	public final double longitude;

	public MapLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MapLatLng)) {
			return false;
		}
		MapLatLng other = (MapLatLng) o;
		return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
	}

	@Override
	public int hashCode() {
		long bits = Double.doubleToLongBits(latitude);
		int res = (int) (bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(longitude);
		return 31 * res + (int) (bits ^ (bits >>> 32));
	}

	@Override
	public String toString() {
		return "MapLatLng [" + latitude + ", " + longitude + "]";
	}
}
