/*
 * Shows MtReportRequest.reports, a static list filled by a report request elsewhere, as refund
 * cards in a ListView built once in onCreate, and returns to MoneyTransferRefund on back.
 */
package com.prinefen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.BasePage;

import app.recipient.task.MtReportRequest;
import app.res.ViewIds;
import app.res.LayoutRes;
import app.moneytransfer.adapter.TransactionAdapter;

public class MTRefundActivity extends BasePage {
    public ListView listView;
    public TransactionAdapter adapter;
    @Override
    public void onBackPressed() {
        // Back starts MoneyTransferRefund with CLEAR_TOP, so activities above an existing instance
        // are removed, then finishes this screen.
        Intent intent = new Intent(MTRefundActivity.this, MoneyTransferRefund.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_m_t_refund);

        listView = (ListView) findViewById(ViewIds.listTrnReport);

        adapter=new TransactionAdapter(this, LayoutRes.mt_card_fragment_adapter, MtReportRequest.reports);
        listView.setAdapter(adapter);
    }
    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }
}
