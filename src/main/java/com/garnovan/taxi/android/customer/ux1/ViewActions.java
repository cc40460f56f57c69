/*
 * Shared catalogue of navigation actions, built as static final fields when the class is first
 * initialised. ViewAction objects take four forms here: a bare string key, a screen class, a
 * background action pairing a string key with a screen class (sometimes with a model class too),
 * and a direct action pairing a screen class with a data value. The String constants alongside
 * hold text equal to their own names. Fields initialise in declaration order. Any exception while
 * building one leaves the whole class unusable with an ExceptionInInitializerError.
 */
package com.garnovan.taxi.android.customer.ux1;

import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.account.PaymentInstrumentVendorsScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.account.PaymentInstrumentsScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.account.RegisterCardViaSeltemex;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.account.ScanQRCodeScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.account.TopupFromPaymentInstrumentScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.account.TransactionDetailsScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.configure_order.ConfigureOrderScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.core.DevOptionsScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.demo.HelpScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.favorites.TemplateListScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.DriverDetailsScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.FaqScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.SelectTripForSupportTicketScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.SubmitSupportTicketScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.TabsAboutAppScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.TabsMyProfileScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.TermsAndConditionsScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.ConfirmMobilePhoneNumberScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.NeedOneEpaymentInfoScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.RegisterAnyPromoCodeScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.RegisterMobilePhoneNumberScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.ShareReferralCodeInviteViaEmailDialog;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.ShareReferralCodeMoreInfoWebViewScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.ShareReferralCodeScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.old.TabsEnterPromoCodeScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.reports.FavDriversScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.reports.HistoryScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.reports.StatisticsBalanceScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.reports.TripDetailsScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screensx.ExternalPromoWebViewScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screensx.MasterCardPromoInfoScreen;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsOperation;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;

public class ViewActions {

