package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.ResolveLocAddressParams;

/**
 * The city and country the device is in, found by resolving the device location to an address.
 * Address searches use them to complete typed addresses. Both are "" while unknown.
 */
public class LocalCityCountryInfo {

	public final String countryName;
	public final String cityName;

	public LocalCityCountryInfo(String countryName, String cityName) {
		this.countryName = countryName == null ? "" : countryName;
		this.cityName = cityName == null ? "" : cityName;
	}

	public ResolveLocAddressParams getResolveLocAddressParams(String searchLang) {
		return new ResolveLocAddressParams(searchLang, countryName, cityName);
	}

	@Override
	public String toString() {
		return "[city: " + cityName + ", country: " + countryName + "]";
	}
}
