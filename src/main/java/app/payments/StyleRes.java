package app.payments;

/**
 * Style ids (dialog window animation) used by the NP ("AEPS 2") module, taken from the generated R class.
 */
public final class StyleRes {

    /**
     * Must match the style's name in the resources; renaming it there means renaming it here.
     */
    public static final int NPDialogAnimation = com.obnelia.R.style.NPDialogAnimation;

}
