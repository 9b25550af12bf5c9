/*
 * Holds a flat table of int identifier constants, one public static final field per name, with no
 * methods and no mutable state. Most fields get their value inline, which makes them compile-time
 * constants that a caller's compiler copies straight into its own code. The rest are declared
 * blank and get their value in the single static initializer at the end, so callers read them from
 * this class at run time. Both kinds are plain ints that compare the same with ==, but only the
 * inline ones can be switch case labels or annotation values. Names are declared in character-code
 * order and the values climb with them, from 2131296259 to 2131298185, with gaps.
 */
package app.drawables;

/**
 * Final, so no subclass can add or hide fields. Every field is static and final, so nothing here
 * changes once class initialization has finished and no caller needs an instance.
 */
public final class ResourceIds {
  /**
   * The lowest value in the class. Names that start with an upper-case letter sort before
   * lower-case ones by character code, so this block (BOTTOM_END 2131296259 through TOP_START
   * 2131296290) comes before accessibility_action_clickable_span at 2131296301.
   */
  public static final int BOTTOM_END = 2131296259;

  public static final int BOTTOM_START = 2131296260;

  /**
   * The values are not gap-free: BOTTOM_START is 2131296260 and this is 2131296262, and no field
   * here holds 2131296261. Code must not assume that a field's value plus one belongs to the next
   * declared field.
   */
  public static final int CropOverlayView = 2131296262;

  public static final int CropProgressBar = 2131296263;

  public static final int ImageView_image = 2131296266;

  public static final int Opername = 2131296269;

  /**
   * A blank final with no initializer. The static block gives it 2131296277, which falls between
   * Opername (2131296269) and TOP_END (2131296289), as its name's sort position requires. It is
   * not a constant variable, so it cannot be a switch case label, and reading it runs this class's
   * static initializer first if that has not yet run.
   */
  public static final int SenderAddr1;

  public static final int SenderAddr2;

  public static final int SenderAddr3;

  public static final int SenderCity;

  public static final int SenderFName;

  public static final int SenderLName;

  public static final int SenderMob;

  public static final int SenderPincode;

  public static final int Sp_Banklist;

  /**
   * TOP_END (2131296289) and TOP_START (2131296290) are adjacent because END sorts before START.
   * The same holds for BOTTOM_END and BOTTOM_START above.
   */
  public static final int TOP_END = 2131296289;

  public static final int TOP_START = 2131296290;

  /**
   * This value, 2131296301, begins the lower-case names. Inline constants like this one are
   * inlined into callers at compile time, so changing the number here only reaches callers once
   * they are recompiled.
   */
  public static final int accessibility_action_clickable_span = 2131296301;

  /**
   * The numbered actions run from 2131296302 to 2131296333 in string order, not numeric order: _0
   * is 2131296302, _1 is 2131296303, _10 is 2131296304, and _19 ends that run at 2131296313. A
   * value therefore cannot be computed as base plus index. For example, _2 is 2131296314, which is
   * base plus 12.
   */
  public static final int accessibility_custom_action_0 = 2131296302;

  public static final int accessibility_custom_action_1 = 2131296303;

  public static final int accessibility_custom_action_10 = 2131296304;

  public static final int accessibility_custom_action_11 = 2131296305;

  public static final int accessibility_custom_action_12 = 2131296306;

  public static final int accessibility_custom_action_13 = 2131296307;

  public static final int accessibility_custom_action_14 = 2131296308;

  public static final int accessibility_custom_action_15 = 2131296309;

  public static final int accessibility_custom_action_16 = 2131296310;

  public static final int accessibility_custom_action_17 = 2131296311;

  public static final int accessibility_custom_action_18 = 2131296312;

  public static final int accessibility_custom_action_19 = 2131296313;

  /**
   * _2 (2131296314) lands after _19 (2131296313) because the character 2 sorts after 1 regardless
   * of digit count. _20 to _29 follow on 2131296315 to 2131296324.
   */
  public static final int accessibility_custom_action_2 = 2131296314;

  public static final int accessibility_custom_action_20 = 2131296315;

  public static final int accessibility_custom_action_21 = 2131296316;

  public static final int accessibility_custom_action_22 = 2131296317;

  public static final int accessibility_custom_action_23 = 2131296318;

  public static final int accessibility_custom_action_24 = 2131296319;

  public static final int accessibility_custom_action_25 = 2131296320;

  public static final int accessibility_custom_action_26 = 2131296321;

  public static final int accessibility_custom_action_27 = 2131296322;

  public static final int accessibility_custom_action_28 = 2131296323;

  public static final int accessibility_custom_action_29 = 2131296324;

  /**
   * _3 (2131296325) comes after _29. _30 and _31 follow on 2131296326 and 2131296327, and _4 to _9
   * then take 2131296328 to 2131296333 one by one.
   */
  public static final int accessibility_custom_action_3 = 2131296325;

  public static final int accessibility_custom_action_30 = 2131296326;

  public static final int accessibility_custom_action_31 = 2131296327;

  public static final int accessibility_custom_action_4 = 2131296328;

  public static final int accessibility_custom_action_5 = 2131296329;

  public static final int accessibility_custom_action_6 = 2131296330;

  public static final int accessibility_custom_action_7 = 2131296331;

  public static final int accessibility_custom_action_8 = 2131296332;

  public static final int accessibility_custom_action_9 = 2131296333;

  /**
   * acclist is 2131296334. The two blank finals after it, accountno and acno, get 2131296336 and
   * 2131296337 in the static block, and no field here holds 2131296335.
   */
  public static final int acclist = 2131296334;

  /**
   * One of the blank finals; its value 2131296336 is set in the static block. Callers comparing
   * against it with == see the same result as with an inline constant, but a switch on it must be
   * rewritten as if/else.
   */
  public static final int accountno;

  public static final int acno;

  /**
   * action0 (2131296338) sorts before action_add_beneficiary (2131296344) because the digit 0
   * sorts before the underscore.
   */
  public static final int action0 = 2131296338;

  public static final int action_add_beneficiary = 2131296344;

  public static final int action_bar = 2131296345;

