/*
 * Android helpers used across the app. They run work on the application's Handler (including a
 * blocking post-and-wait) and read Google account names. They also join strings, measure and
 * compare map positions, read device and package details, and wrap deprecated view APIs. State
 * lives only in static fields: a lock for the blocking post, and a lazily filled device-id cache
 * guarded by its own lock. Several methods reach the platform through the application object.
 */
package com.garnovan.taxi.android.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;

import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.lib.map.MapLatLng;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class UA extends UC {

    /**
     * True when called on the thread that owns the main looper.
     */
    public static boolean isMainUIThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Queues the action on the application's Handler after the given number of milliseconds; the
     * caller does not wait.
     */
    public static void postToUIThreadDelayed(Runnable action, long delayMillis) {
        final Handler ha = OmgApplication.getHandler();
        ha.postDelayed(action, delayMillis);
    }

    public static void postToUIThread(Runnable action) {
        final Handler ha = OmgApplication.getHandler();
        ha.post(action);
    }

    /**
     * Serializes callers of postToUIThreadAndWait, so only one blocking post is outstanding at a
     * time.
     */
    public static final Object postToUIThreadAndWaitLock = new Object();
    /**
     * Runs r on the application's Handler and blocks the calling thread until it finishes.
     */
    public static void postToUIThreadAndWait(final Runnable r) {
        synchronized (postToUIThreadAndWaitLock) {

            // Throws when called on the main thread, since waiting there would block the thread
            // the posted task needs if the Handler runs on it.
            if (isMainUIThread()) {
                throw new RuntimeException("(isMainUIThread()) in postToUIThreadAndWait");
            }

            final AtomicBoolean doneLock = new AtomicBoolean(false);

            Runnable runnableWrapper = new Runnable() {
                @Override
                public void run() {

                    try {
                        r.run();
                    } finally {
                        synchronized (doneLock) {
                            doneLock.set(true);
                            doneLock.notify();
                        }
                    }
                }
            };

            final Handler ha = OmgApplication.getHandler();
            ha.post(runnableWrapper);

            // An interrupt ends the wait and the method returns normally, possibly before r has
            // run.
            try {
                synchronized (doneLock) {
                    // The loop covers both a task that finished before wait was reached (flag
                    // already true) and spurious wake-ups.
                    while (!doneLock.get()) {
                        doneLock.wait();
                    }
                }
            } catch (java.lang.InterruptedException ie) {
            }
        }
    }


    public static ArrayList<String> loadGoogleAccounts() {
        return loadGoogleAccounts(OmgApplication.getContext());
    }

    public static ArrayList<String> loadGoogleAccounts(Context context) {
        ArrayList<String> cdata = loadGoogleAccountsCore(context);
        return cdata;
    }

    /**
     * Collects the names of accounts of type "com.google"; with no accounts or on any failure the
     * list is empty, never null.
     */
    public static ArrayList<String> loadGoogleAccountsCore(Context context) {
        ArrayList<String> data = new ArrayList<String>();

        try {
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccountsByType("com.google");
            if (accounts != null) {
                for (int i = 0; i < accounts.length; i++) {
                    Account account = accounts[i];
                    String token = account.name;
                    data.add(token);
                }
            }
        } catch (Throwable x) {
            L.warn("x in loadGoogleAccountsCore", x);
        }

        return data;
    }

    /**
     * Appends each item followed by the separator, then cuts off the last separator. Example:
     * ["a","b"] with ", " builds "a, b, " and returns "a, b"; an empty list returns "".
     */
    public static String mergeTokens(ArrayList<String> data, String separator) {
        StringBuilder result = new StringBuilder();
        for (String string : data) {
            result.append(string);
            result.append(separator);
        }
        return (result.length() > 0) ? result.substring(0, result.length() - separator.length()) : "";
    }


    /**
     * Location.distanceBetween writes the distance in meters into res[0].
     */
    public static float distanceBetween(double start_latitude, double start_longitude, double end_latitude, double end_longitude) {
        float[] res = new float[1];
        Location.distanceBetween(start_latitude, start_longitude, end_latitude, end_longitude, res);
        return res[0];
    }

    /**
     * Returns the Play services versionCode as text, "[not installed]" for the not-found case
     * below, or "x: " plus the exception for other failures.
     */
    public static String getGooglePlayServicesVersion() {
        final String GOOGLE_PLAY_PACKAGE_NAME = "com.google.android.gms";

        String versiondeveloperstring = null;
        try {
            PackageInfo info = OmgApplication.getApplication().getPackageManager().getPackageInfo(GOOGLE_PLAY_PACKAGE_NAME, 0);
            if (info == null) {
                versiondeveloperstring = "" + info;
            } else {
                versiondeveloperstring = "" + info.versionCode;
            }
        } catch (Throwable x) {
            // Matched by class name and message string, so only a NameNotFoundException naming
            // exactly this package maps to "[not installed]".
            if ("android.content.pm.PackageManager$NameNotFoundException".equals(x.getClass().getName()) && GOOGLE_PLAY_PACKAGE_NAME.equals(x.getMessage())) {
                versiondeveloperstring = "[not installed]";
            } else {
                versiondeveloperstring = "x: " + x;
            }
        }

        return versiondeveloperstring;
    }

    /**
     * getIdentifier returns 0 when the resource does not exist, in which case the height stays 0
     * pixels.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = OmgApplication.getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = OmgApplication.getApplication().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Points are near when both latitude and longitude differ by at most R1 degrees, bounds
     * included; a null point is never near. Example: latitudes 50.000000 and 50.000008 differ by
     * about 0.000008, within R1, so with equal longitudes the result is true.
     */
    public static boolean areMapPointsNear(MapLatLng p1, MapLatLng p2) {
        if (p1 == null || p2 == null) return false;
        final double R1 = .00001d; // around 1 meter on equator
        if (Math.abs(p1.latitude - p2.latitude) > R1) {
            return false;
        }
        if (Math.abs(p1.longitude - p2.longitude) > R1) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }
    @SuppressWarnings("deprecation")
    public static void resetBackgroundDrawable(PopupWindow popup) {
        // Gives the popup an empty BitmapDrawable as its background.
        popup.setBackgroundDrawable(new BitmapDrawable());
    }

    @SuppressWarnings("deprecation")
    public static Drawable deprecated_getDrawable(final Context context, int id) {
        return context.getResources().getDrawable(id);
    }


    /**
     * Device id kept after the first read; getAndroidDeviceId reads and writes it only inside
     * cachedAndroidIdLock.
     */
    public static String cachedAndroidId = null;
    public static final Object cachedAndroidIdLock = new Object();

    /**
     * The first call reads ANDROID_ID, maps null to an empty string and pads it; later calls
     * return the cached value. Example: "abc1234" (7 characters) gains nine leading zeros, and ids
     * of 16 or more characters are left unchanged.
     */
    public static String getAndroidDeviceId() {
        synchronized (cachedAndroidIdLock) {
            if (cachedAndroidId!=null) return cachedAndroidId;
            String deviceId = Settings.Secure.getString(OmgApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null) deviceId = "";
            // left-pad with zeros to at least 16 characters
            while (deviceId.length() < 16) deviceId = "0" + deviceId;
            cachedAndroidId = deviceId;
            return cachedAndroidId;
        }
    }


}
