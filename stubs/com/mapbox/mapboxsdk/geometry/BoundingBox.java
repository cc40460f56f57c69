// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.geometry.BoundingBox.
package com.mapbox.mapboxsdk.geometry;

public final class BoundingBox {

    private final double latNorth;
    private final double lonEast;
    private final double latSouth;
    private final double lonWest;

    public BoundingBox(double north, double east, double south, double west) {
        this.latNorth = north;
        this.lonEast = east;
        this.latSouth = south;
        this.lonWest = west;
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonWest() {
        return lonWest;
    }

    public LatLng getCenter() {
        return new LatLng((latNorth + latSouth) / 2.0, (lonEast + lonWest) / 2.0);
    }

    @Override
    public String toString() {
        return "N:" + latNorth + "; E:" + lonEast + "; S:" + latSouth + "; W:" + lonWest;
    }
}
