/*
 * Lets the user register a settlement bank account and see the accounts already registered, all
 * through SOAP calls to Service.asmx. onCreate looks up the views, then starts two requests at
 * once: one fills the bank autocomplete and the other fills the account RecyclerView. Picking a
 * bank stores its numeric id in bankId. Submitting checks the three fields and sends that id with
 * the IFSC code and account number, and on success it clears the form and loads the account list
 * again. Each request sends the mobile number and SMS password from SessionStore and cuts a JSON
 * object out of the reply. In that object, MRRESP.STCODE "0" means success, and STMSG holds either
 * records or a message text.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import app.dashboard.menu.BankAccountAdapter2;
import app.moneytransfer.adapter.FilterableAdapter;
import app.resources.AppConfig;
import app.resources.model.BankItem;
import app.resources.model.OptionItem;
import app.resources.common.SessionStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for settlement accounts. Its fields hold the views and the parsed lists, which the
 * network callbacks read and replace after onCreate has returned.
 */
public class AEPSSettlementAccount extends BaseActivity {

    /**
     * bankOption is filled by loadBankList. Its text is what the submit check tests, while bankId
     * is what is actually sent.
     */
    public AutoCompleteTextView bankOption;
    public EditText ifscField,accountNoField;
    public Button submitButton;
    public RecyclerView accountRecyclerView;
    /**
     * Stays null until a successful bank list response installs it on bankOption.
     */
    public FilterableAdapter bankAdapter;
    /**
     * Stays 0 until a bank is picked from the dropdown, and goes back to 0 after a successful add.
     * Typing a bank name without picking one leaves it at its last value.
     */
    public int bankId=0;
    /**
     * Each successful bank list response replaces this list with a new one.
     */
    public ArrayList<BankItem> bankList;
    /**
     * Both the add response and the account list response assign a new list here. The list
     * response arrives later, so the list it builds is the one that remains.
     */
    public ArrayList<OptionItem> accountList;

