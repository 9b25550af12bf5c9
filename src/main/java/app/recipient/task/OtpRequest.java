/*
 * Sends one of seven OTP actions, chosen by name, and reports the result through a
 * BalanceCallback. start stores the action name, creates an empty recipient list, shows the
 * progress dialog and calls buildRequest. buildRequest maps the action to a RequestBuilder call,
 * wraps the XML in SOAP with the action and queues it via sendRequest under OTP_Req. Depending on
 * the action, the listener stores the status message, a returned OTP or reference, or the
 * recipient list built by parseBeneficiaries. reference is static, so it carries over between
 * instances.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpRequest {
    public JSONObject mrResponse, rootJson;
    /**
     * Created empty by start and filled by parseBeneficiaries, which then stores it as the cached
     * list.
     */
    public ArrayList<app.payment.model.SessionStore> beneficiaries = null;
    public app.payment.model.SessionStore beneficiary = null;
    /**
     * otpOrTransactionId holds the OTP to submit, or a transaction id for the refund resend. A
     * successful resend reply can overwrite it with the OTP it returns.
     */
    public String action, otpOrTransactionId, statusCode, xmlRequest, requestBody;
    public String responseText;
    /**
     * Static, so a reference from a resend reply or from the four-argument constructor is used by
     * the next EKO_SubmitCOTP on any instance.
     */
    public static String reference;
    public Context context;
    public BasePage page;
    public BalanceCallback callback;
    /**
     * STMSG as read by parseBeneficiaries: a JSONArray, a JSONObject or some other value.
     */
    public Object statusMessage;

    /**
     * Leaves reference unchanged, so the value stored by an earlier instance or reply stays in
     * use.
     */
    public OtpRequest(Context context, BalanceCallback callback, String otpOrTransactionId) {
        this.context = context;
        this.callback = callback;
        this.otpOrTransactionId = otpOrTransactionId;
    }

    /**
     * Although it is written through this, reference is static, so this replaces the value for
     * every instance.
     */
    public OtpRequest(Context context, BalanceCallback callback, String otpOrTransactionId, String reference) {
        this.context = context;
        this.callback = callback;
        this.otpOrTransactionId = otpOrTransactionId;
        this.reference = reference;
    }

    /**
     * The first switch turns the action name into an index, and the second picks the
     * RequestBuilder call. actionIndex starts at 65535, the largest char, which no case matches,
     * so an unknown name leaves xmlRequest unchanged (null on a fresh instance). A null action
     * throws NullPointerException from the string switch, so start must set it first.
     */
    public void buildRequest() {
        char actionIndex = 65535;
        switch (action) {
            case "EKO_SubmitCOTP":
                actionIndex = 0;
                break;
            case "EKO_ResendCOTP":
                actionIndex = 1;
                break;
            case "EKO_ResendRefundOTP":
                actionIndex = 2;
                break;
            case "EKO_SubmitAROTP":
                actionIndex = 3;
                break;
            case "EKO_ResendAROTP":
                actionIndex = 4;
                break;
            case "EKO_SubmitDROTP":
                actionIndex = 5;
                break;
            case "EKO_ResendDROTP":
                actionIndex = 6;
                break;
        }
        // Example: EKO_ResendAROTP gives index 4 and a status request with code ERAROTP, the
        // customer mobile and the first cached recipient's label. Indexes 3 to 6 read get(0) of
        // the cached list, so that list must not be empty.
        switch (actionIndex) {
            case 0:
                xmlRequest = RequestBuilder.buildEscOtpRequest(otpOrTransactionId, SessionStore2.getCustomerMobile(), SessionStore2.getCustomerName(), reference);
                break;
            case 1:
                xmlRequest = RequestBuilder.buildCmOnlyRequest("ERCOTP", SessionStore2.getCustomerMobile());
                break;
            case 2:
                // For the refund resend, otpOrTransactionId is sent as a transaction id.
                xmlRequest = RequestBuilder.buildTidQueryRequest("ERROTP", otpOrTransactionId);
                break;
            case 3:
                xmlRequest = RequestBuilder.buildOtpConfirmRequest("EAROTP", SessionStore2.getCustomerMobile(),
                        app.payment.model.SessionStore.getCachedList().get(0).getLabel(), otpOrTransactionId);
                break;
            case 4:
                xmlRequest = RequestBuilder.buildCmRnoStatusRequest("ERAROTP", SessionStore2.getCustomerMobile(),
                        app.payment.model.SessionStore.getCachedList().get(0).getLabel());
                break;
            case 5:
                xmlRequest = RequestBuilder.buildOtpConfirmRequest("EDROTP", SessionStore2.getCustomerMobile(),
                        app.payment.model.SessionStore.getCachedList().get(0).getLabel(), otpOrTransactionId);
                break;
            case 6:
                xmlRequest = RequestBuilder.buildCmRnoStatusRequest("ERDROTP", SessionStore2.getCustomerMobile(),
                        app.payment.model.SessionStore.getCachedList().get(0).getLabel());
                break;
        }

        // The action name also goes to the SOAP wrapper along with the XML.
        requestBody = BasePage.buildSoapRequest(xmlRequest, action);
        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Builds recipient objects from STMSG, whether it is an array of recipients or a single
     * object; any other type adds nothing. The cached list is replaced in every case, with an
     * empty list in the last. OVS arrives as a string and is parsed, so a non-numeric value throws
     * NumberFormatException, and any missing key throws JSONException; onResponse catches both.
     * Requires start to have created beneficiaries.
     */
    public final void parseBeneficiaries() throws JSONException {

        statusMessage = mrResponse.get("STMSG");
        if (statusMessage instanceof JSONArray) {
            JSONArray recipientArray = mrResponse.getJSONArray("STMSG");
            for (int i = 0; i < recipientArray.length(); i++) {
                JSONObject recipientJson = recipientArray.getJSONObject(i);
                beneficiary = new app.payment.model.SessionStore();
                beneficiary.setLabel(recipientJson.getString("RNO"));
                beneficiary.setCode(recipientJson.getString("RID"));
                beneficiary.setTitle(recipientJson.getString("RNM"));
                beneficiary.setExtra(recipientJson.getString("RMNO"));
                beneficiary.setLegacyTag(recipientJson.getString("RBID"));
                beneficiary.setTag(recipientJson.getString("RBNM"));
                beneficiary.setValue(recipientJson.getString("RIFSC"));
                beneficiary.setNote(recipientJson.getString("RACNO"));
                beneficiary.setPageIndex(Integer.parseInt(recipientJson.getString("OVS")));
                beneficiary.setPageSize(recipientJson.getInt("IIS"));
                beneficiaries.add(beneficiary);
            }
        } else if (statusMessage instanceof JSONObject) {
            JSONObject recipientJson = mrResponse.getJSONObject("STMSG");
            beneficiary = new app.payment.model.SessionStore();
            beneficiary.setLabel(recipientJson.getString("RNO"));
            beneficiary.setCode(recipientJson.getString("RID"));
            beneficiary.setTitle(recipientJson.getString("RNM"));
            beneficiary.setExtra(recipientJson.getString("RMNO"));
            // The single-object form reads the same keys as the array form.
            beneficiary.setLegacyTag(recipientJson.getString("RBID"));
            beneficiary.setTag(recipientJson.getString("RBNM"));
            beneficiary.setValue(recipientJson.getString("RIFSC"));
            beneficiary.setNote(recipientJson.getString("RACNO"));
            beneficiary.setPageIndex(Integer.parseInt(recipientJson.getString("OVS")));
            beneficiary.setPageSize(recipientJson.getInt("IIS"));
            beneficiaries.add(beneficiary);
        }
        // From now on, get(0) in buildRequest refers to the first recipient of this reply.
        app.payment.model.SessionStore.setCachedList(beneficiaries);

    }

    /**
     * Resets the recipient list on each call, so a reply never adds to entries from an earlier
     * one.
     */
    public void start(String action) {
        this.action = action;
        page = new BasePage();
        beneficiaries = new ArrayList<>();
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
                            // The response may carry an OTP, so its content is not logged
                            Log.d("611", "Response received");
                            // Cancels other OTP requests still queued under the same tag once the
                            // first reply arrives.
                            AppController.getInstance().getRequestQueue().cancelAll("OTP_Req");
                            responseText = response;
                            if (responseText != null && !responseText.isEmpty()) {
                                try {
                                    // Parses the text from the first '{' through the last '}'.
                                    // Without braces, substring throws into the general catch.
                                    rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "Response parsed");
                                    mrResponse = rootJson.getJSONObject("MRRESP");
                                    statusCode = mrResponse.getString("STCODE");
                                    SessionStore.setStatusCode(statusCode);
                                    // On success, the handling depends on the action. For
                                    // EKO_SubmitCOTP no branch applies, so only the status code is
                                    // stored.
                                    if (statusCode.equals("0")) {

                                        // For resend actions the OTP, when it is present,
                                        // overwrites both statusCode and otpOrTransactionId, so a
                                        // later submit on this instance sends that value.
                                        if (action.equals("EKO_ResendCOTP") || action.equals("EKO_ResendRefundOTP")) {
                                            String statusMsg = mrResponse.getString("STMSG");
                                            SessionStore.setStatusMessage(statusMsg);
                                            if (mrResponse.has("OTP"))
                                                statusCode = otpOrTransactionId = mrResponse.getString("OTP");
                                            if (mrResponse.has("REF"))
                                                reference = mrResponse.getString("REF");

                                        } else if (action.equalsIgnoreCase("EKO_ResendCOTP") ||
                                                action.equals("EKO_ResendAROTP") ||
                                                action.equals("EKO_ResendDROTP")) {
                                            String statusMsg = mrResponse.getString("STMSG");
                                            SessionStore.setStatusMessage(statusMsg);

                                            if (mrResponse.has("REF"))
                                                reference = mrResponse.getString("REF");
                                        } else if (action.equalsIgnoreCase("EKO_SubmitAROTP") ||
                                                action.equalsIgnoreCase("EKO_SubmitDROTP")) {
                                            // A successful recipient OTP submit carries the
                                            // recipient list in STMSG, which replaces the cached
                                            // list.
                                            parseBeneficiaries();
                                        }
                                    } else {
                                        String statusMsg = mrResponse.getString("STMSG");
                                        SessionStore.setStatusMessage(statusMsg);
                                    }
                                    // The callback runs before the dialog closes and gets the
                                    // stored status message. It is skipped on parse errors.
                                    callback.onResult(SessionStore.getStatusMessage());
                                    BasePage.dismissProgressDialog();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "611" + "  " + context
                                            .getResources()
                                            .getString(R.string.error_occured),
                                            R.drawable.error);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "611" + "  " + context
                                            .getResources()
                                            .getString(R.string.error_occured),
                                            R.drawable.error);
                                }

                            } else {
                                // A null or empty reply is reported the same way as a parse error.
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(context, "611" + "  " + context
                                        .getResources()
                                        .getString(R.string.error_occured),
                                        R.drawable.error);
                            }

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failure: the message is built from the error under code 611.
                    // page must have been set by start.
                    VolleyLog.d("611", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context, page.buildErrorMessage(context, "611", error),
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
            // Volley's default retry count applies, so a timed-out OTP request can be posted
            // again.
            int socketTimeout = AppConfig.timeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(sr, "OTP_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
