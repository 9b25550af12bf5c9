/*
 * Fetches a list of top-up requests from the SOAP service and turns the JSON inside the reply into
 * TopupRequestItem groups for a TopupCallback. start records the SOAP method name, shows the
 * shared progress dialog and calls send. send builds the envelope and queues a Volley POST. The
 * response listener parses MRRESP and hands the list to the callback, and every failure path
 * closes the dialog and shows an error instead. The JSON key names and the parsed row values live
 * in static fields, so all instances share them and the last constructor call or parsed row wins.
 */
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

public class TopupRequest2 {
    public Context context;
    /**
     * The static key-name fields are set by the constructor and read inside the response listener,
     * so they hold whatever the most recently constructed instance supplied at the moment the
     * reply is parsed.
     */
    public static String firmNameKey;
    public static String orderIdKey;
    public static String orderAmountKey;
    public static String memberCodeKey;
    public static String topupAmountKey;
    public static String bankNameKey;
    public static String paymentModeKey;
    public static String discountPercentKey;
    public static String discountAmountKey;
    public static String orderDateKey;
    public static String walletKey;
    public static String requestDetailKey;
    /**
     * Receives the parsed list only after a parse that completes; it is never called on network
     * errors, empty replies or JSON failures.
     */
    public TopupCallback callback;
    public static String methodName;
    public static String requestXml;
    public BasePage basePage;
    /**
     * Scratch values for the row being parsed; after the loop they still hold the values of the
     * last row.
     */
    public static String orderAmount;
    public static String memberCode;
    public static String topupAmount;
    public static String bankName;
    public static String paymentMode;
    public static String discountPercent;
    public static String discountAmount;
    public static String orderDate;
    /**
     * Replaced with a new list on each send; the callback receives this same list object.
     */
    public static ArrayList<TopupRequestItem> transactions;
    public static String requestPayload;
    public TopupRequestItem group;
    public TopupItem item;
    public ArrayList<TopupItem> items;
    public JSONObject rootJson;
    public JSONObject mrResp;
    public Object stMsg;
    /**
     * Raw text of the latest reply, kept statically; the parser reads this field rather than the
     * listener argument.
     */
    public static String responseText = "";
    public static String firmName;
    public static String orderId;
    public static String requestDetail;
    public static String wallet;

    /**
     * The parameters after cb are stored as JSON key names. For example, orderAmountKey is later
     * used as the key read into orderAmount. firmNameKey and orderIdKey are also key names, for the
     * firm name and the order id.
     */
    public TopupRequest2(Context ctx, TopupCallback cb, String firmNameKey, String orderIdKey, String orderAmountKey,
                         String memberCodeKey, String topupAmountKey, String bankNameKey, String paymentModeKey,
                         String discountPercentKey, String discountAmountKey, String orderDateKey,
                         String walletKey, String requestDetailKey) {
        context = ctx;
        callback = cb;
        // Because these assignments go to static fields, constructing another instance changes the
        // keys used for any reply that is still waiting to be parsed for an earlier one.
        TopupRequest2.firmNameKey = firmNameKey;
        TopupRequest2.orderIdKey = orderIdKey;
        TopupRequest2.orderAmountKey = orderAmountKey;
        TopupRequest2.memberCodeKey = memberCodeKey;
        TopupRequest2.topupAmountKey = topupAmountKey;
        TopupRequest2.bankNameKey = bankNameKey;
        TopupRequest2.paymentModeKey = paymentModeKey;
        TopupRequest2.discountPercentKey = discountPercentKey;
        TopupRequest2.discountAmountKey = discountAmountKey;
        TopupRequest2.orderDateKey = orderDateKey;
        TopupRequest2.walletKey = walletKey;
        TopupRequest2.requestDetailKey = requestDetailKey;
    }

