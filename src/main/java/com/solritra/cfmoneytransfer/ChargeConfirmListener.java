package com.solritra.cfmoneytransfer;

import g.e.a.a.j.a;

public class ChargeConfirmListener implements a {
    public final ChargeCallback callback;

    public ChargeConfirmListener(ChargeCallback chargeCallback) {
        callback = chargeCallback;
    }

    @Override
    public void a() {
        callback.send.submitTransferRequest(callback.amount, callback.transferType);
    }
}
