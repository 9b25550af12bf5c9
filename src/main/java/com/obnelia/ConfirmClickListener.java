package com.obnelia;

public class ConfirmClickListener
  implements g.e.a.a.j.a
{
  public ConfirmClickListener(SettlementResponseHandler handler)
  {
    this.handler = handler;
  }

  /**
   * The handler carries the activity, the amount and the account number needed for the second
   * request.
   */
  public final SettlementResponseHandler handler;

  @Override
  public void a(){
    handler.settlement.sendConfirmation(handler.amount, handler.accountNo);
  }
}
