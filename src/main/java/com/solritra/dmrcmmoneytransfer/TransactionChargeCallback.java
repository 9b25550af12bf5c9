package com.solritra.dmrcmmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;

import app.common.beans.AppConfig;
import app.remit.dmt.R;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

public class TransactionChargeCallback implements StringRequestListener {
    final DMRMTSend_Activity activity;
    final int mode;
    final String amount;

    public TransactionChargeCallback(DMRMTSend_Activity host, int mode, String amount) {
        this.activity = host;
        this.mode = mode;
        this.amount = amount;
    }

    @Override
    public void onError(com.androidnetworking.error.ANError anError) {
        if (anError.getErrorCode() != 0) {
            // error response received from server
            Log.d(activity.tag, "onError errorCode : " + anError.getErrorCode());
            Log.d(activity.tag, "onError errorBody : " + anError.getErrorBody());
            Log.d(activity.tag, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(activity.tag, "onError errorDetail : " + anError.getErrorDetail());
        }
        BasePage.closeProgressDialog();
        activity.dmrBasePage.showErrorDialog(activity,
                activity.getResources().getString(R.string.common_error));
    }

    @Override
    public void onResponse(String response) {
        String responseText;
        String transactionMode;
        int statusCode;
        com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog customDialog;

        if (!response.isEmpty()) {
            try {
                responseText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject jsonObj = new JSONObject(responseText);
                Log.d(activity.tag, "" + jsonObj);
                JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                statusCode = jsonObject.getInt("STCODE");
                BasePage.closeProgressDialog();
                if (statusCode == 0) {
                    transactionMode = mode == 1 ? "IMPS" : "NEFT";
                    activity.charge = jsonObject.getString("STMSG");
                    String trnMsg = "Recpient Name : " + activity.selectedRecipient.getRecipientName() +
                            "\nBank Name : " + activity.selectedRecipient.getBankName() +
                            "\nA/c no : " + activity.selectedRecipient.getAccountNo() +
                            "\nMobile No : " + activity.selectedRecipient.getRecipientMobile() +
                            "\nAmount : " + amount +
                            "\nTrnMode : " + transactionMode + "\nCharge : " + activity.charge;
                    customDialog = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog(activity);
                    customDialog.setTitle(AppConfig.getDialogTitle());
                    customDialog.setMessage(trnMsg);
                    customDialog.setColoredCircle(R.color.dialogInfoBackgroundColor);
                    customDialog.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
                    customDialog.setCancelable(true);
                    customDialog.setPositiveButtonText(activity.getString(R.string.dialog_yes_button));
                    customDialog.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                    customDialog.setPositiveButtonTextColor(R.color.white);
                    customDialog.setNegativeButtonText(activity.getString(R.string.dialog_no_button));
                    customDialog.setPositiveButtonClick(new ConfirmTransferListener(this));
                    customDialog.setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                    customDialog.setNegativeButtonTextColor(R.color.white);
                    customDialog.setNegativeButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                        @Override
                        public void exec() {
                        }
                    });
                    customDialog.show();
                } else {
                    activity.dmrBasePage.showErrorDialog(activity, jsonObject.getString("STMSG"));
                    activity.charge = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.closeProgressDialog();
                activity.dmrBasePage.showErrorDialog(activity,
                        activity.getResources().getString(R.string.common_error));
            }
        }
    }
}
