/*
 * Shows a list of transactions and lets the user print a receipt or raise a complaint for each
 * one. onBindViewHolder fills each row from a Listing. Its button opens a fee dialog, whose
 * download request passes the server's reply through parseReceipt and loadReceiptHtml; the
 * off-screen page then goes to printDocument. Its image opens a complaint dialog that loads
 * descriptions, then registers a complaint or checks one's status, each through
 * activity.sendSoapRequest with a JSON callback. The complaint dialog's views and description list
 * sit in adapter fields shared by every row, so the callbacks always act on the dialog opened
 * last.
 */
package app.payments

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.json.JsonHandler
import app.model2.Listing
import com.nornenix.MainActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * dataList is read by position in onBindViewHolder and getItemCount, so its size must match what
 * the RecyclerView was last told about; context is used for dialogs, inflation, strings and system
 * services.
 */
class TransactionAdapter(private val dataList: ArrayList<Listing>, val context: Context
) : RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>() {
    /**
     * A MainActivity created here through its constructor, not one passed in; every alert,
     * progress dismissal and SOAP request in this adapter goes through this one instance.
     */
    val activity: MainActivity = MainActivity()
    /**
     * Holds the receipt WebView from loadReceiptHtml until onPageFinished clears it; a second
     * receipt started before the first finishes overwrites it.
     */
    private var webView: WebView? = null
    /**
     * The complaint dialog; each showComplaintDialog call replaces it, and the reply callbacks
     * dismiss whatever dialog the field holds when the reply arrives.
     */
    var dialog: Dialog? = null
    /**
     * These input fields are assigned in showComplaintDialog and cleared by the radio buttons and
     * by successful replies, so they are null until the first complaint dialog opens.
     */
    var trnRefIdInput: EditText? = null
    var detailsInput: EditText? = null
    /**
     * Filled by loadComplaintDescriptions; spinner positions index into it because the spinner's
     * adapter is built from this same list.
     */
    var descItems: ArrayList<OperatorSelection>? = null
    var complaintIdInput: EditText? = null
    var spinnerAdapter: DescriptionAdapter? = null
    var descSpinner: Spinner? = null


/**
 * Gets the print service and a document adapter for the loaded page and starts a print job; below
 * KitKat all three version checks fail and nothing happens.
 */
private fun printDocument(pageView: WebView) {
    var pm: PrintManager? = null
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
        pm = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
    }

    var adapter: PrintDocumentAdapter? = null
    // From Lollipop the adapter gets the job name "Document"; the else branch covers KitKat only.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        adapter = pageView.createPrintDocumentAdapter("Document")
    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
        adapter = pageView.createPrintDocumentAdapter()
    }

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
        // Both !! operators require the two earlier checks to have set their values. On API 19 and
        // 20 the adapter comes from the overload without a job name.
        pm!!.print("Document", adapter!!, PrintAttributes.Builder().build())
    }
}

/**
 * Builds the complaint dialog, stores its inputs in fields for the callbacks, starts loading
 * descriptions and shows it; the description reply may arrive after the dialog is visible, so the
 * spinner can start empty.
 */
