/*
 * Runs the send-money screen. The user enters a sender mobile number and the activity logs that
 * sender in against a SOAP service. It then shows the sender's limits and saved beneficiaries and
 * takes the user through registration, OTP checks, a charge lookup and the final transfer. Every
 * server call posts a SOAP envelope built by BasePage to DMRService.asmx under AppConfig's base
 * URL, cuts the JSON out of the reply between the first "{" and the last "}", and lets the MRRESP
 * object's STCODE choose the next step. The summary, registration and OTP views are inflated once
 * in onCreate and reused by bottom dialogs built later, while the int fields senderStage and
 * otpStage carry the flow state between clicks and replies. The static get, set and call helpers
 * give other classes in the package, such as TransactionChargeCallback, access to fields and
 * methods through an instance argument.
 */
package com.solritra.cfmoneytransfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.RequestBuilder;
import app.common.RequestCodes;
import app.adapter.LabelAdapter;
import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.model.LabelItem;
import app.resources.common.SessionStore;
import app.drawable2.SenderPrefs;
import app.adapter4.BeneficiaryAdapter2;
import app.listener.BeneficiaryListener;
import app.model3.RecipientSummary;
import com.akhgupta.easylocation.EasyLocationRequest;
import com.akhgupta.easylocation.EasyLocationRequestBuilder;
import com.androidnetworking.common.ANRequest.PostRequestBuilder;
import com.androidnetworking.interfaces.StringRequestListener;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implemented as a BeneficiaryListener so that code holding this activity can push a new
 * beneficiary list, a selection, or a delete result back into it. The EasyLocation base class
 * supplies requestLocationUpdates and the location callbacks overridden further down.
 */
public class CFMTSend_Activity extends EasyLocationAppCompatActivity implements BeneficiaryListener {
    /**
     * Holds 1 while the OTP dialog is verifying a newly registered customer, 2 while it confirms a
     * beneficiary delete (set in onBankListLoaded), and 0 otherwise. The OTP dialog's submit and
     * resend handlers only test whether it equals 1, so 0 and 2 both take the beneficiary-delete
     * branch.
     */
    public int otpStage = 0;
    public String logTag = CFMTSend_Activity.class.getSimpleName();
    /**
     * The one list object shared by the adapter setup, the delete-OTP handler,
     * onBeneficiariesUpdated and onBankListLoaded. Its contents are replaced or appended to, and
     * the field itself is never reassigned after onCreate.
     */
    public ArrayList<RecipientSummary> beneficiaries;
    public SwipeRefreshLayout refreshLayout;
    public BeneficiaryAdapter2 beneficiaryAdapter;
    /**
     * Counter passed to beneficiaryAdapter.refreshAt on each swipe refresh. The refresh runnable
     * resets it to 0 once it exceeds 4 and then pre-increments it, so the values passed cycle 1,
     * 2, 3, 4, 5, 1, and so on.
     */
    public int refreshCount = 0;
    public ImageView addRecipient;
    public SenderPrefs preferences;
    /**
     * Drives the main submit button. 0 means no sender is logged in yet, 1 is set by a successful
     * login, and 2 means the login reply asked for a sender OTP. Network or parse failures in
     * loginCustomer put it back to 0.
     */
    public int senderStage = 0;
    public BottomDialog summaryDialog;
    public BottomDialog registrationDialog;
    /**
     * The beneficiary that the charge lookup and the transfer are for. fetchTransactionCharge and
     * requestTransaction read its recipient number, and TransactionChargeCallback reads its name,
     * bank, account and mobile. It is set only through setSelectedBeneficiary and cleared by the
     * summary cancel button.
     */
    public RecipientSummary selectedBeneficiary;
    public EditText senderMobileInput;
    public CFBasePage cfBasePage;
    public EditText senderOtpInput;
    public TextInputLayout senderOtpLayout;
    public TextInputEditText amountInput, smsPinInput;
    public RadioButton impsRadio;
    public Button submitBtn;
    public LinearLayout senderInputLayout,senderDetailLayout;
    public TextView senderName, senderMobNo, senderLimit, senderRem, senderUsed, summaryRecipientName,
            summaryRecipientAccount, nofound,resendOtpView,tvbeneficiarylist;
    public BottomDialog otpDialog;
    public View summaryView, registrationView, otpView;
    public TextInputEditText registrationMobileInput, firstNameInput, lastNameInput, address1Input, address2Input,
            address3Input, pincodeInput, cityInput, beneficiaryOtpInput;
    public TextInputLayout mobileLayout, firstNameLayout, lastNameLayout, address1Layout, address2Layout,
            address3Layout, pincodeLayout, cityLayout;
    public TextView resendDbOtpView;
    /**
     * Request id received in onBankListLoaded, sent together with the OTP when the OTP dialog
     * submits or resends a beneficiary-delete OTP.
     */
    public String deleteRequestId;
    public BasePage basePage;
    /**
     * Charge text from the last successful charge lookup, shown in the confirm dialog.
     * TransactionChargeCallback sets it back to empty when the lookup returns a non-zero status.
     */
    public String chargeAmount="";
    public EasyLocationRequest easyLocationRequest;
    /**
     * Filled as decimal strings by onLocationReceived and sent with every transfer.
     * requestTransaction refuses to send only when location is enabled for the sender and all
     * three strings are still empty.
     */
    public String latitude = "", longitude = "", accuracy = "";
    /**
     * Filled from the local state table in onCreate. The registration spinner displays it, and the
     * register handler reads the chosen state's name from it by spinner position.
     */
    public ArrayList<LabelItem> stateList;
    public Spinner stateSpinner;
    public boolean isLocationSet=false;

