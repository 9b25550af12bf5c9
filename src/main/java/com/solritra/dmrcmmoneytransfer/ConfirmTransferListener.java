package com.solritra.dmrcmmoneytransfer;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import app.resources.AppConfig;

/**
 * Runs when the user confirms the transfer details shown by TransactionChargeCallback, on the
 * screen that asked for the charge.
 */
public class ConfirmTransferListener implements Closure {
    private final TransactionChargeCallback callback;
    /** The confirmed details, shown again in the OTP dialog; null for DMRMTSend_Activity. */
    public final String message;

    /**
     * Used by DMRMTSend_Activity, which shows no OTP dialog, so there is no message to carry.
     */
    public ConfirmTransferListener(TransactionChargeCallback transactionChargeCallback) {
        this(transactionChargeCallback, null);
    }

    public ConfirmTransferListener(TransactionChargeCallback transactionChargeCallback, String message) {
        this.callback = transactionChargeCallback;
        this.message = message;
    }

    @Override
    public void exec() {
        // Only DMRMTSend_Activity leaves transferActivity null. That screen sends the transfer at
        // once, with no OTP step and no service type check.
        if (callback.transferActivity == null) {
            callback.activity.requestTransaction(callback.amount, callback.mode);
            return;
        }
        // Service type "2" needs an OTP before the transfer. Every other type submits at once with
        // an empty OTP and KYC type 2.
        if (AppConfig.serviceType.equals("2")) {
            callback.transferActivity.showOtpDialog(message, callback.amount, callback.mode);
        } else {
            callback.transferActivity.submitMoneyTransfer(callback.amount, callback.mode, "", 2, "");
        }
    }
}
