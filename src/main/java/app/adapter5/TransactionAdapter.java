/*
 * Binds a list of Transaction records to list rows and lets each row ask the server for a refund.
 * getView reuses row views through a ViewHolder kept in the view's tag, fills the text fields,
 * colors the status by its value and attaches click handlers that capture that row's transaction.
 * A refund click checks connectivity, then startRefund posts a SOAP request asynchronously and
 * drives the row's LoadingButton through loading, success or failure while showing a dialog with
 * the server's message. The context passed in must be an Activity, since rows are inflated through
 * its layout inflater and dialogs are shown on it.
 */
package app.adapter5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.solritra.dmrcmmoneytransfer.DMRCMBasePage;
import com.solritra.dmrcmmoneytransfer.DMRCMMTSend;

import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.drawables.DrawableIds;
import app.drawables.ResourceIds;
import app.drawables.StringResources;
import app.model4.Transaction;

import java.util.ArrayList;

import org.json.JSONObject;

public class TransactionAdapter extends ArrayAdapter<Transaction> {

    /**
     * Layout inflated for each new row; it must contain every view id that getView looks up, or
     * the matching holder field stays null.
     */
    public int layoutId;
    public Context context;
    /**
     * Also passed to the superclass, so getCount and getView read the same list and each position
     * passed to getView indexes into it directly.
     */
    public ArrayList<Transaction> transactions;

