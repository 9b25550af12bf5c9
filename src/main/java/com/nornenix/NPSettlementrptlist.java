/*
 * Shows the settlement report rows in a vertical RecyclerView. The rows come from the list in
 * AppConfig.getSettlements, and each is drawn with the settlement row layout. Back navigation
 * reopens the settlement report screen.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payments.AnimRes;
import app.resources3.ResourceIds;
import app.payments.LayoutRes;
import app.model2.AppConfig;
import app.model2.ReportItem;
import app.aeps.report.SettlementReportAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows settlement rows from the wallet report list in AppConfig with the settlement row layout.
 */
public final class NPSettlementrptlist extends MainActivity {

    /**
     * super.onBackPressed runs first, then the settlement report screen is started with a slide
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, NPSettlementReport.class);
        this.startActivity(intent);
        this.overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the wallet report list layout, so the list is found under list_walletReport.
        this.setContentView(LayoutRes.activity_npwalletrptlist);
        int colorCode = Color.parseColor(AppConfig.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(colorCode);
        ActionBar actionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setBackgroundDrawable(colorDrawable);
        RecyclerView mRecyclerView = (RecyclerView)this.findViewById(ResourceIds.list_walletReport);
        // The shared list is passed to the adapter as it is.
        ArrayList<ReportItem> settlements = AppConfig.getSettlements();
        Intrinsics.checkNotNullExpressionValue(settlements, "getwalletrpt()");
        // The row layout is handed to the adapter, so one adapter class can draw these rows in the
        // settlement style.
        SettlementReportAdapter mAdapter = new SettlementReportAdapter(this, settlements, LayoutRes.settelmentrpt_npcustom_row);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }
}