private fun showComplaintDialog(context: Context, trnId: String) {

    // Reassigning the field means the close button and any later reply act on this dialog, not on
    // one opened before.
    dialog = Dialog(context)
    dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // The back key does not close it; only the close image or a successful register or status
    // reply dismisses it.
    dialog!!.setCancelable(false)
    dialog!!.setContentView(R.layout.np_utlity_reciept_dialog)

    val layoutRegister = dialog!!.findViewById(R.id.layout_register) as LinearLayout
    val registerRadio = dialog!!.findViewById(R.id.register_rb) as RadioButton
    val complaintRadio = dialog!!.findViewById(R.id.complaint_rb) as RadioButton
    trnRefIdInput = dialog!!.findViewById(R.id.et_tranrefid) as EditText
    descSpinner = dialog!!.findViewById(R.id.spiiner_desc) as Spinner
    detailsInput = dialog!!.findViewById(R.id.et_details) as EditText
    val btnRegister = dialog!!.findViewById(R.id.btn_register) as Button
    val imgClose = dialog!!.findViewById(R.id.img_close) as ImageView
    val layoutComplaint = dialog!!.findViewById(R.id.layout_complaintrack) as LinearLayout
    complaintIdInput = dialog!!.findViewById(R.id.et_complaintid) as EditText
    val btnCheckStatus = dialog!!.findViewById(R.id.btn_checkstatus) as Button

    // Asynchronous: until the reply fills descItems, the register button returns without sending
    // anything.
    loadComplaintDescriptions(descSpinner!!)

    // Besides closing the dialog this dismisses a progress dialog on the adapter's MainActivity
    // instance.
    imgClose.setOnClickListener {
        activity.dismissProgressDialog()
        dialog!!.dismiss()
    }

    // Switching to register mode hides the tracking section and clears the complaint id, so no old
    // id stays behind.
    registerRadio.setOnClickListener {
        layoutRegister.visibility = View.VISIBLE
        layoutComplaint.visibility = View.GONE
        registerRadio.isChecked = true
        complaintRadio.isChecked = false
        complaintIdInput!!.setText("")
    }

    // Switching to tracking mode clears both register inputs and resets the spinner to its first
    // entry.
    complaintRadio.setOnClickListener {
        layoutRegister.visibility = View.GONE
        layoutComplaint.visibility = View.VISIBLE
        registerRadio.isChecked = false
        complaintRadio.isChecked = true
        trnRefIdInput!!.setText("")
        detailsInput!!.setText("")
        descSpinner!!.setSelection(0)
    }

    // Checks run in order: an empty reference stops first, then empty details; only the first
    // empty field gets the alert and focus.
    btnRegister.setOnClickListener {

        if (trnRefIdInput!!.text.toString().isEmpty()) {
            activity.showAlertDialog(context, context.getString(R.string.plsentertrnrefid), R.drawable.nperror)
            trnRefIdInput!!.requestFocus()
        } else {
            if (detailsInput!!.text.toString().isEmpty()) {
                activity.showAlertDialog(context, context.getString(R.string.plsenterdesc), R.drawable.nperror)
                detailsInput!!.requestFocus()
            } else {
                // The selected entry's operatorLabel, which loadComplaintDescriptions fills from
                // the "ID" key. If descItems is still null, or the position is out of range (for
                // example -1 on an empty spinner), the click ends silently with no alert.
                val desc = descItems?.getOrNull(descSpinner!!.selectedItemPosition)?.operatorLabel ?: return@setOnClickListener
                val trnRefId = trnRefIdInput!!.text.toString()
                val details = detailsInput!!.text.toString()
                // trnId is the row's transaction id captured when the dialog opened, not anything
                // typed here.
                registerComplaint(trnId, trnRefId, details, desc)
            }
        }
    }

    // Only an empty complaint id is rejected; any other text is sent as is.
    btnCheckStatus.setOnClickListener {
        if (complaintIdInput!!.text.toString().isEmpty())
        {
            activity.showAlertDialog(context, context.getString(R.string.plsentercomplid), R.drawable.nperror)
            complaintIdInput!!.requestFocus()
        } else {
            val complaintId = complaintIdInput!!.text.toString()
            checkComplaintStatus(complaintId)
        }
    }
    dialog!!.show()
}

/**
 * Sends the complaint id inside the request text and shows the reply; the dialog stays open unless
 * STCODE is 0.
 */
private fun checkComplaintStatus(complaintId: String) {
    val xmlRequest = "<REQTYPE>NPWAUBCS</REQTYPE><CMPID>$complaintId</CMPID>"

    activity.sendSoapRequest(
        xmlRequest,
        "NPWA_UBComplaintStatusBA",
        "AppService.asmx",
        context,
        object : JsonHandler {
            override fun handle(json: JSONObject) {
                try {
                    // A missing or non-numeric STCODE throws JSONException, which ends in the
                    // catch below with no message to the user.
                    if (json.getInt("STCODE") == 0) {
                        val msgType: Any = json.get("STMSG")
                        var message = ""
                        var complaintId = ""
                        var complaintAssigned = ""

                        // STMSG may come as an array or a single object; in the array case each
                        // pass overwrites the three values, so with two entries only the second
                        // one's MSG, CMPID and CASS are shown, and an empty array leaves all three
                        // blank.
                        if (msgType is JSONArray) {
                            val msgArray = json.getJSONArray("STMSG")
                            val length = msgArray.length()

                            for (i in 0 until length) {
                                val item = msgArray.getJSONObject(i)
                                message = item.getString("MSG")
                                complaintId = item.getString("CMPID")
                                complaintAssigned = item.getString("CASS")
                            }

                        } else if (msgType is JSONObject) {
                            val item = json.getJSONObject("STMSG")
                            message = item.getString("MSG")
                            complaintId = item.getString("CMPID")
                            complaintAssigned = item.getString("CASS")
                        }

                        // For example MSG "Registered", CMPID "C12", CASS "Team A" give three
                        // lines: the message, "Complaint Id : C12" and "Complaint Assigned : Team
                        // A".
                        val msg = "$message\nComplaint Id : $complaintId\nComplaint Assigned : $complaintAssigned"
                        activity.showAlertDialog(context, msg, R.drawable.npsuccess)
                        // On success the id field is cleared before the dialog closes, so
                        // reopening the same dialog would start empty.
                        complaintIdInput!!.setText("")
                        dialog!!.dismiss()

                    } else {
                        // A non-zero STCODE means STMSG is read as text and shown as an error; a
                        // non-string STMSG is turned into text by getString.
                        val msg = json.getString("STMSG")
                        activity.showAlertDialog(context, msg, R.drawable.nperror)
                    }

                } catch (e: JSONException) {
                    // Malformed replies are only logged; the user gets no alert and the dialog
                    // stays as it was.
                    e.printStackTrace()
                }
            }
        }
    )
}

