/*
 * Shows a grid of menu tiles, each with a title and an icon taken from an ErrorMessage item, and
 * turns a tap into navigation. onBindViewHolder compares the tile title with localized string
 * resources to choose the next screen. Most tiles open that screen at once, but the AEPS and
 * Aadhaar pay tiles first send a status request whose JSON reply goes to handleResponse. Every
 * navigation path casts context to Activity, plays the same slide transition and finishes the
 * current screen, so the adapter must be built with an Activity context.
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
import app.payments.AnimRes
import app.aeps.DrawableRes
import app.payments.IdRes
import app.payments.LayoutRes
import app.aeps.StringRes
import app.json.JsonHandler
import app.model2.ErrorMessage
import com.nornenix.MainActivity
import com.nornenix.NPAdharpay
import com.nornenix.NPAeps
import com.nornenix.NPAepsFAAuthentication
import com.nornenix.NPAepsFundsettlemnt
import com.nornenix.NPEditeProfile
import com.nornenix.NPIPCreditCardActivity
import com.nornenix.NPReportList
import com.nornenix.NPSelfBank
import com.nornenix.NPSettingsList
import com.nornenix.NPUtilityCategory
import com.nornenix.NPUtilitytransactionReport
import com.nornenix.NPWallet
import com.nornenix.NPWalletReport
import com.nornenix.NP_PaytmUPIActivity
import org.json.JSONObject

class GridAdapter(val context: Context, val items: ArrayList<ErrorMessage>) : RecyclerView.Adapter<GridAdapter.GridHolder>() {
    /**
     * Only its sendSoapRequest and showAlertDialog helpers are used; the reply handlers call back
     * into handleResponse on this adapter.
     */
    val apiHelper = MainActivity()
    /**
     * Keeps the whole row view as well as its title and icon, so the click listener covers the
     * entire tile.
     */
    class GridHolder(row: View) : RecyclerView.ViewHolder(row) {
        val titleView: TextView = itemView.findViewById(IdRes.item_text) as TextView
        val imageView: ImageView = itemView.findViewById(IdRes.item_image) as ImageView
        val rowView = row
    }

    override fun onBindViewHolder(holder: GridHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.text

        // item.code is passed straight to setImageResource, so it must hold a drawable resource
        // id.
        holder.imageView.setImageResource(item.code)

        // The listener captures this position's item, so routing uses the tile that was tapped.
        // The branches compare item.text with resource strings in order, and the first equal one
        // wins. A title that matches none shows a Coming Soon toast and nothing else.
        holder.rowView.setOnClickListener { view ->
            val intent = when (item.text) {
                // The Utility and other-utility tiles open the same category screen and differ
                // only in pagenm: the literal Home here, or the other-utility title below.
                context.resources.getString(StringRes.utility) -> {
                    Intent(context, NPUtilityCategory::class.java).apply {
                        putExtra("pagenm", "Home")
                        putExtra("isFinish", false)
                    }
                }
                context.resources.getString(StringRes.otherutility) -> {
                    Intent(context, NPUtilityCategory::class.java).apply {
                        putExtra("pagenm", context.resources.getString(StringRes.otherutility))
                        putExtra("isFinish", false)
                    }
                }
                context.resources.getString(StringRes.aeps) -> {
                    // No screen opens here. The reply goes to handleResponse with the AEPS title
                    // as nextPageName, and the early return skips the startActivity step at the
                    // end of the listener.
                    apiHelper.sendSoapRequest("<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>", "NPWA_AEPSAgent2FAStatus", "AppService.asmx", context, object : JsonHandler {
                        override fun handle(jsonObject: JSONObject) {
                            handleResponse(jsonObject, context.resources.getString(StringRes.aeps))
                        }
                    })
                    return@setOnClickListener
                }
                context.resources.getString(StringRes.txt_npkyc) -> Intent(context, NPEditeProfile::class.java)
                context.resources.getString(StringRes.txt_npmybank) -> Intent(context, NPSelfBank::class.java)
                context.resources.getString(StringRes.txt_npsettlemnet) -> Intent(context, NPAepsFundsettlemnt::class.java)
                context.resources.getString(StringRes.wallet) -> Intent(context, NPWallet::class.java)
                context.resources.getString(StringRes.report) -> Intent(context, NPReportList::class.java)
                context.resources.getString(StringRes.walletreport) -> Intent(context, NPWalletReport::class.java)
                // Both report tiles open the same report screen and differ only in pagenm, which
                // carries the tapped title.
                context.resources.getString(StringRes.utilityreport) -> Intent(context, NPUtilitytransactionReport::class.java).apply {
                    putExtra("pagenm", context.resources.getString(StringRes.utilityreport))

                }
                context.resources.getString(StringRes.npotherutilityreport) -> Intent(context, NPUtilitytransactionReport::class.java).apply {
                    putExtra("pagenm", context.resources.getString(StringRes.npotherutilityreport))

                }
                context.resources.getString(StringRes.npsettings) -> Intent(context, NPSettingsList::class.java)
                context.resources.getString(StringRes.txt_npipcreditcard) -> Intent(context, NPIPCreditCardActivity::class.java).apply { putExtra("isSerType", false) }
                context.resources.getString(StringRes.paytmupi) -> Intent(context, NP_PaytmUPIActivity::class.java)
                context.resources.getString(StringRes.aadharpay) -> {
                    // This is the same status request as the AEPS tile. Only nextPageName differs,
                    // and handleResponse later uses it to pick NPAdharpay instead of NPAeps.
                    apiHelper.sendSoapRequest("<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>", "NPWA_AEPSAgent2FAStatus", "AppService.asmx", context, object : JsonHandler {
                        override fun handle(jsonObject: JSONObject) {
                            handleResponse(jsonObject, context.resources.getString(StringRes.aadharpay))
                        }
                    })
                    return@setOnClickListener
                }
                else -> {
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
            }
            // Only branches that build an Intent reach this point. Finishing the current Activity
            // after starting the next one removes the grid from the back stack.
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
            (context as Activity).finish()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridHolder {
        return GridHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.np_gridview_row, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Handles the JSON reply to the status request. With STCODE 0 it reads TFAS, AANO and AMNO
     * before branching, so any missing key sends everything to the catch block. TFAS 1 or 2 opens
     * NPAepsFAAuthentication with Method 10 or 11 respectively and passes nextPageName on. TFAS 0
     * opens the screen named by nextPageName directly, and any other TFAS value opens nothing. A
     * non-zero STCODE shows STMSG in an error dialog.
     */
    fun handleResponse(jsonObject: JSONObject, nextPageName: String) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            if (stcode == 0) {
                val twoFaStatus = jsonObject.getInt("TFAS")
                val aadhaarNo = jsonObject.getString("AANO")
                val mobileNo = jsonObject.getString("AMNO")
                when (twoFaStatus) {
                    1 -> {
                        with(Intent(context, NPAepsFAAuthentication::class.java)) {
                            putExtra("pagenm", "Home")
                            putExtra("nextpagenm", nextPageName)
                            putExtra("AANO", aadhaarNo)
                            putExtra("Mob", mobileNo)
                            putExtra("Method", "10")
                            context.startActivity(this)
                            (context as Activity).overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
                            (context as Activity).finish()
                        }
                    }
                    2 -> {
                        with(Intent(context, NPAepsFAAuthentication::class.java)) {
                            putExtra("pagenm", "Home")
                            putExtra("nextpagenm", nextPageName)
                            putExtra("AANO", aadhaarNo)
                            putExtra("Mob", mobileNo)
                            putExtra("Method", "11")
                            context.startActivity(this)
                            (context as Activity).overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
                            (context as Activity).finish()
                        }
                    }
                    // nextPageName is compared with the same resource strings the click listener
                    // used, so a value that matches neither title starts nothing.
                    0 -> {
                        when (nextPageName) {
                            context.resources.getString(StringRes.aeps) -> {
                                val intent = Intent(context, NPAeps::class.java)
                                intent.putExtra("pagenm", "Home")
                                context.startActivity(intent)
                                (context as Activity).overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
                                (context as Activity).finish()
                            }
                            context.resources.getString(StringRes.aadharpay) -> {
                                val intent = Intent(context, NPAdharpay::class.java)
                                intent.putExtra("pagenm", "Home")
                                context.startActivity(intent)
                                (context as Activity).overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
                                (context as Activity).finish()
                            }
                        }
                    }
                }
            } else {
                val stmsg = jsonObject.getString("STMSG")
                apiHelper.showAlertDialog(context, stmsg, DrawableRes.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
