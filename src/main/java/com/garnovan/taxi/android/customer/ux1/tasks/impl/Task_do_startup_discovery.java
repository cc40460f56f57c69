/*
 * Finds a starting device location at app startup and loads the service coverage around it.
 * runTask brackets the work with startup events and calls runTaskImpl. If the location providers
 * are unusable, it asks the location source provider to analyze settings and waits about 4 seconds
 * for the listener to fill locSourceSettingsResult. runTaskImpl checks provider status, polls the
 * model's device location for up to MAX_TIMEOUT, checks status again and, when a location was
 * found, downloads coverage info. Model reads and writes go through U.postToUIThreadAndWait, so
 * values cross between the UI thread and this task's thread through volatile fields.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import android.os.SystemClock;

import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.taxi.android.customer.ux1.A;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalServiceCoverageInfo;
import com.garnovan.taxi.android.customer.ux1.model.LocalStartupDiscoveryResponse;
import com.garnovan.taxi.android.customer.ux1.utils.LocationUtils;
import com.garnovan.taxi.android.customer.ux1.utils.StartupEventsHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceSettingsListener;
import com.garnovan.taxi.android.lib.locator_v2.LocSourceSettingsResult;

public class Task_do_startup_discovery extends Task_abstract_base<LocalStartupDiscoveryResponse> {

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	private static final int MAX_TIMEOUT = 15000;

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	private volatile LocSourceBean templsb;
	/**
	 * Last bean that was logged as ignored. Comparing by reference means each distinct bean is
	 * logged once, even though the loop sees it on every 107 ms pass.
	 */
	private volatile LocSourceBean lastVerifiedLsb;

	/**
	 * Set just before analyzeLocationSettings is called. Both the wait loop in runTask and the
	 * listener measure elapsed time from it with elapsedRealtime.
	 */
	private volatile long analyzeStartRealTime;
	/**
	 * Stays null until the listener runs; volatile so the listener's write is seen by the waiting
	 * loop in runTask.
	 */
	private volatile LocSourceSettingsResult locSourceSettingsResult;

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	public Task_do_startup_discovery(SingletonsHolder singletonsHolder, IFinishTaskCallbackX<LocalStartupDiscoveryResponse> finishCallback) {
		super(singletonsHolder, 0, finishCallback);
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	@Override
	protected LocalStartupDiscoveryResponse runTask() throws Exception {

		StartupEventsHelper.onDiscoverLocationTaskEnter();

		LocalStartupDiscoveryResponse res = runTaskImpl();

		// Settings analysis runs only when the providers are unusable, either before or after
		// discovery; with usable providers the response carries no settings result.
		if (!LocationUtils.areProvidersUsableForStatus(res.locProvidersStatus)) {

			// With the new settings API disabled by this flag, the task returns early and
			// onDiscoverLocationTaskDone is not called on this path.
			if (DevConstants.config_disableNewLocSettingsAPI) {
				return res;
			}

			analyzeLocationSettingsWithNewAPI();

			// Checks continuously until the listener stores a result or more than 4000 ms have
			// passed since the analysis started; on timeout the field is still null.
			while (true) {

				if (locSourceSettingsResult != null) {
					L.warn("[trackloc_task] found locSourceSettingsResult: <non_null>");
					break;
				}

				long diff = SystemClock.elapsedRealtime() - analyzeStartRealTime;

				if (diff > 4000) {
					L.warn("     ** timeout while waiting for locSourceSettingsResult [diff: " + diff + "], locSourceSettingsResult: " + locSourceSettingsResult);
					L.warn("[trackloc_task] timeout while waiting for locSourceSettingsResult [diff: " + diff + "], locSourceSettingsResult: " + locSourceSettingsResult);
					break;
				}
			}

			// May be null after a timeout, and a result that arrives later is not copied into res.
			res.locSourceSettingsResult = locSourceSettingsResult;

		}

		StartupEventsHelper.onDiscoverLocationTaskDone();

		return res;
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	private void analyzeLocationSettingsWithNewAPI() {

		ILocSourceSettingsListener locSourceSettingsListener = new ILocSourceSettingsListener() {
			@Override
			public void onSettingsResolved(LocSourceSettingsResult result) {
				implonSettingsResolved(result);
			}
		};

		L.warn("[trackloc_task] call analyzeLocationSettings");
		analyzeStartRealTime = SystemClock.elapsedRealtime();
		singletonsHolder.locSourceProvider.analyzeLocationSettings(locSourceSettingsListener);
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	private void implonSettingsResolved(LocSourceSettingsResult result) {
		long diff = SystemClock.elapsedRealtime() - analyzeStartRealTime;
		L.warn("[trackloc_task] implonSettingsResolved [time: " + diff + "], res: " + result);
		locSourceSettingsResult = result;
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	protected LocalStartupDiscoveryResponse runTaskImpl() throws Exception {

		LocalStartupDiscoveryResponse response;

		// Status is checked before discovery so no polling happens when providers are off, and
		// again afterwards because it can change during the wait of up to 15 s.
		int providersStatus = LocationUtils.getStatusForLocationProviders();

		if (!LocationUtils.areProvidersUsableForStatus(providersStatus)) {
			response = new LocalStartupDiscoveryResponse(providersStatus, null);
			return response;
		}

		LocSourceBean lsb = discoverStartupLocationImpl();

		providersStatus = LocationUtils.getStatusForLocationProviders();

		if (!LocationUtils.areProvidersUsableForStatus(providersStatus)) {
			response = new LocalStartupDiscoveryResponse(providersStatus, null);
			return response;
		}

		// Coverage info is loaded only for a found location; a null lsb gives a response that
		// carries only the status.
		if (lsb != null) {
			loadServiceCoverageInfo(lsb);
			response = new LocalStartupDiscoveryResponse(providersStatus, lsb);
			return response;

		} else {
			response = new LocalStartupDiscoveryResponse(providersStatus, null);
			return response;
		}
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	private LocSourceBean discoverStartupLocationImpl() {
		// The timeout is measured in uptime, while the freshness checks below compare the bean's
		// times against System.currentTimeMillis.
		long startTime = SystemClock.uptimeMillis();
		A.reportCommonEvent("discovery._init");

		LocSourceBean lsb;
		int type;

		while (true) {
			// Cleared before each poll. The model is read on the UI thread, and its value comes
			// back through the volatile templsb once postToUIThreadAndWait returns.
			templsb = null;

			U.postToUIThreadAndWait(new RunnableX() {
				@Override
				public void runx() {
					templsb = model.getDeviceLocationLsb();
				}
			});

			lsb = templsb;
			// The loop ends early only for a fresh, accurate type 13 fix. Any other type keeps
			// polling until the timeout, and the last type seen decides what is returned below.
			type = lsb.getLocReliabilityType();

			double accuracy = lsb.getAccuracy();

			// 13: realtime device location
			if (type == 13) {
				long now = System.currentTimeMillis();

				lsb.getTimeSource();
				lsb.getTimeCreated();

				String reason = null;

				// A type 13 fix is rejected if it was created or sourced more than 30000 ms ago,
				// or if its accuracy exceeds 120.0; the first failing check names the reason. For
				// example, a fix created and sourced 10 s ago with accuracy 80.0 passes all three
				// checks and ends the loop.
				if ((now - lsb.getTimeCreated()) > 30000L) {
					reason = "oldTimeCreated: " + U.formatTime(now - lsb.getTimeCreated());

				} else if ((now - lsb.getTimeSource()) > 30000L) {
					reason = "oldTimeSource: " + U.formatTime(now - lsb.getTimeSource());

				} else if (accuracy > 120.0) {
					reason = "badAccuracy: " + U.formatPointTwoDigits(accuracy);

				} else {
					// no more waiting - use this location
					break;
				}

				if (lastVerifiedLsb != lsb) {
					lastVerifiedLsb = lsb;
					String msg = "[trackloc]        ign - reason: RL " + reason + " " + lastVerifiedLsb;
					L.warn(msg);
				}

			// 12: last known location
			} else if (type == 12) {

				if (lastVerifiedLsb != lsb) {
					lastVerifiedLsb = lsb;
					String msg = "[trackloc]        ign - reason: LKL " + lastVerifiedLsb;
					L.warn(msg);
				}

			}

			long now = SystemClock.uptimeMillis();
			// Checked after each poll, so the bean read on the last pass decides the outcome.
			if ((now - startTime) >= MAX_TIMEOUT) {
				// do not wait longer...
				break;
			}

			U.sleep(107);
		}

		// A type 13 bean is returned here even when the loop ended on the timeout with a stale or
		// inaccurate fix.
		if (type == 13) {
			return lsb;

		} else if (type == 12) {
			L.warn("    ** DISCOVERY_NO_REAL_LOCATION - USE_LKL - " + getDebugInfo());
			L.warn("[trackloc_task] ** DISCOVERY_NO_REAL_LOCATION - USE_LKL - " + getDebugInfo());
			A.reportCommonEvent("discovery._DISCOVERY_NO_REAL_LOCATION_USE_LKL");

			// Sets the model flag to use the last known location for service detection before
			// returning that bean.
			U.postToUIThreadAndWait(new RunnableX() {
				@Override
				public void runx() {
					model.setUseLKLLsbForServiceDetection(true);
				}
			});

			return lsb;
		}

		// Any type other than 13 or 12 on the last poll ends here and yields null.
		L.warn("    ** DISCOVERY_NO_LOCATION - " + getDebugInfo());
		L.warn("[trackloc_task] ** DISCOVERY_NO_LOCATION - " + getDebugInfo());
		A.reportCommonEvent("discovery._DISCOVERY_NO_LOCATION");

		return null;
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	private volatile static String tempdebug;

	/**
	 * Static and synchronized so that calls share the one tempdebug slot without overlapping. The
	 * UI-thread runnable overwrites the preset value, and the preset stays if it does not.
	 */
	private synchronized static String getDebugInfo() {
		tempdebug = "N/A"; // on error...

		U.postToUIThreadAndWait(new RunnableX() {
			@Override
			public void runx() {
				tempdebug = U.getLocationDebugInfo();
			}
		});

		return tempdebug;
	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
	private void loadServiceCoverageInfo(LocSourceBean deviceLocation) {
		// can be called from background thread (download is handled in this thread) 
		final LocalServiceCoverageInfo wrapper = proxy.downloadCoverageInfo(deviceLocation.getLatitude(), deviceLocation
				.getLongitude());

		// The download runs on the task thread and only the model updates are posted. Waiting
		// makes sure they are done before runTaskImpl builds its response.
		U.postToUIThreadAndWait(new Runnable() {
			public void run() {

				model.setLocalServiceCoverageInfo(wrapper);
				model.setGlobalServicesDetectionStatus(103);

				// The stats center position is set from the device location only when none exists
				// yet; an existing position is kept.
				if (model.getStatsCenterPos() == null) {
					model.setStatsCenterPos(new SimpleLocation(deviceLocation.getLatitude(), deviceLocation
							.getLongitude()));
				}

			}
		});

	}

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------

}
