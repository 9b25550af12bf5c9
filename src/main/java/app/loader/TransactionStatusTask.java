/*
 * Sends a transaction status query for one transaction number and customer number to the SOAP
 * endpoint service.asmx through Volley and turns the JSON in the reply into ReportItem entries for
 * a StatusListener. The constructor stores the query values and the caller's JSON key names in
 * static fields shared by every instance; start() gives the static result list a fresh list, shows
 * the progress dialog and calls fetchTransactionStatus(), which builds and queues the POST. The
 * response callback parses entries only when STCODE is "0", writing each one into static per-row
 * fields before copying them into a new ReportItem, then dismisses the dialog and calls onLoaded.
 * Empty replies, parse failures and Volley errors dismiss the dialog and show an error dialog
 * tagged 741 instead of calling the listener.
 */
package app.loader;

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

import app.resources.AppConfig;
import app.resources.R;
import app.resources.RequestBuilder;
import app.resources.model.ReportItem;
import app.resources.common.SessionStore;
import app.callback2.StatusListener;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionStatusTask {
    public Context context;
    public BasePage basePage;
    /**
     * Set by start() and passed to buildSoapRequest; it does not change the request XML, which is
     * built from the two query numbers alone.
     */
    public static String requestKind;
    /**
     * start() assigns a fresh list here; the listener receives this same object.
     */
    public static ArrayList<ReportItem> resultList;
    public static String requestXml;
    public static String requestBody;
    /**
     * Raw text of the last reply; empty until one arrives.
     */
    public static String responseText = "";
    public ReportItem record;
    public StatusListener listener;
    /**
     * Query values and the caller's JSON key names. The callback reads them when the reply
     * arrives, so it uses whatever the latest constructor call stored.
     */
    public static String queryTransactionNo, queryCustomerNo, transactionNoKey, transactionDateKey, mobileNoKey, amountKey, statusKey, serviceIdKey, serviceTypeKey, statusMessageKey;
    /**
     * Per-row values of the entry being parsed; each entry overwrites them, so after a multi-entry
     * reply they hold the last entry's values.
     */
    public static String transactionDate;
    public static String transactionNo;
    public static String operatorCode;
    public static String serviceType;
    public static String amount;
    public static String mobileNo;
    public static String status;
    public static String serviceId;
    public static String statusMessage;
    public static String imageName;
    /**
     * Fixed key for the operator code, not supplied by the caller.
     */
    public static String opriKey = "OPRI";

    /**
     * Parsed reply and its MRRESP object from the latest response.
     */
    public JSONObject jsonObject, mrResponse;
    public Object stMsg;

    /**
     * Returns the given task's context; the callbacks use it for resources, the package name and
     * dialogs.
     */
    public static Context contextOf(TransactionStatusTask task) {
        return task.context;
    }

    /**
     * serviceNameKey is accepted but not stored.
     */
    public TransactionStatusTask(Context context, StatusListener listener, String queryTransactionNo, String queryCustomerNo,
                                  String transactionNoKey, String transactionDateKey, String mobileNoKey, String amountKey, String statusKey,
                                 String serviceNameKey, String serviceIdKey, String serviceTypeKey, String statusMessageKey) {
        // Only context and listener belong to this instance; every other stored argument
        // overwrites a static field.
        this.context = context;
        TransactionStatusTask.queryTransactionNo = queryTransactionNo;
        TransactionStatusTask.queryCustomerNo = queryCustomerNo;
        TransactionStatusTask.transactionNoKey = transactionNoKey;
        TransactionStatusTask.transactionDateKey = transactionDateKey;
        TransactionStatusTask.mobileNoKey = mobileNoKey;
        TransactionStatusTask.amountKey = amountKey;
        TransactionStatusTask.statusKey = statusKey;
        this.listener = listener;
        TransactionStatusTask.serviceIdKey = serviceIdKey;
        TransactionStatusTask.serviceTypeKey = serviceTypeKey;
        TransactionStatusTask.statusMessageKey = statusMessageKey;
    }

    /**
     * Must be called to send the query. It records the kind, creates the BasePage the error
     * callback later uses to build messages, gives the static list a new empty list and shows the
     * progress dialog before the request is queued.
     */
    public void start(String requestKind) {
        TransactionStatusTask.requestKind = requestKind;
        basePage = new BasePage();
        resultList = new ArrayList<>();
        resultList.clear();
        BasePage.showProgressDialog(context);
        fetchTransactionStatus();
    }

    /**
     * Builds the status-query XML from the query numbers, wraps it in a SOAP body for requestKind
     * and queues a POST; the method returns once the request is queued.
     */
    public void fetchTransactionStatus() {
        requestXml = RequestBuilder.buildTransactionStatusRequest(queryTransactionNo, queryCustomerNo);
        // Tag identifying this request in the shared queue; the response callback cancels every
        // request carrying it.
        String tag_json_obj = "TrnStatus_Req";
        requestBody = BasePage.buildSoapRequest(requestXml, requestKind);
        final String body = requestBody;
        try {
            // The configured base URL is joined to service.asmx with no separator added.
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    Log.d("741", response);
                    // Cancels every other queued request with the same tag, so a status query
                    // still waiting is dropped once this reply arrives.
                    AppController.getInstance().getRequestQueue().cancelAll(tag_json_obj);
                    responseText = response;
                    // A null or empty reply skips parsing and takes the error-dialog branch below.
                    if (responseText != null && !responseText.isEmpty()) {
                        try {
                            // Keeps the text from the first '{' through the last '}'; for
                            // <r>{"MRRESP":{...}}</r> only the JSON part is parsed. With no '{'
                            // substring throws, and the generic catch shows the error dialog.
                            jsonObject = new JSONObject(responseText.substring(responseText.indexOf("{"),
                                    responseText.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + jsonObject);
                            mrResponse = jsonObject.getJSONObject("MRRESP");
                            String st_code = mrResponse.getString("STCODE");
                            // Entries are parsed, and the code stored, only for STCODE "0"; any
                            // other code goes to the branch that stores STMSG as text.
                            if (st_code.equals("0")) {
                                SessionStore.setStatusCode(st_code);
                                stMsg = mrResponse.get("STMSG");
                                // An array STMSG gives one ReportItem per element.
                                if (stMsg instanceof JSONArray) {
                                    JSONArray jsonArray = mrResponse.getJSONArray("STMSG");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonInnerObject = jsonArray.getJSONObject(i);
                                        // Each static field takes the value under the caller's key
                                        // shown on the right.
                                        transactionNo = jsonInnerObject.getString(transactionNoKey);
                                        transactionDate = jsonInnerObject.getString(transactionDateKey);
                                        mobileNo = jsonInnerObject.getString(mobileNoKey);
                                        amount = jsonInnerObject.getString(amountKey);
                                        status = jsonInnerObject.getString(statusKey);
                                        serviceId = jsonInnerObject.getString(serviceIdKey);
                                        serviceType = jsonInnerObject.getString(serviceTypeKey);
                                        statusMessage = jsonInnerObject.getString(statusMessageKey);
                                        // Like the reads above, getString throws JSONException
                                        // when a key is absent, which ends parsing and shows the
                                        // error dialog without calling the listener.
                                        operatorCode = jsonInnerObject.getString(opriKey);

                                        // Resolve the operator logo drawable name from the category and operator code
                                        if(operatorCode.length() >= 1) {
                                            // For a non-empty code the service type picks the
                                            // prefix: type "3" with code "7" gives "po7", type "1"
                                            // gives "pr7", type "2" gives "d7", and any other type
                                            // gives "imagenotavailable".
                                            switch (serviceType) {
                                                case "1":
                                                    imageName = "pr"+operatorCode;
                                                    break;
                                                case "2":
                                                    imageName = "d"+operatorCode;
                                                    break;
                                                case "3":
                                                    imageName = "po"+operatorCode;
                                                    break;
                                                default:
                                                    imageName = "imagenotavailable";
                                            }

                                        }else{
                                            imageName = "imagenotavailable";
                                        }

                                        // getIdentifier returns 0 when no drawable has that name,
                                        // so an unmatched operator yields image id 0.
                                        int imgno = contextOf(TransactionStatusTask.this).getResources().getIdentifier(imageName, "drawable", contextOf(TransactionStatusTask.this).getPackageName());

                                        // A new ReportItem for each entry keeps the entries in the
                                        // list distinct.
                                        record = new ReportItem();
                                        // The item's transaction number takes the value read with
                                        // transactionNoKey, and its transaction date the value read
                                        // with transactionDateKey.
                                        record.setTransactionNo(transactionNo);
                                        record.setTransactionDate(transactionDate);
                                        record.setMobileNo(mobileNo);
                                        record.setAmount(amount);
                                        record.setStatus(status);
                                        record.setImageResId(imgno);
                                        // These fields use fixed key names, so every entry must
                                        // also carry OPRI, OPRID, SERVICETYPE, SERVICEID,
                                        // SERVICENAME, RTDP and RTDR.
                                        record.setOperatorCode(jsonInnerObject.getString("OPRI"));
                                        record.setOperatorId(jsonInnerObject.getString("OPRID"));
                                        record.setServiceType(jsonInnerObject.getString("SERVICETYPE"));
                                        record.setServiceId(jsonInnerObject.getString("SERVICEID"));
                                        record.setServiceName(jsonInnerObject.getString("SERVICENAME"));
                                        record.setDiscountPercent(jsonInnerObject.getString("RTDP"));
                                        record.setDiscount(jsonInnerObject.getString("RTDR"));
                                        // The image code keeps the raw operator code, separate
                                        // from the resolved drawable id.
                                        record.setImageCode(operatorCode);
                                        resultList.add(record);

                                    }
                                }else if (stMsg instanceof JSONObject) {
                                        // A single-object STMSG yields exactly one item; an STMSG
                                        // that is neither array nor object adds nothing, and the
                                        // listener gets an empty list.
                                        JSONObject jsonInnerObject = mrResponse.getJSONObject("STMSG");
                                        transactionNo = jsonInnerObject.getString(transactionNoKey);
                                        transactionDate = jsonInnerObject.getString(transactionDateKey);
                                        mobileNo = jsonInnerObject.getString(mobileNoKey);
                                        amount = jsonInnerObject.getString(amountKey);
                                        status = jsonInnerObject.getString(statusKey);
                                        serviceId = jsonInnerObject.getString(serviceIdKey);
                                        serviceType = jsonInnerObject.getString(serviceTypeKey);
                                        statusMessage = jsonInnerObject.getString(statusMessageKey);
                                        operatorCode = jsonInnerObject.getString(opriKey);

                                        if(operatorCode.length() >= 1) {
                                            switch (serviceType) {
                                                case "1":
                                                    imageName = "pr"+operatorCode;
                                                    break;
                                                case "2":
                                                    imageName = "d"+operatorCode;
                                                    break;
                                                case "3":
                                                    imageName = "po"+operatorCode;
                                                    break;
                                                default:
                                                    imageName = "imagenotavailable";
                                            }

                                        }else{
                                            imageName = "imagenotavailable";
                                        }

                                        int imgno = contextOf(TransactionStatusTask.this).getResources().getIdentifier(imageName, "drawable", contextOf(TransactionStatusTask.this).getPackageName());

                                        // Unlike the report task's single-object branch, this one
                                        // creates its own item.
                                        record = new ReportItem();
                                        record.setTransactionNo(transactionNo);
                                        record.setTransactionDate(transactionDate);
                                        record.setMobileNo(mobileNo);
                                        record.setAmount(amount);
                                        record.setStatus(status);
                                        record.setImageResId(imgno);
                                        record.setOperatorId(jsonInnerObject.getString("OPRID"));
                                        record.setOperatorCode(jsonInnerObject.getString("OPRI"));
                                        record.setServiceType(jsonInnerObject.getString("SERVICETYPE"));
                                        record.setServiceName(jsonInnerObject.getString("SERVICENAME"));
                                        record.setServiceId(jsonInnerObject.getString("SERVICEID"));
                                        record.setDiscountPercent(jsonInnerObject.getString("RTDP"));
                                        record.setDiscount(jsonInnerObject.getString("RTDR"));
                                        record.setImageCode(operatorCode);
                                        resultList.add(record);

                                    }
                            }else{
                                // For a non-zero STCODE, STMSG is stored in SessionStore as the
                                // status message; the status code itself is not stored on this
                                // path.
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }
                            // Reached for every reply that parsed, including non-zero STCODE, so
                            // the listener must handle an empty list.
                            BasePage.dismissProgressDialog();
                            listener.onLoaded(resultList);
                        }catch (JSONException ex){
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                            BasePage.dismissProgressDialog();

                            BasePage.showErrorDialog(contextOf(TransactionStatusTask.this),
                                    "741" + "  " + contextOf(TransactionStatusTask.this).getResources().getString(R.string.error_occured),
                                    R.drawable.error);
                        }
                        catch (Exception ex) {
                            Crashlytics.logException(ex);
                            ex.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(contextOf(TransactionStatusTask.this),
                                    "741" + "  " + contextOf(TransactionStatusTask.this).getResources().getString(R.string.error_occured),
                                    R.drawable.error);
                        }
                    } else {
                        // Null or empty reply: no parsing and no listener call, only the error
                        // dialog.
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(contextOf(TransactionStatusTask.this),
                                "741" + "  " + contextOf(TransactionStatusTask.this).getResources().getString(R.string.error_occured),
                                R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("741", "Error: " + error.getMessage());
                    Crashlytics.logException(error);

                    BasePage.dismissProgressDialog();
                    String message = basePage.buildErrorMessage(contextOf(TransactionStatusTask.this), "741", error);
                    BasePage.showErrorDialog(contextOf(TransactionStatusTask.this), message, R.drawable.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // Uses the body built when this request was created.
                    return body.getBytes();
                }
                @Override
                public String getBodyContentType() {
                    // SOAP 1.2 media type; Volley sends it as the Content-Type header of the POST.
                    return "application/soap+xml";
                }
            };

            // One retry is allowed; with a backoff multiplier of 1.0 Volley doubles the timeout
            // for that retry.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout,
                    1, 1.0f));

            // Queued under the tag so that a later reply can cancel requests sharing it.
            AppController.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
        } catch (Exception e) {
            // Failures while building or queueing the request are only logged; no callback runs,
            // so the listener is not called.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
