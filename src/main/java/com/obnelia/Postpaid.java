/*
 * Runs the postpaid bill payment screen for one operator. The operator id, service id, SMS code
 * and display name arrive as intent extras, and the spinner's selection replaces them. The fetch
 * button sends a GPBI SOAP request, reads the JSON inside the reply and fills the amount field
 * with the bill amount. The pay button validates the inputs, shows a confirmation dialog, then
 * hands the payment to showPaymentOptions or checkWalletBalance. The RechargeListener callbacks
 * then re-enable the pay button, and on completion the form is cleared and the recent recharges
 * are reloaded. The pay button is kept unclickable while a confirmation is pending so one tap
 * cannot start two payments.
 */
package com.obnelia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputLayout;

import com.crashlytics.android.Crashlytics;
import app.resources.AppConfig;
import app.adapter.RecyclerTransactionAdapter;
import app.resources.model.ListItem;
import app.resources.model.ServiceItem;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;
import app.dashboard.menu.SpinnerAdapter2;
import app.listener2.RechargeListener;
import app.dashboard.crash.CrashHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RechargeListener so the payment helpers called from the confirm button can report
 * back through onComplete and onProgress.
 */
public class Postpaid extends BaseActivity implements RechargeListener {

    public ImageView backButton;
    public EditText customerMobile, amountField, pinField;
    public Spinner operatorSpinner;
    public String serviceId = "";
    /**
     * Shared by every instance because it is static. It starts null and fetchLastRecharges
     * replaces it with a new list each time it parses an array or a single object, while any other
     * STMSG leaves the previous list in place for the adapter.
     */
    public static ArrayList<ListItem> lastRechargeList = null;
    /**
     * Both hold the last parsed GetLastRecharge reply: the whole JSON object and its MRRESP part.
     */
    public JSONObject rootResponse, mrResponse;
    public Button offerButton;
    /**
     * Kept as a plain Object so fetchLastRecharges can test whether STMSG came back as an array, a
     * single object or something else.
     */
    public Object stMessage;
    public ArrayList<ServiceItem> operatorItems;
    public ImageView operatorImage;
    public TextView operatorName;
    public RecyclerView recentRechargeView;
    public AlertDialog.Builder confirmDialogBuilder;
    public Button payButton;
    public String selectedOperatorName, serviceLabel;
    public TextInputLayout pinLayout;
    public SpinnerAdapter2 operatorAdapter;
    /**
     * Amount rounded up to a whole number, used only for the greater-than-zero check; for example
     * "150.5" becomes 151, and "0.4" becomes 1, which passes.
     */
    public int amountValue;
    /**
     * Used as the Log tag for network errors and as a prefix in the permission error dialog.
     */
    public String logTag = "756";
    public String  operatorId;

    /**
     * Filled from the "serName" extra and shown in the title, in the operator label and in the
     * confirmation text, even after the spinner changes operator.
     */
    public String operatorDisplayName = "";

