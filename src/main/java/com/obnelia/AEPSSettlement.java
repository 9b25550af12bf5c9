/*
 * Collects a settlement amount and a destination, either the wallet or a saved bank account,
 * checks it against the balance held in SessionStore, and settles it through two SOAP requests.
 * onCreate wires the views, fills the payment-mode spinner and calls loadAccountList, which fills
 * bankSpinner from the server. Submit validates the form and calls sendSettlement, whose
 * SettlementResponseHandler shows a yes/no summary dialog. Its yes action, ConfirmClickListener,
 * calls sendConfirmation, and a success reply there resets the form and runs refreshBalance. The
 * fields bankId, bankAccounts, paymentMode and walletRadio are shared state read by the request
 * builders and by the response handler.
 */
package com.obnelia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.BasePage;

import app.loader.BalanceTask;
import app.resources.model.OptionItem;
import app.resources.common.SessionStore;
import app.resources.AppConfig;
import app.callback2.BalanceCallback;
import app.adapter.TextSpinnerAdapter;
import app.aeps.report.OptionSpinnerAdapter;
import app.dashboard.crash.CrashHandler;
import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEPSSettlement extends BaseActivity
{
    public EditText availableAmount,settlementAmount,remarks,accountNumber;
    /**
     * When checked, the settlement type sent is 1 and the bank, account and payment-mode checks on
     * submit are skipped; otherwise the type is 2.
     */
    public RadioButton walletRadio;
    public Button submitButton;
    public Spinner bankSpinner,paymentModeSpinner;
    /**
     * bankId stays 0 until a real bank row is picked and is sent as BID in both requests;
     * paymentMode is set only in sendConfirmation from the chosen label.
     */
    public int paymentMode=0,bankId=0;
    public LinearLayout bankLayout;
    public TextView selfBankView;
    public ImageView backButton;
    public ArrayList<String> paymentModes = new ArrayList<String>();//NEFT: 4, IMPS: 5, RTGS: 13
    public HashMap<String, String> paymentModeCodes = new HashMap<String, String>();
    public OptionSpinnerAdapter paymentModeAdapter;
    /**
     * Holds a "Select" placeholder at index 0 followed by the server's accounts, so spinner
     * position i is element i; it is null until loadAccountList gets a response.
     */
    public ArrayList<OptionItem> bankAccounts;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_settlement);
        // The crash handler is installed only if one is not already the default, so recreating the
        // screen does not replace an existing CrashHandler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(AEPSSettlement.this));
        }
        initToolbar();

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setHomeTitle(getResources().getString(R.string.aeps_settelment));

        getIntent().getStringExtra("returnPage");

        availableAmount = findViewById(R.id.avamount);
        settlementAmount = findViewById(R.id.samount);
        remarks = findViewById(R.id.remarks);
        accountNumber = findViewById(R.id.acno);
        walletRadio = findViewById(R.id.rd_wallet);
        bankSpinner = findViewById(R.id.bankOption);
        bankLayout =findViewById(R.id.bankLayout);
        paymentModeSpinner = findViewById(R.id.paymentmode);
        submitButton = findViewById(R.id.buttonSubmit);
        selfBankView = findViewById(R.id.selfbank);
        bankLayout.setVisibility(View.VISIBLE);

        selfBankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pagetype extra is passed to the bank master screen so it can tell where it
                // was opened from.
                Intent intent = new Intent(AEPSSettlement.this, SelfBankMaster.class);
                intent.putExtra("pagetype","aepssettlement");
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // The text after the first "|" is shown, so a stored "X|250.00" gives "250.00"; with no
        // "|", indexOf returns -1, the start becomes 0 and the whole string is shown.
        availableAmount.setText(SessionStore.getBalance()
                .substring(SessionStore.getBalance()
                        .indexOf("|") + 1));
        // Disabled so the submit check always compares against the stored balance rather than
        // typed text.
        availableAmount.setEnabled(false);
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select" placeholder, which leaves bankId and the account
                // number as they were.
                if(position > 0){
                    OptionItem selectedBank = bankAccounts.get(position);
                    bankId = selectedBank.getAccountId();
                    accountNumber.setText(selectedBank.getAccountNo());
                    // The account number comes from the chosen row and is locked so it cannot
                    // differ from bankId.
                    accountNumber.setEnabled(false);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadAccountList();
        // Labels keep their array order, so spinner position 0 is the first label, which the
        // submit checks treat as no mode chosen; paymentModeCodes maps each label to its index as
        // text, e.g. the third label to "2".
        String[] pmodes = getResources().getStringArray(R.array.paymentmod);
        for(int i=0;i<pmodes.length;i++){
            paymentModeCodes.put(pmodes[i],String.valueOf(i));
            paymentModes.add(pmodes[i]);
        }
        paymentModeAdapter = new OptionSpinnerAdapter(this,R.layout.listview_raw,R.id.desc, paymentModes);
        paymentModeSpinner.setAdapter(paymentModeAdapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and the first failure shows its dialog, moves focus
                // and stops, so only one error is reported per tap.
                String avAmount = availableAmount.getText().toString();
                String sAmount = settlementAmount.getText().toString();
                String acNo = accountNumber.getText().toString();
                remarks.getText().toString();
                if(avAmount.isEmpty()){
                    BasePage.showErrorDialog(AEPSSettlement.this,"Current Available Amount Not Found", R.drawable.error);
                    availableAmount.requestFocus();
                    return;
                }
                if(sAmount.isEmpty()){
                    BasePage.showErrorDialog(AEPSSettlement.this,"Please Enter Settlement Amount", R.drawable.error);
                    settlementAmount.requestFocus();
                    return;
                }
                // Both amounts are parsed here. Text that is not a number, such as "12a", is
                // rejected with an error dialog.
                double sAmountValue, avAmountValue;
                try {
                    sAmountValue = Double.parseDouble(sAmount);
                    avAmountValue = Double.parseDouble(avAmount);
                } catch (NumberFormatException e) {
                    BasePage.showErrorDialog(AEPSSettlement.this,"Please Enter Valid Settlement Amount", R.drawable.error);
                    settlementAmount.requestFocus();
                    return;
                }
                // Amounts below 1 are rejected, so "0.5" or "0" fails here even though it parsed.
                if(sAmountValue < 1){
                    BasePage.showErrorDialog(AEPSSettlement.this,"Please Enter Valid Settlement Amount", R.drawable.error);
                    settlementAmount.requestFocus();
                    return;
                }
                // For example, an available 100 with a settlement of 150 is refused; a settlement
                // equal to the available amount passes.
                if(avAmountValue < sAmountValue){
                    BasePage.showErrorDialog(AEPSSettlement.this,"Insufficient Available Amount for Settlement", R.drawable.error);
                    settlementAmount.requestFocus();
                    return;
                }

                // Bank, account and payment-mode checks apply only to bank settlements; a wallet
                // settlement goes straight to sendSettlement.
                if(!walletRadio.isChecked() && bankSpinner.getSelectedItemPosition() == 0){
                    BasePage.showErrorDialog(AEPSSettlement.this,"Please Select Bank", R.drawable.error);
                    bankSpinner.requestFocus();
                    return;
                }
                if (!walletRadio.isChecked() && bankSpinner.getSelectedItemPosition() == 0){
                        BasePage.showErrorDialog(AEPSSettlement.this,"Please Select Bank", R.drawable.error);
                        bankSpinner.requestFocus();
                        return;
                }
                if(!walletRadio.isChecked() && acNo.isEmpty()){
                    BasePage.showErrorDialog(AEPSSettlement.this,"Please Enter Account No", R.drawable.error);
                    bankSpinner.requestFocus();
                    return;
                }
                if (!walletRadio.isChecked() && paymentModeSpinner.getSelectedItemPosition() == 0){
                        BasePage.showErrorDialog(AEPSSettlement.this,"Please Payment Mode", R.drawable.error);
                        paymentModeSpinner.requestFocus();
                        return;
                }
                // The parsed double is passed on, so both requests send it in Java's double form,
                // e.g. 150 becomes "150.0".
                sendSettlement(sAmountValue,acNo);
            }
        });
    }
    /**
     * Sends the AEPS settlement request; the response handler then asks the user to confirm it.
     */
    public final void sendSettlement(double sAmount,String acNo)
    {
        try {
            // Returns before any dialog or request when there is no connection.
            if(!BasePage.isNetworkConnected(this)){
                BasePage.showErrorDialog(this,getResources().getString(R.string.checkinternet),R.drawable.error);
                return;
            }
            int settlementType = walletRadio.isChecked()?1:2;
            // Only the account number is escaped with TextUtils.htmlEncode, so characters such as
            // & or < in it cannot break the XML.
            String xmlRequest = "<MRREQ><REQTYPE>ASR</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim()
                    + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><STYPE>" + settlementType + "</STYPE><SAMOUNT>"
                    + sAmount + "</SAMOUNT><BID>" + bankId + "</BID><ACNO>"
                    + TextUtils.htmlEncode(acNo) + "</ACNO></MRREQ>";
            // The inner XML and the operation name go to BasePage.buildSoapRequest, and its result
            // is the byte body posted to OtherService.asmx.
            xmlRequest = BasePage.buildSoapRequest(xmlRequest,"AEPSSettlementRequest");
            // The progress dialog shown here is dismissed by SettlementResponseHandler on error or
            // on a parsed reply.
            BasePage.showProgressDialog(this);
            com.androidnetworking.common.ANRequest.PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(xmlRequest.getBytes());
            request.setTag("AEPSSettlementRequest");
            request.setPriority(Priority.HIGH);
            // The handler keeps the amount and account number so the confirming request repeats
            // exactly these values.
            request.build().getAsString(new SettlementResponseHandler(this, sAmount, acNo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Second step, run from the confirmation dialog's yes button. It sends the same amount, type,
     * bank and account as the first request, plus remarks and the payment mode.
     */
    public final void sendConfirmation(double sAmount,String acNo)
    {
        // Payment mode codes expected by the service
        String selectedMode = paymentModeSpinner.getSelectedItem().toString();
        // A label matching none of the three cases leaves paymentMode at its previous value, 0 at
        // first. For example, choosing "NEFT" sends 4 in PAYMODE.
        switch (selectedMode) {
            case "IMPS":
                paymentMode = 5;
                break;
            case "NEFT":
                paymentMode = 4;
                break;
            case "RTGS":
                paymentMode = 13;
                break;
        }

        try {
            if(!BasePage.isNetworkConnected(this)){
                BasePage.showErrorDialog(this,getResources().getString(R.string.checkinternet),R.drawable.error);
                return;
            }
            int settlementType = walletRadio.isChecked()?1:2;
            // Remarks are escaped like the account number because they are free text typed by the
            // user.
            String xmlRequest = "<MRREQ><REQTYPE>ASCR</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim()
                    + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><STYPE>" + settlementType + "</STYPE><SAMOUNT>"
                    + sAmount + "</SAMOUNT><BID>" + bankId + "</BID><ACNO>"
                    + TextUtils.htmlEncode(acNo) + "</ACNO><REMARKS>" + TextUtils.htmlEncode(remarks.getText().toString())
                    + "</REMARKS><PAYMODE>" + paymentMode + "</PAYMODE></MRREQ>";
            xmlRequest = BasePage.buildSoapRequest(xmlRequest,"AEPSSettlementConfirmRequest");
            BasePage.showProgressDialog(this);
            com.androidnetworking.common.ANRequest.PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(xmlRequest.getBytes());
            request.setTag("AEPSSettlementConfirmRequest");
            request.setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    // The error code and body are logged only when the code is non-zero; the
                    // detail is always logged, and the user sees the generic error.
                    if (error.getErrorCode() != 0) {
                        Log.d("AppLog", "onError errorCode : " + error.getErrorCode());
                        Log.d("AppLog", "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d("AppLog", "onError errorDetail : " + error.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(AEPSSettlement.this,getResources().getString(R.string.common_error),R.drawable.error);
                }

                @Override
                public void onResponse(String responseString) {
                    // An empty reply is ignored here, with no dialog shown.
                    if (!responseString.isEmpty()) {
                        try{
                            // The JSON is cut from the first "{" to the last "}" of the reply. If
                            // there is no "{", substring throws, and the catch below shows the
                            // generic error.
                            String jsonString = responseString.substring(responseString.indexOf("{"),
                                    responseString.lastIndexOf("}") + 1);
                            JSONObject root = new JSONObject(jsonString);
                            JSONObject jObject = root.getJSONObject("MRRESP");
                            int stcode = jObject.getInt("STCODE");
                            BasePage.dismissProgressDialog();
                            Log.d("AppLog",jObject.toString());
                            // STCODE 0 means success; any other code shows the server's STMSG as
                            // an error and leaves the form as it was.
                            if(stcode == 0){
                                BasePage.showErrorDialog(AEPSSettlement.this,jObject.getString("STMSG"),R.drawable.success);
                                walletRadio.setSelected(true);
                                // Both amount fields take the BAL value from the reply, and the
                                // spinners and text fields are reset for a new entry.
                                availableAmount.setText(jObject.getString("BAL"));
                                settlementAmount.setText(jObject.getString("BAL"));
                                bankSpinner.setSelection(0);
                                paymentModeSpinner.setSelection(0);
                                accountNumber.setText("");
                                remarks.setText("");
                                // Reloads the balance after a successful settlement.
                                refreshBalance();
                            }else {
                                BasePage.showErrorDialog(AEPSSettlement.this,jObject.getString("STMSG"),R.drawable.error);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(AEPSSettlement.this,getResources().getString(R.string.common_error),R.drawable.error);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The dialog title is always the app name; the title argument is joined in front of the
     * message, so callers pass "" to show only the message.
     */
    public void showConfirmDialog(Context context, String title, String message,
                                  com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure yesEvent, com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure noEvent) {
        new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog(context)
                .setTitle(R.string.app_name)
                .setMessage(title + message)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.dialog_yes_button))
                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setNegativeButtonText(getString(R.string.dialog_no_button))
                .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(yesEvent)
                .setNegativeButtonClick(noEvent)
                .show();
    }
    /**
     * Starts a balance reload through BalanceTask; when it returns, the result string is ignored
     * and BasePage.sendBalanceUpdate is called.
     */
    public final void refreshBalance()
    {

        try {
            BalanceCallback callback = new BalanceCallback() {
                @Override
                public void onResult(String result) {
                    BasePage.sendBalanceUpdate(AEPSSettlement.this);
                }
            };
            // The constructor arguments are fixed values, and init("GetBalance") starts the task.
            BalanceTask task = new BalanceTask(this, callback, "", 0d, 0, "", "",
                    "BALANCE", "DISCOUNT", "FALSE");
            task.init("GetBalance");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void loadAccountList(){
        try{
            BasePage.showProgressDialog(this);
            // Unlike the settlement requests, this one posts to Service.asmx and sends only the
            // mobile number and SMS password.
            String xmlRequest = "<MRREQ><REQTYPE>EFSGA</REQTYPE><MOBILENO>"
                    + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>";
            xmlRequest = BasePage.buildSoapRequest(xmlRequest, "EKO_FSGetAccountList");
            com.androidnetworking.common.ANRequest.PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "Service.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(xmlRequest.getBytes());
            request.setTag("EKO_FSGetAccountList");
            request.setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d("AppLog", "onError errorCode : " + error.getErrorCode());
                        Log.d("AppLog", "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d("AppLog", "onError errorDetail : " + error.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(AEPSSettlement.this,getResources().getString(R.string.common_error),R.drawable.error);
                }

                @Override
                public void onResponse(String responseString) {
                    try {
                        String jsonString = responseString.substring(responseString.indexOf("{"),
                                responseString.lastIndexOf("}") + 1);
                        JSONObject root = new JSONObject(jsonString);
                        Log.d("jsonObject", "" + root);
                        JSONObject jObject = root.getJSONObject("MRRESP");
                        // The status code is stored in SessionStore and then read back for the
                        // success check.
                        SessionStore.setStatusCode(jObject.getString("STCODE"));
                        bankAccounts = new ArrayList<>();
                        if (SessionStore.getStatusCode().equals("0")) {
                            bankAccounts = new ArrayList<>();
                            Object stmsgObj = jObject.get("STMSG");
                            // STMSG can be an array of accounts, a single account object, or
                            // something else such as a message string; each branch puts the
                            // "Select" placeholder first.
                            if (stmsgObj instanceof JSONArray) {
                                JSONArray jsonArray = jObject.getJSONArray("STMSG");
                                int i = 0;
                                // A do-while adds the placeholder on the first pass; two accounts
                                // give a list of three. An empty array fails on getJSONObject(0)
                                // and reaches the catch below.
                                do {
                                    if (i == 0) {
                                        OptionItem firstItem = new OptionItem();
                                        firstItem.setAccountId(0);
                                        firstItem.setBankName("Select");
                                        firstItem.setAccountName("");
                                        firstItem.setAccountNo("");
                                        firstItem.setIfscCode("");
                                        bankAccounts.add(firstItem);
                                    }
                                    JSONObject accountObj = jsonArray.getJSONObject(i);
                                    OptionItem item = new OptionItem();
                                    item.setAccountId(accountObj.getInt("AccountID"));
                                    item.setBankName(accountObj.getString("BankName"));
                                    item.setAccountName(accountObj.getString("AccountName"));
                                    item.setAccountNo(accountObj.getString("AccountNo"));
                                    item.setIfscCode(accountObj.getString("IFSCCode"));
                                    bankAccounts.add(item);
                                    i++;
                                } while (i < jsonArray.length());
                            } else if (stmsgObj instanceof JSONObject) {
                                OptionItem firstItem = new OptionItem();
                                firstItem.setAccountId(0);
                                firstItem.setBankName("Select");
                                firstItem.setAccountName("");
                                firstItem.setAccountNo("");
                                firstItem.setIfscCode("");
                                bankAccounts.add(firstItem);

                                JSONObject accountObj = jObject.getJSONObject("STMSG");
                                OptionItem item = new OptionItem();
                                item.setAccountId(accountObj.getInt("AccountID"));
                                item.setBankName(accountObj.getString("BankName"));
                                item.setAccountName(accountObj.getString("AccountName"));
                                item.setAccountNo(accountObj.getString("AccountNo"));
                                item.setIfscCode(accountObj.getString("IFSCCode"));

                                bankAccounts.add(item);
                            } else {
                                OptionItem firstItem = new OptionItem();
                                firstItem.setAccountId(0);
                                firstItem.setBankName("Select");
                                firstItem.setAccountName("");
                                firstItem.setAccountNo("");
                                firstItem.setIfscCode("");
                                bankAccounts.add(firstItem);

                                SessionStore.setStatusMessage(jObject.getString("STMSG"));
                            }
                            if (bankAccounts != null) {
                                TextSpinnerAdapter adapter = new TextSpinnerAdapter(
                                        AEPSSettlement.this, R.layout.listview_raw, bankAccounts);
                                bankSpinner.setAdapter(adapter);
                            }
                        }
                        else{
                            OptionItem firstItem = new OptionItem();
                            firstItem.setAccountId(0);
                            firstItem.setBankName("Select");
                            firstItem.setAccountName("");
                            firstItem.setAccountNo("");
                            firstItem.setIfscCode("");
                            bankAccounts.add(firstItem);

                            TextSpinnerAdapter adapter = new TextSpinnerAdapter(
                                    AEPSSettlement.this, R.layout.listview_raw, bankAccounts);
                            bankSpinner.setAdapter(adapter);
                            SessionStore.setStatusMessage(jObject.getString("STMSG"));
                        }
                        BasePage.dismissProgressDialog();
                    } catch (Exception e) {
                        BasePage.dismissProgressDialog();
                        e.printStackTrace();
                        BasePage.showErrorDialog(AEPSSettlement.this,"AEPSSettlement  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Back goes to HomePage with FLAG_ACTIVITY_CLEAR_TOP and a "backpage" extra of "home", then
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(AEPSSettlement.this,
                HomePage.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent
                .putExtra("backpage", "home");
        startActivity(myIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        AEPSSettlement.this.finish();
    }
}
