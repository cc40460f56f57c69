// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.events.ScrollEvent.
package com.mapbox.mapboxsdk.events;

import com.mapbox.mapboxsdk.views.MapView;

public class ScrollEvent {

    private final MapView source;
    private final int x;
    private final int y;
    private final boolean userAction;

    public ScrollEvent(MapView source, int x, int y, boolean userAction) {
        this.source = source;
        this.x = x;
        this.y = y;
        this.userAction = userAction;
    }

    @Override
    public String toString() {
        return "ScrollEvent [source=" + source + ", x=" + x + ", y=" + y + ", userAction=" + userAction + "]";
    }
}
