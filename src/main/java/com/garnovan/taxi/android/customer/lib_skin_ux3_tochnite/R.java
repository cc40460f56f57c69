package com.garnovan.taxi.android.customer.lib_skin_ux3_tochnite;

public final class R {

    public static final class styleable {


        public static final int[] CalendarView = {
                0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
                0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
                0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
        };
        public static final int CalendarView_cv_firstDayOfWeek = 0;
        public static final int CalendarView_cv_showWeekNumber = 1;
        public static final int CalendarView_cv_minDate = 2;
        public static final int CalendarView_cv_maxDate = 3;
        public static final int CalendarView_cv_shownWeekCount = 4;
        public static final int CalendarView_cv_selectedWeekBackgroundColor = 5;
        public static final int CalendarView_cv_focusedMonthDateColor = 6;
        public static final int CalendarView_cv_unfocusedMonthDateColor = 7;
        public static final int CalendarView_cv_weekNumberColor = 8;
        public static final int CalendarView_cv_weekSeparatorLineColor = 9;
        public static final int CalendarView_cv_selectedDateVerticalBar = 10;
        public static final int CalendarView_cv_weekDayTextAppearance = 11;
        public static final int CalendarView_cv_dateTextAppearance = 12;
        public static final int CalendarView_cv_dividerHorizontal = 13;


        public static final int[] DatePicker = {
                0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
                0x7f010021, 0x7f010022
        };
        public static final int DatePicker_dp_startYear = 0;
        public static final int DatePicker_dp_endYear = 1;
        public static final int DatePicker_dp_spinnersShown = 2;
        public static final int DatePicker_dp_calendarViewShown = 3;
        public static final int DatePicker_dp_minDate = 4;
        public static final int DatePicker_dp_maxDate = 5;
        public static final int DatePicker_dp_internalLayout = 6;


        public static final int[] FlowLayout = {
                0x010100af, 0x010100c4, 0x7f010023, 0x7f010024, 0x7f010025
        };
        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_android_orientation = 1;
        public static final int FlowLayout_layoutDirection = 2;
        public static final int FlowLayout_debugDraw = 3;
        public static final int FlowLayout_weightDefault = 4;


        public static final int[] FlowLayout_LayoutParams = {
                0x010100b3, 0x7f010026, 0x7f010027
        };
        public static final int FlowLayout_LayoutParams_android_layout_gravity = 0;
        public static final int FlowLayout_LayoutParams_layout_newLine = 1;
        public static final int FlowLayout_LayoutParams_layout_weight = 2;


        public static final int[] LoadingImageView = {
                0x7f010028, 0x7f010029, 0x7f01002a
        };
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;


        public static final int[] MapAttrs = {
                0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
                0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
                0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
                0x7f01003a, 0x7f01003b
        };
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_ambientEnabled = 16;


        public static final int[] MapView = {
                0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040
        };
        public static final int MapView_mapid = 0;
        public static final int MapView_centerLat = 1;
        public static final int MapView_centerLng = 2;
        public static final int MapView_zoomLevel = 3;
        public static final int MapView_uiControls = 4;


        public static final int[] NumberPicker = {
                0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045,
                0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a
        };
        public static final int NumberPicker_solidColor = 0;
        public static final int NumberPicker_selectionDivider = 1;
        public static final int NumberPicker_selectionDividerHeight = 2;
        public static final int NumberPicker_selectionDividersDistance = 3;
        public static final int NumberPicker_internalMinHeight = 4;
        public static final int NumberPicker_internalMaxHeight = 5;
        public static final int NumberPicker_internalMinWidth = 6;
        public static final int NumberPicker_internalMaxWidth = 7;
        public static final int NumberPicker_internalLayout = 8;
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;


