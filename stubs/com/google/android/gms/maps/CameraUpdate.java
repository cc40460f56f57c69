// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate (not served as a jar).
// Opaque to the app; the stand-in GoogleMap applies it to its current camera and view size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current, Projection view);
}