  public static final int action_bar_activity_content = 2131296346;

  public static final int action_bar_container = 2131296347;

  public static final int action_bar_root = 2131296348;

  public static final int action_bar_spinner = 2131296349;

  public static final int action_bar_subtitle = 2131296350;

  public static final int action_bar_title = 2131296351;

  public static final int action_container = 2131296354;

  public static final int action_context_bar = 2131296355;

  public static final int action_divider = 2131296356;

  public static final int action_image = 2131296358;

  public static final int action_menu_divider = 2131296359;

  public static final int action_menu_presenter = 2131296360;

  public static final int action_mode_bar = 2131296361;

  public static final int action_mode_bar_stub = 2131296362;

  public static final int action_mode_close_button = 2131296363;

  public static final int action_recharge_status = 2131296364;

  public static final int action_signout = 2131296366;

  public static final int action_submit = 2131296367;

  public static final int action_text = 2131296368;

  public static final int actions = 2131296369;

  public static final int activity_chooser_view_content = 2131296370;

  public static final int activity_container = 2131296371;

  public static final int activity_content = 2131296372;

  /**
   * add (2131296373) and add_recepient (2131296374 from the static block) are consecutive even
   * though one is inline and the other is blank. Which form a field uses does not affect its place
   * in the value order.
   */
  public static final int add = 2131296373;

  public static final int add_recepient;

  public static final int adjust_height = 2131296382;

  public static final int adjust_width = 2131296383;

  public static final int alertTitle = 2131296386;

  public static final int all = 2131296388;

  public static final int always = 2131296390;

  public static final int appBarLayout = 2131296400;

  public static final int async = 2131296408;

  public static final int auto = 2131296409;

  /**
   * Set to 2131296411 in the static block. That is two above auto (2131296409) and seven below
   * awesome_dialog_progress_bar (2131296418).
   */
  public static final int autoCompleteBank;

  public static final int awesome_dialog_progress_bar = 2131296418;

  public static final int back = 2131296420;

  public static final int bankOption = 2131296431;

  public static final int beginning = 2131296443;

  /**
   * benOTP (2131296444) and benlist_lv (2131296445) are both blank finals on adjacent values. The
   * upper-case O in OTP sorts before the lower-case l.
   */
  public static final int benOTP;

  public static final int benlist_lv;

  public static final int blocking = 2131296452;

  public static final int bottom = 2131296453;

  /**
   * The bottomDialog_ names fill one unbroken run, 2131296454 to 2131296462, in name order.
   * cancel, register, send and submit are blank finals assigned in the static block, while
   * content, custom_view, icon, ok and title are inline. A switch that tests this group can only
   * use the inline five as case labels.
   */
  public static final int bottomDialog_cancel;

  public static final int bottomDialog_content = 2131296455;

  public static final int bottomDialog_custom_view = 2131296456;

  public static final int bottomDialog_icon = 2131296457;

  public static final int bottomDialog_ok = 2131296458;

  public static final int bottomDialog_register;

  public static final int bottomDialog_send;

  public static final int bottomDialog_submit;

  public static final int bottomDialog_title = 2131296462;

  /**
   * Assigned 2131296463 in the static block, one past bottomDialog_title (2131296462).
   */
  public static final int bottomNavigation;

  public static final int btDialogDone = 2131296472;

  public static final int btDialogNo = 2131296473;

  public static final int btDialogOk = 2131296474;

  public static final int btDialogYes = 2131296475;

  /**
   * btSubmit (2131296476), btnSubmit (2131296488) and btn_submit (2131296521) are three separate
   * values despite the similar names. Using the wrong one still compiles but never compares equal.
   */
  public static final int btSubmit;

  public static final int btnCancel = 2131296480;

  public static final int btnLayout = 2131296481;

  public static final int btnReferesh = 2131296483;

  public static final int btnSubmit;

  public static final int btnVerify;

  /**
   * btn_cancel gets 2131296494 in the static block. It is a different value from btnCancel
   * (2131296480) and cancel_button (2131296552).
   */
  public static final int btn_cancel;

  public static final int btn_ok = 2131296509;

  public static final int btn_submit;

  public static final int btnadd;

  public static final int btninfo = 2131296529;

  /**
   * Set to 2131296530, directly after btninfo (2131296529) and well before buttonPanel
   * (2131296541).
   */
  public static final int btnoldbeneficiary;

  public static final int buttonPanel = 2131296541;

  public static final int cancel_action = 2131296551;

  public static final int cancel_button = 2131296552;

  public static final int cardTable2 = 2131296557;

  public static final int cardView = 2131296558;

  public static final int card_view = 2131296559;

  public static final int card_view_item_recycler_view = 2131296565;

  public static final int card_view_two = 2131296566;

  public static final int cardreceivelist = 2131296568;

  public static final int center = 2131296578;

  public static final int centerCrop = 2131296579;

  public static final int centerInside = 2131296580;

  public static final int center_horizontal = 2131296581;

  public static final int center_vertical = 2131296582;

  public static final int checkbox = 2131296594;

  public static final int checked = 2131296595;

  public static final int chgdamt = 2131296597;

  public static final int chgtype = 2131296598;

  public static final int chip = 2131296599;

  public static final int chip1 = 2131296600;

  public static final int chip2 = 2131296601;

  public static final int chip3 = 2131296602;

  public static final int chip_group = 2131296603;

  public static final int chronometer = 2131296610;

  public static final int clear_text = 2131296613;

  public static final int clip_horizontal = 2131296614;

  public static final int clip_vertical = 2131296615;

  public static final int cmplnt_image = 2131296619;

  public static final int collapseActionView = 2131296620;

  public static final int colored_circle = 2131296622;

  public static final int confirm_button = 2131296631;

  /**
   * container is a blank final (2131296635), yet container1 (2131296636) right after it is inline.
   * A caller may inline container1 at compile time but must read container at run time.
   */
  public static final int container;

  public static final int container1 = 2131296636;

  public static final int containerList = 2131296638;

  public static final int content = 2131296642;

  public static final int contentPanel = 2131296643;

  public static final int coordinator = 2131296646;

