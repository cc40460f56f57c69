package com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.x_in_order.OrderFlow;

import host.AppDriver;

/** Electronic payment: the driver asks for it, the customer picks a tip and sends its code. */
@RunWith(RobolectricTestRunner.class)
public class OrderElectronicPaymentTest {

	@Test
	public void theCodeOfTheChosenTipReachesTheServerWhichRefusesThePayment() {
		AppDriver app = OrderFlow.startWithOrder();
		int id = OrderFlow.activeOrderId();
		OrderFlow.step(app, "trip");
		OrderFlow.step(app, "epayment&price=1000");
		// the payment info (endpoint 39): the tips the server offers and the total with the first one
		app.waitForText("10.30");
		String s = app.screenText();
		assertTrue(s, s.contains("3%") && s.contains("5%") && s.contains("10%"));
		assertTrue(s, s.contains("10.30"));

		app.click(R.id.panelPaymentTips2);
		assertTrue(app.screenText(), app.screenText().contains("10.50"));
		app.click(R.id.buttonSendPaymentCode);
		app.waitUntil(() -> OrderFlow.order(id).getAsJsonArray("paymentCodes").size() > 0, AppDriver.WAIT);
		// the code of the 5% tip, as the server gave it, reached the server
		String expected = OrderFlow.order(id).get("clientCode2").getAsString();
		assertEquals(expected, OrderFlow.order(id).getAsJsonArray("paymentCodes").get(0).getAsString());
		// the stand-in takes no electronic payment: the app says so and the customer pays the driver in cash
		app.waitForText("PAYMENT FAILED");
		s = app.screenText();
		assertTrue(s, s.contains("PAYMENT FAILED"));
		assertTrue(OrderFlow.hasActiveOrder());
		OrderFlow.step(app, "completed");
		app.waitForText("Cash payment");
		assertTrue(app.screenText(), app.screenText().contains("Cash payment"));
	}
}
