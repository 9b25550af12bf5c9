/*
 * A TextView using the AvenirMedium font from the app's assets, with all three constructors
 * routing through init.
 */
package com.norvalia.customfonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CtvAvenirMedium extends TextView {

    public CtvAvenirMedium(Context context) {
        super(context);
        init();
    }

    public CtvAvenirMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CtvAvenirMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Creates the typeface from fonts/AvenirMedium.ttf for each instance and applies style 0,
     * Typeface.NORMAL; a missing asset makes createFromAsset throw.
     */
    public final void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirMedium.ttf");
        setTypeface(tf, 0);
    }

}
