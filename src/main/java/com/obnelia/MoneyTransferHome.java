/*
 * Sets up the money transfer home screen: it applies the layout, installs a CrashHandler if none
 * is present, sets the toolbar and title, and wires the back arrow to onBackPressed. It then looks
 * up the report, refund and send layouts by id into local variables.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.dashboard.crash.CrashHandler;

public class MoneyTransferHome extends BaseActivity {
    @Override
    public void onBackPressed() {
        // Unlike the other screens, this one neither calls finish nor adds CLEAR_TOP, so it stays
        // in the back stack under the newly started HomePage.
        Intent intent = new Intent(this, HomePage.class);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fio_mt_home);

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MoneyTransferHome.this));
        }

        initToolbar();
        ImageView imgBack = (ImageView) findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setHomeTitle(getResources().getString(R.string.mtransfer2));
        LinearLayout llRe = (LinearLayout) findViewById(R.id.llreport);
        LinearLayout llRef = (LinearLayout) findViewById(R.id.llrefund);
        LinearLayout llSend = (LinearLayout) findViewById(R.id.llsend);
    }
}
