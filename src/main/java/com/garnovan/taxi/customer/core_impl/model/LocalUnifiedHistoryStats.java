/*
 * Summarizes a list of history items into fixed totals. The constructor walks the list once and
 * puts each item into either a trip bucket (completed or not) or a transaction bucket chosen by
 * transaction type. It then derives averages and combined sums and copies every local accumulator
 * into its public final field. There are no other methods, so all values are set at construction
 * and the list is only read.
 */
package com.garnovan.taxi.customer.core_impl.model;

import java.util.List;

public class LocalUnifiedHistoryStats {
	/**
	 * An empty list leaves every count, total and average at zero, because each average is guarded
	 * against division by zero.
	 */
	public LocalUnifiedHistoryStats(List<LocalUnifiedHistoryItem> reportItems) {
		
		int completedTripsCount = 0;
		int completedTripsTotalDistanceInMeters = 0;
		int completedTripsTotalDurationInSec = 0;
		long completedTripsTotalCost = 0;
		long completedTripsTotalPaidFromTaxistarsAccount = 0;
		long completedTripsTotalPaidFromDefPaymentInstrument = 0;
		long completedTripsTotalPaidCash = 0;
		
		int canceledByDriverCount = 0;
		
		long totalTopupFromVoucher = 0;
		long totalTopupFromDefInstrument = 0;
		long totalTopupFromGift = 0;
		long totalPenalty = 0;
		
		// collecting statistcal data from all items
		for (int i=0;i<reportItems.size();i++){
			LocalUnifiedHistoryItem item = reportItems.get(i);
			// An item counts as a trip when tripHistory is non-null; otherwise its transaction
			// field is read and switched on, so each item is expected to carry one of the two.
			if (item.tripHistory != null){
				LocalTripHistoryInfo th = item.tripHistory;
				// Every trip whose isCompleted is false is counted only in canceledByDriverCount,
				// and none of its distance, duration or money figures enter any total.
				if (th.isCompleted == false){
					canceledByDriverCount = canceledByDriverCount + 1;
				}else{
					completedTripsCount = completedTripsCount + 1;
					completedTripsTotalDistanceInMeters = completedTripsTotalDistanceInMeters + th.tripDistanceInMeters;
					completedTripsTotalDurationInSec = completedTripsTotalDurationInSec + th.tripDurationInSec;
					completedTripsTotalCost = completedTripsTotalCost + th.moneyPayedTotal;
					completedTripsTotalPaidFromTaxistarsAccount = completedTripsTotalPaidFromTaxistarsAccount + th.moneyPayedFromTaxistarsAccount;
					completedTripsTotalPaidFromDefPaymentInstrument = completedTripsTotalPaidFromDefPaymentInstrument + th.moneyPayedFromDefPaymentInstrument;
					completedTripsTotalPaidCash = completedTripsTotalPaidCash + th.moneyPayedCash;
				}	
			}else{
				LocalTransactionInfo t = item.transaction;
				// Only TOPUP_CARD and TOPUP_VOUCHER amounts are added; the other listed types and
				// any unlisted type reach break without touching a total.
				switch (t.transactionType)
				{
					// TODO ??? should we use the negative vs positive amount of thr transaction
				case ServiceConstantsCore.TRANSACTION_TYPE_REFFERAL_BONUS:
					break;
				case ServiceConstantsCore.TRANSACTION_TYPE_TOPUP_BONUS:
					break;
				case ServiceConstantsCore.TRANSACTION_TYPE_TOPUP_CARD:
					totalTopupFromDefInstrument = totalTopupFromDefInstrument + t.getAmount();
					break;
				case ServiceConstantsCore.TRANSACTION_TYPE_TOPUP_GIFT:
					break;
				case ServiceConstantsCore.TRANSACTION_TYPE_TOPUP_VOUCHER:
					totalTopupFromVoucher = totalTopupFromVoucher + t.getAmount();
					break;
				default:
					break;
				}
			}
		}
		
		long avgCost = 0;
		if (completedTripsCount != 0){
			// Integer division truncates: a total cost of 1000 over 3 completed trips gives 333,
			// and the same applies to the distance and duration averages below.
			avgCost = completedTripsTotalCost / completedTripsCount;
		}
		
		int avgTripDistInMeters = 0;
		if (completedTripsCount != 0){
			avgTripDistInMeters = completedTripsTotalDistanceInMeters / completedTripsCount;
		}
		
		int avgtripDurInSec = 0;
		if (completedTripsCount != 0){
			avgtripDurInSec = completedTripsTotalDurationInSec / completedTripsCount;
		}
		
		this.completedTripsCount = completedTripsCount;
		this.completedTripsTotalDistanceInMeters = completedTripsTotalDistanceInMeters;
		this.completedTripsTotalDurationInSec = completedTripsTotalDurationInSec;
		this.completedTripsTotalCost = completedTripsTotalCost;
		this.completedTripsTotalPaidFromTaxistarsAccount = completedTripsTotalPaidFromTaxistarsAccount;
		this.completedTripsTotalPaidFromDefPaymentInstrument = completedTripsTotalPaidFromDefPaymentInstrument;
		this.completedTripsTotalPaidCash = completedTripsTotalPaidCash;
		
		// The electronic sum is account plus default instrument, leaving cash out; for example,
		// 500 from the account and 300 from the instrument give 800.
		this.completedTripsTotalPaidEpayment=  completedTripsTotalPaidFromTaxistarsAccount + completedTripsTotalPaidFromDefPaymentInstrument;
		
		this.completedTripsAverageCost = avgCost;
		this.completedTripsAverageDistanceInMeters = avgTripDistInMeters;
		this.completedTripsAverageDurationInSec = avgtripDurInSec;
		
		this.canceledByDriverCount = canceledByDriverCount;
		
		this.totalTopupFromVoucher = totalTopupFromVoucher;
		this.totalTopupFromDefInstrument = totalTopupFromDefInstrument;
		this.totalTopupFromGift = totalTopupFromGift;
		this.totalPenalty = totalPenalty;
		
		// total topup should not include penalties and other negative transaction
		this.totalTopupsAll = totalTopupFromVoucher + totalTopupFromDefInstrument;
	}
	
	/**
	 * These fields mirror the constructor's locals one to one, except for the derived electronic
	 * sum, the three averages and totalTopupsAll.
	 */
	public final int completedTripsCount;
	public final int completedTripsTotalDistanceInMeters;
	public final int completedTripsTotalDurationInSec;
	public final long completedTripsTotalCost;
	public final long completedTripsTotalPaidFromTaxistarsAccount;
	public final long completedTripsTotalPaidFromDefPaymentInstrument;
	public final long completedTripsTotalPaidCash;
	
	public final long completedTripsTotalPaidEpayment;
	public final long completedTripsAverageCost;
	public final int completedTripsAverageDistanceInMeters;
	public final int completedTripsAverageDurationInSec;
	
	
	public final int canceledByDriverCount;
	
	public final long totalTopupFromVoucher;
	public final long totalTopupFromDefInstrument;
	public final long totalTopupFromGift;
	public final long totalPenalty;
	
	public final long totalTopupsAll;
}
