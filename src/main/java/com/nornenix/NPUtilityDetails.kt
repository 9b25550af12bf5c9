/*
 * Builds a bill-payment form at run time from a field list the server sends, then verifies and
 * pays bills through request envelopes handed to sendSoapRequest. onCreate reads the extras and
 * requests the field list. handleFieldListResponse then adds one tagged EditText or Spinner per
 * field to detail_container, and each spinner loads its own options. The collect methods walk
 * fieldList, find each view by its tag and join the values into fieldData. A verify reply either
 * fills the amount field or opens a bill dialog whose total, extra amount and chosen options lead
 * to confirmation and payment; a successful payment resets the form.
 */
package com.nornenix

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText

import app.payments.NpDatabaseHelper
import app.payments.R
import app.aeps.report.BillCheckAdapter
import app.aeps.report.ListCallback
import app.dialog.InfoDialog
import app.callback.Callback
import app.json.JsonHandler
import app.model2.AppConfig
import app.model2.KeyValue
import app.model2.Rule

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Also implements ListCallback, so the bill dialog's option list can report selections through
 * onListLoaded. fieldList, fieldData, amountFieldTag and the lateinit dialog views are shared
 * state that the request handlers read after the calls that set them.
 */
class NPUtilityDetails : MainActivity(), ListCallback {
    private var masterData: MasterDataList? = null
    private var masterAdp: MasterAdapter? = null
    /**
     * Holds the last result of a collect method, as pairs such as 101|ABC$102|X. Each request
     * reads it right after the collect call that fills it.
     */
    var fieldData: String? = null
    /**
     * Holds the serid extra. It is sent as SID in the field-list, verify and payment requests.
     */
    var requestId: String = ""
    /**
     * Holds the field rules in the order the server listed them. It is null until a successful
     * field-list response, so a collect call before that throws and ends in the generic alert.
     */
    private var fieldList: ArrayList<Rule>? = null
    /**
     * These lateinit dialog fields exist only after showBillDialog has run once. Reading
     * totalAmountView or amountInputView before that throws UninitializedPropertyAccessException.
     */
    lateinit var billDialog : Dialog
    lateinit var totalAmountView : EditText
    lateinit var afterCcfView : TextView
    lateinit var amountInputView : EditText
    /**
     * Holds the tag, "FIELD" plus id, of the last field with ISAF 1. No view is ever given an
     * empty tag, so while no field has ISAF 1 a lookup by this value returns null.
     */
    private var amountFieldTag : String = ""
    /**
     * Bound in handleFieldListResponse only when the amount field is a text field. Every use in
     * this class first checks hasAmtFld or isInitialized.
     */
    lateinit var amountFieldView : EditText
    private var confirmMessage : String = ""
    /**
     * Holds BAMT from the verify response. onListLoaded restarts the total from this value each
     * time the option selection changes.
     */
    private var billAmount : String? = ""
    private var amountOptions: ArrayList<KeyValue>? = null
    /**
     * Replaced by onListLoaded with the current selection. When it is not empty, confirming
     * payment goes through saveOptionAmount before the payment request.
     */
    var selectedOptions: ArrayList<String> = ArrayList()
    /**
     * Holds the pagenm extra. onCreate compares it with the otherutility string, and onBackPressed
     * passes it on.
     */
    private var pageName: String = ""
    private var serviceName: String = ""

    init {
        // Runs during construction, before onCreate. This activity is passed as the context, and
        // AppConfig supplies the name suffix and the last argument.
        NpDatabaseHelper(this, "NP" + AppConfig.appName, null, AppConfig.retryCount)
    }

    /**
     * One spinner option. label is the text shown in the row, and value is what the collect
     * methods send for the field. The placeholder row has label --- Select --- and an empty value.
     */
    class MasterItem {
        var label: String? = null
        var value: String? = null
    }

    /**
     * Ordered list backing one spinner. addItem inserts and shifts later items, so an index above
     * the current size throws IndexOutOfBoundsException. handleMasterResponse inserts at 0 and
     * then at i+1 in turn, which always equals the size at that moment.
     */
    class MasterDataList {
        private val items: ArrayList<MasterItem> = ArrayList()
        fun addItem(index: Int, mdgs: MasterItem) {
            items.add(index, mdgs)
        }

        fun getItem(index: Int): MasterItem {
            return items[index]
        }

        fun getItems(): ArrayList<MasterItem> {
            return items
        }

    }

    /**
     * The superclass is built without a list, so the row count and selectedItem come from
     * ArrayAdapter's own list, which grows only through addAll. Row text is read from masterData
     * by position instead. Both lists must therefore hold the same items in the same order, and
     * handleMasterResponse fills the adapter's list from masterData.
     */
    class MasterAdapter(con: Context, private val layoutResId: Int, private val masterData: ArrayList<MasterItem>) : ArrayAdapter<MasterItem>(
        con, layoutResId
    ) {
        inner class ViewHolder {
            lateinit var titleView: TextView
        }

        /**
         * Inflates a new row for each call and writes the label of masterData[i] into its desc
         * TextView. i must be below masterData's size.
         */
        private fun createRowView(i: Int, row: View?, parent: ViewGroup): View {
            var row = row
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            row = inflater.inflate(layoutResId, parent, false)
            val holder = ViewHolder()
            val cur = masterData[i]
            holder.titleView = row.findViewById(R.id.desc) as TextView
            holder.titleView.setText(cur.label)
            return row
        }

        /**
         * getView and getDropDownView share createRowView, so the closed spinner and its drop-down
         * rows use the same layout and text.
         */
        override fun getView(i: Int, row: View?, parent: ViewGroup): View {
            return createRowView(i, row, parent)
        }

        override fun getDropDownView(i: Int, row: View?, parent: ViewGroup): View {
            return createRowView(i, row, parent)
        }

    }






