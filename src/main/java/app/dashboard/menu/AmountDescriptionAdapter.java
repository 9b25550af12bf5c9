/*
 * Fills list rows with the amount and description of each AmountItem. A row is inflated only when
 * no recycled view is passed in, and its two text views are cached in an AmountHolder stored as
 * the row's tag, so reused rows skip the lookups.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.obnelia.R;

import java.util.ArrayList;

import app.resources.model.AmountItem;

public class AmountDescriptionAdapter extends ArrayAdapter<AmountItem> {
    public ArrayList<AmountItem> items = null;
    public Context context;
    public int layoutId;
    public AmountHolder holder = null;

    public AmountDescriptionAdapter(Context context, int resource,
                                    ArrayList<AmountItem> items) {
        super(context, resource, items);

        this.layoutId = resource;
        this.context = context;
        this.items = items;
        new BasePage();
    }

    @Override
    public AmountItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            // The context passed to the constructor must be an Activity, because the inflater is
            // reached through a cast; any other Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutId, parent, false);

            holder = new AmountHolder();

            holder.amountView = (TextView) row.findViewById(R.id.amount);
            holder.descriptionView = (TextView) row.findViewById(R.id.description);

            row.setTag(holder);
        } else {
            // A recycled row already carries its holder as a tag, so findViewById is not called
            // again; the holder field just keeps whichever holder was used last.
            holder = (AmountHolder) row.getTag();
        }
        AmountItem item = items.get(position);

        holder.amountView.setText(item.getAmount());
        holder.descriptionView.setText(item.getDescription());

        return row;
    }

    public static class AmountHolder {

        public TextView amountView;
        public TextView descriptionView;
    }

}
