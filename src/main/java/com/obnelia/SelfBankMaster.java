/*
 * Lets a member add a bank account: on creation it loads the list of banks into the autocomplete
 * and the member's saved accounts into a RecyclerView, and on submit it checks the form and posts
 * it with up to three document images. Each request is an MRREQ XML payload carrying the session's
 * mobile number and SMS password, passed through buildSoapRequest and sent as
 * application/soap+xml. Each reply is read by cutting out the JSON from the first brace to the
 * last and checking MRRESP's STCODE. Images pass through shared state: a tap on an image view sets
 * the static imageTargetType and shows the option dialog. onProgress then either opens an
 * ImagePicker or asks for the camera permission and lets onPermissionsGranted open it, and the
 * pick callback stores base64 data and an extension through static setters that the submit handler
 * later reads.
 */
package com.obnelia;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.resources.model.LookupItem;
import app.resources.common.SessionStore;
import app.resources.AppConfig;
import app.picker.ImagePicker;
import app.callback2.PermissionCallback;
import app.dashboard.menu.BankAccountAdapter;
import app.dashboard.menu.SearchableAdapter;
import app.dashboard.crash.CrashHandler;
import com.crashlytics.android.Crashlytics;
import app.permission.core.type.PermissionType;
import app.permission.core.request.PermissionRequest2;
import app.permission.core.listener.PermissionListener2;
import com.android.volley.VolleyLog;
import com.androidnetworking.common.ANRequest.PostRequestBuilder;
import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the option-dialog callback and the permission results itself, so every picker flow
 * returns to the same instance fields that the submit handler reads.
 */
public class SelfBankMaster extends BaseActivity implements PermissionListener2, PermissionCallback {
    /**
     * Rebuilt from scratch on each successful bank-list response and handed to bankAdapter; it
     * stays null until the first such response arrives.
     */
    public ArrayList<LookupItem> bankItems;
    public AutoCompleteTextView bankNameInput;
    /**
     * Id of the bank chosen from the autocomplete suggestions; it is null before any choice and is
     * set back to null after a successful save, together with selectedBankName.
     */
    public Long selectedBankId;
    public EditText branchNameInput;
    public EditText accountNoInput;
    public EditText accountNameInput;
    public EditText ifscCodeInput;
    public EditText accountTypeInput;
    public Button submitButton;
    /**
     * Adapter for the member's saved accounts shown in memberBankList; a new one replaces it on
     * each successful fetchMemberBanks response.
     */
    public BankAccountAdapter memberBankAdapter;
    /**
     * Base64 text of the picked passbook image; an empty string means no image was picked, and it
     * is then sent as an empty BPI element.
     */
    public String passbookImageData = "";
    /**
     * Base64 text of the picked cancelled-cheque image, sent as CCI; empty until a pick succeeds
     * and again after a successful save.
     */
    public String cancelledChequeImageData = "";
    /**
     * Base64 text of the picked statement image, sent as BSI; empty until a pick succeeds and
     * again after a successful save.
     */
    public String statementImageData = "";
    public ImageView passbookImage;
    public ImageView cancelledChequeImage;
    public ImageView statementImage;
    public ImageView backButton;
    /**
     * Set only when an item is clicked in the suggestions, so text typed into the field without a
     * click leaves it empty and fails the first submit check.
     */
    public String selectedBankName = "";
    /**
     * Static, so every instance of this screen shares it; the item-click handler reads the clicked
     * entry from whichever list was assigned last.
     */
    public static SearchableAdapter bankAdapter;
    /**
     * Saved accounts of the member, rebuilt on each successful fetchMemberBanks response.
     */
    public ArrayList<LookupItem> memberBanks;
    public RecyclerView memberBankList;
    /**
     * Holds "png" or "jpg" once a passbook image is picked and "" otherwise; it is sent as BPE
     * beside the image data.
     */
    public String passbookExtension = "";
    /**
     * Same rule as passbookExtension, for the cheque image; sent as CCE.
     */
    public String cancelledChequeExtension = "";
    /**
     * Same rule as passbookExtension, for the statement image; sent as BSE.
     */
    public String statementExtension = "";
    /**
     * Static so that onProgress and onPermissionsGranted can tell which of the three images
     * the next pick is for. The value must equal one of the case labels exactly, spelling
     * included: "BankPassbook", "CancelledChequek" or "BankSatement".
     */
    public static String imageTargetType = "";
    /**
     * Keeps the built permission request after requestCameraPermission returns.
     */
    public PermissionRequest2 permissionRequest;
    /**
     * Filled in onProgress just before the camera request; onPermissionsGranted compares its
     * length with the number of granted permissions.
     */
    public String[] requiredPermissions;
    /**
     * Request code handed to the permission builder for the camera request.
     */
    public int permissionRequestCode = 5000;

