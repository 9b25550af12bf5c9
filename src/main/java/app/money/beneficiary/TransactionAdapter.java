/*
 * Renders a ListView row for each TransactionItem and wires three row actions: a status inquiry
 * sent to the SOAP service, a receipt shown through a shared PSBasePage, and a tap that reveals
 * the fee text. getView reuses inflated rows through a holder stored as the view tag, fills the
 * text views and colors the status. It then attaches click handlers that capture that row's item.
 * An inquiry goes from the button handler through startInquiry to inquireTransaction, which posts
 * the request and moves the LoadingButton through loading, success or failure as the reply is
 * parsed.
 */
package app.money.beneficiary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.solritra.psmoneytransfer.PSBasePage;

import app.res.strings.DrawableIds;
import app.res.strings.StringIds;
import app.res.strings.ViewIds;
import app.resources.model.TransactionItem;
import app.resources.RequestBuilder;
import app.resources.AppConfig;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class TransactionAdapter extends ArrayAdapter<TransactionItem> {
    public Context context;
    /**
     * The same list instance is handed to the ArrayAdapter superclass, so getView's lookups by
     * position and the inherited count use the same items.
     */
    public ArrayList<TransactionItem> items;
    public int layoutResId;
    /**
     * One PSBasePage per adapter, reused by every row's download handler through getBasePage.
     */
    public PSBasePage basePage = new PSBasePage();

    public TransactionAdapter(Context context, int layoutResourceId, ArrayList<TransactionItem> items) {
        super(context, layoutResourceId, items);

        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    /**
     * Caches a row's views so a recycled convertView skips the findViewById lookups; it is stored
     * as the row view's tag.
     */
    public static class TransactionViewHolder {
        public TextView trnId, trnDate, customerName, senderMobile, bankAccountMode, transferType, amount, recipientName, bankName, status, trnFee, remark, refNo, transactionFee;
        public LoadingButton inquireButton, downloadButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException when the first row is inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new TransactionViewHolder();
            holder.trnId = convertView.findViewById(ViewIds.mt_trnid);
            holder.trnDate = convertView.findViewById(ViewIds.mt_trndate);
            holder.customerName = convertView.findViewById(ViewIds.mt_cust_name);
            holder.recipientName = convertView.findViewById(ViewIds.mt_rec_name);
            holder.amount = convertView.findViewById(ViewIds.mt_amount);
            holder.bankName = convertView.findViewById(ViewIds.mt_bank_name);
            holder.status = convertView.findViewById(ViewIds.mt_status);
            holder.trnFee = convertView.findViewById(ViewIds.mt_trnfee);
            holder.remark = convertView.findViewById(ViewIds.mt_remark);
            holder.inquireButton = convertView.findViewById(ViewIds.loading_btn);
            holder.senderMobile = convertView.findViewById(ViewIds.mt_sender_mobno);
            holder.bankAccountMode = convertView.findViewById(ViewIds.mt_bank_ac_mode);
            holder.transferType = convertView.findViewById(ViewIds.mt_transfertype);
            holder.refNo = convertView.findViewById(ViewIds.mt_refno);
            holder.downloadButton = convertView.findViewById(ViewIds.download_btn);
            holder.transactionFee = convertView.findViewById(ViewIds.transactionfeetxt);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder built in the branch above, so only data
            // and listeners are rebound below.
            holder = (TransactionViewHolder) convertView.getTag();
        }

        final TransactionItem detail = items.get(position);
        holder.trnId.setText(detail.getTransactionId());
        holder.trnDate.setText(detail.getTransactionDate());
        holder.customerName.setText(detail.getCustomerName());
        holder.senderMobile.setText(detail.getCustomerMobile());
        holder.bankAccountMode.setText(detail.getAccountNo());
        holder.transferType.setText(detail.getCharge());
        holder.amount.setText(detail.getAmount());
        holder.recipientName.setText(detail.getRecipientName());
        holder.bankName.setText(detail.getBankName());
        holder.status.setText(detail.getStatus());
        holder.refNo.setText(detail.getUtr());
        holder.trnFee.setText(detail.getTrnFee());
        holder.remark.setText(detail.getRemarks());

        // Status names are matched case-insensitively, so "pending" and "PENDING" both turn blue.
        // A status that matches none of them leaves the color unchanged, so a recycled row keeps
        // the color of the item it last showed.
        if (detail.getStatus().equalsIgnoreCase("PENDING")) {
            holder.status.setTextColor(Color.BLUE);
        } else if (detail.getStatus().equalsIgnoreCase("Success")) {
            holder.status.setTextColor(Color.rgb(0, 100, 0));
        } else if (detail.getStatus().equalsIgnoreCase("Failed")) {
            holder.status.setTextColor(Color.RED);
        } else if (detail.getStatus().equalsIgnoreCase("Hold")) {
            holder.status.setTextColor(Color.rgb(204, 204, 0));
        } else if (detail.getStatus().equalsIgnoreCase("Refunded")) {
            holder.status.setTextColor(Color.MAGENTA);
        } else if (detail.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.status.setTextColor(Color.CYAN);
        } else if (detail.getStatus().equalsIgnoreCase("Initiated")) {
            holder.status.setTextColor(Color.rgb(200, 51, 2));
        }

        // The inquiry button is hidden on every bind, for new and recycled rows alike, before its
        // click handler is attached.
        holder.inquireButton.setVisibility(View.GONE);
        final TransactionViewHolder finalHolder = holder;
        holder.inquireButton.setOnClickListener(v -> {
            try {
                // Connectivity is checked here so the offline case shows the error dialog with its
                // icon and cancels the button's loading; inquireTransaction checks again on its
                // own.
                if (BasePage.isNetworkConnected(context)) {

                    startInquiry(TransactionAdapter.this, detail.getTransactionId(), finalHolder.inquireButton);

                } else {

                    BasePage.showErrorDialog(context, context.getString(StringIds.checkinternet), DrawableIds.error);
                    finalHolder.inquireButton.cancelLoading();
                }
            } catch (Exception ex) {
                // Any exception from starting the inquiry is printed and reported to Crashlytics,
                // so it does not escape the click handler.
                ex.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(ex);
            }
        });

        holder.downloadButton.setOnClickListener(view -> {
            // When the bank transaction id (BTID) is empty, the receipt uses the UTR, transaction
            // id and amount. Otherwise it uses the bank UTR, bank transaction id and bank amount.
            if (detail.getBtid().equals("")) {
                getBasePage(TransactionAdapter.this).showTransactionReceipt(context, detail.getUtr(), detail.getTransactionId(), detail.getCustomerName(), detail.getCustomerMobile(), detail.getRecipientName(), detail.getRecipientMobile(), detail.getBankName(), detail.getAccountNo(), detail.getAmount(), detail.getTransactionDate(), detail.getStatus(), detail.getCharge());
            } else {
                getBasePage(TransactionAdapter.this).showTransactionReceipt(context, detail.getButr(), detail.getBtid(), detail.getCustomerName(), detail.getCustomerMobile(), detail.getRecipientName(), detail.getRecipientMobile(), detail.getBankName(), detail.getAccountNo(), detail.getBamt(), detail.getTransactionDate(), detail.getStatus(), detail.getCharge());
            }
        });

        // Tapping the fee label makes this row's trnFee text visible.
        holder.transactionFee.setOnClickListener(view -> {
            finalHolder.trnFee.setVisibility(View.VISIBLE);

        });

        return convertView;
    }

    /**
     * Static entry point used by the row handler; it only forwards to the given adapter's
     * inquireTransaction.
     */
    public static void startInquiry(TransactionAdapter adapter, String tid, LoadingButton inquireButton) {
        adapter.inquireTransaction(tid, inquireButton);
    }

    public final void inquireTransaction(String tid, LoadingButton inquireButton) {
        try {
            if (BasePage.isNetworkConnected(context)) {
                // The button enters its loading state only after the connectivity check passes, so
                // the offline branch below shows a dialog without touching the button.
                inquireButton.startLoading();

                // The inquiry body is built from type PSTINQ and the transaction id. It is then
                // wrapped in a SOAP envelope whose action name is the same string used as the
                // request tag.
                String xmlRequest = RequestBuilder.buildTidStatusRequest("PSTINQ", tid);
                new BasePage();
                String soapRequest = BasePage.buildSoapRequest(xmlRequest, "PS_TransactionInquiry");

                // Posts the envelope to DMRService.asmx under the configured base URL. The tag
                // lets the networking library identify or cancel this request, and HIGH priority
                // queues it ahead of normal requests.
                com.androidnetworking.common.ANRequest.PostRequestBuilder requestBuilder = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                requestBuilder.setContentType("application/soap+xml");
                requestBuilder.addByteBody(soapRequest.getBytes());
                requestBuilder.setTag("PS_TransactionInquiry");
                requestBuilder.setPriority(com.androidnetworking.common.Priority.HIGH);

                requestBuilder.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onError(com.androidnetworking.error.ANError err) {
                        // A transport or HTTP failure marks the button failed and shows the
                        // generic common_error message.
                        inquireButton.loadingFailed();

                        new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.common_error));
                    }

                    @Override
                    public void onResponse(String response) {


                        // An empty body is ignored; any other body is treated as a SOAP reply with
                        // JSON embedded in it.
                        if (!response.isEmpty()) {
                            try {
                                // The JSON is cut from the first '{' to the last '}' inclusive.
                                // For example, x{"MRRESP":{"STCODE":0}}y yields
                                // {"MRRESP":{"STCODE":0}}. With no '{', first is -1 and substring
                                // throws, and the catch below turns that into the common_error
                                // dialog.
                                int first = response.indexOf("{");
                                int last = response.lastIndexOf("}");
                                String jsonResponse = response.substring(first, last + 1);
                                JSONObject mainObject = new JSONObject(jsonResponse);
                                JSONObject mrresp = mainObject.getJSONObject("MRRESP");

                                int stcode = mrresp.getInt("STCODE");

                                // STCODE 0 means success: the button shows success, resets 3000 ms
                                // later so it can be pressed again, and STMSG appears in a success
                                // dialog. Any other code leaves the button failed and shows STMSG
                                // as an error.
                                if (stcode == 0) {
                                    inquireButton.loadingSuccessful();
                                    inquireButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            inquireButton.reset();
                                        }
                                    }, 3000L);
                                    String message = mrresp.getString("STMSG");
                                    new PSBasePage().showSuccessDialog(context, message);

                                } else {
                                    inquireButton.loadingFailed();
                                    String message = mrresp.getString("STMSG");
                                    new PSBasePage().showErrorDialog(context, message);
                                }
                            } catch (Exception e) {
                                // Unparsable JSON or a missing MRRESP, STCODE or STMSG key lands
                                // here and is reported with the generic error.
                                e.printStackTrace();
                                inquireButton.loadingFailed();
                                new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.common_error));

                            }
                        }
                    }
                });

            } else {
                new PSBasePage().showErrorDialog(context, context.getResources().getString(StringIds.checkinternet));

            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are printed and not
            // rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Static accessor for the adapter's shared PSBasePage, used by the download handler to show
     * receipts.
     */
    public static PSBasePage getBasePage(TransactionAdapter adapter) {
        return adapter.basePage;
    }
}
