/*
 * Holds a server order bean, fixed at construction, plus optional debug text about its points that
 * can be set later.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.easytaxi.services.mappmodel.client.OrderRequestBean;

public class LocalOrderRequestWrapper {
	
	public String orderPointsDebugInfo; // may be null
	public final OrderRequestBean order;
	
	public LocalOrderRequestWrapper(OrderRequestBean order) {
		this.order = order;
	}
}
