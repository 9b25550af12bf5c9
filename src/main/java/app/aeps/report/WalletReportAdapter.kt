/*
 * Lists wallet transactions from ReportItem records, showing amount, id, date, account number,
 * status and bank reference in a fixed row layout. Each holder finds its views once, and binding
 * turns every field into text.
 */
package app.aeps.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.ReportItem
import app.payments.R

class WalletReportAdapter(
    context: Context,
    private val myDataset: ArrayList<ReportItem>,
    layoutRes: Int
) :
    RecyclerView.Adapter<WalletReportAdapter.WalletViewHolder>() {

    override fun onBindViewHolder(holder: WalletViewHolder, position: Int) {
        val item = myDataset[position]
        // toString is used on each field, so a null value shows as the text "null" instead of
        // throwing.
        holder.amount.text = item.amount.toString()
        holder.transId.text = item.id.toString()
        holder.date.text = item.date.toString()
        // The accountNo field is shown in the view named for the mobile number.
        holder.mobileNo.text = item.accountNo.toString()
        holder.status.text = item.status.toString()
        holder.bankRefNo.text = item.bankRefNo.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletViewHolder {
        val row = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.walletrpt_npcustom_row,
                parent, false
            )

        return WalletViewHolder(row)
    }

    override fun getItemCount(): Int {
        return myDataset.size
    }

    /**
     * Holds the six views of the wallet row layout. That layout must contain all six ids.
     */
    class WalletViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val transId: TextView = itemView.findViewById(R.id.tranid)
        val date: TextView = itemView.findViewById(R.id.o_date)
        val amount: TextView = itemView.findViewById(R.id.o_amount)
        val mobileNo: TextView = itemView.findViewById(R.id.tmobno)
        val status: TextView = itemView.findViewById(R.id.tstatus)
        val bankRefNo: TextView = itemView.findViewById(R.id.tbrefno)
    }
}
