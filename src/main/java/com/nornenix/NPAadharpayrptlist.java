/*
 * Shows a report screen built on MainActivity: onCreate tints the action bar, picks the adapter's
 * mode from the page_type extra, and binds AppConfig's transaction list to a vertical
 * RecyclerView. Back navigation reopens NPAdharPayReport with a slide animation.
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
import app.aeps.report.ReportAdapter;

/**
 * Lists AEPS or mATM report records from AppConfig.getAepsTransactions(), with the action bar tinted by a
 * configured colour.
 */
public final class NPAadharpayrptlist extends MainActivity {

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(LayoutRes.activity_npwalletrptlist);

        ActionBar actionBar;

        String color = AppConfig.getColour();
        // parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for
        // other text, which would end onCreate.
        int myColor = Color.parseColor(color);

        ColorDrawable colorDrawable = new ColorDrawable(myColor);
        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme that provides one.
        actionBar.setBackgroundDrawable(colorDrawable);
        RecyclerView reportList = (RecyclerView) findViewById(ResourceIds.list_walletReport);
        ReportAdapter adapter;
        String pageType;
        pageType = getIntent().getStringExtra("page_type");
        // Only the exact value "matm" selects mATM mode; a missing extra (null) or any other value
        // falls back to "aeps", and both modes get the same list.
        if ("matm".equals(pageType)) {
            adapter = new ReportAdapter(AppConfig.getAepsTransactions() , NPAadharpayrptlist.this, "matm");
        } else {
            adapter = new ReportAdapter(AppConfig.getAepsTransactions(), NPAadharpayrptlist.this, "aeps");
        }
        reportList.setLayoutManager(new LinearLayoutManager(this));
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; NPAdharPayReport is then started explicitly
        // with a left-in, right-out transition.
        super.onBackPressed();
        Intent backIntent = new Intent(NPAadharpayrptlist.this, NPAdharPayReport.class);
        startActivity(backIntent);
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);

    }
}
