/*
 * Static helpers for the locator implementation. They copy an android Location's accuracy, source
 * code and time onto a LocSourceBeanImpl, post Runnables through the Handler given to init, query
 * Google Play services availability, and format statuses, causes, numbers and durations as text.
 * init stores the Application and Handler in static fields, so it must run before postToUIThread,
 * postToUIThreadDelayed or checkGooglePlayServices.
 */
package com.garnovan.taxi.android.lib.locator_v2.impl;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garnovan.core.lib.utils.L;

class LocSourceUtils {
    private static Application application;
    private static Handler handler;
    /**
     * Status from the latest checkGooglePlayServices call, kept so it can be shown later with
     * playServicesStatusToString.
     */
    public static volatile int lastGooglePlayServicesStatus;
    
    static void init(Application app, Handler newHandler) {
        application = app;
        handler = newHandler;
    }
    
    /**
     * Picks a source code from the provider name: network starts at 36 and becomes 33 for wifi or
     * 32 for cell from the networkLocationType extra, gps gives 34, fused 35, and any other
     * provider 36. The Location's time is stored unchanged as the bean's time source.
     */
    public static void fillLocDetails(LocSourceBeanImpl lsb, Location androidLoc, int locProvider, int locReliabilityType) {
        double accuracy = androidLoc.getAccuracy();
        boolean hasAccuracy = androidLoc.hasAccuracy();
        long timeSource = androidLoc.getTime();
        int locSource;
        String provider = androidLoc.getProvider();
        if ("network".equals(provider)) {
            locSource = 36;
            Bundle bundle = androidLoc.getExtras();
            if (bundle != null) {
                // Concatenation turns a missing extra into the text null, which matches neither
                // type, so the code stays 36.
                String networkLocationType = "" + bundle.get("networkLocationType");
                if ("wifi".equals(networkLocationType))
                    locSource = 33;
                else if ("cell".equals(networkLocationType))
                    locSource = 32;
            }
        } else if ("gps".equals(provider))
            locSource = 34;
        else if ("fused".equals(provider))
            locSource = 35;
        else
            locSource = 36;
        // An accuracy under 0.01, including a reported 0, is treated as absent.
        if (accuracy < 0.01)
            hasAccuracy = false;
        // A missing accuracy gets a fixed fallback: 345 for code 34 and 3456 for every other code.
        if (!hasAccuracy) {
            if (locSource == 34)
                accuracy = 345; // default accuracy (for gps)
            else
                accuracy = 3456; // default accuracy (for network)
        }
        lsb.setDetails(accuracy, locProvider, locSource, timeSource, locReliabilityType);
    }
    public static boolean isMainUIThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
    public static void postToUIThreadDelayed(Runnable runnable, long delay) {
        // Both post methods depend on the Handler stored by init and run the Runnable on that
        // Handler's Looper.
        handler.postDelayed(runnable, delay);
    }
    public static void postToUIThread(Runnable runnable) {
        handler.post(runnable);
    }
    /**
     * Any Throwable from the availability query becomes SERVICE_INVALID, so the method returns
     * false instead of throwing, and the status is stored in both cases.
     */
    public static boolean checkGooglePlayServices() {
        int status;
        try {
            status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(application);
        } catch (Throwable x) {
            L.warn("    * x in isGooglePlayServicesAvailable", x);
            status = ConnectionResult.SERVICE_INVALID;
        }
        lastGooglePlayServicesStatus = status;
        return status == ConnectionResult.SUCCESS;
    }
    public static String playServicesStatusToString(int status) {
        String s;
        switch (status) {
        case ConnectionResult.SUCCESS:
            s = "SUCCESS [" + status + "]";
            break;
        case ConnectionResult.SERVICE_MISSING:
            s = "SERVICE_MISSING [" + status + "]";
            break;
        case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            s = "SERVICE_VERSION_UPDATE_REQUIRED [" + status + "]";
            break;
        case ConnectionResult.SERVICE_DISABLED:
            s = "SERVICE_DISABLED [" + status + "]";
            break;
        case ConnectionResult.SERVICE_INVALID:
            s = "SERVICE_INVALID [" + status + "]";
            break;
        default:
            s = "<unknown> [" + status + "]";
        }
        return s;
    }
    public static String connectionSuspendedCauseToString(int cause) {
        String s;
        switch (cause) {
        case GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED:
            s = "CAUSE_SERVICE_DISCONNECTED [" + cause + "]";
            break;
        case GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST:
            s = "CAUSE_NETWORK_LOST [" + cause + "]";
            break;
        default:
            s = "<unknown> [" + cause + "]";
        }
        return s;
    }
    /**
     * Truncates to two decimals and handles the sign separately. Example: -3.456 gives 345, so the
     * result is "-3.45"; 0.07 gives 7, padded to "0.07".
     */
    public static StringBuffer formatPointTwoDigits(double val) {
        StringBuffer sb = new StringBuffer();
        if (val < 0) {
            sb.append("-");
            val = -val;
        }
        int ival = (int) (100 * val);
        long ival1 = ival / 100;
        long ival2 = ival % 100;
        sb.append(ival1);
        sb.append(".");
        if (ival2 < 10)
            sb.append("0");
        sb.append(ival2);
        return sb;
    }
    /**
     * Shortcut for the two-decimal form, used by buildGPSHealthStatus.
     */
    public static String formatTime(long timePassed) {
        return formatTime(timePassed, true);
    }
    /**
     * Writes milliseconds as seconds with three zero-padded decimals. With onlyTwoDigits it drops
     * the last character, which truncates to hundredths. Example: 1234 gives 1.234 or 1.23; 5
     * gives 0.005 or 0.00; -1500 gives -1.500 or -1.50.
     */
    public static String formatTime(long timePassed, boolean onlyTwoDigits) {
        StringBuffer sb = new StringBuffer();
        if (timePassed < 0) {
            sb.append("-");
            timePassed = -timePassed;
        }
        long timePassedSec = timePassed / 1000;
        long timePassedMillis = timePassed % 1000;
        sb.append(timePassedSec);
        sb.append(".");
        if (timePassedMillis < 10) {
            sb.append("00");
        } else if (timePassedMillis < 100) {
            sb.append("0");
        }
        sb.append(timePassedMillis);
        String res = sb.toString();
        if (onlyTwoDigits)
            res = res.substring(0, res.length() - 1);
        return res;
    }
}
