/*
 * Converts a server TripHistoryBean into a trip record whose status, driver, rating, creation time
 * and money split (account, payment instrument, cash) are all computed once at construction. The
 * constructor throws when the order id or creation stamp is missing, when a completed trip has an
 * unrecognised payment or secondary payment type, or when the split does not add up to the total
 * paid. The extract methods convert an array or list and sort the result newest first through
 * compareTo. Several getters read straight from the wrapped bean.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.easytaxi.services.mappmodel.client.TripHistoryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LocalTripHistoryInfo implements Comparable<LocalTripHistoryInfo>{
	
	public LocalTripHistoryInfo[] parentHistoryData;
	public List<LocalUnifiedHistoryItem> xparentHistoryData;

	private final TripHistoryBean tripInfo;
	
	/**
	 * Amounts come from getMoneyFromLong, so none of them is ever negative; all are 0 for trips
	 * that are not completed.
	 */
	public final long moneyPayedFromTaxistarsAccount;
	public final long moneyPayedFromDefPaymentInstrument;
	public final long moneyPayedCash;
	public final long moneyPayedTotal;
	
	private final long orderTimeGMT;	// stamp in GMT
	private final String orderId;
	/**
	 * 0 when the order id is not a parseable integer.
	 */
	private final int orderIdAsInt;
	private final String orderStatus;
	private LocalDriverInfo driverInfo;
	/**
	 * -1 when the bean carries no rating.
	 */
	private float orderRating;	
	public final boolean isCompleted;
	public final boolean isCanceledByUser;
	public final boolean isNoClient;
	
	public final int tripDistanceInMeters;
	public final int tripDurationInSec;
	

	public LocalTripHistoryInfo(final TripHistoryBean atripInfo, final boolean fixNullStatus) {
		this.tripInfo = atripInfo;
		orderId = tripInfo.getOrderID();
		if (orderId==null) { throw new RuntimeException("(orderId == null) for [" + tripInfo + "]"); }
		// A non-numeric id such as "A12" goes to L.warn and leaves 0, so the record is still
		// built.
		int orderIdAsIntX = 0;
		try {
			orderIdAsIntX = Integer.parseInt(orderId);
		} catch (Throwable t) {
			L.warn("        ** (orderId not integer) for [" + orderId + "] [" + tripInfo + "]");
		}
		
		this.orderIdAsInt = orderIdAsIntX;
		
		// A missing status becomes "NULL"; when fixNullStatus is false it is also passed to L.warn
		// with a stack trace.
		String tmporderStatus = tripInfo.getOrderStatus();
		if (tmporderStatus==null) {			
			if (!fixNullStatus) {
				L.warn("   *** UNEXPECTED FIX (orderStatus == null) for [" + tripInfo + "]", new Throwable());
			}
			tmporderStatus = "NULL";
		}
		if (tmporderStatus==null) { throw new RuntimeException("(orderStatus == null) for [" + tripInfo + "]"); }
		orderStatus = tmporderStatus;		
		
		driverInfo = null;
        if (tripInfo.getDriverInfoBean() != null) {
        	driverInfo = new LocalDriverInfo(tripInfo.getDriverInfoBean(), 0);            
        }
        orderRating = -1;
        if (tripInfo.getRealOrderRating() != null) {
            orderRating = (float)tripInfo.getRealOrderRating().doubleValue();
        }
		if (tripInfo.getStamp_create_at_gmt() == null) {
			throw new RuntimeException("tripInfo.getStamp_create_at_gmt() == null for [" + tripInfo + "]");
		}
        // The null check above keeps this unboxing from failing.
        orderTimeGMT = tripInfo.getStamp_create_at_gmt();
        
        this.isCompleted = "COMPLETED".equals(orderStatus);
        this.isCanceledByUser = "CANCELED_BY_CUSTOMER".equals(orderStatus);
        this.isNoClient = "NO_CLIENT".equals(orderStatus);
        long moneySumTaxistars = 0;
        long moneySumInstrument = 0;
        long moneySumCash = 0;
        // Each branch fills only its own parts of the split. The sum is checked against the total
        // below, so every branch must account for the whole amount paid.
        if (!isCompleted) {
        	// nothing was paid for trips that were not completed
        } else if ("CASH".equals(getPaymentType())) {
        	moneySumCash = getMoneyFromLong(tripInfo.getTotalPaid());
        
        } else if ("ELECTRONIC".equals(getPaymentType())) {
        	// Electronic with no secondary method: the whole payment counts against the account.
        	if (tripInfo.getSecondaryPaymentType() == null || tripInfo.getSecondaryPaymentType().length() == 0) {
            	moneySumTaxistars = getMoneyFromLong(tripInfo.getInternalPaymentAmount());
        	} else if ("CARD".equals(tripInfo.getSecondaryPaymentType())) {
        		moneySumTaxistars = getMoneyFromLong(tripInfo.getInternalPaymentAmount());
            	moneySumInstrument = getMoneyFromLong(tripInfo.getSecondMethodAmount());
        	
        	} else if ("CASH".equals(tripInfo.getSecondaryPaymentType())) {
        		moneySumTaxistars = getMoneyFromLong(tripInfo.getInternalPaymentAmount());
            	moneySumCash = getMoneyFromLong(tripInfo.getSecondMethodAmount());
        	
        	} else {
        		throw new RuntimeException("unexpected getSecondaryPaymentType [" + tripInfo.getSecondaryPaymentType() + "] [" + tripInfo + "]");
        	}
        } else {
    		throw new RuntimeException("unexpected getPaymentType [" + tripInfo.getPaymentType() + "] [" + tripInfo + "]");
        }
        
        this.moneyPayedFromTaxistarsAccount = moneySumTaxistars;
        this.moneyPayedFromDefPaymentInstrument = moneySumInstrument;
        this.moneyPayedCash = moneySumCash;
        // The total comes only from totalPaid, independently of the parts, so the check below can
        // catch a mismatch.
        this.moneyPayedTotal = isCompleted ? getMoneyFromLong(tripInfo.getTotalPaid()) : 0;
        
        // Example: totalPaid 500, internal 300, CARD second amount 200 gives 300+0+200 = 500 and
        // passes; a second amount of 150 makes 450 and throws. Non-completed trips give 0 = 0 and
        // always pass.
        if(this.moneyPayedTotal!=moneySumTaxistars+moneySumInstrument+moneySumCash) {
            L.warn(" diff moneyPayed [" + moneyPayedTotal + " / " + moneySumTaxistars + " / " + moneySumInstrument + " / " + moneySumCash + "] [" + tripInfo + "]");
            throw new RuntimeException(" diff moneyPayed [" + moneyPayedTotal + " / " + moneySumTaxistars + " / " + moneySumInstrument + " / " + moneySumCash + "]");
        }
        
        int xtripDistanceInMeters = 0;
        int xtripDurationInSec = 0;
        
        // Distance and duration are kept only for completed trips; a missing value goes to L.warn
        // and stays 0.
        if (isCompleted) {
        	if (tripInfo.getTripDistanceInMeters() != null) {
        		xtripDistanceInMeters = tripInfo.getTripDistanceInMeters();
        	} else {
        		L.warn("(tripInfo.getTripDistanceInMeters() == null)  [" + tripInfo + "]");
        	}
        	if (tripInfo.getTripDuraionInSec() != null) {
      		  	xtripDurationInSec = tripInfo.getTripDuraionInSec();
        	} else {
      		  	L.warn("(tripInfo.getTripDuraionInSec() == null)  [" + tripInfo + "]");
        	}
        }
        this.tripDistanceInMeters = xtripDistanceInMeters;
        this.tripDurationInSec = xtripDurationInSec;
	}
	
	
	/**
	 * Null or non-positive amounts count as 0, for example -20 becomes 0.
	 */
	private static long getMoneyFromLong(Long ml) {
		return ml!=null && ml.longValue()>0 ? ml.longValue() : 0;
	}
	
	
	public long getCreateTimeGMT() { return this.orderTimeGMT; }
	public String getOrderID() { return this.orderId; }
	public int getOrderIdAsInt() { return this.orderIdAsInt; }
	public String getOrderStatus() { return this.orderStatus; }
	public String getDateTime() {
		final String res = UC.formatDateTimeInAppTz(orderTimeGMT, "dd.MM.yyyy HH:mm");
		return res;
	}
	public String getStartAddress() { return tripInfo.getStartAddress(); }
	public String getDestAddress() { return tripInfo.getDestAddress(); }
	public String getDriverAlias() { return tripInfo.getDriverAlias(); }
	public String getTaxiCompanyName() { return tripInfo.getTaxiCompanyName(); }
	public String getCarNumber() { return tripInfo.getCarNumber(); }
	/**
	 * A completed trip with no payment type is reported as "CASH"; L.warn is called only for
	 * orders newer than the stamp noted below.
	 */
	public String getPaymentType() {
		String res = tripInfo.getPaymentType();
		if  (res==null && "COMPLETED".equals(getOrderStatus())  ) {
			if (orderTimeGMT > 1420070400000L) {	// 01 Jan 2015 00:00:00 GMT
				L.warn("tripInfo.getPaymentType === null for tripInfo [" + tripInfo + "] orderTimeGMT [" + orderTimeGMT + "]");
			}
			res = "CASH";
		}
		return res;
	}
	public String getPrice() { return tripInfo.getPrice(); }
	public float getOrderRating() { return orderRating; }
	public void setOrderRating(float rating) { this.orderRating = rating; }
	
	public LocalDriverInfo getDriverInfoBean() { return driverInfo; }
	public void setDriverInfoBean(LocalDriverInfo adriverInfo) { this.driverInfo = adriverInfo; }
	
	public boolean isCanceledByUser() { return this.isCanceledByUser; }
	public boolean isNoClient() { return this.isNoClient; }
	
	public String toString() {
		return "[LocalTripHistoryInfo"
				+ " id: " + getOrderID()
				+ ", status: " + this.orderStatus
				+ ", moneyPayedTotal: " + moneyPayedTotal + ""
				+ "]";
	}

	@Override
	public int compareTo(LocalTripHistoryInfo other) {
		// The negated difference sorts newest first: this at 2000 and other at 1000 give -1000, so
		// this comes first. Returning only the sign keeps a large long difference from being
		// truncated to int.
		final long diff = -(this.orderTimeGMT - other.orderTimeGMT);
		return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
	}
	
	
	/**
	 * A null array becomes an empty list; Arrays.asList gives a fixed-size view over the array.
	 */
	private static List<TripHistoryBean> toList(TripHistoryBean[] atrips) {
		return atrips != null ? Arrays.asList(atrips) : new ArrayList<TripHistoryBean>();
	}

	
	/**
	 * Uses fixNullStatus false, so a missing status still becomes "NULL" but is also passed to
	 * L.warn.
	 */
	public static List<LocalTripHistoryInfo> extract(final TripHistoryBean[] otripsData) {
		return extract(toList(otripsData), false);
	}
	
	public static List<LocalTripHistoryInfo> extractWithFixNullStatus(final TripHistoryBean[] otripsData) {
		return extract(toList(otripsData), true);
	}
	
	public static List<LocalTripHistoryInfo> extractWithFixNullStatus(final List<TripHistoryBean> otripsData) {
		return extract(otripsData, true);
	}
	
	/**
	 * Any bad bean makes the whole conversion throw; the result is sorted newest first.
	 */
	private static List<LocalTripHistoryInfo> extract(final List<TripHistoryBean> otripsData, final boolean fixNullStatus) {
		final ArrayList<LocalTripHistoryInfo> localdata = new ArrayList<LocalTripHistoryInfo>();
		
		for (int i = 0; i<otripsData.size(); i++) {
			localdata.add(new LocalTripHistoryInfo(otripsData.get(i), fixNullStatus));
		}
		
		Collections.sort(localdata);
		
		return localdata;
	}
	
}
