/*
 * Gives the views of the NP screens names inside app.payments, so a screen can find its view as
 * IdRes.name. Each constant copies the com.obnelia.R.id field of the same name, and the value is
 * read from that field when this class is initialised. Nothing here assigns or checks the values,
 * and a name that com.obnelia.R.id lacks makes this class fail to compile.
 */
package app.payments;

/**
 * View ids used by the NP ("AEPS 2") module, taken from the generated R class.
 */
public final class IdRes {

    /**
     * Entries are kept in plain character-code order, so a new id goes where its name sorts and a
     * duplicate would sit next to its twin; Java rejects a second field of the same name anyway.
     */
    public static final int action_search = com.obnelia.R.id.action_search;
    public static final int bankList = com.obnelia.R.id.bankList;
    public static final int btn_walletreport = com.obnelia.R.id.btn_walletreport;
    public static final int buttonConfirm = com.obnelia.R.id.buttonConfirm;
    public static final int buttonReset = com.obnelia.R.id.buttonReset;
    /**
     * buttoncustcap comes after buttonReset because upper-case letters sort before lower-case
     * ones: 'R' is code 82 and 'c' is 99.
     */
    public static final int buttoncustcap = com.obnelia.R.id.buttoncustcap;
    public static final int categorylistrv = com.obnelia.R.id.categorylistrv;
    public static final int chkAgentConsent = com.obnelia.R.id.chkAgentConsent;
    public static final int chkCustomerConsent = com.obnelia.R.id.chkCustomerConsent;
    public static final int desc = com.obnelia.R.id.desc;
    public static final int fivehundred = com.obnelia.R.id.fivehundred;
    public static final int hundred = com.obnelia.R.id.hundred;
    public static final int img_bbps = com.obnelia.R.id.img_bbps;
    public static final int item_image = com.obnelia.R.id.item_image;
    public static final int item_text = com.obnelia.R.id.item_text;
    public static final int lbl_uid = com.obnelia.R.id.lbl_uid;
    /**
     * ll_opr comes before llbank because '_' (95) sorts below 'b' (98).
     */
    public static final int ll_opr = com.obnelia.R.id.ll_opr;
    public static final int llbank = com.obnelia.R.id.llbank;
    public static final int lltvamtref1 = com.obnelia.R.id.lltvamtref1;
    public static final int lltvamtref2 = com.obnelia.R.id.lltvamtref2;
    public static final int mobileno = com.obnelia.R.id.mobileno;
    public static final int npaepsaddmoney_btn = com.obnelia.R.id.npaepsaddmoney_btn;
    public static final int npbtn_show = com.obnelia.R.id.npbtn_show;
    public static final int npet_mobile = com.obnelia.R.id.npet_mobile;
    public static final int npet_uid = com.obnelia.R.id.npet_uid;
    public static final int npet_walletamount = com.obnelia.R.id.npet_walletamount;
    public static final int npet_walletmobile = com.obnelia.R.id.npet_walletmobile;
    /**
     * nps_btn_show follows the npet_ names because 's' sorts after 'e'; the nps_ group runs down
     * to nps_tsertype.
     */
    public static final int nps_btn_show = com.obnelia.R.id.nps_btn_show;
    public static final int nps_tcusno = com.obnelia.R.id.nps_tcusno;
    public static final int nps_toprid = com.obnelia.R.id.nps_toprid;
    public static final int nps_tproid = com.obnelia.R.id.nps_tproid;
    public static final int nps_tranid = com.obnelia.R.id.nps_tranid;
    /**
     * nps_trn_amount sits before nps_trndate because '_' (95) is lower than 'd' (100), while
     * nps_tranid comes first of the three since 'a' precedes 'r'.
     */
    public static final int nps_trn_amount = com.obnelia.R.id.nps_trn_amount;
    public static final int nps_trndate = com.obnelia.R.id.nps_trndate;
    public static final int nps_trnsername = com.obnelia.R.id.nps_trnsername;
    public static final int nps_trnstatus = com.obnelia.R.id.nps_trnstatus;
    public static final int nps_trnstmsg = com.obnelia.R.id.nps_trnstmsg;
    public static final int nps_tserid = com.obnelia.R.id.nps_tserid;
    public static final int nps_tsertype = com.obnelia.R.id.nps_tsertype;
    /**
     * npserviceOption follows the whole nps_ group because at the fourth character '_' (95) is
     * compared with 'e' (101).
     */
    public static final int npserviceOption = com.obnelia.R.id.npserviceOption;
    public static final int service_not_found = com.obnelia.R.id.service_not_found;
    public static final int setwalletFromdate = com.obnelia.R.id.setwalletFromdate;
    public static final int setwalletTodate = com.obnelia.R.id.setwalletTodate;
    public static final int sp_np_kyc_type = com.obnelia.R.id.sp_np_kyc_type;
    public static final int sp_trntype = com.obnelia.R.id.sp_trntype;
    public static final int thousand = com.obnelia.R.id.thousand;
    public static final int trbankdetails = com.obnelia.R.id.trbankdetails;
    public static final int txnaction = com.obnelia.R.id.txnaction;
    public static final int txnbank = com.obnelia.R.id.txnbank;
    /**
     * The txt_ block runs down to txt_uid and is ordered by the letters after the prefix, so
     * txt_oprlist falls between txt_mobno and txt_stdiscription.
     */
    public static final int txt_abl = com.obnelia.R.id.txt_abl;
    public static final int txt_amt = com.obnelia.R.id.txt_amt;
    public static final int txt_bankname = com.obnelia.R.id.txt_bankname;
    public static final int txt_bankrefno = com.obnelia.R.id.txt_bankrefno;
    public static final int txt_edtagentconst = com.obnelia.R.id.txt_edtagentconst;
    public static final int txt_fivethousand = com.obnelia.R.id.txt_fivethousand;
    public static final int txt_mobno = com.obnelia.R.id.txt_mobno;
    public static final int txt_oprlist = com.obnelia.R.id.txt_oprlist;
    public static final int txt_stdiscription = com.obnelia.R.id.txt_stdiscription;
    public static final int txt_threethousand = com.obnelia.R.id.txt_threethousand;
    public static final int txt_trncustemail = com.obnelia.R.id.txt_trncustemail;
    public static final int txt_trncustmob = com.obnelia.R.id.txt_trncustmob;
    public static final int txt_trncustname = com.obnelia.R.id.txt_trncustname;
    public static final int txt_trndate = com.obnelia.R.id.txt_trndate;
    public static final int txt_trndiscount = com.obnelia.R.id.txt_trndiscount;
    public static final int txt_trnid = com.obnelia.R.id.txt_trnid;
    public static final int txt_trnstatus = com.obnelia.R.id.txt_trnstatus;
    public static final int txt_trntype = com.obnelia.R.id.txt_trntype;
    public static final int txt_twothousand = com.obnelia.R.id.txt_twothousand;
    public static final int txt_uid = com.obnelia.R.id.txt_uid;
    /**
     * wallet_status is last because 'w' is the highest first letter in use, and an id starting
     * with x, y or z would go below it.
     */
    public static final int wallet_status = com.obnelia.R.id.wallet_status;

}
