/*
 * Hub screen for a money-transfer section. It sets the title, installs a CrashHandler as the
 * default uncaught-exception handler unless one already is, and wires the back icon to HomePage
 * and the report tile to PSMTReport with slide animations.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solritra.psmoneytransfer.PSMTReport;

import app.dashboard.crash.CrashHandler;

public class PSMoneyTransferHome extends BaseActivity {

    public LinearLayout reportButton;

    /**
     * Starts HomePage with a backward slide. This activity itself is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PSMoneyTransferHome.this, HomePage.class);
        intent.putExtra("backpage","home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left,
                R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_mt_home);

        final Thread.UncaughtExceptionHandler oldHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        // Checking the current default keeps repeated creations of this screen from replacing a
        // CrashHandler that is already installed.
        if (!(oldHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        setupActivity();

        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setHomeTitle(getResources().getString(R.string.mtransfer3));

        reportButton = findViewById(R.id.llreport);
        LinearLayout sendMoney = findViewById(R.id.llsend);

        // Opens the report screen with the forward slide pair, the mirror of the back animation.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PSMoneyTransferHome.this, PSMTReport.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right,
                        R.anim.push_out_left);
            }
        });

    }
}
