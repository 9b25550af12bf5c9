/*
 * Shows a received top-up report: a total-amount line and an expandable list, both read from
 * static data on TransactionRequest that must already be filled when this screen opens. Back
 * navigation returns to TopupReceiveList.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvalia.BasePage;

import app.loader.TransactionRequest;
import app.dashboard.menu.TopupReceiveListAdapter;
import app.dashboard.crash.CrashHandler;

public class TopupReceiveListReport extends BaseActivity {

	public TextView totalAmountText;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceuvelistrptdetail);
        // Installs a CrashHandler as the default uncaught-exception handler only when one is not
        // already set, so reopening the screen does not replace it.
        Thread.UncaughtExceptionHandler handler = 
        		Thread.getDefaultUncaughtExceptionHandler();
        if (!(handler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler(this));
        }
        setHomeTitle(getResources().getString(R.string.topuprcv));

        totalAmountText = findViewById(R.id.total_Amount);
        totalAmountText.setVisibility(View.GONE);

        ExpandableListView list = findViewById(R.id.exp_list);

        // The text is built from the current static total, so it shows whatever the last
        // TransactionRequest load stored.
        totalAmountText.setText("Total Amount: "+ TransactionRequest.totalAmount);
        totalAmountText.setVisibility(View.VISIBLE);

        list.setAdapter(new TopupReceiveListAdapter(TopupReceiveListReport.this, TransactionRequest.transactions));
    }

	@Override
	public void onPause()
	{
		super.onPause();
		// Closes the shared progress dialog held by BasePage when the screen leaves the
		// foreground.
		BasePage.dismissProgressDialog();
		
	}
	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(TopupReceiveListReport.this, TopupReceiveList.class);

		// CLEAR_TOP removes activities stacked above an existing TopupReceiveList in the task
		// instead of adding another copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

	}
}
