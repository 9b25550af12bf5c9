package com.solritra.cfmoneytransfer;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Listener for handling the confirm transaction action.
 * Runs the transaction request once the user confirms it: through CFMTSend_Activity when built
 * from a TransactionChargeCallback, or through CF_MoneytrasferActivity when built from a
 * ChargeResponseHandler.
 */
public class ConfirmTransactionListener implements Closure {
   /**
    * Exactly one of chargeCallback and handler is non-null, depending on the constructor used.
    */
   public final TransactionChargeCallback chargeCallback;

    public final ChargeResponseHandler handler;

     public ConfirmTransactionListener(TransactionChargeCallback chargeCallback) {
        this.chargeCallback=chargeCallback;
        this.handler = null;
    }

    /**
     * Constructor for ConfirmTransactionListener.
     *
     * @param handler Instance of ChargeResponseHandler to process the transaction.
     */
    public ConfirmTransactionListener(ChargeResponseHandler handler) {
        this.chargeCallback = null;
        this.handler = handler;
    }

    @Override
    public void exec() {
        // Sends the transfer with the amount and mode that were priced by the charge lookup.
        if (chargeCallback != null) {
       CFMTSend_Activity.callRequestTransaction(chargeCallback.activity, chargeCallback.amount,chargeCallback.transferMode);
        } else {
            // Post the transaction request on confirmation
            handler.activity.postTransactionRequest(handler.amount, handler.mode);
        }
    }
}
