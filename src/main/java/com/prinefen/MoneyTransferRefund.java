/*
 * Lists money-transfer transactions for refund. On creation it requests the transaction report
 * and, when the status code is "0", binds MtReportRequest.reports to the list with
 * TransactionAdapter. The same static list is what MTRefundActivity displays. Back returns to the
 * home page, which is located by class name at run time.
 */
package com.prinefen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.BasePage;

import app.resources.common.SessionStore;
import com.crashlytics.android.Crashlytics;
import app.recipient.task.MtReportRequest;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.moneytransfer.adapter.TransactionAdapter;
import app.payment.callback.OperatorsLoadListener;
import app.payment.model.OperatorRecord;

import java.util.ArrayList;

public class MoneyTransferRefund extends BasePage {


    public ListView listView;

    /**
     * When offline it dismisses any progress dialog and shows the connectivity error without
     * sending a request. Success is judged from SessionStore's status code, not from the
     * listener's result list, and the adapter reads MtReportRequest.reports directly.
     */
    public final void loadTransactionReport() {
        try {

            if (!BasePage.isNetworkConnected(MoneyTransferRefund.this)) {
                BasePage.dismissProgressDialog();
                BasePage.showErrorDialog(MoneyTransferRefund.this,
                        getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                return;
            }

            new MtReportRequest(MoneyTransferRefund.this, new OperatorsLoadListener() {
                @Override
                public void onOperatorsLoaded(ArrayList<OperatorRecord> result) {
                    if (SessionStore.getStatusCode().equals("0")) {
                        // The list view is looked up inside the callback, after setContentView in
                        // onCreate has already run.
                        listView=(ListView)findViewById(ViewIds.listTrnReport);

                        TransactionAdapter adapter=new TransactionAdapter(MoneyTransferRefund.this, LayoutRes.mt_card_fragment_adapter, MtReportRequest.reports);
                        listView.setAdapter(adapter);
                    } else {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(MoneyTransferRefund.this, SessionStore.getStatusMessage(), DrawableIds.error);
                    }
                }
            }, "", "", -2, "", "","0","").start("EKO_TransactionReport");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = null;
        try {
            // The home activity is resolved by name and started with CLEAR_TOP, so activities
            // above an existing instance are removed.
            Class<?> aClass = Class.forName("com.obnelia.HomePage");
            intent = new Intent(MoneyTransferRefund.this, aClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_m_t_refund);
        loadTransactionReport();
    }
}
