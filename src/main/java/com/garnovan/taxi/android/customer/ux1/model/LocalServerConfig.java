/*
 * Turns a parsed ServerConfig into the client's configuration. It extracts service, tile and
 * pushed-text settings into local arrays, chooses the card top-up amounts, and decides whether the
 * MasterCard promo shows for this app's distributor code. The constructor also writes many values
 * straight into static fields of UIConfigData and then clamps the ones that are out of range, so
 * building any instance changes global UI settings. Lookups for tiles, pushed texts, services and
 * registration promo codes delegate to the stored arrays.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;

public class LocalServerConfig {

    /**
     * Used only when the server sends a null or empty list of top-up amounts.
     */
    private static long [] DEF_TOPUP_AMOUNTS = new long[]{1000, 2000, 5000};

    public static final String PUSH_TEXT_TYPE_open_on_start_once = "open_on_start_once";
    public static final String PUSH_TEXT_TYPE_open_on_start_always = "open_on_start_always";
    public static final String PUSH_TEXT_TYPE_dialog_in_menu_pos_1 = "dialog_in_menu_pos_1";
    public static final String PUSH_TEXT_TYPE_webview_in_menu_promotion_pos_1 = "webview_in_menu_promotion_pos_1";

    public static final String COMMON_ANY = "any";

    public static final String ANY_DISTRIBUTOR_CODE = "any_distributor_code";

    public final boolean global_hint_for_rate_in_google_play_v1;

    public final LocalConfig_UX4_service_config[] ux4_services_config;
    public final LocalConfig_UX2_service_config[] visual_settings;
    public final LocalConfig_TileSource[] tile_sources;
    public final LocalConfig_PushedText[] pushed_texts;
    public final long[] card_topup_amounts;
    public final boolean isMasterCardPromo;
    /**
     * Private, and read only by getRegistrationPromoCodeValue.
     */
    private final ServerConfig._RegistrationPromoCode[] global_valid_registration_promo_codes;

    /**
     * Builds a config from a default ServerConfig after validate() and with an empty images base
     * URL. Like any construction, this still overwrites the UIConfigData statics.
     */
    public static LocalServerConfig createEmptyLocalServerConfig() {
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.validate();

        return new LocalServerConfig(serverConfig, "");
    }

    /**
     * imagesBaseURL is passed only to the UX4 and UX2 service-config extractors.
     */
    public LocalServerConfig(ServerConfig serverConfig, String imagesBaseURL) {
        this.global_hint_for_rate_in_google_play_v1 = serverConfig.global_hint_for_rate_in_google_play_v1;

        this.ux4_services_config = LocalConfig_UX4_service_config.extract(serverConfig.ux4_services_config,
                imagesBaseURL);

        this.visual_settings = LocalConfig_UX2_service_config.extract(serverConfig.visual_settings,
                imagesBaseURL);

        this.tile_sources = LocalConfig_TileSource.extract(serverConfig.tile_sources);
        this.pushed_texts = LocalConfig_PushedText.extract(serverConfig.pushed_texts);

        // The server's amounts are used only if the array is non-null and non-empty. For example,
        // a zero-length array falls back to 1000, 2000, 5000.
        this.card_topup_amounts =
                serverConfig.global_card_topup_amounts != null &&
                        serverConfig.global_card_topup_amounts.length > 0?
                        serverConfig.global_card_topup_amounts: DEF_TOPUP_AMOUNTS;

        this.isMasterCardPromo = isMasterCardPromo(serverConfig.product_placement);
        this.global_valid_registration_promo_codes = serverConfig.global_valid_registration_promo_codes;

        // The server's support URL is replaced by a fixed path when DevConstants.env_is_ux3 is
        // set.
        UIConfigData.global__webview_url_support_screen = serverConfig.global__webview_url_support_screen_v2;
        if (DevConstants.env_is_ux3) {
            UIConfigData.global__webview_url_support_screen = "/EasyTaxiResources/customerwebinfo/To4nite/custRedirect.html";
        }

        UIConfigData.global__webview_url_mastercard_promo_screen = serverConfig.global__webview_url_mastercard_promo_screen_v2;
        UIConfigData.global__webview_url_register_corp_account_screen = serverConfig.global__webview_url_register_corp_account_screen_v2;
        UIConfigData.global__phone_number_validation__enable_country_code_selector =
                serverConfig.global__phone_number_validation__enable_country_code_selector;
        UIConfigData.global__phone_number_validation__min_digits =
                serverConfig.global__phone_number_validation__min_digits;
        UIConfigData.global__phone_number_validation__max_digits =
                serverConfig.global__phone_number_validation__max_digits;
        UIConfigData.global__disable_pre_order_new_users_protection =
                serverConfig.global__disable_pre_order_new_users_protection;
        UIConfigData.global__disable_pre_order_canceled_protection =
                serverConfig.global__disable_pre_order_canceled_protection;
        UIConfigData.global__disable_post_order_canceled_protection =
                serverConfig.global__disable_post_order_canceled_protection;
        UIConfigData.global__disable_invite_friend_workflow =
                serverConfig.global__disable_invite_friend_workflow;
        UIConfigData.global__disable_register_referral_code_workflow =
                serverConfig.global__disable_register_referral_code_workflow;
        UIConfigData.global__order_canceled_protection_count_for_level_1_warning =
                serverConfig.global__order_canceled_protection_count_for_level_1_warning;
        UIConfigData.global__order_canceled_protection_count_for_level_2_warning =
                serverConfig.global__order_canceled_protection_count_for_level_2_warning;
        UIConfigData.global__order_canceled_protection_block_time_in_minutes =
                serverConfig.global__order_canceled_protection_block_time_in_minutes;
        UIConfigData.global__account_can_use_referral_code_countdown_start__in_days =
                serverConfig.global__account_can_use_referral_code_countdown_start__in_days;
        UIConfigData.global__startup_auto_voucher_code_workflow_limit__in_hours =
                serverConfig.global__startup_auto_voucher_code_workflow_limit__in_hours;

        //validation
        if (UIConfigData.global__order_canceled_protection_count_for_level_1_warning <= 0) {
            // These checks run after all the copies and correct the static values in place, so
            // they must stay below the assignments. The level 1 count must be positive, or it
            // becomes 3.
            UIConfigData.global__order_canceled_protection_count_for_level_1_warning = 3;
        }
        // Level 2 must exceed level 1. Level 1 is corrected first, so server values 0 and 2 become
        // 3 and 4, and values 5 and 4 become 5 and 6.
        if (UIConfigData.global__order_canceled_protection_count_for_level_2_warning <=
                UIConfigData.global__order_canceled_protection_count_for_level_1_warning) {
            UIConfigData.global__order_canceled_protection_count_for_level_2_warning =
                    UIConfigData.global__order_canceled_protection_count_for_level_1_warning + 1;
        }
        // A block time below 1 minute becomes 30.
        if (UIConfigData.global__order_canceled_protection_block_time_in_minutes < 1) {
            UIConfigData.global__order_canceled_protection_block_time_in_minutes = 30;
        }
        // A countdown outside 1 to 100 days becomes 14.
        if (UIConfigData.global__account_can_use_referral_code_countdown_start__in_days < 1 ||
                UIConfigData.global__account_can_use_referral_code_countdown_start__in_days > 100) {
            UIConfigData.global__account_can_use_referral_code_countdown_start__in_days = 14;
        }
        // A limit below 1 hour becomes 24.
        if (UIConfigData.global__startup_auto_voucher_code_workflow_limit__in_hours < 1) {
            UIConfigData.global__startup_auto_voucher_code_workflow_limit__in_hours = 24;
        }
    }//LocalServerConfig


    /**
     * The choice among the stored tile sources is left entirely to LocalConfig_TileSource.
     */
    public LocalConfig_TileSource getTileSourceConfig() {
        return LocalConfig_TileSource.getTileSourceConfig(
                this.tile_sources
        );
    }

    /**
     * Finds the stored pushed text for a type such as one of the PUSH_TEXT_TYPE constants, through
     * LocalConfig_PushedText.
     */
    public LocalConfig_PushedText getPushedText(String push_text_type) {
        return LocalConfig_PushedText.getPushedText(
                this.pushed_texts,
                push_text_type
        );
    }

    public static final String ANDROID_PLATFORM = "android";
    public static final String ALL_PLATFORMS = "all";
    
    public static final String DEFAULT_LANGUAGE = "default";
    public static final String CONSTANT_TRUE = "true";

    public static final String ACCOUNT_TYPE_NORMAL = "normal";
    public static final String ACCOUNT_TYPE_CORPORATE = "corporate";
    
    /**
     * A thin wrapper that returns the result of getUX4_service_configImpl unchanged.
     */
    public LocalConfig_UX4_service_config getUX4_service_config(final int serviceID) {
        LocalConfig_UX4_service_config res = this.getUX4_service_configImpl(serviceID);
        return res;
    }

    public LocalConfig_UX4_service_config getUX4_service_configImpl(final int serviceID) {
        return LocalConfig_UX4_service_config.getUX4_service_config(
                this.ux4_services_config,
                serviceID
        );
    }

    //--

    private static boolean isMasterCardPromo(ServerConfig._ProductPlacement[] productPlacement) {
        // True only when some placement has platform "android", the distributor code from
        // DevConstants, and show equal to "true". The loop stops at the first such placement.
        boolean res = false;

        for (int i=0; i < productPlacement.length; ++i) {
            if (
                    ANDROID_PLATFORM.equals(productPlacement[i].platform) &&
                            DevConstants.env_app_distributor_promo_code.equals(productPlacement[i].app_distributor_code) &&
                    CONSTANT_TRUE.equals(productPlacement[i].show)
                    ) {
                res = true;
                break;
            }
        }

        return res;
    }

    //--

    public int getRegistrationPromoCodeValue(String code) {
        // Compares codes case-insensitively and returns the value of the first match, or -1 when
        // none matches. For example, "abc" matches a stored "ABC".
        int res = -1;

        for (int i=0; i < this.global_valid_registration_promo_codes.length; ++i) {
            if (code.equalsIgnoreCase(this.global_valid_registration_promo_codes[i].code)) {
                res = this.global_valid_registration_promo_codes[i].value;
                break;
            }
        }

        return res;
    }

}//LocalServerConfig
