/*
 * Shows a list of InsuranceListGeSe transactions in a RecyclerView using the insurance_report_row
 * layout, and reports a click on a row's more-details view to the hosting Activity. Each view
 * holder finds fifteen TextViews once, and onBindViewHolder reaches them through the holder's
 * static accessors. It fills fourteen of them with the entry's reference numbers, policy, insurer,
 * customer, remarks, date, person count, amounts and status. The more-details view gets no text;
 * instead it gets a click listener that passes the entry's transaction id to onRowClicked, which
 * forwards it to the Activity as a BalanceCallback.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.Beans.InsuranceListGeSe;
import com.obnelia.R;

import app.callback2.BalanceCallback;

import java.util.ArrayList;
import java.util.List;

public class InsuranceAdapter extends RecyclerView.Adapter<InsuranceAdapter.InsuranceViewHolder> {

    /**
     * After construction both fields reference the same list object, so an index into one gives
     * the same entry in the other; getItemCount sizes the list from visibleItems.
     */
    public List<InsuranceListGeSe> allItems;
    public List<InsuranceListGeSe> visibleItems;

    /**
     * Held only for onRowClicked, which casts it to BalanceCallback; the Activity passed in must
     * implement that interface, or a click throws ClassCastException.
     */
    public Activity activity;

    /**
     * The list is stored by reference, not copied, so later changes to it appear once the
     * RecyclerView is notified.
     */
    public InsuranceAdapter(ArrayList<InsuranceListGeSe> allItems, Activity activity) {
        this.allItems = allItems;
        this.visibleItems = allItems;
        this.activity = activity;
    }

    /**
     * Caches the row's TextViews so each bind skips repeated findViewById lookups; each field maps
     * to the layout id looked up in the constructor.
     */
    public static class InsuranceViewHolder extends RecyclerView.ViewHolder {
        public TextView refNo;
        public TextView pwRefNo;
        public TextView policyNo;
        public TextView insurer;
        public TextView customerName;
        public TextView customerMobile;
        public TextView remarks;
        public TextView transactionDate;
        public TextView numberOfPersons;
        public TextView amount;
        public TextView rtdrAmount;
        public TextView rtdnAmount;
        public TextView rttdsAmount;
        public TextView tradeStatus;
        public TextView moreDetails;

        public InsuranceViewHolder(View view) {
            super(view);
            refNo = view.findViewById(R.id.refno);
            pwRefNo = view.findViewById(R.id.pwrefno);
            policyNo = view.findViewById(R.id.policyno);
            insurer = view.findViewById(R.id.insure);
            customerName = view.findViewById(R.id.cusnm);
            customerMobile = view.findViewById(R.id.cusmo);
            remarks = view.findViewById(R.id.remarks);
            transactionDate = view.findViewById(R.id.t_date);
            numberOfPersons = view.findViewById(R.id.nop);
            amount = view.findViewById(R.id.amount);
            rtdrAmount = view.findViewById(R.id.rtdr);
            rtdnAmount = view.findViewById(R.id.rtdn);
            rttdsAmount = view.findViewById(R.id.rttds);
            tradeStatus = view.findViewById(R.id.tstatus);
            moreDetails = view.findViewById(R.id.moredetails);
        }

        /**
         * The static accessors take the holder explicitly and return one of its cached views;
         * onBindViewHolder uses them instead of the public fields.
         */
        static public TextView getPolicyNo(InsuranceViewHolder holder) {
            return holder.policyNo;
        }

        static public TextView getInsurer(InsuranceViewHolder holder) {
            return holder.insurer;
        }

        static public TextView getCustomerName(InsuranceViewHolder holder) {
            return holder.customerName;
        }

        static public TextView getCustomerMobile(InsuranceViewHolder holder) {
            return holder.customerMobile;
        }

        static public TextView getRemarks(InsuranceViewHolder holder) {
            return holder.remarks;
        }

        static public TextView getTransactionDate(InsuranceViewHolder holder) {
            return holder.transactionDate;
        }

        static public TextView getNumberOfPersons(InsuranceViewHolder holder) {
            return holder.numberOfPersons;
        }

        static public TextView getAmount(InsuranceViewHolder holder) {
            return holder.amount;
        }

        static public TextView getRefNo(InsuranceViewHolder holder) {
            return holder.refNo;
        }

        static public TextView getPwRefNo(InsuranceViewHolder holder) {
            return holder.pwRefNo;
        }

        static public TextView getRtdrAmount(InsuranceViewHolder holder) {
            return holder.rtdrAmount;
        }

        static public TextView getRtdnAmount(InsuranceViewHolder holder) {
            return holder.rtdnAmount;
        }

        static public TextView getRttdsAmount(InsuranceViewHolder holder) {
            return holder.rttdsAmount;
        }

        static public TextView getTradeStatus(InsuranceViewHolder holder) {
            return holder.tradeStatus;
        }

        static public TextView getMoreDetails(InsuranceViewHolder holder) {
            return holder.moreDetails;
        }

    }


    // Create new views (invoked by the layout manager)
    @Override
    public InsuranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.insurance_report_row, parent, false);
        // Each holder is built from a fresh inflation of insurance_report_row, which must contain
        // all fifteen ids the holder looks up.
        return new InsuranceViewHolder(myView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(InsuranceViewHolder holder, int position) {
        // Get list item at this position
        InsuranceListGeSe item = visibleItems.get(position);

        // Entries are bound from allItems at the same position that item came from in
        // visibleItems; with both fields on one list, they are the same entry. finalItem is final
        // so that the anonymous click listener below can capture it.
        final InsuranceListGeSe finalItem = allItems.get(position);

        InsuranceViewHolder.getRefNo(holder).setText(finalItem.getRefNo());
        InsuranceViewHolder.getPwRefNo(holder).setText(finalItem.getPwRefNo());
        InsuranceViewHolder.getPolicyNo(holder).setText(finalItem.getPolicyNo());
        InsuranceViewHolder.getInsurer(holder).setText(finalItem.getInsurer());
        InsuranceViewHolder.getCustomerName(holder).setText(finalItem.getCustomerName());
        InsuranceViewHolder.getCustomerMobile(holder).setText(finalItem.getCustomerMobile());
        InsuranceViewHolder.getRemarks(holder).setText(finalItem.getRemarks());
        InsuranceViewHolder.getTransactionDate(holder).setText(finalItem.getTransactionDate());
        InsuranceViewHolder.getNumberOfPersons(holder).setText(finalItem.getNumberOfPersons());
        InsuranceViewHolder.getAmount(holder).setText(finalItem.getAmount());
        InsuranceViewHolder.getRtdrAmount(holder).setText(finalItem.getRtdrAmount());
        InsuranceViewHolder.getRtdnAmount(holder).setText(finalItem.getRtdnAmount());
        InsuranceViewHolder.getRttdsAmount(holder).setText(finalItem.getRttdsAmount());
        InsuranceViewHolder.getTradeStatus(holder).setText(finalItem.getTradeStatus());

        // A new listener replaces any earlier one on each bind, so a recycled row reports the
        // transaction id of the entry it now shows, not the one it showed before.
        InsuranceViewHolder.getMoreDetails(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClicked(finalItem.getTransactionId());
            }
        });
    }

    // FUNCTION THAT CALLS WHEN ROW ITEM CLICKS
    public final void onRowClicked(String customerOutletTransactionId) {

        ((BalanceCallback) activity).onResult(customerOutletTransactionId);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Counts visibleItems; since binding indexes allItems with the same positions, allItems
        // must be at least this long.
        return visibleItems.size();
    }



}
