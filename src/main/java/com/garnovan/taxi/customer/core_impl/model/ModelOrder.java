/*
 * Keeps one pending order request as a context attribute under a private key, so these two methods
 * are the only way to reach it from outside this class; the getter casts the stored value back to
 * OrderRequestBean.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.easytaxi.services.mappmodel.client.OrderRequestBean;

public abstract class ModelOrder extends ModelTimers {
	
	private static final String ORDER_TO_SEND_TO_SERVER = "ORDER_TO_SEND_TO_SERVER";

	public void setOrderToSendOnceOnS2DMConnect(OrderRequestBean order){
		context_setAttribute(ORDER_TO_SEND_TO_SERVER, order);
	}

	public OrderRequestBean getOrderToSendOnceOnS2DMConnect(){
		OrderRequestBean retVal = (OrderRequestBean) context_getAttribute(ORDER_TO_SEND_TO_SERVER);
		return retVal;
	}
}
