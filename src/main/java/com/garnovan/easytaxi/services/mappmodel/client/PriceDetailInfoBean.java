package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One way to pay the trip electronically: the tip in percent, the part paid from the account, the
 * rest, and the code the driver confirms the payment with.
 */
@XmlRootElement
public class PriceDetailInfoBean {
	private int tip;
	private String clientCode;
	private long internalPaymentAmount;
	private long remainingAmount;

	public int getTip() {
		return tip;
	}

	public String getClientCode() {
		return clientCode;
	}

	public long getInternalPaymentAmount() {
		return internalPaymentAmount;
	}

	public long getRemainingAmount() {
		return remainingAmount;
	}

	@Override
	public String toString() {
		return "PriceDetailInfoBean [tip=" + tip + ", clientCode=" + clientCode + ", internalPaymentAmount=" + internalPaymentAmount
				+ ", remainingAmount=" + remainingAmount + "]";
	}
}
