/*
 * Sends either an EKO_TransactionRefund or an EKO_TransactionInquiry request for one transaction
 * as a SOAP POST, and reports the returned status code to a BalanceCallback. The constructor holds
 * the transaction id and OTP, and start() stores the request type. prepareRequest() picks the
 * message for that type and wraps it, and sendRequest() queues it under TaskCmn_Req. The reply's
 * STCODE and STMSG go into static fields and into SessionStore before the callback runs.
 */
package app.recipient.task;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import app.resources.AppConfig;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.BalanceCallback;
import app.resources.common.SessionStore;

import java.util.ArrayList;

import org.json.JSONObject;

public class TaskCmnRequest {

    public Context context;
    public BasePage basePage;
    /**
     * The response fields are static and shared by all instances. The request fields belong to
     * each instance.
     */
    public static String responseText, statusCode, statusMessage;
    /**
     * Per-instance request data: requestPayload is the message chosen by type, and requestBody is
     * its SOAP wrapper.
     */
    public String transactionId, otp, requestType, requestPayload, requestBody;
    public BalanceCallback listener;

    /**
     * A static accessor that takes the instance; the anonymous listeners pass TaskCmnRequest.this.
     */
    public static Context getContext(TaskCmnRequest instance) {
        return instance.context;
    }

    /**
     * otp is used only by the refund type; the inquiry message takes the transaction id alone.
     */
    public TaskCmnRequest(Context mContext, BalanceCallback callback, String transactionId, String otp) {
        this.context = mContext;
        this.transactionId = transactionId;
        this.otp = otp;
        this.listener = callback;
    }

    public void prepareRequest() {
        // Preparing request message
        switch (requestType) {
            case "EKO_TransactionRefund":
                requestPayload = RequestBuilder.buildTidOtpRequest("ETREF", transactionId, otp);
                break;
            case "EKO_TransactionInquiry":
                requestPayload = RequestBuilder.buildTransactionQueryRequest("ETINQ", transactionId);
                break;
        }

        // STEP : Build request
        requestBody = BasePage.buildSoapRequest(requestPayload, requestType);

        // STEP 3 : Send request
        try {
            sendRequest();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    public void start(String requestIdentifier) {
        // Initialize
        requestType = requestIdentifier;
        // requestType must be stored before prepareRequest() runs, because the switch and the SOAP
        // wrapper both read it.
        basePage = new BasePage();
        new ArrayList<>();
        // Trigger start process
        prepareRequest();
    }

    /**
     * No progress dialog is shown here; the error listener still calls dismiss.
     */
    private void sendRequest() {
        try {
            String web_eko = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, web_eko, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("361", response);
                    AppController.getInstance().getRequestQueue().cancelAll("TaskCmn_Req");
                    responseText = response;
                    // A null or empty reply does nothing: no callback and no dialog.
                    if (responseText != null && !responseText.isEmpty()) {
                        try {
                            // Parsing response
                            JSONObject rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"),
                                    responseText.lastIndexOf("}") + 1));
                            Log.d("jsonObject asynctask2", "" + rootJson);
                            //Traversing json object
                            JSONObject mrResponse = rootJson.getJSONObject("MRRESP");
                            statusCode = mrResponse.getString("STCODE");
                            statusMessage = mrResponse.getString("STMSG");
                            SessionStore.setStatusMessage(statusMessage);
                            SessionStore.setStatusCode(statusCode);
                            // The callback gets the raw STCODE string for every code; the message
                            // is available through the static field and SessionStore.
                            listener.onResult(statusCode);
                        }
                        catch (Exception e) {
                            // A parse failure or missing key shows the error dialog with the
                            // prefix 361 and skips the callback.
                            e.printStackTrace();
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            // show message box
                            BasePage.showErrorDialog(getContext(TaskCmnRequest.this),
                                    "361" + "  " + getContext(TaskCmnRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts arrive here after the one retry, and the
                    // callback is not called.
                    VolleyLog.d("361", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(getContext(TaskCmnRequest.this),
                            basePage.buildErrorMessage(getContext(TaskCmnRequest.this), "361", error), DrawableIds.error);
                }
            }

            ) {
                @Override
                public byte[] getBody() {
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Allows one retry. With the default backoff multiplier of 1, Volley doubles the
            // timeout for that retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    AppConfig.timeout,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(stringRequest, "TaskCmn_Req");

        } catch (
                Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

    }
}
