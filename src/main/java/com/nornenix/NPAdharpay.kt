/*
 * Runs one screen for Aadhaar-enabled payment transactions. It loads a bank list, collects the
 * UID, mobile number, amount, bank and both consents, and then starts a biometric capture in an
 * external RD service app. Fingerprint capture takes two launches, an INFO query and then a
 * CAPTURE; face capture takes one. onActivityResult routes each capture by request code to a
 * handler. The handler wraps the capture data and the form fields in JSON, Base64-encodes it and
 * posts it with submitTransaction. A success reply can fetch the transaction record and print it
 * as an HTML receipt through an offscreen WebView. bankIin, selectedBankName, amount, NPRDCI,
 * rdServicePackage and method are shared by these callbacks and are reset after each server reply.
 */
package com.nornenix

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import app.itemview.XmlResponseParser
import app.aeps.report.FilterableItemAdapter
import app.aeps.report.OptionSpinnerAdapter
import app.json.JsonHandler
import app.dialog.InfoDialog
import app.model2.AppConfig
import app.model2.Stamp
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.Random
import org.json.JSONArray
import org.json.JSONObject

/**
 * Overrides showProgressDialog and dismissProgressDialog from MainActivity so that every network
 * call here uses the single NPpleaseWaitDialog field.
 */
class NPAdharpay:MainActivity(){

    private var bankListHidden = false
    lateinit var etamt: EditText


    /**
     * Holds the most recent wait dialog. It is lateinit and is first assigned when onCreate calls
     * loadBankList, which shows the dialog before any other code can dismiss it.
     */
    lateinit var NPpleaseWaitDialog: ProgressDialog
    /**
     * Filled from etamt only when Confirm is clicked, and sent as AMT in the request JSON. Every
     * dialog that closes after a server reply sets it back to 0.
     */
    var amount =0
    private var kycSpinner: Spinner? = null
    /**
     * The three request codes tag the startActivityForResult calls. onActivityResult uses them to
     * choose a handler: 7006 is the RD service INFO step, 7000 is the fingerprint CAPTURE step and
     * faceRequestCode is the face capture.
     */
    private val fingerprintRequestCode = 7000
    private val serviceRequestCode = 7006
    /**
     * The package of the chosen fingerprint device app, looked up in packageMap when a device type
     * other than position 0 is picked. Both the INFO and the CAPTURE intents are sent to this
     * package. It stays empty until such a pick is made.
     */
    var rdServicePackage=""
    var selectedBankName: String = ""


    /**
     * Holds the raw capture XML returned by the capture app. After a successful check it is
     * replaced by its HTML-encoded form, and that encoded text is what goes out as RDCI.
     */
    var NPRDCI=""
    private var deviceTypeNames: ArrayList<String> = ArrayList()
    /**
     * Keeps this initial value until a bank is picked in the list. The reset code that runs after
     * a server reply sets it to 0.
     */
    var bankIin = 608112L

    /**
     * Parallel to the npkyctypeoption labels by index. The request's KYCTYP is the entry at the
     * KYC spinner's current position, so both resource arrays must list the types in the same
     * order.
     */
    private var kycTypeIds: ArrayList<String> = ArrayList()

    private val faceRequestCode =100
    /**
     * Sent both as the JSON Method field and in the query string as "&Method=5". No code here ever
     * gives it a value other than "5".
     */
    var method="5"
    /**
     * Stays null until loadBankList receives a non-empty array. The bank list click listener
     * dereferences it with !!.
     */
    var bankAdapter: FilterableItemAdapter?=null
    /**
     * Filled by loadBankList, which only appends. The Add Money button refuses to open the form
     * while this list is empty.
     */
    val banks: ArrayList<Stamp> = ArrayList()


    fun setFormEnabled(enable: Boolean) {

    }