        public static final int[] OwnSlidingDrawer = {
                0x010100c4, 0x01010257, 0x01010258, 0x01010259,
                0x0101025a, 0x0101025b, 0x0101025c
        };
        public static final int OwnSlidingDrawer_android_orientation = 0;
        public static final int OwnSlidingDrawer_android_bottomOffset = 1;
        public static final int OwnSlidingDrawer_android_topOffset = 2;
        public static final int OwnSlidingDrawer_android_allowSingleTap = 3;
        public static final int OwnSlidingDrawer_android_handle = 4;
        public static final int OwnSlidingDrawer_android_content = 5;
        public static final int OwnSlidingDrawer_android_animateOnClick = 6;


        public static final int[] ProgressWheel = {
                0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e,
                0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052,
                0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056,
                0x7f010057, 0x7f010058
        };
        public static final int ProgressWheel_text = 0;
        public static final int ProgressWheel_textColor = 1;
        public static final int ProgressWheel_textSize = 2;
        public static final int ProgressWheel_barColor = 3;
        public static final int ProgressWheel_rimColor = 4;
        public static final int ProgressWheel_rimWidth = 5;
        public static final int ProgressWheel_spinSpeed = 6;
        public static final int ProgressWheel_delayMillis = 7;
        public static final int ProgressWheel_circleColor = 8;
        public static final int ProgressWheel_radius = 9;
        public static final int ProgressWheel_barWidth = 10;
        public static final int ProgressWheel_barLength = 11;
        public static final int ProgressWheel_contourColor = 12;
        public static final int ProgressWheel_contourSize = 13;


        public static final int[] SignInButton = {
                0x7f010059, 0x7f01005a, 0x7f01005b
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;


        public static final int[] TextAppearanceCompatStyleable = {
                0x01010095};
        public static final int TextAppearanceCompatStyleable_android_textSize = 0;


        public static final int[] com_facebook_like_view = {
                0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
                0x7f010060, 0x7f010061
        };
        public static final int com_facebook_like_view_foreground_color = 0;
        public static final int com_facebook_like_view_object_id = 1;
        public static final int com_facebook_like_view_object_type = 2;
        public static final int com_facebook_like_view_style = 3;
        public static final int com_facebook_like_view_auxiliary_view_position = 4;
        public static final int com_facebook_like_view_horizontal_alignment = 5;


        public static final int[] com_facebook_login_view = {
                0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065
        };
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_login_text = 1;
        public static final int com_facebook_login_view_logout_text = 2;
        public static final int com_facebook_login_view_tooltip_mode = 3;


        public static final int[] com_facebook_profile_picture_view = {
                0x7f010066, 0x7f010067
        };
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
    };

    public static final class style {
        public static final int App_Button_Basic = 0x7f0d0000;
        public static final int App_Dialog_Normal = 0x7f0d0001;
        public static final int App_EditText_Basic = 0x7f0d0002;
        public static final int App_EditText_Normal = 0x7f0d0003;

        public static final int App_Report_Table_VerticalCellSeparator = 0x7f0d0004;

        public static final int App_ScrollView_Basic = 0x7f0d0005;

        public static final int App_Text_Large = 0x7f0d0006;

        public static final int App_Text_Medium = 0x7f0d0007;

        public static final int App_Text_Normal = 0x7f0d0008;

        public static final int App_Text_Small = 0x7f0d0009;

        public static final int App_Text_Temp_AFFILIATE_1 = 0x7f0d000a;

        public static final int App_Text_Temp_AFFILIATE_2 = 0x7f0d000b;

        public static final int App_Text_VeryLarge = 0x7f0d000c;

        public static final int App_Text_VerySmall = 0x7f0d000d;

        public static final int Application_Background_Parent = 0x7f0d000e;

        public static final int Application_Button_Parent = 0x7f0d000f;

        public static final int Application_Dialog_Background_Parent = 0x7f0d0010;

        public static final int Application_EditText_Parent = 0x7f0d0011;

        public static final int Application_ExpandableListView_Parent = 0x7f0d0012;

        public static final int Application_Listview_Parent = 0x7f0d0013;