    /**
     * Binds the main screen views, builds the location request, and then inflates the three
     * reusable views and wires their buttons, each inside its own try block so that a failure in
     * one section does not stop the later ones. The registration and OTP dialogs themselves are
     * only built later, when a server reply calls for them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_mt_sendmoney_activity);

        submitBtn= (Button) findViewById(R.id.btnSubmit);
        senderMobileInput= (EditText) findViewById(R.id.senderMob);
        senderInputLayout= (LinearLayout) findViewById(R.id.senderInputLayout);
        senderDetailLayout= (LinearLayout) findViewById(R.id.senderDetailLayout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_recycler_view);
        addRecipient=(ImageView)findViewById(R.id.add_recepient);
        senderName=(TextView) findViewById(R.id.sender_name);
        senderMobNo=(TextView) findViewById(R.id.sender_mobile);
        senderLimit=(TextView) findViewById(R.id.sender_limit);
        senderRem=(TextView) findViewById(R.id.sender_rem);
        senderUsed=(TextView) findViewById(R.id.sender_used);
        nofound =(TextView) findViewById(R.id.nofound);
        senderOtpInput = (EditText) findViewById(R.id.senderOTP);
        senderOtpLayout = (TextInputLayout) findViewById(R.id.txtsenderOTP);
        resendOtpView = (TextView) findViewById(R.id.resendOTPTxt);
        tvbeneficiarylist=(TextView)findViewById(R.id.tvbeneficiarylist);
        // BasePage, SenderPrefs and CFBasePage instances are created before any click handler can
        // run, because every handler below reaches them through these fields.
        basePage = new BasePage();
        preferences = new SenderPrefs(this);
        beneficiaries = new ArrayList<>();
        cfBasePage= new CFBasePage();
        stateList = new ArrayList<LabelItem>();

        basePage.setHomeTitle(getResources().getString(R.string.dmt2));

        // Must run before the registration section further down, since the spinner adapter and the
        // preselect loop both read this list. It replaces the empty list created just above.
        stateList = basePage.getStateList(this, AppDatabaseHelper.stateInfoTable);
        // High-accuracy updates requested every 6000 ms.
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(6000L);

        EasyLocationRequestBuilder locationBuilder = new EasyLocationRequestBuilder();
        locationBuilder.setLocationRequest(request);
        // The EasyLocation builder is told to fall back to the last known location after 3000 ms.
        // The permission and settings dialog texts below are what the user sees when location
        // access or location services are off.
        locationBuilder.setFallBackToLastLocationTime(3000L);
        locationBuilder.setLocationPermissionDialogTitle(getString(R.string.location_permission_dialog_title));
        locationBuilder.setLocationPermissionDialogMessage("For The Transaction This Permission Needed");
        locationBuilder.setLocationPermissionDialogNegativeButtonText("Cancel");
        locationBuilder.setLocationPermissionDialogPositiveButtonText("Go");
        locationBuilder.setLocationSettingsDialogTitle(getString(R.string.location_services_off));
        locationBuilder.setLocationSettingsDialogMessage(getString(R.string.open_location_settings));

        // Built once and reused. Updates are only requested with it after a login whose LOCATION
        // flag is 1, or from the provider and permission callbacks when that saved flag is 1.
        easyLocationRequest = locationBuilder.build();

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the main field at click time, so whatever the user typed
                // last is used, even after a login.
                String senderMobile= getSenderMobileInput(CFMTSend_Activity.this).getText().toString();
                // An empty number stops here with an error dialog at every stage.
                if(senderMobile.isEmpty()||senderMobile.equals("") ) {
                    cfBasePage.showErrorDialog(CFMTSend_Activity.this, "Kindly Provide Sender Mobile No.");
                }else{
                    // Stage 0 hands the number to CF_MoneytrasferActivity with a "page" extra of
                    // "sendmoney". At stage 1 neither branch matches, so the click does nothing.
                    if (getSenderStage(CFMTSend_Activity.this)==0) {
                    Intent in = new Intent(CFMTSend_Activity.this, CF_MoneytrasferActivity.class);
                    in.putExtra("mobileno", getSenderMobileInput(CFMTSend_Activity.this).getText().toString());
                    in.putExtra("page", "sendmoney");
                    startActivity(in);
                    }else  if (getSenderStage(CFMTSend_Activity.this)==2) {
                        String otp = getSenderOtpInput(CFMTSend_Activity.this).getText().toString();
                        if (otp.length() == 0 ) {
                            cfBasePage.showErrorDialog(CFMTSend_Activity.this, "Kindly Provide OTP");
                        } else {
                            // The progress dialog shown here is dismissed by verifyCustomer's
                            // error and response callbacks.
                            BasePage.showProgressDialog(CFMTSend_Activity.this);
                            verifyCustomer(senderMobile, otp);
                        }
                    }
                }
            }
        });

        // Asks the server to resend the sender OTP for the number in the main field.
        // postSoapRequest shows the reply message as a toast and, on status 0, disables this link.
        resendOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginDetail = RequestBuilder.buildCmLocationTypedRequest("CFBPRCOTP", getSenderMobileInput(CFMTSend_Activity.this).getText().toString());
                String soapRequest = basePage.buildSoapRequest(loginDetail, "CFBP_ResendCOTP");
                postSoapRequest(soapRequest,"CFBP_ResendCOTP");
            }
        });

        /*****************************************Custom View for Transaction Send Money*******************************************/
        try {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent so it can later be handed to a BottomDialog as its custom
        // view. The same instance is used each time.
        summaryView = inflater.inflate(R.layout.cf__send_detail_custom_view, null);
        Button cancelBtn;
        // This local button belongs to the summary view and shadows the activity's submitBtn field
        // inside this block.
        Button submitBtn;
        RadioButton neftRadio;

        cancelBtn=(Button)summaryView.findViewById(R.id.bottomDialog_cancel);
        submitBtn=(Button)summaryView.findViewById(R.id.bottomDialog_send);
        amountInput=(TextInputEditText)summaryView.findViewById(R.id.send_amount);
        smsPinInput=(TextInputEditText)summaryView.findViewById(R.id.smsPin);
        neftRadio=(RadioButton)summaryView.findViewById(R.id.radioNEFT);
        impsRadio=(RadioButton)summaryView.findViewById(R.id.radioIMPS);
        summaryRecipientName=(TextView)summaryView.findViewById(R.id.summary_recepient_name);
        summaryRecipientAccount=(TextView)summaryView.findViewById(R.id.summary_recepient_acno);
        TextView senderBankTxt=(TextView)summaryView.findViewById(R.id.sender_bank);

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the NEFT and the IMPS status flags saved by the last login are read,
                    // and each defaults to 0 when not saved. If both are 0 the transfer is refused
                    // before any input is read.
                    if(getPreferences(CFMTSend_Activity.this).getInt(SenderPrefs.neftStatusKey,0)==0 &&  getPreferences(CFMTSend_Activity.this).getInt(SenderPrefs.impsStatusKey,0)==0){
                        cfBasePage.showErrorDialog(CFMTSend_Activity.this,"Temporary Services Not Available");
                    }else {
                        String amount = getAmountInput(CFMTSend_Activity.this).getText().toString();
                        String smsPin = getSmsPinInput(CFMTSend_Activity.this).getText().toString();
                        // Only emptiness of the amount is checked here. The server's charge lookup
                        // decides whether the value is acceptable.
                        if (amount.length() <= 0) {
                            cfBasePage.showErrorDialog(CFMTSend_Activity.this, "Kindly Enter Amount");
                        } else if (!smsPin.equals(SessionStore.getSmsPassword())) {
                            cfBasePage.showErrorDialog(CFMTSend_Activity.this, "Kindly Check SMS Pin");
                        } else {
                            // A checked IMPS radio gives mode 1 and anything else gives mode 2.
                            // TransactionChargeCallback labels mode 1 as IMPS and every other mode
                            // as NEFT in its confirm dialog.
                            int transferMode;
                            if (getImpsRadio(CFMTSend_Activity.this).isChecked()) {
                                transferMode = 1;
                            } else {
                                transferMode = 2;
                            }
                            // Only the charge is fetched here. The transfer itself is sent once
                            // the user taps Yes in the dialog that TransactionChargeCallback
                            // shows.
                            fetchTransactionCharge(amount,transferMode);
                        }
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dropping the selected beneficiary and restoring the defaults (IMPS checked,
                    // empty fields) keeps an earlier choice from carrying over into the next
                    // transfer.
                    selectedBeneficiary=null;
                    getAmountInput(CFMTSend_Activity.this).setText("");
                    getSmsPinInput(CFMTSend_Activity.this).setText("");
                    getSummaryRecipientName(CFMTSend_Activity.this).setText("");
                    getSummaryRecipientAccount(CFMTSend_Activity.this).setText("");
                    getImpsRadio(CFMTSend_Activity.this).setChecked(true);
                    getSummaryDialog(CFMTSend_Activity.this).dismiss();
                }
            });

        }catch(Exception e){
            // A failure while inflating or wiring the summary view is logged and reported with the
            // generic error dialog, and onCreate carries on with the registration section.
            e.printStackTrace();
            cfBasePage.showErrorDialog(this,getResources().getString(R.string.common_error));
        }
        /*****************************************Custom View for Sender Registration*******************************************/
        try{
        LayoutInflater registrationInflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflated once. Each registration dialog built after a status-2 login reply wraps this
        // same view, so its fields keep their contents between showings unless the cancel button
        // clears them.
        registrationView = registrationInflater.inflate(R.layout.cf_registration_custom_layout, null);
        Button registrationCancelBtn;
        Button registerBtn;
        registrationCancelBtn=(Button)registrationView.findViewById(R.id.bottomDialog_cancel);
        registerBtn=(Button)registrationView.findViewById(R.id.bottomDialog_register);
        registrationMobileInput=(TextInputEditText)registrationView.findViewById(R.id.SenderMob);
        mobileLayout=(TextInputLayout)registrationView.findViewById(R.id.txt_SenderMob);
        firstNameInput=(TextInputEditText)registrationView.findViewById(R.id.SenderFName);
        firstNameLayout=(TextInputLayout)registrationView.findViewById(R.id.txt_SenderFName);
        lastNameInput=(TextInputEditText)registrationView.findViewById(R.id.SenderLName);
        lastNameLayout=(TextInputLayout)registrationView.findViewById(R.id.txt_SenderLName);
        address1Input=(TextInputEditText)registrationView.findViewById(R.id.SenderAddr1);
        address1Layout=(TextInputLayout)registrationView.findViewById(R.id.txt_SenderAddr1);
        address2Input=(TextInputEditText)registrationView.findViewById(R.id.SenderAddr2);
        address2Layout=(TextInputLayout)registrationView.findViewById(R.id.txt_SenderAddr2);
        address3Input=(TextInputEditText)registrationView.findViewById(R.id.SenderAddr3);
        address3Layout=(TextInputLayout)registrationView.findViewById(R.id.txt_SenderAddr3);
        pincodeInput=(TextInputEditText)registrationView.findViewById(R.id.SenderPincode);
        pincodeLayout=(TextInputLayout)registrationView.findViewById(R.id.txt_SenderPincode);
        cityInput=(TextInputEditText)registrationView.findViewById(R.id.SenderCity);
        cityLayout=(TextInputLayout)registrationView.findViewById(R.id.txt_SenderCity);
        stateSpinner=(Spinner) registrationView.findViewById(R.id.senderState);
        // Set by the first state whose id matches the session's state id, and it ends the loop
        // right after that match. If nothing matches, the spinner keeps its default selection and
        // the third address field is left empty.
        boolean found = false;
            ArrayAdapter<LabelItem> stateAdapter = new LabelAdapter(CFMTSend_Activity.this, R.layout.listview_raw, stateList);
            stateAdapter.notifyDataSetChanged();
            stateSpinner.setAdapter(stateAdapter);
            // preselect the session's state
            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).getStateId() == SessionStore.getStateId()) {
                    // The matching state's name also goes into the third address field, so that
                    // field is valid by default when the form is submitted.
                    address3Input.setText(stateList.get(i).getStateName());
                    stateSpinner.setSelection(i);
                    found = true;
                }
                if (found) {
                    break;
                }

            }
        // Address, city and pincode fields are pre-filled from the session store, and the user
        // edits them before registering.
        address1Input.setText(SessionStore.getAddress());
        address2Input.setText(SessionStore.getAddress());
        cityInput.setText(SessionStore.getAddress());
        pincodeInput.setText(SessionStore.getPincode());



        // Validates the fields from top to bottom and stops at the first failure, setting the
        // error on that field's layout and focusing it. Each later branch also turns off the error
        // on the field checked just before it. For example, with mobile and first name filled and
        // last name empty, the last-name layout gets the error and the first-name layout's error
        // is disabled.
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read once at click time and kept final so the response callback
                // below can use mobileNo for the follow-up login.
                final String mobileNo = getRegistrationMobileInput(CFMTSend_Activity.this).getText().toString();
                final String firstName = getFirstNameInput(CFMTSend_Activity.this).getText().toString();
                final String lastName = getLastNameInput(CFMTSend_Activity.this).getText().toString();
                final String address1 = getAddress1Input(CFMTSend_Activity.this).getText().toString();
                final String address2 = getAddress2Input(CFMTSend_Activity.this).getText().toString();
                final String address3 = getAddress3Input(CFMTSend_Activity.this).getText().toString();
                final String pincode = getPincodeInput(CFMTSend_Activity.this).getText().toString();
                final String city = getCityInput(CFMTSend_Activity.this).getText().toString();
                if(mobileNo.isEmpty()) {
                    getMobileLayout(CFMTSend_Activity.this).setError("Kindly Provide Sender Mobile No.");
                    getMobileLayout(CFMTSend_Activity.this).requestFocus();
                }else if(mobileNo.length()!=10){
                    getMobileLayout(CFMTSend_Activity.this).setError("Kindly Provide 10 Digit Sender Mobile No.");
                    getMobileLayout(CFMTSend_Activity.this).requestFocus();
                }else if(mobileNo.length()!=10){
                    getMobileLayout(CFMTSend_Activity.this).setError("Kindly Provide 10 Digit Sender Mobile No.");
                    getMobileLayout(CFMTSend_Activity.this).requestFocus();
                }else if(firstName.isEmpty()) {
                    getMobileLayout(CFMTSend_Activity.this).setErrorEnabled(false);
                    getFirstNameLayout(CFMTSend_Activity.this).setError("Kindly Provide Sender Name");
                    getFirstNameLayout(CFMTSend_Activity.this).requestFocus();
                }else if(lastName.isEmpty()) {
                    getFirstNameLayout(CFMTSend_Activity.this).setErrorEnabled(false);
                    getLastNameLayout(CFMTSend_Activity.this).setError("Kindly Provide Sender Name");
                    getLastNameLayout(CFMTSend_Activity.this).requestFocus();
                }else if(address1.isEmpty()) {
                    getLastNameLayout(CFMTSend_Activity.this).setErrorEnabled(false);
                    getAddress1Layout(CFMTSend_Activity.this).setError("Kindly Provide Sender Address");
                    getAddress1Layout(CFMTSend_Activity.this).requestFocus();
                }else if(address2.isEmpty()) {
                    getAddress1Layout(CFMTSend_Activity.this).setErrorEnabled(false);
                    getAddress2Layout(CFMTSend_Activity.this).setError("Kindly Provide Sender Address");
                    getAddress2Layout(CFMTSend_Activity.this).requestFocus();
                }else if(address3.isEmpty()) {
                    getAddress2Layout(CFMTSend_Activity.this).setErrorEnabled(false);
                    getAddress3Layout(CFMTSend_Activity.this).setError("Kindly Provide Sender Address");
                    getAddress3Layout(CFMTSend_Activity.this).requestFocus();
                }else if(pincode.isEmpty()) {
                    getAddress3Layout(CFMTSend_Activity.this).setErrorEnabled(false);
                    getPincodeLayout(CFMTSend_Activity.this).setError("Kindly Provide Sender Pincode");
                    getPincodeLayout(CFMTSend_Activity.this).requestFocus();
                }else if(city.isEmpty()) {
                    getPincodeLayout(CFMTSend_Activity.this).setErrorEnabled(false);
                    getCityLayout(CFMTSend_Activity.this).setError("Kindly Provide Sender City");
                    getCityLayout(CFMTSend_Activity.this).requestFocus();
                }else if(getStateSpinner(CFMTSend_Activity.this).getSelectedItemPosition() < 0)
                {
                    basePage.showToastDialog(CFMTSend_Activity.this, "Kindly Select Sender State", R.drawable.error);
                }else {
                    // The state is sent by name, looked up in stateList at the spinner's current
                    // position, so the spinner and stateList must stay in the same order.
                    final String newReg = RequestBuilder.buildCustomerRegistrationRequest("CFBPCENR",mobileNo,firstName,lastName,address1,address2,address3,pincode,city,((LabelItem) getStateList(CFMTSend_Activity.this).get(getStateSpinner(CFMTSend_Activity.this).getSelectedItemPosition())).getStateName());

                    String soapRequest = basePage.buildSoapRequest(newReg, "CFBP_CustomerEnroll");
                    // Shown before the request is sent and dismissed in every callback path below.
                    BasePage.showProgressDialog(CFMTSend_Activity.this);
                    // Uses the same POST pattern as every other call here: the envelope bytes as
                    // the body, the content type application/soap+xml, and the SOAP action as the
                    // request tag.
                    PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl()+"DMRService.asmx");
                    request.setContentType("application/soap+xml");
                    request.addByteBody(soapRequest.getBytes());
                    request.setTag("CFBP_CustomerEnroll");
                    request.setPriority(com.androidnetworking.common.Priority.HIGH);

                    request.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(com.androidnetworking.error.ANError error) {
                            BasePage.dismissProgressDialog();
                            // A non-zero error code means the server replied, so the code and body
                            // are logged as well. Code 0 logs the detail only. Both cases end with
                            // the generic error dialog.
                            if (error.getErrorCode() != 0) {
                                Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                                Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                                Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                            }
                            cfBasePage.showErrorDialog(CFMTSend_Activity.this, getResources().getString(R.string.common_error));
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(logTag, response.toString());
                            // An empty reply is skipped without showing anything.
                            if(!response.isEmpty()) {
                                try{
                                // Keeps only the text from the first "{" to the last "}", which
                                // drops any SOAP markup around the JSON. A reply without braces
                                // throws here and goes to the catch.
                                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d(logTag, "" + jsonObject);
                                JSONObject j = jsonObject.getJSONObject("MRRESP");
                                int statusCode = j.getInt("STCODE");
                                // Dismissed before the status is checked, so every branch below
                                // runs with the progress dialog already gone.
                                BasePage.dismissProgressDialog();
                                if(statusCode==0){
                                    // An OTPREQ of 1 opens the customer-OTP dialog with otpStage
                                    // 1, so the dialog's submit verifies this customer. Any other
                                    // value resets the stage and logs the customer in straight
                                    // away.
                                    int otpRequired =j.getInt("OTPREQ");
                                   setOtpStage(CFMTSend_Activity.this, 1);
                                    // The registration mobile field is cleared and its dialog
                                    // dismissed before the OTP dialog opens, whichever branch
                                    // follows.
                                    getRegistrationMobileInput(CFMTSend_Activity.this).setText("");
                                    getRegistrationDialog(CFMTSend_Activity.this).dismiss();
                                    if(otpRequired==1){
                                        setOtpStage(CFMTSend_Activity.this, 1);
                                        // A new dialog is built each time around the single
                                        // otpView, and setCancelable(false) keeps it open until
                                        // one of its buttons is pressed.
                                        BottomDialog.Builder otpBuilder = new BottomDialog.Builder(CFMTSend_Activity.this);
                                        otpBuilder.setTitle("Add Customer OTP");
                                        otpBuilder.setIcon(AppConfig.getDialogIcon());
                                        otpBuilder.setCancelable(false);
                                        otpBuilder.setCustomView(getOtpView(CFMTSend_Activity.this));
                                        setOtpDialog(CFMTSend_Activity.this, otpBuilder.build());
                                        getOtpDialog(CFMTSend_Activity.this).show();
                                    }else{
                                        setOtpStage(CFMTSend_Activity.this, 0);
                                        // Logging in again loads sender details and beneficiaries
                                        // for the newly registered number.
                                        loginCustomer(mobileNo);
                                        cfBasePage.showSuccessDialog(CFMTSend_Activity.this, j.getString("STMSG"));
                                    }
                                }else {
                                    // A non-zero status shows the server's own message and leaves
                                    // the registration dialog open for corrections.
                                    cfBasePage.showErrorDialog(CFMTSend_Activity.this, j.getString("STMSG"));
                                }

                                } catch (Exception ex) {
                                    // Parse failures and missing keys (MRRESP, STCODE, OTPREQ or
                                    // STMSG) all end here.
                                    BasePage.dismissProgressDialog();
                                    cfBasePage.showErrorDialog(CFMTSend_Activity.this, getResources().getString(R.string.common_error));
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });

        registrationCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The registration mobile field is not cleared here. It is overwritten whenever a
                // status-2 login opens the dialog again.
                getFirstNameInput(CFMTSend_Activity.this).setText("");
                getLastNameInput(CFMTSend_Activity.this).setText("");
                getAddress1Input(CFMTSend_Activity.this).setText("");
                getAddress2Input(CFMTSend_Activity.this).setText("");
                getAddress3Input(CFMTSend_Activity.this).setText("");
                getPincodeInput(CFMTSend_Activity.this).setText("");
                getCityInput(CFMTSend_Activity.this).setText("");
                 getRegistrationDialog(CFMTSend_Activity.this).dismiss();
                // Reset so that a later OTP dialog is not taken for customer verification.
                setOtpStage(CFMTSend_Activity.this, 0);
            }
        });

        }catch(Exception e){
            e.printStackTrace();
        }
        /*****************************************Custom View for OTP entry*******************************************/
        try{
            LayoutInflater otpInflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            // Inflated once and reused by both OTP dialogs, the customer-OTP one and the
            // beneficiary-delete one.
            otpView = otpInflater.inflate(R.layout.cf_db_otp_custom_layout, null);
            Button cancelOtp;
            Button submitOtp;
            cancelOtp=(Button)otpView.findViewById(R.id.bottomDialog_cancel);
            submitOtp=(Button)otpView.findViewById(R.id.bottomDialog_submit);
            beneficiaryOtpInput=(TextInputEditText)otpView.findViewById(R.id.benOTP);
            resendDbOtpView = (TextView) otpView.findViewById(R.id.resendDBOTPTxt);

            cancelOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBeneficiaryOtpInput(CFMTSend_Activity.this).setText("");
                    // Re-enables the resend link, which postSoapRequest disables after a
                    // successful resend, so a reopened dialog can resend again.
                    getResendDbOtpView(CFMTSend_Activity.this).setEnabled(true);
                    getOtpDialog(CFMTSend_Activity.this).dismiss();
                }
            });

            submitOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String otpEntered = getBeneficiaryOtpInput(CFMTSend_Activity.this).getText().toString();
                    // An empty OTP stops here with an error dialog, and no progress dialog is
                    // shown.
                    if(otpEntered.isEmpty()||otpEntered.equals("") ) {
                        cfBasePage.showErrorDialog(CFMTSend_Activity.this, "Kindly Enter OTP");
                    }else {
                        // Shown before the request is built and dismissed in every callback path.
                        BasePage.showProgressDialog(CFMTSend_Activity.this); String requestDetail ;
                        String soapAction ;
                        // stage 1 verifies a new customer, otherwise the OTP confirms a beneficiary delete
                        if(getOtpStage(CFMTSend_Activity.this)==1){
                            // Customer verification uses the number in the main sender field, not
                            // the one in the registration form.
                            requestDetail = RequestBuilder.buildCmOtpRequest("CFBPVC", getSenderMobileInput(CFMTSend_Activity.this).getText().toString(), otpEntered);
                            soapAction = "CFBP_VerifyCustomer";
                        }else{
                            // Delete confirmation uses the mobile saved by the last login and the
                            // deleteRequestId stored by onBankListLoaded.
                            requestDetail = RequestBuilder.buildCmRnoOtpRequest("CFBPSDBOTP", getPreferences(CFMTSend_Activity.this).getString(SenderPrefs.senderMobNoKey,""), getDeleteRequestId(CFMTSend_Activity.this),otpEntered);
                            soapAction = "CFBP_SubmitDBOTP";
                        }

                        // The SOAP action chosen above names the envelope and is also the request
                        // tag.
                        String soapRequest = basePage.buildSoapRequest(requestDetail, soapAction);
                        PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl()+"DMRService.asmx");
                        request.setContentType("application/soap+xml");
                        request.addByteBody(soapRequest.getBytes());
                        request.setTag(soapAction);
                        request.setPriority(com.androidnetworking.common.Priority.HIGH);

                        request.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError error) {
                                if (error.getErrorCode() != 0) {
                                    Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                                    Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                                    Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                                }
                                BasePage.dismissProgressDialog();
                                cfBasePage.showErrorDialog(CFMTSend_Activity.this, getResources().getString(R.string.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d(logTag, response.toString());
                                if(!response.isEmpty()) {
                                    try{
                                        // Dismissed before parsing, so the catch below dismisses
                                        // it a second time.
                                        BasePage.dismissProgressDialog();
                                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(logTag, "" + jsonObject);
                                        JSONObject j = jsonObject.getJSONObject("MRRESP");
                                        int statusCode = j.getInt("STCODE");
                                        if(statusCode==0){
                                            // Only a zero status closes the dialog. Any other
                                            // status shows STMSG and keeps the dialog open for
                                            // another try.
                                            getOtpDialog(CFMTSend_Activity.this).dismiss();
                                            // otpStage is read again inside the callback, so
                                            // changing it while the request is in flight changes
                                            // which branch runs.
                                            if(getOtpStage(CFMTSend_Activity.this)==1) {
                                                cfBasePage.showSuccessDialog(CFMTSend_Activity.this, j.getString("STMSG"));
                                                loginCustomer(getSenderMobileInput(CFMTSend_Activity.this).getText().toString());
                                            }else{
                                                // Cleared first because the reply carries the
                                                // complete remaining list in STMSG.
                                                beneficiaries.clear();
                                                // STMSG may be an array of beneficiaries or a single
                                                // object. Any other type, such as a plain string,
                                                // leaves the list empty.
                                                Object checkObject = j.get("STMSG");
                                                if (checkObject instanceof JSONArray)
                                                {
                                                    //It's an array
                                                    JSONArray benArray = j.getJSONArray("STMSG");
                                                    for (int i = 0; i < benArray.length(); i++) {
                                                        // Each entry must have RNO, RID, RNM, RMNO, RBNM,
                                                        // RIFSC, RACNO and an int ASTATUS. A missing key
                                                        // throws to the catch, which shows the generic
                                                        // error.
                                                        JSONObject benObj = benArray.getJSONObject(i);
                                                        RecipientSummary cfRecipient = new RecipientSummary();
                                                        cfRecipient.setRecpNo (benObj.getString("RNO"));
                                                        cfRecipient.setRecpId (benObj.getString("RID"));
                                                        cfRecipient.setRecpName (benObj.getString("RNM"));
                                                        cfRecipient.setMobile (benObj.getString("RMNO"));
                                                        cfRecipient.setBankName (benObj.getString("RBNM"));
                                                        cfRecipient.setIfsc (benObj.getString("RIFSC"));
                                                        cfRecipient.setAcNo (benObj.getString("RACNO"));
                                                        cfRecipient.setStatusCode(benObj.getInt("ASTATUS"));
                                                        beneficiaries.add(cfRecipient);
                                                    }
                                                }
                                                else if (checkObject instanceof JSONObject)
                                                {
                                                    //It's an object
                                                    JSONObject benObj = j.getJSONObject("STMSG");
                                                    // A single object counts as a beneficiary only if it
                                                    // has RNO. Otherwise the list stays empty and the
                                                    // no-data view is shown.
                                                    if(benObj.has("RNO")){
                                                        RecipientSummary cfRecipient = new RecipientSummary();
                                                        cfRecipient.setRecpNo(benObj.getString("RNO"));
                                                        cfRecipient.setRecpId(benObj.getString("RID"));
                                                        cfRecipient.setRecpName(benObj.getString("RNM"));
                                                        cfRecipient.setMobile(benObj.getString("RMNO"));
                                                        cfRecipient.setBankName(benObj.getString("RBNM"));
                                                        cfRecipient.setIfsc(benObj.getString("RIFSC"));
                                                        cfRecipient.setAcNo(benObj.getString("RACNO"));
                                                        cfRecipient.setStatusCode(benObj.getInt("ASTATUS"));
                                                        beneficiaries.add(cfRecipient);
                                                    }
                                                }
                                                // The OTP field is cleared so the next delete starts
                                                // with an empty input.
                                                getBeneficiaryOtpInput(CFMTSend_Activity.this).setText("");
                                                cfBasePage.showSuccessDialog(CFMTSend_Activity.this,"Beneficiary Deleted Successfully");
                                                // The adapter is refilled only when at least one
                                                // beneficiary remains. An empty result shows the
                                                // no-data text and hides the list.
                                                if (beneficiaries != null && beneficiaries.size() > 0) {
                                                    getBeneficiaryAdapter(CFMTSend_Activity.this).clearItems();
                                                    getBeneficiaryAdapter(CFMTSend_Activity.this).addItems(beneficiaries);
                                                getBeneficiaryAdapter(CFMTSend_Activity.this).notifyDataSetChanged();
                                                }
                                                else {
                                                    getNoDataView(CFMTSend_Activity.this).setVisibility(View.VISIBLE);
                                                    getRefreshLayout(CFMTSend_Activity.this).setVisibility(View.GONE);
                                                }
                                            }
                                        }else {
                                            cfBasePage.showErrorDialog(CFMTSend_Activity.this, j.getString("STMSG"));
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        cfBasePage.showErrorDialog(CFMTSend_Activity.this, getResources().getString(R.string.common_error));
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
                    // Dismissed in postSoapRequest's callbacks, or in its catch if building the
                    // request fails.
                    BasePage.showProgressDialog(CFMTSend_Activity.this);
                    String loginDetail ;
                    String soapAction;
                    // Branches on otpStage the same way as the submit handler: stage 1 resends the
                    // customer OTP for the main field's number, and any other stage resends the
                    // delete OTP for the saved sender and deleteRequestId.
                    if(getOtpStage(CFMTSend_Activity.this)==1){
                        loginDetail = RequestBuilder.buildCmLocationTypedRequest("CFBPRCOTP", getSenderMobileInput(CFMTSend_Activity.this).getText().toString());
                        soapAction ="CFBP_ResendCOTP";
                    }else{
                        loginDetail = RequestBuilder.buildCmRnoSubmitRequest("CFBPROTP", getPreferences(CFMTSend_Activity.this).getString(SenderPrefs.senderMobNoKey,""),getDeleteRequestId(CFMTSend_Activity.this));
                        soapAction ="CFBP_ResendROTP";
                    }
                    String soapRequest = basePage.buildSoapRequest(loginDetail, soapAction);

                    postSoapRequest(soapRequest,soapAction);
                }
            });

        }catch(Exception e){
            // Dismissing the progress dialog here covers a failure during setup, before any
            // request is in flight.
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            cfBasePage.showErrorDialog(this,getResources().getString(R.string.common_error));
        }
        addRecipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CFMTSend_Activity.this, CFAddRecipient.class);
                // Opens CFAddRecipient for a result. onActivityResult reloads the list through a
                // fresh login when the result is RESULT_OK.
                startActivityForResult(intent , RequestCodes.ADD_RECIPIENT);
            }
        });
      }

    /**
     * Static accessors like this one take the activity as an argument so that other classes in the
     * package can read its fields, as TransactionChargeCallback does for the log tag, the
     * CFBasePage and the selected beneficiary.
     */
    public static EditText getSenderMobileInput(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.senderMobileInput;
    }

    public static TextView getSenderUsedView(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.senderUsed;
    }

    public static CFBasePage getCfBasePage(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.cfBasePage;
    }

    /**
     * Rebuilds the beneficiary list view. See setupRecycler.
     */
    public static void callSetupRecycler(CFMTSend_Activity cfmtSend_activity) {
        cfmtSend_activity.setupRecycler();
    }

    /**
     * Fetches the charge for the given amount and mode (1 for IMPS, anything else for NEFT).
     */
    public static void callFetchTransactionCharge(CFMTSend_Activity cfmtSend_activity, String amount,int transferMode) {
        cfmtSend_activity.fetchTransactionCharge(amount,transferMode);
    }

    public static TextView getBeneficiaryListLabel(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.tvbeneficiarylist;
    }

    /**
     * May return null before a beneficiary is chosen and after the summary cancel button runs.
     */
    public static RecipientSummary getSelectedBeneficiary(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.selectedBeneficiary;
    }

    /**
     * Each setter in this group stores the value and returns it unchanged, so it can be used
     * inside an expression.
     */
    public static boolean setIsLocationSet(CFMTSend_Activity cfmtSend_activity, boolean isLocationSet) {
        cfmtSend_activity.isLocationSet = isLocationSet;
        return isLocationSet;
    }

    public static RecipientSummary setSelectedBeneficiary(CFMTSend_Activity cfmtSend_activity,
            RecipientSummary recipientSummary) {
        cfmtSend_activity.selectedBeneficiary = recipientSummary;
        return recipientSummary;
    }

    public static EasyLocationRequest getEasyLocationRequest(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.easyLocationRequest;
    }

    public static TextView getSummaryRecipientName(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.summaryRecipientName;
    }

    /**
     * Starts location updates with the given request through the EasyLocation base class.
     */
    public static void callRequestLocation(CFMTSend_Activity cfmtSend_activity,
            EasyLocationRequest locationRequest) {
        cfmtSend_activity.requestLocationUpdates(locationRequest);
    }

    public static TextView getSummaryRecipientAccount(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.summaryRecipientAccount;
    }

    public static View getRegistrationView(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.registrationView;
    }

    /**
     * Returns the summaryDialog field as it stands.
     */
    public static BottomDialog getSummaryDialog(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.summaryDialog;
    }

    public static LinearLayout getSenderInputContainer(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.senderInputLayout;
    }

    public static TextInputEditText getRegistrationMobileInput(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.registrationMobileInput;
    }

    public static LinearLayout getSenderDetailContainer(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.senderDetailLayout;
    }

    public static TextInputEditText getFirstNameInput(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.firstNameInput;
    }

    /**
     * SenderPrefs holds what the last login saved: the sender's mobile, the IMPS and NEFT flags,
     * and the location flag read by the send and location code.
     */
    public static SenderPrefs getPreferences(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.preferences;
    }

    public static TextInputEditText getLastNameInput(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.lastNameInput;
    }

    public static String getChargeAmount(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.chargeAmount;
    }

    public static TextInputEditText getAddress1Input(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.address1Input;
    }

    public static String setChargeAmount(CFMTSend_Activity cfmtSend_activity, String str) {
        cfmtSend_activity.chargeAmount = str;
        return str;
    }

    public static TextInputEditText getAddress2Input(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.address2Input;
    }

    /**
     * The entry point ConfirmTransactionListener uses to send the transfer once the user confirms
     * the charge.
     */
    public static void callRequestTransaction(CFMTSend_Activity cfmtSend_activity, String amount,int transferMode) {
        cfmtSend_activity.requestTransaction(amount,transferMode);
    }

    public static int getSenderStage(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.senderStage;
    }

    public static int getRefreshCount(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.refreshCount;
    }

    public static TextInputEditText getAddress3Input(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.address3Input;
    }

    public static int setRefreshCount(CFMTSend_Activity cfmtSend_activity, int i) {
        cfmtSend_activity.refreshCount = i;
        return i;
    }

    public static int setSenderStage(CFMTSend_Activity cfmtSend_activity, int i) {
        cfmtSend_activity.senderStage = i;
        return i;
    }

    /**
     * Pre-increments and returns the new value, so a count of 0 returns 1.
     */
    public static int incrementRefreshCount(CFMTSend_Activity cfmtSend_activity) {
        return ++cfmtSend_activity.refreshCount;
    }

    public static TextInputEditText getPincodeInput(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.pincodeInput;
    }

    public static TextInputEditText getAmountInput(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.amountInput;
    }

    public static TextInputEditText getCityInput(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.cityInput;
    }

    public static TextInputEditText getSmsPinInput(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.smsPinInput;
    }

    public static TextInputLayout getMobileLayout(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.mobileLayout;
    }

    public static RadioButton getImpsRadio(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.impsRadio;
    }

    public static TextInputLayout getFirstNameLayout(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.firstNameLayout;
    }

    public static TextInputLayout getLastNameLayout(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.lastNameLayout;
    }

    public static TextInputLayout getAddress1Layout(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.address1Layout;
    }

    public static TextInputLayout getAddress2Layout(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.address2Layout;
    }

    public static TextInputLayout getAddress3Layout(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.address3Layout;
    }

    public static TextInputLayout getPincodeLayout(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.pincodeLayout;
    }

    public static EditText getSenderOtpInput(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.senderOtpInput;
    }

    public static TextInputLayout getCityLayout(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.cityLayout;
    }

    public static Spinner getStateSpinner(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.stateSpinner;
    }

    /**
     * Returned as a raw ArrayList, so callers cast the elements, as the register handler does with
     * LabelItem.
     */
    public static ArrayList getStateList(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.stateList;
    }

    public static String getLogTag(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.logTag;
    }

    /**
     * Read by both OTP dialog handlers, where only the value 1 selects customer verification.
     */
    public static int getOtpStage(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.otpStage;
    }

    public static int setOtpStage(CFMTSend_Activity cfmtSend_activity, int otpStage) {
        cfmtSend_activity.otpStage = otpStage;
        return otpStage;
    }

    public static BottomDialog getRegistrationDialog(
            CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.registrationDialog;
    }

    public static BottomDialog setRegistrationDialog(
            CFMTSend_Activity cfmtSend_activity, BottomDialog registrationDialog) {
        cfmtSend_activity.registrationDialog = registrationDialog;
        return registrationDialog;
    }

    public static BottomDialog getOtpDialog(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.otpDialog;
    }

    public static BottomDialog setOtpDialog(CFMTSend_Activity cfmtSend_activity,
            BottomDialog otpDialog) {
        cfmtSend_activity.otpDialog = otpDialog;
        return otpDialog;
    }

    public static View getOtpView(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.otpView;
    }

    /**
     * Logs the given mobile in again. Beneficiaries in the reply are appended to the current list.
     */
    public static void callLoginCustomer(CFMTSend_Activity cfmtSend_activity,
            String mobile) {
        cfmtSend_activity.loginCustomer(mobile);
    }

    public static TextInputEditText getBeneficiaryOtpInput(
            CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.beneficiaryOtpInput;
    }

    public static BasePage getBasePage(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.basePage;
    }

    public static TextView getResendDbOtpView(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.resendDbOtpView;
    }

    /**
     * Null until onBankListLoaded stores a request id.
     */
    public static String getDeleteRequestId(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.deleteRequestId;
    }

    /**
     * Same raw-type note as getStateList. The list returned is the live field, not a copy.
     */
    public static ArrayList getBeneficiaries(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.beneficiaries;
    }

    public static TextView getNoDataView(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.nofound;
    }

    public static SwipeRefreshLayout getRefreshLayout(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.refreshLayout;
    }

    /**
     * Null until setupRecycler has run, which first happens after a login reply that contains
     * recipients.
     */
    public static BeneficiaryAdapter2 getBeneficiaryAdapter(
            CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.beneficiaryAdapter;
    }

    public static TextView getResendOtpView(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.resendOtpView;
    }

    public static TextView getSenderNameView(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.senderName;
    }

    public static TextView getSenderMobileView(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.senderMobNo;
    }

    public static TextView getSenderLimitView(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.senderLimit;
    }

    /**
     * Divides the pixel width by the display density and truncates. For example, 1080 px at
     * density 2.625 gives 411 dp.
     */
    public  int getScreenWidthDp() {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float widthPixels = metrics.widthPixels;
        float density = metrics.density;
        float widthDp = widthPixels / density;
        return (int) widthDp;
    }

    /**
     * Posts a prepared envelope through the shared OTP-resend response handling in
     * postSoapRequest.
     */
    public static void callPostSoapRequest(CFMTSend_Activity cfmtSend_activity,
            String soapRequest,
            String soapAction) {
        cfmtSend_activity.postSoapRequest(soapRequest, soapAction);
    }

    public static TextView getSenderRemainingView(CFMTSend_Activity cfmtSend_activity) {
        return cfmtSend_activity.senderRem;
    }

    /**
     * Stores the coordinates and the accuracy as strings through string concatenation. They are
     * overwritten by each new fix and sent as they are by requestTransaction.
     */
    @Override
    public void onLocationReceived(Location location) {
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        accuracy = location.getAccuracy() + "";
    }

    @Override
    public void onLocationPermissionGranted() {

    }

    @Override
    public void onLocationProviderDisabled() {
        // When location is enabled for the sender by the last login, updates are requested again
        // so that a transfer can still get coordinates.
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();
        if(preferences.getInt(SenderPrefs.locationEnableKey,0)==1){
            requestLocationUpdates(easyLocationRequest);
        }
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        // Same retry as in onLocationProviderDisabled, driven by the location flag saved at login.
        if(preferences.getInt(SenderPrefs.locationEnableKey,0)==1){
            requestLocationUpdates(easyLocationRequest);
        }
    }

    @Override
    public void onBackPressed() {
        Intent ourIntent;
        try {
            // The home-page class is looked up by name at run time, so the compiler does not check
            // that it exists.
            ourIntent = new Intent(CFMTSend_Activity.this, Class.forName("com.obnelia.HomePage"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ourIntent = null;
        }
        startActivity(ourIntent);
        // Slide transition for going back. The activity is not finished here.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Rebuilds the list from scratch on each call. A new adapter is created and filled from
     * beneficiaries, so calling it after another login replaces the earlier adapter instead of
     * adding to it.
     */
    public final void setupRecycler() {
        RecyclerView recyclerView= (RecyclerView) findViewById(R.id.recycler_view_recycler_view);
        // column count follows the screen width in dp
        if (getScreenWidthDp() >= 1200) {
            // For example, a width of 411 dp gets a single-column list, 900 dp gets two grid
            // columns, and 1280 dp gets three.
            recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        } else if (getScreenWidthDp() >= 800) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        beneficiaryAdapter = new BeneficiaryAdapter2(this);
        recyclerView.setAdapter(beneficiaryAdapter);
        // The adapter is given the activity's shared beneficiaries list.
        beneficiaryAdapter.addItems(beneficiaries);
        beneficiaryAdapter.addFooter();
        beneficiaryAdapter.removeFooter();
        // Looked up again and given colours and a refresh listener. This is the same view ID that
        // onCreate bound.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_recycler_view);
        refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red, R.color.google_yellow);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe does not reload from the server. After a delay of 2000 ms it calls
                // refreshAt with the cycling counter and stops the spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getRefreshCount(CFMTSend_Activity.this) > 4) {
                            setRefreshCount(CFMTSend_Activity.this, 0);
                        }
                        beneficiaryAdapter.refreshAt(incrementRefreshCount(CFMTSend_Activity.this));
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);

            }
        });
    }

    /**
     * Always shows the success message first. A non-empty list is copied into the existing
     * beneficiaries object, which keeps the list that setupRecycler and getBeneficiaries hand out,
     * and then the adapter is refilled. An empty or null list shows the no-data text instead.
     */
    @Override
    public void onBeneficiariesUpdated(ArrayList<RecipientSummary> beneficiaries) {
        cfBasePage.showSuccessDialog(this,"Beneficiary Added Successfully");
        if (beneficiaries != null && beneficiaries.size() > 0) {
            this.beneficiaries.clear();
            this.beneficiaries.addAll(beneficiaries);
            beneficiaryAdapter.clearItems();
            beneficiaryAdapter.addItems(this.beneficiaries);
        }
        else {
            nofound.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBeneficiarySelected(RecipientSummary selected) {

    }

    /**
     * A modeCode of 1 means an OTP is needed to finish the delete. otpStage becomes 2, the message
     * is put into the OTP input, and the OTP dialog opens. Any other mode treats the delete as
     * done and refreshes the list from the beneficiaries passed in.
     */
    @Override
    public void onBankListLoaded(String requestId, int modeCode, String message, ArrayList<RecipientSummary> beneficiaries) {
        try{
            // Stored first so that the OTP dialog's submit and resend handlers can send it
            // whichever branch follows.
            deleteRequestId=requestId;
            if(modeCode==1){
                otpStage=2;
                beneficiaryOtpInput.setText(message);
                // A new non-cancellable dialog is built around the shared otpView and replaces the
                // otpDialog field, so the cancel and submit handlers dismiss this one.
                BottomDialog.Builder otpBuilder = new BottomDialog.Builder(this);
                otpBuilder.setTitle("Delete Beneficiary OTP");
                otpBuilder.setIcon(AppConfig.getDialogIcon());
                otpBuilder.setCancelable(false);
                otpBuilder.setCustomView(otpView);
                otpDialog = otpBuilder.build();
                otpDialog.show();
            }else{
                otpStage=0;
                cfBasePage.showSuccessDialog(CFMTSend_Activity.this,"Beneficiary Deleted Successfully");
                // Same refill rule as onBeneficiariesUpdated: a non-empty list replaces the
                // contents, and an empty one shows the no-data text.
                if (beneficiaries != null && beneficiaries.size() > 0) {
                    this.beneficiaries.clear();
                    this.beneficiaries.addAll(beneficiaries);
                    beneficiaryAdapter.clearItems();
                    beneficiaryAdapter.addItems(this.beneficiaries);

                }
                else {
                    nofound.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.ADD_RECIPIENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Cleared first because loginCustomer's reply appends recipients to the existing
                // list instead of replacing it.
                beneficiaries.clear();
                loginCustomer(senderMobileInput.getText().toString());
            }
        }
    }

    /**
     * Logs the sender in and applies the reply. STCODE 0 means logged in, 2 offers registration, 3
     * asks for a sender OTP, and any other value shows the server message and brings back the
     * sender input. The mobile parameter is final so the status-2 dialog can prefill the
     * registration form with it.
     */
    public final void loginCustomer(final String mobile) {
        // Login uses the location-typed request builder, the same one the customer-OTP resend
        // uses.
        String loginDetail = RequestBuilder.buildCmLocationTypedRequest("CFBPCSL", mobile);
        String soapRequest = BasePage.buildSoapRequest(loginDetail, "CFBP_CustomerLogin");

        PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl()+"DMRService.asmx");
        request.setContentType("application/soap+xml");
        request.addByteBody(soapRequest.getBytes());
        request.setTag("CFBP_CustomerLogin");
        request.setPriority(com.androidnetworking.common.Priority.HIGH);

        request.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                if (error.getErrorCode() != 0) {
                    Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                    Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                    Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                } else {
                    Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                }
                cfBasePage.showErrorDialog(CFMTSend_Activity.this,getResources().getString(R.string.common_error));
                // A network failure returns the screen to stage 0, so the next submit starts the
                // flow over.
                setSenderStage(CFMTSend_Activity.this, 0);
            }

            @Override
            public void onResponse(String response) {
                // An empty reply is skipped and the stage is left unchanged.
                if(!response.isEmpty()) {
                    try{
                    // The same slicing as the other handlers. A reply without braces throws to the
                    // catch, which also resets the stage to 0.
                    JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                    Log.d(logTag, "" + jsonObject);
                    JSONObject j = jsonObject.getJSONObject("MRRESP");
                    int statusCode = j.getInt("STCODE");
                   if(statusCode==0) {
                       // Stage 1 is set before any details are parsed, so a missing key further
                       // down still ends in the catch's reset to 0.
                       setSenderStage(CFMTSend_Activity.this, 1);
                       View view = getCurrentFocus();
                       // Hides the soft keyboard from whichever view has focus. With no focused
                       // view there is nothing to hide.
                       if (view != null) {
                           InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                           imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                       }
                       JSONObject custObj = j.getJSONObject("STMSG");
                       // Saves CNO, CMNO, CNM, LIMIT, RVC, the IMPS and NEFT flags and LOCATION to
                       // SenderPrefs. The summary send button, requestTransaction, the delete-OTP
                       // request and the location callbacks all read these saved values later.
                       getPreferences(CFMTSend_Activity.this).saveSenderDetails(custObj.getInt("CNO"), custObj.getString("CMNO"), custObj.getString("CNM"),
                               custObj.getString("LIMIT"), custObj.getString("RVC"), custObj.getInt("IMPS"), custObj.getInt("NEFT"), custObj.getInt("LOCATION"));
                       getSenderNameView(CFMTSend_Activity.this).setText(custObj.getString("CNM"));
                       getSenderMobileView(CFMTSend_Activity.this).setText(custObj.getString("CMNO"));
                       getSenderLimitView(CFMTSend_Activity.this).setText(custObj.getString("LIMIT"));
                       getSenderRemainingView(CFMTSend_Activity.this).setText(custObj.getString("REM"));
                       // Shows the used and remaining amounts together. For example, USED "2000"
                       // and REM "23000" display as "2000/23000".
                       getSenderUsedView(CFMTSend_Activity.this).setText(custObj.getString("USED") + "/" + custObj.getString("REM"));

                       if (custObj.has("RECP")) {
                            // RECP may be an array or a single object, and either way the entries
                            // are appended to the existing list.
                            Object checkObject = custObj.get("RECP");
                                 if (checkObject instanceof JSONArray)
                                 {
                                           //It's an array
                                           JSONArray benArray = custObj.getJSONArray("RECP");
                                           for (int i = 0; i < benArray.length(); i++) {
                                               // Each recipient needs all eight keys, and a missing
                                               // one throws to the catch.
                                               JSONObject benObj = benArray.getJSONObject(i);
                                               RecipientSummary cfRecipient = new RecipientSummary();
                                               cfRecipient.setRecpNo(benObj.getString("RNO"));
                                               cfRecipient.setRecpId(benObj.getString("RID"));
                                               cfRecipient.setRecpName(benObj.getString("RNM"));
                                               cfRecipient.setMobile(benObj.getString("RMNO"));
                                               cfRecipient.setBankName(benObj.getString("RBNM"));
                                               cfRecipient.setIfsc(benObj.getString("RIFSC"));
                                               cfRecipient.setAcNo(benObj.getString("RACNO"));
                                               cfRecipient.setStatusCode(benObj.getInt("ASTATUS"));
                                               beneficiaries.add(cfRecipient);
                                           }
                                       }
                                       else if (checkObject instanceof JSONObject)
                                       {
                                           //It's an object
                                           JSONObject benObj = custObj.getJSONObject("RECP");
                                           // Unlike the delete-OTP handler, a single object here
                                           // is read without first checking for RNO.
                                           RecipientSummary cfRecipient = new RecipientSummary();
                                           cfRecipient.setRecpNo(benObj.getString("RNO"));
                                           cfRecipient.setRecpId(benObj.getString("RID"));
                                           cfRecipient.setRecpName(benObj.getString("RNM"));
                                           cfRecipient.setMobile(benObj.getString("RMNO"));
                                           cfRecipient.setBankName(benObj.getString("RBNM"));
                                           cfRecipient.setIfsc(benObj.getString("RIFSC"));
                                           cfRecipient.setAcNo(benObj.getString("RACNO"));
                                           cfRecipient.setStatusCode(benObj.getInt("ASTATUS"));
                                           beneficiaries.add(cfRecipient);
                                       }
                           // The list is rebuilt from everything in beneficiaries, including
                           // entries left from before this reply.
                           if (beneficiaries != null && beneficiaries.size() > 0) {
                               nofound.setVisibility(View.GONE);
                               refreshLayout.setVisibility(View.VISIBLE);
                               setupRecycler();
                           } else {
                               nofound.setVisibility(View.VISIBLE);
                               refreshLayout.setVisibility(View.GONE);
                           }
                       }else{
                           // With no RECP key, only the list label is hidden. The list view and
                           // the no-data text keep their current visibility.
                           getBeneficiaryListLabel(CFMTSend_Activity.this).setVisibility(View.GONE);
                       }
                        // Reset on every successful login.
                        isLocationSet=false;

                        invalidateOptionsMenu();
                        // Opens CF_MoneytrasferActivity with the number from the main field.
                        // Unlike the stage-0 submit path, no "page" extra is added.
                        Intent in = new Intent(CFMTSend_Activity.this, CF_MoneytrasferActivity.class);
                        in.putExtra("mobileno", getSenderMobileInput(CFMTSend_Activity.this).getText().toString());
                        startActivity(in);
                       // Location updates start only when the LOCATION flag saved just above is 1.
                       if(getPreferences(CFMTSend_Activity.this).getInt(SenderPrefs.locationEnableKey,0)==1){
                           callRequestLocation(CFMTSend_Activity.this, getEasyLocationRequest(CFMTSend_Activity.this));
                       }
                    }else if(statusCode==2){
                        // A status of 2 shows the server message in an error dialog, and its
                        // button opens registration.
                        com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog messageDialog = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog(CFMTSend_Activity.this);
                        messageDialog.setTitle(AppConfig.getDialogTitle());
                        messageDialog.setMessage(j.getString("STMSG"));
                        messageDialog.setColoredCircle(R.color.dialogErrorBackgroundColor);
                        messageDialog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white);
                        messageDialog.setCancelable(true);
                        messageDialog.setButtonText(getString(R.string.dialog_ok_button));
                        messageDialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
                        messageDialog.setButtonText(getString(R.string.dialog_ok_button));
                        messageDialog.setErrorButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                            @Override
                            public void exec() {
                                // The registration form is prefilled with the number that failed
                                // to log in. A new non-cancellable dialog is built around the
                                // shared registrationView each time.
                                getRegistrationMobileInput(CFMTSend_Activity.this).setText(mobile);
                                BottomDialog.Builder registrationBuilder = new BottomDialog.Builder(CFMTSend_Activity.this);
                                registrationBuilder.setTitle(getResources().getString(R.string.ntd_registration));
                                registrationBuilder.setIcon(AppConfig.getDialogIcon());
                                registrationBuilder.setCancelable(false);
                                registrationBuilder.setCustomView(getRegistrationView(CFMTSend_Activity.this));
                                setRegistrationDialog(CFMTSend_Activity.this, registrationBuilder.build());

                                getRegistrationDialog(CFMTSend_Activity.this).show();

                            }
                        });
                        messageDialog.show();
                    } else if(statusCode==3){
                       // Shows the OTP input, its layout and the resend link, and moves to stage 2
                       // so that the next submit verifies the OTP.
                       getSenderOtpInput(CFMTSend_Activity.this).setVisibility(View.VISIBLE);
                       senderOtpLayout.setVisibility(View.VISIBLE);
                       getResendOtpView(CFMTSend_Activity.this).setVisibility(View.VISIBLE);
                       setSenderStage(CFMTSend_Activity.this, 2);
                       cfBasePage.showErrorDialog(CFMTSend_Activity.this, j.getString("STMSG"));
                       // An OTP is requested right away through postSoapRequest, so the user does
                       // not need to tap resend first.
                       String loginDetail = RequestBuilder.buildCmLocationTypedRequest("NRCOTP",getSenderMobileInput(CFMTSend_Activity.this).getText().toString());
                       String soapRequest = basePage.buildSoapRequest(loginDetail, "NTD_ResendCOTP");
                       postSoapRequest(soapRequest,"NTD_ResendCOTP");
                    }else {
                        cfBasePage.showErrorDialog(CFMTSend_Activity.this, j.getString("STMSG"));
                        // Brings back the number input and hides the sender details, ready for
                        // another number.
                        getSenderInputContainer(CFMTSend_Activity.this).setVisibility(View.VISIBLE);
                        getSenderDetailContainer(CFMTSend_Activity.this).setVisibility(View.GONE);
                    }

                    } catch (Exception e) {
                        e.printStackTrace();
                        cfBasePage.showErrorDialog(CFMTSend_Activity.this, getResources().getString(R.string.common_error));
                        setSenderStage(CFMTSend_Activity.this, 0);
                    }
                }
            }
        });
    }

    /**
     * Verifies the sender OTP. On STCODE 0 it clears the OTP field and logs in again, and a
     * successful login then moves senderStage to 1. The caller shows the progress dialog, and both
     * callbacks dismiss it first.
     */
    public final void verifyCustomer(final String mobile, String otp) {
        String soapRequest = basePage.buildSoapRequest(RequestBuilder.buildCmOtpRequest("CFBPVC", mobile, otp), "CFBP_VerifyCustomer");
        PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        request.setContentType("application/soap+xml");
        request.addByteBody(soapRequest.getBytes());
        request.setTag("CFBP_VerifyCustomer");
        request.setPriority(com.androidnetworking.common.Priority.HIGH);
        request.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                BasePage.dismissProgressDialog();
                cfBasePage.showErrorDialog(CFMTSend_Activity.this, getResources().getString(R.string.common_error));
            }

            @Override
            public void onResponse(String response) {
                BasePage.dismissProgressDialog();
                try {
                    // Unlike the other handlers, an empty reply is not skipped here. It fails the
                    // substring and ends in the generic error dialog.
                    JSONObject j = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                    if (j.getInt("STCODE") == 0) {
                        getSenderOtpInput(CFMTSend_Activity.this).setText("");
                        loginCustomer(mobile);
                    } else {
                        // A wrong OTP shows the server message and keeps stage 2, so the user can
                        // correct the OTP and submit again.
                        cfBasePage.showErrorDialog(CFMTSend_Activity.this, j.getString("STMSG"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cfBasePage.showErrorDialog(CFMTSend_Activity.this, getResources().getString(R.string.common_error));
                }
            }
        });
    }

    /**
     * Asks the server for the charge on this amount and mode for selectedBeneficiary.
     * TransactionChargeCallback handles the reply and, after confirmation, calls
     * requestTransaction with the same amount and mode.
     */
    public final void fetchTransactionCharge(String amount,int transferMode) {
        try {
        final String transferAmount=amount;

        final int mode = transferMode;
        BasePage.showProgressDialog(CFMTSend_Activity.this);
        // The last three request fields are sent empty. If no beneficiary is selected, getRecpNo
        // throws, and the catch only dismisses the progress dialog and logs the trace.
        String requestDetail = RequestBuilder.buildFundTransferRequest("CFBPGTC", transferAmount, mode, preferences.getString(SenderPrefs.senderMobNoKey, ""), selectedBeneficiary.getRecpNo(), "", "", "");
        String soapRequest = BasePage.buildSoapRequest(requestDetail, "CFBP_GetTransactionCharge");
        PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        request.setContentType("application/soap+xml");
        request.addByteBody(soapRequest.getBytes());
        request.setTag("CFBP_GetTransactionCharge");
        request.setPriority(com.androidnetworking.common.Priority.HIGH);

        // The callback keeps the mode and the amount so the confirm dialog can show them and pass
        // them on.
        request.build().getAsString(new TransactionChargeCallback(CFMTSend_Activity.this, mode, transferAmount));
        }catch (Exception e){
            BasePage.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Shared sender for OTP resend requests. On STCODE 0 it disables both resend links. It then
     * puts any OTP in the reply into the sender OTP input, or clears that input when there is
     * none, and toasts STMSG.
     */
    public final void postSoapRequest(String soapRequest, String soapAction) {
        try {


            PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(soapRequest.getBytes());
            request.setTag(soapAction);
            request.setPriority(com.androidnetworking.common.Priority.HIGH);

            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                    } else {
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                    }
                    BasePage.dismissProgressDialog();
                    cfBasePage.showErrorDialog(CFMTSend_Activity.this, getResources().getString(R.string.common_error));
                }

                @Override
                public void onResponse(String response) {
                    if(!response.isEmpty()) {
                        try{
                            BasePage.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            JSONObject j = jsonObject.getJSONObject("MRRESP");
                            int statusCode = j.getInt("STCODE");
                            if(statusCode==0){
                               // The null check covers the case where the OTP view was never
                               // inflated in onCreate.
                               if(getResendDbOtpView(CFMTSend_Activity.this)!=null){
                                   getResendDbOtpView(CFMTSend_Activity.this).setEnabled(false);
                               }
                                getResendOtpView(CFMTSend_Activity.this).setEnabled(false);
                            }
                            // Runs for every status, so even a failed resend clears the sender OTP
                            // input when the reply has no OTP key.
                            if(j.has("OTP")) {
                                getSenderOtpInput(CFMTSend_Activity.this).setText(j.getString("OTP"));
                            }else{
                                getSenderOtpInput(CFMTSend_Activity.this).setText("");
                            }
                            Toast.makeText(CFMTSend_Activity.this,j.getString("STMSG"),Toast.LENGTH_LONG).show();

                        } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.dismissProgressDialog();
                                cfBasePage.showErrorDialog(CFMTSend_Activity.this, getResources().getString(R.string.common_error));
                            }
                    }
                }
            });


                }catch(Exception e){
                    // Covers failures while building or queueing the request, before any callback
                    // can run.
                    e.printStackTrace();
                    BasePage.dismissProgressDialog();
                    cfBasePage.showErrorDialog(CFMTSend_Activity.this,getResources().getString(R.string.common_error));
                }
            }

    /**
     * Sends the actual transfer. It runs only after the user taps Yes in the charge dialog,
     * through ConfirmTransactionListener, and reads selectedBeneficiary and the saved sender
     * mobile at that moment.
     */
    public final void requestTransaction(String amount, int mode) {
        try {
            // a location is required when the sender has location enabled
            if(preferences.getInt(SenderPrefs.locationEnableKey,0)==1 && longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()){
                cfBasePage.showErrorDialog(CFMTSend_Activity.this,"Location detail not found");
            }else {
                BasePage.showProgressDialog(CFMTSend_Activity.this);
                // Carries the longitude, latitude and accuracy strings from onLocationReceived
                // along with the amount and mode.
                String requestDetail = RequestBuilder.buildFundTransferDetailsRequest("CFBPTR", amount, mode, preferences.getString(SenderPrefs.senderMobNoKey, ""), selectedBeneficiary.getRecpNo(),longitude,latitude,accuracy);
                String soapRequest = BasePage.buildSoapRequest(requestDetail, "CFBP_TransactionRequest");

                // Only this request gets its own OkHttp client, with connect, read and write
                // timeouts of 3 minutes each. The other calls use the library's default client.
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                clientBuilder.connectTimeout(3, TimeUnit.MINUTES);
                clientBuilder.readTimeout(3, TimeUnit.MINUTES);
                clientBuilder.writeTimeout(3, TimeUnit.MINUTES);
                OkHttpClient okHttpClient = clientBuilder.build();

                PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                request.setContentType("application/soap+xml");
                request.addByteBody(soapRequest.getBytes());
                request.setTag("CFBP_TransactionRequest");
                request.setPriority(com.androidnetworking.common.Priority.HIGH);
                request.setOkHttpClient(okHttpClient);

                request.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(com.androidnetworking.error.ANError error) {
                        if (error.getErrorCode() != 0) {
                            Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                            Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                            Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                        }
                        BasePage.dismissProgressDialog();
                        cfBasePage.showErrorDialog(CFMTSend_Activity.this, getResources().getString(R.string.common_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                // The same brace slicing as the other handlers. A missing BALANCE,
                                // DISCOUNT, OS or LIMIT key after a zero status throws to the
                                // catch, which shows the generic error even though the server
                                // reported success.
                                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d(logTag, "" + jsonObject);
                                JSONObject j = jsonObject.getJSONObject("MRRESP");
                                int statusCode = j.getInt("STCODE");
                                BasePage.dismissProgressDialog();
                                if (statusCode == 0) {
                                    // On success it closes the summary dialog, stores the new
                                    // balance, discount balance and outstanding in the session,
                                    // shows the new limit, and resets the summary form with IMPS
                                    // selected.
                                    getSummaryDialog(CFMTSend_Activity.this).dismiss();
                                    cfBasePage.showSuccessDialog(CFMTSend_Activity.this, j.getString("STMSG"));
                                    SessionStore.setBalance(j.getString("BALANCE"));
                                    SessionStore.setDiscountBalance(j.getString("DISCOUNT"));
                                    SessionStore.setOutstanding(j.getString("OS"));
                                    getSenderLimitView(CFMTSend_Activity.this).setText(j.getString("LIMIT"));
                                    getSummaryRecipientName(CFMTSend_Activity.this).setText("");
                                    getSummaryRecipientAccount(CFMTSend_Activity.this).setText("");
                                    getImpsRadio(CFMTSend_Activity.this).setChecked(true);
                                    getAmountInput(CFMTSend_Activity.this).setText("");
                                    getSmsPinInput(CFMTSend_Activity.this).setText("");
                                    // Called last, after the session values above have been
                                    // updated.
                                    BasePage.sendBalanceUpdate(CFMTSend_Activity.this);
                                } else {
                                    // A non-zero status shows the server message and leaves the
                                    // summary dialog and its inputs as they were.
                                    cfBasePage.showErrorDialog(CFMTSend_Activity.this, j.getString("STMSG"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.dismissProgressDialog();
                                cfBasePage.showErrorDialog(CFMTSend_Activity.this, getResources().getString(R.string.common_error));
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Covers failures before the request is queued, such as no beneficiary being selected.
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            cfBasePage.showErrorDialog(this,getResources().getString(R.string.common_error));
                }
            }
}
