/*
 * Collects a card number, holder name, mobile number and amount, checks them, and runs a two-step
 * server exchange. onSubmitClicked validates the fields and calls sendBillRequest, and a
 * successful reply opens a confirmation dialog whose Yes button calls sendPayment. Both requests
 * embed the latitude and longitude held in AppConfig. onCreate fills those by asking for location
 * permission, then startLocationUpdates and onLocationChanged write each fix there. A TextWatcher
 * groups the card digits in fours while the cardNumber property strips the spaces again, so
 * validation and both requests see digits only.
 */
package com.nornenix

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.dialog.InfoDialog
import app.json.JsonHandler
import app.model2.AppConfig
import org.json.JSONObject

class NPIPCreditCardActivity : MainActivity(), LocationListener {
    private lateinit var submitButton: Button
    private lateinit var cardNumberEditText: EditText
    private lateinit var mobileEditText: EditText
    private lateinit var nameEditText: EditText
    private lateinit var amountEditText: EditText
    /**
     * Reads the field with its display spaces removed, so "1234 5678 9012 3456" gives the 16
     * characters "1234567890123456". It is read fresh on each access, so the confirmation dialog
     * and sendPayment see whatever the field holds at that moment.
     */
    private val cardNumber: String
        get() = cardNumberEditText.text.toString().replace(" ", "")

    // For locations
    // GPS Status
    private var isGPSEnabled = false

    // Network Status
    private var isNetworkEnabled = false

    // Latitude
    var latitude = 0.0

    // Longitude
    var longitude = 0.0

    // accuracy for location
    var accuracy = 0.0

    // The minimum distance to change Updates in meters
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 10 // 10 meters

    // The minimum time between updates in milliseconds
    private val MIN_TIME_BW_UPDATES = (1000 * 60).toLong() // 1 minute

    // Declaring a Location Manager
    private var locationManager: LocationManager? = null

    /**
     * Send payment call to the server
     */
    private fun sendPayment() {
        // Each user-entered value is HTML-escaped, so characters such as < or & are sent as
        // entities and not as tag text; latitude and longitude are the strings stored in
        // AppConfig.
        val cardNo = TextUtils.htmlEncode(cardNumber)
        val holder = TextUtils.htmlEncode(nameEditText.text.toString())
        val mob = TextUtils.htmlEncode(mobileEditText.text.toString())
        // Same fields as the bill request but with the payment request type and operation; the
        // handler runs when the JSON reply arrives.
        sendSoapRequest("<REQTYPE>NPWAIPCCBP</REQTYPE><CCN>" + cardNo + "</CCN><CCNM>" + holder + "</CCNM><CMOBNO>" + mob + "</CMOBNO><AMT>" + TextUtils.htmlEncode(amountEditText.text.toString()) + "</AMT><LAT>" + AppConfig.getLatitude() + "</LAT><LNG>" + AppConfig.getLongitude() + "</LNG>", "NPWA_IPCCBillPayment", "AppService.asmx", this, object : JsonHandler {
            override fun handle(jsonObject: JSONObject) {
                JsonHandler.HandlerDefaults.handle(this, jsonObject)
                // getInt throws if STCODE is absent; 0 means success, and any other code shows
                // STMSG with the error icon.
                val response = jsonObject.getInt("STCODE")
                if (response == 0) {
                    dismissProgressDialog()
                    showAlertDialog(this@NPIPCreditCardActivity,  jsonObject.getString("STMSG"), R.drawable.npsuccess)
                    // Fields are cleared only after a successful payment, so a failed one leaves
                    // the entries in place for another try.
                    cardNumberEditText.setText("")
                    nameEditText.setText("")
                    amountEditText.setText("")
                    mobileEditText.setText("")
                } else {
                    dismissProgressDialog()
                    showAlertDialog(this@NPIPCreditCardActivity,  jsonObject.getString("STMSG"), R.drawable.nperror)
                }
            }
        })
    }

