/*
 * Builds a report request fixed to the AadharPay transaction type for a date range, a status and a
 * UID field, and opens NPAadharpayrptlist with the returned rows. onCreate uses the same layout
 * and resources as the general AEPS report but hides the type spinner. Both dates start at today,
 * and statusIdMap is filled from paired string arrays. Submit sends tagged text through
 * sendSoapRequest, and parseResponse turns the JSON rows into ContactInfo objects, stores them in
 * AppConfig and navigates, or shows the server's message in an alert.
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

class NPAdharPayReport : MainActivity() {
    /**
     * Range start as d/M/yyyy text without zero padding; submit overwrites it from the view's
     * text.
     */
    private var fromDate: String? = null
    /**
     * Picked day, month and year ints; months are kept as 1..12 and lowered by one for
     * DatePickerDialog, which counts from zero.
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
     * Replaced on each submit by the id that statusIdMap holds for the selected status label.
     */
    var statusId: String? = "-1"
    /**
     * Parsed rows accumulate here across responses, since nothing in this class clears it; the
     * same instance goes to AppConfig.
     */
    val transactionList = ArrayList<ContactInfo>()
    /**
     * Option label to server id; created in onCreate before the loops fill it.
     */
    var statusIdMap: HashMap<String, String>? = null
    lateinit var txtselectopr: TextView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.np_aepsreport)
        // The action bar color is parsed from AppConfig.getColour(); a value that is not a color
        // string makes onCreate throw.
        val newColor = Color.parseColor(AppConfig.getColour())
        val colorDrawable = ColorDrawable(newColor)
        val actionBar = supportActionBar
        // The !! requires a support action bar from the theme, or this throws.
        actionBar!!.setBackgroundDrawable(colorDrawable)
        statusIdMap = HashMap<String, String>()


        statusSpinner = findViewById(IdRes.wallet_status)
        trnTypeSpinner = findViewById(IdRes.sp_trntype)
        // Hidden, yet it still gets an adapter and map entries below. Its selection is never read,
        // because TT is fixed in the request.
        trnTypeSpinner!!.setVisibility(View.GONE)
        val fromDateView = findViewById<TextView>(IdRes.setwalletFromdate)
        val toDateView = findViewById<TextView>(IdRes.setwalletTodate)
        txtselectopr = findViewById<TextView>(IdRes.txt_oprlist)
        val btnSubmit = findViewById<Button>(IdRes.btn_walletreport)
        val txtUid = findViewById<EditText>(IdRes.txt_uid)
        val txtMobil = findViewById<EditText>(IdRes.mobileno)
        val llMobno = findViewById<LinearLayout>(IdRes.ll_opr)
        // Mobile row and field are hidden, so CMOBNO sends whatever text the hidden field holds.
        llMobno.setVisibility(View.GONE)
        txtMobil.setVisibility(View.GONE)
        // Each id array is read at its option array's indices, so it must be at least as long and
        // in matching order, or the loops throw.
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
        // Runs second, so a label shared by both option arrays resolves to the transaction-type
        // id.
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
        // One is added to the zero-based Calendar.MONTH, so month index 0 is stored as 1 and shown
        // as day/1/year.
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
        // Opens on the stored start date with the month converted back to zero-based. The callback
        // updates the ints and the text that submit later reads.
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
        // Range-end picker. The two dates are never compared, so an end before the start is sent
        // unchanged.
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
            // Lookup is by exact display label; a label absent from the map gives a null id.
            val selectedItemText: String = statusSpinner!!.getSelectedItem().toString()
            statusId = statusIdMap!![selectedItemText]
            fromDate = fromDateView.getText().toString()
            toDate = toDateView.getText().toString()
            val mobileNo: String = txtMobil.getText().toString()
            val aadharno: String = txtUid.getText().toString()
            // TT is always the literal AadharPay, so only the dates, status and UID text vary
            // between requests.
            val aepsReportBaseString: String =
                    "<REQTYPE>" + "NPWAAEPSTR" + "</REQTYPE>" +
                            "<FDT>" + fromDate + "</FDT>" +
                            "<TDT>" + toDate + "</TDT>" +
                            "<UIDVID>" + aadharno + "</UIDVID>" +
                            "<CMOBNO>" + mobileNo + "</CMOBNO>" +
                            "<TT>" + "AadharPay" + "</TT>" +
                            "<ST>" + statusId + "</ST>"
            // Default JsonHandler handling runs before parseResponse; its return value is ignored
            // here.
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
     * After the default back handling, NPReportList is started explicitly, with animations
     * reversed from the forward transition.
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
     * STCODE 0 means success, with STMSG as either an array of rows or a single row object. Any
     * other code means STMSG is a message string. Row keys are copied into ContactInfo setters
     * with unrelated names, such as TRNID into phone, TRNDATE into email and AMT into state, so
     * NPAadharpayrptlist must read those setters back. Returns responseArray, which is null here,
     * and also returns null after an exception.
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
                // The type check accepts a lone row sent as an object; both branches copy the same
                // twelve keys.
                if (msgObject is JSONArray) {
                    msgArray = `object`.getJSONArray("STMSG")
                    // A missing key makes getString throw. Earlier rows stay in transactionList,
                    // and the catch ends parsing.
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
                // An empty STMSG array leaves the list empty, so nothing happens: no navigation
                // and no message.
                if (transactionList.size > 0) {
                    // The rows travel through AppConfig. page_type is "aeps" here too, and it is
                    // the only extra the intent carries.
                    AppConfig.setAepsTransactions(transactionList)
                    val intent = Intent(this, NPAadharpayrptlist::class.java)
                    intent.putExtra("page_type", "aeps")
                    startActivity(intent)
                    overridePendingTransition(
                            AnimRes.pull_in_right,
                            AnimRes.push_out_left
                    )
                    // finish takes this screen out of the back stack after the list screen starts.
                    finish()
                }
            } else {
                // A non-zero code shows STMSG as text with ErrorStringRes.nperror.
                val errorMsg: String = `object`.getString("STMSG")
                showAlertDialog(this, errorMsg, ErrorStringRes.nperror)
            }
            return responseArray
        } catch (e: Exception) {
            // JSON key or type errors end up here. The trace is printed and the user sees no
            // dialog or navigation.
            e.printStackTrace()
        }
        return null

    }
}
