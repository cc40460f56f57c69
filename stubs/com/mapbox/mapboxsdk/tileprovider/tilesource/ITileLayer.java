// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer.
package com.mapbox.mapboxsdk.tileprovider.tilesource;

import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;

public interface ITileLayer {

    BoundingBox getBoundingBox();

    LatLng getCenterCoordinate();

    float getMinimumZoomLevel();

    float getMaximumZoomLevel();

    int getTileSizePixels();
}
