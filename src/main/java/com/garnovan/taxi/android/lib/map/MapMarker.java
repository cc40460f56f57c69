package com.garnovan.taxi.android.lib.map;

/**
 * Handle of a marker created by an IMapComponent; identity equality, used as a map key by the
 * implementations. A marker is on the map from its creation, hence isVisible starts true.
 */
public class MapMarker {

	public boolean isVisible = true;

	public MapMarker() {
	}
}
