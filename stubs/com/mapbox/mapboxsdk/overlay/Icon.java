// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.overlay.Icon: the image of a marker.
package com.mapbox.mapboxsdk.overlay;

import android.graphics.drawable.Drawable;

public class Icon {

    private final Drawable drawable;

    public Icon(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
