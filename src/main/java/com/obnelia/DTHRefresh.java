/*
 * Looks up a DTH account refresh for a customer ID under the service passed in the launch Intent,
 * and shows the operator's image and name. onCreate reads the service and operator extras, limits
 * the customer-ID length for some services, and wires the submit button. The button wraps a GDREF
 * XML request in a SOAP envelope and posts it to OtherService.asmx. The reply's embedded JSON is
 * parsed, and either the customer, operator and description or the error message is shown. As a
 * RechargeListener, onComplete sends a balance update and clears the input.
 */
package com.obnelia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.db.AppDatabaseHelper;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.dashboard.crash.CrashHandler;
import app.listener2.RechargeListener;

import org.json.JSONObject;

public class DTHRefresh extends BaseActivity implements RechargeListener {

    public ImageView operatorImage;
    public TextView operatorNameView;
    public TextView noteView;

    public Button submitButton;
    public EditText customerIdInput;

    /**
     * Starts empty and is replaced by the serid extra in onCreate before any click can read it.
     */
    public String serviceId = "";
    /**
     * Filled from the STMSG object of a successful reply and shown in the result dialog.
     */
    public String customerNo,operatorInfo,description;

    public String serviceName,operatorId;

    @Override
    public void onBackPressed() {

        // Back always goes to OperatorGrid rather than the previous screen; CLEAR_TOP removes
        // activities above an existing OperatorGrid, and the extra TAG carries "dthref".
        Intent intent = new Intent(this, OperatorGrid.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TAG", "dthref" );
        startActivity(intent);

        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

        finish();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth_refresh);

        // The handler is installed only if the current default is not already a CrashHandler, so
        // recreating this screen does not replace an installed one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        getSupportActionBar();

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DTHRefresh.this.onBackPressed();

            }
        });

        setHomeTitle(serviceName);

        Intent launchIntent = getIntent();
        // The service ID, operator code, service name and operator ID come from the extras serid,
        // oprCode, serName and oprid.
        serviceId = launchIntent.getStringExtra("serid");

        // The operator code goes into the static BaseActivity.pendingMessage, not into a field of
        // this instance.
        BaseActivity.pendingMessage = launchIntent.getStringExtra("oprCode");
        serviceName = launchIntent.getStringExtra("serName");
        operatorId = launchIntent.getStringExtra("oprid");

        setHomeTitle(serviceName);

        // Assigns the inherited databaseHelper for this activity.
        databaseHelper = new AppDatabaseHelper(this);

        operatorImage = (ImageView) findViewById(R.id.oprImage);
        operatorNameView = (TextView) findViewById(R.id.oprName);

        ScrollView layView = (ScrollView) findViewById(R.id.rootLayout);

        submitButton = (Button) findViewById(R.id.btn_submit);
        noteView = (TextView) findViewById(R.id.note);


        customerIdInput = (EditText) findViewById(R.id.txtcustomerid);

        // The builder is created once and reused for every successful reply, so the title, icon,
        // message and button set for one reply carry over until they are set again.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DTHRefresh.this);

        noteView.setText("Note: Please ensure to keep your product switched on.\n Post successful recharge wait for 10 minutes  before refreshing your account ");

        // Customer ID length depends on the selected service
        if (serviceId.equals("1000036") || serviceId.equals("1000034") || serviceId.equals("1000086") || serviceId.equals("1000033")) {

            customerIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        } else if (serviceId.equals("1000031") || serviceId.equals("1000035")) {

            customerIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        }


        String initialCustomerId = customerIdInput.getText().toString();

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // A service ID must be present and the customer ID must be non-empty before any
                // request is made; each missing value shows its own error.
                if (serviceId.equals("")) {

                    BasePage.showErrorDialog(DTHRefresh.this, "Please Select Service", R.drawable.error);

                } else if (customerIdInput.length() == 0) {

                    BasePage.showErrorDialog(DTHRefresh.this, getResources().getString(R.string.plsselctid), R.drawable.error);

                } else {

                    try {

                        boolean isConnected = BasePage.isNetworkConnected(DTHRefresh.this);

                        if (isConnected) {
                            // The progress dialog opened here is closed by the success dialog's
                            // OK, a failure reply, a parse exception or a transport error.
                            BasePage.showProgressDialog(DTHRefresh.this);

                            // The request carries the session's mobile number and SMS password,
                            // both trimmed, plus the service ID and the typed customer ID in the
                            // MOBILE element.
                            String xmlRequest = "<MRREQ><REQTYPE>GDREF</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><SERID>" + serviceId + "</SERID><MOBILE>" + customerIdInput.getText().toString() + "</MOBILE></MRREQ>";
                            // Wraps the XML in a SOAP envelope for the GetDTHRefresh operation.
                            String envelope = BasePage.buildSoapRequest(xmlRequest, "GetDTHRefresh");

                            ANRequest.PostRequestBuilder request = AndroidNetworking.post(AppConfig.getBaseUrl() + "OtherService.asmx");

                            request.setContentType("application/soap+xml");
                            // getBytes() encodes the envelope with the platform default charset.
                            request.addByteBody(envelope.getBytes());
                            // The tag lets AndroidNetworking identify this request by name, for
                            // example to cancel it.
                            request.setTag("GetDTHRefresh");

                            request.setPriority(Priority.HIGH);
                            request.build().getAsString(new StringRequestListener() {

                                @Override
                                public void onResponse(String sResponse) {

                                    if (!sResponse.isEmpty()) {

                                        try {
                                            // The JSON is cut out of the SOAP text from the first
                                            // "{" to the last "}" inclusive; for example,
                                            // <r>{"MRRESP":{"STCODE":0}}</r> yields
                                            // {"MRRESP":{"STCODE":0}}. A reply without braces
                                            // makes substring throw, and the catch below handles
                                            // that.
                                            JSONObject mainObj = new JSONObject(
                                                    sResponse.substring(sResponse.indexOf("{"), sResponse.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                                            int RESULTCODE = mainObj.getInt("STCODE");

                                            alertDialogBuilder.setTitle(R.string.app_name);
                                            alertDialogBuilder.setIcon(R.drawable.confirmation);
                                            alertDialogBuilder.setMessage(selectedDate);
                                            // STCODE 0 means success, and STMSG is then an object
                                            // with CSTNO, OPR and DESC; any other code has its
                                            // STMSG read as a string and shown as the error.
                                            if (RESULTCODE == 0) {

                                                JSONObject stMsgObj = mainObj.getJSONObject("STMSG");

                                                customerNo = stMsgObj.getString("CSTNO");
                                                operatorInfo = stMsgObj.getString("OPR");
                                                description = stMsgObj.getString("DESC");

                                                alertDialogBuilder
                                                        .setMessage("Customer No. :\t" + customerNo + "\n" +
                                                                "Operator :\t" + operatorInfo + "\n" +
                                                                "Description :\t" + description);

                                                // OK resets the screen for another lookup: it clears
                                                // the customer ID, makes the button clickable and
                                                // closes the progress dialog.
                                                alertDialogBuilder.setNegativeButton("OK",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int id) {

                                                                customerIdInput.setText("");
                                                                submitButton.setClickable(true);
                                                                BasePage.dismissProgressDialog();
                                                            }
                                                        });

                                                // The dialog is not cancelable, so after a success
                                                // OK is the only path that closes the progress
                                                // dialog.
                                                alertDialogBuilder.setCancelable(false);
                                                AlertDialog alertDialog = alertDialogBuilder.show();
                                            } else {
                                                BasePage.dismissProgressDialog();
                                                BasePage.showErrorDialog(DTHRefresh.this, mainObj.getString("STMSG"), R.drawable.error);
                                            }

                                        } catch (Exception ex) {
                                            // Parse failures are only logged and close the
                                            // progress dialog; no message is shown.
                                            ex.printStackTrace();
                                            BasePage.dismissProgressDialog();
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {

                                    //伝送エラーイベント
                                    BasePage.dismissProgressDialog();
                                }
                            });
                        } else {
                            // When offline, only this message is shown and no request is sent.
                            BasePage.showErrorDialog(DTHRefresh.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }

            }

        });

        // The image is found by resource name "d" plus the operator ID; for example, operator ID
        // "12" looks up drawable d12. A missing resource gives resID 0, which falls back to
        // imagenotavailable.
        String imageName = "d" + operatorId;
        int resID = getResources().getIdentifier(imageName, "drawable", getPackageName());

        RequestCreator request = Picasso.get().load(resID != 0 ? resID : R.drawable.imagenotavailable);
        request.placeholder(R.drawable.imagenotavailable);
        request.fit();
        request.error(R.drawable.imagenotavailable);
        request.into(operatorImage);

        operatorNameView.setText(serviceName);

    }

    @Override
    public void onComplete() {
        BasePage.sendBalanceUpdate(this);
        customerIdInput.setText("");
    }

    @Override
    public void onProgress(int code) {

    }




}
