package app.aeps.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.payments.IdRes
import app.payments.LayoutRes
import app.model2.RetryMessage

/**
 * Plain list that shows each entry's bank name in one text row; clicks are not handled.
 */
class TextListAdapter(context: Context, val items: ArrayList<RetryMessage>) : RecyclerView.Adapter<TextListAdapter.TextHolder>() {

    class TextHolder(row: View) : RecyclerView.ViewHolder(row) {
        val textView: TextView = itemView.findViewById(IdRes.desc) as TextView
    }

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        val rdesInc = items[position]
        // A null bank name leaves the row empty.
        holder.textView.text = rdesInc.bankName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        return TextHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.np_listview_raw, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
