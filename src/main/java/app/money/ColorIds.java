package app.money;

/**
 * Colour resource ids of the PS beneficiary list adapter, taken from the generated R class.
 */
public final class ColorIds {

    /**
     * Must come from the same generated R class as the layouts.
     */
    public static final int dialogInfoBackgroundColor = com.obnelia.R.color.dialogInfoBackgroundColor;
    public static final int white = com.obnelia.R.color.white;

}
