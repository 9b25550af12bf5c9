/*
 * Screen that lists refund transactions in a ListView, using the same activity layout as the
 * report screen in this package and reading its rows from PSMTRefund's static transactionList.
 */
package com.solritra.psmoneytransfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.BasePage;

import dmr.refund.RefundAdapter;

import app.res.moneytransfer.LayoutIds;
import app.res.strings.ViewIds;

public class PSMRefundActivity extends PSBasePage {

    public ListView reportList;
    public RefundAdapter reportAdapter;

    @Override
    public void onBackPressed() {
        Intent backintent = new Intent(this, PSMTRefund.class);
        backintent.putExtra("tag", "Money Transfer Report");
        // CLEAR_TOP removes any activities above an existing PSMTRefund instance and brings that
        // instance forward. finish() then removes this screen as well.
        backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backintent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ps_activity_mt_report);

        reportList = (ListView) findViewById(ViewIds.listTrnReport);
        // Reads the static PSMTRefund.transactionList directly, so the list shows whatever that
        // field holds when this screen is created.
        reportAdapter = new RefundAdapter(this, LayoutIds.ps_mt_card_fragment_adapter, PSMTRefund.transactionList);
        reportList.setAdapter(reportAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes any BasePage progress dialog, such as one still open from receipt
        // printing inherited from PSBasePage.
        BasePage.dismissProgressDialog();
    }
}
