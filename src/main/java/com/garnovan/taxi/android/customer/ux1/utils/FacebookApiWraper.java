/*
 * Tells the Facebook app-events logger when an activity resumes or pauses, using the app id read
 * from string resources. Any Throwable, from the resource lookup or the SDK, is caught and logged
 * so that analytics errors never reach the activity lifecycle.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;

public class FacebookApiWraper {
    
    /**
     * Meant to be called from an activity's resume callback, paired with onActivityPaused on
     * pause.
     */
    public static void onActivityResumed(Context c) {
        try {
            String facebookId = c.getResources().getString(R.string.facebook_app_id);
            AppEventsLogger.activateApp(c, facebookId);
        } catch(Throwable x) {
            L.warn("x in publishInstallAsync", x);
        }
    }

    public static void onActivityPaused(Context c) {
        try {
            String facebookId = c.getResources().getString(R.string.facebook_app_id);
            AppEventsLogger.deactivateApp(c, facebookId);
        } catch(Throwable x) {
            L.warn("x in publishInstallAsync", x);
        }
    }
}
