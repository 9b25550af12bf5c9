package app.drawables;

/**
 * Colour resource ids of the DMRCMN money-transfer screens, taken from the generated R class.
 */
public final class ColorRes {

    /**
     * The same ids as app.drawable2.ColorRes, minus the google_ colours; both point at the same
     * app resources.
     */
    public static final int dialogErrorBackgroundColor = com.obnelia.R.color.dialogErrorBackgroundColor;
    public static final int dialogInfoBackgroundColor = com.obnelia.R.color.dialogInfoBackgroundColor;
    public static final int dialogSuccessBackgroundColor = com.obnelia.R.color.dialogSuccessBackgroundColor;
    public static final int white = com.obnelia.R.color.white;

}
