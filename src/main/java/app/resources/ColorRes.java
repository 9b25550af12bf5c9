package app.resources;

/**
 * Colour resource ids used by the norvalia screens (dynamic service form, floating edit text,
 * image picker), taken from the generated R class.
 */
public final class ColorRes {

	/**
	 * These are ids only. Resolve each one through a Context, for example ContextCompat.getColor,
	 * to get the colour itself.
	 */
	public static final int black = com.obnelia.R.color.black;
	public static final int colorAccent = com.obnelia.R.color.colorAccent;
	public static final int colorPrimary = com.obnelia.R.color.colorPrimary;
	public static final int dialogInfoBackgroundColor = com.obnelia.R.color.dialogInfoBackgroundColor;
	public static final int white = com.obnelia.R.color.white;

}
