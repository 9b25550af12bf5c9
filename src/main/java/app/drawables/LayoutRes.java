/*
 * Collects the DMRCMN money-transfer layout ids as constants, so classes in app.drawables can
 * refer to them by these names. Each value comes from the matching R.layout field, so a layout
 * removed from the resources stops this class from compiling. The card pager layout is kept
 * separately in LayoutResIds.
 */
package app.drawables;

/**
 * Layout resource ids of the DMRCMN money-transfer screens, taken from the generated R class.
 */
public final class LayoutRes {

    public static final int dmrcm_activity_mt_report = com.obnelia.R.layout.dmrcm_activity_mt_report;
    public static final int dmrcm_addrecepients = com.obnelia.R.layout.dmrcm_addrecepients;
    public static final int dmrcm_card_mtreport = com.obnelia.R.layout.dmrcm_card_mtreport;
    public static final int dmrcm_item = com.obnelia.R.layout.dmrcm_item;
    public static final int dmrcm_item_recycler_view = com.obnelia.R.layout.dmrcm_item_recycler_view;
    public static final int dmrcm_mt_card_fragment_adapter = com.obnelia.R.layout.dmrcm_mt_card_fragment_adapter;
    public static final int dmrcm_mtreportinput = com.obnelia.R.layout.dmrcm_mtreportinput;
    public static final int dmrcm_oldbeneficiary_list = com.obnelia.R.layout.dmrcm_oldbeneficiary_list;
    public static final int dmrcm_oldbenlist = com.obnelia.R.layout.dmrcm_oldbenlist;
    public static final int dmrcm_otp_custom_layout = com.obnelia.R.layout.dmrcm_otp_custom_layout;
    public static final int dmrcmn_biometric_dialog = com.obnelia.R.layout.dmrcmn_biometric_dialog;
    public static final int fragment_dmrcm_mt_add_benificary = com.obnelia.R.layout.fragment_dmrcm_mt_add_benificary;
    public static final int fragment_dmrcm_mt_bebificiarylist = com.obnelia.R.layout.fragment_dmrcm_mt_bebificiarylist;
    public static final int fragment_dmrcm_mt_sendmoney = com.obnelia.R.layout.fragment_dmrcm_mt_sendmoney;
    /**
     * This is the same id as app.drawable2.LayoutRes.listview_raw, so a change to that layout
     * reaches both money-transfer flows.
     */
    public static final int listview_raw = com.obnelia.R.layout.listview_raw;

}
