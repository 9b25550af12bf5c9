/*
 * A Button that draws its text in the AvenirMedium font from the app's assets, set up the same way
 * by whichever constructor inflates it.
 */
package com.norvalia.customfonts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class CbtnAvenirMedium extends Button {

    public CbtnAvenirMedium(Context context) {
        super(context);
        init();
    }

    public CbtnAvenirMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CbtnAvenirMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Loads fonts/AvenirMedium.ttf on every construction and applies it with style 0,
     * Typeface.NORMAL; createFromAsset throws if the asset is missing.
     */
    public final void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirMedium.ttf");
        setTypeface(tf, 0);
    }

}
