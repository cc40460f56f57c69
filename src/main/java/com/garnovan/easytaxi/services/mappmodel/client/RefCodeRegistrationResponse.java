/*
 * Reports the result of registering a referral code as a JAXB root element: a status string, a
 * numeric code and two bonus amounts. Callers start from build with one RefCodeRegistration
 * outcome and chain the add methods to attach the bonuses.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RefCodeRegistrationResponse {
	
	/**
	 * Each outcome pairs a status string, equal to its constant name, with an integer code; build
	 * copies both into the response.
	 */
	public enum RefCodeRegistration {
		SUCCESS ("SUCCESS", 200)
		, REFCODE_EXPIRED ("REFCODE_EXPIRED", 410)
		, REFCODE_NOT_FOUND ("REFCODE_NOT_FOUND", 404)
		, REFCODE_ALREADY_REGISTERED ("REFCODE_ALREADY_REGISTERED", 409)
		, PROMOCODE_NOT_MATCH ("PROMOCODE_NOT_MATCH", 406)
		, INTERNAL_SERVER_ERROR ("INTERNAL_SERVER_ERROR", 500)
		, UNTRUSTED_REFERRER ("UNTRUSTED_REFERRER", 421)
		, UNTRUSTED_REFEREE ("UNTRUSTED_REFEREE", 422)
		;
		
		private String status;
		private int code;

		RefCodeRegistration (String status, int code) {
			this.status = status;
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		public String getStatus() {
			return status;
		}
	}
	private long bonusAmount;
	private long referralBonusAmount;
	private String registrationStatus;
	private int registrationCode;

	/**
	 * For example, build(REFCODE_NOT_FOUND) yields status "REFCODE_NOT_FOUND", code 404 and both
	 * bonuses at 0.
	 */
	public static RefCodeRegistrationResponse build (RefCodeRegistration resp) {
		return new RefCodeRegistrationResponse (resp.getStatus(), resp.getCode());
	}

	/**
	 * A null argument leaves the current value, which is 0 on a fresh response. Returning this
	 * allows chaining: build(SUCCESS).addBonusAmount(500L).addReferralBonusAmount(null) ends with
	 * bonusAmount 500 and referralBonusAmount 0.
	 */
	public RefCodeRegistrationResponse addBonusAmount (Long bonusAmount) {
		if (bonusAmount != null) {
			this.bonusAmount = bonusAmount;
		}
		return this;
	}

	public RefCodeRegistrationResponse addReferralBonusAmount (Long referralBonusAmount) {
		if (referralBonusAmount != null) {
			this.referralBonusAmount = referralBonusAmount;
		}
		return this;
	}

	/**
	 * Used by JAXB; it leaves the status null and the code 0 until the setters run.
	 */
	public RefCodeRegistrationResponse() {
	}

	public RefCodeRegistrationResponse (String status, int code) {
		this.registrationStatus = status;
		this.registrationCode = code;
	}
	
	public String getRegistrationStatus() {
		return registrationStatus;
	}
	
	public void setRegistrationStatus(String registrationStatus) {
		this.registrationStatus = registrationStatus;
	}
	
	public int getRegistrationCode() {
		return registrationCode;
	}
	
	public void setRegistrationCode(int registrationCode) {
		this.registrationCode = registrationCode;
	}

	public long getBonusAmount() {
		return bonusAmount;
	}

	public void setBonusAmount(long bonusAmount) {
		this.bonusAmount = bonusAmount;
	}

	public long getReferralBonusAmount() {
		return referralBonusAmount;
	}

	public void setReferralBonusAmount(long referralBonusAmount) {
		this.referralBonusAmount = referralBonusAmount;
	}

	@Override
	public String toString() {
		return "RefCodeRegistrationResponse [registrationStatus=" + registrationStatus
				+ ", registrationCode=" + registrationCode + ", bonusAmount=" + bonusAmount
				+ ", referralBonusAmount=" + referralBonusAmount + "]";
	}
}
