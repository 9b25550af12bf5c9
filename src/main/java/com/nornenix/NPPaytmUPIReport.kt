package com.nornenix

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import app.aeps.report.OptionSpinnerAdapter
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.Card
import app.payments.AnimRes
import app.payments.ErrorStringRes
import app.payments.IdRes
import app.payments.LayoutRes
import app.payments.NpIdRes
import app.payments.PromptStringRes
import org.json.JSONArray
import org.json.JSONObject
import java.util.Arrays
import java.util.Calendar

class NPPaytmUPIReport : MainActivity() {

    private var fromDay = 0
    private var fromMonth = 0
    private var fromYear = 0
    private var toDay = 0
    private var toMonth = 0
    private var toYear = 0
    private var dateText: String? = null
    private var fromDate: String? = null
    private var toDate: String? = null
    private var statusSpinner: Spinner? = null
    private var statusIdMap: HashMap<String?, String?>? = null
    /**
     * Starts as "-1" and is replaced on each report request by the id that statusIdMap gives for
     * the selected spinner text.
     */
    private var statusId: String? = "-1"
    private val transactionList = ArrayList<Card>()
    lateinit var txtselectopr: TextView

    /**
     * Turns a service reply into Card rows and adds them to transactionList; on success with at
     * least one row it hands them to AppConfig and moves to the list screen. STCODE 0 is treated
     * as success and any other code as an error message. TRNID, TRNDATE, CNM, CMOBNO, CEML, DISC
     * and STATUS go into title, body, kind, colour, size, owner and icon in that order.
     */
    private fun parseTransactions(response: JSONObject): ArrayList<Card>? {
        return try {
            // getInt throws if STCODE is missing or not numeric, which lands in the catch below.
            if (response.getInt("STCODE") == 0) {
                // STMSG holds either a list of transactions or a single one
                val stmsgValue: Any = response.get("STMSG")
                // The array branch adds one Card per element; the object branch below applies the
                // same key-to-setter mapping to the single object.
                if (stmsgValue is JSONArray) {
                    val transactions = response.getJSONArray("STMSG")
                    val length = transactions.length()
                    for (i in 0 until length) {
                        val obj = transactions.getJSONObject(i)
                        val card = Card()
                        card.setTitle((obj.getString("TRNID")))
                        card.setBody((obj.getString("TRNDATE")))
                        card.setKind((obj.getString("CNM")))
                        card.setColor((obj.getString("CMOBNO")))
                        card.setSize((obj.getString("CEML")))
                        card.setOwner((obj.getString("DISC")))
                        card.setIcon((obj.getString("STATUS")))
                        transactionList.add(card)
                    }
                } else {
                    val obj = response.getJSONObject("STMSG")
                    val card = Card()
                    card.setTitle((obj.getString("TRNID")))
                    card.setBody((obj.getString("TRNDATE")))
                    card.setKind((obj.getString("CNM")))
                    card.setColor((obj.getString("CMOBNO")))
                    card.setSize((obj.getString("CEML")))
                    card.setOwner((obj.getString("DISC")))
                    card.setIcon((obj.getString("STATUS")))
                    transactionList.add(card)
                }
                // With no rows parsed the user stays on this screen and no message is shown.
                if (transactionList.size > 0) {
                    AppConfig.setUpiTransactions(transactionList)
                    val i = Intent(this@NPPaytmUPIReport, NPUPIPaytm_rptlist::class.java)
                    startActivity(i)
                    // finish follows the transition, so this screen is removed and back from the
                    // list does not return here.
                    overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
                    finish()
                }
                // Every path returns null; the parsed rows reach the next screen only through
                // AppConfig.setUpiTransactions.
                null
            } else {
                // On a non-zero STCODE the STMSG text itself is shown as the alert message.
                showAlertDialog(
                    this@NPPaytmUPIReport,
                    (response.getString("STMSG")),
                    ErrorStringRes.nperror
                )
                null
            }
        } catch (e: Exception) {
            // Any JSON error, such as a missing key in one row, is only printed; rows added before
            // the error stay in transactionList and no screen change or alert happens.
            e.printStackTrace()
            null
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed runs first, then the report list screen is started with a slide-in
        // from the left.
        super.onBackPressed()
        val i = Intent(this@NPPaytmUPIReport, NPReportList::class.java)
        startActivity(i)
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.np_paytmupi_report)
        // AppConfig.colour is parsed as a colour string; a value Color.parseColor cannot read
        // throws and stops onCreate.
        val color = Color.parseColor(AppConfig.colour)
        val colorDrawable = ColorDrawable(color)
        // supportActionBar is asserted non-null, so a theme without an action bar makes this
        // throw.
        this.supportActionBar!!.setBackgroundDrawable(colorDrawable)
        statusIdMap = HashMap()
        statusSpinner = findViewById(IdRes.wallet_status)
        val fromDateView = findViewById<TextView>(
            IdRes.setwalletFromdate
        )
        val toDateView = findViewById<TextView>(
            IdRes.setwalletTodate
        )
        txtselectopr = findViewById<TextView>(IdRes.txt_oprlist)
        val txt_walletreport = findViewById<Button>(
            IdRes.btn_walletreport
        )
        val mobileno = findViewById<EditText>(IdRes.mobileno)
        val operatorLayout = findViewById<LinearLayout>(IdRes.ll_opr)
        // The operator and mobile number inputs are hidden, but the mobile field's text is still
        // read and sent as CMOBNO.
        operatorLayout.visibility = View.GONE
        mobileno.visibility = View.GONE
        val statusOptions = resources.getStringArray(
            NpIdRes.np_statusOption
        )
        val statusIds = resources.getStringArray(
            NpIdRes.np_statusID
        )
        // Only the first option set fills the spinner; the second set below only adds entries to
        // statusIdMap.
        val status: ArrayList<String> = ArrayList(
            listOf(
                *Arrays.copyOf(
                    statusOptions,
                    statusOptions.size
                )
            )
        )
        val statusttOption = resources.getStringArray(
            NpIdRes.np_statusttOption
        )
        val statusttID = resources.getStringArray(
            NpIdRes.np_statusttID
        )
        val statust: MutableList<String> = ArrayList(
            listOf(*Arrays.copyOf(statusttOption, statusttOption.size))
        )
        txtselectopr.visibility = View.GONE
        // Each option text maps to the id at the same index, so statusIds must have at least as
        // many entries as statusOptions or this throws.
        for (x in statusOptions.indices) {
            statusIdMap!![statusOptions[x]] = statusIds[x]
        }
        val adapter =
            OptionSpinnerAdapter(this, LayoutRes.np_listview_raw, IdRes.desc, status)
        statusSpinner!!.adapter = adapter
        // Entries from the second set replace any first-set entry with the same text, so a shared
        // label resolves to the second set's id.
        for (x in statusttOption.indices) {
            statusIdMap!![statusttOption[x]] = statusttID[x]
        }
        run {
            val calendar = Calendar.getInstance()
            fromYear = calendar[Calendar.YEAR]
            // Calendar.MONTH counts from 0, so 1 is added to store months as 1 to 12; January is
            // read as 0 and kept as 1.
            fromMonth = calendar[Calendar.MONTH] + 1
            fromDay = calendar[Calendar.DAY_OF_MONTH]
            toYear = fromYear
            toMonth = fromMonth
            toDay = fromDay
            // Dates are built as day/month/year with no zero padding, so single-digit days and
            // months stay one digit.
            fromDate = "$fromDay/$fromMonth/$fromYear"
            toDate = "$toDay/$toMonth/$toYear"
        }
        run {
            // Both date views start on today's date.
            dateText = "$fromDay/$fromMonth/$fromYear"
            fromDateView.text = dateText
            toDateView.text = dateText
        }
        fromDateView.setOnClickListener { v: View? ->
            DatePickerDialog(
                this@NPPaytmUPIReport, { picker: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
                    fromDay = dayOfMonth
                    // The dialog gives a 0-based month; adding 1 keeps the stored value 1-based,
                    // and the fromMonth - 1 passed below turns it back for the dialog's initial
                    // month.
                    fromMonth = month + 1
                    fromYear = year
                    fromDateView.text = "$fromDay/$fromMonth/$fromYear"
                },
                fromYear,
                fromMonth - 1,
                fromDay
            ).show()
        }
        toDateView.setOnClickListener { v: View? ->
            DatePickerDialog(
                this@NPPaytmUPIReport, { picker: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
                    toDay = dayOfMonth
                    // Same 0-based to 1-based conversion as the from date, independent of it;
                    // nothing here checks that the to date is not before the from date.
                    toMonth = month + 1
                    toYear = year
                    toDateView.text = "$toDay/$toMonth/$toYear"
                },
                toYear,
                toMonth - 1,
                toDay
            ).show()
        }
        txt_walletreport.setOnClickListener { v: View? ->
            if (statusSpinner!!.selectedItemPosition < 0) {
                val errorText = statusSpinner!!.getChildAt(0) as TextView
                errorText.error = resources.getString(
                    PromptStringRes.plsselectstatusoption
                )
                statusSpinner!!.requestFocus()
            } else {
                val selectedStatusText = statusSpinner!!.selectedItem.toString()
                statusId = statusIdMap!![selectedStatusText]
                // The dates sent are the exact texts shown in the views, so they keep the
                // day/month/year format built above.
                fromDate = fromDateView.text.toString()
                toDate = toDateView.text.toString()
                val mobileNoAsTrid = mobileno.text.toString()
                // The request fragment carries REQTYPE NPWAPTUTR, FDT and TDT dates, CMOBNO from
                // the hidden mobile field and ST as the status id, sent as
                // NPWA_PayTMUPITransactionRep on AppService.asmx.
                sendSoapRequest(
                    (
                            "<REQTYPE>NPWAPTUTR</REQTYPE><FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT>" +
                                    "<CMOBNO>" + mobileNoAsTrid + "</CMOBNO><ST>" + statusId + "</ST>"),
                    "NPWA_PayTMUPITransactionRep", "AppService.asmx", this,
                    object : JsonHandler {
                        override fun handle(jsonObject: JSONObject) {
                            // The default handler runs before parseTransactions, whose null result
                            // is ignored here.
                            JsonHandler.HandlerDefaults.handle(this, jsonObject)
                            parseTransactions(jsonObject)
                        }
                    })
            }
        }
    }
}
