/*
 * Shows refundable transactions in a ListView, one card per entry of the static
 * CFMTRefund.transactions list, and on back returns to the CFMTReport screen.
 */
package com.solritra.cfmoneytransfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.BasePage;

import app.adapter3.TransactionAdapter;
import app.drawable2.LayoutRes;
import app.drawable2.ViewIds;

/**
 * Lists refundable transactions from the list shared statically on CFMTRefund.
 */
public class CFMRefundActivity extends CFBasePage {
    public ListView listView;
    public TransactionAdapter adapter;

    @Override
    public void onBackPressed() {
        // Back always reopens CFMTReport with the Money Transfer Report tag. CLEAR_TOP closes
        // activities above an existing CFMTReport instance, and finish removes this one.
        Intent intent = new Intent(this, CFMTReport.class);
        intent.putExtra("tag", "Money Transfer Report");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.cf_activity_mt_report);
        listView = (ListView) findViewById(ViewIds.listTrnReport);

        // The adapter reads CFMTRefund.transactions directly, so that list must be filled
        // before this activity starts.
        adapter = new TransactionAdapter(this, LayoutRes.cf_mt_card_fragment_adapter,  CFMTRefund.transactions);
        listView.setAdapter(adapter);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Closes any BasePage progress dialog still showing when the activity leaves the
        // foreground.
        BasePage.dismissProgressDialog();
    }
}
