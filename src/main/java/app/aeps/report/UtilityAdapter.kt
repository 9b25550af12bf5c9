/*
 * Shows utility service categories as rows with an icon and a label, and opens the matching
 * service screen when a row is tapped. The icon is found by building a drawable name from the
 * item's thumb and loading it with Picasso, falling back to a placeholder image. The tap passes
 * the thumb as the service type along with pagenm, then slides and finishes the current activity,
 * so the context must be an Activity.
 */
package app.aeps.report

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Listing
import app.payments.R
import com.nornenix.MainActivity
import com.nornenix.NPOtherUtilityService
import com.nornenix.NPUtilityService
import com.squareup.picasso.Picasso

class UtilityAdapter(
    private val context: Context,
    private val myDataset: ArrayList<Listing>,
    private val pagenm: String
) :
    RecyclerView.Adapter<UtilityAdapter.UtilityViewHolder>() {

    init {
        // The instance is created but not kept
        MainActivity()
    }

    override fun onBindViewHolder(holder: UtilityViewHolder, position: Int) {
        val item = myDataset[position]
        // The row label comes from the item's url field.
        holder.text.text = item.url
        // getIdentifier returns 0 when no drawable has the built name. For example, thumb "12"
        // looks up img_st12.
        val drawableResourceId: Int =
            context.resources.getIdentifier(
                "img_st" + item.thumb, "drawable",
                context.packageName
            )
        // A found id is loaded through Picasso, resized to fit the view, with the not-available
        // image as placeholder and error image.
        if (drawableResourceId != 0) {
            Picasso.get().load(drawableResourceId).fit()
                .placeholder(R.drawable.npic_imagenotavailable)
                .error(R.drawable.npic_imagenotavailable)
                .into(holder.image)
        } else {
            // With no matching drawable, the not-available image is shown directly. Any exception
            // is only logged, so the row keeps its previous image.
            try {
                Picasso.get().load(R.drawable.npic_imagenotavailable).fit()
                    .placeholder(R.drawable.npic_imagenotavailable)
                    .error(R.drawable.npic_imagenotavailable)
                    .into(holder.image)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        holder.row.setOnClickListener { view: View ->
            openUtility(item, view)
        }
    }

    private fun openUtility(item: Listing, view: View) {
        val intent: Intent
        // Only a pagenm equal to the otherutility string opens the other-service screen. Every
        // other value opens the standard one.
        if (pagenm == context.resources.getString(R.string.otherutility)) {
            intent = Intent(context, NPOtherUtilityService::class.java)
        } else {
            intent = Intent(context, NPUtilityService::class.java)
        }

        // The same thumb that chose the icon is sent as the service type.
        intent.putExtra("sertype", item.thumb)
        intent.putExtra("pagenm", pagenm)
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        context.finish()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UtilityViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(
            R.layout.np_linearlayout_row, parent, false
        )
        return UtilityViewHolder(row)
    }

    override fun getItemCount(): Int {
        return myDataset.size
    }

    class UtilityViewHolder(val row: View) : RecyclerView.ViewHolder(row) {
        val image: ImageView = itemView.findViewById(R.id.item_image)
        val text: TextView = itemView.findViewById(R.id.item_text)
    }
}
