/*
 * Lets the user add a money-transfer beneficiary. Banks come from a local table or, when that is
 * empty, from a SOAP service; the form is validated, the account can optionally be verified, and
 * the form is submitted. When the server asks, the add is completed with an OTP. Each server call
 * posts an XML request wrapped by BasePage.buildSoapRequest and parses the JSON found between the
 * first '{' and the last '}' of the reply, branching on MRRESP.STCODE being 0. Shared fields link
 * the steps: bankId from the bank picker feeds verify and submit, recipientNo from the add reply
 * feeds the OTP calls, and beneficiaryList goes back to the caller.
 */
package com.solritra.dmrcmmoneytransfer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import app.resources.AppConfig;
import app.resources.model.Beneficiary;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.drawables.ColorRes;
import app.drawables.DrawableIds;
import app.drawables.LayoutRes;
import app.drawables.ResourceIds;
import app.drawables.StringResources;
import app.drawables.StyleRes;
import app.drawables.TransferPrefs;
import app.remit.beneficiary.BeneficiaryAdapter;
import g.r.b.callbacks.BeneficiaryListener;
import app.database.DatabaseHelper;
import app.model4.BankInfo;
import app.model4.Recipient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements BeneficiaryListener so that the adapter built in showBeneficiaryDialog can call
 * onBeneficiarySelected on this screen when a search result is tapped.
 */
public class DMRCMAddRecipient extends DMRCMBasePage implements BeneficiaryListener {
    public String tag = DMRCMAddRecipient.class.getSimpleName();
    public EditText accountNoInput;
    public EditText ifscInput;
    public EditText recipientNameInput;
    public EditText recipientMobileInput;
    /**
     * Autocomplete bank picker whose suggestions are bankNames. Only picking from its popup, or a
     * matched search result, sets bankId. Typing a name without picking leaves bankId as it was,
     * so the bankId == 0 checks in verify and submit still reject a bank that was never picked.
     */
    public KMPAutoComplTextView bankInput;
    public Button submitButton;
    public Button verifyButton;
    public TextView verifyChargeText;
    public BasePage basePage;
    public TransferPrefs prefs;
    public Dialog beneficiaryDialog;
    public ImageView oldBeneficiaryButton;
    public TextView updateBankText;
    /**
     * Results of the latest account-number search. The list is replaced with a new one on each
     * successful search and handed straight to the dialog adapter.
     */
    public ArrayList<Recipient> searchResults;
    /**
     * Built only when the add-beneficiary reply asks for an OTP, each time around the single
     * otpView inflated in onCreate. The OTP cancel and submit handlers dismiss it.
     */
    public BottomDialog otpDialog;
    public View otpView;
    public EditText otpInput;
    public TextView resendOtpText;
    /**
     * Beneficiaries the server returned after the last successful add or OTP submit. It is cleared
     * and refilled each time, and onBackPressed returns it to the caller when it is not empty.
     */
    public ArrayList<Beneficiary> beneficiaryList;
    /**
     * Id of the chosen bank. It stays 0 until a bank is picked from the popup or matched in
     * onBeneficiarySelected. Verify and submit refuse to proceed while it is 0, and both send it
     * as BKID.
     */
    public int bankId;
    /**
     * Set from RNO when the add reply needs an OTP, or to "0" when it does not. The OTP submit and
     * resend requests send it as RNO, so those requests must follow a successful add.
     */
    public String recipientNo;
    /**
     * bankList and bankNames are filled together, one entry each per bank, so index i in both
     * refers to the same bank. bankNames feeds the autocomplete, while bankList is searched by
     * name to recover the id, IFSC value and verify flag.
     */
    public ArrayList<BankInfo> bankList;
    public ArrayList<String> bankNames;
    public int addMode;

