/*
 * Shows the detail text of each MenuItem2 in the text view with id desc. Both the closed view and
 * its drop-down entries come from createView, so the two look the same.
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

public class DetailAdapter extends ArrayAdapter<MenuItem2> {
    public int layoutId;
    public ArrayList<MenuItem2> items;

    public DetailAdapter(Context context, int resource,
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
     * convertView is not reused, so every call inflates a new row. The holder is local and never
     * attached to the view, so nothing carries over between calls.
     */
    public View createView(int position, View convertView, ViewGroup parent) {
        View view;
        DescriptionHolder holder;

        LayoutInflater inflater = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        view = inflater.inflate(layoutId, parent, false);
        holder = new DescriptionHolder();
        holder.descriptionView = (TextView) view.findViewById(R.id.desc);
        // position indexes the list given to the constructor, which is the same list the base
        // adapter holds; an out-of-range position throws IndexOutOfBoundsException.
        MenuItem2 item = items.get(position);
        holder.descriptionView.setText(item.getDetail());
        return view;
    }

    public static class DescriptionHolder {
        public TextView descriptionView;
    }

}
