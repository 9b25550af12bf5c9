/*
 * Defines 1930 public int constants that give each name a fixed, distinct number; there are no
 * methods and no other state, so callers only read them. The values climb by exactly one in the
 * same order as the names sort by character code, from ALT at 2131296256 to zero_corner_chip at
 * 2131298185, which is 1929 above the first. Of these, 1916 carry a literal initializer and are
 * compile-time constants that javac copies into each class that reads them. The other 14 are blank
 * finals set by the static initializer at the end, so they are read at run time and cannot serve
 * where Java demands a constant expression.
 */
package app.resources3;

/**
 * Declared final, so nothing can subclass it. No constructor is written, so Java supplies a public
 * no-argument one and an instance can be created. Every member is static, so an instance adds
 * nothing that the class name alone does not already give.
 */
public final class ResourceIds {
  /**
   * Sets the base of the sequence: each later field holds this value plus its position in the
   * list. So AccountName is 2131296256 + 1 = 2131296257, and the last field, zero_corner_chip, is
   * 2131296256 + 1929 = 2131298185.
   */
  public static final int ALT = 2131296256;
  
  /**
   * Uppercase letters sort before every lowercase one, so the block from ALT to TrnReport comes
   * first. AccountNo below is 2131296258, while lowercase accountNo is 2131296335 and accountno is
   * 2131296336. Java treats all three as separate fields, so a slip in case still compiles and
   * quietly yields a different number.
   */
  public static final int AccountName = 2131296257;
  
  public static final int AccountNo = 2131296258;
  
  /**
   * A field with a literal initializer like this is a constant variable, so javac copies
   * 2131296259 into every class that reads BOTTOM_END. Editing the literal here has no effect on
   * classes compiled earlier until they are rebuilt, which can leave two parts of a program
   * disagreeing on the value.
   */
  public static final int BOTTOM_END = 2131296259;
  
  public static final int BOTTOM_START = 2131296260;
  
  /**
   * The literal values are pairwise distinct, so any set of these constant fields can share one
   * switch statement. Two case labels with equal values are a compile error, so giving a new field
   * a number already in use would break any switch that lists both fields.
   */
  public static final int CTRL = 2131296261;
  
  public static final int CropOverlayView = 2131296262;
  
  public static final int CropProgressBar = 2131296263;
  
  public static final int FUNCTION = 2131296264;
  
  public static final int FromToDate = 2131296265;
  
  public static final int ImageView_image = 2131296266;
  
  public static final int META = 2131296267;
  
  public static final int NO_DEBUG = 2131296268;
  
  public static final int Opername = 2131296269;
  
  public static final int PANCard = 2131296270;
  
  public static final int SHIFT = 2131296271;
  
  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are plain consecutive ints (2131296272, 2131296273,
   * 2131296274), not bit flags. The base 2131296256 is a multiple of 256, so SHOW_PATH |
   * SHOW_PROGRESS works out to 2131296256 + (17 | 18) = 2131296256 + 19 = 2131296275, which is the
   * value of SYM. Combining these fields with bitwise operators produces unrelated constants, not
   * a union.
   */
  public static final int SHOW_ALL = 2131296272;
  
  public static final int SHOW_PATH = 2131296273;
  
  public static final int SHOW_PROGRESS = 2131296274;
  
  public static final int SYM = 2131296275;
  
  public static final int Scroll = 2131296276;
  
  /**
   * SenderAddr1 to SenderAddr3 take 2131296277, 2131296278 and 2131296279 only because their names
   * end in consecutive digits and nothing sorts between them. Adding 1 to SenderAddr1 gives
   * SenderAddr2 here by that accident of ordering alone, and the class enforces no such relation.
   */
  public static final int SenderAddr1 = 2131296277;
  
  public static final int SenderAddr2 = 2131296278;
  
  public static final int SenderAddr3 = 2131296279;
  
  public static final int SenderArea = 2131296280;
  
  public static final int SenderCity = 2131296281;
  
  public static final int SenderDistrict = 2131296282;
  
  public static final int SenderFName = 2131296283;
  
  public static final int SenderLName = 2131296284;
  
  /**
   * SenderMob is 2131296285. senderMob is 2131297622, intSenderMob 2131296992, txt_SenderMob
   * 2131297974, txteditSenderMob 2131298096 and txtsenderMob 2131298114. Each is a separate
   * constant, so a number compared against one of them never matches another.
   */
  public static final int SenderMob = 2131296285;
  
  public static final int SenderPincode = 2131296286;
  
  public static final int Sp_Banklist = 2131296287;
  
  public static final int Start_date = 2131296288;
  
  /**
   * TOP_END (2131296289) comes before TOP_START (2131296290), and BOTTOM_END (2131296259) before
   * BOTTOM_START (2131296260), purely because 'E' sorts before 'S'. Code should not assume a START
   * value is lower than its matching END, or that the two differ by a fixed step across pairs.
   */
  public static final int TOP_END = 2131296289;
  
  public static final int TOP_START = 2131296290;
  
  public static final int TrnReport = 2131296291;
  
  /**
   * Starts the lowercase names at 2131296292, right after TrnReport at 2131296291. a_firm, a_mcode
   * and a_mobno precede aadharno (2131296295) because '_' (95) sorts below 'a' (97). The
   * underscore also sorts above every capital, which is why names like ImageView_image stay within
   * the uppercase block.
   */
  public static final int a_firm = 2131296292;
  
  public static final int a_mcode = 2131296293;
  
  public static final int a_mobno = 2131296294;
  
  public static final int aadharno = 2131296295;
  
  public static final int ac_name = 2131296296;
  
  public static final int ac_number = 2131296297;
  
  public static final int ac_type = 2131296298;
  
  public static final int accType = 2131296299;
  
  public static final int accelerate = 2131296300;
  
  public static final int accessibility_action_clickable_span = 2131296301;
  
  /**
   * The numbered series sorts as text, not as numbers. _0 is 2131296302 and _1 is 2131296303, then
   * _10 to _19 take 2131296304 to 2131296313 before _2 arrives at 2131296314. So the value for
   * action n cannot be computed as 2131296302 + n; for n = 2 that sum gives 2131296304, which is
   * the value of _10.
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
   * Continuing the text order, _3 lands at 2131296325, after _29 and before _30 and _31
   * (2131296326 and 2131296327), and _9 closes the series at 2131296333. The 32 fields from _0 to
   * _31 fill exactly the 32 values from 2131296302 to 2131296333.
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
  
  public static final int acclist = 2131296334;
  
  /**
   * accountNo (2131296335) and accountno (2131296336) differ only in the case of one letter and
   * sit one apart. An off-by-one in a logged number can therefore mean the other spelling was
   * used, rather than an arithmetic slip.
   */
  public static final int accountNo = 2131296335;
  
  public static final int accountno = 2131296336;
  
  public static final int acno = 2131296337;
  
  public static final int action0 = 2131296338;
  
  public static final int actionDate = 2131296339;
  
  public static final int actionDown = 2131296340;
  
  /**
   * actionDown (2131296340), actionDownUp (2131296341) and actionUp (2131296343) are unrelated
   * constants, and actionDownUp is not derived from the other two by any arithmetic. actionRemarks
   * sits at 2131296342 between them only because 'R' sorts before 'U'.
   */
  public static final int actionDownUp = 2131296341;
  
  public static final int actionRemarks = 2131296342;
  
  public static final int actionUp = 2131296343;
  
  /**
   * The action_ names follow actionUp (2131296343) and start at 2131296344, since '_' (95) sorts
   * above the capital letters that follow "action" in the earlier names. The action_ block then
   * runs without a break to action_text at 2131296368.
   */
  public static final int action_add_beneficiary = 2131296344;
  
  public static final int action_bar = 2131296345;
  
  public static final int action_bar_activity_content = 2131296346;
  
  public static final int action_bar_container = 2131296347;
  
  public static final int action_bar_root = 2131296348;
  
  public static final int action_bar_spinner = 2131296349;
  
  public static final int action_bar_subtitle = 2131296350;
  
  public static final int action_bar_title = 2131296351;
  
  public static final int action_clearchat = 2131296352;
  
  public static final int action_close = 2131296353;
  
  public static final int action_container = 2131296354;
  
  public static final int action_context_bar = 2131296355;
  
  public static final int action_divider = 2131296356;
  
  public static final int action_help = 2131296357;
  
  public static final int action_image = 2131296358;
  
  public static final int action_menu_divider = 2131296359;
  
  public static final int action_menu_presenter = 2131296360;
  
  public static final int action_mode_bar = 2131296361;
  
  public static final int action_mode_bar_stub = 2131296362;
  
  public static final int action_mode_close_button = 2131296363;
  
  public static final int action_recharge_status = 2131296364;
  
  public static final int action_search = 2131296365;
  
  public static final int action_signout = 2131296366;
  
  public static final int action_submit = 2131296367;
  
  public static final int action_text = 2131296368;
  
  public static final int actions = 2131296369;
  
  public static final int activity_chooser_view_content = 2131296370;
  
  public static final int activity_container = 2131296371;
  
  public static final int activity_content = 2131296372;
  
  public static final int add = 2131296373;
  
  public static final int add_recepient = 2131296374;
  
  public static final int addbal = 2131296375;
  
  public static final int addnewbal = 2131296376;
  
  public static final int addoldbal = 2131296377;
  
  public static final int addproofspinner = 2131296378;
  
  public static final int address = 2131296379;
  
  public static final int adhar_details = 2131296380;
  
  public static final int adharno = 2131296381;
  
  public static final int adjust_height = 2131296382;
  
  public static final int adjust_width = 2131296383;
  
  /**
   * One of the 14 blank finals: it is declared without a value and set to 2131296384 in the static
   * block, which keeps the sequence unbroken between adjust_width (2131296383) and age
   * (2131296385). It is not a constant variable, so javac does not inline it. A case label such as
   * case ResourceIds.aepsaddmoney_btn fails to compile, and each read goes to the field at run
   * time after class initialization.
   */
  public static final int aepsaddmoney_btn;
  
  public static final int age = 2131296385;
  
  public static final int alertTitle = 2131296386;
  
  public static final int aligned = 2131296387;
  
  public static final int all = 2131296388;
  
  public static final int allStates = 2131296389;
  
  public static final int always = 2131296390;
  
  public static final int amnt = 2131296391;
  
  public static final int amntLayout = 2131296392;
  
  public static final int amount = 2131296393;
  
  public static final int android_coordinator_layout = 2131296394;
  
  public static final int android_gridview_custom_layout = 2131296395;
  
  public static final int animateToEnd = 2131296396;
  
  public static final int animateToStart = 2131296397;
  
  public static final int antiClockwise = 2131296398;
  
  public static final int anticipate = 2131296399;
  
  public static final int appBarLayout = 2131296400;
  
  public static final int app_name = 2131296401;
  
  public static final int appbar = 2131296402;
  
  public static final int appbar_layout = 2131296403;
  
  public static final int aratek_Container = 2131296404;
  
  public static final int aratek_icon = 2131296405;
  
  public static final int arc = 2131296406;
  
  public static final int asConfigured = 2131296407;
  
  public static final int async = 2131296408;
  
  public static final int auto = 2131296409;
  
  public static final int autoComplete = 2131296410;
  
  public static final int autoCompleteBank = 2131296411;
  
  public static final int autoCompleteMember = 2131296412;
  
  public static final int autoCompleteTextView1 = 2131296413;
  
  public static final int autoCompleteTextView2 = 2131296414;
  
  public static final int autoCompleteToEnd = 2131296415;
  
  public static final int autoCompleteToStart = 2131296416;
  
  public static final int avamount = 2131296417;
  
  public static final int awesome_dialog_progress_bar = 2131296418;
  
  public static final int b_name = 2131296419;
  
  public static final int back = 2131296420;
  
  public static final int bal = 2131296421;
  
  public static final int balance = 2131296422;
  
  public static final int baltransfer = 2131296423;
  
  public static final int bank1TT = 2131296424;
  
  public static final int bank2TT = 2131296425;
  
  public static final int bank3TT = 2131296426;
  
  public static final int bankLayout = 2131296427;
  
  /**
   * Another blank final, set to 2131296428 in the static block, between bankLayout (2131296427)
   * and bankList_lv (2131296429). Its neighbour bankName (2131296430) is a literal constant, so a
   * switch can use bankName as a case label but not bankList. Code that must test both has to
   * compare with if and else instead.
   */
  public static final int bankList;
  
  public static final int bankList_lv = 2131296429;
  
  public static final int bankName = 2131296430;
  
  public static final int bankOption = 2131296431;
  
  public static final int bank_code = 2131296432;
  
  public static final int bank_refno = 2131296433;
  
  public static final int bankdetails = 2131296434;
  
  public static final int bankimg = 2131296435;
  
  public static final int banklable = 2131296436;
  
  /**
   * bankname (2131296437) and bankName (2131296430) are seven apart. tv_bankname (2131297909) and
   * txt_bankname (2131297986) are separate values again, so each use must name the exact spelling
   * that the reading code expects.
   */
  public static final int bankname = 2131296437;
  
  public static final int barrier = 2131296438;
  
  public static final int baseline = 2131296439;
  
  public static final int bbpslogo = 2131296440;
  
  public static final int bdate = 2131296441;
  
  public static final int beginOnFirstDraw = 2131296442;
  
  public static final int beginning = 2131296443;
  
  public static final int benOTP = 2131296444;
  
  public static final int benlist_lv = 2131296445;
  
  public static final int bestChoice = 2131296446;
  
  public static final int bill_no = 2131296447;
  
  public static final int billdate = 2131296448;
  
  public static final int billername = 2131296449;
  
  public static final int billnumber = 2131296450;
  
  public static final int billperiod = 2131296451;
  
  public static final int blocking = 2131296452;
  
