/*
 * Wraps either one trip or one transaction together with its creation stamp so both kinds can be
 * sorted in one list. Each constructor sets exactly one of tripHistory and transaction. compareTo
 * orders items newest first by that stamp. extract wraps trips in their input order without
 * sorting.
 */
package com.garnovan.taxi.customer.core_impl.model;

import java.util.ArrayList;
import java.util.List;

public class LocalUnifiedHistoryItem implements Comparable<LocalUnifiedHistoryItem>{
	
	public final long createTimeGMT;	// stamp in GMT
	public final LocalTransactionInfo transaction;
	public LocalTripHistoryInfo tripHistory;
	
	public LocalUnifiedHistoryItem(final LocalTripHistoryInfo atripHistory) {
		tripHistory = atripHistory;
		this.transaction = null;
		this.createTimeGMT = tripHistory.getCreateTimeGMT();
	}
	
	public LocalUnifiedHistoryItem(final LocalTransactionInfo atransaction) {
		tripHistory = null;
		this.transaction = atransaction;
		this.createTimeGMT = transaction.createTimeGMT;
	}

	@Override
	public int compareTo(LocalUnifiedHistoryItem other) {
		// Same descending rule as the trip comparison: a later stamp sorts earlier.
		final long diff = -(this.createTimeGMT - other.createTimeGMT);
		return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
	}
	
	
	public static List<LocalUnifiedHistoryItem> extract(final List<LocalTripHistoryInfo> trips) {
		
		final ArrayList<LocalUnifiedHistoryItem> localdata = new ArrayList<LocalUnifiedHistoryItem>();
		
		for (int i = 0; i<trips.size(); i++) {
			localdata.add(new LocalUnifiedHistoryItem(trips.get(i)));
		}
		
		return localdata;
	}
	
}
