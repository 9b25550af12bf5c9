/*
 * Shows the utility transaction list in a vertical RecyclerView, but only when the launching
 * intent carries a "page_type" extra. Its value is never read. Back navigation reopens the utility
 * transaction report screen, passing that report's title.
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
import app.payments.PromptStringRes;
import app.payments.TransactionAdapter;
import app.model2.Listing;
import app.model2.AppConfig;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lists utility transactions held in AppConfig.
 */
public final class NPSerreport extends MainActivity {

    /**
     * super.onBackPressed runs first, then the utility transaction report is started with the
     * utility report title under "pagenm".
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        Intent intent = new Intent(this, NPUtilitytransactionReport.class);
        intent.putExtra("pagenm", this.getResources().getString(PromptStringRes.utilityreport));
        this.startActivity(intent);
        this.overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
    }
    /**
     * The action bar colour comes from AppConfig.getColour. parseColor throws on a value it cannot
     * parse.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_npserreport);
        int colorCode = Color.parseColor(AppConfig.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(colorCode);
        ActionBar actionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setBackgroundDrawable(colorDrawable);
        RecyclerView mRecyclerView = (RecyclerView)this.findViewById(ResourceIds.list_serReport);
        Intent intent = this.getIntent();
        // Only whether the extra exists matters. Without it, the RecyclerView gets no adapter and
        // stays empty.
        if(intent.hasExtra("page_type")) {
            mRecyclerView = (RecyclerView)this.findViewById(ResourceIds.list_serReport);
            // Rows are the shared list from AppConfig, passed to TransactionAdapter as the list
            // itself.
            ArrayList<Listing> orders = AppConfig.getUtilityTransactions();
            Intrinsics.checkNotNullExpressionValue(orders, "getutilitytrnrpt()");
            TransactionAdapter mAdapter = new TransactionAdapter(orders, this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);
        }

    }
}
