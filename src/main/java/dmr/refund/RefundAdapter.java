/*
 * Renders a ListView row per TransactionItem with combined customer, recipient and bank text, a
 * color-coded status and two server actions. The refund button goes through startRefund to
 * refundTransaction, which moves a LoadingButton through loading, success and failure. The OTP
 * resend label goes through startResendOtp to sendRefundOtp, which uses a progress dialog and
 * reports the reply in a toast. Both actions post an MRREQ XML body built from the session's
 * mobile number, SMS password and the transaction id, wrapped in SOAP under the
 * PS_TransactionRefund action. Both read the JSON MRRESP object from the reply.
 */
package dmr.refund;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.BasePage;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.solritra.psmoneytransfer.PSBasePage;

import app.res.strings.DrawableIds;
import app.res.strings.StringIds;
import app.res.strings.ViewIds;
import app.resources.model.TransactionItem;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class RefundAdapter extends ArrayAdapter<TransactionItem> {

    public Context context; // Activity context where this adapter is used
    /**
     * The same list is handed to the ArrayAdapter superclass, so getView's lookups by position and
     * the inherited count use the same items.
     */
    public ArrayList<TransactionItem> items; // List of transaction objects to show
    public int layoutResId; // Layout resource ID for each row

    public RefundAdapter(Context context, int layoutResourceId, ArrayList<TransactionItem> items) {
        super(context, layoutResourceId, items); // Initialize base class
        new PSBasePage();
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    // ViewHolder pattern to improve list performance by caching UI views
    public static class RefundViewHolder {
        public TextView trnId, trnDate, customerName, bankAccountMode,
                amount, recipientName, status, trnFee, remark, refNo, otpResend, transactionFee;
        public LoadingButton refundButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundViewHolder holder;

        // Inflate the layout if not recycled
        if (convertView == null) {
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException when the first row is inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);

            // Initialize all views inside the holder
            holder = new RefundViewHolder();
            holder.trnId = convertView.findViewById(ViewIds.mt_trnid);
            holder.trnDate = convertView.findViewById(ViewIds.mt_trndate);
            holder.customerName = convertView.findViewById(ViewIds.mt_cust_name);
            holder.recipientName = convertView.findViewById(ViewIds.mt_rec_name);
            holder.amount = convertView.findViewById(ViewIds.mt_amount);
            holder.bankAccountMode = convertView.findViewById(ViewIds.mt_bank_ac_mode);
            holder.status = convertView.findViewById(ViewIds.mt_status);
            holder.trnFee = convertView.findViewById(ViewIds.mt_trnfee);
            holder.remark = convertView.findViewById(ViewIds.mt_remark);
            holder.refundButton = convertView.findViewById(ViewIds.loading_btn);
            holder.refNo = convertView.findViewById(ViewIds.mt_refno);
            holder.otpResend = convertView.findViewById(ViewIds.otp_resend);
            holder.transactionFee = convertView.findViewById(ViewIds.transactionfeetxt);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder built above, so only data and listeners
            // are rebound below.
            holder = (RefundViewHolder) convertView.getTag();
        }

        // Get the current transaction object
        final TransactionItem detail = items.get(position);

        // Set values to the views
        holder.trnId.setText(detail.getTransactionId());
        holder.trnDate.setText(detail.getTransactionDate());
        // Customer and recipient are each shown as a name followed by a mobile in parentheses:
        // name N with mobile M displays as "N (M)".
        holder.customerName.setText(detail.getCustomerName() + " (" + detail.getCustomerMobile() + ")");
        holder.amount.setText(detail.getAmount());
        holder.recipientName.setText(detail.getRecipientName() + " (" + detail.getRecipientMobile() + ")");
        // Bank, account and transfer type share one view joined by " - ", so bank B, account 123
        // and type T display as "B - 123 - T".
        holder.bankAccountMode.setText(detail.getBankName() + " - " + detail.getAccountNo() + " - " + detail.getTransferType());
        holder.status.setText(detail.getStatus());
        holder.trnFee.setText(detail.getTrnFee());
        holder.remark.setText(detail.getRemarks());
        holder.refNo.setText(detail.getUtr());

        // Color-code status text based on transaction status
        if (detail.getStatus().equalsIgnoreCase("PENDING")) {
            holder.status.setTextColor(Color.BLUE);
        } else if (detail.getStatus().equalsIgnoreCase("Success")) {
            holder.status.setTextColor(Color.rgb(0, 100, 0)); // Dark Green
        } else if (detail.getStatus().equalsIgnoreCase("Failed")) {
            holder.status.setTextColor(Color.RED);
        } else if (detail.getStatus().equalsIgnoreCase("Hold")) {
            holder.status.setTextColor(Color.rgb(204, 204, 0)); // Yellow-ish
        } else if (detail.getStatus().equalsIgnoreCase("Refunded")) {
            holder.status.setTextColor(Color.MAGENTA);
        } else if (detail.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.status.setTextColor(Color.CYAN);
        } else if (detail.getStatus().equalsIgnoreCase("Initiated")) {
            holder.status.setTextColor(Color.rgb(200, 51, 2)); // Orange
        }

        // Show the refund button
        holder.refundButton.setVisibility(View.VISIBLE);

        final RefundViewHolder finalHolder = holder;

        // Refund button click handler
        holder.refundButton.setOnClickListener(v -> {
            // refundTransaction repeats this connectivity check. Any exception from starting the
            // refund is printed and reported to Crashlytics, so it does not escape the click
            // handler.
            try {
                if (BasePage.isNetworkConnected(context)) {
                    startRefund(RefundAdapter.this, detail.getTransactionId(), finalHolder.refundButton); // Start refund
                } else {
                    BasePage.showErrorDialog(context, context.getString(StringIds.checkinternet), DrawableIds.error);
                    // With no network the button is reset by cancelLoading() so it can be pressed again.
                    finalHolder.refundButton.cancelLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(e);
            }
        });

        // Resend OTP handler
        holder.otpResend.setOnClickListener(v -> {
            // Unlike the refund handler, an exception here is only printed, and the offline
            // message uses the PSBasePage dialog without an icon.
            try {
                if (BasePage.isNetworkConnected(context)) {
                    startResendOtp(RefundAdapter.this, detail.getTransactionId(), detail.getOtpResendTime()); // Resend OTP
                } else {
                    new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.checkinternet));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Show transaction fee on click
        holder.transactionFee.setOnClickListener(view -> {
            finalHolder.trnFee.setVisibility(View.VISIBLE);
        });

        return convertView;
    }

    // Starts a refund request for the given transaction
    public static void startRefund(RefundAdapter adapter, String tid, LoadingButton refundButton) {
        // Only forwards to refundTransaction on the given adapter.
        adapter.refundTransaction(tid, refundButton);
    }

    // Method to send refund request to server
    public final void refundTransaction(String tid, LoadingButton refundButton) {
        try {
            if (BasePage.isNetworkConnected(context)) {
                // Loading starts only after the connectivity check passes; the offline branch
                // further down shows a dialog without changing the button.
                refundButton.startLoading(); // Show loading indicator

                // Build XML request
                String xmlRequest = "<MRREQ>" +
                        "<REQTYPE>PSROTP</REQTYPE>" +
                        "<MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                        "<TID>" + tid + "</TID>" +
                        "</MRREQ>";

                // Wrap request in SOAP format
                new BasePage();
                // The SOAP action name passed here must match the one given to setTag() below.
                String soapRequest = BasePage.buildSoapRequest(xmlRequest, "PS_TransactionRefund");

                // Build and send SOAP request using network library
                com.androidnetworking.common.ANRequest.PostRequestBuilder requestBuilder = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                // Posts to DMRService.asmx under the configured base URL as application/soap+xml.
                // The body is the envelope built above from the trimmed session mobile number, SMS
                // password and transaction id.
                requestBuilder.setContentType("application/soap+xml");
                requestBuilder.addByteBody(soapRequest.getBytes());
                requestBuilder.setTag("PS_TransactionRefund");
                requestBuilder.setPriority(com.androidnetworking.common.Priority.HIGH);

                // Handle response/error via listener
                requestBuilder.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(com.androidnetworking.error.ANError err) {
                        // A nonzero error code means the server answered with an HTTP error, so
                        // its code and body are logged; the error detail is logged in every case.
                        if (err.getErrorCode() != 0) {
                            Log.d("Norvik", "onError errorCode : " + err.getErrorCode());
                            Log.d("Norvik", "onError errorBody : " + err.getErrorBody());
                        }
                        Log.d("Norvik", "onError errorDetail : " + err.getErrorDetail());
                        refundButton.loadingFailed(); // Show error state
                        new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.common_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                // Extract JSON part from response string
                                int first = response.indexOf("{");
                                // The JSON runs from the first '{' to the last '}' inclusive. For
                                // example, <r>{"MRRESP":{"STCODE":1,"STMSG":"m"}}</r> yields the
                                // object between the tags. With no '{', the start index is -1,
                                // substring throws, and the catch below shows common_error.
                                int last = response.lastIndexOf("}");
                                String jsonResponse = response.substring(first, last + 1);

                                JSONObject mainObject = new JSONObject(jsonResponse);
                                JSONObject mrresp = mainObject.getJSONObject("MRRESP");

                                // STCODE 0 is the only success code; every other value, negative
                                // ones included, takes the failure branch with the server's STMSG.
                                int stcode = mrresp.getInt("STCODE");

                                if (stcode == 0) {
                                    // Refund success handling
                                    refundButton.loadingSuccessful(); // Mark button as success
                                    // The success state stays for 3000 ms before reset() resets the
                                    // button so it can be used again.
                                    refundButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refundButton.reset(); // Reset state
                                        }
                                    }, 3000L);

                                    // STMSG is read after the button has already shown success. A
                                    // reply without STMSG therefore falls into the catch, which
                                    // marks the button failed and shows common_error. The delayed
                                    // reset still runs 3000 ms later.
                                    String message = mrresp.getString("STMSG");
                                    new PSBasePage().showSuccessDialog(context, message);
                                } else {
                                    // Refund failure handling
                                    refundButton.loadingFailed(); // Show error state
                                    String message = mrresp.getString("STMSG");
                                    new PSBasePage().showErrorDialog(context, message);
                                }
                            } catch (Exception e) {
                                // Unparsable JSON or a missing MRRESP or STCODE ends here with the
                                // button failed and the generic error shown.
                                e.printStackTrace();
                                refundButton.loadingFailed();
                                new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.common_error));
                            }
                        }
                    }
                });
            } else {
                // No internet
                new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.checkinternet));
            }
        } catch (Exception e) {
            // Exceptions from building or posting the request are only printed.
            e.printStackTrace();
        }
    }

    // Method to resend OTP
    public static void startResendOtp(RefundAdapter adapter, String tid, long otpResendTime) {
        // Forwards the transaction id and the item's OTP resend time to sendRefundOtp on the given
        // adapter.
        adapter.sendRefundOtp(tid, otpResendTime);
    }

    // Sends the OTP request for a transaction
    public final void sendRefundOtp(String tid, long resendTime) {
        try {
            if (BasePage.isNetworkConnected(context)) {
                // Show progress dialog
                BasePage.showProgressDialog(context);

                // Build XML OTP request
                String xmlRequest = "<MRREQ>" +
                        "<REQTYPE>PSROTP</REQTYPE>" +
                        "<MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                        "<TID>" + tid + "</TID>" +
                        "</MRREQ>";

                // Wrap request in SOAP
                new BasePage();
                String soapRequest = BasePage.buildSoapRequest(xmlRequest, "PS_TransactionRefund");

                // Send SOAP request
                com.androidnetworking.common.ANRequest.PostRequestBuilder requestBuilder = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                // Uses the same endpoint, content type, tag and priority as the refund request,
                // with the same PSROTP request type in the MRREQ body.
                requestBuilder.setContentType("application/soap+xml");
                requestBuilder.addByteBody(soapRequest.getBytes());
                requestBuilder.setTag("PS_TransactionRefund");
                requestBuilder.setPriority(com.androidnetworking.common.Priority.HIGH);

                // Handle response/error
                requestBuilder.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(com.androidnetworking.error.ANError err) {
                        BasePage.dismissProgressDialog(); // Hide progress
                        if (err.getErrorCode() != 0) {
                            Log.d("Norvik", "onError errorCode : " + err.getErrorCode());
                            Log.d("Norvik", "onError errorBody : " + err.getErrorBody());
                        }
                        Log.d("Norvik", "onError errorDetail : " + err.getErrorDetail());
                        new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.common_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty()) {
                            try {
                                int first = response.indexOf("{");
                                int last = response.lastIndexOf("}");
                                String jsonResponse = response.substring(first, last + 1);

                                JSONObject mainObject = new JSONObject(jsonResponse);
                                Log.d("Norvik", mainObject + "");

                                JSONObject mrresp = mainObject.getJSONObject("MRRESP");
                                int stcode = mrresp.getInt("STCODE");
                                // The progress dialog is dismissed only after STCODE has been
                                // read. If MRRESP or STCODE is missing, the catch below dismisses
                                // it instead.
                                BasePage.dismissProgressDialog(); // Hide loader

                                // STMSG is shown as a long toast whatever the STCODE, so success
                                // and failure replies are presented the same way.
                                String message = mrresp.getString("STMSG");
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show(); // Show OTP message

                            } catch (Exception e) {
                                e.printStackTrace();
                                BasePage.dismissProgressDialog();
                                new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.common_error));
                            }
                        }
                    }
                });

            } else {
                // Show no internet message
                new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.checkinternet));
            }

        } catch (Exception e) {
            // Exceptions from building or posting the OTP request are only printed.
            e.printStackTrace();
        }
    }
}
