/*
 * Each execute rebuilds the SOAP body from the stored dates, member code and wallet type, shows
 * the shared progress dialog and queues one Volley POST to service.asmx under the tag
 * VoucherReport_Req. The reply handler cuts the JSON out of the envelope, parses MRRESP and fills
 * vouchers, which is recreated for every call. A parse failure or a network error ends in an error
 * dialog, and the callback is not called.
 */
package app.common.loader;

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

import app.common.callback.ReportCallback;
import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.resources.common.SessionStore;
import app.resources.model.VoucherItem;

/**
 * Loads the vouchers entered for a member between two dates in one wallet (REQTYPE VREP, FDT, TDT,
 * MEMBERCODE, WT) and hands them to the callback. Each STMSG row is read with the key names given
 * to the constructor; STCODE goes to SessionStore and a string STMSG to its status message, and the
 * callback runs on every parsed reply.
 */
public class VoucherReportTask {

    public Context context;
    public String fromDate, toDate, memberCode;
    public int walletType;
    public ReportCallback callback;
    /**
     * JSON key names for the row fields; readRow reads the voucher number, date, firm name, amount
     * and remarks through them, so they must match the server's keys or the whole reply is
     * dropped.
     */
    public String voucherNoKey, memberCodeKey, firmNameKey, voucherDateKey, refNoKey, amountKey, remarksKey;
    /**
     * A new list is assigned at the start of each execute, so the list handed to an earlier
     * callback is not changed by a later call.
     */
    public ArrayList<VoucherItem> vouchers;
    /**
     * Kept in a field so the anonymous request's getBody can read it when Volley sends the
     * request.
     */
    public String requestBody;

    public VoucherReportTask(Context context, String fromDate, String toDate, ReportCallback callback,
                             String memberCode, int walletType, String voucherNoKey, String memberCodeKey,
                             String firmNameKey, String voucherDateKey, String refNoKey, String amountKey,
                             String remarksKey) {
        this.context = context;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.callback = callback;
        this.memberCode = memberCode;
        this.walletType = walletType;
        this.voucherNoKey = voucherNoKey;
        this.memberCodeKey = memberCodeKey;
        this.firmNameKey = firmNameKey;
        this.voucherDateKey = voucherDateKey;
        this.refNoKey = refNoKey;
        this.amountKey = amountKey;
        this.remarksKey = remarksKey;
    }

    /** method is the SOAP action of service.asmx, e.g. "GetVoucherReport". */
    public void execute(String method) {
        vouchers = new ArrayList<>();
        requestBody = BasePage.buildSoapRequest(
                RequestBuilder.buildVoucherReportRequest(fromDate, toDate, memberCode, walletType), method);
        // Dismissed in both the success path and the error path below.
        BasePage.showProgressDialog(context);
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("VoucherReportTask", response);
                        // Drops any other request still queued under this tag, such as one from a
                        // second execute started before this reply arrived.
                        AppController.getInstance().getRequestQueue().cancelAll("VoucherReport_Req");
                        BasePage.dismissProgressDialog();
                        try {
                            // The reply is a SOAP envelope with JSON inside; the substring from
                            // the first '{' to the last '}' is that JSON. With no braces, indexOf
                            // gives -1, substring throws, and the catch shows the error dialog.
                            JSONObject root = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            JSONObject mrResp = root.getJSONObject("MRRESP");
                            String status = mrResp.getString("STCODE");
                            SessionStore.setStatusCode(status);
                            // STMSG is an array of rows, a single row object or a plain message
                            // string; the branches handle each case, so a one-row reply still
                            // gives a one-element list.
                            Object message = mrResp.get("STMSG");
                            if (message instanceof JSONArray) {
                                JSONArray rows = (JSONArray) message;
                                for (int i = 0; i < rows.length(); i++) {
                                    vouchers.add(readRow(rows.getJSONObject(i)));
                                }
                            } else if (message instanceof JSONObject) {
                                vouchers.add(readRow((JSONObject) message));
                            } else {
                                // A string STMSG means no rows: vouchers stays empty and the
                                // message is stored for the caller to show. STCODE is not checked
                                // here.
                                SessionStore.setStatusMessage(mrResp.getString("STMSG"));
                            }
                            // Called whatever STCODE is, so the callback has to check
                            // SessionStore's status code before treating an empty list as "no
                            // vouchers".
                            callback.onResult(vouchers);
                        } catch (Exception e) {
                            // Any JSONException, including a missing key in a single row, drops
                            // the whole reply, and the callback is not called.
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
                        BasePage.showErrorDialog(context, new BasePage().buildErrorMessage(context, "GetVoucherReport", error), DrawableIds.error);
                    }
                }) {
            @Override
            public byte[] getBody() {
                // String.getBytes uses the platform default charset, which is UTF-8 on Android.
                return requestBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }
        };
        // At most one retry; with a backoff multiplier of 1.0 Volley doubles the timeout for that
        // retry, for example 30000 ms and then 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request, "VoucherReport_Req");
    }

    /**
     * Builds one VoucherItem from a row through the configured key names; getString throws when a
     * key is absent, and onResponse then aborts the whole reply.
     */
    public VoucherItem readRow(JSONObject row) throws org.json.JSONException {
        VoucherItem voucher = new VoucherItem();
        voucher.setVoucherNo(row.getString(voucherNoKey));
        voucher.setVoucherDate(row.getString(voucherDateKey));
        voucher.setFirmName(row.getString(firmNameKey));
        voucher.setAmount(row.getString(amountKey));
        voucher.setRemarks(row.getString(remarksKey));
        return voucher;
    }
}
