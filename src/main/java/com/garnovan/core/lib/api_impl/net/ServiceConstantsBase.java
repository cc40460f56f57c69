/*
 * Holds int error codes as interface constants. LOCAL_ codes are produced by the app itself, and
 * SERVER_ codes are HTTP statuses from its own server. MIN/MAX pairs mark ranges;
 * KnownOwnServerErrors treats the explicit-error pair as inclusive on both ends.
 */
package com.garnovan.core.lib.api_impl.net;

public interface ServiceConstantsBase {

	// *****************************************************
	// ***** Service call : LOCAL_SERVICE_ERROR__
	// *****************************************************

	public static final int	LOCAL_SERVICE_ERROR__MISSING_TAXISTARS_HEADER_MIN	= 2000;
	/**
	 * The 2000 and 3000 ranges do not overlap each other or the single 7000-series codes below.
	 */
	public static final int	LOCAL_SERVICE_ERROR__MISSING_TAXISTARS_HEADER_MAX	= 2999;

	/**
	 * This is returned when HTTP response code don't map to something valid/known
	 */
	public static final int	LOCAL_SERVICE_ERROR__BAD_RESPONSE_CODE_MIN			= 3000;
	public static final int	LOCAL_SERVICE_ERROR__BAD_RESPONSE_CODE_MAX			= 3999;

	/**
	 * The single local codes are all distinct, but they are not in numeric order, so check the
	 * whole list before picking a new value.
	 */
	public static final int	LOCAL_SERVICE_ERROR__NULL_OBJECT					= 7000;
	public static final int LOCAL_SERVICE_ERROR__CANNOT_PARSE_AS_JSON			= 7001;
	public static final int LOCAL_SERVICE_ERROR__VALIDATE_ERROR					= 7002;

	public static final int LOCAL_SERVICE_ERROR__EXTERNAL_TEXT					= 7021;

	public static final int LOCAL_SERVICE_ERROR__CANNOT_UPDATE_XMODULES					= 7022;

	public static final int LOCAL_SERVICE_ERROR__XMODULES_REQUIRE_REBOOT				= 7023;

	/**
	 * 9991 lies outside the 7000 block used by the other single codes.
	 */
	public static final int LOCAL_SERVICE_ERROR__MAYBE_INCOMPATIBLE_CREDENTIALS_INTERNAL			= 9991;
	public static final int LOCAL_SERVICE_ERROR__ACCOUNT_NOT_CORPORATE				= 7032;
	public static final int LOCAL_SERVICE_ERROR__ACCOUNT_NOT_PERSONAL				= 7031;
	public static final int LOCAL_SERVICE_ERROR__APP_UPGRADE_RECOMMENDED			= 7034;
	public static final int LOCAL_SERVICE_ERROR__APP_UPGRADE_REQUIRED				= 7035;
	public static final int LOCAL_SERVICE_ERROR__INCOMPATIBLE_CREDENTIALS			= 7033;

	/**
	 * The four codes from 7041 to 7044 are consecutive and form one group.
	 */
	public static final int LOCAL_SERVICE_ERROR__GOOGLE_API_UNEXPECTED_RESPONSE	= 7041;
	public static final int LOCAL_SERVICE_ERROR__GOOGLE_API_OVER_QUERY_LIMIT	= 7042;
	public static final int LOCAL_SERVICE_ERROR__GOOGLEAUTHEXCEPTION_IN_GET_GOOGLE_TOKEN	= 7043;
	public static final int LOCAL_SERVICE_ERROR__THROWABLE_IN_GET_GOOGLE_TOKEN	= 7044;

	public static final int LOCAL_SERVICE_ERROR__PASSWORD_FROM_SERVER_IS_EMPTY	= 7045;

	/**
	 * The image-related codes run from 7050 to 7054 without gaps.
	 */
	public static final int LOCAL_SERVICE_ERROR__NOT_AN_IMAGE					= 7050;
	public static final int LOCAL_SERVICE_ERROR__PNG_BAD_HEADER_LENGTH			= 7051;
	public static final int LOCAL_SERVICE_ERROR__PNG_BAD_HEADER_DATA			= 7052;
	public static final int LOCAL_SERVICE_ERROR__BITMAP_IS_NULL					= 7053;
	public static final int LOCAL_SERVICE_ERROR__CANNOT_EXTRACT_BITMAP			= 7054;

	// *****************************************************
	// ***** BEGIN :: Service call : generic codes per HTTP-RESPONSE
	// *****************************************************

	// ************************************ REAL HTTP ERRORS
	public static final int	SERVER_SERVICE_ERROR__EXPLICIT_ERROR_CODE_MIN			= 420;
	/**
	 * KnownOwnServerErrors tests 420 ≤ code ≤ 449, so any status in this span gets at least a
	 * generic tag.
	 */
	public static final int	SERVER_SERVICE_ERROR__EXPLICIT_ERROR_CODE_MAX			= 449;
	/**
	 * These four specific codes fall inside the explicit range, so KnownOwnServerErrors checks
	 * them before the range; 426 has no named constant here.
	 */
	public static final int	SERVER_SERVICE_ERROR__PROMO_USERS_NOT_VERIFIED			= 427;
	public static final int	SERVER_SERVICE_ERROR__DEVICE_TOO_MANY_REGISTRATIONS		= 425;
	public static final int	SERVER_SERVICE_ERROR__USER_DEACTIVATED					= 424;
	public static final int	SERVER_SERVICE_ERROR__USER_DEVICE_BAN					= 423;

	// *****************************************************
	// ***** END :: Service call : generic codes per HTTP-RESPONSE
	// *****************************************************

}
