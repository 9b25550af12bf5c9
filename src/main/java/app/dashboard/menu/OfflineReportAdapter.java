/*
 * Shows the offline service report in a RecyclerView and turns a row tap into a receipt request.
 * Each bind copies six fields of one OfflineReportGeSe into the holder's text views and attaches a
 * click listener that captures the row's transaction id. The listener checks connectivity first,
 * then hands the id to ImageDownload with a FileListener. That callback judges the outcome from
 * the status code kept in SessionStore, not from the file it receives.
 */
package app.dashboard.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.ImageDownload;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.OfflineReportGeSe;
import com.obnelia.R;

import java.io.File;
import java.util.ArrayList;

import app.callback2.FileListener;
import app.resources.common.SessionStore;

/**
 * Rows of the utility (offline) service report: transaction id and date, service, customer
 * mobile, amount and status, one row per OfflineReportGeSe. The row layout holds R.id.trn_id,
 * R.id.trn_date, R.id.service_name, R.id.mobile, R.id.amount and R.id.status. Tapping a row
 * fetches its receipt (GetOfflineTransactionReceipt), which ImageDownload shows or saves.
 */
public class OfflineReportAdapter extends RecyclerView.Adapter<OfflineReportAdapter.ReportHolder> {

    public Context context;
    public ArrayList<OfflineReportGeSe> rows;
    /**
     * Whatever layout the caller passes must contain all six ids ReportHolder looks up. Otherwise
     * findViewById leaves that field null and the matching setText in onBindViewHolder throws.
     */
    public int layout;

    public OfflineReportAdapter(Context context, ArrayList<OfflineReportGeSe> rows, int layout) {
        this.context = context;
        this.rows = rows;
        this.layout = layout;
    }

    public static class ReportHolder extends RecyclerView.ViewHolder {
        public TextView transactionId, transactionDate, serviceName, customerMobile, amount, status;

        public ReportHolder(View itemView) {
            super(itemView);
            transactionId = itemView.findViewById(R.id.trn_id);
            transactionDate = itemView.findViewById(R.id.trn_date);
            serviceName = itemView.findViewById(R.id.service_name);
            customerMobile = itemView.findViewById(R.id.mobile);
            amount = itemView.findViewById(R.id.amount);
            status = itemView.findViewById(R.id.status);
        }
    }

    @Override
    public ReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ReportHolder holder, int position) {
        OfflineReportGeSe row = rows.get(position);
        holder.transactionId.setText(row.getTransactionId());
        holder.transactionDate.setText(row.getTransactionDate());
        holder.serviceName.setText(row.getServiceName());
        holder.customerMobile.setText(row.getCustomerMobile());
        holder.amount.setText(row.getAmount());
        holder.status.setText(row.getStatusText());
        // The id is copied into a final local at bind time. A recycled holder gets a new listener
        // on its next bind, so each tap uses the row the holder was last bound to.
        final String transactionId = row.getTransactionId();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, the tap stops at the check-internet dialog and no request is
                // made.
                if (!BasePage.isNetworkConnected(context)) {
                    BasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                new ImageDownload(context, new FileListener() {
                    @Override
                    public void onFileReady(File file) {
                        // "0" passes silently. Any other stored code shows the stored status
                        // message, whatever file was delivered.
                        if (!SessionStore.getStatusCode().equals("0")) {
                            BasePage.showErrorDialog(context, SessionStore.getStatusMessage(), R.drawable.error);
                        }
                    }
                }, transactionId).startReceipt("GetOfflineTransactionReceipt");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any rows arrive.
        return rows == null ? 0 : rows.size();
    }
}
