// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.views.MapView.
// A plain View that keeps the camera (centre and zoom), the tile source's limits, markers and
// overlays (route lines), draws the overlays and markers (no tiles), answers projection calls
// (views.util.Projection) and pans when dragged with one finger; a tap reaches
// MapViewListener.onTapMap. Zoom and scroll changes reach the MapListeners.
package com.mapbox.mapboxsdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;
import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.Overlay;
import com.mapbox.mapboxsdk.tileprovider.MapTileLayerBase;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.views.util.Projection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the real MapView, which also zooms on pinch and double tap and reports long presses and
 * marker taps, this stub changes zoom only through API calls and never calls onLongPressMap,
 * onTapMarker, onLongPressMarker, onShowMarker or onHideMarker.
 */
public class MapView extends View {

    private final MapController controller = new MapController(this);
    private final List<MapListener> listeners = new CopyOnWriteArrayList<MapListener>();
    private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final List<Marker> markers = new ArrayList<Marker>();
    private MapViewListener mapViewListener;
    private MapTileLayerBase tileProvider;
    private BoundingBox scrollableAreaLimit;
    private float minZoomLevel = 0;
    private float maxZoomLevel = 22;

    private LatLng center = new LatLng(0, 0);
    private float zoom = 0;

    // one-finger drag state
    private float lastTouchX;
    private float lastTouchY;
    private float downX;
    private float downY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(MapListener listener) {
        listeners.add(listener);
    }

    public void setMapViewListener(MapViewListener listener) {
        mapViewListener = listener;
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return new Projection(center, zoom, getWidth(), getHeight(), tileSize());
    }

    private int tileSize() {
        return tileProvider != null ? tileProvider.getTileSource().getTileSizePixels() : 256;
    }

    // ---- camera

    public LatLng getCenter() {
        return center;
    }

    public MapView setCenter(ILatLng latLng) {
        controller.stopAnimation();
        applyCamera(new LatLng(latLng.getLatitude(), latLng.getLongitude()), zoom, false);
        return this;
    }

    public float getZoomLevel() {
        return zoom;
    }

    public MapView setZoom(float zoomLevel) {
        controller.stopAnimation();
        applyCamera(center, clampZoom(zoomLevel), false);
        return this;
    }

    public void zoomIn() {
        controller.zoomIn();
    }

    public void zoomOut() {
        controller.zoomOut();
    }

    /**
     * Centres the box and, once the view has a size, takes the largest zoom at which the whole box
     * shows (regionFit) or at which it fills the view.
     */
    public MapView zoomToBoundingBox(BoundingBox box, boolean regionFit, boolean animated) {
        LatLng target = box.getCenter();
        float newZoom = zoom;
        double lonSpan = box.getLonEast() - box.getLonWest();
        double latSpan = box.getLatNorth() - box.getLatSouth();
        if (getWidth() > 0 && getHeight() > 0 && (lonSpan > 0 || latSpan > 0)) {
            double sx = lonSpan > 0 ? getWidth() / lonSpan : Double.NaN;
            double sy = latSpan > 0 ? getHeight() / latSpan : Double.NaN;
            double scale;
            if (Double.isNaN(sx)) {
                scale = sy;
            } else if (Double.isNaN(sy)) {
                scale = sx;
            } else {
                scale = regionFit ? Math.min(sx, sy) : Math.max(sx, sy);
            }
            // The zoom comes from this stub's linear pixels-per-degree scale, not the Web Mercator
            // projection the real SDK fits with, so fits away from the equator differ from the
            // real map. For example, width 512, a 10-degree longitude span and 256-pixel tiles
            // give a scale of 51.2 and a zoom of log2(51.2 * 360 / 256) = log2(72), about 6.17.
            newZoom = (float) (Math.log(scale * 360.0 / tileSize()) / Math.log(2.0));
        }
        newZoom = clampZoom(newZoom);
        if (animated) {
            controller.animateTo(target, newZoom, false, null);
        } else {
            controller.stopAnimation();
            applyCamera(target, newZoom, false);
        }
        return this;
    }

    float clampZoom(float z) {
        return Math.max(minZoomLevel, Math.min(maxZoomLevel, z));
    }

    private LatLng clampCenter(LatLng c) {
        if (scrollableAreaLimit == null) {
            return c;
        }
        double lat = Math.max(scrollableAreaLimit.getLatSouth(), Math.min(scrollableAreaLimit.getLatNorth(), c.getLatitude()));
        double lon = Math.max(scrollableAreaLimit.getLonWest(), Math.min(scrollableAreaLimit.getLonEast(), c.getLongitude()));
        return new LatLng(lat, lon);
    }

    /**
     * Sets the camera and tells the MapListeners what changed.
     */
    void applyCamera(LatLng newCenter, float newZoom, boolean userAction) {
        LatLng oldCenter = center;
        float oldZoom = zoom;
        moveWithoutEvents(newCenter, newZoom);
        if (zoom != oldZoom) {
            ZoomEvent event = new ZoomEvent(this, zoom, userAction);
            for (MapListener l : listeners) {
                l.onZoom(event);
            }
        }
        if (!center.equals(oldCenter)) {
            ScrollEvent event = new ScrollEvent(this, getScrollX(), getScrollY(), userAction);
            for (MapListener l : listeners) {
                l.onScroll(event);
            }
        }
    }

    void moveWithoutEvents(LatLng newCenter, float newZoom) {
        center = clampCenter(newCenter);
        zoom = newZoom;
        invalidate();
    }

    // ---- tile source and limits

    public void setTileSource(ITileLayer tileSource) {
        tileProvider = new MapTileLayerBase(tileSource);
        invalidate();
    }

    public MapTileLayerBase getTileProvider() {
        return tileProvider;
    }

    public void setScrollableAreaLimit(BoundingBox box) {
        scrollableAreaLimit = box;
        center = clampCenter(center);
    }

    public void setMinZoomLevel(float minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
        zoom = clampZoom(zoom);
    }

    public void setMaxZoomLevel(float maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
        zoom = clampZoom(zoom);
    }

    // ---- markers and overlays

    public void addMarker(Marker marker) {
        synchronized (markers) {
            markers.add(marker);
        }
        invalidate();
    }

    public void removeMarker(Marker marker) {
        synchronized (markers) {
            markers.remove(marker);
        }
        invalidate();
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
        List<Marker> toDraw;
        synchronized (markers) {
            toDraw = new ArrayList<Marker>(markers);
        }
        for (Marker marker : toDraw) {
            marker.draw(canvas, this);
        }
    }

    // ---- touch: one-finger pan, tap

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                controller.stopAnimation();
                downX = lastTouchX = event.getX();
                downY = lastTouchY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop)) {
                    dragging = true;
                }
                if (dragging) {
                    double ppd = Projection.pixelsPerDegree(tileSize(), zoom);
                    LatLng c = new LatLng(center.getLatitude() + (y - lastTouchY) / ppd,
                            center.getLongitude() - (x - lastTouchX) / ppd);
                    applyCamera(c, zoom, true);
                    lastTouchX = x;
                    lastTouchY = y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging && mapViewListener != null) {
                    mapViewListener.onTapMap(this, getProjection().fromPixels(event.getX(), event.getY()));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
