/*
 * Describes one payment instance that a client can discover: its numeric ID, display name, payment
 * system and a parameter string meant to hold JSON. JAXB serializes it through the getters and
 * setters.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PINDiscoveryBean {
	private Integer paymentInstanceID;
    private String paymentInstanceName;
    private String paymentSystem;
    /**
     * Kept as a raw string; nothing in this class parses or checks it.
     */
    private String jsonParams;
    
    /**
     * No-argument constructor that JAXB needs to create the bean before filling it through the
     * setters.
     */
    public PINDiscoveryBean() {
		super();
	}
	
    public PINDiscoveryBean(Integer paymentInstanceID,
			String paymentInstanceName, String paymentSystem, String jsonParams) {
		super();
		this.paymentInstanceID = paymentInstanceID;
		this.paymentInstanceName = paymentInstanceName;
		this.paymentSystem = paymentSystem;
		this.jsonParams = jsonParams;
	}

	public Integer getPaymentInstanceID() {
		return paymentInstanceID;
	}
	
	public void setPaymentInstanceID(Integer paymentInstanceID) {
		this.paymentInstanceID = paymentInstanceID;
	}
	
	public String getPaymentInstanceName() {
		return paymentInstanceName;
	}
	
	public void setPaymentInstanceName(String paymentInstanceName) {
		this.paymentInstanceName = paymentInstanceName;
	}

	public String getPaymentSystem() {
		return paymentSystem;
	}

	public void setPaymentSystem(String paymentSystem) {
		this.paymentSystem = paymentSystem;
	}
	
	public String getJsonParams() {
		return jsonParams;
	}

	public void setJsonParams(String jsonParams) {
		this.jsonParams = jsonParams;
	}

	/**
	 * Prints the ID, name and payment system only; jsonParams is left out of the text.
	 */
	@Override
	public String toString() {
		return "PINDiscoveryBean [paymentInstanceID=" + paymentInstanceID + ", paymentInstanceName="
						+ paymentInstanceName + ", paymentSystem=" + paymentSystem + "]";
	}
}
