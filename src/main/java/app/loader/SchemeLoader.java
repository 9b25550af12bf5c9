/*
 * Loads a list of code and name pairs from the SOAP service and passes them to a SchemeCallback as
 * DescriptionItem objects. The caller gives the JSON keys for code and name at construction, then
 * calls start with the SOAP method name. start resets the list, and fetch shows BasePage's shared
 * progress dialog, builds the request and posts it on the Volley queue under the "Scheme_Req" tag.
 * On status "0" the reply listener reads STMSG whether it is an array of entries or a single
 * entry. Parse and network failures are logged to Crashlytics and show an error dialog tagged
 * "731".
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.SchemeCallback;
import app.resources.AppConfig;
import app.resources.model.DescriptionItem;
import app.resources.common.SessionStore;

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

public class SchemeLoader {

    public Context context;
    /**
     * items belongs to the instance and is replaced by each call to start.
     */
    public ArrayList<DescriptionItem> items;
    public SchemeCallback callback;
    /**
     * These keys and the methodName are static, so a newer SchemeLoader overwrites them; each request
     * keeps its own copies taken when it is sent.
     */
    public static String codeKey, nameKey, methodName;
    /**
     * These statics are shared by all instances and overwritten by each reply; only requestBody
     * feeds a request, through the copy taken in fetch.
     */
    public static String requestBody, itemCode, responseText, itemName, requestXml;
    public DescriptionItem current;
    public BasePage basePage;
    public JSONObject mrresp;
    /**
     * stMsg holds the raw STMSG value, and its runtime type decides which parsing branch runs.
     */
    public Object stMsg;

    public SchemeLoader(Context context, SchemeCallback callback, String codeKey, String nameKey) {
        this.context = context;
        this.callback = callback;
        // Assigning through this still writes the static fields, so constructing another
        // SchemeLoader changes the keys for this one too.
        this.codeKey = codeKey;
        this.nameKey = nameKey;

    }

    /**
     * Sets the shared methodName and starts with a fresh list on every call.
     */
    public void start(String methodName) {
        this.methodName = methodName;
        basePage = new BasePage();
        items = new ArrayList<DescriptionItem>();
        items.clear();
        // fetch reads methodName, so it must follow the assignment above.
        fetch();
    }

    public void fetch() {
        BasePage.showProgressDialog(context);
        // The request XML takes no arguments and is the same for every call; only the SOAP method
        // name in the envelope varies.
        requestXml = RequestBuilder.buildGetSmsListRequest();
        requestBody = BasePage.buildSoapRequest(requestXml, methodName);
        // The listener parses with cKey and nKey, and getBody sends body, so later changes to the
        // statics do not reach this request.
        final String body = requestBody;
        final String cKey = codeKey, nKey = nameKey;
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            final Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("731", response);
                            // Cancelling the "Scheme_Req" tag drops other requests still queued or
                            // running under that tag, so only the first reply among concurrent
                            // loads is handled.
                            AppController.getInstance().getRequestQueue().cancelAll("Scheme_Req");
                            responseText = response;
                            // An empty or null reply returns before any parsing, and the callback
                            // does not run.
                            if (response == null || response.isEmpty()) {
                                return;
                            }

                            try {
                                // The JSON is taken from the first "{" to the last "}"; a reply
                                // with no "{" makes substring throw and ends in the generic catch.
                                JSONObject jsonObject = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                                Log.d("jsonObject  group2", "" + jsonObject);
                                mrresp = jsonObject.getJSONObject("MRRESP");
                                String status = mrresp.getString("STCODE");
                                SessionStore.setStatusCode(status);
                                // get throws JSONException when STMSG is absent, which shows the
                                // "731" error instead of calling back.
                                stMsg = mrresp.get("STMSG");
                                // On a non-zero status nothing is added and no message is saved,
                                // but the callback still runs with an empty list.
                                if (status.equals("0")) {
                                    // An array such as [{"C":"A1","N":"X"},{"C":"B2","N":"Y"}]
                                    // with keys "C" and "N" gives two items; a single object gives
                                    // one, and any other STMSG type gives none.
                                    if (stMsg instanceof JSONArray) {
                                        JSONArray msgArray = mrresp.getJSONArray("STMSG");
                                        for (int i = 0; i < msgArray.length(); i++) {
                                            JSONObject j = msgArray.getJSONObject(i);
                                            // Storing each json item in variable
                                            itemCode = j.getString(cKey);
                                            itemName = j.getString(nKey);
                                            current = new DescriptionItem();
                                            current.setCode(itemCode);
                                            current.setName(itemName);
                                            items.add(current);
                                        }
                                    } else if (stMsg instanceof JSONObject) {
                                        JSONObject j = mrresp.getJSONObject("STMSG");
                                        itemCode = j.getString(cKey);
                                        itemName = j.getString(nKey);
                                        current = new DescriptionItem();
                                        current.setCode(itemCode);
                                        current.setName(itemName);
                                        items.add(current);
                                    }
                                }

                                // The callback runs once per handled reply, even with an empty
                                // list.
                                callback.onLoaded(items);
                            } catch (final JSONException e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "731  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);

                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                e.printStackTrace();
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "731  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors and timeouts, after the one retry, reach here with
                            // the message built from code "731".
                            VolleyLog.d("731", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            String errorstream = basePage.buildErrorMessage(context, "731", error);
                            BasePage.showErrorDialog(context, errorstream, DrawableIds.error);
                        }
                    })
            {@Override
                public byte[] getBody() {
                    // body is the copy taken in fetch, encoded with the platform default charset,
                    // which is UTF-8 on Android.
                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };


            int socketTimeout = AppConfig.timeout;
            // One retry with a multiplier of 1.0 makes the second attempt wait twice the first
            // timeout.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    1,
                    1.0f);
            stringRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(stringRequest, "Scheme_Req");


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }
}
