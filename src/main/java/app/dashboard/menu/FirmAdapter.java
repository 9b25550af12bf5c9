/*
 * Backs a filterable list of firms, showing name, mobile number and member code on each row. It
 * keeps two lists: originalItems, the list passed in, and items, the list actually shown, which
 * starts empty. Nothing is displayed until a filter runs. FirmFilter either copies all of
 * originalItems for an empty query or fetches matches through BaseActivity.getFirmList.
 * publishResults then refills items and notifies the view. getItem and getCount read items, not
 * the superclass's list.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.obnelia.BaseActivity;
import com.obnelia.R;

import app.resources.model.FirmItem;

import java.util.ArrayList;

public class FirmAdapter extends ArrayAdapter<FirmItem> {
    /**
     * Rows shown on screen; starts empty and is refilled only by FirmFilter.publishResults.
     */
    public ArrayList<FirmItem> items;
    /**
     * Unfiltered list from the caller, also given to the superclass; an empty query restores it in
     * full.
     */
    public final ArrayList<FirmItem> originalItems;
    public Context context;
    public int layoutResId;

    /**
     * Instance created here with new; used only to call getFirmList during filtering.
     */
    public BaseActivity activity;

    public FirmAdapter(Context context, int layoutResourceId, ArrayList<FirmItem> items)
    {
        super(context, layoutResourceId, items);

        this.items = new ArrayList<>();
        this.context = context;
        this.originalItems = items;
        this.layoutResId = layoutResourceId;

        activity = new BaseActivity();
    }

    @Override
    public FirmItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter seeded from originalItems.
        return new FirmFilter(this, originalItems);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FirmHolder holder = null;

        // Any exception while binding is printed and swallowed, and convertView is still returned,
        // possibly unbound.
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
                holder = new FirmHolder();

                holder.firm = (TextView) convertView.findViewById(R.id.a_firm);
                holder.mobile = (TextView) convertView.findViewById(R.id.a_mobno);
                holder.code = (TextView) convertView.findViewById(R.id.a_mcode);

                convertView.setTag(holder);

            } else {
                holder = (FirmHolder) convertView.getTag();
            }

            FirmItem firm = items.get(position);

            // A null item leaves the texts from the row's previous use in place.
            if (firm != null) {

                holder.firm.setText(firm.getFirmName());
                holder.mobile.setText(firm.getMobileNumber());
                holder.code.setText(firm.getMemberCode());
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return convertView;
    }

    //Firm holder class
    public static class FirmHolder
    {
        public TextView firm;
        public TextView mobile;
        public TextView code;
    }

    public class FirmFilter extends Filter {
        public ArrayList<FirmItem> filtered;
        public FirmAdapter owner;
        public ArrayList<FirmItem> source;

        public FirmFilter(FirmAdapter owner, ArrayList<FirmItem> filteredList) {
            this.owner = owner;
            this.source = filteredList;
            this.filtered = new ArrayList<FirmItem>(source);
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            ArrayList<FirmItem> filtered = new ArrayList<FirmItem>();
            final FilterResults results = new FilterResults();

            if (constraint == null || constraint.length() == 0) {
                filtered.addAll(source);
            }
            else {
                // The returned list replaces the local one, and its size feeds results.count, so
                // it must not be null.
                filtered = activity.getFirmList(FirmAdapter.this.context, constraint.toString());
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Results are cleared first, so an empty result leaves the list empty; the change is
            // notified either way.
            owner.items.clear();
            if (results != null && results.count > 0) {
                // The cast matches the ArrayList that performFiltering stores in values.
                owner.items.addAll((ArrayList<FirmItem>) results.values);
            }
            owner.notifyDataSetChanged();
        }
    }


}
