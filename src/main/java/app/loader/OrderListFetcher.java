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
    public MemberOutstandingListener callback;
    public String userType;
    public int memberType;
    public static String orderNo;
    public static String orderDate;
    public static String amount;
    public static String status;
    public static String remark;
    public static String party;
    public static String reference;
    public static String balance;
    public String remarkKey;
    public static String orderNoKey;
    public static String dateKey;
    public static String amountKey;
    public static String statusKey;
    public static String partyKey;
    public static String typeKey;
    public static String refKey;
    public String requestEnvelope;
    public String requestXml;
    public static ArrayList<FirmSummary> orders;
    public FirmSummary currentOrder;
    public String tag = "TOTALOS";
    public static String statusCode;
    public static String statusText;
    public static String responseText = "";
    public JSONObject responseRoot;
    public JSONObject responseJson;
    public Object messageData;
    public static String balanceType = "BAL";

    /**
     * Most key parameters are stored in same-named fields. remarkKey is not a key: send() passes
     * it to buildMoRequest with memberType.
     */
    public OrderListFetcher(Context context, MemberOutstandingListener callback, String remarkKey,
                            int memberType, String orderNoKey, String dateKey, String amountKey,
                            String statusKey, String partyKey, String typeKey, String refKey) {
        this.context = context;
        OrderListFetcher.orderNoKey = orderNoKey;
        OrderListFetcher.dateKey = dateKey;
        OrderListFetcher.amountKey = amountKey;
        OrderListFetcher.statusKey = statusKey;
        OrderListFetcher.partyKey = partyKey;
        OrderListFetcher.typeKey = typeKey;
        OrderListFetcher.refKey = refKey;
        this.callback = callback;
        this.remarkKey = remarkKey;
        this.memberType = memberType;
    }

    /**
     * Despite its name, this sets orderDate. The parser calls it with the value read through
     * getTypeKey.
     */
    public static String setReference(String orderDate) {
        OrderListFetcher.orderDate = orderDate;
        return orderDate;
    }

    /**
     * Returns dateKey even though the method is named getTypeKey. The parser uses it to read the
     * order date.
     */
    public static String getTypeKey() {
        return dateKey;
    }

    public static String getAmount() {
        return amount;
    }

    public static String setAmount(String amount) {
        OrderListFetcher.amount = amount;
        return amount;
    }

    public static String getAmountKey() {
        return amountKey;
    }

    public static String getStatus() {
        return status;
    }

    public static String setStatus(String status) {
        OrderListFetcher.status = status;
        return status;
    }

    public static String getResponseText() {
        return responseText;
    }

    public static String setResponseText(String responseText) {
        OrderListFetcher.responseText = responseText;
        return responseText;
    }

    public static String getStatusCode() {
        return statusCode;
    }

    public static String getStatusKey() {
        return statusKey;
    }

    public static String setStatusCode(String statusCode) {
        OrderListFetcher.statusCode = statusCode;
        return statusCode;
    }

    public static String getRemark() {
        return remark;
    }

    public static String setRemark(String remark) {
        OrderListFetcher.remark = remark;
        return remark;
    }

    public static String getPartyKey() {
        return partyKey;
    }

    public static String getParty() {
        return party;
    }

    public static String setParty(String party) {
        OrderListFetcher.party = party;
        return party;
    }

    /**
     * Returns typeKey. The parser uses it to read the value stored as party.
     */
    public static String getRefKey() {
        return typeKey;
    }

    public static String getReference() {
        return reference;
    }

    public static String setReference2(String reference) {
        OrderListFetcher.reference = reference;
        return reference;
    }

    /**
     * Returns refKey. The parser uses it to read the value stored as reference.
     */
    public static String getDateKey() {
        return refKey;
    }

    public static String getBalance() {
        return balance;
    }

    public static String setBalance(String balance) {
        OrderListFetcher.balance = balance;
        return balance;
    }

    /**
     * Always "BAL". The balance field name is fixed rather than passed in like the other keys.
     */
    public static String getBalanceType() {
        return balanceType;
    }

    public static FirmSummary getCurrentOrder(OrderListFetcher dMRActivity) {
        return dMRActivity.currentOrder;
    }

    public static FirmSummary setCurrentOrder(OrderListFetcher dMRActivity, FirmSummary currentOrder) {
        dMRActivity.currentOrder = currentOrder;
        return currentOrder;
    }

    public static String getTag(OrderListFetcher dMRActivity) {
        return dMRActivity.tag;
    }

    public static Context getContext(OrderListFetcher dMRActivity) {
        return dMRActivity.context;
    }

    public String getRequestEnvelope() {
        return requestEnvelope;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static String setOrderNo(String orderNo) {
        OrderListFetcher.orderNo = orderNo;
        return orderNo;
    }

    public static String getOrderNoKey() {
        return orderNoKey;
    }

    public static String getOrderDate() {
        return orderDate;
    }

    /**
     * userType is used as the SOAP operation name in send(). The order list is recreated for each
     * load.
     */
    public void load(String userType) {
        this.userType = userType;
        basePage = new BasePage();
        orders = new ArrayList<>();
        orders.clear();
        BasePage.showProgressDialog(context);
        send();
    }

    public void send() {
        // The request body depends only on remarkKey and memberType, and userType names the
        // operation.
        requestXml = RequestBuilder.buildMoRequest(remarkKey, memberType);
        requestEnvelope = BasePage.buildSoapRequest(requestXml, userType);
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("331", response);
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
                                // Slices from the first '{' to the last '}' to drop the SOAP
                                // wrapper. Missing braces make substring throw, which the generic
                                // catch reports.
                                String jsonPart = getResponseText().substring(
                                        getResponseText().indexOf("{"),
                                        getResponseText().lastIndexOf("}") + 1);
                                responseJson = new JSONObject(jsonPart);

                                Log.d("jsonObject  group2", "" + responseJson);

                                responseRoot = responseJson.getJSONObject("MRRESP");

                                String statusCode = responseRoot.getString("STCODE");
                                setStatusCode(statusCode);
                                SessionStore.setStatusCode(statusCode);

                                // Rows are parsed only for status "0", compared without regard to
                                // case. Otherwise STMSG is stored as the status message and an
                                // empty list is passed on.
                                if (getStatusCode().equalsIgnoreCase("0")) {
                                    // Reads the field named by tag ("TOTALOS"). If it is absent,
                                    // getString throws JSONException and no rows are delivered
                                    // even on success.
                                    statusText = responseRoot.getString(getTag(OrderListFetcher.this));
                                    messageData = responseRoot.get("STMSG");
                                    if (messageData instanceof JSONArray) {
                                        JSONArray jsonArray = responseRoot.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject o = jsonArray.getJSONObject(i);
                                            // Each field is read with the key returned by the
                                            // getter named here, not the key with the matching
                                            // name. The JSON key passed to getPartyKey feeds
                                            // remark, getRefKey feeds party, and getDateKey feeds
                                            // reference.
                                            String nortifyId = o.getString(getOrderNoKey());
                                            setOrderNo(nortifyId);
                                            String reportDate = o.getString(getTypeKey());
                                            setReference(reportDate);
                                            String amount = o.getString(getAmountKey());
                                            setAmount(amount);
                                            String status = o.getString(getStatusKey());
                                            setStatus(status);
                                            String Remark = o.getString(getPartyKey());
                                            setRemark(Remark);
                                            String Party = o.getString(getRefKey());
                                            setParty(Party);
                                            String Reference = o.getString(getDateKey());
                                            setReference2(Reference);
                                            String balance = o.getString(getBalanceType());
                                            setBalance(balance);
                                            // Each row gets a new FirmSummary. Reusing one object
                                            // would make every list entry show the last row's
                                            // values.
                                            setCurrentOrder(OrderListFetcher.this, new FirmSummary());
                                            getCurrentOrder(OrderListFetcher.this).setMemberId(getOrderNo());
                                            getCurrentOrder(OrderListFetcher.this).setMemberCode(getOrderDate());
                                            getCurrentOrder(OrderListFetcher.this).setFirmName(getAmount());
                                            getCurrentOrder(OrderListFetcher.this).setRefillValue(getStatus());
                                            getCurrentOrder(OrderListFetcher.this).setReceivedValue(getRemark());
                                            getCurrentOrder(OrderListFetcher.this).setDebitValue(getParty());
                                            getCurrentOrder(OrderListFetcher.this).setOutstandingValue(getReference());
                                            getCurrentOrder(OrderListFetcher.this).setBalance(getBalance());
                                            orders.add(getCurrentOrder(OrderListFetcher.this));
                                        }
                                    } else if (messageData instanceof JSONObject) {
                                        JSONObject o = responseRoot.getJSONObject("STMSG");
                                        String nortifyId = o.getString(getOrderNoKey());
                                        setOrderNo(nortifyId);
                                        String reportDate = o.getString(getTypeKey());
                                        setReference(reportDate);
                                        String amount = o.getString(getAmountKey());
                                        setAmount(amount);
                                        String status = o.getString(getStatusKey());
                                        setStatus(status);
                                        String Remark = o.getString(getPartyKey());
                                        setRemark(Remark);
                                        String Party = o.getString(getRefKey());
                                        setParty(Party);
                                        String Reference = o.getString(getDateKey());
                                        setReference2(Reference);
                                        String balance = o.getString(getBalanceType());
                                        setBalance(balance);
                                        setCurrentOrder(OrderListFetcher.this, new FirmSummary());
                                        getCurrentOrder(OrderListFetcher.this).setMemberId(getOrderNo());
                                        getCurrentOrder(OrderListFetcher.this).setMemberCode(getOrderDate());
                                        getCurrentOrder(OrderListFetcher.this).setFirmName(getAmount());
                                        getCurrentOrder(OrderListFetcher.this).setRefillValue(getStatus());
                                        getCurrentOrder(OrderListFetcher.this).setReceivedValue(getRemark());
                                        getCurrentOrder(OrderListFetcher.this).setDebitValue(getParty());
                                        getCurrentOrder(OrderListFetcher.this).setOutstandingValue(getReference());
                                        getCurrentOrder(OrderListFetcher.this).setBalance(getBalance());
                                        orders.add(getCurrentOrder(OrderListFetcher.this));
                                    }
                                } else {
                                    SessionStore.setStatusMessage(responseRoot.getString("STMSG"));
                                }

                                BasePage.dismissProgressDialog();
                                // The callback fires for both success and non-zero status, so it
                                // has to handle an empty list.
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
                            String errorMessage = basePage.buildErrorMessage(getContext(OrderListFetcher.this), "331",error);
                            BasePage.showErrorDialog(getContext(OrderListFetcher.this), errorMessage,
                                    R.drawable.error);

                        }
                    }) {
                @Override
                public byte[] getBody() {
                    return getRequestEnvelope().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry at the configured timeout, without increasing it.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "MO_Req");
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
}
