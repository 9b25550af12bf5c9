/*
 * Runs a screen where the user picks a date range and may enter sender and recipient mobile
 * numbers, then asks the server for a transaction report and opens the refund screen with the
 * results. onCreate binds the views, sets both dates to today and stores the service type taken
 * from the launching intent. The two date labels open picker dialogs that write the static day,
 * month and year fields. Submitting calls requestTransactionReport, which checks the inputs, posts
 * an XML request inside a SOAP envelope and, in its callback, builds Transaction objects from the
 * JSON reply into the static transactionList. It then starts DMRCMMRefundActivity and finishes
 * this screen.
 */
package com.solritra.dmrcmmoneytransfer;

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
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.AppConfig;
import app.resources.common.SessionStore;
import com.crashlytics.android.Crashlytics;
import app.model4.Transaction;
import app.drawables.AnimationResIds;
import app.drawables.DrawableIds;
import app.drawables.ResourceIds;
import app.drawables.LayoutRes;
import app.drawables.StringResources;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Report-input activity for the refund flow, built on DMRCMBasePage, with the date state shared
 * through static fields.
 */
public class DMRCMMTRefund extends DMRCMBasePage {

    public Button submitButton;
    public EditText senderMobile, recipientMobile, accountNumber;
    /**
     * Instance used only for its validateDateRange check; the other BasePage helpers are called
     * statically.
     */
    public BasePage basePage;
    /**
     * Rebuilt as a new empty list on each reply that parses, then filled from STMSG. Because it is
     * static, it still holds the results after this activity finishes.
     */
    public static ArrayList<Transaction> transactionList;
    /**
     * The date parts are static, so every instance of this screen shares them. Months are stored
     * 1-based, unlike Calendar and DatePicker, which count from 0.
     */
    public static int fromYear;
    public static int fromMonth;
    public static int fromDay;
    public static int toYear;
    public static int toMonth;
    public static int toDay;
    /**
     * Static so the picker callbacks and the static accessors reach the same labels.
     */
    public static TextView fromDateText, toDateText;
    public DatePickerDialog fromDatePicker, toDatePicker;
    public String currentDate;
    public Calendar calendar;
    /**
     * Hidden in onCreate, yet its selected position still feeds the ST status value sent in the
     * request.
     */
    public Spinner statusSpinner;


