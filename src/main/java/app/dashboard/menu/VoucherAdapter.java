/*
 * Shows vouchers in a RecyclerView, each row with number, firm, date, amount, remarks and a cancel
 * icon. Tapping the icon opens a confirmation dialog. On CONFIRM, a TaskCommandRequest sends
 * DeleteVoucherEntry for that voucher's number, and its callback checks SessionStore's status
 * code. A code of "0" removes the voucher from the list and rebinds all rows; any other code shows
 * the returned message in an error dialog.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import app.callback2.BalanceCallback;
import app.loader.TaskCommandRequest;
import app.resources.common.SessionStore;
import app.resources.model.VoucherItem;
import com.norvalia.BasePage;
import com.obnelia.R;

import java.util.ArrayList;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherHolder>
{
    /**
     * Held by reference; the delete callback removes entries from it directly.
     */
    public ArrayList<VoucherItem> vouchers;
    /**
     * Used to build the dialogs and the delete request.
     */
    public Context context;
    /**
     * Rebuilt on every cancel tap, so only the latest builder is kept.
     */
    public AlertDialog.Builder deleteDialog;

    /**
     * The Activity argument is not stored.
     */
    public VoucherAdapter(ArrayList<VoucherItem> itemList, Activity activity, Context context) {
        this.vouchers = itemList;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(VoucherAdapter.VoucherHolder voucherHolder, final int position)
    {
        // Final so the listeners below capture the item itself rather than the position, which can
        // point at another voucher after a deletion.
        final VoucherItem voucher = vouchers.get(position);

        voucherHolder.voucherNo.setText(voucher.getVoucherNo());
        voucherHolder.firmName.setText(voucher.getFirmName());
        voucherHolder.vdate.setText(voucher.getVoucherDate());
        voucherHolder.amount.setText(voucher.getAmount());
        // For example, remarks "late" show as "Remarks late".
        voucherHolder.remarks.setText("Remarks " + voucher.getRemarks());

        // Every bind sets a fresh listener, replacing the one bound to the row's previous voucher.
        voucherHolder.cancelVoucher.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deleteDialog = new AlertDialog.Builder(context);
                // Captured before the dialog opens; it is the key the delete request sends.
                final String voucherNo = voucher.getVoucherNo();

                deleteDialog.setTitle(com.karumi.dexter.R.string.app_name);
                deleteDialog.setIcon(R.drawable.confirmation);
                deleteDialog.setMessage("Are you sure you want to delete this?");

                deleteDialog.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try{
                            // Built with the voucher number and an empty second argument. onResult
                            // decides success from SessionStore's status code, not from the result
                            // string.
                            TaskCommandRequest deleteRequest = new TaskCommandRequest(context, new BalanceCallback()
                            {
                                @Override
                                public void onResult(final String result)
                                {
                                    if (SessionStore.getStatusCode().equals("0"))
                                    {
                                        // The row's own voucher is removed, wherever it now sits;
                                        // the full notifyDataSetChanged rebinds every row so the
                                        // remaining rows pick up their new positions.
                                        vouchers.remove(voucher);
                                        VoucherAdapter.this.notifyDataSetChanged();
                                    }
                                    else {
                                        // A failed delete leaves the list and the rows unchanged.
                                        BasePage.showErrorDialog(context,SessionStore.getStatusMessage(),R.drawable.error);
                                    }

                                }
                            }, voucherNo, "");

                            // The command name selects the server action. The positive button
                            // closes the dialog while the request runs.
                            deleteRequest.start("DeleteVoucherEntry");

                        }catch(Exception ex) {
                            // Errors while creating or starting the request are printed and
                            // logged, and the voucher stays listed.
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }
                    }
                        });

                deleteDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Closes the dialog without sending a request.
                        dialog.dismiss();
                    }
                });

                deleteDialog.show();
            }
        });
    }

    @Override
    public VoucherAdapter.VoucherHolder onCreateViewHolder(ViewGroup parent, int i)
    {
        // Every row uses voucher_custom_row, since the adapter has a single view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_custom_row, parent, false);
        return new VoucherHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return vouchers.size();
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter.
     */
    public class VoucherHolder extends RecyclerView.ViewHolder
    {
        public TextView voucherNo;
        public TextView firmName;
        public TextView vdate;
        public TextView amount;
        public TextView remarks;
        public ImageView cancelVoucher;

        /**
         * Views are found once per inflated row and reused on every rebind.
         */
        public VoucherHolder(View itemView)
        {
            super(itemView);

            voucherNo = (TextView)itemView.findViewById(R.id.voucherNo);
            firmName = (TextView)itemView.findViewById(R.id.firmname);
            vdate = (TextView)itemView.findViewById(R.id.vdate);
            amount = (TextView)itemView.findViewById(R.id.amount);
            remarks = (TextView)itemView.findViewById(R.id.remarks);
            cancelVoucher = (ImageView) itemView.findViewById(R.id.cancel_voucher);
        }
    }
}
