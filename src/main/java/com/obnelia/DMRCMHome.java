/*
 * Runs the sender step of a money-transfer flow. The user enters a sender mobile number, the
 * activity logs that customer in against a SOAP service, and on success hands the sender and their
 * beneficiaries to DMR_MTMoneytrasferActivity. Every request is an MRREQ XML fragment carrying the
 * session mobile number, SMS password and AppConfig.serviceType; BasePage.buildSoapRequest wraps
 * it and it is posted to AppService.asmx. Every reply is parsed by cutting out the JSON between
 * the first "{" and the last "}" and reading MRRESP.STCODE and STMSG. The shared fields
 * actionState and otpAction decide what the main submit button and the OTP bottom dialog send
 * next, so the login, registration and OTP handlers must set them in step. A login STCODE of 2
 * leads to a registration bottom dialog, and the activity also keeps the device's latitude,
 * longitude and accuracy in SessionStore.
 */
package com.obnelia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solritra.dmrcmmoneytransfer.DMR_MTMoneytrasferActivity;

import app.resources3.PrefKeys;
import app.adapter.LabelAdapter;
import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.model.LabelItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.drawables.TransferPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LocationListener itself, so requestLocation registers this activity for location
 * updates and onDestroy has to unregister it.
 */
public class DMRCMHome extends BaseActivity implements LocationListener {
    public BasePage basePage;
    /**
     * Holds the sender saved by a successful login; the beneficiary OTP submit and resend requests
     * read the sender mobile back from it under PrefKeys.senderMobNoKey.
     */
    public TransferPrefs transferPrefs;
    /**
     * Filled from the state table in onCreate and given to the spinner adapter, so a spinner
     * position indexes straight into this list.
     */
    public ArrayList<LabelItem> states;
    /**
     * Beneficiary list rebuilt from login and beneficiary-OTP replies and saved to SessionStore
     * after each rebuild; it is emptied on entry and at the start of every parsed login reply.
     */
    public ArrayList<Beneficiary> recipients;
    /**
     * Reassigned in onCreate: first the full set for the running Android version, then only the
     * two location permissions when no coordinates are stored yet.
     */
    public String[] permissions;
    /**
     * Chooses what the OTP bottom dialog submits and resends: 1 means a customer OTP after
     * enrollment (SubmitCOTP and ResendCOTP), any other value a beneficiary OTP (SubmitDBOTP and
     * ResendDBOTP). A successful enrollment sets 1; the no-OTP enrollment branch and registration
     * cancel set 0.
     */
    public int otpAction = 0;
    /**
     * Sent as RNO in the beneficiary OTP submit and resend requests.
     */
    public String remitterNo;
    /**
     * Null until the OTP view is inflated in onCreate; postSoapRequest checks for null before
     * disabling it.
     */
    public TextView resendBeneficiaryOtpView;
    public TextInputEditText beneficiaryOtpInput;
    public TextInputEditText senderMobileInput,senderFirstNameInput,senderLastNameInput,
            senderAddress1Input,senderAddress2Input,senderAddress3Input,senderPincodeInput,senderCityInput,aadhaarInput;
    /**
     * Each is inflated once in onCreate and reused: every registration or OTP BottomDialog is
     * built fresh around the same view, so text typed earlier stays in its fields until code
     * clears it.
     */
    public View registrationView, otpView;
    public Spinner stateSpinner;
    public BottomDialog registerDialog,addBeneficiaryDialog;
    public Button submitButton;
    public EditText senderMobile,senderOtp;
    public TextInputLayout senderMobileLayout,firstNameLayout,lastNameLayout,
            address1Layout,address2Layout,address3Layout,pincodeLayout,cityLayout,aadhaarLayout;
    public TextView resendOtpView;
    /**
     * State of the main submit button: 0 sends a login, 1 means the last login succeeded and the
     * next click logs in again, 2 means an OTP is awaited and the click submits it. Login STCODE 0
     * sets 1, STCODE 3 sets 2, and login errors set 0.
     */
    public int actionState = 0;

    /**
     * Last coordinates seen by requestLocation or onLocationChanged; SessionStore holds the same
     * values as strings.
     */
    public double latitude;
    public double longitude;
    public double accuracy;
    public TextInputLayout senderOtpLayout;

    /**
     * Kept across calls: requestLocation returns it, and a non-null value after the network step
     * is what skips the GPS step.
     */
    public Location lastLocation;

    public LocationManager locationManager;

    /**
     * Provider flags, refreshed only at the start of each requestLocation call.
     */
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;

