/*
 * Fetches a list of ID types or ID proofs from the SOAP service, stores it in the local proof
 * table and passes it to an IdProofCallback. The caller builds the loader with the JSON keys that
 * name each entry's id and name, then calls start. start shows a progress dialog the user cannot
 * cancel and calls fetchList, which posts the request through the shared Volley queue. On status
 * "0" the reply listener clears the table and refills it with a leading "Select" row followed by
 * the server entries, collecting the same rows in the static items list given to the callback.
 * Parse and network failures are logged to Crashlytics and show an error dialog instead of calling
 * back.
 */
package app.loader;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.IdProofCallback;
import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.model.BankItem2;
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

public class IdProofLoader {

    public Context context;
    public ProgressDialog pd;
    /**
     * idKey and nameKey are the JSON field names read from every STMSG entry; they are fixed at
     * construction and used by each later fetch.
     */
    public String idKey, nameKey;
    public IdProofCallback callback;
    /**
     * action picks the request XML in fetchList; responseText keeps the raw body of the latest
     * reply, and itemId and itemName keep the values of the last entry parsed.
     */
    public String action, requestXml, itemId, itemName, responseText = "";
    public BasePage basePage;
    public String requestBody;
    public AppDatabaseHelper db;
    /**
     * items is static, so all IdProofLoader instances share one list; start replaces it with a new
     * empty list, and a reply adds to whichever list is current when it arrives.
     */
    public static ArrayList<BankItem2> items;
    public JSONObject jsonObject, mrresp;
    /**
     * current is replaced with a new BankItem2 for every row, so each row added to items is a
     * separate object.
     */
    public BankItem2 current;

    public IdProofLoader(Context context, IdProofCallback callback, String idKey, String nameKey) {
        this.context = context;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.callback = callback;
    }

    /**
     * start has to run before fetchList, because it creates the db helper, basePage, items and pd
     * that the listeners use.
     */
    public void start(String action) {
        this.action = action;
        basePage = new BasePage();
        db = new AppDatabaseHelper(context);
        current = new BankItem2();
        items = new ArrayList<BankItem2>();


        // The dialog cannot be cancelled by the user; it is dismissed on every reply and on a
        // network error.
        pd = new ProgressDialog(context);
        pd.setMessage(context.getResources().getString(StringIds.waitMsg));
        pd.setTitle(AppConfig.getAppName());
        pd.setIcon(AppConfig.getAppIcon());
        pd.setCancelable(false);
        pd.show();
        fetchList();
    }

    public void fetchList() {
        // Only the two listed actions set requestXml. Any other action keeps the XML from an
        // earlier call, or null on the first call, and that is what gets sent.
        switch (action) {
            case "EKO_GetIDTypeList":
                requestXml = RequestBuilder.buildStatusRequest("EGITL");
                break;
            case "HRTC_GetIDProofList":
                requestXml = RequestBuilder.buildStatusRequest("HGIPL");
                break;
        }
        // The body is built once here and stored in requestBody, which getBody reads when Volley
        // sends the request.
        requestBody = BasePage.buildSoapRequest(requestXml, action);

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";

            final Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("631", response);
                           // Cancelling the "PD_Req" tag drops any other request still queued or
                           // running under that tag, so when several of these loaders run at once
                           // only the first reply to arrive is handled.
                           AppController.getInstance().getRequestQueue().cancelAll("PD_Req");
                            responseText = response;
                            // An empty or null body dismisses the dialog and returns before the
                            // callback runs, so the caller is never told.
                            if (response == null || response.isEmpty()) {
                                if (pd.isShowing()) {
                                    pd.dismiss();
                                }
                                return;
                            }

                            try {
                                // The JSON is cut from the first "{" to the last "}", so text
                                // wrapped around it is dropped: "<r>{"MRRESP":{}}</r>" becomes
                                // "{"MRRESP":{}}". A reply with no "{" gives substring(-1, 0),
                                // which throws and lands in the generic catch below.
                                jsonObject = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                                Log.d("jsonObject  group2", "" + jsonObject);
                                mrresp = jsonObject.getJSONObject("MRRESP");
                                String status = mrresp.getString("STCODE");
                                // The status code is saved before any branching, so it is kept
                                // even if later parsing fails.
                                SessionStore.setStatusCode(status);
                                if (status.equals("0")) {
                                    // The table is cleared before refilling so it holds only this
                                    // reply's rows; with three server entries, both the table and
                                    // items end up with four rows, "Select" with id 0 first.
                                    db.clearTable(AppDatabaseHelper.proofDetailsTable);
                                    current = new BankItem2();
                                    current.setItemId(0);
                                    current.setItemName("Select");
                                    db.insertProof(AppDatabaseHelper.proofDetailsTable, 0, "Select");
                                    items.add(current);
                                    JSONArray msgArray = mrresp.getJSONArray("STMSG");
                                    for (int i = 0; i < msgArray.length(); i++) {
                                        JSONObject j = msgArray.getJSONObject(i);
                                        // Storing each json item in variable
                                        itemId = j.getString(idKey);
                                        itemName = j.getString(nameKey);
                                        current = new BankItem2();
                                        // Integer.parseInt throws NumberFormatException for a
                                        // non-numeric id, which is handled by the generic catch;
                                        // rows inserted before that entry stay in the table.
                                        current.setItemId(Integer.parseInt(itemId));
                                        current.setItemName(itemName);
                                        db.insertProof(AppDatabaseHelper.proofDetailsTable, Integer.parseInt(itemId), itemName);
                                        items.add(current);
                                    }
                                } else {
                                    // On a non-zero status the STMSG text is saved as the status
                                    // message and nothing is added to items.
                                    String desc = mrresp.getString("STMSG");
                                    SessionStore.setStatusMessage(desc);
                                }
                                if (pd.isShowing()) {
                                    pd.dismiss();
                                }
                                // The callback runs after the dialog closes, on both success and
                                // non-zero status, so the caller reads SessionStore to tell them
                                // apart.
                                callback.onLoaded(items);
                            } catch (final JSONException e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                pd.dismiss();
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "631  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);

                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                e.printStackTrace();
                                pd.dismiss();
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "631  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors and timeouts, after the one retry, reach here; the
                            // message comes from basePage.buildErrorMessage with code "631".
                            VolleyLog.d("631", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            BasePage.dismissProgressDialog();
                            String errorstream = basePage.buildErrorMessage(context, "631", error);
                            BasePage.showErrorDialog(context, errorstream, DrawableIds.error);
                        }
                    })
            {
                @Override
                public byte[] getBody() {
                    // getBody reads the requestBody field at send time and encodes it with the
                    // platform default charset, which is UTF-8 on Android.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };


            int socketTimeout = AppConfig.timeout;
            // With Volley's DefaultRetryPolicy, one retry and a multiplier of 1.0 mean the retry
            // waits twice the first timeout; a timeout of 30000 ms gives 30000 ms, then 60000 ms.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    1,
                    1.0f);
            stringRequest.setRetryPolicy(policy);
            // The "PD_Req" tag is what onResponse cancels on arrival.
            AppController.getInstance().addToRequestQueue(stringRequest, "PD_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }
}