    /**
     * These are keyed actions built from a string alone; only the string, not the field name, is
     * passed to the ViewAction.
     */
    public static final ViewAction TEMP_CONFIGURE_INSTALL_REFERRAL_CODE = new ViewAction("configure_fresh_install_referral_code");
    public static final ViewAction TEMP_RESTART_IN_WELCOME_MODE = new ViewAction("restart_in_welcome_mode");
    /**
     * Each string constant's text equals its name, so a string from elsewhere can be matched with
     * equals. As final literals they are inlined into callers.
     */
    public static final String DUMMY_GROUP_PROMOTIONS = "DUMMY_GROUP_PROMOTIONS";
    public static final String SHOW_HOME = "SHOW_HOME";
    public static final String SHOW_POKEMON_SETTINGS = "SHOW_POKEMON_SETTINGS";
    public static final String SHOW_TEMPLATE_UPDATE = "SHOW_TEMPLATE_UPDATE";
    public static final String SHOW_UX3_CONFIGURE_ORDER = "SHOW_UX3_CONFIGURE_ORDER";
    public static final String SHOW_UX3_UPDATE_ORDER_START_POINT = "SHOW_UX3_UPDATE_ORDER_START_POINT";
    public static final String SHOW_UX3_UPDATE_ORDER_END_POINT = "SHOW_UX3_UPDATE_ORDER_END_POINT";
    public static final String SHOW_UX3_END_POINT_WIZARD = "SHOW_UX3_END_POINT_WIZARD";
    public static final String SHOW_TABS_FAVOURITE_ADDRESSES = "SHOW_TABS_FAVOURITE_ADDRESSES";
    public static final String SHOW_SELECT_ADDRESS = "SHOW_SELECT_ADDRESS";
    public static final String SHOW_UX4_CONFIRM_PREMIUM_SERVICE_MORE_INFO_DIALOG = "SHOW_UX4_CONFIRM_PREMIUM_SERVICE_MORE_INFO_DIALOG";
    public static final String SHOW_UX4_CONFIGURE_ORDER_MESSAGE = "SHOW_UX4_CONFIGURE_ORDER_MESSAGE";
    public static final String SHOW_UX4_CONFIGURE_ORDER_PREFERENCES = "SHOW_UX4_CONFIGURE_ORDER_PREFERENCES";
    public static final String SHOW_UX4_CONFIRM_ORDER = "SHOW_UX4_CONFIRM_ORDER";
    public static final String SHOW_SCREEN_BEFORE_LOGIN = "SHOW_SCREEN_BEFORE_LOGIN";
    public static final String SHOW_SCREEN_FOR_LOGIN = "SHOW_SCREEN_FOR_LOGIN";
    public static final ViewAction OPEN_SERVER_MENU_POS_1 = new ViewAction("open_server_menu_pos_1");
    public static final ViewAction OPEN_SERVER_MENU_PROMO_POS_1 = new ViewAction("open_server_menu_promo_pos_1");
    public static final String XX_SHOW_SWITCH_TO_CORP_ACCOUNT_MAIN = "XX_SHOW_SWITCH_TO_CORP_ACCOUNT_MAIN";
    public static final String XX_SHOW_SWITCH_TO_PERSONAL_ACCOUNT_LOGIN = "XX_SHOW_SWITCH_TO_PERSONAL_ACCOUNT_LOGIN";
    public static final String XX_SHOW_SWITCH_TO_CORP_ACCOUNT_REGISTER = "XX_SHOW_SWITCH_TO_CORP_ACCOUNT_REGISTER";
    public static final String XX_SHOW_SWITCH_TO_CORP_ACCOUNT_LOGIN = "XX_SHOW_SWITCH_TO_CORP_ACCOUNT_LOGIN";
    public static final ViewAction MENU_EXIT_REQUESTED = new ViewAction("menu_exit_requested");
    /**
     * The key here is profile_logout_requested, which differs from the field name, so a search for
     * a menu_logout key will not find it.
     */
    public static final ViewAction MENU_LOGOUT_REQUESTED = new ViewAction("profile_logout_requested");
    public static final String SHOW_UX4_LOCATION_SEARCH_TYPE_SERVER_SUGGESTIONS = "SHOW_UX4_LOCATION_SEARCH_TYPE_SERVER_SUGGESTIONS";
    public static final String SHOW_UX4_LOCATION_SEARCH_TYPE_LOCAL_DATA_ONLY = "SHOW_UX4_LOCATION_SEARCH_TYPE_LOCAL_DATA_ONLY";

