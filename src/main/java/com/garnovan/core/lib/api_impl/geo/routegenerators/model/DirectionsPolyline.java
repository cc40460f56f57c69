/*
 * Carries the points string as received, still encoded; nothing here decodes it, and there is no
 * setter.
 */
package com.garnovan.core.lib.api_impl.geo.routegenerators.model;

/**
 * An encoded polyline: {"points": "..."}.
 */
public class DirectionsPolyline {
	private String points;

	public String getPoints() {
		return points;
	}

	@Override
	public String toString() {
		return "" + points;
	}
}
