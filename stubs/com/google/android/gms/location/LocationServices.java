// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (not served as a jar).
// The fused provider hands on to Android's own LocationManager, so a fix given to the device
// (for instance through Robolectric's ShadowLocationManager) reaches the app's listener. The
// settings API answers success, with the provider states LocationManager reports.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderImpl();

    public static final SettingsApi SettingsApi = new SettingsImpl();

    private LocationServices() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The device providers a fused provider draws on: every one but the passive provider.
     */
    private static List<String> sourceProviders(LocationManager lm) {
        List<String> res = new ArrayList<String>();
        for (String provider : lm.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                res.add(provider);
            }
        }
        return res;
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    private static final class FusedLocationProviderImpl implements FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> registered =
                new HashMap<LocationListener, android.location.LocationListener>();

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            checkConnected(client);
            LocationManager lm = locationManager(client);

            // A listener registered again replaces its earlier request, as in the real library.
            removeLocationUpdates(client, listener);

            android.location.LocationListener androidListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

            // Fixes are delivered on the calling thread's looper, or the client's when it has none.
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : client.getLooper();
            for (String provider : sourceProviders(lm)) {
                // Ignores the request's priority and interval: each provider is asked for the
                // fastest interval with no minimum distance, whereas the real fused provider
                // chooses sources by priority and aims at the interval.
                lm.requestLocationUpdates(provider, request.getFastestInterval(), 0f, androidListener, looper);
            }
            synchronized (registered) {
                registered.put(listener, androidListener);
            }
            return new PendingResult<Status>(new Status(0), client.getLooper());
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener androidListener;
            synchronized (registered) {
                androidListener = registered.remove(listener);
            }
            if (androidListener != null) {
                locationManager(client).removeUpdates(androidListener);
            }
            return new PendingResult<Status>(new Status(0), client.getLooper());
        }

        /**
         * The newest last-known fix among the device providers, or null when there is none.
         */
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            checkConnected(client);
            LocationManager lm = locationManager(client);
            Location best = null;
            for (String provider : sourceProviders(lm)) {
                Location loc = lm.getLastKnownLocation(provider);
                if (loc != null && (best == null || loc.getTime() > best.getTime())) {
                    best = loc;
                }
            }
            return best;
        }

        @Override
        public LocationAvailability getLocationAvailability(GoogleApiClient client) {
            checkConnected(client);
            LocationManager lm = locationManager(client);
            boolean available = false;
            for (String provider : sourceProviders(lm)) {
                if (lm.isProviderEnabled(provider)) {
                    available = true;
                }
            }
            return new LocationAvailability(available);
        }
    }

    private static final class SettingsImpl implements SettingsApi {

        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            LocationManager lm = locationManager(client);
            List<String> all = lm.getAllProviders();
            boolean gpsPresent = all.contains(LocationManager.GPS_PROVIDER);
            boolean netPresent = all.contains(LocationManager.NETWORK_PROVIDER);
            boolean gpsUsable = gpsPresent && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean netUsable = netPresent && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // BLE is always reported absent and unusable here, whatever the device has.
            LocationSettingsStates states = new LocationSettingsStates(gpsUsable, netUsable, false, gpsPresent, netPresent, false);
            // Success even when no provider is usable and whatever the request asks for; the real
            // API answers RESOLUTION_REQUIRED with a resolution when the settings fall short.
            Status status = new Status(LocationSettingsStatusCodes.SUCCESS);
            return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(status, states), client.getLooper());
        }
    }
}
