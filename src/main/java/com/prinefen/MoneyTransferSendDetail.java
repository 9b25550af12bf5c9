/*
 * Lets the user send money to the first recipient in the cached list. onCreate fills the recipient
 * labels and starts location updates. The submit button checks the amount and PIN, then posts a
 * SOAP request to look up the transfer charge. On status 0 a confirmation dialog shows the
 * details, and accepting it runs submitTransactionRequest through resumeTransaction; that step
 * needs the location that onLocationReceived stores in three string fields. Two SessionStore
 * classes are used: the imported one holds login and status data, and the fully qualified
 * payment-model one holds the recipient, amount and mode.
 */
package com.prinefen;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivetec.easylocation.EasyLocationAppCompatActivity;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.google.android.gms.location.LocationRequest;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.payment.model.SessionStore2;
import app.recipient.task.MoneyTransferRequest;
import app.callback2.BalanceCallback;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

import com.akhgupta.easylocation.EasyLocationRequest;
import com.akhgupta.easylocation.EasyLocationRequestBuilder;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

/**
 * Customer send money, show customer detail and bank transfer detail
 */

public class MoneyTransferSendDetail extends EasyLocationAppCompatActivity  {

    public Button btnSubmit;
    public TextView rec_name, rec_mobno, rec_accountno, rec_bank;
    /**
     * amount holds the amount text exactly as typed, and charge holds the STMSG of a successful
     * charge lookup; both are overwritten on each submit or response.
     */
    public String amount = "", smspin, charge="";
    public EditText amountET, smspinET;
    public RadioButton radio2;
    public BasePage basePage;
    /**
     * Kept so that onLocationPermissionDenied can ask again with the same settings.
     */
    public EasyLocationRequest easyLocationRequest;
    /**
     * Latitude, longitude and accuracy stay null until the first location arrives, and
     * submitTransactionRequest refuses to send while any of them is null.
     */
    public String latitude;
    public String longitude;
    public String accuracy;


