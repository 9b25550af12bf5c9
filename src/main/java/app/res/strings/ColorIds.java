package app.res.strings;

/**
 * Colour ids (success dialog background and white) used by the PS money-transfer host, taken from the generated R class.
 */
public final class ColorIds {

    /**
     * This is the same R entry as app.res.moneytransfer.ColorIds, so both give one id.
     */
    public static final int dialogSuccessBackgroundColor = com.obnelia.R.color.dialogSuccessBackgroundColor;
    public static final int white = com.obnelia.R.color.white;

}
