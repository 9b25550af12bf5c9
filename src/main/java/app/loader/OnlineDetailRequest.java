/*
 * Loads the last recharge transactions from the SOAP endpoint and hands them to a
 * LastRechargeCallback as RechargeRecord objects. init stores the SOAP action, creates a new
 * shared list, shows a progress dialog and calls sendRequest, which builds and wraps the request
 * XML and queues a Volley POST tagged "OnlineDetail_Req". The reply handler extracts the JSON,
 * reads MRRESP, and turns each STMSG row into a record whose image is resolved from its service
 * type and item code. It then dismisses the dialog and calls the callback. Nearly all String
 * fields, including the JSON key names and the list, are static, so every instance shares them and
 * the most recent constructor or init call sets them.
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.crashlytics.android.Crashlytics;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.LastRechargeCallback;
import app.resources.AppConfig;
import app.resources.model.RechargeRecord;
import app.resources.common.SessionStore;

public class OnlineDetailRequest {

    /**
     * The *Key fields hold JSON field names passed to the constructor. imagename and suffix are
     * scratch values rebuilt for each row.
     */
    public static String methodName, transactionNoKey, serviceNameKey, mobileNoKey, amountKey, statusKey, dateKey, imagename, requestXml, requestBody, logoNameKey, serviceTypeKey, suffix;
    public Context context;
    public static ArrayList<RechargeRecord> detailList;
    public RechargeRecord record;
    public BasePage page;
    public Object messageValue;
    public JSONObject rootJson, mrResponse;
    public LastRechargeCallback callback;

    /**
     * item_code_key is fixed to "OPRI" and supplies every row's item code. The other lower-case
     * fields are per-row scratch values overwritten on each pass.
     */
    public static String response = "" , item_code_key= "OPRI" , operatorIdKey, transaction_no, transaction_date, mobile_no, amount, service_name, status, service_type, logo_name, operator_id;

    public OnlineDetailRequest(Context context, LastRechargeCallback callback, String transactionNoKey, String serviceNameKey, String mobileNoKey, String amountKey, String statusKey, String dateKey, String operatorIdKey, String itcodeKey, String logoNameKey, String serviceTypeKey ) {
        this.context = context;
        this.transactionNoKey = transactionNoKey;
        this.serviceNameKey = serviceNameKey;
        this.mobileNoKey = mobileNoKey;
        this.amountKey = amountKey;
        this.statusKey = statusKey;
        this.dateKey = dateKey;
        this.operatorIdKey = operatorIdKey;
        this.logoNameKey = logoNameKey;
        this.serviceTypeKey = serviceTypeKey;
        this.callback = callback;
    }

    /**
     * Needs init() first. init sets methodName and creates detailList, and without it adding a
     * record fails on a null list.
     */
    public void sendRequest() {
        this.requestXml = RequestBuilder.buildLastRechargeRequest();
        this.requestBody = BasePage.buildSoapRequest(this.requestXml, this.methodName);
        try {
            String URL = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.d("941", s);
                    // As soon as a reply arrives, other queued requests with this tag are
                    // cancelled, so their replies are not delivered.
                    AppController.getInstance().getRequestQueue().cancelAll("OnlineDetail_Req");
                    response = s;
                    // A null or empty body dismisses the progress dialog and shows the error
                    // dialog.
                    if (s != null && !s.isEmpty()) {
                        try {
                            // Parses only the span from the first "{" to the last "}" of the body.
                            // A body with no braces gives substring(-1, 0), which throws and ends
                            // in the error dialog.
                            rootJson = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + rootJson);
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            String statusCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(statusCode);
                            messageValue = mrResponse.get("STMSG");

                            // Array rows are added whatever STCODE is. A single object is added
                            // only when STCODE is "0". Any other STMSG value is stored as the
                            // status message and the list stays empty.
                            if ((messageValue instanceof JSONArray)) {
                                JSONArray jsonArray = mrResponse.getJSONArray("STMSG");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonRowObject = jsonArray.getJSONObject(j);
                                    transaction_no = jsonRowObject.getString(transactionNoKey);
                                    // The value under the date key goes to setDate, and the
                                    // value under the service name key goes to setServiceName,
                                    // through the transaction_date and service_name variables.
                                    transaction_date = jsonRowObject.getString(dateKey);
                                    service_name = jsonRowObject.getString(serviceNameKey);
                                    mobile_no = jsonRowObject.getString(mobileNoKey);
                                    amount = jsonRowObject.getString(amountKey);
                                    status = jsonRowObject.getString(statusKey);
                                    logo_name = jsonRowObject.getString(logoNameKey);
                                    service_type = jsonRowObject.getString(serviceTypeKey);
                                    operator_id = jsonRowObject.getString(operatorIdKey);
                                    // Every row must carry the "OPRI" field; if it is missing,
                                    // getString throws and the catch shows the error dialog.
                                    suffix = jsonRowObject.getString(item_code_key);

                                    int resId;
                                    // The drawable name comes from the service type. "1" gives the
                                    // prefix "pr", "2" gives "d" and "3" gives "po", each followed
                                    // by the item code. For example, type "2" with item code "15"
                                    // gives "d15". An empty code or any other type falls back to
                                    // "imagenotavailable".
                                    if (suffix.length() >= 1) {
                                        switch (service_type) {
                                            case "1":
                                                imagename = "pr" + suffix;
                                                break;
                                            case "2":
                                                imagename = "d" + suffix;
                                                break;
                                            case "3":
                                                imagename = "po" + suffix;
                                                break;
                                            default:
                                                imagename = "imagenotavailable";
                                                break;
                                        }
                                    } else {
                                        imagename = "imagenotavailable";
                                    }
                                    // getIdentifier returns 0 when the package has no drawable
                                    // with that name, so a record can carry 0 as its image id.
                                    resId = getContext(OnlineDetailRequest.this).getResources().getIdentifier(imagename, "drawable", getContext(OnlineDetailRequest.this).getPackageName());
                                    record = new RechargeRecord();
                                    record.setTransactionNo(transaction_no);
                                    record.setDate(transaction_date);
                                    record.setServiceName(service_name);

                                    record.setMobileNo(mobile_no);
                                    record.setAmount(amount);
                                    record.setStatus(status);
                                    record.setImageResId(resId);
                                    record.setServiceId(suffix);
                                    record.setServiceType(service_type);
                                    record.setOperatorId(operator_id);
                                    record.setLogoName(logo_name);
                                    // RTDP and RTDR are fixed keys, not taken from the
                                    // constructor. A row that lacks either one throws before its
                                    // record is added.
                                    record.setDiscountPercent(jsonRowObject.getString("RTDP"));
                                    record.setDiscountAmount(jsonRowObject.getString("RTDR"));
                                    // Records go into the static list as they are parsed. If a
                                    // later row throws, earlier rows stay in the list but the
                                    // callback is skipped.
                                    detailList.add(record);
                                }

                            } else if ((messageValue instanceof JSONObject)) {
                                // A single object with any other status code adds nothing, and the
                                // callback still receives an empty list.
                                if (statusCode.equals("0")) {

                                    JSONObject jsonRowObject = mrResponse.getJSONObject("STMSG");
                                    transaction_no = jsonRowObject.getString(transactionNoKey);
                                    transaction_date = jsonRowObject.getString(dateKey);
                                    service_name = jsonRowObject.getString(serviceNameKey);
                                    mobile_no = jsonRowObject.getString(mobileNoKey);
                                    amount = jsonRowObject.getString(amountKey);
                                    status = jsonRowObject.getString(statusKey);
                                    logo_name = jsonRowObject.getString(logoNameKey);
                                    service_type = jsonRowObject.getString(serviceTypeKey);
                                    operator_id = jsonRowObject.getString(operatorIdKey);
                                    suffix = jsonRowObject.getString(item_code_key);

                                    int resId;
                                    // Same image-name rule as in the array branch.
                                    if (suffix.length() >= 1) {
                                        switch (service_type) {
                                            case "1":
                                                imagename = "pr" + suffix;
                                                break;
                                            case "2":
                                                imagename = "d" + suffix;
                                                break;
                                            case "3":
                                                imagename = "po" + suffix;
                                                break;
                                            default:
                                                imagename = "imagenotavailable";
                                                break;
                                        }
                                    } else {
                                        imagename = "imagenotavailable";
                                    }
                                    resId = getContext(OnlineDetailRequest.this).getResources().getIdentifier(imagename, "drawable", getContext(OnlineDetailRequest.this).getPackageName());

                                    record = new RechargeRecord();
                                    record.setTransactionNo(transaction_no);
                                    record.setDate(transaction_date);
                                    record.setServiceName(service_name);
                                    record.setMobileNo(mobile_no);
                                    record.setAmount(amount);
                                    record.setStatus(status);
                                    record.setImageResId(resId);
                                    record.setLogoName(logo_name);
                                    record.setServiceType(service_type);
                                    record.setServiceId(suffix);
                                    record.setOperatorId(operator_id);
                                    record.setDiscountPercent(jsonRowObject.getString("RTDP"));
                                    record.setDiscountAmount(jsonRowObject.getString("RTDR"));
                                    detailList.add(record);
                                }

                            } else {
                                SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                            }
                            // Reached for every STMSG shape, so the callback runs even when the
                            // list is empty.
                            BasePage.dismissProgressDialog();
                            callback.onLoaded(detailList);
                        } catch (Exception e) {

                            e.printStackTrace();

                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getContext(OnlineDetailRequest.this), "941  " + getContext(OnlineDetailRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);

                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(getContext(OnlineDetailRequest.this), "941  " + getContext(OnlineDetailRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyLog.d("941","Error: " + volleyError.getMessage());
                    Crashlytics.logException(volleyError);
                    BasePage.dismissProgressDialog();
                    // The message text comes from page.buildErrorMessage, so init must already
                    // have set page when a network error is delivered.
                    BasePage.showErrorDialog(getContext(OnlineDetailRequest.this), page.buildErrorMessage(getContext(OnlineDetailRequest.this), "941", volleyError), DrawableIds.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    // requestBody is static, so the bytes sent are whatever the most recent
                    // sendRequest of any instance stored before Volley reads the body.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };

            // With one allowed retry, Volley makes at most two attempts, starting from
            // AppConfig.timeout milliseconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "OnlineDetail_Req");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * methodName is the SOAP action name. It is stored statically and the shared list is replaced, so
     * any list handed to an earlier callback is no longer filled.
     */
    public void init(String methodName) {
        this.methodName = methodName;
        page = new BasePage();
        detailList = new ArrayList<>();
        detailList.clear();
        // Shown before the request is queued, so the dismissProgressDialog calls in each reply and
        // error path close it.
        BasePage.showProgressDialog(context);
        sendRequest();
    }

    /**
     * Lets the anonymous listeners reach the owning instance's context for resources, the package
     * name and dialogs.
     */
    public static Context getContext(OnlineDetailRequest loader) {
        return loader.context;
    }
}
