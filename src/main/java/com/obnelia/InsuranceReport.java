/*
 * Collects a date range and a status filter for a policy report, posts them to a SOAP service and
 * hands the parsed records to InsuranceReceievList. onCreate fills the status spinner from two
 * parallel string arrays, sets both ends of the range to today and installs date pickers that
 * write into static day, month and year fields through static accessors. The submit button formats
 * those fields as day/month/year strings, maps the chosen label to its status id and calls
 * requestReport. requestReport builds the XML request, wraps it with BasePage.buildSoapRequest and
 * posts it. Its response handler pulls out the JSON body and fills insuranceList; with at least
 * one record it opens the list screen and closes this one, and otherwise it shows an error dialog.
 */
package com.obnelia;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.obnelia.Beans.InsuranceListGeSe;

import com.crashlytics.android.Crashlytics;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The date parts are static, so every instance shares them, and the picker callbacks read and
 * write them only through the static accessors below.
 */
public class InsuranceReport extends BaseActivity {
    public Spinner statusSpinner;
    /**
     * Static so the date callbacks can set their text; both are assigned in onCreate.
     */
    public static TextView trnFromDateView, trnToDateView;
    public String fromDate, toDate,statusId;
    /**
     * Months are stored 1-based (January is 1), while Calendar and DatePicker use 0-based months,
     * so each write from a picker adds 1 and each read for a picker subtracts 1.
     */
    public static int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    public Button submitButton;
    public DatePickerDialog fromDatePicker, toDatePicker;
    /**
     * Holds the records parsed from the latest successful response and is cleared before each
     * refill.
     */
    public ArrayList<InsuranceListGeSe> insuranceList;
    public Calendar calendar;
    /**
     * Maps each spinner label to the status id the server expects; the string-array resources
     * statusOption and statusID are paired by index.
     */
    public HashMap<String, String> statusIdMap;
    public AutoCompleteTextView autoCompleteView;

    /**
     * Instance fields are reached through static helpers that take the activity; the int setters
     * below return the value they assign.
     */
    public static DatePickerDialog getFromDatePicker(InsuranceReport activity)
    {
        return activity.fromDatePicker;
    }
    public static DatePickerDialog setFromDatePicker(InsuranceReport activity, DatePickerDialog fromDatePicker)
    {
        activity.fromDatePicker = fromDatePicker;
        return fromDatePicker;
    }
    public static int getFromDay(){
        return fromDay;
    }
    public static int setFromDay(int day){
        return fromDay = day;
    }
    public static int getFromMonth(){
        return fromMonth;
    }
    public static int setFromMonth(int month){
        return fromMonth = month;
    }
    public static int getFromYear(){
        return fromYear;
    }
    public static int setFromYear(int year){
        return fromYear = year;
    }
    public static DatePickerDialog getToDatePicker(InsuranceReport activity)
    {
        return activity.toDatePicker;
    }
    public static DatePickerDialog setToDatePicker(InsuranceReport activity, DatePickerDialog toDatePicker)
    {
        activity.toDatePicker = toDatePicker;
        return toDatePicker;
    }
    public static int getToDay(){
        return toDay;
    }
    public static int setToDay(int day){
        return toDay = day;
    }
    public static int getToMonth(){
        return toMonth;
    }
    public static int setToMonth(int month){
        return toMonth = month;
    }
    public static int getToYear(){
        return toYear;
    }
    public static int setToYear(int year){
        return toYear = year;
    }
    /**
     * Returned as a raw ArrayList so it can be passed straight to putParcelableArrayListExtra.
     */
    public static ArrayList getInsuranceList(InsuranceReport activity )
    {
        return activity.insuranceList;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_report);