    /**
     * Only calls the superclass; no request is cancelled and no form state is saved when the
     * screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the lookups would return
        // null.
        setContentView(R.layout.selfbankmaster);
        // Installs the crash handler only when the current default handler is not already one, so
        // recreating the screen does not replace it again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(SelfBankMaster.this));
        initPage();
        // The header view is looked up but not used further here.
        backButton = (ImageView) findViewById(R.id.back);
        TextView header = (TextView) findViewById(R.id.selfbanklist);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title text comes from the selfbamk string resource.
        setHomeTitle(getResources().getString(R.string.selfbamk));
        // These lookups must finish before the fetch calls below, because their responses write to
        // bankNameInput and memberBankList.
        bankNameInput = (AutoCompleteTextView) findViewById(R.id.bankList);
        branchNameInput = (EditText) findViewById(R.id.branchName);
        memberBankList = (RecyclerView) findViewById(R.id.bankList_lv);
        accountNoInput = (EditText) findViewById(R.id.AccountNo);
        accountNameInput = (EditText) findViewById(R.id.AccountName);
        ifscCodeInput = (EditText) findViewById(R.id.ifscCode);
        accountTypeInput = (EditText) findViewById(R.id.accType);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        passbookImage = (ImageView) findViewById(R.id.imgbankpass);
        cancelledChequeImage = (ImageView) findViewById(R.id.imgcancelled);
        statementImage = (ImageView) findViewById(R.id.imgbankstatment);
        // Both requests are queued without waiting on each other; each response fills only its own
        // view, so they may complete in either order.
        fetchBankList();
        fetchMemberBanks();

        bankNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count guard skips the lookup when the adapter holds no items.
                if (bankAdapter.getCount() > 0) {
                    LookupItem item = bankAdapter.getItem(position);
                    selectedBankName = item.getBankName();
                    selectedBankId = item.getBankId();
                    // Writes the chosen name back so the field shows exactly the selected entry
                    // rather than the partial text used for matching.
                    bankNameInput.setText(selectedBankName);
                }
            }
        });

        statementImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option order matters: onProgress treats choice 0 as the camera path, which
                // needs the camera permission, and any other choice as the path that opens the
                // picker directly.
                CharSequence[] items = {"Camera", "Image"};
                showSingleChoiceDialog(SelfBankMaster.this, items);
                // Tells the option callback which image this pick is for; the label must match the
                // switch cases in onProgress.
                imageTargetType = "BankSatement";
            }
        });

        cancelledChequeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence[] items = {"Camera", "Image"};
                showSingleChoiceDialog(SelfBankMaster.this, items);
                // Marks the cheque view as the target of the next pick, in the same way as the
                // statement tap.
                imageTargetType = "CancelledChequek";
            }
        });

        passbookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence[] items = {"Camera", "Image"};
                showSingleChoiceDialog(SelfBankMaster.this, items);
                // Marks the passbook view as the target of the next pick.
                imageTargetType = "BankPassbook";
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, which is shown in an error
                // dialog and gets focus; for example, an empty branch name and an empty IFSC code
                // report only the branch name.
                if (selectedBankName.equals("")) {
                    showErrorDialog(SelfBankMaster.this, "Please Select Bank", R.drawable.error);
                    bankNameInput.requestFocus();
                } else if (selectedBankId == 0) {
                    showErrorDialog(SelfBankMaster.this, "Please Select Bank", R.drawable.error);
                    bankNameInput.requestFocus();
                } else if (branchNameInput.getText().toString().equals("")) {
                    showErrorDialog(SelfBankMaster.this, "Please Enter Branch Name", R.drawable.error);
                    branchNameInput.requestFocus();
                } else if (accountNoInput.getText().toString().equals("")) {
                    showErrorDialog(SelfBankMaster.this, "Please Enter Account Number", R.drawable.error);
                    accountNoInput.requestFocus();
                } else if (accountNameInput.getText().toString().equals("")) {
                    showErrorDialog(SelfBankMaster.this, "Please Enter Account Holder Name", R.drawable.error);
                    accountNameInput.requestFocus();
                } else if (ifscCodeInput.getText().toString().equals("")) {
                    showErrorDialog(SelfBankMaster.this, "Please Enter IFSC Code", R.drawable.error);
                    ifscCodeInput.requestFocus();
                } else {
                    // The dialog stays up until the response or error listener dismisses it.
                    showProgressDialog(SelfBankMaster.this);
                    // Field text is joined into the XML as typed. Account type is not among the
                    // checks above, so ACTP may be empty, and each image pair of extension and
                    // base64 data is empty when no image of that kind was picked. Credentials are
                    // read from SessionStore on every submit.
                    String selfBank = "<MRREQ><REQTYPE>AMSB</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                            "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD>" +
                            "<BKID>" + selectedBankId + "</BKID>" +
                            "<BRNM>" + branchNameInput.getText().toString() + "</BRNM>" +
                            "<ACNO>" + accountNoInput.getText().toString() + "</ACNO>" +
                            "<IFSC>" + ifscCodeInput.getText().toString() + "</IFSC>" +
                            "<ACTP>" + accountTypeInput.getText().toString() + "</ACTP>" +
                            "<ACNM>" + accountNameInput.getText().toString() + "</ACNM>" +
                            "<CCE>" + getCancelledChequeExtension(SelfBankMaster.this) + "</CCE>" +
                            "<CCI>" + getCancelledChequeImage(SelfBankMaster.this) + "</CCI>" +
                            "<BPE>" + getPassbookExtension(SelfBankMaster.this) + "</BPE>" +
                            "<BPI>" + getPassbookImage(SelfBankMaster.this) + "</BPI>" +
                            "<BSE>" + getStatementExtension(SelfBankMaster.this) + "</BSE>" +
                            "<BSI>" + getStatementImage(SelfBankMaster.this) + "</BSI>" +
                            "</MRREQ>";
                    // buildSoapRequest receives the payload and the operation name
                    // AddMemberSelfBank, and the string it returns is the whole request body.
                    String requestData = buildSoapRequest(selfBank, "AddMemberSelfBank");
                    // Sent to OtherService.asmx under the configured base URL, the same endpoint
                    // as fetchMemberBanks, while the bank list comes from service.asmx.
                    PostRequestBuilder addmembaccount = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                    // The body goes out as raw bytes with the SOAP 1.2 content type, the same type
                    // the Volley requests below declare.
                    addmembaccount.setContentType("application/soap+xml");
                    addmembaccount.addByteBody(requestData.getBytes());
                    // The tag names this call within the networking library, and the high priority
                    // orders it ahead of lower-priority queued calls.
                    addmembaccount.setTag("AddMemberSelfBank");
                    addmembaccount.setPriority(Priority.HIGH);
                    addmembaccount.build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onError(com.androidnetworking.error.ANError error) {
                                    // Logs the HTTP code with the error body and detail when a
                                    // code is present, and only the detail when the code is 0, as
                                    // when no HTTP response arrived.
                                    Log.d("PayUMoneySDK Sample", (error.getErrorCode() != 0) ? error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail() : error.getErrorDetail());
                                    dismissProgressDialog();
                                    showErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }

                                @Override
                                public void onResponse(String response) {
                                    if (!response.isEmpty()) {
                                        try {
                                            // Cuts the JSON out of the SOAP text from the first
                                            // opening brace to the last closing brace; for
                                            // "ab{x}c", indexOf gives 2 and lastIndexOf gives 4,
                                            // so substring(2, 5) yields "{x}".
                                            JSONObject obj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                            // MRRESP must hold STCODE as an int and STMSG as a
                                            // string; a missing key throws and reaches the catch
                                            // below.
                                            JSONObject mainObject = obj.getJSONObject("MRRESP");
                                            int responseCode = mainObject.getInt("STCODE");
                                            String responseMsg = mainObject.getString("STMSG");
                                            // Code 0 means success: the server's message is shown
                                            // with the success icon and the form is reset. Any
                                            // other code shows the message with the error icon and
                                            // keeps the entered values so they can be corrected.
                                            if (responseCode == 0) {
                                                mainObject.get("STMSG");
                                                showErrorDialog(SelfBankMaster.this, responseMsg, R.drawable.success);
                                                // Lollipop added the getDrawable overload that takes
                                                // a theme; null means no theme, and older versions
                                                // fall back to the one-argument form.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    // Putting the gallery placeholder back removes the
                                                    // previews of the images just sent.
                                                    cancelledChequeImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                                    passbookImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                                    statementImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                                } else {
                                                    cancelledChequeImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                                    passbookImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                                    statementImage.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                                }
                                                // Clears the text fields and the held bank and image data after a successful save.
                                                bankNameInput.setText("");
                                                branchNameInput.setText("");
                                                accountNoInput.setText("");
                                                accountNameInput.setText("");
                                                ifscCodeInput.setText("");
                                                accountTypeInput.setText("");
                                                selectedBankName = "";
                                                // With the id and name both cleared, the next submit
                                                // fails the bank check until a new suggestion is
                                                // clicked.
                                                selectedBankId = null;
                                                passbookImageData = "";
                                                cancelledChequeImageData = "";
                                                statementImageData = "";
                                                passbookExtension = "";
                                                cancelledChequeExtension = "";
                                                statementExtension = "";
                                            } else {
                                                showErrorDialog(SelfBankMaster.this, responseMsg, R.drawable.error);
                                            }
                                            // Runs after either dialog is shown, so the progress
                                            // dialog closes for both success and failure codes.
                                            dismissProgressDialog();
                                        } catch (Exception e) {
                                            // Any parse failure lands here, including a body with
                                            // no braces, where indexOf returns -1 and substring
                                            // throws. The progress dialog is closed and the
                                            // generic error is shown.
                                            dismissProgressDialog();
                                            e.printStackTrace();
                                            showErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                    }

                                }
                            });

                }
            }
        });
    }

    /**
     * Static accessors take the activity explicitly; the submit handler reads the six image values
     * through the getters, and the picker callbacks write them through the setters.
     */
    public static String getCancelledChequeExtension(SelfBankMaster cls) {
        return cls.cancelledChequeExtension;
    }

