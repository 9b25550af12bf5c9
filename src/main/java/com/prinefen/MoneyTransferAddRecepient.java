/*
 * Lets the user add a money-transfer recipient: pick a bank from an autocomplete list, fill in the
 * account number and IFSC, optionally verify the account, then submit. The bank list comes from
 * the local bank table when it has rows, otherwise from a network task. Choosing a bank sets
 * bankId, bankType and the IFSC hint, which the validators read later. An account search dialog
 * posts a SOAP lookup and shows matches in a second dialog, and onSubmit copies the chosen
 * beneficiary into the form. A successful submission either opens an OTP dialog or finishes with
 * result code 100 through onProgress.
 */
package com.prinefen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;

import app.resources.model.BankItem;
import app.resources.common.SessionStore;
import app.resources.AppConfig;
import app.callback2.BalanceCallback;
import app.callback2.PermissionCallback;
import app.db.AppDatabaseHelper;
import app.moneytransfer.adapter.BeneficiaryAdapter;
import app.moneytransfer.adapter.FilterableAdapter;
import com.crashlytics.android.Crashlytics;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.error.ANError;
import app.payment.model.BeneficiaryRecord;
import app.payment.model.SessionStore2;
import app.payment.callback.FormCallback;
import app.payment.callback.RecordsLoadListener;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.moneytransfer.StyleRes;
import app.recipient.task.BankListTask;
import app.recipient.task.RecipientRequestTask;
import app.recipient.task.VerifyRequest;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This instance is handed to BeneficiaryAdapter as a callback, and the two interfaces supply
 * onSubmit and onProgress.
 */
public class MoneyTransferAddRecepient extends MTBasePage implements PermissionCallback, FormCallback {

    public EditText accountNumberField, ifscField, recipientNameField, recipientMobileField;
    public AutoCompleteTextView autoCompleteBank;
    public ArrayList<BankItem> bankList ;
    public CheckBox highValueCheckBox;
    /**
     * Empty until a bank is chosen from the dropdown or matched in onSubmit; submit and verify
     * both refuse to run while it is empty.
     */
    public String bankId = "";
    public FilterableAdapter bankAdapter;
    public Button verifyButton, submitButton;
    public TextView verifyChargeText, updateBankText;
    public ImageView oldBeneficiaryButton;
    public boolean verified;
    /**
     * Set only by the dropdown selection and 0 until a bank is picked; the value 4 makes the IFSC
     * mandatory on verify and adds the 11-character format check on submit.
     */
    public int bankType;
    public AppDatabaseHelper  bankDbHelper;
    /**
     * Becomes 1 when the high-value checkbox is ticked at submit time, otherwise 0. It is sent
     * with the add request and read again when the success alert's OK is pressed, to choose
     * between the OTP dialog and finishing.
     */
    public int otpRequired=0;
    public ArrayList<BeneficiaryRecord> beneficiaries;
    /**
     * Kept as a field because onSubmit dismisses it, so onSubmit expects showBeneficiaryDialog to
     * have run first.
     */
    public Dialog beneficiaryDialog;

