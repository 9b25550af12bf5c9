// Stand-in for AwesomeDialog (com.github.blennerSilva:AwesomeDialog, not served): the info dialog, with a
// positive and a negative button that appear once their text is set.
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/** Info dialog: each button runs its Closure, then the dialog is dismissed. */
public class AwesomeInfoDialog extends AwesomeDialogBuilder<AwesomeInfoDialog> {

    private final Button positiveButton;
    private final Button negativeButton;

    public AwesomeInfoDialog(Context context) {
        super(context);
        positiveButton = addButton("OK", false);
        negativeButton = addButton("Cancel", false);
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        setButtonColor(positiveButton, colorRes);
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        setButtonColor(negativeButton, colorRes);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        setButtonTextColor(positiveButton, colorRes);
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        setButtonTextColor(negativeButton, colorRes);
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure closure) {
        setClick(positiveButton, closure);
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure closure) {
        setClick(negativeButton, closure);
        return this;
    }
}
