/*
 * Builds a dialog from a layout chosen by a subclass and offers fluent setters for its icon,
 * title, message, coloured circle and cancel flag. The constructor inflates that layout, wraps it
 * in an AlertDialog with a transparent window background, and looks up the shared views by id, all
 * before the context field is set. Each setter returns this cast to T, so calls chain on the
 * subclass type. show and dismiss act on the one dialog created at construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.payments.AnimRes;
import app.resources3.ResourceIds;

/**
 * Abstract builder that inflates a dialog layout (via abstract getLayoutResId),
 * sets up the rootView, and locates the common views (iconView, titleView,
 * messageView, colorCircle). Subclasses override getLayoutResId() to supply their
 * layout.
 *
 * Generic type T is the "self" type for fluent chaining.
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder> {

    /**
     * Assigned only after setupDialog has run, so code reached from setupDialog must take its
     * context from the builder or the root view, not from this field.
     */
    public Context context;
    public Dialog dialog;

    public ImageView iconView;
    public RelativeLayout colorCircle;
    public TextView titleView;
    public TextView messageView;
    public View rootView;

    public BaseDialogBuilder(Context context) {
        // setupDialog calls getLayoutResId before the subclass constructor body has run, so an
        // implementation must return its id without relying on its own fields.
        setupDialog(new AlertDialog.Builder(context));
        setContext(context);
    }

    /** Return the layout resource ID for this dialog variant. */
    public abstract int getLayoutResId();

    /**
     * Returns the dismissed dialog so that callers can keep a reference to it.
     */
    public Dialog dismiss() {
        Dialog dialog = this.dialog;
        dialog.dismiss();
        return dialog;
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    /** Tint the colored circle background with the given color. */
    public T setCircleColor(int colorResId) {
        // Skipped when the layout has no colored_circle view. Otherwise its background is tinted
        // with SRC_IN, so the shape keeps its outline and takes the new colour.
        RelativeLayout rl = colorCircle;
        if (rl != null) {
            android.graphics.drawable.Drawable bg = rl.getBackground();
            bg.setColorFilter(
                    ContextCompat.getColor(getContext(), colorResId),
                    PorterDuff.Mode.SRC_IN);
        }
        return (T) this;
    }

    public T setIcon(int drawableResId, int tintColorResId) {
        if (iconView != null) {
            // Does nothing when the layout has no dialog_icon view. Otherwise the rubber_band
            // animation plays and the icon is replaced by the drawable tinted with tintColorResId.
            Animation anim = AnimationUtils.loadAnimation(getContext(), AnimRes.rubber_band);
            iconView.startAnimation(anim);
            iconView.setImageDrawable(
                    createTintedDrawable(getContext(), drawableResId, tintColorResId));
        }
        return (T) this;
    }

    public T setMessage(CharSequence message) {
        TextView messageView = this.messageView;
        if (messageView != null) {
            messageView.setText(message);
        }
        return (T) this;
    }

    public T setTitle(int titleResId) {
        // Resolves the text through rootView's context, which is available even before the context
        // field is set.
        setTitle(getString(titleResId));
        return (T) this;
    }

    public T setTitle(CharSequence title) {
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setText(title);
        }
        return (T) this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public <ViewClass extends View> ViewClass findView(int id) {
        // The cast is unchecked, so assigning the result to the wrong view type fails with
        // ClassCastException at the call site; a missing id yields null.
        return (ViewClass) rootView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Retrieve a string from the root view's context. */
    public String getString(int resId) {
        return rootView.getContext().getString(resId);
    }

    /** Inflate the dialog layout and locate common views. */
    public void setupDialog(AlertDialog.Builder builder) {
        // Inflated with a null parent because the dialog window, not a view, holds the layout.
        rootView = LayoutInflater.from(builder.getContext())
                .inflate(getLayoutResId(), null);
        builder.setView(rootView);

        dialog = builder.create();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own shapes form the visible edge
            // of the dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // FEATURE_NO_TITLE must be requested before the dialog is shown, which is why it sits
            // right after create().
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Any of these stays null when the layout lacks the id, which is why each setter checks
        // its view before using it.
        iconView      = findView(ResourceIds.dialog_icon);
        titleView     = findView(ResourceIds.dialog_title);
        messageView   = findView(ResourceIds.dialog_message);
        TextView secondMessageView = findView(ResourceIds.dialog_message2);
        colorCircle   = findView(ResourceIds.colored_circle);
    }

    // ------------------------------------------------------------------
    // Static helpers
    // ------------------------------------------------------------------

    public static Drawable createTintedDrawable(Context context, int drawableResId,
            int tintColorResId) {
        Drawable drawable;
        // Context.getDrawable exists from API level 21; older releases fall back to the Resources
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(drawableResId);
        } else {
            drawable = context.getResources().getDrawable(drawableResId);
        }
        // A null drawable is returned untinted.
        if (drawable != null) {
            drawable.setColorFilter(
                    ContextCompat.getColor(context, tintColorResId),
                    PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }
}
