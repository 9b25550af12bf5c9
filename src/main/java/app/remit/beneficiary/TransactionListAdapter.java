/*
 * Renders money-transfer Transaction records as ListView rows, and each row carries three actions:
 * a status inquiry, a receipt download and a fee reveal. getView reuses rows through a
 * TransactionViewHolder stored as the row's tag. It fills the text fields, colours the status and
 * attaches listeners that capture that row's Transaction. The inquiry runs through
 * inquireTransaction, which posts a SOAP request, pulls a JSON object out of the reply and drives
 * the LoadingButton and a dialog from its status code. The context is cast to Activity, so the
 * adapter must be created with an Activity.
 */
package app.remit.beneficiary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.drawables.DrawableIds;
import app.drawables.ResourceIds;
import app.drawables.StringResources;
import app.model4.Transaction;
import app.resources.RequestBuilder;

import com.norvalia.BasePage;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.solritra.dmrcmmoneytransfer.DMRCMBasePage;
import com.solritra.dmrcmmoneytransfer.DMRCMMTSend;

import com.androidnetworking.interfaces.StringRequestListener;
import app.resources.AppConfig;

import java.util.ArrayList;

import org.json.JSONObject;

public class TransactionListAdapter extends ArrayAdapter<Transaction> {

    public Context context;
    public int layoutResId;
    public ArrayList<Transaction> transactions;
    /**
     * Used only for printing receipts; the inquiry callbacks create a new DMRCMBasePage for each
     * dialog they show.
     */
    public DMRCMBasePage basePage = new DMRCMBasePage();

