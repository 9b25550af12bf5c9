// Stand-in for AwesomeDialog (com.github.blennerSilva:AwesomeDialog, not served): the error dialog, with one
// button ("Dismiss" until its text is set).
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/** Error dialog: its button runs the Closure, then the dialog is dismissed. */
public class AwesomeErrorDialog extends AwesomeDialogBuilder<AwesomeErrorDialog> {

    private final Button errorButton;

    public AwesomeErrorDialog(Context context) {
        super(context);
        errorButton = addButton("Dismiss", true);
    }

    public AwesomeErrorDialog setButtonText(String text) {
        errorButton.setText(text);
        return this;
    }

    public AwesomeErrorDialog setButtonBackgroundColor(int colorRes) {
        setButtonColor(errorButton, colorRes);
        return this;
    }

    public AwesomeErrorDialog setErrorButtonClick(Closure closure) {
        setClick(errorButton, closure);
        return this;
    }
}
