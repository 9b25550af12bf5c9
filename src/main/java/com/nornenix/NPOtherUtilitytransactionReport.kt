/*
 * Screen for filtering utility transactions by date range, status and service, then sending the
 * results to a report screen. onCreate fills the status spinner, sets both dates to today and
 * loads cached services from the local table. When that yields nothing, it asks the server through
 * NPWA_GetServiceList, and parseServiceList rewrites the table and reloads it. Tapping the
 * operator field opens a dialog listing serviceList, and a pick comes back through
 * onServiceSelected into serCode. Submit sends NPWA_UBTransactionRep, and parseTransactions
 * appends the rows to transactions, publishes them on AppConfig and replaces this screen with
 * NPOtherSerreport.
 */
package com.nornenix

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.aeps.report.LogoListAdapter
import app.aeps.report.ServiceCallback
import app.aeps.report.OptionSpinnerAdapter
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.Listing
import app.payments.NpDatabaseHelper
import org.json.JSONArray
import org.json.JSONObject
import java.util.Arrays
import java.util.Calendar
import java.util.Objects

class NPOtherUtilitytransactionReport : MainActivity(), ServiceCallback {
    /**
     * The date parts hold a 1-based month, unlike Calendar and DatePickerDialog, so the pickers
     * are opened with month - 1 and their results are stored with + 1.
     */
    internal var fromYear = 0
    internal var toYear = 0
    internal var toMonth = 0
    internal var fromMonth = 0
    internal var toDay = 0
    internal var fromDay = 0
    internal var dateText: String? = null
    /**
     * Sent as OU in both requests: 0 when the pagenm extra equals the utilityreport string, 1 for
     * any other value, and left at 0 when the extra is absent.
     */
    internal var ouCode = 0
    internal lateinit var operatorText: TextView
    internal var operatorList: RecyclerView? = null
    internal var operatorDialog: Dialog? = null
    private val pageType = ""
    var serviceList: List<Listing>? = null
    internal var statusSpinner: Spinner? = null
    /**
     * Status id sent as ST, looked up in statusMap by the selected spinner label on each submit.
     */
    var statusCode: String? = "-1"
    /**
     * Maps each np_statusOption label to the np_statusID entry at the same index, so the two
     * arrays must list their entries in the same order.
     */
    internal var statusMap: HashMap<String, String>? = null
    internal var fromDate: String? = null
    internal var toDate: String? = null
    /**
     * Empty until onServiceSelected runs, so a submit before any service is picked sends an empty
     * SERCODE element.
     */
    private var serCode = ""
    internal lateinit var operatorAdapter: LogoListAdapter
    val transactions = ArrayList<Listing>()
    /**
     * Queries here and in OperatorSearchWatcher go through this public field, and each of them
     * closes the helper in its finally block.
     */
    val dbHelper = NpDatabaseHelper(this, "NP" + AppConfig.appName, null, AppConfig.retryCount)

    /**
     * Builds a new dialog on each tap, so operatorList and operatorDialog point at the most
     * recently opened one, which showServiceList and onServiceSelected then use.
     */
    private fun showOperatorDialog(view: TextView) {
        operatorDialog = Dialog(this, R.style.NPDialogSlideAnim)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(operatorDialog!!.window)
        }
        operatorDialog!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        operatorDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        operatorDialog!!.setContentView(R.layout.select_opertor)
        operatorDialog!!.setCancelable(true)
        val editText = operatorDialog!!.findViewById<EditText>(R.id.dialog_et_operator)
        operatorList = operatorDialog!!.findViewById<RecyclerView>(R.id.dialog_operator)
        val emptytView = operatorDialog!!.findViewById<TextView>(R.id.dialog_et_nooperator)
        // The watcher filters the local table as the user types and pushes matches back through
        // showServiceList.
        editText.addTextChangedListener(OperatorSearchWatcher(editText, this@NPOtherUtilitytransactionReport))

        operatorDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The cast relies on onCreate having set serviceList to an ArrayList; with no services,
        // the search box is hidden and the empty-state text is shown instead.
        if (serviceList!!.size > 0) {
            operatorAdapter = LogoListAdapter(this, serviceList as ArrayList<Listing>, "Report")
            operatorList!!.layoutManager = LinearLayoutManager(this)
            operatorList!!.itemAnimator = DefaultItemAnimator()
            operatorList!!.adapter = operatorAdapter

        } else {
            editText.visibility = View.GONE
            emptytView.visibility = View.VISIBLE
        }
        operatorDialog!!.show()
    }

    /**
     * Turns a service-list reply into rows of the local table and then rereads the table, so the
     * caller gets the UB-filtered list from loadServiceListFromDb rather than the parsed one. A
     * reply with an STCODE other than 0 shows STMSG as an error. A missing key or a wrong type
     * ends in the catch block and returns null.
     */
    private fun parseServiceList(json: JSONObject): ArrayList<Listing>? {
        val serviceList = ArrayList<Listing>()
        try {
            val stCode = json.getInt("STCODE")
            if (stCode == 0) {
                var obj = json.get("STMSG")
                // STMSG holds an array when there are several services and a single object
                // otherwise; both branches map the same keys.
                if (obj is JSONArray) {
                    val jsonArray = json.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        var jsonObject = jsonArray.getJSONObject(i)
                        var listing = Listing()
                        // Keys land in Listing fields with unrelated names: SERID in title,
                        // SERNAME in subtitle, SERCODE in author, and UB in count, which
                        // loadServiceListFromDb later filters on.
                        listing.title = jsonObject.getString("SERID")
                        listing.summary = jsonObject.getString("OPRID")
                        listing.category = jsonObject.getString("SERMODE")
                        listing.subtitle = jsonObject.getString("SERNAME")
                        listing.date = jsonObject.getString("SERTYPE")
                        listing.author = jsonObject.getString("SERCODE")
                        listing.tags = jsonObject.getString("REM")
                        listing.count = jsonObject.getInt("UB")
                        serviceList.add(listing)
                    }
                } else {
                    var jsonObject = json.getJSONObject("STMSG")
                    var listing = Listing()
                    listing.title = jsonObject.getString("SERID")
                    listing.summary = jsonObject.getString("OPRID")
                    listing.category = jsonObject.getString("SERMODE")
                    listing.subtitle = jsonObject.getString("SERNAME")
                    listing.date = jsonObject.getString("SERTYPE")
                    listing.author = jsonObject.getString("SERCODE")
                    listing.tags = jsonObject.getString("REM")
                    listing.count = jsonObject.getInt("UB")
                    serviceList.add(listing)
                }

                // The table is cleared only when new rows exist, so an empty array keeps the
                // services cached earlier.
                if (serviceList.size > 0) {
                    dbHelper.clearTable(dbHelper.otherServiceListTableName)
                    dbHelper.insertOperators(dbHelper.otherServiceListTableName, serviceList)
                }
                return loadServiceListFromDb()


            } else {
                showAlertDialog(this, json.getString("STMSG"), R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Parses the transaction reply into the shared transactions list, which is never cleared.
     * Results from an earlier submit on this same screen stay at the front of the list. This
     * method always returns null; its effect is to hand the list over through AppConfig.utilityTransactions and
     * switch screens.
     */
    private fun parseTransactions(json: JSONObject): ArrayList<Listing>? {
        try {
            val stCode = json.getInt("STCODE")
            if (stCode == 0) {
                var obj = json.get("STMSG")
                if (obj is JSONArray) {
                    val jsonArray = json.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        var jsonObject = jsonArray.getJSONObject(i)
                        var listing = Listing()
                        // Transaction keys go into unrelated Listing fields: TRNNO in lang,
                        // TRNDATE in region, CUSTNO in price, AMT in image, and STTDSC and STTMSG
                        // in startTime and endTime, so any reader of AppConfig.utilityTransactions
                        // finds them there.
                        listing.lang = jsonObject.getString("TRNNO")
                        listing.region = jsonObject.getString("TRNDATE")
                        listing.title = jsonObject.getString("SERID")
                        listing.currency = jsonObject.getString("PROID")
                        listing.subtitle = jsonObject.getString("SERNAME")
                        listing.thumb = jsonObject.getString("SERTYPE")
                        listing.price = jsonObject.getString("CUSTNO")
                        listing.image = jsonObject.getString("AMT")
                        listing.summary = jsonObject.getString("OPRID")
                        listing.startTime = jsonObject.getString("STTDSC")
                        listing.endTime = jsonObject.getString("STTMSG")
                        transactions.add(listing)
                    }


                } else {
                    var jsonObject = json.getJSONObject("STMSG")
                    var listing = Listing()
                    listing.lang = jsonObject.getString("TRNNO")
                    listing.region = jsonObject.getString("TRNDATE")
                    listing.title = jsonObject.getString("SERID")
                    listing.currency = jsonObject.getString("PROID")
                    listing.subtitle = jsonObject.getString("SERNAME")
                    listing.thumb = jsonObject.getString("SERTYPE")
                    listing.price = jsonObject.getString("CUSTNO")
                    listing.image = jsonObject.getString("AMT")
                    listing.summary = jsonObject.getString("OPRID")
                    listing.startTime = jsonObject.getString("STTDSC")
                    listing.endTime = jsonObject.getString("STTMSG")
                    transactions.add(listing)
                }
                // Only a non-empty list moves on; the list is published for NPOtherSerreport and
                // this screen finishes, so back from the report does not return here.
                if (transactions.size > 0) {
                    AppConfig.utilityTransactions = transactions
                    val intent = Intent(this, NPOtherSerreport::class.java)
                    intent.putExtra("page_type", pageType)
                    startActivity(intent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    finish()
                }
            } else {
                showAlertDialog(this, json.getString("STMSG"), R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Reads every cached row but keeps only rows whose UB column is 1; for example, rows with UB
     * 1, 0, 1 give a list of two. The field serviceList is replaced only when at least one row
     * passes. Otherwise the method returns whatever the field held before, which after onCreate is
     * the empty list.
     */
    private fun loadServiceListFromDb(): ArrayList<Listing>? {
        var cursor: Cursor? = null;
        try {

            cursor = dbHelper.queryRaw("Select * From " + dbHelper.otherServiceListTableName)
            val serviceList = ArrayList<Listing>()
            if (cursor != null) {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    do {

                        val service_id = cursor.getString(cursor.getColumnIndex(dbHelper.colServiceId))
                        val service_name = cursor.getString(cursor.getColumnIndex(dbHelper.colServiceName))
                        val sms_code = cursor.getString(cursor.getColumnIndex(dbHelper.colSmsCode))
                        val listing = Listing()
                        listing.title = service_id
                        listing.subtitle = service_name
                        listing.author = sms_code
                        listing.category = cursor.getString(cursor.getColumnIndex(dbHelper.colServiceMode))
                        listing.count = cursor.getInt(cursor.getColumnIndex(dbHelper.colUbServices))
                        if (listing.count == 1)
                            serviceList.add(listing)

                    } while (cursor.moveToNext())
                    if (serviceList.size > 0)
                        this.serviceList = serviceList
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor!!.close()
            dbHelper.close()
        }

        return this.serviceList as ArrayList<Listing>?
    }


    /**
     * Swaps a new adapter onto the dialog's list and needs showOperatorDialog to have run first so
     * operatorList is set. An empty list leaves the current adapter in place, so earlier results
     * stay visible.
     */
    fun showServiceList(serviceList: ArrayList<Listing>?) {

        if (serviceList!!.size > 0) {
            operatorAdapter = LogoListAdapter(this, serviceList, "Report")
            operatorList!!.layoutManager = LinearLayoutManager(this)
            operatorList!!.itemAnimator = DefaultItemAnimator()
            operatorList!!.adapter = operatorAdapter
        }

    }

    /**
     * Receives the picked service's code and name; the code becomes the SERCODE of the next submit
     * and the name is shown in the operator field.
     */
    override fun onServiceSelected(sercode: String, sernm: String) {
        super.onServiceSelected(sercode, sernm)
        operatorDialog!!.dismiss()
        serCode = sercode
        operatorText.text = sernm
    }

    /**
     * Opens the report list after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, NPReportList::class.java))
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npwallet_report)
        // AppConfig.colour is parsed as a colour string, for example "#1E88E5", to tint the
        // action bar. A value that is not in colour format throws here.
        var colorCode = android.graphics.Color.parseColor(AppConfig.colour)
        var colorDrawable = ColorDrawable(colorCode)
        supportActionBar!!.setBackgroundDrawable(colorDrawable)
        ArrayList<Listing>()
        statusMap = HashMap<String, String>()
        serviceList = ArrayList<Listing>()
        val startIntent = intent
        val hasPageName = startIntent.hasExtra("pagenm")
        if (hasPageName) {
            val pageName = startIntent.getStringExtra("pagenm")
            if (pageName!! == resources.getString(R.string.utilityreport)) {
                ouCode = 0
            } else {
                ouCode = 1
            }

        }
        statusSpinner = findViewById(R.id.wallet_status)

        val fromDateView = findViewById<TextView>(R.id.setwalletFromdate)
        val toDateView = findViewById<TextView>(R.id.setwalletTodate)
        operatorText = findViewById(R.id.txt_oprlist)
        val submit = findViewById<Button>(R.id.btn_walletreport)
        // The mobile-number box is hidden on this screen, and the operator field takes its place.
        val searchtxt = findViewById<EditText>(R.id.mobileno)
        val operatorlayout = findViewById<LinearLayout>(R.id.ll_opr)
        operatorlayout.visibility = View.VISIBLE
        searchtxt.visibility = View.GONE
        val statusArr = this.resources.getStringArray(R.array.np_statusOption)
        val statusValue = resources.getStringArray(R.array.np_statusID)
        val statusOptions = ArrayList(Arrays.asList(*statusArr))
        operatorText.setOnClickListener {
            showOperatorDialog(operatorText) }

        for (i in statusArr.indices) {
            statusMap!![statusArr[i]] = statusValue[i]
        }
        val serviceListView = OptionSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, statusOptions)
        statusSpinner!!.adapter = serviceListView
        // Both dates start at today. For example, a Calendar.MONTH of 2 is stored as fromMonth 3,
        // so the text reads day/3/year; day and month are not zero-padded.
        val c = Calendar.getInstance()
        fromYear = c.get(Calendar.YEAR)
        fromMonth = c.get(Calendar.MONTH) + 1
        fromDay = c.get(Calendar.DAY_OF_MONTH)
        toYear = fromYear
        toMonth = fromMonth
        toDay = fromDay
        fromDate = "" + fromDay + "/" + fromMonth + "/" + fromYear
        toDate = "" + toDay + "/" + toMonth + "/" + toYear
        dateText = "" + fromDay + "/" + fromMonth + "/" + fromYear
        fromDateView.text = dateText
        toDateView.text = dateText

        fromDateView.setOnClickListener {
            // The picker's month is 0-based; one is added for both the text and fromMonth, so a
            // reopened picker starts on the last chosen day.
            DatePickerDialog(this@NPOtherUtilitytransactionReport, DatePickerDialog.OnDateSetListener { view, mYear, mMonth, mDay ->
                val date = "" + mDay + "/" + (mMonth + 1) + "/" + mYear
                fromDay = mDay
                fromMonth = mMonth + 1
                fromYear = mYear
                fromDateView.text = date
            }, fromYear, fromMonth - 1, fromDay).show()
        }

        toDateView.setOnClickListener {
            // Same handling as the from-date picker, writing into the to-date fields.
            DatePickerDialog(this@NPOtherUtilitytransactionReport, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val date = "" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year
                toDay = dayOfMonth
                toMonth = monthOfYear + 1
                toYear = year
                toDateView.text = date
            }, toYear, toMonth - 1, toDay).show()
        }
        // The cached services are tried first. The server is asked only when the filtered cache is
        // empty, and its handler fills serviceList through parseServiceList.
        try {
            val serList = loadServiceListFromDb() as ArrayList<Listing>
            if (serList.size <= 0) {
                sendSoapRequest("<REQTYPE>NPWAGSL</REQTYPE><OU>" + ouCode + "</OU>", "NPWA_GetServiceList", "AppService.asmx", this@NPOtherUtilitytransactionReport, object : JsonHandler {
                    override fun handle(data: JSONObject) {
                        parseServiceList(data)
                        if (serviceList == null) {
                            showAlertDialog(this@NPOtherUtilitytransactionReport, "Empty Data", R.drawable.nperror)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        submit.setOnClickListener {
            // A position below 0 means nothing is selected; the error is set on the spinner's
            // first child view.
            if (statusSpinner!!.selectedItemPosition < 0) {
                val view = statusSpinner!!.getChildAt(0) as TextView
                view.error = resources.getString(R.string.plsselectstatusoption)
                statusSpinner!!.requestFocus()
            } else {
                val status = statusSpinner!!.selectedItem.toString()
                statusCode = statusMap!![status]
                // The dates sent are the text of the two views in day/month/year form, not the
                // separate date fields.
                fromDate = fromDateView.text.toString()
                toDate = toDateView.text.toString()
                val mobile = searchtxt.text.toString()
                // The request carries FDT and TDT dates, the ST status id, the SERCODE of the
                // picked service, and OU from ouCode.
                sendSoapRequest("<REQTYPE>NPWAUBTR</REQTYPE><FDT>" + fromDate + "</FDT><TDT>" + toDate + "</TDT><ST>" + statusCode + "</ST><SERCODE>" + serCode + "</SERCODE><OU>" + ouCode + "</OU>", "NPWA_UBTransactionRep", "AppService.asmx", this@NPOtherUtilitytransactionReport, object : JsonHandler {
                    override fun handle(data: JSONObject) {
                        // The default handling runs before parseTransactions reads the same reply.
                        JsonHandler.HandlerDefaults.handle(this, data)
                        parseTransactions(data)
                    }
                })
            }
        }
    }
}
