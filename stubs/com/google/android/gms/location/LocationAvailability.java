// Stand-in for Google Play services' com.google.android.gms.location.LocationAvailability (not served as a jar).
package com.google.android.gms.location;

public final class LocationAvailability {

    private final boolean available;

    public LocationAvailability(boolean available) {
        this.available = available;
    }

    @Override
    public String toString() {
        return "LocationAvailability[isLocationAvailable: " + available + "]";
    }
}
