/*
 * Runs the sender lookup screen of a money-transfer flow. The sender's mobile number is posted as
 * a SOAP request to the DMRService.asmx endpoint, and the STCODE in the JSON reply decides the
 * next step: open the transfer screen with the saved recipients, ask for a sender OTP, open a
 * registration form, or start a fingerprint eKYC. The fingerprint path runs from showKycDialog
 * through an RD service INFO intent, handleRdServiceInfo, a CAPTURE intent and handlePidData, and
 * sendCustomerEkyc then posts the Base64 capture with the stored location. Shared public fields
 * carry the flow between async callbacks: flowState drives the main submit button,
 * customerOtpState decides what a verified OTP leads to, and stateResponse and kycId from earlier
 * replies shape the registration form. fetchCustomer also inflates the send-detail, registration
 * and OTP views and wires their buttons, so those dialogs and the main resend link work only after
 * a first lookup.
 */
package com.obnelia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvalia.BasePage;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solritra.psmoneytransfer.PS_MoneytrasferActivity;

import app.resources.RequestBuilder;
import app.common.RequestCodes;
import app.adapter.LabelAdapter;
import app.resources.AppConfig;
import app.resources.model.LabelItem;
import app.resources.model.Beneficiary;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.res.strings.SenderPrefs;

import com.androidnetworking.interfaces.StringRequestListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for the sender step. It gets the location permission outcome through
 * PermissionListener2 (onPermissionsGranted, onPermissionsDenied) and the registration birth date
 * through onDateSet from DatePickerDialog. Most state lives in public fields that the async
 * request callbacks read and write when they return, so each callback sees whatever the latest
 * completed step left there.
 */
public class PSMTHome extends BaseActivity implements app.permission.core.listener.PermissionListener2, DatePickerDialog.OnDateSetListener {
    /**
     * Written only by onDateSet. Because it is static, the last picked date is shared by every
     * instance of this activity and outlives any single one.
     */
    public static int selectedYear;
    public static int selectedMonth;
    public static int selectedDay;
    public BasePage basePage;
    public SenderPrefs sessionHelper;
    /**
     * Drives the main submit button. 0 sends a plain lookup. 2 means the server asked for a sender
     * OTP, and the next tap sends the lookup together with that OTP. 1 marks a successful lookup,
     * which the next tap turns back into 0. Several error callbacks reset it to 0 so the user can
     * start over.
     */
    public int flowState = 0;
    /**
     * Set to 1 when the add-customer reply asks for an OTP. The OTP sheet's submit then re-runs
     * fetchCustomer on success instead of rebuilding the beneficiary list from the reply.
     * Cancelling the registration form, or a reply without an OTP request, puts it back to 0.
     */
    public int customerOtpState = 0;
    /**
     * STATERESP value from the last lookup, eKYC or status reply that carried one, otherwise
     * empty. A non-empty value shows the OTP field on the registration form and, unless kycId is
     * 1, makes that OTP mandatory. It is also passed unchanged in the add-customer request.
     */
    public String stateResponse = "";
    public Spinner senderStateSpinner;
    public ArrayList<LabelItem> stateList;
    /**
     * Birth date text in day/month/year form built by onDateSet; this is the variable handed to
     * the registration request builder.
     */
    public String dateString = "";
    public com.github.javiersantos.bottomdialogs.BottomDialog sendDetailPopup;
    /**
     * Registration bottom sheet. Each time it is needed, a new sheet is built around the same
     * registrationView, and reply handlers check it for null before dismissing.
     */
    public com.github.javiersantos.bottomdialogs.BottomDialog registrationPopup;
    /**
     * Bottom sheet for the add-customer OTP. It is built around dbOtpView only when the
     * add-customer reply sets OTPREQ to 1.
     */
    public com.github.javiersantos.bottomdialogs.BottomDialog dbOtpPopup;
    public Button submitButton;
    public Button kycSubmitButton;
    /**
     * Mobile number on the main screen. The lookup, OTP verification, resend requests and the
     * CUSTOMER_REFRESH result all read this field rather than the registration form's copy. It
     * must therefore still hold the sender's number when those run.
     */
    public EditText senderMobField;
    /**
     * Sender OTP typed on the main screen. It is shown only after a lookup returns STCODE 3, and
     * postSoapRequest fills it when a resend reply contains an OTP value.
     */
    public EditText senderOtpField;
    public TextInputLayout senderOtpLayout;
    public TextView registrationResendOtp;
    public TextInputEditText editOtpField;
    public View dialogView;
    public View registrationView;
    public View dbOtpView;

    public TextInputLayout senderMobLayout;
    public TextInputEditText senderMobInput;
    public TextInputEditText senderFirstNameField;
    public TextInputLayout senderFirstNameLayout;
    public TextInputEditText senderLastNameField;
    public TextInputLayout senderLastNameLayout;
    public TextInputEditText senderAddr1Field;
    public TextInputLayout senderAddr1Layout;
    public TextInputEditText senderAddr2Field;
    public TextInputLayout senderAddr2Layout;
    public TextInputEditText senderAddr3Field;
    public TextInputLayout senderAddr3Layout;
    public TextInputEditText senderPincodeField;
    public TextInputLayout senderPincodeLayout;
    public TextInputEditText senderCityField;
    public TextInputLayout senderCityLayout;
    public TextInputLayout otpInputLayout;
    public TextView dateText;
    public Calendar calendar;

    public TextInputEditText beneficiaryOtpField;
    public TextView dbResendOtpText;
    public TextView resendOtpText;
    public TextInputEditText sendAmountField;
    public TextInputEditText smsPinField;
    public RadioButton impsRadio;
    public TextView recipientNameText;
    public TextView recipientAccountText;
    /**
     * Beneficiaries of the current sender. A new list is created each time a lookup reply is
     * parsed, and it is handed to SessionStore for the transfer screen. onActivityResult clears it
     * before a refresh, so a lookup must have created it first.
     */
    public ArrayList<Beneficiary> recipientList;

    //Variables for New Registration
    public String kycId = "";

    /**
     * Created only in the fallback branch of fetchLastKnownLocation. requestLocationUpdates
     * dereferences it when permissions are already held, so that path relies on the fallback
     * having run.
     */
    public EasyLocationUtility locationUtility;
    /**
     * Permission set of the last request. onCreate fills it with four permissions chosen by SDK
     * level, but the fetchLastKnownLocation fallback replaces it with fine location alone.
     * onPermissionsGranted and onRequestPermissionsResult both compare against whichever array is
     * current.
     */
    public String[] permissions;
    /**
     * Holds the last permission request built in requestLocationUpdates with request code 5000.
     * Its outcome arrives in onPermissionsGranted or onPermissionsDenied.
     */
    public app.permission.core.request.PermissionRequest2 permissionHelper;

