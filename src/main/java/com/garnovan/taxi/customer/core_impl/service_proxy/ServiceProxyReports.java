/*
 * Reads the customer's period reports and trip history through relative paths under REPORTS_URL.
 * Period reports put today's day number, taken from a default-zone Calendar, into the path. The
 * last-trips calls share one private builder that takes a count and a data_mode, while the period
 * and single-trip calls build their own paths.
 */
package com.garnovan.taxi.customer.core_impl.service_proxy;

import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.easytaxi.services.mappmodel.client.PeriodReportBean;
import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;

import java.util.Calendar;

public class ServiceProxyReports extends ServiceProxyProfile {
    private static final String REPORTS_URL = "customer/reports/";

    /**
     * Uses the day of the current month as the path number, while proxiAnnualReport uses the day
     * of the year on the same period_report path. On 15 March the monthly call asks for
     * period_report/15 and the annual call for period_report/74, since 31 + 28 + 15 = 74 in a
     * non-leap year.
     */
    public PeriodReportBean proxiMontlyReport() {
        int dayOfMonth = Calendar.getInstance().get(Calendar.DATE);
        String serviceURL = REPORTS_URL
                + "period_report" +
                "/" + dayOfMonth +
                "?currency=";

        PeriodReportBean res;
        res = processRequest(serviceURL, RequestMethod.GET, null, PeriodReportBean.class);
        return res;
    }

    public PeriodReportBean proxiAnnualReport() {
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        String serviceURL = REPORTS_URL
                + "period_report" +
                "/" + dayOfYear +
                "?currency=";

        PeriodReportBean res;
        res = processRequest(serviceURL, RequestMethod.GET, null, PeriodReportBean.class);
        return res;
    }

    /**
     * Both public wrappers pass count through unchanged and differ only in data_mode: 3 here and 2
     * in proxiGetLastTrips.
     */
    public TripHistoryBean[] proxiGetLastTripsAnyStatus(int count) {
        return proxiGetLastTripsImpl(count, 3);
    }

    public TripHistoryBean[] proxiGetLastTrips(int count) {
        return proxiGetLastTripsImpl(count, 2);
    }

    /**
     * count goes into the path, so count 5 with mode 2 gives
     * customer/reports/last_trips/5?currency=&data_mode=2.
     */
    private TripHistoryBean[] proxiGetLastTripsImpl(int count, int data_mode) {
        String serviceURL = REPORTS_URL +
                "last_trips/" + count +
                "?currency=" +
                "&data_mode=" + data_mode;

        TripHistoryBean[] res;
        res = processRequest(serviceURL, RequestMethod.GET, null, TripHistoryBean[].class, null, true);
        return res;
    }

    /**
     * fromDate and toDate are written into the query as raw longs, with data_mode fixed at 2 as in
     * proxiGetLastTrips.
     */
    public TripHistoryBean[] proxiGetTripsReportForPeriod(long fromDate, long toDate) {
        String serviceURL = REPORTS_URL
                + "last_trips/period" +
                "?fromDate=" + fromDate +
                "&toDate=" + toDate +
                "&currency=" +
                "&data_mode=" + 2;

        TripHistoryBean[] res;
        res = processRequest(serviceURL, RequestMethod.GET, null, TripHistoryBean[].class, null, true);
        return res;
    }

    public TripHistoryBean[] proxiGetTripForId(int orderId) {
        String serviceURL = REPORTS_URL +
                "trip_history/" + orderId +
                "?currency=";

        TripHistoryBean res;
        res = processRequest(serviceURL, RequestMethod.GET, null, TripHistoryBean.class, null, true);
        // Wraps the single decoded trip in a one-element array, so callers can treat it like the
        // list methods, and a null response stays null. proxiGetTripForIdZZ calls the same URL and
        // returns the bean unwrapped.
        return res != null ? new TripHistoryBean[]{res}: null;
    }

    public TripHistoryBean proxiGetTripForIdZZ(int orderId) {
        String serviceURL = REPORTS_URL +
                "trip_history/" + orderId +
                "?currency=";

        TripHistoryBean res;
        res = processRequest(serviceURL, RequestMethod.GET, null, TripHistoryBean.class, null, true);
        return res;
    }
}
