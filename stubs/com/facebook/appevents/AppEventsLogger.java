// Stand-in for the Facebook Android SDK's com.facebook.appevents.AppEventsLogger (the SDK is an AAR, not a served jar).
// There is no Facebook server to report to: activation and deactivation are written to the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context, String applicationId) {
        Log.v(TAG, "activateApp [" + applicationId + "]");
    }

    public static void deactivateApp(Context context, String applicationId) {
        Log.v(TAG, "deactivateApp [" + applicationId + "]");
    }
}
