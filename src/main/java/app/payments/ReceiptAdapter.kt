/*
 * Binds Listing records into RecyclerView rows of transaction details and lets a row print a
 * payment receipt. onCreateViewHolder inflates each row, and ReceiptViewHolder finds its views
 * once. onBindViewHolder copies Listing fields into those views and shows the row's button only
 * for entries marked as successful. Tapping the button passes six fields to loadReceiptHtml, which
 * builds an HTML receipt in an off-screen WebView. When that page finishes loading, doPrint hands
 * it to PrintManager, and the webView field holds the pending WebView between those two steps.
 */
package app.payments

import android.content.Context
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.Listing
import com.nornenix.MainActivity
import java.util.ArrayList

class ReceiptAdapter(mData: ArrayList<Listing>, context: Context) : RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder>() {

    /**
     * Looks up all twelve views once per inflated row, so binding only has to set text. Each id
     * must exist in the row layout with a matching view type, or its cast throws while the holder
     * is built.
     */
    class ReceiptViewHolder(row: View) : RecyclerView.ViewHolder(row){

        var txnId: TextView = row.findViewById<View>(IdRes.nps_tranid) as TextView
        var txnDate: TextView = row.findViewById<View>(IdRes.nps_trndate) as TextView
        var amount: TextView = row.findViewById<View>(IdRes.nps_trn_amount) as TextView
        var custNo : TextView = row.findViewById<View>(IdRes.nps_tcusno) as TextView
        var status: TextView = row.findViewById<View>(IdRes.nps_trnstatus) as TextView
        var statusMessage : TextView = row.findViewById<View>(IdRes.nps_trnstmsg) as TextView
        var serviceName : TextView = row.findViewById<View>(IdRes.nps_trnsername) as TextView
        var serviceType : TextView = row.findViewById<View>(IdRes.nps_tsertype) as TextView
        var providerId : TextView = row.findViewById<View>(IdRes.nps_tproid) as TextView
        var serviceId : TextView = row.findViewById<View>(IdRes.nps_tserid) as TextView
        var operatorId : TextView = row.findViewById<View>(IdRes.nps_toprid) as TextView
        var showButton: Button = row.findViewById<View>(IdRes.nps_btn_show) as Button
        
    }
    
    /**
     * Nullable only by declaration, since init always assigns the constructor argument.
     * loadReceiptHtml asserts it with !!, while doPrint reads it with a safe call.
     */
    private var context : Context?
    private val items : ArrayList<Listing>

    /**
     * Keeps the caller's list by reference, so later changes to it show up in the next count and
     * bind.
     */
    init {
        this.context = context
        this.items = mData;
        MainActivity()        
    }
    /**
     * Each view takes a Listing field with a different name: image goes to amount, lang to txnId
     * and startTime to status. The click handler below repeats part of this pairing, so the two
     * places must change together.
     */
    override fun onBindViewHolder(holder: ReceiptViewHolder, position: Int) {
        val item = items[position]
        
        holder.amount.text = item.image
        holder.txnId.text = item.lang
        holder.txnDate.text = item.region
        holder.custNo.text = item.price
        holder.status.text = item.startTime
        holder.statusMessage.text = item.endTime
        holder.serviceId.text = item.title
        holder.providerId.text = item.currency
        holder.serviceName.text = item.subtitle
        holder.serviceType.text = item.date
        holder.operatorId.text = item.summary
        // The test is on startTime, the value shown in the status view, and it is case-sensitive.
        // "Payment Success" shows the button, while "SUCCESS" or "Failed" hide it. The else branch
        // is needed because a recycled holder keeps the previous row's visibility, and GONE also
        // removes the button's space.
        if(item.startTime.contains("Success"))
            holder.showButton.visibility = View.VISIBLE
        else
            holder.showButton.setVisibility(View.GONE)

        // The listener is replaced on every bind and captures this row's item, so a recycled
        // holder prints its current row's data.
        holder.showButton.setOnClickListener {

            // Each !! throws NullPointerException on tap if that field is null. The receipt's
            // status comes from endTime, the statusMessage value, not from startTime.
            val trnAmount = item.image!!
            val trnId = item.lang!!
            val status = item.endTime!!
            val trnDate= item.region!!
            val custNo= item.price!!
            val serviceName= item.subtitle!!

            loadReceiptHtml(trnAmount,trnId,status,trnDate,custNo,serviceName)

        }
        
    }

