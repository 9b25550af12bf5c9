package com.solritra.cfmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;

import app.drawable2.ColorRes;
import app.drawable2.DrawableIds;
import app.drawable2.StringResources;
import app.resources.config.AppConfig;

import g.d.e.a;
import g.d.g.p_2;
import g.e.a.a.c;

import org.json.JSONObject;

/**
 * Handler for processing CF transaction charge response.
 * Handles the server's response or error for the charge request.
 */
public class ChargeResponseHandler implements p_2 {

    public final CF_MoneytrasferActivity activity;
    public final int mode;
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
    public void a(a error) {
        // Handle error response
        if (error.b() != 0) {
            Log.d(activity.logTag, "onError errorCode : " + error.b());
            Log.d(activity.logTag, "onError errorBody : " + error.a());
            Log.d(activity.logTag, "onError errorDetail : " + error.c());
        } else {
            Log.d(activity.logTag, "onError errorDetail : " + error.c());
        }
        BasePage.dismissProgressDialog();
        activity.basePage.showToastDialog(activity, activity.getResources().getString(StringResources.common_error), DrawableIds.error);
    }

    @Override
    public void b(String response) {
        // Handle successful response
        if (!response.isEmpty()) {
            try {
                // Extracts the JSON object from the first '{' to the last '}' of the raw response.
                // If there is no brace, the call throws, and the catch below handles it.
                int start = response.indexOf("{");
                int end = response.lastIndexOf("}");
                JSONObject object = new JSONObject(response.substring(start, end + 1));
                Log.d(activity.logTag, object + "");

                JSONObject MRRESP = object.getJSONObject("MRRESP");
                int STCODE = MRRESP.getInt("STCODE");
                BasePage.dismissProgressDialog();
                if (STCODE == 0) {
                    // Mode 1 maps to IMPS. Every other value is labelled NEFT, which matches the
                    // 1/2 encoding used by the sender.
                    String strmode = (mode == 1) ? "IMPS" : "NEFT";
                    // On success, STMSG carries the charge rather than a status message. It is
                    // kept on the activity for display.
                    activity.CHARGE = MRRESP.getString("STMSG");

                    String content = "Recpient Name : " + activity.BENEFICIARY_NAME +
                            "\nBank Name : " + activity.LOOKUP_CODE +
                            "\nA/c no : " + activity.BENFICIARY_ACCOUNT_NO +
                            "\nMobile No : " + activity.MOBILE_NO +
                            "\nAmount : " + amount +
                            "\nTrnMode : " + strmode +
                            "\nCharge : " + activity.CHARGE;

                    c dialog = new c(activity);
                    dialog.n(AppConfig.getAppName());
                    dialog.k(content);
                    dialog.h(ColorRes.dialogInfoBackgroundColor);
                    dialog.j(DrawableIds.ic_dialog_info, ColorRes.white);
                    dialog.g(true);
                    dialog.v(activity.getString(StringResources.dialog_yes_button));
                    dialog.x(ColorRes.dialogInfoBackgroundColor);
                    dialog.w(ColorRes.white);
                    dialog.r(activity.getString(StringResources.dialog_no_button));
                    dialog.t(ColorRes.dialogInfoBackgroundColor);
                    dialog.s(ColorRes.white);
                    // Choosing Yes posts the actual transfer with the same amount and mode that
                    // were priced here. Choosing No does nothing.
                    dialog.u(new ConfirmTransactionListener(this));
                    dialog.q(new g.e.a.a.j.a() {
                        @Override
                        public void a() {
                        }
                    });
                    dialog.o();
                } else {
                    activity.basePage.showToastDialog(activity, MRRESP.getString("STMSG"), DrawableIds.error);
                    // The charge is cleared on failure so that a stale value is not shown later.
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
