/*
 * Fetches the member list over a SOAP POST, caches it in the local database and passes it to the
 * callback. The constructor writes the JSON key names and the progress flag into static fields, so
 * the most recently constructed fetcher's keys apply to every instance. load creates the database
 * helper, list and BasePage, then send queues a POST tagged "MList_Req". The response listener
 * extracts the JSON, builds a MemberItem for each STMSG row when STCODE is "0", replaces the
 * cached table when rows were read, and calls the callback. The progress dialog is shown and
 * conditionally dismissed only when showProgress is exactly "TRUE".
 */
package app.loader;

import android.content.Context;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.R;
import app.resources.RequestBuilder;
import app.callback2.MemberCallback;
import com.crashlytics.android.Crashlytics;
import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.model.MemberItem;
import app.resources.common.SessionStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

public class MemberListFetcher {

    public Context context;
    public BasePage basePage;
    public MemberCallback callback;
    /**
     * Created on each load and used only to replace the cached member table.
     */
    public AppDatabaseHelper database;
    /**
     * Null until load runs; it then gets one MemberItem per parsed row.
     */
    public ArrayList<MemberItem> memberList = null;
    /**
     * The raw STMSG value; an array means many rows and an object means one.
     */
    public Object messageData;
    /**
     * Static: the operation name from the most recent load on any instance, read by send.
     */
    public static String methodName;
    /**
     * Static, and read by getBody when Volley sends the request.
     */
    public static String requestEnvelope;
    public static String requestXml;
    /**
     * Static JSON key names, overwritten by every constructor call.
     */
    public static String firmNameKey;
    public static String memberNameKey;
    public static String mobileKey;
    public static String commissionKey;
    public static String balanceKey;
    public static String dmrBalanceKey;
    public static String memberIdKey;
    public static String memberCodeKey;
    /**
     * Compared case-sensitively with "TRUE", so any other value, such as "true", suppresses the
     * dialog. A null value throws NullPointerException in send, before the try block.
     */
    public static String showProgress;
    /**
     * Static scratch values holding the last parsed row.
     */
    public static String firmName;
    public static String memberName;
    public static String mobileNumber;
    public static String commission;
    public static String balance;
    public static String memberId;
    public static String memberCode;
    public static String dmrBalance;
    public MemberItem currentEntry;
    /**
     * Static copy of the last raw response.
     */
    public static String responseText = "";
    public JSONObject responseJson;
    public JSONObject responseRoot;

    /**
     * Only context and callback are per instance; every other parameter replaces a static field
     * shared with earlier fetchers.
     */
    public MemberListFetcher(Context context, MemberCallback callback, String firmNameKey, String memberNameKey,
                             String mobileKey, String commissionKey, String balanceKey, String memberIdKey,
                             String memberCodeKey, String dmrBalanceKey, String showProgress) {
        this.context = context;
        MemberListFetcher.firmNameKey = firmNameKey;
        MemberListFetcher.memberNameKey = memberNameKey;
        MemberListFetcher.mobileKey = mobileKey;
        MemberListFetcher.commissionKey = commissionKey;
        MemberListFetcher.balanceKey = balanceKey;
        MemberListFetcher.memberIdKey = memberIdKey;
        MemberListFetcher.memberCodeKey = memberCodeKey;
        MemberListFetcher.dmrBalanceKey = dmrBalanceKey;
        MemberListFetcher.showProgress = showProgress;
        this.callback = callback;
    }

    /**
     * Static accessor the anonymous listeners use to reach this fetcher's context.
     */
    public static Context getContext(MemberListFetcher fetcher) {
        return fetcher.context;
    }

    /**
     * methodName is passed to buildSoapRequest as the SOAP operation name. A fresh
     * database helper and list are created for each load.
     */
    public void load(String methodName) {
        MemberListFetcher.methodName = methodName;
        database = new AppDatabaseHelper(context);
        basePage = new BasePage();
        memberList = new ArrayList<>();
        // This initial item is never added; each parsed row replaces it.
        currentEntry = new MemberItem();
        send();
    }

