/*
 * Shows a one-time-password dialog, checks the entered code with the server and, on success,
 * records the mobile number's OTP status locally and opens the home page. onCreateView inflates
 * the layout and binds the four view fields. onActivityCreated runs after it and attaches button
 * listeners that depend on those fields. The accept listener calls validateOtp, which posts the
 * code through the shared Volley queue under the tag "Send_Login" and parses the reply in its
 * listener. The server's status text and code are written into SessionStore before either branch
 * reads them back.
 */
package com.obnelia;

import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;

import com.crashlytics.android.Crashlytics;
import app.resources.AppConfig;
import app.resources.RequestBuilder;
import app.resources.common.SessionStore;
import app.db.AppDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginOTP extends DialogFragment {

    public Button acceptButton;
    public Button rejectButton;
    public EditText otpField;
    /**
     * Holds the text last read from otpField; it is refreshed on each accept click before
     * validation.
     */
    public String otpText;
    public TextInputLayout otpInputLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // handle loginOtpValidate button click
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                otpText = otpField.getText().toString();
                // An empty entry never reaches the server: the input layout shows the error and
                // focus returns to the field so the user can type at once.
                if (otpText.length() <= 0) {
                    otpInputLayout.setErrorEnabled(true);
                    otpInputLayout.setError("Enter OTP");
                    otpField.requestFocus();
                } else validateOtp(otpText);

            }
        });//end loginOtpvalidate click

        // handle reject button click
        rejectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reject only closes the dialog; no request is sent and no state changes.
                getDialog().dismiss();

            }
        });//end reject button click

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the XML root's layout parameters are not applied here and
        // the dialog hosts the view as it is.
        View view = inflater.inflate(R.layout.login_otp_layout, null, false);

        otpField = (EditText) view.findViewById(R.id.otp);
        rejectButton = (Button) view.findViewById(R.id.btnReject);
        acceptButton = (Button) view.findViewById(R.id.btnAccept);
        otpInputLayout = (TextInputLayout) view.findViewById(R.id.otpInputLayout);

        BaseActivity baseActivity = new BaseActivity();


        return view;
    }

    // validate OTP
    public void validateOtp(final String OTP) {

        // This progress dialog is closed in the success branch, the status-error branch, the parse
        // catch and the error listener.
        BasePage.showProgressDialog(getActivity());

        try {

            StringRequest str = new StringRequest(Request.Method.POST, AppConfig.getBaseUrl() + "service.asmx/ValidateOTP", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Response", response);

                    // Once a reply arrives, any requests still queued under the "Send_Login" tag
                    // are dropped.
                    AppController.getInstance().getRequestQueue().cancelAll("Send_Login");
                    if (response != null && !response.isEmpty()) {

                        try {

                            // The body may carry text around the JSON, so only the span from the
                            // first '{' to the last '}' is parsed. With no brace, both indexes are
                            // -1, substring throws, and the catch below shows the generic message.
                            int jpos = response.indexOf("{");
                            int lpos = response.lastIndexOf("}");

                            JSONObject jsonObject = new JSONObject(response.substring(jpos, lpos + 1));
                            Log.d("jsonObject", "" + jsonObject);
                            JSONObject jsonObjectmsg = jsonObject.getJSONObject("MRRESP");

                            SessionStore.setStatusMessage(jsonObjectmsg.getString("STMSG"));
                            SessionStore.setStatusCode(jsonObjectmsg.getString("STCODE"));

                            // Status code "0" is success; any other code shows the server's STMSG
                            // to the user.
                            if (SessionStore.getStatusCode().equals("0")) {

                                BasePage.dismissProgressDialog();
                                AppDatabaseHelper dbh = new AppDatabaseHelper(getActivity());
                                // A row is inserted only when none exists for this mobile number,
                                // so repeated logins add no duplicates; the stored status is "0".
                                Cursor cur = dbh.getRowsWhere(AppDatabaseHelper.otpStatusTable, "MobileNumber", SessionStore.getMobileNumber());
                                if (cur != null) {
                                    if (cur.getCount() <= 0) {

                                        dbh.saveOtpStatus(AppDatabaseHelper.otpStatusTable, SessionStore.getMobileNumber(), "0");
                                    }
                                }
                                cur.close();
                                Intent i = new Intent(getActivity(), HomePage.class);
                                i.putExtra("backpage", "home");
                                getActivity().startActivity(i);


                            } else {
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getActivity(), SessionStore.getStatusMessage(), R.drawable.error);

                            }

                        } catch (Exception jex) {
                            jex.printStackTrace();


                            // Parse failures, including a missing MRRESP, STMSG or STCODE key, are
                            // reported to Crashlytics and shown as the inconvenience message.
                            Crashlytics.logException(jex);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getActivity(), getActivity().getResources().getString(R.string.inconvinience), R.drawable.error);

                        }
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network failures and timeouts end here once the retry policy is spent.
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(getActivity(), getActivity().getResources().getString(R.string.error_occured), R.drawable.error);

                }
            }) {
                @Override
                public Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    // The single form field is keyed by AppConfig.requestTag; its value is the OTP
                    // request body built by RequestBuilder.
                    params.put(AppConfig.requestTag, RequestBuilder.buildOtpRequest(OTP));

                    return params;

                }
            };
            // One retry is allowed. Volley adds timeout times multiplier on each retry, so with a
            // multiplier of 1 the second attempt gets twice AppConfig.timeout.
            str.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, (float) 1));
            // This tag is what cancelAll in the response handler matches on.
            AppController.getInstance().addToRequestQueue(str, "Send_Login");

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }//end validate otp


}