/**
 * Sends the row's transaction id with the typed reference, details and selected description label,
 * then parses the reply exactly as checkComplaintStatus does.
 */
private fun registerComplaint(trnId: String, trnRefId: String, details: String, desc: String) {

    // TNO is the transaction id of the row; the other three values are inserted exactly as given.
    val xmlRequest =
        "<REQTYPE>NPWAUBRC</REQTYPE><TNO>" + trnId + "</TNO><REFNO>" + trnRefId + "</REFNO><DESC>" + details + "</DESC><SREAS>" + desc + "</SREAS>"

    activity.sendSoapRequest(
        xmlRequest,
        "NPWA_UBRegComplaintBA",
        "AppService.asmx",
        context,
        object : JsonHandler {
            override fun handle(json: JSONObject) {
                try {
                    if (json.getInt("STCODE") == 0) {
                        val msgType: Any = json.get("STMSG")
                        var message = ""
                        var complaintId = ""
                        var complaintAssigned = ""

                        if (msgType is JSONArray) {
                            val msgArray = json.getJSONArray("STMSG")
                            val length = msgArray.length()

                            for (i in 0 until length) {
                                val item = msgArray.getJSONObject(i)
                                message = item.getString("MSG")
                                complaintId = item.getString("CMPID")
                                complaintAssigned = item.getString("CASS")
                            }

                        } else if (msgType is JSONObject) {
                            val item = json.getJSONObject("STMSG")
                            message = item.getString("MSG")
                            complaintId = item.getString("CMPID")
                            complaintAssigned = item.getString("CASS")
                        }

                        val msg = "$message\nComplaint Id : $complaintId\nComplaint Assigned : $complaintAssigned"
                        activity.showAlertDialog(context, msg, R.drawable.npsuccess)
                        // The input fields are cleared after dismiss; they still refer to this
                        // dialog's views, so the clearing works on a closed dialog.
                        dialog!!.dismiss()
                        trnRefIdInput!!.setText("")
                        detailsInput!!.setText("")
                        descSpinner!!.setSelection(0)

                    } else {
                        // On failure the inputs are kept, so the user can correct them and press
                        // register again.
                        val msg = json.getString("STMSG")
                        activity.showAlertDialog(context, msg, R.drawable.nperror)
                    }
                }
                catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    )
}

/**
 * Requests the complaint descriptions and loads them into the spinner passed in, which
 * showComplaintDialog also stores in descSpinner.
 */
private fun loadComplaintDescriptions(spinner: Spinner) {
    val xmlRequest = "<REQTYPE>NPWAUBGCD</REQTYPE>"

    activity.sendSoapRequest(xmlRequest,"NPWA_UBGetComplaintDespBA", "AppService.asmx", context, object : JsonHandler {
            override fun handle(json: JSONObject) {
                try {
                    if (json.getInt("STCODE") == 0) {
                        // Each successful reply starts a new list, so reopening the dialog never
                        // adds entries twice.
                        descItems = ArrayList()
                        val jsonArray = json.getJSONArray("STMSG")
                        val length = jsonArray.length()

                        for (i in 0 until length) {
                            val item = jsonArray.getJSONObject(i)
                            val desc = OperatorSelection()
                            // "NM" goes to operatorCode and "ID" to operatorLabel; the register
                            // button sends operatorLabel, so it sends the "ID" value.
                            desc.operatorCode = item.getString("NM")
                            desc.operatorLabel = item.getString("ID")
                            descItems!!.add(desc)

                            // The spinner adapter is rebuilt on every pass over the loop; with
                            // three entries three adapters are made and the last, holding all
                            // three, stays. An empty array sets no adapter and leaves descItems
                            // empty, so registering then returns silently.
                            if (descItems != null) {
                                spinnerAdapter = DescriptionAdapter(context, R.layout.np_listview_raw, descItems!!)
                                spinner.adapter = spinnerAdapter
                            }
                        }

                    } else {
                        // On failure descItems keeps its earlier value, which may be null or a
                        // list from an older dialog.
                        val msg = json.getString("STMSG")
                        activity.showAlertDialog(context, msg, R.drawable.nperror)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    )
}

/**
 * Builds the receipt page from the parsed reply, the typed fee, the computed total and two Listing
 * fields, then loads it into a new WebView that is never shown; loading is asynchronous and
 * printing starts in onPageFinished.
 */
private fun loadReceiptHtml(
    listing: Listing,
    totalAmount: String,
    firmName: String,
    trnDate: String,
    billerId: String,
    trnId: String,
    trnMode: String,
    customerName: String,
    billPeriod: String,
    billNo: String,
    billDate: String,
    dueDate: String,
    convenienceFee: String,
    billerName: String,
    initChannel: String,
    approvalNo: String,
    trnStatus: String,
    refMobile: String) {
    // Off-screen view; the receipt is printed as soon as the page has loaded
    val receiptView = WebView(context)
    webView = receiptView
    // The client is set before the page loads so onPageFinished is sure to be received for this
    // load.
    receiptView.webViewClient = object : WebViewClient() {
    // Returning false lets the WebView load any navigation itself instead of handing it to another
    // app.
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
        // The view passed in is receiptView, which is never attached to a window. It stays
        // reachable through the webView field until printing has started.
        printDocument(view)
        webView = null
    }
}

// Customer No comes from listing.price and Bill Amount from listing.image, the same fields the row
// shows as customer number and amount; every other row comes from a parameter. Values are
// concatenated as they are, so any markup characters in them become part of the page.
val html = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\">\n" +
        " body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n }\n" +
        ".auto-style2 { text-align: justify; }\n" +
        ".auto-style4 {text-align: right;height: 2px;margin-top: 0px; }\n" +
        "tr { border-bottom: 1px solid black;border-collapse: collapse; }\n" +
        "\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n}\n" +
        ".newStyle2 {\n" +
        "border-collapse: collapse;\n" +
        " }\n" +
        "</style><script type=\"text/javascript\"></script>\n" +
        "</head>\n" +
        "<body onload=\"gotoHtml()\">\n" +
        "<table style=\"width: 400px; margin: 0px auto auto auto; border: none; height: 100px;\">\n" +
        "<tr>\n" +
        "<td style=\"border-bottom: none\">\n" +
        "<table style=\"border-bottom: none;width:100%;\">\n" +
        "<tr>\n" +
        "<td class=\"auto-style2\">&nbsp;</td>\n" +
        "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:right;\">\n" +
        "<img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/bbps.png\" style=\"width:100px; height:34px;\" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "</table>\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td>\n" +
        "<table style=\"width: 100%; padding: 2px 2px 2px 2px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Firm Name</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtfirmname \"  style=\"font-family:7px;\">" + firmName + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px\" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Biller Name</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtBillerName\" style=\"font-family:7px;\">" + billerName + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px\" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Biller ID</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtBillerId \" style=\"font-family:7px;\">" + billerId + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer No</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtcusmob\" style=\"font-family:7px;\">" + listing.price + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction ID</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txttrnId \" style=\"font-family:7px;\">" + trnId + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Customer Name</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" trCustName \" style=\"font-family:7px;\">" + customerName + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Mobile Number</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtMobileNo \" style=\"font-family:7px;\">" + refMobile + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<tr id=\" trBillDate \">\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Date</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtBillDate \" style=\"font-family:7px;\">" + billDate + "</td>\n" +
        "</tr>\n" +
        "<tr id=\" lineBillperiod \">\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr id=\" trBillPeriod \">\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Period</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtBillPeriod \" style=\"font-family:7px;\">" + billPeriod + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Number</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtBillNo \" style=\"font-family:7px;\">" + billNo + "</td>\n" +
        "</tr>\n" +
        "<tr id=\" tdDD \">\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr id=\" trDueDate \">\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Due Date</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtDueDate \"style=\"font-family:7px;\">" + dueDate + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Bill Amount</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtBillAmount \"style=\"font-family:7px;\">" + listing.image + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Customer Convenience Fees</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtSCharge \"style=\"font-family:7px;\">" + convenienceFee + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Total amount</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtTotalAmount \" style=\"font-family:7px;\">" + totalAmount + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Transaction Date And Time</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtTrnDate \" style=\"font-family:7px;\">" + trnDate + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Initiating Channel</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtInitChannel \" style=\"font-family:7px;\">" + initChannel + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2 \" colspan=\"1\" style=\"font-family:7px;\">Payment Mode</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\"txtTrnMode\" style=\"font-family:7px;\">" + trnMode + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "</td>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\"height : - 6 px \" />\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Transaction Status</td>\n" +
        "<td class=\"auto -style2\">:</td>\n" +
        "<td id=\" txtStatus\" style=\"font-family:7px;\">" + trnStatus + "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td colspan=\"4\">\n" +
        "<hr style=\" height : - 6 px\"/>\n" +
        "</td>\n" +
        "</tr>\n" +
        "<tr>\n" +
        "<td class=\" newStyle2\" colspan=\"1\" style=\"font-family:7px;\">Approval Number</td>\n" +
        "<td class=\" auto -style2\">:</td>\n" +
        "<td id=\" txtApprovalNo \" style=\"font-family:7px;\">" + approvalNo + "</td>\n" +
        "</tr>\n" +
        "</table>\n" +
        "</td>\n" +
        "</tr>\n" +
        "        </tr>\n" +
        "<td style=\" text -align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> </font></td>\n" +
        "        </tr>\n" +
        "    </table>\n" +
        "</body>\n" +
        "</html>"
receiptView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null)
}

/**
 * Shows the row's details and reads an optional fee; the download button fetches the receipt data.
 * The dialog is a local value, so it never replaces the complaint dialog field.
 */
private fun showTrnChargeDialog(context: Context, listing: Listing) {

    val dialog = Dialog(context, R.style.NPDialogAnimation)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setCancelable(false)
    dialog.setContentView(R.layout.np_trncharge)

    val tranid = dialog.findViewById(R.id.txttrnid) as TextView
    val sername = dialog.findViewById(R.id.txtsername) as TextView
    val customerid = dialog.findViewById(R.id.txtcid) as TextView
    val trndate = dialog.findViewById(R.id.txttrndate) as TextView
    val status = dialog.findViewById(R.id.txtstatus) as TextView
    val amt = dialog.findViewById(R.id.txtamt) as TextView
    val et_amt = dialog.findViewById(R.id.et_amt) as EditText
    val downlaod_btn = dialog.findViewById(R.id.downlaod_btn) as Button
    val cancle_btn = dialog.findViewById(R.id.cancle_btn) as Button

    // listing.endTime is shown as the status here, while onBindViewHolder puts listing.startTime
    // in the row's status text.
    amt.setText(listing.image)
    sername.setText(listing.subtitle)
    tranid.setText(listing.lang)
    customerid.setText(listing.price)
    trndate.setText(listing.region)
    status.setText(listing.endTime)

    downlaod_btn.setOnClickListener {

        // Read on each click, so the fee typed just before pressing download is used.
        var fee = et_amt.text.toString()
        val totalAmount: String
        if (fee != "") {
            totalAmount = (listing.image!!.toDouble() + fee.toDouble()).toString()
        } else {
            totalAmount = listing.image!!
            fee = "0"
        }

        // listing.lang is the same value the row shows as its transaction id.
        val xmlRequest = "<REQTYPE>NPWAUBTRD</REQTYPE><TNO>${listing.lang}</TNO>"

        activity.sendSoapRequest(
            xmlRequest,
            "NPWA_UBTrnRecData", "AppService.asmx",
            context,
            object : JsonHandler {
                override fun handle(json: JSONObject) {
                    // The default handling runs first, then parseReceipt gets the total and fee
                    // worked out at the moment of the click.
                    JsonHandler.HandlerDefaults.handle(this, json)
                    parseReceipt(json, listing, totalAmount, fee)
                }
            })
    }
    // Cancel only closes the dialog; the receipt callback does not check whether this dialog is
    // still showing.
    cancle_btn.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * Copies the listing's fields into the row and sets both listeners again on every bind, so a
 * recycled holder always opens dialogs for its current listing.
 */
override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {

    val listing = dataList[position]
    holder.amountText.text = listing.image
    holder.tranIdText.text = listing.lang
    holder.trnDateText.text = listing.region
    holder.customerNoText.text = listing.price
    holder.statusText.text = listing.startTime
    holder.messageText.text = listing.endTime
    holder.serviceIdText.text = listing.title
    holder.providerIdText.text = listing.currency
    holder.serviceNameText.text = listing.subtitle
    holder.serviceTypeText.text = listing.date
    holder.operatorIdText.text = listing.summary

    // Case-sensitive prefix test: "Success" and "Successful" show the button, "success" or
    // "Failed" hide it.
    if (listing.startTime.startsWith("Success")) {
        holder.showButton.visibility = View.VISIBLE
    } else {
        holder.showButton.visibility = View.GONE
    }
    holder.showButton.setOnClickListener {
        showTrnChargeDialog(context, listing)
    }

    holder.confirmImage.setOnClickListener {
        // Reads the id back from the text view, which was set from listing.lang above, so it is
        // the same value at click time.
        val trnId = holder.tranIdText.text.toString()
        showComplaintDialog(context, trnId)
    }
}

/**
 * Read by the RecyclerView to know how many positions it may bind.
 */
override fun getItemCount(): Int {
    return dataList.size
}

override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
    //inflating and returning our view holder
    val inflater = LayoutInflater.from(context)
    // attachToRoot is false because the RecyclerView attaches the row itself.
    val view = inflater.inflate(R.layout.serlistrpt_npcustom_row, parent, false)
    return TransactionViewHolder(view)
}

/**
 * Expects STMSG to be one object holding all fifteen keys read below; any missing key throws
 * JSONException, which is only logged, so no receipt is built or printed.
 */
private fun parseReceipt(json: JSONObject, listing: Listing, totalAmount: String, convenienceFee: String) {
    try {
        if (json.getInt("STCODE") == 0) {
            val dataObject = json.getJSONObject("STMSG")

            val firmName = dataObject.getString("FRNM")
            val trnDate = dataObject.getString("TRDT")
            val billerName = dataObject.getString("BLNM")
            val biller = dataObject.getString("BLID")
            // The receipt's Transaction ID row uses TRID from the reply, not listing.lang.
            val trnId = dataObject.getString("TRID")
            val trnMode = dataObject.getString("TRMD")
            val customerName = dataObject.getString("CSNM")
            val billPeriod = dataObject.getString("BLPR")
            val billNo = dataObject.getString("BLNO")
            val billDate = dataObject.getString("BLDT")
            val dueDate = dataObject.getString("DUDT")
            val initChannel = dataObject.getString("INCH")
            val approvalNo = dataObject.getString("APNO")
            val trnStatus = dataObject.getString("TRST")
            val refMobile = dataObject.getString("RFMN")

            // Arguments bind by position: each value fills the loadReceiptHtml parameter of the
            // same name (biller fills billerId), so reordering either list changes which value
            // lands in which receipt row.
            loadReceiptHtml(listing, totalAmount, firmName, trnDate, biller, trnId, trnMode, customerName,
                              billPeriod, billNo, billDate, dueDate, convenienceFee, billerName, initChannel,
                              approvalNo, trnStatus, refMobile)

        } else {
            // A non-zero STCODE shows STMSG as an error and nothing is printed.
            val msg = json.getString("STMSG")
            activity.showAlertDialog(context, msg, R.drawable.nperror)
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}

/**
 * Looks up the row's views once when the holder is created; as a nested, not inner, class it
 * cannot reach the adapter's fields.
 */
class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tranIdText: TextView = itemView.findViewById(R.id.nps_tranid)
    val amountText: TextView = itemView.findViewById(R.id.nps_trn_amount)
    val customerNoText: TextView = itemView.findViewById(R.id.nps_tcusno)
    val serviceNameText: TextView = itemView.findViewById(R.id.nps_trnsername)
    val trnDateText: TextView = itemView.findViewById(R.id.nps_trndate)
    val statusText: TextView = itemView.findViewById(R.id.nps_trnstatus)
    val serviceTypeText: TextView = itemView.findViewById(R.id.nps_tsertype)
    val messageText: TextView = itemView.findViewById(R.id.nps_trnstmsg)
    val providerIdText: TextView = itemView.findViewById(R.id.nps_tproid)
    val serviceIdText: TextView = itemView.findViewById(R.id.nps_tserid)
    val operatorIdText: TextView = itemView.findViewById(R.id.nps_toprid)
    val showButton: Button = itemView.findViewById(R.id.nps_btn_show)
    val confirmImage: ImageView = itemView.findViewById(R.id.npsimg_confirm)
}}