        statusSpinner = (Spinner) findViewById(R.id.trStatus);
        RecyclerView reportList = (RecyclerView) findViewById(R.id.rcReportList);
        trnFromDateView = (TextView) findViewById(R.id.setTrnFromdate);
        trnToDateView = (TextView) findViewById(R.id.setTrnTodate);
        autoCompleteView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView2);
        // The auto-complete field is hidden and is not used anywhere else on this screen.
        autoCompleteView.setVisibility(View.GONE);
        submitButton = (Button) findViewById(R.id.btn_ledgerSubmit);

        statusIdMap = new HashMap<>();
        insuranceList = new ArrayList<InsuranceListGeSe>();

        // Both ends of the range start as today; a Calendar.MONTH of 2 (March) is stored as 3.
        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        String todayDate = fromDay + "/" + fromMonth + "/" + fromYear;

        String[] statusName = getResources().getStringArray(R.array.statusOption);
        String[] statusID = getResources().getStringArray(R.array.statusID);
        List<String> checkList=new ArrayList<>(Arrays.asList(statusName));

        // Names and ids are paired by index, so statusID needs at least as many entries as
        // statusName; if a name repeats, the later id wins.
        for (int i = 0; i < statusName.length; i++) {
            statusIdMap.put(statusName[i], statusID[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(InsuranceReport.this,
                R.layout.listview_raw, checkList);
        statusSpinner.setAdapter(adapter);
        /*****DatePicker******/
        trnFromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog seeded from the current static fields, so it
                // reopens on the last chosen date; subtracting 1 turns the stored month back into
                // the picker's 0-based month.
                setFromDatePicker(InsuranceReport.this,new DatePickerDialog(InsuranceReport.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        setFromDay( dayOfMonth);
                        // monthOfYear is 0-based, so March arrives as 2 and is stored as 3.
                        setFromMonth(monthOfYear + 1);
                        setFromYear(year);
                        // The label is unpadded with a trailing space: day 7 of month 3 shows as
                        // "7/3/" followed by the year and a space.
                        trnFromDateView.setText(getFromDay() + "/" + getFromMonth() + "/" + getFromYear() + " ");
                    }
                }, getFromYear(), getFromMonth() - 1, getFromDay()));
                getFromDatePicker(InsuranceReport.this).show();
            }
        });


        trnToDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the from-date picker, writing into the to-date fields.
                setToDatePicker(InsuranceReport.this, new DatePickerDialog(InsuranceReport.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        setToDay( dayOfMonth);
                        setToMonth(monthOfYear + 1);
                        setToYear(year);
                        trnToDateView.setText(getToDay() + "/" + getToMonth() + "/" + getToYear() + " ");
                    }
                }, getToYear(), getToMonth() - 1, getToDay()));
                getToDatePicker(InsuranceReport.this).show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates are sent unpadded, e.g. day 7 of month 3 becomes "7/3/" plus the year;
                // nothing checks that the from date falls on or before the to date.
                fromDate = getFromDay() + "/" +
                        getFromMonth() + "/" + getFromYear();
                toDate = getToDay() + "/" +
                        getToMonth() + "/" + getToYear();
                // The visible label is looked up in statusIdMap to get the id sent in the ST
                // element.
                String selectedStatus = statusSpinner.getSelectedItem().toString();
                statusId=statusIdMap.get(selectedStatus);
                // status id "0" means no status filter
                if(statusId.equals("0"))
                {
                    statusId="";
                }
               // fromDate, toDate and statusId must be set before this call, because requestReport
               // reads them.
               requestReport();
            }
        });
    }

    /**
     * Checks connectivity first; when offline it shows the internet error and opens no progress
     * dialog.
     */
    public void requestReport() {
        try {
            if (!BasePage.isNetworkConnected(InsuranceReport.this)) {
                BasePage.showErrorDialog(InsuranceReport.this, getResources().getString(R.string.checkinternet),
                        R.drawable.error);
            } else {
                BasePage.showProgressDialog(InsuranceReport.this);
                // The mobile number and SMS password come from SessionStore and are trimmed; the
                // dates and status id go in as they are, so ST is empty when no status filter
                // applies.
                final String String_Request = "<MRREQ><REQTYPE>GEPR</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>"
                        + SessionStore.getSmsPassword().trim() + "</SMSPWD><FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><ST>" + statusId + "</ST></MRREQ>";

                final String _Request = BasePage.buildSoapRequest(String_Request, "GetEasyPolicyReport");


                // Posts to Otherservice.asmx under the configured base URL with a SOAP 1.2 content
                // type; getBytes() with no argument encodes in the platform default charset.
                ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "Otherservice.asmx");
                soapRequest.setContentType("application/soap+xml");
                soapRequest.addByteBody(_Request.getBytes());
                soapRequest.setPriority(Priority.HIGH);
                // The tag names the request inside AndroidNetworking, which can cancel requests by
                // tag.
                soapRequest.setTag("GetEasyPolicyReport");

                // The listener's callbacks run after the response arrives; both paths close the
                // progress dialog opened above.
                soapRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(InsuranceReport.this, getResources().getString(R.string.checkinternet),
                                R.drawable.error);
                    }

                    @Override
                    public void onResponse(String response) {

                        // jo stays null when no JSON can be pulled out or parsed, which leads to
                        // the "not found" dialog below.
                        JSONObject jo = null;
                        try {
                            // The SOAP reply wraps a JSON body; keep only the text from the first
                            // "{" to the last "}". With no brace, indexOf gives -1 and substring
                            // throws, which the catch below handles.
                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            jo = new JSONObject(response);
                        } catch (JSONException | IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        if (jo != null) {
                            try {
                                JSONObject mrResp = jo.getJSONObject("MRRESP");
                                // An STCODE of 0 means success; any other code shows the server's
                                // STMSG text as the error.
                                if (mrResp.getInt("STCODE") == 0) {
                                    // Clearing first keeps repeated submits from piling up earlier
                                    // results.
                                    if (getInsuranceList(InsuranceReport.this).size() > 0) {
                                        getInsuranceList(InsuranceReport.this).clear();
                                    }

                                    // STMSG is an array for several records and a single object for one
                                    if (mrResp.get("STMSG") instanceof JSONArray) {
                                        JSONArray ja = mrResp.getJSONArray("STMSG");
                                        // Each row must have all fifteen keys; getString throws
                                        // JSONException on a missing one, and the outer catch then
                                        // only closes the dialog.
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject row = ja.getJSONObject(i);
                                            InsuranceListGeSe insurances = new InsuranceListGeSe();
                                            insurances.setRefNo(row.getString("REFID"));
                                            insurances.setPwRefNo(row.getString("PWREFID"));
                                            insurances.setPolicyNo(row.getString("POLICYNO"));
                                            insurances.setInsurer(row.getString("INSURER"));
                                            insurances.setCustomerName(row.getString("CUSNM"));
                                            insurances.setCustomerMobile(row.getString("CUSMOB"));
                                            insurances.setTradeStatus(row.getString("STATUS"));
                                            insurances.setRemarks(row.getString("REMARKS"));
                                            insurances.setTransactionDate(row.getString("TRNDATE"));
                                            insurances.setNumberOfPersons(row.getString("NOP"));
                                            insurances.setAmount(row.getString("AMOUNT"));
                                            insurances.setRtdrAmount(row.getString("RTDR"));
                                            insurances.setRtdnAmount(row.getString("RTDN"));
                                            insurances.setRttdsAmount(row.getString("RTTDS"));
                                            insurances.setTransactionId(row.getString("TRNID"));
                                            getInsuranceList(InsuranceReport.this).add(insurances);
                                        }
                                    } else {
                                        // A single record comes as an object, and it is mapped
                                        // with the same fifteen keys as the array rows.
                                        JSONObject row = mrResp.getJSONObject("STMSG");
                                        InsuranceListGeSe insurances = new InsuranceListGeSe();
                                        insurances.setRefNo(row.getString("REFID"));
                                        insurances.setPwRefNo(row.getString("PWREFID"));
                                        insurances.setPolicyNo(row.getString("POLICYNO"));
                                        insurances.setInsurer(row.getString("INSURER"));
                                        insurances.setCustomerName(row.getString("CUSNM"));
                                        insurances.setCustomerMobile(row.getString("CUSMOB"));
                                        insurances.setTradeStatus(row.getString("STATUS"));
                                        insurances.setRemarks(row.getString("REMARKS"));
                                        insurances.setTransactionDate(row.getString("TRNDATE"));
                                        insurances.setNumberOfPersons(row.getString("NOP"));
                                        insurances.setAmount(row.getString("AMOUNT"));
                                        insurances.setRtdrAmount(row.getString("RTDR"));
                                        insurances.setRtdnAmount(row.getString("RTDN"));
                                        insurances.setRttdsAmount(row.getString("RTTDS"));
                                        insurances.setTransactionId(row.getString("TRNID"));
                                        getInsuranceList(InsuranceReport.this).add(insurances);
                                    }
                                    // An empty STMSG array adds nothing, so no screen opens and
                                    // only the closing of the dialog below takes effect.
                                    if (getInsuranceList(InsuranceReport.this).size() > 0) {
                                        Intent myIntent = new Intent(InsuranceReport.this, InsuranceReceievList.class);
                                        myIntent.putParcelableArrayListExtra("data", getInsuranceList(InsuranceReport.this));
                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        startActivity(myIntent);
                                        // Closes this screen after starting the list screen with
                                        // the records under the "data" extra.
                                        finish();

                                    }
                                } else {
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(InsuranceReport.this, mrResp.getString("STMSG"),
                                            R.drawable.error);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.dismissProgressDialog();
                            }
                        } else {
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(InsuranceReport.this, getResources().getString(R.string.trnnotfound),
                                    R.drawable.error);
                        }
                        // Reached on every path through onResponse, so the progress dialog is
                        // closed even when a branch above did not close it.
                        BasePage.dismissProgressDialog();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to HomePage with CLEAR_TOP and a "backpage" extra of "report", then closes
        // this screen.
        Intent in = new Intent(InsuranceReport.this, HomePage.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("backpage", "report");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater mMenuInflater = getMenuInflater();
            // Members at or above topLevel get menu_rt; all others get the sign-out menu.
            // Returning true shows the menu.
            if (AppConfig.memberLevel >= AppConfig.topLevel)
                mMenuInflater.inflate(R.menu.menu_rt, menu);
            else
                mMenuInflater.inflate(R.menu.menu_signout, menu);
        } catch (NumberFormatException e) {
            Crashlytics.logException(e);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The recharge-status item calls fetchLastRecharge and the sign-out item calls logout;
        // every item reports as handled.
        if (id == R.id.action_recharge_status)
        {
            fetchLastRecharge(InsuranceReport.this);
        }
        else if(id == R.id.action_signout)
        {
            logout(InsuranceReport.this);
        }
        return true;
    }
    /**
     * Closing the progress dialog on pause keeps a dialog opened by requestReport from staying up
     * after this screen leaves the foreground.
     */
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }
}