    /**
     * Keeps a reference to the off-screen WebView from creation until its page finishes, so it is
     * not dropped mid-load. Each tap replaces it with a new instance.
     */
    private var webView : WebView? = null

    // Sends the loaded receipt page to the system print service
    private fun doPrint(it: WebView) {
        // Stays null below KitKat, where the print service is not requested, so nothing is printed
        // there.
        var mgr: PrintManager? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mgr = context?.getSystemService(Context.PRINT_SERVICE) as PrintManager
        }
        val printAdapter : PrintDocumentAdapter?
        printAdapter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the adapter takes a document name; on KitKat the deprecated overload
            // without arguments is used, hence the suppression.
            it.createPrintDocumentAdapter("Document")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            @Suppress("DEPRECATION") it.createPrintDocumentAdapter()
        } else {
            // No print adapter exists before KitKat, and the final version check skips printing in
            // that case.
            null
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both !! assume the earlier checks succeeded. This line runs from KitKat on, where
            // both mgr and printAdapter are set.
            mgr!!.print("Document", printAdapter!!, PrintAttributes.Builder().build())
        }
    }

    // Renders the receipt off-screen and prints it once the page has loaded
    private fun loadReceiptHtml(trnAmount: String, trnId: String, status: String, trnDate: String, custNo: String, serviceName: String){
        // Throws if context is null. The WebView is never attached to a layout, so it renders only
        // for printing.
        webView = WebView(context!!).apply {
            // The client is installed inside apply, before loadDataWithBaseURL runs, so
            // onPageFinished cannot be missed.
            webViewClient = object : WebViewClient() {
                // Runs once the HTML below has loaded, so printing waits for a complete page;
                // clearing the field afterwards releases the view.
                override fun onPageFinished(view: WebView, url: String) {
                    doPrint(view)
                    webView = null
                }
                // Returning false lets the WebView handle any navigation itself instead of handing
                // it to another app.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    return false
                }
            }
        }
        // Every inserted value goes through TextUtils.htmlEncode first. For example, a customer
        // number A<B&C becomes A&lt;B&amp;C in the source and prints as typed instead of turning
        // into markup. The print-only @page rule sets zero margins for the printed sheet.
        webView!!.loadDataWithBaseURL(null, "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
                "        @page {\n" +
                "            size: auto; /* auto is the initial value */\n" +
                "            margin: 0mm; /* this affects the margin in the printer settings */\n" +
                "        }\n" +
                "\n" +
                "        html {\n" +
                "            background-color: #FFFFFF;\n" +
                "            margin: 0px; /* this affects the margin on the html before sending to printer */\n" +
                "        }\n" +
                "    </style>\n" +
                "    <style type=\"text/css\">\n" +
                "        .auto-style2 {\n" +
                "            text-align: justify;\n" +
                "        }\n" +
                "\n" +
                "        .auto-style4 {\n" +
                "            text-align: right;\n" +
                "            height: 2px;\n" +
                "            margin-top: 0px;\n" +
                "        }\n" +
                "\n" +
                "        tr {\n" +
                "            border-bottom: 1px solid black;\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "\n" +
                "        \u200b.newStyle1 {\n" +
                "            font-family: Georgia, \"Times New Roman\", Times, serif;\n" +
                "        }\n" +
                "\n" +
                "        .newStyle2 {\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body onload=\"gotoHtml()\">\n" +
                "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <div style=\"height: 15px; width:100%;\">\n" +
                "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                "                    </h4>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn No.</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 12px;\">"+TextUtils.htmlEncode(trnId)+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTxDate\" style=\"font-size: 12px;\">"+TextUtils.htmlEncode(trnDate)+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Service</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtSN\" style=\"font-size: 12px;\">"+TextUtils.htmlEncode(serviceName)+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Cust ID/No </td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 12px;\">"+TextUtils.htmlEncode(custNo)+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 12px;\">"+TextUtils.htmlEncode(status)+"</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">"+TextUtils.htmlEncode(trnAmount)+"</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>", "text/HTML", "UTF-8", null);

    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. viewType is
     * not used, since every row shares one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(LayoutRes.serlistrpt_npcustom_row,parent,false)
        return ReceiptViewHolder(view)
    }

    /**
     * Read from items on each call, so the row count follows the shared list.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
