/*
 * Builds a menu from ErrorMessage items, showing each text with `code` used as a drawable resource
 * id, and acts on a tap by comparing the row text with string resources. Most matches start a
 * report, wallet or settings activity, and some pass a "pagenm" extra. The current activity then
 * plays a slide transition and finishes. The refresh entry instead empties four local tables and
 * shows a toast without leaving the screen. Because navigation casts the context to Activity, the
 * adapter must be created with an Activity.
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
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.model2.AppConfig
import app.model2.ErrorMessage
import app.payments.NpDatabaseHelper
import app.payments.R
import com.nornenix.NPAEPSReport
import com.nornenix.NPAdharPayReport
import com.nornenix.NPOtherUtilitytransactionReport
import com.nornenix.NPPaytmUPIReport
import com.nornenix.NPReportList
import com.nornenix.NPSettingsList
import com.nornenix.NPSettlementReport
import com.nornenix.NPUtilityCategory
import com.nornenix.NPUtilitytransactionReport
import com.nornenix.NPWallet
import com.nornenix.NPWalletReport
import com.nornenix.NP_IPCreditcardReport

class MenuAdapter(val context: Context, private val myDataset: ArrayList<ErrorMessage>) :
    RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = myDataset[position]
        holder.text.text = item.text
        // `code` goes straight to setImageResource, so it must be a valid drawable id.
        holder.image.setImageResource(item.code)
        holder.row.setOnClickListener { view: View ->
            openReport(item, view)
        }
    }

    /**
     * Routing works only if the labels are built from the same string resources used here. The
     * first match wins, and text that matches no branch does nothing.
     */
    private fun openReport(item: ErrorMessage, view: View) {
        val name = item.text
        val intent: Intent
        if (name == context.resources.getString(R.string.utility)) {
            intent = Intent(context, NPUtilityCategory::class.java)
            // The plain utility screen gets the literal "Home" as its page name, while the two
            // utility reports get their own label strings.
            intent.putExtra("pagenm", "Home")
        } else if (name == context.resources.getString(R.string.wallet)) {
            intent = Intent(context, NPWallet::class.java)
        } else if (name == context.resources.getString(R.string.report)) {
            intent = Intent(context, NPReportList::class.java)
        } else if (name == context.resources.getString(R.string.npsettings)) {
            intent = Intent(context, NPSettingsList::class.java)
        } else if (name == context.resources.getString(R.string.walletreport)) {
            intent = Intent(context, NPWalletReport::class.java)
        } else if (name == context.resources.getString(R.string.utilityreport)) {
            intent = Intent(context, NPUtilitytransactionReport::class.java)
            intent.putExtra("pagenm", context.resources.getString(R.string.utilityreport))
        } else if (name == context.resources.getString(R.string.np_settlemntrpt)) {
            intent = Intent(context, NPSettlementReport::class.java)
        } else if (name == context.resources.getString(R.string.npotherutilityreport)) {
            intent = Intent(context, NPOtherUtilitytransactionReport::class.java)
            intent.putExtra("pagenm", context.resources.getString(R.string.npotherutilityreport))
        } else if (name == context.resources.getString(R.string.nprefresh)) {
            try {
                // Opens the local helper under the name "NP" plus the app name.
                val db = NpDatabaseHelper(
                    context, "NP" + AppConfig.appName,
                    null, AppConfig.retryCount
                )
                // The tables are cleared in this order. If one clear throws, the rest are skipped
                // and the exception message is shown in a toast.
                db.clearTable(db.serviceTypeTableName)
                db.clearTable(db.operatorTableName)
                db.clearTable(db.otherServiceTypeTableName)
                db.clearTable(db.otherServiceListTableName)
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.nprefresh) + "Successfully",
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
            }
            // Returns early, so the refresh neither starts an activity nor finishes the menu.
            return
        } else if (name == context.resources.getString(R.string.aepsreport)) {
            intent = Intent(context, NPAEPSReport::class.java)
        } else if (name == context.resources.getString(R.string.np_aadharpayrpt)) {
            intent = Intent(context, NPAdharPayReport::class.java)
        } else if (name == context.resources.getString(R.string.np_creditippayrpt)) {
            intent = Intent(context, NP_IPCreditcardReport::class.java)
        } else if (name == context.resources.getString(R.string.np_paytmupirpt)) {
            intent = Intent(context, NPPaytmUPIReport::class.java)
        } else {
            return
        }
        // The new activity starts before the cast to Activity. A non-Activity context would fail
        // only after the launch.
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        // Finishing removes the menu from the back stack, so Back from the opened screen does not
        // return here.
        context.finish()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(
            R.layout.np_linearlayout_row, parent, false
        )
        return MenuViewHolder(row)
    }

    override fun getItemCount(): Int {
        return myDataset.size
    }

    class MenuViewHolder(val row: View) : RecyclerView.ViewHolder(row) {
        val text: TextView = itemView.findViewById(R.id.item_text)
        val image: ImageView = itemView.findViewById(R.id.item_image)
    }
}
