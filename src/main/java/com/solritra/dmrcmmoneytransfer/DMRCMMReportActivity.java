/*
 * Shows the money-transfer report entries held in DMRCMMTReport.transactionList, in the shared
 * report layout with a report card layout. Back navigation opens the home screen.
 */
package com.solritra.dmrcmmoneytransfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.BasePage;

import app.drawables.AnimationResIds;
import app.drawables.LayoutRes;
import app.drawables.ResourceIds;
import app.remit.beneficiary.TransactionListAdapter;

public class DMRCMMReportActivity extends DMRCMBasePage {
    public TransactionListAdapter adapter;
    public ListView listView;

    @Override
    public void onBackPressed() {
        // This is an implicit intent whose action is the package name plus ".HomePage", so it
        // works only if some activity's intent filter declares that action. The extra tells the
        // home screen where the user came from.
        Intent intent = new Intent(getPackageName() + ".HomePage");
        intent.putExtra("backpage", "home");
        // finish is not called, so this activity stays in the back stack behind the home screen.
        startActivity(intent);
        // Slide animation for the return to home: the new screen pulls in from the left while this
        // one pushes out to the right.
        overridePendingTransition(AnimationResIds.pull_in_left, AnimationResIds.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dmrcm_activity_mt_report);
        this.listView = findViewById(ResourceIds.listTrnReport);
        // The list is read from the static field at creation, so it shows whatever the report
        // screen stored before starting this activity.
        adapter = new TransactionListAdapter(this, LayoutRes.dmrcm_card_mtreport, DMRCMMTReport.transactionList);
        this.listView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ensures no progress dialog outlives the screen when the user leaves mid-operation.
        BasePage.dismissProgressDialog();
    }
}
