// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.overlay.PathOverlay: a line
// through points, drawn in one colour and stroke width.
package com.mapbox.mapboxsdk.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.util.Projection;

import java.util.ArrayList;
import java.util.List;

public class PathOverlay extends Overlay {

    private final List<LatLng> points = new ArrayList<LatLng>();
    private final Paint paint = new Paint();

    public PathOverlay(int color, float width) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    public void addPoint(LatLng point) {
        points.add(point);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || points.size() < 2) {
            return;
        }
        Projection projection = mapView.getProjection();
        Path path = new Path();
        PointF p = new PointF();
        for (int i = 0; i < points.size(); i++) {
            projection.toPixels(points.get(i), p);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
