/*
 * Obtains a Google Cloud Messaging registration id once per app version and caches it in
 * StaticPreferences together with the version code it was obtained under. initGoogleCloudMessaging
 * times initGoogleCloudMessagingImpl, which clears the cache when the stored version differs from
 * the current one and registers only when no id is cached. googleCloudMessaging_register turns
 * registration failures into RuntimeExceptions, which the outer method catches and logs. The
 * failure counter is static and shared by every call in the process.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.os.SystemClock;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;

import java.io.IOException;

public class PushMessagesUtils {

    private static final String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID"; // sender ID
    private static final String GCM_CACHED_REGISTRATION_ID = "GCM_CACHED_REGISTRATION_ID";
    private static final String GCM_CACHED_APP_VERSION_CODE = "GCM_CACHED_APP_VERSION_CODE";

    // state section
    private static int counterGoogleServiceErrors = 0;

    /**
     * Returns the cached id as stored. After a version change and before a successful
     * registration, it is empty.
     */
    public static String getGCMRegistrationId() {
        String gcmRegistrationId = StaticPreferences.getString(GCM_CACHED_REGISTRATION_ID);
        return gcmRegistrationId;
    }

    public static void saveGcmRegistrationId(String currentVersionCode, String gcmRegistrationId) {
        StaticPreferences.putString(GCM_CACHED_APP_VERSION_CODE, currentVersionCode);
        StaticPreferences.putString(GCM_CACHED_REGISTRATION_ID, gcmRegistrationId);
    }

    /**
     * Never throws: any failure from the implementation is logged. A warning is also logged when
     * the whole call takes over 5000 ms, whether it succeeded or failed.
     */
    public static void initGoogleCloudMessaging() {
        long t1 = SystemClock.elapsedRealtime();

        boolean isNewGcmTokenRegistered = false;
        try {
            isNewGcmTokenRegistered = initGoogleCloudMessagingImpl();
            long t2 = SystemClock.elapsedRealtime();
            long delta = (t2 - t1);
            if (isNewGcmTokenRegistered) {
                L.warn("[ygcm][gcmRegistrationId] token generated in " + delta + " millis");
            }
        } catch (Throwable x) {
            L.warn("  xx in initGoogleCloudMessaging", x);
        }

        long t2 = SystemClock.elapsedRealtime();
        long delta = (t2 - t1);
        if (delta > 5*1000) {
            L.warn(" ** too long [initGoogleCloudMessaging] done in " + delta + " millis");
        }
    }

    private static boolean initGoogleCloudMessagingImpl() throws Exception {

        String gcmCachedAppVersionCode = StaticPreferences.getString(GCM_CACHED_APP_VERSION_CODE);
        String versionCode = DevConstants.env_app_version_code;
        // a cached registration id is dropped whenever the app version changes
        if (!gcmCachedAppVersionCode.equals(versionCode)) {
            // Example: a cached version "41" and a current version "42" clear both keys, so the
            // read below gets an empty id and a new registration runs. The warning is skipped when
            // no version was cached yet.
            if (gcmCachedAppVersionCode.length() > 0) { L.warn("[ygcm][initGoogleCloudMessaging] reset gcmRegistrationId - version codes: [" + gcmCachedAppVersionCode + "] [" + versionCode + "]"); }
            saveGcmRegistrationId("", "");
        }

        String gcmRegistrationId = StaticPreferences.getString(GCM_CACHED_REGISTRATION_ID);

        boolean generateNewToken;

        if (gcmRegistrationId.length() == 0) {
            gcmRegistrationId = PushMessagesUtils.googleCloudMessaging_register();
            // The id is saved under the current version, so the next start with the same version
            // takes the cached branch. If registration throws, nothing is saved and the next call
            // tries again.
            saveGcmRegistrationId(versionCode, gcmRegistrationId);
            L.warn("[ygcm][gcmRegistrationId] new1 (length: " + gcmRegistrationId.length() + ")");
            generateNewToken = true;
        } else {
            L.warn("[ygcm][gcmRegistrationId] old  (length: " + gcmRegistrationId.length() + ")");
            generateNewToken = false;
        }

        return generateNewToken;
    }

    /**
     * A null pointer error and the four known IOException messages become RuntimeExceptions
     * carrying the running error count. Unknown IOExceptions are logged with their cause before
     * being rethrown. Other exception types propagate unchanged.
     */
    private static String googleCloudMessaging_register() throws Exception {

        try {
            GoogleCloudMessaging tmpGcm = GoogleCloudMessaging.getInstance(OmgApplication.getContext());
            String regId = tmpGcm.register(PROJECT_NUMBER);
            return regId;
        } catch (NullPointerException x) {
            counterGoogleServiceErrors++;
            throw new RuntimeException("GCM_REGISTER - NullPointerException [" + counterGoogleServiceErrors + "]");
        } catch (IOException x) {
            counterGoogleServiceErrors++;
            if ("SERVICE_NOT_AVAILABLE".equals(x.getMessage())) {
                throw new RuntimeException("GCM_REGISTER - SERVICE_NOT_AVAILABLE [" + counterGoogleServiceErrors + "]");
            } else if ("PHONE_REGISTRATION_ERROR".equals(x.getMessage())) {
                throw new RuntimeException("GCM_REGISTER - PHONE_REGISTRATION_ERROR [" + counterGoogleServiceErrors + "]");
            } else if ("AUTHENTICATION_FAILED".equals(x.getMessage())) {
                throw new RuntimeException("GCM_REGISTER - AUTHENTICATION_FAILED [" + counterGoogleServiceErrors + "]");
            } else if ("TIMEOUT".equals(x.getMessage())) {
                throw new RuntimeException("GCM_REGISTER - TIMEOUT [" + counterGoogleServiceErrors + "]");
            } else {
                L.warn("  xx in GCM_REGISTER [" + counterGoogleServiceErrors + "]", x);
                throw new RuntimeException("xx in GCM_REGISTER [" + counterGoogleServiceErrors + "]");
            }
        }
    }
}
