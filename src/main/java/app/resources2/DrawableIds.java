/*
 * Binds names to fixed int identifiers, one public static final int field per name, with no
 * methods and no mutable state. All values start with 0x7f08 and no two fields share a value.
 * Nearly every field is initialised inline, so it is a constant variable whose value Java copies
 * into code that uses it at compile time. Three blank finals, error, imagenotavailable and
 * success, are set instead in the static block at the end, when the class is first initialised.
 * Inline values ascend down the file, with gaps where no name takes a number.
 */
package app.resources2;

/**
 * Declared final, so no subclass can extend it. It declares no constructor, so Java gives it a
 * public no-argument one, but an instance holds nothing because every field is static.
 */
public final class DrawableIds {
  /**
   * Lowest value in the class at 0x7f08000e. From here through
   * abc_spinner_textfield_background_material at 0x7f08004d, each field is exactly one above the
   * field before it, which makes sixty-four values with no gap.
   */
  public static final int aaa = 0x7f08000e;

  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000f;

  public static final int abc_action_bar_item_background_material = 0x7f080010;

  public static final int abc_btn_borderless_material = 0x7f080011;

  public static final int abc_btn_check_material = 0x7f080012;

  public static final int abc_btn_check_material_anim = 0x7f080013;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080014;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080015;

  public static final int abc_btn_colored_material = 0x7f080016;

  public static final int abc_btn_default_mtrl_shape = 0x7f080017;

  public static final int abc_btn_radio_material = 0x7f080018;

  public static final int abc_btn_radio_material_anim = 0x7f080019;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08001a;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08001b;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001c;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001d;

  public static final int abc_cab_background_internal_bg = 0x7f08001e;

  public static final int abc_cab_background_top_material = 0x7f08001f;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080020;

  public static final int abc_control_background_material = 0x7f080021;

  public static final int abc_dialog_material_background = 0x7f080022;

  public static final int abc_edit_text_material = 0x7f080023;

  public static final int abc_ic_ab_back_material = 0x7f080024;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080025;

  public static final int abc_ic_clear_material = 0x7f080026;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080027;

  public static final int abc_ic_go_search_api_material = 0x7f080028;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080029;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08002a;

  public static final int abc_ic_menu_overflow_material = 0x7f08002b;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002c;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002d;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002e;

  public static final int abc_ic_search_api_material = 0x7f08002f;

  public static final int abc_ic_voice_search_api_material = 0x7f080030;

  public static final int abc_item_background_holo_dark = 0x7f080031;

  public static final int abc_item_background_holo_light = 0x7f080032;

  public static final int abc_list_divider_material = 0x7f080033;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080034;

  public static final int abc_list_focused_holo = 0x7f080035;

  public static final int abc_list_longpressed_holo = 0x7f080036;

  public static final int abc_list_pressed_holo_dark = 0x7f080037;

  public static final int abc_list_pressed_holo_light = 0x7f080038;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080039;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08003a;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08003b;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08003c;

  public static final int abc_list_selector_holo_dark = 0x7f08003d;

  public static final int abc_list_selector_holo_light = 0x7f08003e;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003f;

  public static final int abc_popup_background_mtrl_mult = 0x7f080040;

  public static final int abc_ratingbar_indicator_material = 0x7f080041;

  public static final int abc_ratingbar_material = 0x7f080042;

  public static final int abc_ratingbar_small_material = 0x7f080043;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080044;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080045;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080046;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080047;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080048;

  public static final int abc_seekbar_thumb_material = 0x7f080049;

  public static final int abc_seekbar_tick_mark_material = 0x7f08004a;

  public static final int abc_seekbar_track_material = 0x7f08004b;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004c;

  public static final int abc_spinner_textfield_background_material = 0x7f08004d;

  /**
   * The step here is three, from 0x7f08004d to 0x7f080050, so no field in this class holds
   * 0x7f08004e or 0x7f08004f. A field's value cannot be worked out from its position in the file
   * and must be read from its own initialiser.
   */
  public static final int abc_switch_thumb_material = 0x7f080050;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080051;

  public static final int abc_tab_indicator_material = 0x7f080052;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080053;

  public static final int abc_text_cursor_material = 0x7f080054;

