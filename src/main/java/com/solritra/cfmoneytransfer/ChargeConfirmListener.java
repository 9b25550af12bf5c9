/*
 * Runs when the fee confirmation's Yes button is pressed and starts CFMTSend.submitTransferRequest
 * with the amount and type held by ChargeCallback.
 */
package com.solritra.cfmoneytransfer;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class ChargeConfirmListener implements Closure {
    public final ChargeCallback callback;

    public ChargeConfirmListener(ChargeCallback chargeCallback) {
        callback = chargeCallback;
    }

    @Override
    public void exec() {
        callback.send.submitTransferRequest(callback.amount, callback.transferType);
    }
}
