/*
 * Collects a membership enquiry form, checks its fields, and posts them to the MembershipEnquiry
 * web service through Volley. The submit handler copies every field into instance strings, then
 * runs checks in a fixed order, stopping at the first failure with an error dialog and focus on
 * that field. Once all checks pass, it builds one request string through RequestBuilder and sends
 * it as the single form field sRequest. The response handler parses the JSON, stores MRRESP's
 * status message and code in SessionStore, and shows either a thank-you dialog that resets the
 * form or the server's own message. The member type sent is the static memberTypeCode, not the
 * text shown in txtMemberType.
 */
package com.obnelia;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import app.resources.RequestBuilder;
import app.resources.AppConfig;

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

public class Enquiry extends AppCompatActivity {

        public EditText etFirstName, etLastName, etMobile, etEmail;
        public EditText etFirm, etRefMobile, etCity;
        public Button btnSubmit;
        public String firstName ="", lastName="", mobile="", email="",firm="",memberType,city="",refMobile="";
        public BaseActivity baseActivity;
        /**
         * Static, so it points at the view of the most recently created Enquiry; each onCreate
         * reassigns it.
         */
        public static TextView txtMemberType;
        /**
         * Code sent as the member type in the request. It starts empty and is not assigned
         * anywhere in this class.
         */
        public static String memberTypeCode ="";

        @Override
        public void onBackPressed() {
            // Back does not just pop the stack: it finishes this screen and starts LoginActivity
            // with the extra page=login. overridePendingTransition is called right after
            // startActivity so the slide-in-from-left animation applies to that switch.
            finish();
            Intent i = new Intent(Enquiry.this, LoginActivity.class);
            i.putExtra("page", "login");
            startActivity(i);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.enquiry);

            txtMemberType = (TextView) findViewById(R.id.enquiry_mtype);

            etFirstName = (EditText) findViewById(R.id.fname);
            etLastName = (EditText) findViewById(R.id.lname);
            etFirm = (EditText) findViewById(R.id.firm);
            etEmail = (EditText) findViewById(R.id.email);
            etMobile = (EditText) findViewById(R.id.mobile);
            etRefMobile = (EditText) findViewById(R.id.ref_mobile);
            etCity = (EditText) findViewById(R.id.city);

            btnSubmit = (Button) findViewById(R.id.btnSubmit);

            // Created directly with new rather than started as an activity, and used below only to
            // show the progress dialog.
            baseActivity = new BaseActivity();

