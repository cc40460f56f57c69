// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.events.MapListener.
package com.mapbox.mapboxsdk.events;

public interface MapListener {
    void onScroll(ScrollEvent event);

    void onZoom(ZoomEvent event);

    void onRotate(RotateEvent event);
}
