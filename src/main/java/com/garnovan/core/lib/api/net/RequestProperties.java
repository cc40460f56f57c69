package com.garnovan.core.lib.api.net;

/**
 * Request headers a pack can set on its connection.
 */
public enum RequestProperties {
	/** A JSON body written by Gson. */
	CONTENT_TYPE_GSON("Content-Type", "application/json; charset=UTF-8"),
	/** Raw bytes, e.g. a recorded voice message. */
	CONTENT_TYPE_BYTE_ARRAY("Content-Type", "application/octet-stream"),
	/** A JPEG image, e.g. the profile photo. */
	CONTENT_TYPE_JPG("Content-Type", "image/jpeg");

	private final String key;
	private final String value;

	private RequestProperties(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
