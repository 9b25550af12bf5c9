/*
 * Shows the result of a top-up list request: a total amount and an expandable list of groups. Both
 * are read from static fields on TopupListLoader that the preceding request in TopupList filled
 * in. Back, whether from the system or the toolbar arrow, returns to TopupList.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BasePage;

import app.loader.TopupListLoader;
import app.dashboard.menu.TopupListAdapter;
import app.dashboard.crash.CrashHandler;

public class TopupListReport extends BaseActivity {

    public TextView totalView;

    @Override
    public void onBackPressed() {
        // Back goes to TopupList rather than to the previous stack entry, and CLEAR_TOP brings an
        // existing TopupList instance forward.
        finish();
        Intent intent = new Intent(TopupListReport.this, TopupList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceivelistreport);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        this.initBaseViews();

        String title = getResources().getString(R.string.topuplist);
        setHomeTitle(title);
        ImageView backImageView = findViewById(R.id.back);
        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ExpandableListView expandableListView = findViewById(R.id.exp_list);
        totalView = findViewById(R.id.txt_outstanding);
        totalView.setVisibility(View.GONE);

        // String concatenation formats totalAmount with Java's default conversion, so no currency
        // symbol or rounding is applied here.
        totalView.setText("Total Amount: " + TopupListLoader.totalAmount);

        totalView.setVisibility(View.VISIBLE);
        // The adapter is handed the loader's static items directly, so the list shows whatever the
        // most recent request stored.
        TopupListAdapter expandableListAdapter = new TopupListAdapter(TopupListReport.this, TopupListLoader.items);
        expandableListView.setAdapter(expandableListAdapter);
    }


    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }


}
