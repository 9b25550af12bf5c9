/*
 * Lists MemberItem records in a RecyclerView, inflating a caller-supplied row layout and filling
 * the member's firm, code, name, mobile number, commission and balance on each bind. A further row
 * holding a second balance is shown and filled only when SessionStore reports wallet type 2; for
 * any other value it is hidden with GONE, so it takes no space. The list is read by reference in
 * every bind and count.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.R;

import app.resources.model.MemberItem;
import app.resources.common.SessionStore;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
    public List<MemberItem> items;
    public int layoutRes;

    // Constructor to accept both context and list
    public MemberAdapter(Context context, List<MemberItem> items, int layoutRes) {
        this.items = items;
        this.layoutRes = layoutRes;
    }

    /**
     * Holds the seven TextViews plus the LinearLayout whose visibility the bind toggles, all
     * looked up once per inflated row.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        public TextView balance;
        public TextView firmName;
        public TextView memberCode;
        public TextView memberName;
        public TextView mobNo;
        public TextView discount;
        public TextView dmrBal;

        public LinearLayout dmrRow;

        public MemberViewHolder(View itemView) {
            super(itemView);
            firmName = itemView.findViewById(R.id.firmname);
            memberName = itemView.findViewById(R.id.membername);
            memberCode = itemView.findViewById(R.id.membercode);
            mobNo = itemView.findViewById(R.id.mobNo);
            discount = itemView.findViewById(R.id.discount);
            balance = itemView.findViewById(R.id.balance);
            dmrBal = itemView.findViewById(R.id.dmr_bal);
            dmrRow = itemView.findViewById(R.id.dmr_row);
        }
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        MemberItem item = items.get(holder.getAdapterPosition());
        // Visibility is set in both branches because holders are recycled: a row made visible for
        // one bind must be hidden again if the next bind sees a different wallet type.
        if(SessionStore.getWalletType()== 2) {
            holder.dmrRow.setVisibility(View.VISIBLE);
        } else {
            holder.dmrRow.setVisibility(View.GONE);
        }
        holder.firmName.setText(item.getFirmName());
        holder.memberCode.setText(item.getMemberCode());
        holder.memberName.setText(item.getMemberName());
        holder.mobNo.setText(item.getMobileNumber());
        // The commission value is shown in the view held as discount.
        holder.discount.setText(item.getCommission());
        holder.balance.setText(item.getBalance());


        // Reads the wallet type again; the second balance is written only when its row was made
        // visible above, so while hidden the view keeps whatever text it had.
        if(SessionStore.getWalletType() == 2) {
            holder.dmrBal.setText(item.getDmrBalance());
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
