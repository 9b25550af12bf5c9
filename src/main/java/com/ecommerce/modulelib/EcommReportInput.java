/*
 * Collects the key for an order-status search: either a date picked in a dialog or an order id,
 * exactly one of the two. The date field starts at today's date. The picked day, month and year
 * live in static fields that the picker callback updates and that the next picker opens at. Submit
 * checks the fields and the network, then runs OrderStatusRequest with the order id and date text.
 * It opens EcommReport when the status code in SessionStore is "0" and shows the stored status
 * message otherwise.
 */
package com.ecommerce.modulelib;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;

import com.crashlytics.android.Crashlytics;
import app.resources2.AnimationIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.ecommerce.lib.OrderStatusRequest;
import app.drawables.StringResources;
import app.resources3.ResourceIds;
import app.callback2.BalanceCallback;
import app.resources.common.SessionStore;

import java.util.Calendar;

public class EcommReportInput extends AppCompatActivity {

    /**
     * Month is kept 1-based here and turned back to 0-based when the picker opens; the display
     * fields are set only in onCreate, from today's date.
     */
    public static int pickedYear;
    public static int pickedMonth;
    public static int pickedDay;
    public static int displayYear;
    public static int displayMonth;
    public static int displayDay;
    public EditText dateField;
    public EditText orderIdField;
    public Calendar calendar;
    public Button submitButton;
    public DatePickerDialog datePicker;


    /**
     * Static accessors for the picker dialog field, used from the click listener.
     */
    public static DatePickerDialog getDatePicker(EcommReportInput fundreqReport) {
        return fundreqReport.datePicker;
    }

    public static DatePickerDialog setDatePicker(EcommReportInput fundreqReport, DatePickerDialog datePickerDialog) {
        fundreqReport.datePicker = datePickerDialog;
        return datePickerDialog;
    }

    /**
     * Starts the activity for the action built from the package name plus ".HomePage", passing
     * "report" as backpage; super is not called, so this activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getPackageName() + ".HomePage");
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(AnimationIds.pull_in_left, AnimationIds.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.ecommerce_report_input);
        ((ImageView) findViewById(ResourceIds.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dateField = (EditText) findViewById(ResourceIds.order_date);
        orderIdField = (EditText) findViewById(ResourceIds.order_id);
        submitButton = (Button) findViewById(ResourceIds.btnSubmit);
        this.calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from 0, hence
        // the +1.
        pickedYear = this.calendar.get(1);
        pickedMonth = this.calendar.get(2) + 1;
        pickedDay = this.calendar.get(5);
        displayYear = pickedYear;
        displayMonth = pickedMonth;
        displayDay = pickedDay;
        // Written as day/month/year without zero padding: day 5 with Calendar month 2 gives "5/3/"
        // followed by the year.
        dateField.setText(new StringBuilder().append(displayDay).append("/").append(displayMonth).append("/").append(displayYear));
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, opened at the last picked date with the month
                // turned back to 0-based.
                setDatePicker(EcommReportInput.this, new DatePickerDialog(EcommReportInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        pickedDay = selectedDay;
                        pickedMonth = selectedMonth + 1;
                        pickedYear = selectedYear;
                        // Unlike the initial text, this one ends with a space; the field text is
                        // passed to the request as it stands.
                        EcommReportInput.this.dateField.setText(new StringBuilder().append(pickedDay).append("/").append(pickedMonth).append("/").append(pickedYear).append(" "));
                    }
                }, pickedYear, pickedMonth - 1, pickedDay));
                getDatePicker(EcommReportInput.this).show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date field starts filled, so an order id alone gets past the both-filled
                // check only after the date text is cleared.
                String date = dateField.getText().toString();
                String txnid = orderIdField.getText().toString();
                // If both are filled an error is shown, exactly one runs the request, and if
                // neither is filled the other error below is shown.
                if (date.length() > 0 && txnid.length() > 0) {
                    BasePage.showErrorDialog(EcommReportInput.this, "Please Enter Only One from OrderId or Order Date", DrawableIds.error);
                } else if (date.length() != 0 || txnid.length() != 0) {
                    try {
                        if (BasePage.isNetworkConnected(EcommReportInput.this)) {
                            // The callback ignores its result string and decides by the status
                            // code in SessionStore.
                            new OrderStatusRequest(EcommReportInput.this, new BalanceCallback() {
                                @Override
                                public void onResult(String result) {
                                    if (SessionStore.getStatusCode().equals("0")) {
                                        Intent intent = new Intent(EcommReportInput.this, EcommReport.class);
                                        // Opens the report with request code 200 and a forward
                                        // slide transition.
                                        startActivityForResult(intent, 200);
                                        overridePendingTransition(AnimationIds.pull_in_right, AnimationIds.push_out_left);
                                        return;
                                    }
                                    BasePage.showErrorDialog(EcommReportInput.this, SessionStore.getStatusMessage(), DrawableIds.error);
                                }
                            }, txnid, date).execute("ECOM_OrderStatus");
                            // Returning skips the no-internet dialog below, which is reached only
                            // when isNetworkConnected is false.
                            return;
                        }
                        BasePage.showErrorDialog(EcommReportInput.this, EcommReportInput.this.getResources().getString(StringResources.checkinternet), DrawableIds.error);
                    } catch (Exception e) {
                        // Exceptions while starting the request are only logged.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                } else {
                    BasePage.showErrorDialog(EcommReportInput.this, "Please Enter Any One from OrderId or Order Date", DrawableIds.error);
                }
            }
        });
    }
}
