/*
 * Shows Card records as transaction report rows in a RecyclerView. onCreateViewHolder inflates
 * LayoutRes.nppaytmupi_rpt_row using the parent's context, ReportViewHolder finds its seven text
 * views once, and onBindViewHolder copies Card fields into them.
 */
package app.payments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Card
import java.util.ArrayList

/**
 * The list is kept by reference, so its size at each getItemCount call decides how many rows
 * exist.
 */
class ReportAdapter (mData: ArrayList<Card>, context: Context) : RecyclerView.Adapter<ReportAdapter.ReportViewHolder>() {
    private val items: ArrayList<Card>

    init {
        this.items = mData;
    }

    /**
     * Each view takes a Card field with a different name, such as title into txnId, kind into
     * custName and icon into status, so both sides must change together.
     */
    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        val item = items[position]
        holder.txnId.text = item.title
        holder.txnDate.text = item.body
        holder.custName.text = item.kind
        holder.custMobile.text = item.color
        holder.custEmail.text = item.size
        holder.discount.text = item.owner
        holder.status.text = item.icon
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutRes.nppaytmupi_rpt_row,parent,false)

        return ReportViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
    /**
     * A missing id or a view of another type makes its cast throw when the holder is built.
     */
    class ReportViewHolder(row: View) : RecyclerView.ViewHolder(row){
        val txnId: TextView = row.findViewById<View>(IdRes.txt_trnid) as TextView
        var txnDate: TextView = row.findViewById<View>(IdRes.txt_trndate) as TextView
        var status : TextView = row.findViewById<View>(IdRes.txt_trnstatus) as TextView
        var discount : TextView = row.findViewById<View>(IdRes.txt_trndiscount) as TextView
        var custName : TextView = row.findViewById<View>(IdRes.txt_trncustname) as TextView
        var custMobile : TextView = row.findViewById<View>(IdRes.txt_trncustmob) as TextView
        var custEmail: TextView = row.findViewById<View>(IdRes.txt_trncustemail) as TextView
    }
}
