/*
 * Forward-geocodes through the Google Maps Geocoding web API and passes the parsed JSON to
 * CommonResolveUtil.fillInAddress. With proxyMode 0 it loads the URL directly; otherwise it uses
 * the proxied variant of CommonResolveUtil.loadContentAsString. Exceptions go to the base class,
 * which maps them to resolve statuses.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONObject;

class AddressToLocWebGoogleMapsAPIResolveHelperProxy extends AbstractResolveHelper {
 
  /**
   * Zero selects direct loading; any other value selects the proxied load and the "_p" error
   * channel.
   */
  private int proxyMode;

  AddressToLocWebGoogleMapsAPIResolveHelperProxy(int proxyMode) {
    this.proxyMode = proxyMode;
    if (this.proxyMode == 0) {
        errorChannel = "[geo_atol_web_d]";
    } else {
        errorChannel = "[geo_atol_web_p]";
    }
  }

  @Override
  protected void resolveImpl(LocAddressBeanImpl lab) throws Exception {
    String searchLang = lab.lar.textParams.searchLang;
    if (DevConstants.env_def_fixed_geosearch_lang != null) {
      searchLang = DevConstants.env_def_fixed_geosearch_lang;
    }
    String address = lab.getLocationName();
    address += lab.searchSuffix;

    // Each check throws when UC.randomInt(3) returns 0, which exercises the base class's
    // IOException handling.
    if (DevConstants.inject_OVER_QUERY_LIMIT) {
      if (UC.randomInt(3) == 0) throw new IOException("OVER_QUERY_LIMIT - dummy");
      if (UC.randomInt(3) == 0) throw new IOException("Cannot connect - dummy");
    }

    // The address is URL-encoded as UTF-8; searchLang is appended as is.
    String url = "http://maps.google.com/maps/api/geocode/json?address=" + URLEncoder.encode(address, "UTF-8") + "&language=" + searchLang;
    String content;
    int locAddressSource;
    if (proxyMode == 0) {
        locAddressSource = 80301;
        // With a key set, the source becomes 80302 and the request switches to https with the key
        // appended; without one, the plain http URL and source 80301 are used.
        if (DevConstants.googleGeocodingKey != null) {
            locAddressSource = 80302;
            url = url.replace("http://", "https://");
            url += "&key=" + DevConstants.googleGeocodingKey;
        }
        content = CommonResolveUtil.loadContentAsString("loadContentAsString_" + errorChannel, lab.lar.communicator, url);
    } else {
        // Proxied loads report source 80309 and never add the key.
        locAddressSource = 80309;
        content = CommonResolveUtil.loadContentAsString("loadContentAsString_" + errorChannel, lab.lar.communicator, url, true);
    }

    if (DevConstants.debugGeoResultsDetails) {
      String key = DevConstants.googleGeocodingKey;
      // The key is masked in the logged URL only when it is non-empty.
      L.log(errorChannel + " url: " + (key != null && key.length() > 0 ? url.replace(key, "***") : url));
      L.log(errorChannel + " content: \r\n" + content);
    }

    // Content that is not a JSON object fails here with a JSONException, which the base class maps
    // to status -32.
    JSONObject rootObj = new JSONObject(content);
    // fails with JSONException when the response has no status
    rootObj.getString("status");

    CommonResolveUtil.fillInAddress(false, lab, rootObj, true, url, "", locAddressSource);
  }

}