  public static final int coordinatorLayout = 2131296647;

  public static final int cropImageView = 2131296651;

  public static final int crop_image_menu_crop = 2131296652;

  public static final int crop_image_menu_flip = 2131296653;

  public static final int crop_image_menu_flip_horizontally = 2131296654;

  public static final int crop_image_menu_flip_vertically = 2131296655;

  public static final int crop_image_menu_rotate_left = 2131296656;

  public static final int crop_image_menu_rotate_right = 2131296657;

  public static final int custom = 2131296678;

  public static final int customPanel = 2131296679;

  public static final int customdialog = 2131296680;

  public static final int cut = 2131296683;

  public static final int dark = 2131296686;

  public static final int date_picker_actions = 2131296687;

  public static final int decor_content_parent = 2131296693;

  public static final int default_activity_button = 2131296694;

  /**
   * The static block gives deleteButton 2131296695. That places it between default_activity_button
   * (2131296694) and desc (2131296698), since "del" sorts before "des".
   */
  public static final int deleteButton;

  public static final int desc = 2131296698;

  public static final int design_bottom_sheet = 2131296700;

  public static final int design_menu_item_action_area = 2131296701;

  public static final int design_menu_item_action_area_stub = 2131296702;

  public static final int design_menu_item_text = 2131296703;

  public static final int design_navigation_view = 2131296704;

  public static final int detail_container = 2131296705;

  public static final int dialog_body = 2131296708;

  public static final int dialog_button = 2131296709;

  public static final int dialog_icon = 2131296713;

  public static final int dialog_message = 2131296714;

  public static final int dialog_message2 = 2131296715;

  public static final int dialog_title = 2131296719;

  public static final int disableHome = 2131296723;

  public static final int disc_P = 2131296729;

  public static final int disc_R = 2131296730;

  public static final int disc_layout = 2131296731;

  /**
   * Assigned 2131296736 in the static block, after disc_layout (2131296731) and before downloadbtn
   * (2131296742).
   */
  public static final int dmrcmn_serviceOption;

  /**
   * download_btn (2131296740) and downloadbtn (2131296742) are distinct values two apart. The
   * underscore sorts before the letter b.
   */
  public static final int download_btn;

  public static final int downloadbtn = 2131296742;

  public static final int downloadrecip = 2131296743;

  public static final int drawer_list = 2131296752;

  public static final int drawer_listthree = 2131296753;

  public static final int drawer_listtwo = 2131296754;

  public static final int dropdown_menu = 2131296757;

  public static final int editText = 2131296767;

  /**
   * The blank finals edit_otp (2131296770), edt_aadhaarcard_no (2131296783), edt_cus_no
   * (2131296785) and edt_trnid (2131296793) sit among inline neighbours such as edit_query
   * (2131296774).
   */
  public static final int edit_otp;

  public static final int edit_query = 2131296774;

  public static final int edt_aadhaarcard_no;

  public static final int edt_cus_no;

  public static final int edt_trnid;

  public static final int end = 2131296799;

  public static final int end_padder = 2131296801;

  public static final int enterAlways = 2131296805;

  public static final int enterAlwaysCollapsed = 2131296806;

  /**
   * et_otp gets 2131296823 in the static block, a separate value from edit_otp (2131296770).
   */
  public static final int et_otp;

  public static final int exitUntilCollapsed = 2131296837;

  public static final int expand_activities_button = 2131296839;

  public static final int expanded_menu = 2131296840;

  public static final int fade = 2131296841;

  public static final int fill = 2131296845;

  public static final int fill_horizontal = 2131296846;

  public static final int fill_vertical = 2131296847;

  public static final int filled = 2131296848;

  public static final int fitCenter = 2131296852;

  public static final int fixed = 2131296855;

  public static final int floating = 2131296858;

  public static final int footer = 2131296860;

  public static final int forever = 2131296862;

  public static final int frameLayout = 2131296867;

  /**
   * fromDate (2131296869) and toDate (2131297804) are 935 apart because their names sort far
   * apart. The distance between two values says nothing about how the names relate in meaning.
   */
  public static final int fromDate;

  public static final int ghost_view = 2131296874;

  public static final int ghost_view_holder = 2131296875;

  public static final int give_us_a_review_landmine_button = 2131296876;

  public static final int give_us_a_review_landmine_main_layout = 2131296877;

  public static final int give_us_a_review_landmine_text_1 = 2131296878;

  public static final int give_us_a_review_landmine_text_2 = 2131296879;

  public static final int gone = 2131296880;

  public static final int group_divider = 2131296888;

  public static final int head1 = 2131296894;

  public static final int header_userBal = 2131296897;

  public static final int header_userDisc = 2131296898;

  public static final int header_userName = 2131296899;

  public static final int header_userOutstanding = 2131296900;

  public static final int heading = 2131296901;

  /**
   * The static block sets this to 2131296902, after heading (2131296901) and before home
   * (2131296905).
   */
  public static final int hicvp;

  public static final int home = 2131296905;

  public static final int homeAsUp = 2131296906;

  public static final int home_recycler_view = 2131296908;

  public static final int homebal = 2131296912;

  /**
   * hometitle (2131296913) is a blank final between the inline homebal (2131296912) and hometool
   * (2131296914).
   */
  public static final int hometitle;

  public static final int hometool = 2131296914;

  public static final int hotlist_hot = 2131296917;

  public static final int icon = 2131296925;

  public static final int icon_frame = 2131296926;

  public static final int icon_group = 2131296927;

  public static final int icon_only = 2131296928;

  public static final int ifRoom = 2131296936;

  /**
   * Assigned 2131296937, one past ifRoom (2131296936). The upper-case R sorts before s.
   */
  public static final int ifsc;

  public static final int image = 2131296941;

  public static final int image_view_crop = 2131296945;

  public static final int image_view_logo = 2131296946;

  public static final int image_view_state_aspect_ratio = 2131296947;

  public static final int image_view_state_rotate = 2131296948;

  public static final int image_view_state_scale = 2131296949;

  public static final int imageview = 2131296950;

  public static final int img = 2131296951;

