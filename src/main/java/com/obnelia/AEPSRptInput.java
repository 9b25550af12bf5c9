/*
 * Collects a date range and a status filter for the transaction report, sends them in a
 * SOAP-wrapped request and, on a successful reply, fills the shared static transactionList and
 * opens AEPSRpt to show it. onCreate wires the views, fills the status spinner and its
 * label-to-code map, seeds both dates with today and attaches the date-picker and submit
 * listeners. The pickers keep their picks in static day, month and year fields, which the submit
 * handler passes to validateDateRange before any network call. transactionList must be filled
 * before AEPSRpt starts, because that screen reads it once in its own onCreate.
 */
package com.obnelia;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources.model.TransactionItem;
import app.dashboard.crash.CrashHandler;
import app.aeps.report.OptionSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AEPSRptInput extends BaseActivity {

    public TextView reportNameView;
    /**
     * The two date views are static so the nested listeners and the submit handler can reach them;
     * their text is what the empty-date checks look at.
     */
    public static TextView fromDateView;
    public static TextView toDateView;
    /**
     * Picked dates live in these static fields with a one-based month, e.g. January is 1; the
     * pickers subtract one when reopening, and validateDateRange receives these numbers, not the
     * view text.
     */
    public static int fromYear;
    public static int fromMonth;
    public static int fromDay;
    public static int toYear;
    public static int toMonth;
    public static int toDay;
    public String fromDate;
    public String toDate;
    public Calendar calendar;
    public Spinner statusSpinner;
    public Spinner operatorSpinner;
    /**
     * Maps each spinner label to the status code sent in the request; filled in onCreate from two
     * parallel arrays.
     */
    public HashMap<String, String> statusCodes;
    public String statusCode;
    /**
     * Shared with AEPSRpt, which builds its list adapter from it; replaced with a fresh list on
     * each reply whose STCODE is 0.
     */
    public static ArrayList<TransactionItem> transactionList;
    public String dateText;
    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;
    public EditText adharEdit;
    public EditText mobileEdit;
    public TextInputLayout adharLayout;
    public TextInputLayout mobileLayout;
    public LinearLayout formLayout;
    public Button submitButton;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AEPSRptInput.this, HomePage.class);
        // With CLEAR_TOP, if a HomePage is already on the back stack the activities above it are
        // removed instead of stacking a new copy.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);
        // Same guard as the report screen: the crash handler is set only if one is not already
        // installed.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        submitButton = (Button) findViewById(R.id.btn_trnreport);
        statusCodes = new HashMap<String, String>();
        reportNameView = (TextView) findViewById(R.id.tv_reportname);
        reportNameView.setText(getResources().getString(R.string.aeps_report));
        fromDateView = (TextView) findViewById(R.id.setTrnFromdate);
        toDateView = (TextView) findViewById(R.id.setTrnTodate);
        statusSpinner = (Spinner) findViewById(R.id.trn_status);
        operatorSpinner = (Spinner) findViewById(R.id.trn_operator);
        adharEdit = (EditText) findViewById(R.id.adharno);
        adharLayout = (TextInputLayout) findViewById(R.id.txtadharno);
        mobileEdit = (EditText) findViewById(R.id.mobileno);
        mobileLayout = (TextInputLayout) findViewById(R.id.txtmobileno);
        formLayout = (LinearLayout) findViewById(R.id.layout);


        // Shows the form and both optional text inputs, and hides the operator spinner, which
        // plays no part in this report.
        formLayout.setVisibility(View.VISIBLE);
        mobileEdit.setVisibility(View.VISIBLE);
        adharEdit.setVisibility(View.VISIBLE);
        mobileLayout.setVisibility(View.VISIBLE);
        adharLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.trn_operator).setVisibility(View.GONE);
        operatorSpinner.setVisibility(View.GONE);


        // Labels and codes pair by index, so both arrays must keep the same length and order; e.g.
        // picking Pending stores code 0 and All Status stores -1.
        String[] states = {"All Status", "Pending", "Success", "Reversed", "Failed", "Hold", };
        String[] statusCodeValues = {"-1", "0", "1", "2", "3", "4"};
        ArrayList<String> stateList = new ArrayList<String>(Arrays.asList(states));
        for (int i = 0; i < statusCodeValues.length; i++) {
            statusCodes.put(states[i], statusCodeValues[i]);
        }
        // adapter
        OptionSpinnerAdapter stateAdapter = new OptionSpinnerAdapter(this,
                R.layout.listview_raw, R.id.desc, stateList);
        statusSpinner.setAdapter(stateAdapter);


        // Both dates start at today's date, read once from the device calendar.
        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH);
        fromMonth = fromMonth + 1;// java month value are base zero
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;


        // Date text is day/month/year without zero padding, e.g. day 7 of January shows as 7/1
        // followed by the year.
        dateText = fromDay + "/" + fromMonth + "/" + fromYear;
        fromDateView.setText(dateText);
        toDateView.setText(dateText);

        fromDateView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // A new dialog is built on each tap and opens at the last picked from-date, with
                // the month shifted back to zero-based for the dialog.
                fromDatePicker = new DatePickerDialog(AEPSRptInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // add one to month because java month start from zero
                        fromDay = dayOfMonth;
                        fromMonth = monthOfYear + 1;
                        fromYear = year;
                        // The shown text gains a trailing space, which trim() removes before the
                        // date goes into the request.
                        fromDateView.setText(new StringBuilder()
                                .append(fromDay).append("/")
                                .append((fromMonth)).append("/")
                                .append(fromYear).append(" "));
                    }
                }, fromYear, fromMonth - 1, fromDay);
                fromDatePicker.show();

            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Mirrors the from-date picker but writes the to-date fields and view.
                toDatePicker = new DatePickerDialog(AEPSRptInput.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // add one to month because java month start from zero
                        toDay = dayOfMonth;
                        toMonth = monthOfYear + 1;
                        toYear = year;
                        toDateView.setText(new StringBuilder()
                                .append(toDay).append("/")
                                .append((toMonth)).append("/")
                                .append(toYear).append(" "));
                    }
                }, toYear, toMonth - 1, toDay);

                toDatePicker.show();

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The checks run in order; the first failure shows an error dialog, focuses its
                // field and stops the submit.
                if (fromDateView.getText().toString().length() == 0) {

                    BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.selectdate), R.drawable.error);
                    fromDateView.requestFocus();
                    return;

                } else if (toDateView.getText().toString().length() == 0) {

                    BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.selectdate), R.drawable.error);
                    toDateView.requestFocus();
                    return;
                } else if (statusSpinner.getSelectedItemPosition() < 0) {
                    BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.plsselectstatusoption), R.drawable.error);
                    statusSpinner.requestFocus();
                    return;
                } else {
                    String status = statusSpinner.getSelectedItem().toString();
                    // The selected label is looked up in statusCodes, e.g. Success gives 1.
                    statusCode = statusCodes.get(status);
                }


                fromDate = fromDateView.getText().toString();
                toDate = toDateView.getText().toString();

                // Optional fields stay an empty string when left blank.
                String adharno = "";
                if (adharEdit.getText().toString().length() > 0) {
                    adharno = adharEdit.getText().toString();

                }
                String mobile = "";
                if (mobileEdit.getText().toString().length() > 0) {
                    mobile = mobileEdit.getText().toString();

                }

                // validateDateRange is inherited from the parent class and gets the numeric date
                // fields; when it returns false nothing is sent.
                if (AEPSRptInput.this.validateDateRange(AEPSRptInput.this,
                        fromMonth, fromYear,
                        fromDay, toMonth, toYear,
                        toDay, "validatebothFromToDate")) {
                    try {
                        // Without a connection an error dialog is shown and no request is made.
                        if (BasePage.isNetworkConnected(AEPSRptInput.this)) {

                            // The progress dialog opened here is closed in onError, once a reply's
                            // STCODE is read, or by onPause.
                            BasePage.showProgressDialog(AEPSRptInput.this);
                            // The query is wrapped as MRREQ XML with the session mobile number and
                            // SMS password, the trimmed dates and the status code, then passed to
                            // buildSoapRequest with the CommonTrnReport action name; SERSMSCODE
                            // and CN are sent empty and SERTYP is fixed at 25.
                            String reqBody = BasePage.buildSoapRequest("<MRREQ><REQTYPE>CTR</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SERSMSCODE></SERSMSCODE><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT><STATUS>" + statusCode + "</STATUS><CN></CN><SERTYP>25</SERTYP></MRREQ>", "CommonTrnReport");
                            // Posted to OtherService.asmx under the configured base URL as a SOAP
                            // body of raw bytes at high priority, tagged CommonTrnReport.
                            com.androidnetworking.common.ANRequest.PostRequestBuilder requestBuilder = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                            requestBuilder.setContentType("application/soap+xml");
                            requestBuilder.addByteBody(reqBody.getBytes());
                            requestBuilder.setTag("CommonTrnReport");
                            requestBuilder.setPriority(com.androidnetworking.common.Priority.HIGH);
                            // The listener runs asynchronously, so the callbacks below fire after
                            // onClick has returned.
                            requestBuilder.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {

                                @Override
                                public void onError(com.androidnetworking.error.ANError anError) {
                                    // Code and body are logged only when the error carries a
                                    // non-zero code; the detail is logged in every case.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d("Zorvan", "onError errorCode : " + anError.getErrorCode());
                                        Log.d("Zorvan", "onError errorBody : " + anError.getErrorBody());

                                    }
                                    Log.d("Zorvan", "onError errorDetail : " + anError.getErrorDetail());
                                    // The progress dialog is dismissed before the error is shown.
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }

                                @Override
                                public void onResponse(String anError) {
                                    // The parameter holds the reply body despite its name.
                                    String response = anError;

                                    // An empty reply takes no further action.
                                    if (!response.isEmpty()) {

                                        try {

                                            // The JSON object is cut out of the SOAP reply from
                                            // the first { to the last }; if there is no {, indexOf
                                            // gives -1, substring throws and the catch below shows
                                            // the generic error.
                                            String strjson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                            JSONObject jobj = new JSONObject(strjson);
                                            JSONObject mrResp = jobj.getJSONObject("MRRESP");
                                            // STCODE 0 means success; any other value treats STMSG
                                            // as a message string to show.
                                            int status = mrResp.getInt("STCODE");


                                            BasePage.dismissProgressDialog();
                                            Log.d("Zorvan", mrResp.toString());
                                            if (status == 0) {
                                                // A fresh list replaces the previous one, so rows
                                                // from an earlier query never mix with new ones.
                                                transactionList = new ArrayList<TransactionItem>();

                                                Object check = mrResp.get("STMSG");
                                                // STMSG arrives as an array for several rows or as a
                                                // single object for one row; both branches map the
                                                // same twelve fields into a TransactionItem, and a
                                                // missing field throws into the catch below. If it
                                                // is neither type, the list stays empty and the
                                                // report screen still opens.
                                                if (check instanceof JSONArray) {
                                                    JSONArray rows = mrResp.getJSONArray("STMSG");

                                                    for (int i = 0; i < rows.length(); i++) {
                                                        JSONObject row = rows.getJSONObject(i);
                                                        TransactionItem objTRNItem = new TransactionItem();
                                                        objTRNItem.setTrnNo(row.getString("TRNNO"));
                                                        objTRNItem.setTransactionDate(row.getString("TRNDATE"));
                                                        objTRNItem.setCmn(row.getString("CMN"));
                                                        objTRNItem.setRrn(row.getString("RRN"));
                                                        objTRNItem.setBankName(row.getString("BKNM"));
                                                        objTRNItem.setUdf2(row.getString("UDF2"));
                                                        objTRNItem.setAmount(row.getString("AMT"));
                                                        objTRNItem.setUdf4(row.getString("UDF4"));
                                                        objTRNItem.setDp(row.getString("DP"));
                                                        objTRNItem.setDr(row.getString("DR"));
                                                        objTRNItem.setUdf1(row.getString("UDF1"));
                                                        objTRNItem.setStatusText(row.getString("STATUSTEXT"));
                                                        transactionList.add(objTRNItem);

                                                    }
                                                } else if (check instanceof JSONObject) {
                                                    JSONObject row = mrResp.getJSONObject("STMSG");
                                                    TransactionItem objTRNItem = new TransactionItem();
                                                    objTRNItem.setTrnNo(row.getString("TRNNO"));
                                                    objTRNItem.setTransactionDate(row.getString("TRNDATE"));
                                                    objTRNItem.setCmn(row.getString("CMN"));
                                                    objTRNItem.setRrn(row.getString("RRN"));
                                                    objTRNItem.setBankName(row.getString("BKNM"));
                                                    objTRNItem.setUdf2(row.getString("UDF2"));
                                                    objTRNItem.setAmount(row.getString("AMT"));
                                                    objTRNItem.setUdf4(row.getString("UDF4"));
                                                    objTRNItem.setDp(row.getString("DP"));
                                                    objTRNItem.setDr(row.getString("DR"));
                                                    objTRNItem.setStatusText(row.getString("STATUSTEXT"));
                                                    objTRNItem.setUdf1(row.getString("UDF1"));
                                                    transactionList.add(objTRNItem);

                                                }

                                                //call new activity
                                                Intent transactionActivity = new Intent(AEPSRptInput.this, AEPSRpt.class);
                                                // The transition is set just before startActivity;
                                                // this screen stays on the back stack beneath the
                                                // report.
                                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                startActivity(transactionActivity);


                                            } else {
                                                BasePage.showErrorDialog(AEPSRptInput.this, mrResp.getString("STMSG"), R.drawable.error);

                                            }


                                        } catch (Exception e) {
                                            // Any parse failure, such as a missing row field, ends
                                            // here with the generic error dialog.
                                            e.printStackTrace();
                                            BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                    }

                                }
                            });
                        } else {
                            // show message for error occur
                            BasePage.showErrorDialog(AEPSRptInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures while building or sending the request are only logged to
                        // Crashlytics; no dialog is shown.
                        com.crashlytics.android.Crashlytics.logException(e);
                    }
                }

            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater menuInflater = getMenuInflater();
            // Users whose memberLevel reaches topLevel get the menu_rt menu; everyone else gets
            // menu_signout.
            if (AppConfig.memberLevel >= AppConfig.topLevel) {
                menuInflater.inflate(R.menu.menu_rt, menu);
            } else {
                menuInflater.inflate(R.menu.menu_signout, menu);
            }
        } catch (NumberFormatException e) {
            // The exception is logged and the method still returns true, so the menu is shown with
            // whatever was inflated.
            com.crashlytics.android.Crashlytics.logException(e);
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // Both actions use helpers inherited from the parent class, unlike AEPSRpt, which builds a
        // BasePage and broadcasts for sign-out.
        if (id == R.id.action_recharge_status) {

            fetchLastRecharge(AEPSRptInput.this);
        } else if (id == R.id.action_signout) {
            logout(AEPSRptInput.this);
        }


        // Returns true for every item.
        return true;
    }

    @Override
    public void onPause() {
        // Closing the dialog here keeps it from outliving the screen when the user leaves while a
        // request is running.
        super.onPause();
        // Closes any progress dialog left open.
        BasePage.dismissProgressDialog();

    }

}
