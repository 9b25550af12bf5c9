/*
 * Shows OptionItem bank-account records in a RecyclerView, one row per item in the list given to
 * the constructor. onCreateViewHolder inflates the layout id passed to the constructor, and
 * BankAccountHolder looks up its five TextViews once. onBindViewHolder then only copies the bank
 * name, account name, account number, IFSC code and recipient id into them. The list is held by
 * reference, so callers must use the adapter's notify methods after changing it.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.R;

import app.resources.model.OptionItem;

import java.util.List;

public class BankAccountAdapter2 extends RecyclerView.Adapter<BankAccountAdapter2.BankAccountHolder>
{
    /**
     * Backing list; getItemCount reads its size on every call, so it must not be null.
     */
    public List<OptionItem> accounts;
    /**
     * Layout used for every row; it must contain the five view ids that BankAccountHolder looks
     * up.
     */
    public int layoutResId;

    /**
     * The Context argument is neither stored nor used.
     */
    public BankAccountAdapter2(Context context, List<OptionItem> itemList, int layoutResId) {
        accounts = itemList;
        this.layoutResId = layoutResId;
    }

    @Override
    public BankAccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new BankAccountHolder(view);
    }

    @Override
    public void onBindViewHolder(BankAccountHolder holder, int position)
    {
        // The item is looked up by holder.getAdapterPosition() rather than by the position argument, so the row
        // shown depends on what getAdapterPosition() returns.
        OptionItem bank= accounts.get(holder.getAdapterPosition());

        holder.bankName.setText(bank.getBankName());
        holder.accountName.setText(bank.getAccountName());
        holder.accountNo.setText(bank.getAccountNo());
        holder.ifsc.setText(bank.getIfscCode());
        holder.recid.setText(bank.getRecipientId());
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public static class BankAccountHolder extends RecyclerView.ViewHolder
    {
        public TextView bankName;
        public TextView accountName;
        public TextView accountNo;
        public TextView ifsc;
        public TextView recid;

        /**
         * Views are found once per inflated row and reused on every rebind. An id missing from the
         * layout leaves its field null, and binding would then throw.
         */
        public BankAccountHolder(View itemView)
        {
            super(itemView);

            recid = (TextView)itemView.findViewById(R.id.recid);
            bankName = (TextView)itemView.findViewById(R.id.bankname);
            accountName = (TextView)itemView.findViewById(R.id.ac_name);
            accountNo = (TextView)itemView.findViewById(R.id.accountno);
            ifsc = (TextView)itemView.findViewById(R.id.ifsc);
        }
    }
}
