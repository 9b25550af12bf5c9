/*
 * An image view that stays clickable and lays a translucent colour over its image while a touch is
 * down or moving, then removes it on any other touch action.
 */
package com.solritra.cfmoneytransfer.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class CFTintSelectorImageView
        extends AppCompatImageView {
    /**
     * The eight-digit form is read by parseColor as alpha then RGB, so the overlay is partly
     * see-through.
     */
    public static final int selectedTint = Color.parseColor("#506DD3CE");

    public CFTintSelectorImageView(Context paramContext) {
        super(paramContext);
        // Clickable matters because View.onTouchEvent returns true only for clickable views.
        // Without it, later MOVE and UP events would not arrive and the tint would never clear.
        // The same call is in each constructor.
        setClickable(true);
    }

    public CFTintSelectorImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        setClickable(true);
    }

    public CFTintSelectorImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        setClickable(true);
    }

    // Tints the image while pressed (ACTION_DOWN / ACTION_MOVE), clears it otherwise.
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        int action = paramMotionEvent.getAction();
        if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_MOVE)) {
            setColorFilter(selectedTint, PorterDuff.Mode.SRC_OVER);
        } else {
            // UP, CANCEL and every other action fall here.
            clearColorFilter();
        }
        postInvalidate();
        // Returning super's result keeps normal press and click handling.
        return super.onTouchEvent(paramMotionEvent);
    }
}