    /**
     * The default back handling runs first. Then the home screen is opened through the implicit
     * action packageName + ".HomePage", with backpage=home, and slides in from the left.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        Intent intent = new Intent(getPackageName()+".HomePage");
        intent.putExtra("backpage","home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * The views must be looked up before the two loads start, because their callbacks write into
     * bankOption and accountRecyclerView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aepssettlement_account);

        setHomeTitle(getResources().getString(R.string.aeps_settlement_account));

        bankOption = findViewById(R.id.bankOption);
        ifscField = findViewById(R.id.ifsc);
        accountNoField = findViewById(R.id.accountno);
        submitButton = findViewById(R.id.btnSubmit);
        accountRecyclerView = findViewById(R.id.acclist);

        // Only this load shows a progress dialog. The account list is fetched in parallel without
        // one.
        loadBankList();
        loadAccountList();

        bankOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current filtered list, so the item is read from
                // the adapter and not from bankList. A BKID that is not numeric would make
                // parseInt throw.
                if (bankAdapter.getCount() > 0) {
                    BankItem bank = bankAdapter.getItem(position);
                    bankId = Integer.parseInt(bank.getBankId());
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in this order: bank, IFSC, account number. The first
                // empty one gets an error dialog and focus, and nothing is sent. A value made only
                // of spaces passes, because only isEmpty is tested.
                if (bankOption.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(AEPSSettlementAccount.this,
                            "Please Select Bank", R.drawable.error);
                    bankOption.requestFocus();
                } else if (ifscField.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(AEPSSettlementAccount.this,
                            "Please Enter IFSC Code", R.drawable.error);
                    ifscField.requestFocus();
                } else if (accountNoField.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(AEPSSettlementAccount.this,
                            "Please Enter Account Number", R.drawable.error);
                    accountNoField.requestFocus();
                } else {
                    try {
                        // A progress dialog is shown here, and every path in onResponse dismisses
                        // it. onError dismisses it as well.
                        BasePage.showProgressDialog(AEPSSettlementAccount.this);
                        // The IFSC code and account number are HTML-encoded, so characters such as
                        // < or & cannot break the XML. For example, "A&B" goes out as "A&amp;B".
                        // The mobile number and password are trimmed. The second argument names
                        // the SOAP operation.
                        String SoapRequest = BasePage.buildSoapRequest("<MRREQ><REQTYPE>EFSAA</REQTYPE>><MOBILENO>" +
                                SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" +
                                SessionStore.getSmsPassword().trim() +
                                "</SMSPWD><BKID>" + bankId +
                                "</BKID><IFSC>" + TextUtils.htmlEncode(ifscField.getText().toString()) +
                                "</IFSC><ACNO>" + TextUtils.htmlEncode(accountNoField.getText().toString()) +
                                "</ACNO></MRREQ>", "EKO_FSAddAccount");

                        // The body is sent as raw bytes with the SOAP 1.2 content type. getBytes()
                        // uses the platform default charset.
                        ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");
                        request.setContentType("application/soap+xml");
                        request.addByteBody(SoapRequest.getBytes());
                        request.setTag("EKO_FSAddAccount");
                        request.setPriority(Priority.HIGH);
                        request.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(ANError error) {
                                // A non-zero code carries the HTTP status, so the code and the
                                // server body are logged. When it is zero, only the error detail
                                // is logged.
                                if (error.getErrorCode() != 0) {
                                    Log.d("AppDebug", "onError errorCode : " + error.getErrorCode());
                                    Log.d("AppDebug", "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d("AppDebug", "onError errorDetail : " + error.getErrorDetail());
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(AEPSSettlementAccount.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The SOAP envelope wraps a JSON payload, so everything from
                                    // the first "{" to the last "}" is cut out and parsed. If the
                                    // response holds no braces, indexOf returns -1 and substring
                                    // throws StringIndexOutOfBoundsException, which the
                                    // handler below catches along with JSONException.
                                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject obj = new JSONObject(response);
                                    Log.d("jsonObject", "" + obj);
                                    // The status code is stored in SessionStore and then read back
                                    // from there. The string "0" is the only success value.
                                    JSONObject jobject = obj.getJSONObject("MRRESP");
                                    SessionStore.setStatusCode(jobject.getString("STCODE"));
                                    if (SessionStore.getStatusCode().equals("0")) {
                                        accountList = new ArrayList<>();
                                        // STMSG can be an array when there are several records, an
                                        // object for a single record, or a plain value, which is
                                        // taken as a message. Each record needs all five keys, and
                                        // a missing key makes getString throw a JSONException,
                                        // which is caught below.
                                        Object checkObject = jobject.get("STMSG");
                                        if (checkObject instanceof JSONArray) {
                                            // It's an array
                                            JSONArray mainObject = jobject.getJSONArray("STMSG");
                                            for (int i = 0; i < mainObject.length(); i++) {
                                                JSONObject jsonObject = mainObject.getJSONObject(i);
                                                OptionItem item = new OptionItem();
                                                item.setRecipientId(jsonObject.getString("RecipientID"));
                                                item.setBankName(jsonObject.getString("BankName"));
                                                item.setAccountName(jsonObject.getString("AccountName"));
                                                item.setAccountNo(jsonObject.getString("AccountNo"));
                                                item.setIfscCode(jsonObject.getString("IFSCCode"));
                                                accountList.add(item);
                                            }
                                        } else if (checkObject instanceof JSONObject) {
                                            // It's an object
                                            JSONObject mainObject = jobject.getJSONObject("STMSG");
                                            OptionItem item = new OptionItem();
                                            item.setRecipientId(mainObject.getString("RecipientID"));
                                            item.setBankName(mainObject.getString("BankName"));
                                            item.setAccountName(mainObject.getString("AccountName"));
                                            item.setAccountNo(mainObject.getString("AccountNo"));
                                            item.setIfscCode(mainObject.getString("IFSCCode"));
                                            accountList.add(item);
                                        } else {
                                            // A success code with a message in place of records
                                            // stores the message but shows no dialog. The form is
                                            // still cleared.
                                            SessionStore.setStatusMessage(jobject.getString("STMSG"));
                                        }
                                        // Clearing bankOption also resets bankId to 0 until
                                        // another bank is picked.
                                        bankOption.setText("");
                                        bankId = 0;
                                        ifscField.setText("");
                                        accountNoField.setText("");
                                        BasePage.dismissProgressDialog();
                                        // The account list is requested again, and that response
                                        // replaces accountList and the RecyclerView adapter with
                                        // fresh server data.
                                        loadAccountList();
                                    } else {
                                        // A non-zero status shows the server's STMSG text in an
                                        // error dialog and keeps the form as it was.
                                        SessionStore.setStatusMessage(jobject.getString("STMSG"));
                                        BasePage.dismissProgressDialog();
                                        BasePage.showErrorDialog(AEPSSettlementAccount.this, SessionStore.getStatusMessage(), R.drawable.error);
                                    }

                                } catch (JSONException | StringIndexOutOfBoundsException e) {
                                    // This path covers a reply with no JSON in it, a missing
                                    // MRRESP, STCODE or STMSG, and records with missing keys.
                                    BasePage.dismissProgressDialog();
                                    e.printStackTrace();
                                    BasePage.showErrorDialog(AEPSSettlementAccount.this,
                                            "Settlement Account  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions thrown while the request is being built or queued are only
                        // printed.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends an EGBL request. On success it turns each record's BKID, BKCODE, BKNM and MIFSC into a
     * BankItem and puts a FilterableAdapter on bankOption, so the dropdown filters as the user
     * types. Every response path dismisses the progress dialog it showed.
     */
    public final void loadBankList(){
        try {
            BasePage.showProgressDialog(AEPSSettlementAccount.this);
            String SoapRequest = BasePage.buildSoapRequest("<MRREQ><REQTYPE>EGBL</REQTYPE><MOBILENO>" +
                    SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" +
                    SessionStore.getSmsPassword().trim() +
                    "</SMSPWD></MRREQ>", "EKO_GetBankList");

            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(SoapRequest.getBytes());
            request.setTag("EKO_GetBankList");
            request.setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d("AppDebug", "onError errorCode : " + error.getErrorCode());
                        Log.d("AppDebug", "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d("AppDebug", "onError errorDetail : " + error.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(AEPSSettlementAccount.this, getResources().getString(R.string.common_error), R.drawable.error);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // The same cut from the first "{" to the last "}" is used here. A reply
                        // without braces throws StringIndexOutOfBoundsException, which is caught
                        // below.
                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject obj = new JSONObject(response);
                        Log.d("jsonObject", "" + obj);
                        JSONObject jobject = obj.getJSONObject("MRRESP");
                        SessionStore.setStatusCode(jobject.getString("STCODE"));
                        if (SessionStore.getStatusCode().equals("0")) {
                            // Filling in banking options
                            bankList = new ArrayList<>();
                            Object checkObject = jobject.get("STMSG");
                            // A single bank arrives as an object and not as a one-element array,
                            // so both shapes are read into bankList.
                            if (checkObject instanceof JSONArray) {
                                // It's an array
                                JSONArray mainObject = jobject.getJSONArray("STMSG");
                                for (int i = 0; i < mainObject.length(); i++) {
                                    JSONObject jsonObject = mainObject.getJSONObject(i);
                                    BankItem item = new BankItem();
                                    item.setBankId(jsonObject.getString("BKID"));
                                    item.setBankCode(jsonObject.getString("BKCODE"));
                                    item.setBankName(jsonObject.getString("BKNM"));
                                    item.setMasterIfsc(jsonObject.getString("MIFSC"));
                                    bankList.add(item);
                                }
                            } else if (checkObject instanceof JSONObject) {
                                // It's an object
                                JSONObject mainObject = jobject.getJSONObject("STMSG");
                                BankItem item = new BankItem();
                                item.setBankId(mainObject.getString("BKID"));
                                item.setBankCode(mainObject.getString("BKCODE"));
                                item.setBankName(mainObject.getString("BKNM"));
                                item.setMasterIfsc(mainObject.getString("MIFSC"));
                                bankList.add(item);
                            } else {
                                // When STMSG is a message, bankList stays empty and the adapter
                                // below offers no banks.
                                SessionStore.setStatusMessage(jobject.getString("STMSG"));
                            }

                            if(bankList!=null){
                                // The layout passed here is the row layout for each dropdown
                                // entry. The adapter replaces any earlier one on bankOption.
                                bankAdapter = new FilterableAdapter(AEPSSettlementAccount.this,
                                        R.layout.listview_raw,bankList);
                                bankOption.setAdapter(bankAdapter);
                            }

                            BasePage.dismissProgressDialog();
                        } else {
                            // A failure status shows the server message. bankAdapter then stays as
                            // it was, which means null on the first load.
                            SessionStore.setStatusMessage(jobject.getString("STMSG"));
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(AEPSSettlementAccount.this, SessionStore.getStatusMessage(), R.drawable.error);
                        }

                    } catch (JSONException | StringIndexOutOfBoundsException e) {
                        BasePage.dismissProgressDialog();
                        e.printStackTrace();
                        BasePage.showErrorDialog(AEPSSettlementAccount.this,
                                "AEPS" +
                                        "Settlement  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an EFSGA request and shows the saved accounts. It opens no progress dialog of its own,
     * but it is also called after a successful add, once that dialog has already been dismissed.
     */
    public final void loadAccountList(){
        try {
            String SoapRequest = BasePage.buildSoapRequest("<MRREQ><REQTYPE>EFSGA</REQTYPE><MOBILENO>" +
                    SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" +
                    SessionStore.getSmsPassword().trim() +
                    "</SMSPWD></MRREQ>", "EKO_FSGetAccountList");

            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(SoapRequest.getBytes());
            request.setTag("EKO_FSGetAccountList");
            request.setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d("AppDebug", "onError errorCode : " + error.getErrorCode());
                        Log.d("AppDebug", "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d("AppDebug", "onError errorDetail : " + error.getErrorDetail());
                    // On a network error, only the common error dialog is shown here.
                    BasePage.showErrorDialog(AEPSSettlementAccount.this, getResources().getString(R.string.common_error), R.drawable.error);
                }

                @Override
                public void onResponse(String response) {
                    try {
                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject obj = new JSONObject(response);
                        Log.d("jsonObject", "" + obj);
                        JSONObject jobject = obj.getJSONObject("MRRESP");
                        SessionStore.setStatusCode(jobject.getString("STCODE"));
                        // The list is emptied before the status check. The RecyclerView is only
                        // given a new adapter on success, so on failure it keeps showing its
                        // earlier rows.
                        accountList=new ArrayList<>();
                        if (SessionStore.getStatusCode().equals("0")) {
                            accountList = new ArrayList<>();
                            Object checkObject = jobject.get("STMSG");
                            if (checkObject instanceof JSONArray) {
                                // It's an array
                                JSONArray mainObject = jobject.getJSONArray("STMSG");
                                for (int i = 0; i < mainObject.length(); i++) {
                                    JSONObject jsonObject = mainObject.getJSONObject(i);
                                    OptionItem item = new OptionItem();
                                    // AccountID is read with getInt, so a value that cannot be
                                    // read as a number throws a JSONException. This differs from
                                    // the add response, which stores a RecipientID string.
                                    item.setAccountId(jsonObject.getInt("AccountID"));
                                    item.setBankName(jsonObject.getString("BankName"));
                                    item.setAccountName(jsonObject.getString("AccountName"));
                                    item.setAccountNo(jsonObject.getString("AccountNo"));
                                    item.setIfscCode(jsonObject.getString("IFSCCode"));
                                    accountList.add(item);
                                }
                            } else if (checkObject instanceof JSONObject) {
                                // It's an object
                                JSONObject mainObject = jobject.getJSONObject("STMSG");
                                OptionItem item = new OptionItem();
                                item.setAccountId(mainObject.getInt("AccountID"));
                                item.setBankName(mainObject.getString("BankName"));
                                item.setAccountName(mainObject.getString("AccountName"));
                                item.setAccountNo(mainObject.getString("AccountNo"));
                                item.setIfscCode(mainObject.getString("IFSCCode"));
                                accountList.add(item);
                            } else {
                                // A message instead of records leaves the list empty. The empty
                                // adapter below still replaces the old rows.
                                SessionStore.setStatusMessage(jobject.getString("STMSG"));
                            }
                            // A new adapter, layout manager and animator are created on every
                            // load. Each item uses the settacc_row layout, and the list is made
                            // visible, which matters if the layout starts with it hidden.
                            BankAccountAdapter2 accountAdapter = new BankAccountAdapter2(AEPSSettlementAccount.this,
                                    accountList, R.layout.settacc_row);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(AEPSSettlementAccount.this);
                            accountRecyclerView.setLayoutManager(layoutManager);
                            accountRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            accountRecyclerView.setAdapter(accountAdapter);
                            accountRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // A non-zero status is stored without a dialog, so a failed account
                            // load shows nothing to the user.
                            SessionStore.setStatusMessage(jobject.getString("STMSG"));
                        }

                        // This is reached on both status branches and also on the success path of
                        // a reload after an add.
                        BasePage.dismissProgressDialog();
                    } catch (JSONException | StringIndexOutOfBoundsException e) {
                        BasePage.dismissProgressDialog();
                        e.printStackTrace();
                        // The same generic apology is shown here as in loadBankList, so the text
                        // alone does not tell which load failed.
                        BasePage.showErrorDialog(AEPSSettlementAccount.this,
                                "AEPS" +
                                        "Settlement  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu depends on the member's level. A level at or above AppConfig.topLevel gets menu_rt,
     * and any lower level gets only menu_signout.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.

        if(AppConfig.memberLevel >= AppConfig.topLevel)
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        else
            getMenuInflater().inflate(R.menu.menu_signout, menu);

        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * The recharge-status item fetches the last recharge and the sign-out item logs out. Any other
     * id does nothing, but true is still returned, so the event is consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()){
            case R.id.action_recharge_status:
                fetchLastRecharge(this);
                break;
            case R.id.action_signout:
                logout(this);
                break;
        }

        return true;
    }
}
