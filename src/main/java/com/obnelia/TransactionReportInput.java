/*
 * Collects the filters for the transaction report: a date range, a status and an operator.
 * onCreate pairs the status names with their codes, builds the operator list and sets both ends of
 * the range to today. The date pickers write into the static range fields, and submit validates
 * them before loadTransactionReport runs TransactionReportTask. When the status code is "0" the
 * report screen opens; any other code shows the server message.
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

import com.norvalia.BasePage;

import app.aeps.report.OptionSpinnerAdapter;
import app.callback2.ReportListener;
import app.dashboard.crash.CrashHandler;
import app.loader.TransactionReportTask;
import app.resources.common.SessionStore;
import app.resources.model.ReportItem;
import app.resources.model.ServiceItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Calendar;

/**
 * Transaction report filter: from and to date, status and operator. Submit loads the recharge
 * transactions (GetTransactionReport, REQTYPE TRNREP) into TransactionReportTask.resultList and
 * opens TransactionReport to show them.
 */
public class TransactionReportInput extends BaseActivity {
    /**
     * Static so that ReportActivity can set the range too. Months are held 1-based (January = 1);
     * the pickers take and give 0-based months.
     */
    public static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    public TextView fromDateText, toDateText;
    public Spinner statusSpinner, operatorSpinner;
    public Button submitButton;
    public ArrayList<ServiceItem> operators;
    /**
     * Maps each status name, as shown in the spinner, to the code sent to the server; if two names
     * are equal, the later code wins.
     */
    public HashMap<String, String> statusIds;
    /**
     * Set only on submit, as day/month/year with 1-based months and no zero padding.
     */
    public String fromDate, toDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        setupToolbar();
        String title = getResources().getString(R.string.trnreport);
        setHomeTitle(title);
        ((TextView) findViewById(R.id.tv_reportname)).setText(title);
        submitButton = (Button) findViewById(R.id.btn_trnreport);
        fromDateText = (TextView) findViewById(R.id.setTrnFromdate);
        toDateText = (TextView) findViewById(R.id.setTrnTodate);
        statusSpinner = (Spinner) findViewById(R.id.trn_status);
        operatorSpinner = (Spinner) findViewById(R.id.trn_operator);

        // Status names and ids are paired by index.
        String[] statusNames = getResources().getStringArray(R.array.statusOption);
        // statusID must have at least as many entries as statusOption, because each name index
        // reads the code at that same index.
        String[] statusCodes = getResources().getStringArray(R.array.statusID);
        statusIds = new HashMap<>();
        for (int i = 0; i < statusNames.length; i++) {
            statusIds.put(statusNames[i], statusCodes[i]);
        }
        statusSpinner.setAdapter(new OptionSpinnerAdapter(this, R.layout.listview_raw, R.id.desc,
                new ArrayList<>(Arrays.asList(statusNames))));

        // "All" first, then the prepaid, DTH and postpaid operators; a spinner position indexes
        // operators directly.
        operators = getOperatorList(this);
        ArrayList<String> operatorNames = new ArrayList<>();
        for (ServiceItem operator : operators) {
            operatorNames.add(operator.getServiceName());
        }
        operatorSpinner.setAdapter(new OptionSpinnerAdapter(this, R.layout.listview_raw, R.id.desc, operatorNames));

        Calendar calendar = Calendar.getInstance();
        // Each creation resets both ends of the range to today, so a range set in the static
        // fields before this screen is created is replaced.
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        fromDateText.setText(fromDay + "/" + fromMonth + "/" + fromYear);
        toDateText.setText(toDay + "/" + toMonth + "/" + toYear);

        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(TransactionReportInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        fromYear = year;
                        fromMonth = monthOfYear + 1;
                        fromDay = dayOfMonth;
                        fromDateText.setText(fromDay + "/" + fromMonth + "/" + fromYear);
                    }
                }, fromYear, fromMonth - 1, fromDay).show();
            }
        });
        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(TransactionReportInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        toYear = year;
                        toMonth = monthOfYear + 1;
                        toDay = dayOfMonth;
                        toDateText.setText(toDay + "/" + toMonth + "/" + toYear);
                    }
                }, toYear, toMonth - 1, toDay).show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only -1, meaning no selection, is rejected; position 0 is a valid choice here,
                // such as "All" in the operator list.
                if (statusSpinner.getSelectedItemPosition() < 0) {
                    showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.plsselectstatusoption), R.drawable.error);
                    return;
                }
                if (operatorSpinner.getSelectedItemPosition() < 0) {
                    showErrorDialog(TransactionReportInput.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                    return;
                }
                // Note the argument order month, year, day; when the check returns false, submit
                // stops without loading anything.
                if (!validateDateRange(TransactionReportInput.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
                    return;
                }
                // Day 5 of month 3 is sent as "5/3/" followed by the year, with no leading zeros.
                fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
                toDate = toDay + "/" + toMonth + "/" + toYear;
                // The status code is looked up by the selected name, so a name missing from
                // statusIds would send null.
                String statusId = statusIds.get(statusSpinner.getSelectedItem().toString());
                // The spinner position indexes operators directly, and that operator's SMS code is
                // the filter sent.
                String operatorCode = operators.get(operatorSpinner.getSelectedItemPosition()).getSmsCode();
                loadTransactionReport(operatorCode, statusId);
            }
        });
    }

    public final void loadTransactionReport(String operatorCode, String statusId) {
        // The network is checked here rather than in the click handler, so every caller of this
        // method gets the check.
        if (!BasePage.isNetworkConnected(this)) {
            showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        // Besides the range and filters, the task gets the names of the reply fields to read for
        // each row, in the order the task expects.
        new TransactionReportTask(this, new ReportListener() {
            @Override
            public void onLoaded(ArrayList<ReportItem> reportItems) {
                // TransactionReport shows TransactionReportTask.resultList, filled by this load.
                if (SessionStore.getStatusCode().equals("0")) {
                    startActivity(new Intent(TransactionReportInput.this, TransactionReport.class));
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else {
                    showErrorDialog(TransactionReportInput.this, SessionStore.getStatusMessage(), R.drawable.error);
                }
            }
        }, fromDate, toDate, operatorCode, statusId, "TRNNO", "TRNDATE", "CUSTOMERMOBILE", "AMOUNT", "STATUSTEXT",
                "SERVICENAME", "SERVICEID", "SERVICETYPE", "OPRID", "STATUSMSG").start("GetTransactionReport");
    }

    @Override
    public void onBackPressed() {
        // Returns to HomePage with CLEAR_TOP; backpage "report" differs from the "home" value the
        // other forms send.
        finish();
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any open progress dialog as the screen leaves the foreground.
        dismissProgressDialog();
    }
}
