/*
 * Binds a list of LookupItem bank-account records into a RecyclerView. onCreateViewHolder inflates
 * the layout resource given to the constructor, the view holder looks up six TextViews in it once,
 * and onBindViewHolder copies the item's fields into them, with a shorter path for a placeholder
 * row. The list is held by reference and read on every bind and count, so whoever changes it has
 * to notify the adapter afterwards.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.R;

import app.resources.model.LookupItem;

import java.util.List;

public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountAdapter.BankAccountViewHolder> {
    public List<LookupItem> items;
    public int layoutRes;

    // Constructor to accept both context and list
    public BankAccountAdapter(Context context, List<LookupItem> items, int layoutRes) {
        this.items = items;
        this.layoutRes = layoutRes;
    }

    /**
     * Caches the six TextViews so findViewById runs once per inflated row rather than on every
     * bind; the layout passed as layoutRes must contain all six ids, or the matching field is
     * null.
     */
    public static class BankAccountViewHolder extends RecyclerView.ViewHolder {
        public TextView bankName;
        public TextView branchName;
        public TextView accNo;
        public TextView ifscCode;
        public TextView accountHolderName;
        public TextView accType;

        public BankAccountViewHolder(View itemView) {
            super(itemView);
            bankName = itemView.findViewById(R.id.txtBankName);
            branchName = itemView.findViewById(R.id.txtBranchName);
            accNo = itemView.findViewById(R.id.txtAccNo);
            accountHolderName = itemView.findViewById(R.id.txtAccountHolderName);
            ifscCode = itemView.findViewById(R.id.txtIFSCCode);
            accType = itemView.findViewById(R.id.txtAccType);
        }
    }

    @Override
    public BankAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new BankAccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankAccountViewHolder holder, int position) {
        LookupItem item = items.get(holder.getAdapterPosition());
        // A row whose bank name equals "select" in any letter case is treated as a placeholder:
        // only its bank-name text is written and the other five views are left untouched.
        if (item.getBankName().equalsIgnoreCase("select")) {
            holder.bankName.setText(item.getBankName());
        } else {
            holder.bankName.setText(item.getBankName());
            holder.branchName.setText(item.getBranchName());
            holder.accNo.setText(item.getAccountNumber());
            holder.accountHolderName.setText(item.getAccountHolderName());
            holder.ifscCode.setText(item.getIfscCode());
            holder.accType.setText(item.getAccountType());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
