/*
 * Shows bank names in a list that narrows by prefix as the user types. sourceItems holds the full
 * list given at construction, and items holds what is visible; getCount, getItem and getView read
 * only items, which starts empty. ItemFilter builds matches from sourceItems on the filter pass,
 * and publishResults replaces the contents of items and then notifies the adapter.
 */
package app.moneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import app.resources.model.BankItem;
import app.res.ViewIds;

import java.util.ArrayList;

public class FilterableAdapter extends ArrayAdapter<BankItem> {
	public Context context;
	public final ArrayList<BankItem> sourceItems;
	public int layoutRes;
	/**
	 * Starts empty, so no rows show until a filter result is published.
	 */
	public ArrayList<BankItem> items=new ArrayList<BankItem>();
	public FilterableAdapter(Context context,int layoutRes, ArrayList<BankItem> items) {
		super(context, layoutRes, items);
		this.context = context;
		this.sourceItems = items;
		this.layoutRes=layoutRes;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public BankItem getItem(int position) {
		return items.get(position);
	}
	@Override
	public Filter getFilter() {
		// A new filter is made on each call, and each one keeps its own reference to sourceItems.
		return new ItemFilter(this, sourceItems);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		// Any exception while binding is printed, and the view is returned even if it was not
		// filled.
		try {
				 view = convertView;
				if (convertView == null) {
					view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
				}
				BankItem item=items.get(position);
				TextView txt=(TextView) view.findViewById(ViewIds.desc);
				txt.setText(item.getBankName());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		return view;
	}
	public class ItemFilter extends Filter {
		public FilterableAdapter adapter;
		public ArrayList<BankItem> sourceItems;
		public ArrayList<BankItem> filteredItems;
		public ItemFilter(FilterableAdapter adapter, ArrayList<BankItem> sourceItems) {
			super();
			this.adapter = adapter;
			this.sourceItems = sourceItems;
			this.filteredItems = new ArrayList<BankItem>(sourceItems);
		}
		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			final ArrayList<BankItem> filteredItems = new ArrayList<BankItem>();
			final FilterResults results = new FilterResults();
			if (constraint == null || constraint.length() == 0) {
				filteredItems.addAll(sourceItems);
			} else {
				// The pattern is upper-cased and trimmed, and each bank name is upper-cased, so
				// typing "ab " matches "Abc Bank" but not "My Abc".
				final String filterPattern = constraint.toString().toUpperCase().trim();
				for (final BankItem item  : this.sourceItems) {
					if (item.getBankName().toUpperCase().startsWith(filterPattern)) {
						filteredItems.add(item);
					}
				}
			}
			results.values = filteredItems;
			results.count = filteredItems.size();
			return results;

		}
		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {
			// The visible list is cleared before the count is checked, and the change is notified
			// even when nothing matches.
			FilterableAdapter.getFilteredItems(adapter).clear();
			if (results != null && results.count > 0) {
				FilterableAdapter.getFilteredItems(adapter).addAll((ArrayList<BankItem>) results.values);
			}
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Returns the visible list itself; the filter clears and refills it in place.
	 */
	public static ArrayList getFilteredItems(FilterableAdapter adapter) {
		return adapter.items;
	}
}
