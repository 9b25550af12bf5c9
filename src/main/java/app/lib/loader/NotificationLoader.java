package app.lib.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.callback2.SelectionListener;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;

import java.util.ArrayList;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the member's notifications with a SOAP POST and hands their texts, in reply order, to a
 * SelectionListener (NotificationList shows them in a list).
 */
public class NotificationLoader {

    /** REQTYPE of the notification list; RequestBuilder has no dedicated builder for it. */
    public static final String REQUEST_TYPE = "GNL";
    /** Field of each STMSG row that holds the notification text. */
    public static final String TEXT_KEY = "NOTIFICATION";
    /**
     * Queue tag shared by sendRequest and the cancelAll in onResponse.
     */
    public static final String REQUEST_TAG = "Notify_Req";

    /**
     * responseText starts as "". Each execute overwrites these fields, so one loader handles one
     * request at a time.
     */
    private String requestName, requestXml, requestBody, responseText = "";
    private ArrayList<String> notificationList;
    private Context context;
    private BasePage basePage;
    private JSONObject rootJson, mrResponse;
    private Object msgValue;
    private SelectionListener listener;

    public NotificationLoader(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Entry point: requestName is the SOAP operation (GetNotificationsList). Shows the progress
     * dialog and sends the request.
     */
    public void execute(String requestName) {
        this.requestName = requestName;
        basePage = new BasePage();
        // A fresh list on each execute, so a second call never adds to a list already handed to
        // the listener.
        notificationList = new ArrayList<>();
        BasePage.showProgressDialog(context);
        // The body carries only the REQTYPE and no other fields.
        requestXml = RequestBuilder.buildPlainRequest(REQUEST_TYPE);
        requestBody = BasePage.buildSoapRequest(requestXml, requestName);
        sendRequest();
    }

    private void sendRequest() {
        try {
            String URL = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d("451", response);
                    // Drops any other notification request still queued under the same tag.
                    AppController.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
                    responseText = response;
                    // An empty reply only closes the dialog. The listener is not called and no
                    // error is shown.
                    if (responseText == null || responseText.isEmpty()) {
                        BasePage.dismissProgressDialog();
                        return;
                    }
                    try {
                        // The JSON is cut out of the SOAP envelope from the first '{' to the last
                        // '}'; a reply without braces goes to the catch below.
                        rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                        mrResponse = rootJson.getJSONObject("MRRESP");
                        String status = mrResponse.getString("STCODE");
                        SessionStore.setStatusCode(status);
                        msgValue = mrResponse.get("STMSG");
                        // Only the exact string "0" counts as success.
                        if (status.equals("0")) {
                            // STMSG is an array of rows, or one row when there is a single
                            // notification; a row may also be the plain text itself.
                            if (msgValue instanceof JSONArray) {
                                JSONArray arr = (JSONArray) msgValue;
                                for (int i = 0; i < arr.length(); i++) {
                                    notificationList.add(textOf(arr.get(i)));
                                }
                            } else {
                                notificationList.add(textOf(msgValue));
                            }
                        } else {
                            // String.valueOf stores a non-string STMSG, such as an object or a
                            // number, as its JSON text.
                            SessionStore.setStatusMessage(String.valueOf(msgValue));
                        }
                        BasePage.dismissProgressDialog();
                        // On a non-zero code the listener gets an empty list.
                        listener.onLoaded(notificationList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.dismissProgressDialog();
                        // The "451" prefix marks this loader in the error text, matching the log
                        // tag and the network-error label.
                        BasePage.showErrorDialog(context, "451  " +
                                context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("451", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context, basePage.buildErrorMessage(context, "451", error), DrawableIds.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // Uses the app timeout with Volley's default retry count and backoff multiplier.
            strReq.setRetryPolicy(
                    new DefaultRetryPolicy(
                            AppConfig.timeout,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The tag must match the cancelAll call in onResponse.
            AppController.getInstance().addToRequestQueue(strReq, REQUEST_TAG);
        } catch (Exception e) {
            // A failure while building the request only closes the dialog. The listener is never
            // called.
            BasePage.dismissProgressDialog();
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /** The text of one STMSG row: its TEXT_KEY field, or the row itself when it is plain text. */
    private static String textOf(Object row) {
        if (row instanceof JSONObject) {
            // optString returns "" for a missing field, so such a row adds an empty entry instead
            // of failing the reply.
            return ((JSONObject) row).optString(TEXT_KEY);
        }
        // JSONObject.NULL becomes the text "null".
        return String.valueOf(row);
    }
}
