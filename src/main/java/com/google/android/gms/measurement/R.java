package com.google.android.gms.measurement;

public final class R {
    public static final class attr {
        public static final int ambientEnabled = 2130772027;
        public static final int buttonSize = 2130772057;
        public static final int cameraBearing = 2130772012;
        public static final int cameraTargetLat = 2130772013;
        public static final int cameraTargetLng = 2130772014;
        public static final int cameraTilt = 2130772015;
        public static final int cameraZoom = 2130772016;
        public static final int circleCrop = 2130772010;
        public static final int colorScheme = 2130772058;
        public static final int imageAspectRatio = 2130772009;
        public static final int imageAspectRatioAdjust = 2130772008;
        public static final int liteMode = 2130772017;
        public static final int mapType = 2130772011;
        public static final int scopeUris = 2130772059;
        public static final int uiCompass = 2130772018;
        public static final int uiMapToolbar = 2130772026;
        public static final int uiRotateGestures = 2130772019;
        public static final int uiScrollGestures = 2130772020;
        public static final int uiTiltGestures = 2130772021;
        public static final int uiZoomControls = 2130772022;
        public static final int uiZoomGestures = 2130772023;
        public static final int useViewLifecycle = 2130772024;
        public static final int zOrderOnTop = 2130772025;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131296343;
        public static final int common_google_signin_btn_text_dark = 2131296389;
        public static final int common_google_signin_btn_text_dark_default = 2131296344;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296345;
        public static final int common_google_signin_btn_text_dark_focused = 2131296346;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296347;
        public static final int common_google_signin_btn_text_light = 2131296390;
        public static final int common_google_signin_btn_text_light_default = 2131296348;
        public static final int common_google_signin_btn_text_light_disabled = 2131296349;
        public static final int common_google_signin_btn_text_light_focused = 2131296350;
        public static final int common_google_signin_btn_text_light_pressed = 2131296351;
        public static final int common_plus_signin_btn_text_dark = 2131296391;
        public static final int common_plus_signin_btn_text_dark_default = 2131296354;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131296355;
        public static final int common_plus_signin_btn_text_dark_focused = 2131296356;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131296357;
        public static final int common_plus_signin_btn_text_light = 2131296392;
        public static final int common_plus_signin_btn_text_light_default = 2131296358;
        public static final int common_plus_signin_btn_text_light_disabled = 2131296359;
        public static final int common_plus_signin_btn_text_light_focused = 2131296360;
        public static final int common_plus_signin_btn_text_light_pressed = 2131296361;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837666;
        public static final int common_google_signin_btn_icon_dark = 2130837667;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837668;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837669;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837670;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837671;
        public static final int common_google_signin_btn_icon_light = 2130837672;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837673;
        public static final int common_google_signin_btn_icon_light_focused = 2130837674;
        public static final int common_google_signin_btn_icon_light_normal = 2130837675;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837676;
        public static final int common_google_signin_btn_text_dark = 2130837677;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837678;
        public static final int common_google_signin_btn_text_dark_focused = 2130837679;
        public static final int common_google_signin_btn_text_dark_normal = 2130837680;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837681;
        public static final int common_google_signin_btn_text_light = 2130837682;
        public static final int common_google_signin_btn_text_light_disabled = 2130837683;
        public static final int common_google_signin_btn_text_light_focused = 2130837684;
        public static final int common_google_signin_btn_text_light_normal = 2130837685;
        public static final int common_google_signin_btn_text_light_pressed = 2130837686;
        public static final int common_ic_googleplayservices = 2130837687;
        public static final int common_plus_signin_btn_icon_dark = 2130837699;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837700;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837701;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837702;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837703;
        public static final int common_plus_signin_btn_icon_light = 2130837704;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837705;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837706;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837707;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837708;
        public static final int common_plus_signin_btn_text_dark = 2130837709;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837710;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837711;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837712;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837713;

        public static final int common_plus_signin_btn_text_light = 2130837714;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837715;
        public static final int common_plus_signin_btn_text_light_focused = 2130837716;
        public static final int common_plus_signin_btn_text_light_normal = 2130837717;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837718;
        public static final int powered_by_google_dark = 2130838039;
        public static final int powered_by_google_light = 2130838040;
    }

    public static final class id {
        public static final int adjust_height = 2131427339;
        public static final int adjust_width = 2131427340;
        public static final int auto = 2131427349;
        public static final int dark = 2131427350;
        public static final int hybrid = 2131427342;
        public static final int icon_only = 2131427346;
        public static final int light = 2131427351;
        public static final int none = 2131427341;
        public static final int normal = 2131427343;
        public static final int satellite = 2131427344;
        public static final int standard = 2131427347;
        public static final int terrain = 2131427345;
        public static final int wide = 2131427348;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492864;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131034114;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131100834;
        public static final int auth_google_play_services_client_google_display_name = 2131100835;
        public static final int common_android_wear_notification_needs_update_text = 2131099648;
        public static final int common_android_wear_update_text = 2131099649;
        public static final int common_android_wear_update_title = 2131099650;
        public static final int common_google_play_services_api_unavailable_text = 2131099651;
        public static final int common_google_play_services_enable_button = 2131099652;
        public static final int common_google_play_services_enable_text = 2131099653;
        public static final int common_google_play_services_enable_title = 2131099654;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131099655;
        public static final int common_google_play_services_install_button = 2131099656;
        public static final int common_google_play_services_install_text_phone = 2131099657;
        public static final int common_google_play_services_install_text_tablet = 2131099658;
        public static final int common_google_play_services_install_title = 2131099659;
        public static final int common_google_play_services_invalid_account_text = 2131099660;
        public static final int common_google_play_services_invalid_account_title = 2131099661;
        public static final int common_google_play_services_needs_enabling_title = 2131099662;
        public static final int common_google_play_services_network_error_text = 2131099663;
        public static final int common_google_play_services_network_error_title = 2131099664;
        public static final int common_google_play_services_notification_needs_update_title = 2131099665;
        public static final int common_google_play_services_notification_ticker = 2131099666;
        public static final int common_google_play_services_sign_in_failed_text = 2131099667;
        public static final int common_google_play_services_sign_in_failed_title = 2131099668;
        public static final int common_google_play_services_unknown_issue = 2131099669;
        public static final int common_google_play_services_unsupported_text = 2131099670;
        public static final int common_google_play_services_unsupported_title = 2131099671;
        public static final int common_google_play_services_update_button = 2131099672;
        public static final int common_google_play_services_update_text = 2131099673;
        public static final int common_google_play_services_update_title = 2131099674;
        public static final int common_google_play_services_updating_text = 2131099675;
        public static final int common_google_play_services_updating_title = 2131099676;
        public static final int common_open_on_phone = 2131099677;
        public static final int common_signin_button_text = 2131099678;
        public static final int common_signin_button_text_long = 2131099679;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130772008, 2130772009, 2130772010};
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int[] MapAttrs = {2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027};
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] SignInButton = {2130772057, 2130772058, 2130772059};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class style {
    }
}