    /**
     * Stores the last known coordinates and accuracy in SessionStore, but only when both fine and
     * coarse location are granted; without both it does nothing. The provider is chosen for coarse
     * accuracy with no cost allowed, and passing false to getBestProvider lets a disabled provider
     * be chosen too. When there is no last fix, it falls back to requestLocationUpdates, which
     * either asks for fine location or takes one live update.
     */
    public final void fetchLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String provider = locationManager.getBestProvider(criteria, false);
            // Can be null when the chosen provider has never produced a fix; the next check
            // handles that case.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // Each value becomes text by concatenation with an empty string, so a longitude of
                // 77.5 is stored as "77.5".
                String longitude = "" + location.getLongitude();
                SessionStore.setLongitude(longitude);
                String latitude = "" + location.getLatitude();
                SessionStore.setLatitude(latitude);
                String accuracy = "" + location.getAccuracy();
                SessionStore.setAccuracy(accuracy);
            } else {
                // The fallback narrows the permissions field to fine location only, so a later
                // onPermissionsGranted compares the grants against this one-element array.
                locationUtility = new EasyLocationUtility(this);
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestLocationUpdates(permissions);
            }

        }

    }


    /**
     * for handling capture response
     */
    public final void handlePidData(Intent data) {
        // Handles the CAPTURE result. PID_DATA is read with an empty default, so a missing key
        // counts as an empty capture. A non-empty capture is Base64-encoded in place; pidData then
        // holds the text that sendCustomerEkyc puts into the PID element, and the finger check
        // mark is shown. With no extras at all, nothing changes and pidData keeps the empty value
        // set when the capture tap started.
        Bundle bundle = data.getExtras();
        if (null != bundle) {
            pidData = bundle.getString("PID_DATA", "");

            if (pidData.isEmpty()) {
                BasePage.showErrorDialog(this, "Empty data capture , please try again", R.drawable.error);
            } else {
                // The eKYC request carries latitude, longitude and accuracy from SessionStore, so
                // a missing coordinate triggers a location read here. On the fallback path the
                // values are filled asynchronously.
                if (SessionStore.getLatitude().equals("") || SessionStore.getLongitude().equals("")) {
                    fetchLastKnownLocation();
                }
                byte[] bytes = null;
                try {
                    bytes = pidData.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // NO_WRAP keeps the output on one line, so no line breaks end up inside the XML
                // element. For example, the two bytes of "ab" encode to "YWI=".
                String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                pidData = base64;

                // Base64 of a non-empty string is never empty, so the check mark appears after
                // every encoded capture. fingerDoneImage is assigned in showKycDialog, which must
                // have run first.
                if (!pidData.isEmpty()) {
                    fingerDoneImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * handling response after checking availble rd service
     */

    public final void handleRdServiceInfo(Intent data) {
        // Handles the RD service INFO result. A RD_SERVICE_INFO value containing NOTREADY stops
        // with a status error. A non-empty value is copied into the CustOpts of a PidOptions
        // document and sent with the CAPTURE action, whose result returns under
        // fingerprintRequestCode to handlePidData. An empty value shows the other status error.
        Bundle bundle = data.getExtras();
        if (null != bundle) {
            String dinfo = bundle.getString("DEVICE_INFO", "");
            String rdsinfo = bundle.getString("RD_SERVICE_INFO", "");
            Log.i("", "onRDServiceInfoResponse: Device Info: \nDevice = " + dinfo + "\nRDService = " + rdsinfo);

            // A NOTREADY status from the device ends the flow before any capture is attempted.
            if (rdsinfo != null && rdsinfo.contains("NOTREADY")) {
                BasePage.showErrorDialog(this, getString(R.string.rdservicestatus), R.drawable.error);
                return;
            }
            rdsinfo = bundle.getString("RD_SERVICE_INFO", "");

            // An empty or absent info string cannot configure a capture, so it gets its own status
            // error in the else branch.
            if (rdsinfo != null && !rdsinfo.isEmpty()) {

                try {
                    // The CAPTURE intent names no package, so the system resolves which installed
                    // app handles the action. When none does, startActivityForResult throws
                    // ActivityNotFoundException, which is caught below.
                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");

                    PackageManager packageManager = getPackageManager();
                    packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    try {
                        String meta = bundle.getString("DEVICE_INFO", "");
                        // Cuts out the text between the additional_info tags. 17 is the length of
                        // the opening tag, so for "x<additional_info>abc</additional_info>" the
                        // first cut leaves "abc</additional_info>" and the second leaves "abc". A
                        // missing closing tag makes indexOf return -1 and substring throw, which
                        // the surrounding catch absorbs.
                        if (meta.contains("<additional_info>")) {
                            int idxOfMeta = meta.indexOf("<additional_info>");
                            meta = meta.substring(idxOfMeta + 17);
                            int idxOfMetaEnds = meta.indexOf("</additional_info>");
                            meta = meta.substring(0, idxOfMetaEnds);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The PidOptions XML fixes the capture options in the string and embeds the
                    // whole RD_SERVICE_INFO text inside CustOpts.
                    String PidOption =
                            "<PidOptions ver=\"1.0\">" +
                                    "<Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" wadh=\"18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw=\" posh=\"UNKNOWN\" env=\"P\" />" +
                                    "<CustOpts>" + rdsinfo +
                                    "</CustOpts>" +
                                    "</PidOptions>";

                    try {
                        intent.putExtra("PID_OPTIONS", PidOption);
                        // onActivityResult routes the result by fingerprintRequestCode. A non-OK
                        // result shows the capture-failed error instead of reaching handlePidData.
                        startActivityForResult(intent, fingerprintRequestCode);
                    } catch (ActivityNotFoundException e) {
                        // RD App is not installed, or RD Service receiver not found.
                        e.printStackTrace();
                        BasePage.showErrorDialog(this, "Device not found", R.drawable.error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                BasePage.showErrorDialog(this, getString(R.string.rdservicestatusother), R.drawable.error);
            }

        }
    }

    /**
     * Looks up the sender by mobile number with a PSFC request and routes on STCODE. 0 saves the
     * sender and recipients and opens the transfer screen. 2 opens the registration form after an
     * error dialog. 3 reveals the OTP field and requests a resend. 4 starts the fingerprint eKYC.
     * Any other code shows STMSG. After queuing the request, it inflates and wires the three
     * dialog views on the calling thread, so that setup finishes before any reply is handled.
     */
    @SuppressLint("SuspiciousIndentation")
    public final void fetchCustomer(String customerNumber) {
        // The same PSFC type is sent with an OTP from the submit button in onCreate when flowState
        // is 2.
        String SenderInfo = RequestBuilder.buildCmLocationTypedRequest("PSFC", customerNumber);
        String requestXml = BasePage.buildSoapRequest(SenderInfo, "PS_FetchCustomer");
        com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        soapRequest.setContentType("application/soap+xml");
        soapRequest.addByteBody(requestXml.getBytes());
        soapRequest.setTag("PS_FetchCustomer");
        soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
        soapRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                if (error.getErrorCode() != 0) {
                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                }
                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                BasePage.dismissProgressDialog();
                BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                // Setting flowState back to 0 makes the next submit tap start a fresh plain
                // lookup.
                flowState = 0;
            }

            @Override
            public void onResponse(String response) {
                BasePage.dismissProgressDialog();
                // An empty body leaves the screen unchanged; the progress dialog has already been
                // dismissed above.
                if (!response.isEmpty()) {
                    try {
                        // The reply is a SOAP envelope that wraps JSON, so the JSON is cut from
                        // the first opening brace to the last closing brace. For
                        // "<r>{"MRRESP":{}}</r>", the cut starts at index 3. A body with no braces
                        // makes substring throw, and the catch below shows the common error.
                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),
                                response.lastIndexOf("}") + 1));
                        Log.d("PayUMoneySDK Sample", "" + jsonObject);
                        JSONObject respObj = jsonObject.getJSONObject("MRRESP");

                        int sCode = respObj.getInt("STCODE");
                        BasePage.dismissProgressDialog();
                        // A new empty list is saved to the session before the status is checked.
                        // Any status other than 0 therefore leaves the session with no
                        // beneficiaries from an earlier sender.
                        recipientList = new ArrayList<Beneficiary>();
                        SessionStore.saveBeneficiaries(recipientList);
                        if (sCode == 0) {
                            // Status 0 means the sender exists. flowState 1 makes the next submit
                            // tap begin again with a fresh lookup.
                            flowState = 1;
                            // Hides the keyboard before leaving for the transfer screen.
                            // getCurrentFocus returns null when no view has focus, hence the
                            // check.
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            View v = getCurrentFocus();
                            if (v != null)
                                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            JSONObject senderJsonObject = respObj.getJSONObject("STMSG");
                            // CNO, IMPS and NEFT are read with getInt, so a non-numeric value
                            // throws. The catch then shows the common error instead of opening the
                            // transfer screen.
                            sessionHelper.saveSenderDetails(senderJsonObject.getInt("CNO"), senderJsonObject.getString("CMNO"),
                                    senderJsonObject.getString("CNM"), senderJsonObject.getString("LIMIT"),
                                    senderJsonObject.getString("RVC"), senderJsonObject.getInt("IMPS"),
                                    senderJsonObject.getInt("NEFT"), 1);
                            // Static fields on the transfer activity carry the sender's name and
                            // limit. The remaining amount starts equal to the limit string from
                            // this reply.
                            PS_MoneytrasferActivity.senderName = senderJsonObject.getString("CNM");
                            PS_MoneytrasferActivity.senderLimit = senderJsonObject.getString("LIMIT");
                            PS_MoneytrasferActivity.senderRemaining = senderJsonObject.getString("LIMIT");

                            if (senderJsonObject.has("RECP")) {

                                // RECP is either a JSON array of recipients or a single object.
                                // Both shapes are parsed into the same Beneficiary fields, and a
                                // missing RECP leaves the list empty.
                                Object object = senderJsonObject.get("RECP");
                                if (object instanceof JSONArray) {

                                    JSONArray senderJsonArray = senderJsonObject.getJSONArray("RECP");
                                    for (int i = 0; i < senderJsonArray.length(); i++) {

                                        JSONObject childObj = senderJsonArray.getJSONObject(i);
                                        Beneficiary recipientItem = new Beneficiary();
                                        recipientItem.setRecipientNo(childObj.getString("RNO"));
                                        recipientItem.setRecipientId(childObj.getString("RID"));
                                        recipientItem.setRecipientName(childObj.getString("RNM"));
                                        recipientItem.setBankName(childObj.getString("RBNM"));
                                        recipientItem.setAccountNumber(childObj.getString("RACNO"));
                                        recipientItem.setIfscCode(childObj.getString("RIFSC"));
                                        recipientItem.setAccountStatus(childObj.getInt("ASTATUS"));
                                        recipientList.add(recipientItem);
                                    }
                                } else if (object instanceof JSONObject) {

                                    JSONObject childObj = senderJsonObject.getJSONObject("RECP");
                                    Beneficiary recipientItem = new Beneficiary();
                                    recipientItem.setRecipientNo(childObj.getString("RNO"));
                                    recipientItem.setRecipientId(childObj.getString("RID"));
                                    recipientItem.setRecipientName(childObj.getString("RNM"));
                                    recipientItem.setBankName(childObj.getString("RBNM"));
                                    recipientItem.setAccountNumber(childObj.getString("RACNO"));
                                    recipientItem.setIfscCode(childObj.getString("RIFSC"));
                                    recipientItem.setAccountStatus(childObj.getInt("ASTATUS"));
                                    recipientList.add(recipientItem);
                                }
                            }
                            // The registration sheet can still be open when this lookup follows a
                            // completed registration, so it is closed before the transfer screen
                            // opens.
                            if (registrationPopup != null) {
                                registrationPopup.dismiss();
                            }

                            // Saved again after filling, so the transfer screen reads the
                            // recipients from this reply.
                            SessionStore.saveBeneficiaries(recipientList);

                            // The number passed on comes from the main-screen field, not from the
                            // customerNumber argument.
                            Intent i = new Intent(PSMTHome.this, PS_MoneytrasferActivity.class);
                            i.putExtra("mobileno", senderMobField.getText().toString());
                            i.putExtra("page", "sendmoney");
                            startActivity(i);

                        } else if (sCode == 2) {
                            // state response and KYC id needed for the registration
                            if (respObj.has("STATERESP")) {
                                // KYCID is read only when STATERESP is present, and getString
                                // throws if KYCID is then missing. Without STATERESP, both keep
                                // the values from an earlier reply.
                                stateResponse = respObj.getString("STATERESP");
                                kycId = respObj.getString("KYCID");
                            }
                            // An empty state response hides the OTP field and its resend link on
                            // the registration form; a non-empty one shows both.
                            if (stateResponse.isEmpty()) {
                                otpInputLayout.setVisibility(View.GONE);
                                registrationResendOtp.setVisibility(View.GONE);

                            } else {
                                otpInputLayout.setVisibility(View.VISIBLE);
                                registrationResendOtp.setVisibility(View.VISIBLE);

                            }

                            // The registration form opens only from this dialog's button, after
                            // the user has seen the STMSG text.
                            com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog dialog = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeErrorDialog(PSMTHome.this);
                            dialog.setTitle(AppConfig.getDialogTitle());
                            dialog.setMessage(respObj.getString("STMSG"));
                            dialog.setColoredCircle(R.color.dialogErrorBackgroundColor);
                            dialog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.white);
                            dialog.setCancelable(true);
                            dialog.setButtonText(getString(R.string.dialog_ok_button));
                            dialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
                            dialog.setButtonText(getString(R.string.dialog_ok_button));
                            dialog.setErrorButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                                @Override
                                public void exec() {
                                    // Prefills the registration form with the number that was
                                    // looked up.
                                    senderMobInput.setText(customerNumber);

                                    com.github.javiersantos.bottomdialogs.BottomDialog.Builder builder = new com.github.javiersantos.bottomdialogs.BottomDialog.Builder(PSMTHome.this);
                                    builder.setTitle(getResources().getString(R.string.ntd_registration));
                                    builder.setIcon(AppConfig.getDialogIcon());
                                    builder.setCancelable(false);
                                    // registrationView here is the copy inflated at the end of
                                    // this same fetchCustomer call, since that inflation finishes
                                    // before the reply is handled. Each time, a new BottomDialog
                                    // wraps the same view.
                                    builder.setCustomView(registrationView);
                                    registrationPopup = builder.build();

                                    registrationPopup.show();
                                }
                            });

                            dialog.show();

                        } else if (sCode == 3) {
                            // Status 3 reveals the sender OTP inputs and sets flowState 2, so the
                            // next submit tap sends the lookup together with the OTP.
                            senderOtpLayout.setVisibility(View.VISIBLE);
                            senderOtpField.setVisibility(View.VISIBLE);
                            resendOtpText.setVisibility(View.VISIBLE);
                            flowState = 2;
                            BasePage.showToastDialog(PSMTHome.this, respObj.getString("STMSG"), R.drawable.error);
                            // An OTP resend is requested immediately through postSoapRequest. Its
                            // reply can fill senderOtpField and, on success, disables the resend
                            // link.
                            String resendOtpReq = RequestBuilder.buildCmLocationTypedRequest("NRCOTP", senderMobField.getText().toString());

                            String requestXml = BasePage.buildSoapRequest(resendOtpReq, "NTD_ResendCOTP");
                            postSoapRequest(requestXml, "NTD_ResendCOTP");


                        } else if (sCode == 4) {

                            // Status 4 opens the fingerprint eKYC dialog for this number. A
                            // successful eKYC then leads to the registration form.
                            showKycDialog(customerNumber);

                        } else {
                            // Any status outside 0, 2, 3 and 4 only shows the server's message;
                            // flowState is left unchanged.
                            BasePage.showToastDialog(PSMTHome.this, respObj.getString("STMSG"), R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                        flowState = 0;
                    }
                }
            }
        });


        // The three views below are inflated anew on every call, and the fields that point into
        // them are replaced. Each view has its own try block, so a failure in one does not stop
        // the next.
        try {
            LayoutInflater inflater;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.ps__send_detail_custom_view, null);
            Button cancel = (Button) (dialogView.findViewById(R.id.bottomDialog_cancel));
            Button send = (Button) dialogView.findViewById(R.id.bottomDialog_send);
            sendAmountField = (TextInputEditText) dialogView.findViewById(R.id.send_amount);
            smsPinField = (TextInputEditText) dialogView.findViewById(R.id.smsPin);
            RadioButton neftRadio = (RadioButton) dialogView.findViewById(R.id.radioNEFT);
            impsRadio = (RadioButton) dialogView.findViewById(R.id.radioIMPS);
            recipientNameText = (TextView) dialogView.findViewById(R.id.summary_recepient_name);
            recipientAccountText = (TextView) dialogView.findViewById(R.id.summary_recepient_acno);
            TextView senderBankText = (TextView) dialogView.findViewById(R.id.sender_bank);

            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sending is blocked with a toast when both the NEFT and IMPS statuses in
                    // sessionHelper are 0. That is also the result when a key is absent, because 0
                    // is the default.
                    if (sessionHelper.getInt(SenderPrefs.NEFT_STATUS_KEY, 0) == 0 &&
                            sessionHelper.getInt(SenderPrefs.IMPS_STATUS_KEY, 0) == 0) {
                        BasePage.showToastDialog(PSMTHome.this, "Temporary Services Not Available", R.drawable.error);
                    } else {
                        String amount = sendAmountField.getText().toString();
                        String smsPin = smsPinField.getText().toString();
                        // An empty amount, or a PIN that differs from SessionStore's SMS password,
                        // each stops with its own toast.
                        if (amount.length() > 0) {
                            if (smsPin.equals(SessionStore.getSmsPassword())) {
                                impsRadio.isChecked();
                            } else {
                                BasePage.showToastDialog(PSMTHome.this, "Kindly Check SMS Pin", R.drawable.error);
                            }
                        } else {
                            BasePage.showToastDialog(PSMTHome.this, "Kindly Enter Amount", R.drawable.error);
                        }
                    }
                }
            });

            // Cancel clears the amount, PIN and recipient summary, and restores IMPS as the
            // selected mode before closing. sendDetailPopup must be set by then.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendAmountField.setText("");
                    smsPinField.setText("");
                    recipientNameText.setText("");
                    recipientAccountText.setText("");
                    impsRadio.setChecked(true);
                    sendDetailPopup.dismiss();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);

        }

        try {

            LayoutInflater inflater;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The registration form's references are replaced here, so text typed into an earlier
            // copy of the form is lost when fetchCustomer runs again.
            registrationView = inflater.inflate(R.layout.ps_registration_custom_layout, null);

            Button cancelBttn = (Button) (registrationView.findViewById(R.id.bottomDialog_cancel));
            Button submitBttn = (Button) registrationView.findViewById(R.id.bottomDialog_register);
            senderMobInput = (TextInputEditText) registrationView.findViewById(R.id.SenderMob);
            senderMobLayout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderMob);
            senderFirstNameField = (TextInputEditText) registrationView.findViewById(R.id.SenderFName);
            senderFirstNameLayout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderFName);
            senderLastNameField = (TextInputEditText) registrationView.findViewById(R.id.SenderLName);
            senderLastNameLayout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderLName);
            senderAddr1Field = (TextInputEditText) registrationView.findViewById(R.id.SenderAddr1);
            senderAddr1Layout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderAddr1);
            senderAddr2Field = (TextInputEditText) registrationView.findViewById(R.id.SenderAddr2);
            senderAddr2Layout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderAddr2);
            senderAddr3Field = (TextInputEditText) registrationView.findViewById(R.id.SenderAddr3);
            senderAddr3Layout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderAddr3);
            senderPincodeField = (TextInputEditText) registrationView.findViewById(R.id.SenderPincode);
            senderPincodeLayout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderPincode);
            senderCityField = (TextInputEditText) registrationView.findViewById(R.id.SenderCity);
            senderCityLayout = (TextInputLayout) registrationView.findViewById(R.id.txt_SenderCity);
            senderStateSpinner = (Spinner) registrationView.findViewById(R.id.senderState);
            otpInputLayout = (TextInputLayout) registrationView.findViewById(R.id.otptextinput);
            dateText = (TextView) registrationView.findViewById(R.id.FromToDate);
            registrationResendOtp = (TextView) registrationView.findViewById(R.id.resendotp);


            editOtpField = (TextInputEditText) registrationView.findViewById(R.id.editotp);


            // States come from the local database table, and the spinner shows them through
            // LabelAdapter.
            stateList = getStateList(this, AppDatabaseHelper.stateInfoTable);

            LabelAdapter labelAdapter = new LabelAdapter(this, R.layout.listview_raw, stateList);
            labelAdapter.notifyDataSetChanged();
            senderStateSpinner.setAdapter(labelAdapter);
            // no OTP needed when the KYC id is 1

                if(kycId.equals("1")){
                    // This check runs while the form is built, before the reply to the request
                    // just sent arrives. It therefore uses kycId from an earlier reply or from the
                    // eKYC step.
                    otpInputLayout.setVisibility(View.GONE);
                }
                else{
                    otpInputLayout.setVisibility(View.VISIBLE);

                }

            // The address, pincode, city, date and state inputs start hidden. The add-customer
            // request is built with fixed empty strings and "0" in their places rather than with
            // their contents.
            senderAddr1Layout.setVisibility(View.GONE);
            senderAddr2Layout.setVisibility(View.GONE);
            senderAddr3Layout.setVisibility(View.GONE);
            senderPincodeLayout.setVisibility(View.GONE);
            senderCityLayout.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
            senderStateSpinner.setVisibility(View.GONE);
            // The calendar is captured once per build, so the date picker always opens at the day
            // the form was built, not at the last picked date.
            calendar = Calendar.getInstance();
            dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The range picker reports through onDateSet, which uses only the start date.
                    DatePickerDialog dpdSender = DatePickerDialog.newInstance(PSMTHome.this, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    dpdSender.setAutoHighlight(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dpdSender.setAllowEnterTransitionOverlap(true);
                        dpdSender.setAllowReturnTransitionOverlap(true);
                    }
                    dpdSender.show(getFragmentManager(), "Datepickerdialog");
                }
            });

            // The form's resend link first applies the same empty and 10-digit checks as submit.
            // It then re-runs the lookup through checkCustomerStatus, whose reply can refresh
            // stateResponse.
            registrationResendOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    String senderMob = senderMobInput.getText().toString();
                    if (senderMob.isEmpty()) {
                        BasePage.showToastDialog(PSMTHome.this, "Kindly Provide Sender Mobile No.", R.drawable.error);
                        senderMobInput.requestFocus();
                        return;
                    } else if (senderMob.length() != 10) {
                        BasePage.showToastDialog(PSMTHome.this, "Kindly Provide 10 Digit Sender Mobile No.", R.drawable.error);
                        senderMobInput.requestFocus();
                        return;
                    }
                    checkCustomerStatus(senderMob);
                }
            });

            // Selects the first state whose id matches the session's state id and copies its name
            // into the third address field. The flag ends the loop after that match; with no
            // match, the spinner keeps its default selection.
            boolean stateFound = false;
            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).getStateId() == SessionStore.getStateId()) {
                    senderAddr3Field.setText(stateList.get(i).getStateName());
                    senderStateSpinner.setSelection(i);
                    stateFound = true;
                }
                if (stateFound) {
                    break;
                }
            }

            senderAddr1Field.setText(SessionStore.getAddress());
            senderAddr2Field.setText(SessionStore.getAddress());
            senderCityField.setText(SessionStore.getAddress());
            senderPincodeField.setText(SessionStore.getPincode());

            // A stored birth date replaces the label text; an empty one leaves the text from the
            // layout.
            if (!Objects.equals(SessionStore.getBirthDate(), "")) {
                dateText.setText(SessionStore.getBirthDate());
            }

            // Validates in order: mobile present, 10-digit length, first name, last name, then the
            // OTP. The OTP is required only when kycId is not 1 and a state response exists. Each
            // failed check shows a toast, moves focus and returns before any request is sent.
            submitBttn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String senderMob = senderMobInput.getText().toString();
                    String senderFName = senderFirstNameField.getText().toString();
                    String senderLName = senderLastNameField.getText().toString();
                    String otpText = editOtpField.getText().toString();


                    dateString = "";


                    if (senderMob.isEmpty()) {
                        BasePage.showToastDialog(PSMTHome.this, "Kindly Provide Sender Mobile No.", R.drawable.error);
                        senderMobLayout.requestFocus();
                        return;
                    } else if (senderMob.length() != 10) {
                        BasePage.showToastDialog(PSMTHome.this, "Kindly Provide 10 Digit Sender Mobile No.", R.drawable.error);
                        senderMobLayout.requestFocus();
                        return;
                    } else if (senderFName.isEmpty()) {
                        senderMobLayout.setErrorEnabled(false);
                        BasePage.showToastDialog(PSMTHome.this, "Kindly Provide Sender Name", R.drawable.error);
                        senderFirstNameLayout.requestFocus();
                        return;
                    } else if (senderLName.isEmpty()) {
                        senderFirstNameLayout.setErrorEnabled(false);
                        BasePage.showToastDialog(PSMTHome.this, "Kindly Provide Sender Name", R.drawable.error);
                        senderLastNameLayout.requestFocus();
                        return;

                    } else if(!kycId.equals("1")&&!stateResponse.equals("")){

                    if((otpText.isEmpty())){
                            BasePage.showToastDialog(PSMTHome.this, "Please enter otp", R.drawable.error);
                            editOtpField.requestFocus();
                            return;
                        }
                    }

                    // stateResponse, the OTP field's text and kycId are passed along. The OTP text
                    // is sent even when its field is hidden.
                    String requestString=RequestBuilder.buildKycRegistrationRequest("ADDC", senderMob,
                            senderFName, senderLName, "","", "","", "","0" , dateString, stateResponse,otpText, kycId);

                String requestXml = BasePage.buildSoapRequest(requestString, "PS_AddCustomer");


                    // This request shows its own progress dialog, which the error handler, the
                    // parsed-reply path and the catch each dismiss.
                    BasePage.showProgressDialog(PSMTHome.this);
                    com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                    soapRequest.setContentType("application/soap+xml");
                    soapRequest.addByteBody(requestXml.getBytes());
                    soapRequest.setTag("PS_AddCustomer");
                    soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                    soapRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(com.androidnetworking.error.ANError error) {
                            BasePage.dismissProgressDialog();
                            if (error.getErrorCode() != 0) {
                                Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                                Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                            }
                            Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                            BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d("PayUMoneySDK Sample", response);
                            if (!response.isEmpty()) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),
                                            response.lastIndexOf("}") + 1));
                                    Log.d("PayUMoneySDK Sample", "" + jsonObject);
                                    JSONObject respObj = jsonObject.getJSONObject("MRRESP");

                                    int sCode = respObj.getInt("STCODE");
                                    BasePage.dismissProgressDialog();
                                    String senderStatus;
                                    if (sCode == 0) {
                                        // Status 0 with OTPREQ present clears the typed mobile and
                                        // closes the form. OTPREQ 1 then opens the OTP sheet and
                                        // returns without a toast; any other OTPREQ value clears
                                        // customerOtpState and looks the sender up again. Status 0
                                        // without OTPREQ does the same lookup.
                                        if (respObj.has("OTPREQ")) {
                                            int otpReq = respObj.getInt("OTPREQ");
                                            customerOtpState = 1;
                                            // senderMob was captured before the request, so
                                            // clearing the field does not change the number that
                                            // fetchCustomer uses below.
                                            senderMobInput.setText("");
                                            if(registrationPopup!=null){
                                                registrationPopup.dismiss();
                                            }
                                            if (otpReq == 1) {
                                                customerOtpState = 1;
                                                com.github.javiersantos.bottomdialogs.BottomDialog.Builder builder = new com.github.javiersantos.bottomdialogs.BottomDialog.Builder(PSMTHome.this);
                                                builder.setTitle("Add Customer OTP");
                                                builder.setIcon(AppConfig.getDialogIcon());
                                                builder.setCancelable(false);
                                                // dbOtpView must already have been inflated by
                                                // fetchCustomer. Its submit verifies against the
                                                // main-screen number, and with customerOtpState 1 a
                                                // success runs a fresh lookup.
                                                builder.setCustomView(dbOtpView);
                                                dbOtpPopup = builder.build();

                                                dbOtpPopup.show();
                                                return;
                                            }
                                            customerOtpState = 0;
                                            fetchCustomer(senderMob);
                                            senderStatus = respObj.getString("STMSG");
                                        } else {
                                            customerOtpState = 0;
                                            if(registrationPopup!=null){
                                                registrationPopup.dismiss();
                                            }

                                            fetchCustomer(senderMob);
                                            senderStatus = respObj.getString("STMSG");
                                        }
                                    } else {
                                        senderStatus = respObj.getString("STMSG");
                                    }
                                    // The STMSG text is shown for every parsed reply that reaches
                                    // this point, with the error icon even after a success.
                                    BasePage.showToastDialog(PSMTHome.this, senderStatus, R.drawable.error);
                                } catch (Exception e) {
                                    BasePage.dismissProgressDialog();
                                    BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });

            // Cancel clears every form input, including the OTP, closes the sheet and resets
            // customerOtpState; the mobile field keeps its text.
            cancelBttn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    senderFirstNameField.setText("");
                    senderLastNameField.setText("");
                    senderAddr1Field.setText("");
                    senderAddr2Field.setText("");
                    senderAddr3Field.setText("");
                    senderPincodeField.setText("");
                    senderCityField.setText("");
                    editOtpField.setText("");
                    registrationPopup.dismiss();
                    customerOtpState = 0;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            LayoutInflater inflater;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // OTP sheet used after an add-customer reply that requires an OTP.
            dbOtpView = inflater.inflate(R.layout.ps_db_otp_custom_layout, null);

            Button cancel = (Button) (dbOtpView.findViewById(R.id.bottomDialog_cancel));
            Button submit = (Button) dbOtpView.findViewById(R.id.bottomDialog_submit);
            beneficiaryOtpField = (TextInputEditText) dbOtpView.findViewById(R.id.benOTP);
            dbResendOtpText = (TextView) dbOtpView.findViewById(R.id.resendDBOTPTxt);

            // Cancelling re-enables the resend link, which postSoapRequest disables after a
            // successful resend.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beneficiaryOtpField.setText("");
                    dbResendOtpText.setEnabled(true);
                    dbOtpPopup.dismiss();
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String otpText = beneficiaryOtpField.getText().toString();
                    // An empty OTP stops with a toast and no request is sent.
                    if (otpText.isEmpty() || otpText.equals("")) {
                        BasePage.showToastDialog(PSMTHome.this, "Kindly Enter OTP", R.drawable.error);
                    } else {

                        // Verification uses the main-screen mobile field, so the sender's number
                        // must be there, not only in the registration form.
                        String verifyCustomerReq = RequestBuilder.buildCmOtpRequest("NVC", senderMobField.getText().toString(), otpText);

                        String requestXml = BasePage.buildSoapRequest(verifyCustomerReq, "PS_VerifyCustomer");
                        com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        soapRequest.setContentType("application/soap+xml");
                        soapRequest.addByteBody(requestXml.getBytes());
                        soapRequest.setTag("PS_VerifyCustomer");
                        soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                        soapRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError error) {
                                if (error.getErrorCode() != 0) {
                                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                                BasePage.dismissProgressDialog();
                                BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d("PayUMoneySDK Sample", response);
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgressDialog();
                                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),
                                                response.lastIndexOf("}") + 1));
                                        Log.d("PayUMoneySDK Sample", "" + jsonObject);
                                        JSONObject respObj = jsonObject.getJSONObject("MRRESP");

                                        int sCode = respObj.getInt("STCODE");
                                        // On success the sheet closes. With customerOtpState 1 the
                                        // sender is fetched again; otherwise STMSG is read as
                                        // beneficiary data.
                                        if (sCode == 0) {
                                            dbOtpPopup.dismiss();
                                            if(customerOtpState==1){
                                                fetchCustomer(senderMobField.getText().toString());
                                            }else{

                                                // The session list is cleared and refilled in place
                                                // from STMSG, which may be an array or a single
                                                // object. A single object is used only if it has
                                                // RNO, so a plain text message leaves the list
                                                // empty.
                                                SessionStore.getBeneficiaries().clear();
                                                Object object = respObj.get("STMSG");
                                                if (object instanceof JSONArray) {

                                                    JSONArray recepJsonArray = respObj.getJSONArray("STMSG");
                                                    for (int i = 0; i < recepJsonArray.length(); i++) {

                                                        JSONObject childObj = recepJsonArray.getJSONObject(i);
                                                        Beneficiary recipientItem = new Beneficiary();
                                                        recipientItem.setRecipientNo(childObj.getString("RNO"));
                                                        recipientItem.setRecipientId(childObj.getString("RID"));
                                                        recipientItem.setRecipientName(childObj.getString("RNM"));
                                                        recipientItem.setBankName(childObj.getString("RBNM"));
                                                        recipientItem.setAccountNumber(childObj.getString("RACNO"));
                                                        recipientItem.setIfscCode(childObj.getString("RIFSC"));
                                                        recipientItem.setAccountStatus(childObj.getInt("ASTATUS"));

                                                        SessionStore.getBeneficiaries().add(recipientItem);
                                                    }
                                                } else if (object instanceof JSONObject) {

                                                    JSONObject childObj = respObj.getJSONObject("STMSG");

                                                    if (childObj.has("RNO")) {

                                                        Beneficiary recipientItem = new Beneficiary();
                                                        recipientItem.setRecipientNo(childObj.getString("RNO"));
                                                        recipientItem.setRecipientId(childObj.getString("RID"));
                                                        recipientItem.setRecipientName(childObj.getString("RNM"));
                                                        recipientItem.setBankName(childObj.getString("RBNM"));
                                                        recipientItem.setAccountNumber(childObj.getString("RACNO"));
                                                        recipientItem.setIfscCode(childObj.getString("RIFSC"));
                                                        recipientItem.setAccountStatus(childObj.getInt("ASTATUS"));

                                                        SessionStore.getBeneficiaries().add(recipientItem);
                                                    }

                                                }
                                                beneficiaryOtpField.setText("");

                                            }
                                        } else {
                                            BasePage.showToastDialog(PSMTHome.this, respObj.getString("STMSG"), R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                                        BasePage.dismissProgressDialog();
                                    }
                                }
                            }
                        });
                    }
                }
            });

            // The resend link on the OTP sheet shows the progress dialog that postSoapRequest's
            // handlers dismiss.
            dbResendOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(PSMTHome.this);
                    String resendOtpReq = RequestBuilder.buildCmLocationTypedRequest("NRCOTP", senderMobField.getText().toString());
                    String requestXml = BasePage.buildSoapRequest(resendOtpReq, "PS_ResendCOTP");
                    postSoapRequest(requestXml, "PS_ResendCOTP");
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
            BasePage.dismissProgressDialog();
            BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
        }

        // The main screen's resend link is wired here rather than in onCreate, so it responds only
        // after the first lookup. It uses a different request type and method name from the resend
        // sent after status 3.
        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String resendOtpReq = RequestBuilder.buildCmLocationTypedRequest("CFBPRCOTP", senderMobField.getText().toString());
                String requestXml = BasePage.buildSoapRequest(resendOtpReq, "CFBP_ResendCOTP");
                postSoapRequest(requestXml, "CFBP_ResendCOTP");
            }
        });
    }

    /**
     * Builds and shows the eKYC dialog for a customer number. The user picks an RD device type,
     * taps the finger area to run INFO and then CAPTURE through onActivityResult, enters the
     * Aadhaar number, and submits to sendCustomerEkyc. pidData is cleared on entry, so a capture
     * from an earlier dialog cannot be submitted.
     */
    public final void showKycDialog(String customerNo) {
        pidData = "";
        kycDialog = new Dialog(this, R.style.DialogSlideAnim);
        kycDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        kycDialog.setContentView(R.layout.ps_kyc_dialog_layout);
        kycDialog.setCancelable(true);

        // The device choice is remembered in this activity's private preferences under the
        // selectedservies string key, so the next dialog opens at the last position.
        SharedPreferences sharedPrefs = getPreferences(MODE_PRIVATE);

        customerNoText = (TextView) kycDialog.findViewById(R.id.edt_cus_no);
        aadhaarField = (EditText) kycDialog.findViewById(R.id.edt_aadhaarcard_no);
        kycSubmitButton = (Button) kycDialog.findViewById(R.id.submitBtn);
        deviceSpinner = (Spinner) kycDialog.findViewById(R.id.npp_serviceOption);
        fingerDoneImage = (ImageView) kycDialog.findViewById(R.id.iv_done_finger);
        ImageView faceDoneImage = (ImageView) kycDialog.findViewById(R.id.iv_done_face);
        TextView serviceText = (TextView) kycDialog.findViewById(R.id.tv_txt_service);

        LinearLayout faceCaptureLayout = (LinearLayout) kycDialog.findViewById(R.id.ll_capture_face);
        fingerCaptureLayout = (LinearLayout) kycDialog.findViewById(R.id.ll_capture_finger);

        HashMap<String, String> device_list = new HashMap<String, String>();
        customerNoText.setText(customerNo);
        packageByDeviceType = new HashMap<String, String>();
        // Device types and packages are paired by index, so RDservicePackage must have at least as
        // many entries as RDserviceType. Position 0 of the types acts as the no-device choice that
        // is refused below.
        String[] deviceType = this.getResources().getStringArray(R.array.RDserviceType);
        String[] devicePackage = this.getResources().getStringArray(R.array.RDservicePackage);

        for (int i = 0; i < deviceType.length; i++) {
            packageByDeviceType.put(deviceType[i], devicePackage[i]);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, deviceType);
        deviceSpinner.setAdapter(adapter);
        deviceSpinner.setSelection(sharedPrefs.getInt(getString(R.string.selectedservies), 0));


        // Every reported selection, including position 0, updates selectedRdPackage from the map
        // and stores the position. The map lookup returns null for a type with no entry.
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String deviceType = deviceSpinner.getSelectedItem().toString();
                selectedRdPackage = packageByDeviceType.get(deviceType);

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt(getString(R.string.selectedservies), position);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        fingerCaptureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pidData = "";
                // Position 0 is refused, so the INFO intent is sent only with a chosen device
                // package.
                if (deviceSpinner.getSelectedItemPosition() == 0) {
                    BasePage.showErrorDialog(PSMTHome.this, "Please Select Device Type", R.drawable.error);
                    deviceSpinner.requestFocus();
                    return;
                }


                try {
                    // The INFO action goes to the selected package through a chooser. Its result
                    // arrives under rdServiceRequestCode and reaches handleRdServiceInfo only when
                    // it is OK and carries data.
                    Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                    intent.setPackage(selectedRdPackage);
                    Intent chooser = Intent.createChooser(intent, "Select app for fingerprint capture");
                    startActivityForResult(chooser, rdServiceRequestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        kycSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: a non-empty Aadhaar number, a captured pidData, then a device
                // type other than position 0. Each failure shows an error and returns.
                if (aadhaarField.getText().toString().isEmpty()) {
                    BasePage.showErrorDialog(PSMTHome.this, "Please Enter Valid Adhar No.", R.drawable.error);
                    aadhaarField.requestFocus();
                    return;
                }

                if (pidData.isEmpty()) {
                    BasePage.showErrorDialog(PSMTHome.this, "Invalid Fingerprint Data, please try again", R.drawable.error);
                    return;
                }


                if (deviceSpinner.getSelectedItemPosition() == 0) {
                    BasePage.showErrorDialog(PSMTHome.this, "Please Select Device Type", R.drawable.error);
                    deviceSpinner.requestFocus();
                    return;
                }
                // Only ClassCastException is caught around the request; any other exception from
                // building it propagates.
                try {
                    sendCustomerEkyc(aadhaarField.getText().toString(), customerNoText.getText().toString());

                } catch (ClassCastException e) {
                    e.printStackTrace();
                    BasePage.showErrorDialog(PSMTHome.this, PSMTHome.this.getString(R.string.error_occured),
                            R.drawable.error);
                }
            }
        });

        kycDialog.show();

    }


    /**
     * Builds the PSCEKYC request from the session's mobile and SMS password, the escaped customer
     * and Aadhaar numbers, the Base64 pidData and the stored location, then posts it as
     * PS_CustomerEKYC. On status 0 it closes the KYC dialog, refreshes stateResponse and kycId
     * when present, and opens the registration form prefilled with the customer number. Any other
     * status shows STMSG.
     */
    public final void sendCustomerEkyc(String aadhar_number, String customerNumber) {
        // user input is escaped so it cannot alter the request XML
        String requestString = "<MRREQ><REQTYPE>" +
                "PSCEKYC" +
                "</REQTYPE><MOBILENO>" +
                SessionStore.getMobileNumber().trim() +
                "</MOBILENO><SMSPWD>" +
                SessionStore.getSmsPassword().trim() +
                "</SMSPWD><CUSTOMERNO>" +
                TextUtils.htmlEncode(customerNumber) +
                "</CUSTOMERNO><ADRNO>" +
                TextUtils.htmlEncode(aadhar_number) +
                "</ADRNO><PID>" +
                pidData +
                "</PID><LT>" +
                SessionStore.getLatitude() +
                "</LT><LG>" +
                SessionStore.getLongitude() +
                "</LG><GAC>" +
                SessionStore.getAccuracy() +
                "</GAC></MRREQ>";


        // pidData is Base64, whose characters are only letters, digits, plus, slash and equals,
        // none of which are XML markup characters.
        String requestXml = BasePage.buildSoapRequest(requestString, "PS_CustomerEKYC");
        BasePage.showProgressDialog(this);
        com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        soapRequest.setContentType("application/soap+xml");
        soapRequest.addByteBody(requestXml.getBytes());
        soapRequest.setTag("PS_CustomerEKYC");
        soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
        soapRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                BasePage.dismissProgressDialog();
                if (error.getErrorCode() != 0) {
                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                }
                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                BasePage.showErrorDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                flowState = 0;
            }

            @Override
            public void onResponse(String response) {
                BasePage.dismissProgressDialog();
                if (!response.isEmpty()) {
                    try {

                        // As in the other handlers, the JSON is cut from the SOAP text between the
                        // first and last brace.
                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        Log.d("PayUMoneySDK Sample", "" + jsonObject);

                        JSONObject mrResp = jsonObject.getJSONObject("MRRESP");
                        int statusCode = mrResp.getInt("STCODE");
                        // Status 0 means the eKYC succeeded, and the flow moves on to
                        // registration.
                        if (statusCode == 0) {
                            InputMethodManager inputMethodManager = (InputMethodManager) PSMTHome.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            View focusedView = PSMTHome.this.getCurrentFocus();
                            if (focusedView != null)
                                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

                            // The dialog is checked before dismissal because the reply can arrive
                            // after the user has already closed it.
                            if ((kycDialog != null) && (kycDialog.isShowing())) {
                                kycDialog.dismiss();
                            }

                            // Each key is read separately, so a reply can refresh one value and
                            // keep the other's earlier value. These values shape the registration
                            // form and its request.
                            if (mrResp.has("STATERESP")) {
                                stateResponse = mrResp.getString("STATERESP");
                            }
                            if (mrResp.has("KYCID")) {
                                kycId = mrResp.getString("KYCID");
                            }
                            // registrationView is the copy inflated by the latest fetchCustomer
                            // call, so the eKYC path relies on a prior lookup having run.
                            senderMobInput.setText(customerNumber);

                            com.github.javiersantos.bottomdialogs.BottomDialog.Builder builder = new com.github.javiersantos.bottomdialogs.BottomDialog.Builder(PSMTHome.this);
                            builder.setTitle(getResources().getString(R.string.ntd_registration));
                            builder.setIcon(AppConfig.getDialogIcon());
                            builder.setCancelable(false);
                            builder.setCustomView(registrationView);
                            registrationPopup = builder.build();
                            registrationPopup.show();


                        } else {
                            // Any status other than 0 leaves the KYC dialog open with its capture,
                            // so the user can retry submitting.
                            BasePage.showErrorDialog(PSMTHome.this, mrResp.getString("STMSG"), R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.showErrorDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                        flowState = 0;
                    }
                }
            }
        });
    }

    /**
     * Posts an already built SOAP body to the service under the given method tag and handles the
     * resend-style reply. Status 0 disables the resend links, and STMSG is shown for every parsed
     * reply. Each call in this class passes a resend-OTP request.
     */
    public final void postSoapRequest(String requestXml, String methodName) {
        try {
            com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
            soapRequest.setContentType("application/soap+xml");
            soapRequest.addByteBody(requestXml.getBytes());
            soapRequest.setTag(methodName);
            soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
            soapRequest.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(com.androidnetworking.error.ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                        Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                    }
                    Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                    BasePage.dismissProgressDialog();
                    BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                }

                @Override
                public void onResponse(String response) {
                    Log.d("PayUMoneySDK Sample", response);
                    if (!response.isEmpty()) {
                        try {
                            BasePage.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),
                                    response.lastIndexOf("}") + 1));
                            Log.d("PayUMoneySDK Sample", "" + jsonObject);
                            JSONObject respObj = jsonObject.getJSONObject("MRRESP");

                            int sCode = respObj.getInt("STCODE");
                            // dbResendOtpText exists only once fetchCustomer has inflated the OTP
                            // view, hence its null check. resendOtpText is found in onCreate.
                            if (sCode == 0) {
                                if (dbResendOtpText != null) {
                                    dbResendOtpText.setEnabled(false);
                                }
                                resendOtpText.setEnabled(false);
                            }
                            // An absent OTP key yields an empty string, so a resend reply without
                            // one clears senderOtpField.
                            String otpText = respObj.has("OTP") ? respObj.getString("OTP") : "";
                            senderOtpField.setText(otpText);
                            String senderStatus = respObj.getString("STMSG");
                            BasePage.showToastDialog(PSMTHome.this, senderStatus, R.drawable.error);

                        } catch (Exception e) {
                            e.printStackTrace();
                            BasePage.dismissProgressDialog();
                            BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            BasePage.dismissProgressDialog();
            BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
        }
    }

    /**
     * Re-runs the PSFC lookup for the registration form's resend link, leaving flowState unchanged
     * on a parsed reply. Status 2 is the expected outcome and is shown with the success icon; it
     * also refreshes stateResponse when present. Any other status shows STMSG as an error. kycId
     * is not touched here.
     */
    public final void checkCustomerStatus(String customerNumber) {
        BasePage.showProgressDialog(this);
        String requestXml = BasePage.buildSoapRequest(RequestBuilder.buildCmLocationTypedRequest("PSFC", customerNumber), "PS_FetchCustomer");
        com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
        soapRequest.setContentType("application/soap+xml");
        soapRequest.addByteBody(requestXml.getBytes());
        soapRequest.setTag("PS_FetchCustomer");
        soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
        soapRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                if (error.getErrorCode() != 0) {
                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                }
                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                BasePage.dismissProgressDialog();
                BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                flowState = 0;
            }

            @Override
            public void onResponse(String response) {
                if (!response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),
                                response.lastIndexOf("}") + 1));
                        Log.d("PayUMoneySDK Sample", "" + jsonObject);
                        JSONObject respObj = jsonObject.getJSONObject("MRRESP");
                        if (respObj.getInt("STCODE") == 2) {
                            if (respObj.has("STATERESP")) {
                                stateResponse = respObj.getString("STATERESP");
                            }
                            BasePage.showToastDialog(PSMTHome.this, respObj.getString("STMSG"), R.drawable.success);
                        } else {
                            BasePage.showToastDialog(PSMTHome.this, respObj.getString("STMSG"), R.drawable.error);
                        }
                        // The dismissal comes after the toast for a parsed reply; the catch
                        // dismisses it as well.
                        BasePage.dismissProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                        flowState = 0;
                        BasePage.dismissProgressDialog();
                    }
                }
            }
        });
    }

    /**
     * Routes results by request code. CUSTOMER_REFRESH re-runs the lookup, rdServiceRequestCode
     * goes to handleRdServiceInfo, and fingerprintRequestCode goes to handlePidData. Each runs
     * only on RESULT_OK, and the two fingerprint codes also require non-null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed or cancelled result only reports an error for the two
        // fingerprint request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCodes.CUSTOMER_REFRESH) {
                // recipientList is cleared before the refetch replaces it, so an earlier lookup
                // must already have created it.
                recipientList.clear();
                fetchCustomer(senderMobField.getText().toString());
            } else if (requestCode == rdServiceRequestCode) {
                if (data != null) {
                    handleRdServiceInfo(data);
                }
            } else if (requestCode == fingerprintRequestCode) {
                if (data != null) {
                    handlePidData(data);
                }
            }
        } else if (requestCode == rdServiceRequestCode) {
            BasePage.showErrorDialog(PSMTHome.this, "Service Discovery Failed! , please try again", R.drawable.error);
        } else if (requestCode == fingerprintRequestCode) {
            BasePage.showErrorDialog(PSMTHome.this, "Fingerprint capture failed! , please try again", R.drawable.error);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }


    /**
     * Back opens HomePage with the backpage extra set to home and slides it in from the left.
     * super is not called, so this activity is not finished here.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(PSMTHome.this, HomePage.class);
        i.putExtra("backpage", "home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left,
                R.anim.push_out_right);

    }

    /**
     * Request code matched in onActivityResult for the RD service INFO result started from the KYC
     * dialog.
     */
    public int rdServiceRequestCode = 7006;
    public Dialog kycDialog;
    /**
     * Request code for the CAPTURE result; handleRdServiceInfo starts the capture with it.
     */
    public int fingerprintRequestCode = 7000;
    /**
     * Empty until a capture succeeds; after handlePidData it holds Base64 text. showKycDialog and
     * each capture tap reset it.
     */
    public String pidData = "";
    public EditText aadhaarField;
    public LinearLayout fingerCaptureLayout;
    public TextView customerNoText;
    public Spinner deviceSpinner;
    /**
     * Maps a device type name to its RD package; filled by showKycDialog.
     */
    public HashMap<String, String> packageByDeviceType;
    /**
     * Package targeted by the INFO intent; empty until the spinner reports a selection.
     */
    public String selectedRdPackage = "";
    /**
     * Check mark that handlePidData shows after a capture; it points into the latest KYC dialog.
     */
    public ImageView fingerDoneImage;


    /**
     * Continues to requestLocationUpdates only when every permission in the current permissions
     * array was granted. For the one-element fine-location array, a single grant is enough; a
     * partial grant of a larger array does nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPerms) {
        if (permissions.length == grantedPerms.size()) {
            requestLocationUpdates(permissions);
        }
    }

    /**
     * Denials are not acted on, so the session keeps whatever location was last stored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPerms) {

    }

    /**
     * Asks for location permission when missing; otherwise, if locationUtility.hasLocationPermission() is true, takes
     * one location update, stores it in the session and calls locationUtility.stopLocationUpdates().
     */
    public final void requestLocationUpdates(String[] permissions1) {
        // The permission request uses code 5000 and the LOCATION type. Its outcome arrives through
        // onPermissionsGranted, which calls this method again.
        if (!BasePage.hasPermissions(PSMTHome.this, permissions1)) {
            app.permission.core.request.PermissionRequest2.PermissionBuilder permissionBuilder = app.permission.core.request.PermissionRequest2.builder()
                    .setActivity(PSMTHome.this)
                    .setRequestCode(5000)
                    .setListener(PSMTHome.this)
                    .setPermissionType(app.permission.core.type.PermissionType.LOCATION);
            permissionBuilder.setRationale("Permissions are required for app to work properly");
            permissionHelper = permissionBuilder.build();
            permissionHelper.request();
        } else {
            // locationUtility is created only in the fallback of fetchLastKnownLocation, so this
            // branch needs that to have run. checkLocationSettings(1) is called before subscribing
            // to updates.
            if (locationUtility.hasLocationPermission()) {
                locationUtility.checkLocationSettings(1);
                locationUtility.requestLocationUpdates(new app.location.easy.callback.LocationRequestListener() {
                    @Override
                    public void onLocationReceived(Location location) {
                        SessionStore.setLatitude(String.valueOf(location.getLatitude()));
                        SessionStore.setLongitude(String.valueOf(location.getLongitude()));
                        SessionStore.setAccuracy(String.valueOf(location.getAccuracy()));
                        // Stopping after the first fix makes this a one-shot update. Errors are
                        // ignored and leave the session values unchanged.
                        locationUtility.stopLocationUpdates();
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }
        }
    }

    /**
     * Only the start date is used; the end date of the range is ignored. monthOfYear is
     * zero-based, so day 7 with monthOfYear 2 produces the text 7/3/ followed by the year, with no
     * zero padding.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        selectedDay = dayOfMonth;
        selectedMonth = monthOfYear + 1;
        selectedYear = year;
        dateString = "" + selectedDay + "/" + selectedMonth + "/" + selectedYear;
        dateText.setText(dateString);
    }

    /**
     * Sets up the screen: the back icon, the title, either the SDK-dependent permission request or
     * an immediate location read, the session helpers, and the submit button that drives the
     * lookup by flowState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_mt_home_activity);
        ImageView imageView = (ImageView) findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setHomeTitle(getResources().getString(R.string.dmt1));

        // the requested permissions depend on the SDK level

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // Location is read right away only when all four permissions are already held. Otherwise
        // the request with code 1 ends in onRequestPermissionsResult.
        if (!BasePage.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            fetchLastKnownLocation();
        }

        // stateList starts empty; fetchCustomer replaces it with the database states when it
        // builds the registration form.
        basePage = new BasePage();
        sessionHelper = new SenderPrefs(this);
        stateList = new ArrayList<LabelItem>();
        senderMobField = (EditText) findViewById(R.id.senderMob);
        senderOtpField = (EditText) findViewById(R.id.senderOTP);
        senderOtpLayout = (TextInputLayout) findViewById(R.id.txtsenderOTP);
        resendOtpText = (TextView) findViewById(R.id.resendOTPTxt);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String senderMobNo = senderMobField.getText().toString();
                // A previous success (1) becomes 0 so the tap runs a fresh lookup; state 2 is kept
                // so the tap submits the OTP.
                if (flowState == 1) {
                    flowState = 0;
                }

                // An empty number stops here. Its length is not checked on this screen, unlike the
                // 10-digit rule on the registration form.
                if (senderMobNo.isEmpty()) {
                    BasePage.showToastDialog(PSMTHome.this, "Kindly Provide Sender Mobile No.", R.drawable.error);
                    return;
                }

                if (flowState == 0) {
                    BasePage.showProgressDialog(PSMTHome.this);
                    fetchCustomer(senderMobNo);
                } else if (flowState == 2) {

                    // With an OTP present, the PSFC request is sent including it. On status 0 the
                    // OTP inputs are hidden and a plain lookup runs; if that lookup succeeds it
                    // opens the transfer screen and sets flowState to 1. Until then, flowState
                    // stays 2.
                    if (senderOtpField.getText().toString().length() != 0) {
                        String fetchCustomerReq = RequestBuilder.buildCmOtpRequest("PSFC", senderMobField.getText().toString(), senderOtpField.getText().toString());
                        String requestXml = BasePage.buildSoapRequest(fetchCustomerReq, "PS_FetchCustomer");
                        com.androidnetworking.common.ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "DMRService.asmx");
                        soapRequest.setContentType("application/soap+xml");
                        soapRequest.addByteBody(requestXml.getBytes());
                        soapRequest.setTag("PS_FetchCustomer");
                        soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
                        soapRequest.build().getAsString(new StringRequestListener() {
                            @Override
                            public void onError(com.androidnetworking.error.ANError error) {
                                if (error.getErrorCode() != 0) {
                                    Log.d("PayUMoneySDK Sample", "onError errorCode : " + error.getErrorCode());
                                    Log.d("PayUMoneySDK Sample", "onError errorBody : " + error.getErrorBody());
                                }
                                Log.d("PayUMoneySDK Sample", "onError errorDetail : " + error.getErrorDetail());
                                BasePage.dismissProgressDialog();
                                BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d("PayUMoneySDK Sample", response);
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.dismissProgressDialog();
                                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),
                                                response.lastIndexOf("}") + 1));
                                        JSONObject respObj = jsonObject.getJSONObject("MRRESP");

                                        int sCode = respObj.getInt("STCODE");
                                        if (sCode == 0) {
                                            String senderStatus = respObj.getString("STMSG");
                                            BasePage.showToastDialog(PSMTHome.this, senderStatus, R.drawable.error);
                                            senderOtpLayout.setVisibility(View.GONE);
                                            senderOtpField.setVisibility(View.GONE);
                                            resendOtpText.setVisibility(View.GONE);
                                            fetchCustomer(senderMobField.getText().toString());
                                        } else {
                                            BasePage.showToastDialog(PSMTHome.this, respObj.getString("STMSG"), R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BasePage.showToastDialog(PSMTHome.this, getResources().getString(R.string.common_error), R.drawable.error);
                                        BasePage.dismissProgressDialog();
                                    }
                                }
                            }
                        });
                    } else {
                        BasePage.showToastDialog(PSMTHome.this, "Kindly Provide OTP", R.drawable.error);
                    }
                }
            }
        });
    }

    /**
     * Ignores the request code and the arrays passed in, and checks the activity's own permissions
     * field instead. Location is read only once all of those permissions are held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (BasePage.hasPermissions(this, this.permissions)) {
            fetchLastKnownLocation();
        }
    }
}
