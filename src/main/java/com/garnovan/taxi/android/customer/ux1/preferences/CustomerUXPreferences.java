/*
 * Copies a set of stored developer switches into the static fields of DevConstants, and offers a
 * boolean getter and setter for each switch. Construction drives this: the base preferences are
 * set up first. Then, only when developer options are enabled, every stored switch is copied into
 * DevConstants, and a one-shot integer scenario is read and reset. The setters only write storage.
 * Their effect reaches DevConstants the next time loadDevConstansFromOptions runs, either in a new
 * instance or through a direct call.
 */
package com.garnovan.taxi.android.customer.ux1.preferences;

import android.content.Context;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.lib.AbstractPreferences;

public class CustomerUXPreferences extends AbstractPreferences {

    /**
     * super(ctx) must run before any get or put, because every read and write goes through the
     * base class storage. With developer options off, nothing is read, so DevConstants keeps
     * whatever values it already holds.
     */
    public CustomerUXPreferences(final Context ctx) {
        super(ctx);
        if (DevConstants.areDevOptionsEnabled) {
            loadDevConstansFromOptions();

            // The default of 0 means a missing key gives no scenario. A stored 3, for example,
            // sets DevConstants.dummyDiscoveryScenario to 3 for this run.
            DevConstants.dummyDiscoveryScenario = getInt("dummyDiscoveryScenario", 0);
            // Writing 0 back right after the read makes the scenario one-shot. The next
            // construction reads 0 unless a new value is stored in between.
            putInt("dummyDiscoveryScenario", 0);

            // Logs only for a positive scenario and only when location-source logging is on. A
            // negative stored value is still copied but is never logged.
            if (DevConstants.dumpLocSourceNewLocLog && DevConstants.dummyDiscoveryScenario > 0) {
                L.log("[startup] - detected dummyDiscoveryScenario: " + DevConstants.dummyDiscoveryScenario);
            }
        }
    }

    /**
     * Being public, this can reapply the switches after setters have run, without building a new
     * instance. Each line copies one stored boolean into one DevConstants field. A key that was
     * never written reads as false through getBooleanDefFalse, so with empty storage every switch
     * ends up off.
     */
    public void loadDevConstansFromOptions() {
        DevConstants.showResolveDebugInfo = getcheckShowResolveDebugInfo();
        DevConstants.updateGlobalServicesDelays = getcheckupdateGlobalServicesDelays();
        DevConstants.updateGlobalServicesErrors = getcheckupdateGlobalServicesErrors();

        DevConstants.updateDriversStatsDelays = getcheckupdateDriversStatsDelays();
        DevConstants.updateDriversStatsErrors = getcheckupdateDriversStatsErrors();

        DevConstants.addGeoOperationsDelays = getcheckaddGeoOperationsDelays();
        DevConstants.addGeoOperationsErrors = getcheckaddGeoOperationsErrors();

        DevConstants.ignoreLocSourceAndroidApiGPS = getcheckignoreLocSourceAndroidApiGPS();
        DevConstants.ignoreLocSourceAndroidApiNetwork = getcheckignoreLocSourceAndroidApiNetwork();
        DevConstants.ignoreLocSourceGooglePlay = getcheckignoreLocSourceGooglePlay();
        // Here the field name and the key differ: the LastKnownLocations field is fed from the key
        // checkignoreLocSourceUseKnownLocations. Keep the two paired if either is renamed.
        DevConstants.ignoreLocSourceLastKnownLocations = getcheckignoreLocSourceUseKnownLocations();

        DevConstants.disableNoConnectionDialogs = getcheckdisableNoConnectionDialogs();
        DevConstants.disableNewLangSelector = getcheckdisableNewLangSelector();

        DevConstants.showLocSourceDebugInfo = getcheckshowLocSourceDebugInfo();
        DevConstants.showS2DMDebugInfo = getcheckshowS2DMDebugInfo();

        DevConstants.useDummyLocation = getcheckuseDummyLocation();

        DevConstants.simulateNetworkErrors = getchecksimulateNetworkErrors();
        DevConstants.simulateNetworkDelays = getchecksimulateNetworkDelays();

        DevConstants.mapOption1 = getcheckmapOption1();
    }

    /**
     * This is the one place that fixes the default: every switch reads false until its setter
     * stores true.
     */
    protected boolean getBooleanDefFalse(String key) {
        return getBoolean(key, false);
    }

    /**
     * Each getter and setter pair shares one literal key. Changing the key on one side only would
     * make the getter miss what the setter stored, so it would return false instead.
     */
    public boolean getcheckShowResolveDebugInfo() { return getBooleanDefFalse("checkShowResolveDebugInfo"); }      public void setcheckShowResolveDebugInfo(boolean b) { putBoolean("checkShowResolveDebugInfo", b); }

