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
    }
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
    public static final class string {
	    public static final int faq_ux1_a_3 = 0x7f060118;
	    public static final int faq_ux1_a_4 = 0x7f060119;
	    public static final int faq_ux1_a_5 = 0x7f06011a;
	    public static final int faq_ux1_a_6 = 0x7f06011b;
	    public static final int faq_ux1_a_7 = 0x7f06011c;
	    public static final int faq_ux1_a_8 = 0x7f06011d;
	    public static final int faq_ux1_a_9 = 0x7f06011e;
	    public static final int faq_ux1_q_1 = 0x7f06011f;
	    public static final int faq_ux1_q_10 = 0x7f060120;
	    public static final int faq_ux1_q_11 = 0x7f060121;
	    public static final int faq_ux1_q_12 = 0x7f060122;
	    public static final int faq_ux1_q_13 = 0x7f060123;
	    public static final int faq_ux1_q_14 = 0x7f060124;
	    public static final int faq_ux1_q_15 = 0x7f060125;
	    public static final int faq_ux1_q_16 = 0x7f060126;
	    public static final int faq_ux1_q_17 = 0x7f060127;
	    public static final int faq_ux1_q_18 = 0x7f060128;
	    public static final int faq_ux1_q_19 = 0x7f060129;
	    public static final int faq_ux1_q_2 = 0x7f06012a;
	    public static final int faq_ux1_q_20 = 0x7f06012b;
	    public static final int faq_ux1_q_3 = 0x7f06012c;
	    public static final int faq_ux1_q_4 = 0x7f06012d;
	    public static final int faq_ux1_q_5 = 0x7f06012e;
	    public static final int faq_ux1_q_6 = 0x7f06012f;
	    public static final int faq_ux1_q_7 = 0x7f060130;
	    public static final int faq_ux1_q_8 = 0x7f060131;
	    public static final int faq_ux1_q_9 = 0x7f060132;
	    public static final int faq_ux4_a_1 = 0x7f060133;
	    public static final int faq_ux4_a_10 = 0x7f060134;
	    public static final int faq_ux4_a_11_x = 0x7f060135;
	    public static final int faq_ux4_a_12 = 0x7f060136;
	    public static final int faq_ux4_a_13 = 0x7f060137;
	    public static final int faq_ux4_a_2 = 0x7f060138;
	    public static final int faq_ux4_a_3 = 0x7f060139;
	    public static final int faq_ux4_a_4 = 0x7f06013a;
	    public static final int faq_ux4_a_5 = 0x7f06013b;
	    public static final int faq_ux4_a_6 = 0x7f06013c;
	    public static final int faq_ux4_a_7 = 0x7f06013d;
	    public static final int faq_ux4_a_8 = 0x7f06013e;
	    public static final int faq_ux4_a_9 = 0x7f06013f;
	    public static final int faq_ux4_q_1 = 0x7f060140;
	    public static final int faq_ux4_q_10 = 0x7f060141;
	    public static final int faq_ux4_q_11 = 0x7f060142;
	    public static final int faq_ux4_q_12 = 0x7f060143;
	    public static final int faq_ux4_q_13 = 0x7f060144;
	    public static final int faq_ux4_q_2 = 0x7f060145;
	    public static final int faq_ux4_q_3 = 0x7f060146;
	    public static final int faq_ux4_q_4 = 0x7f060147;
	    public static final int faq_ux4_q_5 = 0x7f060148;
	    public static final int faq_ux4_q_6 = 0x7f060149;
	    public static final int faq_ux4_q_7 = 0x7f06014a;
	    public static final int faq_ux4_q_8 = 0x7f06014b;
	    public static final int faq_ux4_q_9 = 0x7f06014c;
	    public static final int google_analytics_tracker_id_dev = 0x7f0604d6;
	    public static final int google_analytics_tracker_id_prod = 0x7f0604d7;
	    public static final int google_login__x_diff_email_error_message = 0x7f06014d;
	    public static final int google_login__x_diff_email_error_title_allcaps = 0x7f06014e;
	    public static final int google_login__x_login_error_message = 0x7f06014f;
	    public static final int google_login__x_login_error_title_allcaps = 0x7f060150;
	    public static final int help_ux1__slide10_footer = 0x7f060151;
	    public static final int help_ux1__slide10_header = 0x7f060152;
	    public static final int help_ux1__slide11_footer = 0x7f060153;
	    public static final int help_ux1__slide11_header = 0x7f060154;
	    public static final int help_ux1__slide12_footer = 0x7f060155;
	    public static final int help_ux1__slide12_header = 0x7f060156;
	    public static final int help_ux1__slide13_footer = 0x7f060157;
	    public static final int help_ux1__slide13_header = 0x7f060158;
	    public static final int help_ux1__slide1_footer = 0x7f060159;
	    public static final int help_ux1__slide1_header = 0x7f06015a;
	    public static final int help_ux1__slide2_footer = 0x7f06015b;
	    public static final int help_ux1__slide2_header = 0x7f06015c;
	    public static final int help_ux1__slide3_footer = 0x7f06015d;
	    public static final int help_ux1__slide3_header = 0x7f06015e;
	    public static final int help_ux1__slide4_footer = 0x7f06015f;
	    public static final int help_ux1__slide4_header = 0x7f060160;
	    public static final int help_ux1__slide5_footer = 0x7f060161;
	    public static final int help_ux1__slide5_header = 0x7f060162;
	    public static final int help_ux1__slide6_footer = 0x7f060163;
	    public static final int help_ux1__slide6_header = 0x7f060164;
	    public static final int help_ux1__slide7_footer = 0x7f060165;
	    public static final int help_ux1__slide7_header = 0x7f060166;
	    public static final int help_ux1__slide8_footer = 0x7f060167;
	    public static final int help_ux1__slide8_header = 0x7f060168;
	    public static final int help_ux1__slide91_footer = 0x7f060169;
	    public static final int help_ux1__slide91_header = 0x7f06016a;
	    public static final int help_ux1__slide9_footer = 0x7f06016b;
	    public static final int help_ux1__slide9_header = 0x7f06016c;
	    public static final int help_ux3__slide_01_footer = 0x7f06016d;
	    public static final int help_ux3__slide_01_header = 0x7f06016e;
	    public static final int help_ux3__slide_02_footer = 0x7f06016f;
	    public static final int help_ux3__slide_02_header = 0x7f060170;
	    public static final int help_ux3__slide_03_footer = 0x7f060171;
	    public static final int help_ux3__slide_03_header = 0x7f060172;
	    public static final int help_ux3__slide_04_footer = 0x7f060173;
	    public static final int help_ux3__slide_04_header = 0x7f060174;
	    public static final int help_ux3__slide_05_footer = 0x7f060175;
	    public static final int help_ux3__slide_05_header = 0x7f060176;
	    public static final int help_ux3__slide_06_footer = 0x7f060177;
	    public static final int help_ux3__slide_06_header = 0x7f060178;
	    public static final int help_ux3__slide_07_footer = 0x7f060179;
	    public static final int help_ux3__slide_07_header = 0x7f06017a;
	    public static final int help_ux3__slide_08_footer = 0x7f06017b;
	    public static final int help_ux3__slide_08_header = 0x7f06017c;
	    public static final int help_ux3__slide_09_footer = 0x7f06017d;
	    public static final int help_ux3__slide_09_header = 0x7f06017e;
	    public static final int help_ux3__slide_10_footer = 0x7f06017f;
	    public static final int help_ux3__slide_10_header = 0x7f060180;
	    public static final int help_ux3__slide_11_footer = 0x7f060181;
	    public static final int help_ux3__slide_11_header = 0x7f060182;
	    public static final int help_ux4__slide10_footer = 0x7f060183;
	    public static final int help_ux4__slide10_header = 0x7f060184;
	    public static final int help_ux4__slide11_footer = 0x7f060185;
	    public static final int help_ux4__slide11_footer_no_promo = 0x7f060186;
	    public static final int help_ux4__slide11_header = 0x7f060187;
	    public static final int help_ux4__slide12_footer = 0x7f060188;
	    public static final int help_ux4__slide12_header = 0x7f060189;
	    public static final int help_ux4__slide13_footer = 0x7f06018a;
	    public static final int help_ux4__slide13_header = 0x7f06018b;
	    public static final int help_ux4__slide14_footer = 0x7f06018c;
	    public static final int help_ux4__slide14_header = 0x7f06018d;
	    public static final int help_ux4__slide1_footer = 0x7f06018e;
	    public static final int help_ux4__slide1_header = 0x7f06018f;
	    public static final int help_ux4__slide2_footer = 0x7f060190;
	    public static final int help_ux4__slide2_header = 0x7f060191;
	    public static final int help_ux4__slide3_footer = 0x7f060192;
	    public static final int help_ux4__slide3_header = 0x7f060193;
	    public static final int help_ux4__slide4_footer = 0x7f060194;
	    public static final int help_ux4__slide4_header = 0x7f060195;
	    public static final int help_ux4__slide5_footer = 0x7f060196;
	    public static final int help_ux4__slide5_header = 0x7f060197;
	    public static final int help_ux4__slide6_footer = 0x7f060198;
	    public static final int help_ux4__slide6_header = 0x7f060199;
	    public static final int help_ux4__slide7_footer = 0x7f06019a;
	    public static final int help_ux4__slide7_header = 0x7f06019b;
	    public static final int help_ux4__slide8_footer = 0x7f06019c;
	    public static final int help_ux4__slide8_header = 0x7f06019d;
	    public static final int help_ux4__slide9_footer = 0x7f06019e;
	    public static final int help_ux4__slide9_header = 0x7f06019f;
	    public static final int history_clear_one_history_text = 0x7f0604d8;
	    public static final int history_clear_text = 0x7f0604d9;
	    public static final int history_email_title = 0x7f0604da;
	    public static final int history_empty = 0x7f0604db;
	    public static final int history_empty_detail = 0x7f0604dc;
	    public static final int history_send = 0x7f0604dd;
	    public static final int history_title = 0x7f0604de;
	    public static final int info_common__address_list__no_data = 0x7f0601a0;
	    public static final int info_common__address_search__no_data__no_results = 0x7f0601a1;
	    public static final int info_common__address_search__no_data__no_search_specified = 0x7f0601a2;
	    public static final int info_common__fav_driver_list__no_data = 0x7f0601a3;
	    public static final int info_common__template_list__no_data = 0x7f0601a4;
	    public static final int info_common__unfav_driver_list__no_data = 0x7f0601a5;
	    public static final int info_common_list_from = 0x7f0601a6;
	    public static final int info_common_list_no_data = 0x7f0601a7;
	    public static final int info_common_list_on = 0x7f0601a8;
	    public static final int info_common_list_to = 0x7f0601a9;
	    public static final int info_s2dm_connecting = 0x7f0601aa;
	    public static final int info_s2dm_reconnecting = 0x7f0601ab;
	    public static final int infobar_dispatching_attempts_label = 0x7f0601ac;
	    public static final int infobar_dispatching_near_cars_label = 0x7f0601ad;
	    public static final int infobar_dispatching_near_cars_nearby_label = 0x7f0601ae;
	    public static final int infobar_dispatching_near_cars_on_market_label = 0x7f0601af;
	    public static final int infobar_dispatching_timer_label = 0x7f0601b0;
	    public static final int infobar_driving_to_client_timer_delay_label = 0x7f0601b1;
	    public static final int infobar_driving_to_client_timer_label = 0x7f0601b2;
	    public static final int infobar_on_start_timer_label = 0x7f0601b3;
	    public static final int infobar_on_start_timer_ping_label = 0x7f0601b4;
	    public static final int infobar_order_system_enter_label = 0x7f0601b5;
	    public static final int infobar_order_system_enter_x_label = 0x7f0601b6;
	    public static final int infobar_order_system_exit_label = 0x7f0601b7;
	    public static final int infobar_travelling_timer_label = 0x7f0601b8;
	    public static final int invitation_confirm_button = 0x7f0601b9;
	    public static final int invitation_dialog_message_succesfull = 0x7f0601ba;
	    public static final int invitation_email_hint = 0x7f0601bb;
	    public static final int invitation_first_name_hint = 0x7f0601bc;
	    public static final int invitation_last_name_hint = 0x7f0601bd;
	    public static final int menu_encode_mecard = 0x7f0604df;
	    public static final int menu_encode_vcard = 0x7f0604e0;
	    public static final int menu_help = 0x7f0604e1;
	    public static final int menu_history = 0x7f0604e2;
	    public static final int menu_item_dev_options = 0x7f0604e3;
	    public static final int menu_settings = 0x7f0604e4;
	    public static final int menu_share = 0x7f0604e5;
	    public static final int menu_ux0_item__help_safe_charge_demo = 0x7f0604e6;
	    public static final int menu_ux1_item__about_app = 0x7f0601be;
	    public static final int menu_ux1_item__exit = 0x7f0601bf;
	    public static final int menu_ux1_item__favourite_addresses_templates_tabs = 0x7f0601c0;
	    public static final int menu_ux1_item__favourite_drivers = 0x7f0601c1;
	    public static final int menu_ux1_item__favourite_tabs = 0x7f0601c2;
	    public static final int menu_ux1_item__help = 0x7f0601c3;
	    public static final int menu_ux1_item__history = 0x7f0601c4;
	    public static final int menu_ux1_item__my_profile = 0x7f0601c5;
	    public static final int menu_ux1_item__options = 0x7f0601c6;
	    public static final int menu_ux1_item__payment_instruments = 0x7f0601c7;
	    public static final int menu_ux1_item__profile = 0x7f0601c8;
	    public static final int menu_ux1_item__promotions = 0x7f0601c9;
	    public static final int menu_ux1_item__reports = 0x7f0601ca;
	    public static final int menu_ux1_item__scan = 0x7f0601cb;
	    public static final int menu_ux1_item__server_message = 0x7f0604e7;
	    public static final int menu_ux1_item__stats_balance_no_epayments = 0x7f0601cc;
	    public static final int menu_ux1_item__switch_to_corporate_account = 0x7f0601cd;
	    public static final int menu_ux1_item__switch_to_personal_account = 0x7f0601ce;
	    public static final int menu_ux1_item__trips = 0x7f0601cf;
	    public static final int menu_ux4_item__balance_statistics = 0x7f0601d0;
	    public static final int menu_ux4_item__change_profile_x = 0x7f0601d1;
	    public static final int menu_ux4_item__exit = 0x7f0601d2;
	    public static final int menu_ux4_item__favourite_addresses_templates_tabs = 0x7f0601d3;
	    public static final int menu_ux4_item__favourite_drivers = 0x7f0601d4;
	    public static final int menu_ux4_item__help = 0x7f0601d5;
	    public static final int menu_ux4_item__help_faq = 0x7f0601d6;
	    public static final int menu_ux4_item__help_how_to = 0x7f0601d7;
	    public static final int menu_ux4_item__help_support_request = 0x7f0601d8;
	    public static final int menu_ux4_item__help_support_ticket = 0x7f0601d9;
	    public static final int menu_ux4_item__help_whats_new = 0x7f0601da;
	    public static final int menu_ux4_item__history_temp_1 = 0x7f0601db;
	    public static final int menu_ux4_item__history_temp_2 = 0x7f0601dc;
	    public static final int menu_ux4_item__my_profile = 0x7f0601dd;
	    public static final int menu_ux4_item__options = 0x7f0601de;
	    public static final int menu_ux4_item__payment_instruments = 0x7f0601df;
	    public static final int menu_ux4_item__payments = 0x7f0601e0;
	    public static final int menu_ux4_item__payments_register_any_promo_code = 0x7f0601e1;
	    public static final int menu_ux4_item__promotions_mastercard = 0x7f0601e2;
	    public static final int menu_ux4_item__promotions_promo_codes = 0x7f0601e3;
	    public static final int menu_ux4_item__shutdown = 0x7f0601e4;
	    public static final int menu_ux4_item__temp_configure_fresh_install_referral_code = 0x7f0604e8;
	    public static final int menu_ux4_item__temp_restart_in_welcome_mode = 0x7f0604e9;
	    public static final int menu_ux4_item__trips = 0x7f0601e5;
	    public static final int menu_ux4_item__x_payments_transactions = 0x7f0601e6;
	    public static final int menu_ux4_item__x_trips_history = 0x7f0601e7;
	    public static final int messenger_send_button_text = 0x7f060020;
	    public static final int month_name_april = 0x7f0601e8;
	    public static final int month_name_august = 0x7f0601e9;
	    public static final int month_name_december = 0x7f0601ea;
	    public static final int month_name_february = 0x7f0601eb;
	    public static final int month_name_january = 0x7f0601ec;
	    public static final int month_name_july = 0x7f0601ed;
	    public static final int month_name_june = 0x7f0601ee;
	    public static final int month_name_march = 0x7f0601ef;
	    public static final int month_name_may = 0x7f0601f0;
	    public static final int month_name_november = 0x7f0601f1;
	    public static final int month_name_october = 0x7f0601f2;
	    public static final int month_name_september = 0x7f0601f3;
	    public static final int msg_bulk_mode_scanned = 0x7f0604ea;
	    public static final int msg_camera_framework_bug = 0x7f0604eb;
	    public static final int msg_default_format = 0x7f0604ec;
	    public static final int msg_default_meta = 0x7f0604ed;
	    public static final int msg_default_mms_subject = 0x7f0604ee;
	    public static final int msg_default_status = 0x7f0604ef;
	    public static final int msg_default_time = 0x7f0604f0;
	    public static final int msg_default_type = 0x7f0604f1;
	    public static final int msg_encode_contents_failed = 0x7f0604f2;
	    public static final int msg_error = 0x7f0604f3;
	    public static final int msg_google_books = 0x7f0604f4;
	    public static final int msg_google_product = 0x7f0604f5;
	    public static final int msg_intent_failed = 0x7f0604f6;
	    public static final int msg_invalid_value = 0x7f0604f7;
	    public static final int msg_redirect = 0x7f0604f8;
	    public static final int msg_sbc_book_not_searchable = 0x7f0604f9;
	    public static final int msg_sbc_failed = 0x7f0604fa;
	    public static final int msg_sbc_no_page_returned = 0x7f0604fb;
	    public static final int msg_sbc_page = 0x7f0604fc;
	    public static final int msg_sbc_results = 0x7f0604fd;
	    public static final int msg_sbc_searching_book = 0x7f0604fe;
	    public static final int msg_sbc_snippet_unavailable = 0x7f0604ff;
	    public static final int msg_share_explanation = 0x7f060500;
	    public static final int msg_share_text = 0x7f060501;
	    public static final int msg_sure = 0x7f060502;
	    public static final int msg_unmount_usb = 0x7f060503;
	    public static final int new_edit_template_from_default = 0x7f0601f4;
	    public static final int new_edit_template_from_label = 0x7f0601f5;
	    public static final int new_edit_template_to_default = 0x7f0601f6;
	    public static final int new_edit_template_to_label = 0x7f0601f7;
	    public static final int notification_service_foreground_message = 0x7f0601f8;
	    public static final int payment_info_message = 0x7f0601f9;
	    public static final int payment_info_rating_header = 0x7f0601fa;
	    public static final int payment_instrument_action_remove = 0x7f0601fb;
	    public static final int payment_instrument_action_select = 0x7f0601fc;
	    public static final int payment_instrument_action_topup = 0x7f0601fd;
	    public static final int payment_instrument_action_transactions = 0x7f0601fe;
	    public static final int payment_instrument_vendor_type__card = 0x7f0601ff;
	    public static final int payment_instrument_vendor_type__card_mastercard = 0x7f060200;
	    public static final int payment_instrument_vendor_type__epaybg = 0x7f060201;
	    public static final int payment_instrument_vendor_type__seltemex_card = 0x7f060504;
	    public static final int period_current_month = 0x7f060202;
	    public static final int period_from_to = 0x7f060203;
	    public static final int period_last_fifty = 0x7f060204;
	    public static final int period_last_hundred = 0x7f060205;
	    public static final int period_last_ten = 0x7f060206;
	    public static final int period_picker__end_date_label = 0x7f060207;
	    public static final int period_picker__period_too_long_message_3_month = 0x7f060208;
	    public static final int period_picker__period_too_long_title = 0x7f060209;
	    public static final int period_picker__start_date_label = 0x7f06020a;
	    public static final int period_prev_month = 0x7f06020b;
	    public static final int poi_delete_message_no_templates = 0x7f06020c;
	    public static final int poi_delete_message_with_templates = 0x7f06020d;
	    public static final int poi_type_name_header = 0x7f06020e;
	    public static final int poi_type_name_hint = 0x7f06020f;
	    public static final int popup_fav_add_to_blacklist = 0x7f060210;
	    public static final int popup_fav_add_to_favorites = 0x7f060211;
	    public static final int popup_fav_remove_from_blacklist = 0x7f060212;
	    public static final int popup_fav_remove_from_favorites = 0x7f060213;
	    public static final int preferences_actions_title = 0x7f060505;
	    public static final int preferences_auto_focus_title = 0x7f060506;
	    public static final int preferences_auto_open_web_title = 0x7f060507;
	    public static final int preferences_bulk_mode_summary = 0x7f060508;
	    public static final int preferences_bulk_mode_title = 0x7f060509;
	    public static final int preferences_copy_to_clipboard_title = 0x7f06050a;
	    public static final int preferences_custom_product_search_summary = 0x7f06050b;
	    public static final int preferences_custom_product_search_title = 0x7f06050c;
	    public static final int preferences_decode_1D_industrial_title = 0x7f06050d;
	    public static final int preferences_decode_1D_product_title = 0x7f06050e;
	    public static final int preferences_decode_Aztec_title = 0x7f06050f;
	    public static final int preferences_decode_Data_Matrix_title = 0x7f060510;
	    public static final int preferences_decode_PDF417_title = 0x7f060511;
	    public static final int preferences_decode_QR_title = 0x7f060512;
	    public static final int preferences_device_bug_workarounds_title = 0x7f060513;
	    public static final int preferences_disable_barcode_scene_mode_title = 0x7f060514;
	    public static final int preferences_disable_continuous_focus_summary = 0x7f060515;
	    public static final int preferences_disable_continuous_focus_title = 0x7f060516;
	    public static final int preferences_disable_exposure_title = 0x7f060517;
	    public static final int preferences_disable_metering_title = 0x7f060518;
	    public static final int preferences_front_light_auto = 0x7f060519;
	    public static final int preferences_front_light_off = 0x7f06051a;
	    public static final int preferences_front_light_on = 0x7f06051b;
	    public static final int preferences_front_light_summary = 0x7f06051c;
	    public static final int preferences_front_light_title = 0x7f06051d;
	    public static final int preferences_general_title = 0x7f06051e;
	    public static final int preferences_invert_scan_summary = 0x7f06051f;
	    public static final int preferences_invert_scan_title = 0x7f060520;
	    public static final int preferences_name = 0x7f060521;
	    public static final int preferences_orientation_title = 0x7f060522;
	    public static final int preferences_play_beep_title = 0x7f060523;
	    public static final int preferences_remember_duplicates_summary = 0x7f060524;
	    public static final int preferences_remember_duplicates_title = 0x7f060525;
	    public static final int preferences_result_title = 0x7f060526;
	    public static final int preferences_scanning_title = 0x7f060527;
	    public static final int preferences_search_country = 0x7f060528;
	    public static final int preferences_supplemental_summary = 0x7f060529;
	    public static final int preferences_supplemental_title = 0x7f06052a;
	    public static final int preferences_vibrate_title = 0x7f06052b;
	    
	    public static final int progress_dialog__closing_order_message = 0x7f060214;
	    public static final int progress_dialog_default_message = 0x7f060215;
	    public static final int progress_dialog_discovery_detecting_location = 0x7f060216;
	    public static final int progress_dialog_discovery_detecting_nearby_stats = 0x7f060217;
	    public static final int progress_dialog_discovery_detecting_services = 0x7f060218;
	    public static final int progress_dialog_loading__loading_label = 0x7f060219;
	    public static final int registration_back_button_label = 0x7f06021a;
	    public static final int registration_email_hint = 0x7f06021b;
	    public static final int registration_email_verify_text = 0x7f06021c;
	    public static final int registration_first_name_hint = 0x7f06021d;
	    public static final int registration_last_name_hint = 0x7f06021e;
	    public static final int registration_password_hint = 0x7f06021f;
	    public static final int registration_phone_hint = 0x7f060220;
	    public static final int registration_reenter_password_hint = 0x7f060221;
	    public static final int registration_save_button_label = 0x7f060222;
	    public static final int registration_second_name_hint = 0x7f060223;
	    public static final int reset_password_dialog_btn_confirm = 0x7f060224;
	    public static final int reset_password_dialog_header = 0x7f060225;
	    public static final int reset_password_dialog_input_hint = 0x7f060226;
	    public static final int reset_password_dialog_message = 0x7f060227;
	    public static final int reset_password_success_dialog_header = 0x7f060228;
	    public static final int reset_password_success_dialog_message = 0x7f060229;
	    public static final int response_register_referrer_code__error_421_untrusted_referrer = 0x7f06022a;
	    public static final int response_register_referrer_code__error_422_untrusted_referee = 0x7f06022b;
	    public static final int response_register_referrer_code__error_already_registered = 0x7f06022c;
	    public static final int response_register_referrer_code__error_different_distributors = 0x7f06022d;
	    public static final int response_register_referrer_code__error_not_found = 0x7f06022e;
	    public static final int response_register_referrer_code__error_title = 0x7f06022f;
	    public static final int response_register_referrer_code__error_title_allcaps = 0x7f060230;
	    public static final int response_register_referrer_code__ok_message = 0x7f060231;
	    public static final int response_register_referrer_code__ok_title = 0x7f060232;
	    public static final int response_register_referrer_code__ok_title_allcaps = 0x7f060233;
	    public static final int response_register_referrer_code__register_referral_code_workflow_no_longer_available = 0x7f060234;
	    public static final int response_register_referrer_code__unexpected_error = 0x7f060235;
	    public static final int response_register_referrer_code__x_ok_message = 0x7f060236;
	    public static final int response_register_voucher_code__error_accepted_internal_transfer_failed = 0x7f060237;
    public static final int response_register_voucher_code__error_already_used=0x7f060238;
    public static final int response_register_voucher_code__error_blocked=0x7f060239;
    public static final int response_register_voucher_code__error_campaign_usage_filter_violation=0x7f06023a;
    public static final int response_register_voucher_code__error_cannot_be_used=0x7f06023b;
    public static final int response_register_voucher_code__error_inactive=0x7f06023c;
    public static final int response_register_voucher_code__error_internal_error=0x7f06023d;
    public static final int response_register_voucher_code__error_lot_end_date_violation=0x7f06023e;
    public static final int response_register_voucher_code__error_lot_start_date_violation=0x7f06023f;
    public static final int response_register_voucher_code__error_multi_issued_voucher_already_used=0x7f060240;
    public static final int response_register_voucher_code__error_multi_issued_voucher_from_the_same_lot_already_used=0x7f060241;
    public static final int response_register_voucher_code__error_multi_issued_voucher_lot_count_limit_reached=0x7f060242;
    public static final int response_register_voucher_code__error_not_found=0x7f060243;
    public static final int response_register_voucher_code__error_not_found_possibly_referral_code=0x7f060244;
    public static final int response_register_voucher_code__error_title=0x7f060245;
    public static final int response_register_voucher_code__error_title_allcaps=0x7f060246;
    public static final int response_register_voucher_code__ok_message=0x7f060247;
    public static final int response_register_voucher_code__ok_title=0x7f060248;
    public static final int response_register_voucher_code__ok_title_allcaps=0x7f060249;
    public static final int response_verify_mobile_number__error__304_already_verified_from_same_customer=0x7f06024a;
    public static final int response_verify_mobile_number__error__400_not_enough_info=0x7f06024b;
    public static final int response_verify_mobile_number__error__409_already_verified_from_other_customer=0x7f06024c;
    public static final int response_verify_mobile_number__error__500_server_error=0x7f06024d;
    public static final int response_verify_mobile_number__error__901_sms_failed=0x7f06024e;
    public static final int response_verify_mobile_number__error__902_verification_code_not_matching=0x7f06024f;
    public static final int response_verify_mobile_number__error__903_verification_code_not_found=0x7f060250;
    public static final int response_verify_mobile_number__error__904_invalid_phone_number=0x7f060251;
    public static final int response_verify_mobile_number__error_title_allcaps=0x7f060252;
    public static final int response_verify_mobile_number__unexpected_error=0x7f060253;
    public static final int response_verify_mobile_number_x__error_title_allcaps=0x7f060254;
    public static final int screen_about_app__message=0x7f060255;
    public static final int screen_about_app__message1_label=0x7f060256;
    public static final int screen_about_app__version_label=0x7f060257;
    public static final int screen_about_me__button_change_picture=0x7f060258;
    public static final int screen_about_me__button_label_change_phone_allcaps=0x7f060259;
    public static final int screen_about_me__button_logout=0x7f06025a;
    public static final int screen_about_me__button_logout_allcaps=0x7f06025b;
    public static final int screen_about_me__email_label=0x7f06025c;
    public static final int screen_about_me__first_name_label=0x7f06025d;
    public static final int screen_about_me__last_name_label=0x7f06025e;
    public static final int screen_about_me__phone_label=0x7f06025f;
    public static final int screen_affiliate_code__error_message=0x7f060260;
    public static final int screen_affiliate_code__title_allcaps=0x7f060261;
    public static final int screen_change_language__message=0x7f060262;
    public static final int screen_change_password__confirm_password_label=0x7f060263;
    public static final int screen_change_password__error_new_password=0x7f060264;
    public static final int screen_change_password__error_new_password_short=0x7f060265;
    public static final int screen_change_password__error_wrong_password=0x7f060266;
    public static final int screen_change_password__new_password_confirm_hint=0x7f060267;
    public static final int screen_change_password__new_password_hint=0x7f060268;
    public static final int screen_change_password__new_password_label=0x7f060269;
    public static final int screen_change_password__old_password_hint=0x7f06026a;
    public static final int screen_change_password__old_password_label=0x7f06026b;
    public static final int screen_change_password__succesfull=0x7f06026c;
    public static final int screen_configure_order__button_confirm=0x7f06026d;
    public static final int screen_configure_order__from_address_hint=0x7f06026e;
    public static final int screen_configure_order__from_label=0x7f06026f;
    public static final int screen_configure_order__missing_end_point=0x7f060270;
    public static final int screen_configure_order__missing_start_point=0x7f060271;
    public static final int screen_configure_order__nearby_count_label=0x7f060272;
    public static final int screen_configure_order__order_note_hint=0x7f060273;
    public static final int screen_configure_order__order_note_label=0x7f060274;
    public static final int screen_configure_order__select_service=0x7f060275;
    public static final int screen_configure_order__title_allcaps=0x7f060276;
    public static final int screen_configure_order__to_address_hint=0x7f060277;
    public static final int screen_configure_order__to_label=0x7f060278;
    public static final int screen_configure_order__total_count_label=0x7f060279;
    public static final int screen_confirm_mobile_phone_number__confirmation_code_hint=0x7f06027a;
    public static final int screen_confirm_mobile_phone_number__confirmation_code_is_empty_toast=0x7f06027b;
    public static final int screen_confirm_mobile_phone_number__confirmation_code_not_valid_toast=0x7f06027c;
    public static final int screen_confirm_mobile_phone_number__message_0=0x7f06027d;
    public static final int screen_confirm_mobile_phone_number__message_1=0x7f06027e;
    public static final int screen_confirm_mobile_phone_number__title_allcaps=0x7f06027f;
    public static final int screen_driver_details__company_label=0x7f060280;
    public static final int screen_driver_details__driver_number_label=0x7f060281;
    public static final int screen_driver_details__title_allcaps=0x7f060282;
    public static final int screen_epayment__button_pay_allcaps=0x7f060283;
    public static final int screen_epayment__button_pay_prefix_pin=0x7f060284;
    public static final int screen_epayment__code_label=0x7f060285;
    public static final int screen_epayment__error_message=0x7f060286;
    public static final int screen_epayment__no_tip_press_button_label=0x7f060287;
    public static final int screen_epayment__processing_label=0x7f060288;
    public static final int screen_epayment__provide_epayment_code_to_driver_label=0x7f060289;
    public static final int screen_epayment__select_tip_and_press_button_label=0x7f06028a;
    public static final int screen_epayment__service_label=0x7f06028b;
    public static final int screen_epayment__x_processing_label=0x7f06028c;
    public static final int screen_epayment_cash_surcharge_label_2=0x7f06028d;
    public static final int screen_faq__title_allcaps=0x7f06028e;
    public static final int screen_fav_drivers__title_allcaps=0x7f06028f;
    public static final int screen_history__item_title_trip=0x7f060290;
    public static final int screen_history__title_allcaps=0x7f060291;
    public static final int screen_in_order_button_cancel_order=0x7f060292;
    public static final int screen_in_order_button_change_driver=0x7f060293;
    public static final int screen_intro_when_not_logged__button_login=0x7f060294;
    public static final int screen_intro_when_not_logged__slide1_footer=0x7f060295;
    public static final int screen_intro_when_not_logged__slide1_header=0x7f060296;
    public static final int screen_intro_when_not_logged__slide2_footer=0x7f060297;
    public static final int screen_intro_when_not_logged__slide2_header=0x7f060298;
    public static final int screen_intro_when_not_logged__slide3_footer=0x7f060299;
    public static final int screen_intro_when_not_logged__slide3_header=0x7f06029a;
    public static final int screen_intro_when_not_logged__slide4_footer=0x7f06029b;
    public static final int screen_intro_when_not_logged__slide4_header=0x7f06029c;
    public static final int screen_intro_when_not_logged__slide5_footer=0x7f06029d;
    public static final int screen_intro_when_not_logged__slide5_header=0x7f06029e;
    public static final int screen_invite_friend__old_message=0x7f06029f;
    public static final int screen_just_got_money_on_startup__message_1=0x7f0602a0;
    public static final int screen_just_got_money_on_startup__message_2=0x7f0602a1;
    public static final int screen_just_got_money_on_startup__message_3=0x7f0602a2;
    public static final int screen_just_got_money_on_startup__title_allcaps=0x7f0602a3;
    public static final int screen_login_button=0x7f0602a4;
    public static final int screen_login_email_hint=0x7f0602a5;
    public static final int screen_login_password_hint=0x7f0602a6;
    public static final int screen_login_registration_button=0x7f0602a7;
    public static final int screen_login_reset_password=0x7f0602a8;
    public static final int screen_login_social_label=0x7f0602a9;
    public static final int screen_login_social_system_button=0x7f0602aa;
    public static final int screen_login_social_system_label=0x7f0602ab;
    public static final int screen_login_step1__alt_label_2=0x7f0602ac;
    public static final int screen_login_step1__alt_label_2_no_accounts=0x7f0602ad;
    public static final int screen_login_step1__button_other_email_allcaps=0x7f0602ae;
    public static final int screen_login_step1__button_other_method_allcaps=0x7f0602af;
    public static final int screen_login_step1__label_1=0x7f0602b0;
    public static final int screen_login_step1__label_2=0x7f0602b1;
    public static final int screen_login_step2__label_login_with=0x7f0602b2;
    public static final int screen_login_step2__label_or=0x7f0602b3;
    public static final int screen_login_step2_other_google_account__title_allcaps=0x7f0602b4;
    public static final int screen_login_step3_other_method__button_register_allcaps=0x7f0602b5;
    public static final int screen_login_step3_other_method__button_use_default_facebook_account_allcaps=0x7f0602b6;
    public static final int screen_login_step3_other_method__button_use_other_facebook_account_allcaps=0x7f0602b7;
    public static final int screen_login_step3_other_method__button_use_taxistars_account_allcaps=0x7f0602b8;
    public static final int screen_login_step3_other_method__title_allcaps=0x7f0602b9;
    public static final int screen_login_step4_with_taxistars_account__button_forgot_password_allcaps=0x7f0602ba;
    public static final int screen_login_step4_with_taxistars_account__button_login_allcaps=0x7f0602bb;
    public static final int screen_login_step4_with_taxistars_account__title_allcaps=0x7f0602bc;
    public static final int screen_login_step5_reset_pass__title_allcaps=0x7f0602bd;
    public static final int screen_login_step5_with_taxistars_account__button_reset_password_allcaps=0x7f0602be;
    public static final int screen_login_step6_register_account__button_register_account_allcaps=0x7f0602bf;
    public static final int screen_login_step6_register_account__title_allcaps=0x7f0602c0;
    public static final int screen_login_system_back_button=0x7f0602c1;
    public static final int screen_manage_template__create_template_title_allcaps=0x7f0602c2;
    public static final int screen_manage_template__update_template_title_allcaps=0x7f0602c3;
    public static final int screen_mastercard_promo_info__button_register_card_allcaps=0x7f0602c4;
    public static final int screen_mastercard_promo_info__title_allcaps=0x7f0602c5;
    public static final int screen_need_one_epayment_info__message_1=0x7f0602c6;
    public static final int screen_need_one_epayment_info__message_2=0x7f0602c7;
    public static final int screen_need_one_epayment_info__message_3=0x7f0602c8;
    public static final int screen_need_one_epayment_info__message_4=0x7f0602c9;
    public static final int screen_need_one_epayment_info__title_allcaps=0x7f0602ca;
    public static final int screen_need_phone_number__button_register_allcaps=0x7f0602cb;
    public static final int screen_need_phone_number__reg_phone_message1=0x7f0602cc;
    public static final int screen_need_phone_number__reg_phone_message2=0x7f0602cd;
    public static final int screen_need_phone_number__reg_phone_message3=0x7f0602ce;
    public static final int screen_need_phone_number__title_allcaps=0x7f0602cf;
    public static final int screen_need_phone_number_case1__message_1=0x7f0602d0;
    public static final int screen_need_phone_number_case1__message_2=0x7f0602d1;
    public static final int screen_need_phone_number_case1__message_3=0x7f0602d2;
    public static final int screen_need_phone_number_case2__message_1=0x7f0602d3;
    public static final int screen_need_phone_number_case2__message_2=0x7f0602d4;
    public static final int screen_need_phone_number_case3__message_1=0x7f0602d5;
    public static final int screen_need_phone_number_case3__message_2=0x7f0602d6;
    public static final int screen_need_phone_number_case4__message_startup_1=0x7f0602d7;
    public static final int screen_need_phone_number_case4__message_startup_2=0x7f0602d8;
    public static final int screen_need_verification__enable_qr_scan_message_1=0x7f0602d9;
    public static final int screen_need_verification__enable_qr_scan_title_allcaps=0x7f0602da;
    public static final int screen_need_verification__invite_user_message_1=0x7f0602db;
    public static final int screen_need_verification__invite_user_title_allcaps=0x7f0602dc;
    public static final int screen_need_verification__message_verify1=0x7f0602dd;
    public static final int screen_need_verification__message_verify2=0x7f0602de;
    public static final int screen_need_verification__message_verify3=0x7f0602df;
    public static final int screen_need_verification__register_referral_code_message_1=0x7f0602e0;
    public static final int screen_need_verification__register_referral_code_title_allcaps=0x7f0602e1;
    public static final int screen_need_verification__register_voucher_code_message_1=0x7f0602e2;
    public static final int screen_need_verification__register_voucher_code_title_allcaps=0x7f0602e3;
    public static final int screen_new_welcome1__button_next_allcaps=0x7f0602e4;
    public static final int screen_new_welcome1__title_allcaps=0x7f0602e5;
    public static final int screen_new_welcome2__button_next_allcaps_x=0x7f0602e6;
    public static final int screen_new_welcome2__error_promo_code_not_valid_message_x=0x7f0602e7;
    public static final int screen_new_welcome2__error_promo_code_not_valid_title_all_caps=0x7f0602e8;
    public static final int screen_new_welcome2__hint=0x7f0602e9;
    public static final int screen_new_welcome2__label1_allcaps=0x7f0602ea;
    public static final int screen_new_welcome2__label1_terms_and_conditions=0x7f0602eb;
    public static final int screen_new_welcome2__label2_terms_and_conditions=0x7f0602ec;
    public static final int screen_new_welcome2__promo_code_edit_text_allcaps=0x7f0602ed;
    public static final int screen_new_welcome2__promo_code_is_empty_toast=0x7f0602ee;
    public static final int screen_order_complete_send_complaint_dialog___button_label_cancel_allcaps=0x7f0602ef;
    public static final int screen_order_complete_send_complaint_dialog___button_label_submit_allcaps=0x7f0602f0;
    public static final int screen_order_complete_send_complaint_dialog___message=0x7f0602f1;
    public static final int screen_order_complete_send_complaint_dialog___title_allcaps=0x7f0602f2;
    public static final int screen_payment_instruments_list__button_add_card_allcaps=0x7f0602f3;
    public static final int screen_payment_instruments_list__suffix_1=0x7f0602f4;
    public static final int screen_payment_instruments_list__title_allcaps=0x7f0602f5;
    public static final int screen_post_order_warn__button_contact_support_allcaps=0x7f0602f6;
    public static final int screen_post_order_warn__button_not_now_allcaps=0x7f0602f7;
    public static final int screen_post_order_warn__cancel_level_1_message_1_allcaps=0x7f0602f8;
    public static final int screen_post_order_warn__cancel_level_1_message_2=0x7f0602f9;
    public static final int screen_post_order_warn__cancel_level_1_message_3=0x7f0602fa;
    public static final int screen_post_order_warn__cancel_level_2_message_1_allcaps=0x7f0602fb;
    public static final int screen_post_order_warn__cancel_level_2_message_2=0x7f0602fc;
    public static final int screen_post_order_warn__cancel_level_2_message_3=0x7f0602fd;
    public static final int screen_post_order_warn__cancel_level_3_message_1_allcaps=0x7f0602fe;
    public static final int screen_post_order_warn__cancel_level_3_message_2=0x7f0602ff;
    public static final int screen_post_order_warn__cancel_level_3_message_3=0x7f060300;
    public static final int screen_pre_order_warn__cancel_level_1_message_1_allcaps=0x7f060301;
    public static final int screen_pre_order_warn__cancel_level_1_message_2=0x7f060302;
    public static final int screen_pre_order_warn__cancel_level_1_message_3=0x7f060303;
    public static final int screen_pre_order_warn__cancel_level_1_message_4=0x7f060304;
    public static final int screen_pre_order_warn__cancel_level_2_message_1_allcaps=0x7f060305;
    public static final int screen_pre_order_warn__cancel_level_2_message_2=0x7f060306;
    public static final int screen_pre_order_warn__cancel_level_2_message_3=0x7f060307;
    public static final int screen_pre_order_warn__new_user_message_1_allcaps=0x7f060308;
    public static final int screen_pre_order_warn__new_user_message_2=0x7f060309;
    public static final int screen_pre_order_warn__new_user_message_3=0x7f06030a;
    public static final int screen_pre_order_warn__title_allcaps=0x7f06030b;
    public static final int screen_promo_invite_friend__button_need_verify_line_1_allcaps=0x7f06030c;
    public static final int screen_promo_invite_friend__button_need_verify_line_2_allcaps=0x7f06030d;
    public static final int screen_promo_invite_friend__button_send_allcaps=0x7f06030e;
    public static final int screen_promo_invite_friend__button_share_allcaps=0x7f06030f;
    public static final int screen_promo_invite_friend__message_1_allcaps=0x7f060310;
    public static final int screen_promo_invite_friend__message_2_x=0x7f060311;
    public static final int screen_promo_invite_friend__message_3=0x7f060312;
    public static final int screen_promo_invite_friend__message_4_allcaps=0x7f060313;
    public static final int screen_promo_invite_friend_more_info___title_allcaps=0x7f060314;
    public static final int screen_promo_invite_friend_more_info__message_1=0x7f060315;
    public static final int screen_promo_invite_friend_more_info__message_2=0x7f060316;
    public static final int screen_promo_invite_friend_more_info__message_3=0x7f060317;
    public static final int screen_promo_invite_friend_more_info__title_allcaps=0x7f060318;
    public static final int screen_promo_invite_friend_share__message_body=0x7f060319;
    public static final int screen_promo_invite_friend_share__message_subject=0x7f06031a;
    public static final int screen_promo_invite_friend_via_email__button_send_allcaps=0x7f06031b;
    public static final int screen_promo_invite_friend_via_email__email_hint=0x7f06031c;
    public static final int screen_promo_invite_friend_via_email__message_1=0x7f06031d;
    public static final int screen_promo_invite_friend_via_email__title_allcaps=0x7f06031e;
    public static final int screen_promo_register_code__message_1_allcaps=0x7f06031f;
    public static final int screen_promo_register_code__promo_code_hint=0x7f060320;
    public static final int screen_promo_register_code__promo_code_is_empty_toast=0x7f060321;
    public static final int screen_promo_register_referral_code__button_need_verify_line_1_allcaps=0x7f060322;
    public static final int screen_promo_register_referral_code__button_need_verify_line_2_allcaps=0x7f060323;
    public static final int screen_promo_register_referral_code__pending_code_message_1=0x7f060324;
    public static final int screen_promo_register_referral_code__pending_code_message_2=0x7f060325;
    public static final int screen_promo_register_referral_code__pending_code_message_3=0x7f060326;
    public static final int screen_promo_register_referral_code__pending_code_message_3_1=0x7f060327;
    public static final int screen_promo_register_referral_code__pending_code_message_days_last_day=0x7f060328;
    public static final int screen_promo_register_referral_code__pending_code_message_days_left=0x7f060329;
    public static final int screen_promo_register_referral_code__referral_code_is_empty_toast=0x7f06032a;
    public static final int screen_promo_register_referral_code__referral_code_is_invalid_toast=0x7f06032b;
    public static final int screen_promo_register_voucher_code__button_need_verify_line_1_allcaps=0x7f06032c;
    public static final int screen_promo_register_voucher_code__button_need_verify_line_2_allcaps=0x7f06032d;
    public static final int screen_promo_register_voucher_code__message_need_verify_1=0x7f06032e;
    public static final int screen_rating_status_1=0x7f06032f;
    public static final int screen_rating_status_2=0x7f060330;
    public static final int screen_rating_status_3=0x7f060331;
    public static final int screen_rating_status_4=0x7f060332;
    public static final int screen_rating_status_5=0x7f060333;
    public static final int screen_rating_status_select=0x7f060334;
    public static final int screen_referral_code_already_registered_message_0=0x7f060335;
    public static final int screen_referral_code_already_registered_message_1=0x7f060336;
    public static final int screen_referral_code_already_registered_message_2=0x7f060337;
    public static final int screen_register_any_promo_code__button_need_verify_line_1_allcaps=0x7f060338;
    public static final int screen_register_any_promo_code__button_need_verify_line_2_allcaps=0x7f060339;
    public static final int screen_register_any_promo_code__got_referral_code_on_startup_message_1=0x7f06033a;
    public static final int screen_register_any_promo_code__got_referral_code_on_startup_message_2=0x7f06033b;
    public static final int screen_register_any_promo_code__got_referral_code_on_startup_submit_code_1=0x7f06033c;
    public static final int screen_register_any_promo_code__got_voucher_code_on_startup_message_1=0x7f06033d;
    public static final int screen_register_any_promo_code__message_enter_code_1=0x7f06033e;
    public static final int screen_register_any_promo_code__message_need_verify_1=0x7f06033f;
    public static final int screen_register_any_promo_code__message_need_verify_2=0x7f060340;
    public static final int screen_register_any_promo_code__title_allcaps=0x7f060341;
    public static final int screen_register_mobile_phone_number__message_21=0x7f060342;
    public static final int screen_register_mobile_phone_number__message_22=0x7f060343;
    public static final int screen_register_mobile_phone_number__message_31=0x7f060344;
    public static final int screen_register_mobile_phone_number__message_32=0x7f060345;
    public static final int screen_register_mobile_phone_number__phone_number_hint=0x7f060346;
    public static final int screen_register_mobile_phone_number__phone_number_is_empty_toast=0x7f060347;
    public static final int screen_register_mobile_phone_number__phone_number_not_valid_toast=0x7f060348;
    public static final int screen_register_mobile_phone_number__title_allcaps=0x7f060349;
    public static final int screen_register_mobile_phone_number__title_update_number_allcaps=0x7f06034a;
    public static final int screen_register_payment_instrument__mastercard_loves1=0x7f06034b;
    public static final int screen_register_payment_instrument__no_data_for_cards_list=0x7f06034c;
    public static final int screen_register_payment_instrument__no_data_for_cards_list_default=0x7f06034d;
    public static final int screen_register_payment_instrument__suffix_1=0x7f06034e;
    public static final int screen_register_payment_instrument__title_allcaps=0x7f06034f;
    public static final int screen_register_payment_instrument_intro__message_1_epay=0x7f060350;
    public static final int result_address_book=0x7f06052c;
    public static final int result_calendar=0x7f06052d;
    public static final int result_email_address=0x7f06052e;
    public static final int result_geo=0x7f06052f;
    public static final int result_isbn=0x7f060530;
    public static final int result_product=0x7f060531;
    public static final int result_sms=0x7f060532;
    public static final int result_tel=0x7f060533;
    public static final int result_text=0x7f060534;
    public static final int result_uri=0x7f060535;
    public static final int result_wifi=0x7f060536;
    public static final int sbc_name=0x7f060537;
    public static final int screen_login_step3_other_method__button_single_facebook_account_allcaps=0x7f060538;
    public static final int screen_login_step3_other_method__x_button_use_default_facebook_account_allcaps=0x7f060539;
    public static final int screen_pokemon_settings__title_allcaps=0x7f06053a;
		public final static int toast_update_template_create_ok = 0x7f060468;
		public final static int toast_update_template_delete_ok = 0x7f060469;
		public final static int toast_update_template_update_ok = 0x7f06046a;
		public final static int toast_voucher_code_is_empty = 0x7f06046b;
		public final static int transaction_type__mastercard_bonus = 0x7f06046c;
		public final static int transaction_type__referral_bonus = 0x7f06046d;
		public final static int transaction_type__topup_bonus = 0x7f06046e;
		public final static int transaction_type__topup_card = 0x7f06046f;
		public final static int transaction_type__topup_gift = 0x7f060470;
		public final static int transaction_type__topup_voucher = 0x7f060471;
		public final static int transaction_type__unknown = 0x7f060472;
		public final static int ux3_universal_list__favorites_no_data = 0x7f060473;
		public final static int ux3_universal_list__hint_enter_search_address = 0x7f060474;
		public final static int ux3_universal_list__templates_no_data = 0x7f060475;
		public final static int ux3_universal_list__title_favorites = 0x7f060476;
		public final static int ux3_universal_list__title_search = 0x7f060477;
		public final static int ux3_universal_list__title_search_hint = 0x7f060478;
		public final static int ux3_universal_list__title_templates = 0x7f060479;
		public final static int ux3_universal_list__toast_empty_search = 0x7f06047a;
		public final static int ux4_normal__big_round_button_type1__text1_label = 0x7f06047b;
		public final static int ux4_normal__big_round_button_type1__text2_label = 0x7f06047c;
		public final static int ux4_normal__big_round_button_type2__text1_label_multiple_services = 0x7f06047d;
		public final static int ux4_normal__big_round_button_type2__text1_label_no_services = 0x7f06047e;
		public final static int ux4_normal__big_round_button_type2__text1_label_single_service = 0x7f06047f;
		public final static int ux4_normal__big_round_button_type2__text2_label_multiple_services = 0x7f060480;
		public final static int ux4_normal__big_round_button_type2__text2_label_no_services = 0x7f060481;
		public final static int ux4_normal__big_round_button_type2__text2_label_single_service = 0x7f060482;
		public final static int ux4_normal__big_round_button_type3__text1_label = 0x7f060483;
		public final static int ux4_normal__big_round_button_type3__text2_label = 0x7f060484;
		public final static int voice_message_incoming_status_download_error = 0x7f060485;
		public final static int voice_message_incoming_status_downloading = 0x7f060486;
		public final static int voice_message_incoming_status_playing = 0x7f060487;
		public final static int voice_message_incoming_status_ready_to_play = 0x7f060488;
		public final static int voice_message_incoming_status_ready_to_replay = 0x7f060489;
		public final static int voice_message_info_record = 0x7f06048a;
		public final static int voice_message_outgoing_status_recording = 0x7f06048b;
		public final static int voice_message_outgoing_status_upload_error = 0x7f06048c;
		public final static int voice_message_outgoing_status_upload_ok = 0x7f06048d;
		public final static int voice_message_outgoing_status_uploading = 0x7f06048e;
		public final static int whatsnew_ux4_normal_2016_05_20__answer_1 = 0x7f06048f;
		public final static int whatsnew_ux4_normal_2016_05_20__answer_2 = 0x7f060490;
		public final static int whatsnew_ux4_normal_2016_05_20__question_1 = 0x7f060491;
		public final static int whatsnew_ux4_normal_2016_05_20__question_2 = 0x7f060492;
		
		public final static int toolTipAddress 				= 0x7f060540;
		public final static int toolTipDescription		 	= 0x7f060541;
		public final static int toolTipTitle 				= 0x7f060542;
		
		public final static int twitter_link 				= 0x7f060543;
		public final static int wifi_changing_network 		= 0x7f060544;
		
		public final static int ui_config_screen_aspect_ratio	= 0x7f06049f;
		public final static int ui_config_screen_density		= 0x7f06049d;
		public final static int ui_config_screen_size			= 0x7f06049e;
		
    }
    public static final class raw {
		
		public final static int beep 						= 0x7f050000;
		public final static int comodo_root_certification_authority = 0x7f050001;
		public final static int gtm_analytics 				= 0x7f050002;
    }
    public static final class layout {
		
		public final static int basic_layout 				= 0x7f030000;
		public final static int beloved_drivers_list_item 	= 0x7f030001;
		public final static int capture 					= 0x7f030002;
		public final static int com_facebook_activity_layout = 0x7f030003;
		public final static int com_facebook_login_fragment 	= 0x7f030004;
		public final static int com_facebook_tooltip_bubble 	= 0x7f030005;
		public final static int common_dialog_v3_buttons 	= 0x7f030006;
		public final static int common_dialog_v3_scrollable_content = 0x7f030007;
		public final static int common_empty_view 			= 0x7f030008;
		public final static int common_enter_promo_code_panel = 0x7f030009;
		public final static int common_google_login_button 	= 0x7f03000a;
		public final static int common_horizontal_filler 	= 0x7f03000b;
		public final static int common_mapbox_map_view 		= 0x7f03000c;
		public final static int common_need_verification_panel = 0x7f03000d;
		public final static int common_need_verification_panel_desc = 0x7f03000e;
		
		public final static int common_panel__two_lines_header_with_icon = 0x7f03000f;
		public final static int common_panel_epayment_header = 0x7f030010;
		public final static int common_panel_epayment_header_separator = 0x7f030011;
		public final static int common_panel_epayment_via 	= 0x7f030012;
		public final static int common_panel_header 		= 0x7f030013;
		public final static int common_panel_header_5 		= 0x7f030014;
		public final static int common_panel_header_bottom_0 = 0x7f030015;
		public final static int common_panel_map_wrapper 	= 0x7f030016;
		public final static int common_panel_mastercard_promo__loves1 = 0x7f030017;
		public final static int common_panel_navigation_bar = 0x7f030018;
		public final static int common_panel_title_bar 		= 0x7f030019;
		public final static int common_panel_title_bar_with_corp_logo = 0x7f03001a;
		public final static int common_panel_verify_required_navigation_bar = 0x7f03001b;
		public final static int common_panel_web_content 	= 0x7f03001c;
		public final static int common_server_selector_list_item = 0x7f03001d;
		public final static int common_server_selector_popup = 0x7f03001e;
		public final static int common_single_tab_icon 		= 0x7f03001f;
		public final static int common_single_tab_text 		= 0x7f030020;
		public final static int common_ux0_panel_start_end_point = 0x7f030021;
		public final static int common_ux3_center_map_panel = 0x7f030022;
		public final static int common_ux3_map_center_anim_panel = 0x7f030023;
		public final static int common_ux3_panel_start_end_point = 0x7f030024;
		public final static int common_ux3_top_bar_out_of_service_panel = 0x7f030025;
		public final static int common_ux3_universal_search_address_bar = 0x7f030026;
		public final static int common_ux3_universal_search_address_to_search_panel = 0x7f030027;
		public final static int common_ux3_universal_search_overlay = 0x7f030028;
		public final static int common_vertical_filler 		= 0x7f030029;
		public final static int country_code_list_item 		= 0x7f03002a;
		public final static int dialog_common 				= 0x7f03002b;
		public final static int dialog_common_x 			= 0x7f03002c;
		public final static int dialog_confirm_payment_instrument_operation = 0x7f03002d;
		public final static int dialog_driver_details 		= 0x7f03002e;
		public final static int dialog_driver_details_panel_1 = 0x7f03002f;
		public final static int dialog_driver_details_panel_2 = 0x7f030030;
		public final static int dialog_driver_list_change 	= 0x7f030031;
		public final static int dialog_driver_rating 		= 0x7f030032;
		public final static int dialog_hello_corp_user 		= 0x7f030033;
		public final static int dialog_injected_event_affiliate_code = 0x7f030034;
		public final static int dialog_injected_event_epaybg_callback = 0x7f030035;
		public final static int dialog_injected_event_promo_code = 0x7f030036;
		public final static int dialog_injected_event_tracking_code = 0x7f030037;
		public final static int dialog_select_from_to_period = 0x7f030038;
		public final static int dialog_v3_common 			= 0x7f030039;
		public final static int dp_calendar_view 			= 0x7f03003a;
		public final static int dp_date_picker_holo 		= 0x7f03003b;
		public final static int dp_number_picker_with_selector_wheel = 0x7f03003c;
		public final static int driver_voice_play 			= 0x7f03003d;
		public final static int driver_voice_record 		= 0x7f03003e;
		public final static int google_accounts_list_item 	= 0x7f03003f;
		public final static int info_flipper_fragment 		= 0x7f030040;
		public final static int lang_selector_helper 		= 0x7f030041;
		public final static int languages_dropdown_list 	= 0x7f030042;
		public final static int languages_dropdown_list_item = 0x7f030043;
		public final static int main_activity 				= 0x7f030044;
		public final static int main_activity_view 			= 0x7f030045;
		public final static int map_marker_taxi_with_location = 0x7f030046;
		public final static int menu_expandable_list_child_item = 0x7f030047;
		public final static int menu_expandable_list_group_item = 0x7f030048;
		public final static int messenger_button_send_blue_large = 0x7f030049;
		public final static int messenger_button_send_blue_round = 0x7f03004a;
		public final static int messenger_button_send_blue_small = 0x7f03004b;
		public final static int messenger_button_send_white_large = 0x7f03004c;
		public final static int messenger_button_send_white_round = 0x7f03004d;
		public final static int messenger_button_send_white_small = 0x7f03004e;
		public final static int pancake_dispatching_attempts_fragment = 0x7f03004f;
		public final static int pancake_dispatching_fragment = 0x7f030050;
		public final static int pancake_driver_name_fragment = 0x7f030051;
		public final static int pancake_driving_to_client_eta_fragment = 0x7f030052;
		public final static int pancake_order_details_fragment = 0x7f030053;
		public final static int pancake_system_enter_exit_fragment = 0x7f030054;
		public final static int pancake_system_enter_exit_fragment_2 = 0x7f030055;
		public final static int panel_ux3_expandable_menu 	= 0x7f030056;
		public final static int poi_type_name 				= 0x7f030057;
		public final static int popup_common_action_list_item = 0x7f030058;
		public final static int popup_common_layout 		= 0x7f030059;
		public final static int popup_driver_action 		= 0x7f03005a;
		public final static int popup_driver_action_list_item = 0x7f03005b;
		public final static int popup_favourites 			= 0x7f03005c;
		public final static int popup_favourites_list_item 	= 0x7f03005d;
		public final static int popup_period_selector 		= 0x7f03005e;
		public final static int popup_period_selector_list_item	= 0x7f03005f;
		public final static int popup_topup_amount_list_item = 0x7f030060;
		public final static int popup_topup_amount_list_item_base = 0x7f030061;
		public final static int progress_dialog_communication = 0x7f030062;
		public final static int screen_about_app 			= 0x7f030063;
		public final static int screen_about_me 			= 0x7f030064;
		public final static int screen_address_list 		= 0x7f030065;
		public final static int screen_address_list_item 	= 0x7f030066;
		public final static int screen_change_language 		= 0x7f030067;
		public final static int screen_change_password 		= 0x7f030068;
		public final static int screen_closing_order 		= 0x7f030069;
		public final static int screen_common_stack_panel 	= 0x7f03006a;
		public final static int screen_common_tabs3 		= 0x7f03006b;
		public final static int screen_configure_order 		= 0x7f03006c;
		public final static int screen_configure_order_available_stats = 0x7f03006d;
		public final static int screen_confirm_mobile_phone_number = 0x7f03006e;
		public final static int screen_dev_options 			= 0x7f03006f;
		public final static int screen_driver_details 		= 0x7f030070;
		public final static int screen_driver_details_content = 0x7f030071;
		public final static int screen_epayment_select_tip 	= 0x7f030072;
		public final static int screen_epayment_select_tip__panel_error = 0x7f030073;
		public final static int screen_epayment_select_tip__panel_payment_info = 0x7f030074;
		public final static int screen_epayment_select_tip__panel_payment_info_code = 0x7f030075;
		public final static int screen_external_promo_webview_info = 0x7f030076;
		public final static int screen_faq 					= 0x7f030077;
		public final static int screen_faq_ux4__list_item 	= 0x7f030078;
		public final static int screen_history 				= 0x7f030079;
		public final static int screen_history__transaction_item = 0x7f03007a;
		public final static int screen_history__trip_list_item 	= 0x7f03007b;
		public final static int screen_how_it_works 		= 0x7f03007c;
		public final static int screen_in_order 			= 0x7f03007d;
		public final static int screen_in_order__panel_titlebar_mastercard_promo = 0x7f03007e;
		public final static int screen_in_order_page_2_voice = 0x7f03007f;
		public final static int screen_info_need_one_epayment = 0x7f030080;
		public final static int screen_intro_when_not_logged__subpage_type_1 = 0x7f030081;
		public final static int screen_just_got_money_on_startup = 0x7f030082;
		public final static int screen_load_affiliate_code_info = 0x7f030083;
		public final static int screen_mastercard_promo_info 	= 0x7f030084;
		public final static int screen_need_verification 	= 0x7f030085;
		public final static int screen_new_welcome_0_init 	= 0x7f030086;
		public final static int screen_new_welcome_1_select_lang = 0x7f030087;
		public final static int screen_new_welcome_2_enter_promo_code = 0x7f030088;
		public final static int screen_new_welcome_languages__list_item = 0x7f030089;
		public final static int screen_order_info 			= 0x7f03008a;
		public final static int screen_order_payment_done_rate_order = 0x7f03008b;
		public final static int screen_order_payment_need_cash_surcharge = 0x7f03008c;
		public final static int screen_order_payment_rate_us_in_google_play = 0x7f03008d;
		public final static int screen_order_payment_send_order_complaint = 0x7f03008e;
		public final static int screen_payment_instruments_list = 0x7f03008f;
		public final static int screen_payment_instruments_list_item = 0x7f030090;
		public final static int screen_payment_instruments_topup = 0x7f030091;
		public final static int screen_payment_instruments_vendor_list = 0x7f030092;
		public final static int screen_payment_instruments_vendor_list_item = 0x7f030093;
		public final static int screen_pokemon_settings 	= 0x7f030094;
		public final static int screen_post_order_warn 		= 0x7f030095;
		public final static int screen_post_order_warn_type_cancel_level_1 = 0x7f030096;
		public final static int screen_post_order_warn_type_cancel_level_2 = 0x7f030097;
		public final static int screen_post_order_warn_type_cancel_level_3 = 0x7f030098;
		public final static int screen_register_any_promo_code 	= 0x7f030099;
		public final static int screen_register_mobile_phone_number = 0x7f03009a;
		public final static int screen_register_payment_instrument_intro_epay = 0x7f03009b;
		public final static int screen_register_referral_code 	= 0x7f03009c;
		public final static int screen_register_referral_code__already_registered = 0x7f03009d;
		public final static int screen_register_referral_code__panel_pending_code = 0x7f03009e;
		public final static int screen_register_voucher_code 	= 0x7f03009f;
		public final static int screen_report_drivers 		= 0x7f0300a0;
		public final static int screen_report_drivers_page_1_tab_1 = 0x7f0300a1;
		public final static int screen_report_drivers_page_1_tab_2 = 0x7f0300a2;
		public final static int screen_safe_charge_demo 	= 0x7f0300a3;
		public final static int screen_scan_qr_code 		= 0x7f0300a4;
		public final static int screen_share_referral_code 	= 0x7f0300a5;
		public final static int screen_share_referral_code__bottom_bar_buttons = 0x7f0300a6;
		public final static int screen_share_referral_code__dialog_invite_friend_via_email = 0x7f0300a7;
		public final static int screen_share_referral_code__dialog_more_info = 0x7f0300a8;
		public final static int screen_splash 				= 0x7f0300a9;
		public final static int screen_splash_overlay 		= 0x7f0300aa;
		public final static int screen_splash_overlay_1_less_info = 0x7f0300ab;
		public final static int screen_splash_overlay_2_more_info = 0x7f0300ac;
		public final static int screen_stats_balance 		= 0x7f0300ad;
		public final static int screen_stats_balance__panel_balance_summary_circle = 0x7f0300ae;
		public final static int screen_stats_balance__panel_corp_limits = 0x7f0300af;
		public final static int screen_statup_intro_when_not_logged = 0x7f0300b0;
		public final static int screen_statup_intro_when_not_logged_buttons = 0x7f0300b1;
		public final static int screen_submit_support_ticket = 0x7f0300b2;
		public final static int screen_submit_support_ticket_header_info = 0x7f0300b3;
		public final static int screen_support_ticket_select = 0x7f0300b4;
		public final static int screen_switch_to_corp_account_main = 0x7f0300b5;
		public final static int screen_switch_to_corp_account_register = 0x7f0300b6;
		public final static int screen_template_list 		= 0x7f0300b7;
		public final static int screen_template_list_item 	= 0x7f0300b8;
		public final static int screen_template_update 		= 0x7f0300b9;
		public final static int screen_terms_conditions 	= 0x7f0300ba;
		public final static int screen_transaction_details 	= 0x7f0300bb;
		public final static int screen_trip_details 		= 0x7f0300bc;
		public final static int screen_trip_ended 			= 0x7f0300bd;
		public final static int screen_ux3_common_dummy_address_panel = 0x7f0300be;
		public final static int screen_ux3_common_select_point 	= 0x7f0300bf;
		public final static int screen_ux3_configure_order 	= 0x7f0300c0;
		public final static int screen_ux3_configure_order__configure_message = 0x7f0300c1;
		public final static int screen_ux3_configure_order_message = 0x7f0300c2;
		public final static int screen_ux3_help_subpage 	= 0x7f0300c3;
		public final static int screen_ux3_in_order_page_1_buttons = 0x7f0300c4;
		public final static int screen_ux3_template_update 	= 0x7f0300c5;
		public final static int screen_ux4_about_app 		= 0x7f0300c6;
		public final static int screen_ux4_whats_new 		= 0x7f0300c7;
		public final static int screen_ux4_whats_new_list_item = 0x7f0300c8;
		public final static int screen_welcome_main			= 0x7f0300c9;
		public final static int screen_welcome_main_buttons	= 0x7f0300ca;
		public final static int services_dropdown_list 		= 0x7f0300cb;
		public final static int services_dropdown_list_item = 0x7f0300cc;
		public final static int sliding_fragment 			= 0x7f0300cd;
		public final static int toast_custom_view 			= 0x7f0300ce;
		public final static int tooltip 					= 0x7f0300cf;
		public final static int universal_search_ux3_list_child_item_poi = 0x7f0300d0;
		public final static int universal_search_ux3_list_child_item_search = 0x7f0300d1;
		public final static int universal_search_ux3_list_child_item_template = 0x7f0300d2;
		public final static int universal_search_ux3_list_group_item = 0x7f0300d3;
		public final static int xscreen_login_wizard_step1_buttons = 0x7f0300d4;
		public final static int xscreen_login_wizard_step1_main = 0x7f0300d5;
		public final static int xscreen_login_wizard_step2_login_with_other_google_account = 0x7f0300d6;
		public final static int xscreen_login_wizard_step3_buttons = 0x7f0300d7;
		public final static int xscreen_login_wizard_step3_login_with_other_method_facebook = 0x7f0300d8;
		public final static int xscreen_login_wizard_step4_login_with_taxistars_account = 0x7f0300d9;
		public final static int xscreen_login_wizard_step5_1_reset_taxistars_password = 0x7f0300da;
		public final static int xscreen_login_wizard_step5_2_reset_taxistars_password_done = 0x7f0300db;
		public final static int xscreen_login_wizard_step6_1_register_taxistars_acccount = 0x7f0300dc;
		public final static int xscreen_login_wizard_step6_2_register_taxistars_acccount_done = 0x7f0300dd;
		public final static int xscreen_login_wizard_step7_login_via_social_account_intro_facebook = 0x7f0300de;
		public final static int xscreen_login_wizard_step7_login_via_social_account_intro_google = 0x7f0300df;
    }
    public static final class integer {
		
		public final static int google_play_services_version 	= 0x7f0c0000;
		public final static int smart_pickup_points_distance 	= 0x7f0c0001;
		public final static int sound_message_second_max 		= 0x7f0c0002;
    }
    public static final class id {
		
		public final static int adjust_height 				= 0x7f0b000b;
		public final static int adjust_width 				= 0x7f0b000c;
		public final static int auto 						= 0x7f0b0015;
		public final static int automatic 					= 0x7f0b0023;
		public final static int barcode_image_view 			= 0x7f0b0035;
		public final static int belowheaderLayout 			= 0x7f0b017f;
		public final static int bottom 						= 0x7f0b001d;
		public final static int box_count 					= 0x7f0b001b;
		public final static int btnAction 					= 0x7f0b009d;
		public final static int btnAction2 					= 0x7f0b009a;
		public final static int btnActionX 					= 0x7f0b00ab;
		public final static int btnBack 					= 0x7f0b009c;
		public final static int btnBack2 					= 0x7f0b0098;
		public final static int btnHandle 					= 0x7f0b0237;
		public final static int btnMenuMyProfileHelpFacebook 	= 0x7f0b010c;
		public final static int btnMenuMyProfileHelpPhone 	= 0x7f0b010b;
		public final static int btnMenuMyProfileHelpTwitter 	= 0x7f0b010d;
		public final static int btnScan 					= 0x7f0b00db;
		public final static int butonSave 					= 0x7f0b0148;
		public final static int butonSaveRestart 			= 0x7f0b0149;
		public final static int button 						= 0x7f0b001c;
		public final static int buttonBack 					= 0x7f0b014d;
		public final static int buttonBelovedAction 		= 0x7f0b0212;
		public final static int buttonCancelOrder 			= 0x7f0b0227;
		public final static int buttonCenterOnMap 			= 0x7f0b0085;
		public final static int buttonChangeDriver 			= 0x7f0b0228;
		public final static int buttonChangePendingCode 	= 0x7f0b01bc;
		public final static int buttonChangePicture 		= 0x7f0b0111;
		public final static int buttonChangePromoCodeCancel 	= 0x7f0b004f;
		public final static int buttonClearSearch 			= 0x7f0b008f;
		public final static int buttonClose 				= 0x7f0b00d1;
		public final static int buttonContinue 				= 0x7f0b022f;
		public final static int buttonContinueText 			= 0x7f0b0230;
		public final static int buttonDialogAction 			= 0x7f0b0047;
		public final static int buttonDialogBack1 			= 0x7f0b0045;
		public final static int buttonDialogBack2 			= 0x7f0b0046;
		public final static int buttonDialogScreenBack 		= 0x7f0b01cd;
		public final static int buttonDriverAction1 		= 0x7f0b014b;
		public final static int buttonDriverAction2 		= 0x7f0b014c;
		public final static int buttonFacebookLogin1 		= 0x7f0b0244;
		public final static int buttonFacebookLogin2 		= 0x7f0b0245;
		public final static int buttonGoogleLogin 			= 0x7f0b0050;
		public final static int buttonHelp 					= 0x7f0b0084;
		public final static int buttonLogin 				= 0x7f0b01fb;
		public final static int buttonNewBack 				= 0x7f0b006a;
		public final static int buttonOtherEmail 			= 0x7f0b023f;
		public final static int buttonPlay 					= 0x7f0b00cf;
		public final static int buttonRating 				= 0x7f0b0215;
		public final static int buttonRegister 				= 0x7f0b0243;
		public final static int buttonRegisterPromoCode 	= 0x7f0b004e;
		public final static int buttonResetPassword 		= 0x7f0b0248;
		public final static int buttonRetry 				= 0x7f0b00d4;
		public final static int buttonScan 					= 0x7f0b01c3;
		public final static int buttonSend 					= 0x7f0b00c2;
		public final static int buttonSendPaymentCode 		= 0x7f0b0167;
		public final static int buttonSubmit 				= 0x7f0b0121;
		public final static int buttonSwitch 				= 0x7f0b01aa;
		public final static int buttonTaxistarsLogin 		= 0x7f0b0246;
		public final static int buttonUpdatePhoneNumber 	= 0x7f0b0110;
		public final static int buttonXXNewActionBarCommand 	= 0x7f0b006c;
		public final static int center 						= 0x7f0b0020;
		public final static int checkShowResolveDebugInfo 	= 0x7f0b0137;
		public final static int checkaddGeoOperationsDelays 	= 0x7f0b013b;
		public final static int checkaddGeoOperationsErrors 	= 0x7f0b013c;
		public final static int checkdisableNewLangSelector 	= 0x7f0b013a;
		public final static int checkdisableNoConnectionDialogs 	= 0x7f0b0147;
		public final static int checkignoreLocSourceAndroidApiGPS 	= 0x7f0b0144;
		public final static int checkignoreLocSourceAndroidApiNetwork 	= 0x7f0b0145;
		public final static int checkignoreLocSourceGooglePlay 	= 0x7f0b0143;
		public final static int checkignoreLocSourceUseKnownLocations 	= 0x7f0b0146;
		public final static int checkmapOption1 			= 0x7f0b0133;
		public final static int checkmapOption2 			= 0x7f0b0134;
		public final static int checkmapOption3 			= 0x7f0b0135;
		public final static int checkmapOption4 			= 0x7f0b0136;
		public final static int checkshowLocSourceDebugInfo 	= 0x7f0b0138;
		public final static int checkshowS2DMDebugInfo 		= 0x7f0b0139;
		public final static int checksimulateNetworkDelays 	= 0x7f0b0132;
		public final static int checksimulateNetworkErrors 	= 0x7f0b0131;
		public final static int checkupdateDriversStatsDelays 	= 0x7f0b013f;
		public final static int checkupdateDriversStatsErrors 	= 0x7f0b0140;
		public final static int checkupdateGlobalServicesDelays 	= 0x7f0b013d;
		public final static int checkupdateGlobalServicesErrors 	= 0x7f0b013e;
		public final static int checkuseDummyLocation 		= 0x7f0b0142;
		public final static int com_facebook_body_frame 	= 0x7f0b0040;
		public final static int com_facebook_button_xout 	= 0x7f0b0042;
		public final static int com_facebook_fragment_container 	= 0x7f0b003e;
		public final static int com_facebook_login_activity_progress_bar 	= 0x7f0b003f;

        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0b0044;
        public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0b0043;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0b0041;
        public static final int contents_supplement_text_view = 0x7f0b003c;
        public static final int contents_text_view = 0x7f0b003b;
        public static final int cv_day_names = 0x7f0b00c6;
        public static final int cv_divider = 0x7f0b00c7;
        public static final int cv_month_name = 0x7f0b00c5;
        public static final int dark = 0x7f0b0016;
        public static final int datePickerEnd = 0x7f0b00c4;
        public static final int datePickerStart = 0x7f0b00c3;
        public static final int day = 0x7f0b00ca;
        public static final int decode = 0x7f0b0000;
        public static final int decode_failed = 0x7f0b0001;
        public static final int decode_succeeded = 0x7f0b0002;
        public static final int display_always = 0x7f0b0024;
        public static final int dp_calendar_view = 0x7f0b00cc;
        public static final int editTextConfirmationCode = 0x7f0b0130;
        public static final int editTextConfirmedPassword = 0x7f0b024d;
        public static final int editTextEmail = 0x7f0b01cc;
        public static final int editTextFirstName = 0x7f0b024a;
        public static final int editTextLastName = 0x7f0b024b;
        public static final int editTextMessage = 0x7f0b0223;
        public static final int editTextOverlaySearchAddress = 0x7f0b0090;
        public static final int editTextPassword = 0x7f0b0247;
        public static final int editTextPhone = 0x7f0b024c;
        public static final int editTextPhoneNumber = 0x7f0b01b6;
        public static final int editTextPromoCode = 0x7f0b004d;
        public static final int edtMenuMyProfileChangePasswordNew = 0x7f0b011f;
        public static final int edtMenuMyProfileChangePasswordNewConfirm = 0x7f0b0120;
        public static final int edtMenuMyProfileChangePasswordOld = 0x7f0b011e;
        public static final int edtPOITypeName = 0x7f0b0100;
        public static final int expandableListViewMenu = 0x7f0b00fe;
        public static final int expandableListViewTmp = 0x7f0b0094;
        public static final int flipperDispatchingMessages = 0x7f0b00d6;
        public static final int format_text_view = 0x7f0b0036;
        public static final int hostOrderDetailsInfo = 0x7f0b012a;
        public static final int hostPanelFullScreens = 0x7f0b00e0;
        public static final int hostPanelMapBackground = 0x7f0b0028;
        public static final int hostPanelNormalScreens = 0x7f0b00df;
        public static final int hybrid = 0x7f0b000e;
        public static final int iconViewVoucherIcon = 0x7f0b004c;
        public static final int icon_only = 0x7f0b0012;
        public static final int idCenterLineBalancex = 0x7f0b01f2;
        public static final int idCenterPointBalancex = 0x7f0b01f3;
        public static final int imageView0 = 0x7f0b005a;
        public static final int imageView1 = 0x7f0b009e;
        public static final int imageView2 = 0x7f0b023e;
        public static final int imageView20 = 0x7f0b01d6;
        public static final int imageView30 = 0x7f0b01e3;
        public static final int imageViewActionIcon = 0x7f0b0101;
        public static final int imageViewBelovedStatus = 0x7f0b00aa;
        public static final int imageViewCenteredLogo = 0x7f0b01d0;
        public static final int imageViewCheckbox = 0x7f0b0195;
        public static final int imageViewCorpLogo = 0x7f0b0125;
        public static final int imageViewDriverPhoto = 0x7f0b014e;
        public static final int imageViewDriverPicture = 0x7f0b002a;
        public static final int imageViewDriverStatus = 0x7f0b0211;
        public static final int imageViewEpayLogo1 = 0x7f0b005e;
        public static final int imageViewEpayLogo2 = 0x7f0b005f;
        public static final int imageViewEpaymentAccepted = 0x7f0b00b2;
        public static final int imageViewExpandIndicator = 0x7f0b0169;
        public static final int imageViewFlag = 0x7f0b0193;
        public static final int imageViewFullSizeDriverPhoto = 0x7f0b00b5;
        public static final int imageViewHeaderLogo = 0x7f0b0057;
        public static final int imageViewInstrumentSelected = 0x7f0b01a3;
        public static final int imageViewInstrumentType = 0x7f0b019e;
        public static final int imageViewMapCenterMarker = 0x7f0b0124;
        public static final int imageViewNonCompletedIndicator = 0x7f0b017a;
        public static final int imageViewOrderInfo = 0x7f0b020a;
        public static final int imageViewPayedFirst = 0x7f0b021a;
        public static final int imageViewPayedFromDefPaymentInstrument = 0x7f0b0176;
        public static final int imageViewPayedFromTaxistarsAccount = 0x7f0b0175;
        public static final int imageViewPayedPayedCash = 0x7f0b0177;
        public static final int imageViewPayedSecond = 0x7f0b021c;
        public static final int imageViewPin = 0x7f0b008c;
        public static final int imageViewProfilePicture = 0x7f0b010e;
        public static final int imageViewRatingBarWarning = 0x7f0b017c;
        public static final int imageViewReferralCode = 0x7f0b01c7;
        public static final int imageViewResetMessage = 0x7f0b0225;
        public static final int imageViewSelectEndPointArrow = 0x7f0b0082;
        public static final int imageViewSelectStartPointArrow = 0x7f0b007d;
        public static final int imageViewSelectedIcon = 0x7f0b0106;
        public static final int imageViewSlide = 0x7f0b0184;
        public static final int imageViewStatus = 0x7f0b00be;
        public static final int imageViewTabIcon = 0x7f0b0077;
        public static final int imageViewTopupFromIcon = 0x7f0b01a4;
        public static final int imageViewTransactionLogo = 0x7f0b016d;
        public static final int imageViewVendorLogo = 0x7f0b01a8;
        public static final int imageViewVoiceMessage = 0x7f0b00f8;
        public static final int imgLanguageSelection = 0x7f0b00da;
        public static final int imgToastIcon = 0x7f0b0238;
        public static final int infoHost = 0x7f0b00d5;
        public static final int inline = 0x7f0b001e;
        public static final int large = 0x7f0b0026;
        public static final int launch_product_query = 0x7f0b0003;
        public static final int left = 0x7f0b0021;
        public static final int light = 0x7f0b0017;
        public static final int listItemExpandedIndicator = 0x7f0b00ee;
        public static final int listItemImageView = 0x7f0b00eb;
        public static final int listItemImageView1 = 0x7f0b0104;
        public static final int listItemImageView2 = 0x7f0b00ed;
        public static final int listItemTextView = 0x7f0b00ec;
        public static final int listItemTextView1 = 0x7f0b0074;
        public static final int listItemTextView2 = 0x7f0b0105;
        public static final int listMain = 0x7f0b00d8;
        public static final int listServices = 0x7f0b0231;
        public static final int listViewFav = 0x7f0b01bd;
        public static final int listViewUnfav = 0x7f0b01bf;
        public static final int llNewOrderSelectedServices = 0x7f0b0129;
        public static final int ltr = 0x7f0b0009;
        public static final int mapview = 0x7f0b0051;
        public static final int messenger_send_button = 0x7f0b00ef;
        public static final int meta_text_view = 0x7f0b003a;
        public static final int meta_text_view_label = 0x7f0b0039;
        public static final int month = 0x7f0b00c9;
        public static final int never_display = 0x7f0b0025;
        public static final int newviewScreenCenter = 0x7f0b0086;
        public static final int none = 0x7f0b000d;
        public static final int normal = 0x7f0b000f;
        public static final int np__decrement = 0x7f0b0004;
        public static final int np__increment = 0x7f0b0005;
        public static final int np__numberpicker_input = 0x7f0b00cd;
        public static final int open_graph = 0x7f0b0018;
        public static final int page = 0x7f0b0019;
        public static final int pageIndicator = 0x7f0b017e;
        public static final int pager = 0x7f0b017d;
        public static final int panelAddressInfo = 0x7f0b008e;
        public static final int panelAllVerifyButtonsNavigation = 0x7f0b006d;
        public static final int panelAlreadyRegistered = 0x7f0b01b7;
        public static final int panelBalanceInfo = 0x7f0b01ef;
        public static final int panelBalanceSummary = 0x7f0b01f1;
        public static final int panelBottomStatusNew = 0x7f0b019d;
        public static final int panelButtonBottomAction = 0x7f0b0065;
        public static final int panelButtonBottomAltAction = 0x7f0b0067;
        public static final int panelButtonRegister = 0x7f0b0242;
        public static final int panelButtonSend = 0x7f0b01cb;
        public static final int panelButtonShare = 0x7f0b01ca;
        public static final int panelButtonVerify = 0x7f0b006e;
        public static final int panelButtons = 0x7f0b0226;
        public static final int panelButtonsActionOnly = 0x7f0b0099;
        public static final int panelButtonsBackAndAction = 0x7f0b009b;
        public static final int panelButtonsBackOnly = 0x7f0b0097;
        public static final int panelConfirmOrderLabel = 0x7f0b0126;
        public static final int panelContactViaCallNumber = 0x7f0b0229;
        public static final int panelContactViaFacebook = 0x7f0b022a;
        public static final int panelCorpLimits = 0x7f0b01f6;
        public static final int panelCorpLimitsInfo = 0x7f0b01f0;
        public static final int panelCountryPrefixSelector = 0x7f0b01b2;
        public static final int panelDestAddress = 0x7f0b020d;
        public static final int panelDialogHosts0 = 0x7f0b00e2;
        public static final int panelDialogHosts1 = 0x7f0b00e3;
        public static final int panelDialogHosts2 = 0x7f0b00e4;
        public static final int panelDialogHosts3 = 0x7f0b00e5;
        public static final int panelDialogHosts4 = 0x7f0b00e6;
        public static final int panelDialogHosts5 = 0x7f0b00e7;
        public static final int panelDialogHosts6 = 0x7f0b00e8;
        public static final int panelDimForPopup = 0x7f0b00e1;
        public static final int panelDriverDetails_view_1 = 0x7f0b00a6;
        public static final int panelDriverDetails_view_2 = 0x7f0b00b4;
        public static final int panelDriverInfo = 0x7f0b0210;
        public static final int panelDriverPhoto = 0x7f0b0029;
        public static final int panelEnterPromoCode = 0x7f0b01ae;
        public static final int panelEpaymantFrom = 0x7f0b005c;
        public static final int panelEpaymentAccepted = 0x7f0b00b1;
        public static final int panelErrorMessage = 0x7f0b0189;
        public static final int panelGoogleLoginButtons = 0x7f0b0241;
        public static final int panelHeader = 0x7f0b00a3;
        public static final int panelHomeMapOverlay = 0x7f0b0220;
        public static final int panelHostFullScreen = 0x7f0b019b;
        public static final int panelHostMainInOrderUI = 0x7f0b0180;
        public static final int panelHostOverlay = 0x7f0b021f;
        public static final int panelHostPagerIndicator = 0x7f0b0198;
        public static final int panelHostPancakeInfo = 0x7f0b0196;
        public static final int panelHostScreen = 0x7f0b019a;
        public static final int panelHostStack = 0x7f0b0123;
        public static final int panelHostVoicePlay = 0x7f0b0183;
        public static final int panelHostVoiceRecord = 0x7f0b0182;
        public static final int panelInfoMessage = 0x7f0b018a;
        public static final int panelInfoWhenUserDoesNotHaveTrips = 0x7f0b01fd;
        public static final int panelInfoWhenUserHasTrips = 0x7f0b01fc;
        public static final int panelLangSelector = 0x7f0b011d;
        public static final int panelLeftOffset = 0x7f0b0117;
        public static final int panelListHeader = 0x7f0b0056;
        public static final int panelListItem = 0x7f0b0192;
        public static final int panelMainActivityView = 0x7f0b00de;
        public static final int panelMapCenterBaloonBg = 0x7f0b0089;
        public static final int panelMapParent = 0x7f0b0061;
        public static final int panelMasterCardPromo = 0x7f0b0063;
        public static final int panelMasterCardPromoSeparator = 0x7f0b0153;
        public static final int panelMasterCardTitleBarPromo = 0x7f0b0181;
        public static final int panelMixedPayentDetails = 0x7f0b0219;
        public static final int panelNewMapCenterAnimMarker = 0x7f0b0088;
        public static final int panelNewMapCenterMarker = 0x7f0b0087;
        public static final int panelNoCountryPrefixSelector = 0x7f0b01b4;
        public static final int panelOldPinCodeInfo = 0x7f0b0160;
        public static final int panelOrderMessage = 0x7f0b0221;
        public static final int panelOtherLogin = 0x7f0b0240;
        public static final int panelOutOfServiceInfo = 0x7f0b008d;
        public static final int panelOverlaySearch = 0x7f0b0092;
        public static final int panelPaymentDetails = 0x7f0b0156;
        public static final int panelPaymentDetailsError = 0x7f0b0154;
        public static final int panelPaymentTips1 = 0x7f0b015a;
        public static final int panelPaymentTips2 = 0x7f0b015c;
        public static final int panelPaymentTips3 = 0x7f0b015e;
        public static final int panelPopupButton = 0x7f0b0031;
        public static final int panelProgressOverlay = 0x7f0b0122;
        public static final int panelRateInGooglePlay = 0x7f0b022b;
        public static final int panelRatingBarDriver = 0x7f0b0213;
        public static final int panelRestrictionsLocked = 0x7f0b01c4;
        public static final int panelRestrictionsUnlocked = 0x7f0b01c6;
        public static final int panelRightOffset = 0x7f0b0173;
        public static final int panelSelectEndPoint = 0x7f0b007e;
        public static final int panelSelectLangLabelPlusSelector = 0x7f0b022d;
        public static final int panelSelectStartPoint = 0x7f0b0079;
        public static final int panelSelectTip = 0x7f0b0159;
        public static final int panelSelectTipSeparator = 0x7f0b0158;
        public static final int panelSendPaymentCode = 0x7f0b0163;
        public static final int panelSendPaymentCode_Done = 0x7f0b0165;
        public static final int panelSendPaymentCode_Init = 0x7f0b0164;
        public static final int panelSendPaymentCode_Processing = 0x7f0b0166;
        public static final int panelSeparatorBalanceInfo = 0x7f0b01ee;
        public static final int panelSeparatorTotalEPaymentCost = 0x7f0b01ea;
        public static final int panelServerSelector = 0x7f0b0075;
        public static final int panelShareCodeButtons = 0x7f0b01c9;
        public static final int panelSplashBackgroundLogo = 0x7f0b018d;
        public static final int panelSplashCenteredLogo = 0x7f0b01cf;
        public static final int panelSplashOverlay = 0x7f0b01d4;
        public static final int panelSplashOverlay20 = 0x7f0b01d5;
        public static final int panelSplashOverlay30 = 0x7f0b01e2;
        public static final int panelSplashProgress = 0x7f0b01d1;
        public static final int panelStartAddress = 0x7f0b020c;
        public static final int panelStateModeAndName = 0x7f0b0197;
        public static final int panelStatusLocationProvidersMain = 0x7f0b01da;
        public static final int panelSubheaderBottomOffset = 0x7f0b016c;
        public static final int panelSubheaderTopOffset = 0x7f0b016b;
        public static final int panelTempStatusBar = 0x7f0b0064;
        public static final int panelTemplateInfo = 0x7f0b0201;
        public static final int panelTicketScreen_view_1 = 0x7f0b01ff;
        public static final int panelTicketScreen_view_2 = 0x7f0b0200;
        public static final int panelTicketSummary = 0x7f0b01fe;
        public static final int panelTitleBar = 0x7f0b0069;
        public static final int panelTotalEPaymentCost = 0x7f0b01eb;
        public static final int panelTouchInterceptor = 0x7f0b00e9;
        public static final int panelVerificationRequiredNormal = 0x7f0b01b0;
        public static final int panelVerificationRequiredStartupReferralCode = 0x7f0b01b1;
        public static final int panelVerificationsRequired = 0x7f0b01af;
        public static final int panelVerifyCriteria1 = 0x7f0b0052;
        public static final int panelVerifyCriteria2 = 0x7f0b0053;
        public static final int panelVerifyCriteria3 = 0x7f0b0054;
        public static final int panelWarnCancelLevel1 = 0x7f0b01ab;
        public static final int panelWarnCancelLevel2 = 0x7f0b01ac;
        public static final int panelWarnCancelLevel3 = 0x7f0b01ad;
        public static final int panelWebViewParent = 0x7f0b0071;
        public static final int panelWebViewProgressOverlay = 0x7f0b0072;
        public static final int panelWholeCenterMapComponent = 0x7f0b0083;
        public static final int panelWholeDialog = 0x7f0b019c;
        public static final int panelWholeHeader = 0x7f0b021e;
        public static final int panelWholeOverlayScreen = 0x7f0b0091;
        public static final int panelWholeSlidingFragment = 0x7f0b0233;
        public static final int pickers = 0x7f0b00c8;
        public static final int preview_view = 0x7f0b0032;
        public static final int progressBarDaylyUsageInfo = 0x7f0b01fa;
        public static final int progressBarDriverPhoto = 0x7f0b014f;
        public static final int progressBarDriverPicture = 0x7f0b002b;
        public static final int progressBarFullSizeDriverPhoto = 0x7f0b00b6;
        public static final int progressBarHeaderLogo = 0x7f0b0058;
        public static final int progressBarLoadingProfilePicture = 0x7f0b010f;
        public static final int progressBarMonthlyUsageInfo = 0x7f0b01f8;
        public static final int progressBarResolvePointZ = 0x7f0b008b;
        public static final int progressBarSplash = 0x7f0b01d2;
        public static final int progressBarTransactionLogo = 0x7f0b016e;
        public static final int progressWheelRecording = 0x7f0b00d2;
        public static final int quit = 0x7f0b0006;
        public static final int ratingBarDriver = 0x7f0b002d;
        public static final int ratingBarDriverRatingInfo = 0x7f0b0150;
        public static final int ratingBarLayout = 0x7f0b00f5;
        public static final int ratingDialogRatingBar = 0x7f0b00a8;
        public static final int ratingDriver = 0x7f0b00f6;
        public static final int restart_preview = 0x7f0b0007;
        public static final int result_view = 0x7f0b0034;
        public static final int return_scan_result = 0x7f0b0008;
        public static final int right = 0x7f0b0022;
        public static final int rtl = 0x7f0b000a;
        public static final int satellite = 0x7f0b0010;
        public static final int scrollViewTermsAndConditions = 0x7f0b014a;
        public static final int separatorMixedPayentDetails = 0x7f0b0218;
        public static final int slidingDrawerMenu = 0x7f0b0234;
        public static final int slidingMenuContent = 0x7f0b0235;
        public static final int slidingMenuHandle = 0x7f0b0236;
        public static final int small = 0x7f0b0027;
        public static final int spinnerAmount = 0x7f0b01a6;
        public static final int spinnerCountryCodeSelector = 0x7f0b01b3;
        public static final int spinnerLocSourceMode = 0x7f0b0141;
        public static final int spinnerServerSelector = 0x7f0b0076;
        public static final int splashProgressBar = 0x7f0b0108;
        public static final int standard = 0x7f0b0013;
        public static final int status_view = 0x7f0b003d;
        public static final int terrain = 0x7f0b0011;
        public static final int textView0 = 0x7f0b005b;
        public static final int textView1 = 0x7f0b005d;
        public static final int textView19 = 0x7f0b01d7;
        public static final int textView2 = 0x7f0b0095;
        public static final int textView20 = 0x7f0b01d8;
        public static final int textView21 = 0x7f0b01d9;
        public static final int textView22 = 0x7f0b01df;
        public static final int textView28 = 0x7f0b01e0;
        public static final int textView29 = 0x7f0b01e1;
        public static final int textView3 = 0x7f0b0096;
        public static final int textView39 = 0x7f0b01e6;
        public static final int textView4 = 0x7f0b00b9;
        public static final int textViewAccuracy = 0x7f0b018b;
        public static final int textViewActionName = 0x7f0b0102;
        public static final int textViewAnswer = 0x7f0b016a;
        public static final int textViewAreaServiceID = 0x7f0b00bc;
        public static final int textViewAverageCost = 0x7f0b01e9;
        public static final int textViewBalanceCircle = 0x7f0b01f4;
        public static final int textViewBalanceCircle2 = 0x7f0b01f5;
        public static final int textViewBonusAmount = 0x7f0b0187;
        public static final int textViewButtonBottomAction = 0x7f0b0066;
        public static final int textViewButtonBottomAltAction = 0x7f0b0068;
        public static final int textViewButtonVerify_1 = 0x7f0b006f;
        public static final int textViewButtonVerify_2 = 0x7f0b0070;
        public static final int textViewCarNumber = 0x7f0b020f;
        public static final int textViewCarsCount = 0x7f0b00f1;
        public static final int textViewCarsCountLabel = 0x7f0b00f0;
        public static final int textViewConfirmOrderLabel = 0x7f0b0127;
        public static final int textViewCountryPrefix = 0x7f0b01b5;
        public static final int textViewDateTime = 0x7f0b0178;
        public static final int textViewDaylyUsageInfo = 0x7f0b01f9;
        public static final int textViewDescription = 0x7f0b00c1;
        public static final int textViewDestAddress = 0x7f0b020e;
        public static final int textViewDetails = 0x7f0b00bf;
        public static final int textViewDirection = 0x7f0b018c;
        public static final int textViewDistance = 0x7f0b011a;
        public static final int textViewDistance1 = 0x7f0b0203;
        public static final int textViewDistance2 = 0x7f0b0205;
        public static final int textViewDistanceInfo = 0x7f0b0216;
        public static final int textViewDriverAlias = 0x7f0b0152;
        public static final int textViewDriverName = 0x7f0b002c;
        public static final int textViewDriverRatingInfo = 0x7f0b0151;
        public static final int textViewDurationInfo = 0x7f0b0217;
        public static final int textViewETAMinutes = 0x7f0b00a5;
        public static final int textViewEmail = 0x7f0b0249;
        public static final int textViewEpaymentAccepted = 0x7f0b00b3;
        public static final int textViewEventDate = 0x7f0b0030;
        public static final int textViewFavNoData = 0x7f0b01be;
        public static final int textViewFirstName = 0x7f0b0112;
        public static final int textViewFooter = 0x7f0b0186;
        public static final int textViewFullSizeCarNumber = 0x7f0b00b8;
        public static final int textViewFullSizeDriverName = 0x7f0b00b7;
        public static final int textViewHeader = 0x7f0b0185;
        public static final int textViewInstrumentAdded = 0x7f0b01a2;
        public static final int textViewInstrumentExpireInfo = 0x7f0b01a1;
        public static final int textViewInstrumentName = 0x7f0b019f;
        public static final int textViewInstrumentType = 0x7f0b01a0;
        public static final int textViewLanguageName = 0x7f0b0194;
        public static final int textViewLastEmail = 0x7f0b0114;
        public static final int textViewLastName = 0x7f0b0113;
        public static final int textViewLocation = 0x7f0b00bd;
        public static final int textViewMessage = 0x7f0b011c;
        public static final int textViewMessage0 = 0x7f0b0049;
        public static final int textViewMessage1 = 0x7f0b004a;
        public static final int textViewMessage2 = 0x7f0b004b;
        public static final int textViewMessage3 = 0x7f0b01ce;
        public static final int textViewMonthlyUsageInfo = 0x7f0b01f7;
        public static final int textViewMoreInfo1 = 0x7f0b01c5;
        public static final int textViewMoreInfo2 = 0x7f0b01c8;
        public static final int textViewNeedVerificationMessage = 0x7f0b0055;
        public static final int textViewNoData = 0x7f0b0116;
        public static final int textViewNoDataInList = 0x7f0b0103;
        public static final int textViewNumCharacters = 0x7f0b0224;
        public static final int textViewOldLangSelector = 0x7f0b00d7;
        public static final int textViewOrderInfo = 0x7f0b020b;
        public static final int textViewOrderMessage = 0x7f0b0222;
        public static final int textViewPOIAddress = 0x7f0b011b;
        public static final int textViewPOIAddress1 = 0x7f0b0204;
        public static final int textViewPOIAddress2 = 0x7f0b0206;
        public static final int textViewPOIName = 0x7f0b0118;
        public static final int textViewPOIName1 = 0x7f0b0202;
        public static final int textViewPOIName2 = 0x7f0b0119;
        public static final int textViewPOINameFrom = 0x7f0b007b;
        public static final int textViewPOINameTo = 0x7f0b0080;

        public static final int textViewPanelHeader1 = 0x7f0b0059;
        public static final int textViewPanelHeader2 = 0x7f0b0060;
        public static final int textViewPayedFirst = 0x7f0b021b;
        public static final int textViewPayedSecond = 0x7f0b021d;
        public static final int textViewPaymentDetailsError = 0x7f0b0155;
        public static final int textViewPaymentOperationMiddle = 0x7f0b00a0;
        public static final int textViewPaymentOperationPrefix = 0x7f0b009f;
        public static final int textViewPaymentOperationSuffix = 0x7f0b00a2;
        public static final int textViewPaymentTips1 = 0x7f0b015b;
        public static final int textViewPaymentTips2 = 0x7f0b015d;
        public static final int textViewPaymentTips3 = 0x7f0b015f;
        public static final int textViewPendingCodeMessage1 = 0x7f0b01ba;
        public static final int textViewPendingCodeMessage2 = 0x7f0b01bb;
        public static final int textViewPendingCodeMessage3 = 0x7f0b01b9;
        public static final int textViewPendingCodeMessage4 = 0x7f0b01b8;
        public static final int textViewPeriodType = 0x7f0b0107;
        public static final int textViewPhoneNumber = 0x7f0b0115;
        public static final int textViewPlayingStatus = 0x7f0b00d0;
        public static final int textViewPointZ = 0x7f0b008a;
        public static final int textViewPrice = 0x7f0b0179;
        public static final int textViewProgressInfo = 0x7f0b01d3;
        public static final int textViewProgressMessage = 0x7f0b0109;
        public static final int textViewQuestion = 0x7f0b0168;
        public static final int textViewRatingVotesInfo = 0x7f0b002e;
        public static final int textViewRecordingStatus = 0x7f0b00d3;
        public static final int textViewReferralCode = 0x7f0b0188;
        public static final int textViewScanQrDescription = 0x7f0b01c2;
        public static final int textViewSearchIntro = 0x7f0b0093;
        public static final int textViewSmsSentTo = 0x7f0b012f;
        public static final int textViewStartAddress = 0x7f0b017b;
        public static final int textViewStateName = 0x7f0b0199;
        public static final int textViewStatusGPSLocationProvider = 0x7f0b01e4;
        public static final int textViewStatusGPSLocationProviderMain1 = 0x7f0b01db;
        public static final int textViewStatusGPSLocationProviderMain2 = 0x7f0b01dc;
        public static final int textViewStatusNetworkLocationProvider = 0x7f0b01e5;
        public static final int textViewStatusNetworkLocationProviderMain1 = 0x7f0b01dd;
        public static final int textViewStatusNetworkLocationProviderMain2 = 0x7f0b01de;
        public static final int textViewTabText = 0x7f0b0078;
        public static final int textViewTaxiCompanyName = 0x7f0b002f;
        public static final int textViewTermAndConditions0 = 0x7f0b0190;
        public static final int textViewTermAndConditions1 = 0x7f0b0191;
        public static final int textViewTermsAndConditions = 0x7f0b0207;
        public static final int textViewTimerLabel = 0x7f0b00fd;
        public static final int textViewTitle = 0x7f0b0174;
        public static final int textViewTitle1 = 0x7f0b0048;
        public static final int textViewTopupAmount = 0x7f0b00a1;
        public static final int textViewTopupFromName = 0x7f0b01a5;
        public static final int textViewTopupToName = 0x7f0b01a7;
        public static final int textViewTotalCost = 0x7f0b01ed;
        public static final int textViewTotalCount = 0x7f0b01e7;
        public static final int textViewTotalDistance = 0x7f0b01e8;
        public static final int textViewTotalEPaymentCost = 0x7f0b01ec;
        public static final int textViewTotalPayment = 0x7f0b0157;
        public static final int textViewTransactionAdvertisingInfo = 0x7f0b0172;
        public static final int textViewTransactionDate = 0x7f0b0170;
        public static final int textViewTransactionDesc = 0x7f0b016f;
        public static final int textViewTransactionInfo = 0x7f0b0208;
        public static final int textViewTransactionIssuerUrl = 0x7f0b0209;
        public static final int textViewTransactionPrice = 0x7f0b0171;
        public static final int textViewUnfavNoData = 0x7f0b01c0;
        public static final int textViewVendorName = 0x7f0b01a9;
        public static final int textViewVenueDescription = 0x7f0b00bb;
        public static final int textViewVenueName = 0x7f0b00ba;
        public static final int textViewVotesInfo = 0x7f0b0214;
        public static final int textViewVoucherCode = 0x7f0b00c0;
        public static final int textViewWebViewProgressLabel = 0x7f0b0073;
        public static final int textViewWelcomeText1 = 0x7f0b022c;
        public static final int textViewWelcomeText2 = 0x7f0b022e;
        public static final int textViewWelcomeTitle0 = 0x7f0b018e;
        public static final int textViewWelcomeTitle1 = 0x7f0b018f;
        public static final int textViewXXNewTitle = 0x7f0b006b;
        public static final int time_text_view = 0x7f0b0038;
        public static final int tooltip_description = 0x7f0b023c;
        public static final int tooltip_subdescription = 0x7f0b023d;
        public static final int tooltip_title = 0x7f0b023b;
        public static final int top = 0x7f0b001f;
        public static final int txtChooseService = 0x7f0b0128;
        public static final int txtDialogDriverDetailsCarModel = 0x7f0b00af;
        public static final int txtDialogDriverDetailsCarModelLabel = 0x7f0b00ae;
        public static final int txtDialogDriverDetailsCompany = 0x7f0b00b0;
        public static final int txtDialogDriverDetailsNumber = 0x7f0b00ad;
        public static final int txtDialogDriverDetailsNumberLabel = 0x7f0b00ac;
        public static final int txtDialogDriverName = 0x7f0b00a7;
        public static final int txtDialogDriverRatingDetails = 0x7f0b00a9;
        public static final int txtDialogOrderHeader = 0x7f0b00a4;
        public static final int txtDispatchingOrderInfoTimer = 0x7f0b00f3;
        public static final int txtDriverName = 0x7f0b00f4;
        public static final int txtDriverNameCarNumber = 0x7f0b00f7;
        public static final int txtInfoOrderDistance = 0x7f0b00fc;
        public static final int txtInfoOrderFrom = 0x7f0b00fa;
        public static final int txtInfoOrderTo = 0x7f0b00fb;
        public static final int txtLanguageName = 0x7f0b00d9;
        public static final int txtMenuMyProfileHelpMessage = 0x7f0b010a;
        public static final int txtNewOrderFrom = 0x7f0b007c;
        public static final int txtNewOrderFromLabel = 0x7f0b007a;
        public static final int txtNewOrderTaxiCountArea = 0x7f0b012c;
        public static final int txtNewOrderTaxiCountAreaLabel = 0x7f0b012b;
        public static final int txtNewOrderTo = 0x7f0b0081;
        public static final int txtNewOrderToLabel = 0x7f0b007f;
        public static final int txtNewOrderTotalTaxiCount = 0x7f0b012e;
        public static final int txtNewOrderTotalTaxiCountLabel = 0x7f0b012d;
        public static final int txtPOITypeNameHeader = 0x7f0b00ff;
        public static final int txtPaymentCode = 0x7f0b0162;
        public static final int txtPaymentCodeLabel = 0x7f0b0161;
        public static final int txtResult = 0x7f0b00dd;
        public static final int txtResultCode = 0x7f0b00dc;
        public static final int txtServiceName = 0x7f0b0232;
        public static final int txtTaxiPosition = 0x7f0b00ea;
        public static final int txtTimer = 0x7f0b00f9;
        public static final int txtTimerLabel = 0x7f0b00f2;
        public static final int txtToastHeader = 0x7f0b0239;
        public static final int txtToastMessage = 0x7f0b023a;
        public static final int type_text_view = 0x7f0b0037;
        public static final int unknown = 0x7f0b001a;
        public static final int viewScreenCenter = 0x7f0b0062;
        public static final int viewSeparatorPlay = 0x7f0b00ce;
        public static final int viewfinder_view = 0x7f0b0033;
        public static final int webviewSelteMex = 0x7f0b01c1;
        public static final int wide = 0x7f0b0014;
        public static final int year = 0x7f0b00cb;
    }
    public static final class drawable {
        public static final int _bgr_temp_promocode_edit_text_n = 0x7f020000;
        public static final int activate_profile = 0x7f020001;
        public static final int anim_ux3_balloon_progress_bar = 0x7f020002;
        public static final int app_notification_icon_large = 0x7f020003;
        public static final int app_notification_icon_small = 0x7f020004;
        public static final int background_scale_to_fit_image2 = 0x7f020005;
        public static final int balance_tab_circle = 0x7f020006;
        public static final int banner_callus = 0x7f020007;
        public static final int banner_facebook = 0x7f020008;
        public static final int banner_twitter = 0x7f020009;
        public static final int bgr = 0x7f02000a;
        public static final int bgr_about_me_flat_button = 0x7f02000b;
        public static final int bgr_change_lang = 0x7f02000c;
        public static final int bgr_common_clickable_panel_border__n = 0x7f02000d;
        public static final int bgr_common_clickable_panel_border__p = 0x7f02000e;
        public static final int bgr_common_clickable_panel_border__sel = 0x7f02000f;
        public static final int bgr_common_clickable_panel_border__support = 0x7f020010;
        public static final int bgr_common_edit_text_n = 0x7f020011;
        public static final int bgr_common_edit_text_r = 0x7f020012;
        public static final int bgr_common_panel_verify_n = 0x7f020013;
        public static final int bgr_common_panel_verify_p = 0x7f020014;
        public static final int bgr_common_panel_verify_s = 0x7f020015;
        public static final int bgr_common_panel_verify_sel = 0x7f020016;
        public static final int bgr_corp_screens_0 = 0x7f020017;
        public static final int bgr_corp_screens_1 = 0x7f020018;
        public static final int bgr_dialogue = 0x7f020019;
        public static final int bgr_epayment_select_tip_panel_sel = 0x7f02001a;
        public static final int bgr_epayment_selected_tip = 0x7f02001b;
        public static final int bgr_epayment_unselected_tip = 0x7f02001c;
        public static final int bgr_mastercard_promo_clickable_banner_border__n = 0x7f02001d;
        public static final int bgr_mastercard_promo_clickable_banner_border__p = 0x7f02001e;
        public static final int bgr_mastercard_promo_clickable_banner_border__sel = 0x7f02001f;
        public static final int bgr_mastercard_promo_clickable_titlebar_border__sel = 0x7f020020;
        public static final int bgr_menu_edit_icon = 0x7f020021;
        public static final int bgr_menu_edit_icons = 0x7f020022;
        public static final int bgr_menu_handle = 0x7f020023;
        public static final int bgr_menu_handle_collapsed = 0x7f020024;
        public static final int bgr_menu_handle_corp = 0x7f020025;
        public static final int bgr_menu_handle_corp_collapsed = 0x7f020026;
        public static final int bgr_order_btn_inset = 0x7f020027;
        public static final int bgr_pancake = 0x7f020028;
        public static final int bgr_pancake_x = 0x7f020029;
        public static final int bgr_pancake_y = 0x7f02002a;
        public static final int bgr_promo_invite_friend = 0x7f02002b;
        public static final int bgr_promo_very_phone = 0x7f02002c;
        public static final int bgr_service_dropdown = 0x7f02002d;
        public static final int bgr_splash_error = 0x7f02002e;
        public static final int bgr_startup_screens = 0x7f02002f;
        public static final int bgr_status_bar = 0x7f020030;
        public static final int bgr_tabs_sel = 0x7f020031;
        public static final int bgr_tabs_type0 = 0x7f020032;
        public static final int bgr_tabs_type1 = 0x7f020033;
        public static final int bgr_temp_promocode_edit_text_n = 0x7f020034;
        public static final int bgr_timer = 0x7f020035;
        public static final int bgr_toast = 0x7f020036;
        public static final int bgr_ux4__standard_address_border__d = 0x7f020037;
        public static final int bgr_ux4__standard_address_border__n = 0x7f020038;
        public static final int bgr_ux4__standard_address_border__p = 0x7f020039;
        public static final int bgr_ux4__standard_address_border__s = 0x7f02003a;
        public static final int bgr_welcome_select_language = 0x7f02003b;
        public static final int btn_change_lang_active = 0x7f02003c;
        public static final int btn_faves_a = 0x7f02003d;
        public static final int btn_faves_b = 0x7f02003e;
        public static final int btn_faves_sel = 0x7f02003f;
        public static final int btn_help_sel = 0x7f020040;
        public static final int btn_login_social_fb = 0x7f020041;
        public static final int btn_login_social_fb_b = 0x7f020042;
        public static final int btn_login_social_ggl = 0x7f020043;
        public static final int btn_login_social_ggl_b = 0x7f020044;
        public static final int btn_order_selector = 0x7f020045;
        public static final int btn_switch_points_sel = 0x7f020046;
        public static final int btn_type1_a = 0x7f020047;
        public static final int btn_type1_b = 0x7f020048;
        public static final int btn_type1_disanled = 0x7f020049;
        public static final int btn_type1s_a = 0x7f02004a;
        public static final int btn_type1s_b = 0x7f02004b;
        public static final int btn_type1s_disanled = 0x7f02004c;
        public static final int btn_type2_a = 0x7f02004d;
        public static final int btn_type2_b = 0x7f02004e;
        public static final int btn_type3_a = 0x7f02004f;
        public static final int btn_type3_b = 0x7f020050;
        public static final int btn_type3_d = 0x7f020051;
        public static final int btn_type4_a = 0x7f020052;
        public static final int btn_type4_b = 0x7f020053;
        public static final int btn_type5_login_a = 0x7f020054;
        public static final int btn_type5_login_b = 0x7f020055;
        public static final int btn_type6_login_a = 0x7f020056;
        public static final int btn_type6_login_b = 0x7f020057;
        public static final int btn_ux3_top_back_sel = 0x7f020058;
        public static final int btn_ux3_top_bgr = 0x7f020059;
        public static final int btn_ux3_top_help_sel = 0x7f02005a;
        public static final int btn_ux3_top_hide_sel = 0x7f02005b;
        public static final int btn_ux3_top_icon_back_a = 0x7f02005c;
        public static final int btn_ux3_top_icon_back_b = 0x7f02005d;
        public static final int btn_ux3_top_icon_help_a = 0x7f02005e;
        public static final int btn_ux3_top_icon_help_b = 0x7f02005f;
        public static final int btn_ux3_top_icon_hide_a = 0x7f020060;
        public static final int btn_ux3_top_icon_hide_b = 0x7f020061;
        public static final int btn_ux3_top_icon_reset_a = 0x7f020062;
        public static final int btn_ux3_top_icon_reset_b = 0x7f020063;
        public static final int btn_ux3_top_icon_search_a = 0x7f020064;
        public static final int btn_ux3_top_icon_search_b = 0x7f020065;
        public static final int btn_ux3_top_icon_templates_a = 0x7f020066;
        public static final int btn_ux3_top_icon_templates_b = 0x7f020067;
        public static final int btn_ux3_top_reset_sel = 0x7f020068;
        public static final int btn_ux3_top_search_sel = 0x7f020069;
        public static final int btn_ux3_top_templates_sel = 0x7f02006a;
        public static final int btn_ux4_top_center_map_sel = 0x7f02006b;
        public static final int btn_ux99_top_bgr = 0x7f02006c;
        public static final int btn_xlogin_facebook_n = 0x7f02006d;
        public static final int btn_xlogin_facebook_p = 0x7f02006e;
        public static final int btn_xlogin_facebook_sel = 0x7f02006f;
        public static final int btn_xlogin_google_n = 0x7f020070;
        public static final int btn_xlogin_google_p = 0x7f020071;
        public static final int btn_xlogin_google_sel = 0x7f020072;
        public static final int btn_xlogin_taxistars_n = 0x7f020073;
        public static final int btn_xlogin_taxistars_p = 0x7f020074;
        public static final int btn_xlogin_taxistars_sel = 0x7f020075;
        public static final int button_background_login_social_fb = 0x7f020076;
        public static final int button_background_login_social_ggl = 0x7f020077;
        public static final int button_background_normal_type1 = 0x7f020078;
        public static final int button_background_normal_type1s = 0x7f020079;
        public static final int button_background_normal_type2 = 0x7f02007a;
        public static final int button_background_normal_type3 = 0x7f02007b;
        public static final int button_background_normal_type4 = 0x7f02007c;
        public static final int button_background_normal_type5 = 0x7f02007d;
        public static final int button_background_normal_type6 = 0x7f02007e;
        public static final int button_background_normal_type_call = 0x7f02007f;
        public static final int button_background_normal_type_web_facebook = 0x7f020080;
        public static final int button_background_normal_type_web_twitter = 0x7f020081;
        public static final int button_common_cross = 0x7f020082;
        public static final int button_flat_about_me_n = 0x7f020083;
        public static final int button_flat_about_me_p = 0x7f020084;
        public static final int button_ux1__titlebar_back_n = 0x7f020085;
        public static final int card_reg_help = 0x7f020086;
        public static final int circle_home_a = 0x7f020087;
        public static final int circle_home_b = 0x7f020088;
        public static final int clusteri = 0x7f020089;
        public static final int com_facebook_button_background = 0x7f02008a;
        public static final int com_facebook_button_icon = 0x7f02008b;
        public static final int com_facebook_button_like_background = 0x7f02008c;
        public static final int com_facebook_button_like_icon_selected = 0x7f02008d;
        public static final int com_facebook_button_login_silver_background = 0x7f02008e;
        public static final int com_facebook_button_send_background = 0x7f02008f;
        public static final int com_facebook_button_send_icon = 0x7f020090;
        public static final int com_facebook_close = 0x7f020091;
        public static final int com_facebook_profile_picture_blank_portrait = 0x7f020092;
        public static final int com_facebook_profile_picture_blank_square = 0x7f020093;
        public static final int com_facebook_tooltip_black_background = 0x7f020094;
        public static final int com_facebook_tooltip_black_bottomnub = 0x7f020095;
        public static final int com_facebook_tooltip_black_topnub = 0x7f020096;
        public static final int com_facebook_tooltip_black_xout = 0x7f020097;
        public static final int com_facebook_tooltip_blue_background = 0x7f020098;
        public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020099;
        public static final int com_facebook_tooltip_blue_topnub = 0x7f02009a;
        public static final int com_facebook_tooltip_blue_xout = 0x7f02009b;
        public static final int common_border_white_bg_with_gray = 0x7f02009c;
        public static final int common_border_white_bg_with_gray2 = 0x7f02009d;
        public static final int common_dialogue_bgr = 0x7f02009e;
        public static final int common_driver_photo_bg_n = 0x7f02009f;
        public static final int common_driver_photo_bg_p = 0x7f0200a0;
        public static final int common_driver_photo_bg_sel = 0x7f0200a1;
        public static final int common_full_open_on_phone = 0x7f0200a2;
        public static final int common_google_signin_btn_icon_dark = 0x7f0200a3;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f0200a4;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0200a5;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0200a6;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f0200a7;
        public static final int common_google_signin_btn_icon_light = 0x7f0200a8;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f0200a9;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0200aa;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0200ab;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f0200ac;
        public static final int common_google_signin_btn_text_dark = 0x7f0200ad;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0200ae;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0200af;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0200b0;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0200b1;
        public static final int common_google_signin_btn_text_light = 0x7f0200b2;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0200b3;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0200b4;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0200b5;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0200b6;
        public static final int common_ic_googleplayservices = 0x7f0200b7;
        public static final int common_large_rotating_progress_bar = 0x7f0200b8;
        public static final int common_large_rotating_progress_bar_d = 0x7f0200b9;
        public static final int common_list_item_background = 0x7f0200ba;
        public static final int common_list_item_bg_green_checked = 0x7f0200bb;
        public static final int common_list_item_row_bgr = 0x7f0200bc;
        public static final int common_new_bottom_bar_bg = 0x7f0200bd;
        public static final int common_new_top_status_bar_bg = 0x7f0200be;
        public static final int common_new_top_status_bar_bg_type2 = 0x7f0200bf;
        public static final int common_open_list_popup_button_bg0 = 0x7f0200c0;
        public static final int common_open_list_popup_button_bg1 = 0x7f0200c1;
        public static final int common_open_list_popup_button_bg_sel = 0x7f0200c2;
        public static final int common_plus_signin_btn_icon_dark = 0x7f0200c3;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f0200c4;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f0200c5;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f0200c6;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f0200c7;
        public static final int common_plus_signin_btn_icon_light = 0x7f0200c8;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f0200c9;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f0200ca;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f0200cb;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f0200cc;
        public static final int common_plus_signin_btn_text_dark = 0x7f0200cd;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0200ce;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0200cf;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f0200d0;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0200d1;
        public static final int common_plus_signin_btn_text_light = 0x7f0200d2;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0200d3;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0200d4;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f0200d5;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0200d6;
        public static final int common_rounded_panel_bg_ux1 = 0x7f0200d7;
        public static final int common_rounded_panel_bg_ux2345 = 0x7f0200d8;
        public static final int common_text_hyperlink_bgr = 0x7f0200d9;
        public static final int common_ux3_out_of_service_panel_border_n = 0x7f0200da;
        public static final int common_ux3_panel_border_down_n = 0x7f0200db;
        public static final int common_ux3_panel_border_down_p = 0x7f0200dc;
        public static final int common_ux3_panel_border_down_sel = 0x7f0200dd;
        public static final int common_ux3_panel_border_n = 0x7f0200de;
        public static final int common_ux3_panel_border_p = 0x7f0200df;
        public static final int common_ux3_panel_border_sel = 0x7f0200e0;
        public static final int common_ux3_panel_border_up_n = 0x7f0200e1;
        public static final int common_ux3_panel_border_up_p = 0x7f0200e2;
        public static final int common_ux3_panel_border_up_sel = 0x7f0200e3;
        public static final int common_x_dialog_background = 0x7f0200e4;
        public static final int day_picker_week_view_dayline_holo = 0x7f0200e5;
        public static final int defpin = 0x7f0200e6;
        public static final int dialog_background = 0x7f0200e7;
        public static final int dialog_background_inset = 0x7f0200e8;
        public static final int dialog_poi_edit_name_backgroung = 0x7f0200e9;
        public static final int direction_arrow = 0x7f0200ea;
        public static final int div_bgr_order_inset = 0x7f0200eb;
        public static final int dot_pancake_active = 0x7f0200ec;
        public static final int dots_pancake_bgr = 0x7f0200ed;
        public static final int dp_item_background_holo_dark = 0x7f0200ee;
        public static final int dp_item_background_holo_light = 0x7f0200ef;
        public static final int dp_list_selector_background_transition_holo_dark = 0x7f0200f0;
        public static final int dp_list_selector_background_transition_holo_light = 0x7f0200f1;
        public static final int edit_button = 0x7f0200f2;
        public static final int grad = 0x7f0200f3;
        public static final int help_ux3_slide_01 = 0x7f0200f4;
        public static final int help_ux3_slide_02 = 0x7f0200f5;
        public static final int help_ux3_slide_03 = 0x7f0200f6;
        public static final int help_ux3_slide_04 = 0x7f0200f7;
        public static final int help_ux3_slide_05 = 0x7f0200f8;
        public static final int help_ux3_slide_06 = 0x7f0200f9;
        public static final int help_ux3_slide_07 = 0x7f0200fa;
        public static final int help_ux3_slide_08 = 0x7f0200fb;
        public static final int help_ux3_slide_09 = 0x7f0200fc;
        public static final int help_ux3_slide_10 = 0x7f0200fd;
        public static final int help_ux3_slide_11 = 0x7f0200fe;
        public static final int ic_launcher = 0x7f0200ff;
        public static final int icon_action_callcenter = 0x7f020100;
        public static final int icon_action_center_on_map_n = 0x7f020101;
        public static final int icon_action_center_on_map_p = 0x7f020102;
        public static final int icon_action_center_on_map_x = 0x7f020103;
        public static final int icon_action_change_driver = 0x7f020104;
        public static final int icon_action_change_pos = 0x7f020105;
        public static final int icon_action_get_taxi = 0x7f020106;
        public static final int icon_action_get_taxi_d = 0x7f020107;
        public static final int icon_action_get_taxi_sel = 0x7f020108;
        public static final int icon_action_help_n = 0x7f020109;
        public static final int icon_action_help_p = 0x7f02010a;
        public static final int icon_action_order_from_faves = 0x7f02010b;
        public static final int icon_action_order_from_faves_d = 0x7f02010c;
        public static final int icon_action_order_from_faves_sel = 0x7f02010d;
        public static final int icon_action_switch_points_n = 0x7f02010e;
        public static final int icon_action_switch_points_p = 0x7f02010f;
        public static final int icon_action_terminate = 0x7f020110;
        public static final int icon_action_zoom_in = 0x7f020111;
        public static final int icon_action_zoom_out = 0x7f020112;
        public static final int icon_balance_filter_all_a = 0x7f020113;
        public static final int icon_balance_filter_all_b = 0x7f020114;
        public static final int icon_balance_filter_in_a = 0x7f020115;
        public static final int icon_balance_filter_in_b = 0x7f020116;
        public static final int icon_balance_filter_out_a = 0x7f020117;
        public static final int icon_balance_filter_out_b=0x7f020118;
        public static final int icon_balance_in=0x7f020119;
        public static final int icon_balance_out=0x7f02011a;
        public static final int icon_balance_voucher=0x7f02011b;
        public static final int icon_book_taxi=0x7f02011c;
        public static final int icon_btn_edit_n=0x7f02011d;
        public static final int icon_btn_edit_p=0x7f02011e;
        public static final int icon_btn_edit_toggle_del=0x7f02011f;
        public static final int icon_btn_edit_toggle_edit=0x7f020120;
        public static final int icon_button_close=0x7f020121;
        public static final int icon_button_load=0x7f020122;
        public static final int icon_button_scan_qr=0x7f020123;
        public static final int icon_button_upload=0x7f020124;
        public static final int icon_cancel_ban=0x7f020125;
        public static final int icon_cancel_warn=0x7f020126;
        public static final int icon_common_action_send=0x7f020127;
        public static final int icon_common_action_share=0x7f020128;
        public static final int icon_common_arrow_down=0x7f020129;
        public static final int icon_common_arrow_up=0x7f02012a;
        public static final int icon_common_collapse=0x7f02012b;
        public static final int icon_common_expand=0x7f02012c;
        public static final int icon_common_panel_verify_after_sel=0x7f02012d;
        public static final int icon_common_panel_verify_before_sel=0x7f02012e;
        public static final int icon_dialog_title_fav_driver=0x7f02012f;
        public static final int icon_dialogue_alert=0x7f020130;
        public static final int icon_dialogue_taxi_a=0x7f020131;
        public static final int icon_dialogue_taxi_b=0x7f020132;
        public static final int icon_driver_info_epayment_accepted=0x7f020133;
        public static final int icon_driver_info_epayment_not_accepted=0x7f020134;
        public static final int icon_enter_voucher=0x7f020135;
        public static final int icon_epay_disabled=0x7f020136;
        public static final int icon_epay_hist=0x7f020137;
        public static final int icon_epay_ok=0x7f020138;
        public static final int icon_epay_selected=0x7f020139;
        public static final int icon_epay_taxi=0x7f02013a;
        public static final int icon_epay_topup=0x7f02013b;
        public static final int icon_epay_type_def_instrument=0x7f02013c;
        public static final int icon_epay_type_epaybg_card=0x7f02013d;
        public static final int icon_epay_type_epaybg_card_mastercard=0x7f02013e;
        public static final int icon_epay_type_epaybg_microaccount=0x7f02013f;
        public static final int icon_epay_type_mini_cash=0x7f020140;
        public static final int icon_epay_type_mini_epaybg_card=0x7f020141;
        public static final int icon_epay_type_mini_epaybg_card_mastercard=0x7f020142;
        public static final int icon_epay_type_mini_epaybg_microaccount=0x7f020143;
        public static final int icon_epay_type_mini_taxistars=0x7f020144;
        public static final int icon_epay_type_mini_unknown=0x7f020145;
        public static final int icon_epay_vendor_card=0x7f020146;
        public static final int icon_epay_vendor_card_mastercard=0x7f020147;
        public static final int icon_epay_vendor_card_seltemex=0x7f020148;
        public static final int icon_epay_vendor_epaybg=0x7f020149;
        public static final int icon_epayment_needed=0x7f02014a;
        public static final int icon_fail=0x7f02014b;
        public static final int icon_flag_bg=0x7f02014c;
        public static final int icon_flag_de=0x7f02014d;
        public static final int icon_flag_el=0x7f02014e;
        public static final int icon_flag_en=0x7f02014f;
        public static final int icon_flag_es=0x7f020150;
        public static final int icon_flag_fr=0x7f020151;
        public static final int icon_flag_it=0x7f020152;
        public static final int icon_flag_ro=0x7f020153;
        public static final int icon_flag_ru=0x7f020154;
        public static final int icon_flag_tr=0x7f020155;
        public static final int icon_history_penalty=0x7f020156;
        public static final int icon_history_topup_card=0x7f020157;
        public static final int icon_history_topup_gift=0x7f020158;
        public static final int icon_history_unknown=0x7f020159;
        public static final int icon_map_dist_to_client_bgr=0x7f02015a;
        public static final int icon_map_dist_to_client_insert=0x7f02015b;
        public static final int icon_map_location=0x7f02015c;
        public static final int icon_map_point_a=0x7f02015d;
        public static final int icon_map_point_b=0x7f02015e;
        public static final int icon_map_taxi=0x7f02015f;
        public static final int icon_map_taxi_w_client=0x7f020160;
        public static final int icon_map_user=0x7f020161;
        public static final int icon_mastercard_promo__logo_loves1=0x7f020162;
        public static final int icon_mastercard_promo__logo_loves2=0x7f020163;
        public static final int icon_menu2_about_app=0x7f020164;
        public static final int icon_menu2_card=0x7f020165;
        public static final int icon_menu2_exit=0x7f020166;
        public static final int icon_menu2_exit_change_profile=0x7f020167;
        public static final int icon_menu2_exit_shutdown=0x7f020168;
        public static final int icon_menu2_favourite_addresses=0x7f020169;
        public static final int icon_menu2_favourite_drivers=0x7f02016a;
        public static final int icon_menu2_help=0x7f02016b;
        public static final int icon_menu2_help_faq=0x7f02016c;
        public static final int icon_menu2_help_how_to=0x7f02016d;
        public static final int icon_menu2_help_support_request=0x7f02016e;
        public static final int icon_menu2_help_support_ticket=0x7f02016f;
        public static final int icon_menu2_help_whats_new=0x7f020170;
        public static final int icon_menu2_history=0x7f020171;
        public static final int icon_menu2_invite=0x7f020172;
        public static final int icon_menu2_logout=0x7f020173;
        public static final int icon_menu2_options=0x7f020174;
        public static final int icon_menu2_payments=0x7f020175;
        public static final int icon_menu2_payments_transactions=0x7f020176;
        public static final int icon_menu2_profile=0x7f020177;
        public static final int icon_menu2_promotions=0x7f020178;
        public static final int icon_menu2_promotions_mastercard=0x7f020179;
        public static final int icon_menu2_promotions_new=0x7f02017a;
        public static final int icon_menu2_promotions_old2=0x7f02017b;
        public static final int icon_menu2_promotions_promo_codes=0x7f02017c;
        public static final int icon_menu2_promotions_standard=0x7f02017d;
        public static final int icon_menu2_qr=0x7f02017e;
        public static final int icon_menu2_register_voucher=0x7f02017f;
        public static final int icon_menu2_reports=0x7f020180;
        public static final int icon_menu2_server_message=0x7f020181;
        public static final int icon_menu2_switch_to_corp_account=0x7f020182;
        public static final int icon_menu2_switch_to_personal_account=0x7f020183;
        public static final int icon_menu2_trips=0x7f020184;
        public static final int icon_menu_pokestop=0x7f020185;
        public static final int icon_order_arrow=0x7f020186;
        public static final int icon_order_check_no=0x7f020187;
        public static final int icon_order_check_yes=0x7f020188;
        public static final int icon_order_from=0x7f020189;
        public static final int icon_order_message=0x7f02018a;
        public static final int icon_order_select_service=0x7f02018b;
        public static final int icon_order_showonmap=0x7f02018c;
        public static final int icon_order_taxi_warn=0x7f02018d;
        public static final int icon_order_to=0x7f02018e;
        public static final int icon_pancake_cars=0x7f02018f;
        public static final int icon_pancake_driver_frame=0x7f020190;
        public static final int icon_pancake_driver_info=0x7f020191;
        public static final int icon_pancake_driver_info_b=0x7f020192;
        public static final int icon_pancake_route=0x7f020193;
        public static final int icon_pancake_time=0x7f020194;
        public static final int icon_pancake_voice_mes_close=0x7f020195;
        public static final int icon_pancake_voice_mes_n=0x7f020196;
        public static final int icon_pancake_voice_mes_new=0x7f020197;
        public static final int icon_pancake_voice_mes_p=0x7f020198;
        public static final int icon_payment_done=0x7f020199;
        public static final int icon_payment_select_check=0x7f02019a;
        public static final int icon_payment_titlebar=0x7f02019b;
        public static final int icon_period_curr_month_a=0x7f02019c;
        public static final int icon_period_curr_month_b=0x7f02019d;
        public static final int icon_period_custom_a=0x7f02019e;
        public static final int icon_period_custom_b=0x7f02019f;
        public static final int icon_period_last10_a=0x7f0201a0;
        public static final int icon_period_last10_b=0x7f0201a1;
        public static final int icon_period_prev_month_a=0x7f0201a2;
        public static final int icon_period_prev_month_b=0x7f0201a3;
        public static final int icon_pokemon_logo=0x7f0201a4;
        public static final int icon_premium_service_warn=0x7f0201a5;
        public static final int icon_premium_service_warn_home=0x7f0201a6;
        public static final int icon_profile_noimage=0x7f0201a7;
        public static final int icon_promo_invite_friend_logo=0x7f0201a8;
        public static final int icon_promo_invite_friend_logo_circled=0x7f0201a9;
        public static final int icon_rate_in_google_play_1_stars=0x7f0201aa;
        public static final int icon_rate_in_google_play_2_logo=0x7f0201ab;
        public static final int icon_refcode_registered=0x7f0201ac;
        public static final int icon_reg_card=0x7f0201ad;
        public static final int icon_report_drivers_fav=0x7f0201ae;
        public static final int icon_report_drivers_unfav=0x7f0201af;
        public static final int icon_screen_topup__arrow_down=0x7f0201b0;
        public static final int icon_screen_topup__balance=0x7f0201b1;
        public static final int icon_splash_gps_error=0x7f0201b2;
        public static final int icon_splash_login_error=0x7f0201b3;
        public static final int icon_splash_network_error=0x7f0201b4;
        public static final int icon_toast=0x7f0201b5;
        public static final int icon_transaction_taxistars=0x7f0201b6;
        public static final int icon_transaction_viva=0x7f0201b7;
        public static final int icon_trip_car=0x7f0201b8;
        public static final int icon_trip_carnumber=0x7f0201b9;
        public static final int icon_trip_distance=0x7f0201ba;
        public static final int icon_trip_driver=0x7f0201bb;
        public static final int icon_trip_driver_alias=0x7f0201bc;
        public static final int icon_trip_driver_blacklisted=0x7f0201bd;
        public static final int icon_trip_driver_favlisted=0x7f0201be;
        public static final int icon_trip_driver_none=0x7f0201bf;
        public static final int icon_trip_driver_remove=0x7f0201c0;
        public static final int icon_trip_end=0x7f0201c1;
        public static final int icon_trip_end_=0x7f0201c2;
        public static final int icon_trip_ended_error=0x7f0201c3;
        public static final int icon_trip_ended_select=0x7f0201c4;
        public static final int icon_trip_num=0x7f0201c5;
        public static final int icon_trip_open=0x7f0201c6;
        public static final int icon_trip_open_popup=0x7f0201c7;
        public static final int icon_trip_paym=0x7f0201c8;
        public static final int icon_trip_rating=0x7f0201c9;
        public static final int icon_trip_rating_warn=0x7f0201ca;
        public static final int icon_trip_start=0x7f0201cb;
        public static final int icon_trip_start_=0x7f0201cc;
        public static final int icon_trip_status_bad=0x7f0201cd;
        public static final int icon_trip_status_ok=0x7f0201ce;
        public static final int icon_trip_sum=0x7f0201cf;
        public static final int icon_trip_time=0x7f0201d0;
        public static final int icon_triphistory_bad=0x7f0201d1;
        public static final int icon_triphistory_bad_cl=0x7f0201d2;
        public static final int icon_triphistory_bad_driver=0x7f0201d3;
        public static final int icon_triphistory_ok=0x7f0201d4;
        public static final int icon_universal_search_list_add_fav=0x7f0201d5;
        public static final int icon_universal_search_list_indicator_fav=0x7f0201d6;
        public static final int icon_universal_search_list_indicator_search=0x7f0201d7;
        public static final int icon_ux3__button_close_panel_b=0x7f0201d8;
        public static final int icon_ux3_map_center_marker__moving_center_cross=0x7f0201d9;
        public static final int icon_ux3_map_center_marker__point_a_pin=0x7f0201da;
        public static final int icon_ux3_map_center_marker__point_a_processing=0x7f0201db;
        public static final int icon_ux3_map_center_marker__point_a_resolved_n=0x7f0201dc;
        public static final int icon_ux3_map_center_marker__point_a_resolved_p=0x7f0201dd;
        public static final int icon_ux3_map_center_marker__point_a_resolved_sel=0x7f0201de;
        public static final int icon_ux3_map_center_marker__point_b_pin=0x7f0201df;
        public static final int icon_ux3_map_center_marker__point_b_processing=0x7f0201e0;
        public static final int icon_ux3_map_center_marker__point_b_resolved_n=0x7f0201e1;
        public static final int icon_ux3_map_center_marker__point_b_resolved_p=0x7f0201e2;
        public static final int icon_ux3_map_center_marker__point_b_resolved_sel=0x7f0201e3;
        public static final int icon_ux3_map_center_marker__point_z_pin=0x7f0201e4;
        public static final int icon_ux3_map_center_marker__point_z_processing=0x7f0201e5;
        public static final int icon_ux3_map_center_marker__point_z_resolved_n=0x7f0201e6;
        public static final int icon_ux3_map_center_marker__point_z_resolved_p=0x7f0201e7;
        public static final int icon_ux3_map_center_marker__point_z_resolved_sel=0x7f0201e8;
        public static final int icon_ux4_home__config_message=0x7f0201e9;
        public static final int icon_very_phone=0x7f0201ea;
        public static final int icon_veryfy=0x7f0201eb;
        public static final int icon_voice_center_record_active=0x7f0201ec;
        public static final int icon_voice_center_record_inactive=0x7f0201ed;
        public static final int icon_voice_play_active=0x7f0201ee;
        public static final int icon_voice_play_inactive=0x7f0201ef;
        public static final int icon_voice_retry=0x7f0201f0;
        public static final int icon_voice_stop=0x7f0201f1;
        public static final int icon_x__banner_mastercard_promo=0x7f0201f2;
        public static final int img_status_bar=0x7f0201f3;
        public static final int input_field_login=0x7f0201f4;
        public static final int input_field_profile=0x7f0201f5;
        public static final int input_field_search_address=0x7f0201f6;
        public static final int inset_field_bgr=0x7f0201f7;
        public static final int launcher_icon=0x7f0201f8;
        public static final int list_divider_holo_dark=0x7f0201f9;
        public static final int list_divider_holo_light=0x7f0201fa;
        public static final int list_focused_holo=0x7f0201fb;
        public static final int list_item_background=0x7f0201fc;
        public static final int list_longpressed_holo=0x7f0201fd;
        public static final int list_pressed_holo_dark=0x7f0201fe;
        public static final int list_pressed_holo_light=0x7f0201ff;
        public static final int list_selector_disabled_holo_dark=0x7f020200;
        public static final int list_selector_disabled_holo_light=0x7f020201;
        public static final int location_marker=0x7f020202;
        public static final int logo_corporate=0x7f020203;
        public static final int logo_login=0x7f020204;
        public static final int logo_login1=0x7f020205;
        public static final int logo_login_screen=0x7f020206;
        public static final int logo_menu=0x7f020207;
        public static final int logo_welcome=0x7f020208;
        public static final int map_marker_circle_200=0x7f020209;
        public static final int menu_transparent_background=0x7f02020a;
        public static final int messenger_bubble_large_blue=0x7f02020b;
        public static final int messenger_bubble_large_white=0x7f02020c;
        public static final int messenger_bubble_small_blue=0x7f02020d;
        public static final int messenger_bubble_small_white=0x7f02020e;
        public static final int messenger_button_blue_bg_round=0x7f02020f;
        public static final int messenger_button_blue_bg_selector=0x7f020210;
        public static final int messenger_button_send_round_shadow=0x7f020211;
        public static final int messenger_button_white_bg_round=0x7f020212;
        public static final int messenger_button_white_bg_selector=0x7f020213;
        public static final int np_numberpicker_selection_divider=0x7f020214;
        public static final int pancake_internal_background=0x7f020215;
        public static final int pancake_internal_background_drawable=0x7f020216;
        public static final int powered_by_google_dark=0x7f020217;
        public static final int powered_by_google_light=0x7f020218;
        public static final int present=0x7f020219;
        public static final int progress_bar_bgr=0x7f02021a;
        public static final int progress_bar_pokemon=0x7f02021b;
        public static final int progress_horizontal=0x7f02021c;
        public static final int rating_details_dialog_drawable=0x7f02021d;
        public static final int rating_icon_details_dialog_0=0x7f02021e;
        public static final int rating_icon_details_dialog_1=0x7f02021f;
        public static final int rating_icon_empty=0x7f020220;
        public static final int rating_icon_empty_disabled=0x7f020221;
        public static final int rating_icon_pancake_0=0x7f020222;
        public static final int rating_icon_pancake_1=0x7f020223;
        public static final int rating_icon_rate_dialog_0=0x7f020224;
        public static final int rating_icon_rate_dialog_1=0x7f020225;
        public static final int rating_pancake_drawable=0x7f020226;
        public static final int rating_rate_dialog_0_sel=0x7f020227;
        public static final int rating_rate_dialog_1_sel=0x7f020228;
        public static final int rating_rate_dialog_drawable=0x7f020229;
        public static final int row_background=0x7f02022a;
        public static final int screen_new_welcome_languages__bgr_sel=0x7f02022b;
        public static final int screen_new_welcome_languages__text_color_sel=0x7f02022c;
        public static final int scroll_view_background=0x7f02022d;
        public static final int selected_row_background=0x7f02022e;
        public static final int share_via_barcode=0x7f02022f;
        public static final int social_login_scr_facebook=0x7f020230;
        public static final int social_login_scr_google=0x7f020231;
        public static final int spinner_loading=0x7f020232;
        public static final int startup_app_background_centered_logo=0x7f020233;
        public static final int startup_app_background_scale_to_fit_image=0x7f020234;
        public static final int startup_app_background_scale_to_fit_image_1=0x7f020235;
        public static final int startup_app_background_scale_to_fit_image_2=0x7f020236;
        public static final int startup_app_background_scale_to_fit_image_transparent=0x7f020237;
        public static final int startup_app_background_with_centered_logo=0x7f020238;
        public static final int startup_splash_progress_border=0x7f020239;
        public static final int tab_fav_bg0=0x7f02023a;
        public static final int tab_fav_bg1=0x7f02023b;
        public static final int tab_fav_bg_sel=0x7f02023c;
        public static final int temp_code3=0x7f02023d;
        public static final int ux0_actionbar_button_left_sep__bgr_n=0x7f02023e;
        public static final int ux0_actionbar_button_left_sep__bgr_sel=0x7f02023f;
        public static final int ux0_actionbar_button_no_sep__bgr_n=0x7f020240;
        public static final int ux0_actionbar_button_no_sep__bgr_p=0x7f020241;
        public static final int ux0_actionbar_button_no_sep__bgr_sel=0x7f020242;
        public static final int ux0_actionbar_button_right_sep__bgr_n=0x7f020243;
        public static final int ux0_actionbar_button_right_sep__bgr_sel=0x7f020244;
        public static final int ux0_common_href__text_color_sel=0x7f020245;
        public static final int ux0_flat_button__bgr_sel=0x7f020246;
        public static final int ux0_flat_button__text_color_sel=0x7f020247;
        public static final int ux3_balloon_order_dest_phase_1=0x7f020248;
        public static final int ux3_balloon_order_start_phase_1=0x7f020249;
        public static final int ux3_balloon_progress_bar_spinner_loading=0x7f02024a;
        public static final int voice_icon_pancake_driver_info=0x7f02024b;
        public static final int z_startup_splash_progress_border=0x7f02024c;
        public static final int zz_icon_known_address=0x7f02024d;
        public static final int zz_icon_pokemon=0x7f02024e;
        public static final int zz_tmp_background_country_n=0x7f02024f;
        public static final int zz_tmp_confirm=0x7f020250;
        public static final int zz_tmp_confirm_=0x7f020251;
        public static final int zz_tmp_confirm_3=0x7f020252;
        public static final int zz_tmp_create_address=0x7f020253;
        public static final int zz_tmp_delete_address=0x7f020254;
        public static final int zz_tmp_update_address=0x7f020255;
        public static final int zz_transparent_1_1_px=0x7f020256;
    }
    public static final class dimen {
		public static final int Layout_Common_TableRaw_Row_marginBottom = 2131361792;
		public static final int Layout_Common_TableRaw_Row_marginTop = 2131361793;
		public static final int app_distance_between_buttons = 2131361794;
		public static final int app_text_size_large = 2131361795;
		public static final int app_text_size_medium = 2131361796;
		public static final int app_text_size_mnormal = 2131361797;
		public static final int app_text_size_normal = 2131361798;
		public static final int app_text_size_small = 2131361799;
		public static final int app_text_size_very_large = 2131361800;
		public static final int app_text_size_very_small = 2131361801;
		public static final int com_facebook_likeboxcountview_border_radius = 2131361802;
		public static final int com_facebook_likeboxcountview_border_width = 2131361803;
		public static final int com_facebook_likeboxcountview_caret_height = 2131361804;
		public static final int com_facebook_likeboxcountview_caret_width = 2131361805;
		public static final int com_facebook_likeboxcountview_text_padding = 2131361806;
		public static final int com_facebook_likeboxcountview_text_size = 2131361807;
		public static final int com_facebook_likeview_edge_padding = 2131361808;
		public static final int com_facebook_likeview_internal_padding = 2131361809;
		public static final int com_facebook_likeview_text_size = 2131361810;
		public static final int com_facebook_profilepictureview_preset_size_large = 2131361811;
		public static final int com_facebook_profilepictureview_preset_size_normal = 2131361812;
		public static final int com_facebook_profilepictureview_preset_size_small = 2131361813;
		public static final int com_facebook_share_button_compound_drawable_padding = 2131361814;
		public static final int com_facebook_share_button_padding_bottom = 2131361815;
		public static final int com_facebook_share_button_padding_left = 2131361816;
		public static final int com_facebook_share_button_padding_right = 2131361817;
		public static final int com_facebook_share_button_padding_top = 2131361818;
		public static final int com_facebook_share_button_text_size = 2131361819;
		public static final int com_facebook_tooltip_horizontal_padding = 2131361820;
		public static final int common_distance_vertical_type1 = 2131361821;
		public static final int common_large_distance_between_label_and_value = 2131361822;
		public static final int common_screen_padding_bottom = 2131361823;
		public static final int common_screen_padding_bottom_small = 2131361824;
		public static final int common_screen_padding_left = 2131361825;
		public static final int common_screen_padding_right = 2131361826;
		public static final int common_screen_padding_top = 2131361827;
		public static final int common_screen_padding_top_small = 2131361828;
		public static final int config_minScalingSpan = 2131361829;
		public static final int config_minScalingTouchMajor = 2131361830;
		public static final int dialog_driver_info_name_text_size = 2131361831;
		public static final int dialog_large_distance_horizontal = 2131361832;
		public static final int dialog_large_distance_vertical = 2131361833;
		public static final int dialog_large_distance_vertical_ldpi = 2131361834;
		public static final int dialog_main_margin_bottom = 2131361835;
		public static final int dialog_main_margin_left = 2131361836;
		public static final int dialog_main_margin_right = 2131361837;
		public static final int dialog_main_margin_top = 2131361838;
		public static final int dialog_main_padding_bottom = 2131361839;
		public static final int dialog_main_padding_left = 2131361840;
		public static final int dialog_main_padding_right = 2131361841;
		public static final int dialog_main_padding_top = 2131361842;
		public static final int dialog_small_distance_horizontal = 2131361843;
		public static final int dialog_small_distance_vertical = 2131361844;
		public static final int dialog_small_distance_vertical_ldpi = 2131361845;
		public static final int half_padding = 2131361846;
		public static final int menu_main_padding_bottom = 2131361847;
		public static final int menu_main_padding_left = 2131361848;
		public static final int menu_main_padding_right = 2131361849;
		public static final int menu_main_padding_top = 2131361850;
		public static final int select_poi_large_distance_horizontal = 2131361851;
		public static final int select_poi_large_distance_vertical = 2131361852;
		public static final int select_poi_main_padding_bottom = 2131361853;
		public static final int select_poi_main_padding_left = 2131361854;
		public static final int select_poi_main_padding_right = 2131361855;
		public static final int select_poi_main_padding_top = 2131361856;
		public static final int select_poi_small_distance_horizontal = 2131361857;
		public static final int select_poi_small_distance_vertical = 2131361858;
		public static final int standard_padding = 2131361859;
		public static final int text_size_extra_large = 2131361860;
		public static final int text_size_large = 2131361861;
		public static final int text_size_normal = 2131361862;
		public static final int text_size_small = 2131361863;
		public static final int text_size_very_small = 2131361864;
    }
    public static final class color {
    	public static final int black = 2131296256;
    	public static final int color_background_epayment_select_tip_panel_pressed = 2131296257;
    	public static final int color_background_ux0_flat_button_disabled = 2131296258;
    	public static final int color_background_ux0_flat_button_normal = 2131296259;
    	public static final int color_background_ux0_flat_button_pressed = 2131296260;
    	public static final int color_background_ux0_flat_button_selected = 2131296261;
    	public static final int color_background_ux4_bottom_bar_button_disabled = 2131296262;
    	public static final int color_background_ux4_bottom_bar_button_normal = 2131296263;
    	public static final int color_background_ux4_bottom_bar_button_pressed = 2131296264;
    	public static final int color_background_ux4_bottom_bar_button_selected = 2131296265;
    	public static final int color_background_ux4_bottom_bar_panel_disabled = 2131296266;
    	public static final int color_background_ux4_bottom_bar_panel_normal = 2131296267;
    	public static final int color_background_ux4_bottom_bar_panel_pressed = 2131296268;
    	public static final int color_background_ux4_bottom_bar_panel_selected = 2131296269;
    	public static final int color_background_ux4_bottom_bar_shortcut_button_disabled = 2131296270;
    	public static final int color_background_ux4_bottom_bar_shortcut_button_normal = 2131296271;
    	public static final int color_background_ux4_bottom_bar_shortcut_button_pressed = 2131296272;
    	public static final int color_background_ux4_bottom_bar_shortcut_button_selected = 2131296273;
    	public static final int color_background_ux4_topbar_address_text_disabled = 2131296274;
    	public static final int color_background_ux4_topbar_address_text_normal = 2131296275;
    	public static final int color_background_ux4_topbar_address_text_selected = 2131296276;
    	public static final int color_background_ux4_topbar_disabled = 2131296277;
    	public static final int color_background_ux4_topbar_normal = 2131296278;
    	public static final int color_background_ux4_topbar_selected = 2131296279;
    	public static final int color_common_ballon_text_1 = 2131296280;
    	public static final int color_common_dimm_below_popup_or_dialog = 2131296281;
    	public static final int color_common_divider = 2131296282;
    	public static final int color_common_menu_item2 = 2131296283;
    	public static final int color_common_screen_background = 2131296284;
    	public static final int color_common_screen_background1 = 2131296285;
    	public static final int color_common_screen_background2 = 2131296286;
    	public static final int color_common_screen_background_transparent = 2131296287;
    	public static final int color_common_screen_title_1 = 2131296288;
    	public static final int color_dialog_background = 2131296289;
    	public static final int color_flipper_delimiter_line = 2131296290;
    	public static final int color_flipper_timer_blink1 = 2131296291;
    	public static final int color_flipper_timer_blink2 = 2131296292;
    	public static final int color_flipper_timer_default = 2131296293;
    	public static final int color_how_it_works_background = 2131296294;
    	public static final int color_how_it_works_footer = 2131296295;
    	public static final int color_how_it_works_header = 2131296296;
    	public static final int color_menu_background = 2131296297;
    	public static final int color_menu_header = 2131296298;
    	public static final int color_menu_item_divider = 2131296299;
    	public static final int color_menu_item_selector = 2131296300;
    	public static final int color_menu_list_item_selector = 2131296301;
    	public static final int color_menu_list_services_item_selected = 2131296302;
    	public static final int color_skin_primary = 2131296303;
    	public static final int color_skin_primary_href_pressed = 2131296304;
    	public static final int color_skin_primary_quater_transparent = 2131296305;
    	public static final int color_splash_background = 2131296306;
    	public static final int color_states = 2131296388;
    	public static final int color_taxi_directory_dial_background = 2131296307;
    	public static final int color_taxi_directory_dial_suggestion_number_background = 2131296308;
    	public static final int color_taxi_directory_header = 2131296309;
    	public static final int color_taxi_directory_item_delimiter = 2131296310;
    	public static final int color_temp_1 = 2131296311;
    	public static final int color_temp_11 = 2131296312;
    	public static final int color_temp_12 = 2131296313;
    	public static final int color_temp_2 = 2131296314;
    	public static final int color_temp_3 = 2131296315;
    	public static final int color_temp_4 = 2131296316;
    	public static final int color_transperant = 2131296317;
    	public static final int color_ux4_button_color_skin_primary = 2131296318;
    	public static final int color_ux4_button_color_skin_secondary = 2131296319;
    	public static final int color_wait_client_timer_alert_1 = 2131296320;
    	public static final int color_wait_client_timer_alert_2 = 2131296321;
    	public static final int color_wait_client_timer_default = 2131296322;
    	public static final int color_welcome_languages_list__bgr_default = 2131296323;
    	public static final int color_welcome_languages_list__bgr_selected = 2131296324;
    	public static final int color_welcome_screen_change_language = 2131296325;
    	public static final int color_welcome_screen_change_language_bgr = 2131296326;
    	public static final int color_welcome_screen_current_language = 2131296327;
    	public static final int color_welcome_screen_message = 2131296328;
    	public static final int color_welcome_screen_terms_and_conditions = 2131296329;
    	public static final int com_facebook_blue = 2131296330;
    	public static final int com_facebook_button_background_color = 2131296331;
    	public static final int com_facebook_button_background_color_disabled = 2131296332;
    	public static final int com_facebook_button_background_color_pressed = 2131296333;
    	public static final int com_facebook_button_like_background_color_selected = 2131296334;
    	public static final int com_facebook_button_login_silver_background_color = 2131296335;
    	public static final int com_facebook_button_login_silver_background_color_pressed = 2131296336;
    	public static final int com_facebook_button_send_background_color = 2131296337;
    	public static final int com_facebook_button_send_background_color_pressed = 2131296338;
    	public static final int com_facebook_likeboxcountview_border_color = 2131296339;
    	public static final int com_facebook_likeboxcountview_text_color = 2131296340;
    	public static final int com_facebook_likeview_text_color = 2131296341;
    	public static final int com_facebook_share_button_text_color = 2131296342;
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
        public static final int common_panel_background_ux1 = 2131296352;
        public static final int common_panel_background_ux2345 = 2131296353;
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
        public static final int common_screen_background = 2131296362;
        public static final int contents_text = 2131296363;
        public static final int encode_view = 2131296364;
        public static final int header = 2131296365;
        public static final int light_grey = 2131296366;
        public static final int list_item_selected_row = 2131296367;
        public static final int poi_edit_name_dialog_background = 2131296368;
        public static final int possible_result_points = 2131296369;
        public static final int result_minor_text = 2131296370;
        public static final int result_points = 2131296371;
        public static final int result_text = 2131296372;
        public static final int result_view = 2131296373;
        public static final int selector_user_not_veryfied_n = 2131296374;
        public static final int selector_user_not_veryfied_p = 2131296375;
        public static final int status_text = 2131296376;
        public static final int sub_menu_item_label = 2131296377;
        public static final int text_color_type1 = 2131296378;
        public static final int text_color_type2 = 2131296379;
        public static final int text_color_type3 = 2131296380;
        public static final int transparent = 2131296381;
        public static final int ux0_flat_button__text_color_d = 2131296382;
        public static final int ux0_flat_button__text_color_n = 2131296383;
        public static final int ux0_flat_button__text_color_s = 2131296384;
        public static final int viewfinder_laser = 2131296385;
        public static final int viewfinder_mask = 2131296386;
        public static final int white = 2131296387;
    }
    public static final class bool {
		public final static int config_hide_epayments_from_statistics_screen = 2131230720;
		public final static int config_hide_terms_and_conditions = 2131230721;
		public final static int config_ux3_allow_single_point_orders = 2131230722;
		public final static int facebook_is_install_mobile_ads_active = 2131230723;
    }
    public static final class attr {
		public static final int ambientEnabled = 2130772027;
		public static final int auxiliary_view_position = 2130772064;
		public static final int barColor = 2130772046;
		public static final int barLength = 2130772054;
		public static final int barWidth = 2130772053;
		public static final int buttonSize = 2130772057;
		public static final int calendarViewStyle = 2130771968;
		public static final int cameraBearing = 2130772012;
		public static final int cameraTargetLat = 2130772013;
		public static final int cameraTargetLng = 2130772014;
		public static final int cameraTilt = 2130772015;
		public static final int cameraZoom = 2130772016;
		public static final int centerLat = 2130772029;
		public static final int centerLng = 2130772030;
		public static final int circleColor = 2130772051;
		public static final int circleCrop = 2130772010;
		public static final int colorScheme = 2130772058;
		public static final int common_center_panel_padding_bottom = 2130771969;
		public static final int common_center_panel_padding_left = 2130771970;
		public static final int common_center_panel_padding_right = 2130771971;
		public static final int common_center_panel_padding_top_small = 2130771972;
		public static final int common_center_panel_padidng_ = 2130771973;
		public static final int common_center_panel_scroll_content_padding_bottom = 2130771974;
		public static final int common_center_panel_scroll_content_padding_left = 2130771975;
		public static final int common_center_panel_scroll_content_padding_right = 2130771976;
		public static final int common_center_panel_scroll_content_padding_top = 2130771977;
		public static final int common_panel_background = 2130771978;
		public static final int common_rounded_panel_bg = 2130771979;
		public static final int confirm_logout = 2130772066;
		public static final int contourColor = 2130772055;
		public static final int contourSize = 2130772056;
		public static final int cv_dateTextAppearance = 2130771994;
		public static final int cv_dividerHorizontal = 2130771995;
		public static final int cv_firstDayOfWeek = 2130771982;
		public static final int cv_focusedMonthDateColor = 2130771988;
		public static final int cv_maxDate = 2130771985;
		public static final int cv_minDate = 2130771984;
		public static final int cv_selectedDateVerticalBar = 2130771992;
		public static final int cv_selectedWeekBackgroundColor = 2130771987;
		public static final int cv_showWeekNumber = 2130771983;
		public static final int cv_shownWeekCount = 2130771986;
		public static final int cv_unfocusedMonthDateColor = 2130771989;
		public static final int cv_weekDayTextAppearance = 2130771993;
		public static final int cv_weekNumberColor = 2130771990;
		public static final int cv_weekSeparatorLineColor = 2130771991;
		public static final int datePickerStyle = 2130771980;
		public static final int debugDraw = 2130772004;
		public static final int delayMillis = 2130772050;
		public static final int dp_calendarViewShown = 2130771999;
		public static final int dp_endYear = 2130771997;
		public static final int dp_internalLayout = 2130772002;
		public static final int dp_maxDate = 2130772001;
		public static final int dp_minDate = 2130772000;
		public static final int dp_spinnersShown = 2130771998;
		public static final int dp_startYear = 2130771996;
		public static final int foreground_color = 2130772060;
		public static final int horizontal_alignment = 2130772065;
		public static final int imageAspectRatio = 2130772009;
		public static final int imageAspectRatioAdjust = 2130772008;
		public static final int internalLayout = 2130772041;
		public static final int internalMaxHeight = 2130772038;
		public static final int internalMaxWidth = 2130772040;
		public static final int internalMinHeight = 2130772037;
		public static final int internalMinWidth = 2130772039;
		public static final int is_cropped = 2130772071;
		public static final int layoutDirection = 2130772003;
		public static final int layout_newLine = 2130772006;
		public static final int layout_weight = 2130772007;
		public static final int liteMode = 2130772017;
		public static final int login_text = 2130772067;
		public static final int logout_text = 2130772068;
		public static final int mapType = 2130772011;
		public static final int mapid = 2130772028;
		public static final int numberPickerStyle = 2130771981;
		public static final int object_id = 2130772061;
		public static final int object_type = 2130772062;
		public static final int preset_size = 2130772070;
		public static final int radius = 2130772052;
		public static final int rimColor = 2130772047;
		public static final int rimWidth = 2130772048;
		public static final int scopeUris = 2130772059;
		public static final int selectionDivider = 2130772034;
		public static final int selectionDividerHeight = 2130772035;
		public static final int selectionDividersDistance = 2130772036;
		public static final int solidColor = 2130772033;
		public static final int spinSpeed = 2130772049;
		public static final int style = 2130772063;
		public static final int text = 2130772043;
		public static final int textColor = 2130772044;
		public static final int textSize = 2130772045;
		public static final int tooltip_mode = 2130772069;
		public static final int uiCompass = 2130772018;
		public static final int uiControls = 2130772032;
		public static final int uiMapToolbar = 2130772026;
		public static final int uiRotateGestures = 2130772019;
		public static final int uiScrollGestures = 2130772020;
		public static final int uiTiltGestures = 2130772021;
		public static final int uiZoomControls = 2130772022;
		public static final int uiZoomGestures = 2130772023;
		public static final int useViewLifecycle = 2130772024;
		public static final int virtualButtonPressedDrawable = 2130772042;
		public static final int weightDefault = 2130772005;
		public static final int zOrderOnTop = 2130772025;
		public static final int zoomLevel = 2130772031;
    }
    public static final class array {
        public static final int array_faq_corporate__answers = 2131165184;
        public static final int array_faq_corporate__questions = 2131165185;
        public static final int array_faq_normal__answers = 2131165186;
        public static final int array_faq_normal__questions = 2131165187;
        public static final int array_help_corporate_footers = 2131165188;
        public static final int array_help_corporate_headers = 2131165189;
        public static final int array_help_corporate_images = 2131165190;
        public static final int array_help_corporate_pages = 2131165191;
        public static final int array_help_normal_footers = 2131165192;
        public static final int array_help_normal_headers = 2131165193;
        public static final int array_help_normal_images = 2131165194;
        public static final int array_help_normal_pages = 2131165195;
        public static final int array_temp_intro_footers = 2131165196;
        public static final int array_temp_intro_headers = 2131165197;
        public static final int array_temp_intro_images = 2131165198;
        public static final int array_temp_intro_pages = 2131165199;
        public static final int array_ux4_whatsnew_normal__answers = 2131165200;
        public static final int array_ux4_whatsnew_normal__questions = 2131165201;
        public static final int supported_languages_iso_codes = 2131165202;
        public static final int supported_languages_names = 2131165203;
    }
    public static final class anim {
        public static final int anim_popup_hide = 2130968576;
        public static final int anim_popup_show = 2130968577;
        public static final int anim_search_overlay_show = 2130968578;
        public static final int cycle_7 = 2130968579;
        public static final int drag_and_drop_anim = 2130968580;
        public static final int drag_and_drop_center_gone_anim = 2130968581;
        public static final int drag_and_drop_center_visible_anim = 2130968582;
        public static final int service_anim = 2130968583;
        public static final int shake = 2130968584;
        public static final int slide_in_left = 2130968585;
        public static final int slide_in_right = 2130968586;
        public static final int slide_out_left = 2130968587;
        public static final int slide_out_right = 2130968588;
    }
}
