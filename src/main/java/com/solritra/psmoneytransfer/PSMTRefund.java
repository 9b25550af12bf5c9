/*
 * Lets the user pick a from/to date range and, optionally, sender and recipient mobile numbers,
 * then asks a SOAP service for a money-transfer transaction report and, on success, opens the
 * refund screen. onCreate binds the views, seeds both dates with today and installs click
 * listeners; the two date pickers write the chosen dates into static fields, and fetchReport reads
 * those fields when the submit button is pressed. fetchReport validates the input, posts a SOAP
 * envelope, cuts the JSON payload out of the reply, rebuilds the static transactionList from it,
 * then starts PSMRefundActivity and finishes itself. Any failure along the way ends in an error
 * dialog, except exceptions thrown while building the request, which go to Crashlytics.
 */
package com.solritra.psmoneytransfer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.resources.model.TransactionItem;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PSMTRefund extends PSBasePage {

    public  BasePage basePage;
    /**
     * Bound in onCreate and rewritten by the from picker's callback with text such as "5/3/" plus
     * the year and a trailing space.
     */
    public static TextView fromDateView;
    public static TextView toDateView;
    public Calendar calendar ;
    public EditText accountNo,senderMobile,recipientMobile;
    public DatePickerDialog fromDatePicker,toDatePicker;
    /**
     * Start of the range, with a 1-based month (1–12), seeded with today in onCreate and replaced
     * by the from picker; static, so every instance of this screen shares it.
     */
    public static int year;
    public static int month;
    public static int day;

    /**
     * End of the range, same 1-based convention; it starts equal to the start date, so an
     * untouched form asks for today only.
     */
    public static int toYear;
    public static int toMonth;
    public static int toDay;
    public Spinner statusSpinner;
    public Button submitButton;
    public TextInputLayout accountNoLayout;
    /**
     * Rebuilt on each parsed response that reaches the STCODE check and filled before
     * PSMRefundActivity is started; it is static, so it stays reachable after this activity
     * finishes.
     */
    public static ArrayList<TransactionItem> transactionList;
    @Override
    public void onBackPressed() {
        Intent in = new Intent(getPackageName() + ".HomePage");
        in.putExtra("backpage","home");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_mtreportinput);

        fromDateView = (TextView)findViewById(R.id.fromDate);
        toDateView = (TextView) findViewById(R.id.toDate);
        statusSpinner = (Spinner) findViewById(R.id.mtStatus);
        recipientMobile = findViewById(R.id.recepientMob);
        TextInputLayout txtrechipient = findViewById(R.id.txtrecepientMob);
        senderMobile = findViewById(R.id.senderMob);
        submitButton = findViewById(R.id.btSubmit);
        accountNo = findViewById(R.id.accountno);
        accountNoLayout = findViewById(R.id.txt_accountno);

        // Only the date and mobile fields are shown for this report; the account field and status
        // spinner stay hidden.
        accountNoLayout.setVisibility(View.GONE);
        statusSpinner.setVisibility(View.GONE);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so it is stored plus one; March comes back as 2 and is kept
        // as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        toYear=year;
        toMonth=month;
        toDay=day;
        basePage= new BasePage();

        String currentDate = day + "/" + month + "/" + year;

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create a DatePickerDialog with the currently selected date
                fromDatePicker = new DatePickerDialog(PSMTRefund.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                        // Update the date values
                        day = dayOfMonth;
                        month = monthOfYear + 1; // Month is zero-based, so add 1
                        year = selectedYear;

                        // Show the selected date
                        fromDateView.setText(day + "/" + month + "/" + year + " ");
                    }
                }, year, month - 1, day); // Month is zero-based in DatePickerDialog, so subtract 1
                fromDatePicker.show();
            }
        });
        
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create a DatePickerDialog with the currently selected date
                toDatePicker = new DatePickerDialog(PSMTRefund.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Update the date values
                        toDay = dayOfMonth;
                        toMonth = month + 1; // Month is zero-based, so add 1
                        toYear = year;

                        // Show the selected date
                        toDateView.setText(toDay + "/" + toMonth + "/" + toYear + " ");
                    }
                }, toYear, toMonth - 1, toDay); // Month is zero-based in DatePickerDialog, so subtract 1
                toDatePicker.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchReport();
            }
        });

    }

    public final void fetchReport() {
        // Dates are formatted without zero padding, day first, so day 5 of month 3 becomes "5/3/"
        // followed by the year.
        String frmDate = day + "/" + month + "/" + year;
        String toDate = toDay + "/" + toMonth + "/" + toYear;

        int TranStatus = statusSpinner.getSelectedItemPosition();
        String senderMobNo = senderMobile.getText().toString();
        String recepientMobNo = recipientMobile.getText().toString();
        String accno = " ";
        if(accountNo.getText().toString().length()>0)
        {accno = accountNo.getText().toString();}
        // Mobile numbers are optional: an empty field passes, otherwise only the length is
        // checked, so 9 or 11 characters fail while any 10 characters pass.
        if ((!senderMobNo.isEmpty()) && (senderMobNo.length() != 10)) {
            BasePage.showErrorDialog(PSMTRefund.this, "Please Enter 10 Digit Sender Mobile No", R.drawable.error);
        } else if ((!recepientMobNo.isEmpty()) && (recepientMobNo.length() != 10)) {
            BasePage.showErrorDialog(PSMTRefund.this, "Please Enter 10 Digit Recepient Mobile No", R.drawable.error);
        } else if (basePage.validateDateRange(PSMTRefund.this,
                month,
                year,
                day,
                toMonth,
                toYear,
                toDay,
                "validatebothFromToDate")
        ) {
            // Reached only when validateDateRange accepts the range; month, year and day are
            // passed in that order for each end of the range.
            try {
                if (BasePage.isNetworkConnected(PSMTRefund.this)) {
                    // The report request is built with code "PSTRP" and the fixed arguments shown,
                    // then wrapped in a SOAP envelope for the PS_TransactionReport operation.
                    String request = RequestBuilder.buildTransactionHistoryRequest("PSTRP", frmDate, toDate, -2, recepientMobNo, senderMobNo, "", "");
                    String newReq= new BasePage().buildSoapRequest(request,"PS_TransactionReport");
                    // The progress dialog is shown just before the post; both onResponse and
                    // onError dismiss it.
                    BasePage.showProgressDialog(PSMTRefund.this);
                    // The envelope is posted as raw bytes with the SOAP 1.2 content type;
                    // getBytes() uses the platform default charset.
                    ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                    soapRequest.setContentType("application/soap+xml");
                    soapRequest.addByteBody(newReq.getBytes());
                    // The tag names this request inside the networking library, which can cancel
                    // requests by tag.
                    soapRequest.setTag("PS_TransactionReport");
                    soapRequest.setPriority(Priority.HIGH);
                    soapRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            BasePage.dismissProgressDialog();
                            // An empty reply only closes the progress dialog; the user sees no
                            // message.
                            if (!response.isEmpty()) {
                                try {

                                    JSONObject jsonObject;
                                    // The JSON payload is wrapped in the SOAP envelope
                                    int startIndex = response.indexOf("{");
                                    int endIndex = response.lastIndexOf("}") + 1;
                                    jsonObject = new JSONObject(response.substring(startIndex, endIndex));
                                    JSONObject data = jsonObject.getJSONObject("MRRESP");
                                    // STCODE 0 takes the success path; any other code shows STMSG
                                    // to the user as the error text.
                                    int statusCode = data.getInt("STCODE");
                                    transactionList = new ArrayList<TransactionItem>();
                                    BasePage.dismissProgressDialog();

                                    Log.d("", data.toString());
                                    if (statusCode == 0) {
                                        try {
                                            // STMSG is either an array with one entry per
                                            // transaction or a single object for one transaction,
                                            // and both are mapped field by field the same way. Any
                                            // other type adds nothing, yet the refund screen still
                                            // opens with an empty list.
                                            Object stMsg = data.get("STMSG");
                                            if (stMsg instanceof JSONArray) {
                                                JSONArray jsonarrTrans = data.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonarrTrans.length(); i++) {
                                                    JSONObject transactionJson = jsonarrTrans.getJSONObject(i);
                                                    TransactionItem transactionReport = new TransactionItem();

                                                    // getString and getLong throw when a key is missing.
                                                    // That aborts the loop, jumps to the catch below
                                                    // with the common error, and leaves the items added
                                                    // so far in the list; RNO is read as a long.
                                                    transactionReport.setTransactionId(transactionJson.getString("TID"));
                                                    transactionReport.setTransactionDate(transactionJson.getString("TD"));
                                                    transactionReport.setCustomerName(transactionJson.getString("CN"));
                                                    transactionReport.setCustomerMobile(transactionJson.getString("CM"));
                                                    transactionReport.setRecipientName(transactionJson.getString("RN"));
                                                    transactionReport.setRecipientMobile(transactionJson.getString("RM"));
                                                    transactionReport.setBankName(transactionJson.getString("BN"));
                                                    transactionReport.setAccountNo(transactionJson.getString("AC"));
                                                    transactionReport.setAmount(transactionJson.getString("AMT"));
                                                    transactionReport.setUtr(transactionJson.getString("UTR"));
                                                    transactionReport.setTrnFee(transactionJson.getString("FEE"));
                                                    transactionReport.setCharge(transactionJson.getString("CH"));
                                                    transactionReport.setStatus(transactionJson.getString("ST"));
                                                    transactionReport.setStatusCode(transactionJson.getString("STC"));
                                                    transactionReport.setRemarks(transactionJson.getString("REM"));
                                                    transactionReport.setRno(transactionJson.getLong("RNO"));
                                                    transactionList.add(transactionReport);
                                                }
                                            } else if (stMsg instanceof JSONObject) {
                                                JSONObject transactionJson = data.getJSONObject("STMSG");
                                                TransactionItem transactionReport = new TransactionItem();
                                                transactionReport.setTransactionId(transactionJson.getString("TID"));
                                                transactionReport.setTransactionDate(transactionJson.getString("TD"));
                                                transactionReport.setCustomerName(transactionJson.getString("CN"));
                                                transactionReport.setCustomerMobile(transactionJson.getString("CM"));
                                                transactionReport.setRecipientName(transactionJson.getString("RN"));
                                                transactionReport.setRecipientMobile(transactionJson.getString("RM"));
                                                transactionReport.setBankName(transactionJson.getString("BN"));
                                                transactionReport.setAccountNo(transactionJson.getString("AC"));
                                                transactionReport.setAmount(transactionJson.getString("AMT"));
                                                transactionReport.setUtr(transactionJson.getString("UTR"));
                                                transactionReport.setTrnFee(transactionJson.getString("FEE"));
                                                transactionReport.setCharge(transactionJson.getString("CH"));
                                                transactionReport.setStatus(transactionJson.getString("ST"));
                                                transactionReport.setStatusCode(transactionJson.getString("STC"));
                                                transactionReport.setRemarks(transactionJson.getString("REM"));
                                                transactionReport.setRno(transactionJson.getLong("RNO"));
                                                transactionList.add(transactionReport);
                                            }
                                            try {

                                                // The refund screen is started only after the list
                                                // is fully built, and this screen is finished so it
                                                // leaves the back stack.
                                                Intent inTrans = new Intent(PSMTRefund.this, PSMRefundActivity.class);
                                                PSMTRefund.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                startActivity(inTrans);
                                                PSMTRefund.this.finish();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                PSBasePage psBasePage = new PSBasePage();

                                                psBasePage.showErrorDialog(PSMTRefund.this, getResources().getString(R.string.common_error));

                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            PSBasePage psBasePage = new PSBasePage();

                                            psBasePage.showErrorDialog(PSMTRefund.this, getResources().getString(R.string.common_error));

                                        }
                                    } else {
                                        PSBasePage psBasePage = new PSBasePage();

                                        // On a non-zero status the server's STMSG text is the
                                        // message shown; if STMSG is missing, getString throws and
                                        // the outer catch shows the common error instead.
                                        psBasePage.showErrorDialog(PSMTRefund.this, data.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    PSBasePage psBasePage = new PSBasePage();

                                    psBasePage.showErrorDialog(PSMTRefund.this, getResources().getString(R.string.common_error));

                                }
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            // Error code and body are logged only when non-zero, which means the
                            // library got a server response; a connection failure logs only the
                            // error detail.
                            if (anError.getErrorCode() != 0) {
                                Log.d("Jorvan", "onError errorCode : " + anError.getErrorCode());
                                Log.d("Jorvan", "onError errorBody : " + anError.getErrorBody());
                            }
                            Log.d("Jorvan", "onError errorDetail : " + anError.getErrorDetail());
                            BasePage.dismissProgressDialog();
                            PSBasePage psBasePage = new PSBasePage();

                            psBasePage.showErrorDialog(PSMTRefund.this, getResources().getString(R.string.common_error));
                        }
                    });
                } else {
                    BasePage.dismissProgressDialog();
                    // With no network nothing is sent, and the user is told to check the internet
                    // connection.
                    BasePage.showErrorDialog(PSMTRefund.this, getResources().getString(R.string.checkinternet),R.drawable.error);
                }
            } catch (Exception e) {
                // Exceptions thrown while building or posting the request are printed and sent to
                // Crashlytics without showing a dialog.
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
