package com.garnovan.taxi.android.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the key/value pairs that layouts put in a view's android:tag.
 *
 * Syntax: pairs separated by ';', each "key=value"; spaces around keys and values are ignored.
 * A value listing several items separates them with ','. Examples:
 *   android:tag="bind=getOrderID"
 *   android:tag="map_center=DRIVER;map_zoom=16"
 *   android:tag="view_mode=history,favourites"
 */
public class ViewTagParser {

	/**
	 * The value of key in tag, or null when the tag is null or has no such key.
	 */
	public static String getViewTagValueByKey(String key, String tag) {
		if (tag == null || key == null) {
			return null;
		}
		String[] pairs = tag.split(";");
		for (String pair : pairs) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			if (key.equals(pair.substring(0, eq).trim())) {
				return pair.substring(eq + 1).trim();
			}
		}
		return null;
	}

	/**
	 * The view modes listed under key, as a map from each mode to itself; empty (never null) when
	 * the tag or the key is missing.
	 */
	public static Map<String, String> getViewVisibleModes(String key, String tag) {
		Map<String, String> res = new HashMap<String, String>();
		String value = getViewTagValueByKey(key, tag);
		if (value == null) {
			return res;
		}
		for (String mode : value.split(",")) {
			String m = mode.trim();
			if (m.length() > 0) {
				res.put(m, m);
			}
		}
		return res;
	}
}
