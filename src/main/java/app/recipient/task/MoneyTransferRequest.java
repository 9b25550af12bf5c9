/*
 * Posts a money transfer for the current customer and the first cached recipient, then reports the
 * result through a BalanceCallback. start saves the method name as tag, shows the progress dialog
 * and calls submit. submit builds the ETR request with RequestBuilder, wraps it in SOAP and queues
 * it through sendRequest under MTSend_Req. On a reply, the listener saves the status code and
 * message in SessionStore and, when limit data is present, the new limits, balance, discount and
 * outstanding amounts. It then hands the status message to the callback.
 */
package app.recipient.task;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import com.crashlytics.android.Crashlytics;
import app.payment.R;
import app.payment.model.SessionStore2;
import app.resources.RequestBuilder;
import app.callback2.BalanceCallback;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public class MoneyTransferRequest {
    /**
     * Set by the listener: rootResponse is the JSON cut out of the reply, and mrResponse is its
     * MRRESP object.
     */
    public JSONObject rootResponse, mrResponse;
    /**
     * Location values captured at construction and passed unchanged into the transfer request.
     */
    public String latitude;
    public String longitude;
    public String accuracy;
    /**
     * tag is set by start and passed to buildSoapRequest with the XML. requestBody is read by
     * getBody when Volley sends the request.
     */
    public String xmlRequest, requestBody, tag;
    public String responseText = "";
    public Context context;
    public BasePage page;

    public BalanceCallback callback;

    /**
     * The impsScheduled flag is accepted but never stored or read.
     */
    public MoneyTransferRequest(Context context, BalanceCallback callback, boolean impsScheduled, String latitude, String longitude, String accuracy) {
        this.context = context;
        this.callback = callback;
        this.accuracy = accuracy;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Reads the customer mobile, amount, transfer mode and log id from the session stores, and
     * uses the label of the first cached recipient, so that list must hold at least one entry or
     * get(0) throws. The varargs are ignored. The returned status code is read right after queuing
     * and before the reply is handled, so it is the code left by an earlier request.
     */
    public String submit(String... str) {
        xmlRequest = RequestBuilder.buildChannelTransferRequest("ETR", SessionStore2.getCustomerMobile(),
                app.payment.model.SessionStore.getCachedList().get(0).getLabel(), app.payment.model.SessionStore.getAmount(), app.payment.model.SessionStore.getTransferMode(),
                SessionStore2.getLogId(), longitude, latitude, accuracy, 0);
        requestBody = BasePage.buildSoapRequest(xmlRequest, tag);
        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return SessionStore.getStatusCode();
    }

    /**
     * Entry point; it ignores submit's return value. page must be set here before any error can
     * reach the error listener.
     */
    public void start(String method) {
        tag = method;
        page = new BasePage();
        BasePage.showProgressDialog(context);
        submit();
    }

    public final void sendRequest() {
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest sr = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("161", response);
                            // Drops other transfers still queued under the same tag once a reply
                            // arrives.
                            AppController.getInstance().getRequestQueue().cancelAll("MTSend_Req");
                            responseText = response;
                            if (responseText != null && !responseText.isEmpty()) {
                                try {
                                    // Parses the text from the first '{' through the last '}'. A
                                    // reply without braces makes substring throw into the catch
                                    // below.
                                    rootResponse = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + rootResponse);
                                    mrResponse = rootResponse.getJSONObject("MRRESP");
                                    String STCODE = mrResponse.getString("STCODE");
                                    SessionStore.setStatusCode(STCODE);
                                    if (STCODE.equals("0")) {
                                        String STMSG = mrResponse.getString("STMSG");
                                        SessionStore.setStatusMessage(STMSG);
                                        // Limit data is optional, but once REMAINING is present,
                                        // USED, BALANCE, DISCOUNT and OS must be present too. Each
                                        // value is saved as soon as it is read. A missing later
                                        // key therefore leaves the earlier values updated and ends
                                        // in the error dialog, without a callback.
                                        if(mrResponse.has("REMAINING")) {
                                            String remaining = mrResponse.getString("REMAINING");
                                            SessionStore2.setLimit(remaining);
                                            String used = mrResponse.getString("USED");
                                            SessionStore2.setBcLimit(used);

                                            String bal = mrResponse.getString("BALANCE");
                                            SessionStore.setBalance(bal);

                                            String disc = mrResponse.getString("DISCOUNT");
                                            SessionStore.setDiscountBalance(disc);

                                            String os = mrResponse.getString("OS");
                                            SessionStore.setOutstanding(os);
                                        }
                                    } else {
                                        String STMSG = mrResponse.getString("STMSG");
                                        SessionStore.setStatusMessage(STMSG);
                                    }
                                    // The dialog is closed before the callback, which gets the
                                    // stored status message for both success and failure. Callers
                                    // tell the two apart by the status code.
                                    BasePage.dismissProgressDialog();
                                    callback.onResult(SessionStore.getStatusMessage());
                                } catch (Exception e) {
                                    // Any parse problem, including a missing key, ends here with
                                    // code 161, and the callback is skipped.
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "161  " + context
                                            .getResources().getString(R.string.error_occured),
                                            R.drawable.error);
                                }

                            }

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failure: reported under code 161 with a message built from
                    // the error.
                    VolleyLog.d("161", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context, page.buildErrorMessage(context, "161", error),
                            R.drawable.error);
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
            // Only the timeout comes from app.resources.AppConfig; the backoff is Volley's default,
            // and retries are off so a slow transfer is sent only once.
            int socketTimeout = AppConfig.timeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(sr, "MTSend_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
