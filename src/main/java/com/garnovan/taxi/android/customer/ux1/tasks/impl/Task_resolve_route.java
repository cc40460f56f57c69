package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.Route;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.api.IRouteGenerator;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderServerInfo;
import com.garnovan.taxi.android.customer.ux1.utils.U;

/**
 * Builds the driving route between the two points of an active order and installs it in the
 * order's server info, where the map draws it and the order screen shows its distance.
 */
class Task_resolve_route extends Task_abstract_base<Object> {

	private int orderId;
	private SimpleLocation start;
	private SimpleLocation end;
	private String searchLang;
	private IRouteGenerator routeGenerator;

	public Task_resolve_route(SingletonsHolder singletonsHolder, int orderId, SimpleLocation start, SimpleLocation end) {
		// No progress dialog and no callback: the result goes into the model.
		super(singletonsHolder, 0);
		this.errorChannel = "Task_resolve_route";
		this.orderId = orderId;
		this.start = start;
		this.end = end;
		this.searchLang = DevConstants.env_app_lang;
		this.routeGenerator = singletonsHolder.routeGenerator;
	}

	@Override
	protected Object runTask() throws Exception {
		final Route route = routeGenerator.getRoute(start, end, searchLang);
		if (route == null) {
			throw new RuntimeException("(route == null) [order: " + orderId + "]");
		}

		U.postToUIThreadAndWait(new RunnableX() {
			@Override
			public void runx() {
				// The order may have changed while the route was built; a route for another
				// order is dropped.
				LocalOrderServerInfo info = model.getLocalOrderServerInfo();
				if (info.getOrderId() == orderId) {
					info.setRoute(route);
				} else {
					L.warn(" * Task_resolve_route - order changed [" + orderId + " / " + info.getOrderId() + "]");
				}
			}
		});
		U.forceNotify();

		return route;
	}
}
