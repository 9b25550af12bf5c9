/*
 * Drives an ExpandableListView of top-up requests. Each TopupRequestItem is a group showing its
 * amount and firm name, and its TopupItem children show order details with two buttons. The
 * request button opens TRLCustomDialogActivity for that child, and the download button fetches the
 * order's receipt through ImageDownload when a network is connected. The list, the Context and the
 * last clicked group and child positions are static fields shared by all instances. So
 * removeSelectedItem removes whichever group a button was last pressed in.
 */
package app.dashboard.menu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvalia.AsyncLib.ImageDownload;
import com.norvalia.BasePage;
import com.obnelia.BaseActivity;
import com.obnelia.R;
import com.obnelia.TRLCustomDialogActivity;
import com.obnelia.TopupRequestList;

import com.crashlytics.android.Crashlytics;
import app.callback2.FileListener;
import app.resources.common.SessionStore;
import app.resources.model.TopupItem;
import app.resources.model.TopupRequestItem;

import java.io.File;
import java.util.ArrayList;

public class TopupReceiptAdapter extends BaseExpandableListAdapter
{
    /**
     * Static, and replaced by every two-argument constructor call; every count and lookup reads
     * it.
     */
    public static ArrayList<TopupRequestItem> topupList;
    /**
     * Static; the click handlers use it for dialogs, network checks and the fragment manager, and
     * the request button's cast needs it to be an Activity.
     */
    public static Context context;
    /**
     * Assigned only in the button handlers, to the row that was clicked; removeSelectedItem reads
     * groupPosition.
     */
    public static int groupPosition, childPosition;
    /**
     * Reassigned on every bind and on every click, so it holds the last child drawn or clicked.
     */
    public TopupItem selectedChild;

    public TopupReceiptAdapter(){
    }

    /**
     * Assigning through this still sets the static fields, so a later no-arg instance sees this
     * list and context.
     */
    public TopupReceiptAdapter(Context context, ArrayList<TopupRequestItem> topups) {
        this.context = context;
        this.topupList = topups;
        new BaseActivity();
    }

