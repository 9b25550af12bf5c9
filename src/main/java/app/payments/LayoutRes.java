/*
 * Gives the NP screen layouts names inside app.payments. Each constant copies the
 * com.obnelia.R.layout field of the same name and is read from it when this class is initialised.
 * Layout ids are kept apart from the view ids in IdRes, so the same name could appear in both
 * without clashing.
 */
package app.payments;

/**
 * Layout ids used by the NP ("AEPS 2") module, taken from the generated R class.
 */
public final class LayoutRes {

    /**
     * Entries keep character-code order, with the activity_ layouts first since 'a' is the lowest
     * leading letter in use.
     */
    public static final int activity_ipcreditrptlist_layout = com.obnelia.R.layout.activity_ipcreditrptlist_layout;
    public static final int activity_npaepssettlement = com.obnelia.R.layout.activity_npaepssettlement;
    public static final int activity_npserreport = com.obnelia.R.layout.activity_npserreport;
    public static final int activity_npupipaytm_layout = com.obnelia.R.layout.activity_npupipaytm_layout;
    public static final int activity_npupipaytm_rptlist = com.obnelia.R.layout.activity_npupipaytm_rptlist;
    public static final int activity_npwalletrptlist = com.obnelia.R.layout.activity_npwalletrptlist;
    public static final int dialog_info = com.obnelia.R.layout.dialog_info;
    public static final int np_aeconstdialog = com.obnelia.R.layout.np_aeconstdialog;
    public static final int np_aeps = com.obnelia.R.layout.np_aeps;
    public static final int np_aepsreport = com.obnelia.R.layout.np_aepsreport;
    public static final int np_gridview_row = com.obnelia.R.layout.np_gridview_row;
    public static final int np_linearlayout_row = com.obnelia.R.layout.np_linearlayout_row;
    public static final int np_listview_raw = com.obnelia.R.layout.np_listview_raw;
    public static final int np_otpwallet = com.obnelia.R.layout.np_otpwallet;
    public static final int np_paytmupi_report = com.obnelia.R.layout.np_paytmupi_report;
    public static final int np_utility_services = com.obnelia.R.layout.np_utility_services;
    public static final int np_wallet = com.obnelia.R.layout.np_wallet;
    /**
     * npactivity_reportlist follows np_wallet because at the third character '_' (95) sorts below
     * 'a' (97).
     */
    public static final int npactivity_reportlist = com.obnelia.R.layout.npactivity_reportlist;
    public static final int npaeps_row = com.obnelia.R.layout.npaeps_row;
    public static final int npip_credicard_report = com.obnelia.R.layout.npip_credicard_report;
    public static final int nppaytmupi_rpt_row = com.obnelia.R.layout.nppaytmupi_rpt_row;
    public static final int npprogress_dialog = com.obnelia.R.layout.npprogress_dialog;
    public static final int serlistrpt_npcustom_row = com.obnelia.R.layout.serlistrpt_npcustom_row;
    public static final int settelmentrpt_npcustom_row = com.obnelia.R.layout.settelmentrpt_npcustom_row;
    /**
     * walletrpt_npcustom_row closes the list; layouts are sorted by their full name and not
     * grouped by ending, so npaeps_row and nppaytmupi_rpt_row sit higher up.
     */
    public static final int walletrpt_npcustom_row = com.obnelia.R.layout.walletrpt_npcustom_row;

}
