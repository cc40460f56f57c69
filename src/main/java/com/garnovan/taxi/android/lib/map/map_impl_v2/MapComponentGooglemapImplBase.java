/*
 * Implements the map component on Google Maps: it creates a MapView, forwards map commands to it,
 * and turns camera changes into navigation events with a change type and phase. Programmatic moves
 * announce STARTED when they have a target point, and their animation callback stores a one-shot
 * type in nextCameraChangeEventType. The next camera change reads that type, reports COMPLETED and
 * resets it to manual. Manual changes are split using touchMode, which subclasses set from touch
 * input. Subclasses also supply the visible-border hooks and usually set externalView. init must
 * run first, because it creates mapView and the other methods use it.
 */
package com.garnovan.taxi.android.lib.map.map_impl_v2;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.MemoryLoggerHelper;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapNavigationListener;

public abstract class MapComponentGooglemapImplBase implements IMapComponent {

    private static final boolean DEBUG_MAPIMPL = false;
    /**
     * Running id given to each animation request, used only to match the call, onFinish and
     * onCancel lines in the memory log.
     */
    private int counter;
    /**
     * Never assigned in this class; getView returns whatever a subclass stores here, null until
     * then.
     */
    protected View externalView;

    protected MapView mapView;

    protected Context context;

    /**
     * Both listeners receive every event, the primary one first; either may be null.
     */
    protected MapNavigationListener mapNavigationListener, secondaryNavigationListener;

    /**
     * touchMode values: subclasses write them from touch handling and implonCameraChange reads
     * them to choose the phase of a manual change.
     */
    protected static final int MANUAL_TOUCH_MODE_NONE = 101;
    protected static final int MANUAL_TOUCH_MODE_MOVING = 102;
    protected static final int MANUAL_TOUCH_MODE_WAITING_FOR_NEW_CENTER = 103;

    protected int touchMode = MANUAL_TOUCH_MODE_NONE;

    /**
     * Not read here; kept for subclasses that poll for the map center settling after a touch.
     */
    protected MapLatLng monitorOldMapCenter;

