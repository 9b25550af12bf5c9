/*
 * Fetches complaint status entries for a given id and date from the SOAP endpoint and delivers
 * them to a LoadedListener. The constructor stores the search values and the JSON key names. init
 * sets the SOAP action, shows a progress dialog, resets the shared list and calls sendRequest,
 * which builds the request XML, wraps it in an envelope and queues a Volley POST tagged
 * "CmpStatus_Req". The reply handler extracts the JSON object from the body, reads MRRESP, and
 * turns STMSG into FolderItem entries before it dismisses the dialog and calls the listener.
 * Parsing state, such as jsonObject and the complaint_* strings, is kept in fields and overwritten
 * for each row.
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import com.norvalia.AppController;
import com.norvalia.BasePage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.crashlytics.android.Crashlytics;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import app.resources.DrawableIds;
import app.resources.RequestBuilder;
import app.resources.StringIds;
import app.callback2.LoadedListener;
import app.resources.AppConfig;
import app.resources.common.SessionStore;
import app.resources.model.FolderItem;

/**
 * Loads a list of status entries from the SOAP service and hands them to the callback. Each
 * instance keeps its own search values, column keys and request body; the result list is static.
 */
public class CmpStatusRequest {

    /**
     * The search values default to empty strings until the constructor replaces them. response
     * holds the raw body of the most recent reply.
     */
    public String searchComplaintId = "", searchComplaintDate = "", requestXml, response = "";
    /**
     * reply_key is the only JSON key fixed in this class, so every entry must carry a "REPLY"
     * field or getString throws. The complaint_* fields are scratch values reused for each parsed
     * entry.
     */
    public String reply_key = "REPLY", complaint_id, complaint_date, complaint_type, complaint_description, complaint_status, methodName;
    public String requestBody, complaintIdKey, complaintTypeKey, complaintDateKey, descriptionKey, statusKey, replyValue;
    /**
     * Static, so all instances share one list, and each init replaces it with a new one.
     */
    public static ArrayList<FolderItem> list;
    public FolderItem complaintItem;
    public JSONObject jsonObject, mainObject;
    /**
     * Holds the raw STMSG value; its runtime type (array, object or something else) decides how
     * the reply is parsed.
     */
    public Object messageValue;
    public Context context;
    public LoadedListener callback;
    public BasePage basePage;

    /**
     * The complaintIdKey..statusKey arguments are JSON field names, not values. Each entry of STMSG is read with
     * them, and a missing one makes getString throw, which ends in the error dialog.
     */
    public CmpStatusRequest(Context context, String complaintId, String complaintDate, LoadedListener callback, String complaintIdKey, String complaintDateKey, String complaintTypeKey, String descriptionKey, String statusKey)
            {
                this.context = context;
                this.searchComplaintId = complaintId;
                this.searchComplaintDate = complaintDate;
                this.complaintIdKey = complaintIdKey;
                this.complaintDateKey = complaintDateKey;
                this.complaintTypeKey = complaintTypeKey;
                this.descriptionKey = descriptionKey;
                this.statusKey = statusKey;
                this.callback =callback;
            }

    /**
     * methodName is the SOAP action name passed to buildSoapRequest. The result list is replaced here, so
     * a callback always receives only this request's entries.
     */
    public void init(String methodName){
        this.methodName = methodName;

        basePage = new BasePage();
        // The progress dialog shown here is dismissed on every reply and on a network error. A
        // null or empty response body shows the error dialog and never calls the callback.
        BasePage.showProgressDialog(context);
        list = new ArrayList<>();
        sendRequest();
    }

