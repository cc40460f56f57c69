/*
 * Classifies an HTTP response as coming from a known intermediary rather than from the intended
 * server, returning a short tag string or null. Intermediaries covered include captive portals,
 * operator landing pages, proxy error pages and other redirects. isKnownMiddlemanError wraps
 * isKnownMiddlemanErrorImpl so that any Throwable becomes a warning and a null result. The Impl
 * tests a fixed sequence of rules against pack.r's status code, reason phrase, Location or
 * Content-Type header, the original URL, and the body or error-stream text. The first matching
 * rule wins, so rule order decides the tag when rules overlap, and some tags append the raw
 * Location value after a '|'.
 */
package com.garnovan.core.lib.api_impl.net;

import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.utils.L;

import java.net.URL;

public class KnownMiddlemanTrafficHandler {

	/**
	 * Never throws: a failure inside the rules, such as a null pack, pack.r or pack.originalUrl,
	 * yields null, the same result as no match.
	 */
	public static String isKnownMiddlemanError(CommonRequestPack pack, String responseText,
			String errorStreamSt) {
		String r = null;
		try {
			r = isKnownMiddlemanErrorImpl(pack, responseText, errorStreamSt);
		} catch (Throwable t) {
			L.warn(" ** x in isKnownMiddlemanError", t);
		}
		return r;
	}

