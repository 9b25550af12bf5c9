package app.resources;

/**
 * Dimension resource ids used by the dynamic service form, taken from the generated R class.
 */
public final class DimenRes {

	/**
	 * This is an id, not a size. Resolve it with Resources.getDimensionPixelSize or getDimension.
	 */
	public static final int activity_horizontal_margin = com.obnelia.R.dimen.activity_horizontal_margin;

}
