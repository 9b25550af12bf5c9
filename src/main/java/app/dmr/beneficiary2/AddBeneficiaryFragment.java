/*
 * Lets a sender register a new payee bank account through a form that talks to a SOAP service.
 * Bank names come from a local table when the view is created, or from the server when that table
 * is empty, and picking one sets selectedBankId and prefills the IFSC field. Verify asks the
 * server to check the account, which sets nameVerifiedFlag to "1" until the account or IFSC text
 * changes. Submit sends the add request with that flag; if the reply asks for an OTP, a bottom
 * dialog collects it and a second request completes the add. A search dialog can look up earlier
 * payees by account number and copy a chosen one into the form through onSelect. Every request
 * posts to DMRService.asmx, reads the JSON object cut out of the reply text, and treats an MRRESP
 * STCODE of 0 as success.
 */
package app.dmr.beneficiary2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solritra.psmoneytransfer.PSBasePage;
import com.solritra.psmoneytransfer.PS_MoneytrasferActivity;

import app.dmr.transfer.ColorIds;
import app.res.strings.DrawableIds;
import app.dmr.transfer.LayoutIds;
import app.res.strings.SenderPrefs;
import app.res.strings.StringIds;
import app.dmr.transfer.StyleIds;
import app.res.strings.ViewIds;
import app.money.beneficiary.BeneficiaryAdapter;
import dmr.callbacks.BeneficiarySelectListener;
import app.bank.db.BankDbHelper;
import app.bank.model.BankInfo;
import app.bank.model.Recipient;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements BeneficiarySelectListener so the adapter in the earlier-payee dialog can call
 * onSelect back on this fragment. The fields below are shared by the many anonymous listeners
 * registered in onCreateView, so their values carry over from one click or response to the next
 * for as long as the fragment lives.
 */
public class AddBeneficiaryFragment extends Fragment implements BeneficiarySelectListener {

    /**
     * Log tag used by every Log.d call in the network callbacks below.
     */
    public String tag = AddBeneficiaryFragment.class.getSimpleName();
    public KMPAutoComplTextView bankAutoComplete;
    /**
     * bankList and bankNames are filled in the same loop, both from the cursor and from the server
     * reply, so entry i of one matches entry i of the other. The popup click still finds the bank
     * by searching bankList for the chosen name rather than by position.
     */
    public ArrayList<BankInfo> bankList;
    public ArrayList<String> bankNames;

    /**
     * These views are looked up once in onCreateView; otpInput is found inside otpView, not in the
     * fragment layout.
     */
    public TextInputEditText accountNumberInput, ifscInput, recipientNameInput, otpInput, recipientMobileInput;
    public TextInputLayout accountNumberLayout, ifscLayout, recipientNameLayout, recipientMobileLayout;
    public Button submitButton, verifyButton;
    public BasePage basePage;
    public View otpView;
    public PSBasePage psBasePage;

    /**
     * Holds 0 until a bank is picked, and both Verify and Submit treat 0 as no bank chosen. It is
     * set by the popup click and by onSelect, and clearing the bank text does not reset it, which
     * is why both buttons also check that the bank text is non-empty.
     */
    public int selectedBankId;
    /**
     * Kept as the string "0" or "1" because Submit passes it through Integer.parseInt into the add
     * request. A successful Verify sets "1"; the text watcher sets "0" on any edit of the account
     * or IFSC field, so a verification never travels with a changed account.
     */
    public String nameVerifiedFlag = "0";
    /**
     * Rebuilt from each successful add reply and handed to SessionStore.saveBeneficiaries.
     */
    public ArrayList<Beneficiary> beneficiaries;
    /**
     * Built only in the Submit response when OTPREQ is 1; the OTP view's cancel button and the OTP
     * success path call dismiss on it, so both expect that dialog to have been built first.
     */
    public BottomDialog otpDialog;
    public SenderPrefs prefs;
    public TextView updateBankText, resendOtpText, verifyChargeText;
    /**
     * Set from RNO in the add reply when an OTP is required, or to "0" when it is not; both the
     * OTP submit and the resend request send it.
     */
    public String remitterNo;
    /**
     * Holds the results of the latest account search and is replaced on each successful search.
     */
    public ArrayList<Recipient> beneficiaryList;
    public ImageView oldBeneficiaryButton;
    /**
     * Created in showOldBeneficiaryDialog and dismissed in onSelect, so onSelect relies on that
     * dialog having been shown.
     */
    public Dialog oldBeneficiaryDialog;