    public void send() {
        // A fresh list per send, so rows from an earlier reply are not carried into this reply's
        // callback.
        transactions = new ArrayList<TopupRequestItem>();

        // The request payload does not depend on any constructor value. Only the methodName from start
        // is added to the envelope.
        requestPayload = RequestBuilder.buildGetTransferLimitRequest();

        // methodName is static and set in start. Calling send directly reuses whatever methodName was set
        // last.
        requestXml = BasePage.buildSoapRequest(requestPayload, methodName);

        try {
            // The base URL is joined directly to the service path, with no separator added here.
            String endpoint = AppConfig.getBaseUrl() + "service.asmx";

            Request<String> volleyReq = new StringRequest(
                    Request.Method.POST,
                    endpoint,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String responseXML) {
                            // The same "541" code also prefixes every error dialog from this
                            // loader.
                            Log.d("541", responseXML);

                            // Once a reply arrives, other requests still queued under this tag are
                            // cancelled, and Volley does not deliver cancelled requests, so
                            // overlapping sends do not also reach this parser.
                            AppController.getInstance().getRequestQueue().cancelAll("TopupRequest_Req");

                            responseText = responseXML;
                            // Null or empty text skips parsing and the callback; the dialog is
                            // dismissed and the error is shown.
                            if (responseXML != null && !responseXML.isEmpty()) {


                                // The JSON is cut out of the SOAP text from the first "{" up to
                                // and including the last "}". For a reply such as
                                // <r>{"MRRESP":{...}}</r>, only the braces part is kept. If the
                                // reply has no "{", indexOf returns -1, substring throws
                                // StringIndexOutOfBoundsException and the general catch below
                                // shows the error dialog.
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
                                    // STCODE is stored in SessionStore before any branch, so it is
                                    // recorded even if reading the rows fails later.
                                    SessionStore.setStatusCode(resCode);


// 3️⃣ Get STMSG
                                    stMsg = mrResp.get("STMSG");

// 4️⃣ Handle STMSG types
                                    if (stMsg instanceof JSONArray) {
                                        // Array of transaction objects
                                        JSONArray jsonArray = mrResp.getJSONArray("STMSG");
                                        // The array branch does not check STCODE. Every element
                                        // becomes its own group that holds exactly one item, so an
                                        // STMSG array of three rows yields three TopupRequestItem
                                        // entries, each with a one-element item list.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject row = jsonArray.getJSONObject(i);

                                            // A new item list for each row, so each group owns its
                                            // own list.
                                            items = new ArrayList<TopupItem>();

                                            // getString throws JSONException when a key is absent,
                                            // and that ends the whole parse. Groups already added
                                            // stay in the list, but the callback is not reached
                                            // and the error dialog is shown.
                                            firmName = row.getString(firmNameKey);
                                            orderId = row.getString(orderIdKey);
                                            orderAmount = row.getString(orderAmountKey);
                                            memberCode = row.getString(memberCodeKey);
                                            topupAmount = row.getString(topupAmountKey);
                                            bankName = row.getString(bankNameKey);
                                            paymentMode = row.getString(paymentModeKey);
                                            discountPercent = row.getString(discountPercentKey);
                                            discountAmount = row.getString(discountAmountKey);
                                            orderDate = row.getString(orderDateKey);
                                            requestDetail = row.getString(requestDetailKey);
                                            wallet = row.getString(walletKey);

                                            group = new TopupRequestItem();
                                            item = new TopupItem();

                                            item.setOrderId(orderId);
                                            item.setAmount(orderAmount);
                                            item.setMemberCode(memberCode);
                                            item.setTopup(topupAmount);
                                            item.setBankName(bankName);
                                            // The item's payment mode is filled from the value
                                            // read under paymentModeKey, and its request detail (the
                                            // wallet type) from the value read under requestDetailKey.
                                            item.setPaymentMode(paymentMode);
                                            item.setDiscountPercent(discountPercent);
                                            item.setDiscountAmount(discountAmount);
                                            item.setDate(orderDate);
                                            item.setDate(orderDate);
                                            item.setDate(orderDate);
                                            item.setRequestDetail(requestDetail);
                                            item.setWallet(wallet);
                                            // FILE is a fixed key read with getInt, so its value
                                            // must be a number or a numeric string; otherwise a
                                            // JSONException ends the parse.
                                            item.setReceiptFlag(row.getInt("FILE"));


                                            items.add(item);

                                            // Main transaction object
                                            group.setFirmName(firmName);
                                            // The group amount reuses the value read under
                                            // orderAmountKey, the same value given to the item.
                                            group.setAmount(orderAmount);
                                            group.setItems(items);

                                            transactions.add(group);
                                        }
                                    } else if (stMsg instanceof JSONObject) {
                                        // Single transaction object
                                        if (resCode.equals("0")) {
                                            // A single STMSG object is handled like a one-row
                                            // list, but only when STCODE is "0". With any other
                                            // code nothing is added and, unlike the fallback
                                            // branch, no status message is stored.
                                            JSONObject row = mrResp.getJSONObject("STMSG");

                                            items = new ArrayList<TopupItem>();

                                            firmName = row.getString(firmNameKey);
                                            orderId = row.getString(orderIdKey);
                                            orderAmount = row.getString(orderAmountKey);
                                            memberCode = row.getString(memberCodeKey);
                                            topupAmount = row.getString(topupAmountKey);
                                            bankName = row.getString(bankNameKey);
                                            paymentMode = row.getString(paymentModeKey);
                                            discountPercent = row.getString(discountPercentKey);
                                            discountAmount = row.getString(discountAmountKey);
                                            orderDate = row.getString(orderDateKey);
                                            requestDetail = row.getString(requestDetailKey);
                                            wallet = row.getString(walletKey);

                                            group = new TopupRequestItem();
                                            item = new TopupItem();

                                            item.setOrderId(orderId);
                                            item.setAmount(orderAmount);
                                            item.setMemberCode(memberCode);
                                            item.setTopup(topupAmount);
                                            item.setBankName(bankName);
                                            item.setPaymentMode(paymentMode);
                                            item.setDiscountPercent(discountPercent);
                                            item.setDiscountAmount(discountAmount);
                                            item.setDate(orderDate);
                                            item.setDate(orderDate);
                                            item.setDate(orderDate);
                                            item.setRequestDetail(requestDetail);
                                            item.setWallet(wallet);
                                            item.setReceiptFlag(row.getInt("FILE"));


                                            items.add(item);

                                            // Main transaction object
                                            group.setFirmName(firmName);
                                            group.setAmount(orderAmount);
                                            group.setItems(items);

                                            transactions.add(group);

                                        }
                                    } else {
                                        // Fallback for any other STMSG type
                                        String msg = mrResp.getString("STMSG");
                                        // Any other STMSG value, such as a plain string, is stored
                                        // as the status message and no rows are added.
                                        SessionStore.setStatusMessage(msg);
                                    }

// 5️⃣ Dismiss progress and call callback
                                    BasePage.dismissProgressDialog();
                                    // The callback runs after all three branches, even with an
                                    // empty list, so callers tell success from a server message by
                                    // the list size and the SessionStore values.
                                    callback.onLoaded(transactions);


                                } catch (JSONException e) {
                                    // Both catch blocks end the same way: the dialog is closed, a
                                    // generic error with the "541" prefix is shown, and the
                                    // callback is not invoked.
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
                            // Volley routes connection failures, timeouts after the retry and
                            // non-2xx HTTP statuses here instead of to onResponse.
                            VolleyLog.d("541", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            // handle error
                            BasePage.dismissProgressDialog();

                            // basePage is created in start, and this handler calls
                            // buildErrorMessage on it.
                            String finalMsg = basePage.buildErrorMessage(context, "541", error);

                            BasePage.showErrorDialog(context, finalMsg, DrawableIds.error);
                        }
                    }
            ) {

                @Override
                public byte[] getBody() {
                    // The static requestXml is read when Volley asks for the body, not captured
                    // when the request is created, so a later send that replaces it before
                    // dispatch changes what is posted. getBytes uses the platform default charset.
                    return requestXml.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // This is the SOAP 1.2 media type, matching the envelope built by
                    // buildSoapRequest.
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

            // The request is queued under the tag that onResponse cancels. With a backoff
            // multiplier of 1.0, Volley adds the full current timeout before its single retry, so
            // a timeout of T ms gives a first attempt of T and a retry of 2T.
            AppController.getInstance().addToRequestQueue(volleyReq, "TopupRequest_Req");
        } catch (Exception ex) {
            // Failures while building or queueing the request are only logged here and sent to
            // Crashlytics; no callback fires.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Entry point. It sets the static methodName that send places in the envelope and opens the
     * progress dialog that the response handlers close.
     */
    public void start(String method) {

        // This must come before send, which reads methodName from the static field while building
        // the envelope.
        methodName = method;

        basePage = new BasePage();
        // The dialog opened here is closed by whichever response path runs: success, JSON failure,
        // empty reply or network error.
        BasePage.showProgressDialog(context);
        send();

    }
}
