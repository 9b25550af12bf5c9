/*
 * Lists transaction records in a RecyclerView and prints a receipt for a row when its show button
 * is tapped. Binding copies fields of each ContactInfo into the row's views and shows the button
 * only for some statuses. The click goes to onDetailsClick, which checks the fee, adds it to the
 * amount and, by pageName, builds either the matm or the aeps receipt as HTML. That HTML is loaded
 * into an off-screen WebView held in the webView field, and when the page finishes, printWebView
 * sends it to the system print service.
 */
package app.aeps.report

import android.content.Context
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.ContactInfo
import app.payments.IdRes
import app.payments.LayoutRes
import app.payments.PromptStringRes
import com.nornenix.MainActivity
import java.util.ArrayList

/**
 * pageName is fixed for the adapter's life: "matm" selects the card-number row layout and the matm
 * receipt, and any other value gets the aeps receipt.
 */
class ReportAdapter(mData: ArrayList<ContactInfo>, context: Context, private val pageName: String) : RecyclerView.Adapter<ReportAdapter.TransactionHolder>() {

    /**
     * Used for string resources, for creating receipt WebViews and for the print service; the
     * shown code never sets it to null, and its uses go through !! or ?.
     */
    private var context: Context? = context

    init {
        MainActivity()
    }

    /**
     * The caller's list itself is kept, not a copy, so callers that change it must notify the
     * adapter before the next layout pass.
     */
    private val data: ArrayList<ContactInfo> = mData

    /**
     * Looks up every view once per inflated row, so binding only sets text and visibility; each id
     * must exist in npaeps_row, since a missing one puts null into a non-null property and throws.
     */
    class TransactionHolder(row:View) : RecyclerView.ViewHolder(row){

        val transactionId: TextView = itemView.findViewById(IdRes.txt_trnid)
        val type: TextView = itemView.findViewById(IdRes.txt_trntype)
        val date: TextView = itemView.findViewById(IdRes.txt_trndate)
        val member: TextView = itemView.findViewById(IdRes.txt_uid)
        val cardLabel : TextView = itemView.findViewById(IdRes.lbl_uid)
        val amount: TextView = itemView.findViewById(IdRes.txt_amt)
        val mobile: TextView = itemView.findViewById(IdRes.txt_mobno)
        val bankRef: TextView = itemView.findViewById(IdRes.txt_bankrefno)
        val bankName: TextView = itemView.findViewById(IdRes.txt_bankname)

        val description: TextView = itemView.findViewById(IdRes.txt_stdiscription)

        val balance : TextView = itemView.findViewById(IdRes.txt_abl)

        val bankDetailsRow : TableRow= itemView.findViewById(IdRes.trbankdetails)
        val showButton: Button = itemView.findViewById(IdRes.npbtn_show)
    }

