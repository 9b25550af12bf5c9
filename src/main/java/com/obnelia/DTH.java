/*
 * Runs the DTH recharge form for a single operator, whose service id, code, name and id come from
 * the launching intent. onCreate loads the operator list, attaches the spinner once storage
 * permissions are held, and shows the PIN and recharge-type sections according to session flags.
 * Submit checks the customer id, amount and PIN, then shows a confirmation dialog. Confirming
 * hands the recharge to showPaymentOptions or checkWalletBalance, and the RechargeListener
 * callbacks onComplete and onProgress re-enable the submit button afterwards. The info button
 * sends a SOAP GetDTHInfo_Dynamic request and shows the six returned fields in a dialog.
 */
package com.obnelia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputLayout;

import app.dashboard.menu.SpinnerAdapter2;
import app.dashboard.crash.CrashHandler;
import app.listener2.RechargeListener;
import app.resources.AppConfig;
import app.db.AppDatabaseHelper;
import app.resources.model.ServiceItem;
import app.resources.common.SessionStore;
import com.androidnetworking.interfaces.StringRequestListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONObject;

public class DTH extends BaseActivity implements RechargeListener {

    public EditText customerMobileInput, amountInput, pinInput;
    public TextInputLayout pinInputLayout;
    public String serviceId = "";
    public Spinner operatorSpinner;
    public Button submitButton, infoButton;
    public ImageView operatorImage;
    /**
     * Filled by getServiceList with the "d" marker. The same list backs the spinner adapter,
     * whichever path creates it.
     */
    public ArrayList<ServiceItem> rechargeOperators = new ArrayList<>();
    public SpinnerAdapter2 operatorAdapter;
    public String serviceIdKey, operatorId;
    public TextView operatorName;
    public LinearLayout rechargeTypeLayout;
    public RadioButton topupRadio, schemeRadio;
    public String transactionType;
    /**
     * Parsed from the amount box on each submit and checked to be greater than zero before the
     * confirmation dialog.
     */
    public int amount;
    public String operatorLabel = "";
    /**
     * Used both as the Log tag and as a prefix in the adapter error message.
     */
    public String logTag = "656";

