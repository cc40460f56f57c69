// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsStatusCodes (not served as a jar).
// The values are the real library's, because the app switches on them.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
