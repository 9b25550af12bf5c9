package com.solritra.dmrcmmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;

import app.common.beans.AppConfig;
import app.remit.dmt.R;
import g.d.g.p_2;

import org.json.JSONObject;

public class TransactionChargeCallback implements p_2 {
    final DMRMTSend_Activity activity;
    final int mode;
    final String amount;

    public TransactionChargeCallback(DMRMTSend_Activity host, int mode, String amount) {
        this.activity = host;
        this.mode = mode;
        this.amount = amount;
    }

    @Override
    public void a(g.d.e.a anError) {
        if (anError.b() != 0) {
            // error response received from server
            Log.d(activity.tag, "onError errorCode : " + anError.b());
            Log.d(activity.tag, "onError errorBody : " + anError.a());
            Log.d(activity.tag, "onError errorDetail : " + anError.c());
        } else {
            Log.d(activity.tag, "onError errorDetail : " + anError.c());
        }
        BasePage.closeProgressDialog();
        activity.dmrBasePage.showErrorDialog(activity,
                activity.getResources().getString(R.string.common_error));
    }

    @Override
    public void b(String response) {
        String responseText;
        String transactionMode;
        int statusCode;
        g.e.a.a.c customDialog;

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
                    customDialog = new g.e.a.a.c(activity);
                    customDialog.n(AppConfig.getDialogTitle());
                    customDialog.k(trnMsg);
                    customDialog.h(R.color.dialogInfoBackgroundColor);
                    customDialog.j(R.drawable.ic_dialog_info, R.color.white);
                    customDialog.g(true);
                    customDialog.v(activity.getString(R.string.dialog_yes_button));
                    customDialog.x(R.color.dialogInfoBackgroundColor);
                    customDialog.w(R.color.white);
                    customDialog.r(activity.getString(R.string.dialog_no_button));
                    customDialog.u(new ConfirmTransferListener(this));
                    customDialog.t(R.color.dialogInfoBackgroundColor);
                    customDialog.s(R.color.white);
                    customDialog.q(new g.e.a.a.j.a() {
                        @Override
                        public void a() {
                        }
                    });
                    customDialog.o();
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
