/*
 * Shows LedgerEntry rows in a RecyclerView with the ledger_custom_row layout, filling particulars,
 * transaction date, credit, debit and balance through the view holder's static accessors. Rows
 * whose particulars contain "Refund" have that text drawn in magenta; every other row gets one
 * fixed hex colour.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.R;

import app.resources.model.LedgerEntry;

import java.util.ArrayList;

public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.LedgerViewHolder> {

    /**
     * Held by reference from the constructor; getItemCount and onBindViewHolder read it directly,
     * so it must not be null.
     */
    public ArrayList<LedgerEntry> ledgerEntries;

    public class LedgerViewHolder extends RecyclerView.ViewHolder {

        public TextView particulars;
        public TextView trnDate;
        public TextView credit;
        public TextView debit;
        public TextView balance;

        /**
         * Looks up the five ids in the inflated row once; ledger_custom_row must define
         * particulars, trndate, credit, debit and bal.
         */
        public LedgerViewHolder(View view) {
            super(view);

            particulars = view.findViewById(R.id.particulars);
            trnDate = view.findViewById(R.id.trndate);
            credit = view.findViewById(R.id.credit);
            debit = view.findViewById(R.id.debit);
            balance = view.findViewById(R.id.bal);

        }

        static public TextView getParticulars(LedgerViewHolder holder) {
            return holder.particulars;
        }

        static public TextView getTrnDate(LedgerViewHolder holder) {
            return holder.trnDate;
        }

        static public TextView getCredit(LedgerViewHolder holder) {
            return holder.credit;
        }

        static public TextView getDebit(LedgerViewHolder holder) {
            return holder.debit;
        }

        static public TextView getBalance(LedgerViewHolder holder) {
            return holder.balance;
        }
    }

    public LedgerAdapter(ArrayList<LedgerEntry> items, Activity activity) {
        this.ledgerEntries = items;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public LedgerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ledger_custom_row, parent, false);
        return new LedgerViewHolder(myView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(LedgerViewHolder holder, int position) {
        // Get list item at this position
        final LedgerEntry item = ledgerEntries.get(position);

        // The match is case-sensitive, so "refund" in lower case gets the fixed colour, and
        // getParticulars must not return null or contains throws. Both branches set a colour
        // because a recycled holder keeps the colour from its previous entry.
        if(item.getParticulars().contains("Refund")){
            holder.getParticulars(holder).setTextColor(Color.MAGENTA);
        }else{
            holder.getParticulars(holder).setTextColor(Color.parseColor("#787777"));
        }

        // The five setText calls fully overwrite what a recycled holder showed before.
        holder.getParticulars(holder).setText(item.getParticulars());
        holder.getTrnDate(holder).setText(item.getTransactionDate());
        holder.getCredit(holder).setText(item.getCredit());
        holder.getDebit(holder).setText(item.getDebit());
        holder.getBalance(holder).setText(item.getBalance());
    }



    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Size is read on each call, so the count follows the shared list once the adapter is
        // notified.
        return ledgerEntries.size();
    }



}
