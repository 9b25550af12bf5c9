/*
 * Lets the user pick a bank, enter an account number and IFSC code and submit them, while also
 * showing a second bank list fetched by SOAP. onCreate calls loadBankList, whose HTTP reply of
 * BankID/BankName objects fills bankList and the autocomplete adapter. That reply handler then
 * sends a SOAP request, and its JsonHandler callback reaches parseBankResponse through the
 * companion to fill the RecyclerView. Choosing a suggestion sets selectedBankName and bankId,
 * which onSubmitClicked checks before building a JSON payload, Base64-encoding it and handing it
 * to submitAccount. A successful submit clears the form and the bank choice, then requests the
 * SOAP list again.
 */
package com.nornenix

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model2.AppConfig
import app.model2.RetryMessage
import app.model2.Stamp
import app.aeps.report.FilterableItemAdapter
import app.aeps.report.TextListAdapter
import android.widget.EditText
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

class NPSelfBank : MainActivity() {

    var bankListView: AutoCompleteTextView? = null
    /**
     * Resolved lazily on first use, which happens only in submit handling, after onCreate has
     * already called setContentView.
     */
    private val edt_npaccountno by lazy { findViewById<EditText>(R.id.edt_npaccountno) }
    private val edt_npifsc by lazy { findViewById<EditText>(R.id.edt_npifsc) }
    var bankAdapter: FilterableItemAdapter? = null
    /**
     * Appended to by each loadBankList reply and not cleared here; the autocomplete adapter is
     * built over this same list.
     */
    val bankList = ArrayList<Stamp>()
    /**
     * Rebuilt from scratch on every SOAP reply in parseBankResponse, then handed to the
     * RecyclerView adapter.
     */
    private var bankItems: ArrayList<RetryMessage>? = null

