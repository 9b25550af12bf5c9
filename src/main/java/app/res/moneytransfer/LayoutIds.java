package app.res.moneytransfer;

/**
 * Layout ids of the PS money-transfer report and refund lists, taken from the generated R class.
 */
public final class LayoutIds {

    /**
     * The ps_ layouts are separate resources from the unprefixed report layouts in
     * app.res.LayoutRes, with ids of their own.
     */
    public static final int ps_activity_mt_report = com.obnelia.R.layout.ps_activity_mt_report;
    public static final int ps_card_mtreport = com.obnelia.R.layout.ps_card_mtreport;
    public static final int ps_mt_card_fragment_adapter = com.obnelia.R.layout.ps_mt_card_fragment_adapter;

}
