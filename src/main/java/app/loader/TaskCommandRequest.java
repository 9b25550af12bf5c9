/*
 * Sends one of many SOAP commands, chosen by a task name, and passes the returned STCODE to a
 * BalanceCallback. A constructor stores the command's inputs, and start records the task name and
 * shows a progress dialog. executeTask then picks the matching RequestBuilder method, wraps its
 * XML in a SOAP envelope and queues a single-attempt Volley POST. On reply, STCODE and STMSG are
 * read from the JSON inside the SOAP text and saved to SessionStore and static fields before the
 * callback runs. Every input field is static, so all instances share them and each constructor
 * overwrites only its own subset.
 */
package app.loader;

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

import org.json.JSONObject;

import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.BalanceCallback;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

public class TaskCommandRequest {
    /**
     * Needed for the progress dialog and the error dialogs; the listeners reach it through
     * getContext.
     */
    public Context context;
    public BasePage page;
    public BalanceCallback callback;
    /**
     * statusMessage and statusCode keep the last reply's STMSG and STCODE after the callback has
     * fired.
     */
    public static String statusMessage;
    public static String taskName;
    public static String requestXml;
    public static String responseBody;

    /**
     * Static command inputs. Each constructor sets only some of them and leaves the rest as the
     * last instance set them, so start must be given a task whose builder reads only fields that
     * its constructor filled.
     */
    public static String statusCode;
    public static String mobileNo;
    public static String smsPin;
    public static String merchantId;
    public static String deviceId;
    public static String serviceCode;
    public static String routeCode;
    public static String remark;
    public static String serviceId;
    public static String reqParam;
    public static String reference;
    public static String amount;
    public static String busId;
    public static String bookingRef;
    public static String accountNo;
    public static String beneficiaryName;
    public static String tripId;
    public static String customerMobile;
    public static String customerName;
    public static String memberId;
    public static String seatNo;
    public static String passengerName;
    public static String passengerAge;
    public static String soapBody;

    /**
     * Inputs for the tasks whose builders take only mobileNo, or mobileNo and smsPin: the
     * password, PIN, complaint and mobile-number changes, DeleteVoucherEntry, PGTransactionFail
     * and the HRTC, TY and EKO commands.
     */
    public TaskCommandRequest(Context context, BalanceCallback callback,
                              String mobile, String pin) {
        this.context = context;
        this.mobileNo = mobile;
        this.smsPin = pin;
        this.callback = callback;
    }

    /**
     * Stores its arguments under other field names: reqType goes to reqParam, startDate to amount,
     * endDate to remark, status to customerMobile, period to customerName, token to reference and
     * channel to memberId. EditMyProfile passes all nine to its builder in this same order.
     * ECOM_ProductBuy reads the first eight, MemberVoucherEntry and OfflineBillPay the first
     * seven, and TopupRequestAction and UB_BillPayment the first five.
     */
    public TaskCommandRequest(Context context, BalanceCallback callback,
                              String merchantId, String deviceId, String reqType,
                              String startDate, String endDate, String status, String period,
                              String token, String channel) {
        this.context = context;
        this.callback = callback;
        this.merchantId = merchantId;
        this.deviceId = deviceId;
        this.reqParam = reqType;
        this.amount = startDate;
        this.remark = endDate;
        this.customerMobile = status;
        this.customerName = period;
        this.reference = token;
        this.memberId = channel;
    }

    /**
     * Inputs for MemberRegistration, DA_TransactionRequest and TopupRequest, whose builders read
     * fields that only this constructor sets, such as accountNo, seatNo and routeCode.
     */
    public TaskCommandRequest(Context context, BalanceCallback callback, String merchantId, String deviceId, String serviceCode, String reqParam, String amount, String
            remark, String accountNo, String beneficiaryName, String seatNo, String passengerName, String serviceId, String busId, String routeCode, String bookingRef, String tripId,
                              String passengerAge) {
        this.context = context;
        this.callback = callback;
        this.merchantId = merchantId;
        this.deviceId = deviceId;
        this.serviceCode = serviceCode;
        this.reqParam = reqParam;
        this.amount = amount;
        this.remark = remark;
        this.accountNo = accountNo;
        this.beneficiaryName = beneficiaryName;
        this.seatNo = seatNo;
        this.passengerName = passengerName;
        this.serviceId = serviceId;
        this.busId = busId;
        this.routeCode = routeCode;
        this.bookingRef = bookingRef;
        this.tripId = tripId;
        this.passengerAge = passengerAge;
    }

