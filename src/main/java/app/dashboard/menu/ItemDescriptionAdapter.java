/*
 * Binds each MenuItem2's description to the desc text view. getDropDownView and getView both
 * delegate to createView, so drop-down entries and the selected view share one layout and one
 * binding.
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

public class ItemDescriptionAdapter extends ArrayAdapter<MenuItem2> {

    public int layoutId;
    public ArrayList<MenuItem2> items;

    public ItemDescriptionAdapter(Context context, int resource,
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
     * Each call inflates a fresh row and leaves convertView unused, so it costs one layout
     * inflation per call. The holder lives only inside this method and is not set as the view's
     * tag.
     */
    public View createView(int position, View convertView, ViewGroup parent) {
        View view;
        DescriptionHolder holder ;

        LayoutInflater inflater = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        view = inflater.inflate(layoutId, parent, false);
        holder = new DescriptionHolder();
        holder.descriptionView = (TextView) view.findViewById(R.id.desc);
        // Reads from the constructor's list by position; a position outside it throws
        // IndexOutOfBoundsException before any text is set.
        MenuItem2 item = items.get(position);
        holder.descriptionView.setText(item.getDescription());
        return view;
    }

    public static class DescriptionHolder {
        public TextView descriptionView;
    }

}
