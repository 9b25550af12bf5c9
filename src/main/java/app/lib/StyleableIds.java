package app.lib;

/**
 * Styleable attribute set of FloatingEditText (AnimateEditText) and the indexes of its
 * attributes, taken from the generated R class.
 */
public final class StyleableIds {

	/**
	 * The index constants below are positions in this array. The array and the constants must come
	 * from the same generated R class.
	 */
	public static final int[] AnimateEditText = com.obnelia.R.styleable.AnimateEditText;
	public static final int AnimateEditText_android_inputType = com.obnelia.R.styleable.AnimateEditText_android_inputType;
	public static final int AnimateEditText_hint = com.obnelia.R.styleable.AnimateEditText_hint;
	public static final int AnimateEditText_lineColor = com.obnelia.R.styleable.AnimateEditText_lineColor;
	public static final int AnimateEditText_maxLines = com.obnelia.R.styleable.AnimateEditText_maxLines;
	public static final int AnimateEditText_textColor = com.obnelia.R.styleable.AnimateEditText_textColor;

}
