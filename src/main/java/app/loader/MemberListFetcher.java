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

/**
 * Fetches the member list over SOAP, caches it in the child user table, and passes it to the
 * callback. Key names and parsed values are static and shared between instances.
 */
public class MemberListFetcher {

    public Context context;
    public BasePage basePage;
    public MemberCallback callback;
    public AppDatabaseHelper database;
    public ArrayList<MemberItem> memberList = null;
    public Object messageData;
    public static String memberId;
    public static String requestEnvelope;
    public static String requestDate;
    public static String firstKey;
    public static String secondKey;
    public static String thirdKey;
    public static String fourthKey;
    public static String idKey;
    public static String nameKey;
    public static String fifthKey;
    public static String sixthKey;
    public static String showProgress;
    public static String firstValue;
    public static String secondValue;
    public static String thirdValue;
    public static String fourthValue;
    public static String idValue;
    public static String fifthValue;
    public static String sixthValue;
    public static String valueKey;
    public MemberItem currentEntry;
    public static String responseText = "";
    public JSONObject responseJson;
    public JSONObject responseRoot;

    /**
     * The keys name the JSON fields copied into each MemberItem. showProgress is compared to the
     * exact string "TRUE", so any other value, including "true", suppresses the dialog.
     */
    public MemberListFetcher(Context context, MemberCallback callback, String firstKey, String secondKey,
                             String thirdKey, String fourthKey, String idKey, String fifthKey,
                             String sixthKey, String nameKey, String showProgress) {
        this.context = context;
        MemberListFetcher.firstKey = firstKey;
        MemberListFetcher.secondKey = secondKey;
        MemberListFetcher.thirdKey = thirdKey;
        MemberListFetcher.fourthKey = fourthKey;
        MemberListFetcher.idKey = idKey;
        MemberListFetcher.fifthKey = fifthKey;
        MemberListFetcher.sixthKey = sixthKey;
        MemberListFetcher.nameKey = nameKey;
        MemberListFetcher.showProgress = showProgress;
        this.callback = callback;
    }

    public static Context getContext(MemberListFetcher fetcher) {
        return fetcher.context;
    }

    /**
     * Despite its name, memberId is passed to buildSoapRequest as the SOAP operation name. A fresh
     * database helper and list are created for each load.
     */
    public void load(String memberId) {
        MemberListFetcher.memberId = memberId;
        database = new AppDatabaseHelper(context);
        basePage = new BasePage();
        memberList = new ArrayList<>();
        currentEntry = new MemberItem();
        send();
    }

    public void send() {
        requestDate = RequestBuilder.buildGetMemberListRequest();
        // A null showProgress would throw a NullPointerException here, before the try block.
        if (showProgress.equals("TRUE")) {
            BasePage.showProgressDialog(context);
        }
        requestEnvelope = BasePage.buildSoapRequest(requestDate, MemberListFetcher.memberId);
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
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
                                // Strips the SOAP envelope by slicing from the first '{' to the
                                // last '}'. If the braces are missing, the exception is handled by
                                // the catch below.
                                String jsonPart = responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1);
                                responseJson = new JSONObject(jsonPart);
                                responseRoot = responseJson.getJSONObject("MRRESP");

                                String statusCode = responseRoot.getString("STCODE");
                                SessionStore.setStatusCode(statusCode);

                                messageData = responseRoot.get("STMSG");
                                // The dialog is dismissed before parsing, so later parse failures
                                // still leave no spinner showing.
                                if (showProgress.equals("TRUE")) {
                                    BasePage.dismissProgressDialog();
                                }

                                // Rows are read only for status "0". Any other status stores STMSG
                                // as text and returns an empty list.
                                if (statusCode.equals("0")) {
                                    if (messageData instanceof JSONArray) {
                                        JSONArray jsonArray = responseRoot.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject messageObj = jsonArray.getJSONObject(i);
                                            firstValue = messageObj.getString(firstKey);
                                            secondValue = messageObj.getString(secondKey);
                                            thirdValue = messageObj.getString(thirdKey);
                                            fourthValue = messageObj.getString(fourthKey);
                                            idValue  = messageObj.getString(idKey);
                                            fifthValue = messageObj.getString(fifthKey);
                                            sixthValue = messageObj.getString(sixthKey);
                                            valueKey  = messageObj.getString(nameKey);

                                            currentEntry = new MemberItem();
                                            currentEntry.setMemberId(fifthValue);
                                            currentEntry.setMemberCode(sixthValue);
                                            currentEntry.setFirmName(firstValue);
                                            currentEntry.setMemberName(secondValue);
                                            currentEntry.setMobileNumber(thirdValue);
                                            currentEntry.setCommission(fourthValue);
                                            currentEntry.setBalance(idValue);
                                            currentEntry.setDmrBalance(valueKey);
                                            memberList.add(currentEntry);
                                        }
                                    } else if (messageData instanceof JSONObject) {
                                        JSONObject messageObj = responseRoot.getJSONObject("STMSG");
                                        firstValue = messageObj.getString(firstKey);
                                        secondValue = messageObj.getString(secondKey);
                                        thirdValue = messageObj.getString(thirdKey);
                                        fourthValue = messageObj.getString(fourthKey);
                                        idValue = messageObj.getString(idKey);
                                        fifthValue = messageObj.getString(fifthKey);
                                        sixthValue = messageObj.getString(sixthKey);
                                        valueKey  = messageObj.getString(nameKey);

                                        currentEntry = new MemberItem();
                                        currentEntry.setMemberId(fifthValue);
                                        currentEntry.setMemberCode(sixthValue);
                                        currentEntry.setFirmName(firstValue);
                                        currentEntry.setMemberName(secondValue);
                                        currentEntry.setMobileNumber(thirdValue);
                                        currentEntry.setCommission(fourthValue);
                                        currentEntry.setBalance(idValue);
                                        currentEntry.setDmrBalance(valueKey);
                                        memberList.add(currentEntry);
                                    }
                                } else {
                                    SessionStore.setStatusMessage(responseRoot.getString("STMSG"));
                                }

                                // The cached table is replaced only when at least one member
                                // arrived. An empty or failed result keeps the previous cache.
                                if (memberList.size() > 0) {
                                    // Clearing before inserting stops rows from earlier loads from
                                    // remaining alongside the new ones.
                                    database.clearTable(AppDatabaseHelper.childUserInfoTable);
                                    database.insertMembers(AppDatabaseHelper.childUserInfoTable, memberList);
                                }
                                callback.onLoaded(memberList);
                            } catch (Exception e) {
                                // The second dismiss a few lines below runs whatever showProgress
                                // holds. Both calls are kept so the dialog is closed on failure in
                                // either mode.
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
                            String errorMessage = basePage.buildErrorMessage(getContext(MemberListFetcher.this), "221",error);
                            BasePage.showErrorDialog(getContext(MemberListFetcher.this), errorMessage,
                                    R.drawable.error);
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    return requestEnvelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry at the configured timeout, with no backoff growth.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "MList_Req");
        } catch (Exception ex) {
            if (showProgress.equals("TRUE")) {
                BasePage.dismissProgressDialog();
            }
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
}
