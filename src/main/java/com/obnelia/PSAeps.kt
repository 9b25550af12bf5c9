/*
 * Runs a fingerprint-based cash withdrawal, balance enquiry and mini statement screen, plus a
 * member onboarding hand-off, by posting XML wrapped in SOAP to OtherService.asmx and reading JSON
 * back out of each reply. A transaction goes in steps: the bank list loads on create, the first
 * device-info result from an RD service reveals the form, and later device-info results launch
 * fingerprint capture. The captured agent and customer PID data wait in fields until confirm. Cash
 * withdrawals authenticate first and feed the returned TXNID into checkout; the other types go
 * straight to checkout. Request codes route every external result through onActivityResult.
 */
package com.obnelia

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import app.resources.model.LookupItem
import app.resources.common.SessionStore
import app.resources.AppConfig
import app.resources3.ResourceIds
import app.dashboard.menu.LedgerAdapter2
import app.dashboard.menu.SearchableAdapter
import app.aeps.report.OptionSpinnerAdapter
import app.dashboard.items.LedgerItem
import com.norvalia.BasePage
import com.paysprint.onboardinglib.activities.HostActivity
import androidx.core.content.ContextCompat
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements LocationListener itself, so requestLocationUpdates can be passed this and onDestroy
 * can remove it. All flow state lives in the fields below, and handleCheckoutResponse and
 * applyTransactionType reset it.
 */
class PSAeps : BaseActivity(), LocationListener {


    private var dialogBuilder: AlertDialog.Builder? = null

    /**
     * Null until the first bank-list reply with STCODE 0. The add-money button refuses to start
     * while it is null or empty, and startFingerprintCapture reads its size.
     */
    private var bankList: ArrayList<LookupItem>? = null
    /**
     * bankIin and bankName are filled only by the bank autocomplete's item click and are cleared
     * after a successful checkout. Confirm needs a non-empty name and a non-zero IIN, so typing a
     * bank name without picking a suggestion is rejected.
     */
    private var bankIin: Long = 0
    private var bankName: String = ""
    /**
     * Rebuilt on every successful bank-list reply; the autocomplete item click dereferences it.
     */
    private var bankAdapter: SearchableAdapter? = null
    private var actionAdapter: SpinnerAdapter? = null

    /**
     * Provider states as read by the most recent startLocationUpdates call.
     */
    private var gpsEnabled = false
    private var networkEnabled = false
    private var locationManager: LocationManager? = null
    /**
     * Set from the last known GPS or network fix. Once it is non-null, a later
     * startLocationUpdates skips the GPS request.
     */
    private var lastLocation: Location? = null
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var accuracy: Double = 0.0
    /**
     * Package of the RD service picked in the device spinner. Every INFO and CAPTURE intent is
     * restricted to it with setPackage.
     */
    var rdPackage = ""

    // Separate request codes for customer and agent flows
    private val customerRequestCode: Int = 7001      // Service Discovery
    /**
     * Each discovery code pairs with a capture code. A discovery result under 7001 starts capture
     * under 7000, and one under 7002 starts capture under 7003, which onActivityResult routes to
     * the customer or agent handler.
     */
    private val customerDataRequestCode: Int = 7000  // Capture Data
    private val agentRequestCode: Int = 7002         // Agent Service Discovery
    private val agentDataRequestCode: Int = 7003     // Agent Capture Data

    /**
     * Sent as MT in checkout. applyTransactionType sets "9", "10" or "11" for spinner positions 0,
     * 1 and 2, and a successful checkout sets "11".
     */
    private var transactionType: String = ""
    private var amount: Int = 0
    /**
     * Both hold HTML-escaped PID_DATA, ready to be placed inside the XML request; an empty string
     * means not captured. They are cleared when the transaction type changes, after any checkout
     * reply and after a failed authentication.
     */
    var customerFingerprint: String = ""
    var agentFingerprint: String = ""


    /**
     * Bound in onCreate before any listener can fire. applyTransactionType hides it for every type
     * except cash withdrawal.
     */
    lateinit var amountField: EditText


    /**
     * Spinner positions of the three transaction options, counted after "All Type" is removed from
     * the list in onCreate.
     */
    private var cashWithdrawPosition = 0
    private var balanceEnquiryCode = 1
    private var miniStatementCode = 2

    /**
     * True while the transaction form is still hidden. The next usable device-info result then
     * reveals the form instead of capturing, and sets this to false. A successful checkout sets it
     * back to true.
     */
    private var stepReset = true
    private var serviceTypes = ArrayList<String>()

    /**
     * refNo and requestJson are set by handleOnboardResponse and sent back by
     * sendOnboardUpdateRequest once the onboarding activity returns.
     */
    private var refNo = ""
    private var requestJson: String = ""
    /**
     * Shared by the GPS and network registrations in startLocationUpdates.
     */
    private val minDistance = 10L // Minimum distance interval in meters
    private val minTime = 60000L // Minimum time interval in milliseconds

    /**
     * These LocationListener callbacks only defer to the interface defaults. Coordinates are
     * stored only by the single-Location onLocationChanged further down.
     */
    override fun onFlushComplete(requestCode: Int) {
        super.onFlushComplete(requestCode)
    }

    override fun onProviderEnabled(provider: String) {
        super.onProviderEnabled(provider)
    }

    override fun onProviderDisabled(provider: String) {
        super.onProviderDisabled(provider)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super.onStatusChanged(provider, status, extras)
    }

    override fun onLocationChanged(locations: List<Location>) {
        super.onLocationChanged(locations)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }


