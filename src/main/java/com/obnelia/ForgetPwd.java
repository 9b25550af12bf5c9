/*
 * Forgot-password screen: validates a mobile number, an email and, when SessionStore requires it,
 * an SMS PIN, then posts them to the ForgotPassword web service through Volley. Validation stops
 * at the first failure: missing or wrong-length mobile and empty email show inline TextInputLayout
 * errors, while a bad email format or a rejected PIN shows an error dialog. The JSON between the
 * outermost braces of the response is parsed, and MRRESP's STMSG and STCODE are stored in
 * SessionStore. Code "0" shows the server's message, whose OK button opens LoginActivity; any
 * other code shows the message as an error. onCreate installs a CrashHandler if none is present,
 * and onPause closes any progress dialog.
 */
package com.obnelia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.AppConfig;
import app.resources.RequestBuilder;
import app.resources.common.SessionStore;

import app.dashboard.crash.CrashHandler;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetPwd extends AppCompatActivity {
    public Button        btnForgot;
    public TextInputEditText etMobile,etSmsPin,etEmail;
    public TextInputLayout txtMobileLayout,txtEmailLayout;
    public BaseActivity baseActivity;

    @Override
    public void onBackPressed() {
        // Back opens LoginActivity with page=login and then finishes this screen, with no custom
        // transition.
        Intent i = new Intent(ForgetPwd.this, LoginActivity.class);
        i.putExtra("page", "login");
        startActivity(i);
        finish();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpwd);

        // The instanceof check stops a new CrashHandler from being installed each time this screen
        // is created. The default handler is process-wide, so it stays in place after this
        // activity finishes.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        baseActivity=new  BaseActivity();
        btnForgot = (Button) findViewById(R.id.btn_forgot);
        etMobile = (TextInputEditText) findViewById(R.id.mobileno);
        txtMobileLayout = (TextInputLayout) findViewById(R.id.txt_mobileno);
        TextInputLayout txtPin=(TextInputLayout)findViewById(R.id.txt_smspin);
        txtEmailLayout = (TextInputLayout) findViewById(R.id.txt_email);
        etSmsPin = (TextInputEditText) findViewById(R.id.smspin);
        etEmail = (TextInputEditText) findViewById(R.id.email);

        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The mobile number must be non-empty and exactly 10 characters long; for example,
                // 9 characters shows the digit-count message on its layout.
                if (etMobile.getText().toString().length() == 0) {


                    txtMobileLayout.setError(getResources().getString(R.string.plsentermobileno));
                    txtMobileLayout.requestFocus();
                    return;
                }

                if (etMobile.getText().toString().length() != 10) {


                    txtMobileLayout.setError(getResources().getString(R.string.plsenterdigitmobno));
                    txtMobileLayout.requestFocus();
                    return;
                }

                // Email is required here. An empty value gets an inline error, while a non-empty
                // value that fails BasePage.isValidEmail gets a dialog instead.
                if (etEmail.getText().toString().isEmpty()) {


                    txtEmailLayout.setError(getResources().getString(R.string.plsenteremail));
                    etEmail.requestFocus();
                    return;
                }

                Boolean result= BasePage.isValidEmail(etEmail.getText().toString());
                if (result == false) {
                    BasePage.showErrorDialog(ForgetPwd.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                    etEmail.requestFocus();
                    return;
                }

                // The PIN is checked only when SessionStore says it is required. On failure the
                // dialog text is read from BasePage.pinErrorMessage rather than from a resource.
                if (SessionStore.isSmsPinRequired())
                {
                    if (!baseActivity.validatePin(ForgetPwd.this,etSmsPin.getText().toString()))
                    {
                        BasePage.showErrorDialog(ForgetPwd.this, BasePage.pinErrorMessage, R.drawable.error);
                        etSmsPin.requestFocus();
                        return;

                    }
                }


                try{
                    BasePage.showProgressDialog(ForgetPwd.this);
                    // The PIN field is always sent, even when no PIN is required, in which case it
                    // may be empty. Final so getParams can capture it.
                    final String REQUEST = RequestBuilder.buildForgotPasswordRequest( etMobile.getText().toString(), etSmsPin.getText().toString(),etEmail.getText().toString());

                    String url = AppConfig.getBaseUrl() + "service.asmx/ForgotPassword";
                    Request<String> strReq = new StringRequest(Request.Method.POST,
                            url, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // The progress dialog is closed as soon as any response arrives,
                            // before parsing begins.
                            BasePage.dismissProgressDialog();
                            Log.d("ForgetPwd", response);
                            AppController.getInstance().getRequestQueue().cancelAll("ForgetPwd_Req");
                            try {
                                // Same outer-brace extraction as the other calls: missing braces
                                // make substring or JSONObject throw, which lands in the catch
                                // below, as do missing MRRESP, STMSG or STCODE keys.
                                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),
                                        response.lastIndexOf("}") + 1));
                                Log.d("jsonObject", "" + jsonObject);

                                JSONObject mainJsonBalance = jsonObject.getJSONObject("MRRESP");
                                app.resources.common.SessionStore.setStatusMessage(mainJsonBalance.getString("STMSG"));
                                app.resources.common.SessionStore.setStatusCode(mainJsonBalance.getString("STCODE"));

                                // On success the message shown is the server's own STMSG, not a
                                // fixed text. OK opens LoginActivity with page=login and the
                                // slide-from-right animation.
                                if (app.resources.common.SessionStore.getStatusCode().equals("0")) {
                                    BasePage.dismissProgressDialog();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ForgetPwd.this);
                                    builder.setTitle(R.string.app_name);
                                    builder.setMessage(app.resources.common.SessionStore.getStatusMessage());
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent i = new Intent(ForgetPwd.this, LoginActivity.class);
                                            i.putExtra("page", "login");
                                            startActivity(i);
                                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        }
                                    });

                                    builder.show();



                                } else {
                                    // A non-zero code leaves the form filled in and shows the
                                    // server's message, so the user can correct the input and
                                    // retry.
                                    BasePage.showErrorDialog(ForgetPwd.this, app.resources.common.SessionStore.getStatusMessage(), R.drawable.error);
                                }


                            } catch (Exception e) {
                                BasePage.dismissProgressDialog();
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.showErrorDialog(ForgetPwd.this, "ForgetPwd " + getResources().getString(R.string.inconvinience), R.drawable.error);
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Same error mapping as in Enquiry. NoConnectionError is tested before
                            // its superclass NetworkError so that it gets the check-internet
                            // message.
                            VolleyLog.d("ForgetPwd", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();

                            if ((error instanceof TimeoutError)) {

                                BasePage.showErrorDialog(ForgetPwd.this, "ForgetPwd" + "  " + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                            } else if ((error instanceof NoConnectionError)) {

                                BasePage.showErrorDialog(ForgetPwd.this, "ForgetPwd" + "  " + getResources().getString(R.string.checkinternet), R.drawable.error);
                            } else if (error instanceof AuthFailureError) {

                                BasePage.showErrorDialog(ForgetPwd.this, "ForgetPwd" + "  " + getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                            } else if (error instanceof ServerError) {
                                BasePage.showErrorDialog(ForgetPwd.this, "ForgetPwd" + "  " + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                            } else if (error instanceof NetworkError) {
                                BasePage.showErrorDialog(ForgetPwd.this, "ForgetPwd" + "  " + getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                            } else {
                                BasePage.showErrorDialog(ForgetPwd.this, "ForgetPwd" + "  " + getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                            }
                        }
                    }) {
                        @Override
                        public Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<>();
                            params.put("sRequest", REQUEST);

                            return params;
                        }

                    };
                    // One retry whose timeout is doubled by the 1.0 multiplier, so the worst-case
                    // wait is about three times BasePage.requestTimeoutMs.
                    strReq.setRetryPolicy(new DefaultRetryPolicy(
                            BasePage.requestTimeoutMs,
                            1,
                            1.0f));
                    // The tag ForgetPwd_Req is what the cancelAll call in onResponse matches.
                    AppController.getInstance().addToRequestQueue(strReq, "ForgetPwd_Req");
                } catch(Exception ex){
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }

            }
        });





    }
    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog whenever this screen is paused, even if a request is still
        // pending; a later response then calls dismissProgressDialog again.
        BasePage.dismissProgressDialog();

    }
}
