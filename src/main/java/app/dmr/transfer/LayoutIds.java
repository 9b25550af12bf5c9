package app.dmr.transfer;

/**
 * Layout ids of the PS add-beneficiary fragment, its OTP view and the old-beneficiary list, taken from the generated R class.
 */
public final class LayoutIds {

    /**
     * Each field mirrors an R.layout entry by name, spelling included; renaming a layout file
     * breaks the build on the matching line.
     */
    public static final int fragment_ps_mt_add_benificary = com.obnelia.R.layout.fragment_ps_mt_add_benificary;
    public static final int ps_oldbeneficiary_list = com.obnelia.R.layout.ps_oldbeneficiary_list;
    public static final int ps_oldbenlist = com.obnelia.R.layout.ps_oldbenlist;
    public static final int ps_otp_custom_layout = com.obnelia.R.layout.ps_otp_custom_layout;

}
