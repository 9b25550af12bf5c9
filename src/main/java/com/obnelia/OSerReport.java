/*
 * Displays, in a vertical RecyclerView, the offline services report rows held in
 * OfflineReportLoader's static reportRows list. It fetches nothing itself: the rows must already
 * be loaded, as OSerRptInput does before it starts this screen. onCreate only binds those rows
 * through OfflineReportAdapter with the offline_report_row layout.
 */
package com.obnelia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.crash.CrashHandler;
import app.dashboard.menu.OfflineReportAdapter;
import app.loader.OfflineReportLoader;

public class OSerReport extends BaseActivity {
    public RecyclerView reportList;

    @Override
    public void onBackPressed() {

        // Back only closes this screen and plays the slide-out animation, returning to the
        // activity that started it.
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreport);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler(this));
        }
        setupToolbar();
        String title = getResources().getString(R.string.utility_service_report);
        setHomeTitle(title);
        ImageView back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        reportList = (RecyclerView) findViewById(R.id.listTrnReport);
        // The adapter receives the static list as it stands when this screen is created, so the
        // report shown depends on the last successful load.
        OfflineReportAdapter reportAdapter = new OfflineReportAdapter(OSerReport.this, OfflineReportLoader.reportRows, R.layout.offline_report_row);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(OSerReport.this);
        reportList.setLayoutManager(mLayoutManager);
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(reportAdapter);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
