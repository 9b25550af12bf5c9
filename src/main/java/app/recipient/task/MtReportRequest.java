/*
 * Fetches a transaction report for the constructor's date range and filters with one SOAP POST,
 * and passes the rows to an OperatorsLoadListener as OperatorRecord items. start() stores the
 * request type and creates a new static list. prepareRequest() then builds and wraps the ETRP
 * message, and sendRequest() shows the dialog and queues the request under MTReport_Req. Each
 * reply fills the list captured when its request was queued. The listener gets that list on
 * success, on a non-zero code and on an empty reply, but not on a parse failure or network error.
 */
package app.recipient.task;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import app.drawables.DrawableIds;
import app.res.ResourceIds;
import app.payment.callback.OperatorsLoadListener;
import app.payment.model.OperatorRecord;
import app.resources.AppConfig;
import app.resources.RequestBuilder;
import app.resources.common.SessionStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MtReportRequest {
    public Context context;
    /**
     * responseText is per instance here and starts as "". requestXml is the unwrapped message, and
     * requestBody is the SOAP body that getBody() sends.
     */
    public String responseText = "", requestXml, requestType, requestBody, fromDate, toDate, transactionId, senderMobile, recipientMobile, accountNo;
    public int statusFilter;
    public BasePage basePage;
    public JSONObject rootJson, mrResponse;
    /**
     * Holds the raw STMSG value untyped so the handler can tell an array of rows from a single
     * row.
     */
    public Object statusValue;
    /**
     * The reports list is static, so every instance shares it. start() replaces the list, and each
     * reply adds only to the list that was current when its request was sent.
     */
    public static ArrayList<OperatorRecord> reports;
    /**
     * Scratch row reused by both branches; after a reply it points to the last row added.
     */
    public OperatorRecord report;
    public OperatorsLoadListener listener;

    public Object getStatusValue() {
        return statusValue;
    }

    public Object setStatusValue(Object statusValue) {
        this.statusValue = statusValue;
        return this.statusValue;
    }

    public OperatorRecord getReport() {
        return report;
    }

    public OperatorRecord setReport(OperatorRecord mReport) {
        this.report = mReport;
        return this.report;
    }

    /**
     * Only stores the filters; nothing is built or sent until start(). statusFilter is passed to
     * the builder as an int.
     */
    public MtReportRequest(Context mContext, OperatorsLoadListener operatorsLoadListener, String fromDate, String toDate, int statusFilter, String recipientMobile, String senderMobile, String transactionId, String accountNo) {
        this.context = mContext;
        this.listener = operatorsLoadListener;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.statusFilter = statusFilter;
        this.transactionId = transactionId;
        this.senderMobile = senderMobile;
        this.recipientMobile = recipientMobile;
        this.accountNo = accountNo;
    }

    /**
     * Builds the ETRP message from the constructor's filters, in the order the builder takes them.
     */
    public void prepareRequest() {
        // STEP 1 : Prepare request message

        requestXml = RequestBuilder.buildTransactionListRequest("ETRP", fromDate, toDate, statusFilter, recipientMobile, senderMobile, transactionId, accountNo);
        // STEP 2 : Build request
        // requestType is the value passed to start(). It must be set before this line or a null
        // goes into the wrapper.
        requestBody = BasePage.buildSoapRequest(requestXml, requestType);

        // STEP 3 : Send request
        try {
            sendRequest();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

    }

    /**
     * Order matters: requestType and the new list must be set before prepareRequest() wraps and
     * sends.
     */
    public void start(String reqType) {
        // Initialize
        requestType = reqType;
        basePage = new BasePage();
        // Replaces the shared list. Anyone holding the previous list keeps its rows, while new
        // rows go to this one.
        reports = new ArrayList<>();
        // Trigger start process
        prepareRequest();
    }

    public final void sendRequest() {
        try {
            // The dialog is shown here rather than in start(), so each call to sendRequest() shows
            // it again.
            BasePage.showProgressDialog(context);
            // Captured now so this reply adds to its own request's list, even if a later start()
            // on any instance replaces reports before the reply arrives.
            final ArrayList<OperatorRecord> requestReports = reports;
            String web_mt = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, web_mt, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("411", response);
                    // Drops any other request still queued under MTReport_Req, so an older report
                    // request that has not yet delivered is discarded.
                    AppController.getInstance().getRequestQueue().cancelAll("MTReport_Req");
                    responseText = response;
                    // There is no null check, unlike the other tasks. An empty body dismisses
                    // the dialog and passes an empty list to the listener.
                    if (!responseText.isEmpty()) {
                        // Keeps the text from the first '{' through the last '}'. A reply with no
                        // '{' makes substring throw, and the catch shows the error dialog.
                        try {
                            //Cleaning response by removing garbage text from it.
                            rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"),
                                    responseText.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + rootJson);
                            //Traversing json object
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            // A missing MRRESP or STCODE throws, leading to the error dialog
                            // without calling the listener.
                            String statusCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(statusCode);
                            if (statusCode.equalsIgnoreCase("0")) {

                                // At code 0, STMSG holds the rows: an array for several rows, or
                                // an object for one.
                                setStatusValue(mrResponse.get("STMSG"));

                                if (getStatusValue() instanceof JSONArray) {
                                    JSONArray itemArray = mrResponse.getJSONArray("STMSG");

                                    // Every key from TID through UTR is required, and STC is read
                                    // as an int. A missing key or a non-number throws; the rows
                                    // added before it stay in the list, and the listener is not
                                    // called.
                                    for (int i = 0; i < itemArray.length(); i++) {
                                        JSONObject objectItem = itemArray.getJSONObject(i);
                                        setReport(new OperatorRecord());
                                        getReport().setRemarks(objectItem.getString("TID"));
                                        getReport().setAddress(objectItem.getString("TD"));
                                        getReport().setBillNo(objectItem.getString("CN"));
                                        getReport().setBankCode(objectItem.getString("CM"));
                                        getReport().setMobileNo(objectItem.getString("RN"));
                                        getReport().setEmail(objectItem.getString("RM"));
                                        getReport().setAmount(objectItem.getString("BN"));
                                        getReport().setStatus(objectItem.getString("AC"));
                                        getReport().setOwnerName(objectItem.getString("AMT"));
                                        getReport().setPincode(objectItem.getString("FEE"));
                                        getReport().setState(objectItem.getString("CH"));
                                        getReport().setDistrict(objectItem.getString("ST"));
                                        getReport().setCity(objectItem.getString("REM"));
                                        getReport().setLegacyCode(objectItem.getInt("STC"));
                                        getReport().setValidity(objectItem.getString("UTR"));
                                        // These four keys are optional. An absent key leaves that
                                        // field as a new OperatorRecord holds it.
                                        if (objectItem.has("BTID"))
                                            getReport().setOperatorId(objectItem.getString("BTID"));
                                        if (objectItem.has("BUTR"))
                                            getReport().setServiceType(objectItem.getString("BUTR"));
                                        if (objectItem.has("BAMT"))
                                            getReport().setOperatorName(objectItem.getString("BAMT"));
                                        if (objectItem.has("BNO"))
                                            getReport().setLegacyNote(objectItem.getString("BNO"));

                                        requestReports.add(getReport());
                                    }
                                }

                                else if ((getStatusValue() instanceof JSONObject) && statusCode.equals("0")) {
                                    // Same mapping as the array branch, for the single row. An
                                    // STMSG that is neither an array nor an object adds no rows.
                                    JSONObject objectItem = mrResponse.getJSONObject("STMSG");
                                    setReport(new OperatorRecord());
                                    getReport().setRemarks(objectItem.getString("TID"));
                                    getReport().setAddress(objectItem.getString("TD"));
                                    getReport().setBillNo(objectItem.getString("CN"));
                                    getReport().setBankCode(objectItem.getString("CM"));
                                    getReport().setMobileNo(objectItem.getString("RN"));
                                    getReport().setEmail(objectItem.getString("RM"));
                                    getReport().setAmount(objectItem.getString("BN"));
                                    getReport().setStatus(objectItem.getString("AC"));
                                    getReport().setOwnerName(objectItem.getString("AMT"));
                                    getReport().setPincode(objectItem.getString("FEE"));
                                    getReport().setState(objectItem.getString("CH"));
                                    getReport().setDistrict(objectItem.getString("ST"));
                                    getReport().setCity(objectItem.getString("REM"));
                                    getReport().setLegacyCode(objectItem.getInt("STC"));
                                    getReport().setValidity(objectItem.getString("UTR"));
                                    if (objectItem.has("BTID"))
                                        getReport().setOperatorId(objectItem.getString("BTID"));
                                    if (objectItem.has("BUTR"))
                                        getReport().setServiceType(objectItem.getString("BUTR"));
                                    if (objectItem.has("BAMT"))
                                        getReport().setOperatorName(objectItem.getString("BAMT"));
                                    if (objectItem.has("BNO"))
                                        getReport().setLegacyNote(objectItem.getString("BNO"));

                                    requestReports.add(getReport());
                                }

                            } else {
                                // A non-zero code stores STMSG as the status message, and no rows
                                // are added.
                                String statusMessage = mrResponse.getString("STMSG");
                                SessionStore.setStatusMessage(statusMessage);
                                BasePage.dismissProgressDialog();

                            }

                            // dismiss loader
                            BasePage.dismissProgressDialog();
                            // The listener is also called for non-zero codes, with this
                            // request's list, which is empty for those codes.
                            listener.onOperatorsLoaded(requestReports);
                        } catch (Exception e) {
                            // Any failure, including a missing key or a reply without braces,
                            // closes the dialog, shows the error with the prefix 411, and skips
                            // the listener.
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            // dismiss loader
                            BasePage.dismissProgressDialog();
                            // show message box
                            BasePage.showErrorDialog(context,
                                    "411" + "  " + context.getResources().getString(ResourceIds.error_occured), DrawableIds.error);

                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        // An empty body passes the list untouched, which is empty right after
                        // start().
                        listener.onOperatorsLoaded(requestReports);
                    }
                }
            }, new Response.ErrorListener()

            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Network errors and timeouts arrive here after the one retry, and the
                    // listener is not called.
                    VolleyLog.d("411", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context, basePage.buildErrorMessage(context, "411", error), DrawableIds.error);
                }
            }

            )

            {
                @Override
                public byte[] getBody() {
                    // Encodes the wrapped body with the platform default charset, which is UTF-8
                    // on Android.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Allows one retry. With the default backoff multiplier of 1, Volley doubles the
            // timeout for that retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    AppConfig.timeout,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(stringRequest, "MTReport_Req");

        } catch (
                Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

    }
}
