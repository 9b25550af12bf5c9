/*
 * Runs a two-factor check that links an agent's Aadhaar number and mobile number to a biometric
 * capture and posts the result to a backend service. onCreate reads the numbers and a method code
 * from the launching Intent and fills the spinners. The confirm button starts either a fingerprint
 * flow (RD service INFO, then CAPTURE) or a single face CAPTURE, through startActivityForResult.
 * onActivityResult sends each result to a handler. The handler stores the capture in NPFARDCI,
 * asks the user to confirm, then builds a Base64 JSON body for postAuthRequest. A method "10"
 * success triggers a follow-up "11" request, and a method "11" success opens the next payment
 * screen.
 */
package com.nornenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import app.itemview.XmlResponseParser;
import app.payments.R;
import app.aeps.report.OptionSpinnerAdapter;
import app.json.JsonHandler;
import app.model2.AppConfig;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the authentication state that the capture callbacks, confirm dialogs and
 * network callbacks share. Every handler runs on the activity's own thread and reads these fields
 * directly.
 */
public final class NPAepsFAAuthentication extends MainActivity {



    /**
     * Set once in onCreate from the "AANO" extra and sent as UID in every request body.
     */
    public String aadhaarNo = "";
    /**
     * Set once in onCreate from the "Mob" extra; the confirm button requires exactly 10 characters
     * and sends it as CNO.
     */
    public String mobileNo = "";
    /**
     * Method code from the "Method" extra. It selects the startup notice, goes into the request
     * URL and body, and changes to "11" after a successful "10" request.
     */
    public String method = "";
    public Spinner serviceOptionSpinner;
    /**
     * The three request codes differ so that onActivityResult can tell device-info, fingerprint
     * and face results apart.
     */
    public final int rdServiceRequestCode = 7006;
    public int faceRequestCode = 100;
    public final int fingerprintRequestCode = 7000;
    /**
     * Capture data from the last fingerprint or face result, HTML-encoded before it is sent as
     * RDCI. It is reset to empty when face capture data fails to parse or reports an error.
     */
    public String NPFARDCI ="";
    /**
     * Package of the RD service app picked in the device spinner. The fingerprint INFO and CAPTURE
     * intents are limited to this package.
     */
    public String rdServicePackage="";



