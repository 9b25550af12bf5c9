/*
 * Fetches the bank list from the SOAP service and replaces the local bank table with it. execute
 * must run first: it stores the request type, opens the database helper, starts an empty list and
 * shows the progress dialog, then load builds the request and sendRequest posts it through the
 * shared Volley queue. On a reply, the JSON part is cut out of the text, its MRRESP status code is
 * stored in SessionStore, and on status "0" the bank table is cleared and refilled from STMSG
 * before the callback gets the status code. Network and parse failures end in an error dialog
 * whose text starts with "901", and the callback is not called on those paths.
 */
package app.recipient.task;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.crashlytics.android.Crashlytics;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.resources.RequestBuilder;
import app.callback2.BalanceCallback;
import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.model.BankItem;
import app.resources.common.SessionStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A task that requests the list of banks from the server
 * and caches it in the local database.
 */
public class BankListTask {

    /**
     * Set by execute and passed to buildSoapRequest along with the inner request XML.
     */
    public String requestType;
    public String requestXml;
    public String requestBody;
    /**
     * Raw text of the last reply; empty until one arrives.
     */
    public String responseText = "";
    public Context context;
    public AppDatabaseHelper bankDb;
    public BalanceCallback callback;

    public BasePage basePage;
    public JSONObject rootJson;
    public JSONObject mrResponse;

    public BankItem bank;
    /**
     * Null until execute creates it; parsed banks are appended here and written to the table in
     * one insertBanks call.
     */
    public ArrayList<BankItem> banks = null;
    /**
     * Kept as Object because STMSG may be a JSONArray of banks, a single JSONObject, or a message
     * string when the status is not "0".
     */
    public Object statusMessage;

    public BankListTask(Context context, BalanceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Needs requestType from execute, since it goes into the SOAP envelope; the inner request is
     * built for the EGBL code with 0 as its second argument.
     */
    public void load() {

        requestXml = RequestBuilder.buildOptionalTypeRequest("EGBL", 0);
        requestBody = BasePage.buildSoapRequest(requestXml, requestType);

        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute(String type) {
        requestType = type;
        basePage = new BasePage();
        bankDb = new AppDatabaseHelper(context);
        banks = new ArrayList<>();

        // The dialog stays up until the reply or error handler dismisses it.
        BasePage.showProgressDialog(context);
        load();
    }

    public final void sendRequest() {
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("901", response);
                    // Cancels other pending requests with the "BankList_Req" tag, so overlapping
                    // bank-list requests do not each rewrite the table.
                    AppController.getInstance().getRequestQueue().cancelAll("BankList_Req");
                    responseText = response;
                    if (response != null && !response.isEmpty()) {
                        try {
                            // Keeps the text from the first "{" to the last "}", so a SOAP reply
                            // like <x>{"MRRESP":{...}}</x> becomes just the JSON object; with no
                            // "{" indexOf returns -1, substring throws and the catch shows the
                            // error dialog.
                            String json = responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1);
                            rootJson = new JSONObject(json);
                            Log.d("jsonObject  group2", "" + rootJson);

                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String statusCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(statusCode);
                            statusMessage = mrResponse.get("STMSG");

                            // Only status "0" touches the table; it is cleared first, so if a
                            // later field fails to parse the table stays empty because insertBanks
                            // is not reached.
                            if (statusCode.equals("0")) {
                                bankDb.clearTable(AppDatabaseHelper.ekoBankTable);

                                // STMSG may hold a JSONArray for several banks or a single
                                // JSONObject for one, and both are read into the same BankItem
                                // fields; if it is neither, the table stays cleared and
                                // insertBanks gets an empty list.
                                if (statusMessage instanceof JSONArray) {
                                    JSONArray bankArray = mrResponse.getJSONArray("STMSG");
                                    for (int i = 0; i < bankArray.length(); i++) {
                                        JSONObject bankJson = bankArray.getJSONObject(i);
                                        bank = new BankItem();
                                        bank.setBankId(bankJson.getString("BKID"));
                                        bank.setBankCode(bankJson.getString("BKCODE"));
                                        bank.setBankName(bankJson.getString("BKNM"));
                                        // IFSCSTATUS and CHANNELS are read as strings and parsed,
                                        // so a non-numeric value throws NumberFormatException and
                                        // ends in the error dialog; VERIFICATION counts as
                                        // verified only when it equals 1.
                                        bank.setIfscStatus(Integer.parseInt(bankJson.getString("IFSCSTATUS")));
                                        bank.setChannels(Integer.parseInt(bankJson.getString("CHANNELS")));
                                        bank.setVerified(bankJson.getInt("VERIFICATION") == 1);
                                        bank.setMasterIfsc(bankJson.getString("MIFSC"));
                                        banks.add(bank);
                                    }
                                } else if (statusMessage instanceof JSONObject) {
                                    JSONObject singleBank = mrResponse.getJSONObject("STMSG");
                                    bank = new BankItem();
                                    bank.setBankId(singleBank.getString("BKID"));
                                    bank.setBankCode(singleBank.getString("BKCODE"));
                                    bank.setBankName(singleBank.getString("BKNM"));
                                    bank.setIfscStatus(Integer.parseInt(singleBank.getString("IFSCSTATUS")));
                                    bank.setChannels(Integer.parseInt(singleBank.getString("CHANNELS")));
                                    bank.setVerified(singleBank.getInt("VERIFICATION") == 1);
                                    bank.setMasterIfsc(singleBank.getString("MIFSC"));
                                    banks.add(bank);
                                }

                                bankDb.insertBanks(AppDatabaseHelper.ekoBankTable, banks);

                            } else {
                                // When the status is not "0", STMSG is read as a string and stored
                                // in SessionStore for the caller to read.
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }

                            // The callback runs for every reply that parses, before the progress
                            // dialog is dismissed, so it must check the status code itself; if it
                            // throws, the catch below dismisses the dialog and shows the error.
                            callback.onResult(SessionStore.getStatusCode());
                            BasePage.dismissProgressDialog();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "901  " + context.getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(context, "901  " + context.getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyLog.d("901", "Error: " + volleyError.getMessage());
                    Crashlytics.logException(volleyError);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context, basePage.buildErrorMessage(context, "901", volleyError), DrawableIds.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // Posts the SOAP envelope built in load, encoded with the platform default
                    // charset, which is UTF-8 on Android.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // application/soap+xml is the SOAP 1.2 media type.
                    return "application/soap+xml";
                }
            };

            // Allows one retry; with a 1.0 backoff multiplier Volley doubles the timeout for it,
            // so a 30000 ms timeout would give the retry 60000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            // The tag lets onResponse cancel other bank-list requests by the same name.
            AppController.getInstance().addToRequestQueue(request, "BankList_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
