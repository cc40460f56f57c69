package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Where to register a new card: the page to open and the key of the registration.
 */
@XmlRootElement
public class PINRegistrationBean {
	private String url;
	private String key;

	public String getUrl() {
		return url;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return "PINRegistrationBean [url=" + url + ", key=" + key + "]";
	}
}