  public static final int img_close = 2131296955;

  /**
   * Gets 2131296956 in the static block, one past img_close (2131296955).
   */
  public static final int img_item;

  public static final int imgnotification = 2131296963;

  public static final int imgplus = 2131296964;

  public static final int imgrefresh = 2131296965;

  public static final int info = 2131296972;

  public static final int inpOTP = 2131296975;

  public static final int inpsenderAddr1 = 2131296976;

  public static final int inpsenderAddr2 = 2131296977;

  public static final int inpsenderAddr3 = 2131296978;

  public static final int inpsenderCity = 2131296979;

  public static final int inpsenderFName = 2131296980;

  public static final int inpsenderLName = 2131296981;

  public static final int inpsenderPincode = 2131296982;

  public static final int inpsmsPin = 2131296983;

  public static final int inquiry_trnNo = 2131296986;

  public static final int intAmount = 2131296988;

  public static final int intIFSC = 2131296989;

  public static final int intMobNo = 2131296990;

  public static final int intName = 2131296991;

  public static final int intSenderMob = 2131296992;

  public static final int italic = 2131296996;

  public static final int item_touch_helper_previous_elevation = 2131296999;

  /**
   * iv_done_face (2131297001) and iv_done_finger (2131297002) are consecutive blank finals, and
   * kyc_status (2131297009) follows as one more.
   */
  public static final int iv_done_face;

  public static final int iv_done_finger;

  public static final int kyc_status;

  public static final int lOData = 2131297010;

  public static final int labeled = 2131297011;

  public static final int lasttrn = 2131297013;

  public static final int layout = 2131297014;

  public static final int layout1 = 2131297015;

  public static final int layoutDados = 2131297016;

  public static final int layout_aspect_ratio = 2131297017;

  /**
   * Set to 2131297018 in the static block, which places it between layout_aspect_ratio
   * (2131297017) and layout_report (2131297021).
   */
  public static final int layout_caputre;

  public static final int layout_report = 2131297021;

  public static final int layout_rotate_wheel = 2131297022;

  public static final int layout_scale_wheel = 2131297023;

  public static final int ld_color_area = 2131297030;

  public static final int ld_icon = 2131297031;

  public static final int ld_message = 2131297032;

  public static final int ld_title = 2131297033;

  public static final int ld_top_title = 2131297034;

  public static final int left = 2131297035;

  public static final int light = 2131297039;

  public static final int line1 = 2131297040;

  public static final int line3 = 2131297041;

  public static final int listLastRecharge = 2131297049;

  public static final int listMode = 2131297051;

  /**
   * listTrnReport gets 2131297053, between listMode (2131297051) and list_item (2131297056),
   * because upper-case T sorts before the underscore.
   */
  public static final int listTrnReport;

  public static final int list_item = 2131297056;

  public static final int list_report = 2131297058;

  /**
   * ll_capture_face (2131297068), ll_capture_finger (2131297069) and loading_btn (2131297082) are
   * all assigned in the static block.
   */
  public static final int ll_capture_face;

  public static final int ll_capture_finger;

  public static final int loading_btn;

  public static final int masked = 2131297092;

  public static final int maxamt = 2131297114;

  public static final int media_actions = 2131297116;

  public static final int menu_crop = 2131297120;

  public static final int menu_loader = 2131297121;

  public static final int message = 2131297123;

  public static final int middle = 2131297125;

  public static final int mini = 2131297126;

  public static final int mobNo = 2131297128;

  public static final int mobile_prepaid_plans = 2131297131;

  public static final int mobileno = 2131297133;

  public static final int month_grid = 2131297135;

  public static final int month_navigation_bar = 2131297136;

  public static final int month_navigation_fragment_toggle = 2131297137;

  public static final int month_navigation_next = 2131297138;

  public static final int month_navigation_previous = 2131297139;

  public static final int month_title = 2131297140;

  public static final int more = 2131297141;

  /**
   * mtStatus (2131297146) and mt_status (2131297158) differ only in case and underscore, yet they
   * are 12 apart. Upper-case letters sort before the underscore, so mtStatus and mtTrnId
   * (2131297147) come before every mt_ name.
   */
  public static final int mtStatus;

  public static final int mtTrnId = 2131297147;

  /**
   * The mt_ run climbs from mt_amount (2131297148) to mt_trnid (2131297162) without a gap.
   * mt_rec_mono (2131297153) is the only inline member of the run.
   */
  public static final int mt_amount;

  public static final int mt_bank_ac_mode;

  public static final int mt_bank_name;

  public static final int mt_cust_name;

  public static final int mt_rec_mono = 2131297153;

  public static final int mt_rec_name;

  public static final int mt_refno;

  public static final int mt_remark;

  public static final int mt_sender_mobno;

  public static final int mt_status;

  public static final int mt_transfertype;

  public static final int mt_trndate;

  public static final int mt_trnfee;

  public static final int mt_trnid;

  /**
   * The mtrl_ names form an all-inline run from 2131297166 to 2131297186, so every one of them can
   * be used as a switch case label.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131297166;

  public static final int mtrl_calendar_days_of_week = 2131297167;

  public static final int mtrl_calendar_frame = 2131297168;

  public static final int mtrl_calendar_main_pane = 2131297169;

  public static final int mtrl_calendar_months = 2131297170;

  public static final int mtrl_calendar_selection_frame = 2131297171;

  public static final int mtrl_calendar_text_input_frame = 2131297172;

  public static final int mtrl_calendar_year_selector_frame = 2131297173;

  public static final int mtrl_card_checked_layer_id = 2131297174;

  public static final int mtrl_child_content_container = 2131297175;

  public static final int mtrl_internal_children_alpha_tag = 2131297176;

  public static final int mtrl_motion_snapshot_view = 2131297177;

  public static final int mtrl_picker_fullscreen = 2131297178;

  public static final int mtrl_picker_header = 2131297179;

  public static final int mtrl_picker_header_selection_text = 2131297180;

  public static final int mtrl_picker_header_title_and_selection = 2131297181;

  public static final int mtrl_picker_header_toggle = 2131297182;

  public static final int mtrl_picker_text_input_date = 2131297183;

  public static final int mtrl_picker_text_input_range_end = 2131297184;

  public static final int mtrl_picker_text_input_range_start = 2131297185;

  public static final int mtrl_picker_title_text = 2131297186;

  public static final int multiply = 2131297188;

  /**
   * nav_addbeneficary (2131297190), nav_benificarylist (2131297191) and nav_sendmoney (2131297203)
   * are blank finals. navigationView (2131297205) follows them because the underscore sorts before
   * i.
   */
  public static final int nav_addbeneficary;

