/*
 * Binds a list of Article records to RecyclerView rows, one row per list element, filling ten text
 * views per row from the record's getters. onCreateViewHolder inflates the row layout, and
 * CardViewHolder looks up the row's views once. onBindViewHolder then copies the record at the
 * given position into those views and picks the status text colour from the tag value. The adapter
 * reads the list it was given directly, so that list's size decides getItemCount.
 */
package app.aeps.report;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ResourceIds;
import app.payments.LayoutRes;
import app.model2.Article;

import java.util.ArrayList;

/**
 * RecyclerView adapter that binds credit card report entries to npip_credicard_report rows
 * and colours the status text according to its value.
 */
public final class CreditCardReportAdapter
        extends RecyclerView.Adapter<CreditCardReportAdapter.CardViewHolder> {

    /**
     * The caller's list itself, not a copy; positions passed to onBindViewHolder index straight
     * into it.
     */
    public final ArrayList<Article> items;

    public CreditCardReportAdapter(Context context, ArrayList<Article> data) {
        this.items = data;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout parameters be resolved against the list.
        View row = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutRes.npip_credicard_report, parent, false);
        return new CardViewHolder(row);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        Article article = items.get(position);

        // Each Article getter fills one view in a fixed pairing, for example getImageUrl goes to
        // the card number view and getDate to the card type view, so what each view shows depends
        // on how the Article was filled.
        holder.getTrnId().setText(article.getTitle());
        holder.getTrnDate().setText(article.getSubtitle());
        holder.getMobileNo().setText(article.getDescription());
        holder.getCardNo().setText(article.getImageUrl());
        holder.getCardType().setText(article.getDate());
        // The amount gets a literal prefix: a getLinkUrl value of 250 is shown as Rs : 250.
        holder.getAmount().setText("Rs : " + article.getLinkUrl());
        holder.getBankRefNo().setText(article.getAuthor());
        holder.getBankName().setText(article.getCategory());
        holder.getStatus().setText(article.getTag());
        holder.getStatusMsg().setText(article.getSource());

        // Each comparison ignores case, so tags such as pending or Success match. A null tag, or
        // one matching none of the branches, leaves the status colour as the view already had it,
        // which for a recycled row is the colour from its previous binding.
        if (kotlin.text.StringsKt.equals(article.getTag(), "PENDING", true)) {
            holder.getStatus().setTextColor(Color.parseColor("#0096ff"));
        } else if (kotlin.text.StringsKt.equals(article.getTag(), "SUCCESS", true)) {
            // A dark green built from red 0, green 100, blue 0.
            holder.getStatus().setTextColor(Color.rgb(0, 100, 0));
        } else if (kotlin.text.StringsKt.equals(article.getTag(), "FAILED", true)) {
            holder.getStatus().setTextColor(Color.RED);
        } else if (kotlin.text.StringsKt.equals(article.getTag(), "Hold", true)) {
            holder.getStatus().setTextColor(Color.parseColor("#a020f0"));
        } else if (kotlin.text.StringsKt.equals(article.getTag(), "Refunded", true)) {
            holder.getStatus().setTextColor(Color.parseColor("#F880A9"));
        } else if (kotlin.text.StringsKt.equals(article.getTag(), "Under Queue", true)) {
            holder.getStatus().setTextColor(Color.BLUE);
            holder.getStatus().setTextColor(Color.CYAN);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list at call time, so the row count follows any change to it.
        return items.size();
    }

    /**
     * Caches the row's text views so that binding does not search the view tree on every scroll.
     */
    public static final class CardViewHolder extends RecyclerView.ViewHolder {

        public View rowView;

        public TextView trnId;
        public TextView trnDate;
        public TextView mobileNo;
        public TextView cardNo;
        public TextView cardType;
        public TextView amount;
        public TextView bankRefNo;
        public TextView bankName;
        public TextView status;
        public TextView statusMsg;

        public CardViewHolder(View row) {
            super(row);
            this.rowView = row;

            // Each lookup returns null when the inflated layout lacks that id, and the matching
            // getter then hands null to onBindViewHolder.
            trnId      = row.findViewById(ResourceIds.tv_trnid);
            trnDate    = rowView.findViewById(ResourceIds.tv_trndate);
            mobileNo   = rowView.findViewById(ResourceIds.tv_mobileno);
            TextView name = rowView.findViewById(ResourceIds.tv_cardholdername);
            cardNo     = rowView.findViewById(ResourceIds.tv_cardno);
            cardType   = rowView.findViewById(ResourceIds.tv_cardtype);
            amount     = rowView.findViewById(ResourceIds.tv_amount);
            bankRefNo  = rowView.findViewById(ResourceIds.tv_bankrefno);
            bankName   = rowView.findViewById(ResourceIds.tv_bankname);
            status     = rowView.findViewById(ResourceIds.tv_status);
            statusMsg  = rowView.findViewById(ResourceIds.tv_statusmsg);
        }

        public final TextView getCardNo()    { return cardNo; }
        public final TextView getStatus()    { return status; }
        public final TextView getTrnDate()   { return trnDate; }
        public final TextView getTrnId()     { return trnId; }
        public final TextView getAmount()    { return amount; }
        public final TextView getBankName()  { return bankName; }
        public final TextView getBankRefNo() { return bankRefNo; }
        public final TextView getCardType()  { return cardType; }
        public final TextView getMobileNo()  { return mobileNo; }
        public final TextView getStatusMsg() { return statusMsg; }
    }
}
