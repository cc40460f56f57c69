/*
 * A mutable record of one HTTP request: the address, the body, headers, connection options and
 * flags that steer handling. The response lives in r, which resetContent swaps for a fresh one.
 * Each pack takes a sequential id from a static counter. getPackId and getShortDebugInfo combine
 * the ids, the reset count and the response fields for logging. The URL constructors fill
 * originalUrl, so url stays null until a caller assigns it.
 */
package com.garnovan.core.lib.api.net;

public class CommonRequestPack {

	/**
	 * Connection mode codes. The arrays below group them into sets; for example
	 * MODE_HTTP_DIRECT_AND_PROXY holds direct HTTP, then proxied HTTP.
	 */
	public static final int CONN_DEFAULT = 1920;
	public static final int CONN_HTTPS_DIRECT = 1921;
	public static final int CONN_HTTPS_PROXY = 1922;
	public static final int CONN_HTTP_DIRECT = 1923;
	public static final int CONN_HTTP_PROXY = 1924;

	public static final int[] MODE_DEFAULT_ONLY = new int[] { CONN_DEFAULT };
	public static final int[] MODE_HTTP_DIRECT_ONLY = new int[] { CONN_HTTP_DIRECT };
	public static final int[] MODE_HTTP_PROXY_ONLY = new int[] { CONN_HTTP_PROXY };
	public static final int[] MODE_HTTP_DIRECT_AND_PROXY = new int[] { CONN_HTTP_DIRECT, CONN_HTTP_PROXY };

	public static final int[] MODE_TAXISTARS_HTTPS_ALL = new int[] { CONN_HTTPS_DIRECT, CONN_HTTPS_PROXY, CONN_HTTP_DIRECT, CONN_HTTP_PROXY };
	
	public String url;
	public boolean logWarnings = true;
	public boolean doFollowRedirects = false;
	public boolean responseIsText;
	public String responseContentEncoding;
	public byte[] postData;
	public int resetCounter;
	public String errorChannel;
	public boolean enforceHttps;
	public boolean useHTTPProxy;
	public boolean throwError9xxxIfResponseIsNot2yy;
	public boolean requiresOmgSession;
	public boolean resetSessionCookie;
	public boolean logOnlySummaryForResponse;		
	public boolean isMapTileRequest;
	public boolean internalWarningsUpload;
	public boolean isRequestForOwnServer;

	public boolean ownServerProtocol;
	
	public boolean requiresTaxistarsHeader;
	
	public IDataPostProcessor dataPostProcessor;
	
	public String postDataString;

	public String tmpCommunicationPhase;	
	public int[] allConnModes;
	public int connMode;
	public RequestProperties[] requestPropertiesForAdd;
	public RequestProperties[] requestPropertiesForSet;
	public boolean disableSuffix_extra_req;
	public boolean hack_internalLoginSeqRequestAfterSessionToken;
	public RequestMethod requestMethod;
	public String originalUrl;
	
	/**
	 * Starts with an empty response whose responseCode is -1. resetContent replaces it.
	 */
	public CommonResponsePack r = new CommonResponsePack();
	public String basicAuthUsername;
	public String basicAuthPassword;
	
	/**
	 * Takes the next value of the static counter, so packs are numbered from 0 in creation order.
	 */
	public CommonRequestPack() {
		packId = packIdCounter++;
	}	
	
	public CommonRequestPack(String url) {
		this();
		this.originalUrl = url;
	}
	
	public CommonRequestPack(String url, RequestMethod requestMethod) {
		this();
		this.originalUrl = url;
		this.requestMethod = requestMethod;
	}	
	
	/**
	 * Replaces the whole list of headers to set. Calling with no arguments stores an empty array.
	 */
	public void setRequestProperties(RequestProperties...requestProperties) {
		requestPropertiesForSet = requestProperties;
	}
	
	public void setResponseIsText(String contentEncoding) {
		this.responseIsText = true;
		this.responseContentEncoding = contentEncoding;
	}
	
	/**
	 * Drops the old response by creating a new one, which also takes a new response id. It counts
	 * resets so getPackId shows them. The method is synchronized on the pack.
	 */
	public synchronized void resetContent() {
		resetCounter++;
		r = new CommonResponsePack();
	}
	
	/**
	 * Shared by every request pack and separate from the response pack counter.
	 */
	private static int packIdCounter;
	private final int packId;
	/**
	 * With response id 7, pack id 3 and one reset, this gives "7 (3 / 1)".
	 */
	public String getPackId() {
		return r.getPackId() + " (" + this.packId + " / " + resetCounter + ")";
	}

	public String getShortDebugInfo() {
		String out = "";
		out += "[" + getPackId() + "]";
		// Picks one of four labels from enforceHttps and useHTTPProxy: "sproxy", "sdirect",
		// "proxy" or "direct".
		out += (enforceHttps ? (useHTTPProxy ? " sproxy: " : " sdirect: ") : (useHTTPProxy ? " proxy: " : " direct: "));
		out += requestMethod + " " + url;
		// -1 is the initial value in CommonResponsePack, so the code is printed only after one has
		// been stored.
		if (r.responseCode != -1) {
			out += ", responseCode: " + r.responseCode + " / " + r.responseMessage;
		}
		if (r.responseHeader_Location != null) {
			out += ", new loc: " + r.responseHeader_Location;
		}
		// The post-download URL is shown only when it differs from the requested url.
		if (r.tmp_url_after_download != null && !url.equals("" + r.tmp_url_after_download)) {
			out += ", new url: " + r.tmp_url_after_download;
		}
		return out;
	}
}
