/*
 * Records one payment made against a PIN as a JAXB root element. It holds the PIN bean, the
 * amount, tax and total, a payment time held as a Long, and a vendor error string, all reached
 * through getters and setters.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PINPaymentBean {
	/**
	 * Package-private fields, so other classes in this package can read and write them without the
	 * accessors.
	 */
	PINInfoBean pin;	
	Integer amount;
	Integer tax;
	Integer total;
	Long paymentTime;
	String vendorError;
	
	public PINPaymentBean() {
		super();
	}
	
	/**
	 * Leaves vendorError null; only setVendorError sets it.
	 */
	public PINPaymentBean(PINInfoBean pin, Integer amount, Integer tax,
			Integer total, Long paymentTime) {
		super();
		this.pin = pin;
		this.amount = amount;
		this.tax = tax;
		this.total = total;
		this.paymentTime = paymentTime;
	}

	public PINInfoBean getPin() {
		return pin;
	}
	
	public void setPin(PINInfoBean pin) {
		this.pin = pin;
	}
	
	public Integer getAmount() {
		return amount;
	}
	
	public void setAmount(Integer amount) {
		this.amount = amount;
	}
	
	public Integer getTax() {
		return tax;
	}
	
	public void setTax(Integer tax) {
		this.tax = tax;
	}
	
	public Integer getTotal() {
		return total;
	}
	
	public void setTotal(Integer total) {
		this.total = total;
	}

	public Long getPaymentTime() {
		return paymentTime;
	}

	public void setPaymentTime(Long paymentTime) {
		this.paymentTime = paymentTime;
	}

	public String getVendorError() {
		return vendorError;
	}

	public void setVendorError(String vendorError) {
		this.vendorError = vendorError;
	}
	
	/**
	 * vendorError is not included in this text.
	 */
	@Override
	public String toString() {
		return "PINPaymentBean [pin=" + pin + ", amount=" + amount
				+ ", tax=" + tax + ", total=" + total + ", paymentTime="
				+ paymentTime + "]";
	}
}