    public static final String SHOW_UX4_WHATS_NEW = "SHOW_UX4_WHATS_NEW";
    /**
     * Three-argument background form: a string key, a model class (LocalReportPeriod here) and the
     * screen class.
     */
    public static final ViewAction SHOW_HISTORY = ViewAction.createBackgroundAction("load_history_report", LocalReportPeriod.class, HistoryScreen.class);
    /**
     * Built from exactly the same arguments as SHOW_HISTORY, yet a separate object. A reference
     * comparison (==) tells the two apart, while a comparison on their arguments alone cannot.
     */
    public static final ViewAction SHOW_HISTORY_TMP2 = ViewAction.createBackgroundAction("load_history_report", LocalReportPeriod.class, HistoryScreen.class);
    public static final ViewAction SHOW_STATISTICS = ViewAction.createBackgroundAction("load_history_balance_report", LocalReportPeriod.class, StatisticsBalanceScreen.class);
    /**
     * Same arguments as SHOW_STATISTICS, so code that tells the two apart can only do so by object
     * reference.
     */
    public static final ViewAction SHOW_STATISTICS_NO_EPAYMENTS = ViewAction.createBackgroundAction("load_history_balance_report", LocalReportPeriod.class, StatisticsBalanceScreen.class);
    /**
     * Plain screen form, built from the screen class alone.
     */
    public static final ViewAction SHOW_QR_SCAN_SCREEN = new ViewAction(ScanQRCodeScreen.class);
    public static final ViewAction SHOW_PAYMENT_INSTRUMENTS = ViewAction.createBackgroundAction("load_payment_instruments", LocalPaymentInstrumentsOperation.class, PaymentInstrumentsScreen.class);
    /**
     * Direct form: the screen class plus a data value. Here the value is a newly allocated Boolean
     * holding true rather than the shared Boolean.TRUE instance, which matters only to identity
     * comparisons.
     */
    public static final ViewAction SHOW_TEMPLATES_LIST = ViewAction.createDirectAction(TemplateListScreen.class, new Boolean(true));
    /**
     * These menu keys use an on_menu__ prefix in their strings that the field names do not show.
     */
    public static final ViewAction OPEN_PROMOTIONS_VIEW_3_INVITE_FRIEND = new ViewAction("on_menu__invite_friend");
    public static final ViewAction OPEN_PROMOTIONS_VIEW_5_ENTER_ANY_PROMO_CODE = new ViewAction("on_menu__enter_any_promo_code");
    public static final ViewAction OPEN_EXTERNAL_QR_SCAN = new ViewAction("open_qr_scan_activity");
    /**
     * The three verify-step keys share the on_verify_step_done__ prefix. The _direct variant is a
     * separate key, not a flag on the common one.
     */
    public static final ViewAction ON_VERIFY_STEP_DONE__PAYMENT_INSTRUMENT = new ViewAction("on_verify_step_done__payment_instrument");
    public static final ViewAction ON_VERIFY_STEP_DONE__COMMON_ACTION = new ViewAction("on_verify_step_done__common_action");
    public static final ViewAction ON_VERIFY_STEP_DONE__COMMON_ACTION_DIRECT = new ViewAction("on_verify_step_done__common_action_direct");
    public static final ViewAction SHOW_SCREEN_PROMOTIONS_INVITE_FRIEND = new ViewAction(ShareReferralCodeScreen.class);
    public static final ViewAction SHOW_SCREEN_PROMO_TABS_ENTER_CODE = new ViewAction(TabsEnterPromoCodeScreen.class);
    public static final ViewAction SHOW_SCREEN_ENTER_ANY_PROMO_CODE = new ViewAction(RegisterAnyPromoCodeScreen.class);
    /**
     * Both aliases point to the very object in SHOW_SCREEN_ENTER_ANY_PROMO_CODE, so they are == to
     * it and to each other and cannot be told apart. They rely on that field being initialised
     * first; if moved above it, the qualified reference would still compile but would read null.
     */
    public static final ViewAction SHOW_SCREEN_STARTUP_REFERRAL_CODE = ViewActions.SHOW_SCREEN_ENTER_ANY_PROMO_CODE;
    public static final ViewAction SHOW_SCREEN_STARTUP_VOUCHER_CODE = ViewActions.SHOW_SCREEN_ENTER_ANY_PROMO_CODE;
    public static final ViewAction SHOW_SCREEN_INFO_NEED_ONE_EPAYMENT = new ViewAction(NeedOneEpaymentInfoScreen.class);

    /**
     * Two-argument background form: a string key and a screen class, with no model class.
     */
    public static final ViewAction SHOW_FAVOURITE_DRIVERS = ViewAction.createBackgroundAction("load_driver_lists", FavDriversScreen.class);

    /**
     * Both terms actions use the key load_terms_and_conditions and differ only in the screen: the
     * about-app tabs here, and the terms screen alone on the next line.
     */
    public static final ViewAction SHOW_ABOUT_APP_AND_TERMS = ViewAction.createBackgroundAction("load_terms_and_conditions", TabsAboutAppScreen.class);
    public static final ViewAction SHOW_TERMS_ONLY = ViewAction.createBackgroundAction("load_terms_and_conditions", TermsAndConditionsScreen.class);

    public static final ViewAction SHOW_TABS_MY_RPOFILE = new ViewAction(TabsMyProfileScreen.class);

