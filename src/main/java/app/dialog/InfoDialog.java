/*
 * Shows an informational dialog with a yes button and a no button, built on the shared dialog
 * layout handling. After the base constructor has inflated the layout, this constructor looks up
 * both buttons, applies default colours and the white error icon, and makes the dialog cancelable.
 * Fluent setters then change button text, colours and click handlers, and each click handler runs
 * its callback before dismissing.
 */
package app.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import app.payments.ColorRes;
import app.drawables.DrawableIds;
import app.resources3.ResourceIds;
import app.payments.LayoutRes;
import app.callback.Callback;

/**
 * A fluent builder for a standard info/alert dialog. The layout at
 * LayoutRes.dialog_info contains btDialogYes and btDialogNo buttons.
 * setYesText() and setNoTextColor() make the respective button visible.
 * Clicking a button runs its callback (if any) and dismisses the dialog.
 */
public class InfoDialog extends BaseDialogBuilder<InfoDialog> {

    public Button yesButton;
    public Button noButton;

    public InfoDialog(Context context) {
        super(context);
        // The button lookups happen here, after super has built rootView, because findView reads
        // rootView.
        this.yesButton = this.findView(ResourceIds.btDialogYes);
        this.noButton = this.findView(ResourceIds.btDialogNo);
        // Default look: the circle and both buttons share dialogInfoBackgroundColor, and the icon
        // is the error drawable tinted white; callers can override any of these through the
        // setters afterwards.
        this.setCircleColor(ColorRes.dialogInfoBackgroundColor);
        this.setIcon(DrawableIds.error, ColorRes.white);
        this.setYesColor(ColorRes.dialogInfoBackgroundColor);
        this.setNoColor(ColorRes.dialogInfoBackgroundColor);
        this.setCancelable(true);
    }

    @Override
    public int getLayoutResId() {
        // A constant id, so it can be returned while the base constructor is still running.
        return LayoutRes.dialog_info;
    }

    public InfoDialog setOnNoClickListener(final Callback callback) {
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it sees the dialog still showing; a null
                // callback just closes the dialog.
                if (callback != null) {
                    callback.onDone();
                }
                InfoDialog.this.dismiss();
            }
        });
        return this;
    }

    /**
     * Unlike setNoTextColor, changing the text alone leaves the button's visibility as it is.
     */
    public InfoDialog setNoText(String text) {
        if (this.noButton != null) {
            this.noButton.setText(text);
        }
        return this;
    }

    public InfoDialog setNoTextColor(int colorResId) {
        if (this.noButton != null) {
            this.noButton.setTextColor(ContextCompat.getColor(this.getContext(), colorResId));
            this.noButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public InfoDialog setNoColor(int colorResId) {
        Button noButton = this.noButton;
        if (noButton != null) {
            // SRC_IN keeps the shape of the button background and replaces its colour with the
            // resolved one.
            noButton.getBackground().setColorFilter(ContextCompat.getColor(this.getContext(), colorResId), PorterDuff.Mode.SRC_IN);
        }
        return this;
    }

    public InfoDialog setOnYesClickListener(final Callback callback) {
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Same order as the no button: the callback runs first, then the dialog
                    // closes, whether or not a callback was given.
                    callback.onDone();
                }
                InfoDialog.this.dismiss();
            }
        });
        return this;
    }

    public InfoDialog setYesText(String text) {
        Button yesButton = this.yesButton;
        if (yesButton != null) {
            yesButton.setText(text);
            yesButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public InfoDialog setYesTextColor(int colorResId) {
        if (this.yesButton != null) {
            // Only changes the text colour; unlike setYesText, this leaves the button's visibility
            // as it is.
            this.yesButton.setTextColor(ContextCompat.getColor(this.getContext(), colorResId));
        }
        return this;
    }

    public InfoDialog setYesColor(int colorResId) {
        Button yesButton = this.yesButton;
        if (yesButton != null) {
            yesButton.getBackground().setColorFilter(ContextCompat.getColor(this.getContext(), colorResId), PorterDuff.Mode.SRC_IN);
        }
        return this;
    }
}
