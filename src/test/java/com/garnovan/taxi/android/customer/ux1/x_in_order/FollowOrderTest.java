package com.garnovan.taxi.android.customer.ux1.x_in_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.x_in_order.ui.payment.TripEndedTest;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.google.gson.JsonObject;

import host.AppDriver;

/** Following an order: each state the dispatch server pushes shows on the in-order screen. */
@RunWith(RobolectricTestRunner.class)
public class FollowOrderTest {

	@Test
	public void eachStateTheServerPushesShowsWithTheDriverAndCar() {
		AppDriver app = OrderFlow.startWithOrder();
		int id = OrderFlow.activeOrderId();
		String s = app.screenText();
		assertTrue(s, s.contains("Sending your order"));   // the in-order screen shows from the moment the order is sent

		OrderFlow.step(app, "dispatching");
		app.waitUntil(() -> app.screenText().contains("Looking for a taxi") && app.texts().contains("6"), AppDriver.WAIT);
		s = app.screenText();
		assertTrue(s, s.contains("Looking for a taxi"));
		assertTrue(s, app.texts().contains("6"));   // the taxis the dispatch counted nearby (the stand-in's fleet, all free)
		assertNotNull(s, app.view(R.id.buttonCancelOrder));

		OrderFlow.step(app, "driver");
		JsonObject driver = OrderFlow.order(id).getAsJsonObject("driverInfo");
		JsonObject car = OrderFlow.order(id).getAsJsonObject("car");
		int eta = OrderFlow.order(id).get("eta").getAsInt();
		app.waitUntil(() -> app.screenText().contains("Taxi on its way") && app.screenText().contains(driver.get("name").getAsString())
				&& app.screenText().contains(car.get("carRegistrationNumber").getAsString()) && app.screenText().contains(car.get("carModel").getAsString())
				&& app.texts().contains((eta / 60) + " min"), AppDriver.WAIT);
		s = app.screenText();
		assertTrue(s, s.contains("Taxi on its way"));
		assertTrue(s, s.contains(driver.get("name").getAsString()));
		assertTrue(s, s.contains(car.get("carRegistrationNumber").getAsString()));
		assertTrue(s, s.contains(car.get("carModel").getAsString()));
		assertTrue(s, app.texts().contains((eta / 60) + " min"));   // the driver's time to the pick-up

		// on the driver's card the state change opened, the customer adds the driver to the favourites
		app.click(R.id.btnActionX);
		assertTrue(app.screenText(), app.screenText().contains(driver.get("name").getAsString()));
		app.click(R.id.btnAction);
		app.waitUntil(() -> "FAVOURITE".equals(OrderFlow.order(id).getAsJsonObject("driverInfo").get("favouriteStatus").getAsString()), AppDriver.WAIT);
		assertEquals("FAVOURITE", OrderFlow.order(id).getAsJsonObject("driverInfo").get("favouriteStatus").getAsString());
		while (app.view(R.id.btnBack2) != null) {
			app.click(R.id.btnBack2);
		}

		// the stand-in moves the driver half-way to the pick-up: 0.004/0.003 away becomes 0.002/0.0015
		OrderFlow.step(app, "position");
		app.waitUntil(() -> {
			SimpleLocation t = TaxiCustomerApplication00.getSingletonsHolder().model.getLocalOrderServerInfo().getTaxiPosition();
			return t != null && Math.abs(t.getLatitude() - (AppDriver.DEVICE_LAT + 0.002)) < 1e-5;
		}, AppDriver.WAIT);
		SimpleLocation taxi = TaxiCustomerApplication00.getSingletonsHolder().model.getLocalOrderServerInfo().getTaxiPosition();
		assertEquals(AppDriver.DEVICE_LAT + 0.002, taxi.getLatitude(), 1e-5);
		assertEquals(AppDriver.DEVICE_LON + 0.0015, taxi.getLongitude(), 1e-5);

		OrderFlow.step(app, "arrived");
		app.waitUntil(() -> app.screenText().contains("Taxi has arrived") && app.screenText().contains("Your taxi is waiting"), AppDriver.WAIT);
		s = app.screenText();
		assertTrue(s, s.contains("Taxi has arrived"));
		assertTrue(s, s.contains("Your taxi is waiting"));

		OrderFlow.step(app, "trip");
		app.waitUntil(() -> app.screenText().contains("On the way") && app.screenText().contains("Trip time"), AppDriver.WAIT);
		s = app.screenText();
		assertTrue(s, s.contains("On the way"));
		assertTrue(s, s.contains("Trip time"));
		assertTrue(s, app.view(R.id.buttonCancelOrder) == null);   // no cancelling once the trip runs
		// the map's centre button stays: a tap brings the map back to the device
		MainActivityTmp.getMapWrapper().centerMap(new MapLatLng(OrderFlow.DEST_LAT, OrderFlow.DEST_LON));
		assertNotNull(s, app.view(R.id.buttonCenterOnMap));
		app.tap(app.view(R.id.buttonCenterOnMap));
		app.settle(500);
		assertEquals(AppDriver.DEVICE_LAT, MainActivityTmp.getMapWrapper().getMapCenter().latitude, 1e-5);

		OrderFlow.step(app, "completed&price=1250");
		app.waitUntil(() -> app.screenText().contains("Cash payment") && app.screenText().contains("12.50"), AppDriver.WAIT);
		s = app.screenText();
		assertTrue(s, s.contains("Cash payment"));
		assertTrue(s, s.contains("12.50"));
		assertFalse(OrderFlow.hasActiveOrder());
	}

