package com.solritra.cfmoneytransfer;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Listener for handling the confirm transaction action.
 * Runs the transaction request once the user confirms it: through CFMTSend_Activity when built
 * from a TransactionChargeCallback, or through CF_MoneytrasferActivity when built from a
 * ChargeResponseHandler.
 */
public class ConfirmTransactionListener implements Closure {
   public final TransactionChargeCallback obj;

    public final ChargeResponseHandler handler;

     public ConfirmTransactionListener(TransactionChargeCallback obj) {
        this.obj=obj;
        this.handler = null;
    }

    /**
     * Constructor for ConfirmTransactionListener.
     *
     * @param handler Instance of ChargeResponseHandler to process the transaction.
     */
    public ConfirmTransactionListener(ChargeResponseHandler handler) {
        this.obj = null;
        this.handler = handler;
    }

    @Override
    public void exec() {
        if (obj != null) {
       CFMTSend_Activity.callRequestTransaction(obj.activity, obj.amount,obj.transferMode);
        } else {
            // Post the transaction request on confirmation
            handler.activity.postTransactionRequest(handler.amount, handler.mode);
        }
    }
}
