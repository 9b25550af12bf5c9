/*
 * Provides a bank-name search list for an ArrayAdapter-backed widget. The full list given to the
 * constructor is kept as originalItems, while getCount, getItem and getView read allItems, which
 * starts empty. Each getFilter call makes a NameFilter over originalItems; its performFiltering
 * selects items by bank-name prefix, and publishResults replaces allItems and notifies the widget,
 * so rows appear only after a filter has run.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.obnelia.R;

import app.resources.model.LookupItem;

import java.util.ArrayList;

public class SearchableAdapter extends ArrayAdapter<LookupItem> {
    public final ArrayList<LookupItem> originalItems;
    public ArrayList<LookupItem> allItems;
    public int layoutResId;
    public Context context;

    /**
     * The same list goes to the ArrayAdapter superclass and is stored as originalItems, but the
     * overridden getters read allItems instead of the superclass's copy.
     */
    public SearchableAdapter(Context ctx, int layoutResourceId, ArrayList<LookupItem> items) {
        super(ctx, layoutResourceId, items);
        allItems = new ArrayList<LookupItem>();
        context = ctx;
        originalItems=items;
        layoutResId=layoutResourceId;
    }

    @Override
    public int getCount() {
        return allItems.size();
    }

    @Override
    public LookupItem getItem(int position) {
        return allItems.get(position);
    }

    @Override
    public android.widget.Filter getFilter() {
        return new NameFilter(originalItems);
    }

    public class NameFilter extends android.widget.Filter {
        public ArrayList<LookupItem> sourceObjects;
        public ArrayList<LookupItem> filterObjects;

        public NameFilter(ArrayList<LookupItem> list) {
            sourceObjects = list;
            filterObjects = new ArrayList<LookupItem>(list);
        }

        @Override
        public FilterResults performFiltering(CharSequence chars) {
            // This local list shadows the field, so each filtering run builds a fresh result list.
            final ArrayList<LookupItem> filterObjects = new ArrayList<LookupItem>();
            final FilterResults results = new FilterResults();
            if (chars == null || chars.length() == 0) {
                filterObjects.addAll(sourceObjects);
            } else {
                // Query and bank names are both uppercased, making the prefix match
                // case-insensitive; "  ab" becomes "AB" and keeps "Abc Bank" but not "Cab Bank",
                // and a query of only spaces trims to empty and matches every item.
                chars = chars.toString().toUpperCase().trim();
                for (final LookupItem object : sourceObjects) {
                    if (object.getBankName().toUpperCase().startsWith(chars.toString())) {
                        filterObjects.add(object);
                    }
                }
            }
            results.values = filterObjects;
            results.count = filterObjects.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // When nothing matches, the list is cleared and the change is still notified.
            allItems.clear();
            // results.values is cast only when count is positive, so an empty result never reaches
            // the cast.
            if (results != null && results.count > 0) {
                //noinspection unchecked
                allItems.addAll((ArrayList<LookupItem>) results.values);
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View row = convertView;
        try{

            // A recycled convertView is reused as is; a new row is inflated only when none is
            // supplied.
            if (row == null) {

                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(layoutResId, parent, false);

            }

            // Any exception while binding is printed, and the row is returned in whatever state it
            // reached.
            LookupItem rowItem = allItems.get(position);
            TextView txtDescription = (TextView) row.findViewById(R.id.desc);
            txtDescription.setText(rowItem.getBankName());
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return row;
    }
}
