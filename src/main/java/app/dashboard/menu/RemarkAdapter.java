/*
 * Shows the remark of each MenuItem2 in the desc text view. The normal view and the drop-down
 * entries both go through createView, so they display the same text the same way.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelia.R;

import java.util.ArrayList;

import app.resources.model.MenuItem2;

public class RemarkAdapter extends ArrayAdapter<MenuItem2> {
    public int layoutId;
    public ArrayList<MenuItem2> items;

    public RemarkAdapter(Context context, int resource,
                         ArrayList<MenuItem2> items) {
        super(context, resource, items);
        this.items = items;
        layoutId = resource;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    /**
     * Every call inflates a new row from layoutId and ignores convertView. The holder is not
     * stored on the view, so later calls look up desc again.
     */
    public View createView(int position, View convertView, ViewGroup parent) {
        View view;
        DescriptionHolder holder ;

        LayoutInflater inflater = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        view = inflater.inflate(layoutId, parent, false);
        holder = new DescriptionHolder();
        holder.descriptionView = (TextView) view.findViewById(R.id.desc);
        // Indexes the constructor's list; a position outside it throws IndexOutOfBoundsException.
        MenuItem2 item = items.get(position);
        holder.descriptionView.setText(item.getRemark());
        return view;
    }

    public static class DescriptionHolder {
        public TextView descriptionView;
    }
}
