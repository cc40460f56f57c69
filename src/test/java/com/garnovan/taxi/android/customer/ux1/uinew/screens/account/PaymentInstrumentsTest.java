package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garnovan.taxi.android.customer.ux1.R;

import host.AppDriver;

/** The list of payment instruments: load, make one the default, remove one (endpoints 24-26). */
@RunWith(RobolectricTestRunner.class)
public class PaymentInstrumentsTest {

	@Test
	public void listLoadsThenDefaultMovesAndACardIsRemoved() throws Exception {
		AppDriver app = AppDriver.startLoggedIn();
		PaymentStandIn.addCard(AppDriver.DEMO_EMAIL, "4111111111111111", "12/30");
		PaymentStandIn.addCard(AppDriver.DEMO_EMAIL, "5500000000000004", "06/29");

		openInstruments(app);
		app.waitForText("VISA **** 1111 | 12/30 | MASTERCARD **** 0004 | 06/29");
		assertTrue(app.screenText(), app.screenText().contains("VISA **** 1111 | 12/30 | MASTERCARD **** 0004 | 06/29"));
		assertEquals(View.VISIBLE, row(app, 0).findViewById(R.id.imageViewInstrumentSelected).getVisibility());

		popupAction(app, 1, 0); // the second card: use as default, then confirm
		assertTrue(app.screenText(), app.screenText().contains("Use this card for your electronic payments?"));
		app.click(R.id.btnAction);
		app.waitUntil(() -> row(app, 1).findViewById(R.id.imageViewInstrumentSelected).getVisibility() == View.VISIBLE, AppDriver.WAIT);
		JsonArray pins = PaymentStandIn.pins(AppDriver.DEMO_EMAIL);
		assertTrue(pins.toString(), pins.get(1).getAsJsonObject().get("isDefault").getAsBoolean());
		assertEquals(View.VISIBLE, row(app, 1).findViewById(R.id.imageViewInstrumentSelected).getVisibility());
		assertEquals(View.GONE, row(app, 0).findViewById(R.id.imageViewInstrumentSelected).getVisibility());

		popupAction(app, 0, 2); // the first card: remove, then confirm
		app.click(R.id.btnAction);
		app.waitUntil(() -> app.screenText().startsWith("MY CARDS | MASTERCARD **** 0004 | 06/29 | ADD CARD"), AppDriver.WAIT);
		pins = PaymentStandIn.pins(AppDriver.DEMO_EMAIL);
		assertEquals(pins.toString(), 1, pins.size());
		assertEquals("PIN-2", pins.get(0).getAsJsonObject().get("id").getAsString());
		assertTrue(app.screenText(), app.screenText().startsWith("MY CARDS | MASTERCARD **** 0004 | 06/29 | ADD CARD"));
	}

	@Test
	public void cardRemovedElsewhereCannotBecomeTheDefault() throws Exception {
		AppDriver app = AppDriver.startLoggedIn();
		PaymentStandIn.addCard(AppDriver.DEMO_EMAIL, "4000000000000002", "03/31");
		openInstruments(app);
		app.waitForText("**** 0002");
		JsonArray pins = PaymentStandIn.pins(AppDriver.DEMO_EMAIL);
		String before = app.screenText();
		// the holder removes the first card elsewhere while the app still lists it
		AppDriver.standin("pin/remove?email=" + AppDriver.DEMO_EMAIL + "&pinID=" + pins.get(0).getAsJsonObject().get("id").getAsString());

		popupAction(app, 0, 0); // use it as the default, then confirm
		app.click(R.id.btnAction);
		app.waitForText("SERVICE ERROR | The service could not handle your request (error 404).");
		assertTrue(app.screenText(), app.screenText().contains("SERVICE ERROR | The service could not handle your request (error 404)."));
		assertEquals(pins.size() - 1, PaymentStandIn.pins(AppDriver.DEMO_EMAIL).size());
		// the list stays as it was
		assertTrue(app.screenText(), app.screenText().startsWith(before));
	}

	/** As the user reaches the list: side menu, payments, payment instruments. */
	static void openInstruments(AppDriver app) {
		app.openMenuItem(R.string.menu_ux4_item__payments, R.string.menu_ux4_item__payment_instruments);
	}

	static View row(AppDriver app, int row) {
		ListView list = app.view(R.id.listMain);
		return list.getChildAt(row);
	}

	/** Opens the popup of the row and picks the action at this place in it (use as default, top-up, remove). */
	static void popupAction(AppDriver app, int row, int action) {
		row(app, row).findViewById(R.id.panelPopupButton).performClick();
		app.settle(500);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView actions = popup.findViewById(R.id.listMain);
		actions.performItemClick(actions.getChildAt(action), action, action);
		app.settle(1000);
	}
}
