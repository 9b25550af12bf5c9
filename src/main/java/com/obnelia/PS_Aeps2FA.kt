/*
 * Runs the biometric two-factor step for an Aadhaar-based payment service and the related member
 * onboarding, as one activity. A device-type spinner picks an RD service package. The button asks
 * that package for device info; a ready device then leads to a fingerprint capture, a confirmation
 * dialog and a SOAP request whose reply either opens PSAeps or shows the server message.
 * Onboarding runs separately: a server call yields keys for HostActivity, whose result is reported
 * back to the server. Location is read from SessionStore and refreshed through LocationManager
 * when empty, and every server call depends on the stored values.
 */
package com.obnelia

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.norvalia.BasePage
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.paysprint.onboardinglib.activities.HostActivity

import app.resources.common.SessionStore
import app.resources.AppConfig
import app.aeps.report.OptionSpinnerAdapter

import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Objects

import org.json.JSONObject

/**
 * Implements LocationListener so that startLocationUpdates can register the activity itself, and
 * onDestroy can unregister it.
 */
class PS_Aeps2FA : BaseActivity(), LocationListener {
    // Views of activity_ps_aeps2fa, looked up on first use.
    private val pset_uid by lazy { findViewById<EditText>(R.id.pset_uid) }
    private val pset_mobile by lazy { findViewById<EditText>(R.id.pset_mobile) }
    private val psserviceOption by lazy { findViewById<Spinner>(R.id.psserviceOption) }
    private val txt_memberonboard by lazy { findViewById<TextView>(R.id.txt_memberonboard) }
    private val aepsaddmoney_btn by lazy { findViewById<Button>(R.id.aepsaddmoney_btn) }
    /**
     * Holds the storage permission set from onCreate. The location checks use their own local
     * arrays, so this field only ever holds the storage pair.
     */
    private lateinit var permissions: Array<String>
    /**
     * Set by startLocationUpdates from the provider state at call time; later provider changes do
     * not update these flags.
     */
    var gpsEnabled = false
    var networkEnabled = false
    /**
     * Last known fix taken from LocationManager; the GPS registration is skipped while this is
     * non-null.
     */
    private var lastLocation: Location? = null
    /**
     * Mirror of the values written to SessionStore. The request methods read SessionStore rather
     * than these fields.
     */
    var latitude = 0.0
    var longitude = 0.0
    var accuracy = 0.0
    private var locationManager: LocationManager? = null
    /**
     * Package name mapped from the selected spinner entry, and used as the explicit target of both
     * RD service intents. It stays empty until an entry past position 0 is chosen, and the button
     * refuses position 0.
     */
    var rdServicePackage = ""
    /**
     * Request code used for the device-info chooser; its result is routed to handleRdServiceInfo.
     */
    private val captureRequestCode = 7006
    /**
     * Request code used for the capture chooser; its result is routed to handlePidData.
     */
    private val infoRequestCode = 7000
    /**
     * Captured PID block from the RD service. handlePidData HTML-escapes it before it is embedded
     * in RDCI.
     */
    var pidData :String = ""
    /**
     * Makes the first ready device-info result return without capturing, so a capture starts only
     * from the second ready result onward.
     */
    var firstRdServiceCheck = true
    /**
     * Taken from the AANO extra in onCreate; shown in the UID field and in the confirmation text.
     */
    var aadhaarNumber = ""
    /**
     * From the TFAS extra. "1" shows the onboarding link, uses MT 46 followed by a second MT 47
     * checkout, and words the prompt as registration; any other value sends MT 47 once.
     */
    var tfaType = ""
    /**
     * REFNO returned by a successful onboard request, echoed back in the onboard update.
     */
    var referenceNumber= ""
    /**
     * JSON copy of the extras sent to HostActivity, built in handleOnboardRequest and sent as
     * REQUEST in the onboard update.
     */
    var requestJson = ""
    var serviceTypes = ArrayList<String>()
    /**
     * Together with minTime this throttles updates: a new fix needs at least 10 metres of movement
     * and 60000 ms (1000 × 60) between fixes.
     */
    private val minDistance = 10L
    private val minTime = (1000 * 60).toLong()
    /**
     * Sends the PSACO checkout request built from the form fields, the escaped pidData and the
     * stored location. If both stored coordinates are empty, it only starts a location fetch (or
     * asks for permission) and sends nothing; the user must confirm again once a location is
     * stored.
     */
    fun sendAepsRequest() {
        // These locals shadow the class fields, so the request carries the SessionStore strings,
        // not the doubles.
        val latitude: String = SessionStore.getLatitude()
        val longitude: String = SessionStore.getLongitude()
        // Both coordinates must be empty to take this branch. If only one is empty, the request is
        // still sent with an empty tag.
        if (latitude.length == 0&& longitude.length == 0) {
            val permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (!BasePage.hasPermissions(this, *permissions)) {
                ActivityCompat.requestPermissions(this, permissions,1)
            } else {
                startLocationUpdates()
            }
        } else {
            if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(
                    this,
                    resources.getString(R.string.checkinternet),
                    R.drawable.error
                )
            } else {
                BasePage.showProgressDialog(this)
                // The two bodies differ only in the MT value: 46 when tfaType is "1", 47
                // otherwise. The UID and customer mobile are HTML-escaped because they are spliced
                // directly into XML.
                var SMSBody: String = "";
                if (tfaType == "1") {
                    SMSBody =
                        "<MRREQ><REQTYPE>PSACO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber()
                            .trim { it <= ' ' } + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword()
                            .trim { it <= ' ' } + "</SMSPWD><MT>46</MT><UID>" + TextUtils.htmlEncode(pset_uid.text.toString()) + "</UID><BIIN></BIIN><BNM></BNM><AMT></AMT><RDCI>" + pidData + "</RDCI><LAT>" + latitude + " </LAT><LNG>" + longitude + "</LNG><CUMOBILENO>" + TextUtils.htmlEncode(pset_mobile.text.toString()) + "</CUMOBILENO></MRREQ>"

                } else {
                    SMSBody =
                        "<MRREQ><REQTYPE>PSACO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber()
                            .trim { it <= ' ' } + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword()
                            .trim { it <= ' ' } + "</SMSPWD><MT>47</MT><UID>" + TextUtils.htmlEncode(pset_uid.text.toString()) + "</UID><BIIN></BIIN><BNM></BNM><AMT></AMT><RDCI>" + pidData + "</RDCI><LAT>" + latitude + " </LAT><LNG>" + longitude + "</LNG><CUMOBILENO>" + TextUtils.htmlEncode(pset_mobile.text.toString()) + "</CUMOBILENO></MRREQ>"

                }
                // buildSoapRequest wraps the MRREQ body for the PSAadharpay_Checkout operation,
                // and the envelope is posted as UTF-8 bytes to OtherService.asmx.
                val soapEnv = BasePage.buildSoapRequest(SMSBody, "PSAadharpay_Checkout")
                AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx")
                    .addByteBody(soapEnv.toByteArray(StandardCharsets.UTF_8))
                    .setContentType("application/soap+xml")
                    .setTag("PSAadharpay_Checkout")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            // An empty reply skips all handling, including dismissing the progress
                            // dialog shown above.
                            if (response.length != 0) {
                                try {
                                    // The JSON runs from the first "{" to the last "}" inclusive.
                                    // For example, "<r>{"MRRESP":{"STCODE":0}}</r>" yields
                                    // {"MRRESP":{"STCODE":0}}. A reply without braces makes
                                    // substring throw, and the catch shows the generic error.
                                    val str = response.substring(
                                        response.indexOf("{"),
                                        response.lastIndexOf("}") + 1
                                    )
                                    val jsonObject =
                                        JSONObject(str)
                                    val result = jsonObject.getJSONObject("MRRESP");
                                    // For type "1", a successful MT 46 reply triggers a second
                                    // request (MT 47) in sendCheckoutRequest; otherwise the reply
                                    // is final.
                                    if (tfaType == "1") {
                                        sendCheckoutRequest(result)
                                    } else {
                                        handleOnboardStatus(result)
                                    }
                                    // sendCheckoutRequest only queues its request, so this
                                    // dismissal happens before that second reply arrives.
                                    BasePage.dismissProgressDialog()
                                } catch (e: Exception) {
                                    BasePage.dismissProgressDialog()
                                    e.printStackTrace()
                                    BasePage.showErrorDialog(
                                        this@PS_Aeps2FA,
                                        resources.getString(R.string.error_occured),
                                        R.drawable.error
                                    )
                                }
                            }
                        }
                        // Every network failure dismisses the progress dialog and shows the
                        // generic error. Details are logged only when the error code is non-zero.
                        override fun onError(error: ANError) {
                            if (error.errorCode != 0) {
                                Log.d(
                                    "PayUMoneySDK Sample",
                                    error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                                )
                            }
                            BasePage.dismissProgressDialog()
                            BasePage.showErrorDialog(
                                this@PS_Aeps2FA,
                                resources.getString(R.string.error_occured),
                                R.drawable.error
                            )
                        }
                    })
            }
        }
    }

    /**
     * Asks the server (PSAMO) for the credentials that HostActivity needs. It sends only the
     * stored mobile number and SMS password, and passes the MRRESP object to handleOnboardRequest.
     */
    fun sendMemberOnboard() {
        if (!BasePage.isNetworkConnected(this)) {
            BasePage.showErrorDialog(
                this,
                resources.getString(R.string.checkinternet),
                R.drawable.error
            )
        } else {
            BasePage.showProgressDialog(this)
            val SMSBody =
                "<MRREQ><REQTYPE>PSAMO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber()
                    .trim { it <= ' ' } + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword()
                    .trim { it <= ' ' } + "</SMSPWD></MRREQ>";
            val soapEnv = BasePage.buildSoapRequest(SMSBody, "PSAadharpay_MemberOnboard")
            AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx")
                .addByteBody(soapEnv.toByteArray(StandardCharsets.UTF_8))
                .setContentType("application/soap+xml")
                .setTag("PSAadharpay_MemberOnboard")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.length != 0) {
                            try {
                                val str = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jsonObject =
                                    JSONObject(str)
                                val result = jsonObject.getJSONObject("MRRESP");
                                // On STCODE 0 this starts HostActivity under request code 999,
                                // whose result comes back through onActivityResult to
                                // handleHostResult.
                                handleOnboardRequest(result)
                                BasePage.dismissProgressDialog()
                            } catch (e: Exception) {
                                BasePage.dismissProgressDialog()
                                e.printStackTrace()
                                BasePage.showErrorDialog(
                                    this@PS_Aeps2FA,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }
                    }
                    override fun onError(error: ANError) {
                        if (error.errorCode != 0) {
                            Log.d(
                                "PayUMoneySDK Sample",
                                error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                            )
                        }
                        BasePage.dismissProgressDialog()
                        BasePage.showErrorDialog(
                            this@PS_Aeps2FA,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                })
        }
    }
    /**
     * Reports the HostActivity outcome to the server (PSAMOU), together with referenceNumber and
     * requestJson saved by handleOnboardRequest. If no onboard request succeeded in this activity,
     * both are still empty.
     */
    fun sendMemberOnboardUpdate(status: Boolean, ResponseCode: Int, Message: String) {
        if (!BasePage.isNetworkConnected(this)) {
            BasePage.showErrorDialog(
                this,
                resources.getString(R.string.checkinternet),
                R.drawable.error
            )
        } else {
            BasePage.showProgressDialog(this)
            // The message, reference and request JSON are HTML-escaped before being placed in XML.
            // The boolean and int are written with their Kotlin string forms, for example "true"
            // and "1".
            val SMSBody =
                "<MRREQ><REQTYPE>PSAMOU</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber()
                    .trim { it <= ' ' } + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword()
                    .trim { it <= ' ' } + "</SMSPWD><STATUS>" + status + "</STATUS><RC>" + ResponseCode + "</RC><MSG>" + TextUtils.htmlEncode(Message) + "</MSG><REFNO>" + TextUtils.htmlEncode(referenceNumber) + "</REFNO><REQUEST>" + TextUtils.htmlEncode(requestJson) + "</REQUEST></MRREQ>";
            val soapEnv = BasePage.buildSoapRequest(SMSBody, "PSAadharpay_MemberOnboardUpdate")
            AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx")
                .addByteBody(soapEnv.toByteArray(StandardCharsets.UTF_8))
                .setContentType("application/soap+xml")
                .setTag("PSAadharpay_MemberOnboardUpdate")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.length != 0) {
                            try {
                                val str = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jsonObject =
                                    JSONObject(str)
                                val result = jsonObject.getJSONObject("MRRESP");
                                // The server's reply is shown either as a toast (STCODE 0) or as
                                // an error dialog; no further step follows.
                                showOnboardToast(result)
                                BasePage.dismissProgressDialog()
                            } catch (e: Exception) {
                                BasePage.dismissProgressDialog()
                                e.printStackTrace()
                                BasePage.showErrorDialog(
                                    this@PS_Aeps2FA,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }
                    }
                    override fun onError(error: ANError) {
                        if (error.errorCode != 0) {
                            Log.d(
                                "PayUMoneySDK Sample",
                                error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail
                            )
                        }
                        BasePage.dismissProgressDialog()
                        BasePage.showErrorDialog(
                            this@PS_Aeps2FA,
                            resources.getString(R.string.error_occured),
                            R.drawable.error
                        )
                    }
                })
        }
    }

    /**
     * Shows the custom two-button dialog with the given message and icon. It cannot be dismissed
     * by back or an outside touch, so only OK or Cancel closes it.
     */
    fun showConfirmDialog(context: Context, msg: String, icon: Int) {
        try {
            val dialog_complete = Dialog(context)
            dialog_complete.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog_complete.setContentView(R.layout.toast_logout_back)
            Objects.requireNonNull(dialog_complete.window)
                ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val errorMsg = dialog_complete.findViewById<TextView>(R.id.txt_errormsg)
            val btn_ok_logout = dialog_complete.findViewById<Button>(R.id.btn_ok)
            val btn_cancel_logout = dialog_complete.findViewById<Button>(R.id.btn_cancel)
            val imgicon = dialog_complete.findViewById<ImageView>(R.id.error_icon)
            imgicon.setBackgroundResource(icon)
            errorMsg.text = msg
            // OK is the only path from a capture to the checkout request; Cancel discards the
            // flow, although pidData stays set.
            btn_ok_logout.setOnClickListener {
                dialog_complete.dismiss()
                sendAepsRequest()
            }
            btn_cancel_logout.setOnClickListener { dialog_complete.dismiss() }
            dialog_complete.setCancelable(false)
            dialog_complete.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            BasePage.showErrorDialog(
                context,
                context.resources.getString(R.string.error_occured),
                R.drawable.error
            )
        }
    }

    /**
     * Reads the enabled providers, then takes the last known GPS and network fixes and copies any
     * non-null fix into the fields and SessionStore. When both providers give a fix, the network
     * one is applied last, so its values win. Updates are registered with this activity as the
     * listener. Any exception, such as a missing location permission, is only printed.
     */
    fun startLocationUpdates() {
        try {
            // The manager is kept in a field so that onDestroy can remove the registrations.
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            gpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            networkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // With GPS off, nothing is registered and no network fix is read, even when the
            // network provider is enabled; the user only sees the settings prompt.
            if (!gpsEnabled) {
                showGpsDisabledDialog()
            } else {
                if (gpsEnabled) {
                    // Once any fix has been stored in lastLocation, later calls skip the GPS
                    // registration and read only the network provider.
                    if (lastLocation == null) {
                        locationManager!!.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, minTime, minDistance.toFloat(), this
                        )
                        Log.d("GPS Enabled", "GPS Enabled")
                        if (locationManager != null) {
                            lastLocation = locationManager!!
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER)
                            if (lastLocation != null) {
                                latitude = lastLocation!!.latitude
                                longitude = lastLocation!!.longitude
                                accuracy = lastLocation!!.accuracy.toDouble()
                                SessionStore.setLongitude(longitude.toString())
                                SessionStore.setLatitude(latitude.toString())
                                SessionStore.setAccuracy(accuracy.toString())
                            }
                        }
                    }
                }
                // The network provider is used in addition to GPS, never instead of it, because
                // this code is reachable only when GPS is enabled.
                if (networkEnabled) {
                    locationManager!!.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, minTime, minDistance.toFloat(), this
                    )
                    Log.d("Network", "Network")
                    if (locationManager != null) {
                        // A null last-known location leaves the previous field and SessionStore
                        // values unchanged.
                        lastLocation = locationManager!!
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (lastLocation != null) {
                            latitude = lastLocation!!.latitude
                            longitude = lastLocation!!.longitude
                            accuracy = lastLocation!!.accuracy.toDouble()
                            SessionStore.setLongitude(longitude.toString())
                            SessionStore.setLatitude(latitude.toString())
                            SessionStore.setAccuracy(accuracy.toString())

                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Handles the capture result. It needs a non-empty PID_DATA extra and a stored latitude and
     * longitude. If either coordinate is missing, it starts a location fetch and returns, keeping
     * the raw capture without a dialog. Otherwise it escapes the capture and asks for
     * confirmation.
     */
    fun handlePidData(data: Intent) {
        val extras = data.extras
        if (extras != null) {
            pidData = extras.getString("PID_DATA", "")
            if (pidData != "" && pidData.length != 0) {
                // This check needs both coordinates, stricter than sendAepsRequest, which accepts
                // a single one.
                if (SessionStore.getLatitude()
                        .equals("") || SessionStore.getLongitude().equals("")
                ) {
                    val permissions = arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    if (!BasePage.hasPermissions(this, *permissions)) {
                        ActivityCompat.requestPermissions(this, permissions,
                            1)
                    } else {
                        startLocationUpdates()
                    }
                    return
                }
                // Built from a multi-line template, so the spaces after each newline are part of
                // the shown text. The confirmation wording depends on tfaType.
                var strconfirmmsg = ""
                try {
                    if (tfaType == "1") {
                        strconfirmmsg = "Please Confirm Registration\n                Aadhaar No : $aadhaarNumber\n                Mobile No : " + SessionStore.getMobileNumber() + "\n                 "
                    } else {
                        strconfirmmsg = "Please Confirm Authentication\n                Aadhaar No : $aadhaarNumber\n                Mobile No : " + SessionStore.getMobileNumber() + "\n                 "
                    }
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                    BasePage.showErrorDialog(
                        this,
                        resources.getString(R.string.error_occured),
                        R.drawable.error
                    )
                }
                (this.pidData).also { pidData = TextUtils.htmlEncode(it) }
                // pidData now holds the HTML-escaped capture that sendAepsRequest places inside
                // RDCI. The OK button of this dialog sends it.
                showConfirmDialog(this, strconfirmmsg, R.drawable.confirmation)
            } else {
                BasePage.showErrorDialog(
                    this, "Empty data capture , please try again",
                    R.drawable.error
                )
            }
        }
    }
    /**
     * Handles the RD service device-info reply. It decides readiness from RD_SERVICE_INFO and,
     * when ready, starts the capture intent on the same package with PidOptions that embed the
     * device's additional_info. The first ready reply only clears firstRdServiceCheck, so the user
     * must press the button twice before a capture opens.
     */
    fun handleRdServiceInfo(data: Intent) {
        val extras = data.extras
        if (extras != null) {
            Log.i(
                "", "onRDServiceInfoResponse: Device Info: \n                    Device = " +
                        extras.getString("DEVICE_INFO", "") + "    \n                    RDService = " +
                        extras.getString("RD_SERVICE_INFO", "")
            )
            // Defaults describe an unknown state. For example, an empty RD_SERVICE_INFO keeps
            // isNotReady true and shows rdservicestatusother, while text containing "NOTREADY"
            // switches to rdservicestatus.
            var message = R.string.rdservicestatusother
            var isNotReady = true
            val RDserviceError = extras.getString("RD_SERVICE_INFO", "")
            if (RDserviceError != null && RDserviceError.contains("NOTREADY")) {
                message = R.string.rdservicestatus
                isNotReady = true
            }
            // Only a non-empty value without "NOTREADY" marks the device ready. Any other text
            // keeps the not-ready dialog.
            extras.getString("RD_SERVICE_INFO", "")?.let {
                if (it != "" && it != null) {
                    if (!it.contains("NOTREADY") && it.isNotEmpty()) {
                        isNotReady = false
                    } else {
                        message = R.string.rdservicestatus
                        isNotReady = true
                    }
                }
            }
            // Readiness is recomputed on every info reply; nothing is cached between presses
            // except firstRdServiceCheck.
            if (isNotReady) {
                BasePage.showErrorDialog(
                    this,
                    getString(message),
                    R.drawable.error
                )
            } else {
                if (firstRdServiceCheck) {
                    firstRdServiceCheck = false
                    return
                }
                try {
                    // The capture intent is pinned to the chosen RD service package, and its
                    // result returns under infoRequestCode to handlePidData.
                    val pidDataIntent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                    pidDataIntent.setPackage(rdServicePackage)

                    packageManager.queryIntentActivities(pidDataIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    var additionalInfoString: String = ""
                    // The contents between <additional_info> and </additional_info> are copied
                    // verbatim into CustOpts. If the opening tag is absent, CustOpts stays empty.
                    // If only the closing tag is missing, indexOf returns -1, substring throws and
                    // the catch leaves the partial value in place.
                    var additionalInfoData = extras.getString("DEVICE_INFO", "")
                    try {
                        if (additionalInfoData.contains("<additional_info>")) {
                            // 17 is the length of "<additional_info>"
                            additionalInfoString = additionalInfoData
                                .substring(additionalInfoData.indexOf("<additional_info>") + 17)
                            additionalInfoString = additionalInfoString
                                .substring(
                                    0, additionalInfoString.indexOf("</additional_info>")
                                )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // This local shadows the pidData field. It is the option string sent to the
                    // device, not the capture result.
                    val pidData =     "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" " +
                            "iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" " +
                            "wadh=\"\" posh=\"UNKNOWN\" env=\"P\" />" + "<CustOpts>" + additionalInfoString +
                            "</CustOpts></PidOptions>"
                    // The options travel as the PID_OPTIONS extra. Any failure to start the
                    // chooser is only printed.
                    pidDataIntent.putExtra("PID_OPTIONS",
                        pidData)
                    startActivityForResult(Intent.createChooser(pidDataIntent,"Select app for fingerprint capture") ,
                        infoRequestCode)

                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

        } else {
            // Reached when the info reply carries no extras.
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Handles the HostActivity result. The status, response code and message extras are forwarded
     * to the server. A success also shows the message with the success icon. A null intent is
     * reported as a failure with code 1 and "Empty Data".
     */
    fun handleHostResult(data: Intent?) {
        if (data != null) {
            val status = data.getBooleanExtra("status", false)
            val response = data.getIntExtra("response", 0)
            val message = data.getStringExtra("message")

            if (status) {
                BasePage.showErrorDialog(this, message!!, R.drawable.success)
            }
            // The update is sent for failures as well as successes, so the server receives every
            // outcome that returns RESULT_OK.
            sendMemberOnboardUpdate(status, response, message!!)
        }
        else {
            sendMemberOnboardUpdate(false, 1,"Empty Data");
        }

    }

    /**
     * Runs after a successful MT 46 reply for type "1": STCODE 0 sends the same capture again as
     * MT 47 and passes its reply to handleOnboardStatus. Any other code shows STMSG. No progress
     * dialog is shown for this second request, because the caller has already dismissed it.
     */
    fun sendCheckoutRequest(result : JSONObject) {
        try {
            val stcode = result.getInt("STCODE");
            val stmsg = result.getString("STMSG");

                if (stcode == 0) {

                        // Unlike the first request, the MT here is fixed at 47.
                        var SMSBody = "<MRREQ><REQTYPE>PSACO</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber()
                            .trim { it <= ' ' } + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword()
                            .trim { it <= ' ' } + "</SMSPWD><MT>47</MT><UID>" + TextUtils.htmlEncode(pset_uid.text.toString()) + "</UID><BIIN></BIIN><BNM></BNM><AMT></AMT><RDCI>" + pidData + "</RDCI><LAT>" + SessionStore.getLatitude() + " </LAT><LNG>" + SessionStore.getLongitude() + "</LNG><CUMOBILENO>" + TextUtils.htmlEncode(pset_mobile.text.toString()) + "</CUMOBILENO></MRREQ>"

                    val soapEnv = BasePage.buildSoapRequest(SMSBody, "PSAadharpay_Checkout")
                    AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx")
                        .addByteBody(soapEnv.toByteArray(StandardCharsets.UTF_8))
                        .setContentType("application/soap+xml")
                        .setTag("PSAadharpay_Checkout").setPriority(Priority.HIGH)
                        .build().getAsString(object : StringRequestListener {
                            override fun onResponse(response: String) {
                                if (response.length != 0) {
                                    try {
                                        val str =
                                            response.substring(
                                                response.indexOf("{"),
                                                response.lastIndexOf("}") + 1
                                            )
                                        val jsonObject =
                                            JSONObject(str)
                                        val result = jsonObject.getJSONObject("MRRESP");
                                        handleOnboardStatus(result)
                                        // Final step of the type "1" chain, handled the same way
                                        // as the single-request path.
                                        BasePage.dismissProgressDialog()
                                    } catch (e: Exception) {
                                        BasePage.dismissProgressDialog()
                                        e.printStackTrace()
                                        BasePage.showErrorDialog(
                                            this@PS_Aeps2FA,
                                            resources.getString(R.string.error_occured),
                                            R.drawable.error
                                        )
                                    }
                                }
                            }

                            override fun onError(error: ANError) {
                                if (error.errorCode != 0) {
                                    Log.d("PayUMoneySDK Sample",
                                        error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                                }
                                BasePage.dismissProgressDialog()
                                BasePage.showErrorDialog(
                                    this@PS_Aeps2FA,
                                    resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        })
                } else {
                    // A non-zero STCODE stops the chain, and the MT 47 request is not sent.
                    BasePage.showErrorDialog(
                        this@PS_Aeps2FA,
                        result.getString("STMSG"),
                        R.drawable.error
                    )
                }
        } catch (e : Exception){
            e.printStackTrace()
            BasePage.showErrorDialog(
                this@PS_Aeps2FA,
                e.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * Interprets the final checkout reply. STCODE 0 moves on to PSAeps and finishes this activity;
     * any other code shows STMSG. A reply missing STCODE or STMSG is reported with the exception
     * message.
     */
    fun handleOnboardStatus(result : JSONObject) {
        try {
            val stcode = result.getInt("STCODE");
            val stmsg = result.getString("STMSG");

            if (stcode == 0) {
                val intent = Intent(this, PSAeps::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                // Finishing removes this screen from the back stack, so back from PSAeps does not
                // return here.
                finish()
            } else {
                BasePage.showErrorDialog(
                    this@PS_Aeps2FA,
                    result.getString("STMSG"),
                    R.drawable.error
                )
            }
        } catch (e : Exception){
            e.printStackTrace()
            BasePage.showErrorDialog(
                this@PS_Aeps2FA,
                e.message.toString(),
                R.drawable.error
            )
        }
    }


    /**
     * Interprets the onboard reply. On STCODE 0, STMSG is a nested object whose REFNO is saved,
     * and whose PID and JWTKEY are passed with stored session details to HostActivity under code
     * 999. Any other code shows STMSG as text.
     */
    fun handleOnboardRequest(result : JSONObject) {
        try {
            val stcode = result.getInt("STCODE");
            val stmsg = result.getString("STMSG");

            if (stcode == 0) {
                // STMSG is read as an object only on success. The string read above still succeeds
                // here, because a nested object is returned as its JSON text.
                val jsonObject = result.getJSONObject("STMSG");
                referenceNumber = jsonObject.getString("REFNO");
                val intent = Intent(this, HostActivity::class.java)
                intent.putExtra("pId", jsonObject.getString("PID"))
                intent.putExtra("pApiKey", jsonObject.getString("JWTKEY"))
                intent.putExtra("mCode", SessionStore.getMemberCode())
                intent.putExtra("mobile", SessionStore.getMobileNumber())
                intent.putExtra("lat", SessionStore.getLatitude())
                intent.putExtra("lng", SessionStore.getLongitude())
                intent.putExtra("firm", SessionStore.getFirmName())
                intent.putExtra("email", SessionStore.getEmail())
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The launch is asynchronous, so the extras below are copied while HostActivity is
                // starting.
                startActivityForResult(intent, 999)
                // The extras are taken from the same intent, so requestJson records exactly what
                // was sent, keyed by the extra names such as "pId" and "lat".
                val args = intent.extras
                val bObj = JSONObject()
                for (key in args!!.keySet()) {
                    try {
                        bObj.put(key, args[key])
                    } catch (e: Exception) {
                        BasePage.showErrorDialog(
                            this@PS_Aeps2FA,
                            "Data Passing Error",
                            R.drawable.error
                        )
                        e.printStackTrace()
                    }
                }
                // Saved for sendMemberOnboardUpdate, which sends it back escaped inside REQUEST.
                requestJson = bObj.toString()
            } else {
                BasePage.showErrorDialog(
                    this@PS_Aeps2FA,
                    result.getString("STMSG"),
                    R.drawable.error
                )
            }
        } catch (e : Exception){
            e.printStackTrace()
            BasePage.showErrorDialog(
                this@PS_Aeps2FA,
                e.message.toString(),
                R.drawable.error
            )
        }
    }

    /**
     * Shows STMSG from the onboard update, as a toast when STCODE is 0 and as an error dialog
     * otherwise. Parse errors are only printed.
     */
    fun showOnboardToast(result: JSONObject){
        try {
            val stcode = result.getInt("STCODE");
            val stmsg = result.getString("STMSG");
            if (stcode == 0) {
                Toast.makeText(this, result.getString("STMSG"), Toast.LENGTH_LONG).show()
            } else {
                BasePage.showErrorDialog(
                    this@PS_Aeps2FA,
                    result.getString("STMSG"),
                    R.drawable.error
                )
            }
        } catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Offers a shortcut to the system location settings. Nothing re-runs startLocationUpdates on
     * return, so the user must repeat the action that needed a location.
     */
    fun showGpsDisabledDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("GPS settings")
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?")

        // On Pressing Setting button
        alertDialog.setPositiveButton("Settings", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
        })

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    dialog!!.cancel()
                }
            })
        alertDialog.show()
    }

    /**
     * Routes chooser and HostActivity results by request code. Only -1 (RESULT_OK) continues a
     * flow; any other result shows an error. The two RD service codes are crossed: the info
     * chooser uses captureRequestCode and the capture chooser uses infoRequestCode, so each branch
     * calls the matching handler.
     */
    override fun onActivityResult(requestCode: Int, responseCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, responseCode, data)
        when (requestCode) {
            // An OK result without data does nothing here, so there is neither a capture nor an
            // error.
            infoRequestCode -> if (-1 == responseCode) {
                data?.let { handlePidData(it) }
            } else {
                BasePage.showErrorDialog(this,"Fingerprint capture failed! , please try again",
                    R.drawable.error)
            }
            captureRequestCode -> if (-1 == responseCode) {
                data?.let {
                    handleRdServiceInfo(it)
                }
            } else {
                BasePage.showErrorDialog(this,"Service Discovery Failed! , please try again",
                    R.drawable.error)
            }
            // 999 is the code used when HostActivity is launched in handleOnboardRequest.
            999 -> if (-1 == responseCode) {
                handleHostResult(data)

            } else {
                BasePage.showErrorDialog(this,"Something went wrong! , please try again",
                    R.drawable.error)
            }
            else -> if (-1 != responseCode) {
                // Unknown codes are silent on OK and show the generic error otherwise.
                BasePage.showErrorDialog(this,"Something went wrong! , please try again",
                    R.drawable.error)
            }
        }
    }


    /**
     * Back always leads to HomePage, clearing activities above it, rather than to the previous
     * screen.
     */
    override fun onBackPressed() {
        val intent = Intent(this@PS_Aeps2FA, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * locationManager is null unless startLocationUpdates ran, and the safe call covers that case.
     */
    override fun onDestroy() {
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

    /**
     * Requires the AANO and TFAS extras; the !! operators throw if either is missing. It then
     * fills the form, builds the spinner and its type-to-package map, asks for storage permission,
     * starts a location fetch if nothing is stored, and wires the onboarding link, the spinner and
     * the capture button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ps_aeps2fa)
        val uid_intent = intent
        aadhaarNumber = uid_intent.getStringExtra("AANO")!!
        tfaType = uid_intent.getStringExtra("TFAS")!!
        pset_uid.setText(aadhaarNumber)
        pset_mobile.setText(SessionStore.getMobileNumber())
        // The map pairs the two string arrays by index, so RDservicePackage needs at least as many
        // entries as RDserviceType. For example, the type at index 2 maps to the package at index
        // 2.
        val rdServiceMap: MutableMap<String, String?> = HashMap()
        val serviceTypeArray = resources.getStringArray(R.array.RDserviceType)
        val servicePackageArray = resources.getStringArray(R.array.RDservicePackage)
        serviceTypes = ArrayList(Arrays.asList(*serviceTypeArray))
        for (i in serviceTypeArray.indices) {
            rdServiceMap[serviceTypeArray[i]] = servicePackageArray[i]
        }
        val serviceAdapter = OptionSpinnerAdapter(
            this,
            R.layout.listview_raw,
            R.id.desc,
            serviceTypes
        )
        psserviceOption.adapter = serviceAdapter

        /*
         * Storage Permission
         *
         */
        permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Permission results are not handled in onRequestPermissionsResult, so after a grant the
        // location fetch starts only on a later check.
        if (!BasePage.hasPermissions(this, *permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
        // A fetch starts only when longitude, latitude and accuracy are all empty; any stored
        // value skips it.
        val longitude: String = SessionStore.getLongitude()
        if (longitude.length == 0) {
            val latitude: String = SessionStore.getLatitude()
            if (latitude.length == 0) {
                val accuracy: String = SessionStore.getAccuracy()
                if (accuracy.length == 0) {
                    val permissions = arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    if (!BasePage.hasPermissions(this, *permissions)) {
                        ActivityCompat.requestPermissions(this, permissions, 1)
                    } else {
                        startLocationUpdates()
                    }
                }
            }
        }
        // The onboarding link is hidden by default in the layout and appears only for type "1".
        if (tfaType == "1") {
            txt_memberonboard.visibility = View.VISIBLE
        }

        // Uses the same all-empty location check as onCreate. When the check fires, it fetches a
        // location and returns; the user must tap again to send the onboard request.
        txt_memberonboard.setOnClickListener {
            val longitude: String = SessionStore.getLongitude()
            if (longitude.length == 0) {
                val latitude: String = SessionStore.getLatitude()
                if (latitude.length == 0) {
                    val accuracy: String = SessionStore.getAccuracy()
                    if (accuracy.length == 0) {
                        val permissions = arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        if (!BasePage.hasPermissions(this, *permissions)) {
                            ActivityCompat.requestPermissions(this, permissions,1)
                        } else {
                            startLocationUpdates()
                        }
                        return@setOnClickListener
                    }
                }
            }
            sendMemberOnboard()
        }

        // Position 0 acts as the "select" prompt and is ignored. Later positions set
        // rdServicePackage and save it to this activity's private preferences under the
        // selectedservies key.
        psserviceOption.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    val item = psserviceOption.selectedItem.toString()
                    rdServicePackage = rdServiceMap[item]!!
                    // getPreferences does not return null here, so the elvis return is never
                    // taken.
                    val settings = getPreferences(MODE_PRIVATE) ?: return
                    with(settings.edit()) {
                        putString(
                            getString(R.string.selectedservies),
                            rdServicePackage
                        )
                        apply()
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Starts the two-step RD flow. The info intent goes to the selected package, its reply
        // reaches handleRdServiceInfo, and a ready reply leads to the capture.
        aepsaddmoney_btn.setOnClickListener {
            if (psserviceOption.selectedItemPosition == 0) {
                BasePage.showErrorDialog(
                    this,
                    "Please Select Device Type",
                    R.drawable.error
                )
                psserviceOption.requestFocus()
                return@setOnClickListener
            }
            try {
                val rdServiceIntent = Intent("in.gov.uidai.rdservice.fp.INFO")
                rdServiceIntent.setPackage(rdServicePackage)
                // The chooser still opens when no app matches the package; the failure then shows
                // up as a non-OK result or an empty chooser.
                startActivityForResult(Intent.createChooser(rdServiceIntent,"Select app for fingerprint capture") ,captureRequestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


    /**
     * These overrides only forward to the default implementations, so flushes, batched fixes,
     * provider changes and permission results trigger nothing in this activity.
     */
    override fun onFlushComplete(requestCode: Int) {
        super.onFlushComplete(requestCode)
    }

    override fun onLocationChanged(locations: MutableList<Location>) {
        super.onLocationChanged(locations)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    override fun onProviderDisabled(provider: String) {
        super.onProviderDisabled(provider)
    }

    override fun onProviderEnabled(provider: String) {
        super.onProviderEnabled(provider)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super.onStatusChanged(provider, status, extras)
    }

    /**
     * Only the latitude field and SessionStore latitude are updated from live fixes. The stored
     * longitude and accuracy keep the values from the last startLocationUpdates call.
     */
    override fun onLocationChanged(location: Location) {
        latitude = location.altitude
        latitude = location.latitude
        SessionStore.setLatitude(latitude.toString())
    }

}
