package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import android.os.SystemClock;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.ResolveLocAddressParams;
import com.garnovan.core.lib.ResolveLocAddressRequest;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.LocalCityCountryInfo;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveListener;
import com.garnovan.taxi.android.lib.resolver_v2.IAddressLocResolveProvider;

/**
 * Keeps the model's city and country current: resolves the device location to an address and
 * stores the city and country found. It is started on every location update and tick, so a
 * shared check lets it run only when the device has moved far enough from the last place resolved
 * (or after an error, once the retry wait is over), and never twice at the same time.
 */
class Task_monitor_device_city_country_info extends Task_abstract_base<Object> {

	private static final CheckHelper helper = new CheckHelper();

	private boolean gotResolveDone;
	private LocSourceBean deviceLocation;
	private ResolveLocAddressParams searchTextParams;
	private IAddressLocResolveProvider addressLocResolveProvider;

	private IAddressLocResolveListener resolveListener = new IAddressLocResolveListener() {
		@Override
		public void onResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab) {
			Task_monitor_device_city_country_info.this.implonResolveDone(lar, lab);
		}
	};

	public Task_monitor_device_city_country_info(SingletonsHolder singletonsHolder) {
		super(singletonsHolder, 0);
		this.errorChannel = "Task_monitor_device_city_country_info";
		this.deviceLocation = model.getDeviceLocationLsb();
		this.searchTextParams = model.getLocalCityCountryInfo().getResolveLocAddressParams(DevConstants.env_app_lang);
		this.addressLocResolveProvider = singletonsHolder.addressLocResolveProvider;
	}

	@Override
	public void execute() {
		if (helper.onTaskStarting(deviceLocation)) {
			super.execute();
		}
	}

	@Override
	protected Object runTask() throws Exception {
		boolean hasError = true;
		try {
			final ResolveLocAddressRequest lar = new ResolveLocAddressRequest(deviceLocation.getLatitude(), deviceLocation.getLongitude(), searchTextParams, singletonsHolder.application, singletonsHolder.communicator, null);
			LocAddressBean lab = addressLocResolveProvider.asyncResolve(lar, resolveListener);

			while (true) {
				synchronized (this) {
					if (gotResolveDone)
						break;
				}
				UC.sleep(131L);
			}

			if (lab.getResolveStatus() != LocAddressBean.RESOLVE_STATUS_DONE) {
				throw new RuntimeException("device location not resolved [status: " + lab.getResolveStatus() + "] " + lar);
			}

			final LocalCityCountryInfo info = new LocalCityCountryInfo(lab.getCountryName(), lab.getCityName());
			U.postToUIThreadAndWait(new RunnableX() {
				@Override
				public void runx() {
					model.setLocalCityCountryInfo(info);
				}
			});
			L.warn("[Task_monitor_device_city_country_info] " + info + " for " + lar);

			hasError = false;
			return info;
		} finally {
			if (hasError) {
				helper.onTaskCompletedError();
			} else {
				helper.onTaskCompletedOk();
			}
		}
	}

	private void implonResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab) {
		synchronized (this) {
			gotResolveDone = true;
		}
	}

	/**
	 * Shared run check: one run at a time, a wait after an error, and a new run only when the
	 * device is more than DISTANCE_MIN_DIFF from the place last resolved.
	 */
	private static class CheckHelper {

		private final static int TIME_INTERVAL_RETRY_AFTER_ERROR = 10000; // 10 sec

		private final static int DISTANCE_MIN_DIFF = 1000; // 1000 meters

		private boolean isOperationInProgress;
		private LocSourceBean curOpDeviceLocation;
		private LocSourceBean lastCompletedOkDeviceLocation;
		/** 0 while no run has failed */
		private long lastCompletedErrorRealTime;

		synchronized boolean onTaskStarting(LocSourceBean deviceLocation) {
			boolean isTimeToUpdate;
			if (deviceLocation.getLocReliabilityType() == 11) {
				// the default location is not where the device is
				isTimeToUpdate = false;
			} else if (isOperationInProgress) {
				isTimeToUpdate = false;
			} else if (lastCompletedErrorRealTime != 0 && SystemClock.elapsedRealtime() - lastCompletedErrorRealTime < TIME_INTERVAL_RETRY_AFTER_ERROR) {
				isTimeToUpdate = false;
			} else if (lastCompletedOkDeviceLocation == null) {
				isTimeToUpdate = true;
			} else {
				double lineDistance = U.distanceBetween(
						deviceLocation.getLatitude(), deviceLocation.getLongitude(),
						lastCompletedOkDeviceLocation.getLatitude(), lastCompletedOkDeviceLocation.getLongitude());
				isTimeToUpdate = lineDistance > DISTANCE_MIN_DIFF;
			}

			if (isTimeToUpdate) {
				curOpDeviceLocation = deviceLocation;
				isOperationInProgress = true;
			}
			return isTimeToUpdate;
		}

		synchronized void onTaskCompletedOk() {
			lastCompletedOkDeviceLocation = curOpDeviceLocation;
			isOperationInProgress = false;
		}

		synchronized void onTaskCompletedError() {
			lastCompletedErrorRealTime = SystemClock.elapsedRealtime();
			isOperationInProgress = false;
		}
	}
}
