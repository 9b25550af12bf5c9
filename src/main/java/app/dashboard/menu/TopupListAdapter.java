/*
 * Drives an ExpandableListView of top-up requests: each TopupGroup is a group row and its items
 * are the child rows. The group list is a static field, so every instance reads the list set by
 * the last two-argument constructor call. That includes an instance made with the no-arg
 * constructor. Group rows show the group's status, operator and id, and child rows show nine
 * TopupItem fields. removeSelectedItem removes the group at the static selectedIndex and calls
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

import app.resources.model.TopupGroup;
import app.resources.model.TopupItem;

import java.util.ArrayList;

public class TopupListAdapter extends BaseExpandableListAdapter
{
    /**
     * Static, so it outlives any one adapter. Every count and lookup reads it, and they throw
     * NullPointerException until a constructor that takes a list has run.
     */
    public static ArrayList<TopupGroup> topupRequests;
    /**
     * removeSelectedItem removes the group at this index; it starts at 0.
     */
    public static int selectedIndex;
    /**
     * Overwritten by each getChildView call, so it holds the last child drawn.
     */
    public TopupItem selectedChild;

    public TopupListAdapter(){
    }

    /**
     * The Context is not kept, and the BaseActivity instance is created and then dropped.
     */
    public TopupListAdapter(Context context,ArrayList<TopupGroup> topups) {
        this.topupRequests = topups;
        new BaseActivity();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Indexes into the group's item list; a position outside either list throws.
        return topupRequests.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast assumes every group's items are TopupItem instances.
        selectedChild = (TopupItem) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.card_item_topuplist, parent, false);
        }

        // The holder is rebuilt on every bind and never stored as a tag, so all nine findViewById
        // lookups run on each call.
        TopupListChildHolder childHolder = new TopupListChildHolder();

        childHolder.et_amount = (TextView)convertView.findViewById(R.id.o_amount);
        childHolder.et_mode = (TextView)convertView.findViewById(R.id.pmode);
        childHolder.et_date = (TextView)convertView.findViewById(R.id.tdate);
        childHolder.et_tamount = (TextView)convertView.findViewById(R.id.tamount);
        childHolder.et_wallet = (TextView)convertView.findViewById(R.id.twallet);
        childHolder.et_firm = (TextView)convertView.findViewById(R.id.fname);
        childHolder.et_by = (TextView)convertView.findViewById(R.id.tby);
        childHolder.et_status = (TextView)convertView.findViewById(R.id.tstatus);
        childHolder.et_refno = (TextView)convertView.findViewById(R.id.et_refno);

        childHolder.et_amount.setText(selectedChild.getOrderAmount());
        childHolder.et_mode.setText(selectedChild.getAmount());
        childHolder.et_date.setText(selectedChild.getDate());
        childHolder.et_tamount.setText(selectedChild.getStatus());
        childHolder.et_wallet.setText(selectedChild.getBalance());
        childHolder.et_firm.setText(selectedChild.getOperator());
        childHolder.et_by.setText(selectedChild.getTopupBy());
        childHolder.et_status.setText(selectedChild.getStatus());
        childHolder.et_refno.setText(selectedChild.getReferenceNo());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return topupRequests.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return topupRequests.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return topupRequests.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast assumes the static list holds TopupGroup objects, as its declared type
        // requires.
        TopupGroup topupGroup = (TopupGroup) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.trl_default_item, parent, false);
        }

        TopupListGroupHolder groupHolder = new TopupListGroupHolder();

        groupHolder.et_amount = (TextView)convertView.findViewById(R.id.trl_amount);
        groupHolder.et_firm = (TextView)convertView.findViewById(R.id.trl_firm);
        groupHolder.et_date = (TextView)convertView.findViewById(R.id.o_date);

        // TopupReceiptAdapter hides this view in the same layout, so it is made visible again on
        // every bind here.
        groupHolder.et_date.setVisibility(View.VISIBLE);
        groupHolder.et_amount.setText(" AMT: " + topupGroup.getStatus());
        groupHolder.et_firm.setText(topupGroup.getOperator());
        groupHolder.et_date.setText(topupGroup.getId());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        // Ids are plain positions, which move when a group is removed, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // Child rows report themselves as not selectable.
        return false;
    }

    /**
     * Removes from the static list, then calls the static TopupRequestList.refreshList; this
     * adapter sends no change notification itself.
     */
    public void removeSelectedItem() {
        topupRequests.remove(selectedIndex);
        TopupRequestList.refreshList();
    }

    public static class TopupListChildHolder
    {
        public TextView et_amount,et_mode,et_date,et_tamount   ;
        public TextView et_wallet,et_firm,et_by, et_status, et_refno;
    }

    public static class TopupListGroupHolder
    {
        public TextView et_amount,et_firm,et_date;
    }
}
