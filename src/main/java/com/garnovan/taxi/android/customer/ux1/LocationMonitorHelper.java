/*
 * Feeds device locations into the model for the owning activity and detects the first usable fix.
 * start() records the start time, pushes the provider's current location into the model, registers
 * itself as the listener and starts the provider. Each new location is handled on the UI thread:
 * it is stored, then city/country monitoring and coverage updates are triggered. Until a realtime
 * fix with accuracy of at most 120 arrives, rejected fixes are logged at a thinning rate. On that
 * first good fix the elapsed time is logged and reported and the provider is stopped. Provider
 * enable and disable events go to the activity.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.os.SystemClock;

import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceListener;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceProvider;

class LocationMonitorHelper implements ILocSourceListener {

	private final SingletonsHolder singletonsHolder;
	private final MainActivityCheckSettings parent;
	private final Model model;
	private final ILocSourceProvider locSourceProvider;
	private final ITasksHelper tasksHelper;

	/**
	 * elapsedRealtime counts from boot and is monotonic, so time-to-first-fix is not skewed by
	 * wall-clock changes.
	 */
	private long startRealtime;
	/**
	 * True from start() until the first good location. After that, locations still update the
	 * model but no longer trigger the check or the stop.
	 */
	private boolean callLocProviderStopOnFirstGoodLocation;
	/**
	 * Counts of rejected last-known and realtime fixes, used only to throttle logging; they are
	 * never reset.
	 */
	private int counterNotGoodLKL;
	private int counterNotGoodRL;

	LocationMonitorHelper(SingletonsHolder singletonsHolder, MainActivityCheckSettings parent) {
		this.singletonsHolder = singletonsHolder;
		this.parent = parent;
		this.model = singletonsHolder.model;
		this.locSourceProvider = singletonsHolder.locSourceProvider;
		this.tasksHelper = singletonsHolder.tasksHelper;
	}

	void start() {
		this.startRealtime = SystemClock.elapsedRealtime();
		LocSourceBean lsbInitial = locSourceProvider.getLocSourceBean();
		model.setDeviceLocationLsb(lsbInitial);
		locSourceProvider.setLocSourceBeanProviderListener(this);
		// The flag is set and the listener registered before the provider starts, so a fix
		// delivered right at start is not missed.
		callLocProviderStopOnFirstGoodLocation = true;
		locSourceProvider.start();
	}

	@Override
	public void onNewLocSourceBean(final LocSourceBean lsb) {
		// Posting keeps the model update and the flag and counter handling on one thread, whatever
		// thread the provider calls back on.
		U.postToUIThread(new Runnable() {
			@Override
			public void run() {
				model.setDeviceLocationLsb(lsb);
				tasksHelper.monitor_device_city_country_info();
				tasksHelper.update_service_coverage_info();

				if (callLocProviderStopOnFirstGoodLocation) {
					if (isGoodEnoughForFirstLocation(lsb)) {
						// For example, a good fix arriving 4500 ms after start is reported as 4
						// seconds, because the integer division truncates.
						long timeFromStart = SystemClock.elapsedRealtime() - startRealtime;
						callLocProviderStopOnFirstGoodLocation = false;
						L.warn("[trackloc_first] first good - " + lsb + ", timeFromAppStart: " + U.formatTime(timeFromStart) + ", counters: " + locSourceProvider.getCountersDebugInfo() + " [deviceId: " + U.getAndroidDeviceId() + "]");
						// The accuracy is cast to long and truncated, so 37.8 is reported as 37.
						AA.reportEventWithValue("trackloc", "first_good", "first_good_accuracy", (long) lsb.getAccuracy());
						AA.reportEventWithValue("trackloc", "first_good", "first_good_time_sec", timeFromStart / 1000L);
						AA.reportTimingEvent("trackloc_t", "first_good_t", "first_good_time_t_sec", timeFromStart / 1000L);
						locSourceProvider.stop();
					} else {
						logNotGoodForFirstLocation(lsb);
					}
				}
			}
		});
	}

	// Reliability type 13 is a realtime location, 12 a last known location.
	private static boolean isGoodEnoughForFirstLocation(LocSourceBean lsb) {
		// Writing !(a > 120.) means an accuracy of exactly 120 passes, and NaN passes too, since
		// comparisons with NaN are false. A type 13 fix with accuracy 150 is rejected, and a type
		// 12 fix is always rejected.
		return lsb.getLocReliabilityType() == 13 && !(lsb.getAccuracy() > 120.);
	}

	private void logNotGoodForFirstLocation(LocSourceBean lsb) {
		if (lsb.getLocReliabilityType() == 12) {
			// Logs counters 0 to 9, then every fifth value (10, 15 … 195), then nothing; the
			// counter keeps growing regardless. Fixes of any other type are neither logged nor
			// counted.
			if (counterNotGoodLKL < 10 || (counterNotGoodLKL < 200 && counterNotGoodLKL % 5 == 0)) {
				long timeFromStart = SystemClock.elapsedRealtime() - startRealtime;
				L.warn("[trackloc_first_ignore] [lkl][" + counterNotGoodLKL + "] " + lsb + ", timeFromAppStart: " + U.formatTime(timeFromStart) + ", counters: " + locSourceProvider.getCountersDebugInfo() + " [deviceId: " + U.getAndroidDeviceId() + "]");
			}
			counterNotGoodLKL++;
		} else if (lsb.getLocReliabilityType() == 13) {
			if (counterNotGoodRL < 10 || (counterNotGoodRL < 200 && counterNotGoodRL % 5 == 0)) {
				long timeFromStart = SystemClock.elapsedRealtime() - startRealtime;
				L.warn("[trackloc_first_ignore] [ rl][" + counterNotGoodRL + "] " + lsb + ", timeFromAppStart: " + U.formatTime(timeFromStart) + ", counters: " + locSourceProvider.getCountersDebugInfo() + " [deviceId: " + U.getAndroidDeviceId() + "]");
			}
			counterNotGoodRL++;
		}
	}

	/**
	 * Forwarded to the activity, which passes it on only if a LocationProviderMonitor has been
	 * set.
	 */
	@Override
	public void onProviderEnabled(String provider) {
		parent.onProviderEnabled(provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		parent.onProviderDisabled(provider);
	}

}
