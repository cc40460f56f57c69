/*
 * Recognizes known error responses from third-party servers and returns a tag or null.
 * isKnownNonOwnServerError wraps the Impl so that any Throwable gives null.
 */
package com.garnovan.core.lib.api_impl.net;

import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.utils.L;

public class KnownNonOwnServerErrors {

	public static String isKnownNonOwnServerError(CommonRequestPack pack, String responseText) {
		String r = null;
		try {
			r = isKnownNonOwnServerErrorImpl(pack, responseText);
		} catch (Throwable t) {
			L.warn(" ** x in isKnownNonOwnServerError", t);
		}
		return r;
	}

	public static String isKnownNonOwnServerErrorImpl(CommonRequestPack pack, String responseText) {
		if (pack.originalUrl.indexOf("tiles.mapcab.example:8008") != -1 &&
				pack.r.responseCode == 302 &&
				"Found".equals(pack.r.responseMessage) &&
				pack.r.responseHeader_Location != null &&
				pack.r.responseHeader_Location.indexOf(
						pack.originalUrl.replace("http://tiles.mapcab.example:8008", "https://tiles.mapcab.example:8010")) != -1)
			return "strange_tiles_redirect";

		// Concatenating with "" turns a null requestMethod into "null" rather than throwing; the
		// quota text counts as an error even with status 200.
		if ("GET".equals("" + pack.requestMethod) &&
				pack.originalUrl.indexOf("maps.googleapis.com") != -1 &&
				pack.r.responseCode == 200 &&
				responseText != null &&
				responseText.indexOf("OVER_QUERY_LIMIT") != -1)
			return "google_api_limit";

		return null;
	}

}