    public boolean getcheckupdateGlobalServicesDelays() { return getBooleanDefFalse("checkupdateGlobalServicesDelays"); }      public void setcheckupdateGlobalServicesDelays(boolean b) { putBoolean("checkupdateGlobalServicesDelays", b); }
    public boolean getcheckupdateGlobalServicesErrors() { return getBooleanDefFalse("checkupdateGlobalServicesErrors"); }      public void setcheckupdateGlobalServicesErrors(boolean b) { putBoolean("checkupdateGlobalServicesErrors", b); }

    public boolean getcheckupdateDriversStatsDelays() { return getBooleanDefFalse("checkupdateDriversStatsDelays"); }      public void setcheckupdateDriversStatsDelays(boolean b) { putBoolean("checkupdateDriversStatsDelays", b); }
    public boolean getcheckupdateDriversStatsErrors() { return getBooleanDefFalse("checkupdateDriversStatsErrors"); }      public void setcheckupdateDriversStatsErrors(boolean b) { putBoolean("checkupdateDriversStatsErrors", b); }

    public boolean getcheckaddGeoOperationsDelays() { return getBooleanDefFalse("checkaddGeoOperationsDelays"); }      public void setcheckaddGeoOperationsDelays(boolean b) { putBoolean("checkaddGeoOperationsDelays", b); }
    public boolean getcheckaddGeoOperationsErrors() { return getBooleanDefFalse("checkaddGeoOperationsErrors"); }      public void setcheckaddGeoOperationsErrors(boolean b) { putBoolean("checkaddGeoOperationsErrors", b); }

    public boolean getcheckignoreLocSourceAndroidApiGPS() { return getBooleanDefFalse("checkignoreLocSourceAndroidApiGPS"); }      public void setcheckignoreLocSourceAndroidApiGPS(boolean b) { putBoolean("checkignoreLocSourceAndroidApiGPS", b); }
    public boolean getcheckignoreLocSourceAndroidApiNetwork() { return getBooleanDefFalse("checkignoreLocSourceAndroidApiNetwork"); }      public void setcheckignoreLocSourceAndroidApiNetwork(boolean b) { putBoolean("checkignoreLocSourceAndroidApiNetwork", b); }
    public boolean getcheckignoreLocSourceGooglePlay() { return getBooleanDefFalse("checkignoreLocSourceGooglePlay"); }      public void setcheckignoreLocSourceGooglePlay(boolean b) { putBoolean("checkignoreLocSourceGooglePlay", b); }
    public boolean getcheckignoreLocSourceUseKnownLocations() { return getBooleanDefFalse("checkignoreLocSourceUseKnownLocations"); }      public void setcheckignoreLocSourceUseKnownLocations(boolean b) { putBoolean("checkignoreLocSourceUseKnownLocations", b); }

    public boolean getcheckdisableNoConnectionDialogs() { return getBooleanDefFalse("checkdisableNoConnectionDialogs"); }      public void setcheckdisableNoConnectionDialogs(boolean b) { putBoolean("checkdisableNoConnectionDialogs", b); }
    public boolean getcheckdisableNewLangSelector() { return getBooleanDefFalse("checkdisableNewLangSelector"); }      public void setcheckdisableNewLangSelector(boolean b) { putBoolean("checkdisableNewLangSelector", b); }

    public boolean getcheckshowLocSourceDebugInfo() { return getBooleanDefFalse("checkshowLocSourceDebugInfo"); }      public void setcheckshowLocSourceDebugInfo(boolean b) { putBoolean("checkshowLocSourceDebugInfo", b); }
    public boolean getcheckshowS2DMDebugInfo() { return getBooleanDefFalse("checkshowS2DMDebugInfo"); }      public void setcheckshowS2DMDebugInfo(boolean b) { putBoolean("checkshowS2DMDebugInfo", b); }

    public boolean getcheckuseDummyLocation() { return getBooleanDefFalse("checkuseDummyLocation"); }      public void setcheckuseDummyLocation(boolean b) { putBoolean("checkuseDummyLocation", b); }

    public boolean getchecksimulateNetworkErrors() { return getBooleanDefFalse("checksimulateNetworkErrors"); }      public void setchecksimulateNetworkErrors(boolean b) { putBoolean("checksimulateNetworkErrors", b); }
    public boolean getchecksimulateNetworkDelays() { return getBooleanDefFalse("checksimulateNetworkDelays"); }      public void setchecksimulateNetworkDelays(boolean b) { putBoolean("checksimulateNetworkDelays", b); }

    public boolean getcheckmapOption1() { return getBooleanDefFalse("checkmapOption1"); }      public void setcheckmapOption1(boolean b) { putBoolean("checkmapOption1", b); }

}