  public static final int bottom = 2131296453;
  
  public static final int bottomDialog_cancel = 2131296454;
  
  public static final int bottomDialog_content = 2131296455;
  
  public static final int bottomDialog_custom_view = 2131296456;
  
  public static final int bottomDialog_icon = 2131296457;
  
  public static final int bottomDialog_ok = 2131296458;
  
  public static final int bottomDialog_register = 2131296459;
  
  public static final int bottomDialog_send = 2131296460;
  
  public static final int bottomDialog_submit = 2131296461;
  
  public static final int bottomDialog_title = 2131296462;
  
  public static final int bottomNavigation = 2131296463;
  
  public static final int bottomlayout = 2131296464;
  
  public static final int bounce = 2131296465;
  
  public static final int bounceBoth = 2131296466;
  
  public static final int bounceEnd = 2131296467;
  
  public static final int bounceStart = 2131296468;
  
  public static final int boxType = 2131296469;
  
  public static final int branch = 2131296470;
  
  public static final int branchName = 2131296471;
  
  public static final int btDialogDone = 2131296472;
  
  public static final int btDialogNo = 2131296473;
  
  public static final int btDialogOk = 2131296474;
  
  public static final int btDialogYes = 2131296475;
  
  /**
   * Several spellings name a submit control, each with its own number: btSubmit 2131296476,
   * btnSubmit 2131296488, btn_Submit 2131296492, btn_submit 2131296521, btn_sumbit 2131296522,
   * buttonSubmit 2131296543 and submitBtn 2131297714. None aliases another, so swapping one
   * spelling for another compiles and still compares against a different number.
   */
  public static final int btSubmit = 2131296476;
  
  public static final int btn = 2131296477;
  
  public static final int btnAccept = 2131296478;
  
  public static final int btnAction = 2131296479;
  
  public static final int btnCancel = 2131296480;
  
  public static final int btnLayout = 2131296481;
  
  public static final int btnProceed = 2131296482;
  
  public static final int btnReferesh = 2131296483;
  
  public static final int btnRegister = 2131296484;
  
  public static final int btnReject = 2131296485;
  
  public static final int btnRoffer = 2131296486;
  
  public static final int btnSend = 2131296487;
  
  public static final int btnSubmit = 2131296488;
  
  public static final int btnVerify = 2131296489;
  
  public static final int btn_PaySuccessBack = 2131296490;
  
  public static final int btn_PaySuccessHome = 2131296491;
  
  public static final int btn_Submit = 2131296492;
  
  public static final int btn_buy = 2131296493;
  
  public static final int btn_cancel = 2131296494;
  
  public static final int btn_changemobno = 2131296495;
  
  public static final int btn_checkstatus = 2131296496;
  
  public static final int btn_cstatus = 2131296497;
  
  public static final int btn_editpro = 2131296498;
  
  public static final int btn_forgot = 2131296499;
  
  public static final int btn_fundnpsettsumbit = 2131296500;
  
  public static final int btn_kyc = 2131296501;
  
  public static final int btn_ledgerSubmit = 2131296502;
  
  public static final int btn_myprofile = 2131296503;
  
  public static final int btn_npcancel = 2131296504;
  
  public static final int btn_npcreditreport = 2131296505;
  
  public static final int btn_npeditpro = 2131296506;
  
  public static final int btn_npsubmit = 2131296507;
  
  public static final int btn_npsumbit = 2131296508;
  
  public static final int btn_ok = 2131296509;
  
  public static final int btn_otp_resend = 2131296510;
  
  public static final int btn_otp_submit = 2131296511;
  
  public static final int btn_panverify = 2131296512;
  
  public static final int btn_print = 2131296513;
  
  public static final int btn_proceed = 2131296514;
  
  public static final int btn_pwd = 2131296515;
  
  public static final int btn_refresh = 2131296516;
  
  public static final int btn_register = 2131296517;
  
  public static final int btn_send = 2131296518;
  
  public static final int btn_sms = 2131296519;
  
  public static final int btn_smspin = 2131296520;
  
  public static final int btn_submit = 2131296521;
  
  public static final int btn_sumbit = 2131296522;
  
  public static final int btn_trn_cancel = 2131296523;
  
  public static final int btn_trnreport = 2131296524;
  
  public static final int btn_trnstatus = 2131296525;
  
  public static final int btn_walletreport = 2131296526;
  
  public static final int btnadd = 2131296527;
  
  public static final int btndownload = 2131296528;
  
  public static final int btninfo = 2131296529;
  
  public static final int btnoldbeneficiary = 2131296530;
  
  public static final int btnoservices = 2131296531;
  
  public static final int btnshare = 2131296532;
  
  public static final int btntopup = 2131296533;
  
  public static final int btnupipayment = 2131296534;
  
  public static final int button = 2131296535;
  
  public static final int button1 = 2131296536;
  
  public static final int button2 = 2131296537;
  
  public static final int button4 = 2131296538;
  
  /**
   * A blank final, set in the static block to 2131296539, between button4 (2131296538) and
   * buttonOk (2131296540). Its value is read at run time, so changing it in the static block
   * reaches callers without recompiling them. A literal neighbour such as buttonOk differs:
   * callers compiled earlier keep the old value. confirm_button (2131296631) and mtransferConfirm
   * (2131297163) are unrelated constants.
   */
  public static final int buttonConfirm;
  
  public static final int buttonOk = 2131296540;
  
  public static final int buttonPanel = 2131296541;
  
  public static final int buttonReset = 2131296542;
  
  public static final int buttonSubmit = 2131296543;
  
  public static final int buttoncustcap = 2131296544;
  
  public static final int buttonpayment = 2131296545;
  
  public static final int buttonreport = 2131296546;
  
  public static final int c_id = 2131296547;
  
  public static final int c_type = 2131296548;
  
  public static final int cache_measures = 2131296549;
  
  public static final int callMeasure = 2131296550;
  
  public static final int cancel_action = 2131296551;
  
  public static final int cancel_button = 2131296552;
  
  public static final int cancel_recepient = 2131296553;
  
  public static final int cancel_voucher = 2131296554;
  
  public static final int cancle_btn = 2131296555;
  
  public static final int captureBtn = 2131296556;
  
  /**
   * cardTable2 (2131296557), cardView (2131296558) and card_view (2131296559) are neighbours
   * ordered by 'T' < 'V' < '_'. cardView and card_view differ in value by one, so mixing them up
   * gives a result that is off by only one and is easy to miss.
   */
  public static final int cardTable2 = 2131296557;
  
  public static final int cardView = 2131296558;
  
  public static final int card_view = 2131296559;
  
  public static final int card_view1 = 2131296560;
  
  public static final int card_view2 = 2131296561;
  
  public static final int card_view3 = 2131296562;
  
  public static final int card_view3_status = 2131296563;
  
  public static final int card_view4 = 2131296564;
  
  public static final int card_view_item_recycler_view = 2131296565;
  
  public static final int card_view_two = 2131296566;
  
  public static final int cardcstatus = 2131296567;
  
  public static final int cardreceivelist = 2131296568;
  
  public static final int cardreceivelistone = 2131296569;
  
  public static final int cardreceivelisttwo = 2131296570;
  
  public static final int cardviewt = 2131296571;
  
  public static final int cardviewt1 = 2131296572;
  
  public static final int cardviewtwo = 2131296573;
  
  public static final int carryVelocity = 2131296574;
  
  public static final int categorylist = 2131296575;
  
  public static final int categorylistrv = 2131296576;
  
  public static final int cdate = 2131296577;
  
  public static final int center = 2131296578;
  
  public static final int centerCrop = 2131296579;
  
  public static final int centerInside = 2131296580;
  
  public static final int center_horizontal = 2131296581;
  
  public static final int center_vertical = 2131296582;
  
  public static final int chain = 2131296583;
  
  public static final int chain2 = 2131296584;
  
  public static final int chains = 2131296585;
  
  public static final int charge = 2131296586;
  
  public static final int charges_recycler_view = 2131296587;
  
  public static final int chat_company_reply_author = 2131296588;
  
  public static final int chat_company_reply_text = 2131296589;
  
  public static final int chat_edit_text1 = 2131296590;
  
  public static final int chat_layout = 2131296591;
  
  public static final int chat_list_view = 2131296592;
  
  /**
   * checkBox (2131296593) and checkbox (2131296594) differ only in case and by one in value.
   * checked follows directly at 2131296595, so three closely spelled names occupy three adjacent
   * numbers.
   */
  public static final int checkBox = 2131296593;
  
  public static final int checkbox = 2131296594;
  
  public static final int checked = 2131296595;
  
  public static final int checkoperinp = 2131296596;
  
  public static final int chgdamt = 2131296597;
  
  public static final int chgtype = 2131296598;
  
  public static final int chip = 2131296599;
  
  public static final int chip1 = 2131296600;
  
  public static final int chip2 = 2131296601;
  
  public static final int chip3 = 2131296602;
  
  public static final int chip_group = 2131296603;
  
  public static final int chkAgentConsent = 2131296604;
  
  public static final int chkCustomerConsent = 2131296605;
  
  public static final int chkRem = 2131296606;
  
  public static final int chkamt = 2131296607;
  
  public static final int chkbx_hvt = 2131296608;
  
  public static final int chknotRem = 2131296609;
  
  public static final int chronometer = 2131296610;
  
  public static final int circle_center = 2131296611;
  
  public static final int city = 2131296612;
  
  public static final int clear_text = 2131296613;
  
  public static final int clip_horizontal = 2131296614;
  
  public static final int clip_vertical = 2131296615;
  
  public static final int clockwise = 2131296616;
  
  public static final int close = 2131296617;
  
  public static final int closest = 2131296618;
  
  public static final int cmplnt_image = 2131296619;
  
  public static final int collapseActionView = 2131296620;
  
  public static final int collapsing_toolbar_android_layout = 2131296621;
  
  public static final int colored_circle = 2131296622;
  
  public static final int commision = 2131296623;
  
  public static final int compdtls = 2131296624;
  
  public static final int complaint_entryimg = 2131296625;
  
  public static final int complaint_id = 2131296626;
  
  public static final int complaint_rb = 2131296627;
  
  public static final int complaint_recycler_view = 2131296628;
  
  public static final int complaint_statusimg = 2131296629;
  
  public static final int compspinner = 2131296630;
  
  public static final int confirm_button = 2131296631;
  
  public static final int connectionType = 2131296632;
  
  public static final int constraint = 2131296633;
  
  public static final int constraintLY = 2131296634;
  
  public static final int container = 2131296635;
  
  public static final int container1 = 2131296636;
  
  public static final int container2 = 2131296637;
  
  public static final int containerList = 2131296638;
  
  public static final int container_otp = 2131296639;
  
  public static final int containerprofilepic = 2131296640;
  
  public static final int containerpurpose = 2131296641;
  
  public static final int content = 2131296642;
  
  public static final int contentPanel = 2131296643;
  
  public static final int contiguous = 2131296644;
  
  public static final int continuousVelocity = 2131296645;
  
  public static final int coordinator = 2131296646;
  
  public static final int coordinatorLayout = 2131296647;
  
  public static final int cos = 2131296648;
  
  public static final int counterclockwise = 2131296649;
  
  public static final int credit = 2131296650;
  
  public static final int cropImageView = 2131296651;
  
  public static final int crop_image_menu_crop = 2131296652;
  
  public static final int crop_image_menu_flip = 2131296653;
  
  public static final int crop_image_menu_flip_horizontally = 2131296654;
  
  public static final int crop_image_menu_flip_vertically = 2131296655;
  
  public static final int crop_image_menu_rotate_left = 2131296656;
  
  public static final int crop_image_menu_rotate_right = 2131296657;
  
  public static final int cuaddress = 2131296658;
  
  public static final int cucity = 2131296659;
  
  public static final int cuemail = 2131296660;
  
  public static final int cumobile = 2131296661;
  
  public static final int currentState = 2131296662;
  
  public static final int cusite = 2131296663;
  
  public static final int cusmo = 2131296664;
  
  public static final int cusnm = 2131296665;
  
  public static final int cust = 2131296666;
  
  public static final int custRadio = 2131296667;
  
  public static final int cust_address = 2131296668;
  
  public static final int cust_email = 2131296669;
  
  public static final int cust_id_no = 2131296670;
  
  /**
   * cust_mob_no, cust_mobile and cust_mobno take 2131296671, 2131296672 and 2131296673. cumobile
   * (2131296661) and cusmo (2131296664) sit nearby. Each is its own constant, and nothing in the
   * class links these spellings to one another.
   */
  public static final int cust_mob_no = 2131296671;
  
  public static final int cust_mobile = 2131296672;
  
  public static final int cust_mobno = 2131296673;
  
  public static final int cust_name = 2131296674;
  
  public static final int cust_no = 2131296675;
  
  public static final int cust_photo = 2131296676;
  
  public static final int custate = 2131296677;
  
  public static final int custom = 2131296678;
  
  public static final int customPanel = 2131296679;
  
  public static final int customdialog = 2131296680;
  
  public static final int customerid = 2131296681;
  
  public static final int customername = 2131296682;
  
  public static final int cut = 2131296683;
  
  public static final int cv_recharge = 2131296684;
  
  public static final int cv_utility = 2131296685;
  
  public static final int dark = 2131296686;
  
  public static final int date_picker_actions = 2131296687;
  
  public static final int debit = 2131296688;
  
  public static final int debit_id = 2131296689;
  
  public static final int debitvalue = 2131296690;
  
  public static final int decelerate = 2131296691;
  
  public static final int decelerateAndComplete = 2131296692;
  
  public static final int decor_content_parent = 2131296693;
  
  public static final int default_activity_button = 2131296694;
  
  public static final int deleteButton = 2131296695;
  
  public static final int deltaRelative = 2131296696;
  