  public static final int nav_benificarylist;

  public static final int nav_sendmoney;

  public static final int navigationView = 2131297205;

  public static final int navigation_header_container = 2131297210;

  public static final int never = 2131297212;

  /**
   * nofound gets 2131297223, one below none (2131297224), because f sorts before n.
   */
  public static final int nofound;

  public static final int none = 2131297224;

  public static final int normal = 2131297226;

  public static final int notification = 2131297229;

  public static final int notification_background = 2131297230;

  public static final int notification_main_column = 2131297231;

  public static final int notification_main_column_container = 2131297232;

  public static final int number_spinner = 2131297291;

  public static final int off = 2131297298;

  public static final int on = 2131297306;

  public static final int onTouch = 2131297308;

  public static final int opr_image = 2131297320;

  public static final int oprid = 2131297321;

  public static final int otpLayout = 2131297330;

  public static final int otp_resend = 2131297331;

  public static final int outline = 2131297333;

  public static final int oval = 2131297337;

  public static final int pager = 2131297344;

  public static final int parallax = 2131297346;

  public static final int parentPanel = 2131297348;

  public static final int parent_matrix = 2131297350;

  public static final int password = 2131297352;

  public static final int password_toggle = 2131297353;

  public static final int patternList = 2131297356;

  public static final int pattern_text = 2131297357;

  public static final int pb_loading = 2131297360;

  public static final int pin = 2131297365;

  public static final int progress_bar_load_more = 2131297403;

  public static final int progress_circular = 2131297404;

  public static final int progress_horizontal = 2131297405;

  public static final int radio = 2131297436;

  public static final int radioGroup1 = 2131297441;

  /**
   * radioIMPS (2131297442) and radioNEFT (2131297443) are blank finals right after the inline
   * radioGroup1 (2131297441). A switch over all three could only list radioGroup1 as a case label.
   */
  public static final int radioIMPS;

  public static final int radioNEFT;

  /**
   * The range_ names occupy one unbroken inline run from 2131297444 to 2131297487, which is 44
   * fields. An _end twin always takes the value right after its base name here, such as
   * range_hours (2131297468) and range_hours_end (2131297469), unless a longer name sorts between
   * them, as range_date_picker_month_and_day does.
   */
  public static final int range_ampm_hitspace = 2131297444;

  public static final int range_ampm_hitspace_end = 2131297445;

  public static final int range_ampm_label = 2131297446;

  public static final int range_ampm_label_end = 2131297447;

  public static final int range_animator = 2131297448;

  public static final int range_animator_end = 2131297449;

  public static final int range_cancel = 2131297450;

  public static final int range_center_view = 2131297451;

  public static final int range_center_view_end = 2131297452;

  public static final int range_date_picker_day = 2131297453;

  public static final int range_date_picker_day_end = 2131297454;

  public static final int range_date_picker_header = 2131297455;

  public static final int range_date_picker_month = 2131297456;

  public static final int range_date_picker_month_and_day = 2131297457;

  public static final int range_date_picker_month_and_day_end = 2131297458;

  public static final int range_date_picker_month_end = 2131297459;

  public static final int range_date_picker_year = 2131297460;

  public static final int range_date_picker_year_end = 2131297461;

  public static final int range_day_picker_selected_date_layout = 2131297462;

  public static final int range_day_picker_selected_date_layout_end = 2131297463;

  public static final int range_done_background = 2131297464;

  public static final int range_end_date_group = 2131297465;

  public static final int range_hour_space = 2131297466;

  public static final int range_hour_space_end = 2131297467;

  public static final int range_hours = 2131297468;

  public static final int range_hours_end = 2131297469;

  public static final int range_minutes = 2131297470;

  public static final int range_minutes_end = 2131297471;

  public static final int range_minutes_space = 2131297472;

  public static final int range_minutes_space_end = 2131297473;

  public static final int range_month_text_view = 2131297474;

  public static final int range_ok = 2131297475;

  public static final int range_separator = 2131297476;

  public static final int range_separator_end = 2131297477;

  public static final int range_tabHost = 2131297478;

  public static final int range_time_display = 2131297479;

  public static final int range_time_display_background = 2131297480;

  public static final int range_time_display_background_end = 2131297481;

  public static final int range_time_display_end = 2131297482;

  public static final int range_time_picker = 2131297483;

  public static final int range_time_picker_dialog = 2131297484;

  public static final int range_time_picker_end = 2131297485;

  public static final int range_time_picker_header = 2131297486;

  public static final int range_time_picker_header_end = 2131297487;

  /**
   * rec_mobno (2131297503) and rec_name (2131297504) are blank finals. The recepient names that
   * follow run from 2131297508 to 2131297514, with 2131297511 and 2131297513 held by no field
   * here.
   */
  public static final int rec_mobno;

  public static final int rec_name;

  public static final int recepientMob;

  public static final int recepient_acno;

  public static final int recepient_bank;

  public static final int recepient_ifsc;

  public static final int recepient_name;

  public static final int rectangle = 2131297518;

  public static final int recycler_view = 2131297523;

  /**
   * Gets 2131297524 in the static block, directly after the inline recycler_view (2131297523).
   */
  public static final int recycler_view_recycler_view;

  public static final int refresh = 2131297533;

  public static final int report_layout = 2131297542;

  /**
   * resendDBOTPTxt (2131297545) and resendOTPTxt (2131297547) are both static-block values, sorted
   * by D before O.
   */
  public static final int resendDBOTPTxt;

  public static final int resendOTPTxt;

  public static final int right = 2131297553;

