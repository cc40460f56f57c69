/*
 * Wraps a Mapbox MapView behind the map-independent MapMarker and MapRoute handles. Each create
 * call builds a Mapbox Marker or PathOverlay, puts it on mapView and records it in a HashMap keyed
 * by a fresh handle. Every later update or remove looks the handle up, and logs and throws
 * RuntimeException if it is not there. mapView, context and screenDensity10 come from the
 * superclass, and setupMapView extends its setup by attaching a listener whose callbacks all do
 * nothing.
 */
package com.garnovan.taxi.android.lib.map.map_impl_mapbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Icon;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.PathOverlay;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapMarker;
import com.garnovan.taxi.android.lib.map.MapRoute;
import com.garnovan.taxi.android.lib.map.MapRouteOptions;

import java.util.HashMap;
import java.util.Map;


public class MapComponentMapboxImpl extends MapComponentMapboxWrapper {

	/**
	 * MapMarker does not override equals, so only the exact handle returned by createMarker finds
	 * its Marker. Only removeMarker deletes an entry; hiding a marker keeps it here so it can be
	 * shown again.
	 */
	private Map<MapMarker, Marker> markers = new HashMap<MapMarker, Marker>();
	
	/**
	 * Same identity rule as markers: only the handle returned by createRoute finds its overlay,
	 * and only removeRoute deletes the entry.
	 */
	private Map<MapRoute, PathOverlay> polylines = new HashMap<MapRoute, PathOverlay>();
	
	// ////////////////////////////////////
	// CONSTRUCTION
	// ////////////////////////////////////
	
	/**
	 * The app's communicator as the caller hands it in; the map view loads its tiles itself.
	 */
	protected final ICommunicator communicator;
	
	public MapComponentMapboxImpl(Context acontext, ICommunicator acommunicator) {
		
		super(acontext);

		communicator = acommunicator;
	}

	// ////////////////////////////////////
	// INTERFACE IMPLEMENTATION
	// ////////////////////////////////////

	@Override
	public MapMarker createMarker(final MapLatLng aposition, final int resourceId) {
		// Resolves the resource through the static helper below, then shares the marker-building
		// path with the Bitmap overload.
		return this.createMarkerImpl(aposition, deprecated_getDrawable(context, resourceId));
	}

	@Override
	public MapMarker createMarker(final MapLatLng aposition, final Bitmap bitmap) {
		
		return this.createMarkerImpl(aposition, new BitmapDrawable(context.getResources(), bitmap)); 
	}
	
	private MapMarker createMarkerImpl(final MapLatLng aposition, final Drawable drawable) {
		Icon icon = new Icon(drawable);
		LatLng position = new LatLng(aposition.latitude, aposition.longitude);
		// Built with an empty title and description; only the icon and position matter here.
		Marker marker = new Marker(mapView, "", "", position);
		marker.setIcon(icon);

		marker.setAnchor(new PointF(0.5f, 2.0f));

		// The marker goes on the map right away, which matches MapMarker.isVisible starting as
		// true.
		mapView.addMarker(marker);

		// A new handle for each call, so two markers at the same position stay separate entries.
		MapMarker mapMarker = new MapMarker();
		
		markers.put(mapMarker, marker);
		
		return mapMarker;
	}

	@Override
	public void updateMarkerIcon(final MapMarker mapMarker, final int resourceId) {
		updateMarkerIconImpl(mapMarker, deprecated_getDrawable(context, resourceId));	
	}

	@Override
	public void updateMarkerIcon(final MapMarker mapMarker, final Bitmap bitmap) {
		updateMarkerIconImpl(mapMarker, new BitmapDrawable(context.getResources(), bitmap));
		
	}

	/**
	 * Public, unlike createMarkerImpl. It throws after logging when the handle was never created
	 * here or was already removed; the Marker is kept and only its icon changes.
	 */
	public void updateMarkerIconImpl(final MapMarker mapMarker, final Drawable drawable) {
		Marker implMarker = markers.get(mapMarker);
		if (implMarker == null) {
			L.warn("updateMarkerPosition - marker not found");
			throw new RuntimeException("updateMarkerPosition - marker not found");			
		}
		Icon icon = new Icon(drawable);
		implMarker.setIcon(icon);
	}

