/*
 * Loads a member ledger for a date range and delivers it as LedgerEntry rows. load records the
 * SOAP action, assigns a new shared row list, shows a progress dialog and calls send. send builds
 * that action's request body, wraps it in a SOAP envelope and queues a POST tagged "ledger_Req".
 * The response listener cuts the JSON out of the reply, reads MRRESP.STCODE and STMSG, turns each
 * row into a LedgerEntry using the key names given to the constructor, sums debit and credit, and
 * hands the list to the callback. send needs the action that load sets, and the error listener
 * needs the basePage that load creates.
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.R;
import app.resources.RequestBuilder;
import app.callback2.LedgerCallback;
import com.crashlytics.android.Crashlytics;
import app.resources.AppConfig;
import app.resources.model.LedgerEntry;
import app.resources.common.SessionStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

/**
 * Loads a member ledger over a SOAP POST and hands the parsed rows to the callback. Request
 * parameters belong to each fetcher; row buffers, the row list and totals are static, and the last
 * load to set them wins.
 */
public class LedgerFetcher {

    /**
     * Used to show the progress and error dialogs and to look up the error string resource.
     */
    public Context context;
    public BasePage basePage;
    /**
     * Gets the row list after any parsed response; it is not called for empty responses, parse
     * failures or network errors.
     */
    public LedgerCallback callback;
    /**
     * The raw STMSG value from the last response. Its runtime type (array, single object or other)
     * decides how rows are read.
     */
    public Object messageData;
    public String fromDate;
    public String toDate;
    public String memberCode;
    public String envelope;
    /**
     * Static, and load assigns a new list each time. The response listener adds to whichever list
     * is current when it runs.
     */
    public static ArrayList<LedgerEntry> ledgerEntries;
    /**
     * Names of the JSON fields read from each STMSG row for the date, narration, debit, credit and
     * balance.
     */
    public String dateKey;
    public String narrationKey;
    public String debitKey;
    public String creditKey;
    public String balanceKey;
    /**
     * Static scratch values for the row being parsed; after a response they hold the last row's
     * values.
     */
    public static String entryDate;
    public static String narration;
    public static String debit;
    public static String credit;
    public static String balance;
    public String requestBody;
    /**
     * Static sums of the debit and credit fields, reset to zero on every parsed response. For
     * example, two rows with debit "100.50" and "20" leave totalDebit at 120.5.
     */
    public static double totalDebit;
    public static double totalCredit;
    public String action;
    public LedgerEntry currentEntry = null;
    /**
     * Static copy of the last raw response text.
     */
    public static String responseText = "";
    public JSONObject responseRoot;
    public JSONObject responseJson;
    /**
     * Reaches the request builder only for the "GetMemberLedger" action.
     */
    public int ledgerType;

    /**
     * Stores the date range, member code and the JSON key names used to read each ledger row.
     */
    public LedgerFetcher(Context context, String fromDate, String toDate, LedgerCallback callback,
                         String memberCode, int ledgerType, String dateKey, String narrationKey,
                         String debitKey, String creditKey, String balanceKey) {
        this.context = context;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.memberCode  = memberCode;
        this.dateKey = dateKey;
        this.narrationKey = narrationKey;
        this.debitKey = debitKey;
        this.creditKey = creditKey;
        this.balanceKey = balanceKey;
        this.ledgerType = ledgerType;
        this.callback = callback;
    }

    /**
     * Static accessor the anonymous listeners use to reach this fetcher's context.
     */
    public static Context getContext(LedgerFetcher fetcher) {
        return fetcher.context;
    }

    /**
     * Shows the dialog before send so it stays up while the request is in flight; the response and
     * error listeners dismiss it.
     */
    public void load(String action) {
        this.action = action;
        basePage = new BasePage();
        ledgerEntries = new ArrayList<>();
        ledgerEntries.clear();
        BasePage.showProgressDialog(context);
        send();
    }

