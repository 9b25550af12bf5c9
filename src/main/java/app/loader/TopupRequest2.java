package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources.model.TopupItem;
import app.resources.model.TopupRequestItem;
import app.callback2.TopupCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the transfer-limit data and parses the JSON in the SOAP response into TopupRequestItem
 * entries for the TopupCallback. The fields are static and shared across instances.
 */
public class TopupRequest2 {
    public Context context;
    public static String agentId;
    public static String agentPin;
    public static String sessionKey;
    public static String deviceId;
    public static String imei;
    public static String serviceKey;
    public static String operatorKey;
    public static String amountKey;
    public static String dateKey;
    public static String payerKey;
    public static String txnRef;
    public static String lastTxnId;
    public TopupCallback callback;
    public static String token;
    public static String requestXml;
    public BasePage basePage;
    public static String status;
    public static String amount;
    public static String refNo;
    public static String circle;
    public static String ackNo;
    public static String statusText;
    public static String remarkText;
    public static String statusValue;
    public static ArrayList<TopupRequestItem> transactions;
    public static String requestId;
    public TopupRequestItem group;
    public TopupItem item;
    public ArrayList<TopupItem> items;
    public JSONObject rootJson;
    public JSONObject mrResp;
    public Object stMsg;
    public static String responseText = "";
    public static String operatorId;
    public static String mobileNo;
    public static String customerName;
    public static String receiptNo;

    /**
     * The parameters after loginPin are stored as JSON key names. For example, serviceType becomes
     * sessionKey and is later used as the key read into status. userId and loginPin are also used
     * as key names, for the operator id and the mobile number.
     */
    public TopupRequest2(Context ctx, TopupCallback cb, String userId, String loginPin, String serviceType,
                         String channelId, String mode, String agentCode, String requestId,
                         String externalRef, String deviceInfo, String deviceList,
                         String sequenceVal, String circleVal) {
        context = ctx;
        callback = cb;
        agentId = userId;
        agentPin = loginPin;
        sessionKey = serviceType;
        deviceId = channelId;
        imei = mode;
        serviceKey = agentCode;
        operatorKey = requestId;
        amountKey = externalRef;
        dateKey = deviceInfo;
        payerKey = deviceList;
        txnRef = sequenceVal;
        lastTxnId = circleVal;
    }