    /**
     * Send bill request to server
     */
    private fun sendBillRequest() {
        val cardNo = TextUtils.htmlEncode(cardNumber)
        val holder = TextUtils.htmlEncode(nameEditText.text.toString())
        val mob = TextUtils.htmlEncode(mobileEditText.text.toString())
        // First step of the exchange: the card details go to the server before any payment is
        // sent.
        sendSoapRequest("<REQTYPE>NPWAIPCCBR</REQTYPE><CCN>" + cardNo + "</CCN><CCNM>" + holder + "</CCNM><CMOBNO>" + mob + "</CMOBNO><AMT>" + TextUtils.htmlEncode(amountEditText.text.toString()) + "</AMT><LAT>" + AppConfig.getLatitude() + "</LAT><LNG>" + AppConfig.getLongitude() + "</LNG>", "NPWA_IPCCBillRequest", "AppService.asmx", this, object : JsonHandler {
            override fun handle(jsonObject: JSONObject) {
                JsonHandler.HandlerDefaults.handle(this, jsonObject)
                val response = jsonObject.getInt("STCODE")
                if (response == 0) {
                    dismissProgressDialog()
                    responseMessage = jsonObject.getString("STMSG")
                    val builder = InfoDialog(this@NPIPCreditCardActivity)
                    builder.setTitle(AppConfig.getAppName())
                    // The server's STMSG becomes the card info line, followed by the entered
                    // values, with the card number shown without spaces.
                    val message = ("Card Info : " + responseMessage
                            + "\nCard No : " + cardNumber
                            + "\nName : " + nameEditText.text.toString()
                            + "\nMobile No : " + mobileEditText.text.toString()
                            + "\nAmount : " + amountEditText.text.toString())
                    builder.setMessage(message)
                    builder.setCircleColor(R.color.dialogInfoBackgroundColor)
                    builder.setIcon(R.drawable.ic_dialog_info, R.color.white)
                    builder.setCancelable(true)
                    builder.setYesText(getString(R.string.dialog_yes_button))
                    builder.setNoText(getString(R.string.dialog_no_button))
                    builder.setYesColor(R.color.dialogInfoBackgroundColor)
                    builder.setNoColor(R.color.dialogInfoBackgroundColor)
                    builder.setYesTextColor(R.color.white)
                    builder.setNoTextColor(R.color.white)
                    // Yes is the only path to sendPayment, and No does nothing further.
                    builder.setOnYesClickListener { sendPayment() }
                    builder.setOnNoClickListener { }
                    builder.show()
                } else {
                    dismissProgressDialog()
                    showAlertDialog(this@NPIPCreditCardActivity,  jsonObject.getString("STMSG"), R.drawable.nperror)
                }
            }
        })
    }

