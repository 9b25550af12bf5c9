/*
 * Handles the server's reply to the fee request that CFMTSend.requestTransactionCharge sends,
 * parsing it the same way as the activity's other replies. On STCODE 0 it saves the fee through
 * setCharge and shows a Yes/No dialog listing the selected recipient, amount, transfer type and
 * fee. Yes hands over to ChargeConfirmListener, which starts the transfer. Any other status shows
 * STMSG and clears the saved fee.
 */
package com.solritra.cfmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;

import app.resources.AppConfig;
import app.drawable2.ColorRes;
import app.drawable2.DrawableIds;
import app.drawable2.StringResources;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;

import org.json.JSONObject;

public class ChargeCallback implements StringRequestListener {
    public final CFMTSend send;
    public final String amount;
    public final int transferType;

    /**
     * Keeps the amount and type of the fee request, so the confirmed transfer sends the same
     * values.
     */
    public ChargeCallback(CFMTSend send, int transferType, String amount) {
        this.send = send;
        this.transferType = transferType;
        this.amount = amount;
    }

    /**
     * Network failure: logs what the error carries, closes the progress dialog that
     * requestTransactionCharge opened and shows the common error.
     */
    @Override
    public void onError(ANError error) {
        // handle error
        if (error.getErrorCode() != 0) {
            Log.d(send.getLogTag(), "onError errorCode : " + error.getErrorCode());
            Log.d(send.getLogTag(), "onError errorBody : " + error.getErrorBody());
        }
        Log.d(send.getLogTag(), "onError errorDetail : " + error.getErrorDetail());
        BasePage.dismissProgressDialog();
        send.getCfBasePage().showErrorDialog(send, send.getResources().getString(StringResources.common_error));
    }

    @Override
    public void onResponse(String response) {
        if (!response.isEmpty()) {
            try {
                // Uses the same extraction as the activity: the text from the first '{' to the
                // last '}' is parsed, and a reply without braces ends in the catch.
                String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject jsonObject = new JSONObject(res);
                Log.d(send.getLogTag(), jsonObject + "");
                JSONObject finalJsonObj = jsonObject.getJSONObject("MRRESP");
                int status = finalJsonObj.getInt("STCODE");
                BasePage.dismissProgressDialog();
                if (status == 0) {
                    // Type 1 is labelled IMPS, and every other value, including 2, is labelled
                    // NEFT.
                    String trnMode = "NEFT";
                    if (transferType == 1) {
                        trnMode = "IMPS";
                    }
                    send.setCharge(finalJsonObj.getString("STMSG"));
                    // Reads the selected recipient again. If the send dialog was cancelled while
                    // the request ran, it is null, and the catch shows the common error.
                    String confirmMsg = "Recpient Name : " + send.getSelectedRecipient().getRecpName() + "\nBank Name : " + send.getSelectedRecipient().getBankName() + "\nA/c no : " + send.getSelectedRecipient().getAcNo() + "\nMobile No : " + send.getSelectedRecipient().getMobile() + "\nAmount : " + amount + "\nTrnMode : " + trnMode + "\nCharge : " + send.getCharge();

                    AwesomeInfoDialog infoDialog = new AwesomeInfoDialog(send);
                    infoDialog.setTitle(AppConfig.getDialogTitle());

                    infoDialog.setMessage(confirmMsg);
                    infoDialog.setColoredCircle(ColorRes.dialogInfoBackgroundColor);
                    infoDialog.setDialogIconAndColor(DrawableIds.ic_dialog_info, ColorRes.white);
                    infoDialog.setCancelable(true);

                    infoDialog.setPositiveButtonText(send.getString(StringResources.dialog_yes_button));
                    infoDialog.setPositiveButtonbackgroundColor(ColorRes.dialogInfoBackgroundColor);
                    infoDialog.setPositiveButtonTextColor(ColorRes.white);
                    infoDialog.setNegativeButtonText(send.getString(StringResources.dialog_no_button));
                    infoDialog.setNegativeButtonbackgroundColor(ColorRes.dialogInfoBackgroundColor);
                    infoDialog.setNegativeButtonTextColor(ColorRes.white);

                    // Yes starts the transfer with the stored amount and type; No closes the
                    // dialog without sending any request.
                    infoDialog.setPositiveButtonClick(new ChargeConfirmListener(this));

                    infoDialog.setNegativeButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                        @Override
                        public void exec() {
                            // On negative button pressed...
                        }
                    });
                    infoDialog.show();
                } else {
                    send.getCfBasePage().showErrorDialog(send, finalJsonObj.getString("STMSG"));
                    send.setCharge("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.dismissProgressDialog();
                send.getCfBasePage().showErrorDialog(send, send.getResources().getString(StringResources.common_error));
            }
        }
    }
}