  /**
   * Another skip: abc_text_cursor_material is 0x7f080054 and this field is 0x7f080058, so no field
   * in this class holds 0x7f080055 through 0x7f080057.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080058;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080059;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005a;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005b;

  public static final int abc_textfield_search_material = 0x7f08005c;

  public static final int abc_vector_test = 0x7f08005d;

  public static final int aeps = 0x7f08005e;

  public static final int aepssettalment = 0x7f08005f;

  public static final int attach = 0x7f080063;

  public static final int attch = 0x7f080064;

  public static final int avd_hide_password = 0x7f080065;

  public static final int avd_show_password = 0x7f080066;

  public static final int bal_round = 0x7f080067;

  /**
   * bank, bankdetails and banks are three separate constants with the values 0x7f08006a,
   * 0x7f08006b and 0x7f08006c. Names that share a stem still map to distinct values, so each
   * reference picks exactly the number written beside it.
   */
  public static final int bank = 0x7f08006a;

  public static final int bankdetails = 0x7f08006b;

  public static final int banks = 0x7f08006c;

  public static final int billpayment = 0x7f080070;

  public static final int broadband = 0x7f080074;

  public static final int btn_background = 0x7f080075;

  public static final int btn_checkbox_checked_mtrl = 0x7f080078;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080079;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f08007a;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08007b;

  public static final int btn_radio_off_mtrl = 0x7f08007f;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080080;

  public static final int btn_radio_on_mtrl = 0x7f080081;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080082;

  public static final int bus = 0x7f080083;

  public static final int buttonshape = 0x7f080084;

  public static final int buttonshape2 = 0x7f080085;

  public static final int cabletv = 0x7f080086;

  public static final int calendar = 0x7f080087;

  public static final int calendar1 = 0x7f080088;

  public static final int cashdeposite = 0x7f08008b;

  public static final int changepwd = 0x7f080091;

  public static final int chat = 0x7f080094;

  public static final int check_operator = 0x7f080097;

  public static final int circle_background = 0x7f08009a;

  public static final int cms = 0x7f08009e;

  public static final int common_full_open_on_phone = 0x7f0800a0;

  /**
   * From here through common_google_signin_btn_text_light_normal_background, eighteen fields run
   * from 0x7f0800a1 to 0x7f0800b2 in steps of one, in the same order as their names sort.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f0800a1;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800a2;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800a3;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800a4;

  public static final int common_google_signin_btn_icon_disabled = 0x7f0800a5;

  public static final int common_google_signin_btn_icon_light = 0x7f0800a6;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800a7;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800a8;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800a9;

  public static final int common_google_signin_btn_text_dark = 0x7f0800aa;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800ab;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800ac;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800ad;

  public static final int common_google_signin_btn_text_disabled = 0x7f0800ae;

  public static final int common_google_signin_btn_text_light = 0x7f0800af;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0800b0;

  public static final int common_google_signin_btn_text_light_normal = 0x7f0800b1;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800b2;

  public static final int complaint_registration = 0x7f0800b3;

  public static final int complaint_status = 0x7f0800b4;

  public static final int confirmation = 0x7f0800b5;

  public static final int credit_card_black_24dp = 0x7f0800b7;

  public static final int creditcard = 0x7f0800b8;

  public static final int ctc = 0x7f0800b9;

  public static final int dblist = 0x7f0800c3;

  public static final int design_fab_background = 0x7f0800c4;

  public static final int design_ic_visibility = 0x7f0800c5;

  public static final int design_ic_visibility_off = 0x7f0800c6;

  public static final int design_password_eye = 0x7f0800c7;

  public static final int design_snackbar_background = 0x7f0800c8;

  public static final int dialog_btn_rounded = 0x7f0800c9;

  public static final int dialog_circle = 0x7f0800ca;

  public static final int dialog_round = 0x7f0800cb;

  public static final int discount = 0x7f0800cc;

  public static final int discountmatrix = 0x7f0800cd;

  public static final int dth = 0x7f0800d0;

  public static final int dth_activation = 0x7f0800d1;

  public static final int dth_refersh = 0x7f0800d2;

  public static final int ecommerce = 0x7f0800d3;

  public static final int ecommerce_report = 0x7f0800d4;

  public static final int edit = 0x7f0800d5;

  public static final int edittext_background = 0x7f0800d6;

  /**
   * educationfees (0x7f0800d8) and eductionfees (0x7f0800d9), just below, differ by one letter and
   * by one unit of value. They are two independent constants, so using one name in place of the
   * other changes the number a caller gets.
   */
  public static final int educationfees = 0x7f0800d8;