  public static final int dependency_ordering = 2131296697;
  
  public static final int desc = 2131296698;
  
  public static final int description = 2131296699;
  
  public static final int design_bottom_sheet = 2131296700;
  
  public static final int design_menu_item_action_area = 2131296701;
  
  public static final int design_menu_item_action_area_stub = 2131296702;
  
  public static final int design_menu_item_text = 2131296703;
  
  public static final int design_navigation_view = 2131296704;
  
  public static final int detail_container = 2131296705;
  
  public static final int deviceShowLayout = 2131296706;
  
  public static final int device_name = 2131296707;
  
  public static final int dialog_body = 2131296708;
  
  public static final int dialog_button = 2131296709;
  
  public static final int dialog_et_member = 2131296710;
  
  public static final int dialog_et_nooperator = 2131296711;
  
  public static final int dialog_et_operator = 2131296712;
  
  public static final int dialog_icon = 2131296713;
  
  public static final int dialog_message = 2131296714;
  
  public static final int dialog_message2 = 2131296715;
  
  public static final int dialog_oid = 2131296716;
  
  public static final int dialog_operator = 2131296717;
  
  public static final int dialog_operator_lv = 2131296718;
  
  public static final int dialog_title = 2131296719;
  
  public static final int dialoglist = 2131296720;
  
  public static final int dimensions = 2131296721;
  
  public static final int direct = 2131296722;
  
  public static final int disableHome = 2131296723;
  
  public static final int disableIntraAutoTransition = 2131296724;
  
  public static final int disablePostScroll = 2131296725;
  
  public static final int disableScroll = 2131296726;
  
  /**
   * discPer (2131296727) and discRs (2131296728) sort before disc_P (2131296729) and disc_R
   * (2131296730), because 'P' and 'R' (80 and 82) are below '_' (95). The two pairs are unrelated
   * values despite the similar names.
   */
  public static final int discPer = 2131296727;
  
  public static final int discRs = 2131296728;
  
  public static final int disc_P = 2131296729;
  
  public static final int disc_R = 2131296730;
  
  public static final int disc_layout = 2131296731;
  
  public static final int discount = 2131296732;
  
  public static final int disjoint = 2131296733;
  
  public static final int dmr_bal = 2131296734;
  
  public static final int dmr_row = 2131296735;
  
  public static final int dmrcmn_serviceOption = 2131296736;
  
  /**
   * doneBtn (2131296737) and done_btn (2131296738) are adjacent but distinct. So are downlaod_btn
   * 2131296739, download_btn 2131296740, download_receipt 2131296741, downloadbtn 2131296742 and
   * downloadrecip 2131296743. btndownload sits far earlier at 2131296528.
   */
  public static final int doneBtn = 2131296737;
  
  public static final int done_btn = 2131296738;
  
  public static final int downlaod_btn = 2131296739;
  
  public static final int download_btn = 2131296740;
  
  public static final int download_receipt = 2131296741;
  
  public static final int downloadbtn = 2131296742;
  
  public static final int downloadrecip = 2131296743;
  
  public static final int dragAnticlockwise = 2131296744;
  
  public static final int dragClockwise = 2131296745;
  
  public static final int dragDown = 2131296746;
  
  public static final int dragEnd = 2131296747;
  
  public static final int dragLeft = 2131296748;
  
  public static final int dragRight = 2131296749;
  
  public static final int dragStart = 2131296750;
  
  public static final int dragUp = 2131296751;
  
  public static final int drawer_list = 2131296752;
  
  public static final int drawer_listthree = 2131296753;
  
  public static final int drawer_listtwo = 2131296754;
  
  public static final int drdate = 2131296755;
  
  public static final int drivinglyout = 2131296756;
  
  public static final int dropdown_menu = 2131296757;
  
  public static final int drreason = 2131296758;
  
  public static final int duedate = 2131296759;
  
  /**
   * ePin (2131296760) sorts after duedate (2131296759) and before earning_table (2131296761),
   * because uppercase 'P' (80) is below lowercase 'a' (97). The same character rule places txtePin
   * much later, at 2131298095.
   */
  public static final int ePin = 2131296760;
  
  public static final int earning_table = 2131296761;
  
  public static final int easeIn = 2131296762;
  
  public static final int easeInOut = 2131296763;
  
  public static final int easeOut = 2131296764;
  
  public static final int east = 2131296765;
  
  public static final int ecomm_report_list = 2131296766;
  
  public static final int editText = 2131296767;
  
  public static final int edit_kyc = 2131296768;
  
  public static final int edit_mobno = 2131296769;
  
  public static final int edit_otp = 2131296770;
  
  public static final int edit_pin_pwd = 2131296771;
  
  public static final int edit_prdt = 2131296772;
  
  public static final int edit_proofvalue = 2131296773;
  
  public static final int edit_query = 2131296774;
  
  public static final int edit_shopdt = 2131296775;
  
  public static final int edit_ucn = 2131296776;
  
  public static final int editotp = 2131296777;
  
  public static final int editpro_address1 = 2131296778;
  
  public static final int editpro_firm = 2131296779;
  
  public static final int editpro_fname = 2131296780;
  
  public static final int editpro_lname = 2131296781;
  
  public static final int edt_Customermobile = 2131296782;
  
  public static final int edt_aadhaarcard_no = 2131296783;
  
  public static final int edt_age = 2131296784;
  
  public static final int edt_cus_no = 2131296785;
  
  public static final int edt_gstno = 2131296786;
  
  public static final int edt_npaadharno = 2131296787;
  
  public static final int edt_npaccountno = 2131296788;
  
  public static final int edt_npifsc = 2131296789;
  
  public static final int edt_nppancard = 2131296790;
  
  public static final int edt_nppincode = 2131296791;
  
  public static final int edt_npsettamt = 2131296792;
  
  public static final int edt_trnid = 2131296793;
  
  public static final int edtamount = 2131296794;
  
  public static final int edtnpshop = 2131296795;
  
  public static final int elastic = 2131296796;
  
  public static final int electionlyout = 2131296797;
  
  /**
   * email is 2131296798. cust_email 2131296669, cuemail 2131296660, pro_email 2131297380,
   * nav_header_email 2131297194 and txt_email 2131298000 are all different numbers. A lookup that
   * uses one of them never reaches another.
   */
  public static final int email = 2131296798;
  
  public static final int end = 2131296799;
  
  public static final int endToStart = 2131296800;
  
  public static final int end_padder = 2131296801;
  
  public static final int enddate = 2131296802;
  
  public static final int enquiry = 2131296803;
  
  public static final int enquiry_mtype = 2131296804;
  
  public static final int enterAlways = 2131296805;
  
  public static final int enterAlwaysCollapsed = 2131296806;
  
  public static final int enter_chat1 = 2131296807;
  
  public static final int error_icon = 2131296808;
  
  public static final int etAadhaarNumber = 2131296809;
  
  public static final int etPanNumber = 2131296810;
  
  public static final int etReviewOrderKey = 2131296811;
  
  public static final int etReviewOrderValue = 2131296812;
  
  public static final int etShopAddress = 2131296813;
  
  public static final int et_amount = 2131296814;
  
  public static final int et_amt = 2131296815;
  
  public static final int et_bankreference = 2131296816;
  
  public static final int et_complaintid = 2131296817;
  
  public static final int et_creditmobileno = 2131296818;
  
  public static final int et_details = 2131296819;
  
  public static final int et_mobileno = 2131296820;
  
  public static final int et_mobno = 2131296821;
  
  public static final int et_name = 2131296822;
  
  public static final int et_otp = 2131296823;
  
  public static final int et_password = 2131296824;
  
  public static final int et_reference = 2131296825;
  
  public static final int et_refno = 2131296826;
  
  public static final int et_remarks = 2131296827;
  
  public static final int et_smspin = 2131296828;
  
  public static final int et_tranrefid = 2131296829;
  
  public static final int et_upi = 2131296830;
  
  public static final int et_upiId = 2131296831;
  
  public static final int etadress = 2131296832;
  
  public static final int etamountccf = 2131296833;
  
  public static final int etcity = 2131296834;
  
  public static final int evolute_Container = 2131296835;
  
  public static final int evolute_icon = 2131296836;
  
  public static final int exitUntilCollapsed = 2131296837;
  
  public static final int exp_list = 2131296838;
  
  public static final int expand_activities_button = 2131296839;
  
  public static final int expanded_menu = 2131296840;
  
  public static final int fade = 2131296841;
  
  public static final int fail = 2131296842;
  
  public static final int fdate = 2131296843;
  
  public static final int fdatelayout = 2131296844;
  
  public static final int fill = 2131296845;
  
  public static final int fill_horizontal = 2131296846;
  
  public static final int fill_vertical = 2131296847;
  
  public static final int filled = 2131296848;
  
  public static final int finomatm_status = 2131296849;
  
  public static final int firm = 2131296850;
  
  public static final int firmname = 2131296851;
  
  public static final int fitCenter = 2131296852;
  
  public static final int fitToContents = 2131296853;
  
  /**
   * fivehundred, hundred and thousand are names only. Their values 2131296854, 2131296918 and
   * 2131297797 bear no relation to the quantities the names spell, and the same holds for
   * txt_fivethousand 2131298009, txt_threethousand 2131298064 and txt_twothousand 2131298078.
   * Arithmetic on these fields gives nothing meaningful.
   */
  public static final int fivehundred = 2131296854;
  
  public static final int fixed = 2131296855;
  
  public static final int fl_back = 2131296856;
  
  public static final int flip = 2131296857;
  
  public static final int floating = 2131296858;
  
  public static final int fname = 2131296859;
  
  public static final int footer = 2131296860;
  
  public static final int footer_login = 2131296861;
  
  public static final int forever = 2131296862;
  
  public static final int forgot_password = 2131296863;
  
  public static final int form60_photo = 2131296864;
  
  public static final int fp = 2131296865;
  
  public static final int fragment_container_view_tag = 2131296866;
  
  public static final int frameLayout = 2131296867;
  
  public static final int frame_container = 2131296868;
  
  public static final int fromDate = 2131296869;
  
  public static final int fromlyout = 2131296870;
  
  public static final int frost = 2131296871;
  
  public static final int generate_voucher = 2131296872;
  
  public static final int geninfo = 2131296873;
  
  public static final int ghost_view = 2131296874;
  
  public static final int ghost_view_holder = 2131296875;
  
  public static final int give_us_a_review_landmine_button = 2131296876;
  
  public static final int give_us_a_review_landmine_main_layout = 2131296877;
  
  public static final int give_us_a_review_landmine_text_1 = 2131296878;
  
  public static final int give_us_a_review_landmine_text_2 = 2131296879;
  
  public static final int gone = 2131296880;
  
  public static final int graph = 2131296881;
  
  public static final int graph_wrap = 2131296882;
  
  public static final int grid = 2131296883;
  
  public static final int grid_image = 2131296884;
  
  public static final int grid_view = 2131296885;
  
  public static final int gridview_image = 2131296886;
  
  public static final int gridview_text = 2131296887;
  
  public static final int group_divider = 2131296888;
  
  public static final int grouping = 2131296889;
  
  public static final int groups = 2131296890;
  
  public static final int gst = 2131296891;
  
  public static final int gstlyout = 2131296892;
  
  public static final int guideline = 2131296893;
  
  public static final int head1 = 2131296894;
  
  public static final int head_text = 2131296895;
  
  public static final int header_title = 2131296896;
  
  public static final int header_userBal = 2131296897;
  
  public static final int header_userDisc = 2131296898;
  
  public static final int header_userName = 2131296899;
  
  public static final int header_userOutstanding = 2131296900;
  
  public static final int heading = 2131296901;
  
  public static final int hicvp = 2131296902;
  
  public static final int hideable = 2131296903;
  
  public static final int hold = 2131296904;
  
  public static final int home = 2131296905;
  
  public static final int homeAsUp = 2131296906;
  
  public static final int home_foter = 2131296907;
  
  public static final int home_recycler_view = 2131296908;
  
  public static final int home_recycler_view_one = 2131296909;
  
  public static final int home_recycler_view_status = 2131296910;
  
  public static final int home_recycler_view_top = 2131296911;
  
  public static final int homebal = 2131296912;
  
  public static final int hometitle = 2131296913;
  
  public static final int hometool = 2131296914;
  
  public static final int honorRequest = 2131296915;
  
  public static final int horizontal_only = 2131296916;
  
  public static final int hotlist_hot = 2131296917;
  
  public static final int hundred = 2131296918;
  
  public static final int hvt_recepient = 2131296919;
  
  public static final int ic_flip_24 = 2131296920;
  
  public static final int ic_flip_24_horizontally = 2131296921;
  
  public static final int ic_flip_24_vertically = 2131296922;
  
  public static final int ic_rotate_left_24 = 2131296923;
  
  public static final int ic_rotate_right_24 = 2131296924;
  
  public static final int icon = 2131296925;
  
  public static final int icon_frame = 2131296926;
  
  public static final int icon_group = 2131296927;
  
  public static final int icon_only = 2131296928;
  
  /**
   * id1 is 2131296929 and id7 is 2131296934. As everywhere in this class, the digit in a name does
   * not appear in its value, so code cannot rebuild an id by adding the digit to a base.
   */
  public static final int id1 = 2131296929;
  
  public static final int id2 = 2131296930;
  
  public static final int id4 = 2131296931;
  
  public static final int id5 = 2131296932;
  
  public static final int id6 = 2131296933;
  
  public static final int id7 = 2131296934;
  
  public static final int idLayout = 2131296935;
  
  public static final int ifRoom = 2131296936;
  
  public static final int ifsc = 2131296937;
  
  public static final int ifscCode = 2131296938;
  
  public static final int ignore = 2131296939;
  
  public static final int ignoreRequest = 2131296940;
  
