/*
 * Runs an AEPS transaction screen. The user enters an Aadhaar number and a mobile number, picks a
 * bank from a list loaded at startup, chooses a transaction type, captures a fingerprint or face
 * through an external RD service app, and confirms. Biometric capture is a chain of
 * startActivityForResult round trips that onActivityResult routes by request code; the accepted
 * capture ends up in captureData. submitTransaction Base64-encodes the form as JSON for
 * submitAepsRequest, whose reply handler shows result dialogs, prints mini statements, and can
 * fetch a record that is printed as a receipt.
 */
package com.nornenix

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat

import app.aeps.report.FilterableItemAdapter
import app.aeps.report.OptionSpinnerAdapter
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.Stamp
import app.payments.AnimRes
import app.payments.ErrorStringRes
import app.payments.IdRes
import app.payments.LayoutRes
import app.payments.NpIdRes
import app.payments.PromptStringRes
import app.payments.StyleRes
import app.payments.ColorRes
import app.itemview.XmlResponseParser
import app.dialog.InfoDialog

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

import org.json.JSONArray
import org.json.JSONObject

/**
 * Form state lives in the mutable fields below. Several reset paths clear overlapping groups of
 * them: the Reset button, the mini-statement branch of submitAepsRequest, position 0 of
 * applyTransactionTypeSelection and DialogCallbacks.onReceiptConfirmed. A new piece of form state
 * has to be cleared in each of these paths.
 */
class NPAeps : MainActivity() {

    /**
     * Holds the one progress dialog. showProgressDialog replaces it on every call, so when two
     * requests overlap, whichever finishes first dismisses the spinner.
     */
    lateinit var waitDialog: ProgressDialog
    /**
     * Null until fetchBanks receives a non-empty JSON array. The bank list item listener
     * dereferences it with !!, and items can only be clicked once an adapter has been set.
     */
    var bankAdapter: FilterableItemAdapter? = null

    /**
     * Withdrawal amount in whole units, sent as AMT. It is parsed from amountInput only when
     * Confirm is pressed, so typing into the field alone does not change it.
     */
    var amount: Int = 0
    lateinit var amountInput: EditText
    /**
     * Position of the cash withdrawal entry in sp_trntype. The Confirm checks, the add-money
     * button and applyTransactionTypeSelection all compare spinner positions with it.
     */
    var cashWithdrawIndex: Int = 0
    /**
     * Keeps a reference to the off-screen WebView from its creation until onPageFinished hands it
     * to the print manager.
     */
    var printWebView: WebView? = null
    /**
     * Set to true by the Reset button and to false when the add-money button reveals the bank
     * section.
     */
    var formReset: Boolean = false
    /**
     * Read from the isBack extra in onCreate. navigateToHome uses it to decide whether
     * AppConfig.serviceType is cleared and passed on as empty.
     */
    private var isBackFlow = false

    /**
     * Chooses the capture method. Position 0 means fingerprint through a selected RD device, and
     * any other position means face capture. The same position also indexes kycTypeIds for the
     * KYCTYP field.
     */
    var kycSpinner: Spinner? = null

    /**
     * Package name of the fingerprint RD app. It is taken from servicePackageMap when a device is
     * chosen and is also saved in preferences. The INFO and CAPTURE intents are both restricted to
     * this package.
     */
    var devicePackage = ""

    /**
     * Request codes tie each startActivityForResult call to its branch in onActivityResult. The
     * 7001 device-info query leads to a capture under 7000, and 7002 leads to a capture under
     * 7003.
     */
    private val rdServiceInfoRequestCode = 7001
    /**
     * Request code for face capture. The capture button starts the face intent with it, and
     * onActivityResult routes the result to handleFaceCaptureResult.
     */
    var faceRequestCode: Int = 100
    private val fingerprintCaptureRequestCode = 7000
    private val fingerprintDeviceRequestCode = 7002
    private val fingerprintDataRequestCode = 7003

    /**
     * Method code sent in both the JSON body and the URL. applyTransactionTypeSelection sets "2"
     * for cash withdrawal, "3" for balance enquiry and "4" for mini statement. submitAepsRequest
     * tests for "4" to print a statement, and onReceiptConfirmed resets the form only for "2".
     */
    var transactionType = ""
    /**
     * IIN of the chosen bank, sent as BIN. It starts at 608112, is replaced when a bank is picked,
     * and is set to 0 by the reset paths. Confirm rejects 0 for a cash withdrawal.
     */
    var bankIin: Long = 608112
    /**
     * Name of the bank picked from bankList. It is sent as BNM and shown in the confirmation
     * dialog, and an empty value blocks a cash withdrawal at Confirm.
     */
    var selectedBankName = ""

    /**
     * Biometric data from the latest accepted fingerprint (PID_DATA) or face (response) result,
     * HTML-escaped and sent as RDCI. Confirm refuses to go on while it is empty, and every change
     * of transaction type clears it, so the capture has to come after the type is chosen.
     */
    var captureData = ""


    /**
     * Filled only by the 7003 capture path in handleCustomerFingerResult and escaped the same way
     * as captureData. The reset paths clear both together.
     */
    var customerFingerData = ""
    /**
     * Positions of balance enquiry and mini statement in sp_trntype, counted after "All Type" has
     * been removed from the option list in onCreate.
     */
    private val balanceEnquiryIndex = 1
    private val miniStatementIndex = 2

    /**
     * Device type labels shown in npserviceOption. Position i pairs with the package at the same
     * index of the NPRDservicePackage array.
     */
    var serviceTypes = ArrayList<String>()
    /**
     * Bank entries parsed by fetchBanks. The add-money button refuses to open the bank section
     * while this list is empty.
     */
    val banks = ArrayList<Stamp>()
    /**
     * KYC type identifiers, aligned by index with the kyc spinner options, so the spinner position
     * picks the KYCTYP value in submitTransaction.
     */
    var kycTypeIds = ArrayList<String>()

    /**
     * Asks the server for a completed transaction's record by its id. The handler runs
     * JsonHandler's default handling first, then handleStatusResponse, which builds and prints the
     * receipt. Called from DialogCallbacks.onReceiptConfirmed when the transaction reply carries
     * TrnID.
     */
    fun requestTransactionRecord(transactionId: String) {
        val requestParams =
            "<REQTYPE>NPWAAEPSTRD</REQTYPE><TID>$transactionId</TID>"

        sendSoapRequest(
            requestParams,
            "NPWA_AEPSTrnRecData",
            "AppService.asmx",
            this,
            object : JsonHandler {
                override fun handle(jsonData: JSONObject) {
                    JsonHandler.HandlerDefaults.handle(this, jsonData)
                    handleStatusResponse(jsonData)
                }
            }
        )
    }

    /**
     * Hook called with true after the mini-statement path and onReceiptConfirmed clear the form.
     * Its body here is empty.
     */
    fun onFormReset(isReset: Boolean) {}

