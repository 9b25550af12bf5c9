package app.res.moneytransfer;

/**
 * Colour ids (dialog backgrounds and white) used by the PS money-transfer base page, taken from the generated R class.
 */
public final class ColorIds {

    /**
     * These ids name colour resources, not colour values; resolve them through a Context before
     * use.
     */
    public static final int dialogErrorBackgroundColor = com.obnelia.R.color.dialogErrorBackgroundColor;
    public static final int dialogSuccessBackgroundColor = com.obnelia.R.color.dialogSuccessBackgroundColor;
    /**
     * Every white field in these id classes reads R.color.white, so they all hold the same id.
     */
    public static final int white = com.obnelia.R.color.white;

}
