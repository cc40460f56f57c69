/*
 * Immutable pair of dialing code and country name, one spinner entry.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code;

class CountryCodeOption {
	
	public final String countryCode;
	public final String countryName;
	
	public CountryCodeOption(final String acountryCode, final String acountryName) {
		countryCode = acountryCode;
		countryName = acountryName;
	}

}
