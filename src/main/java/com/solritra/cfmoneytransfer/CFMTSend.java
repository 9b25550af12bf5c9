/*
 * Drives a money-transfer screen. A sender's mobile number is looked up on the server, and the
 * reply either shows the sender with saved recipients, opens a registration dialog, or asks for an
 * OTP first. Each request is a SOAP envelope posted to DMRService.asmx, and each reply is parsed
 * from the first '{' to the last '}' as JSON, branching on MRRESP.STCODE. Field mode steers the
 * main button, and otpFlowMode steers the shared OTP dialog. A transfer runs
 * requestTransactionCharge, then ChargeCallback's confirmation, then submitTransferRequest, all
 * reading sender data that loginSender saved in SenderPrefs.
 */
package com.solritra.cfmoneytransfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivetec.easylocation.EasyLocationAppCompatActivity;
import com.norvalia.BasePage;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputEditText;

import app.resources.RequestBuilder;
import app.common.RequestCodes;
import app.adapter.LabelAdapter;
import app.resources.AppConfig;
import app.resources.model.LabelItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.drawable2.ColorRes;
import app.drawable2.DrawableIds;
import app.drawable2.LayoutRes;
import app.drawable2.SenderPrefs;
import app.drawable2.StringResources;
import app.drawable2.ViewIds;
import app.adapter4.BeneficiaryAdapter2;
import app.listener.BeneficiaryListener;
import app.model3.RecipientSummary;

