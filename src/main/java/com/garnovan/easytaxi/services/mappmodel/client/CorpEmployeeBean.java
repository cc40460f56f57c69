/*
 * Groups one corporate employee's customer info, limits usage and corporation calendar into a
 * single JAXB root object. It is filled either through the three-argument constructor or through
 * the setters.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CorpEmployeeBean {
	private CustomerInfoBean employee;
	private AccountLimitsUsageBean limits;
	private CorporationCalendarBean calendar;

	/**
	 * JAXB needs a no-argument constructor to create the object when unmarshalling, and this one
	 * leaves all three parts null.
	 */
	public CorpEmployeeBean() {
	}

	public CorpEmployeeBean(CustomerInfoBean employee, AccountLimitsUsageBean limits, CorporationCalendarBean calendar) {
		this.employee = employee;
		this.limits = limits;
		this.calendar = calendar;
	}

	public CustomerInfoBean getEmployee() {
		return employee;
	}

	public void setEmployee(CustomerInfoBean employee) {
		this.employee = employee;
	}

	public AccountLimitsUsageBean getLimits() {
		return limits;
	}

	public void setLimits(AccountLimitsUsageBean limits) {
		this.limits = limits;
	}

	public CorporationCalendarBean getCalendar() {
		return calendar;
	}

	public void setCalendar(CorporationCalendarBean calendar) {
		this.calendar = calendar;
	}

	@Override
	public String toString() {
		return "CorpEmployeeBean [employee=" + employee + ", limits=" + limits + ", calendar=" + calendar + "]";
	}

}
