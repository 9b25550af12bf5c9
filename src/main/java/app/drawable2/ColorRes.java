package app.drawable2;

/**
 * Colour resource ids used by the CF money-transfer dialogs; each field is the app's R.color id.
 */
public final class ColorRes {
    /**
     * The CF screens rely on these names; each colour must exist in the app's resources, or this
     * class will not compile.
     */
    public static final int dialogErrorBackgroundColor = com.obnelia.R.color.dialogErrorBackgroundColor;
    public static final int dialogInfoBackgroundColor = com.obnelia.R.color.dialogInfoBackgroundColor;
    public static final int dialogSuccessBackgroundColor = com.obnelia.R.color.dialogSuccessBackgroundColor;
    public static final int google_blue = com.obnelia.R.color.google_blue;
    public static final int google_green = com.obnelia.R.color.google_green;
    public static final int google_red = com.obnelia.R.color.google_red;
    public static final int google_yellow = com.obnelia.R.color.google_yellow;
    public static final int white = com.obnelia.R.color.white;
}