    /**
     * Downloads the bank list, replaces the in-memory lists and the local bank table with it, and
     * refreshes the autocomplete. It is called from onCreate when the local table gives no rows,
     * and from the update-bank link. With no network it does nothing and shows no message. The
     * request is asynchronous, so the lists change only later, in onResponse.
     */
    public final void fetchBankList() {
        // Opened before the request is sent and used inside the callback, whose finally block
        // closes it after the banks are saved.
        DatabaseHelper db = new DatabaseHelper(this);
        if (BasePage.isNetworkConnected(this)) {
            BasePage.showProgressDialog(this);
            // Only the session mobile number and SMS password are sent, so the returned list does
            // not depend on the sender or on anything typed in the form.
            String input = "<MRREQ><REQTYPE>DMRGBL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD></MRREQ>";
            // buildSoapRequest wraps the XML for the named service method. The same name is set as
            // the request tag, which AndroidNetworking uses to identify or cancel a request.
            String request = BasePage.buildSoapRequest(input, "DMRCMN_GetBankList");
            //Api call
            ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
            // The envelope is posted as raw bytes with the SOAP 1.2 content type. getBytes() uses
            // the platform default charset, which is UTF-8 on Android.
            soapRequest.setContentType("application/soap+xml");
            soapRequest.addByteBody(request.getBytes());
            soapRequest.setTag("DMRCMN_GetBankList");
            soapRequest.setPriority(Priority.HIGH);
            soapRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {
                    // An error code of 0 means no HTTP response was received, so only the detail
                    // is logged. Otherwise the server's code and body are logged as well. In both
                    // cases the spinner is dismissed and a generic error dialog is shown.
                    if (error.getErrorCode() != 0) {
                        Log.d(tag, "onError errorCode : " + error.getErrorCode());
                        Log.d(tag, "onError errorBody : " + error.getErrorBody());
                        Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                    } else {
                        Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                    }
                    BasePage.dismissProgressDialog();
                    showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject, jsonMsgObj;
                    String stMsg;
                    int stCode;
                    // Only non-empty replies are handled; an empty body changes no list and shows
                    // no dialog.
                    if (!response.isEmpty()) {
                        try {
                            BasePage.dismissProgressDialog();
                            // The reply is a SOAP envelope carrying a JSON object as text, so the
                            // JSON is cut out from the first '{' through the last '}'. For
                            // example, <R>{"MRRESP":{"STCODE":0}}</R> becomes
                            // {"MRRESP":{"STCODE":0}}. If there is no '{', indexOf gives -1,
                            // substring throws, and the catch shows the generic error.
                            int startPos = response.indexOf('{');
                            int endPos = response.lastIndexOf('}');
                            response = response.substring(startPos, endPos + 1);
                            jsonObject = new JSONObject(response);
                            Log.d(tag, jsonObject + "");
                            JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                            stCode = mrResp.getInt("STCODE");
                            // STCODE 0 is success. Any other code comes with a message in STMSG,
                            // which is shown as the error.
                            if (stCode == 0) {
                                // Both lists are cleared first so a refresh replaces entries
                                // rather than appending to them, and the two lists stay the same
                                // length.
                                bankNames.clear();
                                bankList.clear();

                                // STMSG holds either a single entry or an array of entries
                                Object object = mrResp.get("STMSG");
                                // If STMSG is neither an array nor an object, for example a plain
                                // string, no bank is added. The table below is still emptied and
                                // the autocomplete gets an empty list.
                                if (object instanceof JSONArray) {
                                    JSONArray jsonArray = mrResp.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonMsgObj = jsonArray.getJSONObject(i);
                                        BankInfo bankInfo = new BankInfo();
                                        bankInfo.setBankId(jsonMsgObj.getInt("BANKID"));
                                        bankInfo.setBankName(jsonMsgObj.getString("BANKNAME"));
                                        // MASTERIFSC is stored as the bank's IFSC value, which the
                                        // popup handler in onCreate copies into the IFSC field.
                                        // ACCVERIFY becomes the flag that enables the verify
                                        // button when it is non-zero.
                                        bankInfo.setIfscStatus(jsonMsgObj.getString("MASTERIFSC"));
                                        bankInfo.setAccVer(jsonMsgObj.getInt("ACCVERIFY"));
                                        bankList.add(bankInfo);
                                        bankNames.add(jsonMsgObj.getString("BANKNAME"));
                                    }
                                } else if (object instanceof JSONObject) {
                                    JSONObject msgObj = mrResp.getJSONObject("STMSG");
                                    BankInfo bankInfo = new BankInfo();
                                    bankInfo.setBankId(msgObj.getInt("BANKID"));
                                    bankInfo.setBankName(msgObj.getString("BANKNAME"));
                                    bankInfo.setIfscStatus(msgObj.getString("MASTERIFSC"));
                                    bankInfo.setAccVer(msgObj.getInt("ACCVERIFY"));
                                    bankList.add(bankInfo);
                                    bankNames.add(msgObj.getString("BANKNAME"));
                                }
                                // The table is wiped and then rewritten from bankList, so the
                                // stored rows match the latest download exactly.
                                db.deleteAllRows(AppDatabaseHelper.finoBankTable);
                                db.insertBanks(AppDatabaseHelper.finoBankTable, bankList);
                                bankInput.setDatas(bankNames);
                            } else {
                                // getString turns a non-string STMSG into text. A missing STMSG
                                // throws, and the catch then shows the generic error instead.
                                stMsg = mrResp.getString("STMSG");
                                showErrorDialog(DMRCMAddRecipient.this, stMsg);
                            }
                            // These fields are cleared after any parsed reply, whether or not
                            // STCODE was 0. bankId is not reset here, so it keeps the earlier
                            // selection.
                            accountNoInput.setText("");
                            ifscInput.setText("");
                            recipientNameInput.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                            showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                        } finally {
                            // Closes the helper whether parsing succeeded or threw.
                            db.close();
                        }
                    }

                }
            });
        }
    }


    /**
     * Shows a small dialog that only asks for an account number; on submit it closes and passes
     * the trimmed number to searchBeneficiary. It uses the same layout as showBeneficiaryDialog,
     * with the account input and submit button forced visible, because showBeneficiaryDialog hides
     * them.
     */
    public final void showOldBeneficiaryDialog() {
        final Dialog dialog = new Dialog(this, StyleRes.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(LayoutRes.dmrcm_oldbenlist);
        dialog.setCancelable(true);

        final EditText accountNoEditText = dialog.findViewById(ResourceIds.acno);

        Button submitButton = (Button) dialog.findViewById(ResourceIds.btnSubmit);
        submitButton.setVisibility(View.VISIBLE);
        accountNoEditText.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String accountNo = accountNoEditText.getText().toString().trim();
                // No emptiness check is made here; an empty account number is sent to the search
                // as it is.
                searchBeneficiary(accountNo);
            }
        });
        dialog.show();
    }

    /**
     * Called by BeneficiaryAdapter when a search result is tapped. It closes the results dialog,
     * then fills bank, account, IFSC and name only if the result's bank name equals a name in
     * bankList, ignoring case. That match also sets bankId, so verify and submit accept the bank.
     * With no match, or an empty bankList, the form is left unchanged. If several entries match,
     * the last one's id wins.
     */
    @Override
    public void onBeneficiarySelected(String bankName, String ver, String accNo, String name, String ifsc) {
        beneficiaryDialog.dismiss();
        if (bankList.size() > 0) {
            for (int i = 0; i < bankList.size(); i++) {
                if (bankName.equalsIgnoreCase(bankList.get(i).getBankName())) {
                    bankId = bankList.get(i).getBankId();
                    ifscInput.setText(ifsc);
                    accountNoInput.setText(accNo);
                    recipientNameInput.setText(name);
                    // setText on the picker only changes its text and does not trigger the popup
                    // listener, so bankId comes from this loop alone.
                    bankInput.setText(bankName);
                }
            }
        }
    }

    /**
     * Asks the server for beneficiaries of the current sender that match an account number and, if
     * any come back, lists them through showBeneficiaryDialog. Unlike the other requests, the
     * session values and sender number are trimmed before use. Without network it does nothing,
     * and exceptions thrown while the request is built are only logged.
     */
    public final void searchBeneficiary(final String accountNo) {
        try {

            if (BasePage.isNetworkConnected(DMRCMAddRecipient.this)) {
                BasePage.showProgressDialog(DMRCMAddRecipient.this);
                StringBuilder reqData = new StringBuilder();
                reqData.append("<MRREQ>");
                reqData.append("<REQTYPE>DSB</REQTYPE>");
                reqData.append("<MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO>");
                reqData.append("<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>");
                // CM is the sender mobile number saved in TransferPrefs; when none is saved, an
                // empty value is sent.
                reqData.append("<CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "").trim() + "</CM>");
                // The typed account number passes through xmlText, so characters such as < or &
                // become entities; for example, 12&3 is sent as 12&amp;3.
                reqData.append("<AN>" + xmlText(accountNo) + "</AN>");
                reqData.append("<CTN>CashFreeBP_Beneficiary</CTN>");
                reqData.append("</MRREQ>");
                // Unlike the other requests, which go to AppService.asmx, this one is posted to
                // DMRService.asmx.
                String request = BasePage.buildSoapRequest(reqData.toString(),
                        "DMR_SearchBeneficiary");
                //api call
                ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                soapRequest.setContentType("application/soap+xml");
                soapRequest.addByteBody(request.getBytes());
                soapRequest.setTag("DMR_SearchBeneficiary");
                soapRequest.setPriority(Priority.HIGH);
                soapRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            Log.d(tag, "onError errorCode : " + error.getErrorCode());
                            Log.d(tag, "onError errorBody : " + error.getErrorBody());
                            Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                        }
                        BasePage.dismissProgressDialog();
                        showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        String xmlResponse = response;
                        JSONObject jsonObject, jsonMsgObj;
                        String stMsg;
                        int stCode;
                        Log.d(tag, xmlResponse);
                        if (!response.isEmpty()) {
                            try {
                                BasePage.dismissProgressDialog();
                                int startPos = response.indexOf('{');
                                int endPos = response.lastIndexOf('}');
                                response = response.substring(startPos, endPos + 1);
                                jsonObject = new JSONObject(response);
                                Log.d(tag, jsonObject + "");
                                JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                                stCode = mrResp.getInt("STCODE");
                                if (stCode == 0) {
                                    // A new list is made on each success, so rows from an earlier
                                    // search never mix into these results.
                                    searchResults = new ArrayList<>();
                                    Object object = mrResp.get("STMSG");
                                    if (object instanceof JSONArray) {
                                        JSONArray jsonArray = mrResp.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            jsonMsgObj = jsonArray.getJSONObject(i);
                                            Recipient recipient = new Recipient();
                                            // Each entry supplies the beneficiary name, bank name,
                                            // IFSC and account number that onBeneficiarySelected
                                            // later writes back into the form.
                                            recipient.setName(jsonMsgObj.getString("BN"));
                                            recipient.setBank(jsonMsgObj.getString("BKN"));
                                            recipient.setIfsc(jsonMsgObj.getString("IFS"));
                                            recipient.setAccountNumber(jsonMsgObj.getString("ACN"));
                                            recipient.setVerified(jsonMsgObj.getString("VER"));
                                            recipient.setLtd(jsonMsgObj.getString("LTD"));
                                            searchResults.add(recipient);
                                        }
                                    } else if (object instanceof JSONObject) {
                                        JSONObject msgObj = mrResp.getJSONObject("STMSG");
                                        Recipient recipient = new Recipient();
                                        recipient.setName(msgObj.getString("BN"));
                                        recipient.setBank(msgObj.getString("BKN"));
                                        recipient.setIfsc(msgObj.getString("IFS"));
                                        recipient.setAccountNumber(msgObj.getString("ACN"));
                                        recipient.setVerified(msgObj.getString("VER"));
                                        recipient.setLtd(msgObj.getString("LTD"));
                                        searchResults.add(recipient);
                                    }
                                    // A successful reply with no rows shows nothing at all, not
                                    // even a message.
                                    if (searchResults.size() > 0) {
                                        showBeneficiaryDialog(searchResults);
                                    }
                                } else {
                                    stMsg = mrResp.getString("STMSG");
                                    showErrorDialog(DMRCMAddRecipient.this, stMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                            }
                        }
                    }
                });

            }
        } catch (Exception e) {
            // Only exceptions thrown while the request is built and queued reach this catch;
            // failures in the reply are handled inside the callbacks.
            e.printStackTrace();
        }
    }

    /**
     * Accepts exactly 11 characters: four capital letters, a literal zero, then six capital
     * letters or digits. For example, ABCD0XY1234 passes, while abcd0xy1234 (lowercase) and
     * ABCD1XY1234 (fifth character not 0) fail; null returns false. No case conversion is done, so
     * the text is checked exactly as entered. The pattern is compiled again on every call.
     */
    public boolean isValidIfsc(String ifsc) {
        Pattern pattern = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
        if (ifsc == null) {
            return false;
        }
        return pattern.matcher(ifsc).matches();
    }

    /**
     * Escapes text for use inside an XML element with TextUtils.htmlEncode, turning <, >, &,
     * double quotes and single quotes into entities; for example, O'Neil & Co becomes O&#39;Neil
     * &amp; Co. A null input returns null, which string concatenation then writes as the text
     * null.
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Lists search results in a sliding dialog whose adapter reports taps back to this activity.
     * The dialog is kept in beneficiaryDialog because onBeneficiarySelected dismisses it from
     * there, and each call builds a new one. The shared layout's account input and submit button
     * are hidden, leaving only the list.
     */
    public final void showBeneficiaryDialog(ArrayList<Recipient> recipientList) {
        beneficiaryDialog = new Dialog(this, StyleRes.DialogSlideAnim);

        beneficiaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        beneficiaryDialog.setContentView(LayoutRes.dmrcm_oldbenlist);
        beneficiaryDialog.setCancelable(true);

        RecyclerView recyclerView = (RecyclerView) beneficiaryDialog.findViewById(ResourceIds.benlist_lv);

        Button submitButton = (Button) beneficiaryDialog.findViewById(ResourceIds.btnSubmit);

        EditText beneficiarySearchInput = beneficiaryDialog.findViewById(ResourceIds.acno);
        // The adapter receives this activity as its BeneficiaryListener, which is how a tapped row
        // reaches onBeneficiarySelected.
        BeneficiaryAdapter beneficiaryAdapter = new BeneficiaryAdapter(DMRCMAddRecipient.this, recipientList, LayoutRes.dmrcm_oldbeneficiary_list, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(beneficiaryAdapter);

        submitButton.setVisibility(View.GONE);
        beneficiarySearchInput.setVisibility(View.GONE);

        beneficiaryDialog.show();
    }

    /**
     * Returns the latest beneficiary list to the calling screen with RESULT_OK when the list has
     * entries; otherwise the result is RESULT_CANCELED. The list is stored under the extra key
     * Beneficiary, which is the key the caller must read. setResult is called before finish so
     * that the result is delivered.
     */
    @Override
    public void onBackPressed() {
        if (beneficiaryList.size() > 0) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("Beneficiary", beneficiaryList);
            setResult(RESULT_OK, resultIntent);
        } else {
            setResult(RESULT_CANCELED);
        }

        finish();
        super.onBackPressed();
    }

    /**
     * Binds the form, loads the bank list and wires every listener. The OTP view is inflated once
     * here and reused by every OTP dialog. The lint suppression covers the verify-charge label,
     * which is built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.dmrcm_addrecepients);
        bankInput = (KMPAutoComplTextView) findViewById(ResourceIds.autoCompleteBank);
        bankInput.requestFocus();
        accountNoInput = (EditText) findViewById(ResourceIds.acno);
        ifscInput = (EditText) findViewById(ResourceIds.ifsc);
        recipientNameInput = (EditText) findViewById(ResourceIds.rec_name);
        recipientMobileInput = (EditText) findViewById(ResourceIds.rec_mobno);
        verifyButton = (Button) findViewById(ResourceIds.btnVerify);
        submitButton = (Button) findViewById(ResourceIds.btnSubmit);
        verifyChargeText = (TextView) findViewById(ResourceIds.txt_verifycharge);
        updateBankText = (TextView) findViewById(ResourceIds.updateBank);
        oldBeneficiaryButton = (ImageView) findViewById(ResourceIds.btnoldbeneficiary);
        // The lists are created before any bank loading, so both the database read below and
        // fetchBankList's callback can fill them.
        bankList = new ArrayList<>();
        basePage = new BasePage();
        beneficiaryList = new ArrayList<>();
        bankNames = new ArrayList<>();
        prefs = new TransferPrefs(DMRCMAddRecipient.this);
        // The charge is read from TransferPrefs; with no saved value the label ends with an empty
        // amount.
        verifyChargeText.setText("A/c Verify Charge Rs. " + prefs.getString(TransferPrefs.verifyChargeKey, ""));

        DatabaseHelper db = new DatabaseHelper(this);
        try {
            // These column names must match the local bank table. Rows come back in ascending
            // BankID order, and that is the order of the picker's suggestions.
            String[] projection = {
                    "BankID",
                    "BankName",
                    "IFSCStatus",
                    "ACC_VER"
            };

            // Query the table to retrieve the data
            String sortOrder = "BankID ASC";
            Cursor cursor = db.queryTable(AppDatabaseHelper.cfBankTable, projection, null, null, sortOrder);

            // Process the query results
            if (cursor != null && cursor.getCount() > 0) {
                // Each row becomes one BankInfo and one name, added together, so bankList and
                // bankNames stay aligned by index.
                if (cursor.moveToFirst()) {
                    do {
                        BankInfo bankInfo = new BankInfo();
                        bankInfo.setBankId(cursor.getInt(cursor.getColumnIndex("BankID")));
                        bankInfo.setBankName(cursor.getString(cursor.getColumnIndex("BankName")));
                        bankInfo.setIfscStatus(cursor.getString(cursor.getColumnIndex("IFSCStatus")));
                        bankInfo.setAccVer(cursor.getInt(cursor.getColumnIndex("ACC_VER")));
                        bankList.add(bankInfo);
                        bankNames.add(cursor.getString(cursor.getColumnIndex("BankName")));
                    } while (cursor.moveToNext());
                }
                bankInput.setDatas(bankNames);
            } else {
                // When no banks are saved, the list is fetched from the server. The lists stay
                // empty until that reply arrives, so the picker offers no suggestions in the
                // meantime.
                fetchBankList();
            }
            // Close the cursor and database connection
            cursor.close();
        } catch (Exception ex) {
            // A failing query is only logged, and the screen then has no banks until the
            // update-bank link reloads them.
            ex.printStackTrace();
        } finally {
            db.close();
        }

        // Picking a suggestion looks its name up in bankList, ignoring case. From the match it
        // sets bankId, writes the bank's IFSC value into the IFSC field, and enables verify only
        // when the bank's account-verify flag is non-zero. With no match, nothing changes.
        bankInput.setOnPopupItemClickListener(new KMPAutoComplTextView.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(CharSequence bankName, int pos) {
                if (!bankList.isEmpty()) {
                    for (int i = 0; i < bankList.size(); i++) {
                        if (bankList.get(i).getBankName().equalsIgnoreCase(bankName.toString())) {
                            bankId = bankList.get(i).getBankId();
                            ifscInput.setText(bankList.get(i).getIfscStatus());
                            verifyButton.setEnabled(bankList.get(i).getAccVer() != 0);
                        }
                    }

                }

            }

        });

        oldBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOldBeneficiaryDialog();
            }
        });

        try {
            // Inflated with no parent and kept in otpView. Every BottomDialog built after an add
            // shows this same view, so otpInput and resendOtpText refer to the same widgets across
            // dialogs.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            otpView = inflater.inflate(LayoutRes.dmrcm_otp_custom_layout, null);
            Button cancelButton = otpView.findViewById(ResourceIds.bottomDialog_cancel);
            Button submitButton = otpView.findViewById(ResourceIds.bottomDialog_submit);
            otpInput = otpView.findViewById(ResourceIds.benOTP);
            resendOtpText = otpView.findViewById(ResourceIds.resendOTPTxt);


            // Cancel clears any typed or prefilled OTP so that the next dialog starts empty. It
            // relies on otpDialog, which is built before this view is ever shown.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpInput.setText("");
                    otpDialog.dismiss();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String otp = otpInput.getText().toString();
                    // Only emptiness is checked; the OTP's length and characters are left to the
                    // server.
                    if (otp.isEmpty()) {
                        showErrorDialog(DMRCMAddRecipient.this, "Kindly Enter OTP");
                    } else {

                        BasePage.showProgressDialog(DMRCMAddRecipient.this);
                        // Completes the add for the recipient number saved from the add reply. It
                        // sends the escaped OTP, the service type, the bank id held in
                        // DMRCMMTSend.selectedBankId, and the session latitude, longitude and
                        // accuracy.
                        String input = "<MRREQ><REQTYPE>DMRSABO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "") + "</CM><RNO>" + recipientNo + "</RNO><OTP>" + xmlText(otp) + "</OTP><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + DMRCMMTSend.selectedBankId + "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
                        String request = BasePage.buildSoapRequest(input, "DMRCMN_SubmitABOTP");
                        //Api call
                        ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                        soapRequest.setContentType("application/soap+xml");
                        soapRequest.addByteBody(request.getBytes());
                        soapRequest.setTag("DMRCMN_SubmitABOTP");
                        soapRequest.setPriority(Priority.HIGH);
                        soapRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError error) {
                                if (error.getErrorCode() != 0) {
                                    Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                    Log.d(tag, "onError errorBody : " + error.getErrorBody());
                                    Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                } else {
                                    Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                }
                                BasePage.dismissProgressDialog();
                                showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                            }

                            @Override
                            public void onResponse(String response) {
                                JSONObject jsonObject, jsonMsgObj;
                                String stMsg;
                                int stCode;
                                Log.d(tag, response);
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgressDialog();
                                        int startPos = response.indexOf('{');
                                        int endPos = response.lastIndexOf('}');
                                        response = response.substring(startPos, endPos + 1);
                                        jsonObject = new JSONObject(response);
                                        Log.d(tag, jsonObject + "");
                                        JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                                        stCode = mrResp.getInt("STCODE");
                                        // On success the server's full beneficiary list replaces
                                        // beneficiaryList, the form and the OTP box are cleared,
                                        // the OTP sheet closes, and a success dialog that cannot
                                        // be cancelled appears.
                                        if (stCode == 0) {
                                            beneficiaryList.clear();
                                            Object object = mrResp.get("STMSG");
                                            if (object instanceof JSONArray) {
                                                JSONArray jsonArray = mrResp.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    jsonMsgObj = jsonArray.getJSONObject(i);
                                                    Beneficiary beneficiary = new Beneficiary();
                                                    beneficiary.setRecipientNo(jsonMsgObj.getString("RNO"));
                                                    beneficiary.setRecipientId(jsonMsgObj.getString("RID"));
                                                    beneficiary.setRecipientName(jsonMsgObj.getString("RNM"));
                                                    beneficiary.setRecipientMobile(jsonMsgObj.getString("RMNO"));
                                                    beneficiary.setBankName(jsonMsgObj.getString("RBNM"));
                                                    beneficiary.setIfscCode(jsonMsgObj.getString("RIFSC"));
                                                    beneficiary.setAccountNumber(jsonMsgObj.getString("RACNO"));
                                                    beneficiary.setAccountStatus(jsonMsgObj.getInt("ASTATUS"));
                                                    beneficiaryList.add(beneficiary);
                                                }
                                            } else if (object instanceof JSONObject) {
                                                JSONObject msgObj = mrResp.getJSONObject("STMSG");
                                                Beneficiary beneficiary = new Beneficiary();
                                                beneficiary.setRecipientNo(msgObj.getString("RNO"));
                                                beneficiary.setRecipientId(msgObj.getString("RID"));
                                                beneficiary.setRecipientName(msgObj.getString("RNM"));
                                                beneficiary.setRecipientMobile(msgObj.getString("RMNO"));
                                                beneficiary.setBankName(msgObj.getString("RBNM"));
                                                beneficiary.setIfscCode(msgObj.getString("RIFSC"));
                                                beneficiary.setAccountNumber(msgObj.getString("RACNO"));
                                                beneficiary.setAccountStatus(msgObj.getInt("ASTATUS"));
                                                beneficiaryList.add(beneficiary);
                                            }

                                            bankInput.setText("");
                                            accountNoInput.setText("");
                                            ifscInput.setText("");
                                            recipientNameInput.setText("");
                                            recipientMobileInput.setText("");
                                            otpInput.setText("");
                                            otpDialog.dismiss();
                                            AwesomeSuccessDialog successDialogBuilder = new AwesomeSuccessDialog(DMRCMAddRecipient.this);
                                            successDialogBuilder.setTitle(AppConfig.getAppName());
                                            successDialogBuilder.setMessage("Beneficiary added successfully");
                                            successDialogBuilder.setColoredCircle(ColorRes.dialogSuccessBackgroundColor);
                                            successDialogBuilder.setDialogIconAndColor(DrawableIds.ic_success, ColorRes.white);
                                            successDialogBuilder.setCancelable(false);
                                            successDialogBuilder.setPositiveButtonText(getString(StringResources.dialog_ok_button));
                                            successDialogBuilder.setPositiveButtonbackgroundColor(ColorRes.dialogSuccessBackgroundColor);
                                            successDialogBuilder.setPositiveButtonTextColor(ColorRes.white);
                                            successDialogBuilder.setPositiveButtonClick(new Closure() {
                                                @Override
                                                public void exec() {
                                                    // OK ends the screen with RESULT_OK and no extras;
                                                    // the list is returned as an extra only through
                                                    // onBackPressed.
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            });
                                            successDialogBuilder.show();

                                        } else {
                                            stMsg = mrResp.getString("STMSG");
                                            showErrorDialog(DMRCMAddRecipient.this, stMsg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                                    }

                                }

                            }
                        });
                    }
                }
            });

            // Resend sends the same fields as the OTP submit, REQTYPE included, with whatever is
            // currently in the OTP box, but to the DMRCMN_ResendABOTP method. No network check is
            // made before the request.
            resendOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(DMRCMAddRecipient.this);
                    String input = "<MRREQ><REQTYPE>DMRSABO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "") + "</CM><RNO>" + recipientNo + "</RNO><OTP>" + xmlText(otpInput.getText().toString()) + "</OTP><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + DMRCMMTSend.selectedBankId + "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
                    String request = BasePage.buildSoapRequest(input, "DMRCMN_ResendABOTP");
                    //Api call
                    ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                    soapRequest.setContentType("application/soap+xml");
                    soapRequest.addByteBody(request.getBytes());
                    soapRequest.setTag("DMRCMN_ResendABOTP");
                    soapRequest.setPriority(Priority.HIGH);
                    soapRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                Log.d(tag, "onError errorBody : " + error.getErrorBody());
                                Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                            }
                            BasePage.dismissProgressDialog();
                            showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                        }

                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObject;
                            String stMsg;
                            int stCode;
                            Log.d(tag, response);
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.dismissProgressDialog();
                                    int startPos = response.indexOf('{');
                                    int endPos = response.lastIndexOf('}');
                                    response = response.substring(startPos, endPos + 1);
                                    jsonObject = new JSONObject(response);
                                    Log.d(tag, jsonObject + "");
                                    JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                                    stCode = mrResp.getInt("STCODE");
                                    // A successful resend disables the link, and nothing shown
                                    // re-enables it, so only one resend per screen works. The
                                    // server's STMSG is shown as a toast whether or not STCODE was
                                    // 0.
                                    if (stCode == 0) {
                                        resendOtpText.setEnabled(false);
                                    }
                                    stMsg = mrResp.getString("STMSG");
                                    Toast.makeText(DMRCMAddRecipient.this, stMsg, Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // A failure while setting up the OTP view shows the generic error, and the rest of
            // onCreate still runs.
            e.printStackTrace();
            showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
        }

        // Reloads banks from the server on demand. Once the reply is parsed, this also clears the
        // account, IFSC and name fields.
        updateBankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchBankList();
            }
        });

        // Verify needs a picked bank (non-empty text and non-zero bankId), a non-empty account
        // number and an 11-character IFSC that passes isValidIfsc. Any other IFSC length falls to
        // the final else, which shows the same invalid-IFSC message. Name and mobile are not
        // required at this step.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //validation

                String accountNo = accountNoInput.getText().toString();
                String ifscCode = ifscInput.getText().toString();
                String recipientName = recipientNameInput.getText().toString();
                String recipientMobile = recipientMobileInput.getText().toString();

                if (bankInput.getText().toString().isEmpty()) {
                    showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.plsselectbank));
                    bankInput.requestFocus();
                } else if (bankId == 0) {
                    showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.plsselectbank));
                    bankInput.requestFocus();
                } else if (accountNo.length() <= 0) {
                    showErrorDialog(DMRCMAddRecipient.this, "Please Enter Account No");
                    accountNoInput.requestFocus();
                } else if (ifscCode.length() == 11) {
                    if (!isValidIfsc(ifscCode)) {
                        BasePage.showErrorDialog(DMRCMAddRecipient.this, "Please Enter valid IFSC Code", DrawableIds.error);
                        ifscInput.requestFocus();
                    } else {
                        try {
                            if (BasePage.isNetworkConnected(DMRCMAddRecipient.this)) {
                                BasePage.showProgressDialog(DMRCMAddRecipient.this);
                                // The typed name, account number and IFSC are escaped with
                                // xmlText, bankId is sent as BKID, and TMOD is fixed to APP.
                                String input = "<MRREQ><REQTYPE>DMRVB</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "") + "</CM><BN>" + xmlText(recipientName) + "</BN><BKID>" + bankId + "</BKID><ACNO>" + xmlText(accountNo) + "</ACNO><IFSC>" + xmlText(ifscCode) + "</IFSC><SPTP>" + AppConfig.serviceType + "</SPTP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC><BNKPP>" + DMRCMMTSend.selectedBankId + "</BNKPP><TMOD>APP</TMOD></MRREQ>";
                                String request = BasePage.buildSoapRequest(input, "DMRCMN_VerifyBeneficiary");
                                //Api call
                                OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                                // This request gets its own OkHttpClient with three-minute
                                // connect, read and write timeouts, instead of the client used by
                                // the other requests.
                                builder.connectTimeout(3, TimeUnit.MINUTES);
                                builder.readTimeout(3, TimeUnit.MINUTES);
                                builder.writeTimeout(3, TimeUnit.MINUTES);
                                OkHttpClient client = builder.build();
                                ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                                soapRequest.setContentType("application/soap+xml");
                                soapRequest.addByteBody(request.getBytes());
                                soapRequest.setTag("DMRCMN_VerifyBeneficiary");
                                soapRequest.setOkHttpClient(client);
                                soapRequest.setPriority(Priority.HIGH);
                                soapRequest.build().getAsString(new StringRequestListener() {
                                    @Override
                                    public void onError(ANError error) {
                                        if (error.getErrorCode() != 0) {
                                            Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                            Log.d(tag, "onError errorBody : " + error.getErrorBody());
                                            Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                        } else {
                                            Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                        }
                                        BasePage.dismissProgressDialog();
                                        showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject jsonObject;
                                        String stMsg;
                                        int stCode;
                                        Log.d(tag, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                BasePage.dismissProgressDialog();
                                                int startPos = response.indexOf('{');
                                                int endPos = response.lastIndexOf('}');
                                                response = response.substring(startPos, endPos + 1);
                                                jsonObject = new JSONObject(response);
                                                Log.d(tag, jsonObject + "");
                                                JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                                                stCode = mrResp.getInt("STCODE");
                                                // On success STMSG is shown, and the name field is
                                                // overwritten with the RNM the server returned, so a
                                                // later submit sends that name.
                                                if (stCode == 0) {
                                                    showSuccessDialog(DMRCMAddRecipient.this, mrResp.getString("STMSG"));
                                                    recipientNameInput.setText(mrResp.getString("RNM"));
                                                } else {
                                                    stMsg = mrResp.getString("STMSG");
                                                    showErrorDialog(DMRCMAddRecipient.this, stMsg);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                BasePage.dismissProgressDialog();
                                                showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    BasePage.showErrorDialog(DMRCMAddRecipient.this, "Please Enter valid IFSC Code", DrawableIds.error);
                    ifscInput.requestFocus();
                }

            }
        });


        // Checks the fields in a fixed order and stops at the first failure, focusing that field:
        // bank text, bankId, account number, recipient name, a mobile of exactly 10 characters, a
        // non-empty IFSC, and finally an 11-character IFSC matching isValidIfsc. For example, a
        // 10-character IFSC reaches the last else and is reported as invalid.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountNo = accountNoInput.getText().toString();
                String ifscCode = ifscInput.getText().toString();
                String recipientName = recipientNameInput.getText().toString();
                String recipientMobile = recipientMobileInput.getText().toString();

                if (bankInput.getText().toString().isEmpty()) {
                    showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.plsselectbank));
                    bankInput.requestFocus();
                } else if (bankId == 0) {
                    showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.plsselectbank));
                    bankInput.requestFocus();
                } else if (accountNo.length() <= 0) {
                    showErrorDialog(DMRCMAddRecipient.this, "Please Enter Account No");
                    accountNoInput.requestFocus();
                } else if (recipientName.length() <= 0) {
                    showErrorDialog(DMRCMAddRecipient.this, "Please Enter Recepient Name");
                    recipientNameInput.requestFocus();
                } else if (recipientMobile.length() != 10) {
                    showErrorDialog(DMRCMAddRecipient.this, "Please Enter Recepient Mobile No");
                    recipientMobileInput.requestFocus();
                } else if (ifscCode.length() <= 0) {
                    showErrorDialog(DMRCMAddRecipient.this, "Please Enter IFSC Code");
                    ifscInput.requestFocus();
                } else if (addMode == 4 && ifscCode.length() <= 0) {
                    BasePage.showErrorDialog(DMRCMAddRecipient.this, "Please Enter IFSC Code", DrawableIds.error);
                    ifscInput.requestFocus();
                } else if (ifscCode.length() == 11) {
                    if (!isValidIfsc(ifscCode)) {
                        showErrorDialog(DMRCMAddRecipient.this, "Please Enter valid IFSC Code");
                        ifscInput.requestFocus();
                    } else {
                        try {
                            if (BasePage.isNetworkConnected(DMRCMAddRecipient.this)) {
                                BasePage.showProgressDialog(DMRCMAddRecipient.this);
                                // Sends the escaped name, mobile, account number and IFSC with
                                // bankId, the service type, DMRCMMTSend.selectedBankId and the
                                // session location; no OTP is sent at this stage.
                                String input = "<MRREQ><REQTYPE>DMRAB</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><CM>" + prefs.getString(TransferPrefs.senderMobNoKey, "") + "</CM><RNM>" + xmlText(recipientName) + "</RNM><RMNO>" + xmlText(recipientMobile) + "</RMNO><BKID>" + bankId + "</BKID><ACNO>" + xmlText(accountNo) + "</ACNO><IFSC>" + xmlText(ifscCode) + "</IFSC><SPTP>" + AppConfig.serviceType + "</SPTP><BNKPP>" + DMRCMMTSend.selectedBankId + "</BNKPP><LT>" + SessionStore.getLatitude() + "</LT><LG>" + SessionStore.getLongitude() + "</LG><GAC>" + SessionStore.getAccuracy() + "</GAC></MRREQ>";
                                String request = BasePage.buildSoapRequest(input, "DMRCMN_AddBeneficiary");
                                //Api call
                                ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "AppService.asmx");
                                soapRequest.setContentType("application/soap+xml");
                                soapRequest.addByteBody(request.getBytes());
                                soapRequest.setTag("DMRCMN_AddBeneficiary");
                                soapRequest.setPriority(Priority.HIGH);
                                soapRequest.build().getAsString(new StringRequestListener() {
                                    @Override
                                    public void onError(ANError error) {
                                        if (error.getErrorCode() != 0) {
                                            Log.d(tag, "onError errorCode : " + error.getErrorCode());
                                            Log.d(tag, "onError errorBody : " + error.getErrorBody());
                                            Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                        } else {
                                            Log.d(tag, "onError errorDetail : " + error.getErrorDetail());
                                        }
                                        BasePage.dismissProgressDialog();
                                        showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject jsonObject, jsonMsgObj;
                                        String stMsg;
                                        int stCode;
                                        Log.d(tag, response);
                                        if (!response.isEmpty()) {
                                            try {
                                                BasePage.dismissProgressDialog();
                                                int startPos = response.indexOf('{');
                                                int endPos = response.lastIndexOf('}');
                                                response = response.substring(startPos, endPos + 1);
                                                jsonObject = new JSONObject(response);
                                                Log.d(tag, jsonObject + "");
                                                JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                                                stCode = mrResp.getInt("STCODE");
                                                if (stCode == 0) {
                                                    // OTPREQ 1 means the add still needs an OTP. RNO is
                                                    // kept for the OTP calls, the OTP box is prefilled
                                                    // when the reply carries an OTP and emptied
                                                    // otherwise, and a sheet that cannot be cancelled
                                                    // shows otpView. Any other value means the add is
                                                    // already complete.
                                                    if (mrResp.getInt("OTPREQ") == 1) {
                                                        recipientNo = mrResp.getString("RNO");
                                                        otpInput.setText(mrResp.has("OTP") ? mrResp.getString("OTP") : "");
                                                        // A new BottomDialog is built for each such reply,
                                                        // around the same otpView.
                                                        otpDialog = new BottomDialog.Builder(DMRCMAddRecipient.this)
                                                                .setTitle("Add Beneficiary OTP")
                                                                .setIcon(AppConfig.getDialogIcon())
                                                                .setCancelable(false)
                                                                .setCustomView(otpView)
                                                                .build();
                                                        otpDialog.show();
                                                    } else {
                                                        // With no OTP step, recipientNo is set to "0", and
                                                        // the reply's beneficiary list is handled the same
                                                        // way as after a successful OTP submit.
                                                        recipientNo = "0";
                                                        beneficiaryList.clear();
                                                        Object object = mrResp.get("STMSG");
                                                        if (object instanceof JSONArray) {
                                                            JSONArray jsonArray = mrResp.getJSONArray("STMSG");
                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                jsonMsgObj = jsonArray.getJSONObject(i);
                                                                Beneficiary beneficiary = new Beneficiary();
                                                                beneficiary.setRecipientNo(jsonMsgObj.getString("RNO"));
                                                                beneficiary.setRecipientId(jsonMsgObj.getString("RID"));
                                                                beneficiary.setRecipientName(jsonMsgObj.getString("RNM"));
                                                                beneficiary.setRecipientMobile(jsonMsgObj.getString("RMNO"));
                                                                beneficiary.setBankName(jsonMsgObj.getString("RBNM"));
                                                                beneficiary.setIfscCode(jsonMsgObj.getString("RIFSC"));
                                                                beneficiary.setAccountNumber(jsonMsgObj.getString("RACNO"));
                                                                beneficiary.setAccountStatus(jsonMsgObj.getInt("ASTATUS"));
                                                                beneficiaryList.add(beneficiary);
                                                            }
                                                        } else if (object instanceof JSONObject) {
                                                            JSONObject msgObj = mrResp.getJSONObject("STMSG");
                                                            Beneficiary beneficiary = new Beneficiary();
                                                            beneficiary.setRecipientNo(msgObj.getString("RNO"));
                                                            beneficiary.setRecipientId(msgObj.getString("RID"));
                                                            beneficiary.setRecipientName(msgObj.getString("RNM"));
                                                            beneficiary.setRecipientMobile(msgObj.getString("RMNO"));
                                                            beneficiary.setBankName(msgObj.getString("RBNM"));
                                                            beneficiary.setIfscCode(msgObj.getString("RIFSC"));
                                                            beneficiary.setAccountNumber(msgObj.getString("RACNO"));
                                                            beneficiary.setAccountStatus(msgObj.getInt("ASTATUS"));
                                                            beneficiaryList.add(beneficiary);
                                                        }

                                                        // The form and OTP box are cleared exactly as on the
                                                        // OTP success path, and OK then finishes with
                                                        // RESULT_OK.
                                                        bankInput.setText("");
                                                        accountNoInput.setText("");
                                                        ifscInput.setText("");
                                                        recipientNameInput.setText("");
                                                        recipientMobileInput.setText("");
                                                        otpInput.setText("");
                                                        AwesomeSuccessDialog successDialogBuilder = new AwesomeSuccessDialog(DMRCMAddRecipient.this);
                                                        successDialogBuilder.setTitle(AppConfig.getAppName());
                                                        successDialogBuilder.setMessage("Beneficiary added successfully");
                                                        successDialogBuilder.setColoredCircle(ColorRes.dialogSuccessBackgroundColor);
                                                        successDialogBuilder.setDialogIconAndColor(DrawableIds.ic_success, ColorRes.white);
                                                        successDialogBuilder.setCancelable(false);
                                                        successDialogBuilder.setPositiveButtonText(getString(StringResources.dialog_ok_button));
                                                        successDialogBuilder.setPositiveButtonbackgroundColor(ColorRes.dialogSuccessBackgroundColor);
                                                        successDialogBuilder.setPositiveButtonTextColor(ColorRes.white);
                                                        successDialogBuilder.setPositiveButtonClick(new Closure() {
                                                            @Override
                                                            public void exec() {
                                                                setResult(RESULT_OK);
                                                                finish();
                                                            }
                                                        });

                                                        successDialogBuilder.show();
                                                    }
                                                } else {
                                                    stMsg = mrResp.getString("STMSG");
                                                    showErrorDialog(DMRCMAddRecipient.this, stMsg);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showErrorDialog(DMRCMAddRecipient.this, getResources().getString(StringResources.common_error));
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Exceptions thrown while the request is built are only logged, and
                            // the user sees no message.
                            e.printStackTrace();
                        }
                    }
                } else {
                    showErrorDialog(DMRCMAddRecipient.this, "Please Enter valid IFSC Code");
                    ifscInput.requestFocus();
                }

            }
        });
    }


}
