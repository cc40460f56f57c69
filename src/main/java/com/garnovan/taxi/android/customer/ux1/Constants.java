package com.garnovan.taxi.android.customer.ux1;

import com.garnovan.taxi.customer.core_impl.model.ServiceConstantsCore;

/**
 * Also exposes everything declared in ServiceConstantsCore. Request codes must stay distinct,
 * because ExternalCommunicationManager.onActivityResult dispatches on plain equality.
 */
public class Constants implements ServiceConstantsCore {
	
	/**
	 * Results for request_code_scan_qr_code and request_code_new_data_url are rewritten to this
	 * code, so they follow the deep-link path.
	 */
	public static final int callback_deep_link = 80707; //created by ExternalCommunicationManager - WITHOUT REAL EXTERNAL REQUEST

	public static final String data_url = "data_url";  // transfers any open url - may be deep link or something else depending on creation context

	public static final String system_requestCode = "_system_requestCode";  // carries the request code to the proxy activity and back for deep links
	
	public static final int PROCESS_OTHER_DEFAULT = 101;	
	public static final int PROCESS_CORE = 102;
	public static final int PROCESS_UNKNOWN = 103;
	
	/**
	 * All request codes below lie outside this range.
	 */
	public static final int activity_code_facebook_sdk_min = 12000;
	public static final int activity_code_facebook_sdk_max = 12100;
	
	public static final int request_code_google_login = 80001;
	public static final int request_code_facebook_login = 80202;
	public static final int request_code_register_payment_instrument = 80303;
	public static final int request_code_scan_qr_code = 80404;
	
	public static final int request_code_new_data_url = 80606;  // callback for openning any new data_url
	
	public static final int request_code_profile_image_upload = 80505;
	public static final int request_code_update_google_play_services = 80909;
	public static final int request_code_open_any_url = 80910;
	
	public static final int request_new_location_settings_api = 81000;
	
	
	public static final int LOGIN_WIZARD_MODE_STARTUP = 21001;
	public static final int LOGIN_WIZARD_MODE_SWITCH_TO_OTHER_ACCOUNT_TYPE = 21002;
	
	public static final int ERROR_google_login_canceled = 180009;


	public static final int PANCAKE_SUBFRAGMENT_TYPE_NONE = 91230;
	public static final int PANCAKE_SUBFRAGMENT_TYPE_TIME = 91231;
	public static final int PANCAKE_SUBFRAGMENT_TYPE_ORDER_INFO = 91232;
	public static final int PANCAKE_SUBFRAGMENT_TYPE_DRIVER_INFO = 91233;
	

}
