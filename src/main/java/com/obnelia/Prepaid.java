/*
 * Runs a prepaid mobile recharge screen: the user picks an operator, enters a 10-digit number and
 * an amount, confirms a summary dialog, and the values are then handed to showPaymentOptions or
 * checkWalletBalance. The current operator lives in shared fields (serviceCode, serviceName,
 * operatorId, pendingMessage), first filled from intent extras in onCreate and replaced by
 * onSubmit when an operator is tapped in the picker dialog; later requests read these fields. Plan
 * lookup takes two steps: loadCircleList fetches circles over Volley, showProductDialog lists
 * them, and the chosen circle drives loadSimplePlans, whose Base64 HTML reply is shown in a
 * WebView dialog. fetchPrepaidOffers fills a tappable offer list that writes the amount field.
 * Each server reply is cut from its first "{" to its last "}" and read under MRRESP, where STCODE
 * 0 means success and STMSG holds either the data or the error text.
 */
package com.obnelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.RequestBuilder;
import app.callback2.ServiceClickHandler;
import app.resources.model.AmountItem;
import app.resources.AppConfig;
import app.resources.data.ProductItem;
import app.resources.model.ServiceItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.dashboard.menu.AmountDescriptionAdapter;
import app.ui.adapter.ProductAdapter;
import app.dashboard.menu.ServiceImageAdapter;
import app.dashboard.crash.CrashHandler;
import app.listener2.RechargeListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Several adapters receive this activity as their click callback, and the picker once receives a
 * method reference to onSubmit; onComplete and onProgress come from RechargeListener.
 */
public class Prepaid extends BaseActivity implements ServiceClickHandler, RechargeListener {

    /**
     * Operator list used by the picker grid and by isServiceRestricted; showOperatorPicker may
     * reload it when it is empty.
     */
    public ArrayList<ServiceItem> operators;

    /**
     * serviceCode is the service id sent as SERID in the plan and offer requests and used to name
     * the cached logo file.
     */
    public String serviceName = "", serviceCode = "";
    public RecyclerView operatorRecycler;
    public ListView operatorListView;
    /**
     * Shared by showOperatorPicker and showRechargeOffers, each of which replaces it with a new
     * Dialog; onSubmit calls isShowing on it, so a dialog must have been built before any operator
     * tap arrives.
     */
    public Dialog operatorDialog;
    public File cacheDirectory;
    public File operatorLogoFile;
    public String operatorLogoName;
    /**
     * Holds 0 when no drawable named operatorLogoName exists, which sends logo loading to the
     * cached file or download path.
     */
    public int operatorLogoResId;
    public String logTag = "555";
    public RadioButton topupRadio, schemeRadio;
    public String operatorId;
    public String rechargeType;
    /**
     * Only reassigned when the amount field is non-empty, so it can keep an earlier value; the
     * empty-field check in the pay handler runs before it is tested.
     */
    public int rechargeAmount;
    public String prepaidServiceId;
    public ProductAdapter productAdapter;
    public int serviceType;
    public String lastMobile = "";
    public RadioGroup typeGroup;
    /**
     * True when the current operator's id is in restrictedServiceIds; the type radio group is then
     * hidden and the recharge type is forced to "0".
     */
    public boolean schemeOnly;
    public LinearLayout layoutOne, layoutTwo, layoutThree;

    /**
     * Compared against operator ids by isServiceRestricted, which decides whether the
     * top-up/scheme choice is offered.
     */
    public static String[] restrictedServiceIds = {"1", "4", "3", "5", "6", "9", "17", "18"};

    /**
     * Reused on every pay tap; each tap sets the title, message and both buttons again before
     * show(), so values from earlier taps are overwritten.
     */
    public AlertDialog.Builder confirmDialogBuilder;
    public Snackbar snackbar;
    public TextView operatorNameView;
    public ImageView operatorImage;
    public ImageView backButton;
    public AppDatabaseHelper operatorDbHelper;

