package com.garnovan.taxi.android.customer.ux1.model;

/**
 * The server-pushed configuration document (srv_cfg2), parsed by Gson and turned into a
 * LocalServerConfig. Field names are the JSON keys. validate() must run after parsing: it turns
 * every missing array into an empty one, because LocalServerConfig walks them all.
 */
public class ServerConfig {

	public boolean global_hint_for_rate_in_google_play_v1;

	public _UX4_service_config[] ux4_services_config;
	public _UX2_service_config[] visual_settings;
	public _TileSource[] tile_sources;
	public _PushedText[] pushed_texts;
	public long[] global_card_topup_amounts;
	public _ProductPlacement[] product_placement;
	public _RegistrationPromoCode[] global_valid_registration_promo_codes;

	public String global__webview_url_support_screen_v2;
	public String global__webview_url_mastercard_promo_screen_v2;
	public String global__webview_url_register_corp_account_screen_v2;

	public boolean global__phone_number_validation__enable_country_code_selector;
	public int global__phone_number_validation__min_digits;
	public int global__phone_number_validation__max_digits;

	public boolean global__disable_pre_order_new_users_protection;
	public boolean global__disable_pre_order_canceled_protection;
	public boolean global__disable_post_order_canceled_protection;
	public boolean global__disable_invite_friend_workflow;
	public boolean global__disable_register_referral_code_workflow;

	public int global__order_canceled_protection_count_for_level_1_warning;
	public int global__order_canceled_protection_count_for_level_2_warning;
	public int global__order_canceled_protection_block_time_in_minutes;
	public int global__account_can_use_referral_code_countdown_start__in_days;
	public int global__startup_auto_voucher_code_workflow_limit__in_hours;

	public ServerConfig() {
	}

	/**
	 * Replaces null arrays with empty ones. global_card_topup_amounts stays as sent: LocalServerConfig
	 * falls back to its default amounts for a null or empty list.
	 */
	public void validate() {
		if (ux4_services_config == null) {
			ux4_services_config = new _UX4_service_config[0];
		}
		if (visual_settings == null) {
			visual_settings = new _UX2_service_config[0];
		}
		if (tile_sources == null) {
			tile_sources = new _TileSource[0];
		}
		if (pushed_texts == null) {
			pushed_texts = new _PushedText[0];
		}
		if (product_placement == null) {
			product_placement = new _ProductPlacement[0];
		}
		if (global_valid_registration_promo_codes == null) {
			global_valid_registration_promo_codes = new _RegistrationPromoCode[0];
		}
	}

	/** visual settings of one service (ux2 style) */
	public static class _UX2_service_config {
		public int ID;
		public int weight;
		public String name;
		public String logo;
		public String car_icon;
	}

	/** how one service is offered in the service selector (ux4 style) */
	public static class _UX4_service_config {
		public int service_id;
		public int weight;
		public String platform;
		public String lang;
		public String selector_name;
		public String selector_icon;
		public String v2_selector_name;
		public String v2_selector_icon;
		public boolean v2_disable_icon_color_filter;
		public String note_more_info_title;
		public String note_selector_notice_text;
		public String note_more_info_text;
		public String note_confirm_order_text;
	}

	/** a map tile source, targeted by distributor, platform, build range and language */
	public static class _TileSource {
		public String app_distributor_code;
		public String platform;
		public Integer app_min_build;
		public Integer app_max_build;
		public String lang;
		public String source_code;
		public String source_url;
		public String source_tile_format;
		public Integer min_zoom_level;
		public Integer max_zoom_level;
	}

	/** a server text (start-up message, menu dialog or web page), targeted like the tile sources */
	public static class _PushedText {
		public String app_distributor_code;
		public String platform;
		public String account_type;
		public Integer app_min_build;
		public Integer app_max_build;
		public String lang;
		public String push_text_type;
		public String push_text_id;
		public String menu_name;
		public String text_title;
		public String text_body;
		public String text_button_back;
		public String text_button_action;
		public String url_button_action;
		public int[] service_ids;
	}

	/** whether a promotion is shown for a platform and distributor ("true" in show) */
	public static class _ProductPlacement {
		public String platform;
		public String app_distributor_code;
		public String show;
	}

	/** a promo code accepted at registration, with its value */
	public static class _RegistrationPromoCode {
		public String code;
		public int value;
	}
}
