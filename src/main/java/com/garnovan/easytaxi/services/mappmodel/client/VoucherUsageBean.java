package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The outcome of using a voucher (promo) code: the status as its name and its code, and the value
 * credited.
 */
@XmlRootElement
public class VoucherUsageBean {

	/**
	 * Each outcome pairs a status string, equal to the constant's name, with a numeric code. Both
	 * are stored in the bean by setVoucherUsageStatus.
	 */
	public enum VoucherUsageStatus {
		ACCEPTED(200)
		, VOUCHER_NOT_FOUND(404)
		, VOUCHER_ALREADY_UESED(409)
		, VOUCHER_BLOCKED(423)
		, VOUCHER_CANNOT_BE_USED(403)
		, VOUCHER_INACTIVE(410)
		, VOUCHER_LOT_START_DATE_VIOLATION(425)
		, VOUCHER_LOT_END_DATE_VIOLATION(426)
		, VOUCHER_CAMPAIGN_USAGE_FILTER_VIOLATION(427)
		, VOUCHER_ACCEPTED_INTERNAL_TRANSFER_FAILED(500)
		, MULTI_ISSUED_VOUCHER_ALREADY_USED(430)
		, MULTI_ISSUED_VOUCHER_FROM_THE_SAME_LOT_ALREADY_USED(431)
		, MULTI_ISSUED_VOUCHER_LOT_COUNT_LIMIT_REACHED(432)
		;

		private int code;

		VoucherUsageStatus(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	private Integer voucherValue;
	private String voucherUsageStatus;
	private int voucherUsageStatusCode;

	public VoucherUsageBean() {
	}

	public Integer getVoucherValue() {
		return voucherValue;
	}

	public void setVoucherValue(Integer voucherValue) {
		this.voucherValue = voucherValue;
	}

	public String getVoucherUsageStatus() {
		return voucherUsageStatus;
	}

	/**
	 * Stores both the status name and its code.
	 */
	public void setVoucherUsageStatus(VoucherUsageStatus status) {
		this.voucherUsageStatus = status.name();
		this.voucherUsageStatusCode = status.getCode();
	}

	public int getVoucherUsageStatusCode() {
		return voucherUsageStatusCode;
	}

	@Override
	public String toString() {
		return "VoucherUsageBean [voucherValue=" + voucherValue + ", voucherUsageStatus=" + voucherUsageStatus
				+ ", voucherUsageStatusCode=" + voucherUsageStatusCode + "]";
	}
}
