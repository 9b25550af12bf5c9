/*
 * Shows DebitItem records in a RecyclerView using a row layout chosen by the caller. The view
 * holder finds six TextViews once per inflated row, and onBindViewHolder copies the debit's fields
 * into them. The item list is kept by reference, so getItemCount and each bind reflect its current
 * contents.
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

import app.resources.model.DebitItem;

import java.util.ArrayList;
import java.util.List;

public class DebitAdapter extends RecyclerView.Adapter<DebitAdapter.DebitViewHolder> {
    public List<DebitItem> items;
    public int layoutRes;

    // Constructor to accept both context and list
    public DebitAdapter(Context context, ArrayList<DebitItem> items, int layoutRes) {
        new BasePage();
        this.items = items;
        this.layoutRes = layoutRes;
    }

    /**
     * Declared as an inner (non-static) class, so each holder keeps a reference to its
     * DebitAdapter; the six ids must exist in the layout passed as layoutRes.
     */
    public class DebitViewHolder extends RecyclerView.ViewHolder {
        public TextView debitId;
        public TextView amount;
        public TextView drReason;
        public TextView firmName;
        public TextView drDate;
        public TextView memberCode;

        public DebitViewHolder(View v) {
            super(v);

            debitId = v.findViewById(R.id.debit_id);
            drDate = v.findViewById(R.id.drdate);
            memberCode = v.findViewById(R.id.membercode);
            firmName = v.findViewById(R.id.firmname);
            drReason = v.findViewById(R.id.drreason);
            amount = v.findViewById(R.id.amount);
        }
    }

    @Override
    public DebitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new DebitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DebitViewHolder holder, int position) {

        // Reads the row through the holder's adapter position; all six views are overwritten on
        // each bind, so a recycled holder shows only the current debit's text.
        DebitItem item = items.get(holder.getAdapterPosition());
        holder.debitId.setText(item.getDebitId());
        holder.amount.setText(item.getAmount());
        holder.drReason.setText(item.getReason());
        holder.firmName.setText(item.getFirmName());
        holder.drDate.setText(item.getDebitDate());
        holder.memberCode.setText(item.getMemberCode());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
