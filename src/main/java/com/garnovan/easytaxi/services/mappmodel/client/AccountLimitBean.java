/*
 * A JAXB bean holding the soft, hard and used amounts of one limit as nullable Longs. Nothing
 * checks how the three relate, and its XML type is named AccountLimitBeanNew rather than after the
 * class.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a single account limit and its usage.
 */
@XmlRootElement
@XmlType(name="AccountLimitBeanNew")
public class AccountLimitBean {

	private Long softLimit;
	private Long hardLimit;
	private Long usedLimit;
	
	/**
	 * JAXB needs this no-arg constructor to create the bean before calling the setters.
	 */
	public AccountLimitBean() {}
	
	public AccountLimitBean(Long softLimit, Long hardLimit, Long usedLimit) {
		super();
		this.softLimit = softLimit;
		this.hardLimit = hardLimit;
		this.usedLimit = usedLimit;
	}

	public Long getSoftLimit() {
		return softLimit;
	}
	
	public void setSoftLimit(Long softLimit) {
		this.softLimit = softLimit;
	}
	
	public Long getHardLimit() {
		return hardLimit;
	}
	
	public void setHardLimit(Long hardLimit) {
		this.hardLimit = hardLimit;
	}
	
	public Long getUsedLimit() {
		return usedLimit;
	}
	
	public void setUsedLimit(Long usedLimit) {
		this.usedLimit = usedLimit;
	}

	@Override
	public String toString() {
		return "AccountLimitBean [softLimit=" + softLimit + ", hardLimit="
				+ hardLimit + ", usedLimit=" + usedLimit + "]";
	}
}
