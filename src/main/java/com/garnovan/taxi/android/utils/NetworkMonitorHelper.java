/*
 * Reports the device's connectivity state through the platform ConnectivityManager, both as status
 * codes and as debug text. getNetworkStatus is the main path. It finds the active network type and
 * builds a TempInfoHolder for Wi-Fi and one for mobile data from the NetworkInfo for each type. It
 * then maps each NetworkInfo's detailed state to a NetworkStatusSummary code and returns those
 * codes in a NetworkStatusSummary. The getNetworkDebugInfoX family instead produces a readable
 * string for logs. Many lookups are wrapped in catches of Throwable that fall back to an unknown
 * or placeholder value. The static state is the single registered broadcast receiver and a
 * settable IOSTools reference used for extra logging.
 */
package com.garnovan.taxi.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.OmgApplication;
import com.garnovan.taxi.android.lib.os_tools.IOSTools;

import java.lang.reflect.Method;

public class NetworkMonitorHelper {

    /**
     * Holds the receiver once it is registered; a non-null value makes initNetworkMonitor skip
     * registration, so the receiver is registered at most once.
     */
    private static BroadcastReceiver bcr = null;

    /**
     * Returns a one-line description of the active network for logs; any Throwable from the lookup
     * is logged and the literal "null" is returned instead.
     */
    public static String getNetworkDebugInfoX() {
        String res = "null"; try { res = getNetworkDebugInfoXImpl(); } catch (Throwable x) {L.warn("x in getNetworkDebugInfoX", x);}
        return res;
    }
    private static String getNetworkDebugInfoXImpl() {
        ConnectivityManager connectivityManager = (ConnectivityManager)OmgApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "connectivityManager == null";
        }

