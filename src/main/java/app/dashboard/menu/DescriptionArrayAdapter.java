/*
 * Adapts a list of DescriptionItem objects for a spinner. Both the closed view and each dropdown
 * row go through buildView, which inflates the layout resource given to the constructor and writes
 * the item's name into its desc TextView. The list passed in is kept by reference in items and is
 * also handed to ArrayAdapter, so both read the same entries.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelia.R;

import app.resources.model.DescriptionItem;

import java.util.ArrayList;

public class DescriptionArrayAdapter extends ArrayAdapter<DescriptionItem> {

    // this stores the description strings to be displayed on the spinner
    public ArrayList<DescriptionItem> items;
    public int resourceId;
    public boolean useDescription;

    /**
     * resource must name a layout containing a TextView with id desc, since buildView looks it up
     * there for every row.
     */
    public DescriptionArrayAdapter(Context context, int resource, ArrayList<DescriptionItem> objects,  boolean useDescription ) {
        super(context, resource, objects);

        this.items = objects;
        this.resourceId = resource;
        this.useDescription = useDescription;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent  );
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent  );
    }

    public View buildView(int position, View convertView, ViewGroup parent  ) {

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        // The passed convertView is replaced, so each call returns a newly inflated view.
        convertView = inflater.inflate( this.resourceId , parent, false);

        DescriptionAdapter.DescriptionHolder holder = new DescriptionAdapter.DescriptionHolder();
        holder.descText = convertView.findViewById(R.id.desc);

        DescriptionItem item = items.get(position);
        holder.descText.setText( useDescription ? item.getName() : item.getName());

        return convertView;
    }

}
