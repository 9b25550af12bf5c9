/*
 * Handles the reply to the first settlement request. On STCODE 0 it builds a summary from the
 * reply's type, charge and transfer amount, the requested amount and the chosen bank or N/A. It
 * then opens a yes/no dialog whose yes action, ConfirmClickListener, sends the confirmation. Any
 * other code shows the server message, and a parse failure shows the generic error. The activity,
 * amount and account number are kept in fields so the confirming request repeats the same values.
 */
package com.obnelia;

import android.util.Log;

import com.norvalia.BasePage;

import app.resources.model.OptionItem;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

public class SettlementResponseHandler
  implements StringRequestListener
{

  public SettlementResponseHandler(AEPSSettlement activity, double sAmount, String acNo)
  {
    this.settlement = activity;
    this.amount = sAmount;
    this.accountNo = acNo;
  }

  public final AEPSSettlement settlement;
  public final double amount;
  public final String accountNo;

  @Override
  public void onError(com.androidnetworking.error.ANError error) {
    // The error code and body are logged only when the code is non-zero; the progress dialog from
    // sendSettlement is dismissed before the error dialog.
    if (error.getErrorCode() != 0) {
      Log.d("AppLog", "onError errorCode : " + error.getErrorCode());
      Log.d("AppLog", "onError errorBody : " + error.getErrorBody());
    }
    Log.d("AppLog", "onError errorDetail : " + error.getErrorDetail());
    BasePage.dismissProgressDialog();
    BasePage.showErrorDialog(settlement,settlement.getResources().getString(R.string.common_error),R.drawable.error);
  }

  @Override
  public void onResponse(String responseString) {
    if (!responseString.isEmpty()) {
      try{
        // The JSON is taken from the first "{" to the last "}" of the reply; if there is none,
        // substring throws and the catch shows the generic error.
        String jsonString = responseString.substring(responseString.indexOf("{"),
                responseString.lastIndexOf("}") + 1);
        JSONObject root = new JSONObject(jsonString);
        JSONObject jObject = root.getJSONObject("MRRESP");
        int stcode = jObject.getInt("STCODE");
        BasePage.dismissProgressDialog();
        Log.d("AppLog",jObject.toString());
        if(stcode == 0){
          JSONObject stmsg = jObject.getJSONObject("STMSG");
          String message = "Type : " + stmsg.getString("STYPE") + "\n" +
                  "Amount : " + amount + "\n" +
                  "Charge : " + stmsg.getString("CHG") + "\n" +
                  "Transfer Amount : " + stmsg.getString("TAMT") + "\n";
          if(!settlement.walletRadio.isChecked()){
            // The spinner position indexes bankAccounts directly. Submit has already rejected the
            // placeholder at position 0, so a real bank name is read here.
            message += "Bank Name : " + ((OptionItem) settlement.bankAccounts.get(settlement.bankSpinner.getSelectedItemPosition())).getBankName() + "\n" +
                    "Account No : " + accountNo;
          }else {
            message += "Bank Name : N/A \n" +"Account No : N/A";
          }
          ConfirmClickListener listener = new ConfirmClickListener(this);
          // The title is empty so only the summary shows, and the no button is given no action.
          settlement.showConfirmDialog(settlement, "", message, listener, null);
        }else {
          BasePage.showErrorDialog(settlement,jObject.getString("STMSG"),R.drawable.error);
        }
      }catch (Exception e){
        e.printStackTrace();
        BasePage.showErrorDialog(settlement,settlement.getResources().getString(R.string.common_error),R.drawable.error);
      }
    }
  }
}
