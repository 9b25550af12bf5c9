/*
 * Editable text field using fonts/AvenirBook.ttf from the assets. All three constructors apply the
 * font after super, so it overrides any XML or style typeface.
 */
package com.obnelia.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CetAvenirBook extends AppCompatEditText {

    public CetAvenirBook(Context context) {
        super(context);
        applyTypeface();
    }

    public CetAvenirBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public CetAvenirBook(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * Passing Typeface.NORMAL keeps the loaded face as it is, with no faked bold or italic.
     */
    public final void applyTypeface() {
        Typeface customTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirBook.ttf");
        setTypeface(customTypeface, Typeface.NORMAL);
    }
}
