/*
 * Runs the sender side of a money-transfer flow. A sender mobile number goes to a SOAP
 * customer-login call, and the returned STCODE decides what happens next: open the transfer
 * screen, show registration, request a customer OTP, or start biometric e-KYC. Each request is an
 * MRREQ XML string wrapped by BasePage.buildSoapRequest and posted to AppService.asmx. Each
 * response is cut down to its outermost JSON braces and read under MRRESP. The fields sendStep,
 * otpMode, selectedBankId/selectedBankType, capturedPidData and the two wadh strings carry state
 * between click handlers and network callbacks. Location is collected into SessionStore first,
 * because most requests send LT, LG and GAC.
 */
package com.solritra.dmrcmmoneytransfer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.norvalia.BasePage;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import com.google.android.material.textfield.TextInputEditText;

import app.adapter.LabelAdapter;
import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.model.LabelItem;
import app.resources.common.SessionStore;
import app.drawables.TransferPrefs;
import app.remit.beneficiary.OperatorSpinnerAdapter;
import g.r.b.callbacks.TransferListener;
import app.location.easy.callback.LocationRequestListener;
import app.permission.core.listener.PermissionListener2;
import app.permission.core.request.PermissionRequest2;
import app.permission.core.type.PermissionType;
import app.model4.Payee;
import app.itemview.XmlResponseParser;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for sender login, registration, OTP and KYC. Through TransferListener it receives
 * beneficiary-deletion results in onDataLoaded. Through PermissionListener2 it receives the
 * outcome of the location permission request started in requestLocationPermissions.
 */
public class DMRCMMTSend extends AppCompatActivity implements TransferListener, PermissionListener2 {

    public Button submitButton;
    public BasePage basePage;
    public EditText senderMobile;
    /**
     * Step of the main submit button. At 0 the next tap sends a customer login. At 2 the next tap
     * submits the customer OTP typed into otpInput. Login sets it to 1 on success and 2 when the
     * server asks for an OTP, and failures reset it to 0. The click handler does nothing at 1.
     */
    public int sendStep = 0;
    public LinearLayout senderInputLayout;
    public EditText otpInput;
    public TextView resendOtpText;
    public TransferPrefs transferPrefs;
    public ArrayList<Beneficiary> beneficiaryList;
    public TextInputEditText senderFirstNameInput, senderLastNameInput, senderAddress1Input, senderAddress2Input, senderAddress3Input, senderPincodeInput, senderCityInput, senderMobileInput;
    public com.github.javiersantos.bottomdialogs.BottomDialog registrationDialog;
    public View registrationView;
    public TextInputEditText aadhaarInput;
    public DMRCMBasePage dmrBasePage;
    public Spinner stateSpinner;
    public ArrayList<LabelItem> stateList;
    /**
     * Chooses which request the shared OTP dialog sends. 1 means the add-customer OTP (DMRSCO /
     * DMRCO), 2 means the delete-beneficiary OTP (DMRSDBO / DMRDBO), and 0 means none is pending.
     * The dialog handlers test only for 1, so every other value takes the beneficiary-deletion
     * branch.
     */
    public int otpMode = 0;
    /**
     * Beneficiary number from the last onDataLoaded call; the delete-beneficiary OTP submit and
     * resend send it as RNO.
     */
    public String beneficiaryNo;
    public com.github.javiersantos.bottomdialogs.BottomDialog otpDialog;
    public TextInputEditText beneficiaryOtpInput;
    public View otpView;
    public Spinner bankSpinner;
    /**
     * Gateway identifier sent as BNKPP in every request. It is static, so it outlives this
     * activity instance. It is cleared in onCreate unless serviceType is "2", and it is then set
     * from the APIGN label of the selected gateway.
     */
    public static String selectedBankId = "";
    /**
     * Priority (GTID) of the selected gateway. It picks the wadh strings and blocks face capture
     * when it is 3. After a successful e-KYC, values 1 and 3 reopen registration; any other value
     * logs the customer in.
     */
    public static int selectedBankType = 0;
    public OperatorSpinnerAdapter gatewayAdapter;
    public ArrayList<Payee> gatewayList;


    public EasyLocationUtility locationUtility;
    public PermissionRequest2 permissionRequest;
    public String[] locationPermissions;



    public Dialog kycDialog;
    public TextView customerNoText;
    public EditText kycAadhaarInput;
    public Button kycSubmitButton;
    public Spinner kycStatusSpinner;
    public LinearLayout fingerCaptureLayout, faceCaptureLayout;
    /**
     * Request code for the face capture result, routed to handleFaceResult.
     */
    public int faceRequestCode = 100;
    public Spinner serviceOptionSpinner;
    public java.lang.String TAG = DMRCMMTSend.class.getSimpleName();
    /**
     * Request code for the first fingerprint step: the device INFO query, whose result
     * handleRdServiceInfo reads before it launches the real capture.
     */
    public int fingerRequestCode = 7006;
    /**
     * Request code for the fingerprint CAPTURE intent that handleRdServiceInfo starts; its result
     * goes to handleFingerprintResult.
     */
    public int rdServiceRequestCode = 7000;
    public ImageView fingerDoneIcon, faceDoneIcon;
    public TextView serviceText;
    /**
     * Biometric payload for the KYC request. It stays empty until a capture parses with status
     * "0", and then holds the Base64 (NO_WRAP) of the raw PID XML. It is reset whenever the KYC
     * dialog opens, the KYC type changes or a new capture starts, so the submit button refuses
     * stale data.
     */
    public String capturedPidData = "";
    /**
     * KYC type id sent as KYCTYP. On submit it is replaced by the id that kycTypeIds maps from the
     * selected spinner label.
     */
    public String kycType = "2";
    /**
     * Maps each device label in the RDserviceType array to the package at the same index in
     * RDservicePackage. The fingerprint INFO and CAPTURE intents are addressed to that package.
     */
    public HashMap<String, String> rdServicePackages;
    /**
     * Package of the chosen fingerprint device service; it is set when the device spinner
     * selection changes.
     */
    public String rdServicePackage = "";
    /**
     * Value placed in the wadh attribute of the face PidOptions built by buildPidOptions;
     * onItemSelected of the gateway spinner may replace it.
     */
    public String primaryWadh = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw=";
    /**
     * Value placed in the wadh attribute of the fingerprint PidOptions in handleRdServiceInfo; the
     * gateway spinner may replace it.
     */
    public String secondaryWadh = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw=";
    /**
     * Maps each KYC type label to the id at the same index in the kyctypeid array. It is rebuilt
     * each time the KYC dialog opens.
     */
    public HashMap<String, String> kycTypeIds;
    /**
     * Mobile number read from senderMobile on the latest submit tap.
     */
    public String pendingNumber = "";


