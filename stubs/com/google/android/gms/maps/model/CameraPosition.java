// Stand-in for Google Play services' com.google.android.gms.maps.model.CameraPosition (not served as a jar).
// A Builder given no zoom leaves zoom unset (NaN); a camera update made from such a position keeps
// the map's current zoom and only moves the target.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng location) {
            this.target = location;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
