/*
 * Supplies ArrayAdapter rows for OperatorSelection items from the list given to the constructor,
 * not from the base adapter's own storage. The normal and drop-down views both go through
 * inflateRow, which inflates the layout id passed in and writes the item's operatorCode into the
 * IdRes.desc text view.
 */
package app.payments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import java.util.ArrayList

/**
 * The base constructor gets no list, so the getCount and getItem overrides below are what expose
 * masterData, which is kept by reference and not copied.
 */
class DescriptionAdapter(con: Context, layout:Int, masterData: ArrayList<OperatorSelection>) : ArrayAdapter<OperatorSelection>(con, layout){
    private var items : ArrayList<OperatorSelection>
    private var layoutId :Int
    init {
        this.items = masterData
        this.layoutId = layout;
    }
    inner class DescriptionHolder{
        lateinit var txtTitle:TextView
    }
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return  inflateRow(position,convertView,parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return  inflateRow(position,convertView,parent);
    }

    override fun getCount(): Int {
        return items.size;
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException from the list rather than
     * returning null.
     */
    override fun getItem(position: Int): OperatorSelection? {
        return items[position]
    }
    // Always inflates a fresh row; the recycled view is not reused
    private fun inflateRow(position: Int, convertView: View?, parent: ViewGroup?) : View{
        val view :View
        val holder : DescriptionHolder
        val  inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(layoutId,parent,false)
        holder = DescriptionHolder()
        holder.txtTitle = view.findViewById(IdRes.desc);
        val item = items[position]
        holder.txtTitle.text = item.operatorCode


        return view
    }
}
