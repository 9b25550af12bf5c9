/*
 * Collects filters for a money-transfer transaction report (a date range, a status, sender and
 * recipient mobile numbers and a beneficiary account) and posts them as a SOAP request. It then
 * parses the JSON carried inside the reply into TransactionItem objects and opens
 * PSMReportActivity. onCreate seeds both dates to today and wires the pickers, the status spinner
 * and the submit button. submitReport validates the inputs, sends the request and handles the
 * reply in asynchronous callbacks. The date parts are static fields shared by the picker
 * callbacks, the static getters and submitReport, and the parsed rows are left in the static
 * transactions list when this activity finishes.
 */
package com.solritra.psmoneytransfer;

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
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.model.TransactionItem;
import app.resources.RequestBuilder;
import app.resources.AppConfig;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PSMTReport extends PSBasePage {

    /**
     * Static so the anonymous picker listeners and static getters can reach them; onCreate
     * reassigns them each time the activity is created.
     */
    public static TextView fromDateView, toDateView;
    /**
     * The date fields hold 1-based months, while Calendar and DatePickerDialog use 0-based months,
     * so every hand-off converts by one.
     */
    public static int fromYear;
    public static int fromMonth;
    public static int fromDay;
    public static int toYear;
    public static int toMonth;
    public static int toDay;
    public Calendar calendar;
    public String dateString;
    public EditText senderMobile, accountNo, recepientMobile;
    public Button submitButton;
    /**
     * Used only for the date-range check in submitReport; the request path creates its own
     * BasePage.
     */
    public BasePage basePage;
    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;

    public Spinner statusSpinner;
    /**
     * The order of this array sets the status code sent: submitReport sends the spinner position
     * minus one, so "Pending" at position 1 becomes 0 and "Hold" at position 5 becomes 4.
     */
    public String[] statusOptions = {"All Status", "Pending", "Success", "Failed", "Refund","Hold"};

    /**
     * Filled by the response handler and kept static, so it outlives this activity after finish();
     * a new list replaces it each time a reply's STCODE is read.
     */
    public static ArrayList<TransactionItem> transactions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ps_mtreportinput);

        fromDateView = (TextView) findViewById(R.id.fromDate);
        toDateView = (TextView) findViewById(R.id.toDate);
        statusSpinner = (Spinner) findViewById(R.id.mtStatus);

        recepientMobile  = (EditText) findViewById(R.id.recepientMob);
        TextInputLayout txtrecepientMob = (TextInputLayout)findViewById(R.id.txtrecepientMob);
        senderMobile = (EditText) findViewById(R.id.senderMob);
        submitButton = (Button) findViewById(R.id.btSubmit);
        accountNo = (EditText) findViewById(R.id.accountno);
        calendar = Calendar.getInstance();
        // Both ranges start at today, so submitting without touching a picker requests a single
        // day.
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so for March it returns 2 and fromMonth becomes 3.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        basePage = new BasePage();

        // Day/month/year with no zero padding: day 5 of month 3 shows as 5/3/ followed by the
        // year.
        dateString = fromDay + "/" + fromMonth + "/" + fromYear;
        fromDateView.setText(dateString);
        toDateView.setText(dateString);

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the current from-date; getFromMonth() - 1 turns the stored
                // 1-based month back into the 0-based month the picker expects (3 becomes 2).
                fromDatePicker = new DatePickerDialog(PSMTReport.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        fromDay = selectedDay;
                        // The picker reports a 0-based month, so a March selection arrives as 2
                        // and is stored as 3.
                        fromMonth = (selectedMonth + 1);
                        fromYear = selectedYear;
                        // The trailing space is display only; submitReport builds its own strings
                        // from the int fields, not from this text.
                        fromDateView.setText(getFromDay() + "/" + getFromMonth() + "/"
                                + getFromYear() + " ");
                    }

                }, getFromYear(), getFromMonth() - 1, getFromDay());
                fromDatePicker.show();
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same conversion as the from-date picker; the dialog opens on the stored to-date.
                toDatePicker = new DatePickerDialog(PSMTReport.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        toDay = selectedDay;
                        toMonth = selectedMonth + 1;
                        toYear = selectedYear;
                        toDateView.setText(getToDay() + "/" + getToMonth() + "/"
                                + getToYear() + " ");

                    }
                }, getToYear(), getToMonth() - 1, getToDay());
                toDatePicker.show();
            }
        });

        // Items are drawn with the listview_raw layout, and the spinner starts on position 0, "All
        // Status".
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, R.layout.listview_raw, statusOptions);
        statusSpinner.setAdapter(statusAdapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitReport();
            }
        });
    }


    public final void submitReport() {
        // The dates go to the server in the same unpadded d/m/yyyy form shown on screen.
        String fromDt = fromDay + "/" + fromMonth + "/" + fromYear;
        String toDt = toDay + "/" + toMonth + "/" + toYear;

        // position 0 ("All Status") is sent as -1
        int status = statusSpinner.getSelectedItemPosition() - 1;
        String senderMob = senderMobile.getText().toString();
        String recepientMob = recepientMobile.getText().toString();
        String benAccountNo = "";

        // A blank account field yields an empty string, so an unfilled filter is sent as "" rather
        // than omitted.
        if (accountNo.getText().toString().length() > 0) {
            benAccountNo = accountNo.getText().toString();
        } else {
            benAccountNo = "";
        }
        if (!senderMob.isEmpty() && senderMob.length() == 10||senderMob.length()==0){

            if (!recepientMob.isEmpty() && recepientMob.length() == 10||recepientMob.length()==0) {
                // If validateDateRange returns false, submitReport does nothing further; no
                // request is built.
                if (basePage.validateDateRange(PSMTReport.this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {

                    try {

                        // Connectivity is checked before the request is built, so the progress
                        // dialog is shown only when a request will actually be sent.
                        if(BasePage.isNetworkConnected(PSMTReport.this)) {
                            // The filters are packed in a fixed argument order with the "PSTRP"
                            // code; one slot is always passed as an empty string.
                            String reqMsg = RequestBuilder.buildTransactionHistoryRequest("PSTRP", fromDt, toDt, status, recepientMob, senderMob, "", benAccountNo);
                            BasePage basePage = new BasePage();
                            // The request message is wrapped in a SOAP envelope for the
                            // PS_TransactionReport operation before it is posted.
                            String soapEnvelope = basePage.buildSoapRequest(reqMsg, "PS_TransactionReport");

                            //Showing Progressbar
                            BasePage.showProgressDialog(PSMTReport.this);

                            // Posts to DMRService.asmx under the configured base URL, with the
                            // envelope bytes (from getBytes(), so the platform default charset) as
                            // a raw body.
                            ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl()+"DMRService.asmx");
                            soapRequest.setContentType("application/soap+xml");
                            soapRequest.addByteBody(soapEnvelope.getBytes());
                            // The tag lets the networking library identify this request among
                            // others, for example to cancel it by tag.
                            soapRequest.setTag("PS_TransactionReport");
                            soapRequest.setPriority(Priority.HIGH);

                            // getAsString runs asynchronously, so submitReport returns at once and
                            // all further handling happens in the callbacks below.
                            soapRequest.build().getAsString(new StringRequestListener() {
                                @Override
                                public void onError(ANError anError) {
                                    // Code and body are logged only when the error carries a
                                    // nonzero code, while the detail is always logged. Every
                                    // failure ends with the progress dialog dismissed and the
                                    // generic error shown.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d("Ravden", "onError errorCode : " + anError.getErrorCode());

                                        Log.d("Ravden", "onError errorBody : " + anError.getErrorBody());
                                    }
                                    Log.d("Ravden", "onError errorDetail : " + anError.getErrorDetail());
                                    BasePage.dismissProgressDialog();
                                    new PSBasePage().showErrorDialog(PSMTReport.this, getResources().getString(R.string.common_error));
                                }

                                @Override
                                public void onResponse(String response) {
                                    // The dialog is dismissed before the body is checked, so an
                                    // empty reply closes the spinner and then shows no message at
                                    // all.
                                    BasePage.dismissProgressDialog();
                                    if (!response.isEmpty()) {
                                        try {
                                            String json_text = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                            JSONObject jobj = new JSONObject(json_text);
                                            JSONObject jobjResult = jobj.getJSONObject("MRRESP");
                                            int stCode = jobjResult.getInt("STCODE");
                                            transactions = new ArrayList<>();
                                            BasePage.dismissProgressDialog();
                                            Log.d("Ravden", jobjResult.toString());
                                            if (stCode == 0) {
                                                JSONArray jsonArray;
                                                // STMSG arrives as an array when there are several
                                                // rows and as a single object when there is one;
                                                // both branches copy the same fields.
                                                if (jobjResult.get("STMSG") instanceof JSONArray) {
                                                    jsonArray = jobjResult.getJSONArray("STMSG");
                                                    // With an empty array the loop adds nothing, and the
                                                    // report screen still opens with an empty list.
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        TransactionItem transactionItem = new TransactionItem();
                                                        // Each getString or getLong on a required key throws
                                                        // if the key is absent, which abandons the whole
                                                        // parse and shows the generic error. A partly built
                                                        // list stays in transactions.
                                                        transactionItem.setTransactionId(jsonObject.getString("TID"));
                                                        transactionItem.setTransactionDate(jsonObject.getString("TD"));
                                                        transactionItem.setCustomerName(jsonObject.getString("CN"));

                                                        transactionItem.setCustomerMobile(jsonObject.getString("CM"));

                                                        transactionItem.setRecipientName(jsonObject.getString("RN"));

                                                        transactionItem.setBankName(jsonObject.getString("BN"));
                                                        transactionItem.setAccountNo(jsonObject.getString("AC"));
                                                        transactionItem.setAmount(jsonObject.getString("AMT"));
                                                        transactionItem.setUtr(jsonObject.getString("UTR"));

                                                        transactionItem.setTrnFee(jsonObject.getString("FEE"));
                                                        transactionItem.setCharge(jsonObject.getString("CH"));
                                                        transactionItem.setStatus(jsonObject.getString("ST"));
                                                        transactionItem.setStatusCode(jsonObject.getString("STC"));
                                                        transactionItem.setRemarks(jsonObject.getString("REM"));
                                                        // RNO is read as a long, so a value the JSON library
                                                        // cannot convert to a number throws here.
                                                        transactionItem.setRno(jsonObject.getLong("RNO"));

                                                        // The BTID, BUTR, BAMT and BNO keys are optional,
                                                        // copied only when present and otherwise left unset
                                                        // on the item.
                                                        if (jsonObject.has("BTID"))
                                                            transactionItem.setBtid(jsonObject.getString("BTID"));
                                                        if (jsonObject.has("BUTR"))
                                                            transactionItem.setButr(jsonObject.getString("BUTR"));
                                                        if (jsonObject.has("BAMT"))
                                                            transactionItem.setBamt(jsonObject.getString("BAMT"));
                                                        if (jsonObject.has("BNO"))
                                                            transactionItem.setBno(jsonObject.getString("BNO"));
                                                        transactions.add(transactionItem);
                                                    }
                                                } else if (jobjResult.get("STMSG") instanceof JSONObject) {
                                                    JSONObject jsonObject = jobjResult.getJSONObject("STMSG");
                                                    TransactionItem transactionItem = new TransactionItem();
                                                    transactionItem.setTransactionId(jsonObject.getString("TID"));
                                                    transactionItem.setTransactionDate(jsonObject.getString("TD"));
                                                    transactionItem.setCustomerName(jsonObject.getString("CN"));

                                                    transactionItem.setCustomerMobile(jsonObject.getString("CM"));

                                                    transactionItem.setRecipientName(jsonObject.getString("RN"));

                                                    transactionItem.setBankName(jsonObject.getString("BN"));
                                                    transactionItem.setAccountNo(jsonObject.getString("AC"));
                                                    transactionItem.setAmount(jsonObject.getString("AMT"));
                                                    transactionItem.setUtr(jsonObject.getString("UTR"));

                                                    transactionItem.setTrnFee(jsonObject.getString("FEE"));
                                                    transactionItem.setCharge(jsonObject.getString("CH"));
                                                    transactionItem.setStatus(jsonObject.getString("ST"));
                                                    transactionItem.setStatusCode(jsonObject.getString("STC"));
                                                    transactionItem.setRemarks(jsonObject.getString("REM"));
                                                    transactionItem.setRno(jsonObject.getLong("RNO"));

                                                    if (jsonObject.has("BTID"))
                                                        transactionItem.setBtid(jsonObject.getString("BTID"));
                                                    if (jsonObject.has("BUTR"))
                                                        transactionItem.setButr(jsonObject.getString("BUTR"));
                                                    if (jsonObject.has("BAMT"))
                                                        transactionItem.setBamt(jsonObject.getString("BAMT"));
                                                    if (jsonObject.has("BNO"))
                                                        transactionItem.setBno(jsonObject.getString("BNO"));
                                                    transactions.add(transactionItem);
                                                }
                                                try {
                                                    // The parsed rows are not put in the intent; the
                                                    // next screen gets them only through the static
                                                    // transactions field.
                                                    Intent intent = new Intent(PSMTReport.this, PSMReportActivity.class);
                                                    // The slide animation is set before startActivity,
                                                    // and finish() then closes this input screen.
                                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                    startActivity(intent);
                                                    finish();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                    new PSBasePage().showErrorDialog(PSMTReport.this, getResources().getString(R.string.common_error));
                                                }
                                            } else {
                                                // On a nonzero STCODE the server's own STMSG text is
                                                // shown as the error.
                                                new PSBasePage().showErrorDialog(PSMTReport.this, jobjResult.getString("STMSG"));
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            new PSBasePage().showErrorDialog(PSMTReport.this, getResources().getString(R.string.common_error));
                                        }
                                    }
                                }
                            });
                        } else {
                            // Reached only when there is no connection, so no request is sent, and
                            // the check-internet message is shown with the error icon.
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(PSMTReport.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }

                    } catch (Exception e) {
                        // Exceptions thrown while building or queuing the request are printed and
                        // reported to Crashlytics, with no dialog shown.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            } else {
                BasePage.showErrorDialog(PSMTReport.this, "Please Enter 10 Digit Recepient Mobile No", R.drawable.error);
            }
        } else {
            BasePage.showErrorDialog(PSMTReport.this, "Please Enter 10 Digit Sender Mobile No", R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        // The home screen is started through an action string built from the package name, with
        // backpage=home as an extra. super.onBackPressed() is not called, so this override does
        // not finish the activity itself.
        Intent i = new Intent(getPackageName() + ".HomePage");
        i.putExtra("backpage", "home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Static accessors let the anonymous picker listeners read the shared date fields; months come
     * back 1-based.
     */
    public static int getFromDay() {
        return fromDay;
    }

    public static int getFromMonth() {
        return fromMonth;
    }

    public static int getFromYear() {
        return fromYear;
    }

    public static int getToDay() {
        return toDay;
    }

    public static int getToMonth() {
        return toMonth;
    }

    public static int getToYear() {
        return toYear;
    }
}
