/*
 * Runs the filter screen for a money-transfer report. The user picks a from/to date range with two
 * date pickers, picks a status, and may enter 10-character sender and recipient mobiles and an
 * account number. `submitReport` validates these, posts a SOAP request, and pulls the JSON object
 * out of the reply. It turns the reply's `STMSG` payload into `TransferRecord` rows, stores them
 * in the static `transactionList`, then opens `CFMReportActivity` and closes this screen. The date
 * parts live in static fields: the picker callbacks write them, and `submitReport` and the static
 * accessors read them.
 */
package com.solritra.cfmoneytransfer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.model3.TransferRecord;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for the report input form; the `CFBasePage` it extends is also created directly to show
 * error dialogs from the network callbacks.
 */
public class CFMTReport extends CFBasePage {

    public BasePage basePage;
    /**
     * Static, so these views are shared across every instance of the screen; each `onCreate`
     * rebinds them to the latest layout.
     */
    public static TextView fromDateText;
    public static TextView toDateText;
    /**
     * Date parts are stored with a 1-based month (`Calendar.MONTH` plus one) and are static, so
     * the last chosen range persists for every instance until `onCreate` resets it to today.
     */
    public static int fromYear;
    public static int fromMonth;
    public static int fromDay;
    public static int toYear;
    public static int toMonth;
    public static int toDay;
    public Calendar calendar;
    public DatePickerDialog fromDatePicker, toDatePicker;
    public Spinner statusSpinner;
    /**
     * Order matters: `submitReport` sends the selected position minus one, so "All Status" maps to
     * -1, "Pending" to 0, and "Hold" to 4.
     */
    public String[] statusOptions= {"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};


    public EditText senderMobileInput, recipientMobileInput, accountNoInput;
    public Button submitButton;
    /**
     * Filled by a successful reply and left here for later reading, because the `Intent` that
     * opens the results screen carries no extras.
     */
    public static ArrayList<TransferRecord> transactionList;

    /**
     * Reports `RESULT_OK` to the caller even though nothing was submitted.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.cf_mtreportinput);


        fromDateText = (TextView) findViewById(R.id.fromDate);
        toDateText = (TextView) findViewById(R.id.toDate);
        statusSpinner= findViewById(R.id.mtStatus);
        recipientMobileInput = findViewById(R.id.recepientMob);
        TextInputLayout txtRecepientMob = findViewById(R.id.txtrecepientMob);
        senderMobileInput = findViewById(R.id.senderMob);
        submitButton = findViewById(R.id.btSubmit);
       accountNoInput = findViewById(R.id.accountno);
        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // `Calendar.MONTH` is 0-based, so January comes back as 0 and is stored as 1;
        // `DatePickerDialog` needs the 0-based form, which is why the pickers subtract one again.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = fromDay = calendar.get(Calendar.DAY_OF_MONTH);;

        // Both ends default to today, giving a one-day range until the user picks other dates.
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        basePage = new BasePage();
        String currentDate = fromDay  + "/" + fromMonth + "/" + fromYear;

        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
                        public void onClick(View v) {
                // A new dialog is built on every tap, seeded with the current from-date;
                // `fromMonth-1` converts back to the picker's 0-based month.
                fromDatePicker = new DatePickerDialog(CFMTReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        fromDay = dayOfMonth;
                        // The picker hands back a 0-based month, e.g. 2 for March, stored as 3 to
                        // match the rest of the class.
                        fromMonth = month + 1;
                        fromYear = year;
                        // Shows the date without zero padding: day 5 of month 3 becomes "5/3/"
                        // plus the year and a trailing space.
                        fromDateText.setText(getFromDay() + "/" + getFromMonth() + "/" + getFromYear() + " ");
                    }
                },fromYear,fromMonth-1 , fromDay);
                // Reads back the field assigned just above through the static accessor, so the
                // dialog shown is the one just built.
                getFromDatePicker(CFMTReport.this).show();
            }

        });

        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the from-date picker: seeded from the stored to-date, with the
                // month converted to 0-based.
                toDatePicker = new DatePickerDialog(CFMTReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        toDay = dayOfMonth;
                        toMonth = month + 1;
                        toYear = year;
                        toDateText.setText(getToDay() + "/" + getToMonth() + "/" + getToYear() + " ");
                    }
                }, toYear,toMonth-1 ,toDay );
                getToDatePicker(CFMTReport.this).show();
            }
        });
        // Each status string is rendered with the `listview_raw` row layout; positions line up
        // with `statusOptions`.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.listview_raw, statusOptions);
        statusSpinner.setAdapter(adapter);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReport();
            }
        });
    }
    /**
     * Validates the form, then sends the report request asynchronously. Each reply path dismisses
     * the progress dialog before showing an error or navigating. Validation failures show a dialog
     * and send nothing.
     */
    public final void submitReport(){

        final String strsenderMob = senderMobileInput.getText().toString();
        final String strRecipentMob = recipientMobileInput.getText().toString();
        final String strAccountNo = accountNoInput.getText().length() > 0 ? accountNoInput.getText().toString() : "";
        // Position 0 ("All Status") becomes -1 and "Success" at position 2 becomes 1; this integer
        // is what the request carries.
        final int intStatus = (statusSpinner.getSelectedItemPosition() - 1);
        // Built from the static fields, so the dates sent are whatever the pickers last stored, in
        // unpadded d/m/yyyy form.
        String fromDate=getFromDay()  + "/" + getFromMonth() + "/" + getFromYear();
        String toDate=getToDay() + "/" + getToMonth() + "/" + getToYear();

        // Only the length is checked: an empty field means no filter, and any 10 characters pass,
        // digits or not.
        if(strsenderMob.isEmpty() || strsenderMob.length() == 10) {

            if(strRecipentMob.isEmpty() || strRecipentMob.length() == 10) {

                // The date parts are passed in month, year, day order, and the mode string selects
                // the check; on failure nothing is sent here, so any message comes from
                // `validateDateRange`.
                if (basePage.validateDateRange(this, fromMonth, fromYear, fromDay,toMonth, toYear, toDay,"validatebothFromToDate"))
                {
                    try {
                        // Connectivity is checked before the progress dialog is shown, so the
                        // offline branch has no dialog of its own to close.
                        if (basePage.isNetworkConnected(CFMTReport.this)) {
                            String soapRequest = RequestBuilder.buildTransactionHistoryRequest("CFBPTRP", fromDate, toDate, intStatus, strRecipentMob, strsenderMob, "", strAccountNo);
                            // Wraps the built request body in a SOAP envelope for the
                            // `CFBP_TransactionReport` operation.
                            soapRequest = basePage.buildSoapRequest(soapRequest, "CFBP_TransactionReport");
                            basePage.showProgressDialog(CFMTReport.this);
                            ANRequest.PostRequestBuilder requestBuilder = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                            // `application/soap+xml` is the SOAP 1.2 media type; the envelope goes
                            // out as the raw byte body of the POST.
                            requestBuilder.setContentType("application/soap+xml");
                            requestBuilder.addByteBody(soapRequest.getBytes());
                            requestBuilder.setTag("CFBP_TransactionReport");
                            requestBuilder.setPriority(com.androidnetworking.common.Priority.HIGH);
                            requestBuilder.build().getAsString(new StringRequestListener() {
                                @Override
                                public void onError(com.androidnetworking.error.ANError anError) {
                                    // Code and body are logged only when a nonzero error code is
                                    // present; the detail is always logged.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d("Kelmora", "onError errorCode : " + anError.getErrorCode());
                                        Log.d("Kelmora", "onError errorBody : " + anError.getErrorBody());
                                    }
                                    Log.d("Kelmora", "onError errorDetail : " + anError.getErrorDetail());
                                    basePage.dismissProgressDialog();
                                    // A fresh `CFBasePage` is created only to host the dialog,
                                    // which is shown on this activity.
                                    CFBasePage cfBasePage = new CFBasePage();
                                    cfBasePage.showErrorDialog(CFMTReport.this, getResources().getString(R.string.common_error));
                                }

                                @Override
                                public void onResponse(String response) {
                                    // An empty reply only closes the progress dialog: no message
                                    // is shown and the user stays on the form.
                                    if (!response.isEmpty()) {
                                        try {
                                            // Keeps the text from the first "{" to the last "}",
                                            // dropping the SOAP wrapper around the JSON. If there
                                            // is no "{", `indexOf` returns -1 and `substring`
                                            // throws, which lands in the catch below with the
                                            // generic error.
                                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                            JSONObject mainObject = new JSONObject(response);
                                            JSONObject jobj = mainObject.getJSONObject("MRRESP");
                                            // Zero is treated as success; any other code shows
                                            // `STMSG` as the error text and stays on the form.
                                            int STCODE = jobj.getInt("STCODE");
                                            // The list is replaced before the status check, so an
                                            // error reply also discards rows from an earlier
                                            // search.
                                            transactionList = new ArrayList<>();

                                        basePage.dismissProgressDialog();
                                        Log.d("Kelmora", jobj.toString());
                                        if (STCODE != 0) {
                                            CFBasePage cfBasePage = new CFBasePage();
                                            cfBasePage.showErrorDialog(CFMTReport.this, jobj.getString("STMSG"));
                                        } else {
                                            // `STMSG` holds an array when there are several rows
                                            // and a single object when there is one; if it is
                                            // neither, no rows are added but the results screen
                                            // still opens.
                                            if (jobj.get("STMSG") instanceof JSONArray) {
                                                JSONArray arr = jobj.getJSONArray("STMSG");
                                                for (int i = 0; i < arr.length(); i++) {
                                                    JSONObject jsonRowObject = arr.getJSONObject(i);
                                                    TransferRecord objTransactionReport = new TransferRecord();

                                                    // These keys are read with `getString`/`getLong`, so
                                                    // a row missing any of them throws `JSONException`
                                                    // and the whole reply ends in the generic error
                                                    // dialog.
                                                    objTransactionReport.setTransactionId(jsonRowObject.getString("TID"));
                                                    objTransactionReport.setTransactionDate(jsonRowObject.getString("TD"));
                                                    objTransactionReport.setCustomerName(jsonRowObject.getString("CN"));
                                                    objTransactionReport.setCustomerId(jsonRowObject.getString("CM"));
                                                    objTransactionReport.setRecipientName(jsonRowObject.getString("RN"));
                                                    objTransactionReport.setRecipientId(jsonRowObject.getString("RM"));
                                                    objTransactionReport.setBankAcMode(jsonRowObject.getString("BN"));
                                                    objTransactionReport.setBankAcNo(jsonRowObject.getString("AC"));
                                                    objTransactionReport.setAmount(jsonRowObject.getString("AMT"));
                                                    objTransactionReport.setRefNo(jsonRowObject.getString("UTR"));
                                                    objTransactionReport.setTransferFee(jsonRowObject.getString("FEE"));
                                                    objTransactionReport.setTransferMode(jsonRowObject.getString("CH"));
                                                    objTransactionReport.setStatus(jsonRowObject.getString("ST"));
                                                    objTransactionReport.ignoreText(jsonRowObject.getString("STC"));
                                                    objTransactionReport.setRemark(jsonRowObject.getString("REM"));
                                                    // RNO is read as a long. TransferRecord keeps no
                                                    // row number, STC, BUTR or BNO, so those values are
                                                    // read and dropped; the rest are kept as sent.
                                                    objTransactionReport.ignoreLongValue(jsonRowObject.getLong("RNO"));
                                                    // The B-prefixed keys are optional and read only
                                                    // when present; `BTID` fills the bank name and
                                                    // `BAMT` the customer mobile.
                                                    if (jsonRowObject.has("BTID"))
                                                    {
                                                        objTransactionReport.setBankName(jsonRowObject.getString("BTID"));
                                                    }

                                                    if (jsonRowObject.has("BUTR"))
                                                    {
                                                        objTransactionReport.ignoreText(jsonRowObject.getString("BUTR"));
                                                    }

                                                    if (jsonRowObject.has("BAMT"))
                                                    {
                                                        objTransactionReport.setCustomerMobile(jsonRowObject.getString("BAMT"));
                                                    }

                                                    if (jsonRowObject.has("BNO"))
                                                    {
                                                        objTransactionReport.ignoreNote(jsonRowObject.getString("BNO"));
                                                    }

                                                    transactionList.add(objTransactionReport);
                                                }

                                            } else if (jobj.get("STMSG") instanceof JSONObject) {
                                                // Single-row reply: parsed with the same mapping as
                                                // each array element above.
                                                JSONObject jsonRowObject = jobj.getJSONObject("STMSG");
                                                TransferRecord objTransactionReport = new TransferRecord();

                                                objTransactionReport.setTransactionId(jsonRowObject.getString("TID"));
                                                objTransactionReport.setTransactionDate(jsonRowObject.getString("TD"));
                                                objTransactionReport.setCustomerName(jsonRowObject.getString("CN"));
                                                objTransactionReport.setCustomerId(jsonRowObject.getString("CM"));
                                                objTransactionReport.setRecipientName(jsonRowObject.getString("RN"));
                                                objTransactionReport.setRecipientId(jsonRowObject.getString("RM"));
                                                objTransactionReport.setBankAcMode(jsonRowObject.getString("BN"));
                                                objTransactionReport.setBankAcNo(jsonRowObject.getString("AC"));
                                                objTransactionReport.setAmount(jsonRowObject.getString("AMT"));
                                                objTransactionReport.setRefNo(jsonRowObject.getString("UTR"));
                                                objTransactionReport.setTransferFee(jsonRowObject.getString("FEE"));
                                                objTransactionReport.setTransferMode(jsonRowObject.getString("CH"));
                                                objTransactionReport.setStatus(jsonRowObject.getString("ST"));
                                                objTransactionReport.ignoreText(jsonRowObject.getString("STC"));
                                                objTransactionReport.setRemark(jsonRowObject.getString("REM"));
                                                // `RNO` must parse as a long, so a non-numeric value
                                                // throws here and fails the whole reply.
                                                objTransactionReport.ignoreLongValue(jsonRowObject.getLong("RNO"));
                                                if (jsonRowObject.has("BTID")) {
                                                    objTransactionReport.setBankName(jsonRowObject.getString("BTID"));
                                                }
                                                if (jsonRowObject.has("BUTR")) {
                                                    objTransactionReport.ignoreText(jsonRowObject.getString("BUTR"));
                                                }
                                                if (jsonRowObject.has("BAMT")) {
                                                    objTransactionReport.setCustomerMobile(jsonRowObject.getString("BAMT"));
                                                }
                                                if (jsonRowObject.has("BNO")) {
                                                    objTransactionReport.ignoreNote(jsonRowObject.getString("BNO"));
                                                }
                                                transactionList.add(objTransactionReport);
                                            }


                                                // Reached for every success code, even with zero
                                                // rows; the results screen gets no data through the
                                                // `Intent`.
                                                Intent nextIntent = new Intent(CFMTReport.this, CFMReportActivity.class);
                                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                startActivity(nextIntent);
                                                // Finishing removes the form from the back stack, so
                                                // Back from the results does not return here.
                                                finish();

                                        }

                                    } catch (Exception e) {
                                        // Catches JSON and substring failures from the reply; the
                                        // dialog is closed before the generic error is shown.
                                        e.printStackTrace();
                                        basePage.dismissProgressDialog();
                                        CFBasePage cfBasePage = new CFBasePage();
                                        cfBasePage.showErrorDialog(CFMTReport.this, getResources().getString(R.string.common_error));
                                    }
                                } else {
                                    basePage.dismissProgressDialog();
                                }
                            }
                        });
                        } else {  // if net not connected
                            // No progress dialog was shown on this path; the user gets the
                            // check-internet error with the error icon.
                            basePage.dismissProgressDialog();
                            basePage.showErrorDialog(CFMTReport.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    } catch (Exception ex) {
                        // Failures while building or sending the request are logged to
                        // Crashlytics, and only the progress dialog is closed; no message is
                        // shown.
                        basePage.dismissProgressDialog();
                        ex.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(ex);
                    }
                }

            }
            else
            {
                // Shown when the recipient field is neither empty nor exactly 10 characters long.
                basePage.showErrorDialog(CFMTReport.this, "Please Enter 10 Digit Recepient Mobile No", R.drawable.error);
            }
        }
        else
        {
            // Shown when the sender field is neither empty nor exactly 10 characters long; the
            // recipient is checked only after this passes.
            basePage.showErrorDialog(CFMTReport.this, "Please Enter 10 Digit Sender Mobile No", R.drawable.error);
        }

    }

    /**
     * Static accessor that reads the instance field of the given screen; `onClick` uses it to show
     * the dialog it just built.
     */
    public static DatePickerDialog getFromDatePicker(CFMTReport report) {
        return report.fromDatePicker;
    }

    /**
     * Stores the dialog on the given screen and returns the same dialog so the call can be
     * chained.
     */
    public static DatePickerDialog setFromDatePicker(CFMTReport report, DatePickerDialog fromDate) {
        report.fromDatePicker=fromDate;
        return fromDate;
    }

    public static int getFromDay() {
        return fromDay;
    }

    /**
     * Setters write the shared static field and return their argument unchanged; months here are
     * expected 1-based, as elsewhere.
     */
    public static int setFromDay(int fromDayParam) {
        fromDay=fromDayParam;
        return fromDayParam;
    }

    public static int getFromMonth() {
        return fromMonth;
    }

    public static int setFromMonth(int fromMonthParam) {
        fromMonth=fromMonthParam;
        return fromMonthParam;
    }

    public static int getFromYear() {
        return fromYear;
    }

    public static int setFromYear(int fromYearParam) {
        fromYear = fromYearParam;
        return fromYearParam;
    }

    /**
     * Counterpart of `getFromDatePicker` for the to-date dialog held by the given screen.
     */
    public static DatePickerDialog getToDatePicker(CFMTReport report) {
        return report.toDatePicker;
    }

    public static DatePickerDialog setToDatePicker(CFMTReport report, DatePickerDialog toDate) {
        report.toDatePicker=toDate;
        return toDate;
    }

    public static int getToDay() {
        return toDay;
    }

    public static int setToDay(int toDayParam) {
        toDay=toDayParam;
        return toDayParam;
    }

    public static int getToMonth() {
        return toMonth;
    }

    /**
     * Expects a 1-based month; the picker subtracts one when seeding itself from this value.
     */
    public static int setToMonth(int toMonthParam) {
        toMonth=toMonthParam;
        return toMonthParam;
    }

    public static int getToYear() {
        return toYear;
    }

    public static int setToYear(int toYearParam) {
        toYear=toYearParam;
        return toYearParam;
    }
}