    public void send() {
        // Every send starts with a new list, so a list already delivered to a callback is not
        // modified afterwards.
        transactions = new ArrayList<TopupRequestItem>();

        // The request payload does not depend on any constructor value. Only the token from start
        // is added to the envelope.
        requestId = RequestBuilder.buildGetTransferLimitRequest();

        // token is static and set in start. Calling send directly reuses whatever token was set
        // last.
        requestXml = BasePage.buildSoapRequest(requestId, token);

        try {
            String endpoint = AppConfig.getBaseUrl() + "service.asmx";

            Request<String> volleyReq = new StringRequest(
                    Request.Method.POST,
                    endpoint,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseXML) {
                            Log.d("541", responseXML);

                            // Cancels other requests with this tag so that only this response is
                            // delivered.
                            AppController.getInstance().getRequestQueue().cancelAll("TopupRequest_Req");

                            responseText = responseXML;
                            // Null or empty text skips parsing and the callback; the dialog is
                            // dismissed and the error is shown.
                            if (responseXML != null && !responseXML.isEmpty()) {


                                // Takes the text from the first "{" to the last "}". A response
                                // without braces throws here and lands in the generic catch.
                                try {
                                    // Start from first "{" and end at last "}"
                                    JSONObject jsonObject = new JSONObject(
                                            responseText.substring(
                                                    responseText.indexOf("{"),
                                                    responseText.lastIndexOf("}") + 1
                                            )
                                    );
                                    Log.d("jsonObject  group2", "" + jsonObject);


                                    rootJson = jsonObject;

// 1️⃣ Get MRRESP object
                                    mrResp = rootJson.getJSONObject("MRRESP");

// 2️⃣ Get response code
                                    String resCode = mrResp.getString("STCODE");
                                    SessionStore.setStatusCode(resCode);


// 3️⃣ Get STMSG
                                    stMsg = mrResp.get("STMSG");

// 4️⃣ Handle STMSG types
                                    if (stMsg instanceof JSONArray) {
                                        // Array of transaction objects
                                        JSONArray jsonArray = mrResp.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject textile = jsonArray.getJSONObject(i);

                                            // Each record becomes a group holding a one-item list.
                                            items = new ArrayList<TopupItem>();

                                            // Each value is read under the key name held in the
                                            // matching static field. A missing key throws and
                                            // aborts the whole response.
                                            operatorId = textile.getString(agentId);
                                            mobileNo = textile.getString(agentPin);
                                            status = textile.getString(sessionKey);
                                            amount = textile.getString(deviceId);
                                            refNo = textile.getString(imei);
                                            circle = textile.getString(serviceKey);
                                            ackNo = textile.getString(operatorKey);
                                            statusText = textile.getString(amountKey);
                                            remarkText = textile.getString(dateKey);
                                            statusValue = textile.getString(payerKey);
                                            customerName = textile.getString(lastTxnId);
                                            receiptNo = textile.getString(txnRef);

                                            group = new TopupRequestItem();
                                            item = new TopupItem();

                                            item.setOrderId(mobileNo);
                                            item.setAmount(status);
                                            item.setMemberCode(amount);
                                            item.setTopup(refNo);
                                            item.setBankName(circle);
                                            // The item's payment mode is filled from the value
                                            // read under operatorKey, and its request detail (the
                                            // wallet type) from the value read under lastTxnId.
                                            item.setPaymentMode(ackNo);
                                            item.setDiscountPercent(statusText);
                                            item.setDiscountAmount(remarkText);
                                            item.setDate(statusValue);
                                            item.setDate(statusValue);
                                            item.setDate(statusValue);
                                            item.setRequestDetail(customerName);
                                            item.setWallet(receiptNo);
                                            // FILE must be present and convertible to an int, or a
                                            // JSONException aborts the whole response.
                                            item.setReceiptFlag(textile.getInt("FILE"));


                                            items.add(item);

                                            // Main transaction object
                                            group.setFirmName(operatorId);
                                            group.setAmount(status);
                                            group.setItems(items);

                                            // A group is added only after its fields are read
                                            // successfully.
                                            transactions.add(group);
                                        }
                                    } else if (stMsg instanceof JSONObject) {
                                        // Single transaction object
                                        if (resCode.equals("0")) {
                                            JSONObject textile = mrResp.getJSONObject("STMSG");

                                            items = new ArrayList<TopupItem>();

                                            operatorId = textile.getString(agentId);
                                            mobileNo = textile.getString(agentPin);
                                            status = textile.getString(sessionKey);
                                            amount = textile.getString(deviceId);
                                            refNo = textile.getString(imei);
                                            circle = textile.getString(serviceKey);
                                            ackNo = textile.getString(operatorKey);
                                            statusText = textile.getString(amountKey);
                                            remarkText = textile.getString(dateKey);
                                            statusValue = textile.getString(payerKey);
                                            customerName = textile.getString(lastTxnId);
                                            receiptNo = textile.getString(txnRef);

                                            group = new TopupRequestItem();
                                            item = new TopupItem();

                                            item.setOrderId(mobileNo);
                                            item.setAmount(status);
                                            item.setMemberCode(amount);
                                            item.setTopup(refNo);
                                            item.setBankName(circle);
                                            item.setPaymentMode(ackNo);
                                            item.setDiscountPercent(statusText);
                                            item.setDiscountAmount(remarkText);
                                            item.setDate(statusValue);
                                            item.setDate(statusValue);
                                            item.setDate(statusValue);
                                            item.setRequestDetail(customerName);
                                            item.setWallet(receiptNo);
                                            item.setReceiptFlag(textile.getInt("FILE"));


                                            items.add(item);

                                            // Main transaction object
                                            group.setFirmName(operatorId);
                                            group.setAmount(status);
                                            group.setItems(items);

                                            transactions.add(group);

                                        }
                                    } else {
                                        // Fallback for any other STMSG type
                                        String msg = mrResp.getString("STMSG");
                                        SessionStore.setStatusMessage(msg);
                                    }

// 5️⃣ Dismiss progress and call callback
                                    BasePage.dismissProgressDialog();
                                    callback.onLoaded(transactions);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "541  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                    e.printStackTrace();
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "541  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                                }
                            } else {
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "541  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("541", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            // handle error
                            BasePage.dismissProgressDialog();

                            // basePage is created in start, so send relies on start having run
                            // first.
                            String finalMsg = basePage.buildErrorMessage(context, "541", error);

                            BasePage.showErrorDialog(context, finalMsg, DrawableIds.error);
                        }
                    }
            ) {

                @Override
                public byte[] getBody() {
                    // Raw SOAP envelope sent as the body, using the platform default charset.
                    return requestXml.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Timeout + one retry
            volleyReq.setRetryPolicy(
                    new DefaultRetryPolicy(
                            AppConfig.timeout,          // timeout (ms)
                            1,                 // retry count
                            1.0F
                    )
            );

            AppController.getInstance().addToRequestQueue(volleyReq, "TopupRequest_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Entry point. It sets the static token that send places in the envelope and opens the
     * progress dialog that the response handlers close.
     */
    public void start(String tokenValue) {

        token = tokenValue;

        basePage = new BasePage();
        BasePage.showProgressDialog(context);
        send();

    }
}