  public static final int eductionfees = 0x7f0800d9;

  public static final int electricity = 0x7f0800da;

  public static final int emi = 0x7f0800db;

  public static final int enquiry = 0x7f0800dc;

  public static final int entertainment = 0x7f0800dd;

  /**
   * Blank final with no initialiser. Its value, 0x7f0800de, is set in the static block and falls
   * between entertainment at 0x7f0800dd and fast at 0x7f0800e0. Because it is not a constant
   * variable, it cannot be a switch case label, and any read of it makes Java initialise this
   * class first.
   */
  public static final int error;

  public static final int fast = 0x7f0800e0;

  public static final int fasttag = 0x7f0800e1;

  public static final int flight = 0x7f0800e5;

  public static final int fundrequest = 0x7f0800e7;

  public static final int gas = 0x7f0800e8;

  public static final int googleg_disabled_color_18 = 0x7f0800e9;

  public static final int googleg_standard_color_18 = 0x7f0800ea;

  public static final int homepagelogo = 0x7f0800ef;

  public static final int hospital = 0x7f0800f0;

  public static final int housing = 0x7f0800f1;

  public static final int housing_society = 0x7f0800f2;

  /**
   * The double underscore places ic__close (0x7f0800f3) and ic__logout (0x7f0800f5) ahead of
   * ic_abtus_sms (0x7f0800f6). The underscore character sorts before lowercase letters, and the
   * values rise in that same order.
   */
  public static final int ic__close = 0x7f0800f3;

  public static final int ic__logout = 0x7f0800f5;

  public static final int ic_abtus_sms = 0x7f0800f6;

  public static final int ic_add = 0x7f0800f7;

  public static final int ic_arrow = 0x7f0800fd;

  public static final int ic_arrow_down_24dp = 0x7f0800fe;

  public static final int ic_bankdetail = 0x7f0800ff;

  /**
   * ic_broadband is 0x7f08010d, fourteen above ic_bankdetail at 0x7f0800ff. Neighbouring names can
   * still be far apart in value.
   */
  public static final int ic_broadband = 0x7f08010d;

  public static final int ic_calander = 0x7f08010e;

  public static final int ic_chat = 0x7f080110;

  public static final int ic_complaints_entry = 0x7f080119;

  public static final int ic_credit_card_red_24dp = 0x7f08011b;

  public static final int ic_customercare = 0x7f08011c;

  public static final int ic_dialog_error = 0x7f08011e;

  public static final int ic_dialog_info = 0x7f08011f;

  public static final int ic_dialog_warning = 0x7f080120;

  public static final int ic_dmt1 = 0x7f080123;

  public static final int ic_download = 0x7f080129;

  public static final int ic_drawer = 0x7f08012a;

  public static final int ic_dth = 0x7f08012b;

  public static final int ic_dth_old = 0x7f08012c;

  public static final int ic_electricity = 0x7f080130;

  public static final int ic_emi = 0x7f080131;

  public static final int ic_emicard = 0x7f080132;

  public static final int ic_format_list_bulleted_black_24dp = 0x7f080135;

  public static final int ic_gas = 0x7f080136;

  public static final int ic_gift = 0x7f080137;

  public static final int ic_home_aeps = 0x7f080139;

  public static final int ic_hotel = 0x7f08013a;

  public static final int ic_insrance = 0x7f08013d;

  public static final int ic_insurance = 0x7f08013e;

  public static final int ic_key = 0x7f080140;

  public static final int ic_kycupload = 0x7f080142;

  public static final int ic_landline = 0x7f080143;

  public static final int ic_list_outstanding = 0x7f080149;

  public static final int ic_member_debit = 0x7f08014d;

  public static final int ic_money_transfer = 0x7f08014e;

  public static final int ic_movie = 0x7f08014f;

  public static final int ic_mtrl_checked_circle = 0x7f080151;

