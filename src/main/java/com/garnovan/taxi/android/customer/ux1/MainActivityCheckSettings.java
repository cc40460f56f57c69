/*
 * Base activity that wires up shared services, runs a wake lock, the location provider and a
 * ticker only while resumed, and shows or hides one error overlay. onCreate builds a per-activity
 * SingletonsHolder, copies its services into fields, creates the wake lock, registers for GPS
 * status events, and starts a LocationMonitorHelper and the ticker. onPause and onResume release
 * and reacquire these. Network and GPS status events both call syncNoGPSOrNetworkDialog unless the
 * activity is paused; that method checks map readiness first and location providers second.
 * Subclasses hook in by overriding implonTick and by calling setLocationProviderMonitor.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.garnovan.core.lib.api.net.reachability_manager.IReachabilityManager;
import com.garnovan.core.lib.api.net.reachability_manager.IReachabilityObserver;
import com.garnovan.core.lib.api.net.reachability_manager.NetworkStatus;
import com.garnovan.core.lib.api.ticker.ITicker;
import com.garnovan.core.lib.api.ticker.TickListener;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.service_proxy.ServiceProxy;
import com.garnovan.taxi.android.customer.ux1.utils.FacebookApiWraper;
import com.garnovan.taxi.android.customer.ux1.utils.LocationUtils;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceProvider;
import com.garnovan.taxi.android.utils.NetworkMonitorHelper;
import com.garnovan.taxi.customer.lib.DialogType;
import com.garnovan.taxi.customer.lib.ICommonHelper;

/**
 * Common base class for activities which require location services. Displays the error overlay when the map or the location
 * providers are not available.
 */
public abstract class MainActivityCheckSettings extends Activity implements IReachabilityObserver, GpsStatus.Listener {

	/**
	 * This and the service fields below are copied from singletonsHolder in onCreate and stay null
	 * before it runs.
	 */
	protected IReachabilityManager reachabilityManager;

	protected ServiceProxy serviceProxy;

	protected IDialogManager dialogManager;
	protected Model model;
	protected ITicker ticker;
	protected ITasksHelper tasksHelper;
	protected ICommonHelper commonHelper;
	protected ILocSourceProvider locSourceProvider;

	private PowerManager pm;
	private PowerManager.WakeLock wl;

	protected LocationProviderMonitor locationProviderMonitor; // Defaults null

	protected SingletonsHolder singletonsHolder;

	public SingletonsHolder getSingletonsHolder() {
		return singletonsHolder;
	}

	/**
	 * Set true at the end of onResume and false at the end of onPause, while isPaused flips at the
	 * start. Inside those methods the two flags can disagree.
	 */
	protected boolean isInForeground;

	private boolean isPaused;

	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * Hook run on every tick while tickTimer is registered: from onCreate to onPause and again
	 * after each onResume.
	 */
	protected void implonTick() {
	}

	/**
	 * One listener instance is kept so that isTicking and stopTicking can recognise it across
	 * calls.
	 */
	private TickListener tickTimer = new TickListener() {
		@Override
		public void onTick() {
			implonTick();
		}
	};

	/**
	 * Starts true, so if the first check finds no network it is logged as a change when debug
	 * logging is on.
	 */
	private boolean lastNetworkAvailable = true;
	private int lastNetworkAvailableLogCounter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built per activity from the application-wide holder. Every service field below comes
		// from it, so onCreate must run before anything here uses them.
		this.singletonsHolder = new SingletonsHolder(this, TaxiCustomerApplication00.getSingletonsHolder());
		reachabilityManager = singletonsHolder.reachabilityManager;
		model = singletonsHolder.model;
		ticker = singletonsHolder.ticker;
		serviceProxy = singletonsHolder.serviceProxy;
		dialogManager = singletonsHolder.dialogManager;
		tasksHelper = singletonsHolder.tasksHelper;
		commonHelper = singletonsHolder.commonHelper;
		locSourceProvider = singletonsHolder.locSourceProvider;

		// WAKELOCK START
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created but not acquired here; onResume acquires it and onPause releases it.
		wl = deprecated_newWakeLock(pm);
		// WAKELOCK END

		LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mlocManager.addGpsStatusListener(this);