  public static final int image = 2131296941;
  
  public static final int image_close = 2131296942;
  
  public static final int image_set = 2131296943;
  
  public static final int image_view = 2131296944;
  
  public static final int image_view_crop = 2131296945;
  
  public static final int image_view_logo = 2131296946;
  
  public static final int image_view_state_aspect_ratio = 2131296947;
  
  public static final int image_view_state_rotate = 2131296948;
  
  public static final int image_view_state_scale = 2131296949;
  
  public static final int imageview = 2131296950;
  
  public static final int img = 2131296951;
  
  public static final int imgIcon = 2131296952;
  
  public static final int img_PaySuccessConfirm = 2131296953;
  
  public static final int img_bbps = 2131296954;
  
  /**
   * image_close (2131296942), img_close (2131296955) and imgclose (2131296962) are three separate
   * values for closely spelled names. A comparison written against one will not match a number
   * produced from another.
   */
  public static final int img_close = 2131296955;
  
  public static final int img_item = 2131296956;
  
  /**
   * img_refresh is 2131296957. imgrefresh 2131296965, btn_refresh 2131296516, btnReferesh
   * 2131296483 and refresh 2131297533 are all distinct, and their spread across the range follows
   * only the sort order of their names.
   */
  public static final int img_refresh = 2131296957;
  
  public static final int img_topuprequest = 2131296958;
  
  public static final int imgbankpass = 2131296959;
  
  public static final int imgbankstatment = 2131296960;
  
  public static final int imgcancelled = 2131296961;
  
  public static final int imgclose = 2131296962;
  
  public static final int imgnotification = 2131296963;
  
  public static final int imgplus = 2131296964;
  
  public static final int imgrefresh = 2131296965;
  
  public static final int immediateStop = 2131296966;
  
  public static final int impsSchedule = 2131296967;
  
  public static final int imvAadhaarBack = 2131296968;
  
  public static final int imvAadhaarFront = 2131296969;
  
  public static final int imvPanImage = 2131296970;
  
  public static final int included = 2131296971;
  
  public static final int info = 2131296972;
  
  public static final int info_btn = 2131296973;
  
  public static final int info_icon = 2131296974;
  
  public static final int inpOTP = 2131296975;
  
  public static final int inpsenderAddr1 = 2131296976;
  
  public static final int inpsenderAddr2 = 2131296977;
  
  public static final int inpsenderAddr3 = 2131296978;
  
  public static final int inpsenderCity = 2131296979;
  
  public static final int inpsenderFName = 2131296980;
  
  public static final int inpsenderLName = 2131296981;
  
  public static final int inpsenderPincode = 2131296982;
  
  public static final int inpsmsPin = 2131296983;
  
  public static final int inputBoxET = 2131296984;
  
  public static final int inputlayoutId = 2131296985;
  
  public static final int inquiry_trnNo = 2131296986;
  
  public static final int insure = 2131296987;
  
  public static final int intAmount = 2131296988;
  
  public static final int intIFSC = 2131296989;
  
  public static final int intMobNo = 2131296990;
  
  public static final int intName = 2131296991;
  
  public static final int intSenderMob = 2131296992;
  
  public static final int invisible = 2131296993;
  
  public static final int inward = 2131296994;
  
  public static final int iris_icon = 2131296995;
  
  public static final int italic = 2131296996;
  
  public static final int item_image = 2131296997;
  
  public static final int item_text = 2131296998;
  
  public static final int item_touch_helper_previous_elevation = 2131296999;
  
  public static final int ivDeleteOrderItem = 2131297000;
  
  public static final int iv_done_face = 2131297001;
  
  public static final int iv_done_finger = 2131297002;
  
  public static final int iv_qrcode = 2131297003;
  
  public static final int ivrefund = 2131297004;
  
  public static final int ivreport = 2131297005;
  
  public static final int ivsend = 2131297006;
  
  public static final int jumpToEnd = 2131297007;
  
  public static final int jumpToStart = 2131297008;
  
  public static final int kyc_status = 2131297009;
  
  /**
   * lOData at 2131297010 comes right after kyc_status (2131297009) and before labeled
   * (2131297011), because uppercase 'O' (79) sorts below every lowercase letter.
   */
  public static final int lOData = 2131297010;
  
  public static final int labeled = 2131297011;
  
  public static final int languange = 2131297012;
  
  public static final int lasttrn = 2131297013;
  
  public static final int layout = 2131297014;
  
  public static final int layout1 = 2131297015;
  
  public static final int layoutDados = 2131297016;
  
  public static final int layout_aspect_ratio = 2131297017;
  
  public static final int layout_caputre = 2131297018;
  
  public static final int layout_complaintrack = 2131297019;
  
  public static final int layout_register = 2131297020;
  
  public static final int layout_report = 2131297021;
  
  public static final int layout_rotate_wheel = 2131297022;
  
  public static final int layout_scale_wheel = 2131297023;
  
  public static final int layout_scandata = 2131297024;
  
  public static final int layout_scantext = 2131297025;
  
  public static final int layoutchnarge = 2131297026;
  
  public static final int layreddeem = 2131297027;
  
  public static final int laytopup = 2131297028;
  
  public static final int lbl_uid = 2131297029;
  
  public static final int ld_color_area = 2131297030;
  
  public static final int ld_icon = 2131297031;
  
  public static final int ld_message = 2131297032;
  
  public static final int ld_title = 2131297033;
  
  public static final int ld_top_title = 2131297034;
  
  public static final int left = 2131297035;
  
  public static final int leftButton = 2131297036;
  
  public static final int leftToRight = 2131297037;
  
  public static final int legacy = 2131297038;
  
  public static final int light = 2131297039;
  
  public static final int line1 = 2131297040;
  
  public static final int line3 = 2131297041;
  
  public static final int linear = 2131297042;
  
  public static final int linear1 = 2131297043;
  
  public static final int linearLayout = 2131297044;
  
  public static final int linearLayout3 = 2131297045;
  
  public static final int linearLayoutone = 2131297046;
  
  public static final int linearLayouttwo = 2131297047;
  
  public static final int listComplaintStatus = 2131297048;
  
  public static final int listLastRecharge = 2131297049;
  
  public static final int listMemberlist = 2131297050;
  
  public static final int listMode = 2131297051;
  
  public static final int listMoutstanding = 2131297052;
  
  public static final int listTrnReport = 2131297053;
  
  public static final int listVoucher = 2131297054;
  
  public static final int list_creditReport = 2131297055;
  
  public static final int list_item = 2131297056;
  
  public static final int list_recepients = 2131297057;
  
  public static final int list_report = 2131297058;
  
  public static final int list_serReport = 2131297059;
  
  public static final int list_upipaytmReport = 2131297060;
  
  public static final int list_walletReport = 2131297061;
  
  public static final int llMerchantDetails = 2131297062;
  
  public static final int ll_PaySuccess = 2131297063;
  
  public static final int ll_PaySuccessAmount = 2131297064;
  
  public static final int ll_PaySuccessAmountCont = 2131297065;
  
  public static final int ll_PaySuccessStatus = 2131297066;
  
  public static final int ll_PaySuccessStatusCont = 2131297067;
  
  public static final int ll_capture_face = 2131297068;
  
  public static final int ll_capture_finger = 2131297069;
  
  public static final int ll_opr = 2131297070;
  
  public static final int ll_paymentSuccss = 2131297071;
  
  /**
   * A blank final set to 2131297072, between ll_paymentSuccss (2131297071) and llbutton
   * (2131297073). The compiler requires every blank final to be assigned exactly once by the end
   * of the static initializer. Removing its line in the static block, or assigning it twice, stops
   * compilation.
   */
  public static final int llbank;
  
  public static final int llbutton = 2131297073;
  
  public static final int llcapturebutton = 2131297074;
  
  public static final int llcheckbox = 2131297075;
  
  public static final int llrefund = 2131297076;
  
  public static final int llreport = 2131297077;
  
  public static final int llsend = 2131297078;
  
  public static final int lltvamtref1 = 2131297079;
  
  public static final int lltvamtref2 = 2131297080;
  
  public static final int lname = 2131297081;
  
  public static final int loading_btn = 2131297082;
  
  public static final int loginbtn = 2131297083;
  
  public static final int logout = 2131297084;
  
  public static final int logoutbtn = 2131297085;
  
  public static final int m_mobileno = 2131297086;
  
  public static final int mainLY = 2131297087;
  
  public static final int main_content = 2131297088;
  
  public static final int mantraIris_Container = 2131297089;
  
  public static final int mantra_Container = 2131297090;
  
  public static final int mantra_icon = 2131297091;
  
  public static final int masked = 2131297092;
  
  public static final int match_constraint = 2131297093;
  
  public static final int match_parent = 2131297094;
  
  public static final int material_clock_display = 2131297095;
  
  public static final int material_clock_face = 2131297096;
  
  public static final int material_clock_hand = 2131297097;
  
  public static final int material_clock_period_am_button = 2131297098;
  
  public static final int material_clock_period_pm_button = 2131297099;
  
  public static final int material_clock_period_toggle = 2131297100;
  
  public static final int material_hour_text_input = 2131297101;
  
  public static final int material_hour_tv = 2131297102;
  
  public static final int material_label = 2131297103;
  
  public static final int material_minute_text_input = 2131297104;
  
  public static final int material_minute_tv = 2131297105;
  
  public static final int material_textinput_timepicker = 2131297106;
  
  public static final int material_timepicker_cancel_button = 2131297107;
  
  public static final int material_timepicker_container = 2131297108;
  
  public static final int material_timepicker_edit_text = 2131297109;
  
  public static final int material_timepicker_mode_button = 2131297110;
  
  public static final int material_timepicker_ok_button = 2131297111;
  
  public static final int material_timepicker_view = 2131297112;
  
  public static final int material_value_index = 2131297113;
  
  public static final int maxamt = 2131297114;
  
  public static final int mcode = 2131297115;
  
  public static final int media_actions = 2131297116;
  
  public static final int memberLayou = 2131297117;
  
  public static final int membercode = 2131297118;
  
  public static final int membername = 2131297119;
  
  public static final int menu_crop = 2131297120;
  
  public static final int menu_loader = 2131297121;
  
  public static final int merchantCodeTT = 2131297122;
  
  public static final int message = 2131297123;
  
  public static final int message_text = 2131297124;
  
  public static final int middle = 2131297125;
  
  public static final int mini = 2131297126;
  
  public static final int mname = 2131297127;
  
  /**
   * mobNo 2131297128, mobile 2131297129, mobileTT 2131297130, mobile_prepaid_plans 2131297131,
   * mobileid 2131297132, mobileno 2131297133 and mobileno_ 2131297134 fill seven consecutive
   * values. mobileno_ differs from mobileno only by a trailing underscore and by one in value.
   */
  public static final int mobNo = 2131297128;
  
  public static final int mobile = 2131297129;
  
  public static final int mobileTT = 2131297130;
  
  public static final int mobile_prepaid_plans = 2131297131;
  
  public static final int mobileid = 2131297132;
  
  public static final int mobileno = 2131297133;
  
  public static final int mobileno_ = 2131297134;
  
  public static final int month_grid = 2131297135;
  
  public static final int month_navigation_bar = 2131297136;
  
  public static final int month_navigation_fragment_toggle = 2131297137;
  
  public static final int month_navigation_next = 2131297138;
  
  public static final int month_navigation_previous = 2131297139;
  
  public static final int month_title = 2131297140;
  
  public static final int more = 2131297141;
  
  public static final int moredetails = 2131297142;
  
  public static final int morpho_Container = 2131297143;
  
  public static final int morpho_icon = 2131297144;
  
  public static final int motion_base = 2131297145;
  
  /**
   * mtStatus (2131297146) and mt_status (2131297158) are twelve apart. mtTrnId (2131297147),
   * mt_inquiry_trnid (2131297152) and mt_trnid (2131297162) are likewise distinct, so the
   * camel-case and underscore forms cannot stand in for each other.
   */
  public static final int mtStatus = 2131297146;
  
  public static final int mtTrnId = 2131297147;
  
  public static final int mt_amount = 2131297148;
  
  public static final int mt_bank_ac_mode = 2131297149;
  
  public static final int mt_bank_name = 2131297150;
  
  public static final int mt_cust_name = 2131297151;
  
  public static final int mt_inquiry_trnid = 2131297152;
  
  public static final int mt_rec_mono = 2131297153;
  
  public static final int mt_rec_name = 2131297154;
  
  public static final int mt_refno = 2131297155;
  
  public static final int mt_remark = 2131297156;
  
  public static final int mt_sender_mobno = 2131297157;
  
  public static final int mt_status = 2131297158;
  
  public static final int mt_transfertype = 2131297159;
  
  public static final int mt_trndate = 2131297160;
  
  public static final int mt_trnfee = 2131297161;
  
  public static final int mt_trnid = 2131297162;
  
  public static final int mtransferConfirm = 2131297163;
  
  public static final int mtransfer_recy = 2131297164;
  
  public static final int mtrl_anchor_parent = 2131297165;
  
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
  
  public static final int mtrl_view_tag_bottom_padding = 2131297187;
  
  public static final int multiply = 2131297188;
  
  public static final int name = 2131297189;
  
  public static final int nav_addbeneficary = 2131297190;
  
  public static final int nav_benificarylist = 2131297191;
  
  public static final int nav_header = 2131297192;
  
  public static final int nav_header_edit_profile = 2131297193;
  
  public static final int nav_header_email = 2131297194;
  
  public static final int nav_header_mobile = 2131297195;
  
  public static final int nav_header_name = 2131297196;
  
  public static final int nav_header_outstanding = 2131297197;
  
  public static final int nav_home = 2131297198;
  
  public static final int nav_login = 2131297199;
  
  public static final int nav_os = 2131297200;
  
  public static final int nav_profile = 2131297201;
  
