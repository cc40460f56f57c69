package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import backend.BackendStandIn;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/**
 * Top-up from a payment instrument (endpoint 29, with the balance read before and after through
 * BalanceMonitorHelper, endpoint 30): the stand-in takes no payment and answers 401, which the screen shows in
 * its own dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TopupFromPaymentInstrumentTest {

	@Test
	public void topupOfTheChosenAmountIsRefusedUnpaidAndTheBalanceStays() throws Exception {
		AppDriver app = AppDriver.startLoggedIn();
		PaymentStandIn.addCard(AppDriver.DEMO_EMAIL, "4111111111111111", "12/30");
		PaymentInstrumentsTest.openInstruments(app);
		app.waitForText("VISA **** 1111");
		PaymentInstrumentsTest.popupAction(app, 0, 1); // top-up from this card
		assertTrue(app.screenText(), app.screenText().startsWith("TOP UP | demo@example.com | VISA **** 1111 | 10.00 BGN"));

		// the amounts the server's configuration offers; the user picks the second
		Spinner amounts = app.view(R.id.spinnerAmount);
		assertEquals(3, amounts.getCount());
		amounts.setSelection(1);
		app.settle(300);
		app.click(R.id.panelButtonBottomAction);
		assertTrue(app.screenText(), app.screenText().contains("VISA **** 1111 | Top up your account with | 20.00 BGN | from this card? | BACK | CONFIRM"));
		app.click(R.id.btnAction);

		// the dialog the screen keeps for a 401 answer
		app.waitForText(app.activity.getString(R.string.dialog_error_message__topup_error_401_label));
		assertTrue(app.screenText(), app.screenText().contains(app.activity.getString(R.string.dialog_error_message__topup_error_401_label)));
		String log = AppDriver.runLog();
		// the balance read before and after the refused top-up of 20.00
		assertTrue(log, log.contains("[topup_from_payment_instrument] [amount: 0, newBalance: 0, oldBalance: 0], req_amount: [2000]"));
		assertTrue(AppDriver.standin("state"), AppDriver.standin("state").contains("\"email\":\"demo@example.com\",\"balance\":0,"));
	}

	@Test
	public void paidTopupWithAnEmptyAnswerEndsWithTheDoneDialog() throws Exception {
		AppDriver app = AppDriver.startLoggedIn();
		PaymentStandIn.addCard(AppDriver.DEMO_EMAIL, "4111111111111111", "12/30");
		// test-only: the card's bank takes this payment; the server answers the top-up with an empty body
		HttpServer http = ReflectionHelpers.getField(BackendStandIn.start(), "http");
		HttpContext paid = http.createContext("/EasyTaxi/api/customer/payment/instrument/topup", ex -> {
			ex.getResponseHeaders().set("X-Taxistars", "true"); // as the server marks its answers
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		try {
			PaymentInstrumentsTest.openInstruments(app);
			app.waitForText("VISA **** 1111");
			PaymentInstrumentsTest.popupAction(app, 0, 1);
			app.click(R.id.panelButtonBottomAction); // the first amount, 10.00
			app.click(R.id.btnAction);
			// the done dialog, once the balance was read again until it changes (for 8 s at most)
			app.waitForText(app.activity.getString(R.string.dialog_confirm_payment_instrument_operation__topup_ok_text1) + " | 10.00 BGN");
			assertTrue(app.screenText(), app.screenText().contains(
					app.activity.getString(R.string.dialog_confirm_payment_instrument_operation__topup_ok_text1) + " | 10.00 BGN"));
			assertTrue(AppDriver.runLog().contains("   * doTopup - res: null"));
			app.click(R.id.btnBack); // OK on the done dialog closes the top-up screen
			assertTrue(app.screenText(), app.screenText().startsWith("MY CARDS | "));
		} finally {
			http.removeContext(paid);
		}
	}
}
