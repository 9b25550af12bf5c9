/*
 * Fetches payment modes with a SOAP POST, builds a list of mode names for a SelectionListener,
 * maps each name to its numeric id in BasePage.codeIndexMap and replaces paymentModeTable with the
 * same id and name pairs. start() records the request name, creates the helpers and a fresh list,
 * optionally shows a progress dialog and calls prepare(), which picks the request XML by name and
 * sends it. For an array reply a "Select Mode" entry goes at position 0, so mode names start at
 * index 1. Failures show an error dialog tagged 421.
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.callback2.SelectionListener;
import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;

import java.util.ArrayList;
import java.util.HashMap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentModeLoader {

    /**
     * modeId and modeName hold the entry being parsed; modeId must parse as an int.
     */
    private String requestName, requestXml, modeId, modeName, requestBody, responseText="";
    /**
     * start() replaces this list before each request.
     */
    private ArrayList<String> modeList;
    private Context context;
    private BasePage basePage;
    private JSONObject rootJson, mrResponse;
    private Object msgValue;
    private SelectionListener listener;
    private AppDatabaseHelper database;
    private String idKey, nameKey;
    /**
     * Unboxed in start(), so null throws NullPointerException there.
     */
    private Boolean showProgress;

    public PaymentModeLoader(Context context, SelectionListener listener, String idKey, String nameKey, Boolean showProgress) {
        this.context = context;
        this.listener = listener;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.showProgress = showProgress;
    }

    /**
     * Depends on start(): a switch on a null requestName throws NullPointerException, and the
     * reply handler uses the database and list that start() creates.
     */
    public void prepare() {
        // Only "GetPaymentMode" sets requestXml. Any other name leaves requestXml as it was, which is
        // null on first use. requestName is also sent as the SOAP parameter.
        switch (requestName) {
            case "GetPaymentMode":
                requestXml = RequestBuilder.buildActionRequest("GPM");
                break;
            default:
                break;
        }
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

                    Log.d("421", response);
                    // Cancels other queued PMode_Req requests, so overlapping loads deliver only
                    // the first reply.
                    AppController.getInstance().getRequestQueue().cancelAll("PMode_Req");
                    responseText = response;

                    // On a null or empty reply there is no callback and a progress dialog opened
                    // by start() stays up.
                    if (responseText != null && !responseText.isEmpty()) {

                        try {
                            // The shared name-to-id map is replaced before parsing, so a failed or
                            // non-zero reply leaves it empty.
                            BasePage.codeIndexMap = new HashMap<>();
                            // The JSON is taken from the first '{' through the last '}' of the
                            // SOAP reply.
                            rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + rootJson);
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String status = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(status);
                            msgValue = mrResponse.get("STMSG");
                            // A non-zero code stores STMSG in SessionStore, leaves the table as it
                            // was and gives the listener an empty list.
                            if (status.equals("0")) {

                                //clear all payment mode item table
                                database.clearTable(AppDatabaseHelper.paymentModeTable);

                                if (msgValue instanceof JSONArray) {

                                    JSONArray arr = mrResponse.getJSONArray("STMSG");

                                    // Example: entries (1,"Cash") and (2,"Card") give modeList
                                    // ["Select Mode","Cash","Card"], rows (56,"Select"),
                                    // (1,"Cash"), (2,"Card") and the map {Cash=1, Card=2}. An
                                    // empty array adds no placeholder at all.
                                    for (int i = 0; i < arr.length(); i++) {

                                        JSONObject c = arr.getJSONObject(i);

                                        modeId = c.getString(idKey);
                                        modeName = c.getString(nameKey);

                                        // Added once, before the first real mode; its table row
                                        // uses the fixed id 56 and the name "Select".
                                        if(i == 0) {
                                            modeList.add(0, "Select Mode");
                                            database.insertPaymentMode(AppDatabaseHelper.paymentModeTable, 56, "Select");
                                        }
                                        // With the placeholder at 0, index i + 1 equals the
                                        // current size, so this appends.
                                        modeList.add(i + 1, modeName);
                                        // A duplicate name keeps the id of the later entry; a
                                        // non-numeric id throws NumberFormatException, caught
                                        // below, after earlier rows were already inserted.
                                        BasePage.codeIndexMap.put(modeName, Integer.parseInt(modeId));

                                        database.insertPaymentMode(AppDatabaseHelper.paymentModeTable, Integer.parseInt(modeId), modeName);
                                    }
                                } else if (msgValue instanceof JSONObject) {

                                    JSONObject c = mrResponse.getJSONObject("STMSG");

                                    modeId = c.getString(idKey);
                                    modeName = c.getString(nameKey);


                                    // A single-object reply adds the name, a table row and a map
                                    // entry. It gets no placeholder.
                                    modeList.add(modeName);
                                    BasePage.codeIndexMap.put(modeName, Integer.parseInt(modeId));

                                    database.insertPaymentMode(AppDatabaseHelper.paymentModeTable, Integer.parseInt(modeId), modeName);
                                }

                            } else {
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }

                            // Called before the dialog is dismissed; the list may be empty.
                            listener.onLoaded(modeList);

                            BasePage.dismissProgressDialog();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, "421  " +
                                    context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }

                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("421", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context, basePage.buildErrorMessage(context, "421", error), DrawableIds.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    // Reads requestBody when Volley sends the request, so prepare() must have
                    // built it first.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // Adding request to request queue
            strReq.setRetryPolicy(
                    new DefaultRetryPolicy(
                            AppConfig.timeout,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The tag ties this request to the cancelAll in onResponse; with the default retry
            // count a POST that times out after AppConfig.timeout can be sent a second time.
            AppController.getInstance().addToRequestQueue(strReq, "PMode_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Must be called before prepare(), since it sets requestName, basePage, database and modeList,
     * which prepare() and the reply handler use.
     */
    public void start(String requestName){
        this.requestName = requestName;
        basePage = new BasePage();
        database = new AppDatabaseHelper(context);

        modeList = new ArrayList<>();
        if(showProgress){
            BasePage.showProgressDialog(context);
        }
        prepare();
    }
}
