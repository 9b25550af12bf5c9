/*
 * Lets the user pick a from date, a to date and a settlement status, then sends them to the
 * AppService.asmx SOAP endpoint as an NPWA_AEPSFundSettlementRep request. onCreate fills the
 * status spinner from two string arrays paired by index, puts today's date in both date fields,
 * and wires up the pickers and the submit button. The pickers keep the day, month and year fields
 * in step with the text they write, but submitReport reads the dates back from the TextViews and
 * not from those fields. The reply goes to parseSettlementRows, which turns STMSG into
 * SettlementRow items and, if there is at least one, stores them in AppConfig.settlements and
 * opens NPSettlementrptlist.
 */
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
import android.widget.Spinner
import android.widget.TextView
import app.aeps.report.OptionSpinnerAdapter
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.ReportItem
import app.model2.SettlementRow
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * Report screen for fund settlements; the chosen date range and status are sent to the server, and
 * the rows come back in the list screen through AppConfig.settlements.
 */
class NPSettlementReport : MainActivity() {
    /**
     * The date parts hold a 1-based month, so the first month is 1. The pickers subtract 1 when
     * they open and add 1 when a date is set.
     */
    private var fromMonth = 0
    private var fromDay = 0
    private var fromYear = 0
    private var toMonth = 0
    private var toDay = 0
    private var toYear = 0
    /**
     * These strings are in day/month/year form with no zero padding, so the fifth day of the third
     * month is written as 5/3 followed by the year.
     */
    private var fromDate: String? = null
    private var toDate: String? = null
    /**
     * This is the ID looked up in statusIds for the spinner's selected label, and it is sent as
     * the ST element.
     */
    private var selectedStatusId: String? = null

    private var defaultDate: String? = null
    /**
     * Rows parsed from each successful reply are appended here, and this same list object is
     * assigned to AppConfig.settlements.
     */
    val reportItems: ArrayList<ReportItem> = ArrayList()

    private var statusSpinner: Spinner? = null
    /**
     * Maps each label in R.array.np_statusOption to the entry at the same index in
     * R.array.np_statusID.
     */
    private var statusIds: HashMap<String, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npwallet_report)
        // AppConfig.colour is used as a colour string here; Color.parseColor throws
        // IllegalArgumentException if it is not a valid colour, which would stop the screen from
        // opening.
        val statusColor = AppConfig.colour
        val solidColor = Color.parseColor(statusColor)
        val colorDrawable = ColorDrawable(solidColor)
        val actionBar = supportActionBar
        actionBar!!.setBackgroundDrawable(colorDrawable)
        var operatorList:List<String?> = ArrayList<String>()
        statusIds = HashMap<String, String>()
        statusSpinner = findViewById<Spinner>(R.id.wallet_status)
        val set_wallet_dateFrom = findViewById<TextView>(R.id.setwalletFromdate)
        val set_wallet_dateTo = findViewById<TextView>(R.id.setwalletTodate)
        val btn_walletreport = findViewById<Button>(R.id.btn_walletreport)
        val mobileno = findViewById<EditText>(R.id.mobileno)

        statusSpinner?.setVisibility(View.VISIBLE)
        mobileno.setVisibility(View.GONE)
        // The two arrays are paired by index. If np_statusID has fewer entries than
        // np_statusOption, the mapping loop throws ArrayIndexOutOfBoundsException.
        var arrayToShow = resources.getStringArray(R.array.np_statusOption)
        val statusIdsArray = resources.getStringArray(R.array.np_statusID)

