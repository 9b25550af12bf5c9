package app.aeps;

/**
 * Drawable ids (error icon and image placeholder) used by the NP ("AEPS 2") module, taken from the generated R class.
 */
public final class DrawableRes {

    /**
     * Read from com.obnelia.R, so each field follows the resource of the same name.
     */
    public static final int nperror = com.obnelia.R.drawable.nperror;
    public static final int npic_imagenotavailable = com.obnelia.R.drawable.npic_imagenotavailable;

}
