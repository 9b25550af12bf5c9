/*
 * load stores the operation name, assigns a new static order list, shows a progress dialog and
 * calls send. send builds the body from requestMemberCode and walletType, wraps it in a SOAP
 * envelope and queues a POST tagged "MO_Req". On STCODE "0", the listener reads the
 * total-outstanding field and then each STMSG row; it writes every value through a static setter
 * and reads it back through the matching getter into a new FirmSummary. Any parsed response ends
 * with the list passed to the callback. Empty replies, parse failures and network errors show an
 * error dialog instead.
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.R;
import app.resources.RequestBuilder;
import app.callback2.MemberOutstandingListener;
import com.crashlytics.android.Crashlytics;
import app.resources.AppConfig;
import app.resources.model.FirmSummary;
import app.resources.common.SessionStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

/**
 * Fetches member outstanding orders over SOAP. The request fields belong to each instance; parsed
 * values and key names are routed through static getters and setters, so all instances share them.
 */
public class OrderListFetcher {

    public Context context;
    public BasePage basePage;
    /**
     * Gets the order list after any parsed response; it is not called on empty replies, exceptions
     * or network errors.
     */
    public MemberOutstandingListener callback;
    /**
     * Per instance here, unlike the static keys, and used as the SOAP operation name.
     */
    public String methodName;
    /**
     * Passed with requestMemberCode to the request builder.
     */
    public int walletType;
    /**
     * Static per-row values; after a response they hold the last row's data.
     */
    public static String memberId;
    public static String memberCode;
    public static String firmName;
    public static String refill;
    public static String received;
    public static String debit;
    public static String outstanding;
    public static String balance;
    public String requestMemberCode;
    /**
     * Static key names that every constructor call overwrites.
     */
    public static String memberIdKey;
    public static String memberCodeKey;
    public static String firmNameKey;
    public static String refillKey;
    public static String receivedKey;
    public static String debitKey;
    public static String outstandingKey;
    /**
     * Per instance; getBody reads it through getRequestEnvelope when Volley sends the request.
     */
    public String requestEnvelope;
    public String requestXml;
    /**
     * Static, and load replaces it. The listener adds to whichever list is current when it runs.
     */
    public static ArrayList<FirmSummary> orders;
    public FirmSummary currentOrder;
    /**
     * The field that holds the total outstanding amount on a success response; it is read before
     * any row.
     */
    public String totalKey = "TOTALOS";
    /**
     * Static copy of the last STCODE, which the success test reads back.
     */
    public static String statusCode;
    /**
     * Static; it is filled from the response but is not passed to the callback.
     */
    public static String totalOutstanding;
    public static String responseText = "";
    public JSONObject responseRoot;
    public JSONObject responseJson;
    /**
     * The raw STMSG value, whose runtime type picks the array, single-object or no-row path.
     */
    public Object messageData;
    /**
     * Used as the JSON key for each row's balance. Unlike the other keys it is fixed rather than a
     * constructor parameter, though as a public static field it can be reassigned.
     */
    public static String balanceType = "BAL";

    /**
     * Most key parameters are stored in same-named fields. requestMemberCode is not a key: send()
     * passes it to buildMoRequest with walletType.
     */
    public OrderListFetcher(Context context, MemberOutstandingListener callback, String requestMemberCode,
                            int walletType, String memberIdKey, String memberCodeKey, String firmNameKey,
                            String refillKey, String receivedKey, String debitKey, String outstandingKey) {
        this.context = context;
        OrderListFetcher.memberIdKey = memberIdKey;
        OrderListFetcher.memberCodeKey = memberCodeKey;
        OrderListFetcher.firmNameKey = firmNameKey;
        OrderListFetcher.refillKey = refillKey;
        OrderListFetcher.receivedKey = receivedKey;
        OrderListFetcher.debitKey = debitKey;
        OrderListFetcher.outstandingKey = outstandingKey;
        this.callback = callback;
        this.requestMemberCode = requestMemberCode;
        this.walletType = walletType;
    }

