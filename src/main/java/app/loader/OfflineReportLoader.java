/*
 * Fetches an offline transaction report for a date range, service code and status filter from the
 * SOAP service, and hands the parsed rows to an OfflineReportCallback. The constructor stores the
 * filters. loadReport records the SOAP method name, resets the shared row list and shows a
 * progress dialog, then fetchReport builds the envelope and queues a Volley POST. In the Volley
 * response callback, the JSON inside the SOAP text is read from MRRESP, STCODE is saved to
 * SessionStore, and STMSG becomes report rows or a status message. Filters, envelope, reply and
 * rows are static, so all instances share them.
 */
package app.loader;

import android.content.Context;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.OfflineReportGeSe;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.OfflineReportCallback;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

public class OfflineReportLoader {
    /**
     * Used for the progress dialog, the error dialogs and the error string resource; getContext
     * reads it from inside the anonymous listeners.
     */
    public Context context;
    public BasePage page;

    /**
     * The constructor sets these through this, but they are static, so every instance shares one
     * copy and constructing another loader replaces the values the next fetchReport sends.
     */
    public static String fromDate;
    public static String toDate;
    public static String serviceSmsCode;
    public static String statusFilter;

    /**
     * Together with soapBody and response these hold the last request and reply; getBody reads the
     * static soapBody when Volley sends, so it sends whichever envelope was built most recently.
     */
    public static String requestXml;
    public static String methodName;
    public static String soapBody;
    public static String response = "";

    /**
     * loadReport assigns a new list rather than clearing the old one, so a list already handed to
     * a listener is not emptied by a later load.
     */
    public static ArrayList<OfflineReportGeSe> reportRows;

    /**
     * Parse state kept as fields: the whole JSON, its MRRESP object, the raw STMSG value whose
     * type picks the parsing branch, and the row being filled.
     */
    public JSONObject root;
    public JSONObject mrResp;
    public Object stMsg;
    public OfflineReportGeSe currentRow;

    public OfflineReportCallback listener;

    public OfflineReportLoader(Context ctx, OfflineReportCallback listener,
                               String fromDate, String toDate, String serviceSmsCode, String statusFilter) {
        this.context = ctx;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.serviceSmsCode = serviceSmsCode;
        this.statusFilter = statusFilter;
        this.listener = listener;
    }

    /**
     * Static helper so the anonymous Volley listeners can reach this loader's context through
     * OfflineReportLoader.this.
     */
    public static Context getContext(OfflineReportLoader loader) {
        return loader.context;
    }

    /**
     * Entry point. The methodName is stored before fetchReport because the SOAP envelope is built from
     * it there. The list is reset first so rows from an earlier call are not returned again.
     */
    public void loadReport(String method) {
        methodName = method;
        // The error listener calls page.buildErrorMessage, so page must exist before the request
        // is queued.
        page = new BasePage();
        reportRows = new ArrayList<>();
        BasePage.showProgressDialog(context);
        fetchReport();
    }