    public void sendRequest() {
        complaintItem = new FolderItem();
        // The request XML is built from the stored complaint id and date before the envelope is wrapped.
        // getBody later sends requestBody as it stands when Volley sends the request.
        this.requestXml = RequestBuilder.buildCmsRequest(searchComplaintId, searchComplaintDate);
        this.requestBody = BasePage.buildSoapRequest(this.requestXml, this.methodName);
        try {
            String URL = AppConfig.getBaseUrl() + "service.asmx";
            Request<String> stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("921", response);
                    // As soon as any reply arrives, all other queued requests with the same tag
                    // are cancelled, so replies to those overlapping loads are not delivered.
                    AppController.getInstance().getRequestQueue().cancelAll("CmpStatus_Req");
                    CmpStatusRequest.this.response = response;
                    if (response != null && !response.isEmpty()) {
                        try {
                            // Parses only the span from the first "{" to the last "}" of the body.
                            // A body with no braces makes substring throw, and the catch shows the
                            // error dialog.
                            CmpStatusRequest.this.jsonObject = new JSONObject(CmpStatusRequest.this.response.substring(CmpStatusRequest.this.response.indexOf("{"), CmpStatusRequest.this.response.lastIndexOf("}") + 1));
                            Log.d("jsonObject  group2", "" + CmpStatusRequest.this.jsonObject);
                            CmpStatusRequest.this.mainObject = CmpStatusRequest.this.jsonObject.getJSONObject("MRRESP");
                            String statusCode = CmpStatusRequest.this.mainObject.getString("STCODE");
                            SessionStore.setStatusCode(statusCode);
                            // STMSG decides the path. An array becomes one item per element. An
                            // object becomes one item only when STCODE is "0". Any other value,
                            // such as a plain string, is stored as the status message and the list
                            // stays empty. For example, STMSG "No record" with STCODE "1" gives an
                            // empty list and sets the SessionStore message to "No record".
                            CmpStatusRequest.this.messageValue = CmpStatusRequest.this.mainObject.get("STMSG");
                            // Array entries are added whatever STCODE is.
                            if (CmpStatusRequest.this.messageValue instanceof JSONArray) {
                                JSONArray jsonArray = CmpStatusRequest.this.mainObject.getJSONArray("STMSG");
                                int x;
                                for (x = 0; x < jsonArray.length(); x++) {
                                    JSONObject jsonRowObject = jsonArray.getJSONObject(x);
                                    CmpStatusRequest.this.complaint_id = jsonRowObject.getString(complaintIdKey);
                                    CmpStatusRequest.this.complaint_date = jsonRowObject.getString(complaintDateKey);
                                    CmpStatusRequest.this.complaint_type = jsonRowObject.getString(complaintTypeKey);
                                    CmpStatusRequest.this.complaint_description = jsonRowObject.getString(descriptionKey);
                                    CmpStatusRequest.this.complaint_status = jsonRowObject.getString(statusKey);
                                    CmpStatusRequest.this.replyValue = jsonRowObject.getString(CmpStatusRequest.this.reply_key);
                                    // A fresh FolderItem for each row makes every list entry a
                                    // distinct object. If one object were reused, every entry
                                    // would hold the last row's values.
                                    CmpStatusRequest.this.complaintItem = new FolderItem();
                                    CmpStatusRequest.this.complaintItem.setComplaintId(CmpStatusRequest.this.complaint_id);
                                    CmpStatusRequest.this.complaintItem.setComplaintDate(CmpStatusRequest.this.complaint_date);
                                    CmpStatusRequest.this.complaintItem.setComplaintType(CmpStatusRequest.this.complaint_type);
                                    CmpStatusRequest.this.complaintItem.setDescription(CmpStatusRequest.this.complaint_description);
                                    CmpStatusRequest.this.complaintItem.setStatus(CmpStatusRequest.this.complaint_status);
                                    CmpStatusRequest.this.complaintItem.setReply(CmpStatusRequest.this.replyValue);
                                    CmpStatusRequest.list.add(CmpStatusRequest.this.complaintItem);
                                }
                            } else if (CmpStatusRequest.this.messageValue instanceof JSONObject) {
                                // A single object with any other status code adds nothing, and the
                                // listener still receives the empty list.
                                if (statusCode.equals("0")) {
                                    JSONObject jsonObject = CmpStatusRequest.this.mainObject.getJSONObject("STMSG");
                                    CmpStatusRequest.this.complaint_id = jsonObject.getString(complaintIdKey);
                                    CmpStatusRequest.this.complaint_date = jsonObject.getString(complaintDateKey);
                                    CmpStatusRequest.this.complaint_type = jsonObject.getString(complaintTypeKey);
                                    CmpStatusRequest.this.complaint_description = jsonObject.getString(descriptionKey);
                                    CmpStatusRequest.this.complaint_status = jsonObject.getString(statusKey);
                                    CmpStatusRequest.this.replyValue = jsonObject.getString(CmpStatusRequest.this.reply_key);
                                    CmpStatusRequest.this.complaintItem = new FolderItem();
                                    CmpStatusRequest.this.complaintItem.setComplaintId(CmpStatusRequest.this.complaint_id);
                                    CmpStatusRequest.this.complaintItem.setComplaintDate(CmpStatusRequest.this.complaint_date);
                                    CmpStatusRequest.this.complaintItem.setComplaintType(CmpStatusRequest.this.complaint_type);
                                    CmpStatusRequest.this.complaintItem.setDescription(CmpStatusRequest.this.complaint_description);
                                    CmpStatusRequest.this.complaintItem.setStatus(CmpStatusRequest.this.complaint_status);
                                    CmpStatusRequest.this.complaintItem.setReply(CmpStatusRequest.this.replyValue);
                                    CmpStatusRequest.list.add(CmpStatusRequest.this.complaintItem);
                                }
                            } else {
                                SessionStore.setStatusMessage(CmpStatusRequest.this.mainObject.getString("STMSG"));
                            }
                            // Reached for all three STMSG shapes, so the listener is called even
                            // when the list is empty.
                            BasePage.dismissProgressDialog();
                            callback.onLoaded(list);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            exception.printStackTrace();
                            Crashlytics.logException(exception);
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(getContext(CmpStatusRequest.this), "921  " + getContext(CmpStatusRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                        }
                    } else {
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(getContext(CmpStatusRequest.this), "921  " + getContext(CmpStatusRequest.this).getResources().getString(StringIds.error_occured), DrawableIds.error);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("921", "Error: " + error.getMessage());
                    Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    BasePage.showErrorDialog(getContext(CmpStatusRequest.this), basePage.buildErrorMessage(getContext(CmpStatusRequest.this), "921", error), DrawableIds.error);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // Reads requestBody at the moment Volley sends, so it carries the value built
                    // in sendRequest unless sendRequest runs again on this instance first.
                    return requestBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";
                }
            };
            // With one allowed retry, Volley makes at most two attempts, starting from
            // AppConfig.timeout milliseconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.timeout, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest, "CmpStatus_Req");
        } catch (Exception exception) {
            exception.printStackTrace();
            Crashlytics.logException(exception);
        }
    }

    /**
     * Lets the anonymous listeners reach the owning instance's context for dialogs and string
     * resources.
     */
    public static Context getContext(CmpStatusRequest loader) {
        return loader.context;
    }
}
