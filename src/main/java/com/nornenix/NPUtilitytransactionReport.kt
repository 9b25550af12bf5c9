/*
 * Runs a report screen where the user picks an operator, a status and a date range, then fetches
 * matching utility transactions and opens a results screen with them. The operator list is cached
 * in a local database table. onCreate reads it through loadServiceList and, if it is empty,
 * requests it with a SOAP call whose reply parseServiceList stores and then reloads. The operator
 * dialog shows that cached list, OperatorSearchWatcher narrows it with database queries as the
 * user types, and onServiceSelected records the chosen code. The report button sends the chosen
 * filters in a second request, and handleTransactionList turns the reply into Listing rows that
 * are passed on through AppConfig before this screen finishes.
 */
package com.nornenix

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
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
import app.aeps.report.OptionSpinnerAdapter
import app.aeps.report.ServiceCallback
import app.payments.NpDatabaseHelper
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.Listing
import java.util.Arrays
import java.util.Calendar
import java.util.Objects
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements ServiceCallback so that a choice made in the operator list comes back through
 * onServiceSelected.
 */
class NPUtilitytransactionReport : MainActivity
	(), ServiceCallback
{
    // Set once in onCreate to the current day as unpadded d/M/yyyy text, and used as the starting
    // text of both date labels.
    internal lateinit var todayDate: String
    // The from and to day, month and year fields hold the last picked dates. Months are stored as
    // 1 to 12, one more than the DatePickerDialog month index.
    internal var fromYear: Int = 0
    internal var fromDay: Int = 0
    internal var toDay: Int = 0
    internal var toYear: Int = 0
    // Set to 0 when the pagenm extra equals the utilityreport string and to 1 for any other value.
    // It stays 0 if the extra is absent, and it is sent as OU in both requests.
    internal var unitType: Int = 0
    // Replaced by a new Dialog on every showOperatorDialog call, and onServiceSelected dismisses
    // the most recent one. Being lateinit, it must be created before onServiceSelected runs.
    internal lateinit var operatorDialog: Dialog
    lateinit var adapter: LogoListAdapter
    internal lateinit var statusSpinner: Spinner
    // Maps each status label shown in the spinner to the id sent as ST. It is filled in onCreate
    // from two string arrays that are paired by index.
    internal lateinit var statusMap: HashMap<String, String>
    internal lateinit var fromDate: String
    internal lateinit var toDate: String
    lateinit var operatorText: TextView
    internal lateinit var operatorRecycler: RecyclerView
    // Taken from the pagenm extra and forwarded to the results screen as page_type.
    internal var pageType = ""
    // Keeps "-1" until the report button looks up the selected status.
    internal var statusId: String? = "-1"
    // Set only by onServiceSelected; until then the report request carries an empty SERCODE.
    internal var selectedServiceCode = ""
    // Reused across replies; each successful reply clears it before it is refilled.
    private val transactionList = ArrayList<Listing>()
    // Shared by loading, parsing and searching. loadServiceList and the search watcher close it in
    // their finally blocks after each use.
    val database = NpDatabaseHelper(this, "NP" + AppConfig.appName, null, AppConfig.retryCount)
    // Holds the operators whose UB value is 1, as last read from the table. onCreate sets it to an
    // empty list, and a read replaces it only when at least one such row is found, so a read that
    // finds none keeps the older list.
    private var serviceList: ArrayList<Listing>? = null
    private var toMonth: Int = 0
    private var fromMonth: Int = 0

    // Parses the service list reply, replaces the cached operator table with it, and returns the
    // filtered list from loadServiceList. STMSG may be an array or a single object, and a single
    // object yields a list of one. A nonzero STCODE shows STMSG as an error and returns null. Any
    // exception also returns null, and a missing field in any row throws before clearTable, so the
    // old table stays untouched.
    private fun parseServiceList(response: JSONObject): ArrayList<Listing>? {
        val tempList = ArrayList<Listing>()
        try {
            val responseCode = response.getInt("STCODE")
            if (responseCode == 0) {
                if (response.get("STMSG") is JSONArray) {
                    val jsonArray = response.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val row = jsonArray.getJSONObject(i)
                        val listing = Listing()
                        listing.title = row.getString("SERID")
                        listing.summary = row.getString("OPRID")
                        listing.category = row.getString("SERMODE")
                        listing.subtitle = row.getString("SERNAME")
                        listing.date = row.getString("SERTYPE")
                        listing.author = row.getString("SERCODE")
                        listing.tags = row.getString("REM")
                        // UB is stored in count; loadServiceList later keeps only the rows where
                        // it is 1.
                        listing.count = row.getInt("UB")
                        tempList.add(listing)
                    }
                } else {
                    val row = response.getJSONObject("STMSG")
                    val listing = Listing()
                    listing.title = row.getString("SERID")
                    listing.summary = row.getString("OPRID")
                    listing.category = row.getString("SERMODE")
                    listing.subtitle = row.getString("SERNAME")
                    listing.date = row.getString("SERTYPE")
                    listing.author = row.getString("SERCODE")
                    listing.tags = row.getString("REM")
                    listing.count = row.getInt("UB")
                    tempList.add(listing)
                }
                // An empty array leaves the old cached rows in place instead of clearing the
                // table.
                if (tempList.size > 0) {
                    database.clearTable(database.operatorTableName)
                    database.insertOperators(database.operatorTableName, tempList)
                }
                // Re-reads from the table instead of returning tempList, so the UB filter and
                // column mapping match the cached path.
                return loadServiceList()
            } else {
                showAlertDialog(this, response.getString("STMSG"), R.drawable.nperror)
            }
        } catch (e:  Exception) {
            e.printStackTrace()
        }

        return null
    }

    // Builds a new dialog on each call with a transparent background and no title, connects the
    // search box to OperatorSearchWatcher, and fills the list from serviceList. It depends on
    // onCreate having set serviceList. With an empty list, the search box is hidden and the
    // no-operator text is shown instead.
    fun showOperatorDialog(view: TextView) {
        operatorDialog = Dialog(this, R.style.NPDialogSlideAnim)
        val androidSDK=android.os.Build.VERSION.SDK_INT
        if (androidSDK >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull<Window>(operatorDialog.getWindow()).setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT))
        } else {
            operatorDialog.getWindow()!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT))
        }
        operatorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        operatorDialog.setContentView(R.layout.select_opertor)
        operatorDialog.setCancelable(true)
        val search = operatorDialog.findViewById(R.id.dialog_et_operator) as EditText
        operatorRecycler = operatorDialog.findViewById(R.id.dialog_operator) as RecyclerView
        val title = operatorDialog.findViewById(R.id.dialog_et_nooperator) as TextView
        // The watcher keeps this activity so it can query the database and redraw
        // operatorRecycler.
        search.addTextChangedListener(OperatorSearchWatcher(search, this))
        // Keeps the keyboard hidden when the dialog opens, until the search field is tapped.
        operatorDialog.getWindow()!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        if (serviceList!!.size > 0) {
            adapter = LogoListAdapter(this, serviceList!!, "Report")
            val layoutManager = LinearLayoutManager(this)
            operatorRecycler.setLayoutManager(layoutManager)
            operatorRecycler.setItemAnimator(DefaultItemAnimator())
            operatorRecycler.setAdapter(adapter)
        } else {
            search.visibility = View.GONE
            title.visibility = View.VISIBLE
        }
        operatorDialog.show()
    }

    // Swaps a new adapter onto operatorRecycler. An empty result is ignored, so the previous list
    // stays visible. It needs operatorRecycler, which only showOperatorDialog assigns.
    private fun showServiceList(searchResult: ArrayList<Listing>) {
        if (searchResult.size > 0) {
            adapter = LogoListAdapter(this, searchResult, "Report")
            val layoutManager = LinearLayoutManager(this)
            operatorRecycler.setLayoutManager(layoutManager)
            operatorRecycler.setItemAnimator(DefaultItemAnimator())
            operatorRecycler.setAdapter(adapter)
        }
    }

    // Reads every cached operator row, keeps those whose UB column is 1, and stores them in
    // serviceList only if at least one qualifies. For example, three rows with UB 1, 0 and 1 give
    // a list of two, while rows that all have UB 0 leave serviceList as it was. It returns
    // serviceList rather than the local list, and closes both the cursor and the database.
    private fun loadServiceList(): ArrayList<Listing>? {
        var cursor: Cursor? = null
        try {
            cursor = database.queryRaw("Select * From " + database.operatorTableName)
            val tempList = ArrayList<Listing>()
            if (cursor != null && cursor.count > 0) {
                //moving the cursor to first position and
                //looping through all the values
                cursor.moveToFirst()
                do {
                    val servoceId = cursor.getString(cursor.getColumnIndex(database.colServiceId))
                    val serviceName = cursor.getString(cursor.getColumnIndex(database.colServiceName))
                    val serviceCode = cursor.getString(cursor.getColumnIndex(database.colSmsCode))
                    val listing = Listing()
                    listing.title = servoceId
                    listing.subtitle = serviceName
                    listing.author = serviceCode
                    listing.category = cursor.getString(cursor.getColumnIndex(database.colServiceMode))
                    listing.count = cursor.getInt(cursor.getColumnIndex(database.colUbServices))

                    if (listing.count == 1)
                        tempList.add(listing)

                } while (cursor.moveToNext())

                if (tempList.size > 0) {
                    serviceList = tempList
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor!!.close()
            database.close()
        }
        return serviceList
    }

    // Parses the transaction report reply into transactionList and, when rows exist, hands them to
    // NPSerreport and finishes this screen. It always returns null and is called only for its side
    // effects. A nonzero STCODE shows STMSG as an error. A JSON error in any row is only logged,
    // leaving the rows parsed before it in the list and opening no screen.
    fun handleTransactionList(response: JSONObject): ArrayList<Listing>? {
        try {
            val responseCode = response.getInt("STCODE")
            if (responseCode == 0) {
                // Cleared so that a repeated request does not append to the rows from an earlier
                // reply.
                if (transactionList.size > 0) {
                    transactionList.clear()
                }
                // A single-object STMSG produces one row, the same as a one-element array.
                if (response.get("STMSG") is JSONArray) {
                    val jsonArray = response.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val row = jsonArray.getJSONObject(i)
                        val listing = Listing()
                        // Reply fields go into Listing properties through this fixed mapping, such
                        // as TRNNO into lang and AMT into image, and readers of these rows need
                        // the same mapping.
                        listing.lang = row.getString("TRNNO")
                        listing.region = row.getString("TRNDATE")
                        listing.title = row.getString("SERID")
                        listing.currency = row.getString("PROID")
                        listing.subtitle = row.getString("SERNAME")
                        listing.thumb = row.getString("SERTYPE")
                        listing.price = row.getString("CUSTNO")
                        listing.image = row.getString("AMT")
                        listing.summary = row.getString("OPRID")
                        listing.startTime = row.getString("STTDSC")
                        listing.endTime = row.getString("STTMSG")
                        transactionList.add(listing)
                    }
                } else {
                    val row = response.getJSONObject("STMSG")
                    val listing = Listing()
                    listing.lang = row.getString("TRNNO")
                    listing.region = row.getString("TRNDATE")
                    listing.title = row.getString("SERID")
                    listing.currency = row.getString("PROID")
                    listing.subtitle = row.getString("SERNAME")
                    listing.thumb = row.getString("SERTYPE")
                    listing.price = row.getString("CUSTNO")
                    listing.image = row.getString("AMT")
                    listing.summary = row.getString("OPRID")
                    listing.startTime = row.getString("STTDSC")
                    listing.endTime = row.getString("STTMSG")
                    transactionList.add(listing)
                }
                // The list is handed over through AppConfig.utilityTransactions rather than the Intent. With no
                // rows, the screen stays open and nothing else is shown.
                if (transactionList.size > 0) {
                    AppConfig.utilityTransactions = transactionList
                    startActivity(Intent(this, NPSerreport::class.java)
                            .putExtra("page_type", pageType))
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    // Removes this screen once the results screen has been started.
                    finish()
                }
            } else {
                showAlertDialog(this, response.getString("STMSG"), R.drawable.nperror)
            }
        } catch (e:  Exception) {
            e.printStackTrace()
        }

        return null
    }

    // Receives the chosen service code and name through ServiceCallback. It closes the operator
    // dialog, keeps the code for the next report request and shows the name in the operator field.
    override fun onServiceSelected(sercode: String, sernm: String) {
        super.onServiceSelected(sercode, sernm)
        operatorDialog.dismiss()
        selectedServiceCode = sercode
        operatorText.text = sernm
    }

    // Filters the operator dialog as the user types. Three or more characters run a LIKE query on
    // the service name column of the cached table, an empty field restores serviceList, and one or
    // two characters change nothing.
    internal class OperatorSearchWatcher(private val editText: EditText, private val report: NPUtilitytransactionReport) : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            val searchKey = charSequence.toString()
            Log.d("text", "" + searchKey)
            val length = searchKey.length
            if (editText != null) {
                // Every keystroke from the third character onward runs a new query. For example,
                // typing air matches any service name that contains air.
                if (searchKey.length >= 3) {
                    var searchCursor: Cursor? = null
                    try {
                        // quotes are doubled so the search text stays inside the SQL literal
                        searchCursor = report.database.queryRaw("Select * From " + report.database.operatorTableName + " Where " + report.database.colServiceName + " like '%" + charSequence.toString().replace("'", "''") + "%'")
                        val searchList = ArrayList<Listing>()
                        if (searchCursor != null && searchCursor.getCount() > 0) {
                            searchCursor.moveToFirst()
                            do {
                                val servoceId = searchCursor.getString(searchCursor.getColumnIndex(report.database.colServiceId))
                                val serviceName = searchCursor.getString(searchCursor.getColumnIndex(report.database.colServiceName))
                                val serviceCode = searchCursor.getString(searchCursor.getColumnIndex(report.database.colSmsCode))
                                val listing = Listing()

                                listing.title = servoceId
                                listing.subtitle = serviceName
                                listing.author = serviceCode
                                listing.category = searchCursor.getString(searchCursor.getColumnIndex(report.database.colServiceMode))
                                // Unlike loadServiceList, this path does not filter on the UB
                                // column, so rows with any UB value can appear.
                                listing.count = searchCursor.getInt(searchCursor.getColumnIndex(report.database.colUbServices))

                                searchList.add(listing)
                            } while (searchCursor.moveToNext())

                            if (searchList.size > 0) {
                                report.showServiceList(searchList)
                            }
                        } else {
                            // When nothing matches, an alert appears on each such keystroke and
                            // the list keeps its previous contents.
                            report.showAlertDialog(report, "Operator Not Found,Please try after sometime or Invalid Operator Character", R.drawable.nperror)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // If queryRaw throws before assigning, searchCursor is still null here and
                        // the close is skipped, so the original exception is not replaced.
                        searchCursor?.close()
                        report.database.close()
                    }

                } else if (searchKey.length == 0) {
                    report.showServiceList(report.serviceList!!)
                }
            }
        }

        override fun afterTextChanged(editable: Editable) {
            // Acts only when the whole field is empty, and the try keeps a failure from escaping
            // the text callback.
            if (editText.text.toString() == "") {
                try {
                    report.showServiceList(report.serviceList!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    // Lets the default back handling run first, then opens NPReportList with its own transition.
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, NPReportList::class.java))
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    // Sets up the filters, defaults both dates to today and makes sure the operator cache is
    // filled. serviceList is set to an empty list before loadServiceList runs, so the later uses
    // of it in this screen start from a list.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npwallet_report)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(AppConfig.getColour())))

        val transactionMode = ArrayList<String>()
        statusMap = HashMap()
        serviceList = ArrayList()
        val request = intent
        // Without the pagenm extra, pageType stays empty and unitType stays 0.
        if (request.hasExtra("pagenm")) {
            pageType = request.getStringExtra("pagenm")!!
            if (pageType == resources.getString(R.string.utilityreport)) {
                unitType = 0
            } else {
                unitType = 1
            }
        }

        val wallet_status = findViewById<Spinner>(R.id.wallet_status)
        statusSpinner = wallet_status
        val wallet_Fromdate = findViewById(R.id.setwalletFromdate) as TextView
        val wallet_Todate = findViewById(R.id.setwalletTodate) as TextView
        operatorText = findViewById(R.id.txt_oprlist) as TextView
        val wallet_report = findViewById(R.id.btn_walletreport) as Button
        val provider = findViewById(R.id.mobileno) as EditText
        (findViewById(R.id.ll_opr) as LinearLayout).visibility = View.VISIBLE
        provider.visibility = View.GONE

        // The option and id arrays are paired by index, so the id array needs at least as many
        // entries as the option array. A repeated option label keeps the id of its last
        // occurrence.
        val oprstatusOption = resources.getStringArray(R.array.np_statusOption)
        val oprstatusID = resources.getStringArray(R.array.np_statusID)
        var statusDescription: ArrayList<String>? = null
        statusDescription = ArrayList<String>(Arrays.asList(*oprstatusOption))

        operatorText.setOnClickListener { showOperatorDialog(operatorText) }

        for (i in oprstatusOption.indices) {
            val sName = oprstatusOption[i]
            val sId = oprstatusID[i]
            statusMap[sName] = sId
        }

        val searchSpnAdapter = OptionSpinnerAdapter(this,
                R.layout.np_listview_raw, R.id.desc, statusDescription)
        wallet_status.adapter = searchSpnAdapter


        // Both dates start at today, with Calendar's 0-based month shifted to 1-based for display.
        val c = Calendar.getInstance()
        fromYear = c.get(Calendar.YEAR)
        fromMonth = c.get(Calendar.MONTH) + 1
        fromDay = c.get(Calendar.DAY_OF_MONTH)
        toYear = fromYear
        toMonth = fromMonth
        toDay = fromDay

        // Dates are built without zero padding: day 5 of month 3 gives 5/3/ followed by the year,
        // and the report request sends this same text form.
        fromDate = fromDay.toString() + "/" + fromMonth + "/" + fromYear
        toDate = toDay.toString() + "/" + toMonth + "/" + toYear
        todayDate = fromDay.toString() + "/" + fromMonth + "/" + fromYear
        wallet_Fromdate.text = todayDate
        wallet_Todate.text = todayDate

        wallet_Fromdate.setOnClickListener {
            // Opens the picker at the last chosen from date by turning the stored month back into
            // its 0-based index. Picking updates only the fields and the label, and the report
            // button later reads the label.
            val fromDatePickerDialog = DatePickerDialog(this,
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        fromDay = dayOfMonth
                        fromMonth = monthOfYear + 1
                        fromYear = year
                        wallet_Fromdate.text = fromDay.toString() + "/" + fromMonth + "/" + fromYear
                    }, fromYear, fromMonth - 1, fromDay)
            fromDatePickerDialog.show()
        }

        wallet_Todate.setOnClickListener {
            val toDatePickerDialog = DatePickerDialog(this,
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        toDay = dayOfMonth
                        toMonth = monthOfYear + 1
                        toYear = year
                        wallet_Todate.text = toDay.toString() + "/" + toMonth + "/" + toYear
                    }, toYear, toMonth - 1, toDay)
            toDatePickerDialog.show()
        }

        try {
            // An empty cache shows the alert and requests the service list using unitType; the
            // reply refills the table through parseServiceList.
            var tempList: ArrayList<Listing>? = loadServiceList()!!
            if (tempList!!.size <= 0) {
                showAlertDialog(this, "Operator Not Found,Please try after sometime or Invalid Operator Character", R.drawable.nperror)
                sendSoapRequest("<REQTYPE>NPWAGSL</REQTYPE><OU>$unitType</OU>",
                        "NPWA_GetServiceList", "AppService.asmx",
                        this,
                        object : JsonHandler {
                            override fun handle(response: JSONObject) {
                                parseServiceList(response)
                                if (serviceList == null)
                                    showAlertDialog(this@NPUtilitytransactionReport, "Empty Data", R.drawable.nperror)
                            }
                        })
            }
        } catch (e:  Exception) {
            e.printStackTrace()
        }


        wallet_report.setOnClickListener {
            val selStatus: String
            // With no selection, the error is shown on the spinner's first child view and no
            // request is sent.
            if (statusSpinner.selectedItemPosition < 0) {
                val selectedTextView = statusSpinner.getChildAt(0) as TextView
                selectedTextView.error = resources.getString(R.string.plsselectstatusoption)
                statusSpinner.requestFocus()
                return@setOnClickListener
            }
            selStatus = statusSpinner.selectedItem.toString()
            // The id is looked up in statusMap by the selected label, and a label missing from the
            // map leaves statusId null.
            statusId = statusMap[selStatus]
            // Dates are read from the label text, so they use the same unpadded d/M/yyyy form the
            // pickers write.
            fromDate = wallet_Fromdate.text.toString()
            toDate = wallet_Todate.text.toString()
            val mno = provider.text.toString()
            // selectedServiceCode stays empty until an operator is picked, so a report can be requested
            // with no service code.
            sendSoapRequest("<REQTYPE>NPWAUBTR</REQTYPE><FDT>$fromDate</FDT><TDT>$toDate</TDT>" +
                    "<ST>$statusId</ST><SERCODE>$selectedServiceCode</SERCODE><OU>$unitType</OU>",
                    "NPWA_UBTransactionRep", "AppService.asmx",
                    this,
                    object : JsonHandler {
                        override fun handle(response: JSONObject) {
                            // The default handling runs first. Then the reply is parsed, and the
                            // results screen opens if there are rows.
                            JsonHandler.HandlerDefaults.handle(this, response)
                            handleTransactionList(response)
                        }
                    })
        }
    }

}
