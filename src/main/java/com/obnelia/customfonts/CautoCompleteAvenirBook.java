/*
 * Auto-complete text field drawn with the font at fonts/AvenirBook.ttf in the app assets. Each
 * constructor calls applyTypeface after super, so this font replaces any typeface set by XML
 * attributes or the style.
 */
package com.obnelia.customfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CautoCompleteAvenirBook extends AppCompatAutoCompleteTextView {

    public CautoCompleteAvenirBook(Context context) {
        super(context);
        applyTypeface();
    }

    public CautoCompleteAvenirBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public CautoCompleteAvenirBook(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    /**
     * Typeface.NORMAL applies the loaded face without synthetic bold or italic.
     */
    public final void applyTypeface() {
        Typeface customTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirBook.ttf");
        setTypeface(customTypeface, Typeface.NORMAL);
    }
}
