/*
 * Runs a screen for adding a money-transfer beneficiary. It loads banks from a local SQLite table
 * or from the server, checks the entered account, IFSC and recipient details, and posts XML
 * payloads wrapped in SOAP envelopes. Each reply carries a JSON object under MRRESP. When the add
 * request asks for an OTP, the returned RNO is kept in beneficiaryId and sent back with the code.
 * Verifying may first fetch an OTP reference into otpReference and then sends the verify request.
 * Searching by account number lists earlier beneficiaries, and picking one fills the form through
 * the BeneficiaryListener callback.
 */
package app.dmr.beneficiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solritra.dmrcmmoneytransfer.DMRCMAddRecipient;
import com.solritra.dmrcmmoneytransfer.DMRCMBasePage;
import com.solritra.dmrcmmoneytransfer.DMRCMMTSend;

import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.common.SessionStore;
import app.drawables.ColorRes;
import app.drawables.DrawableIds;
import app.drawables.LayoutRes;
import app.drawables.ResourceIds;
import app.drawables.StringResources;
import app.drawables.StyleRes;
import app.drawables.TransferPrefs;
import app.remit.beneficiary.BeneficiaryAdapter;
import g.r.b.callbacks.BeneficiaryListener;
import g.r.b.callbacks.TransferListener;
import app.database.DatabaseHelper;
import app.model4.BankInfo;
import app.model4.Recipient;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements BeneficiaryListener so the adapter built in showOldBeneficiaryDialog can report a
 * picked row back through onBeneficiarySelected. Most fields are public and carry state between
 * click handlers and asynchronous network callbacks. A field's value therefore depends on which
 * requests have already answered, not only on what is on screen.
 */
public class AddBeneficiaryFragment extends Fragment implements BeneficiaryListener{

    /**
     * Used as the Log tag for every request trace in this fragment, except one debug line in
     * generateOtp that logs under a fixed literal tag.
     */
    public String logTag = DMRCMAddRecipient.class.getSimpleName();

    /**
     * buildSoapRequest wraps each XML payload in an envelope for a named SOAP method, and
     * showToastDialog reports validation failures. Progress dialogs go through BasePage's static
     * methods instead of this instance.
     */
    public BasePage pageHelper;
    /**
     * Shows every error and success dialog raised by the network callbacks in this fragment.
     */
    public DMRCMBasePage remitBasePage;

    /**
     * Its suggestion list is set from bankNames. Only picking a suggestion, or selecting an old
     * beneficiary, sets bankId; typing a name alone does not.
     */
    public KMPAutoComplTextView bankAutoComplete;
    public ImageView oldBeneficiaryButton;
    public TextInputEditText accountNumberInput, recipientNameInput, recipientMobileInput, ifscInput;
    /**
     * Each input above pairs with the layout at the same position here. Validation errors are set
     * on the layout, not on the input, so the hint and error render together.
     */
    public TextInputLayout accountLayout, recipientNameLayout, recipientMobileLayout, ifscLayout;
    public TextView updateBankText, verifyChargeText;
    public Button verifyButton, submitButton;
    /**
     * biometricView holds the verify-OTP dialog content and is inflated again on each
     * showOtpDialog call. otpView holds the add-beneficiary OTP content; it is inflated once in
     * onCreateView and reused by every beneficiaryOtpDialog.
     */
    public View biometricView, otpView;
    public TextView submitOtpView, resendOtpText;
    /**
     * otpEditText and submitOtpView live inside biometricView and are replaced each time that view
     * is rebuilt.
     */
    public EditText otpEditText;
    /**
     * otpInput lives inside otpView. It is cleared on cancel and on success, and may be prefilled
     * from the add reply.
     */
    public TextInputEditText otpInput;
    /**
     * No method of this class reassigns it. Its initial value is what the verify-OTP submit sends
     * as the PID element.
     */
    public String pidData = "";

    public TransferPrefs prefs;
    /**
     * Server id of the chosen bank. It stays at the int default of 0 until a bank is picked, and
     * both the Verify and Submit handlers refuse to proceed while it is 0.
     */
    public int bankId;
    /**
     * banks and bankNames are filled together and in the same order, from either the SQLite rows
     * or the bank-list reply. A successful reload clears both together, so an index into one
     * always matches the other.
     */
    public ArrayList<BankInfo> banks;
    public ArrayList<String> bankNames;

    /**
     * Rebuilt from scratch by each successful account-number search and passed to the result
     * dialog.
     */
    public ArrayList<Recipient> beneficiaries;
    /**
     * Assigned by showOldBeneficiaryDialog and dismissed by onBeneficiarySelected, so a selection
     * can only arrive after the list dialog has been shown.
     */
    public Dialog oldBeneficiaryDialog;

    /**
     * The first four are a snapshot of the form taken when Verify is clicked. generateOtp and the
     * verify-OTP dialog read them after the network reply, so they hold the values from the last
     * Verify click, not the current text. verifyStatus becomes "1" after a successful
     * verification.
     */
    public String recipientName, accountNumber, ifscCode, recipientMobile, verifyStatus;
    /**
     * otpReference comes from the generate-OTP reply and is refreshed by a resend. otpCode comes
     * from the verify-OTP dialog. beneficiaryId is the RNO from the add reply, sent by the OTP
     * submit and resend requests, and reset to "0" when the add finishes without an OTP step.
     */
    public String otpReference = "", otpCode = "", beneficiaryId;
    public int accountType;

    /**
     * Beneficiaries parsed from a successful add or OTP-confirm reply, then handed to
     * SessionStore.
     */
    public ArrayList<Beneficiary> recipients;
    /**
     * verifyOtpDialog wraps biometricView for account verification, and beneficiaryOtpDialog wraps
     * otpView for confirming a new beneficiary. Each is built only when a server reply asks for an
     * OTP, so both stay null until then.
     */
    public BottomDialog verifyOtpDialog, beneficiaryOtpDialog;

