/*
 * Defines shared integer status codes for login and sharing outcomes: one success value, cancel
 * codes in the 300s, error codes in the 400s, and three larger base values. The 300–399 bounds
 * mark which values are cancels, so a single int can carry either a cancel reason or an error
 * reason.
 */
package com.facebook;

// class to define Error and Cancel codes
public interface ErrorConstants {
	/**
	 * The success value 1 lies outside both the 300s cancel band and the 400s error band, so it
	 * never matches a cancel or error check.
	 */
	public static final int EVERYTHING_OK = 1;

	public static final int ERROR_CANNOT_OBTAIN_USER_INFO = 402;
	public static final int ERROR_EMAIL_EMTPY = 404;
	public static final int ERROR_ACTIVITY_CANCELED = 409;

	/**
	 * Every CANCEL_ constant below falls within these inclusive bounds: for example, 341 lies
	 * between 300 and 399, while 402 lies outside them.
	 */
	public static final int MIN_OPERATION_CANCELED_CODE = 300;
	public static final int MAX_OPERATION_CANCELED_CODE = 399;
	
	public static final int CANCEL_NO_EMAIL_PERMISSION = 301;
	public static final int CANCEL_FROM_WEB_DIALOG_CANCEL_FROM_KEY_BACK = 311;
	public static final int CANCEL_FROM_CROSS_IMAGE_CLICK = 312;
	public static final int CANCEL_FROM_PROGRESS_DIALOG = 313;

	public static final int CANCEL_FROM_WEB_VIEW_CLIENT_ACCESS_DENIED = 321;
	public static final int CANCEL_FROM_WEB_VIEW_CLIENT_OAUTH_ACCESS_DENIED = 322;
	public static final int CANCEL_FROM_WEB_VIEW_CLIENT_CANCEL_URI = 323;
	public static final int CANCEL_FROM_WEB_DIALOG_API_EC_DIALOG_CANCEL = 325;
	public static final int CANCEL_FROM_WEB_DIALOG_DEFAULT_CANCEL = 330;

	public static final int CANCEL_FROM_ACTIVITY_RESULT_CANCELED = 331;
	public static final int CANCEL_FROM_NATIVE_PROTOCOL_MAYBE = 332;
	
	public static final int CANCEL_FROM_LIKE_ACTION_CONTROLLER = 341; 

	public static final int CANCEL_FROM_KATANA_PROXY_AUTH_HANDLER_1 = 381; 
	public static final int CANCEL_FROM_KATANA_PROXY_AUTH_HANDLER_2 = 382; 
	public static final int CANCEL_FROM_KATANA_PROXY_AUTH_HANDLER_3 = 383; 
	
	
	/**
	 * Error codes stay in the 400s so they never fall inside the cancel bounds.
	 */
	public static final int ERROR_FROM_KATANA_PROXY_AUTH_HANDLER_1 = 481;
	public static final int ERROR_FROM_KATANA_PROXY_AUTH_HANDLER_2 = 482;
	public static final int ERROR_EXCEPTION_IN_KATANA_HANDLE_RESULT_OK = 483;
	
	public static final int ERROR_NO_INTERNET_PERMISSION = 491;
	public static final int ERROR_NO_RESULT_FROM_ANY_HANDLER = 492;
	public static final int ERROR_ACCESS_TOKEN_IS_NULL = 493;
	
	public static final int ERROR_EXCEPTION_IN_ON_WEB_DIALOG_COMPLETE = 471;
	public static final int ERROR_EXCEPTION_IN_GET_TOKEN_LOGIN_METHOD_HANDLER = 472;
	public static final int ERROR_FAILURE_IN_GET_TOKEN_LOGIN_METHOD_HANDLER = 473;
	public static final int ERROR_USER_LOGGED_AS_DIFFERENT_USER = 474;
	public static final int ERROR_EXCEPTION_IN_VALIDATE_SAME_FBID = 475;
	public static final int ERROR_UNEXEPECTED_ERROR_IN_ACTIVITY_RESULT = 476;
	
	/**
	 * These base values are 1000 apart and above every other code here, so none of them overlaps
	 * the cancel or error bands.
	 */
	public static final int ERROR_FROM_WEB_DIALOG_ON_RECEIVED_ERROR_BASE = 1000;
	public static final int ERROR_FROM_WEB_DIALOG_ON_RECEIVED_SSL_ERROR_BASE =2000;
	public static final int ERROR_FROM_WEB_DIALOG_ON_SERVER_ERROR_BASE =3000;
	

}
