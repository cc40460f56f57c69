package com.garnovan.taxi.android.customer.ux1.x_in_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;
import com.google.gson.JsonObject;

import host.AppDriver;

/** Changing the driver while the taxi comes: the server looks for another one, and the app offers it once. */
@RunWith(RobolectricTestRunner.class)
public class ChangeDriverTest {

	@Test
	public void theServerLooksForAnotherDriverOnce() {
		AppDriver app = OrderFlow.startWithOrder();
		int id = OrderFlow.activeOrderId();
		OrderFlow.step(app, "driver");
		// Closes the driver card that the driver step opened, so the in-order buttons are
		// reachable.
		app.click(R.id.btnBack2);
		String first = OrderFlow.order(id).getAsJsonObject("driverInfo").get("driverPersonalID").getAsString();

		app.click(R.id.buttonChangeDriver);
		app.click(R.id.buttonDialogAction);
		app.waitUntil(() -> OrderFlow.order(id).getAsJsonArray("changedDrivers").size() > 0, AppDriver.WAIT);
		JsonObject o = OrderFlow.order(id);
		assertEquals(first, o.getAsJsonArray("changedDrivers").get(0).getAsString());
		assertEquals("ORD_DISPATCHING", o.get("orderState").getAsString());
		app.waitForText("Looking for a taxi");
		assertTrue(app.screenText(), app.screenText().contains("Looking for a taxi"));

		OrderFlow.step(app, "driver");
		JsonObject second = OrderFlow.order(id).getAsJsonObject("driverInfo");
		assertNotEquals(first, second.get("driverPersonalID").getAsString());
		app.waitForText(second.get("name").getAsString());
		String s = app.screenText();
		assertTrue(s, s.contains(second.get("name").getAsString()));
		app.click(R.id.btnBack2);
		app.waitFor(R.id.buttonCancelOrder, AppDriver.WAIT);
		assertNotNull(app.view(R.id.buttonCancelOrder));
		// After one change, the in-order screen keeps Cancel but no longer offers the change.
		assertNull("the change is offered once per order", app.view(R.id.buttonChangeDriver));
	}
}
