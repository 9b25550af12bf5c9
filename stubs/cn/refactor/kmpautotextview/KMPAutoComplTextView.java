// Stand-in for KMPAutoComplTextView (cn.refactor.kmpautotextview, not served): an AutoCompleteTextView whose
// popup lists the given strings that contain the typed text (the library matches with KMP; a plain
// case-insensitive contains gives the same matches) and reports the picked entry.
package cn.refactor.kmpautotextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Auto-complete text view fed with setDatas(); a picked popup entry goes to the listener. */
public class KMPAutoComplTextView extends AppCompatAutoCompleteTextView {

    /** Told which text was picked from the popup, and its position in the popup. */
    public interface OnPopupItemClickListener {
        void onPopupItemClick(CharSequence charSequence, int position);
    }

    private OnPopupItemClickListener popupItemClickListener;

    public KMPAutoComplTextView(Context context) {
        super(context);
        init();
    }

    public KMPAutoComplTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KMPAutoComplTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setThreshold(1);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupItemClickListener != null) {
                    Object item = parent.getItemAtPosition(position);
                    popupItemClickListener.onPopupItemClick(item == null ? "" : item.toString(), position);
                }
            }
        });
    }

    /** Replaces the strings the popup offers. */
    public void setDatas(List<String> datas) {
        setAdapter(new ContainsAdapter(getContext(), datas == null ? new ArrayList<String>() : new ArrayList<>(datas)));
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        this.popupItemClickListener = listener;
    }

    /** Adapter whose filter keeps the entries containing the typed text, ignoring case. */
    private static final class ContainsAdapter extends ArrayAdapter<String> {
        private final List<String> all;
        private final Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> matches = new ArrayList<>();
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                for (String s : all) {
                    if (s != null && s.toLowerCase(Locale.ROOT).contains(typed)) {
                        matches.add(s);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                if (results.values != null) {
                    addAll((List<String>) results.values);
                }
                notifyDataSetChanged();
            }
        };

        ContainsAdapter(Context context, List<String> all) {
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(all));
            this.all = all;
        }

        @Override
        public Filter getFilter() {
            return filter;
        }
    }
}