    /**
     * Every field of the row comes from the record at position, so this mapping must agree with
     * the arguments onDetailsClick passes to the receipt builders.
     */
    override fun onBindViewHolder(holder: TransactionHolder, position: Int) {
        val info = data[position]

        // The ContactInfo fields carry transaction data under other names: state is the amount,
        // phone the transaction id, email the date, zip the mobile number, city the type and name
        // the status.
        holder.amount.text = info.state
        holder.transactionId.text = info.phone
        holder.date.text = info.email
        holder.mobile.text = info.zip
        holder.type.text = info.city
        holder.balance.text = info.status
        holder.member.text = info.address
        holder.bankRef.text = info.code
        holder.bankName.text = info.country

        holder.description.text = info.name

        // There is no else branch; because pageName cannot change, every row of one adapter takes
        // the same path, so recycled views never need the label restored.
        if (pageName == "matm") {
            holder.cardLabel.text = context!!.resources.getString(PromptStringRes.card_no)
            holder.bankDetailsRow.visibility = View.GONE
        }

        // The receipt can only be printed for these statuses
        if (info.name.equals("Success") || info.name.equals("Pending") || info.name.equals("Initiated")) {
            // Both branches set visibility because holders are recycled and would otherwise keep
            // the previous row's state; the match is case-sensitive, so "success" or a null status
            // hides the button.
            holder.showButton.visibility = View.VISIBLE
        }else {
            holder.showButton.visibility = View.GONE
        }

        // The listener is replaced on every bind so that it captures this row's record, not the
        // one the holder showed before.
        holder.showButton.setOnClickListener {
            onDetailsClick(info, this, it)
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself; the parent is
     * passed only so the row's layout params are resolved.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes.npaeps_row,parent,false)
        return TransactionHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Holds the receipt WebView from creation until its page has finished; a second tap before
     * then overwrites the field with the new view.
     */
    private var webView: WebView? = null

    /**
     * Wraps the rendered WebView in a print adapter and starts a job named "Document" with default
     * attributes; below KitKat neither guarded block runs and nothing is printed.
     */
    private fun printWebView(wview: WebView) {
        var printManager: PrintManager? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = context?.getSystemService(Context.PRINT_SERVICE) as PrintManager
        }

        var printAdapter: PrintDocumentAdapter? = null
        val version = Build.VERSION.SDK_INT
        // From Lollipop on the adapter carries the document name; on KitKat the older unnamed
        // form is used.
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = wview.createPrintDocumentAdapter("Document")
        } else {
            printAdapter = wview.createPrintDocumentAdapter()
        }

        val jobName = "Document"

        // The same KitKat check as above is what makes printManager non-null here; the !! relies
        // on both checks staying identical.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print(jobName, printAdapter!!,
                    PrintAttributes.Builder().build())
        }
    }

    /**
     * Writes each argument, as given, into a table row of a fixed layout: Member, Transaction ID,
     * Type, Date, Bank Name, Customer No, Aadhaar No, Bank Ref No, Available Balance (bln),
     * Status, Amount, fee and Total, each followed by a separator row.
     */
    private fun loadAepsReceipt(member: String, trnid: String, trntype: String, truncdate: String, bank_name: String,
                                mobileNo: String, aadhaar: String, bankrefno: String, status: String, amount: String, scharge: String, totalAmt: String, bln: String) {
        // The WebView is never attached to a window; the webView field holds it until the page
        // has finished and been printed.
        val webView = WebView(context!!)
        this.webView = webView
        // The client is set before loading so that onPageFinished fires for this page, and only
        // then does printing start.
        webView.webViewClient = object : WebViewClient() {
            // Print once the receipt has been rendered
            override fun onPageFinished(view: WebView, url: String) {
                printWebView(view)
                // Inside the anonymous client, this is the WebViewClient, so the outer adapter's
                // field is named explicitly; clearing it ends the adapter's hold on the printed
                // view.
                this@ReportAdapter.webView = null
            }

            // Returning false lets the WebView handle any navigation itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }

        val strHTML = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>AEPS</title><style type=\"text/css\">body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}" +
                ".auto-style2 {text-align: justify;}.auto-style4 {text-align: right;height: 2px;margin-top: 0px;}tr {border-bottom: 1px solid black;border-collapse: collapse;}\u200B" +
                ".newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif;}.newStyle2 {border-collapse: collapse;}</style></head><body ><table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\"><tr><td style=\"border-bottom: none\"><table ><tr><td class=\"auto-style2\">&nbsp;</td><td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\">" +
                "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/aeps_logo.png\" style=\"height:70px;width:auto;\" /></td></tr></table></td></tr><tr><td><table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">" +
                "<tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td><td class=\"auto-style2\">:</td><td id=\"txtMember\" colspan=\"1\">" + member + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">:</td><td id=\"txtTrnID\" colspan=\"1\">" + trnid + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">" + "Transaction Type" + "</td><td class=\"auto-style2\">:</td><td id=\"txtTrnType\">" + trntype + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td><td class=\"auto-style2\">:</td><td id=\"txtTrnDate\">" + truncdate + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Name</td><td class=\"auto-style2\">:</td><td id=\"txtBankName\" colspan=\"1\">" + bank_name + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td><td class=\"auto-style2\">:</td >" +
                "<td id=\"txtMobileNo\" colspan=\"1\">" + mobileNo + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Aadhaar No</td><td class=\"auto-style2\">:</td><td id=\"txtAadhaarNo\" colspan=\"1\">" + aadhaar + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">" + bankrefno + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Available Balance</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">" + bln + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Status</td><td class=\"auto-style2\">:</td><td id=\"txtStatus\">" + status + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td><td class=\"auto-style2\">:</td><td id=\"txtAmount\">" + amount + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td><td class=\"auto-style2\">:</td><td id=\"txtSCharge\">" + scharge+ "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTotalAmount\">" + totalAmt + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "</table></td></tr><tr><td style=\"text-align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">" + "Thanks for your Business !" + "</span> </font></td></tr></table></body></html>"

        // The page is loaded from this string with no base URL, no history URL and UTF-8 encoding.
        webView.loadDataWithBaseURL(null, strHTML, "text/HTML", "UTF-8", null)
    }

    /**
     * Builds the same receipt with the title MATM and a different logo file, without the Bank Name
     * and Available Balance rows, and shows the aadhaar argument under the label Card No.
     */
    private fun loadMatmReceipt(member: String, trnid: String, trntype: String, truncdate: String, bank_name: String,
                        mobileNo: String, aadhaar: String, bankrefno: String, status: String, amount: String, scharge: String, totalAmt: String) {
        val webView = WebView(context!!)
        // As in the aeps receipt, the field keeps the view until onPageFinished prints it and
        // clears the field.
        this.webView = webView
        webView.webViewClient = object : WebViewClient() {
            // Print once the receipt has been rendered
            override fun onPageFinished(view: WebView, url: String) {
                printWebView(view)
                // Clears the outer adapter's field, not a property of the client.
                this@ReportAdapter.webView = null
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }

        // Apart from the rows listed above, the markup and styles match the aeps receipt.
        val strHTML = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>MATM</title><style type=\"text/css\">body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}" +
                ".auto-style2 {text-align: justify;}.auto-style4 {text-align: right;height: 2px;margin-top: 0px;}tr {border-bottom: 1px solid black;border-collapse: collapse;}\u200B" +
                ".newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif;}.newStyle2 {border-collapse: collapse;}</style></head><body ><table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\"><tr><td style=\"border-bottom: none\"><table ><tr><td class=\"auto-style2\">&nbsp;</td><td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\">" +
                "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/AEPS_Logo.png\" style=\"height:70px;width:auto;\" /></td></tr></table></td></tr><tr><td><table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">" +
                "<tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td><td class=\"auto-style2\">:</td><td id=\"txtMember\" colspan=\"1\">" + member + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">:</td><td id=\"txtTrnID\" colspan=\"1\">" + trnid + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">" + "Transaction Type" + "</td><td class=\"auto-style2\">:</td><td id=\"txtTrnType\">" + trntype + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td><td class=\"auto-style2\">:</td><td id=\"txtTrnDate\">" + truncdate + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td><td class=\"auto-style2\">:</td >" +
                "<td id=\"txtMobileNo\" colspan=\"1\">" + mobileNo + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Card No</td><td class=\"auto-style2\">:</td><td id=\"txtAadhaarNo\" colspan=\"1\">" + aadhaar + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">" + bankrefno + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Status</td><td class=\"auto-style2\">:</td><td id=\"txtStatus\">" + status + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td><td class=\"auto-style2\">:</td><td id=\"txtAmount\">" + amount + "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td><td class=\"auto-style2\">:</td><td id=\"txtSCharge\">" + scharge+ "</td></tr>" +

                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td><td class=\"auto-style2\">:</td>" +
                "<td id=\"txtTotalAmount\">" + totalAmt + "</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +

                "</table></td></tr><tr><td style=\"text-align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">" + "Thanks for your Business !" + "</span> </font></td></tr></table></body></html>"

        // Loading starts here; printing happens later, on the WebView's callback.
        webView.loadDataWithBaseURL(null, strHTML, "text/HTML", "UTF-8", null)
    }

    companion object {
        /**
         * A companion function, so it takes the adapter explicitly and calls its private receipt
         * builders. For example, label "10" and state "250" give the total 10.0 + 250.0, printed
         * as "260.0", which is Double's toString form.
         */
        fun onDetailsClick(info: ContactInfo, adapter: ReportAdapter, view: View) {
            // A null label throws here; an empty label returns without doing anything.
            if (info.label!!.isNotEmpty()) {
                val txt = info.label!!
                // The regex admits a whole or decimal number, such as "10" or "2.5"; anything
                // else falls through and nothing is printed, with no message.
                if (RegexUtil.matches(txt,"^[0-9]+(\\.[0-9]+)?$")){
                    // Total is the convenience fee plus the transaction amount
                    val txtAmt = info.label!!.toDouble()
                    // The amount in state is parsed without a pattern check, so a non-numeric
                    // amount throws NumberFormatException, and a null one throws at !!.
                    val mainBal = info.state!!.toDouble()
                    val ttlAmt = (txtAmt + mainBal).toString()

                    // Arguments go in this order: note as member, phone as transaction id, city as
                    // type, email as date, country as bank, zip as mobile, address as aadhaar or
                    // card, code as bank reference, name as status, state as amount, label as fee,
                    // then the total; the aeps call also passes status as the balance.
                    if (adapter.pageName == "matm") {
                        adapter.loadMatmReceipt(info.note!!, info.phone!!, info.city!!, info.email!!, info.country!!, info.zip!!, info.address!!, info.code!!, info.name!!, info.state!!, info.label!!, ttlAmt)
                    } else {
                        adapter.loadAepsReceipt(info.note!!, info.phone!!, info.city!!, info.email!!, info.country!!, info.zip!!,
                                info.address!!, info.code!!, info.name!!, info.state!!, info.label!!, ttlAmt, info.status!!)
                    }
                }
            }
        }
    }
}
