/*
 * Lays out ledger entries as list rows showing particulars, transaction date and the amount in
 * either a credit or a debit column. getView inflates a row only when no recycled view is passed,
 * caches the TextViews in a LedgerHolder on the view's tag, then fills them from the item at that
 * position.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelia.R;

import app.dashboard.items.LedgerItem;

import java.util.ArrayList;

public class LedgerAdapter2 extends ArrayAdapter<LedgerItem> {

    public Activity activity;
    public int layout;
    public ArrayList<LedgerItem> arrayList = null;
    public LedgerHolder holder = null;
    public LedgerItem currentItem;

    public LedgerAdapter2(Activity activity, int layout, ArrayList<LedgerItem> arrayList) {
        super(activity, layout, arrayList);
        this.layout = layout;
        this.activity = activity;
        this.arrayList = arrayList;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
            holder = new LedgerHolder();
            holder.particulars = convertView.findViewById(R.id.particulars);
            holder.trndate = convertView.findViewById(R.id.trndate);
            holder.cr = convertView.findViewById(R.id.credit);
            holder.dr = convertView.findViewById(R.id.debit);
            holder.tv_bal = convertView.findViewById(R.id.txtbal);
            holder.amt = convertView.findViewById(R.id.bal);
            convertView.setTag(holder);
        } else {
            holder = (LedgerHolder) convertView.getTag();
        }
        currentItem = arrayList.get(position);
        holder.particulars.setText(currentItem.getParticulars());
        holder.trndate.setText(currentItem.getTrnDate());
        // The test is exact and case-sensitive: only "Cr" fills the credit column, so "CR" or "Dr"
        // land in debit. The opposite column is blanked each time because a recycled row may still
        // carry the amount of an earlier entry.
        if (currentItem.getCrDr().equals("Cr")) {
            holder.cr.setText(currentItem.getAmount());
            holder.dr.setText("");
        } else {
            holder.cr.setText("");
            holder.dr.setText(currentItem.getAmount());
        }

        // The balance label and value are hidden for every entry, whatever the item holds.
        holder.tv_bal.setVisibility(View.GONE);
        holder.amt.setVisibility(View.GONE);


        return convertView;
    }

    public static class LedgerHolder {
        public TextView trndate, particulars, cr, dr, amt;
        public TextView tv_bal;
    }
}
