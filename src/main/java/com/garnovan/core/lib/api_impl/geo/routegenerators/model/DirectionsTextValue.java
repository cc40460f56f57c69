package com.garnovan.core.lib.api_impl.geo.routegenerators.model;

/**
 * A measure as text for the user and as a number: {"text": "5.2 km", "value": 5200}. For a
 * distance the value is in meters.
 */
public class DirectionsTextValue {
	private String text;
	private long value;

	public String getText() {
		return text;
	}

	public long getValue() {
		return value;
	}

	@Override
	public String toString() {
		return text + " / " + value;
	}
}
