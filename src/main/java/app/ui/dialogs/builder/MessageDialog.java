package app.ui.dialogs.builder;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeDialogBuilder;

import app.ui.dialogs.builder.listener.DialogButtonListener;

/**
 * Message dialog with one button (CFBasePage uses it for error messages), on the AwesomeDialog
 * builder: a coloured circle with a tinted icon, a title, the message and the button. Every setter
 * returns the builder so calls chain; the button runs its listener and then closes the dialog.
 */
public class MessageDialog extends AwesomeDialogBuilder<MessageDialog> {

    /**
     * Both buttons are created in the constructor, so every setter below works on views that
     * already exist.
     */
    private final Button crossButton;
    private final Button button;

    public MessageDialog(Context context) {
        super(context);
        // Close mark, shown only after showCrossButton(true).
        crossButton = addButton("\u2715", false);
        // The main button starts with empty text until setButtonText is called.
        button = addButton("", true);
    }

    /** Sets the dialog's title text (the callers pass the app's dialog title). */
    public MessageDialog setActivity(String title) {
        return setTitle(title);
    }

    /** Colour (resource id) of the circle behind the icon. */
    public MessageDialog setBackgroundColor(int colorRes) {
        return setColoredCircle(colorRes);
    }

    /** Icon (drawable resource id) shown in the circle, tinted with the colour resource. */
    public MessageDialog setIcon(int drawableRes, int tintColorRes) {
        return setDialogIconAndColor(drawableRes, tintColorRes);
    }

    public MessageDialog showCrossButton(boolean show) {
        // GONE rather than INVISIBLE, so a hidden cross takes no room in the layout.
        crossButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public MessageDialog setButtonText(String text) {
        button.setText(text);
        return this;
    }

    public MessageDialog setButtonBackgroundColor(int colorRes) {
        setButtonColor(button, colorRes);
        return this;
    }

    public MessageDialog setButtonTextColor(int colorRes) {
        // This calls the inherited two-argument setButtonTextColor, not itself. The overload is
        // chosen by the extra Button parameter, and dropping that argument would recurse without
        // end.
        setButtonTextColor(button, colorRes);
        return this;
    }

    public MessageDialog setButtonClickListener(final DialogButtonListener listener) {
        // A null listener passes null on to setClick. Otherwise the listener's onClick becomes the
        // click action.
        setClick(button, listener == null ? null : listener::onClick);
        return this;
    }
}