  public static final int right_icon = 2131297556;

  public static final int right_side = 2131297557;

  public static final int rootLayout = 2131297564;

  public static final int rotate_scroll_wheel = 2131297565;

  public static final int rounded = 2131297566;

  public static final int row_index_key = 2131297567;

  public static final int save_non_transition_alpha = 2131297582;

  public static final int save_overlay_view = 2131297583;

  public static final int scale = 2131297585;

  public static final int scale_scroll_wheel = 2131297586;

  public static final int screen = 2131297588;

  public static final int scroll = 2131297589;

  public static final int scrollIndicatorDown = 2131297590;

  public static final int scrollIndicatorUp = 2131297591;

  public static final int scrollView = 2131297592;

  public static final int scrollable = 2131297595;

  public static final int search_badge = 2131297596;

  public static final int search_bar = 2131297597;

  public static final int search_button = 2131297598;

  public static final int search_close_btn = 2131297599;

  public static final int search_edit_frame = 2131297600;

  public static final int search_go_btn = 2131297601;

  public static final int search_mag_icon = 2131297602;

  public static final int search_plate = 2131297603;

  public static final int search_src_text = 2131297604;

  public static final int search_voice_btn = 2131297605;

  public static final int seekbar = 2131297608;

  public static final int seekbar_value = 2131297609;

  public static final int selectDate = 2131297612;

  public static final int select_dialog_listview = 2131297613;

  public static final int selected = 2131297614;

  /**
   * From sendButton (2131297618) to sender_used (2131297631), every field is a blank final, and no
   * field here holds 2131297626. None of this group can be a switch case label.
   */
  public static final int sendButton;

  public static final int send_amount;

  public static final int senderDetailLayout;

  public static final int senderInputLayout;

  /**
   * senderMob (2131297622) is a different value from sender_mobile (2131297628), SenderMob
   * (2131296285), txtsenderMob (2131298114) and txt_SenderMob (2131297974). Names that differ only
   * by case or prefix never share a value here.
   */
  public static final int senderMob;

  public static final int senderOTP;

  public static final int senderState;

  public static final int sender_bank;

  public static final int sender_limit;

  public static final int sender_mobile;

  public static final int sender_name;

  public static final int sender_rem;

  public static final int sender_used;

  public static final int service_not_found = 2131297634;

  public static final int shadow = 2131297648;

  public static final int shortcut = 2131297654;

  public static final int showCustom = 2131297655;

  public static final int showHome = 2131297656;

  public static final int showTitle = 2131297657;

  public static final int slide = 2131297661;

  /**
   * Assigned 2131297663, five above slide (2131297661) and two below snackbar_action (2131297665).
   */
  public static final int smsPin;

  public static final int snackbar_action = 2131297665;

  public static final int snackbar_text = 2131297666;

  public static final int snap = 2131297667;

  public static final int spacer = 2131297677;

  public static final int spinner = 2131297680;

  /**
   * spinnerOperator gets 2131297681, one past the inline spinner (2131297680).
   */
  public static final int spinnerOperator;

  public static final int split_action_bar = 2131297685;

  public static final int src_atop = 2131297690;

  public static final int src_in = 2131297691;

  public static final int src_over = 2131297692;

  public static final int srl_main = 2131297693;

  public static final int standard = 2131297694;

  public static final int start = 2131297695;

  public static final int start_date_group = 2131297699;

  public static final int state_aspect_ratio = 2131297703;

  public static final int state_rotate = 2131297704;

  public static final int state_scale = 2131297705;

  public static final int status_bar_latest_event_content = 2131297709;

  public static final int statusmsg = 2131297710;

  public static final int stretch = 2131297712;

  public static final int submenuarrow = 2131297713;

  /**
   * Set to 2131297714 in the static block, one below submit_area (2131297715) because B sorts
   * before the underscore.
   */
  public static final int submitBtn;

  public static final int submit_area = 2131297715;

  public static final int subtype = 2131297716;

  /**
   * summary_recepient_acno (2131297718) and summary_recepient_name (2131297719) are adjacent blank
   * finals. swipe_refresh_layout_recycler_view (2131297722) is another a few values later.
   */
  public static final int summary_recepient_acno;

  public static final int summary_recepient_name;

  public static final int swipe_refresh_layout_recycler_view;

  public static final int switchWidget = 2131297723;

  public static final int tabMode = 2131297725;

  public static final int tabs = 2131297726;

  public static final int tag_accessibility_actions = 2131297727;

  public static final int tag_accessibility_clickable_spans = 2131297728;

  public static final int tag_accessibility_heading = 2131297729;

  public static final int tag_accessibility_pane_title = 2131297730;

  public static final int tag_screen_reader_focusable = 2131297738;

  public static final int tag_transition_group = 2131297740;

  public static final int tag_unhandled_key_event_manager = 2131297742;

  public static final int tag_unhandled_key_listeners = 2131297743;

  public static final int test_checkbox_android_button_tint = 2131297749;

  public static final int test_checkbox_app_button_tint = 2131297750;

  public static final int test_radiobutton_android_button_tint = 2131297751;

  public static final int test_radiobutton_app_button_tint = 2131297752;

  public static final int text = 2131297753;

  public static final int text2 = 2131297754;

  public static final int textSpacerNoButtons = 2131297756;

  public static final int textSpacerNoTitle = 2131297757;

  public static final int textView = 2131297760;

  public static final int text_input_end_icon = 2131297777;

  public static final int text_input_start_icon = 2131297779;

  public static final int text_view_rotate = 2131297785;

  public static final int text_view_scale = 2131297786;

  public static final int textinput_counter = 2131297787;

  public static final int textinput_error = 2131297788;

  public static final int textinput_helper_text = 2131297789;

  public static final int textinput_placeholder = 2131297790;

  public static final int textinput_prefix_text = 2131297791;

  public static final int textinput_suffix_text = 2131297792;

  public static final int time = 2131297798;

  public static final int title = 2131297800;

  public static final int titleDividerNoCustom = 2131297801;

  public static final int title_template = 2131297802;

