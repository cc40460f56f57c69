// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.views.util.Projection.
// A simple linear projection around the map centre: at zoom z one degree (of latitude or longitude)
// spans tileSize * 2^z / 360 pixels, and the centre sits in the middle of the view.
package com.mapbox.mapboxsdk.views.util;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {

    private final ILatLng center;
    private final float zoom;
    private final int width;
    private final int height;
    private final int tileSize;

    public Projection(ILatLng center, float zoom, int width, int height, int tileSize) {
        this.center = center;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
        this.tileSize = tileSize;
    }

    public static double pixelsPerDegree(int tileSize, float zoom) {
        return tileSize * Math.pow(2.0, zoom) / 360.0;
    }

    public ILatLng fromPixels(float x, float y) {
        double ppd = pixelsPerDegree(tileSize, zoom);
        double lng = center.getLongitude() + (x - width / 2.0) / ppd;
        double lat = center.getLatitude() - (y - height / 2.0) / ppd;
        return new LatLng(lat, lng);
    }

    public ILatLng fromPixels(int x, int y) {
        return fromPixels((float) x, (float) y);
    }

    public PointF toPixels(ILatLng in, PointF reuse) {
        PointF out = reuse != null ? reuse : new PointF();
        double ppd = pixelsPerDegree(tileSize, zoom);
        out.x = (float) (width / 2.0 + (in.getLongitude() - center.getLongitude()) * ppd);
        out.y = (float) (height / 2.0 - (in.getLatitude() - center.getLatitude()) * ppd);
        return out;
    }
}