  public static final int nav_reports = 2131297202;
  
  public static final int nav_sendmoney = 2131297203;
  
  public static final int nav_support = 2131297204;
  
  public static final int navigationView = 2131297205;
  
  public static final int navigation_bar_item_icon_view = 2131297206;
  
  public static final int navigation_bar_item_labels_group = 2131297207;
  
  public static final int navigation_bar_item_large_label_view = 2131297208;
  
  public static final int navigation_bar_item_small_label_view = 2131297209;
  
  public static final int navigation_header_container = 2131297210;
  
  public static final int nestedscrollview = 2131297211;
  
  public static final int never = 2131297212;
  
  public static final int neverCompleteToEnd = 2131297213;
  
  public static final int neverCompleteToStart = 2131297214;
  
  public static final int new_smscenter = 2131297215;
  
  public static final int newmobno = 2131297216;
  
  public static final int newpwd = 2131297217;
  
  public static final int newsmspin = 2131297218;
  
  public static final int nextBiomatrx_Container = 2131297219;
  
  public static final int next_icon = 2131297220;
  
  public static final int noScroll = 2131297221;
  
  public static final int noState = 2131297222;
  
  public static final int nofound = 2131297223;
  
  public static final int none = 2131297224;
  
  public static final int nop = 2131297225;
  
  public static final int normal = 2131297226;
  
  public static final int north = 2131297227;
  
  public static final int note = 2131297228;
  
  public static final int notification = 2131297229;
  
  public static final int notification_background = 2131297230;
  
  public static final int notification_main_column = 2131297231;
  
  public static final int notification_main_column_container = 2131297232;
  
  public static final int np = 2131297233;
  
  public static final int np_edtbankList = 2131297234;
  
  public static final int np_edtfundbankList = 2131297235;
  
  public static final int np_etamount = 2131297236;
  
  public static final int np_etcreditcardno = 2131297237;
  
  public static final int np_etcredithname = 2131297238;
  
  public static final int np_etcustemail = 2131297239;
  
  public static final int np_etcustmobno = 2131297240;
  
  public static final int np_etcustname = 2131297241;
  
  public static final int np_etmobno = 2131297242;
  
  public static final int npaddmoney_btn = 2131297243;
  
  public static final int npaepsaddmoney_btn = 2131297244;
  
  public static final int npbtn_cancel = 2131297245;
  
  public static final int npbtn_ekyc = 2131297246;
  
  public static final int npbtn_kyc = 2131297247;
  
  public static final int npbtn_proceed = 2131297248;
  
  public static final int npbtn_show = 2131297249;
  
  public static final int npbtn_submit = 2131297250;
  
  public static final int npcredit_status = 2131297251;
  
  public static final int npcreditsubmit_btn = 2131297252;
  
  public static final int npeditpro_address1 = 2131297253;
  
  public static final int npeditpro_agentcode = 2131297254;
  
  public static final int npeditpro_agentname = 2131297255;
  
  public static final int npeditpro_firm = 2131297256;
  
  public static final int npeditpro_fname = 2131297257;
  
  public static final int npeditpro_lname = 2131297258;
  
  public static final int npedt_dobpan = 2131297259;
  
  public static final int npedt_emailiD = 2131297260;
  
  public static final int npedt_pancardname = 2131297261;
  
  public static final int npet_amount = 2131297262;
  
  public static final int npet_mobile = 2131297263;
  
  public static final int npet_uid = 2131297264;
  
  public static final int npet_walletamount = 2131297265;
  
  public static final int npet_walletmobile = 2131297266;
  
  public static final int npet_wallotp = 2131297267;
  
  public static final int npllcontainer = 2131297268;
  
  public static final int npp_serviceOption = 2131297269;
  
  public static final int nppaytmupi_btn = 2131297270;
  
  public static final int npprofile_pic = 2131297271;
  
  public static final int nprecharge_btn = 2131297272;
  
  public static final int nps_btn_show = 2131297273;
  
  public static final int nps_card_view = 2131297274;
  
  public static final int nps_grid_view = 2131297275;
  
  public static final int nps_tcusno = 2131297276;
  
  public static final int nps_toprid = 2131297277;
  
  public static final int nps_tproid = 2131297278;
  
  public static final int nps_tranid = 2131297279;
  
  public static final int nps_trn_amount = 2131297280;
  
  public static final int nps_trndate = 2131297281;
  
  public static final int nps_trnmobno = 2131297282;
  
  public static final int nps_trnsername = 2131297283;
  
  public static final int nps_trnstatus = 2131297284;
  
  public static final int nps_trnstmsg = 2131297285;
  
  public static final int nps_tserid = 2131297286;
  
  public static final int nps_tsertype = 2131297287;
  
  public static final int npserviceOption = 2131297288;
  
  public static final int npsimg_confirm = 2131297289;
  
  public static final int npverify_btn = 2131297290;
  
  public static final int number_spinner = 2131297291;
  
  public static final int oService = 2131297292;
  
  public static final int o_amount = 2131297293;
  
  public static final int o_date = 2131297294;
  
  public static final int oamount = 2131297295;
  
  public static final int odisc = 2131297296;
  
  public static final int oferLayout = 2131297297;
  
  public static final int off = 2131297298;
  
  public static final int offer = 2131297299;
  
  public static final int offerPack = 2131297300;
  
  public static final int offer_layout = 2131297301;
  
  public static final int old_smscenter = 2131297302;
  
  public static final int oldmobno = 2131297303;
  
  public static final int oldpwd = 2131297304;
  
  public static final int oldsmspin = 2131297305;
  
  public static final int on = 2131297306;
  
  public static final int onInterceptTouchReturnSwipe = 2131297307;
  
  public static final int onTouch = 2131297308;
  
  public static final int open = 2131297309;
  
  public static final int operator_view = 2131297310;
  
  public static final int opr1 = 2131297311;
  
  public static final int opr2 = 2131297312;
  
  public static final int opr4 = 2131297313;
  
  public static final int opr5 = 2131297314;
  
  public static final int opr6 = 2131297315;
  
  public static final int opr7 = 2131297316;
  
  public static final int oprImage = 2131297317;
  
  public static final int oprList = 2131297318;
  
  public static final int oprName = 2131297319;
  
  public static final int opr_image = 2131297320;
  
  public static final int oprid = 2131297321;
  
  /**
   * orderDate 2131297322, orderID 2131297323, order_date 2131297324 and order_id 2131297325
   * interleave by sort order. orderID is one below order_date, so an off-by-one value here can
   * cross from one naming style to the other.
   */
  public static final int orderDate = 2131297322;
  
  public static final int orderID = 2131297323;
  
  public static final int order_date = 2131297324;
  
  public static final int order_id = 2131297325;
  
  public static final int os = 2131297326;
  
  public static final int other_recycler_view = 2131297327;
  
  public static final int otp = 2131297328;
  
  public static final int otpInputLayout = 2131297329;
  
  public static final int otpLayout = 2131297330;
  
  public static final int otp_resend = 2131297331;
  
  public static final int otptextinput = 2131297332;
  
  public static final int outline = 2131297333;
  
  /**
   * outstandingValue is 2131297334. userOutstanding 2131298136, header_userOutstanding 2131296900,
   * nav_header_outstanding 2131297197, topup_outstanding 2131297816, txt_outstanding 2131298041
   * and txt_ttloutstanding 2131298077 are each separate constants.
   */
  public static final int outstandingValue = 2131297334;
  
  public static final int outstandinglayout = 2131297335;
  
  public static final int outward = 2131297336;
  
  public static final int oval = 2131297337;
  
  public static final int overshoot = 2131297338;
  
  public static final int pAmount = 2131297339;
  
  public static final int pCustomerid = 2131297340;
  
  public static final int pCustomermobile = 2131297341;
  
  public static final int pPin = 2131297342;
  
  public static final int packed = 2131297343;
  
  public static final int pager = 2131297344;
  
  public static final int pancard = 2131297345;
  
  public static final int parallax = 2131297346;
  
  public static final int parent = 2131297347;
  
  public static final int parentPanel = 2131297348;
  
  public static final int parentRelative = 2131297349;
  
  public static final int parent_matrix = 2131297350;
  
  public static final int particulars = 2131297351;
  
  public static final int password = 2131297352;
  
  public static final int password_toggle = 2131297353;
  
  public static final int path = 2131297354;
  
  public static final int pathRelative = 2131297355;
  
  public static final int patternList = 2131297356;
  
  public static final int pattern_text = 2131297357;
  
  public static final int paymentOption = 2131297358;
  
  public static final int paymentmode = 2131297359;
  
  public static final int pb_loading = 2131297360;
  
  public static final int pdffile_name = 2131297361;
  
  public static final int peekHeight = 2131297362;
  
  public static final int percent = 2131297363;
  
  public static final int pf = 2131297364;
  
  public static final int pin = 2131297365;
  
  public static final int pincode = 2131297366;
  
  public static final int pmode = 2131297367;
  
  public static final int policyno = 2131297368;
  
  public static final int position = 2131297369;
  
  public static final int postLayout = 2131297370;
  
  public static final int ppt = 2131297371;
  
  public static final int precision_Container = 2131297372;
  
  public static final int precision_icon = 2131297373;
  
  public static final int pro_address = 2131297374;
  
  public static final int pro_bal = 2131297375;
  
  public static final int pro_bdate = 2131297376;
  
  public static final int pro_city = 2131297377;
  
  public static final int pro_commision = 2131297378;
  
  public static final int pro_dpattern = 2131297379;
  
  public static final int pro_email = 2131297380;
  
  public static final int pro_firm = 2131297381;
  
  public static final int pro_mcode = 2131297382;
  
  public static final int pro_mid = 2131297383;
  
  public static final int pro_mobile = 2131297384;
  
  public static final int pro_name = 2131297385;
  
  public static final int pro_parent = 2131297386;
  
  public static final int prodDiscount = 2131297387;
  
  public static final int prodStatus = 2131297388;
  
  public static final int productMRP = 2131297389;
  
  public static final int productName = 2131297390;
  
  public static final int productQuantity = 2131297391;
  
  public static final int product_charge = 2131297392;
  
  public static final int product_discount = 2131297393;
  
  public static final int product_img = 2131297394;
  
  public static final int product_listview = 2131297395;
  
  public static final int product_name = 2131297396;
  
  public static final int product_price = 2131297397;
  
  public static final int profile_pic = 2131297398;
  
  public static final int profile_pic1 = 2131297399;
  
  public static final int profile_pic_main = 2131297400;
  
  /**
   * progressBar (2131297401) and progress_bar (2131297402) are one apart, and pb_loading
   * (2131297360) is another value again. Code that checks for any one of these never matches the
   * others.
   */
  public static final int progressBar = 2131297401;
  
  public static final int progress_bar = 2131297402;
  
  public static final int progress_bar_load_more = 2131297403;
  
  public static final int progress_circular = 2131297404;
  
  public static final int progress_horizontal = 2131297405;
  
  public static final int proof1Layout = 2131297406;
  
  public static final int proof2Layout = 2131297407;
  
  public static final int proof3Layout = 2131297408;
  
  public static final int proof4Layout = 2131297409;
  
  public static final int proof_1 = 2131297410;
  
  public static final int proof_2 = 2131297411;
  
  public static final int proof_aadhaarcard_image = 2131297412;
  
  public static final int proof_aadhaarcard_no = 2131297413;
  
  public static final int proof_aadhaarcardback_image = 2131297414;
  
  public static final int proof_driving_image = 2131297415;
  
  public static final int proof_driving_no = 2131297416;
  
  public static final int proof_election_image = 2131297417;
  
  public static final int proof_election_no = 2131297418;
  
  public static final int proof_gst_image = 2131297419;
  
  public static final int proof_gst_no = 2131297420;
  
  public static final int proof_npaadhaarcard_image = 2131297421;
  
  public static final int proof_npaadhaarcardback_image = 2131297422;
  
  public static final int proof_nppancard_image = 2131297423;
  
  public static final int proof_npshop2_image = 2131297424;
  
  public static final int proof_pancard_image = 2131297425;
  
  public static final int proof_pancard_no = 2131297426;
  
  public static final int proof_shop_image = 2131297427;
  
  public static final int proof_user_image = 2131297428;
  
  /**
   * pset_mobile and pset_uid are blank finals set to 2131297429 and 2131297430. pset_walletamount
   * right after is a literal 2131297431, and psserviceOption is blank again at 2131297432. In a
   * switch over these four, only pset_walletamount can be a case label; the other three need plain
   * comparisons.
   */
  public static final int pset_mobile;
  
  public static final int pset_uid;
  
  public static final int pset_walletamount = 2131297431;
  
  /**
   * Set to 2131297432 in the static block. npserviceOption (2131297288), npp_serviceOption
   * (2131297269) and dmrcmn_serviceOption (2131296736) are literal constants with their own
   * values, so none of them can be swapped for this field.
   */
  public static final int psserviceOption;
  
  public static final int pt = 2131297433;
  
  public static final int pwrefno = 2131297434;
  
  public static final int quantity = 2131297435;
  
  public static final int radio = 2131297436;
  
  public static final int radio0 = 2131297437;
  
  public static final int radio1 = 2131297438;
  
  public static final int radio2 = 2131297439;
  
  public static final int radioGroup = 2131297440;
  
  public static final int radioGroup1 = 2131297441;
  
  public static final int radioIMPS = 2131297442;
  
  public static final int radioNEFT = 2131297443;
  
  public static final int range_ampm_hitspace = 2131297444;
  
  public static final int range_ampm_hitspace_end = 2131297445;
  
  public static final int range_ampm_label = 2131297446;
  
  public static final int range_ampm_label_end = 2131297447;
  
  public static final int range_animator = 2131297448;
  
  public static final int range_animator_end = 2131297449;
  
