/*
 * Shows a member ledger: the total credit, the total debit and a list of entries, all read from
 * LedgerFetcher's static fields when the screen is created. Nothing is fetched here and nothing is
 * read from the Intent, so the screen shows whatever those fields hold at that moment.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.loader.LedgerFetcher;
import app.dashboard.menu.LedgerAdapter;
import app.dashboard.crash.CrashHandler;

public class MemberLedgerReport extends BaseActivity {

    public TextView totalCreditView;
    public TextView totalDebitView;
    public RecyclerView reportList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger_report);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    MemberLedgerReport.this));
        }

        String headerTextString=getResources().getString(R.string.lbl_memberledger);
        setHomeTitle(headerTextString);

        reportList = (RecyclerView)findViewById(R.id.listTrnReport);
        totalCreditView = (TextView)findViewById(R.id.total_Credit);
        // String.valueOf prints the totals in Java's default form for their type, with no extra
        // formatting.
        totalCreditView.setText(String.valueOf(LedgerFetcher.totalCredit));
        totalDebitView = (TextView)findViewById(R.id.total_Debit);
        totalDebitView.setText(String.valueOf(LedgerFetcher.totalDebit));

        // The list is bound once in onCreate, so later changes to the static entries are not
        // reflected here.
        LedgerAdapter ledgerAdapter = new LedgerAdapter(LedgerFetcher.ledgerEntries, MemberLedgerReport.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MemberLedgerReport.this);
        reportList.setLayoutManager(mLayoutManager);
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(ledgerAdapter);

    }

    //Redirect to previous screen
    @Override
    public void onBackPressed() {
        // MemberLedger finished itself after opening this screen, so this starts a fresh input
        // screen with today's dates and no firm chosen.
        Intent ledgerIntent = new Intent(MemberLedgerReport.this,MemberLedger.class);
        ledgerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ledgerIntent.putExtra("backpage", "report");
        startActivity(ledgerIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Any progress dialog is closed when the screen is paused.
        dismissProgressDialog();
    }
}
