/*
 * Displays transaction rows in a RecyclerView. onCreateViewHolder inflates the caller's layout,
 * ReportHolder finds its nine text views once, and onBindViewHolder copies one TransactionItem's
 * fields into them as text. Rows have no click handling, and the list reference given to the
 * constructor is read in place, so changes to it appear only after the caller notifies the
 * adapter.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.R;

import app.resources.model.TransactionItem;

import java.util.List;

/**
 * Binds AEPS transaction rows (the CommonTrnReport reply read by AEPSRptInput) to the given row
 * layout: transaction no, date, customer mobile, RRN, bank, amount, status and discount. The
 * context argument is not kept.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportHolder> {

    public List<TransactionItem> items;
    public int layout;

    public ReportAdapter(Context context, List<TransactionItem> items, int layout) {
        this.items = items;
        this.layout = layout;
    }

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportHolder holder, int position) {
        // The item is indexed by the holder's adapter position instead of the position parameter,
        // so the list must still contain that index when binding runs.
        TransactionItem item = items.get(holder.getAdapterPosition());
        holder.trnNo.setText(item.getTrnNo());
        holder.trnDate.setText(item.getTransactionDate());
        holder.customerMobile.setText(item.getCmn());
        holder.rrn.setText(item.getRrn());
        holder.bankName.setText(item.getBankName());
        holder.amount.setText(item.getAmount());
        holder.status.setText(item.getStatusText());
        holder.discPer.setText(item.getDp());
        holder.discRs.setText(item.getDr());
    }

    @Override
    public int getItemCount() {
        // items must be non-null; unlike OfflineReportAdapter, this adapter has no null guard.
        return items.size();
    }

    /** The row's text views, looked up once per inflated layout. */
    public static class ReportHolder extends RecyclerView.ViewHolder {
        public TextView trnNo, trnDate, customerMobile, rrn, bankName, amount, status, discPer, discRs;

        /**
         * A layout missing any of these nine ids leaves that field null, and the matching setText
         * in onBindViewHolder then throws.
         */
        public ReportHolder(View view) {
            super(view);
            trnNo = view.findViewById(R.id.trn_id);
            trnDate = view.findViewById(R.id.trn_date);
            customerMobile = view.findViewById(R.id.trn_custMob);
            rrn = view.findViewById(R.id.trn_rrn);
            bankName = view.findViewById(R.id.bankName);
            amount = view.findViewById(R.id.trn_amt);
            status = view.findViewById(R.id.trn_status);
            discPer = view.findViewById(R.id.discPer);
            discRs = view.findViewById(R.id.discRs);
        }
    }
}
