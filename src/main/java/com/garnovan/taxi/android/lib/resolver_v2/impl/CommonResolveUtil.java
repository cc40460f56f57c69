/*
 * Turns geocoder results, given either as a list of platform Address objects or as a parsed
 * geocoding JSON response, into data on a LocAddressBeanImpl. Each fillInAddress overload runs two
 * passes over the same results. The first picks one best result and sets the result counts, the
 * short and full address, the country, the city and, if asked, the coordinates. The second appends
 * every result to the bean's allResultsTempList as a LocAddressBeanFixed, with its distance to the
 * device when the bean has a device location. Address text goes through
 * postProcessResolvedAddress, which shortens street words and transliterates unless the search
 * language is "bg".
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import android.location.Address;
import android.location.Location;

import com.garnovan.core.lib.LocAddressBeanFixed;
import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.utils.L;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonResolveUtil {
	/**
	 * The main pass runs first, so the bean's counts and main address are set before the list
	 * entries are appended from the same addresses.
	 */
	public static void fillInAddress(LocAddressBeanImpl lab, List<Address> addresses, boolean alsoFillCoordinates, String butPrefix, int locAddressSource) {
		extractMainAddress(lab, addresses, alsoFillCoordinates, butPrefix, locAddressSource);
		extractAllAddresses(lab, addresses, alsoFillCoordinates, butPrefix, locAddressSource);
	}
	
	/**
	 * Counts the addresses with a nonblank street number, or failing that a nonblank street name,
	 * and picks the first with a number, else the first with a name only; for example [A name
	 * only, B number and name] gives a count of 2 and picks B.
	 */
	private static void extractMainAddress(LocAddressBeanImpl lab, List<Address> addresses, boolean alsoFillCoordinates, String butPrefix, int locAddressSource) {
		// A null list only records zero results out of zero; no address info is set.
		if (addresses == null) {
			lab.setNumberOfResults(0, 0);
		} else {
			// keep the first address with a street number,
			// otherwise the first address with only a street name
			int numberOfResults = 0;
			Address addr = null;
			Address addrnameonly = null;
			for (int i = 0; i < addresses.size(); i++) {
				Address address = addresses.get(i);
				String streetNumber = address.getSubThoroughfare(); // номер на сградата
				String streetName = address.getThoroughfare(); // улица
				boolean addrCandidate1 = streetNumber!=null && streetNumber.trim().length()>0;
				boolean addrCandidate2 = streetName!=null && streetName.trim().length()>0;
				if (addrCandidate1) {
					numberOfResults++;
					if (addr == null) {
						addr = address;
					}
				} else if (addrCandidate2) {
					numberOfResults++;
					if (addrnameonly == null) {
						addrnameonly = address;
					}
				}
			}
			// The first argument counts usable entries and the second all entries, so three
			// addresses where one has neither field give (2, 3).
			lab.setNumberOfResults(numberOfResults, addresses.size());
			
			if (addr==null) {
				addr = addrnameonly;
			}
			// With no candidate the counts are still set but the address info on the bean is left
			// as it was.
			if (addr!=null) {
				String humanAddress = addr.getAddressLine(0);
				String securityCountryName = addr.getCountryName();
				String cityName = addr.getLocality();
				String streetName = addr.getThoroughfare(); // улица
				String streetNumber = addr.getSubThoroughfare(); // номер на сградата
				// Nulls become "" so the startsWith and length calls below cannot throw; as
				// startsWith("") is true, an empty street name never logs the warning.
				if (humanAddress == null) humanAddress="";
				if (securityCountryName == null) securityCountryName="";
				if (cityName == null) cityName="";
				if (streetName == null) streetName="";
				if (streetNumber == null) streetNumber="";
				if (!humanAddress.startsWith(streetName)) {
					L.warn("[geocode] (!humanAddress.startsWith(streetName)) [lab: " + lab + "] ["
							+streetName+" / "+streetNumber+"] ["+humanAddress+"], address: "+addr);
				}
				
				String altStreetNumber = "";
				if (streetName.length()>0 && humanAddress.startsWith(streetName)) {
					altStreetNumber = humanAddress.substring(streetName.length());
					altStreetNumber = altStreetNumber.trim();
				}
				// A number from the Address itself wins; the value taken from the line fills in
				// only when the Address has none, and a mismatch is only logged.
				if (streetNumber.length()==0 && altStreetNumber.length()>0) {
					streetNumber = altStreetNumber;
				} else if (streetNumber.length()>0 && !streetNumber.equals(altStreetNumber)) {
					L.warn("(streetNumber.length() > 0 && !streetNumber.equals(streetNumber2)) ["
							+streetNumber+" / "+altStreetNumber+"] - lab: "+lab);
				}
				streetName = streetName.trim();
				streetNumber = streetNumber.trim();
				String shortAddress = buildShortAddress(streetName, streetNumber);
				String shortResolvedHumanAddress = postProcessResolvedAddress(shortAddress, lab.lar.textParams.searchLang);

				lab.setResolvedAddressInfo(shortResolvedHumanAddress, humanAddress, securityCountryName, cityName);
				if (alsoFillCoordinates) {
					lab.setResolvedLocInfo(addr.getLatitude(), addr.getLongitude());
				}
			}
		}
	}
	
	/**
	 * Adds one entry per address, including those with no street data; isPOI is true only when a
	 * street number or street name is nonblank.
	 */
	private static void extractAllAddresses(LocAddressBeanImpl lab, List<Address> addresses, boolean alsoFillCoordinates, String butPrefix, int locAddressSource) {
		if (addresses != null) {
			for (int i = 0; i < addresses.size(); i++) {
				Address address = addresses.get(i);
				String streetNumber = address.getSubThoroughfare(); // номер на сградата
				String streetName = address.getThoroughfare(); // улица
				boolean isPOI = false;
				boolean addrCandidate1 = streetNumber!=null && streetNumber.trim().length()>0;
                boolean addrCandidate2 = streetName!=null && streetName.trim().length()>0;
                if (addrCandidate1 || addrCandidate2) {
                	isPOI = true;
                }
				
				String humanAddress = "";
				for (int ai = 0; ai <= address.getMaxAddressLineIndex(); ai++) {
					if (ai>0) {
						humanAddress += ", ";
					}
					humanAddress += address.getAddressLine(ai);
				}
				// The prefix is added before post-processing, so it is also abbreviated and
				// transliterated.
				humanAddress = butPrefix + humanAddress;
				
				String countryName = address.getCountryName();
				String cityName = address.getLocality();
				if (cityName == null) cityName = "";
				if (countryName == null) countryName = "";
				humanAddress = postProcessResolvedAddress(humanAddress, lab.lar.textParams.searchLang);
				LocAddressBeanFixed labfixed = new LocAddressBeanFixed(address.getLatitude(), address.getLongitude(),
						humanAddress, isPOI, locAddressSource, countryName, cityName);
				// The distance is in meters; without a device location the field keeps its
				// default.
				LocSourceBean lsb = lab.deviceLsb;
				if (lsb!=null) {
					labfixed.distanceToDeviceLocation = distanceBetween(lsb.getLatitude(), lsb.getLongitude(), labfixed.getLatitude(), labfixed.getLongitude());
				}
				lab.allResultsTempList.add(labfixed);
			}
		}
	}

	/**
	 * The main pass throws on an error status before the all-results pass runs, so in that case no
	 * entries are appended; on ZERO_RESULTS both passes return without adding anything.
	 */
	public static void fillInAddress(boolean locAddressInGoogleServiceUsesGeocodingKey, LocAddressBeanImpl lab, JSONObject jsonObj, boolean alsoFillCoordinates, String httpkey, String butPrefix, int locAddressSource) throws JSONException, IOException {
		extractMainAddress(locAddressInGoogleServiceUsesGeocodingKey, lab, jsonObj, alsoFillCoordinates, httpkey, butPrefix, locAddressSource);
		extractAllAddresses(lab, jsonObj, alsoFillCoordinates, httpkey, butPrefix, locAddressSource);
	}
	
	/**
	 * Statuses are checked in a fixed order: ZERO_RESULTS records zero results and returns,
	 * REQUEST_DENIED and OVER_QUERY_LIMIT throw IOException, and any other status except OK throws
	 * an unchecked exception.
	 */
	public static void extractMainAddress(boolean locAddressInGoogleServiceUsesGeocodingKey, LocAddressBeanImpl lab, JSONObject jsonObj, boolean alsoFillCoordinates, String httpkey, String butPrefix, int locAddressSource) throws JSONException, IOException {
		String status = jsonObj.getString("status");
		String error_message = jsonObj.optString("error_message", "");
		if ("ZERO_RESULTS".equals(status)) {
			// Nothing found! This is OK!
			lab.setNumberOfResults(0, 0);
			return;
		}
		if ("REQUEST_DENIED".equals(status)) {
			String mes = "REQUEST_DENIED";
			mes += " ["+error_message+"]";
			throw new IOException(mes);
		}
		if ("OVER_QUERY_LIMIT".equals(status)) {
			String mes;
			// The message start tells whether the request used a key, so the two quota cases can
			// be told apart in logs.
			if (locAddressInGoogleServiceUsesGeocodingKey) {
				mes = "OVER__KEY_QUERY_LIMIT";
			} else {
				mes = "OVER__NO_KEY_QUERY_LIMIT";
			}
			// known daily limit messages are tagged with a case marker
			if ("You have exceeded your daily request quota for this API.".equals(error_message)) {
				mes += " [daily_limit_case1]";
			} else if ("You have exceeded your daily request quota for this API. We recommend registering for a key at the Google Developers Console: https://console.developers.google.com/".equals(error_message)) {
				mes += " [daily_limit_case2]";
			} else if ("You have exceeded your daily request quota for this API. We recommend registering for a key at the Google Developers Console: https://console.developers.google.com/apis/credentials?project=_".equals(error_message)) {
				mes += " [daily_limit_case3]";
			} else {
				mes += " ["+error_message+"]";
			}
			// The request URL is added to the message so the failing call can be traced.
			mes += " [url: "+httpkey+"]";
			throw new IOException(mes);
		}
		if (!("OK".equals(status))) {
			L.warn("    ** bad json status ["+status+"]");
			throw new RuntimeException("bad json status ["+status+"]");
		}
		JSONArray arr = jsonObj.getJSONArray("results");
		
		String streetName = "";
		String streetNumber = "";
		String countryName = "";
		String cityName = "";
		
		int numberOfResults = 0;
		// The position in this array is the priority. Each result is counted once, under its first
		// matching type in this order, and foundAddressArr keeps the first result seen for each
		// type.
		String[] recognizedTypes = new String[] {"street_address",
							"route", "airport",
						"bus_station", "transit_station",
						"establishment"};
		JSONObject[] foundAddressArr = new JSONObject[recognizedTypes.length];
		
		for (int i = 0; i < arr.length(); i++) {
			JSONObject jsonObj1 = arr.getJSONObject(i);
			JSONArray typesObj = jsonObj1.getJSONArray("types");

			boolean good = false;
			for (int rti=0; rti<recognizedTypes.length && !good; rti++) {
				if (isStringInArray(recognizedTypes[rti], typesObj)) {
					good = true;
					numberOfResults++;
					if (foundAddressArr[rti]==null) {
						foundAddressArr[rti] = jsonObj1;
					}
				}
			}
		}
		lab.setNumberOfResults(numberOfResults, arr.length());
		
		JSONObject addressObj = null;
		// Takes the highest-priority type found, not the earliest result: if R0 is only
		// "establishment" and R1 is "route", R1 is chosen and the count is 2.
		for (int i=0; i<foundAddressArr.length; i++) {
			if (foundAddressArr[i]!=null) {
				addressObj = foundAddressArr[i];
				break;
			}
		}
		
		// When no result has a recognized type, the counts are already set but no address info is
		// written.
		if (addressObj == null) {
			L.warn("[addressObj == null] Cannot find address in jsonObj: "+jsonObj);
			L.warn("[addressObj == null] url: "+httpkey);
			return;
		}
		JSONObject geometryObj = addressObj.getJSONObject("geometry");
		JSONObject locationObj = geometryObj.getJSONObject("location");
		
		double latitude = locationObj.getDouble("lat");
		double longitude = locationObj.getDouble("lng");
		
		JSONArray addrObjComponents = addressObj.getJSONArray("address_components");
		// When several components carry the same type, the last one read overwrites the earlier
		// ones.
		for (int i0 = 0; i0 < addrObjComponents.length(); i0++) {
			JSONObject componentObj = addrObjComponents.getJSONObject(i0);
			JSONArray componentTypes = componentObj.getJSONArray("types");
			String componentValue = componentObj.getString("long_name");
			boolean isStreetNumber = isStringInArray("street_number", componentTypes);
			boolean isStreetName = isStringInArray("route", componentTypes);
			boolean isCityName = isStringInArray("locality", componentTypes);
			boolean isCountryName = isStringInArray("country", componentTypes);
			if (isStreetNumber) {
				streetNumber = componentValue;
			}
			if (isStreetName) {
				streetName = componentValue;
			}
			if (isCityName) {
				cityName = componentValue;
			}
			if (isCountryName) {
				countryName = componentValue;
			}
		}
		// This full address is built from the street parts rather than formatted_address and is
		// not post-processed, unlike the short form.
		String humanAddress = streetName;
		if (streetNumber.length()>0) {
			humanAddress = humanAddress + " " + streetNumber;
		}
		if (cityName == null) cityName = "";
		if (countryName == null) countryName = "";

		String shortAddress = buildShortAddress(streetName, streetNumber);
		String shortResolvedHumanAddress = postProcessResolvedAddress(shortAddress, lab.lar.textParams.searchLang);
		lab.setResolvedAddressInfo(shortResolvedHumanAddress, humanAddress, countryName, cityName);
		if (alsoFillCoordinates) {
			lab.setResolvedLocInfo(latitude, longitude);
		}
	}
	
	/**
	 * Checks only for ZERO_RESULTS and then reads "results", so it relies on the main pass having
	 * already rejected error statuses. Each result becomes an entry whose text is
	 * formatted_address, and isPOI is true when any recognized type matches.
	 */
	public static void extractAllAddresses(LocAddressBeanImpl lab, JSONObject jsonObj, boolean alsoFillCoordinates, String httpkey, String butPrefix, int locAddressSource) throws JSONException, IOException {
		String status = jsonObj.getString("status");
		if ("ZERO_RESULTS".equals(status)) {
			// Nothing found!
			return;
		}
		JSONArray arr = jsonObj.getJSONArray("results");
		
		String[] recognizedTypes = new String[] {"street_address",
							"route", "airport",
						"bus_station", "transit_station",
						"establishment"};
		for (int i = 0; i < arr.length(); i++) {
			JSONObject addressObj = arr.getJSONObject(i);
			
			JSONArray typesObj = addressObj.getJSONArray("types");
			
			boolean isPOI = false;
			// Stops at the first matching type, since one match is enough to set the flag.
			for (int rti=0; rti<recognizedTypes.length; rti++) {
				if (isStringInArray(recognizedTypes[rti], typesObj)) {
					isPOI = true;
					break;
				}
			}
			
			JSONObject locationObj = addressObj.getJSONObject("geometry").getJSONObject("location");
			
			double latitude = locationObj.getDouble("lat");
			double longitude = locationObj.getDouble("lng");
			
			// These stay null until a component matches, the last match wins, and they fall back
			// to "".
			String obverseCountryName = null;
			String obverseCityName = null;
			JSONArray addressObjComponents = addressObj.getJSONArray("address_components");
			for (int i0 = 0; i0 < addressObjComponents.length(); i0++) {
				JSONObject componentObj = addressObjComponents.getJSONObject(i0);
				JSONArray componentTypes = componentObj.getJSONArray("types");
				String componentValue = componentObj.getString("long_name");
				boolean isCityName = isStringInArray("locality", componentTypes);
				boolean isCountryName = isStringInArray("country", componentTypes);
				if (isCityName) {
					obverseCityName = componentValue;
				}
				if (isCountryName) {
					obverseCountryName = componentValue;
				}
			}
			if (obverseCityName == null) obverseCityName = "";
			if (obverseCountryName == null) obverseCountryName = "";
			
			// getString throws JSONException when formatted_address is missing, which stops the
			// loop; entries already added stay in the list.
			String humanAddress = addressObj.getString("formatted_address");
			humanAddress = butPrefix + humanAddress;
			
			humanAddress = postProcessResolvedAddress(humanAddress, lab.lar.textParams.searchLang);
			LocAddressBeanFixed labfixed = new LocAddressBeanFixed(latitude, longitude,
					humanAddress, isPOI, locAddressSource, obverseCountryName, obverseCityName);
			LocSourceBean lsb = lab.deviceLsb;
			if (lsb!=null) {
				labfixed.distanceToDeviceLocation = distanceBetween(lsb.getLatitude(), lsb.getLongitude(), labfixed.getLatitude(), labfixed.getLongitude());
			}
			lab.allResultsTempList.add(labfixed);
		}
	}
	
	/**
	 * Does an exact, case-sensitive linear search and returns false for an empty array.
	 */
	private static boolean isStringInArray(String potentialValue, JSONArray arr) throws JSONException {
		for (int j0 = 0; j0 < arr.length(); j0++) {
			String nextObj = arr.getString(j0);
			if (potentialValue.equals(nextObj)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This overload and the next two fill in the defaults: no post data and a direct connection.
	 */
	public static String loadContentAsString(String errorChannel, ICommunicator communicator, String url) throws IOException {
		return loadContentAsString(errorChannel, communicator, url, null, false);
	}

	public static String loadContentAsString(String errorChannel, ICommunicator communicator, String url, boolean useHTTPProxyServer) throws IOException {
		return loadContentAsString(errorChannel, communicator, url, null, useHTTPProxyServer);
	}

	public static String loadContentAsString(String errorChannel, ICommunicator communicator, String url, String postDataString)  throws IOException {
		return loadContentAsString(errorChannel, communicator, url, postDataString, false);
	}

	/**
	 * Builds a GET request that carries any post data as given, reads the response as text and
	 * logs only a summary. It uses either the proxy-only or the direct-only connection mode, and
	 * returns the content the communicator leaves in request.r.content.
	 */
	public static String loadContentAsString(String errorChannel, ICommunicator communicator, String url, String postDataString, boolean useHTTPProxyServer) throws IOException {
		CommonRequestPack request = new CommonRequestPack(url, RequestMethod.GET);
		request.postDataString = postDataString;
		request.ownServerProtocol = true;
		request.setResponseIsText(null);
		request.logOnlySummaryForResponse = true;
		if (useHTTPProxyServer) {
			request.allConnModes = CommonRequestPack.MODE_HTTP_PROXY_ONLY;
		} else {
			request.allConnModes = CommonRequestPack.MODE_HTTP_DIRECT_ONLY;
		}
		request.errorChannel = errorChannel;

		communicator.doProcessRequest(request);
		String responseStr = request.r.content;
		return responseStr;
	}

	/**
	 * Location.distanceBetween writes the distance in meters into res[0]; a one-element array asks
	 * for no bearings.
	 */
	public static float distanceBetween(double deviceLatitude, double deviceLongitude, double latitude2, double longitude2) {
		float[] res = new float[1];
		Location.distanceBetween(deviceLatitude, deviceLongitude, latitude2, longitude2, res);
		return res[0];
	}
	
	/**
	 * ("Main St", "12") gives "Main St 12" and ("Main St", "") gives "Main St"; a null street name
	 * would give "null", but both callers pass non-null text.
	 */
	private static String buildShortAddress(String streetName,  String streetNumber) {
		String res = ""+streetName;
		if (streetNumber!=null && streetNumber.length()>0) {
			res += (" "+streetNumber);
		}
		return res;
	}
	
	/**
	 * replaceAll treats its first argument as a regex; these literals hold no metacharacters, so
	 * they match as plain text. The replacements run before transliteration, so they see the text
	 * as the geocoder returned it.
	 */
	private static String postProcessResolvedAddress(String resolvedAddress, String searchLang) {
		String res = resolvedAddress;
		res = res.replaceAll("\u0431\u0443\u043B\u0435\u0432\u0430\u0440\u0434", "\u0431\u0443\u043B."); // "булевард" into "бул."
		res = res.replaceAll("\u0443\u043B\u0438\u0446\u0430", "\u0443\u043B."); // "улица" into "ул."
		res = res.replaceAll("bulevard", "blvd.");
		res = res.replaceAll("ulitsa", "ul.");
		res = res.replaceAll("\u201E", "\""); // „abc“ into "abc"
		res = res.replaceAll("\u201C", "\"");
		
		res = transliterateResolvedAddress(res, searchLang);
		return res;
	}
	
	private static String transliterateResolvedAddress(String resolvedAddress, String searchLang) {
		// Any language other than exactly "bg", null included, is transliterated.
		boolean useTransliteration = !"bg".equals(searchLang);
		if (useTransliteration) {
			String transliteratedAddr = BulgarianTransliterationConstants.transliterate_bg_string(resolvedAddress);
			return transliteratedAddr;
		}
		return resolvedAddress;
	}
}
