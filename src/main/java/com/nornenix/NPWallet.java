/*
 * Collects a mobile number and amount, asks the server for an OTP, and sends the money request
 * once the user enters that OTP and confirms. Control runs from onAddMoneyClick to requestOtp,
 * then processOtpResponse and showOtpDialog, then onOtpSubmitClick, sendMoney and
 * processSendMoneyResponse. Each network step goes through sendSoapRequest with a JsonHandler
 * callback. requestOtp stores the entered mobile number and amount in fields, and the later OTP
 * and send-money steps read those stored values rather than the text boxes. The OTP dialog is kept
 * in otpDialog so the send-money response can close it.
 */
package com.nornenix;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.payments.AnimRes;
import app.payments.ColorRes;
import app.payments.ErrorStringRes;
import app.resources3.ResourceIds;
import app.payments.LayoutRes;
import app.payments.PromptStringRes;
import app.payments.StyleRes;
import app.dialog.InfoDialog;
import app.callback.Callback;
import app.json.JsonHandler;
import app.model2.AppConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import org.json.JSONException;

public final class NPWallet extends MainActivity {
    /**
     * Filled lazily by findCachedView and keyed by view id; an id whose view is not found is never
     * stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * mobileNo and amount are set by requestOtp from the text boxes and stay empty until the first
     * OTP request.
     */
    public String mobileNo = "";

    public String amount = "";

