/*
 * Lets the user pick a date range and, optionally, a firm from typed suggestions, then requests
 * the top-up list and opens TopupListReport when the session status code is 0. The dates live in
 * static day, month and year fields with 1-based months. onCreate resets them to today and the two
 * date pickers update them. The submit handler formats them into day/month/year strings. When the
 * session's wallet type is 2, a wallet chooser runs first and its answer comes back through
 * onProgress; otherwise wallet 1 is used directly. Both paths end in fetchTopupList, whose loader
 * callback either navigates to the report or shows an error dialog.
 */
package com.obnelia;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BasePage;

import app.loader.TopupListLoader;
import app.resources.model.FirmItem;
import app.resources.common.SessionStore;
import app.resources.model.TopupGroup;
import app.callback2.ActivityCallbacks;
import app.callback2.OnListLoaded;
import app.listener2.RechargeListener;
import app.dashboard.menu.FirmAdapter;
import app.dashboard.menu.TopupListAdapter;
import app.dashboard.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class TopupList extends BaseActivity implements ActivityCallbacks, RechargeListener {

    /**
     * Static, so these views and the date parts below are shared by every instance of this screen,
     * and onCreate rebinds and resets them each time it runs.
     */
    public static TextView fromDateView;
    public static TextView toDateView;

    /**
     * Months are kept 1-based here while DatePickerDialog works with 0-based months, so values are
     * shifted by one in each direction.
     */
    public static int fromYear;
    public static int fromMonth;
    public static int fromDay;

    public static int toYear;
    public static int toMonth;
    public static int toDay;

    public Button submitButton;
    public AutoCompleteTextView searchView;
    public TextView titleView;

    public FirmAdapter suggestionAdapter;
    public ArrayList<FirmItem> items = null;

    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;
    public Calendar calendar;
    public String defaultDate;
    public String fromDate;
    public String toDate;

    /**
     * Both id and code receive the chosen firm's member code, and only selectedItemName is passed
     * to the loader; it stays at its empty default until a suggestion is picked.
     */
    public String selectedItemId;
    public String selectedItemCode;
    public String selectedItemName = "";
    public Spinner statusSpinner;
    @Override
    public void onComplete() {

    }

    @Override
    public void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        setContentView(R.layout.topupreceivelist);
        // The instanceof check skips installing a new CrashHandler when one is already the default
        // handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        this.initBaseViews();

        String title = getResources().getString(R.string.topuplist);
        titleView = (TextView) findViewById(R.id.tv_report);
        titleView.setText(title);
        fromDateView = findViewById(R.id.setTrnFromdate);
        toDateView = findViewById(R.id.setTrnTodate);
        statusSpinner = findViewById(R.id.trStatus);
        // The layout is shared with TopupReceiveList, and the status filter it contains is hidden
        // on this screen.
        statusSpinner.setVisibility(View.GONE);

        searchView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView2);
        searchView.requestFocus();
        items = new ArrayList<>();

        submitButton = findViewById(R.id.btn_ledgerSubmit);

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives the display month; in the fifth month
        // fromMonth is 5 and defaultDate reads day/5/year with no zero padding.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        defaultDate = fromDay + "/" + fromMonth + "/" + fromYear;
        fromDateView.setText(defaultDate);
        toDateView.setText(defaultDate);

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens on the stored date, and fromMonth - 1 converts the month back
                // to the picker's 0-based form.
                fromDatePicker = new DatePickerDialog(TopupList.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        fromDay = selectedDay;
                        // A pick in the third month arrives as selectedMonth 2 and is stored as 3,
                        // after which the view shows day/3/year followed by a space.
                        fromMonth = selectedMonth + 1;
                        fromYear = selectedYear;
                        // set selected date into textview
                        fromDateView.setText(new StringBuilder().append(fromDay)
                                .append("/").append(fromMonth).append("/").append(fromYear)
                                .append(" "));
                    }
                }, fromYear, fromMonth - 1, fromDay);
                fromDatePicker.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the from-date picker, but reads and writes the to-date fields.
                toDatePicker = new DatePickerDialog(TopupList.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        toDay = selectedDay;
                        toMonth = selectedMonth + 1;
                        toYear = selectedYear;
                        toDateView.setText(new StringBuilder().append(toDay)
                                .append("/").append(toMonth).append("/").append(toYear)
                                .append(" "));
                    }
                }, toYear, toMonth - 1, toDay);
                toDatePicker.show();
            }
        });

        // The assignment and the null check happen in one step: when getFirmList returns null,
        // items becomes null and no adapter is attached to the search box.
        if ((items = getFirmList(this, "")) != null) {
            suggestionAdapter = new FirmAdapter(this, R.layout.autocompletetextview_layout, items);
            // With a threshold of 3, suggestions appear only after three characters are typed.
            searchView.setThreshold(3);
            searchView.setAdapter(suggestionAdapter);
        }

        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes the adapter's current filtered list, and the count check skips
                // the lookup when the adapter holds no items.
                if (suggestionAdapter.getCount() > 0) {
                    hideKeyboard(TopupList.this);
                    FirmItem item = suggestionAdapter.getItem(position);
                    selectedItemId = item.getMemberCode();
                    selectedItemCode = item.getMemberCode();
                    selectedItemName = item.getFirmName();
                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The strings are rebuilt from the static fields at submit time, so they hold the
                // last picked dates even when the wallet chooser delays the request.
                fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
                toDate = toDay + "/" + toMonth + "/" + toYear;


                // Nothing is sent unless validateDateRange returns true for the two dates.
                boolean validRange = validateDateRange(TopupList.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate");

                if (validRange) {

                    try {

                        // Wallet type 2 asks the user to choose a wallet, and the choice arrives
                        // in onProgress; any other type always uses wallet 1.
                        if (SessionStore.getWalletType() == 2) {
                            CharSequence[] walletOptions = {"Regular Wallet", "DMR Wallet"};
                            showWalletSelection(TopupList.this, walletOptions);
                        } else {
                            walletChoice = 1;
                            fetchTopupList(walletChoice);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            }
        });
    }
    /**
     * Checks connectivity first; with no network an error dialog is shown and no request starts.
     * The loader receives the firm name, both date strings, the wallet number and the column names
     * it should read, and the request is started under the GetTopupList name.
     */
    public final void fetchTopupList(int walletChoice) {
        try {
            if (BasePage.isNetworkConnected(TopupList.this)) {
                TopupListLoader topupListLoader = new TopupListLoader(TopupList.this, new OnListLoaded() {
                    @Override
                    public void onLoaded(ArrayList<TopupGroup> list) {
                        // TopupListReport reads its rows and total from static fields on
                        // TopupListLoader, so it is opened only here, after the loader has
                        // reported back, and this screen is finished.
                        if (SessionStore.getStatusCode().equals("0")) {
                            Intent i = new Intent(TopupList.this, TopupListReport.class);
                            i.putExtra("topupreport", "tlist");
                            startActivity(i);
                            finish();

                        } else {
                            BasePage.showErrorDialog(TopupList.this, SessionStore.getStatusMessage(), R.drawable.error);
                        }

                    }
                }, selectedItemName, fromDate, toDate, walletChoice,"FIRMNAME", "MEMBERCODE", "ORDERDATE",
                        "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT");
                topupListLoader.start("GetTopupList");
            } else {
                BasePage.showErrorDialog(TopupList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the trace is printed and a new CrashHandler replaces the default
            // uncaught exception handler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupList.this));
        }
    }
    @Override
    public void onProgress(int walletNumber) {
        fetchTopupList(walletNumber);
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then returns to HomePage with CLEAR_TOP so an existing HomePage on the
        // stack is brought forward, passing the backpage extra for it to read.
        finish();
        Intent intent = new Intent(TopupList.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog held by BasePage so it does not stay up once this screen
        // leaves the foreground.
        BasePage.dismissProgressDialog();
    }

    @Override
    public void onFinished() {
        // Status 0 shows the session message in a dialog whose OK button dismisses it and calls
        // removeSelectedItem on a new TopupListAdapter; any other status shows the message as an
        // error dialog.
        if (SessionStore.getStatusCode().equals("0")) {
            AlertDialog.Builder build = new AlertDialog.Builder(TopupList.this);
            build.setTitle(R.string.app_name);
            build.setMessage(SessionStore.getStatusMessage());
            build.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    new TopupListAdapter().removeSelectedItem();
                }
            });
            build.show();
            return;
        } else {
            BasePage.showErrorDialog(TopupList.this, SessionStore.getStatusMessage(), R.drawable.error);
            return;
        }

    }
}
