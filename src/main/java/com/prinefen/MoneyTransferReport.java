/*
 * Screen for filtering money-transfer transactions and requesting a report. From and to dates
 * default to today and can be changed through date pickers. A status spinner, optional sender and
 * recipient mobiles and an optional transaction ID complete the filter. submitReport checks mobile
 * lengths and the date range, then starts a report request. On status code "0" that request's
 * callback opens MTReportActivity, and otherwise it shows the error message from SessionStore. The
 * date fields and date views are static, so the most recently picked dates are shared by every
 * instance of the class.
 */
package com.prinefen;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.payment.callback.OperatorsLoadListener;
import app.payment.model.OperatorRecord;
import app.recipient.task.MtReportRequest;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.drawable2.AnimRes;
import app.resources.common.SessionStore;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;

public class MoneyTransferReport extends BasePage {
    public TextInputEditText recipientMobileEdit;
    public TextInputEditText accountNoEdit;
    public TextInputEditText senderMobileEdit;
    /**
     * All date parts hold 1-based months, as set in onCreate and the picker callbacks.
     */
    public static int fromDay;
    public static int fromMonth;
    public static int fromYear;
    public DatePickerDialog fromDialog;
    public static TextView fromDateView;
    public static int toDay;
    public static int toMonth;
    public static int toYear;
    public DatePickerDialog toDialog;
    public static TextView toDateView;
    public Spinner statusSpinner;
    public Button submitButton;

    /**
     * Order matters: the status sent is position minus one, so "All Status" gives -1, "Pending" 0
     * and so on up to "Hold", which gives 4.
     */
    public String[] statusOptions = {"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};
    public String dateText;
    public Calendar calendar;
    public TextInputLayout recipientMobileLayout, senderMobileLayout;
    /**
     * A separate BasePage instance, used to set the home title and to check the date range.
     */
    public BasePage reportHelper;

    public final void submitReport() {
        // Dates are sent as day/month/year without zero padding, so day 5 of month 3 becomes
        // "5/3/" followed by the year.
        String fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
        String toDate = toDay + "/" + toMonth + "/" + toYear;
        // "All Status" is sent as -1
        int status = statusSpinner.getSelectedItemPosition()-1;
        String customerMobile = senderMobileEdit.getText().toString();
        String recipientMobile = recipientMobileEdit.getText().toString();
        // Yields the typed text when it is not empty and an empty string otherwise.
        String transactionID = accountNoEdit.getText().toString().length() > 0 ? accountNoEdit.getText().toString() : "";
        String type = "";
        // Either mobile may be left empty; a non-empty one must be exactly 10 characters, or its
        // layout shows an error and the submit stops.
        if (customerMobile.isEmpty()) {
        } else if (customerMobile.length() != 10) {
            senderMobileLayout.setError("Please Enter 10 Digit Sender Mobile No");
            senderMobileLayout.requestFocus();
            return;
        }

        if (recipientMobile.isEmpty()) {
        } else if (recipientMobile.length() != 10) {
            recipientMobileLayout.setError("Please Enter 10 Digit Recepient Mobile No");
            recipientMobileLayout.requestFocus();
            return;
        }

        // The request goes out only when the helper accepts the from/to range in
        // "validatebothFromToDate" mode; if it does not, nothing else happens here.
        if (reportHelper.validateDateRange(MoneyTransferReport.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate"))
            try {
                if (BasePage.isNetworkConnected(MoneyTransferReport.this)) {
                    MtReportRequest mtReportRequest = new MtReportRequest(MoneyTransferReport.this, new OperatorsLoadListener() {
                        @Override
                        public void onOperatorsLoaded(ArrayList<OperatorRecord> operatorItems) {
                            if (SessionStore.getStatusCode().equals("0")) {
                                // On success the report screen is opened with a slide transition;
                                // the request's results are not passed in the intent.
                                Intent mtreportintent = new Intent(MoneyTransferReport.this, MTReportActivity.class);

                                startActivity(mtreportintent);
                                overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left);
                            } else {
                                // The progress dialog is dismissed only on the failure and offline
                                // paths.
                                dismissProgressDialog();
                                showErrorDialog(MoneyTransferReport.this, SessionStore.getStatusMessage(), DrawableIds.error);
                            }
                        }
                    }, fromDate, toDate, status, recipientMobile, customerMobile,type,transactionID);
                    mtReportRequest.start("EKO_TransactionReport");
                } else {
                    dismissProgressDialog();
                    showErrorDialog(MoneyTransferReport.this, getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
    }

    @Override
    public void onBackPressed() {
        Intent intent = null;
        try {
            // Returns to the home page, found by class name, with FLAG_ACTIVITY_CLEAR_TOP and then
            // finishes this screen.
            intent = new Intent(MoneyTransferReport.this, Class.forName("com.obnelia.HomePage"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.mtreportinput);
        reportHelper = new BasePage();
        String appName = getResources().getString(ResourceIds.app_name);
        reportHelper.setHomeTitle(appName);

        // The launching intent must carry a "tag" extra; "inquiry", in any letter case, sets the
        // title to "Enquiry", and any other value gives the report title.
        if (getIntent().getStringExtra("tag").equalsIgnoreCase("inquiry")) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("Enquiry");
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getResources().getString(ResourceIds.mt_report));
            }
        }

        fromDateView = findViewById(ViewIds.fromDate);
        toDateView = findViewById(ViewIds.toDate);
        statusSpinner = findViewById(ViewIds.mtStatus);
        recipientMobileEdit = findViewById(ViewIds.recepientMob);
        recipientMobileLayout = findViewById(ViewIds.txtrecepientMob);

        senderMobileEdit = findViewById(ViewIds.senderMob);
        accountNoEdit = findViewById(ViewIds.accountno);
        senderMobileLayout = findViewById(ViewIds.txteditSenderMob);
        TextInputLayout accountNoLayout = findViewById(ViewIds.txteditaccountno);
        submitButton = findViewById(ViewIds.btSubmit);

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added here, and the pickers subtract it again.
        fromMonth = calendar.get(Calendar.MONTH);
        fromMonth = fromMonth + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        reportHelper = new BasePage();
        // Both date views start at today in the same unpadded day/month/year form that
        // submitReport builds.
        dateText = fromDay + "/" + fromMonth + "/" + fromYear;
        fromDateView.setText(dateText);
        toDateView.setText(dateText);

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the stored from date, with the month turned back to
                // zero-based.
                fromDialog = new DatePickerDialog(MoneyTransferReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        fromDay = dayOfMonth;
                        fromMonth = monthOfYear + 1;
                        fromYear = year;

                        // Only the int fields feed the request; the view text, with its trailing
                        // space, is for display only.
                        fromDateView.setText(new StringBuilder().append(fromDay).append("/").append(fromMonth).append("/").append(fromYear).append(" "));
                    }
                }, fromYear, fromMonth - 1, fromDay);
                fromDialog.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the from picker, but updates the to-date fields and view.
                toDialog = new DatePickerDialog(MoneyTransferReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        toDay = dayOfMonth;
                        toMonth = monthOfYear + 1;
                        toYear = year;
                        toDateView.setText(new StringBuilder().append(toDay).append("/").append(toMonth).append("/").append(toYear).append(" "));
                    }
                }, toYear, toMonth - 1, toDay);
                toDialog.show();
            }
        });

        // The spinner is filled from statusOptions, so its positions match the array order that
        // submitReport turns into a status code.
        ArrayAdapter adapter = new ArrayAdapter<>(this, LayoutRes.mt_report_status_row, statusOptions);
        statusSpinner.setAdapter(adapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReport();
            }
        });
    }
}