    /**
     * Turns a transaction record into receipt fields. STCODE 0 with an object in STMSG prints a
     * receipt. Any other combination, including STCODE 0 with a string STMSG, shows STMSG as an
     * error. A missing key or a non-numeric amount throws and is only logged, so neither a receipt
     * nor an alert appears.
     */
    private fun handleStatusResponse(jsonResponse: JSONObject) {
        try {
            val statusCode = jsonResponse.getInt("STCODE")
            if (statusCode == 0 && jsonResponse.get("STMSG") is JSONObject) {
                val statusMsg = jsonResponse.getJSONObject("STMSG")

                val amount = statusMsg.getString("AMT").toDouble()
                // The total is computed as a Double. For example, AMT "1000" and CCF "10" give
                // 1010.0, so sttotalAmount prints as "1010.0", while the amount and charge lines
                // keep the server's own strings.
                val totalAmount = amount + statusMsg.getString("CCF").toDouble()

                val userName = statusMsg.getString("FRNM").trim()
                val transactionId = statusMsg.getString("TRNID").trim()
                val referenceNo = statusMsg.getString("ARNO").trim()
                // The transaction id and ARN share one receipt line, for example "T123 | A456".
                val trnRefNo = "$transactionId | $referenceNo"
                val transactionType = statusMsg.getString("TRNTYP").trim()
                val transactionDate = statusMsg.getString("TRNDATE").trim()
                val bankName = statusMsg.getString("BKNM").trim()
                val mobileNo = statusMsg.getString("CMOBNO").trim()
                val aadhar = statusMsg.getString("UIDVID").trim()
                val bankRefNo = statusMsg.getString("BRNO").trim()
                val status = statusMsg.getString("STATUS").trim()
                val stamount = statusMsg.getString("AMT").trim()
                val stscharge = statusMsg.getString("CCF").trim()
                val sttotalAmount = totalAmount.toString()
                // ABL is printed on the receipt under Available Balance.
                val stmsg = statusMsg.getString("ABL").trim()

                showTransactionReceipt(
                    userName, trnRefNo, transactionType, transactionDate,
                    bankName, mobileNo, aadhar, bankRefNo, status,
                    stamount, stscharge, sttotalAmount, stmsg
                )

            } else {
                // getString returns the text of whatever STMSG holds, including an object's JSON
                // text, and the alert shows it as is.
                val message = jsonResponse.getString("STMSG")
                showAlertDialog(this, message, ErrorStringRes.nperror)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Loads the bank list. It POSTs body to the AEPS1Service endpoint and, when the reply is a
     * JSON array, turns each element into a Stamp in banks and installs a FilterableItemAdapter on
     * bankList. Any other reply is shown as an error. onCreate calls it once with "Method=1" and
     * an empty body.
     */
    fun fetchBanks(query: String, body: String) {
        showProgressDialog(this)

        // query is appended to the URL without encoding, so the caller must pass it already in
        // key=value form.
        AndroidNetworking.post(app.resources.AppConfig.getBaseUrl() + "NPWAPI/AEPS1Service.ashx?$query")

            .also {
                it.setPriority(Priority.MEDIUM)
                it.addStringBody(body)
            }
            .build().getAsString(object : StringRequestListener {
                override fun onError(error: ANError) {
                    dismissProgressDialog()
                    showAlertDialog(this@NPAeps, error.toString(), ErrorStringRes.nperror)
                }

                override fun onResponse(response: String) {
                    // Only a reply that begins with "[" is parsed. Any other text, such as a plain
                    // error message, goes to the alert instead.
                    if (response.startsWith("[")) {
                        val banksArray = JSONArray(response)
                        for (i in 0 until banksArray.length()) {
                            val bankObj = banksArray.getJSONObject(i)
                            val bank = Stamp().apply {
                                // The bank's IIN is kept in Stamp.bankId, and the bank name in
                                // label.
                                bankId = bankObj.getLong("IIN")
                                label = bankObj.getString("BankName")
                            }
                            // Entries are appended without clearing banks first, so the list holds
                            // the results of every call made on this activity.
                            banks.add(bank)
                        }

                        // The adapter is created only when at least one bank was parsed. An empty
                        // array leaves bankAdapter unchanged and shows no alert.
                        if (banks.size > 0) {
                            bankAdapter = FilterableItemAdapter(this@NPAeps, LayoutRes.np_listview_raw, banks)
                            findViewById<AutoCompleteTextView>(IdRes.bankList).setAdapter(bankAdapter)
                        }
                    } else {
                        showAlertDialog(this@NPAeps, response, ErrorStringRes.nperror)
                    }

                    // The spinner is closed after both branches here; onError closes it on the
                    // failure path.
                    dismissProgressDialog()
                }
            })
    }


    /**
     * Sends an encoded transaction to the AEPS1Service endpoint under NPWAPIWH and interprets the
     * reply. urlParams is appended after "?", so "&Method=2" gives
     * "...AEPS1Service.ashx?&Method=2". The payload travels as the CData form parameter. A reply
     * is sorted into a printable HTML statement, a Success dialog offering a receipt, an Error
     * dialog, or raw text. Every outcome clears the captured biometrics.
     */
    fun submitAepsRequest(urlParams: String, encodedPayload: String) {
        showProgressDialog(this)
        AndroidNetworking.post(app.resources.AppConfig.getBaseUrl() + "NPWAPIWH/AEPS1Service.ashx?$urlParams")
            .also {
                it.setPriority(Priority.MEDIUM)
                it.addBodyParameter("CData", encodedPayload)
                it.setContentType("application/text")
            }
            .build()
            .getAsString(object : StringRequestListener {
                override fun onError(error: ANError) {
                    dismissProgressDialog()
                    showAlertDialog(this@NPAeps, "Anerror" + error.errorDetail, ErrorStringRes.nperror)
                }

                override fun onResponse(response: String) {

                    // A reply that is not a JSON object, such as plain text or HTML, falls through
                    // to the last branch and is shown verbatim.
                    if (response.startsWith("{")) {
                        dismissProgressDialog()
                        val result = JSONObject(response)

                        // Success is checked before Error. A reply holding both keys counts as a
                        // success unless Success is the string "null".
                        if (result.has("Success")) {

                            // A mini statement arrives as HTML and is printed directly
                            if (transactionType == "4") {
                                // Only a Success value that begins with "<" is printed as a
                                // statement. A mini-statement reply whose Success is plain text
                                // goes on to the ordinary success dialog below.
                                if (result.getString("Success").startsWith("<")) {
                                    showHtmlMessage(result.getString("Success"))
                                    // After printing, the form returns to its starting state: type
                                    // "2", spinner at 0, add-money button visible, bank section
                                    // hidden and all entered values cleared.
                                    transactionType = "2"
                                    amountInput.setText("")
                                    findViewById<Spinner>(IdRes.sp_trntype).setSelection(0)
                                    findViewById<Button>(IdRes.npaepsaddmoney_btn).visibility =
                                        View.VISIBLE
                                    findViewById<Button>(IdRes.buttonConfirm).visibility =
                                        View.GONE
                                    findViewById<EditText>(IdRes.npet_uid).setText("")
                                    findViewById<EditText>(IdRes.npet_mobile).setText("")
                                    findViewById<AutoCompleteTextView>(IdRes.bankList).setText("")
                                    selectedBankName = ""
                                    bankIin = 0
                                    amount = 0
                                    captureData = ""
                                    customerFingerData = ""
                                    findViewById<TextView>(IdRes.buttoncustcap).background =
                                        ContextCompat.getDrawable(this@NPAeps,
                                            ErrorStringRes.np_edittext_background
                                        )
                                    findViewById<EditText>(IdRes.npet_mobile).setText("")
                                    findViewById<Spinner>(IdRes.npserviceOption).setSelection(
                                        0
                                    )
                                    findViewById<LinearLayout>(IdRes.llbank).visibility =
                                        View.GONE
                                    findViewById<EditText>(IdRes.npet_uid).requestFocus()
                                    onFormReset(true)
                                    captureData = ""
                                    customerFingerData = ""
                                    findViewById<TextView>(IdRes.buttoncustcap).background =
                                        ContextCompat.getDrawable(
                                            this@NPAeps,
                                            ErrorStringRes.np_edittext_background
                                        )
                                    return
                                }
                            }


                            // getString returns the text "null" for a JSON null. So
                            // {"Success":null,"Error":"x"} skips this dialog and shows the error
                            // instead.
                            if (result.getString("Success") != "null") {
                                InfoDialog(this@NPAeps)
                                    .setTitle(AppConfig.appName)
                                    .setMessage(result.getString("Success") + "\n DO you want receipt ?")
                                    .setCircleColor(ColorRes.dialogSuccessBackgroundColor)
                                    .setIcon(ErrorStringRes.succes, ColorRes.white)
                                    .setCancelable(true)
                                    .apply {
                                        setYesText(getString(PromptStringRes.dialog_yes_button))
                                        setNoText(getString(PromptStringRes.dialog_no_button))
                                        setNoColor(ColorRes.dialogInfoBackgroundColor)
                                        setYesColor(ColorRes.dialogInfoBackgroundColor)
                                        setYesTextColor(ColorRes.white)
                                        setNoTextColor(ColorRes.white)

                                        setOnYesClickListener {
                                            // Yes fetches the transaction record for the receipt
                                            // and, for cash withdrawals, also resets the form; see
                                            // DialogCallbacks.
                                            DialogCallbacks.onReceiptConfirmed(result, this@NPAeps)
                                        }

                                        setOnNoClickListener {
                                            DialogCallbacks.onReceiptDeclined()
                                        }
                                    }.show()
                            } else if (result.has("Error") && result.getString("Error") != "null") {
                                InfoDialog(this@NPAeps)
                                    .setTitle(AppConfig.appName)
                                    .setMessage(result.getString("Error"))
                                    .setCircleColor(ColorRes.dialogErrorBackgroundColor)
                                    .setIcon(ErrorStringRes.ic_dialog_error, ColorRes.white)
                                    .setCancelable(true)
                                    .apply {
                                        setYesText(getString(PromptStringRes.dialog_ok_button))
                                        setYesColor(ColorRes.dialogErrorBackgroundColor)
                                        setYesTextColor(ColorRes.white)
                                        setOnYesClickListener {
                                            DialogCallbacks.onErrorBranchDismissed()
                                        }
                                    }.show()
                            }

                            // This runs after whichever dialog was shown, so another submission
                            // needs a fresh biometric capture even if the other inputs are kept.
                            captureData = ""
                            customerFingerData = ""
                            findViewById<TextView>(IdRes.buttoncustcap).background =
                                ContextCompat.getDrawable(this@NPAeps,
                                    ErrorStringRes.np_edittext_background
                                )

                        } else {

                            // When there is no Success key, an Error key produces an error dialog.
                            // When neither key is present, the raw reply is shown with its braces
                            // removed.
                            if (result.has("Error")) {
                                captureData = ""
                                customerFingerData = ""
                                findViewById<TextView>(IdRes.buttoncustcap).background =
                                    ContextCompat.getDrawable(this@NPAeps,
                                        ErrorStringRes.np_edittext_background
                                    )
                                // A null Error still clears the capture but shows no dialog, so
                                // the user only sees the spinner close.
                                if (result.getString("Error") != "null") {
                                    InfoDialog(this@NPAeps)
                                        .setTitle(AppConfig.appName)
                                        .setMessage(result.getString("Error"))
                                        .setCircleColor(ColorRes.dialogErrorBackgroundColor)
                                        .setIcon(ErrorStringRes.ic_dialog_error, ColorRes.white)
                                        .setCancelable(true)
                                        .apply {
                                            setYesText(getString(PromptStringRes.dialog_ok_button))
                                            setYesColor(ColorRes.dialogErrorBackgroundColor)
                                            setYesTextColor(ColorRes.white)
                                            setOnYesClickListener {
                                                DialogCallbacks.onErrorOnlyDismissed()
                                            }
                                        }.show()
                                }
                            } else {
                                captureData = ""
                                customerFingerData = ""
                                findViewById<TextView>(IdRes.buttoncustcap).background =
                                    ContextCompat.getDrawable(this@NPAeps,
                                        ErrorStringRes.np_edittext_background
                                    )
                                // Braces are stripped for display. For example, {"Code":"5"} is
                                // shown as "Code":"5".
                                val errorMsg = response.replace("{", "").replace("}", "")
                                InfoDialog(this@NPAeps)
                                    .setTitle(AppConfig.appName)
                                    .setMessage(errorMsg)
                                    .setCircleColor(ColorRes.dialogInfoBackgroundColor)
                                    .setIcon(ErrorStringRes.ic_dialog_info, ColorRes.white)
                                    .setCancelable(true)
                                    .apply {
                                        setYesText(getString(PromptStringRes.dialog_ok_button))
                                        setYesColor(ColorRes.dialogInfoBackgroundColor)
                                        setYesTextColor(ColorRes.white)
                                        setOnYesClickListener {
                                            DialogCallbacks.onInfoDialogDismissed()
                                        }
                                    }.show()
                            }
                        }

                    } else {
                        // Replies that are not objects close the spinner here, because the "{"
                        // branch closes it only on its own path.
                        dismissProgressDialog()
                        captureData = ""
                        customerFingerData = ""
                        findViewById<TextView>(IdRes.buttoncustcap).background =
                            ContextCompat.getDrawable(this@NPAeps,
                                ErrorStringRes.np_edittext_background
                            )
                        InfoDialog(this@NPAeps)
                            .setTitle(AppConfig.appName)
                            .setMessage(response)
                            .setCircleColor(ColorRes.dialogInfoBackgroundColor)
                            .setIcon(ErrorStringRes.ic_dialog_info, ColorRes.white)
                            .setCancelable(true)
                            .apply {
                                setYesText(getString(PromptStringRes.dialog_ok_button))
                                setYesColor(ColorRes.dialogInfoBackgroundColor)
                                setYesTextColor(ColorRes.white)
                                setOnYesClickListener {
                                    DialogCallbacks.onGenericDialogDismissed()
                                }
                            }.show()
                    }


                }
            })
    }

    /**
     * Builds face-capture PidOptions for the given transaction id, with purpose "auth", the hashed
     * wadh value and buildType as the env attribute. The capture button passes "P".
     */
    private fun buildPidOptions(txnId: String, buildType: String): String {
        val requestOptions =
            buildPidOptionsXml(txnId, "auth", getHashedKey(), buildType)

        return requestOptions
    }

    private fun buildPidOptionsXml(
        txnId: String?,
        purpose: String?,
        hashedKey: String?,
        env: String?
    ): String {
        // For txnId "12345678" and env "P", the result starts with <PidOptions ver="1.0" env="P">
        // and carries txnId, purpose and language "en" as CustOpts params. Every Opts attribute
        // except fType, pidVer and wadh is empty. Values are inserted into the markup without
        // escaping.
        return "<PidOptions ver=\"1.0\" env=\"$env\">" +
                "<Opts fCount=\"\" fType=\"2\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"$hashedKey\" posh=\"\" />" +
                "<CustOpts>" +
                "<Param name=\"txnId\" value=\"$txnId\"/>" +
                "<Param name=\"purpose\" value=\"$purpose\"/>" +
                "<Param name=\"language\" value=\"en\"/>" +
                "</CustOpts>" +
                "</PidOptions>"
    }


    /**
     * The string is converted to UTF-8 bytes. Base64.DEFAULT inserts a newline every 76 output
     * characters and after the last line, so the encoded JSON sent as CData contains line breaks.
     */
    fun base64Encode(encodeMe: String): String? {
        val bytes = encodeMe.toByteArray()
        val base64 = Base64.encodeToString(bytes, Base64.DEFAULT)

        return base64
    }


    /**
     * nextInt(90000000) gives 0 to 89,999,999, and adding 10,000,000 maps that to 10,000,000 to
     * 99,999,999. The id therefore always has exactly 8 digits. Seeding with nanoTime makes
     * consecutive ids differ, but nothing prevents a repeat.
     */
    private fun generateRandomId(): String {
        val random = Random(System.nanoTime())
        val randomNumber = random.nextInt(90000000) + 10000000
        return randomNumber.toString()
    }

    /**
     * Supplies the wadh attribute for face PidOptions. A missing digest algorithm is rethrown
     * unchecked, and the capture button's catch logs it.
     */
    private fun getHashedKey(): String {
        return try {
            sha256Base64("1000PYNNN")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Hashes the UTF-8 bytes of srt with the digest named "SHA256" and encodes them with NO_WRAP,
     * so the result has no line breaks. A 32-byte digest yields 44 characters ending in one "=". A
     * null argument throws at the !!.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun sha256Base64(srt: String?): String {
        val digest = MessageDigest.getInstance("SHA256")
        val hash = digest.digest(srt!!.toByteArray())
        return Base64.encodeToString(hash, Base64.NO_WRAP)
    }

    /**
     * Returns to NPHomePage and finishes this activity. With serviceType "6" it clears the service
     * type and sends an empty Sertype with no msg extra. Otherwise it forwards message and sends
     * the current service type. In a back flow it clears the service type and sends Sertype as
     * empty.
     */
    fun navigateToHome() {
        var sertype = ""
        val intent: Intent

        if (AppConfig.serviceType == "6") {
            intent = Intent(this, NPHomePage::class.java)
            AppConfig.serviceType = ""
        } else {
            intent = Intent(this, NPHomePage::class.java)
            intent.putExtra("msg", message)

            sertype = if (isBackFlow) {
                AppConfig.serviceType = ""
                ""
            } else {
                AppConfig.serviceType
            }
        }

        intent.putExtra("Sertype", sertype)

        startActivity(intent)
        finish()
    }

    /**
     * Shows the agent or customer consent text in the np_aeconstdialog layout. It does not touch
     * the checkbox, which keeps the state the click gave it.
     */
    private fun showConsentDialog(message: String?) {

        val consentDialog: Dialog
        consentDialog = Dialog(this, StyleRes.NPDialogAnimation)
        consentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        consentDialog.setContentView(LayoutRes.np_aeconstdialog)

        val consentMessage = consentDialog.findViewById<TextView>(IdRes.txt_edtagentconst)
        consentMessage.text = message

        consentDialog.show()
    }

    /**
     * Sends the WebView's content to the system print service as a job named "Document" with
     * default attributes. The KitKat check covers PrintManager, and the Lollipop check covers
     * createPrintDocumentAdapter.
     */
    private fun printWebViewContent(webView: WebView) {
        val printManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSystemService(PRINT_SERVICE) as PrintManager
        } else {
            null
        }

        val printAdapter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.createPrintDocumentAdapter("Document")
        } else {
            null
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printManager!!.print("Document", printAdapter!!, PrintAttributes.Builder().build())
        }
    }

    /**
     * Prints a server-supplied HTML fragment. The fragment is wrapped in a page with fixed styles,
     * loaded into an off-screen WebView, and printed from onPageFinished. The WebView is never
     * added to a layout, so the user sees only the print UI.
     */
    private fun showHtmlMessage(htmlContent: String) {
        val webView = WebView(this)
        printWebView = webView
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                printWebViewContent(view)
                // The WebView is created here and held in printWebView; printWebView is set to
                // null once printing starts.
                printWebView = null
            }

            // Returning false lets the WebView itself load any link in the page.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }

        val fullHtml = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head>" +
                "<title></title>" +
                "<style type=\"text/css\">\n" +
                " body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif \n" +
                " }\n" +
                ".auto-style2 { text-align: justify; }\n" +
                ".auto-style4 {text-align: right;height: 2px;margin-top: 0px; }\n" +
                "tr { border-bottom: 1px solid black;border-collapse: collapse; }\n" +
                "\u200B.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif \n" +
                "}\n" +
                ".newStyle2 {\n" +
                "border-collapse: collapse;\n" +
                " }\n" +
                "</style>" +
                "<script type=\"text/javascript\"></script>\n" +
                "</head>\n" +
                "<body onload=\"gotoHtml()\">\n" +
                htmlContent +
                "</body>\n" +
                "</html>"

        // With a null base URL the markup is loaded directly, and printing starts when this load
        // finishes.
        webView.loadDataWithBaseURL(null, fullHtml, "text/HTML", "UTF-8", null)
    }

    /**
     * Builds a 500px-wide receipt table from the record fields and prints it the same way as
     * showHtmlMessage: an off-screen WebView that prints in onPageFinished. Values are placed into
     * the markup as given, and the logo comes from the app's assets.
     */
    fun showTransactionReceipt(
        memberName: String,
        transactionIdArn: String,
        transactionType: String,
        transactionDate: String,
        bankName: String,
        customerMobile: String,
        aadhaarNumber: String,
        bankRefNumber: String,
        transactionStatus: String,
        transactionAmount: String,
        serviceCharge: String,
        totalAmount: String,
        availableBalance: String
    ) {
        val webView = WebView(this).apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    printWebViewContent(view)
                    printWebView = null
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    return false
                }
            }
        }

