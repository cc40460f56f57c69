package com.garnovan.core.lib;

import java.util.ArrayList;

/**
 * A decoded route: its points in order and the distance of its first leg, as text for display and
 * as a value in meters.
 */
public class Route {
	private ArrayList<SimpleLocation> routeItems;
	private String distanceText;
	private long distanceValue;

	public Route(ArrayList<SimpleLocation> routeItems, String distanceText, long distanceValue) {
		this.routeItems = routeItems;
		this.distanceText = distanceText;
		this.distanceValue = distanceValue;
	}

	public ArrayList<SimpleLocation> getRouteItems() {
		return routeItems;
	}

	/**
	 * The distance as the route service wrote it for the user, e.g. "5.2 km".
	 */
	public String getDistance() {
		return distanceText;
	}

	@Override
	public String toString() {
		return "route [points: " + (routeItems == null ? null : routeItems.size()) + ", distance: " + distanceText + " / " + distanceValue + "]";
	}
}
