/*
 * A FrameLayout that measures itself as a square whose side is the smaller of the width and height
 * it is offered.
 */
package com.solritra.psmoneytransfer.utils;

import android.content.Context;
import android.util.AttributeSet;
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

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The smaller offered size wins, e.g. 300 wide by 500 high gives 300 by 300; on a tie the
        // height branch runs.
        if (width < height)
        {
            setMeasuredDimension(width, width);
            // The chosen spec is passed for both dimensions, so children are measured against the
            // square and super sets the final size from it.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        else
        {
            setMeasuredDimension(height, height);
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }
}
