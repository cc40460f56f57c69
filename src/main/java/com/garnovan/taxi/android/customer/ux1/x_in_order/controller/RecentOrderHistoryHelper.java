/*
 * Reconstructs the just-finished order from server trip history so a post-order summary can be
 * built. loadOrderInfoFromHistory reads the current order id on the UI thread. It then fetches
 * that order by id and fetches the latest ten trips, and each loader retries with sleeps while the
 * server's answer looks incomplete. A LocalPostFinalInfo is produced only when both fetches
 * succeed and the first history entry is the same order; otherwise null is returned. The caller's
 * thread is blocked for the whole sequence, including every sleep.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.controller;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.service_proxy.ServiceProxy;
import com.garnovan.taxi.android.customer.ux1.utils.SyncedObjectHolder;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPostFinalInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;

import java.util.List;

public class RecentOrderHistoryHelper {

	/**
	 * Set once by the constructor; every server call in both loaders goes through it.
	 */
	private ServiceProxy proxy = null;

	RecentOrderHistoryHelper(ServiceProxy serviceProxy) {
		this.proxy = serviceProxy;
	}

	/** Returns null if the server has no usable data for the order, also after retries. */
	private LocalTripHistoryInfo loadOrderById(int oldOrderId) {
		// Counts only fetches whose first entry lacks a status; a null or empty answer ends the
		// loop at once with no retry.
		int tempcounter = 0;
		LocalTripHistoryInfo oldOrderInfo = null;
		while (true) {
			TripHistoryBean temp[] = proxy.proxiGetTripForId(oldOrderId);
			if (temp == null) {
				L.warn("    ** [rare_case_21] (temp == null)");
				break;
			}
			if (temp.length == 0) {
				L.warn("    ** [rare_case_22] (temp.length == 0)");
				break;
			}

			// -- missing status: retry a few times before giving up
			if (temp[0].getOrderStatus() == null) {
				tempcounter++;
				L.warn("    ** [rare_case_24] retry for (temp[0].getOrderStatus() == null) [" +
						temp[0] + "] [" + tempcounter + "]");
				// The check comes after the increment, so up to four fetches and three sleeps of
				// 2000 happen before giving up: counter 1, 2 and 3 each sleep, and counter 4
				// breaks.
				if (tempcounter > 3) {
					break;
				}
				U.sleep(2000);
				continue;
			}

			// Only the first bean of the answer is used; any further entries are ignored.
			oldOrderInfo = new LocalTripHistoryInfo(temp[0], false);
			break;
		}
		// Logged only when at least one retry occurred, to record whether retrying recovered the
		// order.
		if (tempcounter > 0) {
			if (oldOrderInfo != null) {
				L.warn("    ** [rare_case_25] restored [" + tempcounter + "]");

			} else {
				L.warn("    ** [rare_case_25] FATAL [" + tempcounter + "]");
			}
		}

		return oldOrderInfo;
	}

	/** Returns null if the history never reaches the given order, also after retries. */
	private List<LocalTripHistoryInfo> loadLastOrderFromTripHistory(int oldOrderId) {
		int tempcounter = 0;
		List<LocalTripHistoryInfo> res = null;
		while (true) {
			// Retries while the history's first entry is missing or has an id below the order
			// being looked up; e.g. looking for 500 and seeing 498 first means retry, while seeing
			// 500 or higher accepts the list.
			TripHistoryBean templast1[] = proxy.proxiGetLastTripsAnyStatus(10);
			List<LocalTripHistoryInfo> last10Trips = LocalTripHistoryInfo.extractWithFixNullStatus(templast1);
			LocalTripHistoryInfo lastOrderInfo = null;
			if (last10Trips.size() > 0) {
				lastOrderInfo = last10Trips.get(0);
			}
			if (lastOrderInfo == null || lastOrderInfo.getOrderIdAsInt() < oldOrderId) {
				tempcounter++;
				// The first miss is silent and warnings start from the second attempt; as in
				// loadOrderById, at most four fetches and three sleeps are made.
				if (tempcounter > 1) {
					L.warn("    ** [rare_case_31_1] lastOrderInfo.getId() < oldOrderId - sleep and try again [" + tempcounter + "]");
					L.warn("    ** [rare_case_31_2]    oldOrderId: " + oldOrderId);
					L.warn("    ** [rare_case_31_3] lastOrderInfo: " + lastOrderInfo);
				}
				if (tempcounter > 3) {
					break;
				}
				U.sleep(2000);
				continue;
			}

			// The whole list is returned, not just the matched entry, because it later goes into
			// LocalPostFinalInfo.
			res = last10Trips;

			break;
		}

		if (tempcounter > 1) {
			if (res != null) {
				L.warn("    ** [rare_case_31_4] restored [" + tempcounter + "]");
			} else {
				L.warn("    ** [rare_case_31_4] FATAL [" + tempcounter + "]");
			}
		}

		return res;

	}

	public LocalPostFinalInfo loadOrderInfoFromHistory() {
		return loadOrderInfoFromHistory(false);
	}

	public LocalPostFinalInfo loadOrderInfoFromHistory(boolean logDebugInfo) {
		// -- the current order id is read on the UI thread
		final SyncedObjectHolder<Integer> holdOrderId = new SyncedObjectHolder<Integer>();
		// Blocks until the runnable has run, so the holder is filled before get() below reads it.
		U.postToUIThreadAndWait(new Runnable() {
			@Override
			public void run() {
				holdOrderId.set(TaxiCustomerApplication00.getSingletonsHolder().model.getLocalOrderServerInfo()
						.getOrderId());
			}
		});

		int oldOrderId = holdOrderId.get();

		if (logDebugInfo) {
			U.logOrderEvent("[s2dm_helper]    oldOrderId: " + oldOrderId);
		}
		// A non-positive id means there is no order to look up, so neither server call is made.
		if (oldOrderId <= 0) {
			L.warn("    ** (oldOrderId <= 0) - ignore [" + oldOrderId + "]");
			U.logOrderEvent("[s2dm_helper] (oldOrderId <= 0) - ignore - [" + oldOrderId + "]");
			return null;
		}

		// The two loaders run one after another, so a slow server can cost up to six sleeps in
		// total.
		LocalTripHistoryInfo oldOrderInfo = loadOrderById(oldOrderId);

		List<LocalTripHistoryInfo> last10Trips = loadLastOrderFromTripHistory(oldOrderId);

		LocalTripHistoryInfo lastOrderInfo = null;
		if (last10Trips != null) {
			if (last10Trips.size() > 0) {
				lastOrderInfo = last10Trips.get(0);
			}
		}

		if (logDebugInfo) {
			U.logOrderEvent("[s2dm_helper]  oldOrderInfo: " + oldOrderInfo);
		}
		if (logDebugInfo) {
			U.logOrderEvent("[s2dm_helper] lastOrderInfo: " + lastOrderInfo);
		}

		// Both lookups must agree: the order fetched by id and the first history entry need equal
		// getOrderID values. E.g. a first history entry with an id above the current order passes
		// the loader's check but fails here, giving null.
		LocalPostFinalInfo res;
		if (oldOrderInfo == null || lastOrderInfo == null) {
			L.warn("  ** oldOrderInfo / lastOrderInfo null - ignore - [" + oldOrderInfo + " / " + lastOrderInfo + "]");
			U.logOrderEvent("[s2dm_helper] oldOrderInfo / lastOrderInfo null - ignore - [" + oldOrderInfo + " / "
					+ lastOrderInfo + "]");
			res = null;

		} else if (!oldOrderInfo.getOrderID().equals(lastOrderInfo.getOrderID())) {
			L.warn("  ** oldOrderInfo / lastOrderInfo diff - ignore - [" + oldOrderInfo.getOrderID() + " / "
					+ lastOrderInfo.getOrderID() + "]");
			U.logOrderEvent("[s2dm_helper] oldOrderInfo / lastOrderInfo diff - ignore - [" + oldOrderInfo.getOrderID()
					+ " / " + lastOrderInfo.getOrderID() + "]");
			res = null;

		} else {
			res = new LocalPostFinalInfo(oldOrderInfo, last10Trips);
		}

		return res;
	}
}
