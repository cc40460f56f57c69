package com.garnovan.core.lib.api.net;

/**
 * HTTP verbs; name() is what HttpURLConnection.setRequestMethod gets.
 */
public enum RequestMethod {
	GET, POST, PUT, DELETE
}
