/*
 * Renders transaction-status rows from OperatorRecord entries, with three actions per row:
 * revealing the fee, printing a receipt and running a status inquiry. getView reuses recycled rows
 * through a tagged holder, fills the fields, resets the fee to hidden, and rebinds every listener
 * to the current record. Receipts go through the adapter's own MTBasePage, which picks one of two
 * field sets depending on whether the record has an operator id. The inquiry sends the record's
 * getRemarks value with an empty OTP and moves the loading button through its success, failure and
 * no-network states, judging the outcome by SessionStore's status code.
 */
package app.moneytransfer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.BasePage;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.prinefen.MTBasePage;

import app.callback2.BalanceCallback;
import app.resources.common.SessionStore;
import com.crashlytics.android.Crashlytics;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.payment.model.OperatorRecord;
import app.recipient.task.TaskCmnRequest;

import java.util.ArrayList;

public class TransactionStatusAdapter extends ArrayAdapter<OperatorRecord> {
    public int layoutRes;
    public Context context;
    public ArrayList<OperatorRecord> items;
    /**
     * One MTBasePage per adapter, which the download listener reaches through getBasePage.
     */
    public MTBasePage basePage = new MTBasePage();
    public TransactionStatusAdapter(Context context, int layoutRes, ArrayList<OperatorRecord> items) {
        super(context, layoutRes, items);
        this.layoutRes = layoutRes;
        this.context = context;
        this.items = items;
    }

