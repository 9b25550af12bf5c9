/*
 * Shows a total outstanding amount and a per-firm list, both taken from static fields of
 * OrderListFetcher that are read as they stand when the screen is created. The list is bound to
 * OrderListFetcher.orders through FirmSummaryAdapter. The options menu depends on the member
 * level: higher levels get a menu that includes recharge status, and the rest get a sign-out menu.
 * Selected items call the inherited logout or fetchLastRecharge helpers. Back and pause behave the
 * same way as on the other list screens.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

import app.resources.AppConfig;
import app.loader.OrderListFetcher;
import app.dashboard.crash.CrashHandler;
import app.dashboard.menu.FirmSummaryAdapter;

public class MemberOutstanding extends BaseActivity {
    public TextView txtTitle;
    public RecyclerView outstadingRecyclerView;

    @Override
    public void onBackPressed() {
        // Finishes this screen before opening HomePage, and CLEAR_TOP reuses any HomePage already
        // in the back stack instead of stacking a new one.
        finish();
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberoutstanding);

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        initToolbar();
        setHomeTitle(getResources().getString(R.string.moutstanding));
        ImageView imgBack = (ImageView) findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title comes from the static totalOutstanding and is read once here; later changes to it
        // are not shown until the screen is created again.
        txtTitle = (TextView) findViewById(R.id.txt_ttloutstanding);
        txtTitle.setText(OrderListFetcher.totalOutstanding);
        outstadingRecyclerView = (RecyclerView) findViewById(R.id.listMoutstanding);

        try {
            // The adapter is given the static orders list itself, not a copy. Any exception while
            // binding is sent to Crashlytics and the screen stays open.
            FirmSummaryAdapter adapter = new FirmSummaryAdapter(MemberOutstanding.this, OrderListFetcher.orders, R.layout.moutstanding_custom_layout);
            LinearLayoutManager layoutManager = new LinearLayoutManager(MemberOutstanding.this);
            outstadingRecyclerView.setLayoutManager(layoutManager);
            outstadingRecyclerView.setItemAnimator(new DefaultItemAnimator());
            outstadingRecyclerView.setAdapter(adapter);
            outstadingRecyclerView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ex);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        if (AppConfig.memberLevel >= AppConfig.topLevel) {
            // The comparison is inclusive, so a memberLevel equal to topLevel already gets
            // menu_rt.
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only these two ids trigger an action. Every other item still returns true and is treated
        // as handled.
        if (id == R.id.action_signout) {
            logout(MemberOutstanding.this);
        } else if (id == R.id.action_recharge_status) {
            fetchLastRecharge(MemberOutstanding.this);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes any BasePage progress dialog so it does not outlast this screen.
        BasePage.dismissProgressDialog();
    }
}