  public static final int ic_mtrl_chip_checked_black = 0x7f080152;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080153;

  public static final int ic_mtrl_chip_close_circle = 0x7f080154;

  public static final int ic_nav_eye = 0x7f080155;

  public static final int ic_nav_key = 0x7f080156;

  public static final int ic_nav_logout = 0x7f080157;

  public static final int ic_nav_password = 0x7f080158;

  public static final int ic_nav_phone = 0x7f080159;

  public static final int ic_navhome = 0x7f08015a;

  public static final int ic_notice = 0x7f08015b;

  public static final int ic_notification_count = 0x7f08015c;

  public static final int ic_notifications = 0x7f08015d;

  public static final int ic_person_registration_24dp = 0x7f080161;

  public static final int ic_phone = 0x7f080162;

  public static final int ic_phones = 0x7f080164;

  public static final int ic_pin = 0x7f080165;

  public static final int ic_postpaid = 0x7f080166;

  public static final int ic_prepaid = 0x7f080167;

  public static final int ic_profile = 0x7f080169;

  public static final int ic_refresh = 0x7f08016e;

  public static final int ic_refund = 0x7f08016f;

  public static final int ic_registration = 0x7f080170;

  /**
   * ic_reports at 0x7f08017d sits thirteen above ic_registration at 0x7f080170. Code that compares
   * these ints should rely only on equality, not on the distance between them.
   */
  public static final int ic_reports = 0x7f08017d;

  public static final int ic_rupee = 0x7f080180;

  public static final int ic_rupeewhite = 0x7f080183;

  public static final int ic_search = 0x7f080185;

  public static final int ic_settings = 0x7f080189;

  public static final int ic_smartphone = 0x7f08018b;

  public static final int ic_status = 0x7f08018d;

  public static final int ic_success = 0x7f08018e;

  public static final int ic_toll = 0x7f080191;

  public static final int ic_toll_road = 0x7f080192;

  public static final int ic_topup = 0x7f080193;

  public static final int ic_train = 0x7f080198;

  public static final int ic_up = 0x7f0801a0;

  public static final int ic_user_req = 0x7f0801a3;

  public static final int ic_utility = 0x7f0801a4;

  public static final int ic_voucher = 0x7f0801a7;

  public static final int ic_voucher_summary = 0x7f0801a9;

  public static final int ic_wallet = 0x7f0801aa;

  public static final int ic_wallet_history = 0x7f0801ab;

  public static final int ic_white_wallet = 0x7f0801ad;

  public static final int ic_wireless_internet = 0x7f0801ae;

  public static final int ic_wt = 0x7f0801af;

  /**
   * icon is 0x7f0801bc and img below is 0x7f0801be. The value in between, 0x7f0801bd, goes to
   * imagenotavailable in the static block even though that field is declared after img, so for the
   * blank finals declaration order is not value order.
   */
  public static final int icon = 0x7f0801bc;

  public static final int img = 0x7f0801be;

  /**
   * Set to 0x7f0801bd in the static block. Like error and success, it is read from this class at
   * run time rather than copied into other classes when they compile. A change to its assignment
   * therefore reaches callers without rebuilding them, which is not true of the inline constants.
   */
  public static final int imagenotavailable;

  /**
   * Jumps from img at 0x7f0801be to 0x7f080368, a difference of 0x1aa (426) with no field of this
   * class in between. From here the values ascend again.
   */
  public static final int information = 0x7f080368;

  public static final int insurance = 0x7f08036b;

  public static final int insurance1 = 0x7f08036c;

  public static final int insurance_selected = 0x7f08036d;

  public static final int internal_circle_background = 0x7f08036e;

  public static final int internet = 0x7f08036f;

  public static final int internet_selected = 0x7f080370;

  public static final int kyc = 0x7f080373;

  public static final int landline = 0x7f080374;

  public static final int lasttentransaction = 0x7f080375;

  public static final int ledger = 0x7f080377;

  public static final int list = 0x7f080378;

  public static final int loanrepayment = 0x7f08037c;

  public static final int lower_arrow = 0x7f08037f;

  public static final int material_ic_calendar_black_24dp = 0x7f080381;

  public static final int material_ic_clear_black_24dp = 0x7f080382;

