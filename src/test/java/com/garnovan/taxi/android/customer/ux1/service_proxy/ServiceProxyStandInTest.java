/*
 * Gets the ServiceProxy from the app's Guice injector. With correct credentials, an explicit
 * session request lets the profile read, order creation and order read succeed, and the created
 * order is dispatchable. With a wrong password, the first profile read fails with
 * AppUnautorizedException.
 */
package com.garnovan.taxi.android.customer.ux1.service_proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.core.lib.api.exceptions.AppUnautorizedException;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderRequestBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderResponseBean;
import com.garnovan.taxi.android.guice_bind.GuiceIngector;

import host.AppDriver;

/**
 * The app's own ServiceProxy, as its injector builds it, against the backend stand-in: the form
 * login opens a session that the later calls ride on; refused credentials open none.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceProxyStandInTest {

	@Test
	public void formLoginOpensTheSessionTheOrderCallsUse() {
		AppDriver.start();
		ServiceProxy proxy = GuiceIngector.getInstance(ServiceProxy.class);
		proxy.setCredentials("taxistars", AppDriver.DEMO_EMAIL, AppDriver.DEMO_PASSWORD);
		// The explicit session request comes before the first call that relies on the session.
		proxy.executeFirstSessionEstablishmentRequest();
		assertEquals(AppDriver.DEMO_EMAIL, proxy.proxiGetProfile().getEmail());

		OrderRequestBean order = new OrderRequestBean();
		order.setStart(new LocationBean(AppDriver.DEVICE_LON, AppDriver.DEVICE_LAT));
		proxy.proxiCreateOrder(order);
		OrderResponseBean created = proxy.proxiGetOrder();
		assertNotNull(created.getOrderID());
		assertEquals("ORD_DISPATCHABLE", created.getOrderState());
		// Cancels the order that was just created.
		proxy.proxiCancelOrder();
	}

	@Test
	public void refusedCredentialsOpenNoSession() {
		AppDriver.start();
		ServiceProxy proxy = GuiceIngector.getInstance(ServiceProxy.class);
		proxy.setCredentials("taxistars", AppDriver.DEMO_EMAIL, "wrong");
		try {
			// No explicit session request is made here, so this call triggers the form login
			// itself. Any exception other than AppUnautorizedException ends the test as an error.
			proxy.proxiGetProfile();
			fail("profile read without a session");
		} catch (AppUnautorizedException expected) {
			// the stand-in refused the form login
		}
	}
}
