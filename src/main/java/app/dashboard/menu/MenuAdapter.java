/*
 * Builds the home page's reports grid and turns each tap into an activity launch.
 * onCreateViewHolder inflates the shared grid row and reuses GridAdapter's holder, and
 * onBindViewHolder fills the label and icon, then wires a click that passes the item's current
 * label to openReport. openReport compares that label against string resources in a fixed order,
 * picks the target screen and, for some branches, adds an SPTP extra before starting it. A label
 * that matches no branch shows a toast instead.
 */
package app.dashboard.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.obnelia.AEPSRptInput;
import com.obnelia.ComplaintStatus;
import com.obnelia.MemberDebitList;
import com.obnelia.MemberLedger;
import com.obnelia.MemberList;
import com.obnelia.MyLedger;
import com.obnelia.R;
import com.obnelia.TopupList;
import com.obnelia.TopupReceiveList;
import com.obnelia.TransactionReportInput;
import com.obnelia.TransactionStatus;
import com.solritra.dmrcmmoneytransfer.DMRCMMTRefund;
import com.solritra.dmrcmmoneytransfer.DMRCMMTReport;
import com.solritra.psmoneytransfer.PSMTReport;

import java.util.ArrayList;

import app.resources.model.GridItem;

/**
 * Home page's reports grid. A tap is routed by the item's label, which must equal one of the
 * report string resources; the money-transfer reports get the SPTP of the service that the home
 * grid opens for the same label.
 */
public class MenuAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {

    public Context context;
    public ArrayList<GridItem> items;

    public MenuAdapter(Context context, ArrayList<GridItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public GridAdapter.GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_row, parent, false);
        return new GridAdapter.GridViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final GridAdapter.GridViewHolder holder, int position) {
        GridItem item = items.get(position);
        holder.nameText.setText(item.getName());
        holder.iconImage.setImageResource(item.getIconResId());
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The index is read from the holder when the tap happens rather than captured at
                // bind time, so a row that has moved since binding still opens its current item.
                openReport(items.get(holder.getAdapterPosition()).getName());
            }
        });
    }

    /**
     * Matching uses equals against the resolved strings, so it is case- and whitespace-sensitive
     * and follows the current locale's translations. The first equal branch wins.
     */
    public void openReport(String label) {
        Class<?> screen;
        String serviceType = null;
        if (label.equals(text(R.string.dmt1report))) {
            screen = PSMTReport.class;
        } else if (label.equals(text(R.string.dmt2report))) {
            screen = DMRCMMTReport.class;
            // SPTP travels as a string extra. For example, the dmt2report label opens
            // DMRCMMTReport with SPTP "19", while dmt4report and dmt4refund both carry "2" to
            // different screens.
            serviceType = "19";
        } else if (label.equals(text(R.string.dmt4report))) {
            screen = DMRCMMTReport.class;
            serviceType = "2";
        } else if (label.equals(text(R.string.dmt4refund))) {
            screen = DMRCMMTRefund.class;
            serviceType = "2";
        } else if (label.equals(text(R.string.dmt5report))) {
            screen = DMRCMMTReport.class;
            serviceType = "5";
        } else if (label.equals(text(R.string.dmt6report))) {
            screen = DMRCMMTReport.class;
            serviceType = "17";
        } else if (label.equals(text(R.string.aepsreport))) {
            screen = AEPSRptInput.class;
        } else if (label.equals(text(R.string.lbl_myledger))) {
            screen = MyLedger.class;
        } else if (label.equals(text(R.string.txt_complaint_status))) {
            screen = ComplaintStatus.class;
        } else if (label.equals(text(R.string.trnreport))) {
            screen = TransactionReportInput.class;
        } else if (label.equals(text(R.string.trnstatus))) {
            screen = TransactionStatus.class;
        } else if (label.equals(text(R.string.topuprcv))) {
            screen = TopupReceiveList.class;
        } else if (label.equals(text(R.string.lbl_memberledger))) {
            screen = MemberLedger.class;
        } else if (label.equals(text(R.string.lbl_memberlst))) {
            screen = MemberList.class;
        } else if (label.equals(text(R.string.topuplist))) {
            screen = TopupList.class;
        } else if (label.equals(text(R.string.memberdebit_report))) {
            screen = MemberDebitList.class;
        } else {
            // Any label without a branch, including a grid item whose text differs from every
            // resource, ends here without starting an activity.
            Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, screen);
        // Only the DMRCMMTReport and DMRCMMTRefund branches set serviceType, so PSMTReport and the
        // other screens start with no SPTP extra.
        if (serviceType != null) {
            intent.putExtra("SPTP", serviceType);
        }
        context.startActivity(intent);
    }

    /**
     * Resolves the string on every call, so one tap can look up as many as sixteen resources when
     * the label matches late or not at all.
     */
    private String text(int id) {
        return context.getResources().getString(id);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; unlike OfflineReportAdapter, there is no null guard here.
        return items.size();
    }
}
