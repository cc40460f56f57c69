package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** What the tests of the account screens do outside the app: the user's browser on a page, the stand-in's state. */
final class PaymentStandIn {

	private PaymentStandIn() {
	}

	/** The user fills in the card page the app opened and submits it; returns where the page sends the browser. */
	static String submitCardPage(String pageUrl, String card, String expires) throws Exception {
		String key = pageUrl.replaceAll(".*[?&]key=([^&]*).*", "$1");
		HttpURLConnection c = (HttpURLConnection) new URL(pageUrl).openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("key=" + key + "&card=" + card + "&exp=" + expires.replace("/", "%2F")).getBytes(StandardCharsets.UTF_8));
		}
		int code = c.getResponseCode();
		return code == 302 ? c.getHeaderField("Location") : read(c);
	}

	/** A card the account's holder registered earlier on the stand-in's card page. */
	static void addCard(String email, String card, String expires) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/standin/pin/page?email=" + email).openConnection();
		String url = JsonParser.parseString(read(c)).getAsJsonObject().get("url").getAsString();
		String to = submitCardPage(url, card, expires);
		if (!"epayts://authok".equals(to)) {
			throw new AssertionError("card page refused the card: " + to);
		}
	}

	/** The payment instruments the stand-in holds for the account. */
	static JsonArray pins(String email) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/standin/state").openConnection();
		JsonObject state = JsonParser.parseString(read(c)).getAsJsonObject();
		for (JsonElement a : state.getAsJsonArray("accounts")) {
			if (a.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
				return a.getAsJsonObject().getAsJsonArray("pins");
			}
		}
		throw new AssertionError("no account " + email);
	}

	private static String read(HttpURLConnection c) throws Exception {
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(b);
		}
		return b.toString(StandardCharsets.UTF_8);
	}
}
