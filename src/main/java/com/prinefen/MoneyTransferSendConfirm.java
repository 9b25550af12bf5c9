/*
 * Runs the confirm-and-send screen of a money transfer. It shows the pending transfer read from
 * session stores, waits for a device location fix, then starts a transfer request and branches on
 * the status code that request leaves in SessionStore. Status "0" closes the flow at once, while
 * status "5" switches the screen to an OTP stage where the user can submit, resend or cancel. Each
 * of those three posts an MRREQ XML document, wrapped by BasePage.buildSoapRequest, to
 * Service.asmx and reads an MRRESP JSON object out of the reply. The location strings,
 * transactionId and inProgress are the state shared across these callbacks: a fix must have
 * arrived before a send is allowed, and the OTP-stage buttons need the transactionId that only the
 * status "5" branch sets.
 */
package com.prinefen;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivetec.easylocation.EasyLocationAppCompatActivity;
import com.norvalia.BasePage;
import com.google.android.gms.location.LocationRequest;

import androidx.appcompat.app.AlertDialog;

import app.payment.R;
import app.payment.model.SessionStore2;
import app.recipient.task.MoneyTransferRequest;
import app.callback2.BalanceCallback;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

import org.json.JSONObject;

/**
 * Location callbacks come from the EasyLocationAppCompatActivity base class, and they start only
 * after onCreate calls requestLocationUpdates with the request it builds.
 */
public class MoneyTransferSendConfirm extends EasyLocationAppCompatActivity {
    /**
     * Shown only when the first cached entry's page size is 1; its checked state is passed to
     * MoneyTransferRequest on every send.
     */
    public CheckBox impsSchedule;
    public com.akhgupta.easylocation.EasyLocationRequest easyLocationRequest;
    /**
     * The three location strings start empty and are filled together by onLocationReceived; the
     * send button tests them as a group before allowing a transfer.
     */
    public String longitude = "";
    public String latitude = "";
    public String accuracy = "";
    public LinearLayout mainContainer;
    public LinearLayout otpContainer;
    public EditText otpField;
    public Button resendOtpButton;
    public Button submitOtpButton;
    public Button trn_cancle;
    /**
     * Set only in the status "5" branch of the send callback; cancel, resend and submit all put
     * its trimmed value in the MID element.
     */
    public String transactionId;
    /**
     * True while the OTP stage is shown; onBackPressed then refuses to close the screen, so the
     * user leaves through cancel or a completed submit.
     */
    public boolean inProgress = false;

    @Override
    public void onLocationReceived(Location location) {
        // Each fix overwrites the previous values, so a send uses whatever the latest update held;
        // concatenating with "" turns the doubles and the float into text such as "12.5" before
        // trimming.
        this.latitude = (location.getLatitude() + "").trim();
        this.longitude = (location.getLongitude() + "").trim();
        this.accuracy = (location.getAccuracy() + "").trim();
    }