    /**
     * Static accessor that lets the anonymous listener reach this adapter's basePage field.
     */
    public static MTBasePage getBasePage(TransactionStatusAdapter adapter) {
        return adapter.basePage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatusViewHolder holder;
        // Lookups happen only for a newly inflated row. Recycled rows reuse the holder stored in
        // the tag, so the layout must keep every id used here.
        if (convertView == null) {
            // Requires an Activity context, because the cast to Activity throws for any other
            // Context.
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
            holder = new StatusViewHolder();
            holder.trnId = (TextView) convertView.findViewById(ViewIds.mt_trnid);
            holder.trnDate = (TextView) convertView.findViewById(ViewIds.mt_trndate);
            holder.custName = (TextView) convertView.findViewById(ViewIds.mt_cust_name);
            holder.recName = (TextView) convertView.findViewById(ViewIds.mt_rec_name);
            holder.amount = (TextView) convertView.findViewById(ViewIds.mt_amount);
            holder.bankAcMode = (TextView) convertView.findViewById(ViewIds.mt_bank_ac_mode);
            holder.status = (TextView) convertView.findViewById(ViewIds.mt_status);
            holder.trnFee = (TextView) convertView.findViewById(ViewIds.mt_trnfee);
            holder.remark = (TextView) convertView.findViewById(ViewIds.mt_remark);
            holder.remark = (TextView) convertView.findViewById(ViewIds.mt_remark);
            holder.refNo = (TextView) convertView.findViewById(ViewIds.mt_refno);
            holder.bankName = (TextView) convertView.findViewById(ViewIds.mt_bank_name);
            holder.senderMobile = (TextView) convertView.findViewById(ViewIds.mt_sender_mobno);
            holder.transferType = (TextView) convertView.findViewById(ViewIds.mt_transfertype);
            holder.recMobile = (TextView) convertView.findViewById(ViewIds.mt_rec_mono);
            // The ids loading_btn and download_btn must both be LoadingButton views in layoutRes,
            // or these casts throw.
            holder.loadingButton = (LoadingButton) convertView.findViewById(ViewIds.loading_btn);
            holder.downloadButton=(LoadingButton)convertView.findViewById(ViewIds.download_btn);
            holder.feeText=(TextView)convertView.findViewById(ViewIds.transactionfeetxt);
            convertView.setTag(holder);
        } else {
            holder = (StatusViewHolder) convertView.getTag();
        }
        // position indexes the items field directly. getRemarks goes to trnId and is also the key
        // the inquiry sends.
        final OperatorRecord item = items.get(position);
        holder.trnId.setText(item.getRemarks());
        holder.trnDate.setText(item.getAddress());
        holder.custName.setText(item.getBillNo());
        holder.amount.setText(item.getOwnerName());
        holder.recName.setText(item.getMobileNo());
        // bankAcMode shows getStatus, while status shows getDistrict, which is the value the
        // colour choice below reads.
        holder.bankAcMode.setText(item.getStatus());
        holder.status.setText(item.getDistrict());
        holder.remark.setText(item.getCity());
        holder.bankName.setText(item.getAmount());
        holder.refNo.setText(item.getValidity());
        holder.senderMobile.setText(item.getBankCode());
        holder.transferType.setText(item.getState());
        holder.recMobile.setText(item.getEmail());

        // The listeners below capture this copy. Because setOnClickListener replaces any earlier
        // listener, a recycled row never acts on the item it showed before.
        StatusViewHolder capturedHolder=holder;

        // The fee stays hidden until feeText is tapped, then the fee text takes its place.
        // Each bind resets the row to its hidden-fee state.
        holder.feeText.setVisibility(View.VISIBLE);
        holder.trnFee.setVisibility(View.GONE);
        holder.trnFee.setText("");
        // The fee text is filled from getPincode only when tapped, and the reset above clears it
        // again on the next bind.
        holder.feeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capturedHolder.feeText.setVisibility(View.GONE);
                capturedHolder.trnFee.setVisibility(View.VISIBLE);
                capturedHolder.trnFee.setText(item.getPincode());
            }
        });


        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records with an operator id print their alternate reference fields
                if (item.getOperatorId()==null) {
                    // Without an operator id, the receipt's first, second and tenth arguments are
                    // getValidity, getRemarks and getOwnerName.
                    TransactionStatusAdapter.getBasePage(TransactionStatusAdapter.this).printTransactionReceipt(context,item.getValidity(),item.getRemarks(), item.getBillNo(),item.getBankCode(),
                            item.getMobileNo(),item.getEmail(),item.getAmount(),item.getStatus(),item.getOwnerName(),item.getAddress(),
                            item.getDistrict(),item.getState());
                }
                else {
                    // With an operator id, those three positions take getServiceType,
                    // getOperatorId and getOperatorName; all other arguments match the branch
                    // above.
                    TransactionStatusAdapter.getBasePage(TransactionStatusAdapter.this).printTransactionReceipt(context,item.getServiceType(),item.getOperatorId(), item.getBillNo(),item.getBankCode(),
                            item.getMobileNo(),item.getEmail(),item.getAmount(),item.getStatus(),item.getOperatorName(),item.getAddress(),
                            item.getDistrict(),item.getState());
                }


            }
        });

        // Status text is matched ignoring case against seven values. Any other value sets no
        // colour, so the text keeps the colour the view already has.
        if (item.getDistrict().equalsIgnoreCase("PENDING")) {
            holder.status.setTextColor(Color.BLUE);
        } else if (item.getDistrict().equalsIgnoreCase("Success")) {
            holder.status.setTextColor(Color.rgb(0, 100, 0));
        } else if (item.getDistrict().equalsIgnoreCase("Failed")) {
            holder.status.setTextColor(Color.RED);
        } else if (item.getDistrict().equalsIgnoreCase("Hold")) {
            holder.status.setTextColor(Color.YELLOW);
        } else if (item.getDistrict().equalsIgnoreCase("Refunded")) {
            holder.status.setTextColor(Color.MAGENTA);
        } else if (item.getDistrict().equalsIgnoreCase("Under Queue")) {
            holder.status.setTextColor(Color.CYAN);
        } else if (item.getDistrict().equalsIgnoreCase("Initiated")) {
            holder.status.setTextColor(Color.rgb(200, 51, 2));
        }

        holder.loadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (BasePage.isNetworkConnected(context)) {

                        // The empty string passed after getRemarks sits where the refund request
                        // in TransactionAdapter passes the OTP.
                        new TaskCmnRequest(context, new BalanceCallback() {
                            @Override
                            public void onResult(String response) {
                                String flag = SessionStore.getStatusCode();
                                // On success, the status message is shown through the error-dialog
                                // helper with the success icon; on failure, it is shown as a long
                                // toast.
                                if (flag.equals("0")) {
                                    BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), DrawableIds.success);
                                    // After a successful inquiry the button's reset() state is applied
                                    // 3000 ms later. On failure loadingFailed() is called right away, and cancelLoading()
                                    // is called when there is no network.
                                    capturedHolder.loadingButton.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            capturedHolder.loadingButton.reset();
                                        }
                                    }, 3000);

                                } else {

                                    Toast.makeText(context, SessionStore.getStatusMessage(), Toast.LENGTH_LONG).show();
                                    capturedHolder.loadingButton.loadingFailed();

                                }
                            }
                        }, item.getRemarks(),"").start("EKO_TransactionInquiry");

                    } else {
                        BasePage.showErrorDialog(context, context.getString(ResourceIds.checkinternet), DrawableIds.error);

                        capturedHolder.loadingButton.cancelLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        });
        return convertView;
    }
    /**
     * Holds one row's views; loadingButton and downloadButton are LoadingButton views from the row
     * layout.
     */
    public static class StatusViewHolder {
        public TextView trnId;
        public TextView trnDate;
        public TextView custName;
        public TextView amount;
        public TextView recName;
        public TextView bankAcMode;
        public TextView status;
        public TextView trnFee;
        public TextView remark;
        public TextView refNo;
        public TextView bankName;
        public TextView senderMobile;
        public TextView transferType;
        public TextView recMobile;
        public LoadingButton loadingButton,downloadButton;
        public TextView feeText;

    }
}
