/*
 * Scores the device against several emulator and automated-device profiles and stores the verdict
 * in DevConstants. detectBotOrEmulatorDevice first snapshots screen size, system features, Google
 * accounts, network operator name and Play Services status into static fields. Each profile check
 * then reads those fields, counts how many of its conditions hold, and flags the device only when
 * all of them do. An exception inside a check counts as no match. Near misses in profiles 1 to 4
 * leave a debug string that is logged as a warning when the device is not flagged.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.LoggerHelper;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;

import java.util.ArrayList;

public class BotDetectorUtils {

    /**
     * This snapshot is filled by init and read by the profile checks. The fields are null until
     * detectBotOrEmulatorDevice has run at least once.
     */
    private static boolean isBotSuspiciousScreenSize;
    /**
     * A debug string is set only when a profile has enough, but not all, conditions matching.
     * Nothing here resets it to null, so a string from an earlier run survives a later clean run.
     */
    private static String botType1Debug;
    private static String botType2Debug;
    private static String botType3Debug;
    private static String botType4Debug;

    private static FeatureInfo[] deviceFeatures;
    private static ArrayList<String> googleAccounts;
    private static String networkOperator;
    private static int googlePlayServicesAvailableErrorCode;

    /**
     * This must run before any isBotType check, because they all read these fields. Every
     * detection calls it first, so the snapshot is refreshed each time.
     */
    private static void init() {
        isBotSuspiciousScreenSize = isBotSuspiciousScreenSize();
        deviceFeatures = TaxiCustomerApplication00.getApplication().getPackageManager().getSystemAvailableFeatures();
        googleAccounts = U.loadGoogleAccounts();
        networkOperator = getNetworkOperator();
        googlePlayServicesAvailableErrorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(TaxiCustomerApplication00.getContext());
    }

    public static void detectBotOrEmulatorDevice(LoggerHelper L) {
        init();

        DevConstants.device_isBotSuspiciousScreenSize = isBotSuspiciousScreenSize;
        // The chain short-circuits, so profiles after the first match never run and cannot record
        // their debug strings.
        DevConstants.device_isBot = false
                || isBotType0()
                || isBotType1()
                || isBotType2()
                || isBotType3()
                || isBotType4();

        // A flagged device gets a log prefix. Otherwise the prefix is cleared and any near-miss
        // details are logged as warnings instead.
        if (DevConstants.device_isBot) {
            DevConstants.device_bot_prefix = "   * [suspect_bot] ";
        } else {
            DevConstants.device_bot_prefix = null;

            if (botType1Debug != null) {
                L.warn("   ** bot_warn: " + botType1Debug);
            }
            if (botType2Debug != null) {
                L.warn("   ** bot_warn: " + botType2Debug);
            }
            if (botType3Debug != null) {
                L.warn("   ** bot_warn: " + botType3Debug);
            }
            if (botType4Debug != null) {
                L.warn("   ** bot_warn: " + botType4Debug);
            }
        }
    }

    /**
     * If the lookup fails, the result is "x: " followed by the exception text. That text never
     * equals "Android", so profile 4's operator condition simply fails.
     */
    private static String getNetworkOperator() {
        String networkOperator;
        try {
            TelephonyManager tm = (TelephonyManager) TaxiCustomerApplication00.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            networkOperator = tm.getNetworkOperatorName();
        } catch (Throwable e) {
            networkOperator = "x: " + e;
        }
        return networkOperator;
    }

    /**
     * Matches only two exact configurations: 480x800 at high density and 320x480 at medium
     * density. Width and height swapped, as in landscape, do not match.
     */
    private static boolean isBotSuspiciousScreenSize() {
        WindowManager wm = (WindowManager) TaxiCustomerApplication00.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        if (false
                || (true
                && metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                && metrics.widthPixels == 480
                && metrics.heightPixels == 800)
                || (true
                && metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                && metrics.widthPixels == 320
                && metrics.heightPixels == 480)
                ) {
            return true;
        }
        return false;
    }

    /**
     * Each isBotTypeN wrapper logs any throwable and returns false, for example when
     * googleAccounts is null. A failing profile therefore cannot abort the whole detection.
     */
    private static boolean isBotType0() {
        boolean res;
        try {
            res = isBotType0Impl();
        } catch (Throwable e) {
            L.warn("   * x in isBotType0", e);
            res = false;
        }
        return res;
    }

    /**
     * There is a single condition: exactly one Google account, and it equals the listed address.
     * This profile never records a near-miss string.
     */
    private static boolean isBotType0Impl() {
        // google accounts
        int check = 0;
        if (googleAccounts.size() == 1 && "bot.account1@mail.example".equals(googleAccounts.get(0))) {
            check++;
        }
        if (check < 1) return false;
        return true;
    }

    private static boolean isBotType1() {
        boolean res;
        try {
            res = isBotType1Impl();
        } catch (Throwable e) {
            L.warn("   * x in isBotType1", e);
            res = false;
        }
        return res;
    }

    /**
     * Counts four signals: a suspicious screen, no system features, no Google accounts, and Play
     * Services missing. Example: the screen matches and no accounts exist, but features and
     * services are present, so check is 2; the method returns false and records the debug string.
     * With a count of 1 it records nothing.
     */
    private static boolean isBotType1Impl() {
        int check = 0;

        boolean check1 = false;
        boolean check2 = false;
        boolean check3 = false;
        boolean check4 = false;

        check1 = isBotSuspiciousScreenSize;

        if (deviceFeatures == null || deviceFeatures.length == 0) {
            check2 = true;
        }

        if (googleAccounts.size() == 0) {
            check3 = true;
        }

        if (googlePlayServicesAvailableErrorCode == ConnectionResult.SERVICE_MISSING) {
            check4 = true;
        }

        if (check1) check++;
        if (check2) check++;
        if (check3) check++;
        if (check4) check++;

        if (check < 4) {
            if (check >= 2) {
                // will add to report
                botType1Debug = "botType1Debug - check1: " + check1 + ", check2: " + check2 + ", check3: " + check3 + ", check4: " + check4;
            }
            return false;
        }
        return true;
    }

    private static boolean isBotType2() {
        boolean res;
        try {
            res = isBotType2Impl();
        } catch (Throwable e) {
            L.warn("   * x in isBotType2", e);
            res = false;
        }
        return res;
    }

    /**
     * Requires the suspicious screen, the listed manufacturer and product pair, one listed
     * account, and Play Services needing an update. The debug string is kept only at 3 of 4, a
     * stricter near-miss threshold than the 2 used by the other profiles.
     */
    private static boolean isBotType2Impl() {
        int check = 0;

        boolean check1 = false;
        boolean check2 = false;
        boolean check3 = false;
        boolean check4 = false;

        if (true) check1 = isBotSuspiciousScreenSize;
        if (true) check2 = ("Batmobile".equals(Build.MANUFACTURER) && "Batwing".equals(Build.PRODUCT));
        if (true) check3 = (googleAccounts.size() == 1 && "bot.account2@mail.example".equals(googleAccounts.get(0)));
        if (true) check4 = (googlePlayServicesAvailableErrorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED);

        if (check1) check++;
        if (check2) check++;
        if (check3) check++;
        if (check4) check++;

        if (check < 4) {
            if (check >= 3) {
                // will add to report
                botType2Debug = "botType2Debug - check1: " + check1 + ", check2: " + check2 + ", check3: " + check3 + ", check4: " + check4;
            }
            return false;
        }
        return true;
    }

    private static boolean isBotType3() {
        boolean res;
        try {
            res = isBotType3Impl();
        } catch (Throwable e) {
            L.warn("   * x in isBotType3", e);
            res = false;
        }
        return res;
    }

    /**
     * Same as profile 1 except that a build-identity match replaces the empty-features condition.
     */
    private static boolean isBotType3Impl() {
        int check = 0;

        boolean check1 = false;
        boolean check2 = false;
        boolean check3 = false;
        boolean check4 = false;

        if (true) check1 = isBotSuspiciousScreenSize;
        if (true) {
            check2 = false;
            // Each triple is a separate alternative: any single match sets check2, and several
            // matches still count once.
            if (true) {
                if (true && "Fiiser".equals(Build.MANUFACTURER) && "vbox86p".equals(Build.PRODUCT) && "Fiiser".equals(Build.MODEL)) {
                    check2 = true;
                }
                if (true && "Genymotion".equals(Build.MANUFACTURER) && "vbox86p".equals(Build.PRODUCT) && "virtual machine".equals(Build.MODEL)) {
                    check2 = true;
                }
                if (true && "Genymotion".equals(Build.MANUFACTURER) && "vbox86tp".equals(Build.PRODUCT) && "virtual machine".equals(Build.MODEL)) {
                    check2 = true;
                }
                if (true && "unknown".equals(Build.MANUFACTURER) && "Android".equals(Build.PRODUCT) && "Full Android on Emulator".equals(Build.MODEL)) {
                    check2 = true;
                }
            }
        }
        if (true) check3 = (googleAccounts.size() == 0);
        if (true) check4 = (googlePlayServicesAvailableErrorCode == ConnectionResult.SERVICE_MISSING);

        if (check1) check++;
        if (check2) check++;
        if (check3) check++;
        if (check4) check++;

        if (check < 4) {
            if (check >= 2) {
                // will add to report
                botType3Debug = "botType3Debug - check1: " + check1 + ", check2: " + check2 + ", check3: " + check3 + ", check4: " + check4;
            }
            return false;
        }
        return true;
    }

    private static boolean isBotType4() {
        boolean res;
        try {
            res = isBotType4Impl();
        } catch (Throwable e) {
            L.warn("   * x in isBotType4", e);
            res = false;
        }
        return res;
    }

    /**
     * The build condition here is an "unknown" manufacturer with a product containing "sdk", or an
     * "unknown" manufacturer with brand "Android" and a product containing "full".
     */
    private static boolean isBotType4Impl() {
        int check = 0;

        boolean check1 = false;
        boolean check2 = false;
        boolean check3 = false;
        boolean check4 = false;

        if (true) check1 = isBotSuspiciousScreenSize;
        if (true) {
            check2 = false;
            // Appending "" turns a null PRODUCT into the text "null", so indexOf always has a
            // string to search.
            if (true && "unknown".equals(Build.MANUFACTURER) && (Build.PRODUCT + "").indexOf("sdk") != -1) {
                check2 = true;
            }
            if (true && "unknown".equals(Build.MANUFACTURER) && "Android".equals(Build.BRAND) && (Build.PRODUCT + "").indexOf("full") != -1) {
                check2 = true;
            }
        }

        if (true) check3 = (googleAccounts.size() == 0);

        // The operator name must equal "Android" exactly; a failed lookup or an empty name leaves
        // this false.
        if (true) check4 = ("Android".equals(networkOperator));

        if (check1) check++;
        if (check2) check++;
        if (check3) check++;
        if (check4) check++;

        if (check < 4) {
            if (check >= 2) {
                // will add to report
                botType4Debug = "botType4Debug - check1: " + check1 + ", check2: " + check2 + ", check3: " + check3 + ", check4: " + check4;
            }
            return false;
        }
        return true;
    }
}
