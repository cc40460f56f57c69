/*
 * A read-only profile reply: seventeen fields with getters only, set through reflection when the
 * reply is parsed. The boxed fields are null when a value is missing, while the primitive ones
 * fall back to false.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The logged-in customer's profile. gmtEpochTime is the server's clock and dateRegistered the
 * registration time, both in ms GMT.
 */
@XmlRootElement
public class CustomerInfoBean {
	private String firstName;
	private String lastName;
	private String email;
	private String imageURL;
	/**
	 * Boxed, so a missing value stays null; unboxing it without a check throws
	 * NullPointerException.
	 */
	private Boolean active;
	/**
	 * A primitive, like referrable and refCodeRegistered, so a missing value reads as false and
	 * cannot be told apart from an explicit false.
	 */
	private boolean corporateUser;
	private String distributorName;
	private String operatorName;
	private String companyName;
	private String referralCode;
	private boolean referrable;
	private boolean refCodeRegistered;
	private String countryCode;
	private String phoneNumber;
	/**
	 * A boxed Long, like dateRegistered, so either may be null and must be checked before any
	 * arithmetic.
	 */
	private Long gmtEpochTime;
	private Long dateRegistered;
	private CustomerVerificationBean verifications;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getImageURL() {
		return imageURL;
	}

	public Boolean getActive() {
		return active;
	}

	public boolean isCorporateUser() {
		return corporateUser;
	}

	public String getDistributorName() {
		return distributorName;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getReferralCode() {
		return referralCode;
	}

	public boolean isReferrable() {
		return referrable;
	}

	public boolean isRefCodeRegistered() {
		return refCodeRegistered;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public Long getGmtEpochTime() {
		return gmtEpochTime;
	}

	public Long getDateRegistered() {
		return dateRegistered;
	}

	public CustomerVerificationBean getVerifications() {
		return verifications;
	}

	@Override
	public String toString() {
		// Leaves out imageURL, operatorName, companyName and both times. The phone is joined with
		// one space, so countryCode 49 and phoneNumber 123 print as phone=49 123, and a missing
		// part prints as null.
		return "CustomerInfoBean [email=" + email + ", firstName=" + firstName + ", lastName=" + lastName + ", active=" + active
				+ ", corporateUser=" + corporateUser + ", distributorName=" + distributorName + ", referralCode=" + referralCode
				+ ", referrable=" + referrable + ", refCodeRegistered=" + refCodeRegistered + ", phone=" + countryCode + " "
				+ phoneNumber + ", verifications=" + verifications + "]";
	}
}
