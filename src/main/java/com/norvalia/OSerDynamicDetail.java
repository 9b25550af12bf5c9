/*
 * Builds a bill-payment form at run time from a server-supplied field list, then verifies the bill
 * and submits the payment as SOAP requests. onCreate reads the service id and prefix from the
 * intent, wires the header icons and buttons, loads the service logo and ends by calling
 * loadFieldList. For each field, loadFieldList adds an EditText tagged "FIELD"+id or a Spinner
 * tagged "spinner"+id, and addMasterSpinner fills each spinner's options with a separate request.
 * The validation methods walk fieldList in order, find each view by tag and join the values into
 * requestData, which the verify (UBVB) and pay (UBBP) requests send with the latest location
 * strings.
 */
package com.norvalia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mivetec.easylocation.EasyLocationAppCompatActivity;
import com.google.android.gms.location.LocationRequest;

import androidx.appcompat.app.AlertDialog;

import app.resources.AnimRes;
import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.resources3.ResourceIds;
import app.resources.IntegerIds;
import app.resources.LayoutRes;
import app.resources.StringIds;
import app.callback2.BalanceCallback;
import app.resources.AppConfig;
import app.resources.data.FieldInfo;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.loader.BalanceTask;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.text.InputType.TYPE_CLASS_NUMBER;
import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD;

/**
 * Extends a location-aware activity base whose callbacks, overridden below, deliver the
 * coordinates that both request buttons need before they send anything.
 */
public class OSerDynamicDetail extends EasyLocationAppCompatActivity  {
    /**
     * Parent of every generated label, input, spinner and error line. All later lookups use
     * findViewWithTag on this view, so the tags built from field ids must be unique within it.
     */
    public LinearLayout detail_container;
    /**
     * Field descriptions in the order the server returned them. This is null until the field list
     * request succeeds, and every method that walks it throws a NullPointerException before then.
     */
    public ArrayList<FieldInfo> fieldList;
    public ArrayList<Option> masterOptions;
    /**
     * Each addMasterSpinner call replaces this with a fresh list, and each spinner's adapter keeps
     * its own reference. This field therefore refers only to the list of the most recent spinner.
     */
    public OptionList optionList;
    /**
     * Instance used for the storage directory, logo download and PIN check; the static helpers
     * (dialogs, network check, SOAP wrapper) are called on the class itself.
     */
    public BasePage basePage = new BasePage();

    /**
     * Taken from the "serid" extra. It is sent as SID in the list, verify and pay requests, and it
     * names the logo file <serviceId>.jpg.
     */
    public String serviceId;
    /**
     * Taken from the "pre" extra. It is shown as the header title and handed back as the "TAG"
     * extra when the user presses back.
     */
    public String prefix;
    public TextView homeTitle;
    public TextView homeBalance;
    public ImageView notificationIcon;
    public ImageView refreshIcon;
    public ImageView plusIcon;
    /**
     * Built only after a successful field list load. It is reused to request updates again when
     * the provider is disabled or permission is denied.
     */
    public com.akhgupta.easylocation.EasyLocationRequest locationTracker;

    public Button submitButton;
    public Button infoButton;
    /**
     * Field values as "id|value" pairs joined by "$". Each of the three collect methods writes it
     * from scratch, and both request buttons send it, HTML-encoded, inside the DATA element.
     */
    public String requestData;
    public String balanceMessage;
    /**
     * Holds the builder of the most recent confirmation dialog; each submit press creates a new
     * one.
     */
    public AlertDialog.Builder dialogBuilder;
    public ImageView operatorImage;
    /**
     * Root folder under which the service logo is looked up, at <dir>/<AppConfig
     * folder>/<serviceId>.jpg.
     */
    public File imageDirectory;
    public String customerFieldTag;
    /**
     * Tag ("FIELD"+id) of the field whose ISAF is 1. If several fields have ISAF 1, the last one
     * wins. The verify response writes the bill amount into this field.
     */
    public String amountFieldTag;

    /**
     * The three location strings stay empty until the first fix arrives. Both buttons refuse to
     * send only while all three are still empty.
     */
    public String longitude = "";
    public String latitude = "";
    public String accuracy = "";


