package com.garnovan.taxi.android.customer.ux1.x_in_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** The driver cancels the order: the app leaves the order and says why. */
@RunWith(RobolectricTestRunner.class)
public class DriverCancelledOrderTest {

	@Test
	public void theDriversCancelShowsItsReasonAndOrderingAgainResendsTheOrder() {
		AppDriver app = OrderFlow.startWithOrder();
		OrderFlow.step(app, "driver");
		app.click(R.id.btnBack2);
		// Read while the order is still active, since activeOrderId throws once the cancel removes
		// it.
		int id = OrderFlow.activeOrderId();
		// reason 2: a road accident
		OrderFlow.step(app, "cancelled_by_driver&reason=2");
		assertFalse(OrderFlow.hasActiveOrder());
		app.waitForText("The driver canceled your order because of a road accident.");
		String s = app.screenText();
		assertTrue(s, s.contains("The driver canceled your order because of a road accident."));

		// ordering again sends the same order once more
		app.click(R.id.buttonDialogAction);
		app.waitUntil(OrderFlow::hasActiveOrder, AppDriver.WAIT);
		int again = OrderFlow.activeOrderId();
		assertNotEquals(id, again);
		// Compares the stored end points as JSON, so the resent destination must match exactly.
		assertEquals(OrderFlow.order(id).get("request").getAsJsonObject().get("end"),
				OrderFlow.order(again).get("request").getAsJsonObject().get("end"));
	}
}