    /**
     * Builds the screen. It asks for location if SessionStore lacks a fix, wires the gateway
     * spinner, the submit button and the resend link, and inflates the OTP and registration views
     * once so that later dialogs can reuse them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmrcm_mt_sendmoney);


        // Both permissions are requested together, and requestLastKnownLocation requires both
        // before it reads a fix.
        locationPermissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };

        // Location is requested only when longitude, latitude or accuracy is still empty in
        // SessionStore. A fix stored earlier in the session is reused as is, and every request
        // below sends it as LT/LG/GAC.
        if (SessionStore.getLongitude().isEmpty() || SessionStore.getLatitude().isEmpty() || SessionStore.getAccuracy().isEmpty()) {
            if (!BasePage.hasPermissions(this, locationPermissions)) {
                // Request code 1 comes back in onRequestPermissionsResult, which then tries to
                // read the last known location.
                ActivityCompat.requestPermissions(this, locationPermissions, 1);
            } else {
                requestLastKnownLocation();
            }
        }



        submitButton = findViewById(R.id.btnSubmit);
        senderMobile = findViewById(R.id.senderMob);
        senderInputLayout = findViewById(R.id.senderInputLayout);
        otpInput = findViewById(R.id.senderOTP);
        resendOtpText = (TextView) findViewById(R.id.resendOTPTxt);
        basePage = new BasePage();
        transferPrefs = new TransferPrefs(this);
        beneficiaryList = new ArrayList<>();
        dmrBasePage = new DMRCMBasePage();
        stateList = new ArrayList<>();
        // Replaces the empty list with the states read from the local database table.
        // setupRegistrationDialog builds its state spinner from this list, so it must be filled
        // before that call at the end of onCreate.
        stateList = basePage.getStateList(this, AppDatabaseHelper.stateInfoTable);
        bankSpinner = findViewById(R.id.Sp_Banklist);
        // Only service type "2" uses bank gateways. It fetches the list and shows the spinner. Any
        // other type forces selectedBankId to "", so BNKPP goes out empty in every request.
        if (AppConfig.serviceType.equals("2")) {
            gatewayList = new ArrayList<>();
            loadBankGateways();
            bankSpinner.setVisibility(View.VISIBLE);

        } else {
            selectedBankId = "";
        }


        // The spinner has no adapter until loadBankGateways sets gatewayAdapter, so selections can
        // only come after the gateway list arrives. gatewayAdapter.getItem therefore always has a
        // list behind it.
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Payee selectedGateway = gatewayAdapter.getItem(position);
                selectedBankId = selectedGateway.getLabel();
                selectedBankType = selectedGateway.getPriority();
                // Priority 1 restores both default wadh strings. Priority 3 replaces only
                // secondaryWadh, so primaryWadh keeps whatever an earlier selection left. Any
                // other priority replaces both.
                if (selectedBankType == 1) {
                    primaryWadh = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw=";
                    secondaryWadh = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw=";
                } else if (selectedBankType == 3) {
                    secondaryWadh = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=";
                } else {
                    primaryWadh = "sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A=";
                    secondaryWadh = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Empty number: error dialog. sendStep 0: login. sendStep 2: submit the OTP from otpInput.
        // sendStep 1: the tap is ignored, because a successful login has already moved on to the
        // transfer screen.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingNumber = senderMobile.getText().toString();
                if (!pendingNumber.isEmpty()) {
                    if (sendStep == 0) {
                        requestCustomerLogin(pendingNumber);
                    } else if (sendStep == 2) {
                        if (!otpInput.getText().toString().isEmpty()) {
                            // Customer-OTP submit (DMRSCO). Text typed by the user passes through
                            // escapeXmlText. Session credentials, service type, gateway id and
                            // location are inserted unescaped.
                            String data = "<MRREQ><REQTYPE>DMRSCO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + escapeXmlText(senderMobile.getText().toString()) + "</CM><OTP>" + escapeXmlText(otpInput.getText().toString())
                                    + "</OTP><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + selectedBankId +  "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";

                            // Wraps the MRREQ body in the SOAP envelope for action
                            // DMRCMN_SubmitCOTP; the same name is used as the request tag.
                            data = BasePage.buildSoapRequest(data, "DMRCMN_SubmitCOTP");
                            com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                            soapRequest.setContentType("application/soap+xml");
                            soapRequest.addByteBody(data.getBytes());
                            soapRequest.setTag("DMRCMN_SubmitCOTP");
                            soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                            soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                                @Override
                                public void onError(com.androidnetworking.error.ANError error) {
                                    // The error code and body are logged only when the code is
                                    // non-zero; the detail is always logged, then the progress
                                    // dialog closes and a generic error shows.
                                    if (error.getErrorCode() != 0) {
                                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());

                                    }
                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                    BasePage.dismissProgressDialog();
                                    dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.d(TAG, response);
                                    // An empty body is ignored without any dialog.
                                    if (!response.isEmpty()) {
                                        try {
                                            BasePage.dismissProgressDialog();
                                            // Keeps only the text from the first '{' to the last
                                            // '}' and drops the SOAP markup around the JSON. For
                                            // example, "<r>{"MRRESP":{"STCODE":0}}</r>" becomes
                                            // {"MRRESP":{"STCODE":0}}. A body without braces makes
                                            // substring throw, and the catch below shows the
                                            // common error.
                                            response = response.substring(response.indexOf("{"),
                                                    response.lastIndexOf("}") + 1);
                                            JSONObject parentObject = new JSONObject(response);
                                            parentObject = parentObject.getJSONObject("MRRESP");
                                            int status = parentObject.getInt("STCODE");
                                            // STCODE 0 means the OTP was accepted. The OTP widgets
                                            // are hidden and login is sent again, which can now
                                            // move on to the transfer screen.
                                            if (status == 0) {
                                                dmrBasePage.showSuccessDialog(DMRCMMTSend.this, parentObject.getString("STMSG"));
                                                otpInput.setVisibility(View.GONE);
                                                resendOtpText.setVisibility(View.GONE);
                                                requestCustomerLogin(senderMobile.getText().toString());
                                            } else {
                                                dmrBasePage.showErrorDialog(DMRCMMTSend.this, parentObject.getString("STMSG"));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                                            BasePage.dismissProgressDialog();
                                        }
                                    }
                                }
                            });
                        } else {
                            dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Provide OTP");
                        }
                    }


                } else {
                    dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Provide Sender Mobile No.");
                }
            }
        });


        // Asks for a new customer OTP (DMRCO) for the number in senderMobile; requestOtp puts any
        // OTP the server returns into otpInput.
        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = "<MRREQ><REQTYPE>DMRCO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + escapeXmlText(senderMobile.getText().toString())
                        + "</CM><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + selectedBankId + "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
                data = BasePage.buildSoapRequest(data, "DMRCMN_ResendCOTP");
                requestOtp(data, "DMRCMN_ResendCOTP");
            }
        });


        // Both bottom-dialog views are inflated once here. Later code builds new BottomDialog
        // instances around the same otpView and registrationView, so their fields keep their
        // contents between showings.
        setupOtpDialog();
        setupRegistrationDialog();
    }


    /**
     * Code 1 is the request made in onCreate. requestLastKnownLocation is called whether or not
     * the user granted it, and it returns at once if either permission is still missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            requestLastKnownLocation();
        }
    }

    /**
     * Reacts only when every permission in locationPermissions was granted.
     * requestLocationPermissions then takes its granted branch and starts updates.
     * locationPermissions may have been narrowed to fine location alone by
     * requestLastKnownLocation, so the size compared here can be 1.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> results) {
        if (locationPermissions.length == results.size()) {
            requestLocationPermissions(locationPermissions);
        }
    }

    @Override
    public void onTabSelected(int position) {

    }

    @Override
    public void onOperatorSelected(Beneficiary operator) {

    }

    /**
     * Callback for a beneficiary deletion. otpRequired 1 means an OTP is required, so the prefilled
     * OTP dialog opens with otpMode 2; any other value means the deletion has already finished.
     */
    @Override
    public void onDataLoaded(String beneficiaryNo, int otpRequired, String otp, ArrayList<Beneficiary> responseBeneficiaryData) {
        // The number is stored before the branch, so the OTP dialog's submit and resend handlers
        // send it as RNO.
        try {
            this.beneficiaryNo = beneficiaryNo;
            if (otpRequired == 1) {
                otpMode = 2;
                // Prefills the OTP that came with the callback; the user can still edit it before
                // submitting.
                beneficiaryOtpInput.setText(otp);
                com.github.javiersantos.bottomdialogs.BottomDialog.Builder dialogBuilder = new com.github.javiersantos.bottomdialogs.BottomDialog.Builder(DMRCMMTSend.this);
                dialogBuilder.setTitle("Delete Beneficiary OTP");
                dialogBuilder.setIcon(AppConfig.getDialogIcon());
                dialogBuilder.setCancelable(false);
                // Reuses the single otpView from setupOtpDialog; because otpMode is 2, its submit
                // sends the delete-beneficiary OTP.
                dialogBuilder.setCustomView(otpView);
                otpDialog = dialogBuilder.build();
                otpDialog.show();
            } else {
                otpMode = 0;
                dmrBasePage.showSuccessDialog(DMRCMMTSend.this, "Beneficiary Deleted Successfully");
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Inflates the shared OTP bottom view and wires cancel, submit and resend. Every handler
     * branches on otpMode, so callers must set otpMode before they show a dialog built around
     * otpView.
     */
    public void setupOtpDialog() {

        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            otpView = inflater.inflate(R.layout.dmrcm_db_otp_custom_layout, null);
            Button cancelButton = otpView.findViewById(R.id.bottomDialog_cancel);
            // This local shadows the activity's submitButton field; only the dialog's button gets
            // the listener below.
            Button submitButton = otpView.findViewById(R.id.bottomDialog_submit);
            beneficiaryOtpInput = otpView.findViewById(R.id.benOTP);
            TextView resendDbOtpText = (TextView) otpView.findViewById(R.id.resendDBOTPTxt);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel clears the OTP and re-enables the resend link, because requestOtp
                    // disables resendOtpText after a successful resend. Then it closes the dialog;
                    // otpMode is left as it was.
                    beneficiaryOtpInput.setText("");
                    resendDbOtpText.setEnabled(true);
                    otpDialog.dismiss();
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String otp = beneficiaryOtpInput.getText().toString();
                    if (!otp.isEmpty()) {
                        BasePage.showProgressDialog(DMRCMMTSend.this);
                        String data;
                        String soapAction;
                        // Mode 1 submits the add-customer OTP for the number in senderMobile.
                        // Every other mode submits the delete-beneficiary OTP. That branch takes
                        // the customer number saved by TransferPrefs at login and the beneficiary
                        // number stored by onDataLoaded.
                        if (otpMode == 1) {
                            data = "<MRREQ><REQTYPE>DMRSCO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + escapeXmlText(senderMobile.getText().toString()) + "</CM><OTP>"
                                    + escapeXmlText(otp) + "</OTP><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + selectedBankId + "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
                            soapAction = "DMRCMN_SubmitCOTP";

                        } else {
                            data = "<MRREQ><REQTYPE>DMRSDBO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + transferPrefs.getString(TransferPrefs.senderMobNoKey, "")
                                    + "</CM><RNO>" + beneficiaryNo + "</RNO><OTP>" + escapeXmlText(otp) + "</OTP><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + selectedBankId + "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
                            soapAction = "DMRCMN_SubmitDBOTP";
                        }


                        // Both branches share one send path; soapAction both names the envelope
                        // and tags the request.
                        data = BasePage.buildSoapRequest(data, soapAction);
                        com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                        soapRequest.setContentType("application/soap+xml");
                        soapRequest.addByteBody(data.getBytes());
                        soapRequest.setTag(soapAction);
                        soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                        soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError error) {
                                if (error.getErrorCode() != 0) {
                                    Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                }

                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                BasePage.dismissProgressDialog();
                                dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                            }

                            @Override
                            public void onResponse(String response) {

                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgressDialog();
                                        response = response.substring(response.indexOf("{"),
                                                response.lastIndexOf("}") + 1);
                                        JSONObject parentObject = new JSONObject(response);
                                        Log.d(TAG, parentObject + "");
                                        parentObject = parentObject.getJSONObject("MRRESP");
                                        int status = parentObject.getInt("STCODE");
                                        // On STCODE 0 the dialog closes in both modes. Mode 1 logs
                                        // the customer in again. The delete branch rebuilds
                                        // beneficiaryList from STMSG.
                                        if (status == 0) {
                                            otpDialog.dismiss();
                                            if (otpMode == 1) {
                                                dmrBasePage.showSuccessDialog(DMRCMMTSend.this, parentObject.getString("STMSG"));
                                                requestCustomerLogin(senderMobile.getText().toString());
                                            } else {
                                                // The list is cleared first, so after a deletion it
                                                // holds exactly the beneficiaries the server
                                                // returned.
                                                beneficiaryList.clear();
                                                // STMSG may be an array of beneficiaries or a single
                                                // object. A single object is added only when it has
                                                // an RNO key, so an object without one leaves the
                                                // list empty.
                                                if (parentObject.get("STMSG") instanceof JSONArray) {
                                                    JSONArray beneficiaryArray = parentObject.getJSONArray("STMSG");
                                                    for (int i = 0; i < beneficiaryArray.length(); i++) {
                                                        JSONObject beneficiaryJson = beneficiaryArray.getJSONObject(i);
                                                        Beneficiary beneficiaryModel = new Beneficiary();
                                                        beneficiaryModel.setRecipientNo(beneficiaryJson.getString("RNO"));
                                                        beneficiaryModel.setRecipientId(beneficiaryJson.getString("RID"));
                                                        beneficiaryModel.setRecipientName(beneficiaryJson.getString("RNM"));
                                                        beneficiaryModel.setRecipientMobile(beneficiaryJson.getString("RMNO"));
                                                        beneficiaryModel.setBankName(beneficiaryJson.getString("RBNM"));
                                                        beneficiaryModel.setIfscCode(beneficiaryJson.getString("RIFSC"));
                                                        beneficiaryModel.setAccountNumber(beneficiaryJson.getString("RACNO"));
                                                        beneficiaryModel.setAccountStatus(beneficiaryJson.getInt("ASTATUS"));
                                                        beneficiaryList.add(beneficiaryModel);
                                                    }
                                                } else if (parentObject.get("STMSG") instanceof JSONObject) {
                                                    JSONObject beneficiaryJson = parentObject.getJSONObject("STMSG");
                                                    if (beneficiaryJson.has("RNO")) {
                                                        Beneficiary beneficiaryModel = new Beneficiary();
                                                        beneficiaryModel.setRecipientNo(beneficiaryJson.getString("RNO"));
                                                        beneficiaryModel.setRecipientId(beneficiaryJson.getString("RID"));
                                                        beneficiaryModel.setRecipientName(beneficiaryJson.getString("RNM"));
                                                        beneficiaryModel.setRecipientMobile(beneficiaryJson.getString("RMNO"));
                                                        beneficiaryModel.setBankName(beneficiaryJson.getString("RBNM"));
                                                        beneficiaryModel.setIfscCode(beneficiaryJson.getString("RIFSC"));
                                                        beneficiaryModel.setAccountNumber(beneficiaryJson.getString("RACNO"));
                                                        beneficiaryModel.setAccountStatus(beneficiaryJson.getInt("ASTATUS"));
                                                        beneficiaryList.add(beneficiaryModel);
                                                    }
                                                }
                                                beneficiaryOtpInput.setText("");
                                                dmrBasePage.showSuccessDialog(DMRCMMTSend.this, "Beneficiary Deleted Successfully");
                                            }
                                        } else if (status == 4) {
                                            otpDialog.dismiss();
                                            Toast.makeText(DMRCMMTSend.this, "" + parentObject.getString("STMSG"), Toast.LENGTH_SHORT).show();
                                            showKycDialogFor(senderMobile.getText().toString());
                                        } else {
                                            dmrBasePage.showErrorDialog(DMRCMMTSend.this, parentObject.getString("STMSG"));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                                        BasePage.dismissProgressDialog();
                                    }
                                }
                            }
                        });


                    } else {
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Enter OTP");
                    }
                }
            });

            // Resend follows the same otpMode split as submit. The progress dialog shown here is
            // closed inside requestOtp's callbacks.
            resendDbOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(DMRCMMTSend.this);
                    String data;
                    String soapAction;
                    if (otpMode == 1) {
                        data = "<MRREQ><REQTYPE>DMRCO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + escapeXmlText(senderMobile.getText().toString()) + "</CM><SPTP>" + AppConfig.serviceType
                                + "</SPTP><BNKPP>" + selectedBankId + "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
                        soapAction = "DMRCMN_ResendCOTP";

                    } else {
                        data = "<MRREQ><REQTYPE>DMRDBO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CM>"
                                + transferPrefs.getString(TransferPrefs.senderMobNoKey, "") + "</CM><RNO>" + beneficiaryNo + "</RNO><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + selectedBankId + "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
                        soapAction = "DMRCMN_ResendDBOTP";
                    }


                    data = BasePage.buildSoapRequest(data, soapAction);
                    requestOtp(data, soapAction);
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.dismissProgressDialog();
            dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
        }
    }


    /**
     * Inflates the registration form once, prefills it from the session, and wires register and
     * cancel. The form is shown later, after a login answers STCODE 2 or after an e-KYC succeeds
     * for gateway type 1 or 3.
     */
    public void setupRegistrationDialog() {
        LayoutInflater inflater = null;
        try {
            inflater = (LayoutInflater) this.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            registrationView = inflater.inflate(R.layout.dmrcm_registration_custom_layout, null);
            Button cancelButton = registrationView.findViewById(R.id.bottomDialog_cancel);
            Button submitButton = registrationView.findViewById(R.id.bottomDialog_register);
            senderMobileInput = registrationView.findViewById(R.id.SenderMob);
            senderFirstNameInput = registrationView.findViewById(R.id.SenderFName);
            aadhaarInput = registrationView.findViewById(R.id.edt_aadhaarcard_no);
            // The Aadhaar field shows only for service type "2", but its trimmed text is always
            // sent as CANO; for other types that is whatever the hidden field holds.
            if (AppConfig.serviceType.equals("2")) {
                aadhaarInput.setVisibility(View.VISIBLE);
            } else {
                aadhaarInput.setVisibility(View.GONE);
            }
            senderLastNameInput = registrationView.findViewById(R.id.SenderLName);
            senderAddress1Input = registrationView.findViewById(R.id.SenderAddr1);
            senderAddress2Input = registrationView.findViewById(R.id.SenderAddr2);
            senderAddress3Input = registrationView.findViewById(R.id.SenderAddr3);
            senderPincodeInput = registrationView.findViewById(R.id.SenderPincode);
            senderCityInput = registrationView.findViewById(R.id.SenderCity);
            stateSpinner = registrationView.findViewById(R.id.senderState);
            LabelAdapter mStateArrayAdapter = new LabelAdapter(DMRCMMTSend.this, R.layout.listview_raw, stateList);
            mStateArrayAdapter.notifyDataSetChanged();
            stateSpinner.setAdapter(mStateArrayAdapter);

            // Looks for the first state whose id matches the session state id. On a match it puts
            // that state's name into the third address field, selects it, and stops. Without a
            // match the spinner stays on its default item and the field keeps its inflated text.
            boolean found = false;
            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).getStateId() == SessionStore.getStateId()) {
                    senderAddress3Input.setText(stateList.get(i).getStateName());
                    stateSpinner.setSelection(i);
                    found = true;
                }

                if (found)
                    break;
            }

            senderAddress1Input.setText(SessionStore.getAddress());
            senderAddress2Input.setText(SessionStore.getAddress());
            senderCityInput.setText(SessionStore.getAddress());
            senderPincodeInput.setText(SessionStore.getPincode());

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mobileNo = senderMobileInput.getText().toString().trim();
                    String firstName = senderFirstNameInput.getText().toString().trim();
                    String lastName = senderLastNameInput.getText().toString().trim();
                    String address1 = senderAddress1Input.getText().toString().trim();
                    String address2 = senderAddress2Input.getText().toString().trim();
                    String address3 = senderAddress3Input.getText().toString().trim();
                    String pinCode = senderPincodeInput.getText().toString().trim();
                    String city = senderCityInput.getText().toString().trim();


                    // Checks run in a fixed order, and only the first failure is reported and
                    // focused. For example, a trimmed 9-character number passes the empty check
                    // but stops at the 10-digit check.
                    if (mobileNo.isEmpty()) {
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Provide Sender Mobile No.");
                        senderMobileInput.requestFocus();
                    } else if (mobileNo.length() != 10) {
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Provide 10 Digit Sender Mobile No.");
                        senderMobileInput.requestFocus();
                    } else if (firstName.isEmpty()) {
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Provide Sender Name");
                        senderFirstNameInput.requestFocus();
                    } else if (lastName.isEmpty()) {
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Provide Sender Name");
                        senderLastNameInput.requestFocus();
                    } else if (address1.isEmpty()) {
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Provide Sender Address");
                        senderAddress1Input.requestFocus();
                    } else if (address2.isEmpty()) {
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Provide Sender Address");
                        senderAddress2Input.requestFocus();
                    } else if (address3.isEmpty()) {
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Provide Sender Address");
                        senderAddress3Input.requestFocus();
                    } else if (pinCode.isEmpty()) {
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Provide Sender Pincode");
                        senderPincodeInput.requestFocus();
                    } else if (city.isEmpty()) {
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Provide Sender City");
                        senderCityInput.requestFocus();
                    } else if (stateSpinner.getSelectedItemPosition() < 0) {
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Kindly Select Sender State");
                        stateSpinner.requestFocus();
                    } else {
                        // The state is sent by name, taken from stateList at the spinner's
                        // position, so the adapter and stateList must keep the same order.
                        String senderState = stateList.get(stateSpinner.getSelectedItemPosition()).getStateName();
                        // Customer enrolment (DMRCE). Every typed field is escaped, while the
                        // session credentials, service type, gateway id and location go in
                        // unescaped.
                        String xmlRequest = "<MRREQ><REQTYPE>DMRCE</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CUSTOMERNO>" + escapeXmlText(mobileNo) + "</CUSTOMERNO>" +
                                "<FNAME>" + escapeXmlText(firstName) + "</FNAME><LNAME>" + escapeXmlText(lastName) + "</LNAME><AD1>" + escapeXmlText(address1)
                                + "</AD1><AD2>" + escapeXmlText(address2) + "</AD2><AD3>" + escapeXmlText(address3)
                                + "</AD3><PC>" + escapeXmlText(pinCode) + "</PC><CITY>" + escapeXmlText(city) + "</CITY><STATE>" + escapeXmlText(senderState) + "</STATE>" +
                                "<SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + selectedBankId + "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG>" +
                                "<GAC>" + SessionStore.getAccuracy() + "</GAC><CANO>" + escapeXmlText(aadhaarInput.getText().toString().trim()) + "</CANO></MRREQ>";
                        xmlRequest = BasePage.buildSoapRequest(xmlRequest, "DMRCMN_CustomerEnroll");

                        BasePage.showProgressDialog(DMRCMMTSend.this);
                        com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                        soapRequest.setContentType("application/soap+xml");
                        soapRequest.addByteBody(xmlRequest.getBytes());
                        soapRequest.setTag("DMRCMN_CustomerEnroll");
                        soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                        soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError error) {
                                BasePage.dismissProgressDialog();
                                if (error.getErrorCode() != 0) {
                                    Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());

                                dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        response = response.substring(response.indexOf("{"),
                                                response.lastIndexOf("}") + 1);
                                        JSONObject parentObject = new JSONObject(response);
                                        Log.d(TAG, parentObject + "");
                                        parentObject = parentObject.getJSONObject("MRRESP");
                                        int status = parentObject.getInt("STCODE");
                                        BasePage.dismissProgressDialog();
                                        // On success the form's mobile field is cleared and the
                                        // dialog closes. If OTPREQ is 1, an add-customer OTP
                                        // dialog opens with otpMode 1. Otherwise otpMode returns
                                        // to 0 and the new customer is logged in directly.
                                        if (status == 0) {
                                            int otpRequired = parentObject.getInt("OTPREQ");
                                            otpMode = 1;
                                            senderMobileInput.setText("");
                                            registrationDialog.dismiss();
                                            if (otpRequired == 1) {
                                                otpMode = 1;
                                                com.github.javiersantos.bottomdialogs.BottomDialog.Builder dialogBuilder = new com.github.javiersantos.bottomdialogs.BottomDialog.Builder(DMRCMMTSend.this);
                                                dialogBuilder.setTitle("Add Customer OTP");
                                                dialogBuilder.setIcon(AppConfig.getDialogIcon());
                                                dialogBuilder.setCancelable(false);
                                                dialogBuilder.setCustomView(otpView);
                                                otpDialog = dialogBuilder.build();
                                                otpDialog.show();
                                            } else {
                                                otpMode = 0;
                                                requestCustomerLogin(mobileNo);
                                                dmrBasePage.showSuccessDialog(DMRCMMTSend.this, parentObject.getString("STMSG"));
                                            }
                                        } else {
                                            // A non-zero STCODE keeps the registration dialog open
                                            // with the server's message, so the user can correct
                                            // the fields.
                                            dmrBasePage.showErrorDialog(DMRCMMTSend.this, parentObject.getString("STMSG"));
                                        }

                                    } catch (Exception e) {
                                        BasePage.dismissProgressDialog();
                                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }

                }
            });

            // Cancel clears the name, address, pincode and city fields but keeps the mobile and
            // Aadhaar fields, then closes the dialog and resets otpMode to 0.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    senderFirstNameInput.setText("");
                    senderLastNameInput.setText("");
                    senderAddress1Input.setText("");
                    senderAddress2Input.setText("");
                    senderAddress3Input.setText("");
                    senderPincodeInput.setText("");
                    senderCityInput.setText("");
                    registrationDialog.dismiss();
                    otpMode = 0;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Reads a cached location without waiting for a new fix. It returns early unless both fine and
     * coarse permissions are granted, which is also why the missing-permission lint warning is
     * suppressed.
     */
    @SuppressLint("MissingPermission")
    public final void requestLastKnownLocation() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria locationCriteria = new Criteria();
        // Asks for the best provider that meets coarse accuracy at no cost. Passing false means
        // disabled providers can also be chosen.
        locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
        locationCriteria.setCostAllowed(false);

        String providerName = locationManager.getBestProvider(locationCriteria, false);
        Location lastKnownLocation = locationManager.getLastKnownLocation(providerName);
        // A cached fix is stored in SessionStore as strings.
        if (lastKnownLocation != null) {
            SessionStore.setLongitude("" + lastKnownLocation.getLongitude());
            SessionStore.setLatitude("" + lastKnownLocation.getLatitude());
            SessionStore.setAccuracy("" + lastKnownLocation.getAccuracy());
        } else {
            // With no cached fix, it creates the location utility and narrows locationPermissions
            // to fine location alone. requestLocationPermissions then starts live updates, and a
            // later onPermissionsGranted compares against this one-element array.
            locationUtility = new EasyLocationUtility(DMRCMMTSend.this);
            locationPermissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
            requestLocationPermissions(locationPermissions);
        }
    }


    /**
     * Sends DMRCL for the given number and acts on STCODE. 0 saves the sender and beneficiaries
     * and opens the transfer screen. 2 offers registration. 3 switches to OTP entry and sends an
     * OTP request. 4 opens KYC. Any other code shows the message.
     */
    public final void requestCustomerLogin(String number) {
        BasePage.showProgressDialog(DMRCMMTSend.this);
        String data = "<MRREQ><REQTYPE>DMRCL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                "<CM>" + escapeXmlText(number) + "</CM><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + selectedBankId + "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";

        data = BasePage.buildSoapRequest(data, "DMRCMN_CustomerLogin");
        com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
        soapRequest.setContentType("application/soap+xml");
        soapRequest.addByteBody(data.getBytes());
        soapRequest.setTag("DMRCMN_CustomerLogin");
        soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
        soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                if (error.getErrorCode() != 0) {
                    Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                    Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                }
                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                BasePage.dismissProgressDialog();
                dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                // The step goes back to 0, so the next submit tap retries the login.
                sendStep = 0;
            }

            @Override
            public void onResponse(String response) {
                BasePage.dismissProgressDialog();
                if (!response.isEmpty()) {
                    try {
                        response = response.substring(response.indexOf("{"),
                                response.lastIndexOf("}") + 1);
                        JSONObject parentObject = new JSONObject(response);
                        Log.d(TAG, parentObject + "");
                        parentObject = parentObject.getJSONObject("MRRESP");
                        int apiStatusCode = parentObject.getInt("STCODE");
                        if (apiStatusCode == 0) {
                            // Step 1 stops the main submit button from sending anything while the
                            // screen hands over to the transfer activity.
                            sendStep = 1;
                            //closing keyboard after customer login
                            View view = DMRCMMTSend.this.getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            // From here parentObject is the STMSG object holding the sender
                            // fields: CNO, CMNO, CNM, LIMIT, RVC, the IMPS and NEFT flags, and
                            // LOCATION, all saved through TransferPrefs.
                            parentObject = parentObject.getJSONObject("STMSG");
                            transferPrefs.saveSenderDetails(parentObject.getInt("CNO"), parentObject.getString("CMNO"),
                                    parentObject.getString("CNM"), parentObject.getString("LIMIT"), parentObject.getString("RVC"),
                                    parentObject.getInt("IMPS"), parentObject.getInt("NEFT"), parentObject.getInt("LOCATION"));
                            // The next activity reads these static fields. The remaining amount
                            // starts equal to LIMIT.
                            DMR_MTMoneytrasferActivity.senderName = parentObject.getString("CNM");
                            DMR_MTMoneytrasferActivity.senderLimit = parentObject.getString("LIMIT");
                            DMR_MTMoneytrasferActivity.senderRemaining = parentObject.getString("LIMIT");
                            // RECP is optional and may be an array or a single object. Entries are
                            // appended without clearing the list, so callers that want a fresh
                            // list clear it first, as the reload path in onActivityResult does.
                            if (parentObject.has("RECP")) {
                                if (parentObject.get("RECP") instanceof JSONArray) {
                                    JSONArray beneficiaryArray = parentObject.getJSONArray("RECP");
                                    for (int i = 0; i < beneficiaryArray.length(); i++) {
                                        JSONObject beneficiaryJson = beneficiaryArray.getJSONObject(i);
                                        Beneficiary beneficiaryModel = new Beneficiary();
                                        beneficiaryModel.setRecipientNo(beneficiaryJson.getString("RNO"));
                                        beneficiaryModel.setRecipientId(beneficiaryJson.getString("RID"));
                                        beneficiaryModel.setRecipientName(beneficiaryJson.getString("RNM"));
                                        beneficiaryModel.setRecipientMobile(beneficiaryJson.getString("RMNO"));
                                        beneficiaryModel.setBankName(beneficiaryJson.getString("RBNM"));
                                        beneficiaryModel.setIfscCode(beneficiaryJson.getString("RIFSC"));
                                        beneficiaryModel.setAccountNumber(beneficiaryJson.getString("RACNO"));
                                        beneficiaryModel.setAccountStatus(beneficiaryJson.getInt("ASTATUS"));
                                        beneficiaryList.add(beneficiaryModel);
                                    }
                                } else if (parentObject.get("RECP") instanceof JSONObject) {
                                    JSONObject beneficiaryJson = parentObject.getJSONObject("RECP");
                                    Beneficiary beneficiaryModel = new Beneficiary();
                                    beneficiaryModel.setRecipientNo(beneficiaryJson.getString("RNO"));
                                    beneficiaryModel.setRecipientId(beneficiaryJson.getString("RID"));
                                    beneficiaryModel.setRecipientName(beneficiaryJson.getString("RNM"));
                                    beneficiaryModel.setRecipientMobile(beneficiaryJson.getString("RMNO"));
                                    beneficiaryModel.setBankName(beneficiaryJson.getString("RBNM"));
                                    beneficiaryModel.setIfscCode(beneficiaryJson.getString("RIFSC"));
                                    beneficiaryModel.setAccountNumber(beneficiaryJson.getString("RACNO"));
                                    beneficiaryModel.setAccountStatus(beneficiaryJson.getInt("ASTATUS"));
                                    beneficiaryList.add(beneficiaryModel);
                                }
                            }
                            // Stores the beneficiaries in the session, then starts the transfer
                            // activity with the typed number and page "sendmoney" and finishes
                            // this one.
                            SessionStore.saveBeneficiaries(beneficiaryList);
                            Intent in = new Intent(DMRCMMTSend.this, DMR_MTMoneytrasferActivity.class);
                            in.putExtra("mobileno", senderMobile.getText().toString());
                            in.putExtra("page", "sendmoney");
                            startActivity(in);
                            finish();
                        } else if (apiStatusCode == 2) {
                            com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog dialog = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog(DMRCMMTSend.this);
                            dialog.setTitle(AppConfig.getDialogTitle());
                            dialog.setMessage(parentObject.getString("STMSG"));
                            dialog.setColoredCircle(R.color.dialogErrorBackgroundColor);
                            dialog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white);
                            dialog.setCancelable(true);
                            dialog.setButtonText(DMRCMMTSend.this.getString(R.string.dialog_ok_button));
                            dialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
                            dialog.setButtonText(getString(R.string.dialog_ok_button));
                            dialog.setErrorButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                                @Override
                                public void exec() {
                                    senderMobileInput.setText(number);
                                    com.github.javiersantos.bottomdialogs.BottomDialog.Builder dialogBuilder = new com.github.javiersantos.bottomdialogs.BottomDialog.Builder(DMRCMMTSend.this);
                                    dialogBuilder.setTitle(getResources().getString(R.string.ntd_registration));
                                    dialogBuilder.setIcon(AppConfig.getDialogIcon());
                                    dialogBuilder.setCancelable(false);
                                    dialogBuilder.setCustomView(registrationView);
                                    registrationDialog = dialogBuilder.build();
                                    registrationDialog.show();
                                }
                            });
                            dialog.show();
                        } else if (apiStatusCode == 3) {
                            otpInput.setVisibility(View.VISIBLE);
                            resendOtpText.setVisibility(View.VISIBLE);
                            sendStep = 2;
                            dmrBasePage.showErrorDialog(DMRCMMTSend.this, parentObject.getString("STMSG"));
                            String data = "<MRREQ><REQTYPE>DMRCO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + escapeXmlText(senderMobile.getText().toString()) + "</CM><SPTP>" + AppConfig.serviceType
                                    + "</SPTP><BNKPP>" + selectedBankId + "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
                            data = BasePage.buildSoapRequest(data, "DMRCMN_ResendCOTP");
                            requestOtp(data, "DMRCMN_ResendCOTP");
                        } else if (apiStatusCode == 4) {
                            // STCODE 4 opens the KYC dialog for the number that was just
                            // submitted.
                            showKycDialogFor(number);
                        } else {
                            dmrBasePage.showErrorDialog(DMRCMMTSend.this, parentObject.getString("STMSG"));
                            // Any other code shows the server message and makes the sender input
                            // visible again.
                            senderInputLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                        // A parse failure resets the step to 0, so the next submit starts again
                        // with login.
                        sendStep = 0;
                    }
                }
            }
        });
    }

    /**
     * Hashes a fixed literal with hashSha256Base64 for the face-capture options. The checked
     * NoSuchAlgorithmException becomes a RuntimeException, so callers need no catch.
     */
    public String getAuthHash() {
        try {
            String authHash = hashSha256Base64("1000PYNNN");
            return authHash;
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Digests the input's bytes in the platform default charset with the algorithm named "SHA256"
     * and returns the digest as Base64 without line breaks. A 32-byte digest encodes to 44
     * characters.
     */
    public final String hashSha256Base64(String input) throws NoSuchAlgorithmException {
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA256");
        byte[] hash = md.digest(input.getBytes());
        return Base64.encodeToString(hash, Base64.NO_WRAP);
    }


    /**
     * Builds a new KYC dialog on each call for the given customer number. It fills the KYC-type
     * and device maps from paired resource arrays, wires the capture layouts and the submit
     * button, and clears any earlier capture.
     */
    public final void showKycDialogFor(String number) {
        // Initialize the KYC dialog
        capturedPidData = "";
        kycDialog = new Dialog(this, R.style.DialogSlideAnim);
        kycDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        kycDialog.setContentView(R.layout.dmrcmn_kyc_dialog_layout);
        kycDialog.setCancelable(true);
        // Activity-private preferences used to remember the last chosen device package.
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);


        // Get views from the layout
        customerNoText = kycDialog.findViewById(R.id.edt_cus_no);
        kycAadhaarInput = kycDialog.findViewById(R.id.edt_aadhaarcard_no);
        kycSubmitButton = kycDialog.findViewById(R.id.submitBtn);
        kycStatusSpinner = kycDialog.findViewById(R.id.kyc_status);
        TextView recSystemText = kycDialog.findViewById(R.id.txt_kyxtype);
        LinearLayout layoutCapture = kycDialog.findViewById(R.id.layout_caputre);
        serviceOptionSpinner = kycDialog.findViewById(R.id.dmrcmn_serviceOption);
        fingerDoneIcon = kycDialog.findViewById(R.id.iv_done_finger);
        faceDoneIcon = kycDialog.findViewById(R.id.iv_done_face);
        serviceText = kycDialog.findViewById(R.id.tv_txt_service);
        faceCaptureLayout = kycDialog.findViewById(R.id.ll_capture_face);
        fingerCaptureLayout = kycDialog.findViewById(R.id.ll_capture_finger);


        kycTypeIds = new HashMap<>();
        customerNoText.setText(number);


        // Labels and ids are paired by index, so kyctypeid must be at least as long as
        // kyctypeoption, or the loop throws ArrayIndexOutOfBoundsException.
        String[] kycTypeOption = getResources().getStringArray(R.array.kyctypeoption);
        String[] kycTypeId = getResources().getStringArray(R.array.kyctypeid);
        for (int i = 0; i < kycTypeOption.length; i++) {
            kycTypeIds.put(kycTypeOption[i], kycTypeId[i]);
        }

        rdServicePackages = new HashMap<>();


        // Same pairing rule: RDservicePackage must be at least as long as RDserviceType.
        String[] optionsRDType = getResources().getStringArray(R.array.RDserviceType);
        String[] optionsRDService = getResources().getStringArray(R.array.RDservicePackage);
        for (int i = 0; i < optionsRDType.length; i++) {
            rdServicePackages.put(optionsRDType[i], optionsRDService[i]);
        }

        ArrayAdapter<String> adapterRDService = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, optionsRDType);
        serviceOptionSpinner.setAdapter(adapterRDService);
        // A device change hides both done icons and looks up the package for the chosen label,
        // which the fingerprint INFO and CAPTURE intents then target. The package is also saved to
        // preferences under the selectedservies key.
        serviceOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fingerDoneIcon.setVisibility(View.GONE);
                faceDoneIcon.setVisibility(View.GONE);
                String serviceOption = serviceOptionSpinner.getSelectedItem().toString();
                rdServicePackage = rdServicePackages.get(serviceOption);
                if (getPreferences(Context.MODE_PRIVATE) != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(getString(R.string.selectedservies), rdServicePackage);
                    editor.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, kycTypeOption);


        kycStatusSpinner.setAdapter(adapter2);
        // Starts on index 2, which the listener below treats as the fingerprint option.
        kycStatusSpinner.setSelection(2);
        kycStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any type change discards earlier captured data and hides the done icons, so a
                // capture made for one type cannot be submitted under another.
                capturedPidData = "";
                fingerDoneIcon.setVisibility(View.GONE);
                faceDoneIcon.setVisibility(View.GONE);
                serviceText.setVisibility(View.GONE);
                serviceOptionSpinner.setVisibility(View.GONE);
                // Position 3 shows only face capture, position 2 shows fingerprint capture with
                // the device spinner, and every other position hides both capture layouts.
                if (position == 3) {
                    fingerCaptureLayout.setVisibility(View.GONE);
                    serviceText.setVisibility(View.VISIBLE);
                    serviceOptionSpinner.setVisibility(View.GONE);
                    faceCaptureLayout.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    fingerCaptureLayout.setVisibility(View.VISIBLE);
                    serviceText.setVisibility(View.VISIBLE);
                    serviceOptionSpinner.setVisibility(View.VISIBLE);
                    faceCaptureLayout.setVisibility(View.GONE);
                } else {
                    faceCaptureLayout.setVisibility(View.GONE);
                    fingerCaptureLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        faceCaptureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gateway type 3 refuses face capture with a toast. Otherwise the earlier capture
                // is cleared and the face capture intent is sent to its fixed package, with the
                // request XML in the "request" extra, through a chooser. The result returns under
                // faceRequestCode.
                if (selectedBankType == 3) {
                    Toast.makeText(DMRCMMTSend.this, "Face KYC not supported in NSDL", Toast.LENGTH_SHORT).show();
                } else {
                    fingerDoneIcon.setVisibility(View.GONE);
                    faceDoneIcon.setVisibility(View.GONE);
                    capturedPidData = "";
                    Intent intent = new Intent("in.gov.uidai.rdservice.face.CAPTURE");
                    intent.setPackage("in.gov.uidai.facerd");
                    // The transaction number comes from generateRandomNumber. The "P" argument is
                    // passed on as ePidOptDemo.
                    intent.putExtra("request", buildFaceAuthOptions(generateRandomNumber(), "P"));
                    Intent chooser = Intent.createChooser(intent, "Select app for fingerprint capture");
                    startActivityForResult(chooser, faceRequestCode);
                }
            }
        });

        fingerCaptureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerDoneIcon.setVisibility(View.GONE);
                faceDoneIcon.setVisibility(View.GONE);
                capturedPidData = "";
                // Index 0 of the device spinner counts as no device chosen, so the first entry of
                // RDserviceType acts as a placeholder.
                if (serviceOptionSpinner.getSelectedItemPosition() == 0) {
                    dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Please Select Device Type");
                    serviceOptionSpinner.requestFocus();
                } else {
                    try {
                        // Fingerprint capture takes two steps. This INFO query reaches the device
                        // service first, and handleRdServiceInfo starts the real CAPTURE intent
                        // from its result.
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                        intent.setPackage(rdServicePackage);
                        Intent chooser = Intent.createChooser(intent, "Select app for fingerprint capture");
                        startActivityForResult(chooser, fingerRequestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        kycSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String kycAdrNo = kycAadhaarInput.getText().toString();
                String customerNo = customerNoText.getText().toString();
                // Submit needs a non-empty Aadhaar number and a capture that passed its status
                // check. The KYC type id comes from the selected label through kycTypeIds.
                if (kycAadhaarInput.getText().toString().isEmpty()) {
                    dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Please Enter Valid Aadhaar No.");
                    kycAadhaarInput.requestFocus();
                } else if (capturedPidData.isEmpty()) {
                    dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Invalid Captured Data, Please Try Again");
                } else {
                    String kycTypeName = kycStatusSpinner.getSelectedItem().toString();
                    kycType = kycTypeIds.get(kycTypeName);
                    sendEkycRequest(kycAdrNo, customerNo, kycType);
                }
            }
        });
        kycDialog.show();
    }

    // Handle the results after capturing fingerprint or face data
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and a result without data is ignored. The request
        // code decides the handler: the INFO step, the fingerprint capture, or the face capture.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (resultCode == AppConfig.reloadRequestCode) {
                beneficiaryList.clear();
                requestCustomerLogin(senderMobile.getText().toString());
            } else {
                if (requestCode == fingerRequestCode) {
                    if (data != null) {
                        handleRdServiceInfo(data);
                    }
                } else if (requestCode == rdServiceRequestCode) {
                    if (data != null) {
                        handleFingerprintResult(data);
                    }
                } else if (requestCode == faceRequestCode) {
                    if (data != null) {
                        handleFaceResult(data);
                    }
                }
            }
        }
    }

    /**
     * Takes the face result from the "response" extra. XmlResponseParser turns it into a pair of
     * status and message. On status "0" the raw XML becomes capturedPidData as Base64 of its UTF-8
     * bytes and the face done icon shows. Any other status, or a parse failure, clears the data
     * and shows an error.
     */
    public final void handleFaceResult(Intent data) {

        Bundle bundle = data.getExtras();
        if (bundle != null) {
            capturedPidData = "";
            capturedPidData = bundle.getString("response", "");
            if (capturedPidData.isEmpty()) {
                dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Empty data capture , please try again");
            } else {

                Pair stringPair = XmlResponseParser.parseResponse(capturedPidData);
                if (stringPair != null) {
                    String successStatus = (String) stringPair.first;
                    String message = (String) stringPair.second;
                    if ("0".equals(successStatus)) {
                        // The KYC request sends LT and LG, so a missing fix is requested before
                        // the user can submit.
                        if (SessionStore.getLatitude().isEmpty() || SessionStore.getLongitude().isEmpty()) {
                            requestLastKnownLocation();
                        }
                        byte[] dataBytes = null;
                        try {
                            dataBytes = capturedPidData.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // PID XML becomes Base64 so it can sit inside the PID element of the MRREQ
                        // body; Base64 characters include no XML markup characters.
                        capturedPidData = Base64.encodeToString(dataBytes, Base64.NO_WRAP);
                        faceDoneIcon.setVisibility(View.VISIBLE);
                    } else {
                        capturedPidData = "";
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, message);
                    }
                } else {
                    capturedPidData = "";
                    dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Failed to parse XML Data");
                }
            }
        }
    }

    /**
     * Handles the fingerprint capture from the PID_DATA extra in the same way as handleFaceResult.
     * It parses the XML to a status pair, keeps Base64 of the UTF-8 bytes on status "0", and
     * clears the data with an error on any other status or on a parse failure.
     */
    public final void handleFingerprintResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            capturedPidData = bundle.getString("PID_DATA", "");
            if (capturedPidData.isEmpty()) {
                dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Empty data capture , please try again");
            } else {

                Pair stringPair = XmlResponseParser.parseResponse(capturedPidData);
                if (stringPair != null) {
                    String successStatus = (String) stringPair.first;
                    String message = (String) stringPair.second;
                    if ("0".equals(successStatus)) {
                        byte[] dataBytes = null;
                        try {
                            dataBytes = capturedPidData.getBytes("UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        capturedPidData = Base64.encodeToString(dataBytes, Base64.NO_WRAP);
                        // The done icon shows only when the encoded data is non-empty.
                        if (!capturedPidData.isEmpty()) {
                            fingerDoneIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        capturedPidData = "";
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, message);
                    }
                } else {
                    capturedPidData = "";
                    dmrBasePage.showErrorDialog(DMRCMMTSend.this, "Failed to parse XML Data");
                }
            }
        }
    }


    /**
     * Handles the INFO reply from the fingerprint service. If RD_SERVICE_INFO contains NOTREADY,
     * or is empty, the user gets an error. Otherwise it builds the capture PidOptions and launches
     * the CAPTURE intent on the same package, under rdServiceRequestCode.
     */
    public final void handleRdServiceInfo(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Log.i("", "onRDServiceInfoResponse: Device Info: " +
                    "\nDevice = " + bundle.getString("DEVICE_INFO", "") +
                    "\nRDService = " + bundle.getString("RD_SERVICE_INFO", ""));

            String rdServiceStatus = bundle.getString("RD_SERVICE_INFO", "");

            if (rdServiceStatus != null && rdServiceStatus.contains("NOTREADY")) {
                dmrBasePage.showErrorDialog(DMRCMMTSend.this, getString(R.string.rdservicestatus)); // RD service not ready
            } else {
                String rdServiceInfo = bundle.getString("RD_SERVICE_INFO", "");
                if (rdServiceInfo == null || rdServiceInfo.isEmpty()) {
                    dmrBasePage.showErrorDialog(DMRCMMTSend.this, getString(R.string.rdservicestatusother)); // no RD service info
                } else {
                    try {
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                        intent.setPackage(rdServicePackage);

                        PackageManager packageManager = getPackageManager();
                        packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                        try {
                            String info = bundle.getString("DEVICE_INFO", "");
                            if (info.contains("" + "<additional_info>")) {

                                info = info.substring(info.indexOf("" + "<additional_info>") + ("" + "<additional_info>").length());
                                String partnerCode = info.substring(0, info.indexOf("</additional_info>"));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Fixed capture options with secondaryWadh in the wadh attribute. The
                        // device's RD_SERVICE_INFO text is placed inside CustOpts as it is.
                        String pidOptions = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" wadh=\"" + secondaryWadh + "\"  posh=\"UNKNOWN\" env=\"P\" />" +
                                "<CustOpts>" + rdServiceInfo + "</CustOpts>" +
                                "</PidOptions>";
                        try {
                            intent.putExtra("PID_OPTIONS", pidOptions);
                            intent.setPackage(rdServicePackage);
                            // If no activity handles the CAPTURE intent, ActivityNotFoundException
                            // is caught and a "Device not found" toast shows; any other failure is
                            // only printed.
                            startActivityForResult(intent, rdServiceRequestCode);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            BasePage.showToastDialog(DMRCMMTSend.this, "Device not found", R.drawable.error);
                        }
                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            }


        }

    }

    /**
     * Sends the e-KYC request (DMRKYC) with the Base64 capture and the KYC type id. On STCODE 0 it
     * closes the OTP and KYC dialogs and either reopens registration or logs the customer in,
     * depending on selectedBankType.
     */
    public final void sendEkycRequest(String kycAdrNo, String customerNo, String kycTypevalue) {

        // The PID value is inserted without escaping; it is Base64 from a capture handler, so it
        // holds no XML markup characters.
        String xmlRequest = "<MRREQ><REQTYPE>DMRKYC</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<CUSTOMERNO>" + escapeXmlText(customerNo) + "</CUSTOMERNO><ADRNO>" + escapeXmlText(kycAdrNo) + "</ADRNO><PID>" + capturedPidData + "</PID><KYCTYP>" + kycTypevalue + "" +
                "</KYCTYP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC>" +
                "<SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + selectedBankId + "</BNKPP></MRREQ>";


        xmlRequest = BasePage.buildSoapRequest(xmlRequest, "DMRCMN_CustomerEKYC");
        BasePage.showProgressDialog(DMRCMMTSend.this);
        // A separate OkHttpClient with three-minute connect, read and write timeouts is set on
        // this request only; other requests keep the library defaults.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(3L, TimeUnit.MINUTES);
        builder.readTimeout(3L, TimeUnit.MINUTES);
        builder.writeTimeout(3L, TimeUnit.MINUTES);
        OkHttpClient okHttpClient = builder.build();
        com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
        soapRequest.setContentType("application/soap+xml");
        soapRequest.addByteBody(xmlRequest.getBytes());
        soapRequest.setTag("DMRCMN_CustomerEKYC");
        soapRequest.setOkHttpClient(okHttpClient);
        soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
        soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                BasePage.dismissProgressDialog();
                if (error.getErrorCode() != 0) {
                    Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                    Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                }
                Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                // Failures reset the step to 0, so the next submit on the main screen starts again
                // with login.
                sendStep = 0;
            }

            @Override
            public void onResponse(String response) {
                BasePage.dismissProgressDialog();
                if (!response.isEmpty()) {
                    try {
                        response = response.substring(response.indexOf("{"),
                                response.lastIndexOf("}") + 1);
                        JSONObject parentObject = new JSONObject(response);
                        Log.d(TAG, parentObject + "");
                        parentObject = parentObject.getJSONObject("MRRESP");
                        int apiStatusCode = parentObject.getInt("STCODE");
                        if (apiStatusCode == 0) {
                            // The OTP dialog is dismissed only when its view is currently on
                            // screen, because otpDialog may be null or already closed.
                            if (otpView != null && otpView.isShown()) {
                                otpDialog.dismiss();
                            }
                            View view = DMRCMMTSend.this.getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            kycDialog.dismiss();
                            // The registration form's mobile field gets the customer number, ready
                            // for the registration branch below.
                            senderMobileInput.setText(customerNo);
                            // Gateway types 1 and 3 continue to the registration form after KYC;
                            // every other type logs in directly with the number shown in the KYC
                            // dialog.
                            if (selectedBankType == 1 || selectedBankType == 3) {

                                try {
                                    com.github.javiersantos.bottomdialogs.BottomDialog.Builder dialogBuilder = new com.github.javiersantos.bottomdialogs.BottomDialog.Builder(DMRCMMTSend.this);
                                    dialogBuilder.setTitle(getResources().getString(R.string.ntd_registration));
                                    dialogBuilder.setIcon(AppConfig.getDialogIcon());
                                    dialogBuilder.setCancelable(false);
                                    dialogBuilder.setCustomView(registrationView);
                                    registrationDialog = dialogBuilder.build();
                                    registrationDialog.show();
                                } catch (ClassCastException e) {
                                    e.printStackTrace();
                                    dmrBasePage.showErrorDialog(DMRCMMTSend.this, getString(R.string.error_occured));
                                }


                            } else {
                                requestCustomerLogin(customerNoText.getText().toString());
                            }
                        } else {
                            dmrBasePage.showErrorDialog(DMRCMMTSend.this, parentObject.getString("STMSG"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                        sendStep = 0;
                    }
                }
            }
        });
    }

    /**
     * Without the permissions, it starts a PermissionRequest2 (request code 5000, with a
     * rationale), whose outcome arrives in onPermissionsGranted or onPermissionsDenied. With them,
     * it checks location settings and requests live updates. That branch needs locationUtility,
     * which is set in requestLastKnownLocation before that method calls here.
     */
    public final void requestLocationPermissions(String[] permissions) {
        if (!BasePage.hasPermissions(this, permissions)) {
            PermissionRequest2.PermissionBuilder builder = PermissionRequest2.builder().setActivity(this)
                    .setRequestCode(5000).setListener(this).setPermissionType(PermissionType.LOCATION);
            builder.setRationale("Permissions are required for app to work properly");
            permissionRequest = builder.build();
            permissionRequest.request();
        } else {
            if (locationUtility.hasLocationPermission()) {
                locationUtility.checkLocationSettings(1);
                locationUtility.requestLocationUpdates(new LocationRequestListener() {
                    @Override
                    public void onLocationReceived(Location location) {
                        SessionStore.setLatitude(String.valueOf(location.getLatitude()));
                        SessionStore.setLongitude(String.valueOf(location.getLongitude()));
                        SessionStore.setAccuracy(String.valueOf(location.getAccuracy()));
                        // Updates stop after the first fix, so this is a one-shot location read
                        // that overwrites the SessionStore values.
                        locationUtility.stopLocationUpdates();
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }
                });
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> results) {

    }


    /**
     * Posts a ready-built SOAP envelope, such as a resend OTP, and reports the result. STCODE 0
     * disables the main resend link. otpInput gets the server's OTP when the reply has one and is
     * cleared otherwise. The STMSG text shows as a toast whatever the status.
     */
    public final void requestOtp(String data, final String methodName) {
        try {
            com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
            soapRequest.setContentType("application/soap+xml");
            soapRequest.addByteBody(data.getBytes());
            soapRequest.setTag(methodName);
            soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
            soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            // Closes any progress dialog a caller showed, as the
                            // delete-beneficiary resend does, because this method never shows one
                            // itself.
                            BasePage.dismissProgressDialog();
                            response = response.substring(response.indexOf("{"),
                                    response.lastIndexOf("}") + 1);
                            JSONObject parentObject = new JSONObject(response);
                            parentObject = parentObject.getJSONObject("MRRESP");
                            int status = parentObject.getInt("STCODE");
                            if (status == 0) {
                                resendOtpText.setEnabled(false);
                            }
                            // The reply always lands in the main screen's otpInput, even when the
                            // resend came from the bottom OTP dialog.
                            otpInput.setText(parentObject.has("OTP") ? parentObject.getString("OTP") : "");
                            Toast.makeText(DMRCMMTSend.this, parentObject.getString("STMSG"), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.dismissProgressDialog();
            dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * Fetches the bank gateway list, but only while a network connection is present; offline
     * nothing is sent and the spinner stays empty. Each gateway maps GTID to priority, GTNAME to
     * code and APIGN to label. The spinner listener then copies label and priority into
     * selectedBankId and selectedBankType.
     */
    public final void loadBankGateways() {

        if (BasePage.isNetworkConnected(this)) {
            BasePage.showProgressDialog(DMRCMMTSend.this);
            String data = "<MRREQ><REQTYPE>DMRBGL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                    "<LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + selectedBankId + "" +
                    "</BNKPP></MRREQ>";
            data = BasePage.buildSoapRequest(data, "DMRCMN_BankGatewayList");
            com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
            soapRequest.setContentType("application/soap+xml");
            soapRequest.addByteBody(data.getBytes());
            soapRequest.setTag("DMRCMN_BankGatewayList");
            soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
            soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                        Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            BasePage.dismissProgressDialog();
                            response = response.substring(response.indexOf("{"),
                                    response.lastIndexOf("}") + 1);
                            JSONObject parentObject = new JSONObject(response);
                            Log.d(TAG, parentObject + "");
                            parentObject = parentObject.getJSONObject("MRRESP");
                            int status = parentObject.getInt("STCODE");
                            // STCODE 0 replaces the whole gateway list. STMSG may be an array or a
                            // single object, and both give Payee entries in server order.
                            if (status == 0) {
                                gatewayList.clear();
                                if (parentObject.get("STMSG") instanceof JSONArray) {
                                    JSONArray bankGateway = parentObject.getJSONArray("STMSG");
                                    for (int i = 0; i < bankGateway.length(); i++) {
                                        JSONObject gatewayJson = bankGateway.getJSONObject(i);
                                        Payee model = new Payee();
                                        model.setPriority(gatewayJson.getInt("GTID"));
                                        model.setCode(gatewayJson.getString("GTNAME"));
                                        model.setLabel(gatewayJson.getString("APIGN"));
                                        gatewayList.add(model);
                                    }
                                } else if (parentObject.get("STMSG") instanceof JSONObject) {
                                    JSONObject bankGateway = parentObject.getJSONObject("STMSG");
                                    Payee model = new Payee();
                                    model.setPriority(bankGateway.getInt("GTID"));
                                    model.setCode(bankGateway.getString("GTNAME"));
                                    model.setLabel(bankGateway.getString("APIGN"));
                                    gatewayList.add(model);
                                }
                                // A new adapter is built on each load and attached to the spinner;
                                // from then on the spinner's selection listener can set
                                // selectedBankId and selectedBankType.
                                gatewayAdapter = new OperatorSpinnerAdapter(DMRCMMTSend.this, R.layout.dmrcm_spinner_item_row, gatewayList);
                                bankSpinner.setAdapter(gatewayAdapter);

                            } else {
                                dmrBasePage.showErrorDialog(DMRCMMTSend.this, parentObject.getString("STMSG"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            dmrBasePage.showErrorDialog(DMRCMMTSend.this, getResources().getString(R.string.common_error));
                        }
                    }
                }
            });
        }
    }


    /**
     * Escapes text for an XML element. '&' is replaced first so the entities added later are not
     * escaped twice. For example, "a<b&c" becomes "a&lt;b&amp;c", while replacing '&' last would
     * turn "&lt;" into "&amp;lt;". A null argument becomes the text "null" through String.valueOf.
     */
    private static String escapeXmlText(String value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Gives an 8-digit decimal string. nextInt(90000000) returns 0 to 89,999,999, and adding
     * 10,000,000 shifts that to 10,000,000 to 99,999,999. A fresh Random seeded with
     * System.nanoTime is used on each call.
     */
    public static String generateRandomNumber() {
        Random random = new Random(System.nanoTime());
        // The minimum 8 digit number
        int min = 10000000; // 10^7
        // Generate a random number within the range of 8 digits
        int randomNumber = random.nextInt(90000000) + min;
        return Integer.toString(randomNumber);
    }

    /**
     * Builds the face-capture request XML from buildPidOptions, with the purpose "auth" and the
     * value from getAuthHash.
     */
    public String buildFaceAuthOptions(String txnId, String ePidOptDemo) {

        return buildPidOptions(txnId, "auth", getAuthHash(), ePidOptDemo);
    }


    /**
     * Returns PidOptions version 1.0 with env "P", pidVer "2.0" and primaryWadh in the wadh
     * attribute; the other Opts attributes are empty. CustOpts holds the txnId, purpose and
     * language parameters exactly as written in the literal.
     */
    public final String buildPidOptions(String txnId, String auth, String authHash, String ePidOptDemo) {
        StringBuilder pidOptBuilder = new StringBuilder();
        pidOptBuilder.append("<PidOptions ver=\"1.0\" env=\"P\">");


        pidOptBuilder.append("<Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\"\n" +
                "format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\"\n" +
                "wadh=\"" + primaryWadh + "\" posh=\"\" />");
        pidOptBuilder.append("<CustOpts>" +
                "<Param\n" +
                "name=\"txnId\" value=\"76435891\"/>" +
                "<Param name=\"purpose\" value=\"auth\"/>" +
                "<Param name=\"language\"\n" +
                "value=\"en\"/>" + "</CustOpts>");
        pidOptBuilder.append("</PidOptions>");
        return pidOptBuilder.toString();
    }


    /**
     * Back does not return to the previous screen. It starts the home page by explicit component
     * name and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent();
        in.setClassName("com.obnelia", "com.obnelia.HomePage");
        startActivity(in);
        finish();
    }
}
