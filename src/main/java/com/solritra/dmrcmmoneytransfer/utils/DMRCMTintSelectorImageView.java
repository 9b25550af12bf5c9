/*
 * Image view that gives touch feedback by laying a translucent tint over its drawable while a
 * finger is down or moving, and clearing it on any other touch action, before normal click
 * handling runs.
 */
package com.solritra.dmrcmmoneytransfer.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class DMRCMTintSelectorImageView extends AppCompatImageView {
    /**
     * The alpha byte of this ARGB colour makes the overlay partly see-through, so the image stays
     * visible under it.
     */
    public static final int TOUCH_TINT_COLOR = Color.parseColor("#506DD3CE");

    public DMRCMTintSelectorImageView(Context context) {
        super(context);
        // Being clickable makes super.onTouchEvent return true for the down event, so later move,
        // up and cancel events arrive here and can clear the tint.
        setClickable(true);
    }

    public DMRCMTintSelectorImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setClickable(true);
    }

    public DMRCMTintSelectorImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Tint while pressed (down) or moving, clear otherwise
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            setColorFilter(TOUCH_TINT_COLOR, PorterDuff.Mode.SRC_OVER);
        } else {
            // Up, cancel and pointer actions all land here, so a finished or cancelled gesture
            // leaves no tint behind.
            clearColorFilter();
        }
        postInvalidate();
        return super.onTouchEvent(motionEvent);
    }
}
