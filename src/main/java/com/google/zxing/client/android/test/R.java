package com.google.zxing.client.android.test;

public final class R {
    public static final class style {
        public static final int CaptureTheme=0x7f0d0027;
    }

    public static final class raw {
        public static final int beep=0x7f050000;
    }

    public static final class drawable {
        public static final int launcher_icon=0x7f0201f8;

        public static final int share_via_barcode=0x7f02022f;
    }

    public static final class layout {
        public static final int capture=0x7f030002;

        public static final int main_activity=0x7f030044;
    }

    public static final class string {
        public static final int app_name=0x7f0604a0;

        public static final int app_picker_name=0x7f0604a1;

        public static final int bookmark_picker_name=0x7f0604a4;

        public static final int button_add_calendar=0x7f0604a5;

        public static final int button_add_contact=0x7f0604a6;

        public static final int button_book_search=0x7f0604a7;

        public static final int button_cancel=0x7f0604a8;

        public static final int button_custom_product_search=0x7f0604a9;

        public static final int button_dial=0x7f0604aa;

        public static final int button_email=0x7f0604ab;

        public static final int button_get_directions=0x7f0604ac;

        public static final int button_mms=0x7f0604ad;

        public static final int button_ok=0x7f0604ae;

        public static final int button_open_browser=0x7f0604af;

        public static final int button_product_search=0x7f0604b0;

        public static final int button_search_book_contents=0x7f0604b1;

        public static final int button_share_app=0x7f0604b2;

        public static final int button_share_bookmark=0x7f0604b3;

        public static final int button_share_by_email=0x7f0604b4;

        public static final int button_share_by_sms=0x7f0604b5;

        public static final int button_share_clipboard=0x7f0604b6;

        public static final int button_share_contact=0x7f0604b7;

        public static final int button_show_map=0x7f0604b8;

        public static final int button_sms=0x7f0604b9;

        public static final int button_web_search=0x7f0604ba;

        public static final int button_wifi=0x7f0604bb;

        public static final int contents_contact=0x7f0604c3;

        public static final int contents_email=0x7f0604c4;

        public static final int contents_location=0x7f0604c5;

        public static final int contents_phone=0x7f0604c6;

        public static final int contents_sms=0x7f0604c7;

        public static final int contents_text=0x7f0604c8;

        public static final int history_clear_one_history_text=0x7f0604d8;

        public static final int history_clear_text=0x7f0604d9;

        public static final int history_email_title=0x7f0604da;

        public static final int history_empty=0x7f0604db;

        public static final int history_empty_detail=0x7f0604dc;

        public static final int history_send=0x7f0604dd;

        public static final int history_title=0x7f0604de;

        public static final int menu_encode_mecard=0x7f0604df;

        public static final int menu_encode_vcard=0x7f0604e0;

        public static final int menu_help=0x7f0604e1;

        public static final int menu_history=0x7f0604e2;

        public static final int menu_settings=0x7f0604e4;

        public static final int menu_share=0x7f0604e5;

        public static final int msg_bulk_mode_scanned=0x7f0604ea;

        public static final int msg_camera_framework_bug=0x7f0604eb;

        public static final int msg_default_format=0x7f0604ec;

        public static final int msg_default_meta=0x7f0604ed;

        public static final int msg_default_mms_subject=0x7f0604ee;

        public static final int msg_default_status=0x7f0604ef;

        public static final int msg_default_time=0x7f0604f0;

        public static final int msg_default_type=0x7f0604f1;

        public static final int msg_encode_contents_failed=0x7f0604f2;

        public static final int msg_error=0x7f0604f3;

        public static final int msg_google_books=0x7f0604f4;

        public static final int msg_google_product=0x7f0604f5;

        public static final int msg_intent_failed=0x7f0604f6;

        public static final int msg_invalid_value=0x7f0604f7;

        public static final int msg_redirect=0x7f0604f8;

        public static final int msg_sbc_book_not_searchable=0x7f0604f9;

        public static final int msg_sbc_failed=0x7f0604fa;

        public static final int msg_sbc_no_page_returned=0x7f0604fb;

        public static final int msg_sbc_page=0x7f0604fc;

        public static final int msg_sbc_results=0x7f0604fd;

        public static final int msg_sbc_searching_book=0x7f0604fe;

        public static final int msg_sbc_snippet_unavailable=0x7f0604ff;

        public static final int msg_share_explanation=0x7f060500;

        public static final int msg_share_text=0x7f060501;

        public static final int msg_sure=0x7f060502;

