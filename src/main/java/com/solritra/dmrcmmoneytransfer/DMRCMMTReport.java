/*
 * Collects filters for a money-transfer transaction report, sends them to the server as a SOAP
 * request, and opens the report screen with the parsed results. The from/to dates live in static
 * fields that start at today's date and are changed through the two date-picker dialogs; the
 * submit button and the static runReportRequest both lead to requestTransactionReport. That method
 * checks the mobile numbers and the date range, posts the request on the network library's async
 * queue, and turns the JSON embedded in the reply into Transaction objects. The objects go into
 * the static transactionList before the activity hands off to DMRCMMReportActivity and finishes.
 */
package com.solritra.dmrcmmoneytransfer;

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

import com.crashlytics.android.Crashlytics;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.drawables.AnimationResIds;
import app.drawables.DrawableIds;
import app.drawables.LayoutRes;
import app.drawables.ResourceIds;
import app.drawables.StringResources;
import app.model4.Transaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Report input screen; the service type it runs under comes from the launching intent's SPTP extra
 * and is stored globally in AppConfig.
 */
public class DMRCMMTReport extends DMRCMBasePage {

    /**
     * Captures the current date once in onCreate to seed both date ranges.
     */
    public Calendar calendar;
    /**
     * Static, so the chosen from-date is shared by every instance and survives this activity; the
     * month is 1-based (January is 1), unlike Calendar and DatePicker.
     */
    public static int fromYear, fromMonth, fromDay;
    public String defaultDate;
    /**
     * Static so the picker callbacks and any other code can refresh the displayed dates; they hold
     * views of the most recently created instance.
     */
    public static TextView toDateView,fromDateView;
    public static int toYear, toMonth, toDay;
    public BasePage basePage;
    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;
    public Spinner statusSpinner;
    public Button submitButton;
    public EditText senderMobile,recipientMobile,accountNo;
    /**
     * Filled with the parsed transactions on a successful reply; a new list replaces the old one
     * on each successful parse, so it keeps the last result after this activity finishes.
     */
    public static ArrayList<Transaction> transactionList= null;
    /**
     * The spinner position minus one is what is sent as the status filter, so "All Status" maps to
     * -1 and "Pending" to 0.
     */
    public String[] statusOptions = {"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};

    public static int getFromDay() {
        return fromDay;
    }

    /**
     * Each static setter stores its value and returns it unchanged, so calls can be chained or
     * nested.
     */
    public static int setFromDay(int fromDay) {
        DMRCMMTReport.fromDay = fromDay;
        return fromDay;
    }

    public static int getFromMonth() {
        return fromMonth;
    }

    public static int setFromMonth(int fromMonth) {
        DMRCMMTReport.fromMonth = fromMonth;
        return fromMonth;
    }

    public static int getFromYear() {
        return fromYear;
    }

    public static int setFromYear(int fromYear) {
        DMRCMMTReport.fromYear = fromYear;
        return fromYear;
    }

    public static int getToDay() {
        return toDay;
    }

    public static int setToDay(int toDay) {
        DMRCMMTReport.toDay = toDay;
        return toDay;
    }

    public static int getToMonth() {
        return toMonth;
    }

    public static int setToMonth(int toMonth) {
        DMRCMMTReport.toMonth = toMonth;
        return toMonth;
    }

    public static int getToYear() {
        return toYear;
    }

    public static int setToYear(int toYear) {
        DMRCMMTReport.toYear = toYear;
        return toYear;
    }

    /**
     * Static accessors that read or replace an instance's dialog fields; the dialog is created
     * anew on each tap, so these return null before the first tap.
     */
    public static DatePickerDialog getFromDatePicker(DMRCMMTReport dmrcmmtReport) {
        return dmrcmmtReport.fromDatePicker;
    }

    public static DatePickerDialog setFromDatePicker(DMRCMMTReport dmrcmmtReport,DatePickerDialog fromDatePicker) {
        dmrcmmtReport.fromDatePicker = fromDatePicker ;
        return fromDatePicker;
    }
    public static DatePickerDialog setToDatePicker(DMRCMMTReport dmrcmmtReport,DatePickerDialog toDatePicker) {
        dmrcmmtReport.toDatePicker = toDatePicker;
        return toDatePicker;
    }

    public static DatePickerDialog getToDatePicker(DMRCMMTReport dmrcmmtReport) {
        return dmrcmmtReport.toDatePicker;
    }

    /**
     * Static entry point that runs the same validation and request as the submit button.
     */
    public static void runReportRequest(DMRCMMTReport dmrcmmtReport) {
        dmrcmmtReport.requestTransactionReport();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dmrcm_mtreportinput);

        // SPTP is stored globally before any check; a value of "0" shows an error dialog but setup
        // still continues.
        Intent intent = getIntent();
        AppConfig.serviceType = intent.getStringExtra("SPTP");
        if (AppConfig.serviceType.equals("0")) {
            BasePage.showErrorDialog(DMRCMMTReport.this, "Invalid Moneytransfer Call", DrawableIds.error);
        }

         fromDateView = (TextView) findViewById(ResourceIds.fromDate);
        toDateView = (TextView) findViewById(ResourceIds.toDate);

        statusSpinner  = findViewById(ResourceIds.mtStatus);
        recipientMobile = findViewById(ResourceIds.recepientMob);
        TextInputLayout txtrecepientMob = findViewById(ResourceIds.txtrecepientMob);
        senderMobile = findViewById(ResourceIds.senderMob);
        submitButton = findViewById(ResourceIds.btSubmit);
        accountNo = findViewById(ResourceIds.accountno);
        // Both ranges start at today. For example, on 7 March 2024 Calendar.MONTH is 2, so 3 is
        // stored and the to-date copies 7, 3, 2024.
        calendar = Calendar.getInstance();
        setFromYear(calendar.get(Calendar.YEAR));
        setFromMonth(calendar.get(Calendar.MONTH) + 1);
        setFromDay(calendar.get(Calendar.DAY_OF_MONTH));
        setToYear(getFromYear());
        setToMonth(getFromMonth());
        setToDay(getFromDay());
        basePage = new BasePage();
        // Dates are shown and sent as day/month/year without zero padding, e.g. "7/3/2024".
        defaultDate = fromDay + "/" + fromMonth + "/" + fromYear;
        fromDateView.setText(defaultDate);
        toDateView.setText(defaultDate);
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerDialog expects a 0-based month, so the stored month is decremented
                // when opening and incremented again in onDateSet; picking March gives
                // selectedMonth 2, stored as 3.
                fromDatePicker = new DatePickerDialog(DMRCMMTReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        setFromDay(selectedDay);
                        setFromMonth(selectedMonth + 1);
                        setFromYear(selectedYear);

                        // The trailing space only affects the label; the request rebuilds the date
                        // from the static fields, not from this text.
                        fromDateView.setText(getFromDay() + "/" + getFromMonth() + "/" + getFromYear() + " ");
                    }
                }, getFromYear(), getFromMonth() - 1, getFromDay());
                getFromDatePicker(DMRCMMTReport.this).show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same month conversion as the from-date picker, applied to the to-date fields.
                toDatePicker = new DatePickerDialog(DMRCMMTReport.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        setToDay(selectedDay);
                        setToMonth(selectedMonth + 1);
                        setToYear(selectedYear);

                        toDateView.setText(getToDay() + "/" + getToMonth() + "/" + getToYear() + " ");
                    }
                }, getToYear(), getToMonth() - 1, getToDay());
                getToDatePicker(DMRCMMTReport.this).show();
            }
        });

        // Binds the fixed status labels; their order must match the status codes the server
        // expects, since only the position is sent.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, LayoutRes.listview_raw, statusOptions);
        statusSpinner.setAdapter(adapter);

        // Submitting runs validation and, if it passes, the network request; nothing is sent while
        // a check fails.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DMRCMMTReport.this.requestTransactionReport();
            }
        });
    }

    public final void requestTransactionReport() {
        String fromDate;
        String toDate;
        String sndMobile;
        String recepientMobile;
        String accountNo;
        String statusIndex;

        // Built from the static fields at call time, so they reflect the latest picker choices,
        // e.g. "1/3/2024" to "7/3/2024".
        fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
        toDate = toDay + "/" + toMonth + "/" + toYear;
        // Selecting "Success" (position 2) sends "1"; "All Status" (position 0) sends "-1".
        statusIndex = String.valueOf((statusSpinner.getSelectedItemPosition()) - 1);
        sndMobile = senderMobile.getText().toString();
        recepientMobile = this.recipientMobile.getText().toString();
        accountNo = this.accountNo.getText().toString();

        if (!accountNo.isEmpty()) {
            accountNo = this.accountNo.getText().toString();
        }

        // Mobile filters are optional: an empty field is accepted, but a non-empty one must be
        // exactly 10 characters long. Only the length is checked, so "12345" fails while any 10
        // characters pass.
        if(!sndMobile.isEmpty() && (!(sndMobile.length() == 10))){
            BasePage.showErrorDialog(DMRCMMTReport.this,"Please Enter 10 Digit Sender Mobile No", DrawableIds.error);
            return;
        }
        if(!recepientMobile.isEmpty() && (!(recepientMobile.length() == 10))){
            BasePage.showErrorDialog(DMRCMMTReport.this,"Please Enter 10 Digit Recepient Mobile No", DrawableIds.error);
            return;
        }



            // The date range is checked by the shared BasePage helper in "validatebothFromToDate"
            // mode; a false result stops the request here.
            boolean validDateRange = basePage.validateDateRange(DMRCMMTReport.this,fromMonth,fromYear,fromDay,toMonth,toYear,toDay,"validatebothFromToDate");
            if (!validDateRange)
                return;


        try {
            // Without a connection, the request is skipped and a "check internet" dialog is shown
            // in the else branch.
            if (BasePage.isNetworkConnected((DMRCMMTReport.this))) {
                String url = AppConfig.getBaseUrl() + "AppService.asmx";

                // The session's mobile number and SMS password authenticate the request; the
                // filters go into FDT/TDT (dates), ST (status), SMN/RMN (sender and recipient
                // mobiles), and SPTP (service type).
                String reqData = "<MRREQ><REQTYPE>DMRTRP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><ST>" + statusIndex + "</ST><SMN>" + sndMobile + "</SMN><RMN>" + recepientMobile + "</RMN><TRNID></TRNID><ACNO></ACNO><SPTP>" + AppConfig.serviceType + "</SPTP></MRREQ>";

                BasePage basePage = new BasePage();
                // Wraps the XML payload in a SOAP envelope for the DMRCMN_TransactionReport
                // operation, which is also used as the request tag.
                String reqSOAP = BasePage.buildSoapRequest(reqData, "DMRCMN_TransactionReport");

                // The progress dialog opened here is dismissed in both onError and onResponse.
                BasePage.showProgressDialog((DMRCMMTReport.this));
                ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post(url);
                // The envelope is posted as raw bytes with the SOAP 1.2 content type; getBytes
                // uses the platform default charset.
                requestBuilder.setContentType("application/soap+xml");
                requestBuilder.addByteBody(reqSOAP.getBytes());
                // The networking library can cancel or look up requests by this tag.
                requestBuilder.setTag("DMRCMN_TransactionReport");
                requestBuilder.setPriority(Priority.HIGH);

                ANRequest req = requestBuilder.build();

                // The request runs asynchronously; both callbacks are delivered on the main
                // thread, so they may touch the UI directly.
                req.getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        // A non-zero code means the server answered, so its body is logged too;
                        // with code 0 there is no server response and only the error detail is
                        // useful.
                        if (error.getErrorCode() != 0) {
                            Log.d("Brevik", "onError errorCode : " + error.getErrorCode());
                            Log.d("Brevik", "onError errorBody : " + error.getErrorBody());
                            Log.d("Brevik", "onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Log.d("Brevik", "onError errorDetail : " + error.getErrorDetail());
                        }
                        // Whatever the cause, the user only sees the generic common_error message.
                        BasePage.dismissProgressDialog();              //dismiss progress dialog if error come
                        DMRCMBasePage dmrcmBasePage = new DMRCMBasePage();
                        dmrcmBasePage.showErrorDialog(DMRCMMTReport.this,getResources().getString(StringResources.common_error));

                    }

                    @Override
                    public void onResponse(String response) {
                        BasePage.dismissProgressDialog();
                        // An empty reply is ignored: the progress dialog is already closed and the
                        // user stays on this screen with no message.
                        if (!response.isEmpty()) {
                            try {
                                // The JSON is cut out of the SOAP reply from the first '{' to the
                                // last '}'. For a reply like <Result>{"MRRESP":{...}}</Result>,
                                // that yields {"MRRESP":{...}}. If there is no brace, substring
                                // throws and the catch below shows the generic error.
                                final int first = response.indexOf("{");
                                final int last = response.lastIndexOf("}");
                                final String json = response.substring(first, last + 1);

                                JSONObject jsonObj = new JSONObject(json);
                                JSONObject mrResp = jsonObj.getJSONObject("MRRESP");

                                // STCODE 0 means success; any other code carries a readable
                                // message in STMSG.
                                final int statusCode= mrResp.getInt("STCODE");
                                transactionList = new ArrayList<>();
                                JSONObject transactionDetails;
                                Transaction transaction;
                                BasePage.dismissProgressDialog();
                                Log.d("Brevik",mrResp.toString());
                                if (statusCode == 0) {
                                    // The server returns STMSG as an array for several rows and as
                                    // a single object for one row, so both shapes are parsed into
                                    // the same list.
                                    if (mrResp.get("STMSG") instanceof JSONArray) {
                                        JSONArray stMsgArray = mrResp.getJSONArray("STMSG");

                                        for (int i = 0; i < stMsgArray.length(); i++) {
                                            transactionDetails = stMsgArray.getJSONObject(i);
                                            transaction = new Transaction();
                                            // Each key read with getString or getLong is required;
                                            // a missing key throws a JSONException and the whole
                                            // reply falls into the generic error, with no partial
                                            // list shown.
                                            transaction.setTransactionId(transactionDetails.getString("TID"));
                                            transaction.setTransactionDate(transactionDetails.getString("TD"));
                                            transaction.setCustomerName(transactionDetails.getString("CN"));
                                            transaction.setCustomerId(transactionDetails.getString("CM"));
                                            transaction.setRecipientName(transactionDetails.getString("RN"));
                                            transaction.setRecipientId(transactionDetails.getString("RM"));
                                            transaction.setBankName(transactionDetails.getString("BN"));
                                            transaction.setAccountNumber(transactionDetails.getString("AC"));
                                            transaction.setAmount(transactionDetails.getString("AMT"));
                                            transaction.setRefNo(transactionDetails.getString("UTR"));
                                            transaction.setFee(transactionDetails.getString("FEE"));
                                            transaction.setTransferMode(transactionDetails.getString("CH"));
                                            transaction.setStatus(transactionDetails.getString("ST"));
                                            transaction.setGroupName(transactionDetails.getString("STC"));
                                            transaction.setRemark(transactionDetails.getString("REM"));
                                            // RNO must be numeric because it is read with getLong.
                                            transaction.setUnusedLong(transactionDetails.getLong("RNO"));
                                            // BTID, BUTR, BAMT and BNO are optional and are copied
                                            // only when present.
                                            if (transactionDetails.has("BTID")) {
                                                transaction.setBranch(transactionDetails.getString("BTID"));
                                            }

                                            if (transactionDetails.has("BUTR")) {
                                                transaction.setBankIfsc(transactionDetails.getString("BUTR"));
                                            }

                                            if (transactionDetails.has("BAMT")) {
                                                transaction.setGroupName(transactionDetails.getString("BAMT"));
                                            }

                                            if (transactionDetails.has("BNO")) {
                                                transaction.setUnusedNote(transactionDetails.getString("BNO"));
                                            }
                                            transactionList.add(transaction);
                                        }
                                    } else if (mrResp.get("STMSG") instanceof JSONObject) {
                                        // Single-row reply: the same field mapping as the loop
                                        // above, applied once.
                                        transactionDetails = mrResp.getJSONObject("STMSG");
                                            transaction = new Transaction();
                                        transaction.setTransactionId(transactionDetails.getString("TID"));
                                        transaction.setTransactionDate(transactionDetails.getString("TD"));
                                        transaction.setCustomerName(transactionDetails.getString("CN"));
                                        transaction.setCustomerId(transactionDetails.getString("CM"));
                                        transaction.setRecipientName(transactionDetails.getString("RN"));
                                        transaction.setRecipientId(transactionDetails.getString("RM"));
                                        transaction.setBankName(transactionDetails.getString("BN"));
                                        transaction.setAccountNumber(transactionDetails.getString("AC"));
                                        transaction.setAmount(transactionDetails.getString("AMT"));
                                        transaction.setRefNo(transactionDetails.getString("UTR"));
                                        transaction.setFee(transactionDetails.getString("FEE"));
                                        transaction.setTransferMode(transactionDetails.getString("CH"));
                                        transaction.setStatus(transactionDetails.getString("ST"));
                                        transaction.setGroupName(transactionDetails.getString("STC"));
                                        transaction.setRemark(transactionDetails.getString("REM"));
                                        transaction.setUnusedLong(transactionDetails.getLong("RNO"));
                                        if (transactionDetails.has("BTID")) {
                                            transaction.setBranch(transactionDetails.getString("BTID"));
                                        }

                                        if (transactionDetails.has("BUTR")) {
                                            transaction.setBankIfsc(transactionDetails.getString("BUTR"));
                                        }

                                        if (transactionDetails.has("BAMT")) {
                                            transaction.setGroupName(transactionDetails.getString("BAMT"));
                                        }

                                        if (transactionDetails.has("BNO")) {
                                            transaction.setUnusedNote(transactionDetails.getString("BNO"));
                                        }
                                        transactionList.add(transaction);
                                    }
                                        // Reached for every STCODE of 0, including when STMSG is
                                        // neither an array nor an object, in which case the report
                                        // opens with an empty list. This activity finishes, so
                                        // back navigation from the report does not return here.
                                        Intent intent = new Intent(DMRCMMTReport.this,DMRCMMReportActivity.class);
                                        intent.putExtra("tag","Money Transfer Report");
                                        DMRCMMTReport.this.overridePendingTransition(AnimationResIds.pull_in_right, AnimationResIds.push_out_left);
                                        DMRCMMTReport.this.startActivity(intent);
                                        DMRCMMTReport.this.finish();
                                }else {
                                    // On failure, the STMSG text from the server is shown as the
                                    // error message.
                                    if (statusCode != 0) {
                                        DMRCMBasePage dmrcmBasePage = new DMRCMBasePage();
                                        dmrcmBasePage.showErrorDialog(DMRCMMTReport.this,mrResp.getString("STMSG"));
                                    }
                                }
                            } catch (Exception e) {
                                // Catches parse errors, such as a missing brace, a missing key or
                                // malformed JSON, and reports them with the generic message.
                                e.printStackTrace();
                              DMRCMBasePage dmrcmBasePage = new DMRCMBasePage();
                                dmrcmBasePage.showErrorDialog(DMRCMMTReport.this,getResources().getString(StringResources.common_error));
                            }
                        }
                    }
                });
            } else {
                // Dismissing here is harmless even though no dialog was opened on this path.
                BasePage.dismissProgressDialog();
                BasePage.showErrorDialog(DMRCMMTReport.this, getResources().getString(StringResources.checkinternet), DrawableIds.error);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Replaces the default back behaviour: the home page is opened through an implicit intent
     * whose action is the package name plus ".HomePage", with backpage set to "home" and a
     * left-to-right transition.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getPackageName() + ".HomePage");
        i.putExtra("backpage","home");
        startActivity(i);
        overridePendingTransition(AnimationResIds.pull_in_left, AnimationResIds.push_out_right);
    }
}
