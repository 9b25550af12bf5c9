/*
 * Binds a list of TransferRecord rows into list items and lets the user ask the server to refund
 * any shown transaction. Each row shows the transfer's ids, parties, amount, bank details,
 * coloured status and reference number. getView inflates a row or reuses one, caches its child
 * views in a ViewHolder, fills them from the record at that position, and wires up the refund
 * button and the fee label. A refund tap checks connectivity and goes through startRefund to
 * refund, which posts a SOAP request and moves that row's LoadingButton through loading, success
 * or failure while showing a dialog. The context passed in is used for inflation, dialogs and
 * connectivity checks, and getView casts it to Activity.
 */
package app.adapter3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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
import com.solritra.cfmoneytransfer.CFBasePage;

import com.crashlytics.android.Crashlytics;
import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.transfer.core.R;
import app.model3.TransferRecord;

import java.util.ArrayList;

import org.json.JSONObject;

public class TransactionAdapter extends ArrayAdapter<TransferRecord> {

    /**
     * Row layout inflated for each new item; it must contain every view id that getView looks up.
     */
    public int layoutResource;
    /**
     * The same list handed to the superclass, so getView reads the record for a position straight
     * from it.
     */
    public ArrayList<TransferRecord> items ;
    /**
     * Cast to Activity in getView to reach its layout inflater, and used for dialogs and the
     * connectivity check in refund.
     */
    public Context context;

    public TransactionAdapter(Context context, int layoutResource, ArrayList<TransferRecord> data) {
        super(context, layoutResource, data);
        new CFBasePage();
        this.layoutResource = layoutResource;
        this.context = context;
        items = data;
    }

    /**
     * Reuses convertView when the list hands one back, so only new rows are inflated and searched
     * with findViewById. The holder stored as the view's tag carries the found children to later
     * calls.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder finalHolder;

        if (view == null) {
            // Passing parent with attachToRoot false applies the layout's own params while leaving
            // the list to attach the row itself.
            view = ((Activity) context).getLayoutInflater().inflate(layoutResource, parent, false);
            final ViewHolder holder = new ViewHolder();
            holder.transactionIdView = (TextView) view.findViewById(R.id.mt_trnid);
            holder.transactionDateView = (TextView) view.findViewById(R.id.mt_trndate);
            holder.customerNameView = (TextView) view.findViewById(R.id.mt_cust_name);
            holder.recipientNameView = (TextView) view.findViewById(R.id.mt_rec_name);
            holder.amountView = (TextView) view.findViewById(R.id.mt_amount);
            holder.bankAcModeView = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
            holder.statusView = (TextView) view.findViewById(R.id.mt_status);
            holder.transferFeeView = (TextView) view.findViewById(R.id.mt_trnfee);
            holder.remarkView = (TextView) view.findViewById(R.id.mt_remark);
            holder.refundButton = (LoadingButton) view.findViewById(R.id.loading_btn);
            holder.refNoView = (TextView) view.findViewById(R.id.mt_refno);
            holder.transferFeeTextView = (TextView) view.findViewById(R.id.transactionfeetxt);
            // The tag is stored so the else branch can fetch this same holder when the view is
            // recycled for another position.
            view.setTag(holder);
            finalHolder = holder;
        } else {
            finalHolder = (ViewHolder) view.getTag();
        }

        final TransferRecord record = items.get(position);
        finalHolder.transactionIdView.setText(record.getTransactionId());
        finalHolder.transactionDateView.setText(record.getTransactionDate());
        // Name followed by the id in brackets, e.g. name N with customer id 42 becomes "N (42)".
        finalHolder.customerNameView.setText(record.getCustomerName() + " (" + record.getCustomerId() + ")");
        finalHolder.amountView.setText(record.getAmount());
        finalHolder.recipientNameView.setText(record.getRecipientName() + " (" + record.getRecipientId() + ")");
        // Three parts joined by " - ": account mode, then IFSC, then account number, e.g. "IMPS -
        // X0 - 123".
        finalHolder.bankAcModeView.setText(record.getBankAcMode() + " - " + record.getIfsc() + " - " + record.getBankAcNo());
        finalHolder.statusView.setText(record.getStatus());
        finalHolder.transferFeeView.setText(record.getTransferFee());
        finalHolder.remarkView.setText(record.getRemark());
        finalHolder.refNoView.setText(record.getRefNo());

        // Case-insensitive matching picks the colour, so "pending" and "PENDING" both turn blue.
        // Success uses dark green rgb(0,100,0).
        if (record.getStatus().equalsIgnoreCase("PENDING")) {
            finalHolder.statusView.setTextColor(Color.BLUE);
        } else if (record.getStatus().equalsIgnoreCase("Success")) {
            finalHolder.statusView.setTextColor(Color.rgb(0, 100, 0));
        } else if (record.getStatus().equalsIgnoreCase("Failed")) {
            finalHolder.statusView.setTextColor(Color.RED);
        } else if (record.getStatus().equalsIgnoreCase("Hold")) {
            finalHolder.statusView.setTextColor(Color.rgb(204, 204, 0));
        } else if (record.getStatus().equalsIgnoreCase("Refunded")) {
            finalHolder.statusView.setTextColor(Color.MAGENTA);
        } else if (record.getStatus().equalsIgnoreCase("Under Queue")) {
            finalHolder.statusView.setTextColor(Color.CYAN);
        } else if (record.getStatus().equalsIgnoreCase("Initiated")) {
            finalHolder.statusView.setTextColor(Color.rgb(200, 51, 2));
        }


        // Listeners are replaced on every bind, so a recycled row's button acts on the record now
        // at this position and not on the one it showed before.
        finalHolder.refundButton.setVisibility(View.VISIBLE);
        finalHolder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            try {

                    // When offline, the dialog is shown here and cancelLoading is called on the
                    // button. When online, refund runs its own connectivity check before starting.
                    if (BasePage.isNetworkConnected(context)) {
                        startRefund(TransactionAdapter.this, record.getTransactionId(), finalHolder.refundButton);
                    } else {
                        BasePage.showErrorDialog(context, context.getString(R.string.checkinternet), R.drawable.error);
                        finalHolder.refundButton.cancelLoading();
                    }

            } catch (Exception e) {
                // Exceptions from the click are printed and sent to Crashlytics instead of
                // propagating out of the UI callback.
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            }
        });

        // Tapping the fee label only makes the fee value visible; nothing in this adapter sets it
        // back.
        finalHolder.transferFeeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.transferFeeView.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    /**
     * Cache of one row's child views, created once per inflated row and shared through the view's
     * tag.
     */
    public static class ViewHolder {
        public TextView transactionIdView;
        public TextView transactionDateView;
        public TextView recipientNameView;
        public TextView customerNameView;
        public TextView amountView;
        public TextView statusView;
        public LoadingButton refundButton;
        public TextView transferFeeView;
        public TextView remarkView;
        public TextView bankAcModeView;
        public TextView refNoView;
        public TextView transferFeeTextView;
    }

