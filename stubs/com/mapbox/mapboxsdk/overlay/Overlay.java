// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.overlay.Overlay:
// something the map view draws over the map, in the order of MapView.getOverlays().
package com.mapbox.mapboxsdk.overlay;

import android.graphics.Canvas;

import com.mapbox.mapboxsdk.views.MapView;

public abstract class Overlay {

    public abstract void draw(Canvas canvas, MapView mapView, boolean shadow);
}
