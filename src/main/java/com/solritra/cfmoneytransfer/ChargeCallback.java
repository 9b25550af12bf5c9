package com.solritra.cfmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;

import app.common.config.AppConfig;
import app.drawable2.ColorRes;
import app.drawable2.DrawableIds;
import app.drawable2.StringResources;

import g.d.e.a;
import g.d.g.p_2;
import g.e.a.a.c;

import org.json.JSONObject;

public class ChargeCallback implements p_2 {
    public final CFMTSend send;
    public final String amount;
    public final int transferType;

    public ChargeCallback(CFMTSend send, int transferType, String amount) {
        this.send = send;
        this.transferType = transferType;
        this.amount = amount;
    }

    @Override
    public void a(a error) {
        // handle error
        if (error.b() != 0) {
            Log.d(send.getLogTag(), "onError errorCode : " + error.b());
            Log.d(send.getLogTag(), "onError errorBody : " + error.a());
        }
        Log.d(send.getLogTag(), "onError errorDetail : " + error.c());
        BasePage.dismissProgressDialog();
        send.getCfBasePage().showErrorDialog(send, send.getResources().getString(StringResources.common_error));
    }

    @Override
    public void b(String response) {
        if (!response.isEmpty()) {
            try {
                String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject jsonObject = new JSONObject(res);
                Log.d(send.getLogTag(), jsonObject + "");
                JSONObject finalJsonObj = jsonObject.getJSONObject("MRRESP");
                int status = finalJsonObj.getInt("STCODE");
                BasePage.dismissProgressDialog();
                if (status == 0) {
                    String rfrname = "NEFT";
                    if (transferType == 1) {
                        rfrname = "IMPS";
                    }
                    send.setCharge(finalJsonObj.getString("STMSG"));
                    String confirmMsg = "Recpient Name : " + send.getSelectedRecipient().getRecpName() + "\nBank Name : " + send.getSelectedRecipient().getBankName() + "\nA/c no : " + send.getSelectedRecipient().getAcNo() + "\nMobile No : " + send.getSelectedRecipient().getMobile() + "\nAmount : " + amount + "\nTrnMode : " + rfrname + "\nCharge : " + send.getCharge();

                    g.e.a.a.a<c> aldilog = new c(send);
                    aldilog.n(AppConfig.getDialogTitle());

                    g.e.a.a.a<c> dialogBuilder = aldilog;
                    dialogBuilder.k(confirmMsg);
                    g.e.a.a.a<c> dialogBuilder1 = dialogBuilder;
                    dialogBuilder1.h(ColorRes.dialogInfoBackgroundColor);
                    g.e.a.a.a<c> dialogBuilder2 = dialogBuilder1;
                    dialogBuilder2.j(DrawableIds.ic_dialog_info, ColorRes.white);
                    g.e.a.a.a<c> dialogBuilder3 = dialogBuilder2;
                    dialogBuilder3.g(true);

                    c infoDialog = (c) dialogBuilder3;
                    infoDialog.v(send.getString(StringResources.dialog_yes_button));
                    infoDialog.x(ColorRes.dialogInfoBackgroundColor);
                    infoDialog.w(ColorRes.white);
                    infoDialog.r(send.getString(StringResources.dialog_no_button));
                    infoDialog.t(ColorRes.dialogInfoBackgroundColor);
                    infoDialog.s(ColorRes.white);

                    infoDialog.u(new ChargeConfirmListener(this));

                    infoDialog.q(new g.e.a.a.j.a() {
                        @Override
                        public void a() {
                            // On negative button pressed...
                        }
                    });
                    infoDialog.o();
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
