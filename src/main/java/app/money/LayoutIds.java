package app.money;

/**
 * Layout resource ids of the PS beneficiary list adapter, taken from the generated R class.
 */
public final class LayoutIds {

    /**
     * Row layout inflated for each beneficiary entry.
     */
    public static final int ps_item_recycler_view = com.obnelia.R.layout.ps_item_recycler_view;

}
