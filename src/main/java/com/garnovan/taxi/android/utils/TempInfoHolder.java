/*
 * Mutable per-network scratch record that NetworkMonitorHelper fills step by step while building a
 * status summary.
 */
package com.garnovan.taxi.android.utils;

import android.net.NetworkInfo;

class TempInfoHolder {
    int networkStatus;
    NetworkInfo networkInfo;
    int networkStatusEx;
    boolean forceLogBecauseOfDiff;
    String debugInfo1 = "";

    TempInfoHolder(int networkStatus, NetworkInfo networkInfo) {
        this.networkStatus = networkStatus;
        this.networkInfo = networkInfo;
    }

}
