/*
 * Shows a form for requesting a wallet transaction report for a date range, a status and a
 * customer mobile number, and sends it as a SOAP request. onCreate builds the status spinner from
 * two parallel string arrays and seeds both dates with today. It also wires the date pickers and
 * the report button. The button reads the form, builds an XML body and passes a handler to
 * sendSoapRequest, which forwards the JSON response to parseTransactions. When that response holds
 * at least one transaction, the rows go into AppConfig.settlements and NPWalletrptlist replaces
 * this screen. Back always leads to NPReportList.
 */
package com.nornenix

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.aeps.report.OptionSpinnerAdapter
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.ReportItem
import app.payments.model.WalletTransaction
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class NPWalletReport : MainActivity() {
    /**
     * fromDay, fromMonth and fromYear hold the last start date picked, with a one-based month.
     * They only decide where the start picker opens, because the request reads the text view
     * instead.
     */
    private var fromDay = 0
    private var fromMonth: Int = 0
    private var fromYear = 0
    /**
     * The end date mirrors the start date: it is seeded in onCreate and changed only by
     * showToDatePicker.
     */
    private var toDay = 0
    private var toMonth: Int = 0
    private var toYear = 0
    private var statusSpinner: Spinner? = null
    /**
     * Maps each status description shown in the spinner to the id sent in the ST tag. It is filled
     * once in onCreate.
     */
    private var statusMap: HashMap<String, String?>? = null
    private var statusId: String? = null
    private var fromDate: String? = null
    private var toDate: String? = null
    /**
     * Reused for every response; parseTransactions clears it before filling it again, so repeated
     * button presses do not add up rows.
     */
    private val reportList = ArrayList<ReportItem>()
    private var currentDate: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npwallet_report)
        // Color.parseColor throws IllegalArgumentException unless AppConfig.colour holds a color
        // string it accepts, such as "#RRGGBB", so this screen fails to open on any other value.
        val color = Color.parseColor(AppConfig.colour)
        val colorDrawable = ColorDrawable(color)
        val actionBar = supportActionBar
        actionBar!!.setBackgroundDrawable(colorDrawable)
        val statusList = ArrayList<String?>()
        statusMap = HashMap<String, String?>()
        statusSpinner = findViewById(R.id.wallet_status)
        val fromDateText = findViewById<TextView>(R.id.setwalletFromdate)
        val toDateText = findViewById<TextView>(R.id.setwalletTodate)
        val viewReportButton =
            findViewById<Button>(R.id.btn_walletreport)
        val mobileNoEditText = findViewById<EditText>(R.id.mobileno)
        val statusDescriptions =
            resources.getStringArray(R.array.np_statusOption)
        val statusIds = resources.getStringArray(R.array.np_statusID)
        // Descriptions and ids are paired by index, so both arrays must list the same statuses in
        // the same order. If statusIds is shorter, the loop throws ArrayIndexOutOfBoundsException,
        // and a repeated description keeps the id of its last occurrence.
        val list = ArrayList(listOf(*statusDescriptions))
        for (i in statusDescriptions.indices) {
            statusMap!!.put(statusDescriptions[i], statusIds[i])
        }
        // The adapter shows the descriptions in array order, so the selected item's string is
        // always a key of statusMap.
        val npSpinnerAdapter =
            OptionSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, list)
        statusSpinner!!.adapter = npSpinnerAdapter
        val cal = Calendar.getInstance()
        fromYear = cal.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so one is added: March reads as 2 and is stored as 3.
        fromMonth = cal.get(Calendar.MONTH) + 1
        fromDay = cal.get(Calendar.DATE)
        toYear = fromYear
        toMonth = fromMonth
        toDay = fromDay
        // Dates use day/month/year with no zero padding, so day 5 of March becomes "5/3/" followed
        // by the year. The pickers write the same form, and it is sent as-is in FDT and TDT.
        fromDate = "$fromDay/$fromMonth/$fromYear"
        toDate = "$toDay/$toMonth/$toYear"
        currentDate = "$fromDay/$fromMonth/$fromYear"
        fromDateText.text = currentDate
        toDateText.text = currentDate
        fromDateText.setOnClickListener { showFromDatePicker(fromDateText) }
        toDateText.setOnClickListener { showToDatePicker(toDateText) }
        viewReportButton.setOnClickListener {
            // A negative position means the spinner has no selection. The error mark is then set
            // on the spinner's first child, which is cast to TextView.
            val statusPosition = statusSpinner!!.selectedItemPosition
            if (statusPosition < 0) {
                val errorText =
                    statusSpinner!!.getChildAt(0) as TextView
                errorText.error = this@NPWalletReport.resources.getString(
                    R.string.plsselectstatusoption
                )
                statusSpinner!!.requestFocus()
            } else {
                val status =
                    statusSpinner!!.selectedItem.toString()
                statusId = statusMap!![status]
                assert(statusId != null)
                // The dates are taken from the text views and not from the int fields, so the
                // request carries exactly what the user sees.
                fromDate = fromDateText.text.toString()
                toDate = toDateText.text.toString()
                // escape XML markup so the number cannot alter the request body
                val mobileno = mobileNoEditText.text.toString()
                    .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                // Tags go in the order REQTYPE, FDT, TDT, ST, CMOBNO; only the mobile number is
                // escaped.
                val body =
                    "<REQTYPE>NPWAEPPWTR</REQTYPE><FDT>$fromDate" +
                            "</FDT><TDT>$toDate</TDT><ST>$statusId" +
                            "</ST><CMOBNO>$mobileno</CMOBNO>"
                sendSoapRequest(
                    body,
                    "NPWA_EPPWTransactionRep",
                    "AppService.asmx",
                    this,
                    object : JsonHandler {
                        override fun handle(responseBody: JSONObject) {
                            // The default handling runs on the same response before it is parsed.
                            JsonHandler.HandlerDefaults.handle(this, responseBody)
                            parseTransactions(responseBody)
                        }
                    })
            }
        }
    }

    /**
     * STCODE 0 means success, and STMSG then holds either one transaction object or an array of
     * them. Any other code means STMSG is an error string that is shown in a dialog. A missing key
     * or a wrong type throws, and the exception is only printed. The method always returns null,
     * and its results are passed on through AppConfig.settlements.
     */
    private fun parseTransactions(responseBody: JSONObject): ArrayList<WalletTransaction>? {
        try {
            val statusCode = responseBody.getInt("STCODE")
            if (statusCode == 0) {
                // Emptying the list first keeps rows from an earlier response out of this report.
                reportList.clear()
                val statusMessageObj = responseBody.get("STMSG")
                // STMSG is read untyped so its runtime type can choose between the array path and
                // the single-object path.
                if (statusMessageObj is JSONArray) {
                    val statusMessage = responseBody.getJSONArray("STMSG")
                    // Each element must be an object with all seven keys. A missing key throws
                    // partway through, leaving reportList partly filled and skipping navigation.
                    for (i in 0 until statusMessage.length()) {
                        val transObject = statusMessage.getJSONObject(i)
                        val wallettransaction = WalletTransaction()
                        val transactionId =
                            transObject.getString("TRNID")
                        val transationDate =
                            transObject.getString("TRNDATE")
                        val customerMobileNo =
                            transObject.getString("CMOBNO")
                        val transaction_amounts =
                            transObject.getString("AMT")
                        val branchCode = transObject.getString("BRNO")
                        val status = transObject.getString("STATUS")
                        val statusMSG =
                            transObject.getString("STATUSMSG")
                        wallettransaction.trnId = transactionId
                        wallettransaction.trnDate = transationDate
                        wallettransaction.cmobNo = customerMobileNo
                        wallettransaction.amount = transaction_amounts
                        wallettransaction.branchNo = branchCode
                        wallettransaction.status = status
                        wallettransaction.statusMsg = statusMSG
                        reportList.add(wallettransaction)
                    }
                } else {
                    //  if some value is singular then the response will be
                    //  jsonObject instead of jsonArray
                    val transObject =
                        responseBody.getJSONObject("STMSG")
                    val wallettransaction = WalletTransaction()
                    val transactionId =
                        transObject.getString("TRNID")
                    val transationDate =
                        transObject.getString("TRNDATE")
                    val customerMobileNo =
                        transObject.getString("CMOBNO")
                    val transaction_amounts =
                        transObject.getString("AMT")
                    val branchCode = transObject.getString("BRNO")
                    val status = transObject.getString("STATUS")
                    val statusMSG =
                        transObject.getString("STATUSMSG")
                    wallettransaction.trnId = transactionId
                    wallettransaction.trnDate = transationDate
                    wallettransaction.cmobNo = customerMobileNo
                    wallettransaction.amount = transaction_amounts
                    wallettransaction.branchNo = branchCode
                    wallettransaction.status = status
                    wallettransaction.statusMsg = statusMSG
                    reportList.add(wallettransaction)
                }
                // With STCODE 0 but an empty array, nothing is stored, no message is shown and the
                // form stays open.
                if (reportList.size > 0) {
                    AppConfig.settlements = reportList
                    val intent =
                        Intent(this@NPWalletReport, NPWalletrptlist::class.java)
                    startActivity(intent)
                    overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    // Finishing removes the form, so it is not left under the list screen.
                    finish()
                }
            } else {
                val statusMessage = responseBody.getString("STMSG")
                showAlertDialog(
                    this@NPWalletReport,
                    statusMessage,
                    R.drawable.nperror
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * After the inherited back handling, NPReportList is started explicitly with the reverse of
     * the forward transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val reportListIntent = Intent(
            this@NPWalletReport,
            NPReportList::class.java
        )
        startActivity(reportListIntent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    private fun showFromDatePicker(txtfromDate: TextView) {
        // DatePickerDialog takes a zero-based month, so fromMonth - 1 goes in and monthOfYear + 1
        // comes out. The picker opens on the last chosen start date, independent of the end date.
        val fromDatePickerDialog =
            DatePickerDialog(
                this@NPWalletReport,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    fromDay = dayOfMonth
                    fromMonth = monthOfYear + 1
                    fromYear = year
                    txtfromDate.text = "$fromDay/$fromMonth/$fromYear"
                },
                fromYear,
                fromMonth - 1,
                fromDay
            )
        fromDatePickerDialog.show()
    }

    private fun showToDatePicker(txtToDate: TextView) {
        // Same month conversion as the start picker, applied to the end date; the two dates are
        // set without regard to each other.
        val toDatePickerDialog =
            DatePickerDialog(
                this@NPWalletReport,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    toDay = dayOfMonth
                    toMonth = monthOfYear + 1
                    toYear = year
                    txtToDate.text = "$toDay/$toMonth/$toYear"
                },
                toYear,
                toMonth - 1,
                toDay
            )
        toDatePickerDialog.show()
    }
}