    /**
     * Check necessary permissions
     * @param string
     * @return boolean
     */
    private fun checkPermissions(string: Array<String>): Any {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (permission: String? in string) {
                if (ContextCompat.checkSelfPermission(this, permission!!) != PackageManager.PERMISSION_GRANTED) return false
            }
        }
        return true
    }

    private var lastLocation: Location? = null
    /**
     * Values are stored in AppConfig as strings, where both requests read them; accuracy is not
     * refreshed here and keeps the value taken from the last known location.
     */
    override fun onLocationChanged(location: Location) {
        // Both coordinates of the new fix are stored.
        longitude = location.longitude
        latitude = location.latitude
        AppConfig.setLongitude(longitude.toString())
        AppConfig.setLatitude(latitude.toString())
    }

    /**
     * These overrides forward to LocationListener's default methods through the qualified super
     * call.
     */
    override fun onLocationChanged(locations: MutableList<Location>) {
        super<LocationListener>.onLocationChanged(locations)
    }

    override fun onFlushComplete(requestCode: Int) {
        super<LocationListener>.onFlushComplete(requestCode)
    }

    override fun onProviderDisabled(provider: String) {
        super<LocationListener>.onProviderDisabled(provider)
    }

    override fun onProviderEnabled(provider: String) {
        super<LocationListener>.onProviderEnabled(provider)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super<LocationListener>.onStatusChanged(provider, status, extras)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 matches the request made in onCreate. Permissions are checked again here and
        // grantResults is not read, so updates start only if both coarse and fine location are now
        // granted.
        if (requestCode == 1 && checkPermissions(permissions) as Boolean) startLocationUpdates()
    }

    /**
     * Start location update
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Any exception thrown while requesting updates is printed and otherwise ignored, leaving
        // the stored coordinates unchanged.
        try {
            locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Getting GPS status
            isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)

            // Getting network status
            isNetworkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // When GPS is off, only the settings dialog is shown, and no updates are requested
            // even if the network provider is on.
            if (!isGPSEnabled) {
                // Show settings alert
                showGpsDialog()
            } else {
                // With GPS on, network updates are requested first, and the network's last known
                // fix, if there is one, fills latitude, longitude and accuracy at once.
                if (isNetworkEnabled) {
                    locationManager!!.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(), this)
                    Log.d("Network", "Network")
                    if (locationManager != null) {
                        lastLocation = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (lastLocation != null) {
                            latitude = lastLocation!!.latitude
                            longitude = lastLocation!!.longitude
                            accuracy = lastLocation!!.accuracy.toDouble()
                            AppConfig.setLongitude(longitude.toString())
                            AppConfig.setLatitude(latitude.toString())
                            AppConfig.setAccuracy(accuracy.toString())
                        }
                    }
                }

                // If GPS enabled, get latitude/longitude using GPS Services
                if (isGPSEnabled) {
                    // GPS updates are requested only when the network step found no last known
                    // fix, for example when the network provider is off or has nothing cached.
                    // Otherwise network updates alone feed onLocationChanged.
                    if (lastLocation == null) {
                        locationManager!!.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(), this)
                        Log.d("GPS Enabled", "GPS Enabled")
                        if (locationManager != null) {
                            lastLocation = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                            if (lastLocation != null) {
                                latitude = lastLocation!!.latitude
                                longitude = lastLocation!!.longitude
                                accuracy = lastLocation!!.accuracy.toDouble()
                                AppConfig.setLongitude(longitude.toString())
                                AppConfig.setLatitude(latitude.toString())
                                AppConfig.setAccuracy(accuracy.toString())
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Validate the entered card details and send the bill request
     * @param view
     */
    fun onSubmitClicked(view: View?) {
        // enteredAmount changes only for non-empty text; an empty field is caught by the amount
        // check below before enteredAmount is read.
        if (amountEditText.text.toString().isNotEmpty()) {
            // Text that is not a whole number, such as a decimal or a value above Int.MAX_VALUE,
            // gives 0 and is rejected as an incorrect amount.
            enteredAmount = amountEditText.text.toString().toIntOrNull() ?: 0
        }
        val message: Int
        // Checks run in order and the first failure picks the message. They require a card number
        // of at least 16 characters, a holder name of at least 3, a mobile number, and an amount
        // above 0. For example, a 15-digit card number gets the length message, and a 2-letter
        // name gets the same message as an empty one.
        message = if (cardNumber.isEmpty()) {
            R.string.npplsentercradno
        } else if (cardNumber.length <= 15) {
            R.string.npplsentercradnolength
        } else if (nameEditText.text.toString().isEmpty()) {
            R.string.np_plsentercradholdername
        } else if (nameEditText.text.toString().length >= 3) {
            if (mobileEditText.text.toString().isEmpty()) {
                R.string.plsentermobileno
            } else if (amountEditText.text.toString().isEmpty()) {
                R.string.nppls_amt
            } else if (enteredAmount > 0) {
                // Every check passed, so the bill request is sent and the method returns without
                // showing an error.
                sendBillRequest()
                return
            } else {
                R.string.np_plsentercrectamnt
            }
        } else {
            R.string.np_plsentercradholdername
        }
        showAlertDialog(this, resources.getString(message), R.drawable.nperror)
    }

    /**
     * The dialog and which parameters are unused; they only match the button listener's signature.
     */
    private fun openLocationSettings(activity: NPIPCreditCardActivity, dialog: DialogInterface, which: Int) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        activity.startActivity(intent)
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    /**
     * Show GPS dialog
     */
    private fun showGpsDialog() {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        val builder = AlertDialog.Builder(this)
        builder.setTitle("GPS settings")
        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?")
        // Settings opens the system location source settings, and Cancel closes the dialog.
        builder.setPositiveButton("Settings") { dialog, which -> openLocationSettings(this, dialog, which) }
        builder.setNegativeButton("Cancel") { dialog, which -> dismissDialog(dialog, which) }
        builder.show()
    }

    /**
     * Read from the isSerType extra in onCreate, it decides what the back button does.
     */
    private var isServiceType = false

    /**
     * Override of superclasses back button functionalities
     */
    override fun onBackPressed() {
        // When true the activity just closes; otherwise it opens NPHomePage with backpage set to
        // home and finishes.
        if (isServiceType) {
            finish()
        } else {
            val intent = Intent(this, NPHomePage::class.java)
            intent.putExtra("backpage", "home")
            startActivity(intent)
            finish()
            // Called after finish so that the slide animation applies to leaving this screen.
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        }
    }

    /**
     * Holds the last parsed amount and is read only by onSubmitClicked.
     */
    private var enteredAmount = 0
    private var responseMessage: String= ""

    override fun onDestroy() {
        // Stops location delivery to this activity; the null-safe call covers the case where
        // updates were never started.
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

    /**
     * Activity start function
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_npip_credit_card)
        // The action bar colour is parsed from the string returned by AppConfig.getColour();
        // parseColor throws if it is not a valid colour.
        val colorCode = Color.parseColor(AppConfig.getColour())
        val colorDrawable = ColorDrawable(colorCode)
        // The !! throws if the theme provides no action bar.
        supportActionBar!!.setBackgroundDrawable(colorDrawable)
        val intent = intent
        isServiceType = intent.getBooleanExtra("isSerType", false)

        submitButton = findViewById(R.id.npcreditsubmit_btn)
        cardNumberEditText = findViewById(R.id.np_etcreditcardno)
        mobileEditText = findViewById(R.id.np_etmobno)
        nameEditText = findViewById(R.id.np_etcredithname)
        amountEditText = findViewById(R.id.np_etamount)
        // Reformats the card field into groups of four after each edit: typing a fifth digit turns
        // "12345" into "1234 5", with the cursor at the end.
        cardNumberEditText.addTextChangedListener(object : TextWatcher {
            private var isUpdating = false
            private var cursorPosition = 0
            private var isDeleting = false
            override fun afterTextChanged(editable: Editable?) {
                // The isUpdating flag and removing the listener during setText both keep the
                // watcher from reacting to its own change.
                if (isUpdating) {
                    return
                }
                isUpdating = true
                if (editable != null) {
                    val cleaned = editable.toString().replace(" ", "")
                    val formatted = StringBuilder()
                    for (i in cleaned.indices) {
                        if (i > 0 && i % 4 == 0) {
                            formatted.append(" ")
                        }
                        formatted.append(cleaned[i])
                    }
                    cardNumberEditText.removeTextChangedListener(this)
                    cardNumberEditText.setText(formatted.toString())
                    // When deleting, the cursor goes one place before where it stood before the
                    // edit; otherwise it goes to the end. coerceAtMost keeps it within the new
                    // text.
                    val position = if (isDeleting && cursorPosition > 0) cursorPosition - 1 else formatted.length
                    cardNumberEditText.setSelection(position.coerceAtMost(formatted.length))
                    cardNumberEditText.addTextChangedListener(this)
                }
                isUpdating = false
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                // Captured before the edit; more characters replaced than inserted marks a
                // deletion.
                cursorPosition = cardNumberEditText.selectionStart
                isDeleting = count > after
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Location is sought only when both stored coordinates are empty; otherwise the values
        // already in AppConfig are used for the requests.
        if (AppConfig.getLatitude().isEmpty()) {
            if (AppConfig.getLongitude().isEmpty()) {
                val requiredPermission = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                // If permission is requested here, onRequestPermissionsResult starts the updates
                // once it is granted.
                if (!(checkPermissions(requiredPermission) as Boolean)) ActivityCompat.requestPermissions(this, requiredPermission, 1) else startLocationUpdates()
            }
        }
        submitButton.setOnClickListener { view ->
            onSubmitClicked(view)
        }
    }
}
