/*
 * Loads a transaction report for a date range from the SOAP service and turns the JSON inside the
 * reply into TopupGroup entries for an OnListLoaded callback. start stores the method name, resets
 * the shared list, shows the progress dialog and calls sendRequest. sendRequest builds the
 * envelope from the dates and filters, cancels older requests with the same tag and queues a
 * Volley POST. The listener reads MRRESP, records STCODE and either the rows or the server
 * message, then closes the dialog and calls the callback; network and parse failures show a "441"
 * error dialog instead. Key names, dates and row values are static, and each row value passes
 * through the static setters and getters.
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
import app.resources.model.TopupGroup;
import app.resources.model.TopupItem;
import app.callback2.OnListLoaded;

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

public class TransactionRequest {

    public Context context;
    /**
     * fromDate and toDate are static, so a newer instance replaces the range used by any request
     * built after it.
     */
    public static String fromDate;
    public static String toDate;
    /**
     * statusFilter, payMode and walletType are per instance and go straight into
     * buildTransferListRequest.
     */
    public int statusFilter;
    public static String txnIdKey;
    public static String receiptNoKey;
    public static String customerNameKey;
    public static String accountNoKey;
    public static String billAmountKey;
    public static String orderIdKey;
    public OnListLoaded callback;
    public static String methodName;
    /**
     * Holds the raw text of the latest reply; the parser reads it back through getLastResponse.
     */
    public static String lastResponse = "";
    public static String requestXml;
    public static String txnId;
    public static String receiptNo;
    public static String customerName;
    public static String accountNo;
    public static String billAmount;
    public static String orderId;
    public static String operatorId;
    /**
     * Set from TOTALAMT only when STCODE is "0" and STMSG holds rows; otherwise it keeps its
     * earlier value.
     */
    public static String totalAmount;
    /**
     * This is the only key not supplied by the constructor, so every row must contain "WTN" or the
     * parse stops with a JSONException.
     */
    public static String operatorIdKey = "WTN";
    public int payMode;
    public int walletType = 1;
    // Parsed transactions, handed to the callback
    public static ArrayList<TopupGroup> transactions;
    /**
     * Created in start; the error listener uses it to build the message text.
     */
    public BasePage basePage;
    public JSONObject mrResp;
    public Object stMsg;
    public TopupGroup transaction;
    public TopupItem transactionItem;
    public ArrayList<TopupItem> items;
    public JSONObject rootJson;

    /**
     * Stores the request parameters. The string arguments other than the login values are later
     * used as JSON key names when each transaction object is read, so they must match the server's
     * field names exactly. payModeVal is stored in payMode and walletTypeVal in
     * walletType.
     */
    public TransactionRequest(Context ctx, OnListLoaded cb,
                              String fromDateVal, String toDateVal, int statusVal,
                              String txnIdKeyVal, String receiptNoKeyVal,
                              String customerNameKeyVal, String accountNoKeyVal, String billAmountKeyVal,
                              String orderIdKeyVal, String statusKeyVal, int payModeVal, int walletTypeVal) {
        context = ctx;
        fromDate = fromDateVal;
        toDate = toDateVal;
        txnIdKey = txnIdKeyVal;
        receiptNoKey = receiptNoKeyVal;
        customerNameKey = customerNameKeyVal;
        accountNoKey = accountNoKeyVal;
        billAmountKey = billAmountKeyVal;
        orderIdKey = orderIdKeyVal;
        // statusKeyVal is not stored: the operator id keeps the "WTN" key, which holds the
        // wallet that the report shows.
        callback = cb;
        statusFilter = statusVal;
        payMode = payModeVal;
        walletType = walletTypeVal;

    }

    public static String getLastResponse() {
        return lastResponse;
    }

    /**
     * Returns the value it stored so the call can be used as an expression; onResponse only uses
     * it as a statement.
     */
    public static String setLastResponse(String val) {
        lastResponse = val;
        return lastResponse;
    }

    /**
     * The row parser writes each value through a static setter and reads it back at once through
     * the getter, so after parsing these statics hold the last row's data.
     */
    public static String getTxnId() {
        return txnId;
    }

    public static String getBillAmountKey() {
        return billAmountKey;
    }

    public static String setTxnId(String val) {
        txnId = val;
        return txnId;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static String setOrderId(String val) {
        orderId = val;
        return orderId;
    }

    public static String getOrderIdKey() {
        return orderIdKey;
    }

    public static String getOperatorId() {
        return operatorId;
    }

    public static String setOperatorId(String val) {
        operatorId = val;
        return operatorId;
    }

    public static String getOperatorIdKey() {
        return operatorIdKey;
    }

    /**
     * Static accessor through which the anonymous listeners reach this instance's context by
     * passing TransactionRequest.this.
     */
    public static Context getContext(TransactionRequest instance) {
        return instance.context;
    }

    public static String getRequestXml() {
        return requestXml;
    }

    public static String getTxnIdKey() {
        return txnIdKey;
    }

    public static String getReceiptNo() {
        return receiptNo;
    }

    public static String setReceiptNo(String val) {
        receiptNo = val;
        return receiptNo;
    }

    public static String getReceiptNoKey() {
        return receiptNoKey;
    }

    public static String getCustomerName() {
        return customerName;
    }

    public static String setCustomerName(String val) {
        customerName = val;
        return customerName;
    }

    public static String getCustomerNameKey() {
        return customerNameKey;
    }

    public static String getAccountNo() {
        return accountNo;
    }

    public static String setAccountNo(String val) {
        accountNo = val;
        return accountNo;
    }

    public static String getAccountNoKey() {
        return accountNoKey;
    }

    public static String getBillAmount() {
        return billAmount;
    }

    public static String setBillAmount(String val) {
        billAmount = val;
        return billAmount;
    }

    /**
     * Fire-and-forget request. Results are stored in static transactions list.
     * Caller receives list via OnListLoaded callback.
     */
    public void start(String methodVal) {
        // The methodName is stored statically and read by sendRequest when the SOAP envelope is built, so
        // it must be set before that call.
        methodName = methodVal;
      basePage = new BasePage();
            // The list is reset here rather than in sendRequest, so calling sendRequest again
            // without start adds to the previous results.
            transactions = new ArrayList<TopupGroup>();
            transactions.clear();
            // The dialog opened here is closed by every response path: success, parse failure,
            // empty reply or network error.
            BasePage.showProgressDialog(context);
            sendRequest();

    }

    public void sendRequest() {
        // The body depends on the date range, status filter, pay mode and wallet type; the
        // envelope wraps it with the methodName set in start.
        requestXml = BasePage.buildSoapRequest(
                RequestBuilder.buildTransferListRequest(fromDate, toDate, statusFilter, payMode, walletType), methodName);
        try {
            // The base URL is joined directly to the service path, with no separator added here.
            String endpointUrl = AppConfig.getBaseUrl() + "service.asmx";
            // The request built here gets one retry with a backoff multiplier of 1.0. Volley adds
            // the full current timeout before the retry, so a timeout of T ms gives a first
            // attempt of T and a retry of 2T.
            Request<String> volleyReq = new StringRequest(Request.Method.POST, endpointUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The same "441" code also prefixes every error dialog from this loader.
                    Log.d("441", response);
                    setLastResponse(response);

                    // If the response is null or empty, nothing is parsed, the callback is not
                    // invoked, the dialog is dismissed and the error dialog is shown.
                    if (getLastResponse() != null && !getLastResponse().isEmpty()) {
                        // The JSON is cut from the first "{" up to and including the last "}",
                        // which strips the SOAP wrapper around something like {"MRRESP":{...}}.
                        // With no "{" in the reply, indexOf gives -1, substring throws
                        // StringIndexOutOfBoundsException and the general catch shows the error
                        // dialog.
                        try {
                            // Start from first "{" and end at last "}"
                            JSONObject jsonObject = new JSONObject(
                                    getLastResponse().substring(
                                            getLastResponse().indexOf("{"),
                                            getLastResponse().lastIndexOf("}") + 1
                                    )
                            );
                            Log.d("jsonObject  group2", "" + jsonObject);



                            rootJson = jsonObject;

// 1️⃣ Get MRRESP object
                            mrResp = rootJson.getJSONObject("MRRESP");

// 2️⃣ Get response code
                            String resCode = mrResp.getString("STCODE");
                            // STCODE is stored before any branch, so it is recorded even when
                            // reading the rows fails later.
                            SessionStore.setStatusCode(resCode);


// 3️⃣ Get STMSG
                            stMsg = mrResp.get("STMSG");

// 4️⃣ Handle STMSG types
                            if (stMsg instanceof JSONArray) {
                                // Array of transaction objects
                                if (resCode.equals("0")) {
                                    // On success TOTALAMT is required: getString throws if it is
                                    // absent, and the error dialog then takes the place of the
                                    // callback.
                                    totalAmount = mrResp.getString("TOTALAMT");
                                    JSONArray jsonArray = mrResp.getJSONArray("STMSG");
                                    // Each array element becomes one TopupGroup holding a single
                                    // TopupItem, so three rows give three groups.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject row = jsonArray.getJSONObject(i);

                                        items = new ArrayList<TopupItem>();

                                        // These keys come from the constructor and must match the
                                        // server's field names; a missing one throws and ends the
                                        // parse with rows already added but no callback.
                                        setTxnId(row.getString(getTxnIdKey()));
                                        setReceiptNo(row.getString(getReceiptNoKey()));
                                        setCustomerName(row.getString(getCustomerNameKey()));
                                        setAccountNo(row.getString(getAccountNoKey()));
                                        setBillAmount(row.getString(getBillAmountKey()));
                                        setOrderId(row.getString(getOrderIdKey()));
                                        setOperatorId(row.getString(getOperatorIdKey()));

                                        transaction = new TopupGroup();
                                        transactionItem = new TopupItem();

                                        transactionItem.setTxnId(getTxnId());
                                        transactionItem.setReceiptNo(getReceiptNo());
                                        transactionItem.setCustomerName(getCustomerName());
                                        transactionItem.setAccountNo(getAccountNo());
                                        transactionItem.setBillAmount(getBillAmount());
                                        transactionItem.setOrderId(getOrderId());
                                        transactionItem.setOperatorId(getOperatorId());
                                        // STATUS and REMARKS are fixed keys that every row must
                                        // carry; PAYER below is the only field read only when
                                        // present.
                                        transactionItem.setStatus(row.getString("STATUS"));
                                        transactionItem.setRemarks(row.getString("REMARKS"));

                                        // Optional field
                                        if (row.has("PAYER")) {
                                            transactionItem.setPayer(row.getString("PAYER"));
                                        }

                                        items.add(transactionItem);

                                        // Main transaction object
                                        transaction.setReceiptNo(getReceiptNo());
                                        // The group copies the receipt, id, customer, remarks and
                                        // bill amount of its one item, but not the account number,
                                        // order id, operator id or status.
                                        transaction.setTxnId(getTxnId());
                                        transaction.setCustomerName(getCustomerName());
                                        transaction.setRemarks(row.getString("REMARKS"));
                                        transaction.setBillAmount(getBillAmount());
                                        transaction.setItems(items);

                                        transactions.add(transaction);
                                    }
                                } else {
                                    // With a non-zero code the STMSG value is kept as the status
                                    // message and no rows are added.
                                    String errorMsg = mrResp.getString("STMSG");
                                    SessionStore.setStatusMessage(errorMsg);
                                }
                            } else if (stMsg instanceof JSONObject) {
                                // Single transaction object
                                if (resCode.equals("0")) {
                                    // A single STMSG object is handled like a one-element array
                                    // under the same STCODE "0" check.
                                    JSONObject row = mrResp.getJSONObject("STMSG");

                                    totalAmount = mrResp.getString("TOTALAMT");
                                    items = new ArrayList<TopupItem>();

                                    setTxnId(row.getString(getTxnIdKey()));
                                    setReceiptNo(row.getString(getReceiptNoKey()));
                                    setCustomerName(row.getString(getCustomerNameKey()));
                                    setAccountNo(row.getString(getAccountNoKey()));
                                    setBillAmount(row.getString(getBillAmountKey()));
                                    setOrderId(row.getString(getOrderIdKey()));
                                    setOperatorId(row.getString(getOperatorIdKey()));

                                    transaction = new TopupGroup();
                                    transactionItem = new TopupItem();

                                    transactionItem.setTxnId(getTxnId());
                                    transactionItem.setReceiptNo(getReceiptNo());
                                    transactionItem.setCustomerName(getCustomerName());
                                    transactionItem.setAccountNo(getAccountNo());
                                    transactionItem.setBillAmount(getBillAmount());
                                    transactionItem.setOrderId(getOrderId());
                                    transactionItem.setOperatorId(getOperatorId());
                                    transactionItem.setStatus(row.getString("STATUS"));
                                    transactionItem.setRemarks(row.getString("REMARKS"));

                                    // Optional field
                                    if (row.has("PAYER")) {
                                        transactionItem.setPayer(row.getString("PAYER"));
                                    }

                                    items.add(transactionItem);

                                    // Main transaction object
                                    transaction.setReceiptNo(getReceiptNo());
                                    transaction.setCustomerName(getCustomerName());
                                    transaction.setRemarks(row.getString("REMARKS"));
                                    transaction.setBillAmount(getBillAmount());
                                    transaction.setTxnId(getTxnId());
                                    transaction.setItems(items);

                                    transactions.add(transaction);

                                } else {
                                    String errorMsg = mrResp.getString("STMSG");
                                    SessionStore.setStatusMessage(errorMsg);
                                }
                            } else {
                                // Fallback for any other STMSG type
                                String msg = mrResp.getString("STMSG");
                                // Here STCODE is not checked: any STMSG that is neither an array
                                // nor an object becomes the status message.
                                SessionStore.setStatusMessage(msg);
                            }

// 5️⃣ Dismiss progress and call callback
                            BasePage.dismissProgressDialog();
                            // The callback runs after every branch, including with an empty list,
                            // so callers use the list size and SessionStore to tell rows from a
                            // server message.
                            callback.onLoaded(transactions);


                        } catch (JSONException e) {
                            // Both catch blocks close the dialog and show the generic "441" error;
                            // the callback is not invoked.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getContext(TransactionRequest.this), "441  " + getContext(TransactionRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getContext(TransactionRequest.this), "441  " + getContext(TransactionRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(getContext(TransactionRequest.this), "441  " + getContext(TransactionRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley routes connection failures, timeouts after the retry and non-2xx HTTP
                    // statuses here instead of to onResponse.
                    VolleyLog.d("441", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    // handle error
                    BasePage.dismissProgressDialog();

                    // basePage comes from start; this handler calls buildErrorMessage on it.
                    String finalMsg = basePage.buildErrorMessage(getContext(TransactionRequest.this), "441", error);

                    BasePage.showErrorDialog(getContext(TransactionRequest.this), finalMsg, DrawableIds.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    // The static requestXml is read when Volley asks for the body, so a later
                    // sendRequest that replaces it before dispatch changes what is posted.
                    // getBytes uses the platform default charset.
                    return getRequestXml().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // This is the SOAP 1.2 media type, matching the envelope from
                    // buildSoapRequest.
                    return "application/soap+xml";
                }
            };

            // Timeout + retry
            volleyReq.setRetryPolicy(
                    new DefaultRetryPolicy(
                            AppConfig.timeout,
                            1, // 1 retry
                            1.0F
                    )
            );

            // Drops any older queued requests that share this tag, so an older duplicate
            // list request cannot deliver a result after this one has been queued.
            AppController.getInstance().getRequestQueue().cancelAll("TRecv_Req");
            // The tag must match the one cancelled above for the de-duplication to work.
            AppController.getInstance().addToRequestQueue(volleyReq, "TRecv_Req");
        } catch (Exception ex) {
            // Failures while building or queueing the request are only logged and sent to
            // Crashlytics; no callback fires.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
}
