package com.solritra.dmrcmmoneytransfer;

import app.resources.AppConfig;

/**
 * Runs when the user confirms the transfer details.
 */
public class ConfirmTransferListener implements g.e.a.a.j.a {
    public final TransactionChargeCallback parent;
    public final String message;

    public ConfirmTransferListener(TransactionChargeCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void a() {
        // Service type "2" needs an OTP before the transfer. Every other type submits at once with
        // an empty OTP and KYC type 2.
        if (AppConfig.serviceType.equals("2")) {
            parent.activity.showOtpDialog(message, parent.amount, parent.transferMode);
        } else {
            parent.activity.submitMoneyTransfer(parent.amount, parent.transferMode, "", 2, "");
        }

    }
}
