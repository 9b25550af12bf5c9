/*
 * Each execute resets the three static lists, queues one SOAP POST to service.asmx under the tag
 * BclList_Req and, when the reply comes, cuts the JSON out of the envelope. The lists are filled
 * only when STCODE is "0" and STMSG is an object. The static rows helper flattens the
 * array-or-object shape and is shared with OfferListLoader. A parse failure or a network error
 * shows an error dialog instead of calling back.
 */
package app.core.loader;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.norvalia.AppController;
import com.norvalia.BasePage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callback2.ImageListener;
import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.resources.common.SessionStore;
import app.resources.model.MenuItem2;

/**
 * Loads the DTH activation choices of one operator (REQTYPE DAGBCL, SID = operator code): box
 * types, connection types and languages. The reply's STMSG holds BOXTYPE (BTID, BTNAME),
 * CONNTYPE (CTID, CTNAME) and LANGUAGE (LID, LNAME), each an array or a single object. The three
 * lists are kept in the static fields for the screen to copy, STCODE goes to SessionStore (a
 * string STMSG to its status message) and the callback gets the box types.
 */
public class BclListLoader {

    /**
     * Static, so every instance and the screen share one copy; each execute replaces all three
     * lists. The callback receives only bclItems, and the other two lists are read from these
     * fields.
     */
    public static ArrayList<MenuItem2> bclItems;
    public static ArrayList<MenuItem2> connectionItems;
    public static ArrayList<MenuItem2> languageItems;

    public Context context;
    public ImageListener callback;
    public String operatorCode;
    /**
     * Kept in a field so the anonymous request's getBody can read it when Volley sends the
     * request.
     */
    public String requestBody;

    public BclListLoader(Context context, ImageListener callback, String operatorCode) {
        this.context = context;
        this.callback = callback;
        this.operatorCode = operatorCode;
    }

    /** method is the SOAP action of service.asmx, e.g. "DA_GetBCLList". */
    public void execute(String method) {
        // Resetting before the request means the lists are empty until the reply is parsed and
        // stay empty after any failure.
        bclItems = new ArrayList<>();
        connectionItems = new ArrayList<>();
        languageItems = new ArrayList<>();
        requestBody = BasePage.buildSoapRequest(RequestBuilder.buildBcRequest(operatorCode), method);
        BasePage.showProgressDialog(context);
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("BclListLoader", response);
                        // Drops any other request still queued under this tag, such as one from an
                        // overlapping execute.
                        AppController.getInstance().getRequestQueue().cancelAll("BclList_Req");
                        BasePage.dismissProgressDialog();
                        try {
                            // The JSON is taken from the first '{' to the last '}' of the SOAP
                            // envelope; with no braces substring throws and the catch shows the
                            // error dialog.
                            JSONObject root = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            JSONObject mrResp = root.getJSONObject("MRRESP");
                            String status = mrResp.getString("STCODE");
                            SessionStore.setStatusCode(status);
                            Object message = mrResp.get("STMSG");
                            // Rows are read only for STCODE "0" with an object STMSG; every other
                            // combination stores STMSG as the status message instead.
                            if (status.equals("0") && message instanceof JSONObject) {
                                JSONObject lists = (JSONObject) message;
                                // opt returns null for a missing group, and rows(null) is empty,
                                // so a reply without BOXTYPE, CONNTYPE or LANGUAGE leaves that
                                // list empty instead of failing.
                                for (JSONObject row : rows(lists.opt("BOXTYPE"))) {
                                    MenuItem2 item = new MenuItem2();
                                    // Each group fills different MenuItem2 fields (box type id and
                                    // description, connection id and detail, language id and
                                    // remark), so a screen must read each list through the
                                    // matching getters.
                                    item.setBoxTypeId(row.getString("BTID"));
                                    item.setDescription(row.getString("BTNAME"));
                                    bclItems.add(item);
                                }
                                for (JSONObject row : rows(lists.opt("CONNTYPE"))) {
                                    MenuItem2 item = new MenuItem2();
                                    item.setConnectionTypeId(row.getString("CTID"));
                                    item.setDetail(row.getString("CTNAME"));
                                    connectionItems.add(item);
                                }
                                for (JSONObject row : rows(lists.opt("LANGUAGE"))) {
                                    MenuItem2 item = new MenuItem2();
                                    item.setLanguageId(row.getString("LID"));
                                    item.setRemark(row.getString("LNAME"));
                                    languageItems.add(item);
                                }
                            } else {
                                SessionStore.setStatusMessage(mrResp.getString("STMSG"));
                            }
                            // Reached after both branches, so a non-zero STCODE still calls back,
                            // with an empty list; the status code in SessionStore tells the two
                            // cases apart.
                            callback.onLoaded(bclItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(context, context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Crashlytics.logException(error);
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(context, new BasePage().buildErrorMessage(context, "DA_GetBCLList", error), DrawableIds.error);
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
        // At most one retry; with a backoff multiplier of 1.0 Volley doubles the timeout for that
        // retry.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request, "BclList_Req");
    }

    /** An array of rows, a single row object, or nothing. */
    static ArrayList<JSONObject> rows(Object value) throws org.json.JSONException {
        ArrayList<JSONObject> rows = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                rows.add(array.getJSONObject(i));
            }
        } else if (value instanceof JSONObject) {
            rows.add((JSONObject) value);
        }
        return rows;
    }
}
