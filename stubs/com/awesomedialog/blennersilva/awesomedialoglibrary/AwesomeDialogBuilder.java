// Stand-in for AwesomeDialog (com.github.blennerSilva:AwesomeDialog, not served): the common builder of the
// info, error and success dialogs. It builds a real android.app.Dialog in code: a coloured circle with the
// icon, the title, the message and a row of buttons that the subclasses fill.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Builder base: every setter returns the concrete dialog type, so calls chain. show() shows the
 * dialog and returns it; hide() dismisses it.
 */
public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder<T>> {

    protected final Context context;
    protected final Dialog dialog;
    protected final GradientDrawable circle;
    protected final ImageView iconView;
    protected final TextView titleView;
    protected final TextView messageView;
    protected final LinearLayout buttonRow;

    public AwesomeDialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        FrameLayout circleView = new FrameLayout(context);
        circleView.setBackground(circle);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        circleView.addView(iconView, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.CENTER));
        root.addView(circleView, new LinearLayout.LayoutParams(dp(72), dp(72)));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setPadding(0, pad / 2, 0, pad / 4);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, 0, 0, pad / 2);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER);
        root.addView(buttonRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public T setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return self();
    }

    public T setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public T setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return self();
    }

    /** Colour (resource id) of the circle behind the icon. */
    public T setColoredCircle(int colorRes) {
        circle.setColor(ContextCompat.getColor(context, colorRes));
        return self();
    }

    /** Icon (drawable resource id) shown in the circle, tinted with the colour resource. */
    public T setDialogIconAndColor(int drawableRes, int colorRes) {
        iconView.setImageResource(drawableRes);
        iconView.setColorFilter(ContextCompat.getColor(context, colorRes));
        return self();
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    public Dialog show() {
        dialog.show();
        // as wide as the screen lets it, so titles and messages break between words
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public Dialog hide() {
        dialog.dismiss();
        return dialog;
    }

    /** A button of the button row; hidden until a subclass shows it. */
    protected Button addButton(String defaultText, boolean visible) {
        Button button = new Button(context);
        button.setText(defaultText);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(dp(4), 0, dp(4), 0);
        buttonRow.addView(button, params);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        return button;
    }

    /** Makes the button run the closure (when not null) and then dismiss the dialog. */
    protected void setClick(Button button, final Closure closure) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closure != null) {
                    closure.exec();
                }
                hide();
            }
        });
    }

    protected void setButtonColor(Button button, int colorRes) {
        button.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    protected void setButtonTextColor(Button button, int colorRes) {
        button.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
