package com.garnovan.easytaxi.services.mappmodel;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The answer of the registration calls. reasonEx is OK on success, else the reason, e.g.
 * EMAIL_BUSY or INVALID_PROMO_CODE.
 */
@XmlRootElement
public class ResponseBean {
	private String response;
	private String reasonEx;

	public String getResponse() {
		return response;
	}

	public String getReasonEx() {
		return reasonEx;
	}

	@Override
	public String toString() {
		return "ResponseBean [response=" + response + ", reasonEx=" + reasonEx + "]";
	}
}
