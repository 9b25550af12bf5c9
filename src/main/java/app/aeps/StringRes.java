/*
 * Gives the NP module short constant names for string resource ids, each one equal to the
 * generated R string of the same name, so module code reads labels through this class instead of
 * the R class. Adding a label takes one more constant of the same form.
 */
package app.aeps;

/**
 * String ids of the grid labels used by the NP ("AEPS 2") module, taken from the generated R class.
 */
public final class StringRes {

    public static final int aadharpay = com.obnelia.R.string.aadharpay;
    public static final int aeps = com.obnelia.R.string.aeps;
    public static final int npotherutilityreport = com.obnelia.R.string.npotherutilityreport;
    public static final int npsettings = com.obnelia.R.string.npsettings;
    public static final int otherutility = com.obnelia.R.string.otherutility;
    public static final int paytmupi = com.obnelia.R.string.paytmupi;
    public static final int report = com.obnelia.R.string.report;
    public static final int txt_npipcreditcard = com.obnelia.R.string.txt_npipcreditcard;
    public static final int txt_npkyc = com.obnelia.R.string.txt_npkyc;
    public static final int txt_npmybank = com.obnelia.R.string.txt_npmybank;
    public static final int txt_npsettlemnet = com.obnelia.R.string.txt_npsettlemnet;
    public static final int utility = com.obnelia.R.string.utility;
    public static final int utilityreport = com.obnelia.R.string.utilityreport;
    public static final int wallet = com.obnelia.R.string.wallet;
    public static final int walletreport = com.obnelia.R.string.walletreport;

}