    /**
     * Leaves for the home screen by an intent whose action is the package name plus ".HomePage",
     * marked with backpage=home, and plays a left-slide animation.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this.getPackageName()+".HomePage");
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(AnimationResIds.pull_in_left, AnimationResIds.push_out_right);
    }

    /**
     * Must run before any submit, because it binds every view that requestTransactionReport reads
     * and sets AppConfig.serviceType, which goes into the request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dmrcm_mtreportinput);
        // Service type comes from the SPTP extra and is stored globally. It is later sent as the
        // SPTP element.
        AppConfig.serviceType = getIntent().getStringExtra("SPTP");
        // The dialog does not stop setup; the rest of onCreate still runs and the screen stays
        // usable.
        if(AppConfig.serviceType.equals("0")) {
            BasePage.showErrorDialog(this,"Invalid Moneytransfer Call", DrawableIds.error);
        }

        fromDateText = findViewById(ResourceIds.fromDate);
        toDateText = findViewById(ResourceIds.toDate);
        statusSpinner = findViewById(ResourceIds.mtStatus);

        recipientMobile = findViewById(ResourceIds.recepientMob);
        TextInputLayout txtRecipientMobile = findViewById(ResourceIds.txtrecepientMob);

        senderMobile = findViewById(ResourceIds.senderMob);
        EditText transactionId = findViewById(ResourceIds.edt_trnid);

        submitButton = findViewById(ResourceIds.btSubmit);

        accountNumber = findViewById(ResourceIds.accountno);

        // Account number and status are hidden on this screen, so the request is filtered only by
        // dates and the two mobile numbers.
        accountNumber.setVisibility(View.GONE);
        statusSpinner.setVisibility(View.GONE);

        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to keep the stored month 1-based. For
        // example, March is returned as 2 and stored as 3.
        fromMonth = calendar.get(Calendar.MONTH) + 1;
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        toYear = fromYear;
        toMonth = fromMonth;
        toDay = fromDay;
        basePage = new BasePage();
        // Builds the same unpadded day/month/year text used in the request, for example "5/3/"
        // plus the year, and shows it in both date labels.
        currentDate = fromDay + "/" + fromMonth + "/" + fromYear;

        fromDateText.setText(currentDate);
        toDateText.setText(currentDate);

        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on the stored from-date, with one taken off the month to match
                // DatePicker's 0-based months. A stored 3 opens as index 2.
                fromDatePicker = new DatePickerDialog(DMRCMMTRefund.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {

                        fromDay = day;
                        // Converts the picker's 0-based month back to the stored 1-based form
                        // before the label is redrawn.
                        fromMonth = month+1;
                        fromYear = year;
                        // The label text written after picking ends with a trailing space, which
                        // the text set in onCreate does not have. The request is built from the
                        // static fields, not from this label.
                        fromDateText.setText(getFromDay() + "/"
                                + getFromMonth() + "/" + getFromYear() + " ");

                    }
                }, getFromYear(), getFromMonth() - 1, getFromDay());
                fromDatePicker.show();
            }
        });

        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the from-date picker: it opens on the stored to-date and writes back
                // toDay, toMonth and toYear.
                toDatePicker = new DatePickerDialog(DMRCMMTRefund.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month,
                                                  int day) {

                                toDay = day;
                                toMonth = month+1;
                                toYear = year;
                                toDateText.setText(getToDay() + "/"
                                        + getToMonth() + "/" + getToYear() + " ");

                            }
                        }, getToYear(), getToMonth() - 1, getToDay());
                toDatePicker.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestTransactionReport();
            }
        });
    }

    /**
     * Checks the inputs, builds the DMRTRP request and posts it asynchronously. Each exit before
     * the post returns without touching transactionList.
     */
    public final void requestTransactionReport() {

        // Dates are sent as unpadded day/month/year from the static fields, for example "5/3/"
        // plus the year, not zero-padded.
        String fromDate = getFromDay() + "/" + getFromMonth() + "/" + getFromYear();
        String toDate = getToDay() + "/" + getToMonth() + "/" + getToYear();

        // The position is shifted down by one, so position 0 is sent as "-1", 1 as "0", and so on.
        String transactionStatus = String.valueOf(statusSpinner.getSelectedItemPosition() - 1);

        String senderMendatory = "";
        String senderMob = senderMobile.getText().toString();
        String reciepientMobile = recipientMobile.getText().toString();
        String accNo = "";
        if (accountNumber.getText().toString().length() > 0) {
            accNo = accountNumber.getText().toString();
        }
        // A blank sender number is allowed and is sent as an empty SMN element. A non-blank one
        // must be exactly ten characters; only the length is checked. Any other length shows an
        // error and stops the submit.
        if (!senderMob.isEmpty()) {
            if (senderMob.length() == 10) {
                senderMendatory = senderMob;
            } else {
                BasePage.showErrorDialog(DMRCMMTRefund.this, "Please Enter 10 Digit Sender Mobile No",
                        DrawableIds.error);
                return;
            }
        }

        String recv_mobile_number = "";
        // The recipient number follows the same rule: blank is sent as an empty RMN element,
        // exactly ten characters is sent as typed, any other length shows an error and stops.
        if (!reciepientMobile.isEmpty()) {
            if (reciepientMobile.length() == 10) {
                recv_mobile_number = reciepientMobile;
            } else {
                BasePage.showErrorDialog(DMRCMMTRefund.this, "Please Enter 10 Digit Recepient Mobile No",
                        DrawableIds.error);
                return;
            }
        }
        // The month, year, day argument order here matches the order validateDateRange receives
        // them. The request is built only when it returns true.
        if (basePage.validateDateRange(this, fromMonth, fromYear, fromDay, toMonth, toYear, toDay, "validatebothFromToDate")) {
            try {
                if (BasePage.isNetworkConnected(this)) {
                    // The request is built by string concatenation with the session mobile number
                    // and SMS password. TRNID and ACNO are always sent empty.
                    String strMRRequest = "<MRREQ><REQTYPE>DMRTRP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>"
                            + "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>"
                            + "<FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT>"
                            + "<ST>" + transactionStatus + "</ST><SMN>" + senderMendatory + "</SMN>"
                            + "<RMN>" + recv_mobile_number + "</RMN><TRNID></TRNID>"
                            + "<ACNO></ACNO><SPTP>" + AppConfig.serviceType + "</SPTP></MRREQ>";


                    new BasePage();
                    // Wraps the XML in a SOAP envelope for the DMRCMN_TransactionReport operation,
                    // which is also used as the request tag.
                    String strSOAPRequest = BasePage.buildSoapRequest(strMRRequest, "DMRCMN_TransactionReport");

                    // The progress dialog is shown before the post and dismissed in both the error
                    // and the response callbacks.
                    BasePage.showProgressDialog(DMRCMMTRefund.this);

                    ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                    soapRequest.setContentType("application/soap+xml");
                    soapRequest.addByteBody(strSOAPRequest.getBytes());
                    soapRequest.setTag("DMRCMN_TransactionReport");
                    soapRequest.setPriority(Priority.HIGH);
                    // getAsString returns at once. The listener methods run later, so code that
                    // needs the results must go in these callbacks, not after this call.
                    soapRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError responseError) {
                            // The error code and body are logged only when the code is nonzero;
                            // the detail is always logged. The user then sees the common error
                            // message.
                            if (responseError.getErrorCode() != 0) {
                                Log.d("Oswin", "onError errorCode : " + responseError.getErrorCode());
                                Log.d("Oswin", "onError errorBody : " + responseError.getErrorBody());
                            }
                            Log.d("Oswin", "onError errorDetail : " + responseError.getErrorDetail());
                            BasePage.dismissProgressDialog();
                            DMRCMBasePage dmrcmBasePage = new DMRCMBasePage();
                            dmrcmBasePage.showErrorDialog(DMRCMMTRefund.this, getResources().getString(StringResources.common_error));
                        }

                        @Override
                        public void onResponse(String strJSONString) {
                            BasePage.dismissProgressDialog();
                            // An empty reply only dismisses the progress dialog; no message is
                            // shown and the screen stays open.
                            if (!strJSONString.isEmpty()) {
                                try {
                                    // Keeps the text from the first "{" to the last "}" to pull
                                    // the JSON out of the SOAP wrapper. If the reply has no "{",
                                    // indexOf returns -1, substring throws, and the catch below
                                    // shows the common error.
                                    strJSONString = strJSONString.substring(strJSONString.indexOf("{"), strJSONString.lastIndexOf("}") + 1);
                                    JSONObject jsonMRRESPObject = (new JSONObject(strJSONString)).getJSONObject("MRRESP"); //Get 'MRResp' JSON Object

                                    // STCODE 0 means success. Any other value shows the server's
                                    // STMSG text as the error and does not navigate.
                                    int statusCode = jsonMRRESPObject.getInt("STCODE");
                                    // The list is replaced before the status is checked, so a
                                    // failed status still leaves it empty.
                                    transactionList = new ArrayList<>();
                                    BasePage.dismissProgressDialog();
                                    Log.d("", jsonMRRESPObject.toString());
                                    if (!(statusCode == 0)) {
                                        DMRCMBasePage dmrcmBasePage = new DMRCMBasePage();
                                        dmrcmBasePage.showErrorDialog(DMRCMMTRefund.this, jsonMRRESPObject.getString("STMSG"));
                                    } else {
                                        // STMSG holds either a list of transactions or a single one
                                        if (jsonMRRESPObject.get("STMSG") instanceof JSONArray) {
                                            JSONArray jsonSTMSGArray = jsonMRRESPObject.getJSONArray("STMSG"); //Get 'STMSG' JSON Array
                                            for (int i = 0; i < jsonSTMSGArray.length(); i++) { // Daynamic Number Of Object array
                                                JSONObject jObj = jsonSTMSGArray.getJSONObject(i);

                                                Transaction transaction = new Transaction();
                                                // Each getString and getLong throws JSONException if
                                                // its key is missing, which jumps to the catch.
                                                // Items added before that stay in transactionList,
                                                // and no navigation happens.
                                                transaction.setTransactionId(jObj.getString("TID"));
                                                transaction.setTransactionDate(jObj.getString("TD"));
                                                transaction.setCustomerName(jObj.getString("CN"));
                                                transaction.setCustomerId(jObj.getString("CM"));
                                                transaction.setRecipientName(jObj.getString("RN"));
                                                transaction.setRecipientId(jObj.getString("RM"));
                                                transaction.setBankName(jObj.getString("BN"));
                                                transaction.setAccountNumber(jObj.getString("AC"));
                                                transaction.setAmount(jObj.getString("AMT"));
                                                transaction.setRefNo(jObj.getString("UTR"));
                                                transaction.setFee(jObj.getString("FEE"));
                                                transaction.setTransferMode(jObj.getString("CH"));
                                                transaction.setRemark(jObj.getString("ST"));
                                                transaction.setStatus(jObj.getString("STC"));
                                                transaction.setUnusedText(jObj.getString("REM"));

                                                // RNO is read as a long, so a value that cannot be
                                                // converted to a number also throws.
                                                transaction.setUnusedLong(jObj.getLong("RNO"));

                                                // BTID, BUTR, BAMT and BNO are optional: a setter
                                                // runs only when its key is present, otherwise that
                                                // field of the Transaction keeps its default.
                                                if (jObj.has("BTID"))
                                                    transaction.setBranch(jObj.getString("BTID"));
                                                if (jObj.has("BUTR"))
                                                    transaction.setBankIfsc(jObj.getString("BUTR"));
                                                if (jObj.has("BAMT"))
                                                    transaction.setGroupName(jObj.getString("BAMT"));
                                                if (jObj.has("BNO"))
                                                    transaction.setUnusedNote(jObj.getString("BNO"));

                                                transactionList.add(transaction);

                                            }
                                        } else if (jsonMRRESPObject.get("STMSG") instanceof JSONObject) {
                                            // A single STMSG object is mapped with the same keys
                                            // and the same required and optional split as each
                                            // array item, giving a one-item list.
                                            JSONObject jsonSTMSGObject = jsonMRRESPObject.getJSONObject("STMSG"); //Get 'STMSG' JSON Object

                                            Transaction transactionObj = new Transaction();

                                            transactionObj.setTransactionId(jsonSTMSGObject.getString("TID"));
                                            transactionObj.setTransactionDate(jsonSTMSGObject.getString("TD"));
                                            transactionObj.setCustomerName(jsonSTMSGObject.getString("CN"));
                                            transactionObj.setCustomerId(jsonSTMSGObject.getString("CM"));
                                            transactionObj.setRecipientName(jsonSTMSGObject.getString("RN"));
                                            transactionObj.setRecipientId(jsonSTMSGObject.getString("RM"));
                                            transactionObj.setBankName(jsonSTMSGObject.getString("BN"));
                                            transactionObj.setAccountNumber(jsonSTMSGObject.getString("AC"));
                                            transactionObj.setAmount(jsonSTMSGObject.getString("AMT"));
                                            transactionObj.setRefNo(jsonSTMSGObject.getString("UTR"));
                                            transactionObj.setFee(jsonSTMSGObject.getString("FEE"));
                                            transactionObj.setTransferMode(jsonSTMSGObject.getString("CH"));
                                            transactionObj.setRemark(jsonSTMSGObject.getString("ST"));
                                            transactionObj.setStatus(jsonSTMSGObject.getString("STC"));
                                            transactionObj.setUnusedText(jsonSTMSGObject.getString("REM"));
                                            transactionObj.setUnusedLong(jsonSTMSGObject.getLong("RNO"));
                                            if (jsonSTMSGObject.has("BTID"))
                                                transactionObj.setBranch(jsonSTMSGObject.getString("BTID"));
                                            if (jsonSTMSGObject.has("BUTR"))
                                                transactionObj.setBankIfsc(jsonSTMSGObject.getString("BUTR"));
                                            if (jsonSTMSGObject.has("BAMT"))
                                                transactionObj.setGroupName(jsonSTMSGObject.getString("BAMT"));
                                            if (jsonSTMSGObject.has("BNO"))
                                                transactionObj.setUnusedNote(jsonSTMSGObject.getString("BNO"));

                                            transactionList.add(transactionObj);
                                        }

                                        // Navigation happens on every STCODE 0 reply. If STMSG is
                                        // neither an array nor an object, or is an empty array,
                                        // the refund screen opens with an empty list. The intent
                                        // has no extras.
                                        Intent intent = new Intent(DMRCMMTRefund.this
                                                , DMRCMMRefundActivity.class);
                                        overridePendingTransition(AnimationResIds.pull_in_right, AnimationResIds.push_out_left);
                                        startActivity(intent);
                                        // Finishing removes this input screen, so leaving the
                                        // refund screen does not return here.
                                        finish();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DMRCMBasePage dmrcmBasePage = new DMRCMBasePage();
                                    dmrcmBasePage.showErrorDialog(DMRCMMTRefund.this,getResources().getString(StringResources.common_error));
                                }
                            }
                        }
                    });

                } else {
                    // Offline: no request is sent and the user is told to check the connection.
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(DMRCMMTRefund.this, getResources().getString(StringResources.checkinternet), DrawableIds.error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }


    }

    /**
     * Static access to one instance's from-date dialog. It is null until the from label has been
     * tapped at least once.
     */
    public static DatePickerDialog getFromDatePicker(DMRCMMTRefund activity) {
        return activity.fromDatePicker;
    }

    /**
     * Replaces the instance's from-date dialog and returns the value just stored.
     */
    public static DatePickerDialog setFromDatePicker(DMRCMMTRefund activity,DatePickerDialog fromDatePicker) {
        activity.fromDatePicker = fromDatePicker;
        return activity.fromDatePicker;
    }



    public static int getFromDay() {
        return fromDay;
    }

    /**
     * Like the other static setters, it writes the shared field and returns the new value. The
     * change is picked up by the next request and the next picker opening.
     */
    public static int setFromDay(int fromDay) {
        DMRCMMTRefund.fromDay = fromDay;
        return  DMRCMMTRefund.fromDay;
    }

    public static int getFromMonth() {
        return fromMonth;
    }

    /**
     * Expects a 1-based month; the picker and the request both rely on that form.
     */
    public static int setFromMonth(int fromMonth) {
        DMRCMMTRefund.fromMonth = fromMonth;
        return  DMRCMMTRefund.fromMonth;
    }

    public static int getFromYear() {
        return fromYear;
    }

    public static int setFromYear(int fromYear) {
        DMRCMMTRefund.fromYear = fromYear;
        return  DMRCMMTRefund.fromYear;
    }

    /**
     * Returns the to-date dialog of the given instance. It is null until the to label has been
     * tapped.
     */
    public static DatePickerDialog getToDatePicker(DMRCMMTRefund activity) {
        return  activity.toDatePicker;
    }

    /**
     * Replaces the given instance's to-date dialog and returns the value just stored.
     */
    public static  DatePickerDialog setToDatePicker(DMRCMMTRefund activity,DatePickerDialog toDatePicker) {
        activity.toDatePicker = toDatePicker;
        return  activity.toDatePicker;
    }



    public static int getToDay() {
        return toDay;
    }

    public static int setToDay(int toDay) {
        DMRCMMTRefund.toDay = toDay;
        return DMRCMMTRefund.toDay;
    }

    public static int getToMonth() {
        return toMonth;
    }

    /**
     * Expects a 1-based month, matching how onCreate and the to-date picker store it.
     */
    public static int setToMonth(int toMonth) {
        DMRCMMTRefund.toMonth = toMonth;
        return DMRCMMTRefund.toMonth;
    }

    public static int getToYear() {
        return toYear;
    }

    public static int setToYear(int toYear) {
        DMRCMMTRefund.toYear = toYear;
        return DMRCMMTRefund.toYear;
    }

    /**
     * Static entry point that runs the same checks and request as pressing Submit on the given
     * activity, which must already have passed onCreate.
     */
    public static void submitReportRequest(DMRCMMTRefund activity) {
        activity.requestTransactionReport();
    }
}
