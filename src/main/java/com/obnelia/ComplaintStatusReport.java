/*
 * Shows complaint status results in a list and offers an options menu chosen by the member's
 * level. The toolbar back icon and the system back button both return to the ComplaintStatus form,
 * because that form finished itself before opening this screen.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.loader.CmpStatusRequest;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.dashboard.crash.CrashHandler;
import app.dashboard.menu.ComplaintAdapter;

/**
 * Lists the complaint rows fetched by ComplaintStatus. It depends on CmpStatusRequest.list
 * already being filled before this screen starts.
 */
public class ComplaintStatusReport extends BaseActivity {

	public ListView reportList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_statusreport);
		
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		initToolbar();
		setHomeTitle(getResources().getString(R.string.txt_complaint_status));
		ImageView imgBack = (ImageView) findViewById(R.id.back);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		reportList = (ListView) findViewById(R.id.listComplaintStatus);
		// The adapter is given the static list directly, so the rows are whatever the last
		// GetComplaintStatus call stored there.
		ComplaintAdapter cmpStatus = new ComplaintAdapter(ComplaintStatusReport.this,
				R.layout.complaint_status_custom_row,CmpStatusRequest.list);
		reportList.setAdapter(cmpStatus);
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Both levels are parsed from session strings and cached in AppConfig, and a non-numeric
		// value throws NumberFormatException here. For example, member level 3 with top level 2
		// gets menu_rt, while level 1 gets the sign-out menu.
		AppConfig.memberLevel = (Integer.parseInt(SessionStore.getMemberLevel()));
		AppConfig.topLevel = (Integer.parseInt(SessionStore.getTopLevel()));
		int menuOption = 0;
		if (AppConfig.memberLevel >= AppConfig.topLevel) {
			menuOption = R.menu.menu_rt;
		} else {
			menuOption = R.menu.menu_signout;
		}
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(menuOption, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_recharge_status:
			fetchLastRecharge(ComplaintStatusReport.this);
			break;
		case R.id.action_signout:
			logout(ComplaintStatusReport.this);
			break;

		}
		// Returns true for every item, including ids that match no case.
		return true;
	}
	
	   @Override
	    public void onBackPressed() {
	    	
	    	Intent in = new Intent(ComplaintStatusReport.this,
					ComplaintStatus.class);
	    	// CLEAR_TOP brings back an existing ComplaintStatus in the task if there is one,
	    	// otherwise a new one is created. This screen finishes after the transition is set.
	    	in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(in);

			overridePendingTransition(R.anim.pull_in_left,
					R.anim.push_out_right);
			finish();
	    }

	@Override
	public void onPause() {	
		super.onPause();
		dismissProgressDialog();
	}

}
