/*
 * Loads a member's transaction list from the SOAP service and passes it to an OnListLoaded
 * callback as TopupGroup objects. The constructor copies the service type, login, MPIN, mode and
 * the JSON key names into static fields. start resets the static items list and shows BasePage's
 * shared progress dialog, then fetch builds the request from those statics and posts it under the
 * "TopupList_Req" tag. On status "0" the reply listener turns each STMSG entry, whether STMSG is
 * an array or a single object, into a group that holds one TopupItem. Most settings and parsed
 * values are static, so all instances share one set of them.
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.OnListLoaded;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources.model.TopupGroup;
import app.resources.model.TopupItem;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopupListLoader {

    public Context context;
    public OnListLoaded callback;
    /**
     * These keys and request settings are static; the listener reads the key fields when the reply
     * arrives, so it parses with the keys from the most recently constructed loader.
     */
    public static String amountKey, circleKey, dateKey, idKey, nameKey,
            operatorKey, serviceType = "", statusKey, loginId, mpin, actionName;
    /**
     * mode is 1 until a constructor sets it, and it is passed unchanged to the request builder.
     */
    public static int mode = 1;
    /**
     * balanceKey is fixed to "WTN" rather than passed in; totalAmount keeps TOTALAMT from the
     * latest successful reply, and amount, date, balance, status and circleCode keep the values of
     * the last entry parsed.
     */
    public static String responseText = "", status, amount, balanceKey = "WTN", date,
            balance, totalAmount, circleCode;
    /**
     * These parse objects belong to the instance and hold the pieces of the latest reply.
     */
    public JSONObject jsonObject, mrresp;
    public Object stMsg;
    /**
     * requestBody is static and is read by getBody only when Volley sends the request.
     */
    public static String item_id, item_name, operatorCode, requestXml, requestBody;
    public TopupGroup current_group;
    public TopupItem current_item;
    /**
     * items is static, so every loader shares one list, and start swaps in a new empty list.
     */
    public static ArrayList<TopupGroup> items;
    public ArrayList<TopupItem> current_items;
    public BasePage basePage;

    public TopupListLoader(Context context,
                           OnListLoaded callback,
                           String serviceType, String loginId, String mpin, int mode,
                           String operatorKey, String circleKey, String idKey, String nameKey,
                           String amountKey, String dateKey, String statusKey) {

        this.context = context;
        // Assigning through this still writes the static fields, so creating a second loader
        // changes the settings the first one uses.
        this.loginId = loginId;
        this.mpin = mpin;
        this.serviceType = serviceType;
        this.mode = mode;
        this.operatorKey = operatorKey;
        this.circleKey = circleKey;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.amountKey = amountKey;
        this.dateKey = dateKey;
        this.statusKey = statusKey;
        this.callback = callback;
    }

    public void start(String actionName) {
        this.actionName = actionName;
        basePage = new BasePage();
        items = new ArrayList<TopupGroup>();
        items.clear();
        // The shared dialog is shown before fetch, and every path in both listeners dismisses it.
        BasePage.showProgressDialog(context);
        fetch();
    }

    public void fetch() {
        // The request XML is built from the static settings, so it reflects the most recent
        // constructor call.
        requestXml = RequestBuilder.buildTransactionListByMemberRequest(serviceType, loginId, mpin, mode);
        requestBody = BasePage.buildSoapRequest(requestXml, actionName);
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            final Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("341", response);
                            // Cancelling the "TopupList_Req" tag drops other requests still queued
                            // or running under that tag, so only the first reply among concurrent
                            // loads is handled.
                            AppController.getInstance().getRequestQueue().cancelAll("TopupList_Req");
                            responseText = response;
                            // An empty reply closes the progress dialog and shows the error.
                            if (response == null || response.isEmpty()) {
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "341  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                                return;
                            }

                            try {
                                // The JSON is taken from the first "{" to the last "}"; a reply
                                // with no "{" makes substring throw and shows the "341" error.
                                jsonObject = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                                Log.d("jsonObject  group2", "" + jsonObject);
                                mrresp = jsonObject.getJSONObject("MRRESP");
                                String stcode = mrresp.getString("STCODE");
                                SessionStore.setStatusCode(stcode);
                                // The type of STMSG is checked first and the status code second,
                                // so each shape has its own success and failure branch.
                                stMsg = mrresp.get("STMSG");
                                String desc;
                                if (stMsg instanceof JSONArray) {
                                    if (stcode.equals("0")) {
                                        // TOTALAMT is read only on success; if it is missing,
                                        // getString throws and the "341" error is shown instead of
                                        // the callback.
                                        totalAmount = mrresp.getString("TOTALAMT");
                                        JSONArray msgArray = mrresp.getJSONArray("STMSG");
                                        // Each entry becomes a separate group: two STMSG entries
                                        // give two TopupGroup objects, each holding a one-item
                                        // list, with the group's id, operator and status copied
                                        // from its item.
                                        for (int i = 0; i < msgArray.length(); i++) {
                                            JSONObject j = msgArray.getJSONObject(i);
                                            // A new list for each entry keeps groups from sharing
                                            // one item list.
                                            current_items = new ArrayList<TopupItem>();
                                            item_id = j.getString(idKey);
                                            item_name = j.getString(nameKey);
                                            amount = j.getString(amountKey);
                                            date = j.getString(dateKey);
                                            status = j.getString(statusKey);
                                            circleCode = j.getString(circleKey);
                                            balance = j.getString(balanceKey);
                                            operatorCode = j.getString(operatorKey);
                                            current_group = new TopupGroup();
                                            current_item = new TopupItem();
                                            current_item.setId(item_id);
                                            current_item.setOperator(operatorCode);
                                            current_item.setAmount(amount);
                                            current_item.setDate(date);
                                            current_item.setStatus(status);
                                            current_item.setCircle(circleCode);
                                            current_item.setBalance(balance);
                                            // "REFNO", like "WTN", is a fixed key; a missing key
                                            // in any entry throws JSONException, and the list
                                            // built so far never reaches the callback.
                                            current_item.setReferenceNo(j.getString("REFNO"));
                                            current_items.add(current_item);
                                            current_group.setOperator(operatorCode);
                                            current_group.setStatus(status);
                                            current_group.setId(item_id);
                                            current_group.setItems(current_items);
                                            items.add(current_group);
                                        }
                                    } else {
                                        // On a non-zero status, STMSG is saved as the status
                                        // message and no groups are added.
                                        desc = mrresp.getString("STMSG");
                                        SessionStore.setStatusMessage(desc);
                                    }
                                } else if (stMsg instanceof JSONObject) {
                                    if (stcode.equals("0")) {
                                        totalAmount = mrresp.getString("TOTALAMT");
                                        JSONObject j = mrresp.getJSONObject("STMSG");
                                        current_items = new ArrayList<TopupItem>();
                                        item_id = j.getString(idKey);
                                        item_name = j.getString(nameKey);
                                        amount = j.getString(amountKey);
                                        date = j.getString(dateKey);
                                        status = j.getString(statusKey);
                                        operatorCode = j.getString(operatorKey);
                                        circleCode = j.getString(circleKey);
                                        balance = j.getString(balanceKey);
                                        current_group = new TopupGroup();
                                        current_item = new TopupItem();
                                        current_item.setId(item_id);
                                        current_item.setAmount(amount);
                                        current_item.setDate(date);
                                        current_item.setStatus(status);
                                        current_item.setCircle(circleCode);
                                        current_item.setBalance(balance);
                                        current_item.setOperator(operatorCode);
                                        current_item.setReferenceNo(j.getString("REFNO"));
                                        current_items.add(current_item);
                                        current_group.setOperator(operatorCode);
                                        current_group.setStatus(status);
                                        current_group.setId(item_id);
                                        current_group.setItems(current_items);
                                        items.add(current_group);
                                    } else {
                                        desc = mrresp.getString("STMSG");
                                        SessionStore.setStatusMessage(desc);
                                    }
                                } else {
                                    // Any other STMSG type, such as plain text, is saved as the
                                    // status message whatever the status code, and items stays
                                    // empty.
                                    desc = mrresp.getString("STMSG");
                                    SessionStore.setStatusMessage(desc);
                                }
                                // The dialog is closed before the callback, which runs in every
                                // branch that does not throw, with an empty list when nothing was
                                // parsed.
                                BasePage.dismissProgressDialog();
                                callback.onLoaded(items);
                            } catch (final JSONException e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "341  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);

                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                e.printStackTrace();
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "341  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors and timeouts, after the one retry, reach here with
                            // the message built from code "341".
                            VolleyLog.d("341", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            String errorstream = basePage.buildErrorMessage(context, "341", error);
                            BasePage.showErrorDialog(context, errorstream, DrawableIds.error);
                        }
                    })
            {@Override
                public byte[] getBody() {
                    // getBody reads the static requestBody when Volley sends, so it sends whatever
                    // the latest fetch of any TopupListLoader had built by then, encoded with the
                    // platform default charset, which is UTF-8 on Android.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };


            int socketTimeout = AppConfig.timeout;
            // One retry with a multiplier of 1.0 makes the second attempt wait twice the first
            // timeout, so a timeout of 20000 ms gives 20000 ms, then 40000 ms.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    1,
                    1.0f);
            stringRequest.setRetryPolicy(policy);
            // The "TopupList_Req" tag is what onResponse cancels on arrival.
            AppController.getInstance().addToRequestQueue(stringRequest, "TopupList_Req");


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
