/*
 * Lists the transactions that the refund screen has stored, reusing the money-transfer report
 * layout with a refund card layout. Back navigation returns to the money-transfer report screen.
 */
package com.solritra.dmrcmmoneytransfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.BasePage;

import app.drawables.LayoutRes;
import app.drawables.ResourceIds;
import app.adapter5.TransactionAdapter;

/**
 * Displays the static DMRCMMTRefund.transactionList that the refund filter screen fills, so it
 * reflects whatever that list holds when the activity is created.
 */
public class DMRCMMRefundActivity extends DMRCMBasePage {
    public TransactionAdapter adapter;
    public ListView listView;

    @Override
    public void onBackPressed() {
        // Back always leads to the money-transfer report, whatever screen opened this one. The
        // extra labels the report with its title.
        Intent intent = new Intent(this, DMRCMMTReport.class);
        intent.putExtra("tag", "Money Transfer Report");
        // CLEAR_TOP removes every activity above an existing report instance, so repeated
        // back-and-forth does not keep stacking copies.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dmrcm_activity_mt_report);
        this.listView = findViewById(ResourceIds.listTrnReport);
        // The adapter is built once from the list as it stands at creation; this class never
        // refreshes it.
        adapter = new TransactionAdapter(this, LayoutRes.dmrcm_mt_card_fragment_adapter, DMRCMMTRefund.transactionList);
        this.listView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ensures no progress dialog outlives the screen when the user leaves mid-operation.
        BasePage.dismissProgressDialog();
    }
}