    public void send() {
        // The builder takes no arguments, so the operation name from load is the only per-call
        // input to the request.
        requestXml = RequestBuilder.buildGetMemberListRequest();
        if (showProgress.equals("TRUE")) {
            BasePage.showProgressDialog(context);
        }
        requestEnvelope = BasePage.buildSoapRequest(requestXml, MemberListFetcher.methodName);
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Cancels other requests still queued under the same tag.
                            AppController.getInstance().getRequestQueue().cancelAll("MList_Req");
                            responseText = response;
                            // An empty response dismisses the progress dialog and passes the empty
                            // list to the callback.
                            if (responseText == null || responseText.isEmpty()) {
                                if (showProgress.equals("TRUE")) {
                                    BasePage.dismissProgressDialog();
                                }
                                callback.onLoaded(memberList);
                                return;
                            }
                            try {
                                // Keeps the text from the first '{' through the last '}'. With no
                                // brace, indexOf gives -1 and substring throws, landing in the
                                // catch below.
                                String jsonPart = responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1);
                                responseJson = new JSONObject(jsonPart);
                                responseRoot = responseJson.getJSONObject("MRRESP");

                                String statusCode = responseRoot.getString("STCODE");
                                // Saved before branching, so the caller can see a failure status
                                // even though the callback still runs.
                                SessionStore.setStatusCode(statusCode);

                                messageData = responseRoot.get("STMSG");
                                // Dismissed as soon as the status is read, before any rows are
                                // parsed.
                                if (showProgress.equals("TRUE")) {
                                    BasePage.dismissProgressDialog();
                                }

                                // Rows are read only on status "0". Otherwise STMSG is stored as
                                // the message and the list stays empty.
                                if (statusCode.equals("0")) {
                                    if (messageData instanceof JSONArray) {
                                        JSONArray jsonArray = responseRoot.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject messageObj = jsonArray.getJSONObject(i);
                                            // A row missing any key throws JSONException. Parsing
                                            // then stops, nothing is cached, the callback is
                                            // skipped and the error dialog shows.
                                            firmName = messageObj.getString(firmNameKey);
                                            memberName = messageObj.getString(memberNameKey);
                                            mobileNumber = messageObj.getString(mobileKey);
                                            commission = messageObj.getString(commissionKey);
                                            balance  = messageObj.getString(balanceKey);
                                            memberId = messageObj.getString(memberIdKey);
                                            memberCode = messageObj.getString(memberCodeKey);
                                            dmrBalance  = messageObj.getString(dmrBalanceKey);

                                            currentEntry = new MemberItem();
                                            currentEntry.setMemberId(memberId);
                                            currentEntry.setMemberCode(memberCode);
                                            currentEntry.setFirmName(firmName);
                                            currentEntry.setMemberName(memberName);
                                            currentEntry.setMobileNumber(mobileNumber);
                                            currentEntry.setCommission(commission);
                                            currentEntry.setBalance(balance);
                                            currentEntry.setDmrBalance(dmrBalance);
                                            memberList.add(currentEntry);
                                        }
                                    } else if (messageData instanceof JSONObject) {
                                        // A single-object STMSG is handled as a list of one row.
                                        JSONObject messageObj = responseRoot.getJSONObject("STMSG");
                                        firmName = messageObj.getString(firmNameKey);
                                        memberName = messageObj.getString(memberNameKey);
                                        mobileNumber = messageObj.getString(mobileKey);
                                        commission = messageObj.getString(commissionKey);
                                        balance = messageObj.getString(balanceKey);
                                        memberId = messageObj.getString(memberIdKey);
                                        memberCode = messageObj.getString(memberCodeKey);
                                        dmrBalance  = messageObj.getString(dmrBalanceKey);

                                        currentEntry = new MemberItem();
                                        currentEntry.setMemberId(memberId);
                                        currentEntry.setMemberCode(memberCode);
                                        currentEntry.setFirmName(firmName);
                                        currentEntry.setMemberName(memberName);
                                        currentEntry.setMobileNumber(mobileNumber);
                                        currentEntry.setCommission(commission);
                                        currentEntry.setBalance(balance);
                                        currentEntry.setDmrBalance(dmrBalance);
                                        memberList.add(currentEntry);
                                    }
                                } else {
                                    SessionStore.setStatusMessage(responseRoot.getString("STMSG"));
                                }

                                // The table is cleared and refilled only when at least one row was
                                // read. For example, status "0" with two rows replaces the table
                                // with those two, while status "1" leaves the previously cached
                                // members in place.
                                if (memberList.size() > 0) {
                                    database.clearTable(AppDatabaseHelper.childUserInfoTable);
                                    database.insertMembers(AppDatabaseHelper.childUserInfoTable, memberList);
                                }
                                // Called after the database write, on success and non-success
                                // status alike.
                                callback.onLoaded(memberList);
                            } catch (Exception e) {
                                // Reached for parse, database and callback exceptions alike, since
                                // the callback runs inside the try. The error text is prefixed
                                // with "221".
                                if (showProgress.equals("TRUE")) {
                                    BasePage.dismissProgressDialog();
                                }
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getContext(MemberListFetcher.this),
                                        "221  " + getContext(MemberListFetcher.this).getResources().getString(R.string.error_occured),
                                        R.drawable.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (showProgress.equals("TRUE")) {
                                BasePage.dismissProgressDialog();
                            }
                            VolleyLog.d("221", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // Depends on the basePage created in load.
                            String errorMessage = basePage.buildErrorMessage(getContext(MemberListFetcher.this), "221",error);
                            BasePage.showErrorDialog(getContext(MemberListFetcher.this), errorMessage,
                                    R.drawable.error);
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    // Returns the static envelope, encoded with the platform default charset.
                    return requestEnvelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry, with the timeout doubled by Volley's 1.0 backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "MList_Req");
        } catch (Exception ex) {
            // A failure while building or queueing the request closes the dialog if it was shown
            // and is logged; the callback is not called.
            if (showProgress.equals("TRUE")) {
                BasePage.dismissProgressDialog();
            }
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
}
