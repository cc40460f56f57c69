// Stand-in for Google Play services' com.google.android.gms.analytics.Tracker (not served as a jar).
// There is no analytics server to dispatch to: each hit is put together as the real tracker does
// (tracker fields under the hit's own) and written to the log under the "GAv4" tag.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<String, String>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setSessionTimeout(long sessionTimeout) {
        set("&sessionTimeout", Long.toString(sessionTimeout));
    }

    private synchronized void set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<String, String>(params);
        if (hit != null) {
            all.putAll(hit);
        }
        Log.v("GAv4", "hit: " + all);
    }
}
