/*
 * Asks the service to verify a bank account for the current customer and reports the outcome
 * through a BalanceCallback. start stores the method name, shows the progress dialog and calls
 * buildRequest. buildRequest builds the EVR request from the bank id, account number and IFSC,
 * wraps it in SOAP and queues it via sendRequest under verify_Req. On success, the listener stores
 * the returned recipient name and passes the returned IFSC to the callback. On failure, it stores
 * the status message and passes an empty string.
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

public class VerifyRequest {
    /**
     * Filled by the listener: rootJson is the JSON cut out of the reply, and mrResponse is its
     * MRRESP object.
     */
    public JSONObject mrResponse, rootJson;
    /**
     * The method name given to start; it is used as the SOAP action.
     */
    public String methodName = "";
    public String requestBody = "";
    public String responseText = "";
    /**
     * Sent unchanged in the EVR request; the constructor replaces the empty defaults.
     */
    public String bankId = "";
    public String accountNo = "";
    public String ifscCode = "";
    public Context context;
    public BasePage page;
    public BalanceCallback callback;

    /**
     * Only stores the account details; nothing is sent until start.
     */
    public VerifyRequest(Context context, BalanceCallback callback, String bankId, String accountNo, String ifscCode) {
        this.context = context;
        this.callback = callback;
        this.bankId = bankId;
        this.accountNo = accountNo;
        this.ifscCode = ifscCode;
    }

    /**
     * Reads the customer mobile at call time, so the customer must already be set in
     * SessionStore2. requestBody is kept in a field because getBody reads it later, when Volley
     * sends the request.
     */
    public void buildRequest() {

        String xmlRequest = RequestBuilder.buildBankAccountRequest("EVR", SessionStore2.getCustomerMobile(), bankId, accountNo, ifscCode);

        requestBody = BasePage.buildSoapRequest(xmlRequest, methodName);

        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * page must be created here, because the error listener uses it.
     */
    public void start(String method) {
        methodName = method;
        page = new BasePage();
        BasePage.showProgressDialog(context);
        buildRequest();
    }

    public final void sendRequest() {
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest sr = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("711", response);
                            // Drops other verifications still queued under the same tag once a
                            // reply arrives.
                            AppController.getInstance().getRequestQueue().cancelAll("verify_Req");
                            setResponseText(response);
                            if (getResponseText() != null && !getResponseText().isEmpty()) {
                                try {
                                    // Parses from the first '{' through the last '}'. Without
                                    // braces, substring throws into the catch.
                                    rootJson = new JSONObject(getResponseText().substring(getResponseText().indexOf("{"), getResponseText().lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + rootJson);
                                    mrResponse = rootJson.getJSONObject("MRRESP");
                                    String STCODE = mrResponse.getString("STCODE");
                                    SessionStore.setStatusCode(STCODE);
                                    // Stays empty unless the status code is "0", so the callback
                                    // gets "" for a failed verification and callers must check the
                                    // stored status code. For example, STCODE 1 with an STMSG
                                    // gives onResult("").
                                    String ifsc = "";
                                    if (STCODE.equals("0")) {
                                        // RNM is read and stored before IFSC. A reply with RNM but
                                        // no IFSC therefore keeps the new name while going to the
                                        // error dialog without a callback.
                                        String recipientName = mrResponse.getString("RNM");
                                        app.payment.model.SessionStore.setVerifiedRecipientName(recipientName);
                                        ifsc = mrResponse.getString("IFSC");
                                    } else {
                                        String STMSG = mrResponse.getString("STMSG");
                                        SessionStore.setStatusMessage(STMSG);
                                    }

                                    BasePage.dismissProgressDialog();
                                    callback.onResult(ifsc);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "711" + "  " + context
                                            .getResources()
                                            .getString(R.string.error_occured),
                                            R.drawable.error);
                                }
                            } else {
                                // A null or empty reply is reported under code 711, the same as a
                                // parse failure.
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "711" + "  " + context
                                        .getResources()
                                        .getString(R.string.error_occured),
                                        R.drawable.error);
                            }

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failure: the message is built from the error under code 711.
                    VolleyLog.d("711", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context, page.buildErrorMessage(context, "711", error),
                            R.drawable.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    return getRequestBody().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            // Only the timeout is custom; the backoff is Volley's default, and retries are off so
            // a slow verification, which is charged, is sent only once.
            int socketTimeout = AppConfig.timeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(sr, "verify_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Accessors used by the anonymous request and listener. They read the fields at call time, not
     * at the time the request was built.
     */
    private String getRequestBody() {
        return requestBody;
    }

    private String getResponseText() {
        return responseText;
    }

    private void setResponseText(String responseText) {
        this.responseText = responseText;
    }
}