    @Override
    public void onBackPressed() {
        // Back goes to OperatorGrid with TAG "postpaid" rather than to the previous screen, and
        // finish() then removes this screen from the back stack.
        Intent intent = new Intent(this, OperatorGrid.class);
        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_up_dialog);
        intent.putExtra("TAG", "postpaid");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postpaid);
        // Installs CrashHandler only when the default handler is not already one, so opening this
        // screen again does not replace the handler already in place.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)){
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        setupToolbar();
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        // A missing "position" extra selects the first operator; the string extras are null when
        // missing.
        int i = intent.getIntExtra("position", 0);
         operatorId = intent.getStringExtra("oprid");
        serviceId = intent.getStringExtra("serid");
        // pendingMessage holds the operator SMS code, which is later passed to the payment
        // helpers.
        pendingMessage = intent.getStringExtra("oprCode");
        operatorDisplayName = intent.getStringExtra("serName");

        new AppDatabaseHelper(this);
        // The postpaid service label from resources is the key used to load the operator list
        // below.
        serviceLabel = getResources().getString(R.string.postpaidserviceid);

        customerMobile = findViewById(R.id.pCustomermobile);
        amountField = findViewById(R.id.pAmount);
        pinField = findViewById(R.id.pPin);
        operatorSpinner = findViewById(R.id.oprList);
        operatorImage = findViewById(R.id.oprImage);
        operatorName = findViewById(R.id.oprName);

        recentRechargeView = findViewById(R.id.lasttrn);
        pinLayout = findViewById(R.id.txt_smspin);

        offerButton = findViewById(R.id.btnRoffer);
        offerButton.setOnClickListener(new FetchClickListener());

        setHomeTitle(operatorDisplayName);


        // For one particular portal host the spinner is hidden, and the operator from the extras
        // and the selected position stay as they are.
        if (AppConfig.getBaseUrl().toLowerCase().contains("www.otherportal.example")) {
            operatorSpinner.setVisibility(View.GONE);
        }

        confirmDialogBuilder = new AlertDialog.Builder(this);
        new AlertDialog.Builder(this);

        try {
            // Copies the member level and top level into AppConfig only when both stored strings
            // are non-empty. Non-numeric text throws, and AppConfig then keeps its earlier values.
            // For example, "3" and "2" give 3 > 2, which later sends a payment to
            // showPaymentOptions when the payment mode is "1".
            if (!SessionStore.getMemberLevel().equalsIgnoreCase("") && !SessionStore.getTopLevel().equalsIgnoreCase("")) {
                AppConfig.memberLevel = Integer.parseInt(SessionStore.getMemberLevel());
                AppConfig.topLevel = Integer.parseInt(SessionStore.getTopLevel());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        operatorItems = new ArrayList<>();
        // Loads the operators for this service with the "po" prefix; the result feeds the spinner
        // adapter.
        operatorItems = getServiceList(Postpaid.this, serviceLabel, "po", logTag);

        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // The adapter is set here only when both storage permissions are already granted.
        // Otherwise request code 1 is used and onRequestPermissionsResult sets the adapter. The
        // item listener reads operatorAdapter, so it depends on one of these two paths having run.
        if (!BasePage.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            operatorAdapter = new SpinnerAdapter2(this, R.layout.spinner_item_row, operatorItems, "po");
            operatorSpinner.setAdapter(operatorAdapter);

        }

        // The PIN inputs are shown only when the session requires an SMS PIN; the same flag is
        // checked again at pay time before the PIN is validated.
        if (SessionStore.isSmsPinRequired()) {
            pinLayout.setVisibility(View.VISIBLE);
            pinField.setVisibility(View.VISIBLE);
        } else {
            pinLayout.setVisibility(View.GONE);
            pinField.setVisibility(View.GONE);
        }
        // The operator logo is looked up by the drawable name "po" plus the operator id.
        // getIdentifier returns 0 when no such drawable exists, and the not-available image is loaded then.
        String imageName = "po" + operatorId;
        int id = getResources().getIdentifier(imageName, "drawable", getPackageName());

        // fit() scales the logo to the ImageView's measured size and centerCrop fills it. The same
        // not-available image serves as placeholder and as error image.
        RequestCreator request = Picasso.get().load(id != 0 ? id : R.drawable.imagenotavailable);
        request.placeholder(R.drawable.imagenotavailable);
        request.fit().centerCrop();
        request.error(R.drawable.imagenotavailable);
        request.into(operatorImage);
        operatorName.setText(operatorDisplayName);

        payButton = findViewById(R.id.button2);
        // The operator list has no placeholder row, so the incoming "position" (the tapped
        // operator's place in the same list) is selected as it is.
        operatorSpinner.setSelection(i);
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The chosen item replaces the SMS code and service id that came from the extras.
                // Later bill fetches and payments therefore use the spinner's operator.
                ServiceItem item = operatorAdapter.getItem(position);
                pendingMessage = item.getSmsCode();

                selectedOperatorName = item.getServiceName();
                serviceId = item.getServiceId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty field is parsed, so an empty field leaves amountValue at its
                // earlier value; the empty check below catches that case first.
                if (amountField.getText().toString().length() != 0)
                    amountValue = (int) Math.ceil(Double.parseDouble(amountField.getText().toString()));

                // No selected position (-1) means no operator has been chosen.
                if (operatorSpinner.getSelectedItemPosition() < 0) {
                    BasePage.showErrorDialog(Postpaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);


                } else if (customerMobile.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(Postpaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                    customerMobile.requestFocus();
                } else if (amountField.getText().toString().length() == 0) {
                    BasePage.showErrorDialog(Postpaid.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    amountField.requestFocus();
                } else if (amountValue <= 0) {
                    BasePage.showErrorDialog(Postpaid.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    amountField.requestFocus();
                } else {

                    if (SessionStore.isSmsPinRequired()) {
                        String pin = pinField.getText().toString();
                        // A PIN failure returns before the button is disabled, so the pay button
                        // stays clickable.
                        if (!validatePin(Postpaid.this, pin)) {
                            BasePage.showErrorDialog(Postpaid.this, BasePage.pinErrorMessage, R.drawable.error);
                            pinField.requestFocus();
                            return;
                        }
                    }

                    // Disabled while the confirmation dialog is open. Cancel, confirm, onComplete
                    // and onProgress each turn it back on.
                    payButton.setClickable(false);

                    try {
                        // selectedDate receives the confirmation text; for example operator X,
                        // mobile 9000000000 and amount 499 give three lines: "Operator : X",
                        // "Mobile No : 9000000000", "Amount : 499".
                        selectedDate = "Operator : " + operatorDisplayName + "\nMobile No : "
                                + customerMobile.getText().toString() + "\nAmount : "
                                + amountField.getText().toString();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                        BasePage.showErrorDialog(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        payButton.setClickable(true);
                    }

                    // The same builder is reused on every tap, and each show() creates a new
                    // dialog with the current message and listeners.
                    confirmDialogBuilder.setTitle(R.string.app_name);
                    confirmDialogBuilder.setIcon(R.drawable.confirmation);
                    confirmDialogBuilder.setMessage(selectedDate);
                    confirmDialogBuilder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);

                            dialog.dismiss();

                            // Members whose level is above the top level, with payment mode "1",
                            // get the payment options; everyone else goes through a wallet balance
                            // check. Both receive the amount exactly as typed (150.5 stays 150.5,
                            // not the rounded 151), "PostPaidBillPay" and the SMS code.
                            if (AppConfig.memberLevel > AppConfig.topLevel && SessionStore.getPaymentMode().equals("1")) {
                                showPaymentOptions(Postpaid.this, customerMobile.getText().toString(), Double.parseDouble(amountField.getText().toString()), "", "PostPaidBillPay", pendingMessage);
                            } else {
                                checkWalletBalance(Postpaid.this, customerMobile.getText().toString(), Double.parseDouble(amountField.getText().toString()), "", "PostPaidBillPay", pendingMessage);
                            }

                            // Re-enabled right after the payment is handed off; the listener
                            // callbacks also re-enable it.
                            payButton.setClickable(true);


                        }
                    });
                    confirmDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            payButton.setClickable(true);

                            dialog.dismiss();
                        }
                    });
                    // Not cancelable, so the user must press CONFIRM or CANCEL, and both of them
                    // restore the pay button.
                    confirmDialogBuilder.setCancelable(false);
                    confirmDialogBuilder.show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (requestCode == 3) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // getContactNumber pulls the picked contact's number, which then fills the
                // customer number field.
                String number = getContactNumber(data);
                customerMobile.setText(number);
            }
        }
    }

    /**
     * Runs the light checks (number present, operator selected) and calls triggerBillFetch only
     * when a network is available. When offline it shows no message at this level.
     */
    public class FetchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {


            if (customerMobile.getText().toString().length() == 0) {
                BasePage.showErrorDialog(Postpaid.this, "Please Enter Customer Number", R.drawable.error);

            } else if (operatorSpinner.getSelectedItemPosition() < 0) {
                BasePage.showErrorDialog(Postpaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
            } else {
                if (BasePage.isNetworkConnected(Postpaid.this)) {
                    triggerBillFetch();
                }
            }

        }
    }

    public final void triggerBillFetch() {
        try {

            // The customer number must be ten digits starting with 6 to 9: "9876543210" passes,
            // while "5876543210" and "98765" are rejected with the mobile number error.
            if (customerMobile.getText().toString().length() == 0
                    || !customerMobile.getText().toString().matches("^[6-9][0-9]{9}$")) {
                customerMobile.requestFocus();
                BasePage.showErrorDialog(Postpaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
            } else {
                if (!BasePage.isNetworkConnected(Postpaid.this)) {
                    BasePage.showErrorDialog(Postpaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                } else {
                    BasePage.showProgressDialog(Postpaid.this);
                    // Builds the MRREQ body: request type GPBI, the logged-in member's mobile
                    // number and SMS password (trimmed), the current service id and the customer
                    // number.
                    StringBuilder sb = new StringBuilder("");
                    sb.append("<MRREQ><REQTYPE>GPBI</REQTYPE>");
                    sb.append("<MOBILENO>").append(SessionStore.getMobileNumber().trim()).append("</MOBILENO>");
                    sb.append("<SMSPWD>").append(SessionStore.getSmsPassword().trim()).append("</SMSPWD>");
                    sb.append("<SERID>").append(serviceId).append("</SERID>");
                    sb.append("<MOBILE>").append(customerMobile.getText().toString()).append("</MOBILE>");
                    sb.append("</MRREQ>");

                    // buildSoapRequest wraps the body for the GetPostpaidBillInfo operation, and
                    // the result is posted to OtherService.asmx. The tag lets AndroidNetworking
                    // cancel the request by name.
                    String serviceRequest = BasePage.buildSoapRequest(sb.toString(), "GetPostpaidBillInfo");
                    ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");
                    request.setContentType("application/soap+xml");
                    request.addByteBody(serviceRequest.getBytes());
                    request.setTag("GetPostpaidBillInfo");
                    request.setPriority(Priority.HIGH);
                    request.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(ANError error) {

                            // A non-zero error code is logged with its detail. Otherwise only the
                            // message is logged. In both cases the progress dialog closes and a
                            // generic error is shown.
                            if (error.getErrorCode() != 0) {
                                Log.d(logTag, error.getErrorCode() + "-" + error.getErrorDetail() + "-" + error.getMessage());
                            } else {
                                Log.d(logTag, error.getMessage());
                            }
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);

                        }

                        @Override
                        public void onResponse(String data) {

                            if (!data.isEmpty()) {
                                try {
                                    // The reply is taken from the first '{' to the last '}'
                                    // inclusive, which drops the SOAP wrapper around the JSON. If
                                    // the reply has no braces, substring throws and the catch
                                    // shows the generic error.
                                    JSONObject parentObject = new JSONObject(data.substring(data.indexOf("{"), (data.lastIndexOf("}") + 1)));
                                    JSONObject responseobj = parentObject.getJSONObject("MRRESP");

                                    // STCODE must be an integer; it is turned into text, and "0"
                                    // means success. A missing or non-numeric code throws into the
                                    // catch.
                                    String statuscode = responseobj.getInt("STCODE") + "";
                                    if (statuscode.equals("0")) {

                                        JSONObject jsonObject = responseobj.getJSONObject("STMSG");

                                        // On success STMSG must be an object with BILLNO, CNM,
                                        // BILLDATE, DUEDATE and AMT. Any missing key throws into
                                        // the catch. AMT also fills the amount field, so a payment
                                        // made next uses the fetched bill amount.
                                        String displayMessage = jsonObject.getString("BILLNO") + "\n" + jsonObject.getString("CNM") + "\n" + jsonObject.getString("BILLDATE") + "\n" + jsonObject.getString("DUEDATE") + "\nBill Amount : " + jsonObject.getString("AMT");
                                        amountField.setText(jsonObject.getString("AMT"));


                                        AwesomeInfoDialog alert = new AwesomeInfoDialog(Postpaid.this);
                                        alert.setTitle(R.string.app_name)
                                                .setMessage(displayMessage)
                                                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                .setCancelable(true)
                                                .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setPositiveButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {

                                                    }
                                                })
                                                .show();


                                    } else {
                                        // On a non-zero code STMSG is read as plain text and shown
                                        // as the error.
                                        BasePage.showErrorDialog(Postpaid.this, responseobj.getString("STMSG"), R.drawable.error);
                                    }
                                    // Every parsed reply closes the progress dialog here, and the
                                    // catch closes it when parsing fails.
                                    BasePage.dismissProgressDialog();
                                } catch (Exception e) {
                                    BasePage.dismissProgressDialog();
                                    e.printStackTrace();
                                    BasePage.showErrorDialog(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }

                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the member's recent recharges for the horizontal list; in this class it is called from
     * onComplete after a payment.
     */
    public void fetchLastRecharges() {
        try {
            BasePage.showProgressDialog(Postpaid.this);
            StringBuilder sb = new StringBuilder("");
            // LASTRECH needs only the member's mobile number and SMS password, and it is posted to
            // service.asmx rather than OtherService.asmx.
            sb.append("<MRREQ><REQTYPE>LASTRECH</REQTYPE>");
            sb.append("<MOBILENO>").append(SessionStore.getMobileNumber().trim()).append("</MOBILENO>");
            sb.append("<SMSPWD>").append(SessionStore.getSmsPassword().trim()).append("</SMSPWD>");
            sb.append("</MRREQ>");

            String serviceRequest = BasePage.buildSoapRequest(sb.toString(), "GetLastRecharge");
            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "service.asmx");
            request.setContentType("application/soap+xml");
            request.addByteBody(serviceRequest.getBytes());
            request.setTag("GetLastRecharge");
            request.setPriority(Priority.HIGH);
            request.build().getAsString(new StringRequestListener() {
                @Override
                public void onError(ANError error) {
                    if (error.getErrorCode() != 0) {
                        Log.d(logTag, error.getErrorCode() + "-" + error.getErrorDetail() + "-" + error.getMessage());
                    } else {
                        Log.d(logTag, error.getMessage());
                    }
                    BasePage.dismissProgressDialog();
                    Toast.makeText(Postpaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();

                }

                @Override
                public void onResponse(String data) {
                    if (!data.isEmpty()) {
                        try {

                            rootResponse = new JSONObject(data.substring(data.indexOf("{"), (data.lastIndexOf("}") + 1)));
                            Log.d("jsonObject  group2", "" + rootResponse);
                            mrResponse = rootResponse.getJSONObject("MRRESP");

                            // Here STCODE is read as a string, so a code sent as text or as a
                            // number both compare against "0".
                            String statuscode = mrResponse.getString("STCODE");

                            if (statuscode.equals("0")) {
                                // The success code is stored in the session before STMSG is
                                // parsed.
                                SessionStore.setStatusCode(statuscode);
                                stMessage = mrResponse.get("STMSG");
                                if (stMessage instanceof JSONArray) {
                                    JSONArray msgArray = mrResponse.getJSONArray("STMSG");
                                    lastRechargeList = new ArrayList<>();
                                    // At most five entries are kept: an array of 8 gives 5 items,
                                    // and an array of 3 gives 3.
                                    for (int i = 0; i < 5 && i < msgArray.length(); i++) {
                                        JSONObject jsonObject = msgArray.getJSONObject(i);
                                        ListItem recharge = new ListItem();
                                        recharge.setServiceName(jsonObject.getString("SERNAME"));
                                        recharge.setCustomerNo(jsonObject.getString("CUSTNO"));
                                        recharge.setAmount(jsonObject.getString("AMT"));
                                        recharge.setStatus(jsonObject.getString("STATUS"));
                                        recharge.setServiceType(jsonObject.getString("SERTYPE"));
                                        lastRechargeList.add(recharge);
                                    }
                                } else if (stMessage instanceof JSONObject) {
                                    JSONObject jsonObject = mrResponse.getJSONObject("STMSG");
                                    lastRechargeList = new ArrayList<>();
                                    ListItem recharge = new ListItem();
                                    recharge.setServiceName(jsonObject.getString("SERNAME"));
                                    recharge.setCustomerNo(jsonObject.getString("CUSTNO"));
                                    recharge.setAmount(jsonObject.getString("AMT"));
                                    recharge.setStatus(jsonObject.getString("STATUS"));
                                    recharge.setServiceType(jsonObject.getString("SERTYPE"));
                                    lastRechargeList.add(recharge);
                                } else {
                                    // Any other STMSG, such as a plain message, is stored in the
                                    // session and the list is not rebuilt.
                                    SessionStore.setStatusMessage(mrResponse.getString("STMSG"));
                                }

                                // A new adapter and a horizontal layout manager are set on every
                                // successful fetch, replacing what the list showed before.
                                RecyclerTransactionAdapter transactionAdapter = new RecyclerTransactionAdapter(Postpaid.this, lastRechargeList, R.layout.lastthreerecharge_custom);
                                recentRechargeView.setLayoutManager(new LinearLayoutManager(Postpaid.this, RecyclerView.HORIZONTAL, false));
                                recentRechargeView.setAdapter(transactionAdapter);

                                BasePage.dismissProgressDialog();
                            } else {
                                // A non-zero code shows STMSG as a toast and leaves the list
                                // unchanged.
                                Toast.makeText(Postpaid.this, mrResponse.getString("STMSG"), Toast.LENGTH_LONG).show();

                            }

                            BasePage.dismissProgressDialog();

                        } catch (Exception e) {
                            BasePage.dismissProgressDialog();
                            e.printStackTrace();

                            Toast.makeText(Postpaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();

                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the storage request made in onCreate. When the first permission
        // is granted the adapter is set now; when it is denied an error dialog is shown and the
        // spinner stays without an adapter.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    operatorAdapter = new SpinnerAdapter2(this, R.layout.spinner_item_row, operatorItems, "pr");
                    operatorSpinner.setAdapter(operatorAdapter);


                } catch (Exception e) {
                    BasePage.showErrorDialog(Postpaid.this,logTag+" - "+getResources().getString(R.string.error_occured), R.drawable.error);
                    e.printStackTrace();
                }
            } else {
                BasePage.showErrorDialog(Postpaid.this, "Permission Compulsary for Image Save", R.drawable.error);

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog when the screen leaves the foreground so it is not left
        // showing; a callback that arrives later dismisses again.
        BasePage.dismissProgressDialog();
    }

    @Override
    public void onComplete() {

        payButton.setClickable(true);
        BasePage.sendBalanceUpdate(Postpaid.this);
        customerMobile.setText("");
        amountField.setText("");
        pinField.setText("");
        fetchLastRecharges();

    }

    @Override
    public void onProgress(int errorCode) {
        payButton.setClickable(true);
    }
}