    public void send() {
        // Each ledger action has its own request body; an unknown action leaves it null
        switch (action) {
            case "GetMemberLedger":
                requestBody = RequestBuilder.buildLedgerRequest(fromDate, toDate, memberCode, ledgerType);
                break;
            case "GetMemberDiscLedger":
                requestBody = RequestBuilder.buildDledgerRequest(fromDate, toDate);
                break;
        }
        // The action is also passed as the SOAP operation name.
        envelope = BasePage.buildSoapRequest(requestBody, action);
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("231", response);
                            BasePage.dismissProgressDialog();
                            // Cancels any other requests still queued under the same tag, so an
                            // older ledger load pending in the queue does not deliver after this
                            // one.
                            AppController.getInstance().getRequestQueue().cancelAll("ledger_Req");
                            LedgerFetcher.responseText = response;
                            // The dialog is already dismissed at this point, so an empty reply
                            // just ends the call without an error dialog or callback.
                            if (LedgerFetcher.responseText == null || LedgerFetcher.responseText.isEmpty()) {
                                return;
                            }
                            try {
                                // Keeps the text from the first '{' through the last '}', dropping
                                // the SOAP wrapper. If there is no brace, indexOf returns -1 and
                                // substring throws, which the generic catch turns into the error
                                // dialog.
                                String jsonPart = LedgerFetcher.responseText.substring(
                                        LedgerFetcher.responseText.indexOf("{"),
                                        LedgerFetcher.responseText.lastIndexOf("}") + 1);
                                responseRoot = new JSONObject(jsonPart);

                                Log.d("jsonObject  group2", "" + responseRoot);

                                responseJson = responseRoot.getJSONObject("MRRESP");
                                String statusCode = responseJson.getString("STCODE");
                                // The status is stored before any branching, so callers can read
                                // it even when no rows are built.
                                SessionStore.setStatusCode(statusCode);

                                messageData = responseJson.get("STMSG");
                                totalDebit = 0;
                                totalCredit = 0;

                                // An array STMSG is read as rows whatever the status code. A
                                // single object counts as one row only when STCODE is "0". Any
                                // other type is stored as the status message.
                                if (messageData instanceof JSONArray) {
                                    JSONArray jsonArray = responseJson.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject ledgerRow = jsonArray.getJSONObject(i);

                                        entryDate = ledgerRow.getString(dateKey);
                                        narration = ledgerRow.getString(narrationKey);
                                        debit = ledgerRow.getString(debitKey);
                                        credit = ledgerRow.getString(creditKey);
                                        balance = ledgerRow.getString(balanceKey);

                                        // getDouble parses the same field again as a number. A
                                        // non-numeric value throws JSONException, which ends
                                        // parsing and skips the callback, but the rows added so
                                        // far stay in the static list.
                                        totalDebit += ledgerRow.getDouble(debitKey);
                                        totalCredit += ledgerRow.getDouble(creditKey);

                                        currentEntry = new LedgerEntry();
                                        currentEntry.setTransactionDate(entryDate);
                                        currentEntry.setParticulars(narration);
                                        currentEntry.setDebit(debit);
                                        currentEntry.setCredit(credit);
                                        currentEntry.setBalance(balance);
                                        ledgerEntries.add(currentEntry);
                                    }
                                } else if (messageData instanceof JSONObject) {
                                    if (statusCode.equals("0")) {
                                        JSONObject jsonObject = responseJson.getJSONObject("STMSG");
                                        entryDate = jsonObject.getString(dateKey);
                                        narration = jsonObject.getString(narrationKey);
                                        debit = jsonObject.getString(debitKey);
                                        credit = jsonObject.getString(creditKey);
                                        balance = jsonObject.getString(balanceKey);

                                        totalDebit = totalDebit + jsonObject.getDouble(debitKey);
                                        totalCredit = totalCredit + jsonObject.getDouble(creditKey);

                                        currentEntry = new LedgerEntry();
                                        currentEntry.setTransactionDate(entryDate);
                                        currentEntry.setParticulars(narration);
                                        currentEntry.setDebit(debit);
                                        currentEntry.setCredit(credit);
                                        currentEntry.setBalance(balance);
                                        ledgerEntries.add(currentEntry);
                                    }
                                } else {
                                    BasePage.dismissProgressDialog();
                                    // Here STMSG is a plain message, so no rows are added and the
                                    // list reaches the callback empty.
                                    SessionStore.setStatusMessage(responseJson.getString("STMSG"));
                                }

                                BasePage.dismissProgressDialog();
                                // Runs for every parsed response, including non-success ones. The
                                // stored status code is how a caller tells them apart.
                                callback.onLoaded(ledgerEntries);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getContext(LedgerFetcher.this),
                                        "231  " + getContext(LedgerFetcher.this).getResources().getString(R.string.error_occured),
                                        R.drawable.error);
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                e.printStackTrace();
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getContext(LedgerFetcher.this),
                                        "231  " + getContext(LedgerFetcher.this).getResources().getString(R.string.error_occured),
                                        R.drawable.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("231", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // buildErrorMessage is an instance method, so it uses the basePage
                            // created in load.
                            String errorMessage = basePage.buildErrorMessage(getContext(LedgerFetcher.this), "231",error);
                            BasePage.showErrorDialog(getContext(LedgerFetcher.this), errorMessage,
                                    R.drawable.error);
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    // Sends the envelope that send built, encoded with the platform default
                    // charset (UTF-8 on Android).
                    return envelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // Allows one retry. Volley grows the timeout by the 1.0 multiplier, so the retry waits
            // twice AppConfig.timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            // The tag is what the response listener's cancelAll matches.
            AppController.getInstance().addToRequestQueue(stringRequest, "ledger_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
}
