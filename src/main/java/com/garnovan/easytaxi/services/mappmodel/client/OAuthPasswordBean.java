package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Asks for the password of the account behind a social sign-in token; provider is "google" or
 * "facebook".
 */
@XmlRootElement
public class OAuthPasswordBean {
	private String token;
	private String provider;

	public void setToken(String token) {
		this.token = token;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * The token is left out.
	 */
	@Override
	public String toString() {
		return "OAuthPasswordBean [provider=" + provider + "]";
	}
}