    /**
     * Created in showOtpDialog. processSendMoneyResponse and onOtpCancelClick dereference it, so
     * they rely on showOtpDialog having run first.
     */
    public Dialog otpDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.np_wallet);
        int color = android.graphics.Color.parseColor(AppConfig.getColour());
        android.graphics.drawable.ColorDrawable colorDrawable = new android.graphics.drawable.ColorDrawable(color);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        EditText txtNPCustomerMob = (EditText) findViewById(ResourceIds.npet_walletmobile);
        EditText txtNPAmount = (EditText) findViewById(ResourceIds.npet_walletamount);
        // The button goes through findCachedView and is cached. The two EditTexts are looked up
        // directly and captured by the click lambda.
        Button btnAddMoney = (Button) findCachedView(ResourceIds.npaddmoney_btn);
        btnAddMoney.setOnClickListener(v -> onAddMoneyClick(txtNPCustomerMob, this, txtNPAmount, v));
    }

    /**
     * These static forwarders let the listeners and anonymous callbacks reach the instance methods
     * through an explicit activity.
     */
    public static void launchSendMoney(NPWallet activity, String amount, String mobileNo, String otp, String refId) {
        activity.sendMoney(amount, mobileNo, otp, refId);
    }

    public static void onOtpResponse(NPWallet activity, org.json.JSONObject obj) throws JSONException {
        activity.processOtpResponse(obj);
    }

    public static void onSendMoneyResponse(NPWallet activity, org.json.JSONObject obj) throws JSONException {
        activity.processSendMoneyResponse(obj);
    }

    // Validates the entered mobile number and amount, then requests an OTP.
    public static void onAddMoneyClick(EditText txtNPCustomerMob, NPWallet activity, EditText txtNPAmount, View view) {
        // The checks run in this order and stop at the first failure: empty mobile, amount exactly
        // "0", mobile not 10 characters, empty amount. For example, a 9-digit mobile with amount
        // "0" reports the amount error, because the "0" test comes before the length test.
        try {
            if (txtNPCustomerMob.getText().length() == 0) {
                txtNPCustomerMob.setError(activity.getResources().getString(PromptStringRes.nppls_mobileno));
                txtNPCustomerMob.requestFocus(0);
                return;
            }
            if ((txtNPAmount.getText().toString()).equals("0")) {
                txtNPAmount.setError(activity.getResources().getString(PromptStringRes.nppls_validamt));
                txtNPAmount.requestFocus(0);
                return;
            }
            if (txtNPCustomerMob.getText().length() != 10) {
                txtNPCustomerMob.setError(activity.getResources().getString(PromptStringRes.nppls_validmobileno));
                txtNPCustomerMob.requestFocus(0);
                return;
            }
            if (txtNPAmount.getText().length() == 0) {
                txtNPAmount.setError(activity.getResources().getString(PromptStringRes.nppls_amt));
                txtNPAmount.requestFocus(0);
                return;
            }
            activity.requestOtp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getAmount() {
        return amount;
    }

    public final String getMobileNo() {
        return mobileNo;
    }

    public final Dialog getOtpDialog() {
        return otpDialog;
    }

    public final void setOtpDialog(Dialog otpDialog) {
        this.otpDialog = otpDialog;
    }

    public final void requestOtp() {
        // Reads both boxes through findCachedView, which caches the EditTexts on first use. The
        // values are stored in fields for the later OTP and send-money steps.
        String mobileNo = ((EditText) findCachedView(ResourceIds.npet_walletmobile)).getText().toString();
        String amount = ((EditText) findCachedView(ResourceIds.npet_walletamount)).getText().toString();
        this.mobileNo = mobileNo;
        this.amount = amount;
        try {
            // The request is built by plain string concatenation, with the entered text encoded
            // before it is placed between the tags.
            sendSoapRequest("<REQTYPE>NPWAEPPWSO</REQTYPE><CMOBNO>" + TextUtils.htmlEncode(mobileNo) + "</CMOBNO><AMT>" + TextUtils.htmlEncode(amount) + "</AMT>","NPWA_EPPWSendOTP","AppService.asmx",this, new JsonHandler() {
                @Override
                public void handle(org.json.JSONObject obj) throws JSONException {
                    // Runs the handler's default handling first, then passes the response to
                    // processOtpResponse.
                    JsonHandler.HandlerDefaults.handle(this, obj);
                    NPWallet.onOtpResponse(NPWallet.this, obj);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void processOtpResponse(org.json.JSONObject obj) throws JSONException {
        // STCODE 0 means the OTP step succeeded: the server message is toasted and REFNO is
        // carried into the OTP dialog. Any other code shows STMSG as an error alert. A missing key
        // makes getInt or getString throw JSONException, which propagates out to the handler.
        if (obj.getInt("STCODE") == 0) {
            Toast.makeText(this, obj.getString("STMSG"), Toast.LENGTH_LONG).show();
            String refId = obj.getString("REFNO");
            showOtpDialog(refId);
        } else {
            showAlertDialog(this, obj.getString("STMSG"), ErrorStringRes.nperror);
        }
    }

    public final void showOtpDialog(String refId) {
        // Each call builds a new dialog and replaces otpDialog. The submit listener captures refId
        // so the later send-money request carries it.
        setOtpDialog(new Dialog(this, StyleRes.NPDialogAnimation));
        getOtpDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getOtpDialog().setContentView(LayoutRes.np_otpwallet);
        getOtpDialog().setCancelable(true);
        Button buttoncancel = getOtpDialog().findViewById(ResourceIds.npbtn_cancel);
        Button buttonsubmit = getOtpDialog().findViewById(ResourceIds.npbtn_submit);
        EditText edittextotp = getOtpDialog().findViewById(ResourceIds.npet_wallotp);

        buttoncancel.setOnClickListener(v -> {
            onOtpCancelClick(this, v);

        });

        // set listener for confirm button
        buttonsubmit.setOnClickListener(v -> {
            onOtpSubmitClick(edittextotp, this, refId, v);
        });

        getOtpDialog().show();
    }

    public final void processSendMoneyResponse(org.json.JSONObject obj) throws JSONException {
        int code = obj.getInt("STCODE");
        String message = obj.getString("STMSG");
        // On STCODE 0 both inputs are cleared and the OTP dialog is closed. On any other code the
        // inputs and the dialog stay as they were, so the user can try again.
        if (code == 0) {
            showAlertDialog(this, message, ErrorStringRes.npsuccess);
            ((EditText) findCachedView(ResourceIds.npet_walletmobile)).setText("");
            ((EditText) findCachedView(ResourceIds.npet_walletamount)).setText("");
            getOtpDialog().dismiss();
        } else {
            showAlertDialog(this, message, ErrorStringRes.nperror);
        }
    }

    public static void onOtpCancelClick(NPWallet activity, View view) {
        activity.getOtpDialog().dismiss();
    }

    public static void onOtpSubmitClick(EditText edittextotp, NPWallet activity, String refId, View view) {
        String otp = edittextotp.getText().toString();
        String mobileNo = activity.getMobileNo();
        String amount = activity.getAmount();

        // Only an empty OTP is rejected; its length and characters are not checked before the
        // confirmation dialog.
        if (otp.equals("")) {
            edittextotp.setError(activity.getResources().getString(PromptStringRes.nppls_otp));
            edittextotp.requestFocus(0);
            return;
        }

        // trimIndent drops the blank first and last lines and the common 12-space indent. That
        // leaves three lines: the title, "Mobile No. : " plus the number, and "Amount : " plus the
        // amount.
        String msg = StringsKt.trimIndent("\n            Transaction Confirmation\n            Mobile No. : " + mobileNo
                + "\n            Amount : " + amount + "\n            ");

        InfoDialog dialog = new InfoDialog(activity);
        dialog.setTitle(PromptStringRes.app_name);
        dialog.setMessage(msg);
        dialog.setCircleColor(ColorRes.dialogInfoBackgroundColor);
        dialog.setIcon(ErrorStringRes.ic_dialog_info, ColorRes.white);
        dialog.setCancelable(true);
        dialog.setYesText(activity.getString(PromptStringRes.dialog_yes_button));
        dialog.setYesColor(ColorRes.dialogInfoBackgroundColor);
        dialog.setYesTextColor(ColorRes.white);
        dialog.setNoText(activity.getString(PromptStringRes.dialog_no_button));
        dialog.setNoColor(ColorRes.dialogInfoBackgroundColor);
        dialog.setNoTextColor(ColorRes.white);
        dialog.setOnYesClickListener(new Callback() {
            @Override
            public void onDone() {
                // Yes reads the amount and mobile number again from the fields instead of the
                // copies in the message. Both come from the last requestOtp, so they match what
                // was shown.
                NPWallet.launchSendMoney(activity, activity.getAmount(), activity.getMobileNo(), otp, refId);
            }
        });
        // No runs an empty callback, so the OTP dialog stays open for another attempt.
        dialog.setOnNoClickListener(new Callback() {
            @Override
            public void onDone() {
            }
        });
        dialog.show();
    }

    public final void sendMoney(String amount, String mobileNo, String otp, String refId) {
        try {
            // Uses the same tag layout as the OTP request, with OTP and REFNO added. Mobile,
            // amount and OTP are HTML-encoded.
            String request = "<REQTYPE>NPWAEPPWSM</REQTYPE><CMOBNO>" + TextUtils.htmlEncode(mobileNo) + "</CMOBNO><AMT>" + TextUtils.htmlEncode(amount)
                   + "</AMT><OTP>" + TextUtils.htmlEncode(otp) + "</OTP><REFNO>" + refId + "</REFNO>";
                         sendSoapRequest(request,"NPWA_EPPWSendMoney","AppService.asmx",this, new JsonHandler() {
                                   @Override
                                   public void handle(org.json.JSONObject obj) throws JSONException {
                                      JsonHandler.HandlerDefaults.handle(this, obj);
                                    // Default handling runs first, then the response goes to
                                    // processSendMoneyResponse.
                                    NPWallet.onSendMoneyResponse(NPWallet.this, obj);

                              }
                        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Looks up a view by id and caches it once found.
    public View findCachedView(int androidId) {
        Map<Integer, View> viewCache = this.viewCache;
        View found = viewCache.get(androidId);
        // Only non-null results are cached, so an id missing from the layout is searched again on
        // every call and keeps returning null.
        if (found == null) {
            found = findViewById(androidId);
            if (found != null) {
                viewCache.put(androidId, found);
            }
        }
        return found;
    }

    //Override onBackPress() method of system.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the superclass back handling, opens NPHomePage; overridePendingTransition then
        // applies the slide animation to that start.
        Intent intent = new Intent(NPWallet.this, NPHomePage.class);
        startActivity(intent);
        overridePendingTransition(AnimRes.pull_in_left, AnimRes.push_out_right);
    }

}
