/*
 * Sends an MDI request carrying the stored mobile number, SMS password and a device id, and
 * reports back through a BalanceCallback. requestToken records the SOAP method name and optionally
 * shows a progress dialog. sendTokenRequest then builds the body with buildTokenXml, wraps it in a
 * SOAP envelope and queues a Volley POST. On reply, STCODE and STMSG from the JSON inside the SOAP
 * text are saved to SessionStore. All state is held in instance fields, so separate TokenRequest
 * objects do not share it.
 */
package app.loader;

import android.content.Context;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.resources.DrawableIds;
import app.resources.StringIds;
import app.callback2.BalanceCallback;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

public class TokenRequest {
    public String responseBody = "";
    public JSONObject root;
    public JSONObject mrResp;

    public Context context;
    public BasePage page;

    public BalanceCallback listener;
    public String statusCode;
    public String methodName;
    public String requestXml;
    public String soapBody;
    public String deviceId;

    public TokenRequest(Context ctx, BalanceCallback callback, String deviceId) {
        this.context = ctx;
        this.listener = callback;
        this.deviceId = deviceId;
    }

    /**
     * showProgress only controls whether a dialog is opened; the error paths call
     * dismissProgressDialog either way.
     */
    public void requestToken(String methodName, boolean showProgress) {
        this.methodName = methodName;
        page = new BasePage();
        if (showProgress) {
            BasePage.showProgressDialog(context);
        }
        sendTokenRequest();
    }

    public void sendTokenRequest() {
        // Built before the try, so an exception here, such as trim on a null stored mobile number
        // or password, propagates out of requestToken.
        requestXml = buildTokenXml(deviceId);
        soapBody = BasePage.buildSoapRequest(requestXml, methodName);

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";

            Request<String> request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Cancels other requests still queued under Token_Req, the tag this
                            // request is queued with.
                            AppController.getInstance().getRequestQueue().cancelAll("Token_Req");
                            responseBody = response;

                            if (responseBody != null && !responseBody.isEmpty()) {
                                try {
                                    // the JSON payload is embedded in the SOAP response text
                                    root = new JSONObject(responseBody.substring(responseBody.indexOf("{"), responseBody.lastIndexOf("}") + 1));
                                    mrResp = root.getJSONObject("MRRESP");

                                    // A missing STCODE or STMSG throws JSONException, which the
                                    // catch below turns into the 701 error dialog instead of a
                                    // callback.
                                    statusCode = mrResp.getString("STCODE");
                                    SessionStore.setStatusCode(statusCode);
                                    SessionStore.setStatusMessage(mrResp.getString("STMSG"));

                                    // The callback receives SessionStore.getDeviceId(), not STCODE
                                    // or the deviceId field; callers read the status code and
                                    // message from SessionStore.
                                    listener.onResult(SessionStore.getDeviceId());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "701  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "701  " + context.getResources().getString(StringIds.error_occured), DrawableIds.error);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network, timeout or HTTP failure after the retry: the dialog closes
                            // and the 701 message from buildErrorMessage is shown; the listener is
                            // not called.
                            VolleyLog.d("701", "Error: " + error.getMessage());
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(context, page.buildErrorMessage(context, "701", error), DrawableIds.error);
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    return soapBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // 60000 ms with one retry and multiplier 1.0: Volley adds 60000 times 1.0 before
            // retrying, so the second attempt waits 120000 ms, about three minutes in all.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
            AppController.getInstance().addToRequestQueue(request, "Token_Req");

        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Static, so the body can be built without an instance; the mobile number and SMS password
     * come from SessionStore and are trimmed, while deviceId is inserted exactly as passed.
     */
    public static String buildTokenXml(String deviceId) {
        return "<MRREQ>"
                + "<REQTYPE>MDI</REQTYPE>"
                + "<MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO>"
                + "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>"
                + "<DEVID>" + deviceId + "</DEVID>"
                + "</MRREQ>";
    }
}
