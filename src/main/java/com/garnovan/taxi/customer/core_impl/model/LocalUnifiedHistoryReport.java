/*
 * Holds a report: a period, a list of unified history items and a type code. The public
 * constructor merges trip and transaction arrays into one newest-first list, trims it to a limit
 * and marks it as a menu ticket. The two factory methods wrap an already built trip list with a
 * null period and one of the other two types.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;
import com.garnovan.easytaxi.services.mappmodel.client.v2.TransactionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalUnifiedHistoryReport {
	
	public static final int TYPE_SEND_TICKET_FROM_MENU = 100;
	public static final int TYPE_AFTER_TRIP_END_WITH_LOW_RATING = 101;
	public static final int TYPE_TROLL_PROTECTION = 102;
	
	public final LocalReportPeriod period;
	public final List<LocalUnifiedHistoryItem> reportItems;
	public final int type;
	
	public static LocalUnifiedHistoryReport createInfoForLowRatingOnEndTrip(final List<LocalTripHistoryInfo> trips) {
		return new LocalUnifiedHistoryReport(trips, TYPE_AFTER_TRIP_END_WITH_LOW_RATING);
	}
	
	public static LocalUnifiedHistoryReport createInfoForTrollProtection(final List<LocalTripHistoryInfo> trips) {
		return new LocalUnifiedHistoryReport(trips, TYPE_TROLL_PROTECTION);
	}
	
	public LocalUnifiedHistoryReport(LocalReportPeriod aperiod, final TripHistoryBean[] otripsData, final TransactionBean[] otransData, final int alimit) {
		this.period = aperiod;
		this.reportItems = extract(otripsData, otransData, alimit);
		this.type = TYPE_SEND_TICKET_FROM_MENU;
	}
	
	private LocalUnifiedHistoryReport(final List<LocalTripHistoryInfo> trips, final int atype) {
		this.period = null;
		this.reportItems = extract(trips);
		this.type = atype;
	}
	
	/**
	 * Only reports built by the public constructor carry a period to read the name from.
	 */
	public String getReportName() {
		return period.reportName;
	}
	
	public static List<LocalUnifiedHistoryItem> extract(final List<LocalTripHistoryInfo> trips) {		
		return LocalUnifiedHistoryItem.extract(trips);
	}
	
	/**
	 * Trips are built with fixNullStatus false, so a missing status is also passed to L.warn.
	 */
	public static List<LocalUnifiedHistoryItem> extract(final TripHistoryBean[] otripsData, final TransactionBean[] otransData, final int alimit) {		
		final ArrayList<LocalUnifiedHistoryItem> localdata = new ArrayList<LocalUnifiedHistoryItem>();
			
		for (int i = 0; i<otripsData.length; i++) {
			localdata.add(new LocalUnifiedHistoryItem(new LocalTripHistoryInfo(otripsData[i], false)));
		}
		
		for (int i = 0; i<otransData.length; i++) {
			localdata.add(new LocalUnifiedHistoryItem(new LocalTransactionInfo(otransData[i])));
		}
		
		// Sorting newest first means trimming from the end drops the oldest items: 12 items with
		// limit 10 lose the two oldest.
		Collections.sort(localdata);
		
		// A limit of 0 or less keeps every item.
		if (alimit>0) {
			while(localdata.size()>alimit) {
				localdata.remove(localdata.size()-1);
			}
		}
		
		// The result cannot be modified, unlike the list from the trip-only extract.
		return Collections.unmodifiableList(localdata);
	}
	
}
