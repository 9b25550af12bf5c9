/*
 * Binds a list of ProductOrder records into recycled list rows, one row per order, showing nine
 * text values and colouring the status text. getView inflates the row layout only when no recycled
 * view is offered. It looks the TextViews up once, stores them in an OrderViewHolder tagged on the
 * row, and on reuse takes them back from that tag. Every call then overwrites all nine texts and
 * the status colour from the order at the given position, so nothing from a recycled row's earlier
 * order remains.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.ProductOrder;
import app.resources3.ResourceIds;

import java.util.ArrayList;

public class OrderAdapter extends ArrayAdapter<ProductOrder> {

    public Context context;
    public int layoutResourceId;
    /**
     * The same list given to the ArrayAdapter constructor; getView indexes it directly, so
     * position must lie within its size.
     */
    public ArrayList<ProductOrder> items;

    public OrderAdapter(Context context, int layoutResourceId, ArrayList<ProductOrder> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row;
        OrderViewHolder holder;

        if (convertView == null) {
            // The context is cast to Activity to reach its inflater, so the adapter must be built
            // with an Activity; any other Context fails here with a ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            // Passing parent with attachToRoot false lets the layout parameters be resolved
            // against the list without adding the row to it; the list adds the returned view
            // itself.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new OrderViewHolder();
            holder.orderId = (TextView) row.findViewById(ResourceIds.orderID);
            holder.orderDate = (TextView)row.findViewById(ResourceIds.orderDate);
            holder.productName = (TextView)row.findViewById(ResourceIds.productName);
            holder.productMrp = (TextView)row.findViewById(ResourceIds.productMRP);
            holder.shipCharge = (TextView)row.findViewById(ResourceIds.shipCharge);
            holder.productQuantity = (TextView)row.findViewById(ResourceIds.productQuantity);
            holder.totalAmount = (TextView)row.findViewById(ResourceIds.totalAmount);
            holder.prodDiscount = (TextView)row.findViewById(ResourceIds.prodDiscount);
            holder.prodStatus = (TextView)row.findViewById(ResourceIds.prodStatus);
            // The tag carries the holder with the view, so a recycled row skips the nine
            // findViewById lookups.
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (OrderViewHolder) row.getTag();
        }

        ProductOrder order = items.get(position);
        holder.orderId.setText(order.getOrderId());
        holder.orderDate.setText(order.getOrderDate());
        holder.productName.setText(order.getProductName());
        holder.productMrp.setText(order.getProductPrice());
        holder.shipCharge.setText(order.getShipCharge());
        holder.productQuantity.setText(order.getProductQuantity());
        holder.totalAmount.setText(order.getTotalAmount());
        holder.prodDiscount.setText(order.getProductDiscount());
        holder.prodStatus.setText(order.getStatus());

        // The status must be non-null, because equalsIgnoreCase is called on it. Matching ignores
        // case, so "pending", "Pending" and "PENDING" all turn blue.
        if(order.getStatus().equalsIgnoreCase("PENDING"))
        {
            holder.prodStatus.setTextColor(Color.BLUE);
        }
        else if(order.getStatus().equalsIgnoreCase("Success"))
        {
            // rgb(0,100,0) is a dark green.
            holder.prodStatus.setTextColor(Color.rgb(0,100,0));
        }
        else if(order.getStatus().equalsIgnoreCase("Failed"))
        {
            holder.prodStatus.setTextColor(Color.RED);
        }
        else if(order.getStatus().equalsIgnoreCase("Hold"))
        {
            holder.prodStatus.setTextColor(Color.YELLOW);
        }
        else if(order.getStatus().equalsIgnoreCase("Refunded"))
        {
            holder.prodStatus.setTextColor(Color.MAGENTA);
        }
        else if(order.getStatus().equalsIgnoreCase("Under Queue"))
        {
            holder.prodStatus.setTextColor(Color.CYAN);
        }
        else {
            // Every branch sets a colour, this fallback included, so a recycled row never keeps
            // the colour of the order it showed before; a status such as "Cancelled" matches no
            // branch and is drawn black.
            holder.prodStatus.setTextColor(Color.BLACK);
        }

        return row;
    }

    /**
     * Holds the nine TextViews of one inflated row; it is created once per inflation and reused
     * for as long as that view is recycled.
     */
    public static class OrderViewHolder {
        public TextView orderId;
        public TextView orderDate;
        public TextView productName;
        public TextView productMrp;
        public TextView shipCharge;
        public TextView productQuantity;
        public TextView totalAmount;
        public TextView prodDiscount;
        public TextView prodStatus;
    }
}