  /**
   * toDate's value, 2131297804, comes from the static block. Reading it from another class
   * triggers this class's initialization, which reading an inline field such as toolbar
   * (2131297806) does not.
   */
  public static final int toDate;

  public static final int toolbar = 2131297806;

  public static final int toolbar_title = 2131297807;

  public static final int top = 2131297808;

  public static final int topPanel = 2131297809;

  public static final int touch_outside = 2131297826;

  /**
   * Set to 2131297830 in the static block, ahead of transition_current_scene (2131297833).
   */
  public static final int transactionfeetxt;

  public static final int transition_current_scene = 2131297833;

  public static final int transition_layout_save = 2131297834;

  public static final int transition_position = 2131297835;

  public static final int transition_scene_layoutid_cache = 2131297836;

  public static final int transition_transform = 2131297837;

  public static final int trnNo = 2131297855;

  public static final int trnamount = 2131297868;

  public static final int trndate = 2131297869;

  public static final int trnno = 2131297872;

  public static final int trnstatus = 2131297874;

  public static final int trtitle = 2131297877;

  public static final int tv_PaySuccessHeader = 2131297898;

  public static final int tv_balance = 2131297908;

  public static final int tv_home = 2131297915;

  /**
   * tv_kyc_cancel (2131297916) and tv_kyc_submit (2131297917) are consecutive blank finals, and
   * tv_resend_otp (2131297929) and tv_txt_service (2131297937) are two more in this stretch.
   */
  public static final int tv_kyc_cancel;

  public static final int tv_kyc_submit;

  public static final int tv_msg = 2131297919;

  public static final int tv_resend_otp;

  public static final int tv_text = 2131297934;

  public static final int tv_txt_service;

  public static final int tvbeneficiarylist;

  public static final int tx_acno = 2131297947;

  /**
   * The txt-prefixed names with an upper-case third part run from txtAccNo (2131297950) to
   * txtVerified (2131297965), all assigned in the static block, and they sort before every txt_
   * name.
   */
  public static final int txtAccNo;

  public static final int txtBankName;

  public static final int txtBeneficiaryName;

  public static final int txtBeneficiaryNo;

  public static final int txtIFSCCode;

  public static final int txtVerified;

  /**
   * txt_SenderAddr1 to txt_SenderPincode take 2131297966 to 2131297975, and no field here holds
   * 2131297969 or 2131297971. The inline txt_aadhaar_no (2131297976) follows because upper-case S
   * sorts before lower-case a.
   */
  public static final int txt_SenderAddr1;

  public static final int txt_SenderAddr2;

  public static final int txt_SenderAddr3;

  public static final int txt_SenderCity;

  public static final int txt_SenderFName;

  public static final int txt_SenderLName;

  public static final int txt_SenderMob;

  public static final int txt_SenderPincode;

  public static final int txt_aadhaar_no = 2131297976;

  public static final int txt_accountno = 2131297980;

  /**
   * txt_acno (2131297981) and txt_accountno (2131297980) are adjacent but distinct. "txt_acc"
   * sorts before "txt_acn".
   */
  public static final int txt_acno;

  public static final int txt_benOTP = 2131297989;

  public static final int txt_ifsc;

  public static final int txt_inquiry_trnNo = 2131298014;

  public static final int txt_item;

  public static final int txt_kyxtype;

  public static final int txt_msg;

  public static final int txt_rec_mobno;

  public static final int txt_rec_name;

  public static final int txt_resendotp;

  public static final int txt_trnid = 2131298073;

  public static final int txt_verifycharge;

  public static final int txtlasttrndate;

  public static final int txtrecepientMob;

  /**
   * txtsenderMob is inline at 2131298114, while its neighbours txtrecepientMob (2131298113) and
   * txtsenderOTP (2131298115) are blank finals. Of these three, only this one is a compile-time
   * constant.
   */
  public static final int txtsenderMob = 2131298114;

  public static final int txtsenderOTP;

  public static final int txtsername = 2131298116;

  public static final int ucrop = 2131298124;

  public static final int ucrop_frame = 2131298125;

  public static final int ucrop_photobox = 2131298126;

  public static final int unchecked = 2131298127;

  public static final int uniform = 2131298128;

  public static final int unlabeled = 2131298129;

  public static final int up = 2131298130;

  /**
   * Assigned 2131298131, between up (2131298130) and useLogo (2131298133).
   */
  public static final int updateBank;

  public static final int useLogo = 2131298133;

  public static final int userBal = 2131298134;

  public static final int userDisc = 2131298135;

  public static final int userOutstanding = 2131298136;

  public static final int utilityservice_list = 2131298138;

  /**
   * verifyButton gets 2131298145 from the last assignment in the static block.
   */
  public static final int verifyButton;

  public static final int viewPager = 2131298149;

  public static final int view_first = 2131298151;

  public static final int view_offset_helper = 2131298152;

  public static final int view_overlay = 2131298153;

  public static final int view_second = 2131298154;

  public static final int visible = 2131298161;

  public static final int wide = 2131298172;

  public static final int withText = 2131298173;

  public static final int withinBounds = 2131298175;

  public static final int wrap_content = 2131298177;

  public static final int wrapper_controls = 2131298179;

  public static final int wrapper_reset_rotate = 2131298180;

  public static final int wrapper_rotate_by_angle = 2131298181;

  public static final int wrapper_states = 2131298182;

  /**
   * zero_corner_chip holds the highest value here, 2131298185. That is 1926 above the lowest,
   * BOTTOM_END (2131296259), and 16185462 below Integer.MAX_VALUE, so int arithmetic that adds
   * more than that to it overflows to a negative number.
   */
  public static final int zero_corner_chip = 2131298185;