  public static final int range_cancel = 2131297450;
  
  public static final int range_center_view = 2131297451;
  
  public static final int range_center_view_end = 2131297452;
  
  /**
   * Many range_ names come as a plain form and an _end form that sort next to each other, such as
   * range_date_picker_day at 2131297453 and range_date_picker_day_end at 2131297454. The pairing
   * exists only in names and adjacent values; nothing in the class ties the two if one is
   * renumbered.
   */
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
  
  public static final int ratio = 2131297488;
  
  public static final int rb_be = 2131297489;
  
  public static final int rb_cw = 2131297490;
  
  public static final int rcReportList = 2131297491;
  
  public static final int rd_admin = 2131297492;
  
  public static final int rd_bank = 2131297493;
  
  public static final int rd_dmr = 2131297494;
  
  public static final int rd_parent = 2131297495;
  
  public static final int rd_regular = 2131297496;
  
  public static final int rd_wallet = 2131297497;
  
  public static final int rdbRTL = 2131297498;
  
  public static final int rdbSelf = 2131297499;
  
  public static final int reason = 2131297500;
  
  public static final int rec_accountno = 2131297501;
  
  public static final int rec_bank = 2131297502;
  
  public static final int rec_mobno = 2131297503;
  
  public static final int rec_name = 2131297504;
  
  public static final int receipt_image = 2131297505;
  
  public static final int received = 2131297506;
  
  public static final int receivedValue = 2131297507;
  
  public static final int recepientMob = 2131297508;
  
  public static final int recepient_acno = 2131297509;
  
  public static final int recepient_bank = 2131297510;
  
  public static final int recepient_id = 2131297511;
  
  public static final int recepient_ifsc = 2131297512;
  
  public static final int recepient_mobno = 2131297513;
  
  public static final int recepient_name = 2131297514;
  
  public static final int recharge_recy = 2131297515;
  
  public static final int recharge_utility = 2131297516;
  
  public static final int recid = 2131297517;
  
  public static final int rectangle = 2131297518;
  
  public static final int rectangles = 2131297519;
  
  public static final int recy_help = 2131297520;
  
  public static final int recy_myaccount = 2131297521;
  
  public static final int recy_report = 2131297522;
  
  public static final int recycler_view = 2131297523;
  
  public static final int recycler_view_recycler_view = 2131297524;
  
  public static final int recyclerview = 2131297525;
  
  public static final int redeemamt = 2131297526;
  
  /**
   * refNo 2131297527, refNoTT 2131297528, ref_mobile 2131297529 and refno 2131297532 are separate.
   * refill and refillValue sort into 2131297530 and 2131297531 between them, so similar names need
   * not sit next to each other.
   */
  public static final int refNo = 2131297527;
  
  public static final int refNoTT = 2131297528;
  
  public static final int ref_mobile = 2131297529;
  
  public static final int refill = 2131297530;
  
  public static final int refillValue = 2131297531;
  
  public static final int refno = 2131297532;
  
  public static final int refresh = 2131297533;
  
  public static final int register_rb = 2131297534;
  
  public static final int relLayout = 2131297535;
  
  public static final int relMain = 2131297536;
  
  public static final int relative = 2131297537;
  
  public static final int relvMain = 2131297538;
  
  public static final int remarks = 2131297539;
  
  public static final int removeVoucher = 2131297540;
  
  public static final int reply = 2131297541;
  
  public static final int report_layout = 2131297542;
  
  public static final int report_list = 2131297543;
  
  public static final int report_recycler_view = 2131297544;
  
  /**
   * resendDBOTPTxt 2131297545, resendOTP 2131297546, resendOTPTxt 2131297547, resend_otp
   * 2131297548 and resendotp 2131297549 run in a row. btn_otp_resend 2131296510, otp_resend
   * 2131297331, tv_resend_otp 2131297929 and txt_resendotp 2131298055 are scattered elsewhere by
   * the same sort.
   */
  public static final int resendDBOTPTxt = 2131297545;
  
  public static final int resendOTP = 2131297546;
  
  public static final int resendOTPTxt = 2131297547;
  
  public static final int resend_otp = 2131297548;
  
  public static final int resendotp = 2131297549;
  
  public static final int retailerRadio = 2131297550;
  
  public static final int reverseSawtooth = 2131297551;
  
  public static final int rg_trans_type = 2131297552;
  
  public static final int right = 2131297553;
  
  public static final int rightButton = 2131297554;
  
  public static final int rightToLeft = 2131297555;
  
  public static final int right_icon = 2131297556;
  
  public static final int right_side = 2131297557;
  
  public static final int rl_PaySuccessAmountprofile = 2131297558;
  
  public static final int rl_PaySuccessHome = 2131297559;
  
  public static final int rltxt_billpayment = 2131297560;
  
  public static final int rltxt_recharge = 2131297561;
  
  public static final int rltxt_recharge_status = 2131297562;
  
  public static final int rltxt_tr = 2131297563;
  
  public static final int rootLayout = 2131297564;
  
  public static final int rotate_scroll_wheel = 2131297565;
  
  public static final int rounded = 2131297566;
  
  public static final int row_index_key = 2131297567;
  
  public static final int rtdn = 2131297568;
  
  public static final int rtdr = 2131297569;
  
  public static final int rttds = 2131297570;
  
  public static final int rtypeRadio = 2131297571;
  
  public static final int rv = 2131297572;
  
  public static final int rv_bankList = 2131297573;
  
  public static final int rvchekbox = 2131297574;
  
  public static final int sDiscount = 2131297575;
  
  public static final int sGroup = 2131297576;
  
  public static final int sScheme = 2131297577;
  
  public static final int sState = 2131297578;
  
  public static final int sa = 2131297579;
  
  public static final int samount = 2131297580;
  
  public static final int sample_kyc = 2131297581;
  
  public static final int save_non_transition_alpha = 2131297582;
  
  public static final int save_overlay_view = 2131297583;
  
  public static final int sawtooth = 2131297584;
  
  public static final int scale = 2131297585;
  
  public static final int scale_scroll_wheel = 2131297586;
  
  public static final int scanviewback = 2131297587;
  
  public static final int screen = 2131297588;
  
  public static final int scroll = 2131297589;
  
  public static final int scrollIndicatorDown = 2131297590;
  
  public static final int scrollIndicatorUp = 2131297591;
  
  public static final int scrollView = 2131297592;
  
  public static final int scrollView4 = 2131297593;
  
  public static final int scroll_PaySuccess = 2131297594;
  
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
  
  public static final int secugen_Container = 2131297606;
  
  public static final int secugen_icon = 2131297607;
  
  public static final int seekbar = 2131297608;
  
  public static final int seekbar_value = 2131297609;
  
  public static final int sel_prod_name = 2131297610;
  
  public static final int sel_prod_price = 2131297611;
  
  public static final int selectDate = 2131297612;
  
  public static final int select_dialog_listview = 2131297613;
  
  public static final int selected = 2131297614;
  
  public static final int selection_type = 2131297615;
  
  public static final int selfbank = 2131297616;
  
  public static final int selfbanklist = 2131297617;
  
  public static final int sendButton = 2131297618;
  
  public static final int send_amount = 2131297619;
  
  public static final int senderDetailLayout = 2131297620;
  
  public static final int senderInputLayout = 2131297621;
  
  public static final int senderMob = 2131297622;
  
  public static final int senderOTP = 2131297623;
  
  public static final int senderState = 2131297624;
  
  public static final int sender_bank = 2131297625;
  
  public static final int sender_dob = 2131297626;
  
  public static final int sender_limit = 2131297627;
  
  public static final int sender_mobile = 2131297628;
  
  public static final int sender_name = 2131297629;
  
  public static final int sender_rem = 2131297630;
  
  public static final int sender_used = 2131297631;
  
  public static final int service_id = 2131297632;
  
  public static final int service_name = 2131297633;
  
  public static final int service_not_found = 2131297634;
  
  public static final int service_type = 2131297635;
  
  public static final int setTrnFromdate = 2131297636;
  
  public static final int setTrnTodate = 2131297637;
  
  public static final int setVoucherdate = 2131297638;
  
  public static final int setnpcreditFromdate = 2131297639;
  
  public static final int setnpcreditTodate = 2131297640;
  
  public static final int setstatusdate = 2131297641;
  
  public static final int settingimg = 2131297642;
  
  public static final int settings = 2131297643;
  
  public static final int settlementamt = 2131297644;
  
  public static final int settlemnt = 2131297645;
  
  public static final int setwalletFromdate = 2131297646;
  
  public static final int setwalletTodate = 2131297647;
  
  public static final int shadow = 2131297648;
  
  public static final int sharedValueSet = 2131297649;
  
  public static final int sharedValueUnset = 2131297650;
  
  public static final int shipCharge = 2131297651;
  
  public static final int shipping_address = 2131297652;
  
  public static final int shopdetails = 2131297653;
  
  public static final int shortcut = 2131297654;
  
  public static final int showCustom = 2131297655;
  
  public static final int showHome = 2131297656;
  
  public static final int showTitle = 2131297657;
  
  public static final int sin = 2131297658;
  
  public static final int skipCollapsed = 2131297659;
  
  public static final int skipped = 2131297660;
  
  public static final int slide = 2131297661;
  
  public static final int sliderimage = 2131297662;
  
  /**
   * smsPin (2131297663) and smspin (2131297664) differ only by case. inpsmsPin 2131296983,
   * textsmspin 2131297794, txt_smspin 2131298060 and txtsmspin 2131298118 are further distinct
   * values.
   */
  public static final int smsPin = 2131297663;
  
  public static final int smspin = 2131297664;
  
  public static final int snackbar_action = 2131297665;
  
  public static final int snackbar_text = 2131297666;
  
  public static final int snap = 2131297667;
  
  public static final int snapMargins = 2131297668;
  
  public static final int south = 2131297669;
  
  public static final int spStates = 2131297670;
  
  public static final int sp_npState = 2131297671;
  
  public static final int sp_np_kyc_type = 2131297672;
  
  public static final int sp_npbanklist = 2131297673;
  
  public static final int sp_nppaymentmode = 2131297674;
  
  public static final int sp_paymentmode = 2131297675;
  
  /**
   * A blank final set to 2131297676, between sp_paymentmode (2131297675) and spacer (2131297677).
   * Its value lives only in the static block, so reading it makes the JVM initialize ResourceIds
   * first if that has not happened yet. Reading a literal neighbour such as sp_paymentmode does
   * not, because that value was copied in at compile time.
   */
  public static final int sp_trntype;
  
  public static final int spacer = 2131297677;
  
  public static final int special_effects_controller_view_tag = 2131297678;
  
  public static final int spiiner_desc = 2131297679;
  
  public static final int spinner = 2131297680;
  
  public static final int spinnerOperator = 2131297681;
  
  public static final int spinner_proof = 2131297682;
  
  public static final int spinnerimageIcon = 2131297683;
  
  public static final int spline = 2131297684;
  
  public static final int split_action_bar = 2131297685;
  
  public static final int spread = 2131297686;
  
  public static final int spread_inside = 2131297687;
  
  public static final int spring = 2131297688;
  
  public static final int square = 2131297689;
  
  public static final int src_atop = 2131297690;
  
  public static final int src_in = 2131297691;
  
  public static final int src_over = 2131297692;
  
  public static final int srl_main = 2131297693;
  
  public static final int standard = 2131297694;
  
  public static final int start = 2131297695;
  
  public static final int startHorizontal = 2131297696;
  
  public static final int startToEnd = 2131297697;
  
  public static final int startVertical = 2131297698;
  
  public static final int start_date_group = 2131297699;
  
  public static final int startek_Container = 2131297700;
  
  public static final int startek_icon = 2131297701;
  
  public static final int state = 2131297702;
  
  public static final int state_aspect_ratio = 2131297703;
  
  public static final int state_rotate = 2131297704;
  
  public static final int state_scale = 2131297705;
  
  public static final int staticLayout = 2131297706;
  
  public static final int staticPostLayout = 2131297707;
  
  /**
   * status is 2131297708 and statusmsg 2131297710. tstatus 2131297881, tv_status 2131297932,
   * txtStatus 2131297963, valStatus 2131298143 and txtstatus 2131298119 are all different numbers
   * for similarly named entries.
   */
  public static final int status = 2131297708;
  
  public static final int status_bar_latest_event_content = 2131297709;
  
  public static final int statusmsg = 2131297710;
  
  public static final int stop = 2131297711;
  
  public static final int stretch = 2131297712;
  
  public static final int submenuarrow = 2131297713;
  
  public static final int submitBtn = 2131297714;
  
  public static final int submit_area = 2131297715;
  
  public static final int subtype = 2131297716;
  
  public static final int success = 2131297717;
  
  public static final int summary_recepient_acno = 2131297718;
  
  public static final int summary_recepient_name = 2131297719;
  
  public static final int supportScrollUp = 2131297720;
  
  public static final int surfaceView = 2131297721;
  
  public static final int swipe_refresh_layout_recycler_view = 2131297722;
  
  public static final int switchWidget = 2131297723;
  
  public static final int t_date = 2131297724;
  
  public static final int tabMode = 2131297725;
  
  public static final int tabs = 2131297726;
  
  public static final int tag_accessibility_actions = 2131297727;
  
  public static final int tag_accessibility_clickable_spans = 2131297728;
  
  public static final int tag_accessibility_heading = 2131297729;
  
  public static final int tag_accessibility_pane_title = 2131297730;
  
  public static final int tag_bal = 2131297731;
  
  public static final int tag_column = 2131297732;
  
  public static final int tag_line = 2131297733;
  
  public static final int tag_on_apply_window_listener = 2131297734;
  
  public static final int tag_on_receive_content_listener = 2131297735;
  
  public static final int tag_on_receive_content_mime_types = 2131297736;
  