    /**
     * Each setter stores its argument in the given instance and returns that same argument.
     */
    public static String setCancelledChequeExtension(SelfBankMaster clsgetset, String cancelledChequeExtension) {
        clsgetset.cancelledChequeExtension = cancelledChequeExtension;
        return cancelledChequeExtension;
    }

    /**
     * Returns "" when no cheque image has been picked since start or since the last successful
     * save.
     */
    public static String getCancelledChequeImage(SelfBankMaster cls) {
        return cls.cancelledChequeImageData;
    }

    /**
     * Called only from the cheque pick callbacks, with base64 text produced at quality 40.
     */
    public static String setCancelledChequeImage(SelfBankMaster clsgetset, String cancelledChequeImageData) {
        clsgetset.cancelledChequeImageData = cancelledChequeImageData;
        return cancelledChequeImageData;
    }

    /**
     * Returns "png", "jpg" or "".
     */
    public static String getPassbookExtension(SelfBankMaster cls) {
        return cls.passbookExtension;
    }

    /**
     * Written together with setPassbookImage in every passbook pick callback, so the extension and
     * data describe the same pick.
     */
    public static String setPassbookExtension(SelfBankMaster clsgetset, String passbookExtension) {
        clsgetset.passbookExtension = passbookExtension;
        return passbookExtension;
    }

