package app.drawables;

/**
 * Layout resource id of the DMRCMN card pager (HorizontalPagerFragment), taken from the generated R class.
 */
public final class LayoutResIds {

    /**
     * Compiles only while dmrcm_fragment_horizontal exists among the app's layouts.
     */
    public static final int dmrcm_fragment_horizontal = com.obnelia.R.layout.dmrcm_fragment_horizontal;

}
