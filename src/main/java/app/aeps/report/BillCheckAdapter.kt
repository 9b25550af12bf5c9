/*
 * Shows each KeyValue as a checkbox labelled with its key and its value in rupees, and keeps the
 * ticked values in `selected`. After every tick or untick it passes that whole list to the host
 * context through ListCallback, so the context must implement ListCallback or the first toggle
 * throws.
 */
package app.aeps.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import app.model2.KeyValue
import app.payments.R

class BillCheckAdapter(
    private val context: Context,
    private val billAvenuearray: ArrayList<KeyValue>,
    private val layoutRes: Int
) :
    RecyclerView.Adapter<BillCheckAdapter.BillCheckViewHolder>() {

    /**
     * Stores item values, not positions, so rows that share a value show the same checked state,
     * and an untick removes only the first match.
     */
    var selected = ArrayList<String>()

    override fun onBindViewHolder(holder: BillCheckViewHolder, position: Int) {
        val item = billAvenuearray[position]
        holder.checkBox.text = item.key + "\n Rs" + item.value
        // Detaching the old listener first stops a recycled holder from reporting the previous
        // item's change when isChecked is set for the new one.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = selected.contains(item.value)
        holder.checkBox.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                // Throws if the item's value is null.
                selected.add(item.value!!)
            } else {
                selected.remove(item.value)
            }
            (context as ListCallback).onListLoaded(
                selected
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillCheckViewHolder {
        val row = LayoutInflater.from(parent.context)
            .inflate(
                layoutRes,
                parent, false
            )
        return BillCheckViewHolder(row)
    }

    override fun getItemCount(): Int {
        return billAvenuearray.size
    }

    class BillCheckViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.chkamt)
    }
}
