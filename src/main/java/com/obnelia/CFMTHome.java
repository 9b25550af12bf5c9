/*
 * Runs the sender step of a money-transfer screen. A sender mobile number is sent as a SOAP POST
 * to DMRService.asmx, and the STCODE in the reply decides what happens next: the sender is passed
 * on to CF_MoneytrasferActivity, shown a registration form, or asked for an OTP. Each request
 * builds its body with RequestBuilder and basePage.buildSoapRequest, posts it through
 * AndroidNetworking, and cuts the JSON object out of the reply before reading MRRESP. The fields
 * flowState and verificationMode carry the current step between the submit button,
 * requestCustomerLogin and the bottom-dialog handlers. requestCustomerLogin also inflates and
 * wires the dialogs and the resend listeners, so it must run before any of them can be used. The
 * activity also registers itself as a LocationListener and copies any coordinates it gets into
 * SessionStore.
 */
package com.obnelia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.solritra.cfmoneytransfer.CF_MoneytrasferActivity;

import app.resources.RequestBuilder;
import app.adapter.LabelAdapter;
import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.model.LabelItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.drawables.TransferPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own LocationListener, so fetchLastLocation can pass `this` to requestLocationUpdates
 * and onDestroy can unregister the same instance.
 */
public class CFMTHome extends BaseActivity implements LocationListener {

    /**
     * Views from the activity layout. The sender OTP input, its layout and resendOtpView stay
     * hidden until a login reply with STCODE 3 makes them visible.
     */
    public EditText senderMobileInput, senderOtpInput;
    public Spinner senderStateSpinner;
    public TextInputLayout senderOtpLayout;
    public Button submitButton;
    public BasePage basePage;
    /**
     * flowState drives the main submit button: 0 means run a customer login, 1 means the last
     * login succeeded (the next tap resets it to 0 and logs in again), and 2 means an OTP is
     * awaited for CFBP_VerifyCustomer. verificationMode picks the OTP dialog's action: 1 verifies
     * or resends the customer OTP, and any other value uses the CFBP_SubmitDBOTP and
     * CFBP_ResendROTP actions keyed by remitterId.
     */
    public int flowState = 0, verificationMode = 0;
    public String remitterId;

    /**
     * dmtHelper keeps the sender details saved after a successful login. The send dialog reads the
     * NEFT and IMPS status keys from it, and the OTP dialog reads the sender mobile key.
     */
    public TransferPrefs dmtHelper;
    /**
     * Filled from RECP in a login reply and rebuilt from STMSG after a DB OTP is accepted. Each
     * entry is one recipient parsed field by field.
     */
    public ArrayList<Beneficiary> recipients;
    public ArrayList<LabelItem> states;

    /**
     * These views are inflated inside requestCustomerLogin, not in onCreate, and are replaced on
     * every login call. The BottomDialog fields are built from them only when a dialog is shown.
     */
    public View registerDialogView, otpDialogView, sendDialogView;
    public BottomDialog registerDialog, otpDialog, sendDialog;

    /**
     * Inputs that live in the inflated dialog views. They are null until requestCustomerLogin has
     * inflated those views.
     */
    public TextInputEditText senderFirstNameInput, senderLastNameInput, senderAddress1Input,
            senderAddress2Input, senderAddress3Input, senderPincodeInput, senderCityInput,
            registerMobileInput, benOtpInput, sendAmountInput, smsPinInput;
    public TextInputLayout senderMobileLayout, senderFirstNameLayout, senderLastNameLayout,
            senderAddress1Layout, senderAddress2Layout, senderAddress3Layout, senderPincodeLayout, senderCityLayout;

    public TextView resendDbOtpView, resendOtpView, recipientNameView, recipientAccountView;

    public RadioButton impsRadio;
    public Beneficiary selectedRecipient;
    /**
     * Reused in onCreate: first the full permission set, then only the two location permissions
     * when SessionStore holds no coordinates.
     */
    public String[] permissions;
    public LocationManager locationManager;
    /**
     * Holds the last fix from getLastKnownLocation. It persists between calls to
     * fetchLastLocation, and a non-null value stops the GPS lookup there.
     */
    public Location lastLocation;
    /**
     * Java initialises double fields to 0.0, so latitude and longitude also start at 0.0 until a
     * fix arrives. Only accuracy is given an explicit value.
     */
    public double latitude, longitude, accuracy = 0.0;
    /**
     * Provider flags read from LocationManager on each fetchLastLocation call.
     */
    public boolean gpsEnabled = false, networkEnabled = false;