    public TransactionAdapter(Context context, int layoutId, ArrayList<Transaction> transactions) {
        super(context, layoutId, transactions);
        new DMRCMBasePage();

        this.layoutId = layoutId;
        this.context = context;
        this.transactions = transactions;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public static class ViewHolder {

        public TextView transactionId;
        public TextView date;
        public TextView customerName;
        public TextView amount;
        public TextView recipientName;
        public TextView bankModeRecipientAc;
        public TextView status;
        public TextView fee;
        public TextView remark;
        public TextView refNo;
        public LoadingButton refundBtn;

        public TextView feeText;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views looked up; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            // The cast throws ClassCastException if the adapter was built with a context that is
            // not an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // attachToRoot is false because the list attaches the returned row itself.
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.transactionId = (TextView) convertView.findViewById(ResourceIds.mt_trnid);
            viewHolder.date = (TextView) convertView.findViewById(ResourceIds.mt_trndate);
            viewHolder.customerName = (TextView) convertView.findViewById(ResourceIds.mt_cust_name);
            viewHolder.recipientName = (TextView) convertView.findViewById(ResourceIds.mt_rec_name);
            viewHolder.amount = (TextView) convertView.findViewById(ResourceIds.mt_amount);
            viewHolder.bankModeRecipientAc = (TextView) convertView.findViewById(ResourceIds.mt_bank_ac_mode);
            viewHolder.status = (TextView) convertView.findViewById(ResourceIds.mt_status);
            viewHolder.fee = (TextView) convertView.findViewById(ResourceIds.mt_trnfee);
            viewHolder.remark = (TextView) convertView.findViewById(ResourceIds.mt_remark);
            viewHolder.refundBtn = (LoadingButton) convertView.findViewById(ResourceIds.loading_btn);
            viewHolder.refNo = convertView.findViewById(ResourceIds.mt_refno);
            viewHolder.feeText = convertView.findViewById(ResourceIds.transactionfeetxt);

            // Storing the holder in the tag is what lets the else branch recover it when this view
            // is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Transaction transaction = transactions.get(position);


        viewHolder.transactionId.setText(transaction.getTransactionId());
        viewHolder.date.setText(transaction.getTransactionDate());
        // Shows name and id together, e.g. name "A" with id "42" becomes "A (42)".
        viewHolder.customerName.setText(transaction.getCustomerName() + " (" + transaction.getCustomerId() + ")");
        viewHolder.amount.setText(transaction.getAmount());
        viewHolder.recipientName.setText(transaction.getRecipientName() + " (" + transaction.getRecipientId() + ")");
        // Joins bank, account and mode with " - ", e.g. "B", "1234", "M" becomes "B - 1234 - M".
        viewHolder.bankModeRecipientAc.setText(transaction.getBankName() + " - " + transaction.getAccountNumber() + " - " + transaction.getTransferMode());
        viewHolder.status.setText(transaction.getStatus());
        viewHolder.fee.setText(transaction.getFee());
        viewHolder.remark.setText(transaction.getRemark());
        viewHolder.refNo.setText(transaction.getRefNo());

        // Matching ignores case, so "pending" and "PENDING" both turn blue, and getStatus must not
        // return null. A status matching no branch leaves the text color as it was, which on a
        // recycled row is the color set for the transaction it showed before.
        if (transaction.getStatus().equalsIgnoreCase("PENDING")) {
            viewHolder.status.setTextColor(Color.BLUE);
        } else if (transaction.getStatus().equalsIgnoreCase("Success")) {
            viewHolder.status.setTextColor(Color.rgb(0, 100, 0));
        } else if (transaction.getStatus().equalsIgnoreCase("Failed")) {
            viewHolder.status.setTextColor(Color.RED);
        } else if (transaction.getStatus().equalsIgnoreCase("Hold")) {
            viewHolder.status.setTextColor(Color.rgb(204, 204, 0));  //204 204 0
        } else if (transaction.getStatus().equalsIgnoreCase("Refunded")) {
            viewHolder.status.setTextColor(Color.MAGENTA);
        } else if (transaction.getStatus().equalsIgnoreCase("Under Queue")) {
            viewHolder.status.setTextColor(Color.CYAN);
        } else if (transaction.getStatus().equalsIgnoreCase("Initiated")) {
            viewHolder.status.setTextColor(Color.rgb(200, 51, 2));
        }


        // Visibility is set on every bind regardless of the transaction's status.
        viewHolder.refundBtn.setVisibility(View.VISIBLE);
        // viewHolder is assigned in both branches above, so it is not effectively final and cannot
        // be captured by the anonymous listener; this copy can.
        ViewHolder refundViewHolder = viewHolder;
        // A new listener replaces the old one on every bind, so a recycled row always refunds the
        // transaction it currently shows, captured from this position.
        viewHolder.refundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (BasePage.isNetworkConnected(context)) {
                        // startRefund repeats the connectivity check itself; the offline branch
                        // here additionally calls cancelLoading on the button.
                        startRefund(transaction.getTransactionId(), refundViewHolder.refundBtn);
                    } else {
                        BasePage.showErrorDialog(context, context.getString(StringResources.checkinternet), DrawableIds.error);
                        refundViewHolder.refundBtn.cancelLoading();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Exceptions from the click path are printed and reported to Crashlytics
                    // rather than propagated.
                    com.crashlytics.android.Crashlytics.logException(ex);
                }

            }
        });

        // A second final copy of the holder, needed for the same capture rule as refundViewHolder.
        ViewHolder finalViewHolder = viewHolder;
        viewHolder.feeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fee view is only ever shown here; nothing in this adapter hides it again, so
                // on a recycled row it stays visible for later transactions.
                finalViewHolder.fee.setVisibility(View.VISIBLE);
            }
        });


        return convertView;
    }

    /**
     * Returns at once; the outcome arrives later on the networking callback and is shown on
     * loadingButton and in a dialog. When offline it shows an error dialog and never starts
     * loading.
     */
    public final void startRefund(final String transactionId, final LoadingButton loadingButton) {
        try {
            if (!BasePage.isNetworkConnected(context)) {
                new DMRCMBasePage().showErrorDialog(context,
                        context.getResources().getString(StringResources.checkinternet));
            } else {
                loadingButton.startLoading();
                // Besides the fixed code and the transaction id, the request carries the static
                // DMRCMMTSend.selectedBankId as it stands at call time.
                String request = RequestBuilder.buildBankPaymentRequest("CFBPDTREF",
                        transactionId,
                        DMRCMMTSend.selectedBankId);

                BasePage basePage = new BasePage();
                // The request string is wrapped in a SOAP envelope for the CFBP_TransactionRefund
                // operation before posting.
                String envelope = basePage.buildSoapRequest(request, "CFBP_TransactionRefund");
                String url = AppConfig.getBaseUrl() + "DMRService.asmx";

                ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(url);
                // The SOAP 1.2 media type; the envelope below is sent as raw bytes in the platform
                // default charset, since getBytes is called without one.
                soapRequest.setContentType("application/soap+xml");
                soapRequest.addByteBody(envelope.getBytes());
                // The tag names the request within AndroidNetworking, so it can be looked up or
                // cancelled by that name.
                soapRequest.setTag("CFBP_TransactionRefund");
                soapRequest.setPriority(Priority.HIGH);


                soapRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(ANError error) {
                        // Code and body are logged only when a non-zero code was recorded; the
                        // detail is always logged.
                        if (error.getErrorCode() != 0) {
                            Log.d("Tovan", "onError errorCode : " + error.getErrorCode());
                            Log.d("Tovan", "onError errorBody : " + error.getErrorBody());
                        }
                        Log.d("Tovan", "onError errorDetail : " + error.getErrorDetail());

                        // A failure leaves the button in its failed state; only the success path
                        // schedules a reset.
                        loadingButton.loadingFailed();
                        new DMRCMBasePage().showErrorDialog(context, context.getResources().getString(StringResources.common_error));

                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty body skips all handling, so neither the button state nor any
                        // dialog changes.
                        if (!response.isEmpty()) {
                            try {
                                // The JSON payload sits inside the SOAP XML, so it is cut from the
                                // first "{" to just past the last "}"; e.g.
                                // <r>{"MRRESP":{...}}</r> yields {"MRRESP":{...}}. A body without
                                // braces gives start -1, so substring throws and the catch shows
                                // the generic error.
                                Integer start = response.indexOf("{");
                                Integer end = response.lastIndexOf("}") + 1;
                                String outputString = response.substring(start, end);
                                JSONObject root = new JSONObject(outputString);
                                JSONObject jsonObject = root.getJSONObject("MRRESP");
                                // STCODE 0 means success; any other code shows the server's STMSG
                                // as an error. A missing key makes getInt or getString throw,
                                // which also ends in the generic error dialog.
                                if (jsonObject.getInt("STCODE") == 0) {
                                    loadingButton.loadingSuccessful();
                                    // The success state stays for 3000 ms, after which the button
                                    // returns to its normal state.
                                    loadingButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingButton.reset();
                                        }
                                    }, 3000L);
                                    new DMRCMBasePage().showSuccessDialog(context, jsonObject.getString("STMSG"));
                                } else {
                                    loadingButton.loadingFailed();
                                    new DMRCMBasePage().showErrorDialog(context, jsonObject.getString("STMSG"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadingButton.loadingFailed();
                                new DMRCMBasePage().showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                            }

                        }

                    }


                });
            }
        } catch (Exception ex) {
            // Failures while building or enqueuing the request are only printed; no dialog is
            // shown.
            ex.printStackTrace();
        }

    }
}
