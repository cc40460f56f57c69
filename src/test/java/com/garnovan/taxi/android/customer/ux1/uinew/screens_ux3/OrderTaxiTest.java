package com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppDriver;

/** Ordering a taxi from the home screen: the order the stand-in receives and the in-order screen with the route. */
@RunWith(RobolectricTestRunner.class)
public class OrderTaxiTest {

	@Test
	public void orderGoesOutWithItsPointsServiceAndNote() throws Exception {
		AppDriver.placeAddress(AppDriver.DEVICE_LAT, AppDriver.DEVICE_LON, "Vitosha Blvd", "1", "Sofia");
		AppDriver.placeAddress(42.6600, 23.3800, "Tsarigradsko Shose", "115", "Sofia");
		AppDriver.appServiceBindsLikeAndroid();
		AppDriver app = AppDriver.startLoggedIn();

		app.sendOrder("Tsarigradsko", "Taxi XL", "  Ring twice ");

		JsonObject order = activeOrder(AppDriver.DEMO_EMAIL);
		JsonObject req = order.getAsJsonObject("request");
		assertEquals(AppDriver.DEVICE_LAT, req.getAsJsonObject("start").get("latitude").getAsDouble(), 1e-6);
		assertEquals(AppDriver.DEVICE_LON, req.getAsJsonObject("start").get("longitude").getAsDouble(), 1e-6);
		assertEquals("Vitosha Blvd 1", req.get("startAddressResolved").getAsString());
		assertEquals(42.66, req.getAsJsonObject("end").get("latitude").getAsDouble(), 1e-6);
		assertEquals(23.38, req.getAsJsonObject("end").get("longitude").getAsDouble(), 1e-6);
		assertEquals("Tsarigradsko Shose 115", req.get("endAddressResolved").getAsString());
		assertEquals(102, req.get("areaServiceID").getAsInt()); // "Taxi XL" in the stand-in's coverage
		assertEquals("Ring twice", req.get("note").getAsString()); // the note goes out trimmed

		// the route between the two points (the directions service) is drawn on the map; once the order is
		// dispatched, a finger swipe on the info panel shows its order page with the length
		AppDriver.standin("order/next?to=dispatching");
		app.waitFor(com.garnovan.taxi.android.customer.ux1.R.id.textViewCarsCount, AppDriver.WAIT);   // the dispatching page
		app.swipeLeft(app.view(com.garnovan.taxi.android.customer.ux1.R.id.flipperDispatchingMessages));
		app.waitUntil(() -> app.view(com.garnovan.taxi.android.customer.ux1.R.id.txtInfoOrderDistance) != null
				&& "6.3 km".equals(((android.widget.TextView) app.view(com.garnovan.taxi.android.customer.ux1.R.id.txtInfoOrderDistance)).getText().toString()), AppDriver.WAIT);
		android.widget.TextView distance = app.view(com.garnovan.taxi.android.customer.ux1.R.id.txtInfoOrderDistance);
		assertEquals(app.screenText(), "6.3 km", distance.getText().toString());
		com.mapbox.mapboxsdk.views.MapView map = app.activity.findViewById(com.garnovan.taxi.android.customer.ux1.R.id.mapview);
		app.waitUntil(() -> map.getOverlays().stream().filter(o -> o instanceof com.mapbox.mapboxsdk.overlay.PathOverlay).count() == 1, AppDriver.WAIT);
		assertEquals(1, map.getOverlays().stream().filter(o -> o instanceof com.mapbox.mapboxsdk.overlay.PathOverlay).count());
	}

	/** The stand-in's active order of this account, as its /standin/state reports it. */
	static JsonObject activeOrder(String email) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1/standin/state").openStream()) {
			JsonObject state = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			for (com.google.gson.JsonElement a : state.getAsJsonArray("accounts")) {
				if (a.getAsJsonObject().get("email").getAsString().equals(email)) {
					return a.getAsJsonObject().get("activeOrder").isJsonNull() ? null : a.getAsJsonObject().getAsJsonObject("activeOrder");
				}
			}
		}
		return null;
	}
}
