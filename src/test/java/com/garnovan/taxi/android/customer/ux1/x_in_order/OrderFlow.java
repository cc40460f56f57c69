package com.garnovan.taxi.android.customer.ux1.x_in_order;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.AppDriver;

/** Test host for the order jobs: the app with an order sent, and the backend stand-in's controls. */
public final class OrderFlow {

	private OrderFlow() {
	}

	/** Where the pick-up (the device) and the destination are; the device's geocoder knows both. */
	public static final double DEST_LAT = 42.6600, DEST_LON = 23.3800;

	/** Starts the app, logs in and orders a taxi through the home and order screens, from the device's place to a destination. */
	public static AppDriver startWithOrder() {
		AppDriver.appServiceBindsLikeAndroid();
		AppDriver.mediaPlaysLikeAndroid();
		AppDriver.placeAddress(AppDriver.DEVICE_LAT, AppDriver.DEVICE_LON, "Vitosha Blvd", "1", "Sofia");
		AppDriver.placeAddress(DEST_LAT, DEST_LON, "Tsarigradsko Shose", "115", "Sofia");
		AppDriver app = AppDriver.startLoggedIn();
		app.sendOrder("Tsarigradsko", null);
		app.waitUntil(OrderFlow::hasActiveOrder, AppDriver.WAIT);   // the app sends the order once its push socket connects
		return app;
	}

	/** The id of the account's active order on the stand-in (fails when there is none). */
	public static int activeOrderId() {
		JsonObject a = account();
		if (!hasActiveOrder()) {
			throw new AssertionError("no active order on the stand-in: " + a);
		}
		return a.getAsJsonObject("activeOrder").get("orderID").getAsInt();
	}

	/** Whether the account has an active order on the stand-in. */
	public static boolean hasActiveOrder() {
		JsonObject a = account();
		return a.has("activeOrder") && a.get("activeOrder").isJsonObject();
	}

	/** The order as the stand-in stores it (status, rating, drivers changed, voice messages). */
	public static JsonObject order(int id) {
		return standin("GET", "/standin/order?orderId=" + id, null);
	}

	/** Steps the active order on the stand-in (to a named step, or the next one when to is null) and lets the app follow. */
	public static JsonObject step(AppDriver app, String to) {
		JsonObject r = standin("GET", "/standin/order/next" + (to == null ? "" : "?to=" + to), null);
		app.settle(3000);
		return r;
	}

	/** The stand-in's own view of the accounts and their orders. */
	public static JsonObject state() {
		return standin("GET", "/standin/state", null);
	}

	/** The demo account as the stand-in holds it. */
	public static JsonObject account() {
		return state().getAsJsonArray("accounts").get(0).getAsJsonObject();
	}

	public static JsonObject standin(String method, String path, byte[] body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
			c.setRequestMethod(method);
			if (body != null) {
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream()) {
					out.write(body);
				}
			}
			int code = c.getResponseCode();
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			String text = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
			if (code >= 400) {
				throw new AssertionError("stand-in " + path + ": " + code + " " + text);
			}
			return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
		} catch (java.io.IOException x) {
			throw new AssertionError(x);
		}
	}
}
