/*
 * Collects a date range, a transaction status and an operator for the offline services report,
 * requests the report, and opens OSerReport when the server reports success. onCreate fills the
 * status spinner from two parallel string arrays and the operator spinner from getUbServiceList.
 * It also wires two date pickers that write into static day, month and year fields and their
 * static TextViews. The submit handler validates the inputs, maps the chosen status name to its id
 * and the chosen operator position to its SMS code, then checks the range with validateDateRange
 * and the connection before calling OfflineReportLoader.loadReport. The loader's callback decides
 * the outcome from SessionStore's status code.
 */
package com.obnelia;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.OfflineReportGeSe;

import app.callback2.OfflineReportCallback;
import app.dashboard.crash.CrashHandler;
import app.aeps.report.OptionSpinnerAdapter;
import app.loader.OfflineReportLoader;
import app.resources.model.ServiceItem;
import app.resources.common.SessionStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class OSerRptInput extends BaseActivity {
    public Calendar calendar;
    public DatePickerDialog fromDialog, toDialog;
    /**
     * Static, so the picked dates are shared by every instance of this screen and keep their
     * values after it closes. Months are stored 1-based (January = 1), unlike Calendar and
     * DatePicker.
     */
    public static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    /**
     * Static views written by the date-set callbacks. The submit handler treats empty text in
     * either one as a date not yet chosen.
     */
    public static TextView fromDateText, toDateText;
    public Button submitButton;
    /**
     * Holds the operators in the same order as the operator spinner items, so a spinner position
     * indexes straight into this list.
     */
    public ArrayList<ServiceItem> operators = null;
    public TextView reportNameText;
    public Spinner statusSpinner, operatorSpinner;
    /**
     * Maps each status display name to its id, built from the statusOption and statusID arrays. If
     * two options share a name, the later id wins.
     */
    public HashMap<String, String> statusIds;
    public String fromDate;
    public String toDate;
    public String statusId;
    public String operatorId;

    @Override
    public void onBackPressed() {

        // Closes this screen and returns to HomePage with "backpage" set to "report", bringing an
        // existing HomePage to the front via CLEAR_TOP.
        finish();
        Intent to = new Intent(this, HomePage.class);
        to.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        to.putExtra("backpage", "report");
        startActivity(to);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any progress dialog still open when the screen goes to the background.
        dismissProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler(this));
        }
        setupToolbar();
        String title = getResources().getString(R.string.offlineservicesreport);
        setHomeTitle(title);
        reportNameText = (TextView) findViewById(R.id.tv_reportname);
        reportNameText.setText(title);
        submitButton = (Button) findViewById(R.id.btn_trnreport);
        recyclerView = (RecyclerView) findViewById(R.id.listTrnReport);
        operators = new ArrayList<>();
        statusIds = new HashMap<>();
        fromDateText = (TextView) findViewById(R.id.setTrnFromdate);
        toDateText = (TextView) findViewById(R.id.setTrnTodate);
        statusSpinner = (Spinner) findViewById(R.id.trn_status);
        operatorSpinner = (Spinner) findViewById(R.id.trn_operator);
        String[] statusValues = getResources().getStringArray(R.array.statusOption);
        String[] statusIdValues = getResources().getStringArray(R.array.statusID);
        ArrayList<String> statusList = new ArrayList<>(Arrays.asList(statusValues));
        // Pairs the two arrays by index, so statusID must have at least as many entries as
        // statusOption or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < statusValues.length; i++) {
            statusIds.put(statusValues[i], statusIdValues[i]);
        }

        OptionSpinnerAdapter statusAdapter = new OptionSpinnerAdapter(this, R.layout.listview_raw, R.id.desc, statusList);
        statusSpinner.setAdapter(statusAdapter);
        try {
            // A null list or an out-of-range index while building the names is caught below and
            // shown as a generic error, leaving the operator spinner without an adapter.
            operators = getUbServiceList(this, true);
            String[] itemValues = new String[operators.size()];
            for (int j = 0; j < operators.size(); j++) {
                itemValues[j] = operators.get(j).getServiceName();
            }
            OptionSpinnerAdapter desc_adapter;
            ArrayList<String> desc_arry = new ArrayList<>(Arrays.asList(itemValues));
            desc_adapter = new OptionSpinnerAdapter(this, R.layout.listview_raw, R.id.desc, desc_arry);
            operatorSpinner.setAdapter(desc_adapter);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
            showErrorDialog(this, getResources().getString(R.string.error_occured), R.drawable.error);
        }

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 stores a human month: March gives 2 + 1 = 3. The
        // pickers subtract 1 again when they open.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Both ends default to today and serve as the pickers' initial dates.
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        final String min_date = toDay + "/" + toMonth + "/" + toYear;
        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is created on every tap and opens at the last picked from date,
                // with fromMonth converted back to 0-based.
                fromDialog = new DatePickerDialog(OSerRptInput.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                fromDay = dayOfMonth;
                                // monthOfYear from DatePicker is 0-based. Choosing 5 June gives
                                // monthOfYear 5, so fromMonth becomes 6 and the text reads "5/6/"
                                // followed by the year and a trailing space.
                                fromMonth = monthOfYear + 1;
                                fromYear = year;
                                fromDateText.setText(fromDay + "/"
                                        + (fromMonth) + "/" + fromYear + " ");

                            }
                        }, fromYear, fromMonth - 1, fromDay);
                fromDialog.show();
            }

        });
        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Works like the from picker, but reads and writes the to date fields and
                // toDateText.
                toDialog = new DatePickerDialog(OSerRptInput.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                toDay = dayOfMonth;
                                toMonth = monthOfYear + 1;
                                toYear = year;
                                toDateText.setText(toDay + "/" + (toMonth)
                                        + "/" + toYear + " ");

                            }
                        }, toYear, toMonth - 1, toDay);
                toDialog.show();
            }

        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: from text, to text,
                // status selection, operator selection. getSelectedItemPosition is negative only
                // when a spinner has no selection, as with an empty adapter.
                if (fromDateText.getText().toString().length() == 0) {

                    showErrorDialog(OSerRptInput.this, getResources().getString(R.string.selectdate), R.drawable.error);

                    fromDateText.requestFocus();

                } else if (toDateText.getText().toString().length() == 0) {

                    showErrorDialog(OSerRptInput.this, getResources().getString(R.string.selectdate), R.drawable.error);

                    toDateText.requestFocus();
                } else if (statusSpinner.getSelectedItemPosition() < 0) {

                    showErrorDialog(OSerRptInput.this, getResources().getString(R.string.plsselectstatusoption), R.drawable.error);

                    statusSpinner.requestFocus();
                } else if (operatorSpinner.getSelectedItemPosition() < 0) {

                    showErrorDialog(OSerRptInput.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);

                    operatorSpinner.requestFocus();
                } else {
                    String statusName = statusSpinner.getSelectedItem().toString();
                    statusId = statusIds.get(statusName);
                    // The spinner position indexes operators because both were filled in the same
                    // order. The operator is sent as its SMS code, not its name.
                    operatorId = operators.get(operatorSpinner.getSelectedItemPosition()).getSmsCode();
                    // Dates are sent as day/month/year without zero padding; 5 June becomes "5/6/"
                    // followed by the year.
                    fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
                    toDate = toDay + "/" + toMonth + "/" + toYear;

                    // The request goes out only when validateDateRange accepts both ends;
                    // otherwise nothing further happens in this handler.
                    if (validateDateRange(OSerRptInput.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {

                        try {

                            if (BasePage.isNetworkConnected(OSerRptInput.this)) {
                                try {
                                    new OfflineReportLoader(OSerRptInput.this, new OfflineReportCallback() {
                                        @Override
                                        public void onLoaded(ArrayList<OfflineReportGeSe> dataList) {
                                            // A status code of "0" in SessionStore opens
                                            // OSerReport, which reads the rows from
                                            // OfflineReportLoader. Any other code shows the stored
                                            // status message. dataList itself is not used here.
                                            if (SessionStore.getStatusCode().equals("0")) {
                                                Intent next = new Intent(OSerRptInput.this, OSerReport.class);
                                                startActivity(next);
                                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                            } else {
                                                showErrorDialog(OSerRptInput.this, SessionStore.getStatusMessage(), R.drawable.error);
                                            }
                                        }
                                    }, fromDate, toDate, operatorId, statusId).loadReport("GetOfflineTransactionReport");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // When offline, the user gets the check-internet error and no
                                // request is made.
                                showErrorDialog(OSerRptInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            }
        });

    }


    /**
     * These static accessors read or replace the picker dialogs and the operator list of a given
     * instance. Each setter returns the dialog it was passed.
     */
    public static DatePickerDialog getFromDialog(OSerRptInput register) {

        return register.fromDialog;
    }

    public static DatePickerDialog setFromDialog(OSerRptInput register, DatePickerDialog dialog) {
        register.fromDialog = dialog;
        return dialog;
    }

    public static DatePickerDialog getToDialog(OSerRptInput register) {
        return register.toDialog;
    }

    public static DatePickerDialog setToDialog(OSerRptInput register, DatePickerDialog dialog) {
        register.toDialog = dialog;
        return dialog;
    }

    /**
     * Returns the instance's own list object, so callers share it with the spinner mapping in
     * submit.
     */
    public static ArrayList getOperators(OSerRptInput register) {

        return register.operators;
    }


}