            txtMemberType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap shows a new picker dialog under the tag "dialog"; choosing a member
                    // type is left to that dialog.
                    FragmentManager fm = getFragmentManager();
                    CustomDialogEnquiryActivity custom_dialog_enquiry_activity = new CustomDialogEnquiryActivity();
                    custom_dialog_enquiry_activity.show(fm, "dialog");
                }
            });
            //Submit Button Event
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Snapshots every field before validating. The checks below re-read the views,
                    // but the request is built from these snapshots.
                    firstName = etFirstName.getText().toString();
                    lastName = etLastName.getText().toString();
                    firm = etFirm.getText().toString();
                    email = etEmail.getText().toString();
                    mobile = etMobile.getText().toString();
                    refMobile = etRefMobile.getText().toString();
                    city = etCity.getText().toString();
                    memberType = txtMemberType.getText().toString();

                    // Checks run in this order and stop at the first failure: member type, firm,
                    // first name, last name, mobile, city, the optional reference mobile, then the
                    // optional email.
                    if (txtMemberType.getText().toString().length() == 0) {

                        BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsselectmtype), R.drawable.error);
                        txtMemberType.requestFocus();
                        return;
                    }

                    if (etFirm.getText().toString().length() == 0) {
                        BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
                        etFirm.requestFocus();
                        return;
                    }

                    if (etFirstName.getText().toString().length() == 0) {
                        BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsenterfname), R.drawable.error);
                        etFirstName.requestFocus();
                        return;
                    }
                    if (etLastName.getText().toString().length() == 0) {
                        BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                        etLastName.requestFocus();
                        return;
                    }
                    if (etMobile.getText().toString().length() == 0) {
                        BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
                        etMobile.requestFocus();
                        return;
                    }

                    // Only the length is tested here: a 9-character mobile fails and a
                    // 10-character one passes; this code does not check that the characters are
                    // digits.
                    if (etMobile.getText().toString().length() != 10) {
                        BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.mobilelength), R.drawable.error);
                        etMobile.requestFocus();
                        return;
                    }
                    if (etCity.getText().toString().length() == 0) {
                        BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsentergroup), R.drawable.error);
                        etCity.requestFocus();
                        return;
                    }
                    // The reference mobile is optional. Empty passes, but any non-empty value must
                    // also be exactly 10 characters.
                    if (etRefMobile.getText().toString().length()>0){
                        if (etRefMobile.getText().toString().length()!=10){
                            BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.mobilelength), R.drawable.error);
                            etRefMobile.requestFocus();
                            return;
                        }
                    }


                    // Email is optional too; only a non-empty value is format-checked, using the
                    // email snapshot.
                    if (etEmail.getText().toString().length() > 0) {

                        Boolean result = BasePage.isValidEmail(email);
                        Log.d("reesult", result.toString());
                        if (!result) {
                            BasePage.showErrorDialog(Enquiry.this, getResources().getString(R.string.plsenteremailformat), R.drawable.error);
                            etEmail.requestFocus();
                            return;
                        }
                    }
                    try {
                        // The progress dialog is shown before the request is queued; both
                        // onResponse and onErrorResponse dismiss it through
                        // BasePage.dismissProgressDialog.
                        baseActivity.showProgressDialog(Enquiry.this);
                        String url = AppConfig.getBaseUrl() + "service.asmx/MembershipEnquiry";
                            // Final so the anonymous getParams override below can capture it.
                            final String REQUEST = RequestBuilder.buildMemberEnquiryRequest(firstName, firm, lastName, mobile, email, refMobile, city, memberTypeCode);

                            Request<String> strReq = new StringRequest(Request.Method.POST,
                                    url, new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    Log.d("Enquiry", response);


                                    // Cancels any other request still queued under the same tag,
                                    // for example one from a second tap on submit.
                                    AppController.getInstance().getRequestQueue().cancelAll("Enquiry_Req");

                                    try {
                                        // Keeps only the text from the first '{' to the last '}'
                                        // inclusive, so a JSON object wrapped in other text still
                                        // parses. If a brace is missing, substring throws or
                                        // JSONObject receives an empty string, and both cases land
                                        // in the catch below.
                                        JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"),
                                                response.lastIndexOf("}") + 1));
                                        Log.d("jsonObject", "" + jsonObject);

                                        // The status is stored in SessionStore and then read back
                                        // from there to choose the outcome. getJSONObject and
                                        // getString throw if MRRESP, STMSG or STCODE is absent.
                                        JSONObject mainJsonBalance = jsonObject.getJSONObject("MRRESP");
                                        app.resources.common.SessionStore.setStatusMessage(mainJsonBalance.getString("STMSG"));
                                        app.resources.common.SessionStore.setStatusCode(mainJsonBalance.getString("STCODE"));
                                        // Only a status code of exactly "0" counts as success. Any
                                        // other code closes the progress dialog and shows the
                                        // server's own message.
                                        if (app.resources.common.SessionStore.getStatusCode().equals("0")) {

                                            BasePage.dismissProgressDialog();
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Enquiry.this);
                                            builder.setTitle(R.string.app_name);
                                            builder.setMessage("Thank you. \n We will get back to you soon");
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The form is reset only after the user taps OK. The
                                                    // member-type text goes back to the R.string.mtype
                                                    // label, and focus returns to the firm field.
                                                    etEmail.setText("");
                                                    etFirm.setText("");
                                                    etFirstName.setText("");
                                                    etLastName.setText("");
                                                    etMobile.setText("");
                                                    etRefMobile.setText("");
                                                    txtMemberType.setText(R.string.mtype);
                                                    etCity.setText("");
                                                    etFirm.requestFocus();
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.show();

                                        } else {
                                            BasePage.dismissProgressDialog();
                                            BasePage.showErrorDialog(Enquiry.this, app.resources.common.SessionStore.getStatusMessage(), R.drawable.error);
                                        }


                                    } catch (Exception e) {
                                        // Any parsing or missing-key failure ends here: the dialog
                                        // is closed, the exception is reported to Crashlytics, and
                                        // a fixed apology is shown.
                                        BasePage.dismissProgressDialog();
                                        e.printStackTrace();
                                        Crashlytics.logException(e);
                                        BasePage.showErrorDialog(Enquiry.this, "Enquiry  Sorry for the inconvenience. \n Please Try Later", R.drawable.error);
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Handles transport-level failures. The error is logged and
                                    // reported, the dialog is closed, and the message is then
                                    // chosen by the error's type.
                                    VolleyLog.d("Enquiry", "Error: " + error.getMessage());
                                    Crashlytics.logException(error);
                                    BasePage.dismissProgressDialog();

                                    // Order matters: in Volley, NoConnectionError is a subclass of
                                    // NetworkError, so it must be tested first to get the
                                    // check-internet message instead of the generic network one.
                                    if ((error instanceof TimeoutError)) {

                                        BasePage.showErrorDialog(Enquiry.this, "Enquiry" + "  " + getResources().getString(R.string.timeout) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                    } else if ((error instanceof NoConnectionError)) {

                                        BasePage.showErrorDialog(Enquiry.this, "Enquiry" + "  " + getResources().getString(R.string.checkinternet), R.drawable.error);
                                    } else if (error instanceof AuthFailureError) {

                                        BasePage.showErrorDialog(Enquiry.this, "Enquiry" + "  " + getResources().getString(R.string.networkAuth) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                    } else if (error instanceof ServerError) {
                                        BasePage.showErrorDialog(Enquiry.this, "Enquiry" + "  " + getResources().getString(R.string.serverError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                    } else if (error instanceof NetworkError) {
                                        BasePage.showErrorDialog(Enquiry.this, "Enquiry" + "  " + getResources().getString(R.string.networkError) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
                                    } else {
                                        BasePage.showErrorDialog(Enquiry.this, "Enquiry" + "  " + getResources().getString(R.string.error_occured) + " " + getResources().getString(R.string.tryAgain), R.drawable.error);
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


                            // One retry with backoff multiplier 1.0, so Volley doubles the timeout
                            // for the retry. If requestTimeoutMs were 30000, the attempts would
                            // time out at 30000 ms and then 60000 ms, about 90 seconds before
                            // onErrorResponse runs.
                            strReq.setRetryPolicy(new DefaultRetryPolicy(
                                    BasePage.requestTimeoutMs,
                                    1,
                                    1.0f));
                            // The tag Enquiry_Req is what the cancelAll call in onResponse
                            // matches.
                            AppController.getInstance().addToRequestQueue(strReq, "Enquiry_Req");
                        } catch(Exception ex){
                            // Exceptions thrown while building or queuing the request are only
                            // printed and reported to Crashlytics; no message is shown here.
                            ex.printStackTrace();
                            Crashlytics.logException(ex);
                        }

                }});

        }

    }
