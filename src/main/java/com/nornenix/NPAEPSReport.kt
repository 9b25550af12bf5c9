/*
 * Builds an AEPS transaction report request from a date range, a status, a transaction type and a
 * UID field, and passes the returned rows to a list screen. onCreate fills two spinners from
 * paired string-array resources, records each option label with its id in statusIdMap, and sets
 * both dates to today. Submit reads the date texts on screen, the UID text and the ids mapped from
 * the selected labels, wraps them in tagged text and sends it with sendSoapRequest. The response
 * handler calls parseResponse, which fills transactionList, stores it in AppConfig and opens
 * NPAepsrptlist, or shows the server's message in an alert.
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
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import app.aeps.report.OptionSpinnerAdapter
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.ContactInfo
import app.payments.AnimRes
import app.payments.ErrorStringRes
import app.payments.IdRes
import app.payments.LayoutRes
import app.payments.NpIdRes
import app.payments.PromptStringRes

import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

class NPAEPSReport : MainActivity() {
    /**
     * Range start as d/M/yyyy text without zero padding; set to today in onCreate and replaced by
     * the on-screen text on each submit.
     */
    private var fromDate: String? = null
    /**
     * The from* and to* day, month and year ints hold the last picked dates, with months stored
     * 1-based (1..12), so each is lowered by one before it goes to DatePickerDialog.
     */
    private var fromDay = 0
    private var toDate: String? = null
    private var toDay = 0
    var currentDate: String? = null
    private var fromYear = 0
    private var toYear = 0
    private var fromMonth = 0
    private var toMonth = 0
    var statusSpinner: Spinner? = null
    var trnTypeSpinner: Spinner? = null
    /**
     * Defaults until the first submit, which replaces statusId and trnTypeId with the ids looked
     * up in statusIdMap for the selected labels.
     */
    var statusId: String? = "-1"
    var trnTypeId: String? = "0"
    /**
     * Parsed rows accumulate here and nothing in this class clears it; this same list instance is
     * handed to AppConfig.
     */
    val transactionList = ArrayList<ContactInfo>()
    /**
     * Maps an option label to the id string sent to the server; created in onCreate before either
     * fill loop runs.
     */
    var statusIdMap: HashMap<String, String>? = null
    /**
     * Looked up in onCreate only to be hidden.
     */
    lateinit var txtselectopr: TextView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.np_aepsreport)
        // The action bar color comes from AppConfig.getColour(), so that value has to be a color
        // string Color.parseColor accepts, or onCreate throws.
        val newColor = Color.parseColor(AppConfig.getColour())
        val colorDrawable = ColorDrawable(newColor)
        val actionBar = supportActionBar
        // actionBar!! requires a theme that supplies a support action bar; without one this
        // throws.
        actionBar!!.setBackgroundDrawable(colorDrawable)
        statusIdMap = HashMap<String, String>()


        statusSpinner = findViewById(IdRes.wallet_status)
        trnTypeSpinner = findViewById(IdRes.sp_trntype)
        val fromDateView = findViewById<TextView>(IdRes.setwalletFromdate)
        val toDateView = findViewById<TextView>(IdRes.setwalletTodate)
        txtselectopr = findViewById<TextView>(IdRes.txt_oprlist)
        val btnSubmit = findViewById<Button>(IdRes.btn_walletreport)
        val txtUid = findViewById<EditText>(IdRes.txt_uid)
        val txtMobil = findViewById<EditText>(IdRes.mobileno)
        val llMobno = findViewById<LinearLayout>(IdRes.ll_opr)
        // The mobile row and field stay hidden, so CMOBNO carries whatever text the hidden field
        // holds.
        llMobno.setVisibility(View.GONE)
        txtMobil.setVisibility(View.GONE)
        // Ids are read at the option arrays' indices, so each id array needs at least as many
        // entries as its option array, in the same order, or the loops below throw.
        val arrStatusId = resources.getStringArray(NpIdRes.np_statusID)
        val arrStatusOption = resources.getStringArray(NpIdRes.np_statusOption)
        val listStatusOption: ArrayList<String> =
                ArrayList(Arrays.asList(*arrStatusOption))
        val arrTntypeId = resources.getStringArray(NpIdRes.np_statusttID)
        val arrTntypeOption = resources.getStringArray(NpIdRes.np_statusttOption)
        val listTypeOption: ArrayList<String> =
                ArrayList(Arrays.asList(*arrTntypeOption))
        txtselectopr.setVisibility(View.GONE)
        // status and transaction type options share one name-to-id map
        for (i in arrStatusOption.indices) {
            statusIdMap!!.put(arrStatusOption[i], arrStatusId[i])
        }
        val statusOptionAdapter: OptionSpinnerAdapter = OptionSpinnerAdapter(
                this, LayoutRes.np_listview_raw, IdRes.desc, listStatusOption
        )
        statusSpinner!!.setAdapter(statusOptionAdapter)
        // Runs after the status loop, so a label that appears in both option arrays ends up mapped
        // to its transaction-type id.
        for (i in arrTntypeOption.indices) {
            statusIdMap!!.put(arrTntypeOption[i], arrTntypeId[i])
        }
        val trntypeOptionAdapter: OptionSpinnerAdapter = OptionSpinnerAdapter(
                this, LayoutRes.np_listview_raw, IdRes.desc, listTypeOption
        )
        trnTypeSpinner!!.setAdapter(trntypeOptionAdapter)
        // current date
        val cal: Calendar = Calendar.getInstance()
        fromYear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added to store 1..12; month index 2 becomes 3,
        // and the text reads day/3/year.
        fromMonth = cal.get(Calendar.MONTH) + 1
        fromDay = cal.get(Calendar.DAY_OF_MONTH)
        toYear = fromYear
        toMonth = fromMonth
        toDay = fromDay
        fromDate = "$fromDay/$fromMonth/$fromYear"
        toDate = "$toDay/$toMonth/$toYear"
        currentDate = "$fromDay/$fromMonth/$fromYear"

        fromDateView.setText(currentDate)
        toDateView.setText(currentDate)
        // The dialog opens on the stored date, with the month turned back to zero-based. On
        // confirmation it updates the ints and the visible text, and submit reads that text.
        fromDateView.setOnClickListener((View.OnClickListener { view: View? ->
            val mDatePicker = DatePickerDialog(this, {
                _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                fromDay = dayOfMonth
                fromMonth = month + 1
                fromYear = year
                fromDateView.setText("$fromDay/$fromMonth/$fromYear")
            }, fromYear, fromMonth - 1, fromDay)
            mDatePicker.show()
        }))
        // Works like the start picker, but for the range end. Nothing compares the two dates, so
        // an end before the start is sent as picked.
        toDateView.setOnClickListener((View.OnClickListener { view: View? ->
            val mDatePicker = DatePickerDialog(this, {
                _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                toDay = dayOfMonth
                toMonth = month + 1
                toYear = year
                toDateView.setText("$toDay/$toMonth/$toYear")
            }, toYear, toMonth - 1, toDay)
            mDatePicker.show()
        }))
        btnSubmit.setOnClickListener((View.OnClickListener { v: View ->
            if (statusSpinner!!.getSelectedItemPosition() < 0) {
                val errorText =
                        statusSpinner!!.getChildAt(0) as TextView
                errorText.error = resources.getString(PromptStringRes.plsselectstatusoption)
                statusSpinner!!.requestFocus()
                return@OnClickListener
            }
            // The id is found by display label, so spinner labels must match the map keys exactly;
            // a label that is missing yields a null id.
            val selectedItemText: String = statusSpinner!!.getSelectedItem().toString()
            statusId = statusIdMap!![selectedItemText]
            fromDate = fromDateView.getText().toString()
            toDate = toDateView.getText().toString()
            val mobileNo: String = txtMobil.getText().toString()
            val aadharno: String = txtUid.getText().toString()
            var trntypeSelectedItemText: String = trnTypeSpinner!!.getSelectedItem().toString()
            trnTypeId = statusIdMap!![trntypeSelectedItemText]
            // Values go into the tag layout as they are, and the dates use the same d/M/yyyy text
            // the views show.
            val aepsReportBaseString: String =
                    "<REQTYPE>" + "NPWAAEPSTR" + "</REQTYPE>" +
                            "<FDT>" + fromDate + "</FDT>" +
                            "<TDT>" + toDate + "</TDT>" +
                            "<UIDVID>" + aadharno + "</UIDVID>" +
                            "<CMOBNO>" + mobileNo + "</CMOBNO>" +
                            "<TT>" + trnTypeId + "</TT>" +
                            "<ST>" + statusId + "</ST>"
            // The handler runs the JsonHandler default handling first and then parseResponse; the
            // value parseResponse returns is not used.
            sendSoapRequest(aepsReportBaseString, "NPWA_AEPSTransactionRep", "AppService.asmx",
                    this, object : JsonHandler {
                override fun handle(`object`: JSONObject) {
                    JsonHandler.HandlerDefaults.handle(this, `object`)
                    parseResponse(`object`)
                }

            })
        }))
    }

    /**
     * After the default back handling, NPReportList is started explicitly, with the slide
     * animations reversed from the forward transition in parseResponse.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, NPReportList::class.java)
        startActivity(intent)
        overridePendingTransition(
                AnimRes.pull_in_left,
                AnimRes.push_out_right
        )
    }

    /**
     * Reads STCODE and STMSG. Code 0 means success, and STMSG is then either an array of row
     * objects or one row object. Any other code means STMSG is a message string. Each row's keys
     * go into ContactInfo setters whose names differ from the keys, such as TRNID into phone, AMT
     * into state and STATUS into name, so the list screen must read the same setters back. Returns
     * responseArray, which is null here, and also returns null after an exception.
     */
    fun parseResponse(`object`: JSONObject): ArrayList<ContactInfo>? {
        try {
            val tStatus: Int = `object`.getInt("STCODE")
            val msgObject: Any = `object`.get("STMSG")
            val msgArray: JSONArray?
            var msgObj: JSONObject?
            val responseArray: ArrayList<ContactInfo>? = null
            var tableInfo: ContactInfo
            if (tStatus == 0) {
                // Checking the runtime type of STMSG lets a single row arrive as a plain object
                // instead of a one-element array; both branches copy the same twelve keys.
                if (msgObject is JSONArray) {
                    msgArray = `object`.getJSONArray("STMSG")
                    // getString throws if any key is missing. Rows added before that remain in
                    // transactionList, and the catch ends the loop.
                    for (i in 0 until msgArray!!.length()) {
                        tableInfo = ContactInfo()
                        msgObj = msgArray.getJSONObject(i)
                        tableInfo.setPhone(msgObj.getString("TRNID"))
                        tableInfo.setEmail(msgObj.getString("TRNDATE"))
                        tableInfo.setCity(msgObj.getString("TRNTYP"))
                        tableInfo.setAddress(msgObj.getString("UIDVID"))
                        tableInfo.setZip(msgObj.getString("CMOBNO"))
                        tableInfo.setCountry(msgObj.getString("BKNM"))
                        tableInfo.setState(msgObj.getString("AMT"))
                        tableInfo.setCode(msgObj.getString("BRNO"))
                        tableInfo.setName(msgObj.getString("STATUS"))
                        tableInfo.setNote(msgObj.getString("FRNM"))
                        tableInfo.setLabel(msgObj.getString("CCF"))
                        tableInfo.setStatus(msgObj.getString("ABL"))
                        transactionList.add(tableInfo)
                    }
                } else {
                    msgObj = `object`.getJSONObject("STMSG")
                    tableInfo = ContactInfo()
                    tableInfo.setPhone(msgObj.getString("TRNID"))
                    tableInfo.setEmail(msgObj.getString("TRNDATE"))
                    tableInfo.setCity(msgObj.getString("TRNTYP"))
                    tableInfo.setAddress(msgObj.getString("UIDVID"))
                    tableInfo.setZip(msgObj.getString("CMOBNO"))
                    tableInfo.setCountry(msgObj.getString("BKNM"))
                    tableInfo.setState(msgObj.getString("AMT"))
                    tableInfo.setCode(msgObj.getString("BRNO"))
                    tableInfo.setName(msgObj.getString("STATUS"))
                    tableInfo.setNote(msgObj.getString("FRNM"))
                    tableInfo.setLabel(msgObj.getString("CCF"))
                    tableInfo.setStatus(msgObj.getString("ABL"))
                    transactionList.add(tableInfo)
                }
                // An empty STMSG array adds no rows, so nothing is stored, no screen opens and no
                // message appears.
                if (transactionList.size > 0) {
                    // Rows reach the list screen through AppConfig; the intent carries only
                    // page_type.
                    AppConfig.setAepsTransactions(transactionList)
                    val intent = Intent(this, NPAepsrptlist::class.java)
                    intent.putExtra("page_type", "aeps")
                    startActivity(intent)
                    overridePendingTransition(
                            AnimRes.pull_in_right,
                            AnimRes.push_out_left
                    )
                    // finish takes this screen out of the back stack once the list screen is
                    // started.
                    finish()
                }
            } else {
                // On a non-zero code, STMSG is read as text and shown with ErrorStringRes.nperror.
                val errorMsg: String = `object`.getString("STMSG")
                showAlertDialog(this, errorMsg, ErrorStringRes.nperror)
            }
            return responseArray
        } catch (e: Exception) {
            // Any JSON key or type mismatch lands here. The trace is printed, and no dialog or
            // navigation follows.
            e.printStackTrace()
        }
        return null

    }
}