    /**
     * Builds the OFFTRNREP request XML from the static filters, wraps it in a SOAP envelope named
     * by methodName and queues a POST to service.asmx under the tag oofflineReport_Req; the
     * outcome comes only through the two listeners. It relies on loadReport having set methodName
     * and a fresh reportRows.
     */
    public void fetchReport() {
        requestXml = RequestBuilder.buildSmsStatusRequest("OFFTRNREP", fromDate, toDate, serviceSmsCode, statusFilter);
        soapBody = BasePage.buildSoapRequest(requestXml, methodName);

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String res) {
                            // Drops any other request still queued under the same tag; the string
                            // has to match the tag given to addToRequestQueue exactly.
                            AppController.getInstance().getRequestQueue().cancelAll("oofflineReport_Req");
                            response = res;
                            // An empty or null body closes the progress dialog and shows the
                            // generic error; the listener is not called.
                            if (res != null && !res.isEmpty()) {
                                try {
                                    // the JSON payload is embedded in the SOAP response text
                                    root = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    mrResp = root.getJSONObject("MRRESP");

                                    // Read before STMSG so the status code reaches SessionStore
                                    // whatever shape STMSG has; a missing STCODE throws
                                    // JSONException and no rows are delivered.
                                    String statusCode = mrResp.getString("STCODE");
                                    SessionStore.setStatusCode(statusCode);

                                    // Read untyped because its shape varies: an array is a list of
                                    // rows, an object is a single row, and any other value is a
                                    // message text.
                                    stMsg = mrResp.get("STMSG");

                                    // Each array element becomes one row, in order; an empty array
                                    // leaves the list empty, and an element missing any of the six
                                    // keys throws, so the listener is not called.
                                    if (stMsg instanceof JSONArray) {
                                        JSONArray jsonArray = mrResp.getJSONArray("STMSG");
                                        JSONObject jsonObject;

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            jsonObject = jsonArray.getJSONObject(i);
                                            currentRow = new OfflineReportGeSe();
                                            currentRow.setTransactionId(jsonObject.getString("TRNID"));
                                            currentRow.setTransactionDate(jsonObject.getString("TRNDATE"));
                                            currentRow.setCustomerMobile(jsonObject.getString("CSTMOB"));
                                            currentRow.setAmount(jsonObject.getString("AMT"));
                                            currentRow.setStatusText(jsonObject.getString("STTEXT"));
                                            currentRow.setServiceName(jsonObject.getString("SERNAME"));
                                            reportRows.add(currentRow);
                                        }

                                    } else if (stMsg instanceof JSONObject) {
                                        JSONObject jsonObject;

                                        // A single-row object is kept only when STCODE is "0";
                                        // with any other code the object is ignored and the
                                        // listener gets an empty list.
                                        if (statusCode.equals("0")) {
                                            jsonObject = mrResp.getJSONObject("STMSG");
                                            currentRow = new OfflineReportGeSe();
                                            currentRow.setTransactionId(jsonObject.getString("TRNID"));
                                            currentRow.setTransactionDate(jsonObject.getString("TRNDATE"));
                                            currentRow.setCustomerMobile(jsonObject.getString("CSTMOB"));
                                            currentRow.setAmount(jsonObject.getString("AMT"));
                                            currentRow.setStatusText(jsonObject.getString("STTEXT"));
                                            currentRow.setServiceName(jsonObject.getString("SERNAME"));
                                            reportRows.add(currentRow);
                                        }
                                    } else {
                                        // Any other STMSG, such as a plain string, is stored as
                                        // the status message and the list stays empty.
                                        SessionStore.setStatusMessage(mrResp.getString("STMSG"));
                                    }

                                    // Every successfully parsed reply reaches the listener,
                                    // including one with an empty list, after the dialog is
                                    // closed.
                                    BasePage.dismissProgressDialog();
                                    listener.onLoaded(reportRows);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(getContext(OfflineReportLoader.this), "151  " + getContext(OfflineReportLoader.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                                } catch (Exception e) {
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    e.printStackTrace();
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(getContext(OfflineReportLoader.this), "151  " + getContext(OfflineReportLoader.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                                }
                            } else {
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getContext(OfflineReportLoader.this), "151  " + getContext(OfflineReportLoader.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network, timeout and HTTP errors end here after the retry: the
                            // dialog closes and the message from buildErrorMessage with code 151
                            // is shown; the listener is not called.
                            VolleyLog.d("151", "Error: " + error.getMessage());
                            com.crashlytics.android.Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            String errorMsg = page.buildErrorMessage(getContext(OfflineReportLoader.this), "151", error);
                            BasePage.showErrorDialog(getContext(OfflineReportLoader.this), errorMsg, DrawableIds.error);
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    // Sends the SOAP envelope as the raw POST body, encoded with the platform
                    // default charset.
                    return soapBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // application/soap+xml is the SOAP 1.2 media type; it replaces Volley's
                    // default form-encoded content type.
                    return "application/soap+xml";
                }
            };

            // One retry with a backoff multiplier of 1.0: Volley adds timeout times the multiplier
            // before retrying, so the second attempt waits twice AppConfig.timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0F));
            AppController.getInstance().addToRequestQueue(request, "oofflineReport_Req");

        } catch (Exception e) {
            // Only failures while building or queuing the request land here; the dialog is closed,
            // and neither an error dialog nor the listener follows.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
            BasePage.dismissProgressDialog();
        }
    }
}
