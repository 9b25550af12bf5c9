package app.resources3;

/**
 * Styleable attribute set of FitGridView (column count at index 0, row count at index 1), taken
 * from the generated R class.
 */
public final class ResourceStyles {

	/**
	 * This is the same array object as R's, not a copy, so writes to it change R's array too.
	 */
	public static final int[] FitGridView = com.obnelia.R.styleable.FitGridView;

}
