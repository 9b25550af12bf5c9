package app.resources.listeners;

import android.content.Context;

/**
 * Implemented by report input screens that ask for the wallet before loading: showWalletDialog
 * offers the wallet names and loads the report with the chosen one; onCallback is the hook run
 * when the screen is called back.
 */
public interface ActivityCallbacks {
    void onCallback();

    /**
     * A CharSequence array is the item type that AlertDialog.Builder.setItems accepts.
     */
    void showWalletDialog(Context context, CharSequence[] wallets);
}