    var selectedBankName = ""
    var bankId = ""
    /**
     * Sent both as the Method query parameter and inside the JSON payload, and also selects the
     * success branch in submitAccount.
     */
    var paymentMethod = "7"
    /**
     * Runs the default back handling first, then opens NPHomePage with a slide-from-left
     * transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, NPHomePage::class.java))
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npselfbank)
        // AppConfig.colour is parsed as a colour string; Color.parseColor throws on anything it
        // cannot parse, which would fail onCreate.
        val colorCode = Color.parseColor(AppConfig.colour)
        val colorDrawable = ColorDrawable(colorCode)
        val actionBar = supportActionBar
        // The !! throws if the activity has no support action bar, since supportActionBar is
        // nullable.
        actionBar!!.setBackgroundDrawable(colorDrawable)

        bankListView = findViewById(R.id.np_edtbankList)

        // Bank suggestions are fetched once at creation with an empty body; the SOAP bank list is
        // requested from inside that reply.
        loadBankList("&Method=101", "")

        // Picking a suggestion fills both selectedBankName and bankId, which submit checks before
        // sending.
        bankListView!!.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l ->
                if (bankAdapter!!.count > 0) {
                    // Position i comes from the dropdown built on bankAdapter, so the item is read
                    // back from that same adapter.
                    val bank = bankAdapter!!.getItem(i)!!
                    selectedBankName = bank.label
                    // Stamp.bankId carries the BankID read in loadBankList, sent later as BKID.
                    bankId = bank.bankId.toString()

                    bankListView!!.setText(selectedBankName)
                }
            }

        val btnSubmit = findViewById<Button>(R.id.btn_npsumbit)
        btnSubmit.setOnClickListener(View.OnClickListener {
            onSubmitClicked(it)
        })

    }

    /**
     * Checks bank name, bank id, account number and IFSC in that order, stopping at the first
     * empty one with an alert and focusing its field. Only when all four are filled is the request
     * built and sent. Exceptions are printed and swallowed, so a failure leaves the screen as it
     * was.
     */
    private fun onSubmitClicked(view: View) {
        try {

            // Typing text without choosing a suggestion leaves selectedBankName empty, so the bank must
            // be chosen from the list.
            if (selectedBankName == "") {
                showAlertDialog(this, "Please Select Bank", R.drawable.nperror)
                bankListView!!.requestFocus()
            } else if (bankId == "") {
                showAlertDialog(this, "Please Select Bank", R.drawable.nperror)
                bankListView!!.requestFocus()
            } else if (edt_npaccountno!!.text.toString() == "") {
                showAlertDialog(this, "Please Enter Account Number", R.drawable.nperror)
                edt_npaccountno!!.requestFocus()
            } else if (edt_npifsc!!.text.toString() == "") {
                showAlertDialog(this, "Please Enter IFSC Code", R.drawable.nperror)
                edt_npifsc!!.requestFocus()
            } else {
                // SSNID and ASKEY come from AppConfig; Method matches the query's Method, so both
                // carry 7 by default.
                var jsonObject = JSONObject()
                try {
                    jsonObject.put("SSNID", AppConfig.sessionKey)
                    jsonObject.put("ASKEY", AppConfig.accessKey)
                    jsonObject.put("Method", paymentMethod)
                    jsonObject.put("BKID", bankId)
                    jsonObject.put("ACNO", edt_npaccountno.text.toString())
                    jsonObject.put("IFSC", edt_npifsc.text.toString())

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                val jsonText = jsonObject.toString()
                // Base64.DEFAULT adds line breaks and may end with "=" padding, so the copy put
                // into the URL is URL-encoded.
                var encodeData = encodeBase64(jsonText)
                // With the default method the URL tail reads &Method=7&CData= followed by the
                // URL-encoded Base64, while the body carries the same Base64 text unencoded.
                val strUrlRequest = "&Method=" + paymentMethod + "&CData=" + URLEncoder.encode(encodeData, "UTF-8")
                submitAccount(strUrlRequest, encodeData)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Posts strRequest as query text and encData as the body, and expects a JSON array of
     * BankID/BankName objects. A reply with no "[" is shown as an alert instead. In either case
     * the progress dialog is then closed and the SOAP agent bank list is requested, so that
     * request goes out even when this list failed; onError sends nothing further.
     */
    private fun loadBankList(strRequest: String, encData: String) {
        showProgressDialog(this)
        val url = app.resources.AppConfig.getBaseUrl() + "NPWAPI/AEPS1Service.ashx?" + strRequest
        val requestBuilder = AndroidNetworking.post(url)
        requestBuilder.setPriority(Priority.MEDIUM)
        requestBuilder.addStringBody(encData)

        requestBuilder.build().getAsString(object : StringRequestListener {


            override fun onResponse(sRresponse: String) {
                if (!sRresponse.contains("[")) {
                    showAlertDialog(this@NPSelfBank, sRresponse, R.drawable.nperror)

                } else {

                    // Each element adds one Stamp; for example [{"BankID":5,"BankName":"X"}] adds
                    // an item with bankId 5 and label X. A missing key makes getLong or getString
                    // throw.
                    val jsonarray = JSONArray(sRresponse)
                    for (i in 0 until jsonarray.length()) {
                        val jsonobject = jsonarray.getJSONObject(i)
                        val bank = Stamp()
                        bank.bankId = jsonobject.getLong("BankID")
                        bank.label = jsonobject.getString("BankName")
                        bankList.add(bank)
                    }
                    // An empty array leaves any earlier adapter in place.
                    if (bankList.size > 0) {
                        bankAdapter = FilterableItemAdapter(
                            this@NPSelfBank,
                            R.layout.np_listview_raw,
                            bankList,
                        )
                        bankListView?.setAdapter(bankAdapter)

                    }
                }

                dismissProgressDialog()
                try {
                    val strRequest = "<REQTYPE>NPWAGABL</REQTYPE>"
                    val strProcedure = "NPWA_GetAgentBankList"
                    val url = "AppService.asmx"
                    sendSoapRequest(
                        strRequest,
                        strProcedure, url, this@NPSelfBank, BankListCallback(this@NPSelfBank)
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onError(error: ANError) {
                dismissProgressDialog()
                showAlertDialog(this@NPSelfBank, error.toString(), R.drawable.nperror)
            }
        })
    }

    /**
     * Builds a fresh OkHttpClient on each call with 120-second connect, read and write timeouts,
     * used only for this request. The reply is expected to be JSON carrying Success or Error keys.
     */
    private fun submitAccount(strRequest: String, encData: String) {
        showProgressDialog(this)

        val client = OkHttpClient().newBuilder()
        val interval = 120
        client.connectTimeout(interval.toLong(), TimeUnit.SECONDS)
        client.readTimeout(interval.toLong(), TimeUnit.SECONDS)
        client.writeTimeout(interval.toLong(), TimeUnit.SECONDS)
        val okHttpClient = client.build()


        val url = app.resources.AppConfig.getBaseUrl() + "NPWAPI/AEPS1Service.ashx?" + strRequest
        val requestBuilder = AndroidNetworking.post(url)
        requestBuilder.setPriority(Priority.MEDIUM)
        // The body is the raw Base64 text, sent as application/text.
        requestBuilder.setContentType("application/text")
        requestBuilder.addStringBody(encData)
        requestBuilder.setOkHttpClient(okHttpClient)

        requestBuilder.build().getAsString(object : StringRequestListener {


            override fun onResponse(sRresponse: String) {
                // A reply without "{" is treated as an error message and shown as it is.
                if (sRresponse.contains("{")) {
                    dismissProgressDialog()

                    val jsonobject = JSONObject(sRresponse)
                    // A JSON reply with no Success key does nothing beyond closing the dialog.
                    if (jsonobject.has("Success")) {
                        // org.json's getString turns a JSON null into the text "null", so
                        // {"Success":null,"Error":"Bad IFSC"} falls to the else branch and shows
                        // Bad IFSC.
                        if (paymentMethod == "7" && jsonobject.getString("Success") != "null") {
                            paymentMethod = "7"
                            edt_npifsc.setText("")
                            edt_npaccountno.setText("")
                            // Clearing the field also resets selectedBankName and bankId, so a second
                            // submit needs a bank picked again.
                            findViewById<AutoCompleteTextView>(R.id.np_edtbankList).setText("")
                            selectedBankName = ""
                            bankId = ""
                            try {
                                val strRequest = "<REQTYPE>NPWAGABL</REQTYPE>"
                                val strProcedure = "NPWA_GetAgentBankList"
                                val url = "AppService.asmx"
                                // The SOAP list is fetched again through ReloadBankListCallback,
                                // which rebuilds bankItems and the RecyclerView.
                                sendSoapRequest(
                                    strRequest,
                                    strProcedure,
                                    url,
                                    this@NPSelfBank,
                                    ReloadBankListCallback(this@NPSelfBank)
                                )
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }


                            showAlertDialog(
                                this@NPSelfBank,
                                jsonobject.getString("Success"),
                                R.drawable.npsuccess
                            )
                        } else {
                            // An Error value of JSON null shows no alert at all.
                            if (jsonobject.getString("Error") != "null") {
                                showAlertDialog(this@NPSelfBank, jsonobject.getString("Error"), R.drawable.nperror)
                            }

                        }

                    }
                } else {
                    dismissProgressDialog()
                    showAlertDialog(this@NPSelfBank, sRresponse, R.drawable.nperror)
                }
            }

            override fun onError(error: ANError) {
                dismissProgressDialog()
                showAlertDialog(this@NPSelfBank, "Anerror" +error.errorDetail, R.drawable.nperror)
            }
        })
    }

    /**
     * Encodes the UTF-8 bytes of the string; for "ab" the result is YWI= followed by the newline
     * that Base64.DEFAULT appends.
     */
    private fun encodeBase64(encodeMe: String): String {
        val chars: ByteArray = encodeMe.toByteArray(charset("UTF-8"))
        return Base64.encodeToString(chars, Base64.DEFAULT)
    }

    companion object {
        /**
         * Gives the callback classes a way to reach the private parseBankResponse, since companion
         * members may call private members of their class.
         */
        fun handleResponse(bank: NPSelfBank, jsonObject: JSONObject) {
            bank.parseBankResponse(jsonObject)
        }
    }

    /**
     * STCODE 0 means STMSG holds the banks, and any other code shows STMSG as the error text.
     * STMSG may be an array or a single object. JSON errors are printed and ignored.
     */
    private fun parseBankResponse(jsonObject: JSONObject) {
        try {
            if (jsonObject.getInt("STCODE") == 0) {
                bankItems = ArrayList()

                var obj = jsonObject.get("STMSG")

                if (obj is JSONArray) {
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    var i = 0
                    // The do-while reads index 0 before checking the length, so an empty array
                    // throws at getJSONObject(0) and the catch below leaves the RecyclerView
                    // unchanged.
                    do {
                        // a "Select" entry heads the list
                        if (i == 0) {
                            val retryMsg = RetryMessage()
                            retryMsg.bankId = 0
                            retryMsg.bankName = "Select"
                            bankItems!!.add(retryMsg)
                        }
                        // An array of two banks yields three items: Select with id 0, then both
                        // banks in order.
                        val json = jsonArray.getJSONObject(i)
                        val retryMessage = RetryMessage()
                        retryMessage.bankId = json.getInt("BKID")
                        retryMessage.bankName = json.getString("BKNM")
                        bankItems!!.add(retryMessage)
                        ++i
                    } while (i < jsonArray.length())



                } else if (obj is JSONObject) {
                    // A single object adds just that bank, without the Select entry.
                    val json = jsonObject.getJSONObject("STMSG")
                    val retryMessage = RetryMessage()
                    retryMessage.bankId = json.getInt("BKID")
                    retryMessage.bankName = json.getString("BKNM")
                    bankItems!!.add(retryMessage)
                }

                if (bankItems != null) {
                    if (bankItems!!.size > 0) {
                        // Each call sets a new layout manager, animator and adapter on the same
                        // RecyclerView, replacing earlier ones; txt_bankname is visible only while
                        // the list has items.
                        val adapter = TextListAdapter(this, bankItems!!)
                        findViewById<RecyclerView>(R.id.rv_bankList).layoutManager =
                            LinearLayoutManager(this)
                        findViewById<RecyclerView>(R.id.rv_bankList).itemAnimator =
                            DefaultItemAnimator()
                        findViewById<RecyclerView>(R.id.rv_bankList).adapter = adapter
                        findViewById<TextView>(R.id.txt_bankname).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.txt_bankname).visibility = View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.txt_bankname).visibility = View.GONE
                }

            } else {
                showAlertDialog(this, jsonObject.getString("STMSG"), R.drawable.nperror)
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

}
