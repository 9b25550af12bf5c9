/*
 * Shows the AEPS transaction list held by AppConfig in a vertical RecyclerView. The page_type
 * extra only chooses whether ReportAdapter runs in "matm" or "aeps" mode, and back navigation
 * returns to NPAEPSReport.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payments.AnimRes;
import app.resources3.ResourceIds;
import app.payments.LayoutRes;
import app.model2.AppConfig;
import app.model2.ContactInfo;
import app.aeps.report.ReportAdapter;

import java.util.ArrayList;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NPAepsrptlist extends MainActivity {


    @Override
    public void onBackPressed() {
        // After the inherited back handling, the report screen is started with a left-slide
        // transition.
        super.onBackPressed();
        Intent intent = new Intent(NPAepsrptlist.this, NPAEPSReport.class);
        startActivity(intent);
        overridePendingTransition(AnimRes.pull_in_left,
                AnimRes.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(LayoutRes.activity_npwalletrptlist);
        // Color.parseColor throws if AppConfig supplies a string that is not a valid colour, which
        // ends onCreate.
        int colorvalue = Color.parseColor(AppConfig.getColour());
        final ColorDrawable colorDrawable = new ColorDrawable(colorvalue);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setBackgroundDrawable(colorDrawable);
        RecyclerView recycleraeps = (RecyclerView) findViewById(ResourceIds.list_walletReport);
        // The extra is null when the launching intent did not set page_type.
        String enterreport = getIntent().getStringExtra("page_type");


        // "matm" anywhere in page_type, compared case-sensitively, picks the matm adapter mode. If
        // the extra is missing, the null handling is left to StringsKt.equals.
        if (StringsKt.equals(enterreport, "matm", false)) {
            // Both branches load the same AppConfig.getAepsTransactions() list; only the mode string given
            // to ReportAdapter is different.
            ArrayList<ContactInfo> matmRecords = AppConfig.getAepsTransactions();
            // Throws if AppConfig hands back null instead of a list.
            Intrinsics.checkNotNullExpressionValue(matmRecords, "getaepsrnrpt()");
            ReportAdapter adapter = new ReportAdapter(matmRecords, this, "matm");
            // LinearLayoutManager lays the rows out vertically by default.
            recycleraeps.setLayoutManager(new LinearLayoutManager(this));
            recycleraeps.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            recycleraeps.setAdapter(adapter);

        } else {
            // Any other page_type, including a missing extra, ends up here, because a null string
            // never equals "matm".
            ArrayList<ContactInfo> aepsRecords = AppConfig.getAepsTransactions();
            Intrinsics.checkNotNullExpressionValue(aepsRecords, "getaepsrnrpt()");
            ReportAdapter adapter = new ReportAdapter(aepsRecords, this, "aeps");
            recycleraeps.setLayoutManager(new LinearLayoutManager(this));
            recycleraeps.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            recycleraeps.setAdapter(adapter);

        }

    }

}
