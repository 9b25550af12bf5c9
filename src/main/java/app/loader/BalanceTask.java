package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import org.json.JSONObject;

import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.BalanceCallback;
import com.crashlytics.android.Crashlytics;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

/**
 * Wallet request over SOAP whose reply carries the new balance: a plain balance fetch (GetBalance),
 * a discount redeem (RedeemDiscount), a top-up to a downline member (TopupTransfer) or a debit from
 * one (MemberDebit). The reply's status, message, balance, discount and outstanding (OS) are stored
 * in SessionStore, then the callback is told.
 */
public class BalanceTask {

    /** REQTYPE sent for GetBalance; RequestBuilder has no dedicated builder for it. */
    public static final String BALANCE_REQTYPE = "GB";
    /**
     * Read on every successful reply, whatever balanceKey and discountKey the caller passed.
     */
    public static final String OUTSTANDING_KEY = "OS";
    /**
     * Queue tag shared by send and the cancelAll in onResponse.
     */
    public static final String REQUEST_TAG = "Balance_Req";

    public Context context;
    public BasePage basePage;
    public BalanceCallback callback;
    public String memberCode;
    public double amount;
    public int walletType;
    public String option;
    public String remarks;
    public String balanceKey;
    public String discountKey;
    public String showProgress;
    public String methodName;
    public String requestXml;
    public String requestEnvelope;
    public String responseText = "";
    public JSONObject responseJson;
    public JSONObject responseRoot;

    /**
     * memberCode, amount, walletType, option and remarks are used only by the requests that need
     * them: RedeemDiscount takes amount; TopupTransfer takes all five (option is the voucher flag);
     * MemberDebit takes memberCode, amount, option (the reason) and walletType. balanceKey and
     * discountKey name the reply fields read into SessionStore. showProgress is compared to the
     * exact string "TRUE".
     */
    public BalanceTask(Context context, BalanceCallback callback, String memberCode, double amount,
                       int walletType, String option, String remarks, String balanceKey,
                       String discountKey, String showProgress) {
        this.context = context;
        this.callback = callback;
        this.memberCode = memberCode;
        this.amount = amount;
        this.walletType = walletType;
        this.option = option;
        this.remarks = remarks;
        this.balanceKey = balanceKey;
        this.discountKey = discountKey;
        this.showProgress = showProgress;
    }

    /**
     * Sends the request; methodName is the SOAP operation (GetBalance, RedeemDiscount,
     * TopupTransfer or MemberDebit) and picks the MRREQ body.
     */
    public void init(String methodName) {
        // Must be set before send, because both buildRequest and the SOAP envelope read it.
        this.methodName = methodName;
        basePage = new BasePage();
        send();
    }

    /** The MRREQ body for the operation; an unknown name gets the plain balance request. */
    public String buildRequest() {
        // A null methodName throws here. That happens before the try in send, so the exception
        // reaches the caller of init.
        switch (methodName) {
            case "RedeemDiscount":
                return RequestBuilder.buildRedeemRequest(amount);
            case "TopupTransfer":
                return RequestBuilder.buildTopUpRequest(memberCode, amount, walletType, option, remarks);
            case "MemberDebit":
                return RequestBuilder.buildDebitRequest(memberCode, amount, option, walletType);
            default:
                return RequestBuilder.buildPlainRequest(BALANCE_REQTYPE);
        }
    }

    public void send() {
        requestXml = buildRequest();
        // Only the exact string "TRUE" shows the dialog; "true" does not.
        if ("TRUE".equals(showProgress)) {
            BasePage.showProgressDialog(context);
        }
        requestEnvelope = BasePage.buildSoapRequest(requestXml, methodName);
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Drops any other balance request still queued under the same tag.
                            AppController.getInstance().getRequestQueue().cancelAll(REQUEST_TAG);
                            responseText = response;
                            // Every caller expects its dialog closed once a reply is in, including
                            // BasePage.fetchBalance, which shows the dialog itself.
                            BasePage.dismissProgressDialog();
                            // An empty reply leaves the callback uncalled and shows no error. The
                            // dialog is already closed.
                            if (responseText == null || responseText.isEmpty()) {
                                return;
                            }
                            try {
                                // The JSON is cut out of the SOAP envelope from the first '{' to
                                // the last '}'; a reply without braces goes to the catch below.
                                responseJson = new JSONObject(responseText.substring(responseText.indexOf("{"),
                                        responseText.lastIndexOf("}") + 1));
                                Log.d("BalanceTask", "" + responseJson);
                                responseRoot = responseJson.getJSONObject("MRRESP");
                                String statusCode = responseRoot.getString("STCODE");
                                SessionStore.setStatusCode(statusCode);
                                // opt returns null when STMSG is absent. The stored message is
                                // then the text "null" and the figures are read from MRRESP.
                                Object message = responseRoot.opt("STMSG");
                                // The figures are read from STMSG when it is an object, else from
                                // MRRESP itself, as the money-transfer replies carry them.
                                JSONObject values = message instanceof JSONObject ? (JSONObject) message : responseRoot;
                                String result = message instanceof JSONObject ? "" : String.valueOf(message);
                                SessionStore.setStatusMessage(result);
                                if (statusCode.equals("0")) {
                                    // Absent keys are skipped, so SessionStore keeps the values
                                    // from an earlier reply.
                                    if (values.has(balanceKey)) {
                                        // On success with the balance key present, the callback
                                        // gets the balance instead of the message. For example,
                                        // STMSG "Done" with balanceKey "BAL" = "250.00" yields
                                        // "250.00".
                                        result = values.getString(balanceKey);
                                        SessionStore.setBalance(result);
                                    }
                                    if (values.has(discountKey)) {
                                        SessionStore.setDiscountBalance(values.getString(discountKey));
                                    }
                                    if (values.has(OUTSTANDING_KEY)) {
                                        SessionStore.setOutstanding(values.getString(OUTSTANDING_KEY));
                                    }
                                }
                                // Callers tell success from failure by the stored status code.
                                callback.onResult(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                // The "131" prefix marks this task in the error text, matching the
                                // network-error label.
                                BasePage.showErrorDialog(context,
                                        "131  " + context.getResources().getString(StringIds.error_occured),
                                        DrawableIds.error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("131", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            String errorMessage = basePage.buildErrorMessage(context, "131", error);
                            BasePage.showErrorDialog(context, errorMessage, DrawableIds.error);
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    // The SOAP envelope built in send, encoded with the platform charset (UTF-8 on
                    // Android).
                    return requestEnvelope.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry at the configured timeout, with no backoff growth; transfers are sent once only.
            int retries = ("TopupTransfer".equals(methodName) || "MemberDebit".equals(methodName)) ? 0 : 1;
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, retries, 1.0f));
            // This tag must match the cancelAll call in onResponse.
            AppController.getInstance().addToRequestQueue(stringRequest, REQUEST_TAG);
        } catch (Exception ex) {
            // A failure while building the request closes the dialog. The callback is never
            // called.
            BasePage.dismissProgressDialog();
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }
}
