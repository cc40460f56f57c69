/*
 * Builds the per-order objects: an order lifecycle controller and a customer S2DM service logging
 * in as a client, joined by a message dispatcher. The constructor fixes the order of steps: the
 * service gets endpoint config, login type and listener before its init, and the controller
 * receives the service only after its own init.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order;

import com.garnovan.core.lib.api.s2dm.IS2DMMessageHandler;
import com.garnovan.core.lib.api.s2dm.S2DMLoginType;
import com.garnovan.core.lib.api.s2dm.S2DMService;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.s2dm.AndroidS2DMMessageDispatcher;
import com.garnovan.taxi.android.customer.ux1.s2dm.CustomerS2DMService;
import com.garnovan.taxi.android.customer.ux1.x_in_order.controller.AndroidOrderLifecycleController;
import com.garnovan.taxi.android.customer.ux1.x_in_order.controller.AndroidOrderLifecycleControllerBase;
import com.garnovan.taxi.customer.lib.OrderLifecycleController;

public class OrderSingletonsHolder {

	/**
	 * Every constructor call overwrites this field, so it holds the most recently built holder, or
	 * null before the first one.
	 */
	public static OrderSingletonsHolder lastHolder = null;

	public final OrderLifecycleController orderLifecycleController;
	public final S2DMService s2dm;
	public final IS2DMMessageHandler s2dmListener;

	public OrderSingletonsHolder(SingletonsHolder singletonsHolder) {
		lastHolder = this;

		// Init order lifecycle controller
		orderLifecycleController = new AndroidOrderLifecycleController();

		// Init S2DM
		s2dm = new CustomerS2DMService();
		s2dm.setEndPointConfig(singletonsHolder.configProvider);
		((CustomerS2DMService) s2dm).setLoginType(S2DMLoginType.CLIENT);
		// The controller and the service must both exist before this line, because the dispatcher
		// routes incoming S2DM messages to the controller.
		s2dmListener = new AndroidS2DMMessageDispatcher(orderLifecycleController, s2dm);
		s2dm.setListener(s2dmListener);

		s2dm.init(singletonsHolder);
		orderLifecycleController.init(singletonsHolder);
		((AndroidOrderLifecycleControllerBase) orderLifecycleController).init_s2dm(s2dm);
	}
}
