/*
 * Supplies spinner rows for a list of BankItem2 entries, both for the closed spinner and its
 * drop-down list. getView and getDropDownView both delegate to getRowView, which inflates
 * layoutRes and writes the item's name into the view with id desc.
 */
package app.moneytransfer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resources.model.BankItem2;
import app.res.ViewIds;

import java.util.ArrayList;

public class BankSpinnerAdapter extends ArrayAdapter<BankItem2> {

    public Activity activity;
    public ArrayList<BankItem2> items;
    public int layoutRes;
    public BankSpinnerAdapter(Activity activity, int layoutRes,
                                 ArrayList<BankItem2> items) {
        super(activity, layoutRes, items);
        this.activity = activity;
        this.items = items;
        this.layoutRes=layoutRes;
    }

    public View getRowView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused
        View rowView = activity.getLayoutInflater().inflate(layoutRes, parent, false);
        // The holder is filled but never attached to the row as a tag, so it lives only for this
        // call.
        BankSpinnerAdapter.SpinnerViewHolder holder = new BankSpinnerAdapter.SpinnerViewHolder();
        holder.nameText = (TextView) rowView.findViewById(ViewIds.desc);

        // position must be within items; an out-of-range index throws from ArrayList.get.
        BankItem2 item = items.get(position);
        holder.nameText.setText(item.getItemName());


        return rowView;
    }
    public static class SpinnerViewHolder {
        public TextView nameText;

    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getRowView(position, convertView, parent);

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }
}
