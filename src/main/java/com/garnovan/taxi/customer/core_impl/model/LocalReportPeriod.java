/*
 * Describes which slice of history a report covers: a period type code, an optional report name
 * and object id, and a GMT from/to range copied from a LocalPeriodInfo. A transient filter mode,
 * read through shouldLoadTrips and shouldLoadTransactions, decides whether trips, transactions or
 * both are loaded. The range is used for day counting only when the type is the from-to code.
 */
package com.garnovan.taxi.customer.core_impl.model;

public class LocalReportPeriod {
	
	public static final int PERIOD_LAST_10 = 80190;
	public static final int PERIOD_LAST_50 = 80191;
	public static final int PERIOD_LAST_100 = 80192;
	
	public static final int PERIOD_CURRENT_MONTH = 80193;
	public static final int PERIOD_PREV_MONTH = 80194;
	public static final int PERIOD_FROM_TO = 80195;
	public static final int PERIOD_LAST_10_TRIPS_ONLY = 80196;
	
	public static final int FILTER_MODE_TRIPS_PLUS_TRANSACTIONS = 81001;
	public static final int FILTER_MODE_TRIPS_ONLY = 81002;
	public static final int FILTER_MODE_TRANSACTIONS_ONLY = 81003;
	
	/**
	 * Transient, so Java serialization skips it; it starts at both trips and transactions.
	 */
	public transient int filterMode = FILTER_MODE_TRIPS_PLUS_TRANSACTIONS;

	public final int type;
	public final String reportName;
	public final int objId;
	public final long fromStampGMT;
	public final long toStampGMT;
	
	/**
	 * Used for periods chosen by object id, so there is no report name and the range stays zero.
	 */
	public LocalReportPeriod(int atype, int aobjId) {
		type = atype;
		reportName = null;
		objId = aobjId;
		fromStampGMT = 0;
		toStampGMT = 0;
	}
	
	/**
	 * A null period leaves both bounds at 0, and objId is always -1 here.
	 */
	public LocalReportPeriod(int atype, String areportName, LocalPeriodInfo aperiod) {
		type = atype;
		reportName = areportName;
		objId = -1;
		if (aperiod!=null) {
			fromStampGMT = aperiod.fromStamp;
			toStampGMT = aperiod.toStamp;
		} else {
			fromStampGMT = 0;
			toStampGMT = 0;
		}
	}
	
	/**
	 * Returns whole days between the bounds in either order, truncated: bounds 90,000,000 ms apart
	 * give 90,000,000/1000/3600/24 = 1.04, so 1. Any other type returns 0.
	 */
	public int calcNumberOfDaysForFromToPeriod() {
		if (type!=PERIOD_FROM_TO) { return 0; }
		long diffx = toStampGMT - fromStampGMT;
		if(diffx<0) { diffx = -diffx; }
		diffx = diffx / 1000L / 3600L / 24L;
		return (int)diffx;
	}
	
	public String toString() {
		return "LocalReportPeriod [" + type + "]";
	}

	
	/**
	 * Any mode other than transactions-only loads trips, so an unrecognised value loads both
	 * kinds.
	 */
	public boolean shouldLoadTrips() {
		return filterMode!=FILTER_MODE_TRANSACTIONS_ONLY; 
	}
	
	public boolean shouldLoadTransactions() {
		return filterMode!=FILTER_MODE_TRIPS_ONLY; 
	}
	
	/**
	 * Only four type codes have labels; the last-50, last-100 and last-10-trips-only codes fall
	 * through to "unknown".
	 */
	public String periodVisualInfo() {
		String res = "";
		
		switch(type) {
		case PERIOD_LAST_10: res = "last_10"; break;
		case PERIOD_CURRENT_MONTH: res = "current_month"; break;
		case PERIOD_PREV_MONTH: res = "prev_month"; break;
		case PERIOD_FROM_TO: res = "from_to"; break;
		
		default: res = "unknown";
		}
		
		return res;
	}
	
	public static class LocalPeriodInfo {
		public final long fromStamp;	// stamp in GMT
		public final long toStamp;		// stamp in GMT
		public LocalPeriodInfo(long afromStamp, long atoStamp) {
			fromStamp = afromStamp;
			toStamp = atoStamp;
		}
		public String toString() {
			return "LocalPeriodInfo [" + fromStamp + " / " + toStamp + "]";
		}
	}
	
	
}
