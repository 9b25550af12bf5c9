/*
 * Plain TextView using fonts/AvenirRoman.ttf from the assets. Every constructor sets it after
 * super, overriding any typeface given by XML attributes or the style.
 */
package com.obnelia.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CtvAvenirRoman extends TextView {

    public CtvAvenirRoman(Context context) {
        super(context);
        applyTypeface();
    }

    public CtvAvenirRoman(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public CtvAvenirRoman(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * Passing Typeface.NORMAL uses the face as loaded, with no faked bold or italic.
     */
    public final void applyTypeface() {
        Typeface customTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirRoman.ttf");
        setTypeface(customTypeface, Typeface.NORMAL);
    }
}
