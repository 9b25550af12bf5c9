package com.solritra.cfmoneytransfer;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

public class ConfirmTransactionListener implements Closure {
   public final TransactionChargeCallback obj;
     public ConfirmTransactionListener(TransactionChargeCallback obj) {
        this.obj=obj;
    }

    @Override
    public void exec() {
       CFMTSend_Activity.callRequestTransaction(obj.activity, obj.amount,obj.transferMode);
    }
}
