/*
 * Sends one order-status SOAP POST on the shared Volley queue and turns the reply into
 * ProductOrder objects. execute builds the envelope from the trimmed id and date, shows the
 * progress dialog and queues the request under OrderStatus_Req. The success listener closes the
 * dialog, cuts the JSON out of the envelope and builds orders with readOrder. The static list is
 * swapped only after every row has parsed, so a reply that fails to parse keeps the earlier
 * orders.
 */
package app.ecommerce.lib;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.norvalia.AppController;
import com.norvalia.BasePage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.callback2.BalanceCallback;
import app.model.ProductOrder;
import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.resources.common.SessionStore;

/**
 * Looks up e-commerce orders by order id or order date (REQTYPE ECOS with ORDID and ORDDATE). Each
 * STMSG row (ORDID, ORDDATE, PRONM, MRP, DISC, SCHG, QTY, TAMT, STATUS) becomes a ProductOrder in
 * the static orders list that EcommReport shows. STCODE goes to SessionStore, a string STMSG to its
 * status message, and the callback runs on every parsed reply.
 */
public class OrderStatusRequest {

    public static ArrayList<ProductOrder> orders = new ArrayList<>();

    public Context context;
    public BalanceCallback callback;
    public String orderId, orderDate;
    /**
     * Set by execute before the request is queued, because getBody reads it only when Volley
     * sends.
     */
    public String requestBody;

    public OrderStatusRequest(Context context, BalanceCallback callback, String orderId, String orderDate) {
        this.context = context;
        this.callback = callback;
        this.orderId = orderId;
        this.orderDate = orderDate;
    }

    /** method is the SOAP action of service.asmx, e.g. "ECOM_OrderStatus". */
    public void execute(String method) {
        // A null id or date throws here, before any dialog is shown; " 123 " is sent as "123".
        requestBody = BasePage.buildSoapRequest(RequestBuilder.buildOrderStatusRequest(orderId.trim(), orderDate.trim()), method);
        BasePage.showProgressDialog(context);
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("OrderStatusRequest", response);
                        // Drops any other queued request carrying the same tag, so only this reply
                        // goes on to fill the list.
                        AppController.getInstance().getRequestQueue().cancelAll("OrderStatus_Req");
                        BasePage.dismissProgressDialog();
                        try {
                            // With no braces, indexOf and lastIndexOf give -1 and substring
                            // throws, which lands in the catch below.
                            JSONObject root = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            JSONObject mrResp = root.getJSONObject("MRRESP");
                            // No branch depends on STCODE, so rows sent with a non-zero code still
                            // fill the list.
                            String status = mrResp.getString("STCODE");
                            SessionStore.setStatusCode(status);
                            Object message = mrResp.get("STMSG");
                            ArrayList<ProductOrder> found = new ArrayList<>();
                            // An array gives one order per element and one object gives one order;
                            // any other value becomes the status message and leaves the list
                            // empty.
                            if (message instanceof JSONArray) {
                                JSONArray rows = (JSONArray) message;
                                for (int i = 0; i < rows.length(); i++) {
                                    // A row without any one key makes getString throw, which
                                    // aborts the reply before the list is cleared.
                                    found.add(readOrder(rows.getJSONObject(i)));
                                }
                            } else if (message instanceof JSONObject) {
                                found.add(readOrder((JSONObject) message));
                            } else {
                                SessionStore.setStatusMessage(mrResp.getString("STMSG"));
                            }
                            orders.clear();
                            orders.addAll(found);
                            // Runs after the list is refilled, so the callback already sees the
                            // new orders.
                            callback.onResult(status);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            BasePage.showErrorDialog(context, context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Crashlytics.logException(error);
                        BasePage.dismissProgressDialog();
                        // Network errors and timeouts skip the callback and leave the list
                        // unchanged.
                        BasePage.showErrorDialog(context, new BasePage().buildErrorMessage(context, "ECOM_OrderStatus", error), DrawableIds.error);
                    }
                }) {
            @Override
            public byte[] getBody() {
                return requestBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }
        };
        // One retry. Before retrying, Volley adds the current timeout times the multiplier, so
        // with 1.0 and a timeout of 30000 ms the retry waits 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request, "OrderStatus_Req");
    }

    /**
     * Copies nine string fields of one row into a new ProductOrder. A row without STATUS makes
     * getString throw JSONException, which fails the whole reply instead of giving an order with a
     * gap.
     */
    public static ProductOrder readOrder(JSONObject row) throws org.json.JSONException {
        ProductOrder order = new ProductOrder();
        order.setOrderId(row.getString("ORDID"));
        order.setOrderDate(row.getString("ORDDATE"));
        order.setProductName(row.getString("PRONM"));
        order.setProductPrice(row.getString("MRP"));
        order.setProductDiscount(row.getString("DISC"));
        order.setShipCharge(row.getString("SCHG"));
        order.setProductQuantity(row.getString("QTY"));
        order.setTotalAmount(row.getString("TAMT"));
        order.setStatus(row.getString("STATUS"));
        return order;
    }
}
