package com.solritra.cfmoneytransfer;

import g.e.a.a.j.a;

/**
 * Listener for handling the confirm transaction action.
 * Runs the transaction request once the user confirms it.
 */
public class ConfirmTransactionListener implements a {

    public final ChargeResponseHandler handler;

    /**
     * Constructor for ConfirmTransactionListener.
     *
     * @param handler Instance of ChargeResponseHandler to process the transaction.
     */
    public ConfirmTransactionListener(ChargeResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a() {
        // Post the transaction request on confirmation
        handler.activity.postTransactionRequest(handler.amount, handler.mode);
    }
}
