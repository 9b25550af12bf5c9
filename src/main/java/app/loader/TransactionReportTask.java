/*
 * Requests a transaction report from the SOAP endpoint service.asmx through Volley, turns the JSON
 * inside the reply into ReportItem entries and hands the list to a ReportListener. The constructor
 * copies the date range, filters and JSON key names into static fields, so every instance shares
 * them and the most recent constructor call wins. start() resets the static result list, shows the
 * progress dialog and calls fetchTransactionReport(), which builds the SOAP body and queues a
 * POST. The response callback writes each STMSG entry into static per-row fields through the
 * static setters and reads them back through the getters to fill a ReportItem, then dismisses the
 * dialog and calls onLoaded. Empty replies, parse failures and Volley errors dismiss the dialog
 * and show an error dialog tagged 641 instead, and the listener is not called.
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
import app.callback2.ReportListener;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionReportTask {
    public Context context;
    /**
     * Set by start() and read by fetchTransactionReport() to choose the report code and to wrap
     * the SOAP body; because it is static, a later start() on any instance replaces it.
     */
    public static String requestKind;
    public BasePage basePage;
    public ReportItem record;
    public ReportListener listener;
    /**
     * Request XML for the current kind; only the two kinds handled in fetchTransactionReport()
     * assign it.
     */
    public static String requestXml;
    public static String requestBody;
    /**
     * Starts as an empty string and is replaced with each raw reply before that reply is parsed.
     */
    public static String responseText = "";
    /**
     * start() assigns a new list here each time, so a list already handed to a listener is not
     * emptied by the next request; the callback adds to whatever list this field holds when the
     * reply arrives.
     */
    public static ArrayList<ReportItem> resultList;
    public JSONObject jsonObject;
    /**
     * Raw STMSG value of the latest reply; whether it is an array, an object or something else
     * decides the parsing branch.
     */
    public Object stMsg;
    /**
     * Per-row values of the STMSG entry being parsed; each entry overwrites them, so after a
     * multi-entry reply they hold the last entry's values.
     */
    public static String transactionNo;
    public static String transactionDate;
    public static String mobileNo;
    public static String amount;
    public static String status;
    public static String serviceType;
    public static String imageName;
    /**
     * Key names supplied by the caller and looked up in each STMSG entry.
     */
    public static String operatorIdKey;
    public static String operatorCode;
    public static String statusMessage;
    public static String serviceIdKey;
    public static String serviceTypeKey;
    public static String statusMessageKey;
    /**
     * Fixed key for the operator code, unlike the other keys, which the constructor supplies.
     */
    public static String opriKey = "OPRI";
    public static String fromDate, toDate, serviceSmsCode, statusFilter, transactionNoKey, transactionDateKey, mobileNoKey, amountKey, statusKey;

    /**
     * MRRESP object of the latest reply; its STCODE and STMSG drive the parsing.
     */
    public JSONObject mrResponse;

    /**
     * The static getters and setters in this class read and write the shared per-row and key
     * fields, and the response parser goes through them, so a value set for one entry is what the
     * getters return until the next entry overwrites it.
     */
    public static String getServiceTypeKey() {
        return serviceTypeKey;
    }

    public static String getServiceIdKey() {
        return serviceIdKey;
    }

    public static String getOperatorIdKey() {
        return operatorIdKey;
    }

    public static String getImageName() {
        return imageName;
    }

    public static String getMobileNo() {
        return mobileNo;
    }

    public static String getAmount() {
        return amount;
    }

    public static String getServiceType() {
        return serviceType;
    }

    public static String getOpriKey() {
        return opriKey;
    }

    public static String getStatusMessageKey() {
        return statusMessageKey;
    }

    public static String getOperatorCode() {
        return operatorCode;
    }

    public static String getStatusMessage() {
        return statusMessage;
    }

    public static String getTransactionDate() {
        return transactionDate;
    }

    public static String getTransactionNo() {
        return transactionNo;
    }

    public static String getTransactionNoKey() {
        return transactionNoKey;
    }

    public static String getTransactionDateKey() {
        return transactionDateKey;
    }

    public static String getMobileNoKey() {
        return mobileNoKey;
    }

    public static String getAmountKey() {
        return amountKey;
    }

    public static String getStatusKey() {
        return statusKey;
    }

    public static String getStatus() {
        return status;
    }

    /**
     * Raw text of the last reply, or the initial empty string before any reply has arrived.
     */
    public static String getResponseText() {
        return responseText;
    }

    /**
     * SOAP body of the most recent request built by any instance.
     */
    public static String getRequestBody() {
        return requestBody;
    }

    public TransactionReportTask(Context context, ReportListener listener, String fromDate, String toDate, String serviceSmsCode,
                                 String statusFilter, String transactionNoKey, String transactionDateKey, String mobileNoKey, String amountKey,
                                 String statusKey, String serviceNameKey, String serviceIdKey, String serviceTypeKey, String operatorIdKey, String statusMessageKey) {
        // Only context and listener belong to this instance; every other stored argument
        // overwrites a static field that all instances share.
        this.context = context;
        TransactionReportTask.fromDate = fromDate;
        TransactionReportTask.toDate = toDate;
        TransactionReportTask.serviceSmsCode = serviceSmsCode;
        TransactionReportTask.statusFilter = statusFilter;
        TransactionReportTask.transactionNoKey = transactionNoKey;
        TransactionReportTask.transactionDateKey = transactionDateKey;
        TransactionReportTask.mobileNoKey = mobileNoKey;
        TransactionReportTask.statusKey = statusKey;
        TransactionReportTask.amountKey = amountKey;
        this.listener = listener;
        TransactionReportTask.serviceIdKey = serviceIdKey;
        TransactionReportTask.serviceTypeKey = serviceTypeKey;
        TransactionReportTask.operatorIdKey = operatorIdKey;
        TransactionReportTask.statusMessageKey = statusMessageKey;
    }

    /**
     * Must be called to send the request. It records the kind, creates the BasePage used later to
     * build error messages and a fresh empty result list, and shows the progress dialog before the
     * request is queued.
     */
    public void start(String requestKind) {
        TransactionReportTask.requestKind = requestKind;
        basePage = new BasePage();
        // This record is the one filled in the single-object branch of the response, which does
        // not create its own.
        this.record = new ReportItem();
        resultList = new ArrayList<>();
        BasePage.showProgressDialog(context);
        fetchTransactionReport();
    }

    /**
     * Builds the request XML and SOAP body, then queues a POST whose callbacks parse the reply;
     * the method returns as soon as the request is queued.
     */
    public void fetchTransactionReport() {
        // The two kinds differ only in the report code passed first to the request builder; both
        // use the same dates, service code and status filter.
        switch(requestKind){
            case "UB_TransactionReport":
                requestXml = RequestBuilder.buildSmsStatusRequest("UBTRNREP", fromDate, toDate, serviceSmsCode, statusFilter);
                break;
            case "GetTransactionReport":
                requestXml = RequestBuilder.buildSmsStatusRequest("TRNREP", fromDate, toDate, serviceSmsCode, statusFilter);
                break;
        }
        // Tag that identifies this request in the shared queue; the response callback cancels
        // every request carrying it.
        String tag_json_obj = "TrnReport_Req";
        // requestBody is static, so the body override sends the copy taken here; a second task
        // started before this one is sent does not change it.
        requestBody = BasePage.buildSoapRequest(requestXml, requestKind);
        final String body = requestBody;
        try {
            // The configured base URL is joined to service.asmx with no separator added.
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    Log.d("641", response);
                    // Cancels every other queued request with the same tag, so a report request
                    // still waiting in the queue is dropped once this reply arrives.
                    AppController.getInstance().getRequestQueue().cancelAll(tag_json_obj);
                    TransactionReportTask.setResponseText(response);
                    // A null or empty reply skips parsing and takes the error-dialog branch below.
                    if(TransactionReportTask.getResponseText() != null && !TransactionReportTask.getResponseText().isEmpty()){
                        try {
                            // Keeps the text from the first '{' through the last '}', dropping
                            // whatever wraps the JSON; for <r>{"MRRESP":{...}}</r> only
                            // {"MRRESP":{...}} is parsed. With no '{' the start index is -1 and
                            // substring throws, which the generic catch turns into the error
                            // dialog.
                            jsonObject = new JSONObject(TransactionReportTask.getResponseText().substring(TransactionReportTask.getResponseText().indexOf("{"),
                                    TransactionReportTask.getResponseText().lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2",""+jsonObject);
                            // getJSONObject throws JSONException when MRRESP is missing or not an
                            // object, which leads to the error dialog.
                            mrResponse = jsonObject.getJSONObject("MRRESP");
                            String st_code = mrResponse.getString("STCODE");
                            // Stored before STCODE is examined, so SessionStore gets the code for
                            // every parsed reply, unlike the status task, which stores it only for
                            // "0".
                            SessionStore.setStatusCode(st_code);
                            stMsg = mrResponse.get("STMSG");
                            // An array STMSG is parsed whatever STCODE says; each element becomes
                            // one ReportItem.
                            if (stMsg instanceof JSONArray) {
                                JSONArray jsonArray = mrResponse.getJSONArray("STMSG");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonInnerObject = jsonArray.getJSONObject(i);
                                    // Each getString throws JSONException if the caller's key is
                                    // absent, so one incomplete entry ends parsing and shows the
                                    // error dialog without calling the listener.
                                    TransactionReportTask.setTransactionNo(jsonInnerObject.getString(TransactionReportTask.getTransactionNoKey()));
                                    TransactionReportTask.setTransactionDate(jsonInnerObject.getString(TransactionReportTask.getTransactionDateKey()));
                                    TransactionReportTask.setMobileNo(jsonInnerObject.getString(TransactionReportTask.getMobileNoKey()));
                                    TransactionReportTask.setAmount(jsonInnerObject.getString(TransactionReportTask.getAmountKey()));
                                    TransactionReportTask.setStatus(jsonInnerObject.getString(TransactionReportTask.getStatusKey()));
                                    // passThrough returns its argument unchanged and stores
                                    // nothing, so this read only requires the service-id key to be
                                    // present in the entry.
                                    TransactionReportTask.passThrough(jsonInnerObject.getString(TransactionReportTask.getServiceIdKey()));
                                    TransactionReportTask.setServiceType(jsonInnerObject.getString(TransactionReportTask.getServiceTypeKey()));
                                    // echo also returns its argument unchanged and stores nothing;
                                    // the operator-id key must still be present or getString
                                    // throws.
                                    TransactionReportTask.echo(jsonInnerObject.getString(TransactionReportTask.getOperatorIdKey()));
                                    // The operator code is read with the fixed OPRI key.
                                    TransactionReportTask.setOperatorCode(jsonInnerObject.getString(TransactionReportTask.getOpriKey()));
                                    TransactionReportTask.setStatusMessage(jsonInnerObject.getString(TransactionReportTask.getStatusMessageKey()));
                                    // Resolve the operator logo drawable name from the category and operator code
                                    if(TransactionReportTask.getOperatorCode().length() >= 1) {

                                        // For a non-empty code the service type picks the prefix:
                                        // type "2" with code "15" gives "d15", type "1" gives
                                        // "pr15", type "3" gives "po15", and any other type gives
                                        // "imagenotavailable".
                                        switch (TransactionReportTask.getServiceType()) {
                                            case "1":
                                                TransactionReportTask.setImageName("pr"+TransactionReportTask.getOperatorCode());
                                                break;
                                            case "2":
                                                TransactionReportTask.setImageName("d"+TransactionReportTask.getOperatorCode());
                                                break;
                                            case "3":
                                                TransactionReportTask.setImageName("po"+TransactionReportTask.getOperatorCode());
                                                break;
                                            default:
                                                TransactionReportTask.setImageName("imagenotavailable");
                                        }

                                    }else{
                                        TransactionReportTask.setImageName("imagenotavailable");
                                    }

                                    // getIdentifier returns 0 when no drawable has that name, so
                                    // an unmatched operator yields image id 0 rather than an
                                    // error.
                                    int imgno = TransactionReportTask.this.context.getResources().getIdentifier(TransactionReportTask.getImageName(), "drawable", TransactionReportTask.this.context.getPackageName());

                                    // A new ReportItem for each entry keeps the entries in the
                                    // list distinct.
                                    record = new ReportItem();
                                    record.setTransactionNo(TransactionReportTask.getTransactionNo());
                                    record.setTransactionDate(TransactionReportTask.getTransactionDate());
                                    record.setMobileNo(TransactionReportTask.getMobileNo());
                                    record.setAmount(TransactionReportTask.getAmount());
                                    record.setStatus(TransactionReportTask.getStatus());
                                    // These fields use fixed key names rather than the caller's
                                    // keys, so every array entry must also carry OPRID, OPRI,
                                    // RTDP, RTDR, SERVICETYPE, SERVICENAME and SERVICEID.
                                    record.setOperatorId(jsonInnerObject.getString("OPRID"));
                                    record.setImageResId(imgno);
                                    record.setOperatorCode(jsonInnerObject.getString("OPRI"));
                                    record.setDiscountPercent(jsonInnerObject.getString("RTDP"));
                                    record.setDiscount(jsonInnerObject.getString("RTDR"));
                                    record.setServiceType(jsonInnerObject.getString("SERVICETYPE"));
                                    record.setServiceName(jsonInnerObject.getString("SERVICENAME"));
                                    record.setServiceId(jsonInnerObject.getString("SERVICEID"));
                                    // The report date is the value read with statusMessageKey.
                                    record.setReportDate(TransactionReportTask.getStatusMessage());
                                    resultList.add(record);

                                }
                            }else if (stMsg instanceof JSONObject) {
                                // A single-object STMSG becomes a record only when STCODE is "0";
                                // with any other code nothing is added and the listener receives
                                // an empty list.
                                if (st_code.equals("0")) {
                                    JSONObject jsonInnerObject = mrResponse.getJSONObject("STMSG");
                                    TransactionReportTask.setTransactionNo(jsonInnerObject.getString(TransactionReportTask.getTransactionNoKey()));
                                    TransactionReportTask.setTransactionDate(jsonInnerObject.getString(TransactionReportTask.getTransactionDateKey()));
                                    TransactionReportTask.setMobileNo(jsonInnerObject.getString(TransactionReportTask.getMobileNoKey()));
                                    TransactionReportTask.setAmount(jsonInnerObject.getString(TransactionReportTask.getAmountKey()));
                                    TransactionReportTask.setStatus(jsonInnerObject.getString(TransactionReportTask.getStatusKey()));
                                    TransactionReportTask.passThrough(jsonInnerObject.getString(TransactionReportTask.getServiceIdKey()));
                                    TransactionReportTask.setServiceType(jsonInnerObject.getString(TransactionReportTask.getServiceTypeKey()));
                                    TransactionReportTask.echo(jsonInnerObject.getString(TransactionReportTask.getOperatorIdKey()));
                                    TransactionReportTask.setOperatorCode(jsonInnerObject.getString(TransactionReportTask.getOpriKey()));
                                    TransactionReportTask.setStatusMessage(jsonInnerObject.getString(TransactionReportTask.getStatusMessageKey()));

                                    if(TransactionReportTask.getOperatorCode().length() >= 1) {

                                        switch (TransactionReportTask.getServiceType()) {
                                            case "1":
                                                TransactionReportTask.setImageName("pr"+TransactionReportTask.getOperatorCode());
                                                break;
                                            case "2":
                                                TransactionReportTask.setImageName("d"+TransactionReportTask.getOperatorCode());
                                                break;
                                            case "3":
                                                TransactionReportTask.setImageName("po"+TransactionReportTask.getOperatorCode());
                                                break;
                                            default:
                                                TransactionReportTask.setImageName("imagenotavailable");
                                        }

                                    }else{
                                        TransactionReportTask.setImageName("imagenotavailable");
                                    }

                                    int imgno = TransactionReportTask.this.context.getResources().getIdentifier(TransactionReportTask.getImageName(), "drawable", TransactionReportTask.this.context.getPackageName());

                                    // Fills the record created in start() rather than a new one,
                                    // then adds it to the list.
                                    record.setTransactionNo(TransactionReportTask.getTransactionNo());
                                    record.setTransactionDate(TransactionReportTask.getTransactionDate());
                                    record.setMobileNo(TransactionReportTask.getMobileNo());
                                    record.setAmount(TransactionReportTask.getAmount());
                                    record.setStatus(TransactionReportTask.getStatus());
                                    record.setOperatorId(jsonInnerObject.getString("OPRID"));
                                    record.setImageResId(imgno);
                                    record.setServiceName(jsonInnerObject.getString("SERVICENAME"));
                                    record.setServiceId(jsonInnerObject.getString("SERVICEID"));
                                    record.setOperatorCode(jsonInnerObject.getString("OPRI"));
                                    record.setDiscountPercent(jsonInnerObject.getString("RTDP"));
                                    record.setDiscount(jsonInnerObject.getString("RTDR"));
                                    record.setServiceType(jsonInnerObject.getString("SERVICETYPE"));
                                    // BTTD is read only when it is present.
                                    if (jsonInnerObject.has("BTTD")) {
                                        record.setBttd(jsonInnerObject.getString("BTTD"));
                                    }
                                    // BUTR and BAMT both set the same field; BAMT is checked
                                    // later, so when both are present its value is the one kept.
                                    if (jsonInnerObject.has("BUTR")) {
                                        record.setBamt(jsonInnerObject.getString("BUTR"));
                                    }
                                    if (jsonInnerObject.has("BAMT")) {
                                        record.setBamt(jsonInnerObject.getString("BAMT"));
                                    }
                                    if (jsonInnerObject.has("BNO")) {
                                        record.setBno(jsonInnerObject.getString("BNO"));
                                    }

                                    record.setReportDate(TransactionReportTask.getStatusMessage());
                                    resultList.add(record);


                                }
                            }else{
                                // When STMSG is neither array nor object, its text is stored as
                                // the status message, nothing is added and the listener still
                                // receives the empty list.
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }
                            // Reached for all three STMSG shapes; the listener gets the shared
                            // static list that start() assigned.
                            BasePage.dismissProgressDialog();
                            TransactionReportTask.this.listener.onLoaded(resultList);
                        }catch (JSONException ex){
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                            BasePage.dismissProgressDialog();

                            BasePage.showErrorDialog(TransactionReportTask.this.context,
                                    "641" + "  " + TransactionReportTask.this.context.getResources().getString(R.string.error_occured),
                                    R.drawable.error);
                        }
                        catch (Exception ex) {
                            Crashlytics.logException(ex);
                            ex.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(TransactionReportTask.this.context,
                                    "641" + "  " + TransactionReportTask.this.context.getResources().getString(R.string.error_occured),
                                    R.drawable.error);
                        }
                    } else {
                        // Null or empty reply: no parsing and no listener call, only the error
                        // dialog.
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(TransactionReportTask.this.context,
                                "641" + "  " + TransactionReportTask.this.context.getResources().getString(R.string.error_occured),
                                R.drawable.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("641", "Error: " + error.getMessage());
                    Crashlytics.logException(error);

                    BasePage.dismissProgressDialog();
                    String message = TransactionReportTask.this.basePage.buildErrorMessage(TransactionReportTask.this.context, "641", error);
                    BasePage.showErrorDialog(TransactionReportTask.this.context, message, R.drawable.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // Sends the body built for this instance.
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

    /**
     * Returns its argument unchanged and stores nothing.
     */
    public static String passThrough(String str) {
        return str;
    }

    public static String echo(String str) {
        return str;
    }

    /**
     * This and the setters that follow store the value in the shared static field and return the
     * same value.
     */
    public static String setStatus(String str) {
        status = str;
        return str;
    }

    public static String setTransactionDate(String str) {
        transactionDate = str;
        return str;
    }

    public static String setServiceType(String str) {
        serviceType = str;
        return str;
    }

    public static String setMobileNo(String str) {
        mobileNo = str;
        return str;
    }

    public static String setAmount(String str) {
        amount = str;
        return str;
    }

    public static String setStatusMessage(String str) {
        statusMessage = str;
        return str;
    }

    public static String setOperatorCode(String str) {
        operatorCode = str;
        return str;
    }

    public static String setTransactionNo(String str) {
        transactionNo = str;
        return str;
    }

    /**
     * Stores the raw reply so that the parser and getResponseText() read the same text.
     */
    public static String setResponseText(String str) {
        responseText = str;
        return str;
    }

    /**
     * Holds the drawable name resolved for the current entry until getIdentifier looks it up.
     */
    public static String setImageName(String str) {
        imageName = str;
        return str;
    }
}
