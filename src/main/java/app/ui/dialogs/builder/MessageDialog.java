package app.ui.dialogs.builder;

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

import app.ui.dialogs.builder.listener.DialogButtonListener;

/**
 * Message dialog with one button, built in code: a coloured circle with a tinted icon, a title,
 * the message and the button (CFBasePage uses it for error messages). Every setter returns the
 * builder so calls chain; the button runs its listener and then closes the dialog.
 */
public class MessageDialog {

    public final Context context;
    public final Dialog dialog;
    public final GradientDrawable circle;
    public final ImageView iconView;
    public final TextView crossButton, titleView, messageView;
    public final Button button;
    public DialogButtonListener buttonListener;

    public MessageDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(16);
        FrameLayout frame = new FrameLayout(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        frame.addView(root, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Top-right close mark, shown only after showCrossButton(true).
        crossButton = new TextView(context);
        crossButton.setText("\u2715");
        crossButton.setTextSize(18);
        crossButton.setPadding(pad, pad / 2, pad, pad / 2);
        crossButton.setVisibility(View.GONE);
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        frame.addView(crossButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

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
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, 0, 0, pad / 2);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        button = new Button(context);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onClick();
                }
                dialog.dismiss();
            }
        });
        root.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(frame);
    }

    /** Sets the dialog's title text (the callers pass the app's dialog title). */
    public MessageDialog setActivity(String title) {
        titleView.setText(title);
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    /** Colour (resource id) of the circle behind the icon. */
    public MessageDialog setBackgroundColor(int colorRes) {
        circle.setColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** Icon (drawable resource id) shown in the circle, tinted with the colour resource. */
    public MessageDialog setIcon(int drawableRes, int tintColorRes) {
        iconView.setImageResource(drawableRes);
        iconView.setColorFilter(ContextCompat.getColor(context, tintColorRes));
        return this;
    }

    public MessageDialog showCrossButton(boolean show) {
        crossButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public MessageDialog setButtonText(String text) {
        button.setText(text);
        return this;
    }

    public MessageDialog setButtonBackgroundColor(int colorRes) {
        button.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public MessageDialog setButtonTextColor(int colorRes) {
        button.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public MessageDialog setButtonClickListener(DialogButtonListener listener) {
        buttonListener = listener;
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
