/*
 * Displays a list of plain strings, one per row, in the TextView of the given layout. getView
 * inflates the layout only for a new row, keeps the TextView in a TextHolder on the view's tag
 * and, on reuse, takes it from there before setting the string at that position.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelia.R;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {
    public Activity activity;
    public int layout;
    public ArrayList<String> newsListArray;


    public NewsListAdapter(Activity activity, int layout, ArrayList<String> result) {
        this.activity = activity;
        this.layout = layout;
        this.newsListArray = result;
    }

    @Override
    public int getCount() {
        return newsListArray.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0 for all, so the strings are
     * reachable only through newsListArray.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        TextHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null) {
            vi = inflater.inflate(layout, null);
            holder = new TextHolder();
            holder.textView = vi.findViewById(R.id.textView2);
            vi.setTag(holder);
        } else {
            holder = (TextHolder) vi.getTag();
        }

        holder.textView.setText(newsListArray.get(position));
        return vi;
    }

    public class TextHolder {
        public TextView textView;
    }
}