    // IFSC: four letters, a zero, then six letters or digits
    public boolean isValidIfsc(String ifsc) {
        // The pattern needs exactly 11 characters: four upper-case letters, the digit 0, then six
        // upper-case letters or digits. For example "ABCD0XY1234" matches, while "abcd0XY1234"
        // fails because lower case is not accepted.
        Pattern pattern = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
        // A null argument returns false before the matcher is ever built.
        if (ifsc == null) {
            return false;
        }
        // matches() tests the whole string, so any extra leading or trailing character, including
        // a space, makes it fail.
        return pattern.matcher(ifsc).matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(LayoutIds.fragment_ps_mt_add_benificary, container, false);

        // The bank field gets focus first, but the later requestFocus on the mobile field leaves
        // focus there.
        bankAutoComplete = rootView.findViewById(ViewIds.autoCompleteBank);
        bankAutoComplete.requestFocus();
        accountNumberInput = rootView.findViewById(ViewIds.acno);
        accountNumberLayout = rootView.findViewById(ViewIds.txt_acno);

        ifscInput = rootView.findViewById(ViewIds.ifsc);
        ifscLayout = rootView.findViewById(ViewIds.txt_ifsc);

        recipientNameInput = rootView.findViewById(ViewIds.rec_name);
        recipientNameLayout = rootView.findViewById(ViewIds.txt_rec_name);
        recipientMobileInput = rootView.findViewById(ViewIds.rec_mobno);
        recipientMobileLayout = rootView.findViewById(ViewIds.txt_rec_mobno);

        verifyButton = rootView.findViewById(ViewIds.btnVerify);
        submitButton = rootView.findViewById(ViewIds.btnSubmit);
        verifyChargeText = rootView.findViewById(ViewIds.txt_verifycharge);
        updateBankText = rootView.findViewById(ViewIds.updateBank);
        oldBeneficiaryButton = rootView.findViewById(ViewIds.btnoldbeneficiary);

        recipientMobileInput.requestFocus();
        bankList = new ArrayList<>();

        // basePage and psBasePage are plain instances used for their helper methods; several
        // BasePage helpers are also called statically below.
        basePage = new BasePage();
        bankNames = new ArrayList<>();

        psBasePage = new PSBasePage();
        requireActivity().getIntent().getStringExtra("mobileno");

        // Create and initialize a prefs object
        prefs = new SenderPrefs(getContext());

        // The label shows whatever verify charge is stored in prefs; with nothing stored, the text
        // ends right after "Rs. ".
        verifyChargeText.setText("A/c Verify Charge Rs. " + prefs.getString(SenderPrefs.VERIFY_CHARGE_KEY, ""));


        // The helper is closed in the finally block whether loading the table succeeds or throws.
        BankDbHelper bankDbHelper = new BankDbHelper(requireActivity());
        try {
            // Rows are read by column name and ordered by BankID ascending, so the suggestion list
            // follows bank id order rather than alphabetical order.
            String[] columns = {"BankID", "BankName", "IFSCStatus", "ACC_VER"};
            Cursor c = bankDbHelper.queryTable(AppDatabaseHelper.psBankTable, columns, null, null, "BankID ASC");
            // Only a non-null cursor with at least one row is read here; otherwise the banks are
            // fetched from the server, and fetchBankList writes them back into this table for the
            // next time the view is created.
            if (c != null && c.getCount() > 0) {
                // moveToFirst followed by a do-while on moveToNext visits each row exactly once,
                // starting with the first.
                if (c.moveToFirst()) {
                    do {
                        BankInfo bankInfo = new BankInfo();
                        // getColumnIndex looks each column up by name, so the order of names in
                        // the columns array does not matter.
                        bankInfo.setBankId(c.getInt(c.getColumnIndex("BankID")));
                        bankInfo.setBankName(c.getString(c.getColumnIndex("BankName")));
                        bankInfo.setIfscStatus(c.getString(c.getColumnIndex("IFSCStatus")));
                        bankInfo.setAccVer(c.getInt(c.getColumnIndex("ACC_VER")));
                        bankList.add(bankInfo);
                        // Adding the name in the same iteration keeps bankNames aligned with
                        // bankList.
                        bankNames.add(c.getString(c.getColumnIndex("BankName")));
                    }
                    while (c.moveToNext());
                }
                // Gives the autocomplete its suggestion list; this runs only when the table had
                // rows.
                bankAutoComplete.setDatas(bankNames);

            } else {
                // fetchBankList returns at once and fills the lists when the reply arrives, so
                // suggestions stay empty until then; when the device is offline it does nothing.
                fetchBankList();
            }
            c.close();
        } catch (Exception e) {
            // A failure while reading the table is only printed, and the view is still built and
            // returned.
            e.printStackTrace();
        } finally {
            bankDbHelper.close();
        }

        bankAutoComplete.setOnPopupItemClickListener(new KMPAutoComplTextView.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(CharSequence itemText, int position) {
                // The loop does not break on a match, so if two banks share a name ignoring case,
                // the later one sets the final bank id, IFSC text and Verify state.
                if (bankList.size() > 0) {
                    for (int i = 0; i < bankList.size(); i++) {
                        if (bankList.get(i).getBankName().equalsIgnoreCase(itemText.toString())) {
                            selectedBankId = AddBeneficiaryFragment.this.bankList.get(i).getBankId();
                            // The bank's IFSC status value goes straight into the IFSC field, and
                            // that setText fires the text watcher, which resets nameVerifiedFlag
                            // to "0".
                            ifscInput.setText(bankList.get(i).getIfscStatus());
                            // Verify is enabled only when the bank's account verification value is
                            // non-zero, and disabled when it is 0.
                            if (bankList.get(i).getAccVer() == 0) {
                                verifyButton.setEnabled(false);
                            } else {
                                verifyButton.setEnabled(true);
                            }
                        }
                    }
                }
            }
        });

        oldBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account search dialog; a search with results then opens the list
                // dialog that calls onSelect.
                showAccountSearchDialog();
            }
        });

        // Inflate the OTP view shown in the bottom dialog
        try {
            // The OTP view is inflated once here and reused as the custom view of every OTP bottom
            // dialog built in the Submit response.
            LayoutInflater inflaterOtp = (LayoutInflater) requireActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the BottomDialog builder takes it later through
            // setCustomView.
            otpView = inflaterOtp.inflate(LayoutIds.ps_otp_custom_layout, null);

            Button cancelButton = otpView.findViewById(ViewIds.bottomDialog_cancel);
            // This local submitButton shadows the field of the same name, so inside this try block
            // it means the OTP dialog's submit button, not the form's.
            Button submitButton = otpView.findViewById(ViewIds.bottomDialog_submit);
            otpInput = otpView.findViewById(ViewIds.benOTP);
            resendOtpText = otpView.findViewById(ViewIds.resendOTPTxt);

            // Set button listeners
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the OTP before dismissing means the next OTP dialog opens with an
                    // empty field.
                    otpInput.setText("");
                    otpDialog.dismiss();
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ben_otp = otpInput.getText().toString();
                    // An empty OTP shows an error and sends nothing.
                    if (ben_otp.isEmpty() || ben_otp.equals("")) {
                        psBasePage.showErrorDialog(requireActivity(), "Kindly Enter OTP");
                    } else {

                        // Submit the beneficiary OTP
                        BasePage.showProgressDialog(requireActivity());
                        // Request type "NSABOTP" carries the sender mobile from prefs, the
                        // remitterNo saved from the add reply, and the typed OTP.
                        String xml = RequestBuilder.buildOtpVerifyRequest("NSABOTP", prefs.getString(SenderPrefs.SENDER_MOB_NO_KEY, ""),
                                remitterNo, ben_otp);

                        // Wraps the request XML in a SOAP envelope under the action name
                        // PS_SubmitABOTP.
                        String soapEnvelope = basePage.buildSoapRequest(xml, "PS_SubmitABOTP");

                        // Every request in this class is set up the same way: a POST to the base
                        // URL plus DMRService.asmx, a soap+xml content type, the envelope as raw
                        // bytes from getBytes with the platform default charset, a tag naming the
                        // action, and HIGH priority.
                        ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        request.setContentType("application/soap+xml");
                        request.addByteBody(soapEnvelope.getBytes());
                        request.setTag("PS_SubmitABOTP");
                        request.setPriority(Priority.HIGH);
                        // These callbacks run after the network call returns and use
                        // requireActivity and getResources, which throw an IllegalStateException
                        // if the fragment is no longer attached by then.
                        request.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError error) {

                                // The error code and body are logged only when the code is
                                // non-zero; the detail is logged in every case.
                                if (error.getErrorCode() != 0) {
                                    Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                    Log.d(tag, "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                // The progress dialog is dismissed before the error dialog is
                                // shown, so the two do not stack.
                                BasePage.dismissProgressDialog();
                                psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                            }

                            @Override
                            public void onResponse(String response) {

                                Log.d(tag, response);
                                // An empty reply skips all of the handling below, including
                                // dismissing the progress dialog.
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgressDialog();
                                        // Cuts the JSON out of the SOAP text by taking everything
                                        // from the first '{' to the last '}' inclusive; for a
                                        // reply like <x>{"MRRESP":{...}}</x> that yields just the
                                        // braces part. A reply with no '{' makes indexOf return
                                        // -1, substring throws, and the catch shows the common
                                        // error.
                                        JSONObject res = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(tag, "" + res);
                                        // Every reply in this class wraps its status and payload
                                        // in an MRRESP object.
                                        JSONObject json = res.getJSONObject("MRRESP");
                                        if (json.getInt("STCODE") == 0) {
                                            beneficiaries = new ArrayList<>();
                                            // The empty list is saved before parsing, so the
                                            // stored beneficiaries are cleared even if parsing the
                                            // entries then throws.
                                            SessionStore.saveBeneficiaries(beneficiaries);

                                            // STMSG is an array for several beneficiaries, an object for one
                                            Object object = json.get("STMSG");

                                            // STMSG arrives as an array when there are several
                                            // entries and as a single object when there is one, so
                                            // both shapes are read into the same list.
                                            if (object instanceof JSONArray) {
                                                JSONArray jsonArray = json.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    Beneficiary beneficiary = new Beneficiary();
                                                    beneficiary.setRecipientNo(jsonObject.getString("RNO"));
                                                    beneficiary.setRecipientId(jsonObject.getString("RID"));
                                                    beneficiary.setRecipientName(jsonObject.getString("RNM"));
                                                    beneficiary.setBankName(jsonObject.getString("RBNM"));
                                                    beneficiary.setIfscCode(jsonObject.getString("RIFSC"));
                                                    beneficiary.setAccountNumber(jsonObject.getString("RACNO"));
                                                    beneficiary.setAccountStatus(jsonObject.getInt("ASTATUS"));
                                                    beneficiaries.add(beneficiary);
                                                }
                                            } else if (object instanceof JSONObject) {
                                                JSONObject jsonObject = json.getJSONObject("STMSG");
                                                Beneficiary beneficiary = new Beneficiary();
                                                beneficiary.setRecipientNo(jsonObject.getString("RNO"));
                                                beneficiary.setRecipientId(jsonObject.getString("RID"));
                                                beneficiary.setRecipientName(jsonObject.getString("RNM"));
                                                beneficiary.setBankName(jsonObject.getString("RBNM"));
                                                beneficiary.setIfscCode(jsonObject.getString("RIFSC"));
                                                beneficiary.setAccountNumber(jsonObject.getString("RACNO"));
                                                beneficiary.setAccountStatus(jsonObject.getInt("ASTATUS"));
                                                beneficiaries.add(beneficiary);
                                            }
                                            // Saves the filled list, replacing the empty one saved
                                            // above.
                                            SessionStore.saveBeneficiaries(beneficiaries);

                                            // Clearing the account and IFSC fields fires the text
                                            // watcher, which leaves nameVerifiedFlag at "0" for
                                            // the next entry.
                                            bankAutoComplete.setText("");
                                            accountNumberInput.setText("");
                                            ifscInput.setText("");
                                            recipientNameInput.setText("");
                                            recipientMobileInput.setText("");
                                            otpInput.setText("");
                                            otpDialog.dismiss();

                                            // The cast is needed because the chained setters
                                            // return the dialog's base type.
                                            AwesomeSuccessDialog dialog = (AwesomeSuccessDialog) new AwesomeSuccessDialog(requireActivity())
                                                    .setTitle(AppConfig.getDialogTitle())
                                                    .setMessage("Beneficiary added successfully")
                                                    .setColoredCircle(ColorIds.dialogSuccessBackgroundColor)
                                                    .setDialogIconAndColor(DrawableIds.ic_success, ColorIds.white)
                                                    .setCancelable(false)
                                                    .setPositiveButtonText(getString(StringIds.dialog_ok_button))
                                                    .setPositiveButtonbackgroundColor(ColorIds.dialogSuccessBackgroundColor)
                                                    .setPositiveButtonTextColor(ColorIds.white)
                                                    .setPositiveButtonClick(new Closure() {
                                                        @Override
                                                        public void exec() {
                                                            // This path reports RESULT_OK and closes the whole
                                                            // activity, while the no-OTP success path below
                                                            // switches tabs instead.
                                                            requireActivity().setResult(Activity.RESULT_OK);
                                                            requireActivity().finish();
                                                        }
                                                    });
                                            dialog.show();
                                        } else {
                                            // A non-zero STCODE shows the server's STMSG as the
                                            // error text.
                                            psBasePage.showErrorDialog(requireActivity(), json.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        // Any parse or key error, such as a missing RNO or ASTATUS
                                        // field, lands here and shows the common error.
                                        e.printStackTrace();
                                        psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                                    }
                                }
                            }
                        });
                    }
                }
            });

            resendOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(requireActivity());
                    // Request type "NROTP" sends the same sender mobile and remitterNo as the OTP
                    // submit, with an empty string in place of the OTP.
                    String xml = RequestBuilder.buildOtpVerifyRequest("NROTP", prefs.getString(SenderPrefs.SENDER_MOB_NO_KEY, ""), remitterNo, "");

                    String soapEnvelope = basePage.buildSoapRequest(xml, "PS_ResendROTP");

                    ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                    request.setContentType("application/soap+xml");
                    request.addByteBody(soapEnvelope.getBytes());
                    request.setTag("PS_ResendROTP");
                    request.setPriority(Priority.HIGH);
                    request.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError error) {

                            if (error.getErrorCode() != 0) {
                                Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                Log.d(tag, "onError errorBody : " + error.getErrorBody());
                            }
                            Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                            BasePage.dismissProgressDialog();
                            psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(tag, response);
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.dismissProgressDialog();
                                    // Same brace-slicing extraction as the other replies; a reply
                                    // without braces throws and shows the common error.
                                    JSONObject res = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d(tag, "" + res);
                                    JSONObject json = res.getJSONObject("MRRESP");

                                    if (json.getInt("STCODE") == 0) {
                                        // After a successful resend the link is disabled, and
                                        // nothing in this class enables it again.
                                        resendOtpText.setEnabled(false);
                                    }
                                    // The toast shows STMSG whether or not STCODE was 0, so a
                                    // failed resend also shows the server's message.
                                    Toast.makeText(requireActivity(), json.getString("STMSG"), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                                }
                            }
                        }
                    });
                }
            });

        } catch (Exception ex) {
            // A failure while inflating or wiring the OTP view shows the common error, but
            // onCreateView goes on to set up the rest of the form.
            ex.printStackTrace();
            psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
        }

        // One watcher instance is shared by the account and IFSC fields; only onTextChanged does
        // any work.
        TextWatcher resetVerifiedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs for programmatic changes too, such as the popup click setting the
                // IFSC, onSelect filling the form, or the fields being cleared after an add.
                nameVerifiedFlag = "0";
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        accountNumberInput.addTextChangedListener(resetVerifiedWatcher);
        ifscInput.addTextChangedListener(resetVerifiedWatcher);

        updateBankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes the bank list from the server; when the reply arrives, fetchBankList
                // also clears the account, IFSC and name fields.
                fetchBankList();
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountNumber = accountNumberInput.getText().toString();
                String ifsc = ifscInput.getText().toString();
                String recipientName = recipientNameInput.getText().toString();
                String recipientMobile = recipientMobileInput.getText().toString();

                // The bank text and selectedBankId are checked separately, because a typed name
                // that was never picked from the popup leaves the id at 0.
                if (bankAutoComplete.getText().toString().isEmpty()) {
                    basePage.showToastDialog(requireActivity(), getResources().getString(StringIds.plsselectbank), DrawableIds.error);
                    return;
                }
                if (selectedBankId == 0) {
                    basePage.showToastDialog(requireActivity(), getResources().getString(StringIds.plsselectbank), DrawableIds.error);
                    return;
                }
                // An empty account number sets an inline error on its layout and stops the click.
                if (accountNumber.length() <= 0) {
                    accountNumberLayout.setError("Please Enter Account No");
                    accountNumberLayout.requestFocus();
                    return;
                }

                // Only an IFSC of exactly 11 characters goes on to be checked and sent; any other
                // length ends the click without a message.
                if (ifsc.length() == 11) {
                    if (!isValidIfsc(ifsc)) {
                        // Removes any earlier account error before showing the IFSC error.
                        accountNumberLayout.setErrorEnabled(false);
                        ifscLayout.setError("Please Enter valid IFSC Code");
                        ifscLayout.requestFocus();
                        return;
                    }

                    try {
                        // When the device is offline the click does nothing further.
                        if (BasePage.isNetworkConnected(requireActivity())) {
                            BasePage.showProgressDialog(requireActivity());
                            // Request type "BCVRY" sends the sender mobile, the typed name (which
                            // may be empty here), the bank id, account number, IFSC and recipient
                            // mobile.
                            String xml = RequestBuilder.buildPsbAccountRequest("BCVRY", prefs.getString(SenderPrefs.SENDER_MOB_NO_KEY, ""),
                                    recipientName, selectedBankId, accountNumber, ifsc, recipientMobile);

                            String soapEnvelope = basePage.buildSoapRequest(xml, "PS_BenenameVerify");

                            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                            request.setContentType("application/soap+xml");
                            request.addByteBody(soapEnvelope.getBytes());
                            request.setTag("PS_BenenameVerify");
                            request.setPriority(Priority.HIGH);
                            request.build().getAsString(new StringRequestListener() {
                                @Override
                                public void onError(ANError error) {

                                    if (error.getErrorCode() != 0) {
                                        Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                        Log.d(tag, "onError errorBody : " + error.getErrorBody());
                                    }
                                    Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                    BasePage.dismissProgressDialog();
                                    psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.d(tag, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            BasePage.dismissProgressDialog();
                                            JSONObject res = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                            Log.d(tag, "" + res);
                                            JSONObject json = res.getJSONObject("MRRESP");
                                            if (json.getInt("STCODE") == 0) {
                                                // The flag is set before the name is written;
                                                // writing the name does not reset it, because the
                                                // watcher is attached only to the account and IFSC
                                                // fields.
                                                nameVerifiedFlag = "1";
                                                psBasePage.showSuccessDialog(requireActivity(), json.getString("STMSG"));
                                                // The name returned by the server in RNM replaces
                                                // whatever name was typed.
                                                recipientNameInput.setText(json.getString("RNM"));
                                            } else {
                                                psBasePage.showErrorDialog(requireActivity(), json.getString("STMSG"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            BasePage.dismissProgressDialog();
                                            psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        // Failures while building or sending the request are only printed.
                        ex.printStackTrace();
                    }
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountNumber = accountNumberInput.getText().toString();
                String ifsc = ifscInput.getText().toString();
                String recipientName = recipientNameInput.getText().toString();
                String recipientMobile = recipientMobileInput.getText().toString();

                // Submit repeats the bank checks from Verify but reports every problem through a
                // toast dialog instead of inline field errors.
                if (bankAutoComplete.getText().toString().isEmpty()) {
                    BasePage.showToastDialog(requireActivity(), getResources().getString(StringIds.plsselectbank), DrawableIds.error);
                    return;
                }
                if (selectedBankId == 0) {
                    BasePage.showToastDialog(requireActivity(), getResources().getString(StringIds.plsselectbank), DrawableIds.error);
                    return;
                }
                if (accountNumber.length() <= 0) {
                    BasePage.showToastDialog(requireActivity(), "Please Enter Account No", DrawableIds.error);
                    accountNumberLayout.requestFocus();
                    return;
                }

                // Unlike Verify, Submit requires a recipient name.
                if (recipientName.length() <= 0) {
                    accountNumberLayout.setErrorEnabled(false);
                    BasePage.showToastDialog(requireActivity(), "Please Enter Recepient Name", DrawableIds.error);
                    recipientNameLayout.requestFocus();
                    return;
                }

                // The mobile must be exactly 10 characters; a 9- or 11-character entry fails. Only
                // the length is checked, not that the characters are digits.
                if (recipientMobile.length() != 10) {
                    accountNumberLayout.setErrorEnabled(false);
                    BasePage.showToastDialog(requireActivity(), "Please Enter Recepient Mobile No", DrawableIds.error);
                    recipientMobileLayout.requestFocus();
                    return;
                }

                // An empty IFSC gets its own message before the length and pattern check below.
                if (ifsc.length() <= 0) {
                    recipientMobileLayout.setErrorEnabled(false);
                    BasePage.showToastDialog(requireActivity(), "Please Enter IFSC Code", DrawableIds.error);
                    ifscLayout.requestFocus();
                    return;
                }

                // An 11-character IFSC must also match the pattern; any other length, for example
                // a 10-character "ABCD012345", falls to the else branch and gets the same message.
                if (ifsc.length() == 11) {
                    if (!isValidIfsc(ifsc)) {
                        BasePage.showToastDialog(requireActivity(), "Please Enter valid IFSC Code", DrawableIds.error);
                        ifscLayout.requestFocus();
                        return;
                    }
                } else {
                    BasePage.showToastDialog(requireActivity(), "Please Enter valid IFSC Code", DrawableIds.error);
                    ifscLayout.requestFocus();
                    return;
                }

                try {
                    // When the device is offline, Submit does nothing further and shows no
                    // message.
                    if (BasePage.isNetworkConnected(requireActivity())) {
                        BasePage.showProgressDialog(requireActivity());
                        // Request type "ADDBC" sends the sender mobile, recipient name, recipient
                        // mobile, account number, IFSC, bank id and the verified flag parsed to 0
                        // or 1.
                        String xml = RequestBuilder.buildBeneficiaryRequest("ADDBC", prefs.getString(SenderPrefs.SENDER_MOB_NO_KEY, ""),
                                recipientName, recipientMobile, accountNumber, ifsc, selectedBankId, Integer.parseInt(nameVerifiedFlag));

                        String soapEnvelope = basePage.buildSoapRequest(xml, "PS_AddBeneficiary");

                        ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        request.setContentType("application/soap+xml");
                        request.addByteBody(soapEnvelope.getBytes());
                        request.setTag("PS_AddBeneficiary");
                        request.setPriority(Priority.HIGH);
                        request.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError error) {

                                if (error.getErrorCode() != 0) {
                                    Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                    Log.d(tag, "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                BasePage.dismissProgressDialog();
                                psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                            }

                            @Override
                            public void onResponse(String response) {

                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgressDialog();
                                        JSONObject res = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        JSONObject json = res.getJSONObject("MRRESP");
                                        // Any non-zero STCODE goes to the else branch further
                                        // down.
                                        if (json.getInt("STCODE") == 0) {
                                            beneficiaries = new ArrayList<>();

                                            // The server may ask for an OTP before the beneficiary is added
                                            if (json.has("OTPREQ")) {
                                                // OTPREQ present with any value other than 1 ends
                                                // the handling here: no dialog is shown and the form
                                                // is not cleared.
                                                if (json.getInt("OTPREQ") == 1) {
                                                    // RNO is kept so the OTP submit and resend requests
                                                    // can send it back.
                                                    remitterNo = json.getString("RNO");
                                                    otpInput.setText("");
                                                    final BottomDialog.Builder builder = new BottomDialog.Builder(getContext());
                                                    builder.setTitle("Add Beneficiary OTP");
                                                    builder.setIcon(AppConfig.getDialogIcon());
                                                    // The OTP dialog cannot be dismissed by tapping
                                                    // outside; the cancel button inside otpView closes
                                                    // it.
                                                    builder.setCancelable(false);
                                                    builder.setCustomView(otpView);
                                                    otpDialog = builder.build();
                                                    otpDialog.show();
                                                }
                                            } else {
                                                // With no OTP step, remitterNo is set to "0" and the
                                                // beneficiary list in the reply is stored right
                                                // away.
                                                remitterNo = "0";

                                                // The list is cleared and saved empty before
                                                // parsing, as in the OTP path, so a parse failure
                                                // leaves an empty stored list.
                                                beneficiaries.clear();
                                                SessionStore.saveBeneficiaries(beneficiaries);

                                                Object object = json.get("STMSG");

                                                if (object instanceof JSONArray) {
                                                    JSONArray jsonArray = json.getJSONArray("STMSG");
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        Beneficiary beneficiary = new Beneficiary();
                                                        beneficiary.setRecipientNo(jsonObject.getString("RNO"));
                                                        beneficiary.setRecipientId(jsonObject.getString("RID"));
                                                        beneficiary.setRecipientName(jsonObject.getString("RNM"));
                                                        beneficiary.setBankName(jsonObject.getString("RBNM"));
                                                        // Keys are the same as in the OTP reply; only the
                                                        // order of the account and IFSC setters differs.
                                                        beneficiary.setAccountNumber(jsonObject.getString("RACNO"));
                                                        beneficiary.setIfscCode(jsonObject.getString("RIFSC"));
                                                        beneficiary.setAccountStatus(jsonObject.getInt("ASTATUS"));
                                                        beneficiaries.add(beneficiary);
                                                    }
                                                } else if (object instanceof JSONObject) {
                                                    JSONObject jsonObject = json.getJSONObject("STMSG");
                                                    Beneficiary beneficiary = new Beneficiary();
                                                    beneficiary.setRecipientNo(jsonObject.getString("RNO"));
                                                    beneficiary.setRecipientId(jsonObject.getString("RID"));
                                                    beneficiary.setRecipientName(jsonObject.getString("RNM"));
                                                    beneficiary.setBankName(jsonObject.getString("RBNM"));
                                                    beneficiary.setAccountNumber(jsonObject.getString("RACNO"));
                                                    beneficiary.setIfscCode(jsonObject.getString("RIFSC"));
                                                    beneficiary.setAccountStatus(jsonObject.getInt("ASTATUS"));
                                                    beneficiaries.add(beneficiary);
                                                }
                                                SessionStore.saveBeneficiaries(beneficiaries);

                                                // Clearing the fields fires the text watcher, which
                                                // resets nameVerifiedFlag to "0"; selectedBankId
                                                // keeps its value.
                                                bankAutoComplete.setText("");
                                                accountNumberInput.setText("");
                                                ifscInput.setText("");
                                                recipientNameInput.setText("");
                                                recipientMobileInput.setText("");
                                                otpInput.setText("");

                                                AwesomeSuccessDialog dialog = (AwesomeSuccessDialog) new AwesomeSuccessDialog(getContext())
                                                        .setTitle(AppConfig.getDialogTitle())
                                                        .setMessage("Beneficiary added successfully")
                                                        .setColoredCircle(ColorIds.dialogSuccessBackgroundColor)
                                                        .setDialogIconAndColor(DrawableIds.ic_success, ColorIds.white)
                                                        .setCancelable(false)
                                                        .setPositiveButtonText(getString(StringIds.dialog_ok_button))
                                                        .setPositiveButtonbackgroundColor(ColorIds.dialogSuccessBackgroundColor)
                                                        .setPositiveButtonTextColor(ColorIds.white)
                                                        .setPositiveButtonClick(new Closure() {
                                                            @Override
                                                            public void exec() {
                                                                // OK switches the host activity's tab navigator to
                                                                // index 1 through its static field, leaving this
                                                                // activity open.
                                                                PS_MoneytrasferActivity.tabNavigator.selectTab(1);
                                                            }
                                                        });
                                                dialog.show();
                                            }
                                        } else {
                                            // A non-zero STCODE on this request shows the common
                                            // error text, not the server's STMSG as the other
                                            // requests do.
                                            psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                                        }
                                    } catch (Exception e) {
                                        // Any exception while reading the reply, including from
                                        // the OTP dialog setup, shows the common error.
                                        e.printStackTrace();
                                        psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        return rootView;
    }

    /**
     * Shows the search results in a slide-in dialog built from the same ps_oldbenlist layout as
     * the search dialog, but with that layout's submit button and account field hidden. It stores
     * the dialog in oldBeneficiaryDialog so that onSelect can dismiss it once a row is chosen.
     */
    public final void showOldBeneficiaryDialog(ArrayList<Recipient> beneficiaryList) {

        oldBeneficiaryDialog = new Dialog(requireActivity(), StyleIds.DialogSlideAnim);
        oldBeneficiaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oldBeneficiaryDialog.setContentView(LayoutIds.ps_oldbenlist);
        oldBeneficiaryDialog.setCancelable(true);

        RecyclerView lv = oldBeneficiaryDialog.findViewById(ViewIds.benlist_lv);
        Button dialogButton = oldBeneficiaryDialog.findViewById(ViewIds.btnSubmit);
        EditText dialogAccountNo = oldBeneficiaryDialog.findViewById(ViewIds.acno);

        // Passing this fragment as the listener routes a row tap back to onSelect.
        BeneficiaryAdapter beneficiaryAdapter = new BeneficiaryAdapter(requireActivity(), beneficiaryList,
                LayoutIds.ps_oldbeneficiary_list, this);
        lv.setLayoutManager(new LinearLayoutManager(requireActivity()));
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.setAdapter(beneficiaryAdapter);

        // The search dialog shows these two views on the same layout; here they are hidden so only
        // the list is visible.
        dialogButton.setVisibility(View.GONE);
        dialogAccountNo.setVisibility(View.GONE);
        oldBeneficiaryDialog.show();

    }

    /**
     * Downloads the bank list, rebuilds bankList and bankNames from it, rewrites the local bank
     * table and refreshes the autocomplete suggestions. It runs when the table is empty at view
     * creation and when the update-bank text is tapped. Offline, it returns without doing anything
     * or showing a message.
     */
    public final void fetchBankList() {
        // The helper is opened before the network check and closed in the finally block of
        // onResponse.
        BankDbHelper bankDbHelper = new BankDbHelper(requireActivity());
        if (BasePage.isNetworkConnected(requireActivity())) {
            BasePage.showProgressDialog(requireActivity());
            // Request type "PSGB" takes no other values.
            String xml = RequestBuilder.buildStatusRequest("PSGB");

            String soapEnvelope = basePage.buildSoapRequest(xml, "PS_GetBankList");

            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(soapEnvelope.getBytes());
            request.setTag("PS_GetBankList");
            request.setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {

                    if (error.getErrorCode() != 0) {
                        Log.d(tag, "onError errorCode : " + error.getErrorCode());
                        Log.d(tag, "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                }

                @Override
                public void onResponse(String response) {

                    if (!response.isEmpty()) {
                        try {
                            BasePage.dismissProgressDialog();
                            JSONObject res = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d(tag, "" + res);
                            JSONObject json = res.getJSONObject("MRRESP");
                            if (json.getInt("STCODE") == 0) {

                                // Both lists are cleared only after a successful STCODE, so a
                                // failed refresh keeps the banks already loaded.
                                bankNames.clear();
                                bankList.clear();

                                Object object = json.get("STMSG");

                                if (object instanceof JSONArray) {
                                    JSONArray jsonArray = json.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        BankInfo bank = new BankInfo();
                                        // Server keys BANKID, BANKNAME, MASTERIFSC and ACCVERIFY
                                        // fill the same BankInfo fields as the cursor loop, so the
                                        // popup click treats cached and fetched banks alike.
                                        bank.setBankId(jsonObject.getInt("BANKID"));
                                        bank.setBankName(jsonObject.getString("BANKNAME"));
                                        bank.setIfscStatus(jsonObject.getString("MASTERIFSC"));
                                        bank.setAccVer(jsonObject.getInt("ACCVERIFY"));
                                        bankList.add(bank);
                                        bankNames.add(jsonObject.getString("BANKNAME"));
                                    }
                                } else if (object instanceof JSONObject) {
                                    JSONObject jsonObject = json.getJSONObject("STMSG");
                                    BankInfo bank = new BankInfo();
                                    bank.setBankId(jsonObject.getInt("BANKID"));
                                    bank.setBankName(jsonObject.getString("BANKNAME"));
                                    bank.setIfscStatus(jsonObject.getString("MASTERIFSC"));
                                    bank.setAccVer(jsonObject.getInt("ACCVERIFY"));
                                    bankList.add(bank);
                                    bankNames.add(jsonObject.getString("BANKNAME"));
                                }

                                // Replace the cached bank table with the fresh list
                                bankDbHelper.deleteTable(AppDatabaseHelper.psBankTable);
                                // The table is emptied first and then refilled, so it holds only
                                // the latest list rather than old rows mixed with new ones.
                                bankDbHelper.insertBankList(AppDatabaseHelper.psBankTable, bankList);

                                // Without this call the autocomplete would keep showing the old
                                // suggestions.
                                bankAutoComplete.setDatas(bankNames);
                            } else {
                                psBasePage.showErrorDialog(requireActivity(), json.getString("STMSG"));
                            }
                            // These fields are cleared after both a successful and a failed
                            // status, which also fires the watcher and resets nameVerifiedFlag;
                            // the selected bank id is not touched.
                            accountNumberInput.setText("");
                            ifscInput.setText("");
                            recipientNameInput.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                            psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                        } finally {
                            // Closes the helper on every path once a non-empty reply has been
                            // handled.
                            bankDbHelper.close();
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the ps_oldbenlist layout with its account field and button visible, so the user can
     * type an account number to look up. The button closes this dialog before sending the search,
     * and the results, if any, open a second dialog on the same layout.
     */
    public final void showAccountSearchDialog() {
        final Dialog dialog = new Dialog(requireActivity(), StyleIds.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.ps_oldbenlist);
        dialog.setCancelable(true);

        final EditText accountInput = dialog.findViewById(ViewIds.acno);
        Button dialogButton = dialog.findViewById(ViewIds.btnSubmit);
        dialogButton.setVisibility(View.VISIBLE);
        accountInput.setVisibility(View.VISIBLE);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The text is trimmed but not checked, so an empty account number is still sent to
                // the server.
                requestBeneficiarySearch(accountInput.getText().toString().trim());
            }
        });

        dialog.show();

    }

    /**
     * Called by the adapter when a row in the results dialog is tapped; it dismisses that dialog
     * and fills the form from the chosen row.
     */
    @Override
    public void onSelect(String bankName, String recipientNo, String accountNumber, String recipientName, String ifscCode) {
        oldBeneficiaryDialog.dismiss();
        if (bankList.size() > 0) {
            for (int i = 0; i < bankList.size(); i++) {
                // The form is filled only when the row's bank name matches a loaded bank ignoring
                // case; with no match, the dialog still closes but nothing is filled and
                // selectedBankId stays unchanged.
                if (bankName.equalsIgnoreCase(bankList.get(i).getBankName())) {
                    selectedBankId = bankList.get(i).getBankId();
                    // Setting the IFSC and account text fires the watcher, so a payee copied this
                    // way starts with nameVerifiedFlag "0".
                    ifscInput.setText(ifscCode);
                    accountNumberInput.setText(accountNumber);
                    recipientNameInput.setText(recipientName);
                    bankAutoComplete.setText(bankName);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Searches the server for earlier payees matching an account number and opens the results
     * dialog when at least one is found. Offline, it does nothing.
     */
    public final void requestBeneficiarySearch(String accountNumber) {
        try {
            if (BasePage.isNetworkConnected(requireActivity())) {
                BasePage.showProgressDialog(requireActivity());
                // Request type "DSB" is built inline from SessionStore's mobile number and SMS
                // password, the sender mobile from prefs, and the account number. Only the account
                // number goes through htmlEncode, so characters such as & or < in the typed text
                // are sent as entities, for example "12&3" as "12&amp;3"; the other values are
                // trimmed and inserted as they are.
                String xml = "<MRREQ><REQTYPE>DSB</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim()
                        + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim()
                        + "</SMSPWD><CM>" + prefs.getString(SenderPrefs.SENDER_MOB_NO_KEY, "").trim()
                        + "</CM><AN>" + TextUtils.htmlEncode(accountNumber)
                        + "</AN><CTN>PS_DMTBeneficiary</CTN></MRREQ>";

                String soapEnvelope = basePage.buildSoapRequest(xml, "DMR_SearchBeneficiary");

                ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                request.setContentType("application/soap+xml");
                request.addByteBody(soapEnvelope.getBytes());
                request.setTag("DMR_SearchBeneficiary");
                request.setPriority(Priority.HIGH);
                request.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError error) {

                        if (error.getErrorCode() != 0) {
                            Log.d(tag, "onError errorCode : " + error.getErrorCode());
                            Log.d(tag, "onError errorBody : " + error.getErrorBody());
                        }
                        Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                        BasePage.dismissProgressDialog();
                        psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                    }

                    @Override
                    public void onResponse(String response) {

                        Log.d(tag, response);

                        if (!response.isEmpty()) {
                            try {
                                BasePage.dismissProgressDialog();
                                // Same brace-slicing extraction as the other replies; a reply
                                // without braces throws and shows the common error.
                                JSONObject res = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d(tag, "" + res);
                                JSONObject json = res.getJSONObject("MRRESP");

                                if (json.getInt("STCODE") == 0) {
                                    // A fresh list for each search, so earlier results are not
                                    // mixed in.
                                    beneficiaryList = new ArrayList<>();
                                    Object object = json.get("STMSG");
                                    if (object instanceof JSONArray) {
                                        JSONArray jsonArray = json.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            Recipient beneficiary = new Recipient();
                                            // Search replies use the short keys BN, BKN, IFS, ACN,
                                            // VER and LTD, which differ from the keys in the add
                                            // reply.
                                            beneficiary.setRecipientName(jsonObject.getString("BN"));
                                            beneficiary.setBankName(jsonObject.getString("BKN"));
                                            beneficiary.setIfscCode(jsonObject.getString("IFS"));
                                            beneficiary.setAccountNumber(jsonObject.getString("ACN"));
                                            beneficiary.setVerified(jsonObject.getString("VER"));
                                            beneficiary.setRecipientLtd(jsonObject.getString("LTD"));
                                            beneficiaryList.add(beneficiary);
                                        }
                                    } else if (object instanceof JSONObject) {
                                        JSONObject jsonObject = json.getJSONObject("STMSG");
                                        Recipient beneficiary = new Recipient();
                                        beneficiary.setRecipientName(jsonObject.getString("BN"));
                                        beneficiary.setBankName(jsonObject.getString("BKN"));
                                        beneficiary.setIfscCode(jsonObject.getString("IFS"));
                                        beneficiary.setAccountNumber(jsonObject.getString("ACN"));
                                        beneficiary.setVerified(jsonObject.getString("VER"));
                                        beneficiary.setRecipientLtd(jsonObject.getString("LTD"));
                                        beneficiaryList.add(beneficiary);
                                    }
                                    // An empty result list, including an STMSG that is neither an
                                    // array nor an object, opens no dialog and shows no message.
                                    if (!beneficiaryList.isEmpty()) {
                                        showOldBeneficiaryDialog(beneficiaryList);
                                    }

                                } else {
                                    // A non-zero STCODE shows the server's STMSG as the error
                                    // text.
                                    psBasePage.showErrorDialog(requireActivity(), json.getString("STMSG"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                psBasePage.showErrorDialog(requireActivity(), getResources().getString(StringIds.common_error));
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            // Failures before the request is sent are only printed, with no message to the user.
            ex.printStackTrace();
        }
    }
}
