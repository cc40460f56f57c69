/*
 * Gets a route between two locations from a directions web service and turns it into a Route made
 * of decoded points and a distance. getRoute first checks a one-entry cache that all instances
 * share. On a miss it builds the request URL, sends it through the injected communicator with a
 * JSON post-processor, and decodes the overview polyline of the first route returned. After the
 * null-argument check, every failure gives a null route and no exception.
 */
package com.garnovan.core.lib.api_impl.geo.routegenerators;

import com.garnovan.core.lib.Route;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.api.IRouteGenerator;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.api.net.RequestProperties;
import com.garnovan.core.lib.api_impl.geo.routegenerators.model.DirectionsLeg;
import com.garnovan.core.lib.api_impl.geo.routegenerators.model.DirectionsResponse;
import com.garnovan.core.lib.api_impl.geo.routegenerators.model.DirectionsRoute;
import com.garnovan.core.lib.utils.L;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class RouteGenerator implements IRouteGenerator
{

	/**
	 * Static one-entry cache of key and route, shared by all instances and always accessed under
	 * the RouteGenerator.class lock.
	 */
	private static volatile String cashed_route_hash;
	private static volatile Route cashed_route;
	private ICommunicator communicator; 

	private static final String apiBaseURL="http://maps.googleapis.com/maps/api/directions/json?v=3.9";

	public RouteGenerator(ICommunicator acommunicator)
	{
		this.communicator=acommunicator;
	}

	@Override
	public Route getRoute(SimpleLocation start, SimpleLocation end, String searchLang) {
		Route res=getRouteImpl(start,end,searchLang);
		return res;
	}

	public Route getRouteImpl(SimpleLocation start, SimpleLocation end, String searchLang) {
		Route res = null;
		// Cache key made from both coordinates and the language, e.g. start (1.0, 2.0), end (3.0,
		// 4.0), "en" gives "start_1.0_2.0_end_3.0_4.0_lang_en".
		String hash = "start_" + start.getLatitude() + "_" + start.getLongitude() + "_end_" + end.getLatitude() + "_" + end.getLongitude() + "_lang_" + searchLang;
		boolean hit;
		synchronized (RouteGenerator.class) {
			hit = hash.equals(cashed_route_hash);
			res = hit ? cashed_route : null;
		}
		if (!hit) {
			// Cleared before the fetch, so a null result leaves the cache empty and the same
			// request is fetched again next time; only non-null routes are stored.
			synchronized (RouteGenerator.class) {
				cashed_route_hash = null;
				cashed_route = null;
			}
			res = getRouteImpl2(start,end,searchLang);
			if (res != null) {
				synchronized (RouteGenerator.class) {
					cashed_route_hash = hash;
					cashed_route = res;
				}
			}
		}
		return res;
	}

	public Route getRouteImpl2(SimpleLocation start, SimpleLocation end, String searchLang) {
		Route res = null;

		// A null endpoint is the only case that throws; every later failure is caught below and
		// returns null.
		if (start == null || end == null) {
			throw new RuntimeException("(start == null || end == null) in getRoute [" + start + " / " + end + "]");
		}

		try {

			DirectionsResponse allRoutes = getRoutesFromServer(start, end,searchLang);
			// Only the first route is used, and further down only its first leg; the
			// post-processor rejects a response with no routes.
			DirectionsRoute route = allRoutes.getRoute().get(0);
			String points = route.getOverview_polyline().getPoints();
			// A null or blank polyline is logged and gives a null route.
			points = points == null ? "" : points.trim();
			if (points.length() == 0) {
				L.warn("   ** [route][21] (points.length() == 0) [" + start + " / " + end + "]");
				L.warn("   ** [route][22] allRoutes: " + allRoutes);
				L.warn("   ** [route][23] route: " + route);
				return res;
			}
			if (route.getLegs().size() == 0) {
				L.warn("   ** [route][31] (route.getLegs().size() == 0) [" + start + " / " + end + "]");
				L.warn("   ** [route][32] allRoutes: " + allRoutes);
				L.warn("   ** [route][33] route: " + route);
				L.warn("   ** [route][34] points: " + points);
				return res;
			}

			ArrayList<SimpleLocation> routeItems = decodePoly(points);
			DirectionsLeg leg = route.getLegs().get(0);
			// The distance text and value come from the first leg only.
			res = new Route(routeItems,leg.getDistance().getText(), leg.getDistance().getValue());
		}
		catch (Throwable x) {
			L.warn("   ** x in getRoute", x);
			// silent fail
		}

		return res;
	}

	private DirectionsResponse getRoutesFromServer(SimpleLocation start, SimpleLocation end, String aSearchLang) {
		StringBuilder sb = new StringBuilder(apiBaseURL);
		sb.append("&language=");
		sb.append(aSearchLang);
		sb.append("&origin=");
		// Origin and destination are each written as "lat,lng" with six decimals.
		appendFormattedLocation(sb, start);
		sb.append("&destination=");
		appendFormattedLocation(sb, end);
		String serviceURL = sb.toString();
		return processRequest(serviceURL);
	}

	private DirectionsResponse processRequest(String url) {
		CommonRequestPack pack = new CommonRequestPack(url, RequestMethod.GET);

		RouteJsonDataPostProcessor dataPostProcessor = new RouteJsonDataPostProcessor();
		pack.dataPostProcessor = dataPostProcessor;

		pack.setRequestProperties(RequestProperties.CONTENT_TYPE_GSON);
		pack.setResponseIsText(null);
		pack.throwError9xxxIfResponseIsNot2yy = true;
		pack.allConnModes = CommonRequestPack.MODE_HTTP_DIRECT_AND_PROXY;

		// EXCEPTIONS POSSIBLE !!!!!!
		communicator.doProcessRequest(pack);

		// Read after doProcessRequest returns; the field stays null if the post-processor never
		// ran. Exceptions from the request reach getRouteImpl2, which catches them.
		return dataPostProcessor.result;
	}

	private static void appendFormattedLocation(StringBuilder sb, SimpleLocation loc) {
		sb.append(formatCoordinate(loc.getLatitude())).append(",").append(formatCoordinate(loc.getLongitude()));
	}

	private static String formatCoordinate(double coordinate) {
		StringBuffer sb = new StringBuffer();
		// Locale.US keeps '.' as the decimal separator whatever the device locale is, e.g. 52.5
		// becomes "52.500000" and -0.1234567 becomes "-0.123457".
		Formatter formatter = new Formatter(sb, Locale.US);
		formatter.format("%5.6f", coordinate);
		String res = sb.toString();
		formatter.close();
		return res;
	}


	/**
	 * Decodes the encoded-polyline format. Each value is a run of characters offset by 63 that
	 * carry 5 bits each, least significant first, with 0x20 marking that another chunk follows.
	 * Each value is a delta from the previous point, scaled by 1e5.
	 */
	private static ArrayList<SimpleLocation> decodePoly(String encoded) {

		ArrayList<SimpleLocation> routeItems = new ArrayList <SimpleLocation> ();
		// @formatter:off
		// *** polyLine decoder ***
		int len = encoded.length();
		int index = 0;
		int lat = 0;
		int lng = 0;
		while (index < len) {
			int b;
			int shift = 0;
			int result = 0;
			do {
				// Input that stops in the middle of a value makes charAt throw, and getRouteImpl2
				// turns that into a null route.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The lowest bit carries the sign: "A" gives b=2, so dlat=1, and "@" gives b=1, so
			// dlng=~0=-1; "A@" decodes to one point (0.00001, -0.00001).
			int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
			lat += dlat;
			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
			lng += dlng;
			SimpleLocation p = new SimpleLocation((((double) lat / 1E5)),
					(((double) lng / 1E5)));
			routeItems.add(p);
		}
		// @formatter:on
		return routeItems;
	}

}
