/*
 * Submits the eKYC details and document paths held in PrefsStore as one SOAP POST and reports the
 * returned status code to a BalanceCallback. start() stores the method name and shows the progress
 * dialog. prepareRequest() builds and wraps the message, and sendRequest() queues it under the tag
 * KYC_Req. For every code, the reply handler stores STCODE and STMSG in SessionStore and then
 * calls the callback. Parse failures and network errors instead close the dialog and show an error
 * dialog with the prefix 311.
 */
package app.recipient.task;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import app.drawables.DrawableIds;
import app.res.ResourceIds;
import app.payment.model.PrefsStore;
import app.payment.model.SessionStore2;
import app.resources.AppConfig;
import app.resources.RequestBuilder;
import app.callback2.BalanceCallback;
import app.resources.common.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

public class KycRequest {
    public Context context;
    public BasePage basePage;
    /**
     * methodName is set in start() and goes into the SOAP wrapper. requestBody is read when Volley
     * sends. responseText is static and shared by all instances.
     */
    public String methodName, requestText, requestBody;
    public static String responseText = "";
    /**
     * Both are overwritten by each reply: rootJson holds the cut-out JSON, and mrResponse holds
     * its MRRESP object.
     */
    public JSONObject rootJson, mrResponse;
    public BalanceCallback listener;

    public Context getContext() {
        return context;
    }

    /**
     * Only stores the context and callback; nothing is read from PrefsStore until prepareRequest()
     * runs.
     */
    public KycRequest(Context mContext, BalanceCallback callback) {
        this.context = mContext;
        this.listener = callback;
    }

    public void prepareRequest() {
        //Validating optional fields: the six file slots (PF1, PF2, CPF, AF, AB, FS) stay null until a file is picked
        String proof1Path = PrefsStore.getProof1Path()!= null && PrefsStore.getProof1Path().length()>0 ? PrefsStore.getProof1Path() :"";
        String proof2Path = PrefsStore.getProof2Path()!= null && PrefsStore.getProof2Path().length()>0 ? PrefsStore.getProof2Path() :"";
        String custPhotoPath = PrefsStore.getCustPhotoPath()!= null && PrefsStore.getCustPhotoPath().length()>0 ? PrefsStore.getCustPhotoPath():"";
        String aadhaarPath = PrefsStore.getAadhaarPath()!= null && PrefsStore.getAadhaarPath().length()>0 ? PrefsStore.getAadhaarPath():"";
        String aadhaarBackPath = PrefsStore.getAadhaarBackPath()!= null && PrefsStore.getAadhaarBackPath().length()>0 ? PrefsStore.getAadhaarBackPath():"";
        // Only these six paths are normalised. The other values, such as the UCN, PIN, proof
        // values and file types, go to the builder exactly as PrefsStore returns them.
        String form60Path = PrefsStore.getForm60Path()!= null && PrefsStore.getForm60Path().length()>0 ? PrefsStore.getForm60Path():"";

        // STEP 1 : Prepare request message
        String requestMessage = RequestBuilder.buildEkycRequest(SessionStore2.getMobileNumber(), PrefsStore.getUcn(), PrefsStore.getProofId(),
                PrefsStore.getProofValue(), PrefsStore.getPin(), PrefsStore.getAadhaarNumber(), form60Path, PrefsStore.getForm60Type(),
                aadhaarPath, PrefsStore.getAadhaarType(), PrefsStore.getAadhaarBackType(), aadhaarBackPath, PrefsStore.getProof1Type(), proof1Path, PrefsStore.getProof2Type(),
                proof2Path, PrefsStore.getCustPhotoType(), custPhotoPath);
        // Keeps a copy of the unwrapped message, separate from the SOAP body.
        requestText = requestMessage;
        // STEP 2 : Build request
        requestBody = BasePage.buildSoapRequest(requestMessage, methodName);

        // STEP 3 : Send request
        try {
            sendRequest();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * The dialog is shown before the request is queued. Every reply path dismisses it.
     */
    public void start(String methodName) {
        // Initialize
        this.methodName = methodName;
        basePage = new BasePage();
        // Show progressbar
        BasePage.showProgressDialog(context);
        // Trigger start process
        prepareRequest();
    }

    /**
     * Queues the POST and returns. The dialog shown by start() is closed by whichever branch of
     * the listeners runs.
     */
    public final void sendRequest() {
        try {
            String web_eko = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, web_eko, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Unlike the login request, this handler leaves the dialog open until the
                    // chosen branch below closes it.
                    Log.d("311", response);
                    // Drops any other request still queued under KYC_Req, so only one submission's
                    // reply is delivered.
                    AppController.getInstance().getRequestQueue().cancelAll("KYC_Req");
                    responseText = response;
                    // A null or empty reply skips the callback, closes the progress dialog and
                    // shows the error.
                    if (responseText != null && !responseText.isEmpty()) {
                        // Keeps the text from the first '{' through the last '}'. A reply without
                        // a '{' makes substring throw, and the generic catch handles it.
                        try {
                            //Cleaning response by removing garbage text from it.
                            rootJson = new JSONObject(responseText.substring(responseText.indexOf("{"),
                                    responseText.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + rootJson);
                            //Traversing json object
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            // A missing STCODE or STMSG throws, which shows the error dialog
                            // without calling the callback.
                            String statusCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(statusCode);
                            String statusMessage = mrResponse.getString("STMSG");
                            SessionStore.setStatusMessage(statusMessage);
                            // The callback gets the code read back from SessionStore for zero and
                            // non-zero codes alike. The message is available only through
                            // SessionStore.
                            listener.onResult(SessionStore.getStatusCode());
                            // dismiss loader
                            BasePage.dismissProgressDialog();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(ex);
                            // dismiss progress
                            BasePage.dismissProgressDialog();
                            // show error dialog box
                            BasePage.showErrorDialog(getContext(),
                                    "311" + "  " + getContext().getResources().getString(ResourceIds.error_occured),
                                     DrawableIds.error);
                        } catch (Exception e) {
                            // Handled the same as a JSONException: logged, dialog closed, and the
                            // error dialog shown with the prefix 311.
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            // dismiss progress
                            BasePage.dismissProgressDialog();
                            // show error dialog box
                            BasePage.showErrorDialog(getContext(),
                                    "311" + "  " + getContext().getResources().getString(ResourceIds.error_occured),
                                     DrawableIds.error);
                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(getContext(),
                                "311" + "  " + getContext().getResources().getString(ResourceIds.error_occured),
                                 DrawableIds.error);
                    }
                }
            }, new Response.ErrorListener()

            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Network errors and timeouts arrive here after the one retry, and the
                    // callback is not called.
                    VolleyLog.d("311", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(getContext(),
                            basePage.buildErrorMessage(getContext(), "311", error), DrawableIds.error);
                }
            }

            )

            {
                @Override
                public byte[] getBody() {
                    // Encodes the wrapped body with the platform default charset, which is UTF-8
                    // on Android.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // Allows one retry. With the default backoff multiplier of 1, Volley doubles the
            // timeout for that retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    AppConfig.timeout,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(stringRequest, "KYC_Req");

        } catch (
                Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

    }
}
