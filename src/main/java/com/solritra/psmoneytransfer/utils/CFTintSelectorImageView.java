/*
 * An image view that lays a tint color over its image while a finger is down on it, as touch
 * feedback.
 */
package com.solritra.psmoneytransfer.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class CFTintSelectorImageView extends AppCompatImageView {

    /**
     * Parsed once when the class loads and shared by every instance.
     */
    public static final int TINT_COLOR = Color.parseColor("#506DD3CE");

    public CFTintSelectorImageView(Context context) {
        super(context);
        // Each constructor makes the view clickable, so it keeps receiving the move and up events
        // that follow a down.
        setClickable(true);
    }

    public CFTintSelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public CFTintSelectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        // Down and move draw the tint over the image with SRC_OVER; up, cancel and every other
        // action clear it.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            this.setColorFilter(TINT_COLOR, PorterDuff.Mode.SRC_OVER);
        } else {
            this.clearColorFilter();
        }
        // postInvalidate requests a redraw, and the event still goes to the parent class so click
        // handling works as usual.
        this.postInvalidate();
        return super.onTouchEvent(event);
    }

}
