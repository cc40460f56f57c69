// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.overlay.Marker: an icon at a
// point. The anchor is the point of the icon (as fractions of its width and height) that sits on
// the marker's point; (0.5, 1.0), the bottom middle, unless set.
package com.mapbox.mapboxsdk.overlay;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;

public class Marker {

    private final MapView mapView;
    private final String title;
    private final String description;
    private LatLng point;
    private Icon icon;
    private PointF anchor = new PointF(0.5f, 1.0f);

    public Marker(MapView mapView, String title, String description, LatLng latLng) {
        this.mapView = mapView;
        this.title = title;
        this.description = description;
        this.point = latLng;
    }

    public Marker setIcon(Icon icon) {
        this.icon = icon;
        invalidateMap();
        return this;
    }

    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
        invalidateMap();
    }

    public void setPoint(LatLng point) {
        this.point = point;
        invalidateMap();
    }

    private void invalidateMap() {
        if (mapView != null) {
            mapView.invalidate();
        }
    }

    /**
     * Draws the icon at its anchor on the point, as projected by the given map view.
     */
    public void draw(Canvas canvas, MapView onMap) {
        if (icon == null || icon.getDrawable() == null || point == null) {
            return;
        }
        Drawable d = icon.getDrawable();
        PointF p = onMap.getProjection().toPixels(point, null);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 0;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 0;
        int left = Math.round(p.x - anchor.x * w);
        int top = Math.round(p.y - anchor.y * h);
        d.setBounds(left, top, left + w, top + h);
        d.draw(canvas);
    }

    @Override
    public String toString() {
        return "Marker[" + title + " / " + description + " @ " + point + "]";
    }
}