        public static final int Application_ScrollView_Parent = 0x7f0d0014;

        public static final int Application_Style_Dialog_Info_Header = 0x7f0d0015;

        public static final int Application_Style_Dialog_Info_Message = 0x7f0d0016;

        public static final int Application_Text_Parent = 0x7f0d0017;

        public static final int Background_Dialog = 0x7f0d0018;

        public static final int Background_Dialog_Data = 0x7f0d0019;

        public static final int Background_Flipper = 0x7f0d001a;

        public static final int Background_Flipper_Host = 0x7f0d001b;

        public static final int Background_How_It_Works = 0x7f0d001c;

        public static final int Background_Toast = 0x7f0d001d;

        public static final int Button_Normal_Type1 = 0x7f0d0021;

        public static final int Button_Normal_Type2 = 0x7f0d0022;

        public static final int Button_Normal_Type3 = 0x7f0d0023;

        public static final int Button_Normal_Type4 = 0x7f0d0024;

        public static final int Button_Normal_Type5 = 0x7f0d0025;

        public static final int Button_Normal_Type6 = 0x7f0d0026;

        public static final int Button_Normal_Type_Call = 0x7f0d001e;

        public static final int Button_Normal_Type_Web_Facebook = 0x7f0d001f;

        public static final int Button_Normal_Type_Web_Twitter = 0x7f0d0020;

        public static final int CaptureTheme = 0x7f0d0027;

        public static final int Dialog_Header1 = 0x7f0d0028;

        public static final int Dialog_Header2 = 0x7f0d0029;

        public static final int Dialog_Message1 = 0x7f0d002a;

        public static final int Dialog_Message2 = 0x7f0d002b;

        public static final int Flipper_Distance = 0x7f0d002c;

        public static final int Flipper_Label1 = 0x7f0d002d;

        public static final int Flipper_Label2 = 0x7f0d002e;

        public static final int Flipper_Timer = 0x7f0d002f;

        public static final int How_It_Works_Page_Footer = 0x7f0d0030;

        public static final int How_It_Works_Page_Header = 0x7f0d0031;

        public static final int LayoutUX0_CommonPanelVerify_IconAfter = 0x7f0d004f;

        public static final int LayoutUX0_CommonPanelVerify_IconBefore = 0x7f0d0050;

        public static final int LayoutUX0_CommonPanelVerify_Panel = 0x7f0d0051;

        public static final int LayoutUX0_CommonPanelVerify_Panel0 = 0x7f0d0052;

        public static final int LayoutUX0_CommonPanelVerify_Panel_Separator = 0x7f0d0053;

        public static final int LayoutUX0_CommonPanelVerify_Text = 0x7f0d0054;

        public static final int LayoutUX0_Common_EditText = 0x7f0d0055;

        public static final int LayoutUX0_Common_Login_ButtonXX = 0x7f0d0056;

        public static final int LayoutUX0_Common_Login_ButtonYY = 0x7f0d0057;

        public static final int LayoutUX0_Common_Login_Button_Facebook = 0x7f0d0058;

        public static final int LayoutUX0_Common_Login_Button_Google = 0x7f0d0059;

        public static final int LayoutUX0_Common_Login_Button_Taxistars = 0x7f0d005a;

        public static final int LayoutUX0_Common_XLogin_Button = 0x7f0d005b;

        public static final int LayoutUX0_Dialog_Background = 0x7f0d005c;

        public static final int LayoutUX0_Dialog_Background_WhenDisplayedAsStandaloneScreen = 0x7f0d005d;

        public static final int LayoutUX0_Dialog_Panel = 0x7f0d005e;

        public static final int LayoutUX0_Flat_Button_Main = 0x7f0d005f;

        public static final int LayoutUX0_Flat_Button_TextView = 0x7f0d0060;

        public static final int LayoutUX0_Flat_Button_TextView_NoIcon = 0x7f0d0061;

        public static final int LayoutUX0_NewWelcome_App_EditText = 0x7f0d0062;

