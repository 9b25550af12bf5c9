/*
 * Gives the NP prompts, labels and dialog button texts names inside app.payments. Each constant
 * copies the com.obnelia.R.string field of the same name when this class is initialised. The
 * values are int resource ids, not the words themselves, so the text has to be looked up from an
 * id before it can be shown or compared.
 */
package app.payments;

/**
 * String ids (prompts, labels and dialog buttons) used by the NP ("AEPS 2") module, taken from the generated R class.
 */
public final class PromptStringRes {

    /**
     * Names that begin with a digit keep the source's leading underscore, because a Java
     * identifier cannot start with a digit. They sort as text, so _3000 precedes _500 because '3'
     * is lower than '5', and _500 precedes _5000 because it is a prefix of it.
     */
    public static final int _1000 = com.obnelia.R.string._1000;
    public static final int _1500 = com.obnelia.R.string._1500;
    public static final int _2000 = com.obnelia.R.string._2000;
    public static final int _3000 = com.obnelia.R.string._3000;
    public static final int _500 = com.obnelia.R.string._500;
    public static final int _5000 = com.obnelia.R.string._5000;
    public static final int aepsreport = com.obnelia.R.string.aepsreport;
    public static final int app_name = com.obnelia.R.string.app_name;
    public static final int card_no = com.obnelia.R.string.card_no;
    public static final int dialog_no_button = com.obnelia.R.string.dialog_no_button;
    public static final int dialog_ok_button = com.obnelia.R.string.dialog_ok_button;
    public static final int dialog_yes_button = com.obnelia.R.string.dialog_yes_button;
    public static final int np_aadharpayrpt = com.obnelia.R.string.np_aadharpayrpt;
    public static final int np_creditippayrpt = com.obnelia.R.string.np_creditippayrpt;
    public static final int np_paytmupirpt = com.obnelia.R.string.np_paytmupirpt;
    public static final int np_plsentercustmob = com.obnelia.R.string.np_plsentercustmob;
    public static final int np_plsentercustname = com.obnelia.R.string.np_plsentercustname;
    public static final int np_selectedservies = com.obnelia.R.string.np_selectedservies;
    public static final int np_settlemntrpt = com.obnelia.R.string.np_settlemntrpt;
    public static final int npagent_consnt = com.obnelia.R.string.npagent_consnt;
    public static final int npbtn_cust = com.obnelia.R.string.npbtn_cust;
    public static final int npbtn_cust_face = com.obnelia.R.string.npbtn_cust_face;
    public static final int npcust_consnt = com.obnelia.R.string.npcust_consnt;
    public static final int nperror_occured = com.obnelia.R.string.nperror_occured;
    public static final int nppls_amt = com.obnelia.R.string.nppls_amt;
    public static final int nppls_mobileno = com.obnelia.R.string.nppls_mobileno;
    public static final int nppls_otp = com.obnelia.R.string.nppls_otp;
    public static final int nppls_validamt = com.obnelia.R.string.nppls_validamt;
    public static final int nppls_validmobileno = com.obnelia.R.string.nppls_validmobileno;
    /**
     * npplsenteramnt follows the nppls_ entries because '_' (95) sorts below 'e' (101).
     */
    public static final int npplsenteramnt = com.obnelia.R.string.npplsenteramnt;
    public static final int npplsentercrectamnt = com.obnelia.R.string.npplsentercrectamnt;
    public static final int nprdservicestatus = com.obnelia.R.string.nprdservicestatus;
    public static final int nprdservicestatusother = com.obnelia.R.string.nprdservicestatusother;
    /**
     * ErrorStringRes also has an nprefresh and a walletreport, but those copy drawable ids, so
     * taking the constant from the wrong class gives the id of a different kind of resource.
     */
    public static final int nprefresh = com.obnelia.R.string.nprefresh;
    public static final int otherutilityreport = com.obnelia.R.string.otherutilityreport;
    public static final int plsenteraaharno = com.obnelia.R.string.plsenteraaharno;
    public static final int plsentermobileno = com.obnelia.R.string.plsentermobileno;
    public static final int plsselectstatusoption = com.obnelia.R.string.plsselectstatusoption;
    public static final int utilityreport = com.obnelia.R.string.utilityreport;
    /**
     * walletreport ends the list, and a new string starting with a letter after 'w' belongs below
     * it.
     */
    public static final int walletreport = com.obnelia.R.string.walletreport;

}
