package com.garnovan.easytaxi.services.mappmodel.client.v2;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The customer's account balance in the smallest currency unit.
 */
@XmlRootElement
public class AccountBalanceBeanV2 {
	private Long balance;

	public Long getBalance() {
		return balance;
	}

	@Override
	public String toString() {
		return "AccountBalanceBeanV2 [balance=" + balance + "]";
	}
}
