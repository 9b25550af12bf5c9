package app.dmr.transfer;

/**
 * Style ids (the sliding dialog animation) used by the PS add-beneficiary fragment, taken from the generated R class.
 */
public final class StyleIds {

    /**
     * Removing or renaming the DialogSlideAnim style breaks the build here.
     */
    public static final int DialogSlideAnim = com.obnelia.R.style.DialogSlideAnim;

}
