package com.garnovan.taxi.android.customer.ux1.s2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.core.lib.api.s2dm.IS2DMMessageHandler;
import com.garnovan.core.lib.api.s2dm.S2DMLoginType;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderRequestBean;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;

import host.AppDriver;

/**
 * The app's S2DM client, set up as the order screen sets it up (endpoint from the app's config,
 * customer login), logs in to the stand-in with the account's credentials and hears the state
 * changes of the account's order.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerS2DMServiceTest {

	@Test
	public void logsInAndHearsTheOrderStateChange() throws Exception {
		AppDriver.appServiceBindsLikeAndroid();
		AppDriver.start();
		SingletonsHolder sh = TaxiCustomerApplication00.getSingletonsHolder();
		sh.proxy.setCredentials("taxistars", AppDriver.DEMO_EMAIL, AppDriver.DEMO_PASSWORD);
		OrderRequestBean order = new OrderRequestBean();
		order.setStart(new LocationBean(AppDriver.DEVICE_LON, AppDriver.DEVICE_LAT));
		// The order must exist before connecting, because the first state line names its id.
		sh.proxy.proxiCreateOrder(order);
		int orderId = sh.proxy.proxiGetOrder().getOrderID();

		// Listener callbacks add to this unbounded queue. The test thread takes lines from it with
		// a timeout.
		final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
		CustomerS2DMService s2dm = new CustomerS2DMService();
		s2dm.setEndPointConfig(sh.configProvider);
		s2dm.setLoginType(S2DMLoginType.CLIENT);
		s2dm.setListener(new IS2DMMessageHandler() {
			public void onLineRecieved(String line, String debugInfo) { heard.add(line); }
			public void onS2DMConnectionStatusChange(int status, String msg, int extra) { heard.add("status " + status + " " + msg); }
			public void hack_on_physical_disconnect() { }
		});
		// init comes after the endpoint config, login type and listener have been set on the
		// service.
		s2dm.init(sh);
		try {
			s2dm.s2dm_connect(AppDriver.DEMO_EMAIL, AppDriver.DEMO_PASSWORD);
			assertTrue(awaitLine(heard, "status 5 ORD_DISPATCHABLE"));
			// Only a prefix is matched, up to the order id and its comma, so the fields after it
			// may hold anything.
			assertTrue(awaitLine(heard, AppDriver.DEMO_EMAIL + "|S2C_ORD_STATE|ORD_DISPATCHABLE," + orderId + ","));

			HttpURLConnection step = (HttpURLConnection) new URL("http://127.0.0.1/standin/order/next?orderId=" + orderId).openConnection();
			try (InputStream in = step.getInputStream()) {
				assertEquals(200, step.getResponseCode());
			}
			assertTrue(awaitLine(heard, AppDriver.DEMO_EMAIL + "|S2C_ORD_DISPATCHING|"));
		} finally {
			s2dm.s2dm_disconnect();
			sh.proxy.proxiCancelOrder();
		}
	}

	/**
	 * Discards lines until one starts with the prefix. Each poll waits up to 10 seconds, so it
	 * returns false only after a 10-second gap with no new line. A steady stream of non-matching
	 * lines can make it wait longer than 10 seconds in total.
	 */
	private static boolean awaitLine(BlockingQueue<String> heard, String prefix) throws InterruptedException {
		for (String s; (s = heard.poll(10, TimeUnit.SECONDS)) != null; ) {
			if (s.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
