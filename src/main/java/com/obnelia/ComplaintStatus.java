/*
 * Screen for looking up complaint status either by complaint ID or by a date chosen from a picker,
 * with a checkbox that, when ticked, requires both fields to be empty. On submit the fields are
 * checked against that rule, a GetComplaintStatus request is sent with whatever was entered, and a
 * SessionStore status code of "0" moves on to ComplaintStatusReport. The picked date is kept in
 * static fields, so it carries over between instances of this screen within the process.
 */
package com.obnelia;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import app.callback2.LoadedListener;
import app.loader.CmpStatusRequest;
import app.resources.model.FolderItem;
import app.resources.common.SessionStore;
import app.dashboard.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class ComplaintStatus extends BaseActivity {
	public Button submitButton;
	public CheckBox notRemarkCheckBox;
	public EditText complaintIdInput;
	public EditText complaintDateInput;
	/**
	 * Static date-range bounds handed to validateDateRange when a date is entered.
	 */
	public static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
	public DatePickerDialog datePickerDialog;

	/**
	 * Stores the dialog on the given activity and returns it, so the anonymous click listener can
	 * set the field and then fetch it back through these static helpers.
	 */
	public static DatePickerDialog setDatePickerDialog(ComplaintStatus activity, DatePickerDialog datePickerDialog) {
		activity.datePickerDialog = datePickerDialog;
		return datePickerDialog;
	}

	public static DatePickerDialog getDatePickerDialog(ComplaintStatus activity) {
		return activity.datePickerDialog;
	}
	/**
	 * Last picked date, kept with a 1-based month (January is 1), unlike Calendar and
	 * DatePickerDialog, which use 0-based months. Being static, it is shared by every
	 * ComplaintStatus instance.
	 */
	public static int pickedYear, pickedMonth, pickedDay;
	public Calendar calendar4;

	@SuppressLint("WrongViewCast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_status);

		// Installs CrashHandler as the process-wide default handler only if one is not already
		// installed, so reopening this screen does not replace it.
		if (!(Thread
				.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		submitButton = (Button) findViewById(R.id.btn_cstatus);
		complaintIdInput = (EditText) findViewById(R.id.complaint_id);
		complaintDateInput = (EditText) findViewById(R.id.setstatusdate);
		notRemarkCheckBox = (CheckBox) findViewById(R.id.chknotRem);
		// Starts unchecked, so by default exactly one of the two fields must be filled.
		notRemarkCheckBox.setChecked(false);
		calendar4 = Calendar.getInstance();
		pickedYear = calendar4.get(Calendar.YEAR);
		// The +1 converts Calendar's 0-based month; for example, March comes back as 2 and is
		// stored as 3.
		pickedMonth = calendar4.get(Calendar.MONTH) + 1;
		pickedDay = calendar4.get(Calendar.DAY_OF_MONTH);

		complaintDateInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// Each tap builds a new dialog opened at the last picked date; pickedMonth - 1
				// turns the stored 1-based month back into the 0-based month the dialog expects.
				setDatePickerDialog(ComplaintStatus.this, new DatePickerDialog(ComplaintStatus.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						pickedDay = dayOfMonth;
						pickedMonth = monthOfYear + 1;
						pickedYear = year;
						// Written as day/month/year with no zero padding and a trailing space, so
						// the field is never empty once a date has been picked.
						complaintDateInput.setText(pickedDay + "/" + pickedMonth + "/" + pickedYear+" ");
					}
				}, pickedYear, pickedMonth - 1, pickedDay));
				getDatePickerDialog(ComplaintStatus.this).show();
			}
		});

		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String complaintIdInt = complaintIdInput.getText().toString();
				String complaintDateInt = complaintDateInput.getText()
						.toString();
				// Unchecked: exactly one of ID or date must be filled. Both empty and both filled
				// each show a toast and stop.
				if (!notRemarkCheckBox.isChecked()) {
					if (complaintIdInt.length() == 0 && complaintDateInt.length() ==0) {
						showToastDialog(
								ComplaintStatus.this,
								"Please fill any one from Complaint ID "
										+ " OR "
										+ "Complaint Date ",
								R.drawable.error);
						complaintIdInput.requestFocus();
						return;
					} else if (complaintIdInt.length() != 0 && complaintDateInt.length() != 0) {
						showToastDialog(
								ComplaintStatus.this,
								"Please fill only one from Complaint ID "
										+ " OR "
										+ "Complaint Date ",
								R.drawable.error);
						complaintIdInput.requestFocus();
						return;
					}
				} else {
					// Checked: both fields must be empty. The first branch catches both being
					// filled and the second catches exactly one.
					if (complaintIdInt.length() > 0 && complaintDateInt.length() > 0) {
						showToastDialog(
								ComplaintStatus.this,
								"Please Remove the value of Complaint ID "
										+ "AND "
										+ "Complaint Date",
								R.drawable.error);
						complaintIdInput.requestFocus();
						return;
					}else if(complaintIdInt.length() > 0 || complaintDateInt.length() > 0) {
						showToastDialog(
								ComplaintStatus.this,
								"Please Remove the value of Complaint ID "
										+ "OR "
										+ "Complaint Date",
								R.drawable.error);
						complaintIdInput.requestFocus();
						return;
					}
					
				}
				
				// A date search passes the static range bounds to validateDateRange, in the
				// validatebothFromToDate mode, before the request is built.
				if (complaintDateInt.length() > 0)
			     {
					validateDateRange(ComplaintStatus.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate");
			     }
				
				
				try {
					if (isNetworkConnected(ComplaintStatus.this)) {
						// Both strings are sent as entered (one is empty in unchecked mode), along
						// with five field-name strings. init starts the call under the method name
						// GetComplaintStatus.
						new CmpStatusRequest(ComplaintStatus.this,
								complaintIdInt, complaintDateInt,
								new LoadedListener() {

									@Override
									public void onLoaded(ArrayList<FolderItem> itemList) {
										// Success is read from SessionStore rather than from the
										// itemList argument; "0" means success.
										if (SessionStore.getStatusCode().equals("0")) {
											Intent in = new Intent(
													ComplaintStatus.this,
													ComplaintStatusReport.class);

											overridePendingTransition(
													R.anim.pull_in_right,
													R.anim.push_out_left);
											startActivity(in);
											// Finishing removes the form from the back stack; back
											// from the report starts ComplaintStatus again.
											ComplaintStatus.this.finish();
										} else {
											showErrorDialog(
													ComplaintStatus.this,
													SessionStore.getStatusMessage(),
													R.drawable.error);
										}
									}
								}, "COMPLAINTID", "COMPLAINTDATE",
								"COMPLAINTTYPE", "DESCRIPTION",
								"STATUS").init("GetComplaintStatus");
					} else {
						showErrorDialog(ComplaintStatus.this, getResources()
								.getString(R.string.checkinternet),
								R.drawable.error);

					}

				} catch (Exception e) {
					// Any exception while building or starting the request is printed and logged
					// to Crashlytics, and the screen stays as it was.
					e.printStackTrace();
					Crashlytics.logException(e);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back finishes this screen and opens HomePage with CLEAR_TOP and a backpage extra of
		// "home", sliding in from the left.
		finish();
		Intent intent = new Intent(ComplaintStatus.this, HomePage.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("backpage", "home");
		startActivity(intent);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes any progress dialog left open by a pending request when the screen is paused.
		dismissProgressDialog();
	}
}
