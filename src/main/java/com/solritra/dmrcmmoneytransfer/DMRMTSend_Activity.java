/*
 * Looks up a money-transfer sender by mobile number, shows the sender's limits and beneficiaries,
 * and runs registration, customer OTP verification, beneficiary-deletion OTP and the
 * charge-then-transfer flow against the SOAP service at AppConfig's base URL plus
 * "DMRService.asmx". Every call posts a SOAP envelope with AndroidNetworking, cuts the JSON out of
 * the reply between the first "{" and the last "}", and treats MRRESP.STCODE 0 as success.
 * Callbacks share state through fields: loginStage gates the submit button, pendingAction picks
 * which request the shared OTP dialog sends, and otpReferenceId, selectedRecipient and the
 * location strings feed later requests. A charge request hands off to TransactionChargeCallback,
 * whose confirmation comes back into requestTransaction. onCreate must inflate the three
 * bottom-dialog views before any response handler shows them.
 */
package com.solritra.dmrcmmoneytransfer;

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
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.common.RequestCodes;
import app.resources.RequestBuilder;
import app.adapter.LabelAdapter;
import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.model.LabelItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.remit.dmt.R;
import app.drawables.TransferPrefs;
import app.remit.beneficiary.BeneficiaryAdapter2;
import g.r.b.callbacks.TransferListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The TransferListener methods are where list-level events reach this screen; onDataLoaded handles
 * a deletion result that carries an OTP flag and a refreshed beneficiary list.
 */
public class DMRMTSend_Activity extends EasyLocationAppCompatActivity implements TransferListener {

    // 0 = not logged in, 1 = logged in, 2 = waiting for the customer OTP
    private int loginStage = 0;
    /**
     * Its click handler depends on loginStage: stage 0 opens the transfer screen, stage 2 verifies
     * the typed OTP, and stage 1 does nothing.
     */
    Button submitButton;
    /**
     * Inflated once in onCreate with no parent and reused for the amount/PIN entry dialog.
     */
    View sendDetailView;
    /**
     * Inflated once in onCreate and shown as the registration bottom dialog when login reports
     * status 2.
     */
    View registrationView;
    LinearLayout senderInputLayout, senderDetailLayout;
    /**
     * Holds the sender mobile number that login, verification, resend and the customer-OTP paths
     * all read at the time they run.
     */
    private EditText senderMobileEdit;
    /**
     * Hidden until login answers status 3; it is then made visible together with otpEdit and
     * resendOtpText.
     */
    private TextInputLayout otpLayout;
    private EditText otpEdit;
    /**
     * Shown in place of the list whenever a login or deletion leaves no beneficiaries.
     */
    private TextView emptyText;
    /**
     * Looked up in onCreate and again in setupRecyclerView, both times from the same view id.
     */
    private SwipeRefreshLayout refreshLayout;
    private ImageView addRecipientButton;
    private TextView senderNameText, senderMobileText, limitText, remainingLimitText, usedLimitText;
    /**
     * resendDbOtpText sits inside dbOtpView; a successful resend disables it, and the OTP dialog's
     * cancel button re-enables it.
     */
    private TextView resendOtpText, resendDbOtpText, beneficiaryListText;
    String tag = DMRMTSend_Activity.class.getSimpleName();
    /**
     * Builds SOAP envelopes, shows the state list and toast dialogs, and owns the static progress
     * dialog used across every request.
     */
    private BasePage basePage;
    /**
     * Holds the sender details saved at login, including the IMPS, NEFT and location flags that
     * the send button and location callbacks read.
     */
    private TransferPrefs sessionPrefs;
    /**
     * Shared by login, deletion and the adapter; login appends to it, so callers that want a fresh
     * list clear it first.
     */
    private ArrayList<Beneficiary> recipientList;
    private BeneficiaryAdapter2 recipientAdapter;
    /**
     * Each is built inside a click or response handler, so none of them exists before its flow has
     * started.
     */
    private BottomDialog sendDetailDialog, registrationDialog, dbOtpDialog;
    /**
     * benOtpEdit is in dbOtpView, which serves both the add-customer OTP and the
     * delete-beneficiary OTP, told apart by pendingAction.
     */
    private TextInputEditText amountEdit, pinEdit, regMobileEdit, benOtpEdit;
    private RadioButton impsRadio;
    private TextInputEditText firstNameEdit, lastNameEdit, addr1Edit, addr2Edit, addr3Edit, pincodeEdit, cityEdit;
    private TextInputLayout mobileLayout, firstNameLayout, lastNameLayout, addr1Layout, addr2Layout, addr3Layout, pincodeLayout;
    private TextInputLayout cityLayout;
    private TextView summaryNameText, summaryAccountText;
    /**
     * Shows the success and error dialogs on this screen; TransactionChargeCallback also reaches
     * it through this package-visible field.
     */
    DMRCMBasePage dmrBasePage;
    private Spinner stateSpinner;
    /**
     * Replaced in onCreate by the list read from the state table; it fills the registration state
     * spinner.
     */
    private ArrayList<LabelItem> stateList;
    private View dbOtpView;
    /**
     * Read by requestTransactionCharge, requestTransaction and TransactionChargeCallback; it has
     * to be set before a charge is requested, since those paths dereference it, and the amount
     * dialog's cancel button clears it.
     */
    Beneficiary selectedRecipient;
    /**
     * Set by onDataLoaded and sent with the delete-beneficiary OTP submit and resend requests.
     */
    private String otpReferenceId;
    // 1 = customer verification OTP, 2 = delete beneficiary OTP
    private int pendingAction, refreshCount = 0;
    /**
     * Cleared after a successful login, just before the options menu is invalidated.
     */
    private boolean menuRefresh;
    private com.akhgupta.easylocation.EasyLocationRequest easyLocationRequest;

    /**
     * charge holds the STMSG of the last charge reply, set or reset by TransactionChargeCallback.
     * The three location strings stay empty until onLocationReceived runs, and requestTransaction
     * sends them with the transfer.
     */
    String charge = "", longitude = "", latitude = "", accuracy = "";

