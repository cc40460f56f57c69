/*
 * Holds one registered card as the server returns it; no field has a setter, so the app only reads
 * it.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A registered payment instrument (card). expires is in ms GMT; issuer is e.g. MASTERCARD.
 */
@XmlRootElement
public class PINInfoBean {
	private String id;
	private Integer type;
	private String name;
	private Long expires;
	/**
	 * A boxed Boolean, so it is null when not sent, and unboxing it in a condition then throws
	 * NullPointerException.
	 */
	private Boolean isDefault;
	private String issuer;

	public String getId() {
		return id;
	}

	public Integer getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public Long getExpires() {
		return expires;
	}

	public Boolean getIsDefault() {
		return isDefault;
	}

	public String getIssuer() {
		return issuer;
	}

	@Override
	public String toString() {
		return "PINInfoBean [id=" + id + ", type=" + type + ", name=" + name + ", expires=" + expires + ", isDefault=" + isDefault
				+ ", issuer=" + issuer + "]";
	}
}
