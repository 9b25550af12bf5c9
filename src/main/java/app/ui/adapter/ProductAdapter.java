/*
 * Shows the circle name of each ProductItem, one per row, and inflates the given layout only when
 * no recycled view is offered.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelia.R;

import app.resources.data.ProductItem;

import java.util.ArrayList;

/**
 * Circle list of the prepaid plan dialog: one circle name per row in R.id.desc of the row layout.
 */
public class ProductAdapter extends ArrayAdapter<ProductItem> {

    public Activity activity;
    public int layout;

    public ProductAdapter(Activity activity, int layout, ArrayList<ProductItem> items) {
        super(activity, layout, items);
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
        }
        // The lookup runs on every call, recycled rows included. The layout must contain
        // R.id.desc, or name is null and setText throws.
        TextView name = convertView.findViewById(R.id.desc);
        name.setText(getItem(position).getCircleName());
        return convertView;
    }
}
