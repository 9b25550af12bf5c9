package app.ui.dialogs.builder;

import android.content.Context;

/**
 * The one-button message dialog used for success messages (CFBasePage.showSuccessDialog); the
 * caller gives it the success colours and icon.
 */
public class SuccessDialog extends MessageDialog {

    public SuccessDialog(Context context) {
        // Adds nothing to MessageDialog. The colours and the icon all come from the caller.
        super(context);
    }
}