	@Override
	public void updateMarkerPosition(final MapMarker mapMarker, final MapLatLng position) {
		Marker implMarker = markers.get(mapMarker);
		if (implMarker == null) {
			L.warn("updateMarkerPosition - marker not found");
			throw new RuntimeException("updateMarkerPosition - marker not found");			
		}
		LatLng latLng = new LatLng(position.latitude, position.longitude);
		implMarker.setPoint(latLng);
	}

	@Override
	public void updateMarkerVisibility(final MapMarker mapMarker, final boolean isVisible) {
		Marker implMarker = markers.get(mapMarker);
		if (implMarker == null) {
			L.warn("updateMarkerVisibility - marker not found");
			throw new RuntimeException("updateMarkerVisibility - marker not found");			
		}
		// The isVisible flag keeps repeated calls harmless: hiding an already hidden marker does
		// not call removeMarker again, and showing a shown one does not add a second copy.
		if (isVisible) {
			if (mapMarker.isVisible == false) {
				mapMarker.isVisible = true;
				mapView.addMarker(implMarker);
			}
			
		} else {
			if (mapMarker.isVisible == true) {
				mapMarker.isVisible = false;
				mapView.removeMarker(implMarker);
			}
		}
	}
	
	@Override
	public void removeMarker(final MapMarker mapMarker) {
		Marker implMarker = markers.get(mapMarker);
		if (implMarker == null) {
			L.warn("removeMarker - marker not found");
			throw new RuntimeException("removeMarker - marker not found");			
		}
		// Takes the marker off the view and drops the entry; any later call with this handle
		// throws.
		mapView.removeMarker(implMarker);
		markers.remove(mapMarker);
	}

	@Override
	public MapRoute createRoute(final MapRouteOptions routeOptions) {
		MapRoute route = new MapRoute();
		
		int pathColor = routeOptions.color;
		int pathWidth = routeOptions.width;
		// Integer maths with the multiply first: with screenDensity10 = 15 and width 4, 15 * 4 /
		// 10 = 6, whereas 4 / 10 first would give 0.
		pathWidth = screenDensity10 * pathWidth / 10;
		
		PathOverlay line = new PathOverlay(pathColor, pathWidth);
		
        // Points are added in list order; an empty list still yields an overlay, with no points.
        for (int i=0; i<routeOptions.points.size(); i++) {
        	MapLatLng pos = routeOptions.points.get(i);
        	line.addPoint(new LatLng(pos.latitude, pos.longitude));
        }
   
        // The overlay list is changed directly, so invalidate is needed to redraw the line.
        mapView.getOverlays().add(line);
        mapView.invalidate();
        
        polylines.put(route, line);
        
		return route;
	}

	@Override
	public void removeRoute(final MapRoute route) {
		PathOverlay polyline = polylines.get(route);
		if (polyline == null) {
			L.warn("removeRoute - polyline not found");
			throw new RuntimeException("removeRoute - polyline not found");			
		}
		mapView.getOverlays().remove(polyline);
		// Redraws after the overlay leaves the list, or the line would stay on screen until the
		// next redraw.
		mapView.invalidate();
		polylines.remove(route);
	}
	
	 /**
	  * Uses the older Resources.getDrawable(int), which takes no theme.
	  */
	 public static Drawable deprecated_getDrawable(Context context, int id) {
			return context.getResources().getDrawable(id);	
	}
	
	// ////////////////////////////////////
	// IMPLEMENTATION METHODS THAT SOME EXTENDERS MAY FIND USEFUL
	
	@Override
	protected void setupMapView() {
	
		super.setupMapView();
		
        mapView.setMapViewListener(mapViewListener);

	}
	
	/**
	 * Every callback is empty, so taps and long presses on markers or on the map have no effect
	 * here.
	 */
	private MapViewListener mapViewListener = new MapViewListener() {
		@Override
		public void onShowMarker(MapView pMapView, Marker pMarker) {
		}
		@Override
		public void onHideMarker(MapView pMapView, Marker pMarker) {
		}
		@Override
		public void onTapMarker(MapView pMapView, Marker pMarker) {
		}
		@Override
		public void onLongPressMarker(MapView pMapView, Marker pMarker) {
		}
		@Override
		public void onTapMap(MapView pMapView, ILatLng pPosition) {
		}
		@Override
		public void onLongPressMap(MapView pMapView, ILatLng pPosition) {
		}
	};
	
}
