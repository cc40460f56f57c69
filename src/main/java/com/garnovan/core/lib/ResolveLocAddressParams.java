package com.garnovan.core.lib;

/**
 * What address searches need to know about the current place: the language to search in and the
 * country and city names appended to typed addresses. The names are never null ("" when unknown).
 */
public class ResolveLocAddressParams {
	public final String searchLang;
	public final String countryName;
	public final String cityName;

	public ResolveLocAddressParams(String searchLang, String countryName, String cityName) {
		this.searchLang = searchLang;
		this.countryName = countryName == null ? "" : countryName;
		this.cityName = cityName == null ? "" : cityName;
	}

	@Override
	public String toString() {
		return "[" + searchLang + ", " + cityName + " / " + countryName + "]";
	}
}
