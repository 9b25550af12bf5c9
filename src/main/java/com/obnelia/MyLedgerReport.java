/*
 * Shows the ledger that MyLedger fetched. The row list comes from the static
 * MyLedger.ledgerEntries and the two totals from static LedgerFetcher fields, all filled in
 * fetchLedger just before this screen is started. Nothing is loaded here, so opening the screen
 * without a prior successful fetch hands the adapter a null list. Back leads to MyLedger rather
 * than just finishing.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

import app.dashboard.menu.LedgerAdapter;
import app.loader.LedgerFetcher;
import app.dashboard.crash.CrashHandler;

public class MyLedgerReport extends  BaseActivity  {

    public RecyclerView reportList;
    public TextView totalDebitView,totalCreditView;

    /**
     * Does not call super. With FLAG_ACTIVITY_CLEAR_TOP, the activities above an existing MyLedger
     * in the task, this one included, are closed.
     */
    public void onBackPressed() {
        Intent n = new Intent(MyLedgerReport.this, MyLedger.class);
        n.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        n.putExtra("backpage", "report");
        startActivity(n);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myledger_report);

        // Sets CrashHandler as the default handler only when it is not already the default.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    (MyLedgerReport.this)));
        }

		initToolbar();

		setHomeTitle(getResources().getString(R.string.lbl_myledger));

        // The toolbar back icon reuses the hardware back behaviour.
        ImageView back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        reportList=(RecyclerView)findViewById(R.id.listTrnReport);
        totalCreditView=(TextView)findViewById(R.id.total_Credit);
        // Totals are printed with String.valueOf, so 1500.5 shows as 1500.5 and 100 shows as
        // 100.0, with no currency sign or fixed decimals.
        totalCreditView.setText(String.valueOf(LedgerFetcher.totalDebit));
        totalDebitView=(TextView)findViewById(R.id.total_Debit);
        totalDebitView.setText(String.valueOf(LedgerFetcher.totalCredit));
        LedgerAdapter adapter=new LedgerAdapter(MyLedger.ledgerEntries,MyLedgerReport.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MyLedgerReport.this);
        reportList.setLayoutManager(mLayoutManager);
        reportList.setItemAnimator(new DefaultItemAnimator());
        reportList.setAdapter(adapter);
	}
    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }
}
