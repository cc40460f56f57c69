/*
 * Process-wide configuration and UI state held as public static fields that any code may read or
 * assign. The class sets only a few defaults itself, so each other field keeps the Java default
 * (null, 0 or false) until some caller assigns it. The volatile fields make each write visible to
 * other threads; the plain static fields give no such cross-thread guarantee.
 */
package com.garnovan.taxi.android.customer.ux1;

import com.garnovan.core.lib.api.net.ICommunicatorFactory;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.in_order.InOrderMainSubScreenFactory;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.menu2.MenuItemsFactory;
import com.garnovan.taxi.customer.core_impl.model.LocalShortcut;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;

public class UIConfigData {

    // communicator
    public static ICommunicatorFactory communicatorFactory;


    // data panels
    public static Class<?> defPanelClass;

    // sub screens used on main screen
    public static InOrderMainSubScreenFactory inOrderMainSubScreenFactory;

    // class names
    public static Class<?> uxconfig_class_TaxiCustomerActivityMain;
    /**
     * Each Class<?> here stays null until it is assigned, so any code using one must run after the
     * setup that fills it.
     */
    public static Class<?> uxconfig_class_TaxiCustomerActivityExternalProxy;
    public static Class<?> uxconfig_class_TaxiCustomerService;
    public static Class<?> uxconfig_class_TaxiCustomerGcmIntentService;
    // menu factory
    public static MenuItemsFactory menu_factory;

    // others common config params
    public static LocalShortcut[] ux4_shortcuts = new LocalShortcut[0];
    public static LocalTemplate tmp_hack_ux4_template_just_selected_template;
    // phone validation
    public static volatile boolean global__phone_number_validation__enable_country_code_selector;
    /**
     * Both digit limits default to 0, and nothing here checks that the minimum is not above the
     * maximum.
     */
    public static volatile int global__phone_number_validation__min_digits;
    public static volatile int global__phone_number_validation__max_digits;
    // common styles
    public static int common_editText_paddingInDp = 8;
    // features
    public static boolean config_ux3_allow_single_point_orders;
    // static help data
    public static int help_normal_array_headers_resourceId;
    /**
     * These resource ids default to 0, which is not a valid Android resource id, so a lookup with
     * an unset id fails.
     */
    public static int help_normal_array_footers_resourceId;
    public static int help_normal_array_pages_resourceId;
    public static int help_normal_array_images_resourceId;
    public static int help_corporate_array_headers_resourceId;
    public static int help_corporate_array_footers_resourceId;
    public static int help_corporate_array_pages_resourceId;
    public static int help_corporate_array_images_resourceId;
    // static faq data
    public static int faq_normal_array__questions;
    public static int faq_normal_array__answers;
    public static int faq_corporate_array__questions;
    public static int faq_corporate_array__answers;

    /**
     * The level-1 and level-2 counts are independent values; no ordering between them is enforced
     * here.
     */
    public static volatile int global__order_canceled_protection_count_for_level_1_warning;
    public static volatile int global__order_canceled_protection_count_for_level_2_warning;
    public static volatile int global__order_canceled_protection_block_time_in_minutes;

    public static volatile Throwable global__exception_during_reload_of_locked_data;

    public static volatile boolean global__feature_unlock_mode_calledFromMenu;
    public static volatile String global__feature_unlock_mode_debugst;
    /**
     * Defaults are 24 hours for the voucher workflow limit and 14 days for the referral countdown
     * start.
     */
    public static volatile int global__startup_auto_voucher_code_workflow_limit__in_hours = 24;
    public static volatile int global__account_can_use_referral_code_countdown_start__in_days = 14;
    /**
     * These are distinct fixed codes (4321, 4323, 4324, 4325, 4342), so they can be compared with
     * == or used as switch labels. As final compile-time constants their values are inlined into
     * callers, and changing one needs those callers rebuilt.
     */
    public final static int PROMO_UNLOCK_MODE_INVITE_FRIEND = 4321;
    public final static int PROMO_STARTUP_REFERRAL_CODE = 4323;
    public final static int PROMO_STARTUP_VOUCHER_CODE = 4324;
    public final static int PROMO_ENTER_ANY_PROMO_CODE = 4325;
    public final static int MANUAL_UPDATE_PHONE_FROM_ABOUT_TABS = 4342;
    /**
     * Volatile makes each single read or write visible, but an increment of this counter is a
     * separate read and write, not one atomic step.
     */
    public static volatile int global__feature_unlock_mode_cycleCounter;
    public static volatile boolean global__cycle_exit_from_card_registration_workflow;
    public static volatile String global__webview_url_mastercard_promo_screen;
    public static volatile String global__webview_url_support_screen;
    public static volatile String global__webview_url_register_corp_account_screen;
    public static volatile boolean global__disable_invite_friend_workflow;
    public static volatile boolean global__disable_register_referral_code_workflow;
    public static volatile boolean global__disable_post_order_canceled_protection;
    public static volatile boolean global__disable_pre_order_canceled_protection;
    public static volatile boolean global__disable_pre_order_new_users_protection;
    /**
     * Defaults to 0, which matches none of the code constants above.
     */
    public static volatile int global__feature_unlock_mode;
    public static boolean config_hide_terms_and_conditions;
    public static boolean config_hide_epayments_from_statistics_screen;
}
