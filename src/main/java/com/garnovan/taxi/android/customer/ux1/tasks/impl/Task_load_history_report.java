/*
 * Loads trips and transactions for a report period into a LocalUnifiedHistoryReport, letting the
 * period decide which kinds to fetch. The period type chooses a count limit of 10 or 50, or a
 * from/to timestamp range. Both arrays start empty, so a kind that is skipped reaches the report
 * as a zero-length array rather than null.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;
import com.garnovan.easytaxi.services.mappmodel.client.v2.TransactionBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;
import com.garnovan.taxi.customer.core_impl.model.LocalUnifiedHistoryReport;

class Task_load_history_report extends Task_abstract_base<Object> {

	private final LocalReportPeriod period;

	public Task_load_history_report(SingletonsHolder singletonsHolder, LocalReportPeriod period, IFinishTaskCallbackX<Object> finishCallback) {
		super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);

		this.period = period;
	}

	@Override
	protected Object runTask() throws Exception {
		//
		// 1) load data
		//

		TripHistoryBean[] trips = new TripHistoryBean[0];
		TransactionBean[] transData = new TransactionBean[0];
		int limit = -1;

		// PERIOD_LAST_10_TRIPS_ONLY loads the last 10 trips without consulting shouldLoadTrips and
		// never loads transactions.
		if (period.type == LocalReportPeriod.PERIOD_LAST_10_TRIPS_ONLY) {
			limit = 10;
			trips = proxy.proxiGetLastTrips(limit);
		} else if (period.type == LocalReportPeriod.PERIOD_LAST_10) {
			limit = 10;
			if (period.shouldLoadTrips())
				trips = proxy.proxiGetLastTrips(limit);
			if (period.shouldLoadTransactions())
				transData = proxy.proxiGetTransactionReportByLastCount(limit);
		} else if (period.type == LocalReportPeriod.PERIOD_LAST_50) {
			limit = 50;
			if (period.shouldLoadTrips())
				trips = proxy.proxiGetLastTrips(limit);
			if (period.shouldLoadTransactions())
				transData = proxy.proxiGetTransactionReportByLastCount(limit);
		} else {
			// The range branch uses the period's GMT from/to stamps, and the limit stays at -1.
			if (period.shouldLoadTrips())
				trips = proxy.proxiGetTripsReportForPeriod(period.fromStampGMT, period.toStampGMT);
			if (period.shouldLoadTransactions())
				transData = proxy.proxiGetTransactionReport(period.fromStampGMT, period.toStampGMT);
		}

		//
		// 2) initialize result form
		//
		LocalUnifiedHistoryReport data = new LocalUnifiedHistoryReport(period, trips, transData, limit);
		// The report is returned even if neither kind was loaded, in which case it holds two empty
		// arrays.
		return data;
	}
}
