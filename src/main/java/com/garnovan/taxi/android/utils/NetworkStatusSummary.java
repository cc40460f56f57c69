/*
 * Immutable snapshot returned by NetworkMonitorHelper.getNetworkStatus: which network type is
 * active, plus one status code for Wi-Fi and one for mobile data.
 */
package com.garnovan.taxi.android.utils;

public class NetworkStatusSummary {

    /**
     * Active-type codes occupy 20 to 23 and status codes 30 to 38 plus 99, so the two families
     * never share a value.
     */
    public static final int ACTIVE_NETWORK_TYPE_NONE = 20;
    public static final int ACTIVE_NETWORK_TYPE_WIFI = 21;
    public static final int ACTIVE_NETWORK_TYPE_MOBILE = 22;
    public static final int ACTIVE_NETWORK_TYPE_UNKNOWN = 23;


    /**
     * CONNECTED through FAILED are targets of NetworkMonitorHelper's detailed-state mapping;
     * ENABLED is set on a mobile pack when mobile data is reported on.
     */
    public static final int NETWORK_STATUS_DISABLED = 30;
    public static final int NETWORK_STATUS_ENABLED = 31;
    public static final int NETWORK_STATUS_CONNECTED = 32;
    public static final int NETWORK_STATUS_CONNECTING = 33;
    public static final int NETWORK_STATUS_SUSPENDED = 34;
    public static final int NETWORK_STATUS_BLOCKED = 35;
    public static final int NETWORK_STATUS_DISCONNECTED = 36;
    public static final int NETWORK_STATUS_DISCONNECTING = 37;
    public static final int NETWORK_STATUS_FAILED = 38;

    /**
     * Fallback for null info, unlisted states and failed lookups.
     */
    public static final int NETWORK_STATUS_UNKNOWN = 99;


    private final int activeNetworkType;
    private final int wifiNetworkStatus;
    private final int mobileNetworkStatus;

    /**
     * Takes the active-type code first, then the Wi-Fi and mobile status codes; all three are
     * stored unchecked.
     */
    public NetworkStatusSummary(int activeNetworkType, int wifiNetworkStatus, int mobileNetworkStatus) {
        this.activeNetworkType = activeNetworkType;
        this.wifiNetworkStatus = wifiNetworkStatus;
        this.mobileNetworkStatus = mobileNetworkStatus;
    }

    public int getActiveNetworkType() {
        return activeNetworkType;
    }

    public int getWifiNetworkStatus() {
        return wifiNetworkStatus;
    }

    public int getMobileNetworkStatus() {
        return mobileNetworkStatus;
    }
}
