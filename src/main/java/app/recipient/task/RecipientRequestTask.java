/*
 * Sends add-recipient and delete-recipient requests to the SOAP service and turns the reply into a
 * recipient list for a RecordsLoadListener. A task is built either with a recipient id for a
 * delete or with account details and a mode for an add. execute stores the request type, shows the
 * progress dialog and calls buildRequest, which builds the inner XML, wraps it in an envelope and
 * calls sendSoapRequest. On status "0" the reply handler sets the shared SessionStore instance
 * count and status message. For adds, and for deletes whose ISOTP is not 1, it also re-parses
 * STMSG with parseRecipients, which stores the list as the cached list. The listener is called for
 * every reply that parses, while HTTP errors and unparsable replies only show an error dialog
 * starting with "801".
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

import com.crashlytics.android.Crashlytics;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.payment.callback.RecordsLoadListener;
import app.payment.model.SessionStore2;
import app.resources.RequestBuilder;
import app.resources.AppConfig;
import app.resources.common.SessionStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A task to handle recipient requests by building
 * and sending XML-based SOAP requests.
 */
public class RecipientRequestTask {

    /**
     * These fields are static, so all instances share them; a second task started before the first
     * response arrives overwrites them, so each request keeps its own copy of the type, body and
     * recipient id when it is sent.
     */
    public static String requestType = "";
    public static String requestXml = "";
    public static String soapBody = "";
    public static String responseBody ="";
    public static String bankId = "", accountNo = "", ifscCode = "";
    public static String recipientName = "", recipientId = "", mobileNo = "";

    public Context context;
    public BasePage basePage;
    public JSONObject rootJson;
    public JSONObject responseJson;
    public RecordsLoadListener callback;
    /**
     * Set by parseRecipients to the last record read, and in the OTP delete case to a record
     * holding only the sent recipient id.
     */
    public app.payment.model.SessionStore recipient;
    /**
     * Null until a reply is parsed; the listener receives this list, so a new task that gets a
     * failed status passes null.
     */
    public ArrayList<app.payment.model.SessionStore> recipients;
    public Object statusMessage;
    /**
     * An instance field, unlike the account details, so each add task keeps its own mode for both
     * the request and the reply.
     */
    public int mode;

    /**
     * Delete constructor: only the recipient id is set, and it goes into the static field that
     * buildRequest and sendSoapRequest read.
     */
    public RecipientRequestTask(Context context, RecordsLoadListener callback, String recipientId) {
        this.context = context;
        this.callback = callback;
        this.recipientId = recipientId;
    }

    /**
     * Add constructor: the account details go into the static fields, and mode shapes the request
     * and, on success, whether the instance count becomes 1 (mode 1) or 0.
     */
    public RecipientRequestTask(Context context, RecordsLoadListener callback, String bankId, String accountNo,
                                String ifscCode, String recipientName, String mobileNo, int mode) {
        this.context = context;
        this.callback = callback;
        this.bankId = bankId;
        this.accountNo = accountNo;
        this.ifscCode = ifscCode;
        this.recipientName = recipientName;
        this.mobileNo = mobileNo;
        this.mode = mode;
    }

    public static String getResponseBody() {
        return responseBody;
    }

    public static String setResponseBody(String responseBody) {
        RecipientRequestTask.responseBody = responseBody;
        return responseBody;
    }

    public static String getRequestType() {
        return requestType;
    }

    /**
     * This returns the SOAP envelope in soapBody, not the inner requestXml, because that envelope is
     * what gets posted as the body.
     */
    public static String getSoapBody() {
        return soapBody;
    }

    /**
     * These static accessors take the task explicitly, so the anonymous reply listener reaches its
     * enclosing task's list and record through RecipientRequestTask.this.
     */
    public static ArrayList<app.payment.model.SessionStore> getRecipients(RecipientRequestTask recipientRequestTask) {
        return recipientRequestTask.recipients;
    }

    public static ArrayList<app.payment.model.SessionStore> setRecipients(RecipientRequestTask recipientRequestTask, ArrayList<app.payment.model.SessionStore> arrayList) {
        recipientRequestTask.recipients = arrayList;
        return arrayList;
    }

    public static app.payment.model.SessionStore getRecipient(RecipientRequestTask recipientRequestTask) {
        return recipientRequestTask.recipient;
    }

    public static app.payment.model.SessionStore setRecipient(RecipientRequestTask recipientRequestTask, app.payment.model.SessionStore recipient) {
        recipientRequestTask.recipient = recipient;
        return recipient;
    }

    public static String getRecipientId() {
        return recipientId;
    }

