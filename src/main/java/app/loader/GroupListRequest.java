/*
 * Fetches the group list from the SOAP endpoint, refreshes the local group table and passes the
 * list to a SchemeCallback. init sets the SOAP action, creates the page helper, the database
 * helper and a new list, and calls sendRequest. sendRequest builds and wraps the request XML, then
 * sendGroupListRequest queues a Volley POST tagged "GroupList_Req". The table is cleared and
 * rewritten with the parsed groups only when STCODE is "0", and the callback receives the list for
 * any reply that parses. Most String fields, including the key names and the request body, are
 * static and shared by every instance.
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

import com.crashlytics.android.Crashlytics;
import app.db.AppDatabaseHelper;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.SchemeCallback;
import app.resources.AppConfig;
import app.resources.model.DescriptionItem;
import app.resources.common.SessionStore;

public class GroupListRequest {

    /**
     * groupKey and nameKey are JSON field names set by the constructor. groupName and groupCode
     * are scratch values for the row being parsed.
     */
    public static String response = "", requestBody, requestXml, methodName, groupKey, nameKey, groupName, groupCode;
    public Context context;
    public ArrayList<DescriptionItem> groupList = null;
    public AppDatabaseHelper groupStore;
    public DescriptionItem group;
    public BasePage page;
    public Object messageValue;
    public JSONObject rootJson, mrResponse;
    public SchemeCallback callback;

    public GroupListRequest(Context context, SchemeCallback callback, String groupKey, String nameKey) {
        this.context = context;
        this.callback = callback;
        this.groupKey = groupKey;
        this.nameKey = nameKey;
    }

    /**
     * methodName is the SOAP action name. The list is new for each init, so results from a previous call
     * are not carried over.
     */
    public void init(String methodName) {
        this.methodName = methodName;
        page = new BasePage();
        groupStore = new AppDatabaseHelper(context);
        groupList = new ArrayList<DescriptionItem>();
        groupList.clear();
        sendRequest();
    }

    /**
     * Needs init to have run first. methodName must be set for the envelope, and the handlers use
     * groupList, groupStore and page.
     */
    public void sendRequest() {
        this.requestXml = RequestBuilder.buildGglRequest();
        this.requestBody = BasePage.buildSoapRequest(this.requestXml, this.methodName);
        try {
            sendGroupListRequest();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void sendGroupListRequest() {
        try {
            String URL = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {

                    // As soon as a reply arrives, other queued requests with this tag are
                    // cancelled, so their replies are not delivered.
                    AppController.getInstance().getRequestQueue().cancelAll("GroupList_Req");
                    response = s;
                    if (s != null && !s.isEmpty()) {
                        try {
                            // Parses the span from the first "{" to the last "}" of the body. A
                            // body with no braces makes substring throw, which ends in the error
                            // dialog.
                            rootJson = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + rootJson);

                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String statusCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(statusCode);
                            messageValue = mrResponse.get("STMSG");

                            // Any other status code leaves the table untouched, and the callback
                            // receives the empty list created by init.
                            if (statusCode.equals("0")) {
                                //********** CLEAR EXISTING GROUP LIST FROM DATABASE *****************************

                                groupStore.clearTable(AppDatabaseHelper.groupListInfoTable);

                                // The table is cleared just above, before any row is parsed. If a
                                // row then fails to parse, the table stays empty and the callback
                                // is not called.
                                if (messageValue instanceof JSONArray) {

                                    JSONArray jsonArray = mrResponse.getJSONArray("STMSG");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        // The value under nameKey becomes the code and the value
                                        // under groupKey becomes the name. For example, with
                                        // groupKey "GN" and nameKey "GC", the row
                                        // {"GN":"Alpha","GC":"7"} gives name "Alpha" and code "7".
                                        groupCode = jsonObject.getString(nameKey);
                                        groupName = jsonObject.getString(groupKey);

                                        group = new DescriptionItem();
                                        group.setName(groupName);
                                        group.setCode(groupCode);

                                        groupList.add(group);
                                    }
                                } else if (messageValue instanceof JSONObject) {

                                    // A single object under STMSG is handled as a one-row list.
                                    JSONObject jsonObject = mrResponse.getJSONObject("STMSG");

                                    groupCode = jsonObject.getString(nameKey);
                                    groupName = jsonObject.getString(groupKey);

                                    group = new DescriptionItem();
                                    group.setName(groupName);
                                    group.setCode(groupCode);

                                    groupList.add(group);

                                }

                                //********** INSERT NEW GROUP LIST INTO DATABASE **********************
                                groupStore.insertGroups(AppDatabaseHelper.groupListInfoTable, SessionStore.getMobileNumber(), groupList);

                            }

                            // Called after the database write, so on a "0" status the table
                            // already holds the same groups the callback receives.
                            callback.onLoaded(groupList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getContext(GroupListRequest.this), "201  " + getContext(GroupListRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getContext(GroupListRequest.this), "201  " + getContext(GroupListRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyLog.d("201","Error: " + volleyError.getMessage());
                    Crashlytics.logException(volleyError);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(getContext(GroupListRequest.this), page.buildErrorMessage(getContext(GroupListRequest.this), "201", volleyError), DrawableIds.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    // requestBody is static, so the bytes sent are whatever the most recent
                    // sendRequest of any instance stored before Volley reads the body.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };

            // With one allowed retry, Volley makes at most two attempts, starting from
            // AppConfig.timeout milliseconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "GroupList_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Lets the anonymous listeners reach the owning instance's context for dialogs and string
     * resources.
     */
    public static Context getContext(GroupListRequest loader) {
        return loader.context;
    }
}
