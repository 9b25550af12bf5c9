/*
 * Receives the transaction-charge reply for either transfer screen and, on success, shows a Yes/No
 * dialog with the recipient, amount and mode, whose Yes button is a ConfirmTransferListener that
 * holds this callback. Each constructor sets one host and leaves the other null, and onError and
 * onResponse choose their path by checking transferActivity. For DMRMTSend_Activity the reply's
 * STMSG is saved as the screen's charge and appended to the message. For
 * DMR_MTMoneytrasferActivity the STMSG and OTPREF are stored, and the message text goes to the
 * listener so the OTP dialog can show it again. Mode 1 is labelled IMPS and every other value
 * NEFT.
 */
package com.solritra.dmrcmmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;

import app.resources.AppConfig;
import app.remit.dmt.R;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

/**
 * Handles the transaction charge response of either transfer screen and, on success, shows the
 * transfer details for the user to confirm or decline. DMRMTSend_Activity sets {@link #activity},
 * DMR_MTMoneytrasferActivity sets {@link #transferActivity}; the other one stays null.
 */
public class TransactionChargeCallback implements StringRequestListener {
    /**
     * Package-visible so that ConfirmTransferListener can read the host, amount and mode when the
     * user confirms.
     */
    final DMRMTSend_Activity activity;
    public final DMR_MTMoneytrasferActivity transferActivity;
    final int mode;
    final String amount;

    public TransactionChargeCallback(DMRMTSend_Activity host, int mode, String amount) {
        this.activity = host;
        this.transferActivity = null;
        this.mode = mode;
        this.amount = amount;
    }

    public TransactionChargeCallback(DMR_MTMoneytrasferActivity host, int mode, String amount) {
        this.activity = null;
        this.transferActivity = host;
        this.mode = mode;
        this.amount = amount;
    }

