package app.money.transfer;

/**
 * Colour ids (error dialog background and white) used by the PS beneficiary list and send-money fragments, taken from the generated R class.
 */
public final class ColorIds {

    /**
     * Background colour of error dialogs in these fragments.
     */
    public static final int dialogErrorBackgroundColor = com.obnelia.R.color.dialogErrorBackgroundColor;
    public static final int white = com.obnelia.R.color.white;

}
