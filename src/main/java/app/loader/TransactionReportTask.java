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
    public static String requestKind;
    public BasePage basePage;
    public ReportItem record;
    public ReportListener listener;
    public static String requestXml;
    public static String requestBody;
    public static String reportType = "";
    public static ArrayList<ReportItem> resultList;
    public JSONObject jsonObject;
    public Object stMsg;
    public static String transactionDate;
    public static String accountNo;
    public static String count;
    public static String amount;
    public static String orderId;
    public static String title;
    public static String agentCode;
    public static String remarks;
    public static String operatorName;
    public static String reportDate;
    public static String serviceCode;
    public static String customerMobile;
    public static String imageName;
    public static String opriKey = "OPRI";
    public static String fromDate, toDate, userId, mobile, serviceType, pin, serviceTypeCode, serviceName, txnId;

    public JSONObject mrResponse;

    public static String getCustomerMobile() {
        return customerMobile;
    }

    public static String getServiceCode() {
        return serviceCode;
    }

    public static String getRemarks() {
        return remarks;
    }

    public static String getAgentCode() {
        return agentCode;
    }

    public static String getCount() {
        return count;
    }

    public static String getAmount() {
        return amount;
    }

    public static String getTitle() {
        return title;
    }

    public static String getOpriKey() {
        return opriKey;
    }

    public static String getImageName() {
        return imageName;
    }

    public static String getOperatorName() {
        return operatorName;
    }

    public static String getReportDate() {
        return reportDate;
    }

    public static String getAccountNo() {
        return accountNo;
    }

    public static String getTransactionDate() {
        return transactionDate;
    }

    public static String getServiceType() {
        return serviceType;
    }

    public static String getPin() {
        return pin;
    }

    public static String getServiceTypeCode() {
        return serviceTypeCode;
    }

    public static String getServiceName() {
        return serviceName;
    }

    public static String getTxnId() {
        return txnId;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static String getReportType() {
        return reportType;
    }

    public static String getRequestBody() {
        return requestBody;
    }

    public TransactionReportTask(Context context, ReportListener listener, String fromDate, String toDate, String userId,
                                 String mobile, String serviceType, String pin, String serviceTypeCode, String serviceName,
                                 String txnId, String orderId, String serviceCode, String customerMobile, String remarks, String imageName) {
        this.context = context;
        TransactionReportTask.fromDate = fromDate;
        TransactionReportTask.toDate = toDate;
        TransactionReportTask.userId = userId;
        TransactionReportTask.mobile = mobile;
        TransactionReportTask.serviceType = serviceType;
        TransactionReportTask.pin = pin;
        TransactionReportTask.serviceTypeCode = serviceTypeCode;
        TransactionReportTask.txnId = txnId;
        TransactionReportTask.serviceName = serviceName;
        this.listener = listener;
        TransactionReportTask.serviceCode = serviceCode;
        TransactionReportTask.customerMobile = customerMobile;
        TransactionReportTask.remarks = remarks;
        TransactionReportTask.imageName = imageName;
    }

    public void start(String requestKind) {
        TransactionReportTask.requestKind = requestKind;
        basePage = new BasePage();
        this.record = new ReportItem();
        resultList = new ArrayList<>();
        BasePage.showProgressDialog(context);
        fetchTransactionReport();
    }

    public void fetchTransactionReport() {
        // Only these two kinds set requestXml; any other kind leaves the value from the previous
        // call, so the SOAP body would repeat whatever request ran last.
        switch(requestKind){
            case "UB_TransactionReport":
                requestXml = RequestBuilder.buildSmsStatusRequest("UBTRNREP", fromDate, toDate, userId, mobile);
                break;
            case "GetTransactionReport":
                requestXml = RequestBuilder.buildSmsStatusRequest("TRNREP", fromDate, toDate, userId, mobile);
                break;
        }
        String tag_json_obj = "TrnReport_Req";
        // requestBody is static, so the body override sends the copy taken here; a second task
        // started before this one is sent does not change it.
        requestBody = BasePage.buildSoapRequest(requestXml, requestKind);
        final String body = requestBody;
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    Log.d("641", response);
                    // Cancels any other pending request under the same tag, so only one
                    // transaction report request is queued at a time.
                    AppController.getInstance().getRequestQueue().cancelAll(tag_json_obj);
                    TransactionReportTask.setReportType(response);
                    if(TransactionReportTask.getReportType() != null && !TransactionReportTask.getReportType().isEmpty()){
                        try {
                            // The JSON object sits inside the SOAP envelope; this takes the text
                            // from the first '{' to the last '}'. If the response holds no brace,
                            // indexOf returns -1 and substring throws, which the generic catch
                            // below reports as an error dialog.
                            jsonObject = new JSONObject(TransactionReportTask.getReportType().substring(TransactionReportTask.getReportType().indexOf("{"),
                                    TransactionReportTask.getReportType().lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2",""+jsonObject);
                            mrResponse = jsonObject.getJSONObject("MRRESP");
                            String st_code = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(st_code);
                            stMsg = mrResponse.get("STMSG");
                            // STMSG is an array when there are several rows, an object when there
                            // is one, and a plain string otherwise, usually a status message; each
                            // shape is handled separately.
                            if (stMsg instanceof JSONArray) {
                                JSONArray jsonArray = mrResponse.getJSONArray("STMSG");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonInnerObject = jsonArray.getJSONObject(i);
                                    // The lookup keys are the values given to the constructor, not
                                    // fixed names, so the caller decides which response field
                                    // lands in each slot. A missing key makes getString throw
                                    // JSONException and no rows are delivered.
                                    TransactionReportTask.setTransactionDate(jsonInnerObject.getString(TransactionReportTask.getServiceType()));
                                    TransactionReportTask.setAccountNo(jsonInnerObject.getString(TransactionReportTask.getPin()));
                                    TransactionReportTask.setCount(jsonInnerObject.getString(TransactionReportTask.getServiceTypeCode()));
                                    TransactionReportTask.setAmount(jsonInnerObject.getString(TransactionReportTask.getServiceName()));
                                    TransactionReportTask.setOrderId(jsonInnerObject.getString(TransactionReportTask.getTxnId()));
                                    // The values read here only check that the keys exist;
                                    // passThrough and echo keep nothing, so a missing key still
                                    // throws.
                                    TransactionReportTask.passThrough(jsonInnerObject.getString(TransactionReportTask.getServiceCode()));
                                    TransactionReportTask.setTitle(jsonInnerObject.getString(TransactionReportTask.getCustomerMobile()));
                                    TransactionReportTask.echo(jsonInnerObject.getString(TransactionReportTask.getRemarks()));
                                    TransactionReportTask.setOperatorName(jsonInnerObject.getString(TransactionReportTask.getOpriKey()));
                                    TransactionReportTask.setReportDate(jsonInnerObject.getString(TransactionReportTask.getImageName()));
                                    // Resolve the operator logo drawable name from the category and operator code
                                    if(TransactionReportTask.getOperatorName().length() >= 1) {

                                        switch (TransactionReportTask.getTitle()) {
                                            case "1":
                                                TransactionReportTask.setAgentCode("pr"+TransactionReportTask.getOperatorName());
                                                break;
                                            case "2":
                                                TransactionReportTask.setAgentCode("d"+TransactionReportTask.getOperatorName());
                                                break;
                                            case "3":
                                                TransactionReportTask.setAgentCode("po"+TransactionReportTask.getOperatorName());
                                                break;
                                            default:
                                                TransactionReportTask.setAgentCode("imagenotavailable");
                                        }

                                    }else{
                                        TransactionReportTask.setAgentCode("imagenotavailable");
                                    }

                                    // getIdentifier returns 0 when no drawable has that name, and
                                    // that 0 is stored as the row's image id.
                                    int imgno = TransactionReportTask.this.context.getResources().getIdentifier(TransactionReportTask.getAgentCode(), "drawable", TransactionReportTask.this.context.getPackageName());

                                    // A fresh item for each row; reusing one instance would make
                                    // every entry in resultList the same object.
                                    record = new ReportItem();
                                    record.setTransactionNo(TransactionReportTask.getTransactionDate());
                                    record.setTransactionDate(TransactionReportTask.getAccountNo());
                                    record.setMobileNo(TransactionReportTask.getCount());
                                    record.setAmount(TransactionReportTask.getAmount());
                                    record.setStatus(TransactionReportTask.getOrderId());
                                    record.setOperatorId(jsonInnerObject.getString("OPRID"));
                                    record.setImageResId(imgno);
                                    record.setOperatorCode(jsonInnerObject.getString("OPRI"));
                                    record.setDiscountPercent(jsonInnerObject.getString("RTDP"));
                                    record.setDiscount(jsonInnerObject.getString("RTDR"));
                                    record.setServiceType(jsonInnerObject.getString("SERVICETYPE"));
                                    record.setServiceName(jsonInnerObject.getString("SERVICENAME"));
                                    record.setServiceId(jsonInnerObject.getString("SERVICEID"));
                                    record.setReportDate(TransactionReportTask.getReportDate());
                                    resultList.add(record);

                                }
                            }else if (stMsg instanceof JSONObject) {
                                // A single-object STMSG is kept only when STCODE is "0"; for any
                                // other code the list stays empty, but the listener still runs.
                                if (st_code.equals("0")) {
                                    JSONObject jsonObject2 = mrResponse.getJSONObject("STMSG");
                                    TransactionReportTask.setTransactionDate(jsonObject2.getString(TransactionReportTask.getServiceType()));
                                    TransactionReportTask.setAccountNo(jsonObject2.getString(TransactionReportTask.getPin()));
                                    TransactionReportTask.setCount(jsonObject2.getString(TransactionReportTask.getServiceTypeCode()));
                                    TransactionReportTask.setAmount(jsonObject2.getString(TransactionReportTask.getServiceName()));
                                    TransactionReportTask.setOrderId(jsonObject2.getString(TransactionReportTask.getTxnId()));
                                    TransactionReportTask.passThrough(jsonObject2.getString(TransactionReportTask.getServiceCode()));
                                    TransactionReportTask.setTitle(jsonObject2.getString(TransactionReportTask.getCustomerMobile()));
                                    TransactionReportTask.echo(jsonObject2.getString(TransactionReportTask.getRemarks()));
                                    TransactionReportTask.setOperatorName(jsonObject2.getString(TransactionReportTask.getOpriKey()));
                                    TransactionReportTask.setReportDate(jsonObject2.getString(TransactionReportTask.getImageName()));

                                    if(TransactionReportTask.getOperatorName().length() >= 1) {

                                        switch (TransactionReportTask.getTitle()) {
                                            case "1":
                                                TransactionReportTask.setAgentCode("pr"+TransactionReportTask.getOperatorName());
                                                break;
                                            case "2":
                                                TransactionReportTask.setAgentCode("d"+TransactionReportTask.getOperatorName());
                                                break;
                                            case "3":
                                                TransactionReportTask.setAgentCode("po"+TransactionReportTask.getOperatorName());
                                                break;
                                            default:
                                                TransactionReportTask.setAgentCode("imagenotavailable");
                                        }

                                    }else{
                                        TransactionReportTask.setAgentCode("imagenotavailable");
                                    }

                                    int imgno = TransactionReportTask.this.context.getResources().getIdentifier(TransactionReportTask.getAgentCode(), "drawable", TransactionReportTask.this.context.getPackageName());

                                    // This path fills the item made in start() instead of a new
                                    // one, so the single row is that instance.
                                    record.setTransactionNo(TransactionReportTask.getTransactionDate());
                                    record.setTransactionDate(TransactionReportTask.getAccountNo());
                                    record.setMobileNo(TransactionReportTask.getCount());
                                    record.setAmount(TransactionReportTask.getAmount());
                                    record.setStatus(TransactionReportTask.getOrderId());
                                    record.setOperatorId(jsonObject2.getString("OPRID"));
                                    record.setImageResId(imgno);
                                    record.setServiceName(jsonObject2.getString("SERVICENAME"));
                                    record.setServiceId(jsonObject2.getString("SERVICEID"));
                                    record.setOperatorCode(jsonObject2.getString("OPRI"));
                                    record.setDiscountPercent(jsonObject2.getString("RTDP"));
                                    record.setDiscount(jsonObject2.getString("RTDR"));
                                    record.setServiceType(jsonObject2.getString("SERVICETYPE"));
                                    // BTTD is read only when it is present.
                                    if (jsonObject2.has("BTTD")) {
                                        record.setBttd(jsonObject2.getString("BTTD"));
                                    }
                                    if (jsonObject2.has("BUTR")) {
                                        record.setBamt(jsonObject2.getString("BUTR"));
                                    }
                                    // When both BUTR and BAMT are present, BAMT is applied last
                                    // and wins.
                                    if (jsonObject2.has("BAMT")) {
                                        record.setBamt(jsonObject2.getString("BAMT"));
                                    }
                                    if (jsonObject2.has("BNO")) {
                                        record.setBno(jsonObject2.getString("BNO"));
                                    }

                                    record.setReportDate(TransactionReportTask.getReportDate());
                                    resultList.add(record);


                                }
                            }else{
                                // A non-JSON STMSG is treated as a message text; it is stored and
                                // the listener gets an empty list.
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }
                            BasePage.dismissProgressDialog();
                            // The listener is called on every parsed response, even with no rows,
                            // so callers must check the status code or message in SessionStore
                            // themselves.
                            TransactionReportTask.this.listener.onLoaded(resultList);
                        }catch (JSONException ex){
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                            BasePage.dismissProgressDialog();

                            // The "641" prefix ties the error dialog to this request, matching the
                            // log tag and error handler.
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
                    // SOAP 1.2 content type; the body from buildSoapRequest is sent as-is under
                    // this type.
                    return "application/soap+xml";
                }
            };

            // One retry with backoff multiplier 1.0, so the retry uses the same timeout as the
            // first try.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout,
                    1, 1.0f));

            AppController.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
        } catch (Exception e) {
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

    public static String setOrderId(String str) {
        orderId = str;
        return str;
    }

    public static String setAccountNo(String str) {
        accountNo = str;
        return str;
    }

    public static String setTitle(String str) {
        title = str;
        return str;
    }

    public static String setCount(String str) {
        count = str;
        return str;
    }

    public static String setAmount(String str) {
        amount = str;
        return str;
    }

    public static String setReportDate(String str) {
        reportDate = str;
        return str;
    }

    public static String setOperatorName(String str) {
        operatorName = str;
        return str;
    }

    public static String setTransactionDate(String str) {
        transactionDate = str;
        return str;
    }

    public static String setReportType(String str) {
        reportType = str;
        return str;
    }

    public static String setAgentCode(String str) {
        agentCode = str;
        return str;
    }
}
