package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.x_in_order.OrderFlow;

import host.AppDriver;

/** Cancel protection: after as many cancels in a row as the server's level-1 count (3), the app warns after the cancel. */
@RunWith(RobolectricTestRunner.class)
public class CancelProtectionTest {

	static void cancel(AppDriver app) {
		app.waitUntil(OrderFlow::hasActiveOrder, AppDriver.WAIT);   // the order reached the server
		OrderFlow.step(app, "dispatching");
		app.click(R.id.buttonCancelOrder);
		app.click(R.id.buttonDialogAction);
		// the order ends with the server's answer: the app says it is cancelled, or warns
		app.waitUntil(() -> app.screenText().contains("You canceled your order.") || app.view(R.id.panelWarnCancelLevel1) != null, AppDriver.WAIT);
	}

	@Test
	public void theThirdCancelInARowIsWarnedAbout() {
		AppDriver app = OrderFlow.startWithOrder();
		cancel(app);
		app.click(R.id.buttonDialogBack1);
		app.sendOrder("Tsarigradsko", null);
		cancel(app);
		assertNull(app.screenText(), app.view(R.id.panelWarnCancelLevel1));
		app.click(R.id.buttonDialogBack1);
		app.sendOrder("Tsarigradsko", null);
		cancel(app);
		assertNotNull(app.screenText(), app.view(R.id.panelWarnCancelLevel1));
		app.click(R.id.buttonDialogBack2);   // not now
		assertTrue(app.screenText(), app.view(R.id.panelNewMapCenterAnimMarker) != null);
	}
}