  public static final int material_ic_edit_black_24dp = 0x7f080383;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080384;

  /**
   * The right-arrow value 0x7f080387 is three above the left-arrow value 0x7f080384. No field here
   * holds 0x7f080385 or 0x7f080386, even though the two names sit next to each other.
   */
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080387;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080388;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080389;

  public static final int matm = 0x7f08038a;

  public static final int memberdebit = 0x7f08038b;

  public static final int ministatement = 0x7f08038d;

  public static final int mlist = 0x7f08038e;

  public static final int mn = 0x7f08038f;

  public static final int moneytransfer = 0x7f080390;

  public static final int more = 0x7f080391;

  public static final int moutstanding = 0x7f080392;

  public static final int mtrl_dialog_background = 0x7f080395;

  public static final int mtrl_dropdown_arrow = 0x7f080396;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080397;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080398;

  public static final int mtrl_ic_cancel = 0x7f080399;

  public static final int mtrl_ic_error = 0x7f08039a;

  public static final int mtrl_popupmenu_background = 0x7f08039c;

  public static final int mtrl_popupmenu_background_dark = 0x7f08039d;

  public static final int mtrl_tabs_default_indicator = 0x7f08039e;

  public static final int municipalservice = 0x7f08039f;

  public static final int municipaltaxes = 0x7f0803a0;

  public static final int myledger = 0x7f0803a3;

  public static final int navigation_empty_icon = 0x7f0803a5;

  /**
   * The twelve notification and notify_panel fields from here run from 0x7f0803a7 to 0x7f0803b2
   * without a gap. offlineservices then resumes at 0x7f0803c9, a difference of 0x17 (23).
   */
  public static final int notification_action_background = 0x7f0803a7;

  public static final int notification_bg = 0x7f0803a8;

  public static final int notification_bg_low = 0x7f0803a9;

  public static final int notification_bg_low_normal = 0x7f0803aa;

  public static final int notification_bg_low_pressed = 0x7f0803ab;

  public static final int notification_bg_normal = 0x7f0803ac;

  public static final int notification_bg_normal_pressed = 0x7f0803ad;

  public static final int notification_icon_background = 0x7f0803ae;

  public static final int notification_template_icon_bg = 0x7f0803af;

  public static final int notification_template_icon_low_bg = 0x7f0803b0;

  public static final int notification_tile_bg = 0x7f0803b1;

  public static final int notify_panel_notification_icon_bg = 0x7f0803b2;

  public static final int offlineservices = 0x7f0803c9;

  public static final int otherutility = 0x7f0803cb;

  public static final int pancard = 0x7f0803ce;

  public static final int plus = 0x7f0803d3;

  /**
   * Value 0x7f0803f3 is 0x20 (32) above plus at 0x7f0803d3. The prepaid and prepaid2 fields that
   * follow are one step apart.
   */
  public static final int preference_list_divider_material = 0x7f0803f3;

  public static final int prepaid = 0x7f0803f4;

  public static final int prepaid2 = 0x7f0803f5;

  public static final int progress_backgound = 0x7f0803fa;

  public static final int range_done_background_color = 0x7f0803fd;

  public static final int range_done_background_color_dark = 0x7f0803fe;

  public static final int range_material_button_background = 0x7f0803ff;

  public static final int range_material_button_selected = 0x7f080400;

  public static final int rateus = 0x7f080401;

  public static final int recharge_list = 0x7f080402;

  public static final int refresh = 0x7f080403;

  public static final int refund = 0x7f080404;

  public static final int registration = 0x7f080405;

  public static final int report = 0x7f080407;

  public static final int report_layoutback = 0x7f080408;

  public static final int reportdispute = 0x7f080409;

  public static final int reports = 0x7f08040b;

  public static final int resources = 0x7f08040c;

  public static final int right_arrow = 0x7f08040d;

  public static final int roffer = 0x7f08040e;

  public static final int round = 0x7f08040f;

  public static final int round_text = 0x7f080410;

  public static final int rounded_editbox = 0x7f080411;

  public static final int rounded_editbox_error = 0x7f080412;

  public static final int rounded_editbox_succes = 0x7f080413;

  public static final int rupee_black = 0x7f080415;

  public static final int send_money = 0x7f08041e;

