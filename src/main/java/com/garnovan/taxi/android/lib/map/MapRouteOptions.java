package com.garnovan.taxi.android.lib.map;

import java.util.List;

/**
 * What a route line looks like: its points, its width (scaled by the implementation to the screen
 * density) and its ARGB colour.
 */
public class MapRouteOptions {

	public final List<MapLatLng> points;
	public final int width;
	public final int color;

	public MapRouteOptions(List<MapLatLng> points, int width, int color) {
		this.points = points;
		this.width = width;
		this.color = color;
	}
}
