package com.garnovan.core.lib.api_impl.geo.routegenerators.model;

/**
 * One leg of a route; only its distance is read.
 */
public class DirectionsLeg {
	private DirectionsTextValue distance;

	public DirectionsTextValue getDistance() {
		return distance;
	}

	@Override
	public String toString() {
		return "leg [distance: " + distance + "]";
	}
}
