/*
 * Dialog that shows a topup's amount and order id and lets the user accept or reject it with
 * remarks. The accept button calls submitTopupRequest with action "1" and the reject button with
 * "9". That method builds an MRREQ XML request of type TRA, wraps it for the TopupRequestAction
 * SOAP operation and posts it through Volley to service.asmx under the tag "TaskCmn_Req". On
 * STCODE "0" it stores the new BALANCE in SessionStore, shows a toast, dismisses the dialog and
 * calls the host activity's ActivityCallbacks.onFinished. Other codes and failures show error
 * dialogs.
 */
package com.obnelia;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.callback2.ActivityCallbacks;
import com.crashlytics.android.Crashlytics;
import com.android.volley.VolleyLog;

import org.json.JSONObject;

/**
 * The ValidFragment lint check flags fragments that lack a public no-argument constructor, and
 * this annotation silences it for the four-argument constructor below.
 */
@SuppressLint("ValidFragment")
public class TRLCustomDialogActivity extends DialogFragment {
    /**
     * Set once in the constructor, and walletType is sent in the WT element of every request.
     */
    public String amount, orderId, walletType;
    public TextView amountText, orderIdText;
    public EditText remarksInput;
    public TextInputLayout inputLayout;
    public Button acceptButton, rejectButton;
    /**
     * A BaseActivity created with new, used only to call buildErrorMessage in the Volley error
     * listener.
     */
    public BaseActivity baseActivity;
    /**
     * Assigned only in the reject handler. Accept therefore sends the text from an earlier reject
     * tap, or null, which becomes an empty REM element, if there was none.
     */
    public String remarks;
    public Context context;

