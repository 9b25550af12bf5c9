// Stand-in for DxLoadingButton (com.dx.dxloadingbutton.lib, not served): a Button with the library's loading
// states. Instead of the morphing animation it shows the state in its text and blocks clicks while loading.
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button that is idle, loading, or finished (success/failure). startLoading() disables it and
 * shows "Loading..."; loadingSuccessful()/loadingFailed() show the outcome; reset() and
 * cancelLoading() bring back the idle text and enable it again.
 */
public class LoadingButton extends Button {

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILED = 3;

    private int state = STATE_IDLE;
    private CharSequence idleText;

    public LoadingButton(Context context) {
        super(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading() {
        if (state == STATE_LOADING) {
            return;
        }
        if (state == STATE_IDLE) {
            idleText = getText();
        }
        state = STATE_LOADING;
        setEnabled(false);
        setText("Loading...");
    }

    public void loadingSuccessful() {
        if (state != STATE_LOADING) {
            return;
        }
        state = STATE_SUCCESS;
        setText("\u2713");
    }

    public void loadingFailed() {
        if (state != STATE_LOADING) {
            return;
        }
        state = STATE_FAILED;
        setText("\u2717");
        setEnabled(true);
    }

    public void cancelLoading() {
        reset();
    }

    public void reset() {
        if (state != STATE_IDLE && idleText != null) {
            setText(idleText);
        }
        state = STATE_IDLE;
        setEnabled(true);
    }
}