        public static final int LayoutUX0_NewWelcome_App_Text_1 = 0x7f0d0063;

        public static final int LayoutUX0_NewWelcome_App_Text_2 = 0x7f0d0064;

        public static final int LayoutUX0_Old_Dialog_Label = 0x7f0d0065;

        public static final int LayoutUX0_Old_Dialog_Value = 0x7f0d0066;

        public static final int LayoutUX0_Temp_Dialog_Background = 0x7f0d0067;

        public static final int LayoutUX0_Welcome_App_Text = 0x7f0d0068;

        public static final int LayoutUX0_Welcome_App_Text_Terms = 0x7f0d0069;

        public static final int Layout_Common_LoginScreen0 = 0x7f0d0035;

        public static final int Layout_Common_LoginScreen_ScrollPanel_PanelIn = 0x7f0d0032;

        public static final int Layout_Common_LoginScreen_ScrollPanel_PanelOut = 0x7f0d0033;

        public static final int Layout_Common_LoginScreen_ScrollView = 0x7f0d0034;

        public static final int Layout_Common_Screen = 0x7f0d0036;

        public static final int Layout_Common_Screen_CenterPanel1 = 0x7f0d0037;

        public static final int Layout_Common_Screen_CenterPanel2 = 0x7f0d0038;

        public static final int Layout_Common_Screen_CenterPanel_ScrollContent = 0x7f0d0039;

        public static final int Layout_Common_TableRaw_Image_WrapContent = 0x7f0d003a;

        public static final int Layout_Common_TableRaw_Image_WrapContent_Margin_5_10 = 0x7f0d003b;

        public static final int Layout_Common_TableRaw_Label_Normal_1b__Weight_1__Margin_10 = 0x7f0d003c;

        public static final int Layout_Common_TableRaw_Label_Small_WrapContent = 0x7f0d003d;

        public static final int Layout_Common_TableRaw_Row = 0x7f0d003e;

        public static final int Layout_Common_TableRaw_Row_Selectable = 0x7f0d003f;

        public static final int Layout_Common_TableRaw_Row_Text = 0x7f0d0040;

        public static final int Layout_Common_TableRaw_Separator = 0x7f0d0041;

        public static final int Layout_Common_TableRaw_XRow = 0x7f0d0042;

        public static final int Layout_Common_TableRaw_XRow_Image = 0x7f0d0043;

        public static final int Layout_Common_TableRaw_XRow_Selectable = 0x7f0d0044;

        public static final int Layout_Common_TableRaw_XRow_Text = 0x7f0d0045;

        public static final int Layout_DialogHeader_TextView_Centered = 0x7f0d0046;

        public static final int Layout_DialogNormal_TextView_Centered = 0x7f0d0047;

        public static final int Layout_Normal_Dialog_Title_Separator = 0x7f0d0048;

        public static final int Layout_Normal_TextView_Centered = 0x7f0d0049;

        public static final int Layout_ScreenEpaymentSelectTip_Panel = 0x7f0d004a;

        public static final int Layout_ScreenEpaymentSelectTip_Separator = 0x7f0d004b;

        public static final int Layout_ScreenEpaymentSelectTip_TextView_Label = 0x7f0d004c;

        public static final int Layout_ScreenEpaymentSelectTip_TextView_Tip = 0x7f0d004d;

        public static final int Layout_ScreenPromoInviteFriend_TextView = 0x7f0d004e;

        public static final int Listview_Style = 0x7f0d006a;

        public static final int MessengerButton = 0x7f0d006b;
        // Blue Set
        public static final int MessengerButton_Blue = 0x7f0d006c;

        public static final int MessengerButton_Blue_Large = 0x7f0d006d;

        public static final int MessengerButton_Blue_Small = 0x7f0d006e;
        // White Set
        public static final int MessengerButton_White = 0x7f0d006f;

        public static final int MessengerButton_White_Large = 0x7f0d0070;

