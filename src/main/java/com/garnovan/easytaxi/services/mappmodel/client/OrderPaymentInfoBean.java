package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The price of the trip and the three ways to pay it electronically, one per tip option.
 */
@XmlRootElement
public class OrderPaymentInfoBean {
	private Long price;
	private PriceDetailInfoBean priceDetail1;
	private PriceDetailInfoBean priceDetail2;
	private PriceDetailInfoBean priceDetail3;

	public Long getPrice() {
		return price;
	}

	public PriceDetailInfoBean getPriceDetail1() {
		return priceDetail1;
	}

	public PriceDetailInfoBean getPriceDetail2() {
		return priceDetail2;
	}

	public PriceDetailInfoBean getPriceDetail3() {
		return priceDetail3;
	}

	@Override
	public String toString() {
		return "OrderPaymentInfoBean [price=" + price + ", priceDetail1=" + priceDetail1 + ", priceDetail2=" + priceDetail2
				+ ", priceDetail3=" + priceDetail3 + "]";
	}
}