    /**
     * Removes the entire group at the last clicked groupPosition, then calls
     * TopupRequestList.refreshList; no change notification is sent from here.
     */
    public void removeSelectedItem() {
        topupList.remove(groupPosition);
        TopupRequestList.refreshList();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return topupList.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The click handlers below look the child up again from their own captured positions,
        // because this field changes on every bind.
        selectedChild = (TopupItem) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.trl_child_item, parent, false);
        }

        // A new holder is made on each bind and never stored as a tag, so the twelve lookups
        // repeat every time.
        final TopupChildHolder childHolder = new TopupChildHolder();

        childHolder.oid = (TextView)convertView.findViewById(R.id.trl_oid);
        childHolder.amount = (TextView)convertView.findViewById(R.id.trl_amount);
        childHolder.mode = (TextView)convertView.findViewById(R.id.trl_mcode);
        childHolder.topupDate = (TextView)convertView.findViewById(R.id.trl_topup);
        childHolder.bankValue = (TextView)convertView.findViewById(R.id.trl_bankValue);
        childHolder.mop = (TextView)convertView.findViewById(R.id.trl_pmode);
        childHolder.discPer = (TextView)convertView.findViewById(R.id.trl_discper);
        childHolder.discRs = (TextView)convertView.findViewById(R.id.trl_discrs);
        childHolder.date = (TextView)convertView.findViewById(R.id.trl_date);
        childHolder.btnRequestTopup = (Button)convertView.findViewById(R.id.btntopup);
        childHolder.wallet = (TextView)convertView.findViewById(R.id.trl_wallet);
        childHolder.btnDownload = (Button)convertView.findViewById(R.id.download_receipt);

        //Posting data in each item's TextView
        childHolder.oid.setText(selectedChild.getOrderId());
        childHolder.amount.setText(selectedChild.getAmount());
        childHolder.mode.setText(selectedChild.getMemberCode());
        childHolder.topupDate.setText(selectedChild.getTopup());
        childHolder.bankValue.setText(selectedChild.getBankName());
        childHolder.mop.setText(selectedChild.getPaymentMode());
        // For example, a discount percent of 2.5 and amount of 50 show as "2.5%" and "Rs. 50".
        childHolder.discPer.setText(selectedChild.getDiscountPercent() + "%");
        childHolder.discRs.setText("Rs. " + selectedChild.getDiscountAmount());
        childHolder.date.setText(selectedChild.getDate());
        childHolder.wallet.setText(selectedChild.getWallet());

        // A flag of 0 hides the download button and any other value shows it. Both branches set
        // visibility, so a recycled row never keeps the previous row's state.
        if (selectedChild.getReceiptFlag() == 0) {
            childHolder.btnDownload.setVisibility(View.GONE);
        } else {
            childHolder.btnDownload.setVisibility(View.VISIBLE);
        }


        // A new listener replaces the old one on every bind, so a recycled row's button acts on
        // the row now shown.
        childHolder.btnRequestTopup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // These are the final parameters captured for this row; storing them statically
                // lets removeSelectedItem find the group later.
                TopupReceiptAdapter.groupPosition = groupPosition;
                TopupReceiptAdapter.childPosition = childPosition;

                selectedChild = (TopupItem)getChild(TopupReceiptAdapter.groupPosition,TopupReceiptAdapter.childPosition);

                // Requires the static context to be an Activity; the dialog is shown through the
                // platform FragmentManager under the tag "dialog".
                android.app.FragmentManager fm = ((Activity)context).getFragmentManager();

                TRLCustomDialogActivity dialog = new TRLCustomDialogActivity(context, selectedChild.getTopup(), selectedChild.getOrderId(), selectedChild.getRequestDetail());
                dialog.show(fm,"dialog");
            }

        });

        childHolder.btnDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any exception from the lookup or the download setup is printed and logged, and
                // the tap has no other visible effect.
                try
                {
                    TopupReceiptAdapter.groupPosition = groupPosition;
                    TopupReceiptAdapter.childPosition = childPosition;

                    selectedChild = (TopupItem)getChild(TopupReceiptAdapter.groupPosition,TopupReceiptAdapter.childPosition);

                    // With no connection, an error dialog built from the checkinternet string is
                    // shown and nothing is requested.
                    if (BasePage.isNetworkConnected(context))
                    {
                        FileListener callback = new FileListener() {
                            @Override
                            public void onFileReady(File file) {

                                // The callback does not use the file. It checks SessionStore's
                                // status code, and any code other than "0" shows the stored status
                                // message as an error.
                                if (!SessionStore.getStatusCode().equals("0")) {
                                    BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), R.drawable.error);
                                }
                            }
                        };

                        // The receipt is requested by order id under the command name
                        // GetTopupRequestReceipt.
                        ImageDownload load = new ImageDownload(context, callback, selectedChild.getOrderId());
                        load.startReceipt("GetTopupRequestReceipt");

                    } else {
                        BasePage.showErrorDialog(context,context.getResources().getString(R.string.checkinternet),R.drawable.error);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return topupList.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return topupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return topupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast assumes the static list's entries are TopupRequestItem, as its declared type
        // requires.
        TopupRequestItem topupRequestItem = (TopupRequestItem) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.trl_default_item, parent, false);
        }

        TopupGroupHolder groupHolder = new TopupGroupHolder();

        groupHolder.amount = (TextView)convertView.findViewById(R.id.trl_amount);
        groupHolder.firm = (TextView)convertView.findViewById(R.id.trl_firm);
        groupHolder.date = (TextView)convertView.findViewById(R.id.o_date);

        // TopupListAdapter shows the o_date view in the same layout, so both adapters set its
        // visibility on every bind.
        groupHolder.date.setVisibility(View.GONE);
        groupHolder.firm.setVisibility(View.VISIBLE);
        // For example, an amount of "500" shows as "Rs. 500".
        groupHolder.amount.setText("Rs. " + topupRequestItem.getAmount());
        groupHolder.firm.setText(topupRequestItem.getFirmName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        // Ids are positions, which shift when removeSelectedItem drops a group.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }

    public static class TopupGroupHolder
    {
        public TextView amount,firm,date;
    }

    public static class TopupChildHolder
    {
        public TextView oid,amount,mode,topupDate,bankValue,mop,discPer,discRs,date,wallet;
        public Button btnRequestTopup,btnDownload;
    }
}
