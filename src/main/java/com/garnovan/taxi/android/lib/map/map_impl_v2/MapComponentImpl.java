/*
 * Draws markers and route lines on a GoogleMap and gives callers opaque handles instead of the map
 * objects. Two hash maps, keyed by handle identity, link each MapMarker to its Marker and each
 * MapRoute to its Polyline. The create methods add an entry. The remove methods take the object
 * off the map and then delete its entry. Every other call looks the handle up first. Icons given
 * as a resource id or as a Bitmap both become a BitmapDescriptor, so a single private path builds
 * or updates each marker.
 */
package com.garnovan.taxi.android.lib.map.map_impl_v2;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapMarker;
import com.garnovan.taxi.android.lib.map.MapRoute;
import com.garnovan.taxi.android.lib.map.MapRouteOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Google map with markers and routes, written like MapComponentMapboxImpl: a map from each public
 * handle (marker or route) to its GoogleMap object. Every handle-based call looks up that map and
 * throws if the handle is unknown. Needs the map to be ready (isMapReady()).
 */
public class MapComponentImpl extends MapComponentGooglemapImplWrapper {

	/**
	 * Holds every marker from creation until removeMarker, including markers that are currently
	 * hidden.
	 */
	private Map<MapMarker, Marker> markers = new HashMap<MapMarker, Marker>();
	
	/**
	 * Each entry lives from createRoute until removeRoute.
	 */
	private Map<MapRoute, Polyline> polylines = new HashMap<MapRoute, Polyline>();
	
	// ////////////////////////////////////
	// CONSTRUCTION
	// ////////////////////////////////////
	
	public MapComponentImpl(Context acontext) {
		
		super(acontext);

	}

	// ////////////////////////////////////
	// INTERFACE IMPLEMENTATION
	// ////////////////////////////////////

	@Override
	public MapMarker createMarker(final MapLatLng aposition, final int resourceId) {
		// Both overloads funnel into createMarkerImpl and differ only in how the descriptor is
		// built.
		return this.createMarkerImpl(aposition, BitmapDescriptorFactory.fromResource(resourceId));
	}

	@Override
	public MapMarker createMarker(final MapLatLng aposition, final Bitmap bitmap) {
		return this.createMarkerImpl(aposition, BitmapDescriptorFactory.fromBitmap(bitmap)); 
	}
	
	private MapMarker createMarkerImpl(final MapLatLng aposition, final BitmapDescriptor icon) {
		// The map is fetched on each call, so it must already be available when a marker is
		// created.
		GoogleMap map = mapView.getMap();
		
		// Same anchor as the Mapbox markers: centred, twice its height above the point.
		Marker marker = map.addMarker(new MarkerOptions()
				.position(new LatLng(aposition.latitude, aposition.longitude))
				.icon(icon)
				.anchor(0.5f, 2.0f));

		// The marker is on the map as soon as it is created (MapMarker.isVisible starts true).
		MapMarker mapMarker = new MapMarker();
		
		// MapMarker uses identity equality, so this new object is a key that no other marker
		// shares.
		markers.put(mapMarker, marker);
		
		return mapMarker;
	}

	@Override
	public void updateMarkerIcon(final MapMarker mapMarker, final int resourceId) {
		updateMarkerIconImpl(mapMarker, BitmapDescriptorFactory.fromResource(resourceId));	
	}

	@Override
	public void updateMarkerIcon(final MapMarker mapMarker, final Bitmap bitmap) {
		updateMarkerIconImpl(mapMarker, BitmapDescriptorFactory.fromBitmap(bitmap));
	}

	/**
	 * Shared by both updateMarkerIcon overloads; position and visibility are kept, and only the
	 * icon is replaced.
	 */
	public void updateMarkerIconImpl(final MapMarker mapMarker, final BitmapDescriptor icon) {
		Marker implMarker = markers.get(mapMarker);
		if (implMarker == null) {
			L.warn("updateMarkerIcon - marker not found");
			throw new RuntimeException("updateMarkerIcon - marker not found");			
		}
		implMarker.setIcon(icon);
	}

	@Override
	public void updateMarkerPosition(final MapMarker mapMarker, final MapLatLng position) {
		Marker implMarker = markers.get(mapMarker);
		if (implMarker == null) {
			L.warn("updateMarkerPosition - marker not found");
			throw new RuntimeException("updateMarkerPosition - marker not found");			
		}
		implMarker.setPosition(new LatLng(position.latitude, position.longitude));
	}

	@Override
	public void updateMarkerVisibility(final MapMarker mapMarker, final boolean isVisible) {
		Marker implMarker = markers.get(mapMarker);
		if (implMarker == null) {
			L.warn("updateMarkerVisibility - marker not found");
			throw new RuntimeException("updateMarkerVisibility - marker not found");			
		}
		// Comparing with the stored flag skips calls that change nothing. A hidden marker stays in
		// the map, so position and icon updates still work on it.
		if (mapMarker.isVisible != isVisible) {
			mapMarker.isVisible = isVisible;
			implMarker.setVisible(isVisible);
		}
	}
	
	@Override
	public void removeMarker(final MapMarker mapMarker) {
		Marker implMarker = markers.get(mapMarker);
		if (implMarker == null) {
			L.warn("removeMarker - marker not found");
			throw new RuntimeException("removeMarker - marker not found");			
		}
		// The marker is taken off the map before its handle is dropped; after that, any call with
		// this handle throws.
		implMarker.remove();
		markers.remove(mapMarker);
	}

	@Override
	public MapRoute createRoute(final MapRouteOptions routeOptions) {
		MapRoute route = new MapRoute();
		
		// The width is in dp, like the Mapbox routes; GoogleMap wants pixels.
		float pathWidth = routeOptions.width * context.getResources().getDisplayMetrics().density;
		
		// For example, width 4 at density 2.0 gives 8.0 px; the float result is kept without
		// rounding, unlike the integer scaling in the Mapbox routes.
		PolylineOptions options = new PolylineOptions()
				.color(routeOptions.color)
				.width(pathWidth);
		// Points are added in list order, so the line runs from the first point to the last; an
		// empty list adds no points.
		for (int i=0; i<routeOptions.points.size(); i++) {
			MapLatLng pos = routeOptions.points.get(i);
			options.add(new LatLng(pos.latitude, pos.longitude));
		}
		
		// The polyline is added to the map directly, with no separate redraw call here.
		Polyline line = mapView.getMap().addPolyline(options);
		
		polylines.put(route, line);
		
		return route;
	}

	@Override
	public void removeRoute(final MapRoute route) {
		Polyline polyline = polylines.get(route);
		if (polyline == null) {
			L.warn("removeRoute - polyline not found");
			throw new RuntimeException("removeRoute - polyline not found");			
		}
		// The entry is dropped after the line is removed, so removing the same route again throws.
		polyline.remove();
		polylines.remove(route);
	}
	
}
