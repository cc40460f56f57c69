/*
 * Maps responses from the app's own backend to tags, almost all prefixed "owns_" with the status
 * code embedded, or to null. isKnownOwnServerError wraps the Impl so that any Throwable gives
 * null. The Impl checks four specific service codes from ServiceConstantsBase first, then the
 * general explicit-error range, then per-endpoint rules keyed by request method, URL substring and
 * status.
 */
package com.garnovan.core.lib.api_impl.net;

import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

public class KnownOwnServerErrors {

	public static String isKnownOwnServerError(CommonRequestPack pack) {
		String r = null;
		try {
			r = isKnownOwnServerErrorImpl(pack);
		} catch (Throwable t) {
			L.warn(" ** x in isKnownOwnServerError", t);
		}
		return r;
	}

	public static String isKnownOwnServerErrorImpl(CommonRequestPack pack) {
		// The four specific codes (423, 424, 425, 427) lie inside the 420–449 explicit range, so
		// they must be tested before the range check or they would get the generic tag; for
		// example, 424 gives "owns_424_user_deactivated".
		if (pack.r.responseCode == ServiceConstantsBase.SERVER_SERVICE_ERROR__USER_DEVICE_BAN)
			return "owns_" + pack.r.responseCode + "_user_device_ban";

		if (pack.r.responseCode == ServiceConstantsBase.SERVER_SERVICE_ERROR__USER_DEACTIVATED)
			return "owns_" + pack.r.responseCode + "_user_deactivated";

		if (pack.r.responseCode == ServiceConstantsBase.SERVER_SERVICE_ERROR__PROMO_USERS_NOT_VERIFIED)
			return "owns_" + pack.r.responseCode + "_somebody_not_verified";

		if (pack.r.responseCode == ServiceConstantsBase.SERVER_SERVICE_ERROR__DEVICE_TOO_MANY_REGISTRATIONS)
			return "owns_" + pack.r.responseCode + "_too_many_reg_on_device";

		// Any other code from 420 to 449 inclusive gets a generic tag; for example, 430 gives
		// "owns_430_maybe".
		if (pack.r.responseCode >= ServiceConstantsBase.SERVER_SERVICE_ERROR__EXPLICIT_ERROR_CODE_MIN && pack.r.responseCode <= ServiceConstantsBase.SERVER_SERVICE_ERROR__EXPLICIT_ERROR_CODE_MAX)
			return "owns_" + pack.r.responseCode + "_maybe";

		// Endpoint rules match the URL by substring, so ids or query parameters after the path
		// still match.
		if ("PUT".equals("" + pack.requestMethod) &&
				pack.originalUrl.indexOf("EasyTaxi/api/customer/services/taxi/order") != -1 &&
				pack.r.responseCode == 400)
			return "owns_400_create_order";

		// 412 and 417 on order creation count only when DevConstants.isCorporateAccount is set;
		// otherwise no later rule matches them and the result is null.
		if ("PUT".equals("" + pack.requestMethod) &&
				pack.originalUrl.indexOf("EasyTaxi/api/customer/services/taxi/order") != -1 &&
				pack.r.responseCode == 412 &&
				DevConstants.isCorporateAccount)
			return "owns_412_create_order";

		if ("PUT".equals("" + pack.requestMethod)
				&&
				pack.originalUrl.indexOf("EasyTaxi/api/customer/services/taxi/order") != -1
				&&
				pack.r.responseCode == 417
				&&
				DevConstants.isCorporateAccount)
			return "owns_417_create_order";

		if ("PUT".equals("" + pack.requestMethod) &&
				pack.originalUrl.indexOf("EasyTaxi/api/customer/services/taxi/order") != -1 &&
				pack.r.responseCode == 409)
			return "owns_409_create_order";

		if ("DELETE".equals("" + pack.requestMethod) &&
				pack.originalUrl.indexOf("EasyTaxi/api/customer/services/taxi/order") != -1 &&
				pack.r.responseCode == 404)
			return "owns_404_delete_order";

		// This rule also requires the exact reason phrase, unlike the other order rules.
		if ("DELETE".equals("" + pack.requestMethod) &&
				pack.originalUrl.indexOf("EasyTaxi/api/customer/services/taxi/order") != -1 &&
				pack.r.responseCode == 405 &&
				"Method Not Allowed".equals(pack.r.responseMessage))
			return "owns_405_delete_order";

		if ("GET".equals("" + pack.requestMethod) &&
				pack.originalUrl.indexOf("EasyTaxi/api/customer/services/taxi/order") != -1 &&
				pack.r.responseCode == 591)
			return "owns_591_get_order";

		if ("POST".equals("" + pack.requestMethod) &&
				pack.originalUrl.indexOf("EasyTaxi/api/customer/message") != -1 &&
				pack.r.responseCode == 500)
			return "owns_500_send_voice_mes";

		if ("GET".equals("" + pack.requestMethod) &&
				pack.originalUrl.indexOf("EasyTaxi/api/customer/payment/instrument/topup") != -1 &&
				pack.r.responseCode == 401)
			return "owns_401_topup";

		if ("GET".equals("" + pack.requestMethod) &&
				pack.originalUrl.indexOf("EasyTaxi/api/customer/payment/instrument/topup") != -1 &&
				pack.r.responseCode == 500)
			return "owns_??_500_topup";

		// Applies to any request method on that path.
		if (pack.originalUrl.indexOf("EasyTaxi/api/customer/state") != -1 &&
				pack.r.responseCode == 403 &&
				"Forbidden".equals(pack.r.responseMessage))
			return "other_acc_type_?";

		return null;
	}

}
