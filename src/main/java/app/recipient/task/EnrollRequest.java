/*
 * Sends a customer enrollment to the service as one SOAP POST and reports the outcome through a
 * BalanceCallback. start stores the request id, shows the progress dialog and calls buildRequest.
 * buildRequest assembles the ECENR XML from the constructor's address fields, session values and
 * stored proof paths, wraps it with BasePage.buildSoapRequest and calls sendRequest, which queues
 * it on Volley under the tag Enroll_Req. The response listener cuts the JSON out of the reply,
 * saves the status code and message in SessionStore and hands the reference number to the
 * callback. xmlRequest, requestBody, requestId, responseText and referenceNo are static, so every
 * instance reads and writes the same values.
 */
package app.recipient.task;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import com.crashlytics.android.Crashlytics;
import app.payment.R;
import app.payment.model.PrefsStore;
import app.payment.model.SessionStore2;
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

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollRequest {
    /**
     * Both are filled by the response listener: rootJson is the JSON cut out of the reply, and
     * mrResponse is its MRRESP object.
     */
    public JSONObject mrResponse, rootJson;
    public String city;
    public String address;
    public String pinCode;
    public String stateName;
    public String district;
    public String area;
    public String dateOfBirth;
    /**
     * Shared by all instances. requestId is written only by start and passed to buildSoapRequest,
     * so it stays null until some start has run. requestBody is read by getBody when Volley sends
     * the request.
     */
    public static String xmlRequest, requestBody, requestId;
    public static String responseText = "";
    /**
     * The reference is reset for each response, so a failed enrollment reports an empty
     * reference.
     */
    public static String referenceNo = "";
    public Context context;
    /**
     * Created in start. The error listener calls page.buildErrorMessage, so sendRequest must not
     * run before start.
     */
    public BasePage page;

    /**
     * Receives referenceNo once a response has been parsed. It is not called on network errors,
     * parse errors or an empty reply.
     */
    public BalanceCallback callback;

    /**
     * Only stores the values; nothing is sent until start. The argument order (address, pinCode,
     * city, district, area, stateName, dateOfBirth) differs from the order of the XML tags, so
     * callers must match it by position.
     */
    public EnrollRequest(Context context, BalanceCallback callback, String address, String pinCode, String city, String district, String area, String stateName, String dateOfBirth) {
        this.context = context;
        this.callback = callback;
        this.address = address;
        this.pinCode = pinCode;
        this.city = city;
        this.district = district;
        this.area = area;
        this.stateName = stateName;
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Reads the session values at call time, so the customer must already be set in SessionStore2.
     * The session and proof getters are trimmed before escaping, so they must not return null, or
     * building the string throws before anything is queued.
     */
    public void buildRequest() {
        // Each proof path falls back to an empty string, so a missing file still sends its tag.
        // For example, a null proof 2 path gives <PF2></PF2>.
        String PF1 = "";
        String PF2 = "";
        String CPF = "";
        if (PrefsStore.getProof1Path() != null && PrefsStore.getProof1Path().length() > 0) {
            PF1 = PrefsStore.getProof1Path();
        }
        if (PrefsStore.getProof2Path() != null && PrefsStore.getProof2Path().length() > 0) {
            PF2 = PrefsStore.getProof2Path();
        }
        if (PrefsStore.getCustPhotoPath() != null && PrefsStore.getCustPhotoPath().length() > 0) {
            CPF = PrefsStore.getCustPhotoPath();
        }
        // Values go through xmlText so that markup characters in user input cannot break the
        // request XML.
        xmlRequest = "<MRREQ><REQTYPE>ECENR</REQTYPE>" +
                "<MOBILENO>" + xmlText(SessionStore.getMobileNumber().trim()) + "</MOBILENO>" +
                "<SMSPWD>" + xmlText(SessionStore.getSmsPassword().trim()) + "</SMSPWD>" +
                "<CM>" + xmlText(SessionStore2.getCustomerMobile().trim()) + "</CM>" +
                "<CN>" + xmlText(SessionStore2.getCustomerName().trim()) + "</CN>" +
                "<ADR>" + xmlText(address) + "</ADR>" +
                "<CI>" + xmlText(city) + "</CI>" +
                "<STN>" + xmlText(stateName) + "</STN>" +
                "<DS>" + xmlText(district) + "</DS>" +
                "<AR>" + xmlText(area) + "</AR>" +
                "<DOB>" + xmlText(dateOfBirth) + "</DOB>" +


                "<KYC>" + PrefsStore.getNavState() + "</KYC>" +
                "<IPID>" + xmlText(PrefsStore.getProofId().trim()) + "</IPID>" +
                "<IPVAL>" + xmlText(PrefsStore.getProofValue().trim()) + "</IPVAL>" +
                "<PC>" + xmlText(pinCode.trim()) + "</PC>" +

                "<PF1>" + xmlText(PF1) + "</PF1>" +
                "<PF2>" + xmlText(PF2) + "</PF2>" +
                "<CPF>" + xmlText(CPF) + "</CPF>" +

                "<UCN>" + xmlText(PrefsStore.getUcn().trim()) + "</UCN>" +
                "<PFN1>" + xmlText(PrefsStore.getProof1Type().trim()) + "</PFN1>" +
                "<PFN2>" + xmlText(PrefsStore.getProof2Type().trim()) + "</PFN2>" +
                "<CPN>" + xmlText(PrefsStore.getCustPhotoType().trim()) + "</CPN>" +

                "</MRREQ>";

        // Wraps the XML together with the requestId stored by start; the result is kept in the
        // static requestBody for getBody to read later.
        requestBody = BasePage.buildSoapRequest(xmlRequest, requestId);
        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    /**
     * Escapes the five XML special characters; for example, "A&B<1" becomes "A&amp;B&lt;1".
     * Ampersand is replaced first so the entities added later are not escaped again. A null value
     * becomes the literal text "null".
     */
    private static String xmlText(String value) {
        if (value == null) {
            return String.valueOf(value);
        }
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Entry point. requestId must be stored before buildRequest, which reads it. Although it is
     * written through this, requestId is static, so the new id replaces the one seen by every
     * instance.
     */
    public void start(String requestId) {
        this.requestId = requestId;
        page = new BasePage();
        BasePage.showProgressDialog(context);
        buildRequest();
    }

    /**
     * Queues the POST asynchronously and returns at once; results arrive on the listeners below.
     * Exceptions thrown while building or queuing the request are only logged and reported to
     * Crashlytics.
     */
    public final void sendRequest() {
          try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            StringRequest sr = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("511", response);
                            // Cancels any other enrollment still queued under the same tag, so
                            // only the first reply is acted on.
                            AppController.getInstance().getRequestQueue().cancelAll("Enroll_Req");
                            responseText = response;

                            // A null or empty reply is dropped here, with no callback.
                            if (responseText != null && !responseText.isEmpty()) {
                                try {
                                    // The JSON sits inside the SOAP reply, so the text from the
                                    // first '{' through the last '}' is parsed. For example,
                                    // <r>{"MRRESP":{...}}</r> yields {"MRRESP":{...}}. A reply
                                    // with no braces makes substring throw, and the general catch
                                    // below shows the error dialog.
                                    rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"), responseText.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + rootJson);
                                    mrResponse = rootJson.getJSONObject("MRRESP");
                                    String STCODE = mrResponse.getString("STCODE");
                                    SessionStore.setStatusCode(STCODE);
                                    referenceNo = "";
                                    // "0" is the success code. Both branches store STMSG, and only
                                    // a successful reply with a REF key sets the reference.
                                    if (STCODE.equals("0")) {
                                        String STMSG = mrResponse.getString("STMSG");
                                        SessionStore.setStatusMessage(STMSG);
                                        if(mrResponse.has("REF"))
                                        {
                                            referenceNo=mrResponse.getString("REF");
                                        }
                                    } else {
                                        String STMSG = mrResponse.getString("STMSG");
                                        SessionStore.setStatusMessage(STMSG);
                                    }
                                    // The callback runs before the dialog is dismissed, and on a
                                    // server error it receives an empty reference;
                                    // callers should check the status code.
                                    callback.onResult(referenceNo);
                                    BasePage.dismissProgressDialog();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "511" + "  " + context
                                            .getResources()
                                            .getString(R.string.error_occured),
                                            R.drawable.error);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "511" + "  " + context
                                                    .getResources().getString(R.string.error_occured),
                                            R.drawable.error);
                                }

                            }

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Handles network failures and HTTP errors. The dialog is closed, and BasePage
                    // builds the message from the VolleyError under code 511.
                    VolleyLog.d("511", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(context, page.buildErrorMessage(context, "511", error),
                            R.drawable.error);
                }
            }) {

                @Override
                public byte[] getBody() {
                    // Encodes the shared SOAP text with the platform default charset, which is
                    // UTF-8 on Android.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }

            };
            // The timeout comes from AppConfig while the retry count is Volley's default, so a
            // timed-out enrollment may be posted again.
            int socketTimeout = AppConfig.timeout;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            // The tag lets onResponse cancel other enrollments queued under it.
            AppController.getInstance().addToRequestQueue(sr, "Enroll_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