    /**
     * Scales by the display density and truncates toward zero. For example, 35 dp at density 2.0
     * gives 70 px, and at density 1.5 gives 52 px (52.5 cut down).
     */
    public static int dpToPx(float dp, Context context) {
        float pixelValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics());
        return (int) pixelValue;
    }


    /**
     * One spinner entry: the label is what the row shows, and the value is what goes into
     * requestData and the confirmation summary. The placeholder entry has the label "--- Select
     * ---" and an empty value.
     */
    public class Option {
        public String label;
        public String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String val) {
            this.value = val;
        }
    }

    /**
     * Thin wrapper over an ArrayList. insert shifts later items, so the loaders put the
     * placeholder at 0 and the server items at 1, 2, ... to keep the server's order behind it.
     */
    public class OptionList {

        public ArrayList<Option> items;

        public OptionList() {
            items = new ArrayList<Option>();
        }

        /**
         * The index must be between 0 and the current size inclusive; otherwise ArrayList throws
         * IndexOutOfBoundsException.
         */
        public void insert(int index, Option option) {
            items.add(index, option);
        }

        public Option get(int index) {
            return items.get(index);
        }

        /**
         * Returns the backing list itself. The adapter built in addMasterSpinner holds this same
         * list, so later inserts show up in what the rows render.
         */
        public ArrayList<Option> getAll() {
            return items;
        }
    }

    /**
     * The superclass receives only the layout id, so its own item store starts empty. Rows,
     * however, are rendered by position from the options list passed here, and the spinner code
     * elsewhere reads selected values from that same list.
     */
    public class OptionAdapter extends ArrayAdapter<Option> {
        public int itemLayout = 0;
        public ArrayList<Option> options;

        /**
         * ctx is used for inflation, layout must contain a TextView with id desc, and options is
         * kept by reference, not copied.
         */
        public OptionAdapter(Context ctx, int layout, ArrayList<Option> options) {
            super(ctx, layout);
            this.options = options;
            this.itemLayout = layout;
        }

        /**
         * Inflates a new row on every call without reusing convertView, then puts the option's
         * label into the desc TextView. The ViewHolder is filled but never attached to the view.
         */
        public View createItemView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(this.itemLayout, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.description = (TextView) view.findViewById(ResourceIds.desc);

            Option option = options.get(position);
            viewHolder.description.setText(option.getLabel());

            return view;
        }

        /**
         * The dropdown rows and the closed spinner share one row layout and the same label text.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        /**
         * Holds the label view of one row.
         */
        public class ViewHolder {
            public TextView description;
        }
    }

    /**
     * Sets up the screen and listeners, then starts the field list load last, so the buttons are
     * wired before the server reply can make them visible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.oser_detail_layout);

        // Only serid and pre are kept. serviceId and prefix are null when those extras are absent,
        // and the two other extras are read and discarded.
        if(getIntent()!=null)
        {
            serviceId = getIntent().getStringExtra("serid");
            getIntent().getStringExtra("serName");
            prefix = getIntent().getStringExtra("pre");
            getIntent().getStringExtra("oprid");

        }

        // Every view below must exist in oser_detail_layout; a missing id makes the following
        // setOnClickListener or setText throw a NullPointerException.
        ImageView imgBack = (ImageView) findViewById(ResourceIds.back);
        notificationIcon = (ImageView) findViewById(ResourceIds.notification);
        plusIcon = (ImageView) findViewById(ResourceIds.imgplus);
        refreshIcon = (ImageView) findViewById(ResourceIds.imgrefresh);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent is an implicit one whose action is the package name plus the screen
                // name, so the manifest must declare a matching intent filter.
                Intent it = new Intent(getPackageName() + ".NotificationList");
                startActivity(it);
                overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left);


            }
        });

        plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(getPackageName() + ".TopupRequest");
                startActivity(it);
                overridePendingTransition(AnimRes.pull_in_right, AnimRes.pull_in_right);

            }
        });

        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the balance on demand; see fetchBalance for what the user sees.
                fetchBalance();
            }
        });

        TextView title = (TextView) findViewById(ResourceIds.title);
        homeBalance = (TextView) findViewById(ResourceIds.homebal);
        homeTitle = (TextView) findViewById(ResourceIds.hometitle);
        // The header shows the prefix passed in and the balance cached in the session store at
        // creation time.
        homeTitle.setText(prefix);
        homeBalance.setText(SessionStore.getBalance());

        RecyclerView recyclerLastTransaction = (RecyclerView) findViewById(ResourceIds.lasttrn);

        AppDatabaseHelper adb = new AppDatabaseHelper(this);
        detail_container=(LinearLayout)findViewById(ResourceIds.detail_container);
        submitButton=(Button)findViewById(ResourceIds.btnSubmit);
        infoButton=(Button)findViewById(ResourceIds.btninfo);

        operatorImage=(ImageView)findViewById(ResourceIds.opr_image);
        imageDirectory = basePage.getStorageDirectory();
        // Looks for a previously stored logo for this service before falling back to the bundled
        // placeholder image.
        File file = new File(imageDirectory.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/"
                + serviceId + ".jpg");
        // A stored logo is loaded by Picasso, resized to 80x80 and center-cropped, with the
        // placeholder image shown while loading and on error.
        if(file.exists()) {
            RequestCreator imageloaderRequest = Picasso.get().load(
                    file);
            imageloaderRequest.resize(80, 80);
            imageloaderRequest.centerCrop();
            imageloaderRequest.placeholder(DrawableIds.imagenotavailable);
            imageloaderRequest.error(DrawableIds.imagenotavailable);
            imageloaderRequest.into(operatorImage);
        }
        else
        {
            // Without a stored file, the placeholder drawable itself is shown at the same size,
            // and basePage is asked to fetch the logo for this service id.
            RequestCreator imageloaderRequest = null;
            try {
                imageloaderRequest = Picasso.get().load(
                        DrawableIds.imagenotavailable);
                imageloaderRequest.resize(80, 80);
                imageloaderRequest.centerCrop();
                imageloaderRequest.placeholder(DrawableIds.imagenotavailable);
                imageloaderRequest.error(DrawableIds.imagenotavailable);
                imageloaderRequest.into(operatorImage);
                basePage.downloadServiceLogo(OSerDynamicDetail.this,serviceId,"0","960");
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        // Verify-bill flow. It checks, in order: the field values, the location, non-empty
        // requestData, the network and, if required, the SMS PIN. Only then does it show progress
        // and post UB_VerifyBill.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds requestData with the amount field forced to "1" and shows its own
                    // error dialog when it returns false.
                    if(!validateFieldsForBill()) {
                        return;
                    }

                    // Fails only when no location fix has arrived yet. Any fix fills all three
                    // strings at once in onLocationReceived.
                    if(longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()){
                        BasePage.showErrorDialog(OSerDynamicDetail.this,"Location detail not found", DrawableIds.error);
                        return;
                    }

                    if(requestData.isEmpty()){
                        BasePage.showErrorDialog(OSerDynamicDetail.this,"Fill all require field", DrawableIds.error);
                        return;
                    }

                    if(!BasePage.isNetworkConnected(OSerDynamicDetail.this)) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this,getResources().getString(StringIds.checkinternet), DrawableIds.error);
                        return;
                    }

                    // The FIELDPIN input exists only when loadFieldList added it under the same
                    // session flag, so both checks must read the same setting.
                    if (SessionStore.isSmsPinRequired()) {
                        String pinEntered = ((EditText) detail_container.findViewWithTag("FIELDPIN")).getText().toString();
                        boolean isValidPin = basePage.validatePin(OSerDynamicDetail.this,pinEntered);
                        if (!isValidPin) {
                            BasePage.showErrorDialog(OSerDynamicDetail.this,BasePage.pinErrorMessage, DrawableIds.error);
                            return;
                        }
                    }
                    // Shown here, after every early return, so a rejected press never leaves a
                    // progress dialog open.
                    BasePage.showProgressDialog(OSerDynamicDetail.this);

                    // REQTYPE UBVB carries the session credentials, service id and encoded field
                    // data. htmlEncode escapes characters such as & and < in the values, so they
                    // cannot break the XML. LO, LA and GA carry the longitude, latitude and
                    // accuracy strings.
                    String reqBody = "<MRREQ><REQTYPE>UBVB</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim()
                            + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + serviceId
                            + "</SID><DATA>"+ TextUtils.htmlEncode(requestData) + "</DATA><LO>"+ longitude + "</LO><LA>"+ latitude + "</LA><GA>"+ accuracy + "</GA></MRREQ>";

                    // Wraps the body in a SOAP envelope for the UB_VerifyBill action and posts it
                    // to service.asmx under the configured base URL, with high priority.
                    String envolpe = BasePage.buildSoapRequest(reqBody, "UB_VerifyBill");
                    com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
                    soapRequest.setContentType("application/soap+xml");
                    soapRequest.addByteBody(envolpe.getBytes());
                    soapRequest.setTag("UB_VerifyBill");
                    soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                    soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                        @Override
                        public void onResponse(String str) {

                            JSONObject obj_MRRESP = null;

                            try {
                                // Keeps the text from the first "{" to the last "}" so any SOAP
                                // envelope around the JSON is dropped; a response with no braces
                                // makes substring throw a StringIndexOutOfBoundsException, which
                                // this catch also handles.
                                obj_MRRESP = new JSONObject(str.substring(str.indexOf("{"),
                                        str.lastIndexOf("}") + 1));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (obj_MRRESP != null) {

                                try {
                                    // The reply must hold MRRESP. STCODE 0 means success with
                                    // details in STMSG; any other code means STMSG holds the error
                                    // text. A missing key throws JSONException into the catch
                                    // below.
                                    obj_MRRESP = obj_MRRESP.getJSONObject("MRRESP");

                                    if (obj_MRRESP.getInt("STCODE") == 0) {
                                        JSONObject jobj = obj_MRRESP.getJSONObject("STMSG");
                                        String str_resp="";

                                        // A BILLRESP object lists each bill detail on its own line
                                        // with hyphens in the key turned into spaces. For example,
                                        // key "Due-Date" with value "5" becomes "Due Date : 5".
                                        // Its BAMT then fills the amount field, which is made
                                        // visible.
                                        if(jobj.has("BILLRESP")) {
                                            jobj = jobj.getJSONObject("BILLRESP");

                                            JSONArray jsonArray = new JSONArray();

                                            StringBuilder builder = new StringBuilder();
                                            Iterator<String> iter = jobj.keys();

                                            while (iter.hasNext()) {
                                                String key = iter.next();
                                                String value = jobj.getString(key);
                                                builder.append(key.replace("-"," ")).append(" : ").append(value).append("\n");
                                            }

                                            operatorImage.setVisibility(View.VISIBLE);
                                            // If no field had ISAF 1, amountFieldTag is null, the
                                            // lookup finds nothing and setText throws into the
                                            // catch, so the user sees the parsing error instead of
                                            // the bill.
                                            EditText amountField=(EditText)detail_container.findViewWithTag(amountFieldTag);
                                            amountField.setText(jobj.getString("BAMT"));
                                            amountField.setVisibility(View.VISIBLE);
                                            str_resp=builder.toString();
                                        }
                                        else
                                        {
                                            // Without BILLRESP, every key of STMSG is listed the
                                            // same way, and the bill amount is read from MRRESP
                                            // itself rather than from STMSG.
                                            StringBuilder builder = new StringBuilder();
                                            Iterator<String> iter = jobj.keys();

                                            while (iter.hasNext()) {
                                                String key = iter.next();
                                                String value = jobj.getString(key);
                                                builder.append(key.replace("-"," ")).append(" : ").append(value).append("\n");
                                            }

                                            EditText amountField=(EditText)detail_container.findViewWithTag(amountFieldTag);
                                            amountField.setText(obj_MRRESP.getString("BAMT"));
                                            str_resp=builder.toString();
                                        }

                                        // Shows the collected lines in a cancelable info dialog;
                                        // the OK button has an empty action, so pressing it only
                                        // closes the dialog.
                                        com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog infoDialog = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog(OSerDynamicDetail.this)
                                                .setTitle(StringIds.app_name)
                                                .setMessage(str_resp)
                                                .setColoredCircle(ColorRes.dialogInfoBackgroundColor)
                                                .setDialogIconAndColor(DrawableIds.ic_dialog_info, ColorRes.white)
                                                .setCancelable(true);
                                        infoDialog.setPositiveButtonText(getString(StringIds.dialog_ok_button));
                                        infoDialog.setPositiveButtonbackgroundColor(ColorRes.dialogInfoBackgroundColor);
                                        infoDialog.setPositiveButtonTextColor(ColorRes.white);
                                        infoDialog.setPositiveButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                                            @Override
                                            public void exec() {
                                            }
                                        });
                                        infoDialog.show();

                                    } else {
                                        // Non-zero status: the server's STMSG text is shown as the
                                        // error.
                                        BasePage.showErrorDialog(OSerDynamicDetail.this,obj_MRRESP.getString("STMSG"), DrawableIds.error);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.showErrorDialog(OSerDynamicDetail.this,"Data Parsing Error", DrawableIds.error);

                                }

                            } else {
                                BasePage.showErrorDialog(OSerDynamicDetail.this,"Data Parsing Error", DrawableIds.error);
                            }

                            // Reached after success, server error and parse error alike, so the
                            // progress dialog opened before the request is closed on each of these
                            // paths.
                            BasePage.dismissProgressDialog();

                        }

                        @Override
                        public void onError(com.androidnetworking.error.ANError errorResp) {

                        }

                    });
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });

        // Payment flow. It validates the fields, location and PIN, shows a confirmation listing
        // the mandatory values and posts UB_BillPayment only after CONFIRM. Unlike the verify
        // flow, the network check happens after confirmation.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Requires each mandatory spinner to be past its placeholder and each
                    // mandatory text field to be non-empty. Unlike the verify path, the amount
                    // field is sent as typed.
                    if(!validateFieldsForSubmit()) {
                        return;
                    }

                    if(longitude.isEmpty() && latitude.isEmpty() && accuracy.isEmpty()){
                        BasePage.showErrorDialog(OSerDynamicDetail.this,"Location detail not found", DrawableIds.error);
                        return;
                    }

                    if(requestData.isEmpty()){
                        BasePage.showErrorDialog(OSerDynamicDetail.this,"Fill all require field", DrawableIds.error);
                        return;
                    }

                    if (SessionStore.isSmsPinRequired()) {
                        String pinEntered = ((EditText) detail_container.findViewWithTag("FIELDPIN")).getText().toString();
                        boolean isValidPin = basePage.validatePin(OSerDynamicDetail.this,pinEntered);
                        if (!isValidPin) {
                            BasePage.showErrorDialog(OSerDynamicDetail.this,BasePage.pinErrorMessage, DrawableIds.error);
                            return;
                        }
                    }

                    // If buildFieldSummary throws a NullPointerException, the error is logged to
                    // Crashlytics and shown, but execution continues, so the confirmation still
                    // opens with an empty message.
                    String entrydata="";

                    try {
                        entrydata = buildFieldSummary();
                    } catch (NullPointerException e) {
                        e.printStackTrace();

                        com.crashlytics.android.Crashlytics.logException(e);
                        BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(StringIds.error_occured), DrawableIds.error);
                    }

                    // A new builder is created on every press, so each confirmation reflects the
                    // field values at that moment.
                    dialogBuilder= new AlertDialog.Builder(OSerDynamicDetail.this);

                    dialogBuilder.setTitle(StringIds.app_name);
                    dialogBuilder.setIcon(DrawableIds.icon);
                    dialogBuilder.setMessage(entrydata);

                    dialogBuilder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Closes the confirmation first, so a failed network check shows its
                            // error dialog on its own.
                            dialog.dismiss();

                            if (!BasePage.isNetworkConnected(OSerDynamicDetail.this)) {
                                BasePage.showErrorDialog(OSerDynamicDetail.this, getResources().getString(StringIds.checkinternet), DrawableIds.error);
                                return;

                            }

                            // A progress dialog covers the screen while the payment request is
                            // in flight; the reply or an error closes it.
                            BasePage.showProgressDialog(OSerDynamicDetail.this);

                            // Same layout as the verify body but with REQTYPE UBBP. requestData is
                            // trimmed at both ends before encoding, which the verify request does
                            // not do.
                            String reqBody = "<MRREQ><REQTYPE>UBBP</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim()
                                    + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + serviceId
                                    + "</SID><DATA>"+ TextUtils.htmlEncode(requestData.trim()) + "</DATA><LO>"+ longitude + "</LO><LA>"+ latitude + "</LA><GA>"+ accuracy + "</GA></MRREQ>";

                            // Uses the UB_BillPayment SOAP action on the same service.asmx
                            // endpoint.
                            String envolpe = BasePage.buildSoapRequest(reqBody, "UB_BillPayment");

                            com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
                            soapRequest.setContentType("application/soap+xml");
                            soapRequest.addByteBody(envolpe.getBytes());
                            soapRequest.setTag("UB_BillPayment");
                            soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH); soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                                @Override
                                public void onResponse(String str) {

                                    JSONObject obj_MRRESP = null;

                                    try {
                                        obj_MRRESP = new JSONObject(str.substring(str.indexOf("{"),
                                                str.lastIndexOf("}") + 1));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (obj_MRRESP != null) {
                                        try {
                                            obj_MRRESP = obj_MRRESP.getJSONObject("MRRESP");

                                            // On success the server message appears as a long
                                            // toast. The balance is then refreshed, and
                                            // collectFieldData clears the mandatory inputs for the
                                            // next payment.
                                            if (obj_MRRESP.getInt("STCODE") == 0) {
                                                Toast.makeText(OSerDynamicDetail.this, obj_MRRESP.getString("STMSG"), Toast.LENGTH_LONG).show();

                                                fetchBalance();
                                                collectFieldData();

                                            } else {
                                                BasePage.showErrorDialog(OSerDynamicDetail.this, obj_MRRESP.getString("STMSG"), DrawableIds.error);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            BasePage.showErrorDialog(OSerDynamicDetail.this, "Data Parsing Error", DrawableIds.error);

                                        }
                                    } else {
                                        BasePage.showErrorDialog(OSerDynamicDetail.this, "Data Parsing Error", DrawableIds.error);
                                    }

                                    // Closes the progress dialog after every parsed or unparsed
                                    // reply; onError below closes it when the request itself
                                    // fails.
                                    BasePage.dismissProgressDialog();

                                }

                                @Override
                                public void onError(com.androidnetworking.error.ANError errorResp) {
                                    BasePage.dismissProgressDialog();
                                }

                            });

                        }
                    });

                    dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

                    // Back presses and outside touches cannot close the confirmation, so the user
                    // must choose CONFIRM or CANCEL.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();

                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Starts the form load; the form stays empty until its reply arrives.
        loadFieldList();
    }

    /**
     * Posts UBGFL for this service and builds the form from the reply: one input or spinner per
     * field, an optional PIN field, the button visibility and the start of location tracking.
     * Views are appended to detail_container, never cleared.
     */
    public final void loadFieldList() {

        try {

            // With no network, it returns after the error dialog; nothing is built and location
            // tracking is not started.
            if(!BasePage.isNetworkConnected(OSerDynamicDetail.this)) {
                BasePage.showErrorDialog(OSerDynamicDetail.this,getResources().getString(StringIds.checkinternet), DrawableIds.error);
                return;
            }

            BasePage.showProgressDialog(OSerDynamicDetail.this);

            // Only credentials and the service id are sent; the field definitions come back in
            // STMSG.
            String reqBody = "<MRREQ><REQTYPE>UBGFL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim()
                    + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SID>" + serviceId + "</SID></MRREQ>";

            String envolpe = BasePage.buildSoapRequest(reqBody, "UB_GetFieldList");
            com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
            soapRequest.setContentType("application/soap+xml");
            soapRequest.addByteBody(envolpe.getBytes());
            soapRequest.setTag("UB_GetFieldList");
            soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH); soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                @Override
                public void onResponse(String str) {

                    JSONObject obj_MRRESP = null;

                    try {
                        obj_MRRESP = new JSONObject(str.substring(str.indexOf("{"),
                                str.lastIndexOf("}") + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (obj_MRRESP != null) {

                        try {
                            obj_MRRESP = obj_MRRESP.getJSONObject("MRRESP");

                            if (obj_MRRESP.getInt("STCODE") == 0) {
                                // A fresh list, so the validators see exactly the fields from this
                                // reply, in reply order.
                                fieldList = new ArrayList<>();
                                JSONObject jobj = null;

                                // STMSG is either an array of field objects or a single field
                                // object, and both branches build the same FieldInfo and view from
                                // it.
                                if (obj_MRRESP.get("STMSG") instanceof JSONArray) {
                                    JSONArray jArray = obj_MRRESP.getJSONArray("STMSG");

                                    for (int i = 0; i < jArray.length(); i++) {
                                        jobj = jArray.getJSONObject(i);
                                        FieldInfo info = new FieldInfo();
                                        info.setFieldId(jobj.getString("FLDID"));
                                        info.setFieldName(jobj.getString("FLDNAME"));
                                        info.setFieldType(jobj.getString("FLDTYPE"));
                                        info.setMaxLength(jobj.getInt("MAXLEN"));
                                        info.setIsPf(jobj.getInt("ISPF"));
                                        info.setIsAf(jobj.getInt("ISAF"));
                                        // ISMND 1 makes the field mandatory; any other number
                                        // leaves it optional.
                                        if(jobj.getInt("ISMND")==1) {
                                            info.setMandatory(true);
                                        }
                                        else
                                        {
                                            info.setMandatory(false);
                                        }

                                        fieldList.add(info);

                                        if(jobj.getString("FLDNAME").equals("Customer Name")) {
                                            customerFieldTag = "FIELD" + jobj.getString("FLDID");
                                        }

                                        boolean isAmountField=false;
                                        // ISAF 1 marks the amount field. Its tag is remembered for
                                        // the bill amount, and isAmountField becomes the last
                                        // argument to addEditTextField as 1 or 0.
                                        if(jobj.getInt("ISAF")==1) {
                                            amountFieldTag = "FIELD" + jobj.getString("FLDID");
                                            isAmountField=true;
                                        }


                                        // "master" or "choice", in any letter case, gets a spinner
                                        // filled from the server. "Numeric" gets a number
                                        // keyboard, and every other type gets plain text input,
                                        // with the length capped at MAXLEN.
                                        if (jobj.getString("FLDTYPE").equalsIgnoreCase("master") || jobj.getString("FLDTYPE").equalsIgnoreCase("choice")) {
                                            addMasterSpinner(jobj.getString("FLDNAME"),jobj.getString("FLDID"));
                                        } else {
                                            addEditTextField(jobj.getString("FLDNAME"), jobj.getString("FLDID"), jobj.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? TYPE_CLASS_NUMBER : TYPE_CLASS_TEXT, jobj.getInt("MAXLEN"),isAmountField ? 1 : 0);
                                        }
                                    }
                                } else {
                                    // Single-object branch: the same steps as the loop body for
                                    // one field, except that no customer-name tag is recorded.
                                    jobj = obj_MRRESP.getJSONObject("STMSG");
                                    FieldInfo info = new FieldInfo();
                                    info.setFieldId(jobj.getString("FLDID"));
                                    info.setFieldName(jobj.getString("FLDNAME"));
                                    info.setFieldType(jobj.getString("FLDTYPE"));
                                    info.setMaxLength(jobj.getInt("MAXLEN"));
                                    info.setIsPf(jobj.getInt("ISPF"));
                                    info.setIsAf(jobj.getInt("ISAF"));

                                    if(jobj.getInt("ISMND")==1) {
                                        info.setMandatory(true);
                                    }
                                    else
                                    {
                                        info.setMandatory(false);
                                    }

                                    fieldList.add(info);

                                    boolean isAmountField=false;
                                    if(jobj.getInt("ISAF")==1) {
                                        amountFieldTag = "FIELD" + jobj.getString("FLDID");
                                        isAmountField=true;
                                    }
                                    if (jobj.getString("FLDTYPE").equalsIgnoreCase("master") || jobj.getString("FLDTYPE").equalsIgnoreCase("choice")) {
                                        addMasterSpinner(jobj.getString("FLDNAME"),jobj.getString("FLDID"));
                                    } else {
                                        addEditTextField(jobj.getString("FLDNAME"), jobj.getString("FLDID"), jobj.getString("FLDTYPE").equalsIgnoreCase("Numeric") ? TYPE_CLASS_NUMBER : TYPE_CLASS_TEXT, jobj.getInt("MAXLEN"),isAmountField ? 1 : 0);
                                    }
                                }

                                // The PIN input is added after all server fields and is not in
                                // fieldList, so it never enters requestData. Its input type is
                                // numeric password, and its length comes from an integer resource.
                                if(SessionStore.isSmsPinRequired()) {
                                    addEditTextField("SMS Pin", "FIELDPIN", TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD , getResources().getInteger(IntegerIds.smspin_length),0);
                                }

                                // ISVBE 1 shows the verify-bill button; any other value hides it.
                                // The pay button is shown whenever the field list loads.
                                if(obj_MRRESP.getInt("ISVBE")==1) {
                                    infoButton.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    infoButton.setVisibility(View.GONE);
                                }

                                submitButton.setVisibility(View.VISIBLE);

                                // Asks for high-accuracy fixes every 5 seconds and falls back to
                                // the last known location after 3 seconds. The dialog texts are
                                // used when permission or location services are missing.
                                LocationRequest locationRequest = new LocationRequest();
                                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                                locationRequest.setInterval(5000L);
                                locationRequest.setFastestInterval(5000L);
                                com.akhgupta.easylocation.EasyLocationRequestBuilder builder = new com.akhgupta.easylocation.EasyLocationRequestBuilder();
                                builder.setLocationRequest(locationRequest);
                                builder.setFallBackToLastLocationTime(3000L);
                                builder.setLocationPermissionDialogTitle(getString(StringIds.location_permission_dialog_title));
                                builder.setLocationPermissionDialogMessage("For The Transaction This permission Needed");
                                builder.setLocationPermissionDialogNegativeButtonText("Cancel");
                                builder.setLocationPermissionDialogPositiveButtonText("Go");
                                builder.setLocationSettingsDialogTitle(getString(StringIds.location_services_off));
                                builder.setLocationSettingsDialogMessage(getString(StringIds.open_location_settings));
                                locationTracker = builder.build();


                                // Tracking starts only here, after a successful load. Until a fix
                                // arrives, both buttons stop at the "Location detail not found"
                                // check.
                                requestLocationUpdates(locationTracker);


                            } else {
                                // On a non-zero status, the server message is shown and both
                                // buttons are hidden, so no request can be sent from an unbuilt
                                // form.
                                BasePage.showErrorDialog(OSerDynamicDetail.this,obj_MRRESP.getString("STMSG"), DrawableIds.error);
                                submitButton.setVisibility(View.GONE);
                                infoButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    // Outside the null check, so the progress dialog also closes when the reply
                    // could not be parsed at all.
                    BasePage.dismissProgressDialog();

                }

                @Override
                public void onError(com.androidnetworking.error.ANError errorResp) {

                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Adds a label and a 35 dp spinner for a master or choice field, then posts UBGML with the
     * field id to fetch its options. The views are added at once, so form order follows call
     * order, while the options arrive later.
     */
    public final void addMasterSpinner(String field,String fieldID) {
        try {
                // The final local keeps this spinner's list for the response callback even after
                // the next master field replaces optionList.
                optionList = new OptionList();
                final OptionList fieldOptions = optionList;
        TextView tv = new TextView(this);
        tv.setText(field);

        // 0 gives full width and wrapped height.
        LinearLayout.LayoutParams layoutParams = createLayoutParams(0);

        tv.setLayoutParams(layoutParams);
        detail_container.addView(tv, layoutParams);

        Spinner spinner = new Spinner(this);
        spinner.setTag("spinner"+ fieldID);

        final OptionAdapter adapter = new OptionAdapter(this, LayoutRes.listview_raw, this.optionList.getAll());
        spinner.setAdapter(adapter);

        // On API 21 and later, getDrawable takes a theme, here null; older versions use the
        // one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spinner.setBackground(getResources().getDrawable(DrawableIds.white_background_border, null));
        } else {
            spinner.setBackground(getResources().getDrawable(DrawableIds.white_background_border));
        }
        int dps = 35;
        int pxs = dpToPx(dps, this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pxs);
        spinner.setLayoutParams(layoutParams);

        detail_container.addView(spinner);

        try {

            // With no network, the spinner stays in place with no items and no options request is
            // sent.
            if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(this,getResources().getString(StringIds.checkinternet), DrawableIds.error);
                return;
            }


            // Only credentials and the field id (FID) are sent, not the service id.
            String reqBody = "<MRREQ><REQTYPE>UBGML</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim()
                    + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><FID>"
                    + fieldID + "</FID></MRREQ>";

            String envolpe = BasePage.buildSoapRequest(reqBody, "UB_GetMasterList");

            com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
            soapRequest.setContentType("application/soap+xml");
            soapRequest.addByteBody(envolpe.getBytes());
            soapRequest.setTag("UB_GetMasterList");
            soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH); soapRequest.build().getAsString(new com.androidnetworking.interfaces.StringRequestListener() {
                @Override
                public void onResponse(String str) {
                    JSONObject obj_MRRESP = null;

                    try {
                        obj_MRRESP = new JSONObject(str.substring(str.indexOf("{"),
                                str.lastIndexOf("}") + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (obj_MRRESP != null) {

                        try {
                            obj_MRRESP = obj_MRRESP.getJSONObject("MRRESP");

                            if (obj_MRRESP.getInt("STCODE") == 0) {

                                Object obj = obj_MRRESP.get("STMSG");
                                masterOptions = new ArrayList<Option>();
                                ArrayList<String> spinnerArray = new ArrayList<String>();
                                // The server may return a list of options or a single option
                                // object; other types leave the spinner empty.
                                if(obj instanceof  JSONArray)
                                {
                                    JSONArray jArray = obj_MRRESP.getJSONArray("STMSG");
                                    // Runs at least once, so an empty list fails on getJSONObject(0)
                                    int i = 0;
                                    // For two items A and B: i=0 inserts the placeholder at 0 and
                                    // A at 1, then i=1 inserts B at 2, giving [--- Select ---, A,
                                    // B].
                                    do {
                                        if(i==0) {
                                            Option opt = new Option();
                                            opt.setLabel("--- Select ---");
                                            opt.setValue("");
                                            fieldOptions.insert(0,opt);
                                        }

                                        Option opt = new Option();
                                        JSONObject jobj = jArray.getJSONObject(i);
                                        opt.setLabel(jobj.getString("DF"));
                                        opt.setValue(jobj.getString("VF"));
                                        fieldOptions.insert(i+1,opt);
                                        i++;
                                    } while (i < jArray.length());
                                }
                                else if(obj instanceof  JSONObject)
                                {
                                    JSONObject jobj = obj_MRRESP.getJSONObject("STMSG");
                                    Option opt = new Option();
                                    opt.setLabel("--- Select ---");
                                    opt.setValue("");
                                    fieldOptions.insert(0,opt);
                                        opt = new Option();
                                        opt.setLabel(jobj.getString("DF"));
                                        opt.setValue(jobj.getString("VF"));
                                        fieldOptions.insert(1,opt);
                                }
                                // Adds the items to the adapter's own storage, which getCount
                                // uses, while getView reads from this spinner's options list.
                                adapter.addAll(fieldOptions.getAll());
                                // Tells the spinner to redraw with the newly added items.
                                adapter.notifyDataSetChanged();

                            }
                            else{
                                // On a non-zero status, the placeholder goes into the list but not
                                // into the adapter, and "<STMSG>_<field name>" is appended as a
                                // text line at the bottom of the form, not beside the spinner.
                                Option opt = new Option();
                                opt.setLabel("--- Select ---");
                                opt.setValue("");
                                fieldOptions.insert(0, opt);
                                addTextView(obj_MRRESP.getString("STMSG") + "_" + field);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures show "Exception Generate_<field name>" at the bottom
                            // of the form.
                            addTextView("Exception Generate" + "_" + field);


                        }

                    }

                }

                @Override
                public void onError(com.androidnetworking.error.ANError errorResp) {

                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();

        }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends a plain text line at the end of detail_container; used for per-spinner error notes.
     */
    public final void addTextView(String str) {
        try {
            TextView tv = new TextView(this);
            tv.setText(str);
            detail_container.addView(tv);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds one text input, wrapped in its own LinearLayout row with top padding. The tag is
     * "FIELD"+id, except that "FIELDPIN" is used as is, matching the lookups in the validators and
     * PIN checks.
     */
    public final void addEditTextField(String field, String fieldID, int type, int maxLength,int isAmount) {
        try {

            // The horizontal margin dimension is used as the padding on all four sides of the
            // input and above each row.
            int padding_8dp = getResources().getDimensionPixelOffset(DimenRes.activity_horizontal_margin);

            LinearLayout currentLinearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = createLayoutParams(0);

            EditText edtfield = new EditText(this);

            edtfield.setTag(fieldID.equals("FIELDPIN") ? fieldID : "FIELD" + fieldID);
            edtfield.setInputType(type);
            edtfield.setTypeface(null, Typeface.BOLD);
                // LengthFilter drops input beyond maxLength characters; a MAXLEN of 0 lets nothing
                // be typed.
                edtfield.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

            // The field name is the hint in place of a separate label, drawn in black.
            edtfield.setHint(field);
            edtfield.setHintTextColor(getResources().getColor(ColorRes.black));

            edtfield.setMaxLines(1);
            edtfield.setPadding(padding_8dp, padding_8dp, padding_8dp,
                    padding_8dp);
            edtfield.setLayoutParams(layoutParams);

            currentLinearLayout.setPadding(0, padding_8dp, 0, 0);
            currentLinearLayout.addView(edtfield);

            detail_container.addView(currentLinearLayout);
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * Stores every fix as decimal strings, replacing the previous one, so each request sends the
     * most recent location.
     */
    @Override
    public void onLocationReceived(Location location) {
        latitude = ""+location.getLatitude();
        longitude = ""+location.getLongitude();
        accuracy = ""+location.getAccuracy();
    }

    /**
     * Shows a toast and asks for updates again with the same tracker.
     */
    @Override
    public void onLocationProviderDisabled() {
        Toast.makeText(this, "Provider Disabled", Toast.LENGTH_LONG).show();
        requestLocationUpdates(locationTracker);
    }

    @Override
    public void onLocationProviderEnabled() {
        Toast.makeText(this, "Provider Enabled", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onLocationPermissionGranted() {
        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();

    }

    /**
     * Shows a toast and asks for updates again with the same tracker.
     */
    @Override
    public void onLocationPermissionDenied() {
        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
        requestLocationUpdates(locationTracker);
    }

    /**
     * Walks fieldList in order and stops at the first mandatory field that is empty, or whose
     * spinner is still on placeholder position 0, with an "Enter <name>" or "Select <name>"
     * dialog. For example, text field 11 = "98765" and spinner 12 with value "2" build
     * "11|98765$12|2$", and the final "$" is removed. Optional empty fields are still sent, as
     * "id|". An empty fieldList makes substring(0, -1) throw, so it returns false.
     */
    public final boolean validateFieldsForSubmit() {
        boolean isValid= true;
        StringBuilder builder = new StringBuilder();
        try {
            ViewGroup container = detail_container;
            for (int i = 0; i < fieldList.size(); i++) {
                FieldInfo info =  fieldList.get(i);

                if (info.getFieldType().equalsIgnoreCase("master") || info.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = (Spinner) container.findViewWithTag("spinner" + fieldList.get(i).getFieldId());
                    if(info.isMandatory() && spinner.getSelectedItemPosition() == 0) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this,"Select "+fieldList.get(i).getFieldName(), DrawableIds.error);
                        return false;
                    }
                    builder.append(info.getFieldId());
                    builder.append("|");
                    // Looks up the value through this spinner's own adapter list.
                    builder.append(((OptionAdapter) spinner.getAdapter()).options.get(spinner.getSelectedItemPosition()).getValue());

                }
                else {
                    // A field with no matching view gives null here, and the length check throws
                    // into the catch.
                    EditText editText = ((EditText) container.findViewWithTag("FIELD" + fieldList.get(i).getFieldId()));

                    if (fieldList.get(i).isMandatory() && editText.getText().toString().length() <= 0) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this,"Enter " + info.getFieldName(), DrawableIds.error);
                        return false;
                    }
                    builder.append(fieldList.get(i).getFieldId());
                    builder.append("|");
                    builder.append( editText.getText().toString());
                }

                builder.append("$");
            }
            // Removes the trailing "$" that the loop adds after every field.
            requestData = builder.toString().substring(0, builder.length() - 1);

        } catch (Exception e) {
            // Any failure, including a null fieldList or a missing view, shows a generic error and
            // returns false, leaving requestData as it was before.
            e.printStackTrace();
            isValid=false;
            BasePage.showErrorDialog(OSerDynamicDetail.this,"Error Occured - Get Field Data", DrawableIds.error);

        }

        return isValid;
    }

    /**
     * Builds requestData for bill verification. Mandatory spinners fail only when nothing is
     * selected (position -1), so the placeholder passes. Amount fields are exempt from the
     * mandatory check and always sent as "1".
     */
    public final boolean validateFieldsForBill() {
        boolean isValid= true;
        StringBuilder builder = new StringBuilder();
        try {
            ViewGroup container = detail_container;
            for (int i = 0; i < fieldList.size(); i++) {
                FieldInfo info =  fieldList.get(i);
                // The lookup runs for spinner fields too, where it finds no view and stays null;
                // only the text branch uses it.
                EditText edt = (EditText) container.findViewWithTag("FIELD" + info.getFieldId());

                if (info.getFieldType().equalsIgnoreCase("master") || info.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = (Spinner) container.findViewWithTag("spinner" + info.getFieldId());

                    info.getMaxLength();
                    if(info.isMandatory() && spinner.getSelectedItemPosition() < 0) {
                        BasePage.showErrorDialog(OSerDynamicDetail.this,"Select "+info.getFieldName(), DrawableIds.error);
                        return false;
                    }
                }
                else
                {
                    // Skips the emptiness check for the amount field, since the bill amount is not
                    // known before verification.
                    if (fieldList.get(i).isMandatory() && info.getIsAf() == 0 && edt.getText().toString().length() <= 0) {
                        BasePage.showErrorDialog(this,"Enter " + info.getFieldName(), DrawableIds.error);
                        return false;
                    }

                }
                if (info.getFieldType().equalsIgnoreCase("master") || info.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = (Spinner) container.findViewWithTag("spinner" + info.getFieldId());

                    builder.append(info.getFieldId());
                    builder.append("|");
                    // Same per-spinner lookup as in validateFieldsForSubmit; a spinner with
                    // no selection gives position -1 and get(-1) throws into the catch.
                    builder.append(((OptionAdapter) spinner.getAdapter()).options.get(spinner.getSelectedItemPosition()).getValue());
                }
                else
                {
                    // The amount field is sent as "1" when only verifying the bill
                    if(info.getIsAf()==1) {
                        builder.append(fieldList.get(i).getFieldId());
                        builder.append("|");
                        builder.append("1");
                    }
                    else
                    {
                        builder.append(fieldList.get(i).getFieldId());
                        builder.append("|");
                        builder.append( edt.getText().toString());
                    }
                }
                builder.append("$");
            }

            // Removes the trailing "$"; for an empty fieldList this throws and the method returns
            // false.
            requestData = builder.toString().substring(0, builder.length() - 1);

        } catch (Exception e) {
            e.printStackTrace();
            isValid=false;
            BasePage.showErrorDialog(OSerDynamicDetail.this,"Error Occured - Get Field Data", DrawableIds.error);

        }

        return isValid;
    }

    /**
     * Runs after a successful payment: it moves mandatory spinners back to the placeholder,
     * empties mandatory text fields and rebuilds requestData from what remains. Optional fields
     * keep their values.
     */
    public final void collectFieldData() {
        StringBuilder builder = new StringBuilder();
        try {
            ViewGroup container = detail_container;
            for (int i = 0; i < fieldList.size(); i++) {
                FieldInfo info =  fieldList.get(i);

                if (info.getFieldType().equalsIgnoreCase("master") || info.getFieldType().equalsIgnoreCase("choice")) {
                    Spinner spinner = (Spinner) container.findViewWithTag("spinner" + fieldList.get(i).getFieldId());

                    // Only mandatory spinners past the placeholder are reset; optional ones keep
                    // their selection.
                    if(info.isMandatory() && spinner.getSelectedItemPosition() > 0) {
                        spinner.setSelection(0);

                    }
                    builder.append(info.getFieldId());
                    builder.append("|");
                    // Read after the reset, so a reset spinner contributes the placeholder's empty
                    // value, for example "12|".
                    builder.append(((OptionAdapter) spinner.getAdapter()).options.get(spinner.getSelectedItemPosition()).getValue());
                }
                else {
                    EditText editText = ((EditText) container.findViewWithTag("FIELD" + fieldList.get(i).getFieldId()));

                    if (fieldList.get(i).isMandatory() && editText.getText().toString().length() > 0) {
                        editText.setText("");
                    }
                    builder.append(fieldList.get(i).getFieldId());
                    builder.append("|");
                    builder.append( editText.getText().toString());
                }

                builder.append("$");
            }
            // requestData now reflects the cleared form; the next verify or pay press rebuilds it
            // anyway.
            requestData = builder.toString().substring(0, builder.length() - 1);

        } catch (Exception e) {
            e.printStackTrace();
            BasePage.showErrorDialog(OSerDynamicDetail.this,"Error Occured - Get Field Data", DrawableIds.error);

        }


    }

    /**
     * Builds the confirmation text, one "Name: value" line for each mandatory field. For example,
     * mandatory Account "123" and spinner Plan with value "P1" give "Account: 123\nPlan: P1".
     * Optional fields are left out.
     */
    public final String buildFieldSummary() {
        StringBuilder builder = new StringBuilder();

        // Finds the container by id rather than using the field, which refers to the same view
        // after onCreate.
        ViewGroup container = (ViewGroup) findViewById(ResourceIds.detail_container);

        for (int i = 0; i < fieldList.size(); i++) {
            if (fieldList.get(i).getFieldType().equalsIgnoreCase("master") || fieldList.get(i).getFieldType().equalsIgnoreCase("choice")) {
                Spinner spinner = (Spinner) container.findViewWithTag("spinner" + fieldList.get(i).getFieldId());
                if (fieldList.get(i).isMandatory()) {
                    builder.append(fieldList.get(i).getFieldName());
                    builder.append(": ");
                    // Shows the option's value, not its label, so the user sees what will be sent.
                    builder.append(((OptionAdapter) spinner.getAdapter()).options.get(spinner.getSelectedItemPosition()).getValue());
                    builder.append("\n");
                }
            } else {
                EditText editText = ((EditText) container.findViewWithTag("FIELD" + fieldList.get(i).getFieldId()));
                if (fieldList.get(i).isMandatory()) {

                    builder.append(fieldList.get(i).getFieldName());
                    builder.append(": ");
                    builder.append(editText.getText().toString());
                    builder.append("\n");
                }
            }
        }
                // Removes the final newline; if no field is mandatory the builder is empty and
                // an empty summary is returned.
                return  builder.length() > 0 ? builder.toString().substring(0,builder.length()-1) : "";

    }

    /**
     * When online, it starts a GetBalance task; offline, it does nothing and shows no message. The
     * callback ignores its argument and reports the balance now cached in the session store, then
     * calls the shared balance update.
     */
    public void fetchBalance() {


        try {
            if (BasePage.isNetworkConnected(OSerDynamicDetail.this)) {

                BalanceCallback cb = new BalanceCallback() {
                    @Override
                    public void onResult(String str) {

                        // Shown with the success icon through the shared error-dialog helper.
                        balanceMessage = "Your Current Balance is " + SessionStore.getBalance();
                        BasePage.showErrorDialog(OSerDynamicDetail.this,balanceMessage,DrawableIds.success);
                        BasePage.sendBalanceUpdate(OSerDynamicDetail.this);


                    }
                };
                BalanceTask balanceTask = new BalanceTask(OSerDynamicDetail.this,cb,"",0.0,0,"","","BALANCE","DISCOUNT","FALSE");
                balanceTask.init("GetBalance");
            }
        } catch (Exception e) {
            e.printStackTrace();

            com.crashlytics.android.Crashlytics.logException(e);
        }}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 0 gives full width with wrapped height. Every call in this class passes 0.
     */
    public LinearLayout.LayoutParams createLayoutParams(int heightInDps) {
        LinearLayout.LayoutParams layoutParams;
        if(heightInDps == 0) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        else {
            dpToPx(heightInDps, this);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightInDps);
        }
        return layoutParams;
    }

    /**
     * Finishes this screen through the superclass, then opens the operator grid with CLEAR_TOP, so
     * an existing grid instance in the task is brought forward and the screens above it are
     * removed. The prefix is passed back as "TAG", with a slide-right transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent it = new Intent(getPackageName() + ".OperatorGrid");
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("TAG",prefix);
        startActivity(it);
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
    }

}