    public static final ViewAction SHOW_REGISTER_MOBILE_NUMBER = new ViewAction(RegisterMobilePhoneNumberScreen.class);
    public static final ViewAction SHOW_CONFIRM_MOBILE_NUMBER = new ViewAction(ConfirmMobilePhoneNumberScreen.class);
    public static final ViewAction SHOW_SEND_INVITATION_VIA_EMAIL_DIALOG = new ViewAction(ShareReferralCodeInviteViaEmailDialog.class);
    public static final ViewAction SHOW_INVITE_FRIEND_MORE_INFO_WEB_VIEW = new ViewAction(ShareReferralCodeMoreInfoWebViewScreen.class);
    public static final ViewAction SHOW_DEV_OPTIONS = new ViewAction(DevOptionsScreen.class);
    public static final ViewAction DISPLAY_TRIP_DETAILS = new ViewAction(TripDetailsScreen.class);

    /**
     * Keyed form using the string open_mastercard_promo_screen_from_menu, while the next field
     * names MasterCardPromoInfoScreen directly by class.
     */
    public static final ViewAction SHOW_MASTERCARD_PROMO_INFO_FROM_MENU = new ViewAction("open_mastercard_promo_screen_from_menu");
    public static final ViewAction SHOW_MASTERCARD_PROMO_INFO = new ViewAction(MasterCardPromoInfoScreen.class);
    public static final ViewAction SHOW_EXTERNAL_PROMO_WEBVIEW_INFO = new ViewAction(ExternalPromoWebViewScreen.class);
    public static final ViewAction SHOW_REGISTER_PAYINSTRUMENT = ViewAction.createBackgroundAction("load_payment_instrument_vendors", PaymentInstrumentVendorsScreen.class);
    public static final ViewAction SHOW_TOPUP_FROM_PAYINSTRUMENT = new ViewAction(TopupFromPaymentInstrumentScreen.class);
    public static final ViewAction SHOW_TRANSACTION_DETAILS = new ViewAction(TransactionDetailsScreen.class);
    public static final ViewAction SHOW_DRIVER_DETAILS = new ViewAction(DriverDetailsScreen.class);
    /**
     * Reaches ConfigureOrderScreen through the resolve_order_start_point background key.
     * SHOW_CONFIGURE_ORDER_FROM_TEMPLATE below names the same screen directly, with no key.
     */
    public static final ViewAction SHOW_CONFIGURE_ORDER = ViewAction.createBackgroundAction("resolve_order_start_point", ConfigureOrderScreen.class);

    public static final ViewAction SHOW_HELP = new ViewAction(HelpScreen.class);
    public static final ViewAction SHOW_FAQ = new ViewAction(FaqScreen.class);
    public static final ViewAction SHOW_CONFIGURE_ORDER_FROM_TEMPLATE = new ViewAction(ConfigureOrderScreen.class);
    public static final ViewAction SHOW_SWITCH_TO_CORP_ACCOUNT_MAIN = new ViewAction("switch_to_corp_account_main");
    /**
     * The key text is switch_to_personal_account_main, although the field name ends in LOGIN.
     */
    public static final ViewAction SHOW_SWITCH_TO_PERSONAL_ACCOUNT_LOGIN = new ViewAction("switch_to_personal_account_main");
    public static final ViewAction SHOW_SWITCH_TO_UX1 = new ViewAction("show_switch_to_ux1");
    public static final ViewAction SHOW_SWITCH_TO_UX4 = new ViewAction("show_switch_to_ux4");
    /**
     * The background key get_local_history_pack_for_completed_status is paired with the
     * support-ticket submission screen.
     */
    public static final ViewAction SHOW_SUBMIT_SUPPORT_TICKET = ViewAction.createBackgroundAction("get_local_history_pack_for_completed_status", SubmitSupportTicketScreen.class);
    public static final ViewAction SHOW_SELECT_TRIP_FOR_SUPPORT_TICKET = new ViewAction(SelectTripForSupportTicketScreen.class);
    /**
     * The field name and the class differ; the action is built from RegisterCardViaSeltemex.
     */
    public static final ViewAction SHOW_REGISTER_CARD_VIA_SAFECHAGE = new ViewAction(RegisterCardViaSeltemex.class);
}
