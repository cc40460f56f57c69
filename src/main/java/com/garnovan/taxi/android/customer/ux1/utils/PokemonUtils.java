/*
 * Finds pokéstop coordinates near a map view or along a route, using a fixed table of [latitude,
 * longitude] rows. The rows are split across PokemonUtilsData1 and PokemonUtilsData2 and joined
 * once into a cached array. getPokestops does a plain box test around the map centre, while
 * calcNearbyPokestops first narrows by the route's bounding box and then measures each candidate's
 * distance to the route's segments. calcDistanceFromPointToEdgeImpl computes segment distance from
 * three point-to-point distances: it uses the nearer endpoint when the closest point falls outside
 * the segment, and otherwise the triangle's height.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import com.garnovan.core.lib.Route;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.taxi.android.lib.map.MapLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PokemonUtils {

	private static HashMap<String, Double> cachedDistances = new HashMap<String, Double>();

	private static double[][] cached_all_bg_pokestops;

	/**
	 * Synchronized so that concurrent first calls build the joined array only once; rows from the
	 * first table come first, followed by those from the second.
	 */
	private static synchronized double[][] get_all_bg_pokestops() {
		if (cached_all_bg_pokestops == null) {
			cached_all_bg_pokestops
			= new double[PokemonUtilsData1.all_bg_pokestops_1.length + PokemonUtilsData2.all_bg_pokestops_2.length][];
			System.arraycopy(
					PokemonUtilsData1.all_bg_pokestops_1, 0, cached_all_bg_pokestops, 0, PokemonUtilsData1.all_bg_pokestops_1.length
					);
			System.arraycopy(
					PokemonUtilsData2.all_bg_pokestops_2, 0, cached_all_bg_pokestops, PokemonUtilsData1.all_bg_pokestops_1.length, PokemonUtilsData2.all_bg_pokestops_2.length
					);
		}
		return cached_all_bg_pokestops;
	}

	public static List<MapLatLng> getPokestops(MapLatLng mapCenter, float zoomLevel) {
	    // Half-width of the search box, in the same degree units as the coordinates; a centre
	    // latitude of 42.700 matches stops from 42.691 to 42.709.
	    final double DELTA = 0.009;
		List<MapLatLng> data = new ArrayList<MapLatLng>();
		// only when zoomed in closely enough
		if (!(zoomLevel < 15.5)) {
			double[][] all_bg_pokestops = get_all_bg_pokestops();
			for (int i = 0; i < all_bg_pokestops.length; i++) {
				if (mapCenter.latitude < all_bg_pokestops[i][0] - DELTA) {
					continue;
				}
				if (mapCenter.latitude > all_bg_pokestops[i][0] + DELTA) {
					continue;
				}
				if (mapCenter.longitude < all_bg_pokestops[i][1] - DELTA) {
					continue;
				}
				if (mapCenter.longitude > all_bg_pokestops[i][1] + DELTA) {
					continue;
				}
				data.add(new MapLatLng(all_bg_pokestops[i][0], all_bg_pokestops[i][1]));
			}
		}
		return data;
	}

    public static double calcDistanceFromPointToEdge(MapLatLng point, MapLatLng lineStart, MapLatLng lineEnd) {
        double lenLine = U.distanceBetween(lineStart.latitude, lineStart.longitude, lineEnd.latitude, lineEnd.longitude);
        double lenPointToStart = U.distanceBetween(lineStart.latitude, lineStart.longitude, point.latitude, point.longitude);
        double lenPointToEnd = U.distanceBetween(lineEnd.latitude, lineEnd.longitude, point.latitude, point.longitude);
        double distance = calcDistanceFromPointToEdgeImpl(lenLine, lenPointToStart, lenPointToEnd);
        return distance;
    }

    public static double distanceBetween(
    		double start_latitude, double start_longitude,
    		double end_latitude, double end_longitude
    		) {
        return U.distanceBetween(
        		start_latitude, start_longitude,
        		end_latitude, end_longitude
        		);
    }

    public static double calcDistanceFromPointToEdge(
    	double lineStart_latitude, double lineStart_longitude,
    	double lineEnd_latitude,   double lineEnd_longitude,
    	double point_latitude,     double point_longitude) {
        final double lenLine = distanceBetween(lineStart_latitude, lineStart_longitude, lineEnd_latitude, lineEnd_longitude);
        final double lenPointToStart = distanceBetween(lineStart_latitude, lineStart_longitude, point_latitude, point_longitude);
        final double lenPointToEnd = distanceBetween(lineEnd_latitude, lineEnd_longitude, point_latitude, point_longitude);
        final double distance = calcDistanceFromPointToEdgeImpl(lenLine, lenPointToStart, lenPointToEnd);
		return distance;
	}

	/** distance from a point to a segment, given the segment length and the distances to its ends */
	public static double calcDistanceFromPointToEdgeImpl(
			double lenLine, double lenPointToStart, double lenPointToEnd
			) {
		double distance;
		if (lenLine*lenLine + lenPointToStart*lenPointToStart < lenPointToEnd*lenPointToEnd) {
			distance = lenPointToStart;
		} else if (lenLine*lenLine + lenPointToEnd*lenPointToEnd < lenPointToStart*lenPointToStart) {
			distance = lenPointToEnd;
		} else {
			// triangle height via Heron's formula
			double p = (lenLine + lenPointToStart + lenPointToEnd)/2;
			// The area S is clamped at 0 so that rounding on nearly collinear points cannot take
			// the square root of a negative value; for example, sides 4, 3 and 5 give p = 6, S = 6
			// and a height of 2 * 6 / 4 = 3.
			double S = Math.sqrt(Math.max(0, p * (p - lenLine) * (p - lenPointToStart) * (p - lenPointToEnd)));
			// A zero-length segment has no height, so the distance to its start, which is also its
			// end, is used instead.
			double h = lenLine > 0 ? 2 * S / lenLine : lenPointToStart;
			distance = h;
		}
		return distance;
	}

	/**
	 * Holds the stops matched by the latest calcNearbyPokestops call, replacing the previous list.
	 */
	private static List<MapLatLng> forcedata;
    public static int calcNearbyPokestops(Route route) {
	    final double DELTA = 0.009;
		double[][] all_pokestops = get_all_bg_pokestops();
	    ArrayList<SimpleLocation> routeItems = route.getRouteItems();
	    // These sentinels lie outside any valid coordinate, so the first route point sets all four
	    // bounds. An empty route leaves min above max, no stop passes the box test, and the result
	    // is 0.
	    double minLatitude = +1000;
	    double maxLatitude = -1000;
	    double minLongitude = +1000;
	    double maxLongitude = -1000;
	    int i;
	    for (i = 0; i < routeItems.size(); i++) {
	    	SimpleLocation loc = routeItems.get(i);
	        if (minLatitude > loc.getLatitude()) {
	            minLatitude = loc.getLatitude();
	        }
	        if (minLongitude > loc.getLongitude()) {
	            minLongitude = loc.getLongitude();
	        }
	        if (maxLatitude < loc.getLatitude()) {
	            maxLatitude = loc.getLatitude();
	        }
	        if (maxLongitude < loc.getLongitude()) {
	            maxLongitude = loc.getLongitude();
	        }
	    }
	    minLatitude -= DELTA;
	    minLongitude -= DELTA;
	    maxLatitude += DELTA;
	    maxLongitude += DELTA;
	    int counter1 = 0;
	    int counter2 = 0;
	    List<MapLatLng> data = new ArrayList<MapLatLng>();
	    // Each stop inside the expanded bounding box is then checked against every consecutive
	    // pair of route points.
	    for (int j = 0; j < all_pokestops.length; j++) {
	    	double[] pokestop = all_pokestops[j];
	    	double lat = pokestop[0];
	    	double lon = pokestop[1];
	    	if (lat < minLatitude) {
	    		continue;
	    	}
	    	if (lat > maxLatitude) {
	    		continue;
	    	}
	    	if (lon < minLongitude) {
	    		continue;
	    	}
	    	if (lon > maxLongitude) {
	    		continue;
	    	}

	    	counter1++;
		    for (i = 0; i < routeItems.size() - 1; i++) {
		    	SimpleLocation loc1 = routeItems.get(i);
		    	SimpleLocation loc2 = routeItems.get(i + 1);
		    	// A segment is skipped only when both of its ends lie more than DELTA away on the
		    	// same side of the stop, which rejects it cheaply before the distance calculation.
		    	if (lat < loc1.getLatitude() - DELTA
		    			&& lat < loc2.getLatitude() - DELTA) {
		    		continue;
		    	}
		    	if (lat > loc1.getLatitude() + DELTA
		    			&& lat > loc2.getLatitude() + DELTA) {
		    		continue;
		    	}
		    	if (lon < loc1.getLongitude() - DELTA
		    			&& lon < loc2.getLongitude() - DELTA) {
		    		continue;
		    	}
		    	if (lon > loc1.getLongitude() + DELTA
		    			&& lon > loc2.getLongitude() + DELTA) {
		    		continue;
		    	}

		    	// The threshold 30 is compared in the units returned by distanceBetween; a route
		    	// with one point has no segments and matches nothing.
		    	if (PokemonUtils.calcDistanceFromPointToEdge(
				    	loc1.getLatitude(),
				    	loc1.getLongitude(),
		    			loc2.getLatitude(),
		    			loc2.getLongitude(),
		    			lat,
		    			lon
				    	) < 30) {
		    		data.add(new MapLatLng(lat, lon));
		    		counter2++;
		    		// Stopping at the first close segment counts each stop once, even if several
		    		// segments pass near it.
		    		break;
		    	}
		    }
	    }
	    forcedata = data;
	    return counter2;
	}

}
