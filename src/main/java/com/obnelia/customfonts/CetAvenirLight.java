/*
 * AppCompat text view drawn in fonts/AvenirLight.ttf from the assets. Each constructor sets the
 * font after super, so it replaces any typeface from XML or the style.
 */
package com.obnelia.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CetAvenirLight extends AppCompatTextView {

    public CetAvenirLight(Context context) {
        super(context);
        applyTypeface();
    }

    public CetAvenirLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public CetAvenirLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * A missing asset makes createFromAsset throw, so construction fails instead of falling back
     * to another font.
     */
    public final void applyTypeface() {
        Typeface customTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirLight.ttf");
        setTypeface(customTypeface, Typeface.NORMAL);
    }
}