  public static final int tag_row = 2131297737;
  
  public static final int tag_screen_reader_focusable = 2131297738;
  
  public static final int tag_state_description = 2131297739;
  
  public static final int tag_transition_group = 2131297740;
  
  public static final int tag_type_view = 2131297741;
  
  public static final int tag_unhandled_key_event_manager = 2131297742;
  
  public static final int tag_unhandled_key_listeners = 2131297743;
  
  public static final int tag_window_insets_animation_callback = 2131297744;
  
  public static final int tamount = 2131297745;
  
  public static final int tbrefno = 2131297746;
  
  public static final int tby = 2131297747;
  
  public static final int tdate = 2131297748;
  
  public static final int test_checkbox_android_button_tint = 2131297749;
  
  public static final int test_checkbox_app_button_tint = 2131297750;
  
  public static final int test_radiobutton_android_button_tint = 2131297751;
  
  public static final int test_radiobutton_app_button_tint = 2131297752;
  
  public static final int text = 2131297753;
  
  public static final int text2 = 2131297754;
  
  public static final int textEnd = 2131297755;
  
  public static final int textSpacerNoButtons = 2131297756;
  
  public static final int textSpacerNoTitle = 2131297757;
  
  public static final int textStart = 2131297758;
  
  public static final int textTop = 2131297759;
  
  /**
   * textView10 to textView17 fill 2131297761 to 2131297768 ahead of textView2 at 2131297769, again
   * because names sort as text; textView9 ends the run at 2131297776. textView + n does not give
   * textViewn; for n = 2, 2131297760 + 2 = 2131297762, which is textView11.
   */
  public static final int textView = 2131297760;
  
  public static final int textView10 = 2131297761;
  
  public static final int textView11 = 2131297762;
  
  public static final int textView12 = 2131297763;
  
  public static final int textView13 = 2131297764;
  
  public static final int textView14 = 2131297765;
  
  public static final int textView15 = 2131297766;
  
  public static final int textView16 = 2131297767;
  
  public static final int textView17 = 2131297768;
  
  public static final int textView2 = 2131297769;
  
  public static final int textView3 = 2131297770;
  
  public static final int textView4 = 2131297771;
  
  public static final int textView5 = 2131297772;
  
  public static final int textView6 = 2131297773;
  
  public static final int textView7 = 2131297774;
  
  public static final int textView8 = 2131297775;
  
  public static final int textView9 = 2131297776;
  
  public static final int text_input_end_icon = 2131297777;
  
  public static final int text_input_error_icon = 2131297778;
  
  public static final int text_input_start_icon = 2131297779;
  
  public static final int text_mobieno = 2131297780;
  
  public static final int text_mt = 2131297781;
  
  public static final int text_mt_status = 2131297782;
  
  public static final int text_recharge = 2131297783;
  
  public static final int text_utility = 2131297784;
  
  public static final int text_view_rotate = 2131297785;
  
  public static final int text_view_scale = 2131297786;
  
  public static final int textinput_counter = 2131297787;
  
  public static final int textinput_error = 2131297788;
  
  public static final int textinput_helper_text = 2131297789;
  
  public static final int textinput_placeholder = 2131297790;
  
  public static final int textinput_prefix_text = 2131297791;
  
  public static final int textinput_suffix_text = 2131297792;
  
  public static final int textone = 2131297793;
  
  public static final int textsmspin = 2131297794;
  
  public static final int texttopup = 2131297795;
  
  public static final int texttwo = 2131297796;
  
  public static final int thousand = 2131297797;
  
  public static final int time = 2131297798;
  
  public static final int time_text = 2131297799;
  
  public static final int title = 2131297800;
  
  public static final int titleDividerNoCustom = 2131297801;
  
  public static final int title_template = 2131297802;
  
  public static final int tmobno = 2131297803;
  
  public static final int toDate = 2131297804;
  
  public static final int toggle = 2131297805;
  
  public static final int toolbar = 2131297806;
  
  public static final int toolbar_title = 2131297807;
  
  public static final int top = 2131297808;
  
  public static final int topPanel = 2131297809;
  
  public static final int topup_amnt = 2131297810;
  
  public static final int topup_bal1 = 2131297811;
  
  public static final int topup_layout2 = 2131297812;
  
  public static final int topup_mcode = 2131297813;
  
  public static final int topup_mob = 2131297814;
  
  public static final int topup_name = 2131297815;
  
  public static final int topup_outstanding = 2131297816;
  
  public static final int topuptransfer_smspin = 2131297817;
  
  /**
   * totalAmount 2131297818, total_Amount 2131297819 and total_amount 2131297822 differ only in
   * case and separators. tvtotalamount at 2131297945 is yet another value.
   */
  public static final int totalAmount = 2131297818;
  
  public static final int total_Amount = 2131297819;
  
  public static final int total_Credit = 2131297820;
  
  public static final int total_Debit = 2131297821;
  
  public static final int total_amount = 2131297822;
  
  public static final int total_charge = 2131297823;
  
  public static final int total_discount = 2131297824;
  
  public static final int totalrecharge = 2131297825;
  
  public static final int touch_outside = 2131297826;
  
  public static final int tpayer = 2131297827;
  
  public static final int trStatus = 2131297828;
  
  public static final int tranid = 2131297829;
  
  public static final int transactionfeetxt = 2131297830;
  
  public static final int transitionToEnd = 2131297831;
  
  public static final int transitionToStart = 2131297832;
  
  public static final int transition_current_scene = 2131297833;
  
  public static final int transition_layout_save = 2131297834;
  
  public static final int transition_position = 2131297835;
  
  public static final int transition_scene_layoutid_cache = 2131297836;
  
  public static final int transition_transform = 2131297837;
  
  public static final int travailablebal = 2131297838;
  
  /**
   * A blank final set to 2131297839, between travailablebal (2131297838) and triangle
   * (2131297840). It is not a constant expression, so it cannot appear as an annotation element
   * value. A static final field initialized from it is also not a compile-time constant.
   */
  public static final int trbankdetails;
  
  public static final int triangle = 2131297840;
  
  public static final int trl_amount = 2131297841;
  
  public static final int trl_bankValue = 2131297842;
  
  public static final int trl_date = 2131297843;
  
  public static final int trl_discper = 2131297844;
  
  public static final int trl_discrs = 2131297845;
  
  public static final int trl_firm = 2131297846;
  
  public static final int trl_mcode = 2131297847;
  
  public static final int trl_oid = 2131297848;
  
  public static final int trl_pmode = 2131297849;
  
  public static final int trl_topup = 2131297850;
  
  public static final int trl_wallet = 2131297851;
  
  public static final int trmode = 2131297852;
  
  /**
   * trnDate 2131297853, trnID 2131297854 and trnNo 2131297855 form one run; trn_date 2131297861
   * and trn_id 2131297862 form another; trndate 2131297869, trnid 2131297871 and trnno 2131297872
   * a third. The three styles never share a value.
   */
  public static final int trnDate = 2131297853;
  
  public static final int trnID = 2131297854;
  
  public static final int trnNo = 2131297855;
  
  public static final int trn_abbal = 2131297856;
  
  public static final int trn_amt = 2131297857;
  
  public static final int trn_cardno = 2131297858;
  
  public static final int trn_charge = 2131297859;
  
  public static final int trn_custMob = 2131297860;
  
  public static final int trn_date = 2131297861;
  
  public static final int trn_id = 2131297862;
  
  public static final int trn_operator = 2131297863;
  
  public static final int trn_rrn = 2131297864;
  
  public static final int trn_smspin = 2131297865;
  
  public static final int trn_status = 2131297866;
  
  public static final int trn_type = 2131297867;
  
  public static final int trnamount = 2131297868;
  
  public static final int trndate = 2131297869;
  
  public static final int trndisc = 2131297870;
  
  public static final int trnid = 2131297871;
  
  public static final int trnno = 2131297872;
  
  public static final int trnsAmount = 2131297873;
  
  public static final int trnstatus = 2131297874;
  
  public static final int trnstatus_smspin = 2131297875;
  
  public static final int trnstmsg = 2131297876;
  
  public static final int trtitle = 2131297877;
  
  public static final int try_amnt = 2131297878;
  
  public static final int try_id = 2131297879;
  
  public static final int tsertype = 2131297880;
  
  public static final int tstatus = 2131297881;
  
  public static final int tstmsg = 2131297882;
  
  public static final int tt_MerchantDetails = 2131297883;
  
  public static final int tv1 = 2131297884;
  
  public static final int tv2 = 2131297885;
  
  public static final int tv3 = 2131297886;
  
  public static final int tvAddress = 2131297887;
  
  public static final int tvCity = 2131297888;
  
  public static final int tvDateOfBirth = 2131297889;
  
  public static final int tvFatherName = 2131297890;
  
  public static final int tvFirmName = 2131297891;
  
  public static final int tvName = 2131297892;
  
  public static final int tvPanNumber = 2131297893;
  
  public static final int tvPinCode = 2131297894;
  
  public static final int tvState = 2131297895;
  
  public static final int tv_PaySuccessAmount = 2131297896;
  
  public static final int tv_PaySuccessDetail = 2131297897;
  
  public static final int tv_PaySuccessHeader = 2131297898;
  
  public static final int tv_PaySuccessName = 2131297899;
  
  public static final int tv_PaySuccessText1 = 2131297900;
  
  public static final int tv_PaySuccessText3 = 2131297901;
  
  public static final int tv_PaySuccessTime = 2131297902;
  
  public static final int tv_aadharBackSize = 2131297903;
  
  public static final int tv_aadharSize = 2131297904;
  
  /**
   * A blank final set to 2131297905, between tv_aadharSize (2131297904) and tv_amount
   * (2131297906). Like the other thirteen, it is read from the field when used, not embedded at
   * compile time.
   */
  public static final int tv_agtcap;
  
  public static final int tv_amount = 2131297906;
  
  public static final int tv_bal = 2131297907;
  
  public static final int tv_balance = 2131297908;
  
  public static final int tv_bankname = 2131297909;
  
  public static final int tv_bankrefno = 2131297910;
  
  public static final int tv_cardholdername = 2131297911;
  
  public static final int tv_cardno = 2131297912;
  
  public static final int tv_cardtype = 2131297913;
  
  public static final int tv_data = 2131297914;
  
  public static final int tv_home = 2131297915;
  
  public static final int tv_kyc_cancel = 2131297916;
  
  public static final int tv_kyc_submit = 2131297917;
  
  public static final int tv_mobileno = 2131297918;
  
  public static final int tv_msg = 2131297919;
  
  public static final int tv_npcharge = 2131297920;
  
  public static final int tv_npcreditamount = 2131297921;
  
  public static final int tv_npcreditcardno = 2131297922;
  
  public static final int tv_npcreditmobileno = 2131297923;
  
  public static final int tv_npcreditname = 2131297924;
  
  public static final int tv_npnewslist = 2131297925;
  
  public static final int tv_panSize = 2131297926;
  
  public static final int tv_report = 2131297927;
  
  public static final int tv_reportname = 2131297928;
  
  public static final int tv_resend_otp = 2131297929;
  
  public static final int tv_send = 2131297930;
  
  public static final int tv_shopSize = 2131297931;
  
  public static final int tv_status = 2131297932;
  
  public static final int tv_statusmsg = 2131297933;
  
  public static final int tv_text = 2131297934;
  
  public static final int tv_trndate = 2131297935;
  
  public static final int tv_trnid = 2131297936;
  
  public static final int tv_txt_service = 2131297937;
  
  public static final int tv_verify = 2131297938;
  
  public static final int tvamountafterccf = 2131297939;
  
  public static final int tvbeneficiarylist = 2131297940;
  
  public static final int tvcompalint_entry = 2131297941;
  
  public static final int tvcomplaint_status = 2131297942;
  
  /**
   * A blank final set to 2131297943, between tvcomplaint_status (2131297942) and tvrefund
   * (2131297944). buttoncustcap (2131296544) is a literal constant, so, of the two similarly named
   * fields, only buttoncustcap works as a case label.
   */
  public static final int tvcustcap;
  
  public static final int tvrefund = 2131297944;
  
  public static final int tvtotalamount = 2131297945;
  
  public static final int twallet = 2131297946;
  
  public static final int tx_acno = 2131297947;
  
  /**
   * txnaction and txnbank are blank finals set to 2131297948 and 2131297949, between the literals
   * tx_acno (2131297947) and txtAccNo (2131297950). Four adjacent values therefore mix two kinds
   * of field.
   */
  public static final int txnaction;
  
  public static final int txnbank;
  
  /**
   * txtAccNo is 2131297950. tx_acno 2131297947, txt_accountno 2131297980, txt_acno 2131297981 and
   * acno 2131296337 are separate constants, so each reading site must use the exact field that
   * matches it.
   */
  public static final int txtAccNo = 2131297950;
  
  public static final int txtAccType = 2131297951;
  
  public static final int txtAccountHolderName = 2131297952;
  
  public static final int txtBankName = 2131297953;
  
  public static final int txtBarcodeValue = 2131297954;
  
  public static final int txtBeneficiaryName = 2131297955;
  
  public static final int txtBeneficiaryNo = 2131297956;
  
  public static final int txtBranchName = 2131297957;
  
  public static final int txtCurrency = 2131297958;
  
  public static final int txtIFSCCode = 2131297959;
  
  public static final int txtNodata = 2131297960;
  
  public static final int txtScheme = 2131297961;
  
  public static final int txtState = 2131297962;
  
  public static final int txtStatus = 2131297963;
  
  public static final int txtTitle = 2131297964;
  
  public static final int txtVerified = 2131297965;
  
  public static final int txt_SenderAddr1 = 2131297966;
  
  public static final int txt_SenderAddr2 = 2131297967;
  
  public static final int txt_SenderAddr3 = 2131297968;
  
