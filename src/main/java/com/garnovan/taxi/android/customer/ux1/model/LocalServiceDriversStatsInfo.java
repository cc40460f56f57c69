package com.garnovan.taxi.android.customer.ux1.model;

import android.graphics.Bitmap;

import com.garnovan.easytaxi.services.mappmodel.client.DriverLocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.FreeDriversBean;

/**
 * Drivers of one service around the stats center: how many are near, how many are online, and
 * where the nearby ones are. Status is one of LocalNearbyStatsInfo.STATUS_UPDATE_DRIVERS_INFO_*.
 */
public class LocalServiceDriversStatsInfo {

	public final int serviceId;

	public int nearbyCarsCount;
	public int onlineCarsCount;

	/**
	 * Null until loaded. Replaced as a whole, never changed in place: the map overlay compares it
	 * by reference.
	 */
	public LocalDriverLocationInfo[] driverLocations;

	private int status;
	private Bitmap carIcon;

	/**
	 * Placeholder without data, for example WAITING before the first load of the service.
	 */
	public LocalServiceDriversStatsInfo(int status, int serviceId) {
		this.status = status;
		this.serviceId = serviceId;
	}

	/**
	 * Loaded stats for the service, from the server's free-driver counts and driver positions
	 * around (latitude, longitude).
	 */
	public LocalServiceDriversStatsInfo(int serviceId, double latitude, double longitude, FreeDriversBean freeDrivers, DriverLocationBean[] drivers) {
		this.status = LocalNearbyStatsInfo.STATUS_UPDATE_DRIVERS_INFO_LOADED;
		this.serviceId = serviceId;

		this.nearbyCarsCount = freeDrivers.getNearbyCarsCount();
		this.onlineCarsCount = freeDrivers.getOnlineCarsCount();

		LocalDriverLocationInfo[] locations = new LocalDriverLocationInfo[drivers == null ? 0 : drivers.length];
		for (int i = 0; i < locations.length; i++) {
			locations[i] = new LocalDriverLocationInfo(drivers[i].getLatitude(), drivers[i].getLongitude());
		}
		this.driverLocations = locations;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Bitmap getCarIcon() {
		return carIcon;
	}

	public void setCarIcon(Bitmap carIcon) {
		this.carIcon = carIcon;
	}
}
