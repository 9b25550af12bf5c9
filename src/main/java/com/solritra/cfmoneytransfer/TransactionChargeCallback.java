/*
 * Handles the reply to the charge request that CFMTSend_Activity.fetchTransactionCharge sends for
 * one amount and transfer mode. On STCODE 0 it stores the returned charge in the activity and
 * shows a confirm dialog listing the selected beneficiary, amount, mode and charge. That dialog's
 * Yes button runs ConfirmTransactionListener, which sends the transfer with this callback's amount
 * and mode. A non-zero status shows the server message and clears the stored charge, and network
 * or parse failures show the generic error.
 */
package com.solritra.cfmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;

import app.resources.AppConfig;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;

import org.json.JSONObject;

public class TransactionChargeCallback implements StringRequestListener {


     /**
      * Public and final so that ConfirmTransactionListener can read the activity, mode and amount
      * when the user confirms.
      */
     public final CFMTSend_Activity activity;
     public final int transferMode ;
     public final String amount;

    public TransactionChargeCallback(
            CFMTSend_Activity activity, int transferMode, String amount) {
        this.activity=activity;
        this.transferMode=transferMode;
        this.amount=amount;
    }

    @Override
    public void onError(ANError error) {
        // A non-zero error code means the server replied, so the code and body are logged too.
        // Code 0 logs the detail only.
        if (error.getErrorCode() != 0) {
            Log.d(CFMTSend_Activity.getLogTag(activity), "onError errorCode : " + error.getErrorCode());
            Log.d(CFMTSend_Activity.getLogTag(activity), "onError errorBody : " + error.getErrorBody());
            Log.d(CFMTSend_Activity.getLogTag(activity), "onError errorDetail : " + error.getErrorDetail());
        } else {
            Log.d(CFMTSend_Activity.getLogTag(activity), "onError errorDetail : " + error.getErrorDetail());
        }
        BasePage.dismissProgressDialog();
       CFMTSend_Activity.getCfBasePage(activity).showErrorDialog(activity, activity.getResources().getString(R.string.common_error));
    }

    @Override
    public void onResponse(String response) {
        // An empty reply is skipped without dismissing the progress dialog.
        if (!response.isEmpty()) {
            try {
                // Keeps the text from the first "{" to the last "}". A reply without braces throws
                // to the catch.
                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(CFMTSend_Activity.getLogTag(activity), "" + jsonObject);
                JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                int statusCode = mrResp.getInt("STCODE");
                BasePage.dismissProgressDialog();
                if (statusCode == 0) {
                    // Mode 1 is labelled IMPS and every other value NEFT, so mode 2 shows "TrnMode
                    // : NEFT".
                    String trnMode="NEFT";
                    if(transferMode==1){
                        trnMode="IMPS";
                    }
                   // Stored before the dialog text is built, because the message reads the charge
                   // back through getChargeAmount.
                   CFMTSend_Activity.setChargeAmount(activity, mrResp.getString("STMSG"));
                            AwesomeInfoDialog dialog = new AwesomeInfoDialog(activity);
                    dialog.setTitle(AppConfig.getDialogTitle());
                    // Reads the selected beneficiary four times. If none is selected, the call
                    // throws and the catch shows the generic error.
                    dialog.setMessage("Recpient Name : " + CFMTSend_Activity.getSelectedBeneficiary(activity).getRecpName() + "\nBank Name : " + CFMTSend_Activity.getSelectedBeneficiary(activity).getBankName() + "\nA/c no : " + CFMTSend_Activity.getSelectedBeneficiary(activity).getAcNo() + "\nMobile No : " + CFMTSend_Activity.getSelectedBeneficiary(activity).getMobile()
                            + "\nAmount : " + amount + "\nTrnMode : " + trnMode + "\nCharge : " + CFMTSend_Activity.getChargeAmount(activity));
                    dialog.setColoredCircle(R.color.dialogInfoBackgroundColor);
                    dialog.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
                    dialog.setCancelable(true);
                    dialog.setPositiveButtonText(activity.getString(R.string.dialog_yes_button));
                    dialog.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                    dialog.setPositiveButtonTextColor(R.color.white);
                    dialog.setNegativeButtonText(activity.getString(R.string.dialog_no_button));
                    dialog.setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                    dialog.setNegativeButtonTextColor(R.color.white);
                    // Yes sends the transfer. No does nothing, so the summary inputs stay as they
                    // are for another try.
                    dialog.setPositiveButtonClick(new ConfirmTransactionListener(this));
                    dialog.setNegativeButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                        @Override
                        public void exec() {
                        }
                    });
                    dialog.show();
                } else {
                    CFMTSend_Activity.getCfBasePage(activity).showErrorDialog(activity, mrResp.getString("STMSG"));
                    CFMTSend_Activity.setChargeAmount(activity, "");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                BasePage.dismissProgressDialog();
                CFMTSend_Activity.getCfBasePage(activity).showErrorDialog(activity, activity.getResources().getString(R.string.common_error));

            }
        }
    }
}
