/*
 * Lists BankItem entries for a drop-down, using one layout for both the selected view and the
 * drop-down rows. getCustomView reuses recycled rows through a SelectHolder stored as the view's
 * tag. It shows the bank name alone for an entry named "select", in any letter case, and "bank
 * name - account number" for every other entry.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelia.R;

import app.resources.model.BankItem;

import java.util.ArrayList;

public class SelectAdapter extends ArrayAdapter<BankItem>
{
    public ArrayList<BankItem> items = null;
    public int layoutResId;
    /**
     * Must be an Activity, because getCustomView casts it to get the layout inflater.
     */
    public Context context;

    public static class SelectHolder
    {
        public TextView descText;
    }

    public SelectAdapter(Context context, int layoutResourceId, ArrayList<BankItem> items) {
        super(context, layoutResourceId, items);

        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent)
    {
        SelectHolder holder;

        if(convertView == null){

            // A Context that is not an Activity makes this cast throw ClassCastException.
            convertView = ((Activity)context).getLayoutInflater().inflate(layoutResId, parent, false);
            holder = new SelectHolder();

            holder.descText = (TextView)convertView.findViewById(R.id.desc);

            convertView.setTag(holder);
        }
        else {
            holder = (SelectHolder)convertView.getTag();
        }

        // Reads the adapter's own items field by position, not the superclass's getItem.
        BankItem accItem = items.get(position);

        String bankName = accItem.getBankName();

        // For example, bank "Select" shows "Select", while bank "Alpha" with account "1234" shows
        // "Alpha - 1234". A null bank name throws here.
        if (bankName.equalsIgnoreCase("select"))
            holder.descText.setText(accItem.getBankName());
        else
            holder.descText.setText(accItem.getBankName() + " - " + accItem.getAccountNo());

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
