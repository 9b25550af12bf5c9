/*
 * Shows the voucher summary screen with a toolbar and title, and installs a CrashHandler as the
 * default uncaught-exception handler unless one is already set. The "activity_name" extra it was
 * opened with is kept and handed back to VoucherReportsInput when the user goes back, either with
 * the back key or the toolbar back icon.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvalia.BasePage;

import app.dashboard.crash.CrashHandler;

public class VoucherReports extends BaseActivity {

	/**
	 * Null when the launching intent carries no "activity_name" extra; it is passed back
	 * unchanged.
	 */
	public String activity_name = null;

	@Override
	public void onBackPressed() {

		Intent i = new Intent(VoucherReports.this, VoucherReportsInput.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("activity_name", activity_name);
		startActivity(i);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucherreports);

		Thread.UncaughtExceptionHandler ueh = Thread.getDefaultUncaughtExceptionHandler();

		// An existing CrashHandler is kept, and a new one is installed only for any other handler
		// or none.
		if (!(ueh instanceof CrashHandler))
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		initToolbar();

		setHomeTitle(getResources().getString(R.string.txt_vouchersummary));

		ImageView back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toolbar back icon takes the same path as the back key.
				onBackPressed();
			}
		});

		Intent launchIntent = getIntent();
		activity_name = launchIntent.getStringExtra("activity_name");

		ListView lv = findViewById(R.id.listVoucher);


	}
	@Override
	public void onPause() {

		super.onPause();
		// Closes any progress dialog left open when the screen pauses.
		BasePage.dismissProgressDialog();
	}

}
