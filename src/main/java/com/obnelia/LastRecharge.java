/*
 * Shows the mini statement list from the shared OnlineDetailRequest.detailList through a
 * TransactionAdapter. The toolbar back arrow and the back key both lead to HomePage.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvalia.BasePage;

import app.adapter.TransactionAdapter;
import app.loader.OnlineDetailRequest;
import app.dashboard.crash.CrashHandler;

/**
 * Shows the last transactions already loaded into OnlineDetailRequest.detailList; this screen
 * makes no request itself.
 */
public class LastRecharge extends BaseActivity
{
    public ListView reportList;
    public TransactionAdapter reportAdapter;
    public LinearLayout buttonLayout;
    /**
     * Returns to HomePage with CLEAR_TOP and "backpage" set to "report"; unlike InsuranceReport,
     * it does not call finish here.
     */
    public void onBackPressed()
    {
        Intent in = new Intent(LastRecharge.this, HomePage.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("backpage", "report");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lastrecharge_report);

        // The instanceof check installs CrashHandler as the process default handler only once, not
        // again on every onCreate.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(LastRecharge.this));
        }

        initToolbar();
        setHomeTitle(getResources().getString(R.string.ministatement));
        ((ImageView) findViewById(R.id.back)).
                setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   onBackPressed();
                               }
                           }
                );


        Intent intent = getIntent();
        String returnPage = intent.getStringExtra("returnPage");

        reportList = (ListView) findViewById(R.id.listLastRecharge);
        buttonLayout = (LinearLayout) findViewById(R.id.btnLayout);
        // The button row in this layout is hidden.
        buttonLayout.setVisibility(View.GONE);

        // The adapter gets the static list itself, so it shows whatever was loaded before this
        // screen opened; an empty list shows no rows.
        reportAdapter = new TransactionAdapter(LastRecharge.this, R.layout.trnreport_custom_row,
                OnlineDetailRequest.detailList);
        reportList.setAdapter(reportAdapter);
    }

    /**
     * Closes any open progress dialog when this screen is paused.
     */
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }

}