    /**
     * Reuses the oldbenlist layout in search mode: the account field and submit button are made
     * visible here, while showBeneficiaryDialog hides them to show only the list. The trimmed
     * account number is passed on after the dialog closes, and an empty entry is still sent.
     */
    public final void showAccountSearchDialog() {
        final Dialog dialog = new Dialog(MoneyTransferAddRecepient.this, StyleRes.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutRes.oldbenlist);
        dialog.setCancelable(true);

        final EditText accountInput = (EditText) dialog.findViewById(ViewIds.acno);
        Button btnSubmit = (Button) dialog.findViewById(ViewIds.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        accountInput.setVisibility(View.VISIBLE);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountNo = accountInput.getText().toString().trim();
                dialog.dismiss();
                searchBeneficiary(accountNo);
            }
        });
        dialog.show();
    }

    /**
     * Fetches the bank list over the network; when offline it only shows the connectivity error.
     * The outcome is read from SessionStore's status code, where "0" means success, not from the
     * result string.
     */
    public void loadBankList() {
        try {
            if (!BasePage.isNetworkConnected(MoneyTransferAddRecepient.this)) {
                BasePage.showErrorDialog(MoneyTransferAddRecepient.this,getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                return;
            }

            new BankListTask(MoneyTransferAddRecepient.this, new BalanceCallback() {
                @Override
                public void onResult(String result) {
                    if (SessionStore.getStatusCode().equals("0")) {
                        // The old list and adapter are cleared before being replaced, then a new
                        // adapter over getBankList's result is attached to the dropdown.
                        if(bankList.size()>0)
                            bankList.clear();
                        if(bankAdapter!=null)
                            bankAdapter.clear();

                        bankList = getBankList(MoneyTransferAddRecepient.this);
                        bankAdapter = new FilterableAdapter(MoneyTransferAddRecepient.this, LayoutRes.listview_raw, bankList);
                        autoCompleteBank.setAdapter(bankAdapter);
                    } else {
                        BasePage.showErrorDialog(MoneyTransferAddRecepient.this, SessionStore.getStatusMessage(), DrawableIds.error);
                    }
                }
            }).execute("EKO_GetBankList");
        } catch (Exception ex) {
            // Exceptions are printed and logged to Crashlytics and then swallowed, which leaves
            // the dropdown as it was.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Looks up saved beneficiaries for an account number by posting a SOAP request to
     * DMRService.asmx and parsing JSON out of the reply. It sends nothing when the network check
     * fails. The request XML carries the session mobile and SMS password, the customer mobile from
     * SessionStore2, and the account number.
     */
    public final void searchBeneficiary(final String accountNo) {
        try {
            BasePage basePage = new BasePage();

            if (BasePage.isNetworkConnected(MoneyTransferAddRecepient.this)) {
                BasePage.showProgressDialog(MoneyTransferAddRecepient.this);

                String spName = "DMR_SearchBeneficiary";
                // Values are concatenated into the XML unescaped, so the account number appears
                // verbatim between its tags.
                String param = "<MRREQ>" +
                        "<REQTYPE>DSB</REQTYPE>" +
                        "<MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                        "<CM>" + SessionStore2.getCustomerMobile().trim() + "</CM>" +
                        "<AN>" + accountNo + "</AN>" +
                        "<CTN>EKO_Recipients</CTN>" +
                        "</MRREQ>";

                // buildSoapRequest wraps the parameter XML with the procedure name, and the same
                // name is used as the request tag.
                String wsXMLString = BasePage.buildSoapRequest(param, spName);

                String url = AppConfig.getBaseUrl() + "DMRService.asmx";

                ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(url);
                soapRequest.setContentType("application/soap+xml");
                soapRequest.addByteBody(wsXMLString.getBytes());
                soapRequest.setTag(spName);
                soapRequest.setPriority(Priority.HIGH);

                soapRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                BasePage.dismissProgressDialog();
                                // The JSON payload is embedded in the SOAP response body
                                String sStartTag = "{";
                                String sEndTag = "}";

                                // The JSON is cut from the first "{" to the last "}", so nested
                                // objects stay whole: for a body like
                                // <r>{"MRRESP":{"STCODE":0}}</r> the substring is
                                // {"MRRESP":{"STCODE":0}}. With no brace present, indexOf gives
                                // -1, substring throws, and the catch below shows the generic
                                // error.
                                int startIndex = response.indexOf(sStartTag);
                                int endIndex = response.lastIndexOf(sEndTag);

                                String jsonResponseString = (response.substring(startIndex, endIndex + 1));
                                JSONObject jsonObject = new JSONObject(jsonResponseString);

                                JSONObject responseObject = jsonObject.getJSONObject("MRRESP");

                                // STCODE 0 means success; any other code shows STMSG as the error
                                // text.
                                if (responseObject.getInt("STCODE") == 0) {

                                    beneficiaries = new ArrayList<BeneficiaryRecord>();
                                    // STMSG may arrive as a JSONArray or as a single JSONObject,
                                    // and both branches read the same six keys into a
                                    // BeneficiaryRecord. Any other type leaves the list empty.
                                    Object beneficiaryObj = responseObject.get("STMSG");

                                    if (beneficiaryObj instanceof JSONArray) {
                                        JSONArray beneficiaryArray = responseObject.getJSONArray("STMSG");
                                        for (int ll = 0; ll < beneficiaryArray.length(); ll++) {
                                            JSONObject beneficiaryObject = beneficiaryArray.getJSONObject(ll);
                                            BeneficiaryRecord beneficiaryRecord = new BeneficiaryRecord();
                                            beneficiaryRecord.setName(beneficiaryObject.getString("BN"));
                                            beneficiaryRecord.setBank(beneficiaryObject.getString("BKN"));
                                            beneficiaryRecord.setIfsc(beneficiaryObject.getString("IFS"));
                                            beneficiaryRecord.setAccountNo(beneficiaryObject.getString("ACN"));
                                            beneficiaryRecord.setVerified(beneficiaryObject.getString("VER"));
                                            beneficiaryRecord.setLimitedCompany(beneficiaryObject.getString("LTD"));
                                            beneficiaries.add(beneficiaryRecord);
                                        }
                                    } else if (beneficiaryObj instanceof JSONObject) {
                                        JSONObject beneficiaryObject = responseObject.getJSONObject("STMSG");

                                        BeneficiaryRecord beneficiaryRecord = new BeneficiaryRecord();
                                        beneficiaryRecord.setName(beneficiaryObject.getString("BN"));
                                        beneficiaryRecord.setBank(beneficiaryObject.getString("BKN"));
                                        beneficiaryRecord.setIfsc(beneficiaryObject.getString("IFS"));
                                        beneficiaryRecord.setAccountNo(beneficiaryObject.getString("ACN"));
                                        beneficiaryRecord.setVerified(beneficiaryObject.getString("VER"));
                                        beneficiaryRecord.setLimitedCompany(beneficiaryObject.getString("LTD"));
                                        beneficiaries.add(beneficiaryRecord);
                                    }

                                    // Only a non-empty result opens the picker; an empty list ends
                                    // without a dialog, with the progress dialog already
                                    // dismissed.
                                    if (beneficiaries.size() > 0) {
                                        showBeneficiaryDialog(beneficiaries);
                                    }
                                } else {
                                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, responseObject.getString("STMSG"), DrawableIds.error);
                                }
                            } catch (Exception ex) {
                                // A missing key or malformed JSON ends up here and shows the
                                // generic error message.
                                ex.printStackTrace();
                                BasePage.showErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Network failures dismiss the progress dialog and show the generic error.
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Accepts exactly 11 characters: four uppercase letters, a literal 0, then six uppercase
     * letters or digits. For example, ABCD0123456 and ABCD0XY1234 pass, abcd0123456 fails on case,
     * and ABCD1123456 fails on the fifth character. Null returns false before matching.
     */
    public boolean isValidIfsc(String ifsc) {
        Pattern pattern = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
        if (ifsc == null)
            return false;
        Matcher matcher = pattern.matcher(ifsc);
        return matcher.matches();
    }

    /**
     * Shows the matches in a RecyclerView inside the same oldbenlist layout, hiding the account
     * field and submit button that the search dialog uses. The adapter receives this activity as
     * its callback, and the dialog is stored in beneficiaryDialog so onSubmit can dismiss it.
     */
    public final void showBeneficiaryDialog(ArrayList<BeneficiaryRecord> beneficiaries) {

        beneficiaryDialog = new Dialog(MoneyTransferAddRecepient.this, StyleRes.DialogSlideAnim);
        beneficiaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        beneficiaryDialog.setContentView(LayoutRes.oldbenlist);
        beneficiaryDialog.setCancelable(true);
        RecyclerView listBeneficiary = (RecyclerView) beneficiaryDialog.findViewById(ViewIds.benlist_lv);
        Button btnSubmit = (Button) beneficiaryDialog.findViewById(ViewIds.btnSubmit);
        EditText textAcno = (EditText) beneficiaryDialog.findViewById(ViewIds.acno);
        BeneficiaryAdapter beneficiaryAdapter=new BeneficiaryAdapter(MoneyTransferAddRecepient.this, beneficiaries, LayoutRes.oldbeneficiary_list,this);
        listBeneficiary.setLayoutManager(new LinearLayoutManager(MoneyTransferAddRecepient.this));
        listBeneficiary.setItemAnimator(new DefaultItemAnimator());
        listBeneficiary.setAdapter(beneficiaryAdapter);
        btnSubmit.setVisibility(View.GONE);
        textAcno.setVisibility(View.GONE);
        beneficiaryDialog.show();
    }

    /**
     * Fills the form from a chosen beneficiary only when its bank name matches a loaded bank,
     * ignoring case, and that match also supplies bankId. With no match or an empty bank list the
     * form is left unchanged. The loop runs to the end, so the last matching bank wins. bankType
     * keeps whatever value the dropdown last set.
     */
    @Override
    public void onSubmit(String bank, String sender, String acno, String rec_name, String ifsc) {
        beneficiaryDialog.dismiss();
        if(bankList.size()>0){
                for (int k = 0; k < bankList.size(); k++) {
                    if (bank.toLowerCase().equalsIgnoreCase(bankList.get(k).getBankName().toLowerCase())){
                        bankId=bankList.get(k).getBankId();
                        ifscField.setText(ifsc);
                        accountNumberField.setText(acno);
                        recipientNameField.setText(rec_name);
                        autoCompleteBank.setText(bank);
                    }
                 }
            }


    }


    /**
     * Ends the screen with result code 100 when status is 100 and with RESULT_OK for any other
     * status; the submit flow calls it with 100 when no OTP is needed.
     */
    @Override
    public void onProgress(int status) {
        if(status==100) {
            setResult(100);
        }else{
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Back reports RESULT_CANCELED to the caller before finishing.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.moneytransfer_addrecepients);

        autoCompleteBank = (AutoCompleteTextView) findViewById(ViewIds.autoCompleteBank);
        autoCompleteBank.requestFocus();
        accountNumberField = (EditText) findViewById(ViewIds.acno);
        ifscField = (EditText) findViewById(ViewIds.ifsc);
        recipientNameField = (EditText) findViewById(ViewIds.rec_name);
        recipientMobileField = (EditText) findViewById(ViewIds.rec_mobno);
        verifyButton = (Button) findViewById(ViewIds.btnVerify);
        submitButton = (Button) findViewById(ViewIds.btnSubmit);
        verifyChargeText = (TextView) findViewById(ViewIds.txt_verifycharge);
        updateBankText = (TextView) findViewById(ViewIds.updateBank);
        oldBeneficiaryButton = (ImageView) findViewById(ViewIds.btnoldbeneficiary);
        highValueCheckBox=(CheckBox)findViewById(ViewIds.chkbx_hvt);
        // The recipient mobile is prefilled from the session and hidden; submit sends the session
        // value directly, not this field's text.
        recipientMobileField.setText(SessionStore.getMobileNumber());
        recipientMobileField.setVisibility(View.GONE);
        bankList = new ArrayList<>();
        new ArrayList<>();
        bankDbHelper =new AppDatabaseHelper(this);

        // The verify charge comes from SessionStore2 and is shown as plain text.
        verifyChargeText.setText("A/c Verify Charge Rs. " + SessionStore2.getVerifyCharge());

        Cursor bankCursor = bankDbHelper.getAllRows(AppDatabaseHelper.ekoBankTable);

        // If the local bank table already has rows, the dropdown is built from getBankList without
        // a network call. Otherwise loadBankList fetches the list and attaches the adapter when it
        // returns.
        if ((bankCursor != null) && (bankCursor.getCount() > 0)) {
            bankList = getBankList(MoneyTransferAddRecepient.this);
            bankAdapter = new FilterableAdapter(this, LayoutRes.listview_raw, bankList);
            autoCompleteBank.setAdapter(bankAdapter);
        }else
            loadBankList();

        oldBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountSearchDialog();
            }
        });

        // The item is read from bankAdapter at the clicked position. Selecting a bank records its
        // verified flag, IFSC status and id, prefills the master IFSC, and sets the hint, where
        // type 4 marks the IFSC as required.
        autoCompleteBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (bankAdapter.getCount() > 0) {
                    final BankItem bankItem = bankAdapter.getItem(i);
                    verified = bankItem.isVerified();
                    bankType = bankItem.getIfscStatus();
                    bankId = bankItem.getBankId();
                    ifscField.setText(bankItem.getMasterIfsc());
                    ifscField.setHint(bankType == 4 ? "IFSC Code Required" : "IFSC Code Optional");
                }
            }
        });

        // Update bank reloads the list from the network, whatever the local table holds.
        updateBankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBankList();
            }
        });

        // Checks run in order and stop at the first failure, focusing the field concerned: bank
        // text, bankId, account number, mobile, IFSC presence, then for bankType 4 the IFSC length
        // and pattern.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String acno = accountNumberField.getText().toString();
                String ifsc = ifscField.getText().toString();
                String rec_name = recipientNameField.getText().toString();
                String rec_mobno = SessionStore.getMobileNumber();

                // Text in the dropdown is not enough on its own: bankId is set only by a dropdown
                // choice or a beneficiary match, and the next check requires it.
                if (autoCompleteBank.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, MoneyTransferAddRecepient.this.getResources().getString(ResourceIds.plsselectbank), DrawableIds.error);
                    autoCompleteBank.requestFocus();
                    return;
                }
                if (bankId.isEmpty()) {
                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, MoneyTransferAddRecepient.this.getResources().getString(ResourceIds.plsselectbank), DrawableIds.error);
                    autoCompleteBank.requestFocus();
                    return;
                }
                if (acno.length() <= 0) {
                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, "Please Enter Account No", DrawableIds.error);
                    accountNumberField.requestFocus();
                    return;
                }
                // The session mobile passes when it is empty, a single character, or exactly 10
                // characters; a 5-character value, for example, fails.
                if (rec_mobno.length()>1 && rec_mobno.length() != 10) {
                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, "Please Enter Recepient Mobile No", DrawableIds.error);
                    recipientMobileField.requestFocus();
                    return;
                }
                if (ifsc.length() <= 0) {
                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, "Please Enter IFSC Code", DrawableIds.error);
                    ifscField.requestFocus();
                    return;
                }
                // With bankType 4 the IFSC must be 11 characters and match isValidIfsc; other bank
                // types accept any non-empty IFSC.
                if(bankType==4){
                    if(ifsc.length() != 11){
                        BasePage.showErrorDialog(MoneyTransferAddRecepient.this, "Please Enter valid IFSC Code", DrawableIds.error);
                        ifscField.requestFocus();
                        return;
                    }
                    if(!isValidIfsc(ifsc)){
                        BasePage.showErrorDialog(MoneyTransferAddRecepient.this, "Please Enter valid IFSC Code", DrawableIds.error);
                        ifscField.requestFocus();
                        return;
                    }
                }
                // The checkbox is read at submit time and stored so the success alert can decide
                // on the OTP step after the request returns.
                otpRequired=(highValueCheckBox.isChecked()?1:0);
                try {
                    if (BasePage.isNetworkConnected(MoneyTransferAddRecepient.this)) {
                        // RecipientRequestTask sends the bank id, account, IFSC, name, session
                        // mobile and OTP flag, and success is again judged by SessionStore's
                        // status code "0".
                        new RecipientRequestTask(MoneyTransferAddRecepient.this, new RecordsLoadListener() {
                            @Override
                            public void onRecordsLoaded(ArrayList<app.payment.model.SessionStore> result) {
                                if (SessionStore.getStatusCode().equals("0")) {
                                    // On success the returned list is cached in the payment
                                    // SessionStore before the confirmation alert is shown.
                                    app.payment.model.SessionStore.setCachedList(result);
                                    AlertDialog.Builder alert = new AlertDialog.Builder(MoneyTransferAddRecepient.this);
                                    alert.setTitle(AppConfig.getAppName());
                                    alert.setIcon(DrawableIds.success);
                                    alert.setMessage(SessionStore.getStatusMessage());
                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // When OTP is required, a non-cancelable
                                            // CustomDialogRcpntOTP opens with origin "rec_add" and
                                            // the screen stays open; otherwise onProgress(100)
                                            // finishes it.
                                            if(otpRequired==1){
                                                Bundle bundle = new Bundle();
                                                FragmentManager fm = MoneyTransferAddRecepient.this.getFragmentManager();
                                                DialogFragment otpDialog=new CustomDialogRcpntOTP();
                                                otpDialog.setCancelable(false);
                                                bundle.putString("origin", "rec_add");
                                                otpDialog.setArguments(bundle);
                                                otpDialog.show(fm, "dialog");
                                            }else
                                            onProgress(100);
                                        }
                                    });
                                    alert.show();
                                } else {
                                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, SessionStore.getStatusMessage(), DrawableIds.error);
                                }
                            }
                        }, bankId, acno, ifsc, rec_name,rec_mobno,otpRequired).execute("EKO_AddRecipient");
                    } else {
                        BasePage.showErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                    }
                } catch (Exception ex) {
                    // Exceptions here are logged to Crashlytics and printed, with no dialog shown.
                    Crashlytics.logException(ex);
                    ex.printStackTrace();
                }
            }
        });

        // Verify needs bank text, a bankId and an account number; the IFSC is required only when
        // bankType is 4, so otherwise an empty IFSC is sent.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountNo = accountNumberField.getText().toString();
                String ifsc = ifscField.getText().toString();
                if (autoCompleteBank.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, MoneyTransferAddRecepient.this.getResources().getString(ResourceIds.plsselectbank), DrawableIds.error);
                    autoCompleteBank.requestFocus();
                    return;
                }
                if (bankId.isEmpty()) {
                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, MoneyTransferAddRecepient.this.getResources().getString(ResourceIds.plsselectbank), DrawableIds.error);
                    autoCompleteBank.requestFocus();
                    return;
                }
                if (accountNo.length() <= 0) {
                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, "Please Enter Account No", DrawableIds.error);
                    accountNumberField.requestFocus();
                    return;
                }

                if (bankType == 4 && ifsc.length() <= 0) {
                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, "Please Enter IFSC Code", DrawableIds.error);
                    ifscField.requestFocus();
                    return;
                }

                try {
                    if (BasePage.isNetworkConnected(MoneyTransferAddRecepient.this)) {
                        // VerifyRequest is launched with start rather than execute, and its
                        // callback reads success from SessionStore's status code.
                        new VerifyRequest(MoneyTransferAddRecepient.this, new BalanceCallback() {
                            @Override
                            public void onResult(String response) {
                                if (SessionStore.getStatusCode().equals("0")) {
                                    // On success the name comes from getVerifiedRecipientName(),
                                    // and a non-empty response replaces the IFSC field.
                                    recipientNameField.setText(app.payment.model.SessionStore.getVerifiedRecipientName());
                                    if (!response.isEmpty())
                                        ifscField.setText(response);
                                    // The name and mobile fields are made visible after a
                                    // successful verify; the mobile field was hidden in onCreate.
                                    recipientNameField.setVisibility(View.VISIBLE);
                                    recipientMobileField.setVisibility(View.VISIBLE);
                                    verified = false;
                                } else {
                                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, SessionStore.getStatusMessage(), DrawableIds.error);
                                }
                            }
                        }, bankId, accountNo, ifsc).start("EKO_VerifyRecipient");
                    } else {
                        BasePage.showErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(ResourceIds.checkinternet), DrawableIds.error);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception during verify ends the click with an error dialog.
                    BasePage.showErrorDialog(MoneyTransferAddRecepient.this, getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                }
            }
        });
    }
}
