/*
 * Shows the transaction report as a vertical RecyclerView list built from the static
 * TransactionReportTask.resultList, which must already hold the rows when the screen opens. Back
 * navigation returns to TransactionReportInput.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

import app.loader.TransactionReportTask;
import app.dashboard.menu.ReportRecyclerAdapter;
import app.dashboard.crash.CrashHandler;

public class TransactionReport extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);
        // Sets a CrashHandler as the default uncaught-exception handler unless one is already
        // installed.
        Thread.UncaughtExceptionHandler handler =
                Thread.getDefaultUncaughtExceptionHandler();
        if (!(handler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler(this));
        }

        initToolbar();


        setHomeTitle(getResources().getString(R.string.trnreport));

        ImageView tmiv_logo = (ImageView) findViewById(R.id.back);

        // The toolbar back icon routes to the same navigation as the system back key.
        tmiv_logo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Assigns the inherited recyclerView field rather than a local variable.
        recyclerView = (RecyclerView) findViewById(R.id.listTrnReport);

        // Each row is inflated from the trnreport_custom_row layout.
        ReportRecyclerAdapter adapter = new ReportRecyclerAdapter(TransactionReport.this, TransactionReportTask.resultList, R.layout.trnreport_custom_row);

        // A LinearLayoutManager lays the rows out in a single vertical column, and
        // DefaultItemAnimator animates item changes.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onBackPressed() {
        // The input screen is started with CLEAR_TOP before this one finishes, so an existing
        // TransactionReportInput in the task is brought back with the activities above it removed.
        Intent intent = new Intent(TransactionReport.this, TransactionReportInput.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the shared progress dialog held by BasePage when the screen leaves the
        // foreground.
        BasePage.dismissProgressDialog();

    }
}
