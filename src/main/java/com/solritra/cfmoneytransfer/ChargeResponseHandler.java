/*
 * Receives the reply to the charge request and turns a successful one into a Yes/No confirmation
 * dialog. The dialog lists the beneficiary held on the activity, the amount and mode captured when
 * the request was made, and the charge text from the reply. The handler reads and writes public
 * fields of CF_MoneytrasferActivity, storing the charge in its CHARGE field, and passes itself to
 * ConfirmTransactionListener for the Yes button.
 */
package com.solritra.cfmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;

import app.drawable2.ColorRes;
import app.drawable2.DrawableIds;
import app.drawable2.StringResources;
import app.resources.AppConfig;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;

import org.json.JSONObject;

/**
 * Handler for processing CF transaction charge response.
 * Handles the server's response or error for the charge request.
 */
public class ChargeResponseHandler implements StringRequestListener {

    /**
     * Supplies the beneficiary fields, CHARGE, basePage and logTag used below.
     */
    public final CF_MoneytrasferActivity activity;
    /**
     * Mode as it was sent: 1 shows as IMPS and any other value shows as NEFT.
     */
    public final int mode;
    /**
     * Amount text captured when Send was pressed, so later edits to the field do not change what
     * the dialog shows.
     */
    public final String amount;

    /**
     * Constructor for ChargeResponseHandler.
     *
     * @param activity The current activity instance.
     * @param mode     The transaction mode (e.g., IMPS, NEFT).
     * @param amount   The transaction amount.
     */
    public ChargeResponseHandler(CF_MoneytrasferActivity activity, int mode, String amount) {
        this.activity = activity;
        this.mode = mode;
        this.amount = amount;
    }

    @Override
    public void onError(ANError error) {
        // Handle error response
        if (error.getErrorCode() != 0) {
            Log.d(activity.logTag, "onError errorCode : " + error.getErrorCode());
            Log.d(activity.logTag, "onError errorBody : " + error.getErrorBody());
            Log.d(activity.logTag, "onError errorDetail : " + error.getErrorDetail());
        } else {
            Log.d(activity.logTag, "onError errorDetail : " + error.getErrorDetail());
        }
        // Whatever the error, the progress dialog is closed and the common error is shown.
        BasePage.dismissProgressDialog();
        activity.basePage.showToastDialog(activity, activity.getResources().getString(StringResources.common_error), DrawableIds.error);
    }

    @Override
    public void onResponse(String response) {
        // Handle successful response
        if (!response.isEmpty()) {
            // Cuts the JSON out of the SOAP reply from the first '{' through the last '}'. An
            // empty reply skips all handling, including closing the progress dialog.
            try {
                int start = response.indexOf("{");
                int end = response.lastIndexOf("}");
                JSONObject object = new JSONObject(response.substring(start, end + 1));
                Log.d(activity.logTag, object + "");

                JSONObject MRRESP = object.getJSONObject("MRRESP");
                int STCODE = MRRESP.getInt("STCODE");
                // Progress closes once STCODE is parsed, and failures before this point are closed
                // in the catch instead.
                BasePage.dismissProgressDialog();
                if (STCODE == 0) {
                    // For example, mode 2 gives "NEFT".
                    String strmode = (mode == 1) ? "IMPS" : "NEFT";
                    // The charge is the reply's STMSG text, kept on the activity for later use.
                    activity.CHARGE = MRRESP.getString("STMSG");

                    String content = "Recpient Name : " + activity.BENEFICIARY_NAME +
                            "\nBank Name : " + activity.LOOKUP_CODE +
                            "\nA/c no : " + activity.BENFICIARY_ACCOUNT_NO +
                            "\nMobile No : " + activity.MOBILE_NO +
                            "\nAmount : " + amount +
                            "\nTrnMode : " + strmode +
                            "\nCharge : " + activity.CHARGE;

                    AwesomeInfoDialog dialog = new AwesomeInfoDialog(activity);
                    dialog.setTitle(AppConfig.getAppName());
                    dialog.setMessage(content);
                    dialog.setColoredCircle(ColorRes.dialogInfoBackgroundColor);
                    dialog.setDialogIconAndColor(DrawableIds.ic_dialog_info, ColorRes.white);
                    dialog.setCancelable(true);
                    dialog.setPositiveButtonText(activity.getString(StringResources.dialog_yes_button));
                    dialog.setPositiveButtonbackgroundColor(ColorRes.dialogInfoBackgroundColor);
                    dialog.setPositiveButtonTextColor(ColorRes.white);
                    dialog.setNegativeButtonText(activity.getString(StringResources.dialog_no_button));
                    dialog.setNegativeButtonbackgroundColor(ColorRes.dialogInfoBackgroundColor);
                    dialog.setNegativeButtonTextColor(ColorRes.white);
                    // Yes hands this handler to ConfirmTransactionListener, which gives it the
                    // activity, mode and amount, while No runs an empty action.
                    dialog.setPositiveButtonClick(new ConfirmTransactionListener(this));
                    dialog.setNegativeButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                        @Override
                        public void exec() {
                        }
                    });
                    dialog.show();
                } else {
                    // A failed charge lookup shows the server message and clears CHARGE, so no
                    // earlier charge remains.
                    activity.basePage.showToastDialog(activity, MRRESP.getString("STMSG"), DrawableIds.error);
                    activity.CHARGE = "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                BasePage.dismissProgressDialog();
                activity.basePage.showToastDialog(activity, activity.getResources().getString(StringResources.common_error), DrawableIds.error);
            }
        }
    }
}