    @Override
    public void onLocationPermissionGranted() {
        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        // Re-issues the same request built in onCreate after a denial, so the library's permission
        // flow starts again.
        requestLocationUpdates(this.easyLocationRequest);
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
    public void onBackPressed() {
        // Back closes the screen only outside the OTP stage; during it, the toast points the user
        // to the cancel button instead.
        if (!this.inProgress) {
            finish();
        } else {
            Toast.makeText(this, "Click On Cancel Button", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the summary from session data, hides the OTP controls, starts location updates and
     * wires four buttons. The OTP-stage buttons depend on a transactionId that is only set later
     * by the send callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moneytransfer_send_confirm);
        // The charges text comes from the launching Intent and is shown as given, with no
        // formatting or parsing here.
        String charges = getIntent().getStringExtra("charges");
        TextView t_amount = (TextView) findViewById(R.id.txt_amount);
        TextView t_benename = (TextView) findViewById(R.id.txt_name);
        TextView t_bankname = (TextView) findViewById(R.id.txt_senderbank);
        TextView t_trnmode = (TextView) findViewById(R.id.txt_trnmode);
        TextView t_senname = (TextView) findViewById(R.id.txt_senname);
        TextView t_trncharge = (TextView) findViewById(R.id.trn_charge);
        TextView t_send = (TextView) findViewById(R.id.btn_send);
        this.submitOtpButton = (Button) findViewById(R.id.btn_otp_submit);
        this.resendOtpButton = (Button) findViewById(R.id.btn_otp_resend);
        this.trn_cancle = (Button) findViewById(R.id.btn_trn_cancel);
        this.otpField = (EditText) findViewById(R.id.et_otp);
        this.impsSchedule = (CheckBox) findViewById(R.id.impsSchedule);
        this.mainContainer = (LinearLayout) findViewById(R.id.container1);
        this.otpContainer = (LinearLayout) findViewById(R.id.container_otp);
        // Both the OTP field and its container start hidden; the status "5" branch makes them
        // visible and hides mainContainer.
        this.otpField.setVisibility(View.GONE);
        this.otpContainer.setVisibility(View.GONE);
        t_amount.setText(app.payment.model.SessionStore.getAmount());
        // Entry 0 of the cached list supplies the beneficiary name here, the bank tag and note
        // joined by " - " below, and the page size that toggles the schedule box. The list must
        // hold at least one entry, or get(0) throws.
        t_benename.setText(app.payment.model.SessionStore.getCachedList().get(0).getTitle());
        t_bankname.setText(app.payment.model.SessionStore.getCachedList().get(0).getTag() + " - " + app.payment.model.SessionStore.getCachedList().get(0).getNote());
        t_trnmode.setText(app.payment.model.SessionStore.getTransferMode());
        t_senname.setText(SessionStore2.getCustomerName());
        t_trncharge.setText(charges);
        // Only a page size of exactly 1 shows the checkbox; any other value hides it, and
        // isChecked() is still read and sent either way.
        if (app.payment.model.SessionStore.getCachedList().get(0).getPageSize() == 1) {
            this.impsSchedule.setVisibility(View.VISIBLE);
        } else {
            this.impsSchedule.setVisibility(View.GONE);
        }
        // High-accuracy updates are requested every 6000 ms, and the builder is given a 3000 ms
        // fallback-to-last-location time.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(6000);
        com.akhgupta.easylocation.EasyLocationRequestBuilder builder = new com.akhgupta.easylocation.EasyLocationRequestBuilder();
        builder.setLocationRequest(mLocationRequest);
        builder.setFallBackToLastLocationTime(3000L);
        builder.setLocationPermissionDialogTitle(getString(R.string.location_permission_dialog_title));
        builder.setLocationPermissionDialogMessage("For The Transaction This permission Needed");
        builder.setLocationPermissionDialogNegativeButtonText("Cancel");
        builder.setLocationPermissionDialogPositiveButtonText("Go");
        builder.setLocationSettingsDialogTitle(getString(R.string.location_services_off));
        builder.setLocationSettingsDialogMessage(getString(R.string.open_location_settings));
        this.easyLocationRequest = builder.build();
        // Updates start here, so a fix may arrive before or after the user presses send; the send
        // handler checks the strings rather than waiting for one.
        requestLocationUpdates(this.easyLocationRequest);
        // Cancel posts REQTYPE ETC with the transaction id; on STCODE 0 a success dialog appears
        // and its button closes the screen.
        this.trn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each OTP-stage request is refused with an error dialog when the id is empty,
                    // before any XML is built or the progress dialog shown.
                    if (MoneyTransferSendConfirm.this.transactionId.isEmpty()) {
                        BasePage.showErrorDialog(MoneyTransferSendConfirm.this, "Trn ID Not Found", R.drawable.error);
                        MoneyTransferSendConfirm.this.otpField.requestFocus();
                        return;
                    }
                    // Session mobile, SMS password, customer mobile and transaction id are trimmed
                    // and placed into the XML as they are; the string is then wrapped by
                    // buildSoapRequest under the cancel action name.
                    String xmlrequest = "<MRREQ><REQTYPE>ETC</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + SessionStore2.getCustomerMobile().trim() + "</CM><MID>" + MoneyTransferSendConfirm.this.transactionId.trim() + "</MID></MRREQ>";
                    new BasePage();
                    String soapreq = BasePage.buildSoapRequest(xmlrequest, "EKO_TrnCancel");
                    BasePage.showProgressDialog(MoneyTransferSendConfirm.this);
                    // The body is the envelope's bytes from getBytes() in the platform default
                    // charset, posted with high priority. The action name doubles as the request
                    // tag, and the reply goes to CancelResponseListener.
                    com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx").setContentType("application/soap+xml").addByteBody(soapreq.getBytes()).setTag("EKO_TrnCancel").setPriority(com.androidnetworking.common.Priority.HIGH).build().getAsString(new CancelResponseListener());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Parses the cancel reply; the resend and submit listeners below repeat the same parse
            // steps and differ only in what they do on STCODE 0.
            class CancelResponseListener implements com.androidnetworking.interfaces.StringRequestListener {
                CancelResponseListener() {
                }

                @Override
                public void onResponse(String response) {
                    // An empty body skips every step below, so neither the progress dialog nor any
                    // message is touched.
                    if (!response.isEmpty()) {
                        try {
                            // The JSON payload is embedded in the SOAP response
                            int startindex = response.indexOf("{");
                            int endindex = response.lastIndexOf("}");
                            // The slice runs from the first "{" to the last "}" inclusive, so a
                            // reply like <r>{"MRRESP":{"STCODE":0}}</r> yields
                            // {"MRRESP":{"STCODE":0}}. With no "{", indexOf gives -1, substring
                            // throws, and the catch below shows the generic error.
                            String resultstring = response.substring(startindex, endindex + 1);
                            JSONObject jsonObject = new JSONObject(resultstring);
                            JSONObject objectMRRESP = jsonObject.getJSONObject("MRRESP");
                            int stcode = objectMRRESP.getInt("STCODE");
                            // Dismissed only after STCODE is read, so a JSON or missing-key
                            // failure leaves the dismissal to the catch block, which also does it.
                            BasePage.dismissProgressDialog();
                            // STCODE 0 is success. Any other value shows the server's STMSG in an
                            // error dialog and keeps the OTP stage open for another try.
                            if (stcode == 0) {
                                MoneyTransferSendConfirm.this.otpField.setText("");
                                AlertDialog.Builder builder = new AlertDialog.Builder(MoneyTransferSendConfirm.this);
                                builder.setTitle(AppConfig.getAppName());
                                builder.setCancelable(false);
                                builder.setIcon(R.drawable.success);
                                builder.setMessage(objectMRRESP.getString("STMSG"));
                                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The dialog is not cancelable, so pressing its button is
                                        // the only way past it, and that ends the activity.
                                        MoneyTransferSendConfirm.this.finish();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                BasePage.showErrorDialog(MoneyTransferSendConfirm.this, objectMRRESP.getString("STMSG"), R.drawable.error);
                            }
                        } catch (Exception ex) {
                            // Catches both a reply with no usable braces and JSON lookups that
                            // fail, such as a missing MRRESP, STCODE or STMSG.
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(MoneyTransferSendConfirm.this, MoneyTransferSendConfirm.this.getResources().getString(R.string.error_occured), R.drawable.error);
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(com.androidnetworking.error.ANError anError) {
                    BasePage.dismissProgressDialog();
                    // The code and body are logged only for a non-zero error code. The detail is
                    // always logged, and the user sees the generic error_occured text.
                    if (anError.getErrorCode() != 0) {
                        Log.d("Tracer", "onError errorCode : " + anError.getErrorCode());
                        Log.d("Tracer", "onError errorBody : " + anError.getErrorBody());
                    }
                    Log.d("Tracer", "onError errorDetail : " + anError.getErrorDetail());
                    BasePage.showErrorDialog(MoneyTransferSendConfirm.this, MoneyTransferSendConfirm.this.getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
        });
        // Resend posts REQTYPE ETOR with the same four fields as cancel, under its own action name
        // and tag.
        this.resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (MoneyTransferSendConfirm.this.transactionId.isEmpty()) {
                        BasePage.showErrorDialog(MoneyTransferSendConfirm.this, "Trn ID Not Found", R.drawable.error);
                        MoneyTransferSendConfirm.this.otpField.requestFocus();
                        return;
                    }
                    String xmlrequest = "<MRREQ><REQTYPE>ETOR</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + SessionStore2.getCustomerMobile().trim() + "</CM><MID>" + MoneyTransferSendConfirm.this.transactionId.trim() + "</MID></MRREQ>";
                    new BasePage();
                    String soapreq = BasePage.buildSoapRequest(xmlrequest, "EKO_TrnOTPResend");
                    BasePage.showProgressDialog(MoneyTransferSendConfirm.this);
                    com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx").setContentType("application/soap+xml").addByteBody(soapreq.getBytes()).setTag("EKO_TrnOTPResend").setPriority(com.androidnetworking.common.Priority.HIGH).build().getAsString(new ResendResponseListener());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            class ResendResponseListener implements com.androidnetworking.interfaces.StringRequestListener {
                ResendResponseListener() {
                }

                @Override
                public void onResponse(String response) {
                    // Same empty-body rule, brace slicing and dismissal order as the cancel
                    // listener.
                    if (!response.isEmpty()) {
                        try {
                            // The JSON payload is embedded in the SOAP response
                            int startindex = response.indexOf("{");
                            int endindex = response.lastIndexOf("}");
                            String resultstring = response.substring(startindex, endindex + 1);
                            JSONObject jsonObject = new JSONObject(resultstring);
                            JSONObject objectMRRESP = jsonObject.getJSONObject("MRRESP");
                            int stcode = objectMRRESP.getInt("STCODE");
                            BasePage.dismissProgressDialog();
                            if (stcode == 0) {
                                // Clearing and focusing the field readies it for the newly sent
                                // code, and the OTP stage stays open.
                                MoneyTransferSendConfirm.this.otpField.setText("");
                                MoneyTransferSendConfirm.this.otpField.requestFocus();
                                // Success is shown through showErrorDialog with the success icon,
                                // since that helper takes the icon as its third argument.
                                BasePage.showErrorDialog(MoneyTransferSendConfirm.this, objectMRRESP.getString("STMSG"), R.drawable.success);
                            } else {
                                BasePage.showErrorDialog(MoneyTransferSendConfirm.this, objectMRRESP.getString("STMSG"), R.drawable.error);
                            }
                        } catch (Exception ex) {
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(MoneyTransferSendConfirm.this, MoneyTransferSendConfirm.this.getResources().getString(R.string.error_occured), R.drawable.error);
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(com.androidnetworking.error.ANError anError) {
                    BasePage.dismissProgressDialog();
                    if (anError.getErrorCode() != 0) {
                        Log.d("Tracer", "onError errorCode : " + anError.getErrorCode());
                        Log.d("Tracer", "onError errorBody : " + anError.getErrorBody());
                    }
                    Log.d("Tracer", "onError errorDetail : " + anError.getErrorDetail());
                    BasePage.showErrorDialog(MoneyTransferSendConfirm.this, MoneyTransferSendConfirm.this.getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
        });
        // Submit posts REQTYPE ETOS with the OTP. It checks the OTP first and then the transaction
        // id, so an empty OTP is reported even when the id is also missing.
        this.submitOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String otp = MoneyTransferSendConfirm.this.otpField.getText().toString();
                    if (otp.isEmpty()) {
                        BasePage.showErrorDialog(MoneyTransferSendConfirm.this, "Please Enter OTP", R.drawable.error);
                        MoneyTransferSendConfirm.this.otpField.requestFocus();
                        return;
                    }
                    if (MoneyTransferSendConfirm.this.transactionId.isEmpty()) {
                        BasePage.showErrorDialog(MoneyTransferSendConfirm.this, "Trn ID Not Found", R.drawable.error);
                        MoneyTransferSendConfirm.this.otpField.requestFocus();
                        return;
                    }
                    // The OTP is escaped with htmlEncode, so input like a<b is sent as a&lt;b
                    // inside the OTP element; the other values go in after trim().
                    String xmlrequest = "<MRREQ><REQTYPE>ETOS</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + SessionStore2.getCustomerMobile().trim() + "</CM><MID>" + MoneyTransferSendConfirm.this.transactionId.trim() + "</MID><OTP>" + TextUtils.htmlEncode(otp) + "</OTP></MRREQ>";
                    new BasePage();
                    String soapreq = BasePage.buildSoapRequest(xmlrequest, "EKO_TrnOTPSubmit");
                    BasePage.showProgressDialog(MoneyTransferSendConfirm.this);
                    com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx").setContentType("application/soap+xml").addByteBody(soapreq.getBytes()).setTag("EKO_TrnOTPSubmit").setPriority(com.androidnetworking.common.Priority.HIGH).build().getAsString(new SubmitResponseListener());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Parses the submit reply like the cancel listener, but on success it also updates the
            // stored balances and limits before showing the dialog.
            class SubmitResponseListener implements com.androidnetworking.interfaces.StringRequestListener {
                SubmitResponseListener() {
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            // The JSON payload is embedded in the SOAP response
                            int startindex = response.indexOf("{");
                            int endindex = response.lastIndexOf("}");
                            String resultstring = response.substring(startindex, endindex + 1);
                            JSONObject jsonObject = new JSONObject(resultstring);
                            JSONObject objectMRRESP = jsonObject.getJSONObject("MRRESP");
                            int stcode = objectMRRESP.getInt("STCODE");
                            BasePage.dismissProgressDialog();
                            // The six MRRESP values are copied into the session stores before the
                            // dialog. If a key is missing, the getter throws into the catch, no
                            // success dialog appears, and any setters that already ran keep their
                            // new values.
                            if (stcode == 0) {
                                SessionStore.setStatusMessage(objectMRRESP.getString("STMSG"));
                                // REMAINING is stored through setLimit and USED through
                                // setBcLimit.
                                SessionStore2.setLimit(objectMRRESP.getString("REMAINING"));
                                SessionStore2.setBcLimit(objectMRRESP.getString("USED"));
                                SessionStore.setBalance(objectMRRESP.getString("BALANCE"));
                                SessionStore.setDiscountBalance(objectMRRESP.getString("DISCOUNT"));
                                SessionStore.setOutstanding(objectMRRESP.getString("OS"));
                                MoneyTransferSendConfirm.this.otpField.setText("");
                                AlertDialog.Builder builder = new AlertDialog.Builder(MoneyTransferSendConfirm.this);
                                builder.setTitle(AppConfig.getAppName());
                                builder.setCancelable(false);
                                builder.setIcon(R.drawable.success);
                                // The message is read back from SessionStore after
                                // setStatusMessage stored STMSG at the start of this branch, so it
                                // shows that text.
                                builder.setMessage(SessionStore.getStatusMessage());
                                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The close-out sends a balance update, then a local
                                        // "goBack" broadcast for any receiver registered for that
                                        // action, then finishes. The same sequence runs after a
                                        // direct status "0" send.
                                        BasePage.sendBalanceUpdate(MoneyTransferSendConfirm.this);
                                        Intent goBackIntent = new Intent("goBack");
                                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MoneyTransferSendConfirm.this).sendBroadcast(goBackIntent);
                                        MoneyTransferSendConfirm.this.finish();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                BasePage.showErrorDialog(MoneyTransferSendConfirm.this, objectMRRESP.getString("STMSG"), R.drawable.error);
                            }
                        } catch (Exception ex) {
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(MoneyTransferSendConfirm.this, MoneyTransferSendConfirm.this.getResources().getString(R.string.error_occured), R.drawable.error);
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(com.androidnetworking.error.ANError anError) {
                    BasePage.dismissProgressDialog();
                    if (anError.getErrorCode() != 0) {
                        Log.d("Tracer", "onError errorCode : " + anError.getErrorCode());
                        Log.d("Tracer", "onError errorBody : " + anError.getErrorBody());
                    }
                    Log.d("Tracer", "onError errorDetail : " + anError.getErrorDetail());
                    BasePage.showErrorDialog(MoneyTransferSendConfirm.this, MoneyTransferSendConfirm.this.getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
        });
        // A send requires a location fix and then a network connection, in that order.
        // MoneyTransferRequest then runs, and its callback branches on SessionStore's status code
        // rather than on the result string.
        t_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The send is refused only when all three location strings are still empty.
                    // onLocationReceived() fills all three together, so any one being non-empty means a fix has
                    // arrived.
                    if (MoneyTransferSendConfirm.this.longitude.isEmpty() && MoneyTransferSendConfirm.this.latitude.isEmpty() && MoneyTransferSendConfirm.this.accuracy.isEmpty()) {
                        BasePage.showErrorDialog(MoneyTransferSendConfirm.this, "Location detail not found", R.drawable.error);
                    } else if (BasePage.isNetworkConnected(MoneyTransferSendConfirm.this)) {
                        // Besides the callback, the request gets the schedule checkbox state and
                        // the latitude, longitude and accuracy strings as they stand at click
                        // time.
                        MoneyTransferRequest gettransfer = new MoneyTransferRequest(MoneyTransferSendConfirm.this, new BalanceCallback() {
                            @Override
                            public void onResult(String result) {
                                // Status "0" means the transfer finished without an OTP:
                                // inProgress is cleared and the non-cancelable dialog runs the
                                // close-out.
                                if (SessionStore.getStatusCode().equalsIgnoreCase("0")) {
                                    BasePage.dismissProgressDialog();
                                    MoneyTransferSendConfirm.this.inProgress = false;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MoneyTransferSendConfirm.this);
                                    builder.setTitle(AppConfig.getAppName());
                                    builder.setCancelable(false);
                                    builder.setIcon(R.drawable.success);
                                    builder.setMessage(SessionStore.getStatusMessage());
                                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            BasePage.sendBalanceUpdate(MoneyTransferSendConfirm.this);
                                            Intent goBackIntent = new Intent("goBack");
                                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MoneyTransferSendConfirm.this).sendBroadcast(goBackIntent);
                                            MoneyTransferSendConfirm.this.finish();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                    return;
                                }
                                // Status 5: OTP required; the message holds the text and the transaction id separated by '$'
                                if (SessionStore.getStatusCode().equalsIgnoreCase("5")) {
                                    // Enters the OTP stage: the OTP controls are shown, the
                                    // summary is hidden, and setting inProgress blocks the back
                                    // button.
                                    MoneyTransferSendConfirm.this.otpField.setVisibility(View.VISIBLE);
                                    MoneyTransferSendConfirm.this.otpContainer.setVisibility(View.VISIBLE);
                                    MoneyTransferSendConfirm.this.mainContainer.setVisibility(View.GONE);
                                    MoneyTransferSendConfirm.this.inProgress = true;
                                    // The "$" is escaped because split takes a regex. For a
                                    // message "A$B$C", split gives ["A","B","C"]: index 2 becomes
                                    // transactionId and index 0 is shown below, so the message
                                    // needs at least three parts.
                                    MoneyTransferSendConfirm.this.transactionId = SessionStore.getStatusMessage().split("\\$")[2];
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(MoneyTransferSendConfirm.this, SessionStore.getStatusMessage().split("\\$")[0], R.drawable.success);
                                    return;
                                }
                                // Any other status code ends the attempt: inProgress is cleared,
                                // the progress dialog is dismissed, and the status message is
                                // shown as an error with the summary still on screen.
                                MoneyTransferSendConfirm.this.inProgress = false;
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(MoneyTransferSendConfirm.this, SessionStore.getStatusMessage(), R.drawable.error);
                            }
                        }, MoneyTransferSendConfirm.this.impsSchedule.isChecked(), MoneyTransferSendConfirm.this.latitude, MoneyTransferSendConfirm.this.longitude, MoneyTransferSendConfirm.this.accuracy);
                        // start takes the action name; the request then reports back through
                        // onResult above.
                        gettransfer.start("EKO_TransactionRequest");
                    } else {
                        // Without a network connection, no request is made and only the
                        // check-internet message appears.
                        BasePage.showErrorDialog(MoneyTransferSendConfirm.this, MoneyTransferSendConfirm.this.getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                } catch (Exception ex) {
                    // Exceptions on this click path are printed and also reported to Crashlytics,
                    // whereas the OTP-stage handlers only print theirs.
                    ex.printStackTrace();
                    com.crashlytics.android.Crashlytics.logException(ex);
                }
            }
        });
    }
}
