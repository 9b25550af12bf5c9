/*
 * Collects a firm, a date range and, for users with two wallets, a wallet choice, then loads the
 * member ledger and opens MemberLedgerReport to show it. The firm comes from an
 * AutoCompleteTextView: clicking a suggestion stores its member code in firmId, and any later edit
 * clears firmId, so a search needs a chosen suggestion. Dates work as in
 * MemberDiscLedgerReportInput, with static day, month and year fields set by two
 * DatePickerDialogs. The search button validates its inputs in order, then either asks for a
 * wallet through showWalletSelection or calls fetchLedgerFor with wallet 1. On success the screen
 * hands over to the report and finishes.
 */
package com.obnelia;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

import app.loader.LedgerFetcher;
import app.resources.model.FirmItem;
import app.resources.model.LedgerEntry;
import app.resources.common.SessionStore;
import app.callback2.LedgerCallback;
import app.dashboard.menu.FirmAdapter;
import app.dashboard.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class MemberLedger extends BaseActivity {
    /**
     * Static views that both picker listeners and the search button read and write.
     */
    public static TextView fromDateView, toDateView;
    /**
     * Replaced by the result of getFirmList. When that result is null, the firm input gets no
     * adapter and offers no suggestions.
     */
    public ArrayList<FirmItem> firms = null;
    public String fromDate;
    public String toDate;
    public String displayDate;
    public String firmCode;
    public String firmName;
    /**
     * An empty firmId means no firm has been chosen. Only a suggestion click sets it, and any text
     * change clears it.
     */
    public String firmId = "";
    public FirmAdapter firmAdapter;
    public Button searchButton;
    public AutoCompleteTextView firmInput;
    public TextView titleView;
    public Calendar calendar;
    /**
     * Static, so these values are shared across instances. The month is stored 1-based.
     */
    public static int year;
    public static int month;
    public static int day;
    public static int toYear;
    public static int toMonth;
    public static int toDay;
    public DatePickerDialog fromDatePicker, toDatePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberledger);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(MemberLedger.this));
        }

        String headerTextString = getResources().getString(R.string.lbl_memberledger);
        titleView = (TextView) findViewById(R.id.tv_report);
        titleView.setText(headerTextString);

        // walletChoice is inherited from BaseActivity: 1 means the first (regular) wallet and 2
        // the second.
        walletChoice = 1;

        firms = new ArrayList<FirmItem>();

        fromDateView = (TextView) findViewById(R.id.setTrnFromdate);
        toDateView = (TextView) findViewById(R.id.setTrnTodate);
        searchButton = (Button) findViewById(R.id.btn);
        final RecyclerView reportList = (RecyclerView) findViewById(R.id.listTrnReport);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = year;
        toMonth = month;
        toDay = day;
        // Today's date as day/month/year, without the trailing space that the pickers append.
        displayDate = day + "/" + month + "/" + year;

        // Both views are prefilled with today, so the empty-date checks pass even if the user
        // never opens a picker.
        fromDateView.setText(displayDate);
        toDateView.setText(displayDate);

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // The dialog opens at the stored from date, with month-1 giving the 0-based month
                // the dialog expects.
                fromDatePicker = new DatePickerDialog(MemberLedger.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        day = dayOfMonth;
                        // The picker's month counts from 0, so monthOfYear 3 is stored as month 4.
                        month = monthOfYear + 1;
                        // The year parameter hides the static field, so the class name is needed
                        // to update the from-year.
                        MemberLedger.year = year;
                        // set selected date to the TextView
                        fromDateView.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(MemberLedger.year).append(" "));
                    }
                }, year, month - 1, day);
                // Show the DatePickerDialog
                fromDatePicker.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                toDatePicker = new DatePickerDialog(MemberLedger.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        toDay = dayOfMonth;
                        toMonth = monthOfYear + 1;
                        // "year" here is the parameter, so toYear takes the picked year.
                        toYear = year;
                        // set selected date to the TextView
                        toDateView.setText(new StringBuilder().append(toDay).append("/").append(toMonth).append("/").append(toYear).append(" "));
                    }
                }, toYear, toMonth - 1, toDay);
                // Show the DatePickerDialog
                toDatePicker.show();
            }
        });

        firmInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        firmInput.requestFocus();

        // Firms are loaded once with an empty filter; the adapter is attached only if a list came
        // back.
        firms = getFirmList(this, "");
        if (firms != null) {
            firmAdapter = new FirmAdapter(this, R.layout.autocompletetextview_layout, firms);
            firmInput.setThreshold(3);// suggestions start from the third character
            firmInput.setAdapter(firmAdapter);
        }

        // Any change to the firm text drops the chosen firm. Choosing a suggestion sets the text
        // first and then sets firmId again in the item click listener below.
        firmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                firmId = "";
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        firmInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A click is ignored while the adapter holds no items.
                if (firmAdapter.getCount() > 0) {
                    hideKeyboard(MemberLedger.this);
                    FirmItem selectedFirm = firmAdapter.getItem(arg2);
                    firmCode = selectedFirm.getMemberCode();
                    firmName = selectedFirm.getFirmName();
                    // firmCode and firmId both get the member code, and firmId is the value
                    // fetchLedgerFor sends.
                    firmId = selectedFirm.getMemberCode();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: firm text, from date, to date, then firmId. Typed
                // firm text that was never picked from the suggestions passes the first check but
                // fails the firmId check.
                if (firmInput.getText().toString().length() == 0) {
                    showToastDialog(MemberLedger.this, MemberLedger.this.getResources().getString(R.string.plsenterfirm), R.drawable.error);
                    firmInput.requestFocus();
                    return;
                }
                if (fromDateView.getText().toString().length() == 0) {
                    showToastDialog(MemberLedger.this, MemberLedger.this.getResources().getString(R.string.plsenterdate), R.drawable.error);
                    return;
                }
                if (toDateView.getText().toString().length() == 0) {
                    showToastDialog(MemberLedger.this, MemberLedger.this.getResources().getString(R.string.plsenterdate), R.drawable.error);
                    return;
                }
                if (firmId.isEmpty()) {
                    showToastDialog(MemberLedger.this, "Firm name is not Valid", R.drawable.error);
                    firmInput.requestFocus();
                    return;
                } else {
                    fromDate = fromDateView.getText().toString();
                    toDate = toDateView.getText().toString();
                    // Validation uses the numeric static fields, not the view texts stored just
                    // above.
                    boolean is_valid = validateDateRange(MemberLedger.this, month, year, day, toMonth, toYear, toDay, "validatebothFromToDate");
                    if (is_valid) {
                        try {
                            // A wallet type of 2 asks the user to choose a wallet first. Any other
                            // type fetches at once with wallet 1.
                            if (SessionStore.getWalletType() == 2) {
                                final CharSequence[] items = {"Regular Wallet", "DMR Wallet"};
                                showWalletSelection(MemberLedger.this, items);
                            } else {
                                walletChoice = 1;
                                fetchLedgerFor(MemberLedger.this, walletChoice);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    //wallet selection(Regular and DMR wallet) for ledger report
    @Override
    public void showWalletSelection(Context myContext, CharSequence[] items) {
        // The dialog cannot be cancelled by touching outside it, so it closes only through OK,
        // Cancel or a fetch.
        AlertDialog.Builder adb = new AlertDialog.Builder(myContext);
        adb.setTitle("Wallet Selection");
        adb.setCancelable(false);
        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // OK fetches with whatever walletChoice the list last set.
                    fetchLedgerFor(MemberLedger.this, walletChoice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel resets the choice to the regular wallet and does not fetch.
                walletChoice = 1;
                dialog.dismiss();
            }
        });

        // The checked row is walletChoice-1, and a tap stores which+1. So "Regular Wallet" (row 0)
        // gives 1 and "DMR Wallet" (row 1) gives 2.
        adb.setSingleChoiceItems(items, walletChoice - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                walletChoice = which + 1;
            }
        });

        adb.create().show();
    }

    //call api and check response, if success redirect to report else an error message displayed
    public final void fetchLedgerFor(MemberLedger ledger, int wallet) {
        // With no network, the checkinternet message is shown and no request is made.
        if (isNetworkConnected(MemberLedger.this)) {
            // Any open progress dialog is closed before the new loader starts.
            dismissProgressDialog();
            // The firm, the wallet number and the five column keys go to the fetcher, and the
            // request name "GetMemberLedger" is passed to load.
            new LedgerFetcher(MemberLedger.this, fromDate, toDate, new LedgerCallback() {
                @Override
                public void onLoaded(ArrayList<LedgerEntry> entries) {
                    if (SessionStore.getStatusCode().equals("0")) {
                        walletChoice = 1;
                        // The Intent carries no data. MemberLedgerReport reads LedgerFetcher's
                        // static totals and entries instead.
                        Intent intent = new Intent(MemberLedger.this, MemberLedgerReport.class);
                        MemberLedger.this.startActivity(intent);
                        MemberLedger.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        finish();
                    } else {
                        BasePage.showErrorDialog(MemberLedger.this, SessionStore.getStatusMessage(), R.drawable.error);
                    }
                    // The wallet resets to 1 after both success and failure, so the next search
                    // starts from the regular wallet.
                    walletChoice = 1;
                }
            }, firmId, wallet, "TRNDATE", "PARTICULARS", "DRAMT", "CRAMT", "BALANCE").load("GetMemberLedger");
        } else {
            BasePage.showErrorDialog(MemberLedger.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    //Redirect to home screen
    @Override
    public void onBackPressed() {
        // The screen finishes and opens HomePage with CLEAR_TOP and backpage "report".
        finish();
        Intent homeIntent = new Intent(MemberLedger.this, HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("backpage", "report");
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Any progress dialog is closed when the screen is paused.
        dismissProgressDialog();
    }
}