        // A null active network means no connection at all, reported as "none".
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        if (ni == null) {
            return "none";
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            // Wi-Fi and mobile share one format: state, detailed state, the numeric subtype and
            // its label from subTypeToString.
            return "wifi ["+ni.getState()+", "+ni.getDetailedState()+", "+ni.getSubtype()+", "+subTypeToString(ni.getSubtype())+"]";
        }
        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile ["+ni.getState()+", "+ni.getDetailedState()+", "+ni.getSubtype()+", "+subTypeToString(ni.getSubtype())+"]";
        }
        // An active network that is neither Wi-Fi nor mobile prints its NetworkInfo itself, plus
        // the Wi-Fi and mobile entries queried directly by type.
        return ""+ni+ " (debug: "+getNetworkDebugInfoDirectInfo()+")";
    }
    /**
     * Builds "wifi: <info>, mobile: <info>". If either lookup throws, the result is "null" rather
     * than a partial string, because res is assigned only after both succeed.
     */
    private static String getNetworkDebugInfoDirectInfo() {
        String res = "null";
        try {
            String r = "wifi: "+getNetworkDebugInfoDirectInfoForType(ConnectivityManager.TYPE_WIFI);
            r += ", mobile: "+getNetworkDebugInfoDirectInfoForType(ConnectivityManager.TYPE_MOBILE);
            res = r;
        } catch (Throwable x) {L.warn("x in getNetworkDebugInfoDirectInfo", x);}
        return res;
    }
    private static String getNetworkDebugInfoDirectInfoForType(int type) {
        ConnectivityManager connectivityManager = (ConnectivityManager)OmgApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = deprecated_getNetworkInfo(connectivityManager, type);
        // String concatenation turns a null NetworkInfo into "null" instead of throwing.
        return ""+ni;
    }

    /**
     * Null-tolerant toString: a null argument yields "null".
     */
    public static String infoToString(NetworkInfo ni) {
        return ""+ni;
    }

    /**
     * Forwards broadcasts to implonReceiveImpl and catches Throwable, so nothing propagates out of
     * the receiver's onReceive.
     */
    private static void implonReceive(Context context, Intent intent) {
        try {
            implonReceiveImpl(context, intent);
        } catch (Throwable x) {
            L.warn("x in implonReceive", x);
        }
    }
    private static void implonReceiveImpl(Context context, Intent intent) {
    }

    /**
     * Registers one receiver for connectivity-change broadcasts on the application; later calls do
     * nothing while bcr is set.
     */
    public static void initNetworkMonitor() {
        if (bcr == null) {
            bcr = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    implonReceive(context, intent);
                }
            };

            OmgApplication.getApplication().registerReceiver(bcr, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Tool set assigned from outside; when it is non-null, getNetworkStatus adds a second log line
     * with its mobile-network debug info.
     */
    public static volatile IOSTools hack_static_osTools = null;


    /**
     * The tag only labels log lines. Each pack must pass through fillDebugInfo before the summary
     * is built, because networkStatusEx, the value placed in the summary, is set there and not by
     * the pack builders.
     */
    public static NetworkStatusSummary getNetworkStatus(String tag) {
        final int activeNetworkType = getActiveNetworkType();
        final TempInfoHolder wifi = getWifiNetworkPack();
        fillDebugInfo(wifi);
        final TempInfoHolder mobile = getMobileNetworkPack();
        fillDebugInfo(mobile);

        try {
            // Logs when the config flag is on, or when the two mobile-data checks disagreed; the
            // try keeps a logging failure from stopping the summary being returned.
            if (DevConstants.log_config_getNetworkStatus || mobile.forceLogBecauseOfDiff) {
                L.warn("[zz_getNetworkStatus_"+tag+"] [1] ["+ activeNetworkType +"] ["+wifi.networkStatusEx+" / "+mobile.networkStatusEx+"] ["+wifi.networkStatus+" / "+mobile.networkStatus+"], debug1 mobile ["+mobile.debugInfo1+"], debug wifi ["+wifi.networkInfo+"], debug mobile ["+mobile.networkInfo+"]");
                if (hack_static_osTools!=null) {
                    L.warn("[zz_getNetworkStatus_"+tag+"] [2] "+ hack_static_osTools.isMobileNetworkDebugInfo1());
                }
            }
        } catch (Throwable x) {
            L.warn("  x in getNetworkStatus - x: "+x);
        }
        return new NetworkStatusSummary(
                activeNetworkType,
                wifi.networkStatusEx,
                mobile.networkStatusEx
        );
    }


    /**
     * networkStatus starts as UNKNOWN and becomes ENABLED when either mobile-data check reports
     * true; with both false it stays UNKNOWN. Each check appends its trace to debugInfo1.
     */
    private static TempInfoHolder getMobileNetworkPack() {
        ConnectivityManager connectivityManager = (ConnectivityManager)OmgApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = deprecated_getNetworkInfo(connectivityManager, ConnectivityManager.TYPE_MOBILE);
        TempInfoHolder res = new TempInfoHolder(NetworkStatusSummary.NETWORK_STATUS_UNKNOWN, ni);

        boolean r1 = isMobileDataEnabled1(res);
        boolean r2 = isMobileDataEnabled2(res);

        // A disagreement, e.g. reflection failed (false) while the setting read 1 (true), sets
        // forceLogBecauseOfDiff, so getNetworkStatus logs this call even with logging configured
        // off.
        if (r1 != r2) {
            res.forceLogBecauseOfDiff = true;
            L.warn("  ** (isEnabled1 != isEnabled2) ["+r1+" / "+r2+"]");
        }

        if (r1 || r2) {
            res.networkStatus = NetworkStatusSummary.NETWORK_STATUS_ENABLED;
        }

        return res;
    }
    /**
     * Calls the connectivity service's getMobileDataEnabled reflectively. Any failure, such as the
     * method being absent or the result not being a Boolean, is caught and yields false, with the
     * exception text added to the trace.
     */
    private static boolean isMobileDataEnabled1(TempInfoHolder res) {
        boolean ress = false;
        ConnectivityManager conn = (ConnectivityManager)OmgApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        String debugg = "";
        try {
            // hidden API, reached by reflection
            Class c = Class.forName(conn.getClass().getName());
            // debugg gains an entry after each completed step, so the trace shows how far the
            // reflective call got before failing.
            debugg += "clazz: "+c;
            Method m = c.getDeclaredMethod("getMobileDataEnabled");
            debugg += ", method: "+m;
            // Needed because getDeclaredMethod can return a non-public method; without it invoke
            // would throw IllegalAccessException.
            m.setAccessible(true);
            debugg += ", setAccessible";
            Object o = m.invoke(conn);
            debugg += ", invoke: "+o;
            ress = ((Boolean)o).booleanValue();
            debugg += ", res: "+ress;
        } catch (Throwable x) {
            debugg += " x: "+x;
        }
        res.debugInfo1 += " check1 ["+ress+" / "+debugg+"]";
        return ress;
    }
    /**
     * Reads the "mobile_data" secure setting, with 99 as the default when it is absent. Only
     * exactly 1 counts as enabled, so 0, 99 or any other value gives false.
     */
    private static boolean isMobileDataEnabled2(TempInfoHolder res) {
        boolean ress = false;
        String debugg = "";
        try {
            int nn = Settings.Secure.getInt(OmgApplication.getApplication().getContentResolver(), "mobile_data", 99);
            debugg += "nn: "+nn;
            if (nn == 1) ress = true;
            else ress = false;
            debugg += ", res: "+ress;
        } catch (Throwable x) {
            debugg += " x: "+x;
        }
        res.debugInfo1 += " check2 ["+ress+" / "+debugg+"]";
        return ress;
    }

    /**
     * Never throws: failures are logged and reported as ACTIVE_NETWORK_TYPE_UNKNOWN.
     */
    private static int getActiveNetworkType() {
        int res = NetworkStatusSummary.ACTIVE_NETWORK_TYPE_UNKNOWN; try { res = getActiveNetworkTypeImpl(); } catch (Throwable x) {L.warn(" x in getActiveNetworkType", x);}
        return res;
    }

    private static int getActiveNetworkTypeImpl() {
        ConnectivityManager connectivityManager = (ConnectivityManager)OmgApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network maps to NONE; an active network that is neither Wi-Fi nor mobile maps
        // to UNKNOWN.
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        if (ni == null) {
            return NetworkStatusSummary.ACTIVE_NETWORK_TYPE_NONE;
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatusSummary.ACTIVE_NETWORK_TYPE_WIFI;
        }
        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkStatusSummary.ACTIVE_NETWORK_TYPE_MOBILE;
        }
        return NetworkStatusSummary.ACTIVE_NETWORK_TYPE_UNKNOWN;
    }


    /**
     * networkStatus comes from getWifiNetworkStatus, which yields UNKNOWN; the state callers see
     * is derived later from the NetworkInfo in fillDebugInfo.
     */
    private static TempInfoHolder getWifiNetworkPack() {
        ConnectivityManager connectivityManager = (ConnectivityManager)OmgApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = deprecated_getNetworkInfo(connectivityManager, ConnectivityManager.TYPE_WIFI);
        return new TempInfoHolder(getWifiNetworkStatus(), ni);
    }

    private static int getWifiNetworkStatus() {
        int res = NetworkStatusSummary.NETWORK_STATUS_UNKNOWN; try { res = getWifiNetworkStatusImpl(); } catch (Throwable x) {L.warn(" x in getWifiNetworkStatus", x);}
        return res;
    }

    private static int getWifiNetworkStatusImpl() {
        return NetworkStatusSummary.NETWORK_STATUS_UNKNOWN;
    }


    /**
     * Looks up the NetworkInfo for one type and maps its detailed state; exceptions are logged and
     * fall back to UNKNOWN.
     */
    @SuppressWarnings("deprecation")
    private static int getExtendedWifiNetworkStatus() {
        int res = NetworkStatusSummary.NETWORK_STATUS_UNKNOWN; try { res = getExtendedStatusImpl(ConnectivityManager.TYPE_WIFI); } catch (Throwable x) {L.warn(" x in getExtendedWifiNetworkStatus", x);}
        return res;
    }
    private static int getExtendedMobileNetworkStatus() {
        int res = NetworkStatusSummary.NETWORK_STATUS_UNKNOWN; try { res = getExtendedStatusImpl(ConnectivityManager.TYPE_MOBILE); } catch (Throwable x) {L.warn(" x in getExtendedMobileNetworkStatus", x);}
        return res;
    }
    private static int getExtendedStatusImpl(int networkType) {
        ConnectivityManager connectivityManager = (ConnectivityManager)OmgApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = deprecated_getNetworkInfo(connectivityManager, networkType);
        return getExtendedStatusImpl(ni);
    }

    /**
     * Sets networkStatusEx from the NetworkInfo already stored in the holder, reusing the mapping
     * below.
     */
    private static void fillDebugInfo(TempInfoHolder res) {
        res.networkStatusEx = getExtendedStatusImpl(res.networkInfo);
    }
    /**
     * The in-progress states (authenticating, connecting, obtaining an address, scanning) all
     * become CONNECTING, and DISCONNECTED and IDLE both become DISCONNECTED. A null NetworkInfo
     * gives UNKNOWN, as does any state not listed.
     */
    private static int getExtendedStatusImpl(NetworkInfo ni) {
        int res = NetworkStatusSummary.NETWORK_STATUS_UNKNOWN;
        if (ni != null) {
            NetworkInfo.DetailedState s = ni.getDetailedState();
            switch (s) {
                case AUTHENTICATING: case CONNECTING: case OBTAINING_IPADDR: case SCANNING: res = NetworkStatusSummary.NETWORK_STATUS_CONNECTING; break;
                case CONNECTED: res = NetworkStatusSummary.NETWORK_STATUS_CONNECTED; break;
                case BLOCKED: res = NetworkStatusSummary.NETWORK_STATUS_BLOCKED; break;
                case DISCONNECTED: case IDLE: res = NetworkStatusSummary.NETWORK_STATUS_DISCONNECTED; break;
                case SUSPENDED: res = NetworkStatusSummary.NETWORK_STATUS_SUSPENDED; break;
                case DISCONNECTING: res = NetworkStatusSummary.NETWORK_STATUS_DISCONNECTING; break;
                case FAILED: res = NetworkStatusSummary.NETWORK_STATUS_FAILED; break;
                default: res = NetworkStatusSummary.NETWORK_STATUS_UNKNOWN; break;
            }
        }
        return res;
    }



    /**
     * Turns a mobile subtype number into a label for debug output; numbers outside 0 to 15 fall to
     * the default, so 16 gives "unknown ?? (16)".
     */
    public static String subTypeToString (int subType) {
        switch (subType) {
            case 0: return "NETWORK_TYPE_UNKNOWN";
            case 1: return "NETWORK_TYPE_GPRS";
            case 2: return "NETWORK_TYPE_EDGE";
            case 3: return "NETWORK_TYPE_UMTS";
            case 4: return "NETWORK_TYPE_CDMA";
            case 5: return "NETWORK_TYPE_EVDO_0";
            case 6: return "NETWORK_TYPE_EVDO_A";
            case 7: return "NETWORK_TYPE_1xRTT";
            case 8: return "NETWORK_TYPE_HSDPA";
            case 9: return "NETWORK_TYPE_HSUPA";
            case 10: return "NETWORK_TYPE_HSPA";
            case 11: return "NETWORK_TYPE_IDENs";
            case 12: return "NETWORK_TYPE_EVDO_B";
            case 13: return "NETWORK_TYPE_LTE{13}";
            case 14: return "NETWORK_TYPE_EHRPD{14}";
            case 15: return "NETWORK_TYPE_HSPAP{15}";
            default: return "unknown ?? ("+subType+")";
        }
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo[] deprecated_getAllNetworkInfo(final ConnectivityManager connectivityManager) {
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        return networkInfo;
    }

    /**
     * May return null when the service has no entry for that type; callers either print the result
     * through string concatenation or map it to UNKNOWN.
     */
    @SuppressWarnings("deprecation")
    private static NetworkInfo deprecated_getNetworkInfo(final ConnectivityManager connectivityManager, int type) {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(type);
        return networkInfo;
    }

}
