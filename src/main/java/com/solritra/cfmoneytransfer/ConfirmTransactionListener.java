package com.solritra.cfmoneytransfer;

import g.e.a.a.j.a;

public class ConfirmTransactionListener implements a {
   public final TransactionChargeCallback obj;
     public ConfirmTransactionListener(TransactionChargeCallback obj) {
        this.obj=obj;
    }

    @Override
    public void a() {
       CFMTSend_Activity.callRequestTransaction(obj.activity, obj.amount,obj.transferMode);
    }
}
