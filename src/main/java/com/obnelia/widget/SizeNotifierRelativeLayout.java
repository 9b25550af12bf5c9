package com.obnelia.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener, after every layout pass, how much of the screen the soft
 * keyboard covers: the root view's height less the status bar, minus the visible window height
 * (0 when no keyboard is shown).
 */
public class SizeNotifierRelativeLayout extends RelativeLayout {

    /** Told the keyboard height in pixels after each layout. */
    public interface OnSizeChangedListener {
        void onSizeChanged(int keyboardHeight);
    }

    public OnSizeChangedListener listener;
    private final Rect rect = new Rect();

    public SizeNotifierRelativeLayout(Context context) {
        super(context);
    }

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (listener != null) {
            // Example: root 2400 px with an 80 px status bar gives 2320 usable. A visible frame
            // 1500 px tall then means a keyboard of 820 px.
            int usableViewHeight = getRootView().getHeight() - statusBarHeight();
            getWindowVisibleDisplayFrame(rect);
            int keyboardHeight = usableViewHeight - (rect.bottom - rect.top);
            // The value is clamped at 0, so a visible frame taller than the usable height never
            // reports a negative keyboard.
            listener.onSizeChanged(Math.max(0, keyboardHeight));
        }
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // This is 0 when the platform has no status_bar_height dimen.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
