package com.garnovan.core.lib.api_impl.geo.routegenerators.model;

import java.util.List;

/**
 * One route of a directions reply: its encoded overview polyline and its legs.
 */
public class DirectionsRoute {
	private DirectionsPolyline overview_polyline;
	private List<DirectionsLeg> legs;

	public DirectionsPolyline getOverview_polyline() {
		return overview_polyline;
	}

	public List<DirectionsLeg> getLegs() {
		return legs;
	}

	@Override
	public String toString() {
		return "route [overview_polyline: " + overview_polyline + ", legs: " + legs + "]";
	}
}
