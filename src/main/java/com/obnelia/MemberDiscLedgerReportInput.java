/*
 * Lets the user pick a from date and a to date, then loads the member discount ledger for that
 * range and lists it on this same screen. Each date picker writes the chosen day, month and year
 * into static fields and into its date TextView. The search button checks that both views have
 * text and passes the numeric fields to validateDateRange. If the range is valid it calls
 * fetchLedgerFor with the view texts, which runs a LedgerFetcher and, when SessionStore reports
 * status "0", binds the fetcher's static ledgerEntries list to the RecyclerView.
 */
package com.obnelia;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

import app.loader.LedgerFetcher;
import app.resources.model.LedgerEntry;
import app.resources.common.SessionStore;
import app.callback2.LedgerCallback;
import app.dashboard.menu.LedgerAdapter;
import app.dashboard.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class MemberDiscLedgerReportInput extends BaseActivity {

    public Calendar calendar;
    /**
     * Static, so these values are shared by every instance and outlive this screen. The month is
     * kept 1-based (January is 1), while DatePickerDialog counts months from 0.
     */
    public static int year;
    public static int month;
    public static int day;
    public TextView titleView;
    public Button searchButton;
    public RecyclerView reportList;
    public String fromDate;
    public String toDate;
    /**
     * Static views that both picker listeners and the search button read and write.
     */
    public static TextView  fromDateView, toDateView;
    public static int toYear;
    public static int toMonth;
    public static int toDay;
    public AutoCompleteTextView firmInput;
    public DatePickerDialog fromDatePicker, toDatePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger);
        // The handler is installed only when the current default is not already a CrashHandler, so
        // it is not replaced each time a screen is created.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    MemberDiscLedgerReportInput.this));
        }

        String headerTextString=getResources().getString(R.string.lbl_memberdiscledger);
        titleView =  (TextView) findViewById(R.id.tv_report);
        titleView.setText(headerTextString);

        String strtext = getIntent().getStringExtra("backpage");

        fromDateView =  (TextView) findViewById(R.id.setTrnFromdate);
        toDateView =  (TextView) findViewById(R.id.setTrnTodate);
        reportList = (RecyclerView)findViewById(R.id.listTrnReport);
        searchButton = (Button)findViewById(R.id.btn);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based month the pickers
        // store.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The to date starts equal to the from date, which is today.
        toYear=year;
        toMonth=month;
        toDay=day;
        String date_selected=day+ "/" + month +"/" + year;

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {

                // The dialog opens at the last chosen from date, or at today if none has been
                // picked; month-1 turns the stored month back into the 0-based value the dialog
                // expects.
                fromDatePicker = new DatePickerDialog(MemberDiscLedgerReportInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                        // The view text becomes day/month/year followed by a space. For example,
                        // day 7 of the fourth month is written as "7/4/" plus the year.
                        day = dayOfMonth;
                        // The picker reports months from 0, so choosing the fourth month gives
                        // monthOfYear 3, which is stored as 4.
                        month = monthOfYear+1;
                        // The listener's year parameter hides the static field, so the class name
                        // is needed here. A bare "year = year" would only reassign the parameter
                        // and leave the static from-year unchanged.
                        MemberDiscLedgerReportInput.year = year;
                        // set selected date to the TextView
                        fromDateView.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(MemberDiscLedgerReportInput.year).append(" "));

                    }
                }, year, month-1, day);
                // Show the DatePickerDialog
                fromDatePicker.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            public void onClick(View v) {
                // The dialog opens at the last chosen to date, or at today.
                toDatePicker = new DatePickerDialog(MemberDiscLedgerReportInput.this,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                        toDay = dayOfMonth;
                        toMonth = monthOfYear+1;
                        // Here "year" is the listener parameter, and the static field has a
                        // different name, so toYear takes the picked year directly.
                        toYear = year;
                        // set selected date to the TextView
                        toDateView.setText(new StringBuilder().append(MemberDiscLedgerReportInput.toDay).append("/").append(toMonth).append("/").append(MemberDiscLedgerReportInput.toYear).append(" "));
                    }
                }, toYear, toMonth-1, toDay);
                // Show the DatePickerDialog
                toDatePicker.show();
            }
        });

        firmInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        // The firm field is hidden because this ledger is fetched without a firm; fetchLedgerFor
        // passes "" and 0 in those argument positions.
        firmInput.setVisibility(View.GONE);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen does not prefill the date views, so both dates must be picked before
                // a search goes ahead.
                if (fromDateView.getText().toString().length() == 0 || toDateView.getText().toString().length() == 0) {
                    showErrorDialog(MemberDiscLedgerReportInput.this, getResources().getString(R.string.plsenterdate), R.drawable.error);
                    return;
                } else {
                    // These strings, which keep the trailing space the pickers add, are what
                    // fetchLedgerFor sends. The range check below uses the numeric static fields
                    // instead.
                    fromDate = fromDateView.getText().toString();
                    toDate = toDateView.getText().toString();

                    // Each end of the range is passed in month, year, day order.
                    boolean is_valid = validateDateRange(MemberDiscLedgerReportInput.this, month, year, day, toMonth, toYear, toDay,"validatebothFromToDate");
                    if(is_valid) {
                        try {
                            // A thrown exception is only printed, and the user sees no message.
                            fetchLedgerFor(MemberDiscLedgerReportInput.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    //call api and check response, if success show the ledger list else an error message displayed
    public final void fetchLedgerFor(Context context) {
        // Without a network connection no request is made, and the checkinternet message is shown
        // instead.
        if (BasePage.isNetworkConnected(MemberDiscLedgerReportInput.this)) {
            new LedgerFetcher(MemberDiscLedgerReportInput.this, fromDate, toDate, new LedgerCallback() {
                @Override
                public void onLoaded(ArrayList<LedgerEntry> entries) {
                    // A status code of "0" counts as success. The list is read from the static
                    // LedgerFetcher.ledgerEntries rather than from the entries parameter. Each
                    // successful load sets a new layout manager and adapter, which replace the
                    // previous ones.
                    if (SessionStore.getStatusCode().equals("0")) {
                        LedgerAdapter ledgerAdapter = new LedgerAdapter(LedgerFetcher.ledgerEntries, MemberDiscLedgerReportInput.this);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MemberDiscLedgerReportInput.this);
                        reportList.setLayoutManager(mLayoutManager);
                        reportList.setItemAnimator(new DefaultItemAnimator());
                        reportList.setAdapter(ledgerAdapter);
                        reportList.setVisibility(View.VISIBLE);
                    } else {
                        // Any other status code shows the message that SessionStore holds.
                        BasePage.showErrorDialog(MemberDiscLedgerReportInput.this, SessionStore.getStatusMessage(), R.drawable.error);
                    }
                }
            }, "", 0, "TRNDATE", "PARTICULARS", "DRAMT", "CRAMT", "BALANCE").load("GetMemberDiscLedger");
        } else {
            BasePage.showErrorDialog(MemberDiscLedgerReportInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    //Redirect to home screen
    @Override
    public void onBackPressed() {
        // The screen finishes and opens HomePage with CLEAR_TOP and backpage "report".
        finish();
        Intent in = new Intent(MemberDiscLedgerReportInput.this, HomePage.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("backpage", "report");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any progress dialog is closed when the screen is paused.
        dismissProgressDialog();
    }

}
