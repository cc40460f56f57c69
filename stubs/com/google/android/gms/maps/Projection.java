// Stand-in for Google Play services' com.google.android.gms.maps.Projection (not served as a jar).
// A simple linear projection around the camera target: at zoom z one degree (of latitude or
// longitude) spans 256 * density * 2^z / 360 pixels, and the target sits in the middle of the view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    private double pixelsPerDegree(float zoom) {
        return 256.0 * density * Math.pow(2.0, zoom) / 360.0;
    }

    public LatLng fromScreenLocation(Point point) {
        double ppd = pixelsPerDegree(camera.zoom);
        double lng = camera.target.longitude + (point.x - width / 2.0) / ppd;
        double lat = camera.target.latitude - (point.y - height / 2.0) / ppd;
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng location) {
        double ppd = pixelsPerDegree(camera.zoom);
        int x = (int) Math.round(width / 2.0 + (location.longitude - camera.target.longitude) * ppd);
        int y = (int) Math.round(height / 2.0 - (location.latitude - camera.target.latitude) * ppd);
        return new Point(x, y);
    }

    float zoomToFit(LatLngBounds bounds, int padding, float currentZoom) {
        int w = width - 2 * padding;
        int h = height - 2 * padding;
        if (width <= 0 || height <= 0 || w <= 0 || h <= 0) {
            return currentZoom;
        }
        double lonSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double scale = Double.POSITIVE_INFINITY;
        if (lonSpan > 0) {
            scale = Math.min(scale, w / lonSpan);
        }
        if (latSpan > 0) {
            scale = Math.min(scale, h / latSpan);
        }
        if (Double.isInfinite(scale)) {
            return Float.POSITIVE_INFINITY; // a single point: the map's largest zoom
        }
        return (float) (Math.log(scale * 360.0 / (256.0 * density)) / Math.log(2.0));
    }
}
