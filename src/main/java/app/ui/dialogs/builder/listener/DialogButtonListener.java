package app.ui.dialogs.builder.listener;

/**
 * Click callback of the single button of {@link app.ui.dialogs.builder.MessageDialog} and
 * {@link app.ui.dialogs.builder.SuccessDialog}; runs before the dialog closes.
 */
public interface DialogButtonListener {
    /**
     * Takes no arguments, so one listener cannot tell which dialog invoked it.
     */
    void onClick();
}
