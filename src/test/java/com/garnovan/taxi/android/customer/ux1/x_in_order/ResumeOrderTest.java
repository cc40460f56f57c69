package com.garnovan.taxi.android.customer.ux1.x_in_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderRequestBean;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;

import host.AppDriver;

/** The account already has an active order on the server (sent from another device): after login the app follows it. */
@RunWith(RobolectricTestRunner.class)
public class ResumeOrderTest {

	@Test
	public void anOrderActiveOnTheServerIsFollowedAfterLogin() {
		// Set up before start, in the same order as OrderFlow.startWithOrder.
		AppDriver.appServiceBindsLikeAndroid();
		AppDriver.mediaPlaysLikeAndroid();
		AppDriver app = AppDriver.start();
		// the other device: the account's order, created through the app's own service proxy
		SingletonsHolder sh = TaxiCustomerApplication00.getSingletonsHolder();
		// Lets the proxy call go out as the demo account while the app itself is still logged out.
		sh.proxy.setCredentials("taxistars", AppDriver.DEMO_EMAIL, AppDriver.DEMO_PASSWORD);
		OrderRequestBean order = new OrderRequestBean();
		// The arguments are passed longitude first, then latitude.
		order.setStart(new LocationBean(AppDriver.DEVICE_LON, AppDriver.DEVICE_LAT));
		sh.proxy.proxiCreateOrder(order);
		int id = OrderFlow.activeOrderId();
		// Stepped before login, so the app finds a driver already assigned when it takes over.
		OrderFlow.step(app, "driver");

		app.login(AppDriver.DEMO_EMAIL, AppDriver.DEMO_PASSWORD);
		String name = OrderFlow.order(id).getAsJsonObject("driverInfo").get("name").getAsString();
		app.waitUntil(() -> app.screenText().contains("Taxi on its way") && app.screenText().contains(name), AppDriver.WAIT);
		String s = app.screenText();
		assertTrue(s, s.contains("Taxi on its way"));
		assertTrue(s, s.contains(name));
		assertEquals(id, sh.model.getLocalOrderServerInfo().getOrderId());
	}
}
