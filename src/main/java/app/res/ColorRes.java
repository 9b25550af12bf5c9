package app.res;

/**
 * Color resource ids of the EKO money-transfer screens, taken from the generated R class.
 */
public final class ColorRes {

    /**
     * Each field copies the R entry of the same name, so renaming a resource means renaming the
     * field here too.
     */
    public static final int dialogInfoBackgroundColor = com.obnelia.R.color.dialogInfoBackgroundColor;
    public static final int green = com.obnelia.R.color.green;
    public static final int white = com.obnelia.R.color.white;
}
