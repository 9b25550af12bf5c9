package app.drawables;

/**
 * Style resource ids of the DMRCMN money-transfer screens, taken from the generated R class.
 */
public final class StyleRes {

    /**
     * The same style as app.dmr.transfer.StyleIds; changing it affects both flows.
     */
    public static final int DialogSlideAnim = com.obnelia.R.style.DialogSlideAnim;

}
