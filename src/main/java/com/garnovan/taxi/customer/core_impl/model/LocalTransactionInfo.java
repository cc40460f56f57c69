/*
 * Wraps a TransactionBean, requiring a creation stamp and turning the extended type string into a
 * local integer code at construction; the other getters read straight from the bean. extract
 * converts an array in order, and one bean without a stamp makes the whole call throw.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.v2.TransactionBean;
import com.garnovan.easytaxi.services.mappmodel.client.v2.TransactionType;

import java.util.ArrayList;
import java.util.List;

public class LocalTransactionInfo {
	
	public final int transactionType;
	public final long createTimeGMT;	// stamp in GMT
	
	private final TransactionBean data;
	

	public LocalTransactionInfo(final TransactionBean adata) {
		this.data = adata;
		
		// Checked before unboxing so the failure names the bean instead of surfacing as a bare
		// unboxing error.
		if (data.getStamp_create_at_gmt() == null) {
			throw new RuntimeException("data.getStamp_create_at_gmt() == null for [" + data + "]");
		}
		createTimeGMT = data.getStamp_create_at_gmt();
		transactionType = extractLocalTransctionType(adata.getTransactionTypeExt(), adata);
	}

	public String getId() { return data.getId(); }
	public long getAmount() { return data.getAmount(); }
	public long getCreateTimeGMT() { return this.createTimeGMT; }

	public String getAdvertisingInfo() { return data.getAdvertisingInfo(); }
	public String getIssuerUrl() { return data.getIssuerUrl(); }
	public String getIssuerLogoUrl() { return data.getIssuerLogoUrl(); }
	public String getDescription() { return data.getDescription(); }
	
	/**
	 * Compares the string with each TransactionType constant's toString. Anything else, null
	 * included (equals on a constant with null is false), goes to L.warn and gets the fallback
	 * code.
	 */
	public static int extractLocalTransctionType(final String type, final TransactionBean adata) {		
		if (TransactionType.TOPUP_VOUCHER.toString().equals(type)) {
			return 7081;
		} else if (TransactionType.TOPUP_CARD.toString().equals(type)) {
			return 7082;
		} else if (TransactionType.TOPUP_BONUS.toString().equals(type)) {
			return 7083;
		} else if (TransactionType.TOPUP_GIFT.toString().equals(type)) {
			return 7084;
		} else if (TransactionType.MASTERCARD_BONUS.toString().equals(type)) {
			return 7085;
		} else if (TransactionType.REFFERAL_BONUS.toString().equals(type)) {
			return 7086;
		} else {
			L.warn(" ** unexpected extractLocalTransctionType [" + type + "] [" + adata + "]");
			return 7080;
		}
	}
	
	
	public String toString() {
		return "LocalTransactionInfo [" + data.getTransactionTypeExt() + ", id: " + getId() + ", amount: " + this.getAmount() + "]";
	}
	
	/**
	 * Keeps the array order; no sorting happens here, unlike the trip extractors.
	 */
	public static List<LocalTransactionInfo> extract(final TransactionBean[] sdata) {		
		final ArrayList<LocalTransactionInfo> localdata = new ArrayList<LocalTransactionInfo>();
		
		for (int i = 0; i<sdata.length; i++) {
			localdata.add(new LocalTransactionInfo(sdata[i]));
		}
		return localdata;
	}
}
