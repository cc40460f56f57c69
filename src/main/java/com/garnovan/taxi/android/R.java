package com.garnovan.taxi.android;

public final class R {
    public static final class attr {
        public static final int layoutDirection=0x7f010023;
        public static final int debugDraw=0x7f010024;
        public static final int layout_newLine=0x7f010026;
        public static final int layout_weight=0x7f010027;
        public static final int weightDefault=0x7f010025;
        public static final int imageAspectRatioAdjust=0x7f010028;
        public static final int imageAspectRatio=0x7f010029;
        public static final int circleCrop=0x7f01002a;
        public static final int mapType=0x7f01002b;
        public static final int cameraBearing=0x7f01002c;
        public static final int cameraTargetLat=0x7f01002d;
        public static final int cameraTargetLng=0x7f01002e;
        public static final int cameraTilt=0x7f01002f;
        public static final int cameraZoom=0x7f010030;
        public static final int liteMode=0x7f010031;
        public static final int uiCompass=0x7f010032;
        public static final int uiRotateGestures=0x7f010033;
        public static final int uiScrollGestures=0x7f010034;
        public static final int uiTiltGestures=0x7f010035;
        public static final int uiZoomControls=0x7f010036;
        public static final int uiZoomGestures=0x7f010037;
        public static final int useViewLifecycle=0x7f010038;
        public static final int zOrderOnTop=0x7f010039;
        public static final int uiMapToolbar=0x7f01003a;
        public static final int ambientEnabled=0x7f01003b;
        public static final int text=0x7f01004b;
        public static final int textColor=0x7f01004c;
        public static final int textSize=0x7f01004d;
        public static final int barColor=0x7f01004e;
        public static final int rimColor=0x7f01004f;
        public static final int rimWidth=0x7f010050;
        public static final int spinSpeed=0x7f010051;
        public static final int delayMillis=0x7f010052;
        public static final int circleColor=0x7f010053;
        public static final int radius=0x7f010054;
        public static final int barWidth=0x7f010055;
        public static final int barLength=0x7f010056;
        public static final int contourColor=0x7f010057;
        public static final int contourSize=0x7f010058;
        public static final int buttonSize=0x7f010059;
        public static final int colorScheme=0x7f01005a;
        public static final int scopeUris=0x7f01005b;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f090057;
        public static final int common_google_signin_btn_text_dark_default=0x7f090058;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f090059;
        public static final int common_google_signin_btn_text_dark_focused=0x7f09005a;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f09005b;
        public static final int common_google_signin_btn_text_light_default=0x7f09005c;
        public static final int common_google_signin_btn_text_light_disabled=0x7f09005d;
        public static final int common_google_signin_btn_text_light_focused=0x7f09005e;
        public static final int common_google_signin_btn_text_light_pressed=0x7f09005f;
        public static final int common_plus_signin_btn_text_dark_default=0x7f090062;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f090063;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f090064;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f090065;
        public static final int common_plus_signin_btn_text_light_default=0x7f090066;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f090067;
        public static final int common_plus_signin_btn_text_light_focused=0x7f090068;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f090069;
        public static final int common_google_signin_btn_text_dark=0x7f090085;
        public static final int common_google_signin_btn_text_light=0x7f090086;
        public static final int common_plus_signin_btn_text_dark=0x7f090087;
        public static final int common_plus_signin_btn_text_light=0x7f090088;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f0200a2;
        public static final int common_google_signin_btn_icon_dark=0x7f0200a3;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f0200a4;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f0200a5;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f0200a6;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f0200a7;
        public static final int common_google_signin_btn_icon_light=0x7f0200a8;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f0200a9;
        public static final int common_google_signin_btn_icon_light_focused=0x7f0200aa;
        public static final int common_google_signin_btn_icon_light_normal=0x7f0200ab;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f0200ac;
        public static final int common_google_signin_btn_text_dark=0x7f0200ad;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f0200ae;
        public static final int common_google_signin_btn_text_dark_focused=0x7f0200af;
        public static final int common_google_signin_btn_text_dark_normal=0x7f0200b0;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f0200b1;
        public static final int common_google_signin_btn_text_light=0x7f0200b2;
        public static final int common_google_signin_btn_text_light_disabled=0x7f0200b3;
        public static final int common_google_signin_btn_text_light_focused=0x7f0200b4;
        public static final int common_google_signin_btn_text_light_normal=0x7f0200b5;
        public static final int common_google_signin_btn_text_light_pressed=0x7f0200b6;
        public static final int common_ic_googleplayservices=0x7f0200b7;
        public static final int common_plus_signin_btn_icon_dark=0x7f0200c3;
        public static final int common_plus_signin_btn_icon_dark_disabled=0x7f0200c4;
        public static final int common_plus_signin_btn_icon_dark_focused=0x7f0200c5;
        public static final int common_plus_signin_btn_icon_dark_normal=0x7f0200c6;
        public static final int common_plus_signin_btn_icon_dark_pressed=0x7f0200c7;
        public static final int common_plus_signin_btn_icon_light=0x7f0200c8;
        public static final int common_plus_signin_btn_icon_light_disabled=0x7f0200c9;
        public static final int common_plus_signin_btn_icon_light_focused=0x7f0200ca;
        public static final int common_plus_signin_btn_icon_light_normal=0x7f0200cb;
        public static final int common_plus_signin_btn_icon_light_pressed=0x7f0200cc;
        public static final int common_plus_signin_btn_text_dark=0x7f0200cd;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f0200ce;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f0200cf;
        public static final int common_plus_signin_btn_text_dark_normal=0x7f0200d0;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f0200d1;
        public static final int common_plus_signin_btn_text_light=0x7f0200d2;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f0200d3;
        public static final int common_plus_signin_btn_text_light_focused=0x7f0200d4;
        public static final int common_plus_signin_btn_text_light_normal=0x7f0200d5;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f0200d6;
        public static final int powered_by_google_dark=0x7f020217;
        public static final int powered_by_google_light=0x7f020218;
    }
    public static final class id {
        public static final int ltr=0x7f0b0009;
        public static final int rtl=0x7f0b000a;
        public static final int adjust_width=0x7f0b000c;
        public static final int adjust_height=0x7f0b000b;
        public static final int none=0x7f0b000d;
        public static final int hybrid=0x7f0b000e;
        public static final int normal=0x7f0b000f;
        public static final int satellite=0x7f0b0010;
        public static final int terrain=0x7f0b0011;
        public static final int icon_only=0x7f0b0012;
        public static final int standard=0x7f0b0013;
        public static final int wide=0x7f0b0014;
        public static final int auto=0x7f0b0015;
        public static final int dark=0x7f0b0016;
        public static final int light=0x7f0b0017;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0c0000;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f050002;
    }
    public static final class string {
        public static final int auth_google_play_services_client_google_display_name=0x7f0604a3;
        public static final int common_android_wear_notification_needs_update_text=0x7f060000;
        public static final int common_android_wear_update_text=0x7f060001;
        public static final int common_android_wear_update_title=0x7f060002;
        public static final int common_google_play_services_api_unavailable_text=0x7f060003;
        public static final int common_google_play_services_enable_button=0x7f060004;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060006;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f060007;
        public static final int common_google_play_services_install_button=0x7f060008;
        public static final int common_google_play_services_install_text_phone=0x7f060009;
        public static final int common_google_play_services_install_text_tablet=0x7f06000a;
        public static final int common_google_play_services_install_title=0x7f06000b;
        public static final int common_google_play_services_invalid_account_text=0x7f06000c;
        public static final int common_google_play_services_invalid_account_title=0x7f06000d;
        public static final int common_google_play_services_needs_enabling_title=0x7f06000e;
        public static final int common_google_play_services_network_error_text=0x7f06000f;
        public static final int common_google_play_services_network_error_title=0x7f060010;
        public static final int common_google_play_services_notification_needs_update_title=0x7f060011;
        public static final int common_google_play_services_notification_ticker=0x7f060012;
        public static final int common_google_play_services_sign_in_failed_text=0x7f060013;
        public static final int common_google_play_services_sign_in_failed_title=0x7f060014;
        public static final int common_google_play_services_unknown_issue=0x7f060015;
        public static final int common_google_play_services_unsupported_text=0x7f060016;
        public static final int common_google_play_services_unsupported_title=0x7f060017;
        public static final int common_google_play_services_update_button=0x7f060018;
        public static final int common_google_play_services_update_text=0x7f060019;
        public static final int common_google_play_services_update_title=0x7f06001a;
        public static final int common_google_play_services_updating_text=0x7f06001b;
        public static final int common_google_play_services_updating_title=0x7f06001c;
        public static final int common_open_on_phone=0x7f06001d;
        public static final int common_signin_button_text=0x7f06001e;
        public static final int common_signin_button_text_long=0x7f06001f;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f0604a2;
        public static final int ui_config_screen_density=0x7f06049d;
        public static final int ui_config_screen_size=0x7f06049e;
        public static final int ui_config_screen_aspect_ratio=0x7f06049f;
    }
    public static final class styleable {
        public static final int[] FlowLayout={
            android.R.attr.gravity,
            android.R.attr.orientation,
            R.attr.layoutDirection, R.attr.debugDraw, 
            R.attr.weightDefault
        };
        public static final int FlowLayout_android_gravity=0;
        public static final int FlowLayout_android_orientation=1;
        public static final int FlowLayout_layoutDirection=2;
        public static final int FlowLayout_debugDraw=3;
        public static final int FlowLayout_weightDefault=4;
        public static final int[] FlowLayout_LayoutParams={
            android.R.attr.layout_gravity,
            R.attr.layout_newLine, R.attr.layout_weight
        };
        public static final int FlowLayout_LayoutParams_android_layout_gravity=0;
        public static final int FlowLayout_LayoutParams_layout_newLine=1;
        public static final int FlowLayout_LayoutParams_layout_weight=2;
        public static final int[] LoadingImageView={
            R.attr.imageAspectRatioAdjust,
            R.attr.imageAspectRatio,
            R.attr.circleCrop
        };
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_circleCrop=2;
        public static final int[] MapAttrs={
            R.attr.mapType,
            R.attr.cameraBearing,
            R.attr.cameraTargetLat,
            R.attr.cameraTargetLng,
            R.attr.cameraTilt,
            R.attr.cameraZoom,
            R.attr.liteMode,
            R.attr.uiCompass,
            R.attr.uiRotateGestures,
            R.attr.uiScrollGestures,
            R.attr.uiTiltGestures,
            R.attr.uiZoomControls,
            R.attr.uiZoomGestures,
            R.attr.useViewLifecycle,
            R.attr.zOrderOnTop,
            R.attr.uiMapToolbar,
            R.attr.ambientEnabled
        };
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_liteMode=6;
        public static final int MapAttrs_uiCompass=7;
        public static final int MapAttrs_uiRotateGestures=8;
        public static final int MapAttrs_uiScrollGestures=9;
        public static final int MapAttrs_uiTiltGestures=10;
        public static final int MapAttrs_uiZoomControls=11;
        public static final int MapAttrs_uiZoomGestures=12;
        public static final int MapAttrs_useViewLifecycle=13;
        public static final int MapAttrs_zOrderOnTop=14;
        public static final int MapAttrs_uiMapToolbar=15;
        public static final int MapAttrs_ambientEnabled=16;
        public static final int[] OwnSlidingDrawer={
            0x010100c4, 0x01010257, 0x01010258, 0x01010259,
            0x0101025a, 0x0101025b, 0x0101025c
        };
        public static final int OwnSlidingDrawer_android_orientation=0;
        public static final int OwnSlidingDrawer_android_bottomOffset=1;
        public static final int OwnSlidingDrawer_android_topOffset=2;
        public static final int OwnSlidingDrawer_android_allowSingleTap=3;
        public static final int OwnSlidingDrawer_android_handle=4;
        public static final int OwnSlidingDrawer_android_content=5;
        public static final int OwnSlidingDrawer_android_animateOnClick=6;
        public static final int[] ProgressWheel={
            R.attr.text,
            R.attr.textColor,
            R.attr.textSize,
            R.attr.barColor,
            R.attr.rimColor,
            R.attr.rimWidth,
            R.attr.spinSpeed,
            R.attr.delayMillis,
            R.attr.circleColor,
            R.attr.radius,
            R.attr.barWidth,
            R.attr.barLength,
            R.attr.contourColor,
            R.attr.contourSize
        };
        public static final int ProgressWheel_text=0;
        public static final int ProgressWheel_textColor=1;
        public static final int ProgressWheel_textSize=2;
        public static final int ProgressWheel_barColor=3;
        public static final int ProgressWheel_rimColor=4;
        public static final int ProgressWheel_rimWidth=5;
        public static final int ProgressWheel_spinSpeed=6;
        public static final int ProgressWheel_delayMillis=7;
        public static final int ProgressWheel_circleColor=8;
        public static final int ProgressWheel_radius=9;
        public static final int ProgressWheel_barWidth=10;
        public static final int ProgressWheel_barLength=11;
        public static final int ProgressWheel_contourColor=12;
        public static final int ProgressWheel_contourSize=13;
        public static final int[] SignInButton={
            R.attr.buttonSize,
            R.attr.colorScheme,
            R.attr.scopeUris
        };
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
    }
}
