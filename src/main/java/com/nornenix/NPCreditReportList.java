package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payments.AnimRes;
import app.payments.IdRes;
import app.payments.LayoutRes;
import app.model2.AppConfig;
import app.model2.Article;
import app.payments.report.CreditReportAdapter;

import java.util.ArrayList;

import k.w.c.k_2;

public final class NPCreditReportList extends MainActivity {


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always opens the card report screen as a new activity, rather than only popping the
        // stack.
        Intent intent = new Intent(NPCreditReportList.this, NP_IPCreditcardReport.class);
        startActivity(intent);
        overridePendingTransition(AnimRes.pull_in_left,
                AnimRes.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(LayoutRes.activity_ipcreditrptlist_layout);
        // The action bar colour comes from a string in AppConfig, and parseColor throws on a
        // malformed value.
        int colorvalue = Color.parseColor(AppConfig.getVersion());
        final ColorDrawable colorDrawable = new ColorDrawable(colorvalue);

        ActionBar actionBar = k0();
        assert actionBar != null;
        actionBar.r(colorDrawable);
        RecyclerView creditAdapter = (RecyclerView) findViewById(IdRes.list_creditReport);



        // The list comes from shared AppConfig state filled elsewhere; this screen loads nothing
        // itself.
        ArrayList<Article> creditList = AppConfig.getProducts();
        k_2.e(creditList, "getNpcreditcardlist()");
        CreditReportAdapter mAdapter1 = new CreditReportAdapter( this,creditList);

        creditAdapter.setLayoutManager(new LinearLayoutManager(this));
        creditAdapter.setItemAnimator(new e.v.d.e_2());
        creditAdapter.setAdapter(mAdapter1);


    }

}