	public static String isKnownMiddlemanErrorImpl(CommonRequestPack pack, String responseText,
			String errorStreamSt) {
		// Rules compare the reason phrase with equals, so the same page sent with a different
		// phrase is not matched; body checks use indexOf, so each fragment may appear anywhere in
		// the text.
		if (pack.r.responseCode == 504 && "Gateway Time-out".equals(pack.r.responseMessage)
				&& responseText != null && responseText.indexOf("<!-- ERR_CANNOT_FORWARD -->") != -1
				&& responseText
						.indexOf("The following error was encountered while trying to retrieve the URL") != -1
				&& responseText.indexOf("mailto:webmaster@openstreetmap.org") != -1)
			return "err_openstreetmap";

		if (pack.r.responseCode == 404 && "Not Found".equals(pack.r.responseMessage)
				&& responseText != null && responseText.indexOf("<title>www.bulsat.com</title>") != -1)
			return "bulsat_com";

		// The whole script snippet must appear verbatim, address included; any change in spacing
		// or quoting in the page breaks the match.
		if (pack.r.responseCode == 200 && "OK".equals(pack.r.responseMessage) && responseText != null
				&& responseText.indexOf("<html><head></head><body><script type=\"text/javascript\" language=\"javascript\">top.location.href=\"http://192.168.0.15:80/portal/entry\";</script></body></html>") != -1)
			return "js_location_redirect1";

		if (pack.r.responseCode == 200 && "Please login.".equals(pack.r.responseMessage)
				&& responseText != null
				&& responseText
						.indexOf("location.href=\"http://172.16.0.254:8090/httpclient.html\"") != -1)
			return "js_location_redirect2";

		// All six fragments must be present together: they identify a zero-delay meta refresh to a
		// login path that carries the original destination as a parameter.
		if (pack.r.responseCode == 200
				&& "OK".equals(pack.r.responseMessage)
				&& responseText != null
				&& responseText.indexOf("<title>...</title>") != -1
				&& responseText
						.indexOf("<meta http-equiv=\"refresh\" content=\"0; url=http://") != -1
				&& responseText.indexOf("/login?dst=http") != -1
				&& responseText.indexOf("<meta http-equiv=\"pragma\" content=\"no-cache\">") != -1
				&& responseText.indexOf("<meta http-equiv=\"expires\" content=\"-1\">") != -1)
			return "js_location_redirect3";

		// This is the only rule that reads errorStreamSt instead of responseText, and it applies
		// only when the request used an HTTP proxy and HTTPS was not enforced.
		if (pack.r.responseCode == 503
				&& "Service Unavailable".equals(pack.r.responseMessage)
				&& !pack.enforceHttps
				&& pack.useHTTPProxy
				&& errorStreamSt != null
				&& errorStreamSt.indexOf("<!-- ERR_CONNECT_FAIL -->") != -1
				&& errorStreamSt.indexOf("Squid Error") != -1
				&& errorStreamSt
						.indexOf("The remote host or network may be down. Please try the request again.") != -1
				&& errorStreamSt.indexOf("The system returned: <i>(111) Connection refused</i>") != -1)
			return "proxy_conn_refused";

		if (pack.r.responseCode == 200 && "OK".equals(pack.r.responseMessage)
				&& responseText != null
				&& responseText.indexOf("meta http-equiv=\"refresh\" content=") != -1
				&& responseText.indexOf("http://TheMall.net1.bg/login") != -1)
			return "TheMall_net1";

		// Location-based rules need a non-null header and pick the tag by which host substring it
		// contains; 302 with "Found", 302 with "Moved Temporarily" and 307 are separate cases.
		if (pack.r.responseCode == 302 && "Moved Temporarily".equals(pack.r.responseMessage)
				&& pack.r.responseHeader_Location != null
				&& pack.r.responseHeader_Location.indexOf("net1.bg") != -1)
			return "net1_bg";

		if (pack.r.responseCode == 302 && "Found".equals(pack.r.responseMessage)
				&& pack.r.responseHeader_Location != null
				&& pack.r.responseHeader_Location.indexOf("maxtelecom.bg") != -1)
			return "maxtelecom";

		if (pack.r.responseCode == 307 && "Moved Temporarily".equals(pack.r.responseMessage)
				&& pack.r.responseHeader_Location != null
				&& pack.r.responseHeader_Location.indexOf("mymmnet.com") != -1)
			return "mymmnet";

		// The tag is followed by '|' and the full Location value, so a caller can split on the
		// first '|' to recover the redirect target.
		if (pack.r.responseCode == 302 && "Found".equals(pack.r.responseMessage)
				&& pack.r.responseHeader_Location != null
				&& pack.r.responseHeader_Location.indexOf("lp.telenor.bg") != -1)
			return "telenor_lp|" + pack.r.responseHeader_Location;

		if (pack.r.responseCode == 302 && "Found".equals(pack.r.responseMessage)
				&& pack.r.responseHeader_Location != null
				&& pack.r.responseHeader_Location.indexOf("m.mtel.bg/surf") != -1)
			return "mtel_surf|" + pack.r.responseHeader_Location;

		if (pack.r.responseCode == 302 && "Found".equals(pack.r.responseMessage)
				&& pack.r.responseHeader_Location != null
				&& pack.r.responseHeader_Location.indexOf("data.vivacom.bg/redirect") != -1)
			return "data_vivacom|" + pack.r.responseHeader_Location;

		if (pack.r.responseCode == 302 && "Moved Temporarily".equals(pack.r.responseMessage)
				&& pack.r.responseHeader_Location != null
				&& pack.r.responseHeader_Location.indexOf("wifi.networx-bg.com") != -1)
			return "wifi_networx-bg";

		if (pack.r.responseCode == 302 && "Found".equals(pack.r.responseMessage)
				&& pack.r.responseHeader_Location != null
				&& pack.r.responseHeader_Location.indexOf("net365.mobi") != -1)
			return "net365_mobi|" + pack.r.responseHeader_Location;

		if (pack.r.responseCode == 200 && "Found".equals(pack.r.responseMessage)
				&& pack.r.responseHeader_Content_Type != null
				&& pack.r.responseHeader_Content_Type.equals("application/vnd.wap.wmlc") &&

				responseText != null && responseText.equals("Wrong MIME-Type"))
			return "vnd_wap_wmlc_Wrong_MIME_Type";

		// Matches only when the original URL contains the given tile-server prefix and the body is
		// a not-found page that names the upstream tile host.
		if (pack.r.responseCode == 404 &&
				"Not Found".equals(pack.r.responseMessage) &&
				pack.originalUrl.indexOf("http://tiles.mapcab.example:8008/") != -1 &&
				responseText != null &&
				responseText.indexOf("was not found on this server") != -1 &&
				responseText.indexOf("Server at tile.openstreetmap.org") != -1)
			return "??_temp_tile_miss";

		// any other redirect is reported by its message and target host
		if (pack.r.responseCode == 302 && pack.r.responseMessage != null
				&& pack.r.responseHeader_Location != null) {
			try {
				// A relative or malformed Location makes the URL constructor throw; the local
				// catch lets the method fall through to null instead of reaching the outer
				// wrapper.
				URL uu = new URL(pack.r.responseHeader_Location);
				String host = uu.getHost();
				if (host != null)
					return "??_302__" + pack.r.responseMessage.replace(" ", "_") + "__"
							+ host;
			} catch (Throwable t) {
				L.warn("   ** x in analyze general redirect", t);
			}
		}

		// Null means none of the rules matched.
		return null;
	}

}
