/*
 * Holds a list of strings for a dropdown and narrows it to the entries that contain the typed
 * text, ignoring case. getItem and getCount read displayedItems, which begins as the caller's list
 * and is replaced by each filter result. originalItems is a copy taken at construction, and
 * filtering searches it. getFilter creates one ArrayFilter on first use and returns that same
 * instance afterwards.
 */
package app.aeps.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * ArrayAdapter of strings with a case-insensitive substring filter.
 *
 * displayedItems is the list used by getItem()/getCount(); originalItems is the
 * unfiltered source list. An empty query restores the full list.
 */
public class OptionSpinnerAdapter
        extends ArrayAdapter<String> implements Filterable {

    public ArrayFilter filter;
    public ArrayList<String> displayedItems;
    public ArrayList<String> originalItems;

    public OptionSpinnerAdapter(Context context, int resource, int textResId,
            ArrayList<String> items) {
        super(context, resource, textResId, items);
        // The caller's list itself; the copy below keeps the full set once displayedItems is
        // swapped for a filter result.
        this.displayedItems = items;
        this.originalItems  = new ArrayList<>(items);
    }

    @Override
    public String getItem(int position) {
        return displayedItems.get(position);
    }

    @Override
    public int getCount() {
        return displayedItems.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused, so every call shares one filter and one lock object.
        if (filter == null) {
            filter = new ArrayFilter();
        }
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    // -------------------------------------------------------------------------
    // ArrayFilter — inner Filter subclass
    // -------------------------------------------------------------------------

    public class ArrayFilter extends Filter {

        public Object lock = new Object();

        @Override
        public Filter.FilterResults performFiltering(CharSequence prefix) {
            Filter.FilterResults results = new Filter.FilterResults();

            // Lazily snapshot original items on first call
            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList<>(displayedItems);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                // Empty query → restore full list
                synchronized (lock) {
                    // Returns a copy rather than originalItems itself, so a list later stored in
                    // displayedItems is never the full-set list.
                    ArrayList<String> snapshot = new ArrayList<>(originalItems);
                    results.values = snapshot;
                    results.count  = snapshot.size();
                }
            } else {
                // Matching is a substring test in the default locale: typing ban keeps Union Bank
                // and Bandra, because both contain ban once lower-cased.
                String lower = prefix.toString().toLowerCase(Locale.getDefault());

                ArrayList<String> source = originalItems;
                int size = source.size();
                // The capacity is the source size, the most matches possible, so adding never has
                // to grow the list.
                ArrayList<String> matched = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    String item = source.get(i);
                    if (item.toLowerCase(Locale.getDefault()).contains(lower)) {
                        matched.add(item);
                    }
                }
                results.values = matched;
                results.count  = matched.size();
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence constraint,
                Filter.FilterResults results) {
            if (results.values != null) {
                // Replaces the reference rather than editing the old list, so filtering leaves the
                // caller's original list unchanged.
                displayedItems = (ArrayList<String>) results.values;
            } else {
                displayedItems = new ArrayList<>();
            }

            // A result with matches refreshes the views; an empty result marks the data invalid
            // instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