    /**
     * Static helper so the anonymous Volley listeners can reach this instance's context through
     * TaskCommandRequest.this.
     */
    public static Context getContext(TaskCommandRequest request) {
        return request.context;
    }

    /**
     * Records the task, creates the BasePage the error listener needs and shows the dialog, then
     * builds and sends the request at once; the result arrives only through callback.
     */
    public void start(String task) {
        this.taskName = task;
        page = new BasePage();
        BasePage.showProgressDialog(context);
        executeTask();
    }

    public void executeTask() {
        // Switches on the static taskName, so a null name throws NullPointerException here,
        // outside the try, before any request is built.
        switch (taskName) {

            case "ChangePassword":
                requestXml = RequestBuilder.buildChangePasswordRequest(mobileNo, smsPin);
                break;

            case "ChangeSMSPin":
                requestXml = RequestBuilder.buildChangePinRequest(mobileNo, smsPin);
                break;

            // serviceCode and the ten fields from accountNo onward are set only by the 18-argument
            // constructor.
            case "MemberRegistration":
                requestXml = RequestBuilder.buildMerchantRegistrationRequest(merchantId, deviceId, serviceCode,
                        reqParam, amount, remark, accountNo, beneficiaryName, seatNo,
                        passengerName, serviceId, busId, routeCode, bookingRef, tripId, passengerAge);
                break;

            case "ComplaintRegister":
                requestXml = RequestBuilder.buildComplaintRequest(mobileNo, smsPin);
                break;

            case "ChangeMobileNo":
                requestXml = RequestBuilder.buildChangeMobileRequest(mobileNo, smsPin);
                break;

            case "EditMyProfile":
                requestXml = RequestBuilder.buildEmployeeRegistrationRequest(merchantId, deviceId,
                        reqParam, amount, remark, customerMobile, customerName, reference, memberId);
                break;

            case "MemberVoucherEntry":
                requestXml = RequestBuilder.buildMemberTransferRequest(merchantId, deviceId,
                        reqParam, amount, remark, customerMobile, customerName);
                break;

            // Despite the builder's name, this builds the DVE (delete voucher) request, with the
            // voucher number passed as mobileNo.
            case "DeleteVoucherEntry":
                // mobileNo is the only field read, so the first constructor supplies it.
                requestXml = RequestBuilder.buildVehicleVerifyRequest(mobileNo);
                break;

            case "OfflineBillPay":
                requestXml = RequestBuilder.buildBillPaymentRequest(merchantId, deviceId,
                        reqParam, amount, remark, customerMobile, customerName);
                break;

            case "TopupRequest":
                requestXml = RequestBuilder.buildTransferPaymentRequest(accountNo, beneficiaryName,
                        seatNo, bookingRef, passengerName, serviceId, merchantId, reqParam,
                        deviceId, routeCode, tripId);
                break;

            case "PGTransactionFail":
                requestXml = RequestBuilder.buildPgtfStatusRequest(mobileNo, smsPin);
                break;

            // The HRTC and TY booking, status and cancel cases share builders and differ only in
            // the code passed first; the TY_ConfirmBook case sits at the end of the switch.
            case "HRTC_ConfirmBook":
                requestXml = RequestBuilder.buildBankIdQueryRequest("HCBK", mobileNo);
                break;

            case "HRTC_SeatBlockTimeOut":
                requestXml = RequestBuilder.buildBankTypeRequest(mobileNo, smsPin);
                break;

            case "HRTC_TicketStatus":
                requestXml = RequestBuilder.buildBankIdRequest("HCBK", mobileNo);
                break;

            case "TY_TicketStatus":
                requestXml = RequestBuilder.buildBankIdRequest("TYCBK", mobileNo);
                break;

            case "HRTC_TicketCancel":
                requestXml = RequestBuilder.buildBankCustomerRequest("HTCL", mobileNo, smsPin);
                break;

            case "TY_TicketCancel":
                requestXml = RequestBuilder.buildBankCustomerRequest("TYTCL", mobileNo, smsPin);
                break;

            case "TopupRequestAction":
                requestXml = RequestBuilder.buildTransactionActionRequest(merchantId, deviceId,
                        reqParam, amount, remark);
                break;

            case "DA_TransactionRequest":
                requestXml = RequestBuilder.buildAgentTransferRequest(merchantId, deviceId,
                        serviceCode, reqParam, amount, remark, accountNo, beneficiaryName,
                        seatNo, passengerName, serviceId, busId, routeCode, bookingRef);
                break;

            // The three EKO cases also each pass their own request code first; inquiry sends only
            // mobileNo, while refund and enrollment also send smsPin.
            case "EKO_TransactionRefund":
                requestXml = RequestBuilder.buildTidOtpRequest("ETREF", mobileNo, smsPin);
                break;

            case "EKO_TransactionInquiry":
                requestXml = RequestBuilder.buildTransactionQueryRequest("ETINQ", mobileNo);
                break;

            case "EKO_RecipientHVTEnroll":
                requestXml = RequestBuilder.buildCmRnoStatusRequest("ERHVTE", mobileNo, smsPin);
                break;

            case "ECOM_ProductBuy":
                requestXml = RequestBuilder.buildEcpPurchaseRequest(merchantId, deviceId,
                        reqParam, amount, remark, customerMobile, customerName, reference);
                break;

            // The click-to-call tasks send no stored fields, so they work whichever constructor
            // was used.
            case "GetClickToCallCounter":
                requestXml = RequestBuilder.buildPlainRequest("GCTCC");
                break;

            case "ClickToCallRequest":
                requestXml = RequestBuilder.buildPlainRequest("CTCR");
                break;

            case "UB_BillPayment":
                requestXml = RequestBuilder.buildDataRequest("UBBP", merchantId, deviceId,
                        reqParam, amount, remark);
                break;

            case "TY_ConfirmBook":
                requestXml = RequestBuilder.buildBankIdQueryRequest("TYCBK", mobileNo);
                break;
        }

        // body is a final local captured by getBody, so this request sends the envelope built here
        // even if another call reassigns the static soapBody before Volley reads it.
        final String body = BasePage.buildSoapRequest(requestXml, taskName);
        soapBody = body;

        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("821", response);
                            // Cancels other requests still queued under TaskCmn_Req, the same tag
                            // used when this one was queued.
                            AppController.getInstance().getRequestQueue().cancelAll("TaskCmn_Req");
                            responseBody = response;

                            if (responseBody != null && !responseBody.isEmpty()) {
                                try {
                                    // the JSON payload is embedded in the SOAP response text
                                    JSONObject jsonObj = new JSONObject(responseBody.substring(responseBody.indexOf("{"), responseBody.lastIndexOf("}") + 1));
                                    Log.d("jsonObject asynctask2", "" + jsonObj);
                                    JSONObject mrResp = jsonObj.getJSONObject("MRRESP");

                                    // Both keys are required; if either is missing the catch runs
                                    // and the callback is not called.
                                    statusCode = mrResp.getString("STCODE");
                                    statusMessage = mrResp.getString("STMSG");
                                    SessionStore.setStatusMessage(statusMessage);
                                    SessionStore.setStatusCode(statusCode);

                                    BasePage.dismissProgressDialog();
                                    // The callback gets the raw STCODE; the message stays in
                                    // statusMessage and SessionStore for the caller to read.
                                    callback.onResult(statusCode);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    e.printStackTrace();
                                    com.crashlytics.android.Crashlytics.logException(e);
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(getContext(TaskCommandRequest.this), "821  " + getContext(TaskCommandRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Reached on network, timeout or HTTP errors; with no retries this
                            // follows the single attempt, and the callback is not called.
                            VolleyLog.d("821", "Error: " + error.getMessage());
                            com.crashlytics.android.Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getContext(TaskCommandRequest.this), page.buildErrorMessage(getContext(TaskCommandRequest.this), "821", error), DrawableIds.error);
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    // Encoded with the platform default charset.
                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // application/soap+xml is the SOAP 1.2 media type, replacing Volley's default
                    // form-encoded type.
                    return "application/soap+xml";
                }
            };

            // No retry: a resent payment or transfer POST could move the money twice.
            request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 0, 1.0F));
            AppController.getInstance().addToRequestQueue(request, "TaskCmn_Req");

        } catch (Exception e) {
            // Only failures while creating or queuing the request reach here; the exception is
            // logged and the callback is not called.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }
}