    /**
     * The lint permission check is suppressed, so callers must hold a location permission first;
     * onCreate and onRequestPermissionsResult call this only after BasePage.hasPermissions passes.
     * Network is tried before GPS, and each provider used is asked for updates at most every 60
     * 000 ms or 10 m of movement, delivered to onLocationChanged.
     */
    @SuppressLint("MissingPermission")
    public Location requestLocation() {
        Location location;
        try {
            // Looked up on every call; the field is kept so that onDestroy can remove the updates
            // registered here.
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            // Get the current status of GPS and network provider
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With GPS off, neither provider is queried, even when network location is on; the
            // method only offers the settings dialog and returns the previous lastLocation.
            if (!gpsEnabled) {
                // If GPS is not enabled, show the dialog to navigate to the settings menu
                showGpsSettingsDialog();
            } else {
                // GPS is enabled, try getting location from network if available
                if (networkEnabled) {
                    // The registration keeps delivering to onLocationChanged; the value available
                    // right now comes from the last known fix read just below. 60 * 1000 is the
                    // minimum interval in milliseconds and 10.0F the minimum distance in metres.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 10.0F, this);
                    Log.d("Network", "Network");

                    if (locationManager != null) {
                        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        // Overwritten even with null, so a missing network fix lets the GPS step
                        // below run.
                        lastLocation = networkLocation;
                        if (networkLocation != null) {
                            // Fields and SessionStore are updated together; for example, a fix at
                            // latitude 12.5 is stored as the string "12.5".
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            accuracy = lastLocation.getAccuracy();

                            SessionStore.setLongitude(String.valueOf(longitude));
                            SessionStore.setLatitude(String.valueOf(latitude));
                            SessionStore.setAccuracy(String.valueOf(accuracy));
                        }
                    }
                }

                // Try getting location from GPS if network location wasn't found
                if (gpsEnabled && lastLocation == null) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 1000, 10.0F, this);
                    Log.d("GPS Enabled", "GPS Enabled");

                    if (locationManager != null) {
                        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        lastLocation = gpsLocation;
                        if (gpsLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            accuracy = lastLocation.getAccuracy();

                            SessionStore.setLongitude(String.valueOf(longitude));
                            SessionStore.setLatitude(String.valueOf(latitude));
                            SessionStore.setAccuracy(String.valueOf(accuracy));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a SecurityException from a missing permission, is only
            // printed; the caller still gets lastLocation, which may be null.
            e.printStackTrace();
        }
        location = lastLocation;
        return location;
    }

    /**
     * Returns nothing to the caller; the user's choice only decides whether the system
     * location-settings screen is opened.
     */
    public void showGpsSettingsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("GPS settings");
        alertDialogBuilder
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", (dialog, id) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                })
                .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        alertDialogBuilder.show();
    }

    /**
     * Escapes the five XML special characters so user-typed values cannot break the MRREQ markup.
     * String.valueOf turns a null input into the four characters "null" rather than throwing.
     * Example: a&b becomes a&amp;b.
     */
    private static String escapeXml(String value) {
        StringBuilder builder = new StringBuilder();
        for (char c : String.valueOf(value).toCharArray()) {
            switch (c) {
                case '&': builder.append("&amp;"); break;
                case '<': builder.append("&lt;"); break;
                case '>': builder.append("&gt;"); break;
                case '"': builder.append("&quot;"); break;
                case '\'': builder.append("&apos;"); break;
                // Every other character, non-ASCII included, is copied unchanged; for example,
                // O'Neil <x> becomes O&apos;Neil &lt;x&gt;.
                default: builder.append(c);
            }
        }
        return builder.toString();
    }

    /*
        This method is used for customer login request
    */
    public final void sendCustomerLogin(final String customerNo) {
        // Builds the login payload (REQTYPE DMRCL) for customerNo. The reply decides whether the
        // sender goes on to the transfer screen, to registration or to OTP entry. The main submit
        // button shows the progress dialog before calling, and the reply handlers dismiss it.
        String params = "<MRREQ>" +
                "<REQTYPE>DMRCL</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                "<CM>" + escapeXml(customerNo) + "</CM>"+
                "<SPTP>" + AppConfig.serviceType + "</SPTP>"+
                "</MRREQ>";
        // buildSoapRequest wraps the MRREQ fragment in an envelope for the named SOAP action; each
        // request in this class follows this same build-and-post pattern.
        String soapRequest = BasePage.buildSoapRequest(params, "DMRCMN_CustomerLogin");
        // Each request posts to the same AppService.asmx endpoint under AppConfig's base URL; only
        // the envelope and the tag differ.
        ANRequest.PostRequestBuilder loadMoney = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
        loadMoney.setContentType("application/soap+xml");
        // getBytes() with no charset uses the platform default, which is UTF-8 on Android.
        loadMoney.addByteBody(soapRequest.getBytes());
        loadMoney.setTag("DMRCMN_CustomerLogin");
        loadMoney.setPriority(Priority.HIGH);
        loadMoney.build().getAsString(new StringRequestListener()
        {
            @Override
            public void onError(ANError error) {
                // Code and body are logged only when the error code is nonzero; the detail is
                // logged in every case.
                if (error.getErrorCode() != 0) {
                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                }

                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                BasePage.dismissProgressDialog();
                BasePage.showToastDialog(DMRCMHome.this,getResources().getString(R.string.common_error),R.drawable.error);

                // Resetting to 0 makes the next submit click retry the login instead of submitting
                // an OTP.
                actionState = 0;
            }
            public void onResponse(String response) {

                // An empty body is ignored, and actionState keeps its value.
                if (!response.isEmpty()) {
                    JSONObject jsonObject,senderObject,recpObject;
                    try {
                        // The JSON sits inside the SOAP envelope, so the text from the first "{"
                        // to the last "}" inclusive is cut out. For example, in
                        // <r>{"MRRESP":{}}</r> indexOf gives 3, lastIndexOf gives 15, and
                        // substring(3, 16) keeps both braces. With no brace both give -1,
                        // substring throws, and the catch below shows the common error.
                        int startIndex = response.indexOf("{");
                        int lastIndex = response.lastIndexOf("}");
                        response = response.substring(startIndex,lastIndex + 1);
                        JSONObject rootObject = new JSONObject(response);

                        Log.d("PayUMoneySDK Sample", rootObject + "");
                        jsonObject = rootObject.getJSONObject("MRRESP");

                        // STCODE is read as an int and turned into text for the comparisons below,
                        // so 3 becomes "3"; a missing or non-numeric STCODE makes getInt throw
                        // into the catch.
                        final String statusCode = jsonObject.getInt("STCODE") + "";
                        BasePage.dismissProgressDialog();

                        // The list is emptied and saved before branching, so a non-zero reply also
                        // clears any beneficiaries left from a previous sender.
                        recipients = new ArrayList<>();
                        SessionStore.saveBeneficiaries(recipients);
                        if(statusCode.equals("0")){

                            // Marks the login as done; the next submit click turns this back into
                            // 0 and logs in again.
                            actionState  = 1;
                            // getCurrentFocus can return null, so the keyboard is hidden only when
                            // some view has focus.
                            View view = DMRCMHome.this.getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) DMRCMHome.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            // On success STMSG is an object describing the sender; on the other
                            // codes it is message text read with getString.
                            senderObject = jsonObject.getJSONObject("STMSG");
                            // Saves CNO, CMNO, CNM, LIMIT, RVC, IMPS, NEFT and LOCATION in that
                            // order. getInt and getString throw on any missing key, which sends
                            // the whole reply into the catch before the transfer screen opens.
                            transferPrefs.saveSenderDetails(senderObject.getInt("CNO"),senderObject.getString("CMNO"),senderObject.getString("CNM"),
                                    senderObject.getString("LIMIT"),senderObject.getString("RVC"),senderObject.getInt("IMPS"),
                                    senderObject.getInt("NEFT"), senderObject.getInt("LOCATION"));

                            // The transfer activity's static fields are set directly, and
                            // senderRemaining gets the same LIMIT value as senderLimit.
                            DMR_MTMoneytrasferActivity.senderName = senderObject.getString("CNM");
                            DMR_MTMoneytrasferActivity.senderLimit = senderObject.getString("LIMIT");
                            DMR_MTMoneytrasferActivity.senderRemaining = senderObject.getString("LIMIT");

                            // RECP is optional and may arrive as a JSON array or as a single
                            // object; both shapes map the same eight keys onto a Beneficiary. Any
                            // other type leaves the list empty.
                            if (senderObject.has("RECP")) {
                                Object object = senderObject.get("RECP");
                                if (object instanceof JSONArray) {
                                    JSONArray jsonArray = senderObject.getJSONArray("RECP");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        recpObject = jsonArray.getJSONObject(i);
                                        Beneficiary beneficiary = new Beneficiary();
                                        beneficiary.setRecipientNo(recpObject.getString("RNO"));
                                        beneficiary.setRecipientId(recpObject.getString("RID"));
                                        beneficiary.setRecipientName(recpObject.getString("RNM"));
                                        beneficiary.setRecipientMobile(recpObject.getString("RMNO"));
                                        beneficiary.setBankName(recpObject.getString("RBNM"));
                                        beneficiary.setIfscCode(recpObject.getString("RIFSC"));
                                        beneficiary.setAccountNumber(recpObject.getString("RACNO"));
                                        beneficiary.setAccountStatus(recpObject.getInt("ASTATUS"));
                                        recipients.add(beneficiary);
                                    }
                                } else if (object instanceof JSONObject) {
                                    recpObject = senderObject.getJSONObject("RECP");
                                    Beneficiary beneficiary = new Beneficiary();
                                    beneficiary.setRecipientNo(recpObject.getString("RNO"));
                                    beneficiary.setRecipientId(recpObject.getString("RID"));
                                    beneficiary.setRecipientName(recpObject.getString("RNM"));
                                    beneficiary.setRecipientMobile(recpObject.getString("RMNO"));
                                    beneficiary.setBankName(recpObject.getString("RBNM"));
                                    beneficiary.setIfscCode(recpObject.getString("RIFSC"));
                                    beneficiary.setAccountNumber(recpObject.getString("RACNO"));
                                    beneficiary.setAccountStatus(recpObject.getInt("ASTATUS"));
                                    recipients.add(beneficiary);
                                }
                                // Saved only when RECP exists; otherwise the empty list saved
                                // above stands.
                                SessionStore.saveBeneficiaries(recipients);
                            }

                            // Opens the transfer screen in send-money mode with the number from
                            // the main sender field.
                            Intent intent = new Intent(DMRCMHome.this, DMR_MTMoneytrasferActivity.class);
                            intent.putExtra("mobileno",senderMobile.getText().toString());
                            intent.putExtra("page", "sendmoney");
                            startActivity(intent);

                        }
                        else if(statusCode.equals("2")){

                            // STCODE 2 shows STMSG in an error dialog whose button leads to
                            // registration.
                            AwesomeErrorDialog messageDialog = new AwesomeErrorDialog(DMRCMHome.this);
                            messageDialog.setTitle(AppConfig.getDialogTitle());
                            messageDialog.setMessage(jsonObject.getString("STMSG"));
                            messageDialog.setColoredCircle(R.color.dialogErrorBackgroundColor);
                            messageDialog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white);
                            messageDialog.setCancelable(true);
                            messageDialog.setButtonText(getString(R.string.dialog_ok_button));
                            messageDialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
                            messageDialog.setButtonText(getString(R.string.dialog_ok_button));
                            messageDialog.setErrorButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                    // Prefills the registration mobile with the number just tried.
                                    // A new BottomDialog is built each time around the shared
                                    // registrationView, and it is not cancelable, so back and
                                    // outside touches do not close it.
                                    senderMobileInput.setText(customerNo);
                                        BottomDialog.Builder builder = new BottomDialog.Builder(DMRCMHome.this);
                                        builder.setTitle(getResources().getString(R.string.ntd_registration));
                                        builder.setIcon(AppConfig.getDialogIcon());
                                        builder.setCancelable(false);
                                        builder.setCustomView(registrationView);
                                        registerDialog = builder.build();
                                        registerDialog.show();
                                }
                            });
                            messageDialog.show();
                        } else if (statusCode.equals("3")) {
                            // STCODE 3 switches the main screen to OTP entry: the OTP field and
                            // resend link appear, and actionState 2 makes the next submit send
                            // DMRSCO. A customer OTP is then requested at once through
                            // postSoapRequest for the number currently in the main field.
                            senderOtpLayout.setVisibility(View.VISIBLE);
                            senderOtp.setVisibility(View.VISIBLE);
                            resendOtpView.setVisibility(View.VISIBLE);
                            actionState = 2;

                            BasePage.showToastDialog(DMRCMHome.this,jsonObject.getString("STMSG"),R.drawable.error);

                            String resendRequest = BasePage.buildSoapRequest("<MRREQ>" +
                                    "<REQTYPE>DMRCO</REQTYPE>" +
                                    "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                                    "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                                    "<CM>" + escapeXml(senderMobile.getText().toString()) + "</CM>" +
                                    "<SPTP>" + AppConfig.serviceType + "</SPTP>" +
                                    "</MRREQ>", "DMRCMN_ResendCOTP");
                            postSoapRequest(resendRequest, "DMRCMN_ResendCOTP");

                        }
                        else{
                            // Any other status only shows STMSG; actionState keeps its value.
                            BasePage.showToastDialog(DMRCMHome.this,jsonObject.getString("STMSG"),R.drawable.error);
                        }
                    } catch (Exception e) {
                        // Covers missing braces, bad JSON and missing keys; actionState goes back
                        // to 0 so the user can retry the login.
                        e.printStackTrace();
                        BasePage.showToastDialog(DMRCMHome.this,getResources().getString(R.string.common_error),R.drawable.error);
                        actionState = 0;
                    }
                }
            }
        });
    }

    /*
        This method is used for resend OTP request
    */
    public final void postSoapRequest(String soapRequest, String soapAction){
        // Shared sender for resend requests: both resend links and the OTP dialog build an
        // envelope and pass it here with its SOAP action, which also becomes the request tag. The
        // reply is read as a standard MRRESP and its STMSG is shown.
        try{
            ANRequest.PostRequestBuilder resendOTPRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
            resendOTPRequest.setContentType("application/soap+xml");
            resendOTPRequest.addByteBody(soapRequest.getBytes());
            resendOTPRequest.setTag(soapAction);
            resendOTPRequest.setPriority(Priority.HIGH);
            resendOTPRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                        Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                    }

                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                    // Network failure: the progress dialog is dismissed and the common error is
                    // shown.
                    BasePage.dismissProgressDialog();
                    BasePage.showToastDialog(DMRCMHome.this,getResources().getString(R.string.common_error),R.drawable.error);
                }

                @Override
                public void onResponse(String response) {
                    Log.d("PayUMoneySDK Sample", response);
                    if (!response.isEmpty()) {
                        JSONObject jsonObject,rootObject;
                        try {
                            int startIndex = response.indexOf("{");
                            int lastIndex = response.lastIndexOf("}");
                            response = response.substring(startIndex,lastIndex + 1);
                            rootObject = new JSONObject(response);

                            Log.d("PayUMoneySDK Sample", rootObject + "");
                            jsonObject = rootObject.getJSONObject("MRRESP");
                            BasePage.dismissProgressDialog();
                            // On STCODE 0 both resend links are disabled, so another OTP cannot be
                            // requested from them; the OTP dialog's cancel button re-enables the
                            // beneficiary link.
                            if(jsonObject.getInt("STCODE") == 0){
                                // The beneficiary link exists only once otpView has been inflated.
                                if(resendBeneficiaryOtpView != null)
                                    resendBeneficiaryOtpView.setEnabled(false);
                                resendOtpView.setEnabled(false);
                            }
                            // The main OTP field is overwritten for every status: with the reply's
                            // OTP value when present, otherwise with empty text. The same happens
                            // for beneficiary resends, since this one method serves both.
                            senderOtp.setText(jsonObject.has("OTP") ? jsonObject.getString("OTP") : "");
                            // STMSG is shown for success and failure alike, with the same error
                            // icon.
                            BasePage.showToastDialog(DMRCMHome.this,jsonObject.getString("STMSG"),R.drawable.error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showToastDialog(DMRCMHome.this,getResources().getString(R.string.common_error),R.drawable.error);
                        }

                    }
                }
            });
        } catch (Exception e) {
            // Reached only if building or queuing the request throws; network and parse failures
            // arrive through the listener instead.
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            BasePage.showToastDialog(DMRCMHome.this,getResources().getString(R.string.common_error),R.drawable.error);
        }
    }

    @Override
    public void onBackPressed() {
        // Starts HomePage with backpage=home instead of calling super, so the default back
        // handling does not run here.
        Intent i = new Intent(DMRCMHome.this, HomePage.class);
        i.putExtra("backpage","home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_mt_home_activity);

        ImageView ivBack = (ImageView) findViewById(R.id.back);
        ivBack.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toolbar back arrow reuses onBackPressed, so both exits behave the same.
                DMRCMHome.this.onBackPressed();
            }
        });

        // The launching intent's SPTP extra becomes the shared AppConfig.serviceType, which every
        // request here sends as SPTP and which picks the title and whether the aadhaar field
        // shows. The extra must be present, since equals is called on it directly.
        AppConfig.serviceType = getIntent().getStringExtra("SPTP");
        // A value of "0" only shows an error dialog; the setup below still runs.
        if(AppConfig.serviceType.equals("0")){
            BasePage.showErrorDialog(DMRCMHome.this,"Invalid Moneytransfer Call",R.drawable.error);
        }

        // Only "5" gets the dmt5 title; any other value, including "2", uses dmt2.
        if(AppConfig.serviceType.equals("5")){
            setHomeTitle(getResources().getString(R.string.dmt5));
        }else{
            setHomeTitle(getResources().getString(R.string.dmt2));
        }

        // From Android 13, image reads use READ_MEDIA_IMAGES and notifications need
        // POST_NOTIFICATIONS at runtime, so the requested set depends on the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and above
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS
            };
        } else {
            // Android 12 and below
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }

        // Check if the permissions are granted
        if (!BasePage.hasPermissions(this, permissions)) {
            // Request code 1. Location is fetched in onRequestPermissionsResult once granted.
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            // Permissions already granted, request location
            requestLocation();
        }

        // Runs even when the block above already asked. If all three stored location strings are
        // empty, it asks again for just the two location permissions, or fetches location once
        // more when they are held. Both requests use code 1, and onRequestPermissionsResult treats
        // them the same.
        if(SessionStore.getLatitude().isEmpty() && SessionStore.getLongitude().isEmpty() && SessionStore.getAccuracy().isEmpty()){
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };

            if (!BasePage.hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions,1);
            } else {
                requestLocation();
            }
        }

        basePage = new BasePage();
        transferPrefs = new TransferPrefs(DMRCMHome.this);
        // Entering this screen starts with no beneficiaries, both in memory and in SessionStore.
        recipients = new ArrayList<>();
        SessionStore.saveBeneficiaries(recipients);
        states = new ArrayList<>();

        senderMobile = (EditText) findViewById(R.id.senderMob);
        senderOtp = (EditText) findViewById(R.id.senderOTP);
        senderOtpLayout = (TextInputLayout) findViewById(R.id.txtsenderOTP);
        resendOtpView = (TextView) findViewById(R.id.resendOTPTxt);
        submitButton = (Button)findViewById(R.id.btnSubmit);

        // One button serves both login and OTP submission, chosen by actionState.
        submitButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                String senderMobileNo = senderMobile.getText().toString();
                // After a successful login the button logs in again rather than doing nothing, for
                // example when the user returns from the transfer screen and presses submit.
                if(actionState == 1){
                    actionState = 0;
                }
                // An empty mobile field is rejected before any state check; its length is not
                // checked here.
                if(!senderMobileNo.isEmpty()){
                    if(actionState == 0){
                        BasePage.showProgressDialog(DMRCMHome.this);
                        sendCustomerLogin(senderMobileNo);
                    } else if(actionState == 2){
                        // Only emptiness is checked; the OTP is sent exactly as typed,
                        // XML-escaped.
                        if(senderOtp.getText().toString().length() != 0){
                            // REQTYPE DMRSCO with SOAP action DMRCMN_SubmitCOTP submits the
                            // customer OTP for the number in the main field.
                            String params = "<MRREQ>" +
                                    "<REQTYPE>DMRSCO</REQTYPE>" +
                                    "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                                    "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                                    "<CM>" + escapeXml(senderMobile.getText().toString()) + "</CM>" +
                                    "<OTP>" + escapeXml(senderOtp.getText().toString()) + "</OTP>" +
                                    "<SPTP>" + AppConfig.serviceType + "</SPTP>"+
                                    "</MRREQ>";
                            String soapRequest = BasePage.buildSoapRequest(params, "DMRCMN_SubmitCOTP");
                            ANRequest.PostRequestBuilder verifyCOTPRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                            verifyCOTPRequest.setContentType("application/soap+xml");
                            verifyCOTPRequest.addByteBody(soapRequest.getBytes());
                            verifyCOTPRequest.setTag("DMRCMN_SubmitCOTP");
                            verifyCOTPRequest.setPriority(Priority.HIGH);
                            verifyCOTPRequest.build().getAsString(new StringRequestListener()
                            {
                                @Override
                                public void onError(ANError error) {
                                    if (error.getErrorCode() != 0) {
                                        Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                                        Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                                    }

                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                                    BasePage.dismissProgressDialog();
                                    BasePage.showToastDialog(DMRCMHome.this,getResources().getString(R.string.common_error),R.drawable.error);
                                }
                                @Override
                                public void onResponse(String response) {

                                    Log.d("PayUMoneySDK Sample", response);
                                    if (!response.isEmpty()) {
                                        JSONObject jsonObject,rootObject;
                                        try {
                                            int startIndex = response.indexOf("{");
                                            int lastIndex = response.lastIndexOf("}");
                                            response = response.substring(startIndex,lastIndex + 1);
                                            rootObject = new JSONObject(response);

                                            jsonObject = rootObject.getJSONObject("MRRESP");
                                            BasePage.dismissProgressDialog();
                                            // On success the OTP field and resend link are hidden
                                            // and the login is sent again, so the verified
                                            // customer goes back through the login reply handling.
                                            if(jsonObject.getInt("STCODE") == 0){

                                                BasePage.showToastDialog(DMRCMHome.this,jsonObject.getString("STMSG"),R.drawable.error);

                                                senderOtp.setVisibility(View.GONE);
                                                resendOtpView.setVisibility(View.GONE);
                                                sendCustomerLogin(senderMobile.getText().toString());
                                            } else {
                                                BasePage.showToastDialog(DMRCMHome.this,jsonObject.getString("STMSG"),R.drawable.error);
                                            }
                                        } catch (Exception e) {
                                            // Parse failures here show SessionStore's stored
                                            // status message instead of the common error string.
                                            e.printStackTrace();
                                            BasePage.showToastDialog(DMRCMHome.this,SessionStore.getStatusMessage(),R.drawable.error);
                                            BasePage.dismissProgressDialog();
                                        }
                                    }
                                }
                            });
                        } else {
                            BasePage.showToastDialog(DMRCMHome.this,"Kindly Provide OTP",R.drawable.error);
                        }

                    }
                }
                else {
                    BasePage.showToastDialog(DMRCMHome.this,"Kindly Provide Sender Mobile No.",R.drawable.error);
                }
            }
        });

        // Requests a new customer OTP for the number in the main field; postSoapRequest handles
        // the reply.
        resendOtpView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                String resendRequest = BasePage.buildSoapRequest("<MRREQ>" +
                        "<REQTYPE>DMRCO</REQTYPE>" +
                        "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                        "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                        "<CM>" + escapeXml(senderMobile.getText().toString()) + "</CM>" +
                        "<SPTP>" + AppConfig.serviceType + "</SPTP>" +
                        "</MRREQ>", "DMRCMN_ResendCOTP");
                postSoapRequest(resendRequest, "DMRCMN_ResendCOTP");}
        });

        // Sets up the registration form. An exception anywhere in this block is only printed,
        // which can leave later form fields unassigned.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent so it can later be placed into a BottomDialog as its
            // custom view.
            registrationView = layoutInflater.inflate(R.layout.dmrcm_registration_custom_layout, null);
            Button cancelButton = (Button) registrationView.findViewById(R.id.bottomDialog_cancel);
            // This local submitButton shadows the field of the same name; it is the registration
            // dialog's register button.
            Button submitButton = (Button) registrationView.findViewById(R.id.bottomDialog_register);

            senderMobileInput = (TextInputEditText) registrationView.findViewById(R.id.SenderMob);
            senderMobileLayout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderMob);

            senderFirstNameInput = (TextInputEditText) registrationView.findViewById(R.id.SenderFName);
            firstNameLayout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderFName);

            senderLastNameInput = (TextInputEditText) registrationView.findViewById(R.id.SenderLName);
            lastNameLayout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderLName);

            senderAddress1Input =  (TextInputEditText) registrationView.findViewById(R.id.SenderAddr1);
            address1Layout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderAddr1);

            senderAddress2Input = (TextInputEditText) registrationView.findViewById(R.id.SenderAddr2);
            address2Layout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderAddr2);

            senderAddress3Input = (TextInputEditText) registrationView.findViewById(R.id.SenderAddr3);
            address3Layout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderAddr3);

            senderPincodeInput = (TextInputEditText) registrationView.findViewById(R.id.SenderPincode);
            pincodeLayout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderPincode);

            senderCityInput = (TextInputEditText) registrationView.findViewById(R.id.SenderCity);
            cityLayout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderCity);

            stateSpinner = (Spinner) registrationView.findViewById(R.id.senderState);

            states = getStateList(DMRCMHome.this, AppDatabaseHelper.stateInfoTable);
            aadhaarInput = (TextInputEditText) registrationView.findViewById(R.id.edt_aadhaarcard_no);
            aadhaarLayout = (TextInputLayout) registrationView.findViewById(R.id.txt_aadhaar_no);

            // The aadhaar field shows only for service type "2"; its value is sent as CANO either
            // way.
            if(AppConfig.serviceType.equals("2")){
                aadhaarLayout.setVisibility(View.VISIBLE);
            }
            else{
                aadhaarLayout.setVisibility(View.GONE);
            }

            ArrayAdapter<LabelItem> stateAdapter = new LabelAdapter(DMRCMHome.this, R.layout.listview_raw, states);
            stateAdapter.notifyDataSetChanged();
            stateSpinner.setAdapter(stateAdapter);

            boolean check = false;
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i).getStateId() == SessionStore.getStateId()) {
                    senderAddress3Input.setText(states.get(i).getStateName());
                    stateSpinner.setSelection(i);
                    check = true;
                }
                if (check) {
                    break;
                }
            }

            senderAddress1Input.setText(SessionStore.getAddress());
            senderAddress2Input.setText(SessionStore.getAddress());
            senderCityInput.setText(SessionStore.getAddress());
            senderPincodeInput.setText(SessionStore.getPincode());

            submitButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Fields are checked in form order and the first problem stops the submit,
                    // showing a dialog and focusing that field's layout; each later branch also
                    // turns off the error flag of the layout before it.
                    String senderMobileNo,senderFName,senderLName,senderAdd1,senderAdd2,senderAdd3,
                            senderPincode,senderCity,stateName,senderAadhaarNo;
                    senderMobileNo = senderMobileInput.getText().toString();
                    senderFName = senderFirstNameInput.getText().toString();
                    senderLName = senderLastNameInput.getText().toString();
                    senderAdd1 = senderAddress1Input.getText().toString();
                    senderAdd2 = senderAddress2Input.getText().toString();
                    senderAdd3 = senderAddress3Input.getText().toString();
                    senderPincode = senderPincodeInput.getText().toString();
                    senderCity = senderCityInput.getText().toString();

                    if (senderMobileNo.isEmpty())
                    {
                        BasePage.showErrorDialog(DMRCMHome.this,"Kindly Provide Sender Mobile No.",R.drawable.error);
                        senderMobileLayout.requestFocus();
                        return;
                    }
                    else if (senderMobileNo.length() != 10)
                    {
                        // The check counts characters, not digits: 98765 (length 5) is rejected,
                        // and so is an 11-character entry.
                        BasePage.showErrorDialog(DMRCMHome.this,"Kindly Provide 10 Digit Sender Mobile No.",R.drawable.error);
                        senderMobileLayout.requestFocus();
                        return;
                    }
                    else if (senderMobileNo.length() != 10)
                    {
                        BasePage.showErrorDialog(DMRCMHome.this,"Kindly Provide 10 Digit Sender Mobile No.",R.drawable.error);
                        senderMobileLayout.requestFocus();
                        return;
                    }
                    else if (senderFName.isEmpty())
                    {
                        senderMobileLayout.setErrorEnabled(false);
                        BasePage.showErrorDialog(DMRCMHome.this,"Kindly Provide Sender Name",R.drawable.error);
                        firstNameLayout.requestFocus();
                        return;
                    }
                    else if (senderLName.isEmpty())
                    {
                        firstNameLayout.setErrorEnabled(false);
                        BasePage.showErrorDialog(DMRCMHome.this,"Kindly Provide Sender Name",R.drawable.error);
                        lastNameLayout.requestFocus();
                        return;
                    }
                    else if (senderAdd1.isEmpty())
                    {
                        lastNameLayout.setErrorEnabled(false);
                        BasePage.showErrorDialog(DMRCMHome.this,"Kindly Provide Sender Address",R.drawable.error);
                        address1Layout.requestFocus();
                        return;
                    } else if (senderAdd2.isEmpty())
                    {
                        address1Layout.setErrorEnabled(false);
                        BasePage.showErrorDialog(DMRCMHome.this,"Kindly Provide Sender Address",R.drawable.error);
                        address2Layout.requestFocus();
                        return;
                    } else if (senderAdd3.isEmpty())
                    {
                        address2Layout.setErrorEnabled(false);
                        BasePage.showErrorDialog(DMRCMHome.this,"Kindly Provide Sender Address",R.drawable.error);
                        address3Layout.requestFocus();
                        return;
                    } else if (senderPincode.isEmpty())
                    {
                        address3Layout.setErrorEnabled(false);
                        BasePage.showErrorDialog(DMRCMHome.this,"Kindly Provide Sender Pincode",R.drawable.error);
                        pincodeLayout.requestFocus();
                        return;
                    } else if (senderCity.isEmpty())
                    {
                        pincodeLayout.setErrorEnabled(false);
                        BasePage.showErrorDialog(DMRCMHome.this,"Kindly Provide Sender City",R.drawable.error);
                        cityLayout.requestFocus();
                        return;
                    } else if (stateSpinner.getSelectedItemPosition() < 0)
                    {
                        // getSelectedItemPosition returns -1 (INVALID_POSITION) when nothing is
                        // selected, for example when the state list is empty.
                        BasePage.showToastDialog(DMRCMHome.this,"Kindly Select Sender State",R.drawable.error);
                        return;
                    }
                    else{
                        // Spinner positions map one-to-one onto states, because the adapter was
                        // built from that same list.
                        LabelItem stateInfo = states.get(stateSpinner.getSelectedItemPosition());
                        stateName = stateInfo.getStateName();
                        // Trimmed and allowed to be empty; no check is made on it.
                        senderAadhaarNo = aadhaarInput.getText().toString().trim();

                        // Enrollment request (DMRCE, SOAP action DMRCMN_CustomerEnroll); here the
                        // number goes in CUSTOMERNO rather than CM.
                        String recipientRequest = "<MRREQ>" +
                                "<REQTYPE>DMRCE</REQTYPE>" +
                                "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                                "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                                "<CUSTOMERNO>" + escapeXml(senderMobileNo) + "</CUSTOMERNO>" +
                                "<FNAME>" + escapeXml(senderFName) + "</FNAME>" +
                                "<LNAME>" + escapeXml(senderLName) + "</LNAME>" +
                                "<AD1>" + escapeXml(senderAdd1) + "</AD1>" +
                                "<AD2>" + escapeXml(senderAdd2) + "</AD2>" +
                                "<AD3>" + escapeXml(senderAdd3) + "</AD3>" +
                                "<PC>" + escapeXml(senderPincode) + "</PC>" +
                                "<CITY>" + escapeXml(senderCity) + "</CITY>" +
                                "<STATE>" + escapeXml(stateName) + "</STATE>" +
                                "<SPTP>" + AppConfig.serviceType + "</SPTP>"+
                                "<CANO>"+ escapeXml(senderAadhaarNo) +"</CANO>" +
                                "</MRREQ>";
                        String soapRequest = BasePage.buildSoapRequest(recipientRequest, "DMRCMN_CustomerEnroll");
                        // This request shows the progress dialog itself before posting.
                        BasePage.showProgressDialog(DMRCMHome.this);
                        ANRequest.PostRequestBuilder addRemitterRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                        addRemitterRequest.setContentType("application/soap+xml");
                        addRemitterRequest.addByteBody(soapRequest.getBytes());
                        addRemitterRequest.setTag("DMRCMN_CustomerEnroll");
                        addRemitterRequest.setPriority(Priority.HIGH);
                        addRemitterRequest.build().getAsString(new StringRequestListener()
                        {
                            @Override
                            public void onError(ANError error) {
                                BasePage.dismissProgressDialog();
                                if (error.getErrorCode() != 0) {
                                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                                }

                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                                BasePage.showToastDialog(DMRCMHome.this,getResources().getString(R.string.common_error),R.drawable.error);
                            }
                            public void onResponse(String response) {
                                Log.d("PayUMoneySDK Sample", response);
                                if (!response.isEmpty()) {
                                    JSONObject jsonObject,rootObject;
                                    try {
                                        int startIndex = response.indexOf("{");
                                        int lastIndex = response.lastIndexOf("}");
                                        response = response.substring(startIndex,lastIndex + 1);
                                        rootObject = new JSONObject(response);

                                        Log.d("PayUMoneySDK Sample", rootObject + "");
                                        jsonObject = rootObject.getJSONObject("MRRESP");

                                        final int statusCode = jsonObject.getInt("STCODE");
                                        BasePage.dismissProgressDialog();
                                        if(statusCode == 0){
                                            // OTPREQ says whether the new customer must confirm an
                                            // OTP; getInt throws if the key is absent, which sends
                                            // the reply into the catch.
                                            int otpNeed = jsonObject.getInt("OTPREQ");
                                            // Set before branching so that the OTP dialog, if
                                            // shown, submits and resends customer OTPs; the no-OTP
                                            // branch sets it back to 0.
                                            otpAction = 1;
                                            // Only the mobile field is cleared; the other
                                            // registration fields keep their text for the next
                                            // time the dialog opens.
                                            senderMobileInput.setText("");
                                            registerDialog.dismiss();

                                            if(otpNeed == 1){

                                                otpAction = 1;
                                                BottomDialog.Builder builder = new BottomDialog.Builder(DMRCMHome.this);
                                                builder.setTitle("Add Customer OTP");
                                                builder.setIcon(AppConfig.getDialogIcon());
                                                builder.setCancelable(false);
                                                // Reuses the shared otpView without cancel, and
                                                // keeps the instance in addBeneficiaryDialog so the
                                                // OTP view's buttons can dismiss it.
                                                builder.setCustomView(otpView);
                                                addBeneficiaryDialog = builder.build();
                                                addBeneficiaryDialog.show();

                                            }
                                            else{
                                                otpAction = 0;
                                                // With no OTP step, the new customer is logged in at
                                                // once with the enrolled number; senderMobileNo is
                                                // effectively final, so this listener can capture
                                                // it.
                                                sendCustomerLogin(senderMobileNo);
                                                BasePage.showToastDialog(DMRCMHome.this,jsonObject.getString("STMSG"),(R.drawable.error));
                                            }
                                        }
                                        else{
                                            BasePage.showToastDialog(DMRCMHome.this,jsonObject.getString("STMSG"),(R.drawable.error));
                                        }
                                    }
                                    catch (Exception e) {
                                        BasePage.dismissProgressDialog();
                                        BasePage.showToastDialog(DMRCMHome.this,getResources().getString(R.string.common_error),R.drawable.error);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            });
            cancelButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clears the entered details except the mobile and aadhaar fields, then closes
                    // the dialog and resets otpAction to 0.
                    senderFirstNameInput.setText("");
                    senderLastNameInput.setText("");
                    senderAddress1Input.setText("");
                    senderAddress2Input.setText("");
                    senderAddress3Input.setText("");
                    senderPincodeInput.setText("");
                    senderCityInput.setText("");
                    registerDialog.dismiss();
                    otpAction = 0;
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // OTP dialog view, shared by the customer OTP after enrollment and the beneficiary
            // OTP; otpAction picks which requests its buttons send.
            otpView = layoutInflater.inflate(R.layout.cf_db_otp_custom_layout, null);
            Button cancelButton = (Button) otpView.findViewById(R.id.bottomDialog_cancel);
            Button submitButton = (Button) otpView.findViewById(R.id.bottomDialog_submit);
            beneficiaryOtpInput = (TextInputEditText) otpView.findViewById(R.id.benOTP);
            resendBeneficiaryOtpView = (TextView) otpView.findViewById(R.id.resendDBOTPTxt);

            cancelButton.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v){
                    // Clears the entry and re-enables the beneficiary resend link that a
                    // successful resend disables; addBeneficiaryDialog has been built by the time
                    // this dialog is on screen.
                    beneficiaryOtpInput.setText("");
                    resendBeneficiaryOtpView.setEnabled(true);
                    addBeneficiaryDialog.dismiss();
                }
            });

            submitButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // requireNonNull throws a NullPointerException if the field has no Editable.
                    String beneficiaryOTPString = Objects.requireNonNull(beneficiaryOtpInput.getText()).toString();
                    if(beneficiaryOTPString.isEmpty() || beneficiaryOTPString.equals("")){
                        BasePage.showToastDialog(DMRCMHome.this,"Kindly Enter OTP",R.drawable.error);
                    }
                    else {
                        String beneficiaryRequest = "";
                        String soapAction;
                        // otpAction 1 sends a customer OTP for the main-field number (DMRSDO is
                        // not used; it is DMRSCO with DMRCMN_SubmitCOTP). Any other value sends a
                        // beneficiary OTP (DMRSDBO with DMRCMN_SubmitDBOTP) for the sender saved
                        // at login and the RNO in remitterNo.
                        if (otpAction == 1) {
                            beneficiaryRequest = "<MRREQ>" +
                                    "<REQTYPE>DMRSCO</REQTYPE>" +
                                    "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                                    "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                                    "<CM>" + escapeXml(senderMobile.getText().toString()) + "</CM>" +
                                    "<OTP>" + escapeXml(beneficiaryOTPString) + "</OTP>" +
                                    "<SPTP>" + AppConfig.serviceType + "</SPTP>" +
                                    "</MRREQ>";
                            soapAction = "DMRCMN_SubmitCOTP";
                        } else {
                            beneficiaryRequest = "<MRREQ>" +
                                    "<REQTYPE>DMRSDBO</REQTYPE>" +
                                    "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                                    "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                                    "<CM>" + escapeXml(transferPrefs.getString(PrefKeys.senderMobNoKey, "")) + "</CM>" +
                                    "<RNO>" + escapeXml(remitterNo) + "</RNO>" +
                                    "<OTP>" + escapeXml(beneficiaryOTPString) + "</OTP>" +
                                    "<SPTP>" + AppConfig.serviceType + "</SPTP>" +
                                    "</MRREQ>";
                            soapAction = "DMRCMN_SubmitDBOTP";
                        }
                        String soapRequest = BasePage.buildSoapRequest(beneficiaryRequest, soapAction);
                        ANRequest.PostRequestBuilder addRecipientRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                        addRecipientRequest.setContentType("application/soap+xml");
                        addRecipientRequest.addByteBody(soapRequest.getBytes());
                        // The SOAP action doubles as the request tag.
                        addRecipientRequest.setTag(soapAction);
                        addRecipientRequest.setPriority(Priority.HIGH);
                        addRecipientRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError error) {
                                if (error.getErrorCode() != 0) {
                                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                                }

                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                                BasePage.dismissProgressDialog();
                                BasePage.showToastDialog(DMRCMHome.this,getResources().getString(R.string.common_error),R.drawable.error);
                            }
                            @Override
                            public void onResponse(String response) {
                                Log.d("PayUMoneySDK Sample", response);
                                if (!response.isEmpty()) {
                                    JSONObject jsonObject, rootObject;
                                    try {
                                        // The progress dialog is dismissed before parsing here, so
                                        // it is cleared even when parsing fails.
                                        BasePage.dismissProgressDialog();
                                        int startIndex = response.indexOf("{");
                                        int lastIndex = response.lastIndexOf("}");
                                        response = response.substring(startIndex, lastIndex + 1);
                                        rootObject = new JSONObject(response);

                                        Log.d("PayUMoneySDK Sample", rootObject + "");
                                        jsonObject = rootObject.getJSONObject("MRRESP");

                                        // Success closes the OTP dialog for both kinds of OTP; a
                                        // failure leaves it open with STMSG shown so the user can
                                        // retry.
                                        if (jsonObject.getInt("STCODE") == 0) {

                                            addBeneficiaryDialog.dismiss();
                                            Object recipient;
                                            JSONArray recipientArray;
                                            JSONObject recipientObject;

                                            // A verified customer is logged in again with the
                                            // main-field number; a verified beneficiary OTP
                                            // instead returns the refreshed beneficiary list in
                                            // STMSG.
                                            if (otpAction == 1) {
                                                sendCustomerLogin(senderMobile.getText().toString());
                                            } else {
                                                // The list is rebuilt from scratch. STMSG may be an
                                                // array, or a single object that counts only if it
                                                // has RNO; any other form leaves the list empty, and
                                                // the empty list is still saved.
                                                recipients.clear();
                                                recipient = jsonObject.get("STMSG");
                                                if (recipient instanceof JSONArray) {
                                                    recipientArray = jsonObject.getJSONArray("STMSG");
                                                    for (int i = 0; i < recipientArray.length(); i++) {
                                                        recipientObject = recipientArray.getJSONObject(i);
                                                        Beneficiary beneficiary = new Beneficiary();
                                                        beneficiary.setRecipientNo(recipientObject.getString("RNO"));
                                                        beneficiary.setRecipientId(recipientObject.getString("RID"));
                                                        beneficiary.setRecipientName(recipientObject.getString("RNM"));
                                                        beneficiary.setRecipientMobile(recipientObject.getString("RMNO"));
                                                        beneficiary.setBankName(recipientObject.getString("RBNM"));
                                                        beneficiary.setIfscCode(recipientObject.getString("RIFSC"));
                                                        beneficiary.setAccountNumber(recipientObject.getString("RACNO"));
                                                        beneficiary.setAccountStatus(recipientObject.getInt("ASTATUS"));
                                                        recipients.add(beneficiary);
                                                    }
                                                } else if (recipient instanceof JSONObject) {
                                                    recipientObject = jsonObject.getJSONObject("STMSG");
                                                    if (recipientObject.has("RNO")) {
                                                        Beneficiary beneficiary = new Beneficiary();
                                                        beneficiary.setRecipientNo(recipientObject.getString("RNO"));
                                                        beneficiary.setRecipientId(recipientObject.getString("RID"));
                                                        beneficiary.setRecipientName(recipientObject.getString("RNM"));
                                                        beneficiary.setRecipientMobile(recipientObject.getString("RMNO"));
                                                        beneficiary.setBankName(recipientObject.getString("RBNM"));
                                                        beneficiary.setIfscCode(recipientObject.getString("RIFSC"));
                                                        beneficiary.setAccountNumber(recipientObject.getString("RACNO"));
                                                        beneficiary.setAccountStatus(recipientObject.getInt("ASTATUS"));
                                                        recipients.add(beneficiary);
                                                    }
                                                }
                                                // The rebuilt list replaces, in SessionStore, the
                                                // list that login saved.
                                                SessionStore.saveBeneficiaries(recipients);
                                                beneficiaryOtpInput.setText("");
                                            }
                                        } else {
                                            BasePage.showToastDialog(DMRCMHome.this,jsonObject.getString("STMSG"),R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.showToastDialog(DMRCMHome.this,getResources().getString(R.string.common_error),R.drawable.error);
                                        BasePage.dismissProgressDialog();
                                    }
                                }
                            }
                        });
                    }
                }
            });

            resendBeneficiaryOtpView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String beneficiaryRequest, soapAction;
                    // Shows the progress dialog that postSoapRequest's handlers dismiss.
                    BasePage.showProgressDialog(DMRCMHome.this);
                    // Same split as the submit button: otpAction 1 resends the customer OTP (DMRCO
                    // with DMRCMN_ResendCOTP). Any other value resends the beneficiary OTP (DMRDBO
                    // with DMRCMN_ResendDBOTP), using the saved sender mobile and remitterNo.
                    if(otpAction == 1){
                        beneficiaryRequest = "<MRREQ>"+
                                "<REQTYPE>DMRCO</REQTYPE>"+
                                "<MOBILENO>"+ SessionStore.getMobileNumber() +"</MOBILENO>"+
                                "<SMSPWD>"+ SessionStore.getSmsPassword() +"</SMSPWD>"+
                                "<CM>"+ escapeXml(senderMobile.getText().toString()) +"</CM>"+
                                "<SPTP>"+ AppConfig.serviceType +"</SPTP>"+
                                "</MRREQ>";
                        soapAction = "DMRCMN_ResendCOTP";
                    }
                    else{
                        beneficiaryRequest = "<MRREQ>" +
                                "<REQTYPE>DMRDBO</REQTYPE>" +
                                "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                                "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                                "<CM>" + escapeXml(transferPrefs.getString(PrefKeys.senderMobNoKey, "")) + "</CM>" +
                                "<RNO>" + escapeXml(remitterNo) + "</RNO>" +
                                "<SPTP>" + AppConfig.serviceType + "</SPTP>" +
                                "</MRREQ>";
                        soapAction = "DMRCMN_ResendDBOTP";
                    }
                    // Built here and posted by postSoapRequest, whose success path disables both
                    // resend links.
                    String soapRequest = BasePage.buildSoapRequest(beneficiaryRequest, soapAction);
                    postSoapRequest(soapRequest, soapAction);
                }
            });
        }
        catch (Exception e) {
            // If inflating or wiring the OTP view fails, the progress dialog is dismissed and the
            // common error is shown; otpView and its listeners may then be only partly set up.
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            BasePage.showToastDialog(DMRCMHome.this,getResources().getString(R.string.common_error),R.drawable.error);
        }

        // setOnClickListener keeps a single listener, so this one replaces the listener attached
        // earlier; the request it builds is the same.
        resendOtpView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                String resendRequest = BasePage.buildSoapRequest("<MRREQ>" +
                        "<REQTYPE>DMRCO</REQTYPE>" +
                        "<MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                        "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                        "<CM>" + escapeXml(senderMobile.getText().toString()) + "</CM>" +
                        "<SPTP>" + AppConfig.serviceType + "</SPTP>" +
                        "</MRREQ>", "DMRCMN_ResendCOTP");
                postSoapRequest(resendRequest, "DMRCMN_ResendCOTP");}
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from the updates that requestLocation registered; otherwise
        // LocationManager would keep delivering to, and referencing, a destroyed activity.
        // locationManager is null if requestLocation never ran.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onFlushComplete(int requestCode) {
        // Keeps the interface default; location values are handled only in
        // onLocationChanged(Location).
        LocationListener.super.onFlushComplete(requestCode);
    }

    /**
     * Latitude, longitude and accuracy are stored together.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Called for the updates registered in requestLocation. getAccuracy returns a float that
        // is widened to the double field, so an accuracy of 5.0f is stored as "5.0".
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        accuracy = location.getAccuracy();
        SessionStore.setLatitude(String.valueOf(latitude));
        SessionStore.setLongitude(String.valueOf(longitude));
        SessionStore.setAccuracy(String.valueOf(accuracy));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // Checks the actual permission state rather than grantResults, and only for fine location,
        // so a grant of coarse location alone does not trigger a fetch. Both requests in onCreate
        // use code 1.
        if (requestCode == 1 && BasePage.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocation();
        }
    }

    @Override
    public void onLocationChanged(List<Location> locations) {
        // The interface default passes each location in the batch to onLocationChanged(Location),
        // so batched fixes reach SessionStore the same way.
        LocationListener.super.onLocationChanged(locations);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Provider on/off and status callbacks keep the interface defaults; gpsEnabled and
        // networkEnabled change only inside requestLocation.
        LocationListener.super.onProviderDisabled(provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LocationListener.super.onProviderEnabled(provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationListener.super.onStatusChanged(provider, status, extras);
    }
}