    /**
     * Sets up the views and listeners and starts the single bank list request. No transaction can
     * begin until that request fills banks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_aeps)
        // AppConfig.colour is used here as a colour string. Color.parseColor throws
        // IllegalArgumentException if it is not in a form it accepts, such as "#RRGGBB".
        val primaryColor = Color.parseColor(AppConfig.colour)
        val colorDrawable = ColorDrawable(primaryColor)
        // Throws if the activity theme provides no action bar.
        supportActionBar!!.setBackgroundDrawable(colorDrawable)

        val mobileET = findViewById<EditText>(R.id.npet_walletmobile)
        etamt = findViewById(R.id.npet_walletamount)
        kycSpinner=findViewById(R.id.sp_np_kyc_type)
        var pagenm=intent.getStringExtra("pagenm")

        // The labels and the ids are two separate resource arrays that are read by index. The KYC
        // spinner shows the labels, and the submit code reads kycTypeIds at the same position.
        val options = resources.getStringArray(R.array.npkyctypeoption).toMutableList()
        var kycTypeOptions = ArrayList(options)
        val kycTypes = resources.getStringArray(R.array.npkyctypeid).toMutableList()
        kycTypeIds = ArrayList(kycTypes)


        val adapter = OptionSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, kycTypeOptions)

        kycSpinner!!.adapter = adapter
        // Attach listener
        kycSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is fingerprint KYC, so the device type spinner is shown and the
                // capture caption uses the fingerprint text. Every other position is face KYC: the
                // device spinner is hidden, because face capture goes to one fixed package.
                if(position==0)
                {
                    findViewById<Spinner>(R.id.npserviceOption).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.buttoncustcap).text=this@NPAdharpay.resources.getString(R.string.npbtn_cust)

                }
                else
                {
                    findViewById<Spinner>(R.id.npserviceOption).visibility = View.GONE
                    findViewById<TextView>(R.id.buttoncustcap).text=this@NPAdharpay.resources.getString(R.string.npbtn_cust_face)

                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }






        // Maps each device type label to its package name by position. Entry i of NPRDserviceType
        // pairs with entry i of NPRDservicePackage. If the package array is shorter, this loop
        // throws ArrayIndexOutOfBoundsException.
        val packageMap = HashMap<String, String>()
        val marchantType = this.resources.getStringArray(R.array.NPRDserviceType)
        val marchantDomain = this.resources.getStringArray(R.array.NPRDservicePackage)
        deviceTypeNames = ArrayList(marchantType.toMutableList())
        val statustypeOption = resources.getStringArray(R.array.np_statusttOption).toMutableList()
        var statusTypeOptions = ArrayList(statustypeOption)
        statusTypeOptions.remove("All Type")
        for (i in marchantType.indices) {

            val packageName:String =marchantDomain[i]
            packageMap[marchantType[i]] = packageName

        }
        val deviceTypeAdapter = OptionSpinnerAdapter(this, R.layout.np_listview_raw, R.id.desc, deviceTypeNames)
        findViewById<Spinner>(R.id.npserviceOption).adapter = deviceTypeAdapter
        // The transaction type spinner, the second card table and the capture caption are hidden
        // from the start. Only the bank section and the button swap are toggled later.
        findViewById<Spinner>(R.id.sp_trntype).visibility = View.GONE
        findViewById<TableLayout>(R.id.cardTable2).visibility = View.GONE
        findViewById<TextView>(R.id.buttoncustcap).visibility = View.GONE
        for (i in marchantDomain.indices) {

            val sp = this.getSharedPreferences(
                this
                    .getString(R.string.np_selectedservies),
                Context.MODE_PRIVATE
            )

            if (sp.equals(marchantDomain[i].toString())) {
                findViewById<Spinner>(R.id.npserviceOption).setSelection(i)
            }
        }






        // The chosen bank's IIN, stored in Stamp.bankId, becomes bankIin, and its name is
        // mirrored into the summary field. If the adapter has no name for that item, both text
        // fields are cleared and the earlier bankIin is kept.
        findViewById<AutoCompleteTextView>(R.id.bankList)
            .setOnItemClickListener { _, _, position, _ ->
                if (bankAdapter!!.count > 0 && bankAdapter!!.getItem(position)!!
                        .label != null) {
                    bankIin = bankAdapter!!.getItem(position)!!.bankId
                    selectedBankName = bankAdapter!!.getItem(position)!!.label ?: ""
                    findViewById<AutoCompleteTextView>(R.id.bankList).setText(selectedBankName)
                    findViewById<TextView>(R.id.txnbank).text= selectedBankName
                } else {
                    findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                    findViewById<TextView>(R.id.txnbank).text=""
                }
            }

        // Position 0 is a placeholder and only clears the bank summary text. For any other
        // position the label is looked up in packageMap, where the !! throws if the label has no
        // entry. The package is then saved in this activity's own preferences under the
        // np_selectedservies key.
        findViewById<Spinner>(R.id.npserviceOption).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                if (position > 0) {
                    val selectedDeviceType = (findViewById<Spinner>(R.id.npserviceOption).selectedItem).toString()
                    rdServicePackage = packageMap[selectedDeviceType]!!
                    val sharedPref = getPreferences(Context.MODE_PRIVATE) ?: return@onItemSelected
                    with(sharedPref.edit()) {
                        putString(getString(R.string.np_selectedservies), rdServicePackage)
                        apply()
                    }
                }
                else{
                    findViewById<TextView>(R.id.txnbank).text=""
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?){
                // Do nothing
            }
        }



        // Second stage of the form. The checks run in this order: UID present, mobile exactly 10
        // characters, agent consent, customer consent, bank chosen. The first failing check shows
        // its alert and nothing is launched. When all pass, the KYC spinner decides whether face
        // or fingerprint capture starts.
        findViewById<Button>(R.id.buttonConfirm).setOnClickListener {
            // Empty text leaves amount at its previous value. Text that is not a plain integer
            // that fits in an Int is read as 0.
            if(etamt.text.toString().length>0){
                amount=etamt.text.toString().toIntOrNull() ?: 0
            }
            if (findViewById<EditText>(R.id.npet_uid).text.toString().isEmpty()) {
                showAlertDialog(this, this.resources.getString(R.string.plsenteraaharno), R.drawable.nperror)
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }
            else if(findViewById<EditText>(R.id.npet_mobile).text.toString().length==10) {
                if(!findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked) {
                    showAlertDialog(this, "Please Accept Agent Consent.", R.drawable.nperror)
                }
                else if(!findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked) {
                    showAlertDialog(this, "Please Accept Customer Consent.", R.drawable.nperror)
                }
                else if(selectedBankName.isEmpty()) {
                    showAlertDialog(this, "Please Select Bank.", R.drawable.nperror)
                }
                else {
                    try {
                        // Turns the capture caption yellow before the external app is launched, as
                        // a visible marker that capture has begun.
                        findViewById<TextView>(R.id.buttoncustcap).background =
                            ContextCompat.getDrawable(this, R.drawable.np_edittext_yellbackground)

                        // Any KYC position other than 0 is face capture. Its result comes back
                        // under faceRequestCode and goes to handleFaceResult.
                        if (kycSpinner!!.selectedItemPosition != 0) {
                            // Initiate Face KYC capture
                            val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE").apply {
                                setPackage("in.gov.uidai.facerd")
                                // The request extra is the fixed PID options XML from
                                // buildPidOptions. The random id passed in does not appear in that
                                // XML.
                                putExtra("request", buildPidOptions(generateRandomId(), "P"))
                            }

                            val chooser = Intent.createChooser(intent, "Select app for face capture")
                            startActivityForResult(chooser, faceRequestCode)

                        } else {
                            // Fingerprint capture
                            if (findViewById<Spinner>(R.id.npserviceOption).selectedItemPosition == 0) {
                                showAlertDialog(
                                    this, "Please Select Device Type",
                                    R.drawable.nperror
                                )
                                findViewById<Spinner>(R.id.npserviceOption).requestFocus()
                            } else {
                                // First of two fingerprint steps. The INFO reply lands in
                                // handleServiceInfo, which checks readiness and only then sends
                                // the CAPTURE intent to the same package.
                                val infoIntent = Intent("in.gov.uidai.rdservice.fp.INFO").apply {
                                    setPackage(rdServicePackage)
                                }

                                val chooser = Intent.createChooser(
                                    infoIntent,
                                    "Select app for fingerprint capture"
                                )
                                startActivityForResult(chooser, serviceRequestCode)
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }else{
                showAlertDialog(
                    this, this.resources.getString(R.string.plsentermobileno),
                    R.drawable.nperror
                )
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }

        }
        // These quick-amount labels only fill etamt. amount itself is parsed from etamt when
        // Confirm is clicked, so a value picked here counts only if it is still in the field at
        // that moment.
        findViewById<TextView>(R.id.fivehundred).setOnClickListener {
            etamt.setText(this.resources.getString(R.string._500))
        }
        findViewById<TextView>(R.id.thousand).setOnClickListener {
            etamt.setText(this.resources.getString(R.string._1500))
        }
        findViewById<TextView>(R.id.hundred).setOnClickListener {
            etamt.setText(this.resources.getString(R.string._1000))
        }
        findViewById<TextView>(R.id.txt_twothousand).setOnClickListener {
            etamt.setText(this.resources.getString(R.string._2000))
        }
        findViewById<TextView>(R.id.txt_threethousand).setOnClickListener {
            etamt.setText(this.resources.getString(R.string._3000))
        }
        findViewById<TextView>(R.id.txt_fivethousand).setOnClickListener {
            etamt.setText(this.resources.getString(R.string._5000))
        }



        // The single bank list load for this screen, with an empty body. If it fails, banks stays
        // empty and the Add Money button keeps refusing to open the form until the activity is
        // recreated.
        loadBankList("&Method=1","")

        // First stage of the form. After the UID and mobile checks pass and banks is non-empty, it
        // hides itself, shows Confirm and reveals the bank section. For example, with a failed
        // bank load banks.size is 0, so only the "Bank List is Not Found" alert appears.
        findViewById<Button>(R.id.npaepsaddmoney_btn).setOnClickListener {
            if (findViewById<EditText>(R.id.npet_uid).text.toString().isEmpty()) {
                showAlertDialog(this, this.resources.getString(R.string.plsenteraaharno), R.drawable.nperror)
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }
            else if(findViewById<EditText>(R.id.npet_mobile).text.toString().length==10) {
                if(banks.size==0) {
                    showAlertDialog(this, "Bank List is Not Found Please Try After Some time", R.drawable.nperror)
                    findViewById<Spinner>(R.id.npserviceOption).requestFocus() }
                else {
                    try {

                            //Show form first
                            if (findViewById<LinearLayout>(R.id.llbank).getVisibility() == View.GONE
                                && banks.size > 0
                            ) {
                                findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.GONE
                                findViewById<Button>(R.id.buttonConfirm).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.llbank).visibility = View.VISIBLE
                                bankListHidden = false
                            }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }else{
                showAlertDialog(
                    this, this.resources.getString(R.string.plsentermobileno),
                    R.drawable.nperror
                )
                findViewById<EditText>(R.id.npet_uid).requestFocus()
            }
        }



    }

    /**
     * Asks for the full record of a finished transaction in an XML fragment carrying REQTYPE and
     * TID. The reply first goes through the default handler and then to handleTransactionResponse,
     * which prints a receipt when the status code is 0.
     */
    private fun requestTransactionRecord(tid: String) {
        val reqtype = "NPWAAEPSTRD"
        val srvcode = "NPWA_AEPSTrnRecData"
        val url = "AppService.asmx"
        val xmlrequest = "<REQTYPE>$reqtype</REQTYPE><TID>$tid</TID>"


        sendSoapRequest(xmlrequest, srvcode, url, this, object : JsonHandler {
            override fun handle(jsonObject: JSONObject) {
                JsonHandler.HandlerDefaults.handle(this, jsonObject)
                handleTransactionResponse(jsonObject)
            }
        })
    }
   /**
    * Handles the CAPTURE result from the fingerprint app. The capture counts as good only if its
    * lowercased PID_DATA contains resp errcode="0". For example, <Resp errCode="0" ...> lowercases
    * to <resp errcode="0" and passes, while errCode="710" fails with Capture Failed.
    */
   private fun handleFingerprintResult(data: Intent) {
        val b: Bundle? = data.extras
        if (b != null) {
            NPRDCI = b.getString("PID_DATA") ?: ""
            if (NPRDCI == "" || NPRDCI.isEmpty()) {
                showAlertDialog(
                    this,
                    "Empty data capture , please try again", R.drawable.nperror
                )
            } else {
                // The match is on an exact substring after lowercasing, so the attribute must use
                // double quotes and exactly one space after the tag name.
                if (NPRDCI.lowercase(Locale.ROOT)
                        .contains("resp errcode=\"0\"")
                ) {
                    // If building the message throws, an error alert is shown, but the
                    // confirmation dialog still opens with an empty message.
                    var msg = ""
                    try {
                        msg = "Please Confirm Transaction \n" +
                                "                Amount : " + etamt.text + "\n" +
                                "                Bank : " + selectedBankName + "\n" +
                                "                 "


                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                        showAlertDialog(
                            this,
                            this.resources.getString(R.string.nperror_occured),
                            R.drawable.nperror
                        )
                    }
                    // Encoding here means the Yes click sends RDCI with <, >, &, and quotes
                    // escaped. From this point NPRDCI no longer holds the raw XML.
                    NPRDCI = TextUtils.htmlEncode(NPRDCI)
                    val dialog = InfoDialog(this)
                        .setTitle(AppConfig.appName)
                        .setMessage(msg)
                        .setCircleColor(R.color.dialogInfoBackgroundColor)
                        .setIcon(R.drawable.ic_dialog_info, R.color.white)
                        .setCancelable(true)
                    dialog.setYesText(getString(R.string.dialog_ok_button))
                    dialog.setYesColor(R.color.dialogInfoBackgroundColor)
                    dialog.setYesTextColor(R.color.white)
                    // Reads the form when Yes is clicked, not when the capture returned. A field
                    // or spinner changed while the dialog was open is sent with its new value.
                    dialog.setOnYesClickListener {
                        val jsonRequestDataObj = JSONObject()
                        try {
                            jsonRequestDataObj.put("SSNID", AppConfig.sessionKey)
                            jsonRequestDataObj.put("ASKEY", AppConfig.accessKey)
                            jsonRequestDataObj.put("Method", method)
                            jsonRequestDataObj.put("UID", findViewById<EditText>(R.id.npet_uid).text)
                            jsonRequestDataObj.put("CNO", findViewById<EditText>(R.id.npet_mobile).text)
                            // BIN is the IIN of the bank picked in the list.
                            jsonRequestDataObj.put("BIN", bankIin)
                            jsonRequestDataObj.put("BNM", selectedBankName)
                            jsonRequestDataObj.put("AMT", amount)
                            jsonRequestDataObj.put("TMD", "31")

                            jsonRequestDataObj.put("LAT", AppConfig.latitude)
                            jsonRequestDataObj.put("LNG", AppConfig.longitude)
                            jsonRequestDataObj.put("RDCI", NPRDCI.trim().toString())
                            // Indexes kycTypeIds with the KYC spinner's current position, so this
                            // read fails with an out-of-range index if the options array is longer
                            // than the ids array.
                            jsonRequestDataObj.put("KYCTYP", kycTypeIds[kycSpinner!!.selectedItemPosition])
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Base64.DEFAULT breaks the output into lines of 76 characters with
                        // newline characters, and the server receives that text as the CData form
                        // field.
                        val encoded = base64Encode(jsonRequestDataObj.toString())
                        val param = "&Method=$method"
                        // Both capture paths meet here. The query part carries the same method
                        // value as the JSON body.
                        submitTransaction(param, encoded!!)
                    }
                    dialog.show()
                } else {
                    showAlertDialog(this, "Capture Failed", R.drawable.nperror)
                }
            }
        }
    }

    /**
     * Validates the face capture response and asks to confirm the transaction.
     */
    private fun handleFaceResult(data: Intent) {
        val b = data.extras
        if (b != null) {
            // Cleared first so that no earlier capture stays in NPRDCI if the new response has no
            // "response" extra.
            NPRDCI = ""
            NPRDCI = b.getString("response") ?: ""
            if (NPRDCI.isEmpty()) {
                showAlertDialog(
                    this,
                    "Empty data capture , please try again", R.drawable.nperror
                )
            } else {
                // XmlResponseParser.parseResponse returns null when the XML cannot be read.
                // Otherwise first is the error code and second is the error text, both cast to
                // String.
                val parsed = XmlResponseParser.parseResponse(NPRDCI)
                if (parsed != null) {
                    // The casts throw if either part is null or is not a String, and nothing in
                    // this method catches that.
                    val errCode = parsed.first as String
                    val errInfo = parsed.second as String
                    // Only the code "0" continues to confirmation. Any other code clears NPRDCI
                    // and shows the error text the capture app reported.
                    if ("0" != errCode) {
                        NPRDCI = ""
                        showAlertDialog(this, errInfo, R.drawable.nperror)
                    } else {
                        var msg = ""
                        try {
                            msg = "Please Confirm Transaction \n" +
                                    "                Amount : " + etamt.text + "\n" +
                                    "                Bank : " + selectedBankName + "\n" +
                                    "                 "


                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                            showAlertDialog(
                                this,
                                this.resources.getString(R.string.nperror_occured),
                                R.drawable.nperror
                            )
                        }
                        NPRDCI = TextUtils.htmlEncode(NPRDCI)
                        val dialog = InfoDialog(this)
                            .setTitle(AppConfig.appName)
                            .setMessage(msg)
                            .setCircleColor(R.color.dialogInfoBackgroundColor)
                            .setIcon(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                        dialog.setYesText(getString(R.string.dialog_ok_button))
                        dialog.setYesColor(R.color.dialogInfoBackgroundColor)
                        dialog.setYesTextColor(R.color.white)
                        // Builds the same request as the fingerprint path. Only the captured data
                        // in RDCI and the KYCTYP taken from the spinner position differ.
                        dialog.setOnYesClickListener {
                            val jsonRequestDataObj = JSONObject()
                            try {
                                jsonRequestDataObj.put("SSNID", AppConfig.sessionKey)
                                jsonRequestDataObj.put("ASKEY", AppConfig.accessKey)
                                jsonRequestDataObj.put("Method", method)
                                jsonRequestDataObj.put("UID", findViewById<EditText>(R.id.npet_uid).text)
                                jsonRequestDataObj.put("CNO", findViewById<EditText>(R.id.npet_mobile).text)
                                jsonRequestDataObj.put("BIN", bankIin)
                                jsonRequestDataObj.put("BNM", selectedBankName)
                                jsonRequestDataObj.put("AMT", amount)
                                jsonRequestDataObj.put("TMD", "31")

                                jsonRequestDataObj.put("LAT", AppConfig.latitude)
                                jsonRequestDataObj.put("LNG", AppConfig.longitude)
                                jsonRequestDataObj.put("RDCI", NPRDCI.trim().toString())
                                jsonRequestDataObj.put("KYCTYP", kycTypeIds[kycSpinner!!.selectedItemPosition])
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            val encoded = base64Encode(jsonRequestDataObj.toString())
                            val param = "&Method=$method"
                            submitTransaction(param, encoded!!)
                        }
                        dialog.show()
                    }
                } else {
                    NPRDCI = ""
                    showAlertDialog(this, "Failed to parse XML Data", R.drawable.nperror)
                }
            }
        }
    }


    /**
     * Handles the INFO reply of the fingerprint device app. Any RD_SERVICE_INFO containing
     * NOTREADY stops with the device status alert. Other non-empty info leads to the CAPTURE
     * launch, and empty info shows the other status alert. The check is case-sensitive and matches
     * on substrings, so READY alone never triggers the first alert.
     */
    private fun handleServiceInfo(data: Intent) {
        val b = data.extras
        if (b != null) {
            val isReady = b.getString("RD_SERVICE_INFO") ?: ""
            if (isReady != null) {
                if (isReady.contains("NOTREADY")) {
                    showAlertDialog(
                        this,
                        this.getString(R.string.nprdservicestatus),
                        R.drawable.nperror
                    )
                } else if (b.getString("RD_SERVICE_INFO") != null && b.getString("RD_SERVICE_INFO") != "" && b.getString(
                        "RD_SERVICE_INFO"
                    )!!.isNotEmpty()
                ) {
                    try {

                        val capIntent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        capIntent.setPackage(rdServicePackage)
                        // Copies the device's additional_info contents into CustOpts. For example,
                        // "x<additional_info><Param name=\"a\"/></additional_info>y" gives <Param
                        // name="a"/>. The 17 is the length of the opening tag.
                        var attr = b.getString("DEVICE_INFO") ?: ""
                        attr = try {
                            if (attr.contains("<additional_info>")) {
                                var start = attr.indexOf("<additional_info>")
                                attr = attr.substring(start + 17)
                                var end = attr.indexOf("</additional_info>")
                                // If the opening tag is present but the closing tag is not, end is
                                // -1 and substring throws. The catch then returns attr as it
                                // stood, which is everything after the opening tag.
                                attr = attr.substring(0, end)
                            } else {
                                attr = ""
                            }
                            attr
                        } catch (e: Exception) {
                            e.printStackTrace()
                            attr
                        }
                        // All Opts attributes are fixed. Only the CustOpts contents come from the
                        // device's own reply, so each device gets back the extra parameters it
                        // advertised.
                        val pidOptions = "<PidOptions ver=\"1.0\">" +
                                "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/>" +
                                "<CustOpts>" + attr + "</CustOpts>" +
                                "</PidOptions>"
                        capIntent.putExtra("PID_OPTIONS", pidOptions)

                        val chooser =
                            Intent.createChooser(capIntent, "Select app for fingerprint capture")
                        // The capture result comes back under fingerprintRequestCode and is
                        // handled by handleFingerprintResult.
                        startActivityForResult(chooser, fingerprintRequestCode)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    showAlertDialog(
                        this,
                        this.getString(R.string.nprdservicestatusother),
                        R.drawable.nperror
                    )
                }
            }
        } else {
            // Shown when the INFO reply carries no extras, so neither branch above could run.
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }


    //  handle Fingerprint capture result, Service Discovery, and Face KYC
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With RESULT_OK but no data Intent, nothing happens and the user gets no message. Any
        // other result code shows a failure alert chosen by request code. For example, cancelling
        // the face app gives "Face capture failed! , please try again".
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when {
                requestCode == fingerprintRequestCode -> data?.let{ handleFingerprintResult(it) }
                requestCode == serviceRequestCode -> data?.let{ handleServiceInfo(it) }
                requestCode == faceRequestCode -> data?.let{ handleFaceResult(it) }
            }
        }
        else {
            val msg: String
            val img: Int

            when {
                requestCode == fingerprintRequestCode -> {
                    msg = "Fingerprint capture failed! , please try again"
                    img = R.drawable.nperror
                }
                requestCode == serviceRequestCode -> {
                    msg = "Service Discovery Failed! , please try again"
                    img = R.drawable.nperror
                }
                requestCode == faceRequestCode -> {
                    msg = "Face capture failed! , please try again"
                    img = R.drawable.nperror
                }
                else -> {
                    msg = "Something went wrong! , please try again"
                    img = R.drawable.nperror
                }
            }
            showAlertDialog(this, msg, img)
        }
    }

    override fun onBackPressed() {
            // The session is closed on the server only when AppConfig.enabled is set and serviceType
            // is non-empty. In that case the screen finishes only after the server replies.
            // Otherwise it goes straight back to NPHomePage.
            if (AppConfig.enabled&&AppConfig.serviceType != "") {
                Log.e("TAG", "onBackPressed: Service Call")
                sendSoapRequest("<REQTYPE>NPWASC</REQTYPE>", "NPWA_SessionClose", "AppService.asmx", this, object : JsonHandler {
                    override fun handle(jsonObject: JSONObject) {
                        JsonHandler.HandlerDefaults.handle(this, jsonObject)
                        returnResultAndFinish()
                    }
                })
            } else {
                // This branch runs when the session-close call is skipped. It starts NPHomePage
                // explicitly with a slide animation instead of returning a result.
                Log.e("TAG", "onBackPressed: Service Failed")
                val intent = Intent(this, NPHomePage::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
                finish()
            }
        }

        private var webView: WebView? = null


    /**
     * Posts the encoded request as the CData form field to AEPS1Service.ashx, with industry
     * appended as the query. Replies are split by their first character: one starting with "{" is
     * parsed as JSON, and any other reply is shown as plain text. For example,
     * {"Success":"Done","TrnID":"T1"} opens a dialog reading Done plus the receipt question, and
     * Yes then calls requestTransactionRecord("T1").
     */
    private fun submitTransaction(industry: String, encoded: String) {
        showProgressDialog(this)
        val client =
            AndroidNetworking.post(app.resources.AppConfig.getBaseUrl() + "NPWAPIWH/AEPS1Service.ashx?" + industry)
        client.setPriority(Priority.MEDIUM)
        client.setContentType("application/text")
        client.addBodyParameter("CData", encoded)
        client.build().getAsString(object : StringRequestListener {
            override fun onError(error: ANError) {
                // Network and HTTP failures dismiss the wait dialog and show the error detail. The
                // form is left as it was, so the same data can be confirmed again.
                dismissProgressDialog()
                showAlertDialog(
                    this@NPAdharpay,
                    "Anerror" + error.errorDetail, R.drawable.nperror
                )
            }

            override fun onResponse(sRresponse: String) {
                //JSON Encoded String to parse
                if (sRresponse.startsWith("{")) {
                    // Dismissed before parsing. If JSONObject throws on a malformed reply, the
                    // wait dialog is already gone.
                    dismissProgressDialog()
                    val response = JSONObject(sRresponse)
                    if (response.has("Success")) {
                        val messageText: String
                        // The text "null" is compared because org.json's getString turns a JSON
                        // null into the string "null". A reply with Success set to null is
                        // therefore handled as a failure.
                        if (response.getString("Success") != "null") {
                            messageText = "\n DO you want receipt ?"
                            val dialog = InfoDialog(this@NPAdharpay)
                                .setTitle(AppConfig.appName)
                                .setMessage(response.getString("Success") + messageText)
                                .setCircleColor(R.color.dialogSuccessBackgroundColor)
                                .setIcon(R.drawable.succes, R.color.white)
                                .setCancelable(true)
                            dialog.setYesText(getString(R.string.dialog_yes_button))
                            dialog.setNoText(getString(R.string.dialog_no_button))
                            dialog.setNoColor(R.color.dialogInfoBackgroundColor)
                            dialog.setYesColor(R.color.dialogInfoBackgroundColor)
                            dialog.setYesTextColor(R.color.white)
                            dialog.setNoTextColor(R.color.white)
                            // The receipt request is sent before the form reset and runs
                            // asynchronously. This order is safe because the receipt fields come
                            // from the server's record, not from the form.
                            dialog.setOnYesClickListener {
                                if (response.has("TrnID")) {
                                    val trid = response.getString("TrnID")
                                    requestTransactionRecord(trid)
                                }
                                this@NPAdharpay.method ="5"
                                etamt.setText("")
                                findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.VISIBLE
                                findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
                                findViewById<EditText>(R.id.npet_uid).setText("")
                                findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                this@NPAdharpay.selectedBankName = ""
                                // After this reset the next transaction cannot be confirmed until
                                // a bank is picked again. The bank list text was cleared
                                // just above.
                                this@NPAdharpay.bankIin = 0
                                this@NPAdharpay.amount = 0
                                this@NPAdharpay.NPRDCI = ""
                                // Both consents are cleared after a success, so the next
                                // customer must accept them again.
                                findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked =
                                    false
                                findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked =
                                    false
                                findViewById<EditText>(R.id.npet_mobile).setText("")
                                findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                                findViewById<EditText>(R.id.npet_uid).requestFocus()
                                this@NPAdharpay.setFormEnabled(true)
                            }
                            // Same reset as Yes, but no receipt is requested.
                            dialog.setOnNoClickListener {
                                etamt.setText("")
                                findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.VISIBLE
                                findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
                                findViewById<EditText>(R.id.npet_uid).setText("")
                                findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                this@NPAdharpay.selectedBankName = ""
                                this@NPAdharpay.bankIin = 0
                                this@NPAdharpay.amount = 0
                                this@NPAdharpay.NPRDCI = ""
                                findViewById<AppCompatCheckBox>(R.id.chkAgentConsent).isChecked =
                                    false
                                findViewById<AppCompatCheckBox>(R.id.chkCustomerConsent).isChecked =
                                    false
                                findViewById<EditText>(R.id.npet_mobile).setText("")
                                findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                                findViewById<EditText>(R.id.npet_uid).requestFocus()
                                this@NPAdharpay.setFormEnabled(true)
                            }
                            dialog.show()
                        } else if (response.has("Error") && response.getString("Error") != "null") {
                            messageText = response.getString("Error")
                            val dialog = InfoDialog(this@NPAdharpay)
                                .setTitle(AppConfig.appName)
                                .setMessage(messageText)
                                .setCircleColor(R.color.dialogErrorBackgroundColor)
                                .setIcon(R.drawable.ic_dialog_error, R.color.white)
                                .setCancelable(true)
                            dialog.setYesText(getString(R.string.dialog_ok_button))
                            dialog.setYesColor(R.color.dialogErrorBackgroundColor)
                            dialog.setYesTextColor(R.color.white)
                            // Unlike the success dialog, this reset leaves both consent checkboxes
                            // as they were.
                            dialog.setOnYesClickListener {
                                this@NPAdharpay.method ="5"
                                etamt.setText("")
                                findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.VISIBLE
                                findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
                                findViewById<EditText>(R.id.npet_uid).setText("")
                                findViewById<EditText>(R.id.npet_mobile).setText("")
                                findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                                this@NPAdharpay.selectedBankName = ""
                                this@NPAdharpay.bankIin = 0
                                this@NPAdharpay.amount = 0
                                this@NPAdharpay.NPRDCI = ""
                                findViewById<EditText>(R.id.npet_mobile).setText("")
                                findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                                findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                                findViewById<EditText>(R.id.npet_uid).requestFocus()
                                this@NPAdharpay.setFormEnabled(true)
                            }
                            dialog.show()
                        }
                    } else if (response.has("Error")) {
                        // Without a Success key, an Error of null ends handling silently, after
                        // the wait dialog has already been dismissed.
                        if (response.getString("Error") == "null") {
                            return
                        }
                        val messageText: String = response.getString("Error")
                        val dialog = InfoDialog(this@NPAdharpay)
                            .setTitle(AppConfig.appName)
                            .setMessage(messageText)
                            .setCircleColor(R.color.dialogErrorBackgroundColor)
                            .setIcon(R.drawable.ic_dialog_error, R.color.white)
                            .setCancelable(true)
                        dialog.setYesText(getString(R.string.dialog_ok_button))
                        dialog.setYesColor(R.color.dialogErrorBackgroundColor)
                        dialog.setYesTextColor(R.color.white)
                        dialog.setOnYesClickListener {
                            etamt.setText("")
                            findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.VISIBLE
                            findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
                            findViewById<EditText>(R.id.npet_uid).setText("")
                            findViewById<EditText>(R.id.npet_mobile).setText("")
                            findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                            this@NPAdharpay.selectedBankName = ""
                            this@NPAdharpay.bankIin = 0
                            this@NPAdharpay.amount = 0
                            this@NPAdharpay.NPRDCI = ""
                            findViewById<EditText>(R.id.npet_mobile).setText("")
                            findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                            findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                            findViewById<EditText>(R.id.npet_uid).requestFocus()
                            this@NPAdharpay.setFormEnabled(true)
                        }
                        dialog.show()
                    } else {
                        // A JSON reply with neither key is shown after its braces are stripped.
                        // For example, {"Msg":"x"} is displayed as "Msg":"x".
                        val messageText: String = sRresponse.replace("{", "").replace("}", "")
                        val dialog = InfoDialog(this@NPAdharpay)
                            .setTitle(AppConfig.appName)
                            .setMessage(messageText)
                            .setCircleColor(R.color.dialogInfoBackgroundColor)
                            .setIcon(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                        dialog.setYesText(getString(R.string.dialog_ok_button))
                        dialog.setYesColor(R.color.dialogInfoBackgroundColor)
                        dialog.setYesTextColor(R.color.white)
                        dialog.setOnYesClickListener {
                            etamt.setText("")
                            findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.VISIBLE
                            findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
                            findViewById<EditText>(R.id.npet_uid).setText("")
                            findViewById<EditText>(R.id.npet_mobile).setText("")
                            findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                            this@NPAdharpay.selectedBankName = ""
                            this@NPAdharpay.bankIin = 0
                            this@NPAdharpay.amount = 0
                            this@NPAdharpay.NPRDCI = ""
                            findViewById<EditText>(R.id.npet_mobile).setText("")
                            findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                            findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                            findViewById<EditText>(R.id.npet_uid).requestFocus()
                            this@NPAdharpay.setFormEnabled(true)
                        }
                        dialog.show()
                    }
                } else {
                    // A reply that does not start with "{", such as an HTML error page, is shown
                    // word for word, and the same form reset follows.
                    this@NPAdharpay.dismissProgressDialog()
                    val messageText: String = sRresponse
                    val dialog = InfoDialog(this@NPAdharpay)
                        .setTitle(AppConfig.appName)
                        .setMessage(messageText)
                        .setCircleColor(R.color.dialogInfoBackgroundColor)
                        .setIcon(R.drawable.ic_dialog_info, R.color.white)
                        .setCancelable(true)
                    dialog.setYesText(getString(R.string.dialog_ok_button))
                    dialog.setYesColor(R.color.dialogInfoBackgroundColor)
                    dialog.setYesTextColor(R.color.white)
                    dialog.setOnYesClickListener {
                        this@NPAdharpay.etamt.setText("")
                        findViewById<Button>(R.id.npaepsaddmoney_btn).visibility = View.VISIBLE
                        findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
                        findViewById<EditText>(R.id.npet_uid).setText("")
                        findViewById<EditText>(R.id.npet_mobile).setText("")
                        findViewById<AutoCompleteTextView>(R.id.bankList).setText("")
                        this@NPAdharpay.selectedBankName = ""
                        this@NPAdharpay.bankIin = 0
                        this@NPAdharpay.amount = 0
                        this@NPAdharpay.NPRDCI = ""
                        findViewById<EditText>(R.id.npet_mobile).setText("")
                        findViewById<Spinner>(R.id.npserviceOption).setSelection(0)
                        findViewById<LinearLayout>(R.id.llbank).visibility = View.GONE
                        findViewById<EditText>(R.id.npet_uid).requestFocus()
                        this@NPAdharpay.setFormEnabled(true)
                    }
                    dialog.show()
                }
            }
        })
    }

    /**
     * hashKey is a getter, so every call recomputes the SHA-256 digest, even though
     * buildPidOptionsXml does not use it.
     */
    fun buildPidOptions(txnId: String, buildType: String): String {
        return buildPidOptionsXml(txnId, "auth", hashKey, buildType)
    }

    // Returns fixed PID options; the arguments are not used.
    private fun buildPidOptionsXml(
        txnId: String?,
        purpose: String?,
        hashedTxnId: String?,
        buildType: String?
    ): String {
        val sb = StringBuilder()
        sb.append("<PidOptions ver=\"1.0\" env=\"P\">")
        sb.append("<Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"\" posh=\"\" />")
        sb.append("<CustOpts>")
        sb.append("<Param name=\"txnId\" value=\"76435891\"/>")
        sb.append("<Param name=\"purpose\" value=\"auth\"/>")
        sb.append("<Param name=\"language\" value=\"en\"/>")
        sb.append("</CustOpts>")
        sb.append("</PidOptions>")
        return sb.toString()
    }

    /**
     * Returns text broken into 76-character lines with a trailing newline. The callers unwrap the
     * nullable result with !!.
     */
    fun base64Encode(encodeMe: String): String? {
        val bytes: ByteArray = encodeMe.toByteArray(Charsets.UTF_8)
        return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)
    }

    /**
     * nextInt(90000000) gives 0 to 89,999,999, and adding 10,000,000 moves that to 10,000,000
     * through 99,999,999. The result is therefore always eight digits; for example, a draw of 5
     * gives "10000005".
     */
    fun generateRandomId(): String {
        val prng: Random = Random(System.nanoTime())
        val random: Int = prng.nextInt(90000000) + 10000000
        return random.toString()
    }


    /**
     * Hashes a fixed string on each read. A missing digest algorithm is rethrown as an unchecked
     * RuntimeException, so callers need no throws clause.
     */
    private val hashKey: String?
        get() = try {
            val txnId  = "1000PYNNN"
            sha256Base64(txnId)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }

    @Throws(NoSuchAlgorithmException::class)
    private fun sha256Base64(input: String): String {
        val sha256: MessageDigest = MessageDigest.getInstance("SHA256")
        val hash = sha256.digest(input.toByteArray(Charsets.UTF_8))
        // NO_WRAP keeps the digest on a single line with no newline, unlike base64Encode, which
        // wraps its output.
        return android.util.Base64.encodeToString(hash, android.util.Base64.NO_WRAP)
    }
       private fun returnResultAndFinish() {
            // When serviceType is "6", the screen finishes without setting a result, so the caller
            // gets the default result.
            if (AppConfig.serviceType != "6") {
                val returnIntent = Intent()
                // The message and the service type travel back to the caller in the result Intent,
                // but only when this branch runs.
                returnIntent.putExtra("msg", getMessage())
                returnIntent.putExtra("Sertype", AppConfig.serviceType)
                setResult(RESULT_OK, returnIntent)
            }
            finish()
        }

    /**
     * Sends the WebView's content to the system print service as a job named Document with default
     * attributes. The one-argument createPrintDocumentAdapter overload needs Lollipop, which is
     * why the adapter has its own version check.
     */
    private fun printWebView(webView: WebView) {
        var printManager: PrintManager? = null
        var printAdapter: PrintDocumentAdapter? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager = getSystemService(PRINT_SERVICE) as PrintManager
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printAdapter = webView.createPrintDocumentAdapter("Document")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print("Document", printAdapter!!, PrintAttributes.Builder().build())
        }
    }
    /**
     * The parameters fill the HTML rows in a different order from the one they are declared in.
     * availableBalance comes last in the list but is printed right after Bank Ref No.
     */
    private fun loadReceiptView(
        Member: String,
        trnID: String,
        trnType: String,
        trnDate: String,
        bankName: String,
        customerNo: String,
        aadhaarNo: String,
        bankRefNo: String,
        status: String,
        amount: String,
        scharge: String,
        totalAmount: String,
        availableBalance: String
    ) {
        // The receipt is drawn in a WebView that is never attached to the screen. It exists only
        // to be printed, and webView keeps it while its page loads.
        val webview = WebView(this)
        webView = webview
        val s = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>AEPS</title><style type=\"text/css\">body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}.auto-style2 {text-align: justify;}.auto-style4 {text-align: right;height: 2px;margin-top: 0px;}tr {border-bottom: 1px solid black;border-collapse: collapse;}\u200b.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif;}.newStyle2 {border-collapse: collapse;}</style></head><body ><table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\"><tr><td style=\"border-bottom: none\"><table ><tr><td class=\"auto-style2\">&nbsp;</td><td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\"><img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/aeps_logo.png\" style=\"height:70px;width:auto;\" /></td></tr></table></td></tr><tr><td><table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\"><tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td><td class=\"auto-style2\">:</td><td id=\"txtMember\" colspan=\"1\">$Member</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">:</td><td id=\"txtTrnID\" colspan=\"1\">$trnID</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td><td class=\"auto-style2\">:</td><td id=\"txtTrnType\">$trnType</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td><td class=\"auto-style2\">:</td><td id=\"txtTrnDate\">$trnDate</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Name</td><td class=\"auto-style2\">:</td><td id=\"txtBankName\" colspan=\"1\">$bankName</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td><td class=\"auto-style2\">:</td ><td id=\"txtMobileNo\" colspan=\"1\">$customerNo</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Aadhaar No</td><td class=\"auto-style2\">:</td><td id=\"txtAadhaarNo\" colspan=\"1\">$aadhaarNo</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">$bankRefNo</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Available Balance</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">"+availableBalance+"</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Status</td><td class=\"auto-style2\">:</td><td id=\"txtStatus\">$status</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td><td class=\"auto-style2\">:</td><td id=\"txtAmount\">$amount</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td><td class=\"auto-style2\">:</td><td id=\"txtSCharge\">$scharge</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr><tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td><td class=\"auto-style2\">:</td><td id=\"txtTotalAmount\">$totalAmount</td></tr><tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr></table></td></tr><tr><td style=\"text-align: center\" id=\"txtFooter\"><font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> </font></td></tr></table></body></html>"
        // Printing waits for onPageFinished because a print adapter taken before the page loads
        // would print an empty page. Clearing webView afterwards drops the only field that still
        // refers to it.
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                printWebView(view)
                webView = null
            }

            // Returning false lets the WebView load any link itself instead of handing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }
        webview.loadDataWithBaseURL(null, s, "text/HTML", "UTF-8", null)
    }
     /**
      * Posts param as the query and response as the raw body. A reply starting with "[" must be an
      * array of objects with IIN (a long) and BankName. For example, [{"IIN":123,"BankName":"A"}]
      * adds one Stamp with bankId 123 and label "A". Any other reply is shown as an error alert.
      */
     private fun loadBankList(param: String, response: String) {
         showProgressDialog(this)
         val url = app.resources.AppConfig.getBaseUrl() + "NPWAPI/AEPS1Service.ashx?" + param
         val client = AndroidNetworking.post(url)
         client.setPriority(Priority.MEDIUM)
         client.addStringBody(response)
         client.build().getAsString(object : StringRequestListener {
             override fun onError(error: ANError) {
                 dismissProgressDialog()
                 showAlertDialog(this@NPAdharpay, error.toString(), R.drawable.nperror)
             }

             override fun onResponse(sRresponse: String) {
                 if (sRresponse.startsWith("[")) {
                     val apiResponse = JSONArray(sRresponse)
                     for (i in 0 until apiResponse.length()) {
                         val pageID = apiResponse.getJSONObject(i)
                         val bank = Stamp()
                         // Stamp.bankId carries the bank's IIN, and the bank list click handler
                         // reads it back from there.
                         bank.bankId = pageID.getLong("IIN")
                         bank.label = pageID.getString("BankName")
                         banks.add(bank)
                     }
                     // The adapter is created only when the list has entries. With an empty array
                     // bankAdapter stays null, and the Add Money button keeps the form closed.
                     if (banks != null && banks.size > 0) {
                         bankAdapter = FilterableItemAdapter(this@NPAdharpay, R.layout.np_listview_raw, banks)
                         findViewById<AutoCompleteTextView>(R.id.bankList).setAdapter(bankAdapter)
                     }
                 } else {
                     showAlertDialog(this@NPAdharpay, sRresponse, R.drawable.nperror)
                 }
                 // Dismissed after both branches, so the wait dialog closes whether the list was
                 // parsed or the reply was shown as an error.
                 dismissProgressDialog()
             }
         })
     }
    /**
     * A receipt is printed only when STCODE is 0 and STMSG is a nested object. Otherwise STMSG is
     * shown as an alert; if it is an object, getString shows its JSON text. A missing key or a
     * non-numeric AMT or CCF throws, and the catch only logs it, so no receipt appears.
     */
    private fun handleTransactionResponse(response: JSONObject) {
        try {
            if (response.getInt("STCODE") == 0 && (response.get("STMSG") is JSONObject)) {
                //AEPS Print Receipt
                var availablebal=""
                val stmsg = response.getJSONObject("STMSG")
                val amount = stmsg.getString("AMT").toDouble()
                val scharge = stmsg.getString("CCF").toDouble()
                // The total is computed as a Double. For example, AMT "100" and CCF "5.5" give
                // "105.5", while CCF "0" gives "100.0".
                val totalAmount = amount + scharge
                val Member = stmsg.getString("FRNM").trim()
                val trnID = stmsg.getString("TRNID").trim()
                val arno = stmsg.getString("ARNO").trim()
                //AEPS show ARNNO in Receipt
                val trnId = trnID.plus(" |").plus(" ").plus(arno)
                val trnType = stmsg.getString("TRNTYP").trim()
                val trnDate = stmsg.getString("TRNDATE").trim()
                val bankName = stmsg.getString("BKNM").trim()
                val customerNo = stmsg.getString("CMOBNO").trim()
                val aadhaarNo = stmsg.getString("UIDVID").trim()
                val bankRef = stmsg.getString("BRNO").trim()
                val status = stmsg.getString("STATUS").trim()
                val amountStr = stmsg.getString("AMT").trim()
                val scharges = stmsg.getString("CCF").trim()
                val totalAmt = totalAmount.toString()
                availablebal = stmsg.getString("ABL").trim()

                loadReceiptView(
                    Member, trnId, trnType, trnDate,
                    bankName, customerNo, aadhaarNo, bankRef,
                    status, amountStr, scharges, totalAmt,availablebal
                )
            } else {
                showAlertDialog(this, response.getString("STMSG"), R.drawable.nperror)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showProgressDialog(c: Context) {
        try {
            // Each call closes the previous dialog before it creates a new one and overwrites
            // the field.
            if (::NPpleaseWaitDialog.isInitialized) dismissProgressDialog()
            NPpleaseWaitDialog = ProgressDialog(c)
            NPpleaseWaitDialog.show()
            // A transparent window background leaves only the custom npprogress_dialog layout
            // visible.
            if (NPpleaseWaitDialog.window != null) {
                NPpleaseWaitDialog.window!!.setBackgroundDrawable(
                    ColorDrawable(android.graphics.Color.TRANSPARENT)
                )
            }
            // This call must come after show(). Showing the dialog for the first time installs
            // ProgressDialog's own layout, which would replace any content set earlier.
            NPpleaseWaitDialog.setContentView(R.layout.npprogress_dialog)
            NPpleaseWaitDialog.isIndeterminate = true
            // Back presses and outside touches cannot close this dialog. Only
            // dismissProgressDialog removes it.
            NPpleaseWaitDialog.setCancelable(false)
            NPpleaseWaitDialog.setCanceledOnTouchOutside(false)
        } catch (e: ClassCastException) {
            e.printStackTrace()
            showAlertDialog(c, c.resources.getString(R.string.nperror_occured), R.drawable.nperror)
        }
    }

    /**
     * Must be called only after showProgressDialog has run at least once; otherwise reading the
     * lateinit field throws. Calling it again when the dialog is already gone does nothing.
     */
    override fun dismissProgressDialog() {
        if (NPpleaseWaitDialog.isShowing) {
            NPpleaseWaitDialog.dismiss()
        }
    }
}
