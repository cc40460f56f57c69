/*
 * Loads trip history and transactions for a report period, plus either corporate limits or the
 * account balance, and combines them into a LocalHistoryBalance. The period type chooses between
 * last-N fetches with N of 10 or 50 and a from/to timestamp range. DevConstants.isCorporateAccount
 * then chooses which account data is loaded, and the other stays null.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;
import com.garnovan.easytaxi.services.mappmodel.client.v2.TransactionBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.customer.core_impl.model.LocalAccountBalanceInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalCorpLimitsSummary;
import com.garnovan.taxi.customer.core_impl.model.LocalHistoryBalance;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;
import com.garnovan.taxi.customer.core_impl.model.LocalUnifiedHistoryReport;

class Task_load_history_balance_report extends Task_abstract_base<Object> {

	private final LocalReportPeriod period;

	public Task_load_history_balance_report(SingletonsHolder singletonsHolder, LocalReportPeriod period, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);

		this.period = period;
	}

	@Override
	protected Object runTask() throws Exception {
		//
		// 1) load data
		//

		TripHistoryBean[] trips = null;
		TransactionBean[] transData = null;
		// -1 is left in place for range periods and passed to the report as the limit.
		int limit = -1;

		// Only PERIOD_LAST_10 and PERIOD_LAST_50 use count-based calls; for example,
		// PERIOD_LAST_50 sets the limit to 50 and passes 50 to both calls. Every other type falls
		// through to the range branch.
		if (period.type == LocalReportPeriod.PERIOD_LAST_10) {
			limit = 10;
			trips = proxy.proxiGetLastTrips(limit);
			transData = proxy.proxiGetTransactionReportByLastCount(limit);
		} else if (period.type == LocalReportPeriod.PERIOD_LAST_50) {
			limit = 50;
			trips = proxy.proxiGetLastTrips(limit);
			transData = proxy.proxiGetTransactionReportByLastCount(limit);
		} else {
			// Both trips and transactions are always fetched here; the period has no say over
			// which kinds are loaded.
			trips = proxy.proxiGetTripsReportForPeriod(period.fromStampGMT, period.toStampGMT);
			transData = proxy.proxiGetTransactionReport(period.fromStampGMT, period.toStampGMT);
		}

		LocalUnifiedHistoryReport historyInfo = new LocalUnifiedHistoryReport(period, trips, transData, limit);

		LocalAccountBalanceInfo balanceInfo = null;
		LocalCorpLimitsSummary corpLimits = null;
		// Only one of corpLimits and balanceInfo is fetched, and the other reaches
		// LocalHistoryBalance as null.
		if (DevConstants.isCorporateAccount == true)
			corpLimits = proxy.proxiLoadCorporateProfile();
		else
			balanceInfo = proxy.proxiGetAccountBalance();

		//
		// 2) initialize result form
		//
		LocalHistoryBalance res = new LocalHistoryBalance(historyInfo, balanceInfo, corpLimits);
		return res;
	}
}
