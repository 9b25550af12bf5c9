package com.solritra.dmrcmmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;

import app.dmr.transfer.R;
import app.resources.common.AppSettings;
import g.d.g.p_2;
import g.e.a.a.c;

import org.json.JSONObject;

/**
 * Handles the transaction charge response and, on success, shows the transfer details for the user
 * to confirm or decline.
 */
public class TransactionChargeCallback implements p_2 {
    public final DMR_MTMoneytrasferActivity activity;
    public final int transferMode;
    public final String amount;

    public TransactionChargeCallback(DMR_MTMoneytrasferActivity activity, int transferMode, String amount) {
        this.activity = activity;
        this.transferMode = transferMode;
        this.amount = amount;
    }

    @Override
    public void a(g.d.e.a error) {
        if (error.b() != 0) {
            Log.d(activity.logTag, "onError errorCode : " + error.b());
            Log.d(activity.logTag, "onError errorBody : " + error.a());
            Log.d(activity.logTag, "onError errorDetail : " + error.c());
        } else {
            Log.d(activity.logTag, "onError errorDetail : " + error.c());
        }
        BasePage.dismissProgressDialog();
        BasePage.showToastDialog(activity, activity.getResources().getString(R.string.common_error), R.drawable.error);
    }

    @Override
    public void b(String response) {
        // An empty response returns with no toast, and the progress dialog stays open.
        if (!response.isEmpty()) {
            try {
                // The JSON is cut out from between the first '{' and the last '}'. If there is no
                // brace, substring throws and the common error is shown.
                String filteredResponse = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject root = new JSONObject(filteredResponse);
                Log.d(activity.logTag, "" + root);
                JSONObject mrResponse = root.getJSONObject("MRRESP");
                int statusCode = mrResponse.getInt("STCODE");
                BasePage.dismissProgressDialog();

                if (statusCode == 0) {
                    // Any mode other than 1 is labelled NEFT, which matches the 1 or 2 choice made
                    // in the send click handler.
                    String modeLabel = transferMode == 1 ? "IMPS" : "NEFT";
                    activity.lastStatusMessage = mrResponse.getString("STMSG");
                    // The OTP reference is stored now, so a transfer that skips the OTP dialog
                    // still sends it.
                    DMR_MTMoneytrasferActivity.otpReference = mrResponse.getString("OTPREF");

                    String message = "Recpient Name : " + activity.recipientName + "\n" +
                            "Bank Name : " + activity.bankName + "\n" +
                            "A/c no : " + activity.accountNumber + "\n" +
                            "Mobile No : " + activity.mobileNumber + "\n" +
                            "Amount : " + amount + "\n" +
                            "TrnMode : " + modeLabel;

                    new c(activity)
                            .n(AppSettings.getDialogIcon())
                            .k(message)
                            .h(R.color.dialogInfoBackgroundColor)
                            .j(R.drawable.ic_dialog_info, R.color.white)
                            .g(true)
                            .v(activity.getString(R.string.dialog_yes_button))
                            .x(R.color.dialogInfoBackgroundColor)
                            .w(R.color.white)
                            .r(activity.getString(R.string.dialog_no_button))
                            .t(R.color.dialogInfoBackgroundColor)
                            .s(R.color.white)
                            .u(new ConfirmTransferListener(this, message))
                            .q(() -> {
                                // Nothing to do when the transfer is declined
                            })
                            .o();

                } else {
                    BasePage.showToastDialog(activity, mrResponse.getString("STMSG"), R.drawable.error);
                    // On failure the stored status message is reset to empty.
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
