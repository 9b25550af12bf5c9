/*
 * Takes a top-up amount and optional remarks, sends them to the DMRService SOAP endpoint as an XML
 * request, and shows a confirmation dialog built from the server's reply. The submit handler
 * rejects empty, non-numeric or non-positive amounts. sendTopupRequest then builds the payload
 * with the session's mobile number and SMS password, posts it with AndroidNetworking, and parses
 * the JSON found inside the response text. On status 0 it stores the returned payment fields in
 * instance strings and asks the user to confirm, which calls confirmTopup; otherwise it shows the
 * server's message.
 */
package com.obnelia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvalia.BasePage;

import app.resources.common.SessionStore;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.Objects;

import org.json.JSONObject;

public class OnlineTopup extends BaseActivity {
    public static final String TAG = OnlineTopup.class.getSimpleName();
    public EditText amountInput, remarksInput;
    public Button submitButton;
    public AlertDialog.Builder dialogBuilder;
    public ImageView backButton;
    /**
     * These fields are set only by a response with status 0; until then they are null.
     */
    public String keyId, amount, charge, currency, orderId, merchantName, description, profileName, profileEmail, profileContact, address, callbackUrl, themeColor, imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razerpay);
        setupToolbar();
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        String title = getResources().getString(R.string.addmoney);
        setHomeTitle(title);
        dialogBuilder = new AlertDialog.Builder(this);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        remarksInput = (EditText) findViewById(R.id.et_remarks);
        amountInput = (EditText) findViewById(R.id.et_amount);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount counts as 0 and is rejected by the amt <= 0 check below.
                // Non-numeric text makes parseDouble throw NumberFormatException, which counts as 0.
                double amt;
                try {
                    amt = Objects.requireNonNull(amountInput.getText()).toString().length() != 0 ?
                            Double.parseDouble(amountInput.getText().toString()) : 0;
                } catch (NumberFormatException e) {
                    amt = 0;
                }


                // Inputs such as "0", "-5" or "abc" all end here with amt at 0 or below, so no
                // request is sent.
                if (amt <= 0) {
                    showErrorDialog(OnlineTopup.this, "Enter Amount", R.drawable.error);
                } else {
                    sendTopupRequest();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts HomePage with "backpage" set to "support" and the slide-back animation. Unlike
        // the other screens, it neither calls finish nor sets CLEAR_TOP here.
        Intent to = new Intent(this, HomePage.class);
        to.putExtra("backpage", "support");
        startActivity(to);

        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    public void sendTopupRequest() {
        // Reads the amount from the field again. The submit handler has already checked that it
        // parses to a positive number.
        double amt = Objects.requireNonNull(amountInput.getText()).toString().length() != 0 ?
                Double.parseDouble(amountInput.getText().toString()) : 0;
        // Empty remarks stay empty. Other text goes through TextUtils.htmlEncode so characters
        // such as < or & cannot break the REM element.
        String remarks = !Objects.requireNonNull(remarksInput.getText()).toString().equals("") ? remarksInput.getText().toString() : "";
        // The mobile number and SMS password are trimmed. amt is appended as a double, so an input
        // of 100 becomes "100.0" inside TOPUPAMT.
        String payload = "<MRREQ><REQTYPE>RPPGTRN</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD><TOPUPAMT>" + amt + "</TOPUPAMT><WTYPE>1</WTYPE><REM>" + TextUtils.htmlEncode(remarks) + "</REM></MRREQ>";
        // BasePage.buildSoapRequest wraps the payload for the RPPG_Transaction operation; the same
        // name is used as the request tag.
        final String request = BasePage.buildSoapRequest(payload, "RPPG_Transaction");
        // The progress dialog shown here is dismissed in onError and after the response has been
        // parsed or has failed to parse.
        showProgressDialog(OnlineTopup.this);
        ANRequest.PostRequestBuilder soapRequest = com.androidnetworking.AndroidNetworking.post(app.resources.AppConfig.getBaseUrl() + "DMRService.asmx");
        soapRequest.setContentType("application/soap+xml");
        // The body is the SOAP envelope converted with getBytes, which uses the platform default
        // charset.
        soapRequest.addByteBody(request.getBytes());
        soapRequest.setTag("RPPG_Transaction");
        soapRequest.setPriority(com.androidnetworking.common.Priority.HIGH);
        soapRequest.build().getAsString(new StringRequestListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError responseError) {
                // With a nonzero error code, the code, body and detail are logged; otherwise only
                // the detail is logged. Either way the user sees the generic error.
                if (responseError.getErrorCode() != 0)
                    Log.d(TAG, responseError.getErrorCode() + "-" + responseError.getErrorBody() + "-" + responseError.getErrorDetail());
                else
                    Log.d(TAG, responseError.getErrorDetail());
                dismissProgressDialog();
                showErrorDialog(OnlineTopup.this, getResources().getString(R.string.error_occured), R.drawable.error);
            }

            @Override
            public void onResponse(String response) {
                if (!response.isEmpty()) {


                    // The substring runs from the first "{" to the last "}" inclusive. A response
                    // with no braces makes indexOf return -1 and substring throw, and the catch
                    // turns that into the generic error.
                    try {
                        // take the JSON object out of the response text
                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                        // Expects an MRRESP object holding STCODE and STMSG. On success STMSG is
                        // itself an object with the payment fields; otherwise it is a message
                        // string.
                        JSONObject mainObject = jsonObject.getJSONObject("MRRESP");
                        int statusCode = mainObject.getInt("STCODE");
                        // getString coerces an object value to its JSON text, so this line also
                        // succeeds when STMSG is an object.
                        String statusMessage = mainObject.getString("STMSG");

                        if (statusCode == 0) {
                            JSONObject objResponse = mainObject.getJSONObject("STMSG");
                            keyId = objResponse.getString("KEYID");
                            amount = objResponse.getString("AMT");
                            charge = objResponse.getString("CHG");
                            currency = objResponse.getString("CUR");
                            orderId = objResponse.getString("ORDID");
                            merchantName = objResponse.getString("MRNM");
                            description = objResponse.getString("DESC");
                            profileName = objResponse.getString("PRFNM");
                            profileEmail = objResponse.getString("PRFEML");
                            profileContact = objResponse.getString("PRFCNT");
                            address = objResponse.getString("NTADD");
                            themeColor = objResponse.getString("THCOL");
                            imageUrl = objResponse.getString("IMGURL");
                            callbackUrl = objResponse.getString("CBURL");
                            // The dialog shows the amount as typed in the field, not the AMT value
                            // returned by the server.
                            String info = "Merchant Name : " + merchantName + "\nCharge : " + charge + "\nAmount : " + amountInput.getText().toString();
                            dialogBuilder.setTitle(R.string.app_name);
                            dialogBuilder.setIcon(R.drawable.confirmation);
                            dialogBuilder.setMessage(info);
                            dialogBuilder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AlertDialog alertDialog = (AlertDialog) dialog;
                                    Button confirmButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                    // The confirm button is made unclickable before the dialog is
                                    // dismissed, so a second tap cannot call confirmTopup again.
                                    confirmButton.setClickable(false);
                                    dialog.dismiss();
                                    confirmTopup();
                                }
                            });
                            dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // Not cancelable, so the dialog closes only through CONFIRM or CANCEL.
                            dialogBuilder.setCancelable(false);
                            // Builder.show creates a new dialog on each call, using the title,
                            // icon, message and buttons last set on the shared builder.
                            dialogBuilder.show();
                        } else {
                            showErrorDialog(OnlineTopup.this, statusMessage, R.drawable.error);
                            dismissProgressDialog();
                        }
                        dismissProgressDialog();
                    } catch (Exception e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                        showErrorDialog(OnlineTopup.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }
            }
        });

    }

    public final void confirmTopup() {

    }


}
