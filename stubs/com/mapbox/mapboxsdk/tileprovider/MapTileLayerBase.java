// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.tileprovider.MapTileLayerBase:
// the map view's tile provider, answering from the tile layer installed with setTileSource.
package com.mapbox.mapboxsdk.tileprovider;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;

public class MapTileLayerBase {

    private final ITileLayer tileSource;

    public MapTileLayerBase(ITileLayer tileSource) {
        this.tileSource = tileSource;
    }

    public ITileLayer getTileSource() {
        return tileSource;
    }

    public LatLng getCenterCoordinate() {
        return tileSource.getCenterCoordinate();
    }

    public float getMinimumZoomLevel() {
        return tileSource.getMinimumZoomLevel();
    }

    public float getMaximumZoomLevel() {
        return tileSource.getMaximumZoomLevel();
    }
}