    /**
     * Starts HomePage with the extra backpage=home and a slide animation instead of calling super,
     * so the default back handling is not run for this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Sets up the layout and permissions, then wires the main submit button. The dialogs and
     * resend listeners are wired later by requestCustomerLogin.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_mt_home_activity);

        // Back button
        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Title
        setHomeTitle(getResources().getString(R.string.dmt2));

        // These permissions are requested together with request code 1. onRequestPermissionsResult
        // reacts to that code only when fine location ends up granted.
        permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS};

        // When everything is already granted, location is fetched at once. Otherwise fetching
        // waits for the permission result callback.
        if (!BasePage.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            fetchLastLocation();
        }

        // Runs only when the latitude, longitude and accuracy strings in SessionStore are all
        // empty. If the location permissions are already granted here, fetchLastLocation runs a
        // second time in the same onCreate.
        if ((SessionStore.getLatitude().isEmpty() && SessionStore.getLongitude().isEmpty() && SessionStore.getAccuracy().isEmpty())) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            if (!BasePage.hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            }else {
                fetchLastLocation();
            }
        }

        // Created after the permission block. basePage is used only for buildSoapRequest, while
        // the dialogs and permission checks use BasePage's static methods.
        basePage = new BasePage();
        dmtHelper = new TransferPrefs(this);
        recipients = new ArrayList<>();
        states = new ArrayList<>();

        senderMobileInput = findViewById(R.id.senderMob);
        senderOtpInput = findViewById(R.id.senderOTP);
        senderOtpLayout = findViewById(R.id.txtsenderOTP);

        resendOtpView = findViewById(R.id.resendOTPTxt);
        submitButton = findViewById(R.id.btnSubmit);

        // A tap either starts a customer login (flowState 0 or 1) or submits the OTP for
        // CFBP_VerifyCustomer (flowState 2). An empty mobile field stops both paths with a toast.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = senderMobileInput.getText().toString();
                // Resetting 1 to 0 makes a tap after a successful login start a fresh login
                // instead of doing nothing.
                if (flowState == 1) {
                    flowState = 0;
                }
                // The mobile number is only checked for being non-empty here. Its length is
                // checked only in the registration dialog.
                if (!mobileNo.isEmpty()) {
                    // The progress dialog shown here is dismissed by the callbacks inside
                    // requestCustomerLogin.
                    if (flowState == 0) {
                        BasePage.showProgressDialog(CFMTHome.this);
                        requestCustomerLogin(mobileNo);
                    } else if (flowState == 2) {
                        // The OTP is sent as typed with the current mobile number. No progress
                        // dialog is shown for this request, although the callbacks still call
                        // dismissProgressDialog.
                        if (senderOtpInput.getText().toString().length() != 0) {
                            String requestData = RequestBuilder.buildCmOtpRequest("CFBPVC", senderMobileInput.getText().toString(), senderOtpInput.getText().toString());
                            String request = basePage.buildSoapRequest(requestData, "CFBP_VerifyCustomer");
                            ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                            soapRequest.setContentType("application/soap+xml");
                            soapRequest.addByteBody(request.getBytes());
                            soapRequest.setTag("CFBP_VerifyCustomer");
                            soapRequest.setPriority(Priority.HIGH);
                            soapRequest.build().getAsString(new StringRequestListener() {
                                @Override
                                public void onError(ANError anError) {
                                    // AndroidNetworking reports code 0 when no HTTP response came
                                    // back, so the code and body are logged only when the server
                                    // actually replied.
                                    if (anError.getErrorCode() != 0) {
                                        Log.d("PayUMoneySDK Sample", "onError errorCode : " + anError.getErrorCode());
                                        Log.d("PayUMoneySDK Sample", "onError errorBody : " + anError.getErrorBody());
                                    }
                                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                                    BasePage.dismissProgressDialog();
                                    BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                                }

                                @Override
                                public void onResponse(String resp) {
                                    Log.d("PayUMoneySDK Sample", resp);
                                    // An empty reply is ignored: no toast, and flowState stays at
                                    // 2.
                                    if (!resp.isEmpty()) {
                                        try {
                                            BasePage.dismissProgressDialog();
                                            // Cuts the JSON out of the SOAP envelope, from the
                                            // first '{' to the last '}' inclusive. For example,
                                            // <s>{"MRRESP":{"STCODE":0}}</s> gives substring(3,
                                            // 26), which is the JSON object. A reply with no '{'
                                            // makes substring throw, and the catch below shows the
                                            // common error.
                                            resp = resp.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
                                            JSONObject jsonObject = new JSONObject(resp);
                                            JSONObject mtJsonObject = jsonObject.getJSONObject("MRRESP");
                                            int stcode = mtJsonObject.getInt("STCODE");
                                            // STCODE 0 means the OTP was accepted. STMSG is shown
                                            // even on success, with the error icon.
                                            if (stcode == 0) {
                                                BasePage.showToastDialog(CFMTHome.this, mtJsonObject.getString("STMSG"), R.drawable.error);
                                                senderOtpLayout.setVisibility(View.GONE);
                                                senderOtpInput.setVisibility(View.GONE);
                                                resendOtpView.setVisibility(View.GONE);

                                                // After a successful check the OTP fields are hidden
                                                // and the login runs again. This second login's
                                                // reply decides the next step, usually the hand-off
                                                // to the transfer screen.
                                                requestCustomerLogin(senderMobileInput.getText().toString());
                                            } else {
                                                BasePage.showToastDialog(CFMTHome.this, mtJsonObject.getString("STMSG"), R.drawable.error);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                                            BasePage.dismissProgressDialog();
                                        }
                                    }
                                }
                            });
                        } else {
                            // Raised when flowState is 2 but the OTP field is empty. No request is
                            // sent.
                            BasePage.showToastDialog(CFMTHome.this, "Kindly Provide OTP", R.drawable.error);
                        }
                    }
                } else {
                    BasePage.showToastDialog(CFMTHome.this, "Kindly Provide Sender Mobile No.", R.drawable.error);
                }
            }
        });

    }

    /**
     * Posts CFBP_CustomerLogin for mobileNo and branches on STCODE: 0 saves the sender, gathers
     * recipients and opens CF_MoneytrasferActivity, 2 offers registration, 3 asks for an OTP, and
     * any other code shows STMSG. After enqueueing the request it also inflates and wires the
     * send, registration and OTP dialogs and the resend listener. The reply callback arrives
     * later, so those views exist by the time it uses registerDialogView.
     */
    public final void requestCustomerLogin(String mobileNo) {
        String requestData = RequestBuilder.buildCmLocationTypedRequest("CFBPCSL", mobileNo);
        String request = basePage.buildSoapRequest(requestData, "CFBP_CustomerLogin");
        ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        soapRequest.setContentType("application/soap+xml");
        soapRequest.addByteBody(request.getBytes());
        soapRequest.setTag("CFBP_CustomerLogin");
        soapRequest.setPriority(Priority.HIGH);
        soapRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(ANError anError) {
                if (anError.getErrorCode() != 0) {
                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + anError.getErrorCode());
                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + anError.getErrorBody());
                }
                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                BasePage.dismissProgressDialog();
                BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                // A network failure puts the flow back to a fresh login for the next tap.
                flowState = 0;
            }

            @Override
            public void onResponse(String resp) {
                if (!resp.isEmpty()) {
                    try {
                        // Same cut of the JSON out of the SOAP envelope as in the OTP verification
                        // reply. A missing brace throws and lands in the catch below.
                        resp = resp.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
                        JSONObject jsonObject = new JSONObject(resp);
                        Log.d("PayUMoneySDK Sample", "" + jsonObject);
                        JSONObject mtJsonObject = jsonObject.getJSONObject("MRRESP");
                        int stcode = mtJsonObject.getInt("STCODE");
                        // The progress dialog closes only after MRRESP and STCODE were read. A
                        // parse error before this point leaves it to the catch block.
                        BasePage.dismissProgressDialog();
                        if (stcode == 0) {
                            // Marks the login as done. The next main-button tap resets this to 0
                            // and logs in again.
                            flowState = 1;
                            // Hides the soft keyboard, if any view has focus, before leaving for
                            // the transfer screen.
                            View view = getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            JSONObject customerObj = mtJsonObject.getJSONObject("STMSG");
                            // Stores the customer fields from STMSG in dmtHelper. getInt and
                            // getString throw if a key is missing, and the catch then shows the
                            // common error without opening the next screen.
                            dmtHelper.saveSenderDetails(customerObj.getInt("CNO"), customerObj.getString("CMNO"), customerObj.getString("CNM"), customerObj.getString("LIMIT"), customerObj.getString("RVC"), customerObj.getInt("IMPS"), customerObj.getInt("NEFT"), customerObj.getInt("LOCATION"));


                            // RECP may be missing, a single object or an array. Each case is
                            // handled so that one recipient and many recipients both end up in the
                            // list.
                            if (customerObj.has("RECP")) {
                                Object obj = customerObj.get("RECP");
                                // Recipients are appended to the existing list, which this path
                                // does not clear first. Any missing key throws and stops the
                                // hand-off.
                                if (obj instanceof JSONArray) {
                                    JSONArray jsonArray = customerObj.getJSONArray("RECP");
                                    JSONObject object;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        object = jsonArray.getJSONObject(i);
                                        Beneficiary beneficiary = new Beneficiary();
                                        beneficiary.setRecipientNo(object.getString("RNO"));
                                        beneficiary.setRecipientId(object.getString("RID"));
                                        beneficiary.setRecipientName(object.getString("RNM"));
                                        beneficiary.setRecipientMobile(object.getString("RMNO"));
                                        beneficiary.setBankName(object.getString("RBNM"));
                                        beneficiary.setIfscCode(object.getString("RIFSC"));
                                        beneficiary.setAccountNumber(object.getString("RACNO"));
                                        beneficiary.setAccountStatus(object.getInt("ASTATUS"));
                                        recipients.add(beneficiary);
                                    }

                                } else if (obj instanceof JSONObject) {
                                    // Same field mapping as the array case, for a reply that holds
                                    // exactly one recipient.
                                    JSONObject object = customerObj.getJSONObject("RECP");

                                    Beneficiary beneficiary = new Beneficiary();
                                    beneficiary.setRecipientNo(object.getString("RNO"));
                                    beneficiary.setRecipientId(object.getString("RID"));
                                    beneficiary.setRecipientName(object.getString("RNM"));
                                    beneficiary.setRecipientMobile(object.getString("RMNO"));
                                    beneficiary.setBankName(object.getString("RBNM"));
                                    beneficiary.setIfscCode(object.getString("RIFSC"));
                                    beneficiary.setAccountNumber(object.getString("RACNO"));
                                    beneficiary.setAccountStatus(object.getInt("ASTATUS"));
                                    recipients.add(beneficiary);
                                }
                            }
                            // Opens the transfer screen with the mobile number taken again from
                            // the input and page=sendmoney. The recipients list is not passed in
                            // the intent.
                            Intent it = new Intent(CFMTHome.this, CF_MoneytrasferActivity.class);
                            it.putExtra("mobileno", senderMobileInput.getText().toString());
                            it.putExtra("page", "sendmoney");
                            startActivity(it);
                        } else if (stcode == 2) {
                            AwesomeErrorDialog dialog = new AwesomeErrorDialog(CFMTHome.this);
                            dialog.setTitle(AppConfig.getAppName());
                            dialog.setMessage(mtJsonObject.getString("STMSG"));
                            dialog.setColoredCircle(R.color.dialogErrorBackgroundColor);
                            dialog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white);
                            dialog.setCancelable(true);
                            dialog.setButtonText(getString(R.string.dialog_ok_button));
                            dialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
                            dialog.setButtonText(getString(R.string.dialog_ok_button));
                            // Runs when the dialog button is pressed. It copies the searched
                            // number into the registration form and builds a non-cancelable
                            // BottomDialog around registerDialogView.
                            dialog.setErrorButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                    registerMobileInput.setText(mobileNo);
                                    BottomDialog.Builder dialogPayBuilder = new BottomDialog.Builder(CFMTHome.this);
                                    dialogPayBuilder.setTitle(CFMTHome.this.getResources().getString(R.string.ntd_registration));
                                    dialogPayBuilder.setIcon(AppConfig.getAppIcon());
                                    dialogPayBuilder.setCancelable(false);
                                    dialogPayBuilder.setCustomView(registerDialogView);
                                    registerDialog = dialogPayBuilder.build();
                                    registerDialog.show();
                                }
                            });
                            dialog.show();
                        } else if (stcode == 3) {
                            // STCODE 3 shows the OTP fields and sets flowState to 2, so the next
                            // main-button tap verifies the OTP instead of logging in.
                            senderOtpLayout.setVisibility(View.VISIBLE);
                            senderOtpInput.setVisibility(View.VISIBLE);
                            resendOtpView.setVisibility(View.VISIBLE);
                            flowState = 2;

                            BasePage.showToastDialog(CFMTHome.this, mtJsonObject.getString("STMSG"), R.drawable.error);
                            // Asks the server to resend the customer OTP with the NTD_ResendCOTP
                            // action. postSoapRequest handles the reply and clears the OTP field.
                            String requestData = RequestBuilder.buildCmLocationTypedRequest("NRCOTP", senderMobileInput.getText().toString());
                            String request = basePage.buildSoapRequest(requestData, "NTD_ResendCOTP");
                            postSoapRequest(request, "NTD_ResendCOTP");
                        } else {
                            // Covers every other STCODE by showing the server's STMSG.
                            BasePage.showToastDialog(CFMTHome.this, mtJsonObject.getString("STMSG"), R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                        // A parse or key error resets the flow so the next tap starts a new login.
                        flowState = 0;
                    }
                }
            }
        });

        // The three blocks below run on every call, right after the login request is enqueued.
        // Each one re-inflates its dialog view and replaces the matching fields and listeners.
        LayoutInflater inflater;

        // DIALOG: SEND
        try {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the view has no container until a BottomDialog takes
            // it as its custom view.
            sendDialogView = inflater.inflate(R.layout.dmrcm__send_detail_custom_view, null);
            Button dialogCancelButton = sendDialogView.findViewById(R.id.bottomDialog_cancel);
            Button dialogSubmitButton = sendDialogView.findViewById(R.id.bottomDialog_send);

            sendAmountInput = sendDialogView.findViewById(R.id.send_amount);
            smsPinInput = sendDialogView.findViewById(R.id.smsPin);
            RadioButton neftRadio = sendDialogView.findViewById(R.id.radioNEFT);
            impsRadio = sendDialogView.findViewById(R.id.radioIMPS);

            recipientNameView = sendDialogView.findViewById(R.id.summary_recepient_name);
            recipientAccountView = sendDialogView.findViewById(R.id.summary_recepient_acno);

            TextView senderBankView = sendDialogView.findViewById(R.id.sender_bank);

            // Checks the send form in order: both services off, then an empty amount, then the SMS
            // PIN. Each failure ends in one error dialog with the matching message.
            dialogSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String senderAmount, smsPin;
                    String responseMsg = "";
                    // Both NEFT and IMPS status values in dmtHelper must be 0, with 0 also as the
                    // default, for the services-unavailable message to appear.
                    if (dmtHelper.getInt(TransferPrefs.neftStatusKey, 0) == 0 && dmtHelper.getInt(TransferPrefs.impsStatusKey, 0) == 0) {
                        responseMsg = "Temporary Services Not Available";
                    } else {
                        senderAmount = sendAmountInput.getText().toString();
                        smsPin = smsPinInput.getText().toString();
                        // Only emptiness is checked. The amount is not parsed or range-checked
                        // here.
                        if (senderAmount.length() <= 0) {
                            responseMsg = "Kindly Enter Amount";
                        } else if (smsPin.equals(SessionStore.getSmsPassword())) {
                            impsRadio.isChecked();
                            return;
                        } else {
                            responseMsg = "Kindly Check SMS Pin";
                        }
                    }
                    BasePage.showErrorDialog(CFMTHome.this, responseMsg, R.drawable.error);
                }
            });

            // Clears the chosen recipient and the form, and puts the transfer mode back to IMPS,
            // so the next time the dialog opens it starts blank.
            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedRecipient = null;
                    sendAmountInput.setText("");
                    smsPinInput.setText("");
                    recipientNameView.setText("");
                    recipientAccountView.setText("");
                    impsRadio.setChecked(true);
                    sendDialog.dismiss();
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
            BasePage.showErrorDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
        }

        // DIALOG: REGISTER IF NOT REGISTERED
        try {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The registration form is rebuilt on each login call. Its inputs are prefilled from
            // SessionStore below.
            registerDialogView = inflater.inflate(R.layout.cf_registration_custom_layout, null);
            Button dialogCancelButton = registerDialogView.findViewById(R.id.bottomDialog_cancel);
            Button dialogSubmitButton = registerDialogView.findViewById(R.id.bottomDialog_register);

            registerMobileInput = registerDialogView.findViewById(R.id.SenderMob);
            senderMobileLayout = registerDialogView.findViewById(R.id.txt_SenderMob);

            senderFirstNameInput = registerDialogView.findViewById(R.id.SenderFName);
            senderFirstNameLayout = registerDialogView.findViewById(R.id.txt_SenderFName);

            senderLastNameInput = registerDialogView.findViewById(R.id.SenderLName);
            senderLastNameLayout = registerDialogView.findViewById(R.id.txt_SenderLName);

            senderAddress1Input = registerDialogView.findViewById(R.id.SenderAddr1);
            senderAddress1Layout = registerDialogView.findViewById(R.id.txt_SenderAddr1);

            senderAddress2Input = registerDialogView.findViewById(R.id.SenderAddr2);
            senderAddress2Layout = registerDialogView.findViewById(R.id.txt_SenderAddr2);

            senderAddress3Input = registerDialogView.findViewById(R.id.SenderAddr3);
            senderAddress3Layout = registerDialogView.findViewById(R.id.txt_SenderAddr3);

            senderPincodeInput = registerDialogView.findViewById(R.id.SenderPincode);
            senderPincodeLayout = registerDialogView.findViewById(R.id.txt_SenderPincode);

            senderCityInput = registerDialogView.findViewById(R.id.SenderCity);
            senderCityLayout = registerDialogView.findViewById(R.id.txt_SenderCity);

            senderStateSpinner = registerDialogView.findViewById(R.id.senderState);

            // Loads the state list from the stateInfoTable through getStateList and binds it to
            // the spinner through LabelAdapter.
            states = getStateList(CFMTHome.this, AppDatabaseHelper.stateInfoTable);
            ArrayAdapter<LabelItem> adapter = new LabelAdapter(CFMTHome.this, R.layout.listview_raw, states);
            adapter.notifyDataSetChanged();
            senderStateSpinner.setAdapter(adapter);

            boolean isStateMatchFound = false;
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i).getStateId() == SessionStore.getStateId()) {
                    senderAddress3Input.setText(states.get(i).getStateName());
                    senderStateSpinner.setSelection(i); // Move the selection to the matching item
                    isStateMatchFound = true;
                }
                if (isStateMatchFound) {
                    break;
                }
            }

            senderAddress1Input.setText(SessionStore.getAddress());
            senderAddress2Input.setText(SessionStore.getAddress());
            senderCityInput.setText(SessionStore.getAddress());
            senderPincodeInput.setText(SessionStore.getPincode());

            // Validates the form field by field, stopping at the first failure. When all fields
            // pass, it posts CFBP_CustomerEnroll with the selected state's name.
            dialogSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String senderMobile, senderFirstName, senderLastName, senderAddress1, senderAddress2, senderAddress3, senderPincode, senderCity;

                    senderMobile = registerMobileInput.getText().toString();
                    senderFirstName = senderFirstNameInput.getText().toString();
                    senderLastName = senderLastNameInput.getText().toString();
                    senderAddress1 = senderAddress1Input.getText().toString();
                    senderAddress2 = senderAddress2Input.getText().toString();
                    senderAddress3 = senderAddress3Input.getText().toString();
                    senderPincode = senderPincodeInput.getText().toString();
                    senderCity = senderCityInput.getText().toString();

                    // The mobile number must be non-empty and exactly 10 characters long. Only the
                    // length is checked, not that the characters are digits.
                    if (senderMobile.isEmpty()) {
                        BasePage.showErrorDialog(CFMTHome.this, "Kindly Provide Sender Mobile No.", R.drawable.error);
                        senderMobileLayout.requestFocus();
                    } else if (senderMobile.length() != 10) {
                        BasePage.showErrorDialog(CFMTHome.this, "Kindly Provide 10 Digit Sender Mobile No.", R.drawable.error);
                        senderMobileLayout.requestFocus();
                    } else if (senderMobile.length() != 10) {
                        BasePage.showErrorDialog(CFMTHome.this, "Kindly Provide 10 Digit Sender Mobile No.", R.drawable.error);
                        senderMobileLayout.requestFocus();
                    } else if (senderFirstName.isEmpty()) {
                        // Each later branch turns off the error display of the layout checked just
                        // before it, then reports its own field.
                        senderMobileLayout.setErrorEnabled(false);
                        BasePage.showErrorDialog(CFMTHome.this, "Kindly Provide Sender Name", R.drawable.error);
                        senderFirstNameLayout.requestFocus();
                    } else if (senderLastName.isEmpty()) {
                        senderFirstNameLayout.setErrorEnabled(false);
                        BasePage.showErrorDialog(CFMTHome.this, "Kindly Provide Sender Name", R.drawable.error);
                        senderLastNameLayout.requestFocus();
                    } else if (senderAddress1.isEmpty()) {
                        senderLastNameLayout.setErrorEnabled(false);
                        BasePage.showErrorDialog(CFMTHome.this, "Kindly Provide Sender Address", R.drawable.error);
                        senderAddress1Layout.requestFocus();
                    } else if (senderAddress2.isEmpty()) {
                        senderAddress1Layout.setErrorEnabled(false);
                        BasePage.showErrorDialog(CFMTHome.this, "Kindly Provide Sender Address", R.drawable.error);
                        senderAddress2Layout.requestFocus();
                    } else if (senderAddress3.isEmpty()) {
                        senderAddress2Layout.setErrorEnabled(false);
                        BasePage.showErrorDialog(CFMTHome.this, "Kindly Provide Sender Address", R.drawable.error);
                        senderAddress3Layout.requestFocus();
                    } else if (senderPincode.isEmpty()) {
                        senderAddress3Layout.setErrorEnabled(false);
                        BasePage.showErrorDialog(CFMTHome.this, "Kindly Provide Sender Pincode", R.drawable.error);
                        senderPincodeLayout.requestFocus();
                    } else if (senderCity.isEmpty()) {
                        senderPincodeLayout.setErrorEnabled(false);
                        BasePage.showErrorDialog(CFMTHome.this, "Kindly Provide Sender City", R.drawable.error);
                        senderCityLayout.requestFocus();
                    } else if (senderStateSpinner.getSelectedItemPosition() >= 0) {
                        // The server receives the state's name, looked up in the states list at
                        // the spinner position, not its id.
                        String requestData = RequestBuilder.buildCustomerRegistrationRequest("CFBPCENR", senderMobile, senderFirstName, senderLastName, senderAddress1, senderAddress2, senderAddress3, senderPincode, senderCity, states.get(senderStateSpinner.getSelectedItemPosition()).getStateName());
                        String request = basePage.buildSoapRequest(requestData, "CFBP_CustomerEnroll");
                        BasePage.showProgressDialog(CFMTHome.this);
                        ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        soapRequest.setContentType("application/soap+xml");
                        soapRequest.addByteBody(request.getBytes());
                        soapRequest.setTag("CFBP_CustomerEnroll");
                        soapRequest.setPriority(Priority.HIGH);
                        soapRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError anError) {
                                BasePage.dismissProgressDialog();
                                if (anError.getErrorCode() != 0) {
                                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + anError.getErrorBody());
                                }
                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                                BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }

                            @Override
                            public void onResponse(String resp) {
                                Log.d("PayUMoneySDK Sample", resp);
                                if (!resp.isEmpty()) {
                                    try {
                                        resp = resp.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(resp);
                                        Log.d("PayUMoneySDK Sample", "" + jsonObject);
                                        JSONObject mtJsonObject = jsonObject.getJSONObject("MRRESP");
                                        int stcode = mtJsonObject.getInt("STCODE");
                                        BasePage.dismissProgressDialog();
                                        // On success the registration dialog closes and the mobile
                                        // field is cleared. OTPREQ then decides between OTP
                                        // verification and an immediate login.
                                        if (stcode == 0) {
                                            int isOTP = mtJsonObject.getInt("OTPREQ");
                                            verificationMode = 1;
                                            registerMobileInput.setText("");
                                            registerDialog.dismiss();
                                            // OTPREQ 1 opens the OTP dialog with verificationMode
                                            // 1, so its submit calls CFBP_VerifyCustomer and then
                                            // logs in again.
                                            if (isOTP == 1) {
                                                verificationMode = 1;
                                                BottomDialog.Builder dialogPayBuilder = new BottomDialog.Builder(CFMTHome.this);
                                                dialogPayBuilder.setTitle("Add Customer OTP");
                                                dialogPayBuilder.setIcon(AppConfig.getAppIcon());
                                                dialogPayBuilder.setCancelable(false);
                                                dialogPayBuilder.setCustomView(otpDialogView);
                                                otpDialog = dialogPayBuilder.build();
                                                otpDialog.show();
                                            } else {
                                                // When no OTP is required, the new sender is logged
                                                // in straight away with the number used for
                                                // enrollment.
                                                verificationMode = 0;
                                                requestCustomerLogin(senderMobile);
                                                BasePage.showToastDialog(CFMTHome.this, mtJsonObject.getString("STMSG"), R.drawable.error);
                                            }
                                        } else {
                                            BasePage.showToastDialog(CFMTHome.this, mtJsonObject.getString("STMSG"), R.drawable.error);
                                        }
                                    } catch (Exception exception) {
                                        BasePage.dismissProgressDialog();
                                        BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                                        exception.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        BasePage.showToastDialog(CFMTHome.this, "Kindly Select Sender State", R.drawable.error);
                    }
                }
            });

            // Clears the entered details except the mobile number and resets verificationMode to
            // 0.
            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    senderFirstNameInput.setText("");
                    senderLastNameInput.setText("");
                    senderAddress1Input.setText("");
                    senderAddress2Input.setText("");
                    senderAddress3Input.setText("");
                    senderPincodeInput.setText("");
                    senderCityInput.setText("");
                    registerDialog.dismiss();
                    verificationMode = 0;
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // DIALOG: OTP
        try {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The OTP dialog serves both customer verification and DB OTP submission.
            // verificationMode, read at tap time, picks which one.
            otpDialogView = inflater.inflate(R.layout.cf_db_otp_custom_layout, null);
            Button dialogCancelButton = otpDialogView.findViewById(R.id.bottomDialog_cancel);
            Button dialogSubmitButton = otpDialogView.findViewById(R.id.bottomDialog_submit);
            benOtpInput = otpDialogView.findViewById(R.id.benOTP);
            resendDbOtpView = otpDialogView.findViewById(R.id.resendDBOTPTxt);

            // Cancelling re-enables the resend link, which postSoapRequest disables after a
            // successful resend.
            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    benOtpInput.setText("");
                    resendDbOtpView.setEnabled(true);
                    otpDialog.dismiss();
                }
            });

            dialogSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String otp = benOtpInput.getText().toString();
                    // An empty OTP field shows "Kindly Enter OTP" and sends nothing.
                    if (!otp.isEmpty() && !otp.equals("")) {
                        String actionName;
                        String requestData;
                        // Mode 1 verifies the customer using the mobile number from the main
                        // screen. Any other mode submits the DB OTP with the stored sender mobile
                        // and remitterId.
                        if (verificationMode == 1) {
                            actionName = "CFBP_VerifyCustomer";
                            requestData = RequestBuilder.buildCmOtpRequest("CFBPVC", senderMobileInput.getText().toString(), otp);
                        } else {
                            actionName = "CFBP_SubmitDBOTP";
                            requestData = RequestBuilder.buildCmRnoOtpRequest("CFBPSDBOTP", dmtHelper.getString(TransferPrefs.senderMobNoKey, ""), remitterId, otp);
                        }

                        String request = basePage.buildSoapRequest(requestData, actionName);
                        ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        soapRequest.setContentType("application/soap+xml");
                        soapRequest.addByteBody(request.getBytes());
                        soapRequest.setTag(actionName);
                        soapRequest.setPriority(Priority.HIGH);
                        soapRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + anError.getErrorBody());
                                }
                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                                BasePage.dismissProgressDialog();
                                BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }

                            @Override
                            public void onResponse(String resp) {
                                Log.d("PayUMoneySDK Sample", resp);
                                if (!resp.isEmpty()) {
                                    try {
                                        BasePage.dismissProgressDialog();
                                        resp = resp.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(resp);
                                        Log.d("PayUMoneySDK Sample", "" + jsonObject);
                                        JSONObject mtJsonObject = jsonObject.getJSONObject("MRRESP");
                                        int stcode = mtJsonObject.getInt("STCODE");
                                        // On STCODE 0 the dialog closes. Mode 1 then logs in
                                        // again, and any other mode rebuilds the recipient list
                                        // from STMSG.
                                        if (stcode == 0) {
                                            otpDialog.dismiss();
                                            if (verificationMode == 1) {
                                                requestCustomerLogin(senderMobileInput.getText().toString());
                                            } else {
                                                // The list is cleared first, so after a DB OTP it
                                                // holds only the recipients in this reply.
                                                recipients.clear();
                                                Object obj = mtJsonObject.get("STMSG");
                                                if (obj instanceof JSONArray) {
                                                    JSONArray jsonArray = mtJsonObject.getJSONArray("STMSG");
                                                    JSONObject object;
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        object = jsonArray.getJSONObject(i);
                                                        Beneficiary beneficiary = new Beneficiary();
                                                        beneficiary.setRecipientNo(object.getString("RNO"));
                                                        beneficiary.setRecipientId(object.getString("RID"));
                                                        beneficiary.setRecipientName(object.getString("RNM"));
                                                        beneficiary.setRecipientMobile(object.getString("RMNO"));
                                                        beneficiary.setBankName(object.getString("RBNM"));
                                                        beneficiary.setIfscCode(object.getString("RIFSC"));
                                                        beneficiary.setAccountNumber(object.getString("RACNO"));
                                                        beneficiary.setAccountStatus(object.getInt("ASTATUS"));
                                                        recipients.add(beneficiary);
                                                    }

                                                } else if (obj instanceof JSONObject) {
                                                    JSONObject object = mtJsonObject.getJSONObject("STMSG");
                                                    // A single STMSG object is added only if it has an
                                                    // RNO key, so a plain status object adds no
                                                    // recipient.
                                                    if (object.has("RNO")) {
                                                        Beneficiary beneficiary = new Beneficiary();
                                                        beneficiary.setRecipientNo(object.getString("RNO"));
                                                        beneficiary.setRecipientId(object.getString("RID"));
                                                        beneficiary.setRecipientName(object.getString("RNM"));
                                                        beneficiary.setRecipientMobile(object.getString("RMNO"));
                                                        beneficiary.setBankName(object.getString("RBNM"));
                                                        beneficiary.setIfscCode(object.getString("RIFSC"));
                                                        beneficiary.setAccountNumber(object.getString("RACNO"));
                                                        beneficiary.setAccountStatus(object.getInt("ASTATUS"));
                                                        recipients.add(beneficiary);
                                                    }
                                                }
                                                // The OTP input is cleared only on this path. After
                                                // a customer verification it keeps its text.
                                                benOtpInput.setText("");
                                            }
                                        } else {
                                            BasePage.showToastDialog(CFMTHome.this, mtJsonObject.getString("STMSG"), R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                                        BasePage.dismissProgressDialog();
                                    }
                                }
                            }
                        });
                    } else {
                        BasePage.showToastDialog(CFMTHome.this, "Kindly Enter OTP", R.drawable.error);
                    }
                }
            });
            // Uses the same verificationMode switch as submit: mode 1 resends the customer OTP,
            // any other mode resends the recipient OTP for remitterId.
            resendDbOtpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasePage.showProgressDialog(CFMTHome.this);
                    String actionName;
                    String requestData;
                    if (verificationMode == 1) {
                        actionName = "CFBP_ResendCOTP";
                        requestData = RequestBuilder.buildCmLocationTypedRequest("CFBPRCOTP", senderMobileInput.getText().toString());
                    } else {
                        actionName = "CFBP_ResendROTP";
                        requestData = RequestBuilder.buildCmRnoSubmitRequest("CFBPROTP", dmtHelper.getString(TransferPrefs.senderMobNoKey, ""), remitterId);
                    }

                    String request = basePage.buildSoapRequest(requestData, actionName);
                    postSoapRequest(request, actionName);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
        }

        // Resends the main screen's customer OTP. This listener is attached only after
        // requestCustomerLogin has run, and it builds its body with buildCmLocationRequest, not
        // the Typed variant used by the other resend calls.
        resendOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String requestData = RequestBuilder.buildCmLocationRequest("CFBPRCOTP", senderMobileInput.getText().toString());
                String request = basePage.buildSoapRequest(requestData, "CFBP_ResendCOTP");
                postSoapRequest(request, "CFBP_ResendCOTP");
            }
        });

    }

    /**
     * Shared sender for the resend requests. It posts the SOAP body tagged with the action name
     * and reports the reply's STMSG in a toast. Exceptions thrown while building the request are
     * caught and shown as the common error.
     */
    public final void postSoapRequest(String request, String action) {
        try {
            ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            soapRequest.setContentType("application/soap+xml");
            soapRequest.addByteBody(request.getBytes());
            soapRequest.setTag(action);
            soapRequest.setPriority(Priority.HIGH);
            soapRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        Log.d("PayUMoneySDK Sample", "onError errorCode : " + anError.getErrorCode());
                        Log.d("PayUMoneySDK Sample", "onError errorBody : " + anError.getErrorBody());
                    }
                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + anError.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                }

                @Override
                public void onResponse(String resp) {
                    // The response may carry the OTP, so it is not logged
                    if (!resp.isEmpty()) {
                        try {
                            BasePage.dismissProgressDialog();
                            resp = resp.substring(resp.indexOf("{"), resp.lastIndexOf("}") + 1);
                            JSONObject jsonObject = new JSONObject(resp);
                            JSONObject mtJsonObject = jsonObject.getJSONObject("MRRESP");
                            int stcode = mtJsonObject.getInt("STCODE");
                            // Only STCODE 0 disables the resend links. The null check covers
                            // resendDbOtpView, which stays null until the OTP dialog view has been
                            // inflated.
                            if (stcode == 0) {
                                if (resendDbOtpView != null) {
                                    resendDbOtpView.setEnabled(false);
                                }
                                resendOtpView.setEnabled(false);
                            }
                            // The main OTP input is cleared for every parsed reply, successful or
                            // not, so the user types the new code.
                            senderOtpInput.setText("");
                            BasePage.showToastDialog(CFMTHome.this, mtJsonObject.getString("STMSG"), R.drawable.error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            BasePage.showToastDialog(CFMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
        }
    }

    /**
     * Every update overwrites the stored coordinates. Values are kept as String.valueOf text, so a
     * latitude of 12.5 is stored as "12.5".
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        this.longitude = location.getLongitude();
        this.latitude = location.getLatitude();
        this.accuracy = location.getAccuracy();
        SessionStore.setLatitude(String.valueOf(latitude));
        SessionStore.setLongitude(String.valueOf(longitude));
        SessionStore.setAccuracy(String.valueOf(accuracy));
    }

    /**
     * Both permission batches use request code 1. Location is fetched whenever fine location is
     * granted afterwards, whatever the other results were.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        if (requestCode == 1 && BasePage.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            fetchLastLocation();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * The location callbacks below only defer to the LocationListener default methods.
     */
    @Override
    public void onFlushComplete(int requestCode) {
        LocationListener.super.onFlushComplete(requestCode);
    }

    @Override
    public void onLocationChanged(@NonNull List<Location> locations) {
        LocationListener.super.onLocationChanged(locations);
    }

    /**
     * Reads provider status and registers for updates, then returns the last known location. The
     * network provider is tried first and GPS only if that left no fix. The return value may be
     * null, and any exception, such as a missing permission, is printed and swallowed.
     */
    public Location fetchLastLocation() {
        try {
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // When GPS is off, only the settings dialog is shown, even if the network provider is
            // on, and no updates are requested.
            if (!gpsEnabled) {
                showGpsSettingsDialog();
            } else {
                if (networkEnabled) {
                    // Asks for network updates at most every 60000 ms (one minute) or every 10
                    // metres moved. Later fixes arrive in onLocationChanged.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            accuracy = lastLocation.getAccuracy();
                            SessionStore.setLongitude(String.valueOf(longitude));
                            SessionStore.setLatitude(String.valueOf(latitude));
                            SessionStore.setAccuracy(String.valueOf(accuracy));
                        }
                    }
                }
                // GPS is queried only if the network path left lastLocation null. Because the
                // field persists, a fix from an earlier call also skips this block.
                if (gpsEnabled && lastLocation == null) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
                    Log.d("GPS Enabled", "GPS Enabled");
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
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
            e.printStackTrace();
        }
        // Returns the stored field, so the result can be a fix from an earlier call when neither
        // provider has a newer one.
        return lastLocation;
    }

    /**
     * Unregisters this listener from the manager used in fetchLastLocation before the activity
     * goes away.
     */
    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        LocationListener.super.onProviderEnabled(provider);
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        LocationListener.super.onProviderDisabled(provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationListener.super.onStatusChanged(provider, status, extras);
    }

    /**
     * Offers to open the system location settings. Cancel only closes the dialog, and nothing
     * checks the provider again when the user comes back.
     */
    public void showGpsSettingsDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("GPS settings");
        dialogBuilder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        dialogBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.show();
    }
}