    public String getAadhaarNo() {
        return aadhaarNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getNPFARDCI() {
        return NPFARDCI;
    }


    public String getRdServicePackage() {
        return rdServicePackage;
    }

    public void setRdServicePackage(String rdServicePackage) {
        this.rdServicePackage = rdServicePackage;
    }
    /**
     * Progress dialog that is shown while a POST is pending. It is replaced on each
     * showProgressDialog call.
     */
    public ProgressDialog NPpleaseWaitDialog;
    public ProgressDialog getNPpleaseWaitDialog() {
        return NPpleaseWaitDialog;
    }

    public void setNPpleaseWaitDialog(ProgressDialog NPpleaseWaitDialog) {
        this.NPpleaseWaitDialog = NPpleaseWaitDialog;
    }

    /**
     * KYC type spinner. Position 0 selects the fingerprint path and any other position selects the
     * face path; its position also picks KYCTYP from kycTypeIds.
     */
    public Spinner sp_np_ChooseKYCType;


    public ArrayList<String> serviceTypes = new ArrayList<>();


    public Spinner getServiceOptionSpinner() {
        return serviceOptionSpinner;
    }

    public Spinner getSp_np_ChooseKYCType() {
        return sp_np_ChooseKYCType;
    }

    public void setSp_np_ChooseKYCType(Spinner sp_np_ChooseKYCType) {
        this.sp_np_ChooseKYCType = sp_np_ChooseKYCType;
    }

    /**
     * Holds the ids from the npkyctypeid resource. Each index must line up with the labels in
     * npkyctypeoption, because the spinner position is used as the index.
     */
    public ArrayList<String> kycTypeIds = new ArrayList<>();



    public void setAEPSAuthInProgress(boolean AEPSAuthInProgress) {
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.np_aepsfaauthentication);
        // Color.parseColor throws IllegalArgumentException if the configured colour string is not
        // a valid colour, which would stop onCreate here.
        int color = Color.parseColor(AppConfig.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(color);
        TextView mobileView = (TextView)findViewById(R.id.npet_mobile);
        TextView aadhaarView = (TextView)findViewById(R.id.npet_uid);
        Button btn_confirm = (Button) findViewById(R.id.buttonConfirm);
        serviceOptionSpinner = (Spinner) findViewById(R.id.npserviceOption);
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(colorDrawable);
        sp_np_ChooseKYCType = findViewById(R.id.sp_np_kyc_type);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, and String.valueOf then gives the
        // four-letter text "null", so these fields are never null.
        aadhaarNo = String.valueOf(intent.getStringExtra("AANO"));
        mobileNo = String.valueOf(intent.getStringExtra("Mob"));
        method = String.valueOf(intent.getStringExtra("Method"));
        // The two checks are independent; a code other than "10" or "11" shows no notice but still
        // runs the same capture flow.
        if (method.equals("10")){
            showAlertDialog(NPAepsFAAuthentication.this, "Agent 2FA Registration is pending", R.drawable.ic_dialog_info);
        }
        if (method.equals("11")){
            showAlertDialog(NPAepsFAAuthentication.this, "Agent 2FA Authentication is pending", R.drawable.ic_dialog_info);
        }
        getSp_np_ChooseKYCType().setVisibility(View.VISIBLE);
        aadhaarView.setText(aadhaarNo);
        mobileView.setText(mobileNo);

        HashMap<String,String> packageByService = new HashMap<>();

        // NPRDserviceType and NPRDservicePackage are parallel arrays: entry i of the first is the
        // label and entry i of the second is its package name.
        String res_items[] = getResources().getStringArray(R.array.NPRDserviceType);
        String res_values[] = getResources().getStringArray(R.array.NPRDservicePackage);
        String kycTypeOptions[] = getResources().getStringArray(R.array.npkyctypeoption);
        ArrayList<String> listOfKycHeadingItems  = new ArrayList<>(Arrays.asList(kycTypeOptions));

        String kycTypeIds[] = getResources().getStringArray(R.array.npkyctypeid);
        this.kycTypeIds = new ArrayList<>(Arrays.asList(kycTypeIds));

        // converting string array to arraylist
        ArrayList<String> services = new ArrayList<>(Arrays.asList(res_items));
        // The same list object is passed to the device spinner's adapter below, so serviceTypes
        // and the adapter share one list.
        serviceTypes = services;
        // map each service name to its RD service package
        for(int i=0;i<res_items.length;i++){
            // A packages array shorter than the labels array throws ArrayIndexOutOfBoundsException
            // here; for duplicate labels, the later package wins.
            packageByService.put(res_items[i],res_values[i]);
        }
        OptionSpinnerAdapter optionAdapter = new OptionSpinnerAdapter(this,R.layout.np_listview_raw, R.id.desc, services);
        serviceOptionSpinner.setAdapter(optionAdapter);
        for(int i=0;i<res_values.length;i++){
            SharedPreferences sh = getSharedPreferences(getString(R.string.np_selectedservies),MODE_PRIVATE);
            if (sh.equals(res_values[i].toString())){
                serviceOptionSpinner.setSelection(i);
            }
        }

        OptionSpinnerAdapter kycTypeAdapter = new OptionSpinnerAdapter(this,R.layout.np_listview_raw, R.id.desc, listOfKycHeadingItems);
        getSp_np_ChooseKYCType().setAdapter(kycTypeAdapter);


        // Switches the UI between the two capture paths. Only the fingerprint path (position 0)
        // shows the device spinner, and the confirm button checks the same position.
        getSp_np_ChooseKYCType().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    getServiceOptionSpinner().setVisibility(View.VISIBLE);
                }
                else{
                    getServiceOptionSpinner().setVisibility(View.GONE);

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });




        serviceOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View selectedItemView, int position, long id) {
                // Position 0 is the placeholder entry, so it neither sets a package nor stores
                // anything. For example, picking entry 2 looks up res_items[2] and sets
                // rdServicePackage to res_values[2].
                if (position > 0) {
                    String selectedItem = serviceOptionSpinner.getSelectedItem().toString();


                    setRdServicePackage(packageByService.get(selectedItem));
                    // store it to sharedPreference

                    SharedPreferences sp = getPreferences(MODE_PRIVATE);

                    if (sp == null) {
                        return;
                    }

                    SharedPreferences.Editor editor = sp.edit();
                    // Saved under the np_selectedservies string as key in this activity's private
                    // preferences; apply writes it asynchronously.
                    editor.putString(getString(R.string.np_selectedservies), getRdServicePackage());
                    editor.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });


        btn_confirm.setOnClickListener(v -> {


            // Checks run in order and only the first failure is shown. An Aadhaar value of "null"
            // from a missing extra has length 4 and passes this check, and "98765" fails the
            // mobile check because it is not 10 characters long.
            if (aadhaarNo.length() == 0){
                showAlertDialog(this, getResources().getString(R.string.plsenteraaharno), R.drawable.nperror);
                aadhaarView.requestFocus();
            } else if (mobileNo.length() == 0 || mobileNo.length() != 10 ){
                showAlertDialog(this, getResources().getString(R.string.plsentermobileno), R.drawable.nperror);
                aadhaarView.requestFocus();
            }else {
                try {
                    // start intent
                    Intent rdServiceIntent;
                    int code;



                    // KYC position 0 is the fingerprint path. It needs a device other than the
                    // placeholder, then asks the chosen RD service for its status; the reply
                    // returns to onActivityResult with rdServiceRequestCode.
                    if (getSp_np_ChooseKYCType().getSelectedItemPosition() == 0) {
                        if (((Spinner)findCachedView(R.id.npserviceOption)).getSelectedItemPosition() == 0){
                            showAlertDialog(NPAepsFAAuthentication.this, "Please Select Device Type", R.drawable.nperror);
                            ((Spinner)findCachedView(R.id.npserviceOption)).requestFocus();
                            return;
                        }
                        rdServiceIntent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                        rdServiceIntent.setPackage(rdServicePackage);
                        Intent chooser = Intent.createChooser(rdServiceIntent, "Select app for fingerprint capture");
                        code = rdServiceRequestCode;
                        startActivityForResult(chooser, code);
                    } else {
                        // Face path: one CAPTURE intent to the face RD app. Its "request" extra
                        // carries the PidOptions XML, and the reply returns with faceRequestCode.
                        rdServiceIntent = new Intent("in.gov.uidai.rdservice.face.CAPTURE");
                        rdServiceIntent.setPackage("in.gov.uidai.facerd");
                        String txnId = generateTxnId();
                        String opts = buildPidOptions(txnId, "P");
                        rdServiceIntent.putExtra("request", opts);
                        Intent chooser = Intent.createChooser(rdServiceIntent, "Select app for fingerprint capture");
                        code = faceRequestCode;
                        startActivityForResult(chooser, code); // request code for Face Capture
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {

        // When the app config is enabled and a service type is set, the session-close SOAP call
        // must finish before the activity closes with a result; otherwise the user goes straight
        // back to NPHomePage.
        if (AppConfig.isEnabled() && !Objects.equals(AppConfig.getServiceType(), "")){
            Log.e("TAG", "onBackPressed: Service Call" );
            sendSoapRequest("<REQTYPE>NPWASC</REQTYPE>","NPWA_SessionClose","AppService.asmx",NPAepsFAAuthentication.this, new JsonHandler() {
                @Override
                public void handle(JSONObject jsonObject) {
                    // Default JSON handling runs before finishWithResult, so the result is
                    // returned only after the session-close reply arrives.
                    JsonHandler.HandlerDefaults.handle(this, jsonObject);
                    finishWithResult();
                }
            });

        }else {
            Log.e("TAG", "onBackPressed: Service Failed" );

            Intent intent = new Intent(NPAepsFAAuthentication.this, NPHomePage.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();

        }

    }

    /**
     * For any service type except "6", returns RESULT_OK with the message and service type to the
     * caller. For "6", no result is set, so the caller receives the Activity default of
     * RESULT_CANCELED.
     */
    public void finishWithResult() {
        if (!Objects.equals(AppConfig.getServiceType(), "6")){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("msg", getMessage());
            returnIntent.putExtra("Sertype", AppConfig.getServiceType());
            setResult(RESULT_OK, returnIntent);
        }
        finish();
    }


    /**
     * Wraps the checked NoSuchAlgorithmException in a RuntimeException, so callers such as
     * buildPidOptions need no try block.
     */
    public String getSha256Key() {
        try {
            String sInputString = "1000PYNNN";
            return hashSha256Base64(sInputString);
        }
        catch (NoSuchAlgorithmException ex){
            throw new RuntimeException(ex);
        }
    }

    /**
     * Hashes the UTF-8 bytes and Base64-encodes them without line breaks. A SHA-256 digest is 32
     * bytes, so the result is always 44 characters, ending in one '=' pad.
     */
    public String hashSha256Base64(String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA256");
        byte[] hash = md.digest(input.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(hash, Base64.NO_WRAP);
    }

    /**
     * Passes the fixed purpose "auth" and the hash from getSha256Key; buildType goes in as the
     * environment argument.
     */
    public String buildPidOptions(String txnId, String buildType) {
        return buildPidOptionsXml(txnId, "auth", getSha256Key() , buildType);
    }


    /**
     * The XML returned is the fixed literal below, with env P, fType 2 and pidVer 2.0 and a
     * CustOpts block. It becomes the face app's "request" extra.
     */
    public String buildPidOptionsXml(String txnId, String purpose, String aadhaarHash, String environment) {
        // transaction ID,Purpose,0/256 bit, P/S ;
        String PidOpts = "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"\" fType=\"2\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"\" posh=\"\" /><CustOpts><Param name=\"txnId\" value=\"76435891\"/><Param name=\"purpose\" value=\"auth\"/><Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>";
        return PidOpts;
    }

    /**
     * Shows the progress dialog, then POSTs CData as a body parameter. The method argument is a
     * query suffix such as "&Method=11", so the URL ends with "AEPS1Service.ashx?&Method=11".
     * Every response and error path dismisses the dialog before showing a message.
     */
    public void postAuthRequest(String method , String CData) {

        showProgressDialog(NPAepsFAAuthentication.this);

        com.androidnetworking.common.ANRequest.PostRequestBuilder requestBuilder = com.androidnetworking.AndroidNetworking.post(app.resources.AppConfig.getBaseUrl() + "NPWAPIWH/AEPS1Service.ashx?" + method);
        requestBuilder.setPriority(com.androidnetworking.common.Priority.MEDIUM);
        requestBuilder.addBodyParameter("CData", CData);
        requestBuilder.setContentType("application/text");

        com.androidnetworking.common.ANRequest aNrequest = requestBuilder.build();

        aNrequest.getAsString(new com.androidnetworking.interfaces.StringRequestListener() {

            @Override
            public void onResponse(String sRresponse) {

                AwesomeSuccessDialog dialog;
                // Text starting with "{" is parsed as JSON. Any other text, such as a plain server
                // message, is shown as it is in the info dialog in the else branch.
                if ( sRresponse.startsWith("{")) {
                    dismissProgressDialog();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(sRresponse);
                        // Success is checked before Error. If Success is present but holds the
                        // text "null" and Error is absent or "null", no dialog is shown and the
                        // progress dialog is already gone.
                        if (jsonObject.has("Success")) {
                            if (!jsonObject.getString("Success").equals("null")) {
                                dialog = new AwesomeSuccessDialog(NPAepsFAAuthentication.this);
                                dialog.setTitle(AppConfig.getAppName())
                                        .setMessage(jsonObject.getString("Success"))
                                        .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                        .setDialogIconAndColor(R.drawable.succes, R.color.white)
                                        .setCancelable(true)
                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setPositiveButtonClick(() -> {
                                            // Method "11" is the last step: it opens the screen
                                            // named by the "nextpagenm" extra. A name that matches
                                            // neither the aeps nor the aadharpay string returns
                                            // and leaves this activity open.
                                            if (getMethod().equals("11")){

                                                String pagename = getIntent().getStringExtra("nextpagenm");
                                                Intent intent;

                                                if (pagename.equals(getResources().getString(R.string.aeps))){
                                                    intent = new Intent(NPAepsFAAuthentication.this, NPAeps.class);
                                                } else if (pagename.equals(getResources().getString(R.string.aadharpay))) {
                                                    intent = new Intent(NPAepsFAAuthentication.this, NPAdharpay.class);
                                                }else {
                                                    return;
                                                }

                                                intent.putExtra("pagenm","Home");
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                finish();
                                                setAEPSAuthInProgress(true);

                                            }else {
                                                // Set before the body is built, so both the Method
                                                // field and the URL carry "11", and that request's
                                                // success takes the navigation branch above. This
                                                // follow-up body reuses the stored RDCI and has no
                                                // KYCTYP.
                                                setMethod("11");
                                                JSONObject jsonRequestDataObj = new JSONObject();

                                                try {
                                                    // Set all the values
                                                    jsonRequestDataObj.put("SSNID", AppConfig.getSessionKey());
                                                    jsonRequestDataObj.put("ASKEY", AppConfig.getAccessKey());
                                                    jsonRequestDataObj.put("Method", getMethod());
                                                    jsonRequestDataObj.put("UID", getAadhaarNo());
                                                    jsonRequestDataObj.put("CNO", getMobileNo());
                                                    jsonRequestDataObj.put("BIN", 0);
                                                    jsonRequestDataObj.put("BNM", "");
                                                    jsonRequestDataObj.put("AMT", 0);
                                                    jsonRequestDataObj.put("TMD", "31");
                                                    jsonRequestDataObj.put("LAT", AppConfig.getLatitude());
                                                    jsonRequestDataObj.put("LNG", AppConfig.getLongitude());
                                                    jsonRequestDataObj.put("RDCI", getNPFARDCI().trim());

                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                                String dataToEncrypt = jsonRequestDataObj.toString();
                                                String base64Data = encodeBase64(dataToEncrypt);
                                                String AuthUrl = "&Method="+getMethod()+"";
                                                postAuthRequest(AuthUrl, base64Data);
                                            }
                                        });
                                 dialog.show();
                            } else if (jsonObject.has("Error") && !jsonObject.getString("Error").equals("null")) {


                                dialog = new AwesomeSuccessDialog(NPAepsFAAuthentication.this);
                                dialog.setTitle(AppConfig.getAppName())
                                        .setMessage(jsonObject.getString("Error"))
                                        .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                        .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                        .setCancelable(true)
                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                        .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setPositiveButtonClick(()-> {
                                            setAEPSAuthInProgress(true);

                                        });
                                 dialog.show();
                            }
                        } else if (jsonObject.has("Error")) {
                            if (!jsonObject.getString("Error").equals("null")) {


                                dialog = new AwesomeSuccessDialog(NPAepsFAAuthentication.this);
                                dialog.setTitle(AppConfig.getAppName())
                                        .setMessage(jsonObject.getString("Error"))
                                        .setColoredCircle(R.color.dialogErrorBackgroundColor)
                                        .setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white)
                                        .setCancelable(true)
                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                        .setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor)
                                        .setPositiveButtonTextColor(R.color.white)
                                        .setPositiveButtonClick(()-> {
                                            setAEPSAuthInProgress(true);

                                        });
                                 dialog.show();



                            }
                        } else {

                            // Reached when the JSON has neither Success nor Error. Braces are
                            // stripped for display, so {"Msg":"Done"} is shown as "Msg":"Done".
                            String responseText = sRresponse;

                            String data = responseText.replace("{", "");
                            data = data.replace("}", "");

                            dialog = new AwesomeSuccessDialog(NPAepsFAAuthentication.this);
                            dialog.setTitle(AppConfig.getAppName())
                                    .setMessage(data)
                                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                    .setCancelable(true)
                                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                    .setPositiveButtonTextColor(R.color.white)
                                    .setPositiveButtonClick(()->{
                                        setAEPSAuthInProgress(true);
                                    });
                                     dialog.show();
                        }

                    } catch(JSONException e){
                        // A reply that starts with "{" but is not valid JSON is rethrown as
                        // RuntimeException from the network callback.
                        throw new RuntimeException(e);
                    }


                }else{
                    dismissProgressDialog();

                    dialog = new AwesomeSuccessDialog(NPAepsFAAuthentication.this);
                    dialog.setTitle(AppConfig.getAppName())
                            .setMessage(sRresponse)
                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                            .setPositiveButtonText(getString(R.string.dialog_ok_button))
                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white)
                            .setPositiveButtonClick(()->{
                                setAEPSAuthInProgress(true);
                            });

                             dialog.show();
                }

            }

            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                // handle error
                dismissProgressDialog();
                // Network or HTTP failures show the library's error detail, prefixed with
                // "Anerror".
                showAlertDialog(NPAepsFAAuthentication.this, "Anerror"+error.getErrorDetail(), R.drawable.nperror);

            }
        });
    }

    /**
     * Closes the stored dialog, then creates a new one and stores it. It cannot be cancelled, so
     * it must always be closed through dismissProgressDialog.
     */
    @Override
    public void showProgressDialog(Context c) {
        try {
            if (getNPpleaseWaitDialog() != null) dismissProgressDialog();
            setNPpleaseWaitDialog(new ProgressDialog(c));
            getNPpleaseWaitDialog().show();
            if (getNPpleaseWaitDialog().getWindow() != null) {
                getNPpleaseWaitDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            getNPpleaseWaitDialog().setContentView(R.layout.npprogress_dialog);
            getNPpleaseWaitDialog().setIndeterminate(true);
            getNPpleaseWaitDialog().setCancelable(false);
            getNPpleaseWaitDialog().setCanceledOnTouchOutside(false);
        }catch (ClassCastException e){
            e.printStackTrace();
            showAlertDialog(c,c.getResources().getString(R.string.nperror_occured), R.drawable.nperror);
        }
    }

    @Override
    public void dismissProgressDialog() {
        // The stored dialog must have been created by showProgressDialog first; it is null before
        // that, and this call would throw NullPointerException.
        if (getNPpleaseWaitDialog().isShowing()) {
            getNPpleaseWaitDialog().dismiss();
        }
    }

    /**
     * nextInt(90000000) gives 0 to 89999999, so the id always has 8 digits: 0 gives "10000000" and
     * 89999999 gives "99999999".
     */
    public String generateTxnId() {
        Random random = new Random(System.nanoTime());
        int randomNumber = 10000000 + random.nextInt(90000000);
        return String.valueOf(randomNumber);
    }
    /**
     * Base64.DEFAULT adds a line break every 76 output characters and a trailing newline. For
     * example, a 120-byte JSON string becomes 160 characters split over three lines.
     */
    public String encodeBase64(String encodeMe){

        byte[] data = encodeMe.getBytes(StandardCharsets.UTF_8);
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
        return base64;
    }


    /**
     * Routes results by request code. A non-OK result, including a user cancelling the chooser,
     * shows a message chosen by the same code, and a null data Intent with RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == fingerprintRequestCode) {
                if (data != null) {
                    handleFingerprintResult(data);
                }
            } else if (requestCode == rdServiceRequestCode) {
                if (data != null) {
                    handleRdServiceInfo(data);
                }
            }else if (requestCode == faceRequestCode) {
                if (data != null) {
                    handleFaceResult(data);
                }
            }
        }else{

            String msg = "Something went wrong! , please try again";
            if(requestCode == fingerprintRequestCode)
                msg = "Fingerprint capture failed! , please try again";
            else if (requestCode == rdServiceRequestCode)
                msg = "Service Discovery Failed! , please try again";
            else if(requestCode == faceRequestCode)
                msg = "Face capture failed! , please try again";
            showAlertDialog(NPAepsFAAuthentication.this, msg, R.drawable.nperror);
        }

    }

    /**
     * Keeps the face app's XML "response" in NPFARDCI and checks it with XmlResponseParser, which
     * returns an error code and message. Only code "0" continues; any other code or a parse
     * failure clears NPFARDCI and shows an error. On success the data is HTML-encoded, and the
     * user's confirmation calls submitCapturedFace. A missing extras Bundle does nothing.
     */
    public void handleFaceResult(Intent data) {

        Bundle b = data.getExtras();
        if (b != null) {
            NPFARDCI = ""; // whole XML Data
            NPFARDCI = b.getString("response", "");
            if (NPFARDCI.length() == 0) {
                showAlertDialog(NPAepsFAAuthentication.this,"Empty data capture , please try again", R.drawable.nperror);
            } else {
                Pair<String, String> result = XmlResponseParser.parseResponse(NPFARDCI);
                if (result != null) {
                    String errCode = result.first;
                    String errMsg = result.second;
                    if (!"0".equals(errCode)) {
                        NPFARDCI = "";
                        showAlertDialog(NPAepsFAAuthentication.this,errMsg, R.drawable.nperror);
                        return;
                    }
                } else {
                    NPFARDCI = "";
                    showAlertDialog(NPAepsFAAuthentication.this,"Failed to parse XML Data", R.drawable.nperror);
                    return;
                }

                String msg = "";
                try {
                    msg = "Please Confirm Authentication " + "\n" +
                            "                AadhaarNo : " + getAadhaarNo() + "\n" +
                            "                MobileNo : " + getMobileNo() + "\n" +
                            "                 ";
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    showAlertDialog(NPAepsFAAuthentication.this, getResources().getString(R.string.nperror_occured), R.drawable.nperror);
                }

                // htmlEncode escapes characters such as <, >, & and quotes, so "<PidData>" is
                // stored as "&lt;PidData&gt;". The RDCI field sends this escaped form, and the
                // method "11" follow-up sends it too.
                CharSequence charSequence = TextUtils.htmlEncode(NPFARDCI);
                String encodedNFARDCI = charSequence.toString();
                NPFARDCI = encodedNFARDCI;
                AwesomeSuccessDialog dialog;

                dialog = new AwesomeSuccessDialog(NPAepsFAAuthentication.this);
                dialog.setTitle(AppConfig.getAppName())
                        .setMessage(msg)
                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                        .setCancelable(true)
                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                        .setPositiveButtonTextColor(R.color.white)
                        .setPositiveButtonClick(()->{
                            submitCapturedFace();
                        });
                dialog.show();

            }
        }
    }


    /**
     * Reads RD_SERVICE_INFO from the INFO reply. Text containing "NOTREADY" stops with a status
     * alert, and empty text shows a different alert. Otherwise it builds capture options and
     * launches the fingerprint CAPTURE intent for the same package, and the reply returns with
     * fingerprintRequestCode.
     */
    public void handleRdServiceInfo(Intent data) {

        Bundle b = data.getExtras();

        if( b!=null){

            String rdServiceInfo = b.getString("RD_SERVICE_INFO", "");

            if (rdServiceInfo != null) {
                if( rdServiceInfo.contains("NOTREADY") ){
                    showAlertDialog(NPAepsFAAuthentication.this, getString(R.string.nprdservicestatus), R.drawable.nperror);
                    return;
                }else{

                    String  additionalInfo = "";

                    if(b.getString("RD_SERVICE_INFO", "") != null ){

                        if(!b.getString("RD_SERVICE_INFO", "").equals("") && !(b.getString("RD_SERVICE_INFO", "").length() == 0)){
                            try{

                                Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                                intent.setPackage(rdServicePackage);


                                String deviceInfo;
                                try{
                                    deviceInfo =  b.getString("DEVICE_INFO", "");

                                    //Parse additional info
                                    String startTag = "<additional_info>";
                                    String endTag = "</additional_info>";

                                    // Copies the text between the additional_info tags of
                                    // DEVICE_INFO into the CustOpts block. For example,
                                    // "<additional_info><Param name=\"x\"
                                    // value=\"1\"/></additional_info>" gives the single Param
                                    // element. With no opening tag, CustOpts stays empty.
                                    if(deviceInfo.contains(startTag)){
                                        int startIndex = deviceInfo.indexOf(startTag) + startTag.length();
                                        additionalInfo = deviceInfo.substring(startIndex);
                                        int endIndex = additionalInfo.indexOf(endTag);
                                        additionalInfo = additionalInfo.substring(0,endIndex);
                                    }

                                }catch(Exception ex){
                                    ex.printStackTrace();
                                }

                                // Asks for one fingerprint (fCount 1) with a 50000 ms timeout, and
                                // adds any device-specific parameters to CustOpts.
                                String opts = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"50000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\"/><CustOpts>" + additionalInfo + "</CustOpts></PidOptions>";
                                intent.putExtra("PID_OPTIONS", opts);

                                Intent chooser = Intent.createChooser(intent, "Select app for fingerprint capture");
                                startActivityForResult(chooser, fingerprintRequestCode);

                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }else{
                            showAlertDialog(NPAepsFAAuthentication.this, getString(R.string.nprdservicestatusother), R.drawable.nperror);

                        }
                    }else{
                        showAlertDialog(NPAepsFAAuthentication.this, getString(R.string.nprdservicestatusother), R.drawable.nperror);
                    }

                }
            }
        }else{
            Toast.makeText(NPAepsFAAuthentication.this, "b null ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the device's PID_DATA XML in NPFARDCI. Empty data shows an alert. Otherwise it
     * HTML-encodes the data and shows a confirm dialog whose button calls
     * submitCapturedFingerprint. A missing extras Bundle does nothing.
     */
    public void handleFingerprintResult(Intent data) {





        Bundle b = data.getExtras();
        if (b != null) {
            NPFARDCI = b.getString("PID_DATA", "");
            if (!NPFARDCI.equals("") && !(NPFARDCI.isEmpty())) {
                String msg = "";
                try {
                    msg = "Please Confirm Authentication " + "\n" +
                            "                AadhaarNo : " + getAadhaarNo() + "\n" +
                            "                MobileNo : " + getMobileNo() + "\n" +
                            "                 ";

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    showAlertDialog(NPAepsFAAuthentication.this, getResources().getString(R.string.nperror_occured), R.drawable.nperror);
                }

                CharSequence charSequence = TextUtils.htmlEncode(NPFARDCI);
                String encodedNFARDCI = charSequence.toString();
                NPFARDCI = encodedNFARDCI;
                AwesomeSuccessDialog dialog;

                dialog = new AwesomeSuccessDialog(NPAepsFAAuthentication.this);
                dialog.setTitle(AppConfig.getAppName())
                        .setMessage(msg)
                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                        .setCancelable(true)
                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                        .setPositiveButtonTextColor(R.color.white)
                        .setPositiveButtonClick(()->{
                            // Captured confirm button
                            submitCapturedFingerprint();

                        });
                dialog.show();

            }else{
                 showAlertDialog(NPAepsFAAuthentication.this,"Empty data capture , please try again", R.drawable.nperror);
            }
        }
    }
    // Views looked up by id, cached after the first lookup
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Looks up a view once and keeps it in viewCache; a null lookup is not stored, so a missing id
     * is searched again on every call.
     */
    public View findCachedView(int resId) {
        View view = viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            if (view != null) {
                viewCache.put(resId, view);
            }
        }
        return view;
    }

    /**
     * Builds the request body from the session and access keys, the current method, both numbers,
     * location, the encoded capture, and the KYC id at the spinner's current position. It is
     * serialised, Base64-encoded and posted with the method in the URL. If any put throws, the
     * partly filled object is still sent.
     */
    private void submitCapturedFingerprint(){

        JSONObject jsonRequestDataObj = new JSONObject();


        try {
            // Set all the values
            jsonRequestDataObj.put("SSNID", AppConfig.getSessionKey());
            jsonRequestDataObj.put("ASKEY", AppConfig.getAccessKey());
            jsonRequestDataObj.put("Method", getMethod());
            jsonRequestDataObj.put("UID", getAadhaarNo());
            jsonRequestDataObj.put("CNO", getMobileNo());
            jsonRequestDataObj.put("BIN", 0);
            jsonRequestDataObj.put("BNM", "");
            jsonRequestDataObj.put("AMT", 0);
            jsonRequestDataObj.put("TMD", "31");
            jsonRequestDataObj.put("LAT", AppConfig.getLatitude());
            jsonRequestDataObj.put("LNG", AppConfig.getLongitude());
            jsonRequestDataObj.put("RDCI", getNPFARDCI().trim());
            jsonRequestDataObj.put("KYCTYP", (kycTypeIds.get(getSp_np_ChooseKYCType().getSelectedItemPosition())));

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        String dataToEncrypt = jsonRequestDataObj.toString();
        String base64Data = encodeBase64(dataToEncrypt);

        String AuthUrl = "&Method="+getMethod()+"";
        postAuthRequest(AuthUrl, base64Data);
    }

    /**
     * Builds the same body as submitCapturedFingerprint, including KYCTYP from the KYC spinner
     * position, then posts it the same way. The face path reaches this only when the spinner is
     * not at position 0.
     */
    private void submitCapturedFace(){
        JSONObject jsonRequestDataObj = new JSONObject();

        try {
            // Set all the values
            jsonRequestDataObj.put("SSNID", AppConfig.getSessionKey());
            jsonRequestDataObj.put("ASKEY", AppConfig.getAccessKey());
            jsonRequestDataObj.put("Method", getMethod());
            jsonRequestDataObj.put("UID", getAadhaarNo());
            jsonRequestDataObj.put("CNO", getMobileNo());
            jsonRequestDataObj.put("BIN", 0);
            jsonRequestDataObj.put("BNM", "");
            jsonRequestDataObj.put("AMT", 0);
            jsonRequestDataObj.put("TMD", "31");
            jsonRequestDataObj.put("LAT", AppConfig.getLatitude());
            jsonRequestDataObj.put("LNG", AppConfig.getLongitude());
            jsonRequestDataObj.put("RDCI", getNPFARDCI().trim());
            jsonRequestDataObj.put("KYCTYP", (kycTypeIds.get(getSp_np_ChooseKYCType().getSelectedItemPosition())));


        }catch (Exception e)
        {
            e.printStackTrace();
        }

        String dataToEncrypt = jsonRequestDataObj.toString();
        String base64Data = encodeBase64(dataToEncrypt);
        String AuthUrl = "&Method="+getMethod()+"";
        postAuthRequest(AuthUrl, base64Data);
    }


}
