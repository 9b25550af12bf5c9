/*
 * Fetches the customer details and recipient list with one SOAP POST and hands the recipients to a
 * RecordsLoadListener as a list of app.payment.model.SessionStore items. start() stores the method
 * name, creates a fresh list and shows the progress dialog. prepareRequest() then builds the ECSL
 * message from the mobile number in SessionStore2, and sendRequest() queues it on the app's Volley
 * queue under the tag EKOLogin_Req. The reply handler cuts the JSON out of the reply, copies the
 * STMSG customer fields into SessionStore2 and reads each RECP entry into a new item on the list.
 * The static responseText is shared by every instance, so it holds the most recent reply from any
 * of them.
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
import app.payment.callback.RecordsLoadListener;
import app.payment.model.SessionStore2;
import app.resources.AppConfig;
import app.resources.RequestBuilder;
import app.resources.common.SessionStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one SOAP call to the service and turns the reply into a list of RecipientRecord items for
 * the listener. Each instance keeps its own method name and request body.
 */
public class EkoLoginRequest {
    public Context context;
    public BasePage basePage;
    /**
     * Holds the raw RECP value untyped so the reply handler can test whether it came as an array
     * of recipients or a single object.
     */
    public Object recpValue;
    /**
     * methodName is set by start() and used as the second argument to buildSoapRequest.
     * requestBody is read back when Volley asks for the POST body. responseText is static.
     */
    public static String responseText;
    public String methodName, requestBody;
    /**
     * rootJson is the whole parsed reply and mrResponse is its MRRESP object; both are overwritten
     * by each reply this instance receives.
     */
    public JSONObject rootJson, mrResponse;
    /**
     * Filled by the reply handler and passed to the listener. It is null until start() runs, so
     * getRecipients() returns null before then.
     */
    public ArrayList<app.payment.model.SessionStore> recipients;
    /**
     * Scratch item reused by both RECP branches; after a reply it points to the last recipient
     * added.
     */
    public app.payment.model.SessionStore recipient;
    public RecordsLoadListener listener;

    public static String getResponseText() {
        return responseText;
    }

    /**
     * Writes the static field and returns the stored value, so every instance sees the latest
     * reply from any instance.
     */
    public static String setResponseText(String responseText) {
        EkoLoginRequest.responseText = responseText;
        return EkoLoginRequest.responseText;
    }

    public Object getRecpValue() {
        return recpValue;
    }

    public Object setRecpValue(Object recpValue) {
        this.recpValue = recpValue;
        return this.recpValue;
    }

    public app.payment.model.SessionStore getRecipient() {
        return recipient;
    }

    public app.payment.model.SessionStore setRecipient(app.payment.model.SessionStore recipient) {
        this.recipient = recipient;
        return this.recipient;
    }

    public ArrayList getRecipients() {
        return recipients;
    }

