/*
 * Shows the settlement records held in AEPSSettlementReport's static transactions list in a
 * vertical RecyclerView, using TransactionAdapter with the settlement row layout.
 */
package com.obnelia;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.menu.TransactionAdapter;
import app.dashboard.crash.CrashHandler;

public class AEPSSettlementRpt extends BaseActivity {

    public RecyclerView reportList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        initToolbar();
        setHomeTitle(getResources().getString(R.string.aeps_settlement_report));
        reportList = findViewById(R.id.listTrnReport);
        // The static list is read once, when this screen is created, so the input screen must fill
        // it before starting this activity.
        TransactionAdapter adapter = new TransactionAdapter(this,
                AEPSSettlementReport.transactions,
                R.layout.aepssettlment_listview_row);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        reportList.setLayoutManager(layoutManager);
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // finish returns to the input screen below this one in the stack, unlike that screen's
        // back handling, which goes to HomePage.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
