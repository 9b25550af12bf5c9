/*
 * Runs a prepaid mobile recharge screen for one operator, which is picked from the extras of the
 * launching intent. On creation it wires up the views and loads the operator logo from an app
 * drawable, a stored file or a download. It also posts a SOAP request for the user's recent
 * recharges and shows them in a horizontal list. When the amount field is tapped, it fetches plan
 * offers for the entered number; choosing one in the dialog fills the amount. The recharge button
 * checks the input and asks for confirmation, then passes the request to showPaymentOptions or
 * checkWalletBalance. onComplete clears the form and reloads the recent list.
 */
package com.obnelia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputLayout;

import app.adapter.RecyclerTransactionAdapter;
import app.resources.model.AmountItem;
import app.resources.AppConfig;
import app.resources.model.ListItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.dashboard.menu.AmountDescriptionAdapter;
import app.dashboard.crash.CrashHandler;
import app.listener2.RechargeListener;
import com.androidnetworking.common.ANRequest.PostRequestBuilder;
import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.StringRequestListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ROfferRecharge extends BaseActivity implements RechargeListener {

    /**
     * Tag for the Log.d calls in both network error callbacks.
     */
    public String logTag = "555";
    /**
     * oprName comes from the "serName" extra and is used as the title, in the name view and in the
     * confirmation text; serId is sent as SERID in the plan request and is passed to
     * downloadServiceLogo.
     */
    public String oprName = "", serId = "";
    public ImageView backButton, oprImageView, refreshButton;
    public TextView oprNameView, noteView, amountView;
    public TextInputLayout pinLayout;
    public EditText mobileEdit, pinEdit;
    /**
     * Static, so the list outlives this activity instance. A successful last-recharge response
     * replaces it with up to five items from an array, or one item from an object; a plain-string
     * STMSG leaves it as it was.
     */
    public static ArrayList<ListItem> lastRecharges = null;
    public AlertDialog.Builder confirmDialogBuilder;
    /**
     * rechargeType is set on each recharge click: "0" for top-up, "1" for scheme. prepaidServiceId
     * is read from a string resource in onCreate.
     */
    public String rechargeType, prepaidServiceId,oprId;
    /**
     * Parsed from the amount text only when that text is non-empty; the later checks return early
     * for empty text or a value of zero or less.
     */
    public int rechargeAmount;
    /**
     * Operator ids for which the top-up/scheme radio group is hidden while BaseActivity.activeFlag
     * is set.
     */
    public static String[] rofferOprIds = {"1","4","3","5","6","9","17","18"};
    /**
     * True when the radio group was hidden for this operator, so the click handler forces top-up
     * instead of reading the radios.
     */
    public boolean rofferHidden;
    /**
     * Both hold the last parsed last-recharge response: rootResponse is the whole JSON object and
     * mrResponse its MRRESP member.
     */
    public JSONObject mrResponse, rootResponse;
    public Object stMsgValue;
    public File imageDir;
    public Button rechargeButton;
    public RecyclerView lastTrnList;
    /**
     * Linear search through a list view of the array, using equals. With rofferOprIds, which has
     * no null element, a null v returns false.
     */
    public static boolean containsId(final String[] array, final String v) {
        return Arrays.asList(array).contains(v);
    }

    public RadioGroup radioGroup;
    public RadioButton topupRadio, schemeRadio;

    /**
     * Goes back to OperatorGrid with CLEAR_TOP and the "roffer" TAG extra, plays the slide-out
     * animation and finishes, so this screen is not left on the back stack.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, OperatorGrid.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TAG", "roffer");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * Order matters here: the layout must be set before any findViewById call, and every view
     * reference must exist before the listeners that use them are attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.roffer_recharge);
        // Installs CrashHandler only when the current default handler is not already one, so
        // reopening the screen does not stack handlers.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        initBaseViews();

        backButton=(ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        intent.getIntExtra("position", 0);
        serId = intent.getStringExtra("serid");
        // The "oprCode" extra is kept in pendingMessage and passed as the last argument to
        // showPaymentOptions or checkWalletBalance when a recharge is confirmed.
        pendingMessage = intent.getStringExtra("oprCode");
        oprName = intent.getStringExtra("serName");
        oprId=intent.getStringExtra("oprid");
        intent.getStringExtra("planLink");
        new AppDatabaseHelper(this);
        prepaidServiceId=this.getResources().getString(R.string.prepaidserviceid);

        topupRadio = (RadioButton) findViewById(R.id.radio0);
        schemeRadio = (RadioButton) findViewById(R.id.radio1);
        mobileEdit = (EditText) findViewById(R.id.pCustomermobile);

        amountView = (TextView) findViewById(R.id.pAmount);
        rechargeButton = (Button) findViewById(R.id.button4);

        noteView=(TextView) findViewById(R.id.note);
        setHomeTitle(oprName);
        pinEdit = (EditText) findViewById(R.id.pPin);
        pinLayout = (TextInputLayout) findViewById(R.id.pin);
        lastTrnList = (RecyclerView) findViewById(R.id.lasttrn);
        oprImageView = (ImageView) findViewById(R.id.oprImage);
        oprNameView = (TextView) findViewById(R.id.oprName);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        refreshButton = (ImageView) findViewById(R.id.refresh);
        noteView.setText("Note: please verify recharge amount and benefit with your operator before proceeding. Plan have been shown basis latest available information and might not be accurate always. You can choose  to recharge with any amount and benefit will be decided by your telecom operator.");
        new ArrayList<>();
        // Requests the service list for the prepaid service id, with "pr" as the type and the
        // local log tag.
        getServiceList(this,prepaidServiceId,"pr",logTag);
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Request code 1 is answered in onRequestPermissionsResult; the storage permissions relate
        // to the logo file saved under the storage directory.
        if (!BasePage.hasPermissions(this, permissions)) {
            androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 1);
        }

        try {
            // Both cash settings must be non-empty before either is parsed; a bad number leaves
            // the earlier app.resources.AppConfig values in place.
            if (!SessionStore.getMemberLevel().equalsIgnoreCase("") && !SessionStore.getTopLevel().equalsIgnoreCase("")) {
                AppConfig.memberLevel = Integer.parseInt(SessionStore.getMemberLevel());
                AppConfig.topLevel = Integer.parseInt(SessionStore.getTopLevel());
            }
        } catch (NumberFormatException exp) {
            exp.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(exp);
        }

        // This single builder is reused on every recharge click; each click sets its title,
        // message and both buttons again before showing it.
        confirmDialogBuilder = new AlertDialog.Builder(this);
        new AlertDialog.Builder(this);
        // The image name joins "pr" and the operator id; for example, oprId "12" gives "pr12".
        // That name is looked up first as a drawable and then as the file
        // <storage>/<folder>/pr12.jpg.
        String dbImageName="pr"+oprId;
        imageDir = getStorageDirectory();
        File ImagePath = new File(imageDir.getAbsoluteFile() + "/"+ AppConfig.getFolderName() + "/"+dbImageName+".jpg");
        // getIdentifier returns 0 when no drawable has that name, which sends the logo lookup to
        // the file path below.
        int imgId = getResources().getIdentifier(dbImageName, "drawable", getPackageName());
        if(imgId!=0){
            RequestCreator imageRequest= Picasso.get().load(imgId);
            imageRequest.placeholder(R.drawable.imagenotavailable);
            imageRequest.fit();
            imageRequest.error(R.drawable.imagenotavailable);
            imageRequest.into(oprImageView);
        }
        else {
            // With no stored file, the placeholder is shown and the logo download is started for
            // serId under the same image name.
            if (!ImagePath.exists()) {
                try {
                    RequestCreator imageRequest=Picasso.get().load(R.drawable.imagenotavailable);
                    imageRequest.fit();
                    imageRequest.placeholder(R.drawable.imagenotavailable);
                    imageRequest.error(R.drawable.imagenotavailable);
                    imageRequest.into(oprImageView);
                    downloadServiceLogo(this,serId,dbImageName,"959");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else{
                RequestCreator imageRequest= Picasso.get().load(ImagePath);
                imageRequest.fit();
                imageRequest.placeholder(R.drawable.imagenotavailable);
                imageRequest.error(R.drawable.imagenotavailable);
                imageRequest.into(oprImageView);
            }
        }
        oprNameView.setText(oprName);
        // When activeFlag is false, the radio group keeps its layout visibility and rofferHidden
        // stays false; the click handler then still forces top-up through its own activeFlag
        // check.
        if (BaseActivity.activeFlag) {
            if(containsId(rofferOprIds,oprId)){
                rofferHidden=true;
                radioGroup.setVisibility(View.GONE);
            }
            else{
                rofferHidden=false;
                radioGroup.setVisibility(View.VISIBLE);
            }
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchLastRecharges();
            }
        });

        // A finger-up on the amount field starts the plan lookup. Returning false lets the view
        // handle the touch normally as well.
        amountView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    fetchRofferPlans();
                }
                return false;
            }
        });
        mobileEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left,
                // top, right, bottom).
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A finger-up within the width of the right drawable, measured from the
                    // field's right edge, opens the phone contact picker with request code 3. The
                    // touch is consumed in that case and all other touches fall through.
                    if (event.getRawX() >= (mobileEdit.getRight() - mobileEdit.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(contactPickerIntent, 3);
                        return true;
                    }
                }
                return false;
            }
        });
        // Visibility is set once here from the session; the click handler checks isSmsPinRequired
        // again before validating the PIN.
        if (SessionStore.isSmsPinRequired()) {
            pinLayout.setVisibility(View.VISIBLE);
            pinEdit.setVisibility(View.VISIBLE);
        } else {
            pinLayout.setVisibility(View.GONE);
            pinEdit.setVisibility(View.GONE);
        }
        amountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the button label in step with the amount. For example, typing "199" shows
                // the recharge string followed by " ₹ 199".
                rechargeButton.setText(getResources().getString(R.string.recharge)+ " ₹ " + amountView.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Validation runs in this order: mobile not empty, mobile exactly 10 characters, amount
        // not empty, amount greater than zero, then the PIN when required. Each failure shows an
        // error and returns before the button is disabled.
        rechargeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (amountView.getText().toString().length() != 0) {
                    rechargeAmount = Integer.parseInt(amountView.getText().toString());
                }
                if (mobileEdit.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(ROfferRecharge.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    mobileEdit.requestFocus(0);
                    return;
                }
                if (mobileEdit.getText().toString().length() != 10) {
                    BasePage.showErrorDialog(ROfferRecharge.this, getResources().getString(R.string.plsenterdigitmobno), R.drawable.error);
                    return;
                }

                if (amountView.getText().toString().length()==0) {
                    BasePage.showErrorDialog(ROfferRecharge.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    return;
                }
                if (rechargeAmount<= 0) {
                    BasePage.showErrorDialog(ROfferRecharge.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    return;
                }
                if (SessionStore.isSmsPinRequired()) {
                    String pinServer = pinEdit.getText().toString();
                    if (!validatePin(ROfferRecharge.this,pinServer)) {
                        BasePage.showErrorDialog(ROfferRecharge.this, BasePage.pinErrorMessage, R.drawable.error);
                        pinEdit.requestFocus();
                        return;
                    }

                }
                // Disabled while the confirmation dialog is open; both the CONFIRM and CANCEL
                // handlers make it clickable again.
                rechargeButton.setClickable(false);
                String stype=null;
                // The radios matter only when activeFlag is set and the group is shown. If neither
                // radio is checked, rechargeType keeps its previous value and stype stays null.
                if (BaseActivity.activeFlag) {
                    if (!rofferHidden) {
                        if (topupRadio.isChecked()) {
                            rechargeType = "0";
                            stype =  getResources().getString(R.string.lbl_topup);
                        }
                        if (schemeRadio.isChecked()) {
                            rechargeType = "1";
                            stype = getResources().getString(R.string.lbl_scheme);
                        }
                    } else {
                        rechargeType = "0";
                        stype = getResources().getString(R.string.lbl_topup);
                    }
                }
                else{
                    rechargeType = "0";
                    stype = getResources().getString(R.string.lbl_topup);
                }
                try {
                    // The summary becomes the dialog message, for example "Operator : X / Type :
                    // Top-up / Mobile No : 9876543210 / Amount : 199", with the parts on separate
                    // lines.
                    selectedDate = "Operator : " + oprName + "\n"
                            + "Type : " + stype + "\n"
                            + "Mobile No : " + mobileEdit.getText().toString() + "\n"
                            + "Amount : " + amountView.getText().toString();


                } catch (NullPointerException exp) {
                    exp.printStackTrace();
                    com.crashlytics.android.Crashlytics.logException(exp);
                    BasePage.showErrorDialog(ROfferRecharge.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    rechargeButton.setClickable(true);
                }
                confirmDialogBuilder.setTitle(R.string.app_name);
                confirmDialogBuilder.setIcon(R.drawable.icon);
                confirmDialogBuilder.setMessage(selectedDate);
                // On confirm, the dialog's own button is disabled before dismissing, and the
                // recharge button is re-enabled. The amount is parsed again as a double, so "199"
                // becomes 199.0.
                confirmDialogBuilder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                        dialog.dismiss();
                        rechargeButton.setClickable(true);
                        // The payment options flow is used only when memberLevel is above topLevel
                        // and the session payment mode is "1"; in every other case the wallet
                        // balance check runs.
                        if (AppConfig.memberLevel > AppConfig.topLevel && SessionStore.getPaymentMode().equals("1")) {
                            showPaymentOptions(ROfferRecharge.this, mobileEdit.getText().toString(), Double.parseDouble(amountView.getText().toString()), rechargeType, "MobileRecharge",pendingMessage);
                        } else {
                            checkWalletBalance(ROfferRecharge.this, mobileEdit.getText().toString(), Double.parseDouble(amountView.getText().toString()), rechargeType, "MobileRecharge",pendingMessage);
                        }
                    }
                });
                confirmDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rechargeButton.setClickable(true);
                        dialog.dismiss();
                    }
                });

                // Not cancelable, so the dialog closes only through CONFIRM or CANCEL. Both of
                // these restore the recharge button.
                confirmDialogBuilder.setCancelable(false);

                confirmDialogBuilder.show();

            }

        });
        // Loads the recent recharges once when the screen is created; the refresh icon and
        // onComplete load them again.
        fetchLastRecharges();
    }
    /**
     * Builds a LASTRECH MRREQ body from the session mobile number and SMS password, and wraps it
     * as a GetLastRecharge SOAP call. It posts this to service.asmx as soap+xml bytes,
     * asynchronously at HIGH priority. The progress dialog is shown first and dismissed in the
     * error, success and exception paths.
     */
    public void fetchLastRecharges() {
        try {
            BasePage.showProgressDialog(ROfferRecharge.this);
            String request = BasePage.buildSoapRequest("<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD></MRREQ>", "GetLastRecharge");
            PostRequestBuilder recMoney = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
            recMoney.setContentType("application/soap+xml");
            recMoney.addByteBody(request.getBytes());
            recMoney.setTag("GetLastRecharge");
            recMoney.setPriority(Priority.HIGH);
            recMoney.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError anError) {
                    // An error code of 0 means no HTTP status was received, so only the detail is
                    // logged; otherwise the code and body are logged too.
                    if (anError.getErrorCode() != 0)
                        Log.d(logTag, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                    else
                        Log.d(logTag, anError.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(ROfferRecharge.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }

                @Override
                public void onResponse(String nm) {
                    if (!nm.isEmpty()) {
                        try {
                            // The JSON is cut out of the SOAP text from the first "{" to the last
                            // "}", so text around it is dropped. If there is no brace, substring
                            // throws, and the catch below shows the generic error.
                            rootResponse = new JSONObject(nm.substring(nm.indexOf("{"), nm.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + rootResponse);
                            mrResponse = rootResponse.getJSONObject("MRRESP");
                            String code = mrResponse.getString("STCODE");
                            // STCODE "0" means success and is stored in the session. Any other
                            // code shows STMSG as a long toast.
                            if (code.equals("0")) {
                                SessionStore.setStatusCode(code);
                                stMsgValue = mrResponse.get("STMSG");
                                // STMSG can be an array of recharges, a single object or a plain
                                // message. From an array, at most the first five entries are kept;
                                // an array of 8 gives 5 items.
                                if (stMsgValue instanceof JSONArray) {
                                    JSONArray array = mrResponse.getJSONArray("STMSG");
                                    lastRecharges = new ArrayList<ListItem>();
                                    for (int i = 0; i < 5 && i < array.length(); i++) {
                                        JSONObject groupObject = array.getJSONObject(i);
                                        ListItem obj = new ListItem();
                                        obj.setServiceName(groupObject.getString("SERNAME"));
                                        obj.setCustomerNo(groupObject.getString("CUSTNO"));
                                        obj.setAmount(groupObject.getString("AMT"));
                                        obj.setStatus(groupObject.getString("STATUS"));
                                        obj.setServiceType(groupObject.getString("SERTYPE"));
                                        lastRecharges.add(obj);
                                    }
                                } else if (stMsgValue instanceof JSONObject) {
                                    JSONObject groupObject = mrResponse.getJSONObject("STMSG");
                                    lastRecharges = new ArrayList<ListItem>();
                                    ListItem obj = new ListItem();
                                    obj.setServiceName(groupObject.getString("SERNAME"));
                                    obj.setCustomerNo(groupObject.getString("CUSTNO"));
                                    obj.setAmount(groupObject.getString("AMT"));
                                    obj.setStatus(groupObject.getString("STATUS"));
                                    obj.setServiceType(groupObject.getString("SERTYPE"));
                                    lastRecharges.add(obj);
                                } else {
                                    // In the string case the message is stored in the session. The
                                    // adapter below then receives whatever lastRecharges already
                                    // held.
                                    SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                                }
                                RecyclerTransactionAdapter transactionAdapter = new RecyclerTransactionAdapter(ROfferRecharge.this, lastRecharges, R.layout.lastthreerecharge_custom);
                                // A new horizontal layout manager and adapter are set on every
                                // successful load, replacing the earlier ones.
                                lastTrnList.setLayoutManager(new LinearLayoutManager(ROfferRecharge.this, LinearLayoutManager.HORIZONTAL, false));
                                lastTrnList.setAdapter(transactionAdapter);
                                BasePage.dismissProgressDialog();
                            } else {
                                String responseText = mrResponse.getString("STMSG");
                                Toast.makeText(ROfferRecharge.this, responseText, Toast.LENGTH_LONG).show();
                            }
                            BasePage.dismissProgressDialog();
                        } catch (Exception e) {
                            BasePage.dismissProgressDialog();
                            e.printStackTrace();
                            BasePage.showErrorDialog(ROfferRecharge.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches plan offers for the entered number and shows them in a picker; it is triggered by
     * finger-up on the amount field.
     */
    public final void fetchRofferPlans() {
        try {
            // The number must be 10 digits starting with 6 to 9. For example, "9876543210" passes
            // and "5876543210" fails. This is stricter than the length-only check on the recharge
            // button.
            if (mobileEdit.getText().toString().length() == 0 || !mobileEdit.getText().toString().matches("^[6-9][0-9]{9}$")) {
                mobileEdit.requestFocus();
                BasePage.showErrorDialog(ROfferRecharge.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                return;
            }
            if (!BasePage.isNetworkConnected(ROfferRecharge.this)) {
                BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;

            }
            BasePage.showProgressDialog(ROfferRecharge.this);

            // Sends GPROD with the session credentials, the operator's SERID and the entered
            // MOBILE as a GetPrepaidROffer_Dynamic SOAP call to OtherService.asmx.
            String request = BasePage.buildSoapRequest("<MRREQ><REQTYPE>GPROD</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SERID>" + serId + "</SERID><MOBILE>" + mobileEdit.getText().toString() + "</MOBILE></MRREQ>", "GetPrepaidROffer_Dynamic");
            PostRequestBuilder recMoney = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
            recMoney.setContentType("application/soap+xml");
            recMoney.addByteBody(request.getBytes());
            recMoney.setTag("GetPrepaidROffer_Dynamic");
            recMoney.setPriority(Priority.HIGH);
            recMoney.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError anError) {
                    if (anError.getErrorCode() != 0)
                        Log.d(logTag, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                    else
                        Log.d(logTag, anError.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    Toast.makeText(ROfferRecharge.this,
                            getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();

                }

                @Override
                public void onResponse(String nm) {
                    if (!nm.isEmpty()) {
                        try {
                            JSONObject groupObject = new JSONObject(nm.substring(nm.indexOf("{"), nm.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                            // Here STCODE is read as an int, so "0" and 0 both count as success.
                            // STMSG is read as a string first so it can be shown when the code is
                            // not 0.
                            int code = groupObject.getInt("STCODE");

                            String responseText = groupObject.getString("STMSG");
                            if (code == 0) {
                                Object stmsgValues = groupObject.get("STMSG");
                                final ArrayList<AmountItem> items = new ArrayList<>();
                                // An array gives one AmountItem per entry from RS and DESC; any
                                // other value is read as a single object. If STMSG is a plain
                                // string here, getJSONObject throws and the catch shows the error
                                // toast.
                                if (stmsgValues instanceof JSONArray) {
                                    JSONArray array = groupObject.getJSONArray("STMSG");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        AmountItem item = new AmountItem();
                                        item.setAmount(object.getString("RS"));
                                        item.setDescription(object.getString("DESC"));
                                        items.add(item);
                                    }
                                } else {
                                    JSONObject object = groupObject.getJSONObject("STMSG");
                                    AmountItem item = new AmountItem();
                                    item.setAmount(object.getString("RS"));
                                    item.setDescription(object.getString("DESC"));
                                    items.add(item);
                                }

                                showPlanDialog(items);
                            } else {
                                BasePage.showErrorDialog(ROfferRecharge.this,responseText,R.drawable.error);
                            }
                            BasePage.dismissProgressDialog();
                        } catch (Exception e) {
                            BasePage.dismissProgressDialog();
                            e.printStackTrace();
                            Toast.makeText(ROfferRecharge.this,
                                    getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();

                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the plans in a slide-animated dialog with a transparent background and no title. The
     * dialog can be cancelled with back or an outside touch, which leaves the amount unchanged.
     */
    public void showPlanDialog(final ArrayList<AmountItem> items) {
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // The window feature has to be requested before setContentView; Android rejects
            // feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.product_fragment_layout);
            dialog.setCancelable(true);

            ListView lv = (ListView) dialog.findViewById(R.id.product_listview);
            lv.setDividerHeight(1);
            // The adapter is built from the same list the click handler indexes, so position maps
            // directly to items.
            AmountDescriptionAdapter adapter = new AmountDescriptionAdapter(this, R.layout.roffer_plan_row, items);
            lv.setAdapter(adapter);

            // ListView Item Click Listener
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Setting the amount text fires the TextWatcher, which updates the recharge
                    // button label.
                    amountView.setText(items.get(position).getAmount());
                    dialog.dismiss();
                }

            });

            lv.setTextFilterEnabled(true);

            dialog.show();
        }
    }
    /**
     * Runs as the RechargeListener completion callback. It sends a balance update, clears the
     * mobile, amount and PIN fields, moves focus to the mobile field and reloads the recent list.
     */
    @Override
    public void onComplete() {
        sendBalanceUpdate(this);
        mobileEdit.setText("");
        amountView.setText("");
        pinEdit.setText("");
        mobileEdit.requestFocus();
        fetchLastRecharges();
    }

    @Override
    public void onProgress(int status) {

    }

    /**
     * Code 1 matches the storage request in onCreate. Only the first result is checked, which is
     * WRITE_EXTERNAL_STORAGE from the array there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    BasePage.showErrorDialog(this, "Permission Compulsary for Image Save", R.drawable.error);
                }
            }
        }
    }
    /**
     * Only OK results with request code 3 (the contact picker) are handled; the extracted number
     * replaces the mobile field text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check whether the result is ok
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    String phno = getContactNumber(data);
                    mobileEdit.setText(phno);
                    break;
            }
        }
    }
    /**
     * Dismisses any open progress dialog so it does not stay on screen while the activity is
     * paused; the network callbacks can still fire afterwards.
     */
    @Override
    public void onPause() {
        super.onPause();
        BasePage.dismissProgressDialog();
    }
}
