package app.res.strings;

/**
 * Layout ids of the PS money-transfer host: the screen, the send sheet and the confirm dialog, taken from the generated R class.
 */
public final class LayoutIds {

    /**
     * The double underscore is part of the resource name in R. Dropping it names a resource that
     * does not exist.
     */
    public static final int ps__send_detail_custom_view = com.obnelia.R.layout.ps__send_detail_custom_view;
    public static final int ps_moneytransfer_activity = com.obnelia.R.layout.ps_moneytransfer_activity;
    public static final int ps_trnconf_dialog = com.obnelia.R.layout.ps_trnconf_dialog;

}
