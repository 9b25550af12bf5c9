/*
 * Shows the offer name of each ServiceType in the desc text view. The selected view and every
 * drop-down entry are built by the same createView, so both show that single field.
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

import app.resources.model.ServiceType;

public class ProductTypeAdapter extends ArrayAdapter<ServiceType> {
    public int layoutId;
    public ArrayList<ServiceType> items;

    public ProductTypeAdapter(Context context, int resource,
                              ArrayList<ServiceType> items) {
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
     * No recycling takes place: convertView is ignored and a new row is inflated on every call.
     * The holder is created and filled but not kept with the view.
     */
    public View createView(int position, View convertView, ViewGroup parent) {
        View view;
        DescriptionHolder holder;

        LayoutInflater inflater = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        view = inflater.inflate(layoutId, parent, false);
        holder = new DescriptionHolder();
        holder.descriptionView = (TextView) view.findViewById(R.id.desc);
        // position indexes the list passed in at construction; a position past its end throws
        // IndexOutOfBoundsException.
        ServiceType item = items.get(position);
        holder.descriptionView.setText(item.getOfferName());
        return view;
    }

    public static class DescriptionHolder {
        public TextView descriptionView;
    }

}