    /**
     * Static entry used by the click listener; it forwards to the given adapter's refund.
     */
    public static void startRefund(TransactionAdapter adapter, String trnId, LoadingButton button) {
        adapter.refund(trnId, button);
    }

     /**
      * The button passed in is the tapped row's button. It starts loading here, and only the async
      * callbacks below move it to success or failure. Returns early, without touching the button,
      * when there is no network.
      */
     public final void refund(final String trnId, final LoadingButton button) {
        try {

            if (!BasePage.isNetworkConnected(context)) {
                new CFBasePage().showErrorDialog(context, context.getResources().getString(R.string.checkinternet));
                return;
            }
            button.startLoading();

            // The request code and the transaction id go into the body; the third argument is
            // passed empty.
            String finalXML = RequestBuilder.buildBankPaymentRequest("CFBPDTREF", trnId, "");

            BasePage basePage = new BasePage();
            // The action name given here is also used as the request tag below.
            String request = basePage.buildSoapRequest(finalXML, "CFBP_TransactionRefund");

            // Posted to the configured base URL with DMRService.asmx appended, using the SOAP 1.2
            // content type and the envelope bytes as the body.
            ANRequest.PostRequestBuilder refundRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            refundRequest.setContentType("application/soap+xml");
            refundRequest.addByteBody(request.getBytes());
            refundRequest.setTag("CFBP_TransactionRefund");
            refundRequest.setPriority(Priority.HIGH);

            refundRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    if (!response.isEmpty()) {

                        try {

                            // Cuts from the first { to the last }, so any envelope around the JSON
                            // is dropped. For example, <r>{"MRRESP":{"STCODE":0}}</r> yields
                            // {"MRRESP":{"STCODE":0}}. A response with no braces makes substring
                            // throw and ends in the catch below.
                            String responsestr = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            JSONObject jobject = new JSONObject(responsestr);
                            JSONObject mrResp = jobject.getJSONObject("MRRESP");

                            // STCODE 0 counts as success. Any other value is a failure, and STMSG
                            // is shown as the error text.
                            if (mrResp.getInt("STCODE") == 0) {

                                 button.loadingSuccessful();

                                 // After 3000 ms the button returns to its idle state so it can be
                                 // tapped again.
                                 button.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        button.reset();
                                    }
                                }, 3000);

                                 new CFBasePage().showSuccessDialog(context, mrResp.getString("STMSG"));

                            } else {

                                 button.loadingFailed();

                                 new CFBasePage().showErrorDialog(context, mrResp.getString("STMSG"));
                            }
                        } catch (Exception ex) {
                            // Malformed JSON, a missing MRRESP, STCODE or STMSG key, or a
                            // substring failure all land here and show the generic error.
                            ex.printStackTrace();

                             button.loadingFailed();

                             new CFBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                        }


                    }
                }

                // Called for transport or HTTP failures. The error code and body are logged only
                // when the code is non-zero, the detail is logged every time, and the row's button
                // is then marked failed.
                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        Log.d("TxnLog", "onError errorCode : " + anError.getErrorCode());
                        Log.d("TxnLog", "onError errorBody : " + anError.getErrorBody());
                    }
                    Log.d("TxnLog", "onError errorDetail : " + anError.getErrorDetail());


                    button.loadingFailed();
                     new CFBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or queuing the request are printed and not
            // rethrown.
            e.printStackTrace();
        }
    }
}
