/*
 * Yes-button action of the settlement summary dialog: it sends the confirming request with the
 * amount and account number the handler kept.
 */
package com.obnelia;

public class ConfirmClickListener
  implements com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure
{
  public ConfirmClickListener(SettlementResponseHandler handler)
  {
    this.handler = handler;
  }

  public final SettlementResponseHandler handler;

  @Override
  public void exec(){
    handler.settlement.sendConfirmation(handler.amount, handler.accountNo);
  }
}