    /**
     * The order matters here: the extras are read before fetchFieldList because that request uses
     * requestId. The form appears only when handleFieldListResponse runs. The two button listeners
     * set here rely on fieldList and on the tagged views that method creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_utility_details)
        // Color.parseColor throws IllegalArgumentException if AppConfig.colour is not a valid
        // color string, and the exception is not caught here.
        val colorDrawable =  ColorDrawable(Color.parseColor(AppConfig.colour))
        val bar = supportActionBar
        bar!!.setBackgroundDrawable(colorDrawable)


        val intent = intent

        // Without the serid extra, requestId stays empty and the field-list request goes out with
        // an empty SID.
        if(intent.hasExtra("serid")){
            requestId = intent.getStringExtra("serid")!!
        }

        if(intent.hasExtra("pagenm")){
            // toString() turns a null extra into the text null instead of throwing, unlike the !!
            // used on the other two extras.
            pageName = intent.getStringExtra("pagenm").toString()
        }
        if(intent.hasExtra("sernm")){
            serviceName = intent.getStringExtra("sernm")!!
        }
        fetchFieldList(requestId)
        bar.title = serviceName

        //Logo is set visible gone for Other Utility
        if(pageName == resources.getString(R.string.otherutility)){
            val otherService: ImageView = findViewById(R.id.bbpslogo)
            otherService.visibility = View.GONE
        }

        // The verify button fills fieldData by the verify rules and sends it, and the reply goes
        // to handleBillVerifyResponse. Exceptions while building or sending are only printed, with
        // no alert.
        findViewById<Button>(R.id.npverify_btn).setOnClickListener {
            try {
                if(!collectFieldsForVerify()){
                    return@setOnClickListener
                }
                if (fieldData!=null && fieldData!!.isEmpty()) {
                    showAlertDialog(this, resources.getString(R.string.allfild), R.drawable.nperror)
                    return@setOnClickListener
                }

                // The verify request sends fixed LAT/LONG values. The payment request sends
                // AppConfig.latitude and AppConfig.longitude instead.
                val data = "<REQTYPE>NPWAUBBV</REQTYPE><SID>$requestId</SID><DATA>$fieldData</DATA><LAT>23.033863</LAT><LONG>72.585022</LONG><GA>"+AppConfig.accuracy+"</GA>"
                // The verify reply goes through the shared default handler first and then to
                // handleBillVerifyResponse on this activity.
                sendSoapRequest(data, "NPWA_UBBillVerify", "AppService.asmx",this@NPUtilityDetails, object : JsonHandler {
                    override fun handle(json: JSONObject) {
                        JsonHandler.HandlerDefaults.handle(this, json)
                        handleBillVerifyResponse(json)
                    }
                })
            } catch(ex : Exception){
                ex.printStackTrace()
            }

        }
        // Pays without the bill dialog. It fills fieldData by the payment rules and sends it with
        // the configured location. handlePaymentResult then reports the outcome and resets the
        // form on success.
        findViewById<Button>(R.id.nprecharge_btn).setOnClickListener {
            try {
                if(!collectFieldsForPayment()){
                    return@setOnClickListener
                }
                if (fieldData!!.isEmpty()) {
                    showAlertDialog(this, resources.getString(R.string.allfild), R.drawable.nperror)
                    return@setOnClickListener
                }

                // Builds the payment envelope from REQTYPE, SID, the trimmed field data, then
                // AppConfig latitude, longitude and accuracy. Example: requestId 42 and fieldData
                // 101|ABC give <SID>42</SID> followed by <DATA>101|ABC</DATA>.
                var data = StringBuilder();
                data.append("<REQTYPE>")
                    .append("NPWAUBP")
                    .append("</REQTYPE>")
                    .append("<SID>")
                    .append(requestId)
                    .append("</SID>")
                    .append("<DATA>")
                    .append(fieldData!!.trim())
                    .append("</DATA>")
                    .append("<LAT>")
                    .append(AppConfig.latitude)
                    .append("</LAT>")
                    .append("<LONG>")
                    .append(AppConfig.longitude)
                    .append("</LONG>")
                    .append("<GA>")
                    .append(AppConfig.accuracy)
                    .append("</GA>")


                sendSoapRequest(data.toString(), "NPWA_UBBillPayment", "AppService.asmx",this@NPUtilityDetails, object : JsonHandler {
                    override fun handle(json: JSONObject) {
                        JsonHandler.HandlerDefaults.handle(this, json)
                        handlePaymentResult(json)
                    }
                })
            } catch(ex : Exception){
                ex.printStackTrace()
            }

        }

    }

    /**
     * Applies the verify rules. A master or choice field fails only when it is enabled and nothing
     * is selected at all (position below zero). A text field fails only when its priority is 1 and
     * it is empty. On the first failure the view gets an error, takes focus, and false is
     * returned. Example: text field 101 holding ABC and spinner 102 on value X give 101|ABC$102|X.
     */
    private fun collectFieldsForVerify() : Boolean {
        var data = StringBuilder();
        try {
            var layout = findViewById<View?>(R.id.detail_container) as LinearLayout
            // With an empty fieldList the loop adds nothing, data.length - 1 is -1, and substring
            // throws. The catch then shows the generic alert and returns false. A null fieldList
            // takes the same path through the !!.
            for (i in 0 until fieldList!!.size) {
                val fld: Rule = fieldList!!.get(i)

                var edtField = layout.findViewWithTag<EditText>("FIELD"+ fld.fieldId)

                if (("master".equals(fld.fieldType, true) || "choice".equals(
                        fld.fieldType,
                        true
                    ))) {
                    var edtField = layout.findViewWithTag<Spinner>("spinner" + fld.fieldId)
                    if (fld.priority == 1) {
                    }
                    if (fld.enabled && (edtField.selectedItemPosition < 0)) {
                        // Child 0 is the spinner's shown row. The error goes on that TextView
                        // because Spinner has no setError of its own.
                        val selectedView = edtField.getChildAt(0) as TextView
                        selectedView.error = "Please Select " + fld.name
                        edtField.requestFocus()
                        return false
                    }
                }
                else{
                    // priority 1 (ISPF) makes a text field required for verify; enabled plays no
                    // part in this check.
                    var edtField = layout.findViewWithTag<EditText>("FIELD"+ fld.fieldId)
                    if (fld.priority == 1 && (edtField.text.toString().isEmpty())) {
                        edtField.error = "Enter "+fld.name;
                        edtField.requestFocus()
                        return false
                    }

                }
                if (("master".equals(fld.fieldType, true) || "choice".equals(
                        fld.fieldType,
                        true
                    ))) {
                    var edtField = layout.findViewWithTag<Spinner>("spinner" + fld.fieldId)
                    // The value is sent, not the label. For the placeholder row the value is
                    // empty, giving 102| for field 102.
                    var value = (edtField.selectedItem as MasterItem).value
                    data.append(fld.fieldId).append("|").append(value);
                }else{
                    var edtField = layout.findViewWithTag<EditText>("FIELD"+ fld.fieldId)
                    // A field with weight 1 (ISAF 1) sends 1 in place of its typed text during
                    // verify. For example, field 7 sends 7|1 whatever was typed.
                    if(fld.weight == 1) {
                        var value = "1";
                        data.append(fld.fieldId).append("|").append(value);
                    }else{
                        data.append(fld.fieldId).append("|").append(edtField.text.toString())
                    }
                }

                data.append("$")
            }
            // Drops the trailing $ added after the last pair.
            fieldData = data.substring(0, data.length -1)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showAlertDialog(this, "Error Occured - Get Field Data", R.drawable.nperror)
        return false
    }

    /**
     * Applies the payment rules, which differ from verify. Every check uses enabled (ISMND). A
     * spinner fails when the placeholder at position 0 is still chosen. Text fields always send
     * their typed text, weight 1 included. Fields that are not enabled are sent as they are, so an
     * empty optional field yields id| in the string.
     */
    private fun collectFieldsForPayment() : Boolean{
        var data = StringBuilder();
        try {
            var layout = findViewById<View?>(R.id.detail_container) as LinearLayout

            for (i in 0 until fieldList!!.size) {
                val fld: Rule = fieldList!!.get(i)

                if (("master".equals(fld.fieldType, true) || "choice".equals(
                        fld.fieldType,
                        true
                    ))
                ) {
                    var edtField = layout.findViewWithTag<Spinner>("spinner" + fld.fieldId)
                    // Position 0 is the --- Select --- row that handleMasterResponse inserts
                    // first.
                    if (fld.enabled && (edtField.selectedItemPosition == 0)) {
                        val selectedView = edtField.getChildAt(0) as TextView
                        selectedView.error = "Message"
                        edtField.requestFocus()
                        return false
                    }
                }
                else{
                    var edtField = layout.findViewWithTag<EditText>("FIELD"+ fld.fieldId)
                    if (fld.enabled) {
                        if (edtField.text.toString().length == 0) {
                            edtField.error = "Enter "+fld.name;
                            edtField.requestFocus()
                            return false
                        }
                    }
                }
                if (("master".equals(fld.fieldType, true) || "choice".equals(
                        fld.fieldType,
                        true
                    ))
                ) {
                    var edtField = layout.findViewWithTag<Spinner>("spinner" + fld.fieldId)
                    var value = (edtField.selectedItem as MasterItem).value
                    data.append(fld.fieldId).append("|").append(value);
                }else{
                    var edtField = layout.findViewWithTag<EditText>("FIELD"+ fld.fieldId)
                    data.append(fld.fieldId).append("|").append(edtField.text.toString())
                }

                data.append("$")
            }
            fieldData = data.substring(0, data.length -1)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showAlertDialog(this, "Error Occured - Get Field Data", R.drawable.nperror)
        return false
    }

    /**
     * Resets the form after a successful payment. Enabled spinners go back to the placeholder and
     * enabled text fields are emptied, while fields that are not enabled keep their values.
     * fieldData is then rebuilt from the reset form, so 101|ABC$102|X becomes 101|$102| when both
     * fields are enabled. Nothing is returned; a failure only prints the exception and shows the
     * generic alert.
     */
    private fun collectFieldsAfterPayment(){
        var data = StringBuilder();
        try {
            var layout = findViewById<View?>(R.id.detail_container) as LinearLayout
            for (i in 0 until fieldList!!.size) {
                val fld: Rule = fieldList!!.get(i)

                if (("master".equals(fld.fieldType, true) || "choice".equals(
                        fld.fieldType,
                        true
                    ))
                ) {
                    var edtField = layout.findViewWithTag<Spinner>("spinner" + fld.fieldId)

                    // Only enabled spinners that are away from the placeholder are moved;
                    // setSelection(0) picks the placeholder row.
                    if (fld.enabled && (edtField.selectedItemPosition > 0)) {
                        edtField.setSelection(0)
                    }
                }
                else{
                    var edtField = layout.findViewWithTag<EditText>("FIELD"+ fld.fieldId)
                    if (fld.enabled) {
                        if (edtField.text.toString().length > 0) {
                            edtField.setText("")
                        }
                    }
                }
                if (("master".equals(fld.fieldType, true) || "choice".equals(
                        fld.fieldType,
                        true
                    ))
                ) {
                    var edtField = layout.findViewWithTag<Spinner>("spinner" + fld.fieldId)
                    var value = (edtField.selectedItem as MasterItem).value
                    data.append(fld.fieldId).append("|").append(value)
                }
                else{
                    var edtField = layout.findViewWithTag<EditText>("FIELD"+ fld.fieldId)
                    data.append(fld.fieldId).append("|").append(edtField.text.toString())
                }

                data.append("$")
            }
            fieldData = data.substring(0, data.length -1)
        } catch (e: Exception) {
            e.printStackTrace()
            showAlertDialog(this, "Error Occured - Get Field Data", R.drawable.nperror)
        }
    }



    /**
     * Adds one EditText, wrapped in its own LinearLayout, to detail_container. The tag is what the
     * collect methods look up: id 101 becomes FIELD101, while a tag of exactly FIELDPIN is kept
     * unchanged. maxChar becomes a LengthFilter, so MAXLEN 10 stops input at 10 characters, on a
     * single line.
     */
    private fun addTextField(hint: String, tag: String, inputType: Int, maxChar: Int) {
        try {
            val padding = resources.getDimensionPixelOffset(R.dimen.npactivity_horizontal_margin)

            val container = LinearLayout(this)
            // 0 selects MATCH_PARENT width with WRAP_CONTENT height.
            var fldLayoutParams  = createLayoutParams(0)!!

            var etTxt: EditText?

            etTxt = TextInputEditText(this)
            etTxt.setTag(if (tag != "FIELDPIN") "FIELD"+tag else tag);
            etTxt.inputType = inputType
            etTxt.textSize = 14f
            etTxt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxChar))
            etTxt.hint = hint
            etTxt.setHintTextColor(resources.getColor(R.color.npblack))
            etTxt.maxLines = 1

            etTxt.setPadding(padding, padding, padding, padding)
            etTxt.layoutParams = fldLayoutParams
            // The two-argument getDrawable, which takes a theme, is used from Lollipop on; older
            // versions use the one-argument form.
            etTxt.background = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                resources.getDrawable(R.drawable.np_edittext_background, null) } else {
                resources.getDrawable(R.drawable.np_edittext_background) }

            etTxt.setPadding(padding, padding, padding, padding)
            etTxt.layoutParams = fldLayoutParams

            // Each field has its own wrapper, so this top padding spaces the fields apart.
            container.setPadding(0, padding, 0, 0)
            container.addView(etTxt)

            findViewById<LinearLayout>(R.id.detail_container).addView(container)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Adds a label and a Spinner tagged spinner plus id to detail_container. It then asks the
     * server for that field's options, with the field id as FID. The spinner starts empty, and its
     * options appear only when handleMasterResponse runs for it.
     */
    private fun addMasterSpinner(hint: String, tag: String) {
        try {
            // Every call replaces masterData and masterAdp. After the form is built, they refer to
            // the list of the last spinner added. The master-list response restores this
            // spinner's own list, and the collect methods read each spinner's selected item.
            masterData = MasterDataList()
            
            var txt = TextView(this)
            txt.text = hint;
            val lp = createLayoutParams(0)!!
            txt.layoutParams = lp
            findViewById<LinearLayout>(R.id.detail_container).addView(txt,  lp)
            var etSpn = Spinner(this)
            // This tag must match the one the collect methods build from the same field id, for
            // example spinner102.
            etSpn.setTag("spinner"+tag)
            masterAdp = MasterAdapter(this, R.layout.np_listview_raw, masterData!!.getItems())
            etSpn.setAdapter(masterAdp)
            etSpn.background = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                resources.getDrawable(R.drawable.npwhite_background_border, null) else
                resources.getDrawable(R.drawable.npwhite_background_border)

            val spacingInDp = 35f // Desired spacing in dp

            // Example: 35 dp at a density of 2.0 is 70 px. The spinner gets that fixed height at
            // full width.
            val height = spacingInDp.dpToPx(this)

            etSpn.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
            )
            findViewById<LinearLayout>(R.id.detail_container).addView(etSpn)
            try {
                val data = "<REQTYPE>NPWAUGML</REQTYPE><FID>$tag</FID>"
                // These locals pin this spinner's list and adapter. Suppose spinners 5 and 9 are
                // added in one pass: by the time 5's response is handled, the fields point at 9's
                // list. Resetting them in the handler sends 5's options to spinner 5.
                val spinnerData = masterData
                val spinnerAdp = masterAdp
                sendSoapRequest(data, "NPWA_UBGetMasterList", "AppService.asmx",this@NPUtilityDetails, object : JsonHandler {
                    override fun handle(json: JSONObject) {
                        masterData = spinnerData
                        masterAdp = spinnerAdp
                        handleMasterResponse(json)
                    }
                })
            } catch(ex : Exception){
                ex.printStackTrace()
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Sends the field-list request for the given SID, and handleFieldListResponse builds the form
     * from the reply. Only exceptions thrown while sending are caught here.
     */
    private fun fetchFieldList(sid: String) {
        try {
            val data = "<REQTYPE>NPWAUGFL</REQTYPE><SID>$sid</SID>"

            sendSoapRequest(data, "NPWA_UBGetFieldList", "AppService.asmx",this@NPUtilityDetails, object : JsonHandler {
                override fun handle(json: JSONObject) {
                    handleFieldListResponse(json)
                }
            })
        } catch(e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Fills the spinner list that masterData and masterAdp currently point to. On STCODE 0 the
     * placeholder goes first, then each DF/VF pair as a label/value, and then all items are copied
     * into the adapter. Example: two options A and B give --- Select ---, A, B at positions 0, 1
     * and 2. STMSG may be an array or a single object; any other type adds nothing.
     */
    private fun handleMasterResponse(json: JSONObject){
        try {
            val stcode = json.getInt("STCODE")
            var masterList = ArrayList<MasterItem>()
            if(stcode == 0){
                var stmsgObj = json.get("STMSG")

                if (stmsgObj is JSONArray) {
                    var respJSON = json.getJSONArray("STMSG")
                    // With an empty array the first pass still runs. The placeholder is added to
                    // masterData, getJSONObject(0) throws, and the catch shows Exception Generate
                    // without calling addAll, so the spinner stays empty.
                    var i = 0
                    do {
                        if (i == 0) {
                            val mdgSelect = MasterItem()
                            mdgSelect.label = "--- Select ---"
                            mdgSelect.value = ""
                            masterData!!.addItem(0, mdgSelect)
                        }
                        val masterItem = MasterItem()

                        // DF fills the label and VF the value. A missing key throws and ends in
                        // the Exception Generate alert.
                        val obj: JSONObject = respJSON.getJSONObject(i)
                        masterItem.label = obj.getString("DF")
                        masterItem.value = obj.getString("VF")
                        masterData?.addItem(i + 1, masterItem)
                        i++
                    } while (i < respJSON.length())
                }else if (stmsgObj is JSONObject) {
                    var respJSON = json.getJSONObject("STMSG")
                    val mdgSelect = MasterItem()
                    mdgSelect.label = "--- Select ---"
                    mdgSelect.value = ""
                    masterData?.addItem(0, mdgSelect)
                    val masterItem = MasterItem()
                    masterItem.label = respJSON.getString("DF")
                    masterItem.value = respJSON.getString("VF")
                    masterData?.addItem(1, masterItem)
                }
                // addAll copies the items into the adapter's own list. Without it the spinner
                // would show no rows even though masterData is filled.
                masterAdp?.addAll(masterData?.getItems()!!)
                masterAdp?.notifyDataSetChanged()
            }else {
                // On a failing STCODE the placeholder is added to masterData only, not to the
                // adapter. The spinner therefore keeps zero rows, and its selectedItem stays null.
                val mdgSelect = MasterItem()
                mdgSelect.label = "--- Select ---"
                mdgSelect.value = ""
                masterData?.addItem(0, mdgSelect)
                showAlertDialog(this, json.getString("STMSG"), R.drawable.nperror)
            }
        }catch (ex: Exception) {
            ex.printStackTrace()
            showAlertDialog(this, "Exception Generate", R.drawable.nperror)
        }
    }

    /**
     * Builds one Rule and one view per field, in response order, records the amount field, and
     * shows the buttons ISVBE asks for. ISMND maps to enabled, ISPF to priority and ISAF to
     * weight. A field with ISAF 1 sets amountFieldTag, and the last such field wins. A failing
     * STCODE clears the container, shows STMSG and hides both buttons.
     */
    private fun handleFieldListResponse(json: JSONObject){
        try {
            val stcode = json.getInt("STCODE")
            // Stays true only while the latest ISAF field is a text field; a later master or
            // choice amount field clears it.
            var hasAmtFld = false
            if(stcode == 0){

                var stmsgObj = json.get("STMSG")

                fieldList = ArrayList()
                if (stmsgObj is JSONArray) {
                    var respJSON = json.getJSONArray("STMSG")

                    for (i in 0 until respJSON.length()) {
                        val obj: JSONObject = respJSON.getJSONObject(i)

                        //Prepare the Field Rule
                        val fld: Rule = Rule()
                        fld.fieldId = obj.getString("FLDID")
                        fld.name = obj.getString("FLDNAME")
                        fld.fieldType = obj.getString("FLDTYPE")
                        fld.reserveIndex(obj.getInt("MAXLEN"))
                        fld.priority = obj.getInt("ISPF")
                        fld.weight = obj.getInt("ISAF")
                        // ISMND 1 sets enabled; any other value clears it.
                        if(obj.getInt("ISMND")==1){
                            fld.enabled = true
                        }else{
                            fld.enabled = false
                        }
                        fieldList!!.add(fld)

                        //Check If Field Name is Customer Name
                        if(obj.getString("FLDNAME") == "Customer Name"){
                            val fieldTag = "FIELD"+obj.getString("FLDID")
                        }
                        // Example: if fields 3 and 8 both have ISAF 1, amountFieldTag ends as
                        // FIELD8.
                        if(obj.getInt("ISAF")==1){
                            amountFieldTag = "FIELD"+obj.getString("FLDID")
                            hasAmtFld = true
                        }

                        if (("master".equals(obj.getString("FLDTYPE"), true) || "choice".equals(
                                obj.getString("FLDTYPE"),
                                true
                            ))
                        ) {
                            // The label text is FLDNAME, and the options request uses FLDID.
                            addMasterSpinner(obj.getString("FLDNAME"), obj.getString("FLDID"))
                            // A master or choice amount field clears hasAmtFld, so amountFieldView
                            // is bound below only to a text field.
                            if (obj.getInt("ISAF") == 1) {
                                hasAmtFld = false
                            }

                        }else {
                            // In this branch a Numeric field gets TYPE_CLASS_NUMBER without the
                            // decimal flag, amount field or not. Other types get plain text, and
                            // MAXLEN caps the length.
                            addTextField(obj.getString("FLDNAME"), obj.getString("FLDID"), if ("Numeric".equals(obj.getString("FLDTYPE"),true)) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT, obj.getInt("MAXLEN"))
                        }

                    }
                }
                else {
                    // A single field arrives as an object rather than an array. It is handled the
                    // same way, except for the input type below.
                    var obj = json.getJSONObject("STMSG")

                    //Prepare the Field Rule
                    val fld: Rule = Rule()
                    fld.fieldId = obj.getString("FLDID")
                    fld.name = obj.getString("FLDNAME")
                    fld.fieldType = obj.getString("FLDTYPE")
                    fld.reserveIndex(obj.getInt("MAXLEN"))
                    fld.priority = obj.getInt("ISPF")
                    fld.weight = obj.getInt("ISAF")
                    if(obj.getInt("ISMND")==1){
                        fld.enabled = true
                    }else{
                        fld.enabled = false
                    }

                    fieldList!!.add(fld)

                    if(obj.getInt("ISAF")==1){
                        amountFieldTag = "FIELD"+obj.getString("FLDID")
                        hasAmtFld = true
                    }

                    if (("master".equals(obj.getString("FLDTYPE"), true) || "choice".equals(
                            obj.getString("FLDTYPE"),
                            true
                        ))
                    ) {
                        addMasterSpinner(obj.getString("FLDNAME"), obj.getString("FLDID"))
                        hasAmtFld = false
                    }
                    else {
                        var inputType = InputType.TYPE_CLASS_TEXT;
                        // Only in this branch does a numeric amount field accept decimals, such as
                        // 250.75, through TYPE_CLASS_NUMBER combined with
                        // TYPE_NUMBER_FLAG_DECIMAL.
                        if("Numeric".equals(obj.getString("FLDTYPE"),true) && hasAmtFld){
                            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL;
                        }else if("Numeric".equals(obj.getString("FLDTYPE"),true)){
                            inputType = InputType.TYPE_CLASS_NUMBER;
                        }
                        addTextField(obj.getString("FLDNAME"), obj.getString("FLDID"), inputType, obj.getInt("MAXLEN"))
                    }
                }



                var layout = findViewById<View?>(R.id.detail_container) as LinearLayout

                if (hasAmtFld){
                    // The cast needs the tagged view to be an EditText. hasAmtFld being true means
                    // the last ISAF field went through addTextField, whose view carries this tag.
                    amountFieldView = layout.findViewWithTag<View?>(amountFieldTag) as EditText
                }
                //ISVBE decides which of the verify and pay buttons is shown
                if (json.getInt("ISVBE") == 1) {
                    findViewById<Button>(R.id.npverify_btn).visibility = View.VISIBLE
                    findViewById<Button>(R.id.nprecharge_btn).visibility = View.GONE
                    // With ISVBE 1 the amount field stays hidden until a successful verify shows
                    // it again in handleBillVerifyResponse.
                    if (hasAmtFld) amountFieldView.visibility = View.GONE
                } else if (json.getInt("ISVBE") == 2){
                    findViewById<Button>(R.id.npverify_btn).visibility = View.GONE
                    findViewById<Button>(R.id.nprecharge_btn).visibility = View.VISIBLE
                    if (hasAmtFld) amountFieldView.visibility = View.VISIBLE
                }else {
                    // Any other ISVBE shows the pay button and leaves the verify button and the
                    // amount field as they are.
                    findViewById<Button>(R.id.nprecharge_btn).visibility = View.VISIBLE
                }
            }else {
                // Removes any views added from an earlier response before the error is shown.
                var layout = findViewById<LinearLayout>(R.id.detail_container)
                if (layout.childCount > 0) {
                    layout.removeAllViews()
                }
                showAlertDialog(this, json.getString("STMSG"), R.drawable.nperror)
                findViewById<Button>(R.id.npverify_btn).visibility = View.GONE
                findViewById<Button>(R.id.nprecharge_btn).visibility = View.GONE
            }
        }catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    //Control Raw Creation
    private fun createLayoutParams(spacingInDp: Int): LinearLayout.LayoutParams? {

        // Width is always MATCH_PARENT. For 0 the height is WRAP_CONTENT; a nonzero argument is
        // used directly as the height in pixels, so 35 gives 35 px.
        var fldLayoutParams: LinearLayout.LayoutParams
        return if (spacingInDp != 0) {
            // the converted height is not used, the raw value is applied
            spacingInDp.toFloat().dpToPx(this)
            fldLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                spacingInDp
            )

            fldLayoutParams
        } else {
            fldLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            fldLayoutParams
        }
    }

    /**
     * Converts dp to px with the display density and truncates the result. For example, 35 dp at
     * density 1.5 is 52.5, stored as 52.
     */
    private fun Float.dpToPx(context: Context): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics).toInt()
    }

    /**
     * super.onBackPressed runs first. The category screen is then started with the pageName this
     * screen received as pagenm.
     */
    override fun onBackPressed() {
        super.onBackPressed();
        val intent = Intent(this@NPUtilityDetails, NPUtilityCategory::class.java)
        intent?.putExtra("pagenm",  pageName);
        startActivity(intent)
    }

    /**
     * On STCODE 0, STMSG must be an object; an array or plain string there throws and ends in the
     * Data Parsing Error alert. BILLRESP with AMTOPT opens the bill dialog. BILLRESP alone, or no
     * BILLRESP, fills the amount field with BAMT and lists the details. When nothing throws, the
     * pay button and the amount field are shown afterwards.
     */
    private fun handleBillVerifyResponse(json: JSONObject){
        try {
            val stcode = json.getInt("STCODE")
            if(stcode == 0){

                var stmsgObj = json.getJSONObject("STMSG")

                if(stmsgObj.has("BILLRESP")){
                    var billDetail = stmsgObj.getJSONObject("BILLRESP")

                    if(stmsgObj.has("AMTOPT")) {

                        JSONArray()
                        val amountOpt: Any

                        // AMTOPT may be a single object or an array; showBillDialog checks which
                        // type it receives.
                        if (stmsgObj.get("AMTOPT") is JSONObject) {
                            amountOpt = stmsgObj.getJSONObject("AMTOPT")
                        }else{
                            amountOpt = stmsgObj.getJSONArray("AMTOPT")
                        }
                        // REQID is passed on for saveOptionAmount. A reply without it throws and
                        // ends in the Data Parsing Error alert.
                        val reqId = stmsgObj.getString("REQID")
                        showBillDialog(billDetail,amountOpt,reqId,stmsgObj)
                    }
                    else{
                        var respMessage = StringBuilder()
                        // Each key of BILLRESP becomes one line, with hyphens turned into spaces.
                        // For example, key Customer-Name with value X gives Customer Name : X.
                        val keysArray: Iterator<String> = billDetail.keys()
                        while (keysArray.hasNext()) {
                            val key = keysArray.next()
                            val value: String = billDetail.getString(key)
                            respMessage.append(key.replace("-"," ")).append(" : ").append(value).append("\n")
                        }
                    // When no view carries amountFieldTag, the lookup returns null and the cast
                    // throws. The catch then shows Data Parsing Error instead of the details
                    // dialog.
                    var layout = findViewById<View?>(R.id.detail_container) as LinearLayout

                    (layout.findViewWithTag<View?>(amountFieldTag) as EditText).setText(billDetail.getString("BAMT"))
                        InfoDialog(this)
                            .setTitle(AppConfig.appName)
                            .setMessage(respMessage.toString())
                            .setCircleColor(R.color.dialogInfoBackgroundColor)
                            .setIcon(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                            .setYesText(getString(R.string.dialog_ok_button))
                            .setOnYesClickListener(object : Callback {
                                override fun onDone() {

                                }
                            })
                            .setYesColor(R.color.dialogInfoBackgroundColor)
                            .setYesTextColor(R.color.white)
                            .show()
                    }
                }
                else {
                    // Without BILLRESP, the lines come from the keys of STMSG itself.
                    var respMessage = StringBuilder()
                    val keysArray: Iterator<String> = stmsgObj.keys()
                    while (keysArray.hasNext()) {
                        val key = keysArray.next()
                        val value: String = stmsgObj.getString(key)
                        respMessage.append(key.replace("-", " "))
                            .append(" : ").append(value).append("\n")
                    }
                    // Here BAMT is read from the top level of the response, beside STCODE, not
                    // from STMSG. If it is missing, getString throws before the dialog shows.
                    var layout = findViewById<View?>(R.id.detail_container) as LinearLayout

                    (layout.findViewWithTag<View?>(amountFieldTag) as EditText).setText(json.getString("BAMT"))

                    InfoDialog(this)
                        .setTitle(AppConfig.appName)
                        .setMessage(respMessage.toString())
                        .setCircleColor(R.color.dialogInfoBackgroundColor)
                        .setIcon(R.drawable.ic_dialog_info, R.color.white)
                        .setCancelable(true)
                        .setYesText(getString(R.string.dialog_ok_button))
                        .setYesColor(R.color.dialogInfoBackgroundColor)
                        .setYesTextColor(R.color.white)
                        .show()
                }
                // Runs after either dialog path. Payment becomes possible, and the amount field,
                // hidden under ISVBE 1, is shown again if it was bound.
                findViewById<Button>(R.id.nprecharge_btn).visibility = View.VISIBLE
                if (::amountFieldView.isInitialized) amountFieldView.visibility = View.VISIBLE
            }
            else{
                showAlertDialog(this, json.getString("STMSG"), R.drawable.nperror)
            }
        }catch (ex: Exception) {
            ex.printStackTrace()
            showAlertDialog(this, "Data Parsing Error", R.drawable.nperror)
        }
    }

    /**
     * The dialog's total, extra-amount and after-CCF views are stored in fields, so the text
     * watcher and onListLoaded can update them after this method returns.
     */
    fun showBillDialog(billDetail: JSONObject, amountOpt: Any, reqId: String, detail: JSONObject) {
        // billDialog and the three shared views are replaced on each call, so the watcher and
        // onListLoaded always act on the latest dialog.
        billDialog = Dialog(this, R.style.NPDialogSlideAnim)
        billDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        billDialog.setContentView(R.layout.np_billavnue_layout)
        billDialog.setCancelable(true)

        val billerNameTextView : TextView = billDialog.findViewById(R.id.billername)
        val customerNameTextView : TextView = billDialog.findViewById(R.id.customername)
        val billDateTextView : TextView = billDialog.findViewById(R.id.billdate)
        val billPeriodTextView : TextView = billDialog.findViewById(R.id.billperiod)
        val billNumberTextView : TextView = billDialog.findViewById(R.id.billnumber)
        val dueDateTextView : TextView = billDialog.findViewById(R.id.duedate)
        val billamountTextView : EditText = billDialog.findViewById(R.id.tvtotalamount)
        val slectBoxRecyclerView : RecyclerView = billDialog.findViewById(R.id.rvchekbox)
        val afterCcfTextView : TextView = billDialog.findViewById(R.id.tvamountafterccf)
        val amountCcfEditText : EditText = billDialog.findViewById(R.id.etamountccf)
        val payBtn : Button = billDialog.findViewById(R.id.button4)
        totalAmountView = billamountTextView
        amountInputView = amountCcfEditText
        afterCcfView = afterCcfTextView
        try {
            // Each of these keys must be present. A missing one throws JSONException, which the
            // catch at the end handles.
            billerNameTextView.text = billDetail.getString("Biller-Name")
            customerNameTextView.text = (billDetail.getString("Customer-Name"))
            billDateTextView.text = (billDetail.getString("Bill-Date"))
            billPeriodTextView.text = (billDetail.getString("Bill-Period"))
            billNumberTextView.text = (billDetail.getString("Bill-Number"))
            dueDateTextView.text = (billDetail.getString("DueDate"))
            billamountTextView.setText((billDetail.getString("BAMT")))
            billAmount = billDetail.getString("BAMT")
            amountOptions = ArrayList()
            // The only call in this class passes a detail that has AMTOPT, so this check passes
            // there. The amountOpt argument only decides which branch reads AMTOPT again from
            // detail.
            if(detail.has("AMTOPT")) {
                if (amountOpt is JSONObject) {
                    JSONObject()
                    // One option: AMTNM becomes the key and AMTVAL the value of a KeyValue for
                    // BillCheckAdapter.
                    val amtOpt = detail.getJSONObject("AMTOPT")
                    val amountoption = KeyValue()
                    amountoption.key = amtOpt.getString("AMTNM")
                    amountoption.value = amtOpt.getString("AMTVAL")
                    amountOptions!!.add(amountoption)

                    // This activity is passed to BillCheckAdapter; as a ListCallback it can
                    // receive selections in onListLoaded.
                    var adapter = BillCheckAdapter(this, amountOptions!!, R.layout.npbillavenue_row)
                    slectBoxRecyclerView.setLayoutManager(LinearLayoutManager(this))

                    slectBoxRecyclerView.setItemAnimator(DefaultItemAnimator())
                    slectBoxRecyclerView.setAdapter(adapter)


                } else if (amountOpt is JSONArray) {
                    JSONArray()
                    val amtOpt = detail.getJSONArray("AMTOPT")
                    // An empty array sets no adapter, so the option list area stays empty.
                    if (amtOpt.length() > 0) {
                        for (i in 0 until amtOpt.length()) {
                            val data = amtOpt.getJSONObject(i)
                            var amountoption = KeyValue()
                            amountoption.key = data.getString("AMTNM")
                            amountoption.value = data.getString("AMTVAL")
                            amountOptions!!.add(amountoption)
                        }

                        var billCheckAdapter = BillCheckAdapter(this, amountOptions!!, R.layout.npbillavenue_row)
                        slectBoxRecyclerView.setLayoutManager(LinearLayoutManager(this))

                        slectBoxRecyclerView.setItemAnimator(DefaultItemAnimator())
                        slectBoxRecyclerView.setAdapter(billCheckAdapter)
                    }
                }
            }

            // Recomputes the after-CCF amount on each change as the typed extra plus the current
            // total. Example: a total of 450.5 with 20 typed gives 470.5; clearing the field gives
            // back 450.5.
            amountCcfEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // Do nothing
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    var amount = 0.00
                    var totalAmount = 0.00
                    // Empty input counts as 0, so only the total is shown.
                    if(amountInputView.text.toString().length!=0) {
                        amount = amountInputView.text.toString().toDouble()
                        totalAmount = totalAmountView.text.toString().toDouble()

                    }
                    else{
                        totalAmount = totalAmountView.text.toString().toDouble()

                    }
                    var sum = amount + totalAmount
                    afterCcfView.text = sum.toString()

                }

                override fun afterTextChanged(s: Editable) {
                }
            })
            // Before any edit, the after-CCF text equals the total, for example 450.5.
            val totalAmount = totalAmountView.text.toString().toDouble()
            afterCcfTextView.text = (totalAmount).toString()
            // buildConfirmMessage runs first. It also copies the dialog total into the form's
            // amount field, so the payment data collected afterwards carries that total.
            payBtn.setOnClickListener {
                buildConfirmMessage()
                InfoDialog(this)
                    .setTitle(AppConfig.appName)
                    .setMessage(confirmMessage)
                    .setCircleColor(R.color.dialogInfoBackgroundColor)
                    .setIcon(R.drawable.ic_dialog_info, R.color.white)
                    .setCancelable(true)
                    .setYesText(getString(R.string.dialog_yes_button))
                    .setYesColor(R.color.dialogInfoBackgroundColor)
                    .setYesTextColor(R.color.white)
                    .setNoText(getString(R.string.dialog_no_button))
                    .setNoColor(R.color.dialogInfoBackgroundColor)
                    .setNoTextColor(R.color.white)
                    .setOnYesClickListener(object : Callback {
                        override fun onDone() {
                            // Example: selections 100 and 50 are joined as 100,50 and sent as
                            // AMTLST with this dialog's REQID.
                            if(selectedOptions.size>0){
                                val stringBuilder = StringBuilder()

                                for (i in 0 until selectedOptions.size) {
                                    stringBuilder.append(selectedOptions[i])
                                    if (i != selectedOptions.size - 1) {
                                        stringBuilder.append(",")
                                    }
                                }
                                // When amount options are selected, the payment request is sent
                                // only after the save-option call returns STCODE 0 (see
                                // handleSaveOptionResult). That request rebuilds fieldData from
                                // the form first.
                                saveOptionAmount(stringBuilder.toString(), reqId)
                            }
                            else {
                                // With no options selected, the payment goes out at once, built
                                // the same way as from the pay button in onCreate.
                                try {
                                    if(!collectFieldsForPayment()){
                                        return
                                    }
                                    if (fieldData!!.isEmpty()) {
                                        showAlertDialog(this@NPUtilityDetails, resources.getString(R.string.allfild), R.drawable.nperror)
                                        return
                                    }


                                    var data = StringBuilder();
                                    data.append("<REQTYPE>")
                                        .append("NPWAUBP")
                                        .append("</REQTYPE>")
                                        .append("<SID>")
                                        .append(requestId)
                                        .append("</SID>")
                                        .append("<DATA>")
                                        .append(fieldData!!.trim())
                                        .append("</DATA>")
                                        .append("<LAT>")
                                        .append(AppConfig.latitude)
                                        .append("</LAT>")
                                        .append("<LONG>")
                                        .append(AppConfig.longitude)
                                        .append("</LONG>")
                                        .append("<GA>")
                                        .append(AppConfig.accuracy)
                                        .append("</GA>")



                                    sendSoapRequest(data.toString(), "NPWA_UBBillPayment", "AppService.asmx",this@NPUtilityDetails, object : JsonHandler {
                                        override fun handle(json: JSONObject) {
                                            JsonHandler.HandlerDefaults.handle(this, json)
                                            handlePaymentResult(json)
                                        }
                                    })
                                } catch(ex : Exception){
                                    ex.printStackTrace()
                                }

                            }

                        }
                    })
                    .setOnNoClickListener(object: Callback {
                        override fun onDone() {

                        }
                    })
                    .show()
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
            showAlertDialog(this, "Data Parsing Error", R.drawable.nperror)
            return
        }
        // The dialog is shown only when filling it did not throw a JSONException.
        billDialog.show()
    }

    /**
     * Writes the dialog total into the amount field, then builds one Name:value line per field
     * under a fixed heading. Spinners contribute their value, not their label. confirmMessage is
     * reassigned on each pass without the trailing newline, so with an empty fieldList it keeps
     * its earlier text.
     */
    private fun buildConfirmMessage() {
        var data = StringBuilder();
        try {
            var layout = findViewById<View?>(R.id.detail_container) as LinearLayout

            // If amountFieldTag matches no view, setText on the null result throws. The catch
            // shows the alert, and confirmMessage keeps its earlier text.
            var edtField = layout.findViewWithTag<EditText>(amountFieldTag)
            edtField.setText(totalAmountView.text.toString())

            data.append("Please conform bill payment details").append("\n");

            for (i in 0 until fieldList!!.size) {
                val fld: Rule = fieldList!!.get(i)

                if (("master".equals(fld.fieldType, true) || "choice".equals(
                        fld.fieldType,
                        true
                    ))
                ) {
                    var edtField = layout.findViewWithTag<Spinner>("spinner" + fld.fieldId)
                    var value = (edtField.selectedItem as MasterItem).value
                    data.append(fld.name).append(":").append(value)
                }else{
                    var edtField = layout.findViewWithTag<EditText>("FIELD"+ fld.fieldId)
                    data.append(fld.name).append(":").append(edtField.text.toString())
                }

                data.append("\n")
                confirmMessage = data.substring(0, data.length -1)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            showAlertDialog(this, "Error Occured - Get Field Data", R.drawable.nperror)
        }
    }




    /**
     * STCODE 0 shows STMSG as a success and then resets the form through
     * collectFieldsAfterPayment. Any other code shows STMSG as an error and leaves the form as it
     * is.
     */
    private fun handlePaymentResult(json: JSONObject){
        try {
            val stcode = json.getInt("STCODE");
            if (stcode == 0) {
                showAlertDialog(this, json.getString("STMSG"), R.drawable.npsuccess)
                collectFieldsAfterPayment()
            } else {
                showAlertDialog(this, json.getString("STMSG"), R.drawable.nperror)
            }
        }catch (ex: Exception){
            ex.printStackTrace()
            showAlertDialog(this, "Data Parsing Error", R.drawable.nperror)
        }

    }

    /**
     * Called through ListCallback with the selected option strings, each parsed as a number. The
     * total restarts from billAmount, and each selection then overwrites it, so the last one wins.
     * For example, a bill of 500 with selections 450 and 480 gives a total of 480.0. The after-CCF
     * view becomes the total plus any typed extra, and selectedOptions takes the new list.
     */
    override fun onListLoaded(selectedStrings: ArrayList<String>) {
        var amount = 0.00
        amount= billAmount!!.toDouble()
        totalAmountView.setText(amount.toString())
        // With no selections, the total stays at billAmount, plus any typed extra in the after-CCF
        // view.
        if(selectedStrings.size>0){
            for(i in 0 until selectedStrings.size){
                amount = selectedStrings[i].toDouble()
                totalAmountView.setText(amount.toString())


                    if(amountInputView.text.toString().length>0){
                        var amt = amountInputView.text.toString().toDouble()
                        var totalamt = totalAmountView.text.toString().toDouble()
                        var sum = amt + totalamt
                        afterCcfView.text = sum.toString()
                    }else if(amountInputView.text.toString().length==0){
                        var amt = 0
                        var totalamt = totalAmountView.text.toString().toDouble()
                        var sum = amt + totalamt
                        afterCcfView.text = sum.toString()
                    }


            }
        }
        else if(amountInputView.text.toString().length==0){
            var amt = 0.00
            var totalamt = totalAmountView.text.toString().toDouble()
            var sum = amt + totalamt
            afterCcfView.text = sum.toString()
        }
        else{
            var amt = amountInputView.text.toString().toDouble()
            var totalamt = totalAmountView.text.toString().toDouble()
            var sum = amt + totalamt
            afterCcfView.text = sum.toString()
        }
        // No copy is made: selectedOptions and the caller's list are the same object.
        selectedOptions = selectedStrings

    }

    /**
     * Sends the comma-joined selections with the REQID from the verify response.
     * handleSaveOptionResult continues to payment only on STCODE 0.
     */
    private fun saveOptionAmount(amountList: String, reqId: String) {
        try {
            // Example: reqId R1 and list 100,50 give <REQID>R1</REQID><AMTLST>100,50</AMTLST>.
            val data = "<REQTYPE>NPWAUBSOA</REQTYPE><REQID>$reqId</REQID><AMTLST>$amountList</AMTLST>"
            sendSoapRequest(data, "NPWA_UBSaveOptionAmount", "AppService.asmx",this@NPUtilityDetails, object :
                JsonHandler {
                override fun handle(json: JSONObject) {
                    JsonHandler.HandlerDefaults.handle(this, json)
                    handleSaveOptionResult(json)
                }
            })
        } catch(ex : Exception){
            ex.printStackTrace()
        }

    }

    /**
     * On STCODE 0, checks and collects the form, then sends the same payment request as the other
     * pay paths. If collectFieldsForPayment returns false, the field is marked and no payment is
     * sent. Any other code shows STMSG and sends nothing.
     */
    private fun handleSaveOptionResult(json: JSONObject){
        try {
            val stcode = json.getInt("STCODE")

            if(stcode == 0){

               // fieldData is rebuilt here from the form, as for a payment without amount options.
               if(!collectFieldsForPayment()){
                   return
               }
               var data = StringBuilder();
                data.append("<REQTYPE>")
                    .append("NPWAUBP")
                    .append("</REQTYPE>")
                    .append("<SID>")
                    .append(requestId)
                    .append("</SID>")
                    .append("<DATA>")
                    .append(fieldData!!.trim())
                    .append("</DATA>")
                    .append("<LAT>")
                    .append(AppConfig.latitude)
                    .append("</LAT>")
                    .append("<LONG>")
                    .append(AppConfig.longitude)
                    .append("</LONG>")
                    .append("<GA>")
                    .append(AppConfig.accuracy)
                    .append("</GA>")


                sendSoapRequest(data.toString(), "NPWA_UBBillPayment", "AppService.asmx",this@NPUtilityDetails, object : JsonHandler {
                    override fun handle(json: JSONObject) {
                        JsonHandler.HandlerDefaults.handle(this, json)
                        handlePaymentResult(json)
                    }
                })
            }else {
                showAlertDialog(this, json.getString("STMSG"), R.drawable.nperror)
            }
        }catch (ex: Exception) {
            ex.printStackTrace()
            showAlertDialog(this, "Data Parsing Error", R.drawable.nperror)
        }
    }


}