    /**
     * Lets the reply handler re-run parseRecipients; a JSONException passes on to that handler's
     * catch.
     */
    public static void reparseRecipients(RecipientRequestTask recipientRequestTask) throws JSONException {
        recipientRequestTask.parseRecipients();
    }

    public static Context getContext(RecipientRequestTask recipientRequestTask) {
        return recipientRequestTask.context;
    }

    /**
     * Both request types use the customer mobile from SessionStore2; add also passes bankId,
     * accountNo, ifscCode, recipientName, mobileNo and mode, and delete passes the recipient id.
     */
    public void buildRequest() {
        switch (requestType) {
            case "EKO_AddRecipient":
                requestXml = RequestBuilder.buildBankVerifyRequest("EAR", SessionStore2.getCustomerMobile(),
                        bankId, accountNo, ifscCode, recipientName, mobileNo, mode);
                break;
            case "EKO_DeleteRecipient":
                requestXml = RequestBuilder.buildCmRnoQueryRequest("EDR", SessionStore2.getCustomerMobile(), recipientId);
                break;
            default:
                break;
        }

        // The envelope is stored in the static soapBody, which sendSoapRequest copies before
        // posting.
        soapBody = BasePage.buildSoapRequest(requestXml, requestType);

        try {
            sendSoapRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads STMSG as a JSONArray of recipients or a single JSONObject, and any other value gives
     * an empty list; each record maps RNO to label, RID to code, RNM to title, RMNO to extra, RBID
     * to legacy tag, RBNM to tag, RIFSC to value, RACNO to note, OVS to page index and IIS to page
     * size.
     */
    public final void parseRecipients() throws JSONException {
        // A new list on each call, so a re-parse never appends to an earlier result.
        recipients = new ArrayList<>();
        statusMessage = responseJson.get("STMSG");

        if (statusMessage instanceof JSONArray) {
            JSONArray recipientsArray = responseJson.getJSONArray("STMSG");

            for (int i = 0; i < recipientsArray.length(); i++) {
                JSONObject recipientJson = recipientsArray.getJSONObject(i);
                recipient = new app.payment.model.SessionStore();
                recipient.setLabel(recipientJson.getString("RNO"));
                recipient.setCode(recipientJson.getString("RID"));
                recipient.setTitle(recipientJson.getString("RNM"));
                recipient.setExtra(recipientJson.getString("RMNO"));
                recipient.setLegacyTag(recipientJson.getString("RBID"));
                recipient.setTag(recipientJson.getString("RBNM"));
                recipient.setValue(recipientJson.getString("RIFSC"));
                recipient.setNote(recipientJson.getString("RACNO"));
                // OVS and IIS are read with getInt, so a non-numeric value throws JSONException;
                // the adapter uses the page index to show or hide its hvt button.
                recipient.setPageIndex(recipientJson.getInt("OVS"));
                recipient.setPageSize(recipientJson.getInt("IIS"));
                recipients.add(recipient);
            }

        } else if (statusMessage instanceof JSONObject) {
            JSONObject singleRecipientJson = responseJson.getJSONObject("STMSG");
            recipient = new app.payment.model.SessionStore();
            recipient.setLabel(singleRecipientJson.getString("RNO"));
            recipient.setCode(singleRecipientJson.getString("RID"));
            recipient.setTitle(singleRecipientJson.getString("RNM"));
            recipient.setExtra(singleRecipientJson.getString("RMNO"));
            recipient.setLegacyTag(singleRecipientJson.getString("RBID"));
            recipient.setTag(singleRecipientJson.getString("RBNM"));
            recipient.setValue(singleRecipientJson.getString("RIFSC"));
            recipient.setNote(singleRecipientJson.getString("RACNO"));
            recipient.setPageIndex(singleRecipientJson.getInt("OVS"));
            recipient.setPageSize(singleRecipientJson.getInt("IIS"));
            recipients.add(recipient);
        }
        // Runs only after every record has parsed, so a JSONException partway through leaves the
        // previously cached list in place; on success the whole new list replaces it.
        app.payment.model.SessionStore.setCachedList(recipients);
    }

    /**
     * The type must be set here before buildRequest, which switches on it; the progress dialog
     * shown now is dismissed by the reply or error handler.
     */
    public void execute(String type) {
        requestType = type;
        basePage = new BasePage();
        BasePage.showProgressDialog(context);
        buildRequest();
    }

    public final void sendSoapRequest() {
        final String sentType = getRequestType();
        final String sentSoapBody = getSoapBody();
        final String sentRecipientId = getRecipientId();
        try {
            String url = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("801", response);
                        // Cancels other pending requests tagged "AddRec_Req"; add and delete share
                        // this tag, so a reply to either cancels a pending request of the other
                        // kind.
                        AppController.getInstance().getRequestQueue().cancelAll("AddRec_Req");
                        setResponseBody(response);
                        if (getResponseBody() != null && !getResponseBody().isEmpty()) {
                            try {
                                // Keeps the text from the first "{" to the last "}"; without a "{"
                                // the substring call throws StringIndexOutOfBoundsException, which
                                // the second catch below handles.
                                rootJson = new JSONObject(getResponseBody().substring(getResponseBody().indexOf("{"), getResponseBody().lastIndexOf("}") + 1));
                                Log.d("jsonObject  group2", "" + rootJson);
                                responseJson = rootJson.getJSONObject("MRRESP");
                                String statusCode = responseJson.getString("STCODE");
                                SessionStore.setStatusCode(statusCode);

                                if (statusCode.equalsIgnoreCase("0")) {
                                    if (sentType.equalsIgnoreCase("EKO_DeleteRecipient")) {
                                        // ISOTP is required on a successful delete; if it is
                                        // missing, getInt throws and the first catch shows the
                                        // error dialog without calling the listener.
                                        int otpStatus = responseJson.getInt("ISOTP");
                                        // ISOTP 1 gives the listener a one-item list whose record
                                        // holds only the sent recipient id in extra, and instance
                                        // count 1 makes the adapter open the delete OTP dialog;
                                        // any other value sets the count to 0 and re-parses STMSG
                                        // into the list.
                                        if (otpStatus == 1) {
                                            setRecipients(RecipientRequestTask.this, new ArrayList<app.payment.model.SessionStore>());
                                            app.payment.model.SessionStore.setInstanceCount(1);
                                            SessionStore.setStatusMessage("Recipient Delete Successfully");
                                            setRecipient(RecipientRequestTask.this, new app.payment.model.SessionStore());
                                            getRecipient(RecipientRequestTask.this).setExtra(sentRecipientId);
                                            getRecipients(RecipientRequestTask.this).add(getRecipient(RecipientRequestTask.this));
                                        } else {
                                            app.payment.model.SessionStore.setInstanceCount(0);
                                            SessionStore.setStatusMessage("Recipient Delete Successfully");
                                            reparseRecipients(RecipientRequestTask.this);
                                        }
                                    } else if (sentType.equalsIgnoreCase("EKO_AddRecipient")) {
                                        // mode 1 sets the instance count to 1 and any other mode
                                        // sets it to 0; the message and the re-parse are the same
                                        // either way.
                                        if (mode == 1) {
                                            app.payment.model.SessionStore.setInstanceCount(1);
                                            SessionStore.setStatusMessage("Recipient Add Successfully");
                                        } else {
                                            app.payment.model.SessionStore.setInstanceCount(0);
                                            SessionStore.setStatusMessage("Recipient Add Successfully");
                                        }
                                        reparseRecipients(RecipientRequestTask.this);
                                    }
                                } else {
                                    // With a failed status, STMSG is read as a message string and
                                    // stored in SessionStore; recipients is left as it was.
                                    SessionStore.setStatusMessage(responseJson.getString("STMSG"));
                                }

                                // Called for every reply that parses, whatever the status or type,
                                // and before the progress dialog is dismissed; with status "0" and
                                // a type other than add or delete, recipients is left as it was.
                                callback.onRecordsLoaded(getRecipients(RecipientRequestTask.this));
                                BasePage.dismissProgressDialog();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getContext(RecipientRequestTask.this), "801  " + getContext(RecipientRequestTask.this).getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                Crashlytics.logException(e2);
                                BasePage.dismissProgressDialog();
                                BasePage.showErrorDialog(getContext(RecipientRequestTask.this), "801  " + getContext(RecipientRequestTask.this).getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                            }
                        } else {
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getContext(RecipientRequestTask.this), "801  " + getContext(RecipientRequestTask.this).getResources().getString(ResourceIds.error_occured), DrawableIds.error);
                        }
                    }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyLog.d("801", "Error: " + volleyError.getMessage());
                    Crashlytics.logException(volleyError);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(getContext(RecipientRequestTask.this), basePage.buildErrorMessage(getContext(RecipientRequestTask.this), "801", volleyError), DrawableIds.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // Posts the body captured at send time, encoded with the platform default
                    // charset, which is UTF-8 on Android.
                    return sentSoapBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };

            // One retry with a 1.0 multiplier, so Volley doubles the timeout for the second
            // attempt.
            request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(request, "AddRec_Req");

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