	/** A second order in the same run shows its own free waiting time, not the first order's paid wait. */
	@Test
	public void aSecondOrderShowsItsOwnWaitingTimerNotTheFirstOnesCharging() {
		AppDriver app = OrderFlow.startWithOrder();
		OrderFlow.step(app, "arrived");
		OrderFlow.step(app, "ping");   // the driver starts charging for the wait
		assertTrue(app.screenText(), shows(app, "Paid waiting"));
		OrderFlow.step(app, "completed");
		TripEndedTest.rate(app, 0.3f);   // a low rating: OK takes a tap once the stars were touched
		app.click(R.id.buttonDialogAction);
		app.click(R.id.buttonDialogBack2);   // no complaint: home

		app.sendOrder("Tsarigradsko", null);
		app.waitUntil(OrderFlow::hasActiveOrder, AppDriver.WAIT);   // the order reached the server
		OrderFlow.step(app, "arrived");
		assertTrue(app.screenText(), shows(app, "Taxi has arrived"));
		String s = app.screenText();
		assertTrue(s, s.contains("Your taxi is waiting"));
		assertFalse(s, s.contains("Paid waiting"));
		OrderFlow.step(app, "completed");
	}

	/** The back key closes the open voice panel first, and the panel's place goes back to Cancel and Change driver. */
	@Test
	public void backClosesTheVoicePanelAndBringsBackTheButtons() {
		AppDriver app = OrderFlow.startWithOrder();
		OrderFlow.step(app, "driver");
		app.click(R.id.btnBack2);
		app.click(R.id.imageViewVoiceMessage);
		assertNotNull(app.screenText(), app.view(R.id.progressWheelRecording));
		assertNull(app.view(R.id.buttonChangeDriver));

		app.backKey();
		assertNull(app.screenText(), app.view(R.id.progressWheelRecording));
		assertNotNull(app.screenText(), app.view(R.id.buttonCancelOrder));
		assertNotNull(app.screenText(), app.view(R.id.buttonChangeDriver));
		OrderFlow.step(app, "completed");
	}

	/** Waits (running the UI) up to AppDriver.WAIT for the pushed state to show this text. */
	private static boolean shows(AppDriver app, String text) {
		return app.waitForText(text);
	}
}