  public static final int txt_SenderArea = 2131297969;
  
  public static final int txt_SenderCity = 2131297970;
  
  public static final int txt_SenderDistrict = 2131297971;
  
  public static final int txt_SenderFName = 2131297972;
  
  public static final int txt_SenderLName = 2131297973;
  
  public static final int txt_SenderMob = 2131297974;
  
  public static final int txt_SenderPincode = 2131297975;
  
  public static final int txt_aadhaar_no = 2131297976;
  
  public static final int txt_aadharno = 2131297977;
  
  public static final int txt_abl = 2131297978;
  
  public static final int txt_aboutus = 2131297979;
  
  public static final int txt_accountno = 2131297980;
  
  public static final int txt_acno = 2131297981;
  
  public static final int txt_amount = 2131297982;
  
  public static final int txt_amt = 2131297983;
  
  public static final int txt_appname = 2131297984;
  
  public static final int txt_bal = 2131297985;
  
  public static final int txt_bankname = 2131297986;
  
  public static final int txt_bankrefno = 2131297987;
  
  public static final int txt_bdate = 2131297988;
  
  public static final int txt_benOTP = 2131297989;
  
  public static final int txt_chd = 2131297990;
  
  public static final int txt_contactus = 2131297991;
  
  public static final int txt_cust_mobno = 2131297992;
  
  public static final int txt_cust_name = 2131297993;
  
  public static final int txt_dialog_et_member = 2131297994;
  
  public static final int txt_edit_mobno = 2131297995;
  
  public static final int txt_edit_pin_pwd = 2131297996;
  
  public static final int txt_edit_proofvalue = 2131297997;
  
  public static final int txt_edit_ucn = 2131297998;
  
  public static final int txt_edtagentconst = 2131297999;
  
  public static final int txt_email = 2131298000;
  
  public static final int txt_errormsg = 2131298001;
  
  public static final int txt_et_amount = 2131298002;
  
  public static final int txt_et_remarks = 2131298003;
  
  public static final int txt_et_smspin = 2131298004;
  
  public static final int txt_etadress = 2131298005;
  
  public static final int txt_etcity = 2131298006;
  
  public static final int txt_finomobno = 2131298007;
  
  public static final int txt_firm = 2131298008;
  
  public static final int txt_fivethousand = 2131298009;
  
  public static final int txt_fname = 2131298010;
  
  public static final int txt_from = 2131298011;
  
  public static final int txt_ifsc = 2131298012;
  
  public static final int txt_ifsccode = 2131298013;
  
  public static final int txt_inquiry_trnNo = 2131298014;
  
  public static final int txt_item = 2131298015;
  
  public static final int txt_kyxtype = 2131298016;
  
  public static final int txt_lbl_kyc = 2131298017;
  
  public static final int txt_lname = 2131298018;
  
  /**
   * The last blank final in sort order, set to 2131298019, between txt_lname (2131298018) and
   * txt_mname (2131298020).
   */
  public static final int txt_memberonboard;
  
  public static final int txt_mname = 2131298020;
  
  public static final int txt_mobile = 2131298021;
  
  public static final int txt_mobileno = 2131298022;
  
  public static final int txt_mobno = 2131298023;
  
  public static final int txt_mode = 2131298024;
  
  public static final int txt_msg = 2131298025;
  
  public static final int txt_name = 2131298026;
  
  public static final int txt_newmobno = 2131298027;
  
  public static final int txt_newpwd = 2131298028;
  
  public static final int txt_newsmspin = 2131298029;
  
  public static final int txt_npState = 2131298030;
  
  public static final int txt_npacno = 2131298031;
  
  public static final int txt_npbrefno = 2131298032;
  
  public static final int txt_npcharge = 2131298033;
  
  public static final int txt_npifsce = 2131298034;
  
  public static final int txt_npsettid = 2131298035;
  
  public static final int txt_nptrnmode = 2131298036;
  
  public static final int txt_oldmobno = 2131298037;
  
  public static final int txt_oldpwd = 2131298038;
  
  public static final int txt_oldsmspin = 2131298039;
  
  public static final int txt_oprlist = 2131298040;
  
  public static final int txt_outstanding = 2131298041;
  
  public static final int txt_pancard = 2131298042;
  
  public static final int txt_pincode = 2131298043;
  
  public static final int txt_privacy = 2131298044;
  
  public static final int txt_profile = 2131298045;
  
  public static final int txt_proof1 = 2131298046;
  
  public static final int txt_proof2 = 2131298047;
  
  public static final int txt_proof3 = 2131298048;
  
  public static final int txt_proof4 = 2131298049;
  
  public static final int txt_proof_aadhaarcard_no = 2131298050;
  
  public static final int txt_rec_mobno = 2131298051;
  
  public static final int txt_rec_name = 2131298052;
  
  public static final int txt_refundcan = 2131298053;
  
  public static final int txt_remarks = 2131298054;
  
  public static final int txt_resendotp = 2131298055;
  
  public static final int txt_sender_dob = 2131298056;
  
  public static final int txt_senderbank = 2131298057;
  
  public static final int txt_senname = 2131298058;
  
  public static final int txt_services = 2131298059;
  
  public static final int txt_smspin = 2131298060;
  
  public static final int txt_stdiscription = 2131298061;
  
  public static final int txt_stmsg = 2131298062;
  
  public static final int txt_termandcond = 2131298063;
  
  public static final int txt_threethousand = 2131298064;
  
  public static final int txt_to = 2131298065;
  
  public static final int txt_trn = 2131298066;
  
  public static final int txt_trn_charge = 2131298067;
  
  public static final int txt_trncustemail = 2131298068;
  
  public static final int txt_trncustmob = 2131298069;
  
  public static final int txt_trncustname = 2131298070;
  
  public static final int txt_trndate = 2131298071;
  
  public static final int txt_trndiscount = 2131298072;
  
  public static final int txt_trnid = 2131298073;
  
  public static final int txt_trnmode = 2131298074;
  
  public static final int txt_trnstatus = 2131298075;
  
  public static final int txt_trntype = 2131298076;
  
  public static final int txt_ttloutstanding = 2131298077;
  
  public static final int txt_twothousand = 2131298078;
  
  public static final int txt_uid = 2131298079;
  
  public static final int txt_verifycharge = 2131298080;
  
  public static final int txt_voucher_amount = 2131298081;
  
  public static final int txt_voucher_remarks = 2131298082;
  
  public static final int txt_youaresending = 2131298083;
  
  /**
   * txtaadharno (2131298084) and txtadharno (2131298085) differ by one letter and one in value.
   * txt_aadhaar_no 2131297976, txt_aadharno 2131297977, aadharno 2131296295 and adharno 2131296381
   * are more separate spellings, each with its own number.
   */
  public static final int txtaadharno = 2131298084;
  
  public static final int txtadharno = 2131298085;
  
  public static final int txtamount = 2131298086;
  
  public static final int txtamt = 2131298087;
  
  public static final int txtbal = 2131298088;
  
  public static final int txtcid = 2131298089;
  
  public static final int txtcityname = 2131298090;
  
  public static final int txtcompdtls = 2131298091;
  
  public static final int txtcredit = 2131298092;
  
  public static final int txtcustomerid = 2131298093;
  
  public static final int txtdebit = 2131298094;
  
  public static final int txtePin = 2131298095;
  
  public static final int txteditSenderMob = 2131298096;
  
  public static final int txteditaccountno = 2131298097;
  
  public static final int txteditpro_address1 = 2131298098;
  
  public static final int txteditpro_fname = 2131298099;
  
  public static final int txteditpro_lname = 2131298100;
  
  public static final int txtet_bankreference = 2131298101;
  
  public static final int txtet_reference = 2131298102;
  
  public static final int txtetage = 2131298103;
  
  public static final int txtlasttrndate = 2131298104;
  
  public static final int txtlycityname = 2131298105;
  
  public static final int txtmember = 2131298106;
  
  public static final int txtmobileno = 2131298107;
  
  public static final int txtmsg = 2131298108;
  
  public static final int txtpancard = 2131298109;
  
  public static final int txtpassword = 2131298110;
  
  public static final int txtpincode = 2131298111;
  
  public static final int txtrec_mobno = 2131298112;
  
  public static final int txtrecepientMob = 2131298113;
  
  public static final int txtsenderMob = 2131298114;
  
  public static final int txtsenderOTP = 2131298115;
  
  public static final int txtsername = 2131298116;
  
  public static final int txtsetTrnFromdate = 2131298117;
  
  public static final int txtsmspin = 2131298118;
  
  public static final int txtstatus = 2131298119;
  
  public static final int txttrnNo = 2131298120;
  
  public static final int txttrndate = 2131298121;
  
  public static final int txttrnid = 2131298122;
  
  public static final int txtx_benname = 2131298123;
  
  public static final int ucrop = 2131298124;
  
  public static final int ucrop_frame = 2131298125;
  
  public static final int ucrop_photobox = 2131298126;
  
  public static final int unchecked = 2131298127;
  
  public static final int uniform = 2131298128;
  
  public static final int unlabeled = 2131298129;
  
  public static final int up = 2131298130;
  
  public static final int updateBank = 2131298131;
  
  public static final int upload_layout = 2131298132;
  
  public static final int useLogo = 2131298133;
  
  /**
   * userBal is 2131298134. header_userBal 2131296897, homebal 2131296912, bal 2131296421, balance
   * 2131296422, tv_bal 2131297907, tv_balance 2131297908, txt_bal 2131297985 and txtbal 2131298088
   * are all distinct.
   */
  public static final int userBal = 2131298134;
  
  public static final int userDisc = 2131298135;
  
  public static final int userOutstanding = 2131298136;
  
  public static final int username = 2131298137;
  
  public static final int utilityservice_list = 2131298138;
  
  public static final int utr = 2131298139;
  
  public static final int valBcLimit = 2131298140;
  
  public static final int valCurrency = 2131298141;
  
  public static final int valLimit = 2131298142;
  
  public static final int valStatus = 2131298143;
  
  public static final int vdate = 2131298144;
  
  public static final int verifyButton = 2131298145;
  
  public static final int version_code = 2131298146;
  
  public static final int vertical_only = 2131298147;
  
  public static final int view = 2131298148;
  
  public static final int viewPager = 2131298149;
  
  public static final int viewPlans = 2131298150;
  
  public static final int view_first = 2131298151;
  
  public static final int view_offset_helper = 2131298152;
  
  public static final int view_overlay = 2131298153;
  
  public static final int view_second = 2131298154;
  
  public static final int view_transition = 2131298155;
  
  public static final int view_tree_lifecycle_owner = 2131298156;
  
  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131298157;
  
  public static final int view_tree_saved_state_registry_owner = 2131298158;
  
  public static final int view_tree_view_model_store_owner = 2131298159;
  
  public static final int viewpagertab = 2131298160;
  
  public static final int visible = 2131298161;
  
  public static final int visible_removing_fragment_view_tag = 2131298162;
  
  public static final int voucherNo = 2131298163;
  
  public static final int voucher_amount = 2131298164;
  
  public static final int voucher_button = 2131298165;
  
  public static final int voucher_remarks = 2131298166;
  
  public static final int walletGroup = 2131298167;
  
  public static final int wallet_status = 2131298168;
  
  /**
   * web_view (2131298169) and webview (2131298170) are one apart and are not interchangeable.
   */
  public static final int web_view = 2131298169;
  
  public static final int webview = 2131298170;
  
  public static final int west = 2131298171;
  
  public static final int wide = 2131298172;
  
  public static final int withText = 2131298173;
  
  public static final int withdrawamt = 2131298174;
  
  public static final int withinBounds = 2131298175;
  
  public static final int wrap = 2131298176;
  
  public static final int wrap_content = 2131298177;
  
  public static final int wrap_content_constrained = 2131298178;
  
  public static final int wrapper_controls = 2131298179;
  
  public static final int wrapper_reset_rotate = 2131298180;
  
  public static final int wrapper_rotate_by_angle = 2131298181;
  
  public static final int wrapper_states = 2131298182;
  
  public static final int x_left = 2131298183;
  
  public static final int x_right = 2131298184;
  
  /**
   * Holds the highest value, 2131298185. Integer.MAX_VALUE is 2147483647, so 16185462 of headroom
   * remains, and adding an offset of up to that amount to any value here cannot overflow an int.
   */
  public static final int zero_corner_chip = 2131298185;
  
  static {
    // Runs once, when the JVM initializes the class and before any of the 14 blank finals can be
    // read. Each line assigns an independent literal that depends on no other field, so the order
    // of lines within the block does not matter. The values slot each blank final into the single
    // sequence, from 2131296384 between adjust_width and age up to 2131298019 between txt_lname
    // and txt_mname.
    aepsaddmoney_btn = 2131296384;
    bankList = 2131296428;
    buttonConfirm = 2131296539;
    llbank = 2131297072;
    // pset_mobile and pset_uid receive consecutive values, 2131297429 and 2131297430. The literal
    // pset_walletamount (2131297431) comes next, and psserviceOption on the following line
    // continues at 2131297432.
    pset_mobile = 2131297429;
    pset_uid = 2131297430;
    psserviceOption = 2131297432;
    sp_trntype = 2131297676;
    trbankdetails = 2131297839;
    tv_agtcap = 2131297905;
    tvcustcap = 2131297943;
    // txnaction and txnbank take consecutive values, 2131297948 and 2131297949, the only pair of
    // adjacent blank finals besides pset_mobile and pset_uid.
    txnaction = 2131297948;
    txnbank = 2131297949;
    // Java does not forbid two static finals from holding the same int. Only the values chosen
    // keep this one unique: 2131298019 lies strictly between its sorted neighbours, and the same
    // holds for every assignment in this block.
    txt_memberonboard = 2131298019;
  }
}
