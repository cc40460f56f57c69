/*
 * Implements ICommonHelper on Android by passing through two results unchanged: monotonic time
 * since boot from SystemClock, and the distance between two coordinates from U.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.os.SystemClock;

import com.garnovan.taxi.customer.lib.ICommonHelper;

public class AndroidCoreHelper implements ICommonHelper {
    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public float distanceBetween(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        return U.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude);
    }
}