    /**
     * Returns "" when no passbook image has been picked.
     */
    public static String getPassbookImage(SelfBankMaster cls) {
        return cls.passbookImageData;

    }

    /**
     * Called only from the passbook pick callbacks.
     */
    public static String setPassbookImage(SelfBankMaster clsgetset, String passbookImageData) {
        clsgetset.passbookImageData = passbookImageData;
        return passbookImageData;
    }

    /**
     * Returns "png", "jpg" or "".
     */
    public static String getStatementExtension(SelfBankMaster cls) {
        return cls.statementExtension;

    }

    /**
     * Written together with setStatementImage, so the pair stays consistent.
     */
    public static String setStatementExtension(SelfBankMaster clsgetset, String statementExtension) {
        clsgetset.statementExtension = statementExtension;
        return statementExtension;
    }

    /**
     * Returns "" when no statement image has been picked.
     */
    public static String getStatementImage(SelfBankMaster cls) {
        return cls.statementImageData;

    }

    /**
     * Called only from the statement pick callbacks.
     */
    public static String setStatementImage(SelfBankMaster clsgetset, String statementImageData) {
        clsgetset.statementImageData = statementImageData;
        return statementImageData;
    }

    /**
     * Lets outside code choose which image the next pick targets; the value must match a case
     * label in onProgress.
     */
    public static String setImageType(String imageType) {
        imageTargetType = imageType;
        return imageType;
    }

