/*
 * Holds named int constants, written in hexadecimal, as read-only static fields so that other code
 * can use a name instead of a bare number. Most fields get their value in the declaration. That
 * makes them compile-time constants, which javac copies into every class that reads them. The rest
 * are blank finals that the static block at the end fills in once, during class initialization, so
 * their values are read at run time. There are no methods and no instance state, and no field
 * changes after initialization. Once the class is initialized, reads from any thread see the same
 * values.
 */
package app.drawables;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance carries nothing because every member is static. Callers
 * use StringResources.name without creating an object.
 */
public final class StringResources {
    /**
     * A field whose declaration has a literal is a constant expression, and a caller compiled
     * against it stores the number itself. So a changed value here reaches other classes only
     * after they are recompiled. Such a field is also legal as a case label in a switch on an int.
     * For example, 0x7f100005 is 2131755013 in decimal, which is what printing it shows. Every
     * literal in the class stays below 0x7fffffff, so each value is positive.
     */
    public static final int NoRecent=0x7f100005;
    public static final int PANCard=0x7f100006;
    public static final int aadhardno=0x7f100011;
    public static final int aadhaar_no=0x7f10000e;
    public static final int abc_action_bar_home_description=0x7f100017;
    public static final int abc_action_bar_up_description=0x7f100018;
    public static final int abc_action_menu_overflow_description=0x7f100019;
    public static final int abc_action_mode_done=0x7f10001a;
    public static final int abc_activity_chooser_view_see_all=0x7f10001b;
    public static final int abc_activitychooserview_choose_application=0x7f10001c;
    public static final int abc_capital_off=0x7f10001d;
    public static final int abc_capital_on=0x7f10001e;
    public static final int abc_menu_alt_shortcut_label=0x7f10001f;
    public static final int abc_menu_ctrl_shortcut_label=0x7f100020;
    public static final int abc_menu_delete_shortcut_label=0x7f100021;
    public static final int abc_menu_enter_shortcut_label=0x7f100022;
    public static final int abc_menu_function_shortcut_label=0x7f100023;
    public static final int abc_menu_meta_shortcut_label=0x7f100024;
    public static final int abc_menu_shift_shortcut_label=0x7f100025;
    public static final int abc_menu_space_shortcut_label=0x7f100026;
    public static final int abc_menu_sym_shortcut_label=0x7f100027;
    public static final int abc_prepend_shortcut_label=0x7f100028;
    public static final int abc_search_hint=0x7f100029;
    public static final int abc_searchview_description_clear=0x7f10002a;
    public static final int abc_searchview_description_query=0x7f10002b;
    public static final int abc_searchview_description_search=0x7f10002c;
    public static final int abc_searchview_description_submit=0x7f10002d;
    public static final int abc_searchview_description_voice=0x7f10002e;
    public static final int abc_shareactionprovider_share_with=0x7f10002f;
    public static final int abc_shareactionprovider_share_with_application=0x7f100030;
    public static final int abc_toolbar_collapse_description=0x7f100031;
    public static final int account=0x7f100035;
    public static final int addbeneficary=0x7f10003b;
    public static final int address1=0x7f100040;
    public static final int address2=0x7f100041;
    public static final int address3=0x7f100042;
    public static final int aeps=0x7f100049;
    public static final int aeps_2=0x7f10004a;
    public static final int aeps_settelment=0x7f10004c;
    public static final int amount=0x7f100057;
    public static final int app_name=0x7f100059;
    public static final int appbar_scrolling_view_behavior=0x7f10005a;
    public static final int bal=0x7f10005d;
    public static final int balance=0x7f10005e;
    public static final int bankdetails=0x7f100061;
    public static final int banknm=0x7f100062;
    public static final int beneficiary_name=0x7f100063;
    public static final int beneficiary_no=0x7f100064;
    public static final int benificarylist=0x7f100065;
    public static final int billpayment=0x7f100067;
    public static final int book_ticket=0x7f10006b;
    public static final int bottom_sheet_behavior=0x7f10006e;
    public static final int broadbandbill=0x7f100072;
    public static final int btn_fetchbill=0x7f100078;
    public static final int btn_logout=0x7f10007a;
    public static final int btn_pay=0x7f10007b;
    public static final int btn_roffer=0x7f10007d;
    public static final int btn_search=0x7f10007e;
    public static final int btn_submit=0x7f100080;
    public static final int btn_verify=0x7f100081;
    public static final int bus_private=0x7f100083;
    public static final int bus_st=0x7f100085;
    public static final int c_drawer=0x7f10008b;
    public static final int cabletv=0x7f10008c;
    public static final int cancel=0x7f10008e;
    public static final int capture_face=0x7f100091;
    public static final int capture_fingerprint=0x7f100092;
    public static final int cash_deposite=0x7f100096;
    public static final int cf_add_beneficiary=0x7f100097;
    public static final int cf_refund=0x7f100098;
    public static final int cf_report=0x7f100099;
    public static final int cf_send_money=0x7f10009a;
    public static final int changemob=0x7f10009b;
    public static final int changepassword=0x7f10009c;
    public static final int changepin=0x7f10009d;
    public static final int character_counter_content_description=0x7f10009f;
    public static final int character_counter_overflowed_content_description=0x7f1000a0;
    public static final int character_counter_pattern=0x7f1000a1;
    /**
     * This is declared without a value, so it is a blank final that the static block at the end
     * must assign exactly once. javac rejects the class if that assignment is dropped or repeated.
     * It is not a constant expression, so callers read the field at run time. It also cannot be a
     * case label: case StringResources.checkinternet: does not compile, while case
     * StringResources.chgdamt: does.
     */
    public static final int checkinternet;
    public static final int chgdamt=0x7f1000a5;
    public static final int chgdtype=0x7f1000a6;
    public static final int chgtype=0x7f1000a7;
    public static final int chip_text=0x7f1000a8;
    public static final int city=0x7f1000ac;
    public static final int clear_text_end_icon_content_description=0x7f1000af;
    public static final int com_crashlytics_android_build_id=0x7f1000b2;
    public static final int comingsoon=0x7f1000b3;
    /**
     * This is another blank final, set in the static block. Code comparing an int against it must
     * use an == test in an if, not a switch case.
     */
    public static final int common_error;
    public static final int common_google_play_services_enable_button=0x7f1000b5;
    public static final int common_google_play_services_enable_text=0x7f1000b6;
    public static final int common_google_play_services_enable_title=0x7f1000b7;
    public static final int common_google_play_services_install_button=0x7f1000b8;
    public static final int common_google_play_services_install_text=0x7f1000b9;
    public static final int common_google_play_services_install_title=0x7f1000ba;
    public static final int common_google_play_services_notification_channel_name=0x7f1000bb;
    public static final int common_google_play_services_notification_ticker=0x7f1000bc;
    public static final int common_google_play_services_unknown_issue=0x7f1000bd;
    public static final int common_google_play_services_unsupported_text=0x7f1000be;
    public static final int common_google_play_services_update_button=0x7f1000bf;
    public static final int common_google_play_services_update_text=0x7f1000c0;
    public static final int common_google_play_services_update_title=0x7f1000c1;
    public static final int common_google_play_services_updating_text=0x7f1000c2;
    public static final int common_google_play_services_wear_update_text=0x7f1000c3;
    public static final int common_open_on_phone=0x7f1000c4;
    public static final int common_signin_button_text=0x7f1000c5;
    public static final int common_signin_button_text_long=0x7f1000c6;
    public static final int connection_error=0x7f1000c8;
    public static final int contactus=0x7f1000ca;
    public static final int creditcard=0x7f1000cb;
    public static final int crop_image_activity_no_permissions=0x7f1000cd;
    public static final int crop_image_activity_title=0x7f1000ce;
    public static final int crop_image_menu_crop=0x7f1000cf;
    public static final int crop_image_menu_flip=0x7f1000d0;
    public static final int crop_image_menu_flip_horizontally=0x7f1000d1;
    public static final int crop_image_menu_flip_vertically=0x7f1000d2;
    public static final int crop_image_menu_rotate_left=0x7f1000d3;
    public static final int crop_image_menu_rotate_right=0x7f1000d4;
    public static final int ctc_tequest=0x7f1000d5;
    public static final int current_balance=0x7f1000d6;
    public static final int custcare=0x7f1000da;
    public static final int date=0x7f1000dd;
    public static final int define_bottomdialogs=0x7f1000df;
    public static final int deviceLocationUtil_default_rationale_request_messageBody=0x7f1000e1;
    public static final int deviceLocationUtil_default_rationale_request_title=0x7f1000e2;
    public static final int deviceLocationUtil_geocoder_address_not_found=0x7f1000e3;
    public static final int deviceLocationUtil_geocoder_invalid_element=0x7f1000e4;
    public static final int deviceLocationUtil_geocoder_invalid_latLong=0x7f1000e5;
    public static final int deviceLocationUtil_geocoder_not_available=0x7f1000e6;
    public static final int deviceLocationUtil_location_provided_by_lastLocation=0x7f1000e7;
    public static final int deviceLocationUtil_location_provided_by_locationUpdates=0x7f1000e8;
    public static final int deviceLocationUtil_location_settings_not_satisfied=0x7f1000e9;
    public static final int deviceLocationUtil_location_settings_satisfied=0x7f1000ea;
    public static final int deviceLocationUtil_location_updates_removed=0x7f1000eb;
    public static final int deviceLocationUtil_location_updates_resumed=0x7f1000ec;
    public static final int deviceLocationUtil_request_returned_null=0x7f1000ed;
    public static final int deviceLocationUtil_requests_currently_active=0x7f1000ee;
    /**
     * All three dialog button constants here are blank finals, each assigned in the static block.
     * Giving one a literal in its declaration would turn it into a compile-time constant that
     * callers inline.
     */
    public static final int dialog_no_button;
    public static final int dialog_ok_button;
    public static final int dialog_yes_button;
    public static final int direct_add_balance=0x7f1000f3;
    public static final int disc=0x7f1000f4;
    public static final int dmt=0x7f1000f8;
    public static final int dmt1=0x7f1000f9;
    /**
     * dmt2 is a blank final, while dmt1 and dmt3 next to it carry literals. Within this numbered
     * series, some names are inlined into callers and some are read at run time. dmt4 and dmt5
     * below follow dmt2.
     */
    public static final int dmt2;
    public static final int dmt2report=0x7f1000fe;
    public static final int dmt3=0x7f1000ff;
    public static final int dmt4;
    public static final int dmt5;
    /**
     * dmt6 and dmt7 have inline literals again, so of the dmt fields only dmt2, dmt4 and dmt5
     * depend on the static block.
     */
    public static final int dmt6=0x7f100107;
    public static final int dmt7=0x7f10010a;
    public static final int dth_activation=0x7f100116;
    public static final int dthrefresh=0x7f100117;
    public static final int dthserviceid=0x7f100118;
    public static final int ecommerce=0x7f10011a;
    public static final int editprofile=0x7f10011b;
    public static final int eductionfess=0x7f10011f;
    public static final int electricity=0x7f100122;
    public static final int emi=0x7f100125;
    public static final int enquiry=0x7f100127;
    public static final int enter_customer_name=0x7f100128;
    public static final int enter_mobno=0x7f100129;
    public static final int enter_otp=0x7f10012a;
    public static final int enter_sender_mobno=0x7f10012b;
    public static final int entertainment=0x7f10012e;
    public static final int error_icon_content_description=0x7f100132;
    /**
     * This is a blank final. A read through the qualified name during this class's own
     * initialization, before the static block assigns it, would see the default 0. No field
     * initializer in the class reads another field, so every read from outside sees the assigned
     * value.
     */
    public static final int error_occured;
    public static final int expand_button_title=0x7f100134;
    public static final int exposed_dropdown_menu_content_description=0x7f100135;
    public static final int fab_transformation_scrim_behavior=0x7f100136;
    public static final int fab_transformation_sheet_behavior=0x7f100137;
    public static final int fasttag=0x7f100138;
    public static final int flightbooking=0x7f10013f;
    public static final int footer=0x7f100140;
    public static final int from_date=0x7f100143;
    public static final int gas=0x7f100144;
    public static final int hide_bottom_view_on_scroll_behavior=0x7f100152;
    public static final int home=0x7f100157;
    public static final int home_page=0x7f100158;
    public static final int hospital=0x7f100159;
    public static final int hotelbooking=0x7f10015b;
    public static final int housingsociety=0x7f10015c;
    public static final int icon_content_description=0x7f100164;
    public static final int ifsc=0x7f100166;
    public static final int inconvinience=0x7f100169;
    public static final int insurance=0x7f10016b;
    public static final int insurancepayment=0x7f10016c;
    public static final int internet=0x7f10016f;
    public static final int irctc_booking=0x7f100171;
    public static final int item_swipe_dismissed=0x7f100172;
    public static final int item_swipe_undo=0x7f100173;
    public static final int item_view_role_description=0x7f100174;
    public static final int kyc_type=0x7f100176;
    public static final int kyc_upload=0x7f100177;
    public static final int lbl_cust_mobile=0x7f100181;
    public static final int lbl_dth=0x7f100184;
    public static final int lbl_email=0x7f100186;
    public static final int lbl_express=0x7f100187;
    public static final int lbl_female=0x7f100189;
    public static final int lbl_fromdate=0x7f10018c;
    public static final int lbl_landline=0x7f10018f;
    public static final int lbl_last_name=0x7f100190;
    public static final int lbl_male=0x7f100192;
    public static final int lbl_mobile=0x7f100198;
    public static final int lbl_name=0x7f10019a;
    public static final int lbl_new_pin=0x7f10019b;
    public static final int lbl_old_pin=0x7f10019c;
    public static final int lbl_operator=0x7f10019d;
    public static final int lbl_otp=0x7f10019f;
    public static final int lbl_postpaid=0x7f1001a0;
    public static final int lbl_prepaid=0x7f1001a2;
    public static final int lbl_todate=0x7f1001ab;
    public static final int lbl_waterbill=0x7f1001ae;
    public static final int library_bottomdialogs_author=0x7f1001b0;
    public static final int library_bottomdialogs_authorWebsite=0x7f1001b1;
    public static final int library_bottomdialogs_isOpenSource=0x7f1001b2;
    public static final int library_bottomdialogs_libraryDescription=0x7f1001b3;
    public static final int library_bottomdialogs_libraryName=0x7f1001b4;
    public static final int library_bottomdialogs_libraryWebsite=0x7f1001b5;
    public static final int library_bottomdialogs_licenseId=0x7f1001b6;
    public static final int library_bottomdialogs_repositoryLink=0x7f1001b7;
    public static final int loanrepayment=0x7f1001bc;
    public static final int location_permission_dialog_message=0x7f1001bf;
    /**
     * Both location fields here are blank finals set in the static block. The message constant
     * just above has its literal inline, so callers inline the message but read the title and the
     * services-off value at run time.
     */
    public static final int location_permission_dialog_title;
    public static final int location_services_off;
    public static final int material_slider_range_end=0x7f1001cf;
    public static final int material_slider_range_start=0x7f1001d0;
    public static final int matm=0x7f1001d8;
    public static final int maxamt=0x7f1001d9;
    public static final int minamt=0x7f1001de;
    public static final int ministatement=0x7f1001e0;
    public static final int mobilelength=0x7f1001e3;
    public static final int movie_booking=0x7f1001e6;
    public static final int mtransfer=0x7f1001eb;
    public static final int mtransfer1=0x7f1001ec;
    public static final int mtransfer2=0x7f1001ed;
    public static final int mtransfer3=0x7f1001ee;
    public static final int mtrl_badge_numberless_content_description=0x7f1001f0;
    public static final int mtrl_chip_close_icon_content_description=0x7f1001f1;
    public static final int mtrl_exceed_max_badge_number_content_description=0x7f1001f2;
    public static final int mtrl_exceed_max_badge_number_suffix=0x7f1001f3;
    public static final int mtrl_picker_a11y_next_month=0x7f1001f4;
    public static final int mtrl_picker_a11y_prev_month=0x7f1001f5;
    public static final int mtrl_picker_announce_current_selection=0x7f1001f6;
    public static final int mtrl_picker_cancel=0x7f1001f7;
    public static final int mtrl_picker_confirm=0x7f1001f8;
    public static final int mtrl_picker_date_header_selected=0x7f1001f9;
    public static final int mtrl_picker_date_header_title=0x7f1001fa;
    public static final int mtrl_picker_date_header_unselected=0x7f1001fb;
    public static final int mtrl_picker_day_of_week_column_header=0x7f1001fc;
    public static final int mtrl_picker_invalid_format=0x7f1001fd;
    public static final int mtrl_picker_invalid_format_example=0x7f1001fe;
    public static final int mtrl_picker_invalid_format_use=0x7f1001ff;
    public static final int mtrl_picker_invalid_range=0x7f100200;
    public static final int mtrl_picker_navigate_to_year_description=0x7f100201;
    public static final int mtrl_picker_out_of_range=0x7f100202;
    public static final int mtrl_picker_range_header_only_end_selected=0x7f100203;
    public static final int mtrl_picker_range_header_only_start_selected=0x7f100204;
    public static final int mtrl_picker_range_header_selected=0x7f100205;
    public static final int mtrl_picker_range_header_title=0x7f100206;
    public static final int mtrl_picker_range_header_unselected=0x7f100207;
    public static final int mtrl_picker_save=0x7f100208;
    public static final int mtrl_picker_text_input_date_hint=0x7f100209;
    public static final int mtrl_picker_text_input_date_range_end_hint=0x7f10020a;
    public static final int mtrl_picker_text_input_date_range_start_hint=0x7f10020b;
    public static final int mtrl_picker_text_input_day_abbr=0x7f10020c;
    public static final int mtrl_picker_text_input_month_abbr=0x7f10020d;
    public static final int mtrl_picker_text_input_year_abbr=0x7f10020e;
    public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f10020f;
    public static final int mtrl_picker_toggle_to_day_selection=0x7f100210;
    public static final int mtrl_picker_toggle_to_text_input_mode=0x7f100211;
    public static final int mtrl_picker_toggle_to_year_selection=0x7f100212;
    public static final int municipalservices=0x7f100216;
    public static final int municipaltaxes=0x7f100218;
    public static final int mydetails=0x7f10021b;
    public static final int networkAuth=0x7f100223;
    public static final int networkError=0x7f100224;
    public static final int no_more_data=0x7f10022a;
    public static final int nothing=0x7f10022d;
    public static final int notification_txt=0x7f10022e;
    public static final int ntd_add_beneficiary=0x7f100277;
    public static final int ntd_inquiry=0x7f100278;
    public static final int ntd_refund=0x7f100279;
    /**
     * ntd_registration and, two lines below, ntd_send_money are blank finals mixed in with ntd_
     * fields that have inline literals. Nothing in the class groups them or checks that values
     * differ, since Java accepts two fields holding the same int.
     */
    public static final int ntd_registration;
    public static final int ntd_report=0x7f10027b;
    public static final int ntd_send_money;
    public static final int numberformaterror=0x7f10027d;
    public static final int o_drawer=0x7f10027e;
    public static final int offlineservices=0x7f10027f;
    /**
     * This is a blank final assigned in the static block. It is read at run time and cannot be a
     * switch case label.
     */
    public static final int open_location_settings;
    public static final int os=0x7f100287;
    public static final int otherutility=0x7f10028a;
    public static final int password_toggle_content_description=0x7f100295;
    public static final int path_password_eye=0x7f100296;
    public static final int path_password_eye_mask_strike_through=0x7f100297;
    public static final int path_password_eye_mask_visible=0x7f100298;
    public static final int path_password_strike_through=0x7f100299;
    public static final int paybill=0x7f10029b;
    public static final int pick_image_intent_text=0x7f1002a9;
    public static final int pin_pwd=0x7f1002aa;
    public static final int pincode=0x7f1002ab;
    public static final int pinentercorrect=0x7f1002ac;
    public static final int plsdigitsmspin=0x7f1002ad;
    public static final int plsenteramnt=0x7f1002b3;
    public static final int plsentercity=0x7f1002b6;
    public static final int plsentercrectamnt=0x7f1002b9;
    public static final int plsenterdate=0x7f1002bd;
    public static final int plsenterdigitmobno=0x7f1002bf;
    public static final int plsenteremail=0x7f1002c2;
    public static final int plsenteremailformat=0x7f1002c4;
    public static final int plsenteridno=0x7f1002c8;
    public static final int plsentermobileno=0x7f1002cb;
    public static final int plsentermobno=0x7f1002cc;
    public static final int plsentername=0x7f1002cd;
    public static final int plsentersmspin=0x7f1002d6;
    /**
     * This is a blank final assigned in the static block, unlike the nearby plsselectpaymethod and
     * plsseleramnt, which callers inline.
     */
    public static final int plsselectbank;
    public static final int plsselectpaymethod=0x7f1002e0;
    public static final int plsseleramnt=0x7f1002e4;
    public static final int plsselid=0x7f1002e5;
    public static final int postpaidserviceid=0x7f1002ed;
    public static final int prepaidserviceid=0x7f1002ee;
    public static final int product_order=0x7f1002f1;
    public static final int profile=0x7f1002f2;
    public static final int prrof_value=0x7f1002f4;
    public static final int range_ampm_circle_radius_multiplier=0x7f1002f6;
    public static final int range_cancel=0x7f1002f7;
    public static final int range_circle_radius_multiplier=0x7f1002f8;
    public static final int range_circle_radius_multiplier_24HourMode=0x7f1002f9;
    public static final int range_day_of_week_label_typeface=0x7f1002fa;
    public static final int range_day_picker_description=0x7f1002fb;
    public static final int range_deleted_key=0x7f1002fc;
    public static final int range_done_label=0x7f1002fd;
    public static final int range_from=0x7f1002fe;
    public static final int range_hour_picker_description=0x7f1002ff;
    public static final int range_item_is_selected=0x7f100300;
    public static final int range_minute_picker_description=0x7f100301;
    public static final int range_numbers_radius_multiplier_inner=0x7f100302;
    public static final int range_numbers_radius_multiplier_normal=0x7f100303;
    public static final int range_numbers_radius_multiplier_outer=0x7f100304;
    public static final int range_ok=0x7f100305;
    public static final int range_radial_numbers_typeface=0x7f100306;
    public static final int range_sans_serif=0x7f100307;
    public static final int range_select_day=0x7f100308;
    public static final int range_select_hours=0x7f100309;
    public static final int range_select_minutes=0x7f10030a;
    public static final int range_select_year=0x7f10030b;
    public static final int range_selection_radius_multiplier=0x7f10030c;
    public static final int range_text_size_multiplier_inner=0x7f10030d;
    public static final int range_text_size_multiplier_normal=0x7f10030e;
    public static final int range_text_size_multiplier_outer=0x7f10030f;
    public static final int range_time_placeholder=0x7f100310;
    public static final int range_time_separator=0x7f100311;
    public static final int range_to=0x7f100312;
    public static final int range_year_picker_description=0x7f100313;
    public static final int rateus=0x7f100314;
    /**
     * Both rdservicestatus fields are blank finals assigned in the static block. They sit between
     * rateus and reception_mo_number, which both carry inline literals.
     */
    public static final int rdservicestatus;
    public static final int rdservicestatusother;
    public static final int reception_mo_number=0x7f100317;
    public static final int recharge=0x7f100318;
    public static final int redeem=0x7f10031d;
    public static final int refresh=0x7f100321;
    public static final int rfd_change_pin=0x7f10032d;
    public static final int rfd_pin=0x7f10032e;
    public static final int rfd_resend_pin=0x7f10032f;
    public static final int scanandpay=0x7f100333;
    public static final int scanpayreport=0x7f100334;
    public static final int search_menu_title=0x7f100335;
    /**
     * This is the last blank final in the declarations. Its value comes from the final line of the
     * static block.
     */
    public static final int selectedservies;
    public static final int selfbamk=0x7f100342;
    public static final int sender_mobno=0x7f100345;
    public static final int sender_name=0x7f100346;
    public static final int sendmoney=0x7f100347;
    public static final int serverError=0x7f100348;
    public static final int service_option=0x7f100349;
    public static final int setting=0x7f10034b;
    public static final int shareapp=0x7f10034e;
    public static final int smspin=0x7f100354;
    public static final int state=0x7f100359;
    public static final int status=0x7f10035a;
    public static final int statusMsg=0x7f10035b;
    public static final int status_bar_notification_info_overflow=0x7f10035c;
    public static final int subscriptionservices=0x7f100362;
    public static final int subtype=0x7f100363;
    public static final int summary_collapsed_preference_list=0x7f100364;
    public static final int syncuser=0x7f100368;
    public static final int timeout=0x7f100375;
    public static final int to_date=0x7f10037a;
    public static final int tollfree=0x7f10037b;
    public static final int topuplist=0x7f10037e;
    public static final int topuprcv=0x7f10037f;
    public static final int topuprequest=0x7f100380;
    public static final int topuprequestlist=0x7f100381;
    public static final int trnstatus=0x7f10038b;
    public static final int tryAgain=0x7f10038c;
    public static final int txt_Registration=0x7f10038f;
    public static final int txt_complaint=0x7f100396;
    public static final int txt_complaint_status=0x7f100397;
    public static final int txt_mdebit=0x7f10039c;
    public static final int txt_reports=0x7f1003a5;
    public static final int txt_topup=0x7f1003a6;
    public static final int txt_voucher=0x7f1003a8;
    public static final int txt_vouchersummary=0x7f1003a9;
    public static final int type_your_message=0x7f1003ab;
    public static final int ucrop_error_input_data_is_absent=0x7f1003ad;
    public static final int ucrop_label_edit_photo=0x7f1003ae;
    public static final int ucrop_label_original=0x7f1003af;
    public static final int ucrop_menu_crop=0x7f1003b0;
    public static final int ucrop_mutate_exception_hint=0x7f1003b1;
    public static final int upi_details=0x7f1003b4;
    public static final int upi_id=0x7f1003b5;
    public static final int v7_preference_off=0x7f1003c0;
    public static final int v7_preference_on=0x7f1003c1;
    /**
     * This is the last field with an inline literal. Every inline initializer in the class is a
     * constant expression, so the textual order of these declarations does not affect the values
     * seen at run time.
     */
    public static final int waitMsg=0x7f1003c9;

    static {
        // This runs once, when the class is first initialized, before code outside the class can
        // read these fields. It holds exactly one assignment for each of the eighteen blank finals
        // declared above. No statement reads another field, so the order of these lines has no
        // effect. A new field declared without a value needs its own line here, and assigning any
        // listed name a second time is a compile error.
        checkinternet = 0x7f1000a4;
        common_error = 0x7f1000b4;
        dialog_no_button = 0x7f1000f0;
        dialog_ok_button = 0x7f1000f1;
        dialog_yes_button = 0x7f1000f2;
        dmt2 = 0x7f1000fc;
        dmt4 = 0x7f100101;
        dmt5 = 0x7f100104;
        error_occured = 0x7f100133;
        location_permission_dialog_title = 0x7f1001c0;
        location_services_off = 0x7f1001c1;
        ntd_registration = 0x7f10027a;
        ntd_send_money = 0x7f10027c;
        open_location_settings = 0x7f100283;
        plsselectbank = 0x7f1002dd;
        rdservicestatus = 0x7f100315;
        rdservicestatusother = 0x7f100316;
        // This is the final assignment. When the block finishes, class initialization is complete,
        // and each final field's value is visible to every thread that uses the class from then
        // on.
        selectedservies = 0x7f10033f;
    }
}
