/*
 * Checks whether the device's location settings allow a high-accuracy location request, using the
 * Google Play services settings API, and hands one mapped result to one pending listener.
 * analyzeLocationSettings stores the listener and waits briefly for the shared GoogleApiClient to
 * connect. It then starts an asynchronous check, whose callback maps the status code to 3001–3004
 * and passes it to reportSourceSettingsResult, which clears the listener so another analysis can
 * start. A call made while one is pending is answered at once with 3004.
 * resolveLocationSettingsResult takes a reported result and starts the system resolution dialog
 * from the Status stored in it.
 */
package com.garnovan.taxi.android.lib.locator_v2.impl;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceSettingsListener;
import com.garnovan.taxi.android.lib.locator_v2.LocSourceSettingsResult;

public class LocSourceHelperSettings {
  private final Context ctx;

  public LocSourceHelperSettings(final Context actx) {
    ctx = actx;
  }

  /**
   * The settings check is built from this same request: high-accuracy priority, a 5000 ms interval
   * and a 1000 ms fastest interval.
   */
  public static LocationRequest buildLocationRequest() {
    return LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(5000) // 5 seconds
        .setFastestInterval(1000); // 1 second
  }

  public static LocationSettingsRequest buildLocationSettingsRequest() {
    LocationRequest locationRequest = buildLocationRequest();

    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    builder.addLocationRequest(locationRequest);

    // Setting always-show removes the "never" choice from the resolution dialog, so the user can
    // be asked again on a later check.
    builder.setAlwaysShow(true);

    LocationSettingsRequest locationSettingsRequest = builder.build();
    return locationSettingsRequest;
  }

  /**
   * Holds the listener of the one analysis in flight; while it is non-null, new calls to
   * analyzeLocationSettings are refused.
   */
  private ILocSourceSettingsListener sourceSettingsListener;
  /**
   * A null result becomes code 3004 with no Status, so every failure path reaches the listener the
   * same way. The listener is cleared after it is called, which frees the helper for the next
   * analysis. With no listener set, the result is only logged.
   */
  private void reportSourceSettingsResult(LocSourceSettingsResult result, final String debugReasonForNull) {
    if (result == null) {
      L.warn("    ** reportSourceSettingsResult - return unknown because: " + debugReasonForNull);
      newlogg("reportSourceSettingsResult - return unknown because: " + debugReasonForNull);
      result = new LocSourceSettingsResult(3004, null);
    }

    if (sourceSettingsListener == null) {
      L.warn("    ** " + "reportSourceSettingsResult - (sourceSettingsListener == null)", new Throwable());
      return;
    }

    sourceSettingsListener.onSettingsResolved(result);
    sourceSettingsListener = null;
  }

  /**
   * Throws if the listener is null.
   */
  public void analyzeLocationSettings(final ILocSourceSettingsListener asourceSettingsListener) {
    if (asourceSettingsListener == null) throw new RuntimeException("(asourceSettingsListener == null)");

    if (sourceSettingsListener != null) {
      L.warn("    ** " + "(sourceSettingsListener != null)", new Throwable());

      asourceSettingsListener.onSettingsResolved(new LocSourceSettingsResult(3004, null));

      return;
    }

    sourceSettingsListener = asourceSettingsListener;

    GoogleAPIClientHelper googleAPIClientHelper = GoogleAPIClientHelper.getGoogleAPIClientHelper(ctx);
    GoogleApiClient googleApiClient = googleAPIClientHelper.getGoogleApiClient();

    LocationSettingsRequest locationSettingsRequest = buildLocationSettingsRequest();

    boolean wasSuccess = false;
    long startWaitTime = 0L;
    // Polls up to 5 times with a 100 ms sleep, so it blocks the calling thread for at most about
    // 500 ms. startWaitTime is set only when the first check fails, so the wait is logged only
    // when waiting actually happened.
    for (int i = 0; i < 5; i ++) {
      if (googleApiClient.isConnected()) {
        wasSuccess = true;
        break;
      }

      if (startWaitTime == 0L)
        startWaitTime = SystemClock.elapsedRealtime();

      UC.sleep(100L);
    }
    if (startWaitTime > 0L)
      L.warn("    ** " + "analyzeLocationSettings [LocSourceHelperSettings]" + " - wait [" + wasSuccess + " / " + (SystemClock.elapsedRealtime() - startWaitTime) + "]");

    // Checks the connection again after the loop, because five failed polls end the loop without
    // setting wasSuccess.
    if (!googleApiClient.isConnected()) {
      reportSourceSettingsResult(null, "analyzeLocationSettings - (!googleApiClient.isConnected())");
      return;
    }

    PendingResult<LocationSettingsResult> result =
      LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest);