        // The reference is set after the client is attached and before loading begins, and
        // onPageFinished clears it.
        printWebView = webView

        val fullHtml = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head>" +
                "<title>AEPS</title>" +
                "<style type=\"text/css\">" +
                "body {font-family: 'Gill Sans', 'Gill Sans MT', Calibri, 'Trebuchet MS', sans-serif;}" +
                ".auto-style2 {text-align: justify;}" +
                ".auto-style4 {text-align: right;height: 2px;margin-top: 0px;}" +
                "tr {border-bottom: 1px solid black;border-collapse: collapse;}" +
                "\u200B.newStyle1 {font-family: Georgia, \"Times New Roman\", Times, serif;}" +
                ".newStyle2 {border-collapse: collapse;}" +
                "</style>" +
                "</head>" +
                "<body >" +
                "<table style=\"width: 500px; margin: 0px auto auto auto; border: none; height: 100px;\">" +
                "<tr>" +
                "<td style=\"border-bottom: none\">" +
                "<table >" +
                "<tr>" +
                "<td class=\"auto-style2\">&nbsp;</td>" +
                "<td class=\"auto-style2\" id=\"baLogo\" style=\"text-align:center;\">" +
                "<img alt=\"logo\" longdesc=\"logo comp\" " +
                "src=\"file:///android_asset/images/aeps_logo.png\" style=\"height:70px;width:auto;\" />" +
                "</td>" +
                "</tr>" +
                "</table>" +
                "</td>" +
                "</tr>" +
                "<tr>" +
                "<td>" +
                "<table style=\"width: 100%; padding: 3px 3px 3px 3px; border-top: none;margin-bottom: auto; border-radius: 10px 10px; height: 100px; align:center;\">" +
                "<tr><td colspan=\"4\"><hr style=\"height:-12px\"/></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Member</td><td class=\"auto-style2\">:</td><td id=\"txtMember\" colspan=\"1\">$memberName</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction ID</td><td class=\"auto-style2\">:</td><td id=\"txtTrnID\" colspan=\"1\">$transactionIdArn</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Type</td><td class=\"auto-style2\">:</td><td id=\"txtTrnType\">$transactionType</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Transaction Date</td><td class=\"auto-style2\">:</td><td id=\"txtTrnDate\">$transactionDate</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Name</td><td class=\"auto-style2\">:</td><td id=\"txtBankName\" colspan=\"1\">$bankName</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer No</td><td class=\"auto-style2\">:</td >" +
                "<td id=\"txtMobileNo\" colspan=\"1\">$customerMobile</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Aadhaar No</td><td class=\"auto-style2\">:</td><td id=\"txtAadhaarNo\" colspan=\"1\">$aadhaarNumber</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Bank Ref No</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">$bankRefNumber</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Available Balance</td><td class=\"auto-style2\">:</td><td id=\"txtBankRefNo\" colspan=\"1\">$availableBalance</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Status</td><td class=\"auto-style2\">:</td><td id=\"txtStatus\">$transactionStatus</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Amount</td><td class=\"auto-style2\">:</td><td id=\"txtAmount\">$transactionAmount</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Customer Convenience Fees</td><td class=\"auto-style2\">:</td><td id=\"txtSCharge\">$serviceCharge</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "<tr><td class=\"newStyle2\" colspan=\"1\" style=\"font-family:5px;\">Total amount</td><td class=\"auto-style2\">:</td><td id=\"txtTotalAmount\">$totalAmount</td></tr>" +
                "<tr><td colspan=\"4\"><hr style=\"height: -12px\" /></td></tr>" +
                "</table>" +
                "</td>" +
                "</tr>" +
                "<tr>" +
                "<td style=\"text-align: center\" id=\"txtFooter\">" +
                "<font name=\"Times new Roman\"> <span class=\"newStyle1\">Thanks for your Business !</span> </font>" +
                "</td>" +
                "</tr>" +
                "</table>" +
                "</body>" +
                "</html>"


