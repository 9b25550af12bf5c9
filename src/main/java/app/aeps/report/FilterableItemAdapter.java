/*
 * Shows Stamp records in a filterable list and narrows them to labels that begin with the typed
 * text. The constructor keeps the full list as allItems, while getView, getItem and getCount read
 * a separate items list. That list starts empty and is filled only when ItemFilter publishes a
 * result. ItemFilter builds its matches from allItems on the filtering thread; publishResults then
 * clears items, copies the matches into it and asks the view to refresh.
 */
package app.aeps.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import app.resources3.ResourceIds;
import app.model2.Stamp;

import java.util.ArrayList;

/**
 * ArrayAdapter of Stamp items with a Filter that keeps the items whose label
 * starts with the typed text (case-insensitive).
 */
public class FilterableItemAdapter
        extends ArrayAdapter<Stamp> {

    /**
     * A list separate from allItems, so clearing it in publishResults never loses the full set.
     */
    public ArrayList<Stamp> items = new ArrayList<>();
    public Context context;
    public final ArrayList<Stamp> allItems;
    public int layoutId;

    public FilterableItemAdapter(Context context, int resource, ArrayList<Stamp> items) {
        super(context, resource, items);
        this.context  = context;
        this.allItems = items;
        this.layoutId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while inflating or binding is logged, and the view is returned as it
        // stands.
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(layoutId, parent, false);
            }
            Stamp item = items.get(position);
            TextView label = convertView.findViewById(ResourceIds.desc);
            label.setText(item.getLabel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public Stamp getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a fresh filter over allItems, so no filter state carries over between
        // calls.
        return new ItemFilter(this, allItems);
    }

    // -------------------------------------------------------------------------
    // ItemFilter
    // -------------------------------------------------------------------------

    public class ItemFilter extends Filter {

        public FilterableItemAdapter adapter;
        public ArrayList<Stamp> originalItems;
        public ArrayList<Stamp> filteredItems;

        public ItemFilter(FilterableItemAdapter adapter, ArrayList<Stamp> allItems) {
            this.adapter       = adapter;
            this.originalItems = allItems;
            this.filteredItems = new ArrayList<>(allItems);
        }

        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {
            ArrayList<Stamp> filteredItems = new ArrayList<>();
            Filter.FilterResults results = new Filter.FilterResults();

            // A null or empty constraint copies every item, so clearing the text shows the full
            // list again.
            if (constraint == null || constraint.length() == 0) {
                filteredItems.addAll(originalItems);
            } else {
                // The query is upper-cased and trimmed, but labels are only upper-cased. Typing "
                // ab" matches a label Abc, and typing only spaces trims to an empty query that
                // every label starts with.
                String query = constraint.toString().toUpperCase().trim();
                for (Stamp item : originalItems) {
                    if (item.getLabel().toUpperCase().startsWith(query)) {
                        filteredItems.add(item);
                    }
                }
            }

            results.values = filteredItems;
            results.count  = filteredItems.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint,
                Filter.FilterResults results) {
            // Clearing first means a result with zero matches leaves the list empty rather than
            // still showing the previous matches.
            FilterableItemAdapter.getItems(adapter).clear();
            if (results != null && results.count > 0) {
                FilterableItemAdapter.getItems(adapter).addAll(
                        (ArrayList<Stamp>) results.values);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the list of items currently shown by the adapter.
     */
    public static ArrayList<Stamp> getItems(FilterableItemAdapter adapter) {
        return adapter.items;
    }
}
