/*
 * Turns coordinates into addresses with the platform Geocoder, as the resolveImpl step driven by
 * the AbstractResolveHelper base. It picks the search language and reuses a cached Geocoder while
 * that language is unchanged. It asks for at most the bean's restrictionMaxResults addresses at
 * its latitude and longitude, then hands the list to CommonResolveUtil.fillInAddress tagged with
 * source 101.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import android.location.Address;
import android.location.Geocoder;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

import java.util.List;
import java.util.Locale;

public class LocToAddressAndroidServiceResolveHelper extends AbstractResolveHelper {

	private Geocoder geocoder;
	private String getcoderSearchLang;

	LocToAddressAndroidServiceResolveHelper() {
		this.errorChannel = "[geo_ltoa_and]";
	}

	@Override
	protected void resolveImpl(LocAddressBeanImpl lab) throws Exception {
		String searchLang = lab.lar.textParams.searchLang;
		// A fixed development language, when set, overrides the per-request language.
		if (DevConstants.env_def_fixed_geosearch_lang != null) {
			searchLang = DevConstants.env_def_fixed_geosearch_lang;
		}

		// recreate the geocoder when the search language changes
		if (this.geocoder == null || !searchLang.equals(this.getcoderSearchLang)) {
			Locale locale = new Locale(searchLang);
			this.getcoderSearchLang = searchLang;

			this.geocoder = new Geocoder(lab.lar.context, locale);
		}

		if (DevConstants.debugGeoResultsDetails)
			L.log("[geocode] resolveLocToAddress - enter [" + searchLang + " / " + lab.getLatitude() + " / " + lab.getLongitude() + "]");

		// A blocking call; Geocoder.getFromLocation throws IOException when the service is
		// unavailable, and that exception leaves resolveImpl for the base class to handle.
		List<Address> addresses = this.geocoder.getFromLocation(lab.getLatitude(), lab.getLongitude(), lab.getRestrictionMaxResults());

		if (DevConstants.debugGeoResultsDetails) {
			L.log(this.errorChannel + " addresses.length: " + addresses.size());
			for (int i = 0; i < addresses.size(); i ++) {
				L.log(this.errorChannel + " addresses[" + i + "] => " + addresses.get(i));
			}
		}

		CommonResolveUtil.fillInAddress(lab, addresses, false, "", 101);
	}

}