    /**
     * The parser calls it with the value read through getMemberCodeKey.
     */
    public static String setMemberCode(String memberCode) {
        OrderListFetcher.memberCode = memberCode;
        return memberCode;
    }

    /**
     * The parser uses it to read the member code.
     */
    public static String getMemberCodeKey() {
        return memberCodeKey;
    }

    public static String getFirmName() {
        return firmName;
    }

    /**
     * Like every setter here, it stores into the shared static field and returns its argument
     * unchanged.
     */
    public static String setFirmName(String firmName) {
        OrderListFetcher.firmName = firmName;
        return firmName;
    }

    public static String getFirmNameKey() {
        return firmNameKey;
    }

    public static String getRefill() {
        return refill;
    }

    public static String setRefill(String refill) {
        OrderListFetcher.refill = refill;
        return refill;
    }

    public static String getResponseText() {
        return responseText;
    }

    /**
     * The listener stores the raw reply here before the empty check and the JSON slicing read it
     * back.
     */
    public static String setResponseText(String responseText) {
        OrderListFetcher.responseText = responseText;
        return responseText;
    }

    public static String getStatusCode() {
        return statusCode;
    }

    public static String getRefillKey() {
        return refillKey;
    }

    /**
     * Called with STCODE before the success test, which reads the value back through
     * getStatusCode.
     */
    public static String setStatusCode(String statusCode) {
        OrderListFetcher.statusCode = statusCode;
        return statusCode;
    }

    public static String getReceived() {
        return received;
    }

    public static String setReceived(String received) {
        OrderListFetcher.received = received;
        return received;
    }

    public static String getReceivedKey() {
        return receivedKey;
    }

    public static String getDebit() {
        return debit;
    }

    public static String setDebit(String debit) {
        OrderListFetcher.debit = debit;
        return debit;
    }

    /**
     * The parser uses it to read the value stored as debit.
     */
    public static String getDebitKey() {
        return debitKey;
    }

    public static String getOutstanding() {
        return outstanding;
    }

    public static String setOutstanding(String outstanding) {
        OrderListFetcher.outstanding = outstanding;
        return outstanding;
    }

    /**
     * The parser uses it to read the value stored as outstanding.
     */
    public static String getOutstandingKey() {
        return outstandingKey;
    }

    public static String getBalance() {
        return balance;
    }

    public static String setBalance(String balance) {
        OrderListFetcher.balance = balance;
        return balance;
    }

    /**
     * Supplies the key for the balance field, "BAL" unless the static field has been reassigned.
     */
    public static String getBalanceType() {
        return balanceType;
    }

    /**
     * Takes the fetcher explicitly so the listener code can reach per-instance state through
     * static calls.
     */
    public static FirmSummary getCurrentOrder(OrderListFetcher fetcher) {
        return fetcher.currentOrder;
    }

    public static FirmSummary setCurrentOrder(OrderListFetcher fetcher, FirmSummary currentOrder) {
        fetcher.currentOrder = currentOrder;
        return currentOrder;
    }

    /**
     * Returns this instance's total-outstanding key, "TOTALOS" by default.
     */
    public static String getTotalKey(OrderListFetcher fetcher) {
        return fetcher.totalKey;
    }

    public static Context getContext(OrderListFetcher fetcher) {
        return fetcher.context;
    }

    /**
     * Read when the request body is needed, so it returns the envelope from this instance's most
     * recent send.
     */
    public String getRequestEnvelope() {
        return requestEnvelope;
    }

    public static String getMemberId() {
        return memberId;
    }

    public static String setMemberId(String memberId) {
        OrderListFetcher.memberId = memberId;
        return memberId;
    }

    public static String getMemberIdKey() {
        return memberIdKey;
    }

    public static String getMemberCode() {
        return memberCode;
    }

    /**
     * methodName is used as the SOAP operation name in send(). The order list is recreated for each
     * load.
     */
    public void load(String methodName) {
        this.methodName = methodName;
        basePage = new BasePage();
        orders = new ArrayList<>();
        orders.clear();
        // The dialog stays up until a response, error or exception in the listener dismisses it.
        BasePage.showProgressDialog(context);
        send();
    }

