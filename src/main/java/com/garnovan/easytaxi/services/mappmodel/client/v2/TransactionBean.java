/*
 * Holds one non-trip account transaction as the server sends it, read only through getters. The
 * amount is a primitive long, so an absent value reads as 0, while the creation time is a boxed
 * Long that may be null.
 */
package com.garnovan.easytaxi.services.mappmodel.client.v2;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One account transaction other than a trip, e.g. a top-up. transactionTypeExt is a
 * TransactionType name; stamp_create_at_gmt is in ms GMT.
 */
@XmlRootElement
public class TransactionBean {
	private String id;
	private long amount;
	/**
	 * Check for null before unboxing it or passing it to new Date(long).
	 */
	private Long stamp_create_at_gmt;
	private String transactionTypeExt;
	private String description;
	private String advertisingInfo;
	private String issuerUrl;
	private String issuerLogoUrl;

	public String getId() {
		return id;
	}

	public long getAmount() {
		return amount;
	}

	public Long getStamp_create_at_gmt() {
		return stamp_create_at_gmt;
	}

	public String getTransactionTypeExt() {
		return transactionTypeExt;
	}

	public String getDescription() {
		return description;
	}

	public String getAdvertisingInfo() {
		return advertisingInfo;
	}

	public String getIssuerUrl() {
		return issuerUrl;
	}

	public String getIssuerLogoUrl() {
		return issuerLogoUrl;
	}

	@Override
	public String toString() {
		// Prints five of the eight fields: advertisingInfo, issuerUrl and issuerLogoUrl are left
		// out.
		return "TransactionBean [id=" + id + ", amount=" + amount + ", stamp_create_at_gmt=" + stamp_create_at_gmt
				+ ", transactionTypeExt=" + transactionTypeExt + ", description=" + description + "]";
	}
}
