// Stand-in for BottomDialogs (com.github.javiersantos:BottomDialogs, not served): a dialog at the bottom of
// the screen with an icon, a title and the caller's custom view, built in code on android.app.Dialog.
package com.github.javiersantos.bottomdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Bottom dialog built by {@link Builder}; show() and dismiss() drive the underlying Dialog. */
public class BottomDialog {

    private final Dialog dialog;

    private BottomDialog(Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(builder.cancelable);

        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        if (builder.iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(builder.iconRes);
            icon.setPadding(0, 0, pad / 2, 0);
            int size = pad * 2;
            header.addView(icon, new LinearLayout.LayoutParams(size + pad / 2, size));
        }
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(18);
            header.addView(title);
        }
        if (header.getChildCount() > 0) {
            root.addView(header);
        }

        if (builder.customView != null) {
            if (builder.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            FrameLayout content = new FrameLayout(context);
            content.setPadding(0, pad / 2, 0, 0);
            content.addView(builder.customView);
            root.addView(content, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Collects the dialog's title, icon, cancelable flag and custom view. */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int iconRes;
        private boolean cancelable = true;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
