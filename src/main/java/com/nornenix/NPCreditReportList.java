/*
 * Shows the credit card reports held by AppConfig in a vertical RecyclerView through
 * CreditCardReportAdapter. Back navigation returns to NP_IPCreditcardReport.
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
import app.model2.Article;
import app.aeps.report.CreditCardReportAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class NPCreditReportList extends MainActivity {


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the inherited back handling, the credit card report screen is started with a
        // left-slide transition.
        Intent intent = new Intent(NPCreditReportList.this, NP_IPCreditcardReport.class);
        startActivity(intent);
        overridePendingTransition(AnimRes.pull_in_left,
                AnimRes.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(LayoutRes.activity_ipcreditrptlist_layout);
        // Color.parseColor throws on a colour string that is not valid, which ends onCreate before
        // the list is set.
        int colorvalue = Color.parseColor(AppConfig.getColour());
        final ColorDrawable colorDrawable = new ColorDrawable(colorvalue);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setBackgroundDrawable(colorDrawable);
        // Despite its name, this variable holds the RecyclerView, and the adapter is attached to
        // it below.
        RecyclerView creditAdapter = (RecyclerView) findViewById(ResourceIds.list_creditReport);



        ArrayList<Article> creditList = AppConfig.getCreditCardReports();
        // Throws if AppConfig hands back null instead of a list.
        Intrinsics.checkNotNullExpressionValue(creditList, "getNpcreditcardlist()");
        CreditCardReportAdapter adapter = new CreditCardReportAdapter( this,creditList);

        creditAdapter.setLayoutManager(new LinearLayoutManager(this));
        creditAdapter.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        creditAdapter.setAdapter(adapter);


    }

}
