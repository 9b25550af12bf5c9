/*
 * Holds screen-size and inset helpers backed by the application context from AppController. The
 * static block fills screenSize as soon as the class loads. getStableInsetBottom reads a view's
 * bottom inset through reflection and falls back to 0.
 */
package app.resources3;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.norvalia.AppController;

import com.crashlytics.android.Crashlytics;

import java.lang.reflect.Field;

public class DisplayUtils {

    /**
     * Filled by initScreenSize; it stays at (0,0) when no window manager or display is available
     * or reading it fails.
     */
    public static Point screenSize = new Point();

    public static int screenWidth = 0;

    static {
        // Runs on first use of the class, so AppController.getInstance() must already return a
        // live instance.
        float density = AppController.getInstance().getResources().getDisplayMetrics().density;
        initScreenSize();

    }




    public static void initScreenSize() {
        try {
            WindowManager windowManager = (WindowManager) AppController.getInstance().getSystemService(Context.WINDOW_SERVICE);
            Display display = null;
            if (windowManager != null) {
                display = windowManager.getDefaultDisplay();
            }
            if (display != null) {

                // Before API 13, getWidth and getHeight are the only way to read the size; later
                // versions fill the Point directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                    screenSize.set(display.getWidth(), display.getHeight());
                } else {
                    display.getSize(screenSize);
                }
            }
        } catch (Exception ex) {
            // Failures are printed and sent to Crashlytics, leaving the previous size in place.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    // Reads the view's stable bottom inset through the hidden AttachInfo fields
    public static int getStableInsetBottom(View v) {
        if (v == null) {
            return 0;
        }

        // Stable insets are only read from API 21 on; older versions always give 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }

        try {
            // Reads private framework fields, so any missing field, null value or access error
            // lands in the catch and the method returns 0.
            Field mAttachInfoField = View.class.getDeclaredField("mAttachInfo");
            mAttachInfoField.setAccessible(true);
            Object mAttachInfoInstance = mAttachInfoField.get(v);
            if (mAttachInfoInstance != null) {
                Field mStableInsetsField = mAttachInfoInstance.getClass().getDeclaredField("mStableInsets");
                mStableInsetsField.setAccessible(true);
                Rect insets = (Rect) mStableInsetsField.get(mAttachInfoInstance);
                return insets.bottom;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
        return 0;
    }
}
