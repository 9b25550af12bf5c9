/*
 * Collects an optional sender and recipient mobile number and a from/to date range, checks them,
 * and posts a SOAP transaction-report request. The JSON embedded in the SOAP reply is parsed into
 * TransferRecord objects in the static transactions list, and then CFMRefundActivity is opened.
 * The date pickers, the date labels and the request all share the static date fields. onCreate
 * must run before requestTransactionReport, because the views, the calendar and the basePage
 * helper are assigned only there. The network reply comes back asynchronously through a
 * StringRequestListener. Each path through that listener dismisses the progress dialog.
 */
package com.solritra.cfmoneytransfer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.model3.TransferRecord;
import app.drawable2.AnimRes;
import app.drawable2.DrawableIds;
import app.drawable2.ViewIds;
import app.drawable2.LayoutRes;
import app.drawable2.StringResources;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CFMTRefund extends CFBasePage {

    /**
     * The dates are kept as separate static day, month and year ints, with a 1-based month (1 to
     * 12). DatePickerDialog and Calendar use 0-based months, so each handoff between them adds or
     * subtracts one. Being static, these values are shared by all instances of the class.
     */
    public static int fromYear;
    public static int fromMonth;
    public static int fromDay;
    public static int toYear;
    public static int toMonth;
    public static int toDay;
    public Button submitButton;
    public EditText senderMobile;
    public EditText recipientMobile;
    public EditText accountNo;
    public Spinner statusSpinner;
    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;
    public Calendar calendar;
    public static TextView fromDateView;
    public static TextView toDateView;
    public BasePage basePage;
    /**
     * Public and static, so the list outlives this activity. A new list replaces it on every
     * parsed reply, before the status code is checked.
     */
    public static ArrayList<TransferRecord> transactions;

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setContentView(LayoutRes.cf_mtreportinput);
        fromDateView = findViewById(ViewIds.fromDate);
        toDateView = findViewById(ViewIds.toDate);
        statusSpinner = findViewById(ViewIds.mtStatus);
        recipientMobile = findViewById(ViewIds.recepientMob);
        TextInputLayout txtrecepientMob = findViewById(ViewIds.txtrecepientMob);
        senderMobile = findViewById(ViewIds.senderMob);
        submitButton = findViewById(ViewIds.btSubmit);

        accountNo = findViewById(ViewIds.accountno);
        // The account box and status spinner are hidden, but requestTransactionReport still reads
        // both of them.
        accountNo.setVisibility(View.GONE);
        statusSpinner.setVisibility(View.GONE);

        calendar = Calendar.getInstance();

        fromYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March comes back as 2 and is stored here as 3.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The to-date starts equal to the from-date, so submitting without opening either picker
        // requests a single day, today.
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;

        basePage = new BasePage();
        String todayDate = fromDay + "/" + fromMonth + "/" + fromYear;
        fromDateView.setOnClickListener(v -> {
            // The dialog opens on the stored from-date, with the month turned back to 0-based. A
            // stored 3 is passed as 2.
            fromDatePicker = new DatePickerDialog(CFMTRefund.this,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        fromDay = dayOfMonth;
                        fromMonth = monthOfYear + 1;
                        fromYear = year;
                        // The label shows day/month/year with no zero padding and a trailing
                        // space, so 5 March displays as 5/3/ followed by the year.
                        fromDateView.setText(fromDay + "/" + (fromMonth) + "/"
                                + fromYear + " ");
                    }, fromYear, fromMonth - 1, fromDay);
            fromDatePicker.show();
        });

        toDateView.setOnClickListener(v -> {
            // Mirrors the from-date picker, but reads and writes only the to-date fields and
            // label.
            toDatePicker = new DatePickerDialog(CFMTRefund.this,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        toDay = dayOfMonth;
                        toMonth = monthOfYear + 1;
                        toYear = year;
                        toDateView.setText(toDay + "/" + (toMonth) + "/"
                                + toYear + " ");
                    }, toYear, toMonth - 1, toDay);
            toDatePicker.show();
        });

        submitButton.setOnClickListener(v -> {
            requestTransactionReport();
        });
    }

    /**
     * Validates the inputs and, if they pass and the device is online, sends the report request.
     * It returns right after queuing the request; the result is handled later in the listener
     * callbacks.
     */
    public final void requestTransactionReport() {
        // Both dates use the same unpadded day/month/year text the labels show, built from the
        // static fields rather than from the label text.
        String fromDate = fromDay + "/" + fromMonth + "/" + fromYear;
        String toDate = toDay + "/" + toMonth + "/" + toYear;
        int status = statusSpinner.getSelectedItemPosition();
        String sendMobileNo = senderMobile.getText().toString();
        String recepMobileNo = recipientMobile.getText().toString();
        String account = "";
        // The account value stays an empty string unless the hidden field actually holds text.
        if (accountNo.getText().toString().length() > 0) {
            account = accountNo.getText().toString();
        }
        // Mobile numbers are optional: an empty field passes. A non-empty one must be exactly 10
        // characters long, and only the length is checked. For example, "98765" has length 5, so
        // the error dialog appears and nothing is sent.
        if (!sendMobileNo.isEmpty() && sendMobileNo.length() != 10) {
            BasePage.showErrorDialog(CFMTRefund.this, "Please Enter 10 Digit Sender Mobile No", DrawableIds.error);
            return;
        }
        if (!recepMobileNo.isEmpty() && recepMobileNo.length() != 10) {
            BasePage.showErrorDialog(CFMTRefund.this, "Please Enter 10 Digit Recepient Mobile No", DrawableIds.error);
            return;
        }
        // The request goes out only when BasePage.validateDateRange returns true for the two
        // dates. Otherwise the method just ends.
        if (basePage.validateDateRange(CFMTRefund.this, fromMonth, fromYear, fromDay,
                toMonth, toYear, toDay, "validatebothFromToDate")) {
            try {
                if (BasePage.isNetworkConnected(CFMTRefund.this)) {
                    // The report request is built from both dates and both mobile numbers. The
                    // other literal arguments are passed unchanged.
                    String requestData = RequestBuilder.buildTransactionHistoryRequest("CFBPTRP", fromDate, toDate, -2, recepMobileNo, sendMobileNo, "", "");

                    // The request data is wrapped in a SOAP envelope for the
                    // CFBP_TransactionReport operation. The same name also serves as the network
                    // request tag.
                    String soapRequest = new BasePage().buildSoapRequest(requestData, "CFBP_TransactionReport");

                    // The progress dialog is shown before posting. onError, the empty-reply
                    // branch, the success path and both catch blocks in the listener each dismiss
                    // it.
                    BasePage.showProgressDialog(CFMTRefund.this);

                    // getBytes() uses the platform default charset for the SOAP body. The endpoint
                    // is the configured base URL followed by DMRService.asmx.
                    AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapRequest.getBytes())
                            .setTag("CFBP_TransactionReport")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                // Both error cases end the same way: the dialog is dismissed and
                                // the generic common_error message is shown.
                                @Override
                                public void onError(ANError anError) {
                                    // handle error
                                    if (anError.getErrorCode() != 0) {
                                        // received error from server
                                        // error.getErrorCode() - the error code from server

                                        Log.d("Marlow", "onError errorCode : " + anError.getErrorCode());
                                        Log.d("Marlow", "onError errorBody : " + anError.getErrorBody());
                                        Log.d("Marlow", "onError errorDetail : " + anError.getErrorDetail());

                                    } else {
                                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                        Log.d("Marlow", "onError errorDetail : " + anError.getErrorDetail());
                                    }
                                    BasePage.dismissProgressDialog();
                                    CFBasePage cfBasePage = new CFBasePage();
                                    cfBasePage.showErrorDialog(CFMTRefund.this, getResources().getString(StringResources.common_error));
                                }

                                @Override
                                public void onResponse(String soapResponse) {
                                    // An empty reply only dismisses the dialog; the user sees no
                                    // message.
                                    if (!soapResponse.isEmpty()) {
                                        try {
                                            // the JSON payload is embedded in the SOAP envelope
                                            int firstIndex = soapResponse.indexOf("{");
                                            // The text from the first "{" through the last "}" is
                                            // taken as the JSON. If the reply has no brace,
                                            // indexOf returns -1, substring throws, and the catch
                                            // below shows the generic error.
                                            int lastIndex = soapResponse.lastIndexOf("}");

                                            JSONObject jsonObject = new JSONObject(soapResponse.substring(firstIndex, lastIndex + 1));
                                            // getJSONObject throws if MRRESP is missing, which
                                            // also lands in the catch.
                                            JSONObject MRRESP = jsonObject.getJSONObject("MRRESP");

                                            // An STCODE of 0 means success; any other value makes
                                            // STMSG the error text to show.
                                            int STCODE = MRRESP.getInt("STCODE");

                                            // The list is reset before the status check, so a
                                            // failed reply still clears the previous records.
                                            CFMTRefund.transactions = new ArrayList<>();

                                            BasePage.dismissProgressDialog();

                                            Log.d("", MRRESP.toString());

                                            // On success, STMSG may be an array of records or a
                                            // single record object, and both are mapped the same
                                            // way. If it is neither, the list stays empty and the
                                            // next screen still opens.
                                            if (STCODE == 0) {
                                                Object stMsg = MRRESP.get("STMSG");
                                                if (stMsg instanceof JSONArray) {
                                                    JSONArray stMsgArray = MRRESP.getJSONArray("STMSG");
                                                    // Every key is read with getString or getLong, which
                                                    // throw when a key is absent. One incomplete record
                                                    // stops the loop and sends control to the catch,
                                                    // leaving any records already added in the list,
                                                    // with no navigation.
                                                    for (int i = 0; i < stMsgArray.length(); i++) {
                                                        JSONObject transactionJson = stMsgArray.getJSONObject(i);
                                                        TransferRecord record = new TransferRecord();
                                                        record.setTransactionId(transactionJson.getString("TID"));
                                                        record.setTransactionDate(transactionJson.getString("TD"));
                                                        record.setCustomerName(transactionJson.getString("CN"));
                                                        record.setCustomerId(transactionJson.getString("CM"));
                                                        record.setRecipientName(transactionJson.getString("RN"));
                                                        record.setRecipientId(transactionJson.getString("RM"));
                                                        record.setBankName(transactionJson.getString("BN"));
                                                        record.setIfsc(transactionJson.getString("AC"));
                                                        record.setAmount(transactionJson.getString("AMT"));
                                                        record.setRefNo(transactionJson.getString("UTR"));
                                                        record.setTransferFee(transactionJson.getString("FEE"));
                                                        record.setBankAcNo(transactionJson.getString("CH"));
                                                        record.setRemark(transactionJson.getString("ST"));
                                                        record.setStatus(transactionJson.getString("STC"));
                                                        // REM and RNO go to ignoreText and ignoreLongValue,
                                                        // but they are still required, because a missing key
                                                        // throws before either call.
                                                        record.ignoreText(transactionJson.getString("REM"));
                                                        record.ignoreLongValue(transactionJson.getLong("RNO"));
                                                        CFMTRefund.transactions.add(record);
                                                    }
                                                } else if (stMsg instanceof JSONObject) {
                                                    // A single record arrives as a plain object, not a
                                                    // one-element array, so it needs its own branch.
                                                    JSONObject transactionJson = MRRESP.getJSONObject("STMSG");
                                                    TransferRecord record = new TransferRecord();
                                                    record.setTransactionId(transactionJson.getString("TID"));
                                                    record.setTransactionDate(transactionJson.getString("TD"));
                                                    record.setCustomerName(transactionJson.getString("CN"));
                                                    record.setCustomerId(transactionJson.getString("CM"));
                                                    record.setRecipientName(transactionJson.getString("RN"));
                                                    record.setRecipientId(transactionJson.getString("RM"));
                                                    record.setBankName(transactionJson.getString("BN"));
                                                    record.setIfsc(transactionJson.getString("AC"));
                                                    record.setAmount(transactionJson.getString("AMT"));
                                                    record.setRefNo(transactionJson.getString("UTR"));
                                                    record.setTransferFee(transactionJson.getString("FEE"));
                                                    record.setBankAcNo(transactionJson.getString("CH"));
                                                    record.setRemark(transactionJson.getString("ST"));
                                                    record.setStatus(transactionJson.getString("STC"));
                                                    record.ignoreText(transactionJson.getString("REM"));
                                                    record.ignoreLongValue(transactionJson.getLong("RNO"));
                                                    CFMTRefund.transactions.add(record);
                                                }
                                                // This activity finishes after starting the refund
                                                // screen, so pressing back there does not return
                                                // here.
                                                Intent intent = new Intent(CFMTRefund.this, CFMRefundActivity.class);
                                                overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                CFBasePage cfBasePage = new CFBasePage();
                                                // For a non-zero STCODE, STMSG must be readable as a
                                                // string; otherwise the catch shows the generic
                                                // error instead.
                                                cfBasePage.showErrorDialog(CFMTRefund.this, MRRESP.getString("STMSG"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            BasePage.dismissProgressDialog();
                                            CFBasePage cfBasePage = new CFBasePage();
                                            cfBasePage.showErrorDialog(CFMTRefund.this, getResources().getString(StringResources.common_error));
                                        }
                                    } else {
                                        BasePage.dismissProgressDialog();
                                    }
                                }
                            });
                } else {
                    // When offline, the checkinternet message is shown and no request is built.
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(CFMTRefund.this, getResources().getString(StringResources.checkinternet), DrawableIds.error);
                }
            } catch (Exception e) {
                BasePage.dismissProgressDialog();
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // RESULT_OK is set even when no report was fetched, so a caller waiting for a result gets
        // OK on back.
        setResult(RESULT_OK);
        finish();
    }
}
