/*
 * Converts JSON text to typed objects and objects back to JSON with Gson; each call builds a fresh
 * Gson instance, so no state is shared between calls.
 */
package com.garnovan.taxi.android.customer.ux1.push_messages_handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtility {
	
	public static <T> T getObjectFormJsonString(String jsonString, Class<T> type) throws Exception {
		GsonBuilder gsonBuilder = new GsonBuilder();

		gsonBuilder.serializeNulls();
		Gson gson = gsonBuilder.create();
		// Gson returns null for empty input.
		T result = gson.fromJson(jsonString, type);
		return result;
	}
	
	public static String getJsonStringOfObject(Object object) throws Exception {
		Gson gson = new Gson();
		String json = gson.toJson(object);
		String result =  json.toString();
		return result;
	}
}
