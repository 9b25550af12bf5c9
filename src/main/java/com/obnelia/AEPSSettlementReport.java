/*
 * Collects a date range and a status filter, posts them as a SOAP request, and opens the result
 * screen once the reply is parsed. Two date-picker handlers write the chosen day, month and year
 * into static fields and into the date views. The report button checks the input, builds an XML
 * payload from the session credentials and those values, and posts it. Records from the reply go
 * into the static transactions list, which AEPSSettlementRpt reads once it starts. A shared
 * progress dialog is shown before posting and is dismissed on errors, on parsed replies and on
 * pause.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources.model.TransactionItem;
import app.aeps.report.OptionSpinnerAdapter;
import app.dashboard.crash.CrashHandler;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AEPSSettlementReport extends BaseActivity {

    /**
     * These are static so the anonymous listeners and date callbacks can reach them directly; they
     * point at the views of the most recently created instance.
     */
    public static TextView fromDateView, toDateView;

    /**
     * Months are kept 1-based (1 to 12) for display and for the range check. They are turned back
     * into the 0-based form that the picker and Calendar use by subtracting one.
     */
    public static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;

    /**
     * fromDate and toDate hold the exact date-view texts sent as FDT and TDT. statusCode is the
     * numeric code looked up from the selected status label.
     */
    public String dateText, fromDate, toDate, statusCode;
    public Spinner statusSpinner, operatorSpinner;
    public TextView reportNameView;
    public Button reportButton;
    public Calendar calendar;
    /**
     * Maps each status label shown in the spinner to the code sent in the ST element.
     */
    public HashMap<String, String> statusCodes;
    /**
     * Filled by the reply handler and read by AEPSSettlementRpt, so it must be assigned before
     * that activity starts. Each successful report replaces it with a new list.
     */
    public static ArrayList<TransactionItem> transactions;

    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionreportinput);
        // Installs the crash handler only when it is not already the default, so reopening screens
        // does not replace it with a new handler each time.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        initToolbar();
        String reportTitle = getResources().getString(R.string.aeps_settlement_report);
        setHomeTitle(reportTitle);
        reportNameView = findViewById(R.id.tv_reportname);
        reportNameView.setText(reportTitle);
        reportButton = findViewById(R.id.btn_trnreport);
        statusCodes = new HashMap<>();
        fromDateView = findViewById(R.id.setTrnFromdate);
        toDateView = findViewById(R.id.setTrnTodate);
        statusSpinner = findViewById(R.id.trn_status);
        operatorSpinner = findViewById(R.id.trn_operator);
        // The operator filter is not part of this report, so its spinner is hidden.
        findViewById(R.id.trn_operator).setVisibility(android.view.View.GONE);
        operatorSpinner.setVisibility(android.view.View.GONE);
        // The two arrays are parallel: label i maps to code i. For example, choosing Success sends
        // ST 1 and All Status sends -1. Keep their lengths and order in step when editing.
        String[] statusLabels = {"All Status", "Pending", "Success", "Reversed", "Failed", "Hold"};
        String[] statusCodesArr = {"-1", "0", "1", "2", "3", "4"};
        ArrayList<String> statusList = new ArrayList<>(Arrays.asList(statusLabels));
        for (int i = 0; i < statusCodesArr.length; i++) {
            statusCodes.put(statusLabels[i], statusCodesArr[i]);
        }
        OptionSpinnerAdapter statusAdapter = new OptionSpinnerAdapter(
                this, R.layout.listview_raw, R.id.desc, statusList);
        statusSpinner.setAdapter(statusAdapter);
        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding one gives the 1 to 12 value that is shown and sent.
        // Both ends of the range start at today.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        // The format is day/month/year without zero padding. For example, day 7 of the third month
        // becomes 7/3 followed by the year.
        dateText = fromDay + "/" + fromMonth + "/" + fromYear;
        fromDateView.setText(dateText);
        toDateView.setText(dateText);
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and seeded with the current from-date fields,
                // so it opens on the last chosen day.
                fromDatePicker = new DatePickerDialog(AEPSSettlementReport.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        fromDay = dayOfMonth;
                        // The picker reports a 0-based month; adding one restores the 1-based form
                        // used everywhere else in this screen.
                        fromMonth = monthOfYear + 1;
                        fromYear = year;
                        // A picked date is written with a trailing space, which the initial text
                        // does not have, and this view text is what gets sent as FDT.
                        fromDateView.setText(new StringBuilder().append(fromDay).append("/")
                                .append(fromMonth).append("/").append(fromYear).append(" "));
                    }
                }, fromYear, fromMonth - 1, fromDay);
                fromDatePicker.show();
            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the from-date picker for the end of the range, seeding from and writing
                // to the to-date fields.
                toDatePicker = new DatePickerDialog(AEPSSettlementReport.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        toDay = dayOfMonth;
                        toMonth = monthOfYear + 1;
                        toYear = year;
                        toDateView.setText(new StringBuilder().append(toDay).append("/")
                                .append(toMonth).append("/").append(toYear).append(" "));
                    }
                }, toYear, toMonth - 1, toDay);
                toDatePicker.show();
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check shows an error, focuses the control at fault and returns before any
                // request is built.
                if (fromDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(AEPSSettlementReport.this,
                            getResources().getString(R.string.selectdate),
                            R.drawable.error);
                    fromDateView.requestFocus();
                    return;
                } else if (toDateView.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(AEPSSettlementReport.this,
                            getResources().getString(R.string.selectdate),
                            R.drawable.error);
                    toDateView.requestFocus();
                    return;
                } else if (statusSpinner.getSelectedItemPosition() < 0) {
                    BasePage.showErrorDialog(AEPSSettlementReport.this,
                            getResources().getString(R.string.plsselectstatusoption),
                            R.drawable.error);
                    statusSpinner.requestFocus();
                    return;
                }
                String statusLabel = statusSpinner.getSelectedItem().toString();
                // The lookup always finds a value, because the spinner list and the map keys come
                // from the same label array.
                statusCode = statusCodes.get(statusLabel);
                fromDate = fromDateView.getText().toString();
                toDate = toDateView.getText().toString();
                // The range check uses the numeric fields while the request uses the view texts.
                // The picker callbacks set both together, so they agree. A false result stops the
                // request.
                if (!validateDateRange(AEPSSettlementReport.this, fromMonth, fromYear,
                        fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
                    return;
                }
                try {
                    // Without a connection, no progress dialog is shown and only the
                    // check-internet error appears.
                    if (BasePage.isNetworkConnected(AEPSSettlementReport.this)) {
                        BasePage.showProgressDialog(AEPSSettlementReport.this);
                        // The session mobile number and SMS password go into the payload as they
                        // are, together with the two date texts and the trimmed status code.
                        String xmlPayload = "<MRREQ><REQTYPE>ASRR</REQTYPE><MOBILENO>"
                                + SessionStore.getMobileNumber() + "</MOBILENO>"
                                + "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>"
                                + "<FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT>"
                                + "<ST>" + statusCode.trim() + "</ST></MRREQ>";
                        // The XML is wrapped in a SOAP envelope for the named operation, then
                        // posted as raw bytes with a SOAP content type.
                        String soapEnvelope = BasePage.buildSoapRequest(xmlPayload, "AEPSSettlementReport");
                        ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                        soapRequest.setContentType("application/soap+xml");
                        soapRequest.addByteBody(soapEnvelope.getBytes());
                        // The tag identifies this request inside the networking library, for
                        // example so that requests can be cancelled by tag.
                        soapRequest.setTag("AEPSSettlementReport");
                        soapRequest.setPriority(Priority.HIGH);
                        soapRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError anError) {
                                // A nonzero code means the server answered with an HTTP error, so
                                // its body is logged as well; with a zero code only the detail is
                                // available.
                                if (anError.getErrorCode() != 0) {
                                    Log.d("Alex", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("Alex", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("Alex", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d("Alex", "onError errorDetail : " + anError.getErrorDetail());
                                }
                                // Each network failure ends with the progress dialog closed and a
                                // generic error message.
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(AEPSSettlementReport.this,
                                        getResources().getString(R.string.error_occured),
                                        R.drawable.error);
                            }

                            @Override
                            public void onResponse(String response) {
                                // An empty reply returns without parsing anything or opening the
                                // report.
                                if (response.isEmpty()) {
                                    return;
                                }
                                try {
                                    // The JSON sits inside the SOAP reply, so the text from the
                                    // first { to the last } is cut out. If no brace is present,
                                    // substring throws and the catch below shows a generic error.
                                    String jsonStr = response.substring(
                                            response.indexOf("{"),
                                            response.lastIndexOf("}") + 1);
                                    JSONObject jsonObj = new JSONObject(jsonStr);
                                    JSONObject mrResp = jsonObj.getJSONObject("MRRESP");
                                    int stCode = mrResp.getInt("STCODE");
                                    // The progress dialog is dismissed only after STCODE is read.
                                    // If parsing fails before this point, the catch block below
                                    // dismisses it.
                                    BasePage.dismissProgressDialog();
                                    Log.d("", mrResp.toString());
                                    // A nonzero STCODE means STMSG carries the server's message
                                    // text, which is shown as the error.
                                    if (stCode != 0) {
                                        BasePage.showErrorDialog(AEPSSettlementReport.this,
                                                mrResp.getString("STMSG"),
                                                R.drawable.error);
                                        return;
                                    }
                                    // A fresh list is created before parsing, so records from an
                                    // earlier report never mix with the new ones.
                                    transactions = new ArrayList<>();
                                    // STMSG holds either a list of records or a single record
                                    Object stMsgObj = mrResp.get("STMSG");
                                    // If STMSG is neither an array nor an object, the list stays
                                    // empty and the report screen still opens with no rows.
                                    if (stMsgObj instanceof JSONArray) {
                                        JSONArray msgArray = mrResp.getJSONArray("STMSG");
                                        for (int i = 0; i < msgArray.length(); i++) {
                                            // Every key is read with getString, so a missing field
                                            // throws and jumps to the catch, and no report is
                                            // opened for that reply.
                                            JSONObject item = msgArray.getJSONObject(i);
                                            TransactionItem record = new TransactionItem();
                                            record.setTransactionId(item.getString("TID"));
                                            record.setTransactionDate(item.getString("TD"));
                                            record.setTrnType(item.getString("TT"));
                                            record.setBankName(item.getString("BN"));
                                            record.setAccountNo(item.getString("ACNO"));
                                            record.setRemarks(item.getString("REM"));
                                            record.setActionDate(item.getString("ACD"));
                                            record.setActionRemarks(item.getString("ACR"));
                                            record.setDiscPer(item.getString("DPER"));
                                            record.setDiscRs(item.getString("DRS"));
                                            record.setAmount(item.getString("TAMT"));
                                            record.setStatus(item.getString("STT"));
                                            record.setStatusCode(item.getString("STC"));
                                            record.setMode(item.getString("MODE"));
                                            record.setCharge(item.getString("CHARGE"));
                                            record.setUtr(item.getString("UTR"));
                                            transactions.add(record);
                                        }
                                    } else if (stMsgObj instanceof JSONObject) {
                                        // A single record uses the same field mapping as each
                                        // array element; any change to one mapping needs the same
                                        // change in the other.
                                        JSONObject msgObj = mrResp.getJSONObject("STMSG");
                                        TransactionItem record = new TransactionItem();
                                        record.setTransactionId(msgObj.getString("TID"));
                                        record.setTransactionDate(msgObj.getString("TD"));
                                        record.setTrnType(msgObj.getString("TT"));
                                        record.setBankName(msgObj.getString("BN"));
                                        record.setAccountNo(msgObj.getString("ACNO"));
                                        record.setRemarks(msgObj.getString("REM"));
                                        record.setActionDate(msgObj.getString("ACD"));
                                        record.setActionRemarks(msgObj.getString("ACR"));
                                        record.setDiscPer(msgObj.getString("DPER"));
                                        record.setDiscRs(msgObj.getString("DRS"));
                                        record.setAmount(msgObj.getString("TAMT"));
                                        record.setStatus(msgObj.getString("STT"));
                                        record.setStatusCode(msgObj.getString("STC"));
                                        record.setMode(msgObj.getString("MODE"));
                                        record.setCharge(msgObj.getString("CHARGE"));
                                        record.setUtr(msgObj.getString("UTR"));
                                        transactions.add(record);
                                    }
                                    // The report screen is opened only after the list is complete,
                                    // because it reads the static list in its onCreate.
                                    Intent reportIntent = new Intent(AEPSSettlementReport.this, AEPSSettlementRpt.class);
                                    startActivity(reportIntent);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                } catch (Exception parseEx) {
                                    parseEx.printStackTrace();
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(AEPSSettlementReport.this,
                                            getResources().getString(R.string.error_occured),
                                            R.drawable.error);
                                }
                            }
                        });
                    } else {
                        BasePage.showErrorDialog(AEPSSettlementReport.this,
                                getResources().getString(R.string.checkinternet),
                                R.drawable.error);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A NumberFormatException raised here is logged, and true is still returned so that
        // whatever menu was inflated is shown.
        try {
            MenuInflater inflater = getMenuInflater();
            // When the member level is at least the top level, the full menu is shown; otherwise
            // only sign-out is offered.
            if (AppConfig.memberLevel >= AppConfig.topLevel)
                inflater.inflate(R.menu.menu_rt, menu);
            else
                inflater.inflate(R.menu.menu_signout, menu);
        } catch (NumberFormatException e) {
            Crashlytics.logException(e);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection returns true, which marks the item as handled even when it matches
        // neither branch.
        int itemId = item.getItemId();
        if (itemId == R.id.action_recharge_status) {
            fetchLastRecharge(this);
        } else if (itemId == R.id.action_signout) {
            logout(this);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes to HomePage rather than to the previous screen. CLEAR_TOP removes the
        // activities above an existing HomePage instance, and the backpage extra is set to
        // support.
        Intent homeIntent = new Intent(this, HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("backpage", "support");
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the shared progress dialog so it does not stay on screen after this activity
        // leaves the foreground.
        BasePage.dismissProgressDialog();
    }
}