    public Context getContext() {
        return context;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public EkoLoginRequest(Context mContext, RecordsLoadListener listener) {
        this.context = mContext;
        this.listener = listener;
    }

    /**
     * Relies on start() having set methodName and created the list. Called alone, the wrapper gets
     * a null method name and the reply handler has no list to add to.
     */
    public void prepareRequest() {
        // STEP 1 : Prepare request message
        String requestMessage = RequestBuilder.buildCmOnlyRequest("ECSL", SessionStore2.getMobileNumber());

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
     * Entry point. The order matters: the method name must be stored and the list created before
     * prepareRequest() builds the body and the reply handler adds to the list.
     */
    public void start(String methodName) {
        // Initialize
        this.methodName = methodName;
        basePage = new BasePage();
        recipients = new ArrayList<>();
        // Show progressbar
        BasePage.showProgressDialog(context);
        // Trigger start process
        prepareRequest();
    }

    /**
     * Queues the POST and returns at once. The result arrives later on one of the Volley
     * listeners, and those listeners close the dialog.
     */
    public final void sendRequest() {
        try {
            // The endpoint is the base URL with service.asmx appended, so getBaseUrl() has to end
            // with a path separator for the two parts to join.
            String web_eko = AppConfig.getBaseUrl() + "service.asmx";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, web_eko, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // dismiss loader
                    BasePage.dismissProgressDialog();
                    // The dialog is closed before any parsing. An empty reply skips the block
                    // below, so in that case the dialog is gone but the listener is never called.
                    Log.d("211", response);
                    // Cancels any other request still queued under the same tag, so a duplicate
                    // login request that has not yet delivered is dropped.
                    AppController.getInstance().getRequestQueue().cancelAll("EKOLogin_Req");
                    setResponseText(response);
                    if (getResponseText() != null && !getResponseText().isEmpty()) {
                        // The JSON is cut from the first '{' to the last '}', inclusive, so text
                        // before and after the object is dropped. A reply with no '{' gives
                        // indexOf -1, substring throws, and the generic catch shows the error
                        // dialog.
                        try {
                            //Cleaning response by removing garbage text from it.
                            rootJson = new JSONObject(getResponseText().substring(getResponseText().indexOf("{"),
                                    getResponseText().lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + rootJson);
                            //Traversing json object
                            mrResponse = rootJson.getJSONObject("MRRESP");
                            // A missing MRRESP or STCODE throws JSONException, which shows the
                            // error dialog without calling the listener.
                            String statusCode = mrResponse.getString("STCODE");
                            SessionStore.setStatusCode(statusCode);
                            // Only code 0 reads STMSG as an object; any other code reads STMSG as
                            // a plain text message.
                            if (statusCode.equalsIgnoreCase("0")) {
                                JSONObject msgObject = mrResponse.getJSONObject("STMSG");
                                // All ten keys are required. One missing key throws before RECP is
                                // read, and the session fields already written stay written.
                                SessionStore2.setLogId(msgObject.getString("LOGID"));
                                SessionStore2.setCustomerNo(msgObject.getString("CNO"));
                                SessionStore2.setCustomerMobile(msgObject.getString("CMNO"));
                                SessionStore2.setCustomerName(msgObject.getString("CNM"));
                                SessionStore2.setStatus(msgObject.getString("CST"));
                                SessionStore2.setCustomerStatusDetail(msgObject.getString("CSTD"));
                                SessionStore2.setLimit(msgObject.getString("REMAINING"));
                                SessionStore2.setCurrency(msgObject.getString("CURR"));
                                SessionStore2.setVerifyCharge(msgObject.getString("RVC"));
                                SessionStore2.setBcLimit(msgObject.getString("USED"));
                                // get() keeps RECP untyped. A missing RECP throws here, and a
                                // value that is neither an array nor an object, such as a string,
                                // adds no recipients.
                                setRecpValue(msgObject.get("RECP"));
                                if (getRecpValue() instanceof JSONArray) {
                                    JSONArray recpArray = msgObject.getJSONArray("RECP");
                                    // An empty array adds nothing, and the listener then receives
                                    // an empty list.
                                    for (int i = 0; i < recpArray.length(); i++) {
                                        JSONObject itemObject = recpArray.getJSONObject(i);
                                        setRecipient(new app.payment.model.SessionStore());
                                        getRecipient().setLabel(itemObject.getString("RNO"));
                                        getRecipient().setCode(itemObject.getString("RID"));
                                        getRecipient().setTitle(itemObject.getString("RNM"));
                                        getRecipient().setExtra(itemObject.getString("RMNO"));
                                        // The array branch and the single-object branch both read
                                        // the key "RBID" for this field.
                                        getRecipient().setLegacyTag(itemObject.getString("RBID"));
                                        getRecipient().setTag(itemObject.getString("RBNM"));
                                        getRecipient().setValue(itemObject.getString("RIFSC"));
                                        getRecipient().setNote(itemObject.getString("RACNO"));
                                        // OVS and IIS are read with getInt, so a value that is not
                                        // a number throws. In that case the items added so far
                                        // remain in the list, but the listener is not called.
                                        getRecipient().setPageIndex(itemObject.getInt("OVS"));
                                        getRecipient().setPageSize(itemObject.getInt("IIS"));
                                        getRecipients().add(getRecipient());
                                    }
                                } else if ((getRecpValue() instanceof JSONObject) && statusCode.equals("0")) {
                                    // Same mapping as the array branch, applied to the single
                                    // recipient. The repeated status check matches the outer one,
                                    // because "0" compares equal either way.
                                    JSONObject itemObject = msgObject.getJSONObject("RECP");
                                    setRecipient(new app.payment.model.SessionStore());
                                    getRecipient().setLabel(itemObject.getString("RNO"));
                                    getRecipient().setCode(itemObject.getString("RID"));
                                    getRecipient().setTitle(itemObject.getString("RNM"));
                                    getRecipient().setExtra(itemObject.getString("RMNO"));
                                    getRecipient().setLegacyTag(itemObject.getString("RBID"));
                                    getRecipient().setTag(itemObject.getString("RBNM"));
                                    getRecipient().setValue(itemObject.getString("RIFSC"));
                                    getRecipient().setNote(itemObject.getString("RACNO"));
                                    getRecipient().setPageIndex(itemObject.getInt("OVS"));
                                    getRecipient().setPageSize(itemObject.getInt("IIS"));
                                    getRecipients().add(getRecipient());
                                }
                            } else {
                                // A non-zero code stores STMSG as the status message, and the
                                // listener below still runs with the empty list.
                                String errorMessage = mrResponse.getString("STMSG");
                                SessionStore.setStatusMessage(errorMessage);
                            }
                            // The listener is called for code 0 and for other codes alike. It
                            // receives no status, so the status code stored in SessionStore is the
                            // only sign of which case occurred.
                            listener.onRecordsLoaded(getRecipients());
                            // dismiss loader
                            BasePage.dismissProgressDialog();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            // JSONException and every other exception get the same handling:
                            // logged, dialog closed, and an error dialog shown with the prefix
                            // 211.
                            com.crashlytics.android.Crashlytics.logException(ex);
                            // dismiss progress
                            BasePage.dismissProgressDialog();
                            // show error dialog box
                            BasePage.showErrorDialog(getContext(),
                                    "211" + "  " + getContext().getResources().getString(ResourceIds.error_occured),
                                     DrawableIds.error);
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.crashlytics.android.Crashlytics.logException(e);
                            // dismiss progress
                            BasePage.dismissProgressDialog();
                            // show error dialog box
                            BasePage.showErrorDialog(getContext(),
                                    "211" + "  " + getContext().getResources().getString(ResourceIds.error_occured),
                                     DrawableIds.error);
                        }
                    }
                }
            }, new Response.ErrorListener()

            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Network errors and timeouts reach this method after the one retry. The
                    // listener is not called on this path.
                    VolleyLog.d("211", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(getContext(),
                            basePage.buildErrorMessage(getContext(), "211", error), DrawableIds.error);
                }
            }

            )

            {
                @Override
                public byte[] getBody() {
                    // Sends the body built in prepareRequest(), encoded with the platform default
                    // charset, which is UTF-8 on Android.
                    return getRequestBody().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    // This is the SOAP 1.2 media type, matching the envelope built by
                    // buildSoapRequest.
                    return "application/soap+xml";
                }
            };

            // Allows one retry. Volley grows the timeout by the backoff multiplier, so with the
            // default multiplier of 1 the retry waits twice AppConfig.timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    AppConfig.timeout,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(stringRequest, "EKOLogin_Req");

        } catch (
                Exception e) {
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }

    }
}
