package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Registers an account from a social sign-in token; provider is "google" or "facebook".
 */
@XmlRootElement
public class OAuthCustomerRegistrationBean {
	private String token;
	private String promoCode;
	private String provider;

	public void setToken(String token) {
		this.token = token;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * The token is left out.
	 */
	@Override
	public String toString() {
		return "OAuthCustomerRegistrationBean [provider=" + provider + ", promoCode=" + promoCode + "]";
	}
}