    /**
     * Converts the physical width to density-independent pixels; for example, 1080 px at density
     * 2.625 gives 411 dp after truncation.
     */
    public int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Rebuilds the beneficiary list view from recipientList; it runs after each successful login
     * that returns beneficiaries, so the adapter is recreated every time.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view_recycler_view);

        int screenWidthDp = getScreenWidthDp();
        RecyclerView.LayoutManager layoutManager;
        // Picks columns by width: 1200 dp or more gives a 3-column grid, 800 to 1199 dp gives 2
        // columns, and anything narrower gives a single vertical list; a 411 dp phone gets the
        // list.
        if (screenWidthDp >= 1200) {
            layoutManager = new GridLayoutManager(this, 3);
        } else if (screenWidthDp >= 800) {
            layoutManager = new GridLayoutManager(this, 2);
        } else {
            layoutManager = new LinearLayoutManager(this);
        }
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter built each call, so rows held by an earlier adapter are dropped rather
        // than merged.
        recipientAdapter = new BeneficiaryAdapter2(this);
        recyclerView.setAdapter(recipientAdapter);

        // Passes the whole shared list; the adapter receives whatever login has appended so far.
        recipientAdapter.addItems(recipientList);
        recipientAdapter.addFooter();
        recipientAdapter.removeFooter();

        refreshLayout = findViewById(R.id.swipe_refresh_layout_recycler_view);
        refreshLayout.setColorSchemeResources(
                R.color.google_blue,
                R.color.google_green,
                R.color.google_red,
                R.color.google_yellow
        );
        // A pull to refresh does not reload from the server; it only passes the next counter value
        // to the adapter after a delay.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 2 seconds the counter advances and wraps: 4 becomes 5, then 5 is reset to
                // 0 and incremented to 1, so the adapter sees 1, 2, 3, 4, 5, 1, and so on; the
                // spinner is then stopped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshCount > 4)
                            refreshCount = 0;
                        recipientAdapter.onItemChanged(++refreshCount);
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Nothing is needed here: location updates are started after login, and again from the
     * provider and permission callbacks, only when the sender's location flag is 1.
     */
    @Override
    public void onLocationPermissionGranted() {

    }

    @Override
    public void onTabSelected(int position) {

    }

    @Override
    public void onOperatorSelected(Beneficiary operator) {
    }

    /**
     * Handles a deletion result. otpRequired 1 opens the shared OTP dialog for the deletion; any
     * other value treats the deletion as done and swaps in the returned list. Every exception is
     * swallowed, so a failure here shows nothing.
     */
    @Override
    public void onDataLoaded(String otpReferenceId, int otpRequired, String message, ArrayList<Beneficiary> recipientList) {
        try {
            // Stored before branching so that the OTP submit and resend handlers can send this
            // reference later.
            this.otpReferenceId = otpReferenceId;
            if (otpRequired == 1) {
                // Value 2 makes the shared OTP dialog's submit and resend buttons use the
                // delete-beneficiary requests rather than customer verification.
                pendingAction = 2;
                // Puts the message argument into the OTP field, so the dialog opens with that text
                // already filled in.
                benOtpEdit.setText(message);
                BottomDialog.Builder builder = new BottomDialog.Builder(this);
                builder.setTitle("Delete Beneficiary OTP");
                builder.setIcon(AppConfig.getDialogIcon());
                builder.setCancelable(false);
                // The same dbOtpView instance is reused for every OTP dialog, so onCreate must
                // have inflated it first.
                builder.setCustomView(dbOtpView);
                dbOtpDialog = builder.build();
                dbOtpDialog.show();
            } else {
                pendingAction = 0;
                dmrBasePage.showSuccessDialog(DMRMTSend_Activity.this, "Beneficiary Deleted Successfully");
                // A null or empty list hides the list behind the empty text and leaves the
                // adapter's old rows in place; otherwise the shared list and the adapter are both
                // replaced with the new entries.
                if (recipientList != null && recipientList.size() > 0) {
                    this.recipientList.clear();
                    this.recipientList.addAll(recipientList);
                    recipientAdapter.clearItems();
                    recipientAdapter.addItems(this.recipientList);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Opens the home screen, whose class is resolved by name at runtime, with a slide animation;
     * super is not called, so this activity is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent homeIntent = null;
        try {
            homeIntent = new Intent(DMRMTSend_Activity.this,
                    Class.forName("com.obnelia.HomePage"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();

    }

    /**
     * While the sender's location flag is 1, losing the provider triggers a new location request,
     * which re-prompts through the library's settings dialog.
     */
    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();
        if (sessionPrefs.getInt(TransferPrefs.locationEnableKey, 0) == 1) {
            requestLocationUpdates(easyLocationRequest);
        }
    }

    /**
     * Same retry as for a disabled provider: with the location flag at 1, a denial leads straight
     * to another request.
     */
    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        if (sessionPrefs.getInt(TransferPrefs.locationEnableKey, 0) == 1) {
            requestLocationUpdates(easyLocationRequest);
        }
    }

    /**
     * Stores each value as its decimal string, for example a latitude of 12.97 becomes "12.97";
     * requestTransaction sends these strings as they are.
     */
    @Override
    public void onLocationReceived(Location location) {
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        accuracy = location.getAccuracy() + "";
    }

    /**
     * When the add-recipient screen returns RESULT_OK, the list is cleared and login is repeated;
     * login appends recipients, so without the clear every entry would appear twice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.ADD_RECIPIENT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                recipientList.clear();
                requestCustomerLogin(senderMobileEdit.getText().toString());
            }
        }
    }

    /**
     * Binds the main views, builds the amount, registration and OTP bottom-dialog views with their
     * button handlers, and prepares the location request. No server call is made until the user
     * acts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dmrcm_mt_sendmoney_activity);

        submitButton = findViewById(R.id.btnSubmit);
        senderMobileEdit = findViewById(R.id.senderMob);

        //sender input
        senderInputLayout = findViewById(R.id.senderInputLayout);
        //sender detail & recipient list
        senderDetailLayout = findViewById(R.id.senderDetailLayout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_recycler_view);
        addRecipientButton = findViewById(R.id.add_recepient);
        senderNameText = findViewById(R.id.sender_name);
        senderMobileText = findViewById(R.id.sender_mobile);
        limitText = findViewById(R.id.sender_limit);
        remainingLimitText = findViewById(R.id.sender_rem);
        usedLimitText = findViewById(R.id.sender_used);
        emptyText = findViewById(R.id.nofound);
        otpEdit = findViewById(R.id.senderOTP);
        otpLayout = findViewById(R.id.txtsenderOTP);
        resendOtpText = findViewById(R.id.resendOTPTxt);
        beneficiaryListText = findViewById(R.id.tvbeneficiarylist);

        // These helpers must exist before the dialog setup below, which uses stateList and
        // dmrBasePage.
        basePage = new BasePage();
        sessionPrefs = new TransferPrefs(this);
        recipientList = new ArrayList<>();
        dmrBasePage = new DMRCMBasePage();
        stateList = new ArrayList<>();
        basePage.setHomeTitle(getResources().getString(R.string.dmt2));
        // Overwrites the empty list created just above; the registration spinner further down is
        // built from this result.
        stateList = basePage.getStateList(this, AppDatabaseHelper.stateInfoTable);

        // An empty mobile shows an error. Otherwise loginStage decides: 0 opens
        // DMR_MTMoneytrasferActivity with the number and the "sendmoney" page extra, 2 requires an
        // OTP and sends it for verification, and 1 does nothing.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String senderMobnoString = senderMobileEdit.getText().toString();
                if (senderMobnoString.isEmpty() || senderMobnoString.equals("")) {
                    dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, "Kindly Provide Sender Mobile No.");
                }
                else {
                    if (loginStage == 0) {
                        Intent i = new Intent(DMRMTSend_Activity.this, DMR_MTMoneytrasferActivity.class);
                        i.putExtra("mobileno", senderMobileEdit.getText().toString());
                        i.putExtra("page", "sendmoney");
                        startActivity(i);
                    } else if (loginStage == 2) {
                        String otp = otpEdit.getText().toString();
                        if (otp.length() == 0) {
                            dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, "Kindly Provide OTP");
                        } else {
                            // The progress dialog opened here is dismissed in
                            // requestVerifyCustomer's callbacks.
                            BasePage.showProgressDialog(DMRMTSend_Activity.this);
                            requestVerifyCustomer(senderMobnoString, otp);
                        }
                    }
                }
            }
        });

        // Resends the customer OTP for the mobile in the sender field; a successful resend
        // disables this link.
        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String requestText = basePage.buildSoapRequest(RequestBuilder.buildCmLocationRequest("CFBPRCOTP", senderMobileEdit.getText().toString()), "CFBP_ResendCOTP");
                requestResendOtp(requestText, "CFBP_ResendCOTP");
            }
        });

        //AmountDialog
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            sendDetailView = inflater.inflate(R.layout.dmrcm__send_detail_custom_view, null);

            Button cancelBtn = sendDetailView.findViewById(R.id.bottomDialog_cancel);
            Button sendBtn = sendDetailView.findViewById(R.id.bottomDialog_send);

            amountEdit = sendDetailView.findViewById(R.id.send_amount);
            pinEdit = sendDetailView.findViewById(R.id.smsPin);
            RadioButton neftRadio = sendDetailView.findViewById(R.id.radioNEFT);
            impsRadio = sendDetailView.findViewById(R.id.radioIMPS);

            summaryNameText = sendDetailView.findViewById(R.id.summary_recepient_name);
            summaryAccountText = sendDetailView.findViewById(R.id.summary_recepient_acno);
            TextView bankText = sendDetailView.findViewById(R.id.sender_bank);

            // Validates the amount and PIN locally, then asks the server for the transaction
            // charge; the transfer itself only starts after the user confirms in the dialog that
            // the charge reply opens.
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The send is allowed when at least one of the NEFT or IMPS status flags saved
                    // at login is non-zero; when both are 0 the service is reported unavailable.
                    if (sessionPrefs.getInt(TransferPrefs.neftStatusKey, 0) != 0 || sessionPrefs.getInt(TransferPrefs.impsStatusKey, 0) != 0) {
                        String amountString = amountEdit.getText().toString();
                        String pinString = pinEdit.getText().toString();
                        if (amountString.length() <= 0) {
                            dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, "Kindly Enter Amount");
                        } else if (!pinString.equals(SessionStore.getSmsPassword())) {
                            dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, "Kindly Check SMS Pin");
                        } else {
                            // Mode 1 is IMPS and 2 is NEFT; TransactionChargeCallback uses the
                            // same numbers when it labels the confirmation.
                            int trnMode = impsRadio.isChecked() ? 1 : 2;
                            requestTransactionCharge(amountString, trnMode);
                        }
                    } else {
                        dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, "Temporary Services Not Available");
                    }
                }
            });
            // Clears the selection and every entry field, and resets the mode to IMPS, so the next
            // beneficiary starts from a blank form.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedRecipient = null;
                    amountEdit.setText("");
                    pinEdit.setText("");
                    summaryNameText.setText("");
                    summaryAccountText.setText("");
                    impsRadio.setChecked(true);
                    sendDetailDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            dmrBasePage.showErrorDialog(this, getResources().getString(R.string.common_error));
        }

        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            registrationView = inflater.inflate(R.layout.dmrcm_registration_custom_layout, null);

            Button cancelBtn = registrationView.findViewById(R.id.bottomDialog_cancel);
            Button registerBtn = registrationView.findViewById(R.id.bottomDialog_register);

            regMobileEdit = registrationView.findViewById(R.id.SenderMob);
            mobileLayout = registrationView.findViewById(R.id.txt_SenderMob);
            firstNameEdit = registrationView.findViewById(R.id.SenderFName);
            firstNameLayout = registrationView.findViewById(R.id.txt_SenderFName);
            lastNameEdit = registrationView.findViewById(R.id.SenderLName);
            lastNameLayout = registrationView.findViewById(R.id.txt_SenderLName);
            addr1Edit = registrationView.findViewById(R.id.SenderAddr1);
            addr1Layout = registrationView.findViewById(R.id.txt_SenderAddr1);
            addr2Edit = registrationView.findViewById(R.id.SenderAddr2);
            addr2Layout = registrationView.findViewById(R.id.txt_SenderAddr2);
            addr3Edit = registrationView.findViewById(R.id.SenderAddr3);
            addr3Layout = registrationView.findViewById(R.id.txt_SenderAddr3);
            pincodeEdit = registrationView.findViewById(R.id.SenderPincode);
            pincodeLayout = registrationView.findViewById(R.id.txt_SenderPincode);
            cityEdit = registrationView.findViewById(R.id.SenderCity);
            cityLayout = registrationView.findViewById(R.id.txt_SenderCity);

            stateSpinner = registrationView.findViewById(R.id.senderState);

            // LabelAdapter shows the LabelItem entries of stateList in the spinner; the spinner
            // position indexes the same list when the request is built.
            ArrayAdapter<LabelItem> stateAdapter = new LabelAdapter(this, R.layout.listview_raw, stateList);
            stateAdapter.notifyDataSetChanged();
            stateSpinner.setAdapter(stateAdapter);

            // Selects the first state whose id equals the session's state id and also writes its
            // name into the third address field; the flag ends the loop right after that match.
            // With no match, the spinner keeps its default position.
            boolean isLatestStateFound = false;
            for (int i = 0; i < stateList.size(); ++i) {
                if (stateList.get(i).getStateId() == SessionStore.getStateId()) {
                    isLatestStateFound = true;
                    addr3Edit.setText(stateList.get(i).getStateName());
                    stateSpinner.setSelection(i);
                }
                if (isLatestStateFound)
                    break;
            }
            // Pre-fills the form from the session: both address lines and the city all get the
            // same session address, and the pincode gets the session pincode.
            addr1Edit.setText(SessionStore.getAddress());
            addr2Edit.setText(SessionStore.getAddress());
            cityEdit.setText(SessionStore.getAddress());
            pincodeEdit.setText(SessionStore.getPincode());

            registerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String senderMobileNo = regMobileEdit.getText().toString();
                    String senderFirstName = firstNameEdit.getText().toString();
                    String senderLastName = lastNameEdit.getText().toString();
                    String senderAddr1 = addr1Edit.getText().toString();
                    String senderAddr2 = addr2Edit.getText().toString();
                    String senderAddr3 = addr3Edit.getText().toString();
                    String senderPincode = pincodeEdit.getText().toString();
                    String senderCity = cityEdit.getText().toString();

                    // The checks run in field order and stop at the first failure, which gets the
                    // error and the focus. For example, a 5-digit mobile stops at the 10-digit
                    // message, and nothing below it is checked.
                    if (senderMobileNo.isEmpty()) {
                        mobileLayout.setError("Kindly Provide Sender Mobile No.");
                        mobileLayout.requestFocus();
                    } else if (senderMobileNo.length() != 10) {
                        mobileLayout.setError("Kindly Provide 10 Digit Sender Mobile No.");
                        mobileLayout.requestFocus();
                    } else if ((senderMobileNo.length() != 10)) {
                        mobileLayout.setError("Kindly Provide 10 Digit Sender Mobile No.");
                        mobileLayout.requestFocus();
                    } else if (senderFirstName.isEmpty()) {
                        // Each later branch turns off the error of the field checked just before
                        // it, so fixing fields one at a time clears the earlier message.
                        mobileLayout.setErrorEnabled(false);
                        firstNameLayout.setError("Kindly Provide Sender Name");
                        firstNameLayout.requestFocus();
                    } else if (senderLastName.isEmpty()) {
                        firstNameLayout.setErrorEnabled(false);
                        lastNameLayout.setError("Kindly Provide Sender Name");
                        lastNameLayout.requestFocus();
                    } else if (senderAddr1.isEmpty()) {
                        lastNameLayout.setErrorEnabled(false);
                        addr1Layout.setError("Kindly Provide Sender Address");
                        addr1Layout.requestFocus();
                    } else if (senderAddr2.isEmpty()) {
                        addr1Layout.setErrorEnabled(false);
                        addr2Layout.setError("Kindly Provide Sender Address");
                        addr2Layout.requestFocus();
                    } else if (senderAddr3.isEmpty()) {
                        addr2Layout.setErrorEnabled(false);
                        addr3Layout.setError("Kindly Provide Sender Address");
                        addr3Layout.requestFocus();
                    } else if (senderPincode.isEmpty()) {
                        addr3Layout.setErrorEnabled(false);
                        pincodeLayout.setError("Kindly Provide Sender Pincode");
                        pincodeLayout.requestFocus();
                    } else if (senderCity.isEmpty()) {
                        pincodeLayout.setErrorEnabled(false);
                        cityLayout.setError("Kindly Provide Sender City");
                        cityLayout.requestFocus();
                    } else if (stateSpinner.getSelectedItemPosition() < 0) {
                        basePage.showToastDialog(DMRMTSend_Activity.this, "Kindly Select Sender State", R.drawable.error);
                    } else {
                        // The state is sent by name, taken from stateList at the spinner's
                        // position, rather than by id.
                        String requestText = RequestBuilder.buildCustomerRegistrationRequest("CFBPCENR", senderMobileNo, senderFirstName, senderLastName, senderAddr1, senderAddr2, senderAddr3, senderPincode, senderCity, stateList.get(stateSpinner.getSelectedItemPosition()).getStateName());
                        String soapEnvelope = basePage.buildSoapRequest(requestText, "CFBP_CustomerEnroll");
                        BasePage.showProgressDialog(DMRMTSend_Activity.this);
                        com.androidnetworking.common.ANRequest.PostRequestBuilder registerRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        registerRequest.setContentType("application/soap+xml");
                        registerRequest.addByteBody(soapEnvelope.getBytes());
                        registerRequest.setTag("CFBP_CustomerEnroll");
                        registerRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                        // The progress dialog opened above is dismissed in onError and inside the
                        // parse of onResponse.
                        registerRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError anError) {
                                // handle error
                                BasePage.dismissProgressDialog();
                                if (anError.getErrorCode() != 0) {
                                    // error response received from server
                                    Log.d(tag, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(tag, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                String responseText = "";
                                Log.d(tag, response);
                                if (!response.isEmpty()) {
                                    try {
                                        // The reply wraps JSON text inside the SOAP envelope, so
                                        // the text from the first "{" to the last "}" is cut out;
                                        // a reply such as <r>{"MRRESP":{"STCODE":0}}</r> yields
                                        // {"MRRESP":{"STCODE":0}}. With no braces, indexOf returns
                                        // -1, substring throws, and the catch shows the common
                                        // error.
                                        responseText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObj = new JSONObject(responseText);
                                        Log.d(tag, "" + jsonObj);
                                        JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                                        int statusCode = jsonObject.getInt("STCODE");
                                        BasePage.dismissProgressDialog();
                                        if (statusCode == 0) {
                                            // On status 0 the registration dialog closes, and
                                            // OTPREQ decides the next step: 1 opens the shared OTP
                                            // dialog in customer-verification mode, any other
                                            // value logs the sender in at once.
                                            int otpRequired = jsonObject.getInt("OTPREQ");
                                            // pendingAction 1 makes the OTP dialog's submit send
                                            // the customer verification for the number in the
                                            // sender field, which is not the registration field
                                            // that was just cleared.
                                            pendingAction = 1;
                                            regMobileEdit.setText("");
                                            registrationDialog.dismiss();
                                            if (otpRequired == 1) {
                                                pendingAction = 1;
                                                BottomDialog.Builder builder = new BottomDialog.Builder(DMRMTSend_Activity.this);
                                                builder.setTitle("Add Customer OTP");
                                                builder.setIcon(AppConfig.getDialogIcon());
                                                builder.setCancelable(false);
                                                builder.setCustomView(dbOtpView);
                                                dbOtpDialog = builder.build();
                                                dbOtpDialog.show();
                                            } else {
                                                pendingAction = 0;
                                                // Logs in with the number typed into the
                                                // registration form, so the screen loads the newly
                                                // enrolled sender.
                                                requestCustomerLogin(senderMobileNo);

                                                dmrBasePage.showSuccessDialog(DMRMTSend_Activity.this, jsonObject.getString("STMSG"));
                                            }
                                        } else {
                                            dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, jsonObject.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        BasePage.dismissProgressDialog();
                                        dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // Clears the name and address fields, closes the dialog and resets pendingAction; the
            // mobile field is left as it is.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstNameEdit.setText("");
                    lastNameEdit.setText("");
                    addr1Edit.setText("");
                    addr2Edit.setText("");
                    addr3Edit.setText("");
                    pincodeEdit.setText("");
                    cityEdit.setText("");
                    registrationDialog.dismiss();
                    pendingAction = 0;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This one view is shown by both the add-customer and the delete-beneficiary OTP
            // dialogs, and its buttons branch on pendingAction when clicked.
            dbOtpView = inflater.inflate(R.layout.dmrcm_db_otp_custom_layout, null);

            Button cancelBtn = dbOtpView.findViewById(R.id.bottomDialog_cancel);
            Button submitBtn = dbOtpView.findViewById(R.id.bottomDialog_submit);

            benOtpEdit = dbOtpView.findViewById(R.id.benOTP);
            resendDbOtpText = dbOtpView.findViewById(R.id.resendDBOTPTxt);

            // Besides closing the dialog, this re-enables the resend link, which a successful
            // resend had disabled.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    benOtpEdit.setText("");
                    resendDbOtpText.setEnabled(true);
                    dbOtpDialog.dismiss();
                }
            });

            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String otp = benOtpEdit.getText().toString();
                    if (otp.isEmpty() || otp.equals("")) {
                        dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, "Kindly Enter OTP");
                    } else {
                        BasePage.showProgressDialog(DMRMTSend_Activity.this);
                        String requestText = "";
                        String soapAction = "";
                        // pendingAction 1 verifies the customer with the mobile from the sender
                        // field. Any other value submits the delete-beneficiary OTP with the
                        // sender mobile saved at login and the otpReferenceId stored by
                        // onDataLoaded.
                        if (pendingAction == 1) {
                            requestText = RequestBuilder.buildCmOtpRequest("CFBPVC", senderMobileEdit.getText().toString(), otp);
                            soapAction = "CFBP_VerifyCustomer";
                        } else {
                            requestText = RequestBuilder.buildCmRnoOtpRequest("CFBPSDBOTP", sessionPrefs.getString(TransferPrefs.senderMobNoKey, ""), otpReferenceId, otp);
                            soapAction = "CFBP_SubmitDBOTP";
                        }
                        String finalSoapAction = soapAction;
                        String soapEnvelope = basePage.buildSoapRequest(requestText, finalSoapAction);
                        com.androidnetworking.common.ANRequest.PostRequestBuilder resendOtpRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        resendOtpRequest.setContentType("application/soap+xml");
                        resendOtpRequest.addByteBody(soapEnvelope.getBytes());
                        resendOtpRequest.setTag(finalSoapAction);
                        resendOtpRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                        resendOtpRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError anError) {
                                // handle error
                                if (anError.getErrorCode() != 0) {
                                    // error response received from server
                                    Log.d(tag, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(tag, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                BasePage.dismissProgressDialog();
                                dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                String responseText = "";
                                Log.d(tag, response);
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgressDialog();
                                        responseText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObj = new JSONObject(responseText);
                                        Log.d(tag, "" + jsonObj);
                                        JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                                        int statusCode = jsonObject.getInt("STCODE");
                                        // On success, pendingAction 1 reports the message and logs
                                        // in again to load the verified sender; otherwise the
                                        // reply's STMSG carries the beneficiaries left after the
                                        // deletion, which replace the shared list.
                                        if (statusCode == 0) {
                                            dbOtpDialog.dismiss();
                                            if(pendingAction == 1) {
                                                dmrBasePage.showSuccessDialog(DMRMTSend_Activity.this, jsonObject.getString("STMSG"));
                                                requestCustomerLogin(senderMobileEdit.getText().toString());
                                            }
                                            else{
                                                recipientList.clear();
                                                // STMSG comes as an array when several beneficiaries
                                                // remain and as a single object when one remains. An
                                                // object without RNO adds nothing, so the list stays
                                                // empty and the empty text is shown.
                                                Object obj = jsonObject.get("STMSG");
                                                if (obj instanceof JSONArray) {
                                                    JSONArray resultArray = jsonObject.getJSONArray("STMSG");
                                                    for (int i = 0; i < resultArray.length(); i++) {
                                                        JSONObject recipObject = resultArray.getJSONObject(i);

                                                        Beneficiary recipent = new Beneficiary();
                                                        recipent.setRecipientNo(recipObject.getString("RNO"));
                                                        recipent.setRecipientId(recipObject.getString("RID"));
                                                        recipent.setRecipientName(recipObject.getString("RNM"));
                                                        recipent.setRecipientMobile(recipObject.getString("RMNO"));
                                                        recipent.setBankName(recipObject.getString("RBNM"));
                                                        recipent.setIfscCode(recipObject.getString("RIFSC"));
                                                        recipent.setAccountNumber(recipObject.getString("RACNO"));
                                                        recipent.setAccountStatus(recipObject.getInt("ASTATUS"));
                                                        recipientList.add(recipent);
                                                    }
                                                }
                                                else if (obj instanceof JSONObject) {
                                                    JSONObject recipObject = jsonObject.getJSONObject("STMSG");
                                                    if(recipObject.has("RNO")) {
                                                        Beneficiary recipent = new Beneficiary();
                                                        recipent.setRecipientNo(recipObject.getString("RNO"));
                                                        recipent.setRecipientId(recipObject.getString("RID"));
                                                        recipent.setRecipientName(recipObject.getString("RNM"));
                                                        recipent.setRecipientMobile(recipObject.getString("RMNO"));
                                                        recipent.setBankName(recipObject.getString("RBNM"));
                                                        recipent.setIfscCode(recipObject.getString("RIFSC"));
                                                        recipent.setAccountNumber(recipObject.getString("RACNO"));
                                                        recipent.setAccountStatus(recipObject.getInt("ASTATUS"));
                                                        recipientList.add(recipent);
                                                    }
                                                }
                                                // Clears the OTP field here only; the
                                                // customer-verification branch above leaves the
                                                // typed OTP in place.
                                                benOtpEdit.setText("");
                                                dmrBasePage.showSuccessDialog(DMRMTSend_Activity.this, "Beneficiary Deleted Successfully");
                                                if (recipientList != null && recipientList.size() > 0) {
                                                    recipientAdapter.clearItems();
                                                    recipientAdapter.addItems(recipientList);
                                                    recipientAdapter.notifyDataSetChanged();
                                                } else {
                                                    emptyText.setVisibility(View.VISIBLE);
                                                    refreshLayout.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        else {
                                            dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, jsonObject.getString("STMSG"));
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
                                        BasePage.dismissProgressDialog();
                                    }
                                }
                            }
                        });
                    }
                }
            });
            //FOR NEW OTP at the end of dialog
            resendDbOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BasePage.showProgressDialog(DMRMTSend_Activity.this);
                    String requestText = "";
                    String soapAction = "";
                    if (pendingAction == 1) {
                        requestText = RequestBuilder.buildCmLocationTypedRequest("CFBPRCOTP", senderMobileEdit.getText().toString()
                        );
                        soapAction = "CFBP_ResendCOTP";
                    } else {
                        requestText = RequestBuilder.buildCmRnoSubmitRequest("CFBPROTP", sessionPrefs.getString(TransferPrefs.senderMobNoKey, ""), otpReferenceId);
                        soapAction = "CFBP_ResendROTP";
                    }
                    String finalSoapAction = soapAction;
                    String soapEnvelope = basePage.buildSoapRequest(requestText, finalSoapAction);

                    // The progress dialog shown at the start of this handler is dismissed inside
                    // requestResendOtp's callbacks.
                    requestResendOtp(soapEnvelope, soapAction);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            dmrBasePage.showErrorDialog(this, getResources().getString(R.string.common_error));
        }

        // Uses the request code that onActivityResult checks, so a successful add reloads the
        // beneficiaries.
        addRecipientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent benIntent = new Intent(DMRMTSend_Activity.this, DMRCMAddRecipient.class);
                startActivityForResult(benIntent, RequestCodes.ADD_RECIPIENT_REQUEST_CODE);
            }
        });

        // High-accuracy fixes every 6 seconds, falling back to the last known location after 3
        // seconds. The request is only built here; it is started after login, and only when the
        // sender's location flag is 1.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(TimeUnit.SECONDS.toMillis(6));

        com.akhgupta.easylocation.EasyLocationRequestBuilder builder = new com.akhgupta.easylocation.EasyLocationRequestBuilder();
        builder.setLocationRequest(locationRequest);
        builder.setFallBackToLastLocationTime(3 * 1000);
        builder.setLocationPermissionDialogTitle(this.getString(R.string.location_permission_dialog_title));
        builder.setLocationPermissionDialogMessage("For The Transaction This Permission Needed");
        builder.setLocationPermissionDialogNegativeButtonText("Cancel");
        builder.setLocationPermissionDialogPositiveButtonText("Go");
        builder.setLocationSettingsDialogTitle(this.getString(R.string.location_services_off));
        builder.setLocationSettingsDialogMessage(this.getString(R.string.open_location_settings));

        easyLocationRequest = builder.build();
    }

    /**
     * Asks the server for the charge on the given amount and mode for selectedRecipient. The reply
     * goes to a TransactionChargeCallback holding this activity, mode and amount, so that a
     * confirmed dialog can call requestTransaction with the same values.
     */
    private void requestTransactionCharge(String amount, int trnMode) {
        try {
            BasePage.showProgressDialog(this);
            String requestText = RequestBuilder.buildFundTransferRequest("CFBPGTC",
                    amount, trnMode,
                    sessionPrefs.getString(TransferPrefs.senderMobNoKey, ""),
                    selectedRecipient.getRecipientNo(), "", "", "");
            String xmlRequest = basePage.buildSoapRequest(requestText, "CFBP_GetTransactionCharge");
            com.androidnetworking.common.ANRequest.PostRequestBuilder chargeRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            chargeRequest.setContentType("application/soap+xml");
            chargeRequest.addByteBody(xmlRequest.getBytes());
            chargeRequest.setTag("CFBP_GetTransactionCharge");
            chargeRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
            chargeRequest.build().getAsString(new TransactionChargeCallback(this, trnMode, amount));
        } catch (Exception ex) {
            BasePage.dismissProgressDialog();
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the sender's details and beneficiaries. STCODE 0 fills the screen and sets
     * loginStage to 1, 2 offers registration, 3 asks for an OTP and sets loginStage to 2, and any
     * other code shows the server message. No progress dialog is opened here.
     */
    private void requestCustomerLogin(String mobileNo) {
        String requestText = BasePage.buildSoapRequest(RequestBuilder.buildCmLocationTypedRequest("CFBPCSL", mobileNo), "CFBP_CustomerLogin");
        com.androidnetworking.common.ANRequest.PostRequestBuilder loginRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        loginRequest.setContentType("application/soap+xml");
        loginRequest.addByteBody(requestText.getBytes());
        loginRequest.setTag("CFBP_CustomerLogin");
        loginRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
        loginRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError anError) {
                // handle error
                if (anError.getErrorCode() != 0) {
                    // error response received from server
                    Log.d(tag, "onError errorCode : " + anError.getErrorCode());
                    Log.d(tag, "onError errorBody : " + anError.getErrorBody());
                    Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                } else {
                    Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                }
                dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
                // Falling back to stage 0 makes the next submit tap open the transfer screen again
                // instead of verifying an OTP.
                loginStage = 0;
            }

            @Override
            public void onResponse(String response) {
                String responseText = "";
                if (!response.isEmpty()) {
                    try {
                        responseText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject jsonObj = new JSONObject(responseText);
                        Log.d(tag, "" + jsonObj);
                        JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                        int statusCode = jsonObject.getInt("STCODE");
                        if (statusCode == 0) {
                            loginStage = 1;
                            //Close Soft Keyboard
                            View view = DMRMTSend_Activity.this.getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) DMRMTSend_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            JSONObject resultObject = jsonObject.getJSONObject("STMSG");

                            // Saves the sender's number, mobile, name, limit, RVC field and the
                            // IMPS, NEFT and LOCATION flags that later checks read back from
                            // sessionPrefs.
                            sessionPrefs.saveSenderDetails(resultObject.getInt("CNO"),
                                    resultObject.getString("CMNO"), resultObject.getString("CNM"),
                                    resultObject.getString("LIMIT"), resultObject.getString("RVC"),
                                    resultObject.getInt("IMPS"), resultObject.getInt("NEFT"),
                                    resultObject.getInt("LOCATION"));

                            senderNameText.setText(resultObject.getString("CNM"));
                            senderMobileText.setText(resultObject.getString("CMNO"));
                            limitText.setText(resultObject.getString("LIMIT"));
                            remainingLimitText.setText(resultObject.getString("REM"));
                            // Shown as used over remaining; for example, USED "2000" and REM
                            // "23000" display as "2000/23000".
                            usedLimitText.setText(resultObject.getString("USED") + "/" + resultObject.getString("REM"));

                            // Recipients are appended to whatever recipientList already holds;
                            // onActivityResult clears the list before calling here, but the other
                            // callers do not.
                            if (resultObject.has("RECP")) {
                                Object obj = resultObject.get("RECP");
                                if (obj instanceof JSONArray) {
                                    JSONArray resultArray = resultObject.getJSONArray("RECP");
                                    for (int i = 0; i < resultArray.length(); i++) {
                                        JSONObject recipObject = resultArray.getJSONObject(i);

                                        Beneficiary recipent = new Beneficiary();
                                        recipent.setRecipientNo(recipObject.getString("RNO"));
                                        recipent.setRecipientId(recipObject.getString("RID"));
                                        recipent.setRecipientName(recipObject.getString("RNM"));
                                        recipent.setRecipientMobile(recipObject.getString("RMNO"));
                                        recipent.setBankName(recipObject.getString("RBNM"));
                                        recipent.setIfscCode(recipObject.getString("RIFSC"));
                                        recipent.setAccountNumber(recipObject.getString("RACNO"));
                                        recipent.setAccountStatus(recipObject.getInt("ASTATUS"));
                                        recipientList.add(recipent);
                                    }
                                } else if (obj instanceof JSONObject) {
                                    JSONObject recipObject = resultObject.getJSONObject("RECP");
                                    Beneficiary recipent = new Beneficiary();
                                    recipent.setRecipientNo(recipObject.getString("RNO"));
                                    recipent.setRecipientId(recipObject.getString("RID"));
                                    recipent.setRecipientName(recipObject.getString("RNM"));
                                    recipent.setRecipientMobile(recipObject.getString("RMNO"));
                                    recipent.setBankName(recipObject.getString("RBNM"));
                                    recipent.setIfscCode(recipObject.getString("RIFSC"));
                                    recipent.setAccountNumber(recipObject.getString("RACNO"));
                                    recipent.setAccountStatus(recipObject.getInt("ASTATUS"));

                                    recipientList.add(recipent);
                                }
                                // A non-empty list rebuilds the recycler view; otherwise the empty
                                // text replaces it. A reply without RECP instead hides the
                                // beneficiary heading and leaves the list views as they were.
                                if (recipientList != null && recipientList.size() > 0) {
                                    emptyText.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    setupRecyclerView();
                                } else {
                                    emptyText.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                }
                            } else {
                                beneficiaryListText.setVisibility(View.GONE);
                            }
                            // Setting the flag before invalidateOptionsMenu makes the menu rebuild
                            // with menuRefresh false.
                            menuRefresh = false;
                            invalidateOptionsMenu();

                            //for transaction activity
                            Intent in = new Intent(DMRMTSend_Activity.this, DMR_MTMoneytrasferActivity.class);
                            in.putExtra("mobileno", senderMobileEdit.getText().toString());
                            startActivity(in);

                            // Location tracking starts only after login, because the flag it
                            // checks comes from the sender details saved above.
                            if (sessionPrefs.getInt(TransferPrefs.locationEnableKey, 0) == 1) {
                                requestLocationUpdates(easyLocationRequest);
                            }
                        } else if (statusCode == 2) {
                            com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog messageDialog = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog(DMRMTSend_Activity.this);
                            messageDialog.setTitle(AppConfig.getDialogTitle());
                            messageDialog.setMessage(jsonObject.getString("STMSG"));
                            messageDialog.setColoredCircle(R.color.dialogErrorBackgroundColor);
                            messageDialog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white);
                            messageDialog.setCancelable(true);
                            messageDialog.setButtonText(getString(R.string.dialog_ok_button));
                            messageDialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
                            messageDialog.setButtonText(getString(R.string.dialog_ok_button));
                            messageDialog.setErrorButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                                @Override
                                public void exec() {
                                    regMobileEdit.setText(mobileNo);
                                    BottomDialog.Builder builder = new BottomDialog.Builder(DMRMTSend_Activity.this);
                                    builder.setTitle(getResources().getString(R.string.ntd_registration));
                                    builder.setIcon(AppConfig.getDialogIcon());
                                    builder.setCancelable(false);
                                    builder.setCustomView(registrationView);
                                    registrationDialog = builder.build();
                                    registrationDialog.show();
                                }
                            });
                            messageDialog.show();
                        } else if (statusCode == 3) {
                            otpEdit.setVisibility(View.VISIBLE);
                            otpLayout.setVisibility(View.VISIBLE);
                            resendOtpText.setVisibility(View.VISIBLE);
                            loginStage = 2;
                            dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, jsonObject.getString("STMSG"));
                            String xmlRequest = BasePage.buildSoapRequest(RequestBuilder.buildCmLocationTypedRequest("NRCOTP", senderMobileEdit.getText().toString()), "NTD_ResendCOTP");
                            requestResendOtp(xmlRequest, "NTD_ResendCOTP");
                        } else {
                            dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, jsonObject.getString("STMSG"));
                            senderInputLayout.setVisibility(View.VISIBLE);
                            senderDetailLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
                        loginStage = 0;
                    }
                }
            }
        });
    }

    /**
     * Sends the confirmed transfer; ConfirmTransferListener calls it with the amount and mode kept
     * in TransactionChargeCallback.
     */
    void requestTransaction(String amount, int trnMode) {
        try {
            // The request goes ahead when the sender's location flag is not 1, or when at least
            // one of the longitude, latitude or accuracy strings is non-empty. With the flag at 1
            // and no fix received yet, only the location error is shown.
            if (sessionPrefs.getInt(TransferPrefs.locationEnableKey, 0) != 1 || !longitude.isEmpty() || !latitude.isEmpty() || !accuracy.isEmpty()) {
                BasePage.showProgressDialog(DMRMTSend_Activity.this);
                String xmlRequest = BasePage.buildSoapRequest(RequestBuilder.buildFundTransferDetailsRequest("CFBPTR", amount, trnMode,
                        sessionPrefs.getString(TransferPrefs.senderMobNoKey, ""),
                        selectedRecipient.getRecipientNo(), longitude, latitude, accuracy), "CFBP_TransactionRequest");
                // A separate client with 3-minute connect, read and write timeouts is attached to
                // this request alone, so the other calls keep the library's default client.
                OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
                clientBuilder.connectTimeout(3, TimeUnit.MINUTES);
                clientBuilder.readTimeout(3, TimeUnit.MINUTES);
                clientBuilder.writeTimeout(3, TimeUnit.MINUTES);
                OkHttpClient client = clientBuilder.build();

                com.androidnetworking.common.ANRequest.PostRequestBuilder transferRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                transferRequest.setContentType("application/soap+xml");
                transferRequest.addByteBody(xmlRequest.getBytes());
                transferRequest.setTag("CFBP_TransactionRequest");
                transferRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                transferRequest.setOkHttpClient(client);
                transferRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(com.androidnetworking.error.ANError anError) {
                        // handle error
                        if (anError.getErrorCode() != 0) {
                            // error response received from server
                            Log.d(tag, "onError errorCode : " + anError.getErrorCode());
                            Log.d(tag, "onError errorBody : " + anError.getErrorBody());
                            Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                        }
                        BasePage.dismissProgressDialog();
                        dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        String responseText = "";
                        if (!response.isEmpty()) {
                            try {
                                responseText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                JSONObject jsonObj = new JSONObject(responseText);
                                Log.d(tag, "" + jsonObj);
                                JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                                int statusCode = jsonObject.getInt("STCODE");
                                BasePage.dismissProgressDialog();
                                // On success the amount dialog closes, the session balance,
                                // discount and outstanding values and the limit text are updated
                                // from the reply, the form is reset to IMPS with empty fields, and
                                // a balance update is sent out.
                                if (statusCode == 0) {
                                    if (sendDetailDialog != null) {
                                        sendDetailDialog.dismiss();
                                    }
                                    dmrBasePage.showSuccessDialog(DMRMTSend_Activity.this, jsonObject.getString("STMSG"));
                                    SessionStore.setBalance(jsonObject.getString("BALANCE"));
                                    SessionStore.setDiscountBalance(jsonObject.getString("DISCOUNT"));
                                    SessionStore.setOutstanding(jsonObject.getString("OS"));

                                    limitText.setText(jsonObject.getString("LIMIT"));

                                    summaryNameText.setText("");
                                    summaryAccountText.setText("");
                                    impsRadio.setChecked(true);
                                    amountEdit.setText("");
                                    pinEdit.setText("");

                                    BasePage.sendBalanceUpdate(DMRMTSend_Activity.this);
                                } else {
                                    dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, jsonObject.getString("STMSG"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.dismissProgressDialog();
                                dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
                            }
                        }
                    }
                });
            } else {
                dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, "Location detail not found");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.dismissProgressDialog();
            dmrBasePage.showErrorDialog(this, getResources().getString(R.string.common_error));
        }
    }

    /**
     * Sends the OTP typed on the main screen. Success clears the field and logs in again, and that
     * login moves loginStage from 2 to 1.
     */
    private void requestVerifyCustomer(String mobileNo, String otp) {
        String xmlRequest = basePage.buildSoapRequest(RequestBuilder.buildCmOtpRequest("CFBPVC", mobileNo, otp), "CFBP_VerifyCustomer");
        com.androidnetworking.common.ANRequest.PostRequestBuilder verifyRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        verifyRequest.setContentType("application/soap+xml");
        verifyRequest.addByteBody(xmlRequest.getBytes());
        verifyRequest.setTag("CFBP_VerifyCustomer");
        verifyRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
        verifyRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError anError) {
                Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                BasePage.dismissProgressDialog();
                dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
            }

            @Override
            public void onResponse(String response) {
                BasePage.dismissProgressDialog();
                try {
                    // No empty check here: an empty reply makes indexOf return -1, substring
                    // throws, and the catch shows the common error after the progress dialog is
                    // already closed.
                    String responseText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                    JSONObject jsonObject = new JSONObject(responseText).getJSONObject("MRRESP");
                    if (jsonObject.getInt("STCODE") == 0) {
                        otpEdit.setText("");
                        requestCustomerLogin(mobileNo);
                    } else {
                        dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, jsonObject.getString("STMSG"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
                }
            }
        });
    }

    /**
     * Posts a complete SOAP envelope that the caller has already built, using soapAction only as
     * the request tag. The server's STMSG is shown as a toast whatever the status.
     */
    private void requestResendOtp(String requestText, String soapAction) {
        try {
            com.androidnetworking.common.ANRequest.PostRequestBuilder resendOtpRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            resendOtpRequest.setContentType("application/soap+xml");
            resendOtpRequest.addByteBody(requestText.getBytes());
            resendOtpRequest.setTag(soapAction);
            resendOtpRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
            resendOtpRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError anError) {
                    // handle error
                    if (anError.getErrorCode() != 0) {
                        // error response received from server
                        Log.d(tag, "onError errorCode : " + anError.getErrorCode());
                        Log.d(tag, "onError errorBody : " + anError.getErrorBody());
                        Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                    } else {
                        Log.d(tag, "onError errorDetail : " + anError.getErrorDetail());
                    }
                    BasePage.dismissProgressDialog();
                    dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
                }

                @Override
                public void onResponse(String response) {
                    String responseText = "";
                    if (!response.isEmpty()) {
                        try {
                            BasePage.dismissProgressDialog();
                            responseText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jsonObj = new JSONObject(responseText);
                            JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");
                            int statusCode = jsonObject.getInt("STCODE");
                            if (statusCode == 0) {
                                // resendDbOtpText stays null if the OTP dialog view failed to
                                // inflate in onCreate, hence the check. Both resend links are
                                // disabled after a successful resend, and only the OTP dialog's
                                // cancel button turns its own link back on.
                                if (resendDbOtpText != null) {
                                    resendDbOtpText.setEnabled(false);
                                }
                                resendOtpText.setEnabled(false);
                            }
                            // Fills the main OTP field with the OTP the reply carries, or clears
                            // it when the reply has none; this happens on failure too.
                            otpEdit.setText(jsonObject.has("OTP") ? jsonObject.getString("OTP") : "");
                            Toast.makeText(DMRMTSend_Activity.this, jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            BasePage.dismissProgressDialog();
            dmrBasePage.showErrorDialog(DMRMTSend_Activity.this, getResources().getString(R.string.common_error));
        }
    }

}