    private GoogleMap.OnCameraChangeListener cameraChangeListener = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition newPosition) {
            implonCameraChange(newPosition);
        }
    };

    private MemoryLoggerHelper mlog = MemoryLoggerHelper.getLogger();
    /**
     * One-shot type for the next camera change. An animation's onFinish sets it, and
     * implonCameraChange reads it and puts it back to manual.
     */
    private int nextCameraChangeEventType = MapNavigationListener.CHANGE_TYPE_MANUAL;

    public MapComponentGooglemapImplBase(Context context) {
        this.context = context;
    }

    public Projection getProjection() {
        // Uses the map without a null check, so this should only be called once isMapReady is
        // true.
        GoogleMap map = mapView.getMap();
        Projection projection = map.getProjection();
        return projection;
    }

    private void implonCameraChange(CameraPosition newPosition) {
        // A target of exactly 0,0 is dropped with no event and leaves the pending type in place
        // for the next change.
        if (newPosition.target.latitude == 0 && newPosition.target.longitude == 0) {
            return;
        }

        int changeEventType = nextCameraChangeEventType;
        // Resetting right away means only one change after a finished animation counts as
        // programmatic; later changes count as manual unless another animation tags them.
        nextCameraChangeEventType = MapNavigationListener.CHANGE_TYPE_MANUAL;
        boolean isManualCameraChange = (changeEventType == MapNavigationListener.CHANGE_TYPE_MANUAL);

        if (DevConstants.debugMapEditMode) {
            L.log("[map]    onCameraChange [manual: " + isManualCameraChange + "] - position: " + newPosition);
        }
        mlog("     [mapImpl] * onCameraChange - [manual: " + isManualCameraChange + "] - position: " + newPosition);

        MapLatLng mapCenter = new MapLatLng(newPosition.target.latitude, newPosition.target.longitude);
        // Example: animateTo(point, 15) sends STARTED with the internal type, onFinish stores that
        // type, and the next change here sends COMPLETED with the new center.
        if (!isManualCameraChange) {
            // program movement - has its own ending
            // have to make map center changed
            informNavigationListeners(mapCenter, changeEventType, MapNavigationListener.CHANGE_PHASE_COMPLETED);
        } else {
            // manual movement
            if (touchMode == MANUAL_TOUCH_MODE_MOVING) {
                // manual move has not ended yet...
                informNavigationListeners(mapCenter, changeEventType, MapNavigationListener.CHANGE_PHASE_MOVING);
            } else if (touchMode == MANUAL_TOUCH_MODE_WAITING_FOR_NEW_CENTER) {
                // manual move has not ended yet...
                informNavigationListeners(mapCenter, changeEventType, MapNavigationListener.CHANGE_PHASE_MOVING);
            } else {
                // manual move is over self ending
                // have to make it changed and completed
                informNavigationListeners(mapCenter, changeEventType, MapNavigationListener.CHANGE_PHASE_STARTED);
                informNavigationListeners(mapCenter, changeEventType, MapNavigationListener.CHANGE_PHASE_COMPLETED);
            }
        }

    }

    /**
     * mapCenter may be null, for example for the press and cancel events a subclass sends, or for
     * a canceled animation without a target point.
     */
    protected void informNavigationListeners(MapLatLng mapCenter, int changeEventType, int changeInfo) {
        if (mapNavigationListener != null) {
            mapNavigationListener.onMapCenterChanging(mapCenter, changeEventType, changeInfo);
        }
        if (secondaryNavigationListener != null) {
            secondaryNavigationListener.onMapCenterChanging(mapCenter, changeEventType, changeInfo);
        }
    }

    private void mlog(String mes) {
        mlog.log(mes);
    }

    //--------------------------------------------------------------------------------------------
    // IMapComponent life cycle implementation
    //--------------------------------------------------------------------------------------------

    @Override
    public void init(Bundle savedInstanceState) {
        // Any Throwable, including Errors, is logged and then rethrown as a RuntimeException.
        try {
            initImpl(savedInstanceState);
        } catch (Throwable x) {
            L.warn("x in MapComponentGooglemapImplBase.init", x);
            throw new RuntimeException("x in MapComponentGooglemapImplBase.init");
        }
    }

    protected void initImpl(Bundle savedInstanceState) {
        mapView = new MapView(context);
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The MapView lifecycle is driven here at once: onCreate with the saved state, then
        // onResume, before the map is asked for.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        GoogleMap map = mapView.getMap();
        // If getMap returns null, the UI settings are left as they are and no camera listener is
        // attached, so camera changes produce no navigation events.
        if (map != null) {
            mlog("     [mapImpl] init - mapView.getMap: " + mapView.getMap());
            UiSettings mapSettings = map.getUiSettings();
            mapSettings.setZoomControlsEnabled(false);

            mapSettings.setRotateGesturesEnabled(false);
            mapSettings.setTiltGesturesEnabled(false);

            map.setOnCameraChangeListener(cameraChangeListener);
        }
    }

    //--------------------------------------------------------------------------------------------
    // IMapComponent Visuals
    //--------------------------------------------------------------------------------------------

    @Override
    public View getView() {
        return externalView;
    }

    //--------------------------------------------------------------------------------------------
    // IMapComponent PUBLIC functionality implementation
    //--------------------------------------------------------------------------------------------

    @Override
    public MapLatLng fromScreenLocation(int screenX, int screenY) {
        GoogleMap map = mapView.getMap();
        Projection projection = map.getProjection();
        // Converts a pixel position in the map view to a coordinate through the current
        // projection; it also assumes the map is present.
        LatLng latLng = projection.fromScreenLocation(new Point(screenX, screenY));

        MapLatLng res = new MapLatLng(latLng.latitude, latLng.longitude);
        return res;
    }

    @Override
    public void zoomIn() {
        mlog("     [mapImpl] zoomIn");
        GoogleMap map = mapView.getMap();
        if (map == null) {
            L.warn("(map == null)");
            return;
        }

        // Passes no target point, so no STARTED event is sent, but onFinish still tags the
        // resulting camera change as internal.
        doAnimateCamera(map, CameraUpdateFactory.zoomIn(), null);
    }

    @Override
    public void zoomOut() {
        mlog("     [mapImpl] zoomOut");
        GoogleMap map = mapView.getMap();
        if (map == null) {
            L.warn("(map == null)");
            return;
        }

        doAnimateCamera(map, CameraUpdateFactory.zoomOut(), null);
    }

    @Override
    public boolean isMapReady() {
        GoogleMap map = mapView.getMap();
        if (map != null) {
            return true;
        }
        // Ready means the MapView currently returns a GoogleMap.
        return false;
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        mlog("     [mapImpl] setZoom - zoomLevel: " + zoomLevel);
        GoogleMap map = mapView.getMap();
        if (map == null) {
            L.warn("(map == null)");
            return;
        }

        doAnimateCamera(map, CameraUpdateFactory.zoomTo(zoomLevel), null);
    }

    @Override
    public float getZoomLevel() {
        mlog("     [mapImpl] getZoomLevel");
        GoogleMap map = mapView.getMap();
        if (map == null) {
            L.warn("(map == null)");
            // Falls back to zoom 1 when no map is present.
            return 1f;
        }
        CameraPosition pos = map.getCameraPosition();
        float zoomLevel = pos.zoom;
        return zoomLevel;
    }

    @Override
    public MapLatLng getMapCenter() {
        GoogleMap map = mapView.getMap();
        if (map == null) {
            L.warn("(map == null)");
            // Without a map the center is 0,0, a point implonCameraChange never reports.
            MapLatLng mp = new MapLatLng(0.0, 0.0);
            return mp;
        }
        CameraPosition pos = map.getCameraPosition();
        LatLng p = pos.target;
        MapLatLng mp = new MapLatLng(p.latitude, p.longitude);
        return mp;
    }

    @Override
    public void moveTo(MapLatLng point) {
        mlog("     [mapImpl] moveTo [" + point.latitude + " / " + point.longitude + "]");
        GoogleMap map = mapView.getMap();
        if (map == null) {
            L.warn("(map == null)");
            return;
        }
        LatLng p = new LatLng(point.latitude, point.longitude);
        // Moves instantly with no callback, so no STARTED event is sent and no type is stored; the
        // resulting change is classified by whatever type is pending, normally manual.
        map.moveCamera(CameraUpdateFactory.newLatLng(p));
    }

    @Override
    public void animateTo(MapLatLng point) {
        mlog("     [mapImpl] animateTo [" + point.latitude + " / " + point.longitude + "]");
        GoogleMap map = mapView.getMap();
        if (map == null) {
            L.warn("(map == null)");
            return;
        }
        LatLng p = new LatLng(point.latitude, point.longitude);
        // Uses the current zoom and reports STARTED with the target point and the internal type
        // before animating.
        doAnimateCamera(map, CameraUpdateFactory.newLatLng(p), point);
    }

    @Override
    public void animateTo(MapLatLng point, float zoomLevel) {
        // Callers that give no type get the internal programmatic type.
        animateTo(point, zoomLevel, MapNavigationListener.CHANGE_TYPE_PROGRAMABLE_INTERNAL);
    }

    @Override
    public void animateTo(MapLatLng point, float zoomLevel, int changeEventType) {
        GoogleMap map = mapView.getMap();
        if (map == null) {
            L.warn("(map == null)");
            return;
        }
        mlog("     [mapImpl] animateTo [" + point.latitude + " / " + point.longitude + "] zoomLevel: " + zoomLevel);
        LatLng p = new LatLng(point.latitude, point.longitude);
        CameraPosition cameraPosition;
        CameraPosition.Builder camerabuilder = new CameraPosition.Builder().target(p);
        // A zoomLevel of -1 or lower leaves zoom unset in the builder; any larger value is
        // applied.
        if (zoomLevel > -1) {
            camerabuilder = camerabuilder.zoom(zoomLevel);
        }
        cameraPosition = camerabuilder.build();
        CameraUpdate ups = CameraUpdateFactory.newCameraPosition(cameraPosition);
        doAnimateCamera(map, ups, point, changeEventType);
    }

    @Override
    public void zoomToSpan(MapLatLng point1, MapLatLng point2, int pleft, int ptop, int pright, int pbottom, int viewWidth, int viewHeight) {
        GoogleMap map = mapView.getMap();
        if (map == null) {
            L.warn("(map == null)");
            return;
        }

        // The border panels are shown at the reserved sizes before the camera moves.
        wrapperView_setVisibleBorders(pleft, ptop, pright, pbottom);

        double llf = Math.min(point1.latitude, point2.latitude);
        double lat_from = llf;
        double llt = Math.max(point1.latitude, point2.latitude);
        double lat_to = llt;

        double lnf = Math.min(point1.longitude, point2.longitude);
        double lon_from = lnf;
        double lnt = Math.max(point1.longitude, point2.longitude);
        double lon_to = lnt;

        // visible map view size - excluding the reserved panels at left/right/top/bottom
        int visible_v4map_w = (viewWidth - (pleft + pright));
        // Pixel size of the map area left after removing the reserved panels.
        int visible_v4map_h = (viewHeight - (ptop + pbottom));

        // Degrees per visible pixel times the panel size gives the extra span hidden under each
        // panel. Example: viewWidth 1000, pleft 100, pright 200 leaves 700 px; a longitude span of
        // 0.7 gives 0.001 per pixel, so the bounds grow by 0.1 on the left and 0.2 on the right.
        double expand_left = (lon_to - lon_from) / visible_v4map_w * pleft;
        double expand_right = (lon_to - lon_from) / visible_v4map_w * pright;

        double expand_top = (lat_to - lat_from) / visible_v4map_h * ptop;
        double expand_bottom = (lat_to - lat_from) / visible_v4map_h * pbottom;

        // widen the point ranges by the reserved panels
        lnf = lnf - expand_left;
        lnt = lnt + expand_right;

        // The bottom panel pushes the lower latitude down and the top panel pushes the upper
        // latitude up. Degrees per pixel are treated as constant across the view.
        llf = llf - expand_bottom;
        llt = llt + expand_top;

        LatLng pf = new LatLng(llf, lnf);
        LatLng pt = new LatLng(llt, lnt);
        LatLngBounds bounds = new LatLngBounds.Builder().include(pf).include(pt).build();
        // Padding 0 because the reserved panels are already included in the widened bounds, which
        // fill the whole view so the two points land in the visible area.
        doAnimateCamera(map, CameraUpdateFactory.newLatLngBounds(bounds, 0), null);
    }

    @Override
    public void resetVisibleBorders() {
        // Sets the border panels back to zero size through the subclass hook.
        wrapperView_resetVisibleBorders();
    }

    //--------------------------------------------------------------------------------------------
    // IMapComponent providers
    //--------------------------------------------------------------------------------------------

    @Override
    public void updateTileSource() {
    }

    //--------------------------------------------------------------------------------------------

    private void doAnimateCamera(GoogleMap map, CameraUpdate update, final MapLatLng latLng) {
        // Requests with no explicit type are tagged as internal programmatic moves.
        doAnimateCamera(map, update, latLng, MapNavigationListener.CHANGE_TYPE_PROGRAMABLE_INTERNAL);
    }

    private void doAnimateCamera(GoogleMap map, CameraUpdate update, final MapLatLng latLng, final int changeEventType) {

        final int requestId = (counter++);

        mlog("     [mapImpl] * animateCamera [" + requestId + "] call - latLng: " + latLng);

        // Only one outcome is expected per request: onFinish stores the type for the next camera
        // change, and onCancel reports CANCELED and clears any stored type.
        GoogleMap.CancelableCallback callback = new GoogleMap.CancelableCallback() {

            @Override
            public void onFinish() {
                mlog("     [mapImpl] * animateCamera [" + requestId + "] got onFinish");
                nextCameraChangeEventType = changeEventType;
            }

            @Override
            public void onCancel() {
                mlog("     [mapImpl] * animateCamera [" + requestId + "] got onCancel");
                // have to make map center completed with non change event (as it was cancelled)
                informNavigationListeners(latLng, changeEventType, MapNavigationListener.CHANGE_PHASE_CANCELED);

                nextCameraChangeEventType = MapNavigationListener.CHANGE_TYPE_MANUAL;
            }
        };

        // STARTED is only announced when the target point is known; zoom and span animations pass
        // null and skip it.
        if (latLng != null) {

            //We know about map center change start:
            informNavigationListeners(latLng, changeEventType, MapNavigationListener.CHANGE_PHASE_STARTED);
        }

        // Under this developer option animations use a fixed 2400 ms duration; otherwise the
        // library default is used.
        if (DevConstants.mapOption1) {
            map.animateCamera(update, 2400, callback);
        } else {
            map.animateCamera(update, callback);
        }
    }

    @Override
    public void setMapNavigationListener(MapNavigationListener listener) {
        // Replaces the previous primary listener; null stops primary events.
        mapNavigationListener = listener;
    }

    @Override
    public void setSecondaryMapNavigationListener(MapNavigationListener listener) {
        // Replaces the previous secondary listener; null stops secondary events.
        secondaryNavigationListener = listener;
    }

    //--------------------------------------------------------------------------------------------
    // mapwrapper
    //--------------------------------------------------------------------------------------------

    protected abstract void wrapperView_resetVisibleBorders();

    /**
     * Subclass hook that sizes the edge panels to the reserved insets in pixels; zoomToSpan calls
     * it before computing the bounds.
     */
    protected abstract void wrapperView_setVisibleBorders(int pleft, int ptop, int pright, int pbottom);

}