    /**
     * Silences lint's warning that getColumnIndex may return -1 in the cursor reads below; every
     * column read is listed in the query's columns array. The method inflates the form, fills the
     * bank list and wires every click handler. Network work starts only from those handlers, or
     * from loadBankList when the local bank table is empty.
     */
    @SuppressLint("Range")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_dmrcm_mt_add_benificary, container, false);

        // Initialize Views
        bankAutoComplete = view.findViewById(ResourceIds.autoCompleteBank);
        // The recipient mobile field requests focus later in this method, so that later call
        // decides where focus finally rests.
        bankAutoComplete.requestFocus();

        accountNumberInput = view.findViewById(ResourceIds.acno);
        accountLayout = view.findViewById(ResourceIds.txt_acno);

        ifscInput = view.findViewById(ResourceIds.ifsc);
        ifscLayout = view.findViewById(ResourceIds.txt_ifsc);

        recipientNameInput = view.findViewById(ResourceIds.rec_name);
        recipientNameLayout = view.findViewById(ResourceIds.txt_rec_name);

        recipientMobileInput = view.findViewById(ResourceIds.rec_mobno);
        recipientMobileLayout = view.findViewById(ResourceIds.txt_rec_mobno);

        verifyButton = view.findViewById(ResourceIds.btnVerify);
        submitButton = view.findViewById(ResourceIds.btnSubmit);
        verifyChargeText = view.findViewById(ResourceIds.txt_verifycharge);
        updateBankText = view.findViewById(ResourceIds.updateBank);
        oldBeneficiaryButton = view.findViewById(ResourceIds.btnoldbeneficiary);

        recipientMobileInput.requestFocus();

        // Initialize Data & Helpers
        banks = new ArrayList<>();
        pageHelper = new BasePage();
        bankNames = new ArrayList<>();
        remitBasePage = new DMRCMBasePage();

        // Intent values (read but not used)
        getActivity().getIntent().getStringExtra("mobileno");

        // Preferences
        prefs = new TransferPrefs(getContext());
        // Without a stored charge, the empty default leaves the label ending in "Rs. " with no
        // amount after it.
        String verifyCharge = prefs.getString(TransferPrefs.verifyChargeKey, "");
        verifyChargeText.setText("A/c Verify Charge Rs. " + verifyCharge);

        // Load banks from SQLite
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        // Local table first: when it has rows, the autocomplete is filled from them straight away.
        // When it returns nothing, loadBankList fetches from the server and fills the same lists
        // asynchronously, after this method has returned.
        try {
            String[] columns = {"BankID", "BankName", "IFSCStatus", "ACC_VER"};
            // Sorted by BankID ascending, so banks and bankNames come out in id order with
            // matching positions.
            Cursor cursor = dbHelper.queryTable(AppDatabaseHelper.finoBankTable, columns, null, null, "BankID ASC");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        BankInfo bank = new BankInfo();
                        bank.setBankId(cursor.getInt(cursor.getColumnIndex("BankID")));
                        bank.setBankName(cursor.getString(cursor.getColumnIndex("BankName")));
                        bank.setIfscStatus(cursor.getString(cursor.getColumnIndex("IFSCStatus")));
                        // An ACC_VER of 0 is what later disables the Verify button for this bank.
                        bank.setAccVer(cursor.getInt(cursor.getColumnIndex("ACC_VER")));
                        banks.add(bank);
                        bankNames.add(cursor.getString(cursor.getColumnIndex("BankName")));
                    } while (cursor.moveToNext());
                }
                // Suggestions are set only in the branch where rows were found; the server path
                // sets them itself once its reply is parsed.
                bankAutoComplete.setDatas(bankNames);
            } else {
                loadBankList();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed here whether the read succeeded or threw. loadBankList makes its own helper,
            // so it does not depend on this one.
            dbHelper.close();
        }

        // Bank select
        bankAutoComplete.setOnPopupItemClickListener(new KMPAutoComplTextView.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(CharSequence charSequence, int i) {
                // Scans every bank without stopping at the first hit, so with duplicate names
                // (compared case-insensitively) the last match sets bankId. The IFSC field gets
                // that bank's IfscStatus, which the server path fills from MASTERIFSC. If nothing
                // matches, bankId keeps its earlier value.
                if (banks.size() > 0) {
                    for (int bankIndex = 0; bankIndex < banks.size(); bankIndex++) {
                        if (banks.get(bankIndex).getBankName().equalsIgnoreCase(charSequence.toString())) {
                            bankId = banks.get(bankIndex).getBankId();
                            ifscInput.setText(banks.get(bankIndex).getIfscStatus());
                            // A bank whose account-verify flag is 0 disables Verify, and any other
                            // value enables it. The button state therefore follows the most
                            // recently picked bank.
                            if (banks.get(bankIndex).getAccVer() == 0) {
                                verifyButton.setEnabled(false);
                            } else {
                                verifyButton.setEnabled(true);
                            }
                        }
                    }
                }
            }
        });

        // Old beneficiary button
        oldBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account-number search dialog; any results appear afterwards in a
                // separate list dialog.
                showSearchDialog();
            }
        });

        // otpView is inflated once and its buttons are wired once here. Every beneficiaryOtpDialog
        // built later by the submit reply reuses this same view, so these handlers serve all of
        // them.
        try {
            LayoutInflater i = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //OTP Starts
            otpView = i.inflate(LayoutRes.dmrcm_otp_custom_layout, null);
            Button cancelBtn = otpView.findViewById(ResourceIds.bottomDialog_cancel);
            Button okBtn = otpView.findViewById(ResourceIds.bottomDialog_submit);
            otpInput = otpView.findViewById(ResourceIds.benOTP);
            resendOtpText = otpView.findViewById(ResourceIds.resendOTPTxt);

            // Cancel OTP Dialog
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    otpInput.setText("");
                    // beneficiaryOtpDialog is created before otpView is first shown, so it is
                    // non-null whenever this button can be pressed. Clearing the input first stops
                    // a stale code reappearing with the reused view.
                    beneficiaryOtpDialog.dismiss();
                }
            });

            // Submit OTP
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String otp = otpInput.getText().toString();
                    // isEmpty already covers the equals check. A blank OTP shows an error and no
                    // request is sent.
                    if (otp.isEmpty() || otp.equals("")) {
                        remitBasePage.showErrorDialog(getActivity(),  "Kindly Enter OTP");
                    } else {

                        BasePage.showProgressDialog(getActivity());

                        // Confirms the pending beneficiary. RNO is the beneficiaryId returned by
                        // the add reply, CM is the sender mobile stored in TransferPrefs, and
                        // BNKPP is the bank id held statically by DMRCMMTSend. Of these values
                        // only the typed OTP passes through escapeXml.
                        String soapRequestData = "<MRREQ><REQTYPE>DMRSABO</REQTYPE><MOBILENO>" + SessionStore
                                .getMobileNumber() + "</MOBILENO><SMSPWD>" +
                                SessionStore.getSmsPassword() + "</SMSPWD><CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "") +
                                "</CM><RNO>" + beneficiaryId + "</RNO><OTP>" + escapeXml(otp) + "</OTP><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>"+ DMRCMMTSend.selectedBankId +  "</BNKPP>" +
                                "<LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";

                        // Wraps the XML in an envelope for DMRCMN_SubmitABOTP. The tag names the
                        // request inside the networking library, and the body is sent as raw bytes
                        // with a SOAP content type.
                        String body = pageHelper.buildSoapRequest(soapRequestData, "DMRCMN_SubmitABOTP");
                        ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                        request.setContentType("application/soap+xml");
                        request.addByteBody(body.getBytes());
                        request.setTag("DMRCMN_SubmitABOTP");
                        request.setPriority(Priority.HIGH);
                        request.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError error) {
                                // A non-zero error code comes with server details, so the code,
                                // body and detail are all logged; otherwise only the detail is.
                                // Either way the progress dialog closes and the generic error text
                                // is shown.
                                if (error.getErrorCode() != 0) {
                                    Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                                    Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                                    Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());

                                } else {
                                    Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                                }
                                BasePage.dismissProgressDialog();
                                remitBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d(logTag, response);
                                // An empty body is ignored; everything else is parsed inside the
                                // try below.
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgressDialog();
                                        //Get JSON String from Parsed response

                                        int index = response.indexOf("{");
                                        int lastIndex = response.lastIndexOf("}");
                                        String jsonStr = response.substring(index, lastIndex + 1);

                                        JSONObject jsonObject = new JSONObject(jsonStr);
                                        Log.d(logTag, "" + jsonObject);
                                        JSONObject object = jsonObject.getJSONObject("MRRESP");

                                        // STCODE 0 is the only value treated as success; any other
                                        // value shows STMSG as the error message.
                                        int statusCode = object.getInt("STCODE");
                                        if (statusCode == 0) {

                                            recipients = new ArrayList<>();
                                            // An empty list is saved before parsing begins, so if
                                            // a later step throws, the empty list is what was last
                                            // saved.
                                            SessionStore.saveBeneficiaries(recipients);

                                            Object message = object.get("STMSG");
                                            // STMSG may be an array or a single object, and both
                                            // shapes are parsed into the same Beneficiary fields.
                                            // Any other type, such as plain text, leaves the list
                                            // empty before it is saved.
                                            if (message instanceof JSONArray) {

                                                JSONArray jsonArray = object.getJSONArray("STMSG");

                                                for (int i = 0; i < jsonArray.length(); i++) {

                                                    JSONObject recipientJson = jsonArray.getJSONObject(i);

                                                    // getString and getInt throw when a key is missing
                                                    // or of the wrong type, so one incomplete entry
                                                    // sends the whole reply to the catch. Entries parsed
                                                    // before it stay only in this in-memory list.
                                                    Beneficiary recipient = new Beneficiary();

                                                    recipient.setRecipientNo(recipientJson.getString("RNO"));

                                                    recipient.setRecipientId(recipientJson.getString("RID"));

                                                    recipient.setRecipientName(recipientJson.getString("RNM"));

                                                    recipient.setRecipientMobile(recipientJson.getString("RMNO"));

                                                    recipient.setBankName(recipientJson.getString("RBNM"));

                                                    recipient.setIfscCode(recipientJson.getString("RIFSC"));

                                                    recipient.setAccountNumber(recipientJson.getString("RACNO"));

                                                    recipient.setAccountStatus(recipientJson.getInt("ASTATUS"));

                                                    recipients.add(recipient);
                                                }

                                            } else if (message instanceof JSONObject) {

                                                JSONObject recipientJson = object.getJSONObject("STMSG");

                                                Beneficiary recipient = new Beneficiary();

                                                recipient.setRecipientNo(recipientJson.getString("RNO"));

                                                recipient.setRecipientId(recipientJson.getString("RID"));

                                                recipient.setRecipientName(recipientJson.getString("RNM"));

                                                recipient.setRecipientMobile(recipientJson.getString("RMNO"));

                                                recipient.setBankName(recipientJson.getString("RBNM"));

                                                recipient.setIfscCode(recipientJson.getString("RIFSC"));

                                                recipient.setAccountNumber(recipientJson.getString("RACNO"));

                                                recipient.setAccountStatus(recipientJson.getInt("ASTATUS"));

                                                recipients.add(recipient);
                                            }

                                            // Saves the full list from the reply, replacing the
                                            // empty list saved above.
                                            SessionStore.saveBeneficiaries(recipients);

                                            // Clears every input, including the shared OTP field,
                                            // before the success dialog appears.
                                            bankAutoComplete.setText("");
                                            accountNumberInput.setText("");
                                            ifscInput.setText("");
                                            recipientMobileInput.setText("");
                                            recipientNameInput.setText("");
                                            otpInput.setText("");
                                            // The OTP dialog closes first, so the success dialog
                                            // shows on its own.
                                            beneficiaryOtpDialog.dismiss();
                                            AwesomeSuccessDialog successDialog = new AwesomeSuccessDialog(getActivity())
                                                    .setTitle(AppConfig.getDialogTitle())
                                                    .setMessage("Beneficiary added successfully")
                                                    .setColoredCircle(ColorRes.dialogSuccessBackgroundColor)
                                                    .setDialogIconAndColor(DrawableIds.ic_success, ColorRes.white)
                                                    .setCancelable(false)
                                                    .setPositiveButtonText(getString(StringResources.dialog_ok_button))
                                                    .setPositiveButtonbackgroundColor(ColorRes.dialogSuccessBackgroundColor)
                                                    .setPositiveButtonTextColor(ColorRes.white)
                                                    .setPositiveButtonClick(new Closure() {
                                                        @Override
                                                        public void exec() {
                                                            // Tells the launching activity a beneficiary was
                                                            // added, then closes the host activity rather than
                                                            // returning to the list tab.
                                                            getActivity().setResult(Activity.RESULT_OK);
                                                            getActivity().finish();
                                                        }
                                                    });
                                            successDialog.show();

                                        } else {
                                            remitBasePage.showErrorDialog(getActivity(),  object.getString("STMSG"));
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        remitBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // Resend OTP
            resendOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks the server to resend the add-beneficiary OTP for the same
                    // beneficiaryId.
                    BasePage.showProgressDialog(getActivity());

                    // Same fields as the OTP submit request, minus the OTP element.
                    String soapRequestData = "<MRREQ><REQTYPE>DMRRABO</REQTYPE><MOBILENO>" + SessionStore
                            .getMobileNumber() + "</MOBILENO><SMSPWD>" +
                            SessionStore.getSmsPassword() + "</SMSPWD><CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "") + "</CM><RNO>" +
                            beneficiaryId + "</RNO><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>"+ DMRCMMTSend.selectedBankId +  "</BNKPP><LT>" + SessionStore.getLatitude() +
                            "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";

                    String body = pageHelper.buildSoapRequest(soapRequestData, "DMRCMN_ResendABOTP");
                    ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                    request.setContentType("application/soap+xml");
                    request.addByteBody(body.getBytes());
                    request.setTag("DMRCMN_ResendABOTP");
                    request.setPriority(Priority.HIGH);
                    request.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                                Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                                Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                            }
                            BasePage.dismissProgressDialog();
                            remitBasePage
                                    .showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(logTag, response);
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.dismissProgressDialog();
                                    //Get JSON String from Parsed response

                                    int index = response.indexOf("{");
                                    int lastIndex = response.lastIndexOf("}");
                                    String jsonStr = response.substring(index, lastIndex + 1);

                                    JSONObject jsonObject = new JSONObject(jsonStr);
                                    Log.d(logTag, "" + jsonObject);
                                    JSONObject object = jsonObject.getJSONObject("MRRESP");

                                    int statusCode = object.getInt("STCODE");
                                    if (statusCode == 0) {
                                        // After a successful resend the link is disabled. Because
                                        // otpView is reused, it stays disabled for later OTP
                                        // dialogs on this screen too.
                                        resendOtpText.setEnabled(false);
                                    }

                                    // STMSG is shown as a toast whether the code is 0 or not.
                                    Toast.makeText(getActivity(), object.getString("STMSG"), Toast.LENGTH_LONG).show();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    remitBasePage
                                            .showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                                }
                            }
                        }
                    });
                }
            });

        } catch (Exception ex) {
            // A failure while inflating or wiring the OTP view shows the generic error, and the
            // rest of onCreateView still runs.
            ex.printStackTrace();
            remitBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
        }

        //UpdateBank
        updateBankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the bank list from the server and replaces the local table. After any
                // parsed reply it also clears the account, IFSC and name fields.
                loadBankList();
            }
        });

        // Verify Beneficiary
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the form values in fields rather than locals, because generateOtp and the
                // verify-OTP dialog read them after the network reply.
                accountNumber = accountNumberInput.getText().toString();
                ifscCode = ifscInput.getText().toString();

                recipientName = recipientNameInput.getText().toString();
                recipientMobile = recipientMobileInput.getText().toString();

                // A bank needs both non-empty text and a non-zero bankId. bankId changes only when
                // a suggestion or an old beneficiary is picked, so a typed name alone fails the
                // second check.
                if (bankAutoComplete.getText().toString().isEmpty()) {
                    pageHelper.showToastDialog(getActivity(), getResources().getString
                            (StringResources.plsselectbank), DrawableIds.error);
                } else if (bankId == 0) {
                    pageHelper.showToastDialog(getActivity(), getResources()
                                    .getString(StringResources.plsselectbank),
                            DrawableIds.error);
                } else if (accountNumber.length() <= 0) {
                    accountLayout.setError("Please Enter Account No");
                    accountLayout.requestFocus();
                } else if (ifscCode.length() == 11) {
                    if (!isValidIfsc(ifscCode)) {
                        accountLayout.setErrorEnabled(false);
                        ifscLayout.setError("Please Enter valid IFSC Code");
                        ifscLayout.requestFocus();
                    } else {
                        // Service type "2" first fetches an OTP reference through generateOtp.
                        // Other types verify at once with an empty reference, PID and OTP and KYC
                        // type 0.
                        if(AppConfig.serviceType.equals("2")){
                            generateOtp(false);
                        }
                        else{
                            // The account number and the IFSC go in the second and third argument
                            // slots, which verifyBeneficiary writes into ACNO and IFSC.
                            verifyBeneficiary(recipientName, accountNumber, ifscCode, "", "", "",
                                    0);
                        }

                    }
                }
            }
        });

        // Submit Beneficiary
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read into locals, so submitting does not overwrite the snapshot that Verify
                // stored in fields.
                String accountNo = accountNumberInput.getText().toString();
                String ifsc = ifscInput.getText().toString();
                String recipientName = recipientNameInput.getText().toString();
                String recipientMobile = recipientMobileInput.getText().toString();

                // Checks run in order and stop at the first failure: bank text, bankId, account
                // number, name, mobile of exactly 10 characters, non-empty IFSC, then an
                // 11-character IFSC that matches isValidIfsc. For example, a 9-digit mobile shows
                // the mobile error even when the IFSC is also empty.
                if (bankAutoComplete.getText().toString().isEmpty()) {
                    pageHelper.showToastDialog(getActivity(), getResources().getString
                            (StringResources.plsselectbank), DrawableIds.error);
                } else if (bankId == 0) {
                    pageHelper.showToastDialog(getActivity(), getResources()
                            .getString(StringResources.plsselectbank), DrawableIds.error);

                } else if (accountNo.length() <= 0) {
                    accountLayout.setError("Please Enter Account No");
                    accountLayout.requestFocus();

                } else if (recipientName.length() <= 0) {
                    // Clears an earlier field's error before marking this one, so the current
                    // failure is the one the user sees.
                    accountLayout.setErrorEnabled(false);
                    recipientNameLayout.setError("Please Enter Recepient Name");
                    recipientNameLayout.requestFocus();

                } else if (recipientMobile.length() != 10) {
                    accountLayout.setErrorEnabled(false);
                    recipientMobileLayout.setError("Please Enter Recepient Mobile No");
                    recipientMobileLayout.requestFocus();

                } else if (ifsc.length() <= 0) {
                    recipientMobileLayout.setErrorEnabled(false);
                    ifscLayout.setError("Please Enter IFSC Code");
                    ifscLayout.requestFocus();

                } else if (accountType == 4 && ifsc.length() <= 0) {
                    ifscLayout.setError("Please Enter IFSC Code");
                    ifscLayout.requestFocus();
                } else if (ifsc.length() == 11) {
                    if (!isValidIfsc(ifsc)) {

                        ifscLayout.setError("Please Enter valid IFSC Code");
                        ifscLayout.requestFocus();

                    } else {
                        try {
                            // The request goes out only when BasePage reports a network
                            // connection.
                            if (BasePage.isNetworkConnected(getActivity())) {
                                BasePage.showProgressDialog(getActivity());

                                // Add-beneficiary payload: every typed value passes through
                                // escapeXml, while bankId, the stored sender mobile and the
                                // session values are inserted as they are.
                                String soapRequestData = "<MRREQ><REQTYPE>DMRAB</REQTYPE><MOBILENO>" + SessionStore
                                        .getMobileNumber() + "</MOBILENO><SMSPWD>" +
                                        SessionStore.getSmsPassword() + "</SMSPWD><CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "") +
                                        "</CM><RNM>" + escapeXml(recipientName) + "</RNM><RMNO>" + escapeXml(recipientMobile) + "</RMNO>" +
                                        "<BKID>" + bankId + "</BKID><ACNO>" + escapeXml(accountNo) + "</ACNO><IFSC>" + escapeXml(ifsc) + "</IFSC><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>"+ DMRCMMTSend.selectedBankId +  "</BNKPP>"+
                                        "<LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG>" +
                                        "<GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";

                                String body = pageHelper.buildSoapRequest(soapRequestData, "DMRCMN_AddBeneficiary");
                                ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                                request.setContentType("application/soap+xml");
                                request.addByteBody(body.getBytes());
                                request.setTag("");
                                request.setPriority(Priority.HIGH);
                                request.build().getAsString(new StringRequestListener() {
                                    @Override
                                    public void onError(ANError error) {
                                        if (error.getErrorCode() != 0) {
                                            Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                                            Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                                            Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());

                                        } else {
                                            Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                                        }
                                        BasePage.dismissProgressDialog();
                                        remitBasePage
                                                .showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.d(logTag, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                BasePage.dismissProgressDialog();
                                                //Get JSON String from Parsed response

                                                int index = response.indexOf("{");
                                                int lastIndex = response.lastIndexOf("}");
                                                String jsonStr = response.substring(index, lastIndex + 1);

                                                JSONObject jsonObject = new JSONObject(jsonStr);
                                                Log.d(logTag, "" + jsonObject);
                                                JSONObject object = jsonObject.getJSONObject("MRRESP");

                                                int statusCode = object.getInt("STCODE");
                                                // On success, the presence of OTPREQ means
                                                // confirmation is needed. With OTPREQ 1, the
                                                // returned RNO becomes beneficiaryId and the OTP
                                                // dialog opens, prefilled when the reply includes
                                                // OTP. Without OTPREQ the add is complete and the
                                                // beneficiary list in STMSG is parsed at once.
                                                if (statusCode == 0) {
                                                    if (object.has("OTPREQ")) {
                                                        int otpRequest = object.getInt("OTPREQ");
                                                        if (otpRequest == 1) {
                                                            beneficiaryId = object.getString("RNO");
                                                            otpInput.setText(object.has("OTP") ? object.getString("OTP") : "");
                                                            // A new dialog is built around the shared otpView
                                                            // each time. It is not cancelable, so only the
                                                            // cancel button or a successful confirm closes it.
                                                            beneficiaryOtpDialog = new BottomDialog.Builder(getContext())
                                                                    .setTitle("Add Beneficiary OTP")
                                                                    .setIcon(AppConfig.getDialogIcon())
                                                                    .setCancelable(false)
                                                                    .setCustomView(otpView)
                                                                    .build();

                                                            beneficiaryOtpDialog.show();
                                                        }
                                                    } else {


                                                        // Overwrites any RNO kept from an earlier add, since
                                                        // this path has no OTP step.
                                                        beneficiaryId = "0";

                                                        // Same save-empty-then-parse order as the OTP
                                                        // confirm path, reading the same keys.
                                                        recipients = new ArrayList<Beneficiary>();
                                                        SessionStore.saveBeneficiaries(recipients);

                                                        Object message = object.get("STMSG");

                                                        if (message instanceof JSONArray) {

                                                            JSONArray jsonArray = object.getJSONArray("STMSG");

                                                            for (int i = 0; i < jsonArray.length(); i++) {

                                                                JSONObject recipientJson = jsonArray.getJSONObject(i);

                                                                Beneficiary recipient = new Beneficiary();

                                                                recipient.setRecipientNo(recipientJson.getString("RNO"));

                                                                recipient.setRecipientId(recipientJson.getString("RID"));

                                                                recipient.setRecipientName(recipientJson.getString("RNM"));

                                                                recipient.setRecipientMobile(recipientJson.getString("RMNO"));

                                                                recipient.setBankName(recipientJson.getString("RBNM"));

                                                                recipient.setIfscCode(recipientJson.getString("RIFSC"));

                                                                recipient.setAccountNumber(recipientJson.getString("RACNO"));

                                                                recipient.setAccountStatus(recipientJson.getInt("ASTATUS"));

                                                                recipients.add(recipient);
                                                            }

                                                        } else if (message instanceof JSONObject) {

                                                            JSONObject recipientJson = object.getJSONObject("STMSG");

                                                            Beneficiary recipient = new Beneficiary();

                                                            recipient.setRecipientNo(recipientJson.getString("RNO"));

                                                            recipient.setRecipientId(recipientJson.getString("RID"));

                                                            recipient.setRecipientName(recipientJson.getString("RNM"));

                                                            recipient.setRecipientMobile(recipientJson.getString("RMNO"));

                                                            recipient.setBankName(recipientJson.getString("RBNM"));

                                                            recipient.setIfscCode(recipientJson.getString("RIFSC"));

                                                            recipient.setAccountNumber(recipientJson.getString("RACNO"));

                                                            recipient.setAccountStatus(recipientJson.getInt("ASTATUS"));

                                                            recipients.add(recipient);
                                                        }

                                                        SessionStore.saveBeneficiaries(recipients);

                                                        bankAutoComplete.setText("");
                                                        accountNumberInput.setText("");
                                                        ifscInput.setText("");
                                                        recipientMobileInput.setText("");
                                                        recipientNameInput.setText("");
                                                        otpInput.setText("");

                                                        // Built with getContext here, while the OTP path
                                                        // builds the same dialog with getActivity.
                                                        AwesomeSuccessDialog successDialog = new AwesomeSuccessDialog(getContext())
                                                                .setTitle(AppConfig.getDialogTitle())
                                                                .setMessage("Beneficiary added successfully")
                                                                .setColoredCircle(ColorRes.dialogSuccessBackgroundColor)
                                                                .setDialogIconAndColor(DrawableIds.ic_success, ColorRes.white)
                                                                .setCancelable(false)
                                                                .setPositiveButtonText(getString(StringResources.dialog_ok_button))
                                                                .setPositiveButtonbackgroundColor(ColorRes.dialogSuccessBackgroundColor)
                                                                .setPositiveButtonTextColor(ColorRes.white)
                                                                .setPositiveButtonClick(new Closure() {
                                                                    @Override
                                                                    public void exec() {
                                                                        // OK swaps the container for the beneficiary list
                                                                        // fragment and switches the host's tab to index 1.
                                                                        // The host activity must implement TransferListener,
                                                                        // or the cast throws ClassCastException.
                                                                        DmrBeneficiaryListFragment recipientListScreen = new DmrBeneficiaryListFragment();
                                                                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                                                        fragmentTransaction.replace(ResourceIds.container, recipientListScreen);
                                                                        fragmentTransaction.commit();
                                                                        ((TransferListener)requireActivity()).onTabSelected(1);
                                                                    }
                                                                });
                                                        successDialog.show();

                                                    }
                                                } else {
                                                    remitBasePage
                                                            .showErrorDialog(getActivity(), "" + object.getString("STMSG"));
                                                }

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                remitBasePage
                                                        .showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            // Exceptions thrown while building or queuing the request are only
                            // printed.
                            ex.printStackTrace();
                        }
                    }
                } else {
                    ifscLayout.setError("Please Enter valid IFSC Code");
                    ifscLayout.requestFocus();
                }
            }
        });

        return view;
    }

    /**
     * Requests an OTP reference and stores OTPREF in otpReference. With isResend false, OTPREQ
     * decides the next step: 1 opens the verify-OTP dialog, and any other value calls
     * verifyBeneficiary straight away with the stored form snapshot and KYC type 2. With isResend
     * true only otpReference is refreshed, so the open dialog later submits the newest reference.
     */
    public void generateOtp(boolean isResend) {
        try {
            BasePage.showProgressDialog(getContext());

            // The session mobile and SMS password are trimmed here. CUSTOMERNO carries the sender
            // mobile from TransferPrefs, and none of these values are escaped.
            String soapRequestData = "<MRREQ><REQTYPE>DMRGO</REQTYPE><MOBILENO>" + SessionStore
                    .getMobileNumber().trim() + "</MOBILENO><SMSPWD>" +
                    SessionStore.getSmsPassword().trim() + "</SMSPWD><CUSTOMERNO>" + prefs.getString(TransferPrefs.senderMobNoKey, "") +
                    "</CUSTOMERNO><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG>" +
                    "<GAC>" + SessionStore.getAccuracy() +  "</GAC><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>"+DMRCMMTSend.selectedBankId+"</BNKPP></MRREQ>";

            String body = pageHelper.buildSoapRequest(soapRequestData, "DMRCMN_GenerateOTP");
            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(body.getBytes());
            request.setTag("DMRCMN_GenerateOTP");
            request.setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());

                    } else {
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                    }
                    BasePage.dismissProgressDialog();
                    remitBasePage.showErrorDialog(getContext(), getResources().getString(StringResources.common_error));
                }

                @Override
                public void onResponse(String response) {
                    Log.d(logTag, response);
                    if (!response.isEmpty()) {
                        try {
                            BasePage.dismissProgressDialog();
                            //Get JSON String from Parsed response

                            int index = response.indexOf("{");
                            int lastIndex = response.lastIndexOf("}");
                            String jsonStr = response.substring(index, lastIndex + 1);

                            JSONObject jsonObject = new JSONObject(jsonStr);
                            Log.d("TAG", "" + jsonObject);
                            JSONObject object = jsonObject.getJSONObject("MRRESP");

                            int statusCode = object.getInt("STCODE");
                            if (statusCode == 0) {
                                // OTPREF is read before OTPREQ, so a success reply without OTPREF
                                // throws into the catch before any dialog or verify step.
                                otpReference = object.getString("OTPREF");
                                if (!isResend) {
                                    int otpRequest = object.getInt("OTPREQ");
                                    if (otpRequest == 1) {
                                        showOtpDialog();
                                    } else {
                                        // otpCode holds whatever the verify dialog last stored,
                                        // which is empty until that dialog has been submitted
                                        // once. The PID argument is an empty literal here rather
                                        // than pidData.
                                        verifyBeneficiary(recipientName, accountNumber, ifscCode, otpReference, "",
                                                otpCode, 2);
                                    }
                                }
                            } else {
                                remitBasePage
                                        .showErrorDialog(getContext(), object.getString("STMSG"));
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            remitBasePage
                                    .showErrorDialog(getContext(), getResources().getString(StringResources.common_error));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up earlier beneficiaries by account number. It posts to DMRService.asmx rather than
     * AppService.asmx, and opens the result dialog when at least one match comes back.
     */
    public final void searchBeneficiary(String accountNo) {
        try {
            if (BasePage.isNetworkConnected(getActivity())) {
                BasePage.showProgressDialog(getActivity());

                // Only the account number is escaped; CTN is a fixed literal sent as written.
                String soapRequestData = "<MRREQ><REQTYPE>DSB</REQTYPE><MOBILENO>" + SessionStore
                        .getMobileNumber().trim() + "</MOBILENO><SMSPWD>" +
                        SessionStore.getSmsPassword().trim() + "</SMSPWD><CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "").trim() +
                        "</CM><AN>" + escapeXml(accountNo) + "</AN><CTN>CashFreeBP_Beneficiary</CTN></MRREQ>";

                String body = pageHelper.buildSoapRequest(soapRequestData, "DMR_SearchBeneficiary");
                ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                request.setContentType("application/soap+xml");
                request.addByteBody(body.getBytes());
                request.setTag("DMR_SearchBeneficiary");
                request.setPriority(Priority.HIGH);
                request.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                            Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                            Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());

                        } else {
                            Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                        }
                        BasePage.dismissProgressDialog();
                        remitBasePage
                                .showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d(logTag, response);
                        if (!response.isEmpty()) {
                            try {
                                BasePage.dismissProgressDialog();
                                //Get JSON String from Parsed response

                                int index = response.indexOf("{");
                                int lastIndex = response.lastIndexOf("}");
                                String jsonStr = response.substring(index, lastIndex + 1);

                                JSONObject jsonObject = new JSONObject(jsonStr);
                                Log.d(logTag, "" + jsonObject);
                                JSONObject object = jsonObject.getJSONObject("MRRESP");

                                int statusCode = object.getInt("STCODE");
                                if (statusCode == 0) {

                                    // A fresh list is built for each search, so results never mix
                                    // with an earlier search.
                                    beneficiaries = new ArrayList<Recipient>();

                                    Object message = object.get("STMSG");
                                    if (message instanceof JSONArray) {

                                        JSONArray jsonArray = object.getJSONArray("STMSG");

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject recipientJson = jsonArray.getJSONObject(i);

                                            Recipient recipient = new Recipient();

                                            // This reply uses its own keys (BN, BKN, IFS, ACN,
                                            // VER, LTD), which fill Recipient, not the Beneficiary
                                            // model used by the add replies.
                                            recipient.setName(recipientJson.getString("BN"));
                                            recipient.setBank(recipientJson.getString("BKN"));
                                            recipient.setIfsc(recipientJson.getString("IFS"));
                                            recipient.setAccountNumber(recipientJson.getString("ACN"));
                                            recipient.setVerified(recipientJson.getString("VER"));
                                            recipient.setLtd(recipientJson.getString("LTD"));

                                            beneficiaries.add(recipient);
                                        }

                                    } else if (message instanceof JSONObject) {

                                        JSONObject recipientJson = object.getJSONObject("STMSG");

                                        Recipient recipient = new Recipient();

                                        recipient.setName(recipientJson.getString("BN"));
                                        recipient.setBank(recipientJson.getString("BKN"));
                                        recipient.setIfsc(recipientJson.getString("IFS"));
                                        recipient.setAccountNumber(recipientJson.getString("ACN"));
                                        recipient.setVerified(recipientJson.getString("VER"));
                                        recipient.setLtd(recipientJson.getString("LTD"));

                                        beneficiaries.add(recipient);
                                    }

                                    // An empty result, including the case where STMSG is plain
                                    // text, opens nothing.
                                    if (beneficiaries.size() > 0) {
                                        showOldBeneficiaryDialog(beneficiaries);
                                    }

                                } else {
                                    remitBasePage.showErrorDialog(getActivity(), object.getString("STMSG"));
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                remitBasePage
                                        .showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * TextUtils.htmlEncode escapes <, >, &, double quote and apostrophe, so typed text cannot
     * break the XML payload. For example, A&B becomes A&amp;B. String.valueOf turns null into the
     * text "null" instead of throwing.
     */
    private static String escapeXml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Accepts exactly 11 characters: four uppercase letters, the digit 0, then six uppercase
     * letters or digits. ABCD0123456 passes, abcd0123456 fails on case, and ABCD1123456 fails on
     * the fifth character. Null returns false before the pattern is compiled.
     */
    public boolean isValidIfsc(String ifsc) {
        String regex = "^[A-Z]{4}0[A-Z0-9]{6}$";
        if (ifsc == null) {
            return false;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ifsc);
        return matcher.matches();
    }

    /**
     * Builds a new verify-OTP dialog from a freshly inflated view on each call. Resend calls
     * generateOtp(true), which only refreshes otpReference. Submit sends the stored form snapshot
     * with that reference, pidData and the typed code as KYC type 2.
     */
    public void showOtpDialog() {

        LayoutInflater i = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        biometricView = i.inflate(LayoutRes.dmrcmn_biometric_dialog, null);

        TextView resendOtp = biometricView.findViewById(ResourceIds.tv_resend_otp);
        TextView cancel = biometricView.findViewById(ResourceIds.tv_kyc_cancel);

        otpEditText = biometricView.findViewById(ResourceIds.et_otp);
        submitOtpView = biometricView.findViewById(ResourceIds.tv_kyc_submit);

        resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateOtp(true);
                // resendOTP
            }
        });

        submitOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a code of only spaces counts as empty and is rejected without a
                // request.
                otpCode = otpEditText.getText().toString().trim();
                if (otpCode.isEmpty()) {
                    otpEditText.setError("Please Enter OTP");
                } else {
                    verifyBeneficiary(recipientName, accountNumber, ifscCode, otpReference, pidData, otpCode, 2);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel link only closes the dialog; otpReference and the form snapshot stay
                // as they are for the next attempt.
                if (verifyOtpDialog != null) {
                    verifyOtpDialog.dismiss();
                }
            }
        });

        // Not cancelable, so it closes only through the cancel link or a successful verify reply.
        verifyOtpDialog = new BottomDialog.Builder(getContext())
                .setTitle("Verify")
                .setIcon(DrawableIds.icon)
                .setCancelable(false)
                .setCustomView(biometricView)
                .build();

        verifyOtpDialog.show();
    }

    /**
     * Sends the verify request. Arguments are placed by position: the first into BN, the second
     * into ACNO, the third into IFSC, then OTP, OTPREF, PID and KYCTYPE; bankId and the stored
     * sender mobile come from fields. On success the dialog closes, verifyStatus becomes "1",
     * STMSG is shown and the name field takes RNM.
     */
    public final void verifyBeneficiary(String name, String mobile, String bankAcc, String otpReference, String pid, String otp, int kycType) {
        try {
            // Like the other request methods, nothing is sent and no message appears while
            // BasePage reports no connection.
            if (BasePage.isNetworkConnected(getActivity())) {
                BasePage.showProgressDialog(getActivity());

                String soapRequestData = "<MRREQ><REQTYPE>DMRVB</REQTYPE><MOBILENO>" + SessionStore
                        .getMobileNumber() + "</MOBILENO><SMSPWD>" +
                        SessionStore.getSmsPassword() + "</SMSPWD><CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "") +
                        "</CM><BN>" + escapeXml(name) + "</BN><BKID>" + bankId + "</BKID><ACNO>" + escapeXml(mobile) + "</ACNO><IFSC>" + escapeXml(bankAcc) + "</IFSC><SPTP>" + AppConfig.serviceType +
                        "</SPTP><TMOD>APP</TMOD><BNKPP>"+ DMRCMMTSend.selectedBankId +  "</BNKPP><OTP>"+ escapeXml(otp) +"</OTP><OTPREF>" + escapeXml(otpReference) + "</OTPREF>" +
                        "<PID>" + escapeXml(pid) + "</PID><KYCTYPE>" + kycType + "</KYCTYPE><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() +
                        "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";

                String body = pageHelper.buildSoapRequest(soapRequestData, "DMRCMN_VerifyBeneficiary");
                ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                request.setContentType("application/soap+xml");
                request.addByteBody(body.getBytes());
                request.setTag("DMRCMN_VerifyBeneficiary");
                request.setPriority(Priority.HIGH);
                request.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                            Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                            Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());

                        } else {
                            Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                        }
                        BasePage.dismissProgressDialog();
                        remitBasePage
                                .showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d(logTag, response);
                        if (!response.isEmpty()) {
                            try {
                                BasePage.dismissProgressDialog();
                                //Get JSON String from Parsed response

                                int index = response.indexOf("{");
                                int lastIndex = response.lastIndexOf("}");
                                String jsonStr = response.substring(index, lastIndex + 1);

                                JSONObject jsonObject = new JSONObject(jsonStr);
                                Log.d(logTag, "" + jsonObject);
                                JSONObject object = jsonObject.getJSONObject("MRRESP");

                                int statusCode = object.getInt("STCODE");
                                if (statusCode == 0) {

                                    // The verify dialog exists only when the OTP path ran, hence
                                    // the null check before dismissing it.
                                    if (verifyOtpDialog != null) {
                                        verifyOtpDialog.dismiss();
                                    }
                                    verifyStatus = "1";
                                    remitBasePage
                                            .showSuccessDialog(getActivity(), object.getString("STMSG"));
                                    // Replaces the typed name with the RNM value from the reply.
                                    // If RNM is missing, getString throws after the success dialog
                                    // has already been shown.
                                    recipientNameInput.setText(object.getString("RNM"));

                                } else {
                                    remitBasePage
                                            .showErrorDialog(getActivity(), object.getString("STMSG"));
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                BasePage.dismissProgressDialog();
                                remitBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Displays all matching beneficiaries in a RecyclerView.
     *
     * @param beneficiaries List of Recipient objects
     */
    public final void showOldBeneficiaryDialog(ArrayList<Recipient> beneficiaries) {

        // Reuses the search dialog's layout with the search controls hidden. The adapter gets this
        // fragment as its listener, and the dialog is kept in a field so onBeneficiarySelected can
        // dismiss it.
        oldBeneficiaryDialog = new Dialog(getActivity(), StyleRes.DialogSlideAnim);
        oldBeneficiaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oldBeneficiaryDialog.setContentView(LayoutRes.dmrcm_oldbenlist);
        oldBeneficiaryDialog.setCancelable(true);

        RecyclerView recyclerView = oldBeneficiaryDialog.findViewById(ResourceIds.benlist_lv);
        Button searchButton = oldBeneficiaryDialog.findViewById(ResourceIds.btnSubmit);
        EditText searchEditText = oldBeneficiaryDialog.findViewById(ResourceIds.acno);

        // The adapter is given the same list the search reply built, with its own row layout for
        // each entry.
        BeneficiaryAdapter adapter = new BeneficiaryAdapter(getActivity(), beneficiaries, LayoutRes.dmrcm_oldbeneficiary_list,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Hide the search controls while showing the result list
        searchButton.setVisibility(View.GONE);
        searchEditText.setVisibility(View.GONE);
        oldBeneficiaryDialog.show();
    }

    /**
     * Loads bank list from API and updates database + autocomplete.
     */
    public final void loadBankList() {
        // The helper is created before the network check and closed in the finally of the response
        // handler, after the table has been rewritten.
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());

        if (BasePage.isNetworkConnected(getActivity())) {
            BasePage.showProgressDialog(getActivity());
            // Only the session mobile number and SMS password are sent, so the list does not
            // depend on the sender or on any form value.
            String soapRequestData = "<MRREQ><REQTYPE>DMRGBL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" +
                    SessionStore.getSmsPassword() + "</SMSPWD></MRREQ>";

            String body = pageHelper.buildSoapRequest(soapRequestData, "DMRCMN_GetBankList");
            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(body.getBytes());
            request.setTag("DMRCMN_GetBankList");
            request.setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {

                @Override
                public void onError(ANError error) {

                    if (error.getErrorCode() != 0) {
                        Log.d(logTag, "onError errorCode : " + error.getErrorCode());
                        Log.d(logTag, "onError errorBody : " + error.getErrorBody());
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());

                    } else {
                        Log.d(logTag, "onError errorDetail : " + error.getErrorDetail());
                    }

                    BasePage.dismissProgressDialog();
                    remitBasePage.showErrorDialog(getActivity(), getResources().getString(StringResources.common_error));
                }

                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {

                        try {
                            BasePage.dismissProgressDialog();
                            //Get JSON String from Parsed response

                            int index = response.indexOf("{");
                            int lastIndex = response.lastIndexOf("}");
                            String jsonStr = response.substring(index, lastIndex + 1);

                            JSONObject jsonObject = new JSONObject(jsonStr);
                            Log.d(logTag, "" + jsonObject);
                            JSONObject object = jsonObject.getJSONObject("MRRESP");

                            int statusCode = object.getInt("STCODE");
                            if (statusCode == 0) {
                                // The lists are cleared only after a success code, so a failed
                                // reload keeps the banks already loaded.
                                bankNames.clear();
                                banks.clear();
                                Object message = object.get("STMSG");
                                if (message instanceof JSONArray) {

                                    JSONArray jsonArray = object.getJSONArray("STMSG");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject bankJson = jsonArray.getJSONObject(i);

                                        BankInfo bank = new BankInfo();

                                        // The reply's BANKID, BANKNAME, MASTERIFSC and ACCVERIFY
                                        // fill the same BankInfo fields that the table read fills
                                        // from BankID, BankName, IFSCStatus and ACC_VER.
                                        bank.setBankId(bankJson.getInt("BANKID"));
                                        bank.setBankName(bankJson.getString("BANKNAME"));
                                        bank.setIfscStatus(bankJson.getString("MASTERIFSC"));
                                        bank.setAccVer(bankJson.getInt("ACCVERIFY"));
                                        banks.add(bank);
                                        bankNames.add(bankJson.getString("BANKNAME"));
                                    }

                                } else if (message instanceof JSONObject) {

                                    JSONObject bankJson = object.getJSONObject("STMSG");

                                    BankInfo bank = new BankInfo();

                                    bank.setBankId(bankJson.getInt("BANKID"));
                                    bank.setBankName(bankJson.getString("BANKNAME"));
                                    bank.setIfscStatus(bankJson.getString("MASTERIFSC"));
                                    bank.setAccVer(bankJson.getInt("ACCVERIFY"));
                                    banks.add(bank);
                                    bankNames.add(bankJson.getString("BANKNAME"));

                                }
                                // The table is emptied and then given the new list, so its rows
                                // match what the autocomplete now offers.
                                dbHelper.deleteAllRows(AppDatabaseHelper.finoBankTable);
                                dbHelper.insertBanks(AppDatabaseHelper.finoBankTable, banks);
                                bankAutoComplete.setDatas(bankNames);

                            } else {
                                remitBasePage
                                        .showErrorDialog(getActivity(), object.getString("STMSG"));
                            }
                            // These three fields are cleared after any parsed reply, whether or
                            // not STCODE was 0; bankId and the bank text are left unchanged.
                            accountNumberInput.setText("");
                            ifscInput.setText("");
                            recipientNameInput.setText("");

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            remitBasePage.showErrorDialog(getActivity(),  getResources().getString(StringResources.common_error));
                        } finally {
                            dbHelper.close();
                        }
                    }
                }
            });
        }
    }

    /**
     * Dialog to search beneficiary by account number.
     */
    public final void showSearchDialog() {
        // Uses the same layout as the result dialog, so its search input and button are made
        // visible here; the result dialog hides them.
        Dialog dialog = new Dialog(getActivity(), StyleRes.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutRes.dmrcm_oldbenlist);
        dialog.setCancelable(true);

        EditText input = dialog.findViewById(ResourceIds.acno);
        Button searchButton = dialog.findViewById(ResourceIds.btnSubmit);

        searchButton.setVisibility(View.VISIBLE);
        input.setVisibility(View.VISIBLE);

        searchButton.setOnClickListener(v -> {
            // The search dialog closes before the request, and any results open in a separate
            // dialog.
            dialog.dismiss();
            // The account number is trimmed but not otherwise checked, so an empty value is still
            // sent.
            searchBeneficiary(input.getText().toString().trim());
        });
        dialog.show();
    }

    /**
     * Callback when a beneficiary is selected.
     */
    @Override
    public void onBeneficiarySelected(String recipientId, String accountNumber, String ifsc, String name, String mobile) {

        // oldBeneficiaryDialog is assigned when the list dialog opens, and this callback is wired
        // through that dialog's adapter.
        oldBeneficiaryDialog.dismiss();

        // The first argument is compared case-insensitively with each bank name. On a match,
        // bankId is set and the form fields are filled from the remaining arguments. With no
        // match, the form and bankId stay as they were.
        if (banks.size() > 0) {

            for (int i = 0; i < banks.size(); i++) {

                if (recipientId.equalsIgnoreCase(banks.get(i).getBankName())) {

                    bankId = banks.get(i).getBankId();

                    ifscInput.setText(mobile);
                    accountNumberInput.setText(ifsc);
                    recipientNameInput.setText(name);
                    bankAutoComplete.setText(recipientId);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Defers to Fragment's default behavior; all view setup happens in onCreateView.
        super.onCreate(savedInstanceState);
    }
}
