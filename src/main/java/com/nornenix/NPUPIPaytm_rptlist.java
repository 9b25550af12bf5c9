/*
 * Shows the Paytm UPI report rows in a vertical RecyclerView. The rows come from the list held in
 * AppConfig, passed to a ReportAdapter. Back navigation runs the default back handling, then
 * starts the Paytm UPI report screen with a slide transition.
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
import app.payments.ReportAdapter;
import app.model2.Card;
import app.model2.AppConfig;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lists Paytm UPI report rows held in AppConfig.
 */
public final class NPUPIPaytm_rptlist extends MainActivity {

    /**
     * super.onBackPressed runs before the report screen is started, so both happen on a single
     * back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, NPPaytmUPIReport.class);
        this.startActivity(intent);
        this.overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before list_upipaytmReport can be found below; findViewById
        // returns null otherwise.
        this.setContentView(LayoutRes.activity_npupipaytm_rptlist);
        int colorCode = Color.parseColor(AppConfig.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(colorCode);
        ActionBar actionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setBackgroundDrawable(colorDrawable);
        RecyclerView mRecyclerView = (RecyclerView)this.findViewById(ResourceIds.list_upipaytmReport);
        // The intent is fetched but not used; the rows always come from AppConfig.
        Intent intent = this.getIntent();
        // The shared list from AppConfig is handed to the adapter as it is; a null list fails the
        // check that follows.
        ArrayList<Card> upiTransactions = AppConfig.getUpiTransactions();
        Intrinsics.checkNotNullExpressionValue(upiTransactions, "getPaytmrptlist()");
        // The adapter takes the rows and this activity as its context, with a default vertical
        // linear layout.
        ReportAdapter mAdapter = new ReportAdapter(upiTransactions, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }
}
