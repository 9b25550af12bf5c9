package com.solritra.dmrcmmoneytransfer;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class ConfirmTransferListener implements Closure {
    private final TransactionChargeCallback callback;

    public ConfirmTransferListener(TransactionChargeCallback transactionChargeCallback) {
        this.callback = transactionChargeCallback;
    }

    @Override
    public void exec() {
        callback.activity.requestTransaction(callback.amount, callback.mode);
    }
}