  /**
   * setting (0x7f08041f) and settings (0x7f080420) are consecutive, distinct constants. In the
   * same way, report (0x7f080407) and reports (0x7f08040b) above are separate values.
   */
  public static final int setting = 0x7f08041f;

  public static final int settings = 0x7f080420;

  public static final int shape_btn_rounded = 0x7f080426;

  public static final int share = 0x7f080428;

  public static final int signout = 0x7f080429;

  public static final int subscriptionfees = 0x7f08042c;

  /**
   * Blank final assigned 0x7f08042e in the static block. It lands between subscriptionfees at
   * 0x7f08042c and telephone at 0x7f080432, so its declaration order and value order agree, unlike
   * imagenotavailable.
   */
  public static final int success;

  public static final int telephone = 0x7f080432;

  public static final int test_custom_background = 0x7f080433;

  public static final int theme1_redeem = 0x7f080436;

  public static final int theme2_redeem = 0x7f080437;

  public static final int theme2_report_rtlr = 0x7f080438;

  public static final int theme3_redeem = 0x7f080439;

  public static final int toast_background = 0x7f08043b;

  public static final int toast_btn_background = 0x7f08043c;

  public static final int tollfree = 0x7f08043d;

  public static final int tooltip_frame_dark = 0x7f08043e;

  public static final int tooltip_frame_light = 0x7f08043f;

  public static final int topup = 0x7f080440;

  public static final int topup_bal = 0x7f080441;

  /**
   * topupreqlist (0x7f080444), topuprequest (0x7f080445) and topuprequestlist (0x7f080446) are
   * three separate consecutive constants despite their overlapping names.
   */
  public static final int topupreqlist = 0x7f080444;

  public static final int topuprequest = 0x7f080445;

  public static final int topuprequestlist = 0x7f080446;

  public static final int topuptrnsfer = 0x7f080447;

  public static final int train = 0x7f080448;

  public static final int transactionstatus = 0x7f080449;

  public static final int trnstatus = 0x7f08044c;

  /**
   * The twelve ucrop fields from here hold 0x7f08044e to 0x7f080459 in steps of one. upi then
   * follows at 0x7f08045b, skipping 0x7f08045a.
   */
  public static final int ucrop_ic_angle = 0x7f08044e;

  public static final int ucrop_ic_crop = 0x7f08044f;

  public static final int ucrop_ic_cross = 0x7f080450;

  public static final int ucrop_ic_done = 0x7f080451;

  public static final int ucrop_ic_next = 0x7f080452;

  public static final int ucrop_ic_reset = 0x7f080453;

  public static final int ucrop_ic_rotate = 0x7f080454;

  public static final int ucrop_ic_scale = 0x7f080455;

  public static final int ucrop_shadow_upside = 0x7f080456;

  public static final int ucrop_vector_ic_crop = 0x7f080457;

  public static final int ucrop_vector_loader = 0x7f080458;

  public static final int ucrop_vector_loader_animated = 0x7f080459;

  public static final int upi = 0x7f08045b;

  public static final int upload_kyc = 0x7f08045c;

  public static final int virtualacdetails = 0x7f080461;

  public static final int voucher = 0x7f080463;

  public static final int voucher_summary = 0x7f080464;

  public static final int wallet = 0x7f080465;

  public static final int water = 0x7f080468;

  public static final int water_selected = 0x7f080469;

  public static final int water_tap = 0x7f08046a;

  public static final int water_unselected = 0x7f08046b;

  public static final int welcome_intro_4 = 0x7f08046c;

  public static final int whatsapp = 0x7f08046d;

  public static final int white_background_border = 0x7f08046e;

  /**
   * Highest value in the class at 0x7f080470, above every inline constant and each value set in
   * the static block. white_background_border just above it is 0x7f08046e, so no field here holds
   * 0x7f08046f.
   */
  public static final int white_qr = 0x7f080470;

  static {
    // Runs once when the class is initialised, and each of the three blank finals must be assigned
    // exactly once here or the class fails to compile. The order of the three assignments does not
    // matter, because none of them reads another field.
    error = 0x7f0800de;
    imagenotavailable = 0x7f0801bd;
    success = 0x7f08042e;
  }
}
