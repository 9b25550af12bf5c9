/*
 * Gathers the CF money-transfer layout ids under one class, so code in app.drawable2 can name them
 * without importing the app's R class. Each field takes the value of the matching R.layout field,
 * so a layout renamed or removed in the resources stops this class from compiling.
 */
package app.drawable2;

/**
 * Layout resource ids used by the CF money-transfer screens; each field is the app's R.layout id.
 */
public final class LayoutRes {
    public static final int cf__send_detail_custom_view = com.obnelia.R.layout.cf__send_detail_custom_view;
    public static final int cf_activity_mt_report = com.obnelia.R.layout.cf_activity_mt_report;
    public static final int cf_card_mtreport = com.obnelia.R.layout.cf_card_mtreport;
    public static final int cf_db_otp_custom_layout = com.obnelia.R.layout.cf_db_otp_custom_layout;
    public static final int cf_item_recycler_view = com.obnelia.R.layout.cf_item_recycler_view;
    public static final int cf_moneytransfer_activity = com.obnelia.R.layout.cf_moneytransfer_activity;
    public static final int cf_mt_card_fragment_adapter = com.obnelia.R.layout.cf_mt_card_fragment_adapter;
    public static final int cf_mt_sendmoney = com.obnelia.R.layout.cf_mt_sendmoney;
    public static final int cf_mtreportinput = com.obnelia.R.layout.cf_mtreportinput;
    public static final int cf_oldbeneficiary_list = com.obnelia.R.layout.cf_oldbeneficiary_list;
    public static final int cf_oldbenlist = com.obnelia.R.layout.cf_oldbenlist;
    public static final int cf_otp_custom_layout = com.obnelia.R.layout.cf_otp_custom_layout;
    public static final int cf_registration_custom_layout = com.obnelia.R.layout.cf_registration_custom_layout;
    public static final int fragment_cf_mt_add_benificary = com.obnelia.R.layout.fragment_cf_mt_add_benificary;
    public static final int fragment_cf_mt_bebificiarylist = com.obnelia.R.layout.fragment_cf_mt_bebificiarylist;
    public static final int fragment_cf_mt_sendmoney = com.obnelia.R.layout.fragment_cf_mt_sendmoney;
    /**
     * listview_raw has no cf prefix. app.drawables.LayoutRes points at the same
     * R.layout.listview_raw, so editing that layout changes both money-transfer flows.
     */
    public static final int listview_raw = com.obnelia.R.layout.listview_raw;
}
