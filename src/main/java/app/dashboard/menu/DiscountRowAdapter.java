package app.dashboard.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelia.DiscountMatrix;
import com.obnelia.R;

import java.util.ArrayList;

/**
 * Discount matrix row adapter: one slab per row with its slab (SN), discount (DP) and discount type
 * (DT) as the server sent them. DiscountMatrix passes the row layout of the chosen matrix type
 * (recharge, money transfer or AePS); each holds R.id.service_name, R.id.discount and
 * R.id.service_type.
 */
public class DiscountRowAdapter extends ArrayAdapter<DiscountMatrix.DiscountSlab> {

    public Activity activity;
    public int layout;
    public ArrayList<DiscountMatrix.DiscountSlab> slabs;

    public DiscountRowAdapter(Activity activity, int layout, ArrayList<DiscountMatrix.DiscountSlab> slabs) {
        super(activity, layout, slabs);
        this.activity = activity;
        this.layout = layout;
        this.slabs = slabs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlabHolder holder;
        // Inflation and the three id lookups happen only for a new row; recycled rows reuse the
        // holder kept in the view's tag.
        if (convertView == null) {
            // The parent is passed for layout params only; attachToRoot is false because the
            // ListView adds the row itself.
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
            holder = new SlabHolder();
            holder.slab = convertView.findViewById(R.id.service_name);
            holder.discount = convertView.findViewById(R.id.discount);
            holder.type = convertView.findViewById(R.id.service_type);
            convertView.setTag(holder);
        } else {
            // The cast holds because every row this adapter inflates gets a SlabHolder tag.
            holder = (SlabHolder) convertView.getTag();
        }
        // Rows are read from the slabs field, the same list handed to the ArrayAdapter
        // constructor.
        DiscountMatrix.DiscountSlab slab = slabs.get(position);
        holder.slab.setText(slab.getSlabNumber());
        holder.discount.setText(slab.getDiscountPercent());
        holder.type.setText(slab.getDiscountType());
        return convertView;
    }

    public static class SlabHolder {
        public TextView slab, discount, type;
    }
}
