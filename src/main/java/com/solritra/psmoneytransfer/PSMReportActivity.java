/*
 * Screen that lists money transfer transactions in a ListView, each row drawn with the
 * ps_card_mtreport layout from PSMTReport's static transactions field.
 */
package com.solritra.psmoneytransfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norvalia.BasePage;

import app.money.beneficiary.TransactionAdapter;
import app.res.moneytransfer.LayoutIds;
import app.res.strings.ViewIds;

public class PSMReportActivity extends PSBasePage {

    public ListView reportList;
    public TransactionAdapter reportAdapter;

    @Override
    public void onBackPressed() {
        Intent backintent = new Intent(this, PSMTReport.class);
        backintent.putExtra("tag", "Money Transfer Report");
        // CLEAR_TOP removes any activities above an existing PSMTReport instance and brings that
        // instance forward. finish() then closes this screen.
        backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backintent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ps_activity_mt_report);

        reportList = (ListView) findViewById(ViewIds.listTrnReport);
        // The adapter uses whatever PSMTReport.transactions holds when this screen is created.
        reportAdapter = new TransactionAdapter(this, LayoutIds.ps_card_mtreport, PSMTReport.transactions);
        reportList.setAdapter(reportAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes any BasePage progress dialog still showing, such as one opened by
        // inherited receipt printing.
        BasePage.dismissProgressDialog();
    }
}