    /**
     * The stored context is used for toasts, dialogs and resource strings in the response
     * callbacks.
     */
    public TRLCustomDialogActivity(Context context, String amount, String orderId, String walletType) {
        this.context = context;
        this.amount = amount;
        this.orderId = orderId;
        this.walletType = walletType;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View myView = inflater.inflate(R.layout.trl_customdialoglayout, null, false);

        remarksInput = (EditText) myView.findViewById(R.id.remarks);
        inputLayout = (TextInputLayout) myView.findViewById(R.id.inputlayoutId);
        orderIdText = (TextView) myView.findViewById(R.id.dialog_oid);
        amountText = (TextView) myView.findViewById(R.id.topup_amnt);
        acceptButton = (Button) myView.findViewById(R.id.btnAccept);
        rejectButton = (Button) myView.findViewById(R.id.btnReject);
        // Created here so that buildErrorMessage is available when a request fails.
        baseActivity = new BaseActivity();
        inputLayout.setHint("Remarks");
        getDialog().setTitle("Topup");

        return myView;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // Runs after onCreateView, so the views found there already exist when the texts and click
        // listeners are set.
        amountText.setText(amount);
        orderIdText.setText(orderId);

        rejectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                remarks = remarksInput.getText().toString();
                // Reject reads the current remarks text before sending action "9".
                submitTopupRequest(amount, orderId, remarks, "9");
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accept sends action "1" with the remarks field as it stands and does not read
                // remarksInput.
                submitTopupRequest(amount, orderId, remarks, "1");
            }
        });
    }

    /**
     * The parameters shadow the fields of the same name, while walletType is still read from the
     * field.
     */
    public void submitTopupRequest(String amount, String orderId, String remarks, String action) {


        try {
            // With no connection, only the check-internet dialog is shown and nothing is sent.
            if (BasePage.isNetworkConnected(getActivity())) {

                final String mrequest;

                // A null remarks value gives an empty REM element. Otherwise the trimmed text is
                // HTML-encoded, so "a&b" is sent as "a&amp;b" and cannot break the XML.
                if (remarks == null) {
                    // The trim calls throw on a null session value or argument, and that is caught
                    // by the outer catch.
                    mrequest = "<MRREQ><REQTYPE>TRA</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" +
                            SessionStore.getSmsPassword().trim() + "</SMSPWD><ORDERID>" + orderId.trim() + "</ORDERID><AMOUNT>" + amount.trim() + "</AMOUNT>" +
                            "<ACTION>" + action.trim() + "</ACTION><REM></REM><WT>" + walletType.trim() +
                            "</WT></MRREQ>";
                } else {
                    mrequest = "<MRREQ><REQTYPE>TRA</REQTYPE><MOBILENO>" + SessionStore.getMobileNumber().trim() + "</MOBILENO><SMSPWD>" +
                            SessionStore.getSmsPassword().trim() + "</SMSPWD><ORDERID>" + orderId.trim() + "</ORDERID><AMOUNT>" + amount.trim() + "</AMOUNT>" +
                            "<ACTION>" + action.trim() + "</ACTION><REM>" + TextUtils.htmlEncode(remarks.trim()) + "</REM><WT>" + walletType.trim() +
                            "</WT></MRREQ>";
                }

                final String soapstr = BasePage.buildSoapRequest(mrequest, "TopupRequestAction");

                try {
                    String url = AppConfig.getBaseUrl() + "service.asmx";

                    Response.Listener<String> gnxrespListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("821", response);
                            // Cancels any other queued request with the same tag before handling
                            // this reply.
                            AppController.getInstance().getRequestQueue().cancelAll("TaskCmn_Req");

                            // A null or empty reply is ignored: the progress dialog stays up and
                            // this dialog stays open.
                            if (response != null && !response.isEmpty()) {
                                try {
                                    // Takes the JSON from the first '{' to the last '}' of the
                                    // reply, as in the other SOAP callers.
                                    int start = response.indexOf("{");
                                    int end = response.lastIndexOf("}");
                                    String JsonResponse = (response.substring(start, end + 1));

                                    JSONObject jsonObject;

                                    jsonObject = new JSONObject(JsonResponse);
                                    Log.d("jsonObject asynctask2", "" + jsonObject);

                                    JSONObject jObj = null;

                                    jObj = jsonObject.getJSONObject("MRRESP");

                                    // Status message and code are saved to SessionStore, and
                                    // progress is dismissed before the branch, so both outcomes
                                    // clear it.
                                    String stcode = jObj.getString("STCODE");
                                    SessionStore.setStatusMessage(jObj.getString("STMSG"));
                                    SessionStore.setStatusCode(stcode);
                                    BasePage.dismissProgressDialog();

                                    if (stcode.equals("0")) {
                                        // BALANCE is read only on success, and if it is missing
                                        // the JSONException goes to the catch below.
                                        SessionStore.setBalance(jObj.getString("BALANCE"));
                                        Toast.makeText(context, SessionStore.getStatusMessage(), Toast.LENGTH_LONG).show();
                                        // getDialog is null once the fragment is detached, and
                                        // then onFinished is not called. The cast throws if the
                                        // host does not implement ActivityCallbacks.
                                        if (getDialog() != null) {
                                            getDialog().dismiss();
                                            ((ActivityCallbacks) getActivity()).onFinished();
                                        }
                                    } else {
                                        BasePage.showErrorDialog(context, jObj.getString("STMSG"), R.drawable.error);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    e.printStackTrace();
                                    Crashlytics.logException(e);

                                    // Any parse or callback failure dismisses progress and shows
                                    // the generic error text prefixed with "821".
                                    BasePage.dismissProgressDialog();
                                    BasePage.showErrorDialog(context, "821" + "  " + context.getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                        }
                    };

                    Response.ErrorListener rspError = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("821", "Error: " + error.getMessage());
                            Crashlytics.logException(error);
                            BasePage.dismissProgressDialog();
                            // The dialog text comes from baseActivity.buildErrorMessage.
                            BasePage.showErrorDialog(context, baseActivity.buildErrorMessage(context, "821", error), R.drawable.error);
                        }
                    };

                    Request<String> packageRequest = new StringRequest(Request.Method.POST, url, gnxrespListener, rspError) {
                        @Override
                        public byte[] getBody() {
                            return soapstr.getBytes();
                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/soap+xml";
                        }
                    };


                    // AppConfig.timeout with one retry, and the 1.0 multiplier keeps the same
                    // timeout on the retry.
                    packageRequest.setRetryPolicy(new DefaultRetryPolicy(
                            AppConfig.timeout,
                            1,
                            1.0f));
                    AppController.getInstance().addToRequestQueue(packageRequest, "TaskCmn_Req");

                } catch (Exception e) {
                    // Failures while building or queueing the request are only logged, and nothing
                    // is shown to the user.
                    e.printStackTrace();
                 Crashlytics.logException(e);
                }


            } else {
                // Uses the host activity rather than the stored context for this dialog.
                BasePage.showErrorDialog(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
           Crashlytics.logException(e);
        }


    }

}
