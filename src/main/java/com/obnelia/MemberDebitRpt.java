/*
 * Lists the member debit rows fetched by MemberDebitList in a vertical RecyclerView, reusing the
 * transaction report layout. It reads the static MemberDebitList.debitList once in onCreate, so
 * that list must be filled before this screen starts. The options menu offers a last-recharge
 * check and a sign-out that is passed on as a local broadcast.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

import app.dashboard.menu.DebitAdapter;
import app.dashboard.crash.CrashHandler;

public class MemberDebitRpt extends BaseActivity {

    public RecyclerView reportList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setupToolbar();
        setActivityTitle(getResources().getString(R.string.memberdebit_report));
        reportList = (RecyclerView) findViewById(R.id.listTrnReport);

        DebitAdapter debitAdapter = null;
        // The adapter binds each DebitItem into the memberdebit_report_row layout.
        debitAdapter = new DebitAdapter(this, MemberDebitList.debitList, R.layout.memberdebit_report_row);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        reportList.setLayoutManager(mLayoutManager);
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(debitAdapter);


    }

    @Override
    public void onBackPressed() {
        // Only finishes, returning to the previous activity in the back stack.
        finish();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_recharge_status: {
                BasePage bp = new BasePage();
                bp.fetchLastRecharge(MemberDebitRpt.this);
                break;
            }
            case R.id.action_signout:
                // Sign-out is delegated: a local "drawer_menu" broadcast carries the logout label
                // as menu_name for whichever receiver handles drawer actions.
                Intent intent = new Intent("drawer_menu");
                intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
        }
        // Returns true for every item, so the event counts as handled even for ids not listed.
        return true;
    }
}
