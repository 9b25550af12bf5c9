package com.solritra.dmrcmmoneytransfer;

import g.e.a.a.j.a;

public class ConfirmTransferListener implements a {
    private final TransactionChargeCallback callback;

    public ConfirmTransferListener(TransactionChargeCallback transactionChargeCallback) {
        this.callback = transactionChargeCallback;
    }

    @Override
    public void a() {
        callback.activity.requestTransaction(callback.amount, callback.mode);
    }
}
