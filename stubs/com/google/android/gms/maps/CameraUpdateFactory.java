// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdateFactory (not served as a jar).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, Projection view) {
                return new CameraPosition(current.target, current.zoom + amount);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, Projection view) {
                return new CameraPosition(current.target, zoom);
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, Projection view) {
                return new CameraPosition(latLng, current.zoom);
            }
        };
    }

    /**
     * A position built without a zoom keeps the current one; without a target, the current target.
     */
    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, Projection view) {
                LatLng target = cameraPosition.target != null ? cameraPosition.target : current.target;
                float zoom = Float.isNaN(cameraPosition.zoom) ? current.zoom : cameraPosition.zoom;
                return new CameraPosition(target, zoom);
            }
        };
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit the view less the padding on
     * each side. Before the view has a size only the centre moves.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, Projection view) {
                return new CameraPosition(bounds.getCenter(), view.zoomToFit(bounds, padding, current.zoom));
            }
        };
    }
}