    public void send() {
        // The request body depends only on requestMemberCode and walletType, and methodName names the
        // operation.
        requestXml = RequestBuilder.buildMoRequest(requestMemberCode, walletType);
        // methodName is null if send runs before load; buildSoapRequest then gets that null as the
        // operation name.
        requestEnvelope = BasePage.buildSoapRequest(requestXml, methodName);
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("331", response);
                            // Cancels other requests still queued under "MO_Req".
                            AppController.getInstance().getRequestQueue().cancelAll("MO_Req");
                            setResponseText(response);
                            // An empty response closes the progress dialog, shows the error and
                            // returns early without calling the callback.
                            if (getResponseText() == null || getResponseText().isEmpty()) {
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getContext(OrderListFetcher.this),
                                        "331  " + getContext(OrderListFetcher.this).getResources().getString(R.string.error_occured),
                                        R.drawable.error);
                                return;
                            }
                            try {
                                // Keeps the text from the first '{' through the last '}'. If no
                                // brace is present, indexOf returns -1 and substring throws, which
                                // reaches the generic catch.
                                String jsonPart = getResponseText().substring(
                                        getResponseText().indexOf("{"),
                                        getResponseText().lastIndexOf("}") + 1);
                                responseJson = new JSONObject(jsonPart);

                                Log.d("jsonObject  group2", "" + responseJson);

                                responseRoot = responseJson.getJSONObject("MRRESP");

                                String statusCode = responseRoot.getString("STCODE");
                                // Stored both in this class's static field and in the session
                                // store.
                                setStatusCode(statusCode);
                                SessionStore.setStatusCode(statusCode);

                                if (getStatusCode().equalsIgnoreCase("0")) {
                                    // Reads the field named by totalKey ("TOTALOS"). If it is absent,
                                    // getString throws JSONException and no rows are delivered
                                    // even on success.
                                    totalOutstanding = responseRoot.getString(getTotalKey(OrderListFetcher.this));
                                    messageData = responseRoot.get("STMSG");
                                    // An array STMSG gives one order per element and a single
                                    // object gives one order. Any other type, such as a plain
                                    // string, gives no rows, and the empty list still reaches the
                                    // callback.
                                    if (messageData instanceof JSONArray) {
                                        JSONArray jsonArray = responseRoot.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject o = jsonArray.getJSONObject(i);
                                            // Each field is read with the key returned by the
                                            // getter of the same name.
                                            String memberId = o.getString(getMemberIdKey());
                                            // The locals shadow the static fields of the same
                                            // names. Each value goes into its static field and is
                                            // read back from there when the FirmSummary is filled.
                                            setMemberId(memberId);
                                            String memberCode = o.getString(getMemberCodeKey());
                                            setMemberCode(memberCode);
                                            String firmName = o.getString(getFirmNameKey());
                                            setFirmName(firmName);
                                            String refill = o.getString(getRefillKey());
                                            setRefill(refill);
                                            String received = o.getString(getReceivedKey());
                                            setReceived(received);
                                            String debit = o.getString(getDebitKey());
                                            setDebit(debit);
                                            String outstanding = o.getString(getOutstandingKey());
                                            setOutstanding(outstanding);
                                            // Balance is read with the fixed key from
                                            // getBalanceType, not a constructor key.
                                            String balance = o.getString(getBalanceType());
                                            setBalance(balance);
                                            // A new FirmSummary per row, so each list element is a
                                            // separate object; currentOrder is left pointing at
                                            // the last row.
                                            setCurrentOrder(OrderListFetcher.this, new FirmSummary());
                                            getCurrentOrder(OrderListFetcher.this).setMemberId(getMemberId());
                                            getCurrentOrder(OrderListFetcher.this).setMemberCode(getMemberCode());
                                            getCurrentOrder(OrderListFetcher.this).setFirmName(getFirmName());
                                            getCurrentOrder(OrderListFetcher.this).setRefillValue(getRefill());
                                            getCurrentOrder(OrderListFetcher.this).setReceivedValue(getReceived());
                                            getCurrentOrder(OrderListFetcher.this).setDebitValue(getDebit());
                                            getCurrentOrder(OrderListFetcher.this).setOutstandingValue(getOutstanding());
                                            getCurrentOrder(OrderListFetcher.this).setBalance(getBalance());
                                            // If a later row lacks a key, the JSONException stops
                                            // the loop, and the orders added so far stay in the
                                            // static list without reaching the callback.
                                            orders.add(getCurrentOrder(OrderListFetcher.this));
                                        }
                                    } else if (messageData instanceof JSONObject) {
                                        // A single-object STMSG goes through the same field
                                        // mapping as one array element.
                                        JSONObject o = responseRoot.getJSONObject("STMSG");
                                        String memberId = o.getString(getMemberIdKey());
                                        setMemberId(memberId);
                                        String memberCode = o.getString(getMemberCodeKey());
                                        setMemberCode(memberCode);
                                        String firmName = o.getString(getFirmNameKey());
                                        setFirmName(firmName);
                                        String refill = o.getString(getRefillKey());
                                        setRefill(refill);
                                        String received = o.getString(getReceivedKey());
                                        setReceived(received);
                                        String debit = o.getString(getDebitKey());
                                        setDebit(debit);
                                        String outstanding = o.getString(getOutstandingKey());
                                        setOutstanding(outstanding);
                                        String balance = o.getString(getBalanceType());
                                        setBalance(balance);
                                        setCurrentOrder(OrderListFetcher.this, new FirmSummary());
                                        getCurrentOrder(OrderListFetcher.this).setMemberId(getMemberId());
                                        getCurrentOrder(OrderListFetcher.this).setMemberCode(getMemberCode());
                                        getCurrentOrder(OrderListFetcher.this).setFirmName(getFirmName());
                                        getCurrentOrder(OrderListFetcher.this).setRefillValue(getRefill());
                                        getCurrentOrder(OrderListFetcher.this).setReceivedValue(getReceived());
                                        getCurrentOrder(OrderListFetcher.this).setDebitValue(getDebit());
                                        getCurrentOrder(OrderListFetcher.this).setOutstandingValue(getOutstanding());
                                        getCurrentOrder(OrderListFetcher.this).setBalance(getBalance());
                                        orders.add(getCurrentOrder(OrderListFetcher.this));
                                    }
                                } else {
                                    // On a non-success status, STMSG is stored as the message and
                                    // the list stays empty.
                                    SessionStore.setStatusMessage(responseRoot.getString("STMSG"));
                                }

                                BasePage.dismissProgressDialog();
                                // Runs for success and non-success status alike, so the caller
                                // checks the stored status. An exception thrown by the callback is
                                // caught below.
                                callback.onLoaded(orders);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getContext(OrderListFetcher.this),
                                        "331  " + getContext(OrderListFetcher.this).getResources().getString(R.string.error_occured),
                                        R.drawable.error);
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                e.printStackTrace();
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getContext(OrderListFetcher.this),
                                        "331  " + getContext(OrderListFetcher.this).getResources().getString(R.string.error_occured),
                                        R.drawable.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("331", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // Relies on the basePage created in load.
                            String errorMessage = basePage.buildErrorMessage(getContext(OrderListFetcher.this), "331",error);
                            BasePage.showErrorDialog(getContext(OrderListFetcher.this), errorMessage,
                                    R.drawable.error);

                        }
                    }) {
                @Override
                public byte[] getBody() {
                    // Encodes the envelope with the platform default charset, UTF-8 on Android.
                    return getRequestEnvelope().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry, whose timeout Volley doubles through the 1.0 backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "MO_Req");
        } catch (Exception ex) {
            // A failure while building or queueing the request is only logged. The dialog shown by
            // load is not dismissed here, and the callback is not called.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
}
