/*
 * Shows RetryMessage records in a list or spinner, using the same row for the closed view and for
 * the dropdown entries. Both getView and getDropDownView hand off to buildView. buildView inflates
 * a row only when no recycled view is offered, and keeps the looked-up text view in a holder
 * stored as the view's tag.
 */
package app.aeps.report;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resources3.ResourceIds;
import app.model2.RetryMessage;

import java.util.ArrayList;

/**
 * ArrayAdapter that renders RetryMessage objects into item and dropdown views.
 * Each item shows the text returned by getBankName().
 */
public class DescriptionAdapter
        extends ArrayAdapter<RetryMessage> {

    public ArrayList<RetryMessage> items = null;
    public int layoutId;
    public Context context;

    public DescriptionAdapter(Context context, int resource, ArrayList<RetryMessage> items) {
        super(context, resource, items);
        this.layoutId = resource;
        this.context  = context;
        this.items    = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    public View buildView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The cast requires the adapter to be built with an Activity context; any other
            // Context throws ClassCastException here.
            convertView = ((Activity) context).getLayoutInflater()
                    .inflate(layoutId, parent, false);

            holder = new ViewHolder();
            holder.description = convertView.findViewById(ResourceIds.desc);
            // The tag lets a recycled row skip the findViewById lookup on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RetryMessage msg = items.get(position);
        // Each row shows only getBankName of the record at that position in the list passed to the
        // constructor.
        holder.description.setText(msg.getBankName());

        return convertView;
    }

    public static class ViewHolder {
        public TextView description;
    }
}
