// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (not served as a jar).
// Only the members the app calls; the constants keep Google's values because the app switches on them.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + GooglePlayServicesUtil.getErrorString(statusCode) + "}";
    }
}