    public TransactionListAdapter(Context context, int layoutResourceId,
                                  ArrayList<Transaction> transactions) {
        // The same list also goes to ArrayAdapter, so the inherited count matches the list that
        // getView indexes.
        super(context, layoutResourceId, transactions);
        // Cache info
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.transactions = transactions;
    }



    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    public static class TransactionViewHolder {
        public TextView trnId, trnDate, customerName, amount, bankName, recName, trnFee, remark, status, senderMobile, bankAcMode, transferType, transactionFeeText, refNo;
        public LoadingButton loadingButton, downloadButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        final TransactionViewHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated, each child
        // is looked up once and the holder is stored as the row's tag. Otherwise the tag is read
        // back, which works only for rows this method created.
        if (convertView == null) {
            View mView = ((Activity) context).getLayoutInflater().inflate(
                    layoutResId, parent, false);
            holder = new TransactionViewHolder();
            holder.trnId = mView.findViewById(ResourceIds.mt_trnid);
            holder.trnDate = mView.findViewById(ResourceIds.mt_trndate);
            holder.customerName = mView.findViewById(ResourceIds.mt_cust_name);
            holder.recName = mView.findViewById(ResourceIds.mt_rec_name);
            holder.amount = mView.findViewById(ResourceIds.mt_amount);
            holder.bankName = mView.findViewById(ResourceIds.mt_bank_name);
            holder.status = mView.findViewById(ResourceIds.mt_status);
            holder.trnFee = mView.findViewById(ResourceIds.mt_trnfee);
            holder.remark = mView.findViewById(ResourceIds.mt_remark);
            holder.loadingButton = mView.findViewById(ResourceIds.loading_btn);
            holder.senderMobile = mView.findViewById(ResourceIds.mt_sender_mobno);
            holder.bankAcMode = mView.findViewById(ResourceIds.mt_bank_ac_mode);
            holder.transferType = mView.findViewById(ResourceIds.mt_transfertype);
            holder.refNo = mView.findViewById(ResourceIds.mt_refno);
            holder.downloadButton = mView.findViewById(ResourceIds.download_btn);
            holder.transactionFeeText = mView.findViewById(ResourceIds.transactionfeetxt);
            row = mView;
            row.setTag(holder);


        } else {
            holder = (TransactionViewHolder) convertView.getTag();
            row = convertView;
        }

        // Every field is set on each call because a recycled row still holds text from the item it
        // showed before.
        final Transaction transaction = transactions.get(position);

        holder.trnId.setText(transaction.getTransactionId());
        holder.trnDate.setText(transaction.getTransactionDate());
        holder.customerName.setText(transaction.getCustomerName());
        // The customer id is what fills the sender-mobile field, and the account number fills the
        // account-mode field.
        holder.senderMobile.setText( transaction.getCustomerId());
        holder.bankAcMode.setText( transaction.getAccountNumber());
        holder.transferType.setText( transaction.getTransferMode());
        holder.amount.setText(transaction.getAmount());
        holder.recName.setText(transaction.getRecipientName());
        holder.bankName.setText(transaction.getBankName());
        holder.status.setText(transaction.getStatus());
        holder.refNo.setText( transaction.getRefNo());
        holder.trnFee.setText(transaction.getFee());
        holder.remark.setText(transaction.getRemark());
        // Matching ignores case, so "SUCCESS" and "success" both turn dark green. A status outside
        // these seven leaves the text colour unchanged.
        if (transaction.getStatus().equalsIgnoreCase("PENDING")) {
            holder.status.setTextColor(Color.BLUE);
        } else if (transaction.getStatus().equalsIgnoreCase("Success")) {
            holder.status.setTextColor(Color.rgb(0, 100, 0));
        } else if (transaction.getStatus().equalsIgnoreCase("Failed")) {
            holder.status.setTextColor(Color.RED);
        } else if (transaction.getStatus().equalsIgnoreCase("Hold")) {
            holder.status.setTextColor(Color.rgb(204, 204, 0));
        } else if (transaction.getStatus().equalsIgnoreCase("Refunded")) {
            holder.status.setTextColor(Color.MAGENTA);
        } else if (transaction.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.status.setTextColor(Color.CYAN);
        } else if (transaction.getStatus().equalsIgnoreCase("Initiated")) {
            holder.status.setTextColor(Color.rgb(200, 51, 2));
        }

        // The inquiry button is hidden on every bind, while its click listener is still attached
        // below.
        holder.loadingButton.setVisibility(View.GONE);


        // A click checks connectivity first; when offline it shows an error dialog and cancels the
        // button's loading state. Any exception is printed and sent to Crashlytics instead of
        // reaching the UI.
        holder.loadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (BasePage.isNetworkConnected(context)) {

                        inquireTransaction(transaction.getTransactionId(), holder.loadingButton);

                    } else {
                        BasePage.showErrorDialog(context, context.getString(StringResources.checkinternet), DrawableIds.error);
                        holder.loadingButton.cancelLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }
        });

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty branch prints a receipt from the reference number, transaction id and
                // amount. Otherwise the same method gets bank IFSC, branch and group name in those
                // three argument slots, and the other arguments stay the same.
                if(transaction.getBranch().equals("")){
                    basePage.printTransactionReceipt( context,  transaction.getRefNo(),  transaction.getTransactionId(),  transaction.getCustomerName(),  transaction.getCustomerId(),
                            transaction.getRecipientName(),  transaction.getRecipientId(),  transaction.getBankName(),
                            transaction.getAccountNumber(),  transaction.getAmount(),  transaction.getTransactionDate(),  transaction.getStatus(), transaction.getTransferMode() );

                }
                else
                {
                    basePage.printTransactionReceipt( context,  transaction.getBankIfsc(),  transaction.getBranch(),  transaction.getCustomerName(),  transaction.getCustomerId(),
                            transaction.getRecipientName(),  transaction.getRecipientId(),  transaction.getBankName(),
                            transaction.getAccountNumber(),  transaction.getGroupName(),  transaction.getTransactionDate(),  transaction.getStatus(), transaction.getTransferMode() );

                }

            }
        });

      holder.transactionFeeText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              holder.trnFee.setVisibility(View.VISIBLE);
          }
      });
        return row;
    }

    /**
     * Asks the server for the current state of one transaction and reports the result on the given
     * button and in a dialog. The call is asynchronous: this method returns once the request is
     * queued, and the listener runs later.
     */
    public final void inquireTransaction(String serviceTransactionId, final LoadingButton loadingButton) {

        try {

            if (BasePage.isNetworkConnected(context)) {

                loadingButton.startLoading();

                // The bank id is read from the static DMRCMMTSend.selectedBankId at call time, not
                // from the Transaction.
                String basicXML = RequestBuilder.buildBankPaymentRequest("CFBPTINQ", serviceTransactionId, DMRCMMTSend.selectedBankId);
                // Wraps the inner request XML in a SOAP envelope for the CFBP_TransactionInquiry
                // operation.
                String soapRequest = new BasePage().buildSoapRequest(basicXML, "CFBP_TransactionInquiry");

                // Posts the envelope as a raw SOAP 1.2 body to DMRService.asmx under the
                // configured base URL; the tag lets pending requests of this kind be found or
                // cancelled by name.
                com.androidnetworking.common.ANRequest.PostRequestBuilder request = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                request.setContentType("application/soap+xml");
                request.addByteBody(soapRequest.getBytes());
                request.setTag("CFBP_TransactionInquiry");
                request.setPriority(com.androidnetworking.common.Priority.HIGH);
                request.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {

                                // An empty body is ignored and leaves the button as it is.
                                if (!response.isEmpty()) {

                                    try {

                                        // the JSON payload is embedded in the SOAP response
                                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                        // The slice taken just above runs from the first '{' to
                                        // the last '}', so a reply like <r>{"MRRESP":{...}}</r>
                                        // becomes just the braces part. If there is no '{', the
                                        // index is -1, substring throws and the catch below shows
                                        // the common error.
                                        JSONObject jsonObject = new JSONObject(response);
                                        jsonObject = jsonObject.getJSONObject("MRRESP");

                                        // STCODE 0 means success: the button shows success, resets
                                        // after 3000 ms, and STMSG appears in a success dialog.
                                        // Any other code fails the button and shows STMSG as an
                                        // error.
                                        switch (jsonObject.getInt("STCODE")) {

                                            case 0:
                                                loadingButton.loadingSuccessful();
                                                loadingButton.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadingButton.reset();
                                                    }
                                                }, 3000);

                                                new DMRCMBasePage().showSuccessDialog(context, jsonObject.getString("STMSG"));
                                                break;

                                            default:
                                                loadingButton.loadingFailed();
                                                new DMRCMBasePage().showErrorDialog(context, jsonObject.getString("STMSG"));
                                                break;

                                        }

                                    } catch (Exception e) {
                                        // Parse failures, such as a missing MRRESP or STCODE key,
                                        // fail the button and show the generic error in place of
                                        // the server's text.
                                        e.printStackTrace();
                                        loadingButton.loadingFailed();
                                        new DMRCMBasePage().showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                                    }

                                }
                            }

                            @Override
                            public void onError(com.androidnetworking.error.ANError anError) {

                                // Code and body are logged only when the error code is non-zero;
                                // the detail is logged for every failure.
                                if (anError.getErrorCode() != 0) {
                                    Log.d("SampleUser", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("SampleUser", "onError errorBody : " + anError.getErrorBody());
                                }
                                Log.d("SampleUser", "onError errorDetail : " + anError.getErrorDetail());

                                loadingButton.loadingFailed();
                                new DMRCMBasePage().showErrorDialog(context, context.getResources().getString(StringResources.common_error));
                            }
                        });

            } else {
                // When offline, no request is sent and the button never enters its loading state.
                new DMRCMBasePage().showErrorDialog(context, context.getResources().getString(StringResources.checkinternet));
            }


        } catch (Exception e) {
            // Exceptions raised before the request is queued are only printed; no dialog is shown.
            e.printStackTrace();
        }
    }

}
