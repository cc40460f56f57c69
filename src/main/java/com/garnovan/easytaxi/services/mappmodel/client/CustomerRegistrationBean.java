/*
 * Write-only from the app's side: code fills it through setters, and with no getters the
 * serializer reads the fields directly.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A new own account, sent to registration/self.
 */
@XmlRootElement
public class CustomerRegistrationBean {
	private String email;
	/**
	 * Kept as plain text for as long as the object lives; any new toString or log line must keep
	 * leaving it out.
	 */
	private String password;
	private String promoCode;
	private String firstName;
	private String lastName;

	public CustomerRegistrationBean() {
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * The password is left out.
	 */
	@Override
	public String toString() {
		return "CustomerRegistrationBean [email=" + email + ", promoCode=" + promoCode + ", firstName=" + firstName + ", lastName=" + lastName + "]";
	}
}
