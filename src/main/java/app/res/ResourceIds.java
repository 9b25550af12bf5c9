/*
 * Holds a fixed table of named int identifiers as public static final fields, with no methods and
 * no instance state, so other code reads each one directly through the class name. Every field is
 * a compile-time constant, so the Java compiler copies its value into each class that uses it.
 * Editing a value here therefore has no effect on classes already compiled against the old one
 * until they are rebuilt. Values rise strictly from the first field to the last, so no two names
 * share a value. Many neighbouring values skip numbers, so code must never work out one identifier
 * from another by adding or subtracting.
 */
package app.res;

/**
 * Declared final and holding only static members, so callers use the class name and never need an
 * instance. Because every value is a distinct compile-time constant, any set of these fields can
 * serve together as case labels in one switch without a duplicate-label error.
 */
public final class ResourceIds {
    /**
     * The fields run in character-code order of their names, where every upper-case letter sorts
     * before any lower-case one. That is why NoRecent and PANCard come before aadharbackimage. The
     * values climb in that same order, starting here at 2131755013.
     */
    public static final int NoRecent = 2131755013;
    public static final int PANCard = 2131755014;
    public static final int aadharbackimage = 2131755024;
    public static final int aadharfrontimage = 2131755026;
    /**
     * The abc_ run holds 27 fields with consecutive values, 2131755031 through 2131755057. The
     * following field, account, jumps to 2131755061, so the three numbers in between name nothing
     * in this class.
     */
    public static final int abc_action_bar_home_description = 2131755031;
    public static final int abc_action_bar_up_description = 2131755032;
    public static final int abc_action_menu_overflow_description = 2131755033;
    public static final int abc_action_mode_done = 2131755034;
    public static final int abc_activity_chooser_view_see_all = 2131755035;
    public static final int abc_activitychooserview_choose_application = 2131755036;
    public static final int abc_capital_off = 2131755037;
    public static final int abc_capital_on = 2131755038;
    public static final int abc_menu_alt_shortcut_label = 2131755039;
    public static final int abc_menu_ctrl_shortcut_label = 2131755040;
    public static final int abc_menu_delete_shortcut_label = 2131755041;
    public static final int abc_menu_enter_shortcut_label = 2131755042;
    public static final int abc_menu_function_shortcut_label = 2131755043;
    public static final int abc_menu_meta_shortcut_label = 2131755044;
    public static final int abc_menu_shift_shortcut_label = 2131755045;
    public static final int abc_menu_space_shortcut_label = 2131755046;
    public static final int abc_menu_sym_shortcut_label = 2131755047;
    public static final int abc_prepend_shortcut_label = 2131755048;
    public static final int abc_search_hint = 2131755049;
    public static final int abc_searchview_description_clear = 2131755050;
    public static final int abc_searchview_description_query = 2131755051;
    public static final int abc_searchview_description_search = 2131755052;
    public static final int abc_searchview_description_submit = 2131755053;
    public static final int abc_searchview_description_voice = 2131755054;
    public static final int abc_shareactionprovider_share_with = 2131755055;
    public static final int abc_shareactionprovider_share_with_application = 2131755056;
    public static final int abc_toolbar_collapse_description = 2131755057;
    public static final int account = 2131755061;
    public static final int addbeneficary = 2131755067;
    public static final int addkyc = 2131755068;
    public static final int aeps = 2131755081;
    public static final int aeps_2 = 2131755082;
    public static final int aeps_settelment = 2131755084;
    public static final int amount = 2131755095;
    public static final int app_name = 2131755097;
    public static final int appbar_scrolling_view_behavior = 2131755098;
    public static final int bal = 2131755101;
    public static final int balance = 2131755102;
    public static final int bankdetails = 2131755105;
    public static final int benificarylist = 2131755109;
    public static final int billpayment = 2131755111;
    public static final int book_ticket = 2131755115;
    public static final int bottom_sheet_behavior = 2131755118;
    public static final int broadbandbill = 2131755122;
    public static final int btn_fetchbill = 2131755128;
    public static final int btn_logout = 2131755130;
    public static final int btn_pay = 2131755131;
    public static final int btn_roffer = 2131755133;
    public static final int btn_search = 2131755134;
    public static final int btn_submit = 2131755136;
    public static final int btn_verify = 2131755137;
    public static final int bus_private = 2131755139;
    public static final int bus_st = 2131755141;
    public static final int button_back = 2131755145;
    public static final int button_home = 2131755146;
    public static final int c_drawer = 2131755147;
    public static final int cabletv = 2131755148;
    public static final int cancel = 2131755150;
    public static final int cash_deposite = 2131755158;
    public static final int changemob = 2131755163;
    public static final int changepassword = 2131755164;
    public static final int changepin = 2131755165;
    public static final int character_counter_content_description = 2131755167;
    public static final int character_counter_overflowed_content_description = 2131755168;
    public static final int character_counter_pattern = 2131755169;
    public static final int checkinternet = 2131755172;
    public static final int chgdamt = 2131755173;
    public static final int chgdtype = 2131755174;
    public static final int chgtype = 2131755175;
    public static final int chip_text = 2131755176;
    public static final int clear_text_end_icon_content_description = 2131755183;
    public static final int com_crashlytics_android_build_id = 2131755186;
    public static final int comingsoon = 2131755187;
    /**
     * The 18 fields whose names begin with common_, down to common_signin_button_text_long, take
     * consecutive values 2131755189 through 2131755206. Nothing stands between them in name order,
     * so no number in that range is left out.
     */
    public static final int common_google_play_services_enable_button = 2131755189;
    public static final int common_google_play_services_enable_text = 2131755190;
    public static final int common_google_play_services_enable_title = 2131755191;
    public static final int common_google_play_services_install_button = 2131755192;
    public static final int common_google_play_services_install_text = 2131755193;
    public static final int common_google_play_services_install_title = 2131755194;
    public static final int common_google_play_services_notification_channel_name = 2131755195;
    public static final int common_google_play_services_notification_ticker = 2131755196;
    public static final int common_google_play_services_unknown_issue = 2131755197;
    public static final int common_google_play_services_unsupported_text = 2131755198;
    public static final int common_google_play_services_update_button = 2131755199;
    public static final int common_google_play_services_update_text = 2131755200;
    public static final int common_google_play_services_update_title = 2131755201;
    public static final int common_google_play_services_updating_text = 2131755202;
    public static final int common_google_play_services_wear_update_text = 2131755203;
    public static final int common_open_on_phone = 2131755204;
    public static final int common_signin_button_text = 2131755205;
    public static final int common_signin_button_text_long = 2131755206;
    public static final int connection_error = 2131755208;
    public static final int contactus = 2131755210;
    public static final int creditcard = 2131755211;
    /**
     * The crop_image_ fields take 2131755213 through 2131755220 in step with their name order.
     * ctc_tequest and current_balance continue the count at 2131755221 and 2131755222.
     */
    public static final int crop_image_activity_no_permissions = 2131755213;
    public static final int crop_image_activity_title = 2131755214;
    public static final int crop_image_menu_crop = 2131755215;
    public static final int crop_image_menu_flip = 2131755216;
    public static final int crop_image_menu_flip_horizontally = 2131755217;
    public static final int crop_image_menu_flip_vertically = 2131755218;
    public static final int crop_image_menu_rotate_left = 2131755219;
    public static final int crop_image_menu_rotate_right = 2131755220;
    public static final int ctc_tequest = 2131755221;
    public static final int current_balance = 2131755222;
    public static final int custcare = 2131755226;
    public static final int date = 2131755229;
    public static final int dialog_no_button = 2131755248;
    public static final int dialog_ok_button = 2131755249;
    public static final int dialog_yes_button = 2131755250;
    public static final int direct_add_balance = 2131755251;
    public static final int disc = 2131755252;
    /**
     * The dmt family is not evenly spaced. dmt2 is 2131755260, dmt2report is 2131755262, and dmt3
     * is 2131755263, so 2131755261 names no field here. The later steps widen to 2 and 3 (dmt4
     * 2131755265, dmt5 2131755268, dmt6 2131755271, dmt7 2131755274). A loop that adds one to dmt1
     * to reach dmt2 would land on dmt1refund instead.
     */
    public static final int dmt = 2131755256;
    public static final int dmt1 = 2131755257;
    public static final int dmt1refund = 2131755258;
    public static final int dmt1report = 2131755259;
    public static final int dmt2 = 2131755260;
    public static final int dmt2report = 2131755262;
    public static final int dmt3 = 2131755263;
    public static final int dmt4 = 2131755265;
    public static final int dmt5 = 2131755268;
    public static final int dmt6 = 2131755271;
    public static final int dmt7 = 2131755274;
    public static final int dth_activation = 2131755286;
    public static final int dthrefresh = 2131755287;
    public static final int dthserviceid = 2131755288;
    public static final int ecommerce = 2131755290;
    public static final int editprofile = 2131755291;
    public static final int eductionfess = 2131755295;
    public static final int electricity = 2131755298;
    public static final int emi = 2131755301;
    public static final int enquiry = 2131755303;
    public static final int entertainment = 2131755310;
    public static final int error_icon_content_description = 2131755314;
    public static final int error_occured = 2131755315;
    public static final int expand_button_title = 2131755316;
    public static final int exposed_dropdown_menu_content_description = 2131755317;
    public static final int fab_transformation_scrim_behavior = 2131755318;
    public static final int fab_transformation_sheet_behavior = 2131755319;
    public static final int fasttag = 2131755320;
    public static final int flightbooking = 2131755327;
    public static final int footer = 2131755328;
    public static final int from_date = 2131755331;
    public static final int gas = 2131755332;
    public static final int hello_blank_fragment = 2131755344;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755346;
    public static final int home = 2131755351;
    public static final int home_page = 2131755352;
    public static final int hospital = 2131755353;
    public static final int hotelbooking = 2131755355;
    public static final int housingsociety = 2131755356;
    public static final int htv_txt = 2131755358;
    public static final int icon_content_description = 2131755364;
    public static final int ifsc = 2131755366;
    public static final int inconvinience = 2131755369;
    public static final int insurance = 2131755371;
    public static final int insurancepayment = 2131755372;
    public static final int internet = 2131755375;
    public static final int irctc_booking = 2131755377;
    public static final int item_view_role_description = 2131755380;
    public static final int kyc_upload = 2131755383;
    public static final int lbl_dth = 2131755396;
    public static final int lbl_email = 2131755398;
    public static final int lbl_express = 2131755399;
    public static final int lbl_fromdate = 2131755404;
    public static final int lbl_landline = 2131755407;
    public static final int lbl_mobile = 2131755416;
    public static final int lbl_name = 2131755418;
    public static final int lbl_operator = 2131755421;
    public static final int lbl_postpaid = 2131755424;
    public static final int lbl_prepaid = 2131755426;
    public static final int lbl_todate = 2131755435;
    public static final int lbl_waterbill = 2131755438;
    public static final int loanrepayment = 2131755452;
    public static final int location_permission_dialog_message = 2131755455;
    public static final int location_permission_dialog_title = 2131755456;
    public static final int location_services_off = 2131755457;
    public static final int material_slider_range_end = 2131755471;
    public static final int material_slider_range_start = 2131755472;
    public static final int matm = 2131755480;
    public static final int maxamt = 2131755481;
    public static final int minamt = 2131755486;
    public static final int ministatement = 2131755488;
    public static final int mobilelength = 2131755491;
    public static final int movie_booking = 2131755494;
    /**
     * mt_refund sorts before mtransfer because the underscore has a lower character code than the
     * letter r. Its value, 2131755497, is accordingly lower than mtransfer's 2131755499.
     */
    public static final int mt_refund = 2131755497;
    public static final int mt_report = 2131755498;
    public static final int mtransfer = 2131755499;
    public static final int mtransfer1 = 2131755500;
    public static final int mtransfer2 = 2131755501;
    public static final int mtransfer3 = 2131755502;
    /**
     * The 35 fields from here through mtrl_picker_toggle_to_year_selection take consecutive values
     * 2131755504 through 2131755538. mtransfer3 just above is 2131755502, so 2131755503 is unused.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755504;
    public static final int mtrl_chip_close_icon_content_description = 2131755505;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755506;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755507;
    public static final int mtrl_picker_a11y_next_month = 2131755508;
    public static final int mtrl_picker_a11y_prev_month = 2131755509;
    public static final int mtrl_picker_announce_current_selection = 2131755510;
    public static final int mtrl_picker_cancel = 2131755511;
    public static final int mtrl_picker_confirm = 2131755512;
    public static final int mtrl_picker_date_header_selected = 2131755513;
    public static final int mtrl_picker_date_header_title = 2131755514;
    public static final int mtrl_picker_date_header_unselected = 2131755515;
    public static final int mtrl_picker_day_of_week_column_header = 2131755516;
    public static final int mtrl_picker_invalid_format = 2131755517;
    public static final int mtrl_picker_invalid_format_example = 2131755518;
    public static final int mtrl_picker_invalid_format_use = 2131755519;
    public static final int mtrl_picker_invalid_range = 2131755520;
    public static final int mtrl_picker_navigate_to_year_description = 2131755521;
    public static final int mtrl_picker_out_of_range = 2131755522;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755523;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755524;
    public static final int mtrl_picker_range_header_selected = 2131755525;
    public static final int mtrl_picker_range_header_title = 2131755526;
    public static final int mtrl_picker_range_header_unselected = 2131755527;
    public static final int mtrl_picker_save = 2131755528;
    public static final int mtrl_picker_text_input_date_hint = 2131755529;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755530;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755531;
    public static final int mtrl_picker_text_input_day_abbr = 2131755532;
    public static final int mtrl_picker_text_input_month_abbr = 2131755533;
    public static final int mtrl_picker_text_input_year_abbr = 2131755534;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755535;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755536;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755537;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755538;
    public static final int municipalservices = 2131755542;
    public static final int municipaltaxes = 2131755544;
    public static final int mydetails = 2131755547;
    /**
     * networkAuth (2131755555) comes before networkError (2131755556) because capital A sorts
     * before capital E. The capital letter inside the name decides the order here, not the
     * lower-case prefix.
     */
    public static final int networkAuth = 2131755555;
    public static final int networkError = 2131755556;
    public static final int nothing = 2131755565;
    public static final int notification_txt = 2131755566;
    /**
     * The step from notification_txt at 2131755566 to numberformaterror at 2131755645 is 79. That
     * is the widest gap between neighbouring fields in the class.
     */
    public static final int numberformaterror = 2131755645;
    public static final int o_drawer = 2131755646;
    public static final int offlineservices = 2131755647;
    public static final int open_location_settings = 2131755651;
    public static final int os = 2131755655;
    public static final int otherutility = 2131755658;
    public static final int password_toggle_content_description = 2131755669;
    public static final int path_password_eye = 2131755670;
    public static final int path_password_eye_mask_strike_through = 2131755671;
    public static final int path_password_eye_mask_visible = 2131755672;
    public static final int path_password_strike_through = 2131755673;
    public static final int paybill = 2131755675;
    public static final int paysuccess_header = 2131755677;
    public static final int paysuccess_to = 2131755678;
    public static final int paysuccess_txn_id = 2131755679;
    public static final int paysuccess_youpaid = 2131755680;
    public static final int pick_image_intent_text = 2131755689;
    public static final int pin_pwd = 2131755690;
    public static final int pinentercorrect = 2131755692;
    public static final int plsdigitsmspin = 2131755693;
    public static final int plsenteradharno = 2131755696;
    public static final int plsenteramnt = 2131755699;
    public static final int plsentercity = 2131755702;
    public static final int plsentercrectamnt = 2131755705;
    public static final int plsenterdate = 2131755709;
    public static final int plsenterdigitmobno = 2131755711;
    public static final int plsenteremail = 2131755714;
    public static final int plsenteremailformat = 2131755716;
    public static final int plsenteridno = 2131755720;
    public static final int plsentermobileno = 2131755723;
    public static final int plsentermobno = 2131755724;
    public static final int plsentername = 2131755725;
    public static final int plsentersmspin = 2131755734;
    public static final int plsselectbank = 2131755741;
    public static final int plsselectpaymethod = 2131755744;
    public static final int plsseleramnt = 2131755748;
    public static final int plsselid = 2131755749;
    public static final int postpaidserviceid = 2131755757;
    public static final int prepaidserviceid = 2131755758;
    public static final int product_order = 2131755761;
    public static final int profile = 2131755762;
    public static final int prrof_value = 2131755764;
    /**
     * The 30 range_ fields take consecutive values 2131755766 through 2131755795. rateus continues
     * directly at 2131755796.
     */
    public static final int range_ampm_circle_radius_multiplier = 2131755766;
    public static final int range_cancel = 2131755767;
    public static final int range_circle_radius_multiplier = 2131755768;
    public static final int range_circle_radius_multiplier_24HourMode = 2131755769;
    public static final int range_day_of_week_label_typeface = 2131755770;
    public static final int range_day_picker_description = 2131755771;
    public static final int range_deleted_key = 2131755772;
    public static final int range_done_label = 2131755773;
    public static final int range_from = 2131755774;
    public static final int range_hour_picker_description = 2131755775;
    public static final int range_item_is_selected = 2131755776;
    public static final int range_minute_picker_description = 2131755777;
    public static final int range_numbers_radius_multiplier_inner = 2131755778;
    public static final int range_numbers_radius_multiplier_normal = 2131755779;
    public static final int range_numbers_radius_multiplier_outer = 2131755780;
    public static final int range_ok = 2131755781;
    public static final int range_radial_numbers_typeface = 2131755782;
    public static final int range_sans_serif = 2131755783;
    public static final int range_select_day = 2131755784;
    public static final int range_select_hours = 2131755785;
    public static final int range_select_minutes = 2131755786;
    public static final int range_select_year = 2131755787;
    public static final int range_selection_radius_multiplier = 2131755788;
    public static final int range_text_size_multiplier_inner = 2131755789;
    public static final int range_text_size_multiplier_normal = 2131755790;
    public static final int range_text_size_multiplier_outer = 2131755791;
    public static final int range_time_placeholder = 2131755792;
    public static final int range_time_separator = 2131755793;
    public static final int range_to = 2131755794;
    public static final int range_year_picker_description = 2131755795;
    public static final int rateus = 2131755796;
    public static final int reception_mo_number = 2131755799;
    public static final int recharge = 2131755800;
    public static final int redeem = 2131755805;
    public static final int refresh = 2131755809;
    public static final int scanandpay = 2131755827;
    public static final int scanpayreport = 2131755828;
    public static final int search_menu_title = 2131755829;
    public static final int select_bank = 2131755834;
    public static final int selfbamk = 2131755842;
    public static final int sender_mobno = 2131755845;
    public static final int sender_name = 2131755846;
    public static final int sendmoney = 2131755847;
    public static final int serverError = 2131755848;
    public static final int setting = 2131755851;
    public static final int shareapp = 2131755854;
    public static final int smspin = 2131755860;
    public static final int status = 2131755866;
    public static final int status_bar_notification_info_overflow = 2131755868;
    public static final int subscriptionservices = 2131755874;
    public static final int subtype = 2131755875;
    public static final int summary_collapsed_preference_list = 2131755876;
    public static final int syncuser = 2131755880;
    /**
     * title_1 through title_4, then to_date and tollfree, run without a gap from 2131755894 to
     * 2131755899. The numbered titles sit in digit order, so title_1 is the smallest.
     */
    public static final int text_1 = 2131755890;
    public static final int timeout = 2131755893;
    public static final int title_1 = 2131755894;
    public static final int title_2 = 2131755895;
    public static final int title_3 = 2131755896;
    public static final int title_4 = 2131755897;
    public static final int to_date = 2131755898;
    public static final int tollfree = 2131755899;
    public static final int topuplist = 2131755902;
    public static final int topuprcv = 2131755903;
    public static final int topuprequest = 2131755904;
    public static final int topuprequestlist = 2131755905;
    public static final int trnstatus = 2131755915;
    /**
     * tryAgain follows trnstatus because n sorts before y in the third character. Its value is
     * therefore one higher, 2131755916 against 2131755915.
     */
    public static final int tryAgain = 2131755916;
    /**
     * txt_Registration sorts ahead of txt_complaint because capital R has a lower character code
     * than lower-case c. Its value, 2131755919, is below txt_complaint's 2131755926.
     */
    public static final int txt_Registration = 2131755919;
    public static final int txt_complaint = 2131755926;
    public static final int txt_complaint_status = 2131755927;
    public static final int txt_mdebit = 2131755932;
    public static final int txt_reports = 2131755941;
    public static final int txt_topup = 2131755942;
    public static final int txt_voucher = 2131755944;
    public static final int txt_vouchersummary = 2131755945;
    public static final int txt_youaresending = 2131755946;
    public static final int type_your_message = 2131755947;
    public static final int ucn = 2131755948;
    /**
     * The five ucrop_ fields take 2131755949 through 2131755953 consecutively. upi_details then
     * resumes at 2131755956.
     */
    public static final int ucrop_error_input_data_is_absent = 2131755949;
    public static final int ucrop_label_edit_photo = 2131755950;
    public static final int ucrop_label_original = 2131755951;
    public static final int ucrop_menu_crop = 2131755952;
    public static final int ucrop_mutate_exception_hint = 2131755953;
    public static final int upi_details = 2131755956;
    public static final int upi_id = 2131755957;
    public static final int v7_preference_off = 2131755968;
    public static final int v7_preference_on = 2131755969;
    /**
     * This last field holds the largest value, 2131755977. All 366 fields therefore fall between
     * 2131755013 and 2131755977, a span of 965 numbers, so about 599 numbers in that span have no
     * name here. Every value is positive and below Integer.MAX_VALUE, 2147483647, so each fits an
     * int without overflow.
     */
    public static final int waitMsg = 2131755977;
}
