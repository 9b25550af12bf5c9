package com.solritra.cfmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;

import app.common.util.AppConfig;
import g.d.e.a;
import g.d.g.p_2;
import g.e.a.a.c;

import org.json.JSONObject;

public class TransactionChargeCallback implements p_2 {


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
    public void a(a error) {
        if (error.b() != 0) {
            Log.d(CFMTSend_Activity.getLogTag(activity), "onError errorCode : " + error.b());
            Log.d(CFMTSend_Activity.getLogTag(activity), "onError errorBody : " + error.a());
            Log.d(CFMTSend_Activity.getLogTag(activity), "onError errorDetail : " + error.c());
        } else {
            Log.d(CFMTSend_Activity.getLogTag(activity), "onError errorDetail : " + error.c());
        }
        BasePage.dismissProgressDialog();
       CFMTSend_Activity.getCfBasePage(activity).showErrorDialog(activity, activity.getResources().getString(R.string.common_error));
    }

    @Override
    public void b(String response) {
        if (!response.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(CFMTSend_Activity.getLogTag(activity), "" + jsonObject);
                JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                int statusCode = mrResp.getInt("STCODE");
                BasePage.dismissProgressDialog();
                if (statusCode == 0) {
                    String trnMode="NEFT";
                    if(transferMode==1){
                        trnMode="IMPS";
                    }
                   CFMTSend_Activity.setChargeAmount(activity, mrResp.getString("STMSG"));
                            c dialog = new c(activity);
                    dialog.n(AppConfig.getDialogTitle());
                    dialog.k("Recpient Name : " + CFMTSend_Activity.getSelectedBeneficiary(activity).getRecipientName() + "\nBank Name : " + CFMTSend_Activity.getSelectedBeneficiary(activity).getBankName() + "\nA/c no : " + CFMTSend_Activity.getSelectedBeneficiary(activity).getAccountNo() + "\nMobile No : " + CFMTSend_Activity.getSelectedBeneficiary(activity).getMobileNo()
                            + "\nAmount : " + amount + "\nTrnMode : " + trnMode + "\nCharge : " + CFMTSend_Activity.getChargeAmount(activity));
                    dialog.h(R.color.dialogInfoBackgroundColor);
                    dialog.j(R.drawable.ic_dialog_info, R.color.white);
                    dialog.g(true);
                    dialog.v(activity.getString(R.string.dialog_yes_button));
                    dialog.x(R.color.dialogInfoBackgroundColor);
                    dialog.w(R.color.white);
                    dialog.r(activity.getString(R.string.dialog_no_button));
                    dialog.t(R.color.dialogInfoBackgroundColor);
                    dialog.s(R.color.white);
                    dialog.u(new ConfirmTransactionListener(this));
                    dialog.q(new g.e.a.a.j.a() {
                        @Override
                        public void a() {
                        }
                    });
                    dialog.o();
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
