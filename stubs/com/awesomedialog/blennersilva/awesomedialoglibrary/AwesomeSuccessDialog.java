// Stand-in for AwesomeDialog (com.github.blennerSilva:AwesomeDialog, not served): the success dialog, with a
// positive button that appears once its text is set.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/** Success dialog: the positive button runs its Closure, then the dialog is dismissed. */
public class AwesomeSuccessDialog extends AwesomeDialogBuilder<AwesomeSuccessDialog> {

    private final Button positiveButton;

    public AwesomeSuccessDialog(Context context) {
        super(context);
        positiveButton = addButton("OK", false);
    }

    public AwesomeSuccessDialog setPositiveButtonText(String text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonbackgroundColor(int colorRes) {
        setButtonColor(positiveButton, colorRes);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonTextColor(int colorRes) {
        setButtonTextColor(positiveButton, colorRes);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure closure) {
        setClick(positiveButton, closure);
        return this;
    }
}