  static {
    // Runs once, when the class is first initialized, and assigns the blank finals in the same
    // name order as their declarations. Java requires each blank final to be assigned exactly once
    // here. A new blank field left unassigned, or assigned twice, stops compilation.
    SenderAddr1 = 2131296277;

    SenderAddr2 = 2131296278;

    SenderAddr3 = 2131296279;

    SenderCity = 2131296281;

    SenderFName = 2131296283;

    SenderLName = 2131296284;

    SenderMob = 2131296285;

    SenderPincode = 2131296286;

    // Sp_Banklist gets 2131296287 here. That places it after SenderPincode (2131296286) and before
    // TOP_END (2131296289) even though it is declared among the inline fields above.
    Sp_Banklist = 2131296287;

    accountno = 2131296336;

    acno = 2131296337;

    add_recepient = 2131296374;

    autoCompleteBank = 2131296411;

    benOTP = 2131296444;

    benlist_lv = 2131296445;

    bottomDialog_cancel = 2131296454;

    bottomDialog_register = 2131296459;

    bottomDialog_send = 2131296460;

    bottomDialog_submit = 2131296461;

    bottomNavigation = 2131296463;

    btSubmit = 2131296476;

    btnSubmit = 2131296488;

    btnVerify = 2131296489;

    btn_cancel = 2131296494;

    btn_submit = 2131296521;

    btnadd = 2131296527;

    btnoldbeneficiary = 2131296530;

    // container's value is set here, one below the inline container1 (2131296636). Moving this
    // line above or below its neighbours in the block changes nothing, because each assignment
    // targets its own field.
    container = 2131296635;

    deleteButton = 2131296695;

    dmrcmn_serviceOption = 2131296736;

    download_btn = 2131296740;

    edit_otp = 2131296770;

    edt_aadhaarcard_no = 2131296783;

    edt_cus_no = 2131296785;

    edt_trnid = 2131296793;

    et_otp = 2131296823;

    // fromDate gets its value here. While this block is still running, a read of a blank final not
    // yet assigned would see 0, so code triggered during initialization must not rely on these
    // fields.
    fromDate = 2131296869;

    hicvp = 2131296902;

    hometitle = 2131296913;

    ifsc = 2131296937;

    img_item = 2131296956;

    iv_done_face = 2131297001;

    iv_done_finger = 2131297002;

    kyc_status = 2131297009;

    layout_caputre = 2131297018;

    listTrnReport = 2131297053;

    ll_capture_face = 2131297068;

    ll_capture_finger = 2131297069;

    loading_btn = 2131297082;

    // mtStatus and the mt_ fields assigned below take consecutive values from 2131297146 to
    // 2131297162, skipping only 2131297147 (mtTrnId) and 2131297153 (mt_rec_mono), which are
    // inline.
    mtStatus = 2131297146;

    mt_amount = 2131297148;

    mt_bank_ac_mode = 2131297149;

    mt_bank_name = 2131297150;

    mt_cust_name = 2131297151;

    mt_rec_name = 2131297154;

    mt_refno = 2131297155;

    mt_remark = 2131297156;

    mt_sender_mobno = 2131297157;

    mt_status = 2131297158;

    mt_transfertype = 2131297159;

    mt_trndate = 2131297160;

    mt_trnfee = 2131297161;

    mt_trnid = 2131297162;

    nav_addbeneficary = 2131297190;

    nav_benificarylist = 2131297191;

    nav_sendmoney = 2131297203;

    nofound = 2131297223;

    // The two radio values set here, 2131297442 and 2131297443, follow the inline radioGroup1
    // (2131297441).
    radioIMPS = 2131297442;

    radioNEFT = 2131297443;

    rec_mobno = 2131297503;

    rec_name = 2131297504;

    recepientMob = 2131297508;

    recepient_acno = 2131297509;

    recepient_bank = 2131297510;

    recepient_ifsc = 2131297512;

    recepient_name = 2131297514;

    recycler_view_recycler_view = 2131297524;

    resendDBOTPTxt = 2131297545;

    resendOTPTxt = 2131297547;

    // The sender group gets 2131297618 to 2131297631 here, with 2131297626 assigned to no field in
    // this class.
    sendButton = 2131297618;

    send_amount = 2131297619;

    senderDetailLayout = 2131297620;

    senderInputLayout = 2131297621;

    senderMob = 2131297622;

    senderOTP = 2131297623;

    senderState = 2131297624;

    sender_bank = 2131297625;

    sender_limit = 2131297627;

    sender_mobile = 2131297628;

    sender_name = 2131297629;

    sender_rem = 2131297630;

    sender_used = 2131297631;

    smsPin = 2131297663;

    spinnerOperator = 2131297681;

    submitBtn = 2131297714;

    summary_recepient_acno = 2131297718;

    summary_recepient_name = 2131297719;

    swipe_refresh_layout_recycler_view = 2131297722;

    toDate = 2131297804;

    transactionfeetxt = 2131297830;

    tv_kyc_cancel = 2131297916;

    tv_kyc_submit = 2131297917;

    tv_resend_otp = 2131297929;

    tv_txt_service = 2131297937;

    tvbeneficiarylist = 2131297940;

    txtAccNo = 2131297950;

    txtBankName = 2131297953;

    txtBeneficiaryName = 2131297955;

    txtBeneficiaryNo = 2131297956;

    txtIFSCCode = 2131297959;

    txtVerified = 2131297965;

    // The txt_Sender values go in here. Because they are read at run time, a change to any of
    // these numbers reaches callers without recompiling them, unlike the inline fields.
    txt_SenderAddr1 = 2131297966;

    txt_SenderAddr2 = 2131297967;

    txt_SenderAddr3 = 2131297968;

    txt_SenderCity = 2131297970;

    txt_SenderFName = 2131297972;

    txt_SenderLName = 2131297973;

    txt_SenderMob = 2131297974;

    txt_SenderPincode = 2131297975;

    txt_acno = 2131297981;

    txt_ifsc = 2131298012;

    txt_item = 2131298015;

    txt_kyxtype = 2131298016;

    txt_msg = 2131298025;

    txt_rec_mobno = 2131298051;

    txt_rec_name = 2131298052;

    txt_resendotp = 2131298055;

    txt_verifycharge = 2131298080;

    txtlasttrndate = 2131298104;

    txtrecepientMob = 2131298113;

    txtsenderOTP = 2131298115;

    updateBank = 2131298131;

    // The final assignment. Once it completes, class initialization is over and every blank final
    // holds its value for the rest of the run.
    verifyButton = 2131298145;
  }
}
