/*
 * Declares a map abstraction that callers use without touching the underlying map library. It
 * hands out a view, moves and zooms the camera, converts screen pixels to coordinates, creates and
 * updates markers and routes, and reloads the tile source. Camera changes are reported to up to
 * two MapNavigationListener instances, a main one and a secondary one.
 */
package com.garnovan.taxi.android.lib.map;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

public interface IMapComponent {
	public static final int MAP_MODE_USABLE = 0;
	
	public void init(Bundle savedInstanceState);
	
	public View getView();
	public void setSecondaryMapNavigationListener(MapNavigationListener listener);
	public void setMapNavigationListener(MapNavigationListener listener); // we can have only one of these....
	public boolean isMapReady();

	public void zoomIn();
	public void zoomOut();
	public void setZoomLevel(float zoomLevel);
	public float getZoomLevel();
	public MapLatLng getMapCenter();
	public void moveTo(MapLatLng point);
	public void animateTo(MapLatLng point);
	public void animateTo(MapLatLng point, float zoomLevel);
	public void animateTo(MapLatLng point, float zoomLevel, int changeType); // use -1 if zoom-level is to be unmodified
	/**
	 * The reserved values are pixel margins covered by other UI, so both points must fit inside
	 * the screen area left over after those margins.
	 */
	public void zoomToSpan(MapLatLng point1, MapLatLng point2, int reservedLeft, int reservedTop, int reservedRight, int reservedBottom, int screenVisibleWidth, int screenVisibleHeight);
	public void resetVisibleBorders();
	public MapLatLng fromScreenLocation(int x, int y);

	public MapMarker createMarker(MapLatLng position, int drawableRes);
	public MapMarker createMarker(MapLatLng position, Bitmap bitmap);
	public void updateMarkerIcon(MapMarker mapMarker, int drawableRes);
	public void updateMarkerIcon(MapMarker mapMarker, Bitmap bitmap);
	public void updateMarkerPosition(MapMarker mapMarker, MapLatLng position);
	public void updateMarkerVisibility(MapMarker mapMarker, boolean isVisible);
	public void removeMarker(MapMarker mapMarker);
	
	public MapRoute createRoute(MapRouteOptions routeOptions);
	public void removeRoute(MapRoute route);
	
	public void updateTileSource();
}
