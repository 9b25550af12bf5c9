/*
 * Binds ListItem transactions to RecyclerView rows. onCreateViewHolder inflates layoutResId, and
 * RowHolder looks up the four text views once per row. onBindViewHolder then writes the customer
 * number, amount, service name and status, and colours the status by its value. getItemCount
 * reports the size of the list held in items.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ResourceIds;
import app.resources.model.ListItem;

import java.util.List;

public class RecyclerTransactionAdapter  extends RecyclerView.Adapter<RecyclerTransactionAdapter.RowHolder>{

    public List<ListItem> items;
    public int layoutResId;

    @Override
    public void onBindViewHolder(RowHolder rowHolder, int i) {
        // The row is looked up through the holder's own getAdapterPosition() method rather than through the
        // position argument i.
        ListItem listitem = items.get(rowHolder.getAdapterPosition());

        rowHolder.mobileView.setText(listitem.getCustomerNo());
        rowHolder.amountView.setText(listitem.getAmount());
        rowHolder.operatorView.setText(listitem.getServiceName());
        // Status names are matched without regard to case, so "success" and "SUCCESS" both take
        // the dark green from Color.rgb(0,100,0). A status matching none of the six keeps the
        // colour this recycled view had before.
        if (listitem.getStatus().equalsIgnoreCase("PENDING"))
        {
            rowHolder.statusView.setTextColor(Color.BLUE);

        }else if (listitem.getStatus().equalsIgnoreCase("Success"))
        {
            rowHolder.statusView.setTextColor(Color.rgb(0,100,0));
        }else if (listitem.getStatus().equalsIgnoreCase("Failed"))
        {
            rowHolder.statusView.setTextColor(Color.RED);
        }else if (listitem.getStatus().equalsIgnoreCase("Hold"))
        {
            rowHolder.statusView.setTextColor(Color.YELLOW);
        }
        else if (listitem.getStatus().equalsIgnoreCase("Refunded"))
        {
            rowHolder.statusView.setTextColor(Color.MAGENTA);
        }
        else if (listitem.getStatus().equalsIgnoreCase("Under Queue"))
        {
            rowHolder.statusView.setTextColor(Color.CYAN);
        }
        rowHolder.statusView.setText(listitem.getStatus());

    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView itself adds the returned view to the parent.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        return new RowHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The count comes from the live list, so after the caller changes that list the adapter
        // must be notified before the new size is used.
        return items.size();
    }


    public static class RowHolder extends RecyclerView.ViewHolder {


        public TextView mobileView;
        public TextView amountView;
        public TextView statusView;
        public TextView operatorView;
        public RowHolder(View view) {
            super(view);
            mobileView = (TextView) view.findViewById(ResourceIds.mobNo);
            operatorView = (TextView) view.findViewById(ResourceIds.Opername);
            amountView = (TextView) view.findViewById(ResourceIds.trnamount);
            statusView = (TextView) view.findViewById(ResourceIds.trnstatus);

        }


    }


    /**
     * The list is kept by reference, not copied, so changes made by the caller show up on the next
     * bind.
     */
    public RecyclerTransactionAdapter(Context context, List<ListItem> feedItemList, int layoutResourceID) {
        this.items = feedItemList;
        this.layoutResId = layoutResourceID;

    }

}
