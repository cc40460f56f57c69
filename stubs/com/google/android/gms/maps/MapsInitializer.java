// Stand-in for Google Play services' com.google.android.gms.maps.MapsInitializer (not served as a jar).
// The stand-in maps need nothing set up, so initialising always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