        public static final int MessengerButton_White_Small = 0x7f0d0071;

        public static final int MessengerButtonText = 0x7f0d0072;
        // Blue Set
        public static final int MessengerButtonText_Blue = 0x7f0d0073;

        public static final int MessengerButtonText_Blue_Large = 0x7f0d0074;

        public static final int MessengerButtonText_Blue_Small = 0x7f0d0075;
        // White Set
        public static final int MessengerButtonText_White = 0x7f0d0076;

        public static final int MessengerButtonText_White_Large = 0x7f0d0077;

        public static final int MessengerButtonText_White_Small = 0x7f0d0078;

        public static final int NPWidget = 0x7f0d0079;

        public static final int NPWidget_CalendarView = 0x7f0d007a;

        public static final int NPWidget_DatePicker = 0x7f0d007b;

        public static final int NPWidget_Holo_CalendarView = 0x7f0d007c;

        public static final int NPWidget_Holo_DatePicker = 0x7f0d007d;

        public static final int NPWidget_Holo_Light_CalendarView = 0x7f0d007e;

        public static final int NPWidget_Holo_Light_DatePicker = 0x7f0d007f;

        public static final int NPWidget_Holo_Light_NumberPicker = 0x7f0d0080;

        public static final int NPWidget_Holo_NumberPicker = 0x7f0d0081;

        public static final int NPWidget_NumberPicker = 0x7f0d0082;

        public static final int PopupAnimation = 0x7f0d0083;


        public static final int Private_App_Button_Basic = 0x7f0d0084;

        public static final int Private_App_Button_Normal_A = 0x7f0d0085;

        public static final int Private_App_Common_ExpandableListView_Style = 0x7f0d0086;

        public static final int Private_App_Common_ListView_Style = 0x7f0d0087;

        public static final int Private_App_Dialog_Normal = 0x7f0d0088;

        public static final int Private_App_EditText_Basic = 0x7f0d0089;

        public static final int Private_App_EditText_Normal = 0x7f0d008a;

        public static final int Private_App_Report_Table_Text1 = 0x7f0d008b;

        public static final int Private_App_Report_Table_Text11 = 0x7f0d008c;

        public static final int Private_App_Report_Table_Text2 = 0x7f0d008d;

        public static final int Private_App_Report_Table_VerticalCellSeparator = 0x7f0d008e;

        public static final int Private_App_ScrollView_Basic = 0x7f0d008f;

        public static final int Private_App_Text_Large_1 = 0x7f0d0090;

        public static final int Private_App_Text_Large_1b = 0x7f0d0091;

        public static final int Private_App_Text_MMNormal_1 = 0x7f0d0092;

        public static final int Private_App_Text_MMNormal_9 = 0x7f0d0093;

        public static final int Private_App_Text_Medium_1 = 0x7f0d0094;

        public static final int Private_App_Text_Medium_1b = 0x7f0d0095;

        public static final int Private_App_Text_Medium_2 = 0x7f0d0096;

        public static final int Private_App_Text_Medium_2b = 0x7f0d0097;

        public static final int Private_App_Text_Normal_1 = 0x7f0d0098;

        public static final int Private_App_Text_Normal_1b = 0x7f0d0099;

        public static final int Private_App_Text_Normal_2 = 0x7f0d009a;

        public static final int Private_App_Text_Normal_2b = 0x7f0d009b;

        public static final int Private_App_Text_Normal_x2 = 0x7f0d009c;

        public static final int Private_App_Text_Normal_x2b = 0x7f0d009d;

        public static final int Private_App_Text_Small_1 = 0x7f0d009e;

        public static final int Private_App_Text_Small_2 = 0x7f0d009f;

        public static final int Private_App_Text_Small_3 = 0x7f0d00a0;

        public static final int Private_App_Text_Small_9 = 0x7f0d00a1;

        public static final int Private_App_Text_Small_x2 = 0x7f0d00a2;