		LocationMonitorHelper locationMonitorHelper = new LocationMonitorHelper(singletonsHolder, this);
		// start() loads the current location into the model and starts the provider. onResume
		// starts the provider again and onPause stops it.
		locationMonitorHelper.start();
		// The guard keeps onCreate followed by onResume from registering the same tick listener
		// twice.
		if (!ticker.isTicking(tickTimer)) {
			ticker.startTicking(tickTimer);
		}
	}

	/**
	 * Creates a full wake lock through the deprecated API.
	 */
	@SuppressLint("WakelockTimeout")
	@SuppressWarnings("deprecation")
	private PowerManager.WakeLock deprecated_newWakeLock(PowerManager pm) {
		return pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "OMG");
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		FacebookApiWraper.onActivityPaused(this);
		if (wl != null) {
			if (wl.isHeld()) {
				wl.release();
			}
		}
		// The provider is stopped while paused even if the first good fix has not yet arrived.
		locSourceProvider.stop();
		if (ticker.isTicking(tickTimer)) {
			ticker.stopTicking(tickTimer);
		}
		isInForeground = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		FacebookApiWraper.onActivityResumed(this);
		if (wl != null) {
			if (!wl.isHeld()) {
				wl.acquire();
			}
		}
		locSourceProvider.start();
		if (!ticker.isTicking(tickTimer)) {
			ticker.startTicking(tickTimer);
		}

		// Status events are ignored while paused, so the overlay is rechecked on every resume to
		// catch changes missed in that time.
		syncNoGPSOrNetworkDialog();

		// The observer is added here but removed only in onDestroy, so the guard stops repeated
		// resumes from adding it more than once.
		if (!reachabilityManager.isObserving(this)) {
			reachabilityManager.addObserver(this);
		}
		isInForeground = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registrations from onCreate and stops the service whose class UIConfigData
		// names.
		reachabilityManager.removeObserver(this);
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeGpsStatusListener(this);
		stopService(new Intent(this, UIConfigData.uxconfig_class_TaxiCustomerService));
	}

	public void onProviderEnabled(String provider) {
		if (locationProviderMonitor != null) {
			locationProviderMonitor.onProviderEnabled(provider);
		}
	}

	public void onProviderDisabled(String provider) {
		if (locationProviderMonitor != null) {
			locationProviderMonitor.onProviderDisabled(provider);
		}
	}

	/**
	 * Sets locationProviderMonitor.
	 * 
	 * @param locationProviderMonitor
	 *            the locationProviderMonitor to set.
	 */
	public void setLocationProviderMonitor(LocationProviderMonitor locationProviderMonitor) {
		this.locationProviderMonitor = locationProviderMonitor;
	}

	public interface LocationProviderMonitor {
		void onProviderEnabled(String provider);

		void onProviderDisabled(String provider);

		void onActivityPaused();

		void onActivityResumed();
	}

	@Override
	public void onStatusChange(NetworkStatus status) {
		if (!isPaused) {
			syncNoGPSOrNetworkDialog();
		}
	}

	@Override
	public void onGpsStatusChanged(int event) {
		if (!isPaused) {
			syncNoGPSOrNetworkDialog();
		}
	}

	/**
	 * Sets the static flag that gates the whole overlay check, then syncs at once. The flag stays
	 * set for later syncs.
	 */
	public void enableNoGPSORNetworkOverlay() {
		DevConstants.hack_displayNoGPSORNetworkOverlay = true;
		syncNoGPSOrNetworkDialog();
	}

	/**
	 * Does nothing unless the flag is set. A map component that exists but is not ready gives
	 * NO_GOOGLE_PLAY; otherwise unusable location providers give NO_GPS. Without an error,
	 * dialogType keeps its initial value, so the hide event is always named _hide_NO_GOOGLE_PLAY.
	 */
	private void syncNoGPSOrNetworkDialog() {
		if (DevConstants.hack_displayNoGPSORNetworkOverlay) {

			boolean hasError = false;
			DialogType dialogType = DialogType.SYSTEM_NO_GOOGLE_PLAY;
			if (MainActivityTmp.getMapComponent() != null && !MainActivityTmp.getMapComponent().isMapReady()) {
				hasError = true;
				dialogType = DialogType.SYSTEM_NO_GOOGLE_PLAY;
			} else if (!isLocationSourceAvailable()) {
				hasError = true;
				dialogType = DialogType.SYSTEM_NO_GPS;
			}
			// Hides only if the overlay is visible. On error, show is called on every sync, but
			// the show event is reported only when the overlay was not yet visible.
			if (!hasError && dialogManager.isNoGPSOrNetworkDialogVisible()) {
				A.reportCommonEvent("error_overlay._hide_" + getShortNameForType(dialogType));
				dialogManager.hideNoGPSOrNetworkDialog();
				L.warn(" ** error_overlay hide");
			} else if (hasError) {
				if (!DevConstants.disableNoConnectionDialogs) {
					if (!dialogManager.isNoGPSOrNetworkDialogVisible()) {
						A.reportCommonEvent("error_overlay._show_" + getShortNameForType(dialogType));
					}
					dialogManager.showNoGPSOrNetworkDialog(this, dialogType);
					// The flag is static, so this debug log runs at most once per process, however
					// many activities show the NO_GPS overlay.
					if (dialogType == DialogType.SYSTEM_NO_GPS && !no_location_dialog_already_shown_once) {
						no_location_dialog_already_shown_once = true;
						L.warn(" ** error_overlay for SYSTEM_NO_GPS: " + U.getLocationDebugInfo());
					}
				}
			}
		}
	}

	private static String getShortNameForType(DialogType dialogType) {
		// Any type other than the three named ones maps to "unknown".
		return dialogType == DialogType.SYSTEM_NO_GOOGLE_PLAY ? "NO_GOOGLE_PLAY" : (dialogType == DialogType.SYSTEM_NO_NETWORK ? "NO_NETWORK" : (dialogType == DialogType.SYSTEM_NO_GPS ? "NO_GPS" : "unknown"));
	}

	private static boolean no_location_dialog_already_shown_once;

	public boolean isLocationSourceAvailable() {
		boolean res = LocationUtils.areProvidersUsableForStatus(LocationUtils.getStatusForLocationProviders());
		return res;
	}

	/**
	 * Any Throwable is appended to the text instead of thrown, so the part built before the
	 * failure is kept.
	 */
	public String isLocationSourceAvailableDebug() {
		String st = "";
		try {
			st += isLocationSourceAvailable();
			st += " (GPS - supported: " + LocationUtils.isProviderSupported(LocationManager.GPS_PROVIDER);
			st += ", enabled: " + LocationUtils.isProviderEnabled(LocationManager.GPS_PROVIDER);
			st += " / network - supported: " + LocationUtils.isProviderSupported(LocationManager.NETWORK_PROVIDER);
			st += ", enabled: " + LocationUtils.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			st += ")";

			st += ", isProviderOnlineDebug_GPS: " + isProviderOnlineDebug_GPS();
			st += ", isProviderOnlineDebug_Network: " + isProviderOnlineDebug_Network();
		} catch (Throwable x) {
			st += ", x: " + x;
		}
		return st;
	}

	/**
	 * Synchronized because it updates lastNetworkAvailable and the log counter. Any status other
	 * than UNAVAILABLE counts as available, and a log line is written only on a change while debug
	 * logging is on.
	 */
	public synchronized boolean isNetworkAvailable() {
		boolean networkAvailable = reachabilityManager.getNetworkStatus() != NetworkStatus.UNAVAILABLE;
		if (this.lastNetworkAvailable != networkAvailable && DevConstants.debugNetworkAvailability) {
			this.lastNetworkAvailableLogCounter++;
			String net2 = NetworkMonitorHelper.getNetworkDebugInfoX();
			L.warn("[isNetworkAvailable] [" + lastNetworkAvailableLogCounter + "] new: " + networkAvailable + ", old: " + lastNetworkAvailable + " [" + net2 + "]");
		}
		this.lastNetworkAvailable = networkAvailable;
		return networkAvailable;
	}

	public boolean isNoGPSOrNetworkDialogVisible() {
		return dialogManager.isNoGPSOrNetworkDialogVisible();
	}

	// ---- debug ----

	private String isProviderOnlineDebug_GPS() {
		return isProviderOnlineDebug(LocationManager.GPS_PROVIDER);
	}

	private String isProviderOnlineDebug_Network() {
		return isProviderOnlineDebug(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * res is true only if the provider is both supported and enabled, and it is placed before the
	 * details, e.g. "true  ([gps] - supported: true, enabled: true)". If an exception occurs, res
	 * keeps its value so far.
	 */
	private String isProviderOnlineDebug(String provider) {
		String st = "";
		boolean res = false;
		try {
			if (LocationUtils.isProviderSupported(provider)) {
				if (LocationUtils.isProviderEnabled(provider)) {
					res = true;
				} else {
					res = false;
				}
			} else {
				res = false;
			}

			st += " ([" + provider + "] - supported: " + LocationUtils.isProviderSupported(provider);
			st += ", enabled: " + LocationUtils.isProviderEnabled(provider);
			st += ")";
		} catch (Throwable x) {
			L.warn("x in isProviderOnline", x);
			st += ", x: " + x;
		}
		return res + " " + st;
	}

}
