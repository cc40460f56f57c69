/*
 * Holds two process-wide flags, set as the home screen and the order screen are entered or left,
 * and combines them into login and in-order queries. Both are static fields that start false, so
 * every new process starts as logged out and not in an order until the setters run.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

public class AppStateHelper {
    private static boolean wasHomeScreenOpened = false;
    private static boolean isInsideOrderScreen = false;

    public static boolean isLoggedInApp() {
        return wasHomeScreenOpened;
    }

    public static boolean isLoggedAndNotInOrder() {
        return wasHomeScreenOpened && !isInsideOrderScreen;
    }

    public static boolean isInOrder() {
        return isInsideOrderScreen;
    }

    public static void setHomeScreenOpened(boolean state) {
        wasHomeScreenOpened = state;
    }

    public static void setInsideOrderScreen(boolean state) {
        isInsideOrderScreen = state;
    }
}
