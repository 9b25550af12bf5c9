/*
 * Shows a form for requesting a credit card bill payment transaction report for a date range, a
 * status and a mobile number, and sends it as a SOAP request. onCreate fills the status spinner
 * from parallel description and id arrays, seeds both dates with today, and wires the pickers and
 * the report button. The button builds an XML body whose handler passes the JSON response to
 * parseTransactions. That method closes the progress dialog and turns each transaction into an
 * Article. When at least one row was read, it stores them in AppConfig.creditCardReports and
 * replaces this screen with NPCreditReportList. Back always opens NPReportList.
 */
package com.nornenix

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.aeps.report.OptionSpinnerAdapter
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.Article
import app.payments.model.WalletTransaction
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class NP_IPCreditcardReport : MainActivity() {
    /**
     * The current start date with a one-based month. It is seeded in onCreate, changed by
     * showFromDatePicker, and only used to position the picker.
     */
    var fromDay: Int = 0
    var fromMonth: Int = 0
    var fromYear: Int = 0
    /**
     * The current end date, kept the same way by showToDatePicker.
     */
    var toDay: Int = 0
    var toMonth: Int = 0
    var toYear: Int = 0
    var statusSpinner: Spinner? = null
    /**
     * Maps each displayed status description to the id sent in ST. It is filled once from the two
     * string arrays.
     */
    var statusMap: HashMap<String?, String?>? = null
    var statusId: String? = null
    var fromDate: String? = null
    var toDate: String? = null
    /**
     * Rebuilt on every successful response; parseTransactions clears it first.
     */
    val reportList: ArrayList<Article> = ArrayList<Article>()
    var currentDate: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npipcreditcard_report)
        // Color.parseColor throws IllegalArgumentException unless AppConfig.colour is a color
        // string it accepts, so the screen will not open on a bad value.
        val color: Int = Color.parseColor(AppConfig.colour)
        val colorDrawable: ColorDrawable? = ColorDrawable(color)
        val actionBar = getSupportActionBar()
        actionBar!!.setBackgroundDrawable(colorDrawable)
        val statusList = ArrayList<String?>()
        this.statusMap = HashMap<String?, String?>()
        this.statusSpinner = findViewById<Spinner?>(R.id.npcredit_status)
        val fromDateText: TextView = findViewById<TextView>(R.id.setnpcreditFromdate)
        val toDateText: TextView = findViewById<TextView>(R.id.setnpcreditTodate)
        val viewReportButton: Button = findViewById<Button>(R.id.btn_npcreditreport)
        // Declared nullable but dereferenced with !! in the click handler, so the layout must
        // contain this view or a report request throws NullPointerException.
        val mobileNoEditText: EditText? = findViewById<EditText?>(R.id.et_creditmobileno)

        this.statusSpinner?.setVisibility(View.VISIBLE)

        val statusDescriptions: Array<String?> = getResources().getStringArray(R.array.np_statusOption)
        val statusIds: Array<String?> = getResources().getStringArray(R.array.np_statusID)

        val list = ArrayList<String?>(listOf(*statusDescriptions))

        // Arrays are paired by index: statusIds needs at least as many entries as the
        // descriptions, and a repeated description keeps its last id.
        for (i in statusDescriptions.indices) {
            statusMap!!.put(statusDescriptions.get(i), statusIds.get(i))
        }
        val npSpinnerAdapter: OptionSpinnerAdapter = OptionSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, list as ArrayList<String?>)
        statusSpinner!!.setAdapter(npSpinnerAdapter)

        val cal: Calendar? = Calendar.getInstance()
        fromYear = cal!!.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March gives 2 and is stored as 3.
        fromMonth = cal.get(Calendar.MONTH) + 1
        fromDay = cal.get(Calendar.DATE)
        toYear = fromYear
        toMonth = fromMonth
        toDay = fromDay
        // Dates are day/month/year without zero padding, so day 5 of March becomes "5/3/" followed
        // by the year. The pickers write the same form.
        fromDate = fromDay.toString() + "/" + fromMonth + "/" + fromYear
        toDate = toDay.toString() + "/" + toMonth + "/" + toYear
        currentDate = fromDay.toString() + "/" + fromMonth + "/" + fromYear

        fromDateText.setText(currentDate)
        toDateText.setText(currentDate)
        fromDateText.setOnClickListener(View.OnClickListener { showFromDatePicker(fromDateText) })
        toDateText.setOnClickListener(View.OnClickListener { showToDatePicker(toDateText) })
        viewReportButton.setOnClickListener(View.OnClickListener {
            // The dates are read before the status check, so they are stored even when the click
            // stops for a missing status.
            fromDate = fromDateText.getText().toString()
            toDate = toDateText.getText().toString()
            // A negative position means nothing is selected; the error goes on the spinner's first
            // child, which is cast to TextView.
            var statusPosition: Int = statusSpinner!!.getSelectedItemPosition()
            if (statusPosition < 0) {
                var errorText: TextView = statusSpinner!!.getChildAt(0) as TextView
                errorText.setError(getResources().getString(R.string.plsselectstatusoption))
                statusSpinner!!.requestFocus()
            } else {
                val status: String = statusSpinner!!.getSelectedItem().toString()
                statusId = statusMap!!.get(status)
                assert(statusId != null)
                // escape XML markup so the number cannot alter the request body
                val mobileno = mobileNoEditText!!.getText().toString()
                    .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

                // Unlike the wallet request, CMOBNO comes before ST here. The dates and status id
                // are inserted unescaped.
                val body = "<REQTYPE>NPWAIPCCBPTR</REQTYPE><FDT>" + fromDate + "</FDT><TDT>" + toDate +
                        "</TDT><CMOBNO>" + mobileno + "</CMOBNO><ST>" + statusId + "</ST>"

                sendSoapRequest(body, "NPWA_IPCCBPTransactionRep", "AppService.asmx", this@NP_IPCreditcardReport, object : JsonHandler {
                    override fun handle(jsonObject: JSONObject) {
                        // The default handling runs on the response before it is parsed.
                        JsonHandler.HandlerDefaults.handle(this, jsonObject)
                        parseTransactions(jsonObject)
                    }
                })
            }
        })
    }

    /**
     * STCODE 0 means STMSG holds one transaction object or an array of them. Any other code means
     * STMSG is an error string that is shown in a dialog. A missing key throws, and the exception
     * is only printed. The method always returns null, and its rows are passed on through
     * AppConfig.creditCardReports.
     */
    fun parseTransactions(responseBody: JSONObject): ArrayList<WalletTransaction>? {
        try {
            // Dismissing first closes the dialog on every path, including an error STCODE and an
            // exception thrown later in this try block.
            dismissProgressDialog()
            var statusCode: Int = responseBody.getInt("STCODE")

            if (statusCode == 0) {
                dismissProgressDialog()
                // Clearing stops rows from a previous response from carrying into this report.
                reportList.clear()
                val statusMessageObj: Any? = responseBody.get("STMSG")
                // The runtime type of STMSG decides whether one transaction or an array of them is
                // read.
                if (statusMessageObj is JSONArray) {
                    val statusMessage: JSONArray = responseBody.getJSONArray("STMSG")
                    for (i in 0..<statusMessage.length()) {
                        // Every element needs all ten keys. A missing key throws partway through,
                        // leaving a partial list and skipping navigation.
                        val transObject: JSONObject? = statusMessage.getJSONObject(i)
                        val pricelist: Article = Article()
                        val transactionId: String? = transObject!!.getString("TRNID")
                        val transationDate: String? = transObject.getString("TRNDATE")
                        val customerMobileNo: String? = transObject.getString("CMOBNO")
                        val customerCardNo: String? = transObject.getString("CCN")
                        val transaction_amounts: String? = transObject.getString("AMT")
                        val customerAccountNo: String? = transObject.getString("IFSC")
                        val branchCode: String? = transObject.getString("BRNO")
                        val accountHolderName: String? = transObject.getString("BKNM")

                        val status: String? = transObject.getString("STATUS")
                        val statusMSG: String? = transObject.getString("STATUSMSG")

                        // Fields map as follows: title TRNID, subtitle TRNDATE, description
                        // CMOBNO, imageUrl CCN, linkUrl AMT, date IFSC, author BRNO, category
                        // BKNM, tag STATUS, source STATUSMSG. Anything reading
                        // AppConfig.creditCardReports has to use this same mapping.
                        pricelist.setTitle(transactionId)
                        pricelist.setSubtitle(transationDate)
                        pricelist.setDescription(customerMobileNo)
                        pricelist.setImageUrl(customerCardNo)
                        pricelist.setLinkUrl(transaction_amounts)
                        pricelist.setDate(customerAccountNo)
                        pricelist.setAuthor(branchCode)
                        pricelist.setCategory(accountHolderName)
                        pricelist.setTag(status)
                        pricelist.setSource(statusMSG)
                        reportList.add(pricelist)
                    }
                } else {
                    // A single transaction arrives as an object, not an array. It is read with the
                    // same keys and field mapping as the array path.
                    val transObject: JSONObject? = responseBody.getJSONObject("STMSG")
                    val pricelist: Article = Article()
                    val transactionId: String? = transObject!!.getString("TRNID")
                    val transationDate: String? = transObject.getString("TRNDATE")
                    val customerMobileNo: String? = transObject.getString("CMOBNO")
                    val customerCardNo: String? = transObject.getString("CCN")
                    val transaction_amounts: String? = transObject.getString("AMT")
                    val customerAccountNo: String? = transObject.getString("IFSC")
                    val branchCode: String? = transObject.getString("BRNO")
                    val accountHolderName: String? = transObject.getString("BKNM")
                    val status: String? = transObject.getString("STATUS")
                    val statusMSG: String? = transObject.getString("STATUSMSG")

                    pricelist.setTitle(transactionId)
                    pricelist.setSubtitle(transationDate)
                    pricelist.setDescription(customerMobileNo)
                    pricelist.setImageUrl(customerCardNo)
                    pricelist.setLinkUrl(transaction_amounts)
                    pricelist.setDate(customerAccountNo)
                    pricelist.setAuthor(branchCode)
                    pricelist.setCategory(accountHolderName)
                    pricelist.setTag(status)
                    pricelist.setSource(statusMSG)
                    reportList.add(pricelist)
                }
                // With STCODE 0 and an empty array, no rows are stored and the form stays open
                // without a message.
                if (reportList.size > 0) {
                    dismissProgressDialog()
                    // Rows are handed over through AppConfig, and finish keeps the form from
                    // staying under the list screen.
                    AppConfig.creditCardReports = reportList
                    val intent: Intent = Intent(this@NP_IPCreditcardReport, NPCreditReportList::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
            } else {
                // On a non-zero STCODE, STMSG must be a string; it is shown in an error dialog.
                val statusMessage: String? = responseBody.getString("STMSG")
                showAlertDialog(this@NP_IPCreditcardReport, statusMessage, R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * After the inherited back handling, NPReportList is opened with the reverse of the forward
     * animation pair.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val reportListIntent: Intent = Intent(this@NP_IPCreditcardReport, NPReportList::class.java)
        startActivity(reportListIntent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    private fun showFromDatePicker(txtfromDate: TextView) {
        // DatePickerDialog uses a zero-based month, so fromMonth - 1 is passed in and monthOfYear
        // + 1 is stored. It opens on the last chosen start date.
        val fromDatePickerDialog: DatePickerDialog? = DatePickerDialog(this@NP_IPCreditcardReport, { view, year, monthOfYear, dayOfMonth ->
            fromDay = dayOfMonth
            fromMonth = monthOfYear + 1
            fromYear = year
            txtfromDate.setText(fromDay.toString() + "/" + fromMonth + "/" + fromYear)
        }, fromYear, fromMonth - 1, fromDay)
        fromDatePickerDialog!!.show()
    }

    private fun showToDatePicker(txtToDate: TextView) {
        // Same conversion for the end date. The two pickers are independent, so either date can be
        // set without regard to the other.
        val toDatePickerDialog: DatePickerDialog? = DatePickerDialog(this@NP_IPCreditcardReport, { view, year, monthOfYear, dayOfMonth ->
            toDay = dayOfMonth
            toMonth = monthOfYear + 1
            toYear = year
            txtToDate.setText(toDay.toString() + "/" + toMonth + "/" + toYear)
        }, toYear, toMonth - 1, toDay)
        toDatePickerDialog!!.show()
    }
}
