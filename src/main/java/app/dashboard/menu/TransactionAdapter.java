/*
 * Binds transaction records to RecyclerView rows: onCreateViewHolder inflates the given layout and
 * wraps it in a TransactionHolder, whose constructor looks up each field's TextView once, and
 * onBindViewHolder copies the record's strings into those views. The item count comes straight
 * from the list, so the caller must notify the adapter after changing it.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.obnelia.R;

import app.resources.model.TransactionItem;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionHolder> {

    public List<TransactionItem> arrayList;
    public int layout;

    /**
     * The Context argument is not kept; rows get their inflater from the parent passed to
     * onCreateViewHolder.
     */
    public TransactionAdapter(Context context, List<TransactionItem> arrayList, int layout) {
        super();
        new BasePage();
        this.arrayList = arrayList;
        this.layout = layout;
    }

    @Override
    public TransactionAdapter.TransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new TransactionAdapter.TransactionHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionAdapter.TransactionHolder holder, int position) {
        // The item is looked up by the holder's current adapter position rather than the position
        // argument; getAdapterPosition returns RecyclerView.NO_POSITION (-1) when that position
        // can't be determined, and get(-1) would throw IndexOutOfBoundsException.
        TransactionItem item = arrayList.get(holder.getAdapterPosition());
        holder.trnID.setText(item.getTransactionId());
        holder.trnDate.setText(item.getTransactionDate());
        holder.amount.setText(item.getAmount());
        holder.status.setText(item.getStatus());
        holder.bankName.setText(item.getBankName());
        holder.trnType.setText(item.getTrnType());
        holder.accountNo.setText(item.getAccountNo());
        holder.remarks.setText(item.getRemarks());
        holder.actiondate.setText(item.getActionDate());
        holder.actionremarks.setText(item.getActionRemarks());
        holder.charge.setText(item.getCharge());
        holder.discPer.setText(item.getDiscPer());
        holder.discRs.setText(item.getDiscRs());
        // trnsAmount is filled from getAmount(), the same value shown in the amount view.
        holder.trnsAmount.setText(item.getAmount());
        holder.discRs.setText(item.getDiscRs());
        holder.utr.setText(item.getUtr());
        holder.txtMode.setText(item.getMode());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Each field maps to a view id in the row layout; an id missing from the layout gives null
     * here and a NullPointerException when onBindViewHolder sets text on it.
     */
    public static class TransactionHolder extends RecyclerView.ViewHolder {
        public TextView trnID, trnDate, amount, status, bankName, utr,trnsAmount,  accountNo,discPer,discRs,charge,txtMode;
        public TextView trnType;
        public TextView remarks, actiondate, actionremarks;

        public TransactionHolder(View view) {
            super(view);
            trnID = view.findViewById(R.id.trnID);
            trnDate = view.findViewById(R.id.trnDate);
            amount = view.findViewById(R.id.amount);
            status = view.findViewById(R.id.status);
            bankName = view.findViewById(R.id.bankName);
            trnType = view.findViewById(R.id.trn_type);
            accountNo = view.findViewById(R.id.accountNo);
            remarks = view.findViewById(R.id.remarks);
            actiondate = view.findViewById(R.id.actionDate);
            actionremarks = view.findViewById(R.id.actionRemarks);
            discPer = view.findViewById(R.id.discPer);
            trnsAmount = view.findViewById(R.id.trnsAmount);
            discRs = view.findViewById(R.id.discRs);
            utr = view.findViewById(R.id.utr);
            txtMode = view.findViewById(R.id.txt_mode);
            charge = view.findViewById(R.id.charge);
        }
    }
}
