/*
 * Shows the utility transaction list in a RecyclerView, filled from
 * AppConfig.getUtilityTransactions() and bound by TransactionAdapter, but only when the launching
 * intent carries a "page_type" extra.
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
import app.aeps.StringRes;
import app.payments.TransactionAdapter;
import app.model2.Listing;
import app.model2.AppConfig;

import java.util.ArrayList;

/**
 * Lists the "other utility" transactions that NPOtherUtilitytransactionReport left in
 * AppConfig.utilityTransactions (same rows and adapter as NPSerreport); back returns to that report screen.
 */
public final class NPOtherSerreport extends MainActivity {

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen first; the report screen is then started
        // explicitly, with its title string passed as "pagenm".
        super.onBackPressed();
        Intent intent = new Intent(this, NPOtherUtilitytransactionReport.class);
        intent.putExtra("pagenm", getResources().getString(StringRes.npotherutilityreport));
        startActivity(intent);
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById, or the list lookup below would return
        // null.
        setContentView(LayoutRes.activity_npserreport);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(AppConfig.getColour())));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(ResourceIds.list_serReport);
        // Only the presence of "page_type" is checked, never its value; without it the list gets
        // no layout manager or adapter and stays empty.
        if (getIntent().hasExtra("page_type")) {
            ArrayList<Listing> orders = AppConfig.getUtilityTransactions();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(new TransactionAdapter(orders, this));
        }
    }
}