    // The result arrives later through this callback, and the listener stays set until then.
    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
      @Override
      public void onResult(final LocationSettingsResult result) {
        implonCheckLocationSettingsResult(result);
      }
    });
  }

  private void implonCheckLocationSettingsResult(LocationSettingsResult result) {
    if (result == null) {
      reportSourceSettingsResult(null, "implonCheckLocationSettingsResult - (result == null)");
      return;
    }

    LocationSettingsStates locationSettingsStates = result.getLocationSettingsStates();
    Status status = result.getStatus();

    // A missing states object or Status is reported as 3004 and never reaches the status switch.
    if (locationSettingsStates == null) {
      reportSourceSettingsResult(null, "implonCheckLocationSettingsResult - (locationSettingsStates == null)");
      return;
    }

    if (status == null) {
      reportSourceSettingsResult(null, "implonCheckLocationSettingsResult - (status == null)");
      return;
    }

    newlogg("result - " + "status: " + "[" + "isSuccess: " + status.isSuccess() + ", isInterrupted: " + status.isInterrupted() + ", isCanceled: " + status.isCanceled() + ", getStatusCode: " + status.getStatusCode() + ", getStatusMessage: " + status.getStatusMessage() + "]");
    newlogg("result - " + "locationSettingsStates: " + "[" + "general [present: " + locationSettingsStates.isLocationPresent() + ", usable: " + locationSettingsStates.isLocationUsable() + "]" + ", gps [present: " + locationSettingsStates.isGpsPresent() + ", usable: " + locationSettingsStates.isGpsUsable() + "]" + ", net [present: " + locationSettingsStates.isNetworkLocationPresent() + ", usable: " + locationSettingsStates.isNetworkLocationUsable() + "]" + ", ble [present: " + locationSettingsStates.isBlePresent() + ", usable: " + locationSettingsStates.isBleUsable() + "]" + "]");

    int ownstatus;
    // Maps SUCCESS to 3001, RESOLUTION_REQUIRED to 3002, SETTINGS_CHANGE_UNAVAILABLE to 3003 and
    // any other code to 3004; for example, RESOLUTION_REQUIRED gives 3002 with its Status
    // attached.
    switch (status.getStatusCode()) {
      case LocationSettingsStatusCodes.SUCCESS:
        ownstatus = 3001;
        break;
      case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
        ownstatus = 3002;
        break;
      case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
        L.warn("   ** " + "unexpected status.getStatusCode: " + status.getStatusCode());
        ownstatus = 3003;
        break;
      default:
        L.warn("   ** " + "unexpected status.getStatusCode: " + status.getStatusCode());
        ownstatus = 3004;
    }

    // The Status is kept in the result so resolveLocationSettingsResult can cast it back and start
    // the resolution.
    LocSourceSettingsResult res = new LocSourceSettingsResult(ownstatus, status);

    reportSourceSettingsResult(res, "N/A");
  }

  /**
   * Expects result.xinfo to hold a Status, as in a 3002 result. A null result, a different type or
   * a failed start is caught and only logged. The user's choice comes back to the activity's
   * onActivityResult with requestCode.
   */
  public void resolveLocationSettingsResult(LocSourceSettingsResult result, final Activity activity, final int requestCode) {
    try {
      Status status = (Status) result.xinfo;
      status.startResolutionForResult(activity, requestCode);
    } catch (Throwable x) {
      L.warn("  ** " + "x in resolveLocationSettingsResult", x);
    }
  }

  /**
   * Prefixes every message with a fixed tag so these entries can be filtered together in the log.
   */
  private void newlogg(final String st) {
    L.warn("[" + "trackloc_core" + "] " + st);
  }
}
