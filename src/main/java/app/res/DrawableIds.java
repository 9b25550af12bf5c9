/*
 * Maps each name to a fixed int and holds no methods or mutable state, so callers simply read
 * DrawableIds.name wherever an int identifier is needed. Most fields are initialized inline with a
 * literal. That makes them constant variables, which the Java compiler copies into every class
 * that reads them, so a changed value here reaches a caller only after that caller is recompiled.
 * Five fields (confirmation, correct, error, ic_dialog_info, success) are instead blank finals
 * filled in by the static initializer at the end, so reading them is an ordinary run-time static
 * read. Taken in declaration order, with those five at the positions their values belong, the
 * values strictly increase, so no two names share a value.
 */
package app.res;

/**
 * Identifiers for drawable.
 */
public final class DrawableIds {
    /**
     * Smallest value in the class, 2131230734, and the next field is exactly one higher. Nothing
     * here ties the other values to this one, so it cannot serve as a base for working out the
     * rest by offset; later gaps in the sequence would make such arithmetic land on the wrong
     * value.
     */
    public static final int first_drawable = 2131230734;
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230735;
    public static final int abc_action_bar_item_background_material = 2131230736;
    public static final int abc_btn_borderless_material = 2131230737;
    public static final int abc_btn_check_material = 2131230738;
    public static final int abc_btn_check_material_anim = 2131230739;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230740;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230741;
    public static final int abc_btn_colored_material = 2131230742;
    public static final int abc_btn_default_mtrl_shape = 2131230743;
    public static final int abc_btn_radio_material = 2131230744;
    public static final int abc_btn_radio_material_anim = 2131230745;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230746;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230747;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230748;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230749;
    public static final int abc_cab_background_internal_bg = 2131230750;
    public static final int abc_cab_background_top_material = 2131230751;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230752;
    public static final int abc_control_background_material = 2131230753;
    public static final int abc_dialog_material_background = 2131230754;
    public static final int abc_edit_text_material = 2131230755;
    public static final int abc_ic_ab_back_material = 2131230756;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230757;
    public static final int abc_ic_clear_material = 2131230758;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230759;
    public static final int abc_ic_go_search_api_material = 2131230760;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230761;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230762;
    public static final int abc_ic_menu_overflow_material = 2131230763;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230764;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230765;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230766;
    public static final int abc_ic_search_api_material = 2131230767;
    public static final int abc_ic_voice_search_api_material = 2131230768;
    public static final int abc_item_background_holo_dark = 2131230769;
    public static final int abc_item_background_holo_light = 2131230770;
    public static final int abc_list_divider_material = 2131230771;
    public static final int abc_list_divider_mtrl_alpha = 2131230772;
    public static final int abc_list_focused_holo = 2131230773;
    public static final int abc_list_longpressed_holo = 2131230774;
    public static final int abc_list_pressed_holo_dark = 2131230775;
    public static final int abc_list_pressed_holo_light = 2131230776;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230777;
    public static final int abc_list_selector_background_transition_holo_light = 2131230778;
    public static final int abc_list_selector_disabled_holo_dark = 2131230779;
    public static final int abc_list_selector_disabled_holo_light = 2131230780;
    public static final int abc_list_selector_holo_dark = 2131230781;
    public static final int abc_list_selector_holo_light = 2131230782;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230783;
    public static final int abc_popup_background_mtrl_mult = 2131230784;
    public static final int abc_ratingbar_indicator_material = 2131230785;
    public static final int abc_ratingbar_material = 2131230786;
    public static final int abc_ratingbar_small_material = 2131230787;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230788;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230789;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230790;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230791;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230792;
    public static final int abc_seekbar_thumb_material = 2131230793;
    public static final int abc_seekbar_tick_mark_material = 2131230794;
    public static final int abc_seekbar_track_material = 2131230795;
    public static final int abc_spinner_mtrl_am_alpha = 2131230796;
    public static final int abc_spinner_textfield_background_material = 2131230797;
    /**
     * The sequence jumps here from 2131230797 to 2131230800, so two values have no name.
     * Neighbouring constants are not guaranteed to differ by one, and stepping from one identifier
     * to the next by adding 1 can reach a value that nothing in this class names.
     */
    public static final int abc_switch_thumb_material = 2131230800;
    public static final int abc_switch_track_mtrl_alpha = 2131230801;
    public static final int abc_tab_indicator_material = 2131230802;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230803;
    public static final int abc_text_cursor_material = 2131230804;
    /**
     * Another gap: 2131230804 on the line above, then 2131230808 here, leaving three values
     * between them unnamed.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230808;
    public static final int abc_textfield_default_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230811;
    public static final int abc_textfield_search_material = 2131230812;
    public static final int abc_vector_test = 2131230813;
    public static final int aeps = 2131230814;
    public static final int aepssettalment = 2131230815;
    /**
     * attach (2131230819) and attch (2131230820) are two separate constants despite their
     * near-identical names. Referencing one where the other was meant still compiles and silently
     * yields a different value.
     */
    public static final int attach = 2131230819;
    public static final int attch = 2131230820;
    public static final int avd_hide_password = 2131230821;
    public static final int avd_show_password = 2131230822;
    public static final int bal_round = 2131230823;
    public static final int bank = 2131230826;
    public static final int bankdetails = 2131230827;
    public static final int banks = 2131230828;
    public static final int billpayment = 2131230832;
    public static final int broadband = 2131230836;
    public static final int btn_background = 2131230837;
    public static final int btn_background_blue = 2131230838;
    public static final int btn_checkbox_checked_mtrl = 2131230840;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230841;
    public static final int btn_checkbox_unchecked_mtrl = 2131230842;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230843;
    public static final int btn_radio_off_mtrl = 2131230847;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230848;
    public static final int btn_radio_on_mtrl = 2131230849;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230850;
    public static final int bus = 2131230851;
    public static final int buttonshape = 2131230852;
    public static final int buttonshape2 = 2131230853;
    public static final int cabletv = 2131230854;
    public static final int calendar = 2131230855;
    public static final int calendar1 = 2131230856;
    public static final int cashdeposite = 2131230859;
    public static final int changepwd = 2131230865;
    public static final int chat = 2131230868;
    public static final int check_operator = 2131230871;
    public static final int circle_background = 2131230874;
    public static final int cms = 2131230878;
    /**
     * From here through common_google_signin_btn_text_light_normal_background the values run
     * without a gap, 2131230880 to 2131230898: nineteen names for nineteen consecutive values.
     */
    public static final int common_full_open_on_phone = 2131230880;
    public static final int common_google_signin_btn_icon_dark = 2131230881;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230882;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230883;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230884;
    public static final int common_google_signin_btn_icon_disabled = 2131230885;
    public static final int common_google_signin_btn_icon_light = 2131230886;
    public static final int common_google_signin_btn_icon_light_focused = 2131230887;
    public static final int common_google_signin_btn_icon_light_normal = 2131230888;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230889;
    public static final int common_google_signin_btn_text_dark = 2131230890;
    public static final int common_google_signin_btn_text_dark_focused = 2131230891;
    public static final int common_google_signin_btn_text_dark_normal = 2131230892;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230893;
    public static final int common_google_signin_btn_text_disabled = 2131230894;
    public static final int common_google_signin_btn_text_light = 2131230895;
    public static final int common_google_signin_btn_text_light_focused = 2131230896;
    public static final int common_google_signin_btn_text_light_normal = 2131230897;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230898;
    public static final int complaint_registration = 2131230899;
    public static final int complaint_status = 2131230900;
    /**
     * Declared without an initializer, so this is a blank final that the static block assigns
     * 2131230901. Because it is not a constant variable, its value is read at run time rather than
     * copied into callers. It also cannot appear as a case label in a switch statement, which
     * requires a constant expression. Moving the literal up onto this line would change both
     * facts.
     */
    public static final int confirmation;
    /**
     * Also a blank final, set to 2131230902 in the static block. It and confirmation fill the two
     * values between complaint_status (2131230900) and credit_card_black_24dp (2131230903),
     * keeping the ascending order unbroken.
     */
    public static final int correct;
    public static final int credit_card_black_24dp = 2131230903;
    public static final int creditcard = 2131230904;
    public static final int ctc = 2131230905;
    public static final int dblist = 2131230915;
    public static final int design_fab_background = 2131230916;
    public static final int design_ic_visibility = 2131230917;
    public static final int design_ic_visibility_off = 2131230918;
    public static final int design_password_eye = 2131230919;
    public static final int design_snackbar_background = 2131230920;
    public static final int dialog_btn_rounded = 2131230921;
    public static final int dialog_circle = 2131230922;
    public static final int dialog_round = 2131230923;
    public static final int discount = 2131230924;
    public static final int discountmatrix = 2131230925;
    public static final int dth = 2131230928;
    public static final int dth_activation = 2131230929;
    public static final int dth_refersh = 2131230930;
    public static final int ecommerce = 2131230931;
    public static final int ecommerce_report = 2131230932;
    public static final int edit = 2131230933;
    public static final int edittext_background = 2131230934;
    /**
     * educationfees (2131230936) and eductionfees (2131230937) are distinct constants. The value
     * 2131230935, just below them, belongs to no name here.
     */
    public static final int educationfees = 2131230936;
    public static final int eductionfees = 2131230937;
    public static final int electricity = 2131230938;
    public static final int emi = 2131230939;
    public static final int enquiry = 2131230940;
    public static final int entertainment = 2131230941;
    /**
     * Blank final assigned 2131230942 in the static block, the single value between entertainment
     * (2131230941) and fab_refund (2131230943). As with confirmation, it is read at run time and
     * is not usable as a switch case label.
     */
    public static final int error;
    public static final int fab_refund = 2131230943;
    public static final int fast = 2131230944;
    public static final int fasttag = 2131230945;
    public static final int flight = 2131230949;
    public static final int fundrequest = 2131230951;
    public static final int gas = 2131230952;
    public static final int googleg_disabled_color_18 = 2131230953;
    public static final int googleg_standard_color_18 = 2131230954;
    public static final int homepagelogo = 2131230959;
    public static final int hospital = 2131230960;
    public static final int housing = 2131230961;
    public static final int housing_society = 2131230962;
    public static final int ic__close = 2131230963;
    public static final int ic__logout = 2131230965;
    public static final int ic_abtus_sms = 2131230966;
    public static final int ic_add = 2131230967;
    public static final int ic_add_beneficary = 2131230969;
    public static final int ic_arrow = 2131230973;
    public static final int ic_arrow_down_24dp = 2131230974;
    public static final int ic_bankdetail = 2131230975;
    public static final int ic_benefeciarylist = 2131230986;
    public static final int ic_bookmark_24dp = 2131230988;
    public static final int ic_broadband = 2131230989;
    public static final int ic_calander = 2131230990;
    public static final int ic_chat = 2131230992;
    public static final int ic_circle_sm1 = 2131230995;
    public static final int ic_complaints_entry = 2131231001;
    public static final int ic_correct_transparent = 2131231002;
    public static final int ic_credit_card_red_24dp = 2131231003;
    public static final int ic_customercare = 2131231004;
    public static final int ic_dialog_error = 2131231006;
    /**
     * Unlike its neighbours ic_dialog_error (2131231006) and ic_dialog_warning (2131231008), which
     * are inline constants, this one is a blank final set to 2131231007 in the static block. A
     * switch over the three dialog icons can therefore use only the other two as case labels.
     */
    public static final int ic_dialog_info;
    public static final int ic_dialog_warning = 2131231008;
    public static final int ic_dmt1 = 2131231011;
    public static final int ic_download = 2131231017;
    public static final int ic_drawer = 2131231018;
    public static final int ic_dth = 2131231019;
    public static final int ic_dth_old = 2131231020;
    public static final int ic_electricity = 2131231024;
    public static final int ic_emi = 2131231025;
    public static final int ic_emicard = 2131231026;
    public static final int ic_format_list_bulleted_black_24dp = 2131231029;
    public static final int ic_gas = 2131231030;
    public static final int ic_gift = 2131231031;
    public static final int ic_home_aeps = 2131231033;
    public static final int ic_hotel = 2131231034;
    /**
     * ic_insrance (2131231037) and ic_insurance (2131231038) are different constants one value
     * apart. Choosing between them picks a different identifier, not an alias of the same one.
     */
    public static final int ic_insrance = 2131231037;
    public static final int ic_insurance = 2131231038;
    public static final int ic_key = 2131231040;
    public static final int ic_kycupload = 2131231042;
    public static final int ic_landline = 2131231043;
    public static final int ic_list_outstanding = 2131231049;
    public static final int ic_member_debit = 2131231053;
    public static final int ic_money_transfer = 2131231054;
    public static final int ic_movie = 2131231055;
    public static final int ic_mtrl_checked_circle = 2131231057;
    public static final int ic_mtrl_chip_checked_black = 2131231058;
    public static final int ic_mtrl_chip_checked_circle = 2131231059;
    public static final int ic_mtrl_chip_close_circle = 2131231060;
    public static final int ic_nav_eye = 2131231061;
    public static final int ic_nav_key = 2131231062;
    public static final int ic_nav_logout = 2131231063;
    public static final int ic_nav_password = 2131231064;
    public static final int ic_nav_phone = 2131231065;
    public static final int ic_navhome = 2131231066;
    public static final int ic_notice = 2131231067;
    public static final int ic_notification_count = 2131231068;
    public static final int ic_notifications = 2131231069;
    public static final int ic_paysuccess = 2131231072;
    public static final int ic_person_registration_24dp = 2131231073;
    public static final int ic_phone = 2131231074;
    public static final int ic_phones = 2131231076;
    public static final int ic_pin = 2131231077;
    public static final int ic_postpaid = 2131231078;
    public static final int ic_prepaid = 2131231079;
    public static final int ic_profile = 2131231081;
    public static final int ic_refresh = 2131231086;
    public static final int ic_refund = 2131231087;
    public static final int ic_registration = 2131231088;
    public static final int ic_reports = 2131231101;
    public static final int ic_rupee = 2131231104;
    public static final int ic_rupee_xlarge = 2131231105;
    public static final int ic_rupeewhite = 2131231107;
    public static final int ic_search = 2131231109;
    public static final int ic_sendmoney = 2131231111;
    public static final int ic_settings = 2131231113;
    public static final int ic_smartphone = 2131231115;
    public static final int ic_status = 2131231117;
    public static final int ic_success = 2131231118;
    public static final int ic_toll = 2131231121;
    public static final int ic_toll_road = 2131231122;
    public static final int ic_topup = 2131231123;
    public static final int ic_train = 2131231128;
    public static final int ic_up = 2131231136;
    public static final int ic_user_req = 2131231139;
    public static final int ic_utility = 2131231140;
    public static final int ic_voucher = 2131231143;
    public static final int ic_voucher_summary = 2131231145;
    public static final int ic_wallet = 2131231146;
    public static final int ic_wallet_history = 2131231147;
    public static final int ic_white_wallet = 2131231149;
    public static final int ic_wireless_internet = 2131231150;
    public static final int ic_wt = 2131231151;
    public static final int icon = 2131231164;
    public static final int imagenotavailable = 2131231165;
    public static final int img = 2131231166;
    /**
     * The largest jump in the class: from img at 2131231166 to 2131231592 here, a difference of
     * 426, with no name for any value in between.
     */
    public static final int information = 2131231592;
    public static final int insurance = 2131231595;
    public static final int insurance1 = 2131231596;
    public static final int insurance_selected = 2131231597;
    public static final int internal_circle_background = 2131231598;
    public static final int internet = 2131231599;
    public static final int internet_selected = 2131231600;
    public static final int kyc = 2131231603;
    public static final int landline = 2131231604;
    public static final int lasttentransaction = 2131231605;
    public static final int ledger = 2131231607;
    public static final int list = 2131231608;
    public static final int loanrepayment = 2131231612;
    public static final int lower_arrow = 2131231615;
    public static final int material_ic_calendar_black_24dp = 2131231617;
    public static final int material_ic_clear_black_24dp = 2131231618;
    public static final int material_ic_edit_black_24dp = 2131231619;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231620;
    /**
     * Steps from 2131231620 on the line above to 2131231623, so two values are skipped even though
     * the neighbouring names look like a matching left/right pair.
     */
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231623;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231624;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231625;
    public static final int matm = 2131231626;
    public static final int memberdebit = 2131231627;
    public static final int ministatement = 2131231629;
    public static final int mlist = 2131231630;
    public static final int mn = 2131231631;
    public static final int moneytransfer = 2131231632;
    public static final int more = 2131231633;
    public static final int moutstanding = 2131231634;
    public static final int mt_bottom_selector = 2131231635;
    public static final int mt_nav_bottom_selector = 2131231636;
    public static final int mtrl_dialog_background = 2131231637;
    public static final int mtrl_dropdown_arrow = 2131231638;
    public static final int mtrl_ic_arrow_drop_down = 2131231639;
    public static final int mtrl_ic_arrow_drop_up = 2131231640;
    public static final int mtrl_ic_cancel = 2131231641;
    public static final int mtrl_ic_error = 2131231642;
    public static final int mtrl_popupmenu_background = 2131231644;
    public static final int mtrl_popupmenu_background_dark = 2131231645;
    public static final int mtrl_tabs_default_indicator = 2131231646;
    public static final int municipalservice = 2131231647;
    public static final int municipaltaxes = 2131231648;
    public static final int myledger = 2131231651;
    public static final int navigation_empty_icon = 2131231653;
    /**
     * From here through notify_panel_notification_icon_bg the values run consecutively from
     * 2131231655 to 2131231666, twelve names for twelve values.
     */
    public static final int notification_action_background = 2131231655;
    public static final int notification_bg = 2131231656;
    public static final int notification_bg_low = 2131231657;
    public static final int notification_bg_low_normal = 2131231658;
    public static final int notification_bg_low_pressed = 2131231659;
    public static final int notification_bg_normal = 2131231660;
    public static final int notification_bg_normal_pressed = 2131231661;
    public static final int notification_icon_background = 2131231662;
    public static final int notification_template_icon_bg = 2131231663;
    public static final int notification_template_icon_low_bg = 2131231664;
    public static final int notification_tile_bg = 2131231665;
    public static final int notify_panel_notification_icon_bg = 2131231666;
    public static final int offlineservices = 2131231689;
    public static final int otherutility = 2131231691;
    public static final int otp_background_layout = 2131231692;
    public static final int pancard = 2131231694;
    public static final int plus = 2131231699;
    public static final int preference_list_divider_material = 2131231731;
    public static final int prepaid = 2131231732;
    public static final int prepaid2 = 2131231733;
    public static final int progress_backgound = 2131231738;
    public static final int range_done_background_color = 2131231741;
    public static final int range_done_background_color_dark = 2131231742;
    public static final int range_material_button_background = 2131231743;
    public static final int range_material_button_selected = 2131231744;
    public static final int rateus = 2131231745;
    public static final int recharge_list = 2131231746;
    public static final int refresh = 2131231747;
    public static final int refund = 2131231748;
    public static final int registration = 2131231749;
    /**
     * report (2131231751) and reports (2131231755) are separate constants four values apart, with
     * reportdispute between them.
     */
    public static final int report = 2131231751;
    public static final int report_layoutback = 2131231752;
    public static final int reportdispute = 2131231753;
    public static final int reports = 2131231755;
    public static final int resources = 2131231756;
    public static final int right_arrow = 2131231757;
    public static final int roffer = 2131231758;
    public static final int round = 2131231759;
    public static final int round_text = 2131231760;
    public static final int rounded_editbox = 2131231761;
    public static final int rounded_editbox_error = 2131231762;
    public static final int rounded_editbox_succes = 2131231763;
    public static final int rupee_black = 2131231765;
    public static final int rupee_navy_green = 2131231766;
    public static final int send_money = 2131231774;
    /**
     * setting (2131231775) and settings (2131231776) are distinct constants; the names differ only
     * by a trailing letter.
     */
    public static final int setting = 2131231775;
    public static final int settings = 2131231776;
    public static final int shape_btn_rounded = 2131231782;
    public static final int shape_line = 2131231783;
    public static final int share = 2131231784;
    public static final int signout = 2131231785;
    public static final int subscriptionfees = 2131231788;
    /**
     * Blank final assigned 2131231790 in the static block. subscriptionfees above is 2131231788
     * and telephone below is 2131231794, so it still sits in ascending position. Reading it forces
     * DrawableIds to be initialized if that has not happened yet, which runs the static block
     * first.
     */
    public static final int success;
    public static final int telephone = 2131231794;
    public static final int test_custom_background = 2131231795;
    public static final int theme1_redeem = 2131231798;
    public static final int theme2_redeem = 2131231799;
    public static final int theme2_report_rtlr = 2131231800;
    public static final int theme3_redeem = 2131231801;
    public static final int toast_background = 2131231803;
    public static final int toast_btn_background = 2131231804;
    public static final int tollfree = 2131231805;
    public static final int tooltip_frame_dark = 2131231806;
    public static final int tooltip_frame_light = 2131231807;
    public static final int topup = 2131231808;
    public static final int topup_bal = 2131231809;
    /**
     * topupreqlist (2131231812), topuprequest (2131231813) and topuprequestlist (2131231814) are
     * three consecutive, separate values despite overlapping names.
     */
    public static final int topupreqlist = 2131231812;
    public static final int topuprequest = 2131231813;
    public static final int topuprequestlist = 2131231814;
    public static final int topuptrnsfer = 2131231815;
    public static final int train = 2131231816;
    public static final int transactionstatus = 2131231817;
    public static final int trnstatus = 2131231820;
    /**
     * From here through ucrop_vector_loader_animated the values run without a gap, 2131231822 to
     * 2131231833, twelve names for twelve values.
     */
    public static final int ucrop_ic_angle = 2131231822;
    public static final int ucrop_ic_crop = 2131231823;
    public static final int ucrop_ic_cross = 2131231824;
    public static final int ucrop_ic_done = 2131231825;
    public static final int ucrop_ic_next = 2131231826;
    public static final int ucrop_ic_reset = 2131231827;
    public static final int ucrop_ic_rotate = 2131231828;
    public static final int ucrop_ic_scale = 2131231829;
    public static final int ucrop_shadow_upside = 2131231830;
    public static final int ucrop_vector_ic_crop = 2131231831;
    public static final int ucrop_vector_loader = 2131231832;
    public static final int ucrop_vector_loader_animated = 2131231833;
    public static final int upi = 2131231835;
    public static final int upload_kyc = 2131231836;
    public static final int virtualacdetails = 2131231841;
    public static final int voucher = 2131231843;
    public static final int voucher_summary = 2131231844;
    public static final int wallet = 2131231845;
    public static final int water = 2131231848;
    public static final int water_selected = 2131231849;
    public static final int water_tap = 2131231850;
    public static final int water_unselected = 2131231851;
    public static final int welcome_intro_4 = 2131231852;
    public static final int whatsapp = 2131231853;
    public static final int white_background_border = 2131231854;
    /**
     * Largest value in the class, 2131231856. It follows white_background_border (2131231854) with
     * one unnamed value between them.
     */
    public static final int white_qr = 2131231856;

    static {
        // The static initializer runs once, when the class is first initialized, and must assign
        // each of the five blank finals exactly once. Dropping an assignment or adding a second
        // one is a compile error. None of these statements reads another field, so their order
        // does not affect the result.
        confirmation = 2131230901;
        correct = 2131230902;
        error = 2131230942;
        ic_dialog_info = 2131231007;
        // Last of the five assignments. Once the block completes, every field in the class holds
        // its final value and none can change afterward.
        success = 2131231790;
    }
}
