// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (not served as a jar).
// There is no remote service to bind to: connect() succeeds at once and, as in the real library,
// onConnected reaches the callbacks later through the client's looper (the main looper).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<Api>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            connectionCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * Builds even when no API was added; the real build() rejects a builder without one.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<Api> apis;
    private final Looper looper;
    private final Handler handler;
    private final List<ConnectionCallbacks> connectionCallbacks;
    /**
     * Never called, because connect() here cannot fail; the real client reports failures such as
     * missing Play services to these listeners.
     */
    private final List<OnConnectionFailedListener> failedListeners;

    private volatile boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        apis = new ArrayList<Api>(builder.apis);
        looper = context.getMainLooper();
        handler = new Handler(looper);
        connectionCallbacks = new CopyOnWriteArrayList<ConnectionCallbacks>(builder.connectionCallbacks);
        failedListeners = new CopyOnWriteArrayList<OnConnectionFailedListener>(builder.failedListeners);
    }

    public Context getContext() {
        return context;
    }

    public Looper getLooper() {
        return looper;
    }

    public void connect() {
        if (connected) {
            return;
        }
        // Set before onConnected runs, so isConnected() is already true on return; the real client
        // stays unconnected until the connection completes.
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A disconnect() before this ran means the connection is gone again.
                if (!connected) {
                    return;
                }
                for (ConnectionCallbacks callbacks : connectionCallbacks) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * connect() completes at once, so the client is never seen half-way.
     */
    public boolean isConnecting() {
        return false;
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        connectionCallbacks.remove(listener);
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    @Override
    public String toString() {
        return "GoogleApiClient{apis=" + apis + ", connected=" + connected + "}";
    }
}
