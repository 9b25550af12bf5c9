/*
 * Gives callers one place to refer to the money-transfer layouts by name. Each constant is read
 * from com.obnelia.R.layout when the class is initialised, so it carries whatever id the resource
 * build assigned, and renaming or removing a layout breaks compilation here. The class holds no
 * state beyond these ints and has no methods.
 */
package app.res;

/**
 * Layout resource ids of the EKO money-transfer screens, taken from the generated R class.
 */
public final class LayoutRes {

    /**
     * Entries are sorted by resource name, with an underscore placed before letters as in plain
     * string order.
     */
    public static final int activity_m_t_refund = com.obnelia.R.layout.activity_m_t_refund;
    public static final int activity_m_t_report = com.obnelia.R.layout.activity_m_t_report;
    public static final int add_kyc_detail = com.obnelia.R.layout.add_kyc_detail;
    public static final int card_mtreport = com.obnelia.R.layout.card_mtreport;
    public static final int customdilog_otp = com.obnelia.R.layout.customdilog_otp;
    public static final int customdilogmtransfer = com.obnelia.R.layout.customdilogmtransfer;
    public static final int fragment_mt_add_benificary = com.obnelia.R.layout.fragment_mt_add_benificary;
    public static final int fragment_mt_bebificiarylist = com.obnelia.R.layout.fragment_mt_bebificiarylist;
    public static final int fragment_mt_sendmoney = com.obnelia.R.layout.fragment_mt_sendmoney;
    /**
     * This is the same R id as app.resources.LayoutRes.listview_raw, so either constant refers to
     * the same layout.
     */
    public static final int listview_raw = com.obnelia.R.layout.listview_raw;
    public static final int moneytransfer_activity = com.obnelia.R.layout.moneytransfer_activity;
    public static final int moneytransfer_addrecepients = com.obnelia.R.layout.moneytransfer_addrecepients;
    public static final int moneytransfer_registration = com.obnelia.R.layout.moneytransfer_registration;
    public static final int moneytransfer_send = com.obnelia.R.layout.moneytransfer_send;
    public static final int moneytransfer_send_detail = com.obnelia.R.layout.moneytransfer_send_detail;
    public static final int moneytransfer_success = com.obnelia.R.layout.moneytransfer_success;
    public static final int mt_card_fragment_adapter = com.obnelia.R.layout.mt_card_fragment_adapter;
    public static final int mt_custom_inquiry = com.obnelia.R.layout.mt_custom_inquiry;
    public static final int mt_custom_refund = com.obnelia.R.layout.mt_custom_refund;
    public static final int mt_report_status_row = com.obnelia.R.layout.mt_report_status_row;
    public static final int mtreportinput = com.obnelia.R.layout.mtreportinput;
    public static final int oldbeneficiary_list = com.obnelia.R.layout.oldbeneficiary_list;
    public static final int oldbenlist = com.obnelia.R.layout.oldbenlist;
    public static final int recepient_list_row = com.obnelia.R.layout.recepient_list_row;
}
