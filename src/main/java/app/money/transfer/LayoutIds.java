package app.money.transfer;

/**
 * Layout ids of the PS beneficiary list and send-money fragments, taken from the generated R class.
 */
public final class LayoutIds {

    /**
     * The resource name is spelled as it stands in the layout file.
     */
    public static final int fragment_ps_mt_bebificiarylist = com.obnelia.R.layout.fragment_ps_mt_bebificiarylist;
    public static final int fragment_ps_mt_sendmoney = com.obnelia.R.layout.fragment_ps_mt_sendmoney;

}
