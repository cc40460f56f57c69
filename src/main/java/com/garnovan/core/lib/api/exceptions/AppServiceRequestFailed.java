/*
 * Reports a service call that got an unwanted HTTP response. It keeps the code, the message and an
 * optional error text. An optional prefix is split at its first "|" into a short code and a
 * browser URL, and the code also leads the exception message.
 */
package com.garnovan.core.lib.api.exceptions;

public class AppServiceRequestFailed extends AppRuntimeException {
	private static final long serialVersionUID = 1L;
	private int responseCode;
	private String responseMessage;

	private String xappErrorMessage;
	public final String exPrefix;
	public final String browserUrl;
	
	public AppServiceRequestFailed(int responseCode, String responseMessage) {
		this(null, responseCode, responseMessage, null);
	}

	/**
	 * With prefix "E5|page", exPrefix becomes "E5" and browserUrl "page". The message then starts
	 * "E5 service_request_failed (responseCode: ...". A null prefix leaves both fields null and
	 * the message starts at the key.
	 */
	public AppServiceRequestFailed(String prefix, int responseCode, String responseMessage, String xappErrorMessage) {
		super((prefix != null ? extractPrefixCode(prefix) + " " : "") + ExceptionsLocalization.SERVICE_REQUEST_FAILED + " (responseCode: " + responseCode + ", responseMessage: " + responseMessage + ")");
		exPrefix = extractPrefixCode(prefix);
		browserUrl = extractBrowserUrl(prefix);
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
		this.xappErrorMessage = xappErrorMessage;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public String getXappErrorMessage() {
		return xappErrorMessage;
	}
	
	public String getBrowserUrlForHttpRedirect() {
		return browserUrl;
	}
	
	/**
	 * Returns everything before the first "|", or the whole string if there is none. Null stays
	 * null.
	 */
	public static String extractPrefixCode(String prefix) {
		if (prefix != null) {
			int x = prefix.indexOf("|");
			prefix = (x == -1 ? prefix : prefix.substring(0, x));
		}
		return prefix;
	}
	
	/**
	 * Returns everything after the first "|", so later "|" characters stay in the URL. With no
	 * "|", or a null input, it returns null.
	 */
	public static String extractBrowserUrl(String prefix) {
		if (prefix != null) {
			int x = prefix.indexOf("|");
			prefix = (x == -1 ? null : prefix.substring(x + 1));
		}
		return prefix;
	}
}
