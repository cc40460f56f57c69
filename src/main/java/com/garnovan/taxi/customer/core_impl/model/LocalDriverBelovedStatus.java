package com.garnovan.taxi.customer.core_impl.model;

/**
 * A driver's new status for the customer: "FAVOURITE", "BLACKLIST" or "" (neither).
 */
public class LocalDriverBelovedStatus {

	public final String driverStatus;

	public LocalDriverBelovedStatus(String driverStatus) {
		this.driverStatus = driverStatus;
	}

	@Override
	public String toString() {
		return "LocalDriverBelovedStatus [" + driverStatus + "]";
	}
}