    /**
     * Logs the error under the host's own tag and closes the progress dialog. The second screen
     * gets a toast dialog, while DMRMTSend_Activity gets its usual error dialog.
     */
    @Override
    public void onError(com.androidnetworking.error.ANError anError) {
        if (transferActivity != null) {
            if (anError.getErrorCode() != 0) {
                Log.d(transferActivity.logTag, "onError errorCode : " + anError.getErrorCode());
                Log.d(transferActivity.logTag, "onError errorBody : " + anError.getErrorBody());
                Log.d(transferActivity.logTag, "onError errorDetail : " + anError.getErrorDetail());
            } else {
                Log.d(transferActivity.logTag, "onError errorDetail : " + anError.getErrorDetail());
            }
            BasePage.dismissProgressDialog();
            BasePage.showToastDialog(transferActivity, transferActivity.getResources().getString(R.string.common_error), R.drawable.error);
            return;
        }
        if (anError.getErrorCode() != 0) {
            // error response received from server
            Log.d(activity.tag, "onError errorCode : " + anError.getErrorCode());
            Log.d(activity.tag, "onError errorBody : " + anError.getErrorBody());
            Log.d(activity.tag, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(activity.tag, "onError errorDetail : " + anError.getErrorDetail());
        }
        BasePage.dismissProgressDialog();
        activity.dmrBasePage.showErrorDialog(activity,
                activity.getResources().getString(R.string.common_error));
    }

    /**
     * Replies for the second screen are delegated to onTransferChargeResponse; the rest of this
     * method serves DMRMTSend_Activity only.
     */
    @Override
    public void onResponse(String response) {
        if (transferActivity != null) {
            onTransferChargeResponse(response);
            return;
        }
        String responseText;
        String transactionMode;
        int statusCode;
        com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog customDialog;

        if (!response.isEmpty()) {
            try {
                // Cuts out the JSON between the first "{" and the last "}" of the SOAP text; a
                // reply with no braces throws here, and the catch shows the common error.
                responseText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject jsonObj = new JSONObject(responseText);
                Log.d(activity.tag, "" + jsonObj);
                JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                statusCode = jsonObject.getInt("STCODE");
                BasePage.dismissProgressDialog();
                if (statusCode == 0) {
                    transactionMode = mode == 1 ? "IMPS" : "NEFT";
                    // The charge is the STMSG of a successful reply; it is shown in the message
                    // and reset to "" when the status is not 0.
                    activity.charge = jsonObject.getString("STMSG");
                    // Built from activity.selectedRecipient, so the recipient chosen when the
                    // charge was requested has to still be set when the reply arrives.
                    String trnMsg = "Recpient Name : " + activity.selectedRecipient.getRecipientName() +
                            "\nBank Name : " + activity.selectedRecipient.getBankName() +
                            "\nA/c no : " + activity.selectedRecipient.getAccountNumber() +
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
                    // Created without a message, so on Yes, ConfirmTransferListener finds
                    // transferActivity null and calls activity.requestTransaction with this amount
                    // and mode.
                    customDialog.setPositiveButtonClick(new ConfirmTransferListener(this));
                    customDialog.setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                    customDialog.setNegativeButtonTextColor(R.color.white);
                    // Declining starts no request; the user can change the amount and send again.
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
                BasePage.dismissProgressDialog();
                activity.dmrBasePage.showErrorDialog(activity,
                        activity.getResources().getString(R.string.common_error));
            }
        }
    }

    /**
     * The charge reply for DMR_MTMoneytrasferActivity: stores the status message and the OTP
     * reference, then asks the user to confirm the transfer (no charge line in this message).
     */
    private void onTransferChargeResponse(String response) {
        // The same parse as onResponse, but the recipient details come from fields on
        // DMR_MTMoneytrasferActivity instead of selectedRecipient, and errors are shown as toast
        // dialogs.
        DMR_MTMoneytrasferActivity activity = transferActivity;
        if (!response.isEmpty()) {
            try {
                String filteredResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject root = new JSONObject(filteredResponse);
                Log.d(activity.logTag, "" + root);
                JSONObject mrResponse = root.getJSONObject("MRRESP");
                int statusCode = mrResponse.getInt("STCODE");
                BasePage.dismissProgressDialog();

                if (statusCode == 0) {
                    String modeLabel = mode == 1 ? "IMPS" : "NEFT";
                    activity.lastStatusMessage = mrResponse.getString("STMSG");
                    // Stored in a static field on DMR_MTMoneytrasferActivity, so a reply that
                    // fails before this point leaves the earlier reference in place.
                    DMR_MTMoneytrasferActivity.otpReference = mrResponse.getString("OTPREF");

                    // This message has no charge line; the same text goes to
                    // ConfirmTransferListener and is shown again in the OTP dialog when
                    // AppConfig.serviceType is "2".
                    String message = "Recpient Name : " + activity.recipientName + "\n" +
                            "Bank Name : " + activity.bankName + "\n" +
                            "A/c no : " + activity.accountNumber + "\n" +
                            "Mobile No : " + activity.mobileNumber + "\n" +
                            "Amount : " + amount + "\n" +
                            "TrnMode : " + modeLabel;

                    new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog(activity)
                            .setTitle(AppConfig.getDialogTitle())
                            .setMessage(message)
                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                            .setPositiveButtonText(activity.getString(R.string.dialog_yes_button))
                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white)
                            .setNegativeButtonText(activity.getString(R.string.dialog_no_button))
                            .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setNegativeButtonTextColor(R.color.white)
                            .setPositiveButtonClick(new ConfirmTransferListener(this, message))
                            .setNegativeButtonClick(() -> {
                                // Nothing to do when the transfer is declined
                            })
                            .show();

                } else {
                    BasePage.showToastDialog(activity, mrResponse.getString("STMSG"), R.drawable.error);
                    // A failed charge clears lastStatusMessage, so a message from an earlier
                    // charge does not remain after this reply.
                    activity.lastStatusMessage = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.dismissProgressDialog();
                BasePage.showToastDialog(activity, activity.getResources().getString(R.string.common_error), R.drawable.error);
            }
        }
    }
}
