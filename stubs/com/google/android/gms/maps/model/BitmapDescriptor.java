// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor (not served as a jar).
// Names the image a marker shows: a drawable resource or a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return bitmap != null ? "BitmapDescriptor{bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "}"
                : "BitmapDescriptor{resource 0x" + Integer.toHexString(resourceId) + "}";
    }
}
