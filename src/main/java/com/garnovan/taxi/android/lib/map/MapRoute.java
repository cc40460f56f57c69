package com.garnovan.taxi.android.lib.map;

/**
 * Handle of a route line created by an IMapComponent; identity equality, used as a map key by the
 * implementations.
 */
public class MapRoute {

	public MapRoute() {
	}
}