        public static final int msg_unmount_usb=0x7f060503;

        public static final int preferences_actions_title=0x7f060505;

        public static final int preferences_auto_focus_title=0x7f060506;

        public static final int preferences_auto_open_web_title=0x7f060507;

        public static final int preferences_bulk_mode_summary=0x7f060508;

        public static final int preferences_bulk_mode_title=0x7f060509;

        public static final int preferences_copy_to_clipboard_title=0x7f06050a;

        public static final int preferences_custom_product_search_summary=0x7f06050b;

        public static final int preferences_custom_product_search_title=0x7f06050c;

        public static final int preferences_decode_1D_industrial_title=0x7f06050d;

        public static final int preferences_decode_1D_product_title=0x7f06050e;

        public static final int preferences_decode_Aztec_title=0x7f06050f;

        public static final int preferences_decode_Data_Matrix_title=0x7f060510;

        public static final int preferences_decode_PDF417_title=0x7f060511;

        public static final int preferences_decode_QR_title=0x7f060512;

        public static final int preferences_device_bug_workarounds_title=0x7f060513;

        public static final int preferences_disable_barcode_scene_mode_title=0x7f060514;

        public static final int preferences_disable_continuous_focus_summary=0x7f060515;

        public static final int preferences_disable_continuous_focus_title=0x7f060516;

        public static final int preferences_disable_exposure_title=0x7f060517;

        public static final int preferences_disable_metering_title=0x7f060518;

        public static final int preferences_front_light_auto=0x7f060519;

        public static final int preferences_front_light_off=0x7f06051a;

        public static final int preferences_front_light_on=0x7f06051b;

        public static final int preferences_front_light_summary=0x7f06051c;

        public static final int preferences_front_light_title=0x7f06051d;

        public static final int preferences_general_title=0x7f06051e;

        public static final int preferences_invert_scan_summary=0x7f06051f;

        public static final int preferences_invert_scan_title=0x7f060520;

        public static final int preferences_name=0x7f060521;

        public static final int preferences_orientation_title=0x7f060522;

        public static final int preferences_play_beep_title=0x7f060523;

        public static final int preferences_remember_duplicates_summary=0x7f060524;

        public static final int preferences_remember_duplicates_title=0x7f060525;

        public static final int preferences_result_title=0x7f060526;

        public static final int preferences_scanning_title=0x7f060527;

        public static final int preferences_search_country=0x7f060528;

        public static final int preferences_supplemental_summary=0x7f060529;

        public static final int preferences_supplemental_title=0x7f06052a;

        public static final int preferences_vibrate_title=0x7f06052b;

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

        public static final int wifi_changing_network=0x7f060544;
    }

    public static final class color {
        public static final int contents_text=0x7f09006b;

        public static final int encode_view=0x7f09006c;

        public static final int possible_result_points=0x7f090071;

        public static final int result_minor_text=0x7f090072;

        public static final int result_points=0x7f090073;

        public static final int result_text=0x7f090074;

        public static final int result_view=0x7f090075;

        public static final int status_text=0x7f090078;

        public static final int transparent=0x7f09007d;

        public static final int viewfinder_laser=0x7f090081;

        public static final int viewfinder_mask=0x7f090082;
    }


    public static final class dimen {
        public static final int half_padding=0x7f0a0036;

        public static final int standard_padding=0x7f0a0043;
    }

    public static final class id {
        public static final int decode=0x7f0b0000;

        public static final int decode_failed=0x7f0b0001;

        public static final int decode_succeeded=0x7f0b0002;

        public static final int launch_product_query=0x7f0b0003;

        public static final int quit=0x7f0b0006;

        public static final int restart_preview=0x7f0b0007;

        public static final int return_scan_result=0x7f0b0008;

        public static final int preview_view=0x7f0b0032;

        public static final int viewfinder_view=0x7f0b0033;

        public static final int result_view=0x7f0b0034;

        public static final int barcode_image_view=0x7f0b0035;

        public static final int format_text_view=0x7f0b0036;

        public static final int type_text_view=0x7f0b0037;

        public static final int time_text_view=0x7f0b0038;

        public static final int meta_text_view_label=0x7f0b0039;

        public static final int meta_text_view=0x7f0b003a;

        public static final int contents_text_view=0x7f0b003b;

        public static final int contents_supplement_text_view=0x7f0b003c;

        public static final int status_view=0x7f0b003d;

        public static final int btnScan=0x7f0b00db;

        public static final int txtResult=0x7f0b00dd;

        public static final int txtResultCode=0x7f0b00dc;
    }
}