    /*
    Called by the location activity when a location has been received
     */
    @Override
    public void onLocationReceived(Location location) {
        // Each fix overwrites all three values, so the transaction carries the latest location
        // received.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        accuracy =  String.valueOf(location.getAccuracy());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutRes.moneytransfer_send_detail);
        btnSubmit = (Button) findViewById(ViewIds.btnSubmit);

        rec_name = (TextView) findViewById(ViewIds.rec_name);
        rec_mobno = (TextView) findViewById(ViewIds.rec_mobno);
        rec_bank = (TextView) findViewById(ViewIds.rec_bank);
        rec_accountno = (TextView) findViewById(ViewIds.rec_accountno);
        amountET = (EditText) findViewById(ViewIds.amount);
        smspinET = (EditText) findViewById(ViewIds.smspin);
        RadioButton radio1 = (RadioButton) findViewById(ViewIds.radio1);
        radio2 = (RadioButton) findViewById(ViewIds.radio2);

        basePage = new BasePage();
        //request location updates
        LocationRequest lRequest = new LocationRequest();
        lRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        lRequest.setInterval(6 * 1000);

        EasyLocationRequestBuilder requestBuilder = new EasyLocationRequestBuilder();
        requestBuilder.setLocationRequest(lRequest);
        requestBuilder.setFallBackToLastLocationTime(3 * 1000);
        requestBuilder.setLocationPermissionDialogTitle(getString(ResourceIds.location_permission_dialog_title));
        requestBuilder.setLocationPermissionDialogMessage("For The Transaction This permission Needed");
        requestBuilder.setLocationPermissionDialogNegativeButtonText("Cancel");
        requestBuilder.setLocationPermissionDialogPositiveButtonText("Go");
        requestBuilder.setLocationSettingsDialogTitle(getString(ResourceIds.location_services_off));
        requestBuilder.setLocationSettingsDialogMessage(getString(ResourceIds.open_location_settings));
        easyLocationRequest = requestBuilder.build();
        // Updates start before any user input, so a location can be stored by the time the charge
        // is confirmed.
        this.requestLocationUpdates(easyLocationRequest);

        smspinET.setVisibility(View.VISIBLE);

        // Reads entry 0 of the payment-model cached list, which must be non-empty or get(0)
        // throws. Its title, extra, note and tag fill the name, mobile, account and bank labels.
        rec_name.setText(app.payment.model.SessionStore.getCachedList().get(0).getTitle());
        rec_mobno.setText(app.payment.model.SessionStore.getCachedList().get(0).getExtra());
        rec_accountno.setText(app.payment.model.SessionStore.getCachedList().get(0).getNote());
        rec_bank.setText(app.payment.model.SessionStore.getCachedList().get(0).getTag());
        app.payment.model.SessionStore.getCachedList().get(0).getPageIndex();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked cases: empty text shows the enter-amount error. "abc" fails to parse,
                // becomes 0 and shows the correct-amount error. "-5" and "0" also fail the
                // greater-than-zero test. "250.75" passes, and the typed string, not the parsed
                // double, is what gets stored and sent.
                amount = amountET.getText().toString();
                smspin = smspinET.getText().toString();

                Double amt = 0.00;

                if (!amount.isEmpty())
                    try {
                        amt  = Double.parseDouble(amount);
                    } catch (NumberFormatException e) {
                        amt = 0.00;
                    }

                if(amount.isEmpty()){
                    BasePage.showErrorDialog(MoneyTransferSendDetail.this, getResources().getString(ResourceIds.plsenteramnt), DrawableIds.error);
                    amountET.requestFocus();
                }else if(Double.valueOf(amt) <= 0){
                    BasePage.showErrorDialog(MoneyTransferSendDetail.this, getResources().getString(ResourceIds.plsentercrectamnt), DrawableIds.error);
                    amountET.requestFocus();
                } else {
                    smspin = smspinET.getText().toString();
                    // The PIN rule lives in BasePage.validatePin. On failure the shared
                    // BasePage.pinErrorMessage is shown and focus moves to the PIN field.
                    if (basePage.validatePin(MoneyTransferSendDetail.this, smspin) == true) {
                        // Amount and transfer mode are stored before the charge lookup, so they
                        // stay set even if the user later declines.
                        app.payment.model.SessionStore.setAmount(amount);
                        // Mode "1" with the label NEFT is the default; only a checked radio2
                        // switches to mode "2" with the label IMPS. The label is shown in the
                        // confirmation, while the number is what gets sent.
                        String Trn_Mode = "1";

                        if (radio2.isChecked()){
                            Trn_Mode = "2";
                            app.payment.model.SessionStore.setTransferMode("IMPS");
                        }else
                            app.payment.model.SessionStore.setTransferMode("NEFT");

                        try {
                            BasePage.showProgressDialog(MoneyTransferSendDetail.this);
                            String Req;
                            // Built by plain concatenation from: the trimmed stored mobile number
                            // and SMS password, the typed amount, the mode, SessionStore2's
                            // customer mobile and log id, and the first cached recipient's label
                            // as RNO. The result is then wrapped in a SOAP envelope for the
                            // charge-lookup method.
                            Req = "<MRREQ><REQTYPE>EGTC</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim()
                                    + "</MOBILENO>" + "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" + "<AMT>" + amount + "</AMT><MODE>" + Trn_Mode.trim() + "</MODE><CM>" + SessionStore2.getCustomerMobile() +
                                    "</CM><RNO>" + app.payment.model.SessionStore.getCachedList().get(0).getLabel() + "</RNO><LOGID>" + SessionStore2.getLogId() +
                                    "</LOGID></MRREQ>";

                            String envelope = basePage.buildSoapRequest(Req, "EKO_GetTransactionCharge");

                            // Used as the log tag and as the prefix of error texts, e.g. "482  "
                            // followed by the error_occured string.
                            String TAG = "482";
                            String strURL = AppConfig.getBaseUrl() + "service.asmx";
                            final String strReq = envelope;
                            // Preparing volley's SOAP string request

                            StringRequest strReqdata = new StringRequest(Request.Method.POST, strURL,
                                    new Response.Listener<String>() {

                                        @Override
                                        public void onResponse(String response) {
                                            Log.d("482", response);
                                            String JSONStr = "";
                                            // Clears any other request still queued under the same
                                            // tag, such as ones from repeated taps on submit, so
                                            // only this response is acted on.
                                            AppController.getInstance().getRequestQueue().cancelAll("trnCharge_Req");
                                            if (response != null && !response.isEmpty())
                                            {
                                                try {
                                                    // The JSON sits inside the SOAP XML. Cutting from
                                                    // the first '{' to the last '}' keeps the outer
                                                    // object, e.g. <x>{"MRRESP":{...}}</x> gives
                                                    // {"MRRESP":{...}}. With no braces, indexOf returns
                                                    // -1, substring throws, and the catch below shows
                                                    // the generic error.
                                                    int index= response.indexOf("{");
                                                    int lastindex= response.lastIndexOf("}");
                                                    JSONStr = response.substring(index,lastindex+1);

                                                    JSONObject jobj = new JSONObject(JSONStr);
                                                    jobj = jobj.getJSONObject("MRRESP");
                                                    String statcode = jobj.getString("STCODE");

                                                    // The status code is stored before branching, so it
                                                    // reflects this lookup even when an error dialog
                                                    // follows.
                                                    SessionStore.setStatusCode(statcode);

                                                    if (statcode.equals("0")) {
                                                        SessionStore.setStatusMessage(jobj.getString("STMSG"));
                                                        BasePage.dismissProgressDialog();
                                                        // On status 0 the STMSG text is the charge itself,
                                                        // shown as the Charge line of the confirmation.
                                                        charge  = jobj.getString("STMSG");
                                                        // Values come from the labels and the amount field
                                                        // as they are at this moment, e.g. Amount : 500,
                                                        // Charge : 10, TrnMode: IMPS.
                                                        String msg = "Recipient Name : " + rec_name.getText().toString() + "\nBank Name : " + rec_bank.getText().toString() +
                                                                "\nA/c no : " + rec_accountno.getText().toString() + "\nMobile No : " + rec_mobno.getText().toString() + "\nAmount : "
                                                                + amountET.getText().toString() + "\nCharge : " + charge + "\nTrnMode: " + app.payment.model.SessionStore.getTransferMode();

                                                        com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog dialog = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog(MoneyTransferSendDetail.this);
                                                        dialog.setTitle(getResources().getString(ResourceIds.app_name));
                                                        dialog.setMessage(msg);
                                                        dialog.setColoredCircle(ColorRes.dialogInfoBackgroundColor);
                                                        dialog.setDialogIconAndColor(DrawableIds.ic_dialog_info, ColorRes.white);
                                                        dialog.setCancelable(true);
                                                        dialog.setPositiveButtonText(getString(ResourceIds.dialog_yes_button));
                                                        dialog.setPositiveButtonbackgroundColor(ColorRes.dialogInfoBackgroundColor);
                                                        dialog.setPositiveButtonTextColor(ColorRes.white);
                                                        dialog.setNegativeButtonText(getString(ResourceIds.dialog_no_button));
                                                        dialog.setNegativeButtonbackgroundColor(ColorRes.dialogInfoBackgroundColor);
                                                        dialog.setNegativeButtonTextColor(ColorRes.white);
                                                        dialog.setPositiveButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                                                            @Override
                                                            public void exec() {
                                                                // Accepting sends the actual transaction. Declining
                                                                // runs nothing, so no transfer request is sent and
                                                                // the user can edit and submit again.
                                                                resumeTransaction(MoneyTransferSendDetail.this);
                                                            }
                                                        });
                                                        dialog.setNegativeButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                                                            @Override
                                                            public void exec() {

                                                            }
                                                        });
                                                        dialog.show();

                                                    } else {
                                                        // Any non-zero status shows STMSG as an error and
                                                        // stops there; no confirmation is offered.
                                                        BasePage.dismissProgressDialog();
                                                        SessionStore.setStatusMessage(jobj.getString("STMSG"));
                                                        BasePage.showErrorDialog(MoneyTransferSendDetail.this, SessionStore.getStatusMessage(), DrawableIds.error);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    com.crashlytics.android.Crashlytics.logException(e);
                                                    BasePage.dismissProgressDialog();
                                                    BasePage.showErrorDialog(MoneyTransferSendDetail.this,
                                                            TAG + "  " + getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                                                }
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            // Network failures and timeouts after the retry also
                                            // dismiss the progress dialog; buildErrorMessage turns
                                            // the Volley error into the text shown.
                                            VolleyLog.d(TAG, "Error: " + error.getMessage());
                                            com.crashlytics.android.Crashlytics.logException(error);
                                            BasePage.dismissProgressDialog();
                                            BasePage.showErrorDialog(MoneyTransferSendDetail.this,
                                                    basePage.buildErrorMessage(MoneyTransferSendDetail.this, TAG, error), DrawableIds.error);
                                        }
                                    }) {
                                @Override
                                public byte[] getBody() {
                                    return strReq.getBytes();
                                }

                                @Override
                                public String getBodyContentType() {
                                    return "application/soap+xml";

                                }
                            };

                            // Waits AppConfig.timeout per attempt and allows one retry; the
                            // backoff multiplier of 1.0 keeps the retry timeout the same as the
                            // first.
                            strReqdata.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout,
                                    1, 1.0f));

                            // The tag lets onResponse cancel other charge lookups held in the
                            // shared AppController queue.
                            AppController.getInstance().addToRequestQueue(strReqdata, "trnCharge_Req");

                        } catch (Exception e) {

                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);

                        }

                    } else {
                        BasePage.showErrorDialog(MoneyTransferSendDetail.this, BasePage.pinErrorMessage, DrawableIds.error);
                        smspinET.requestFocus();
                    }
                }
            }
        });
    }

    /*
    Sends the transaction request once the user has confirmed the charge
     */
    public static void resumeTransaction(MoneyTransferSendDetail activity) {
        // Static so the dialog closure can reach the activity passed in. The call must run on that
        // instance, because it reads that instance's location fields.
        activity.submitTransactionRequest();
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationPermissionGranted() {
        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        // Requests updates again with the stored request, so the permission prompt returns each
        // time it is refused.
        this.requestLocationUpdates(easyLocationRequest);
    }

    @Override
    public void onBackPressed() {
        // Ends this screen directly instead of using the default back behaviour.
        finish();
    }

    /**
     * Runs after the charge is confirmed. It checks the location, then connectivity, before
     * starting the transfer request.
     */
    public final void submitTransactionRequest(){

        try {
            // Before the first fix all three values are null and the dialog appears. The all-empty
            // test fires only when every value is the empty string, so one empty value with two
            // filled still passes.
            if (longitude == null || latitude == null || accuracy == null
                    || (longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty())) {
                BasePage.showErrorDialog(this, "Location detail not found", DrawableIds.error);
                return;
            }

            // With no connection only the check-internet dialog appears. The location test above
            // runs first, so a missing fix is reported even when offline.
            if(BasePage.isNetworkConnected(this)) {
                // MoneyTransferRequest gets the three location strings and the false flag, then
                // starts with the transaction-request method name. Its callback reads the status
                // code and message from the imported SessionStore, not from result.
                new MoneyTransferRequest(MoneyTransferSendDetail.this, new BalanceCallback() {
                    @Override
                    public void onResult(String result) {
                        // Status 0 shows a success dialog that cannot be cancelled. Its button
                        // refreshes the balance, broadcasts the local goBack action to any
                        // receivers registered for it, then finishes this activity.
                        if(SessionStore.getStatusCode().equalsIgnoreCase("0")){
                            BasePage.dismissProgressDialog();
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MoneyTransferSendDetail.this);
                            builder.setTitle(AppConfig.getAppName());
                            builder.setCancelable(false);
                            builder.setIcon(DrawableIds.success);
                            builder.setMessage(SessionStore.getStatusMessage());
                            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    BasePage.sendBalanceUpdate(MoneyTransferSendDetail.this);
                                    Intent intent = new Intent("goBack");
                                    LocalBroadcastManager.getInstance(MoneyTransferSendDetail.this).sendBroadcast(intent);
                                    finish();
                                }
                            });
                            builder.create().show();
                        }else {
                            String msg;
                            int dialogType;
                            // Status "5" shows only the text before the first '$' with the success
                            // icon, e.g. "abc$xyz" shows "abc". Every other code shows the whole
                            // message with the error icon.
                            boolean refundcode = SessionStore.getStatusCode().equalsIgnoreCase("5");
                            BasePage.dismissProgressDialog();
                            if (refundcode) {
                                msg = SessionStore.getStatusMessage().split("\\$")[0];
                                dialogType = DrawableIds.success;
                            } else {
                                msg = SessionStore.getStatusMessage();
                                dialogType = DrawableIds.error;
                            }
                            BasePage.showErrorDialog(MoneyTransferSendDetail.this, msg, dialogType);
                        }
                    }
                }, false, latitude, longitude,accuracy).start("EKO_TransactionRequest");
            } else {
                BasePage.showErrorDialog(MoneyTransferSendDetail.this, getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

    }
}
