/*
 * Lists settlement records by copying ten ReportItem fields into the TextViews of a fixed row
 * layout. Each holder looks up its views once when created, and binding only assigns text to them.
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

class SettlementReportAdapter(
    context: Context,
    private val myDataset: ArrayList<ReportItem>,
    layoutRes: Int
) :
    RecyclerView.Adapter<SettlementReportAdapter.SettlementViewHolder>() {

    override fun onBindViewHolder(holder: SettlementViewHolder, position: Int) {
        val item = myDataset[position]
        // Fields map one to one onto the views. The id goes to the settlement-id view and
        // accountNo goes to the account-number view.
        holder.amount.text = item.amount
        holder.settlementId.text = item.id
        holder.date.text = item.date
        holder.accountNo.text = item.accountNo
        holder.status.text = item.status
        holder.bankRefNo.text = item.bankRefNo
        holder.transMode.text = item.transMode
        holder.ifsc.text = item.ifsc
        holder.charge.text = item.charge
        holder.message.text = item.message
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettlementViewHolder {
        val row = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.settelmentrpt_npcustom_row,
                parent, false
            )

        return SettlementViewHolder(row)
    }

    override fun getItemCount(): Int {
        return myDataset.size
    }

    /**
     * Caches the ten views so binding a recycled row does no further lookups.
     */
    class SettlementViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val settlementId: TextView = itemView.findViewById(R.id.txt_npsettid)
        val date: TextView = itemView.findViewById(R.id.o_date)
        val amount: TextView = itemView.findViewById(R.id.o_amount)
        val accountNo: TextView = itemView.findViewById(R.id.txt_npacno)
        val status: TextView = itemView.findViewById(R.id.tstatus)
        val bankRefNo: TextView = itemView.findViewById(R.id.txt_npbrefno)
        val charge: TextView = itemView.findViewById(R.id.txt_npcharge)
        val transMode: TextView = itemView.findViewById(R.id.txt_nptrnmode)
        val ifsc: TextView = itemView.findViewById(R.id.txt_npifsce)
        val message: TextView = itemView.findViewById(R.id.tstmsg)
    }
}
