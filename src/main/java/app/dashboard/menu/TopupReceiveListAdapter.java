/*
 * Feeds an expandable list with top-up groups and their child entries. Both come from a static
 * list that all instances share and that the two-argument constructor replaces. Group rows show
 * firm name, transaction id and an amount chosen by customer name. Child rows fill ten text fields
 * from a TopupItem. removeSelected drops the group at the static selectedIndex and then calls
 * TopupRequestList.refreshList.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obnelia.BaseActivity;
import com.obnelia.R;
import com.obnelia.TopupRequestList;

import java.util.ArrayList;

import app.resources.model.TopupGroup;
import app.resources.model.TopupItem;

public class TopupReceiveListAdapter extends BaseExpandableListAdapter {

    /**
     * Because the list is static, an adapter built with no arguments reads whatever list was
     * stored last. It is null until the first store, and every count or lookup throws before then.
     */
    public static ArrayList<TopupGroup> groups = null;
    public TopupItem currentChild;
    /**
     * Defaults to 0, so removeSelected with no prior assignment removes the first group.
     */
    public static int selectedIndex = 0;

    public void removeSelected() {
        // remove(int) shifts later groups down. Removing index 2 from five groups moves the old
        // groups 3 and 4 to 2 and 3. An index outside the list throws before the refresh runs.
        groups.remove(selectedIndex);
        TopupRequestList.refreshList();
    }

    public TopupReceiveListAdapter() {
    }

    public TopupReceiveListAdapter(Context context, ArrayList<TopupGroup> groups) {
        TopupReceiveListAdapter.groups = groups;
        new BaseActivity();
    }


    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<TopupItem> children = groups.get(groupPosition).getItems();
        return children.get(childPosition);
    }

    /**
     * Child ids are positions inside a group, so different groups repeat ids 0, 1, 2 and so on.
     * hasStableIds reports them as not stable.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // currentChild is a field, so after drawing it holds the child rendered last.
        currentChild = (TopupItem) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.card_item_topupreceivelist, parent, false);
        }

        // A new holder is created on every call and never stored as a tag, so even a recycled
        // convertView has all ten views looked up again.
        ReceiveHolder holder = new ReceiveHolder();
        holder.date = (TextView) convertView.findViewById(R.id.o_date);
        holder.amount = (TextView) convertView.findViewById(R.id.o_amount);
        holder.paymentMode = (TextView) convertView.findViewById(R.id.pmode);
        holder.transactionDate = (TextView) convertView.findViewById(R.id.tdate);
        holder.transactionAmount = (TextView) convertView.findViewById(R.id.tamount);
        holder.transactionBy = (TextView) convertView.findViewById(R.id.tby);
        holder.wallet = (TextView) convertView.findViewById(R.id.twallet);
        holder.status = (TextView) convertView.findViewById(R.id.tstatus);
        holder.remarks = (TextView) convertView.findViewById(R.id.et_remarks);
        holder.payer = (TextView) convertView.findViewById(R.id.tpayer);

        // The text views are filled from fields other than their names suggest: the o_date view
        // gets the transaction id, o_amount the receipt number, and pmode the customer name.
        holder.date.setText(currentChild.getTxnId());
        holder.amount.setText(currentChild.getReceiptNo());
        holder.paymentMode.setText(currentChild.getCustomerName());
        holder.transactionDate.setText(currentChild.getAccountNo());
        holder.transactionAmount.setText(currentChild.getBillAmount());
        holder.transactionBy.setText(currentChild.getOrderId());
        holder.wallet.setText(currentChild.getOperatorId());
        holder.status.setText(currentChild.getStatus());
        holder.remarks.setText(currentChild.getRemarks());
        holder.payer.setText(currentChild.getPayer());
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        ArrayList<TopupItem> children = groups.get(groupPosition).getItems();
        return children.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        TopupGroup group = (TopupGroup) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.trl_default_item, parent, false);
        }
        GroupHolder holder = new GroupHolder();
        holder.amount = (TextView) convertView.findViewById(R.id.trl_amount);
        holder.firm = (TextView) convertView.findViewById(R.id.trl_firm);
        holder.date = (TextView) convertView.findViewById(R.id.o_date);
        // date and amount are set visible on every bind, whatever state the inflated layout gave
        // them.
        holder.date.setVisibility(View.VISIBLE);
        holder.amount = (TextView) convertView.findViewById(R.id.trl_amount);
        holder.amount.setVisibility(View.VISIBLE);

        holder.firm.setText(group.getFirmName());
        holder.date.setText(group.getTxnId());
        // "PG Credit" entries show the credit amount instead of the regular amount
        if (group.getCustomerName().equalsIgnoreCase("PG Credit")) {
            // The match ignores case, so "pg credit" counts too. A null customer name throws
            // NullPointerException before either branch runs.
            holder.amount.setText(group.getBillAmount());
        } else {
            holder.amount.setText(group.getReceiptNo());
        }

        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means child rows do not report child clicks to the list.
        return false;
    }

    public static class ReceiveHolder {
        public TextView date;
        public TextView amount;
        public TextView paymentMode;
        public TextView transactionDate;
        public TextView transactionAmount;
        public TextView transactionBy;
        public TextView wallet;
        public TextView status;
        public TextView remarks;
        public TextView payer;
    }

    public static class GroupHolder {
        public TextView firm;
        public TextView amount;
        public TextView date;
    }
}