// Convert the status options to a list
        operatorList = ArrayList(listOf(*arrayToShow))
        // Map each status option to its ID
        for (i in arrayToShow.indices) {
            statusIds!![arrayToShow[i]] = statusIdsArray[i]
        }
        val adapter =
            OptionSpinnerAdapter(this@NPSettlementReport, R.layout.np_listview_raw, R.id.desc,operatorList as ArrayList<String>)
        statusSpinner!!.adapter = adapter
        val cal = Calendar.getInstance()
        fromYear = cal[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so 1 is added. A raw value of 0 is stored as 1.
        fromMonth = cal[Calendar.MONTH] + 1
        fromDay = cal[Calendar.DAY_OF_MONTH]
        toYear = fromYear
        toMonth = fromMonth
        toDay = fromDay
        fromDate = fromDay.toString() + "/" + fromMonth + "/" + fromYear
        toDate = toDay.toString() + "/" + toMonth + "/" + toYear
        defaultDate = fromDay.toString() + "/" + fromMonth + "/" + fromYear
        set_wallet_dateFrom.text = defaultDate
        set_wallet_dateTo.text = defaultDate
        //Listener
        set_wallet_dateFrom.setOnClickListener { v -> showFromDatePicker(set_wallet_dateFrom, v) }
        set_wallet_dateTo.setOnClickListener { v -> showToDatePicker(set_wallet_dateTo, v) }
        btn_walletreport.setOnClickListener { v ->
            submitReport(
                set_wallet_dateFrom,
                set_wallet_dateTo,
                v
            )
        }
    }

    /**
     * STCODE 0 means success, and STMSG then holds either an array of rows or one row object. Any
     * other code means STMSG is a message, which is shown in an error dialog. A missing key or a
     * wrong type throws JSONException, which is caught and only printed, so parsing stops at the
     * bad row while earlier rows stay in reportItems.
     */
    private fun parseSettlementRows(response: JSONObject): ArrayList<SettlementRow>? {
        try {
            val stCODE = response.getInt("STCODE")
            if (stCODE == 0) {
                // STMSG is checked for JSONArray first because a single row may arrive as a plain
                // object rather than a one-element array.
                val `object` = response["STMSG"]
                if (`object` is JSONArray) {
                    val commParams = response.getJSONArray("STMSG")
                    for (i in 0 until commParams.length()) {
                        val row = commParams.getJSONObject(i)
                        val rs = SettlementRow()

                        rs.stlId = row.getString("STLID")
                        rs.trnDate = row.getString("TRNDATE")
                        rs.acNo = row.getString("ACNO")
                        rs.amt = row.getString("AMT")
                        rs.bankName = row.getString("BKNM")
                        rs.status = row.getString("STATUS")
                        rs.statusMsg = row.getString("STATUSMSG")
                        rs.trnMode = row.getString("TRNMODE")
                        rs.chg = row.getString("CHG")
                        rs.ifsc = row.getString("IFSC")
                        rs.brNo = row.getString("BRNO")
                        reportItems.add(rs)
                    }
                } else {
                    val row = response.getJSONObject("STMSG")
                    val rs = SettlementRow()

                    rs.stlId = row.getString("STLID")
                    rs.trnDate = row.getString("TRNDATE")
                    rs.acNo = row.getString("ACNO")
                    rs.amt = row.getString("AMT")
                    rs.bankName = row.getString("BKNM")
                    rs.status = row.getString("STATUS")
                    rs.statusMsg = row.getString("STATUSMSG")
                    rs.trnMode = row.getString("TRNMODE")
                    rs.chg = row.getString("CHG")
                    rs.ifsc = row.getString("IFSC")
                    rs.brNo = row.getString("BRNO")
                    reportItems.add(rs)
                }
                // The list screen opens only when at least one row exists. An empty array leaves
                // the user on this screen with no message.
                if (reportItems.size > 0) {
                    AppConfig.settlements = reportItems
                    val i = Intent(this, NPSettlementrptlist::class.java)
                    startActivity(i)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    // finish takes this screen off the back stack once the list screen has
                    // started.
                    finish()
                }
            } else {
                val statusmsg = response.getString("STMSG")
                showAlertDialog(this, statusmsg, R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun showFromDatePicker(set_wallet_dateFrom: TextView, v: View) {
        // The picker opens on the last chosen from date. The stored 1-based month is turned back
        // into the zero-based month that DatePickerDialog expects.
        val fromDatePicker = DatePickerDialog(
            this@NPSettlementReport, { view, year, monthOfYear, dayOfMonth ->
                onFromDateSet(
                    set_wallet_dateFrom,
                    view,
                    year,
                    monthOfYear,
                    dayOfMonth
                )
            },
            fromYear, fromMonth - 1, fromDay
        )
        fromDatePicker.show()
    }

    private fun onFromDateSet(
        set_wallet_dateFrom: TextView,
        view: DatePicker,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        fromDay = dayOfMonth
        // DatePicker reports a zero-based month. Adding 1 keeps the stored month and the displayed
        // text 1-based, so a monthOfYear of 2 is shown as 3.
        fromMonth = monthOfYear + 1
        fromYear = year
        set_wallet_dateFrom.text = "$fromDay/$fromMonth/$fromYear"
    }

    private fun showToDatePicker(set_wallet_dateTo: TextView, v: View) {
        val toDatePicker = DatePickerDialog(
            this@NPSettlementReport, { view, year, monthOfYear, dayOfMonth ->
                onToDateSet(
                    set_wallet_dateTo,
                    view,
                    year,
                    monthOfYear,
                    dayOfMonth
                )
            },
            toYear, toMonth - 1, toDay
        )
        toDatePicker.show()
    }

    private fun onToDateSet(
        set_wallet_dateTo: TextView,
        view: DatePicker,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        toDay = dayOfMonth
        // This mirrors onFromDateSet, so the to date also stores and shows a 1-based month.
        toMonth = monthOfYear + 1
        toYear = year
        set_wallet_dateTo.text = "$toDay/$toMonth/$toYear"
    }

    private fun submitReport(
        set_wallet_dateFrom: TextView,
        set_wallet_dateTo: TextView,
        v: View
    ) {
        // selectedItemPosition is -1 when nothing is selected, for example when the adapter is
        // empty.
        val status = statusSpinner!!.selectedItemPosition
        // The dates come from the TextViews, so they are whatever onCreate or the pickers last
        // wrote there.
        fromDate = set_wallet_dateFrom.text.toString()
        toDate = set_wallet_dateTo.text.toString()
        val req_type = "NPWAAEPSFSR"

        //Spinner
        if (status < 0) {
            // The error text is shown on the spinner's first child view, which is cast to
            // TextView.
            val errorText = statusSpinner!!.getChildAt(0) as TextView
            errorText.error =
                resources.getString(R.string.plsselectstatusoption)
            statusSpinner!!.requestFocus()
            return
        }
        val selectedStatus = statusSpinner!!.selectedItem.toString()
        selectedStatusId = statusIds!![selectedStatus]
        // assert only checks when JVM assertions are enabled. Otherwise, a label with no ID is
        // written as the text null in the ST element by string interpolation.
        assert(selectedStatusId != null)
        val method_name = "NPWA_AEPSFundSettlementRep"
        val content =
            "<REQTYPE>$req_type</REQTYPE><FDT>$fromDate</FDT><TDT>$toDate</TDT><ST>$selectedStatusId</ST>"

        sendSoapRequest(content, method_name, "AppService.asmx", this@NPSettlementReport, object : JsonHandler {
            override fun handle(jsonObject: JSONObject) {
                JsonHandler.HandlerDefaults.handle(this, jsonObject)
                // HandlerDefaults.handle runs on the reply first, and then the rows are parsed.
                parseSettlementRows(jsonObject)
            }
        })

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Besides the default back handling, this starts NPReportList with the reverse slide
        // animation.
        val navigate = Intent(this, NPReportList::class.java)
        startActivity(navigate)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