    public TextInputLayout pinLayout;
    public EditText mobileInput, amountInput, pinInput;
    public Button payButton, viewPlansButton, rofferButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid);

        // The instanceof check keeps an existing CrashHandler in place when the activity is
        // created again, instead of wrapping a new one around it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        initCommonViews();
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prepaid.this.onBackPressed();
            }
        });

        Intent i = getIntent();
        int position = i.getIntExtra("position", 0);

        serviceCode = i.getStringExtra("serid");
        // pendingMessage carries the "oprCode" extra and is passed as the last argument to the
        // payment calls in the confirm dialog.
        pendingMessage = i.getStringExtra("oprCode");
        serviceName = i.getStringExtra("serName");
        operatorId = i.getStringExtra("oprid");
        String planLink = i.getStringExtra("planLink");

        operatorDbHelper = new AppDatabaseHelper(this);

        // The prepaid service id is used as the ServiceType filter in the operator search query
        // and as the argument to getServiceList.
        prepaidServiceId = getResources().getString(R.string.prepaidserviceid);
        typeGroup = findViewById(R.id.radioGroup1);
        layoutOne = findViewById(R.id.linearLayoutone);
        layoutTwo = findViewById(R.id.linearLayouttwo);
        layoutThree = findViewById(R.id.linearLayout3);
        pinLayout = findViewById(R.id.txt_smspin);

        topupRadio = findViewById(R.id.radio0);
        schemeRadio = findViewById(R.id.radio1);
        mobileInput = findViewById(R.id.pCustomermobile);
        amountInput = findViewById(R.id.pAmount);
        viewPlansButton = findViewById(R.id.viewPlans);
        rofferButton = findViewById(R.id.btnRoffer);
        operatorNameView = findViewById(R.id.oprName);
        operatorImage = findViewById(R.id.oprImage);
        setHomeTitle(getResources().getString(R.string.lbl_prepaid));
        pinInput = findViewById(R.id.pPin);
        operatorImage.setVisibility(View.VISIBLE);
        operatorNameView.setText(serviceName);
        cacheDirectory = getStorageDirectory();
        // Cached logo path is storage directory + folder name + serviceCode + ".jpg"; for a
        // serviceCode "7" it ends in "/7.jpg" inside that folder.
        operatorLogoFile = new File(cacheDirectory.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + serviceCode + ".jpg");

        // Bundled drawables are looked up as "pr" plus the operator id, so an operatorId of "12"
        // looks for a drawable named pr12.
        operatorLogoName = "pr" + operatorId;
        operatorLogoResId = getResources().getIdentifier(operatorLogoName, "drawable", getPackageName());
        // Three-way logo choice: a bundled drawable if one exists, otherwise the cached file if
        // present, otherwise a placeholder while downloadServiceLogo is asked for the file.
        if (operatorLogoResId != 0) {
            Picasso.get().load(operatorLogoResId)
                    .placeholder(R.drawable.imagenotavailable)
                    .fit()
                    .error(R.drawable.imagenotavailable)
                    .into(operatorImage);
        } else if (!operatorLogoFile.exists()) {

            try {
                Picasso.get().load(R.drawable.imagenotavailable)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(operatorImage);
                downloadServiceLogo(this, serviceCode, operatorLogoName, "959");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Picasso.get().load(operatorLogoFile).fit()
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(operatorImage);
        }

        operatorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing OperatorPicker only opens the operator dialog; the object is not
                // kept, and the form sections and plan buttons are made visible alongside it.
                new OperatorPicker();
                layoutOne.setVisibility(View.VISIBLE);
                layoutTwo.setVisibility(View.VISIBLE);
                layoutThree.setVisibility(View.VISIBLE);
                rofferButton.setVisibility(View.VISIBLE);
                viewPlansButton.setVisibility(View.VISIBLE);
            }
        });
        operators = new ArrayList<>();
        // Replaces the empty list created just above with the operators returned for the prepaid
        // service id.
        operators = getServiceList(this, prepaidServiceId, "pr", logTag);
        try {
            // The balance thresholds are only replaced when both stored strings are non-empty. A
            // non-numeric value keeps the earlier app.resources.AppConfig values and is logged.
            if (!SessionStore.getMemberLevel().equalsIgnoreCase("") && !SessionStore.getTopLevel().equalsIgnoreCase("")) {
                AppConfig.memberLevel = Integer.parseInt(SessionStore.getMemberLevel());
                AppConfig.topLevel = Integer.parseInt(SessionStore.getTopLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        confirmDialogBuilder = new AlertDialog.Builder(this);
        AlertDialog.Builder rofferBuilder = new AlertDialog.Builder(this);
        // The type radio group is shown only when the scheme option is enabled for the session and
        // the operator is not restricted; in every other case it stays hidden.
        if (SessionStore.isTopupSchemeEnabled()) {
            if (!isServiceRestricted(restrictedServiceIds, operatorId)) {
                schemeOnly = false;
                typeGroup.setVisibility(View.VISIBLE);
            } else {
                schemeOnly = true;
                typeGroup.setVisibility(View.GONE);
            }
        } else
            typeGroup.setVisibility(View.GONE);

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // lastMobile changes only when the field holds exactly 10 characters and differs
                // from the stored value, so partial numbers never overwrite it.
                if (mobileInput.getText().toString().length() == 10) {
                    if (!lastMobile.equals(mobileInput.getText().toString())) {
                        lastMobile = mobileInput.getText().toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        viewPlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.requestFocus();
                // Plans need a selected service; an empty serviceCode stops here with an error
                // instead of sending a circle request.
                if (serviceCode.equals("")) {
                    BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                } else {
                    loadCircleList();
                }
            }
        });

        rofferButton.setOnClickListener(new OfferClickListener());

        // The SMS PIN field and its layout are shown or hidden together, following the session
        // setting.
        if (SessionStore.isSmsPinRequired()) {
            pinLayout.setVisibility(View.VISIBLE);
            pinInput.setVisibility(View.VISIBLE);
        } else {
            pinLayout.setVisibility(View.GONE);
            pinInput.setVisibility(View.GONE);
        }
        payButton = findViewById(R.id.button4);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rechargeTxnFor = null;
                // Parses the typed amount, for example "50" becomes 50; an empty field leaves
                // rechargeAmount unchanged.
                if (amountInput.getText().toString().length() != 0)
                    rechargeAmount = Integer.parseInt(amountInput.getText().toString());
                // Checks run in order: mobile empty, mobile not 10 characters, amount empty,
                // amount not above zero; the first failure shows its error and the rest are
                // skipped.
                if (mobileInput.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    mobileInput.requestFocus(0);
                } else if (mobileInput.getText().toString().length() != 10) {
                    BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.plsenterdigitmobno), R.drawable.error);

                } else if (amountInput.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);

                } else if (rechargeAmount <= 0) {
                    BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);

                } else {
                    // Pay stays unclickable until a confirm or cancel button handler re-enables
                    // it, so a second tap cannot open a second dialog.
                    payButton.setClickable(false);

                    // Recharge type "0" is top-up and "1" is scheme; "1" is possible only when the
                    // scheme option is enabled, the operator is not restricted and the scheme
                    // radio is checked.
                    if (SessionStore.isTopupSchemeEnabled()) {
                        if (!schemeOnly) {
                            if (topupRadio.isChecked()) {
                                rechargeType = "0";
                                rechargeTxnFor = getResources().getString(R.string.lbl_topup);
                            }
                            if (schemeRadio.isChecked()) {
                                rechargeType = "1";
                                rechargeTxnFor = getResources().getString(R.string.lbl_scheme);
                            }
                        } else {
                            rechargeType = "0";
                            rechargeTxnFor = getResources().getString(R.string.lbl_topup);
                        }
                    } else {
                        rechargeType = "0";
                        rechargeTxnFor = getResources().getString(R.string.lbl_topup);
                    }

                    try {
                        // selectedDate holds the confirmation text, one "label : value" pair per
                        // line, such as "Operator : X" then "Type : Topup" then the number and
                        // amount.
                        selectedDate = "Operator : " + operatorNameView.getText().toString() + "\nType : " + rechargeTxnFor + "\nMobile No : " + mobileInput.getText().toString() + "\nAmount : " + amountInput.getText().toString();

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        payButton.setClickable(true);
                    }

                    confirmDialogBuilder.setTitle(R.string.app_name);
                    confirmDialogBuilder.setIcon(R.drawable.confirmation);
                    confirmDialogBuilder.setMessage(selectedDate);

                    confirmDialogBuilder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Disabling the positive button before dismissing keeps a fast double
                            // tap from starting the payment twice.
                            AlertDialog alertDialog = (AlertDialog) dialog;
                            Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            ok.setClickable(false);
                            dialog.dismiss();

                            // Payment route: when memberLevel is above topLevel and the session
                            // payment mode is "1" (for example 3 > 2 and mode "1"), payment
                            // options are offered; otherwise the wallet balance path is taken with
                            // the same arguments.
                            if (AppConfig.memberLevel > AppConfig.topLevel && SessionStore.getPaymentMode().equals("1"))
                                showPaymentOptions(Prepaid.this, mobileInput.getText().toString(), Double.parseDouble(amountInput.getText().toString()), rechargeType, "MobileRecharge", pendingMessage);
                            else
                                checkWalletBalance(Prepaid.this, mobileInput.getText().toString(), Double.parseDouble(amountInput.getText().toString()), rechargeType, "MobileRecharge", pendingMessage);
                            // Pay is re-enabled as soon as the payment call returns, ready for a
                            // new entry.
                            payButton.setClickable(true);
                        }
                    });

                    confirmDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            payButton.setClickable(true);
                            dialog.dismiss();
                        }
                    });
                    // Not cancelable, so only CONFIRM or CANCEL can close it, and both re-enable
                    // the pay button.
                    confirmDialogBuilder.setCancelable(false);
                    confirmDialogBuilder.show();
                }
            }
        });
    }

    @Override
    public void onSubmit(String message, String serviceId, String serviceCode, String balId) {
        // The adapter's serviceId becomes this activity's serviceCode. The adapter's serviceCode
        // is used for the drawable name and as the operator id, and balId is kept as pendingMessage,
        // which is later passed to the payment calls.
        this.serviceCode = serviceId;
        this.serviceName = message;
        pendingMessage = balId;
        operatorImage.setVisibility(View.VISIBLE);
        operatorNameView.setText(message);
        cacheDirectory = getStorageDirectory();
        operatorLogoFile = new File(cacheDirectory.getAbsoluteFile() + "/" + AppConfig.getFolderName() + "/" + this.serviceCode + ".jpg");
        // Inside this method the unqualified serviceCode is the parameter, not the field, so the
        // drawable name and operatorId come from the adapter's serviceCode.
        this.operatorLogoName = "pr" + serviceCode;
        this.operatorId = serviceCode;
        if (SessionStore.isTopupSchemeEnabled()) {
            // The restriction is re-evaluated only when the scheme option is enabled; otherwise
            // the radio group keeps the visibility set in onCreate.
            schemeOnly = isServiceRestricted(restrictedServiceIds, operatorId);
            typeGroup.setVisibility(schemeOnly ? View.GONE : View.VISIBLE);
        }
        operatorLogoResId = getResources().getIdentifier(operatorLogoName, "drawable", getPackageName());
        // Same three-way logo choice as onCreate, now using the newly selected operator.
        if (operatorLogoResId != 0) {
            Picasso.get().load(operatorLogoResId)
                    .placeholder(R.drawable.imagenotavailable)
                    .fit()
                    .error(R.drawable.imagenotavailable)
                    .into(operatorImage);
        } else if (!operatorLogoFile.exists()) {

            try {
                Picasso.get().load(R.drawable.imagenotavailable)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(operatorImage);
                downloadServiceLogo(this, this.serviceCode, operatorLogoName, "959");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Picasso.get().load(operatorLogoFile).fit()
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(operatorImage);
        }
        // Closes the picker after a selection; an operator dialog must already have been created
        // or this call fails.
        if (operatorDialog.isShowing()) {
            operatorDialog.dismiss();
        }

    }

    /**
     * Sends a GCRL request as a GetMplanCircleList SOAP call to the OtherService endpoint through
     * Volley. A progress dialog is shown first and dismissed after a parsed reply, a parse failure
     * or a network error.
     */
    public void loadCircleList() {
        try {
            showProgressDialog(this);
            String PostRequest = RequestBuilder.buildPlainRequest("GCRL");

            String requestString = buildSoapRequest(PostRequest, "GetMplanCircleList");

            final String encodedRequest = requestString;
            String requestUrl = AppConfig.getBaseUrl() + "OtherService.asmx";

            Request<String> sr = new StringRequest(
                    Request.Method.POST,
                    requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null && !response.isEmpty()) {
                                JSONObject jsonObject = null;
                                try {
                                    // Keeps only the JSON part of the SOAP reply, from the first
                                    // "{" to the last "}"; a reply without braces makes substring
                                    // throw, which the catch below handles.
                                    jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    JSONObject jResult = jsonObject.getJSONObject("MRRESP");

                                    // STCODE is stored in the session; "0" means STMSG holds the
                                    // circle data, any other value means STMSG holds an error
                                    // message.
                                    String sessionID = jResult.getString("STCODE");
                                    SessionStore.setStatusCode(sessionID);

                                    // STMSG may be an array of circles or a single object; both
                                    // shapes become a list of ProductItem with only the circle
                                    // name set.
                                    Object jsonObjOrArray = jResult.get("STMSG");

                                    if (sessionID.equals("0")) {
                                        ArrayList<ProductItem> productItems = new ArrayList<>();

                                        if (jsonObjOrArray instanceof JSONArray) {
                                            JSONArray jsarr = jResult.getJSONArray("STMSG");
                                            for (int i = 0; i < jsarr.length(); i++) {
                                                JSONObject jsProductObject = jsarr.getJSONObject(i);
                                                ProductItem productItem = new ProductItem();
                                                productItem.setCircleName(jsProductObject.getString("CIRNM"));
                                                productItems.add(productItem);
                                            }
                                        } else if (jsonObjOrArray instanceof JSONObject) {
                                            JSONObject jsProductObject = jResult.getJSONObject("STMSG");
                                            ProductItem productItem = new ProductItem();
                                            productItem.setCircleName(jsProductObject.getString("CIRNM"));
                                            productItems.add(productItem);
                                        }
                                        showProductDialog(productItems);
                                    } else {
                                        // Failure text is stored in the session and shown in a
                                        // toast prefixed with "571 ".
                                        SessionStore.setStatusMessage(jResult.getString("STMSG"));
                                        Toast.makeText(Prepaid.this, "571 " + SessionStore.getStatusMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    dismissProgressDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissProgressDialog();
                                }

                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("571", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            Toast.makeText(Prepaid.this, "571 " + buildErrorMessage(Prepaid.this, "571", error), Toast.LENGTH_LONG).show();
                            dismissProgressDialog();
                        }
                    }
            ) {
                // The SOAP envelope is sent as the raw body, encoded with the platform default
                // charset by getBytes().
                @Override
                public byte[] getBody() {
                    return encodedRequest.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Uses the shared BasePage timeout with Volley's default retry count and backoff
            // multiplier.
            sr.setRetryPolicy(new DefaultRetryPolicy(BasePage.requestTimeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The tag lets requests queued under "CircleList_Req" be identified in the app-wide
            // queue.
            AppController.getInstance().addToRequestQueue(sr, "CircleList_Req");
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Offers need a customer number of 10 digits starting with 6 to 9: "9876543210" passes,
     * "5876543210" and "98765" fail and return focus to the number field.
     */
    public final void fetchPrepaidOffers() {
        try {
            if (mobileInput.getText().toString().length() == 0 || !mobileInput.getText().toString().matches("^[6-9][0-9]{9}$")) {
                mobileInput.requestFocus();
                BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
            } else if (!BasePage.isNetworkConnected(this)) {
                BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                BasePage.showProgressDialog(Prepaid.this);
                // GPROD request built from the session mobile number and SMS password (both
                // trimmed), the selected serviceCode and the customer number, then wrapped as a
                // GetPrepaidROffer_Dynamic SOAP call.
                String offerRequest = "<MRREQ><REQTYPE>GPROD</REQTYPE>" + "<MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO>" + "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SERID>" + this.serviceCode + "</SERID><MOBILE>" + mobileInput.getText().toString() + "</MOBILE></MRREQ>";
                String requestString = BasePage.buildSoapRequest(offerRequest, "GetPrepaidROffer_Dynamic");
                ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                soapRequest.setContentType("application/soap+xml");
                soapRequest.addByteBody(requestString.getBytes());
                soapRequest.setTag("GetPrepaidROffer_Dynamic");
                soapRequest.setPriority(Priority.HIGH);
                soapRequest.build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String string) {
                        if (!string.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(string.substring(string.indexOf("{"), string.lastIndexOf("}") + 1));
                                JSONObject jResult = jsonObject.getJSONObject("MRRESP");
                                // STCODE is read as an int here, and STMSG is first read as a
                                // string so it can be shown as the error text when the status is
                                // not 0.
                                int status = jResult.getInt("STCODE");
                                String statusMsg = jResult.getString("STMSG");
                                if (status == 0) {
                                    Object jsonObjOrArray = jResult.get("STMSG");

                                    ArrayList<AmountItem> offers = new ArrayList<>();
                                    // An array gives one offer per element with amount from RS and
                                    // text from DESC; any other value is read as a single object,
                                    // and if it is neither, getJSONObject throws and the catch
                                    // shows the generic error.
                                    if (jsonObjOrArray instanceof JSONArray) {
                                        JSONArray jsarr = jResult.getJSONArray("STMSG");
                                        for (int i = 0; i < jsarr.length(); i++) {
                                            JSONObject jsProductObject = jsarr.getJSONObject(i);
                                            AmountItem offer = new AmountItem();
                                            offer.setAmount(jsProductObject.getString("RS"));
                                            offer.setDescription(jsProductObject.getString("DESC"));
                                            offers.add(offer);
                                        }
                                    } else {
                                        JSONObject jsProductObject = jResult.getJSONObject("STMSG");
                                        AmountItem offer = new AmountItem();
                                        offer.setAmount(jsProductObject.getString("RS"));
                                        offer.setDescription(jsProductObject.getString("DESC"));
                                        offers.add(offer);
                                    }
                                    showRechargeOffers(offers);
                                } else {
                                    BasePage.showErrorDialog(Prepaid.this, statusMsg, R.drawable.error);
                                }
                                BasePage.dismissProgressDialog();
                            } catch (Exception e) {
                                BasePage.dismissProgressDialog();
                                e.printStackTrace();
                                BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError responseError) {
                        // Logs code, body and detail joined by "-" when an error code is set,
                        // otherwise only the detail.
                        Log.d(logTag, responseError.getErrorCode() != 0 ? responseError.getErrorCode() + "-" + responseError.getErrorBody() + "-" + responseError.getErrorDetail() : responseError.getErrorDetail());
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first operator whose id equals targetValue ignoring case, then checks that
     * operator's id, with exact case, against arr. For a target "4" with operator id "4" listed,
     * the result is true; a target that matches no loaded operator returns false even when it
     * appears in arr.
     */
    public boolean isServiceRestricted(String[] arr, String targetValue) {
        for (int i = 0; i < operators.size(); i++) {
            if (targetValue.equalsIgnoreCase(operators.get(i).getOperatorId())) {
                return Arrays.asList(arr).contains(operators.get(i).getOperatorId());
            }
        }
        return false;
    }

    /**
     * Sends a GSPLAN request for the chosen circle; on success STMSG is Base64-encoded HTML,
     * decoded as UTF-8 and handed to showPlansWebView.
     */
    public void loadSimplePlans(String circle) {
        try {
            BasePage.showProgressDialog(this);
            String requestParams = "<MRREQ><REQTYPE>GSPLAN</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>"
                    + SessionStore.getSmsPassword().trim() + "</SMSPWD><SERID>" + this.serviceCode + "</SERID><CIRCLE>" + circle + "</CIRCLE></MRREQ>";
            String requestString = buildSoapRequest(requestParams, "GetSimplePlan");
            ANRequest.PostRequestBuilder soapRequest = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
            soapRequest.setContentType("application/soap+xml");
            soapRequest.addByteBody(requestString.getBytes());
            soapRequest.setTag("GetSimplePlan");
            soapRequest.setPriority(Priority.HIGH);
            soapRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String string) {
                    if (!string.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(string.substring(string.indexOf("{"), string.lastIndexOf("}") + 1));
                            JSONObject jResult = jsonObject.getJSONObject("MRRESP");
                            int status = jResult.getInt("STCODE");
                            String statusMsg = jResult.getString("STMSG");
                            if (status == 0) {
                                byte[] data = Base64.decode(jResult.getString("STMSG"), Base64.DEFAULT);
                                String text = new String(data, "UTF-8");
                                showPlansWebView(text);
                            } else {
                                statusMsg = jResult.getString("STMSG");
                                BasePage.showErrorDialog(Prepaid.this, statusMsg, R.drawable.error);
                            }
                            BasePage.dismissProgressDialog();
                        } catch (Exception e) {
                            BasePage.dismissProgressDialog();
                            e.printStackTrace();
                            BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }
                }

                @Override
                public void onError(ANError responseError) {
                    Log.d(logTag, responseError.getErrorCode() != 0 ? responseError.getErrorCode() + "-" + responseError.getErrorBody() + "-" + responseError.getErrorDetail() : responseError.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the operator picker dialog, wires a name search over the local operator table, and
     * shows a two-column grid of operators whose taps reach onSubmit.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showOperatorPicker() {

        operatorDialog = new Dialog(this, R.style.DialogSlideAnim);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Both branches set a transparent window background; the first uses requireNonNull, so a
        // missing window fails with a NullPointerException there.
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(operatorDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            operatorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        operatorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        operatorDialog.setContentView(R.layout.select_opertor);
        operatorDialog.setCancelable(true);

        final EditText operatorSearch = operatorDialog.findViewById(R.id.dialog_et_operator);
        final TextView noOperatorText = operatorDialog.findViewById(R.id.dialog_et_nooperator);

        // Keeps the keyboard hidden when the dialog opens, so the grid is visible before the user
        // taps the search box.
        operatorDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        operatorSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                operatorSearch.setFocusable(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String model = s.toString();
                Log.d("text", model + "");
                int textLength = model.length();
                // Searching starts at 3 characters: "Air" runs a LIKE 'Air%' query on ServiceName
                // limited to the prepaid ServiceType; shorter input leaves the current grid as it
                // is.
                if (operators != null && textLength >= 3) {

                    Cursor cursorDynamic = null;
                    try {
                        // A new helper is opened on each qualifying keystroke and closed in
                        // finally, replacing the field created in onCreate.
                        operatorDbHelper = new AppDatabaseHelper(Prepaid.this);
                        // quotes in the typed text are doubled so they stay inside the LIKE literal
                        cursorDynamic = operatorDbHelper.runRawQuery("Select * From " + AppDatabaseHelper.operatorListTable + " Where ServiceName like '" + model.replace("'", "''") + "%'" + "AND " + "ServiceType=" + prepaidServiceId, AppDatabaseHelper.operatorListTable);
                        ArrayList<ServiceItem> serviceItemArrayList = new ArrayList<>();
                        // A match replaces the grid with only the matching operators; no rows
                        // shows an error dialog and leaves the previous grid in place.
                        if (cursorDynamic != null && cursorDynamic.getCount() > 0) {
                            cursorDynamic.moveToFirst();
                            do {
                                String operatorId = cursorDynamic.getString(cursorDynamic.getColumnIndex("OperatorID"));
                                String serviceName = cursorDynamic.getString(cursorDynamic.getColumnIndex("ServiceName"));
                                String sMSCode = cursorDynamic.getString(cursorDynamic.getColumnIndex("SMSCode"));
                                String serviceId = cursorDynamic.getString(cursorDynamic.getColumnIndex("ServiceID"));
                                String planLink = cursorDynamic.getString(cursorDynamic.getColumnIndex("PLANS_LINK"));

                                ServiceItem service = new ServiceItem();
                                service.setServiceName(serviceName);
                                service.setSmsCode(sMSCode);
                                service.setOperatorId(operatorId);
                                service.setServiceId(serviceId);
                                service.setPlansLink(planLink);

                                serviceItemArrayList.add(service);
                            } while (cursorDynamic.moveToNext());

                            ServiceImageAdapter serviceImageAdapter = new ServiceImageAdapter(Prepaid.this, R.layout.gridview_operator_row, serviceItemArrayList, "pr", Prepaid.this);
                            operatorRecycler.setLayoutManager(new GridLayoutManager(Prepaid.this, 2));
                            operatorRecycler.setItemAnimator(new DefaultItemAnimator());
                            operatorRecycler.setAdapter(serviceImageAdapter);
                        } else {
                            BasePage.showErrorDialog(Prepaid.this, "Operator Not Found,Please try after sometime or Invalid Operator Character", R.drawable.error);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // If the helper constructor or the query throws before cursorDynamic is
                        // assigned, it is still null here and there is nothing to close.
                        if (cursorDynamic != null) {
                            cursorDynamic.close();
                        }
                        operatorDbHelper.close();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box restores the full operators list in the grid.
                if (operatorSearch.getText().toString().equals("")) {
                    try {
                        ServiceImageAdapter operatorAdapter = new ServiceImageAdapter(Prepaid.this, R.layout.gridview_operator_row, operators, "pr", Prepaid.this::onSubmit);
                        operatorRecycler.setLayoutManager(new GridLayoutManager(Prepaid.this, 2));
                        operatorRecycler.setItemAnimator(new DefaultItemAnimator());
                        operatorRecycler.setAdapter(operatorAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            }
        });

        // An empty list stops here with a "not found" message unless the prepaid service id is
        // "1", in which case the list is loaded again before going on.
        if (operators.size() == 0) {
            operators.clear();
            if (!prepaidServiceId.equals("1")) {
                noOperatorText.setVisibility(View.VISIBLE);
                operatorSearch.setVisibility(View.GONE);
                BasePage.showErrorDialog(this, "Operator Not Found", R.drawable.error);
                return;
            } else {
                operators = getServiceList(this, prepaidServiceId, "pr", logTag);
            }
        }
        // The grid is bound and the dialog shown only when operators exist; otherwise the search
        // box is hidden and the no-operator text shown.
        if (operators.size() > 0) {
            operatorRecycler = operatorDialog.findViewById(R.id.dialog_operator);
            ServiceImageAdapter operatorAdapter = new ServiceImageAdapter(Prepaid.this, R.layout.gridview_operator_row, operators, "pr", this);
            operatorRecycler.setLayoutManager(new GridLayoutManager(Prepaid.this, 2));
            operatorRecycler.setItemAnimator(new DefaultItemAnimator());
            operatorRecycler.setAdapter(operatorAdapter);
            operatorDialog.show();
        } else {
            operatorSearch.setVisibility(View.GONE);
            noOperatorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses operatorDialog and the operator layout but hides the search box and the grid and
     * shows a list instead; tapping an offer copies its amount into the amount field and closes
     * the dialog.
     */
    public void showRechargeOffers(final ArrayList<AmountItem> items) {

        operatorDialog = new Dialog(this, R.style.DialogSlideAnim);
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(operatorDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            operatorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        operatorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        operatorDialog.setContentView(R.layout.select_opertor);
        operatorDialog.setCancelable(true);

        final EditText operatorSearch = operatorDialog.findViewById(R.id.dialog_et_operator);
        operatorSearch.setVisibility(View.GONE);

        operatorListView = operatorDialog.findViewById(R.id.dialog_operator_lv);
        operatorRecycler = operatorDialog.findViewById(R.id.dialog_operator);
        operatorRecycler.setVisibility(View.GONE);
        operatorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                amountInput.setText(items.get(position).getAmount());
                operatorDialog.dismiss();
            }
        });
        AmountDescriptionAdapter adapter = new AmountDescriptionAdapter(Prepaid.this, R.layout.roffer_plan_row, items);
        operatorListView.setAdapter(adapter);
        operatorDialog.show();

    }

    /**
     * Shows a toast and a snackbar; the snackbar's Settings action opens this app's details screen
     * so the user can grant the permission there.
     */
    public final void showPermissionDeniedSnackbar() {
        Toast.makeText(this, "Until you grant the permission, we can't display the Contacts", Toast.LENGTH_LONG).show();
        // snackbar is built here on the activity's content view before it is configured.
        snackbar = Snackbar.make(findViewById(android.R.id.content), "Until you grant the permission, we can't display the Contacts", Snackbar.LENGTH_LONG);
        snackbar.setAction("Settings", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build intent that displays the App settings screen.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Reaches into the snackbar's own text view to set its size to 14.
        TextView snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarText.setTextSize(14);
        snackbar.show();

    }

    /**
     * Lists circles; a tap loads plans for that circle's name and closes the list. productAdapter
     * is kept in a field so the click handler can look up the tapped item.
     */
    public void showProductDialog(ArrayList<ProductItem> productItems) {
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.product_fragment_layout);
        dialog.setCancelable(true);
        ListView listView = dialog.findViewById(R.id.product_listview);
        listView.setDividerHeight(1);
        productAdapter = new ProductAdapter(Prepaid.this, R.layout.listview_raw, productItems);
        listView.setAdapter(productAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ProductItem item = productAdapter.getItem(position);
                loadSimplePlans(item.getCircleName());
                dialog.dismiss();
            }
        });
        listView.setTextFilterEnabled(true);
        dialog.show();
    }

    /**
     * Opens the home screen with backpage "home"; unlike onBackPressed, it neither clears the
     * stack nor finishes this activity.
     */
    @Override
    public void onComplete() {
        Intent homeIntent = new Intent(this, HomePage.class);
        homeIntent.putExtra("backpage", "home");
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * The decoded HTML is re-encoded to Base64 without padding and loaded with "base64" encoding,
     * so loadData takes the markup as is instead of needing it percent-encoded.
     */
    public void showPlansWebView(String planslink) {
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_plans_layout);
        dialog.setCancelable(true);
        WebView plansWebView = dialog.findViewById(R.id.webview);
        plansWebView.loadData(Base64.encodeToString(planslink.getBytes(), Base64.NO_PADDING), "text/html", "base64");
        dialog.show();
    }

    @Override
    public void onProgress(int designation) {
    }

    /**
     * Checks only that a number was typed; fetchPrepaidOffers runs the full pattern check, and
     * when there is no network nothing happens here.
     */
    public class OfferClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            amountInput.requestFocus();
            if (mobileInput.getText().toString().length() == 0) {
                BasePage.showErrorDialog(Prepaid.this, "Please Enter Customer Number", R.drawable.error);
            } else {
                if (isNetworkConnected(Prepaid.this)) {
                    fetchPrepaidOffers();
                }
            }
        }
    }

    /**
     * Exists only so that constructing it opens the operator picker.
     */
    public class OperatorPicker {
        public OperatorPicker() {
            showOperatorPicker();
        }
    }

    /**
     * Request code 3 with RESULT_OK puts the number returned by getContactNumber into the mobile
     * field; other codes and results are ignored.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case (3):
                if (resultCode == Activity.RESULT_OK) {
                    String phoneNumber = getContactNumber(data);
                    mobileInput.setText(phoneNumber);
                }
                break;
        }
    }

    /**
     * Back always goes to the home screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity
     * instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(this, HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("backpage", "home");
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * For request code 1 a denial shows the settings snackbar; an empty result array, as when the
     * request is interrupted, shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDeniedSnackbar();
            }
        }
    }

    /**
     * Moves focus back to the mobile number field whenever the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mobileInput.requestFocus();
    }
}
