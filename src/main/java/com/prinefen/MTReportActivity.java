/*
 * Shows MtReportRequest.reports as status cards in a ListView, reading the list as it stands when
 * the screen is created. On back it returns to MoneyTransferReport, carrying a "tag" extra with
 * the report title.
 */
package com.prinefen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.BasePage;

import app.recipient.task.MtReportRequest;
import app.res.ViewIds;
import app.res.LayoutRes;
import app.moneytransfer.adapter.TransactionStatusAdapter;

public class MTReportActivity extends BasePage {
    public ListView listView;
    public TransactionStatusAdapter adapter;
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MTReportActivity.this, MoneyTransferReport.class);
        // The "tag" extra and CLEAR_TOP are set before the start, and this screen then finishes so
        // it does not stay in the stack.
        intent.putExtra("tag","Money Transfer Report");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_m_t_report);

        listView = (ListView) findViewById(ViewIds.listTrnReport);

        adapter=new TransactionStatusAdapter(this,LayoutRes.card_mtreport,MtReportRequest.reports);
        listView.setAdapter(adapter);

    }
    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }
}
