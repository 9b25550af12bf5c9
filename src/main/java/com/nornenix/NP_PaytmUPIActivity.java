/*
 * Collects a customer name and a 10-character mobile number, then sends a UPI request through
 * sendSoapRequest. On a success response, the server message and link appear in a non-cancelable
 * dialog and the form is cleared. That dialog's Share button sends the link as plain text through
 * the system chooser. On failure the server message is shown as an error alert. Back navigation
 * opens NPHomePage with a "backpage" extra and finishes this screen.
 */
package com.nornenix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import app.payments.AnimRes;
import app.payments.ErrorStringRes;
import app.resources3.ResourceIds;
import app.payments.LayoutRes;
import app.payments.PromptStringRes;
import app.json.JsonHandler;
import app.model2.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class NP_PaytmUPIActivity extends MainActivity {

    public EditText nameEditText;

    public EditText mobileEditText;

    public EditText emailEditText;

    public Button payButton;

    public Uri paymentUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_npupipaytm_layout);
        int color = Color.parseColor(AppConfig.getColour());
        ColorDrawable colorDrawable = new ColorDrawable(color);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        // The inputs and button are kept in fields because the click listener and the response
        // handler read and clear them later.
        this.nameEditText = findViewById(ResourceIds.np_etcustname);
        this.mobileEditText = findViewById(ResourceIds.np_etcustmobno);
        this.emailEditText = findViewById(ResourceIds.np_etcustemail);
        this.payButton = findViewById(ResourceIds.nppaytmupi_btn);
        ImageView imgView = (ImageView) findViewById(ResourceIds.img);
        this.paymentUri = Uri.parse("");
        Button button = this.payButton;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Resources resources;
                int messageId;
                // Name is checked first, and the mobile only when the name is non-empty; only an
                // exact length of 10 submits. For example, name "A" with a 9-character mobile
                // gives the np_plsentercustmob alert. An empty name gives the name alert whatever
                // the mobile holds.
                if (nameEditText.getText().toString().length() == 0) {
                    resources = getResources();
                    messageId = PromptStringRes.np_plsentercustname;
                } else {
                    if (mobileEditText.getText().toString().length() != 0
                            && mobileEditText.getText().toString().length() == 10) {
                        submitUpiRequest();
                        return;
                    }
                    resources = getResources();
                    messageId = PromptStringRes.np_plsentercustmob;
                }

                // Both failure branches reach this one alert and differ only in the message id.
                MainActivity activity = NP_PaytmUPIActivity.this;
                activity.showAlertDialog(activity, resources.getString(messageId), ErrorStringRes.nperror);
            }
        });
    }

    public final EditText getEmailEditText() {
        return emailEditText;
    }

    public final EditText getMobileEditText() {
        return mobileEditText;
    }

    public final EditText getNameEditText() {
        return nameEditText;
    }

    public final void submitUpiRequest() {
        StringBuilder request = new StringBuilder();
        // Name and mobile are HTML-encoded before being placed between tags. The CSEM tag is
        // always sent empty: the email box is not read here, only cleared after success.
        request.append("<WAREQ><REQTYPE>NPWAPTUA</REQTYPE><CSNM>");
        request.append(TextUtils.htmlEncode(nameEditText.getText().toString()));
        request.append("</CSNM><CSMN>");
        request.append(TextUtils.htmlEncode(mobileEditText.getText().toString()));
        request.append("</CSMN><CSEM></CSEM></WAREQ>");
        sendSoapRequest(request.toString(), "NPWA_PayTMUPIACT", "AppService.asmx", this, new JsonHandler() {
            @Override
            public void handle(JSONObject jsonObject) throws JSONException {
                // Default handling runs first. Each branch then dismisses the progress dialog
                // itself before showing its own dialog.
                JsonHandler.HandlerDefaults.handle(this, jsonObject);
                int status = jsonObject.getInt("STCODE");
                if (status == 0) {
                    NP_PaytmUPIActivity.this.dismissProgressDialog();
                    final String msg = jsonObject.getString("STMSG");
                    // LNK is required on success; if the key is missing, getString throws
                    // JSONException out of the handler.
                    final String link = jsonObject.getString("LNK");

                    String dialogMessage = msg + "\n" + link;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NP_PaytmUPIActivity.this);
                    dialogBuilder.setMessage(dialogMessage)
                            .setTitle(AppConfig.getAppName())
                            .setIcon(ErrorStringRes.npsuccess)
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Share", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction("android.intent.action.SEND");
                                    // The shared text is a fixed line followed by the link, not
                                    // the server message.
                                    shareIntent.putExtra("android.intent.extra.TEXT", "UPI request created successfully \n" + link);
                                    shareIntent.setType("text/plain");
                                    startActivity(Intent.createChooser(shareIntent, null));
                                }
                            });
                    dialogBuilder.create();
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();
                    // The fields are cleared right after the dialog is shown, so the next request
                    // starts from an empty form.
                    getNameEditText().setText("");
                    getMobileEditText().setText("");
                    getEmailEditText().setText("");
                } else {
                    NP_PaytmUPIActivity.this.dismissProgressDialog();
                    MainActivity activity = NP_PaytmUPIActivity.this;
                    activity.showAlertDialog(activity, jsonObject.getString("STMSG"), ErrorStringRes.nperror);
                }
            }
        });
    }

    //Override onBackPress() method of system.
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here. Instead, finish() closes this activity after
        // NPHomePage is started with backpage set to "home".
        Intent intent = new Intent(NP_PaytmUPIActivity.this, NPHomePage.class);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        finish();
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
    }
}