        webView.loadDataWithBaseURL(null, fullHtml, "text/HTML", "UTF-8", null)
    }

    /**
     * Routes the results of the biometric round trips. For fingerprint, the 7001 info result
     * (RD_SERVICE_INFO, DEVICE_INFO) goes to startFingerprintCapture, which launches a capture
     * under 7000 whose PID_DATA lands in captureData. The 7002/7003 pair follows the same steps
     * into customerFingerData. Face results go to handleFaceCaptureResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result that is not OK, including a user cancel, maps to an alert chosen by request
        // code. Null data on an OK result is ignored without a message.
        if (resultCode == RESULT_OK) {
            if (requestCode == fingerprintCaptureRequestCode) {
                if (data != null) handleDeviceCaptureResult(data)
            } else if (requestCode == rdServiceInfoRequestCode) {
                if (data == null) return
                startFingerprintCapture(data, fingerprintCaptureRequestCode)
            } else if (requestCode == fingerprintDataRequestCode) {
                if (data != null) handleCustomerFingerResult(data)
            } else if (requestCode == fingerprintDeviceRequestCode) {
                if (data == null) return
                startFingerprintCapture(data, fingerprintDataRequestCode)
            } else if (requestCode == faceRequestCode) {
                if (data != null) handleFaceCaptureResult(data)
            }
        } else {
            if (requestCode == fingerprintCaptureRequestCode) {
                showAlertDialog(this, "Fingerprint capture failed! , please try again", ErrorStringRes.nperror)
            } else if (requestCode == rdServiceInfoRequestCode) {
                showAlertDialog(this, "Service Discovery Failed! , please try again", ErrorStringRes.nperror)
            } else if (requestCode == fingerprintDataRequestCode) {
                showAlertDialog(this, "Fingerprint capture failed! , please try again", ErrorStringRes.nperror)
            } else if (requestCode == fingerprintDeviceRequestCode) {
                showAlertDialog(this, "Service Discovery Failed! , please try again", ErrorStringRes.nperror)
            } else if (requestCode == faceRequestCode) {
                showAlertDialog(this, "Face capture failed! , please try again", ErrorStringRes.nperror)
            } else {
                showAlertDialog(this, "Something went wrong! , please try again", ErrorStringRes.nperror)
            }
        }
    }

    /**
     * With an active session (AppConfig.enabled and a non-empty service type), the session-close
     * request is sent and navigation waits for its reply. Otherwise the app goes straight to
     * NPHomePage with a slide animation. super.onBackPressed is not called in either branch, so
     * finish() is what closes this screen.
     */
    override fun onBackPressed() {
        if (AppConfig.enabled && AppConfig.serviceType != "") {
            Log.e("TAG", "onBackPressed: Service Call")
            val method = "<REQTYPE>NPWASC</REQTYPE>"

            sendSoapRequest(
                method,
                "NPWA_SessionClose",
                "AppService.asmx",
                this,
                object : JsonHandler {
                    override fun handle(jsonData: JSONObject) {
                        JsonHandler.HandlerDefaults.handle(this, jsonData)
                        navigateToHome()
                    }
                }
            )
        } else {
            Log.e("TAG", "onBackPressed: Service Failed")
            startActivity(Intent(this, NPHomePage::class.java))
            overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right)
            finish()
        }
    }

    /**
     * Builds the form. It fills the spinners from string arrays, adds listeners that keep the
     * shared fields in step with the widgets, wires the capture, confirm, reset and quick-amount
     * buttons, then requests the bank list. Color.parseColor throws if AppConfig.colour is not a
     * valid colour string, and the !! on supportActionBar needs a theme with an action bar.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(LayoutRes.np_aeps)

        val color = ColorDrawable(Color.parseColor(AppConfig.colour))
        val supportActionBar = this.supportActionBar!!
        supportActionBar.setBackgroundDrawable(color)

        val edtMobile = findViewById<EditText>(IdRes.npet_walletmobile)

        amountInput = findViewById(IdRes.npet_walletamount)

        kycSpinner = findViewById(IdRes.sp_np_kyc_type)

        // npkyctypeoption and npkyctypeid must match in order and length, because the spinner
        // position indexes kycTypeIds.
        val kycTypeList = resources.getStringArray(NpIdRes.npkyctypeoption).toList()
        val kycTypeOptions = ArrayList<String>().apply { addAll(kycTypeList) }
        kycTypeIds = ArrayList<String>().apply { addAll(resources.getStringArray(NpIdRes.npkyctypeid).toList()) }

        isBackFlow = intent.getBooleanExtra("isBack", false)

        val servicePackageMap = HashMap<String, String>()

        val serviceTypesRaw = resources.getStringArray(NpIdRes.NPRDserviceType)
        val servicePackages = resources.getStringArray(NpIdRes.NPRDservicePackage)

        serviceTypes = ArrayList<String>().apply {
            addAll(serviceTypesRaw.toList())
        }

        val statusttOptionRaw = resources.getStringArray(NpIdRes.np_statusttOption).toList()
        val statusttOptions = ArrayList<String>().apply {
            addAll(statusttOptionRaw)
            // Removing the first "All Type" entry shifts the remaining options down. Those shifted
            // positions are what cashWithdrawIndex, balanceEnquiryIndex and miniStatementIndex are
            // compared with.
            remove("All Type")
        }

        // Labels and packages are paired by index, so NPRDservicePackage must be at least as long
        // as NPRDserviceType, or servicePackages[i] throws.
        for (i in serviceTypesRaw.indices) {
            servicePackageMap[serviceTypesRaw[i]] = servicePackages[i]
        }

        val servicesOption = findViewById<Spinner>(IdRes.npserviceOption)
        servicesOption.adapter = OptionSpinnerAdapter(
            this,
            LayoutRes.np_listview_raw,
            IdRes.desc,
            serviceTypes
        )

        val trntypeSpinner = findViewById<Spinner>(IdRes.sp_trntype)
        trntypeSpinner.adapter = OptionSpinnerAdapter(
            this,
            LayoutRes.np_listview_raw,
            IdRes.desc,
            statusttOptions
        )


        // Restore the device package saved when a service was selected
        for (i in servicePackages.indices) {
            // The saved preference is a package name, so it is compared with servicePackages. The
            // matching index selects the same position in npserviceOption, whose adapter lists
            // serviceTypes in the same order.
            val pref = getPreferences(MODE_PRIVATE).getString(getString(PromptStringRes.np_selectedservies), "")
            if (pref == servicePackages[i].toString()) {
                findViewById<Spinner>(IdRes.npserviceOption).setSelection(i)
            }
        }

        kycSpinner!!.adapter = OptionSpinnerAdapter(
            this,
            LayoutRes.np_listview_raw,
            IdRes.desc,
            kycTypeOptions
        )

        // Position 0 (fingerprint) shows the device spinner and labels the capture button for
        // fingerprint. Any other position hides the spinner and relabels the button for face. The
        // capture button tests the same position.
        kycSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 0) {
                    findViewById<Spinner>(IdRes.npserviceOption).visibility = View.VISIBLE
                    findViewById<TextView>(IdRes.buttoncustcap).text =
                        resources.getString(PromptStringRes.npbtn_cust)
                } else {
                    findViewById<Spinner>(IdRes.npserviceOption).visibility = View.GONE
                    findViewById<TextView>(IdRes.buttoncustcap).text =
                        resources.getString(PromptStringRes.npbtn_cust_face)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        findViewById<AppCompatCheckBox>(IdRes.chkAgentConsent).setOnClickListener {
            showConsentDialog(getString(PromptStringRes.npagent_consnt))
        }

        findViewById<AppCompatCheckBox>(IdRes.chkCustomerConsent).setOnClickListener {
            showConsentDialog(getString(PromptStringRes.npcust_consnt))
        }

        // position refers to the adapter that produced the dropdown, so the bank is read from
        // bankAdapter rather than from banks.
        findViewById<AutoCompleteTextView>(IdRes.bankList).setOnItemClickListener { _, _, position, _ ->
            if (bankAdapter!!.count > 0 && bankAdapter!!.getItem(position)!!.label != null) {
                // The selected bank's IIN comes from Stamp.bankId.
                bankIin = bankAdapter!!.getItem(position)!!.bankId
                selectedBankName = bankAdapter!!.getItem(position)!!.label.toString()
                findViewById<AutoCompleteTextView>(IdRes.bankList).setText(selectedBankName)
                // txnbank mirrors the chosen bank. The else branch clears both views but leaves
                // bankIin and selectedBankName unchanged.
                findViewById<TextView>(IdRes.txnbank).text = selectedBankName
            } else {
                findViewById<AutoCompleteTextView>(IdRes.bankList).setText("")
                findViewById<TextView>(IdRes.txnbank).text = ""
            }
        }

        findViewById<Spinner>(IdRes.npserviceOption).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, viewa: View?, position: Int, id: Long) {
                // Position 0 is the placeholder: no package is chosen, and only the txnbank label
                // is cleared. Any other position looks up the package by its label, stores it in
                // devicePackage and saves it so onCreate can reselect it next time. The !! throws
                // if a label has no package.
                if (position > 0) {
                    val selectedService = findViewById<Spinner>(IdRes.npserviceOption).selectedItem.toString()
                    devicePackage = servicePackageMap[selectedService]!!

                    val prefs = getPreferences(MODE_PRIVATE) ?: return
                    with(prefs.edit()) {
                        putString(getString(PromptStringRes.np_selectedservies), devicePackage)
                        apply()
                    }
                } else {
                    findViewById<TextView>(IdRes.txnbank).text = ""
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Every selection, including the one a spinner reports after its first layout, goes
        // through applyTransactionTypeSelection. Each one therefore clears any capture taken
        // earlier.
        trntypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                applyTransactionTypeSelection(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Starts a biometric capture. The button turns yellow while the capture is pending and
        // green once a handler accepts the data. Fingerprint needs a device type and first asks
        // the chosen RD app for device info; onActivityResult then continues with the actual
        // capture. Face sends PidOptions straight to the face RD app. Any exception here is only
        // logged, and the button stays yellow.
        findViewById<TextView>(IdRes.buttoncustcap).setOnClickListener {
            try {
                findViewById<TextView>(IdRes.buttoncustcap).background =
                    ContextCompat.getDrawable(this,
                        ErrorStringRes.np_edittext_yellbackground
                    )

                val intent: Intent
                val requestCode: Int

                if (kycSpinner!!.selectedItemPosition == 0) {
                    if (findViewById<Spinner>(IdRes.npserviceOption).selectedItemPosition == 0) {
                        showAlertDialog(this, "Please Select Device Type", ErrorStringRes.nperror)
                        findViewById<Spinner>(IdRes.npserviceOption).requestFocus()
                        return@setOnClickListener
                    }

                    // The INFO result carries RD_SERVICE_INFO and DEVICE_INFO.
                    // startFingerprintCapture uses them to check readiness and to copy
                    // additional_info into the capture options.
                    intent = Intent("in.gov.uidai.rdservice.fp.INFO").apply {
                        setPackage(devicePackage)
                    }

                    requestCode = rdServiceInfoRequestCode

                } else {
                    intent = Intent("in.gov.uidai.rdservice.face.CAPTURE").apply {
                        setPackage("in.gov.uidai.facerd")
                        // Each face request gets a fresh 8-digit txnId from generateRandomId.
                        val txnId = generateRandomId()
                        val options = buildPidOptions(txnId, "P")
                        putExtra("request", options)
                    }

                    requestCode = faceRequestCode
                }

                // The chooser lets the user pick an app when several handle the action. Face and
                // fingerprint use the same title.
                startActivityForResult(
                    Intent.createChooser(intent, "Select app for fingerprint capture"),
                    requestCode
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Validates the form and asks for confirmation before submitting. Checks stop at the first
        // failure, in this order: Aadhaar number present, mobile of exactly 10 characters, a type
        // selected, both consents ticked, then for cash withdrawal a positive amount and a bank,
        // and finally a non-empty capture for every type. Balance enquiry and mini statement do
        // not check the bank here.
        findViewById<Button>(IdRes.buttonConfirm).setOnClickListener {

            // An empty field leaves amount at its earlier value. Non-digits or values above
            // Int.MAX_VALUE are read as 0, which the cash-withdrawal amount check rejects.
            if (amountInput.text.toString().isNotEmpty()) {
                amount = amountInput.text.toString().toIntOrNull() ?: 0
            }

            if (findViewById<EditText>(IdRes.npet_uid).text.toString().isEmpty()) {
                showAlertDialog(this, resources.getString(PromptStringRes.plsenteraaharno), ErrorStringRes.nperror)
                findViewById<EditText>(IdRes.npet_uid).requestFocus()
                return@setOnClickListener
            }

            // Only the length is tested, so any 10 characters pass.
            if (findViewById<EditText>(IdRes.npet_mobile).text.toString().length == 10) {
                // selectedItemPosition is negative only when the spinner has no selection
                // (INVALID_POSITION, -1).
                if (findViewById<Spinner>(IdRes.sp_trntype).selectedItemPosition < 0) {
                    showAlertDialog(this, "Please Select Action", ErrorStringRes.nperror)
                    return@setOnClickListener
                }

                if (!findViewById<AppCompatCheckBox>(IdRes.chkAgentConsent).isChecked) {
                    showAlertDialog(this, "Please Accept Agent Consent.", ErrorStringRes.nperror)
                    return@setOnClickListener
                }

                if (!findViewById<AppCompatCheckBox>(IdRes.chkCustomerConsent).isChecked) {
                    showAlertDialog(this, "Please Accept Customer Consent.", ErrorStringRes.nperror)
                    return@setOnClickListener
                }

                if (findViewById<Spinner>(IdRes.sp_trntype).selectedItemPosition == cashWithdrawIndex) {

                    // An empty field is rejected here even if amount still holds a value from an
                    // earlier Confirm.
                    if (amountInput.text.toString().isEmpty()) {
                        showAlertDialog(this, resources.getString(PromptStringRes.npplsenteramnt), ErrorStringRes.nperror)
                        amountInput.requestFocus()
                        return@setOnClickListener
                    }

                    if (amount <= 0) {
                        showAlertDialog(this, resources.getString(PromptStringRes.npplsentercrectamnt), ErrorStringRes.nperror)
                        amountInput.requestFocus()
                        return@setOnClickListener
                    }

                    if ((selectedBankName == "") || (bankIin == 0L)) {
                        showAlertDialog(this, "Please Select Bank", ErrorStringRes.nperror)
                        findViewById<AutoCompleteTextView>(IdRes.bankList).requestFocus()
                        return@setOnClickListener
                    }
                }

                // captureData is filled only by an accepted fingerprint or face result. It is
                // cleared by every type change and by each submission reply, so this check forces
                // a fresh capture for each transaction.
                if (captureData == "") {
                    showAlertDialog(this, "Invalid Captured Data, Please Try Again", ErrorStringRes.nperror)
                    findViewById<AutoCompleteTextView>(IdRes.bankList).requestFocus()
                    return@setOnClickListener
                }

                var dialogMessage = ""

                // The message lists the action text and the bank, and adds the amount only for
                // cash withdrawal, for example "Type : Cash Withdraw", "Bank : X", "Amount :
                // 1500".
                try {
                    dialogMessage = "Please Confirm Transaction \n" +
                            "                Type : " +
                            findViewById<TextView>(IdRes.txnaction).text +
                            "\n" +
                            "                Bank : " + selectedBankName +
                            "\n                 "

                    if (findViewById<Spinner>(IdRes.sp_trntype).selectedItemPosition == cashWithdrawIndex) {
                        dialogMessage += "Amount : $amount"
                    }

                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    showAlertDialog(this, resources.getString(PromptStringRes.nperror_occured), ErrorStringRes.nperror)
                }

                InfoDialog(this)
                    .setTitle(AppConfig.appName)
                    .setMessage(dialogMessage)
                    .setCircleColor(ColorRes.dialogInfoBackgroundColor)
                    .setIcon(ErrorStringRes.ic_dialog_info, ColorRes.white)
                    .setCancelable(true)
                    .apply {
                        setYesText(getString(PromptStringRes.dialog_ok_button))
                        setYesColor(ColorRes.dialogInfoBackgroundColor)
                        setYesTextColor(ColorRes.white)

                        // Only Yes submits. Cancelling the dialog leaves the form and the capture
                        // as they were.
                        setOnYesClickListener {
                            submitTransaction()
                        }
                    }.show()

            } else {
                showAlertDialog(this, resources.getString(PromptStringRes.plsentermobileno), ErrorStringRes.nperror)
                findViewById<EditText>(IdRes.npet_uid).requestFocus()
            }
        }

        // Clears the form back to the add-money step. Unlike the reset after a confirmed receipt,
        // it leaves both consent boxes ticked. It sets formReset instead of calling onFormReset.
        findViewById<Button>(IdRes.buttonReset).setOnClickListener {
            transactionType = "2"
            amountInput.setText("")
            findViewById<Spinner>(IdRes.sp_trntype).setSelection(0)
            findViewById<Button>(IdRes.npaepsaddmoney_btn).visibility = View.VISIBLE
            findViewById<Button>(IdRes.buttonConfirm).visibility = View.GONE
            findViewById<EditText>(IdRes.npet_uid).setText("")
            findViewById<AutoCompleteTextView>(IdRes.bankList).setText("")
            selectedBankName = ""
            bankIin = 0
            amount = 0
            captureData = ""
            customerFingerData = ""
            findViewById<TextView>(IdRes.buttoncustcap).background =
                ContextCompat.getDrawable(this,
                    ErrorStringRes.np_edittext_background
                )
            findViewById<AppCompatCheckBox>(IdRes.chkAgentConsent).isChecked = true
            findViewById<AppCompatCheckBox>(IdRes.chkCustomerConsent).isChecked = true
            findViewById<EditText>(IdRes.npet_mobile).setText("")
            findViewById<Spinner>(IdRes.npserviceOption).setSelection(0)
            findViewById<LinearLayout>(IdRes.llbank).visibility = View.GONE
            findViewById<EditText>(IdRes.npet_uid).requestFocus()
            formReset = true
        }

        // Each quick-amount view copies a preset string resource into amountInput. amount is
        // parsed from that text only when Confirm is pressed.
        findViewById<TextView>(IdRes.fivehundred).setOnClickListener {
            amountInput.setText(resources.getString(PromptStringRes._500))
        }

        findViewById<TextView>(IdRes.thousand).setOnClickListener {
            amountInput.setText(resources.getString(PromptStringRes._1500))
        }

        findViewById<TextView>(IdRes.hundred).setOnClickListener {
            amountInput.setText(resources.getString(PromptStringRes._1000))
        }

        findViewById<TextView>(IdRes.txt_twothousand).setOnClickListener {
            amountInput.setText(resources.getString(PromptStringRes._2000))
        }

        findViewById<TextView>(IdRes.txt_threethousand).setOnClickListener {
            amountInput.setText(resources.getString(PromptStringRes._3000))
        }

        findViewById<TextView>(IdRes.txt_fivethousand).setOnClickListener {
            amountInput.setText(resources.getString(PromptStringRes._5000))
        }

        // The bank list is requested once per activity creation. The add-money button shows an
        // alert while the list is still empty.
        fetchBanks("Method=1", "")

        // First step of a transaction. Once an Aadhaar number and a 10-character mobile are
        // entered and banks are loaded, it reveals the bank section, swaps itself for Confirm and
        // preselects cash withdrawal. While llbank is visible, further presses change nothing. The
        // Reset button or a completed cash withdrawal hides the section again.
        findViewById<Button>(IdRes.npaepsaddmoney_btn).setOnClickListener {
            if (findViewById<EditText>(IdRes.npet_uid).text.toString().isEmpty()) {
                showAlertDialog(this, resources.getString(PromptStringRes.plsenteraaharno), ErrorStringRes.nperror)
                findViewById<EditText>(IdRes.npet_uid).requestFocus()
                return@setOnClickListener
            }

            if (findViewById<EditText>(IdRes.npet_mobile).text.toString().length == 10) {
                if (banks.size == 0) {
                    (this).showAlertDialog(this, "Bank List is Not Found Please Try After Some time", ErrorStringRes.nperror)
                    findViewById<Spinner>(IdRes.npserviceOption).requestFocus()
                    return@setOnClickListener

                }

                try {
                    if (findViewById<LinearLayout>(IdRes.llbank).visibility == View.GONE && banks.size > 0) {
                        findViewById<Button>(IdRes.npaepsaddmoney_btn).visibility = View.GONE
                        findViewById<Button>(IdRes.buttonConfirm).visibility = View.VISIBLE
                        findViewById<Spinner>(IdRes.sp_trntype).visibility = View.VISIBLE
                        findViewById<LinearLayout>(IdRes.llbank).visibility = View.VISIBLE
                        // setSelection updates selectedItemPosition at once, so the check below
                        // sees cashWithdrawIndex.
                        findViewById<Spinner>(IdRes.sp_trntype).setSelection(cashWithdrawIndex)
                        if (findViewById<Spinner>(IdRes.sp_trntype).selectedItemPosition == cashWithdrawIndex) {


                            findViewById<TextView>(IdRes.txnaction).text = "Cash Withdraw"

                            amountInput.visibility = View.VISIBLE
                            findViewById<LinearLayout>(IdRes.lltvamtref1).visibility = View.VISIBLE
                            findViewById<LinearLayout>(IdRes.lltvamtref2).visibility = View.VISIBLE
                            transactionType = "2"

                        }
                        formReset = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                (this).showAlertDialog(this, resources.getString(PromptStringRes.plsentermobileno), ErrorStringRes.nperror)
                findViewById<EditText>(IdRes.npet_uid).requestFocus()
            }
        }
    }

    /**
     * Packs the form into the transaction request: session and access keys, method code, Aadhaar
     * number, mobile, bank IIN and name, amount, location, KYC type and the trimmed capture. The
     * JSON text is Base64-encoded and passed to submitAepsRequest, with the method code repeated
     * in the URL. Called only from the Yes button of the confirmation dialog.
     */
    fun submitTransaction() {
        val jsonRequestDataObj = JSONObject()

        try {
            jsonRequestDataObj.put("SSNID", AppConfig.sessionKey)
            jsonRequestDataObj.put("ASKEY", AppConfig.accessKey)
            jsonRequestDataObj.put("Method", transactionType)
            // The EditText's Editable is stored as the value. JSONObject writes such objects by
            // their string form, so UID and CNO go out as quoted strings.
            jsonRequestDataObj.put("UID", findViewById<EditText>(IdRes.npet_uid).text)
            jsonRequestDataObj.put("CNO", findViewById<EditText>(IdRes.npet_mobile).text)
            jsonRequestDataObj.put("BIN", bankIin)
            jsonRequestDataObj.put("BNM", selectedBankName)
            jsonRequestDataObj.put("AMT", amount)
            jsonRequestDataObj.put("TMD", "31")
            jsonRequestDataObj.put("LAT", AppConfig.latitude)
            jsonRequestDataObj.put("LNG", AppConfig.longitude)
            // The kyc spinner position indexes kycTypeIds, which relies on both arrays having the
            // same order.
            jsonRequestDataObj.put("KYCTYP", kycTypeIds.get(kycSpinner!!.selectedItemPosition))
            jsonRequestDataObj.put("RDCI", captureData.trim())
        } catch (e: Exception) {
            showAlertDialog(this, "Failed to parse JSON data :" + e.message, ErrorStringRes.nperror)
            e.printStackTrace()
        }

        val jsonData = jsonRequestDataObj.toString()
        // The JSON text is Base64-encoded. For example, {"A":1} becomes eyJBIjoxfQ== followed by a
        // newline from Base64.DEFAULT.
        val encryptedJsonData = base64Encode(jsonData)
        // With transactionType "3" the URL ends in AEPS1Service.ashx?&Method=3.
        val urlParam = "&Method=$transactionType"

        submitAepsRequest(urlParam, encryptedJsonData!!)
    }

    /**
     * Applies a type chosen in sp_trntype. It sets the action label, the method code and which
     * amount and bank rows are visible, and clears any earlier capture so it must be redone.
     * Branches are tested top to bottom, so with cashWithdrawIndex at 0, position 0 selects cash
     * withdrawal. Positions above 2 return unchanged. The three transaction branches end by
     * focusing the bank list.
     */
    private fun applyTransactionTypeSelection(selectedIndex: Int) {
        when (selectedIndex) {

            cashWithdrawIndex -> {
                findViewById<TextView>(IdRes.txnaction).text = "Cash Withdraw"
                amountInput.visibility = View.VISIBLE
                findViewById<TableRow>(IdRes.trbankdetails).visibility = View.VISIBLE
                findViewById<AutoCompleteTextView>(IdRes.bankList).visibility = View.VISIBLE
                transactionType = "2"
                captureData = ""
                customerFingerData = ""
                findViewById<TextView>(IdRes.buttoncustcap).background =
                    ContextCompat.getDrawable(
                        this@NPAeps,
                        ErrorStringRes.np_edittext_background
                    )
                findViewById<LinearLayout>(IdRes.lltvamtref1).visibility = View.VISIBLE
                findViewById<LinearLayout>(IdRes.lltvamtref2).visibility = View.VISIBLE
            }

            balanceEnquiryIndex -> {
                findViewById<TextView>(IdRes.txnaction).text = "Balance Enquiry"
                amountInput.visibility = View.GONE
                findViewById<TableRow>(IdRes.trbankdetails).visibility = View.VISIBLE
                findViewById<AutoCompleteTextView>(IdRes.bankList).visibility = View.VISIBLE
                transactionType = "3"
                findViewById<LinearLayout>(IdRes.lltvamtref1).visibility = View.GONE
                findViewById<LinearLayout>(IdRes.lltvamtref2).visibility = View.GONE
                captureData = ""
                customerFingerData = ""
                findViewById<TextView>(IdRes.buttoncustcap).background =
                    ContextCompat.getDrawable(
                        this@NPAeps,
                        ErrorStringRes.np_edittext_background
                    )
                // Clearing amountInput means a later switch back to cash withdrawal starts with an
                // empty amount field.
                amountInput.setText("")
            }

            miniStatementIndex -> {
                findViewById<TextView>(IdRes.txnaction).text = "Mini Statement"
                amountInput.visibility = View.GONE
                findViewById<TableRow>(IdRes.trbankdetails).visibility = View.VISIBLE
                findViewById<AutoCompleteTextView>(IdRes.bankList).visibility = View.VISIBLE
                transactionType = "4"
                captureData = ""
                customerFingerData = ""
                findViewById<TextView>(IdRes.buttoncustcap).background =
                    ContextCompat.getDrawable(
                        this@NPAeps,
                        ErrorStringRes.np_edittext_background
                    )
                findViewById<LinearLayout>(IdRes.lltvamtref1).visibility = View.GONE
                findViewById<LinearLayout>(IdRes.lltvamtref2).visibility = View.GONE
                amountInput.setText("")
            }

            // Clears the whole form and returns before the bank-list focus at the end.
            0 -> {
                transactionType = "2"
                amountInput.setText("")
                findViewById<Spinner>(IdRes.sp_trntype).setSelection(0)
                findViewById<Button>(IdRes.npaepsaddmoney_btn).visibility = View.VISIBLE
                findViewById<Button>(IdRes.buttonConfirm).visibility = View.GONE
                findViewById<EditText>(IdRes.npet_uid).setText("")
                findViewById<EditText>(IdRes.npet_mobile).setText("")
                findViewById<AutoCompleteTextView>(IdRes.bankList).setText("")
                selectedBankName = ""
                bankIin = 0
                amount = 0
                captureData = ""
                customerFingerData = ""
                findViewById<TextView>(IdRes.buttoncustcap).background =
                    ContextCompat.getDrawable(
                        this@NPAeps,
                        ErrorStringRes.np_edittext_background
                    )
                findViewById<EditText>(IdRes.npet_mobile).setText("")
                findViewById<Spinner>(IdRes.npserviceOption).setSelection(0)
                findViewById<LinearLayout>(IdRes.llbank).visibility = View.GONE
                findViewById<EditText>(IdRes.npet_uid).requestFocus()
                return
            }

            else -> return
        }

        findViewById<AutoCompleteTextView>(IdRes.bankList).requestFocus()
    }

    /**
     * Handles the 7003 capture result. It stores PID_DATA, HTML-escaped, in customerFingerData and
     * reports success, or alerts on an empty capture. Unlike handleDeviceCaptureResult, it leaves
     * the capture button's colour alone. A result without extras produces no message.
     */
    private fun handleCustomerFingerResult(data: Intent?) {
        val bundle = data!!.extras
        if (bundle != null) {
            customerFingerData = bundle.getString("PID_DATA", "")

            if (customerFingerData != "" && customerFingerData.length != 0) {
                // htmlEncode escapes characters such as <, >, & and quotes. For example, "<Pid>"
                // becomes "&lt;Pid&gt;".
                customerFingerData = TextUtils.htmlEncode(customerFingerData)
                showAlertDialog(
                    this,
                    "Customer Finger Print Data Access Successfully.",
                    ErrorStringRes.npsuccess
                )
            } else {
                showAlertDialog(
                    this,
                    "Empty data capture , please try again",
                    ErrorStringRes.nperror
                )
            }
        }
    }

    /**
     * Handles the 7000 capture result. PID_DATA becomes captureData, HTML-escaped, and the capture
     * button turns green to show Confirm can proceed. An empty PID_DATA leaves captureData empty,
     * so Confirm refuses. A result without extras changes nothing.
     */
    private fun handleDeviceCaptureResult(data: Intent?) {
        val bundle = data!!.extras

        if (bundle != null) {
            captureData = bundle.getString("PID_DATA", "")

            if (captureData != "" && captureData.length != 0) {
                captureData = TextUtils.htmlEncode(captureData)

                findViewById<TextView>(IdRes.buttoncustcap).background =
                    ContextCompat.getDrawable(
                        this@NPAeps,
                        ErrorStringRes.np_edittext_greenbackground
                    )
                showAlertDialog(
                    this,
                    "Customer Finger Print Data Access Successfully.",
                    ErrorStringRes.npsuccess
                )
            } else {
                showAlertDialog(
                    this,
                    "Empty data capture , please try again",
                    ErrorStringRes.nperror
                )
            }
        }
    }


    /**
     * Handles the face capture result. The response XML is stored in captureData and checked
     * through XmlResponseParser, and it is kept, HTML-escaped, only when the parsed error code is
     * "0". A non-zero code or an unparsable response clears captureData and shows an alert, so
     * Confirm refuses until a new capture succeeds. A null intent or missing extras does nothing.
     */
    fun handleFaceCaptureResult(data: Intent?) {
        val bundle = data?.extras

        bundle?.let {
            captureData = ""

            val captureResponse = it.getString("response", "")
            captureData = captureResponse

            if (captureData.isEmpty()) {
                showAlertDialog(this, "Empty data capture , please try again", ErrorStringRes.nperror)
                return
            }

            // The raw, unescaped XML is parsed. Escaping happens only after the code has been
            // accepted.
            val xmlParser = XmlResponseParser.parseResponse(captureData)
            xmlParser?.let { result ->
                val errorCode = result.first as String
                // Both values are cast to String, and a cast throws ClassCastException if the
                // parser returned another type.
                val errorMessage = result.second as String

                // XmlResponseParser's first value is the error code, and only "0" is accepted as
                // success. On failure the response is dropped so Confirm will refuse it.
                if ("0" != errorCode) {
                    captureData = ""
                    showAlertDialog(this, errorMessage, ErrorStringRes.nperror)
                } else {
                    captureData = TextUtils.htmlEncode(captureData)

                    findViewById<TextView>(IdRes.buttoncustcap).background =
                        ContextCompat.getDrawable(this@NPAeps, ErrorStringRes.np_edittext_greenbackground)

                    showAlertDialog(this, "Customer Face Data Access Successfully.", ErrorStringRes.npsuccess)
                }
            } ?: run {
                captureData = ""
                showAlertDialog(this, "Failed to parse XML Data", ErrorStringRes.nperror)
            }
        }
    }

    /**
     * Turns a device INFO result into a capture request. It stops with an alert when
     * RD_SERVICE_INFO contains NOTREADY or is empty. Otherwise it copies DEVICE_INFO's
     * additional_info content into the CustOpts of fixed PidOptions (fCount 1, fType 2, pidVer
     * 2.0, timeout 50000). It then starts the CAPTURE action in devicePackage with the given
     * request code, so the result returns under 7000 or 7003.
     */
    private fun startFingerprintCapture(fingerprintDeviceIntent: Intent, fingerprintRequestId: Int) {
        val fingerPrintDeviceInfoBundle = fingerprintDeviceIntent.extras
        if (fingerPrintDeviceInfoBundle != null) {
            var dataParamValue = ""

            // Checking the RD service status
            val deviceStatus = fingerPrintDeviceInfoBundle.getString("RD_SERVICE_INFO", "")

            if(deviceStatus!=null) {
                // A status with NOTREADY anywhere in its text stops here. Any other status goes on
                // to the next check.
                if (deviceStatus.contains("NOTREADY")) {
                    // Device Not in ready state
                    showAlertDialog(
                        this,
                        getString(PromptStringRes.nprdservicestatus),
                        ErrorStringRes.nperror
                    )

                } else {

                    val managerInfo =
                        fingerPrintDeviceInfoBundle.getString("RD_SERVICE_INFO", "")


                    // managerInfo reads the same RD_SERVICE_INFO value as deviceStatus. This
                    // branch fires when that value is empty, which includes an INFO result without
                    // the extra.
                    if (managerInfo == null || managerInfo == "" || managerInfo.length == 0) {

                        showAlertDialog(
                            this,
                            getString(PromptStringRes.nprdservicestatusother),
                            ErrorStringRes.nperror
                        )

                    } else {

                        try {
                            // Send the request
                            val captureIntent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                            // The capture goes to the same package that answered the INFO query,
                            // which devicePackage still names.
                            captureIntent.setPackage(devicePackage)
                            // Without an additional_info element, dataParamValue stays empty and
                            // CustOpts is sent empty. Errors while extracting it are logged, and
                            // the request is still sent.
                            try {
                                val deviceDetails =
                                    fingerPrintDeviceInfoBundle.getString("DEVICE_INFO", "")
                                if (deviceDetails.contains("<additional_info>")) {
                                    // 17 is the length of "<additional_info>", so the substring
                                    // starts right after the opening tag. For DEVICE_INFO
                                    // "...<additional_info><Param name="a"
                                    // value="b"/></additional_info>...", dataParamValue becomes
                                    // <Param name="a" value="b"/>, which is placed between
                                    // <CustOpts> and </CustOpts>.
                                    val firstIndex =
                                        deviceDetails.indexOf("<additional_info>") + 17
                                    dataParamValue = deviceDetails.substring(firstIndex)
                                    val endIndex = dataParamValue.indexOf("</additional_info>")
                                    dataParamValue = dataParamValue.substring(0, endIndex)
                                }

                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }

                            val newRequest =
                                "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"50000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><CustOpts>" + dataParamValue + "</CustOpts></PidOptions>"
                            // The capture app reads the options from PID_OPTIONS, whereas the face
                            // path puts them in the request extra.
                            captureIntent.putExtra("PID_OPTIONS", newRequest)
                            // Start the capture app
                            startActivityForResult(
                                Intent.createChooser(
                                    captureIntent,
                                    "Select app for fingerprint capture"
                                ), fingerprintRequestId
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        } else {
            // An INFO result without extras produces only this toast, and no capture is started.
            Toast.makeText(this, "b null ", Toast.LENGTH_LONG).show()
        }
    }

    // Progress Dialog dismiss
    override fun dismissProgressDialog() {
        // waitDialog is lateinit, so this throws UninitializedPropertyAccessException if
        // showProgressDialog has never run. Only the most recently created dialog is dismissed.
        if (waitDialog.isShowing) waitDialog.dismiss()
    }

    /**
     * Click handlers for the result dialogs raised in submitAepsRequest. This nested object has no
     * outer instance, so the activity is passed in as an argument. All handlers except
     * onReceiptConfirmed have empty bodies, so their buttons only close the dialog.
     */
    private object DialogCallbacks {
        /**
         * Requests the transaction record when the reply carries TrnID, which leads to the printed
         * receipt; without TrnID nothing is printed. For a cash withdrawal it then resets the form
         * and unticks both consents, so they must be accepted again. For other types the form is
         * left as it was.
         */
        internal fun onReceiptConfirmed(response: JSONObject, aeps: NPAeps) {
            if (response.has("TrnID")) {
                val trnId = response.getString("TrnID")
                aeps.requestTransactionRecord(trnId)
            }

            if (aeps.transactionType == "2") {
                aeps.transactionType = "2"
                aeps.amountInput.setText("")
                aeps.findViewById<Spinner>(IdRes.sp_trntype).setSelection(0)
                aeps.findViewById<Button>(IdRes.npaepsaddmoney_btn).visibility = View.VISIBLE
                aeps.findViewById<Button>(IdRes.buttonConfirm).visibility = View.GONE
                aeps.findViewById<EditText>(IdRes.npet_uid).setText("")
                aeps.findViewById<AutoCompleteTextView>(IdRes.bankList).setText("")
                aeps.selectedBankName = ""
                aeps.bankIin = 0
                aeps.amount = 0
                aeps.captureData = ""
                aeps.customerFingerData = ""
                aeps.findViewById<TextView>(IdRes.buttoncustcap).background =
                    ContextCompat.getDrawable(aeps,
                        ErrorStringRes.np_edittext_background
                    )

                aeps.findViewById<AppCompatCheckBox>(IdRes.chkAgentConsent).isChecked = false
                aeps.findViewById<AppCompatCheckBox>(IdRes.chkCustomerConsent).isChecked = false
                aeps.findViewById<EditText>(IdRes.npet_mobile).setText("")
                aeps.findViewById<Spinner>(IdRes.npserviceOption).setSelection(0)
                aeps.findViewById<LinearLayout>(IdRes.llbank).visibility = View.GONE
                aeps.findViewById<EditText>(IdRes.npet_uid).requestFocus()
                aeps.onFormReset(true)
            }
        }

        internal fun onReceiptDeclined() {
        }

        internal fun onErrorBranchDismissed() {
        }

        internal fun onErrorOnlyDismissed() {
        }

        internal fun onInfoDialogDismissed() {
        }

        internal fun onGenericDialogDismissed() {
        }
    }

    /**
     * Replaces any existing progress dialog with a new one that cannot be cancelled, using the
     * npprogress_dialog layout on a transparent window. show() comes before setContentView because
     * AlertDialog installs its own content on first show, which would overwrite a layout set
     * earlier. A ClassCastException is reported with an alert instead of a spinner.
     */
    override fun showProgressDialog(context: Context) {
        try {
            // Each call closes the previous dialog before it creates a new one.
            if (::waitDialog.isInitialized) dismissProgressDialog()
            waitDialog = ProgressDialog(context)
            waitDialog.show()
            if (waitDialog.window != null) {
                waitDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            waitDialog.setContentView(LayoutRes.npprogress_dialog)
            waitDialog.isIndeterminate = true
            waitDialog.setCancelable(false)
            waitDialog.setCanceledOnTouchOutside(false)
        } catch (e: ClassCastException) {
            e.printStackTrace()
            showAlertDialog(
                context,
                context.resources.getString(PromptStringRes.nperror_occured),
                ErrorStringRes.nperror
            )
        }
    }

}
