/*
 * Collects a date range, a status filter and a payment mode, then requests the list of received
 * top-ups and opens TopupReceiveListReport when the session status code is 0. Payment modes come
 * from the local database table when it has rows, which also fills BasePage.codeIndexMap with
 * name-to-ID entries. Otherwise they come from a server loader that swaps in a new spinner adapter
 * when the list arrives. The date fields work as in TopupList: static 1-based day, month and year
 * values reset to today in onCreate. Submitting goes through the wallet chooser when the wallet
 * type is 2; otherwise it sets walletChoice to 1 and calls onProgress, which runs
 * fetchTopupReceiveList.
 */
package com.obnelia;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BasePage;

import app.loader.PaymentModeLoader;
import app.loader.TransactionRequest;
import app.resources.common.SessionStore;
import app.resources.model.TopupGroup;
import app.callback2.ActivityCallbacks;
import app.callback2.OnListLoaded;
import app.callback2.SelectionListener;
import app.db.AppDatabaseHelper;
import app.listener2.RechargeListener;
import app.aeps.report.OptionSpinnerAdapter;
import app.dashboard.menu.TopupReceiveListAdapter;
import app.dashboard.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TopupReceiveList extends BaseActivity implements ActivityCallbacks, RechargeListener {

    /**
     * Static, so shared by every instance of this screen and reset each time onCreate runs.
     */
    public static TextView fromDateView;
    public static TextView toDateView;

    /**
     * Months are kept 1-based, and the pickers below convert to and from DatePickerDialog's
     * 0-based months.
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

    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;
    public Calendar calendar;
    public String defaultDate;
    public String fromDate;
    public String toDate;

    /**
     * Spinner positions 0 to 3 follow this order, and fetchTopupReceiveList turns the selected
     * position into the status code sent with the request.
     */
    public String statusOptions[] = {"All Status", "Accepted", "Rejected", "Pending"};
    public Spinner statusSpinner;
    public Spinner modeSpinner;

    public AppDatabaseHelper dbHelper;
    public Cursor cursor = null;
    public ArrayList<String> paymentModes;
    /**
     * Scratch values for the row being read while loading payment modes; after the loop they hold
     * the last row's values.
     */
    public String selectedPaymentMode;

    public int selectedPaymentModeId;

    @Override
    public void onComplete() {

    }

    @Override
    public void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        setContentView(R.layout.topupreceivelist);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        String title = getResources().getString(R.string.topuprcv);
        titleView = findViewById(R.id.tv_report);
        titleView.setText(title);
        statusSpinner = findViewById(R.id.trStatus);
        modeSpinner = findViewById(R.id.trmode);
        searchView = findViewById(R.id.autoCompleteTextView2);
        // The layout is shared with TopupList, so here the firm search box is hidden and the
        // status and mode spinners are used instead.
        searchView.setVisibility(View.GONE);

        submitButton = findViewById(R.id.btn_ledgerSubmit);
        fromDateView = findViewById(R.id.setTrnFromdate);
        toDateView = findViewById(R.id.setTrnTodate);

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        defaultDate = fromDay + "/" + fromMonth + "/" + fromYear;
        fromDateView.setText(defaultDate);
        toDateView.setText(defaultDate);
        modeSpinner.setVisibility(View.VISIBLE);

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(TopupReceiveList.this, R.layout.listview_raw, statusOptions);
        statusSpinner.setAdapter(statusAdapter);

        paymentModes = new ArrayList<>();
        dbHelper = new AppDatabaseHelper(this);

        // Local rows take precedence over the network: fetchPaymentModes is called only when the
        // table yields no cursor or no rows.
        cursor = dbHelper.getAllRows(AppDatabaseHelper.paymentModeTable);
        if (cursor != null && cursor.getCount() > 0) {
            // The map is replaced rather than extended, so it holds only this table's modes, and a
            // repeated mode name keeps the ID of its last row.
            BasePage.codeIndexMap = new HashMap<>();
            // moveToFirst must come before any read; the do-while then reads each row once, and
            // the count check above guarantees there is at least one.
            cursor.moveToFirst();
            do {
                selectedPaymentModeId = cursor.getInt(cursor.getColumnIndex("ID"));
                selectedPaymentMode = cursor.getString(cursor.getColumnIndex("PaymentMode"));
                paymentModes.add(selectedPaymentMode);
                BasePage.codeIndexMap.put(selectedPaymentMode, selectedPaymentModeId);

            } while (cursor.moveToNext()); // move to next row

        } else {
            fetchPaymentModes();

        }
        // When the modes come from the server, this adapter may start with the still-empty list,
        // and fetchPaymentModes' callback replaces it.
        OptionSpinnerAdapter spinnerAdapter = new OptionSpinnerAdapter(TopupReceiveList.this, R.layout.listview_raw, R.id.desc, paymentModes);
        modeSpinner.setAdapter(spinnerAdapter);

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens on the stored date, passing the month back as 0-based; a pick
                // in the third month arrives as 2, is stored as 3, and the view shows day/3/year
                // followed by a space.
                fromDatePicker = new DatePickerDialog(TopupReceiveList.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        fromDay = selectedDay;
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
                // Applies the same month conversion as the from-date picker to the to-date fields.
                toDatePicker = new DatePickerDialog(TopupReceiveList.this, new DatePickerDialog.OnDateSetListener() {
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

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The date strings are built at submit time from the static fields, with no zero
                // padding, and the request reads them later even if the wallet chooser delays it.
                fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
                toDate = toDay + "/" + toMonth + "/" + toYear;

                try {

                    // Wallet type 2 shows a chooser whose answer arrives in onProgress; any other
                    // type sets walletChoice to 1 and continues straight away.
                    if (SessionStore.getWalletType() == 2) {
                        CharSequence[] walletOptions = {"Regular Wallet", "DMR Wallet"};
                        showWalletSelection(TopupReceiveList.this, walletOptions);
                    } else {
                        walletChoice = 1;
                        onProgress(walletChoice);
                    }

                } catch (Exception ex) {
                    // A failure here installs a new CrashHandler as the default handler, and the
                    // exception is not rethrown.
                    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupReceiveList.this));
                }


            }
        });

    }

    /**
     * Asks the server for payment modes, telling the loader to read the ID and NAME columns. The
     * callback replaces paymentModes with the received list and rebuilds the spinner adapter, so
     * the spinner keeps its earlier contents until the server answers. On an exception the trace
     * is printed and a new CrashHandler becomes the default handler.
     */
    public void fetchPaymentModes() {
        try {
            PaymentModeLoader paymentModeLoader = new PaymentModeLoader(TopupReceiveList.this, new SelectionListener() {
                @Override
                public void onLoaded(ArrayList<String> list) {
                    paymentModes = list;
                    OptionSpinnerAdapter spinnerAdapter = new OptionSpinnerAdapter(TopupReceiveList.this, R.layout.listview_raw, R.id.desc, paymentModes);
                    modeSpinner.setAdapter(spinnerAdapter);
                }
            }, "ID", "NAME", true);
            paymentModeLoader.start("GetPaymentMode");
        } catch (Exception ex) {

            ex.printStackTrace();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupReceiveList.this));
        }
    }

    @Override
    public void onProgress(int walletNumber) {
        // Runs the request, which takes the wallet from the walletChoice field read inside
        // fetchTopupReceiveList.
        fetchTopupReceiveList();
    }

    public final void fetchTopupReceiveList() {
        try {

            // Worked through the mapping: Accepted at position 1 sends 1, Rejected at 2 sends 9,
            // Pending at 3 sends 0, and All Status at 0, or any other position, sends -1.
            int i = statusSpinner.getSelectedItemPosition();

            // map the chosen status to the code the request expects
            switch (i) {
                case 1:
                    i = 1;
                    break;
                case 2:
                    i = 9;
                    break;
                case 3:
                    i = 0;
                    break;
                default:
                    i = -1;
                    break;
            }

            // No request starts without a network connection; an error dialog is shown instead.
            if (BasePage.isNetworkConnected(TopupReceiveList.this)) {
                // Along with the mapped status code and both date strings, the request receives
                // the column names for the loader, the mode spinner's position index and the
                // wallet choice.
                TransactionRequest transactionRequest = new TransactionRequest(TopupReceiveList.this, new OnListLoaded() {
                    @Override
                    public void onLoaded(ArrayList<TopupGroup> list) {
                        // Status 0 opens TopupReceiveListReport and finishes this screen; any
                        // other status shows the session's message in an error dialog.
                        if (SessionStore.getStatusCode().equals("0")) {
                            Intent i = new Intent(TopupReceiveList.this, TopupReceiveListReport.class);
                            i.putExtra("topupreport", "trlist");
                            startActivity(i);
                            finish();

                        } else {
                            BasePage.showErrorDialog(TopupReceiveList.this, SessionStore.getStatusMessage(), R.drawable.error);
                        }

                    }
                }, fromDate, toDate, i, "ORDERDATE", "ORDERAMT", "PAYMENTMODE", "TOPUPDATE", "TOPUPAMT", "TOPUPBY", "STATUS", modeSpinner.getSelectedItemPosition(), walletChoice);
                transactionRequest.start("GetTopupReceiveList");
            } else {
                BasePage.showErrorDialog(TopupReceiveList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            // Exceptions are only printed, so a failed request leaves the screen as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to HomePage with CLEAR_TOP, passing "support" as the backpage extra where
        // TopupList passes "report".
        finish();
        Intent intent = new Intent(TopupReceiveList.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "support");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes BasePage's progress dialog so it does not outlive this screen's time in the
        // foreground.
        BasePage.dismissProgressDialog();
    }

    @Override
    public void onFinished() {

        // Status 0 shows the session message with an OK button that dismisses the dialog and calls
        // removeSelected on a new TopupReceiveListAdapter; any other code shows the message as an
        // error dialog.
        if (SessionStore.getStatusCode().equals("0")) {
            AlertDialog.Builder build = new AlertDialog.Builder(TopupReceiveList.this);
            build.setTitle(R.string.app_name);
            build.setMessage(SessionStore.getStatusMessage());
            build.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    new TopupReceiveListAdapter().removeSelected();
                }
            });
            build.show();
            return;
        } else {
            BasePage.showErrorDialog(TopupReceiveList.this, SessionStore.getStatusMessage(), R.drawable.error);
            return;
        }

    }

}
