/*
 * Fetches the signed-in member's own bank accounts from a SOAP service and lists them. onCreate
 * installs the crash handler, sets up the toolbar, back button and RecyclerView, then calls
 * loadSelfBankList. That method builds an MRREQ XML request of type GSBL from the SessionStore
 * mobile number and SMS password and wraps it with BasePage.buildSoapRequest. It posts the result
 * through Volley to OtherService.asmx under the tag "getMemberSelfBank". The response listener
 * pulls the JSON out of the reply, stores STCODE in SessionStore, turns STMSG into LookupItem
 * entries and binds them through BankAccountAdapter. Failures end in an error dialog and a
 * Crashlytics report.
 */
package com.obnelia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.resources.model.LookupItem;
import app.resources.common.SessionStore;
import app.resources.AppConfig;
import app.dashboard.menu.BankAccountAdapter;
import app.dashboard.crash.CrashHandler;
import com.crashlytics.android.Crashlytics;
import com.android.volley.VolleyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfBanklist extends BaseActivity {

    public BankAccountAdapter bankAdapter;
    /**
     * Replaced with a new list on every successful response, so earlier results never mix with new
     * ones.
     */
    public ArrayList<LookupItem> bankAccounts;
    public RecyclerView bankListView;
    public ImageView backButton;

    public final void loadSelfBankList() {
        try {
            // Mobile number and SMS password are concatenated into the XML as they are, with no
            // escaping.
            final String mrequest = "<MRREQ><REQTYPE>GSBL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" +
                    SessionStore.getSmsPassword() + "</SMSPWD></MRREQ>";

            // The string returned here is sent byte for byte as the request body by getBody below.
            final String soapstr = BasePage.buildSoapRequest(mrequest,"GetMemberSelfBank");

            Response.Listener<String> gnxrespListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("GetMemberSelfBank", response);
                    // Cancels any other queued request with the same tag, so a repeated load does
                    // not deliver a second result.
                    AppController.getInstance().getRequestQueue().cancelAll("getMemberSelfBank");

                    try {
                        String XMLResponse = response;
                        // The JSON is taken from the first '{' to the last '}', so a reply such as
                        // <x>{"MRRESP":{...}}</x> yields {"MRRESP":{...}}. If there is no '{',
                        // start is -1 and substring throws, which reaches the generic catch below.
                        int start = XMLResponse.indexOf("{");
                        int end = XMLResponse.lastIndexOf("}");
                        String JsonResponse = (XMLResponse.substring(start, end + 1));

                        JSONObject jsonObject;

                        jsonObject = new JSONObject(JsonResponse);
                        Log.d("jsonObject", "" + jsonObject);

                        JSONObject jObj = null;

                        jObj = jsonObject.getJSONObject("MRRESP");

                        // The status code is kept in the shared SessionStore, where other screens
                        // can read it.
                        SessionStore.setStatusCode(jObj.getString("STCODE"));

                        if (SessionStore.getStatusCode().equals("0")) {

                            bankAccounts = new ArrayList<LookupItem>();
                            // STMSG arrives as an array when there are several accounts, as one
                            // object for a single account, or as plain text. In the text case it
                            // is stored as the status message and the list stays empty.
                            if(jObj.get("STMSG") instanceof JSONArray){
                                JSONArray arr = jObj.getJSONArray("STMSG");

                                for (int i = 0; i < arr.length(); i++) {
                                    final JSONObject c = arr.getJSONObject(i);
                                    final LookupItem bank = new LookupItem();
                                    bank.setBankName(c.getString("BNM"));
                                    bank.setBranchName(c.getString("BRNM"));
                                    bank.setAccountNumber(c.getString("ACNO"));
                                    bank.setAccountHolderName(c.getString("ACNM"));
                                    bank.setIfscCode(c.getString("IFSC"));
                                    bank.setAccountType(c.getString("ACTY"));
                                    bankAccounts.add(bank);
                                }

                            }else if(jObj.get("STMSG") instanceof JSONObject){

                                JSONObject c = jObj.getJSONObject("STMSG");
                                final LookupItem bank = new LookupItem();
                                bank.setBankName(c.getString("BNM"));
                                bank.setBranchName(c.getString("BRNM"));
                                bank.setAccountHolderName(c.getString("ACNM"));
                                bank.setAccountNumber(c.getString("ACNO"));
                                bank.setIfscCode(c.getString("IFSC"));
                                bank.setAccountType(c.getString("ACTY"));
                                bankAccounts.add(bank);

                            }
                            else{
                                SessionStore.setStatusMessage(jObj.getString("STMSG"));
                            }
                            BasePage.dismissProgressDialog();

                            // bankAccounts was assigned just above, so even an empty result still
                            // gets an adapter, and any earlier rows are cleared.
                            if (bankAccounts != null) {


                                bankAdapter = new BankAccountAdapter(SelfBanklist.this, bankAccounts, R.layout.selfbank_list);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SelfBanklist.this);
                                bankListView.setLayoutManager(layoutManager);
                                bankListView.setItemAnimator(new DefaultItemAnimator());

                                bankListView.setAdapter(bankAdapter);
                            }
                        } else {
                            // A non-zero code shows the server's STMSG text in the error dialog.
                            SessionStore.setStatusMessage(jObj.getString("STMSG"));
                            BasePage.showErrorDialog(SelfBanklist.this, SessionStore.getStatusMessage(), R.drawable.error);
                        }
                    } catch (JSONException e) {
                        BasePage.dismissProgressDialog();
                        e.printStackTrace();
                        BasePage.showErrorDialog(SelfBanklist.this, "GetMemberSelfBank" + "  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                        Crashlytics.logException(e);
                    } catch (Exception e) {
                        BasePage.dismissProgressDialog();
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.showErrorDialog(SelfBanklist.this, "GetMemberSelfBank" + "  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                    }
                }
            };

            Response.ErrorListener rspError = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("GetMemberSelfBank", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();

                    // buildErrorMessage is inherited from BaseActivity and turns the Volley error
                    // into dialog text.
                    BasePage.showErrorDialog(SelfBanklist.this, SelfBanklist.this.buildErrorMessage(SelfBanklist.this, "GetMemberSelfBank", error), R.drawable.error);
                }
            };

            // The body is the SOAP string in the platform default charset, sent with the
            // application/soap+xml content type.
            Request<String> getDmrOtpRequest = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "OtherService.asmx", gnxrespListener, rspError) {
                @Override
                public byte[] getBody() {
                    return soapstr.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // Uses BasePage.requestTimeoutMs with one retry, and the 1.0 backoff multiplier keeps
            // the same timeout on the retry.
            getDmrOtpRequest.setRetryPolicy(new DefaultRetryPolicy(
                    BasePage.requestTimeoutMs,
                    1,
                    1.0f));

            // This tag is the one that cancelAll in the response listener uses.
            AppController.getInstance().addToRequestQueue(getDmrOtpRequest,"getMemberSelfBank");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);

            BasePage.dismissProgressDialog();
        }
    }


    /**
     * Does not call finish. CLEAR_TOP closes the activities above an existing HomePage in the
     * task, and the extra tells it to open on "support".
     */
    @Override
    public void onBackPressed() {
        Intent selfIntent = new Intent(SelfBanklist.this, HomePage.class);
        selfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        selfIntent.putExtra("backpage", "support");
        startActivity(selfIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfbanklist);
        // Installs CrashHandler only when it is not already the default handler, so later onCreate
        // calls do not replace it again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        initToolbar();

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setHomeTitle(getResources().getString(R.string.selfbamklist));
        // Must be looked up before loadSelfBankList, because the response listener sets the
        // adapter on this view.
        bankListView = (RecyclerView) findViewById(R.id.bankList_lv);

        loadSelfBankList();
    }
}
