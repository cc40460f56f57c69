// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.api.ILatLng.
package com.mapbox.mapboxsdk.api;

public interface ILatLng {
    double getLatitude();

    double getLongitude();
}
