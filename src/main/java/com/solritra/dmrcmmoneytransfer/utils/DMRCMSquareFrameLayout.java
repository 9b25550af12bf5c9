/*
 * Frame layout that keeps itself square: it measures to the smaller of the two offered sizes and
 * passes that one spec for both axes to FrameLayout's own measuring.
 */
package com.solritra.dmrcmmoneytransfer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DMRCMSquareFrameLayout extends FrameLayout {

    public DMRCMSquareFrameLayout(Context context) {
        super(context);
    }

    public DMRCMSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DMRCMSquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Sizes come from getSize, which ignores the spec mode; offered 300 wide and 500 high,
        // width is smaller, so the width spec is used for both axes, giving 300 by 300.
        // super.onMeasure runs last and records its own measured size from that square spec.
        if (width < height) {
            setMeasuredDimension(width, width);
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            setMeasuredDimension(height, height);
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }

    }
}
