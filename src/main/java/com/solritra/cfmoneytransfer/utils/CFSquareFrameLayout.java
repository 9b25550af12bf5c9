/*
 * Forces the frame into a square: onMeasure takes the smaller of the two offered sizes and
 * measures the layout and its children as if both sides were that size.
 */
package com.solritra.cfmoneytransfer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CFSquareFrameLayout extends FrameLayout {
    public CFSquareFrameLayout(Context context) {
        super(context);
    }

    public CFSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CFSquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keeps the layout square, sized by the smaller of the two measured sides.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (width < height) {
            setMeasuredDimension(width, width);
            // The smaller side's spec is passed for both axes. FrameLayout.onMeasure sets the
            // measured size again, so children see a square spec. For example, width 300 and
            // height 500 send the 300 spec to both axes. Only the sizes are compared, not the spec
            // modes.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            setMeasuredDimension(height, height);
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }
}
