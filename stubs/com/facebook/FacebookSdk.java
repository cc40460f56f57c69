// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk (the SDK is an AAR, not a served jar).
// Includes the three-argument sdkInitialize overload of the fork the app was built with. The
// application id is read from the manifest meta-data "com.facebook.sdk.ApplicationId", as the
// real SDK does.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {

    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    private static volatile boolean initialized;
    private static Context applicationContext;
    private static String applicationId;
    private static int callbackRequestCodeOffset = 0xface;
    private static boolean forkFlag;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context, int requestCodeOffset, boolean flag) {
        if (initialized) {
            return;
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        callbackRequestCodeOffset = requestCodeOffset;
        forkFlag = flag;
        try {
            ApplicationInfo ai = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object id = ai.metaData.get(APPLICATION_ID_PROPERTY);
                applicationId = id == null ? null : id.toString();
            }
        } catch (PackageManager.NameNotFoundException x) {
            // no application id: stays null
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getSdkVersion() {
        return "4.5.0";
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
