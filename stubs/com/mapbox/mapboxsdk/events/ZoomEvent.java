// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.events.ZoomEvent.
package com.mapbox.mapboxsdk.events;

import com.mapbox.mapboxsdk.views.MapView;

public class ZoomEvent {

    private final MapView source;
    private final float zoomLevel;
    private final boolean userAction;

    public ZoomEvent(MapView source, float zoomLevel, boolean userAction) {
        this.source = source;
        this.zoomLevel = zoomLevel;
        this.userAction = userAction;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public String toString() {
        return "ZoomEvent [source=" + source + ", zoomLevel=" + zoomLevel + ", userAction=" + userAction + "]";
    }
}