    /**
     * One builder is reused for every submit. Its message and both buttons are set again before
     * each show.
     */
    public android.app.AlertDialog.Builder confirmDialogBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(DTH.this));
        }
        setupToolbar();

        ImageView icon = (ImageView) findViewById(R.id.back);
        icon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        int position = intent.getIntExtra("position", 0);
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(DTH.this);
        serviceIdKey = getResources().getString(R.string.dthserviceid);
        ImageView imgRefresh = (ImageView) findViewById(R.id.refresh);

        topupRadio = (RadioButton) findViewById(R.id.radio0);
        schemeRadio = (RadioButton) findViewById(R.id.radio1);
        customerMobileInput = (EditText) findViewById(R.id.pCustomermobile);
        amountInput = (EditText) findViewById(R.id.pAmount);
        pinInput = (EditText) findViewById(R.id.pPin);
        pinInputLayout = findViewById(R.id.txt_smspin);
        operatorSpinner = (Spinner) findViewById(R.id.oprList);
        confirmDialogBuilder = new android.app.AlertDialog.Builder(DTH.this);

        rechargeTypeLayout = (LinearLayout) findViewById(R.id.rtypeRadio);
        infoButton = (Button) findViewById(R.id.info_btn);
        operatorImage = (ImageView) findViewById(R.id.oprImage);
        operatorName = (TextView) findViewById(R.id.oprName);

        // The "d" marker is the same one passed to SpinnerAdapter2 and used as the operator
        // drawable prefix below.
        rechargeOperators = getServiceList(this, serviceIdKey, "d", logTag);

        serviceId = intent.getStringExtra("serid");
        // The operator code is kept in pendingMessage and passed as the last argument to the
        // payment calls.
        pendingMessage = intent.getStringExtra("oprCode");
        operatorLabel = intent.getStringExtra("serName");
        operatorId = intent.getStringExtra("oprid");

        setHomeTitle(operatorLabel);

        infoButton.setOnClickListener(new InfoButtonClickListener());

        // INVISIBLE hides the spinner but keeps its layout space. This happens only when the base
        // URL contains one particular host.
        if (AppConfig.getBaseUrl().toLowerCase().contains("www.otherportal.example"))
            operatorSpinner.setVisibility(View.INVISIBLE);


        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"};

        // The adapter is created here only when both storage permissions are held. Otherwise the
        // code-1 branch of onRequestPermissionsResult creates it after the user grants them.
        if (!BasePage.hasPermissions(DTH.this, permissions)) {
            ActivityCompat.requestPermissions(DTH.this, permissions, 1);
        } else {

            operatorAdapter = new SpinnerAdapter2(DTH.this,
                    R.layout.spinner_item_row, rechargeOperators, "d");
            operatorSpinner.setAdapter(operatorAdapter);
        }

        try {
            // The levels are copied into the static AppConfig fields only when both session
            // strings are non-empty. A non-numeric value is logged to Crashlytics and leaves the
            // earlier AppConfig values. The confirm button later compares memberLevel against
            // topLevel.
            if (!SessionStore.getMemberLevel().equalsIgnoreCase("") &&
                    !SessionStore.getTopLevel().equalsIgnoreCase("")) {

                AppConfig.memberLevel = Integer.parseInt(SessionStore.getMemberLevel());
                AppConfig.topLevel = Integer.parseInt(SessionStore.getTopLevel());
            }
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(ne);
        }

        // The same session flag also decides whether submit checks the PIN.
        if (SessionStore.isSmsPinRequired()) {
            pinInputLayout.setVisibility(View.VISIBLE);
            pinInput.setVisibility(View.VISIBLE);
        } else {
            pinInputLayout.setVisibility(View.GONE);
            pinInput.setVisibility(View.GONE);
        }

        // The static inactiveFlag shows the topup or scheme choice, and submit reads the same flag
        // to choose transactionType.
        if (BaseActivity.inactiveFlag) {
            rechargeTypeLayout.setVisibility(View.VISIBLE);
        } else {
            rechargeTypeLayout.setVisibility(View.GONE);
        }

        submitButton = (Button) findViewById(R.id.button4);
        // The drawable is looked up by name, so operatorId "12" looks for drawable d12.
        // getIdentifier returns 0 when no such drawable exists, and then the not-available image
        // is loaded. The same image is used as the placeholder and on error.
        String resourceName = "d" + operatorId;
        int resourceId = getResources().getIdentifier(resourceName, "drawable", getPackageName());

        RequestCreator request = Picasso.get().load(resourceId != 0 ? resourceId : R.drawable.imagenotavailable);
        request.placeholder(R.drawable.imagenotavailable);
        request.fit();
        request.error(R.drawable.imagenotavailable);
        request.into(operatorImage);

        operatorName.setText(operatorLabel);

        submitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The amount is parsed only when the box is non-empty. Text such as "12a", or a
                // value past int range such as "99999999999", shows the correct-amount error and
                // stops.
                if (amountInput.getText().toString().length() != 0) {
                    try {
                        amount = Integer.parseInt(amountInput.getText().toString());
                    } catch (NumberFormatException ne) {
                        showErrorDialog(DTH.this, getResources().getString(R.string.plsentercrectamnt),
                                R.drawable.error);
                        amountInput.requestFocus();
                        return;
                    }
                }
                if (customerMobileInput.getText().toString().length() == 0) {
                    showErrorDialog(DTH.this, getResources().getString(R.string.plsentercustid),
                            R.drawable.error);
                    customerMobileInput.requestFocus();
                    return;
                } else if (amountInput.getText().toString().length() == 0) {
                    showErrorDialog(DTH.this, getResources().getString(R.string.plsenteramnt),
                            R.drawable.error);
                    amountInput.requestFocus();
                    return;
                } else {
                    // A parsed amount of 0 or less, for example "0" or "-50", is rejected here.
                    if (amount <= 0) {
                        showErrorDialog(DTH.this, getResources().getString(R.string.plsentercrectamnt),
                                R.drawable.error);
                        amountInput.requestFocus();
                        return;
                    }
                }
                if (SessionStore.isSmsPinRequired()) {
                    String smsPin = pinInput.getText().toString();
                    // When validatePin fails, it leaves the message to show in pinErrorMessage.
                    if (!validatePin(DTH.this, smsPin)) {
                        showErrorDialog(DTH.this, pinErrorMessage, R.drawable.error);
                        pinInput.requestFocus();
                        return;
                    }
                }
                // The button is disabled while the confirmation is pending. It is re-enabled on
                // CANCEL, after CONFIRM starts payment, and in onComplete and onProgress.
                submitButton.setClickable(false);
                String operatorType = null;

                // With the choice shown, topup maps to "0" and scheme to "1". Without it, the type
                // is always topup "0".
                if (BaseActivity.inactiveFlag) {
                    if (topupRadio.isChecked()) {
                        transactionType = "0";
                        operatorType = "Topup";
                    }
                    if (schemeRadio.isChecked()) {
                        transactionType = "1";
                        operatorType = "Scheme";
                    }
                } else {
                    transactionType = "0";
                    operatorType = "Topup";
                }

                try {

                    // The summary goes into selectedDate and becomes the dialog message, for
                    // example "Operator : X\nType : Topup\nCustomer ID : 123456\nAmount : 200".
                    selectedDate = "Operator : " + operatorLabel +
                            "\nType : " + operatorType +
                            "\nCustomer ID : " + customerMobileInput.getText().toString() +
                            "\nAmount : " + amountInput.getText().toString();

                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                    com.crashlytics.android.Crashlytics.logException(ne);
                    showErrorDialog(DTH.this, getResources().getString(R.string.error_occured),
                            R.drawable.error);
                    submitButton.setClickable(true);
                }
                confirmDialogBuilder.setTitle(R.string.app_name);
                confirmDialogBuilder.setIcon(R.drawable.icon);
                confirmDialogBuilder.setMessage(selectedDate);
                confirmDialogBuilder.setPositiveButton("CONFIRM", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((AlertDialog) dialog).getButton(
                                        android.app.AlertDialog.BUTTON_POSITIVE).setClickable(false);
                                // The positive button is made unclickable before the dialog is
                                // dismissed, so a quick second tap does not start a second
                                // payment.
                                dialog.dismiss();
                                // When the member level is above the top level and the session
                                // payment mode is "1", payment options are offered. Otherwise the
                                // wallet balance is checked. Both calls receive the customer id,
                                // the amount as a double, the type, the "DTHRecharge" label and
                                // the operator code.
                                if (AppConfig.memberLevel > AppConfig.topLevel && SessionStore.getPaymentMode().equals("1")) {
                                    showPaymentOptions(DTH.this, customerMobileInput.getText()
                                                    .toString(),
                                            Double.parseDouble(amountInput.getText().toString()),
                                            transactionType, "DTHRecharge", pendingMessage);
                                } else {
                                    checkWalletBalance(DTH.this, customerMobileInput
                                                    .getText()
                                                    .toString(),
                                            Double.parseDouble(amountInput.getText().toString()),
                                            transactionType, "DTHRecharge", pendingMessage);
                                }
                                submitButton.setClickable(true);
                            }
                        });

                confirmDialogBuilder.setNegativeButton("CANCEL", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitButton.setClickable(true);
                        dialog.dismiss();
                    }
                });

            // Because the dialog cannot be cancelled, it closes only through CONFIRM or CANCEL,
            // and both re-enable the submit button.
            confirmDialogBuilder.setCancelable(false);
            confirmDialogBuilder.show();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP with TAG "dth" returns to the operator grid. This screen then finishes so it
        // does not stay behind it.
        Intent backPanel = new Intent(DTH.this, OperatorGrid.class);
        backPanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backPanel.putExtra("TAG", "dth");
        startActivity(backPanel);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared progress dialog is dismissed so a pending info request does not leave it
        // showing over the next screen.
        BasePage.dismissProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only the first result, write storage, decides
        // whether the spinner adapter is built.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    try {
                        operatorAdapter = new SpinnerAdapter2(DTH.this,
                                R.layout.spinner_item_row, rechargeOperators, "d");
                        operatorSpinner.setAdapter(operatorAdapter);
                    } catch (Exception e) {
                        showErrorDialog(this, logTag + " - " + getResources().getString(R.string
                                .error_occured), R.drawable.error);
                        e.printStackTrace();
                    }

                } else {
                    showErrorDialog(this, "Permission Compulsary for Image Save",
                            R.drawable.error);
                }
                return;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requires a customer number and does nothing when there is no connection. requestDthInfo
     * repeats both checks and shows a message for each.
     */
    public class InfoButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (customerMobileInput.getText().toString().length() == 0) {
                showErrorDialog(DTH.this, "Please Enter Customer Number", R.drawable.error);
                customerMobileInput.requestFocus();
            } else {
                if (isNetworkConnected(DTH.this)) {
                    requestDthInfo();
                }
            }
        }
    }

    public final void requestDthInfo() {
        try {
            if (customerMobileInput.getText().toString().length() == 0) {
                customerMobileInput.requestFocus();
                showErrorDialog(DTH.this, DTH.this.getResources().getString
                        (R.string.plsentermobileno), R.drawable.error);
            } else {
                if (!isNetworkConnected(DTH.this)) {
                    showErrorDialog(DTH.this, DTH.this.getResources().getString(R.string
                            .checkinternet), R.drawable.error);
                } else {
                    showProgressDialog(DTH.this);

                    // The XML payload carries request type GDID, the agent mobile number and SMS
                    // password from the session, the service id and the customer number.
                    // buildSoapRequest wraps it with the method name, and it is posted to
                    // OtherService.asmx as soap+xml with high priority, tagged with the method
                    // name.
                    final StringBuilder strBuffer = new StringBuilder();
                    strBuffer.append("<MRREQ><REQTYPE>GDID</REQTYPE><MOBILENO>");
                    strBuffer.append(SessionStore.getMobileNumber().trim());
                    strBuffer.append("</MOBILENO><SMSPWD>");
                    strBuffer.append(SessionStore.getSmsPassword().trim());
                    strBuffer.append("</SMSPWD><SERID>");
                    strBuffer.append(serviceId);
                    strBuffer.append("</SERID>");
                    strBuffer.append("<MOBILE>");
                    strBuffer.append(customerMobileInput.getText().toString());
                    strBuffer.append("</MOBILE>");
                    strBuffer.append("</MRREQ>");

                    String MethodName = "GetDTHInfo_Dynamic";

                    String requestStr = BasePage.buildSoapRequest(strBuffer.toString(),
                            MethodName);

                    com.androidnetworking.common.ANRequest.PostRequestBuilder mRequest = com.androidnetworking.AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");

                    mRequest.setContentType("application/soap+xml");
                    mRequest.addByteBody(requestStr.getBytes());
                    mRequest.setTag(MethodName);
                    mRequest.setPriority(com.androidnetworking.common.Priority.HIGH);


                    mRequest.build().getAsString(new StringRequestListener() {
                        @Override
                        public void onError(com.androidnetworking.error.ANError error) {
                            // An error code of 0 means no HTTP status was received, so only the
                            // error detail is logged.
                            if (error.getErrorCode() != 0) {
                                Log.d(logTag, error.getErrorCode() + "-" + error.getErrorBody() + "-" + error.getErrorDetail());
                            } else {
                                Log.d(logTag, error.getErrorDetail());
                            }
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(DTH.this, getResources().getString(R
                                            .string.error_occured),
                                    R.drawable.error);
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    // The JSON sits inside the SOAP envelope and is cut out from
                                    // the first "{" to the last "}". A reply without braces makes
                                    // substring throw, and the catch below then shows the generic
                                    // error.
                                    String json = response.substring(response.indexOf("{"),
                                            response.lastIndexOf("}") + 1);

                                    JSONObject jsonObject = null;
                                    jsonObject = new JSONObject(json);
                                    JSONObject mrResp = jsonObject.getJSONObject("MRRESP");

                                    // STCODE 0 means success, and STMSG is then an object whose
                                    // fields F1 to F6 are joined with newlines. Any other code
                                    // means STMSG is a plain message string, shown as an error.
                                    if (mrResp.getInt("STCODE") == 0) {

                                        JSONObject stMsg = mrResp.getJSONObject("STMSG");

                                        StringBuilder sb = new StringBuilder();
                                        sb.append(stMsg.getString("F1")).append("\n");
                                        sb.append(stMsg.getString("F2")).append("\n");
                                        sb.append(stMsg.getString("F3")).append("\n");
                                        sb.append(stMsg.getString("F4")).append("\n");
                                        sb.append(stMsg.getString("F5")).append("\n");
                                        sb.append(stMsg.getString("F6"));

                                        com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog builder = new com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog(DTH.this);
                                        builder.setTitle(R.string.app_name);
                                        builder.setMessage(sb.toString());
                                        builder.setColoredCircle(R.color.dialogInfoBackgroundColor);
                                        builder.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
                                        builder.setCancelable(true);
                                        builder.setPositiveButtonText(getString(R.string.dialog_ok_button));
                                        builder.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                                        builder.setPositiveButtonTextColor(R.color.white);
                                        // The OK action only closes the dialog.
                                        builder.setPositiveButtonClick(new com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure() {
                                            @Override
                                            public void exec() {
                                            }
                                        });
                                        builder.show();

                                    } else {
                                        showErrorDialog(DTH.this, mrResp.getString("STMSG"),
                                                R.drawable.error);
                                    }
                                    // The progress dialog is dismissed after the result or error
                                    // dialog is shown, on both success and failure branches.
                                    BasePage.dismissProgressDialog();
                                } catch (Exception ex) {
                                    BasePage.dismissProgressDialog();
                                    ex.printStackTrace();
                                    BasePage.showErrorDialog(DTH.this, getResources().getString(R
                                                    .string.error_occured),
                                            R.drawable.error);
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

    @Override
    public void onComplete() {
        submitButton.setClickable(true);
        BasePage.sendBalanceUpdate(DTH.this);
        customerMobileInput.setText("");
        amountInput.setText("");
        pinInput.setText("");
        customerMobileInput.requestFocus();
    }

    @Override
    public void onProgress(int errorCode) {
        submitButton.setClickable(true);
    }
}