    /**
     * Sends a GBL request with TYPE 12 to service.asmx through the shared Volley queue and turns
     * the reply into items with BANKID and BANKNAME for the autocomplete suggestions.
     */
    public final void fetchBankList() {
        try {
            String requestData = "<MRREQ><REQTYPE>GBL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD><TYPE>12</TYPE></MRREQ>";
            String soapReq = buildSoapRequest(requestData, "GetBankList");
            // A POST StringRequest whose body and content type come from the overrides below
            // rather than from form parameters.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("GetBankList", response);
                            // Cancels any other queued request with the same tag, so an earlier
                            // duplicate cannot deliver a second list after this one.
                            AppController.getInstance().getRequestQueue().cancelAll("GetBankList");
                            try {
                                JSONObject obj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d("jsonObject", "" + obj);
                                JSONObject mainObject = obj.getJSONObject("MRRESP");
                                // STCODE is stored as text in SessionStore, which other code can
                                // read, and is then compared with "0".
                                SessionStore.setStatusCode(mainObject.getString("STCODE"));
                                if (SessionStore.getStatusCode().equals("0")) {
                                    // A fresh list on every success, so a repeated response does
                                    // not append to older entries.
                                    bankItems = new ArrayList<>();
                                    JSONArray jsonArray = null;
                                    // STMSG can take three shapes: an array for many banks, a
                                    // single object for one bank, or plain text otherwise. Each
                                    // shape is checked with instanceof before the matching typed
                                    // getter is called.
                                    final Object listObject = mainObject.get("STMSG");
                                    if (listObject instanceof JSONArray) {
                                        jsonArray = mainObject.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject row = jsonArray.getJSONObject(i);
                                            LookupItem lookup = new LookupItem();
                                            lookup.setBankId(row.getLong("BANKID"));
                                            lookup.setBankName(row.getString("BANKNAME"));
                                            bankItems.add(lookup);
                                            dismissProgressDialog();
                                        }
                                    } else if (listObject instanceof JSONObject) {
                                        JSONObject stateDetail = mainObject.getJSONObject("STMSG");
                                        LookupItem lookup = new LookupItem();
                                        lookup.setBankId(stateDetail.getLong("BANKID"));
                                        lookup.setBankName(stateDetail.getString("BANKNAME"));
                                        bankItems.add(lookup);
                                        dismissProgressDialog();
                                    } else {
                                        // Any other STMSG value is kept as the status message and
                                        // leaves bankItems empty.
                                        SessionStore.setStatusMessage(mainObject.getString("STMSG"));
                                        dismissProgressDialog();
                                    }
                                    // dismissProgressDialog is called on every path here, so the
                                    // dialog closes whatever shape STMSG takes.
                                    dismissProgressDialog();
                                    // bankItems was just assigned in this branch, so an empty list
                                    // still produces an adapter, one that offers no suggestions.
                                    if (bankItems != null) {
                                        // Replacing the static adapter makes the click handler
                                        // read from the newest list.
                                        bankAdapter = new SearchableAdapter(SelfBankMaster.this, R.layout.listview_raw, bankItems);
                                        bankNameInput.setAdapter(bankAdapter);
                                        dismissProgressDialog();
                                    }
                                } else {
                                    // A nonzero code shows the server's message in an error dialog
                                    // and leaves the previous suggestions in place.
                                    SessionStore.setStatusMessage(mainObject.getString("STMSG"));
                                    showErrorDialog(SelfBankMaster.this, SessionStore.getStatusMessage(), R.drawable.error);
                                    dismissProgressDialog();
                                }
                                dismissProgressDialog();
                            } catch (JSONException e) {
                                dismissProgressDialog();
                                e.printStackTrace();
                                showErrorDialog(SelfBankMaster.this, "GetBankList" + "  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                Crashlytics.logException(e);
                            } catch (Exception e) {
                                dismissProgressDialog();
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                showErrorDialog(SelfBankMaster.this, "GetBankList" + "  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                            }

                        }


                    }
                    , new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures are logged, reported to Crashlytics and shown as a
                    // message built by buildErrorMessage for this operation.
                    VolleyLog.d("GetBankList", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    dismissProgressDialog();
                    dismissProgressDialog();
                    showErrorDialog(SelfBankMaster.this, buildErrorMessage(SelfBankMaster.this, "GetBankList", error), R.drawable.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    return soapReq.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // One retry, and with a multiplier of 1.0 Volley adds the current timeout to itself
            // before retrying; for a timeout of T the first attempt waits T and the retry waits
            // 2T.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(requestTimeoutMs, 1, 1.0f));

            // The tag passed here is the same string the response listener gives to cancelAll.
            AppController.getInstance().addToRequestQueue(stringRequest,
                    "GetBankList");
        } catch (Exception e) {
            // Failures while building or queueing are only logged; no dialog is shown and nothing
            // is retried.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends a GSBL request to OtherService.asmx and shows the member's saved accounts in the
     * RecyclerView.
     */
    public final void fetchMemberBanks() {
        try {
            // Unlike the bank-list request, this payload carries no TYPE element.
            String stRequest = "<MRREQ><REQTYPE>GSBL</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword() + "</SMSPWD></MRREQ>";
            String soapReq = buildSoapRequest(stRequest, "GetMemberSelfBank");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "OtherService.asmx", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("GetMemberSelfBank", response);
                            // The tag differs in case from the log tag above and must match the
                            // one given to addToRequestQueue below, since cancelAll matches tags
                            // exactly.
                            AppController.getInstance().getRequestQueue().cancelAll("getMemberSelfBank");
                            try {
                                JSONObject obj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d("jsonObject", "" + obj);
                                JSONObject mainObject = obj.getJSONObject("MRRESP");
                                SessionStore.setStatusCode(mainObject.getString("STCODE"));
                                if (SessionStore.getStatusCode().equals("0")) {
                                    // A fresh list on every success, so old rows are not kept.
                                    memberBanks = new ArrayList<>();
                                    // Same three shapes as in fetchBankList, but rows use the keys
                                    // BNM, BRNM, ACNO, ACNM, IFSC and ACTY instead of BANKID and
                                    // BANKNAME.
                                    final Object listObject = mainObject.get("STMSG");
                                    if (listObject instanceof JSONArray) {
                                        JSONArray jsonArray = mainObject.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject row = jsonArray.getJSONObject(i);
                                            LookupItem lookup = new LookupItem();
                                            lookup.setBankName(row.getString("BNM"));
                                            lookup.setBranchName(row.getString("BRNM"));
                                            lookup.setAccountNumber(row.getString("ACNO"));
                                            lookup.setAccountHolderName(row.getString("ACNM"));
                                            lookup.setIfscCode(row.getString("IFSC"));
                                            lookup.setAccountType(row.getString("ACTY"));

                                            memberBanks.add(lookup);
                                            dismissProgressDialog();
                                        }
                                    } else if (listObject instanceof JSONObject) {
                                        JSONObject stateDetail = mainObject.getJSONObject("STMSG");
                                        LookupItem lookup = new LookupItem();
                                        lookup.setBankName(stateDetail.getString("BNM"));
                                        lookup.setBranchName(stateDetail.getString("BRNM"));
                                        lookup.setAccountHolderName(stateDetail.getString("ACNM"));
                                        lookup.setAccountNumber(stateDetail.getString("ACNO"));
                                        lookup.setIfscCode(stateDetail.getString("IFSC"));
                                        lookup.setAccountType(stateDetail.getString("ACTY"));
                                        memberBanks.add(lookup);
                                    } else {
                                        // Text in STMSG is kept as the status message and leaves
                                        // the list empty.
                                        SessionStore.setStatusMessage(mainObject.getString("STMSG"));
                                    }
                                    // memberBanks was just assigned, so an empty list still
                                    // replaces any earlier adapter and clears the shown rows.
                                    if (memberBanks != null) {
                                        memberBankAdapter = new BankAccountAdapter(SelfBankMaster.this, memberBanks, R.layout.selfbank_list);
                                        // The layout manager and animator are set again on each
                                        // success; a RecyclerView shows no rows until it has a
                                        // layout manager.
                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(SelfBankMaster.this);
                                        memberBankList.setLayoutManager(mLayoutManager);
                                        memberBankList.setItemAnimator(new DefaultItemAnimator());
                                        memberBankList.setAdapter(memberBankAdapter);
                                    }
                                } else {
                                    // A nonzero code shows the server's message and leaves the
                                    // current rows in place.
                                    SessionStore.setStatusMessage(mainObject.getString("STMSG"));
                                    showErrorDialog(SelfBankMaster.this, SessionStore.getStatusMessage(), R.drawable.error);
                                }
                            } catch (JSONException e) {
                                // Same handling as in fetchBankList, with messages prefixed by
                                // GetMemberSelfBank.
                                dismissProgressDialog();
                                e.printStackTrace();
                                showErrorDialog(SelfBankMaster.this, "GetMemberSelfBank" + "  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                Crashlytics.logException(e);
                            } catch (Exception e) {
                                dismissProgressDialog();
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                showErrorDialog(SelfBankMaster.this, "GetMemberSelfBank" + "  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                            }

                        }


                    }
                    , new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Logs the failure, reports it, closes the dialog and shows a message built
                    // for this operation.
                    VolleyLog.d("GetMemberSelfBank", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    dismissProgressDialog();
                    showErrorDialog(SelfBankMaster.this, buildErrorMessage(SelfBankMaster.this, "GetMemberSelfBank", error), R.drawable.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    return soapReq.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // Same retry rule as the bank-list request: one retry, at twice the first timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(requestTimeoutMs, 1, 1.0f));

            // The lowercase tag is the one the response listener cancels by.
            AppController.getInstance().addToRequestQueue(stringRequest,
                    "getMemberSelfBank");
        } catch (Exception e) {
            // Unlike fetchBankList, this path also closes the progress dialog.
            e.printStackTrace();
            Crashlytics.logException(e);
            dismissProgressDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // The destination depends on the pagetype extra from the launching intent.
        Intent i;
        // A pagetype of aepssettlement returns to the settlement screen; any other value goes to
        // the home page.
        if (getIntent().getStringExtra("pagetype").equals("aepssettlement")) {
            i = new Intent(SelfBankMaster.this, AEPSSettlement.class);
            // CLEAR_TOP brings an existing instance of the target forward and removes the
            // activities above it instead of stacking a new copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            i = new Intent(SelfBankMaster.this, HomePage.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tells the home page which section to return to.
            i.putExtra("backpage", "profile");
        }
        startActivity(i);
        // Must come right after startActivity to apply to this transition.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        // Ends this screen, so Back from the destination does not return here.
        finish();
    }

    /**
     * Runs with the chosen option index and opens a picker for the image named by imageTargetType;
     * every branch stores its result through the same static setters.
     */
    @Override
    public void onProgress(int requestCode) {
        try {
            // Option 0 needs the camera permission before the picker opens
            if (requestCode == 0) {
                // Stored in the field because onPermissionsGranted compares its length with the
                // permissions granted.
                requiredPermissions = new String[]{Manifest.permission.CAMERA};
                if (!hasPermissions(this, requiredPermissions)) {
                    requestCameraPermission(requiredPermissions);
                    // The granted callback reads imageTargetType, so a picker opened after the
                    // permission is granted targets the image chosen before the request.
                } else {
                    // A label that matches no case, including the initial empty string, opens
                    // nothing.
                    switch (imageTargetType) {
                        case "BankPassbook":
                            try {
                                // Mode 1 is passed on this path, the same as in
                                // onPermissionsGranted, while the other branch below passes 0.
                                ImagePicker imagePicker = new ImagePicker(SelfBankMaster.this, 1);
                                imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                    @Override
                                    public void onUriPicked(Uri uri) {
                                        // A case-sensitive substring test on the whole URI string;
                                        // for example ".../scan.jpeg" passes, while a URI with
                                        // none of the three substrings is rejected and nothing is
                                        // stored.
                                        if (!(uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png"))) {
                                            showErrorDialog(SelfBankMaster.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                        } else {
                                            // The preview shows the picked URI directly, while the
                                            // stored data comes from the decoded bitmap, encoded
                                            // as base64 at quality 40.
                                            passbookImage.setImageURI(uri);
                                            Bitmap b = decodeBitmapFromUri(SelfBankMaster.this, uri);
                                            // ".png" anywhere in the URI selects PNG; every other
                                            // accepted URI, ".jpeg" included, is stored with the
                                            // extension "jpg" and JPEG compression.
                                            if (uri.toString().contains(".png")) {
                                                setPassbookExtension(SelfBankMaster.this, "png");
                                                setPassbookImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setPassbookExtension(SelfBankMaster.this, "jpg");
                                                setPassbookImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        }
                                    }
                                });
                                // These strings go to the picker unchanged.
                                imagePicker.setAppName("PancardCard");
                                imagePicker.setTitle("JUPFolder");
                                imagePicker.setToolbarColor(Color.CYAN);
                                // Nothing happens on completion or cancel; stored data changes
                                // only in onUriPicked.
                                imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                    @Override
                                    public void onComplete() {
                                    }
                                });
                                imagePicker.launch();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                showErrorDialog(SelfBankMaster.this, e.getMessage(), R.drawable.error);
                            }
                            break;
                        // Same flow for the cheque image, writing the cheque view and fields.
                        case "CancelledChequek":
                            try {
                                ImagePicker imagePicker = new ImagePicker(SelfBankMaster.this, 1);
                                imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                    @Override
                                    public void onUriPicked(Uri uri) {
                                        if (!(uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png"))) {
                                            showErrorDialog(SelfBankMaster.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                        } else {

                                            cancelledChequeImage.setImageURI(uri);
                                            Bitmap b = decodeBitmapFromUri(SelfBankMaster.this, uri);
                                            if (uri.toString().contains(".png")) {
                                                setCancelledChequeExtension(SelfBankMaster.this, "png");
                                                setCancelledChequeImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setCancelledChequeExtension(SelfBankMaster.this, "jpg");
                                                setCancelledChequeImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        }
                                    }
                                });

                                imagePicker.setAppName("AadharCard");
                                imagePicker.setTitle("JUPKYCFolder");
                                imagePicker.setToolbarColor(Color.CYAN);
                                imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                    @Override
                                    public void onComplete() {

                                    }
                                });
                                imagePicker.launch();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                showErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                            break;
                        // Same flow for the statement image, writing the statement view and
                        // fields.
                        case "BankSatement":
                            try {
                                ImagePicker imagePicker = new ImagePicker(SelfBankMaster.this, 1);
                                imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                    @Override
                                    public void onUriPicked(Uri uri) {
                                        if (!(uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png"))) {
                                            showErrorDialog(SelfBankMaster.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                        } else {
                                            statementImage.setImageURI(uri);
                                            Bitmap b = decodeBitmapFromUri(SelfBankMaster.this, uri);
                                            if (uri.toString().contains(".png")) {
                                                setStatementExtension(SelfBankMaster.this, "png");
                                                setStatementImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.PNG, 40));
                                            } else {
                                                setStatementExtension(SelfBankMaster.this, "jpg");
                                                setStatementImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.JPEG, 40));
                                            }
                                        }
                                    }
                                });
                                imagePicker.setAppName("AadharBackCard");
                                imagePicker.setTitle("JUPKYCFolder");
                                imagePicker.setToolbarColor(Color.CYAN);
                                imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                    @Override
                                    public void onComplete() {

                                    }
                                });
                                imagePicker.launch();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                showErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                            break;
                    }
                }
            } else {
                // Any choice other than 0 opens the picker at once, without a permission check.
                switch (imageTargetType) {
                    case "BankPassbook":
                        try {
                            // Mode 0 is passed here, unlike the camera path.
                            ImagePicker imagePicker = new ImagePicker(SelfBankMaster.this, 0);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    // Same case-sensitive substring test on the URI string as on
                                    // the camera path.
                                    if (!(uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png"))) {
                                        showErrorDialog(SelfBankMaster.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    } else {
                                        passbookImage.setImageURI(uri);
                                        Bitmap b = decodeBitmapFromUri(SelfBankMaster.this, uri);
                                        if (uri.toString().contains(".png")) {
                                            setPassbookExtension(SelfBankMaster.this, "png");
                                            setPassbookImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.PNG, 40));
                                        } else {
                                            setPassbookExtension(SelfBankMaster.this, "jpg");
                                            setPassbookImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.JPEG, 40));
                                        }
                                    }
                                }
                            });
                            imagePicker.setAppName("PancardCard");
                            imagePicker.setTitle("JUPFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {
                                }
                            });
                            imagePicker.launch();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            showErrorDialog(this, e.getMessage(), R.drawable.error);
                        }
                        break;
                    // Same as the passbook case, but for the cheque image.
                    case "CancelledChequek":
                        try {
                            ImagePicker imagePicker = new ImagePicker(SelfBankMaster.this, 0);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (!(uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png"))) {
                                        showErrorDialog(SelfBankMaster.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    } else {
                                        cancelledChequeImage.setImageURI(uri);
                                        Bitmap b = decodeBitmapFromUri(SelfBankMaster.this, uri);
                                        if (uri.toString().contains(".png")) {
                                            setCancelledChequeExtension(SelfBankMaster.this, "png");
                                            setCancelledChequeImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.PNG, 40));
                                        } else {
                                            setCancelledChequeExtension(SelfBankMaster.this, "jpg");
                                            setCancelledChequeImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.JPEG, 40));
                                        }
                                    }
                                }
                            });

                            imagePicker.setAppName("AadharCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {
                                }
                            });
                            imagePicker.launch();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            showErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                        break;
                    // Same as the passbook case, but for the statement image.
                    case "BankSatement":
                        try {
                            ImagePicker imagePicker = new ImagePicker(SelfBankMaster.this, 0);
                            imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                                @Override
                                public void onUriPicked(Uri uri) {
                                    if (!(uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png"))) {
                                        showErrorDialog(SelfBankMaster.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    } else {
                                        statementImage.setImageURI(uri);
                                        Bitmap b = decodeBitmapFromUri(SelfBankMaster.this, uri);
                                        if (uri.toString().contains(".png")) {
                                            setStatementExtension(SelfBankMaster.this, "png");
                                            setStatementImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.PNG, 40));
                                        } else {
                                            setStatementExtension(SelfBankMaster.this, "jpg");
                                            setStatementImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.JPEG, 40));
                                        }
                                    }
                                }
                            });
                            imagePicker.setAppName("AadharBackCard");
                            imagePicker.setTitle("JUPKYCFolder");
                            imagePicker.setToolbarColor(Color.CYAN);
                            imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                                @Override
                                public void onComplete() {

                                }
                            });
                            imagePicker.launch();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            showErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Errors that escape the inner try blocks are only printed; no dialog is shown.
            e.printStackTrace();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {

    }

    /**
     * Builds a camera permission request with this activity as the listener, so the result comes
     * back to onPermissionsGranted or onPermissionsDenied here.
     */
    public final void requestCameraPermission(String[] permissions) {
        PermissionRequest2.PermissionBuilder requestBuilder = PermissionRequest2.builder()
                .setActivity(this)
                .setRequestCode(permissionRequestCode)
                .setListener(this)
                .setPermissionType(PermissionType.CAMERA);
        // Text shown as the reason when the permission request gives one.
        requestBuilder.setRationale("Permissions are required for app to work properly");

        permissionRequest = requestBuilder.build();
        // The result arrives later through the listener; this method returns before the user
        // answers.
        permissionRequest.request();
    }

    // Opens the picker once every requested permission has been granted
    @Override
    public void onPermissionsGranted(final int requestCode, ArrayList<String> grantedPermissions) {
        // Opens the picker only when every requested permission was granted; with the single
        // camera permission set in onProgress, one grant is needed.
        if (requiredPermissions.length == grantedPermissions.size()) {
            // The same three labels as in onProgress, read after the grant, so the picker targets
            // the image tapped before the request.
            switch (imageTargetType) {
                case "BankPassbook":
                    try {
                        // Mode 1, as on the camera path in onProgress.
                        ImagePicker imagePicker = new ImagePicker(SelfBankMaster.this, 1);
                        imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                            @Override
                            public void onUriPicked(Uri uri) {
                                // Same URI check as in onProgress: ".jpg", ".jpeg" or ".png" must
                                // appear in the URI string.
                                if (!(uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png"))) {
                                    showErrorDialog(SelfBankMaster.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                } else {
                                    passbookImage.setImageURI(uri);
                                    Bitmap b = decodeBitmapFromUri(SelfBankMaster.this, uri);
                                    if (uri.toString().contains(".png")) {
                                        setPassbookExtension(SelfBankMaster.this, "png");
                                        setPassbookImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.PNG, 40));
                                    } else {
                                        setPassbookExtension(SelfBankMaster.this, "jpg");
                                        setPassbookImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.JPEG, 40));
                                    }
                                }
                            }
                        });
                        imagePicker.setAppName("PancardCard");
                        imagePicker.setTitle("JUPFolder");
                        imagePicker.setToolbarColor(Color.CYAN);
                        imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            @Override
                            public void onComplete() {
                            }
                        });
                        imagePicker.launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        // As in onProgress, only the passbook case shows the exception's own
                        // message.
                        showErrorDialog(SelfBankMaster.this, e.getMessage(), R.drawable.error);
                    }
                    break;
                // Cheque image after the grant, with the same storage rules.
                case "CancelledChequek":
                    try {
                        ImagePicker imagePicker = new ImagePicker(SelfBankMaster.this, 1);
                        imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                            @Override
                            public void onUriPicked(Uri uri) {
                                if (!(uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png"))) {
                                    showErrorDialog(SelfBankMaster.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                } else {

                                    cancelledChequeImage.setImageURI(uri);
                                    Bitmap b = decodeBitmapFromUri(SelfBankMaster.this, uri);
                                    if (uri.toString().contains(".png")) {
                                        setCancelledChequeExtension(SelfBankMaster.this, "png");
                                        setCancelledChequeImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.PNG, 40));
                                    } else {
                                        setCancelledChequeExtension(SelfBankMaster.this, "jpg");
                                        setCancelledChequeImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.JPEG, 40));
                                    }
                                }
                            }
                        });

                        imagePicker.setAppName("AadharCard");
                        imagePicker.setTitle("JUPKYCFolder");
                        imagePicker.setToolbarColor(Color.CYAN);
                        imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            @Override
                            public void onComplete() {

                            }
                        });
                        imagePicker.launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        showErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                    break;
                // Statement image after the grant, with the same storage rules.
                case "BankSatement":
                    try {
                        ImagePicker imagePicker = new ImagePicker(SelfBankMaster.this, 1);
                        imagePicker.setUriListener(new ImagePicker.ImagePickerListener() {
                            @Override
                            public void onUriPicked(Uri uri) {
                                if (!(uri.toString().contains(".jpg") || uri.toString().contains(".jpeg") || uri.toString().contains(".png"))) {
                                    showErrorDialog(SelfBankMaster.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                } else {
                                    statementImage.setImageURI(uri);
                                    Bitmap b = decodeBitmapFromUri(SelfBankMaster.this, uri);
                                    if (uri.toString().contains(".png")) {
                                        setStatementExtension(SelfBankMaster.this, "png");
                                        setStatementImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.PNG, 40));
                                    } else {
                                        setStatementExtension(SelfBankMaster.this, "jpg");
                                        setStatementImage(SelfBankMaster.this, encodeBitmapBase64(b, Bitmap.CompressFormat.JPEG, 40));
                                    }
                                }
                            }
                        });
                        imagePicker.setAppName("AadharBackCard");
                        imagePicker.setTitle("JUPKYCFolder");
                        imagePicker.setToolbarColor(Color.CYAN);
                        imagePicker.setCompleteListener(new ImagePicker.ImagePickerCancelListener() {
                            @Override
                            public void onComplete() {

                            }
                        });
                        imagePicker.launch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        showErrorDialog(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                    break;
            }
        }


    }

}
