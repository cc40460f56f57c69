/*
 * Forward-geocodes a bean's location name plus its search suffix with the platform Geocoder, then
 * hands the returned addresses to CommonResolveUtil.fillInAddress with source code 101. The
 * Geocoder is kept between calls and rebuilt only when the effective search language changes. A
 * developer constant can fix that language for all requests.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import android.location.Address;
import android.location.Geocoder;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

import java.util.List;
import java.util.Locale;

public class AddressToLocAndroidServiceResolveHelper extends AbstractResolveHelper {
	
	private Geocoder geocoder;
	private String getcoderSearchLang;

	AddressToLocAndroidServiceResolveHelper() {
		errorChannel = "[geo_atol_and]";
	}

	@Override
	protected void resolveImpl(LocAddressBeanImpl lab) throws Exception {
		  String searchLang = lab.lar.textParams.searchLang;
	      if (DevConstants.env_def_fixed_geosearch_lang != null) {
	        searchLang = DevConstants.env_def_fixed_geosearch_lang;
	      }

	      // recreate the geocoder only when the search language changes
	      if (geocoder == null || !searchLang.equals(getcoderSearchLang)) {
		      Locale locale = new Locale(searchLang);
		      getcoderSearchLang = searchLang;
		      geocoder = new Geocoder(lab.lar.context, locale);
	      }

	      String address = lab.getLocationName();
	      // The suffix appends city and country text: a name "Main St" with suffix " ,Lyon
	      // ,France" is searched as "Main St ,Lyon ,France".
	      address += lab.searchSuffix;
	      if (DevConstants.debugGeoResultsDetails) L.log("[geocode] resolveAddressToLoc - enter [" + searchLang + " / " + address + "]");
	      // The bean's result limit caps how many Address entries come back; the base class sorts
	      // any IOException from the Geocoder into a status.
	      List<Address> addresses = geocoder.getFromLocationName(address, lab.getRestrictionMaxResults());

	      if (DevConstants.debugGeoResultsDetails) {
	        L.log(errorChannel + " addresses.length: " + addresses.size());
	        for (int i = 0; i < addresses.size(); i++) {
	          L.log(errorChannel + " addresses[" + i + "] => " + addresses.get(i));
	        }
	      }

	      CommonResolveUtil.fillInAddress(lab, addresses, true, "", 101);
	  }
}
