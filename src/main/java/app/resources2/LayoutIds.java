package app.resources2;

/**
 * Layout resource ids of the e-commerce screens, taken from the generated R class.
 */
public final class LayoutIds {
    /**
     * Each value is read from the matching R.layout field, so it follows whatever id the resource
     * build assigns.
     */
    public static final int ecomm_home_page = com.obnelia.R.layout.ecomm_home_page;
    public static final int ecomm_report_layout = com.obnelia.R.layout.ecomm_report_layout;
    public static final int ecomm_report_row = com.obnelia.R.layout.ecomm_report_row;
    public static final int ecommerce_report_input = com.obnelia.R.layout.ecommerce_report_input;
    public static final int product_buy = com.obnelia.R.layout.product_buy;
}
