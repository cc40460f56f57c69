/*
 * Builds one fused-location client per process and drives it through start, a self-rescheduling
 * reconnect check, and the connection callbacks. Once connected, onConnectedImpl requests updates
 * and builds the settings request, and it may also queue a single last-known fix. Every fix then
 * passes the isWorking, main-thread and dummyDiscoveryScenario filters in the private
 * onLocationChanged before reaching the listener. analyzeLocationSettings briefly waits for the
 * connection and the settings request, runs the settings check, maps the answer to 3001–3004 and
 * reports it once to the single pending listener. stop clears isWorking, and the client is closed
 * either at once or by the next connection callback.
 */
package com.garnovan.taxi.android.lib.locator_v2.impl;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceSettingsListener;
import com.garnovan.taxi.android.lib.locator_v2.LocSourceSettingsResult;

/**
 * Process-wide fused-location client. The first getGoogleAPIClientHelper builds the one
 * GoogleApiClient and starts it; a 5 s poll keeps it connected for the life of the process, and
 * fixes go to the attached LocationListenerEx (live ones as 13, the last known one as 12). The same
 * client answers location-settings checks (LocSourceHelperSettings). onLocationChanged requires
 * the main thread.
 */
public class GoogleAPIClientHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
  private final Context ctx;

  /**
   * Taken from idCounter at construction and used only as a tag in log lines.
   */
  private volatile int id;
  /**
   * Static and shared by all instances. Set when a connection fails or is suspended, or when Play
   * services are unavailable while disconnected; cleared again in onConnectedImpl. It gates logd.
   */
  private static boolean logAfterDisconnect = false;

  private static volatile int idCounter = 0;
  /**
   * Receives the fixes; null detaches (that is how LocSourceHelperGooglePlay stops).
   */
  private volatile LocationListenerEx locationListener;

  /**
   * The second argument is 12 for the last known location and 13 for live updates; this class
   * passes no other value.
   */
  public interface LocationListenerEx {
    void onLocationChanged(Location loc, int locReliabilityType);
  }

  /**
   * Read and written only inside the synchronized getGoogleAPIClientHelper.
   */
  private static GoogleAPIClientHelper instance;

  /**
   * Creates the process-wide helper on first use and starts connecting its client.
   */
  public static synchronized GoogleAPIClientHelper getGoogleAPIClientHelper(final Context actx) {
    // Creating and starting the helper under the class lock means two threads asking at the same
    // time still share one client.
    if (instance == null) {
      instance = new GoogleAPIClientHelper(actx);
      instance.start();
    }
    return instance;
  }

  /**
   * isStartedOnce blocks a second start. isWorking stays true from start until stop, and
   * doReconnect, both onLocationChanged methods and onConnectedImpl check it.
   */
  private volatile boolean isStartedOnce;
  private volatile boolean isWorking;
  /**
   * Wall-clock start time in milliseconds, used by the dummyDiscoveryScenario 4 and 24 delays.
   */
  private volatile long lastStartedTime;

  private volatile boolean sendLKLOnStart;

  /**
   * Null before start and after closeLocationClient. In that state analyzeLocationSettings reports
   * 3004.
   */
  private volatile GoogleApiClient locationClient;

  private GoogleAPIClientHelper(final Context actx) {
    ctx = actx;

    id = idCounter ++;
  }

  /**
   * The client built by start(); the settings check calls isConnected() on it.
   */
  public GoogleApiClient getGoogleApiClient() {
    return locationClient;
  }

  public void setLocationListener(final LocationListenerEx alocationListener) {
    locationListener = alocationListener;
  }

  /**
   * Asks for the last known location to be delivered once (as 12). Sent on the next connection,
   * or at once (posted, so after the listener is attached) when already connected.
   */
  public void sendLKLOnStart(final boolean asendLKLOnStart) {
    sendLKLOnStart = asendLKLOnStart;

    // When the client is not yet connected, the flag alone is kept and onConnectedImpl acts on it.
    if (sendLKLOnStart && locationClient != null && locationClient.isConnected())
      sendLKL();
  }

  public void start() {
    try {
      // Both checks throw into the catch below, so a repeated start only logs a warning and leaves
      // the running client untouched.
      if (isWorking) throw new RuntimeException("GoogleAPIClientHelper.start - already working");
      if (isStartedOnce) throw new RuntimeException("GoogleAPIClientHelper.start - cannot start more then once");

      isStartedOnce = true;
      isWorking = true;

      lastStartedTime = System.currentTimeMillis();

      // This helper is registered for both connection callbacks. The client carries only the
      // location services API.
      locationClient = new GoogleApiClient.Builder(ctx)
          .addConnectionCallbacks(GoogleAPIClientHelper.this)
          .addOnConnectionFailedListener(GoogleAPIClientHelper.this)
          .addApi(LocationServices.API)
          .build();

      // Starts the first connect attempt and also arms the 5-second check loop.
      doReconnect();
    } catch (Throwable x) {
      L.warn("x in GoogleAPIClientHelper.start", x);
    }
  }

  public void stop() {
    try {
      // Calling stop when not working is only logged.
      if (!isWorking) throw new RuntimeException("GoogleAPIClientHelper.stop - not working");
      isWorking = false;

      // While the client is still connecting it is not closed here. Closing happens when
      // onConnected or onConnectionFailed next runs and sees isWorking false.
      if (!locationClient.isConnecting())
        closeLocationClient("stop");
    } catch (Throwable x) {
      L.warn("x in GoogleAPIClientHelper.stop", x);
    }
  }

  /**
   * Each teardown step sits in its own try, so one failure does not skip the later steps. Updates
   * are removed before the callbacks are unregistered and the client is disconnected.
   */
  private void closeLocationClient(final String debugReason) {
    if (locationClient == null) {
      L.warn("(locationClient == null) in closeLocationClient");
      return;
    }

    // Removes updates only when onConnectedImpl requested them, then clears the flag so they are
    // not removed twice.
    if (inrequestLocationUpdates) {
      inrequestLocationUpdates = false;

      try {
        LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this);
      } catch (Throwable x) {
        L.warn("   ** xx in closeLocationClient - case 1", x);
      }
    }

    try {
      locationClient.unregisterConnectionCallbacks(this);
    } catch (Throwable x) {
      L.warn("   ** xx in closeLocationClient - case 2", x);
    }

    try {
      locationClient.unregisterConnectionFailedListener(this);
    } catch (Throwable x) {
      L.warn("   ** xx in closeLocationClient - case 3", x);
    }

    // Disconnect is called for a connected client and also for one still connecting, so neither
    // state is left open.
    try {
      if (locationClient.isConnected())
        locationClient.disconnect();
    } catch (Throwable x) {
      L.warn("   ** xx in closeLocationClient - case 4", x);
    }

    try {
      if (locationClient.isConnecting())
        locationClient.disconnect();
    } catch (Throwable x) {
      L.warn("   ** xx in closeLocationClient - case 5", x);
    }

    locationClient = null;
  }

  @Override
  public void onLocationChanged(Location androidLoc) {
    // For example, with scenario 4 a fix 3000 ms after start is dropped and one at 7000 ms passes.
    // Scenario 24 uses a 25000 ms window.
    if (DevConstants.dummyDiscoveryScenario == 4 && System.currentTimeMillis() - lastStartedTime < 6000)
      return;

    if (DevConstants.dummyDiscoveryScenario == 24 && System.currentTimeMillis() - lastStartedTime < 25000)
      return;

    onLocationChanged(androidLoc, 13);
  }

  private int debugNo;
  private int debugNoCounter = 0;
  // Logs only after a disconnect; each message id is logged at most a few times in a row
  private void logd(final int newdebugNo, final String mes) {
    if (!logAfterDisconnect)
      return;

    if (debugNo == newdebugNo && debugNoCounter > 5)
      return;

    if (debugNo != newdebugNo)
      debugNoCounter = 0;

    debugNo = newdebugNo;

    L.warn("   [" + "xprovid_p_" + id + "] " + mes + " (counter: " + debugNoCounter + ")");
    debugNoCounter ++;
  }

  /**
   * Each run connects only when the client is neither connecting nor connected and Play services
   * pass the check. It always reschedules itself 5000 ms later, so the loop ends at the first run
   * after stop.
   */
  private void doReconnect() {
    if (!isWorking)
      return;

    final boolean checkGooglePlayServices = LocSourceUtils.checkGooglePlayServices();
    final String playstatus = LocSourceUtils.playServicesStatusToString(LocSourceUtils.lastGooglePlayServicesStatus);

    final boolean isConnecting = locationClient.isConnecting();
    final boolean isConnected = locationClient.isConnected();

    final String statusst = "(" + "isConnecting: " + isConnecting + ", isConnected: " + isConnected + ", playServicesStatus: " + playstatus + ")";

    // Turns on logging once, at the first run that finds Play services unavailable while the
    // client is disconnected.
    if (!checkGooglePlayServices && !isConnected && !logAfterDisconnect) {
      logAfterDisconnect = true;

      logd(299, "** " + "(!checkGooglePlayServices && !isConnected)" + " - status: " + statusst);
    }

    if (isConnecting) {
      logd(301, "** check - ignore301 - status: " + statusst);
    } else if (isConnected) {
      logd(302, "** check - ignore302 - status: " + statusst);
    } else {
      if (checkGooglePlayServices) {
        logd(202, "** check - call locationClient.connect - status: " + statusst);

        locationClient.connect();
      } else {
        logd(203, "** check - ignore22 - status: " + statusst);
      }
    }

    LocSourceUtils.postToUIThreadDelayed(new Runnable() {
      @Override
      public void run() {
        doReconnect();
      }
    }, 5000L);
  }

  /**
   * Checks run in this order: a stopped helper drops the fix, a non-main thread throws, then the
   * scenario filters apply. Scenario 1 drops every fix, while 2, 3 and 23 pass only type 12.
   */
  private void onLocationChanged(Location androidLoc, final int locReliabilityType) {
    if (!isWorking)
      return;

    if (!LocSourceUtils.isMainUIThread())
      throw new RuntimeException("GoogleAPIClientHelper.onLocationChanged - (!isMainUIThread())");

    if (DevConstants.dummyDiscoveryScenario == 1)
      return;

    if (DevConstants.dummyDiscoveryScenario == 2 && locReliabilityType != 12)
      return;

    if (DevConstants.dummyDiscoveryScenario == 3 && locReliabilityType != 12)
      return;

    if (DevConstants.dummyDiscoveryScenario == 23 && locReliabilityType != 12)
      return;

    // The listener builds the bean and applies the source filters.
    final LocationListenerEx listener = locationListener;
    if (listener != null)
      listener.onLocationChanged(androidLoc, locReliabilityType);
  }

  /**
   * No reconnect is attempted here; the next doReconnect run retries. The client is closed only
   * when stop has already been called.
   */
  @Override
  public void onConnectionFailed(ConnectionResult res) {
    L.warn("    ** " + "onConnectionFailed" + " - " + "res: " + res);

    logAfterDisconnect = true;
    logd(401, "*** " + "onConnectionFailed" + " - " + "res: " + res);

    if (!isWorking)
      closeLocationClient("onConnectionFailed && !isWorking");
  }

  /**
   * Only logs. Whether to reconnect is decided later by doReconnect from isConnecting and
   * isConnected.
   */
  @Override
  public void onConnectionSuspended(int cause) {
    L.warn("    ** " + "onConnectionSuspended" + " - " + "cause: " + LocSourceUtils.connectionSuspendedCauseToString(cause));

    logAfterDisconnect = true;
    logd(200, "** " + "onConnectionSuspended");
  }

  /**
   * Set as soon as updates are requested, before their result arrives, so closeLocationClient
   * knows to remove them.
   */
  private volatile boolean inrequestLocationUpdates;
  @Override
  public void onConnected(Bundle connectionHint) {
    try {
      onConnectedImpl(connectionHint);
    } catch (Throwable x) {
      L.warn("  ** x in GoogleAPIClientHelper.onConnected", x);
    }
  }

  /**
   * Built on each connection. analyzeLocationSettings needs it to be non-null before it can run a
   * check.
   */
  private volatile LocationSettingsRequest locationSettingsRequest;
  private void onConnectedImpl(Bundle connectionHint) {
    if (locationClient == null) {
      L.warn("(locationClient == null) in onConnected");
      return;
    }

    // This covers a stop that came while the client was connecting, as deferred by stop.
    if (!isWorking) {
      closeLocationClient("onConnected && !isWorking");
      return;
    }

    logd(211, "** onConnected");
    logAfterDisconnect = false;
    debugNo = -1;

    // High accuracy, with updates about every 5000 ms and never faster than one every 1000 ms. The
    // settings check below reuses the same request.
    LocationRequest locationRequest = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(5000) // 5 seconds
        .setFastestInterval(1000); // 1 second

    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    builder.addLocationRequest(locationRequest);

    builder.setAlwaysShow(true);

    locationSettingsRequest = builder.build();

    PendingResult<Status> result =
      LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, locationRequest, this);

    inrequestLocationUpdates = true;

    // A failed request is only logged, and inrequestLocationUpdates stays true.
    result.setResultCallback(new ResultCallback<Status>() {
      @Override
      public void onResult(Status status) {
        if (status == null)
          L.warn("   [" + "xprovid_p_" + id + "] " + " ->  onResult: " + status);
        else {
          if (!status.isSuccess())
            L.warn("   [" + "xprovid_p_" + id + "] " + " ->  onResult: " + "[isSuccess: " + status.isSuccess() + ", isInterrupted: " + status.isInterrupted() + ", isCanceled: " + status.isCanceled() + ", getStatusCode: " + status.getStatusCode() + ", getStatusMessage: " + status.getStatusMessage() + "]");
        }
      }
    });

    // Runs after the update request, so a queued last-known fix is posted once the client is
    // connected.
    if (sendLKLOnStart)
      sendLKL();
  }

  /**
   * Clears the request flag before posting, so later connections do not send the last location
   * again. getLastLocation needs a connected client; both callers run only with one.
   */
  private void sendLKL() {
    {
      LocationAvailability locAvailability = null;
      try {
        locAvailability = LocationServices.FusedLocationApi.getLocationAvailability(locationClient);
      } catch (Throwable x) {
        L.warn("   *** x in getLocationAvailability", x);
      }

      final Location loc = LocationServices.FusedLocationApi.getLastLocation(locationClient);

      sendLKLOnStart = false;

      // Posted, so it runs after onConnected returns. It is skipped when there is no last location;
      // the listener drops it once it has a better fix.
      LocSourceUtils.postToUIThread(new Runnable() {
        public void run() {
          if (loc != null)
            onLocationChangedLKL(loc);
        }
      });
    }
  }

  /**
   * Scenario 3 delays the fix by 5000 ms and scenario 23 by 20000 ms; any other value delivers it
   * at once.
   */
  private void onLocationChangedLKL(final Location loc) {
    if (DevConstants.dummyDiscoveryScenario == 3) {
      LocSourceUtils.postToUIThreadDelayed(new Runnable() {
        @Override
        public void run() {
          onLocationChanged(loc, 12);
        }
      }, 5000L);
    } else if (DevConstants.dummyDiscoveryScenario == 23) {
      LocSourceUtils.postToUIThreadDelayed(new Runnable() {
        @Override
        public void run() {
          onLocationChanged(loc, 12);
        }
      }, 20000L);
    } else {
      onLocationChanged(loc, 12);
    }
  }

  private void newlogg(final String st) {
    L.warn("[NewAPI] " + st);
  }

  private ILocSourceSettingsListener sourceSettingsListener;
  /**
   * Only one listener can be pending at a time. A null result becomes 3004, and the listener is
   * cleared after being called so the next analyzeLocationSettings call can proceed.
   */
  private void reportSourceSettingsResult(LocSourceSettingsResult result) {
    if (result == null)
      result = new LocSourceSettingsResult(3004, null);

    if (sourceSettingsListener == null) {
      L.warn("    ** " + "(sourceSettingsListener == null)", new Throwable());
      return;
    }

    sourceSettingsListener.onSettingsResolved(result);
    sourceSettingsListener = null;
  }

  /**
   * Blocks the calling thread for up to five checks 100 ms apart while waiting for the client. A
   * call made while another check is pending gets 3004 at once and does not replace the pending
   * listener.
   */
  public void analyzeLocationSettings(final ILocSourceSettingsListener asourceSettingsListener) {
    if (asourceSettingsListener == null) throw new RuntimeException("(asourceSettingsListener == null)");

    if (sourceSettingsListener != null) {
      L.warn("    ** " + "(sourceSettingsListener != null)", new Throwable());

      asourceSettingsListener.onSettingsResolved(new LocSourceSettingsResult(3004, null));

      return;
    }

    sourceSettingsListener = asourceSettingsListener;
    newlogg("check - enter");

    boolean wasSuccess = false;
    long startWaitTime = 0L;
    // If the client is connected and the request is already built on the first pass, the loop
    // breaks with startWaitTime still 0 and no wait line is logged.
    for (int i = 0; i < 5; i ++) {
      if (locationClient != null)
        if (locationClient.isConnected())
          if (locationSettingsRequest != null) {
            wasSuccess = true;
            break;
          }

      if (startWaitTime == 0L)
        startWaitTime = SystemClock.elapsedRealtime();

      UC.sleep(100L);
    }
    if (startWaitTime > 0L)
      L.warn("  ** " + "analyzeLocationSettings [google_play_impl]" + " - wait [" + wasSuccess + " / " + (SystemClock.elapsedRealtime() - startWaitTime) + "]");

    // Each of the three missing preconditions reports 3004 through
    // reportSourceSettingsResult(null).
    if (locationClient == null) {
      newlogg("check - (locationClient == null) - exit");

      reportSourceSettingsResult(null);

      return;
    }

    if (!locationClient.isConnected()) {
      newlogg("check - (!locationClient.isConnected()) - exit");

      reportSourceSettingsResult(null);

      return;
    }

    if (locationSettingsRequest == null) {
      newlogg("check - (locationSettingsRequest == null) - exit");

      reportSourceSettingsResult(null);

      return;
    }

    PendingResult<LocationSettingsResult> result =
      LocationServices.SettingsApi.checkLocationSettings(locationClient, locationSettingsRequest);

    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
      @Override
      public void onResult(final LocationSettingsResult result) {
        implonCheckLocationSettingsResult(result);
      }
    });
  }

  private void implonCheckLocationSettingsResult(LocationSettingsResult result) {
    if (result == null) {
      newlogg("result - " + "(result == null)" + " - exit");

      reportSourceSettingsResult(null);

      return;
    }

    LocationSettingsStates locationSettingsStates = result.getLocationSettingsStates();
    Status status = result.getStatus();

    if (locationSettingsStates == null) {
      newlogg("result - " + "(locationSettingsStates == null)" + " - exit");

      reportSourceSettingsResult(null);

      return;
    }

    if (status == null) {
      newlogg("result - " + "(status == null)" + " - exit");

      reportSourceSettingsResult(null);

      return;
    }

    newlogg("result - " + "status: " + "[" + "isSuccess: " + status.isSuccess() + ", isInterrupted: " + status.isInterrupted() + ", isCanceled: " + status.isCanceled() + ", getStatusCode: " + status.getStatusCode() + ", getStatusMessage: " + status.getStatusMessage() + "]");
    newlogg("result - " + "locationSettingsStates: " + "[" + "general [present: " + locationSettingsStates.isLocationPresent() + ", usable: " + locationSettingsStates.isLocationUsable() + "]" + ", gps [present: " + locationSettingsStates.isGpsPresent() + ", usable: " + locationSettingsStates.isGpsUsable() + "]" + ", net [present: " + locationSettingsStates.isNetworkLocationPresent() + ", usable: " + locationSettingsStates.isNetworkLocationUsable() + "]" + ", ble [present: " + locationSettingsStates.isBlePresent() + ", usable: " + locationSettingsStates.isBleUsable() + "]" + "]");

    int ownstatus;
    // Maps the Play services status codes to this module's codes. Any code not listed becomes
    // 3004.
    switch (status.getStatusCode()) {
      case LocationSettingsStatusCodes.SUCCESS:
        ownstatus = 3001;
        break;
      case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
        ownstatus = 3002;
        break;
      case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
        ownstatus = 3003;
        break;
      default:
        ownstatus = 3004;
    }

    // The Status is kept as xinfo because resolveLocationSettingsResult needs it to start the
    // system dialog.
    LocSourceSettingsResult res = new LocSourceSettingsResult(ownstatus, status);

    reportSourceSettingsResult(res);
  }

  /**
   * xinfo is cast to Status. A result with null xinfo, such as any 3004 produced from
   * reportSourceSettingsResult(null), throws inside the try and is only logged.
   */
  public void resolveLocationSettingsResult(LocSourceSettingsResult result, final Activity activity, final int requestCode) {
    try {
      Status status = (Status) result.xinfo;
      status.startResolutionForResult(activity, requestCode);
    } catch (Throwable x) {
      L.warn("  ** " + "x in resolveLocationSettingsResult", x);
    }
  }
}
