/*
 * Shows, as a vertical list, the transaction rows that AEPSRptInput stored in its static
 * transactionList, and handles the last-recharge and sign-out menu actions. The list is read once
 * in onCreate, so the input screen must fill it before starting this activity.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

import app.dashboard.crash.CrashHandler;
import app.dashboard.menu.ReportAdapter;

public class AEPSRpt extends BaseActivity {

    public RecyclerView reportList;

    @Override
    public void onBackPressed() {
        // Only finishes this screen; the input form that started it did not finish itself, so it
        // comes back into view.
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transactionreport);
        // The crash handler is installed only when the current default is not already one, so
        // creating the activity again does not replace it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        initToolbar();
        setHomeTitle(getResources().getString(R.string.aeps_report));

        reportList = (RecyclerView) findViewById(R.id.listTrnReport);

        ReportAdapter reportadapter = new ReportAdapter(this, AEPSRptInput.transactionList,R.layout.aeps_report_row);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        reportList.setLayoutManager(llm);
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(reportadapter);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_recharge_status) {
            BasePage objBasePage = new BasePage();
            objBasePage.fetchLastRecharge(this);
        } else if (id == R.id.action_signout) {
            // Sign-out is not done here: a local broadcast named drawer_menu carries the logout
            // button label as menu_name for a receiver elsewhere to act on.
            Intent intent = new Intent("drawer_menu");
            intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AEPSRpt.this).sendBroadcast(intent);
        }


        // Returns true for every item, so no selection is passed on further.
        return true;

    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