import com.androidnetworking.interfaces.StringRequestListener;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class CFMTSend extends EasyLocationAppCompatActivity implements BeneficiaryListener {

    public ImageView addRecipientButton;
    public ArrayList<LabelItem> states;
    public BottomDialog transactionDialog, addCustomerDialog, otpDialog;
    /**
     * addCustomerView holds the OTP entry layout, not the registration form. The enrollment OTP
     * dialog and the delete-recipient OTP dialog both use it as their custom view, while
     * registrationView holds the form and sendDetailView the amount entry.
     */
    public View addCustomerView, registrationView, sendDetailView;
    public Spinner stateSpinner;
    /**
     * Recipients parsed from server replies. loginSender only appends to this list, so a caller
     * that reloads it, such as onActivityResult, clears it first. The OTP and callback paths
     * replace its contents in place and then refill the adapter from it.
     */
    public ArrayList<RecipientSummary> beneficiaries;
    public BeneficiaryAdapter2 recipientAdapter;
    /**
     * The recipient that the charge and transfer requests are built for. Both requests dereference
     * it, so it must be set before the send-detail dialog's send button is pressed. That dialog's
     * cancel button sets it back to null.
     */
    public RecipientSummary selectedRecipient;
    public TextInputEditText sendAmountField, smsPinField, registerMobileField, beneficiaryOtpField, firstNameField, lastNameField, addressOneField, addressTwoField, addressThreeField, pincodeField, cityField;
    public TextView senderNameView, senderMobileView, senderLimitView, senderRemView, senderUsedView, noRecordView, resendDbOtpView, recipientNameView, recipientAccountView, beneficiaryLabel;
    public RadioButton impsRadio;
    public LoadingButton sendButton;
    public CFBasePage cfBasePage;
    public EditText senderMobileField, senderOtpField;
    public BasePage basePage;
    public TextView resendOtpView;
    public LinearLayout senderInputLayout, senderDetailLayout;
    /**
     * Token handed over by onBankListLoaded and sent with the delete-recipient OTP submit and
     * resend requests.
     */
    public String otpToken;
    public SwipeRefreshLayout swipeRefresh;
    // 0: look up sender, 1: sender loaded, 2: sender OTP pending
    public int mode = 0;
    /**
     * Built once in onCreate and passed to every requestLocationUpdates call in this class.
     */
    public com.akhgupta.easylocation.EasyLocationRequest easyLocationRequest;
    /**
     * Tag for all log lines here and in ChargeCallback, which reads it through getLogTag.
     */
    public String logTag = CFMTSend.class.getSimpleName();
    public boolean fetchPending;
    public SenderPrefs transactionPrefs;
    /**
     * Fee text from the last successful charge request. ChargeCallback writes it and shows it in
     * its confirmation message, and a failed charge request resets it to empty.
     */
    public String charge = "";
    /**
     * Counter passed to the adapter on pull-to-refresh. Because the code resets it before
     * incrementing, it cycles 1, 2, 3, 4, 5, 1, and so on.
     */
    public int refreshCount = 0;
    /**
     * Location values kept as text, empty until the first fix arrives. When the saved location
     * flag is 1, submitTransferRequest refuses to send while all three are still empty.
     */
    public String latitude = "";
    public String longitude = "";
    public String accuracy = "";
    // 1: customer enrollment OTP, 2: delete beneficiary OTP
    public int otpFlowMode = 0;

    /**
     * Stores each fix as decimal strings by concatenating with an empty string, so a latitude of
     * 12.5 becomes "12.5". submitTransferRequest sends these three strings with the transfer.
     */
    @Override
    public void onLocationReceived(Location location) {
        latitude = "" + location.getLatitude();
        longitude = "" + location.getLongitude();
        accuracy = "" + location.getAccuracy();
    }

    @Override
    public void onLocationPermissionGranted() {
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(CFMTSend.this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    /**
     * Asks for location updates again only while the sender's saved location flag is 1, because
     * transfers for such a sender are blocked until a location is known. With any other flag
     * value, only the toast appears.
     */
    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(CFMTSend.this, "Provider Disabled", Toast.LENGTH_LONG).show();
        if (transactionPrefs.getInt(SenderPrefs.locationEnableKey, 0) == 1) {
            requestLocationUpdates(easyLocationRequest);
        }
    }

    /**
     * Same rule as for a disabled provider: the request is repeated only when the saved location
     * flag is 1.
     */
    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(CFMTSend.this, "Permission Denied", Toast.LENGTH_LONG).show();
        if (transactionPrefs.getInt(SenderPrefs.locationEnableKey, 0) == 1) {
            requestLocationUpdates(easyLocationRequest);
        }
    }

    /**
     * Converts the display width from pixels to density-independent pixels by dividing by the
     * density. For example, 1440 px at density 3.0 gives 480 dp, and the int cast drops any
     * fraction.
     */
    public int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * When CFAddRecipient finishes with RESULT_OK, the recipient list is emptied and the sender is
     * looked up again, so the list is reloaded from the server. Clearing first matters because
     * loginSender appends to the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.ADD_RECIPIENT) {
            if (resultCode == Activity.RESULT_OK) {
                beneficiaries.clear();
                loginSender(senderMobileField.getText().toString());
            }
        }
    }

    /*bind recipient data as list*/
    public final void initRecipientList() {
        // Builds a new adapter over beneficiaries and picks the layout from the screen width: 1200
        // dp or more gives a three-column grid, 800 to 1199 dp two columns, and anything narrower
        // a single list. loginSender calls this each time a sender with recipients loads, so each
        // call replaces the previous adapter.
        RecyclerView customRecyclerView = findViewById(ViewIds.recycler_view_recycler_view);
        if (getScreenWidthDp() >= 1200) {
            customRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else if (getScreenWidthDp() >= 800) {
            customRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            customRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        recipientAdapter = new BeneficiaryAdapter2(this);
        customRecyclerView.setAdapter(recipientAdapter);
        recipientAdapter.addItems(beneficiaries);
        recipientAdapter.addFooter();
        recipientAdapter.removeFooter();

        // The same SwipeRefreshLayout id that onCreate already looked up; the listener below is
        // attached here, once the adapter it refreshes exists.
        swipeRefresh = findViewById(ViewIds.swipe_refresh_layout_recycler_view);

        swipeRefresh.setColorSchemeResources(ColorRes.google_blue, ColorRes.google_green, ColorRes.google_red, ColorRes.google_yellow);

        // Pull-to-refresh does not reload from the server. After a 2000 ms delay on a Handler
        // created on the UI thread, it passes the cycling refreshCount to the adapter and stops
        // the spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshCount > 4) {
                            refreshCount = 0;
                        }
                        recipientAdapter.refreshAt(++refreshCount);
                        swipeRefresh.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Binds the views, creates the helpers, loads the states, builds the location request and
     * wires the buttons. It also inflates three detached layouts once (send details, registration
     * form, OTP entry), which later BottomDialogs reuse as custom views. Each inflation sits in
     * its own try block, so a failure in one still lets the others and the add-recipient button be
     * set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.cf_mt_sendmoney);
        sendButton = findViewById(ViewIds.btnSubmit);
        senderMobileField = findViewById(ViewIds.senderMob);
        senderInputLayout = findViewById(ViewIds.senderInputLayout);
        senderDetailLayout = findViewById(ViewIds.senderDetailLayout);
        swipeRefresh = findViewById(ViewIds.swipe_refresh_layout_recycler_view);
        addRecipientButton = findViewById(ViewIds.add_recepient);
        senderNameView = findViewById(ViewIds.sender_name);
        senderMobileView = findViewById(ViewIds.sender_mobile);
        senderLimitView = findViewById(ViewIds.sender_limit);
        senderRemView = findViewById(ViewIds.sender_rem);
        senderUsedView = findViewById(ViewIds.sender_used);
        noRecordView = findViewById(ViewIds.nofound);
        senderOtpField = findViewById(ViewIds.senderOTP);
        resendOtpView = findViewById(ViewIds.resendOTPTxt);
        beneficiaryLabel = findViewById(ViewIds.tvbeneficiarylist);

        basePage = new BasePage();
        // SenderPrefs store that loginSender fills with the looked-up sender; the send button, OTP
        // requests, charge and transfer read it back.
        transactionPrefs = new SenderPrefs(this);
        beneficiaries = new ArrayList<>();
        cfBasePage = new CFBasePage();
        states = new ArrayList<>();
        // State list read from the local database table. The registration spinner shows it, and
        // the registration request sends the name at the selected index, so both depend on this
        // list's order.
        states = basePage.getStateList(this, AppDatabaseHelper.stateInfoTable);

        // High-accuracy updates every 6000 ms, falling back to the last known location after 3000
        // ms. The dialog texts set below are for the permission and location-settings prompts.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(6000);
        com.akhgupta.easylocation.EasyLocationRequestBuilder easyLocationRequestBuilder = new com.akhgupta.easylocation.EasyLocationRequestBuilder();
        easyLocationRequestBuilder.setLocationRequest(locationRequest);
        easyLocationRequestBuilder.setFallBackToLastLocationTime(3000L);
        easyLocationRequestBuilder.setLocationPermissionDialogTitle(getString(StringResources.location_permission_dialog_title));
        easyLocationRequestBuilder.setLocationPermissionDialogMessage("For The Transaction This Permission Needed");
        easyLocationRequestBuilder.setLocationPermissionDialogNegativeButtonText("Cancel");
        easyLocationRequestBuilder.setLocationPermissionDialogPositiveButtonText("Go");
        easyLocationRequestBuilder.setLocationSettingsDialogTitle(getString(StringResources.location_services_off));
        easyLocationRequestBuilder.setLocationSettingsDialogMessage(getString(StringResources.open_location_settings));
        easyLocationRequest = easyLocationRequestBuilder.build();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dispatches on mode: 0 looks the sender up, and 2 verifies the OTP typed for that
                // sender. An empty mobile number stops with an error before the button starts
                // loading.
                String mobileNo = getSenderMobileField().getText().toString();
                if (mobileNo.isEmpty() || mobileNo.equals("")) {
                    getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide Sender Mobile No.");
                } else {

                    sendButton.startLoading();

                    if (getMode() == 0) {
                        loginSender(mobileNo);
                    } else if (getMode() == 2) {

                        // An empty OTP ends here, and loadingFailed stops the spinner started
                        // above.
                        if (getSenderOtpField().getText().toString().length() == 0) {
                            getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide OTP");
                            sendButton.loadingFailed();
                            return;
                        }

                        // The verification request carries the mobile number and the typed OTP,
                        // wrapped in a SOAP envelope whose action name also serves as the request
                        // tag.
                        String cmVerifyCusXml = RequestBuilder.buildCmOtpRequest("CFBPVC", getSenderMobileField().getText().toString(), getSenderOtpField().getText().toString());
                        String sendCmVerifyCusXml = getBasePage().buildSoapRequest(cmVerifyCusXml, "CFBP_VerifyCustomer");

                        com.androidnetworking.common.ANRequest.PostRequestBuilder cmVerifyCustomerRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        cmVerifyCustomerRequest.setContentType("application/soap+xml");
                        cmVerifyCustomerRequest.addByteBody(sendCmVerifyCusXml.getBytes());
                        cmVerifyCustomerRequest.setTag("CFBP_VerifyCustomer");
                        cmVerifyCustomerRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                        cmVerifyCustomerRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError error) {
                                // The error code and body are logged only when the code is
                                // non-zero. The detail is always logged, and then the button and
                                // any progress dialog are cleared before the common error message
                                // is shown.
                                if (error.getErrorCode() != 0) {
                                    Log.d(getLogTag(), "onError errorCode : " + error.getErrorCode());
                                    Log.d(getLogTag(), "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d(getLogTag(), "onError errorDetail : " + error.getErrorDetail());
                                BasePage.dismissProgressDialog();
                                sendButton.loadingFailed();
                                getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d(getLogTag(), response);

                                // An empty reply changes nothing on screen.
                                if (!response.isEmpty()) {

                                    try {
                                        BasePage.dismissProgressDialog();

                                        // The button shows success as soon as a non-empty reply
                                        // arrives, before STCODE is read, and returns to its idle
                                        // state 2000 ms later.
                                        sendButton.loadingSuccessful();
                                        sendButton.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendButton.reset();
                                            }
                                        }, 2000);

                                        // Cuts the JSON out of the SOAP text from the first '{'
                                        // through the last '}'. For example,
                                        // <x>{"MRRESP":{"STCODE":0}}</x> yields
                                        // {"MRRESP":{"STCODE":0}}. A reply without braces makes
                                        // substring throw, and the catch turns that into the
                                        // common error dialog.
                                        String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(res);
                                        JSONObject finalJsonObj = jsonObject.getJSONObject("MRRESP");
                                        int statusCode = finalJsonObj.getInt("STCODE");
                                        // On success the OTP controls are hidden and the sender is
                                        // looked up again. That lookup is what moves mode from 2
                                        // to 1 and loads the sender's details.
                                        if (statusCode == 0) {
                                            getCfBasePage().showSuccessDialog(CFMTSend.this, finalJsonObj.getString("STMSG"));
                                            getSenderOtpField().setVisibility(View.GONE);
                                            getResendOtpView().setVisibility(View.GONE);
                                            loginSender(getSenderMobileField().getText().toString());
                                        } else
                                            getCfBasePage().showErrorDialog(CFMTSend.this, finalJsonObj.getString("STMSG"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                                        BasePage.dismissProgressDialog();
                                    }
                                }
                            }
                        });

                    }
                }
            }
        });

        // Asks the server to resend the sender OTP. postSoapRequest disables this link once the
        // server reports success, and it puts any OTP the reply carries into the OTP field.
        resendOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cmLocationXml = RequestBuilder.buildCmLocationRequest("CFBPRCOTP", getSenderMobileField().getText().toString());
                String sendCmLocationSoapString = getBasePage().buildSoapRequest(cmLocationXml, "CFBP_ResendCOTP");

                postSoapRequest(sendCmLocationSoapString, "CFBP_ResendCOTP");
            }
        });


        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            sendDetailView = layoutInflater.inflate(LayoutRes.cf__send_detail_custom_view, null);

            Button cancelButton = sendDetailView.findViewById(ViewIds.bottomDialog_cancel);
            Button sendNow = sendDetailView.findViewById(ViewIds.bottomDialog_send);
            // These fields live inside sendDetailView, so they stay attached to that one view
            // however many dialogs display it.
            sendAmountField = sendDetailView.findViewById(ViewIds.send_amount);
            smsPinField = sendDetailView.findViewById(ViewIds.smsPin);
            RadioButton neftRadio = sendDetailView.findViewById(ViewIds.radioNEFT);
            impsRadio = sendDetailView.findViewById(ViewIds.radioIMPS);
            recipientNameView = sendDetailView.findViewById(ViewIds.summary_recepient_name);
            recipientAccountView = sendDetailView.findViewById(ViewIds.summary_recepient_acno);
            TextView senderBankView = sendDetailView.findViewById(ViewIds.sender_bank);

            sendNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checks run in order: at least one of the saved IMPS and NEFT flags must be
                    // non-zero, the amount must be non-empty, and the SMS PIN must equal the
                    // session's stored password. Only then is the fee requested. The transfer
                    // itself waits until the user confirms the fee in ChargeCallback's dialog.
                    if (getTransactionPrefs().getInt(SenderPrefs.neftStatusKey, 0) == 0 && getTransactionPrefs().getInt(SenderPrefs.impsStatusKey, 0) == 0) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Temporary Services Not Available");
                    } else {

                        String amount = getSendAmountField().getText().toString();
                        String smsPin = getSmsPinField().getText().toString();

                        // Only emptiness is checked here; the amount text goes to the server as
                        // typed.
                        if (amount.length() <= 0) {
                            getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Enter Amount");
                        } else if (!smsPin.equals(SessionStore.getSmsPassword())) {
                            getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Check SMS Pin");
                        } else {

                            int transferType;
                            // The radio choice becomes the numeric type used by both requests and
                            // by ChargeCallback's label.
                            if (getImpsRadio().isChecked()) {
                                transferType = 1; // IMPS
                            } else {
                                transferType = 2; // NEFT
                            }

                            requestTransactionCharge(amount, transferType);
                        }
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel forgets the chosen recipient, empties the form and restores IMPS as
                    // the default before closing the dialog.
                    setSelectedRecipient(null);
                    getSendAmountField().setText("");
                    getSmsPinField().setText("");
                    getRecipientNameView().setText("");
                    getRecipientAccountView().setText("");
                    getImpsRadio().setChecked(true);
                    getTransactionDialog().dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            cfBasePage.showErrorDialog(this, getResources().getString(StringResources.common_error));
        }

        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            registrationView = layoutInflater.inflate(LayoutRes.cf_registration_custom_layout, null);

            Button cancelButton = registrationView.findViewById(ViewIds.bottomDialog_cancel);
            Button regNow = registrationView.findViewById(ViewIds.bottomDialog_register);
            registerMobileField = registrationView.findViewById(ViewIds.SenderMob);
            firstNameField = registrationView.findViewById(ViewIds.SenderFName);
            lastNameField = registrationView.findViewById(ViewIds.SenderLName);
            addressOneField = registrationView.findViewById(ViewIds.SenderAddr1);
            addressTwoField = registrationView.findViewById(ViewIds.SenderAddr2);
            addressThreeField = registrationView.findViewById(ViewIds.SenderAddr3);
            pincodeField = registrationView.findViewById(ViewIds.SenderPincode);
            cityField = registrationView.findViewById(ViewIds.SenderCity);
            stateSpinner = registrationView.findViewById(ViewIds.senderState);
            boolean stateSet = false;

            // The spinner adapter shows the same states list that the register button indexes, so
            // a selected position maps straight to a list entry.
            ArrayAdapter<LabelItem> labelAdapter = new LabelAdapter(this, LayoutRes.listview_raw, states);
            labelAdapter.notifyDataSetChanged();
            stateSpinner.setAdapter(labelAdapter);

            // Selects the session's state by matching its id. The loop stops at the first match
            // and copies that state's name into the third address field. If nothing matches, the
            // spinner keeps its default selection and the field stays empty.
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i).getStateId() == SessionStore.getStateId()) {
                    addressThreeField.setText(states.get(i).getStateName());
                    stateSpinner.setSelection(i);
                    stateSet = true;
                }
                if (stateSet) {
                    break;
                }
            }

            // Address lines one and two and the city all start with the same session address, and
            // the pincode with the session pincode. The user can edit them before submitting.
            addressOneField.setText(SessionStore.getAddress());
            addressTwoField.setText(SessionStore.getAddress());
            cityField.setText(SessionStore.getAddress());
            pincodeField.setText(SessionStore.getPincode());

            regNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String mobNoStr = getRegisterMobileField().getText().toString();
                    String fNameStr = getFirstNameField().getText().toString();
                    String lNameStr = getLastNameField().getText().toString();
                    String addr1Str = getAddressOneField().getText().toString();
                    String addr2Str = getAddressTwoField().getText().toString();
                    String addr3Str = getAddressThreeField().getText().toString();
                    String pincodeStr = getPincodeField().getText().toString();
                    String cityStr = getCityField().getText().toString();

                    // Fields are checked in order, and only the first failure is reported, with
                    // focus moved to that field. The mobile number must be exactly 10 characters,
                    // and every other text field must be non-empty.
                    if (mobNoStr.isEmpty()) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide Sender Mobile No.");
                        getRegisterMobileField().requestFocus();
                    } else if (mobNoStr.length() != 10) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide 10 Digit Sender Mobile No.");
                        getRegisterMobileField().requestFocus();
                    } else if (mobNoStr.length() != 10) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide 10 Digit Sender Mobile No.");
                        getRegisterMobileField().requestFocus();
                    } else if (fNameStr.isEmpty()) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide Sender Name");
                        getFirstNameField().requestFocus();
                    } else if (lNameStr.isEmpty()) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide Sender Name");
                        getLastNameField().requestFocus();
                    } else if (addr1Str.isEmpty()) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide Sender Address");
                        getAddressOneField().requestFocus();
                    } else if (addr2Str.isEmpty()) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide Sender Address");
                        getAddressTwoField().requestFocus();
                    } else if (addr3Str.isEmpty()) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide Sender Address");
                        getAddressThreeField().requestFocus();
                    } else if (pincodeStr.isEmpty()) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide Sender Pincode");
                        getPincodeField().requestFocus();
                    } else if (cityStr.isEmpty()) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Provide Sender City");
                        getCityField().requestFocus();
                    } else if (getStateSpinner().getSelectedItemPosition() < 0) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Select Sender State");
                        getStateSpinner().requestFocus();
                    } else {

                        // The state name sent is taken from states at the spinner position, so the
                        // spinner and the list must stay in the same order.
                        String cmCustEnrollXml = RequestBuilder.buildCustomerRegistrationRequest("CFBPCENR", mobNoStr, fNameStr, lNameStr, addr1Str, addr2Str, addr3Str, pincodeStr, cityStr, getStates().get(getStateSpinner().getSelectedItemPosition()).getStateName());
                        String sendCmCustEnrollXml = getBasePage().buildSoapRequest(cmCustEnrollXml, "CFBP_CustomerEnroll");

                        // The progress dialog opened here is dismissed by the error callback,
                        // after a reply is parsed, and in the parse-failure catch.
                        BasePage.showProgressDialog(CFMTSend.this);

                        com.androidnetworking.common.ANRequest.PostRequestBuilder requestCmCustEnroll = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        requestCmCustEnroll.setContentType("application/soap+xml");
                        requestCmCustEnroll.addByteBody(sendCmCustEnrollXml.getBytes());
                        requestCmCustEnroll.setTag("CFBP_CustomerEnroll");
                        requestCmCustEnroll.setPriority(com.androidnetworking.common.Priority.HIGH);
                        requestCmCustEnroll.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError error) {
                                BasePage.dismissProgressDialog();
                                if (error.getErrorCode() != 0) {
                                    Log.d(getLogTag(), "onError errorCode : " + error.getErrorCode());
                                    Log.d(getLogTag(), "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d(getLogTag(), "onError errorDetail : " + error.getErrorDetail());
                                getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d(getLogTag(), response);
                                if (!response.isEmpty()) {
                                    try {
                                        String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(res);
                                        Log.d(getLogTag(), jsonObject + "");
                                        JSONObject finalJsonObj = jsonObject.getJSONObject("MRRESP");
                                        int statusCode = finalJsonObj.getInt("STCODE");
                                        BasePage.dismissProgressDialog();
                                        // On success the registration dialog closes, and OTPREQ
                                        // decides the next step. A value of 1 opens the OTP dialog
                                        // in flow mode 1. Any other value clears the flow mode and
                                        // looks the new sender up right away.
                                        if (statusCode == 0) {
                                            int otpReq = finalJsonObj.getInt("OTPREQ");
                                            setOtpFlowMode(1);
                                            // The enrollment OTP is later verified with the number
                                            // in senderMobileField, not this registration field,
                                            // so clearing it here does not affect verification.
                                            registerMobileField.setText("");
                                            getAddCustomerDialog().dismiss();
                                            if (otpReq == 1) {
                                                setOtpFlowMode(1);
                                                BottomDialog.Builder builder = new BottomDialog.Builder(CFMTSend.this);
                                                builder.setTitle("Add Customer OTP");
                                                builder.setIcon(AppConfig.getDialogIcon());
                                                builder.setCancelable(false);
                                                // A fresh BottomDialog wraps the same OTP view each
                                                // time. setOtpDialog keeps it so that cancel, submit
                                                // and a later flow can dismiss it.
                                                builder.setCustomView(getAddCustomerView());
                                                setOtpDialog(builder.build());
                                                getOtpDialog().show();
                                            } else {
                                                setOtpFlowMode(0);
                                                loginSender(mobNoStr);
                                                getCfBasePage().showSuccessDialog(CFMTSend.this, finalJsonObj.getString("STMSG"));
                                            }
                                        } else {
                                            getCfBasePage().showErrorDialog(CFMTSend.this, finalJsonObj.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        BasePage.dismissProgressDialog();
                                        getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // Cancel clears every field except the mobile number, which the STCODE 2 path of
            // loginSender fills before showing this form, and it resets the flow mode.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFirstNameField().setText("");
                    getLastNameField().setText("");
                    getAddressOneField().setText("");
                    getAddressTwoField().setText("");
                    getAddressThreeField().setText("");
                    getPincodeField().setText("");
                    getCityField().setText("");
                    getAddCustomerDialog().dismiss();
                    setOtpFlowMode(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            addCustomerView = layoutInflater.inflate(LayoutRes.cf_db_otp_custom_layout, null);

            Button cancelButton = addCustomerView.findViewById(ViewIds.bottomDialog_cancel);
            Button submit = addCustomerView.findViewById(ViewIds.bottomDialog_submit);
            beneficiaryOtpField = addCustomerView.findViewById(ViewIds.benOTP);
            resendDbOtpView = addCustomerView.findViewById(ViewIds.resendDBOTPTxt);

            // Closing the OTP dialog clears the code and re-enables the resend link that a
            // successful resend disables.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBeneficiaryOtpField().setText("");
                    getResendDbOtpView().setEnabled(true);
                    getOtpDialog().dismiss();
                }
            });

            // Submits the code for whichever flow opened the dialog. Flow mode 1 verifies the
            // customer by the number in senderMobileField. Any other value, 2 after
            // onBankListLoaded, submits the delete-recipient OTP with the stored sender mobile and
            // otpToken.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String otpStr = getBeneficiaryOtpField().getText().toString();
                    if (otpStr.isEmpty() || otpStr.equals("")) {
                        getCfBasePage().showErrorDialog(CFMTSend.this, "Kindly Enter OTP");
                    } else {

                        BasePage.showProgressDialog(CFMTSend.this);

                        String cmOtpXml = "";
                        String action = "";

                        if (getOtpFlowMode() == 1) {
                            cmOtpXml = RequestBuilder.buildCmOtpRequest("CFBPVC", getSenderMobileField().getText().toString(), otpStr);
                            action = "CFBP_VerifyCustomer";
                        } else {
                            cmOtpXml = RequestBuilder.buildCmRnoOtpRequest("CFBPSDBOTP", getTransactionPrefs().getString(SenderPrefs.senderMobNoKey, ""), getOtpToken(), otpStr);
                            action = "CFBP_SubmitDBOTP";
                        }
                        String sendCmOtpSoapString = getBasePage().buildSoapRequest(cmOtpXml, action);

                        com.androidnetworking.common.ANRequest.PostRequestBuilder requestCmOtpVerify = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        requestCmOtpVerify.setContentType("application/soap+xml");
                        requestCmOtpVerify.addByteBody(sendCmOtpSoapString.getBytes());
                        // The tag is the chosen action name, so the two flows are tagged
                        // differently.
                        requestCmOtpVerify.setTag(action);
                        requestCmOtpVerify.setPriority(com.androidnetworking.common.Priority.HIGH);
                        requestCmOtpVerify.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError error) {
                                if (error.getErrorCode() != 0) {
                                    Log.d(getLogTag(), "onError errorCode : " + error.getErrorCode());
                                    Log.d(getLogTag(), "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d(getLogTag(), "onError errorDetail : " + error.getErrorDetail());
                                BasePage.dismissProgressDialog();
                                getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d(getLogTag(), response);

                                if (!response.isEmpty()) {

                                    try {
                                        BasePage.dismissProgressDialog();
                                        String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(res);
                                        Log.d(getLogTag(), jsonObject + "");
                                        JSONObject finalJsonObj = jsonObject.getJSONObject("MRRESP");
                                        int statusCode = finalJsonObj.getInt("STCODE");
                                        // On success the dialog closes. In flow mode 1 the sender
                                        // is looked up again; otherwise STMSG carries the
                                        // remaining recipients and the list is rebuilt from it.
                                        if (statusCode == 0) {
                                            getOtpDialog().dismiss();
                                            if (getOtpFlowMode() == 1) {
                                                getCfBasePage().showSuccessDialog(CFMTSend.this, finalJsonObj.getString("STMSG"));
                                                loginSender(getSenderMobileField().getText().toString());
                                            } else {
                                                getBeneficiaries().clear();
                                                // STMSG may be an array of recipients or a single
                                                // object, and a single object counts only if it has
                                                // RNO. Anything else, such as a plain message,
                                                // leaves the list empty, which shows the no-record
                                                // view below.
                                                Object obj = finalJsonObj.get("STMSG");
                                                if (obj instanceof JSONArray) {
                                                    JSONArray recpArray = finalJsonObj.getJSONArray("STMSG");
                                                    for (int i = 0; i < recpArray.length(); i++) {
                                                        JSONObject recpObj = recpArray.getJSONObject(i);
                                                        RecipientSummary recipient = new RecipientSummary();
                                                        recipient.setRecpNo(recpObj.getString("RNO"));
                                                        recipient.setRecpId(recpObj.getString("RID"));
                                                        recipient.setRecpName(recpObj.getString("RNM"));
                                                        recipient.setMobile(recpObj.getString("RMNO"));
                                                        recipient.setBankName(recpObj.getString("RBNM"));
                                                        recipient.setIfsc(recpObj.getString("RIFSC"));
                                                        recipient.setAcNo(recpObj.getString("RACNO"));
                                                        recipient.setStatusCode(recpObj.getInt("ASTATUS"));
                                                        getBeneficiaries().add(recipient);
                                                    }
                                                } else if (obj instanceof JSONObject) {
                                                    JSONObject recpObj = finalJsonObj.getJSONObject("STMSG");
                                                    if (recpObj.has("RNO")) {
                                                        RecipientSummary recipient = new RecipientSummary();
                                                        recipient.setRecpNo(recpObj.getString("RNO"));
                                                        recipient.setRecpId(recpObj.getString("RID"));
                                                        recipient.setRecpName(recpObj.getString("RNM"));
                                                        recipient.setMobile(recpObj.getString("RMNO"));
                                                        recipient.setBankName(recpObj.getString("RBNM"));
                                                        recipient.setIfsc(recpObj.getString("RIFSC"));
                                                        recipient.setAcNo(recpObj.getString("RACNO"));
                                                        recipient.setStatusCode(recpObj.getInt("ASTATUS"));
                                                        getBeneficiaries().add(recipient);
                                                    }
                                                }
                                                getBeneficiaryOtpField().setText("");
                                                getCfBasePage().showSuccessDialog(CFMTSend.this, "Beneficiary Deleted Successfully");

                                                // The existing adapter is refilled rather than
                                                // replaced, so it must already exist from an earlier
                                                // initRecipientList call.
                                                if (getBeneficiaries() != null && getBeneficiaries().size() > 0) {
                                                    getRecipientAdapter().clearItems();
                                                    getRecipientAdapter().addItems(getBeneficiaries());
                                                    getRecipientAdapter().notifyDataSetChanged();
                                                } else {
                                                    getNoRecordView().setVisibility(View.VISIBLE);
                                                    getSwipeRefresh().setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            getCfBasePage().showErrorDialog(CFMTSend.this, finalJsonObj.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                                        BasePage.dismissProgressDialog();
                                    }
                                }
                            }
                        });
                    }
                }
            });

            resendDbOtpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The resend target follows the flow mode the same way as submit. Flow mode 1
                    // resends the customer OTP; any other value resends the recipient OTP with the
                    // stored mobile and otpToken.
                    BasePage.showProgressDialog(CFMTSend.this);

                    String cmResendOtpXml = "";
                    String action = "";
                    if (getOtpFlowMode() == 1) {
                        cmResendOtpXml = RequestBuilder.buildCmLocationTypedRequest("CFBPRCOTP", getSenderMobileField().getText().toString());
                        action = "CFBP_ResendCOTP";
                    } else {
                        cmResendOtpXml = RequestBuilder.buildCmRnoSubmitRequest("CFBPROTP", getTransactionPrefs().getString(SenderPrefs.senderMobNoKey, ""), getOtpToken());
                        action = "CFBP_ResendROTP";
                    }
                    String sendCmResendOtpSoapString = getBasePage().buildSoapRequest(cmResendOtpXml, action);

                    postSoapRequest(sendCmResendOtpSoapString, action);
                }
            });
        } catch (Exception e) {
            // If building the OTP view fails, beneficiaryOtpField and resendDbOtpView stay null;
            // postSoapRequest checks the latter before using it.
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            cfBasePage.showErrorDialog(this, getResources().getString(StringResources.common_error));
        }

        addRecipientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient screen is started for a result, so onActivityResult can reload the
                // list when it returns RESULT_OK.
                Intent recipientIntent = new Intent(CFMTSend.this, CFAddRecipient.class);
                startActivityForResult(recipientIntent, RequestCodes.ADD_RECIPIENT);
            }
        });
    }

    /**
     * Looks a sender up by mobile number and acts on STCODE. A status of 0 saves and shows the
     * sender, builds the recipient list and starts location updates when required. A status of 2
     * offers registration, and 3 switches to OTP entry (mode 2) and requests an OTP. Any other
     * status stays on the number entry. Network and parse failures set mode back to 0. Recipients
     * are appended to beneficiaries, so callers that reload must clear it first.
     */
    public final void loginSender(final String senderMob) {

        String cmCustLoginXml = RequestBuilder.buildCmLocationTypedRequest("CFBPCSL", senderMob);
        String sendCmCustLoginSoapString = BasePage.buildSoapRequest(cmCustLoginXml, "CFBP_CustomerLogin");

        com.androidnetworking.common.ANRequest.PostRequestBuilder loginRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        loginRequest.setContentType("application/soap+xml");
        loginRequest.addByteBody(sendCmCustLoginSoapString.getBytes());
        loginRequest.setTag("CFBP_CustomerLogin");
        loginRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
        loginRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                if (error.getErrorCode() != 0) {
                    Log.d(getLogTag(), "onError errorCode : " + error.getErrorCode());
                    Log.d(getLogTag(), "onError errorBody : " + error.getErrorBody());
                }
                Log.d(getLogTag(), "onError errorDetail : " + error.getErrorDetail());
                // A network failure resets mode to 0, so the next press of the main button repeats
                // the lookup.
                getSendButton().loadingFailed();
                getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                setMode(0);
            }

            @Override
            public void onResponse(String response) {
                // An empty reply leaves the button loading and changes nothing else.
                if (!response.isEmpty()) {
                    try {
                        String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject jsonObject = new JSONObject(res);
                        Log.d(getLogTag(), jsonObject + "");
                        JSONObject finalJsonObj = jsonObject.getJSONObject("MRRESP");
                        int statusCode = finalJsonObj.getInt("STCODE");

                        if (statusCode == 0) {
                            // Success is shown, and the button returns to its idle state 2000 ms
                            // later.
                            getSendButton().loadingSuccessful();

                            getSendButton().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getSendButton().reset();
                                }
                            }, 2000);
                            setMode(1);
                            // Hides the soft keyboard if a view, such as the mobile number field,
                            // still has focus.
                            View view = getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) CFMTSend.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            JSONObject senderJsonObj = finalJsonObj.getJSONObject("STMSG");

                            // The saved values are read back through SenderPrefs keys by later
                            // steps. The sender mobile number key is used by the charge, transfer
                            // and recipient OTP requests, the IMPS and NEFT status keys by the
                            // send button, and the location key before location updates and
                            // transfers.
                            getTransactionPrefs().saveSenderDetails(senderJsonObj.getInt("CNO"), senderJsonObj.getString("CMNO"), senderJsonObj.getString("CNM"), senderJsonObj.getString("LIMIT"), senderJsonObj.getString("RVC"), senderJsonObj.getInt("IMPS"), senderJsonObj.getInt("NEFT"), senderJsonObj.getInt("LOCATION"));

                            getSenderNameView().setText(senderJsonObj.getString("CNM"));
                            getSenderMobileView().setText(senderJsonObj.getString("CMNO"));
                            getSenderLimitView().setText(senderJsonObj.getString("LIMIT"));
                            getSenderRemView().setText(senderJsonObj.getString("REM"));
                            // Shows used against remaining; for example, USED "2000" and REM
                            // "23000" display as "2000/23000".
                            getSenderUsedView().setText(senderJsonObj.getString("USED") + "/" + senderJsonObj.getString("REM"));

                            // RECP may be an array of recipients or one object. When it is
                            // missing, only the list label is hidden.
                            if (senderJsonObj.has("RECP")) {
                                Object obj = senderJsonObj.get("RECP");
                                if (obj instanceof JSONArray) {
                                    JSONArray recpArray = senderJsonObj.getJSONArray("RECP");
                                    for (int i = 0; i < recpArray.length(); i++) {
                                        JSONObject recpObj = recpArray.getJSONObject(i);
                                        RecipientSummary recipient = new RecipientSummary();
                                        recipient.setRecpNo(recpObj.getString("RNO"));
                                        recipient.setRecpId(recpObj.getString("RID"));
                                        recipient.setRecpName(recpObj.getString("RNM"));
                                        recipient.setMobile(recpObj.getString("RMNO"));
                                        recipient.setBankName(recpObj.getString("RBNM"));
                                        recipient.setIfsc(recpObj.getString("RIFSC"));
                                        recipient.setAcNo(recpObj.getString("RACNO"));
                                        recipient.setStatusCode(recpObj.getInt("ASTATUS"));
                                        getBeneficiaries().add(recipient);
                                    }
                                } else if (obj instanceof JSONObject) {
                                    JSONObject recpObj = senderJsonObj.getJSONObject("RECP");
                                    RecipientSummary recipient = new RecipientSummary();
                                    recipient.setRecpNo(recpObj.getString("RNO"));
                                    recipient.setRecpId(recpObj.getString("RID"));
                                    recipient.setRecpName(recpObj.getString("RNM"));
                                    recipient.setMobile(recpObj.getString("RMNO"));
                                    recipient.setBankName(recpObj.getString("RBNM"));
                                    recipient.setIfsc(recpObj.getString("RIFSC"));
                                    recipient.setAcNo(recpObj.getString("RACNO"));
                                    recipient.setStatusCode(recpObj.getInt("ASTATUS"));
                                    getBeneficiaries().add(recipient);
                                }

                                // The list is rebuilt only when at least one recipient was parsed;
                                // otherwise the no-record text replaces it.
                                if (getBeneficiaries() != null && getBeneficiaries().size() > 0) {
                                    getNoRecordView().setVisibility(View.GONE);
                                    getSwipeRefresh().setVisibility(View.VISIBLE);
                                    initRecipientList();
                                } else {
                                    getNoRecordView().setVisibility(View.VISIBLE);
                                    getSwipeRefresh().setVisibility(View.GONE);
                                }
                            } else {
                                getBeneficiaryLabel().setVisibility(View.GONE);
                            }
                            setFetchPending(false);
                            CFMTSend.this.invalidateOptionsMenu();
                            // The number entry is swapped for the sender details, and it comes
                            // back only through the status branch below that shows the input
                            // layout again.
                            getSenderInputLayout().setVisibility(View.GONE);
                            getSenderDetailLayout().setVisibility(View.VISIBLE);
                            // Location updates start only when the saved location flag is 1, the
                            // same flag submitTransferRequest checks before sending.
                            if (getTransactionPrefs().getInt(SenderPrefs.locationEnableKey, 0) == 1) {
                                requestLocationUpdates(getEasyLocationRequest());
                            }
                        } else if (statusCode == 2) {
                            getSendButton().loadingFailed();
                            // For STCODE 2, the error dialog's OK button opens the registration
                            // dialog with the looked-up number prefilled. The dialog is kept in
                            // addCustomerDialog so that register and cancel can dismiss it.
                            com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog messageDialog = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog(CFMTSend.this);
                            messageDialog.setTitle(AppConfig.getDialogTitle());
                            messageDialog.setMessage(finalJsonObj.getString("STMSG"));
                            messageDialog.setColoredCircle(ColorRes.dialogErrorBackgroundColor);
                            messageDialog.setDialogIconAndColor(DrawableIds.ic_dialog_error, ColorRes.white);
                            messageDialog.setCancelable(true);
                            messageDialog.setButtonText(getString(StringResources.dialog_ok_button));
                            messageDialog.setButtonBackgroundColor(ColorRes.dialogErrorBackgroundColor);
                            messageDialog.setButtonText(getString(StringResources.dialog_ok_button));
                            messageDialog.setErrorButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                                @Override
                                public void exec() {
                                    getRegisterMobileField().setText(senderMob);

                                    BottomDialog.Builder builder = new BottomDialog.Builder(CFMTSend.this);
                                    builder.setTitle(getResources().getString(StringResources.ntd_registration));
                                    builder.setIcon(AppConfig.getDialogIcon());
                                    builder.setCancelable(false);
                                    builder.setCustomView(registrationView);
                                    setAddCustomerDialog(builder.build());
                                    getAddCustomerDialog().show();
                                }
                            });
                            messageDialog.show();

                        } else if (statusCode == 3) {
                            // Send OTP for Validate Sender
                            getSenderOtpField().setVisibility(View.VISIBLE);
                            getResendOtpView().setVisibility(View.VISIBLE);
                            // Mode 2 makes the next press of the main button verify the OTP
                            // instead of repeating the lookup.
                            setMode(2);
                            getCfBasePage().showErrorDialog(CFMTSend.this, finalJsonObj.getString("STMSG"));

                            // An OTP is requested right away through postSoapRequest, whose reply
                            // may fill senderOtpField.
                            String cmLocationXml = RequestBuilder.buildCmLocationTypedRequest("NRCOTP", getSenderMobileField().getText().toString());
                            String sendCmLocationSoapString = getBasePage().buildSoapRequest(cmLocationXml, "NTD_ResendCOTP");
                            postSoapRequest(sendCmLocationSoapString, "NTD_ResendCOTP");
                            getSendButton().loadingFailed();
                        } else {
                            // Any other status shows the server message and returns to the number
                            // entry layout.
                            getSendButton().loadingFailed();
                            getCfBasePage().showErrorDialog(CFMTSend.this, finalJsonObj.getString("STMSG"));
                            getSenderInputLayout().setVisibility(View.VISIBLE);
                            getSenderDetailLayout().setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // A parse failure also sets mode to 0, so the next press repeats the
                        // lookup.
                        getSendButton().loadingFailed();
                        e.printStackTrace();
                        getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                        setMode(0);
                    }
                }
            }
        });


    }

    /**
     * Sends the transfer itself, after the user has confirmed the fee. When the saved location
     * flag is 1 and no location has arrived yet, it stops with an error. Otherwise it posts the
     * amount, type, stored sender mobile, recipient number and location strings. A success updates
     * the session balances and the sender limit, then clears the form.
     */
    public final void submitTransferRequest(String amount, int trnMode) {   // trnMode 1: IMPS, 2: NEFT

        try {
            if (getTransactionPrefs().getInt(SenderPrefs.locationEnableKey, 0) == 1) {
                // onLocationReceived sets all three strings together, so any fix at all lets this
                // check pass.
                if (latitude.isEmpty() && longitude.isEmpty() && accuracy.isEmpty()) {
                    getCfBasePage().showErrorDialog(CFMTSend.this, "Location detail not found");
                    return;
                }
            }

            BasePage.showProgressDialog(CFMTSend.this);
            // selectedRecipient must be set. A null here throws inside the try, and the outer
            // catch dismisses the progress dialog and shows the common error.
            String sendTrXml = RequestBuilder.buildFundTransferDetailsRequest("CFBPTR", amount, trnMode, getTransactionPrefs().getString(SenderPrefs.senderMobNoKey, ""), selectedRecipient.getRecpNo(), longitude, latitude, accuracy);
            String sendTrSoapString = BasePage.buildSoapRequest(sendTrXml, "CFBP_TransactionRequest");

            // Only this request uses a client with 3-minute connect, read and write timeouts
            // instead of OkHttp's 10-second defaults; the other requests do not set a client.
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(3, TimeUnit.MINUTES);
            clientBuilder.readTimeout(3, TimeUnit.MINUTES);
            clientBuilder.writeTimeout(3, TimeUnit.MINUTES);
            OkHttpClient client = clientBuilder.build();

            com.androidnetworking.common.ANRequest.PostRequestBuilder requestTransfer = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            requestTransfer.setContentType("application/soap+xml");
            requestTransfer.addByteBody(sendTrSoapString.getBytes());
            requestTransfer.setTag("CFBP_TransactionRequest");
            requestTransfer.setPriority(com.androidnetworking.common.Priority.HIGH);
            requestTransfer.setOkHttpClient(client);
            requestTransfer.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d(getLogTag(), "onError errorCode : " + error.getErrorCode());
                        Log.d(getLogTag(), "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d(getLogTag(), "onError errorDetail : " + error.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                }

                @Override
                public void onResponse(String response) {
                    // An empty reply leaves the progress dialog open.
                    if (!response.isEmpty()) {
                        try {
                            String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObject = new JSONObject(res);
                            Log.d(getLogTag(), jsonObject + "");
                            JSONObject finalJsonObj = jsonObject.getJSONObject("MRRESP");
                            int status = finalJsonObj.getInt("STCODE");
                            BasePage.dismissProgressDialog();
                            // On success, BALANCE, DISCOUNT and OS go into SessionStore and LIMIT
                            // into the sender view. The form is then reset to IMPS with empty
                            // fields before BasePage.sendBalanceUpdate is called.
                            if (status == 0) {
                                getTransactionDialog().dismiss();
                                getCfBasePage().showSuccessDialog(CFMTSend.this, finalJsonObj.getString("STMSG"));
                                SessionStore.setBalance(finalJsonObj.getString("BALANCE"));
                                SessionStore.setDiscountBalance(finalJsonObj.getString("DISCOUNT"));
                                SessionStore.setOutstanding(finalJsonObj.getString("OS"));
                                getSenderLimitView().setText(finalJsonObj.getString("LIMIT"));
                                getRecipientNameView().setText("");
                                getRecipientAccountView().setText("");
                                getImpsRadio().setChecked(true);
                                getSendAmountField().setText("");
                                getSmsPinField().setText("");
                                BasePage.sendBalanceUpdate(CFMTSend.this);
                            } else {
                                getCfBasePage().showErrorDialog(CFMTSend.this, finalJsonObj.getString("STMSG"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            cfBasePage.showErrorDialog(this, getResources().getString(StringResources.common_error));
        }
    }

    /**
     * Asks the server for the fee of a transfer with the given amount and type. The location
     * fields are sent empty, and only the transfer itself carries them. The reply goes to a
     * ChargeCallback that keeps the amount and type, so the confirmed transfer uses exactly these
     * values. A failure while building the request, such as a null selectedRecipient, only
     * dismisses the progress dialog and shows no message.
     */
    public final void requestTransactionCharge(String amount, int trnMode) {

        try {
            BasePage.showProgressDialog(CFMTSend.this);

            String chargeTrXml = RequestBuilder.buildFundTransferRequest("CFBPGTC", amount, trnMode, getTransactionPrefs().getString(SenderPrefs.senderMobNoKey, ""), selectedRecipient.getRecpNo(), "", "", "");
            String sendChargeTrSoapString = BasePage.buildSoapRequest(chargeTrXml, "CFBP_GetTransactionCharge");

            com.androidnetworking.common.ANRequest.PostRequestBuilder requestTransferCharge = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            requestTransferCharge.setContentType("application/soap+xml");
            requestTransferCharge.addByteBody(sendChargeTrSoapString.getBytes());
            requestTransferCharge.setTag("CFBP_GetTransactionCharge");
            requestTransferCharge.setPriority(com.androidnetworking.common.Priority.HIGH);
            requestTransferCharge.build().getAsString(new ChargeCallback(this, trnMode, amount));

        } catch (Exception e) {
            BasePage.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onBeneficiarySelected(RecipientSummary selectedRecipient) {
    }

    /**
     * Shows the added-recipient message, then replaces the list contents with the recipients
     * passed in and refills the existing adapter. A null or empty list shows the no-record text
     * instead. The adapter must already exist from initRecipientList.
     */
    @Override
    public void onBeneficiariesUpdated(ArrayList<RecipientSummary> recipients) {
        getCfBasePage().showSuccessDialog(CFMTSend.this, "Beneficiary Added Successfully");
        if (recipients != null && recipients.size() > 0) {
            beneficiaries.clear();
            beneficiaries.addAll(recipients);
            recipientAdapter.clearItems();
            recipientAdapter.addItems(beneficiaries);
        } else {
            noRecordView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the result of a recipient deletion and stores otpToken first, so the OTP submit and
     * resend can send it. A savedStatus of 1 means an OTP is required, so the shared OTP dialog
     * opens in flow mode 2 with the field prefilled from savedResponse. Any other status means the
     * deletion is complete, and the list is replaced from updatedBeneficiaries. Exceptions in
     * either branch are discarded without a message.
     */
    @Override
    public void onBankListLoaded(String otpToken, int savedStatus, String savedResponse, ArrayList<RecipientSummary> updatedBeneficiaries) {
        try {
            this.otpToken = otpToken;
            if (savedStatus == 1) {
                otpFlowMode = 2;
                beneficiaryOtpField.setText(savedResponse);
                BottomDialog.Builder builder = new BottomDialog.Builder(CFMTSend.this);
                builder.setTitle("Delete Beneficiary OTP");
                builder.setIcon(AppConfig.getDialogIcon());
                builder.setCancelable(false);
                builder.setCustomView(addCustomerView);
                setOtpDialog(builder.build());
                getOtpDialog().show();
            } else {
                otpFlowMode = 0;
                getCfBasePage().showSuccessDialog(CFMTSend.this, "Beneficiary Deleted Successfully");

                if (updatedBeneficiaries != null && updatedBeneficiaries.size() > 0) {
                    beneficiaries.clear();
                    beneficiaries.addAll(updatedBeneficiaries);
                    recipientAdapter.clearItems();
                    recipientAdapter.addItems(beneficiaries);
                } else {
                    noRecordView.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts an already built SOAP envelope for the OTP request and resend actions. A status of 0
     * disables both resend links. Whatever the status, the reply's OTP value, or an empty string
     * when it is absent, is written into senderOtpField, and STMSG is shown as a toast. This
     * happens for the recipient OTP flow as well.
     */
    public final void postSoapRequest(String sendData, String action) {

        try {
            com.androidnetworking.common.ANRequest.PostRequestBuilder postRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            postRequest.setContentType("application/soap+xml");
            postRequest.addByteBody(sendData.getBytes());
            postRequest.setTag(action);
            postRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
            postRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d(getLogTag(), "onError errorCode : " + error.getErrorCode());
                        Log.d(getLogTag(), "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d(getLogTag(), "onError errorDetail : " + error.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {
                        try {
                            BasePage.dismissProgressDialog();
                            String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObject = new JSONObject(res);
                            JSONObject finalJsonObj = jsonObject.getJSONObject("MRRESP");
                            int status = finalJsonObj.getInt("STCODE");

                            if (status == 0) {
                                // resendDbOtpView stays null if the OTP layout failed to inflate
                                // in onCreate.
                                if (getResendDbOtpView() != null)
                                    getResendDbOtpView().setEnabled(false);
                                getResendOtpView().setEnabled(false);
                            }
                            getSenderOtpField().setText(finalJsonObj.has("OTP") ? finalJsonObj.getString("OTP") : "");
                            Toast.makeText(CFMTSend.this, finalJsonObj.getString("STMSG"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            getCfBasePage().showErrorDialog(CFMTSend.this, getResources().getString(StringResources.common_error));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            cfBasePage.showErrorDialog(this, getResources().getString(StringResources.common_error));
        }

    }

    private TextInputEditText getRegisterMobileField() {
        return registerMobileField;
    }

    private TextInputEditText getFirstNameField() {
        return firstNameField;
    }

    private TextInputEditText getLastNameField() {
        return lastNameField;
    }

    private TextInputEditText getAddressOneField() {
        return addressOneField;
    }

    private TextInputEditText getAddressTwoField() {
        return addressTwoField;
    }

    private TextInputEditText getAddressThreeField() {
        return addressThreeField;
    }

    private TextInputEditText getPincodeField() {
        return pincodeField;
    }

    private TextInputEditText getCityField() {
        return cityField;
    }

    private Spinner getStateSpinner() {
        return stateSpinner;
    }

    private ArrayList<LabelItem> getStates() {
        return states;
    }

    private int getOtpFlowMode() {
        return otpFlowMode;
    }

    /**
     * The setters here return the value they assign; callers in this class ignore the result.
     */
    private int setOtpFlowMode(int mode) {
        return otpFlowMode = mode;
    }

    private EditText getSenderMobileField() {
        return senderMobileField;
    }

    private BottomDialog getAddCustomerDialog() {
        return addCustomerDialog;
    }

    private BottomDialog setAddCustomerDialog(BottomDialog addCustomerDialog) {
        return this.addCustomerDialog = addCustomerDialog;
    }

    private View getAddCustomerView() {
        return addCustomerView;
    }

    private LoadingButton getSendButton() {
        return sendButton;
    }

    private EditText getSenderOtpField() {
        return senderOtpField;
    }

    /**
     * Package-private, like getLogTag, getSelectedRecipient, getCharge and setCharge, because
     * ChargeCallback in the same package calls them.
     */
    CFBasePage getCfBasePage() {
        return cfBasePage;
    }

    private TextView getResendOtpView() {
        return resendOtpView;
    }

    private int getMode() {
        return mode;
    }

    private int setMode(int mode) {
        return this.mode = mode;
    }

    private TextInputEditText getBeneficiaryOtpField() {
        return beneficiaryOtpField;
    }

    private TextView getResendDbOtpView() {
        return resendDbOtpView;
    }

    private BottomDialog getOtpDialog() {
        return otpDialog;
    }

    private BottomDialog setOtpDialog(BottomDialog otpDialog) {
        return this.otpDialog = otpDialog;
    }

    private String getOtpToken() {
        return otpToken;
    }


    private ArrayList<RecipientSummary> getBeneficiaries() {
        return beneficiaries;
    }

    private TextView getNoRecordView() {
        return noRecordView;
    }

    private SwipeRefreshLayout getSwipeRefresh() {
        return swipeRefresh;
    }

    private BeneficiaryAdapter2 getRecipientAdapter() {
        return recipientAdapter;
    }

    private TextView getSenderNameView() {
        return senderNameView;
    }

    private TextView getSenderMobileView() {
        return senderMobileView;
    }

    private TextView getSenderLimitView() {
        return senderLimitView;
    }

    private TextView getSenderRemView() {
        return senderRemView;
    }

    private TextView getSenderUsedView() {
        return senderUsedView;
    }

    private TextView getBeneficiaryLabel() {
        return beneficiaryLabel;
    }

    private LinearLayout getSenderInputLayout() {
        return senderInputLayout;
    }

    private LinearLayout getSenderDetailLayout() {
        return senderDetailLayout;
    }

    String getLogTag() {
        return logTag;
    }

    private SenderPrefs getTransactionPrefs() {
        return transactionPrefs;
    }

    private com.akhgupta.easylocation.EasyLocationRequest getEasyLocationRequest() {
        return easyLocationRequest;
    }

    /**
     * ChargeCallback reads this when the fee reply arrives to build its confirmation text.
     */
    RecipientSummary getSelectedRecipient() {
        return selectedRecipient;
    }

    private RecipientSummary setSelectedRecipient(RecipientSummary selectedRecipient) {
        return this.selectedRecipient = selectedRecipient;
    }

    private TextInputEditText getSendAmountField() {
        return sendAmountField;
    }

    private TextInputEditText getSmsPinField() {
        return smsPinField;
    }

    private TextView getRecipientNameView() {
        return recipientNameView;
    }

    private RadioButton getImpsRadio() {
        return impsRadio;
    }

    private TextView getRecipientAccountView() {
        return recipientAccountView;
    }

    private BottomDialog getTransactionDialog() {
        return transactionDialog;
    }

    String getCharge() {
        return charge;
    }

    /**
     * Called by ChargeCallback with the fee text on success and an empty string on failure.
     */
    String setCharge(String charge) {
        return this.charge = charge;
    }

    private BasePage getBasePage() {
        return basePage;
    }

    private boolean setFetchPending(boolean fetchPending) {
        return this.fetchPending = fetchPending;
    }


}