    // --- AEPS multi-step flow ---
    private fun sendAuthRequest() {
        // First step of a cash withdrawal, reached only from the confirm dialog. Sends the agent's
        // PID data with session credentials and location, and on STCODE 0 passes the returned
        // TXNID to sendCheckoutRequest as ATHID.
        BasePage.showProgressDialog(this)
        val mb = SessionStore.getMobileNumber().trim { it <= ' ' }
        val psw = SessionStore.getSmsPassword().trim { it <= ' ' }
        // agentFingerprint is inserted as stored; handleAgentFingerprintResult has already
        // HTML-escaped it.
        val msg ="<MRREQ><REQTYPE>PSTMA</REQTYPE><MOBILENO>$mb</MOBILENO><SMSPWD>$psw</SMSPWD><RDCI>$agentFingerprint</RDCI>" +
                        "<LAT>${SessionStore.getLatitude()} </LAT><LNG>${SessionStore.getLongitude()}</LNG>" +
                        "</MRREQ>"
        // buildSoapRequest wraps the MRREQ string for the named method, and the request tag uses
        // the same name.
        BasePage.buildSoapRequest(msg, "PS_TwoFAMerchantAuthenticity").also { soapreq ->
            AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx").apply {
                setContentType("application/soap+xml")
                addByteBody(soapreq.toByteArray())
                setTag("PS_TwoFAMerchantAuthenticity")
                setPriority(Priority.HIGH)
            }.build().getAsString(object : StringRequestListener {
                override fun onError(error: ANError) {
                    // An errorCode of 0 means no HTTP status was received, so only replies that
                    // have a status are logged. The user sees the generic error either way.
                    if (error.errorCode != 0) {
                        Log.d("PayUMoneySDK Sample", error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                    }
                    BasePage.dismissProgressDialog()
                    BasePage.showErrorDialog(this@PSAeps, resources.getString(R.string.error_occured), R.drawable.error)
                }

                override fun onResponse(response: String) {
                    if (response.isNotEmpty()) {
                        try {
                            // The JSON payload sits inside the SOAP envelope, so the text from the
                            // first { to the last } is cut out. A reply with no braces makes
                            // substring throw, which lands in the outer catch.
                            val value = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val mainObject = JSONObject(value).getJSONObject("MRRESP")

                            try {
                                val respcode = mainObject.getInt("STCODE")
                                BasePage.dismissProgressDialog()
                                // STCODE 0 without a TXNID ends the flow quietly once the progress
                                // dialog closes.
                                if (respcode == 0) {
                                    if (mainObject.has("TXNID")) {
                                       val txnId = mainObject.getString("TXNID")
                                        sendCheckoutRequest(txnId)
                                    }
                                } else {
                                    // A failed authentication discards both captures and returns
                                    // both capture views to the neutral background, so the agent
                                    // and the customer must scan again.
                                    agentFingerprint = ""
                                    customerFingerprint = ""
                                    val tv_custcap = findViewById<TextView>(ResourceIds.tvcustcap)
                                    // round_text is the neutral capture background;
                                    // edittext_greenbackground marks a completed capture.
                                    tv_custcap.setBackground(ContextCompat.getDrawable(this@PSAeps, R.drawable.round_text))

                                    val tv_agentcap = findViewById<TextView>(ResourceIds.tv_agtcap)
                                    tv_agentcap.setBackground(ContextCompat.getDrawable(this@PSAeps, R.drawable.round_text))


                                    BasePage.showErrorDialog(this@PSAeps, mainObject.getString("STMSG"), R.drawable.error)
                                }
                            } catch (e: Exception) {
                                // Reached when STCODE or STMSG is missing. Shows the exception
                                // message instead of the generic error text.
                                e.printStackTrace()
                                BasePage.showErrorDialog(this@PSAeps, e.message.toString(), R.drawable.error)
                            }
                            BasePage.dismissProgressDialog()
                        } catch (e: Exception) {
                            BasePage.dismissProgressDialog()
                            e.printStackTrace()
                            BasePage.showErrorDialog(this@PSAeps, resources.getString(R.string.error_occured), R.drawable.error)
                        }
                    }
                }
            })
        }
    }
    /**
     * Sends the transaction itself. athId is the TXNID from sendAuthRequest for cash withdrawals,
     * and an empty string for the other types, which come here directly from the confirm dialog.
     */
    private fun sendCheckoutRequest(athId: String) {
        if (!BasePage.isNetworkConnected(this)) {
            BasePage.showErrorDialog(this, resources.getString(R.string.checkinternet), R.drawable.error)
            return
        }
        BasePage.showProgressDialog(this)
        val mb = SessionStore.getMobileNumber().trim { it <= ' ' }
        val psw = SessionStore.getSmsPassword().trim { it <= ' ' }
        // UID, customer mobile and bank name are HTML-escaped before insertion. The fingerprint is
        // already escaped, and amount, bankIin and transactionType are plain numeric-looking
        // values.
        val uid = TextUtils.htmlEncode(findViewById<EditText>(ResourceIds.pset_uid).text.toString())
        val mobile = TextUtils.htmlEncode(findViewById<EditText>(ResourceIds.pset_mobile).text.toString())
        val encodedBankName = TextUtils.htmlEncode(bankName)



        val msg ="<MRREQ><REQTYPE>PSACO</REQTYPE><MOBILENO>$mb</MOBILENO><SMSPWD>$psw</SMSPWD>" +
                "<MT>$transactionType</MT><RDCI>$customerFingerprint</RDCI><UID>$uid</UID><BIIN>$bankIin</BIIN><BNM>$encodedBankName</BNM><AMT>$amount</AMT>" +
                "<LAT>${SessionStore.getLatitude()} </LAT><LNG>${SessionStore.getLongitude()}</LNG>" +
                "<CUMOBILENO>$mobile</CUMOBILENO><ATHID>$athId</ATHID></MRREQ>"
        BasePage.buildSoapRequest(msg, "PSAadharpay_Checkout").also { soapreq ->
            AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx").apply {
                setContentType("application/soap+xml")
                addByteBody(soapreq.toByteArray())
                setTag("PSAadharpay_Checkout")
                setPriority(Priority.HIGH)
            }.build().getAsString(object : StringRequestListener {
                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        Log.d("PayUMoneySDK Sample", error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                    }
                    BasePage.dismissProgressDialog()
                    BasePage.showErrorDialog(this@PSAeps, resources.getString(R.string.error_occured), R.drawable.error)
                }

                override fun onResponse(response: String) {
                    if (response.isNotEmpty()) {
                        try {
                            val value = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val mainObject = JSONObject(value).getJSONObject("MRRESP")
                            // handleCheckoutResponse catches its own errors, so this catch covers
                            // envelope extraction and the MRRESP lookup.
                            handleCheckoutResponse(mainObject)
                            BasePage.dismissProgressDialog()
                        } catch (e: Exception) {
                            BasePage.dismissProgressDialog()
                            e.printStackTrace()
                            BasePage.showErrorDialog(this@PSAeps, resources.getString(R.string.error_occured), R.drawable.error)
                        }
                    }
                }
            })
        }

    }

    /**
     * Asks the server for onboarding credentials, sending only the session mobile and SMS
     * password; handleOnboardResponse then launches the onboarding activity.
     */
    private fun sendMemberOnboardRequest() {
        if (!BasePage.isNetworkConnected(this)) {
            BasePage.showErrorDialog(this, resources.getString(R.string.checkinternet), R.drawable.error)
            return
        }
        BasePage.showProgressDialog(this)
        val mb = SessionStore.getMobileNumber().trim { it <= ' ' }
        val psw = SessionStore.getSmsPassword().trim { it <= ' ' }
        val msg ="<MRREQ><REQTYPE>PSAMO</REQTYPE><MOBILENO>$mb</MOBILENO><SMSPWD>$psw</SMSPWD></MRREQ>"
        BasePage.buildSoapRequest(msg, "PSAadharpay_MemberOnboard").also { soapreq ->
            AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx").apply {
                setContentType("application/soap+xml")
                addByteBody(soapreq.toByteArray())
                setTag("PSAadharpay_MemberOnboard")
                setPriority(Priority.HIGH)
            }.build().getAsString(object : StringRequestListener {
                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        Log.d("PayUMoneySDK Sample", error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                    }
                    BasePage.dismissProgressDialog()
                    BasePage.showErrorDialog(this@PSAeps, resources.getString(R.string.error_occured), R.drawable.error)
                }

                override fun onResponse(response: String) {
                    if (response.isNotEmpty()) {
                        try {
                            val value = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val mainObject = JSONObject(value).getJSONObject("MRRESP")
                            handleOnboardResponse(mainObject)
                            BasePage.dismissProgressDialog()
                        } catch (e: Exception) {
                            BasePage.dismissProgressDialog()
                            e.printStackTrace()
                            BasePage.showErrorDialog(this@PSAeps, resources.getString(R.string.error_occured), R.drawable.error)
                        }
                    }
                }
            })
        }


    }

    /**
     * Reports the onboarding activity's outcome as STATUS, RC and MSG, together with refNo and the
     * JSON copy of the launch extras saved by handleOnboardResponse. For example, a null result
     * intent sends STATUS false, RC 1 and MSG "Empty Data".
     */
    private fun sendOnboardUpdateRequest(status: Boolean, code: Int, message: String) {
        if (!BasePage.isNetworkConnected(this)) {
            BasePage.showErrorDialog(this, resources.getString(R.string.checkinternet), R.drawable.error)
            return
        }
        BasePage.showProgressDialog(this)
        val mb = SessionStore.getMobileNumber().trim { it <= ' ' }
        val psw = SessionStore.getSmsPassword().trim { it <= ' ' }

        // The message is free text from another activity and requestJson contains quotes, so all
        // three values are HTML-escaped before being placed between XML tags.
        val encodedMessage = TextUtils.htmlEncode(message)
        val encodedRefNo = TextUtils.htmlEncode(refNo)
        val encodedRequest = TextUtils.htmlEncode(requestJson)
        val msg ="<MRREQ><REQTYPE>PSAMOU</REQTYPE><MOBILENO>$mb</MOBILENO>" +
                "<SMSPWD>$psw</SMSPWD><STATUS>$status</STATUS><RC>$code</RC><MSG>$encodedMessage</MSG><REFNO>$encodedRefNo</REFNO><REQUEST>$encodedRequest</REQUEST></MRREQ>"
        BasePage.buildSoapRequest(msg, "PSAadharpay_MemberOnboardUpdate").also { soapreq ->
            AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx").apply {
                setContentType("application/soap+xml")
                addByteBody(soapreq.toByteArray())
                setTag("PSAadharpay_MemberOnboardUpdate")
                setPriority(Priority.HIGH)
            }.build().getAsString(object : StringRequestListener {
                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        Log.d("PayUMoneySDK Sample", error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                    }
                    BasePage.dismissProgressDialog()
                    BasePage.showErrorDialog(this@PSAeps, resources.getString(R.string.error_occured), R.drawable.error)
                }

                override fun onResponse(response: String) {
                    if (response.isNotEmpty()) {
                        try {
                            val value = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val mainObject = JSONObject(value).getJSONObject("MRRESP")
                            handleUpdateResponse(mainObject)
                            BasePage.dismissProgressDialog()
                        } catch (e: Exception) {
                            BasePage.dismissProgressDialog()
                            e.printStackTrace()
                            BasePage.showErrorDialog(this@PSAeps, resources.getString(R.string.error_occured), R.drawable.error)
                        }
                    }
                }
            })
        }

    }

    /**
     * Called once at the end of onCreate. Its reply fills bankList and the bank autocomplete, and
     * the add-money button refuses to proceed until that has produced at least one bank.
     */
    private fun sendBankListRequest() {
        if (!BasePage.isNetworkConnected(this)) {
            BasePage.showErrorDialog(this, resources.getString(R.string.checkinternet), R.drawable.error)
            return
        }
        BasePage.showProgressDialog(this)
        val mb = SessionStore.getMobileNumber().trim { it <= ' ' }
        val psw = SessionStore.getSmsPassword().trim { it <= ' ' }
         val msg ="<MRREQ><REQTYPE>PSAGBL</REQTYPE><MOBILENO>$mb</MOBILENO><SMSPWD>$psw</SMSPWD></MRREQ>"
        BasePage.buildSoapRequest(msg, "PSAadharpay_GetBankList").also { soapreq ->
            AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx").apply {
                setContentType("application/soap+xml")
                addByteBody(soapreq.toByteArray())
                setTag("PSAadharpay_GetBankList")
                setPriority(Priority.HIGH)
            }.build().getAsString(object : StringRequestListener {
                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        Log.d("PayUMoneySDK Sample", error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                    }
                    BasePage.dismissProgressDialog()
                    BasePage.showErrorDialog(this@PSAeps, resources.getString(R.string.error_occured), R.drawable.error)
                }

                override fun onResponse(response: String) {
                    if (response.isNotEmpty()) {
                        try {
                            val value = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val mainObject = JSONObject(value).getJSONObject("MRRESP")
                            handleBankListResponse(mainObject)
                            BasePage.dismissProgressDialog()
                        } catch (e: Exception) {
                            BasePage.dismissProgressDialog()
                            e.printStackTrace()
                            BasePage.showErrorDialog(this@PSAeps, resources.getString(R.string.error_occured), R.drawable.error)
                        }
                    }
                }
            })
        }
    }

    /**
     * STMSG can take three forms: an array of banks, a single bank object or, on failure, a
     * message string. This method handles each one.
     */
    private fun handleBankListResponse(obj: JSONObject) {
        try {
            val respcode = obj.getInt("STCODE")
            val stMsg = obj.getString("STMSG")
            if (respcode == 0) {

                // The list is replaced, not appended to, so a repeated call keeps only the latest
                // banks.
                bankList = ArrayList()
                val data: Any = obj.get("STMSG")
                // Example: [{IIN:1,BANKNAME:"A"},{IIN:2,BANKNAME:"B"}] yields two LookupItems in
                // server order, and a lone object yields one.
                if (data is JSONArray) {
                    val jsonArray = obj.getJSONArray("STMSG")
                    val bankCount = jsonArray.length()
                    for (i in 0 until bankCount) {
                        val c = jsonArray.getJSONObject(i)
                        val bankItem = LookupItem()
                        bankItem.setBankId(c.getLong("IIN"))
                        bankItem.setBankName(c.getString("BANKNAME"))
                        bankList!!.add(bankItem)
                    }
                }  else if (data is JSONObject) {
                    val c = obj.getJSONObject("STMSG")
                    val bankItem = LookupItem()
                    bankItem.setBankId(c.getLong("IIN"))
                    bankItem.setBankName(c.getString("BANKNAME"))
                    bankList!!.add(bankItem)
                }  else {
                    BasePage.showErrorDialog(this, obj.getString("STMSG"), R.drawable.error)
                }

                // The autocomplete gets a new adapter on each success, so earlier suggestions are
                // dropped.
                bankAdapter = SearchableAdapter(this, R.layout.listview_raw, bankList!!)
                val autoCompleteTxt = findViewById<View>(ResourceIds.bankList) as AutoCompleteTextView
                autoCompleteTxt.setAdapter<SearchableAdapter>(bankAdapter)


            } else {
                BasePage.showErrorDialog(this, stMsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            BasePage.showErrorDialog(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * On success STMSG is an object carrying REFNO, PID and JWTKEY. REFNO is kept for the later
     * update call, and PID and JWTKEY go to the onboarding activity together with member details
     * from SessionStore.
     */
    private fun handleOnboardResponse(obj: JSONObject) {
        try {
            val respcode = obj.getInt("STCODE")
            obj.getString("STMSG")
            if (respcode == 0) {
                val mainObject = obj.getJSONObject("STMSG")
                refNo= mainObject.getString("REFNO")

                // Create intent
                val intent = Intent(this@PSAeps, HostActivity::class.java)

                // Put extras in intent
                intent.putExtra("pId", mainObject.getString("PID"))
                intent.putExtra("pApiKey", mainObject.getString("JWTKEY"))
                intent.putExtra("mCode", SessionStore.getMemberCode())
                intent.putExtra("mobile", SessionStore.getMobileNumber())
                intent.putExtra("lat", SessionStore.getLatitude())
                intent.putExtra("lng", SessionStore.getLongitude())
                intent.putExtra("firm", SessionStore.getFirmName())
                intent.putExtra("email", SessionStore.getEmail())
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // Request code 999 makes onActivityResult pass the result to
                // handleHostActivityResult, whether or not it is RESULT_OK.
                startActivityForResult(intent, 999)
                Bundle()
                // After launch, every extra of the same intent is copied into a JSON object, and
                // its string form becomes requestJson, which is later sent as REQUEST. A value
                // that JSONObject.put rejects shows a dialog but does not stop the loop.
                val extras: Bundle = intent.getExtras()!!
                val jsonObject = JSONObject()
                for (key: String in extras.keySet()) {
                    try {
                        jsonObject.put(key, extras.get(key))
                    } catch (e: Exception) {
                        BasePage.showErrorDialog(this, "Data Passing Error", R.drawable.error)
                        e.printStackTrace()
                    }
                }
                requestJson= jsonObject.toString()

            } else {
                BasePage.showErrorDialog(this, obj.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            BasePage.showErrorDialog(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Success shows STMSG as a long toast and failure as an error dialog. Parse errors are only
     * printed, so the user sees nothing.
     */
    private fun handleUpdateResponse(obj: JSONObject) {
        try {
            val respcode = obj.getInt("STCODE")
            obj.getString("STMSG")
            if (respcode == 0) {
                Toast.makeText(this, obj.getString("STMSG"),Toast.LENGTH_LONG).show()
            } else {
                BasePage.showErrorDialog(this, obj.getString("STMSG"), R.drawable.error)

            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Offers the system location settings screen. Nothing here checks GPS again, so updates are
     * registered only when startLocationUpdates runs later.
     */
    private fun showGpsDisabledDialog() {
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this)
        alertDialog.setTitle("GPS settings")
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?")
        alertDialog.setPositiveButton(
            "Settings"
        ) { dialog, which ->
            this@PSAeps.startActivity(
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            )
        }
        alertDialog.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.cancel() }
        alertDialog.show()
    }


    /**
     * Registers this activity for GPS updates and, when enabled, network updates, and seeds
     * SessionStore with last known fixes. When GPS is off it only shows the settings dialog and
     * registers nothing, even if network location is on.
     */
    private fun startLocationUpdates() {
        try {
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            gpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            networkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            if (!gpsEnabled) {
                showGpsDisabledDialog()
            } else {
                // GPS is requested only while no fix is held. The network block below runs
                // regardless, and when it has a last known fix it overwrites the GPS values, so
                // the network provider's fix wins when both exist.
                if (gpsEnabled && lastLocation == null) {
                    locationManager!!.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        minTime, minDistance.toFloat(), this
                    )
                    Log.d("GPS Enabled", "GPS Enabled")
                    if (locationManager != null) {
                        lastLocation = locationManager!!.getLastKnownLocation(
                            LocationManager.GPS_PROVIDER
                        )
                        if (lastLocation != null) {
                            latitude = (lastLocation as Location).latitude
                            longitude = (lastLocation as Location).longitude
                            accuracy = (lastLocation as Location).accuracy.toDouble()
                            // Accuracy is stored here but not in onLocationChanged, so later
                            // updates refresh only latitude and longitude.
                            SessionStore.setLongitude(longitude.toString() + "")
                            SessionStore.setLatitude(latitude.toString() + "")
                            SessionStore.setAccuracy(accuracy.toString() + "")
                        }
                    }
                }
                if (networkEnabled) {
                    locationManager!!.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        minTime, minDistance.toFloat(), this
                    )
                    Log.d("Network", "Network")
                    if (locationManager != null) {
                        lastLocation = locationManager!!.getLastKnownLocation(
                            LocationManager.NETWORK_PROVIDER
                        )
                        if (lastLocation != null) {
                            latitude = (lastLocation as Location).latitude
                            longitude = (lastLocation as Location).longitude
                            accuracy = (lastLocation as Location).accuracy.toDouble()
                            SessionStore.setLongitude(longitude.toString() + "")
                            SessionStore.setLatitude(latitude.toString() + "")
                            SessionStore.setAccuracy(accuracy.toString() + "")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Also absorbs the SecurityException that location calls throw without permission,
            // leaving the session coordinates untouched.
            e.printStackTrace()
        }
    }


    /**
     * Shows msg above a list of statement rows built from MINI, which, like the bank list, may be
     * an array or a single object. Each row maps DATE, TXNTYP, AMT and NAR onto a LedgerItem. A
     * row missing one of these keys throws out to handleCheckoutResponse's catch.
     */
    @Throws(JSONException::class)
    private fun showMiniStatement(msg: String, mainObject: JSONObject) {
        val myDialog = Dialog(
            this@PSAeps,
            R.style.DialogSlideAnim
        )
        var ministatementItem = ArrayList<LedgerItem>()
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        myDialog.setContentView(R.layout.ministm_fragment_layout)
        myDialog.setCancelable(true)

        val lv_balance = myDialog.findViewById<ListView>(R.id.product_listview)
        val imgClose = myDialog.findViewById<ImageView>(R.id.image_close)
        val tv_msg = myDialog.findViewById<TextView>(R.id.tv_msg)

        lv_balance.dividerHeight = 1

        val data: Any = mainObject.get("MINI")
        if (data is JSONArray) {
            val entries = mainObject.getJSONArray("MINI")
            val entryCount = entries.length()
            for (i in 0 until entryCount) {
                val c = entries.getJSONObject(i)
                val entry = LedgerItem()
                entry.trnDate = c.getString("DATE")
                entry.crDr = c.getString("TXNTYP")
                entry.amount = c.getString("AMT")
                entry.particulars = c.getString("NAR")
                ministatementItem.add(entry)
            }
        } else if (data is JSONObject) {
            val c = mainObject.getJSONObject("MINI")
            val entry = LedgerItem()
            entry.trnDate = c.getString("DATE")
            entry.crDr = c.getString("TXNTYP")
            entry.amount = c.getString("AMT")
            entry.particulars = c.getString("NAR")
            ministatementItem.add(entry)
        }
        // With no rows the list gets no adapter, and the dialog shows only the message.
        if (ministatementItem.size > 0) {
            val adapter: LedgerAdapter2 =
                LedgerAdapter2(this@PSAeps, R.layout.ledger_custom_row, ministatementItem)
            lv_balance.adapter = adapter
        }

        tv_msg.text = msg
        imgClose.setOnClickListener { myDialog.dismiss() }

        lv_balance.isTextFilterEnabled = true
        myDialog.show()
    }

    /**
     * Handles every checkout reply. Both fingerprints are cleared and both capture views reset
     * before STCODE is checked, so any reply, success or failure, requires fresh captures for the
     * next attempt.
     */
    private fun handleCheckoutResponse(mainObject: JSONObject) {
        try {

            // A missing STCODE or STMSG throws, and the catch at the end reports it with the
            // exception message.
            val respcode = mainObject.getInt("STCODE")
            mainObject.getString("STMSG")
            customerFingerprint = ""
            agentFingerprint = ""
            val tv_agentcap = findViewById<TextView>(ResourceIds.tv_agtcap)
            tv_agentcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))

            val tv_custcap = findViewById<TextView>(ResourceIds.tvcustcap)
            tv_custcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))


            if (respcode == 0) {
                val respobj = mainObject.getJSONObject("STMSG")

                // msg collects MSG, TRID, TRDATE, RRN and AAB from the reply plus the local
                // amount; for example, an amount of 500 gives "AMOUNT :  500". A missing key
                // raises JSONException, which this NullPointerException catch does not handle, so
                // it reaches the outer catch and no summary appears.
                var msg = ""
                try {
                    msg =  "Message :"+
                            respobj.getString("MSG") +  " \nTrn ID :"+
                            respobj.getString("TRID") + " \nTrn Date :   "+
                            respobj.getString("TRDATE") + "  \nRRN :  "+
                            respobj.getString("RRN") + "   \nAMOUNT :  "+
                            amount + "   \nAccount Bal : " +
                            respobj.getString("AAB") + "  "

                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    BasePage.showErrorDialog(this, resources.getString(R.string.error_occured), R.drawable.error)
                }

                // Replies carrying MINI open the statement dialog; other replies show the summary
                // in the success-styled dialog.
                if(respobj.has("MINI")){
                    showMiniStatement(msg,respobj)
                } else {
                    BasePage.showErrorDialog(this, msg, R.drawable.success)
                }


                // Clear form fields
                findViewById<EditText>(ResourceIds.pset_uid).setText("")
                findViewById<EditText>(ResourceIds.pset_mobile).setText("")
                amount = 0
                // transactionType becomes "11" here. The next reveal step in
                // startFingerprintCapture preselects cash withdrawal and sets "9" again.
                transactionType = "11"
                findViewById<AutoCompleteTextView>(ResourceIds.bankList).setText("")
                // Hiding llbank, showing the add-money button and setting stepReset to true
                // returns the screen to step one, so the next device-info result reveals the form
                // again.
                findViewById<LinearLayout>(ResourceIds.llbank).setVisibility(View.GONE)
                findViewById<Button>(ResourceIds.aepsaddmoney_btn).setVisibility(View.VISIBLE)
                bankName = ""
                bankIin = 0
                stepReset = true
            } else {
                BasePage.showErrorDialog(this, mainObject.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            BasePage.showErrorDialog(this, e.message.toString(), R.drawable.error)
        }
    }

    /**
     * Called by the transaction spinner listener. Positions 0, 1 and 2 set the action label, the
     * amount field's visibility, the agent capture view's visibility and transactionType, and each
     * one clears both fingerprints. Only cash withdrawal shows the agent capture view, which
     * matches confirm asking for the agent fingerprint only for that type.
     */
    private fun applyTransactionType(position: Int) {
        if (position == cashWithdrawPosition) {
            findViewById<TextView>(ResourceIds.txnaction).setText("Cash Withdraw")
            amountField.setVisibility(View.VISIBLE)
            findViewById<TableRow>(ResourceIds.trbankdetails).setVisibility(View.VISIBLE)
            findViewById<AutoCompleteTextView>(ResourceIds.bankList).setVisibility(View.VISIBLE)
            transactionType = "9"
            findViewById<TextView>(ResourceIds.tv_agtcap).setVisibility(View.VISIBLE)
            customerFingerprint = ""
            agentFingerprint = ""
            val tv_agentcap = findViewById<TextView>(ResourceIds.tv_agtcap)
            tv_agentcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))

            val tv_custcap = findViewById<TextView>(ResourceIds.tvcustcap)
            tv_custcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))
        } else if (position == balanceEnquiryCode) {
            // Balance enquiry and mini statement also empty the amount field, so confirm does not
            // parse an amount for them.
            findViewById<TextView>(ResourceIds.txnaction).setText("Balance Enquiry")
            amountField.setVisibility(View.GONE)
            findViewById<TableRow>(ResourceIds.trbankdetails).setVisibility(View.VISIBLE)
            findViewById<AutoCompleteTextView>(ResourceIds.bankList).setVisibility(View.VISIBLE)
            transactionType = "10"
            findViewById<TextView>(ResourceIds.tv_agtcap).setVisibility(View.GONE)
            customerFingerprint = ""
            agentFingerprint = ""
            val tv_agentcap = findViewById<TextView>(ResourceIds.tv_agtcap)
            tv_agentcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))

            val tv_custcap = findViewById<TextView>(ResourceIds.tvcustcap)
            tv_custcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))
            amountField.setText("")
        } else if (position == miniStatementCode) {
            findViewById<TextView>(ResourceIds.txnaction).setText("Mini Statement")
            amountField.setVisibility(View.GONE)
            findViewById<TableRow>(ResourceIds.trbankdetails).setVisibility(View.VISIBLE)
            findViewById<AutoCompleteTextView>(ResourceIds.bankList).setVisibility(View.VISIBLE)
            transactionType = "11"
            findViewById<TextView>(ResourceIds.tv_agtcap).setVisibility(View.GONE)
            customerFingerprint = ""
            agentFingerprint = ""
            val tv_agentcap = findViewById<TextView>(ResourceIds.tv_agtcap)
            tv_agentcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))

            val tv_custcap = findViewById<TextView>(ResourceIds.tvcustcap)
            tv_custcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))
            amountField.setText("")
        } else if (position == 0) {

            transactionType = "9"
            amountField.setText("")
            findViewById<Spinner>(ResourceIds.sp_trntype).setSelection(0)
            findViewById<Button>(ResourceIds.aepsaddmoney_btn).setVisibility(View.VISIBLE)
            findViewById<Button>(ResourceIds.buttonConfirm).setVisibility(View.GONE)

            findViewById<EditText>(ResourceIds.pset_uid).setText("")
            findViewById<EditText>(ResourceIds.pset_mobile).setText("")
            findViewById<AutoCompleteTextView>(ResourceIds.bankList).setText("")

            bankName = ""
            bankIin = 0
            amount = 0
            customerFingerprint = ""
            agentFingerprint = ""
            val tv_agentcap = findViewById<TextView>(ResourceIds.tv_agtcap)
            tv_agentcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))

            val tv_custcap = findViewById<TextView>(ResourceIds.tvcustcap)
            tv_custcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))
            findViewById<EditText>(ResourceIds.pset_mobile).setText("")

            findViewById<Spinner>(ResourceIds.psserviceOption).setSelection(0)
            findViewById<LinearLayout>(ResourceIds.llbank).setVisibility(View.GONE)
            findViewById<EditText>(ResourceIds.pset_uid).requestFocus()
            stepReset = true
            return
        } else {
            // Positions outside the three options change nothing and skip the focus call below.
            return
        }
         findViewById<AutoCompleteTextView>(ResourceIds.bankList).requestFocus()
    }

    /**
     * Reads status, response and message from the onboarding activity's result, and also shows the
     * message when status is true. Both the null and non-null paths report back through
     * sendOnboardUpdateRequest.
     */
    private fun handleHostActivityResult(data: Intent?) {
        if (data != null) {
            val status = data.getBooleanExtra("status", false)
            val response = data.getIntExtra("response", 0)
            val message = data.getStringExtra("message")
            val str = "Status: $status" + "Response:" + response + "Message:" + message
            if (status) {
                BasePage.showErrorDialog( this, message, R.drawable.success)
            }
            sendOnboardUpdateRequest(status, response, message!!)


        } else {
            sendOnboardUpdateRequest(false, 1, "Empty Data")
        }


    }

    /**
     * PID_DATA from the capture app is required; an empty value shows a retry error and leaves
     * agentFingerprint empty. A non-empty value starts location updates first if the session lacks
     * latitude or longitude, is HTML-escaped for the XML request, and turns the agent view green.
     */
    private fun handleAgentFingerprintResult(data: Intent) {
        val extras = data.extras
        if (extras != null) {

            agentFingerprint = extras.getString("PID_DATA", "")
            if (agentFingerprint != "" && !agentFingerprint.isEmpty()) {
                if (SessionStore.getLatitude() == "" || SessionStore.getLongitude() == ""){
                    startLocationUpdates()
                }
                agentFingerprint = TextUtils.htmlEncode(agentFingerprint)
                val tv_agentcap = findViewById<TextView>(ResourceIds.tv_agtcap)
                tv_agentcap.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_greenbackground))
                BasePage.showErrorDialog(this,"Agent Finger Print Data Access Successfully.",R.drawable.success)
            } else {
                BasePage.showErrorDialog(this,"Empty data capture , please try again",R.drawable.error)
            }
        }
    }

    /**
     * Same handling as the agent result, applied to customerFingerprint and the customer capture
     * view.
     */
    private fun handleCustomerFingerprintResult(data: Intent) {
        val extras = data.extras
        if (extras != null) {

            customerFingerprint = extras.getString("PID_DATA", "")
            if (customerFingerprint != "" && !customerFingerprint.isEmpty()) {
                if (SessionStore.getLatitude() == "" || SessionStore.getLongitude() == ""){
                    startLocationUpdates()
                }
                customerFingerprint = TextUtils.htmlEncode(customerFingerprint)
                val tv_custcap = findViewById<TextView>(ResourceIds.tvcustcap)
                tv_custcap.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_greenbackground))
                BasePage.showErrorDialog(this,"Customer Finger Print Data Access Successfully.",R.drawable.success)
            } else {
                BasePage.showErrorDialog(this,"Empty data capture , please try again",R.drawable.error)
            }
        }
    }

    /**
     * Handles an RD service INFO result. Info containing NOTREADY, or empty info, is rejected.
     * Otherwise stepReset decides between revealing the transaction form and launching the CAPTURE
     * action under dataRequestCode.
     */
    private fun startFingerprintCapture(data: Intent, dataRequestCode: Int) {
        val extras = data.extras
        if (extras != null) {
            Log.i(
                "",
                "onRDServiceInfoResponse: Device Info: \n" +
                        "                    Device = " + extras.getString("DEVICE_INFO", "") + "    \n" +
                        "                    RDService = " + extras.getString(
                    "RD_SERVICE_INFO",
                    ""
                )
            )

            // Example: info text containing NOTREADY shows the rdservicestatus error, and an empty
            // string falls through to the rdservicestatusother error.
            if (extras.getString("RD_SERVICE_INFO", "")!= null && extras.getString("RD_SERVICE_INFO", "").contains("NOTREADY")){
                BasePage.showErrorDialog(this,getString(R.string.rdservicestatus),R.drawable.error)
            } else if (extras.getString("RD_SERVICE_INFO", "")!= null && extras.getString("RD_SERVICE_INFO", "").isNotEmpty()) {

                // The reveal step captures nothing. It swaps the add-money button for confirm,
                // shows the bank block and type spinner, preselects cash withdrawal and sets
                // stepReset to false, so the next INFO result, from tapping a capture view, goes
                // to capture. If llbank is already visible or the list is empty, the result is
                // dropped.
                if (stepReset){
                    if(findViewById<LinearLayout>(ResourceIds.llbank).getVisibility() == View.GONE && bankList!!.size >0  ){

                        findViewById<Button>(ResourceIds.aepsaddmoney_btn).setVisibility(View.GONE)
                        findViewById<Button>(ResourceIds.buttonConfirm).setVisibility(View.VISIBLE)
                        findViewById<Spinner>(ResourceIds.sp_trntype).setVisibility(View.VISIBLE)
                        findViewById<LinearLayout>(ResourceIds.llbank).setVisibility(View.VISIBLE)
                        findViewById<Spinner>(ResourceIds.sp_trntype).setSelection(cashWithdrawPosition)

                        if(findViewById<Spinner>(ResourceIds.sp_trntype).getSelectedItemPosition() == cashWithdrawPosition) {
                            findViewById<TextView>(ResourceIds.txnaction).text = "Cash Withdraw"
                            amountField.setVisibility(View.VISIBLE)
                            transactionType = "9"
                        }


                        stepReset = false
                    }
                } else {
                    try {
                        // The CAPTURE intent is bound to the same rdPackage as the INFO request
                        // that led here.
                        val RDSErviceIntent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        RDSErviceIntent.setPackage(rdPackage)
                        packageManager.queryIntentActivities(
                            RDSErviceIntent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        var additionalInfo: String? = ""
                        try {
                            val deviceinfo = extras.getString("DEVICE_INFO", "")

                            // Check if deviceinfo contains the additional info tag and extract it if present.
                            if (deviceinfo.contains("<additional_info>")) {
                                try {
                                    val startTag = "<additional_info>"
                                    val endTag = "</additional_info>"
                                    // Example: a DEVICE_INFO containing
                                    // "<additional_info>X</additional_info>" gives additionalInfo
                                    // "X".
                                    val startIndex = deviceinfo.indexOf(startTag) + startTag.length
                                    val afterStartTag = deviceinfo.substring(startIndex)
                                    // Without a closing tag, everything after the opening tag is sent
                                    additionalInfo = afterStartTag
                                    additionalInfo = afterStartTag.substring(0, afterStartTag.indexOf(endTag))
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        // The PidOptions string is fixed except for CustOpts, which carries
                        // additionalInfo, or nothing when DEVICE_INFO has no such tag.
                        RDSErviceIntent.putExtra(
                            "PID_OPTIONS",
                            "<PidOptions ver=\"1.0\">" +
                                    "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/>" +
                                    "<CustOpts>$additionalInfo</CustOpts>" +
                                    "</PidOptions>"
                        )

                        // The chooser lets the user pick among apps that answer the action, and
                        // its result returns under dataRequestCode.
                        val chooser = Intent.createChooser(
                            RDSErviceIntent,
                            "Select app for fingerprint capture"
                        )
                        startActivityForResult(chooser, dataRequestCode)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } else {
                BasePage.showErrorDialog(this,getString(R.string.rdservicestatusother),R.drawable.error)
            }
        } else {
            // Reached when the INFO result carries no extras at all.
            Toast.makeText(this@PSAeps, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Latitude and longitude are both refreshed from updates.
     */
    override fun onLocationChanged(location: Location) {
        // Only SessionStore latitude and longitude are written here; accuracy and lastLocation
        // stay as startLocationUpdates left them.
        val loc = location.altitude.let { latitude = it
            latitude = location.latitude
            longitude = location.longitude
            SessionStore.setLatitude(latitude.toString())
            SessionStore.setLongitude(longitude.toString())

        }
    }

    /**
     * A non-OK result shows an error matched to its request code, except 999, which always goes to
     * handleHostActivityResult so the server hears the onboarding outcome. OK results send
     * discovery codes to startFingerprintCapture with the paired capture code, and capture codes
     * to the fingerprint handlers. An OK result with a null intent is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == customerDataRequestCode) {
                BasePage.showErrorDialog(this,"Fingerprint capture failed! , please try again",R.drawable.error)
            } else if (requestCode == customerRequestCode) {
                BasePage.showErrorDialog(this,"Service Discovery Failed! , please try again",R.drawable.error)
            } else if (requestCode == agentDataRequestCode) {
                BasePage.showErrorDialog(this,"Fingerprint capture failed! , please try again",R.drawable.error)
            } else if (requestCode == agentRequestCode) {
                BasePage.showErrorDialog(this,"Service Discovery Failed! , please try again",R.drawable.error)
            } else if (requestCode != 999) {
                BasePage.showErrorDialog(this,"Something went wrong! , please try again",R.drawable.error)
            } else {
                handleHostActivityResult(data)

            }
        } else if (requestCode == customerDataRequestCode) {
            if (data != null) {
                handleCustomerFingerprintResult(data)
            }
        } else if (requestCode == customerRequestCode) {
            if (data != null) {
                startFingerprintCapture(data, customerDataRequestCode)
            }
        } else if (requestCode == agentDataRequestCode) {
            if (data != null) {
                // Agent fingerprint capture completed
                handleAgentFingerprintResult(data)
            }
        } else if (requestCode == agentRequestCode) {
            if (data != null) {
                startFingerprintCapture(data, agentDataRequestCode)
            }
        } else if (requestCode == 999) {
            handleHostActivityResult(data)
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    /**
     * removeUpdates takes the listener, so this one call unregisters both the GPS and the network
     * requests.
     */
    override fun onDestroy() {
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

    /**
     * Back opens HomePage with CLEAR_TOP and a slide animation, then finishes this screen instead
     * of using the default back handling.
     */
    override fun onBackPressed() {
        val i =  Intent (this@PSAeps, HomePage::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }



    /**
     * Wires the screen. It binds amountField, fills the device and transaction spinners, and
     * requests location when the session has none. It then sets up the capture views, the bank
     * autocomplete, the onboarding link and both buttons, and finally fetches the bank list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ps_aeps)

        amountField = findViewById<EditText>(R.id.pset_walletamount)

        val RDserviceNameList = HashMap<String, String>()

        val RDserviceNameArray = resources.getStringArray(R.array.RDserviceType)
        val RDservicePackageArray = resources.getStringArray(R.array.RDservicePackage)
        // serviceTypes feeds the device spinner, and both buttons treat position 0 as no device
        // chosen.
        serviceTypes = ArrayList(RDserviceNameArray.asList())
        val transactionNameArray = resources.getStringArray(R.array.AepsTrnOption)
        var transaction = ArrayList(transactionNameArray.asList())
        // The remaining order must put cash withdrawal, balance enquiry and mini statement at
        // positions 0, 1 and 2, as applyTransactionType expects.
        transaction.remove("All Type")

        // Maps each device name to the package at the same index. RDservicePackage needs at least
        // as many entries as RDserviceType, or this loop throws.
        run {
            var i = 0
            val len = RDserviceNameArray.size
            while (i < len) {
                RDserviceNameList[RDserviceNameArray[i]] = RDservicePackageArray[i]
                i++
            }
        }
        val aepsRdServiceAdapter: OptionSpinnerAdapter =
            OptionSpinnerAdapter(this, R.layout.listview_raw, R.id.desc, serviceTypes)

        val aepsServSelection = findViewById<Spinner>(ResourceIds.psserviceOption)
        aepsServSelection.setAdapter(aepsRdServiceAdapter)

            actionAdapter =
            OptionSpinnerAdapter(this, R.layout.listview_raw, R.id.desc, transaction)
        val aepsTrnActionSelection = findViewById<Spinner>(ResourceIds.sp_trntype)
        aepsTrnActionSelection.setAdapter(actionAdapter)
        val permission =  arrayOf(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        )
        // Location is only fetched when none of it is stored yet
        if (SessionStore.getLongitude().isEmpty() && SessionStore.getLatitude().isEmpty() && SessionStore.getAccuracy().isEmpty()) {
            if (!BasePage.hasPermissions(
                    this,
                    *permission
                )
            ) {
                androidx.core.app.ActivityCompat.requestPermissions(this, permission,1
                    )
            } else {

                startLocationUpdates()

            }
        }


        var i = 0
        val len = RDservicePackageArray.size
        while (i < len) {
            val shr:SharedPreferences =  getSharedPreferences(getString(R.string.selectedservies),MODE_PRIVATE)
            if(shr.equals(RDservicePackageArray[i].toString())) {
                aepsServSelection.setSelection(i)
            }
            i++
        }

        setIntent(intent)
        intent.getIntExtra("Spinnerposition", 1)
            // Tapping a capture view resets it to the neutral background and sends an INFO
            // request. The result comes back under the agent or customer discovery code and, once
            // stepReset is false, leads to capture.
            val agentfinger = findViewById<View>(ResourceIds.tv_agtcap) as TextView
        agentfinger.setOnClickListener { try {
                val tv_agentcap = findViewById<TextView>(ResourceIds.tv_agtcap)
                tv_agentcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))

                val RDSErviceIntent = Intent("in.gov.uidai.rdservice.fp.INFO")
                RDSErviceIntent.setPackage(rdPackage)

                val chooser = Intent.createChooser(
                    RDSErviceIntent,
                    "Select app for fingerprint capture"
                )
                startActivityForResult(chooser, agentRequestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            } }
        val custfinger  = findViewById<View>(ResourceIds.tvcustcap) as TextView
        custfinger.setOnClickListener { try {
                val tv_custcap = findViewById<TextView>(ResourceIds.tvcustcap)
                tv_custcap.setBackground(ContextCompat.getDrawable(this, R.drawable.round_text))

                val RDSErviceIntent = Intent("in.gov.uidai.rdservice.fp.INFO")
                RDSErviceIntent.setPackage(rdPackage)

                val chooser = Intent.createChooser(
                    RDSErviceIntent,
                    "Select app for fingerprint capture"
                )
                startActivityForResult(chooser, customerRequestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            } }
        // Picking a suggestion is the only way bankIin and bankName get set, and the chosen name
        // also fills the txnbank summary label.
        findViewById<AutoCompleteTextView>(ResourceIds.bankList).onItemClickListener = object:
            AdapterView.OnItemClickListener {

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selection = bankAdapter!!
                if (selection.count > 0) {
                    val bankItem = selection.getItem(position)!!
                    bankIin = bankItem.getBankId()
                    bankName = bankItem.getBankName()
                    findViewById<AutoCompleteTextView>(ResourceIds.bankList).setText(bankName)

                    findViewById<TextView>(ResourceIds.txnbank).setText(bankName)
                }
                else {
                    findViewById<AutoCompleteTextView>(ResourceIds.bankList).setText("")
                    findViewById<TextView>(ResourceIds.txnbank).setText("")
                }
            }
        }
        // Onboarding first tries to obtain location when the session has none. It then sends the
        // onboarding request at once, without waiting for a fix or a permission answer.
        val memberOnboard = findViewById<View>(ResourceIds.txt_memberonboard) as TextView
        memberOnboard.setOnClickListener {
            if (SessionStore.getLongitude().isEmpty() && SessionStore.getLatitude().isEmpty() && SessionStore.getAccuracy().isEmpty()) {
                val locationPermissions = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                if (!BasePage.hasPermissions(
                        this,
                        *locationPermissions
                    )
                ) {
                    androidx.core.app.ActivityCompat.requestPermissions(this, locationPermissions,1
                    )
                } else {

                    startLocationUpdates()

                }
            }
            sendMemberOnboardRequest() }
        aepsServSelection.setOnItemSelectedListener(object:
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Positions above 0 choose rdPackage through the name-to-package map and save it
                // in the activity's preferences; position 0 only clears the bank summary label.
                if (position > 0) {
                    rdPackage = RDserviceNameList[aepsServSelection.selectedItem.toString()]!!
                    val sharedPref = getPreferences(MODE_PRIVATE) ?: return
                    with(sharedPref.edit()) {
                        putString(getString(R.string.selectedservies), rdPackage)
                        apply()

                    }
                }
                else{
                    findViewById<TextView>(ResourceIds.txnbank).setText( "")
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        aepsTrnActionSelection.setOnItemSelectedListener(object:
            AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {

                // Every selection runs this, including the first automatic one after the adapter
                // is set, and each run clears both fingerprints.
                applyTransactionType(position)

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })

        // Checkout
        findViewById<Button>(ResourceIds.buttonConfirm).setOnClickListener {
            // Non-numeric or overflowing text, such as "99999999999", is read as 0, which the
            // cash-withdrawal amount check rejects.
            if (amountField.text.toString().isNotEmpty())
                amount = amountField.text.toString().toIntOrNull() ?: 0
            // Checks run in order and stop at the first failure: UID, device type, a mobile number
            // of exactly 10 characters, then a chosen action. For example, a mobile of "12345"
            // fails the length check.
            if (findViewById<EditText>(ResourceIds.pset_uid).text.toString().isEmpty()) {
                BasePage.showErrorDialog(this, resources.getString(R.string.plsenteraaharno), R.drawable.error)
                findViewById<EditText>(ResourceIds.pset_uid).requestFocus()
                return@setOnClickListener
            } else if (findViewById<Spinner>(ResourceIds.psserviceOption).selectedItemPosition == 0) {
                BasePage.showErrorDialog(this, "Please Select Device Type", R.drawable.error)
                findViewById<Spinner>(ResourceIds.psserviceOption).requestFocus()
                return@setOnClickListener
            } else if (findViewById<EditText>(ResourceIds.pset_mobile).text.toString()
                    .isEmpty() || findViewById<EditText>(
                            ResourceIds.pset_mobile
                ).text.toString().length != 10
            ) {
                BasePage.showErrorDialog(this, resources.getString(R.string.plsentermobileno), R.drawable.error)
                findViewById<EditText>(ResourceIds.pset_uid).requestFocus()
                return@setOnClickListener
            } else if (findViewById<Spinner>(ResourceIds.sp_trntype).selectedItemPosition  < 0) {
                BasePage.showErrorDialog(this, "Please Select Action", R.drawable.error)

               return@setOnClickListener

            }

            // Only cash withdrawal requires a non-empty amount above zero and an agent
            // fingerprint.
            if (findViewById<Spinner>(ResourceIds.sp_trntype).selectedItemPosition == cashWithdrawPosition) {
                if (amountField.text.toString().isEmpty()) {
                    BasePage.showErrorDialog(this, resources.getString(R.string.plsenteramnt), R.drawable.error)
                    amountField.requestFocus()
                    return@setOnClickListener
                } else if (amount <= 0) {
                    BasePage.showErrorDialog(this, resources.getString(R.string.plsentercrectamnt), R.drawable.error)
                    amountField.requestFocus()
                    return@setOnClickListener
                } else if (agentFingerprint == "") {
                    BasePage.showErrorDialog(this, "Please Provide Agent FingerPrint", R.drawable.error)
                    return@setOnClickListener
                }
            }


            // Every type needs the customer fingerprint and a bank picked from the suggestions.
            if (customerFingerprint == "") {
                BasePage.showErrorDialog(this, "Please Provide Customer FingerPrint", R.drawable.error)
                return@setOnClickListener
            } else if (bankName != "" && bankIin != 0L) {
                var Confirmation = ""
                try {
                    // The dialog text shows the action label and the bank, and adds the amount
                    // only for cash withdrawal.
                    Confirmation =  "Please Confirm Transaction \n" +
                                    "                Type : " + findViewById<TextView>(ResourceIds.txnaction).getText() +
                                    "\n" +
                                    "                Bank : " + bankName + "\n" +
                                    "                 "
                    if(   findViewById<Spinner>(ResourceIds.sp_trntype).selectedItemPosition == cashWithdrawPosition  ){
                        Confirmation += "Amount : " + amount


                    }
                } catch (e: java.lang.NullPointerException) {
                    e.printStackTrace()
                    BasePage.showErrorDialog(this, resources.getString(R.string.error_occured), R.drawable.error)
                }
                val builder = AlertDialog.Builder(this)
                dialogBuilder = builder
                builder.setTitle(R.string.app_name)
                builder.setIcon(R.drawable.confirmation)
                builder.setMessage(Confirmation)
                // The spinner position is read again when CONFIRM is tapped. Cash withdrawal goes
                // through sendAuthRequest, which calls checkout with the returned TXNID; the other
                // types call sendCheckoutRequest with an empty athId.
                builder.setPositiveButton("CONFIRM") { paramAnonymousDialogInterface, paramAnonymousInt ->
                    paramAnonymousDialogInterface.dismiss()

                    if (findViewById<Spinner>(ResourceIds.sp_trntype).selectedItemPosition == cashWithdrawPosition){
                    sendAuthRequest()}
                    else {
                        sendCheckoutRequest("")
                    }
                }
                builder.setNegativeButton("CANCEL") { paramAnonymousDialogInterface, paramAnonymousInt -> paramAnonymousDialogInterface.dismiss() }
                builder.show()
            } else {
                BasePage.showErrorDialog(this, "Please Select Bank", R.drawable.error)

                return@setOnClickListener
            }
        }
        // The bank list is fetched on every creation, after all listeners are in place.
        sendBankListRequest()


        // Step one of a transaction. After the UID, mobile, device and bank-list checks it sends
        // an INFO request under customerRequestCode; with stepReset true, the result reveals the
        // transaction form instead of capturing.
        findViewById<Button>(ResourceIds.aepsaddmoney_btn).setOnClickListener {
            if (findViewById<EditText>(ResourceIds.pset_uid).text.toString().isEmpty()) {
                BasePage.showErrorDialog(this, resources.getString(R.string.plsenteraaharno), R.drawable.error)
                findViewById<EditText>(ResourceIds.pset_uid).requestFocus()
                return@setOnClickListener
            } else if (findViewById<EditText>(ResourceIds.pset_mobile).text.toString()
                    .isEmpty() || findViewById<EditText>(
                            ResourceIds.pset_mobile
                ).text.toString().length != 10
            ) {
                BasePage.showErrorDialog(this, resources.getString(R.string.plsentermobileno), R.drawable.error)
                findViewById<EditText>(ResourceIds.pset_uid).requestFocus()
                return@setOnClickListener
            } else if (findViewById<Spinner>(ResourceIds.psserviceOption).selectedItemPosition == 0) {
                BasePage.showErrorDialog(this, "Please Select Device Type", R.drawable.error)
                findViewById<Spinner>(ResourceIds.psserviceOption).requestFocus()
                return@setOnClickListener
            }
            else if (bankList.isNullOrEmpty()) {
                 BasePage.showErrorDialog(this, "Bank List is Not Found Please Try After Some time", R.drawable.error)
                 findViewById<Spinner>(ResourceIds.psserviceOption).requestFocus()
                return@setOnClickListener
            }

            else {
                try {
                    val RDSErviceIntent = Intent("in.gov.uidai.rdservice.fp.INFO")
                    RDSErviceIntent.setPackage(rdPackage)

                    val chooser = Intent.createChooser(
                        RDSErviceIntent,
                        "Select app for fingerprint capture"
                    )
                    startActivityForResult(chooser, customerRequestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }




}
