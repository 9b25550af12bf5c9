/*
 * Fills a drop-down-capable ArrayAdapter with DescriptionItem names, using one layout for both the
 * closed view and the drop-down rows. getView and getDropDownView both go through getCustomView.
 * It inflates the row, finds the desc TextView and sets it to the item's name.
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

public class DescriptionAdapter extends ArrayAdapter<DescriptionItem>
{
    /**
     * Read by position in getCustomView; the same list object is also handed to the superclass.
     */
    public ArrayList<DescriptionItem> items = null;
    public int layoutResId;

    public static class DescriptionHolder
    {
        public TextView descText;
    }

    public DescriptionAdapter(Context context, int layoutResourceId, ArrayList<DescriptionItem> items) {
        super(context, layoutResourceId, items);

        this.items = items;
        this.layoutResId = layoutResourceId;
    }

    /**
     * A fresh row is inflated on every call and convertView is not reused. The holder is a local
     * variable and is never stored on the view, so each call repeats the lookup.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating against parent with attachToRoot false applies the parent's layout params
        // without attaching the row.
        convertView = inflater.inflate(layoutResId, parent, false);

        DescriptionHolder holder = new DescriptionHolder();

        holder.descText = (TextView)convertView.findViewById(R.id.desc);

        DescriptionItem descItem = items.get(position);

        holder.descText.setText(descItem.getName());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
