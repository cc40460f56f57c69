package com.garnovan.taxi.android.customer.ux1.x_in_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** Cancelling the order from the in-order screen, after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {

	@Test
	public void backKeepsTheOrderAndConfirmCancelsIt() {
		AppDriver app = OrderFlow.startWithOrder();
		int id = OrderFlow.activeOrderId();
		OrderFlow.step(app, "driver");
		app.click(R.id.btnBack2);

		// asked, the user steps back: the order stays
		app.click(R.id.buttonCancelOrder);
		assertTrue(app.screenText(), app.screenText().contains("Do you really want to cancel your order?"));
		app.click(R.id.buttonDialogBack2);
		assertEquals(id, OrderFlow.activeOrderId());
		app.waitForText("Taxi on its way");
		assertTrue(app.screenText(), app.screenText().contains("Taxi on its way"));

		// asked again, the user confirms: the server drops the order and the app says so
		app.click(R.id.buttonCancelOrder);
		app.click(R.id.buttonDialogAction);
		app.waitUntil(() -> !OrderFlow.hasActiveOrder(), AppDriver.WAIT);
		assertEquals("CANCELED_BY_CUSTOMER", OrderFlow.order(id).get("status").getAsString());
		assertFalse(OrderFlow.hasActiveOrder());
		app.waitForText("You canceled your order.");
		String s = app.screenText();
		assertTrue(s, s.contains("You canceled your order."));
		app.click(R.id.buttonDialogBack1);   // OK
		app.waitFor(R.id.panelNewMapCenterAnimMarker, AppDriver.WAIT);
		assertTrue(app.screenText(), app.view(R.id.panelNewMapCenterAnimMarker) != null);   // home, ready for a new order
	}
}
