// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.events.RotateEvent.
// The stand-in map does not rotate, so none is ever sent; the type exists for MapListener.
package com.mapbox.mapboxsdk.events;

public class RotateEvent {

    private RotateEvent() {
    }
}