        public static final int Private_App_Text_Universal_Point_List_1 = 0x7f0d00a3;

        public static final int Private_App_Text_Universal_Point_List_2 = 0x7f0d00a4;

        public static final int Private_App_Text_VeryLarge_1b = 0x7f0d00a5;

        public static final int Private_App_Text_VeryLarge_2b = 0x7f0d00a6;

        public static final int Private_App_Text_VerySmall_1 = 0x7f0d00a7;

        public static final int Private_App_Text_VerySmall_2 = 0x7f0d00a8;

        public static final int Private_App_Text_VerySmall_2b = 0x7f0d00a9;

        public static final int Private_App_Text_VerySmall_3 = 0x7f0d00aa;

        public static final int Private_Button_Normal_Type_Call = 0x7f0d00ab;

        public static final int Private_Button_Normal_Type_Web_Facebook = 0x7f0d00ac;

        public static final int Private_Button_Normal_Type_Web_Twitter = 0x7f0d00ad;

        public static final int Private_Button_Normal_Type1 = 0x7f0d00ae;

        public static final int Private_Button_Normal_Type2 = 0x7f0d00af;

        public static final int Private_Button_Normal_Type3 = 0x7f0d00b0;

        public static final int Private_Button_Normal_Type4 = 0x7f0d00b1;

        public static final int Private_Button_Normal_Type5 = 0x7f0d00b2;

        public static final int Private_Button_Normal_Type6 = 0x7f0d00b3;


        public static final int Private_Dialog_Header1 = 0x7f0d00b4;

        public static final int Private_Dialog_Header2 = 0x7f0d00b5;

        public static final int Private_Dialog_Header2_LDPI = 0x7f0d00b6;

        public static final int Private_Dialog_Message1 = 0x7f0d00b7;

        public static final int Private_Dialog_Message1_LDPI = 0x7f0d00b8;

        public static final int Private_Dialog_Message2 = 0x7f0d00b9;

        public static final int Private_Dialog_Message2_LDPI = 0x7f0d00ba;

        public static final int Private_Flipper_Distance = 0x7f0d00bb;

        public static final int Private_Flipper_Label1 = 0x7f0d00bc;

        public static final int Private_Flipper_Label2 = 0x7f0d00bd;

        public static final int Private_Flipper_Timer = 0x7f0d00be;

        public static final int Private_How_It_Works_Page_Footer = 0x7f0d00bf;

        public static final int Private_How_It_Works_Page_Header = 0x7f0d00c0;

        public static final int Private_Listview_Style = 0x7f0d00c1;

        public static final int Private_Toast_Message = 0x7f0d00c2;

        public static final int Private_Welcome_SelectLanguage = 0x7f0d00c3;

        public static final int TaxiStars_Customer_Application_Style = 0x7f0d00c4;

        public static final int TaxiStars_Customer_Application_Style_Base = 0x7f0d00c5;

        public static final int TaxiStars_Customer_Application_Style_UX2345 = 0x7f0d00c6;

        public static final int Temp_Configure_Order_Service_Details = 0x7f0d00c7;

        public static final int TextAppearance_Holo_CalendarViewWeekDayView = 0x7f0d00c8;

        public static final int TextAppearance_Holo_Light_CalendarViewWeekDayView = 0x7f0d00c9;

        public static final int TextAppearance_Small_CalendarViewWeekDayView = 0x7f0d00ca;

        public static final int Toast_Message = 0x7f0d00cb;

        public static final int com_facebook_button = 0x7f0d00cc;

        public static final int com_facebook_button_like = 0x7f0d00cd;

        public static final int com_facebook_button_send = 0x7f0d00ce;

        public static final int com_facebook_button_share = 0x7f0d00cf;

        public static final int com_facebook_loginview_default_style = 0x7f0d00d0;

        public static final int com_facebook_loginview_silver_style = 0x7f0d00d1;

        public static final int tooltip_bubble_text = 0x7f0d00d2;
    }
}
