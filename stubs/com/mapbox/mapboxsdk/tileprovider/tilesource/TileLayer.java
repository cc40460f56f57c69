// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.tileprovider.tilesource.TileLayer.
// Defaults are the real ones: the whole web-mercator world, centre 0,0, zoom 0..22, 256 px tiles.
package com.mapbox.mapboxsdk.tileprovider.tilesource;

import com.mapbox.mapboxsdk.geometry.BoundingBox;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class TileLayer implements ITileLayer {

    protected final String id;
    protected final String url;
    protected String name;
    protected float minimumZoomLevel = 0;
    protected float maximumZoomLevel = 22;
    protected BoundingBox boundingBox = new BoundingBox(85.05112878, 180, -85.05112878, -180);
    protected LatLng center = new LatLng(0, 0);
    protected int tileSizePixels = 256;

    public TileLayer(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public TileLayer setName(String name) {
        this.name = name;
        return this;
    }

    public TileLayer setMinimumZoomLevel(float minimumZoomLevel) {
        this.minimumZoomLevel = minimumZoomLevel;
        return this;
    }

    public TileLayer setMaximumZoomLevel(float maximumZoomLevel) {
        this.maximumZoomLevel = maximumZoomLevel;
        return this;
    }

    @Override
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    @Override
    public LatLng getCenterCoordinate() {
        return center;
    }

    @Override
    public float getMinimumZoomLevel() {
        return minimumZoomLevel;
    }

    @Override
    public float getMaximumZoomLevel() {
        return maximumZoomLevel;
    }

    @Override
    public int getTileSizePixels() {
        return tileSizePixels;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " / " + name + " / " + url + "]";
    }
}
